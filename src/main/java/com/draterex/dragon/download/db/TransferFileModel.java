/*
 * Holds one transfer entry: file details, source URL and download state (status, progress and byte
 * offset). An entry can be copied whole with the copy constructor or clone, filled from a File on
 * disk, or have only its download state refreshed from another entry.
 */
package com.draterex.dragon.download.db;

import java.io.File;
import java.io.Serializable;

public class TransferFileModel  implements Cloneable, Serializable{
    public static final int TRANSFER_TYPE_DOWNLOAD = 0;
    public static final int TRANSFER_TYPE_HTML_DOWNLOAD = 1;
    public String name;//文件名字
    public String localPath;//某一个文件对应的本地地址
    public String url;//可以下载的链接
    public long size;//文件的总大小
    public long createTime;//文件创建时间
    public int transferType;//传输类型
    public String type;//文件的类型 文件后缀
    public int status = 0;//下载状态
    public int progress;//下载的进度
    public long currentBytes;//转接文件当前大小

    public TransferFileModel() {
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow copy; every field is a primitive or an immutable String, so the copy shares no
        // mutable state.
        return super.clone();
    }

    public Object cloneObj() throws CloneNotSupportedException {
        return clone();
    }

    public TransferFileModel(TransferFileModel tf) {
        name = tf.name;
        localPath = tf.localPath;
        url = tf.url;
        size = tf.size;
        createTime = tf.createTime;
        transferType = tf.transferType;
        type = tf.type;
        status = tf.status;
        progress = tf.progress;
        currentBytes = tf.currentBytes;
    }

    public void setFileData(File file){
        localPath = file.getAbsolutePath();
        name = file.getName();
        // File.length() and lastModified() return 0 when the file does not exist.
        size = file.length();
        createTime = file.lastModified();
    }

    /**
     * Copies only status, progress and currentBytes, and leaves name, paths and URL untouched.
     */
    public void setData(TransferFileModel tf) {
        status = tf.status;
        progress = tf.progress;
        currentBytes = tf.currentBytes;
    }

}
