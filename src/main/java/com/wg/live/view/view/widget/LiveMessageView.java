/*
 * Wraps the live chat list together with a new-message badge and keeps the two in step with the
 * user's scrolling. Touching the list marks a manual pause, and lifting the finger while the list
 * is at the bottom hides the badge. Callers report arriving items through showMoreTextView, which
 * grows the unread count while the list is scrolled up. A scroll listener clears the
 * stop-auto-scroll flag when the list reaches its end, and callers read both flags through their
 * getters.
 */
package com.wg.live.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.framework.util.DeviceManager;
import com.wg.live.view.R;

import java.text.MessageFormat;

public class LiveMessageView extends RelativeLayout {

    /**
     * 最大显示数量
     */
    private static final int MAX_SHOW_COUNT = 100;

    private View msgRecyclerViewLl;
    private RecyclerView mRecyclerView;
    private View mMoreView;
    private TextView mMoreTextView;
    private View mEnterRoomLayout;
    private TextView mEnterRoomTextView;
    private int mMoreCount;
    private boolean isTouchStopAdapterNotify = false;
    /**
     * -1 means no touch is in progress; ACTION_DOWN stores a position here.
     */
    private int mLastFirstMsgIndex = -1;
    private boolean stopAutoScroll = false;


    public LiveMessageView(Context context) {
        super(context);
        init(context);
    }

    public LiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, then added at the end of init with full width and wrapped
        // height.
        View view = View.inflate(context, R.layout.view_live_message, null);
        msgRecyclerViewLl = view.findViewById(R.id.msgRecyclerViewLl);
        mRecyclerView = view.findViewById(R.id.msgRecyclerView);
        mMoreView = view.findViewById(R.id.moreMsgLayout);
        mMoreTextView = view.findViewById(R.id.moreMsgCountTextView);
        mEnterRoomLayout = view.findViewById(R.id.enterRoomMsgLayout);
        mEnterRoomTextView = view.findViewById(R.id.enterRoomMsgTextView);
        mRecyclerView.setVerticalFadingEdgeEnabled(true);
        mRecyclerView.setFadingEdgeLength(DeviceManager.dip2px(context, 24));
        // Returns false, so the RecyclerView still gets every event and scrolls normally.
        mRecyclerView.setOnTouchListener((v, event) -> {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isTouchStopAdapterNotify = true;
                    mLastFirstMsgIndex = getFirstVisibleItemPosition();
                }
                break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    if (mRecyclerView.getAdapter() != null) {
                        // Lifting the finger at the bottom means everything has been seen, so the
                        // unread count and badge are reset; isTouchStopAdapterNotify stays true
                        // here.
                        if (isBottom()) {
                            mMoreCount = 0;
                            mMoreView.setVisibility(View.GONE);
                        }
                    }
                    mLastFirstMsgIndex = -1;
                }
                break;
            }
            return false;
        });

        // 添加滑动监听，获取流水滑动到底部的监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (isSlideToBottom(recyclerView)) {
                    // Reaching the end lets callers resume automatic scrolling.
                    LiveMessageView.this.setStopAutoScroll(false);
                }
            }
        });

        addView(view,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list is at the bottom when visible extent plus offset reaches the range; e.g. extent
        // 500 plus offset 1500 against a range of 2000 is true, against 2100 it is false.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * 暂停滑动时，手指抬起刷新指已读
     *
     * @return
     */
    private int getReadMsgCount() {
        // Compares getFirstVisibleItemPosition with the value stored on touch down or by the
        // previous call; e.g. stored 5 and now 8 gives 3 and stores 8. A smaller position, or a
        // stored -1, gives 0.
        int curFirstMsgIndex = getFirstVisibleItemPosition();
        int readMsgCount = 0;
        if (mLastFirstMsgIndex >= 0 && curFirstMsgIndex > mLastFirstMsgIndex) {
            readMsgCount = curFirstMsgIndex - mLastFirstMsgIndex;
            mLastFirstMsgIndex = curFirstMsgIndex;
        }
        return readMsgCount;
    }

    public boolean isTouchStopAdapterNotify() {
        return isTouchStopAdapterNotify;
    }

    public boolean isStopAutoScroll() {
        return stopAutoScroll;
    }

    public void setStopAutoScroll(boolean stopAutoScroll) {
        this.stopAutoScroll = stopAutoScroll;
    }

    public void updateMoreText(int count) {
        // At the bottom no badge is wanted, so any count is dropped; only showMoreTextView makes
        // the badge visible.
        if (count <= 0 || isBottom()) {
            mMoreCount = 0;
            mMoreView.setVisibility(GONE);
            return;
        }

        if (mMoreTextView != null) {
            String countStr;
            // Counts from MAX_SHOW_COUNT upward show as 99+; e.g. 99 shows 99 and 100 shows 99+.
            if (count < MAX_SHOW_COUNT) {
                countStr = String.valueOf(count);
            } else {
                countStr = "99+";
            }
            mMoreTextView.setText(MessageFormat.format("{0} 条新消息", countStr));
        }
        mMoreCount = count;
    }

    public int getFirstVisibleItemPosition() {
        int position = 0;
        // The layout manager must be a StaggeredGridLayoutManager or this cast throws. The
        // one-element array assumes a single span, and all three position getters return that
        // span's last visible position, or 0 without a layout manager.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int[] into = new int[1];
            layoutManager.findLastVisibleItemPositions(into);
            position = into[0];
        }
        return position;
    }

    /**
     * 返回可视区域最后名称的position值
     *
     * @return
     */
    public int findLastVisibleItemPosition() {
        int position = 0;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int[] into = new int[1];
            layoutManager.findLastVisibleItemPositions(into);
            position = into[0];
        }
        return position;
    }

    /**
     * 返回可视区域最后一个名称的position值
     *
     * @return
     */
    public int getLastVisibleItemPosition() {
        int position = 0;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            int[] into = new int[1];
            layoutManager.findLastVisibleItemPositions(into);
            position = into[0];
        }
        return position;
    }

    public View getMoreView() {
        return mMoreView;
    }

    /**
     * While scrolled up, adds itemCount arriving messages to the running total; e.g. a total of 3
     * plus 2 shows 5 条新消息. At the bottom it instead resets the count and ends the touch pause.
     */
    public void showMoreTextView(int itemCount) {
        if (isBottom()) {
            mMoreCount = 0;
            mMoreView.setVisibility(GONE);
            isTouchStopAdapterNotify = false;
        } else {
            mMoreView.setVisibility(VISIBLE);
            mMoreCount += itemCount;
            updateMoreText(mMoreCount);
        }
    }

    public View getMsgRecyclerViewLl() {
        return msgRecyclerViewLl;
    }

    public boolean isBottom() {
        // True when the list can no longer scroll down; direction 1 means downward.
        return !mRecyclerView.canScrollVertically(1);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setMoreCount(int moreCount) {
        mMoreCount = moreCount;
    }

    public TextView getEnterRoomTextView() {
        return mEnterRoomTextView;
    }

    public View getEnterRoomLayout() {
        return mEnterRoomLayout;
    }

}
