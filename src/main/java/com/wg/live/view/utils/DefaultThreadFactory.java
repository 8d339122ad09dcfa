/*
 * ThreadFactory that names each thread with a prefix and a running number and gives it a fixed
 * priority.
 */
package com.wg.live.view.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以给定优先级和名称前缀创建线程
 */
public class DefaultThreadFactory implements ThreadFactory {

    /**
     * Starts at 1 and is atomic, so concurrent calls get distinct numbers; for example, the prefix
     * io yields io-1, io-2 and so on.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final int priority;
    private final String namePrefix;

    public DefaultThreadFactory(int priority, String namePrefix) {
        this.priority = priority;
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, namePrefix + "-" + threadNumber.getAndIncrement());
        thread.setPriority(priority);
        return thread;
    }
}
