/*
 * Finds out how to put the user in touch with customer service for a position key, then opens that
 * channel. contact asks the server for one config record through requestFindOne. A record of type
 * 1 goes to contactMiniApp, which first asks findCustomer whether the user already has a contact,
 * then lets openMiniApp build the mini-program path and launch it. Any other type opens the
 * record's linkUrl in an in-app web view. Each request is asynchronous; errors are only logged and
 * the caller hears nothing back.
 */
package com.draterex.dragon.common;

import android.content.Context;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerUtil {

    /**
     * 获取客服配置信息
     */
    public static void contact(Context context, String positionKey, String _name, int configType) {
        // This lambda runs only when the server returns a non-empty result array, and it gets that
        // array's first element.
        requestFindOne(positionKey, configType, result -> {
            if (result == null) {
                return;
            }
            try {
                // A missing or non-numeric "type" throws JSONException, which the catch below
                // swallows, so nothing opens.
                int type = result.getInt("type");
                if (type == 1) {
                    // 小程序
                    contactMiniApp(context, positionKey, _name);
                } else {
                    // 外部链接
                    String linkUrl = result.getString("linkUrl");
                    if (TextUtils.isEmpty(linkUrl)) {
                        return;
                    }
                    // Opens on the current top activity rather than on the passed context, after
                    // Utils.addParamForURL has added to the link.
                    Utils.openInnerWebview(BaseActivity.topActivity(), Utils.addParamForURL(linkUrl));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取配置
     */
    private static void requestFindOne(String _positionKey, int configType, CommCallback<JSONObject> callback) {
        // The callback is skipped when data is null, has no "result" key, holds an empty array or
        // fails to parse, so the caller gets no call in those cases.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().addConfigFindOne(_positionKey, configType),
                new HttpObserver<JSONObject>("/increase/api/v3/qiwei/addConfig/findOne") {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (data == null) {
                            return;
                        }
                        if (!data.has("result")) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONArray result = data.getJSONArray("result");
                            if (result == null || result.length() == 0) {
                                return;
                            }
                            JSONObject jsonObject = result.getJSONObject(0);
                            callback.onResult(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        // Failure is only logged; the callback is never invoked.
                        NLog.e("resetIntellectDelete", e.getMessage());
                    }
                });
    }

    /**
     * 查询用户是否有企微
     */
    private static void requestFindCustomer(CommCallback<Boolean> callback) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().addConfigFindCustomer(),
                new HttpObserver<JSONObject>("/increase/api/v3/qiwei/addConfig/findCustomer") {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (data == null) {
                            return;
                        }
                        if (!data.has("result")) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        try {
                            // org.json getBoolean takes a boolean or the strings "true"/"false".
                            // Anything else throws and is caught, so the mini-program does not
                            // open.
                            boolean result = data.getBoolean("result");
                            callback.onResult(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("resetIntellectDelete", e.getMessage());
                    }
                });
    }

    /**
     * 先检测 有无没删除的加微用户
     */
    public static void contactMiniApp(Context context, String _positionKey, String _name) {
        // openMiniApp runs only if findCustomer succeeds, with the server's flag as isExist.
        requestFindCustomer(result -> {
            // 去打开小程序
            openMiniApp(context, _positionKey, _name, result);
        });
    }

    /**
     * 打开小程序
     */
    private static void openMiniApp(Context context, String _positionKey, String _name, boolean isExist) {
        // A null context stops here, before the launch.
        if (context == null) {
            return;
        }
        // Example: key "k1", name "A B", isExist true gives
        // "package-increase/pages/add-customer-service/index?positionKey=k1&positionName=A+B&isAddWecom=true".
        // The key is appended unencoded, and the name is form-encoded.
        StringBuilder params = new StringBuilder();
        params.append("package-increase/pages/add-customer-service/index?");
        params.append("positionKey=").append(_positionKey);
        params.append("&positionName=");
        try {
            // If encoding throws, positionName is left empty and the path is still built.
            params.append(URLEncoder.encode(_name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.append("&isAddWecom=").append(isExist);
        // The launch uses the WeChat app id and mini-program id from AppConfig.
        Shadow.getService(ICommonService.class).startMiniApp(context, AppConfig.get_WX_APP_ID(), AppConfig.MINI_APP_ID, params.toString());
    }

    /**
     * Inside this class, the simple name CommCallback refers to this nested interface and not to
     * the package-level one.
     */
    public interface CommCallback<T> {
        void onResult(T result);
    }

}
