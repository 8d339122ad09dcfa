/*
 * Shows live trend notices in a RecyclerView that slides in from the left, takes queued entries
 * one at a time, and slides out five seconds after the last one. addLiveTrend puts entries in a
 * queue. The isExitAnimFinish flag tells a hidden panel from a visible one. When the panel is
 * hidden, a new entry clears the list and starts the enter animation, whose end drains the queue.
 * While the panel is visible, a 200 ms poll and scroll-to-bottom events keep pulling entries.
 * helper() must run first, because it creates the adapter the other methods use.
 */
package com.wg.live.view.model;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.util.DeviceManager;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.wg.live.view.model.bean.ILiveTrendsEntity;
import com.wg.live.view.utils.RecyclerViewScrollHelper;
import com.wg.live.view.view.adapter.BarrageSpacesItemDecoration;
import com.wg.live.view.view.adapter.LiveTrendsItem;
import com.wg.live.view.view.widget.LiveTrendsView;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NoticeMsgHelper {

    public static class Builder {

        private Activity activity;
        private LiveTrendsView mLiveTrendsView;
        private PusherStartLiveRoomViewModel viewModel;


        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder liveTrendsView(LiveTrendsView mLiveTrendsView) {
            this.mLiveTrendsView = mLiveTrendsView;
            return this;
        }

        public NoticeMsgHelper build() {
            return new NoticeMsgHelper(this);
        }

    }

    private NoticeMsgHelper(Builder builder) {
        this.mBuilder = builder;
    }

    private Builder mBuilder;
    /**
     * Pending entries, polled only by addLiveTrendAmin.
     */
    private ConcurrentLinkedQueue<ILiveTrendsEntity> trendsQueue = new ConcurrentLinkedQueue<>();

    /**
     * True while the panel is off-screen: initially, and after the exit animation ends or is
     * cancelled. False from the enter animation until then.
     */
    private boolean isExitAnimFinish = true;
    private WgMultiAdapter<ILiveTrendsEntity> mLiveTrendsAdapter;

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * 添加直播趋势动画
     *
     * @param entity
     */
    public void addLiveTrend(ILiveTrendsEntity entity) {
        // Without a trends view, entries are dropped rather than queued.
        if (null == mBuilder.mLiveTrendsView) {
            return;
        }
        trendsQueue.add(entity);
        if (isExitAnimFinish) {
            // A fresh appearance starts from an empty list, not from the entries shown last time.
            mLiveTrendsAdapter.getData().clear();
            addLiveTrendAmin();
        }
    }

    public void addLiveTrendAmin() {
        if (null == mBuilder.mLiveTrendsView) {
            return;
        }
        // With nothing queued, the method keeps polling instead of animating.
        if (0 == trendsQueue.size()) {
            loopAmin();
            return;
        }
        ILiveTrendsEntity entity = trendsQueue.poll();
        try {
            mLiveTrendsAdapter.getData().add(entity);
            mLiveTrendsAdapter.notifyDataSetChanged();
            // The first entry after the panel was hidden slides it in from minus its width to 0
            // over 500 ms, and the animation's end pulls the next entry. Later entries are
            // scrolled into view instead.
            if (isExitAnimFinish) {
                isExitAnimFinish = false;
                ObjectAnimator enterAnim = ObjectAnimator.ofFloat(mBuilder.mLiveTrendsView, "translationX", -mBuilder.mLiveTrendsView.getWidth(), 0);
                enterAnim.setDuration(500);
                enterAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        addLiveTrendAmin();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                enterAnim.start();
            } else {
                RecyclerViewScrollHelper.scrollToPosition(mBuilder.mLiveTrendsView, mLiveTrendsAdapter.getItemCount());
            }
            // Each shown entry cancels any pending exit, which is re-armed for 5 s only once the
            // queue is empty. So three queued entries leave 5 s after the third is shown.
            if (null != mBuilder.mLiveTrendsView.getHandler()) {
                mBuilder.mLiveTrendsView.getHandler().removeCallbacks(mAlphaAnimRunnable);
            }
            if (0 == trendsQueue.size() && null != mBuilder.mLiveTrendsView.getHandler()) {
                mBuilder.mLiveTrendsView.getHandler().postDelayed(mAlphaAnimRunnable, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable loopAnimRunnable = () -> {
        addLiveTrendAmin();
    };

    /**
     * Polling runs only while the panel is visible and the view is attached (it has a Handler). It
     * stops once the exit animation sets the flag.
     */
    private void loopAmin() {
        if (isExitAnimFinish) {
            return;
        }

        if (null == mBuilder.mLiveTrendsView) {
            return;
        }
        if (null == mBuilder.mLiveTrendsView.getHandler()) {
            return;
        }
        mBuilder.mLiveTrendsView.getHandler().postDelayed(loopAnimRunnable, 200);
    }

    /**
     * 重置直播消息
     */
    public void resetNotice() {
        // Marks the panel hidden so the next addLiveTrend restarts the enter animation, and
        // empties the list.
        release();
        isExitAnimFinish = true;
        mLiveTrendsAdapter.getData().clear();
        mLiveTrendsAdapter.notifyDataSetChanged();
    }

    public void stopNotice() {
        // With the flag false and callbacks removed, polling stays stopped and addLiveTrend only
        // queues entries. Nothing shows until resetNotice or a scroll-to-bottom event calls
        // addLiveTrendAmin.
        isExitAnimFinish = false;
        release();
    }


    /**
     * 退场动画
     */
    private final Runnable mAlphaAnimRunnable = () -> {
        if (null == mBuilder || null == mBuilder.mLiveTrendsView) {
            return;
        }
        // Slides the view from 0 to 12 dp beyond its own width to the left. Ending or cancelling
        // marks the panel hidden, which stops polling and lets the next entry restart the enter
        // animation.
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(mBuilder.mLiveTrendsView, "translationX", 0, -mBuilder.mLiveTrendsView.getWidth() - DeviceManager.dip2px(mBuilder.activity, 12));
        outAnim.setDuration(500);
        outAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isExitAnimFinish = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isExitAnimFinish = true;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        outAnim.start();

    };

    public void helper() {

        // Sets up a vertical list with 4 dp item spacing, backed by an initially empty list.
        if (null != mBuilder.mLiveTrendsView) {
            mBuilder.mLiveTrendsView.addItemDecoration(new BarrageSpacesItemDecoration(DeviceManager.dip2px(mBuilder.activity, 4)));
            ArrayList<ILiveTrendsEntity> datas = new ArrayList<>();
            mLiveTrendsAdapter = WgAdapter.with(mBuilder.mLiveTrendsView)
                    .addProvider(LiveTrendsItem.class)
                    .linear(RecyclerView.VERTICAL)
                    .adapter(datas);
            mBuilder.mLiveTrendsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Reaching the bottom schedules another drain 500 ms later, so scrolling also
                    // pulls queued entries.
                    if (isSlideToBottom(recyclerView)) {
                        mBuilder.mLiveTrendsView.postDelayed(()->{
                            addLiveTrendAmin();
                        },500);

                    }
                }
            });
        }
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // For example, extent 400 plus offset 600 against range 1000 counts as the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public void release() {
        // Needs the trends view to be set. It only removes the pending exit and poll callbacks;
        // animators already running continue.
        if (null != mBuilder.mLiveTrendsView.getHandler()) {
            mBuilder.mLiveTrendsView.getHandler().removeCallbacks(mAlphaAnimRunnable);
            mBuilder.mLiveTrendsView.getHandler().removeCallbacks(loopAnimRunnable);
        }
    }
}
