/*
 * Keeps one image view in a system overlay window, positioned by its layout params. init adds the
 * window once the overlay permission is granted and reports onSuccess or onFail. show adds the
 * window if needed and makes the view visible, while dismiss and setImageDismiss only hide it and
 * keep the window. updateXY stores coordinates at any time but pushes them to the window manager
 * only after the view is added.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.draterex.dragon.DragonApplication;

/**
 * The keyboard's floating button: an image view in an overlay window that can be moved, shown and
 * hidden. Showing it needs the overlay permission; without it the listener gets onFail.
 */
public class FloatPhone {

    private final PermissionListener mPermissionListener;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private final FloatImageView mView;
    /**
     * True once addView succeeded. It guards against adding the same view twice, which the window
     * manager rejects.
     */
    private boolean mAdded;
    /** 贴边时距屏幕左/右边的距离(px) */
    public int mSlideLeftMargin;
    /**
     * Both margins are set to 8 dp in the constructor and are public, so callers can change them.
     */
    public int mSlideRightMargin;

    public FloatPhone(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
        Context context = DragonApplication.getInstance();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = new FloatImageView(context);
        mLayoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and later accept only TYPE_APPLICATION_OVERLAY for app overlay windows;
        // older versions use TYPE_PHONE.
        mLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and focus stay with the app underneath. The no-limits flag lets
        // the window sit partly off screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // START|TOP makes x and y offsets from the top-left corner. The button starts at the left
        // edge, halfway down the screen, for example at y = 1200 on a screen 2400 px tall.
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.x = 0;
        mLayoutParams.y = context.getResources().getDisplayMetrics().heightPixels / 2;
        // 8 dp converted to pixels: with density 2.75 this is 22 after truncation.
        int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
        mSlideLeftMargin = margin;
        mSlideRightMargin = margin;
    }

    public View getView() {
        return mView;
    }

    /**
     * 添加悬浮窗(需要悬浮窗权限)
     */
    public void init() {
        if (mAdded) {
            return;
        }
        Context context = mView.getContext();
        // Without the permission, onFail is reported and nothing is added, so mAdded stays false
        // and a later show tries again.
        if (!PermissionUtil.hasPermission(context)) {
            if (mPermissionListener != null) {
                mPermissionListener.onFail();
            }
            return;
        }
        try {
            mWindowManager.addView(mView, mLayoutParams);
            mAdded = true;
            if (mPermissionListener != null) {
                mPermissionListener.onSuccess();
            }
        } catch (Exception e) {
            if (mPermissionListener != null) {
                mPermissionListener.onFail();
            }
        }
    }

    public void show() {
        init();
        mView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // This only hides the view and leaves the window attached, so a later show returns from
        // init early and simply makes the view visible again.
        mView.setVisibility(View.GONE);
    }

    public void setImageShow() {
        mView.setVisibility(View.VISIBLE);
    }

    public void setImageDismiss() {
        mView.setVisibility(View.GONE);
    }

    public int getX() {
        return mLayoutParams.x;
    }

    public int getY() {
        return mLayoutParams.y;
    }

    public void updateX(int x) {
        updateXY(x, mLayoutParams.y);
    }

    public void updateXY(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Before the view is added, only the params change. addView later uses the same params
        // object, so the stored position still applies.
        if (mAdded) {
            mWindowManager.updateViewLayout(mView, mLayoutParams);
        }
    }
}
