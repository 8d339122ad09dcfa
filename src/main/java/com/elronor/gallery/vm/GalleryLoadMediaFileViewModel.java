/*
 * Loads the media of one gallery folder in pages on a background executor, and forwards selection,
 * publish-state and switch queries to other view models and the repository. loadMediaFiles resets
 * the counters and refills the pre-added list from options, then loadMedias queries the repository
 * with the time of the previous page's last file as the cursor and drops files that match
 * pre-added media. loadMoreMediaFiles appends later pages. Each page is posted to
 * mediaFilesLiveData while mMediaDataList collects all pages. options must be set before
 * setCheckViewModel, and most check-related calls do nothing or return defaults until a
 * GalleryCheckViewModel is set.
 */
package com.elronor.gallery.vm;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.db.PublishedMediaBean;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.GalleryOptions;
import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.model.bean.CheckBody;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.mvvm.SingleLiveEvent;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import wego.wgcommon.AppExecutors;

public class GalleryLoadMediaFileViewModel extends BaseViewModel<GalleryRepository> {

    private static final String TAG = "选图页优化";

    /**
     * Receives each page as it loads, not the accumulated list. It is created mutable so postValue
     * can write it, and it is posted null when loadMedias finds another run in progress.
     */
    public LiveData<List<MediaFile>> mediaFilesLiveData = new MutableLiveData<>();

    /**
     * Set true by loadMoreMediaFiles when a further page yields nothing, and set false by
     * clearNoMoreMediaFiles.
     */
    public SingleLiveEvent<Boolean> noMoreMediaFiles = new SingleLiveEvent<>();

    /**
     * Posted after each page while the select-tag switch is on, carrying lastPickedFile after its
     * uri and path may have moved to a neighbouring file.
     */
    public LiveData<MediaFile> updateLastPickedMediaFile = new MutableLiveData<>();

    public GalleryOptions options;

    /**
     * 当前文件夹下已加载的媒体文件
     */
    public final List<MediaFile> mMediaDataList = new ArrayList<>();
    private GalleryCheckViewModel checkViewModel;

    private MediaFile lastPickedFile;
    /**
     * Paging cursor: the getTime() of the last file of the previous non-empty page, passed to the
     * repository query. 0 marks the first page, the only one that can raise the camera event. It
     * is written only in loadMedias.
     */
    private final AtomicLong lastMediaId = new AtomicLong(0);
    /**
     * Grows by 200 on every loadMedias call that gets past the loading guard, and is reset to 0 by
     * loadMediaFiles; e.g. a first load plus two load-mores gives 600.
     */
    public final AtomicInteger dataSize = new AtomicInteger(0);
    private String currentFolder;
    /**
     * True after loadMoreMediaFiles and false after loadMediaFiles starts a folder; it is not read
     * inside this class.
     */
    public final AtomicBoolean isLoadMore = new AtomicBoolean(false);
    /**
     * Guards against overlapping loadMedias runs. It is set before the repository query and
     * cleared only after a non-empty page, and a call that finds it set returns null.
     */
    private volatile boolean loading = false;

    /**
     * 已发布媒体
     */
    private GalleryPublishedViewModel publishedMediaListViewModel;
    /**
     * When on, loadMedias hands lastPickedFile to the repository and moves it past pre-added
     * files, and loadMoreMediaFiles treats an empty page as the end.
     */
    private boolean isSelectTagSwitchOn;

    /**
     * 默认选定的文件列表
     */
    public final List<LocalMedia> addedMediaList = new ArrayList<>();

    public GalleryLoadMediaFileViewModel() {
    }


    /**
     * Also runs initSwitchStatus, which returns early if options is null, so options must already
     * be assigned for the switches and published list to be set up.
     */
    public void setCheckViewModel(GalleryCheckViewModel checkViewModel) {
        this.checkViewModel = checkViewModel;
        initSwitchStatus();
    }

    public void setLastPickedFile(MediaFile lastPickedFile) {
        this.lastPickedFile = lastPickedFile;
    }

    /**
     * Posts false rather than clearing, so noMoreMediaFiles still holds a value and
     * loadMoreMediaFiles skips its no-more notice while that value stays.
     */
    public void clearNoMoreMediaFiles() {
        postValue(noMoreMediaFiles, false);
    }

    public String getCurrentFolder() {
        return currentFolder;
    }

    public MediaFile getLastPickedFile() {
        return lastPickedFile;
    }

    public void setSelectTagSwitchOn(boolean selectTagSwitchOn) {
        isSelectTagSwitchOn = selectTagSwitchOn;
    }


    @Override
    protected void onDataInit(GalleryRepository dataRepository) {
    }

