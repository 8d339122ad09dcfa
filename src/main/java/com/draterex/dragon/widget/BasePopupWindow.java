/*
 * Wraps the caller's content in a full-screen FrameLayout mask, and the PopupWindow shows that
 * mask, so the content sits at a gravity and offset inside a dimmed layer. setContentView stores
 * the real view, sets the mask colour, installs 200 ms alpha fades on the mask and hooks the mask
 * click. showAtLocation then attaches the content to the mask at the size recorded by
 * setWidth/setHeight and shows the window from the decor view's top. On the content's first
 * pre-draw it applies the offsets, lets the listener resize the content and starts the in
 * animations. setContentView must come before showAtLocation, which dereferences mRealContentView.
 */
package com.draterex.dragon.widget;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.common.SimpleAniListener;
import com.draterex.dragon.utils.AniUtils;
import com.elronor.foundation.service.NodeConfig;

import java.lang.ref.WeakReference;

/**
 * 自定义通用PopupWindow
 * 动画:
 * 一种用于背景遮罩层的淡入&淡出动画:maskInAnimator&maskOutAnimator
 * 一种用于内容层的淡入&淡出动画:contentInAnimator&contentOutAnimator
 * 内容层动画可以单独设置，以实现各种弹层动画效果
 * 可以监听弹层的初始化pre draw回调，以便在上弹动画执行前初始化一些内容大小
 *
 */
public class BasePopupWindow extends PopupWindow {

    /**
     * The caller's view, null until setContentView; it is a child of mMaskView only while shown
     * through showAtLocation.
     */
    private View mRealContentView = null;

    /**
     * These hold the values passed to setWidth/setHeight and size the content inside the mask, not
     * the window, which showAtLocation always sets to MATCH_PARENT; left at 0, the content gets
     * zero layout size unless the pre-draw listener returns other values.
     */
    private int mContentWidth = 0;//Content宽度
    private int mContentHeight = 0;//Content高度

    private FrameLayout mMaskView;//Content外的背景遮罩层(整体背景)

    /**
     * Content animators are null by default and only set through setContentInAndOutAnimator;
     * unlike the mask animators, this class never sets their target.
     */
    private Animator mContentInAnimator = null;//内容层:入动画
    private Animator mContentOutAnimator = null;//内容层:出动画
    private Animator mMaskInAnimator = null;//背景层:入动画
    private Animator mMaskOutAnimator = null;//背景层:出动画

    protected final Activity mActivity;

    private PopupWindowListener mPopupWindowListener;

    public interface PopupWindowListener {
        /**
         * Pre draw
         *
         * @return 返回新的 popupWindowWidth & 返回新的 popupWindowHeight;
         */
        int[] onPreDraw(int popupWindowWidth, int popupWindowHeight);

        /**
         * 入动画结束
         */
        void onInAnimatorFinish();

        /**
         * 出动画结束
         */
        void onOutAnimationFinish();
    }

    /**
     * The referent is read once and then held strongly in mActivity for the window's lifetime.
     */
    public BasePopupWindow(WeakReference<Activity> context) {
        super(context.get());
        mActivity = context.get();
        this.mMaskView = new FrameLayout(mActivity);
    }

    @Override
    public void setContentView(View contentView) {
        this.mRealContentView = contentView;
        //设置背景色为透明
        super.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置半透明背景色(遮罩)
        mMaskView.setBackgroundColor(Color.parseColor("#70000000"));//遮罩,灰色(透明)
        //设置默认动画
        setMaskInAndOutAnimator(AniUtils.getAlpha(200, 0.0F, 1.0F), AniUtils.getAlpha(200, 1.0F, 0.0F));
        //背景事件
        initBaseEvent();
        // The window's real content is the mask; the caller's view is only added to it in
        // showAtLocation.
        super.setContentView(mMaskView);
    }


