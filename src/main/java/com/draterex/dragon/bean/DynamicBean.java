/*
 * Holds a paged response made of an error code and message, a status, a token, the current and
 * total page, and a nested ResultBean. ResultBean carries a banner string, lists of goods and
 * default watermarks, a UserBean shop profile, a QR code string, a share title, a day count and
 * several flags. Every member is a private field behind a getter and setter with no checks and no
 * copying. Unset references therefore stay null, and unset numbers and flags stay 0 or false.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class DynamicBean {

    private int errcode;
    private ResultBean result;
    /**
     * The page counters are independent ints and nothing here relates cur_page to total_page. A
     * caller that compares them must allow for both being 0 when the response left them unset.
     */
    private int total_page;
    private String errmsg;
    private int cur_page;
    private int status;
    /**
     * The token is kept as the given String; no method in this class reads or changes it.
     */
    private String token;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    /**
     * Returns the held object itself rather than a copy, so changes made through it are seen by
     * every holder of this bean.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getCur_page() {
        return cur_page;
    }

    public void setCur_page(int cur_page) {
        this.cur_page = cur_page;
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
     * Static nested, so it can be built on its own without a DynamicBean instance. Its lists and
     * user are references that start null.
     */
    public static class ResultBean {

        private String banner;
        /**
         * The list is stored and returned by reference without copying, so adding to or removing
         * from the returned list changes this result.
         */
        private List<GoodsListBean> goods_list;
        private List<DefaultWatermarkBean> default_watermark;
        private boolean show_tips;
        private boolean online;
        private String album_qrcode;
        /**
         * A plain int day count, 0 until set. No range is enforced, so negative values are kept as
         * given.
         */
        private int left_day;
        private boolean is_vip;
        private String share_title;
        private UserBean user;
        private boolean photo_search_check;

        public boolean isPhoto_search_check() {
            return photo_search_check;
        }

        public void setPhoto_search_check(boolean photo_search_check) {
            this.photo_search_check = photo_search_check;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public int getLeft_day() {
            return left_day;
        }

        public void setLeft_day(int left_day) {
            this.left_day = left_day;
        }

        /**
         * Named isIs_vip because the boolean accessor prefix is put in front of a field name that
         * already starts with is. The same pattern would apply to any other is-prefixed flag.
         */
        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public boolean isShow_tips() {
            return show_tips;
        }

        public void setShow_tips(boolean show_tips) {
            this.show_tips = show_tips;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public String getAlbum_qrcode() {
            return album_qrcode;
        }

        public void setAlbum_qrcode(String album_qrcode) {
            this.album_qrcode = album_qrcode;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public List<DefaultWatermarkBean> getDefault_watermark() {
            return default_watermark;
        }

        /**
         * Replaces the whole list reference; passing null leaves the getter returning null.
         */
        public void setDefault_watermark(List<DefaultWatermarkBean> default_watermark) {
            this.default_watermark = default_watermark;
        }

        /**
         * Shop profile strings plus the watermark and high_definition flags. The flags read false
         * until set, and each string is null until set.
         */
        public static class UserBean {

            private String user_icon;
            private String phone_number;
            private String shop_name;
            private boolean watermark;
            private boolean high_definition;
            private String shop_id;
            private String wechat_id;

            public String getWechat_id() {
                return wechat_id;
            }

            public void setWechat_id(String wechat_id) {
                this.wechat_id = wechat_id;
            }

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public boolean isWatermark() {
                return watermark;
            }

            public void setWatermark(boolean watermark) {
                this.watermark = watermark;
            }

            public boolean isHigh_definition() {
                return high_definition;
            }

            public void setHigh_definition(boolean high_definition) {
                this.high_definition = high_definition;
            }

            public String getUser_icon() {
                return user_icon;
            }

            public void setUser_icon(String user_icon) {
                this.user_icon = user_icon;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }
        }

        /**
         * Pairs a wm_id string with a watermark list whose element type is left open.
         */
        public static class DefaultWatermarkBean {

            private String wm_id;
            /**
             * Declared as List<?>, so reading elements yields Object and callers must check and
             * cast them. The setter accepts a list of any element type.
             */
            private List<?> watermark;

            public String getWm_id() {
                return wm_id;
            }

            public void setWm_id(String wm_id) {
                this.wm_id = wm_id;
            }

            public List<?> getWatermark() {
                return watermark;
            }

            public void setWatermark(List<?> watermark) {
                this.watermark = watermark;
            }
        }

    }
}
