/*
 * Holds a response made of errcode, status and token beside a ResultBean. ResultBean describes an
 * ad with its name, picture, link, jump settings, theme color and countdown. It points to a
 * WorkBenchHeadInfo holding icons and image sizes for the selected and unselected states, plus two
 * hide flags. Every field is a plain value behind a getter/setter pair, and nothing here checks,
 * parses or converts any of them.
 */
package com.draterex.dragon.bean;

public class TabOperation {

    /**
     * The ints default to 0 when never set, and result stays null, so callers of getResult must
     * handle null.
     */
    private int errcode;
    private ResultBean result;
    private int status;
    private String token;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Ad payload; its strings are kept raw and its ints default to 0.
     */
    public static class ResultBean {

        private int adsId;
        private String adsName;
        /**
         * picJumpMode is a String while jumpMode below is an int; the two are separate fields and
         * neither is parsed here.
         */
        private String picJumpMode;
        private String linkUrl;
        private String adsPic;
        /**
         * Stored as the raw string; no conversion to a color happens in this class.
         */
        private String themeHexValue;
        private int jumpMode;
        /**
         * autoJump and countDown are stored independently; nothing here links them or runs a
         * timer.
         */
        private boolean autoJump;
        /**
         * Links the ad payload to the icon settings; null when none was set.
         */
        private WorkBenchHeadInfo workBenchTabsIcon;
        private int countDown;

        public int getAdsId() {
            return adsId;
        }

        public void setAdsId(int adsId) {
            this.adsId = adsId;
        }

        public String getAdsName() {
            return adsName;
        }

        public void setAdsName(String adsName) {
            this.adsName = adsName;
        }

        public String getPicJumpMode() {
            return picJumpMode;
        }

        public void setPicJumpMode(String picJumpMode) {
            this.picJumpMode = picJumpMode;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getAdsPic() {
            return adsPic;
        }

        public void setAdsPic(String adsPic) {
            this.adsPic = adsPic;
        }

        public String getThemeHexValue() {
            return themeHexValue;
        }

        public void setThemeHexValue(String themeHexValue) {
            this.themeHexValue = themeHexValue;
        }

        public int getJumpMode() {
            return jumpMode;
        }

        public void setJumpMode(int jumpMode) {
            this.jumpMode = jumpMode;
        }

        public boolean isAutoJump() {
            return autoJump;
        }

        public void setAutoJump(boolean autoJump) {
            this.autoJump = autoJump;
        }

        public WorkBenchHeadInfo getWorkBenchTabsIcon() {
            return workBenchTabsIcon;
        }

        public void setWorkBenchTabsIcon(WorkBenchHeadInfo workBenchTabsIcon) {
            this.workBenchTabsIcon = workBenchTabsIcon;
        }

        public int getCountDown() {
            return countDown;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }


    }

    /**
     * Icon settings for a tab in its selected and unselected states.
     */
    public static class WorkBenchHeadInfo {

        /**
         * Both hide flags default to false until set.
         */
        private boolean hideSelectWorkName;
        private boolean hideWorkName;
        private String selectIcon;
        /**
         * Image sizes are kept as strings and are not split or parsed into numbers here.
         */
        private String selectImgSize;
        private String unSelectIcon;
        private String unSelectImgSize;

        public boolean isHideSelectWorkName() {
            return hideSelectWorkName;
        }

        public void setHideSelectWorkName(boolean hideSelectWorkName) {
            this.hideSelectWorkName = hideSelectWorkName;
        }

        public boolean isHideWorkName() {
            return hideWorkName;
        }

        public void setHideWorkName(boolean hideWorkName) {
            this.hideWorkName = hideWorkName;
        }

        public String getSelectIcon() {
            return selectIcon;
        }

        public void setSelectIcon(String selectIcon) {
            this.selectIcon = selectIcon;
        }

        public String getSelectImgSize() {
            return selectImgSize;
        }

        public void setSelectImgSize(String selectImgSize) {
            this.selectImgSize = selectImgSize;
        }

        public String getUnSelectIcon() {
            return unSelectIcon;
        }

        public void setUnSelectIcon(String unSelectIcon) {
            this.unSelectIcon = unSelectIcon;
        }

        public String getUnSelectImgSize() {
            return unSelectImgSize;
        }

        public void setUnSelectImgSize(String unSelectImgSize) {
            this.unSelectImgSize = unSelectImgSize;
        }


    }
}
