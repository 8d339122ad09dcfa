/*
 * Downloads one share item's URL on a worker thread and reports the result to a Handler. run works
 * out the effective type: shareData.type 4 maps through downloadStatus to 1 or 0, type 0 is
 * checked as an image, and type 1 can take the video-compression path. Images may get a processing
 * query added, are downloaded through Glide's blocking downloadOnly, and are retried once if the
 * file is not an image. They are then compressed and watermarked, or only watermarked. Results
 * reach the Handler as message what 100, with a Bundle holding name, url and code. Watermarked,
 * failed and video-compressed results travel through listeners. Failures and watermarked images
 * decrement the shared shareData.downloadCount, and reaching 0 sets
 * WaterMakeHandler.isDownloadFinish.
 */
package com.draterex.dragon.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.framework.log.NLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.CommonUtils;
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.watermark.WatermarkCompleter;
import com.draterex.dragon.watermark.WatermarkDecorationFactory;
import com.elronor.wgfile.WgFileSave;

import java.io.File;
import java.util.List;

import jni.AddWaterBean;
import jni.WaterMakeHandler;

public class GetImageWorkerThread implements Runnable {
    /**
     * Values placed under the Bundle key "code" in the reported message.
     */
    public static final int SAVE_IMAGE_SUCCESS = 1;
    public static final int SAVE_IMAGE_FAILED = 2;
    private static final String TAG = "图文下载:==>网络图片:";
    private final Context context;
    private final Handler handler;
    private final int waterMakeStatus;
    private final boolean limited;
    /**
     * Holds the downloaded file's path. It stays null until a download succeeds, so a first
     * failure reports name as null.
     */
    private String filePath;
    private int shareType;

    private String url = "";
    private ShareData shareData;
    public GetImageWorkerThread(Context context, ShareData shareData, Handler handler, int shareType, String url, int waterMakeStatus, boolean limited) {
        this.context = context;
        this.handler = handler;
        this.shareType = shareType;
        this.url = url;
        this.shareData = shareData;
        this.waterMakeStatus = waterMakeStatus;
        this.limited = limited;
    }