    @Override
    protected void onViewModelCreate() {
        super.onViewModelCreate();
        // Created here up front; initSwitchStatus creates it again only if it is still null.
        publishedMediaListViewModel = createViewModel(GalleryPublishedViewModel.class);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        lastPickedFile = null;
    }

    /**
     * Only the publish style, the literal compared below, starts the background query of
     * already-published media. Every style initialises the repository switches that the is/get
     * switch methods at the end read.
     */
    private void initSwitchStatus() {
        if (options == null) {
            return;
        }
        if (options.getStyle().equals("发布")) {
            if (publishedMediaListViewModel == null) {
                publishedMediaListViewModel = createViewModel(GalleryPublishedViewModel.class);
            }
            //获取所有已发布的图片uri列表
            publishedMediaListViewModel.getAllPublishedMedia();
        }
        //初始化开关数据
        getRepo().initSwitchStatus(options.getStyle());
    }

    /**
     * 加载文件夹下的内容
     *
     * @param folder 文件夹名，非文件路径
     */
    public void loadMediaFiles(String folder) {
        currentFolder = folder;
        //重置加载更多标志
        isLoadMore.set(false);
        //重置列表项个数
        dataSize.set(0);

        // The reset of the list and the first-page load both run off the calling thread.
        Runnable runnable = () -> {
            // Refilled before loading because loadMedias removes entries as they match, so each
            // new folder starts with the full pre-added set from options.
            addedMediaList.clear();
            if (options != null && options.getAddedMedias() != null) {
                addedMediaList.addAll(options.getAddedMedias());
            }
            //请求到的数据可能与addedMediaList重叠，在loadMedias中过滤
            List<MediaFile> mediaList = loadMedias(folder);

            // 重置数据后，记录好MediaDataList
            mMediaDataList.clear();
            // mediaList is null when the loading flag was already set; mMediaDataList is then left
            // empty and null is posted.
            if (mediaList != null) {
                mMediaDataList.addAll(mediaList);
            }
            if (checkViewModel != null) {
                // Runs after mMediaDataList is refilled and before the page is posted.
                checkViewModel.setDefaultCheckMedias();
            }
            postValue(mediaFilesLiveData, mediaList);
        };
        AppExecutors.autoExecute(runnable);
    }


    public void doubleClick(int position) {
        if (checkViewModel != null) {
            checkViewModel.doubleClick(position);
        }
    }

    public void loadMoreMediaFiles() {
        isLoadMore.set(true);
        AppExecutors.autoExecute(() -> {
            //先判断加载的内容是否为空，如果不为空就加载，否则就通知没有更多数据
            List<MediaFile> mediaList = loadMedias(currentFolder);
            // With the switch off, any non-null page counts as data, even an empty one, and is
            // appended and posted. With it on, an empty page goes to the else branch. A null page
            // from the loading guard always goes there.
            if (mediaList != null && (!isSelectTagSwitchOn || mediaList.size() != 0)) {
                mMediaDataList.addAll(mediaList);
                postValue(mediaFilesLiveData, mediaList);
            } else {
                //没有更多数据时通知一次
                if (lastPickedFile == null || noMoreMediaFiles.getValue() != null) {
                    return;
                }
                postValue(noMoreMediaFiles, true);
            }
        });
    }

    /**
     * 清除列表数据
     */
    public void clearDirtyData() {
        // Uses setValue, not postValue, and resets only the LiveData; mMediaDataList keeps its
        // items.
        setValue(mediaFilesLiveData, null);
    }

    /**
     * 全部媒体或所有视频文件夹不作为查询条件
     *
     * @return 返回的是查询条件
     */
    private String getRealFolderName(int mediaType, String folder) {
        // Null means no folder filter. It is returned for the all-media folder of this media type
        // or for the all-videos folder; any other name is passed through.
        return MediaFolder.getAllMedia(mediaType).equals(folder) || "所有视频".equals(folder) ? null : folder;
    }

