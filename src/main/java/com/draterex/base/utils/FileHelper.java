package com.draterex.base.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the older modules (RN pages, jigsaw); the work is done by FileUtil.
 */
public class FileHelper {

    public static class VideoInfo {
        public int width;
        public int height;
    }

    public static VideoInfo getViewRatio(String path) {
        FileUtil.VideoInfo source = FileUtil.getViewRatio(path);
        VideoInfo info = new VideoInfo();
        info.width = source.width;
        info.height = source.height;
        return info;
    }

    public static void openFile(Context context, File file, String type) {
        FileUtil.openFile(context, file, type);
    }

    /** Writes content as the whole text of the file. */
    public static void writeTxtFile(String content, File file) {
        FileUtil.writeTxtToFile(content, file.getAbsolutePath());
    }
}
