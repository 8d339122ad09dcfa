/*
 * Queues compression tasks and starts them one at a time from a single background thread created
 * in the constructor. addTask either enqueues a task or, when no processing is needed, answers the
 * listener at once with the source file. The worker takes each task and waits in 100 ms steps
 * until memoryEnough reports room for 1.2 times the task's expected size. It then starts
 * CompressCore.compress, which continues asynchronously; if memory stays short past MAX_WAIT_TIME,
 * the whole queue is discarded.
 */
package com.draterex.dragon.luban;

import com.app.framework.log.NLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class CompressDispatcher {

    /**
     * In milliseconds; the wait loop gives up once its 100 ms counter exceeds this, that is after
     * 101 sleeps or about 10.1 seconds.
     */
    private static final int MAX_WAIT_TIME = 10000;
    private String TAG = CompressDispatcher.class.getSimpleName() + "==>:";

    private LinkedBlockingQueue<CompressTask> mTasks = new LinkedBlockingQueue<>();
    public Thread mGetTaskThread;

    public CompressDispatcher() {
        mGetTaskThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // take blocks until a task is available, so the worker idles without
                        // polling while the queue is empty.
                        CompressTask compressTask = mTasks.take();
                        boolean isCommit = false;
                        long wartTime = 0;
                        // Example: an expected size of 100 MB needs more than 120 MB of headroom
                        // before compression starts.
                        while (compressTask != null && !memoryEnough(compressTask.getCompressSize(), 1.2f)) {
                            if (wartTime > MAX_WAIT_TIME) {
                                isCommit = true;
                                break;
                            }

                            wartTime += 100;
                            Thread.sleep(100);//线程睡眠100ms
                        }
                        if (!isCommit) {
                            NLog.e(TAG, "CompressCore.compress");
                            // A new CompressCore per task keeps each Rx subscription in its own
                            // instance; compress returns straight away, so the next task can start
                            // while this one is still running.
                            new CompressCore().compress(compressTask);
                        } else {

                            //如果内存极度紧缺，则丢弃掉
                            mTasks.clear();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop and the thread, after which added tasks are
                    // queued but never started.
                    e.printStackTrace();
                }
            }
        });
        mGetTaskThread.start();
    }

    public void addTask(final CompressTask task) {
        boolean needCompressed = checkNeedCompress(task);
       NLog.e(TAG,"addTask:"+needCompressed);
        if (needCompressed) {
            mTasks.add(task);
        } else {
            // Answered synchronously on the caller's thread: an existing source file is returned
            // unchanged, and a missing one produces an error.
            final SimpleCompressListener listener = task.getListener();

            {
                if (listener!=null){
                    String path = task.getPath();
                    File file = new File(path);
                    if (file.exists()){
                        listener.onSuccess(file);
                    }else {
                        listener.onError(new Throwable("source is not exist"));
                    }
                }
            }

        }
    }

    //当过滤压缩时，如果没有经过其他操作，则直接返回文件路径
    private boolean checkNeedCompress(CompressTask task) {
        boolean isFilter = task.isFilterCompress();
        BitmapDecorater decorater = task.getDecorater();
        List<Decoration> list = task.getDecorations();
        // Evaluates as (decorater set and decorations non-empty) or not filtering, so a non-filter
        // task is always compressed, while a filter task with no decorations returns false and
        // skips compression.
        return decorater != null && list != null && !list.isEmpty() || (!isFilter);
    }


    /**
     * 判断剩余内存是否足够压缩
     *
     * @param desSize 理论目标得到的数据大小
     * @return 当前剩余内存是否足够
     */
    public boolean memoryEnough(long desSize, float m) {
        Runtime runtime = Runtime.getRuntime();
        // Headroom is maxMemory minus the heap in use (totalMemory minus freeMemory); e.g. max 256
        // MB, total 100 MB and free 20 MB leave 176 MB, so desSize 100 MB with m 1.2 (120 MB)
        // passes.
        long leftMem = runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory();
        return desSize * m < leftMem;
    }
}
