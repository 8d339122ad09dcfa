/*
 * Holds the full state of one share action: text, images, video, per-source material, goods
 * settings such as SKUs, remark prices, watermarks, postage and distribution, and counters used
 * while saving media. Callers read and write the public fields directly, and the helper methods
 * derive answers from them, such as whether the album belongs to the signed-in shop (through the
 * IUserService from Shadow) and whether the sources carry media or text. hasMediaOrText() writes
 * the sourceListHas* flags and sourceListImages, so those fields are current only after it runs.
 * equals compares a chosen subset of fields, matching list items by id or type. Copies come either
 * from a full serialization round trip in clone(ShareData) or from cloneBean(), which copies only
 * six lists element by element.
 */
package com.draterex.dragon.share;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.bean.DistributionRebateAmountBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.ExpressTypeBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PostageBean;
import com.draterex.dragon.goods_config.PostageTemplateBean;
import com.draterex.dragon.userProvider.PrivacyBean;
import com.draterex.dragon.utils.GsonUtils;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.wgcommon.WgApp;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import jni.AddWaterBean;

/**
 * Implements Serializable, so every object reachable from a non-transient field must itself be
 * serializable for clone(ShareData) to succeed.
 */
public class ShareData implements Serializable, Cloneable {
    /**
     * Values for shareMiniAppLinkType, which starts at SHARE_MINI_APP_LINK_GOODS.
     */
    public static final int SHARE_MINI_APP_LINK_GOODS = 1;
    public static final int SHARE_MINI_APP_LINK_HOME_PAGE = 2;
    public static final int SHARE_MINI_APP_LINK_TAG_PAGE = 3;
    public static final int SHARE_MINI_APP_LINK_GROUP_PAGE = 4;
    public static final int SHARE_MINI_APP_LINK_TIME_PAGE = 5;

    public static final int GET_SUCCESS = 1;
    public static final int GET_CANCEL = 2;
    public static final int GET_FAIL = 3;
    public long downloadStartTime;
    public int downloadTotalNum;
    public int downloadErrorImgNum;


    /**
     * Source-retention marker for the SHARE_MINI_APP_LINK_* values; it has no members and the
     * compiler discards it, so it performs no check at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHARE_MINI_APP_LINK {

    }

    /**
     * Synchronized wrappers make each single call hold the wrapper's lock, but iterating over
     * either collection still needs a synchronized block on the collection itself.
     */
    public List<String> batchMediaUri = Collections.synchronizedList(new ArrayList<String>());
    public Map<String, String> batchMediaUrl = Collections.synchronizedMap(new HashMap<>());
    /**
     * Reads and increments on this counter are atomic without any external lock.
     */
    public AtomicInteger wxIndex = new AtomicInteger(0);
    public boolean isBatchShare;//批量分享
    public boolean isHandle = false;
    public boolean hasSave;//写入保存了
    public String groups;
    public String indsiteGoodsLink;


    /**
     * 保存是下载图片还是视频，1为图片，2为视频
     */
    public int downloadType;
    /**
     * 是否下载成功，1为图片，2为视频
     */
    public int downloadStatus = DOWNLOAD_STATUS_START;
    /**
     * Possible values of downloadStatus, which starts at DOWNLOAD_STATUS_START.
     */
    public static final int DOWNLOAD_STATUS_START = 0;
    public static final int DOWNLOAD_STATUS_IMAGE_FINISH = 1;
    public static final int DOWNLOAD_STATUS_VIDEO_FINISH = 2;
    public int saveType = -1;//保存类型
    public int downloadCount;//保存下载完成的数量
    public int downloadImgNum;//保存——要下载图片的数量

    public boolean isInitSku;

