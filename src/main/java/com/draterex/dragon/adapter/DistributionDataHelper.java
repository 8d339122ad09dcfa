/*
 * Static helpers for the distribution settings of goods editing. They write share and help-sell
 * status labels onto a TextView, and build a price-range and commission summary from the selected
 * price types and a rebate config, checking the commission against ratio limits. They also open a
 * help-sale H5 page in a web view dialog and add colour and strikethrough spans to tag text. All
 * state is static: getDistributionConfigStr writes mMatchPriceRule, mMatchPriceToast and
 * mDistributionConfigPrice, and the getters return whatever the latest call left there. So callers
 * read them after calling calcDistributionShowPriceConfig.
 */
package com.draterex.dragon.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionPriceArrBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.utils.ScreenUtils;
import com.elronor.wgcommon.WgApp;

import java.text.DecimalFormat;
import java.util.List;

public class DistributionDataHelper {

    /**
     * Only written and read through setShowDistributionEntry and isShowDistributionEntry; nothing
     * else in this class uses it.
     */
    private static boolean isShowDistributionEntry;
    /**
     * Commission text from the last summary: a single value or "min~max" in rate mode, the fixed
     * value otherwise, and an empty string when nothing matched or the config was cleared. It is
     * null until first set.
     */
    private static String mDistributionConfigPrice;

    //是否符合价格规则
    private static boolean mMatchPriceRule = true;
    //首次加载配置时不更新提示
    public static boolean isFirstLoadConfigCheck = true;
    /**
     * Only updated when checks run and isFirstLoadConfigCheck is false, so otherwise it keeps the
     * previous message; an empty string means the last shown check passed.
     */
    private static String mMatchPriceToast = "";

