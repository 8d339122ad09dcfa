/*
 * A Dialog driven by a view model that the subclass supplies. The constructor sets the cancel
 * flags, builds a solid-colour background, calls initViewModel and inflates that model's layout.
 * setContentView wraps the layout in a RelativeLayout inside a private LinearLayout root, applies
 * the background, binds the view model through a ViewHolder, then runs the initData and
 * initViewObservable hooks. Gravity, size and animation are stored by fluent setters and applied
 * to the window only in show, which ends by calling the view model's show. On tablets, a
 * bottom-gravity dialog is resized after configuration changes.
 */
package com.draterex.dragon.customizeInput.Service.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draterex.base.list.ViewHolder;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.utils.ScreenUtils;

public abstract class BaseDialog<VM extends BaseViewModel> extends Dialog {
    public final Context mContext;

    public final static int ANIMATION_TYPE_FADE = 0;
    public final static int ANIMATION_TYPE_CENTER = 1;
    public final static int ANIMATION_TYPE_TOP = 2;
    public final static int ANIMATION_TYPE_RIGHT = 3;
    public final static int ANIMATION_TYPE_LEFT = 4;
    public final static int ANIMATION_TYPE_BOTTOM = 5;

    /**
     * Filled with the constructor's colour argument; the one-argument constructor passes 0, which
     * as an ARGB colour is fully transparent.
     */
    private final GradientDrawable gradientDrawable;

    /**
     * Stays 0 until setGravity is called; RootView skips its tablet resize while it is 0.
     */
    private int gravity; //位置

    private int width = FrameLayout.LayoutParams.WRAP_CONTENT; //宽度
    private int height = FrameLayout.LayoutParams.WRAP_CONTENT; //高度
    /**
     * Holds a style resource id, not an ANIMATION_TYPE constant; setWindowAnimations maps one to
     * the other.
     */
    private int style = R.style.fade_animation; //动画风格

    protected RelativeLayout mView;
    private RootView mRootView;
    private VM vm;

    /**
     * Called from the constructor, before subclass field initializers have run, so the returned
     * model must not depend on subclass fields.
     */
    public abstract VM initViewModel();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int color) {
        this(context, color, true, true); //根据需求自行处理
    }

    public BaseDialog(Context context, int color,boolean canceledOnTouchOutside,boolean cancelable) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setCancelable(cancelable);
        mContext = context;
        // the background must exist before setContentView applies it
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        // vm must be assigned before setContentView, because setContentView goes on to
        // initDataBinding, which uses vm.
        vm = initViewModel();
        setContentView(vm.getLayoutId());
    }

    /**
     * 设置内容布局
     *
     * @param layoutResID 返回一个布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new wrapper and root, so calling it again replaces the content and
        // binds the view model again.
        mView = new RelativeLayout(mContext);
        View.inflate(mContext, layoutResID, mView);
        mRootView = new RootView(mContext);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mView, layoutParam);
        super.setContentView(mRootView);
        initDataBinding();
    }

    public boolean isNeedBar() {
        return false;
    }

    public boolean isLight() {
        return true;
    }

    private void initDataBinding() {
        mView.setBackground(gradientDrawable);
        // setViewHolder stores the dialog and holder and then calls vm.initUi, so initUi runs
        // before initData and initViewObservable.
        vm.setViewHolder(this, new ViewHolder(mView, getContext()));
        initData();
        initViewObservable();
    }

    /*-------------------------------    方法调用   -------------------------------------*/
    public void initData() {

    }

    public void initViewObservable() {

    }

    @Override
    public void show() {
        // Dismissing an open dialog first lets the window settings and vm.show be applied again on
        // every show.
        if (isShowing()) {
            dismiss();
        }

        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;

            // Showing a window for a finishing or destroyed activity fails, so this returns
            // without showing and without calling vm.show.
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }
        }

        super.show();


        // Window settings are applied after super.show, each guarded against a null window.
        if(getWindow() != null){
            getWindow().setGravity(gravity);
        }

        if(getWindow() != null){
            getWindow().setLayout(width, height);
        }

        if(getWindow() != null){
            getWindow().setWindowAnimations(style);
        }

        vm.show();
    }

    /**
     * Shows the dialog, then overrides its width with ScreenUtils.dialogCustomWidth and anchors it
     * bottom-centre; any exception is printed and swallowed. The attribute change still runs if
     * show returned early.
     */
    public void showSharePanelCustomWidth() {
        try {
            show();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ScreenUtils.dialogCustomWidth(mContext);
            params.gravity = Gravity.CENTER | Gravity.BOTTOM;
            getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*----------------------------------------设置通用属性--------------------------------------*/

    public BaseDialog<VM> setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog<VM> setLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public BaseDialog<VM> setWindowAnimations(int type) {
        // An unknown type leaves the previous style unchanged; for example, 5 selects
        // bottom_animation, while 9 keeps whatever was set before.
        switch (type) {
            case ANIMATION_TYPE_FADE:
                this.style = R.style.fade_animation;
                break;
            case ANIMATION_TYPE_CENTER:
                this.style = R.style.center_animation;
                break;
            case ANIMATION_TYPE_TOP:
                this.style = R.style.top_animation;
                break;
            case ANIMATION_TYPE_RIGHT:
                this.style = R.style.right_animation;
                break;
            case ANIMATION_TYPE_LEFT:
                this.style = R.style.left_animation;
                break;
            case ANIMATION_TYPE_BOTTOM:

                this.style = R.style.bottom_animation;
                break;
        }
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Root of the dialog's content, which lets the dialog react to configuration changes.
     */
    private class RootView extends LinearLayout {

        public RootView(Context context) {
            super(context);
        }

        public RootView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RootView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);

            // Acts only on pads, and only when gravity is exactly Gravity.BOTTOM (80); a combined
            // value such as Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (81) is skipped.
            if(CommonUtils.isPad(mContext)){
                if(gravity != 0){
                    if(gravity == Gravity.BOTTOM){
                        try {
                            // The Handler uses the calling thread's Looper; after the 200 ms delay
                            // the activity state is checked again because it may have ended
                            // meanwhile.
                            new Handler().postDelayed(() -> {
                                if(mContext instanceof Activity){
                                    Activity activity = (Activity) mContext;

                                    if(activity.isFinishing() || activity.isDestroyed()){
                                        return;
                                    }
                                }

                                // The view model refreshes before the window is resized; the base
                                // implementation does nothing.
                                vm.notifyDataSetChanged();
                                WindowManager.LayoutParams params = BaseDialog.this.getWindow().getAttributes();
                                params.width = ScreenUtils.dialogCustomWidth(mContext);
                                // Height becomes the full screen height, not the stored height
                                // field.
                                params.height = ScreenUtils.getScreenHeight(mContext);
                                params.gravity = Gravity.CENTER | Gravity.BOTTOM;
                                BaseDialog.this.getWindow().setAttributes(params);
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    }
}
