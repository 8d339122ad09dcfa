/*
 * Reads app-wide share and compression settings from shared preferences and derives compression
 * parameters from them. Most getters read one preference with a fixed default on every call, so
 * nothing is cached except the isAutoCircle flag, which lives only in memory. The js_shareMode
 * string selects the share mode, and together with the stored image count it sets the compression
 * rate and target dimension. A version string stored under PREF_MM_VERSION is compared either as
 * text or, through checkWxVersion, part by part as integers.
 */
package com.draterex.dragon.common;

import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.AddPriceRuleBean;
import com.draterex.dragon.service.AutoPasteService;
import com.draterex.dragon.utils.GsonUtils;

public class ServiceAppConfig {
    /**
     * Share modes returned by getImageShareMode. SHARE_HIGHT skips the count-based reductions in
     * getCompressRate and getCompressWH.
     */
    public final static int SHARE_HIGHT = 1;
    public final static int SHARE_MID = 2;
    public final static int SHARE_LOW = 3;


    /**
     * The default is 102400 (100 * 1024); getImageMinSize defaults to 40960 and
     * getImageSuperMaxSize to 512000.
     */
    public static int getImageMaxSize() {
        return PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_CONFING_IMAGE_SIZE_H", 1024 * 100);
    }

    public static int getImageMinSize() {
        return PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_CONFING_IMAGE_SIZE_L", 1024 * 40);
    }

    public static int getImageSuperMaxSize() {
        return PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_CONFING_IMAGE_SIZE_SH", 1024 * 500);
    }

