/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that shows a sun icon whose frame
 * advances as the user pulls, then swaps it for an animation view while the refresh runs. The
 * constructors pick a light or dark set of twelve drawables and a matching animation file from the
 * darkStyle attribute, and inflate the header layout into this vertical LinearLayout. The refresh
 * layout then drives the header through its callbacks: onMoving picks a frame, onStartAnimator
 * plays the animation, and onFinish restores the icon. Every callback acts on the views in the
 * shared binding field.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.elronor.wgcommon.R;
import com.elronor.wgcommon.databinding.HeaderLoadingLayBinding;

public class HomeHeader extends LinearLayout implements RefreshHeader {

    /**
     * Pull frames in display order: the first is shown below 85% of the trigger height and the
     * twelfth from 98% on, with the ten between covering the bands in onMoving; the private
     * initView fills them from the light or dark set.
     */
    private Drawable mDrawableIconSun1;
    private Drawable mDrawableIconSun2;
    private Drawable mDrawableIconSun3;
    private Drawable mDrawableIconSun4;
    private Drawable mDrawableIconSun5;
    private Drawable mDrawableIconSun6;
    private Drawable mDrawableIconSun7;
    private Drawable mDrawableIconSun8;
    private Drawable mDrawableIconSun9;
    private Drawable mDrawableIconSun10;
    private Drawable mDrawableIconSun11;
    private Drawable mDrawableIconSun12;
    /**
     * Holds the views the callbacks update; the private initView sets it by inflation and the
     * public initView replaces it.
     */
    private HeaderLoadingLayBinding binding;

    /**
     * When the given binding is non-null, this removes this layout's children, then adds only a
     * blank 20 by 60 dp view. The binding is kept, so later callbacks update its views, but those
     * views are not added to this layout here.
     */
    public void initView(HeaderLoadingLayBinding viewBinding){
        binding = viewBinding;
        if(binding != null){
            removeAllViews();
        }
        // Placeholder view of fixed size
        View v = new View(viewBinding.getRoot().getContext());
        addView(v, SmartUtil.dp2px(20), SmartUtil.dp2px(60));
    }

    /**
     * Without attributes the TypedArray is null, so the light frames and animation are used.
     */
    public HomeHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the darkStyle boolean from the HomeHeader styleable, which defaults to false when
        // absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeHeader);
        initView(context, ta);
    }

    public HomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeHeader);
        initView(context, ta);
    }

    /**
     * Loads the frame drawables and the animation from the same darkStyle choice, so the pull
     * frames and the refresh animation match in style.
     */
    private void initView(Context context, TypedArray ta) {
        boolean darkStyle = false;
        if(ta!=null) {
            darkStyle = ta.getBoolean(R.styleable.HomeHeader_darkStyle, false);
        }
        if (darkStyle) {
            mDrawableIconSun1 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_0);
            mDrawableIconSun2 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_10);
            mDrawableIconSun3 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_12);
            mDrawableIconSun4 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_14);
            mDrawableIconSun5 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_16);
            mDrawableIconSun6 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_20);
            mDrawableIconSun7 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_21);
            mDrawableIconSun8 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_22);
            mDrawableIconSun9 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_23);
            mDrawableIconSun10 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_24);
            mDrawableIconSun11 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_25);
            mDrawableIconSun12 = context.getResources().getDrawable(R.drawable.ic_dark_refresh_26);
        }else{
            mDrawableIconSun1 = context.getResources().getDrawable(R.drawable.icon_sun_loading_0);
            mDrawableIconSun2 = context.getResources().getDrawable(R.drawable.icon_sun_loading_10);
            mDrawableIconSun3 = context.getResources().getDrawable(R.drawable.icon_sun_loading_12);
            mDrawableIconSun4 = context.getResources().getDrawable(R.drawable.icon_sun_loading_14);
            mDrawableIconSun5 = context.getResources().getDrawable(R.drawable.icon_sun_loading_16);
            mDrawableIconSun6 = context.getResources().getDrawable(R.drawable.icon_sun_loading_20);
            mDrawableIconSun7 = context.getResources().getDrawable(R.drawable.icon_sun_loading_21);
            mDrawableIconSun8 = context.getResources().getDrawable(R.drawable.icon_sun_loading_22);
            mDrawableIconSun9 = context.getResources().getDrawable(R.drawable.icon_sun_loading_23);
            mDrawableIconSun10 = context.getResources().getDrawable(R.drawable.icon_sun_loading_24);
            mDrawableIconSun11 = context.getResources().getDrawable(R.drawable.icon_sun_loading_25);
            mDrawableIconSun12 = context.getResources().getDrawable(R.drawable.icon_sun_loading_26);
        }
        // Children stack vertically and centred; the layout is inflated without a parent, so it
        // gets this LinearLayout's default layout params when added.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        binding = HeaderLoadingLayBinding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
        if (darkStyle) {
            binding.laRefreshLoading.setAnimation("refresh_dark_loading.json");
        }else{
            binding.laRefreshLoading.setAnimation("refresh_loading.json");
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public @NonNull
    SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the pulled content.
        return SpinnerStyle.Translate;
    }

    /**
     * Colours pushed by the refresh layout are ignored; the look comes only from the style-chosen
     * drawables and animation.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    /**
     * Maps the pull ratio to one of twelve frames in fixed bands. Everything below 0.85 shows the
     * first frame, and the bands above it are one or two hundredths wide. For example, percent
     * 0.915 falls in the 0.90 to 0.92 band and shows the fifth frame.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The status text is blanked on every move, as well as at start and finish, so it stays
        // empty throughout.
        binding.loadingTv.setText("");
        if(percent < 0.85){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun1);
        }else if(percent >= 0.85 && percent < 0.86){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun2);
        }else if(percent >= 0.86 && percent < 0.88){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun3);
        }else if(percent >= 0.88 && percent < 0.90){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun4);
        }else if(percent >= 0.90 && percent < 0.92){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun5);
        }else if(percent >= 0.92 && percent < 0.93){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun6);
        }else if(percent >= 0.93 && percent < 0.94){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun7);
        }else if(percent >= 0.94 && percent < 0.95){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun8);
        }else if(percent >= 0.95 && percent < 0.96){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun9);
        }else if(percent >= 0.96 && percent < 0.97){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun10);
        }else if(percent >= 0.97 && percent < 0.98){
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun11);
        }else{
            // Reached for percent 0.98 and above, including pulls past the trigger height where
            // percent exceeds 1, so an overshoot keeps the last frame.
            binding.ivIconLoading.setImageDrawable(mDrawableIconSun12);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    /**
     * Called when the refresh begins: the static frame is hidden and the animation view is shown
     * and started, so only one of the two is visible.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        binding.ivIconLoading.setVisibility(GONE);
        binding.laRefreshLoading.setVisibility(VISIBLE);
        binding.laRefreshLoading.playAnimation();
        binding.loadingTv.setText("");
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Reverses onStartAnimator, and cancelling stops the hidden animation from running on.
        binding.ivIconLoading.setVisibility(VISIBLE);
        binding.laRefreshLoading.setVisibility(GONE);
        binding.laRefreshLoading.cancelAnimation();
        binding.loadingTv.setText("");
        // Returning 0 asks the refresh layout to close the header with no extra delay.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
