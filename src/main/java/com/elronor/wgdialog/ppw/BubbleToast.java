/*
 * Builds a speech-bubble hint from one inflated layout, with an arrow pointing up, down or right
 * toward an anchor view. It is shown either as a full-width PopupWindow through showAtLocation or
 * inside a caller-supplied RelativeLayout through showView. Callers get an instance from create,
 * chain setters for text, animation, click and dismiss behavior, then call a show method. Each
 * show method waits 200 ms, reads the anchor's screen position, reveals the matching arrow and
 * keeps its layout params. A later pass then measures the shown bubble and sets spacer sizes and
 * the arrow's gravity and margins around the anchor's horizontal center.
 */
package com.elronor.wgdialog.ppw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgdialog.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 气泡弹窗
 */
public class BubbleToast {

    /**
     * 箭头方向
     */
    @IntDef({DIR_UP, DIR_DOWN, DIR_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ARROW_INDICATION {
    }

    /**
     * 向上箭头
     */
    public static final int DIR_UP = 1;
    /**
     * 向下箭头
     */
    public static final int DIR_DOWN = 2;
    /**
     * 向右箭头
     */
    public static final int DIR_RIGHT = 3;

    /**
     * 控制是否需要动画效果
     */
    private boolean mOpenAnimation = true;
    /**
     * Used for the finishing and destroyed checks, dp conversions and getScreenWidth, which casts
     * it back to Activity.
     */
    private Activity activity;
    /**
     * Root of the inflated layout; the window wraps it, showView adds it to the parent, and both
     * animations move and fade it.
     */
    private final View mPupView;
    private final ImageView mIvClose;
    private final View mVCloseSpace;
    /**
     * Its gravity is switched to start, end or center depending on which side of the screen the
     * anchor sits.
     */
    private final LinearLayout mLlMainLayout;
    private final TextView mTvContent;
    /**
     * The left and right spacers get 1 px tall LinearLayout params whose widths push the bubble
     * content sideways; the top spacer is grown when the anchor is taller than the bubble.
     */
    private final View mLeftSpace;
    private final View mRightSpace;
    private final View mTopSpace;
    private final View mBottomSpace;
    /**
     * A show call makes visible only the arrow matching its direction and then edits that arrow's
     * layout params.
     */
    private final ImageView mIvIndicatorUp;
    private final ImageView mIvIndicatorDown;
    private final ImageView mIvIndicatorRight;
    /**
     * Created with match-parent width and wrap-content height, so up and down placement along x is
     * done with spacers inside it rather than with the window offset.
     */
    private PopupWindow mBubbleWindow;

    public interface OnDismissListener {

        void onDismiss();
    }

    /**
     * Called from the window's own dismiss listener, so it fires for every dismissal of the popup
     * window, but not when showView's parent is cleared.
     */
    private OnDismissListener mOnDismissListener;

    // 气泡内点击是否消失
    private boolean clickBubbleDismiss;

    /**
     * A non-null listener makes any tap on the bubble close the window at once, with no fade,
     * before the listener runs, whatever clickBubbleDismiss says.
     */
    public BubbleToast setBubbleViewClickListener(BubbleViewClickListener bubbleViewClickListener) {
        mBubbleViewClickListener = bubbleViewClickListener;
        return this;
    }

    public interface BubbleViewClickListener {
        void onClick();
    }

    private BubbleViewClickListener mBubbleViewClickListener;

    /**
     * Private so instances come from create; each instance inflates its own layout and window.
     */
    private BubbleToast(Activity activity) {
        this.activity = activity;
        mPupView = View.inflate(activity, R.layout.pw_bubble_view, null);
        mIvClose = mPupView.findViewById(R.id.iv_close_btn);
        mVCloseSpace = mPupView.findViewById(R.id.v_close_space);
        mLlMainLayout = mPupView.findViewById(R.id.ll_main_layout);
        mTvContent = mPupView.findViewById(R.id.tv_content);
        mLeftSpace = mPupView.findViewById(R.id.v_left_space);
        mRightSpace = mPupView.findViewById(R.id.v_right_space);
        mTopSpace = mPupView.findViewById(R.id.v_top_space);
        mBottomSpace = mPupView.findViewById(R.id.v_bottom_space);
        mIvIndicatorUp = mPupView.findViewById(R.id.iv_indicator_up);
        mIvIndicatorDown = mPupView.findViewById(R.id.iv_indicator_down);
        mIvIndicatorRight = mPupView.findViewById(R.id.iv_indicator_right);
        mBubbleWindow = new PopupWindow(mPupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBubbleViewClickListener != null) { // 自身区域,点击关闭
                    mBubbleWindow.dismiss();
                    mBubbleViewClickListener.onClick();
                }
                if (clickBubbleDismiss) {
                    mBubbleWindow.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hooks the window itself, so animated, direct and outside-touch dismissals all reach
        // mOnDismissListener.
        mBubbleWindow.setOnDismissListener(() -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    public static BubbleToast create(Activity activity) {
        return new BubbleToast(activity);
    }

    /**
     * Passed straight to the PopupWindow, so it affects only bubbles shown through showAtLocation.
     */
    public BubbleToast setOutsideTouchable(boolean outsideTouchable) {
        mBubbleWindow.setOutsideTouchable(outsideTouchable);
        return this;
    }

    /**
     * Read when showing and when dismissing, so a change applies to the next such call.
     */
    public BubbleToast setOpenAnimation(boolean openAnimation) {
        mOpenAnimation = openAnimation;
        return this;
    }

    /**
     * @param bubbleClickDismiss 设置 气泡内点击消失
     */
    public BubbleToast setBubbleClickDismiss(boolean bubbleClickDismiss) {
        this.clickBubbleDismiss = bubbleClickDismiss;
        return this;
    }

    /**
     * Null or empty text starts taking down a showing popup; the text view is still updated, and
     * with no popup showing only the text changes.
     */
    public BubbleToast setText(String text) {
        if (TextUtils.isEmpty(text)) {
            dismissAnimator();
        }
        mTvContent.setText(text);
        return this;
    }

    public BubbleToast setDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /**
     * Does nothing unless the window exists and is showing. With animation on, the bubble slides
     * down by its own height while fading out over 200 ms, and the window is dismissed only when
     * the animation ends. The dismiss listener therefore fires after the fade.
     */
    public void dismissAnimator() {
        if (mBubbleWindow != null && mBubbleWindow.isShowing()) {
            if (mOpenAnimation) {
                ObjectAnimator translationY = ObjectAnimator.ofFloat(mPupView, "translationY", 0f, mPupView.getHeight());
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mPupView, "alpha", 1f, 0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(alpha).with(translationY);
                animatorSet.setDuration(200);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mBubbleWindow.dismiss();
                    }
                });
                animatorSet.start();
            } else {
                mBubbleWindow.dismiss();
            }
        }
    }

    public void showAtLocation(final View view, @ARROW_INDICATION final int direction) {
        // Defaults to no extra vertical offset and a 24 dp edge margin for the arrow.
        showAtLocation(view, direction, 0, 24);
    }

    /**
     * Both offsets are in dp. dymarginTop is added to the window's y, and marginRight is the
     * arrow's distance from whichever screen edge the anchor is near. The try covers only
     * registering the listener and posting; code in the delayed runnable runs later, outside it.
     */
    public void showAtLocation(final View view, @ARROW_INDICATION final int direction, final int dymarginTop, final int marginRight) {
        try {
            // Replaces any touch listener the anchor already had; any later touch on the anchor
            // takes the bubble down.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismissAnimator();
                    return false;
                }
            });
            view.postDelayed(() -> {
                // The activity may have finished during the 200 ms wait, in which case nothing is
                // shown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                final int DP_6 = dip2px(activity, 6);
                final int width = view.getMeasuredWidth();
                final int center = width / 2;
                final int right = dip2px(activity, marginRight);
                final int dyPop = dip2px(activity, dymarginTop);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                final LinearLayout.LayoutParams layoutParams;
                int height = 0;
                // Picks the window's y offset. For up, with the anchor at y 500 and 100 tall, the
                // bubble goes to 600 + dyPop, just under the anchor. For down the same anchor
                // gives 400, and for right the value is the anchor height, later halved to 50,
                // regardless of the anchor's y.
                switch (direction) {
                    case DIR_UP:
                        mIvIndicatorUp.setVisibility(View.VISIBLE);
                        layoutParams = (LinearLayout.LayoutParams) mIvIndicatorUp.getLayoutParams();
                        height = y + view.getHeight();
                        break;
                    case DIR_DOWN:
                        //展示指示剪头
                        mIvIndicatorDown.setVisibility(View.VISIBLE);
                        layoutParams = (LinearLayout.LayoutParams) mIvIndicatorDown.getLayoutParams();
                        height = y - view.getHeight();
                        break;
                    case DIR_RIGHT:
                        mIvIndicatorRight.setVisibility(View.VISIBLE);
                        layoutParams = (LinearLayout.LayoutParams) mIvIndicatorRight.getLayoutParams();
                        height = view.getHeight();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + direction);
                }
                // Checks the anchor's own context too, which need not be the same object as
                // activity.
                if (view.getContext() instanceof Activity && ((Activity) view.getContext()).isFinishing()) {
                    return;
                }

                //显示位置
                if (direction == DIR_RIGHT) {
                    // With NO_GRAVITY the x and y values are offsets from the top-left of the
                    // window's frame.
                    mBubbleWindow.showAtLocation(view, Gravity.NO_GRAVITY
                            , mIvIndicatorRight.getWidth(), height / 2);
                } else {
                    mBubbleWindow.showAtLocation(view, Gravity.NO_GRAVITY
                            , 0, height + dyPop);
                }
                // Posted to the bubble so it runs on a later message-loop pass after
                // showAtLocation, reading the shown bubble's width and height.
                mPupView.post(() -> {
                    int viewWidth = view.getWidth();
                    final int viewLocationX = location[0] + viewWidth / 2;
                    final int screenRightX = getScreenWidth(activity);
                    int screenCenterX = getScreenWidth(activity) / 2;
                    int actualPopWidth = mPupView.getWidth();
                    final int actualPopWidthCenter = actualPopWidth / 2;
                    // Offset of the anchor's center from the screen center; anything within 5 px
                    // either way counts as centered.
                    int centerToScreenCetner = viewLocationX - screenCenterX;
                    if (centerToScreenCetner < -5) { // 左边
                        mLlMainLayout.setGravity(Gravity.START);
                        // Traced at density 3 (24 dp = 72, 6 dp = 18) on a 1080 px screen. An
                        // anchor centered at 100 under a 600 px bubble: half-width 300 exceeds
                        // 100, so the arrow hugs the start with a 72 px margin and the spacer is
                        // 100 - 72 - 18 = 10. With the anchor at 400, the arrow is centered and
                        // the spacer is 400 - 300 = 100.
                        if (actualPopWidthCenter > viewLocationX) {
                            layoutParams.gravity = Gravity.START;
                            layoutParams.leftMargin = right;
                            centerToScreenCetner = viewLocationX - right - DP_6;
                            mLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(centerToScreenCetner, 1));
                        } else {
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.leftMargin = 0;
                            centerToScreenCetner = viewLocationX - actualPopWidthCenter;
                            mLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(centerToScreenCetner, 1));
                        }
                    } else if (centerToScreenCetner > 5) { // 右边
                        mLlMainLayout.setGravity(Gravity.END);
                        // Same 1080 px screen, anchor centered at 950, bubble 600 wide: 300
                        // exceeds the 130 px left to the edge. For up and down, the spacer becomes
                        // 1080 - (950 + 72 + 18) = 40. With the anchor at 700, 300 fits in 380, so
                        // the spacer becomes 1080 - (700 - 300) = 680.
                        if (actualPopWidthCenter > screenRightX - viewLocationX) {
                            if (direction != DIR_RIGHT) {
                                layoutParams.gravity = Gravity.END;
                                layoutParams.rightMargin = right;
                                centerToScreenCetner = screenRightX - (viewLocationX + right + DP_6);
                                mRightSpace.setLayoutParams(new LinearLayout.LayoutParams(centerToScreenCetner, 1));
                            } else {
                                layoutParams.gravity = Gravity.CENTER;
                                layoutParams.rightMargin = 0;
                                centerToScreenCetner = screenRightX - (viewLocationX - right);
                                mRightSpace.setLayoutParams(new LinearLayout.LayoutParams(centerToScreenCetner, 1));
                            }
                        } else {
                            layoutParams.gravity = Gravity.CENTER;
                            layoutParams.rightMargin = 0;
                            centerToScreenCetner = screenRightX - (viewLocationX - actualPopWidthCenter);
                            mRightSpace.setLayoutParams(new LinearLayout.LayoutParams(centerToScreenCetner, 1));
                        }
                    } else {
                        mLlMainLayout.setGravity(Gravity.CENTER);
                        layoutParams.gravity = Gravity.CENTER;
                        layoutParams.leftMargin = 0;
                    }
                    // An anchor 200 px tall with a 150 px bubble makes the top spacer 50 px.
                    if (view.getHeight() > mPupView.getHeight()) {
                        mTopSpace.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getHeight() - mPupView.getHeight()));
                    }
                    // Entry animation mirrors dismissAnimator; without it, alpha is reset to 1
                    // because an earlier animated dismissal leaves the same view at alpha 0.
                    if (mOpenAnimation) {
                        ObjectAnimator translationY = ObjectAnimator.ofFloat(mPupView, "translationY", mPupView.getHeight(), 0f);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(mPupView, "alpha", 0f, 1f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(alpha).with(translationY);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    } else {
                        mPupView.setAlpha(1f);
                    }
                });
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Embeds the bubble in parentView, removing that parent's other children, instead of using the
     * popup window. Only the up and down directions are handled. Touching the anchor clears the
     * parent without animation and without calling the dismiss listener.
     */
    public void showView(final View view, @ARROW_INDICATION final int direction, @NonNull RelativeLayout parentView, final int child) {
        try {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    parentView.removeAllViews();
                    return false;
                }
            });
            view.postDelayed(() -> {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                final int DP_6 = dip2px(activity, 6);
                // A fixed 18 dp spacer width, not the anchor's center.
                final int center = dip2px(activity, 18);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                final LinearLayout.LayoutParams layoutParams;
                int height = 0;
                switch (direction) {
                    case DIR_UP:
                        mIvIndicatorUp.setVisibility(View.VISIBLE);
                        layoutParams = (LinearLayout.LayoutParams) mIvIndicatorUp.getLayoutParams();
                        height = y + view.getHeight();
                        break;
                    case DIR_DOWN:
                        mIvIndicatorDown.setVisibility(View.VISIBLE);
                        layoutParams = (LinearLayout.LayoutParams) mIvIndicatorDown.getLayoutParams();
                        height = y - view.getHeight();
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + direction);
                }

                //显示位置
                parentView.removeAllViews();
                parentView.addView(mPupView);
                layoutParams.gravity = Gravity.START;

                // Waits 100 ms after adding the bubble so its width can be read. The bubble's
                // half-width is capped at 150 dp, and the right spacer is always 18 dp. At density
                // 3 with a 600 px bubble, an anchor centered at 300 gives leftCha = 300 - (54 +
                // 300) = -54. The arrow margin is then 300 - 54 - 15 = 231 and the left spacer 54.
                // An anchor at 800 gives leftCha = 446, an arrow margin of 354 - 15 = 339 and a
                // left spacer of 446.
                mPupView.postDelayed(() -> {
                    int viewWidth = view.getWidth();
                    final int viewLocationX = location[0] + viewWidth / 2;
                    final int screenRightX = getScreenWidth(activity);
                    int leftCha = viewLocationX - (center + Math.min((mPupView.getWidth() / 2), dip2px(activity, 300) / 2));
                    mRightSpace.setLayoutParams(new LinearLayout.LayoutParams(center, 1));
                    if (leftCha <= 0) {
                        layoutParams.leftMargin = viewLocationX - center - dip2px(activity, 5);
                        mLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(center, 1));
                    } else {
                        layoutParams.leftMargin = center + Math.min((mPupView.getWidth() / 2), dip2px(activity, 300) / 2) - dip2px(activity, 5);
                        mLeftSpace.setLayoutParams(new LinearLayout.LayoutParams(leftCha, 1));
                    }

                    // No entry animation on this path; full opacity undoes any fade left by an
                    // earlier animated dismissal.
                    mPupView.setAlpha(1f);
                }, 100);
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rounding as elsewhere: 6 dp at density 2.625 is 15.75 + 0.5, which truncates to 16.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the result is the
     * default display's width in pixels.
     */
    public static int getScreenWidth(Context mContext) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

}
