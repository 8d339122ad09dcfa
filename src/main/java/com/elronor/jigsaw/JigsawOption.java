/*
 * Holds the settings for one share poster or mini-program card as a builder whose setters each
 * return this, and turns those settings into images. open and doCreatePosterImage both first store
 * the usable view width in the shared static viewWidth, then fetch a poster style from the share
 * poster settings API. open passes that style to WgJigsawActivity, while doCreatePosterImage
 * renders an off-screen jigsaw view and returns its bitmap path. The nested ActivePrice decides
 * which price mode applies and formats amounts, and getType maps that mode to the share type sent
 * with the request. Fold and split image work goes to an AntiFoldManager built around this object,
 * and card images go to the card views.
 */
package com.elronor.jigsaw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.draterex.dragon.bean.WatermarkBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.databinding.ActivityJigsawLayoutBinding;
import com.elronor.jigsaw.utils.IndsiteUtils;
import com.elronor.jigsaw.view.WgJigsawActivity;
import com.elronor.jigsaw.view.layout.GoodsMiniAppCardView;
import com.elronor.jigsaw.view.layout.NewsPushMiniAppCardView;
import com.elronor.jigsaw.view.layout.ShopMiniAppCardView;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Instances come only from create(), since the constructor is private.
 */
public class JigsawOption implements Serializable {

    /**
     * Shared by all instances: the screen width in pixels minus 48dp, rewritten by open and
     * doCreatePosterImage before each render. For example, a 1080px screen at density 3 gives 1080
     * - 144 = 936. It stays 0 until one of them runs.
     */
    public static int viewWidth = 0;

    /**
     * May stay null. getActivePrice then hands back a fresh empty ActivePrice, while
     * createPosterImage reads this field directly to tell whether a price was ever set.
     */
    private ActivePrice activePrice;
    private String bridgeMiniCodeUrl;
    public boolean hasVideo;
    private int groupPeopleNumber;
    private int shareType;
    private String activityTitle;
    private int holdShareType;
    public String videoUrl;
    private String shareTitle;
    private int minImageCount;
    private String mAlbumId;
    private String msgId;
    private String mItemId;
    /**
     * Starts empty. createGoodsMineCardImage reads its first entry when no cover link is given, so
     * it must then hold at least one path.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    private NewPushMiniCode newPushMiniCode;
    /**
     * Defaults to true, so the QR code is on unless setShowQrCode(false) is called.
     */
    private boolean showQrCode = true;

    public NewPushMiniCode getNewPushMiniCode() {
        return newPushMiniCode;
    }

    public JigsawOption setNewPushMiniCode(NewPushMiniCode newPushMiniCode) {
        this.newPushMiniCode = newPushMiniCode;
        return this;
    }

    public boolean isShowQrCode() {
        return showQrCode;
    }

    /**
     * When true, createPosterImage returns no image for prices whose notCreatePoster is true.
     */
    private boolean isPoster;


    public JigsawOption setPoster(boolean poster) {
        isPoster = poster;
        return this;
    }

    private ArrayList<WatermarkBean> watermarkBeans;

    public JigsawOption setWatermarkBeans(ArrayList<WatermarkBean> watermarkBeans) {
        this.watermarkBeans = watermarkBeans;
        return this;
    }

    public ArrayList<WatermarkBean> getWatermarkBeans() {
        return watermarkBeans;
    }

    public String userIcon;

    public JigsawOption setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public JigsawOption setBridgeMiniCodeUrl(String bridgeMiniCodeUrl) {
        this.bridgeMiniCodeUrl = bridgeMiniCodeUrl;
        return this;
    }

    public String getBridgeMiniCodeUrl() {
        return bridgeMiniCodeUrl;
    }

    public JigsawOption setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public Bitmap indsiteGoodsBitmap;

    /**
     * Stores a bitmap, not a link, in the public indsiteGoodsBitmap field.
     */
    public JigsawOption setIndsiteGoodsLink(Bitmap indsiteGoodsBitmap) {
        this.indsiteGoodsBitmap = indsiteGoodsBitmap;
        return this;
    }