    /**
     * Panel types for panelType; PANEL_SHARE_PAGE (4) is declared after PANEL_SHARE_DETAILS_PAGE
     * (5), but the values 1 to 8 are all distinct, so the order of declaration has no effect.
     */
    public static final int PANEL_NORMAL = 1;//正常分享
    public static final int PANEL_POSTERS = 2;//海报分享
    public static final int PANEL_QR_CODE = 3;//二维码海报分享
    public static final int PANEL_SHARE_DETAILS_PAGE = 5;
    public static final int PANEL_SHARE_PAGE = 4;
    public static final int PANEL_SHARE_LINK = 6;//分享链接
    public static final int PANEL_SHARE_WEB_IMG = 7;
    public static final int PANEL_DYNAMIC_SHARE = 8;//动态分享


    /**
     * Source-retention marker for the PANEL_* values; like SHARE_MINI_APP_LINK, it is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHARE_PANEL_TYPE {

    }

    public int panelType = PANEL_NORMAL;

    public String title = "";
    /**
     * 当前文字没在标题的开头添加的时候存在的是原始文字
     */
    public String sourceTile = "";
    public String item_id;
    public String album_id;//店铺id
    public String videoImg;//视频缩略图URL
    public String videoURL;//视频链接
    public CharSequence viewTitle;
    public List<String> videoURLs;// 多视频
    public String tags;
    public String formats;
    public String colors;
    public String from;//标识从哪个地方分享出去的
    public String syncid;//同步的ID
    public boolean mJoinTheme;

    public String goodsNo;

    /**
     * The constructor assigns a new synchronized list here again, while cloneBean() replaces it in
     * the copy with a plain ArrayList of cloned beans.
     */
    public List<AddWaterBean> mAddWaterBeans = Collections.synchronizedList(new ArrayList<AddWaterBean>());
    public ArrayList<Integer> addedWatermarks;
    public long digital_watermark;

    public String sourceGroupId; //批量分享数据id
    public List<String> mergeAndRemoveIds;//合并后删除的id
    public List<String> copyItemIds;

    public String shopName;
    public String shopMinicode;
    public DetailBean detailBean;
    public PostageBean mPostage;

    public GoodsListBean.Active newMarketingActivity;

    public int isDistributed;
    public int optimaPriceType;
    public HomeShareData homeShareData;
    /**
     * A nested ShareData; clone(ShareData) copies it deeply along with its parent, while
     * cloneBean() leaves the copy pointing at the same instance.
     */
    public ShareData videoData;
    public boolean isFromBatchShareGoods;

    public String linkTitle;
    public String subTitle;
    public boolean isIdentity;

    public boolean isAutoAddPrice;

    /**
     * 是否显示小程序码海报
     */
    public boolean isShopQR;

    public long lastShareTime;

    /**
     * 此商品是否批量分享时重复加价
     */
    public boolean hadAddPrice;

    public String h5Link;


    public String linkHref;

    public int sourceType;//分享来源类型
    public String sourceUrl;


    public List<Source> sourceList;
    public List<Source> mSelectedSources;


    /**
     * One entry of sourceList: a title text plus the local media chosen for it, with flags for
     * selection and expansion. It is serialized together with its ShareData.
     */
    public static class Source implements Serializable, Cloneable {
        /**
         * 选中的本地数据
         */
        public List<LocalMedia> selectMedia;
        /**
         * 设置标题文案
         */
        public String title;
        public boolean isSelected;
        public String index;
        /**
         * 是否展开
         */
        public boolean isSpread;

        public String sourceId;
        public boolean showMiniCode;
        public String shareTime;

        public Source() {
        }
        public Source(String title, List<LocalMedia> selectMedia){
            this.title = title;
            this.selectMedia = selectMedia;
        }
        /**
         * Two sources are equal when their media lists match path by path, in the same order, and
         * their isSpread, sourceId and title match; isSelected, index, showMiniCode and shareTime
         * are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            try {
                if (obj == null || getClass() != obj.getClass())
                    return false;
                Source source = (Source)obj;
                // If both media lists are null they pass this check; if only one is null the
                // sources differ.
                if (selectMedia == null && source.selectMedia != null) {
                    return false;
                } else if (selectMedia != null && source.selectMedia == null) {
                    return false;
                } else if (selectMedia != null) {
                    if (selectMedia.size() != source.selectMedia.size())
                        return false;
                    for (int i = 0; i < selectMedia.size(); i++) {
                        LocalMedia selfUrl = selectMedia.get(i);
                        String sourceUrl = source.selectMedia.get(i).getRealPath();
                        if (sourceUrl.startsWith("file://")){
                            sourceUrl = sourceUrl.replace("file://", "");
                        }
                        if (!selfUrl.getRealPath().equals(sourceUrl)) {
                            return false;
                        }
                    }
                }
                return isSpread == source.isSpread && Objects.equals(sourceId, source.sourceId) && Objects.equals(title, source.title);
            }catch (Exception e){
                e.printStackTrace();
                return true;
            }
        }

    }


    /**
     * Outputs of hasMediaOrText(), which recomputes them on each call; they are stale until it
     * runs.
     */
    public boolean sourceListHasTitle;

