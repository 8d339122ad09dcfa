/*
 * Holds the outcome of one download: the local file URL, source URL, task time, share and video
 * flags, and position index. Media-store details are merged in later by insertMedia. isSuccess
 * first reflects whether a file URL exists. insertMedia can then overwrite it with the insert
 * outcome. The file URL is also the key insertMedia matches on.
 */
package com.elronor.wgfile.download.model;

import android.net.Uri;
import android.text.TextUtils;

import com.elronor.wgfile.save.model.IResultModel;

/**
 * @Des 下载结果数据
 *
 */
public class DownloadResultModel implements IResultModel {
    /**
     * 下载出来的地址
     */
    private String file_url;

    private long taskTime;
    //是否分享
    private boolean isShare;
    //是否是视频
    private boolean isVideo;
    //结果文件所在下标
    public int index;

    /**
     * 插入媒体库后的文件路径
     */
    private String mediaPath;

    private String srcUrl;

    private Uri fileUri;

    private Uri contentUri;

    public boolean isSuccess;


    public DownloadResultModel(String file_url, String srcUrl,long taskTime,boolean isVideo, boolean isShare, int index) {
        this.file_url = file_url;
        this.taskTime=taskTime;
        this.isShare = isShare;
        this.isVideo = isVideo;
        this.index=index;
        this.srcUrl=srcUrl;
        // Success at creation means only that a non-empty file URL was given.
        this.isSuccess= !TextUtils.isEmpty(file_url);
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void insertMedia(MediaInsertResult mediaInsertResult) {
        // The insert result is applied only when its sourcePath is non-empty and equals the
        // current file URL; otherwise the call changes nothing.
        if(!TextUtils.isEmpty(mediaInsertResult.sourcePath)&&(mediaInsertResult.sourcePath).equals(file_url)){

            mediaPath=mediaInsertResult.path;

            setFileUri(mediaInsertResult.fileUri);
            setContentUri(mediaInsertResult.contentUri);
            // Success is overwritten by the insert outcome, so a failed copy turns a successful
            // download into a failure.
            isSuccess=mediaInsertResult.isSuccess;
        }
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    /**
     * 媒体库路径 contentUri
     * @return
     */
    public Uri getResultUri(){
        return contentUri;
    }

    /**
     * 媒体库路径 contentUri 的字符串
     * @return
     */
    public String getResultUrl(){
        // Calls toString on contentUri, so an insert must have set a content URI first.
        return contentUri.toString();
    }


    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    @Override
    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
    }

    /**
     * Changing the file URL also changes which insert results insertMedia will accept.
     */
    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    @Override
    public String getFileUrl() {
        return file_url;
    }

    @Override
    public long getTime() {
        // Returns the same task time as getTaskTime, which is also used for media names and
        // timestamps.
        return taskTime;
    }
}
