/*
 * Answers the share flow's feature questions from cached JSON config: which layout to use
 * (image-with-text, short image or long image), multi-part pass-phrase mode, auto comment, mini
 * code and price removal. Most checks read the "toCanvas" object inside the "js_unfoldConfig"
 * preference and combine its "value" switch with a "themeType" or other flag. The static debug
 * fields can override several checks when isDebugSwitchOpen is set. getMiniCode wraps the
 * mini-code lookup in an Observable. The last group of methods stores comment flags as
 * "true"/"false" strings through PackageUtil's share properties.
 */
package com.draterex.dragon.common.share.antifold;

import android.text.TextUtils;

import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.utils.GetMiniCodeUtil;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 反折叠工具类
 */

public class AntiFoldUtils {

    /**
     * Returned by isTextToBitmap in place of the stored config, but only while isDebugSwitchOpen
     * is true; the next debug fields work the same way for their own checks.
     */
    public static boolean isDebugTextToBitmap = false;
    public static boolean isDebugFirstBitmap = true;
    /**
     * Master debug switch: while true, isAntiFoldFirstBitmap, isAntiFoldFirstBitmapLong,
     * isTextToBitmap, isWithMiniCode and isWordToPic return their debug field instead of the
     * stored config.
     */
    public static boolean isDebugSwitchOpen = false;
    public static boolean isDebugFirstBitmapLong = false;
    public static boolean isDebugWithMiniCode = true;
    /**
     * When true, isWordToPic returns true before it reads any config or debug field.
     */
    public static boolean isAntiFoldClose = false;
    public static boolean isDebugWordToPic = true;

    public final static int TYPE_ANTI_FOLD_FIRST_BITMAP_LONG = 1;//长图
    public final static int TYPE_ANTI_FOLD_FIRST_BITMAP_SHORT = 2;//反折叠短图
    public final static int TYPE_ANTI_FOLD_COMMENT = 30;//多段口令反折叠
    public final static int TYPE_ANTI_FOLD_TEXT_TO_BITMAP = 3;//图加文

    /**
     * 短图
     */
    public static boolean isAntiFoldFirstBitmap() {
        // With a toCanvas of {"value":true,"themeType":2}, this returns true, as does
        // isAntiFoldFirstBitmapShort, while isAntiFoldFirstBitmapLong returns false.
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        int themeType = JsonUtils.getInt(jsonStr, "themeType");
        // The debug check runs after the config reads, so those values are dropped whenever the
        // override is on.
        if (isDebugSwitchOpen) return isDebugFirstBitmap;
        return value && (themeType == 1 || themeType == 2);
    }

    /**
     * isAntiFoldFirstBitmap短图
     */
    public static boolean isAntiFoldFirstBitmapShort() {
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        int themeType = JsonUtils.getInt(jsonStr, "themeType");
        // No debug override applies here, unlike isAntiFoldFirstBitmap.
        return value && themeType == 2;
    }

    /**
     * Returns the nested "toCanvas" JSON string from the stored unfold config; the other layout
     * checks read "value", "themeType", "withMiniCode" and "removePrice" from it.
     */
    private static String getWordToPicJson() {
        return JsonUtils.getString(
                PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldConfig", ""),
                "toCanvas");
    }

    /**
     * 长图
     */
    public static boolean isAntiFoldFirstBitmapLong() {
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        int themeType = JsonUtils.getInt(jsonStr, "themeType");
        if (isDebugSwitchOpen) return isDebugFirstBitmapLong;
        return value && (themeType == 1);
    }

    /**
     * @return 是否分段分享
     */
    public static boolean isSeparateShare() {
        // Reads the top-level "separateShare" key of the config, not the nested toCanvas object.
        boolean value = JsonUtils.getBoolean(
                PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldConfig", ""),
                "separateShare");
        return value;
    }

    /**
     * 不允许剪切版的类型(多段口令,长图，短图)
     */
    public static boolean isAntiFoldNotPaste() {
        // isAntiFoldComment returns false, so the result here always equals isWordToPic().
        return isAntiFoldComment() || isWordToPic();
    }


    /**
     * 多段口令反折叠(与图加文反折叠区分)
     *
     * @return 始终为 false：展示口令
     */
    public static boolean isAntiFoldComment() {
        PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldConfig", "");
        return false;
    }

    /**
     * 获取口令
     *
     * @return true 有口令
     * false 无口令
     */
    public static boolean isEnablePasteText() {
        boolean value = JsonUtils.getBoolean(
                PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldConfig", ""),
                "commentMode");
        return value;
    }

