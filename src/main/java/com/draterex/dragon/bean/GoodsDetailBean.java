/*
 * Wraps a goods detail response that adds a result to the members of BaseBean. The result holds
 * share data, the commodity as a GoodsListBean, and a target album profile. TargetAlbumBean lists
 * the album's name, id, contact strings, QR code strings, counts and flags, and ShareBean lists
 * the strings used for sharing such as title, link, path, cover and mini-app fields. Each member
 * is a plain field with a getter and setter, so absent values stay null, zero or false.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class GoodsDetailBean extends BaseBean {

    /**
     * The only field declared in this class; it is null until set, and its nested parts are each
     * null until set.
     */
    private ResultBean result;


    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    /**
     * Static nested, so it can be built without a GoodsDetailBean. The three parts are independent
     * references and may be null individually.
     */
    public static class ResultBean {

        /**
         * Share, commodity and target album are stored by reference; editing an object returned by
         * a getter edits this result.
         */
        private ShareBean share;
        private GoodsListBean commodity;
        private TargetAlbumBean targetAlbum;

        public TargetAlbumBean getTargetAlbum() {
            return targetAlbum;
        }

        public void setTargetAlbum(TargetAlbumBean targetAlbum) {
            this.targetAlbum = targetAlbum;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public GoodsListBean getCommodity() {
            return commodity;
        }

        public void setCommodity(GoodsListBean commodity) {
            this.commodity = commodity;
        }

        public static class TargetAlbumBean {
            /**
             * The counts are held as double, so newItemCount, totalItemCount, popularity and
             * vipState come back as values such as 12.0. Casting to int where a whole number is
             * needed drops any fraction, so 12.7 becomes 12.
             */
            private double newItemCount;
            private boolean isOpenImageSearch;
            private String name;
            private boolean isShield;
            private boolean isFollowed;
            private String id;
            /**
             * Typed Object, so any value can be stored; callers must check its runtime type before
             * using it as a number or a string.
             */
            private Object templateId;
            private boolean isMy;
            private String banner;

            /**
             * An ordinary boolean placed among the other fields with its accessors beside it; it
             * reads false until set.
             */
            private boolean albumIsTop;


            public boolean isAlbumIsTop() {
                return albumIsTop;
            }

            public void setAlbumIsTop(boolean albumIsTop) {
                this.albumIsTop = albumIsTop;
            }

            /**
             * Also a double, so the note on counts held as double applies here.
             */
            private double popularity;
            private String cellphone;
            private String qrcode;
            private double totalItemCount;
            private String desc;
            private String wechatQrcode;
            private double vipState;
            private String icon;
            private String wechatId;
            /**
             * The template list is stored and returned by reference and may be null.
             */
            private List<String> templates;

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public double getNewItemCount() {
                return newItemCount;
            }

            public void setNewItemCount(double newItemCount) {
                this.newItemCount = newItemCount;
            }

            /**
             * Named isIsOpenImageSearch because the boolean accessor prefix is put before a field
             * that already begins with is. The same pattern gives isIsShield, isIsFollowed and
             * isIsMy.
             */
            public boolean isIsOpenImageSearch() {
                return isOpenImageSearch;
            }

            public void setIsOpenImageSearch(boolean isOpenImageSearch) {
                this.isOpenImageSearch = isOpenImageSearch;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isIsShield() {
                return isShield;
            }

            public void setIsShield(boolean isShield) {
                this.isShield = isShield;
            }

            public boolean isIsFollowed() {
                return isFollowed;
            }

            public void setIsFollowed(boolean isFollowed) {
                this.isFollowed = isFollowed;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the stored Object unchanged, with no conversion.
             */
            public Object getTemplateId() {
                return templateId;
            }

            public void setTemplateId(Object templateId) {
                this.templateId = templateId;
            }

            public boolean isIsMy() {
                return isMy;
            }

            public void setIsMy(boolean isMy) {
                this.isMy = isMy;
            }

            public double getPopularity() {
                return popularity;
            }

            public void setPopularity(double popularity) {
                this.popularity = popularity;
            }

            public String getCellphone() {
                return cellphone;
            }

            public void setCellphone(String cellphone) {
                this.cellphone = cellphone;
            }

            public String getQrcode() {
                return qrcode;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public double getTotalItemCount() {
                return totalItemCount;
            }

            public void setTotalItemCount(double totalItemCount) {
                this.totalItemCount = totalItemCount;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getWechatQrcode() {
                return wechatQrcode;
            }

            public void setWechatQrcode(String wechatQrcode) {
                this.wechatQrcode = wechatQrcode;
            }

            /**
             * Returns a double even though it holds a state; compare it with a tolerance or cast
             * it to int rather than relying on exact equality with a computed value.
             */
            public double getVipState() {
                return vipState;
            }

            public void setVipState(double vipState) {
                this.vipState = vipState;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getWechatId() {
                return wechatId;
            }

            public void setWechatId(String wechatId) {
                this.wechatId = wechatId;
            }

            public List<String> getTemplates() {
                return templates;
            }

            public void setTemplates(List<String> templates) {
                this.templates = templates;
            }
        }

        /**
         * All eleven share fields are Strings that start null, and nothing here checks or builds
         * links or paths.
         */
        public static class ShareBean {

            private String miniAppName;
            private String miniAppTitle;
            private String iconMiniCode;
            private String miniImage;
            private String miniCode;
            private String link;
            private String title;
            private String posterTitle;
            private String desc;
            private String path;
            private String cover;


            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getPosterTitle() {
                return posterTitle;
            }

            public void setPosterTitle(String posterTitle) {
                this.posterTitle = posterTitle;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getMiniAppName() {
                return miniAppName;
            }

            public void setMiniAppName(String miniAppName) {
                this.miniAppName = miniAppName;
            }

            public String getMiniAppTitle() {
                return miniAppTitle;
            }

            public void setMiniAppTitle(String miniAppTitle) {
                this.miniAppTitle = miniAppTitle;
            }

            public String getIconMiniCode() {
                return iconMiniCode;
            }

            public void setIconMiniCode(String iconMiniCode) {
                this.iconMiniCode = iconMiniCode;
            }

            public String getMiniImage() {
                return miniImage;
            }

            public void setMiniImage(String miniImage) {
                this.miniImage = miniImage;
            }

            public String getMiniCode() {
                return miniCode;
            }

            public void setMiniCode(String miniCode) {
                this.miniCode = miniCode;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }


    }
}
