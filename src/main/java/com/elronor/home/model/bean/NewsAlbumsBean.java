/*
 * Holds two up/down album counts and a clear flag. It is serializable and is built only through
 * the one-argument constructor.
 */
package com.elronor.home.model.bean;

import java.io.Serializable;

public class NewsAlbumsBean implements Serializable {
    private int upDownNewsAlbums;
    private int upDownSyncNonBatchNum;
    private boolean clearUpDownNewsAlbums;

    /**
     * This is the only constructor, so every instance starts with the flag given here and both
     * counts at 0. For example, new NewsAlbumsBean(true) yields counts 0 and 0 with the flag true.
     */
    public NewsAlbumsBean(boolean clearUpDownNewsAlbums) {
        this.clearUpDownNewsAlbums = clearUpDownNewsAlbums;
    }

    public int getUpDownNewsAlbums() {
        return upDownNewsAlbums;
    }

    public void setUpDownNewsAlbums(int upDownNewsAlbums) {
        this.upDownNewsAlbums = upDownNewsAlbums;
    }

    public int getUpDownSyncNonBatchNum() {
        return upDownSyncNonBatchNum;
    }

    public void setUpDownSyncNonBatchNum(int upDownSyncNonBatchNum) {
        this.upDownSyncNonBatchNum = upDownSyncNonBatchNum;
    }

    public boolean isClearUpDownNewsAlbums() {
        return clearUpDownNewsAlbums;
    }

    public void setClearUpDownNewsAlbums(boolean clearUpDownNewsAlbums) {
        this.clearUpDownNewsAlbums = clearUpDownNewsAlbums;
    }
}
