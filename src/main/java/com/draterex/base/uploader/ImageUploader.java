/*
 * Runs upload passes that send locally stored theme images and videos to Qiniu cloud storage
 * through one shared UploadManager. upload first reports a batch of records to the server through
 * MotifyImgUrlProvider. It then collects pending records, fetches picture and video tokens
 * synchronously, and streams one UploadBean per record through an RxJava chain: check the local
 * file, compress it if needed, then start the put from the main thread. The shared uploadCount
 * counts files accepted in the filter, and release and onUploadEnd read it to decide when to call
 * the listener's restart or onEnd. Each stage writes record states back through
 * UserThemeImageOnlyDao.
 */
package com.draterex.base.uploader;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.bean.UploadTokenBeanBase;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.userProvider.GetUploadTokensProvider;
import com.draterex.dragon.userProvider.GetUploadVideoTokensProvider;
import com.draterex.dragon.userProvider.MotifyImgUrlProvider;
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.save.model.SaveGoodsDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;

public class ImageUploader implements QiNiuUpload{

    private static String TAG = "ImageUploader==>";

    private UploadManager mUploadManager;
    /**
     * Size in bytes, 400 * 1024 = 409600. A picture at or above this size is compressed before
     * upload, and the compression target comes from getMaxPhotoSize instead.
     */
    private int max_image_size = 400 * 1024;
    /**
     * Eager singleton: the private constructor runs once, when the class loads, so the zone is
     * read and the UploadManager is built only then.
     */
    private static ImageUploader imageUploader = new ImageUploader();

    private ImageUploader() {
        initUploadManager();
    }

    public static ImageUploader getInstance() {
        return imageUploader;
    }

    /**
     * 图片上传完成通知
     */
    private void postImageToService(List<ThemeImageOnly> images, boolean retry, CallBack callBack) {
        // The log reads element 0, so the list must not be empty; the caller in upload checks size
        // > 0 first.
        NLog.e(TAG, "postImageToService111:" + images.get(0).getImg_url()+" goodsId:"+images.get(0).getTheme_id());
        MotifyImgUrlProvider motifyImgUrlProvider = new MotifyImgUrlProvider(images, retry);
        JsonLoader jsonLoader = new JsonLoader(motifyImgUrlProvider);
        // The listener is attached before load() starts the request, so the provider's completion
        // result reaches callBack.
        motifyImgUrlProvider.setCompleteListener(callBack);
        jsonLoader.load();
    }

    /**
     * Reset to 0 at the start of upload and incremented in the filter for each local file that
     * exists. It is decremented by release and passed to UpLoadCompletionHandler. onUploadEnd
     * reports the end only when it reads 0.
     */
    AtomicInteger uploadCount = new AtomicInteger(0);