    public boolean sourceListHasImage;
    public boolean sourceListHasVideo;
    public List<String> sourceListImages;//sourceList 全部的图片地址

    public String shareEntryName;
    public String goodsId;
    public String selfGoodsId;
    public String selfShopId;

    public int resetType = -1;

    public List<String> detail_imgs;
    public List<String> goods_imgs_source;
    public List<String> mSelectedImg;//图片视频等展示所需list
    public List<String> mThumbImgList;
    // Uris of the watermarked files (WatermarkRunnable); Uri is not Serializable, so clone() leaves it out.
    public transient List<android.net.Uri> localImgList = new ArrayList<>();
    public boolean isSupportAutomatic;

    public List<String> saveShareSelectedImg;
    public List<Long> tagIds;
    public int personal;
    public int type;

    public String share_content;
    public long duration;//视频时长
    public int status;

    public String materialId;
    public List<String> materialIdList;
    public String saveShareVideoURL;
    public String saveShareVideoImg;
    public String saveShareTitle = "";
    public boolean is_photograph;
    public int isNeedVip;//是否需要开通vip
    public boolean isFromGuideShare;//true代表分享来源为引导分享
    public String webPath;
    public String minicode;//小程序码地址
    public boolean isJoinTheme = false;
    public String userIcon;
    public String screen_name;
    public String share_method;//分享方式

    public String goodsDetail = "";//商品描述
    public boolean isActivity = false;//是否来源于营销活动
    public boolean hasDetail;

    public int batchShareFlag;
    public boolean batchShareNotInsertMedia;/*批量分享不插入素材库*/
    public boolean doNotInsertMedia;
    public boolean noShareTime;/*不展示分享时间*/
    public boolean notShowSubList;

    public String stockRemarkImageUrl;//备注图片
    public String stockRemarkContent;//备注内容
    public String add_img_method;
    public int catchImg;
    public SkusBean sku;
    /**
     * Boxed so it stays null until a stock value is assigned, which keeps an unset value apart
     * from zero.
     */
    public Integer totalStock = null; // 总库存
    public String dialogTitle;

    public boolean pageListEmpty;


    public String link;
    public String miniappPath;
    //小程序名称
    public String miniappName;
    public String meMiniAppPath;

    public int shareType;
    public int newShareType;

    public String imageToVideoSrc;

    /**
     * 是否添加过价格
     */
    public boolean isAdded;

    public boolean isFastShare;
    public int spanCount = 5;

    public int holdShareType;

    public int exhibitType;

    public String targetAlbumBannerImgUrl;

    public List<VipCardPriceBean> vipCardPriceInfoList = new ArrayList<>();
    public boolean isChangeTitle;

    public boolean isPriceChange;

    public String trackPanelType;

    public String trackShareType;

    public String detailAlbumId;
    public String detailItemId;

    /**
     * equals compares only the number of entries in this map, and cloneBean() leaves both SKU
     * price maps shared with the original.
     */
    public HashMap<String, HashMap<Integer, String>> skuPriceMap = new HashMap<>();

    public HashMap<String, HashMap<Integer, String>> oriSkuPriceMap = new HashMap<>();
    public boolean newGoodsSaved;
    public int groupPeopleNumber;//成团人数


    public String textToBitmapFile;//暂存文字转图片的缓存路径
    public String posterBitmapFile;//暂存海报的缓存路径
    public String firstBitmapFile;


