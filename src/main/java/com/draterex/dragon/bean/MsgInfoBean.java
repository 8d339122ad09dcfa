/*
 * Describes one message: its id, the shop id, a flag for whether it is the user's own, a
 * HomeShareData share block and a list of GoodsInfo entries. Each GoodsInfo mixes image fields
 * (iconSrc, icon) and video fields (videoThumbImg, videoUrl) with a title and an int themeType;
 * nothing here decides which set is used.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * A message and the goods it refers to.
 */
public class MsgInfoBean {
    private String msgId;
    private String shop_id;
    /**
     * A primitive boolean, so an unset flag reads false.
     */
    private boolean myMsg;
    private HomeShareData share;
    /**
     * Returned by reference and null until set; an empty list and a missing one are different
     * states for callers.
     */
    private List<GoodsInfo> list;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public boolean isMyMsg() {
        return myMsg;
    }

    public void setMyMsg(boolean myMsg) {
        this.myMsg = myMsg;
    }

    public HomeShareData getShare() {
        return share;
    }

    public void setShare(HomeShareData share) {
        this.share = share;
    }

    public List<GoodsInfo> getList() {
        return list;
    }

    public void setList(List<GoodsInfo> list) {
        this.list = list;
    }

    public static class GoodsInfo {
        /**
         * Reads 0 when never set; what each value means is decided outside this class.
         */
        private int themeType;
        private String iconSrc;
        private String icon;
        private String title;
        /**
         * Like every String field here, these video fields stay null unless set.
         */
        private String videoThumbImg;
        private String videoUrl;

        public int getThemeType() {
            return themeType;
        }

        public void setThemeType(int themeType) {
            this.themeType = themeType;
        }

        public String getIconSrc() {
            return iconSrc;
        }

        public void setIconSrc(String iconSrc) {
            this.iconSrc = iconSrc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoThumbImg() {
            return videoThumbImg;
        }

        public void setVideoThumbImg(String videoThumbImg) {
            this.videoThumbImg = videoThumbImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
