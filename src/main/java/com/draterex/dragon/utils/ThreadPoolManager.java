/*
 * Lazily creates one process-wide executor and runs submitted tasks on it. newInstance hands out
 * the same object each time, using double-checked locking on the volatile field. Null tasks are
 * dropped.
 */
package com.draterex.dragon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background tasks.
 */
public class ThreadPoolManager {
    private static volatile ThreadPoolManager instance;
    private final ExecutorService executor;

    private ThreadPoolManager() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Example: 4 cores give 5 threads, and a single core still gets 2. Core size equals max
        // size, so bursts wait in the unbounded queue instead of adding threads. Idle threads exit
        // after 60 seconds.
        int size = Math.max(2, cores + 1);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager newInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void addExecuteTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
