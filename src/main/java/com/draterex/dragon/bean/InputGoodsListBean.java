/*
 * Holds one list entry built on the adapter library's entity types: it is a top-level expandable
 * item and a multi-item entity whose getItemType picks a view type. Most members are plain fields
 * with getters and setters. The nested NoteArrBean, PriceArrBean and TagsBean report their own
 * fixed item types, while FromBean and SourcesBean are plain holders. getItemType is the one
 * method with logic: it reads videoURL, imgsSrc and themeType and may rewrite themeType before
 * mapping it, so its result depends on what was set before the first call.
 */
package com.draterex.dragon.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Subclassing AbstractExpandableItem lets the entry hold sub-items of type MultiItemEntity.
 * Implementing MultiItemEntity lets a multi-type adapter ask it for a view type through
 * getItemType.
 */
public class InputGoodsListBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity, Serializable {

    private String shop_minicode;
    private String old_time;
    private List<String> imgs;
    private String title;
    private String mark_code;
    private String miniCode;
    private String miniapp_name;
    private String time;
    private String goods_id;
    private String shop_id;
    private String videoUrl;
    private String old_share_time;
    private String link;
    private String shop_name;
    private boolean is_my_album;
    /**
     * Numeric time value kept separately from the string fields time, old_time, share_time and
     * old_share_time; none of them is computed from another.
     */
    private long time_stamp;
    private String goodsNum;
    private boolean isShowStock;
    private boolean normal;
    /**
     * Defaults to true, unlike the other boolean flags in this class, which start false.
     */
    private boolean showGoodsProps = true;

    private List<FormatsBean> formats;

    public boolean isShowGoodsProps() {
        return showGoodsProps;
    }

    public void setShowGoodsProps(boolean showGoodsProps) {
        this.showGoodsProps = showGoodsProps;
    }

    /**
     * showAddCart and showCart are separate fields; setting one leaves the other unchanged.
     */
    public boolean isShowAddCart() {
        return showAddCart;
    }

    public void setShowAddCart(boolean showAddCart) {
        this.showAddCart = showAddCart;
    }

