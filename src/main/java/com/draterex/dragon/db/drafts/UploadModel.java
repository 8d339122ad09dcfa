/*
 * Plain holder for one upload record: file type, group and theme ids, pixel size, two file
 * addresses (file_url and file_url_qiniu), compression choice and result, upload status, an
 * upload_reset integer and two times. It has no logic beyond two filling constructors, an empty
 * one, accessors and toString. Status and compression fields are meant to take the constants
 * declared at its top, but nothing here checks that they do.
 */
package com.draterex.dragon.db.drafts;

public class UploadModel {
    /**
     * Values meant for status; since they are strings, tests against status need equals, because a
     * status read back from storage need not be the same object.
     */
    public static final String STATUS_START="status_start";
    public static final String STATUS_UPLOADING="status_uploading";
    public static final String STATUS_FAILURE="status_failure";
    public static final String STATUS_SUCCESS="status_success";

    /**
     * Values meant for isCompress; it is a plain int, so any other number is accepted and kept as
     * it is.
     */
    public static final int COMPRESS = 1;
    public static final int NOT_COMPRESS = 0;

    /**
     * Boxed so it can be null until the record gets an id; the second constructor leaves it null.
     */
    private Long id;

    private int file_type;

    private String group_id;

    private String theme_id;

    private int width;

    private int height;

    /**
     * Held as text, not a number, and left null by the second constructor.
     */
    private String size;

    private String file_url;

    private String file_url_qiniu;

    private int isCompress;

    /**
     * Sets every field, id and size included; width, height and file_type are taken as given, with
     * no range check.
     */
    public UploadModel(Long id, int file_type, String group_id, String theme_id,
            int width, int height, String size, String file_url,
            String file_url_qiniu, int isCompress, String compress_url,
            String status, int upload_reset, Long start_time, Long upload_time) {
        this.id = id;
        this.file_type = file_type;
        this.group_id = group_id;
        this.theme_id = theme_id;
        this.width = width;
        this.height = height;
        this.size = size;
        this.file_url = file_url;
        this.file_url_qiniu = file_url_qiniu;
        this.isCompress = isCompress;
        this.compress_url = compress_url;
        this.status = status;
        this.upload_reset = upload_reset;
        this.start_time = start_time;
        this.upload_time = upload_time;
    }

    /**
     * Leaves every number at 0 and every object field null.
     */
    public UploadModel() {
    }

    /**
     * Sets everything except id and size, which stay null.
     */
    public UploadModel(int file_type, String group_id, String theme_id, int width,
            int height, String file_url, String file_url_qiniu, int isCompress,
            String compress_url, String status, int upload_reset, Long start_time,
            Long upload_time) {
        this.file_type = file_type;
        this.group_id = group_id;
        this.theme_id = theme_id;
        this.width = width;
        this.height = height;
        this.file_url = file_url;
        this.file_url_qiniu = file_url_qiniu;
        this.isCompress = isCompress;
        this.compress_url = compress_url;
        this.status = status;
        this.upload_reset = upload_reset;
        this.start_time = start_time;
        this.upload_time = upload_time;
    }

    /**
     * Declared below the constructors, but Java sets up instance fields before any constructor
     * body runs, so the assignments above still reach them.
     */
    private String compress_url;

    private String status;

    private int upload_reset;

    /**
     * Boxed Longs, so either time may be null, unlike the int fields, which default to 0.
     */
    private Long start_time;

    private Long upload_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getIsCompress() {
        return this.isCompress;
    }

    public void setIsCompress(int isCompress) {
        this.isCompress = isCompress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUpload_reset() {
        return upload_reset;
    }

    public void setUpload_reset(int upload_reset) {
        this.upload_reset = upload_reset;
    }

    public String getCompress_url() {
        return compress_url;
    }

    public void setCompress_url(String compress_url) {
        this.compress_url = compress_url;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    @Override
    public String toString() {
        // size is printed without the quotes the other text fields get, so its value appears bare.
        return "UploadModel{" +
                "id=" + id +
                ", file_type=" + file_type +
                ", group_id='" + group_id + '\'' +
                ", theme_id='" + theme_id + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", file_url='" + file_url + '\'' +
                ", file_url_qiniu='" + file_url_qiniu + '\'' +
                ", isCompress=" + isCompress +
                ", compress_url='" + compress_url + '\'' +
                ", status='" + status + '\'' +
                ", upload_reset=" + upload_reset +
                ", start_time=" + start_time +
                ", upload_time=" + upload_time +
                '}';
    }

    public Long getUpload_time() {
        return upload_time;
    }

    public void setUpload_time(Long upload_time) {
        this.upload_time = upload_time;
    }
}
