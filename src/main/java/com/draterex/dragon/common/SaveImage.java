/*
 * Saves a remote or local image into the app's image directory with a digital watermark and shows
 * the outcome as a toast. doInBackground downloads http URLs through Glide or reads a local path.
 * It then asks WaterMakeHandler.saveEnWm to write the watermarked copy and records the result
 * statistic. The file is registered through MediaUtils.singleInsert, and the message string goes
 * to onPostExecute on the main thread.
 */
package com.draterex.dragon.common;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.MediaUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.utils.ToastUtils;

import java.io.File;

import jni.WaterMakeHandler;

public class SaveImage extends AsyncTask<String, Void, String> {

    String resURL = "";

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private long watermark;

    public SaveImage(String resURL) {
        this.resURL = resURL;
    }

    public SaveImage(String resURL, long watermark) {
        this.resURL = resURL;
        this.watermark = watermark;
    }

    /**
     * The urls arguments are ignored; the source is always the resURL passed to the constructor.
     */
    protected String doInBackground(String... urls) {

        String filename = "";
        // From Android Q on, the name is a bare millisecond count with no .jpg extension. Below Q
        // the extension is appended.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
            filename += System.currentTimeMillis();
        }else {
            filename += System.currentTimeMillis()+".jpg";
        }

        String filePath = FileUtil.getAppDir(DirType.wsxcImage) + "/" + filename;
        String msg = "";
        if (resURL.startsWith("http")) {
            File file = null;

            try {
                // Integer.MIN_VALUE for both sizes is Glide's original-size marker. get() blocks
                // this background thread until the file is in Glide's cache.
                file = Glide.with(DragonApplication.getInstance())
                        .load(resURL)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                msg = "图片已保存至：" + filePath ;
                WaterMakeHandler.initWaterSaStatistic();
                int state = WaterMakeHandler.saveEnWm(file.getAbsolutePath(), filePath, this.watermark);
                WaterMakeHandler.saStatisticWater(state, filePath, this.watermark, "下载");
                // watermarking failed: keep the downloaded original instead
                if (state != 0) {
                    Utils.copyFile(file.getAbsolutePath(), filePath);
                }
                MediaUtils.singleInsert(filePath, false);

            } catch (Exception e) {
                // Any download or watermarking exception turns the toast into a failure message,
                // while an OutOfMemoryError is only printed.
                msg = "保存失败！" + e.getLocalizedMessage();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }

        } else {
            WaterMakeHandler.initWaterSaStatistic();
            int state = WaterMakeHandler.saveEnWm(resURL.replace("file://",""), filePath, this.watermark);
            WaterMakeHandler.saStatisticWater(state, filePath, this.watermark, "下载");

            // When watermarking fails, nothing is copied. The original local file is reported and
            // inserted into the media store instead.
            if (state != 0) {
                filePath = resURL.replace("file://","");
            }
            msg = "图片已保存至：" + filePath;
            MediaUtils.singleInsert(filePath, false);
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String result) {
        ToastUtils.showShort(result);
    }

    private void updateMedia(String filePath){
        long currentTime = System.currentTimeMillis()/1000 + 1892160000L;
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, filePath);
        v.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime);
        ContentValues[] values = new ContentValues[1];
        values[0] = v;
        DragonApplication.getInstance().getContentResolver().bulkInsert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        MediaScannerConnection.scanFile(DragonApplication.getInstance(), new String[]{filePath}, null,  null);
    }
}
