/*
 * Records one local file path together with a creation time and a sync flag; the flag starts
 * false, and nothing here reads it from the file itself.
 */
package com.draterex.dragon.bean.trash;

/**
 * A local file kept for the trash bin.
 */
public class AFilePathBean {
    private String filePath;
    /**
     * A long stored as set; it is not read from the file system.
     */
    private long fileCreateTime;
    private boolean syncFlag;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public boolean isSyncFlag() {
        return syncFlag;
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }
}
