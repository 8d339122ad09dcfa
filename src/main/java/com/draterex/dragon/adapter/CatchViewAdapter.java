/*
 * Shows a grid of local images (type 0) and videos (type 1), each with a checkbox, and keeps
 * selectList in step with each item's checked flag. Mix rules apply when an item is checked. If a
 * checked video is already selected, further videos are refused, and images are refused once the
 * selection holds ten items. With no video selected, images are refused once nine are selected.
 * setCheck applies these rules to single taps, with a toast and a badge update. selectAll applies
 * them in bulk, capped by selectMax, with neither. getGoodsType then sums up the selection as 0, 1
 * or 4.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jauker.widget.BadgeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.imageloader.ImageLoader;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CatchViewAdapter extends RecyclerView.Adapter<CatchViewAdapter.ViewHolder> {

    private Context mContext;
    /**
     * 最大的选择数量
     */
    private int selectMax = 10;
    /**
     * Items currently shown. setList swaps in the caller's list reference, so later outside
     * changes to that list show up here.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Selected items in the order they were checked. setCheck, selectAll and selectNone keep it
     * matched to each item's checked flag.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    private BadgeView mBadgeView;

    public List<LocalMedia> getList() {
        return list;
    }

    /**
     * 点击方法
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param position 点击位置
         * @param v        容器
         */
        void onItemClick(int position, View v);
    }

    private LayoutInflater mInflater;


    public CatchViewAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    public CatchViewAdapter(Context mContext, BadgeView BadgeView) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.mBadgeView = BadgeView;
    }

    public int getSelectNum() {
        return selectList.size();
    }

    /**
     * 设置选择的最大值
     *
     * @param max
     */
    public void setSelectMax(int max) {
        this.selectMax = max;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * Walks the list in order and checks items until the selection reaches selectMax, skipping
     * items that are already checked and any the mix rules refuse. It returns the new selection
     * size. Example: with selectMax 10, no video and eleven images, images one to nine are added.
     * Images ten and eleven are skipped because the size is already 9, which is above 8.
     */
    public int selectAll() {
        for (int i = 0; i < list.size(); i++) {
            if (selectList.size() >= selectMax) {
                break;
            }
            // checkVideo runs again for each item, so a video added earlier in this loop switches
            // later items to the video rules.
            if (checkVideo()) {
                if (list.get(i).getType() == 1 || (selectList.size() > 9) && list.get(i).getType() == 0) {
                    continue;
                }
            } else {
                if ((selectList.size() > 8) && list.get(i).getType() == 0) {
                    continue;
                }
            }
            // Already-checked items are already in selectList, so skipping them prevents a double
            // entry.
            if (list.get(i).getIsChecked()) {
                continue;
            }
            selectList.add(list.get(i));
            list.get(i).setChecked(true);
        }
        return selectList.size();
    }

    /**
     * Clears only the items in selectList, then empties it. The badge is not updated and no view
     * is rebound, so visible checkboxes change only when the caller rebinds.
     */
    public void selectNone() {
        for (int i = 0; i < selectList.size(); i++) {
            selectList.get(i).setChecked(false);
        }
        selectList.clear();
    }


    /**
     * Toggles the item. The target state comes from the item's own flag, not from the isChecked
     * argument.
     */
    public void changeCheckboxState(boolean isChecked, ViewHolder holder, int position) {
        setCheck(holder.mSelect, !(list.get(position).getIsChecked()), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.gv_select_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);
        //itemView 的点击事件
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it stays right after items
                    // move or the holder is reused.
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mSelect.setSelected(list.get(position).getIsChecked());
        // A new listener is set on each bind, because the captured position changes when the
        // holder is reused for another item.
        holder.mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatchViewAdapter.this.setCheck(holder.mSelect, !(list.get(position).getIsChecked()), position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Types other than 0 and 1 get no image load, and the play icon keeps whatever visibility
        // the holder had from its last bind.
        switch (list.get(position).getType()) {
            case 0:
                holder.ib_play_icon.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mContext,
                        CommonUtils.getThumbnail_small(list.get(position).getPath()), holder.mImg, R.color.ucrop_color_f6);
                break;
            case 1:
                // Uses the stored video thumbnail when there is one. Otherwise Glide loads from
                // the video path, with a half-size thumbnail request shown first.
                if (!TextUtils.isEmpty(list.get(position).getVideoThumb())) {
                    ImageLoader.getInstance().displayImage(mContext,
                            CommonUtils.getThumbnail_small(list.get(position).getVideoThumb()), holder.mImg, R.color.ucrop_color_f6);
                } else {
                    Glide.with(mContext).load(list.get(position).getPath()).thumbnail(0.5f).into(holder.mImg);
                }
                holder.ib_play_icon.setVisibility(View.VISIBLE);
                holder.ib_play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(position, v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
    }

    /**
     * 1.如果是图文的类型
     * 2.如果是视频的类型
     *
     * @param mSelectImage
     * @param isChecked
     */
    public void setCheck(View mSelectImage, boolean isChecked, int position) {
        // Only checking is limited; unchecking always goes through. A refused check resets the
        // checkbox view, shows a toast with the limits 9 and 1, and leaves both the list and the
        // selection unchanged.
        if (isChecked) {
            if (checkVideo()) {
                if (list.get(position).getType() == 1) {
                    mSelectImage.setSelected(false);
                    ToastUtils.showShort(mContext.getString(R.string.picture_message_mix_max_num, 9, 1));
                    return;
                }
                // With a video selected, size 10 means one video plus nine images, so one more
                // image is refused.
                if ((selectList.size() > 9) && list.get(position).getType() == 0) {
                    mSelectImage.setSelected(false);
                    ToastUtils.showShort(mContext.getString(R.string.picture_message_mix_max_num, 9, 1));
                    return;
                }
            } else {
                // Without a video, an image is refused once nine are selected (size above 8). A
                // video has no size check here, so it can still join nine images, which gives ten
                // items.
                if ((selectList.size() > 8) && list.get(position).getType() == 0) {
                    mSelectImage.setSelected(false);
                    ToastUtils.showShort(mContext.getString(R.string.picture_message_mix_max_num, 9, 1));
                    return;
                }
            }
        }
        mSelectImage.setSelected(isChecked);
        list.get(position).setChecked(isChecked);

        if (!isChecked) {
            selectList.remove(list.get(position));
        } else {
            selectList.add(list.get(position));
        }
        if (mBadgeView != null) {
            mBadgeView.setBadgeCount(selectList.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


    /**
     * Returns true when any selected item is a video whose checked flag is also set.
     */
    private boolean checkVideo() {
        boolean isPd = false;
        if (selectList != null && selectList.size() > 0) {
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getType() == 1 && selectList.get(i).isChecked()) {
                    isPd = true;
                    break;
                }
            }
        }
        return isPd;
    }

    /**
     * 0：未选中或不含视频 1：仅视频 4：视频与其他混合
     */
    public int getGoodsType() {
        // Looks through the whole list, not the selection, for a checked video. One checked video
        // alone gives 1; a video plus two images gives 4; images only, or nothing selected, gives
        // 0.
        int selectNum = selectList.size();
        if (selectNum > 0) {
            boolean isPd = false;
            for (int i = 0; i < list.size(); i++) {
                //遍历是否存在视频
                if (list.get(i).getType() == 1 && list.get(i).isChecked()) {
                    isPd = true;
                    break;
                }
            }

            if (isPd) {
                if (selectList.size() == 1) {
                    return 1;
                } else {
                    return 4;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        View mSelect;
        ImageButton ib_play_icon;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mSelect = view.findViewById(R.id.edit_checkbox);
            ib_play_icon = view.findViewById(R.id.ib_play_icon);
        }
    }
}
