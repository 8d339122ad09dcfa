/*
 * Describes a goods refresh: goods id, share time, two flags and a FromBean naming the source
 * goods and shop ids. All values are stored as given; the strings and from are null and the flags
 * false until set.
 */
package com.draterex.dragon.bean;

public class RefreshGoodsBean {

    private String goods_id;
    /**
     * share_time is a raw string; no parsing happens here.
     */
    private String share_time;
    private boolean myItemDistributionAgentMark;
    private boolean is_added;
    private FromBean from;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    /**
     * Both boolean getters here use a get prefix rather than is.
     */
    public boolean getMyItemDistributionAgentMark() {
        return myItemDistributionAgentMark;
    }

    public void setMyItemDistributionAgentMark(boolean myItemDistributionAgentMark) {
        this.myItemDistributionAgentMark = myItemDistributionAgentMark;
    }

    public boolean getIs_added() {
        return is_added;
    }

    public void setIs_added(boolean is_added) {
        this.is_added = is_added;
    }

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    /**
     * Static nested, so a FromBean can be created without an outer RefreshGoodsBean.
     */
    public static class FromBean{
        public String getMe_goods_id() {
            return me_goods_id;
        }

        public void setMe_goods_id(String me_goods_id) {
            this.me_goods_id = me_goods_id;
        }

        public String getMe_shop_id() {
            return me_shop_id;
        }

        public void setMe_shop_id(String me_shop_id) {
            this.me_shop_id = me_shop_id;
        }

        private String me_goods_id;
        private String me_shop_id;
    }
}
