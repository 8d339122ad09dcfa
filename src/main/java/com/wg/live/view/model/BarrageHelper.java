/*
 * Drives the live-room chat list. A Builder collects the LiveMessageView, view model and click
 * listener, and helper() must then run once to create the backing list, the adapter and the click
 * handlers. After that, addMessage and addMessageList add entries, keep the list near 1000 items
 * by dropping the oldest type-0 entries, and then either scroll to the newest item or show the
 * "more" indicator, depending on the view's scroll state. The adapter stays null until helper()
 * runs.
 */
package com.wg.live.view.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wgadapter.WgAdapter;
import com.elronor.wgadapter.adapter.WgMultiAdapter;
import com.wg.live.view.model.bean.DisplayLiveMessageEntity;
import com.wg.live.view.model.bean.IMessageEntity;
import com.wg.live.view.utils.LiveUtils;
import com.wg.live.view.view.DrawableHelper;
import com.wg.live.view.view.adapter.BarrageSpacesItemDecoration;
import com.wg.live.view.view.adapter.MessageItem;
import com.wg.live.view.view.widget.LiveMessageView;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BarrageHelper {

    public void release() {

    }

    public interface OnCommentClickListener {
        /**
         * isGift is true when the clicked entry has a gift URL; id is the entry's user id, which
         * may be empty for gifts.
         */
        void onCommentClick(String id, IMessageEntity entity, boolean isGift, View view, int position);
    }

    private BarrageHelper(BarrageHelper.Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public BarrageHelper.Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Setters can be called in any order except moreViewBg, which reads the message view and so
     * needs msgRecyclerView first.
     */
    public static class Builder {
        private LiveMessageView mLiveMessageView;

        private BarrageHelper.OnCommentClickListener mCommentClickListener;

        private PusherStartLiveRoomViewModel viewModel;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        /**
         * 弹幕控件
         *
         * @return builder
         */
        public BarrageHelper.Builder msgRecyclerView(LiveMessageView recyclerView) {
            this.mLiveMessageView = recyclerView;
            return this;
        }

        /**
         * Start and end colours are both resId, so the indicator gets a flat colour with 2dp
         * rounded corners.
         */
        public BarrageHelper.Builder moreViewBg(Context context, int resId) {
            DrawableHelper.Builder builder = new DrawableHelper.Builder()
                    .setStartColorRes(resId)
                    .setEndColorRes(resId)
                    .setRadius(BarrageHelper.dip2px(context, 2f));
            builder.builder().setStateListDrawable(mLiveMessageView.getMoreView());
            return this;
        }

        public BarrageHelper build() {
            return new BarrageHelper(this);
        }

        public BarrageHelper.Builder addItemClickListener(BarrageHelper.OnCommentClickListener clickListener) {
            this.mCommentClickListener = clickListener;
            return this;
        }
    }

    private BarrageHelper.Builder mBuilder;
    private WgMultiAdapter<IMessageEntity> mMessageAdapter;
    /**
     * Backing list handed to the adapter in helper(); the click listener and removeTips read it
     * directly by position.
     */
    private List<IMessageEntity> mMessageEntityList;
    /**
     * Soft cap: trimming only removes type-0 entries, so the list can stay above it when too few
     * of those exist.
     */
    private static final int MAX_MESSAGE_CAPACITY = 1000;

    /**
     * 自动滑动到最新的消息
     */
    public void onAutoScroll() {
        //执行滑动的时候，将"new消息"进行隐藏
        mBuilder.mLiveMessageView.updateMoreText(0);
        // The target is the item count read when this runs; the posted calls below run after the
        // current call returns, so entries added since then are counted.
        int dataSize = mMessageAdapter.getItemCount();
        mBuilder.mLiveMessageView.getRecyclerView().smoothScrollToPosition(dataSize);
    }

    /**
     * 添加聊天消息
     */
    public void addMessage(IMessageEntity entity) {
        // Appends at the end; this overload calls the adapter outside any try, so calling it
        // before helper() throws.
        addMessage(entity, mMessageAdapter.getItemCount());
    }

    /**
     * 添加聊天消息
     */
    public void addMessageList(List<IMessageEntity> entityList) {
        if (mBuilder.mLiveMessageView == null) return;
        if (entityList.isEmpty()) return;

        //去掉无效消息
        try {
            // Invalid entries are stripped from the caller's own list; if that list cannot be
            // modified, the exception is printed and the invalid entries are kept.
            Iterator<IMessageEntity> iterator = entityList.iterator();
            while (iterator.hasNext()) {
                IMessageEntity entity = iterator.next();
                if (entity.isInvalid()) {
                    iterator.remove();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            List<IMessageEntity> entities = mMessageAdapter.getData();
            entities.addAll(entityList);

            //超出容量时移除最早的普通消息
            if (entities.size() > MAX_MESSAGE_CAPACITY) {
                int count = entities.size() - MAX_MESSAGE_CAPACITY;
                // Scans from the oldest entry and advances i only when nothing was removed.
                // Example: size 1003 gives count 3, so the first three type-0 entries go, other
                // types stay, and the loop stops early if the scan reaches the end first.
                for (int i = 0, j = 0; count > j && entities.size() > i; ) {
                    if (entities.get(i).getType() == 0) {
                        entities.remove(i);
                        j++;
                    } else {
                        i++;
                    }
                }
            }

            mMessageAdapter.notifyDataSetChanged();
            // Unlike the single-message path, this does not check isStopAutoScroll: the indicator
            // shows only while the user has touched the list and it is not at the bottom;
            // otherwise the scroll is posted.
            if (mBuilder.mLiveMessageView.isTouchStopAdapterNotify() && !mBuilder.mLiveMessageView.isBottom()) {
                mBuilder.mLiveMessageView.showMoreTextView(1);
            } else {
                mBuilder.mLiveMessageView.post(this::onAutoScroll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加聊天消息
     */
    public void addMessage(IMessageEntity entity, int position) {
        if (mBuilder.mLiveMessageView == null) return;
        if (entity.isInvalid()) return;

        try {
            List<IMessageEntity> entities = mMessageAdapter.getData();

            //超出容量时先移除一条普通消息
            if ((entities.size() + 1) > MAX_MESSAGE_CAPACITY) {
                // At capacity at most one type-0 entry is removed, and position is then lowered by
                // one even if none was found or the removed entry came after it.
                int count = 1;
                for (int i = 0; i < entities.size(); i++) {
                    if (entities.get(i).getType() == 0) {
                        entities.remove(i);
                        mMessageAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
                position -= count;
            }

            // Example: with 1000 items and the default position 1000, one removal leaves 999
            // items, position becomes 999, and the new entry goes at the end.
            if(position < 0) position = 0;
            entities.add(position, entity);
            mMessageAdapter.notifyItemInserted(position);

            // A user-set stop on auto-scroll always shows the indicator; otherwise the same
            // touch-and-bottom check as in addMessageList chooses between indicator and scroll.
            if (mBuilder.mLiveMessageView.isStopAutoScroll()) {
                mBuilder.mLiveMessageView.showMoreTextView(1);
            } else if (mBuilder.mLiveMessageView.isTouchStopAdapterNotify() && !mBuilder.mLiveMessageView.isBottom()) {
                mBuilder.mLiveMessageView.showMoreTextView(1);
            } else {
                mBuilder.mLiveMessageView.post(this::onAutoScroll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新消息
     */
    public void messageNotifyDataSetChanged() {
        if (mMessageAdapter == null) return;
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * 更新消息状态
     */
    private void messageNotifyDataSetChanged(int position) {
        if (mMessageAdapter == null) return;
        mMessageAdapter.notifyItemChanged(position);
    }

    /**
     * 更新指定消息的选中状态
     */
    public void updateItemClickState(int position, boolean isSelected) {
        if (mMessageAdapter == null) return;
        // Guards against null data and positions past the end, so a stale position left over after
        // trimming is ignored; only that row is rebound.
        if (mMessageAdapter.getData() == null) return;

        List<IMessageEntity> iMessageEntityList = mMessageAdapter.getData();
        if (position >= iMessageEntityList.size()) return;

        IMessageEntity iMessageEntity = iMessageEntityList.get(position);
        if (iMessageEntity == null) return;

        iMessageEntity.setSelected(isSelected);
        messageNotifyDataSetChanged(position);
    }

    public void helper() {
        if (mBuilder.mLiveMessageView != null) {
            // Created here, so every method that uses the adapter or this list needs helper() to
            // have run with a message view set.
            mMessageEntityList = new ArrayList<>(MAX_MESSAGE_CAPACITY);

            mBuilder.mLiveMessageView.getRecyclerView().addItemDecoration(new BarrageSpacesItemDecoration(LiveUtils.dip2px(mBuilder.mLiveMessageView.getContext(), 4f)));
            MessageItem item = new MessageItem();
            item.setOnItemClickListener((view, position) -> {
                // Any tap on a row stops auto-scroll before the listener is called.
                updateStopAutoScroll(true);

                IMessageEntity iMessageEntity = mMessageEntityList.get(position);
                // Only DisplayLiveMessageEntity rows report clicks; a non-gift row also needs a
                // non-empty user id, while a gift row is reported whatever its user id.
                if (iMessageEntity instanceof DisplayLiveMessageEntity) {
                    DisplayLiveMessageEntity displayLiveMessageEntity = (DisplayLiveMessageEntity) iMessageEntity;
                    String userId = displayLiveMessageEntity.getUserId();

                    if (TextUtils.isEmpty(iMessageEntity.getGiftUrl())) {
                        //不是礼物
                        if (!TextUtils.isEmpty(userId)
                                && mBuilder.mCommentClickListener != null) {

                            mBuilder.mCommentClickListener.onCommentClick(userId
                                    , iMessageEntity
                                    , false
                                    , view
                                    , position);
                        }
                    } else if (mBuilder.mCommentClickListener != null) {
                        //礼物
                        mBuilder.mCommentClickListener.onCommentClick(userId
                                , iMessageEntity
                                , true
                                , view
                                , position);
                    }
                }
            });
            mMessageAdapter = WgAdapter.with(mBuilder.mLiveMessageView.getRecyclerView())
                    .addProvider(item)
                    .viewModel(mBuilder.viewModel)
                    .staggered(1, 1)
                    .adapter(mMessageEntityList);
            mBuilder.mLiveMessageView.getRecyclerView().setAdapter(mMessageAdapter);

            // Tapping the "more" indicator jumps to the newest message and records the click for
            // analytics.
            mBuilder.mLiveMessageView.getMoreView().setOnClickListener(v -> {
                onAutoScroll();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void removeTips() {
        if (mMessageAdapter != null) {
            IMessageEntity removeItem = null;
            // Removes only the first entry with type -1; if there is none, remove(null) removes
            // nothing unless the list holds a null.
            for (IMessageEntity iMessageEntity : mMessageEntityList) {
                if (iMessageEntity.getType() == -1) {
                    removeItem = iMessageEntity;
                    break;
                }
            }
            mMessageEntityList.remove(removeItem);
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否停止自动滚动
     */
    public void updateStopAutoScroll(boolean isStop) {
        mBuilder.mLiveMessageView.setStopAutoScroll(isStop);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
