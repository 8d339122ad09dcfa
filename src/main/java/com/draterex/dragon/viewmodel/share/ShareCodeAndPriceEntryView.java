/*
 * Builds a share-panel strip that holds an on/off switch for the mini-program code and a picker of
 * marking options: commission, activity price, price, or no price. The picked option decides what
 * the shared main picture shows. init stores the panel data and callback and wires the switch.
 * initMarkingSwitchContainer then gets a price string, either from the panel's remark prices or
 * from a network lookup, and passes it to loadingSwitchContainer. That method builds the candidate
 * items, settles the selection through checkIsSelected, and has showMarkingContainer render the
 * rows. The selected type is kept in mCurMarkingType and mirrored into mPanelData.switchItemBean,
 * and each change is reported through NotifyCallBack.
 */
package com.draterex.dragon.viewmodel.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.MarkingSwitchItemBean;
import com.draterex.dragon.goods_config.AddPriceManager;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupCampaignConfig;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.share.ShareData;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享小程序码及价格入口相关ui
 */
public class ShareCodeAndPriceEntryView extends FrameLayout {

    /**
     * Panel data shared with the caller and written back to: switchItemBean, groupPeopleNumber,
     * isActivity and the group bean's activity type are all changed here.
     */
    private ShareData mPanelData;
    private final Context mContext;
    /**
     * Matched against each remark price's priceType to pick the local price; the value "0" also
     * skips the network price lookup.
     */
    private String mH5SelectType;
    /**
     * Type string of the selected marking item; when empty, checkIsSelected gives the selection to
     * the first visible item it is called with.
     */
    private String mCurMarkingType = null;
    private LinearLayout mLlChoiceMarkingContainer, mllShareMarkingSwitch, llSwitch;
    private LinearLayout mLlSharePopup;
    private ImageView ivSwitch;
    private TextView mTvSwitchTitle;
    private boolean mOnlyText;
    /**
     * Once true, checkIsSelected no longer auto-selects items while mCurMarkingType is empty.
     */
    private boolean mHasSelected = false;
    private NotifyCallBack mNotifyCallBack;
    /**
     * Current state of the on/off switch; the initial value comes from init and is flipped on each
     * click.
     */
    private boolean miniCodeSwitchOpen;

