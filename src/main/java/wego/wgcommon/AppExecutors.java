/*
 * A singleton, created on first use, that owns four executors. Each static helper goes through
 * getInstance, so the first call from any thread builds all of them. Disk tasks queue on one
 * worker and run one at a time in the order they were submitted. The cached pool adds threads when
 * needed and reuses idle ones. Every pool thread comes from NamedFactory and is a daemon thread,
 * so pending background work does not keep the JVM running.
 */
package wego.wgcommon;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared executors: a pool that grows with demand for general background work
 * (autoExecute / autoSubmit), a single thread for disk work in order (diskIO), a scheduler for
 * delayed work and the main thread.
 */
public class AppExecutors {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppExecutors sInstance;

    private final ExecutorService autoIO;
    private final ExecutorService diskIO;
    private final ScheduledExecutorService scheduled;
    private final Executor mainThread;

    private AppExecutors() {
        autoIO = Executors.newCachedThreadPool(new NamedFactory("wg-auto"));
        diskIO = Executors.newSingleThreadExecutor(new NamedFactory("wg-disk"));
        // Two core threads for delayed or periodic work. Unlike the other executors, it is reached
        // only through the instance method scheduledExecutor, not through a static helper.
        scheduled = Executors.newScheduledThreadPool(2, new NamedFactory("wg-scheduled"));
        mainThread = new MainThreadExecutor();
    }

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduled;
    }

    public static Executor mainThread() {
        return getInstance().mainThread;
    }

    public static ExecutorService diskIO() {
        return getInstance().diskIO;
    }

    public static void diskIOExecute(Runnable runnable) {
        getInstance().diskIO.execute(runnable);
    }

    public static void autoExecute(Runnable runnable) {
        getInstance().autoIO.execute(runnable);
    }

    public static <T> Future<T> autoSubmit(Callable<T> callable) {
        return getInstance().autoIO.submit(callable);
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting queues the command on the main looper even when execute is called from the
            // main thread, so the command runs later and never inline.
            mainThreadHandler.post(command);
        }
    }

    private static class NamedFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Each factory counts from 1, so the first disk thread is named wg-disk-1 and a second
            // auto thread is wg-auto-2.
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
