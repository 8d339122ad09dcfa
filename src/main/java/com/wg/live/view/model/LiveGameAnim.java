/*
 * Drives the on-screen animation for a live game card: an icon pops in, bounces and shrinks aside,
 * and then either a seconds countdown runs or a pulsing start button appears. showGameView is the
 * entry point. It fades out whatever is showing, resets every view property and timer, and then
 * plays the entry sequence, whose listeners start the background rotation and, when time remains,
 * the counter. A java.util.Timer decrements counterTime once per second on its own thread and
 * posts runnable to the main looper, which redraws the text and, at zero, swaps the counter for
 * the start button. Animator fields are kept so that resetAmin and release can cancel them before
 * the next run.
 */
package com.wg.live.view.model;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.app.framework.util.DeviceManager;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LiveGameLayoutBinding;
import com.wg.live.view.utils.CommCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class LiveGameAnim {

    private LiveGameLayoutBinding binding;

    private Activity activity;


    public LiveGameAnim(LiveGameLayoutBinding binding, Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    private RotateAnimation rotateAnimation;
    private ScaleAnimation scaleAnimation;
    private AnimatorSet animationSetEnter;
    private AnimatorSet animatorSetTime;
    private ObjectAnimator alphaStart, alphaDismiss;
    /**
     * Bound to the main looper so that runnable, posted from the timer thread, touches views only
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remaining seconds. It is set by showGameView, decremented by the timer task, and read by
     * runnable and the entry listeners; zero or less means no countdown.
     */
    private int counterTime = 0;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Event type that getGameIcon turns into the icon when the entry animation runs.
     */
    private int type = 0;

    /**
     * Runs on the main thread after each tick. It shows the new value, and once the count reaches
     * zero or below it plays animTime, then stops the timer and shows the start button with its
     * loops started at once (showStart(true)), because animTime has already faded the button in.
     */
    private Runnable runnable = () -> {
        binding.liveGameTime.setText(getCounterStr(counterTime));
        if (counterTime <= 0) {
            animTime(aBoolean -> {
                release();
                showStart(true);
            });
        }
    };


    /**
     * Formats seconds as mm:ss with each part padded to two digits. For example, 125 gives min 2
     * and second 5, so "02:05", and 600 gives "10:00". Minutes are not capped, so 6000 gives
     * "100:00".
     */
    private String getCounterStr(int seconds) {
        int min = seconds / 60;
        int second = seconds - (min * 60);
        String secondStr = String.valueOf(second);
        String minStr = String.valueOf(min);
        return (min < 10 ? "0" + min : minStr) + ":" +
                (second < 10 ? "0" + second : secondStr);
    }


    /**
     * Stops the countdown by cancelling the timer and its task, then drops any runnable already
     * posted but not yet run, so no late tick updates the text after this call.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }


    /**
     * 显示游戏信息
     *
     * @param type        类型
     * @param counterTime 倒计时
     */
    public void showGameView(int type, int counterTime) {
        // Stored before startAmin because the entry animation and its listeners read these fields
        // when they run, which is after any dismiss fade has finished.
        this.type = type;
        this.counterTime = counterTime;
        startAmin(aBoolean -> {
            // The lambda reads the parameter, not the field, so it reflects the value passed in
            // even if the timer has since changed counterTime. Zero means no countdown, so the
            // start button fades in after entry.
            if (counterTime == 0) {
                showStart(false);
            }
        });
    }

    /**
     * 关闭消失动画
     */
    public void closeDismissAnim() {
        // Cancelling a running ObjectAnimator still delivers onAnimationEnd, so the end listener
        // from animDismiss runs now and its callback is invoked.
        if (alphaDismiss != null) {
            alphaDismiss.cancel();
        }
    }

    /**
     * 游戏视图进入动画
     */
    private void startAmin(CommCallBack<Boolean> commCallBack) {
        // The order matters. The old card fades out first (or the callback fires at once if
        // nothing is shown), then all state is reset, and only then does the new entry start, so
        // leftover transforms and timers never overlap the new run.
        animDismiss(aBoolean -> {
            resetAmin(); // 重置动画
            animEnter(commCallBack); // 执行进入动画
        });
    }


    /**
     * 游戏进行动画
     */
    private void animEnter(CommCallBack<Boolean> callBack) {
        //显示图片位置
        binding.liveGameBigIm.setImageResource(getGameIcon(type));
        binding.liveGameBigImRl.setVisibility(View.VISIBLE);
        binding.liveGameBigImBg.setVisibility(View.VISIBLE);
        // Kept in a field so resetAmin can cancel it; the local sets below are the steps it plays
        // in sequence.
        animationSetEnter = new AnimatorSet();

        // Step 1, 100 ms: the icon block fades in and grows from nothing to full size. Its start
        // listener begins the background rotation.
        AnimatorSet animatorSetEnter = new AnimatorSet();
        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleY", 0f, 1f);
        animatorSetEnter.setDuration(100);
        animatorSetEnter.playTogether(scaleAlpha, scaleX, scaleY);

        // Steps 2 to 4, 100 ms each, bounce the block: 1.3 to 1, then 1 to 1.3, then back to 1.
        // Each animator starts from its own fixed value, so step 2 begins by setting the scale to
        // 1.3.
        AnimatorSet animatorSet0 = new AnimatorSet();
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleX", 1.3f, 1f);
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleY", 1.3f, 1f);
        animatorSet0.setDuration(100);
        animatorSet0.playTogether(scaleX0, scaleY0);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleMaxX = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleMaxY = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleY", 1f, 1.3f);
        animatorSet.setDuration(100);
        animatorSet.playTogether(scaleMaxX, scaleMaxY);

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleX", 1.3f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleY", 1.3f, 1f);
        animatorSet2.setDuration(100);
        animatorSet2.playTogether(scaleX1, scaleY1);

        // Step 5, 300 ms: tilts the icon 15 degrees, shrinks the block to 0.67, shifts it 8 dp
        // left and lifts the whole root 16 dp.
        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(binding.liveGameBigIm, "rotation", 0f, 15f);
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleX", 1f, 0.67f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "scaleY", 1f, 0.67f);
        ObjectAnimator rlTranslationX = ObjectAnimator.ofFloat(binding.liveGameBigImRl, "translationX", 0f, -DeviceManager.dip2px(activity, 8f));
        ObjectAnimator rootTranslationY = ObjectAnimator.ofFloat(binding.getRoot(), "translationY", 0f, -DeviceManager.dip2px(activity, 16f));
        animatorSet3.playTogether(rotation1, scaleX2, scaleY2, rlTranslationX, rootTranslationY);
        animatorSet3.setDuration(300);

        // Step 6 fades the counter panel in, using the default ObjectAnimator duration because no
        // duration is set here.
        ObjectAnimator rlAlpha = ObjectAnimator.ofFloat(binding.liveGameRl, "alpha", 0f, 1f);
        rlAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //显示计数器
                if (counterTime > 0) {
                    // This runs only when time remains: the rotating background is stopped and
                    // hidden and the counter starts. With counterTime at zero the panel still
                    // fades, but it stays INVISIBLE from resetAmin, and the start button path runs
                    // from the end callback instead.
                    stopRotateAnim();
                    binding.liveGameBigImBg.setVisibility(View.INVISIBLE);
                    binding.liveGameRl.setVisibility(View.VISIBLE);
                    showCounter();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSetEnter.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //旋转
                startRotateAnim();
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // playSequentially runs the six steps back to back, 700 ms plus the final fade, and the
        // end listener then reports to the caller.
        animationSetEnter.playSequentially(animatorSetEnter, animatorSet0, animatorSet, animatorSet2, animatorSet3, rlAlpha);
        animationSetEnter.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callBack != null) {
                    callBack.result(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animationSetEnter.start();
    }


    /**
     * 旋转動畫
     */
    private void startRotateAnim() {
        // Created once and reused. It spins the background a full turn every 5 seconds at constant
        // speed and repeats without end until stopRotateAnim.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(5000);
        }
        binding.liveGameBigImBg.startAnimation(rotateAnimation);
    }

    /**
     * 取消旋转
     */
    private void stopRotateAnim() {
        // Nothing to cancel if the rotation was never created. clearAnimation also detaches it
        // from the view, removing the transform that fillAfter would otherwise hold.
        if (rotateAnimation == null) {
            return;
        }
        rotateAnimation.cancel();
        binding.liveGameBigImBg.clearAnimation();
    }

    /**
     * 放大動畫
     */
    private void startScaleAnim() {
        if (scaleAnimation == null) {
            // CycleInterpolator(1) maps each 600 ms pass to one sine wave from -1 to 1, so the
            // scale swings from 1 to 1.1, back through 1 to 0.9, and returns to 1, giving a pulse
            // around the centre.
            scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setRepeatCount(-1);
            scaleAnimation.setInterpolator(new CycleInterpolator(1));
            scaleAnimation.setDuration(600);
        }
        binding.liveGameStart.startAnimation(scaleAnimation);
    }

    /**
     * 取消放大
     */
    private void stopScaleAnim() {
        if (scaleAnimation == null) {
            return;
        }
        scaleAnimation.cancel();
        binding.liveGameStart.clearAnimation();
    }


    /**
     * 计时结束执行的开始心跳动画
     */
    private void animThrob(boolean isAll) {
        // When isAll is true the start button has already been faded in by animTime, so the loops
        // start at once. Otherwise the button fades in over 600 ms first and the loops start when
        // that fade ends.
        if (isAll) {
            startRotateAnim();
            startScaleAnim();
            return;
        }
        // Kept in a field so resetAmin can cancel it.
        alphaStart = ObjectAnimator.ofFloat(binding.liveGameStart, "alpha", 0f, 1f);
        alphaStart.setDuration(600);
        alphaStart.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startRotateAnim();
                startScaleAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaStart.start();
    }


    /**
     * Counter-to-button transition. The time block shrinks to nothing while the counter panel
     * fades out, and at the same time the start button and background fade in; the callback runs
     * when all have finished.
     */
    private void animTime(CommCallBack<Boolean> callback) {
        binding.liveGameStart.setVisibility(View.VISIBLE);
        binding.liveGameBigImBg.setVisibility(View.VISIBLE);
        animatorSetTime = new AnimatorSet();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(binding.liveGameTimeLl, "scaleX", 1f, 0f);
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(binding.liveGameTimeLl, "scaleY", 1f, 0f);
        ObjectAnimator scaleAlpha = ObjectAnimator.ofFloat(binding.liveGameRl, "alpha", 1f, 0f);
        animatorSet.playTogether(scaleX0, scaleY0, scaleAlpha);

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator alphaBtn = ObjectAnimator.ofFloat(binding.liveGameStart, "alpha", 0f, 1f);
        ObjectAnimator alphaRoot = ObjectAnimator.ofFloat(binding.liveGameBigImBg, "alpha", 0f, 1f);
        animatorSet2.playTogether(alphaBtn, alphaRoot);
        // setDuration on the outer set is applied to every child animator, so all four take 300
        // ms.
        animatorSetTime.setDuration(300);
        animatorSetTime.playTogether(animatorSet, animatorSet2);
        animatorSetTime.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (callback != null) {
                    callback.result(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSetTime.start();

    }


    /**
     * 执行消失动画
     */
    public void animDismiss(CommCallBack<Boolean> callBack) {
        // If the icon block is not visible there is nothing to fade, so the callback is invoked at
        // once, synchronously.
        if (binding.liveGameBigImRl.getVisibility() != View.VISIBLE) {
            if (callBack != null) {
                callBack.result(true);
            }
            return;
        }
        // Fades the whole root over 600 ms. At the end the icon block is hidden and both loops are
        // stopped before the callback, so a following reset or entry starts from a stopped state.
        // The root stays at alpha 0 until resetAmin restores it.
        alphaDismiss = ObjectAnimator.ofFloat(binding.getRoot(), "alpha", 1f, 0f);
        alphaDismiss.setDuration(600);
        alphaDismiss.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                binding.liveGameBigImRl.setVisibility(View.GONE);
                stopRotateAnim();
                stopScaleAnim();
                if (callBack != null) {
                    callBack.result(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaDismiss.start();
    }


    /**
     * 重置动画
     */
    private void resetAmin() {
        release(); // 关闭计时器
        stopRotateAnim();
        stopScaleAnim();

        // Cancelling any of these while it is running still fires its end listener, so callbacks
        // passed to them can run during this reset.
        if (animationSetEnter != null) {
            animationSetEnter.cancel();
        }
        if (animatorSetTime != null) {
            animatorSetTime.cancel();
        }
        if (alphaStart != null) {
            alphaStart.cancel();
        }
        if (alphaDismiss != null) {
            alphaDismiss.cancel();
        }
        // Animators leave their last values on the views, for example a root translationY of minus
        // 16 dp and an icon block scale of 0.67 after an entry, so every animated property is put
        // back to its rest value here.
        binding.getRoot().setTranslationY(0);
        binding.getRoot().setAlpha(1);
        binding.liveGameRl.setAlpha(1);
        binding.liveGameBigIm.setRotation(0);

        binding.liveGameBigImRl.setScaleX(1);
        binding.liveGameBigImRl.setScaleY(1);
        binding.liveGameBigImRl.setTranslationX(0);
        binding.liveGameBigImRl.setTranslationY(0);
        binding.liveGameTimeLl.setScaleX(1);
        binding.liveGameTimeLl.setScaleY(1);
        binding.liveGameTimeLl.setAlpha(1);

        // Everything starts hidden; animEnter, showCounter and showStart each make visible only
        // what their own stage needs.
        binding.liveGameBigImRl.setVisibility(View.GONE);
        binding.liveGameRl.setVisibility(View.INVISIBLE);
        binding.liveGameTime.setVisibility(View.GONE);
        binding.liveGameStart.setVisibility(View.GONE);
        binding.liveGameTimeLl.setVisibility(View.GONE);
    }


    /**
     * 获取游戏图标
     */
    private int getGameIcon(int eventType) {
        // Maps event types 1, 2, 3 and 8 to their icons; any other value returns 0.
        int type = 0;
        if (eventType == 1) {
            type = R.drawable.icon_live_draw;
        } else if (eventType == 2) {
            type = R.drawable.icon_live_turntable;
        } else if (eventType == 3) {
            type = R.drawable.icon_live_lottery;
        } else if (eventType == 8) {
            type = R.drawable.icon_live_red_package;
        }
        return type;
    }

    /**
     * 显示计数器
     */
    private void showCounter() {
        // Shows the current value at once, because the first timer tick comes only after one
        // second.
        int count = counterTime;
        binding.liveGameTime.setText(getCounterStr(count));
        binding.liveGameTime.setVisibility(View.VISIBLE);
        binding.liveGameTimeLl.setVisibility(View.VISIBLE);
        startLiveTime();
    }


    /**
     * 显示开始抽奖按钮
     */
    private void showStart(boolean isAll) {
        // Hides the counter parts and shows the start button and background; animThrob then
        // decides whether the button fades in first.
        binding.liveGameRl.setVisibility(View.INVISIBLE);
        binding.liveGameTimeLl.setVisibility(View.GONE);
        binding.liveGameStart.setVisibility(View.VISIBLE);
        binding.liveGameBigImBg.setVisibility(View.VISIBLE);
        animThrob(isAll);
    }


    /**
     * 开启计时器
     */
    public void startLiveTime() {
        // Any previous timer and task are cancelled first, so calling this twice never runs two
        // countdowns.
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, first after 1 s and then every 1 s. The decrement
                // happens here and the UI update is posted to the main looper. Starting from 3,
                // the ticks show 00:02, 00:01 and 00:00, and the 00:00 tick starts the transition.
                counterTime--;
                handler.post(runnable);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Full reset: timers, loops and animators are stopped, and every view is returned to its
     * hidden rest state.
     */
    public void destroy() {
        resetAmin();
    }
}
