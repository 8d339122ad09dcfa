/*
 * Loads the gallery's folder list on a background executor once the repository is ready, and
 * chooses which folder to show first. The media type comes from the GalleryViewModel given through
 * setGalleryViewModel, and the task returns without effect if that view model or its options are
 * missing or no folders are found. A non-empty result replaces mMediaFolders and is posted with
 * the chosen folder name, preferring a name cached in WgStorage while that folder still exists.
 */
package com.elronor.gallery.vm;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.model.bean.MediaFolder;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgstorage.WgStorage;

import java.util.ArrayList;
import java.util.List;

import wego.wgcommon.AppExecutors;

/**
 * 文件夹显示ViewModel
 */
public class GalleryLoadMediaFolderViewModel extends BaseViewModel<GalleryRepository> {

    public LiveData<List<MediaFolder>> mediaFoldersLiveData = new MutableLiveData<>();


    public LiveData<Boolean> dismissDialog = new MutableLiveData<>();

    public LiveData<String> currentFolder = new MutableLiveData<>();

    /**
     * Storage key for the remembered folder name; this class only reads it.
     */
    public static final String CACHE_FOLDER_NAME = "cache_folder_name";

    public final List<MediaFolder> mMediaFolders = new ArrayList<>();

    private GalleryViewModel galleryViewModel;

    public void setGalleryViewModel(GalleryViewModel galleryViewModel) {
        this.galleryViewModel = galleryViewModel;
    }


    @Override
    protected void onDataInit(GalleryRepository dataRepository) {
        // The load starts when the repository is ready, but galleryViewModel is read only inside
        // the background task, so it must be set before that task runs.
        loadMediaFolders();
    }

    public void dismissDialog() {
        postValue(dismissDialog, true);
    }

    private void loadMediaFolders() {
        Runnable runnable = () -> {
            if (galleryViewModel == null || galleryViewModel.options == null) {
                return;
            }
            //Repository 进行校验取数据
            List<MediaFolder> foldersList = getRepo().getMediaFolders(
                    galleryViewModel.options.getMediaType());
            if (foldersList.isEmpty()) {
                return;
            }
            // 重置数据后，记录好MediaFolders在其中
            mMediaFolders.clear();
            mMediaFolders.addAll(foldersList);
            //获取第一项数据 并显示文件夹下第一项的数量
            MediaFolder firstFolder = foldersList.get(0);

            // Runs before the folder name is chosen and before anything is posted.
            galleryViewModel.setFirstFolderCheckCount();
            //优先使用缓存的文件夹名称
            String folderName = getCacheFolderName(firstFolder.getName(), foldersList);
            // The folder name is posted before the list.
            postValue(currentFolder, folderName);
            postValue(mediaFoldersLiveData, foldersList);
        };
        AppExecutors.autoExecute(runnable);
    }

    /**
     * Example: with X cached and folders [All, X], returns X; with X cached and folders [All, Y],
     * or with nothing cached, returns the first folder's name that was passed in.
     */
    public String getCacheFolderName(String name, List<MediaFolder> foldersList) {
        String cacheFolderName = (String) WgStorage.get(CACHE_FOLDER_NAME);
        if (TextUtils.isEmpty(cacheFolderName)) {
            return name;
        }
        //有缓存名称 但是这个名称文件夹已经不存在时的逻辑
        if (!isHasCurrentName(cacheFolderName, foldersList)) {
            return name;
        }
        return cacheFolderName;
    }

    private boolean isHasCurrentName(String cacheFolderName, List<MediaFolder> foldersList) {
        if (TextUtils.isEmpty(cacheFolderName)) {
            return false;
        }
        for (MediaFolder mediaFolder : foldersList) {
            if (cacheFolderName.equals(mediaFolder.getName())) {
                return true;
            }
        }
        return false;
    }
}
