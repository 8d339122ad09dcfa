/*
 * Shows a list of local media thumbnails and keeps one row highlighted in green as the selection.
 * The highlighted holder is stored in mHolder, which binding, clicks and setSelected all update;
 * each of them clears the old holder's background before coloring the new one. setRecyclerView
 * must be called before setSelected, because selection reads the layout manager and looks up
 * holders through that RecyclerView. Clicks report the row index and the media path to an
 * OnItemClickListener.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PhotoSimpleAdapter extends RecyclerView.Adapter<PhotoSimpleAdapter.PhotoSimpleHolder> {

    private Context mContext;
    private View mRoot;
    /**
     * setData replaces this reference and does not copy the list; getItemCount treats null as
     * empty.
     */
    private List<LocalMedia> data= new ArrayList<>();
    private RecyclerView mRecyclerView;
    /**
     * The holder currently drawn as selected; getSelectedPostion reads its adapter position.
     */
    private PhotoSimpleHolder mHolder = null;
    public OnItemClickListener mListener;

    @Override
    public PhotoSimpleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context is captured here, and binds and clicks later use it for Glide and for
        // resolving colors.
        mContext = viewGroup.getContext();
        mRoot =LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item_photo,viewGroup,false);
        PhotoSimpleHolder holder = new PhotoSimpleHolder(mRoot);
        return holder;
    }


    @Override
    public void onBindViewHolder(PhotoSimpleHolder photoSimpleHolder, int i) {
        LocalMedia path = data.get(i);
        if(path!=null){
            // Memory and disk caching are both skipped, so a file at the same path is decoded
            // again on every bind.
            Glide.with(mContext).load(path.getPath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoSimpleHolder.mIv);
            // A checked item gets the green background and becomes mHolder; other items get color
            // 0, which is fully transparent.
            photoSimpleHolder.itemView.setBackgroundColor(path.isChecked() ? mContext.getResources().getColor(R.color.green) : 0);
            if (path.isChecked()) {
                mHolder = photoSimpleHolder;
            }
            // INVISIBLE keeps the space of the delete overlay in the layout while it is hidden.
            photoSimpleHolder.deleteView.setVisibility(path.isReadyDelete() ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared this way.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        if(listener!=null){
            this.mListener = listener;
        }
    }

    /**
     * Negative positions return early. The layout manager must be a LinearLayoutManager, or the
     * cast below throws.
     */
    public void setSelected(final int position) {
        if (position < 0 || position > data.size()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Only rows that are fully visible count, so a target that is partly visible also takes
        // the scroll path.
        int firstVisiblePos = manager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePos = manager.findLastCompletelyVisibleItemPosition();
        if (position < firstVisiblePos || position > lastVisiblePos) {
            // 目标不在可见范围内时，先滚动，布局完成后再高亮
            ViewTreeObserver vto = mRecyclerView.getViewTreeObserver();
            // The listener removes itself first so that it runs only for the next layout pass.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mHolder != null) {
                        mHolder.itemView.setBackgroundColor(0);
                    }
                    if (mRecyclerView != null) {
                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                        if (holder != null && holder.itemView != null) {
                            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                        }
                        // If no holder is found, mHolder becomes null and getSelectedPostion then
                        // reports 0.
                        mHolder = (PhotoSimpleHolder) holder;
                    }
                }
            });
            // The scroll is requested after the listener is registered, so the layout it triggers
            // is the one that gets observed.
            mRecyclerView.scrollToPosition(position);
        } else {
            // The target row is fully on screen, so its holder exists and can be colored at once.
            if (mHolder != null) {
                mHolder.itemView.setBackgroundColor(0);
            }
            if (mRecyclerView != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder.itemView != null) {
                    holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                }
                mHolder = (PhotoSimpleHolder) holder;
            }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Keeps the caller's list itself and does not notify; call notifyDataSetChanged afterwards for
     * the change to show.
     */
    public void setData(List<LocalMedia> paths) {
        data = paths;
    }

    /**
     * Returns 0 when nothing is selected, the same value as when the first row is selected.
     * getAdapterPosition can also return -1 if the holder has no position.
     */
    public int getSelectedPostion() {
        return mHolder == null ? 0 : mHolder.getAdapterPosition();
    }

    public class PhotoSimpleHolder extends RecyclerView.ViewHolder{

        ImageView mIv;
        FrameLayout deleteView;

        public PhotoSimpleHolder(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.item_photo_src);
            deleteView = itemView.findViewById(R.id.fl_delete_view);
            // A tap highlights this row before the listener is called. The listener is called only
            // when the adapter position lies inside the data and the media entry there is not
            // null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mHolder != null) {
                        mHolder.itemView.setBackgroundColor(0);
                    }
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                    mHolder = PhotoSimpleHolder.this;
                    if (mListener != null) {
                        if (getAdapterPosition() >= 0 && getAdapterPosition() < data.size()) {
                            LocalMedia path = data.get(getAdapterPosition());
                            if (path != null) {
                                mListener.onItemClick(getAdapterPosition(), path.getPath());
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
    /**
     * Receives the tapped row index and the path of its media.
     */
    public interface OnItemClickListener {
        void onItemClick(int index, String path);
    }
}