    public GroupPriceBean mGroupPriceBean;

    public boolean authPayScore;



    public String description;
    public String referrerTitle;
    public String functionType;
    public String markCode;

    public PrivacyBean scheduleConfigStr;

    public MarkingSwitchItemBean switchItemBean;

    public boolean myItemDistributionMark;
    public boolean distributionAgentMark;
    public boolean downloadSources;

    public PostageTemplateBean mPostageTemplate;//运费模版

    public List<DistributionRebateAmountBean> distributionRebateAmounts;

    public boolean isSaStatisticUpload;
    public boolean other_product_information;
    public boolean enter_price_management;//是否进入过控价面板

    public boolean miniapp_share;

    public boolean isMergeGoods;
    public boolean isNeedSetting;
    public boolean mNeedEdit;
    public boolean mIsFromShareActivity;
    public boolean isShareToWechat = true;


    public DistributionConfigBean distributionConfig;

    public String marketingActivityJson;

    public boolean mShowDistributionEntrance;

    public List<ExpressTypeBean.ExpressType> expressType;

    public boolean H5LinkIsSaStatisticUpload;


    /**
     * Defaults to the goods link type; it holds one of the SHARE_MINI_APP_LINK_* values.
     */
    public int shareMiniAppLinkType = SHARE_MINI_APP_LINK_GOODS;

    public boolean fromBridge;
    public String bridgeMiniCode = "";
    public String bridgeShortLink = "";

    /**
     * 按钮文字是否更改
     */
    private boolean isOnLongClickFlag;

    /**
     * Reports the flag stored by setOnLongClickAndShareBtnText.
     */
    public boolean isOnLongClick() {
        return isOnLongClickFlag;
    }

    /**
     * Only stores the flag; no button text is changed here.
     */
    public void setOnLongClickAndShareBtnText(boolean isOnLongClick) {
        isOnLongClickFlag = isOnLongClick;
    }

    public List<SkusBean> skus;
    public List<GoodsRemarkPriceBean> remarkPrice;
    public List<GoodsRemarkContentBean> remarkContent;
    public List<WatermarkBean> watermark;
    public int watermarkType;

    public List<WatermarkBean> defaultWatermark ;

    /**
     * Gives strings an empty value and lists a new empty list, so that isEmpty() and the list
     * checks in equals find no nulls on a freshly built instance.
     */
    public ShareData() {
        title = "";
        tags = "";
        videoURL = "";
        videoURLs = new ArrayList<>();
        formats = "";
        colors = "";
        goodsNo = "";
        shopMinicode = "";
        minicode = "";
        linkTitle = "";
        subTitle = "";
        batchShareFlag = 0;
        hadAddPrice = false;
        isNeedVip = 0;
        // Sets the deprecated field only; isMyAlbum() does not read it and computes ownership from
        // album_id instead.
        isMyAlbum = true;
        detail_imgs = new ArrayList<>();
        goods_imgs_source = new ArrayList<>();
        mSelectedImg = new ArrayList<>();
        mThumbImgList = new ArrayList<>();
        remarkPrice = new ArrayList<>();
        remarkContent = new ArrayList<>();
        watermark = new ArrayList<>();
        watermarkType = 1;
        defaultWatermark = new ArrayList<>();
        skus = new ArrayList<>();
        mAddWaterBeans = Collections.synchronizedList(new ArrayList<AddWaterBean>());
    }

    /**
     * Checks only the single videoURL; entries in videoURLs do not count.
     */
    public boolean hasVideo() {
        return !TextUtils.isEmpty(videoURL);
    }

    /**
     * True when album_id is empty, or when the user service reports a non-empty shop id equal to
     * album_id. For example, album_id "" returns true for any user, while album_id "7" returns
     * true only when the shop id is "7".
     */
    public boolean isMyAlbum() {
        return TextUtils.isEmpty(album_id) || !TextUtils.isEmpty(Shadow.getService(IUserService.class).getShopId())
                && Shadow.getService(IUserService.class).getShopId().equals(album_id);
    }