    /**
     * 设置多段口令
     */
    public static void enablePasteText(boolean enable) {
        // Writes under "js_unfoldMode", a different preference key from the "js_unfoldConfig" key
        // that the getters in this class read.
        String sourceJsonStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldMode", "");
        if (!TextUtils.isEmpty(sourceJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(sourceJsonStr);
                // An existing object with no "commentMode" key is saved back unchanged; only an
                // empty stored string leads to a new object holding the flag.
                if (jsonObject.has("commentMode")) {
                    jsonObject.putOpt("commentMode", enable);
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_unfoldMode", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("commentMode", enable);
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_unfoldMode", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 是否自动评论
     */
    public static boolean isAntiFoldAutoComment() {
        String jsonStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_unfoldConfig", "");
        boolean isAuto = JsonUtils.getBoolean(jsonStr, "isAutoComment");
        boolean isCommentMode = JsonUtils.getBoolean(jsonStr, "commentMode");
        // Auto comment counts only when comment mode is on as well;
        // {"isAutoComment":true,"commentMode":false} gives false.
        return isAuto && isCommentMode;
    }


    /**
     * 图加文的反折叠
     *
     * @return 文字转位图进行反折叠功能
     */
    public static boolean isTextToBitmap() {
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        int themeType = JsonUtils.getInt(jsonStr, "themeType");
        if (isDebugSwitchOpen) return isDebugTextToBitmap;
        return value && (themeType == 3);
    }


    /**
     * 图加文的反折叠功能是否开启
     */
    public static boolean isTextToBitmapValue() {
        // Looks only at the "value" switch and ignores themeType and the debug override, so it can
        // be true while isTextToBitmap is false.
        return JsonUtils.getBoolean(getWordToPicJson(), "value");
    }

    /**
     * 文字转图片是否显示二维码
     */
    public static boolean isWithMiniCode() {
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        boolean withMiniCode = JsonUtils.getBoolean(jsonStr, "withMiniCode");
        if (isDebugSwitchOpen) return isDebugWithMiniCode;
        return withMiniCode && value;
    }

    /**
     * Each subscription emits exactly one string and calls no onComplete: an empty string when the
     * mini code is off; the cached "shop_mini_code" when either id is empty, the request fails or
     * an exception is thrown; otherwise the fetched code.
     */
    public static Observable<String> getMiniCode(String shop_id, String goods_id, int shareType, int holdShareType) {

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // isWithMiniCode is checked at subscribe time, not when the Observable is created.
                if (isWithMiniCode()) {
                    try {
                        if (TextUtils.isEmpty(shop_id) || TextUtils.isEmpty(goods_id)) {
                            String shop_mini_code = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "shop_mini_code", "");
                            observableEmitter.onNext(shop_mini_code);
                        } else
                            GetMiniCodeUtil.getInstance().getMiniCode(shop_id, goods_id, shareType, holdShareType, null, new GetMiniCodeUtil.GetMiniCodeCallBack() {
                                @Override
                                public void onFailure(ApiException e) {
                                    String shop_mini_code = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "shop_mini_code", "");
                                    observableEmitter.onNext(shop_mini_code);
                                }

                                @Override
                                public void onSuccess(String t) {
                                    // The mini code sits two levels deep, as in
                                    // {"result":{"miniCode":...}}.
                                    String result = JsonUtils.getString(t, "result");
                                    String miniCode = JsonUtils.getString(result, "miniCode");
                                    observableEmitter.onNext(miniCode);
                                }
                            });

                    } catch (Exception e) {
                        e.printStackTrace();
                        String shop_mini_code = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "shop_mini_code", "");
                        observableEmitter.onNext(shop_mini_code);
                    }
                } else {
                    observableEmitter.onNext("");
                }
            }
        });
    }

    /**
     * 去除价格
     */
    public static boolean isRemovePrice() {
        String jsonStr = getWordToPicJson();
        boolean value = JsonUtils.getBoolean(jsonStr, "value");
        // Price removal needs the toCanvas "value" switch on as well as "removePrice".
        return JsonUtils.getBoolean(jsonStr, "removePrice") && value;
    }

    /**
     * 图加文或者长图短图是否有一种开启
     */
    public static boolean isWordToPic() {
        // When the close flag is set, this returns that flag, which is true at that point.
        if (isAntiFoldClose) {
            return isAntiFoldClose;
        } else {
            String jsonStr = getWordToPicJson();
            if (isDebugSwitchOpen) return isDebugWordToPic;
            return JsonUtils.getBoolean(jsonStr, "value");
        }
    }

    /**
     * Order matters: the unfoldComment flag is written first, then unfoldAutoComment is copied
     * from the current config through isAntiFoldAutoComment, and last autoComment is set to true.
     */
    public static void setUnfoldCommentData(boolean isUnfoldComment) {
        PackageUtil.writeProperties(PackageUtil.SHARE_DATA_PROPERTY, "unfoldComment", String.valueOf(isUnfoldComment));

        setUnfoldAutoCommentData(isAntiFoldAutoComment());

        setAutoCommentFlag(true);
    }

    public static void setAutoCommentFlag(boolean isAutoComment) {
        PackageUtil.writeProperties(PackageUtil.SHARE_DATA_PROPERTY, "autoComment", String.valueOf(isAutoComment));
    }

    public static boolean isAutoCommentFlag() {
        String result = PackageUtil.loadShareProperties(PackageUtil.SHARE_DATA_PROPERTY, "autoComment");
        if (result != null) {
            // The match is exact and case-sensitive, so "True" or "1" read as false.
            return result.equals("true") ? true : false;
        }
        return false;
    }

    public static boolean isUnfoldCommentData() {
        String result = PackageUtil.loadShareProperties(PackageUtil.SHARE_DATA_PROPERTY, "unfoldComment");
        if (result != null) {
            return result.equals("true") ? true : false;
        }
        // A missing property (null) reads as false, as in the other readers.
        return false;
    }

    public static void setUnfoldAutoCommentData(boolean isUnfoldComment) {
        PackageUtil.writeProperties(PackageUtil.SHARE_DATA_PROPERTY, "unfoldAutoComment", String.valueOf(isUnfoldComment));
    }

    public static boolean isUnfoldAutoCommentData() {
        String result = PackageUtil.loadShareProperties(PackageUtil.SHARE_DATA_PROPERTY, "unfoldAutoComment");
        if (result != null) {
            return result.equals("true") ? true : false;
        }
        return false;
    }
}
