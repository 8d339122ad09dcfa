/*
 * Wraps the ad data in a result object. It holds an id, two link strings, a jump-mode string and
 * two optional nested blocks: one for opening a mini program and one for share-panel promotion
 * text and icon. It holds values only; nothing here chooses which link or mode is used.
 */
package com.draterex.dragon.bean;

/**
 * An ad slot.
 */
public class AdsBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private String adsId;
        /**
         * linkUrl and webviewUrl are stored separately, and either may be null.
         */
        private String linkUrl;
        private String webviewUrl;
        /**
         * picJumpMode is kept as a plain string; the class does not check it against any set of
         * values.
         */
        private String picJumpMode;
        /**
         * Null when no mini-program block was set.
         */
        private OpenMiniApp openMiniApp;
        /**
         * Null when no share-panel block was set.
         */
        private SharePanelInfo sharePanelInfo;

        public String getAdsId() {
            return adsId;
        }

        public void setAdsId(String adsId) {
            this.adsId = adsId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getWebviewUrl() {
            return webviewUrl;
        }

        public void setWebviewUrl(String webviewUrl) {
            this.webviewUrl = webviewUrl;
        }

        public String getPicJumpMode() {
            return picJumpMode;
        }

        public void setPicJumpMode(String picJumpMode) {
            this.picJumpMode = picJumpMode;
        }

        public OpenMiniApp getOpenMiniApp() {
            return openMiniApp;
        }

        public void setOpenMiniApp(OpenMiniApp openMiniApp) {
            this.openMiniApp = openMiniApp;
        }

        public SharePanelInfo getSharePanelInfo() {
            return sharePanelInfo;
        }

        public void setSharePanelInfo(SharePanelInfo sharePanelInfo) {
            this.sharePanelInfo = sharePanelInfo;
        }

        /**
         * The mini-program target: an app id and a path within it, both plain strings that are not
         * checked.
         */
        public static class OpenMiniApp {
            private String miniAppId;
            private String miniAppPath;

            public String getMiniAppId() {
                return miniAppId;
            }

            public void setMiniAppId(String miniAppId) {
                this.miniAppId = miniAppId;
            }

            public String getMiniAppPath() {
                return miniAppPath;
            }

            public void setMiniAppPath(String miniAppPath) {
                this.miniAppPath = miniAppPath;
            }
        }

        /**
         * Promotion icon and text, both plain strings that may each be null independently.
         */
        public static class SharePanelInfo {
            private String promotionIcon;
            private String promotionText;

            public String getPromotionIcon() {
                return promotionIcon;
            }

            public void setPromotionIcon(String promotionIcon) {
                this.promotionIcon = promotionIcon;
            }

            public String getPromotionText() {
                return promotionText;
            }

            public void setPromotionText(String promotionText) {
                this.promotionText = promotionText;
            }
        }
    }
}
