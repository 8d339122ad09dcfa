/*
 * Detects the soft keyboard showing and hiding in an activity by watching the visible height of
 * the window's decor view on every global layout. One process-wide instance is kept, and
 * newInstance ignores its argument once that instance exists. clearInstance must be called before
 * another activity can get its own listener. Each layout pass compares the new visible height with
 * the last recorded one and reports only changes larger than 200 pixels.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class MySoftKeyBoardListener {
    private Activity mActivity;
    private static volatile MySoftKeyBoardListener instance;
    private final View rootView;//activity的根视图
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardListener onSoftKeyBoardChangeListener;//软键盘显示隐藏监听
    private final ViewTreeObserver viewTreeObserver;
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * Double-checked locking on the volatile field, so only one instance is created even if
     * threads race.
     */
    public static MySoftKeyBoardListener newInstance(Activity activity) {
        if (instance == null) {
            synchronized (MySoftKeyBoardListener.class) {
                if (instance == null) {
                    instance = new MySoftKeyBoardListener(activity);
                }
            }
        }
        return instance;
    }

    public void clearInstance() {
        mActivity = null;
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the check.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        onSoftKeyBoardChangeListener = null;
        // Clearing the static reference lets the next newInstance build a fresh listener for a new
        // activity.
        instance = null;
    }

    private MySoftKeyBoardListener(Activity activity) {
        mActivity = activity;
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();
        viewTreeObserver = rootView.getViewTreeObserver();
        onGlobalLayoutListener = () -> {
            Rect r = new Rect();
            //获取当前界面可视部分
            rootView.getWindowVisibleDisplayFrame(r);
            //获取可视部分的高度
            int screenHeight = r.height();
            //首次记录根视图的显示高度
            if (rootViewVisibleHeight == 0) {
                // The first layout pass sets the baseline height and is reported as
                // keyBoardShow(0).
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow( 0);
                }
                rootViewVisibleHeight = screenHeight;
                return;
            }
            //根视图显示高度没有变化，可以不看
            if (rootViewVisibleHeight == screenHeight) {
                return;
            }
            //根视图显示高度变小超过200，可以看作软键盘显示了，减少了显示高度
            if (rootViewVisibleHeight - screenHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - screenHeight);
                }
                rootViewVisibleHeight = screenHeight;
                return;
            }
            //根视图显示高度变大超过200，可以看作软键盘隐藏了，增加了显示高度
            if (screenHeight - rootViewVisibleHeight > 200) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyBoardHide(screenHeight - rootViewVisibleHeight);
                }
                rootViewVisibleHeight = screenHeight;
            }
        };
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * 软键盘显示隐藏监听
     */
    public interface OnSoftKeyBoardListener {
        void keyBoardShow( int height);

        void keyBoardHide( int height);
    }

    /**
     * Events that arrive before this is set are dropped, because every callback checks for null.
     */
    public void setOnSoftKeyBoardChangeListener( OnSoftKeyBoardListener softKeyBoardChangeListener) {
        onSoftKeyBoardChangeListener = softKeyBoardChangeListener;
    }
}
