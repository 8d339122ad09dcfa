/*
 * Shows a source's selected media as a grid of square cells, optionally followed by an add cell,
 * and lets the user reorder them by dragging. setList copies the source's selectMedia into list.
 * When the source is folded, it keeps only a prefix of selectMedia and turns the last shown cell
 * into a "+n" badge that expands on tap. onMove applies the same swaps to list and
 * source.selectMedia, so setList must run before any drag. onBindViewHolder picks the add-cell,
 * video or image layout and forwards taps to OnItemClickListener, while accepted moves are also
 * reported to onDragMoveListener.
 */
package com.draterex.dragon.drag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.PopNoticeItemBean;
import com.draterex.dragon.preview.PreviewUtils;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.EditTrackUtils;
import com.draterex.dragon.utils.PopNoticeManager;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {


    /**
     * View-type codes for the adapter; the value 1 of TYPE_ADD is also compared against
     * LocalMedia.getType(), where 1 is the type the bind switch treats as video.
     */
    public final int TYPE_ADD = 1;
    public final int TYPE_PICTURE = 2;

    /**
     * Number of non-type-1 items kept while folded; if any type-1 item is present, one extra cell
     * is shown, so the badge lands on cell 9 or 10.
     */
    public final int FOLD_SHOW_IMG_MAX = 9;
    public List<LocalMedia> list = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    /**
     * foldNum counts the selected items hidden while folded, and foldShowNum is the 1-based cell
     * that carries the "+foldNum" badge. Only the folded path of setList assigns them, so they can
     * be negative or keep older values, which is why each use also tests isSpread or foldNum <= 0.
     */
    private int foldNum;
    private int foldShowNum;
    private boolean isNew;
    private boolean isSpread;
    private boolean mIsShowAddItem = true;
    public LayoutInflater mInflater;
    public Context mContext;
    public onDragMoveListener mOnDragMoveListener;
    public ShareData mShareData;

    private boolean mIsMainSource;
    private ShareData.Source source;

    public GridImageAdapter(Context context, ShareData shareData, onDragMoveListener onDragMoveListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mShareData = shareData;
        this.mOnDragMoveListener = onDragMoveListener;
        // Cell side is a quarter of the screen width minus 60dp; e.g. on a 1080px screen where
        // 60dp is 180px, each cell is (1080 - 180) / 4 = 225px.
        mCvContainerWidth = (CommonUtils.getScreenWidth(mContext) - CommonUtils.dip2px(mContext, 60)) / 4;
    }

    public int mCvContainerWidth;


    /**
     * Called while dragging. The move is rejected when either end is the add-cell position
     * list.size(), when the target holds a type-1 item, or when the list is folded and the target
     * is the "+n" cell at foldShowNum - 1 with foldNum > 0.
     */
    @Override
    public void onMove(int srcPosition, int targetPosition) {
        if (srcPosition != list.size() && targetPosition != list.size()
                && list.get(targetPosition).getType() != TYPE_ADD
                //非展开状态，不允许移动到或者越过+ n
                && (isSpread || targetPosition + 1 != foldShowNum || foldNum <= 0)) {
            // Moves the item by adjacent swaps so every item in between shifts one step; e.g. src
            // 2 and target 5 swap (2,3), (3,4), (4,5). The same swaps run on source.selectMedia,
            // which relies on list being a prefix of it so that indices match.
            if (srcPosition < targetPosition) {
                for (int i = srcPosition; i < targetPosition; i++) {
                    Collections.swap(list, i, i + 1);
                    Collections.swap(source.selectMedia, i, i + 1);
                }
            } else {
                for (int i = srcPosition; i > targetPosition; i--) {
                    Collections.swap(list, i, i - 1);
                    Collections.swap(source.selectMedia, i, i - 1);

                }
            }

            // The listener sees the new order before the adapter animates the move.
            if (null != mOnDragMoveListener) {
                mOnDragMoveListener.onDragMove(srcPosition, targetPosition);
            }

            notifyItemMoved(srcPosition, targetPosition);
        }
    }

    /**
     * Removes the item only from the displayed list; source.selectMedia keeps it.
     */
    @Override
    public void onSwiped(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    /**
     * Only rebuilds data, so a notify call must follow. A null or empty selectMedia leaves list
     * empty and the fold counters unchanged.
     */
    public void setList(ShareData.Source source, boolean isShowAddItem, boolean isMainSource) {

        this.source = source;
        list.clear();
        isSpread = source.isSpread;
        this.mIsShowAddItem = isShowAddItem;
        this.mIsMainSource = isMainSource;
        if (source.selectMedia != null && source.selectMedia.size() > 0) {
            //判断是否是展开状态
            if (!isSpread) {
                // Walks selectMedia in order and stops adding at the tenth non-type-1 item; type-1
                // items don't raise imgNum, so list stays a prefix of selectMedia. E.g. 12 images
                // and no video: 9 are kept, foldShowNum is 9, foldNum is 3, and cell 9 shows "+3".
                // With 5 images, foldNum is -4 and no badge appears.
                boolean hasVideo = false;
                int imgNum = 0;
                //非展开状态只展示九张图片
                for (LocalMedia localMedia : source.selectMedia) {
                    if (localMedia.getType() == TYPE_ADD) {
                        hasVideo = true;
                    } else {
                        imgNum++;
                    }

                    if (imgNum <= FOLD_SHOW_IMG_MAX) {
                        list.add(localMedia);
                    }
                }
                foldShowNum = hasVideo ? FOLD_SHOW_IMG_MAX + 1 : FOLD_SHOW_IMG_MAX;
                foldNum = source.selectMedia.size() - foldShowNum;
            } else {
                list.addAll(source.selectMedia);
            }
        }
    }

    public int getListSize() {

        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * True when any shown item has media type 1.
     */
    private boolean checkVideo() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getType() == TYPE_ADD)
                    return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Adds one position for the add cell when it is enabled; that cell always follows the last
        // media item.
        return this.mIsShowAddItem() ? list.size() + 1 : list.size();
    }

    /**
     * 该页面+加号
     */
    public int getItemViewType(int position) {
        // The add cell is position list.size(); every other position is a picture cell.
        if (isShowAddItem(position) && this.mIsShowAddItem()) {
            return TYPE_ADD;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        //设置长度
        holder.mCvContainer.setLayoutParams(new LinearLayout.LayoutParams(mCvContainerWidth, mCvContainerWidth));
        // The delete control is a quarter of the cell side, truncated: a 225px cell gets a 56px
        // icon.
        ViewGroup.LayoutParams layoutParams = holder.iv_del.getLayoutParams();
        layoutParams.width = (int) (mCvContainerWidth * (0.25));
        layoutParams.height = (int) (mCvContainerWidth * (0.25));
        holder.iv_del.setLayoutParams(layoutParams);
        return holder;
    }

    private boolean isShowAddItem(int position) {
        // Same as list.size(), so only the position right after the last item qualifies.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }


    /**
     * Both branches call notifyDataSetChanged, so isRefreshItem does not change the result.
     */
    public void notifyDataSetChange(boolean isRefreshItem) {
        if (isRefreshItem) {
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }


    /**
     * 添加图标是否显示
     */
    private boolean mIsShowAddItem() {
        return mIsShowAddItem;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Reset first, because a recycled holder may still show an earlier "+n" badge.
        holder.tv_num.setVisibility(View.GONE);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ADD) {
            holder.mImg.setVisibility(View.INVISIBLE);
            holder.llAdd.setVisibility(View.VISIBLE);
            holder.ll_del.setVisibility(View.INVISIBLE);
            // The tip text comes from PopNoticeManager and stays empty when no notice is returned.
            PopNoticeItemBean item = PopNoticeManager.popIsShow(PopNoticeManager.addImageContent);
            String content = "";
            if (item != null) {
                content = item.getTipContent();
            }
            holder.tvAddDesc.setText(content);
            // The tip shows only for the main source, while the shared data has neither images nor
            // videos and the tip is non-empty.
            holder.tvAddDesc.setVisibility(!mShareData.sourceListHasImage && !mShareData.sourceListHasVideo && mIsMainSource && !TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);
            String finalContent = content;
            holder.llAdd.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onAddPicClick();
                }
                // The tracking label records whether tip text was present when the cell was bound.
                if (mIsMainSource) {
                    EditTrackUtils.getInstance().editClick(mShareData, TextUtils.isEmpty(finalContent) ? "加首图" : "加首图（有文案）");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


        } else {
            holder.mImg.setVisibility(View.VISIBLE);
            holder.llAdd.setVisibility(View.GONE);
            // Every picture cell shows the delete control except the folded "+n" cell; e.g.
            // foldShowNum 9 and foldNum 3 make position 8 show "+3" instead.
            if (isSpread || position + 1 != foldShowNum || foldNum <= 0) {
                holder.ll_del.setVisibility(View.VISIBLE);
            } else {
                holder.tv_num.setText(String.format("+%s", foldNum));
                holder.tv_num.setVisibility(View.VISIBLE);
                holder.ll_del.setVisibility(View.INVISIBLE);
            }
            // tv_num is only visible on the badge cell, so only that cell's tap can reach
            // onSpread.
            holder.tv_num.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onSpread();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            holder.ll_del.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // getAdapterPosition gives the holder's current position, which can differ
                    // from the bound position after drag moves.
                    mItemClickListener.onDeletePic(holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            LocalMedia media = list.get(position);
            int mimeType = media.getType();
            // Picks the cut path for a cut, uncompressed item, the real path for any other
            // uncompressed item, and the compressed path otherwise; the second condition reduces
            // to !isCompressed().
            String path = PreviewUtils.getPath(media.isCut() && !media.isCompressed() ?
                    media.getCutPath() : ((!media.isCompressed()) && (!media.isCut() || !media.isCompressed())) ?
                    media.getRealPath() : media.getCompressPath());

            // Only media types 1 and 0 are handled; any other type leaves the image and its click
            // handler as the recycled holder had them.
            switch (mimeType) {
                // 视频
                case 1:
                    // Tries a stored thumbnail first, then a remote http path, and otherwise
                    // extracts a frame locally; disk caching is DATA only when
                    // BaseActivity.checkStorage() is true, and NONE otherwise.
                    if (!TextUtils.isEmpty(media.getVideoThumb())) {
                        Glide.with(mContext)
                                .load(PreviewUtils.getPath(media.getVideoThumb()))
                                .centerCrop()
                                .placeholder(R.color.ucrop_color_f6)
                                .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                                .into(holder.mImg);
                    } else {
                        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                            Glide.with(mContext)
                                    .load(path)
                                    .centerCrop()
                                    .placeholder(R.color.ucrop_color_f6)
                                    .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                                    .thumbnail(0.5f)
                                    .into(holder.mImg);
                        } else {
                            // The extracted thumbnail path is saved on the media, so later binds
                            // take the first branch; nothing loads if the file does not exist.
                            BitmapDecodeUtil.getVideoThumb(path, 0, thumbPath -> {
                                File thumbFile = new File(thumbPath);
                                if (thumbFile.exists()) {
                                    media.setVideoThumb(thumbPath);
                                    Glide.with(mContext).load(thumbFile)
                                            .centerCrop()
                                            .placeholder(R.color.ucrop_color_f6)
                                            .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                                            .into(holder.mImg);
                                }
                            });
                        }
                    }

                    // The play icon is shown again because image cells hide it on holders that may
                    // be recycled here.
                    if (holder.ib_play_icon.getVisibility() == View.GONE) {
                        holder.ib_play_icon.setVisibility(View.VISIBLE);
                    }
                    // Video taps pass the media object and the position captured at bind time, not
                    // the holder's current position.
                    holder.ib_play_icon.setOnClickListener(v -> {
                        if (mItemClickListener != null) {
                            mItemClickListener.onVideoClick(media, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    holder.mImg.setOnClickListener(v -> {
                        if (mItemClickListener != null) {
                            mItemClickListener.onVideoClick(media, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                // 图片
                case 0:
                    // Image cells hide the play icon left over from a recycled video holder, then
                    // load a small thumbnail of the chosen path.
                    if (holder.ib_play_icon.getVisibility() == View.VISIBLE) {
                        holder.ib_play_icon.setVisibility(View.GONE);
                    }
                    Glide.with(mContext)
                            .load(CommonUtils.getThumbnail_small(path))
                            .centerCrop()
                            .placeholder(R.color.ucrop_color_f6)
                            .diskCacheStrategy(BaseActivity.checkStorage() ? DiskCacheStrategy.DATA : DiskCacheStrategy.NONE)
                            .into(holder.mImg);
                    holder.mImg.setOnClickListener(v -> {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });


                    break;
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Callbacks for cell taps; each tap handler skips the call while no listener is set.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, View v);

        void onDeletePic(int position);

        void onAddPicClick();

        void onSpread();

        void onVideoClick(LocalMedia media, int position);
    }

    /**
     * Tells whether a position may start a drag, using the same rules as the target checks in
     * onMove. getItemViewType runs first, so list.get is never reached for the add cell.
     */
    public boolean checkMove(int position) {
        return getItemViewType(position) != TYPE_ADD && list.get(position).getType() != TYPE_ADD
                //非展开状态，不允许移动到或者越过+ n
                && (isSpread || position + 1 != foldShowNum || foldNum <= 0);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        CardView mCvContainer;
        ImageView iv_del;
        LinearLayout ll_del;
        TextView tv_duration;
        TextView tv_num;
        ImageButton ib_play_icon;
        LinearLayout llAdd;
        TextView tvAddDesc;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            mCvContainer = view.findViewById(R.id.cv_container);
            iv_del = view.findViewById(R.id.iv_del);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_num = view.findViewById(R.id.tv_num);
            ib_play_icon = view.findViewById(R.id.ib_play_icon);
            llAdd = view.findViewById(R.id.ll_add);
            tvAddDesc = view.findViewById(R.id.tv_add_desc);
        }
    }


    /**
     * Receives the source and target positions of each accepted move after list and selectMedia
     * have been reordered.
     */
    public interface onDragMoveListener {
        void onDragMove(int srcPosition, int targetPosition);
    }
}
