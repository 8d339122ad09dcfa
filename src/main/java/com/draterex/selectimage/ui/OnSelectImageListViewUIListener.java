/*
 * Drives a media-picker grid: it binds each Item cell (an optional camera cell at position 0, then
 * photos and videos) and keeps the user's selection in two ordered lists, one for images and one
 * for videos. Taps call changeCheckboxState, which applies the selection limits, adds or removes
 * an ItemStatus, renumbers the images, updates the per-album counts in the shared mCountMap and
 * reports through OnPhotoSelectChangedListener. When the picker finishes, getSelectedImages turns
 * the selection into LocalMedia on a background executor, copying non-file sources to temp files,
 * and delivers the result on the main thread. setCountMap must be called before any count method
 * runs, because mCountMap starts null.
 */
package com.draterex.selectimage.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.list.OnUpdateListViewUIListener;
import com.draterex.base.list.RecyclerViewBaseAdapter;
import com.draterex.base.list.ViewHolder;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.entity.Item;
import com.draterex.selectimage.loader.MimeType;
import com.draterex.world.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * Adapter-side binder: the RecyclerViewBaseAdapter asks it for count, view type and per-position
 * binding, while the selection lists outlive the cells.
 */
public class OnSelectImageListViewUIListener extends OnUpdateListViewUIListener<Item> {


    /**
     * Backing item list. setData stores the caller's list itself, so addData later appends into
     * that same list.
     */
    private List<Item> mList = new ArrayList<>();
    private boolean mShowCamera;
    /**
     * Selected images in selection order; each ItemStatus.num is its 1-based badge number and is
     * kept contiguous when an image is deselected.
     */
    private ArrayList<ItemStatus> mImageArrays = new ArrayList<>();
    /**
     * Selected videos. In mixed mode at most one can be held here.
     */
    private ArrayList<ItemStatus> mVideoArrays = new ArrayList<>();
    /**
     * Path suffix of a freshly captured photo. The next bind of a cell whose path ends with it
     * selects that cell once, then clears it. While it is set, limit toasts are suppressed.
     */
    private String mCameraPath;
    /**
     * Selected count per album bucketId, plus Album.ALBUM_ID_ALL for the total and
     * Album.ALBUM_ID_VIDEO for the current video count. It is injected and shared with the caller.
     */
    private ArrayMap<String, Integer> mCountMap;
    /**
     * RecyclerView BaseAdapter
     */
    private RecyclerViewBaseAdapter mAdapter;

    /**
     * Value 2 means single-select mode, in which the check box is hidden.
     */
    private int mSelectMode;
    /**
     * Value 2 means mixed image/video selection, which uses the stricter limits in
     * changeCheckboxState.
     */
    private int mSelectType;
    private int mMaxSelectNum;
    private int mRowIDColumn;

    public OnSelectImageListViewUIListener() {
    }

    public ArrayList<ItemStatus> getImageArrays() {
        return mImageArrays;
    }

    public ArrayList<ItemStatus> getVideoArrays() {
        return mVideoArrays;
    }

    /**
     * Replaces the list reference, so later selections mutate the caller's list directly. The same
     * holds for setVideoArrays.
     */
    public void setImageArrays(ArrayList<ItemStatus> arrays) {
        mImageArrays = arrays;
    }

    public void setVideoArrays(ArrayList<ItemStatus> arrays) {
        mVideoArrays = arrays;
    }

    /**
     * Copies the picker options; call before binding so the camera cell, limits and modes are
     * known.
     */
    public void setParameter(Album config) {
        mSelectMode = config.getSelectMode();
        mSelectType = config.getSelectType();
        mMaxSelectNum = config.maxSelectNum;
        mShowCamera = config.showCamera;
    }