    public static boolean checkMM() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_MM_CHECK", true);
    }

    public static boolean checkRemarkOpen() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_REMARK_CHECK", false);
    }

    public static boolean checkAutoSelectImageOpen() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_AUTO_SELECT_IMAGE", true);
    }

    public static boolean checkAutoSelectImageOpenForce() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_REMARK_CHECK_FORCE", false);
    }

    public static boolean checkShareLargeVideo() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_LARGE_VIDEO", false);
    }

    public static boolean checkShareOldMethod(boolean isImageShare) {
        // old is true when js_shareModeAndroid holds "false" or was never saved, since the default
        // is also "false".
        boolean old = TextUtils.equals(PrefsUtils.loadPrefString(DragonApplication.getInstance(),"js_shareModeAndroid","false"), "false");
        boolean optionCheck = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_SHARE_OLD_CLICK", false);
        boolean oldVideo = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_SHARE_VIDEO_OLD", false);

        // For image shares on version 7.0.7 or later, the result is false unless
        // PREF_CONFING_SHARE_VIDEO_OLD is set, whatever the other two flags say.
        if (!oldVideo && isWX707Up() && isImageShare) {
            return false;
        }

        return optionCheck && old;
    }

    /**
     * Follows the same rule as checkShareOldMethod, except that old comes from the caller's
     * userADOption being 1 instead of a stored string.
     */
    public static boolean checkShareMethod(boolean isImageShare, int userADOption) {
        boolean old = userADOption == 1;
        boolean optionCheck = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_SHARE_OLD_CLICK", false);
        boolean oldVideo = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_SHARE_VIDEO_OLD", false);

        if (!oldVideo && isWX707Up() && isImageShare) {
            return false;
        }

        return optionCheck && old;
    }

    /**
     * "true" picks the max size and "3" the super max size. Anything else, including "false",
     * picks the min size.
     */
    public static int getImageSizeCur() {
        final String type = loadImageSelectMode();
        if (type.equals("true")) {
            NLog.e("test", "lin-------high:" + getImageMaxSize());
            return getImageMaxSize();
        } else if (type.equals("3")) {
            NLog.e("test", "lin-------high:" + getImageSuperMaxSize());
            return getImageSuperMaxSize();
        } else {
            NLog.e("test", "lin-------low:" + getImageMinSize());
            return getImageMinSize();
        }
    }

    /**
     * Unlike getImageSizeCur, any value other than "true" and "false" maps to SHARE_HIGHT, for
     * example "3".
     */
    public static int getImageShareMode() {
        final String type = loadImageSelectMode();
        if (type.equals("true")) {
            return SHARE_MID;
        } else if (type.equals("false")) {
            return SHARE_LOW;
        } else {
            return SHARE_HIGHT;
        }
    }

    public static void shareImageNumSave(final int num) {
        PrefsUtils.savePrefInt(DragonApplication.getInstance(), "PREF_SHARE_IMAGE_NUM", num);

    }

    public static int shareImageNumGet() {
        return PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "PREF_SHARE_IMAGE_NUM", 9);
    }

    /**
     * Starts at 90 for SHARE_MID or 50 for SHARE_LOW and subtracts more as the stored image count
     * rises. For example, SHARE_MID with 9 images gives 90 - 30 = 60, and SHARE_LOW with 4 gives
     * 45. SHARE_HIGHT returns 100 directly.
     */
    public static int getCompressRate() {
        int rate = 0;

        if (getImageShareMode() == ServiceAppConfig.SHARE_MID) {
            rate = 90;
        } else if (getImageShareMode() == ServiceAppConfig.SHARE_HIGHT){
            return 100;
        } else {
            rate = 50;
        }

        // Counts outside 3 to 9, such as 1, 2 or 10, match no case and keep the base rate.
        switch (shareImageNumGet()) {
            case 9:
                rate-=30;
                break;
            case 8:
                rate-=25;
                break;
            case 7:
                rate-=20;
                break;
            case 6:
                rate-=15;
                break;
            case 5:
                rate-=10;
                break;
            case 3:
            case 4:
                rate-=5;
                break;
        }
        return rate;
    }

    /**
     * Only SHARE_LOW depends on the image count: 7 to 9 images give 860, 3 to 6 give 960, and any
     * other count keeps 1024. SHARE_MID always gives 1024 and SHARE_HIGHT always gives 1280.
     */
    public static int getCompressWH() {
        int wh = 1024;

        if (getImageShareMode() == ServiceAppConfig.SHARE_MID) {
            return 1024;
        } else if (getImageShareMode() == ServiceAppConfig.SHARE_HIGHT){
            return 1280;
        } else {
            wh = 1024;
        }

        switch (shareImageNumGet()) {
            case 9:
            case 8:
            case 7:
                wh = 860;
                break;
            case 6:
            case 5:
            case 3:
            case 4:
                wh = 960;
                break;
        }
        return wh;
    }

    /**
     * An unset js_shareMode is replaced by "true" and written back, so the first read also
     * persists the medium mode.
     */
    public static String loadImageSelectMode() {
        String type = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_shareMode", "init");
        if (type.equals("init")) {
            type = "true";
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_shareMode", type);
        }
        return type;
    }

    /**
     * An in-memory switch that is true at each process start and is not persisted. When it is
     * false, both isUserAutoSelectVideo and isUserAutoWXCircle return false.
     */
    private static boolean isAutoCircle = true;

    public static boolean loadAutoSelectImage() {
        // A "true" value, including the default, is written back so it becomes stored explicitly.
        // Any other string returns false.
        String type = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_autoSelectImg", "true");
        if (type.equals("true")) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_autoSelectImg", type);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs auto-select on, isAutoCircle set, and either the accessibility setting or
     * AutoPasteService running. Then PREF_CONFING_LARGE_VIDEO must be on and the stored version
     * must not compare below "6.7.2".
     */
    public static boolean isUserAutoSelectVideo() {
        boolean open = loadAutoSelectImage();
        if (!open) {
            return false;
        }

        if (!isAutoCircle) {
            return false;
        }
        if (Utils.isAccessibilitySettingsOn(DragonApplication.getInstance())
                || ServiceUtils.isServiceRunning(DragonApplication.getInstance(), AutoPasteService.class.getName())) {
            if (!checkShareLargeVideo())
                return false;
            if (isWX672Down())
                return false;
            return true;
        } else {
            return false;
        }
    }

    public static boolean isUserAutoWXCircle() {
        boolean open = loadAutoSelectImage();
        if (!open) {
            return false;
        }

        if (!isAutoCircle) {
            return false;
        }

        // Beyond the shared checks, this needs the assistant running and
        // PREF_CONFING_AUTO_SELECT_IMAGE on, plus either a version of exactly 6.6.7 or the force
        // flag.
        if (!DragonApplication.getInstance().isAssistantRunning()) {
            return false;
        }

        if (checkAutoSelectImageOpen()
                && (isWX667() || checkAutoSelectImageOpenForce())) {
            return true;
        }

        return false;
    }

    public static boolean isAutoCircle() {
        return isAutoCircle;
    }

    public static void setAutoCircle(boolean autoCircle) {
        isAutoCircle = autoCircle;
    }

    public static boolean isWX667() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");

        return !TextUtils.isEmpty(vs) && vs.equals("6.6.7");
    }

    /**
     * These string checks compare character by character, not numerically, and an empty stored
     * version makes each of them false.
     */
    public static boolean isWX672Down() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");

        return !TextUtils.isEmpty(vs) && vs.compareTo("6.7.2") < 0;
    }

    public static boolean isWX666() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");

        return !TextUtils.isEmpty(vs) && vs.equals("6.6.6");
    }

    public static boolean isWX670Up() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");

        return !TextUtils.isEmpty(vs) && vs.compareTo("6.7.0") >= 0;
    }

    public static boolean isWX665Up() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");

        return !TextUtils.isEmpty(vs) && vs.compareTo("6.6.5") > 0;
    }

    public static boolean isWX665Down() {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");
        return !TextUtils.isEmpty(vs) && vs.compareTo("6.6.5") <= 0;
    }

    public static boolean isWX8011Up() {
        return checkWxVersion(new int[]{8,0,11});
    }

    public static boolean isWX674Up() {
        return checkWxVersion(new int[]{6,7,4});
    }

    public static boolean isWX707Up() {
        return checkWxVersion(new int[]{7,0,7});
    }

    public static boolean checkWxVersion(int[] arr) {
        String vs = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", "");
        return checkWxVersion(vs, arr);
    }

    public static boolean checkWxVersion(String version, int[] arr) {
        try {
            String[] varr = version.split("\\.");
            if (version.length() > 0) {
                for(int i = 0; i < varr.length; i ++) {
                    if (i > arr.length - 1)
                        return true;

                    if (i == varr.length - 1 && varr.length == arr.length) {
                        if (Integer.parseInt(varr[i]) >= arr[i])
                            return true;
                        else
                            return false;
                    } else {
                        if (Integer.parseInt(varr[i]) > arr[i]) {
                            return true;
                        }
                        if (Integer.parseInt(varr[i]) < arr[i]) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }


    public static boolean isWX7010Up() {
        return checkWxVersion(new int[]{7,0,10});
    }

    public static boolean isWX8033Up() {
        return checkWxVersion(new int[]{8,0,33});
    }

    public static boolean isWX8035Up() {
        return checkWxVersion(new int[]{8,0,35});
    }

    public static boolean isWX7015Up() {
        return checkWxVersion(new int[]{7,0,15});
    }

    /**
     * 得到调价规则
     */
    public static AddPriceRuleBean getAutoAddRule() {
        // Returns null when js_increasePriceConfig is empty or unset; otherwise GsonUtils parses
        // the stored JSON into an AddPriceRuleBean.
        String configString = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_increasePriceConfig", "");
        if (TextUtils.isEmpty(configString))
            return null;

        return GsonUtils.parseJSON(configString, AddPriceRuleBean.class);
    }


    public static void saveExpandGoodsConfig(boolean isExpand) {
       PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "EXPAND_GOODS_CONFIG", isExpand);
    }
    public static boolean isExpandGoodsConfig() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "EXPAND_GOODS_CONFIG", false);
    }
}
