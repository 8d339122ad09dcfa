/*
 * Wraps one album page response: status and paging fields at the top level, with the album payload
 * in a nested ResultBean. It meets the BaseGoodsListBeanWrapper contract by forwarding each
 * wrapper method to ResultBean, so code written against the base type reads goods, shop, share,
 * price rule and flags without knowing this layout. ResultBean also carries banner, title, share
 * and watermark data, and DefaultWatermarkBean and WatermarkBean describe the watermark settings.
 * The forwarding methods read result when called, and all of them except getAddPriceRule need it
 * to be set.
 */
package com.draterex.dragon.bean;

import java.util.List;

public class SingeAlbumBean extends BaseGoodsListBeanWrapper {

    /**
     * The top-level ints default to 0 when never set; this class does not compare them against any
     * code.
     */
    private int errcode;
    /**
     * Single source for every wrapper override below; replacing it through setResult changes what
     * all of them return on their next call.
     */
    private ResultBean result;
    /**
     * total_page and cur_page are stored as given; nothing here keeps cur_page within total_page.
     */
    private int total_page;
    private String errmsg;
    private int cur_page;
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
     * Returns the list ResultBean holds, not a copy, so a caller's changes to it show up in result
     * as well.
     */
    @Override
    public List<GoodsListBean> getWrapperGoodsList() {
        return getResult().getGoods_list();
    }

    /**
     * Like the goods list, the shop and share objects come straight from result, so a null result
     * raises NullPointerException here.
     */
    @Override
    public ShopBean getWrapperShopBean() {
        return getResult().getShop();
    }

    @Override
    public ShareBean getWrapperShareBean() {
        return getResult().getShare();
    }

    /**
     * The only override that checks result: with result null it returns null, otherwise whatever
     * increasePriceConfig holds, which may be null too.
     */
    @Override
    public AddPriceRuleBean getAddPriceRule() {
        return getResult() == null ? null : getResult().getIncreasePriceConfig();
    }

    /**
     * Reads ownership through isIsMyAlbum. This flag override and the two below return false
     * whenever the nested field was never set.
     */
    @Override
    public boolean isMy() {
        return getResult().isIsMyAlbum();
    }

    @Override
    public boolean isAttention() {
        return getResult().isIs_attention();
    }

    @Override
    public boolean isShowAddCart() {
        return getResult().isShowCart();
    }

    /**
     * Album payload. Its fields are stored and returned as given, with no defaults besides Java's
     * own.
     */
    public static class ResultBean {

        private String album_qrcode;
        private String banner;
        private boolean batch_flag;
        private String batch_msg;
        private String title;
        private boolean mini_flag;
        private boolean shield;
        /**
         * Two accessor pairs share this field, isMyAlbum/setMyAlbum and isIsMyAlbum/setIsMyAlbum,
         * so a write through either pair is seen by both getters and by isMy.
         */
        private boolean isMyAlbum;
        private boolean normal;
        /**
         * Kept as an int, not a flag; this class gives its values no meaning.
         */
        private int photo_search_check;
        private ShopBean shop;
        private boolean online;
        private ShareBean share;
        private boolean is_attention;
        private String shop_name;
        private boolean showCart;
        private boolean top;
        private String share_title;
        /**
         * Both lists are stored and returned by reference; no setter copies them or swaps null for
         * an empty list.
         */
        private List<DefaultWatermarkBean> default_watermark;
        private List<GoodsListBean> goods_list;
        private AddPriceRuleBean increasePriceConfig;

        public AddPriceRuleBean getIncreasePriceConfig() {
            return increasePriceConfig;
        }

        public void setIncreasePriceConfig(AddPriceRuleBean increasePriceConfig) {
            this.increasePriceConfig = increasePriceConfig;
        }

        public boolean isShowCart() {
            return showCart;
        }

        public void setShowCart(boolean showCart) {
            this.showCart = showCart;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public boolean isIs_attention() {
            return is_attention;
        }

        public void setIs_attention(boolean is_attention) {
            this.is_attention = is_attention;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public boolean isMyAlbum() {
            return isMyAlbum;
        }

        /**
         * The parameter name differs from the field, so the assignment needs no this prefix.
         */
        public void setMyAlbum(boolean myAlbum) {
            isMyAlbum = myAlbum;
        }

        public boolean isShield() {
            return shield;
        }

        public void setShield(boolean shield) {
            this.shield = shield;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public boolean isIsMyAlbum() {
            return isMyAlbum;
        }

        public void setIsMyAlbum(boolean isMyAlbum) {
            this.isMyAlbum = isMyAlbum;
        }

        public boolean isNormal() {
            return normal;
        }

        public void setNormal(boolean normal) {
            this.normal = normal;
        }

        public int getPhoto_search_check() {
            return photo_search_check;
        }

        public void setPhoto_search_check(int photo_search_check) {
            this.photo_search_check = photo_search_check;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public boolean isBatch_flag() {
            return batch_flag;
        }

        public void setBatch_flag(boolean batch_flag) {
            this.batch_flag = batch_flag;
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

        public boolean isMini_flag() {
            return mini_flag;
        }

        public void setMini_flag(boolean mini_flag) {
            this.mini_flag = mini_flag;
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
         * Pairs a watermark id with its list of watermark entries.
         */
        public static class DefaultWatermarkBean {

            private String wm_id;
            /**
             * Elements are untyped, so nothing in this class ties them to WatermarkBean; a reader
             * must check or cast each one before use.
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

            /**
             * One watermark entry: position and type are plain ints whose codes are not defined
             * here, with color and content kept as strings.
             */
            public static class WatermarkBean {

                private int position;
                private int type;
                private String color;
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

                public String getColor() {
                    return color;
                }

                public void setColor(String color) {
                    this.color = color;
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
