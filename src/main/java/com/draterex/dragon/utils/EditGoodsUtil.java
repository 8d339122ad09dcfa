/*
 * Keeps the data for the goods edit and share screen in step with its Intent extras and its server
 * lookups. setIntent packs picked media into an Intent, and getIntent unpacks such extras into a
 * ShareData plus a ShareIntentData. getIntent also stores "old" snapshots (remark prices, skus,
 * sku price map) that updateShareData, isPriceChange and getSkuPrice later compare against the
 * edited data, so getIntent must run before those checks. The singleton holds no fields of its
 * own; all state lives in the objects passed in or in preferences. The network helpers hand their
 * results to listener or callback objects, and the guide counters keep timestamp lists in
 * preferences.
 */
package com.draterex.dragon.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BizExt;
import com.draterex.dragon.bean.DistributionRebateAmountBean;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.GetPageAuthBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.ShareIntentData;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.GoodsRemarkContentBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GoodsScaleBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PostageBean;
import com.draterex.dragon.helper.IntentHelper;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.userProvider.GetWatermakeProvider;
import com.elronor.floatingwindow.FloatingViewToast;
import com.elronor.floatingwindow.ToastConfigBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.wgcommon.WgApp;
import com.wg.live.view.utils.TimeUtils;
import com.yalantis.ucrop.entity.LocalMedia;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditGoodsUtil {

    /**
     * The private constructor means the only instance is the one built by SingleTonHolder.
     */
    private EditGoodsUtil() {
    }

    /**
     * Uses the holder idiom: the JVM initialises SingleTonHolder, and so creates INSTANCE, on the
     * first call here, and class initialisation runs once even across threads.
     */
    public static EditGoodsUtil getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final EditGoodsUtil INSTANCE = new EditGoodsUtil();
    }

    // 批量拍摄转到分享页，传递参数
    public void setIntent(final Intent intent, ArrayList<LocalMedia> lists, final OnSetIntentListener onSetIntentListener) {
        // getIntent reads these two flags back: "enter_share_not_clone" sets notCloneToBak, and
        // flag "new_add" sets mNewAddFlag to 1 and starts a watermark load.
        intent.putExtra("enter_share_not_clone", true);
        intent.putExtra("flag", "new_add");
        // 把选择的文件 放入一个列表中
        intent.putExtra("act_item_media_list", lists);

        // Image paths collect here in list order; a video is held apart so its cover can be put
        // first once known.
        final ArrayList<String> mPathList = new ArrayList<>();
        LocalMedia mVideoMedia = null;
        for (int i = 0; i < lists.size(); i++) {
            LocalMedia localMedia = lists.get(i);
            String path = localMedia.getRealPath();
            if (!path.startsWith("file") && !path.startsWith("http")) {
                path = "file://" + path;
            }
            // Type 1 is handled as the video. If several type-1 items are present, each one
            // overwrites mVideoMedia, so only the last reaches the Intent and the earlier ones are
            // in neither list.
            if (localMedia.getType() == 1) {
                mVideoMedia = localMedia;
            } else {
                mPathList.add(path);
            }
        }

        // Each of the three branches ends by calling setIntentSuccess with the same Intent. In the
        // branch without a cover, the extras are only complete, and the listener only called, once
        // the thumbnail callback runs.
        if (mVideoMedia != null) {
            if (TextUtils.isEmpty(mVideoMedia.getVideoThumb())) {
                final LocalMedia finalVideoMedia_ = mVideoMedia;
                BitmapDecodeUtil.getVideoThumb(mVideoMedia.getRealPath(), 0, path -> {
                    finalVideoMedia_.setVideoThumb("file://" + path);
                    intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + finalVideoMedia_.getRealPath());
                    intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + path);
                    intent.putExtra("ACT_ITEM_VIDEO_DURATION", finalVideoMedia_.getDuration());
                    // Putting the cover at index 0 makes the video lead the main-image list that
                    // getShareData copies into goods_imgs_source.
                    mPathList.add(0, finalVideoMedia_.getVideoThumb());
                    // Item type is 4 when the video comes with other media and 1 for a lone video;
                    // the no-video branch uses 0. For example, one video plus two photos gives a
                    // list size of 3, so the type is 4. getShareData copies this value into
                    // mShareData.type.
                    intent.putExtra("ACT_ITEM_TYPE", lists.size() > 1 ? 4 : 1);
                    intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", mPathList);
                    if (onSetIntentListener != null) {
                        onSetIntentListener.setIntentSuccess(intent);
                    }
                });
            } else {
                if (!mVideoMedia.getVideoThumb().startsWith("http") && !mVideoMedia.getVideoThumb().startsWith("file://")) {
                    mVideoMedia.setVideoThumb("file://" + mVideoMedia.getVideoThumb());
                }
                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + mVideoMedia.getRealPath());
                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", mVideoMedia.getVideoThumb());
                intent.putExtra("ACT_ITEM_VIDEO_DURATION", mVideoMedia.getDuration());
                mPathList.add(0, mVideoMedia.getVideoThumb());
                intent.putExtra("ACT_ITEM_TYPE", lists.size() > 1 ? 4 : 1);
                intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", mPathList);
                if (onSetIntentListener != null) {
                    onSetIntentListener.setIntentSuccess(intent);
                }
            }
        } else {
            // Without a video, the main list holds only the normalised image paths, in the order
            // they were picked.
            intent.putExtra("ACT_ITEM_TYPE", 0);
            intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", mPathList);
            if (onSetIntentListener != null) {
                onSetIntentListener.setIntentSuccess(intent);
            }
        }
    }

    /**
     * Entry point for the edit screen. It takes either a whole serialized ShareData or the
     * separate extras read by getRemarkData and then getShareData, and then applies the flags that
     * both paths share. That order matters, because getShareData checks the ownership flag that
     * getRemarkData sets.
     */
    public void getIntent(Activity activity, Intent intent, ShareData mShareData, Handler handler, ShareIntentData shareIntentData) {
        // 判断是不是app-call
        if (IntentHelper.dealInputAppCall(activity, intent)) {
            return;
        }

        // Starts goods_imgs_source empty so that getShareData's addAll leaves only the main images
        // of this Intent in it.
        mShareData.goods_imgs_source = new ArrayList<>();

        // When a whole ShareData arrives, the comparison snapshots (remark prices, skus,
        // ownership, default watermark) are taken from it instead of from single extras.
        if (intent.getSerializableExtra("ShareData") != null) {
            mShareData = (ShareData) intent.getSerializableExtra("ShareData");
            shareIntentData.oldRemarkPrice = ((ShareData) intent.getSerializableExtra("ShareData")).remarkPrice;
            shareIntentData.oldSkus = mShareData.skus;
            shareIntentData.isMyGoods = mShareData.isMyAlbum;
            shareIntentData.mDefaultWatermark = mShareData.defaultWatermark;
            // The string "NULL" stands for "no watermark setting", the same marker getShareData
            // uses when it skips watermarks.
            if (mShareData.watermark == null) {
                shareIntentData.mWatermarkSetting = "NULL";
            } else {
                shareIntentData.mWatermarkSetting = GsonFactory.getSingletonGson().toJson(mShareData.watermark);
            }
        } else {
            // 首先检查 备注信息
            getRemarkData(intent, mShareData, shareIntentData);
            // 获取 主数据 储存在 mShareData 中
            getShareData(intent, mShareData, shareIntentData);
        }

        if (intent.hasExtra("ACT_SHARE_FROM_SHARE_TYPE")) {
            // 图片来源 从相册还是pc跳页里面传过来还是从 === 分享拍摄 === 进来
            mShareData.add_img_method = intent.getStringExtra("ACT_SHARE_FROM_SHARE_TYPE");
        }

        // Keeps the title of the calling activity on the data object.
        mShareData.viewTitle = activity.getTitle();

        // Defaults to false when the extra is absent, so a stale value left from an earlier call
        // is not kept.
        if (intent.hasExtra("enter_share_not_clone")) {
            shareIntentData.notCloneToBak = intent.getBooleanExtra("enter_share_not_clone", false);
        } else {
            shareIntentData.notCloneToBak = false;
        }
        if (intent.hasExtra("flag")) {
            shareIntentData.flag = intent.getStringExtra("flag");
            // Matches the "new_add" flag written by setIntent; the new-item path also builds a
            // watermark provider with the given handler and starts loading it at once.
            if (TextUtils.equals("new_add", shareIntentData.flag)) {
                shareIntentData.mNewAddFlag = 1;

                GetWatermakeProvider getWatermakeProvider = new GetWatermakeProvider(handler, false);
                JsonLoader jsonLoader = new JsonLoader(getWatermakeProvider);
                jsonLoader.load();
            }
        }
        // catchImg is only overwritten when present; otherwise it keeps whatever the ShareData
        // already held.
        if (intent.hasExtra("catchImg")) {
            mShareData.catchImg = intent.getIntExtra("catchImg", 0);
        }
        shareIntentData.formParent = intent.getStringExtra("ACT_ITEM_FROM_PARENT");
        shareIntentData.formShopName = intent.getStringExtra("ACT_SHARE_SHOP_NAME");
        shareIntentData.isCopy = intent.getBooleanExtra("ACT_ITEM_IS_COPY", false);
        // Turns missing string fields into empty strings so that later comparisons such as
        // TextUtils.equals on goodsNo in updateShareData compare "" to "". goodsNo uses isEmpty
        // while the others check for null, but both end with "" in place of null.
        if (TextUtils.isEmpty(mShareData.goodsNo)) {
            mShareData.goodsNo = "";
        }
        if (mShareData.title == null) {
            mShareData.title = "";
        }
        if (mShareData.videoURL == null) {
            mShareData.videoURL = "";
        }
        if (mShareData.videoImg == null) {
            mShareData.videoImg = "";
        }
        if (mShareData.tags == null) {
            mShareData.tags = "";
        }
        if (mShareData.from == null) {
            mShareData.from = "";
        }

    }

    /**
     * Reads the item's ownership flag, its identifiers, spec strings and remark JSON. The
     * ownership flag written here decides later in getShareData whether the distribution config,
     * watermark settings and tags are taken as the user's own.
     */
    private void getRemarkData(Intent intent, ShareData mShareData, ShareIntentData shareIntentData) {
        shareIntentData.isMyGoods = intent.getBooleanExtra("ACT_ITEM_IS_MY", false);
        mShareData.isMyAlbum = shareIntentData.isMyGoods;

        // 货号
        if (intent.hasExtra("ACT_ITEM_GOODS_NO")) {
            mShareData.goodsNo = intent.getStringExtra("ACT_ITEM_GOODS_NO");
        }
        //副标题
        if (intent.hasExtra("act_sub_title")) {
            mShareData.subTitle = intent.getStringExtra("act_sub_title");
        }

        // 备注的 规格数据
        if (intent.hasExtra("ACT_SHARE_FORMATS")) {
            mShareData.formats = intent.getStringExtra("ACT_SHARE_FORMATS");
        }
        if (intent.hasExtra("ACT_SHARE_COLORS")) {
            mShareData.colors = intent.getStringExtra("ACT_SHARE_COLORS");
        }

        if (intent.hasExtra("ACT_DETAIL_ITEM_ID")) {
            mShareData.detailItemId = intent.getStringExtra("ACT_DETAIL_ITEM_ID");
        }

        if (intent.hasExtra("ACT_DETAIL_ALBUM_ID")) {
            mShareData.detailAlbumId = intent.getStringExtra("ACT_DETAIL_ALBUM_ID");
        }

        // 备注 的 价格数据
        String remarkPriceJson = intent.getStringExtra("ACT_ITEM_REMARK_PRICE");
        // The same JSON is parsed twice, so remarkPrice and the oldRemarkPrice snapshot get their
        // own lists; edits to one do not reach the other, which lets isPriceChange see real
        // changes.
        if (!TextUtils.isEmpty(remarkPriceJson)) {
            try {
                mShareData.remarkPrice = (ArrayList<GoodsRemarkPriceBean>)
                        GsonUtils.jsonToArrayList(remarkPriceJson, GoodsRemarkPriceBean.class);
                shareIntentData.oldRemarkPrice = (ArrayList<GoodsRemarkPriceBean>)
                        GsonUtils.jsonToArrayList(remarkPriceJson, GoodsRemarkPriceBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        // 备注 的 属性数据
        String remarkContentJson = intent.getStringExtra("ACT_ITEM_REMARK_CONTENT");
        if (!TextUtils.isEmpty(remarkContentJson)) {
            try {
                mShareData.remarkContent = (ArrayList<GoodsRemarkContentBean>)
                        GsonUtils.jsonToArrayList(remarkContentJson, GoodsRemarkContentBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each optional extra only when the Intent carries it, so fields without an extra keep
     * their prior values. Weight display data is derived near the end from explicit weight, sku
     * weights or spec strings.
     */
    @SuppressWarnings("unchecked")
    public void getShareData(Intent intent, ShareData mShareData, ShareIntentData shareIntentData) {
        // The group-buy path builds a price bean with campaign type 1 and activity type 101, with
        // the price defaulting to 0. It expects a groupCampaignConfig extra alongside, because
        // peopleNumber is read from it without a null check.
        if (intent.hasExtra("GroupPrice")) {
            //从拼团那边传过来
            GroupCampaignConfig groupCampaignConfig = (GroupCampaignConfig) intent.getSerializableExtra("groupCampaignConfig");
            GroupPriceBean groupPriceBean = new GroupPriceBean();
            groupPriceBean.setCommodityCampaignType(1);
            groupPriceBean.setPrice(intent.getDoubleExtra("GroupPrice", 0));
            groupPriceBean.setGroupCampaignConfig(groupCampaignConfig);
            mShareData.mGroupPriceBean = groupPriceBean;
            mShareData.mGroupPriceBean.setActivityType(101);
            mShareData.groupPeopleNumber = groupCampaignConfig.peopleNumber;
        }
        GroupPriceBean groupPriceBean;
        // An activity bean is adopted with type 102 when its sku price map is non-empty or any
        // priceActivity entry has type 102. Adopting it replaces a group-buy bean set just above.
        // Both collections are read without null checks.
        if (intent.hasExtra("activityGoods")) {
            groupPriceBean = (GroupPriceBean) intent.getSerializableExtra("activityGoods");
            if (groupPriceBean.skuPriceActivityMap.size() > 0) {
                mShareData.mGroupPriceBean = groupPriceBean;
                mShareData.mGroupPriceBean.setActivityType(102);
            }
            for (int i = 0; i < groupPriceBean.priceActivity.size(); i++) {
                if (groupPriceBean.priceActivity.get(i).activityType == 102) {
                    mShareData.mGroupPriceBean = groupPriceBean;
                    mShareData.mGroupPriceBean.setActivityType(102);
                    break;
                }
            }
        }
        if (intent.hasExtra("postageTemplateName")) {
            PostageBean postageBean = new PostageBean();
            String name = intent.getStringExtra("postageTemplateName");
            // A template name with no id extra gives id 0.
            int id = intent.getIntExtra("postageTemplateId", 0);
            postageBean.setPostageTemplateName(name);
            postageBean.setPostageTemplateId(id);
            mShareData.mPostage = postageBean;
        }
        if (intent.hasExtra("ACT_SHARE_TITLE")) {
            mShareData.title = intent.getStringExtra("ACT_SHARE_TITLE");
        }
        // 来源是不是素材广场
        if (intent.hasExtra("ACT_SOURCE_TYPE")) {
            shareIntentData.mJoinTheme = intent.getBooleanExtra("ACT_SOURCE_TYPE", false);
        }

        // 主图
        if (intent.hasExtra("ACT_SHARE_IMGS_MAIN")) {
            ArrayList<String> tempUrls = intent.getStringArrayListExtra("ACT_SHARE_IMGS_MAIN");
            if (tempUrls != null) {
                // Appends to the list that getIntent reset, keeping the order sent, with the video
                // cover first when setIntent built the Intent.
                mShareData.goods_imgs_source.addAll(tempUrls);
            }
        }

        // 得到主图来源
        if (intent.hasExtra("ACT_SHARE_IMGS_SOURCE")) {
            shareIntentData.sourceListJson = intent.getStringExtra("ACT_SHARE_IMGS_SOURCE");
        }

        // 得到海报素材的id
        if (intent.hasExtra("ACT_SHARE_MATERIAL_ID")) {
            mShareData.materialId = intent.getStringExtra("ACT_SHARE_MATERIAL_ID");
        }

        if (intent.hasExtra("act_need_vip")) {
            mShareData.isNeedVip = intent.getIntExtra("act_need_vip", 0);
        }

        if (intent.hasExtra("addedWatermarks")) {
            mShareData.addedWatermarks = intent.getIntegerArrayListExtra("addedWatermarks");
        }

        if (intent.hasExtra("digital_watermark")) {
            mShareData.digital_watermark = intent.getLongExtra("digital_watermark", 0);
        }

        if (intent.hasExtra("source_url")) {
            mShareData.sourceUrl = intent.getStringExtra("source_url");
        }
        //商品总库存
        if (intent.hasExtra("ACT_ITEM_TOTAL_STOCK")) {
            mShareData.totalStock = intent.getIntExtra("ACT_ITEM_TOTAL_STOCK", 0);
        }

        // 得到详情图
        if (intent.hasExtra("ACT_SHARE_IMGS_SUB")) {
            mShareData.detail_imgs = intent.getStringArrayListExtra("ACT_SHARE_IMGS_SUB");
        }

        // 得到编辑进来的子商品Id
        if (intent.hasExtra("ACT_SHARE_ITEM_ID")) {
            mShareData.item_id = intent.getStringExtra("ACT_SHARE_ITEM_ID");
        }

        // 得到商品标签id
        if (intent.hasExtra(Constants.ACT_TAG_IDS)) {
            try {
                // Tag ids arrive as a JSON array string; each element goes through String.valueOf
                // and Long.valueOf, so [12,"34"] gives [12, 34]. Any failure, such as a
                // non-numeric element, is caught before tagIds is assigned, so the old value
                // stays.
                JSONArray tagIdArr = JsonUtils.getJSONArray(intent.getStringExtra(Constants.ACT_TAG_IDS));
                List<Long> tagIdList = new ArrayList<Long>();

                if (JsonUtils.checkArray(tagIdArr)) {
                    for (int i = 0; i < tagIdArr.length(); i++) {
                        tagIdList.add(Long.valueOf(String.valueOf(tagIdArr.get(i))));
                    }
                }

                mShareData.tagIds = tagIdList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 是否是九宫格还是四宫格过来的
        if (intent.hasExtra("ACT_SHARE_SOURCETYPE")) {
            mShareData.sourceType = intent.getIntExtra("ACT_SHARE_SOURCETYPE", 0);
        }

        if (intent.hasExtra("ACT_SHARE_ALBUM_ID")) {
            mShareData.album_id = intent.getStringExtra("ACT_SHARE_ALBUM_ID");
        }

        if (intent.hasExtra("ACT_ITEM_TYPE")) {
            // -1 marks an unreadable type; setIntent writes 0, 1 or 4.
            mShareData.type = intent.getIntExtra("ACT_ITEM_TYPE", -1);
        }

        if (intent.hasExtra("ACT_ITEM_LINK_HREF")) {
            mShareData.linkHref = intent.getStringExtra("ACT_ITEM_LINK_HREF");
        }

        if (intent.hasExtra("ACT_ITEM_VIDEO_DURATION")) {
            mShareData.duration = intent.getLongExtra("ACT_ITEM_VIDEO_DURATION", 0L);
        }
        if (intent.hasExtra("ACT_ITEM_VIDEO_URL")) {
            mShareData.videoURL = intent.getStringExtra("ACT_ITEM_VIDEO_URL");
        }
        if (intent.hasExtra("ACT_ITEM_VIDEO_IMAGE")) {
            mShareData.videoImg = intent.getStringExtra("ACT_ITEM_VIDEO_IMAGE");
        }

        if (intent.hasExtra("bat_share_with_refresh")) {
            mShareData.batchShareFlag = intent.getIntExtra("bat_share_with_refresh", 0);
        }

        if (intent.hasExtra("act_miniapp_share")) {
            // The mini-program name, path and link are read only together with this flag.
            mShareData.miniapp_share = intent.getBooleanExtra("act_miniapp_share", false);
            if (intent.hasExtra("mini_app_name")) {
                mShareData.miniappName = intent.getStringExtra("mini_app_name");
            }
            if (intent.hasExtra("act_mini_app_path")) {
                mShareData.miniappPath = intent.getStringExtra("act_mini_app_path");
            }
            if (intent.hasExtra("act_link")) {
                mShareData.link = intent.getStringExtra("act_link");
            }
        }
        if (intent.hasExtra("ACT_ITEM_MINICODE")) {
            mShareData.minicode = intent.getStringExtra("ACT_ITEM_MINICODE");
        }
        if (intent.hasExtra("ACT_ITEM_SHOP_MINICODE")) {
            mShareData.shopMinicode = intent.getStringExtra("ACT_ITEM_SHOP_MINICODE");
        }

        // The preference is written even when the extra is missing or the item is not the user's
        // own; in those cases an empty string replaces any earlier config.
        String distributionConfing = "";
        if (intent.hasExtra("ACT_DISTRUBUTION_CONFING") && mShareData.isMyAlbum) {
            distributionConfing = intent.getStringExtra("ACT_DISTRUBUTION_CONFING");
            mShareData.distributionConfig = JSON.parseObject(distributionConfing, DistributionConfigBean.class);
        }
        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", distributionConfing);

        if (intent.hasExtra("ACT_DISTRUBUTION_REBATE_AMOUNTS")) {
            String distributionRebateAmounts = intent.getStringExtra("ACT_DISTRUBUTION_REBATE_AMOUNTS");
            try {
                // Uses a Gson TypeToken for the element type; malformed JSON leaves
                // distributionRebateAmounts as it was.
                List<DistributionRebateAmountBean> array = (List<DistributionRebateAmountBean>) GsonUtils.parseJSON(distributionRebateAmounts, new TypeToken<List<DistributionRebateAmountBean>>() {
                }.getType());
                mShareData.distributionRebateAmounts = array;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }

        if (intent.hasExtra(Constants.ACT_MYITEMDISTRIBUTIONMARK)) {
            mShareData.myItemDistributionMark = intent.getBooleanExtra(Constants.ACT_MYITEMDISTRIBUTIONMARK, false);
        }

        // Watermark settings are taken only for the user's own goods. Otherwise the "NULL" marker
        // is stored and watermark is cleared. If parsing fails, mWatermarkSetting still holds the
        // raw string while watermark keeps its previous value.
        if (intent.hasExtra("watermark_setting") && shareIntentData.isMyGoods) {
            shareIntentData.mWatermarkSetting = intent.getStringExtra("watermark_setting");
            if (!TextUtils.isEmpty(shareIntentData.mWatermarkSetting)) {
                try {
                    ArrayList<WatermarkBean> tmp = (ArrayList<WatermarkBean>) GsonUtils.jsonToArrayList(shareIntentData.mWatermarkSetting, WatermarkBean.class);
                    mShareData.watermark = tmp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            shareIntentData.mWatermarkSetting = "NULL";
            mShareData.watermark = null;
        }
        if (intent.hasExtra("watermark_type")) {
            // The default 3 applies only when the stored extra is not an int, since presence is
            // checked first.
            mShareData.watermarkType = intent.getIntExtra("watermark_type", 3);
        }

        if (intent.hasExtra("default_watermark")) {
            String defaultWatermark = intent.getStringExtra("default_watermark");
            if (!TextUtils.isEmpty(defaultWatermark)) {
                // The parsed list is shared by reference between shareIntentData and mShareData.
                shareIntentData.mDefaultWatermark = (ArrayList<WatermarkBean>) GsonUtils.jsonToArrayList(defaultWatermark, WatermarkBean.class);
                mShareData.defaultWatermark = shareIntentData.mDefaultWatermark;
            }
        }

        if (intent.hasExtra("ACT_ITEM_TAGS")) {
            // For the user's own items the tags go to mShareData.tags; for other items they are
            // kept apart in noSelfTags.
            if (mShareData.isMyAlbum()) {
                mShareData.tags = intent.getStringExtra("ACT_ITEM_TAGS");
            } else {
                shareIntentData.noSelfTags = intent.getStringExtra("ACT_ITEM_TAGS");
            }
        }
        if (intent.hasExtra("ACT_ITEM_FROM")) {
            mShareData.from = intent.getStringExtra("ACT_ITEM_FROM");
        }
        if (intent.hasExtra("ACT_ITEM_PERSONAL")) {
            mShareData.personal = intent.getIntExtra("ACT_ITEM_PERSONAL", 0);
        }
        if (intent.hasExtra("home_share")) {
            mShareData.homeShareData = GsonUtils.parseJSON(intent.getStringExtra("home_share"), HomeShareData.class);
        }
        if (intent.hasExtra("USER_ICON")) {
            mShareData.userIcon = intent.getStringExtra("USER_ICON");
        }
        if (intent.hasExtra("ACT_ITEM_SYNCID")) {
            mShareData.syncid = intent.getStringExtra("ACT_ITEM_SYNCID");
        }
        // 多属性价格
        if (intent.hasExtra("sku_price_map")) {
            // Parsed with fastjson into a map of String to a map of Integer to String. The
            // snapshot refers to the same map object, so updateShareData reports a change here
            // only when skuPriceMap is replaced by a map with different contents.
            mShareData.skuPriceMap = JSON.parseObject(intent.getStringExtra("sku_price_map"), new TypeReference<HashMap<String, HashMap<Integer, String>>>() {
            }.getType());
            shareIntentData.oldSkuPriceTypeMap = mShareData.skuPriceMap;
        }

        if (intent.hasExtra("sku_price_type")) {
            mShareData.optimaPriceType = intent.getIntExtra("sku_price_type", 0);
        }

        if (intent.hasExtra("skus")) {
            mShareData.skus = (List<SkusBean>) intent.getSerializableExtra("skus");
            // The snapshot is read with a second getSerializableExtra call instead of being
            // assigned from skus.
            shareIntentData.oldSkus = (List<SkusBean>) intent.getSerializableExtra("skus");
        }

        // The weight unit is set first, but the scale object reaches mShareData only in the
        // branches below that assign it; in the last branch without specs, the unit is dropped.
        GoodsScaleBean mGoodsScale = new GoodsScaleBean();
        if (intent.hasExtra("bizExt")) {
            String bizext = intent.getStringExtra("bizExt");
            if (!TextUtils.isEmpty(bizext)) {
                BizExt bizExt = GsonUtils.parseJSON(bizext, BizExt.class);
                mGoodsScale.commodityWeightUnit = bizExt.getCommodityWeightUnit();
            }
        }

        if (intent.hasExtra("commodityWeight")) {
            double commodityWeight = intent.getDoubleExtra("commodityWeight", 0);
            // Formats the weight through its decimal string, so 2.50 shows as "2.5" and 3.0 as
            // "3". The weight can be edited only when colour or format specs exist.
            mGoodsScale.setCommodityWeight(new BigDecimal(String.valueOf(commodityWeight)).stripTrailingZeros().toPlainString());
            mGoodsScale.setEditable(!TextUtils.isEmpty(mShareData.colors) || !TextUtils.isEmpty(mShareData.formats));
            mShareData.mGoodsScale = mGoodsScale;
        } else if (mShareData.skus != null && mShareData.skus.size() > 0) {
            // -1 means no weight seen yet; skus with an empty weight are skipped. Weights "1.5",
            // "2", "1.5" give min 1.5 and max 2.
            double min = -1;
            double max = -1;
            for (int i = 0; i < mShareData.skus.size(); i++) {
                if (!TextUtils.isEmpty(mShareData.skus.get(i).getWeight())) {
                    double weight = Double.parseDouble(mShareData.skus.get(i).getWeight());
                    if (min == -1) {
                        min = weight;
                    }
                    if (max == -1) {
                        max = weight;
                    }
                    if (min > weight) {
                        min = weight;
                    }
                    if (max < weight) {
                        max = weight;
                    }
                }
            }
            // Equal bounds show one value, such as "1.5". If no sku had a weight, both bounds stay
            // -1, so "-1" is first formatted and then replaced by "".
            if (min == max) {
                BigDecimal mMinValue = new BigDecimal(String.valueOf(min));
                mGoodsScale.setCommodityWeight(mMinValue.stripTrailingZeros().toPlainString());
                if (min == -1) {
                    mGoodsScale.setCommodityWeight("");
                }
                if (!TextUtils.isEmpty(mShareData.colors) || !TextUtils.isEmpty(mShareData.formats)) {
                    mGoodsScale.setEditable(true);
                }
            } else {
                BigDecimal mMinValue = new BigDecimal(String.valueOf(min));
                BigDecimal mMaxValue = new BigDecimal(String.valueOf(max));
                // Different bounds show a range, so 1.5 and 2 become "1.5~2"; a range always
                // allows editing.
                mGoodsScale.setCommodityWeight(mMinValue.stripTrailingZeros().toPlainString() + "~" + mMaxValue.stripTrailingZeros().toPlainString());
                mGoodsScale.setEditable(true);
            }
            mShareData.mGoodsScale = mGoodsScale;
        } else {
            // Without any weight data, a blank editable scale is attached only when specs exist.
            if (!TextUtils.isEmpty(mShareData.colors) || !TextUtils.isEmpty(mShareData.formats)) {
                mGoodsScale.setEditable(true);
                mGoodsScale.setCommodityWeight("");
                mShareData.mGoodsScale = mGoodsScale;
            }
        }

        if (intent.hasExtra("ACT_ITEM_MARKETING_ACTIVITY")) {
            mShareData.marketingActivityJson = intent.getStringExtra("ACT_ITEM_MARKETING_ACTIVITY");
        }
        if (intent.hasExtra("itemNamePrice")) {
            shareIntentData.mDefaultPrice = intent.getStringExtra("itemNamePrice");
        }
    }

    /**
     * 更新分享数据（水印标识、价格及其他信息是否改变等）
     */
    public void updateShareData(final ShareData mShareData, ShareIntentData shareIntentData, HashMap<String, Integer> mSelectedPath, ShareData oldData, List<LocalMedia> oldSourceList) {

        // For an existing item outside theme mode, rebuilds addedWatermarks with one entry per
        // selected image, taking its value from mSelectedPath or 0 when the path is not there. For
        // example, images [a, b] with the map {b: 1} give [0, 1]. Exceptions are printed and
        // ignored.
        try {
            if (!TextUtils.isEmpty(mShareData.item_id) && !shareIntentData.mJoinTheme &&
                    mShareData.addedWatermarks != null && mShareData.mSelectedImg != null) {
                mShareData.addedWatermarks = new ArrayList<>();
                for (int i = 0; i < mShareData.mSelectedImg.size(); i++) {
                    if (mSelectedPath != null && mSelectedPath.get(mShareData.mSelectedImg.get(i)) != null) {
                        int isAdded = mSelectedPath.get(mShareData.mSelectedImg.get(i));
                        mShareData.addedWatermarks.add(i, isAdded);
                    } else {
                        mShareData.addedWatermarks.add(i, 0);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 1、编辑的时候有没有改变价格
        isPriceChange(mShareData, shareIntentData);

        // 2、多规格里面有没有改变价格
        if (!mShareData.isPriceChange) {
            // Runs only if the remark prices were unchanged. A sku price map that differs from its
            // snapshot counts as a change; otherwise the min/max sku prices are compared exactly.
            // For example, old {10, 20} against new {10, 25} sets the flag. Empty or missing sku
            // lists both give {0, 0}.
            if (mShareData.skuPriceMap != null && !mShareData.skuPriceMap.equals(shareIntentData.oldSkuPriceTypeMap)) {
                mShareData.isPriceChange = true;
            } else {
                double[] oldPriceMm = getSkuPrice(shareIntentData.oldSkus);
                double[] newPriceMm = getSkuPrice(mShareData.skus);
                if (oldPriceMm[0] != newPriceMm[0] || oldPriceMm[1] != newPriceMm[1]) {
                    mShareData.isPriceChange = true;
                }
            }
        }

        // 3、 编辑的时候有没有改别的信息  货号，库存和其他备注信息
        if (!TextUtils.equals(mShareData.goodsNo, oldData.goodsNo)) {
            // A changed goods number alone marks other information as changed, and the stock and
            // remark checks are skipped.
            mShareData.other_product_information = true;
        } else {
            // Stock counts as unchanged when both values are null, or both are non-null with the
            // same int value; any other mix goes to the else branch and marks a change.
            if (mShareData.totalStock != null && oldData.totalStock != null && mShareData.totalStock.intValue() == oldData.totalStock.intValue()
                    || mShareData.totalStock == null && oldData.totalStock == null
                    ) {
                List<GoodsRemarkContentBean> remarkContent = mShareData.remarkContent;
                List<GoodsRemarkContentBean> oldRemarkContent = oldData.remarkContent;
                // Remark content counts as changed when the sizes differ or only one side is null.
                // Equal sizes are compared by joining all values, so ["ab","c"] and ["a","bc"]
                // both give "abc" and count as unchanged.
                if (remarkContent != null && oldRemarkContent != null && remarkContent.size() != oldRemarkContent.size()
                        || remarkContent != null && oldRemarkContent == null || oldRemarkContent != null && remarkContent == null) {
                    mShareData.other_product_information = true;
                } else {
                    // If remarkContent is null here, oldRemarkContent is null too, because the
                    // condition above already caught the mixed case.
                    if (remarkContent != null) {
                        StringBuilder s1 = new StringBuilder();
                        StringBuilder s2 = new StringBuilder();
                        for (int i = 0; i < remarkContent.size(); i++) {
                            s1.append(remarkContent.get(i).getValue());
                        }
                        for (int i = 0; i < oldRemarkContent.size(); i++) {
                            s2.append(oldRemarkContent.get(i).getValue());
                        }
                        if (!s1.toString().equals(s2.toString())) {
                            mShareData.other_product_information = true;
                        }
                    }
                }
                // 4、 规格标签
                if (!mShareData.other_product_information) {
                    // colors
                    if (isFormatChange(mShareData.colors, oldData.colors)) {
                        mShareData.other_product_information = true;
                    } else if (isFormatChange(mShareData.formats, oldData.formats)) {
                        // Formats are checked only when colours showed no change; both use
                        // isFormatChange.
                        mShareData.other_product_information = true;
                    }
                }
            } else {
                // Reached when the stock values differ, which marks other information as changed
                // whatever the remarks hold.
                mShareData.other_product_information = true;
            }
        }

        // 5、素材是不是拍摄的
        for (int i = 0; i < oldSourceList.size(); i++) {
            // Sets is_photograph as soon as any old source item was taken with the camera; this
            // method never sets it back to false. oldSourceList must not be null.
            if (oldSourceList.get(i).isIs_photograph()) {
                mShareData.is_photograph = true;
                break;
            }
        }
    }

    //判读是否价格是否改变
    public void isPriceChange(ShareData mShareData, ShareIntentData shareIntentData) {
        // A null list counts as size 0, so null and empty compare as equal.
        int oldSize = 0;
        int newSize = 0;
        if (shareIntentData.oldRemarkPrice != null) {
            oldSize = shareIntentData.oldRemarkPrice.size();
        }
        if (mShareData.remarkPrice != null) {
            newSize = mShareData.remarkPrice.size();
        }
        //价格数组大小不相同 价格有改变
        if (oldSize != newSize) {
            mShareData.isPriceChange = true;
        } else {
            //价格数组大小相同， 价格数值判断
            if (oldSize != 0) {
                // With equal non-zero sizes, each non-sku entry is compared with every old entry
                // of the same price type, and the method returns at the first differing value. For
                // example, old {type 1, 10} against new {type 1, 12} sets the flag. A new entry
                // whose type has no old match is not flagged. This method only ever sets the flag
                // to true, never to false.
                for (int i = 0; i < mShareData.remarkPrice.size(); i++) {
                    GoodsRemarkPriceBean removePriceBean = mShareData.remarkPrice.get(i);
                    if (removePriceBean.isSkuPrice()) {
                        continue;
                    }
                    for (int j = 0; j < shareIntentData.oldRemarkPrice.size(); j++) {
                        GoodsRemarkPriceBean oldPriceBean = shareIntentData.oldRemarkPrice.get(j);
                        if (removePriceBean.getPriceType() == oldPriceBean.getPriceType()) {
                            if (removePriceBean.getValue() != oldPriceBean.getValue()) {
                                mShareData.isPriceChange = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    //求解最大最小价格
    public double[] getSkuPrice(List<SkusBean> skusBeans) {
        // Returns {min, max} of the sku prices, or {0, 0} for a null or empty list. Prices 30, 10,
        // 50 give {10, 50}.
        double[] miniMaxPrice = {0f, 0f};
        if (skusBeans != null && skusBeans.size() > 0) {
            double maxPrice = skusBeans.get(0).getPrice();//最大值
            double minPrice = skusBeans.get(0).getPrice();//最小值
            int maxSkuIndex = 0;
            int minSkuIndex = 0;
            for (int j = 1; j < skusBeans.size(); j++) {
                SkusBean skusBean = skusBeans.get(j);
                if (skusBean.getPrice() < minPrice) {
                    minPrice = skusBean.getPrice();
                    minSkuIndex = j;
                }
                if (skusBean.getPrice() > maxPrice) {
                    maxPrice = skusBean.getPrice();
                    maxSkuIndex = j;
                }
            }
            // The indices point at the entries that held the extremes, so reading them back gives
            // the same minPrice and maxPrice.
            miniMaxPrice[0] = skusBeans.get(minSkuIndex).getPrice();
            miniMaxPrice[1] = skusBeans.get(maxSkuIndex).getPrice();
        }
        return miniMaxPrice;
    }

    //查看规格是否有改变
    private boolean isFormatChange(String newformat, String oldFormat) {
        // Two empty values mean no change, and exactly one empty value means a change. Otherwise a
        // change is reported only when a new format name is missing from the old list, so old [S,
        // M] against new [S] returns false.
        if (TextUtils.isEmpty(newformat) || TextUtils.isEmpty(oldFormat)) {
            // 只有一方为空时视为改变
            return !(TextUtils.isEmpty(newformat) && TextUtils.isEmpty(oldFormat));
        } else {
            ArrayList<FormatsBean> oldFormatsBean = (ArrayList<FormatsBean>) GsonUtils.jsonToArrayList(oldFormat, FormatsBean.class);
            ArrayList<FormatsBean> formatsBean = (ArrayList<FormatsBean>) GsonUtils.jsonToArrayList(newformat, FormatsBean.class);
            for (int i = 0; i < formatsBean.size(); i++) {
                if (!isContains(formatsBean.get(i), oldFormatsBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断集合里是否存在某个规格类型
    private boolean isContains(FormatsBean bean, ArrayList<FormatsBean> list) {
        boolean flag = false;
        for (int j = 0; j < list.size(); j++) {
            // Matches on formatName alone, calling equals on the new bean's name, so that name
            // must not be null.
            if (bean.formatName.equals(list.get(j).formatName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    //添加源类
    public void addSourceFormMain(List<LocalMedia> oldSelectMedia, ShareData mShareData, int sourceType, int insert) {
        // A null media list means nothing is merged and no source is added.
        if (oldSelectMedia == null) {
            return;
        }
        // sourceList must already hold the main source at index 0. Every existing main-source item
        // whose real path matches an incoming item is collected here and then removed, so it
        // appears only in the source built or extended below.
        List<LocalMedia> mediaList = mShareData.sourceList.get(0).selectMedia;
        List<LocalMedia> addList = new ArrayList<>();
        for (LocalMedia selectedMedia : oldSelectMedia) {
            for (LocalMedia localMedia : mediaList) {
                if (selectedMedia.getRealPath().equals(localMedia.getRealPath())) {
                    addList.add(localMedia);
                    break;
                }
            }
        }
        //先删除已存在源
        if (addList.size() > 0) {
            mediaList.removeAll(addList);
        }

        // A sourceType of 0 or less, or beyond the list, creates a new Source around the incoming
        // list itself. It is inserted at insert when 1 ≤ insert < size, and appended otherwise.
        // For example, with size 3, insert 0 appends and insert 2 places it before the current
        // last source.
        if (sourceType <= 0 || sourceType >= mShareData.sourceList.size()) {
            ShareData.Source source = new ShareData.Source();
            source.selectMedia = oldSelectMedia;
            if (insert > 0 && insert < mShareData.sourceList.size()) {
                mShareData.sourceList.add(insert, source);
            } else {
                mShareData.sourceList.add(source);
            }
        } else if (oldSelectMedia.size() > 0) {
            List<LocalMedia> sourceList = mShareData.sourceList.get(sourceType).selectMedia;
            if (oldSelectMedia.get(0).getType() == 1) {
                sourceList.add(0, oldSelectMedia.remove(0));
            }
            if (oldSelectMedia.size() > 0) {
                sourceList.addAll(oldSelectMedia);
            }
        }
    }

    // 功能权限拦截
    public void checkPageAuth(final Activity activity, String pageId) {
        // Page permissions come from a cached preference JSON. When it is absent, empty or has no
        // results, no check happens and the page stays open.
        String info = PrefsUtils.loadPrefString(WgApp.app.getApp(), "GET_PAGE_AUTH_INFO");
        if (TextUtils.isEmpty(info)) {
            return;
        }

        GetPageAuthBean bean = (GetPageAuthBean) GsonUtils.parseJSON(info, GetPageAuthBean.class);
        if (bean == null || bean.getResult() == null || bean.getResult().size() == 0) {
            return;
        }

        // The first entry whose id matches decides the outcome. A disabled page opens the denied
        // H5 page and finishes the activity 100 ms later; an enabled page does nothing. Either way
        // the loop stops there.
        for (GetPageAuthBean.PageAuth pageAuth : bean.getResult()) {
            if (pageAuth.getId().equals(pageId)) {
                if (!pageAuth.isEnable()) {
                    //没有权限 跳去H5没有权限的页面
                    Utils.openURLByNewWebview(activity, UrlConfig.getPageUrl("#/team/permission/denied"));

                    //延迟100毫秒 使用跳转打开新H5页面
                    new Handler().postDelayed(activity::finish, 100);
                }
                break;
            }
        }
    }

    // 获取批发价信息
    public void getWholePriceInfo(final ShareData mShareData, final OnWholePriceInfoListener listener) {
        // Fetches the wholesale price config and then, whether it succeeds or fails, runs the
        // item-specific lookup. The listener can therefore be called twice, once for each reply
        // that passes handleWholeInfo.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getWholePriceInfo("wholePriceConfig"),
                new HttpObserver<JSONObject>("/commodity/api/v3/item/wholeInfo") {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        EditGoodsUtil.this.handleWholeInfo(data, listener);
                        getWholeInfo(mShareData, listener);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        e.printStackTrace();
                        getWholeInfo(mShareData, listener);
                    }
                });
    }

    // 获取批发信息
    private void getWholeInfo(final ShareData mShareData, final OnWholePriceInfoListener listener) {
        // Prefers item_id and falls back to detailItemId. With neither id, no request is sent and
        // the listener hears nothing more. Failures are only printed.
        String itemId = "";
        if (!TextUtils.isEmpty(mShareData.item_id)) {
            itemId = mShareData.item_id;
        } else if (!TextUtils.isEmpty(mShareData.detailItemId)) {
            itemId = mShareData.detailItemId;
        } else {
            return;
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getWholeInfo(itemId), new HttpObserver<JSONObject>("/commodity/api/v3/item/wholeInfo") {
            @Override
            protected void onSuccess(JSONObject data) {
                EditGoodsUtil.this.handleWholeInfo(data, listener);
            }

            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Calls the listener with the "result" object only when errcode reads 0 (optInt also gives 0
     * when the key is missing), a result object exists and the listener is not null.
     */
    private void handleWholeInfo(JSONObject data, OnWholePriceInfoListener listener) {
        if (data == null) {
            return;
        }
        int errCode = data.optInt("errcode");
        if (errCode != 0) {
            return;
        }
        JSONObject jsonObject = data.optJSONObject("result");
        if (jsonObject == null) {
            return;
        }

        if (listener != null) {
            listener.getWholePriceInfoSuccess(jsonObject);
        }
    }

    // 查询标题价格
    public void findTitlePrice(ShareData shareData, final HttpResultCallback callback) {
        // Sends the album id and item id as the query map. The callback is called only on success
        // with a non-null result object; failures and replies without a result are only printed.
        Map<String, String> map = new HashMap<>();
        map.put("albumId", shareData.album_id);
        map.put("itemId", shareData.item_id);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().findTitlePrice(map), new HttpObserver<JSONObject>("/commodity/api/v3/ai/price/findTitlePrice") {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    if (data.has("result")) {
                        JSONObject resultJs = data.optJSONObject("result");
                        if (resultJs != null) {
                            callback.onSuccess(resultJs);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Receives the "result" object from each wholesale reply that passes handleWholeInfo.
     */
    public interface OnWholePriceInfoListener {
        void getWholePriceInfoSuccess(JSONObject jsonObject);
    }

    /**
     * Receives the filled Intent from setIntent; with a video but no cover, this happens only
     * after thumbnail extraction.
     */
    public interface OnSetIntentListener {
        void setIntentSuccess(Intent intent);
    }

    public void finishWithOfflinePopUp() {
        // Posts to the app handler after 500 ms. The popup is attached to the activity returned by
        // topActivityWithoutClass when given ShareActivity's class name.
        DragonApplication.sHandler.postDelayed(() -> {
            ToastConfigBean.OfflineBean forwardToAlbumBean = new ToastConfigBean.OfflineBean();
            forwardToAlbumBean.setPackName("forward_to_album_window");
            forwardToAlbumBean.setParameter("linkFriendType=1");
            FloatingViewToast.jumpPopUp(BaseActivity.topActivityWithoutClass(ShareActivity.class.getName()), forwardToAlbumBean);
        }, 500);
    }

    public void finishWithToast(String refererTitle) {
        // After 500 ms, shows a 4000 ms floating toast with one arrow button. That button opens
        // the same offline popup as finishWithOfflinePopUp, and refererTitle is passed through
        // unchanged.
        DragonApplication.sHandler.postDelayed(() -> {
            ToastConfigBean toastConfigBean = new ToastConfigBean("https://static.shop.example/etc/h5/ic_toast.png", "已取消保存");
            List<ToastConfigBean.ButtonBean> buttons = new ArrayList<>();
            ToastConfigBean.ButtonBean button = new ToastConfigBean.ButtonBean();
            button.setButtonTitle("试试转别人的图更轻松");
            button.setButtonColor("#969AA0");
            button.setButtonJumpMode("offlinePopup");
            button.setButtonType("typeArrowButton");
            ToastConfigBean.OfflineBean forwardToAlbumBean = new ToastConfigBean.OfflineBean();
            forwardToAlbumBean.setPackName("forward_to_album_window");
            forwardToAlbumBean.setParameter("linkFriendType=1");
            button.setOfflinePopup(forwardToAlbumBean);
            toastConfigBean.setToastTime(4000);
            buttons.add(button);
            toastConfigBean.setButtons(buttons);
            toastConfigBean.setGuideType("不保存批量转发");
            toastConfigBean.setRefererTitle(refererTitle);
            FloatingViewToast.show(BaseActivity.topActivityWithoutClass(ShareActivity.class.getName()), toastConfigBean);
        }, 500);
    }

    /**
     * Appends the current time in milliseconds to the JSON list stored under the key type. Entries
     * are never removed here, so the list holds every call. Any parse or save error is printed and
     * the stored value stays as it was.
     */
    public void saveGuideNum(String type) {
        try {
            String saveDate = PrefsUtils.loadPrefString(WgApp.app.getApp(), type, "");
            List<Long> times = null;
            if (!TextUtils.isEmpty(saveDate)) {
                times = (List<Long>) GsonUtils.parseJSON(saveDate, new TypeReference<List<Long>>() {
                }.getType());
            }
            if (times == null || times.size() == 0) {
                times = new ArrayList<>();
            }
            times.add(System.currentTimeMillis());
            PrefsUtils.savePrefString(WgApp.app.getApp(), type, GsonUtils.toJson(times));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the stored timestamps, all of them or only those that TimeUtils marks as today.
     * Stored [yesterday, today, today] gives 2 with isToday and 3 without it. A missing value, an
     * empty list or an error gives 0.
     */
    public int getGuideNum(String type, boolean isToday) {
        try {
            String saveDate = PrefsUtils.loadPrefString(WgApp.app.getApp(), type, "");
            List<Long> times = null;
            if (!TextUtils.isEmpty(saveDate)) {
                times = (List<Long>) GsonUtils.parseJSON(saveDate, new TypeReference<List<Long>>() {
                }.getType());
            }
            if (times == null || times.size() == 0) {
                return 0;
            }
            int num = 0;
            for (long time : times) {
                if (isToday) {
                    if (TimeUtils.timeIsToday(time)) {
                        num++;
                    }
                } else {
                    num++;
                }
            }
            return num;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检测是否重复货号
     */
    public void checkGoodsNumExist(String goodNo, String editGoodsNo, HttpResultCallback httpResultCallback) {
        // A reply with "result" goes to onSuccess, even if that object is null. A reply without
        // it, or an exception while handling it, goes to onFailure with an empty message, and a
        // failed request passes on the ApiException message. If onSuccess itself throws, onFailure
        // also runs.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkGoodsNumExist(goodNo, editGoodsNo), new HttpObserver<JSONObject>("/dasbizp/api/v3/commodity/checkGoodsNumExist") {
            @Override
            protected void onSuccess(JSONObject data) {
                try {
                    if (data.has("result")) {
                        JSONObject resultJs = data.optJSONObject("result");
                        httpResultCallback.onSuccess(resultJs);
                    } else {
                        httpResultCallback.onFailure("");
                        NLog.e("checkGoodsNumExist==>", "货号检测失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpResultCallback.onFailure("");
                    NLog.e("checkGoodsNumExist==>", "货号检测解析失败");
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                e.printStackTrace();
                httpResultCallback.onFailure(e.getMsg());
                NLog.e("checkGoodsNumExist==>", "货号检测失败：" + e.getMsg());
            }
        });
    }
}