    public void upload(OnUploadListener onUploadListener) {
        // A one-element array, so the anonymous filter can change it. It is set to the number of
        // beans from the token step and decremented once per bean, so it reaches 0 on the last
        // bean.
        final int[] iterableCount = {0};
        Observable.create((ObservableEmitter<List<UploadBean>> e) -> {
            try {
                onStart(onUploadListener);
                uploadCount.set(0);

                // Records due for the server report are saved as TYPE_UPLOAD_UPDATE_RUNNING before
                // the request. If the request fails, they are saved back as
                // TYPE_UPLOAD_QINIU_SUCCESS.
                final List<ThemeImageOnly> postList = UserThemeImageOnlyDao.queryThemeImageForPostService();
                if (postList.size() > 0) {
                    for (int i = 0; i < postList.size(); i++) {
                        postList.get(i).setUpload(ThemeImageOnly.TYPE_UPLOAD_UPDATE_RUNNING);
                    }
                    UserThemeImageOnlyDao.updateImageList(postList);
                    postImageToService(postList, false, new CallBack() {
                        @Override
                        public void failed(Object param1, Object param2) {
                            for (int i = 0; i < postList.size(); i++) {
                                postList.get(i).setUpload(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS);
                            }
                            UserThemeImageOnlyDao.updateImageList(postList);
                        }

                        @Override
                        public void success(Object param1, Object param2) {

                        }
                    });
                }

                boolean hasImage = false;
                boolean hasVideo = false;

                NLog.e("SAVE_DETAIL", "开启上传服务");
                SaveGoodsDetail.runSaveGoodsDetailTaskIfNeed(true);
                List<ThemeImageOnly> uploadImages = UserThemeImageOnlyDao.queryUnUploadData();

                // When the DAO has no pending records, the goods-detail resources from
                // SaveGoodsDetail become the upload list instead.
                if (uploadImages.size() == 0) {
                    uploadImages = SaveGoodsDetail.setGoodsDetailResourceForUpload();
                }

                if (uploadImages.size() == 0) {
                    onUploadEnd(onUploadListener);
                } else {
                    // Removing through the iterator changes uploadImages in place. A record with a
                    // non-empty img_url_qiniu moves to localList as TYPE_UPLOAD_QINIU_SUCCESS, and
                    // every video after the first is dropped. Type 4 sets neither flag. Each
                    // remaining record is marked TYPE_UPLOAD_RUNNING. Example: [image, video A,
                    // video B, image with URL] leaves uploadImages = [image, video A] and
                    // localList = [image with URL], with hasImage and hasVideo both true.
                    Iterator<ThemeImageOnly> iterator = uploadImages.iterator();
                    List<ThemeImageOnly> localList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        ThemeImageOnly theme = iterator.next();
                        if (!TextUtils.isEmpty(theme.getImg_url_qiniu())) {
                            theme.setUpload(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS);
                            localList.add(theme);
                            iterator.remove();
                            continue;
                        } else if (theme.getImg_type() == 2) {
                            //每次只上传一个视频
                            if (!hasVideo) {
                                hasVideo = true;
                            } else {
                                iterator.remove();
                            }
                        } else if (theme.getImg_type() == 4) {
                            //do nothing
                        } else {
                            hasImage = true;
                        }
                        theme.setUpload(ThemeImageOnly.TYPE_UPLOAD_RUNNING);
                    }
                    if (localList.size() > 0) {
                        UserThemeImageOnlyDao.updateImageList(localList);
                    }
                    // The kind code is 3 when images and a video remain, 1 for images only, and 2
                    // otherwise. That includes a list holding only type-4 records, where neither
                    // flag is set.
                    if (uploadImages.size() > 0) {
                        if (onUploadListener != null) {
                            if (hasImage && hasVideo) {
                                onUploadListener.onUpload(uploadImages.size(), 3);
                            } else if (hasImage) {
                                onUploadListener.onUpload(uploadImages.size(), 1);
                            } else {
                                onUploadListener.onUpload(uploadImages.size(), 2);
                            }
                        }
                        // Running states are saved before the synchronous token requests. If
                        // getUploadToken emits no list, the rest of the chain receives no items.
                        UserThemeImageOnlyDao.updateImageList(uploadImages);
                        getUploadToken(e, uploadImages, onUploadListener);
                    } else {
                        onUploadEnd(onUploadListener);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception in the steps above, including token I/O, goes to the observer's
                // onError, which calls onUploadEnd.
                e.onError(ex);
            }
        }).flatMap(new Function<List<UploadBean>, Observable<UploadBean>>() {
            @Override
            public Observable<UploadBean> apply(List<UploadBean> uploadBeans) throws Exception {
                // Records how many beans will reach the filter, so the filter can tell when it
                // handles the last one.
                iterableCount[0] = uploadBeans.size();
                return getObservable(uploadBeans);
            }
        })
        .filter(new Predicate<UploadBean>() {
            @Override
            public boolean test(UploadBean uploadBean) throws Exception {

                iterableCount[0]--;
                boolean isSuccess = true;
                ThemeImageOnly theme = uploadBean.themeImageOnly;
                NLog.e(TAG, "图文路径:" + theme.getImg_url());
                if (theme.getImg_url().startsWith("file")) {
                    //判断本地文件存在
                    uploadBean.localPath = theme.getImg_url().replace("file://","");
                    File uploadFile = new File(uploadBean.localPath);
                    if (uploadFile.exists()) {
                        isSuccess = true;
                        uploadCount.incrementAndGet();
                        NLog.e("SAVE_DETAIL", "要上传的图片数量："+uploadCount.get());
                    }else {
                        NLog.e(TAG, "不存在：");
                        UserThemeImageOnlyDao.delThemeImageOnlyByURL(theme.getImg_url());
                        isSuccess = false;
                    }
                }else {
                    isSuccess = false;
                }
                // When the last bean is rejected, nothing downstream will report the end, so it is
                // tried here. It fires only if uploadCount is 0. Example: two beans whose files
                // are both missing take iterableCount 2 → 1 → 0 while uploadCount stays 0, so
                // onEnd is called.
                if (iterableCount[0] == 0 && !isSuccess) {
                    onUploadEnd(onUploadListener);
                }
                return isSuccess;
            }
        })
        .flatMap(new Function<UploadBean, Observable<UploadBean>>() {
            @Override
            public Observable<UploadBean> apply(UploadBean uploadBean) throws Exception {
                // Compression runs in a separate Observable for each bean. For a video that needs
                // compressing, the bean is emitted later, from the compression callback.
                return getCompressObservable(uploadBean);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UploadBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UploadBean uploadBean) {
                // This observer runs on the main thread, because of observeOn. Token requests, DAO
                // updates and compression run upstream on the io scheduler. A bean with an empty
                // token is only logged and skipped here.
                if (TextUtils.isEmpty(uploadBean.token)) {
                    NLog.e(TAG, "获取token失败:" + uploadBean.themeImageOnly.getImg_url());
                    return;
                }
                if (uploadBean.isCompressSuccess) {
                    // The object key is the token's folder, a slash, and a name from
                    // UploadHelper.getUploadKey. The name ends in .mp4 for videos (type 2) and
                    // .jpg for everything else.
                    String fileKey;
                    if (uploadBean.themeImageOnly.getImg_type() == 2) {
                        //视频
                        fileKey = uploadBean.folder + "/" + UploadHelper.getUploadKey(".mp4");
                    } else {
                        //图片
                        fileKey = uploadBean.folder + "/" + UploadHelper.getUploadKey(".jpg");

                    }
                    NLog.e(TAG, "上传fileKey:" + fileKey);
                    // UpLoadCompletionHandler receives the bean, the shared uploadCount and the
                    // listener, so the put's result is handled against the same counter as this
                    // pass.
                    mUploadManager.put(new File(uploadBean.localPath), fileKey, uploadBean.token,
                            new UpLoadCompletionHandler(uploadBean, uploadCount, onUploadListener), null);
                }else {
                    //压缩失败不上传，释放计数
                    SaveGoodsDetail.runSaveGoodsDetailTaskIfNeed(true);
                    // A bean whose compression failed still gives back its uploadCount increment
                    // through release, so the count can reach 0 and trigger restart.
                    release(onUploadListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                NLog.e(TAG, "onError:message " + e.getMessage());
                // onUploadEnd still checks uploadCount, so an error while accepted files are
                // outstanding does not call onEnd.
                onUploadEnd(onUploadListener);
            }

            @Override
            public void onComplete() {
                NLog.e("SAVE_DETAIL", "onComplete");
            }
        });
    }

    public void release(OnUploadListener onUploadListener) {
        // restart is called only when this decrement brings the count to exactly 0. Example: two
        // accepted files give a count of 2; the first release leaves 1, and the second leaves 0
        // and calls restart.
        if (uploadCount.decrementAndGet() == 0) {
            if (onUploadListener != null) {
                onUploadListener.restart();
            }
        }
    }

    /**
     * 删除临时上传的文件
     */
    public void deleteTempUpload(String tempPath) {
        if (tempPath != null) {
            // Deletes only paths under the app's tempSave directory. A null path or any other path
            // is left alone.
            if (tempPath.startsWith(FileUtil.getAppDir(DirType.tempSave))) {
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public void onUploadEnd(OnUploadListener onUploadListener) {

        // onEnd is held back while uploadCount is above 0, so accepted files keep the pass open.
        if (onUploadListener != null && uploadCount.get() == 0) {
            onUploadListener.onEnd();
        }
    }

    public void onStart(OnUploadListener onUploadListener) throws InterruptedException {

        if (onUploadListener != null) {
            onUploadListener.onStart();
        }
    }

    public void getUploadToken(ObservableEmitter<List<UploadBean>> e, List<ThemeImageOnly> uploadImages, OnUploadListener onUploadListener) throws IOException {
        // Both token requests run synchronously on the calling thread, which is the io scheduler
        // when called from upload. The pass is ended here only when both HTTP requests fail.
        Response picTokenResponse = GetUploadTokensProvider.getInstance().loadSync();
        Response videoTokenResponse = GetUploadVideoTokensProvider.getInstance().loadSync();
        boolean isPicTokenFailed = picTokenResponse == null || !picTokenResponse.isSuccessful() || picTokenResponse.body() == null;
        boolean isVideoTokenFailed = videoTokenResponse == null || !videoTokenResponse.isSuccessful() || videoTokenResponse.body() == null;
        if(isPicTokenFailed && isVideoTokenFailed){
            onUploadEnd(onUploadListener);
        }else {
            UploadTokenBeanBase picUploadBean = GsonUtils.parseJSON(picTokenResponse.body().string(), UploadTokenBeanBase.class);
            String videoTokenResponseBody = videoTokenResponse.body().string();
            NLog.e("getUploadToken:", "alex---------"+videoTokenResponseBody);
            UploadTokenBeanBase videoUploadBean = GsonUtils.parseJSON(videoTokenResponseBody, UploadTokenBeanBase.class);
            // If both server error codes are non-zero, every record goes back to pending (type 2)
            // and no list is emitted. Otherwise, each failing side's records are reset to pending,
            // and then beans are built from whichever results are non-null.
            if(picUploadBean.errcode != 0 && videoUploadBean.errcode != 0){
                updateFailUpload(2, uploadImages, onUploadListener);
            }else {
                ArrayList<UploadBean> uploadBeans = new ArrayList<>();
                if(picUploadBean.errcode != 0){
                    updateFailUpload(0, uploadImages, onUploadListener);
                }
                if(videoUploadBean.errcode != 0){
                    updateFailUpload(1, uploadImages, onUploadListener);
                }
                updateUploadBean(uploadBeans, uploadImages, picUploadBean.getResult(), videoUploadBean.getResult());
                e.onNext(uploadBeans);
            }
        }
    }

    private void updateFailUpload(int type, List<ThemeImageOnly> uploadImages, OnUploadListener onUploadListener) {
        //token获取失败时把数据改回待上传:图片Token失败(type=0)更新图片,视频Token失败(type=1)更新视频,都失败(type=2)更新所有
        for (int i = 0; i < uploadImages.size(); i++) {
            if((type == 1 && uploadImages.get(i).getImg_type() != 2) || (type == 0 && uploadImages.get(i).getImg_type() == 2)){//type=1跳过图片,type=0跳过视频
                continue;
            }
            uploadImages.get(i).setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
        }
        // The whole list is saved even when only one kind was reset, so records of the other kind
        // keep their running state. Example: type 0 on [image, video] resets only the image but
        // writes both.
        UserThemeImageOnlyDao.updateImageList(uploadImages);
        //图片和视频Token都获取失败时结束上传
        if (type == 2){
            onUploadEnd(onUploadListener);
        }
    }

    private void updateUploadBean(List<UploadBean> uploadBeans, List<ThemeImageOnly> uploadImages, UploadTokenBean picTokenBean, UploadTokenBean videoTokenBean) {
        for (int i = 0; i < uploadImages.size(); i++) {
            // A video (type 2) takes the video token's session token, folder and domain, and every
            // other record takes the picture token's. If the video result is null, a video falls
            // through to the picture branch. A record whose usable result is null gets no bean.
            if (uploadImages.get(i).getImg_type() == 2 && videoTokenBean != null){
                uploadBeans.add(new UploadBean(videoTokenBean.getSessionToken(), uploadImages.get(i), videoTokenBean.getFolder(), videoTokenBean.getMappingDomain()));
            }else if(picTokenBean != null){
                uploadBeans.add(new UploadBean(picTokenBean.getSessionToken(), uploadImages.get(i), picTokenBean.getFolder(), picTokenBean.getMappingDomain()));
            }
        }
    }

    private Observable<UploadBean> getObservable(List<UploadBean> uploadBeans) {
        return Observable.fromIterable(uploadBeans);
    }

    /**
     * Per-record state carried through the chain. localPath is set in the filter and may be
     * replaced by a compressed file's path. isCompressSuccess starts true, so a file that skips
     * compression goes straight to upload.
     */
    public class UploadBean {
        public ThemeImageOnly themeImageOnly;
        public String token;
        public String localPath;
        public boolean isCompressSuccess = true;
        public String folder;
        public String mappingDomain;

        public UploadBean(String token, ThemeImageOnly themeImageOnly, String folder, String mappingDomain) {
            this.token = token;
            this.themeImageOnly = themeImageOnly;
            this.folder = folder;
            this.mappingDomain = mappingDomain;
        }
    }

    /**
     * 20 * 1024 * 1024 = 20971520 bytes. An acceptable video below this size is uploaded as is,
     * and compressed output must also stay below it.
     */
    public static final int MAX_VIDEO_SIZE = 20 * 1024 * 1024;

    private Observable<UploadBean> getCompressObservable(final UploadBean uploadBean) {
        return Observable.create((ObservableOnSubscribe<UploadBean>) e -> {
            final ThemeImageOnly theme = uploadBean.themeImageOnly;

            final File uploadFile = new File(uploadBean.localPath);
            //视频或者图片
            if (theme.getImg_type() == 2) {
                NLog.e(TAG, "上传视频111->" + uploadBean.localPath);
                getLocalVideoPath(e, theme, uploadFile, uploadBean);
            } else {
                //图片
                NLog.e(TAG, "上传图片" + uploadBean.localPath);
                // Images of 409600 bytes or more are compressed. The size argument is
                // getMaxPhotoSize() / 1024 + 100, which gives 500, or 600 when the high-definition
                // preference is set. localPath then points at the compressor's output file.
                if(uploadFile.length() >= max_image_size){
                    //图片压缩
                    File file = new File(uploadBean.localPath);
                    CompressHandler.FileInfo fileInfo = CompressHandler.getInstance()
                            .compress(file, false, getMaxPhotoSize() / 1024 + 100, 0);
                    uploadBean.localPath = fileInfo.file.getAbsolutePath();
                    uploadBean.isCompressSuccess = fileInfo.isCompressSuccess;
                    NLog.e(TAG, "上传图片压缩处理：" + uploadBean.localPath);
                }
                // An image always emits exactly one bean, and a smaller image keeps its original
                // path.
                e.onNext(uploadBean);
            }
        });
    }

    /**
     * get mime type
     *
     * @param filePath file path
     * @return type
     */
    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "text/plain";
        // A null path returns "text/plain". A RuntimeException from setDataSource or
        // extractMetadata leaves the value as it was before the failing call.
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {

            }
        }
        return mime;
    }

    public void getLocalVideoPath(ObservableEmitter<UploadBean> e, final ThemeImageOnly mUploadingImage, File uploadFile, final UploadBean waterBindBean) {
        String mimeType = getMimeType(waterBindBean.localPath);
        NLog.e(TAG, "mimeType:" + mimeType);
        //WebM、超过大小或需要压缩比例的视频先压缩再上传
        if (!"video/webm".equals(mimeType) && uploadFile.length() < MAX_VIDEO_SIZE && !FileUtil.isNeedRatoCompress(waterBindBean.localPath)) {
            NLog.e(TAG, "上传视频:" + waterBindBean.localPath);
            e.onNext(waterBindBean);

        } else {
            // The name carries a temp- prefix and the current time in milliseconds, so repeated
            // compressions of the same source get different output paths.
            final String writePath = FileUtil.getWsxcVideoFile("temp-" + System.currentTimeMillis() + "-" + Utils.getFileName(waterBindBean.localPath));
            CompressVideoUtils.compressAndCutVideo(DragonApplication.getInstance(), waterBindBean.localPath, writePath, 30000, new PLVideoSaveListener() {
                @Override
                public void onSaveVideoSuccess(String s) {
                    NLog.e(TAG, "onSuccess:压缩后文件" + FileUtil.getFileSizeByPath(writePath));
                    // If the output is still at or above MAX_VIDEO_SIZE, the bean is marked failed
                    // and its record is deleted, so upload's onNext calls release instead of
                    // putting the file.
                    if (FileUtil.getFileSizeByPath(writePath) < MAX_VIDEO_SIZE) {
                        NLog.e(TAG, "上传视频:" + writePath);
                        waterBindBean.localPath = writePath;
                    } else {
                        NLog.e(TAG, "太大，删除本地数据1");
                        delVideoTempFile(mUploadingImage);
                        waterBindBean.isCompressSuccess = false;
                        UserThemeImageOnlyDao.deleteThemeImageOnly(mUploadingImage.getId());
                    }
                    e.onNext(waterBindBean);
                }

                @Override
                public void onSaveVideoFailed(int i) {
                    NLog.e(TAG, "失败，删除本地数据:" + waterBindBean.localPath);
                    delVideoTempFile(mUploadingImage);
                    UserThemeImageOnlyDao.deleteThemeImageOnly(mUploadingImage.getId());
                    mUploadingImage.setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
                    UserThemeImageOnlyDao.updateImage(mUploadingImage);
                    // The failed bean is still emitted, so upload's onNext calls release for it
                    // and uploadCount can drop back.
                    waterBindBean.isCompressSuccess = false;
                    e.onNext(waterBindBean);
                }

                @Override
                public void onSaveVideoCanceled() {
                    // A cancel emits no bean, so no release or put follows for this file.
                    NLog.e(TAG, "onSaveVideoCanceled");
                }

                @Override
                public void onProgressUpdate(float v) {

                }
            });
        }
    }

    /**
     * upload calls onStart at the start of each pass and onUpload with the record count and kind
     * code. onEnd comes through onUploadEnd, and restart through release.
     */
    public interface OnUploadListener {
        /**
         * 上传结束
         */
        void onEnd();
        /**
         * 开始上传
         */
        void onStart();
        /**
         * 上传图片
         *
         * @param type 3 有图片视频 ,1 只有图片 ,2 没有图片
         */
        void onUpload(int count,int type);

        /**
         * 上传图片失败
         */
        void onUploadFailed();

        /**
         * 一组图片处理完成后重启上传
         */
        void restart();

    }
    /**
     * 获取图片最大尺寸
     */
    public static int getMaxPhotoSize() {
        // Any non-empty value stored under js_high_definition raises the limit from 409600 bytes
        // to 500 * 1024 = 512000 bytes.
        String deploy_image_hd = PrefsUtils.loadPrefString(DragonApplication.getInstance(),
                "js_high_definition", "");
        if (!TextUtils.isEmpty(deploy_image_hd)) {
            return 500 * 1024;
        }
        return 400 * 1024;
    }
    private void initUploadManager() {
        Zone z = null;
        // Maps the zone code from WgFileSave to a fixed Qiniu zone: codes 0 to 2 pick zone0 to
        // zone2, 3 picks zoneNa0 and 4 picks zoneAs0. Uploads use HTTPS.
        switch (WgFileSave.getZoneType()) {
            case TYPE_ZONE_0:
                z = FixedZone.zone0;
                break;
            case TYPE_ZONE_1:
                z = FixedZone.zone1;
                break;
            case TYPE_ZONE_2:
                z = FixedZone.zone2;
                break;
            case TYPE_ZONE_3:
                z = FixedZone.zoneNa0;
                break;
            case TYPE_ZONE_4:
                z = FixedZone.zoneAs0;
                break;
        }
        Configuration config =
                new Configuration.Builder().zone(z).useHttps(true).build();
        mUploadManager = new UploadManager(config);
    }
    private void delVideoTempFile(ThemeImageOnly theme) {
        // Deletes the file named temp- plus the file name from the record's image URL, in the
        // video directory.
        Utils.delFile(FileUtil.getWsxcVideoFile("temp-" + Utils.getFileName(theme.getImg_url())));
    }
}
