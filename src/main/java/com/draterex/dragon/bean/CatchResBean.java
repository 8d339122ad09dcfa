/*
 * Carries a captured media result: a source type, a catch type, a title and a list of LocalMedia
 * items, each reached through m-prefixed getters and setters.
 */
package com.draterex.dragon.bean;

import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class CatchResBean {
    public int getmSourceType() {
        return mSourceType;
    }

    public void setmSourceType(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    private int mSourceType;
    private int mCatchType;
    private String mTitle;
    private List<LocalMedia> mLocalMedias;

    public int getmCatchType() {
        return mCatchType;
    }

    public void setmCatchType(int mCatchType) {
        this.mCatchType = mCatchType;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public List<LocalMedia> getmLocalMedias() {
        return mLocalMedias;
    }

    public void setmLocalMedias(List<LocalMedia> mLocalMedias) {
        this.mLocalMedias = mLocalMedias;
    }

    /**
     * Leaves mSourceType out of the text. The media list prints through its own toString, and a
     * null title or list shows as null.
     */
    @Override
    public String toString() {
        return "CatchResBean{" +
                "mCatchType=" + mCatchType +
                ", mTitle='" + mTitle + '\'' +
                ", mLocalMedias=" + mLocalMedias +
                '}';
    }
}
