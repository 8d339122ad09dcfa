/*
 * Watches every activity in the app through lifecycle callbacks and, while a live push is running,
 * hides the floating live window when the user moves to any activity other than
 * PusherLiveRoomActivity. When the pusher room resumes, the stream view is handed back to it. The
 * shared state is currentAct, the activity last seen being created or newly resumed; the stop,
 * destroy and release paths compare against it or clear it. init must be called to register the
 * callbacks. A drag-and-snap touch handler moves a view by writing coordinates into mLayoutParams
 * and applying them with setX and setY.
 */
package com.wg.live.view.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.view.utils.LiveUtils;

public class LiveSmallFloatWindowHelper {
    /**
     * Set for every created activity, and on a resume of a different activity while pushing. Reset
     * to null by release or when that same activity is destroyed.
     */
    private Activity currentAct;
    private LiveSmallFloatWindow floatWindow;
    private ValueAnimator animator;
    private ViewGroup currentParent;
    private ViewGroup floatView;
    private int layoutX;
    private int layoutY;
    /**
     * Used here only as a holder for the x and y of the dragged view; updateViewLayout copies them
     * onto the view.
     */
    private WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();

    /**
     * Lazy holder idiom: the single instance is built on the first call, and class initialisation
     * makes that happen once even if several threads call at the same time.
     */
    public static LiveSmallFloatWindowHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        final static LiveSmallFloatWindowHelper INSTANCE = new LiveSmallFloatWindowHelper();

    }

    /**
     * Each call registers a new callback object with the application, so calling it twice makes
     * every lifecycle event run twice.
     */
    public void init() {
        ActivityLifecycleCallbacksImpl activityLifecycleCallbacks = new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                try {
                    // currentAct is updated for every created activity, pushing or not. The hide
                    // below needs both managers to report pushing, an existing render view, and a
                    // class other than the pusher room.
                    currentAct = activity;
                    //此处判断用户将派发视频时如果是在该页面
                    if (LivePusherManager.getInstance().isPushing() && LivePusherManager.getInstance().getPushRenderView() != null && LiveRoomManager.getInstance().isPushing.get()
                            && !"com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                        //先关闭自由流
                        LiveFloatWindowManager.getInstance(activity).hideFloatWindow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityCreated", e.getMessage());
                }
            }

            // Creates the small window on first use; afterwards it reuses the same instance and
            // just shows it in the given activity.
            private void showSmallWindow(Activity activity) {
                if (floatWindow == null) {
                    floatWindow = LiveSmallFloatWindow.show(activity);
                } else {
                    floatWindow.showWindow(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                try {
                    // Both the pusher manager and the room's atomic flag must report pushing; if
                    // either says no, resuming does nothing here.
                    if (LivePusherManager.getInstance().isPushing() && LiveRoomManager.getInstance().isPushing.get()) {
                        if ("com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                            //此处判断用户将派发视频时如果是在该页面
                            release();
                            // release first hides the floating window and clears currentAct, then
                            // addRenderView puts the stream view back into the pusher room screen.
                            LivePusherManager.getInstance().addRenderView();
                        } else {
                            // Only a switch to a different activity hides the window again;
                            // resuming the activity that is already current leaves it as it is.
                            if (currentAct != activity) {
                                currentAct = activity;
                                //先关闭自由流
                                LiveFloatWindowManager.getInstance(activity).hideFloatWindow();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityResumed", e.getMessage());
                }
            }


            @Override
            public void onActivityStopped(Activity activity) {
                super.onActivityStopped(activity);
                try {
                    // While the app is in the background the window is left alone, so this only
                    // reacts to stops caused by moving between screens inside the app.
                    if (!WgApp.isAppOnBackground()) {
                        if (currentAct == activity && floatWindow != null) {
                            //先关闭自由流
                            LiveFloatWindowManager.getInstance(activity).hideFloatWindow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityStopped", e.getMessage());
                }
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
                super.onActivityDestroyed(activity);
                try {
                    // Leaving the pusher room always releases. For other activities, a destroyed
                    // current activity is forgotten so currentAct holds no dead reference.
                    if ("com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                        //此处判断在派发视频时如果退出该页面
                        release();
                    } else {
                        if (currentAct == activity) {
                            currentAct = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityDestroyed", e.getMessage());
                }
            }
        };
        WgApp.app.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Does nothing when no activity is current; otherwise the hide uses that activity before the
     * reference is dropped.
     */
    private void release() {
        if (currentAct != null) {
            //先关闭自由流
            LiveFloatWindowManager.getInstance(currentAct).hideFloatWindow();
            currentAct = null;
        }
    }


    /**
     * Drag handler: the view follows the finger once it moves more than 2 px, and a press held
     * over 100 ms snaps it to the nearer side edge on release. A null view gets no listener.
     */
    private void setListener(View floatView) {
        if (floatView != null) {
            floatView.setOnTouchListener(new View.OnTouchListener() {
                boolean isMove = false;
                private int moveX, moveY;
                long startTime;
                int startX;
                int startY;
                int finalMoveX;
                int finalMoveY;
                boolean downMove = false;//是否真正拖动


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // getX and getY are relative to the view, so they record where inside
                            // it the finger landed. Moves subtract this offset from the raw screen
                            // position to keep that point under the finger.
                            startX = (int) event.getX();
                            startY = (int) event.getY();
                            startTime = System.currentTimeMillis();
                            isMove = false;
                            downMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE: {

                            if (Math.abs(startX - event.getX()) > 2 || Math.abs(startY - event.getY()) > 2) {
                                downMove = true;
                                mLayoutParams.x = (int) (event.getRawX() - startX);
                                mLayoutParams.y = (int) (event.getRawY() - startY);
                                updateViewLayout(floatView);
                            }
                            return true;
                        }
                        case MotionEvent.ACTION_UP:
                            // Press length, not distance, decides this: any touch held longer than
                            // 100 ms counts as a drag, and its up event is consumed so no click
                            // fires.
                            isMove = (System.currentTimeMillis() - startTime) > 100;
                            if (isMove) { // 点击事件消费，不传递
                                // The view's centre picks the edge. Example: screen 1080, view
                                // 300, x 500 gives 500 + 150 = 650 ≥ 540, so the target is 1080 −
                                // 300 = 780; with x 100 the target would be 0.
                                if (mLayoutParams.x + floatView.getMeasuredWidth() / 2 >= LiveUtils.getScreenWidth(BaseActivity.topActivity()) / 2) {
                                    finalMoveX = LiveUtils.getScreenWidth(BaseActivity.topActivity()) - floatView.getMeasuredWidth();
                                } else {
                                    finalMoveX = 0;
                                }
                                // The duration in ms equals the pixel distance, here |500 − 780| =
                                // 280 ms, so the snap always travels at one pixel per millisecond.
                                animator = ValueAnimator.ofInt(mLayoutParams.x, finalMoveX).setDuration(Math.abs(mLayoutParams.x - finalMoveX));
                                animator.addUpdateListener(animation -> {
                                    if (animation == null) {
                                        return;
                                    }
                                    moveX = (int) animation.getAnimatedValue();
                                    mLayoutParams.x = (int) animation.getAnimatedValue();
                                    updateViewLayout(floatView);
                                });
                                animator.start();

                            }

                            break;
                        default:
                            return false;
                    }
                    // Down returns false. An up after a long press returns true, and an up after a
                    // quick tap returns false so a click can still be handled.
                    return isMove;
                }
            });

        }

    }


    /**
     * Positions the view inside its parent from the stored coordinates; any exception is only
     * printed.
     */
    private void updateViewLayout(View view) {
        if (view == null || mLayoutParams == null) {
            return;
        }
        try {
            view.setX(mLayoutParams.x);
            view.setY(mLayoutParams.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
