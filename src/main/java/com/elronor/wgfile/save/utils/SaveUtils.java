/*
 * Static helpers for saving shared goods media. They forward album saves to SaveRepository with a
 * translated share type, remember price, tag and privacy choices in preferences, compare ShareData
 * snapshots, and queue local files as pending-upload records through UserThemeImageOnlyDao.
 * saveImage is called once per image result message: it decrements ShareData.downloadImgNum, and
 * when that count reaches zero it either starts another download pass through ICommonService or
 * finishes through handleImageDownloadFinish, which reports to the IJsHandler callback. Watermark
 * statistics are read from WaterMakeHandler's static state and uploaded via SaStatisticUpload.
 */
package com.elronor.wgfile.save.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.AddToAlbumProvider;
import com.draterex.dragon.userProvider.AlbumInfo;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.IJsHandler;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.model.SaveRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jni.WaterMakeHandler;

import org.json.JSONArray;

public class SaveUtils {
    private static final String TAG = "WgDrafts";
    /**
     * These are the values of the "code" int in a result message's Bundle. Any other code neither
     * records the image nor counts a failure, but it still decrements the pending count.
     */
    public static final int SAVE_IMAGE_SUCCESS = 1;
    public static final int SAVE_IMAGE_FAILED = 2;

    /**
     * 存图片到相册
     */
    public static boolean saveAlbumFuncOnly(ShareData shareData, boolean isSingle, AddToAlbumProvider.CallBack callBack) {
        // shareData must be non-null because its shareType is read here. getShareType translates
        // the JS share type before it reaches SaveRepository, so an unmapped type arrives as -1.
        return SaveRepository.saveAlbumFunc(shareData, getShareType(shareData.shareType), isSingle, callBack);
    }