    /**
     * 展示动画
     */
    private void startUpInAni() {
        if (mContentInAnimator != null) {
            mContentInAnimator.start();
        }
        if (mMaskInAnimator != null) {
            mMaskInAnimator.start();
        }
        long moreTime = 0;
        if (mContentInAnimator != null) {
            moreTime = mContentInAnimator.getDuration();
        }

        long maskInTime = 0;
        if (mMaskInAnimator != null) {
            maskInTime = mMaskInAnimator.getDuration();
        }

        // Picks the longer of the two in animations to report onInAnimatorFinish, with ties going
        // to content; e.g. content 300 ms and mask 200 ms uses the content animator, and a null
        // content animator counts as 0, so the mask's is used.
        Animator moreAni = moreTime >= maskInTime ? mContentInAnimator : mMaskInAnimator;

        if (moreAni != null) {//背景/内容最长动画结束后回调
            moreAni.addListener(new SimpleAniListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mPopupWindowListener != null) {
                        mPopupWindowListener.onInAnimatorFinish();
                    }
                }
            });
        }

    }

    /**
     * 背景事件(简单的事件处理)
     */
    private void initBaseEvent() {
        //点击背景响应
        mMaskView.setOnClickListener(v -> {

                    // Chooses the longer out animation the same way; if that one is null or has
                    // zero duration the window is dismissed at once, otherwise both out animations
                    // run and only onOutAnimationFinish is called, with no dismiss here.
                    long contentAniTime = 0;
                    if (mContentOutAnimator != null) {
                        contentAniTime = mContentOutAnimator.getDuration();
                    }
                    long maskAniTime = 0;
                    if (mMaskOutAnimator != null) {
                        maskAniTime = mMaskOutAnimator.getDuration();
                    }
                    Animator testAnimator = null;
                    if (contentAniTime >= maskAniTime) {
                        testAnimator = mContentOutAnimator;
                    } else {
                        testAnimator = mMaskOutAnimator;
                    }

                    if (testAnimator != null && testAnimator.getDuration() > 0) {
                        testAnimator.addListener(new SimpleAniListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (mPopupWindowListener != null) {
                                    mPopupWindowListener.onOutAnimationFinish();
                                }
                            }
                        });
                        //执行出动画
                        if (mMaskOutAnimator != null) {
                            mMaskOutAnimator.start();
                        }
                        //执行出动画
                        if (mContentOutAnimator != null) {
                            mContentOutAnimator.start();
                        }

                    } else {
                        dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

        );
    }

    @Override
    public void showAtLocation(View parent, int gravity, final int x, final int y) {
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first, which lets the same window be shown again.
        if (mRealContentView.getParent() != null) {
            ((ViewGroup) mRealContentView.getParent()).removeView(mRealContentView);
        }
        View rootView = mActivity.getWindow().getDecorView();

        // super is called because the overrides below only record the content size; the window
        // itself always covers the screen.
        super.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        super.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The gravity argument positions the content inside the mask, while the window itself is
        // shown at TOP, 0, 0.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mContentWidth, mContentHeight, gravity);
        mMaskView.addView(mRealContentView, params);

        mRealContentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so this runs only on the first pre-draw after each show.
                mRealContentView.getViewTreeObserver().removeOnPreDrawListener(this);
                //处理位置
                params.leftMargin = x;
                params.topMargin = y;
                int rWidth = mRealContentView.getWidth();
                int rHeight = mRealContentView.getHeight();
                if (mPopupWindowListener != null) {
                    int values[] = mPopupWindowListener.onPreDraw(rWidth, rHeight);
                    if (values != null && values.length >= 2) {
                        // Only values that differ from the measured size are applied, and a null
                        // array or one shorter than two leaves the size unchanged; e.g. measured
                        // 600x400 and returned {600, 300} changes only the height to 300.
                        if (rWidth != values[0]) {
                            params.width = values[0];
                        }

                        if (rHeight != values[1]) {
                            params.height = values[1];
                        }
                    }
                }
                //重新请求布局
                mMaskView.requestLayout();
                //展示动画
                startUpInAni();
                // Returning true lets this frame draw; the requested layout and the animations
                // take effect afterwards.
                return true;
            }
        });
        try {
            // When the NodeConfig switch is true, showing is skipped for a null, finishing or
            // destroyed activity; in both branches any exception from showing is caught and
            // printed.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isActivityDestroyed()) {
                    super.showAtLocation(rootView, Gravity.TOP, 0, 0);
                }
            } else {
                super.showAtLocation(rootView, Gravity.TOP, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // With the switch on, dismiss is skipped when the activity is gone and exceptions are
        // caught; with it off, the platform dismiss runs directly.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            if (!isActivityDestroyed()) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            super.dismiss();
        }
    }

    private boolean isActivityDestroyed() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }


    /**
     * Overridden so callers size the content rather than the window; the platform width is set
     * only inside showAtLocation.
     */
    @Override
    public void setWidth(int width) {
        this.mContentWidth = width;
    }

    @Override
    public void setHeight(int height) {
        this.mContentHeight = height;
    }

    public void setPopupListener(PopupWindowListener listener) {
        this.mPopupWindowListener = listener;
    }


    /**
     * 动画设置
     */
    public void setContentInAndOutAnimator(Animator contentInAnimator, Animator contentOutAnimator) {
        this.mContentInAnimator = contentInAnimator;
        this.mContentOutAnimator = contentOutAnimator;
    }

    /**
     * Both mask animators are retargeted to mMaskView, so non-null animators are required here.
     */
    private void setMaskInAndOutAnimator(Animator mMaskInAnimator, Animator mMaskOutAnimator) {
        this.mMaskInAnimator = mMaskInAnimator;
        this.mMaskOutAnimator = mMaskOutAnimator;
        this.mMaskInAnimator.setTarget(mMaskView);
        this.mMaskOutAnimator.setTarget(mMaskView);
    }
}