    public List<RemarkBean> getExtraInfos() {
        return extraInfos;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public void setShowCart(boolean _showCart) {
        this.showCart = _showCart;
    }

    public void setExtraInfos(List<RemarkBean> extraInfos) {
        this.extraInfos = extraInfos;
    }

    /**
     * Backed by the field isShowStock despite the ShowStocks accessor names.
     */
    public boolean isShowStocks() {
        return isShowStock;
    }

    public void setShowStocks(boolean _showStock) {
        this.isShowStock = _showStock;
    }

    private int personal;


    private List<RemarkBean> extraInfos;

    private String miniapp_path;
    private List<String> subimgsSrc;
    private List<String> subimgs;
    private boolean is_vip;
    private String goods_id1;
    private String goods_id2;
    private boolean showCart;
    /**
     * Starts at -1 rather than 0; the setter stores any int without checking it.
     */
    private int skuPriceType = -1;
    private List<FormatsBean> colors;

    /**
     * sku is a single field kept apart from the skus list; setting it neither adds it to the list
     * nor picks it from there.
     */
    public InputSkusBean getSku() {
        return sku;
    }

    public void setSku(InputSkusBean sku) {
        this.sku = sku;
    }

    public int getSkuPriceType() {
        return skuPriceType;
    }

    public void setSkuPriceType(int skuPriceType) {
        this.skuPriceType = skuPriceType;
    }


    private List<NoteArrBean> noteArr;
    private List<TagsBean> tags;
    private String miniapp_path_mine;

    public String getMiniapp_path_mine() {
        return miniapp_path_mine;
    }

    public void setMiniapp_path_mine(String miniapp_path_mine) {
        this.miniapp_path_mine = miniapp_path_mine;
    }

    /**
     * Written by getItemType as well as by setThemeType, so its value can change just from asking
     * for the item type.
     */
    private int themeType;


    private List<PriceArrBean> priceArr;

    public List<FormatsBean> getFormats() {
        return formats;
    }

    public void setFormats(List<FormatsBean> formats) {
        this.formats = formats;
    }


    /**
     * Always 0, which places every instance at the top level of the expandable hierarchy.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    public List<NoteArrBean> getNoteArr() {
        return noteArr;
    }

    public void setNoteArr(List<NoteArrBean> noteArr) {
        this.noteArr = noteArr;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Holds an id, a text value, tag ids and a permission int. It reports item type 2, so a
     * multi-type adapter can lay it out apart from its parent.
     */
    public static class NoteArrBean implements MultiItemEntity {

        private String id;
        private String value;
        private List<Long> tagIds;
        private int permission;

        public List<Long> getTagIds() {
            return tagIds;
        }

        public void setTagIds(List<Long> tagIds) {
            this.tagIds = tagIds;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public int getItemType() {
            return 2;
        }
    }


    /**
     * Adds nothing to InputGoodsRemarkPriceBean except a fixed item type of 3.
     */
    public static class PriceArrBean extends InputGoodsRemarkPriceBean {

        @Override
        public int getItemType() {
            return 3;
        }
    }

    public static class TagsBean implements MultiItemEntity {

        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        /**
         * Returns 3, the same type PriceArrBean reports, so a type check alone does not tell the
         * two apart.
         */
        @Override
        public int getItemType() {
            return 3;
        }
    }

    public String getShop_minicode() {
        return shop_minicode;
    }

    public void setShop_minicode(String shop_minicode) {
        this.shop_minicode = shop_minicode;
    }

    public String getOld_time() {
        return old_time;
    }

    public void setOld_time(String old_time) {
        this.old_time = old_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark_code() {
        return mark_code;
    }

    public void setMark_code(String mark_code) {
        this.mark_code = mark_code;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getPersonal() {
        return personal;
    }

    public void setPersonal(int personal) {
        this.personal = personal;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    private boolean is_added;
    private String user_icon;
    private int isTop;

    public void setSubimgsSrc(List<String> subimgsSrc) {
        this.subimgsSrc = subimgsSrc;
    }

    public void setSubimgs(List<String> subimgs) {
        this.subimgs = subimgs;
    }

    public List<FormatsBean> getColors() {
        return colors;
    }

    public void setColors(List<FormatsBean> colors) {
        this.colors = colors;
    }

    /**
     * Typed as Object, so it stores whatever value is set; it is independent of digital_watermark
     * and addedWatermarks.
     */
    public Object getWatermark() {
        return watermark;
    }

    public void setWatermark(Object watermark) {
        this.watermark = watermark;
    }

    private Object watermark;

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    private String share_time;

    public boolean isIs_added() {
        return is_added;
    }

    public void setIs_added(boolean is_added) {
        this.is_added = is_added;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isMiniapp_share() {
        return miniapp_share;
    }

    public void setMiniapp_share(boolean miniapp_share) {
        this.miniapp_share = miniapp_share;
    }

    private boolean miniapp_share;

    /**
     * videoURL and videoUrl are two separate fields. Only videoURL is read by getItemType, so
     * setting videoUrl alone does not change the view type.
     */
    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private String videoURL;

    public boolean isIs_my_album() {
        return is_my_album;
    }

    public void setIs_my_album(boolean is_my_album) {
        this.is_my_album = is_my_album;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public String getOld_share_time() {
        return old_share_time;
    }

    public void setOld_share_time(String old_share_time) {
        this.old_share_time = old_share_time;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    /**
     * Returns the nested FromBean, which is null until setFrom is called.
     */
    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    private FromBean from;


    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }


    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getMiniapp_name() {
        return miniapp_name;
    }

    public void setMiniapp_name(String miniapp_name) {
        this.miniapp_name = miniapp_name;
    }

    public String getMiniapp_path() {
        return miniapp_path;
    }

    public void setMiniapp_path(String miniapp_path) {
        this.miniapp_path = miniapp_path;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }


    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * This and getSubimgs return List<?> though the fields and setters use List<String>, so
     * elements read through them come back as Object and need a cast.
     */
    public List<?> getSubimgsSrc() {
        return subimgsSrc;
    }

    public List<?> getSubimgs() {
        return subimgs;
    }

    /**
     * Its emptiness decides, in getItemType, whether a themeType of 0 stays 0 or becomes 2.
     */
    public List<String> getImgsSrc() {
        return imgsSrc;
    }

    public void setImgsSrc(List<String> imgsSrc) {
        this.imgsSrc = imgsSrc;
    }

    public List<PriceArrBean> getPriceArr() {
        return priceArr;
    }

    public void setPriceArr(List<PriceArrBean> priceArr) {
        this.priceArr = priceArr;
    }


    /**
     * Works in two steps: it first normalises themeType from videoURL and imgsSrc and stores the
     * result back in the field, then maps themeType to the returned type. Because the stored value
     * changes, set videoURL, imgsSrc and themeType before the first call. For example, themeType 0
     * with an empty imgsSrc becomes 2 and returns 4. It keeps returning 4 even if imgsSrc is
     * filled later, until setThemeType resets it.
     */
    @Override
    public int getItemType() {
        // Any non-empty videoURL wins over every other setting: themeType becomes 1 whatever it
        // held, and the call returns 1.
        if (!TextUtils.isEmpty(this.videoURL)) {
            themeType = 1;
        } else {
            // With no video, a themeType of 0 becomes 2 when imgsSrc is null or empty and stays 0
            // otherwise. A themeType of 1 becomes 2, and any other value is left as it is. So
            // themeType 1 with an empty videoURL returns 4, not 1.
            if (themeType == 0)
                if (imgsSrc == null || imgsSrc.isEmpty()) {
                    themeType = 2;
                } else {
                    themeType = 0;
                }
            else if (themeType == 1)
                themeType = 2;
        }
        // Maps the normalised themeType to the returned type: 1 to 1, 0 to 0, 2 to 4, 3 to 6 and 5
        // to 5.
        switch (themeType) {
            case 1:
                return 1;
            case 0:
                return 0;
            case 2:
                return 4;
            case 3:
                return 6;
            case 5:
                return 5;
            // Any other themeType, such as 4 or a negative number, returns 0 while the field keeps
            // its unmapped value.
            default:
                return 0;
        }

    }


    /**
     * Plain holder of string fields and a sources list, with no behaviour; it is reached only
     * through getFrom and setFrom.
     */
    public static class FromBean {

        private String me_shop_id;
        private String me_goods_id;
        private String parent_album_name;
        private String parent_item_id;
        private String link;
        private String parent_album_id;
        private String label;

        /**
         * Null until setSources is called; the setter keeps the caller's list reference, so later
         * changes to that list show here.
         */
        private List<SourcesBean> sources;

        public String getMe_shop_id() {
            return me_shop_id;
        }

        public void setMe_shop_id(String me_shop_id) {
            this.me_shop_id = me_shop_id;
        }

        public String getMe_goods_id() {
            return me_goods_id;
        }

        public void setMe_goods_id(String me_goods_id) {
            this.me_goods_id = me_goods_id;
        }

        public String getParent_album_name() {
            return parent_album_name;
        }

        public List<SourcesBean> getSources() {
            return sources;
        }

        public void setSources(List<SourcesBean> sources) {
            this.sources = sources;
        }

        public void setParent_album_name(String parent_album_name) {
            this.parent_album_name = parent_album_name;
        }

        public String getParent_item_id() {
            return parent_item_id;
        }

        public void setParent_item_id(String parent_item_id) {
            this.parent_item_id = parent_item_id;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getParent_album_id() {
            return parent_album_id;
        }

        public void setParent_album_id(String parent_album_id) {
            this.parent_album_id = parent_album_id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public static class SourcesBean {

            private int tagId;
            private String tagName;

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }


    public String getHref_title() {
        return this.href_title;
    }

    public void setHref_title(String href_title) {
        this.href_title = href_title;
    }

    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * A separate list of Long ids, not derived from tags or noteArr, and null until set.
     */
    public List<Long> getPersonalTagIds() {
        return personalTagIds;
    }

    public void setPersonalTagIds(List<Long> personalTagIds) {
        this.personalTagIds = personalTagIds;
    }

    /**
     * goods_id, goods_id1, goods_id2 and share_goods_id are four independent strings; no accessor
     * copies one into another.
     */
    public String getGoods_id1() {
        return this.goods_id1;
    }

    public void setGoods_id1(String goods_id1) {
        this.goods_id1 = goods_id1;
    }

    public String getGoods_id2() {
        return this.goods_id2;
    }

    public void setGoods_id2(String goods_id2) {
        this.goods_id2 = goods_id2;
    }


    /**
     * 图片或者视频地址
     */
    private List<String> imgsSrc;

    private String href;

    private String href_title;
    private String subTitle;

    private List<Long> personalTagIds;


    /**
     * 分享商品id
     */
    private String share_goods_id;

    /**
     * 分享店铺id
     */
    private String share_shop_id;


    /**
     * 是否展示加购
     */
    private boolean showAddCart;

    /**
     * Plain long that reads 0 until set; it has no link to the Object-typed watermark or the
     * addedWatermarks list.
     */
    private long digital_watermark;
    private List<Integer> addedWatermarks;

    public String getShare_goods_id() {
        return share_goods_id;
    }

    public void setShare_goods_id(String share_goods_id) {
        this.share_goods_id = share_goods_id;
    }

    public String getShare_shop_id() {
        return share_shop_id;
    }

    public void setShare_shop_id(String share_shop_id) {
        this.share_shop_id = share_shop_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Starts as an empty string rather than null, so getPrice returns a non-null value unless null
     * is set.
     */
    private String price = "";

    /**
     * Null until setSkus is called, and getSkus returns that same list instance.
     */
    private List<InputSkusBean> skus;
    private InputSkusBean sku;


    public List<InputSkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<InputSkusBean> skus) {
        this.skus = skus;
    }

    public long getDigital_watermark() {
        return digital_watermark;
    }

    public void setDigital_watermark(long digital_watermark) {
        this.digital_watermark = digital_watermark;
    }

    /**
     * Returns the stored list directly, possibly null, so changes made to it change this bean.
     */
    public List<Integer> getAddedWatermarks() {
        return addedWatermarks;
    }

    public void setAddedWatermarks(List<Integer> addedWatermarks) {
        this.addedWatermarks = addedWatermarks;
    }
}
