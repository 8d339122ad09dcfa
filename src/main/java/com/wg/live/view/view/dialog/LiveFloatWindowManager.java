/*
 * Shows the live pusher's render view in a small floating box inside a ViewGroup the caller
 * supplies, lets the user drag it, snaps it to the nearer side and moves it above or below the
 * soft keyboard. showFloatWindow calls showWindowAt, which inflates the binding, moves the render
 * view into floatView, creates mLayoutParams and installs the touch listener. Touch, animation and
 * keyboard callbacks write x/y into mLayoutParams, and updateViewLayout copies them onto
 * floatView. hideFloatWindow detaches the box and hands the render view back through
 * addRenderView. One shared instance holds all this state.
 */
package com.wg.live.view.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ScreenUtils;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.view.databinding.FloatLiveViewBinding;
import com.wg.live.view.utils.KeyboardHelper;
import com.wg.live.view.utils.LiveUtils;

public class LiveFloatWindowManager {

    /**
     * Only its x and y are used, as the target position that updateViewLayout copies onto
     * floatView; it is recreated with both at 0 on each show.
     */
    private WindowManager.LayoutParams mLayoutParams;
    private Activity mContext;
    private WindowManager mWindowManager;
    private View rootView;
    private ViewGroup viewGroup;
    private FloatLiveViewBinding binding;
    private ValueAnimator animator;
    private int keyboardHeight = 0;