    /**
     * Unlike isMyAlbum(), an empty album_id gives false here, because a non-empty shop id cannot
     * equal an empty or null album_id.
     */
    public boolean isMyAlbumWithoutNewEdit() {
        return !TextUtils.isEmpty(Shadow.getService(IUserService.class).getShopId())
                && Shadow.getService(IUserService.class).getShopId().equals(album_id);
    }

    /**
     * Maps type 0 to the Chinese label for image and 1 to the label for video; every other value,
     * such as 3, gives the label for text.
     */
    public String getMediaName() {
        return type == 0 ? "图片" : (type == 1 ? "视频" : "文本");
    }

    @Deprecated
    public boolean isMyAlbum;

    /**
     * Compares counters and flags first, then strings, then lists. Lists whose items are beans are
     * first checked for the same size and then matched item by item by id or type.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        try {
            if (obj == null || getClass() != obj.getClass())
                return false;
            ShareData shareData = (ShareData) obj;
            if (status != shareData.status)
                return false;
            // Types match when they are equal, or when this side is 0 and the other is -1. This
            // holds in one direction only: this.type 0 against other.type -1 passes, while
            // this.type -1 against other.type 0 returns false.
            if (type != shareData.type && (type != 0 || shareData.type != -1))
                return false;
            if (isNeedVip != shareData.isNeedVip)
                return false;
            if (duration != shareData.duration)
                return false;
            if (batchShareFlag != shareData.batchShareFlag)
                return false;
            if (downloadImgNum != shareData.downloadImgNum)
                return false;
            if (isAdded != shareData.isAdded)
                return false;
            if (personal != shareData.personal)
                return false;
            if (miniapp_share != shareData.miniapp_share)
                return false;
            if (!Objects.equals(album_id, shareData.album_id))
                return false;
            if (!Objects.equals(item_id, shareData.item_id))
                return false;
            if (!Objects.equals(videoImg, shareData.videoImg))
                return false;
            if (!Objects.equals(videoURL, shareData.videoURL))
                return false;
            if (!Objects.equals(title, shareData.title))
                return false;

            if (!Objects.equals(goods_imgs_source, shareData.goods_imgs_source))
                return false;
            if (!Objects.equals(videoURLs, shareData.videoURLs))
                return false;
            if (!Objects.equals(detail_imgs, shareData.detail_imgs))
                return false;
            // isListEquals only checks nullness and size; the loop then compares sources pairwise
            // by index through Source.equals, so order matters.
            if (!isListEquals(sourceList, shareData.sourceList))
                return false;
            if (sourceList != null) {
                for (int i = 0; i < sourceList.size(); i++) {
                    if (!sourceList.get(i).equals(shareData.sourceList.get(i)))
                        return false;
                }
            }
            if (!Objects.equals(tags, shareData.tags))
                return false;
            if (!Objects.equals(formats, shareData.formats))
                return false;
            if (!Objects.equals(colors, shareData.colors))
                return false;
            if (!Objects.equals(from, shareData.from))
                return false;
            if (!Objects.equals(syncid, shareData.syncid))
                return false;
            if (!Objects.equals(goodsNo, shareData.goodsNo))
                return false;
            if (!Objects.equals(subTitle, shareData.subTitle))
                return false;

            // Each remark price must find an entry in the other list with the same price type and
            // equal content; one with no match makes the objects differ.
            if (!isListEquals(remarkPrice, shareData.remarkPrice))
                return false;
            if (remarkPrice != null) {
                for (int i = 0; i < remarkPrice.size(); i++) {
                    if (!isEqualsContent(remarkPrice.get(i), shareData.remarkPrice))
                        return false;
                }
            }

            if (!isListEquals(skus, shareData.skus))
                return false;
            if (sku != null) {
                for (int i = 0; i < skus.size(); i++) {
                    if (!isEqualsContent(skus.get(i), shareData.skus))
                        return false;
                }
            }


            // Only the entry counts of the two SKU price maps are compared here.
            if (!isMapEquals(skuPriceMap, shareData.skuPriceMap))
                return false;
            if (sku != null) {
                for (int i = 0; i < skus.size(); i++) {
                    if (!isEqualsContent(skus.get(i), shareData.skus))
                        return false;
                }
            }

            // Each watermark is matched against the other list by its type field and then compared
            // through equalsContent.
            if (!isListEquals(watermark, shareData.watermark))
                return false;
            if (watermark != null) {
                for (int i = 0; i < watermark.size(); i++) {
                    if (!isEqualsContent(watermark.get(i), shareData.watermark))
                        return false;
                }
            }

            // Each remark content is matched by id in the other list and then compared through
            // equalsContent.
            if (!isListEquals(remarkContent, shareData.remarkContent))
                return false;
            if (remarkContent != null) {
                for (int i = 0; i < remarkContent.size(); i++) {
                    if (!isEqualsContent(remarkContent.get(i), shareData.remarkContent))
                        return false;
                }
            }

            if (!Objects.equals(miniappName, shareData.miniappName))
                return false;
            if (!Objects.equals(miniappPath, shareData.miniappPath))
                return false;
            if (!Objects.equals(link, shareData.link))
                return false;

            if (!mGroupPriceBean.equals(shareData.mGroupPriceBean)) {
                return false;
            }

            // Distribution settings and rebate amounts are compared through their GsonUtils JSON
            // text, so no equals method is needed on those beans.
            if (!Objects.equals(GsonUtils.toJson(distributionConfig), GsonUtils.toJson(shareData.distributionConfig)))
                return false;

            if (!Objects.equals(GsonUtils.toJson(distributionRebateAmounts), GsonUtils.toJson(shareData.distributionRebateAmounts)))
                return false;

            // Tag ids are checked last, in order, through isPersonalIdsEquals.
            return isPersonalIdsEquals(shareData);
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }

    }
    /**
     * Returns equalsContent with the first element of soruce that has the same id; it returns
     * false when soruce is empty or no id matches.
     */
    private boolean isEqualsContent(GoodsRemarkContentBean content,List<GoodsRemarkContentBean> soruce){
        boolean isContent = false;
        for (int i = 0; i < soruce.size(); i++) {
            if (content.getId().equals(soruce.get(i).getId())){
                isContent = content.equalsContent(soruce.get(i));
                break;
            }
        }
        return isContent;
    }
    /**
     * Matches on the int type field rather than an id, so only the first watermark of each type in
     * soruce is ever compared.
     */
    private boolean isEqualsContent(WatermarkBean content,List<WatermarkBean> soruce){
        boolean isContent = false;
        for (int i = 0; i < soruce.size(); i++) {
            if (content.type == (soruce.get(i).type)){
                isContent = content.equalsContent(soruce.get(i));
                break;
            }
        }
        return isContent;
    }
    /**
     * Checks only that an SKU with the same id exists in soruce; no other SKU field is compared.
     */
    private boolean isEqualsContent(SkusBean content,List<SkusBean> soruce){
        boolean isContent = false;
        for (int i = 0; i < soruce.size(); i++) {
            if (content.getId().equals(soruce.get(i).getId())){
                isContent = true;
                break;
            }
        }
        return isContent;
    }
    /**
     * Matches on price type; the first entry of soruce with the same type decides the result.
     */
    private boolean isEqualsContent(GoodsRemarkPriceBean content,List<GoodsRemarkPriceBean> soruce){
        boolean isContent = false;
        for (int i = 0; i < soruce.size(); i++) {
            if (content.getPriceType() == (soruce.get(i).getPriceType())){
                isContent = content.equalsContent(soruce.get(i));
                break;
            }
        }
        return isContent;
    }
    /**
     * Compares tag ids pairwise through their string form, so order matters: [3, 5] equals [3, 5],
     * but [5, 3] does not. A null list against an empty list returns false.
     */
    private boolean isPersonalIdsEquals(ShareData shareData) {
        if (tagIds == null && shareData.tagIds == null) return true;
        if (tagIds != null && shareData.tagIds != null) {
            if(tagIds.size() != shareData.tagIds.size()) return false;
            for (int i = 0; i < tagIds.size(); i++) {
                String tag = String.valueOf(tagIds.get(i));
                String newTag = String.valueOf(shareData.tagIds.get(i));
                if (!TextUtils.equals(tag,newTag))
                    return false;
            }
            return true;
        }
        return false;

    }

