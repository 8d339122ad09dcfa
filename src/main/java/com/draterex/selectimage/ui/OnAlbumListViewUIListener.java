/*
 * Binds a list of Album folders into media_album_folder_item rows. Each row shows a Glide-loaded
 * cover, a display name chosen by mType, the album's total count in brackets, and a badge with how
 * many of its items appear in the shared mCountMap. A marker is shown only on the row whose id
 * equals mFolderId. Tapping a row passes its position to OnItemClickListener and reports the click
 * to Sensors analytics. The map is held by the reference given to the constructor, so the caller's
 * later edits appear at the next bind.
 */
package com.draterex.selectimage.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.selectimage.entity.Album;
import com.draterex.world.R;

import java.util.List;

public class OnAlbumListViewUIListener extends OnUpdateListViewUIListener<Album> {

    /**
     * Keyed by album id; a missing entry or 0 hides that row's badge.
     */
    private final ArrayMap<String, Integer> mCountMap;
    private final int mType;
    private OnItemClickListener onItemClickListener;

    private String mFolderId;

    public OnAlbumListViewUIListener(int type, ArrayMap<String, Integer> countMap) {
        mCountMap = countMap;
        mType = type;
    }

    @Override
    public void onUpdateUI(Context mContext, ViewHolder holder, final int position) {
        Album item = mList.get(position);
        String name = item.getDisplayName(mType);

        String imageNum = String.valueOf(item.getCount());
        String uri = item.getCoverUri();

        // A count of 3 shows "3"; a null or 0 count hides the badge view.
        if(mCountMap.get(item.getId()) != null && mCountMap.get(item.getId()) != 0){
            holder.setVisible(R.id.tv_img_num,true);
            holder.setText(R.id.tv_img_num,String.valueOf(mCountMap.get(item.getId())));
        }else{
            holder.setVisible(R.id.tv_img_num,false);
        }


        // Album ids must be non-null here; when mFolderId is null, no row shows the marker.
        if(item.getId().equals(mFolderId)){
            holder.setVisible(com.elronor.home.R.id.iv_more,true);
        }else{
            holder.setVisible(com.elronor.home.R.id.iv_more,false);
        }
        // The cover is cropped to 180x180, source data is cached on disk, and ic_placeholder is
        // shown if loading fails.
        Glide.with(mContext)
                .load(uri)
                .error(com.elronor.home.R.drawable.ic_placeholder)
                .centerCrop()
                .override(180, 180)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into((ImageView) holder.getView(R.id.first_image));
        holder.setText(R.id.image_num, "(" + imageNum + ")");
        holder.setText(R.id.tv_folder_name, name);
        // The position is captured when the row is bound and is reported as is on click.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public void setData(List<Album> data) {
        mList = data;

    }

    public void setData(List<Album> data, RecyclerViewBaseAdapter recyclerViewBaseAdapter) {
        mList = data;
        recyclerViewBaseAdapter.notifyDataSetChanged();
    }
    @Override
    public void setCount(int count) {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changing the folder does not rebind; rows update only after the adapter is notified.
     */
    public void setFolderId(String folderId) {
        mFolderId = folderId;
    }

    public String getFolderId(){
       return mFolderId;
    }


    @Override
    public int getItemViewType(int position) {
        return R.layout.media_album_folder_item;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
