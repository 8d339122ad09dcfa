/*
 * Carries a three-part payload under one Result: a Share with strings describing a shareable mini
 * program entry, a Shop with counts, name and icon, and a goods list of untyped objects. Every
 * member is a plain field with a getter and setter, so callers go from result to share or shop and
 * must null-check each step, since nothing is created by default.
 */
package com.draterex.dragon.bean;

import java.util.List;

/**
 * Mini program code data for the keyboard's share.
 */
public class InputMinAppCodeBean {
    /**
     * Null until set, so getShare and getShop are reachable only once this Result has been
     * assigned.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Holds share, shop and goods_list side by side; none depends on another, so any subset may be
     * present.
     */
    public static class Result {
        private Share share;
        private Shop shop;
        /**
         * Elements are typed only as Object, so readers must check or cast each one; the getter
         * hands back this same list, so changes to it show in the bean.
         */
        private List<Object> goods_list;

        public Share getShare() {
            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public Shop getShop() {
            return shop;
        }

        public void setShop(Shop shop) {
            this.shop = shop;
        }

        public List<Object> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<Object> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Eight independent string fields with no checks or derived values; any of them may be
         * null.
         */
        public static class Share {
            private String path;
            private String desc;
            private String link;
            private String miniCode;
            private String miniappName;
            private String miniappTitle;
            private String miniimage;
            private String title;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getMiniCode() {
                return miniCode;
            }

            public void setMiniCode(String miniCode) {
                this.miniCode = miniCode;
            }

            public String getMiniappName() {
                return miniappName;
            }

            public void setMiniappName(String miniappName) {
                this.miniappName = miniappName;
            }

            public String getMiniappTitle() {
                return miniappTitle;
            }

            public void setMiniappTitle(String miniappTitle) {
                this.miniappTitle = miniappTitle;
            }

            public String getMiniimage() {
                return miniimage;
            }

            public void setMiniimage(String miniimage) {
                this.miniimage = miniimage;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Counts are held as long, so large follower numbers do not overflow an int; both read 0
         * until set.
         */
        public static class Shop {
            private long follow_num;
            private long new_goods;
            private String shop_name;
            /**
             * Icon and shop name are plain strings, and no format is checked.
             */
            private String user_icon;

            public long getFollow_num() {
                return follow_num;
            }

            public void setFollow_num(long follow_num) {
                this.follow_num = follow_num;
            }

            public long getNew_goods() {
                return new_goods;
            }

            public void setNew_goods(long new_goods) {
                this.new_goods = new_goods;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }
        }
    }
}
