/*
 * Shows a list of LocalMedia items as a RecyclerView strip of photo thumbnails and marks a
 * selected item with a green background. The selection is held as the last highlighted holder,
 * mHolder, which onBindViewHolder, the item click handler, setSelected and getSelectedPostion all
 * read or replace. A click clears the old highlight, paints the new item and passes its position
 * and path to the listener. setSelected does the same from code, scrolling first when the target
 * is not fully on screen, so setRecyclerView must be called before it.
 */
package com.elronor.gallery.view.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.wsxc.gallery.R;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PhotoSimpleAdapter extends RecyclerView.Adapter<PhotoSimpleAdapter.PhotoSimpleHolder> {

    //预览数据
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * Set only in onCreateViewHolder, so Glide loads and color lookups work only after the first
     * holder has been created.
     */
    private Context mContext;
    //被选中的holder
    private PhotoSimpleHolder mHolder = null;

    /**
     * Holds just the most recently inflated item view and is overwritten on every create.
     */
    private View mRoot;

    private RecyclerView mRecyclerView;


    @NonNull
    @Override
    public PhotoSimpleAdapter.PhotoSimpleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item_photo, parent, false);
        // This local variable shadows the selection field, so creating a holder never changes the
        // current selection.
        PhotoSimpleAdapter.PhotoSimpleHolder mHolder = new PhotoSimpleAdapter.PhotoSimpleHolder(mRoot);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoSimpleAdapter.PhotoSimpleHolder mHolder, final int position) {
        LocalMedia curData = data.get(position);
        // Null entries are skipped, so a recycled holder keeps its earlier image, background and
        // delete marker; loads skip both memory and disk caching, so every bind decodes the file
        // at curData.getPath() again.
        if(curData != null){
            ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                    .load(curData.getPath())
                    .skipMemoryCache(true))
                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mHolder.mIv);

            // A color of 0 is fully transparent, which clears any green left on a recycled holder.
            mHolder.itemView.setBackgroundColor(curData.isChecked() ? mContext.getResources().getColor(R.color.green) : 0);
            if(curData.isChecked()){
                // Binding a checked item makes its holder the selection, so the next click or
                // setSelected clears its green first.
                this.mHolder = mHolder;
            }
            // INVISIBLE keeps the delete overlay's space in the layout, where GONE would not.
            mHolder.deleteView.setVisibility(curData.isReadyDelete() ? View.VISIBLE : View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    //*******************************条目的点击事件**********************************************//
    public interface OnItemClickListener {
        void onItemClick(int position, String path);
    }

    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // A null argument is ignored, so a listener that has been set cannot be removed through
        // this setter.
        if(onItemClickListener != null)
            this.mListener = onItemClickListener;
    }


    //*******************************ViewHolder**********************************************//
    public class PhotoSimpleHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        FrameLayout deleteView;

        public PhotoSimpleHolder(View itemView) {
            super(itemView);
            this.mIv = (ImageView) itemView.findViewById(R.id.item_photo_src);
            this.deleteView = itemView.findViewById(R.id.fl_delete_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取消上次的选择
                    if(mHolder != null){
                        mHolder.itemView.setBackgroundColor(0);
                    }
                    //设置此次的选择
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green) );
                    // The clicked holder becomes the selection before the listener is called.
                    mHolder = PhotoSimpleHolder.this;
                    if(mListener != null){
                        // getAdapterPosition returns -1 when the holder has no current position,
                        // for example while it is being removed; such a click still highlights the
                        // item but does not notify the listener.
                        if (PhotoSimpleHolder.this.getAdapterPosition() >= 0 && PhotoSimpleHolder.this.getAdapterPosition() < data.size()) {
                            LocalMedia local = data.get(PhotoSimpleHolder.this.getAdapterPosition());
                            if(local != null){
                                mListener.onItemClick(PhotoSimpleHolder.this.getAdapterPosition(), local.getPath());
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public void setRecyclerView(RecyclerView rv){
        this.mRecyclerView = rv;
    }


    public void setData(List<LocalMedia> data){
        // The list is kept by reference and no change is signalled here, so the view refreshes
        // only when a notify method is called.
        this.data = data;
    }

    /***
     * 设置选中相匹配的状态
     *
     * @param position pos
     */
    public void setSelected( final int position) {
        // A negative position returns without changing anything.
        if (position < 0 || position > data.size()) {
            return;
        }

        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        // Only fully visible items count as on screen, so a partly visible target goes to the
        // scroll branch.
        int firstVisibleItem = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();

        // With items 3 to 7 fully visible, position 5 is recolored at once, while position 9 takes
        // the scroll path.
        if (position >= firstVisibleItem && position <= lastVisibleItem) {
            if(mHolder != null)
                mHolder.itemView.setBackgroundColor(0);
            if (null != mRecyclerView) {
                PhotoSimpleHolder viewHolder = (PhotoSimpleHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                if (null != viewHolder && viewHolder.itemView != null) {
                    viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green) );
                }
                // findViewHolderForAdapterPosition gives null when the target is not laid out,
                // which leaves no holder selected.
                mHolder = viewHolder;
            }

        } else {
            // The listener is added before scrollToPosition so that it runs on the layout pass the
            // scroll causes, when the target's holder can be found.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself on the first callback makes this run once rather than on
                    // every later layout.
                    PhotoSimpleAdapter.this.mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if(mHolder != null)
                        mHolder.itemView.setBackgroundColor(0);
                    if (null != mRecyclerView) {
                        PhotoSimpleHolder viewHolder = (PhotoSimpleHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                        if (null != viewHolder && viewHolder.itemView != null) {
                            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.green) );

                        }
                        mHolder = viewHolder;
                    }

                }
            });
            mRecyclerView.scrollToPosition(position);
        }

    }


    public int getSelectedPostion() {
        // With no selected holder this returns 0, which callers cannot tell apart from the first
        // item being selected.
        if(mHolder == null)
            return 0;

        return mHolder.getAdapterPosition();
    }
}
