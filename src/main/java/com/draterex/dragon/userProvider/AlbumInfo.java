/*
 * Describes one album goods entry as a large bag of public fields that callers read and write
 * directly. needUpload scans the media in sourceList to tell whether any item still has a non-http
 * URL. Because the class is Serializable, any value stored in its non-transient fields (lists,
 * maps, beans, the CharSequence title) must itself be serializable, or Java serialization of an
 * AlbumInfo throws NotSerializableException.
 */
package com.draterex.dragon.userProvider;

import android.text.TextUtils;

import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumInfo implements Serializable {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public String album_id;
    public long duration;
    public boolean hasDetail;
    public Long id;
    public boolean is_photograph;
    public int mCatchType;
    public List<String> mImgMain;
    public List<String> mImgSub;
    public int mSourceType;
    public String mSourceURL;
    public String mTitle;
    public int product_imgs;
    public String qqzone_id;
    public long qqzone_time;
    public int shareType;
    public String source_album_id;
    public String source_item_id;
    public int type;
    public String videoImg;
    public String videoURL;
    public CharSequence viewTitle;
    public long digital_watermark;
    public String shippingTemplateId;
    public String add_img_method;

    public String syncid;
    public String groups;
    public String tags;
    public int personal;
    public String miniapp_name;
    public String minapp_link;
    public String userIcon;
    public boolean other_product_information;


    public String materialId;
    public List<String> materialIdList;

    public List<Long> personalTagIds;
    public boolean isNewResources;

    /**
     * Nested map: each String key maps to a map from Integer to String; both levels are HashMaps
     * so the whole value stays serializable.
     */
    public HashMap<String, HashMap<Integer, String>> skuPriceMap;

    public String miniappPath;
    public String meMiniAppPath;

    public List<GoodsRemarkContentBean> remarkContent;
    public List<GoodsRemarkPriceBean> remarkPrice;

    public List<WatermarkBean> watermarks;
    /**
     * Declared as ArrayList rather than List, so the concrete type is fixed for serialization.
     */
    public ArrayList<Integer> addedWatermarks;

    public List<VipCardPriceBean> vipCardPriceInfoList;

    public boolean isAutoAddPrice;
    public String linkHref;
    public String linkTitle;
    public String subTitle;

    public GroupPriceBean groupPriceBean;

    /**
     * 店铺名
     */
    public String shopName;

    public boolean isPriceChange;
    public String shopMiniCode;
    public String stockRemarkContent;
    public String stockRemarkImageUrl;
    public Integer totalStock;
    public String item_id;
    public String item_mini_code;
    public String formats;
    public String colors;
    public String goodsDetail;
    public List<SkusBean> skus;
    public List<Integer> expressTypeList;
    public int batchShareFlag;
    public List<String> copyItemIds;
    public boolean isAdd;
    public String marketingActivityJson;
    public String goodsNo;
    public String commodityWeight;
    public String commodityWeightUnit;
    public List<String> shelveItemIds;
    /***
     * 发布定时配置
     */
    public PrivacyBean scheduleConfigStr;
    public boolean isNewGoods;
    public String selfShopId;
    public String selfGoodsId;
    public boolean isMergeGoods;
    public boolean isMyAlbum;

    // True when any media still points to a local file rather than an http(s) URL.
    public boolean needUpload() {
        // sourceList must be non-null here, since a for-each over null throws
        // NullPointerException. A source with null or empty media is skipped.
        for (GoodsSource source : sourceList) {
            if (source.getMedias() != null && source.getMedias().size() > 0) {
                for (GoodsSourceMedia media : source.getMedias()) {
                    if (!TextUtils.isEmpty(media.getUrl())) {
                        // Null or empty URLs are ignored. The prefix check also matches https, so
                        // only URLs not starting with http count. For example, media with an http
                        // URL then a local file path returns true at the second item, and an
                        // all-http list returns false.
                        if (!media.getUrl().startsWith("http")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Read by needUpload; it must be assigned before that method is called.
     */
    public List<GoodsSource> sourceList;
    public boolean isChangeTitle;
}
