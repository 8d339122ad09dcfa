/*
 * Models a paged response for a tagged goods album. The top level holds an error code and message,
 * page counters, a status and a token. A nested result carries the album's goods list, shop
 * details, share data and watermark presets. The class plugs into BaseGoodsListBeanWrapper by
 * answering that wrapper's hooks. The goods list, share data and own-album flag are read straight
 * from the result, a fresh ShopBean is assembled from three of its fields, and the other hooks
 * return fixed answers.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class TagIndipenceBean extends BaseGoodsListBeanWrapper {

    private int errcode;
    /**
     * Every wrapper override below that is not a constant dereferences this field, so it must be
     * set before they are called or they throw NullPointerException.
     */
    private ResultBean result;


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


    private int total_page;//总页数
    private String errmsg;
    private int cur_page;//当前页数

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

    /**
     * status and token are declared further down; Java lets accessors come before the fields they
     * use, so their placement does not change behavior.
     */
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

    private int status;
    private String token;

    /**
     * Returns the very list held by result rather than a copy, so callers that add or remove goods
     * change the result itself.
     */
    @Override
    public List<GoodsListBean> getWrapperGoodsList() {
        return getResult().getGoods_list();
    }

    /**
     * Constant true whatever the response says; isShowAddCart below is likewise fixed, at false.
     */
    @Override
    public boolean isAttention() {
        return true;
    }

    /**
     * Makes a new ShopBean on each call and copies only is_vip, shop_id and title from result. No
     * other ShopBean field is set here, and edits to the returned bean do not reach result.
     */
    @Override
    public ShopBean getWrapperShopBean() {
        ShopBean bean = new ShopBean();
        ResultBean rb = getResult();
        bean.setIs_vip(rb.isIs_vip());
        bean.setShop_id(rb.getShop_id());
        bean.setTitle(rb.getTitle());
        return bean;
    }

    /**
     * Returns null, so callers of this wrapper hook must cope with a missing add-price rule.
     */
    @Override
    public AddPriceRuleBean getAddPriceRule() {
        return null;
    }

    /**
     * Hands back result's own ShareBean reference, which is null until a share has been set.
     */
    @Override
    public ShareBean getWrapperShareBean() {
        return getResult().getShare();
    }

    /**
     * Answers the wrapper's own-album question with result's isMyAlbum flag.
     */
    @Override
    public boolean isMy() {
        return getResult().isIsMyAlbum();
    }

    @Override
    public boolean isShowAddCart() {
        return false;
    }

    /**
     * Holds the album payload. Until set, booleans read false, ints read 0 and object fields read
     * null, so goods_list and share can be null.
     */
    public static class ResultBean {

        private int total_count;
        private String banner;
        private String miniapp_path;
        private String title;
        private boolean isMyAlbum;
        private ShareBean share;
        private boolean online;
        private String share_title;
        private String tag_id;
        private int photo_search_check;
        private String search_error_msg;
        private String miniapp_name;
        private boolean is_vip;
        private String shop_id;
        private String batch_msg;
        private boolean batch_flag;
        private int left_day;
        private String album_qrcode;
        private boolean show_tips;//展示监控提示语
        private int group_id;
        private List<GoodsListBean> goods_list;

        /**
         * The getter is named isIsMyAlbum and the setter setIsMyAlbum, so under JavaBeans naming
         * the property is isMyAlbum, the same as the field name.
         */
        public boolean isIsMyAlbum() {
            return isMyAlbum;
        }

        public void setIsMyAlbum(boolean isMyAlbum) {
            this.isMyAlbum = isMyAlbum;
        }

        public int getPhoto_search_check() {
            return photo_search_check;
        }

        public void setPhoto_search_check(int photo_search_check) {
            this.photo_search_check = photo_search_check;
        }

        /**
         * default_watermark sits among the accessors but is an ordinary ResultBean field like the
         * others.
         */
        private List<DefaultWatermarkBean> default_watermark;

        public boolean isIs_vip() {
            return is_vip;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public String getMiniapp_name() {
            return miniapp_name;
        }

        public void setMiniapp_name(String miniapp_name) {
            this.miniapp_name = miniapp_name;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSearch_error_msg() {
            return search_error_msg;
        }

        public void setSearch_error_msg(String search_error_msg) {
            this.search_error_msg = search_error_msg;
        }

        public boolean isBatch_flag() {
            return batch_flag;
        }

        public void setBatch_flag(boolean batch_flag) {
            this.batch_flag = batch_flag;
        }

        public String getMiniapp_path() {
            return miniapp_path;
        }

        public void setMiniapp_path(String miniapp_path) {
            this.miniapp_path = miniapp_path;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getBatch_msg() {
            return batch_msg;
        }

        public void setBatch_msg(String batch_msg) {
            this.batch_msg = batch_msg;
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

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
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

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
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

        public void setDefault_watermark(List<DefaultWatermarkBean> default_watermark) {
            this.default_watermark = default_watermark;
        }

        /**
         * Pairs a watermark preset id with the watermark entries that make it up.
         */
        public static class DefaultWatermarkBean {
            private String wm_id;
            private List<WatermarkBean> watermark;

            public String getWm_id() {
                return wm_id;
            }

            public void setWm_id(String wm_id) {
                this.wm_id = wm_id;
            }

            public List<WatermarkBean> getWatermark() {
                return watermark;
            }

            public void setWatermark(List<WatermarkBean> watermark) {
                this.watermark = watermark;
            }

            /**
             * Inside this file the simple name WatermarkBean means this nested class, not
             * com.draterex.dragon.bean.WatermarkBean. The nested one has only position, type and
             * content, with no color and no custom equality.
             */
            public static class WatermarkBean {

                private int position;
                private int type;
                private String content;

                public int getPosition() {
                    return position;
                }

                public void setPosition(int position) {
                    this.position = position;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
