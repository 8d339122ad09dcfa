package wego.wgcommon;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-up work in steps: tasks are added in order and init runs them one after the other on the
 * calling thread. A task that fails is logged and the next one still runs.
 */
public class AppInitManager {
    private static final String TAG = "AppInitManager";
    private static volatile AppInitManager sInstance;

    private final List<InitTask> tasks = new ArrayList<>();

    public static AppInitManager getInstance() {
        if (sInstance == null) {
            synchronized (AppInitManager.class) {
                if (sInstance == null) {
                    sInstance = new AppInitManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized AppInitManager addTask(InitTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    /**
     * Runs the tasks added so far, in order, and forgets them.
     */
    public void init(Application application) {
        List<InitTask> toRun;
        synchronized (this) {
            toRun = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (int i = 0; i < toRun.size(); i++) {
            long start = System.currentTimeMillis();
            try {
                toRun.get(i).onInit(application);
            } catch (Throwable e) {
                Log.e(TAG, "init task " + i + " failed", e);
            }
            Log.i(TAG, "init task " + i + " --" + (System.currentTimeMillis() - start));
        }
    }

    public interface InitTask {
        void onInit(Application application);
    }
}
