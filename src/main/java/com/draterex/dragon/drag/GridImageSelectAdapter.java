package com.draterex.dragon.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.notification.NotificationCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jauker.widget.BadgeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.utils.ToastUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GridImageSelectAdapter extends RecyclerView.Adapter<GridImageSelectAdapter.ViewHolder> {
    public List<String> mSelectedImgs;
    protected OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Upper bound on selected paths, enforced only by the checkbox listener.
     */
    private int selectMax = 9;
    private BadgeView mBadgeView;

    public GridImageSelectAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public GridImageSelectAdapter(Context context, BadgeView mBadgeView) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mBadgeView = mBadgeView;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show after a
     * notify.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectList(List<String> imgs) {
        this.mSelectedImgs = imgs;
    }

    /**
     * 全选
     */
    public int selectAll() {
        // Adds each item's path with the same prefix rule as the checkbox listener and marks each
        // item checked, without checking selectMax or existing entries. It returns list.size() and
        // refreshes neither the views nor the badge.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPath().startsWith("http") || list.get(i).getPath().startsWith("file://")) {
                mSelectedImgs.add(list.get(i).getPath());
            } else {
                mSelectedImgs.add("file://" + list.get(i).getPath());
            }
            list.get(i).setChecked(true);
        }
        return list.size();
    }


    /**
     * 取消已选
     */
    public void selectNone() {
        // Clears paths and flags but neither notifies the adapter nor updates the badge.
        mSelectedImgs.clear();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.gv_select_image, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // The click handler is attached only if setOnItemClickListener ran before the holder was
        // created; holders made earlier never get one.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), view);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // 先解绑旧的监听，避免复用时 setChecked 触发上一个位置的回调
        holder.mSelect.setOnCheckedChangeListener(null);
        holder.mSelect.setChecked(list.get(position).getIsChecked());
        holder.mSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //最大数量，并且选择了某个图片
                if (mSelectedImgs.size() >= selectMax && isChecked) {
                    // Unchecking here re-enters this listener with isChecked false, which clears
                    // the item's flag, removes a path only if one matches, and publishes again.
                    // E.g. with selectMax 9 and 9 paths, tapping a tenth box reverts it and the
                    // count stays 9.
                    buttonView.setChecked(false);
                    ToastUtils.showShort("最多只能选择" + selectMax + "张图片");
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                } else {
                    // Uses the position captured at bind time.
                    list.get(position).setChecked(isChecked);
                    if (!isChecked) {
                        //移除选中的图片
                        for (int i = 0; i < mSelectedImgs.size(); i++) {
                            if (mSelectedImgs.get(i).replace("file://", "").equalsIgnoreCase(list.get(position).getPath())) {
                                mSelectedImgs.remove(i);
                                break;
                            }
                        }
                    } else {
                        //添加图片
                        if (buttonView.isPressed()) {
                            // Only a user press adds a path; a programmatic check still sets the
                            // item's flag above but adds nothing to mSelectedImgs.
                            if ((list.get(position).getPath()).startsWith("http") || list.get(position).getPath().startsWith("file://")) {
                                mSelectedImgs.add(list.get(position).getPath());
                            } else {

                                mSelectedImgs.add("file://" + list.get(position).getPath());

                            }

                        }
                    }
                    //更新角标
                    if (mBadgeView != null) {
                        mBadgeView.setBadgeCount(mSelectedImgs.size());
                    }
                    // Published after every change that reaches this branch, including the nested
                    // call made when the cap reverts a box.
                    NotificationCenter.defaultCenter().publish("img_data", mSelectedImgs);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            }
        });

        // Thumbnails load as bitmaps, and Glide's disk cache keeps both the source data and the
        // transformed result.
        Glide.with(mContext)
                .asBitmap()
                .load(CommonUtils.getThumbnail_small(list.get(position).getPath()))
                .centerCrop()
                .placeholder(R.color.ucrop_color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImg);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        CheckBox mSelect;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mSelect = (CheckBox) view.findViewById(R.id.edit_checkbox);

        }
    }
}
