/*
 * Watermarks and compresses one image on a worker thread, then reports the resulting file to a
 * Handler. run builds decoration bitmaps from the watermark list, compresses the image through
 * CompressHandler and passes the output path to complete. For share types 111 and 112, complete
 * posts the path at once. For other types it decrements the shared download counter and hands the
 * file to WaterMakeHandler.enWm, posting from that callback instead. Every posted message uses
 * what 100, arg1 1111 and a bundle holding name, url and code 1.
 */
package com.draterex.dragon.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.watermark.WatermarkCompleter;
import com.draterex.dragon.watermark.WatermarkDecorationFactory;

import java.io.File;
import java.util.List;

import jni.WaterMakeHandler;

public class MarkImageWorkerThread implements Runnable {

    private String path;
    private ShareData shareData;
    private  Handler handler;
    private boolean compress;
    private int shareType;

    private final int waterMakeStatus;
    private final boolean limited;

    public MarkImageWorkerThread(Handler handler, ShareData shareData, int shareType, String path, boolean compress, int waterMakeStatus, boolean limited) {
        this.path = path;
        this.handler = handler;
        this.shareData = shareData;
        this.compress = compress;
        this.shareType = shareType;
        this.waterMakeStatus = waterMakeStatus;
        this.limited = limited;
    }

    @Override
    public void run() {
        // A null list leaves decorationEntities null, so compression runs without decorations.
        List<WatermarkBean> list = new WatermarkCompleter(shareData, shareType).get();
        // Share type 103 is the only one compressed with autoCompress off, and the same flag is
        // passed on to enWm.
        boolean autoCompress = shareType == 103 ? false:true;
        List decorationEntities = null;
        if (list != null) {
            decorationEntities = WatermarkDecorationFactory.getInstance().createBitmapDecorations(list);
        }
        String imagePath = path.replace("file://","");
        complete(CompressHandler.getInstance().shareCompress(new File(imagePath), autoCompress, true, decorationEntities, -1L).file.getAbsolutePath(), path, autoCompress);
    }

    /**
     * shareData.downloadCount is counted down once per image. Every instance locks on the same
     * Object.class monitor, so concurrent workers decrement it one at a time. Only the call that
     * brings it to exactly 0 raises WaterMakeHandler.isDownloadFinish; for example, a count of 3
     * needs three calls.
     */
    public void handleDownloadCount() {
        synchronized (Object.class) {
            this.shareData.downloadCount--;
            if (this.shareData.downloadCount == 0) {
                WaterMakeHandler.isDownloadFinish = true;
            }
        }
    }

    private void complete(String result, String url, boolean autoCompress) {
        String filePath = result;
        // An empty compression result falls back to the original url only for local paths. An http
        // url is never used as the name, so the name stays empty.
        if (TextUtils.isEmpty(filePath) && !url.startsWith("http")) {
            filePath = url;
        }

        // These two types skip both the digital watermark and the download counter.
        if (shareType == 111 || shareType == 112) {
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("name", filePath);
            data.putString("url", url);
            msg.what = 100;
            data.putInt("code", 1);
            msg.setData(data);
            msg.arg1 = 1111;
            handler.sendMessage(msg);
        } else {
            DragonApplication.getInstance().isShare = true;
            handleDownloadCount();
            // The callback's str, not filePath, becomes the reported name. The message may be sent
            // from whatever thread enWm calls back on, and the Handler delivers it on its own
            // looper.
            WaterMakeHandler.enWm(filePath, shareData.digital_watermark, autoCompress, limited, new WaterMakeHandler.OnGetFileListener() {
                @Override
                public void onGetFile(String str, int status) {
                    Message msg = MarkImageWorkerThread.this.handler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putString("name", str);
                    data.putString("url", url);
                    msg.what = 100;
                    data.putInt("code", 1);
                    msg.setData(data);
                    msg.arg1 = 1111;
                    MarkImageWorkerThread.this.handler.sendMessage(msg);
                }
            });
        }
    }

}