    public String sourceTitle;

    public String searchCode;

    public JigsawOption setSearchCode(String searchCode) {
        this.searchCode = searchCode;
        return this;
    }

    public JigsawOption setShowQrCode(boolean showQrCode) {
        this.showQrCode = showQrCode;
        return this;
    }

    public JigsawOption setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
        return this;
    }

    private boolean mShowDistributionEntrance;
    private boolean isIdentity;
    private boolean authPayScore;

    private UserData userData;

    public UserData getUserData() {
        return userData;
    }

    public JigsawOption setUserData(UserData userData) {
        this.userData = userData;
        return this;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public int getMinImageCount() {
        return minImageCount;
    }

    public boolean isIdentity() {
        return isIdentity;
    }

    public JigsawOption setIdentity(boolean identity) {
        isIdentity = identity;
        return this;
    }

    public boolean isAuthPayScore() {
        return authPayScore;
    }

    public JigsawOption setAuthPayScore(boolean authPayScore) {
        this.authPayScore = authPayScore;
        return this;
    }

    public boolean ismShowDistributionEntrance() {
        return mShowDistributionEntrance;
    }

    public JigsawOption setShowDistributionEntrance(boolean showDistributionEntrance) {
        mShowDistributionEntrance = showDistributionEntrance;
        return this;
    }

    /**
     * Never returns null. Without a stored price, each call builds a new empty ActivePrice whose
     * null type makes every price check false. Changes made to that returned object are not kept.
     */
    public ActivePrice getActivePrice() {
        return activePrice == null ? new ActivePrice() : activePrice;
    }

    public JigsawOption setActivePrice(ActivePrice activePrice) {
        this.activePrice = activePrice;
        return this;
    }

    // 1 品牌特卖;2 后台活动双价标签;3 拼团;4 普通价格;5 不展示价格
    public static final String TYPE_BM = "1";
    public static final String TYPE_ACTIVE = "2";
    public static final String TYPE_GROUP = "3";
    public static final String TYPE_PRICE = "4";
    public static final String TYPE_NO_PRICE = "5";
    /**
     * Seckill share type, returned by getType when the price object is in seckill mode.
     */
    public static final String TYPE_SEC_KILL_PRICE = "6";

    /**
     * Checks modes in a fixed order: brand sale first, then seckill, group or activity, then
     * normal price. Within the middle group, seckill beats group, and activity alone keeps
     * TYPE_ACTIVE. For example, type "2" with groupPrice 59 and the switch on yields TYPE_GROUP.
     * An exception from a check is printed, and the type reached so far is returned, which is
     * TYPE_NO_PRICE if none was reached.
     */
    public String getType() {
        String type = TYPE_NO_PRICE;
        try {
            if (this.getActivePrice() == null) {
                return type;
            }
            if (this.getActivePrice().isBmPrice()) {
                type = TYPE_BM;
            } else if (this.getActivePrice().isGroupPrice() || this.getActivePrice().isActivity() || this.getActivePrice().isSecKillPrice()) {
                type = TYPE_ACTIVE;
                if (this.getActivePrice().isSecKillPrice()) {
                    type = TYPE_SEC_KILL_PRICE;
                } else if (this.getActivePrice().isGroupPrice()) {
                    type = TYPE_GROUP;
                }
            } else if (this.getActivePrice().isNormalPrice()) {
                type = TYPE_PRICE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    public JigsawOption setMinImageCount(int minImageCount) {
        this.minImageCount = minImageCount;
        return this;
    }

    public JigsawOption setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public static final String INFO_RESULT = "INFO_RESULT";
    public static final String TITLE_RESULT = "TITLE_RESULT";

    public int getShareType() {
        return shareType;
    }

    public int getHoldShareType() {
        return holdShareType;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public int getGroupPeopleNumber() {
        return groupPeopleNumber;
    }

    public JigsawOption setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        return this;
    }

    public JigsawOption setGroupPeopleNumber(int groupPeopleNumber) {
        this.groupPeopleNumber = groupPeopleNumber;
        return this;
    }

    public JigsawOption setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public JigsawOption setHoldShareType(int holdShareType) {
        this.holdShareType = holdShareType;
        return this;
    }

    public JigsawOption setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
        return this;
    }

    public long digitalWatermark;

    public long getDigitalWatermark() {
        return digitalWatermark;
    }

    public JigsawOption setDigitalWatermark(long digitalWatermark) {
        this.digitalWatermark = digitalWatermark;
        return this;
    }

    public JigsawOption setAlbumId(String albumId) {
        mAlbumId = albumId;
        return this;
    }

    public JigsawOption setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public JigsawOption setItemId(String itemId) {
        mItemId = itemId;
        return this;
    }

    public JigsawOption setMediaPaths(ArrayList<String> mediaPaths) {
        this.mediaPaths = mediaPaths;
        return this;
    }

    public ArrayList<String> getMediaPaths() {
        return mediaPaths;
    }

    /**
     * Defaults to FROM_EDIT. The other source codes are the FROM_ constants near the end of the
     * class.
     */
    private int mFromType = FROM_EDIT;

    public JigsawOption setFromType(int fromType) {
        this.mFromType = fromType;
        return this;
    }

    /**
     * Falls back to the application context when context is null. Adding 0.5 before the int cast
     * rounds positive results to the nearest pixel. For example, 10.5dp at density 1.5 gives 15.75
     * + 0.5 = 16.25, which becomes 16.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = (context == null ? WgApp.app.getApp() : context).getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static JigsawOption create() {
        return new JigsawOption();
    }

    private JigsawOption() {
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getFromType() {
        return mFromType;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getItemId() {
        return mItemId;
    }

    /**
     * Price data for one item plus its display mode. Its type codes are checked by the is methods
     * below: "1" brand sale, "2" group or activity, "3" normal price and "6" seckill. Type "4"
     * makes notCreatePoster true and "5" makes showPrice false. These codes are separate from the
     * outer TYPE_ constants, which getType derives from them.
     */
    public static class ActivePrice implements Serializable {

        /**
         * Leaves type null, so every mode check on a default instance is false.
         */
        public ActivePrice() {
        }

        public String type;
        private String bmPrice;
        public String bmPriceTranslate;
        private double groupPrice;
        public String groupPriceTranslate;
        /**
         * Raw amounts are kept as strings, except groupPrice, which is a double. The getters
         * format them on each call, and an amount string may hold a range written as "low~high".
         */
        private String oriPrice = "";
        public String oriPriceTranslate;
        private String normalPrice = "";
        public String normalPriceTranslate = "";
        /**
         * Read from preferences each time an ActivePrice is built, defaulting to true. When false,
         * the brand, group and normal checks and showPrice return false, and notCreatePoster
         * returns true.
         */
        public boolean miniSwitchIsOpen = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true);

        public String priceType;
        private boolean isActivity;

        private String secKillPrice;
        public String secKillPriceTranslate;
        private String secKillNotice;

        /**
         * type selects the mode tested by the is methods. The translated fields are not set here
         * and stay null, except normalPriceTranslate, which starts empty.
         */
        public ActivePrice(String type, String bmPrice, double groupPrice, String oriPrice, String normalPrice, String priceType, boolean isActivity, String secKillPrice, String secKillNotice) {
            this.type = type;
            this.bmPrice = bmPrice;
            this.groupPrice = groupPrice;
            this.oriPrice = oriPrice;
            this.normalPrice = normalPrice;
            this.priceType = priceType;
            this.isActivity = isActivity;
            this.secKillPrice = secKillPrice;
            this.secKillNotice = secKillNotice;
        }

        /**
         * Needs both the constructor flag and type "2". Unlike the group check, it ignores the
         * preference switch.
         */
        public boolean isActivity() {
            return isActivity && "2".equals(type);
        }

        /**
         * True only for type "6" with a non-empty formatted seckill price. It also ignores the
         * preference switch.
         */
        public boolean isSecKillPrice() {
            return !TextUtils.isEmpty(getSecKillPrice()) && "6".equals(type);
        }

        // 秒杀价
        public String getSecKillPrice() {
            return getRealPriceStr(secKillPrice);
        }

        public String getSecKillPriceTranslate() {
            return getRealPriceStrIndsite(secKillPriceTranslate);
        }

        public String getSecKillNotice() {
            return secKillNotice;
        }

        /**
         * Formats a stored amount through getPriceStr. A range is split on "~" and each side is
         * formatted, so "12000~15000" becomes "1.2万~1.5万". Null or empty input is returned
         * unchanged.
         */
        private String getRealPriceStr(String realPrice) {
            if (TextUtils.isEmpty(realPrice)) {
                return realPrice;
            }
            if (realPrice.contains("~")) {
                String[] rangePrice = realPrice.split("~");
                return getPriceStr(getDoublePrice(rangePrice[0])) + "~" + getPriceStr(getDoublePrice(rangePrice[1]));
            }
            return getPriceStr(getDoublePrice(realPrice));
        }

        /**
         * Formats the translated amount fields. It uses the K/M/B/T style when IndsiteUtils
         * reports an English setting, and getPriceStr2 otherwise. Amounts go to BigDecimal
         * directly, never through a double. Null or empty input is returned unchanged, and ranges
         * are split as in getRealPriceStr.
         */
        private String getRealPriceStrIndsite(String realPrice) {
            if (TextUtils.isEmpty(realPrice)) {
                return realPrice;
            }
            if (IndsiteUtils.isIndsiteEnglish(WgApp.app.getApp())) {
                if (realPrice.contains("~")) {
                    String[] rangePrice = realPrice.split("~");
                    return getPriceStrEn(getBigDoublePrice(rangePrice[0])) + "~" + getPriceStrEn(getBigDoublePrice(rangePrice[1]));
                }
                return getPriceStrEn(getBigDoublePrice(realPrice));
            }
            if (realPrice.contains("~")) {
                String[] rangePrice = realPrice.split("~");
                return getPriceStr2(getBigDoublePrice(rangePrice[0])) + "~" + getPriceStr2(getBigDoublePrice(rangePrice[1]));
            }
            return getPriceStr2(getBigDoublePrice(realPrice));
        }

        /**
         * Returns the text before the first "~", so "10~20" gives "10". Input without a range, or
         * null or empty input, comes back as is.
         */
        public String getPriceSectionMin(String realPrice) {
            if (!TextUtils.isEmpty(realPrice) && realPrice.contains("~")) {
                String[] rangePrice = realPrice.split("~");
                return rangePrice[0];
            }
            return realPrice;
        }


        public String getBmPrice() {
            return getRealPriceStr(bmPrice);
        }

        public String getBmPriceTranslate() {
            return getRealPriceStrIndsite(bmPriceTranslate);
        }

        /**
         * From 10000 up, shows the amount in units of 10000 with 万. Below 1000000 it keeps two
         * decimals, truncated down, so 12345.6 gives 1.23万. From 1000000 up it keeps none, so
         * 2500000 gives 250万. Smaller amounts are rounded half-up to two decimals with trailing
         * zeros dropped, so 12.5 gives 12.5. Any exception yields the empty string.
         */
        private String getPriceStr(double tempPrice) {
            String realPrice = "";
            try {
                if (tempPrice >= 10000d) {
                    BigDecimal price = new BigDecimal(tempPrice);
                    BigDecimal tempValue;
                    if (tempPrice >= 1000000) {
                        tempValue = price.divide(new BigDecimal(10000), 0, RoundingMode.FLOOR);
                    } else {
                        tempValue = price.divide(new BigDecimal(10000), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    }
                    realPrice = tempValue.toPlainString();
                    if (tempValue.compareTo(new BigDecimal(1)) > -1) {
                        realPrice = String.format("%s万", realPrice);
                    }
                } else {
                    BigDecimal bigDecimal = new BigDecimal(tempPrice);
                    realPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return realPrice;
        }

        /**
         * Uses the same 万 scaling as getPriceStr but starts from a BigDecimal. Amounts under 10000
         * are not rounded, only stripped, so "9.990" becomes "9.99". Any exception yields the
         * empty string.
         */
        private String getPriceStr2(BigDecimal tempPrice) {
            String realPrice = "";
            try {
                if (tempPrice.compareTo(new BigDecimal(10000)) > -1) {
                    BigDecimal tempValue;
                    if (tempPrice.compareTo(new BigDecimal(1000000)) > -1) {
                        tempValue = tempPrice.divide(new BigDecimal(10000), 0, RoundingMode.FLOOR);
                    } else {
                        tempValue = tempPrice.divide(new BigDecimal(10000), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    }
                    realPrice = tempValue.toPlainString();
                    if (tempValue.compareTo(new BigDecimal(1)) > -1) {
                        realPrice = String.format("%s万", realPrice);
                    }
                } else {
                    realPrice = tempPrice.stripTrailingZeros().toPlainString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return realPrice;
        }

        /**
         * Picks the largest unit the amount reaches among T (10^12), B (10^9), M (10^6) and K
         * (10^3), divides by it and truncates to two decimals. So 1234567 gives 1.23M and 1500
         * gives 1.5K. Below 1000 the amount is printed plain with no unit. An exception is logged
         * and yields the empty string.
         */
        private String getPriceStrEn(BigDecimal tempPrice) {
            try {
                String realPrice = "";
                String tempUnit = "";
                if (tempPrice.compareTo(new BigDecimal("1000000000000")) > -1) {
                    BigDecimal tempValue;
                    tempValue = tempPrice.divide(new BigDecimal("1000000000000"), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    realPrice = tempValue.toPlainString();
                    tempUnit = "T";
                } else if (tempPrice.compareTo(new BigDecimal("1000000000")) > -1) {
                    BigDecimal tempValue;
                    tempValue = tempPrice.divide(new BigDecimal(1000000000), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    realPrice = tempValue.toPlainString();
                    tempUnit = "B";
                } else if (tempPrice.compareTo(new BigDecimal("1000000")) > -1) {
                    BigDecimal tempValue;
                    tempValue = tempPrice.divide(new BigDecimal(1000000), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    realPrice = tempValue.toPlainString();
                    tempUnit = "M";
                } else if (tempPrice.compareTo(new BigDecimal("1000")) > -1) {
                    BigDecimal tempValue;
                    tempValue = tempPrice.divide(new BigDecimal(1000), 2, RoundingMode.FLOOR).stripTrailingZeros();
                    realPrice = tempValue.toPlainString();
                    tempUnit = "K";
                } else {
                    realPrice = tempPrice.stripTrailingZeros().toPlainString();
                }
                realPrice = String.format("%s" + tempUnit, realPrice);

                return realPrice;
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e("JigsawOption", "英文简写转换失败 " + e.getMessage());
                return "";
            }
        }

        /**
         * Rounds to places decimals with the given BigDecimal rounding mode. The BigDecimal holds
         * the exact binary value of the double, so 2.675 with HALF_UP to 2 places gives 2.67.
         */
        public static double round(double value, int places, int roundingMode) {
            BigDecimal bd = new BigDecimal(value);
            bd = bd.setScale(places, roundingMode);
            return bd.doubleValue();
        }

        /**
         * Null, empty, "NaN" in any case, or text that fails to parse all give 0.
         */
        private double getDoublePrice(String realPrice) {
            double tempPrice = 0;
            if (TextUtils.isEmpty(realPrice) || "NaN".equalsIgnoreCase(realPrice)) {
                return tempPrice;
            }
            Double price = null;
            try {
                price = Double.parseDouble(realPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (price != null) {
                tempPrice = price;
            }
            return tempPrice;
        }

        /**
         * Mirrors getDoublePrice but keeps the exact decimal digits. Null, empty, "NaN" or
         * unparsable text all give zero.
         */
        private BigDecimal getBigDoublePrice(String realPrice) {
            if (TextUtils.isEmpty(realPrice) || "NaN".equalsIgnoreCase(realPrice)) {
                return new BigDecimal(0);
            }
            BigDecimal price = null;
            try {
                price = new BigDecimal(realPrice);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (price == null) {
                price = new BigDecimal(0);
            }
            return price;
        }

        /**
         * The group price is already a double, so it goes straight to getPriceStr without string
         * parsing or range handling.
         */
        public String getGroupPrice() {
            return getPriceStr(groupPrice);
        }

        public String getGroupPriceIndsite() {
            return getRealPriceStrIndsite(groupPriceTranslate);
        }

        public String getOriPrice() {
            return getRealPriceStr(oriPrice);
        }

        public String getOriPriceIndsite() {
            return getRealPriceStrIndsite(oriPriceTranslate);
        }

        public String getNormalPrice() {
            return getRealPriceStr(normalPrice);
        }

        public String getNormalPriceIndsite() {
            return getRealPriceStrIndsite(normalPriceTranslate);
        }

        /**
         * createPosterImage uses this to return no image for poster requests when the switch is
         * off or the type is "4".
         */
        public boolean notCreatePoster() {
            return !miniSwitchIsOpen || "4".equals(type);
        }

        /**
         * Requires the switch on, type "2" and a group price above 0. A type "2" price without a
         * positive group price can still count as an activity price.
         */
        public boolean isGroupPrice() {
            return miniSwitchIsOpen && "2".equals(type) && hasPrice(groupPrice);
        }

        /**
         * Requires the switch on, type "1" and a non-empty formatted brand-sale price other than
         * "0.0".
         */
        public boolean isBmPrice() {
            return miniSwitchIsOpen && "1".equals(type) && !TextUtils.isEmpty(getBmPrice()) && !"0.0".equals(getBmPrice());
        }

        public boolean isNormalPrice() {
            return miniSwitchIsOpen && "3".equals(type) && hasLowPrice();
        }

        /**
         * Formats normalPrice for the emptiness test but compares the raw stored string with
         * "0.0".
         */
        public boolean hasLowPrice() {
            return !TextUtils.isEmpty(getNormalPrice()) && !"0.0".equals(normalPrice);
        }

        /**
         * Requires the switch on and a type other than "5", plus brand, group, activity or seckill
         * mode. Normal price mode alone does not count here.
         */
        public boolean showPrice() {
            return miniSwitchIsOpen && !"5".equals(type) && (isBmPrice() || isGroupPrice() || isActivity() || isSecKillPrice());
        }


        /**
         * Requires a positive original price whose formatted text differs from the formatted group
         * price. Original 99 with group 59 gives true, and 59 with 59 gives false.
         */
        public boolean hasHighestPrice() {
            return hasPrice(getDoublePrice(oriPrice)) && !getGroupPrice().equals(getOriPrice());
        }

        public boolean hasPrice(double tempPrice) {
            return tempPrice > 0;
        }
    }


    /**
     * Sizes viewWidth, fetches the poster style and opens WgJigsawActivity with it. The album id
     * is sent as shopId, along with showType 1 and isVip as 1 or 0. A failed request still opens
     * the activity with a null style. A reply without a non-empty result string opens nothing.
     */
    public void open(Context context) {
        viewWidth = getScreenWidth(context) - dip2px(context, 48);
        if (getActivePrice() == null) {
            return;
        }
        getSharePosterSetting(getAlbumId(), getItemId(), 1, getGroupPeopleNumber(), WgUser.isVip() ? 1 : 0, new JigsawGetNetDataListener() {
            @Override
            public void success(String activeStyle) {
                WgJigsawActivity.jump(context, JigsawOption.this, activeStyle);
            }
        });
    }

    /**
     * Sends the share type from getType, an empty price field, the ids and the counts. The
     * platform name is added only when NodeConfig.isIndsite104Open() is true. The listener gets
     * the result string on success or null on failure. A null reply, a missing or empty result, or
     * a JSON error ends without calling it.
     */
    public void getSharePosterSetting(String shopId, String goodsId, int showType, int groupCount, int isVip, JigsawGetNetDataListener jigsawGetNetDataListener) {
        String shareType = getType();
        String priceSection = "";
        String sharePlatform = getSharePlatName();
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("itemId", goodsId);
        params.put("shareType", shareType);
        params.put("price", priceSection);
        params.put("showType", showType);
        params.put("groupCount", groupCount);
        params.put("isVip", isVip);
        if (NodeConfig.isIndsite104Open()) {
            params.put("sharePlatform", sharePlatform);
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sharePosterSetting(params), new HttpObserver<JSONObject>("/shop/api/v3/share/poster/settings") {
            @Override
            protected void onFailure(ApiException it) {
                NLog.e("SHARE_POSTER_SETTING", "获取海报小程序卡片活动样式失败 -- " + it.getMessage());
                if (jigsawGetNetDataListener != null) {
                    jigsawGetNetDataListener.success(null);
                }
            }

            @Override
            protected void onSuccess(JSONObject it) {
                NLog.e("SHARE_POSTER_SETTING", "获取海报小程序卡片活动样式成功 -- " + it);
                if (it == null) {
                    return;
                }
                try {
                    if (!it.has("result")) {
                        return;
                    }
                    String tempResult = it.getString("result");
                    if (TextUtils.isEmpty(tempResult)) {
                        return;
                    }
                    if (jigsawGetNetDataListener != null) {
                        jigsawGetNetDataListener.success(tempResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps share type codes 121, 135, 120 and 119 to platform names. Any other code gives the
     * empty string, which is still sent when the platform flag is on.
     */
    private String getSharePlatName() {
        String sharePlatName = "";
        switch (getShareType()) {
            case 121:
                sharePlatName = "instagram";
                break;
            case 135:
                sharePlatName = "whatsapp";
                break;
            case 120:
                sharePlatName = "twitter";
                break;
            case 119:
                sharePlatName = "facebook";
                break;
        }
        return sharePlatName;
    }


    /**
     * Without a context, returns 375dp converted to pixels with the application context. Otherwise
     * the context must be an Activity, since it is cast to one to read the default display width.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context == null) {
            return CommonUtils.dip2px(WgApp.app.getApp(), 375);
        }
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Needs a non-null Activity. Unlike getScreenWidth, there is no fallback for null.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Returns a value from 0 to length - 1. Random.nextInt throws for a length of 0 or less.
     */
    private int getRandomByLength(int length) {
        Random random = new Random();
        return random.nextInt(length);
    }

    /**
     * Receives the image path, or null when createPosterImage or doCreatePosterImage returns early
     * without one.
     */
    public interface OnCreateImageCallback {
        void onCreateImage(String path);
    }

    /**
     * Card variant that hands over the rendered bitmap along with its path.
     */
    public interface OnCreateMiniImageCallback {
        void onCreateImage(String path, Bitmap bitmap);
    }

    public static final int FROM_EDIT = 0;
    // 商品分类分享
    public static final int FROM_CATEGORY_SHARE = 1;
    // 批量消息选品
    public static final int FROM_BATCH_MSG = 2;

    /**
     * Created during construction with this instance passed in, so each fold and split method
     * below delegates to a manager tied to this option object.
     */
    private AntiFoldManager foldManager = AntiFoldManager.create(this);

    public void convertBitmapToVideo(AntiFoldManager.OnCreateVideoCallback callback) {
        foldManager.convertBitmapToVideo(callback);
    }

    public void unFoldCreatePoster(OnCreateImageCallback imageCallback) {
        foldManager.unFoldCreatePoster(imageCallback);
    }

    public void splitFirstImageAndCreatePoster(OnCreateImageCallback callback) {
        foldManager.splitFirstImageAndCreatePoster(callback);
    }

    public void splitFirstImage(AntiFoldManager.OnCreate9ImageCallback callback) {
        foldManager.splitFirstImage(callback);
    }

    public void createAntiFoldImage(Activity activity,JigsawOption.OnCreateImageCallback callback) {
        foldManager.createAntiFoldImage(activity, callback);
    }

    /**
     * A null activity, or a poster request whose explicitly set price has notCreatePoster true,
     * gets a null path at once. Without a stored activePrice this guard is skipped and a poster is
     * rendered.
     */
    public void createPosterImage(Activity activity, String mShopId, String mItemId, OnCreateImageCallback callback) {
        if (activity == null) {
            callback.onCreateImage(null);
            return;
        }
        if (activePrice != null && activePrice.notCreatePoster() && isPoster) {
            callback.onCreateImage(null);
            return;
        }
        doCreatePosterImage(activity, mShopId, mItemId, callback);
    }

    /**
     * Renders without the poster guard. It inflates the jigsaw layout off-screen and initialises
     * it with the fetched style, which is null if the request failed. Once the view reports ready,
     * it calls preCreateBitmap(false) before reading getViewBitmapUrl, so the path is read only
     * after the bitmap step. The callback is called only when non-null, and never when the style
     * request ends without calling the listener.
     */
    public void doCreatePosterImage(Activity activity, String mShopId, String mItemId, OnCreateImageCallback callback) {
        if (activity == null) {
            callback.onCreateImage(null);
            return;
        }
        viewWidth = getScreenWidth(activity) - dip2px(activity, 48);
        if (getActivePrice() == null) {
            return;
        }

        getSharePosterSetting(mShopId, mItemId, 1, getGroupPeopleNumber(),
                WgUser.isVip() ? 1 : 0,
                posterSetString -> {
                    ActivityJigsawLayoutBinding binding = ActivityJigsawLayoutBinding.inflate(activity.getLayoutInflater());
                    binding.jigsawView.init(this, posterSetString, () -> {
                        if (callback != null) {
                            binding.jigsawView.preCreateBitmap(false);
                            callback.onCreateImage(binding.jigsawView.getViewBitmapUrl());
                        }
                    });
                });
    }

    /**
     * Uses the first media path as the cover when goodsCoverLink is null or empty, so mediaPaths
     * must then hold at least one entry or get(0) throws.
     */
    public void createGoodsMineCardImage(Activity activity, String goodsCoverLink, String goodsTitle, String goodsPrice, OnCreateMiniImageCallback callback) {
        GoodsMiniAppCardView miniAppCardView = new GoodsMiniAppCardView(activity);
        miniAppCardView.init(this, TextUtils.isEmpty(goodsCoverLink) ? getMediaPaths().get(0) : goodsCoverLink, goodsTitle, goodsPrice, callback);
    }

    public void createShopMineCardImage(Activity activity, OnCreateMiniImageCallback callback) {
        ShopMiniAppCardView miniAppCardView = new ShopMiniAppCardView(activity);
        miniAppCardView.init(this, callback);
    }

    public void createNewsPushMineCardImage(Activity activity, OnCreateMiniImageCallback callback) {
        NewsPushMiniAppCardView miniAppCardView = new NewsPushMiniAppCardView(activity);
        miniAppCardView.init(this, callback);
    }

    /**
     * Plain holder for shop and user figures attached through setUserData. is_my_album defaults to
     * false.
     */
    public static class UserData implements Serializable {
        public String shop_name;
        public String shop_id;
        public String user_icon;
        public long follow_num;
        public long total_goods;
        public long new_goods;
        public boolean isVip;
        public boolean isSvip;
        public boolean is_my_album = false;
    }
}
