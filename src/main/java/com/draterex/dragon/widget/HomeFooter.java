/*
 * Supplies a load-more footer for SmartRefreshLayout lists. It inflates footer_loading_lay and
 * shows a Lottie loading animation, which setNoMoreData(true) swaps for an image. Its background
 * follows the darkStyle attribute, read from the HomeHeader styleable: trans when true, white
 * otherwise. The drag, release, animation and state callbacks are empty, so the footer does not
 * react to drag progress; it only moves with the content as a Translate-style spinner.
 */
package com.draterex.dragon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.elronor.wgcommon.R;

public class HomeFooter extends RelativeLayout implements RefreshFooter {

    private final View mRootView;
    private final LottieAnimationView mLaIcon;
    /**
     * Public so callers can reach the no-more-data image directly; setIvNoMoreData changes its
     * background resource.
     */
    public final ImageView mIvNoMoreData;

    public HomeFooter(Context context) {
        this(context, null);
    }

    public HomeFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the HomeHeader attributes, so the header and this footer share the same darkStyle
        // attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeHeader);
        mRootView = View.inflate(context, R.layout.footer_loading_lay, null);
        mLaIcon = (LottieAnimationView) mRootView.findViewById(R.id.la_icon);
        mIvNoMoreData = (ImageView) mRootView.findViewById(R.id.iv_no_more_data);
        this.addView(mRootView);
        // A null TypedArray or a missing attribute counts as false, which gives the white
        // background.
        boolean darkStyle = ta != null && ta.getBoolean(R.styleable.HomeHeader_darkStyle, false);
        RelativeLayout rlContent = mRootView.findViewById(R.id.rl_content);
        if (darkStyle) {
            rlContent.setBackgroundColor(ContextCompat.getColor(context, R.color.trans));
        } else {
            rlContent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    public void setIvNoMoreData(int drawableId){
        mIvNoMoreData.setBackgroundResource(drawableId);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Exactly one of the image and the animation is visible: true shows the image and hides
        // the animation, and false does the reverse.
        if (noMoreData) {
            mIvNoMoreData.setVisibility(View.VISIBLE);
            mLaIcon.setVisibility(GONE);
        } else {
            mIvNoMoreData.setVisibility(View.GONE);
            mLaIcon.setVisibility(VISIBLE);
        }
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public @NonNull
    SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public @NonNull
    View getView() {
        // The footer view is this layout itself, which holds the inflated root view.
        return this;
    }

}
