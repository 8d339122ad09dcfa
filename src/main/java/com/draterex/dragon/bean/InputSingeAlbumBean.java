/*
 * Models a paged album response. The top level holds errcode, errmsg, status, token and the
 * cur_page/total_page paging, and the album payload sits in the nested ResultBean. The wrapper
 * getters reach through result for the goods list, shop, share, price rule and album flags, so
 * result must be set before they are called; only getAddPriceRule checks for a null result.
 * ResultBean carries the album's display strings, flags, shop, goods and default watermark
 * entries. Each DefaultWatermarkBean pairs an id with an untyped watermark list.
 */
package com.draterex.dragon.bean;

import com.draterex.dragon.common.VipObject;

import java.util.List;

public class InputSingeAlbumBean {

    private int errcode;
    private ResultBean result;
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
     * Delegates to result without a null check, so calling it while result is null throws
     * NullPointerException; getWrapperShopBean and getWrapperShareBean behave the same way.
     */
    public List<GoodsListBean> getWrapperGoodsList() {
        return getResult().getGoods_list();
    }

    public ShopBean getWrapperShopBean() {
        return getResult().getShop();
    }

    public ShareBean getWrapperShareBean() {
        return getResult().getShare();
    }

    /**
     * Unlike the other wrappers, this one tolerates a missing result and returns null. It also
     * returns null when result carries no increasePriceConfig.
     */
    public AddPriceRuleBean getAddPriceRule() {
        return getResult() == null ? null : getResult().getIncreasePriceConfig();
    }

    /**
     * Reads the isMyAlbum field through isIsMyAlbum. Like isAttention and isShowAddCart, it throws
     * NullPointerException when result is null.
     */
    public boolean isMy() {
        return getResult().isIsMyAlbum();
    }

    public boolean isAttention() {
        return getResult().isIs_attention();
    }

    public boolean isShowAddCart() {
        return getResult().isShowCart();
    }

    /**
     * Album payload read by the outer wrapper getters. Its fields are plain data with no derived
     * logic, so each flag means only what the code that fills it gives it.
     */
    public static class ResultBean {

        private String title;
        private boolean top;
        private String banner;
        private ShareBean share;
        private String album_qrcode;
        private boolean hasDeliveryInfo;
        private String share_title;
        /**
         * This field is exposed through two accessor pairs, isMyAlbum/setMyAlbum and
         * isIsMyAlbum/setIsMyAlbum, and both read and write this same field.
         */
        private boolean isMyAlbum;
        private boolean is_attention;
        private int photo_search_check;
        private String batch_msg;
        private boolean batch_flag;
        private boolean mini_flag;
        private boolean online;
        private boolean shield;
        private boolean normal;
        private ShopBean shop;
        /**
         * Returned unchanged by getWrapperGoodsList; it may be null when unset.
         */
        private List<GoodsListBean> goods_list;
        private List<DefaultWatermarkBean> default_watermark;
        /**
         * Backs isShowAddCart on the outer bean.
         */
        private boolean showCart;
        private String shop_name;
        /**
         * Read by getAddPriceRule; it stays null unless set.
         */
        private AddPriceRuleBean increasePriceConfig;
        private VipObject vip_object;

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

        public boolean isHasDeliveryInfo() {
            return hasDeliveryInfo;
        }

        public void setHasDeliveryInfo(boolean hasDeliveryInfo) {
            this.hasDeliveryInfo = hasDeliveryInfo;
        }

        public VipObject getVip_object() {
            return vip_object;
        }

        public void setVip_object(VipObject vip_object) {
            this.vip_object = vip_object;
        }

        /**
         * One default watermark entry: an id plus the watermark items attached to it.
         */
        public static class DefaultWatermarkBean {

            private String wm_id;
            /**
             * The element type is a wildcard, so the items are not typed as WatermarkBean here;
             * any reader must check or cast each element itself.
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
             * Holds the position, type code, color and content of one watermark. None of these
             * codes is interpreted in this class.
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
