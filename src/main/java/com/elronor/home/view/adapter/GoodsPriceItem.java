/*
 * Fills one reused price-row binding from a goods item, then hooks up taps on the row. It resets
 * the row's views, picks a label and a description from the item's price entry, from group-buy
 * type 101, or from the first seckill activity of type 102. For a seckill it shows either a
 * countdown to the end or a start notice with a reminder button. A main price, shown as a member
 * price when a VIP card price matches the item's optimal activity price type, then sets the final
 * price text. fromTag picks between home formatting (splitGetW, getMainPrice) and detail
 * formatting (splitSetScale, getMainPriceWithoutW). Helpers find the highest listed price for a
 * struck-through comparison, build SKU price ranges, compare price strings that may hold "~"
 * ranges, and post a reminder subscription.
 */
package com.elronor.home.view.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.databinding.HomeItemPriceLayBinding;
import com.elronor.home.model.DynamicApi;
import com.elronor.home.utils.HomeUtils;
import com.elronor.home.vm.DynamicViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsPriceItem {
    /**
     * Only ever compared against "DYNAMIC_DETAIL_ACTIVITY"; null, empty or any other value selects
     * home formatting.
     */
    private final String fromTag;

    public GoodsPriceItem(String fromTag) {
        this.fromTag = fromTag;
    }

    /**
     * Every view this method may hide or fill is first reset here, so a binding shown again for
     * another item does not keep the last item's state. Later steps overwrite earlier ones: the
     * group-buy or seckill branch replaces the price-entry label, type 102 replaces the tag text,
     * and the main price replaces the price text.
     */
    public void displayPrice(HomeItemPriceLayBinding items, GoodsListBean item) {

        items.getRoot().setVisibility(View.VISIBLE);
        items.tvLinePrice.setVisibility(View.GONE);
        items.tvLinePrice.setText("");

        items.llSecKillContainer.setVisibility(View.GONE);
        items.flPriceContainer.setVisibility(View.VISIBLE);
        items.tvActRuleDesc.setVisibility(View.VISIBLE);
        items.pricePrivateIcon.setVisibility(View.VISIBLE);
        items.priceName.setVisibility(View.VISIBLE);
        items.lineS.setVisibility(View.VISIBLE);

        ViewClickEffect.setAlphaChange(items.flPriceContainer);
        boolean isHome = TextUtils.isEmpty(fromTag) || !fromTag.equals("DYNAMIC_DETAIL_ACTIVITY");
        // Empty when no VIP card entry matches; a non-empty value switches every price prefix to
        // the member wording and shows the plain price struck through.
        String vipPrice = getVipPrice(item);
        String priceTagName = "¥";
        if (!TextUtils.isEmpty(vipPrice)) {
            items.priceTag.setText("会员¥");
            // priceTagName is used only to build the clipboard text; the on-screen tag is set
            // separately on priceTag.
            priceTagName = "会员: ¥";
        } else {
            items.priceTag.setText("¥");
        }

        // A no-op listener replaces any root listener set by an earlier bind.
        items.getRoot().setOnClickListener(v -> {
        });

        GoodsListBean.PriceArrBean priceArr = item.getPriceBean();
        String copyStr = null;
        if (priceArr != null) {
            // copyStr also decides at the end whether the lineS separator is shown, so it must
            // stay null or empty when there is no description.
            copyStr = item.getPriceBmAmount(priceArr.priceType, isHome);
            items.pricePrivateIcon.setVisibility(item.isIs_my_album() ? View.VISIBLE : View.GONE);
            items.pricePrivateIcon.setImageResource(GoodsProsItem.getPermissionIcon(priceArr.getPermission()));
            items.priceName.setVisibility(View.VISIBLE);
            items.priceName.setText(priceArr.getPriceName());
            items.tvActRuleDesc.setText(copyStr);

            // For the user's own album the permission comes from the dynamic service config for
            // this price type; otherwise it comes from the price entry itself. Permission 4 hides
            // the whole row.
            int permission = item.isIs_my_album() ? Shadow.getService(IDynamicService.class).getGoodsPermissionConfig(item.isIs_my_album(),
                    priceArr.priceType) : priceArr.getPermission();
            items.getRoot().setVisibility(permission == 4 ? View.GONE : View.VISIBLE);
        } else {
            items.pricePrivateIcon.setVisibility(View.GONE);
            items.priceName.setText("");
            items.tvActRuleDesc.setText("");
        }

        // Group-buy type 101 takes precedence over the seckill branch and replaces the label and
        // description set from the price entry.
        if (item.optimaActivityPriceType == 101) {
            copyStr = item.getPriceBmAmount(item.optimaActivityPriceType, isHome);
            items.priceName.setText("拼团价");
            items.priceName.setVisibility(View.VISIBLE);
            items.pricePrivateIcon.setVisibility(View.GONE);
            items.tvActRuleDesc.setText(copyStr);
        } else if (item.getSkuPriceActivityMap().size() > 0
                || item.getPriceActivity().size() > 0) {
            //秒杀活动配置
            items.llSecKillContainer.setVisibility(View.VISIBLE);
            // These values come from the seckill activity found below; code and startTime stay
            // empty if no type-102 config parses.
            boolean isCountDowning = false;
            String startTime = "";
            String code = "";
            int k = 0;
            // Stops at the first activity of type 102, whether or not its config parses, so later
            // seckill entries are ignored.
            while (k < item.getPriceActivity().size()) {
                GroupPriceBean.PriceActivityBean priceActDetail = item.getPriceActivity().get(k);
                if (priceActDetail.activityType == 102) {
                    // The activity config is a JSON string; a null result leaves the flags and
                    // strings at their defaults and skips the time handling.
                    PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(priceActDetail.config, PriceActivityH5Bean.SecKillConfig.class);
                    if (config != null) {
                        code = config.code;
                        // format parses the server times, format1 builds the displayed start time,
                        // and format2 extracts only the day of the month for the "today" check.
                        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat format2 = new SimpleDateFormat("dd");
                        try {
                            Date start = format.parse(config.activityTimeStart);
                            // All times are in epoch seconds from here on, so differences are
                            // counts of seconds.
                            long endTime = format.parse(config.activityTimeEnd).getTime() / 1000;
                            long startT = start.getTime() / 1000;
                            // This seconds value is what the reminder request later sends as
                            // startTime.
                            startTime = String.valueOf(startT);
                            long nowTime = new Date().getTime() / 1000;
                            //已开始
                            if (startT - nowTime <= 0) {
                                // Start time reached or passed: hide the start notice and reminder
                                // button, and show the countdown instead.
                                isCountDowning = true;
                                items.tvSecKillStartTime.setVisibility(View.GONE);
                                items.llSecKillNoticeBtn.setVisibility(View.GONE);
                                items.llCountdownContainer.setVisibility(View.VISIBLE);
                                //开始倒计时
                                item.setSecKillCountDown(endTime - nowTime >= 0);
                                if (item.isSecKillCountDown()) secKillCountDowning(items, endTime);

                            } else {
                                //未开始
                                isCountDowning = false;
                                // 距开始的天数
                                long minute = 0;
                                long hour = 0;
                                long day = 0;
                                // Seconds until start are reduced to whole days only when they
                                // exceed 24 hours. For example, 90000 s gives minute 1500, hour
                                // 25, day 1. Exactly 86400 s gives hour 24 and day 0, so that case
                                // falls through to the same-day check.
                                if (startT - nowTime > 0 && startT - nowTime >= 60) {
                                    minute = (startT - nowTime) / 60;
                                    if (minute >= 60) {
                                        hour = minute / 60;
                                        if (hour > 24) {
                                            day = hour / 24;
                                        }
                                    }
                                }

                                String startTimeStr = format1.format(new Date(start.getTime()));
                                String startTimeStr2 = "";
                                // With day 0 only the day of the month is compared. A start
                                // tomorrow shows "1天后", and a start one month later on the same
                                // day number would also count as today.
                                if (day == 0) {
                                    String startDay = format2.format(start.getTime());
                                    String curDay = format2.format(new Date().getTime());
                                    startTimeStr2 = startDay.equals(curDay) ? "今天" : "1天后";
                                } else {
                                    startTimeStr2 = day + "天后";
                                }

                                items.tvSecKillStartTime.setVisibility(View.VISIBLE);
                                // "MM-dd HH:mm" becomes "MM月dd日 HH:mm" by replacing the dash with
                                // 月 and the space with 日 plus a space.
                                items.tvSecKillStartTime.setText(startTimeStr2 + "开始("
                                        + startTimeStr.replace("-", "月").replace(" ", "日 ") + ")");
                                items.llSecKillNoticeBtn.setVisibility(View.VISIBLE);
                                items.llCountdownContainer.setVisibility(View.GONE);
                            }
                        } catch (ParseException e) {
                            // On a parse failure isCountDowning stays false, so the not-started
                            // branch below still runs with whatever startTime was set before the
                            // failure.
                            e.printStackTrace();
                        }
                    }
                    // Leave the loop after the first type-102 activity.
                    break;
                }
                k++;
            }

            //秒杀已开始
            if (isCountDowning) {
                // Running seckill: the price shown is the VIP price when one matched, otherwise
                // optimaPrice, each in the home or detail format.
                items.tvSecKillStartTime.setVisibility(View.GONE);
                items.llCountdownContainer.setVisibility(View.VISIBLE);
                //默认显示goods的价格(有折扣则是折扣后的 ，无折扣则是基础价格)
                if (!TextUtils.isEmpty(item.optimaPrice)) {
                    if (!TextUtils.isEmpty(vipPrice)) {//获取vip特殊价格
                        if (isHome) {
                            vipPrice = StringUtil.splitGetW(vipPrice, "~");
                        } else {
                            vipPrice = StringUtil.splitSetScale(vipPrice, "~");
                        }
                        items.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(vipPrice, "~"));
                    } else {
                        String optimaPrice = item.optimaPrice;
                        if (isHome) {
                            optimaPrice = StringUtil.splitGetW(optimaPrice, "~");
                        } else {
                            optimaPrice = StringUtil.splitSetScale(optimaPrice, "~");
                        }
                        items.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(optimaPrice, "~"));
                    }
                    // The struck-through price is the highest listed price the user may see; it is
                    // shown only when it differs from the unformatted optimaPrice.
                    String priceKey = getArrPriceHighest(item.getPriceArr(), item.getSkuPriceMap());
                    // The comparison uses the raw strings before formatting, so "12" and "12.0"
                    // count as equal in checkPriceEquals.
                    if (!TextUtils.isEmpty(priceKey) && !checkPriceEquals(item.optimaPrice, priceKey)) {//划线取最高价
                        items.tvLinePrice.setVisibility(View.VISIBLE);
                        if (isHome) {
                            priceKey = StringUtil.splitGetW(priceKey, "~");
                        } else {
                            priceKey = StringUtil.splitSetScale(priceKey, "~");
                        }
                        items.tvLinePrice.setText(String.format("¥%s", StringUtil.splitGetRelativeSizeSpan(priceKey, "~")));
                        items.tvLinePrice.getPaint().setAntiAlias(true);
                        // setFlags replaces the whole paint flag set, leaving only anti-aliasing
                        // and strike-through.
                        items.tvLinePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        items.tvLinePrice.setVisibility(View.GONE);
                        items.tvLinePrice.setText("");
                    }
                }

            } else {
                //秒杀未开始
                if (!TextUtils.isEmpty(item.optimaPrice)) {
                    // Before the seckill starts, a matched VIP price is shown as the price and the
                    // plain optimaPrice is shown struck through beside it.
                    if (!TextUtils.isEmpty(vipPrice)) {//获取vip特殊价格
                        if (isHome) {
                            vipPrice = StringUtil.splitGetW(vipPrice, "~");
                        } else {
                            vipPrice = StringUtil.splitSetScale(vipPrice, "~");
                        }
                        items.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(vipPrice, "~"));
                        items.tvVipRealPrice.setText(String.format("¥%s", Shadow.getService(ICommonService.class).getHeightPriceInSpace(item.optimaPrice)));
                        items.tvVipRealPrice.setVisibility(View.VISIBLE);
                        items.tvVipRealPrice.getPaint().setAntiAlias(true);
                        items.tvVipRealPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        String optimaPrice = item.optimaPrice;
                        if (isHome) {
                            optimaPrice = StringUtil.splitGetW(optimaPrice, "~");
                        } else {
                            optimaPrice = StringUtil.splitSetScale(optimaPrice, "~");
                        }
                        items.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(optimaPrice, "~"));
                        items.tvVipRealPrice.setVisibility(View.GONE);
                    }
                } else {
                    // Without optimaPrice the price block is hidden, but the mainPrice step below
                    // can still hide or fill it again.
                    items.flPriceContainer.setVisibility(View.GONE);
                }
                //处理秒杀提醒按钮状态显示
                if (item.isSubcribed()) {
                    // A dimmed button with no icon marks an existing reminder; the same values are
                    // applied in the success callback below.
                    items.llSecKillNoticeBtn.setAlpha(0.2f);
                    items.llSecKillNoticeBtnImg.setVisibility(View.GONE);
                    items.llSecKillNoticeBtnTitle.setText("已设提醒");
                } else {
                    items.llSecKillNoticeBtn.setAlpha(1f);
                    items.llSecKillNoticeBtnImg.setVisibility(View.VISIBLE);
                    items.llSecKillNoticeBtnTitle.setText("提醒我");
                }
                // Effectively final copies so the click lambda can capture them.
                String finalCode = code;
                String finalStartTime = startTime;
                // Tapping the seckill container only sends a request while the item is not yet
                // subscribed, so repeated taps after success do nothing.
                items.llSecKillContainer.setOnClickListener(v -> {
                    if (!item.isSubcribed()) {
                        // The item's own shop id is sent as albumId, and businessType 2 is sent
                        // with the activity code and start seconds.
                        saveSubscribeToApp(item.getSelfShopId(), item.getGoods_id(), 2, finalCode, finalStartTime, () -> {
                            items.llSecKillNoticeBtn.setAlpha(0.2f);
                            items.llSecKillNoticeBtnImg.setVisibility(View.GONE);
                            items.llSecKillNoticeBtnTitle.setText("已设提醒");

                            // On success the item is marked subscribed and passed to the dynamic
                            // service. Its JSON is then stored under "js_theme_data" and broadcast
                            // so other views holding the same goods can update.
                            item.setSubcribed(true);
                            Shadow.getService(IDynamicService.class).postNotifyData(item, "seckillReminder");

                            //更新本地缓存
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", GsonUtils.toJson(item));
                            MessageObservableUtil.sendUpdateGoods(GsonUtils.toJson(item));
                        });
                    }
                });
            }
        }
        // The separator is shown only when a description was set from the price entry or the
        // group-buy type.
        items.lineS.setVisibility(TextUtils.isEmpty(copyStr) ? View.GONE : View.VISIBLE);
        // Type 102 swaps in the seckill tag texts and hides the label parts. Any other type hides
        // the struck-through line price, so that line can only stay visible for type 102.
        if (item.optimaActivityPriceType == 102) {
            if (!TextUtils.isEmpty(vipPrice)) {
                items.priceTag.setText("会员秒杀 ¥");
                priceTagName = "会员秒杀: ¥";
            } else {
                items.priceTag.setText("秒杀 ¥");
                priceTagName = "秒杀: ¥";
            }
            items.pricePrivateIcon.setVisibility(View.GONE);
            items.priceName.setVisibility(View.GONE);
            items.lineS.setVisibility(View.GONE);
            items.tvActRuleDesc.setText("");
        } else {
            items.tvLinePrice.setVisibility(View.GONE);
            items.tvLinePrice.setText("");
        }

        SpannableString mainPrice;
        if (isHome) {
            // Home uses getMainPrice and detail uses getMainPriceWithoutW, matching splitGetW
            // versus splitSetScale used for the other prices.
            mainPrice = item.getMainPrice();
        } else {
            mainPrice = item.getMainPriceWithoutW();
        }
        // A non-null mainPrice overwrites any price text the seckill branches set.
        if (mainPrice != null) {
            if (!TextUtils.isEmpty(vipPrice)) {//获取vip特殊价格
                if (isHome) {
                    vipPrice = StringUtil.splitGetW(vipPrice, "~");
                } else {
                    vipPrice = StringUtil.splitSetScale(vipPrice, "~");
                }
                items.realPrice.setText(StringUtil.splitGetRelativeSizeSpan(vipPrice, "~"));
                // The member price is shown large and the main price string appears struck through
                // after "¥".
                items.tvVipRealPrice.setText(String.format("¥%s", Shadow.getService(ICommonService.class).getHeightPriceInSpace(mainPrice.toString())));
                items.tvVipRealPrice.setVisibility(View.VISIBLE);
                items.tvVipRealPrice.getPaint().setAntiAlias(true);
                items.tvVipRealPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                items.realPrice.setText(mainPrice);
                items.tvVipRealPrice.setVisibility(View.GONE);
            }
        } else {
            // A null mainPrice hides the price block even when the seckill branch filled it.
            items.flPriceContainer.setVisibility(View.GONE);
        }
        // Copied for capture by the click lambda below.
        String finalPriceTagName = priceTagName;
        items.flPriceContainer.setOnClickListener(v -> {
            String margin = "";
            // The text is read from the views at tap time, so it reflects the final state of the
            // bind. For example, label "A", tag "会员: ¥", price "12.5" and description "B" give "A:
            // 会员: ¥12.5 B".
            if (items.priceName.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(items.priceName.getText())) {
                margin = items.priceName.getText() + ": ";
            }
            margin += items.realPrice.getVisibility() == View.VISIBLE ? finalPriceTagName + items.realPrice.getText() + " " : "";
            margin += items.tvActRuleDesc.getVisibility() == View.VISIBLE ? items.tvActRuleDesc.getText().toString() : "";
            HomeUtils.clipToBoard(margin);
        });
    }

    /**
     * Returns the price of the first VIP card entry whose type equals the item's
     * optimaActivityPriceType, or "" when the list is null, empty or has no match.
     */
    private String getVipPrice(GoodsListBean item) {
        if (item.getVipCardPriceInfoList() != null
                && item.getVipCardPriceInfoList().size() > 0) {
            for (int a = 0; a < item.getVipCardPriceInfoList().size(); a++) {
                VipCardPriceBean cardPriceBean = item.getVipCardPriceInfoList().get(a);
                if (item.optimaActivityPriceType == cardPriceBean.getVipCardPriceType()) {
                    return cardPriceBean.getVipCardPrice();
                }
            }
        }
        return "";
    }

    /**
     * Splits the seconds left until endTime into days, hours, minutes and seconds. For example,
     * 93784 s gives 1563 min 4 s, then 26 h 3 min, then 1 day 2 h. An end already passed shows all
     * zeros, and exactly 24 hours stays as 24 hours with no day.
     */
    private void secKillCountDowning(HomeItemPriceLayBinding items, long endTime) {
        long minute = 0;
        long second = 0;
        long hour = 0;
        long day = 0;

        long nowTime = new Date().getTime() / 1000;
        if (endTime - nowTime > 0) {
            second = endTime - nowTime;
            if (second >= 60) {
                minute = second / 60;
                second = second % 60;
                if (minute >= 60) {
                    hour = minute / 60;
                    minute = minute % 60;
                    if (hour > 24) {
                        day = hour / 24;
                        hour = hour % 24;
                    }
                }
            }
        }

        // The day fields are hidden when day is 0, but their text is still updated.
        if (day == 0) {
            items.tvDays.setVisibility(View.GONE);
            items.tvDaysStr.setVisibility(View.GONE);
        } else {
            items.tvDays.setVisibility(View.VISIBLE);
            items.tvDaysStr.setVisibility(View.VISIBLE);
        }
        items.tvDays.setText(String.valueOf(day));
        items.tvHours.setText(formatTimeWith0(hour));
        items.tvMini.setText(formatTimeWith0(minute));
        items.tvSecond.setText(formatTimeWith0(second));
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    private String formatTimeWith0(long time) {
        if (time < 10) return "0" + time;
        return String.valueOf(time);
    }

    /**
     * The first pass finds the price type with the largest value, skipping permission 1. An entry
     * whose value is 0 uses the largest SKU price of its type instead. The second pass turns that
     * type back into text. For example, values 10 and 12 plus a zero entry whose SKUs are 8 and 15
     * pick the zero entry's type, and the result is its SKU range. A null list, or no positive
     * value, leaves index at -1 and returns "".
     */
    private String getArrPriceHighest(List<GoodsListBean.PriceArrBean> priceArr,
                                      HashMap<String, HashMap<Integer, String>> skuPriceMap) {
        if (priceArr == null) return "";
        int index = -1;
        double value = 0;
        for (int i = 0; i < priceArr.size(); i++) {
            GoodsRemarkPriceBean priceBean = priceArr.get(i);
            if (priceBean.getPermission() == 1) continue;
            double v = priceBean.getValue();
            if (v == 0) {//价格为0时取sku的价格
                int priceType = priceBean.getPriceType();
                for (Map.Entry entry : skuPriceMap.entrySet()) {
                    HashMap<Integer, String> map = (HashMap<Integer, String>) entry.getValue();
                    for (Map.Entry map_entry : map.entrySet()) {
                        //sku的价格
                        if (((Integer) map_entry.getKey()).intValue() == priceType
                                && !TextUtils.isEmpty((CharSequence) map_entry.getValue())) {
                            // index moves only on a strictly larger price, so on a tie the earlier
                            // price type wins.
                            if (Double.parseDouble((String) map_entry.getValue()) > value) {
                                index = priceType;
                            }
                            value = Math.max(Double.parseDouble((String) map_entry.getValue()), value);
                        }
                    }
                }

            } else {
                if (v > value) {
                    index = priceBean.getPriceType();
                }
                value = Math.max(v, value);
            }
        }

        // Finds the first visible entry of the winning type; a zero value means its price must be
        // described by the SKU range.
        for (int i = 0; i < priceArr.size(); i++) {
            GoodsRemarkPriceBean priceBean = priceArr.get(i);
            if (priceBean.getPermission() == 1) continue;
            if (priceBean.getPriceType() == index) {
                if (priceBean.getValue() == 0) {
                    return getSkuPriceName(skuPriceMap, index);
                } else {
                    // String.valueOf of a double yields forms like "12.0", which checkPriceEquals
                    // compares numerically.
                    return String.valueOf(priceBean.getValue());
                }
            }
        }
        return "";
    }

    /**
     * 获取sku 最低、最高价
     */
    public static String getSkuPriceName(HashMap<String, HashMap<Integer, String>> skuPriceMap, int index) {
        // Collects the lowest and highest SKU price for price type index across all SKUs. The
        // first match seeds both, so 8, 15 and 10 give min 8 and max 15 and the range "8~15" in
        // getPriceName form. Equal bounds return a single price, and an empty or null map returns
        // "".
        if (skuPriceMap != null && skuPriceMap.size() > 0) {
            double min = 0;
            double max = 0;
            for (Map.Entry entry : skuPriceMap.entrySet()) {
                HashMap<Integer, String> map = (HashMap<Integer, String>) entry.getValue();
                for (Map.Entry map_entry : map.entrySet()) {
                    if (((Integer) map_entry.getKey()).intValue() == index) {
                        if (min == 0 && max == 0) {
                            min = Double.parseDouble(String.valueOf(map_entry.getValue()));
                            max = min;
                        }
                        min = Math.min(Double.parseDouble(String.valueOf(map_entry.getValue())), min);
                        max = Math.max(Double.parseDouble(String.valueOf(map_entry.getValue())), max);
                    }
                }
            }

            // With no matching SKU both stay 0, and the result is "".
            if (min != 0 && max != 0) {
                if (min == max) {
                    return StringUtil.getPriceName(min);
                }
                return StringUtil.getPriceName(min) + "~" + StringUtil.getPriceName(max);
            }
        }
        return "";
    }

    /**
     * Treats two price strings as equal if the text matches, or, when both are ranges or both are
     * single values, if their numbers match, so "8~15" equals "8.0~15.0". A range compared with a
     * single value is never equal.
     */
    private boolean checkPriceEquals(String optimaPrice, String priceKey) {
        if (optimaPrice.equals(priceKey)) return true;

        if (optimaPrice.contains("~")
                && priceKey.contains("~")) {

            String[] optimaPriceArray = optimaPrice.split("~");
            double optimaPriceLow = Double.parseDouble(optimaPriceArray[0]);
            double optimaPriceHigh = Double.parseDouble(optimaPriceArray[1]);
            String[] priceKeyArray = priceKey.split("~");
            double priceKeyLow = Double.parseDouble(priceKeyArray[0]);
            double priceKeyHigh = Double.parseDouble(priceKeyArray[1]);
            if (optimaPriceLow == priceKeyLow
                    && optimaPriceHigh == priceKeyHigh)
                return true;

        } else if (!optimaPrice.contains("~") && !priceKey.contains("~")) {
            double optimaPriceV = Double.parseDouble(optimaPrice);
            double priceKeyV = Double.parseDouble(priceKey);
            if (optimaPriceV == priceKeyV)
                return true;
        } else {
            return false;
        }
        return false;
    }


    /**
     * Sends the five reminder fields as a query map through the DynamicApi endpoint. A failure
     * shows the server message as a toast. Success shows "订阅成功" and then runs the callback, which
     * may be null.
     */
    public void saveSubscribeToApp(String albumId, String businessId, int businessType,
                                   String activityCode, String startTime,
                                   DynamicViewModel.SubscribeCallback callback) {
        HashMap<String, Object> queryParams = new HashMap<>();
        queryParams.put("albumId", albumId);
        queryParams.put("businessId", businessId);
        queryParams.put("businessType", businessType);
        queryParams.put("activityCode", activityCode);
        queryParams.put("startTime", startTime);
        // The path string passed to HttpObserver identifies this request for the observer.
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(DynamicApi.class).saveSubscribeToApp(queryParams), new HttpObserver<BaseBean>("/marketing/api/v3/templateMsg/saveSubscribeToApp") {
            @Override
            protected void onFailure(ApiException e) {
                ToastUtils.showShort(e.getMsg());
            }

            @Override
            protected void onSuccess(BaseBean data) {
                ToastUtils.showShort("订阅成功");
                if (callback != null) callback.success();
            }
        });
    }
}
