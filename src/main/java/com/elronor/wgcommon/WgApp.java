/*
 * Process-wide helpers built around the IApplication given to init. init stores it, creates a
 * main-looper Handler for post, postDelay and the remove methods, and registers lifecycle
 * callbacks that fill the started-activity list read by isAppOnBackground. init must run first:
 * the handler methods quietly do nothing before it, while methods that dereference app throw.
 * checkSettingServiceOnAndBack polls a setting for up to 60 seconds, brings the app's task forward
 * once the setting turns on, and reports through a resume callback when the starting activity's
 * class returns. The remaining helpers copy text, read a video's duration, run RxJava work, watch
 * foreground and background switches, and format doubles.
 */
package com.elronor.wgcommon;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.elronor.shadow.Shadow;
import com.app.framework.util.PrefsUtils;
import com.elronor.shadow.callback.IonBackGround;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class WgApp {
    public static IApplication app;
    /**
     * Holds activities that are between onActivityStarted and onActivityStopped; an empty list is
     * what isAppOnBackground reports as background.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Null until init, and each handler method checks it, so runnables posted earlier are dropped
     * instead of failing.
     */
    private static Handler handler = null;

    public static void init(IApplication app1) {
        app = app1;
        handler = new Handler(Looper.getMainLooper());
        app.getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                // The contains check keeps the same instance from being listed twice.
                if (!activities.contains(activity))
                    activities.add(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                if (!activities.isEmpty())
                    activities.remove(activity);
            }
        });
    }

    public static void post(Runnable runnable) {
        // A zero delay still queues the runnable on the main looper rather than running it on the
        // calling thread.
        postDelay(runnable, 0);
    }

    public static void postDelay(Runnable runnable, long delay) {
        if (handler == null)
            return;
        handler.postDelayed(runnable, delay);
    }

    public static void removeRunnable(Runnable runnable) {
        if (handler == null)
            return;
        if (runnable == null)
            return;
        handler.removeCallbacks(runnable);
    }

    public static void removeAllRunnable() {
        if (handler == null)
            return;
        // A null token removes every pending runnable and message on this handler, including ones
        // other callers queued through post or postDelay.
        handler.removeCallbacksAndMessages(null);
    }

    public static boolean isAppOnBackground() {
        return activities.isEmpty();
    }

    public static void copyText(String text) {
        // The work is handed to the main-thread executor, and null or empty text is ignored once
        // it runs there.
        AppExecutors.mainThread().execute(() -> {
            if (TextUtils.isEmpty(text))
                return;
            ClipboardManager cmb = (ClipboardManager) app.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", text);
            // 将ClipData内容放到系统剪贴板里。
            try {
                // Any exception from setPrimaryClip is only logged, so the caller gets no signal
                // that the copy did not happen.
                cmb.setPrimaryClip(mClipData);
            } catch (Exception e) {
                NLog.e("setPrimaryClip", "Exception setPrimaryClip:" + e.getMessage());
            }
        });
    }


    /**
     * The contract used by checkSettingServiceOnAndBack: isOn is polled from the waiting loop, and
     * onBack is called whenever an activity of the starting class resumes.
     */
    public interface ICheckSettingService {
        boolean isOn();

        void onBack();
    }

    /** Told, on coming back from the settings, whether the accessibility service is on. */
    public interface CheckBack {
        void onResult(boolean result);
    }

    /**
     * Adds no methods, so any CheckSettingListener can be passed wherever a CheckBack is expected.
     */
    public interface CheckSettingListener extends CheckBack {
    }

    /** The accessibility-service form of checkSettingServiceOnAndBack. */
    public static void checkSettingServiceOnAndBack(Activity activity, CheckBack checkBack) {
        // isOn queries IBaseActivityService through Shadow on every call. onBack calls isOn again
        // instead of reusing a polled value, so the result reflects the moment the activity
        // resumes.
        checkSettingServiceOnAndBack(activity, new ICheckSettingService() {
            @Override
            public boolean isOn() {
                return Shadow.getService(IBaseActivityService.class).isAccessibilitySettingsOn(activity);
            }

            @Override
            public void onBack() {
                checkBack.onResult(isOn());
            }
        });
    }

    /**
     * 软件打开设置服务状态，进行监测
     */
    public static void checkSettingServiceOnAndBack(Activity activity, ICheckSettingService checkSettingService) {
        // Activities are matched by simple class name, not by instance, so any resumed activity
        // whose class has this simple name triggers onBack.
        String curActivityClassName = activity.getClass().getSimpleName();
        ActivityLifecycleCallbacksImpl activityLifecycleCallbacks = new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityResumed(Activity activity1) {
                super.onActivityResumed(activity1);
                // A null activity or one that is already finishing is skipped, so no result is
                // reported while it is closing.
                if (activity1 == null || activity1.isFinishing())
                    return;
                if (curActivityClassName.equals(activity1.getClass().getSimpleName())) {
                    // The callback is unregistered only on the timeout path below. If the setting
                    // turns on in time, it stays registered and onBack runs on every later resume
                    // of this class.
                    checkSettingService.onBack();
                }
            }
        };
        AppExecutors.autoExecute(() -> {
            long startTime = System.currentTimeMillis();
            boolean ans = false;
            // Polls every 800 ms. For example, a setting turned on at 2 s is first seen by the
            // isOn check at about 2.4 s. ans becomes true only on timeout, so moveTaskToFront runs
            // only after the setting was found on.
            while (!checkSettingService.isOn()) {
                SystemClock.sleep(800);
                // The elapsed time is checked right after each sleep, so the loop gives up after
                // about 75 polls, once 60000 ms have passed.
                if (System.currentTimeMillis() - startTime >= 60 * 1000) {
                    ans = true;
                    app.getApp().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
                    break;
                }
            }
            if (!ans) {
                moveTaskToFront();
            }
        });

        app.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public static void moveTaskToFront() {
        ActivityManager activityManager;
        try {
            activityManager = (ActivityManager) app.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            // At most 10 running tasks are inspected. The first one whose top activity has this
            // app's package name is moved to the front and the method returns. Any exception,
            // including a null topActivity, is printed and ignored.
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                if (app.getApp().getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    NLog.e("doPublishCycleFinish --", "moveTaskToFront ");
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getWeiXinVersion() {
        // Returns the stored PREF_MM_VERSION string preference, or the "" default when nothing was
        // saved.
        return PrefsUtils.loadPrefString(app.getApp(), "PREF_MM_VERSION", "");
    }

    /**
     * 单位是毫秒
     */
    public static long getVideoDuration(String videoPath) {
        // setDataSource throws for a path it cannot read. extractMetadata gives a decimal string,
        // and parseInt throws NumberFormatException when that string is null, not numeric, or
        // beyond Integer.MAX_VALUE milliseconds.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(videoPath);
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        //得到的单位为毫秒
        return Integer.parseInt(duration);
    }

    /**
     * 用于IO 后切换主线程的情况
     */
    public static void rxJavaIOExecute(Runnable runnable) {
        // The runnable runs on an io scheduler thread. The emitter never emits or completes, so
        // the subscriber receives nothing on the main thread. An exception from the runnable
        // reaches a subscribe that has no error handler.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    runnable.run();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 当应用进入后台的时候
     */
    public static void checkAppOnBackground(IonBackGround checkAppOnBackground) {
        // A null listener returns before anything is registered.
        if (checkAppOnBackground == null)
            return;
        app.getApp().registerActivityLifecycleCallbacks(
                new ActivityLifecycleCallbacksImpl() {
                    // 用于监听当前有多少activity活动，活动数量变为0，说明目前应用在后台
                    private int activityStartCount = 0;
                    // Set to true only when the listener invokes the acknowledgement passed with
                    // onBackground(true, ...). A foreground event is therefore reported only after
                    // the listener acknowledged the background event.
                    private boolean isBackground = false;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Only activities of this app's package are counted, and counting starts
                        // at registration. Stops of activities started before this call are
                        // absorbed by the greater-than-zero guard.
                        if (activity.getPackageName() != null
                                && (activity.getPackageName().equals(app.getApp().getPackageName()))) {
                            activityStartCount++;
                            // Trace: A starts (1), B starts (2), A stops (1), B stops (0), and
                            // background is reported. A then starts again (1) while isBackground
                            // is true, so foreground is reported with a null second argument.
                            if (activityStartCount == 1) {
                                if (isBackground) {
                                    Log.e("DragonApplication", "onActivityStarted: 应用进入前台");
                                    isBackground = false;
                                    checkAppOnBackground.onBackground(false, null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (activity.getPackageName() != null
                                && (activity.getPackageName().equals(app.getApp().getPackageName()))) {
                            if (activityStartCount > 0) {
                                activityStartCount--;
                            }
                            // Fires on each stop that leaves the count at 0 until the listener
                            // calls the acknowledgement. If it never does, every such stop reports
                            // background again.
                            if (activityStartCount <= 0 && !isBackground) {
                                Log.e("DragonApplication", "onActivityStarted: 应用进入后台");
                                checkAppOnBackground.onBackground(true, b -> isBackground = true);
                            }
                        }
                    }
                });
    }

    /**
     * 整数值不带小数部分
     */
    public static String doubleTrans(double num) {
        // Math.round returns a long that equals num only for whole values. For example, 3.0 gives
        // "3", 3.5 gives "3.5" and -0.0 gives "0". NaN and infinities fail the test and print as
        // "NaN" or "Infinity", and 1e20 exceeds the long range, so it prints as "1.0E20".
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        } else {
            return String.valueOf(num);
        }
    }

}
