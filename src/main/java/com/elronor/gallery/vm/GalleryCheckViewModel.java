/*
 * Keeps the ordered list of media a user has picked on a gallery screen and enforces the count
 * limits read from the linked GalleryViewModel's options. Taps, slide gestures and double-tap
 * range selection all lead into multiChoice. It checks the limits, toggles the file in
 * checkMedias, renumbers the picture order badges and posts a CheckBody plus refreshed per-folder
 * counts through LiveData. setGalleryViewModel must be called first, because most paths read that
 * model's options, media list or folders. To finish, the selection is turned into LocalMedia,
 * copied or converted on background threads, and handed to a callback on the main thread.
 */
package com.elronor.gallery.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.model.bean.CheckBody;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.utils.ImageUtil;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wsxc.gallery.R;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import wego.wgcommon.AppExecutors;

/**
 * 相册选图处理
 */
public class GalleryCheckViewModel extends BaseViewModel<GalleryRepository> {

    /**
     * Tag used for the log lines of this class.
     */
    private final static String TABLE = "选图页优化";
    /**
     * notifyFinish posts the list returned by getCheckMedias here, which is the internal
     * checkMedias list itself.
     */
    public LiveData<List<MediaFile>> finishCheckLiveData = new MutableLiveData<>();//选图完成
    public LiveData<CheckBody> notifySelectList = new MutableLiveData<>();//被选中的文件列表
    /**
     * Selection order: videos are inserted at the head and pictures are appended, and
     * setCheckIndex numbers the pictures in this order.
     */
    private final List<MediaFile> checkMedias = new ArrayList<>();//已选中的文件列表
    private GalleryViewModel galleryViewModel;
    /**
     * Set by doubleClick when the range spans at least two positions, or by setIsDoubleCheck. It
     * is cleared when doubleClick ends and decides which toast multiChoice shows when a limit is
     * hit.
     */
    private boolean isDoubleClick = false;//是否处于双击选择
    /**
     * Direction of a slide gesture: true means the slide checks items and false means it unchecks
     * them. setSlideCheckStatus takes it from the first item.
     */
    private boolean slideMultiCheck = true;
    /**
     * When false, slideMultiChoice toggles every item it passes, whatever the slide direction.
     */
    private boolean isSlideExpend = true;
    /**
     * Counts toggle attempts during a double-click run; doubleClick reports it in a statistic and
     * then resets it to zero.
     */
    private int doubleCount = 0;
    /**
     * Lets notifyFinish pick the last-chosen entry: index 0 after a video, since videos are
     * prepended, or the list tail after a picture.
     */
    private boolean isLastSelectedFileVideo;//最后选中的文件是否为视频

    public void setGalleryViewModel(GalleryViewModel galleryViewModel) {
        this.galleryViewModel = galleryViewModel;
    }

    public GalleryViewModel getGalleryViewModel() {
        return galleryViewModel;
    }

    /**
     * Keeps the double-click limit toast to one showing per doubleClick run; doubleClick clears it
     * before walking its range.
     */
    private boolean isShowUnCheckDoubleCheck;

    @Override
    protected void onDataInit(GalleryRepository repo) {

    }

    /**
     * Seeds the selection from the options' preselected LocalMedia. Entries whose path already
     * matches a checked file are skipped, so a second call adds no duplicates. Entries are
     * appended in the given order without any limit check, then numbered and posted with change
     * index 0.
     */
    public void setDefaultCheckMedias() {
        List<LocalMedia> localMedias = galleryViewModel.options.getCheckMedias();
        if (localMedias == null || localMedias.isEmpty()) {
            return;
        }
        for (LocalMedia localMedia : localMedias) {
            if (containFile(localMedia)) {
                continue;
            }
            MediaFile mediaFile = getRepo().getMediaFile(localMedia);
            checkMedias.add(mediaFile);
        }
        setCheckIndex();
        postNotifySelect(0);
    }