    @Override
    public void setData(List<Item> list) {

    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public void onUpdateUI(Context context, ViewHolder holder, int position) {

        // With the camera enabled, position 0 is the capture cell and only starts a photo through
        // the listener.
        if (mShowCamera && position == 0) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != imageSelectChangedListener) {
                        imageSelectChangedListener.onTakePhoto();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            final Item item = getItem(position);

            String path = item.path;
            // Auto-selects a just-captured photo on first bind. isFromCamera is false here, but
            // mCameraPath is still set during the call, so a limit refusal shows no toast.
            // Clearing it afterwards stops re-selection on later binds.
            if (null != path && null != mCameraPath && path.endsWith(mCameraPath)) {
                changeCheckboxState(position, false, holder);
                mCameraPath = null;
            }
            // 单选模式不显示选择框
            if (mSelectMode == 2) {
                holder.setVisible(R.id.ll_check, false);
            } else {
                holder.setVisible(R.id.ll_check, true);
                notifyCheckChanged(holder, item);
            }

            // Videos load without a placeholder and show a duration label. Images get a
            // placeholder, hide the play icon and the duration, and cache only the decoded 150×150
            // resource.
            if (item.isVideo()) {
                holder.setBackgroundRes(R.id.check, R.drawable.checkbox_video_selector);
                Glide.with(context)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .centerCrop()
                        .override(150, 150)
                        .into((ImageView) holder.getView(R.id.picture));
                long duration = item.duration;
                holder.setVisible(com.elronor.home.R.id.tv_duration, true)
                        .setText(com.elronor.home.R.id.tv_duration, timeParse(duration));
            } else {
                holder.setBackgroundRes(R.id.check, R.drawable.checkbox_num_selector)
                        .setVisible(R.id.video_play, false);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .placeholder(com.elronor.home.R.drawable.ucrop_image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .centerCrop()
                        .override(150, 150)
                        .into((ImageView) holder.getView(R.id.picture));
                holder.setVisible(com.elronor.home.R.id.tv_duration, false);
            }

            // Checked state comes from membership in the list matching the item's kind, looked up
            // by path; non-image items are looked up among the videos.
            boolean isChecked = false;
            if (item.isImage()) {
                if (getItemStatus(item.path, mImageArrays) != null) {
                    isChecked = true;
                }
                selectImage(holder, isChecked);
            } else {
                if (getItemStatus(item.path, mVideoArrays) != null) {
                    isChecked = true;
                }
                selectImage(holder, isChecked);
            }
            // The check area toggles selection, with rapid double taps ignored; the rest of the
            // cell opens the item through onPictureClick.
            holder.setOnClickListener(R.id.ll_check, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utils.isFastDoubleClick2()) {
                        changeCheckboxState(position, false, holder);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != imageSelectChangedListener) {
                        imageSelectChangedListener.onPictureClick(item, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public void setAdapter(RecyclerViewBaseAdapter adapter) {
        mAdapter = adapter;
    }

    public RecyclerViewBaseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Builds LocalMedia for a single item off the main thread and hands it to callback on the main
     * thread. A null callback skips the work.
     */
    public void getSelectedImages(Item item, OnSelectImagesCallback callback) {
        if (callback == null) {
            return;
        }
        AppExecutors.autoExecute(() -> {
            ArrayList<LocalMedia> media = getSelectedImages(item);
            AppExecutors.mainThread().execute(() -> {
                callback.selectImages(media);
            });
        });
    }

    /**
     * A path starting with "http" or "/storage/emulated/" is used as is. Anything else is parsed
     * as a Uri and copied to a temp file named by the current millis, with .mp4 for video mime
     * types and .jpg otherwise. The type passed to LocalMedia is 1 here whatever the media kind.
     */
    private ArrayList<LocalMedia> getSelectedImages(Item item) {
        ArrayList<LocalMedia> images = new ArrayList<>();
        long time = System.currentTimeMillis();
        if (item != null) {
            String cachePath;
            if (item.path.startsWith("http") || item.path.startsWith("/storage/emulated/")) {
                cachePath = item.path;
            } else if (MimeType.isVideo(item.mimeType)) {
                cachePath = MediaUtils.copyMedia(Uri.parse(item.path), FileUtil.getFileName(DirType.tempSave, time + ".mp4"));
            } else {
                cachePath = MediaUtils.copyMedia(Uri.parse(item.path), FileUtil.getFileName(DirType.tempSave, time + ".jpg"));
            }
            images.add(new LocalMedia(item.path, cachePath, item.duration, 1, item.bucketId));
        }
        return images;
    }

    /**
     * Same thread hand-off as the single-item form, but for the whole current selection.
     */
    public void getSelectedImages(OnSelectImagesCallback callback) {
        if (callback == null) {
            return;
        }
        AppExecutors.autoExecute(() -> {
            ArrayList<LocalMedia> media = getSelectedImages();
            AppExecutors.mainThread().execute(() -> {
                callback.selectImages(media);
            });
        });
    }

    /**
     * Videos come first, with type 1, then images with type 0. The temp name is i + time added as
     * numbers, so with time 1000 the third entry becomes "1002.mp4" or "1002.jpg". Video and image
     * names can share a number but differ by extension.
     */
    private ArrayList<LocalMedia> getSelectedImages() {
        ArrayList<LocalMedia> images = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (int i = 0, size = mVideoArrays.size(); i < size; i++) {
            ItemStatus item = mVideoArrays.get(i);
            String cachePath;
            if (item.path.startsWith("http") || item.path.startsWith("/storage/emulated/")) {
                cachePath = item.path;
            } else {
                cachePath = MediaUtils.copyMedia(Uri.parse(item.path), FileUtil.getFileName(DirType.tempSave,
                        i + time + ".mp4"));
            }
            images.add(new LocalMedia(item.path, cachePath, item.duration, 1, item.bucketId));
        }

        for (int i = 0, size = mImageArrays.size(); i < size; i++) {
            ItemStatus item = mImageArrays.get(i);
            String cachePath;
            if (item.path.startsWith("http") || item.path.startsWith("/storage/emulated/")) {
                cachePath = item.path;
            } else {
                cachePath = MediaUtils.copyMedia(Uri.parse(item.path), FileUtil.getFileName(DirType.tempSave,
                        i + time + ".jpg"));
            }
            images.add(new LocalMedia(item.path, cachePath, item.duration, 0, item.bucketId));
        }

        return images;
    }

    /**
     * Rebuilds mCountMap from both selection lists and reports the new total. When both lists are
     * empty the map ends up empty, without ALL or VIDEO keys.
     */
    public void refreshCount() {
        mCountMap.clear();
        for (int i = 0, size = mImageArrays.size(); i < size; i++) {
            ItemStatus item = mImageArrays.get(i);
            addCount(item.bucketId);
        }
        for (int i = 0, size = mVideoArrays.size(); i < size; i++) {
            ItemStatus item = mVideoArrays.get(i);
            addCount(item.bucketId);
        }
        if (null != imageSelectChangedListener) {
            imageSelectChangedListener.onChange(mImageArrays.size() + mVideoArrays.size());
        }
    }

    /**
     * Looks up the Item by the status's stored position. The badge shows the number only when that
     * item is an image.
     */
    public void notifyCheckChanged(ViewHolder holder, ItemStatus item) {
        Item data = getItem(item.position);
        holder.setText(R.id.check, "");
        if (data.isImage() && item != null) {
            holder.setText(R.id.check, String.valueOf(item.num));
        } else {
            holder.setText(R.id.check, "");
        }
    }

    /**
     * Clears the badge, then shows the image's selection number if it is selected. Videos never
     * show a number.
     */
    private void notifyCheckChanged(ViewHolder holder, Item item) {
        holder.setText(R.id.check, "");
        ItemStatus mItemStatus = getItemStatus(item.path, mImageArrays);
        if (item.isImage() && mItemStatus != null) {
            holder.setText(R.id.check, String.valueOf(mItemStatus.num));
        } else {
            holder.setText(R.id.check, "");
        }
    }

    /**
     * Linear search by exact path match, returning the first match or null; path must be non-null.
     * The parameter shadows the field of the same name, so either list can be passed.
     */
    private ItemStatus getItemStatus(String path, List<ItemStatus> mImageArrays) {
        for (int i = 0; i < mImageArrays.size(); i++) {
            ItemStatus status = mImageArrays.get(i);
            if (path.equals(status.path)) {
                return status;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * Replaces the list and redraws everything; no copy is made.
     */
    public void setData(List<Item> list, RecyclerViewBaseAdapter adapter) {
        mList = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Return true if the cursor is not null and still open
     */

    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    /**
     * Layout resource ids serve as view types, so the adapter can inflate directly from the type.
     */
    @Override
    public int getItemViewType(int position) {
        return mShowCamera && position == 0 ? R.layout.media_item_camera
                : R.layout.media_image_grid_item;
    }

    /**
     * Formats milliseconds as zero-padded minutes and rounded seconds. For example, 125400 gives
     * minute 2 and seconds round(5.4) = 5, so "02:05". Minutes are not capped, so 600000 gives
     * "10:00".
     */
    public static String timeParse(long duration) {
        long minute = duration / 60000;
        long seconds = Math.round((duration % 60000) / 1000F);
        String total = "";
        if (minute < 10) {
            total += "0";
        }
        total += minute + ":";
        if (seconds < 10) {
            total += "0";
        }
        total += seconds;
        return total;
    }

    /**
     * Selected cells get the overlay2 tint and unselected cells the normal overlay; both use
     * SRC_ATOP over the thumbnail.
     */
    private void selectImage(ViewHolder holder, boolean isChecked) {
        holder.setSelected(R.id.check, isChecked);
        ImageView ivPicture = (ImageView) holder.getView(R.id.picture);
        if (isChecked) {
            ivPicture.setColorFilter(ContextCompat.getColor(DragonApplication.getInstance(), com.elronor.home.R.color.ucrop_image_overlay2),
                    PorterDuff.Mode.SRC_ATOP);
        } else {
            ivPicture.setColorFilter(ContextCompat.getColor(DragonApplication.getInstance(), com.elronor.home.R.color.ucrop_image_overlay),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Toggles selection for the item at position and updates the cell held by holder. Refusals
     * return early before any list or count changes.
     */
    public void changeCheckboxState(int position, boolean isFromCamera, ViewHolder holder) {
        Item item = getItem(position);

        boolean isChecked = false;
        if (item.isImage()) {
            isChecked = getItemStatus(item.path, mImageArrays) != null;
        } else if (item.isVideo()) {
            isChecked = getItemStatus(item.path, mVideoArrays) != null;
        }
        if (!isChecked) {
            // In mixed mode a new item is refused when the total has reached max, when it is a
            // second video, or when it is an image and max - 1 images are already chosen. With max
            // 9 this allows up to 8 images plus one video.
            if (mSelectType == 2) {
                // 如果当前是混选，添加视频选中数量限制
                if (!isChecked &&
                        (((mImageArrays.size() + mVideoArrays.size()) >= mMaxSelectNum)
                                || (item.isVideo() && mVideoArrays.size() > 0)
                                || ((mImageArrays.size() >= mMaxSelectNum - 1) && item.isImage()))) {
                    // For normal taps the mixed-limit toast shows max - 1 images and 1 video. For
                    // camera selections a toast appears only when the overall total is full.
                    if (!isFromCamera) {
                        if (TextUtils.isEmpty(mCameraPath)) {
                            ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.picture_message_mix_max_num,
                                    mMaxSelectNum - 1, 1));
                        }
                    } else {
                        if ((mImageArrays.size() + mVideoArrays.size()) >= mMaxSelectNum) {
                            if (TextUtils.isEmpty(mCameraPath)) {
                                ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.picture_message_mix_max_num,
                                        mMaxSelectNum - 1, 1));
                            }
                        }
                    }
                    return;
                }
            } else {
                // 普通模式下受视频数量限制选中总数量
                if (!isChecked && (mImageArrays.size() + mVideoArrays.size()) >= mMaxSelectNum) {
                    if (TextUtils.isEmpty(mCameraPath)) {
                        ToastUtils.showShort(DragonApplication.getInstance().getString(R.string.picture_message_max_num,
                                mMaxSelectNum - mVideoArrays.size()));
                    }
                    return;
                }
            }
        }
        // editChecked is the target state. From here on isChecked is reused to mean the cell
        // should be updated rather than that the item is selected.
        boolean editChecked = !isChecked;// 取反操作
        // 如果状态是false，说明该条目操作是取消选中
        if (!editChecked) {
            if (item.isImage()) {
                ItemStatus item1 = getItemStatus(item.path, mImageArrays);
                if (item1 != null) {
                    mImageArrays.remove(item1);
                    // 后面的序号依次前移
                    for (int i = 0; i < mImageArrays.size(); i++) {
                        ItemStatus status = mImageArrays.get(i);
                        if (status.num > item1.num) {
                            status.num--;
                        }
                    }
                    if (null != imageSelectChangedListener) {
                        imageSelectChangedListener.onItemChange(mImageArrays);
                    }
                }
            } else if (item.isVideo()) {
                ItemStatus item1 = getItemStatus(item.path, mVideoArrays);
                if (item1 != null) {
                    mVideoArrays.remove(item1);
                }
            }
            reduceCount(item);
            // A deselect always redraws the cell, even if the status was not found in the list.
            isChecked = true;
        } else {
            // New selection record. position is stored so notifyCheckChanged(ViewHolder,
            // ItemStatus) can find the Item again.
            ItemStatus tempItem = new ItemStatus();
            tempItem.duration = item.duration;
            tempItem.position = position;
            tempItem.path = item.path;
            tempItem.bucketId = item.bucketId;
            // 0：图片或其他，1：视频
            int type = 0;
            if (item.isImage()) {
                isChecked = true;
                type = 0;
                mImageArrays.add(tempItem);
                // Images are numbered by their own count after the add, giving a 1-based sequence.
                tempItem.num = mImageArrays.size();
            } else if (item.isVideo()) {
                // Videos with a zero or negative duration are not selected and end in the
                // unsupported-format toast below.
                if (item.duration > 0) {
                    isChecked = true;
                    type = 1;
                    mVideoArrays.add(tempItem);
                    // A video's num counts images plus videos, so it does not follow the image
                    // numbering.
                    tempItem.num = mImageArrays.size() + mVideoArrays.size();
                } else {
                    isChecked = false;
                }
            } else {
                // Items that are neither image nor video are marked for update and counted, but
                // are stored in neither list.
                isChecked = true;
            }
            if (isChecked) {
                if (null != imageSelectChangedListener) {
                    imageSelectChangedListener.onVideoGuidShow(type);
                }
                addCount(item.bucketId);
            }
        }
        // Applies the tint for the new state, reports the new total and refreshes the badge.
        if (isChecked) {
            selectImage(holder, editChecked);
            if (null != imageSelectChangedListener) {
                imageSelectChangedListener.onChange(mImageArrays.size() + mVideoArrays.size());
            }
            notifyCheckChanged(holder, item);
        } else {
            ToastUtils.showShort("不支持这种格式的视频!");
        }
    }

    public Item getItem(int position) {
        return mList.get(position);
    }

    /**
     * Increments the bucket count and the ALL total, starting each at 1 if absent. The VIDEO entry
     * is overwritten with the current video list size, so it must run after the list change. For
     * example, with bucket absent and ALL at 3, the bucket becomes 1 and ALL becomes 4.
     */
    public void addCount(String bucketId) {
        Integer count = mCountMap.get(bucketId);
        Integer total = mCountMap.get(Album.ALBUM_ID_ALL);
        count = count != null ? count + 1 : 1;
        total = total != null ? total + 1 : 1;
        mCountMap.put(Album.ALBUM_ID_VIDEO, mVideoArrays.size());
        mCountMap.put(bucketId, count);
        mCountMap.put(Album.ALBUM_ID_ALL, total);
    }

    @Override
    public List<Item> getData() {
        // Never returns null; an empty list is returned when no data is set.
        return mList == null ? new ArrayList<>() : mList;
    }

    /**
     * Mirror of addCount. The bucket and ALL counts drop by one but are clamped at 0, and missing
     * keys are written as 0.
     */
    public void reduceCount(Item item) {
        Integer count = mCountMap.get(item.bucketId);
        Integer total = mCountMap.get(Album.ALBUM_ID_ALL);
        if (count != null) {
            count = count - 1 < 0 ? 0 : count - 1;
        } else {
            count = 0;
        }
        if (total != null) {
            total = total - 1 < 0 ? 0 : total - 1;
        } else {
            total = 0;
        }
        mCountMap.put(Album.ALBUM_ID_VIDEO, mVideoArrays.size());
        mCountMap.put(item.bucketId, count);
        mCountMap.put(Album.ALBUM_ID_ALL, total);
    }

    /**
     * Set before the captured photo's cell is bound so that onUpdateUI can select it once.
     */
    public void setCameraPath(String path) {
        mCameraPath = path;
    }

    public void setCountMap(ArrayMap<String, Integer> map) {
        mCountMap = map;

    }

    public ArrayMap<String, Integer> getCountMap() {
        return mCountMap;
    }

    /**
     * Appends the page and redraws everything. Any earlier setData list is modified in place.
     */
    public void addData(List<Item> data, RecyclerViewBaseAdapter adapter) {
        mList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Optional; every call site checks for null, so the grid works without it.
     */
    private OnPhotoSelectChangedListener imageSelectChangedListener;

    /**
     * 设置选择回调
     *
     * @param imageSelectChangedListener
     */
    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener
                                                        imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    /**
     * Callbacks for the camera cell, total-count changes, the kind of item just selected (0 image
     * or other, 1 video), full-cell taps, and image list changes after a deselect.
     */
    public interface OnPhotoSelectChangedListener {
        void onTakePhoto();

        void onChange(int num);

        void onVideoGuidShow(int type);

        void onPictureClick(Item item, int position);

        void onItemChange(List<ItemStatus> images);
    }

    /**
     * Receives the LocalMedia list on the main thread.
     */
    public interface OnSelectImagesCallback {
        void selectImages(ArrayList<LocalMedia> images);
    }
}
