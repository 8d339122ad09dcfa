/*
 * Applies the result of toggling a post's star flag (isTop). On success it flips the flag and
 * takes the server's time stamp. If the current sort puts starred posts on top, it moves the post
 * within both mDatas and tempDatas and tells the adapter which rows moved; otherwise it only
 * redraws the row and shows a toast. Adapter positions are always the data position plus
 * getHeaderLayoutCount(). When NodeConfig.crashFixVersion1() is set, any failure while notifying
 * falls back to a full refresh on a HomeFragmentAdapter.
 */
package com.draterex.dragon.activity.fragment;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draterex.dragon.adapter.HomeFragmentAdapter;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.service.NodeConfig;

class StarToggleCallback implements BaseResponseCallback {

    final GoodsListBean item;
    final int position;
    final BaseQuickAdapter adapter;
    final HomePageFragment fragment;

    StarToggleCallback(HomePageFragment fragment, GoodsListBean bean, int i, BaseQuickAdapter adapter) {
        this.fragment = fragment;
        item = bean;
        position = i;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(String data) {
        CommonProgressDialog.hideProgressDialog();
        // Math.abs(isTop - 1) turns 0 into 1 and 1 into 0; any other value v becomes |v - 1|, so 2
        // becomes 1.
        int isTop = item.getIsTop();
        isTop = Math.abs(isTop - 1);
        item.setIsTop(isTop);
        // A non-empty response is taken as the new time stamp and must be decimal text for
        // Long.valueOf.
        if (!TextUtils.isEmpty(data)) {
            item.setTime_stamp(Long.valueOf(data));
        }
        //有置顶排序下
        if (fragment.mActivityDelegate.needShowTop(fragment, fragment.mCurSort)) {
            // Starring moves the post to index 0. With one header and position 3, adapter row 4
            // moves to row 1, rows 1 and 2 are redrawn, and row 5 is redrawn if the list reaches
            // it.
            if (isTop == 1) {//置顶
                fragment.mDatas.remove(position);
                fragment.mDatas.add(0, item);
                // A failure updating tempDatas is logged without stopping the adapter
                // notifications below.
                try {
                    fragment.tempDatas.remove(position);
                    fragment.tempDatas.add(0, item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (NodeConfig.crashFixVersion1()) {
                    try {
                        adapter.notifyItemMoved(position + adapter.getHeaderLayoutCount(), adapter.getHeaderLayoutCount());
                        adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount(), 2);
                        if(position + adapter.getHeaderLayoutCount() + 1 < fragment.mDatas.size() + adapter.getHeaderLayoutCount()){
                            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount() + 1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if(adapter instanceof HomeFragmentAdapter){
                            HomeFragmentAdapter homeFragmentAdapter = (HomeFragmentAdapter)adapter;
                            homeFragmentAdapter.setNotifyDataSetChanged();
                        }
                    }
                }else{
                    adapter.notifyItemMoved(position + adapter.getHeaderLayoutCount(), adapter.getHeaderLayoutCount());
                    adapter.notifyItemRangeChanged(adapter.getHeaderLayoutCount(), 2);
                    if (position + adapter.getHeaderLayoutCount() + 1 < fragment.mDatas.size() + adapter.getHeaderLayoutCount()) {
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount() + 1);
                    }
                }
            } else {//取消置顶
                fragment.mDatas.remove(position);
                // The destination index comes from mDataHelper using the post's time stamp. It is
                // computed after the post has been removed from mDatas and is then used for both
                // lists.
                int cancelTopDestinationPos = fragment.mDataHelper.getCancelTopDestinationPos(item.getTime_stamp());
                fragment.mDatas.add(cancelTopDestinationPos, item);
                try {
                    fragment.tempDatas.remove(position);
                    fragment.tempDatas.add(cancelTopDestinationPos, item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (NodeConfig.crashFixVersion1()) {
                    try {
                        // With one header, position 0 and destination 4, row 1 moves to row 5.
                        // Rows 1 and 2 are then redrawn, row 5 is redrawn, and row 6 is redrawn
                        // when the list holds that many rows.
                        adapter.notifyItemMoved(position + adapter.getHeaderLayoutCount(), adapter.getHeaderLayoutCount() + cancelTopDestinationPos);
                        adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), 2);
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + cancelTopDestinationPos);
                        if (adapter.getHeaderLayoutCount() + cancelTopDestinationPos + 1 < fragment.mDatas.size() + adapter.getHeaderLayoutCount()) {
                            adapter.notifyItemChanged(cancelTopDestinationPos + adapter.getHeaderLayoutCount() + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (adapter instanceof HomeFragmentAdapter) {
                            HomeFragmentAdapter homeFragmentAdapter = (HomeFragmentAdapter) adapter;
                            homeFragmentAdapter.setNotifyDataSetChanged();
                        }
                    }
                } else {
                    adapter.notifyItemMoved(position + adapter.getHeaderLayoutCount(), adapter.getHeaderLayoutCount() + cancelTopDestinationPos);
                    adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), 2);
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + cancelTopDestinationPos);
                    if (adapter.getHeaderLayoutCount() + cancelTopDestinationPos + 1 < fragment.mDatas.size() + adapter.getHeaderLayoutCount()) {
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + cancelTopDestinationPos + 1);
                    }
                }
            }

        } else {//没有置顶排序
            // Without starred-on-top sorting, the post stays where it is and only its own adapter
            // row is redrawn. Only this branch shows the confirmation toast.
            if (NodeConfig.crashFixVersion1()) {
                try {
                    adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (adapter instanceof HomeFragmentAdapter) {
                        HomeFragmentAdapter homeFragmentAdapter = (HomeFragmentAdapter) adapter;
                        homeFragmentAdapter.setNotifyDataSetChanged();
                    }
                }
            } else {
                adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
            }
            ToastUtils.showShort(isTop == 1 ? "已设为星标" : "已取消星标");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        CommonProgressDialog.hideProgressDialog();
        // An empty failure message is replaced by text chosen from the unchanged isTop: 1 means
        // un-starring failed, and any other value means starring failed.
        if (TextUtils.isEmpty(msg)) {
            if (item.getIsTop() == 1) {
                msg = "取消星标失败";
            } else {
                msg = "设为星标失败";
            }
        }
        ToastUtils.showShort(msg);
    }
}
