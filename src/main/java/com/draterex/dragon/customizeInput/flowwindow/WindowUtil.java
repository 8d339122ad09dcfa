/*
 * Singleton that owns one FloatPhone floating view and handles its dragging, edge snapping and tap
 * action. initFloatView, reached through show or showPermissionWindow, builds the view once and
 * attaches the touch and click listeners. A drag moves the view with the finger, with y clamped to
 * the screen. Releasing it animates x to the nearer side through mAnimator. A tap starts
 * TranslucentActivity. updateXY, updateEdge and updateConfigurationChanged use mFloatView without
 * a null check, so they need initFloatView to have run first.
 */
package com.draterex.dragon.customizeInput.flowwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.utils.ViewSizeUtil;

public class WindowUtil {

    /**
     * 悬浮窗实例
     */
    private FloatPhone mFloatView;

    /**
     * 手指按下与抬起时的坐标，用于判断点击与滑动
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;

    /**
     * Stays 0 until initTouchEvent reads the system dimension. It is subtracted from the lowest y
     * a drag may reach.
     */
    private int statusBarHeight = 0;

    /**
     * 手势是否产生了滑动
     */
    private boolean mClick = false;

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 私有化构造方法
     */
    private WindowUtil() {
    }

    /**
     * 单例类工具提供实例化
     *
     * @return 返回WindowUtil
     */
    public static WindowUtil getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily, and
        // the JVM's class-initialisation locking makes that creation thread-safe.
        return SingletonInstance.INSTANCE;
    }

    public void setInputShowFloatView(){
        if (mFloatView != null) {
            mFloatView.setImageShow();
        }
    }

    public void setInputDismissFloatView(){
        if (mFloatView != null) {
            mFloatView.setImageDismiss();
        }
    }

    public void showPermissionWindow(PermissionListener permissionListener){
        // initFloatView builds the view only once, so a listener passed here after the first build
        // is ignored.
        initFloatView(permissionListener);
        mFloatView.init();
    }

    public void updateXY(int x, int y){
        // Requires an earlier initFloatView, since mFloatView is dereferenced directly.
        mFloatView.updateXY(x, y);
    }

    private static class SingletonInstance {
        private static final WindowUtil INSTANCE = new WindowUtil();
    }

    public void initFloatView(PermissionListener permissionListener) {
        // Later calls keep the first FloatPhone and the listener it was built with, and no second
        // set of listeners is added.
        if (mFloatView == null) {
            mFloatView = new FloatPhone(permissionListener);
            //设置window的触摸事件
            initTouchEvent();

            //悬浮窗点击事件，打开输入法选择页面
            mFloatView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DragonApplication.getInstance(), TranslucentActivity.class);
                    // The application Context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DragonApplication.getInstance().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 隐藏悬浮窗，暂时屏蔽悬浮按键
     */
    public void dismiss() {
        if (mFloatView != null) {
            mFloatView.dismiss();
        }
    }

    /**
     * 展示出悬浮窗
     */
    public void show(PermissionListener permissionListener) {
        initFloatView(permissionListener);
        if (mFloatView != null) {
            mFloatView.show();
        }
    }

    private void initTouchEvent(){
        // The slop is the distance in pixels a finger may move and still count as a tap.
        final int mSlop = ViewConfiguration.get(DragonApplication.getInstance()).getScaledTouchSlop();
        int resourceId = DragonApplication.getInstance().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, leaving statusBarHeight at 0.
        if (resourceId > 0) {
            statusBarHeight = DragonApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        mFloatView.getView().setOnTouchListener(new View.OnTouchListener() {
            // These fields live in the listener instance and carry over between events. lastX and
            // lastY keep the previous raw position, so each move applies only its own delta.
            float lastX, lastY;
            int newX, newY;
            float changeX, changeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //按下时记录触摸位置，更新lastX和lastY，取消停靠动画
                    case MotionEvent.ACTION_DOWN:
                        //获取到手指按下时的横坐标downX;纵坐标downY
                        downX = event.getRawX();
                        downY = event.getRawY();
                        //也需要更新此时手指的横坐标lastX;纵坐标 lastY
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        // Stops a running snap animation so it does not fight the new drag for the
                        // x position.
                        cancelAnimator();
                        break;
                    //移动时计算出滑动的位置，更新到移动后的位置
                    case MotionEvent.ACTION_MOVE:
                        changeX = event.getRawX() - lastX;
                        changeY = event.getRawY() - lastY;
                        // Example: the view at y 100 with the finger moving from rawY 500 to 520
                        // gives newY 120.
                        newX = (int) (mFloatView.getX() + changeX);
                        newY = (int) (mFloatView.getY() + changeY);

                        // Only y is clamped here, and x is settled by updateEdge on release.
                        // Example: screen height 1920, view height 120 and status bar 60 cap newY
                        // at 1740.
                        if (newY < 0) {
                            newY = 0;
                        } else if (newY >= ViewSizeUtil.getScreenSize().y - mFloatView.getView().getHeight() - statusBarHeight) {
                            newY = ViewSizeUtil.getScreenSize().y - mFloatView.getView().getHeight() - statusBarHeight;
                        }

                        mFloatView.updateXY(newX, newY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    //抬起时获取到抬起时的落点，更新upX和upY
                    case MotionEvent.ACTION_UP:
                        // mClick below is true once either axis moved past the slop. onTouch
                        // returns it, so after a drag the UP is consumed and the click listener
                        // does not fire, while a tap returns false and reaches the click listener.
                        upX = event.getRawX();
                        upY = event.getRawY();

                        //根据按下和抬起时的坐标，判断手势是否产生滑动
                        mClick = Math.abs(upX - downX) > mSlop
                                || Math.abs(upY - downY) > mSlop;

                        // The snap runs after every release, a tap included.
                        updateEdge();
                        break;
                }
                //根据是否产生滑动来确定返回值
                return mClick;
            }
        });
    }

    /**
     * Reads the current x, chooses the nearer side plus its margin, and animates only x toward it,
     * leaving y unchanged.
     */
    public void updateEdge() {
        final View view = mFloatView.getView();

        /*
         * 悬浮窗最终停靠在左侧还是右侧，
         * 需要根据当前的x坐标(curX)和屏幕的宽度进行计算
         */
        int curX = (int) mFloatView.getX();
        int desX = 0;

        //判断当前的位置(curX坐标)是向左靠还是向右靠
        if (curX * 2 + view.getWidth() > ViewSizeUtil.getScreenSize().x) {
            // Reached when the view's centre lies past half the screen width. Example: screen
            // 1080, width 120 and curX 500 give 1120 > 1080, so desX is 1080 - 120 -
            // mSlideRightMargin.
            desX = ViewSizeUtil.getScreenSize().x - view.getWidth() - mFloatView.mSlideRightMargin;
        } else {
            // A centre exactly at mid-screen also lands here, on the left.
            desX = mFloatView.mSlideLeftMargin;
        }

        //创建属性动画，将悬浮窗以动画形式水平移动到desX的位置
        mAnimator = ObjectAnimator.ofInt(curX, desX);

        // Each frame moves only x through updateX.
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int x = (int)animation.getAnimatedValue();
                mFloatView.updateX(x);
            }
        });
        startAnimator();
    }

    /**
     *悬浮窗移动到边缘的动画器
     */
    private ValueAnimator mAnimator;

    /**
     * 开始执行属性动画
     */
    private void startAnimator() {
        //设置动画时间点的插值器
        mAnimator.setInterpolator(new BounceInterpolator());
        //设置动画监听器
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel also triggers onAnimationEnd, so a cancelled snap is cleared
            // here as well. Nulling the field makes cancelAnimator's check skip it afterwards.
            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束后，移除所有的监听器
                mAnimator.removeAllUpdateListeners();
                mAnimator.removeAllListeners();
                mAnimator = null;
            }
        });
        //设置动画时间，并且开启动画
        mAnimator.setDuration(300).start();
    }

    /**
     * 如果正在执行停靠移动的动画，则取消动画
     */
    private void cancelAnimator() {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    /**
     * 屏幕旋转后得到新的悬浮窗位置
     */
    public void updateConfigurationChanged() {
        //获取旧的屏幕可移动的坐标的范围
        int curX = (int) mFloatView.getX();
        int curY = (int) mFloatView.getY();

        //获取新屏幕悬浮窗可移动的坐标范围
        float mRatioY = ViewSizeUtil.getScreenSize().y * 1.0f;
        // The formulas take the new width as the old height and the new height as the old width,
        // as after a rotation. Example: portrait 1080x1920 turning to landscape 1920x1080 with
        // curY 960 gives newY = 960 / 1920 * 1080 = 540.
        float mRatioX = ViewSizeUtil.getScreenSize().x * 1.0f;

        //计算要放置的悬浮窗Y坐标
        int newY = (int)((curY * 1.0f / mRatioX) * mRatioY);

        //计算放置悬浮窗的X坐标
        int newX = (int)((curX * 1.0f / mRatioY) * mRatioX);
        // Continuing the example, curX 900 gives 900 / 1080 * 1920 = 1600, which exceeds 960, so
        // the view docks on the right edge.
        if (newX > ViewSizeUtil.getScreenSize().x / 2) {
            newX = ViewSizeUtil.getScreenSize().x - mFloatView.getView().getWidth() - mFloatView.mSlideRightMargin;
        } else {
            newX = mFloatView.mSlideLeftMargin;
        }

        //更新悬浮窗可停靠的坐标
        mFloatView.updateXY(newX, newY);
    }
}
