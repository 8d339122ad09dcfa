/*
 * Reads media dimensions from files without loading their content: images by decoding only the
 * bounds and applying the EXIF orientation, videos by reading MediaMetadataRetriever metadata as
 * strings.
 */
package com.elronor.wgbridge;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import androidx.core.util.Pair;

import java.io.IOException;

public class BridgeUtils {

    /**
     * Width and height are swapped for EXIF orientations ROTATE_90 and ROTATE_270, so the pair
     * matches the displayed image; for example, a 4000x3000 file tagged ROTATE_90 returns (3000,
     * 4000). If the EXIF read fails, the orientation stays normal. If decoding fails,
     * BitmapFactory reports -1 for both sizes.
     */
    public static Pair<Integer, Integer> getImageWidthHeight(String imagePath){
        int imgWidth = 0;
        int imgHeight = 0;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;// 获取原始图片大小
        BitmapFactory.decodeFile(imagePath, opts);
        imgWidth = opts.outWidth;
        imgHeight = opts.outHeight;

        int orientation = 1;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 6 要求顺时针旋转 90°
        // 8 要求逆时针旋转 90°
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270){
            imgWidth = opts.outHeight;
            imgHeight = opts.outWidth;
        }

        return new Pair<>(imgWidth, imgHeight);
    }

    /**
     * A failing setDataSource is only logged, and the extracted values, which may then be null,
     * are returned as unparsed strings.
     */
    public static Pair<String, String> getVideoWidthHeight(String videoPath){
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try{
            mmr.setDataSource(videoPath);
        } catch(RuntimeException e){
            e.printStackTrace();
        }

        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
        return new Pair<>(width, height);
    }

}
