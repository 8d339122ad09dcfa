/*
 * Coordinates a media picker screen by owning sub view models for folders, camera capture and
 * selection, and forwarding the view's calls and LiveData reads to them. onViewModelCreate builds
 * the camera, check and folder sub models and gives each a back reference to this instance. The
 * file-loading sub model is handed in later through setLoadMediaFileViewModel, which copies
 * options into it and links it to the check model. Selection results, the current folder and
 * dialog state reach observers as LiveData owned by those sub models. needLocationImage and
 * lastPickedBean are the only picker state held here.
 */
package com.elronor.gallery.vm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import com.zenberix.lb.lbpermission.PermissionUtil;
import com.zenberix.lb.lbpermission.WgPermission;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.gallery.GalleryOptions;
import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.model.bean.CheckBody;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.gallery.view.dialog.CameraChooseDialog;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgdialog.R;
import com.elronor.wgstorage.WgStorage;
import com.elronor.wgwidget.WgDialog;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class GalleryViewModel extends BaseViewModel<GalleryRepository> {

    /**
     * Read through isNeedLocationImage: true after setCurrentFolder and false after
     * setCurrentFolderWithoutLocate, so observers of the folder LiveData can tell which setter
     * posted the title.
     */
    private boolean needLocationImage = true;
    // 文件夹
    private GalleryLoadMediaFolderViewModel loadMediaFolderViewModel;
    // 文件
    private GalleryLoadMediaFileViewModel loadMediaFileViewModel;
    // 拍摄
    private CameraChooseViewModel cameraChooseViewModel;
    // check
    private GalleryCheckViewModel checkViewModel;
    /**
     * Copied into the file-loading sub model only when setLoadMediaFileViewModel runs, so it must
     * be assigned before that call; initSwitch and openCamera read it directly.
     */
    public GalleryOptions options;
    // 最后的拍摄
    private MediaFile lastPickedBean;

    /**
     * A null argument is ignored and keeps any earlier sub model. This must run after
     * onViewModelCreate, because it passes checkViewModel, which is only created there; every
     * method that reads loadMediaFileViewModel depends on this call.
     */
    public void setLoadMediaFileViewModel(GalleryLoadMediaFileViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        this.loadMediaFileViewModel = viewModel;
        this.loadMediaFileViewModel.options = this.options;
        loadMediaFileViewModel.setCheckViewModel(checkViewModel);
    }

    public void initSwitch() {
        if (options == null) {
            return;
        }
        // The style from options decides which switch state the repository sets up;
        // isOpenDoubleFeature reads the repository's switches.
        getRepo().initSwitchStatus(options.getStyle());
    }

    public MediaFile getLastPickedBean() {
        return lastPickedBean;
    }

    public boolean isNeedLocationImage() {
        return needLocationImage;
    }

    public void setLastPickedBean(MediaFile lastPickedBean) {
        this.lastPickedBean = lastPickedBean;
    }

    @Override
    protected void onDataInit(GalleryRepository repository) {

    }

    @Override
    protected void onViewModelCreate() {
        // The file-loading sub model is not created here, unlike these three.
        cameraChooseViewModel = createViewModel(CameraChooseViewModel.class);
        cameraChooseViewModel.setGalleryViewModel(this);
        checkViewModel = createViewModel(GalleryCheckViewModel.class);
        checkViewModel.setGalleryViewModel(this);
        // 文件夹
        loadMediaFolderViewModel = createViewModel(GalleryLoadMediaFolderViewModel.class);
        loadMediaFolderViewModel.setGalleryViewModel(this);
    }

    public void setFirstFolderCheckCount() {
        checkViewModel.setFolderCheckCount();
    }

    public void notifyFinish() {
        // The folder name is stored under this key before finishing; getValue is null if no folder
        // title has been posted yet.
        WgStorage.put("cache_folder_name", getCurrentFolder().getValue());
        // A remote switch picks which boolean notifyFinish receives; the finished list arrives
        // through getCheckFinishLiveData.
        if (NodeConfig.isSwitchOpen("switch_selecttag_v1_publish_img_android_v2")) {
            checkViewModel.notifyFinish(true);
        } else {
            checkViewModel.notifyFinish(false);
        }
    }

    public LiveData<List<MediaFile>> getCheckFinishLiveData() {
        return checkViewModel.finishCheckLiveData;
    }

    public Intent getCameraImageIntent() {
        return cameraChooseViewModel.getCameraImageIntent();
    }

    public Intent getCameraVideoIntent() {
        return cameraChooseViewModel.getCameraVideoIntent();
    }

    public void handleCameraResult(int type) {
        cameraChooseViewModel.handleCameraResult(type);
    }

    public boolean limitCheck(boolean isVideo) {
        return checkViewModel.limitCheck(isVideo);
    }

    public LiveData<String> getCurrentFolder() {
        return this.loadMediaFolderViewModel.currentFolder;
    }

    public LiveData<CheckBody> getNotifySelectList() {
        return checkViewModel.notifySelectList;
    }

    public void multiChoice(MediaFile mediaFile) {
        checkViewModel.multiChoice(mediaFile);
    }

    /**
     * A null result means the file sub model added nothing, so the selection is left unchanged.
     */
    public void addMediaFileFirst(String path, Uri position, long dateModify) {
        MediaFile file = loadMediaFileViewModel.addMediaFileFirst(path, position, dateModify);
        if (file == null) return;
        // When limitCheck returns false the file is not selected, but a CheckBody with its
        // position and the unchanged count and selection is still posted, so observers of
        // getNotifySelectList learn of the inserted item; otherwise multiChoice selects it.
        if (!limitCheck(file.isVideo())) {
            CheckBody checkBody =
                    new CheckBody(file.position, checkViewModel.getCheckCount(), checkViewModel.getCheckMedias());
            postValue(getNotifySelectList(), checkBody);
        } else {
            multiChoice(file);
        }
    }

    public void clearSelectFile() {
        // Clears the list returned by getCheckMedias without posting anything to
        // getNotifySelectList.
        checkViewModel.getCheckMedias().clear();
    }

    public List<MediaFile> getMediaDataList() {
        return loadMediaFileViewModel.mMediaDataList;
    }

    public List<MediaFolder> getMediaFolders() {
        return loadMediaFolderViewModel.mMediaFolders;
    }

    public boolean isLoadMore() {
        return loadMediaFileViewModel.isLoadMore.get();
    }

    public void onSelectedMedia(GalleryCheckViewModel.OnSelectCallback callback) {
        checkViewModel.getSelectedLocalMedia(callback);
    }

    public ArrayList<LocalMedia> getSelectedLocalMedia() {
        ArrayList<LocalMedia> medias = checkViewModel.getSelectedLocalMedia(false);
        return medias;
    }

    /**
     * Linear scan of the loaded list that returns the first entry with an equal path, or null for
     * a null path or no match.
     */
    public MediaFile getMediaFileByPath(String path) {
        if (path == null) return null;
        for (MediaFile bean : loadMediaFileViewModel.mMediaDataList) {
            if (path.equals(bean.getPath())) {
                return bean;
            }
        }
        return null;
    }

    public void dismissDialog() {
        loadMediaFolderViewModel.dismissDialog();
    }

    public LiveData<Boolean> getHideFolderDialog() {
        return loadMediaFolderViewModel.dismissDialog;
    }

    public LiveData<List<MediaFolder>> getMediaFoldersLiveData() {
        return loadMediaFolderViewModel.mediaFoldersLiveData;
    }

    public void setCurrentFolder(String title) {
        // The flag is set before the title is posted, so it already holds its value when observers
        // receive the title.
        needLocationImage = true;
        postValue(getCurrentFolder(), title);
    }

    public void setCurrentFolderWithoutLocate(String title) {
        needLocationImage = false;
        postValue(getCurrentFolder(), title);
    }

    /**
     * Requests the camera permission and, on grant, launches capture according to options' media
     * type, with the same request code in both startActivityForResult calls. Each outcome is
     * reported through SaStatisticUpload.
     */
    public void openCamera(Activity activity) {
        WgPermission.call(activity)
                .addPermission(Manifest.permission.CAMERA)
                .request((success, denyList) -> {
                    if (success) {
                        SaStatisticUpload.shareClick("获取相机权限弹窗", "允许");
                        // 0: 仅图片，1: 仅视频，其他: 弹窗选择
                        if (options.getMediaType() == 0) {
                            activity.startActivityForResult(getCameraImageIntent(), 99);
                        } else if (options.getMediaType() == 1) {
                            activity.startActivityForResult(getCameraVideoIntent(), 99);
                        } else {
                            CameraChooseDialog.show(activity);
                        }
                    }else {
                        SaStatisticUpload.shareClick("获取相机权限弹窗", "拒绝");
                        // On denial a dialog explains that the permission is blocked; its left
                        // button's listener is empty and its right button opens the system
                        // settings page through PermissionUtil.
                        new WgDialog.Builder(activity)
                                .setTitle("相机权限被禁说明")
                                .setSubTitle("微购相册-原微商相册的相机权限已被禁用，请到系统设置中启用权限")
                                .setLeftBtnText("取消")
                                .setLeftBtnTextColor(activity.getResources().getColor(R.color._1E2028))
                                .setLeftBtnClickListener((v, dialog) -> {

                                })
                                .setRightBtnText("去设置")
                                .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                                .setRightBtnClickListener((v, dialog) -> {
                                    PermissionUtil.toSettingActivity(activity);
                                })
                                .create()
                                .show();
                    }
                });
    }

    public boolean isOpenDoubleFeature() {
        return getRepo().getSwitches().isOpenDoubleFeature();
    }
}
