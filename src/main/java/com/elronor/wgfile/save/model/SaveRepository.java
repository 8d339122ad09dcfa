package com.elronor.wgfile.save.model;

import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.AddToAlbumProvider;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.userProvider.GetDigitalWatermarkProvider;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.model.DownloadModel;
import com.elronor.wgfile.save.SaveSourceManager;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jni.WaterMakeHandler;

import wego.wgcommon.AppExecutors;

public class SaveRepository {

    private static final String TAG = SaveRepository.class.getSimpleName();

    /**
     * 获取数字水印
     */
    public static void getDigitalWatermark(ShareData session, CallBack<DigitalWatermarkBean, Integer> callBack) {
        // When watermarking is off, the method fails at once with code -1 and makes no request;
        // the missing-id case below reports the same (null, -1), so a caller cannot tell the two
        // apart.
        if (!WaterMakeHandler.isAddWaterMark()) {
            callBack.failed(null, -1);
            return;
        }
        // Both album_id and item_id must be non-empty; the provider's result reaches the same
        // callBack.
        if (!TextUtils.isEmpty(session.album_id) && !TextUtils.isEmpty(session.item_id)) {
            GetDigitalWatermarkProvider.getInstance().setParams(session.item_id, session.album_id).setCallBack(callBack).load();
        } else {
            callBack.failed(null, -1);
        }
    }

    /**
     * 下载模型
     */
    public static DownloadModel getDownloadModel(String item_id, String album_id, String url, boolean isVideo) {
        // Videos get type 2, no session and no watermarks, so the doNotInsertMedia flags keep
        // their defaults. Images get type 0 with numWater set and a fresh session carrying only
        // the two ids. Both use the current time as task time.
        DownloadModel downloadModel;
        if (isVideo) {
            downloadModel = getDownloadModel(url, 2, false, false, System.currentTimeMillis(), null);
        } else {
            ShareData session = new ShareData();
            session.item_id = item_id;
            session.album_id = album_id;
            downloadModel = getDownloadModel(url, 0, false, true, System.currentTimeMillis(), session);
        }
        return downloadModel;
    }

    /**
     * 保存图片或视频
     */
    private static long lastTime = 0;
    public static List<DownloadModel> getDownloadModels(ShareData session) {
        List<String> mImages = session.mSelectedImg;
        String mVideoURL = session.videoURL;
        List<String> mVideoURLs = session.videoURLs;
        List<DownloadModel> downloadModels = new ArrayList<>();
        long taskTime = System.currentTimeMillis();
        // A batch started within 10 s of the previous base is pushed 10 s later. Example: the
        // previous base is 1,000,000 and the call comes at 1,004,000, so the base becomes
        // 1,014,000. Because the pushed value is stored, a third call at 1,006,000 compares
        // against 1,014,000 and gets 1,016,000.
        if (taskTime - lastTime < 10 * 1000) {
            taskTime += 10 * 1000;
        }
        lastTime = taskTime;

        // The single video keeps the unshifted base time, because getTaskTime adds nothing when
        // isVideo is true.
        if (!TextUtils.isEmpty(mVideoURL)) {
            long videoTaskTime = getTaskTime(taskTime, 0, 0, true);
            downloadModels.add(getDownloadModel(mVideoURL, 2, DownloadModel.isNormalWater(session.shareType, false), false, videoTaskTime, session));
        }
        int temp = 0;
        if(mVideoURLs!=null && !mVideoURLs.isEmpty()){
            // temp reserves offset slots so that images sort above the video list; mImages must be
            // non-null here and in the image loop.
            temp =  mImages.size()+1;
            for(int i = 0;i<mVideoURLs.size(); i++){
                String url = mVideoURLs.get(i);
                if (!TextUtils.isEmpty(url)) {
                    // Each listed video gets base plus (count minus index) times 100 ms. With two
                    // videos the offsets are +200 and +100, so earlier entries get larger times.
                    long videoTaskTime = getTaskTime(taskTime,mVideoURLs.size(),i,false);
                    downloadModels.add(getDownloadModel(url, 2, DownloadModel.isNormalWater(session.shareType, false), false, videoTaskTime, session));
                }
            }
        }
        // Session type 1 leaves out the images and keeps only the videos.
        if (session.type != 1) {
            for (int i = 0; i < mImages.size(); i++) {
                String image = mImages.get(i);
                if (!TextUtils.isEmpty(image)) {
                    // The image count is widened by temp. Example: 3 images and 2 videos give temp
                    // 4 and count 7, so the images get +700, +600 and +500, above the videos' +200
                    // and +100. Empty entries are skipped but still use up an index.
                    long imageTaskTime = getTaskTime(taskTime, mImages.size()+temp, i, false);
                    downloadModels.add(getDownloadModel(image, 0, DownloadModel.isNormalWater(session.shareType, true), DownloadModel.isNumWater(session.shareType), imageTaskTime, session));
                }
            }
        }
        return downloadModels;
    }

