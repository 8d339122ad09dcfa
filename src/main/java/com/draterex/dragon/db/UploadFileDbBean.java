/*
 * Ties a file's MD5 to what is known from its earlier upload: size, pixel width and height, and
 * the resulting qnUrl. The class has no id field of its own, and fileMD5 is the value that
 * identifies the file.
 */
package com.draterex.dragon.db;

/**
 * 已上传文件的记录(按文件MD5)，再次上传同一文件时直接使用qnUrl。
 * greenDAO entity; the table is defined by com.draterex.dao.UploadFileDbBeanDao.
 */
public class UploadFileDbBean {

    private String fileMD5;
    /**
     * Stored as a String, not a number, so any comparison on it is textual.
     */
    private String size;
    /**
     * Width and height are primitives and read 0 when the size is unknown or not set.
     */
    private int width;
    private int height;
    private String qnUrl;

    public UploadFileDbBean() {
    }

    public UploadFileDbBean(String fileMD5, String size, int width, int height, String qnUrl) {
        this.fileMD5 = fileMD5;
        this.size = size;
        this.width = width;
        this.height = height;
        this.qnUrl = qnUrl;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    public String getQnUrl() {
        return qnUrl;
    }

    public void setQnUrl(String qnUrl) {
        this.qnUrl = qnUrl;
    }

}
