/*
 * Builds camera intents for a photo or a video and, when the capture returns, adds the captured
 * file to the gallery selection. Building either intent calls getUri, which records selectType,
 * cameraPath and uri. handleCameraResult later reads these three fields, so one of the intent
 * methods must run before it. The result step rotates the image, inserts it through the file save
 * service, and then either finishes a single choice or adds the file to the front of the gallery
 * list.
 */
package com.elronor.gallery.vm;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.framework.log.NLog;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.elronor.gallery.model.bean.MediaFile;
import com.elronor.gallery.utils.ImageUtil;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IFileSaveService;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.util.FileUtils;

import java.io.File;

public class CameraChooseViewModel extends BaseViewModel {

    /**
     * 0 means a photo and 1 means a video. It is passed on as the video flag on insert and decides
     * whether getDuration reads any metadata.
     */
    private int selectType;
    private Uri uri;
    private String cameraPath;
    private GalleryViewModel galleryViewModel;



    public void setGalleryViewModel(GalleryViewModel galleryViewModel) {
        this.galleryViewModel = galleryViewModel;
    }

    @Override
    protected void onDataInit(BaseRepository repository) {

    }

    /**
     * The output Uri and selectType are only set when a camera activity resolves. Otherwise the
     * intent is returned without EXTRA_OUTPUT and the fields keep their earlier values.
     */
    public Intent getCameraImageIntent() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Only set up the output file when a camera app can handle the intent
        if (openCameraIntent.resolveActivity(WgApp.app.getApp().getPackageManager()) != null) {
            selectType = 0;
            Uri uri = getUri(selectType);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        return openCameraIntent;
    }


    public Intent getCameraVideoIntent() {
        Intent openVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (openVideoIntent.resolveActivity(WgApp.app.getApp().getPackageManager()) != null) {
            selectType = 1;
            Uri uri = getUri(selectType);
            openVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Reads galleryViewModel.options, so setGalleryViewModel must be called first.
            openVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, galleryViewModel.options.getRecordVideoTime());
            openVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, galleryViewModel.options.getRecordVideoDefinition());
        }
        return openVideoIntent;
    }


    /**
     * Also stores the path and Uri for the result step. On API 23 and above this is a content Uri
     * from the "<package>.provider" authority; on older versions it is a plain file Uri.
     */
    private Uri getUri(int type) {
        File tempFile = FileUtil.getCameraFile(type);
        cameraPath = tempFile.getAbsolutePath();
        String authority = WgApp.app.getApp().getPackageName() + ".provider";// 通过FileProvider创建一个content类型的Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(WgApp.app.getApp(), authority, tempFile);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        return uri;
    }



    /**
     * Does nothing unless the request code is 99 and a capture path was recorded.
     */
    public void handleCameraResult(int reqeustCode) {

        if (reqeustCode != 99) {
            return;
        }

        if (TextUtils.isEmpty(cameraPath)) {
            NLog.e("handleCameraResult","图片路径为空");
            return;
        }

        File file = new File(cameraPath);
        // Rotates the file in place by the degree read from the picture, before it is inserted.
        ImageUtil.rotateImage(FileUtils.readPictureDegree(file.getAbsolutePath()), file);
        Shadow.getService(IFileSaveService.class).insertMedia(file.getAbsolutePath(), DirType.camera, selectType == 1, path -> {
            if (galleryViewModel.options.isSingleMode()) {
                MediaFile mediaFile = new MediaFile(file.getAbsolutePath(), 0, "", "", uri, getDuration(cameraPath), 0, 0);
                galleryViewModel.multiChoice(mediaFile);
                galleryViewModel.notifyFinish();
            } else {
                galleryViewModel.addMediaFileFirst(file.getAbsolutePath(), uri, getDuration(path));
            }
        });

    }


    /**
     * Photos give 0. For a video, the duration metadata in milliseconds is parsed, so "1500" gives
     * 1500.
     */
    private long getDuration(String path) {
        long duration = 0;
        if (selectType == 1) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            int duration1 = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration = duration1;
        }
        return duration;
    }
}