    /**
     * Matches against either the media path or the path of each checked file, iterating a snapshot
     * copy. A null entry or null path returns false, so such an entry is always added.
     */
    private boolean containFile(LocalMedia localMedia) {
        if (localMedia == null || localMedia.getPath() == null) {
            return false;
        }
        List<MediaFile> temp = new ArrayList<>(checkMedias);
        for (MediaFile mediaFile : temp) {
            if (mediaFile != null && (localMedia.getPath().equals(mediaFile.getMediaPath()) || localMedia.getPath().equals(mediaFile.getPath()))) {
                return true;
            }
        }
        return false;
    }

    public int getCheckCount() {
        return checkMedias.size();
    }

    /**
     * Returns the internal list rather than a copy, so changes a caller makes to it change the
     * selection.
     */
    public List<MediaFile> getCheckMedias() {
        return checkMedias == null ? new ArrayList<>() : checkMedias;
    }

    /**
     * Saves the current folder under a cache key. For a multi-image finish with a non-empty
     * selection, it also stores the last picked file as JSON and the current time under keys
     * suffixed with the shop id. Example: for [video, picA, picB], the recorded entry is index 2
     * when picB was picked last, or index 0 when the video was.
     */
    public void notifyFinish(boolean isMultiImage) {
        WgStorage.put("cache_folder_name", galleryViewModel.getCurrentFolder().getValue());
        List<MediaFile> fileList = getCheckMedias();

        if (isMultiImage && fileList.size() > 0) {
            // 记录最后选择的文件
            int position = isLastSelectedFileVideo ? 0 : fileList.size() - 1;
            String shopId = Shadow.getService(ICommonService.class).getShopId();
            String imageJson = JSON.toJSONString(fileList.get(position));
            NLog.i(TABLE, "notifyFinish shopId: " + shopId + ", jsonString: " + imageJson);
            PrefsUtils.savePrefString(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE" + shopId, imageJson);
            PrefsUtils.savePrefLong(WgApp.app.getApp(), "KEY_GALLERY_LAST_PICK_IMAGE_TIME" + shopId, System.currentTimeMillis());
        }
        postValue(finishCheckLiveData, fileList);
    }

    /**
     * Puts a newly checked video at the head of the selection.
     */
    private void addMediaFileFirst(MediaFile mediaFile) {
        if (checkMedias.isEmpty()) {
            checkMedias.add(mediaFile);
        } else {
            checkMedias.add(0, mediaFile);
        }
    }

    /**
     * 过滤图片大小
     *
     * @param mediaFile
     */
    public boolean limitImageSize(MediaFile mediaFile) {
        // Returns true only for a picture smaller than the configured size limit. As a side
        // effect, such pictures are marked disabled and larger pictures enabled; videos keep their
        // flag. Example: with a limit of 10240 and a size of 5000, flag is true, enable becomes
        // false, and the method returns true.
        boolean flag = mediaFile.getSize() < galleryViewModel.options.getLimitImageSize();
        if (!mediaFile.isVideo()) {
            mediaFile.enable = !flag;
        }
        return flag && !mediaFile.isVideo();
    }

    /**
     * Returns null for an index outside the current media list; every multiChoice overload ignores
     * null.
     */
    private MediaFile getMediaFile(Integer position) {
        if (position >= 0 && position < galleryViewModel.getMediaDataList().size()) {
            return galleryViewModel.getMediaDataList().get(position);
        }
        return null;
    }

    /**
     * Returns the looked-up file even when the toggle was refused, so callers read its check flag
     * to learn the outcome.
     */
    public MediaFile multiChoice(String path) {
        MediaFile mediaFile = galleryViewModel.getMediaFileByPath(path);
        multiChoice(mediaFile);
        return mediaFile;
    }

    public void multiChoice(int position) {
        multiChoice(getMediaFile(position));
    }

    public void setIsDoubleCheck(boolean isDoubleClick) {
        this.isDoubleClick = isDoubleClick;
    }

    public MediaFile doubleMultiChoice(int position) {
        MediaFile mediaFile = getMediaFile(position);
        multiChoice(mediaFile);
        return mediaFile;
    }

    /**
     * Toggles only when the item's state differs from the slide direction. Example: a slide that
     * starts on an unchecked item sets slideMultiCheck to true; unchecked items it passes get
     * checked, and already-checked ones are left alone.
     */
    public void slideMultiChoice(int position) {
        MediaFile mediaFile = getMediaFile(position);
        boolean isCheck = isCheckFile(mediaFile);
        NLog.d(TABLE, "slideMultiChoice: isSlideExpend " + isSlideExpend + " position " + position + " slideMultiCheck " + slideMultiCheck);
        if (!isSlideExpend || slideMultiCheck != isCheck) {
            multiChoice(mediaFile);
        }
    }

    public void setSlideExpend(boolean slideExpend) {
        this.isSlideExpend = slideExpend;
    }

    /**
     * Must run on the slide's first item before slideMultiChoice so that the direction is known.
     */
    public void setSlideCheckStatus(int position) {
        slideMultiCheck = !isCheckFile(getMediaFile(position));
    }

    /**
     * Shared entry for every kind of toggle. A file whose check flag is already set passes
     * canCheck, so deselecting is not blocked by limits. Outside double-click mode, the fast-click
     * guard drops the repeated toast.
     */
    public void multiChoice(MediaFile mediaFile) {
        if (mediaFile == null) {
            return;
        }
        if (!canCheck(mediaFile)) {
            if (isDoubleClick) {
                //双击下的提示
                unCheckDoubleToast();
            } else {
                if (Utils.isFastDoubleClick()) {
                    //防止双击时，出现多次toast提示
                    return;
                }
                unCheckTipToast(mediaFile);
            }
            return;
        }
        choiceFile(mediaFile);
    }


    /**
     * Shows the limit toast only once until doubleClick clears the flag again.
     */
    private void unCheckDoubleToast() {
        if (isShowUnCheckDoubleCheck) {
            return;
        }
        ToastUtils.showShort("最多选择36图1视频");
        isShowUnCheckDoubleCheck = true;
    }

    /**
     * Channel 1 uses fixed texts, one for videos and one for pictures. Other channels pick by
     * media type: 0 for pictures, 1 for videos, anything else for mixed. The picture limit shown
     * is the total maximum minus the video maximum, e.g. 10 and 1 give 9.
     */
    private void unCheckTipToast(MediaFile mediaFile) {
        if (galleryViewModel.options.getChannel() == 1) {
            //选择图片不能超过xxx张
            if (mediaFile.isVideo()) {
                ToastUtils.showShort(WgApp.app.getApp().getString(R.string.video_message_max_num_main));
            } else {
                ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_max_num_main));
            }
        } else {
            switch (galleryViewModel.options.getMediaType()) {
                case 0:
                    ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_max_num, galleryViewModel.options.getMaxChoiceCount() - galleryViewModel.options.getMaxChoiceVideoCount()));
                    break;
                case 1:
                    ToastUtils.showShort(WgApp.app.getApp().getString(R.string.video_message_max_num, galleryViewModel.options.getMaxChoiceVideoCount()));
                    break;
                default:
                    ToastUtils.showShort(WgApp.app.getApp().getString(R.string.picture_message_mix_max_num, galleryViewModel.options.getMaxChoiceCount() - galleryViewModel.options.getMaxChoiceVideoCount(), galleryViewModel.options.getMaxChoiceVideoCount()));
                    break;
            }
        }
    }

    /**
     * Copies the check flag and order number from the checked entry with the same media path onto
     * localFile. It also records currentItem as that checked entry's position, which doubleClick's
     * nearest-neighbour search reads.
     */
    public void setCheckFile(MediaFile localFile, int currentItem) {
        if (localFile == null) {
            return;
        }

        for (MediaFile mediaFile : checkMedias) {
            if (localFile.getMediaPath().equals(mediaFile.getMediaPath())) {
                localFile.check = mediaFile.check;
                localFile.checkCount = mediaFile.checkCount;
                mediaFile.position = currentItem;
                break;
            }
        }
    }

    /**
     * The new state comes from membership in checkMedias, not from the file's check flag. The
     * double-click counter is bumped before the toggle. Folder counts are refreshed unless the
     * file is a default entry that remains checked.
     */
    private void choiceFile(MediaFile mediaFile) {
        boolean isCheck = !isCheckFile(mediaFile);

        setDoubleCheckCount(mediaFile, isCheck);

        if (!setFileCheck(mediaFile, isCheck)) {
            return;
        }
        setCheckIndex();
        postNotifySelect(mediaFile.position);

        if (!mediaFile.isDef || !mediaFile.check) {
            refreshFolderCheckCount();
        }
    }

    /**
     * Besides answering membership, copies the checked entry's order number onto the file passed
     * in.
     */
    public boolean isCheckFile(MediaFile mediaFile) {
        if (mediaFile == null) {
            return false;
        }
        MediaFile checkedFile = getCheckMediaFile(mediaFile);
        if (checkedFile != null) {
            mediaFile.checkCount = checkedFile.checkCount;
        }
        return checkedFile != null;
    }

    /**
     * Tries media path first, then path; a checked entry with an empty value for a field is never
     * matched on that field.
     */
    private MediaFile getCheckMediaFile(MediaFile mediaFile) {
        for (MediaFile checkMediaFile : getCheckMedias()) {
            if (checkMediaFile != null) {
                if (!TextUtils.isEmpty(checkMediaFile.getMediaPath()) && checkMediaFile.getMediaPath().equals(mediaFile.getMediaPath())) {
                    return checkMediaFile;
                }
                if (!TextUtils.isEmpty(checkMediaFile.getPath()) && checkMediaFile.getPath().equals(mediaFile.getPath())) {
                    return checkMediaFile;
                }
            }
        }
        return null;
    }

    /**
     * The CheckBody carries the changed position, the count and the internal list.
     */
    private void postNotifySelect(int changeIndex) {
        CheckBody checkBody = new CheckBody(changeIndex, getCheckCount(), getCheckMedias());
        postValue(notifySelectList, checkBody);
    }

    /**
     * Recomputes the counts on the existing folder objects, then reposts the same folder list so
     * observers redraw.
     */
    private void refreshFolderCheckCount() {
        setFolderCheckCount();
        postValue(galleryViewModel.getMediaFoldersLiveData(), galleryViewModel.getMediaFolders());
    }

    /**
     * In video-only mode (type 1), every folder gets 0. Otherwise the all-media folder gets the
     * total of non-http entries. The all-videos folder gets the video count when any video is
     * checked, and falls back to its per-name count when none is. Every other folder gets its
     * per-name count. Example: two pictures from A and one video from B give all-media 3, A 2, B
     * 1, all-videos 1.
     */
    public void setFolderCheckCount() {
        for (MediaFolder folder : galleryViewModel.getMediaFolders()) {
            if (galleryViewModel.options.getMediaType() == 1) {
                folder.checkCount = 0;
            } else {
                if (MediaFolder.getAllMedia(galleryViewModel.options.getMediaType()).equals(folder.getName())) {
                    folder.checkCount = getFolderCheckCount(getFolderCheckList());
                } else if ("所有视频".equals(folder.getName()) && isChoiceVideo()) {
                    folder.checkCount = getChoiceVideoNum();
                } else {
                    Integer checkCount = getFolderCheckList().get(folder.getName());
                    folder.checkCount = checkCount == null ? 0 : checkCount;
                }
            }
        }
    }

    /**
     * Sums the per-folder counts, skipping null values; an empty map gives 0.
     */
    public int getFolderCheckCount(Map<String, Integer> folderCheckMap) {
        int count = 0;
        for (Integer value : folderCheckMap.values()) {
            if (value == null) {
                continue;
            }
            count += value;
        }
        return count;
    }

    /**
     * Numbers pictures 1, 2, 3 and so on in list order, while videos keep their previous
     * checkCount. Example: [video, picA, picB] gives picA 1 and picB 2.
     */
    private void setCheckIndex() {
        int index = 0;
        for (int i = 0; i < checkMedias.size(); i++) {
            MediaFile file = checkMedias.get(i);
            if (file == null) {
                continue;
            }
            if (!file.isVideo()) {
                file.checkCount = ++index;
            }
        }
    }

    /**
     * Unchecking clears isDef so that choiceFile's folder refresh runs for that file.
     */
    private boolean setFileCheck(MediaFile file, boolean isCheck) {
        if (file == null) {
            return false;
        }
        if (isCheck) {
            checkFile(file);
        } else {
            file.isDef = false;
            removeCheckFile(file);
        }
        file.check = isCheck;
        return true;
    }

    /**
     * Counts every attempted toggle in double-click mode, whether it selects or deselects; isCheck
     * does not affect the count.
     */
    private void setDoubleCheckCount(MediaFile mediaFile, boolean isCheck) {
        if (isDoubleClick && mediaFile != null) {
            doubleCount++;
        }
    }

    private void removeCheckFile(MediaFile file) {
        MediaFile mediaFile = getCheckMediaFile(file);
        if (mediaFile != null) {
            checkMedias.remove(mediaFile);
        }
    }

    /**
     * Marks the file disabled when the current limits would refuse it, so the view can grey it
     * out.
     */
    public void changeFileEnable(MediaFile file) {
        if (file == null) {
            return;
        }
        file.enable = canCheck(file);
    }

    /**
     * 是否可以继续选择
     */
    private boolean canCheck(MediaFile file) {
        // Allowed when nothing is selected yet, when the file is already checked, or when
        // limitCheck has room.
        return checkMedias.isEmpty() || file.check || limitCheck(file.isVideo());
    }

    /**
     * 是否未超过最多限制
     */
    public boolean limitCheck(boolean video) {
        // The total cap applies first. Mixed mode (type 2) caps videos and pictures separately;
        // type 1 accepts only videos under the video cap; other types accept only pictures under
        // the image cap. Example: in mixed mode with caps of 10 total, 1 video and 9 pictures, and
        // with 1 video and 3 pictures checked, another video fails (1<1) and a picture passes
        // (3<9).
        if (getCheckCount() >= galleryViewModel.options.getMaxChoiceCount()) {
            return false;
        }
        if (galleryViewModel.options.getMediaType() == 2) {
            return video ? getChoiceVideoNum() < galleryViewModel.options.getMaxChoiceVideoCount() : (getCheckCount() - getChoiceVideoNum() < galleryViewModel.options.getMaxChoiceImageCount());
        }
        if (galleryViewModel.options.getMediaType() == 1) {
            return video && getChoiceVideoNum() < galleryViewModel.options.getMaxChoiceVideoCount();
        }
        return !video && getCheckCount() < galleryViewModel.options.getMaxChoiceImageCount();
    }

    /**
     * Records the kind of the last checked file for notifyFinish.
     */
    private void checkFile(MediaFile file) {
        if (file.isVideo()) {
            addMediaFileFirst(file);
            isLastSelectedFileVideo = true;
        } else {
            checkMedias.add(file);
            isLastSelectedFileVideo = false;
        }
    }

    public boolean isChoiceVideo() {
        for (MediaFile mediaFile : checkMedias) {
            if (mediaFile == null) {
                continue;
            }
            if (mediaFile.isVideo()) {
                return true;
            }
        }
        return false;
    }

    public int getChoiceVideoNum() {
        int videoNum = 0;
        for (MediaFile mediaFile : checkMedias) {
            if (mediaFile == null) {
                continue;
            }
            if (mediaFile.isVideo()) {
                ++videoNum;
            }
        }
        return videoNum;
    }

    /**
     * Counts over a snapshot copy of the selection.
     */
    public Map<String, Integer> getFolderCheckList() {
        List<MediaFile> temp = new ArrayList<>(checkMedias);
        return getFolderCheckMap(temp);
    }

    /**
     * Counts checked files per folder name, skipping entries whose media path starts with http.
     */
    private Map<String, Integer> getFolderCheckMap(List<MediaFile> checkMedias) {
        Map<String, Integer> map = new HashMap<>();
        for (MediaFile mediaFile : checkMedias) {
            if (!TextUtils.isEmpty(mediaFile.getMediaPath())) { //过滤网络图片数量
                if (mediaFile.getMediaPath().startsWith("http")) {
                    continue;
                }
            }

            Integer mediaNums = map.get(mediaFile.getFolderName());
            if (mediaNums == null) {
                map.put(mediaFile.getFolderName(), 1);
            } else {
                map.put(mediaFile.getFolderName(), ++mediaNums);
            }

        }
        return map;
    }

    /**
     * Reuses the LocalMedia already attached to each file, or asks the repository to build one
     * with the move flag; the result keeps the selection order.
     */
    public ArrayList<LocalMedia> getSelectedLocalMedia(boolean move) {
        ArrayList<LocalMedia> localMedias = new ArrayList<>();
        List<MediaFile> temp = new ArrayList<>(getCheckMedias());
        for (MediaFile mediaFile : temp) {
            if (mediaFile.localMedia != null) {
                localMedias.add(mediaFile.localMedia);
            } else {
                LocalMedia localMedia = getRepo().getLocalMedia(mediaFile, move);
                localMedias.add(localMedia);
            }
        }
        return localMedias;
    }

    /**
     * Runs on a background executor: it builds the list with move set to true, copies the files,
     * then delivers the same list on the main thread. A null callback still lets the copy work
     * run.
     */
    public void getSelectedLocalMedia(OnSelectCallback callback) {
        AppExecutors.autoExecute(() -> {
            ArrayList<LocalMedia> localMedias = getSelectedLocalMedia(true);
            copyFile(localMedias);
            if (callback != null) {
                AppExecutors.mainThread().execute(() -> callback.onSelected(localMedias));
            }
        });
    }

    /**
     * Starts one task per item and blocks on the latch until each task counts down; an empty list
     * gives a zero count, so await returns at once. Each task gets its index for a distinct file
     * name.
     */
    private void copyFile(ArrayList<LocalMedia> localMedias) {
        CountDownLatch countDownLatch = new CountDownLatch(localMedias.size());
        for (int i = 0; i < localMedias.size(); i++) {
            LocalMedia localMedia = localMedias.get(i);
            int finalI = i;
            AppExecutors.autoExecute(() -> {
                toCopyFile(finalI, localMedia);
                countDownLatch.countDown();
            });
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips http paths and items whose realPath is already set. Rotation or HEIF handling comes
     * first; if that wrote a file, nothing more is done. Otherwise a uri is required, and the copy
     * is skipped only when the options say no copy is needed and the path is on primary storage.
     */
    private void toCopyFile(int i, LocalMedia localMedia) {
        if (!localMedia.getPath().startsWith("http")) {
            if (!TextUtils.isEmpty(localMedia.realPath)) {
                return;
            }
            String newPath = getNewPath(i, localMedia);
            if (handleHeiF(localMedia, newPath)) return;

            if (TextUtils.isEmpty(localMedia.getUri())) {
                return;
            }

            if (!galleryViewModel.options.isNoNeedCopy() || !localMedia.getPath().startsWith("/storage/emulated/0")) {
                String filePath = ImageUtil.copyMediaByPath(localMedia.getUri(), newPath);
                localMedia.realPath = filePath;
                NLog.e("GalleryCheck", "--copyMediaByPath--" + filePath);
            }
        }
    }

    /**
     * 修改heif图片格式并EXIF转正
     */
    private boolean handleHeiF(LocalMedia localMedia, String newPath) {
        // Videos are left untouched. The detected MIME type is stored on the item. Returns true
        // only when a rotated or converted image was written to newPath and set as realPath.
        if (localMedia.isVideo()) {
            return false;
        }
        //获取图片格式
        String mimeType = ImageUtil.getLocalPathMimeType(localMedia.getPath());
        NLog.e("GalleryCheck", "--handleHeif-mimeType-" + mimeType);
        localMedia.setMimeType(mimeType);
        //处理旋转
        boolean isSave = ImageUtil.isRotateAndSaveImage(localMedia.getPath(), newPath);
        NLog.e("GalleryCheck", "--isRotate--" + isSave + "  --newPath--" + newPath);
        if (isSave) {

            NLog.e("GalleryCheck", "--realPath--" + newPath);
            localMedia.realPath = newPath;
            return true;
        }

        //heic heif 转jpg
        if (localMedia.isHeiF()) {
            boolean rotateAndSaveImage = ImageUtil.rotateAndSaveImage(localMedia.getPath(), newPath);
            if (rotateAndSaveImage) {
                NLog.e("GalleryCheck", "--handleHeif--" + newPath);
                localMedia.realPath = newPath;
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the current millis with the item index so that parallel tasks in the same
     * millisecond still get distinct names, e.g. index 2 gives "<millis>-2.jpg" in the temp-save
     * directory.
     */
    private String getNewPath(int i, LocalMedia localMedia) {
        long currentTimeMillis = System.currentTimeMillis();
        String fileSuffix = localMedia.isVideo() ? ".mp4" : ".jpg";
        return FileUtil.getFileName(DirType.tempSave, (currentTimeMillis + "") + "-" + i + fileSuffix);
    }

    /**
     * Range selection anchored at the checked item nearest to the click. With an empty selection,
     * it is a plain toggle of the clicked item.
     */
    public void doubleClick(int position) {
        if (checkMedias == null || checkMedias.size() == 0) {
            doubleMultiChoice(position);
            SaStatisticUpload.goodsDoubleSpClick(0);
            return;
        }
        List<MediaFile> normalData = new ArrayList<>(checkMedias);
        sort(normalData);

        // Example: checked positions 3 and 10 with a click on 6 give anchor 3, because 6-3=3 is
        // not more than 10-6=4.
        int findPosition = binarySearchMinDistance(position, normalData);
        if (findPosition == position) {
            SaStatisticUpload.goodsDoubleSpClick(0);
            doubleMultiChoice(position);
            return;
        }
        int start = Math.min(findPosition, position);
        int end = Math.max(findPosition, position);
        NLog.i(TABLE, "doubleClick: findPosition " + findPosition + " clickPosition " + position);
        NLog.i(TABLE, "doubleClick: start " + start + " end " + end);
        // A gap of at least two positions means at least one item lies between the anchor and the
        // click.
        if (Math.abs(start - end) >= 2) {
            isDoubleClick = true;
        }
        isShowUnCheckDoubleCheck = false;
        int lastPicturePosition = -1;
        List<MediaFile> lists = new ArrayList<>();
        // Both branches toggle the items strictly between anchor and click, walking from the
        // anchor toward the click. They remember the files that ended up checked and the last
        // picture among them. In the earlier example, positions 4 and 5 are toggled.
        if (findPosition < position) {
            for (int i = start + 1; i < end; i++) {
                MediaFile mediaFile = doubleMultiChoice(i);
                if (mediaFile != null && mediaFile.check) {
                    if (!mediaFile.isVideo()) {
                        lastPicturePosition = i;
                    }
                    lists.add(mediaFile);
                }
            }
        } else {
            for (int i = end - 1; i > start; i--) {
                MediaFile mediaFile = doubleMultiChoice(i);
                if (mediaFile != null && mediaFile.check) {
                    if (!mediaFile.isVideo()) {
                        lastPicturePosition = i;
                    }
                    lists.add(mediaFile);
                }
            }
        }
        // When anchor and click are adjacent, nothing between them is toggled and the clicked item
        // is left as it is.
        if (Math.abs(start - end) < 2) {
            SaStatisticUpload.goodsDoubleSpClick(0);
        } else {
            MediaFile mediaFile = doubleMultiChoice(position);

            // If the clicked item was refused, one slot is freed and the click is retried. A video
            // click frees the first video checked in the range; a picture click frees the last
            // picture checked in the range.
            if (mediaFile != null && !mediaFile.check) {
                if (lists.size() > 0) {
                    if (mediaFile.isVideo()) {
                        MediaFile videoFile = null;
                        for (MediaFile checkMediaFile : lists) {
                            if (checkMediaFile.isVideo()) {
                                videoFile = checkMediaFile;
                                break;
                            }
                        }
                        if (videoFile != null) {
                            multiChoice(videoFile);
                        }
                    } else if (lastPicturePosition >= 0) {
                        doubleMultiChoice(lastPicturePosition);
                    }
                    doubleMultiChoice(position);
                }
            }
            SaStatisticUpload.goodsDoubleSpClick(doubleCount + 1);
            // Setting the guide counter to the maximum value marks the range-selection feature as
            // used.
            PrefsUtils.savePrefInt(WgApp.app.getApp(), "KEY_PUBLISH_GUIDE_TIMES", Integer.MAX_VALUE);
        }
        NLog.i(TABLE, "initViewObservable: doubleCheckCount " + doubleCount);
        // Resets the run state so the next tap behaves as a single selection.
        doubleCount = 0;
        isDoubleClick = false;
    }

    /**
     * Expects a non-empty list sorted by ascending position, as doubleClick supplies. A target
     * beyond either end returns that end's position. Otherwise, when no exact match is found, left
     * ends at the first position above the target and is compared with its predecessor; ties go to
     * the lower one. Example: [3, 10] with target 6 ends at left 1 and returns 3.
     */
    public int binarySearchMinDistance(int target, List<MediaFile> list) {
        int left = 0, right = list.size() - 1;

        while (target > list.get(right).position) {
            return list.get(right).position;
        }

        while (target < list.get(left).position) {
            return list.get(left).position;
        }

        while (left <= right) {
            int mid = (right - left) / 2 + left;
            if (list.get(mid) != null && list.get(mid).position == target) {
                return list.get(mid).position;
            } else {
                if (list.get(mid) != null && list.get(mid).position < target) {
                    left = mid + 1;
                } else {
                    right = mid - 1;
                }
            }
        }

        if (isValidIndex(list, left - 1)) {
            if (target - list.get(left - 1).position <= list.get(left).position - target) {
                return list.get(left - 1).position;
            } else {
                return list.get(left).position;
            }
        } else {
            return list.get(left).position;
        }
    }

    /**
     * Orders the checked-file copy by grid position, as binarySearchMinDistance requires.
     */
    private void sort(List<MediaFile> list) {
        // 按position升序排列
        Collections.sort(list, (o1, o2) -> o1.position - o2.position);
    }

    //判断索引是否有效
    public boolean isValidIndex(List<MediaFile> list, int index) {
        // True only for a non-null list and an index within its bounds.
        if (list == null) return false;
        if (index < 0 || index >= list.size()) return false;
        return true;
    }

    /**
     * Receives the prepared list on the main thread from getSelectedLocalMedia.
     */
    public interface OnSelectCallback {
        void onSelected(ArrayList<LocalMedia> resultList);
    }
}