    /**
     * When sharing has started, only the time matters: "<time>分享" or hidden. Otherwise a time
     * shows "<time>帮卖" or "<time>分享" by isHelpSell; with no time, isAdded shows "已帮卖" or "已添加";
     * else the view is cleared and hidden.
     */
    public static void setShareTimeWithStatus(String shareTime,
                                              boolean hasStartShare,
                                              boolean isAdded,
                                              boolean isHelpSell,
                                              TextView tvShare) {

        if (hasStartShare) {
            //开始分销，显示分享时间
            if (!TextUtils.isEmpty(shareTime)) {
                tvShare.setText(String.format("%s分享", shareTime));
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setText("");
                tvShare.setVisibility(View.GONE);
            }
        } else {
            //没有开始分销
            if (!TextUtils.isEmpty(shareTime)) {
                tvShare.setText(isHelpSell ? String.format("%s帮卖", shareTime) : String.format("%s分享", shareTime));
                tvShare.setVisibility(View.VISIBLE);
            } else if (isAdded) {
                tvShare.setText(isHelpSell ? "已帮卖" : "已添加");
                tvShare.setVisibility(View.VISIBLE);

            } else {
                tvShare.setText("");
                tvShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * helpSellTime takes precedence over everything else. If it is empty, isHelpSell is checked
     * next and uses shareTime or "已帮卖", then the added state. Example: helpSellTime empty,
     * isHelpSell false, shareTime "10:00" gives "已添加" with no time shown.
     */
    public static void setShareTimeWithStatus(String helpSellTime,
                                              String shareTime,
                                              boolean hasStartShare,
                                              boolean isAdded,
                                              boolean isHelpSell,
                                              TextView tvShare) {

        if (hasStartShare) {
            //开始分销，显示分享时间
            if (!TextUtils.isEmpty(helpSellTime)) {
                tvShare.setText(String.format("%s分享", helpSellTime));
                tvShare.setVisibility(View.VISIBLE);
            } else {
                tvShare.setText("");
                tvShare.setVisibility(View.GONE);
            }
        } else {
            //没有开始分销
            if (!TextUtils.isEmpty(helpSellTime)) {
                tvShare.setText(isHelpSell ? String.format("%s帮卖并分享", helpSellTime) : String.format("%s分享", helpSellTime));
                tvShare.setVisibility(View.VISIBLE);
            } else if (isHelpSell) {
                tvShare.setText(!TextUtils.isEmpty(shareTime) ? String.format("%s帮卖", shareTime) : "已帮卖");
                tvShare.setVisibility(View.VISIBLE);
            } else {
                // A non-empty shareTime counts as added even when isAdded is false.
                if (isAdded || !TextUtils.isEmpty(shareTime)) {
                    tvShare.setText("已添加");
                    tvShare.setVisibility(View.VISIBLE);
                } else {
                    tvShare.setText("");
                    tvShare.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * @param priceTypeArr          所有的价格类型
     * @param fixedRebatePriceTypes 勾选的价格类型
     * @param fixedRebateRate       分销比例
     * @param fixedRebateValue      分销固定值
     * @return 展示用的价格及佣金文案
     */
    public static String getDistributionConfigStr(List<DistributionPriceArrBean> priceTypeArr,
                                                  Integer distributionType,
                                                   String[] fixedRebatePriceTypes,
                                                  Integer fixedRebateAmountType,
                                                  Double fixedRebateRate,
                                                  Double fixedRebateValue,
                                                  boolean checkShow) {
        // Starts as the commission label and is replaced by the full summary, or by an empty
        // string when no price matched.
        String singleStr = "";
        // Zero doubles as "not yet set" for these bounds; the checks inside the loop rely on that.
        double maxPriceOri = 0;
        double minPriceOri = 0;

        double maxPriceResult = 0;
        double minPriceResult = 0;

        String descBm = "";
        // distributionType is unboxed here, so it must be non-null. Type 1 uses the sell and
        // commission labels; any other value uses the supply-price and default-add labels.
        if (distributionType == 1) {
            descBm = "卖 ¥";
            singleStr = "佣金 ¥";
        } else {
            descBm = "供货价 ¥";
            singleStr = "默认加 ¥";
        }

        //先算价格区间
        for (int j = 0; j < priceTypeArr.size(); j++) {
            DistributionPriceArrBean tempBean = priceTypeArr.get(j);

            for (String s : fixedRebatePriceTypes) {
                if (s.equals(String.valueOf(tempBean.priceType))) {
                    //typeArr的价格
                    if (tempBean.isSkuPrice && !TextUtils.isEmpty(tempBean.skuPriceName)) {
                        double skuMinPrice;
                        double skuMaxPrice;

                        //区间价格，格式为 最低价~最高价
                        if (tempBean.skuPriceName.contains("~")) {
                            String[] skuArr = tempBean.skuPriceName.split("~");
                            skuMinPrice = Double.parseDouble(skuArr[0]);
                            skuMaxPrice = Double.parseDouble(skuArr[1]);
                        } else {
                            skuMaxPrice = Double.parseDouble(tempBean.skuPriceName);
                            skuMinPrice = skuMaxPrice;
                        }

                        // The first matched price seeds both bounds, so Math.min does not stay at
                        // the zero start value. Prices 20 then 35 give 20/20, then max 35 and min
                        // 20.
                        if (maxPriceOri == 0 && minPriceOri == 0) {
                            maxPriceOri = skuMaxPrice;
                            minPriceOri = skuMinPrice;
                        }

                        maxPriceOri = Math.max(maxPriceOri, skuMaxPrice);
                        minPriceOri = Math.min(minPriceOri, skuMinPrice);

                    } else {

                        if (maxPriceOri == 0 && minPriceOri == 0) {
                            maxPriceOri = tempBean.price;
                            minPriceOri = maxPriceOri;
                        }

                        maxPriceOri = Math.max(maxPriceOri, tempBean.price);
                        minPriceOri = Math.min(minPriceOri, tempBean.price);

                    }

                    //算佣金
                    if (fixedRebateAmountType == 2) {

                        if (maxPriceResult == 0 && minPriceResult == 0) {
                            maxPriceResult = maxPriceOri * fixedRebateRate;
                            minPriceResult = maxPriceResult;
                        }

                        maxPriceResult = Math.max(maxPriceResult, maxPriceOri * fixedRebateRate);
                        minPriceResult = Math.min(minPriceResult, minPriceOri * fixedRebateRate);

                    } else {

                        // Any other amount type uses the fixed value for both bounds.
                        maxPriceResult = fixedRebateValue;
                        minPriceResult = fixedRebateValue;

                    }

                }
            }

        }

        // The summary is only built when both price bounds are non-zero; otherwise the stored
        // commission is cleared.
        if (maxPriceOri != 0 && minPriceOri != 0) {

            if (fixedRebateAmountType == 2) {

                // Continuing the rate example for type 1, this gives "2~3.5" and the summary "卖
                // ¥20~35 | 佣金 ¥2~3.5".
                String singleStr2 = maxPriceResult == minPriceResult ? format2f(minPriceResult) + "" : format2f(minPriceResult) + "~" + format2f(maxPriceResult);

                if(minPriceOri == maxPriceOri){
                    singleStr = descBm + format2f(minPriceOri) + " | " + singleStr + singleStr2;
                }else{
                    singleStr = descBm + format2f(minPriceOri) + "~" + format2f(maxPriceOri) + " | " + singleStr + singleStr2;
                }

                // Saves the commission text so getDistributionConfigPrice can return it.
                setDistributionConfigPrice(singleStr2);

            } else {
                if(minPriceOri == maxPriceOri){
                    singleStr = descBm + format2f(minPriceOri) + " | " + singleStr + format2f(maxPriceResult);
                }else{
                    singleStr = descBm + format2f(minPriceOri) + "~" + format2f(maxPriceOri) + " | " + singleStr + format2f(maxPriceResult);
                }
                setDistributionConfigPrice(format2f(maxPriceResult));
            }

            String checkStr = "";
            // Checks run only when checkShow is set; without them, mMatchPriceRule and the toast
            // keep earlier values.
            if (checkShow) {
                if (distributionType == 1) {

                    // Fixed amount (type 1): commission divided by price must not exceed 0.99.
                    // Price 10 with fixed 9.95 gives 0.995, so the rule fails and the 99% message
                    // is set. Any other amount type compares the rate itself.
                    if (fixedRebateAmountType == 1) {
                        if(maxPriceOri==minPriceOri){
                            mMatchPriceRule = maxPriceResult / maxPriceOri <= 0.99;
                        }else{
                            mMatchPriceRule = maxPriceResult / maxPriceOri <= 0.99 && minPriceResult / minPriceOri <= 0.99;
                        }
                        if (maxPriceResult / maxPriceOri > 0.99 || minPriceResult / minPriceOri > 0.99) {
                            checkStr = "佣金比例不能大于99%";
                        }
                    } else {
                        if(maxPriceOri==minPriceOri){
                            mMatchPriceRule = fixedRebateRate <= 0.99;
                        }else{
                            mMatchPriceRule = fixedRebateRate <= 0.99 && fixedRebateRate<= 0.99;
                        }
                        if (fixedRebateRate > 0.99) {
                            checkStr = "佣金比例不能大于99%";
                        }
                    }

                } else {


                    // For other distribution types, the added amount over the price must lie in
                    // [0.01, 100], that is 1% to 10000%. Price 50 with add 0.4 gives 0.008, below
                    // 1%.
                    if(maxPriceOri==minPriceOri){
                        double result = maxPriceResult / maxPriceOri;
                        mMatchPriceRule = result >= 0.01 && result <= 100;
                        if (result < 0.01) {
                            checkStr = "佣金比例不能小于1%";
                        } else if (result > 100) {
                            checkStr = "佣金比例不能大于10000%";
                        }
                    }else{
                        double result = maxPriceResult / maxPriceOri;
                        double result2 = minPriceResult / minPriceOri;
                        mMatchPriceRule = result >= 0.01 && result <= 100 && result2 >= 0.01 && result2 <= 100;
                        // Only one message is kept: the lower limits are tested before the upper
                        // ones.
                        if (result < 0.01) {
                            checkStr = "佣金比例不能小于1%";
                        } else if (minPriceResult / minPriceOri < 0.01) {
                            checkStr = "佣金比例不能小于1%";
                        } else if (result > 100 || result2 > 100) {
                            checkStr = "佣金比例不能大于10000%";
                        }
                    }

                }

                // The bounds are rounded to two places before this test, so a commission of 0.004
                // becomes "0" and fails. This overrides any earlier message and rule result.
                if (Double.parseDouble(format2f(minPriceResult)) <= 0 || Double.parseDouble(format2f(maxPriceResult)) <= 0) {
                    checkStr = "佣金不能小于等于0";
                    mMatchPriceRule = false;
                }

                //第一次加载不显示toast
                if(!isFirstLoadConfigCheck){
                    mMatchPriceToast = checkStr;
                }

            }

        } else {
            //没有选中的价格时清除佣金
            setDistributionConfigPrice("");
            singleStr = "";
        }

        return singleStr;

    }

    public static String getMatchPriceToast(){
        return mMatchPriceToast;
    }

    /**
     * Rounds to two places with %.2f, then DecimalFormat "0.##" drops trailing zeros: 3.50 becomes
     * "3.5" and 2.00 becomes "2".
     */
    public static String format2f(double source) {
        String format = String.format("%.2f", source);
        //去掉末尾的0
        DecimalFormat df = new DecimalFormat("0.##");
        format = df.format(Double.valueOf(format));
        return format;
    }

    public static boolean getMatchPriceRule() {
        return mMatchPriceRule;
    }


    /**
     * Does nothing if the BaseActivity reports a fast double click. skuId and agentGoodId become
     * path segments of the page route. The dismiss override only calls super.
     */
    public static void jumpD2GDistributionH5Page(Context context, String skuId,String agentGoodId) {
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFastDoubleClick()) {
                return;
            }
        }

        String h5Link = UrlConfig.getPageUrl("static/index.html#/app_agent_help_sale/" +skuId + "/" +agentGoodId);

        WebViewDialogManager.create()
                .showWebViewDialog(context, h5Link, new JavascriptHandler.CallBack() {
                    @Override
                    public void onHalfWindowDismiss() {
                        super.onHalfWindowDismiss();

                    }
                });
    }

    /**
     * isClean makes calcDistributionShowPriceConfig clear the stored commission and return ""
     * without saving to prefs. Every DistributionConfigBean in the adapter data is then replaced
     * by a fresh bean, and so is the share data's config.
     */
    public static void cleanDistributionConfig(GoodsConfigManager goodsConfigManager, EditConfigRecyclerAdapter recyclerAdapter) {

        DistributionDataHelper.calcDistributionShowPriceConfig(new DistributionConfigBean(), goodsConfigManager, true,true);
        for (int i = 0; i < recyclerAdapter.getData().size(); i++) {
            if (recyclerAdapter.getData().get(i) instanceof DistributionConfigBean) {
                recyclerAdapter.getData().set(i, new DistributionConfigBean());
            }
        }

        goodsConfigManager.getShareData().distributionConfig = new DistributionConfigBean();
    }

    /**
     * onShow defaults to a no-op; implementers must supply onDismiss.
     */
    public interface DistributionH5PageDialogCallback {

        default void onShow() {

        }

        void onDismiss();
    }

    /**
     * On a fast double click this calls onShow, not onDismiss, and returns without opening a
     * dialog. Otherwise onShow and onDismiss follow the dialog's showing and dismissing. The
     * callback may be null.
     */
    public static void jumpD2GDistributionH5Page(Context context, String skuId,String agentGoodId, DistributionH5PageDialogCallback callback) {
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFastDoubleClick()) {
                if(callback!=null){
                    callback.onShow();
                }
                return;
            }
        }

        String h5Link = UrlConfig.getPageUrl("static/index.html#/app_agent_help_sale/" +skuId + "/" +agentGoodId);

        WebViewDialogManager.create()
                .showWebViewDialog(context, h5Link, new JavascriptHandler.CallBack() {
                    @Override
                    public void onHalfWindowShowing() {
                        super.onHalfWindowShowing();

                        if (callback != null) {
                            callback.onShow();
                        }
                    }

                    @Override
                    public void onHalfWindowDismiss() {
                        super.onHalfWindowDismiss();

                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });
    }

    /**
     * 设置size
     *
     * @param totalStr
     * @param showStr
     * @param textView
     */
    public static void setSpannableStringSize(Context mContext, String totalStr, String showStr, TextView textView) {
        // Only the length of showStr is used: the first showStr.length() characters of totalStr
        // get a 10dp size. "¥12.5" with "¥" shrinks just the "¥". showStr must not be longer than
        // totalStr, or setSpan throws.
        SpannableString spStrCar = new SpannableString(totalStr);
        int carNumSize = ScreenUtils.dip2px(mContext, 10f);
        AbsoluteSizeSpan carNumASS = new AbsoluteSizeSpan(carNumSize);
        spStrCar.setSpan(carNumASS, 0, showStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
        textView.setText(spStrCar);
    }

    public static boolean isShowDistributionEntry() {
        return isShowDistributionEntry;
    }

    public static void setShowDistributionEntry(boolean showDistributionEntry) {
        isShowDistributionEntry = showDistributionEntry;
    }

    public static void setDistributionConfigPrice(String priceStr) {
        mDistributionConfigPrice = priceStr;
    }

    public static String getDistributionConfigPrice() {
        return mDistributionConfigPrice;
    }

    public static String calcDistributionShowPriceConfig(DistributionConfigBean bean, GoodsConfigManager goodsConfigManager,
                                                         boolean isClean, boolean checkShow) {
        // A null manager, bean or distributionType, or isClean, clears the stored commission and
        // returns "". Otherwise the bean is saved as JSON under "js_distributionConfig" before
        // computing. Type 1 reads the fixedRebate fields; any other type reads the freeAddPrice
        // fields.
        if (goodsConfigManager != null && bean != null && bean.distributionType != null && !isClean) {
            List<DistributionPriceArrBean> distributionPriceBeanArr = goodsConfigManager.getDistributionPriceBeanArr();
            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_distributionConfig", JSON.toJSONString(bean));
            if (bean.distributionType == 1) {
                return getDistributionConfigStr(distributionPriceBeanArr, bean.distributionType,
                        bean.fixedRebatePriceTypes, bean.fixedRebateAmountType, bean.fixedRebateRate,
                        bean.fixedRebateValue, checkShow);
            }
            return getDistributionConfigStr(distributionPriceBeanArr, bean.distributionType, bean.freeAddPriceTypes,
                    bean.freeAddPriceAmountType, bean.freeAddPriceRate, bean.freeAddPriceValue, checkShow);
        }
        setDistributionConfigPrice("");
        return "";
    }


    public static void setFlowLayoutTagView(String showMsg, TextView tvShowMsg) {
        // An empty message leaves the TextView's current text untouched.
        if(TextUtils.isEmpty(showMsg)){
            return;
        }

        //" | " 之后的部分标红；"^...^" 之间标红，第二个 "^" 到 "*" 之间加删除线
        if (showMsg.contains(" | ")) {
            // Plus 2 skips the space and the bar, so the highlight starts at the space after the
            // bar. In "卖 ¥20 | 佣金 ¥2" it starts at index 7 and covers " 佣金 ¥2".
            int startSuffix = showMsg.indexOf(" | ") + 2;
            int endSuffix = showMsg.length();

            SpannableString builder = new SpannableString(showMsg);
            ForegroundColorSpan prefixSuffixSpan = new ForegroundColorSpan(0xFFF64B3E);
            builder.setSpan(prefixSuffixSpan, startSuffix, endSuffix, 18);

            if(showMsg.contains("^")){
                // The highlight runs from the first '^' up to, but not including, the last '^'.
                // The strikethrough runs from just after the last '^' to the first '*'. A '*'
                // before the last '^' would give an end before the start and setSpan would throw.
                int startIndex = showMsg.indexOf("^");
                int endIndex = showMsg.lastIndexOf("^");

                int deleteLineIndex = -1;
                if(showMsg.contains("*")){
                    deleteLineIndex = showMsg.indexOf("*");
                }
                // Markers become spaces rather than being removed, so the string length and every
                // index found above still line up. "^¥9^¥12*" highlights indices 0 to 3 and
                // strikes through "¥12".
                String showMsg2 = showMsg.replace("^"," ").replace("*"," ");
                // The builder is rebuilt from the new text, so the span set above is dropped; that
                // is why the suffix highlight is applied again.
                builder = new SpannableString(showMsg2);

                ForegroundColorSpan prefixSuffixSpan2 = new ForegroundColorSpan(0xFFF64B3E);
                builder.setSpan(prefixSuffixSpan2, startSuffix, endSuffix, 18);

                ForegroundColorSpan prefixSuffixSpan3 = new ForegroundColorSpan(0xFFF64B3E);
                builder.setSpan(prefixSuffixSpan3, startIndex, endIndex, 18);

                if(deleteLineIndex!=-1){
                    StrikethroughSpan deleteLineSpan = new StrikethroughSpan();
                    builder.setSpan(deleteLineSpan, endIndex+1, deleteLineIndex, 18);
                }

            }
            tvShowMsg.setText(builder);
        }else{
            // Same marker handling without a " | " suffix.
            if(showMsg.contains("^")){
                int startIndex = showMsg.indexOf("^");
                int endIndex = showMsg.lastIndexOf("^");

                int deleteLineIndex = -1;
                if(showMsg.contains("*")){
                    deleteLineIndex = showMsg.indexOf("*");
                }
                String showMsg2 = showMsg.replace("^"," ").replace("*"," ");
                SpannableString builder = new SpannableString(showMsg2);
                ForegroundColorSpan prefixSuffixSpan3 = new ForegroundColorSpan(0xFFF64B3E);
                builder.setSpan(prefixSuffixSpan3, startIndex, endIndex, 18);

                if(deleteLineIndex!=-1){
                    StrikethroughSpan deleteLineSpan = new StrikethroughSpan();
                    builder.setSpan(deleteLineSpan, endIndex+1, deleteLineIndex, 18);
                }

                tvShowMsg.setText(builder);
            }else{
                // With no markers, the text is shown as plain text.
                tvShowMsg.setText(showMsg);
            }
        }
    }



}
