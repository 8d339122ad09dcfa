/*
 * Plain record of one upload result, with getters and setters named after its snake_case fields.
 * Two IResultModel methods are derived from those fields: isVideo from file_type and getFileUrl
 * from file_url.
 */
package com.elronor.wgfile.save.model;

/**
 * Result of uploading one local file of a goods: local path (file_url), online url (file_url_qiniu),
 * file type (0 image, 1 video), the goods (theme) id and the uploaded image size.
 */
public class UploadResultModel implements IResultModel {
    private String file_url;
    private String file_url_qiniu;
    private int file_type;
    private String theme_id;
    private int width;
    private int height;
    /**
     * The size is kept as text, not as a number.
     */
    private String size;
    private long time;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_url_qiniu() {
        return file_url_qiniu;
    }

    public void setFile_url_qiniu(String file_url_qiniu) {
        this.file_url_qiniu = file_url_qiniu;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public String getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(String theme_id) {
        this.theme_id = theme_id;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A public field that starts false; no method in this class reads or sets it.
     */
    public boolean isSuccess;

    @Override
    public boolean isVideo() {
        // Any file_type other than 1, including the default 0, counts as an image.
        return file_type == 1;
    }

    @Override
    public String getFileUrl() {
        // Returns the local path file_url, not the online file_url_qiniu.
        return file_url;
    }
}
