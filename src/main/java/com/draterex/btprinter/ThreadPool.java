package com.draterex.btprinter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools of the Bluetooth printing code.
 */
public class ThreadPool {

    /**
     * One worker thread, so data written to the printer keeps the order in which it was added.
     */
    public static class SendDataThreadPool {
        private static volatile SendDataThreadPool sInstance;
        private final ExecutorService mExecutor;

        private SendDataThreadPool() {
            mExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "bt_send_data");
                thread.setDaemon(true);
                return thread;
            });
        }

        public static SendDataThreadPool getInstantiation() {
            if (sInstance == null) {
                synchronized (SendDataThreadPool.class) {
                    if (sInstance == null) {
                        sInstance = new SendDataThreadPool();
                    }
                }
            }
            return sInstance;
        }

        public void addTask(Runnable task) {
            mExecutor.execute(task);
        }
    }
}