    /**
     * Returns true only when every listed string is null or empty and all three image lists are
     * empty. The three lists must be non-null, which the constructor ensures.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(album_id) && TextUtils.isEmpty(item_id) && TextUtils.isEmpty(videoImg) && TextUtils.isEmpty(videoURL)
                && TextUtils.isEmpty(tags) && TextUtils.isEmpty(formats) && TextUtils.isEmpty(colors) && TextUtils.isEmpty(from)
                && TextUtils.isEmpty(syncid) && TextUtils.isEmpty(miniappName) && TextUtils.isEmpty(miniappPath) && TextUtils.isEmpty(link)
                && goods_imgs_source.isEmpty() && detail_imgs.isEmpty() && mSelectedImg.isEmpty();
    }

    /**
     * Makes a deep copy by writing the object to an in-memory byte stream and reading it back, so
     * nested beans, lists and sources become new instances. Transient fields such as localImgList
     * come back as null, because deserialization does not run field initializers.
     */
    public static ShareData clone(ShareData obj) {
        ShareData clonedObj = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            // 把对象写到流里
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            oos.flush();
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
            clonedObj = (ShareData) ois.readObject();
        } catch (Exception e) {
            // Any failure, including a field that holds a non-serializable object, is rethrown
            // unchecked, so callers never receive null from a failed copy.
            throw new RuntimeException(e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return clonedObj;
    }

    /**
     * Makes a lighter copy than clone(ShareData). The six bean lists are rebuilt with per-element
     * clones, while every other reference, such as sourceList, mSelectedImg, detailBean and the
     * SKU price maps, stays shared with the original.
     */
    public ShareData cloneBean() {
        try {
            // Object.clone copies every field by value, so lists are still shared until the steps
            // below replace them.
            ShareData hasBeanClone = (ShareData) super.clone();
            if (hasBeanClone.mAddWaterBeans != null) {
                ArrayList<AddWaterBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.mAddWaterBeans.size(); i++) {
                    beans.add((AddWaterBean) hasBeanClone.mAddWaterBeans.get(i).cloneBean());
                }
                hasBeanClone.mAddWaterBeans = beans;
            }

            if (hasBeanClone.skus != null) {
                ArrayList<SkusBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.skus.size(); i++) {
                    beans.add((SkusBean) hasBeanClone.skus.get(i).clone());
                }
                hasBeanClone.skus = beans;
            }
            if (hasBeanClone.remarkPrice != null) {
                ArrayList<GoodsRemarkPriceBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.remarkPrice.size(); i++) {
                    beans.add((GoodsRemarkPriceBean) hasBeanClone.remarkPrice.get(i).clone());
                }
                hasBeanClone.remarkPrice = beans;
            }
            if (hasBeanClone.remarkContent != null) {
                ArrayList<GoodsRemarkContentBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.remarkContent.size(); i++) {
                    beans.add((GoodsRemarkContentBean) hasBeanClone.remarkContent.get(i).clone());
                }
                hasBeanClone.remarkContent = beans;
            }
            if (hasBeanClone.watermark != null) {
                ArrayList<WatermarkBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.watermark.size(); i++) {
                    beans.add((WatermarkBean) hasBeanClone.watermark.get(i).clone());
                }
                hasBeanClone.watermark = beans;
            }
            if (hasBeanClone.defaultWatermark != null) {
                ArrayList<WatermarkBean> beans = new ArrayList<>();
                for (int i = 0; i < hasBeanClone.defaultWatermark.size(); i++) {
                    beans.add((WatermarkBean) hasBeanClone.defaultWatermark.get(i).clone());
                }
                hasBeanClone.defaultWatermark = beans;
            }
            return hasBeanClone;
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    /**
     * Two nulls count as equal, one null does not, and two lists count as equal when their sizes
     * match. For example, [a] and [b] return true here, so callers compare contents separately.
     */
    public boolean isListEquals(List one, List two) {
        if ((one != null && two == null) || one == null && two != null) {
            return false;
        } else {
            return one == null ? true : one.size() == two.size();
        }
    }

    /**
     * Same rule as isListEquals for maps: the null checks first, then the entry count only.
     */
    public boolean isMapEquals(HashMap one, HashMap two) {
        if ((one != null && two == null) || one == null && two != null) {
            return false;
        } else {
            return one == null || two == null ? true : one.size() == two.size();
        }
    }

    /**
     * Requires a selected image or a video, personal equal to 0 and type other than 3.
     */
    public boolean showOneKeyTuanIcon() {
        return ((mSelectedImg != null && !mSelectedImg.isEmpty()) || !TextUtils.isEmpty(videoURL)) && personal == 0 && type != 3;
    }

    /**
     * Needs at least two sources that each have a title or at least one media item. Counting stops
     * as soon as the second one is found; for example, sources [empty, titled, with media] reach 2
     * at the second entry and stop there.
     */
    public boolean hasSources() {
        if (sourceList != null && sourceList.size() >= 2) {
            int index = 0;
            for (ShareData.Source source : sourceList) {
                if (!TextUtils.isEmpty(source.title) || source.selectMedia != null && source.selectMedia.size() > 0) {
                    index++;
                }
                if (index > 1) {
                    break;
                }
            }
            if (index > 1) {
                // Even with enough sources, the result is false once the CLOSE_BATCH_SHARE_SOURCES
                // preference is set to true.
                return !PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "CLOSE_BATCH_SHARE_SOURCES", false);
            }
        }
        return false;
    }

    //商品重量
    public GoodsScaleBean mGoodsScale;

    /**
     * Creates mGoodsScale on first use and then fills in its weight unit. When a weight is present
     * but has no unit, the unit becomes "0". When no weight is present, the unit is reloaded from
     * the GOODS_COMMODITY_WEIGHT_UNIT preference (default "0") on every call, replacing whatever
     * unit was set before.
     */
    public GoodsScaleBean getGoodsWeightBean() {
        if (mGoodsScale == null) {
            mGoodsScale = new GoodsScaleBean();
        }
        if (!TextUtils.isEmpty(mGoodsScale.getCommodityWeight())) {
            if (TextUtils.isEmpty(mGoodsScale.getCommodityWeightUnit())) {
                mGoodsScale.setCommodityWeightUnit("0");
            }
        } else {
            mGoodsScale.setCommodityWeightUnit(PrefsUtils.loadPrefString(WgApp.app.getApp(), "GOODS_COMMODITY_WEIGHT_UNIT", "0"));
        }
        return mGoodsScale;
    }

    /**
     * Scans every source and sets the three sourceListHas* flags and sourceListImages as a side
     * effect, then returns whether any flag is true. Callers that read those fields must call this
     * first.
     */
    public boolean hasMediaOrText() {
        // Resetting first keeps a source removed since the last call from leaving a flag set or a
        // path in the list.
        sourceListHasImage = sourceListHasVideo = sourceListHasTitle = false;
        sourceListImages = new ArrayList<>();
        if (sourceList != null && sourceList.size() > 0) {
            for (ShareData.Source source : sourceList) {
                if (!TextUtils.isEmpty(source.title)){
                    sourceListHasTitle = true;
                }
                if (source.selectMedia != null && source.selectMedia.size() > 0) {
                    for (LocalMedia media : source.selectMedia) {
                        if(media == null) continue;
                        // A media type of 0 counts as an image and adds its real path to
                        // sourceListImages. Any other type counts as video, and null entries are
                        // skipped.
                        if (media.getType() == 0) {//图片
                            sourceListHasImage = true;
                            sourceListImages.add(media.getRealPath());
                        } else {
                            sourceListHasVideo = true;
                        }
                    }
                }
            }
        }
        return sourceListHasImage || sourceListHasVideo || sourceListHasTitle;
    }


}
