package com.elronor.wgfile.download.model;

import android.net.Uri;

/**
 * @Des 媒体库插入结果
 */
public class MediaInsertResult {

    /**
     * 源地址
     */
    public String sourcePath;

    /**
     * 插入后的文件路径
     */
    public String path;

    /**
     * 插入后的文件 file uri
     */
    public Uri fileUri;


    /**
     * 媒体库 content uri
     */
    public Uri contentUri;

    /**
     * 是否插入成功
     */
    public boolean isSuccess;

    /**
     * 是否为视频
     */
    public boolean isVideo;
}
