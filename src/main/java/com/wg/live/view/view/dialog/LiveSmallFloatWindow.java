/*
 * Shows the pusher's camera preview as a small draggable PopupWindow over the activity content. On
 * construction, the manager's shared render view loses its touch listener and is re-parented into
 * floatView, and dismissing the window empties that container again. The touch listener moves
 * floatView inside the popup through setX/setY, using offsets kept in mLayoutParams, and on
 * release it animates the view to the nearer horizontal screen edge. A quick tap instead reopens
 * PusherLiveRoomActivity and finishes the current activity.
 */
package com.wg.live.view.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.foundation.service.NodeConfig;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.view.R;
import com.wg.live.view.databinding.FloatLiveViewBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.activity.PusherLiveRoomActivity;

public class LiveSmallFloatWindow extends PopupWindow {

    /**
     * Serves only as a holder for the x/y offsets that updateViewLayout applies with setX/setY. It
     * is never handed to a WindowManager.
     */
    private WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    public LiveSmallFloatWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        FloatLiveViewBinding binding = FloatLiveViewBinding.inflate(LayoutInflater.from(context));
        LivePusherManager.getInstance().removeRenderView();
        if (LivePusherManager.getInstance().getPushRenderView() != null){
            LivePusherManager.getInstance().getPushRenderView().setOnTouchListener(null);
        }
        binding.floatView.removeAllViews();
        // Requires getPushRenderView to return a non-null view here, since it is added
        // unconditionally.
        binding.floatView.addView(
                LivePusherManager.getInstance().getPushRenderView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        updateViewLayout(binding.floatView);
        binding.floatView.setOnClickListener(v -> {
            // The context must be an Activity for the cast below. The current screen is finished
            // once the room activity is started.
            context.startActivity(new Intent(context, PusherLiveRoomActivity.class));
            ((Activity)context).finish();
        });
        setListener( binding.floatView);

        setContentView(binding.getRoot());
        setBackgroundDrawable(context.getResources().getDrawable(R.color.trans));
        setOutsideTouchable(false);
        // Emptying the container on dismiss releases the shared render view so another screen can
        // attach it.
        setOnDismissListener(binding.floatView::removeAllViews);
    }

    public static LiveSmallFloatWindow show(Activity activity){
         LiveSmallFloatWindow window = new LiveSmallFloatWindow(activity);
         window.showWindow(activity);
         return window;
    }

    public void showWindow(Activity activity){
        ViewGroup mContentView = activity.findViewById(android.R.id.content);
        // Showing is delayed 500 ms. With the NodeConfig flag on, the window is not shown if the
        // activity is finishing or destroyed, and any exception is caught and printed.
        mContentView.postDelayed(() -> {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                try {
                    if (activity != null && !activity.isFinishing()) {
                        if (!activity.isDestroyed()) {        
                            showAtLocation(mContentView, Gravity.TOP, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showAtLocation(mContentView, Gravity.TOP, 0, 0);
            }
        },500);
    }

    private void setListener(View floatView) {
        if (floatView == null){
            return;
        }
        floatView.setOnTouchListener(new View.OnTouchListener() {
            int startX;
            int startY;
            boolean isMove;
            boolean downMove = false;
            int finalMoveX;
            int finalMoveY;
            private int moveX;
            private int moveY;
            private ValueAnimator animator;
            long startTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // getX/getY are relative to floatView, so startX/startY record where
                        // inside the view the finger landed.
                        startX = (int) event.getX();
                        startY = (int) event.getY();
                        startTime = System.currentTimeMillis();
                        isMove = false;
                        downMove = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement over 2px on either axis drags the view. For example, a touch
                        // 10px into the view at rawX 300 puts the view's left edge at x=290.
                        if (Math.abs(startX - event.getX()) > 2 || Math.abs(startY - event.getY()) > 2) {
                            downMove = true;
                            // 更新浮动窗口位置参数
                            mLayoutParams.x = (int) (event.getRawX() - startX);
                            mLayoutParams.y = (int) (event.getRawY() - startY);
                            updateViewLayout(floatView);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A drag is judged by press time, not distance. If released within 100 ms
                        // this returns false, so the view's own click handling receives UP and the
                        // tap listener fires. A longer press, even without movement, snaps instead
                        // of clicking.
                        isMove = System.currentTimeMillis() - startTime > 100;
                        if (isMove) {
                            finalMoveX = 0;
                            // Snapping compares the view's centre with the screen's centre. On a
                            // 1080px screen with a 300px view, x=500 gives 650 >= 540 and snaps to
                            // 780, while x=100 gives 250 and snaps to 0.
                            if (mLayoutParams.x+floatView.getMeasuredWidth()/2 >= LiveUtils.getScreenWidth(BaseActivity.topActivity())/2) {//在屏幕左边就往左靠，在屏幕右边就往右靠
                                finalMoveX = LiveUtils.getScreenWidth(BaseActivity.topActivity())-floatView.getMeasuredWidth();
                            }

                            // The duration in ms equals the pixel distance, so moving from 500 to
                            // 780 takes 280 ms.
                            animator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                            animator.addUpdateListener(animation -> {
                                if (animation != null) {
                                    moveX = (Integer) animation.getAnimatedValue();
                                    mLayoutParams.x = (Integer) animation.getAnimatedValue();
                                    updateViewLayout(floatView);
                                }
                            });
                            animator.start();
                        }
                        return isMove;
                }
                return false;
            }
        });
    }

    /**
     * Applies the stored offsets by moving floatView within the popup's content rather than moving
     * the popup window itself.
     */
    private void updateViewLayout(View floatView) {
        if (floatView != null && mLayoutParams != null){
            try {
                floatView.setX(mLayoutParams.x);
                floatView.setY(mLayoutParams.y);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private ViewGroup currentParent;
    private Activity currentAct;
    private int layoutX,layoutY;
    private ViewGroup floatView;

    /**
     * With the NodeConfig flag on, an exception from the platform dismiss is caught and printed
     * instead of propagating.
     */
    @Override
    public void dismiss() {
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                super.dismiss();
            } catch (Exception e) {
               e.printStackTrace();
            }
        } else {
            super.dismiss();
        }

    }
}
