// Stand-in for the LocalMedia entity of the PictureSelector-era uCrop library (com.yalantis.ucrop): one
// picked image (type 0) or video (type 1) with its paths, size and selection state, passed between
// screens as Serializable and stored as JSON.
package com.yalantis.ucrop.entity;

import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String compressPath;
    private String cutPath;
    private String uri;
    private String mimeType;
    private String videoThumb;
    private String folder;
    private String itemId;
    private String shopId;
    private String size;
    private long duration;
    private long lastUpdateAt;
    private long watermark;
    private int type;
    private int num;
    private int position;
    private int width;
    private int height;
    private boolean isChecked;
    private boolean isCut;
    private boolean compressed;
    private boolean readyDelete;
    private boolean myAlbum;
    private boolean is_photograph;

    /** Copy of a local file made for this media (e.g. copied out of a content Uri or converted). */
    public String realPath;
    public String folderName;
    /** Local path of the video thumbnail, kept while videoThumb is replaced by its uploaded URL. */
    public String videoThumbRealPath;
    /** The gallery's own record of this media, held as it is. */
    public Object mediaFile;
    public boolean mediaFileCheck;

    public LocalMedia() {
    }

    public LocalMedia(String path, long lastUpdateAt, long duration, int type, String folder) {
        this.path = path;
        this.lastUpdateAt = lastUpdateAt;
        this.duration = duration;
        this.type = type;
        this.folder = folder;
    }

    public LocalMedia(String path, long duration, int type, String folder) {
        this.path = path;
        this.duration = duration;
        this.type = type;
        this.folder = folder;
    }

    public LocalMedia(String path, String realPath, long duration, int type, String folder) {
        this.path = path;
        this.realPath = realPath;
        this.duration = duration;
        this.type = type;
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The copied local file when there is one, else the path itself. */
    public String getRealPath() {
        return TextUtils.isEmpty(realPath) ? path : realPath;
    }

    /** From Android 10 on the media is read through its content Uri when it has one. */
    public String getMediaPath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            return uri;
        }
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** HEIF / HEIC image, known from the mime type. */
    public boolean isHeiF() {
        if (mimeType == null) {
            return false;
        }
        String lower = mimeType.toLowerCase();
        return lower.contains("heif") || lower.contains("heic");
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastUpdateAt() {
        return lastUpdateAt;
    }

    public long getWatermark() {
        return watermark;
    }

    /** 0 image, 1 video. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVideo() {
        return type == 1;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isReadyDelete() {
        return readyDelete;
    }

    public void setReadyDelete(boolean readyDelete) {
        this.readyDelete = readyDelete;
    }

    public boolean isMyAlbum() {
        return myAlbum;
    }

    public boolean isIs_photograph() {
        return is_photograph;
    }

    public void setIs_photograph(boolean is_photograph) {
        this.is_photograph = is_photograph;
    }
}
