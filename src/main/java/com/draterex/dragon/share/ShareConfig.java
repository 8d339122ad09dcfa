/*
 * Holds one mutable int share type set at construction; SHARE_TYPE_NORMAL is 1 and SHARE_TYPE_HIGH
 * is 2, though the setter accepts any int.
 */
package com.draterex.dragon.share;

/**
 * desc: 分享过滤配置
 */
public class ShareConfig {

    public final static int SHARE_TYPE_NORMAL = 1;

    public final static int SHARE_TYPE_HIGH = 2;

    /**普通分享、或者高铲分享**/
    private int shareType;

    public ShareConfig(int shareType) {
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

}
