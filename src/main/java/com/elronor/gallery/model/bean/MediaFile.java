/*
 * Describes one gallery item: the file metadata passed to the eight-argument constructor, plus
 * public fields that hold selection and display state. The type value comes only from
 * MediaFile(int); the other constructors leave it 0, and viewType returns it to the adapter.
 * isVideo, getMediaPath, getFolderName and getDurationStr derive their results from the stored
 * fields and change nothing. Because the class is Serializable, each of its fields, including
 * localMedia, is written out when an instance is serialized.
 */
package com.elronor.gallery.model.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.elronor.gallery.model.GalleryRepository;
import com.elronor.gallery.utils.VersionUtils;
import com.elronor.wgadapter.bean.IMultipleBean;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;

public class MediaFile implements Serializable, IMultipleBean {

    private String path;
    private long time;
    private String name;
    private String mimeType;
    private long duration;
    private long size;
    private long id;
    /**
     * Kept as a String, so the Uri given to the constructor is converted with toString and a null
     * Uri leaves this null.
     */
    private String uri;
    private String fileMd5;
    private int type;

    public boolean isDoubleClick() {
        return isDoubleClick;
    }

    public void setDoubleClick(boolean doubleClick) {
        isDoubleClick = doubleClick;
    }

    private boolean isPublished;

    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean published) {
        isPublished = published;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    private boolean isVideo;

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * True if any of three signals holds: the explicit flag, the mime type as judged by
     * GalleryRepository, or a positive duration, so an item with a duration counts as video even
     * when its mime type is missing.
     */
    public boolean isVideo() {
        return isVideo || GalleryRepository.isVideo(mimeType) || duration > 0L;
    }

    /**
     * Not final, so any code can reassign it for every instance.
     */
    public static String FILE_PREFIX = "file://";
    public static final int CAMERA_TYPE = 1;

    public MediaFile() {
    }

    public MediaFile(int type) {
        this.type = type;
    }

    public MediaFile(String path, long time, String name, String mimeType, Uri uri, long duration, long size, long id) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.mimeType = mimeType;
        if (uri != null) {
            this.uri = uri.toString();
        }
        this.duration = duration;
        this.size = size;
        this.id = id;
    }

    /**
     * Splits the path on the platform separator and returns the second-to-last segment, for
     * example "/sdcard/DCIM/Camera/a.jpg" gives "Camera". A null or empty path, or one with no
     * separator, gives "".
     */
    public String getFolderName() {
        if (!TextUtils.isEmpty(path)) {
            String[] pathSplit = path.split(File.separator);
            if (pathSplit.length >= 2) {
                return pathSplit[pathSplit.length - 2];
            }
        }
        return "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * From Android Q up, the content URI is returned when one is set; otherwise, and on older
     * versions, the raw path is returned, which may be null.
     */
    public String getMediaPath() {
        if (VersionUtils.isAndroidQUp()) {
            if (uri != null) {
                return uri;
            }
        }
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        // Never returns null: a missing path becomes "".
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    /**
     * The variable second holds whole minutes and ss the remaining seconds, rounded. For example,
     * 125400 ms gives second 2 and ss round(5.4) = 5, which formats as "02:05"; each part is
     * zero-padded only when it is below 10.
     */
    public String getDurationStr() {
        String result = "";
        long ss, second;
        second = duration / 60000;
        ss = Math.round((duration % 60000) / 1000F);
        if (second < 10) {
            result = result + "0";
        }
        result = result + second + ":";
        if (ss < 10) {
            result = result + "0";
        }
        result = result + ss;
        return result;
    }

    public boolean enable = true; // 是否 可用
    public boolean check; // 是否选中
    public int position; // 位置
    public int checkCount; // 当前选中总数
    public boolean isDef;
    public String realPath;
    public LocalMedia localMedia;
    public boolean isDoubleClick = false;  //是否被双击了
    public boolean needFilter = false; // 点击是否需要过滤视频

    @Override
    public int viewType() {
        return type;
    }
}
