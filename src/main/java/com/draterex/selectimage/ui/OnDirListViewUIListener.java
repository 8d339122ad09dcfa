/*
 * Binds Album folders into media_album_folder_item rows. Each row has a cover, a display name
 * chosen by mType, a bracketed total count and a badge with the album's entry in the shared
 * mCountMap. A marker is shown on the row whose id matches mFolderId. The constructor accepts an
 * initial folder id. The cover string is parsed into a Uri before loading, and Glide is told to
 * skip the disk cache. New lists come in through setData, which does not notify, or setCursor,
 * which rebinds the adapter. Row taps forward the position to OnItemClickListener and to Sensors
 * analytics.
 */
package com.draterex.selectimage.ui;

import android.content.Context;
import android.net.Uri;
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

import java.util.ArrayList;
import java.util.List;

public class OnDirListViewUIListener extends OnUpdateListViewUIListener<Album> {

    /**
     * Shared with the caller by reference and keyed by album id; 0 or absent means no badge.
     */
    private final ArrayMap<String, Integer> mCountMap;
    private final int mType;
    @Override
    public void setCount(int count) {

    }

    private OnItemClickListener onItemClickListener;

    private String mFolderId;

    public OnDirListViewUIListener(int type,ArrayMap<String,Integer> countMap,String folderId) {
        mCountMap = countMap;
        mType = type;
        mFolderId = folderId;
    }

    @Override
    public void onUpdateUI(Context mContext, ViewHolder viewHolder, final int position) {
        Album item = mList.get(position);
        String name = item.getDisplayName(mType);
        String imageNum = String.valueOf(item.getCount());
        String uri = item.getCoverUri();
        // For example, a count of 2 shows "2", while null or 0 hides the badge.
        if(mCountMap.get(item.getId())!=null && mCountMap.get(item.getId()) != 0){
            viewHolder.setVisible(R.id.tv_img_num,true);
            viewHolder.setText(R.id.tv_img_num,String.valueOf(mCountMap.get(item.getId())));
        }else{
            viewHolder.setVisible(R.id.tv_img_num,false);
        }

        // Album ids must be non-null; the marker goes only to the row matching mFolderId.
        if(item.getId().equals(mFolderId)){
            viewHolder.setVisible(com.elronor.home.R.id.iv_more,true);
        }else{
            viewHolder.setVisible(com.elronor.home.R.id.iv_more,false);
        }

        // DiskCacheStrategy.NONE keeps covers out of Glide's disk cache, and ic_placeholder is
        // shown on error.
        Glide.with(mContext)
                .load(Uri.parse(uri))
                .error(com.elronor.home.R.drawable.ic_placeholder)
                .centerCrop()
                .override(180, 180)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into((ImageView) viewHolder.getView(R.id.first_image));
        viewHolder.setText(R.id.image_num, "(" + imageNum + ")");
        viewHolder.setText(R.id.tv_folder_name, name);

        // The position is fixed at bind time and is sent unchanged on click.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as empty.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.media_album_folder_item;
    }

    @Override
    public void setData(List<Album> data) {
        mList = data;
    }

    public void setCursor(ArrayList<Album> data, RecyclerViewBaseAdapter recyclerViewBaseAdapter) {
        mList = data;
        recyclerViewBaseAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changing the folder does not rebind; the marker moves only after the adapter is notified.
     */
    public void setFolderId(String folderId) {
        mFolderId = folderId;
    }

    public String getFolderId(){
        return mFolderId;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
