/*
 * Builds and moves a small in-app preview of the live push stream while a broadcast runs and the
 * user is on screens other than PusherLiveRoomActivity. When an activity is created, its decor
 * view gets an inflated FloatLiveViewBinding holding the push render view, added after 100 ms. A
 * resumed older activity moves the render view into its own float_view, and returning to the
 * pusher room detaches it for LivePusherManager. A view can have only one parent, so floatView is
 * emptied before each reattach. init must run to register the callbacks. Once registerObserver is
 * called, a LIVE_PAUSE_TIME_END event strips the preview from every tracked activity.
 */
package com.wg.live.view.view.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.framework.log.NLog;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.wgcommon.ActivityLifecycleCallbacksImpl;
import com.elronor.wgcommon.WgApp;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.view.R;
import com.wg.live.view.databinding.FloatLiveViewBinding;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.activity.PusherLiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveSmallFloatWindowManager {
    /**
     * The activity holding the preview now. It is set for every created activity and on a resume
     * of a different one while pushing, and cleared by release, by the destroy of that activity
     * and by onCloseWindow.
     */
    private Activity currentAct;
    private ValueAnimator animator;
    /**
     * Container inside the current preview that holds the render view; rootView is the inflated
     * layout root that gets added to a decor view.
     */
    private ViewGroup floatView;
    private View rootView;
    private int layoutX;
    private int layoutY;
    /**
     * The callback built by init. The list below records the callbacks actually registered, so
     * registerLifecycle can unregister earlier ones first.
     */
    private ActivityLifecycleCallbacksImpl activityLifecycleCallbacks;
    private List<ActivityLifecycleCallbacksImpl> activityLifecycleCallbacksList = new ArrayList<>();
    /**
     * Used only as a holder for the last drag position, which updateViewLayout copies onto the
     * preview.
     */
    private WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
    /**
     * Every activity created and not yet destroyed, with no duplicates; onCloseWindow walks it to
     * strip the preview.
     */
    private List<Activity> activities = new ArrayList<>();

    public static LiveSmallFloatWindowManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        final static LiveSmallFloatWindowManager INSTANCE = new LiveSmallFloatWindowManager();

    }

    private LiveSmallFloatWindowManager() {
    }

    /**
     * Each call builds a new callback object. registerLifecycle then drops the previously
     * registered one, so repeated calls still leave a single registration.
     */
    public void init() {
        activityLifecycleCallbacks = new ActivityLifecycleCallbacksImpl() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                try {
                    //此处判断用户将派发视频时如果是在该页面
                    if (LivePusherManager.getInstance().isPushing() && LivePusherManager.getInstance().getPushRenderView() != null && LiveRoomManager.getInstance().isPushing.get()
                            && !"com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                        // The render view is taken out of its previous place before it is put into
                        // this activity's preview.
                        LivePusherManager.getInstance().removeRenderView();
                        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                        // Posted 100 ms later on the decor view, so everything inside runs after
                        // creation, once the activity has set up its content.
                        decorView.postDelayed(() -> {
                            if (null != LivePusherManager.getInstance().getPushRenderView()) {
                                LivePusherManager.getInstance().getPushRenderView().setOnTouchListener(null);
                            }
                            FloatLiveViewBinding binding = FloatLiveViewBinding.inflate(LayoutInflater.from(activity));
                            // If this decor view already holds the current preview root, nothing
                            // more is added, so no second copy appears.
                            if (null != rootView && decorView.indexOfChild(rootView) != -1) {
                                return;
                            }
                            // Emptying the previous container detaches the render view, which
                            // addView below needs because a view can have only one parent.
                            if (null != floatView) {
                                floatView.removeAllViews();
                            }
                            floatView = binding.floatView;
                            rootView = binding.getRoot();
                            int navigationBarHeight = CommonUtils.getNavigationBarHeight(activity);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.floatView.getLayoutParams();
                            int dip2px = CommonUtils.dip2px(activity, 16);
                            // 16 dp on the left, top and right. The bottom keeps 62 dp plus the
                            // navigation bar height clear of the screen edge.
                            layoutParams.setMargins(dip2px, dip2px, dip2px, navigationBarHeight + CommonUtils.dip2px(activity, 62));
                            binding.floatView.setLayoutParams(layoutParams);
                            binding.floatView.addView(LivePusherManager.getInstance()
                                    .getPushRenderView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                            // A saved drag position is applied only when both coordinates are
                            // nonzero and no activity is current when this delayed task runs; a
                            // position with x 0 or y 0 counts as none.
                            if (mLayoutParams != null && mLayoutParams.x != 0&&mLayoutParams.y != 0&&currentAct == null) {
                                updateViewLayout(binding.floatView);
                            }
                            decorView.addView(binding.getRoot());
                            // Tapping the preview opens the pusher room and finishes the activity
                            // that was showing it.
                            binding.floatView.setOnClickListener(v -> {
                                activity.startActivity(new Intent(activity, PusherLiveRoomActivity.class));
                                activity.finish();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            setListener(binding.floatView);
                        }, 100);
                    }
                    // Runs at creation, before the delayed task, for every activity whether
                    // pushing or not.
                    currentAct = activity;
                    if (!activities.contains(activity)){
                        activities.add(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityCreated", e.getMessage());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);
                try {
                    // 显示小窗口
                    if (LivePusherManager.getInstance().isPushing() && LiveRoomManager.getInstance().isPushing.get()) {
                        if ("com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                            //此处判断用户将派发视频时如果是在该页面
                            release();
                            // release empties the preview container and drops all references,
                            // leaving the render view free for addRenderView to place back in the
                            // pusher room.
                            LivePusherManager.getInstance().addRenderView();
                        } else {
                            // A freshly created activity is already currentAct, so this branch
                            // runs when an earlier activity comes back to the front. That activity
                            // then takes the render view into its own float_view, found by id in
                            // its view tree.
                            if (currentAct != activity) {
                                if (null != floatView) {
                                    floatView.removeAllViews();
                                }
                                currentAct = activity;
                                ViewGroup floatView = activity.findViewById(R.id.float_view);
                                // Here the saved position is applied whenever both coordinates are
                                // nonzero, with no currentAct check.
                                if (mLayoutParams != null && mLayoutParams.x != 0&&mLayoutParams.y != 0) {
                                    updateViewLayout(floatView);
                                }
                                // The field now points at this activity's container, or null if it
                                // has none. The render view is moved in only after the container
                                // is cleared.
                                LiveSmallFloatWindowManager.this.floatView = floatView;
                                if (floatView != null) {
                                    floatView.removeAllViews();
                                    floatView.addView(LivePusherManager.getInstance()
                                            .getPushRenderView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                }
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
                    // Only stops while the app stays in the foreground matter; when the app goes
                    // to the background the preview is kept.
                    if (!WgApp.isAppOnBackground()) {
                        // When the current activity stops, its preview root is removed from its
                        // decor view, and the container is emptied and hidden.
                        if (currentAct == activity && floatView != null) {
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            if (null!=rootView && decorView.indexOfChild(rootView) != -1 ) {
                                decorView.removeView(rootView);
                            }
                            floatView.removeAllViews();
                            floatView.setVisibility(View.GONE);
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
                    // Leaving the pusher room releases everything. For other activities, only the
                    // current one has its preview root removed and currentAct cleared.
                    if ("com.wg.live.view.view.activity.PusherLiveRoomActivity".equals(activity.getLocalClassName())) {
                        //此处判断在派发视频时如果退出该页面
                        release();
                    } else {
                        if (currentAct == activity) {
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            if (null!=rootView && decorView.indexOfChild(rootView) != -1 ) {
                                decorView.removeView(rootView);
                            }
                            currentAct = null;
                        }
                    }
                    // Removal from activities happens for every destroyed activity, whichever
                    // branch ran.
                    activities.remove(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveLogManager.e().traceCommonLog("LiveSmallFloatWindow onActivityDestroyed", e.getMessage());
                }
            }
        };
        registerLifecycle();
        NLog.e("快捷发布", "init: registerLifecycle: LiveSmallFloatWindowManager");
    }

    /**
     * Unregisters every callback recorded in the list and then clears it; with an empty list
     * nothing happens.
     */
    public void unRegisterLifecycle() {
        if (activityLifecycleCallbacksList != null && activityLifecycleCallbacksList.size() > 0) {
            for (ActivityLifecycleCallbacksImpl callbacks : activityLifecycleCallbacksList) {
                if (callbacks != null) {
                    //如果有生命周期则先全部取消
                    WgApp.app.getApp().unregisterActivityLifecycleCallbacks(callbacks);
                    NLog.e("快捷发布", "unRegisterLifecycle: LiveSmallFloatWindowManager ");
                }
            }
            activityLifecycleCallbacksList.clear();
        }
    }

    /**
     * Unregisters first, then registers the callback built by init and records it. Before init the
     * callback is null and nothing is registered.
     */
    public void registerLifecycle() {
        //先取消再注册
        unRegisterLifecycle();
        if (activityLifecycleCallbacksList != null && activityLifecycleCallbacksList.size() > 0) {
            return;
        }
        if (activityLifecycleCallbacks != null) {
            if (activityLifecycleCallbacksList != null) {
                activityLifecycleCallbacksList.add(activityLifecycleCallbacks);
            } else {
                return;
            }
            WgApp.app.getApp().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            NLog.e("快捷发布", "registerLifecycle: LiveSmallFloatWindowManager ");
        }
    }
    /**
     * Reached through WgBus for the LIVE_PAUSE_TIME_END event after registerObserver. It removes
     * the preview root from each tracked activity's decor view and forgets the current activity.
     * The floatView and rootView fields keep their values.
     */
    @EventObserver(event = "LIVE_PAUSE_TIME_END")
    public void onCloseWindow(){
        if (!activities.isEmpty()){
            for (Activity activity : activities){
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                if (null!=rootView && decorView.indexOfChild(rootView) != -1){
                    decorView.removeView(rootView);
                }
            }
            currentAct = null;
        }
    }

    /**
     * Pair these calls so this instance is subscribed to WgBus and later dropped from it.
     */
    public void unRegisterObserver(){
        WgBus.unRegisterObserver(this);
    }
    public void registerObserver(){
        WgBus.registerObserver(this);
    }
    /**
     * Clears the current activity and empties the container so the render view has no parent, then
     * drops both view references. A later create or resume builds or finds them again.
     */
    private void release() {
        if (currentAct != null) {
            currentAct = null;
        }
        if (floatView != null) {
            floatView.removeAllViews();
        }
        rootView = null;
        floatView = null;
    }


    /**
     * Same drag-and-snap handling as the helper, but the vertical position is clamped to the
     * screen and the horizontal snap leaves a 16 dp gap from the edge.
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
                                //底部边界
                                if (mLayoutParams.y + floatView.getMeasuredHeight()/2 >= LiveUtils.getScreenHeight(BaseActivity.topActivity())) {
                                    mLayoutParams.y = LiveUtils.getScreenHeight(BaseActivity.topActivity()) - floatView.getMeasuredHeight();
                                }

                                //顶部边界
                                if (mLayoutParams.y  - LiveUtils.getStatusBarHeight(BaseActivity.topActivity()) <= 0) {
                                    mLayoutParams.y = LiveUtils.getStatusBarHeight(BaseActivity.topActivity());
                                }

                                updateViewLayout(floatView);
                            }
                            return true;
                        }
                        case MotionEvent.ACTION_UP:
                            isMove = (System.currentTimeMillis() - startTime) > 100;
                            if (isMove) { // 点击事件消费，不传递
                                // The centre picks the edge, with a 16 dp gap. Example: width
                                // 1080, view 300, 16 dp = 48 px, x 600 gives 750 ≥ 540, so the
                                // target is 1080 − 300 − 48 = 732; a smaller x would go to 48.
                                if (mLayoutParams.x + floatView.getMeasuredWidth() / 2 >= LiveUtils.getScreenWidth(BaseActivity.topActivity()) / 2) {
                                    finalMoveX = LiveUtils.getScreenWidth(BaseActivity.topActivity()) - floatView.getMeasuredWidth()-LiveUtils.dip2px(BaseActivity.topActivity(),16);
                                } else {
                                    finalMoveX = LiveUtils.dip2px(BaseActivity.topActivity(),16);
                                }
                                // The duration in ms equals the pixel distance, here |600 − 732| =
                                // 132 ms.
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
                    // Down returns false, so the view's own click handling, set up with the
                    // preview, takes the gesture and later events still reach this listener. An up
                    // after a press over 100 ms returns true, which suppresses the click.
                    return isMove;
                }
            });

        }

    }


    /**
     * Positions the view inside its parent from the stored drag coordinates; a null view is
     * ignored and any exception is only printed.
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
