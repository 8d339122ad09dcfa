/*
 * Serves a web page's choose-media and preview requests with the native picker and preview screen.
 * chooseMedia turns the ChooseMedia request into picker options and opens the gallery, then sends
 * the selection either to compress-and-upload or to chooseMediaCallBack, which builds local-scheme
 * URLs and, for videos without thumbnails, waits for thumbnail extraction before answering. The
 * static videoThumbSize counter is reset at each chooseMedia call and counts finished thumbnails
 * for the current request. previewMedia maps web media entries to GoodsListBean items and opens
 * the pager on the current activity.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.OnSuccessListener;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.lib.ui.PreviewViewPagerActivity;
import com.draterex.dragon.preview.PreviewUtils;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.ChooseDataRes;
import com.elronor.wgbridge.bean.service.ChooseMedia;
import com.elronor.wgbridge.bean.service.PreviewMedia;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseMediaUtils {

    /**
     * Number of thumbnail callbacks finished for the current selection, compared against the count
     * of videos lacking thumbnails.
     */
    public static int videoThumbSize;

    public static void chooseMedia(Activity context, ChooseMedia chooseMedia, OnBridgeCallback callback) {
        // Reset before opening the gallery so counting for this selection starts at zero.
        videoThumbSize = 0;
        PictureConfig.getInstance()
                .init(getOptions(chooseMedia))
                .openGallery(context, new PictureConfig.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<LocalMedia> selectList) {
                        if (chooseMedia.upload) {
                            getImageFromQiniu(selectList, callback);
                        } else {
                            chooseMediaCallBack(selectList, chooseMedia, callback);
                        }
                    }

                    @Override
                    public void onSelectSuccess(LocalMedia selectList) {
                        List<LocalMedia> medias = new ArrayList<>();
                        if (selectList != null) {
                            medias.add(selectList);
                        }
                        if (chooseMedia.upload) {
                            getImageFromQiniu(medias, callback);
                        } else {
                            chooseMediaCallBack(medias, chooseMedia, callback);
                        }
                    }
                });
    }

    /**
     * 获取图库图片
     *
     * @param selectList
     * @param callback
     */
    private static void getImageFromQiniu(List<LocalMedia> selectList, OnBridgeCallback callback) {
        // Each item is compressed and uploaded on its own, so the callback fires once per
        // successful upload with a one-image result, and failures are only logged. An empty or
        // null selection is answered with code 0 and the selection itself rather than a
        // ChooseDataRes.
        if (selectList != null && selectList.size() > 0) {
            // 图片
            for (LocalMedia media : selectList) {
                CompressUtil.compress(media, new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String file) {
                        uploadImgQiniu(file, media.getPath(), callback);
                    }
                });
            }
        } else {
            callback.onBridgeResult(0, selectList);
        }
    }

    /**
     * 上传本地图片 到七牛
     */
    private static void uploadImgQiniu(String cameraImgPath, String path, OnBridgeCallback callback) {
        NLog.e("H5上传本地图库图片:==>", "path:" + path);
        File file = new File(cameraImgPath);
        // If the compressed file is missing the method returns without calling back.
        if (!file.exists()) {
            return;
        }
        String keyString = UploadHelper.getTempDeleteUploadKey(cameraImgPath);

        NLog.e("H5上传本地图库图片:==>", "compress====onSuccess==");
        Uploader uploader = new Uploader(false);
        UploadTask.Builder imageTask = UploadTask.create(file)
                .setKey(keyString)
                .showloading(true)
                .setListener(new UploadListener<File>() {
                    @Override
                    public void onUploadSuc(File uploadFile, String keyTyp, String key, String url) {
                        ChooseDataRes dataRes = new ChooseDataRes();
                        List<ChooseDataRes.Data> list = new ArrayList<>();
                        ChooseDataRes.Data data = new ChooseDataRes.Data();
                        // The upload's url is used as a prefix and the key is appended to form the
                        // image address.
                        data.url = url + key;
                        list.add(data);
                        dataRes.imageList = list;
                        callback.onBridgeResult(0, dataRes);
                        NLog.e("H5上传本地图库图片:==>", "upload====Constants.QINIU_URL_WSXC + key==" + key);
                    }

                    @Override
                    public void onUploadFailed(File uploadFile, String keyTyp, String key) {
                        NLog.e("H5上传本地图库图片:==>", "upload====onUploadFailed==");
                    }

                    @Override
                    public void onStopUpload(File uploadFile, String keyTyp) {
                        NLog.e("H5上传本地图库图片:==>", "upload====onStopUpload==");
                    }

                    @Override
                    public File doBeforeUpload(File uploadFile) {
                        // The file is uploaded unchanged, with no preprocessing.
                        return uploadFile;
                    }
                });
        uploader.upload(imageTask.build(), false);
    }

    /**
     * Preselected paths become checked items numbered from 1 in request order. The video limit is
     * the total minus the image limit, e.g. 9 total with 6 images allows 3 videos; single mode
     * maps to 2, otherwise 1.
     */
    private static FunctionOptions getOptions(ChooseMedia chooseMedia) {
        ArrayList<LocalMedia> selectMedia = new ArrayList<>();
        if (chooseMedia.checkMedias != null && chooseMedia.checkMedias.size() != 0) {
            for (int i = 0; i < chooseMedia.checkMedias.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(chooseMedia.checkMedias.get(i));
                localMedia.setNum(i + 1);
                localMedia.setChecked(true);
                selectMedia.add(localMedia);
            }
        }
        return new FunctionOptions.Builder()
                .setChannel(2)
                .setType(chooseMedia.mediaType)
                .setMaxSelectNum(chooseMedia.maxChoiceCount)
                .setMaxSelectVideoNum(chooseMedia.maxChoiceCount - chooseMedia.maxChoiceImageCount)
                .setSelectMode(chooseMedia.isSingleMode ? 2 : 1)
                .setSelectMedia(selectMedia)
                .setVideoS(chooseMedia.recordVideoTime)
                .setShowCamera(chooseMedia.allowTakePicture)
                .setEnablePreview(true)
                .setEnableCrop(chooseMedia.allowCrop)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(chooseMedia.recordVideoTime)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .create();
    }

    /**
     * Splits items by type, 0 for images and anything else for videos, and answers once with both
     * lists. A local path is turned into the local-scheme string with the request's compress size
     * appended, e.g. 640 by 640 adds ?w=640&h=640, while a path already starting with http is kept
     * as the url.
     */
    private static void chooseMediaCallBack(List<LocalMedia> list, ChooseMedia chooseMedia, OnBridgeCallback callback) {
        ChooseDataRes dataRes = new ChooseDataRes();
        List<ChooseDataRes.Data> imageDatas = new ArrayList<>();
        List<ChooseDataRes.Data> videoDatas = new ArrayList<>();
        List<LocalMedia> noThumb = new ArrayList<>();
        if (list == null || list.size() == 0) {
            dataRes.imageList = imageDatas;
            dataRes.videoList = videoDatas;
            callback.onBridgeResult(0, dataRes);
        } else {
            for (LocalMedia media : list) {
                ChooseDataRes.Data data = new ChooseDataRes.Data();
                // The real path is stored as id so thumbnail results can be matched back to their
                // entry below.
                data.setId(media.getRealPath());
                String localPath = media.getRealPath();
                if (!localPath.startsWith("http")) {
                    localPath = String.format("http://local%s?w=" +
                            chooseMedia.compressWidth + "&h=" + chooseMedia.compressHeight, PreviewUtils.getPath(localPath));
                    data.setPath(localPath);
                } else {
                    data.url = localPath;
                }
                if (media.getType() == 0) {
                    imageDatas.add(data);
                } else {
                    if (!TextUtils.isEmpty(media.getVideoThumb())) {
                        data.setCoverId(media.getVideoThumb());
                        data.setCoverUrl(media.getVideoThumb());
                    } else {
                        noThumb.add(media);
                    }
                    videoDatas.add(data);
                }
            }
            // Only the video list is reversed; images keep selection order.
            Collections.reverse(videoDatas);
            if (noThumb.size() != 0) {
                for (LocalMedia media : noThumb) {
                    // Thumbnails are extracted asynchronously; each result is matched to its entry
                    // by id and given a local-scheme cover path, and the answer is sent only when
                    // the counter reaches the number of videos lacking thumbnails, so it goes out
                    // after the last callback.
                    BitmapDecodeUtil.getVideoThumb(media.getRealPath(), 0, new OnBitmapToPathListener() {
                        @Override
                        public void onBitmapToPathListener(String cameraImgPath) {
                            for (ChooseDataRes.Data data : videoDatas) {
                                if (data.getId().equals(media.getRealPath())) {
                                    data.setCoverId(cameraImgPath);
                                    String coverPath = String.format("http://local%s?w=" +
                                            chooseMedia.compressWidth + "&h=" + chooseMedia.compressHeight, PreviewUtils.getPath(cameraImgPath));
                                    data.setCoverPath(coverPath);
                                    break;
                                }
                            }
                            videoThumbSize = videoThumbSize + 1;
                            if (videoThumbSize == noThumb.size()) {
                                dataRes.imageList = imageDatas;
                                dataRes.videoList = videoDatas;
                                callback.onBridgeResult(0, dataRes);
                            }
                        }
                    });
                }
            } else {
                dataRes.imageList = imageDatas;
                dataRes.videoList = videoDatas;
                callback.onBridgeResult(0, dataRes);
            }
        }
    }

    /**
     * 预览媒体文件
     *
     * @param previewMedia
     */
    public static void previewMedia(PreviewMedia previewMedia) {
        // Returns silently when there is nothing to preview, and null entries are skipped.
        if (previewMedia == null || previewMedia.medias == null || previewMedia.medias.size() == 0) {
            return;
        }
        ArrayList<GoodsListBean> mediaList = new ArrayList<>();
        for (int i = 0; i < previewMedia.medias.size(); i++) {
            PreviewMedia.Media media = previewMedia.medias.get(i);
            if (media != null) {
                GoodsListBean mediaInfo = new GoodsListBean();
                if (!TextUtils.isEmpty(media.cover)) {
                    // Only the exact ?w=640&h=640 suffix is removed to reach the full-size file,
                    // e.g. .../a.jpg?w=640&h=640 becomes .../a.jpg; other size suffixes are kept.
                    String coverUrl = media.cover.contains("?w=640&h=640") ? media.cover.replace("?w=640&h=640", "") : media.cover;
                    mediaInfo.setVideoThumbImg(coverUrl);
                }
                // An empty url falls back to the id, which holds the local real path for items
                // chosen through chooseMediaCallBack.
                String oriUrl = TextUtils.isEmpty(media.url) ? media.id :
                        media.url.contains("?w=640&h=640") ? media.url.replace("?w=640&h=640", "") : media.url;

                mediaInfo.setOriUrl(oriUrl);
                mediaInfo.setPreviewMediaChannel(1);

                // A null type or "image" is treated as an image (0); any other type value is a
                // video (1).
                if (media.type != null && !media.type.equals("image")) {
                    mediaInfo.setGoodsType(1);
                } else {
                    mediaInfo.setGoodsType(0);
                }
                mediaList.add(mediaInfo);
            }
        }
        PreviewViewPagerActivity.startViewPagerActivity(WgBridge.getCurrentActivity(), mediaList, previewMedia.index);
    }

}
