/*
 * Base for dialogs that supply a layout id. The constructor applies the cancel settings, wraps
 * that layout in a RelativeLayout as the content, then calls initView for subclass setup. Gravity,
 * size and window animation are only stored by their setters, and show applies them after the
 * dialog is on screen.
 */
package com.draterex.dragon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.elronor.wgcommon.R;

public abstract class BaseDialog extends Dialog {

    public static final int ANIMATION_TYPE_FADE = 0;
    public static final int ANIMATION_TYPE_CENTER = 1;
    public static final int ANIMATION_TYPE_TOP = 2;
    public static final int ANIMATION_TYPE_RIGHT = 3;
    public static final int ANIMATION_TYPE_LEFT = 4;
    public static final int ANIMATION_TYPE_BOTTOM = 5;
    public final Context mContext;

    private final GradientDrawable gradientDrawable;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity;
    private int animationStyle = R.style.center_animation;

    protected RelativeLayout mView;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(@NonNull Context context, int color) {
        this(context, color, true, true);
    }

    public void setStyle(int style) {
        animationStyle = style;
    }

    /**
     * mContext must be assigned before setContentView, because the override inflates with it.
     * getLayoutId and initView run inside this constructor, before a subclass's own field
     * initialisers, so a subclass field with an initialiser would overwrite what initView stored.
     */
    public BaseDialog(@NonNull Context context,
                      int color,
                      boolean canceledOnTouchOutside,
                      boolean cancelable) {
        super(context, R.style.dialog1);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        mContext = context;
        setContentView(getLayoutId());
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        initView();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Kept in mView so subclasses can reach the wrapper; views inside it are still found
        // through findViewById on the dialog.
        mView = new RelativeLayout(mContext);
        View.inflate(mContext, layoutResID, mView);
        super.setContentView(mView);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
        if (getWindow() != null) {
            getWindow().setLayout(width, height);
        }
        if (getWindow() != null) {
            getWindow().setWindowAnimations(animationStyle);
        }
    }

    /**
     * Returns this so setters can chain; gravity stays 0 until it is set.
     */
    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    protected abstract int getLayoutId();

    public void initView() {

    }


}
