/*
 * Builds storage object keys from the current time, random digits and the file's extension. It
 * also deletes the temp files left by video compression and picks the maximum photo size from a
 * saved preference.
 */
package com.draterex.base.uploader;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.FileUtil;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 图片上传工具
 */
public class UploadHelper {

    //时间毫秒数转为指定时间格式字符串
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }


    /**
     * 取图片的uploadKey
     */
    public static String getUploadKey(String suffix) {
        // One timestamp feeds both the day folder and the name, so they always agree. The key has
        // the form "<yyyyMMdd>/a<epoch millis>_<4 digits><suffix>".
        long time = System.currentTimeMillis();
        StringBuilder stringBuilder = new StringBuilder();
        //目录
        stringBuilder.append(getDateToString(time, "yyyyMMdd"));

        stringBuilder.append("/a");
        //时间戳
        stringBuilder.append(time);

        stringBuilder.append("_");
        //随机数
        stringBuilder.append(getRandomString(4));

        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    /**
     * Each call returns a new key, because the time and the random digits change.
     */
    public static String getUploadKeyByPath(String path) {
        return getUploadKey(getSuffix(path));
    }

    /**
     * 获取标记删除的路径
     */
    public static String getTempDeleteUploadKey(String path) {
        // Produces a key of the same form as getUploadKeyByPath.
        return getUploadKey(getSuffix(path));
    }

    /**
     * The suffix keeps the dot: "dir/photo.jpg" gives ".jpg". A path without a dot, or an empty
     * path, gives "".
     */
    private static String getSuffix(String path) {
        String suffix = "";
        if (!TextUtils.isEmpty(path)) {
            int iPos = path.lastIndexOf(".");
            if (iPos >= 0 && iPos < path.length()) {
                suffix = path.substring(iPos, path.length());
            }
        }
        return suffix;
    }

    /**
     * Draws decimal digits only, so 4 digits give 10,000 combinations. A new Random is created on
     * each call.
     */
    private static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append("0123456789".charAt(random.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * 删除视频压缩产生的临时文件
     */
    public static void delVideoTempFile(String path) {
        String video = FileUtil.getWsxcVideoFile("temp-" + FileUtil.getFileName(path));
        FileUtil.delFile(video);
    }

    /**
     * The limit is in bytes: 512,000 when the preference is non-empty, otherwise 409,600.
     */
    public static int getMaxPhotoSize() {
        boolean isOpen = !TextUtils.isEmpty(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_high_definition", ""));
        if (isOpen) {
            return 500 * 1024;
        } else {
            return 400 * 1024;
        }
    }

}
