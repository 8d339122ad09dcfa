/*
 * Shows the device's images and videos in a selectable grid, lets the user switch albums, preview,
 * crop, compress or take a new photo or video, and hands the chosen LocalMedia list back through
 * PictureConfig's result callback. At startup mAllAlbumCollection loads the first page of the
 * remembered album, then the album directory list, then every item into mItems. Until mItems
 * exists, rows are paged 300 at a time from mCursor as the grid scrolls, and mItemAlbumCollection
 * loads a single album on demand. mCountMap holds per-bucket selection counts and is shared with
 * the fragment and the album panel. Every finishing path ends in onResult, then handleFinish,
 * which posts event 2773 and closes.
 */
package com.draterex.selectimage.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.activity.MultiPrewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.lib.ui.PictureBaseActivity;
import com.draterex.dragon.lib.user.UserConstant;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.FragmentController;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.viewmodel.CameraChooseViewModel;
import com.draterex.selectimage.entity.Album;
import com.draterex.selectimage.entity.Item;
import com.draterex.selectimage.loader.MimeType;
import com.draterex.selectimage.model.AllAlbumMediaCollection;
import com.draterex.world.R;
import com.yalantis.ucrop.MultiUCrop;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.entity.EventEntity;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;
import com.yalantis.ucrop.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

public class SelectImageActivity extends PictureBaseActivity implements View.OnClickListener {

