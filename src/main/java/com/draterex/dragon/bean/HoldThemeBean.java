/*
 * Carries a status integer, a token string and one nested ResultBean, all read and written through
 * plain getters and setters with no checks or derived values. ResultBean groups string identifiers
 * and codes, time values kept as strings, boolean flags, a long watermark number and two lists. No
 * accessor reads another field, so setters may be called in any order. Until a setter runs, object
 * fields hold null, booleans false and numbers zero.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Adds the status, token and result fields on top of BaseBean; nothing in this class overrides or
 * calls a superclass member.
 */
public class HoldThemeBean extends BaseBean {

    /**
     * Null until setResult is called, so code that reaches nested fields through getResult must
     * check for null first.
     */
    private ResultBean result;
    /**
     * Stored exactly as given; the setter accepts any int, negative values included, and the field
     * reads 0 until set.
     */
    private int status;
    private String token;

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
     * Static, so it holds no link back to a HoldThemeBean and can be built and filled on its own
     * before being passed to setResult.
     */
    public static class ResultBean {

        /**
         * Plain long with no range check; reads as 0 until setDigital_watermark stores a value.
         */
        private long digital_watermark;
        private String itemId;
        private boolean myItemDistributionAgentMark;
        private String materialId;
        /**
         * The share and forward times are kept as raw strings that nothing here parses or
         * compares, so any format passes through unchanged. share_time and old_share_time are
         * independent fields, and setting one never touches the other.
         */
        private String share_time;
        private String forwardTime;
        private String shop_id;
        private String old_share_time;
        private String mark_code;
        private String album_mini_code;
        private String goods_id;
        private String item_mini_code;
        private String miniapp_name;
        private String miniapp_path_mine;
        private String selfGoodsId;
        private String selfShopId;
        private String myAlbumMiniCode;
        private boolean redirect;
        private boolean distributionAgentMark;
        /**
         * Both lists are null until set, and their setters store the caller's list reference.
         * Later changes the caller makes to that list are therefore visible through the getters.
         */
        private List<String> sourceIdList;
        private List<MaterialBean> materialShareTimeList;
        private boolean is_added;
        private boolean is_my_album;

        /**
         * Boolean accessors follow the is-plus-field-name pattern, which for the is_ prefixed
         * fields yields names such as isIs_added.
         */
        public boolean isIs_added() {
            return is_added;
        }

        public void setIs_added(boolean is_added) {
            this.is_added = is_added;
        }

        public String getShare_time() {
            return share_time;
        }

        public void setShare_time(String share_time) {
            this.share_time = share_time;
        }

        public String getForwardTime() {
            return forwardTime;
        }

        public void setForwardTime(String forwardTime) {
            this.forwardTime = forwardTime;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getOld_share_time() {
            return old_share_time;
        }

        public void setOld_share_time(String old_share_time) {
            this.old_share_time = old_share_time;
        }

        public String getMark_code() {
            return mark_code;
        }

        public void setMark_code(String mark_code) {
            this.mark_code = mark_code;
        }

        public String getAlbum_mini_code() {
            return album_mini_code;
        }

        public void setAlbum_mini_code(String album_mini_code) {
            this.album_mini_code = album_mini_code;
        }

        public String getMiniapp_path_mine() {
            return miniapp_path_mine;
        }

        public void setMiniapp_path_mine(String miniapp_path_mine) {
            this.miniapp_path_mine = miniapp_path_mine;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getItem_mini_code() {
            return item_mini_code;
        }

        public void setItem_mini_code(String item_mini_code) {
            this.item_mini_code = item_mini_code;
        }

        public String getMiniapp_name() {
            return miniapp_name;
        }

        public void setMiniapp_name(String miniapp_name) {
            this.miniapp_name = miniapp_name;
        }

        public long getDigital_watermark() {
            return digital_watermark;
        }

        public void setDigital_watermark(long digital_watermark) {
            this.digital_watermark = digital_watermark;
        }

        public String getSelfGoodsId() {
            return selfGoodsId;
        }

        public void setSelfGoodsId(String selfGoodsId) {
            this.selfGoodsId = selfGoodsId;
        }

        public String getSelfShopId() {
            return selfShopId;
        }

        public void setSelfShopId(String selfShopId) {
            this.selfShopId = selfShopId;
        }

        public String getMyAlbumMiniCode() {
            return myAlbumMiniCode;
        }

        public void setMyAlbumMiniCode(String myAlbumMiniCode) {
            this.myAlbumMiniCode = myAlbumMiniCode;
        }

        public boolean isRedirect() {
            return redirect;
        }

        public void setRedirect(boolean redirect) {
            this.redirect = redirect;
        }

        /**
         * Single identifier kept apart from sourceIdList; setting one never updates the other.
         */
        private String sourceId;

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public boolean isIs_my_album() {
            return is_my_album;
        }

        public void setIs_my_album(boolean is_my_album) {
            this.is_my_album = is_my_album;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public boolean isMyItemDistributionAgentMark() {
            return myItemDistributionAgentMark;
        }

        public void setMyItemDistributionAgentMark(boolean myItemDistributionAgentMark) {
            this.myItemDistributionAgentMark = myItemDistributionAgentMark;
        }

        public boolean isDistributionAgentMark() {
            return distributionAgentMark;
        }

        public void setDistributionAgentMark(boolean distributionAgentMark) {
            this.distributionAgentMark = distributionAgentMark;
        }

        /**
         * Returns the stored list itself, possibly null, so adding or removing elements through it
         * changes this bean's contents.
         */
        public List<MaterialBean> getMaterialShareTimeList() {
            return materialShareTimeList;
        }

        public void setMaterialShareTimeList(List<MaterialBean> materialShareTimeList) {
            this.materialShareTimeList = materialShareTimeList;
        }

        public List<String> getSourceIdList() {
            return sourceIdList;
        }

        public void setSourceIdList(List<String> sourceIdList) {
            this.sourceIdList = sourceIdList;
        }
    }
}
