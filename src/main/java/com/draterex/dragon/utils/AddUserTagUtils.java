/*
 * Sends behaviour tags for the current shop to the server, and requests first-login data once per
 * shop. Counter-based triggers keep a per-day tally in preferences and send a tag when a daily
 * threshold is reached, while direct triggers send at once. One success flag per shop id gates
 * every tag method, and only a successful tag request writes it, so after the first accepted tag
 * no tag of any type is sent again. The login-info request is skipped in the same way once a
 * successful response has set its own per-shop flag.
 */
package com.draterex.dragon.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.bean.GetAuthInfo;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

public class AddUserTagUtils {
    /**
     * Lazily created shared instance; it is volatile so that the double-checked lock in
     * getInstance publishes a fully constructed object.
     */
    private static volatile AddUserTagUtils mInstance;

    public static final String EDIT_GOODS_NUM = "edit_goods_num";
    public static final String SHARE_WX_CIRCLE_NUM = "share_wx_circle_num";
    /**
     * Prefix joined with the shop id. The boolean saved under it becomes true after any tag
     * request succeeds and then blocks all later tag calls for that shop.
     */
    public static final String HAS_ADD_TAG = "has_add_tag_";
    /**
     * Prefix joined with the shop id. It is set once an auth-info response has been handled, and
     * after that getLoginAuthInfo sends nothing.
     */
    public static final String IS_FIRST_LOGIN = "is_first_login_";

    /**
     * Trigger codes sent as triggerType. Of these, only 1000, 1002, 1005 and 1007 are sent by
     * methods in this class.
     */
    public static final String APP_10_00 = "1000";
    public static final String APP_10_01 = "1001";
    public static final String APP_10_02 = "1002";
    public static final String APP_10_03 = "1003";
    public static final String APP_10_04 = "1004";
    public static final String APP_10_05 = "1005";
    public static final String APP_10_06 = "1006";
    public static final String APP_10_07 = "1007";
    public static final String APP_10_08 = "1008";
    public static final String APP_10_09 = "1009";
    public static final String APP_10_10 = "1010";
    public static final String APP_10_11 = "1011";

    /**
     * Maps each trigger code to the readable description that is sent with it as triggerTypeDesc.
     */
    public static final HashMap<String, String> triggerTypeMap = new HashMap<>();
    static {
        triggerTypeMap.put(APP_10_00, "开通过帮卖");
        triggerTypeMap.put(APP_10_01, "帮卖超过 10 个商品");
        triggerTypeMap.put(APP_10_02, "通过单个转发/编辑，单日超过 10 个内容");
        triggerTypeMap.put(APP_10_03, "累计改价（价格识别）超过 3 次");
        triggerTypeMap.put(APP_10_04, "设置过 价格属性 超过 3 个");
        triggerTypeMap.put(APP_10_05, "单日分享到朋友圈，超过 5 次");
        triggerTypeMap.put(APP_10_06, "分享到朋友圈，且改价格超过 3 次");
        triggerTypeMap.put(APP_10_07, "成功使用过切换账号登录");
        triggerTypeMap.put(APP_10_08, "搜索自己的个人相册，单日超过 10 次");
        triggerTypeMap.put(APP_10_09, "输入法中分享图文，单日超过 2 次");
        triggerTypeMap.put(APP_10_10, "输入法中分享话术，单日超过 5 次");
        triggerTypeMap.put(APP_10_11, "输入法中开单，单日超过 3 次");
    }

    /**
     * Sends code 1000 at once, unless a tag for this shop has already been accepted.
     */
    public void addBMTag() {
        if (hasAddTag()) return;
        AddTag(APP_10_00);
    }

    /**
     * Counts forwards or edits per day under EDIT_GOODS_NUM and sends 1002 from the tenth one of a
     * day.
     */
    public void addForwardOrEditGoodsTag() {
        addTagByType(EDIT_GOODS_NUM, APP_10_02, 10);
    }

    /**
     * Counts shares per day under SHARE_WX_CIRCLE_NUM and sends 1005 from the fifth one of a day.
     */
    public void addShareWxCircleTag() {
        addTagByType(SHARE_WX_CIRCLE_NUM, APP_10_05, 5);
    }

    public void addSwitchAccountTag() {
        if (hasAddTag()) return;
        AddTag(APP_10_07);
    }

