/*
 * Shows a small panel as a child window of the activity's own decor-view token, through the
 * activity's WindowManager. The setters fill one WindowLayout and one LayoutParams and return X,
 * so a subclass chain keeps its own type. show() adds the view once, records the window in a
 * static list and, for a positive duration, posts a timed cancel on the main-thread handler;
 * cancel() undoes all three, and cancelAll() works from a snapshot of that list. setContentView
 * must run before setText, setImageDrawable, setImageUrl and getViewGroup, because those only
 * search the inflated layout.
 */
package com.elronor.floatingwindow;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A small window shown above an activity's content (in the activity's own window token, so no
 * overlay permission is needed): built with with(activity) and the setters, shown with show(),
 * closed by cancel(), after mDuration milliseconds (when above 0) or with the activity.
 */
public class FloatWindow<X extends FloatWindow<?>> {

    /**
     * Every window between a successful show() and its cancel(), guarded by synchronizing on the
     * list itself. These are strong references, so a window and its activity stay reachable until
     * cancelled.
     */
    private static final List<FloatWindow<?>> SHOWING = new ArrayList<>();
    /**
     * Bound to the main looper, so a timed cancel runs on the UI thread whichever thread called
     * show().
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** How long the window stays, in milliseconds; 0 or less keeps it until cancel(). */
    public int mDuration;

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final WindowLayout mDecorView;
    private final WindowManager.LayoutParams mWindowParams;
    private Object mParams;
    /**
     * True only between a successful addView and cancel(). It blocks a second addView and lets
     * update() skip layout calls before the window is shown.
     */
    private boolean mShowing;
    /**
     * A single Runnable instance, so the removeCallbacks in cancel() matches exactly the one that
     * show() posted.
     */
    private final Runnable mCancelRunnable = this::cancel;

    public interface OnClickListener {
        void onClick(FloatWindow<?> window, View view);
    }

    public interface OnLongClickListener {
        boolean onLongClick(FloatWindow<?> window, View view);
    }

    public interface OnTouchListener {
        boolean onTouch(FloatWindow<?> window, View view, MotionEvent event);
    }

    public static FloatWindow<FloatWindow<?>> with(Activity activity) {
        return new FloatWindow<>(activity);
    }

    protected FloatWindow(Activity activity) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mDecorView = new WindowLayout(activity);
        mWindowParams = new WindowManager.LayoutParams();
        // Defaults: wrap content, translucent so transparent parts of the layout blend, centred.
        // FLAG_NOT_FOCUSABLE leaves keyboard focus with the activity, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the panel to the activity beneath.
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
        mWindowParams.gravity = Gravity.CENTER;
        // TYPE_APPLICATION needs an activity window token, which show() sets.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWindowParams.packageName = activity.getPackageName();
    }

    /** Keeps the data the window shows (e.g. the toast configuration). */
    @SuppressWarnings("unchecked")
    public X setParams(Object params) {
        mParams = params;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setContentView(int layoutId) {
        // Clears the old content so a second call replaces the layout instead of stacking another
        // one.
        mDecorView.removeAllViews();
        // With attachToRoot set to true the inflated views become children of mDecorView, so the
        // later findViewById calls on it can find them.
        LayoutInflater.from(mActivity).inflate(layoutId, mDecorView, true);
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setGravity(int gravity) {
        mWindowParams.gravity = gravity;
        // Before show() the changed params only wait for addView; once showing, update() pushes
        // them to the window manager at once.
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setYOffset(int px) {
        mWindowParams.y = px;
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setAnimStyle(int style) {
        mWindowParams.windowAnimations = style;
        update();
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setDuration(int duration) {
        // Read only in show(), so changing it after the window is showing does not reschedule the
        // close.
        mDuration = duration;
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setText(int viewId, CharSequence text) {
        View view = mDecorView.findViewById(viewId);
        // A missing id, or a view that is not a TextView, is ignored without error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setImageDrawable(int viewId, int drawableId) {
        View view = mDecorView.findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableId);
        }
        return (X) this;
    }

    @SuppressWarnings("unchecked")
    public X setImageUrl(int viewId, String url) {
        View view = mDecorView.findViewById(viewId);
        // Skips the load when the activity is finishing, so Glide is not started for an activity
        // that is going away.
        if (view instanceof ImageView && !mActivity.isFinishing()) {
            Glide.with(mActivity).load(url).into((ImageView) view);
        }
        return (X) this;
    }

    public ViewGroup getViewGroup(int viewId) {
        // A missing id returns null. A view of another type makes this method throw
        // ClassCastException.
        return mDecorView.findViewById(viewId);
    }

    public void show() {
        // A second show() is ignored. A finishing or destroyed activity has no usable window, so
        // nothing is added.
        if (mShowing || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        // The token is read at show time. If the decor view is not attached yet the token is null,
        // addView throws, and the catch below turns that into a silent no-show.
        mWindowParams.token = mActivity.getWindow().getDecorView().getWindowToken();
        try {
            mWindowManager.addView(mDecorView, mWindowParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        // The window is marked as showing and registered only after addView succeeded.
        mShowing = true;
        synchronized (SHOWING) {
            SHOWING.add(this);
        }
        // For example, setDuration(2000) removes the window 2000 ms after show(); a duration of 0
        // keeps it until cancel() or cancelAll().
        if (mDuration > 0) {
            HANDLER.postDelayed(mCancelRunnable, mDuration);
        }
    }

    public void cancel() {
        // The callback and list cleanup run even when the window is not showing, so repeated calls
        // only find nothing to remove.
        HANDLER.removeCallbacks(mCancelRunnable);
        synchronized (SHOWING) {
            SHOWING.remove(this);
        }
        if (!mShowing) {
            return;
        }
        mShowing = false;
        try {
            // removeViewImmediate removes the view synchronously, so the window is gone before
            // cancel() returns. A failure, such as the activity's window already being gone, is
            // only logged.
            mWindowManager.removeViewImmediate(mDecorView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Closes every window that is showing. */
    public static void cancelAll() {
        List<FloatWindow<?>> windows;
        synchronized (SHOWING) {
            // Copies under the lock because each cancel() removes its window from SHOWING;
            // iterating the live list would throw ConcurrentModificationException.
            windows = new ArrayList<>(SHOWING);
        }
        for (FloatWindow<?> window : windows) {
            window.cancel();
        }
    }

    private void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mDecorView, mWindowParams);
        }
    }
}