    /**
     * Double-checked locking on the volatile mInstance. Only the first call's context is kept, and
     * it must be an Activity or the constructor's cast throws; later calls ignore their argument
     * unless initManager is called again.
     */
    public static LiveFloatWindowManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LiveFloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new LiveFloatWindowManager(context);
                }
            }
        }
        return mInstance;
    }

    private static volatile LiveFloatWindowManager mInstance;

    private LiveFloatWindowManager(Context context) {
        initManager((Activity) context);
    }

    public LiveFloatWindowManager initManager(Activity context) {
        mContext = context;
        mWindowManager = mContext.getWindowManager();
        return this;
    }


    /**
     * Set true once a drag starts so keyboard callbacks stop moving the box; showFloatWindow sets
     * it false again.
     */
    private Boolean isStopKeyboardListener = false;

    /**
     * 显示View
     */
    synchronized private void showWindowAt() {
        // With no render view, nothing is built and binding keeps its previous value.
        if (LivePusherManager.getInstance().getPushRenderView() == null)
            return;
        binding = FloatLiveViewBinding.inflate(LayoutInflater.from(mContext));
        rootView = binding.getRoot();
        rootView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(64), DensityUtil.dp2px(96));
        // Right edge 16dp in from the screen side, e.g. width 1080px at density 3: 1080 - 192 - 48
        // = 840.
        int startX = ScreenUtils.getScreenWidth(BaseActivity.topActivity()) - DensityUtil.dp2px(64) - DensityUtil.dp2px(16);
        // keyboardHeight is converted with dp2px, so it is treated as dp; with height 2340px and
        // no keyboard: 2340 - 0 - 288 = 2052.
        int startY = ScreenUtils.getScreenHeight(BaseActivity.topActivity()) - DensityUtil.dp2px(keyboardHeight) - DensityUtil.dp2px(96);
        NLog.i("快捷发布", "startX " + startX + "showWindowAt: Y " + startY);
        params.setMargins(startX, startY, startX + DensityUtil.dp2px(64), startY + DensityUtil.dp2px(196));
        binding.floatView.setLayoutParams(params);

        // Done before addView below, because an Android View can have only one parent at a time.
        LivePusherManager.getInstance().removeRenderView();
        // Clears any old touch handler so touches go to floatView's drag listener.
        LivePusherManager.getInstance().getPushRenderView().setOnTouchListener(null);
        binding.floatView.removeAllViews();
        binding.floatView.addView(LivePusherManager.getInstance().getPushRenderView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams = new WindowManager.LayoutParams();

        setListener();
    }

    /**
     * 显示Window
     */
    public void showFloatWindow(ViewGroup viewGroup, View.OnClickListener listener) {
        showWindowAt();
        // binding can be null here only if no show has ever built one.
        if (binding == null) {
            return;
        }
        if (listener != null) {
            binding.floatView.setOnClickListener(listener);
        }
        this.viewGroup = viewGroup;
        if (viewGroup != null && rootView != null) {
            viewGroup.addView(rootView);
        }
        isStopKeyboardListener = false;
    }

    /**
     * 隐藏window
     */
    public void hideFloatWindow() {
        try {
            if (binding != null) {
                binding.floatView.removeAllViews();
            }
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            // Nulling rootView makes updateViewLayout a no-op until the next show.
            rootView = null;
            // Exceptions from any step are printed and swallowed, so the render view may not be
            // handed back if an earlier step throws.
            LivePusherManager.getInstance().addRenderView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Drag the float view, then snap it to the nearer horizontal edge on release
    private void setListener() {
        if (binding.floatView != null) {
            binding.floatView.setOnTouchListener(new View.OnTouchListener() {
                boolean isMove;
                int startX;
                int startY;
                int finalMoveX;
                long startTime;
                boolean downMove = false;
                private int moveX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // getX/getY are relative to the view, so this is the grab offset
                            // inside the box.
                            startX = (int) event.getX();
                            startY = (int) event.getY();
                            startTime = System.currentTimeMillis();
                            isMove = false;
                            downMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Movement of 2px or less counts as jitter and does not move the box.
                            if (Math.abs(startX - event.getX()) > 2 || Math.abs(startY - event.getY()) > 2) {
                                isStopKeyboardListener = true;
                                downMove = true;
                                // Subtracting the grab offset keeps the grabbed point under the
                                // finger.
                                mLayoutParams.x = (int) (event.getRawX() - startX);
                                mLayoutParams.y = (int) (event.getRawY() - startY);
                                // Once the box's centre passes the screen bottom, its bottom edge
                                // is pinned to the screen bottom; the next check keeps the top
                                // below the status bar.
                                if (mLayoutParams.y + binding.floatView.getMeasuredHeight() / 2 >= LiveUtils.getScreenHeight(BaseActivity.topActivity())) {
                                    mLayoutParams.y = LiveUtils.getScreenHeight(BaseActivity.topActivity()) - binding.floatView.getMeasuredHeight();
                                }
                                if (mLayoutParams.y - LiveUtils.getStatusBarHeight(BaseActivity.topActivity()) <= 0) {
                                    mLayoutParams.y = LiveUtils.getStatusBarHeight(BaseActivity.topActivity());
                                }
                                updateViewLayout();
                            }
                            // Consuming every move keeps the view's own touch handling from acting
                            // on drags.
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Decided by press duration, not distance: a press over 100ms counts
                            // as a move even if the box did not travel.
                            isMove = System.currentTimeMillis() - startTime > 100;
                            if (isMove) {
                                // Example: width 1080, box 192 wide, x 500: centre 596 is at or
                                // past 540, so finalMoveX = 1080 - 192 - 48 = 840.
                                if (mLayoutParams.x + binding.floatView.getMeasuredWidth() / 2 >= LiveUtils.getScreenWidth(BaseActivity.topActivity()) / 2) {
                                    finalMoveX = LiveUtils.getScreenWidth(BaseActivity.topActivity()) - binding.floatView.getMeasuredWidth() - LiveUtils.dip2px(BaseActivity.topActivity(), 16);
                                } else {
                                    finalMoveX = LiveUtils.dip2px(BaseActivity.topActivity(), 16);

                                }
                                // Duration is one millisecond per pixel; from 500 to 840 it runs
                                // 340ms.
                                animator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                                animator.addUpdateListener(animation -> {
                                    if (animation != null) {
                                        moveX = (int) animation.getAnimatedValue();
                                        mLayoutParams.x = (int) animation.getAnimatedValue();
                                        updateViewLayout();
                                    }
                                });
                                animator.start();
                            }
                            // Returning false for a press of 100ms or less lets the view's own
                            // handling treat it as a tap, so the click listener set in
                            // showFloatWindow can fire.
                            return isMove;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 更新视图
     */
    private void updateViewLayout() {
        // Positions are applied as setX/setY on floatView inside its parent; the window manager is
        // not called.
        if (rootView != null && mLayoutParams != null && mWindowManager != null) {
            try {
                NLog.i("快捷发布", "浮窗：updateViewLayout: " + mLayoutParams.x + " " + mLayoutParams.y);
                binding.floatView.setX(mLayoutParams.x);
                binding.floatView.setY(mLayoutParams.y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dp2px
     *
     * @param context context
     * @param dp      dp
     * @return px
     */
    public static int dp2px(Context context, final float dp) {
        // Rounds to the nearest pixel, e.g. 10dp at density 2.75: 27.5 + 0.5 = 28. With a null
        // context the dp value is returned unchanged.
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        }
        return (int) dp;
    }

    public KeyboardHelper.OnKeyboardListner getKeyBoardListener() {
        return (isShow, keyboardHeight) -> {
            // Stored even when the callback is ignored, so the next showWindowAt starts above the
            // current keyboard.
            this.keyboardHeight = keyboardHeight;
            NLog.e("快捷发布", "onKeyboardListener:==> setKeyboardListener " + isShow + " keyboardHeight " + keyboardHeight);
            if (isStopKeyboardListener)
                return;
            if (isShow) {
                resetFloatViewToKeyboardViewHeight();
            } else {
                resetBottomLocation();
            }
        };
    }

    /**
     * Same spot as showWindowAt's start, e.g. keyboard 300dp at density 3, height 2340: 2340 - 900
     * - 288 = 1152.
     */
    private void resetFloatViewToKeyboardViewHeight() {
        mLayoutParams.y = ScreenUtils.getScreenHeight(BaseActivity.topActivity()) - DensityUtil.dp2px(keyboardHeight) - DensityUtil.dp2px(96);
        mLayoutParams.x = ScreenUtils.getScreenWidth(BaseActivity.topActivity()) - DensityUtil.dp2px(64) - DensityUtil.dp2px(16);
        updateViewLayout();
    }

    public void resetBottomLocation() {
        // Before the first show this does nothing.
        if (mLayoutParams != null) {
            mLayoutParams.x = LiveUtils.getScreenWidth(BaseActivity.topActivity()) - LiveUtils.dip2px(BaseActivity.topActivity(), 64) - LiveUtils.dip2px(BaseActivity.topActivity(), 16);
            // Leaves 96dp plus 160dp below the box's top, e.g. 2340 - 288 - 480 = 1572 at density
            // 3.
            mLayoutParams.y = LiveUtils.getScreenHeight(BaseActivity.topActivity()) - LiveUtils.dip2px(BaseActivity.topActivity(), 96)-LiveUtils.dip2px(BaseActivity.topActivity(), 160);
            NLog.i("快捷发布", "initLocation: 初始化弹窗位置 " + mLayoutParams.x + " " + mLayoutParams.y);
            updateViewLayout();
        }
    }

}