    /**
     * Adds (taskTotalCount - curIndex) * 100 ms for non-video items and returns video times
     * unchanged; the long literal keeps the product in long arithmetic.
     */
    private static long getTaskTime(long time, int taskTotalCount, int curIndex, boolean isVideo) {
        if (!isVideo) {
            time += ((taskTotalCount - curIndex) * 100L);
        }
        Log.e("getTaskTime==>", "" + time);
        return time;
    }

    /**
     * 下载视频或图片
     */
    private static DownloadModel getDownloadModel(String url, int type, boolean normalWater, boolean numWater, long taskTime, ShareData session) {
        DownloadModel downloadModel = new DownloadModel();
        downloadModel.type = type;
        downloadModel.path = url;
        downloadModel.normalWater = normalWater;
        downloadModel.numWater = numWater;
        downloadModel.shareData = session;
        downloadModel.time = taskTime;
        // With a null session both insert-media flags keep their DownloadModel defaults.
        if (session != null){
            downloadModel.doNotInsertMedia = session.doNotInsertMedia;
            downloadModel.batchShareNotInsertMedia = session.batchShareNotInsertMedia;
        }

        return downloadModel;
    }

    /**
     * 是否需要上传图片
     */
    public static boolean needUpload(ShareData session) {
        Map<String, UploadResultModel> uploadResponseModel = SaveSourceManager.getInstance().getUploadResultMap();
        if (uploadResponseModel != null && uploadResponseModel.size() > 0) {
            String path;
            String realPath;
            for (ShareData.Source source : session.sourceList) {
                if (source.selectMedia != null && source.selectMedia.size() > 0) {
                    for (LocalMedia localMedia : source.selectMedia) {
                        realPath = localMedia.getRealPath();
                        // Remote (http) and empty paths count as already uploaded and are skipped.
                        if (!TextUtils.isEmpty(realPath) && !realPath.startsWith("http")) {
                            if (realPath.startsWith("content://")){
                                realPath = getRealPathFromUri(realPath);
                            }
                            if (!realPath.startsWith("file://")){
                                realPath = String.format("%s%s", "file://", realPath);
                            }
                            UploadResultModel resultModel = uploadResponseModel.get(realPath);
                            if (resultModel != null) {
                                path = resultModel.getFile_url_qiniu();
                            } else {
                                return true;
                            }
                            if (!TextUtils.isEmpty(path)) {
                                localMedia.setPath(path);
                                localMedia.setWidth(resultModel.getWidth());
                                localMedia.setHeight(resultModel.getHeight());
                                localMedia.setSize(resultModel.getSize());
                            } else {
                                return true;
                            }
                            if (localMedia.getType() == 1) {
                                // For videos (type 1) the original thumbnail path is kept in
                                // videoThumbRealPath before setVideoThumb may replace it;
                                // setSourceList reads that field when an upload is still needed.
                                realPath = localMedia.getVideoThumb();
                                localMedia.videoThumbRealPath = realPath;
                                if (!TextUtils.isEmpty(realPath) && !realPath.startsWith("http")) {
                                    if (!realPath.startsWith("file://")){
                                        realPath = String.format("%s%s", "file://", realPath);
                                    }
                                    resultModel = uploadResponseModel.get(realPath);
                                    if (resultModel != null) {
                                        path = resultModel.getFile_url_qiniu();
                                    } else {
                                        path = "";
                                    }
                                    if (!TextUtils.isEmpty(path)) {
                                        localMedia.setVideoThumb(path);
                                    } else {
                                        return true;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // No upload results at all means everything still has to be uploaded.
            return true;
        }
        return false;
    }

    public static List<UploadModel> getUploadModels(AlbumInfo albumInfo) {
        List<String> mImages = albumInfo.mImgMain;
        String videoCover = albumInfo.videoImg;
        String videoURL = albumInfo.videoURL;
        List<UploadModel> uploadModels = new ArrayList<>();
        for (String image : mImages) {
            if (!TextUtils.isEmpty(image) && image.startsWith("file://")) {
                uploadModels.add(getUploadModel(albumInfo.selfGoodsId, image, 0));
            }
        }
        for (String image : albumInfo.mImgSub) {
            if (!TextUtils.isEmpty(image) && image.startsWith("file://")) {
                uploadModels.add(getUploadModel(albumInfo.selfGoodsId, image, 1));
            }
        }
        if (!TextUtils.isEmpty(videoCover) && videoCover.startsWith("file://")) {
            uploadModels.add(getUploadModel(albumInfo.selfGoodsId, videoCover, 0));
        }
        if (!TextUtils.isEmpty(videoURL) && videoURL.startsWith("file://")) {
            uploadModels.add(getUploadModel(albumInfo.selfGoodsId, videoURL, 2));
        }
        return uploadModels;
    }

    /**
     * 上传相册封面或宝贝主图
     */
    private static UploadModel getUploadModel(String theme_id, String file_url, int file_type) {
        UploadModel uploadModel = new UploadModel();
        uploadModel.setTheme_id(theme_id);
        uploadModel.setFile_url(file_url);
        uploadModel.setFile_type(file_type);
        return uploadModel;
    }

    /**
     * 保存宝贝
     */
    public static boolean saveAlbum(ShareData session, AddToAlbumProvider.CallBack addToAlbumCallBack) {
        // Takes the share type and the join-theme flag from the session's own fields.
        return saveAlbumFunc(session, session.newShareType, session.mJoinTheme, addToAlbumCallBack);
    }

    public static boolean saveAlbumFunc(ShareData session, int shareType, boolean mJoinTheme, AddToAlbumProvider.CallBack addToAlbumCallBack) {
        // Always returns true; the real outcome arrives later through addToAlbumCallBack, after
        // the asynchronous path conversion and the request.
        AlbumInfo albumInfo = new AlbumInfo();

        //保存选择的规格
        if (!TextUtils.isEmpty(session.formats)) {
            // The chosen format and color are saved under these preference keys only when they are
            // non-empty, so an empty value leaves the previous one in place.
            PrefsUtils.savePrefString(WgApp.app.getApp(), "pref_last_goods_format", session.formats);
        }
        //保存选择的颜色
        if (!TextUtils.isEmpty(session.colors)) {
            PrefsUtils.savePrefString(WgApp.app.getApp(), "pref_last_goods_color", session.colors);
        }
        albumInfo.other_product_information = session.other_product_information;
        albumInfo.is_photograph = session.is_photograph;

        // Keeps the caller's list, because the edit branch replaces session.mSelectedImg; it is
        // put back just before the method returns.
        List<String> tempSelectedList = session.mSelectedImg;

        if (session.saveType != -1){ //编辑商品保存
            albumInfo.type = session.saveType;
            if (isFileUrl(session.saveShareVideoImg))
                session.saveShareVideoImg = "file://" + session.saveShareVideoImg;
            if (isFileUrl(session.saveShareVideoURL))
                session.saveShareVideoURL = "file://" + session.saveShareVideoURL;
            List<String> saveList = new ArrayList<>();
            if (session.saveShareSelectedImg != null && !session.saveShareSelectedImg.isEmpty()){
                for(String s : session.saveShareSelectedImg){
                    if (isFileUrl(s))
                        s =  "file://" + s;
                    saveList.add(s);
                }
            }
            albumInfo.videoImg = session.saveShareVideoImg;
            albumInfo.videoURL = session.saveShareVideoURL;
            albumInfo.mImgMain = saveList;
            albumInfo.mTitle = session.saveShareTitle;
            session.mSelectedImg = saveList;
        }else{
            albumInfo.type = session.type;
            albumInfo.videoImg = session.videoImg;
            albumInfo.videoURL = session.videoURL;
            albumInfo.mImgMain = session.mSelectedImg;
            albumInfo.mTitle = session.title;
        }

        if (session.goods_imgs_source != null) {
            // product_imgs records how many source images the goods had before any filtering.
            albumInfo.product_imgs = session.goods_imgs_source.size();
        }

        // mImgSub is the source images followed by the detail images, with every selected image
        // removed; remove drops only the first match. Example: source [a,b,c], detail [c,d] and
        // selected [b,c] give [a] and [d], so the result is [a,d].
        List<String> images = new ArrayList<>();
        List<String> listCopy = new ArrayList<>();
        images.addAll(session.goods_imgs_source);
        listCopy.addAll(session.detail_imgs);
        for (int i = 0; i < session.mSelectedImg.size(); i++) {
            String success = session.mSelectedImg.get(i);
            images.remove(success);
            listCopy.remove(success);
        }
        images.addAll(listCopy);
        albumInfo.digital_watermark = session.digital_watermark;
        albumInfo.isPriceChange = session.isPriceChange;
        albumInfo.mImgSub = images;
        albumInfo.item_id = session.item_id;
        albumInfo.album_id = session.album_id;
        albumInfo.formats = session.formats;
        albumInfo.colors = session.colors;
        albumInfo.batchShareFlag = session.batchShareFlag;
        albumInfo.groups = session.groups;
        albumInfo.linkTitle = session.linkTitle;
        albumInfo.subTitle = session.subTitle;
        albumInfo.viewTitle = session.viewTitle;
        albumInfo.duration = session.duration;
        albumInfo.personal = session.personal;
        albumInfo.syncid = session.syncid;
        albumInfo.goodsNo = session.goodsNo;
        albumInfo.remarkPrice = session.remarkPrice;
        albumInfo.remarkContent = session.remarkContent;
        albumInfo.watermarks = session.watermark;
        albumInfo.isAdd = session.isAdded;
        albumInfo.tags = session.tags;
        albumInfo.isMyAlbum = session.isMyAlbum;
        albumInfo.personalTagIds = session.tagIds;

        albumInfo.linkHref = session.linkHref;
        albumInfo.skuPriceMap = session.skuPriceMap;
        albumInfo.skus = session.skus;
        albumInfo.totalStock = session.totalStock;
        albumInfo.stockRemarkContent = session.stockRemarkContent;
        albumInfo.stockRemarkImageUrl = session.stockRemarkImageUrl;
        albumInfo.add_img_method = session.add_img_method;

        //原始链接
        albumInfo.mSourceURL = session.sourceUrl;
        albumInfo.mSourceType = session.sourceType;

        //商品称重属性
        if(session.mGoodsScale != null) {
            albumInfo.commodityWeight = session.mGoodsScale.getCommodityWeight();
            albumInfo.commodityWeightUnit = session.mGoodsScale.getCommodityWeightUnit();
        }

        //商品阶梯价格
        albumInfo.groupPriceBean = session.mGroupPriceBean;
        //配送方式
        if (session.expressType != null && session.expressType.size() > 0){
            albumInfo.expressTypeList = new ArrayList<>();
            for (ExpressTypeBean.ExpressType type : session.expressType){
                albumInfo.expressTypeList.add(type.getType());
            }
        }
        //物流模板
        albumInfo.shippingTemplateId = session.mPostageTemplate!=null?session.mPostageTemplate.templateId:"";

        //是否自动调价
        albumInfo.isAutoAddPrice = session.isAutoAddPrice;
        albumInfo.isChangeTitle = session.isChangeTitle;

        //商家头像
        albumInfo.userIcon = session.userIcon;

        //加入专辑
        if (mJoinTheme) {
            // Joining a theme overrides the source type set above with 100, keeps the original ids
            // as source ids and clears item_id.
            albumInfo.mSourceType = 100;
            albumInfo.source_album_id = session.album_id;
            albumInfo.source_item_id = session.item_id;
            albumInfo.item_id = "";
        }

        //商品长图
        albumInfo.goodsDetail = session.goodsDetail;
        //是否有详情长图
        albumInfo.hasDetail = session.hasDetail;
        //记录营销活动信息
        albumInfo.marketingActivityJson = session.marketingActivityJson;
        //记录营销活动材料id
        albumInfo.materialId = session.materialId;
        //保存的商品是否为合并商品
        albumInfo.isMergeGoods = session.isMergeGoods;
        //需要去下架商品的ID
        albumInfo.shelveItemIds = session.mergeAndRemoveIds;
        //需要去复制商品保存的itemId
        albumInfo.copyItemIds = session.copyItemIds;
        //商品保存，素材文件id
        albumInfo.materialIdList = session.materialIdList;
        albumInfo.scheduleConfigStr = session.scheduleConfigStr;

        // setSourceList can overwrite mTitle, mImgMain, videoURL and videoImg from the first
        // source, so it must run after those fields are set above.
        setSourceList(session, albumInfo);

        NLog.e(TAG, "编辑保存");

        // The conversion and the request run asynchronously, so this method returns before
        // loadAddToAlbum is called and the session list is restored in the meantime.
        handleContentUri(albumInfo,()-> loadAddToAlbum(session, shareType, addToAlbumCallBack, albumInfo));

        session.mSelectedImg = tempSelectedList;
        return true;
    }

    private static void setSourceList(ShareData session, AlbumInfo albumInfo) {
        albumInfo.sourceList = new ArrayList<>();
        if (session.sourceList != null && session.sourceList.size() > 0) {
            // needUpload runs once, before the loop; its rewriting of path, size and thumbnail is
            // what the non-upload branch then reads.
            boolean needUpload = SaveRepository.needUpload(session);
            for (int index = 0; index < session.sourceList.size(); index++) {
                ShareData.Source source = session.sourceList.get(index);
                if (!TextUtils.isEmpty(source.title) || (source.selectMedia != null && source.selectMedia.size() > 0)) {
                    GoodsSource goodsSource = new GoodsSource();
                    goodsSource.setSourceId(source.sourceId);
                    goodsSource.setTitle(source.title);
                    goodsSource.setShareTime(source.shareTime);
                    List<GoodsSourceMedia> goodsSourceMediaList = new ArrayList<>();
                    List<String> pathList = new ArrayList<>();
                    if (source.selectMedia != null && source.selectMedia.size() > 0) {
                        for (LocalMedia localMedia : source.selectMedia) {
                            GoodsSourceMedia goodsSourceMedia = new GoodsSourceMedia();
                            if (needUpload) {
                                if (!TextUtils.isEmpty(localMedia.getRealPath()) && !localMedia.getRealPath().startsWith("http")) {
                                    if (localMedia.getRealPath().startsWith("content://")){
                                        localMedia.realPath = getRealPathFromUri(localMedia.getRealPath());
                                    }

                                    if (!localMedia.getRealPath().startsWith("file://")) {
                                        localMedia.realPath = String.format("%s%s", "file://", localMedia.getRealPath());
                                    }
                                }
                                // Remote and empty real paths are used unchanged as the URL.
                                goodsSourceMedia.setUrl(localMedia.getRealPath());
                            } else {
                                goodsSourceMedia.setUrl(localMedia.getPath());
                                if (!TextUtils.isEmpty(localMedia.getSize())) {
                                    goodsSourceMedia.setMediaInfo(new UploadMediaInfo(localMedia.getSize(), localMedia.getWidth(), localMedia.getHeight()));
                                }
                            }
                            if (localMedia.getType() == 1) {
                                goodsSourceMedia.setType("VIDEO");
                                if (needUpload) {
                                    if (!TextUtils.isEmpty(localMedia.videoThumbRealPath) && !localMedia.videoThumbRealPath.startsWith("http")) {
                                        if (localMedia.videoThumbRealPath.startsWith("content://")){
                                            localMedia.videoThumbRealPath = getRealPathFromUri(localMedia.videoThumbRealPath);
                                        }
                                        if (!localMedia.videoThumbRealPath.startsWith("file://")) {
                                            localMedia.videoThumbRealPath = String.format("%s%s", "file://", localMedia.videoThumbRealPath);
                                        }
                                        goodsSourceMedia.setCover(localMedia.videoThumbRealPath);
                                    } else {
                                        goodsSourceMedia.setCover(!TextUtils.isEmpty(localMedia.getVideoThumb()) ? localMedia.getVideoThumb() : "");
                                    }
                                } else {
                                    goodsSourceMedia.setCover(!TextUtils.isEmpty(localMedia.getVideoThumb()) ? localMedia.getVideoThumb() : "");
                                }

                                //取第一条来源中视频素材的视频和封面图
                                if (index == 0) {
                                    albumInfo.videoURL = goodsSourceMedia.getUrl();
                                    albumInfo.videoImg = goodsSourceMedia.getCover();
                                    //如果该来源只有一个素材,封面也加入pathList
                                    if (source.selectMedia.size() == 1) {
                                        pathList.add(goodsSourceMedia.getCover());
                                    }
                                }
                            } else {
                                goodsSourceMedia.setType("IMAGE");
                                //取第一条来源的图片
                                if (index == 0) {
                                    pathList.add(goodsSourceMedia.getUrl());
                                }
                            }
                            goodsSourceMediaList.add(goodsSourceMedia);
                        }
                    }
                    goodsSource.setMedias(goodsSourceMediaList);
                    albumInfo.sourceList.add(goodsSource);
                    //取第一条来源的标题和图片
                    if (index == 0) {
                        // The main images are replaced by pathList even when it is empty, and a
                        // missing title becomes an empty string.
                        albumInfo.mTitle = !TextUtils.isEmpty(source.title) ? source.title : "";
                        albumInfo.mImgMain = pathList;
                    }
                }
            }
        }
    }

    private static boolean isFileUrl(String s){
        return !TextUtils.isEmpty(s) && !s.startsWith("file://") && !s.startsWith("http") && !s.startsWith("content://") && !s.startsWith("create-");
    }

    private static void loadAddToAlbum(ShareData session, int shareType, AddToAlbumProvider.CallBack addToAlbumCallBack, AlbumInfo albumInfo) {
        // Shows a progress dialog on the top activity before the request, passes the constant 3 to
        // the provider, and asks for the video-watermark toast only for share types 6 and 7.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        boolean needShowVideoAddWaterMarkToast = (shareType == 6 || shareType == 7);
        AddToAlbumProvider addToAlbumProvider = new AddToAlbumProvider(albumInfo, 3, shareType, session.isNeedVip, needShowVideoAddWaterMarkToast, session.newGoodsSaved);
        //设置操作结果
        addToAlbumProvider.setCallBack(addToAlbumCallBack);
        // Both branches start the same load; the watermark branch also attaches the code stored
        // under "waterMarkCode" (empty if none) when watermarking is on and the session type is
        // not 3.
        if (WgFileSave.isOpenWaterMark() && session.type != 3) {
            String code = PrefsUtils.loadPrefString(WgApp.app.getApp(), "waterMarkCode", "");
            addToAlbumProvider.setMarkCode(code);
            new JsonLoader(addToAlbumProvider).load();
        } else {
            new JsonLoader(addToAlbumProvider).load();
        }
    }

    /**
     * 在后台线程将 content:// 路径转换为本地文件路径，完成后在主线程回调
     */
    private static  void handleContentUri(AlbumInfo info, OnAddThemeImageCallback callback){
        // Only videoURL, videoImg and mImgMain are converted; mImgSub and the source list are left
        // as they are.
        NLog.d("saveRepo","handleContentUri-");
        //处理content:// -> 真实路径
        AppExecutors.autoExecute(() -> {
            if (!TextUtils.isEmpty(info.videoURL) && info.videoURL.startsWith("content://")){
                info.videoURL = getRealPathFromUri(info.videoURL);
            }
            if (!TextUtils.isEmpty(info.videoImg) && info.videoImg.startsWith("content://")){
                info.videoImg = getRealPathFromUri(info.videoImg);
            }
            if (info.mImgMain != null){
                // The loop reads a copy and writes into the original with set, so the list keeps
                // its size and order. Any other holder of the same list object also sees the new
                // paths.
                List<String> tempList = new ArrayList<>(info.mImgMain);
                for (int i = 0; i < tempList.size(); i++) {
                    String s = tempList.get(i);
                    if (!TextUtils.isEmpty(s) && s.startsWith("content://")){
                        String path = getRealPathFromUri(s);
                        info.mImgMain.set(i,path);
                    }
                }
            }
            NLog.d("saveRepo","autoExecute-getRealPathFromUri");
            // The callback is posted back to the main thread, because it shows a dialog and starts
            // the request from there.
            AppExecutors.mainThread().execute(() -> {
                        NLog.d("saveRepo","mainThread-callback -"+callback);
                        if (callback != null){
                            callback.onCallback();
                        }
                    }
            );
        });

    }

    private static String getRealPathFromUri(String videoURL) {
        long currentTimeMillis = System.currentTimeMillis();
        String fileSuffix = "";

        if (videoURL.endsWith(".mp4")){
            fileSuffix = ".mp4";
        }else if (videoURL.endsWith(".jpg")){
            fileSuffix = ".jpg";
        }
        String outputFilePath =  FileUtil.getFileName(DirType.tempSave, currentTimeMillis + fileSuffix);
        outputFilePath = "file://"+ Shadow.getService(ICommonService.class).copyMediaByUri(videoURL, outputFilePath);
        return outputFilePath;
    }

    /**
     * Completion hook for handleContentUri; it runs on the main thread after the paths are
     * converted.
     */
    public interface OnAddThemeImageCallback{
        void onCallback();
    }

}