    /**
     * Drives the startup load chain (first page, directories, full list) and also provides
     * getPageData for every cursor this activity pages through.
     */
    private final AllAlbumMediaCollection mAllAlbumCollection = new AllAlbumMediaCollection();
    /**
     * Loads one album's cursor when the user picks an album before the full item list has arrived.
     */
    private final AllAlbumMediaCollection mItemAlbumCollection = new AllAlbumMediaCollection();
    private String TAG_FRAGMENT = "mediaSelectionFragment";
    /**
     * Field initializers run in declaration order, so TAG_FRAGMENT must stay above this line or
     * the controller would receive a null tag.
     */
    private final FragmentController mFragmentController = new FragmentController(this, new String[]{TAG_FRAGMENT});
    protected boolean isInput;
    /**
     * Maps a bucket id to the number of selected items in it, plus totals under ALBUM_ID_ALL and
     * ALBUM_ID_VIDEO; the same instance is handed to the fragment and the album panel.
     */
    public ArrayMap<String, Integer> mCountMap = new ArrayMap();
    private MediaSelectionFragment fragment;
    private boolean takePhotoSuccess = false;
    private TextView id_preview;
    private TextView tv_ok;
    private TextView tv_img_num;
    private TextView picture_tv_right;
    private Animation animation;
    private TextView picture_tv_title;
    private View mContainer;
    /**
     * 0 for a photo capture and 1 for a video capture; set before the capture starts and read
     * again when its result returns.
     */
    private int mCameraType;
    /**
     * Output file of the pending capture; it must survive until onActivityResult, which builds the
     * result from it.
     */
    private String cameraPath;
    private Album mAlbum;
    /**
     * Guards the scroll pager against a second page read while one is in progress.
     */
    private boolean isLoading;
    /**
     * Next cursor row to read; each page read advances it by the number of rows consumed.
     */
    private int mPosition = 0;
    /**
     * Full item list from the complete load; while it is null the grid is fed page by page from
     * mCursor.
     */
    private List<Item> mItems;
    private Cursor mCursor;
    /**
     * True while the one-time video guide tip is on screen, so it can be hidden once.
     */
    private boolean isGuideTips;
    private ObjectAnimator objectAnimatorX;
    private SelectImageAlbumHandler mPictureImageAlbumHandler;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void eventBus(EventEntity obj) {
        // Runs on the main thread. 2773 is the same code this activity posts before closing, so
        // any subscribed instance that receives it finishes as well.
        switch (obj.what) {
            case 2775:
                List<LocalMedia> medias = obj.medias;
                // A null list becomes empty so the flow still finishes: an empty list goes through
                // onSelectDone and onResult to handleFinish, which in mode 1 reports an empty
                // selection and in mode 2 reports nothing, then closes.
                if (medias == null) {
                    medias = new ArrayList<>();
                }
                handleCropResult(medias);
                break;
            case 2773:
                this.finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a recreated instance from subscribing twice; onDestroy
        // removes the subscription.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_select_image);
        setStatusBarColor(com.elronor.home.R.color.select_image_black);
        registerUpdateMessage(new OnUpdateListenerImpl() {
            @Override
            public void onUpdateSelectArrays(UpdateMessageHandler.SelectArrays arrays) {
                // fragment is assigned in initFragmentData further down this method, so this
                // listener relies on updates arriving after onCreate has finished.
                fragment.setSelectArrays(arrays);
            }
        });
        findViewById(com.elronor.home.R.id.picture_left_back).setOnClickListener(this);
        id_preview = findViewById(R.id.id_preview);
        id_preview.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setEnabled(true);
        tv_img_num = findViewById(R.id.tv_img_num);
        tv_ok.setText(getString(R.string.picture_completed));
        tv_ok.setOnClickListener(this);
        picture_tv_right = findViewById(R.id.picture_tv_right);
        picture_tv_right.setOnClickListener(this);
        picture_tv_right.setTextColor(right_color);
        picture_tv_title = findViewById(R.id.picture_tv_title);
        animation = AnimationUtils.loadAnimation(this, com.elronor.home.R.anim.ucrop_modal_in);

        mContainer = findViewById(com.elronor.share.R.id.container);
        // Built once with the shared count map so the album panel shows the same per-bucket counts
        // as the grid.
        if (mPictureImageAlbumHandler == null) {
            mPictureImageAlbumHandler = new SelectImageAlbumHandler(mCountMap, this, type, findViewById(R.id.album_container), findViewById(R.id.iv_arrow));
        }
        findViewById(R.id.picture_tv_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPictureImageAlbumHandler.isShow()) {
                    mPictureImageAlbumHandler.hide();
                } else {
                    mPictureImageAlbumHandler.show(mAlbum, type);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPictureImageAlbumHandler.setOnAlbumSelectListener(new OnAlbumSelectListener() {
            @Override
            public void onAlbumSelected(int position, Album album) {
                mAlbum = album;
                picture_tv_title.setText(album.getDisplayName(type));
                album.position = position;
                initOptions(album);
                setFragmentVisibility(mItems);
                if (mItems == null) {
                    showProgressDialog();
                    mItemAlbumCollection.load(Integer.parseInt(mAlbum.getId()), mAlbum);
                } else {
                    updateFragmentData();
                }
            }
        });

        Album extraAlbum = getIntent().getParcelableExtra("album");
        // Falls back to the album saved by onResult on an earlier visit. It is only reused when it
        // was saved for the same select type; for example, a video album saved with type 1 is
        // ignored when type is 0, and the All album is used instead.
        if (extraAlbum == null) {
            extraAlbum = GsonUtils.parseJSON(UserConstant.getPresFolderPath(getApplicationContext(), "imgselect_album"), Album.class);
        }
        mAllAlbumCollection.setCurrentAlbum(extraAlbum);
        if (extraAlbum != null && extraAlbum.getSelectType() == type) {
            mAlbum = extraAlbum;
        } else {
            mAlbum = new Album(Album.ALBUM_ID_ALL, null, "All", 0L);
        }
        // Must run before the scroll listener and loader callbacks below, because they all
        // dereference fragment.
        initFragmentData();
        showProgressDialog();
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging is synchronous on the main thread. A downward scroll with more rows
                // available reads the next 300 from mCursor; for example, with mPosition at 300 it
                // reads from row 300 and stores the returned position.
                if (dy > 0 && fragment.isLoadMore() && !isLoading) {
                    isLoading = true;
                    AllAlbumMediaCollection.MediaInfo pageData = mAllAlbumCollection.getPageData(mCursor, mPosition, 300);
                    mPosition = pageData.position;
                    fragment.addItems(pageData.items);
                    isLoading = false;
                }
            }
        };
        fragment.setOnScrollListener(onScrollListener);
        mItemAlbumCollection.onCreate(this, new AllAlbumMediaCollection.MediaCallbacks() {
            @Override
            public void onDirLoad(Cursor cursor, List<Album> albums) {
            }

            @Override
            public void onAlbumMediaLoad(Cursor cursor) {
                // A new album cursor starts at row 0, and replacing mCursor makes later scroll
                // paging continue within this album.
                mPosition = 0;
                AllAlbumMediaCollection.MediaInfo pageData = mAllAlbumCollection.getPageData(cursor, mPosition, 300);
                mPosition = pageData.position;
                updateUi(pageData.items);
                setFragmentData(pageData.items);
                mCursor = cursor;
                hideProgressDialog();

            }

            @Override
            public void onAlbumMediaLoad(Cursor cursor, List<Album> albums, List<Item> items, boolean load) {

            }

            @Override
            public void onAlbumMediaReset() {

            }
        });
        mAllAlbumCollection.onCreate(this, new AllAlbumMediaCollection.MediaCallbacks() {

            @Override
            public void onDirLoad(Cursor data, List<Album> albumList) {
                // Swaps mAlbum for the freshly loaded instance with the same id, so its data comes
                // from the new directory list.
                for (int i = 0; i < albumList.size(); i++) {
                    if (albumList.get(i).getId().equals(mAlbum.getId())) {
                        mAlbum = albumList.get(i);
                        break;
                    }
                }
                mPictureImageAlbumHandler.setData(albumList);
                // With the directories built, the same cursor is used to build the complete item
                // list, which arrives in the four-argument callback.
                mAllAlbumCollection.loadAllData(data, true);
            }

            @Override
            public void onAlbumMediaLoad(Cursor cursor) {
                if (cursor != null && !cursor.isClosed()) {
                    // The page is shown only if the loaded album is still the one on screen. If
                    // both are non-All, the All cursor is loaded next; otherwise this cursor
                    // already covers every item and the directory list is built from it. For
                    // example, a remembered bucket X is shown first. The All load that follows is
                    // not shown, because X differs from All, and it goes on to loadAlbumDir.
                    if (mAlbum.getId().equals(mAllAlbumCollection.getAlbum().getId())) {
                        AllAlbumMediaCollection.MediaInfo pageData = mAllAlbumCollection.getPageData(cursor, mPosition, 300);
                        mPosition = pageData.position;
                        updateUi(pageData.items);
                        setFragmentData(pageData.items);
                        mCursor = cursor;
                        hideProgressDialog();
                    }
                    if (!mAlbum.getId().equals(Album.ALBUM_ID_ALL) && !mAllAlbumCollection.getAlbum().getId().equals(Album.ALBUM_ID_ALL)) {
                        readAllMedia();
                    } else {
                        mAllAlbumCollection.loadAlbumDir(cursor);
                    }
                }
            }

            @Override
            public void onAlbumMediaLoad(Cursor cursor, List<Album> albums, List<Item> items, boolean load) {
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).getId().equals(mAlbum.getId())) {
                        mAlbum = albums.get(i);
                        break;
                    }
                }
                mPictureImageAlbumHandler.setData(albums);
                // Once every item is in memory, paging from the cursor is no longer used. The
                // scroll listener is removed and the cursor is closed, and album switches filter
                // mItems from then on.
                mItems = items;
                updateUi(items);
                updateFragmentData();
                hideProgressDialog();
                fragment.removeOnScrollListener(onScrollListener);
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }

