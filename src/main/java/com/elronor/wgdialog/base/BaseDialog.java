/*
 * Base for dialogs whose content comes from a view binding and that carry a view model. Each
 * constructor stores the context and gets the binding and view model from MvvmHelper, so both
 * exist before onCreate. onCreate then optionally hides the system bars, runs the subclass's init
 * and installs the binding root as content. The chained setters only record gravity, size and
 * animation in fields. show applies them to the window after the platform show, so they take
 * effect on the next showing. Both show and dismiss are skipped while an owning Activity is
 * finishing.
 */
package com.elronor.wgdialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.mvvm.MvvmHelper;
import com.elronor.wgdialog.R;

/**
 * V is the binding type used for the content; VM is the view model type, cast from what MvvmHelper
 * returns.
 */
public abstract class BaseDialog<V extends ViewBinding, VM extends BaseViewModel> extends Dialog {
    /**
     * Width and height start as WRAP_CONTENT; they size the content root in setContentView and the
     * window in every show.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    /**
     * Style resource applied to the window on each show; setStyle replaces it directly,
     * setWindowAnimations through its type constants.
     */
    private int animationStyle = R.style.fade_animation1;
    public Context mContext;
    public V viewBinding;
    public VM viewModel;
    /**
     * Stays zero until setGravity or the anchored constructor sets it; show passes it to the
     * window every time.
     */
    private int gravity;
    private GradientDrawable gradientDrawable;

    /**
     * Called from onCreate before the content is installed, so viewBinding and viewModel are
     * already set when it runs.
     */
    protected abstract void init();

    protected RelativeLayout mView;

    public void setStyle(int style) {
        this.animationStyle = style;
    }

    /**
     * Gives the window a translucent background colour and a dim amount of 0.3; does nothing when
     * there is no window.
     */
    protected void setDimBg() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#4D1E2028"));
        window.setBackgroundDrawable(cd);
        window.setDimAmount(0.3f);
    }



    public BaseDialog(Context context) {
        super(context, R.style.dialog);
        initDialog(context);

    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);

    }

    public BaseDialog(Context context, View v, int gravity) {
        super(context, R.style.dialog);
        setLocationByView(v, gravity);
        initDialog(context);
    }

    /**
     * The context must implement ViewModelStoreOwner or the cast throws ClassCastException; the VM
     * cast is unchecked, so a wrong type only fails where viewModel is used.
     */
    private void initDialog(Context context) {
        mContext = context;
        viewBinding = MvvmHelper.inflateBinding(this,context);
        viewModel = (VM) MvvmHelper.initViewModel(this,(ViewModelStoreOwner) mContext);
    }
    public Activity getActivity(){
        if (mContext instanceof Activity){
            return (Activity) mContext;
        }else {
            return null;
        }
    }

    private void setLocationByView(View v, int gravity) {
        this.gravity = gravity;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        Resources resources = Resources.getSystem();// 系统资源
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);//状态栏高度(像素)
        // 获取点击控件在屏幕上的坐标
        int[] location = new int[2];
        v.getLocationInWindow(location);

        v.getLocationOnScreen(location);
        // Shifts left by two thirds of v's width, truncated to int: a view at x=300 with width 150
        // gives 300 - 100 = 200.
        params.x = (int) (location[0] - (v.getWidth() / 1.5));
        // Takes v's top minus the status bar, then adds v's height only when gravity equals
        // Gravity.TOP exactly (a combined value such as TOP|START subtracts it): top 500, bar 60,
        // height 40 gives 480 for TOP, otherwise 400.
        params.y = location[1] - statusBarHeight + (gravity == Gravity.TOP ? v.getHeight() : -v.getHeight());
        params.gravity = gravity;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 宽高可设置具体大小
        window.setAttributes(params);

        // Only records the animation style; the window receives it in show.
        setWindowAnimations(gravity == Gravity.TOP?ANIMATION_TYPE_TOP:ANIMATION_TYPE_BOTTOM);
    }

    /**
     * Subclasses return true to hide the system bars in onCreate; the bars are hidden only when
     * the context is an Activity.
     */
    public boolean isHideBar(){
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //需要时隐藏底部导航栏
        if (isHideBar() && getActivity() != null) {
            ImmersionBar.with(getActivity(), this).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
        // init runs before setContentView so a subclass can set up views and adapters on the
        // binding before the root is attached.
        init();
        setContentView();
    }

    /**
     * 触摸外部是否可以关闭
     */
    public BaseDialog touchOutsideCancel(boolean cancel){
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BaseDialog cancelable(boolean cancel){
        setCancelable(cancel);
        return this;
    }

    public void setContentView() {
        // The root's FrameLayout params use the width and height stored when onCreate runs; later
        // setLayoutParams calls reach only the window size, through show.
        viewBinding.getRoot().setLayoutParams(new FrameLayout.LayoutParams(width, height));
        super.setContentView(viewBinding.getRoot());
    }

    /**
     * Type codes accepted by setWindowAnimations, each mapped there to one animation style.
     */
    public static final int ANIMATION_TYPE_FADE = 0;
    public static final int ANIMATION_TYPE_CENTER = 1;
    public static final int ANIMATION_TYPE_TOP = 2;
    public static final int ANIMATION_TYPE_RIGHT = 3;
    public static final int ANIMATION_TYPE_LEFT = 4;
    public static final int ANIMATION_TYPE_BOTTOM = 5;


    @Override
    public void show() {
        // On a finishing Activity the call returns silently, so the dialog may not appear.
        if (isActivityFinish()){
            return;
        }
        // Window settings are applied after super.show, so the stored gravity, size and animation
        // replace what the theme or the anchored constructor set.
        super.show();
        if (getWindow() != null) {
            getWindow().setGravity(this.gravity);
        }
        if (getWindow() != null) {
            getWindow().setLayout(width, height);
        }
        if (getWindow() != null) {
            getWindow().setWindowAnimations(animationStyle);
        }
    }

    private boolean isActivityFinish() {
        // False for a null or non-Activity context, so show and dismiss then always go ahead.
        if (mContext!= null && mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing();
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (isActivityFinish()){
            return;
        }
        super.dismiss();
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Unknown type codes reach default and keep the current style; returns this for chaining.
     */
    public BaseDialog setWindowAnimations(int animationType) {
        switch (animationType) {
            case ANIMATION_TYPE_FADE:
                animationStyle = R.style.fade_animation1;
                break;
            case ANIMATION_TYPE_CENTER:
                animationStyle = R.style.center_animation;
                break;
            case ANIMATION_TYPE_TOP:
                animationStyle = R.style.top_animation;
                break;
            case ANIMATION_TYPE_RIGHT:
                animationStyle = R.style.right_animation;
                break;
            case ANIMATION_TYPE_LEFT:
                animationStyle = R.style.left_animation;
                break;
            case ANIMATION_TYPE_BOTTOM:
                animationStyle = R.style.bottom_animation;
                break;
            default:
                break;
        }
        return this;
    }

}
