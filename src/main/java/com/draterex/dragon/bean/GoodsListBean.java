/*
 * Holds one goods entry from a list response, plus the view state a com.chad.library multi-item
 * adapter needs; each entry is a level-0 expandable item whose children are RemarkBean objects.
 * getItemType picks the row layout from mItemType and themeType. The price, weight and
 * distribution helpers turn stored price strings, SKU price maps, SKU weights and rebate amounts
 * into display text through StringUtil and CommonUtils. equals and hashCode rest on goods_id
 * alone. clone gives the copy its own SKU, price, format, note, tag, origin and nested goods data,
 * while other lists and maps stay shared with the original.
 */
package com.draterex.dragon.bean;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PostageBean;
import com.draterex.dragon.utils.CommonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serializable lets whole entries travel as one object, and Cloneable backs the overridden clone.
 * Because equality uses only goods_id, two entries for the same goods with different prices or
 * flags count as equal in sets, maps and list lookups.
 */
public class GoodsListBean extends AbstractExpandableItem<RemarkBean> implements MultiItemEntity, Serializable, Cloneable {

    /**
     * View-type codes returned by getItemType. SINGLE and SEARCH can only come from setItemType;
     * IMAGE, VIDEO, TEXT and LINK are also derived from themeType when mItemType holds neither of
     * those two.
     */
    public static final int TYPE_LEVEL_0_TYPE_IMAGE = 0;
    public static final int TYPE_LEVEL_0_TYPE_VIDEO = 1;
    public static final int TYPE_LEVEL_0_TYPE_TEXT = 4;
    public static final int TYPE_LEVEL_0_TYPE_LINK = 6;
    public static final int TYPE_LEVEL_0_TYPE_SINGLE = 5;
    public static final int TYPE_LEVEL_0_TYPE_SEARCH = 8;
    public static final int PREVIEW_MEDIA_FROM_EDIT_DETAIL = 1;
    /**
     * Price-type codes compared with the priceType of DistributionRebateAmountBean entries;
     * getGroupDistributionTag looks only for PRICE_TYPE_PY, and getHelpPriceStr takes the code
     * from its caller.
     */
    public static final int PRICE_TYPE_PY = 101;
    public static final int PRICE_TYPE_SEC_KILL = 102;
    /**
     * optimaPrice and itemNamePrice are the first and third sources tried by getMainPrice and
     * getMainPriceWithoutW, with price in between.
     */
    public String cacheBase64Image, forwardTime, itemNamePrice, optimaPrice, avatarFrame;
    private String old_share_time, old_time, shop_minicode, goodsNum, mark_code, time, miniCode,
            videoURL, videoUrl, user_icon, share_shop_id, share_goods_id, href_title, href, liveId, miniapp_name, miniapp_path_mine, subTitle;
    private String goods_id, title, link, share_time;
    /**
     * optimaPriceType chooses the PriceArrBean returned by getPriceBean; isFavourite is read as a
     * flag where 1 means true, and the isFavourite() method shares its name with this field.
     */
    public int position, isFavourite, isStar, optimaPriceType, optimaActivityPriceType, bottomLayWidth;
    private boolean normal, is_vip, is_added, miniapp_share, is_my_album;
    public boolean isPrecise, showEditButton, isShieldToday, todayNotShowFlag, isTitleEx, isClickNotShowToday;
    public float singleImageWidth, singleImageHeight;
    private String referrerTitle;
    /**
     * imgs feeds loadImags, getItemType (themeType 4 with exactly one entry) and
     * showOneKeyTuanIcon. The search image lists are plain holders that nothing in this class
     * reads.
     */
    private List<String> imgs, searchImages, searchImgs, searchImgsSrc;
    private List<String> imgsSrc;
    private List<String> subimgs, subimgsSrc;
    private List<TagsBean> tags;
    private List<PriceArrBean> priceArr;
    private List<FormatsBean> formats, colors;
    /**
     * getExtraInfos substitutes an empty list for a null extraInfos, while remarkBeans is returned
     * as stored, null included.
     */
    private List<RemarkBean> extraInfos;
    private List<NoteArrBean> noteArr;
    private List<RemarkBean> remarkBeans;
    /**
     * hasSource reports true only for more than one entry here, so a single-entry list counts as
     * having no source.
     */
    private List<GoodsSource> sourceList;
    private List<MaterialBean> materialShareTimeList;
    private FromBean from;
    /**
     * getSkuWeight reads each SKU's weight string from this list when commodityWeight is not
     * positive; clone copies each element with its own clone.
     */
    private List<SkusBean> skus;
    private Object watermark;
    private SkusBean sku;
    /**
     * Starts as an empty list; clone does not copy it, so a clone and its original share this
     * list.
     */
    private List<String> imageBase64s = new ArrayList<>();
    /**
     * Filled by loadImags through the image service callback. Being transient, it is skipped by
     * Java serialization and, by default, by Gson, and clone leaves the copy sharing the same
     * list.
     */
    private transient List<Bitmap> bms = new ArrayList<>();
    private String videoThumbImg;
    /**
     * Defaults to 0; getItemType ignores any stored value other than TYPE_LEVEL_0_TYPE_SEARCH or
     * TYPE_LEVEL_0_TYPE_SINGLE.
     */
    private int mItemType;
    private int mGoodsType;
    private String mOriUrl;
    /**
     * Written only through setWatermarkStates and read only by toString in this class.
     */
    private int mWatermarkStates;
    private String selfGoodsId, selfShopId;
    /**
     * Outer key is a string per entry, inner key a price-type code, inner value a price as text.
     * getSkuPriceName parses each matching value with Double.parseDouble, so a non-numeric value
     * throws NumberFormatException out of that method.
     */
    private HashMap<String, HashMap<Integer, String>> skuPriceMap;
    private HashMap<String, HashMap<Integer, String>> skuPriceMapStr;
    private List<VipCardPriceBean> vipCardPriceInfoList;
    /**
     * Starts empty rather than null, so when no setter runs getMainPrice skips it and falls
     * through to itemNamePrice.
     */
    private String price = "";
    /**
     * showGoodsProps is the only flag on this line that defaults to true; the rest start false.
     */
    private boolean isDisplayStock, showGoodsProps = true;
    private boolean showAddCart, showCart, isShowStock;
    /**
     * Nested entries of the same type; clone copies each one recursively, and toString prints them
     * in full.
     */
    private GoodsListBean goodsListBean1, goodsListBean2;
    private String materialId;
    private String searchBy;
    private boolean isShopQR;
    private String buy_type;
    private boolean isShowAttribute;
    private boolean ivShowNaHuoPrice = false;
    private boolean ivShowGoodsFrom = false;
    private boolean distributionAgentMark;
    /**
     * Both start empty, so their getters return non-null until a setter passes null; clone does
     * not copy them.
     */
    private List<GroupPriceBean.PriceActivityBean> priceActivity = new ArrayList<>();
    private HashMap<String, HashMap<String, String>> skuPriceActivityMap = new HashMap<>();
    private boolean isSecKillCountDown = false;
    private boolean subcribed = false;
    private boolean isOnLongClickFlag = false;
    private int previewType;
    public boolean isShowSourceList;

    private boolean formPrivateDialog = false;

    public int getSVipStatus() {
        return svipStatus;
    }

    public void setSVipStatus(int SVipStatus) {
        this.svipStatus = SVipStatus;
    }

    private int svipStatus;

    public String getUpDownBatchId() {
        return upDownBatchId;
    }

    public void setUpDownBatchId(String upDownBatchId) {
        this.upDownBatchId = upDownBatchId;
    }

    private String upDownBatchId;