    /**
     * Only inflates the layout; init must be called before the view is usable, because the
     * listeners and the build read fields that only init sets.
     */
    public ShareCodeAndPriceEntryView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so the root layout params from XML are dropped; the fixed
        // 62dp height set below replaces them.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_share_mini_code_view, null);
        mllShareMarkingSwitch = view.findViewById(R.id.ll_share_marking_switch);
        llSwitch = view.findViewById(R.id.ll_switch);
        ivSwitch = view.findViewById(R.id.iv_switch);
        mTvSwitchTitle = view.findViewById(R.id.tv_switch_title);
        // The 62dp height is converted to pixels with CommonUtils.dip2px, so the strip keeps the
        // same physical height on every screen density.
        LayoutParams mTabParamas = new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 62.0F));
        view.setLayoutParams(mTabParamas);
        addView(view);
    }


    /**
     * Stores every argument in a field first, because the click listeners and
     * initMarkingSwitchContainer read those fields rather than the parameters.
     */
    public void init(LinearLayout llChoiceMarkingContainer,LinearLayout llSharePopup, ShareData panelData, String h5SelectType, String curMarkingType, boolean switchOpen,boolean onlyText, boolean hasSelected, NotifyCallBack notifyCallBack) {
        mLlChoiceMarkingContainer = llChoiceMarkingContainer;
        mLlSharePopup=llSharePopup;
        mPanelData = panelData;
        mH5SelectType = h5SelectType;
        mCurMarkingType = curMarkingType;
        miniCodeSwitchOpen = switchOpen;
        mOnlyText = onlyText;
        mHasSelected = hasSelected;
        mNotifyCallBack = notifyCallBack;



        ivSwitch.setImageResource(miniCodeSwitchOpen ? R.drawable.ic_open : R.drawable.ic_close);
        //打标container (打标内容在含有关闭按钮的区域,初始状态)
        mllShareMarkingSwitch.setVisibility(miniCodeSwitchOpen ? View.VISIBLE : View.GONE);
        //打标按钮（关闭标签/打开标签）
        llSwitch.setOnClickListener(v -> {
            miniCodeSwitchOpen = !miniCodeSwitchOpen;
            ivSwitch.setImageResource(miniCodeSwitchOpen ? R.drawable.ic_open : R.drawable.ic_close);
            mllShareMarkingSwitch.setVisibility(miniCodeSwitchOpen ? View.VISIBLE : View.GONE);
            if (!miniCodeSwitchOpen) {
                // Closing the switch also hides an open option list, so it is not left showing
                // with no strip above it.
                mLlChoiceMarkingContainer.setVisibility(GONE);
            }
            PrefsUtils.savePrefBoolean(mContext, Constants.SHARE_MARKING_SWITCH_IS_OPEN, miniCodeSwitchOpen);
            if (mNotifyCallBack != null){
                // The marking type has not changed, but the callback still fires so the main
                // picture is redrawn for the new switch state.
                mNotifyCallBack.onMainPicRefreshView(mCurMarkingType);
            }
            updateShopGeneralConfig(miniCodeSwitchOpen);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initMarkingSwitchContainer();
    }

    /**
     * Receives the type string of the item now selected; it is called after each build, on each
     * switch toggle and on each row click.
     */
    public interface NotifyCallBack {
        void onMainPicRefreshView(String checkedCode);
    }

    /**
     * 初始化打标内容
     */
    private void initMarkingSwitchContainer() {
        // A non-empty local price skips the network lookup entirely.
        String priceRange = getRemarkPrice();
        if (!TextUtils.isEmpty(priceRange)) {
            loadingSwitchContainer(priceRange);
        } else {
            GoodsRemarkPriceBean goodsGevRequestBean = new GoodsRemarkPriceBean();
            goodsGevRequestBean.setPriceType(2);
            DisTitlePriceBean bean = new DisTitlePriceBean();
            bean.title = mPanelData.title;

            // The request takes the activity as its second argument, so nothing is built at all
            // when the context is not a ComponentActivity.
            if (mContext instanceof ComponentActivity){
                //查询分销的打标价格
                if(!"0".equals(mH5SelectType)){
                    HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistriTitlePrice(bean),
                            (ComponentActivity) mContext, new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                                @Override
                                protected void onFailure(ApiException e) {
                                    // On failure the items are still built with an empty price,
                                    // which hides the price item but keeps the other options.
                                    loadingSwitchContainer("");
                                }

                                @Override
                                protected void onSuccess(JSONObject jsonObject) {
                                    try {
                                        // Reads result.price from the response body; if that parse
                                        // throws, the exception is printed and the container is
                                        // not built.
                                        String price = jsonObject.getJSONObject("result").getString("price");
                                        loadingSwitchContainer(price);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }else {
                    loadingSwitchContainer("");
                }
            }
        }
    }

    /**
     * Items are added in a fixed order: commission, activity price, price, then no price. When
     * nothing is preselected, the first visible item in that order becomes the selection.
     */
    private void loadingSwitchContainer(String priceRangeStr) {
        List<MarkingSwitchItemBean> list = new ArrayList<>();
        String bmPrice = "0";

        //分配佣金
        MarkingSwitchItemBean distributionBean = new MarkingSwitchItemBean();
        distributionBean.title = "展示佣金";
        distributionBean.type = "1";
        // isSelected is decided here, before bmPrice is filled in, so selection depends only on
        // type and visibility.
        distributionBean.isVisible = dealBmCheck(mPanelData);
        distributionBean.isSelected = checkIsSelected(distributionBean);

        boolean isFromShareActivity = mContext instanceof ShareActivity;
        //是否是店员转发
        boolean isPlatformAgent = mPanelData.distributionAgentMark;
        // For an agent share the commission item is never added, even when dealBmCheck made it
        // visible.
        if (!isPlatformAgent) {
            //非店员转发
            DistributionDataHelper.calcDistributionShowPriceConfig(mPanelData.distributionConfig, new GoodsConfigManager(mPanelData), false, isFromShareActivity);
            //等于0统一不显示金额bmPrice
            bmPrice = DistributionDataHelper.getDistributionConfigPrice();
            distributionBean.bmPrice = bmPrice;
            if (distributionBean.isVisible) {
                //非店员转发有值
                list.add(distributionBean);
            }
        }

        //活动拼团秒杀
        MarkingSwitchItemBean groupBean = new MarkingSwitchItemBean();
        groupBean.title = "展示活动价";
        groupBean.type = "2";
        boolean hasPrice = false;
        boolean isFullDiscountShow = false;
        //拼团
        if (dealGroupCheck(mPanelData)) {
            // A missing group size is filled from the cached js_groupCampaignConfig JSON in
            // preferences; when that cache is empty the count stays 0.
            if (mPanelData.groupPeopleNumber == 0) {
                String js_spc = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_groupCampaignConfig", "");
                if (!TextUtils.isEmpty(js_spc)) {
                    GroupCampaignConfig groupCampaignConfig = JSON.parseObject(js_spc, GroupCampaignConfig.class);
                    mPanelData.groupPeopleNumber = groupCampaignConfig.peopleNumber;
                }
            }
            if (mPanelData.mGroupPriceBean != null) {
                groupBean.groupPrice = mPanelData.mGroupPriceBean.getPrice();
                // A non-zero group price alone is enough to make the activity item visible.
                hasPrice = groupBean.groupPrice != 0;
                // An unset type (-1) is resolved on the shared bean. With no SKU or activity
                // entries and a positive price it becomes 101; with any entries it becomes 102.
                // Later builds see the resolved value.
                if (mPanelData.mGroupPriceBean.getActivityType() == -1) {
                    //未设置活动
                    if (mPanelData.mGroupPriceBean.skuPriceActivityMap.size() <= 0 && mPanelData.mGroupPriceBean.priceActivity.size() <= 0){
                        //单个商品
                        if (mPanelData.mGroupPriceBean.price > 0){
                            mPanelData.mGroupPriceBean.setActivityType(101);
                        }
                    }else {
                        //多规格
                        mPanelData.mGroupPriceBean.setActivityType(102);
                    }
                }
                if (mPanelData.mGroupPriceBean.getActivityType() == 101) {
                    //拼团
                    groupBean.oriPrice = "" + dealGroupOriPriceCheck(priceRangeStr, groupBean.groupPrice);
                } else if (mPanelData.mGroupPriceBean.getActivityType() == 102) {
                    //秒杀
                    groupBean.type = "6";
                    String secKillPrice = "";
                    String secKillNotice = "数量有限！立即抢";
                    String secKillNoticeEn = "Small quantity! Buy now";
                    // Only the first entry with activityType 102 is used; the break after the time
                    // check stops the loop there.
                    for (int i = 0; i < mPanelData.mGroupPriceBean.priceActivity.size(); i++) {
                        if (mPanelData.mGroupPriceBean.priceActivity.get(i).activityType == 102) {
                            PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(mPanelData.mGroupPriceBean.priceActivity.get(i).config, PriceActivityH5Bean.SecKillConfig.class);
                            secKillPrice = config.price;
                            if (!TextUtils.isEmpty(secKillPrice) && Double.parseDouble(secKillPrice) > 0) {
                                hasPrice = true;
                            }
                            //秒杀
                            SimpleDateFormat sdFormat1 = new SimpleDateFormat("MM-dd HH:mm");
                            SimpleDateFormat sdFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat sdFormat3 = new SimpleDateFormat("HH:mm:ss");
                            SimpleDateFormat sdFormat4 = new SimpleDateFormat("dd/MM HH:mm");
                            //起始时间
                            long timeS;
                            //结束时间
                            long timeE;
                            try {
                                // Both times must parse as yyyy-MM-dd HH:mm:ss; on a parse error
                                // the default "limited quantity" notices are kept.
                                Date dateStart = sdFormat2.parse(config.activityTimeStart);
                                Date dateEnd = sdFormat2.parse(config.activityTimeEnd);
                                timeS = dateStart.getTime();
                                timeE = dateEnd.getTime();
                                // Only a start time still in the future replaces the notices. For
                                // example, a start of MM-dd HH:mm becomes MM月dd日 HH:mm 开抢 for
                                // Chinese and dd/MM HH:mm Start for English.
                                if (timeS != 0 && ((timeS - new Date().getTime()) > 0)) {
                                    //未开始
                                    Date curDate = new Date(timeS);
                                    String vbstartTime = sdFormat1.format(curDate);
                                    String vbstartTimeEn = sdFormat4.format(curDate);
                                    vbstartTime = vbstartTime.replace("-", "月");
                                    vbstartTime = vbstartTime.replace(" ", "日 ");
                                    vbstartTime += " 开抢";
                                    vbstartTimeEn += " Start";
                                    secKillNotice = vbstartTime;
                                    secKillNoticeEn = vbstartTimeEn;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }

                    // A non-empty SKU map overrides the price found above with the lowest value
                    // stored under key "102" in any SKU. For example, SKU prices 30, 25 and 40
                    // give 25.0.
                    if (mPanelData.mGroupPriceBean.skuPriceActivityMap.size() > 0) {
                        double minSkuSecKill = 0;
                        String secKill = "102";
                        for (Map.Entry<String, HashMap<String, String>> entry : mPanelData.mGroupPriceBean.skuPriceActivityMap.entrySet()) {
                            HashMap<String, String> map = entry.getValue();
                            for (Map.Entry<String, String> entry1 : map.entrySet()) {
                                if (secKill.equals(entry1.getKey())) {
                                    double skuSecKillPrice = Double.parseDouble(entry1.getValue());
                                    // 0 means no value yet, so the first matching SKU price seeds
                                    // the minimum.
                                    if (minSkuSecKill == 0d) {
                                        minSkuSecKill = skuSecKillPrice;
                                    }
                                    minSkuSecKill = Math.min(skuSecKillPrice, minSkuSecKill);
                                }
                            }

                        }
                        // Written even when no SKU had a "102" key; the result is then "0.0",
                        // which does not count as a price below.
                        secKillPrice = String.valueOf(minSkuSecKill);
                    }

                    if (!TextUtils.isEmpty(secKillPrice) && Double.parseDouble(secKillPrice) > 0) {
                        hasPrice = true;
                    }
                    groupBean.secKillPrice = secKillPrice;
                    groupBean.secKillNotice = secKillNotice;
                    groupBean.secKillNoticeEn = secKillNoticeEn;
                    groupBean.oriPrice = "" + dealGroupOriPriceCheck(priceRangeStr, groupBean.groupPrice);
                }
            }
        } else if (!TextUtils.isEmpty(priceRangeStr) && mPanelData.newMarketingActivity != null &&
                ((mPanelData.newMarketingActivity.getCouponActivities() != null && mPanelData.newMarketingActivity.getCouponActivities().size() > 0) ||
                        (mPanelData.newMarketingActivity.getMarketingActivityDetailForCommodities() != null && mPanelData.newMarketingActivity.getMarketingActivityDetailForCommodities().size() > 0)) && mPanelData.isMyAlbum()) {
            //活动价格
            mPanelData.isActivity = true;
            isFullDiscountShow = true;
            if (!TextUtils.isEmpty(getPriceSectionMin(priceRangeStr))) {
                // The original price is the lower end of the range; for example, "12.5~30" gives
                // 12.5.
                groupBean.oriPrice = "" + Double.parseDouble(getPriceSectionMin(priceRangeStr));
            }
        }

        groupBean.isVisible = hasPrice || isFullDiscountShow;
        groupBean.isSelected = checkIsSelected(groupBean);
        if (groupBean.isVisible) {
            list.add(groupBean);
        }


        //展示价格
        MarkingSwitchItemBean priceBean = new MarkingSwitchItemBean();
        priceBean.title = "展示价格";
        priceBean.type = "3";
        priceBean.isVisible = !TextUtils.isEmpty(priceRangeStr);
        priceBean.isSelected = checkIsSelected(priceBean);
        // The rule comes from preferences with "2" as the default; it is parsed as an int below,
        // so the stored value must be an integer string.
        priceBean.priceType = PrefsUtils.loadPrefString(mContext, "js_poster_price_rule", "2");
        //价格标记自动加点金额
        if (!mPanelData.isMyAlbum() && !mPanelData.mIsFromShareActivity){
            AddPriceManager addPriceManager = new AddPriceManager();
            if (addPriceManager.hasAutoAddRule() && !TextUtils.isEmpty(priceRangeStr)) {
                BigDecimal plus = new BigDecimal(String.valueOf(addPriceManager.getAutoAddValue()));
                if (priceRangeStr.contains("~")) {
                    String[] skuArr = priceRangeStr.split("~");
                    //启用了自动加点   原价+加点金额
                    double minSkuP = new BigDecimal(skuArr[0]).add(plus).doubleValue();
                    double maxSkuP = new BigDecimal(skuArr[1]).add(plus).doubleValue();
                    // The amount is added to both ends of the range. For example, "10~20" with an
                    // auto-add of 5 becomes "15.0~25.0", because the doubles are printed through
                    // %s.
                    priceRangeStr = String.format("%s~%s", minSkuP, maxSkuP);
                } else {
                    double minSkuP = new BigDecimal(priceRangeStr).add(plus).doubleValue();
                    priceRangeStr = String.format("%s", minSkuP);
                }
            }
        }

        priceBean.normalPrice = priceRangeStr;
        GoodsHidePriceBean goodsHidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(mPanelData.isMyAlbum());
        // The hide-price rule for this price type wins over everything above: a rule that is not
        // visible clears the price and hides the item.
        GoodsHidePriceBean.HidePriceBean hidePriceBean1 = goodsHidePriceBean.goodsHidePriceBeanMap.get(Integer.parseInt(priceBean.priceType));
        if (hidePriceBean1 != null) {
            if (!hidePriceBean1.isVisible()) {
                priceBean.normalPrice = "";
                priceBean.isVisible = false;
            }
        }
        if (priceBean.isVisible) {
            list.add(priceBean);
        }

        //不显示价格
        MarkingSwitchItemBean nopriceBean = new MarkingSwitchItemBean();
        nopriceBean.title = "不展示价格";
        nopriceBean.type = "5";
        // In text-only mode the "no price" item is hidden, so the list may end up empty.
        nopriceBean.isVisible = !mOnlyText;
        nopriceBean.isSelected = checkIsSelected(nopriceBean);
        if (nopriceBean.isVisible) {
            list.add(nopriceBean);
        }


        // With no options, both the picker and the view hierarchy root returned by getRootView are
        // hidden, and the type is forced to "5", the "no price" item.
        if (list.size() == 0) {
            //都无展示默认 关闭打标显示
            mLlChoiceMarkingContainer.setVisibility(View.GONE);
            getRootView().setVisibility(View.GONE);
            mCurMarkingType = "5";
        } else {
            //展示打标
            if (mPanelData.panelType == 1 && mPanelData.type != 3 && !mOnlyText || mPanelData.panelType == 5 && !mOnlyText) {
                getRootView().setVisibility(View.VISIBLE);
            }
            // When checkIsSelected selected nothing, the first visible item is chosen; every item
            // in the list was added only because it was visible.
            if (!mHasSelected) {
                for (int i = 0; i < list.size(); i++) {
                    MarkingSwitchItemBean markingSwitchItemBean = list.get(i);
                    if (markingSwitchItemBean.isVisible) {
                        markingSwitchItemBean.isSelected = true;
                        mPanelData.switchItemBean = markingSwitchItemBean;
                        mCurMarkingType = markingSwitchItemBean.type;
                        break;
                    }
                }
            }
            ViewClickEffect.setAlphaChange(mllShareMarkingSwitch);
            // Tapping the strip toggles the option list, hides the share popup and saves a guide
            // flag.
            mllShareMarkingSwitch.setOnClickListener(v -> {
                showMarkingContainer(list, false);
                mLlSharePopup.setVisibility(GONE);

                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "SHARE_WECHAT_COLLECTION_GUIDE", true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // The initial render passes true, so the list is built but stays hidden until the
            // strip is tapped.
            showMarkingContainer(list, true);
        }
        if (mNotifyCallBack != null) {
            mNotifyCallBack.onMainPicRefreshView(mCurMarkingType);
        }
    }

    /**
     * Returns the value of the first remark price whose priceType equals mH5SelectType, skipping
     * entries with permission 1. A value of 0 returns "", and an entry such as 19.9 returns
     * "19.9".
     */
    private String getRemarkPrice() {
        String price = "";
        GoodsConfigManager goodsConfigManager = new GoodsConfigManager(mPanelData);
        // The local price is used only for the user's own album, inside the share activity, or
        // when an auto-add rule exists; otherwise "" is returned and the network is asked.
        if (mPanelData.remarkPrice != null && (mPanelData.isMyAlbum() || mContext instanceof ShareActivity || (!mPanelData.isMyAlbum() && goodsConfigManager.getHasAutoAddRule()))) {
            for (int i = 0; i < mPanelData.remarkPrice.size(); i++) {
                GoodsRemarkPriceBean bean = mPanelData.remarkPrice.get(i);
                if (bean.getPermission() == 1) {
                    continue;
                }
                if (mH5SelectType.equals(String.valueOf(bean.priceType))) {
                    if (bean.isSkuPrice()) {
                        // SKU-based entries return their price name string directly, which can be
                        // a range such as "a~b".
                        return bean.getMeSkuPriceName();
                    } else {
                        price = bean.getValue() == 0 ? "" : (bean.getValue() + "");
                        break;
                    }
                }
            }

        }
        return price;
    }

    /**
     * Commission shows when there is a distribution type or an agent mark, and only in the share
     * activity or for the user's own album.
     */
    private boolean dealBmCheck(ShareData mPanelData) {
        return (mPanelData != null
                && (mPanelData.distributionConfig != null && mPanelData.distributionConfig.distributionType != null
                ||
                mPanelData.distributionAgentMark))
                && ((mContext instanceof ShareActivity ) || mPanelData.isMyAlbum());
    }

    /**
     * Beyond returning a flag, this sets mHasSelected, switchItemBean and the strip title. When
     * mCurMarkingType is empty it also sets the type, so the first visible item to reach this
     * method claims the selection.
     */
    private boolean checkIsSelected(MarkingSwitchItemBean switchItem) {
        boolean isSelected = false;
        if (!TextUtils.isEmpty(mCurMarkingType)) {
            if (mCurMarkingType.equals(switchItem.type)) {
                isSelected = true;
                mHasSelected = true;
                mPanelData.switchItemBean = switchItem;
                mTvSwitchTitle.setText(switchItem.title);
            }
        } else {
            if (!mHasSelected && switchItem.isVisible) {
                isSelected = true;
                mHasSelected = true;
                mTvSwitchTitle.setText(switchItem.title);
                mPanelData.switchItemBean = switchItem;
                mCurMarkingType = switchItem.type;
            }
        }
        return isSelected;
    }

    /**
     * The group branch applies when the group bean has a positive price, any SKU activity entry,
     * or any price activity.
     */
    private boolean dealGroupCheck(ShareData mPanelData) {
        return ((mPanelData != null && mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.getPrice() > 0) ||
                (mPanelData != null && mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.skuPriceActivityMap.size() > 0) ||
                (mPanelData != null && mPanelData.mGroupPriceBean != null && mPanelData.mGroupPriceBean.priceActivity.size() > 0));
    }


    /**
     * Returns the largest of three values: the permitted remark values, the group price, and the
     * price or upper end of the range. For example, remark 18, group 15 and "20~35" give 35.0.
     */
    private double dealGroupOriPriceCheck(String priceRangeStr, double groupPrice) {
        double price = 0;
        List<GoodsRemarkPriceBean> goodsRemarkPriceBeans = mPanelData.remarkPrice;
        for (int i = 0; i < goodsRemarkPriceBeans.size(); i++) {
            GoodsRemarkPriceBean goodsRemarkPriceBean = goodsRemarkPriceBeans.get(i);
            if (goodsRemarkPriceBean.getPermission() != 1) {
                price = Math.max(goodsRemarkPriceBean.getValue(), price);
            }
        }

        if (groupPrice != 0) {
            price = Math.max(groupPrice, price);
        }

        if (!TextUtils.isEmpty(priceRangeStr)) {
            if (priceRangeStr.contains("~")) {
                String[] strings = priceRangeStr.split("~");
                price = Math.max(Double.parseDouble(strings[1]), price);
            } else {
                price = Math.max(Double.parseDouble(priceRangeStr), price);
            }
        }
        return price;
    }

    /**
     * 取原价低价
     */
    public String getPriceSectionMin(String price) {
        String priceStr = price;
        if (!TextUtils.isEmpty(price) && price.contains("~")) {
            String[] skuArr = price.split("~");
            priceStr = skuArr[0];
        }
        return priceStr;
    }


    /**
     * true hides the list; false toggles it. The rows are rebuilt from scratch on every call.
     */
    private void showMarkingContainer(List<MarkingSwitchItemBean> list, boolean ifOnlyHide) {
        if (ifOnlyHide) {
            mLlChoiceMarkingContainer.setVisibility(GONE);
        } else {
            mLlChoiceMarkingContainer.setVisibility(mLlChoiceMarkingContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
        mLlChoiceMarkingContainer.removeAllViews();
        boolean hasSelected = false;

        for (int i = 0; i < list.size(); i++) {
            MarkingSwitchItemBean item = list.get(i);
            if (item.isVisible && item.isSelected) {
                hasSelected = true;
                break;
            }
        }
        // When no visible item is flagged, the first visible one is made current before the rows
        // are drawn.
        if (!hasSelected) {
            for (int i = 0; i < list.size(); i++) {
                MarkingSwitchItemBean item = list.get(i);
                if (item.isVisible) {
                    item.isSelected = true;
                    mPanelData.switchItemBean = item;
                    mCurMarkingType = item.type;
                    break;
                }
            }
        }

        // only the first selected item is highlighted
        boolean hasShownSelected = false;
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_share_marking, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            ImageView ivCheck = view.findViewById(R.id.iv_selected);
            MarkingSwitchItemBean bean = list.get(i);
            tvTitle.setText(bean.title);
            // Selection is recomputed from mCurMarkingType, so the highlighted row follows the
            // current type and the strip title is refreshed.
            bean.isSelected = checkIsSelected(bean);
            // Only the first matching row gets the check mark and the shaded background; every
            // later row has its flag cleared.
            if (bean.isSelected && !hasShownSelected) {
                tvTitle.setSelected(true);
                bean.isSelected = true;
                hasShownSelected = true;
                view.setBackgroundColor(mContext.getResources().getColor(R.color.c_FAFBFC));
            } else {
                bean.isSelected = false;
                view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            ivCheck.setVisibility(bean.isSelected ? VISIBLE : GONE);
            // A row tap makes that item current, closes the list, notifies the caller and saves
            // both the type and the item as JSON. Other rows are unflagged on the next rebuild.
            view.setOnClickListener(v -> {
                bean.isSelected = true;
                mLlChoiceMarkingContainer.setVisibility(View.GONE);
                mTvSwitchTitle.setText(bean.title);
                mPanelData.switchItemBean = (bean);

                mCurMarkingType = bean.type;
                if (mNotifyCallBack != null) {
                    mNotifyCallBack.onMainPicRefreshView(bean.type);
                }
                PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_SWITCH_CURRENT_TYPE, mCurMarkingType);
                PrefsUtils.savePrefString(mContext, Constants.SHARE_MARKING_ITEM, JSON.toJSONString(mPanelData.switchItemBean));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            mLlChoiceMarkingContainer.addView(view);
        }
    }


    /**
     * 更新小程序码展示配置；
     */
    private void updateShopGeneralConfig(boolean mIsOpened) {
        // Sends the SWITCH.SHOW_MINIAPP_QRCODE setting as "1" when open and "0" when closed.
        Map<String, Object> map = new HashMap<>();
        map.put("parentKey", "SWITCH.SHOW_MINIAPP_QRCODE");
        map.put("configValue", mIsOpened ? "1" : "0");

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().updateShopGeneralConfig(map),
                new HttpObserver<JSONObject>("/shop/api/v3/generalConfig/updateShopGeneralConfig") {
                    @Override
                    protected void onFailure(ApiException exception) {
                        // A failed update is only printed; the local switch state and the saved
                        // preference stay as set.
                        exception.printStackTrace();
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                    }
                });
    }
}