    /**
     * 保存官方价格和自定义标签等信息到本地记忆
     */
    public static void savePriceAndTags(AlbumInfo albumInfo) {
        if (albumInfo != null) {
            try {
                // Only entries whose permission is 2 or 3 are kept. For example, permissions
                // [1,2,3] store the second and third entries as a JSON array under
                // "history_price". If none qualify, the previously stored value is left in place
                // rather than cleared.
                if (albumInfo.remarkPrice != null && albumInfo.remarkPrice.size() > 0) {
                    List<GoodsRemarkPriceBean> mRemarkPrice = new ArrayList<>();
                    for (int i = 0; i < albumInfo.remarkPrice.size(); i++) {
                        if (albumInfo.remarkPrice.get(i).getPermission() == 2) {
                            mRemarkPrice.add(albumInfo.remarkPrice.get(i));
                        } else if (albumInfo.remarkPrice.get(i).getPermission() == 3) {
                            mRemarkPrice.add(albumInfo.remarkPrice.get(i));
                        }
                    }
                    if (!mRemarkPrice.isEmpty()) {
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "history_price", GsonFactory.getSingletonGson().toJson(mRemarkPrice));
                    }
                }
                // Tags are stored as given. An empty string or the literal "[]" leaves the earlier
                // tag history untouched.
                if (!TextUtils.isEmpty(albumInfo.tags) && !TextUtils.equals("[]", albumInfo.tags)) {
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "history_tags", albumInfo.tags);
                }
                // The private type is remembered only for the values 2 or 3. The ids are written
                // only when the list is non-empty, so an older id list can stay stored next to a
                // newer type.
                if (albumInfo.personal == 2 || albumInfo.personal == 3) {
                    PrefsUtils.savePrefInt(WgApp.app.getApp(), "history_goods_private_type", albumInfo.personal);

                    if (albumInfo.personalTagIds != null && albumInfo.personalTagIds.size() != 0) {
                        JSONArray jsonArray = JsonUtils.getJSONArray();
                        for (int i = 0; i < albumInfo.personalTagIds.size(); i++) {
                            jsonArray.put(albumInfo.personalTagIds.get(i));
                        }
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "history_goods_private_ids", jsonArray.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watermarking counts as enabled whenever the "js_watermark" preference holds any non-empty
     * string. Its content is not inspected.
     */
    public static boolean isOpenWaterMark() {
        return !TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_watermark", ""));
    }

    /**
     * shareData是否和之前的相比改变了
     *
     * @return true:有修改 false:无修改
     */
    public static boolean isShareDataChange(ShareData shareData, ShareData oldShareData) {
        // A blank new videoURL skips the video check, and otherwise the URLs are compared ignoring
        // case. For images, the data counts as changed if there are more images than before, any
        // url is empty, or a url is absent from the old list. Removals or reorders alone return
        // false: old [a,b,c] and new [c,a] give false. Both objects and their image lists must be
        // non-null.
        if (!TextUtils.isEmpty(shareData.videoURL)) {
            if (!shareData.videoURL.equalsIgnoreCase(oldShareData.videoURL)) {
                return true;
            }
        }
        if (shareData.mSelectedImg.size() > oldShareData.mSelectedImg.size()) {
            return true;
        }
        int length = shareData.mSelectedImg.size();
        for (int i = 0; i < length; i++) {
            String url = shareData.mSelectedImg.get(i);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (!oldShareData.mSelectedImg.contains(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * shareData是否和上次保存的图片相比改变了
     *
     * @param oldShareData 上次的
     * @param shareData    新的
     */
    public static boolean isSaveDataChange(ShareData oldShareData, ShareData shareData) {
        // This mirrors isShareDataChange with the saved snapshot as the reference. A removal is
        // caught by the size check: saved [a,b] and current [a] give true. An addition is not
        // caught: saved [a] and current [a,b] give false, because every saved url is still
        // selected.
        if (!TextUtils.isEmpty(oldShareData.saveShareVideoURL)) {
            if (!oldShareData.saveShareVideoURL.equalsIgnoreCase(shareData.videoURL)) {
                return true;
            }
        }
        if (oldShareData.saveShareSelectedImg.size() > shareData.mSelectedImg.size()) {
            return true;
        }
        int length = oldShareData.saveShareSelectedImg.size();
        for (int i = 0; i < length; i++) {
            String url = oldShareData.saveShareSelectedImg.get(i);
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (!shareData.mSelectedImg.contains(url)) {
                return true;
            }
        }
        return false;
    }

    public static void insertImageFromAlbumTheme(AlbumInfo albumInfo) {
        if (albumInfo == null) {
            return;
        }
        List<ThemeImageOnly> mList = new ArrayList<>();
        // Only local entries, meaning urls starting with "file", are queued. Type 1 queues the
        // video as img_type 2 and its cover as 0. Type 4 adds the main images first and then the
        // video and cover. Any other type queues main images as 0 and sub images as 1. The video
        // and the cover both take the watermark status at index 0.
        if (albumInfo.type == 1) {
            if (albumInfo.videoURL.startsWith("file")) {
                addThemeImageOnly(albumInfo, mList, albumInfo.videoURL, getStatus(albumInfo, 0), 2);
            }
            if (albumInfo.videoImg.startsWith("file")) {
                addThemeImageOnly(albumInfo, mList, albumInfo.videoImg, getStatus(albumInfo, 0), 0);
            }
        } else if (albumInfo.type == 4) {
            for (int i = 0; i < albumInfo.mImgMain.size(); i++) {
                if (albumInfo.mImgMain.get(i).startsWith("file")) {
                    addThemeImageOnly(albumInfo, mList, albumInfo.mImgMain.get(i), getStatus(albumInfo, i), 0);
                }
            }
            if (albumInfo.videoURL.startsWith("file")) {
                addThemeImageOnly(albumInfo, mList, albumInfo.videoURL, getStatus(albumInfo, 0), 2);
            }
            if (albumInfo.videoImg.startsWith("file")) {
                addThemeImageOnly(albumInfo, mList, albumInfo.videoImg, getStatus(albumInfo, 0), 0);
            }
        } else {
            for (int i = 0; i < albumInfo.mImgMain.size(); i++) {
                if (albumInfo.mImgMain.get(i).startsWith("file")) {
                    addThemeImageOnly(albumInfo, mList, albumInfo.mImgMain.get(i), getStatus(albumInfo, i), 0);
                }
            }
            // Sub images look up their watermark status by their own index, so sub image i reads
            // the same addedWatermarks entry as main image i.
            for (int i = 0; i < albumInfo.mImgSub.size(); i++) {
                if (albumInfo.mImgSub.get(i).startsWith("file")) {
                    addThemeImageOnly(albumInfo, mList, albumInfo.mImgSub.get(i), getStatus(albumInfo, i), 1);
                }
            }
        }
        // Nothing is inserted when no local files were found. Each record is inserted with upload
        // state pending.
        if (mList.size() > 0) {
            UserThemeImageOnlyDao.insertThemeImageOnlyList(mList);
        }
    }

    /**
     * Returns the added-watermark status at index, or 0 when the list is null or too short. For
     * example, the list [1] with index 2 gives 0.
     */
    private static int getStatus(AlbumInfo albumInfo, int index) {
        if (albumInfo.addedWatermarks != null && albumInfo.addedWatermarks.size() > index) {
            return albumInfo.addedWatermarks.get(index);
        }
        return 0;
    }

    /**
     * Builds one record keyed by the album's selfShopId and selfGoodsId, carrying the album's
     * digital_watermark, and appends it to the caller's list.
     */
    private static void addThemeImageOnly(AlbumInfo albumInfo, List<ThemeImageOnly> mList, String url, int wmStatus, int imgType) {
        ThemeImageOnly themeImageOnly = new ThemeImageOnly();
        themeImageOnly.setAlbum_id(albumInfo.selfShopId);
        themeImageOnly.setTheme_id(albumInfo.selfGoodsId);
        themeImageOnly.setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
        themeImageOnly.setFrom(ThemeImageOnly.FROM_TYPE_NORMAL);
        themeImageOnly.setImg_url(url);
        themeImageOnly.setImg_type(imgType);
        themeImageOnly.setWatermark(albumInfo.digital_watermark);
        themeImageOnly.setAddedWatermark(wmStatus);
        mList.add(themeImageOnly);
    }

    public static void saveImage(ShareData shareData, Map<String, String> mImageMap, Handler handler,
                                 Message message, int shareType, Thread shareMutilImgThread, boolean isSaveAll,
                                 IJsHandler.ICallBack iCallBack) {
        // Logging runs before the null check, so the message data is read even when shareData is
        // null.
        Bundle data = message.getData();
        NLog.e(TAG, "save:" + data.getString("name"));
        NLog.e(TAG, "url:" + data.getString("url"));
        if (shareData == null) {
            return;
        }
        boolean loadFinish;
        // A success maps url to name in mImageMap, and a failure increments downloadErrorImgNum.
        // Every message decrements downloadImgNum, whatever its code, so the completion branch
        // runs once the count drops to zero or below.
        if (data.getInt("code") == SAVE_IMAGE_SUCCESS) {
            mImageMap.put(data.getString("url"), data.getString("name"));
        } else if (data.getInt("code") == SAVE_IMAGE_FAILED) {
            shareData.downloadErrorImgNum++;
        }
        shareData.downloadImgNum--;
        NLog.e(TAG, "图片还有:" + shareData.downloadImgNum);
        if (shareData.downloadImgNum <= 0) {
            // The selected-image count is taken before any further processing and defaults to 0
            // when the list is null. It is only used for statistics.
            int mSelectedImgSize = shareData.mSelectedImg != null ? shareData.mSelectedImg.size() : 0;
            //所有图片加水印完成
            WaterMakeHandler.handleWaterMakeFinish();
            // For type 4, share types 102 and 136–138 on the first completion (downloadStatus 0)
            // set the status to 1, stamp lastShareTime, store shareType and publish shareData to
            // WgApp. They then finish at once unless isHandle is set. Types 101 and 103 always
            // request another download pass first. When that pass brings the count to zero again,
            // downloadStatus is already 1, so the flow finishes. Other share types finish
            // directly.
            if (shareData.type == 4) {
                switch (shareType) {
                    case 102:
                    case 136:
                    case 137:
                    case 138:
                        if (shareData.downloadStatus == 0) {
                            shareData.lastShareTime = System.currentTimeMillis();
                            shareData.downloadStatus = 1;
                            shareData.shareType = shareType;
                            if (!shareData.isHandle) {
                                loadFinish = true;
                            } else {
                                loadFinish = false;
                            }
                            WgApp.app.setShareData(shareData);
                            logWmInfo(mSelectedImgSize, shareData, shareType);
                        } else {
                            loadFinish = true;
                        }
                        break;
                    case 101:
                    case 103:
                        if (shareData.downloadStatus == 0) {
                            shareData.downloadStatus = 1;
                            loadFinish = false;
                            logWmInfo(mSelectedImgSize, shareData, shareType);
                        } else {
                            loadFinish = true;
                        }
                        break;
                    default:
                        loadFinish = true;
                        break;
                }
            } else if (shareData.type == 0) {
                logWmInfo(mSelectedImgSize, shareData, shareType);
                loadFinish = true;
            } else {
                loadFinish = true;
            }
            // The further pass is handed to ICommonService with the same handler. downloadImgNum
            // and downloadErrorImgNum are not reset here, so error counts from both passes add up
            // in the final toast.
            if (!loadFinish) {
                //图片没全加载完
                Shadow.getService(ICommonService.class).downloadImage(shareData, handler, shareType);
            } else {
                //图片全都加载完
                handleImageDownloadFinish(shareData, mImageMap, shareType, shareMutilImgThread, isSaveAll, iCallBack);
            }
        }
    }

    private static void handleImageDownloadFinish(ShareData shareData, Map<String, String> mImageMap,
                                                  int shareType, Thread shareMutilImgThread,
                                                  boolean isSaveAll, IJsHandler.ICallBack iCallBack) {
        // The number of failed images is reported in a toast. A non-null multi-image thread is
        // interrupted before any callback runs.
        if (shareData.downloadErrorImgNum > 0) {
            ToastUtils.showShort(shareData.downloadErrorImgNum + "个图片下载失败");
        }
        if (shareMutilImgThread != null) {
            shareMutilImgThread.interrupt();
        }
        // With isSaveAll, the service callback receives the collected url-to-name map. When it
        // returns false for share type 103, openWxDlg is called, and end always follows. Without
        // isSaveAll, only saveImageFinish is called.
        if (isSaveAll) {
            boolean isWx = Shadow.getService(ICommonService.class).shareMutilImgCallBack(shareType, shareData, mImageMap, false);
            if (!isWx && shareType == 103) {
                iCallBack.openWxDlg();
            }
            iCallBack.end();
        } else {
            iCallBack.saveImageFinish();
        }
    }

    private static void logWmInfo(int mSelectedImgSize, ShareData shareData, int shareType) {
        // && binds tighter than ||, so the test reads (outside 104..113 and not 122) or exactly
        // 106. For example, 103 is logged, 110 is skipped, 106 is logged and 122 is skipped.
        if ((shareType < 104 || shareType > 113) && shareType != 122 || shareType == 106) {
            try {
                int fail0 = 0;
                int fail100 = 0;
                int fail101 = 0;
                int fail103 = 0;
                int failM3 = 0;
                int failX = 0;
                // 1 when no watermark is being added, otherwise 0
                int notAdded = 0;
                StringBuilder failImgLoc = new StringBuilder();
                String ext="";
                // The upload label is "下载" only for type 103, and every other type is labelled
                // "分享".
                if (shareType == 103) {
                    ext = "下载";
                }else{
                    ext = "分享";
                }
                // Statuses 0, 100 and 103 are counted but treated as successes. 101, -3 and any
                // other status count as failures, and their paths are joined into failImgLoc. The
                // ";" is skipped only after the last index, so a succeeding last bean leaves a
                // trailing separator: statuses [101, 0] with paths p and q give "p;".
                if (WaterMakeHandler.isAddWaterMark()) {
                    for (int i = 0; i < shareData.mAddWaterBeans.size(); i++) {
                        boolean isWmFail = true;
                        int status = shareData.mAddWaterBeans.get(i).getStatus();
                        switch (status) {
                            case 0:
                                fail0++;
                                isWmFail = false;
                                break;
                            case 100:
                                fail100++;
                                isWmFail = false;
                                break;
                            case 101:
                                fail101++;
                                break;
                            case 103:
                                fail103++;
                                isWmFail = false;
                                break;
                            case -3:
                                failM3++;
                                break;
                            default:
                                failX++;
                        }
                        if (isWmFail) {
                            failImgLoc.append(shareData.mAddWaterBeans.get(i).getPath());
                            if (i != shareData.mAddWaterBeans.size() - 1) {
                                failImgLoc.append(";");
                            }
                        }
                    }
                } else {
                    notAdded = 1;
                }
                // The elapsed time runs from WaterMakeHandler.shareEnWmTime to now, and the total
                // watermark time comes from WaterMakeHandler. The final flag tells whether
                // digital_watermark is non-zero. Any exception while gathering or uploading is
                // printed and swallowed, so the statistics step cannot stop the save flow.
                SaStatisticUpload.digitalWatermarkAdd(ext, mSelectedImgSize,
                        fail0, fail100, fail101, fail103,
                        failM3, failX, notAdded, System.currentTimeMillis() - WaterMakeHandler.shareEnWmTime,
                        WaterMakeHandler.waterMakeTotalTime, failImgLoc.toString(), shareData.digital_watermark != 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jsshareType转换成Save的ShareType
     */
    private static int getShareType(int type) {
        // Maps JS share types onto the save share types passed to SaveRepository. Several sources
        // share one target: 101 and 107 both give 0, and 102, 113, 136–138 and 140 all give 2.
        // Unlisted types such as 104 or 108 give -1.
        int shareType;
        switch (type) {
            case 100:
                shareType = 1;
                break;
            case 101:
            case 107:
                shareType = 0;
                break;
            case 102:
            case 113:
            case 136:
            case 137:
            case 138:
            case 140:
                shareType = 2;
                break;
            case 106:
                shareType = 100;
                break;
            case 111:
                shareType = 6;
                break;
            case 112:
                shareType = 7;
                break;
            case 114:
                shareType = 10;
                break;
            case 115:
                shareType = 8;
                break;
            case 116:
                shareType = 9;
                break;
            case 117:
                shareType = 11;
                break;
            case 118:
                shareType = 12;
                break;
            case 119:
                shareType = 3;
                break;
            case 120:
                shareType = 4;
                break;
            case 121:
                shareType = 5;
                break;
            case 122:
                shareType = 30;
                break;
            case 123:
            case 139:
                shareType = 13;
                break;
            case 124:
                shareType = 1002;
                break;
            case 125:
                shareType = 14;
                break;
            case 134:
                shareType = 23;
                break;
            case 135:
                shareType = 24;
                break;
            case 141:
                shareType = 25;
                break;
            case 142:
                shareType = 101;
                break;
            case 151:
                shareType = 1007;
                break;
            default:
                shareType = -1;
                break;
        }
        return shareType;
    }
}