    private Active newMarketingActivity;
    private boolean isFromSearch;
    /**
     * The annotations pin the JSON keys used by Gson, so renaming any of these three fields keeps
     * the keys unchanged.
     */
    @SerializedName("distributionConfig")
    private DistributionConfigBean distributionConfig;
    @SerializedName("distributionRebateAmounts")
    private List<DistributionRebateAmountBean> distributionRebateAmounts;
    @SerializedName("distributionRebateRatios")
    private List<Object> distributionRebateRatios;
    /**
     * distributionAgentMark, declared earlier, decides the label branch in getHelpSaleStr and
     * getGroupDistributionTag; these two flags are only stored and printed.
     */
    private boolean myItemDistributionMark;
    private boolean myItemDistributionAgentMark;
    private boolean openPayment;
    /**
     * Public and read by isIllegal, which treats only the value 2 as true.
     */
    public int status;
    private boolean isSelected;
    private BizExt bizExt;
    private boolean isShowSearchPicLay;
    public long recordDuration;
    private ClueConfigBean.Clue clue;

    /**
     * Reached through getPostageBean and setPostageBean, but Gson and toString use the field name
     * postageTemplate.
     */
    private PostageBean postageTemplate;
    private int previewMediaChannel;

    public String getReferrerTitle() {
        return this.referrerTitle;
    }

    public void setReferrerTitle(String referrerTitle) {
        this.referrerTitle = referrerTitle;
    }

    public ClueConfigBean.Clue getClue() {
        return this.clue;
    }

    public void setClue(ClueConfigBean.Clue clue) {
        this.clue = clue;
    }

    public boolean isFormPrivateDialog() {
        return this.formPrivateDialog;
    }

    public void setFormPrivateDialog(boolean formPrivateDialog) {
        this.formPrivateDialog = formPrivateDialog;
    }

    public BizExt getBizExt() {
        return this.bizExt;
    }