            @Override
            public void onAlbumMediaReset() {
            }
        });
        // Below Android 13 read and write storage access is checked; from 13 on, the media image
        // and video permissions plus write are checked. Media is only read once they are granted,
        // and request code 1 is used otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkStorage(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}) && checkStorage(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                readLocalMedia();
            } else {
                requestPermission(1, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }

        } else {
            if (checkStorage(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}) && checkStorage(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                readLocalMedia();
            } else {
                requestPermission(1, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }

        // The swipe guide is shown at most once: the preference is cleared as soon as it is shown,
        // and it is never shown when selectMode is 2.
        if (selectMode != 2) {
            boolean guiAnimation = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "guiAnimation", true);
            if (guiAnimation) {
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "guiAnimation", false);
                findViewById(R.id.guid_container).setVisibility(View.VISIBLE);
                findViewById(R.id.guid_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (objectAnimatorX != null) {
                            objectAnimatorX.cancel();
                        }
                        v.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ImageView guide_arrows = findViewById(R.id.guide_arrows);
                ImageView guide_finger = findViewById(R.id.guide_finger);

                guide_finger.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //移除视图观察者，防止多次回调
                        guide_finger.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Widths are only known after layout, which is why this runs in a layout
                        // listener. The finger slides until its right edge meets the arrows' right
                        // edge; for example, arrows 300 px wide and a finger 60 px wide give a
                        // range of 0 to 240.
                        float v1 = guide_arrows.getWidth() - guide_finger.getWidth();
                        float[] fs = {0.0f, v1};
                        objectAnimatorX = ObjectAnimator.ofFloat(guide_finger, "translationX", fs);
                        objectAnimatorX.setDuration(1000);
                        objectAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
                        objectAnimatorX.start();
                    }
                });
            }
        }
        //初始化下数量

        if (selectMedias != null) {
            // Shows the badge for media already selected before this screen opened.
            changeImageNumber(selectMedias.size());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, com.elronor.home.R.anim.ucrop_slide_bottom_out);
        // Both loaders are released here, so every path that closes the screen through finish also
        // releases them.
        mAllAlbumCollection.onDestroy();
        mItemAlbumCollection.onDestroy();
    }

    public void setFragmentData(List<Item> albumList) {
        fragment.setItems(albumList, mAlbum);
    }

    public void updateFragmentData() {
        // The All album shows mItems as loaded; every other album shows the subset chosen by
        // getItems.
        if (mAlbum.getId().equals(Album.ALBUM_ID_ALL)) {
            fragment.setItems(mItems, mAlbum);
        } else {
            ArrayList<Item> items = getItems(mItems);
            fragment.setItems(items, mAlbum);
        }
    }

    public ArrayList<Item> getItems(List<Item> items) {
        ArrayList<Item> itemArrayList = new ArrayList<>();
        // For the All album the first element is dropped; for example, five items give items 1 to
        // 4. For the video album every item with a video MIME type is kept, and for any other
        // album items are kept by matching bucket id.
        if (mAlbum.getId().equals(Album.ALBUM_ID_ALL)) {
            for (int i = 1; i < items.size(); i++) {
                itemArrayList.add(items.get(i));
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (mAlbum.getId().equals(Album.ALBUM_ID_VIDEO) && MimeType.isVideo(items.get(i).mimeType)) {
                    itemArrayList.add(items.get(i));
                } else if (items.get(i).bucketId.equals(mAlbum.getId())) {
                    itemArrayList.add(items.get(i));
                }
            }
        }
        return itemArrayList;
    }

    public void updateUi(List<Item> items) {
        initOptions(mAlbum);
        picture_tv_title.setText(mAlbum.getDisplayName(type));
        setFragmentVisibility(items);
    }

    public void initOptions(Album album) {
        // Copies the selection limits and mode into the album, and enables the camera cell only
        // for the All album.
        album.maxSelectNum = maxSelectNum;
        album.setSelectMode(selectMode);
        album.setSelectType(type);
        album.showCamera = album.isAll();
    }

    public void setFragmentVisibility(List<Item> items) {
        if (items == null || items.size() == 0) {
            mContainer.setVisibility(View.GONE);
        } else {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public void refreshCount(ArrayList<ItemStatus> selectImage, ArrayList<ItemStatus> selectVideo) {
        // Type 0 counts only images, type 1 only videos, and other types both. For example, with
        // type 2, two images in bucket A and one video in bucket B give A=2, B=1, VIDEO=1 and
        // ALL=3. Per-bucket counts are added to what is already in the map, while the totals
        // overwrite.
        if (type != 1) {
            for (int j = 0; j < selectImage.size(); j++) {
                ItemStatus itemStatus = selectImage.get(j);
                addCount(itemStatus.bucketId);
            }
        }
        if (type != 0) {
            for (int j = 0; j < selectVideo.size(); j++) {
                ItemStatus itemStatus = selectVideo.get(j);
                addCount(itemStatus.bucketId);
            }
        }
        if (selectVideo.size() > 0 && type != 0) {
            mCountMap.put(Album.ALBUM_ID_VIDEO, selectVideo.size());
        }
        if (selectImage.size() + selectVideo.size() > 0) {
            if (type == 0) {
                mCountMap.put(Album.ALBUM_ID_ALL, selectImage.size());
            } else if (type == 1) {
                mCountMap.put(Album.ALBUM_ID_ALL, selectVideo.size());
            } else {
                mCountMap.put(Album.ALBUM_ID_ALL, selectImage.size() + selectVideo.size());
            }

        }
    }

    public void addCount(String bucketId) {
        // Null bucket ids are skipped; the first hit for a bucket stores 1 and each later hit adds
        // 1.
        if (bucketId != null) {
            Integer integer = mCountMap.get(bucketId);
            if (integer != null) {
                integer += 1;
            } else {
                integer = 1;
            }
            mCountMap.put(bucketId, integer);
        }
    }

    public void initFragmentData() {
        // Preselected media are split into image and video status lists before the per-bucket
        // counts are built from them.
        fragment = (MediaSelectionFragment) mFragmentController.getFragment(TAG_FRAGMENT);
        fragment.setCountMap(mCountMap);
        if (selectMedias != null && selectMedias.size() > 0) {
            ArrayList<ItemStatus> selectImage = new ArrayList<>();
            fragment.setImageArrays(selectImage);
            ArrayList<ItemStatus> selectVideo = new ArrayList<>();
            fragment.setVideoArrays(selectVideo);
            for (int i = 0; i < selectMedias.size(); i++) {
                LocalMedia localMedia = selectMedias.get(i);
                ItemStatus itemStatus = new ItemStatus();
                itemStatus.type = localMedia.getType();
                itemStatus.path = localMedia.getPath();
                itemStatus.bucketId = localMedia.getFolder();
                if (localMedia.getType() == 1) {
                    selectVideo.add(itemStatus);
                } else {
                    selectImage.add(itemStatus);
                    // Images are numbered in selection order, skipping videos; for example, image,
                    // video, image gives 1 for i=0 and 2+1-1=2 for i=2.
                    itemStatus.num = i + 1 - selectVideo.size();
                }
            }
            refreshCount(selectImage, selectVideo);

        }
        fragment.setOnPhotoSelectChangedListener(new OnSelectImageListViewUIListener.OnPhotoSelectChangedListener() {
            @Override
            public void onTakePhoto() {
                SelectImageActivity.this.onTakePhoto();
            }

            @Override
            public void onChange(int imageNum) {
                changeImageNumber(imageNum);
            }

            @Override
            public void onPictureClick(Item item, int position) {
                // When the camera cell is shown the grid position is one higher than the item's
                // index, so it is reduced by one before the preview starts.
                if (!Utils.isFastDoubleClick2()) {
                    if (mAlbum.showCamera) {
                        item.position = position - 1;
                    } else {
                        item.position = position;
                    }
                    startPreview(item);
                }
            }

            @Override
            public void onVideoGuidShow(int position) {
                // Position 1 shows the video tip only on the first occurrence, tracked by a
                // preference; any later call, or any other position, hides the tip if it is
                // showing.
                if (position == 1) {
                    boolean guideTips = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "guideTips", true);
                    if (guideTips) {
                        isGuideTips = true;
                        View guide_tips = findViewById(R.id.guide_tips);
                        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "guideTips", false);
                        guide_tips.setVisibility(View.VISIBLE);
                    } else if (isGuideTips) {
                        isGuideTips = false;
                        findViewById(R.id.guide_tips).setVisibility(View.GONE);
                    }
                } else {
                    if (isGuideTips) {
                        isGuideTips = false;
                        findViewById(R.id.guide_tips).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onItemChange(List<ItemStatus> images) {
                fragment.onItemChange(images);
            }
        });
    }

    private void handleCropResult(List<LocalMedia> selectMedias) {
        if (selectMedias != null) {
            // Only image-only selections (type 0) are compressed; everything else is returned as
            // is.
            if (isCompress && type == 0) {
                compressImage(selectMedias);
            } else {
                onSelectDone(selectMedias);
            }
        }
    }

    public void startPreview(Item item) {

        // Images in selectMode 2 are cropped when crop is enabled, or returned at once with the
        // current selection when it is not. Videos in selectMode 2 are returned immediately as a
        // single type-1 LocalMedia carrying path and duration. Any other mode opens the preview
        // screen, debounced against double taps.
        if (item.isImage()) {
            if (enableCrop && selectMode == 2) {
                startCrop(item.path);
            } else if (!enableCrop && selectMode == 2) {
                fragment.getSelectedImages(item, selectedList -> {
                    if (isCompress) {
                        compressImage(selectedList);
                    } else {
                        onSelectDone(selectedList);
                    }
                });
            } else {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                startPreView(item);
            }
        } else {
            if (selectMode == 2) {
                List<LocalMedia> medias = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(item.path);
                localMedia.setDuration(item.duration);
                localMedia.setType(1);
                medias.add(localMedia);
                onSelectDone(medias);
            } else {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                startPreView(item);
            }
        }
    }

    public void startPreView(Item item) {
        // Passes the items currently shown, filtered like the grid, and starts with request code
        // 100.
        SelectImagePreviewActivity.startImageSelectPreviewActivity(this,
                getItems(fragment.getItems()), item, options,
                100, fragment.getImageArrays(), fragment.getVideoArrays());
    }


    public void onSelectDone(List<LocalMedia> medias) {
        onResult(medias);
    }

    public void changeImageNumber(int selectImageList) {
        // Zero selected disables preview and hides the badge; any other count replays the badge
        // animation and shows the number.
        boolean enable = selectImageList != 0;
        if (enable) {
            id_preview.setEnabled(true);
            tv_img_num.startAnimation(animation);
            tv_img_num.setVisibility(View.VISIBLE);
            tv_img_num.setText(String.valueOf(selectImageList));
            tv_ok.setText(getString(R.string.picture_completed));
        } else {
            id_preview.setEnabled(false);
            tv_img_num.setVisibility(View.INVISIBLE);
            tv_ok.setText(getString(R.string.picture_completed));
        }
    }

    public void onTakePhoto() {

        // Request code 2 is used for the camera permission, separate from the storage request code
        // 1.
        if (checkStorage(new String[]{"android.permission.CAMERA"})) {
            startCamera();
        } else {
            requestPermission(2, "android.permission.CAMERA");
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh intent per click, filled only on the preview path inside the selection callback
        // and started with request code 101.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == com.elronor.home.R.id.picture_left_back) {
            activityFinish(1);
        } else if (id == R.id.picture_tv_right) {
            activityFinish(2);

        } else if (id == R.id.id_preview) {
            if (Utils.isFastDoubleClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            fragment.getSelectedImages(selectedList -> {
                intent.putExtra("previewList", selectedList);
                intent.putExtra("position", 0);
                intent.putExtra("bottom_preview", true);
                intent.putExtra("function_options", options);
                intent.setClass(mContext, MultiPrewActivity.class);
                startActivityForResult(intent, 101);
            });

        } else if (id == R.id.tv_ok) {
            fragment.getSelectedImages(selectedList -> {
                int size = selectedList.size();
                // The minimum is enforced only in selectMode 1 and only when minSelectNum is
                // positive; a shortfall shows a toast and keeps the screen open.
                if (minSelectNum > 0 && selectMode == 1) {
                    if (type == 0 && size < minSelectNum) {
                        showToast(getString(R.string.picture_min_img_num, options.getMinSelectNum()));
                        return;
                    } else if (type == 1 && size < minSelectNum) {
                        showToast(getString(R.string.picture_min_video_num, options.getMinSelectNum()));
                        return;
                    }
                }
                // Multi-crop applies only to image-only selections in selectMode 1; every other
                // case returns the selection directly.
                if (enableCrop && type == 0 && selectMode == 1) {

                    startMultiCrop(selectedList);
                } else {
                    resultBack(selectedList);
                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    protected void startMultiCrop(List<LocalMedia> selectedList) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // The right button is disabled to block repeat taps while the crop screen opens, including
        // when the list turns out empty.
        picture_tv_right.setEnabled(false);
        if (selectedList != null && selectedList.size() > 0) {
            // Cropping starts from the first selected path, with the output written to a cache
            // file named by the current time in milliseconds.
            MultiUCrop multiUCrop = MultiUCrop.of(Uri.parse(selectedList.get(0).getPath()),
                    Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + ".jpg")));
            MultiUCrop.Options options = new MultiUCrop.Options();
            // copyMode values map to aspect ratios; values not listed leave the library default.
            switch (copyMode) {
                case 0:
                    options.withAspectRatio(0, 0);
                    break;
                case 11:
                    options.withAspectRatio(1, 1);
                    break;
                case 32:
                    options.withAspectRatio(3, 2);
                    break;
                case 34:
                    options.withAspectRatio(3, 4);
                    break;
                case 169:
                    options.withAspectRatio(16, 9);
                    break;
            }
            // Runs after the switch, so circular cropping always forces 1:1 and hides the frame
            // and grid, whatever copyMode chose.
            if (circularCut) {
                options.setCircleDimmedLayer(true);
                options.setShowCropFrame(false);
                options.setShowCropGrid(false);
                options.withAspectRatio(1, 1);
            }
            options.setFreeStyleCropEnabled(freeStyleCrop);
            options.setLocalMedia(selectedList);
            options.setCompressionQuality(compressQuality);
            options.withMaxResultSize(cropW, cropH);
            options.background_color(backgroundColor);
            options.setLeftBackDrawable(leftDrawable);
            options.setIsCompress(isCompress);
            options.setCircularCut(circularCut);
            options.setTitleColor(title_color);
            options.setRightColor(right_color);
            options.copyMode(copyMode);
            options.setImmersiver(isImmersive);
            options.setStatusBar(statusBar);
            multiUCrop.withOptions(options);
            multiUCrop.start(SelectImageActivity.this);
        }
    }

    private void activityFinish(int indexType) {
        // 1 simply closes the screen. 2 first posts 2773 so subscribed screens close too, then
        // drops the shared result callback so no result is delivered.
        switch (indexType) {
            // 返回
            case 1:
                finish();
                break;
            case 2:
                EventEntity closePreviewEventEntity = new EventEntity(2773);
                RxBus.getDefault().post(closePreviewEventEntity);
                finish();
                // 释放监听
                PictureConfig.resultCallback = null;
                break;
        }

    }

    @Override
    public void startCamera() {
        if (!Utils.isFastDoubleClick()) {
            // Type 2 offers a bottom dialog choosing photo or video, type 0 goes straight to photo
            // capture and type 1 to video capture; any call within the double-click window is
            // ignored.
            switch (type) {
                case 2:
                    BaseDialog dialog = new BaseDialog<CameraChooseViewModel>(SelectImageActivity.this) {
                        @Override
                        public CameraChooseViewModel initViewModel() {
                            return new CameraChooseViewModel(SelectImageActivity.this, new CameraChooseViewModel.OnItemClickListener() {
                                @Override
                                public void onImageClick() {
                                    startOpenCamera(0);
                                }

                                @Override
                                public void onVideoClick() {
                                    startOpenCameraVideo(1);
                                }
                            });
                        }
                    };
                    dialog.setWindowAnimations(5)
                            .setGravity(Gravity.BOTTOM).
                            setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .show();
                    break;
                case 0:
                    startOpenCamera(0);
                    break;
                case 1:
                    startOpenCameraVideo(1);
                    break;

            }


        }
    }

    public void startOpenCamera(int cameraMode) {
        try {
            mCameraType = cameraMode;
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Capture is only started when the device reports a camera; otherwise nothing happens.
            // Any exception is printed and swallowed, leaving the screen unchanged.
            if (SelectImageActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                String type;
                if (cameraMode == 0) {
                    type = ".jpg";
                } else {
                    type = ".mp4";
                }
                cameraPath = FileUtil.getPath(DirType.camera.toString(), System.currentTimeMillis() + type);
                File file = new File(cameraPath);
                String authority = SelectImageActivity.this.getPackageName() + ".provider";
                // From Android M a FileProvider URI with authority package name plus ".provider"
                // is passed; earlier versions receive a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SelectImageActivity.this,
                            authority, file));
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                startActivityForResult(cameraIntent, 99);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startOpenCameraVideo(int cameraMode) {
        try {
            mCameraType = cameraMode;
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (SelectImageActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                String type;
                if (cameraMode == 0) {
                    type = ".JPEG";
                } else {
                    type = ".mp4";
                }
                cameraPath = FileUtil.getPath(DirType.camera.toString(), System.currentTimeMillis() + type);
                File file = new File(cameraPath);
                String authority = SelectImageActivity.this.getPackageName() + ".provider";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SelectImageActivity.this,
                            authority, file));
                } else {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                // Recording is limited to 30 seconds, and quality 1 requests the high-quality
                // setting.
                cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(cameraIntent, 99);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void readLocalMedia() {
//初始化相册目录
        Album album = mAlbum;
        initOptions(album);
        // The album id is parsed as an integer, so ids passed here must be numeric strings.
        mAllAlbumCollection.load(Integer.parseInt(album.getId()), album);
    }

    protected void readAllMedia() {
//初始化相册目录
        Album album = new Album(Album.ALBUM_ID_ALL, null, "All", 0L);
        initOptions(album);
        mAllAlbumCollection.load(album);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the album panel if it is open, and only closes the screen when it is
        // not.
        if (mPictureImageAlbumHandler.isShow()) {
            mPictureImageAlbumHandler.hide();
        } else {
            super.onBackPressed();
        }

    }

    private void resultBack(List<LocalMedia> selectMedias) {
        onResult(selectMedias);
    }

    public void onResult(List<LocalMedia> images) {
        if (mAlbum != null) {
            // Stores the current album as JSON under the same key onCreate reads, so the next
            // visit reopens it.
            UserConstant.savePresFolderPath(getApplicationContext(), "imgselect_album", GsonFactory.getSingletonGson().toJson(mAlbum));
        }
        LocalMedia videoLocalMedia = null;
        // Only the first video in the list gets a thumbnail. The result waits for that thumbnail,
        // and the list is delivered from the thumbnail callback.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getType() == 1) {
                videoLocalMedia = images.get(i);
                break;
            }
        }
        if (videoLocalMedia != null) {
            showProgressDialog();
            LocalMedia finalVideoLocalMedia = videoLocalMedia;
            BitmapDecodeUtil.getVideoThumb(videoLocalMedia.getPath(), 0, new OnBitmapToPathListener() {
                @Override
                public void onBitmapToPathListener(String path) {
                    hideProgressDialog();
                    finalVideoLocalMedia.setVideoThumb(path);
                    handleFinish(images);
                }
            });
        } else {
            handleFinish(images);
        }
    }

    public void handleFinish(List<LocalMedia> images) {
        // selectMode 1 delivers the whole list and selectMode 2 only the first item; an empty list
        // in mode 2 delivers nothing. The callback is cleared after use so it fires at most once.
        PictureConfig.OnSelectResultCallback resultCallback = PictureConfig.getResultCallback();
        if (resultCallback != null) {
            switch (selectMode) {
                case 1:
                    resultCallback.onSelectSuccess(images);
                    break;
                case 2:
                    if (images.size() > 0) {
                        resultCallback.onSelectSuccess(images.get(0));
                    }
                    break;
            }
            PictureConfig.resultCallback = null;
        }
        EventEntity closePreviewEventEntity = new EventEntity(2773);
        RxBus.getDefault().post(closePreviewEventEntity);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 99, the camera capture, are handled; other
        // results fall through to the base class only.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    takePhotoSuccess = true;
                    LocalMedia cameraMedia = new LocalMedia();
                    cameraMedia.setIs_photograph(true);
                    cameraMedia.setPath(cameraPath);
                    cameraMedia.setType(type);
                    if (selectMode == 2) {
                        // For a single-selection photo, cropping takes precedence over
                        // compression, and compression over returning it directly.
                        if (mCameraType == 0) {
                            if (enableCrop) {
                                startCrop(cameraPath);
                            } else if (isCompress) {
                                compressImage(cameraMedia);
                            } else {
                                List<LocalMedia> localMedias = new ArrayList<>();
                                localMedias.add(cameraMedia);
                                onResult(localMedias);
                            }
                        } else {
                            List<LocalMedia> localMedias = new ArrayList<>();
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(cameraPath);
                            // The duration is read from the file's metadata as a millisecond
                            // string and parsed to an int.
                            cameraMedia.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                            localMedias.add(cameraMedia);
                            onResult(localMedias);
                        }
                        //单选不增加数据
                    } else {
                        // In multi-select mode the capture is added to the grid instead of
                        // returning, with a progress dialog shown until it appears.
                        BaseActivity.showProcessDialog();
                        handleCameraResult(new OnHandleCameraResult() {
                            @Override
                            public void onResult(boolean updateMediaData, Uri uri) {
                                NLog.e(TAG, "updateMediaData:true");
                                fragment.setCameraPath(uri.toString());
                                updateUi(mItems);
                                fragment.notifyDataSetChanged();
                                BaseActivity.hideProcessDialog();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

    interface OnHandleCameraResult {
        void onResult(boolean updateMediaData, Uri uri);
    }

    private void handleCameraResult(OnHandleCameraResult result) {
        // MediaStore insertion and the in-memory list update run off the main thread. The callback
        // is posted back to the main thread because it updates the fragment and views.
        AppExecutors.autoExecute(() -> {
            Uri uri;
            if (mCameraType == 1) {
                uri = MediaUtils.getVideoUri(cameraPath, false);
            } else {
                uri = MediaUtils.singleInsert(cameraPath, false);
            }
            NLog.e(TAG, "updateMediaData:uri:" + uri.toString());
            // Adds the new URI to the album list held by the panel and to mItems, so the grid and
            // album counts include the capture.
            boolean updateMediaData = mAllAlbumCollection.updateMediaData(uri, mPictureImageAlbumHandler.getData(), mItems);
            com.draterex.dragon.common.Utils.updateGallery(DragonApplication.getInstance(), cameraPath);
            AppExecutors.mainThread().execute(() -> {
                if (result != null) {
                    result.onResult(updateMediaData, uri);
                }
            });
        });
    }

    protected void startCrop(String path) {
        if (Utils.isFastDoubleClick()) {
            return;
        }
        UCrop uCrop = UCrop.of(Uri.parse(path),
                Uri.fromFile(new File(getCacheDir(), System.currentTimeMillis() + (!path.endsWith(".png") ? ".jpg" : ".png"))));
        UCrop.Options options = new UCrop.Options();
        // Same aspect mapping as the multi-crop path, with circular cropping again forcing 1:1
        // afterwards.
        switch (copyMode) {
            case 0:
                options.withAspectRatio(0, 0);
                break;
            case 11:
                options.withAspectRatio(1, 1);
                break;
            case 32:
                options.withAspectRatio(3, 2);
                break;
            case 34:
                options.withAspectRatio(3, 4);
                break;
            case 169:
                options.withAspectRatio(16, 9);
                break;
        }
        if (circularCut) {
            options.setCircleDimmedLayer(true);
            options.setShowCropFrame(false);
            options.setShowCropGrid(false);
            options.withAspectRatio(1, 1);
        }
        options.setFreeStyleCropEnabled(freeStyleCrop);
        options.setCompressionQuality(compressQuality);
        options.setFreeStyleCropEnabled(freeStyleCrop);
        options.withMaxResultSize(cropW, cropH);
        //背景色
        options.background_color(backgroundColor);
        options.localType(type);
        options.setLeftBackDrawable(leftDrawable);
        options.setIsCompress(isCompress);
        options.setIsTakePhoto(false);
        options.setTitleColor(title_color);
        options.setRightColor(right_color);
        options.setStatusBar(statusBar);
        options.setImmersiver(isImmersive);
        uCrop.withOptions(options);
        uCrop.start(SelectImageActivity.this);
    }

    private void compressImage(LocalMedia media) {
        showProgressDialog();
        // The compressed path replaces the media's path before it is returned as a one-element
        // list.
        CompressUtil.compress(media, path -> {
            List<LocalMedia> localMedias = new ArrayList<>();
            media.setPath(path);
            localMedias.add(media);
            onResult(localMedias);
            hideProgressDialog();
        });
    }

    private void compressImage(List<LocalMedia> media) {
        showProgressDialog();
        // The compressor returns the list itself, which is passed straight to onResult.
        CompressUtil.compress(media, medias -> {
            onResult(medias);
            hideProgressDialog();
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription and drops the shared callback so a destroyed screen cannot
        // deliver a result.
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
        PictureConfig.resultCallback = null;
    }

    // 点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through activityFinish(1) instead of the default back handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activityFinish(1);
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