    /**
     * Reads the per-shop flag. It defaults to false, so a shop with nothing saved is not gated.
     */
    private boolean hasAddTag() {
        return PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), HAS_ADD_TAG + WgUser.getUser().getShopId(), false);
    }

    public static AddUserTagUtils getInstance() {
        if (mInstance == null) {
            synchronized (AddUserTagUtils.class) {
                if (mInstance == null) {
                    mInstance = new AddUserTagUtils();
                }
            }
        }
        return mInstance;
    }

    private String getTriggerTypeDesc(String triggerType) {
        return triggerTypeMap.get(triggerType);
    }

    /**
     * Builds a form body from the code and its description and posts it. On success the per-shop
     * flag is saved; a failure leaves it unset, so the next trigger tries again.
     */
    private void AddTag(String triggerType) {
        Map<String, String> params = new HashMap<>();
        params.put("triggerType", triggerType);
        params.put("triggerTypeDesc", getTriggerTypeDesc(triggerType));
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, String.valueOf(params.get(key)));
        }
        FormBody formBody = builder.build();

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().addUserTag(formBody), new HttpObserver<JSONObject>("/increase/api/v3/userInfo/type/addTag") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(),
                        HAS_ADD_TAG + WgUser.getUser().getShopId(), true);
            }

            @Override
            protected void onFailure(ApiException e) {
            }
        });
    }

    /**
     * Increments today's count for this shop in a JSON map saved under the preference key given by
     * type, and sends the tag once the count reaches the threshold. Example with threshold 10:
     * calls on one day store 1, 2 … 10, and the tenth call sends the tag. If that request fails,
     * the eleventh call stores 11 and sends again.
     */
    private void addTagByType(String type, String triggerType, int count) {
        if (hasAddTag()) return;
        try {
            String date = Utils.getDateToString(System.currentTimeMillis(), "yyyy-MM-dd");
            // The counter key has the form shopId_yyyy-MM-dd, so counts start over each day and
            // are separate per shop.
            String key = String.format("%s_%s", WgUser.getUser().getShopId(), date);
            String countStr = PrefsUtils.loadPrefString(DragonApplication.getInstance(), type, "");
            Map<String, String> result;
            if (TextUtils.isEmpty(countStr)) {
                result = new HashMap<>();
            } else {
                result = com.alibaba.fastjson.JSONObject.parseObject(countStr, new TypeReference<HashMap<String, String>>() {
                });
                // A stored map without today's key for this shop is thrown away whole. Only the
                // current entry is kept, and entries from earlier days or other shops are dropped.
                if (result == null || result.isEmpty() || !result.containsKey(key)) {
                    result = new HashMap<>();
                }
            }

            String countNum = result.get(key);
            // A missing entry means this is the first event today, giving 1.
            int num = 1;
            if (countNum != null) {
                num = Integer.parseInt(countNum) + 1;
            }

            result.put(key, String.valueOf(num));
            // The count is saved before the threshold check, so it advances whether or not the tag
            // request later succeeds.
            PrefsUtils.savePrefString(DragonApplication.getInstance(), type, GsonUtils.toJson(result));
            // Because the test is >=, every call at or past the threshold sends again until a
            // success sets the flag.
            if (num >= count) {
                AddTag(triggerType);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed stored number or bad JSON, is only logged, and the
            // saved count stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Runs the auth-info request only while this shop's first-login flag is unset; wh is passed
     * through to the statistics upload.
     */
    public void getLoginAuthInfo(String wh) {
        boolean isFirstLogin = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), IS_FIRST_LOGIN + WgUser.getUser().getShopId(), false);
        if (!isFirstLogin) {
            getAuthInfo(wh);
        }
    }

    /**
     * Static, so it can be called without the flag check. Each call sends a request using the id
     * from AppConfig.get_WX_APP_ID.
     */
    public static void getAuthInfo(String wh) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserAuthInfo(AppConfig.get_WX_APP_ID()), new HttpObserver<JSONObject>("/increase/api/v3/sensor/getUserAuthInfo") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                        GetAuthInfo bean = GsonUtils.parseJSON(jsonObject.toString(), GetAuthInfo.class);
                        // Only a response with errcode 0 and a result is uploaded. After that the
                        // flag is set so later getLoginAuthInfo calls skip the request, and the
                        // first single-platform login time is kept under
                        // Constants.FIRST_SINGLE_PLAT_LOG_TIME.
                        if (bean.getErrcode() == 0 && bean.getResult() != null) {
                            GetAuthInfo.Result result = bean.getResult();
                            SaStatisticUpload.loginAuthInfo(result.isFirstLogDate(), result.isFirstLogDay(), result.getFirstLogTime(), result.isFirstSinglePlatLogDate(), result.isFirstSinglePlatLogDay(), result.getFirstSinglePlatLogTime(), result.isFirstAllPlatLogDate(), result.isFirstAllPlatLogDay(), result.getFirstAllPlatLogTime(), result.getWhereFrom(), wh);
                            PrefsUtils.savePrefBoolean(WgApp.app.getApp(), IS_FIRST_LOGIN + WgUser.getUser().getShopId(), true);
                            PrefsUtils.savePrefString(WgApp.app.getApp(), Constants.FIRST_SINGLE_PLAT_LOG_TIME, result.getFirstSinglePlatLogTime());
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged and leave the flag unset, so the next
                    // getLoginAuthInfo call sends the request again.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });
    }

}