    public void setBizExt(BizExt bizExt) {
        this.bizExt = bizExt;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Asks the dynamic service for a cached bitmap for each path in imgs and appends every bitmap
     * handed to the callback to bms. Returns at once when imgs is null or empty. Calling it twice
     * without clearing bms adds the bitmaps again.
     */
    public void loadImags() {
        if (imgs == null || imgs.isEmpty()) return;
        for (String path : imgs) {
            Shadow.getService(IDynamicService.class).getBitmapFromCache(path, false, bitmap -> bms.add(bitmap));
        }
    }

    /**
     * Reads the int field of the same name: 1 gives true, and any other value, 0 included, gives
     * false.
     */
    public boolean isFavourite(){
        return isFavourite == 1;
    }
    /**
     * Returns the first priceArr entry whose priceType equals optimaPriceType, or null when
     * priceArr is null, empty or has no match. For example, with optimaPriceType 3 and entries of
     * types 1, 3, 3, the first type-3 entry is returned.
     */
    public PriceArrBean getPriceBean(){
        if (getPriceArr() == null || getPriceArr().isEmpty()){
            return null;
        }

        for (PriceArrBean priceArrBean : getPriceArr()) {
            if (optimaPriceType == priceArrBean.priceType){
                return priceArrBean;
            }
        }
        return null;
    }

    public HashMap<String, HashMap<Integer, String>> getSkuPriceMapStr() {
        return skuPriceMapStr;
    }

    public void setSkuPriceMapStr(HashMap<String, HashMap<Integer, String>> skuPriceMapStr) {
        this.skuPriceMapStr = skuPriceMapStr;
    }

    public boolean isSubcribed() {
        return subcribed;
    }

    public void setSubcribed(boolean subcribed) {
        this.subcribed = subcribed;
    }

    public List<GroupPriceBean.PriceActivityBean> getPriceActivity() {
        return priceActivity;
    }

    public void setPriceActivity(List<GroupPriceBean.PriceActivityBean> priceActivity) {
        this.priceActivity = priceActivity;
    }

    public HashMap<String, HashMap<String, String>> getSkuPriceActivityMap() {
        return skuPriceActivityMap;
    }

    public void setSkuPriceActivityMap(HashMap<String, HashMap<String, String>> skuPriceActivityMap) {
        this.skuPriceActivityMap = skuPriceActivityMap;
    }

    public Active getNewMarketingActivity() {
        return newMarketingActivity;
    }

    public void setNewMarketingActivity(Active newMarketingActivity) {
        this.newMarketingActivity = newMarketingActivity;
    }

    public boolean isShowAttribute() {
        return isShowAttribute;
    }

    public void setShowAttribute(boolean showAttribute) {
        isShowAttribute = showAttribute;
    }

    public boolean isIvShowNaHuoPrice() {
        return ivShowNaHuoPrice;
    }

    public void setIvShowNaHuoPrice(boolean ivShowNaHuoPrice) {
        this.ivShowNaHuoPrice = ivShowNaHuoPrice;
    }

    public boolean isIvShowGoodsFrom() {
        return ivShowGoodsFrom;
    }

    public void setIvShowGoodsFrom(boolean ivShowGoodsFrom) {
        this.ivShowGoodsFrom = ivShowGoodsFrom;
    }

    public int getPreviewMediaChannel() {
        return previewMediaChannel;
    }

    public void setPreviewMediaChannel(int previewMediaChannel) {
        this.previewMediaChannel = previewMediaChannel;
    }

    public boolean isDistributionAgentMark() {
        return distributionAgentMark;
    }

    public void setDistributionAgentMark(boolean distributionAgentMark) {
        this.distributionAgentMark = distributionAgentMark;
    }

    /**
     * True only when the public status field equals 2; every other value reads as not illegal.
     */
    public boolean isIllegal() {
        return status == 2;
    }

    public boolean isOpenPayment() {
        return openPayment;
    }

    public void setOpenPayment(boolean openPayment) {
        this.openPayment = openPayment;
    }

    public PostageBean getPostageBean() {
        return postageTemplate;
    }

    public void setPostageBean(PostageBean postageBean) {
        postageTemplate = postageBean;
    }

    public String getSearchBy() {
        return searchBy;
    }

    public void setSearchBy(String searchBy) {
        this.searchBy = searchBy;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public int getPreviewType() {
        return previewType;
    }

    private Integer totalStock;
    private String salesVolume;

    public Integer getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(Integer totalStock) {
        this.totalStock = totalStock;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getQuickEditFlag() {
        return quickEditFlag;
    }

    public void setQuickEditFlag(int quickEditFlag) {
        this.quickEditFlag = quickEditFlag;
    }

    public int getReplayStatus() {
        return replayStatus;
    }

    public void setReplayStatus(int replayStatus) {
        this.replayStatus = replayStatus;
    }

    public long getReplayStartTime() {
        return replayStartTime;
    }

    public void setReplayStartTime(long replayStartTime) {
        this.replayStartTime = replayStartTime;
    }

    public long getReplayEndTime() {
        return replayEndTime;
    }

    public void setReplayEndTime(long replayEndTime) {
        this.replayEndTime = replayEndTime;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public Integer getVideoActionIsAuto() {
        return videoActionIsAuto;
    }

    public void setVideoActionIsAuto(Integer videoActionIsAuto) {
        this.videoActionIsAuto = videoActionIsAuto;
    }

    public boolean isShowGoodsProps() {
        return showGoodsProps;
    }

    public void setShowGoodsProps(boolean showGoodsProps) {
        this.showGoodsProps = showGoodsProps;
    }

    /**
     * A null extraInfos yields a new empty list each call, so items added to that returned list
     * are not stored in this entry.
     */
    public List<RemarkBean> getExtraInfos() {
        return extraInfos == null ? new ArrayList<>() : extraInfos;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setExtraInfos(List<RemarkBean> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public boolean isShowStocks() {
        return isShowStock;
    }

    public void setShowStocks(boolean showStock) {
        isShowStock = showStock;
    }

    public boolean isDisplayStock() {
        return isDisplayStock;
    }

    public void setDisplayStock(boolean displayStock) {
        isDisplayStock = displayStock;
    }


    /**
     * Every goods entry sits at level 0 of the expandable list, with RemarkBean items as its
     * children.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Pairs a group-price bean with a list of price entries; both fields start non-null so a fresh
     * instance can be filled without null checks.
     */
    public static class PriceWrapBean {
        public GroupPriceBean groupPriceBean = new GroupPriceBean();
        public List<PriceArrBean> priceArrBeans = new ArrayList<>();

        /**
         * Equal only when this side's fields are non-null and equal to the other side's; a null
         * field on this side makes the result false, even against another null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PriceWrapBean)) return false;
            PriceWrapBean that = (PriceWrapBean) o;
            return (groupPriceBean != null && groupPriceBean.equals(that.groupPriceBean)) &&
                    (priceArrBeans != null && priceArrBeans.equals(that.priceArrBeans));
        }

        /**
         * Uses the same two fields as equals, so wrappers that compare equal also share a hash
         * code.
         */
        @Override
        public int hashCode() {
            return Objects.hash(groupPriceBean, priceArrBeans);
        }
    }

    public int getSkuPriceType() {
        return skuPriceType;
    }

    public SkusBean getSku() {
        return sku;
    }

    public void setSku(SkusBean sku) {
        this.sku = sku;
    }

    public void setSkuPriceType(int skuPriceType) {
        this.skuPriceType = skuPriceType;
    }

    private int skuPriceType;

    public String getMiniapp_path_mine() {
        return miniapp_path_mine;
    }

    public void setMiniapp_path_mine(String miniapp_path_mine) {
        this.miniapp_path_mine = miniapp_path_mine;
    }

    public boolean isShowAddCart() {
        return showAddCart;
    }

    public void setShowAddCart(boolean showAddCart) {
        this.showAddCart = showAddCart;
    }

    public String getShare_shop_id() {
        return share_shop_id;
    }

    public void setShare_shop_id(String share_shop_id) {
        this.share_shop_id = share_shop_id;
    }

    public String getShare_goods_id() {
        return share_goods_id;
    }

    public void setShare_goods_id(String share_goods_id) {
        this.share_goods_id = share_goods_id;
    }

    public String getHref_title() {
        return href_title;
    }

    public void setHref_title(String href_title) {
        this.href_title = href_title;
    }

    public String getHref() {
        return href;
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

    public List<Long> getPersonalTagIds() {
        return personalTagIds;
    }

    public void setPersonalTagIds(List<Long> personalTagIds) {
        this.personalTagIds = personalTagIds;
    }

    public GoodsListBean getGoodsListBean1() {
        return goodsListBean1;
    }

    public void setGoodsListBean1(GoodsListBean goodsListBean1) {
        this.goodsListBean1 = goodsListBean1;
    }

    public GoodsListBean getGoodsListBean2() {
        return goodsListBean2;
    }

    public void setGoodsListBean2(GoodsListBean goodsListBean2) {
        this.goodsListBean2 = goodsListBean2;
    }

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

    public Object getWatermark() {
        return watermark;
    }

    public void setWatermark(Object watermark) {
        this.watermark = watermark;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isMiniapp_share() {
        return miniapp_share;
    }

    public void setMiniapp_share(boolean miniapp_share) {
        this.miniapp_share = miniapp_share;
    }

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


    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    public String getShop_minicode() {
        return shop_minicode;
    }

    public String getOld_time() {
        return old_time;
    }

    public void setOld_time(String old_time) {
        this.old_time = old_time;
    }

    public void setShop_minicode(String shop_minicode) {
        this.shop_minicode = shop_minicode;
    }


    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }


    public String getMark_code() {
        return mark_code;
    }

    public void setMark_code(String mark_code) {
        this.mark_code = mark_code;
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }


    public String getMiniapp_name() {
        return miniapp_name;
    }

    public void setMiniapp_name(String miniapp_name) {
        this.miniapp_name = miniapp_name;
    }

    public int getPersonal() {
        return personal;
    }

    /**
     * Stores the argument in personal, which showOneKeyTuanIcon requires to be 0 before it shows
     * the icon.
     */
    public void setPersonal(int bang) {
        this.personal = bang;
    }


    /**
     * Read by getItemType: 1 maps to video, 2 to text, 3 to link, and 4 to video only with exactly
     * one image.
     */
    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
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

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int top) {
        isTop = top;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public void setMiniCode(String miniCode) {
        this.miniCode = miniCode;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Returns the live list that loadImags fills, not a copy, so callers that change it change
     * this entry's state.
     */
    public List<Bitmap> getBms() {
        return bms;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * Typed as List<?> so callers read elements as Object, although setSubimgsSrc and setSubimgs
     * store List<String>.
     */
    public List<?> getSubimgsSrc() {
        return subimgsSrc;
    }

    public List<?> getSubimgs() {
        return subimgs;
    }

    public List<String> getImgsSrc() {
        return imgsSrc;
    }

    public void setImgsSrc(List<String> imgsSrc) {
        this.imgsSrc = imgsSrc;
    }

    public List<String> getSearchImages() {
        return searchImages;
    }

    public void setSearchImages(List<String> searchImages) {
        this.searchImages = searchImages;
    }

    public List<String> getSearchImgs() {
        return searchImgs;
    }

    public void setSearchImgs(List<String> searchImgs) {
        this.searchImgs = searchImgs;
    }

    public List<String> getSearchImgsSrc() {
        return searchImgsSrc;
    }

    public void setSearchImgsSrc(List<String> searchImgsSrc) {
        this.searchImgsSrc = searchImgsSrc;
    }

    public List<GoodsSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<GoodsSource> sourceList) {
        this.sourceList = sourceList;
    }

    public List<MaterialBean> getMaterialShareTimeList() {
        return materialShareTimeList;
    }

    public void setMaterialShareTimeList(List<MaterialBean> materialShareTimeList) {
        this.materialShareTimeList = materialShareTimeList;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }


    public List<PriceArrBean> getPriceArr() {
        return priceArr;
    }

    public void setPriceArr(List<PriceArrBean> priceArr) {
        this.priceArr = priceArr;
    }

    public List<FormatsBean> getFormats() {
        return formats;
    }

    public void setFormats(List<FormatsBean> formats) {
        this.formats = formats;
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

    public List<RemarkBean> getRemarkBeans() {
        return remarkBeans;
    }

    public void setRemarkBeans(List<RemarkBean> remarkBeans) {
        this.remarkBeans = remarkBeans;
    }

    /**
     * Only TYPE_LEVEL_0_TYPE_SEARCH and TYPE_LEVEL_0_TYPE_SINGLE set here change what getItemType
     * returns; other values are ignored there.
     */
    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    /**
     * Checks a forced type first, then themeType, then falls back to image. With mItemType 0,
     * themeType 4 and imgs ["a"], the result is TYPE_LEVEL_0_TYPE_VIDEO (1); with two images it is
     * TYPE_LEVEL_0_TYPE_IMAGE (0).
     */
    @Override
    public int getItemType() {
        if (mItemType == TYPE_LEVEL_0_TYPE_SEARCH || mItemType == TYPE_LEVEL_0_TYPE_SINGLE) {
            return mItemType;
        }
        if (themeType == 1) {
            return TYPE_LEVEL_0_TYPE_VIDEO;
        }
        if (themeType == 2) {
            return TYPE_LEVEL_0_TYPE_TEXT;
        }
        if (themeType == 3) {
            return TYPE_LEVEL_0_TYPE_LINK;
        }
        // A theme-4 entry becomes a video row only when imgs is non-null and holds exactly one
        // entry; otherwise it drops to the image row below.
        if (themeType == 4 && getImgs() != null && getImgs().size() == 1) {
            return TYPE_LEVEL_0_TYPE_VIDEO;
        }
        return TYPE_LEVEL_0_TYPE_IMAGE;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public void setSkus(List<SkusBean> skus) {
        this.skus = skus;
    }

    public HashMap<String, HashMap<Integer, String>> getSkuPriceMap() {
        return skuPriceMap;
    }

    public void setSkuPriceMap(HashMap<String, HashMap<Integer, String>> skuPriceMap) {
        this.skuPriceMap = skuPriceMap;
    }

    public void setVipCardPriceInfoList(List<VipCardPriceBean> vipCardPriceInfoList) {
        this.vipCardPriceInfoList = vipCardPriceInfoList;
    }

    public List<VipCardPriceBean> getVipCardPriceInfoList() {
        return vipCardPriceInfoList;
    }

    /**
     * Second source for getMainPrice and getMainPriceWithoutW, used only when optimaPrice is
     * empty.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    private long time_stamp;
    /**
     * personal and themeType start at 0, so without server data showOneKeyTuanIcon's personal
     * check passes and getItemType returns the image type.
     */
    private int personal = 0;
    private int themeType = 0;
    private String shop_name;
    private String miniapp_path;
    private String shop_id;
    private int isTop = 0;
    private int pushFlag;
    private int pushStatus;

    private int commodityType;
    private int quickEditFlag;
    private int replayStatus;
    private long replayStartTime;//回放开始时间
    private long replayEndTime;//回放结束时间
    private int itemOrder;//商品排序
    private Integer videoActionIsAuto;
    private boolean negativeStock;//是否可以编辑负库存标识
    private long digital_watermark;//是否已有数字水印

    public long getDigital_watermark() {
        return digital_watermark;
    }

    public void setDigital_watermark(long digital_watermark) {
        this.digital_watermark = digital_watermark;
    }

    public List<Integer> getAddedWatermarks() {
        return addedWatermarks;
    }

    public void setAddedWatermarks(List<Integer> addedWatermarks) {
        this.addedWatermarks = addedWatermarks;
    }

    private List<Integer> addedWatermarks;

    public String getVideoThumbImg() {
        return videoThumbImg;
    }

    public void setVideoThumbImg(String videoThumbImg) {
        this.videoThumbImg = videoThumbImg;
    }

    public int getGoodsType() {
        return mGoodsType;
    }

    public void setGoodsType(int goodsType) {
        mGoodsType = goodsType;
    }

    public void setOriUrl(String oriUrl) {
        mOriUrl = oriUrl;
    }

    public String getOriUrl() {
        return mOriUrl;
    }

    /**
     * The state is only stored; no method here reads mWatermarkStates except toString.
     */
    public void setWatermarkStates(int states) {
        mWatermarkStates = states;
    }

    public boolean isShopQR() {
        return isShopQR;
    }

    public void setShopQR(boolean shopQR) {
        isShopQR = shopQR;
    }

    public void setPreviewType(int value) {
        this.previewType = value;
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

    public DistributionConfigBean getDistributionConfig() {
        return distributionConfig;
    }

    public void setDistributionConfig(DistributionConfigBean distributionConfig) {
        this.distributionConfig = distributionConfig;
    }

    public List<DistributionRebateAmountBean> getDistributionRebateAmounts() {
        return distributionRebateAmounts;
    }

    public void setDistributionRebateAmounts(List<DistributionRebateAmountBean> distributionRebateAmounts) {
        this.distributionRebateAmounts = distributionRebateAmounts;
    }

    public void setDistributionRebateRatios(List<Object> distributionRebateRatios) {
        this.distributionRebateRatios = distributionRebateRatios;
    }


    private boolean mShowShareBtnPopTip;

    public void setShowShareBtnPopTip(boolean showShareBtnPopTip) {
        mShowShareBtnPopTip = showShareBtnPopTip;
    }

    public boolean getShowShareBtnPopTip() {
        return mShowShareBtnPopTip;
    }


    public boolean isNegativeStock() {
        return negativeStock;
    }

    public void setNegativeStock(boolean negativeStock) {
        this.negativeStock = negativeStock;
    }

    /**
     * Checks the argument, not this instance: true only for a non-null bean with non-null imgs,
     * image row type, an empty title and exactly one imgsSrc entry. For example, a bean with
     * themeType 0, title "" and one source image gives true.
     */
    public boolean isSingleItem(GoodsListBean bean) {
        if (null != bean
                && null != bean.getImgs()
                && bean.getItemType() == GoodsListBean.TYPE_LEVEL_0_TYPE_IMAGE
                && TextUtils.isEmpty(bean.getTitle()) && bean.getImgsSrc().size() == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Gives the copy its own SKU, nested goods, image lists, SKU list, origin, price list,
     * formats, colors, notes and tags. Every other reference, including bms, imageBase64s,
     * remarkBeans, extraInfos, sourceList and the price maps, stays shared with the original.
     */
    @Override
    public GoodsListBean clone() {
        GoodsListBean bean;
        try {
            // Object.clone copies every field by reference, inherited AbstractExpandableItem
            // fields included; the steps below then replace selected references with copies.
            bean = (GoodsListBean) super.clone();
            if (null != bean.getSku()) {
                bean.setSku((SkusBean) bean.getSku().clone());
            }
            if (null != bean.getGoodsListBean1()) {
                // Recursive clone, so each nested goods entry gets the same partial deep copy as
                // this one.
                bean.setGoodsListBean1(bean.getGoodsListBean1().clone());
            }
            if (null != bean.getGoodsListBean2()) {
                bean.setGoodsListBean2(bean.getGoodsListBean2().clone());
            }
            if (null != bean.getImgs()) {
                // Strings are immutable, so a new list holding the same strings separates the
                // copy's image lists from the original's.
                bean.setImgs(new ArrayList<String>(bean.getImgs()));
            }
            if (null != bean.getImgsSrc()) {
                bean.setImgsSrc(new ArrayList<String>(bean.getImgsSrc()));
            }

            // Each element is cloned into a new list, so changing a SKU on the copy does not reach
            // the original's SKUs.
            if (null != bean.getSkus()) {
                List<SkusBean> skusBeans = new ArrayList<>();
                for (int i = 0; i < bean.getSkus().size(); i++) {
                    skusBeans.add((SkusBean) bean.getSkus().get(i).clone());
                }
                bean.setSkus(skusBeans);
            }

            // FromBean.clone also copies its sources list element by element.
            if (null != bean.getFrom()) {
                bean.setFrom((FromBean) bean.getFrom().clone());
            }

            if (null != bean.getPriceArr()) {
                List<PriceArrBean> priceArrBeans = new ArrayList<>();
                for (int i = 0; i < bean.getPriceArr().size(); i++) {
                    priceArrBeans.add((PriceArrBean) bean.getPriceArr().get(i).clone());
                }
                bean.setPriceArr(priceArrBeans);
            }

            if (null != bean.getFormats()) {
                List<FormatsBean> formatsBeans = new ArrayList<>();
                for (int i = 0; i < bean.getFormats().size(); i++) {
                    formatsBeans.add((FormatsBean) bean.getFormats().get(i).clone());
                }
                bean.setFormats(formatsBeans);
            }

            if (null != bean.getColors()) {
                List<FormatsBean> formatsBeans = new ArrayList<>();
                for (int i = 0; i < bean.getColors().size(); i++) {
                    formatsBeans.add((FormatsBean) bean.getColors().get(i).clone());
                }
                bean.setColors(formatsBeans);
            }

            if (null != bean.getNoteArr()) {
                List<NoteArrBean> noteArrBeans = new ArrayList<>();
                for (int i = 0; i < bean.getNoteArr().size(); i++) {
                    noteArrBeans.add((NoteArrBean) bean.getNoteArr().get(i).clone());
                }
                bean.setNoteArr(noteArrBeans);
            }

            if (null != bean.getTags()) {
                List<TagsBean> tagsBeans = new ArrayList<>();
                for (int i = 0; i < bean.getTags().size(); i++) {
                    tagsBeans.add((TagsBean) bean.getTags().get(i).clone());
                }
                bean.setTags(tagsBeans);
            }

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    /**
     * A positive value here takes precedence in getSkuWeight over any SKU weight.
     */
    public double getCommodityWeight() {
        return commodityWeight;
    }

    public void setCommodityWeight(double commodityWeight) {
        this.commodityWeight = commodityWeight;
    }

    //商品重量
    private double commodityWeight;
    //拼团属性
    private GroupPriceBean commodityCampaign;

    public GroupPriceBean getCommodityCampaign() {
        return commodityCampaign;
    }

    public void setCommodityCampaign(GroupPriceBean commodityCampaign) {
        this.commodityCampaign = commodityCampaign;
    }

    public boolean isMyItemDistributionAgentMark() {
        return myItemDistributionAgentMark;
    }

    public void setMyItemDistributionAgentMark(boolean myItemDistributionAgentMark) {
        this.myItemDistributionAgentMark = myItemDistributionAgentMark;
    }

    public boolean isMyItemDistributionMark() {
        return myItemDistributionMark;
    }

    public void setMyItemDistributionMark(boolean myItemDistributionMark) {
        this.myItemDistributionMark = myItemDistributionMark;
    }

    /**
     * Joins a leading space, the label from getHelpSaleStr and the amount from getHelpPriceStr,
     * but returns "" when the amount part is empty, so a label never appears alone. The amount is
     * computed twice.
     */
    public String getPriceBmAmount(int isCommission, boolean isSetW) {
        String amount = " " + getHelpSaleStr() + getHelpPriceStr(isCommission, isSetW);
        return TextUtils.isEmpty(getHelpPriceStr(isCommission, isSetW)) ? "" : amount;
    }

    /**
     * Same rule as getPriceBmAmount without the leading space: an empty amount part gives "".
     */
    public String getPriceBmAmountNoSpace(int isCommission, boolean isSetW) {
        String amount = getHelpSaleStr() + getHelpPriceStr(isCommission, isSetW);
        return TextUtils.isEmpty(getHelpPriceStr(isCommission, isSetW)) ? "" : amount;
    }


    /**
     * isCommission is a price-type code, and -1 means no amount at all. The first rebate entry
     * whose priceType matches is formatted by getDistributionAmount; when that text is non-empty
     * it is split on "~", reformatted by StringUtil and prefixed with "¥".
     */
    public String getHelpPriceStr(int isCommission, boolean isSetW) {
        if (isCommission == -1) {
            return "";
        }
        String etAmount = "";
        // Stops at the first matching non-null entry; a null list or no match leaves the amount
        // empty, so the method returns "".
        if (getDistributionRebateAmounts() != null) {
            for (int i = 0; i < getDistributionRebateAmounts().size(); i++) {
                DistributionRebateAmountBean amountBean = getDistributionRebateAmounts().get(i);
                if (amountBean != null && amountBean.getPriceType() == isCommission) {
                    etAmount = getDistributionAmount(amountBean);
                    break;
                }
            }
        }

        String amount;
        if (TextUtils.isEmpty(etAmount)) {
            amount = etAmount;
        } else {
            // String.format renders the SpannableString through its toString, so the returned
            // value is plain text; isSetW picks splitGetW over splitSetScale for each side of the
            // range.
            amount = String.format("¥%s", StringUtil.splitGetRelativeSizeSpan(isSetW ? StringUtil.splitGetW(etAmount, "~") : StringUtil.splitSetScale(etAmount, "~"), "~"));
        }
        return amount;
    }


    /**
     * Chooses the label placed before the rebate amount. For the seller's own album with a config,
     * distributionType 1 gives "佣金" and anything else "默认加". Otherwise, an entry without the agent
     * mark gets "赚" or "加价赚" from the config type, or "" with no config. An agent-marked entry
     * keeps "赚".
     */
    public String getHelpSaleStr() {
        boolean isCommission = false;
        boolean isMyGoods = false;

        // Own-goods handling needs both a config and is_my_album; an own-album entry without a
        // config falls through to the agent-mark check below.
        if (getDistributionConfig() != null && isIs_my_album()) {
            isMyGoods = true;
            isCommission = getDistributionConfig().distributionType != null && getDistributionConfig().distributionType == 1;
        }
        String sale = "赚";
        if (isMyGoods) {
            sale = isCommission ? "佣金" : "默认加";
        } else if (!isDistributionAgentMark()) {
            if (getDistributionConfig() != null) {
                sale = getDistributionConfig().distributionType == 1 ? "赚" : "加价赚";
            } else {
                sale = "";
            }
        }
        return sale;
    }

    /**
     * Formats a rebate range with CommonUtils.format2f. When either bound is 0 the larger bound is
     * used alone; equal bounds give one value; otherwise "min~max". For example, min 3 and max 8
     * give format2f(3) + "~" + format2f(8), while min 0 and max 5 give format2f(5) alone.
     */
    private String getDistributionAmount(DistributionRebateAmountBean amountBean) {
        String amount = "";
        try {
            if (amountBean.getMaxAmount() == 0 || amountBean.getMiniAmount() == 0) {
                amount = CommonUtils.format2f(Math.max(amountBean.getMiniAmount(), amountBean.getMaxAmount()));
            } else {
                if (amountBean.getMaxAmount() == amountBean.getMiniAmount()) {
                    amount = CommonUtils.format2f(amountBean.getMiniAmount());
                } else {
                    amount = CommonUtils.format2f(amountBean.getMiniAmount()) + "~" + CommonUtils.format2f(amountBean.getMaxAmount());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Scans every inner map of skuPriceMap for entries keyed by priceType and returns the lowest
     * and highest price as one name or a "min~max" range. For example, values "12.5" and "9" give
     * getPriceName(9) + "~" + getPriceName(12.5). A null or empty map, or no match, returns "".
     */
    public String getSkuPriceName(int priceType) {
        double minValue = 0;
        double maxValue = 0;
        String tempPriceStr = "";
        if (skuPriceMap != null && skuPriceMap.size() > 0) {
            for (Map.Entry<String, HashMap<Integer, String>> entry : skuPriceMap.entrySet()) {
                for (Map.Entry<Integer, String> priceEntry : entry.getValue().entrySet()) {
                    // The Integer key is unboxed for this comparison, so keys compare by value
                    // rather than by identity.
                    if (priceEntry.getKey() == priceType) {
                        // While both bounds are still 0, the first matching price seeds them; the
                        // following min and max lines then leave them unchanged for that entry.
                        if (minValue == 0 && maxValue == 0) {
                            minValue = Double.parseDouble(priceEntry.getValue());
                            maxValue = Double.parseDouble(priceEntry.getValue());
                        }
                        minValue = Math.min(Double.parseDouble(priceEntry.getValue()), minValue);
                        maxValue = Math.max(Double.parseDouble(priceEntry.getValue()), maxValue);
                    }
                }
            }
        }
        // A zero bound returns "" rather than a range.
        if (minValue == 0 || maxValue == 0) return tempPriceStr;
        if (minValue == maxValue) {
            tempPriceStr = StringUtil.getPriceName(minValue);
        } else {
            tempPriceStr = StringUtil.getPriceName(minValue) + "~" + StringUtil.getPriceName(maxValue);
        }
        return tempPriceStr;
    }


    /**
     * Returns commodityWeight when positive; otherwise it spans the numeric SKU weights as one
     * value or "min~max". Any non-empty result gets the BizExt weight unit, or "kg" when bizExt is
     * null. For example, commodityWeight 0 with SKU weights "0.50", "1.2" and "" gives
     * "0.5~1.2kg".
     */
    public String getSkuWeight() {
        double min = 0;
        double max = 0;
        String weight = "";
        if (getCommodityWeight() > 0) {
            // Building from String.valueOf keeps the decimal text of the double, and
            // stripTrailingZeros with toPlainString turns 2.0 into "2" rather than "2.0" or an
            // exponent form.
            weight = new BigDecimal(String.valueOf(getCommodityWeight())).stripTrailingZeros().toPlainString();
        } else {
            //如果不存在, 取自sku 相关
            if (getSkus() != null && getSkus().size() > 0) {
                for (int i = 0; i < getSkus().size(); i++) {
                    // SKUs with an empty weight are skipped; a non-numeric weight makes
                    // Double.parseDouble throw out of this method.
                    if (!TextUtils.isEmpty(getSkus().get(i).getWeight())) {
                        double skuWeight = Double.parseDouble(getSkus().get(i).getWeight());
                        // A bound still at 0 is reseeded by the current weight before the
                        // comparisons below, so the first parsed weight starts both bounds.
                        if (min == 0) {
                            min = skuWeight;
                        }

                        if (max == 0) {
                            max = skuWeight;
                        }


                        if (min > skuWeight) {
                            min = skuWeight;
                        }

                        if (max < skuWeight) {
                            max = skuWeight;
                        }
                    }
                }

                // With min below max the result is a range; equal positive bounds give one value,
                // and bounds left at 0 leave weight empty so no unit is added.
                if (min < max) {
                    BigDecimal minDecimal = new BigDecimal(String.valueOf(min));
                    BigDecimal maxDecimal = new BigDecimal(String.valueOf(max));
                    weight = minDecimal.stripTrailingZeros().toPlainString() + "~" + maxDecimal.stripTrailingZeros().toPlainString();
                } else {
                    if (min == max && min > 0) {
                        BigDecimal minDecimal = new BigDecimal(String.valueOf(min));
                        weight = minDecimal.stripTrailingZeros().toPlainString();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(weight)) {
            weight = String.format("%s%s", weight, (getBizExt() != null ? getBizExt().getWeightUnit() : "kg"));
        }

        return weight;
    }

    /**
     * Builds a label plus " ¥" and the PRICE_TYPE_PY rebate amount, or "" when no such amount
     * exists. The label follows the same rules as getHelpSaleStr, except that an entry with no
     * config and no agent mark gets no label, so the result starts with " ¥".
     */
    public String getGroupDistributionTag(boolean isSetW) {
        boolean isCommission = false;
        boolean isMyGoods = false;
        if (getDistributionConfig() != null && isIs_my_album()) {
            isMyGoods = true;
            isCommission = getDistributionConfig().distributionType != null && getDistributionConfig().distributionType == 1;
        }
        String distributionTag = "";
        List<DistributionRebateAmountBean> distributionRebateAmounts = getDistributionRebateAmounts();
        if (distributionRebateAmounts != null) {
            String amount = "";
            // There is no break, so when several entries carry PRICE_TYPE_PY the last one wins,
            // unlike getHelpPriceStr, which takes the first match.
            for (int i = 0; i < distributionRebateAmounts.size(); i++) {
                DistributionRebateAmountBean amountBean = distributionRebateAmounts.get(i);
                if (amountBean.getPriceType() == GoodsListBean.PRICE_TYPE_PY) { //团批价
                    amount = getDistributionAmount(amountBean);
                }
            }
            if (!TextUtils.isEmpty(amount)) {
                String sale = "";
                if (isMyGoods) {
                    sale = isCommission ? "佣金" : "默认加";
                    distributionTag = sale;
                } else if (!isDistributionAgentMark()) {
                    if (getDistributionConfig() != null) {
                        sale = getDistributionConfig().distributionType == 1 ? "赚" : "加价赚";
                        distributionTag = sale;
                    }
                } else {
                    // Agent-marked entries that are not the seller's own always get "赚", whatever
                    // the config says.
                    distributionTag = "赚";
                }

                // Unlike getHelpPriceStr, the amount is reformatted with splitGetW or
                // splitSetScale but not wrapped in a relative-size span.
                distributionTag = distributionTag + " ¥" + (isSetW ? StringUtil.splitGetW(amount, "~") : StringUtil.splitSetScale(amount, "~"));
            }
        }
        return distributionTag;
    }

    /**
     * Takes optimaPrice first, then price, then itemNamePrice, splits the chosen text on "~" for
     * splitGetW and splitGetRelativeSizeSpan, and returns null when all three are empty.
     */
    public SpannableString getMainPrice() {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(optimaPrice)) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(optimaPrice, "~"), "~");
        } else if (!TextUtils.isEmpty(getPrice())) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(getPrice(), "~"), "~");
        } else if (!TextUtils.isEmpty(itemNamePrice)) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitGetW(itemNamePrice, "~"), "~");
        }
        return spannableString;
    }

    /**
     * Same precedence and null result as getMainPrice, but each side of the range goes through
     * splitSetScale instead of splitGetW.
     */
    public SpannableString getMainPriceWithoutW() {
        SpannableString spannableString = null;
        if (!TextUtils.isEmpty(optimaPrice)) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitSetScale(optimaPrice, "~"), "~");
        } else if (!TextUtils.isEmpty(getPrice())) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitSetScale(getPrice(), "~"), "~");
        } else if (!TextUtils.isEmpty(itemNamePrice)) {
            spannableString = StringUtil.splitGetRelativeSizeSpan(StringUtil.splitSetScale(itemNamePrice, "~"), "~");
        }
        return spannableString;
    }

    public boolean isSecKillCountDown() {
        return isSecKillCountDown;
    }

    public void setSecKillCountDown(boolean secKillCountDown) {
        isSecKillCountDown = secKillCountDown;
    }

    public boolean isOnLongClickFlag() {
        return isOnLongClickFlag;
    }

    /**
     * Sets only isOnLongClickFlag, which isOnLongClickFlag() reads back.
     */
    public void setOnLongClickAndShareBtnText(boolean onLongClick) {
        isOnLongClickFlag = onLongClick;
    }


    private boolean unFoldStock;

    public boolean isUnFoldStock() {
        return unFoldStock;
    }

    public void setUnFoldStock(boolean unFoldStock) {
        this.unFoldStock = unFoldStock;
    }

    public boolean isShowSearchPicLay() {
        return isShowSearchPicLay;
    }

    public void setShowSearchPicLay(boolean showSearchPicLay) {
        isShowSearchPicLay = showSearchPicLay;
    }

    public boolean isFromSearch() {
        return isFromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    //是否显示图片一键团标
    public boolean showOneKeyTuanIcon() {
        // True when there is media (a non-empty imgs list or a non-empty videoURL), personal is 0
        // and the row type is not link. For example, themeType 3 with images still gives false,
        // since getItemType returns the link type.
        boolean noVpImg = (imgs != null && !imgs.isEmpty()) || !TextUtils.isEmpty(videoURL);
        return noVpImg && personal == 0
                && getItemType() != GoodsListBean.TYPE_LEVEL_0_TYPE_LINK;
    }


    /**
     * Only goods_id takes part, and two entries with null ids compare equal through
     * Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoodsListBean)) return false;
        GoodsListBean that = (GoodsListBean) o;
        return Objects.equals(getGoods_id(), that.getGoods_id());
    }

    /**
     * Hashes the same single field that equals compares, keeping the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getGoods_id());
    }

    private List<Long> personalTagIds;

    /**
     * Needs at least two sources; null, empty or single-entry lists give false.
     */
    public boolean hasSource() {
        return sourceList != null && sourceList.size() > 1;
    }

    /**
     * Lists most fields, nested goods entries and the bitmap list included, each through its own
     * toString.
     */
    @Override
    public String toString() {
        return "GoodsListBean{" +
                "bottomLayWidth=" + bottomLayWidth +
                ", isClickNotShowToday=" + isClickNotShowToday +
                ", singleImageWidth=" + singleImageWidth +
                ", singleImageHeight=" + singleImageHeight +
                ", isPrecise=" + isPrecise +
                ", isStar=" + isStar +
                ", forwardTime='" + forwardTime + '\'' +
                ", isFavourite=" + isFavourite +
                ", itemNamePrice='" + itemNamePrice + '\'' +
                ", optimaActivityPriceType=" + optimaActivityPriceType +
                ", optimaPriceType=" + optimaPriceType +
                ", optimaPrice='" + optimaPrice + '\'' +
                ", showEditButton=" + showEditButton +
                ", isShieldToday=" + isShieldToday +
                ", todayNotShowFlag=" + todayNotShowFlag +
                ", isTitleEx=" + isTitleEx +
                ", avatarFrame='" + avatarFrame + '\'' +
                ", sku=" + sku +
                ", skus=" + skus +
                ", skuPriceMap=" + skuPriceMap +
                ", skuPriceMapStr=" + skuPriceMapStr +
                ", vipCardPriceInfoList=" + vipCardPriceInfoList +
                ", from=" + from +
                ", priceArr=" + priceArr +
                ", formats=" + formats +
                ", colors=" + colors +
                ", noteArr=" + noteArr +
                ", tags=" + tags +
                ", remarkBeans=" + remarkBeans +
                ", cacheBase64Image='" + cacheBase64Image + '\'' +
                ", position=" + position +
                ", share_time='" + share_time + '\'' +
                ", old_share_time='" + old_share_time + '\'' +
                ", is_added=" + is_added +
                ", link='" + link + '\'' +
                ", title='" + title + '\'' +
                ", href='" + href + '\'' +
                ", miniapp_share=" + miniapp_share +
                ", price='" + price + '\'' +
                ", videoURL='" + videoURL + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", is_my_album=" + is_my_album +
                ", showAddCart=" + showAddCart +
                ", showCart=" + showCart +
                ", href_title='" + href_title + '\'' +
                ", share_shop_id='" + share_shop_id + '\'' +
                ", share_goods_id='" + share_goods_id + '\'' +
                ", skuPriceType=" + skuPriceType +
                ", isShowStock=" + isShowStock +
                ", isDisplayStock=" + isDisplayStock +
                ", showGoodsProps=" + showGoodsProps +
                ", totalStock=" + totalStock +
                ", salesVolume='" + salesVolume + '\'' +
                ", pushStatus=" + pushStatus +
                ", pushFlag=" + pushFlag +
                ", commodityType=" + commodityType +
                ", quickEditFlag=" + quickEditFlag +
                ", replayStatus=" + replayStatus +
                ", replayStartTime=" + replayStartTime +
                ", replayEndTime=" + replayEndTime +
                ", itemOrder=" + itemOrder +
                ", videoActionIsAuto=" + videoActionIsAuto +
                ", negativeStock=" + negativeStock +
                ", digital_watermark=" + digital_watermark +
                ", addedWatermarks=" + addedWatermarks +
                ", videoThumbImg='" + videoThumbImg + '\'' +
                ", mItemType=" + mItemType +
                ", mGoodsType=" + mGoodsType +
                ", mOriUrl='" + mOriUrl + '\'' +
                ", mWatermarkStates=" + mWatermarkStates +
                ", miniapp_path_mine='" + miniapp_path_mine + '\'' +
                ", user_icon='" + user_icon + '\'' +
                ", shop_minicode='" + shop_minicode + '\'' +
                ", goodsNum='" + goodsNum + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", normal=" + normal +
                ", mark_code='" + mark_code + '\'' +
                ", time_stamp=" + time_stamp +
                ", is_vip=" + is_vip +
                ", goods_id='" + goods_id + '\'' +
                ", goodsListBean1=" + goodsListBean1 +
                ", goodsListBean2=" + goodsListBean2 +
                ", personalTagIds=" + personalTagIds +
                ", selfGoodsId='" + selfGoodsId + '\'' +
                ", selfShopId='" + selfShopId + '\'' +
                ", liveId='" + liveId + '\'' +
                ", miniapp_name='" + miniapp_name + '\'' +
                ", personal=" + personal +
                ", themeType=" + themeType +
                ", shop_name='" + shop_name + '\'' +
                ", miniapp_path='" + miniapp_path + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", isTop=" + isTop +
                ", time='" + time + '\'' +
                ", old_time='" + old_time + '\'' +
                ", miniCode='" + miniCode + '\'' +
                ", imageBase64s=" + imageBase64s +
                ", bms=" + bms +
                ", imgs=" + imgs +
                ", subimgsSrc=" + subimgsSrc +
                ", subimgs=" + subimgs +
                ", imgsSrc=" + imgsSrc +
                ", searchImages=" + searchImages +
                ", searchImgs=" + searchImgs +
                ", searchImgsSrc=" + searchImgsSrc +
                ", sourceList=" + sourceList +
                ", materialShareTimeList=" + materialShareTimeList +
                ", materialId='" + materialId + '\'' +
                ", watermark=" + watermark +
                ", isShopQR=" + isShopQR +
                ", commodityWeight=" + commodityWeight +
                ", commodityCampaign=" + commodityCampaign +
                ", postageTemplate=" + postageTemplate +
                ", searchBy='" + searchBy + '\'' +
                ", buy_type='" + buy_type + '\'' +
                ", openPayment=" + openPayment +
                ", status=" + status +
                ", distributionConfig=" + distributionConfig +
                ", distributionRebateAmounts=" + distributionRebateAmounts +
                ", myItemDistributionMark=" + myItemDistributionMark +
                ", myItemDistributionAgentMark=" + myItemDistributionAgentMark +
                ", distributionAgentMark=" + distributionAgentMark +
                ", previewMediaChannel=" + previewMediaChannel +
                ", newMarketingActivity=" + newMarketingActivity +
                ", isShowAttribute=" + isShowAttribute +
                ", ivShowNaHuoPrice=" + ivShowNaHuoPrice +
                ", ivShowGoodsFrom=" + ivShowGoodsFrom +
                ", priceActivity=" + priceActivity +
                ", skuPriceActivityMap=" + skuPriceActivityMap +
                ", isSecKillCountDown=" + isSecKillCountDown +
                ", subcribed=" + subcribed +
                ", isOnLongClickFlag=" + isOnLongClickFlag +
                ", mShowShareBtnPopTip=" + mShowShareBtnPopTip +
                ", isShowSourceList=" + isShowSourceList +
                ", unFoldStock=" + unFoldStock +
                ", isShowSearchPicLay=" + isShowSearchPicLay +
                ", isFromSearch=" + isFromSearch +
                ", isSelected=" + isSelected +
                ", recordDuration=" + recordDuration +
                ", bizExt=" + bizExt +
                ", formPrivateDialog=" + formPrivateDialog +
                ", previewType=" + previewType +
                ", extraInfos=" + extraInfos +
                '}';
    }

    /**
     * A tag with numeric id and name; getItemType returns 3, the same view type PriceArrBean
     * reports.
     */
    public static class TagsBean implements MultiItemEntity, Serializable, Cloneable {
        private int tagId;
        private String tagName;

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Both id and name must match, and a null name on this side makes the result false even
         * against another null name.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TagsBean)) return false;
            TagsBean tagsBean = (TagsBean) o;
            return getTagId() == tagsBean.getTagId() && getTagName() != null && getTagName().equals(tagsBean.getTagName());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getTagId(), getTagName());
        }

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

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * A note with id, text, permission level and tag id list; getItemType reports view type 2.
     */
    public static class NoteArrBean implements MultiItemEntity, Serializable, Cloneable {
        private String id;
        private String value;
        private int permission;
        private List<Long> tagIds;

        /**
         * Shallow copy: the clone shares the tagIds list with the original note.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Needs equal permission and non-null, equal id, value and tagIds on this side; any null
         * among them makes the result false.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || !(o instanceof NoteArrBean)) return false;
            NoteArrBean that = (NoteArrBean) o;
            return getPermission() == that.getPermission() && getId() != null && getId().equals(that.getId()) && getValue() != null && getValue().equals(that.getValue()) &&
                    getTagIds() != null && getTagIds().equals(that.getTagIds());
        }

        @Override
        public int hashCode() {
            return Objects.hash(getPermission(), getId(), getValue(), getTagIds());
        }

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
     * A price entry that reuses GoodsRemarkPriceBean, exposes clone publicly for
     * GoodsListBean.clone, and reports view type 3.
     */
    public static class PriceArrBean extends GoodsRemarkPriceBean implements Cloneable {
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    /**
     * Where an entry came from: parent item, album, link, label and this shop's ids, plus a list
     * of source tags.
     */
    public static class FromBean implements Serializable, Cloneable {
        private String parent_item_id;
        private String parent_album_name;
        private String link;
        private String parent_album_id;
        //        来源标签
        private String label;

        private String me_shop_id;

        private String me_goods_id;
        private List<SourcesBean> sources;

        /**
         * Copies the sources list element by element so the clone owns its tags; the string fields
         * are shared, which immutability keeps harmless. On any failure it prints the trace and
         * returns this same instance.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            try {
                FromBean bean = (FromBean) super.clone();
                if (null != bean.sources) {
                    List<SourcesBean> sourcesBeans = new ArrayList<>();
                    for (int i = 0; i < bean.sources.size(); i++) {
                        sourcesBeans.add((SourcesBean) bean.sources.get(i).clone());
                    }
                    bean.sources = sourcesBeans;
                }
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
                return this;
            }

        }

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

        /**
         * A tag inside an origin record; a shallow clone suffices because it holds only an int and
         * a string.
         */
        public static class SourcesBean implements Serializable, Cloneable {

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

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }
    }

    /**
     * Marketing data for one commodity: coupon activities plus two lists of marketing activities.
     * It declares Cloneable but does not override clone, and GoodsListBean.clone leaves the copy
     * sharing this object.
     */
    public static class Active implements Serializable, Cloneable{

        private String commodityId;
        private List<Coupon> couponActivities;
        private List<Marketing> marketingActivities;
        private List<Marketing> marketingActivityDetailForCommodities;

        public String getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public List<Coupon> getCouponActivities() {
            return couponActivities;
        }

        public void setCouponActivities(List<Coupon> couponActivities) {
            this.couponActivities = couponActivities;
        }

        public List<Marketing> getMarketingActivities() {
            return marketingActivities;
        }

        public void setMarketingActivities(List<Marketing> marketingActivities) {
            this.marketingActivities = marketingActivities;
        }

        public List<Marketing> getMarketingActivityDetailForCommodities() {
            return marketingActivityDetailForCommodities;
        }

        public void setMarketingActivityDetailForCommodities(List<Marketing> marketingActivityDetailForCommodities) {
            this.marketingActivityDetailForCommodities = marketingActivityDetailForCommodities;
        }
    }

    /**
     * One marketing activity with its time window as strings and a list of rules; all fields are
     * plain holders.
     */
    public static class Marketing implements Serializable, Cloneable{

        private String albumId;
        private String marketingActivityId;
        private String title;
        private String marketingActivityType;
        private String marketScope;
        private String preferentialMethod;
        private String startTime;
        private String endTime;
        private List<Rules> rules;

        public String getAlbumId() {
            return albumId;
        }

        public void setAlbumId(String albumId) {
            this.albumId = albumId;
        }

        public String getMarketingActivityId() {
            return marketingActivityId;
        }

        public void setMarketingActivityId(String marketingActivityId) {
            this.marketingActivityId = marketingActivityId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMarketingActivityType() {
            return marketingActivityType;
        }

        public void setMarketingActivityType(String marketingActivityType) {
            this.marketingActivityType = marketingActivityType;
        }

        public String getMarketScope() {
            return marketScope;
        }

        public void setMarketScope(String marketScope) {
            this.marketScope = marketScope;
        }

        public String getPreferentialMethod() {
            return preferentialMethod;
        }

        public void setPreferentialMethod(String preferentialMethod) {
            this.preferentialMethod = preferentialMethod;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public List<Rules> getRules() {
            return rules;
        }

        public void setRules(List<Rules> rules) {
            this.rules = rules;
        }

        public Marketing() {
        }

        /**
         * Sets only the title and leaves every other field null.
         */
        public Marketing(String title) {
            this.title = title;
        }
    }

    /**
     * One coupon activity; every value, including status and receive flag, is stored as a string.
     */
    public static class Coupon implements Serializable, Cloneable{

        private String shippingTypeEnum;
        private String couponActivityId;
        private String couponType;
        private String scopeOfActivities;
        private String startTime;
        private String endTime;
        private String keyFull;
        private String value;
        private String status;
        private String receiveFlag;
        private String ruleName;

        public Coupon() {
        }

        /**
         * Sets only the rule name and leaves every other field null.
         */
        public Coupon(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getCouponActivityId() {
            return couponActivityId;
        }

        public void setCouponActivityId(String couponActivityId) {
            this.couponActivityId = couponActivityId;
        }

        public String getCouponType() {
            return couponType;
        }

        public void setCouponType(String couponType) {
            this.couponType = couponType;
        }

        public String getScopeOfActivities() {
            return scopeOfActivities;
        }

        public void setScopeOfActivities(String scopeOfActivities) {
            this.scopeOfActivities = scopeOfActivities;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getKeyFull() {
            return keyFull;
        }

        public void setKeyFull(String keyFull) {
            this.keyFull = keyFull;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReceiveFlag() {
            return receiveFlag;
        }

        public void setReceiveFlag(String receiveFlag) {
            this.receiveFlag = receiveFlag;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getShippingTypeEnum() {
            return shippingTypeEnum;
        }

        public void setShippingTypeEnum(String shippingTypeEnum) {
            this.shippingTypeEnum = shippingTypeEnum;
        }
    }

    /**
     * One rule of a marketing activity, with threshold, value, type and name kept as strings.
     */
    public static class Rules implements Serializable, Cloneable{

        private String keyFull;
        private String value;
        private String ruleType;
        private String ruleName;
        private String marketingActivityRuleId;

        public String getKeyFull() {
            return keyFull;
        }

        public void setKeyFull(String keyFull) {
            this.keyFull = keyFull;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getRuleType() {
            return ruleType;
        }

        public void setRuleType(String ruleType) {
            this.ruleType = ruleType;
        }

        public String getRuleName() {
            return ruleName;
        }

        public void setRuleName(String ruleName) {
            this.ruleName = ruleName;
        }

        public String getMarketingActivityRuleId() {
            return marketingActivityRuleId;
        }

        public void setMarketingActivityRuleId(String marketingActivityRuleId) {
            this.marketingActivityRuleId = marketingActivityRuleId;
        }
    }
}