    @Override
    public void run() {
        int type;
        // Type 4 resolves through downloadStatus: 1 gives type 1, and any other value gives type
        // 0.
        if (shareData.type == 4) {
            if (shareData.downloadStatus == 1) {
                type = 1;
            } else {
                type = 0;
            }
        } else {
            type = shareData.type;
        }
        String downloadUrl = url;
        //图片
        if (type == 0 && (shareType == 101 || shareType == 102)) {
            if ((CommonUtils.startWithDomainList(url) || url.contains("ol51v40vb.qnssl.com"))
                    && ServiceAppConfig.isWX667() && !ServiceAppConfig.isUserAutoWXCircle() && ServiceAppConfig.getImageShareMode() != 1) {
                // The regex drops the first "?" and everything after it.
                downloadUrl = url.replaceAll("\\?.*", "");
                if(!WgFileSave.isOpenWaterMark()){
                    downloadUrl += "?imageMogr2/auto-orient/thumbnail/!" + ServiceAppConfig.getCompressWH() + "x" + ServiceAppConfig.getCompressWH() + "r/blur/1x0/quality/"+ServiceAppConfig.getCompressRate()+"/formatName/jpg";
                }
            }
        }

        // Only the first selected item gets the PNG-to-JPG query, and only if it is an http URL
        // still ending in ".png", meaning no query was added above.
        if (shareData.mSelectedImg.size() > 0 && shareData.mSelectedImg.get(0).equals(url) && downloadUrl.endsWith(".png") && url.startsWith("http")) {
            downloadUrl += "?imageView2/2/format/jpg/q/100";
        }
        NLog.e(TAG, "downloadUrl:" + downloadUrl);
        File bm;
        try {
            // Glide's get() blocks until the file is cached at original size. Any exception
            // becomes null and is reported as a failure.
            bm = Glide.with(context)
                    .load(downloadUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            NLog.e(TAG, "Exception:" + e.getMessage());
            bm = null;
        }

        if (bm == null) {
            onFailed(filePath, url);
            return;
        }
        filePath = bm.getPath();
        if (type == 0) {
            //判断图片类型，是否图片
            if (!checkImage(bm.getPath())) {
                new File(filePath).delete();
                //再次下载
                try {
                    bm = Glide.with(context)
                            .load(downloadUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e(TAG, "Exception:" + e.getMessage());
                    bm = null;
                }
                if (bm == null) {
                    onFailed(filePath, url);
                    return;
                }
                filePath = bm.getPath();
            }
        }
        if (!new File(filePath).exists()) {
            onFailed(filePath, url);
            return;
        } else if (type == 0 && !(shareType == 103)) {
            //压缩
            NLog.e(TAG + "fileSize:", String.valueOf(FileUtil.getFileSizeByPath(filePath)));
            List<WatermarkBean> cells = new WatermarkCompleter(shareData, shareType).get();
            List listObj = null;
            if (cells != null) {
                listObj = WatermarkDecorationFactory.getInstance().createBitmapDecorations(cells);
            }
            File file = CompressHandler.getInstance().shareCompress(new File(filePath), true, false, listObj, -1L).file;
            complete(file.getAbsolutePath(), url);
        } else {
            // Only type 1 with shareType 102, 136, 137, 138 or 103 is compressed here. compress
            // reports asynchronously, so run returns at once.
            if (CompressVideoUtils.isNeedVideoCompress(downloadUrl, filePath) && 1 == type && ServiceAppConfig.isWX7010Up()) {
                if (shareType == 102
                        || shareType == 136
                        || shareType == 137
                        || shareType == 138
                        || shareType == 103) {
                    compress();
                    return;
                }
            }
            // Reaching here with type 0 means shareType is 103.
            if (type == 0) {
                NLog.e(TAG, "filePath:" + filePath);
                if (shareType != 111 && shareType != 112) {
                    handleDownloadCount();
                    // enWm gets false here but true in complete. The listener's message is the
                    // path that gets reported.
                    WaterMakeHandler.enWm(filePath, shareData.digital_watermark, false, new WaterMakeHandler.OnGetFileListener() {
                        @Override
                        public void onGetFile(String message, int result) {
                            handleWaterData(result);
                            Utils.sendMessageDownloadOK(handler, message, url);
                        }
                    });
                } else {
                    Utils.sendMessageDownloadOK(handler, filePath, url);
                }
            } else {
                Utils.sendMessageDownloadOK(handler, filePath, url);
            }
        }
    }

    /**
     * Records the watermark result for this URL in shareData. Any exception is swallowed.
     */
    public void handleWaterData(int result) {
        try {
            WaterMakeHandler.logAddWater(result, url);
            shareData.mAddWaterBeans.add(new AddWaterBean(url, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleDownloadCount() {
        // Locking on Object.class shares one global lock across all workers, so concurrent
        // decrements of the counter do not interleave. The flag is set only when the count lands
        // exactly on 0. Video, plain and 111/112 results never decrement it.
        synchronized (Object.class) {
            shareData.downloadCount--;
            if (shareData.downloadCount == 0) {
                WaterMakeHandler.isDownloadFinish = true;
            }
        }
    }

    public void cut() {
        long startTime = System.currentTimeMillis();
        // Trims the video to 30 * 1000 ms into filePath + ".dst". A failure reports the untrimmed
        // file, and a cancel sends no message.
        CompressVideoUtils.cutVideoOnly(DragonApplication.getInstance(), filePath, filePath + ".dst", 30 * 1000, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                NLog.e("GetImageWorkerThread 压缩视频时间", String.valueOf(System.currentTimeMillis() - startTime));
                Utils.sendMessageDownloadOK(handler, path, url);
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                Utils.sendMessageDownloadOK(handler, filePath, url);
            }

            @Override
            public void onSaveVideoCanceled() {
                NLog.e(TAG, "onSaveVideoCanceled");
            }

            @Override
            public void onProgressUpdate(float percentage) {

            }
        });
    }

    public void compress() {
        long startTime = System.currentTimeMillis();
        // Writes the compressed video to filePath + ".dst". A cancel or failure reports the
        // uncompressed original instead.
        CompressVideoUtils.compressIOSVideo(DragonApplication.getInstance(), filePath, filePath + ".dst", false, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                NLog.e("GetImageWorkerThread 压缩视频时间", String.valueOf(System.currentTimeMillis() - startTime));
                Utils.sendMessageDownloadOK(handler, s, url);
            }

            @Override
            public void onSaveVideoCanceled() {
                Utils.sendMessageDownloadOK(handler, filePath, url);
            }

            @Override
            public void onSaveVideoFailed(int i) {
                Utils.sendMessageDownloadOK(handler, filePath, url);
            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });
    }


    /**
     * 检测图片文件是否合法
     * @param filePath 图片文件路径
     * @return 是否为图片
     */
    private boolean checkImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no bitmap is allocated. outMimeType stays null for data that
        // cannot be decoded, and checkImage then returns false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String type = options.outMimeType;
        NLog.e(TAG + "图片格式:", type);
        return type!=null&&type.contains("image");
    }

    private void complete(String name, String url) {
        // ShareType 111 and 112 are reported straight away, with no watermark and no counter
        // decrement.
        if (shareType == 111 || shareType == 112) {
            Message message = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("name", name);
            data.putString("url", url);
            data.putInt("code", SAVE_IMAGE_SUCCESS);
            message.what = 100;
            message.setData(data);
            message.arg1 = 1111;
            handler.sendMessage(message);
        } else {
            // Marks the application as sharing, then counts this download before the watermark
            // runs asynchronously.
            DragonApplication.getInstance().isShare = true;
            handleDownloadCount();
            WaterMakeHandler.enWm(name, shareData.digital_watermark, true, limited, new WaterMakeHandler.OnGetFileListener() {
                @Override
                public void onGetFile(String message, int result) {
                    handleWaterData(result);
                    Message msg = handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("name", message);
                    data.putString("url", url);
                    data.putInt("code", SAVE_IMAGE_SUCCESS);
                    msg.what = 100;
                    msg.setData(data);
                    msg.arg1 = 1111;
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Both failure paths report through here. arg1 is left unset, unlike the success messages,
     * which set it to 1111.
     */
    private void onFailed(String name, String url) {
        handleDownloadCount();
        NLog.e(TAG, "download-onFailed-url" + url);

        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("url", url);
        data.putInt("code", SAVE_IMAGE_FAILED);
        message.what = 100;
        message.setData(data);
        handler.sendMessage(message);
        NLog.e(TAG, "onFailed-name:" + name + "url:" + url);
    }
}