    /**
     * 分页加载文件夹下的媒体文件，并过滤掉已添加的媒体
     *
     * @param folder 文件夹
     * @return 本地文件列表
     */
    private List<MediaFile> loadMedias(String folder) {
        //正在加载时不重复加载
        if (loading) {
            return null;
        }
        // Media type 2 is the default when options is null.
        int mediaType = options == null ? 2 : options.getMediaType();
        //每次增加200项
        dataSize.set(dataSize.get() + 200);
        loading = true;
        int queryType = getRepo().getQueryType(folder, mediaType);
        //文件夹的ALL_MEDIA除外
        String resultFolder = getRealFolderName(mediaType, folder);
        String style;
        // When this check is true, a null options falls back to a default style; otherwise options
        // is read directly.
        if (NodeConfig.crashFixVersion1()) {
            style = options != null ? options.getStyle() : "其他";
        } else {
            style = options.getStyle();
        }

        if (isSelectTagSwitchOn) {
            // The repository receives lastPickedFile before the query only while the switch is on.
            getRepo().setLastPickedFile(lastPickedFile);
        }

        //Repository 进行判断
        List<MediaFile> mediaFileList = ((GalleryRepository) getRepo()).loadMediaFileList(
                lastMediaId.get(), resultFolder, queryType, mediaType, style);
        // The first page is recognised by the cursor still being 0.
        if (lastMediaId.get() == 0) {
            // 第一页时才添加 相机item
            addCameraItem(queryType, mediaFileList);
        }

        // An empty page returns before the cursor and the loading flag are updated, so the flag
        // stays set.
        if (mediaFileList.isEmpty()) {
            return mediaFileList;
        }


        // The next query starts after this page's last file; e.g. if that file's time is 1700, the
        // next call passes 1700.
        lastMediaId.set(getLastMediaId(mediaFileList));
        loading = false;

        // A pre-added file matches a page file by media path or by path, and each match is
        // recorded on both sides. Removal waits until the loops end so neither list changes while
        // it is iterated, and removed pre-added entries cannot match later pages.
        if (addedMediaList != null && addedMediaList.size() > 0) {
            List<LocalMedia> removeList = new ArrayList<>();
            List<MediaFile> removeList2 = new ArrayList<>();
            for (LocalMedia localMedia : addedMediaList) {
                if (isSelectTagSwitchOn) {
                    int listSize = mediaFileList.size();
                    for (int i = 0; i < listSize; i++) {
                        MediaFile mediaFile = mediaFileList.get(i);
                        if (localMedia.getMediaPath().equals(mediaFile.getMediaPath())
                                || localMedia.getPath().equals(mediaFile.getPath())) {
                            removeList.add(localMedia);
                            removeList2.add(mediaFile);
                            //处理lastPickedFile
                            if (lastPickedFile != null
                                    && (TextUtils.equals(lastPickedFile.getUri(), localMedia.getUri())
                                    || TextUtils.equals(lastPickedFile.getPath(), localMedia.getPath()))) {
                                //最后一项无法避免
                                if (listSize > 1 && i < listSize - 1) {
                                    MediaFile nextMediaFile = mediaFileList.get(i + 1);
                                    lastPickedFile.setUri(nextMediaFile.getUri());
                                    lastPickedFile.setPath(nextMediaFile.getPath());
                                }
                            }
                        }
                    }
                } else {
                    for (MediaFile mediaFile : mediaFileList) {
                        if (localMedia.getMediaPath().equals(mediaFile.getMediaPath())
                                || localMedia.getPath().equals(
                                mediaFile.getPath())) {
                            removeList.add(localMedia);
                            removeList2.add(mediaFile);
                        }
                    }
                }
            }
            if (removeList.size() > 0)
                addedMediaList.removeAll(removeList);
            if (removeList2.size() > 0)
                mediaFileList.removeAll(removeList2);
        }
        if (isSelectTagSwitchOn && lastPickedFile != null) {
            postValue(updateLastPickedMediaFile, lastPickedFile);
        }
        return mediaFileList;
    }


    /**
     * Requires a non-empty list, which loadMedias ensures by returning early on an empty page.
     */
    private long getLastMediaId(List<MediaFile> mediaFileList) {
        return mediaFileList.get(mediaFileList.size() - 1).getTime();
    }


    /**
     * 查询类型为3时通知显示相机
     *
     * @param queryType     查询类型
     * @param mediaFileList 查询结果
     */
    private void addCameraItem(int queryType, List<MediaFile> mediaFileList) {
        // The list is not changed; for query type 3, a show_camera bus event with true is posted.
        if (3 == queryType) {
            WgBus.post("show_camera", true);
        }
    }

    /**
     * 第一个插入一条数据
     *
     * @param path     path
     * @param uri      uri
     * @param dateTime dateTime
     */
    public MediaFile addMediaFileFirst(String path, Uri uri, long dateTime) {
        // Inserts only when the current folder queries as type 3, the same type that raises the
        // camera event, and otherwise returns null. options must be non-null here.
        if (getRepo().getQueryType(currentFolder, options.getMediaType()) != 3) {
            return null;
        }
        String name = "";
        MediaFile mediaFile = new MediaFile(path, 0, name, name, uri, dateTime, 0, 0);
        // The file is added to the front of mMediaDataList only; nothing is posted to
        // mediaFilesLiveData.
        mMediaDataList.add(0, mediaFile);
        return mediaFile;
    }


    public boolean showCamera() {
        if (options != null) {
            options.getMediaType();
        }
        return false;
    }

    public boolean limitImageSize(@NonNull MediaFile mediaFile) {
        if (checkViewModel == null) {
            return false;
        }
        return checkViewModel.limitImageSize(mediaFile);
    }

