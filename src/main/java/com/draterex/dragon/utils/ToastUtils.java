/*
 * Every show request goes through show, which builds the toast inside a task. That task runs
 * inline on the main thread or is posted there through HANDLER, and cancel always posts, so sToast
 * is only touched on the main thread. Texts given by resource id are resolved through WgApp and
 * then take the same path. Nothing is shown while WgApp.app is null.
 */
package com.draterex.dragon.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.elronor.wgcommon.WgApp;

/**
 * App-wide toasts. One toast is shown at a time: a new one replaces the one on screen. Calls from
 * any thread are posted to the main thread; empty texts are ignored.
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * The toast made by the last show task; it is cancelled before the next one is created, and
     * cancel clears it to null.
     */
    private static Toast sToast;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(int resId) {
        if (WgApp.app != null) {
            showShort(WgApp.app.getApp().getString(resId));
        }
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showCenterShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void cancel() {
        HANDLER.post(() -> {
            if (sToast != null) {
                sToast.cancel();
                sToast = null;
            }
        });
    }

    private static void show(CharSequence text, int duration, boolean center) {
        if (TextUtils.isEmpty(text) || WgApp.app == null) {
            return;
        }
        Runnable task = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(WgApp.app.getApp(), text, duration);
            if (center) {
                sToast.setGravity(Gravity.CENTER, 0, 0);
            }
            sToast.show();
        };
        // Callers on the main thread get the toast synchronously; other threads have it posted,
        // because Toast and sToast are used on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