    public void changeFileEnable(@NonNull MediaFile item) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.changeFileEnable(item);
    }


    public void multiChoice(int position) {
        if (checkViewModel == null) {
            return;
        }
        // Double-check mode is cleared before each slide selection by position.
        checkViewModel.setIsDoubleCheck(false);
        checkViewModel.slideMultiChoice(position);
    }


    public void setStartCheckStatus(int startCheckStatus) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.setSlideCheckStatus(startCheckStatus);
    }

    public void setSlideExpend(boolean isSlideExpend) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.setSlideExpend(isSlideExpend);
    }

    public void multiChoice(String filename) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.multiChoice(filename);
    }

    public void multiChoice(@NonNull MediaFile item) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.multiChoice(item);
    }

    public LiveData<CheckBody> getNotifySelectList() {
        if (checkViewModel == null) {
            // This fresh LiveData is never updated here, so observers of it receive nothing, even
            // after a check view model is set later.
            return new MutableLiveData<>();
        }
        return checkViewModel.notifySelectList;
    }

    public void setCheckFile(MediaFile item, int checkStatus) {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.setCheckFile(item, checkStatus);
    }


    public void notifyFinish() {
        if (checkViewModel == null) {
            return;
        }
        checkViewModel.notifyFinish(false);
    }

    public ArrayList<LocalMedia> getAllLocalMedia() {
        return getRepo().getLocalMediaList(mMediaDataList);
    }

    public ArrayList<LocalMedia> getSelectedLocalMedia() {
        // Unlike most delegates here, this one and the next three have no null guard and need
        // setCheckViewModel to have been called.
        return checkViewModel.getSelectedLocalMedia(false);
    }

    public boolean isCheckVideo() {
        return checkViewModel.isChoiceVideo();
    }

    public Intent getCameraImageIntent() {
        return checkViewModel.getGalleryViewModel().getCameraImageIntent();
    }

    public Intent getCameraVideoIntent() {
        return checkViewModel.getGalleryViewModel().getCameraVideoIntent();
    }

    public void setDefaultCheckMedias() {
        if (checkViewModel != null) {
            checkViewModel.setDefaultCheckMedias();
        }
    }

    public LiveData<List<PublishedMediaBean>> getPublishedMediaList() {
        if (publishedMediaListViewModel != null) {
            return publishedMediaListViewModel.getPublishedListLiveData();
        }
        return new MutableLiveData<>();

    }

    public boolean isPublish(MediaFile media) {
        if (publishedMediaListViewModel == null) {
            return false;
        }
        // The file's own flag, which isPublishedFile sets on a match, skips the list search on
        // later calls.
        if (media.isPublished()) {
            return true;
        }
        return publishedMediaListViewModel.isPublishedFile(media);
    }

    public boolean isCheckFile(MediaFile media) {
        return checkViewModel != null && checkViewModel.isCheckFile(media);
    }

    public boolean isEmptyCheckMedias() {
        if (checkViewModel == null) {
            // With no check view model, the selection counts as empty.
            return true;
        }
        return checkViewModel.getCheckMedias().isEmpty();
    }


    public boolean isSingleMode() {
        return options != null && options.isSingleMode();
    }

    public int getMaxSelectCount() {
        // Like the two getters below, this has no null check on options.
        return options.getMaxChoiceCount();
    }

    public int getMaxSelectVideoCount() {
        return options.getMaxChoiceVideoCount();
    }

    public int getMaxSelectImageCount() {
        return options.getMaxChoiceImageCount();
    }

    /**
     * 是否开启灰度
     *
     * @return true表示开启灰度
     */
    public boolean isOpenGray() {
        // These switch getters read repository state set up by initSwitchStatus.
        return getRepo().getSwitches().isOpenGray();
    }

    public boolean isOpenDoubleFeature() {
        return getRepo().getSwitches().isOpenDoubleFeature();
    }

    /**
     * 是否是发布型
     *
     * @return true代表是发布型
     */
    public boolean isPublishStyle() {
        return getRepo().getSwitches().isPublishStyle();
    }

    /**
     * 是否开启自动触发
     *
     * @return true代表开启
     */
    public boolean isOpenAutoTrigger() {
        return getRepo().getSwitches().isOpenAutoTrigger();
    }

    public boolean isOpenFilterPublished() {
        return getRepo().getSwitches().isOpenFilterPublished();
    }

    /**
     * 是否有发布信息
     */
    public boolean isNewPublish() {
        return getRepo().getSwitches().hasPublishInfo();
    }


    /**
     * 自动触发的最大图片数
     *
     * @return int
     */
    public int getAutoTriggerMaxPics() {
        return getRepo().getSwitches().getAutoTriggerMaxPics();
    }
}
