/*
 * Wraps the chat module's backend HTTP calls as static methods. Each method sends its request
 * through the HttpCenter singleton's API and reports the outcome through a small callback
 * interface. Replies arrive as org.json objects: the code reads a numeric code, treats 0 as
 * success and, where a bean is expected, maps the result object onto it with fastjson. Errors are
 * logged through NLog, and the send methods can also show a short toast. The class keeps no state
 * between calls. getBusinessID is a separate synchronous lookup that uses the stored device name
 * and ROM checks.
 */
package com.elronor.wsxc.wgim.repo;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wguser.WgUser;
import com.elronor.wsxc.wgim.UserParam;
import com.elronor.wsxc.wgim.bean.IMImageSendBean;
import com.elronor.wsxc.wgim.bean.IMVideoSendBean;
import com.elronor.wsxc.wgim.bean.Preflight;
import com.elronor.wsxc.wgim.bean.UserSign;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataRepo {

    /**
     * 获取用户信息
     */
    public static void getUserInfo(LoginCallback callback) {
        // This single-argument form asks for the full registration data, not just the signature,
        // by passing false to the overload below.
        getUserInfo(false, callback);
    }

    /**
     * Builds a UserParam from android.os.Build fields and the current registration ID and posts
     * it. On a zero status it parses result into a UserSign for the callback, and on a transport
     * failure it hands the callback null.
     */
    public static void getUserInfo(boolean userSignOnly, LoginCallback callback) {

        //手机制造商
        String manufacturer = Build.MANUFACTURER;
        //手机品牌
        String brand = Build.BRAND;
        //手机型号
        String model = Build.MODEL;
        // The registration ID is looked up through Shadow's ICommonService on every call, so each
        // request carries the current value.
        String registrationID = Shadow.getService(ICommonService.class).getRegistrationID();
        UserParam param = new UserParam(manufacturer, brand, model, registrationID, "android");

        //不查询聊天记录，只获取 userSign
        if (userSignOnly) {
            // These two flags replace whatever UserParam set by default; when userSignOnly is
            // false they are left untouched.
            param.queryChatRecordStint = false;
            param.obtainUserSign = true;
        }

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getImUserSig(param), new HttpObserver<JSONObject>("/bifrost/api/v3/auth/register") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                // optInt returns 0 when status is absent or not a number, so a reply without
                // status goes down the same path as a success.
                int code = jsonObject.optInt("status");
                //响应中含有 userSign，只记录状态码
                NLog.e("DataRepo", "-getUserInfo-" + code);

                if (code == 0) {
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        // fastjson copies the keys of result onto UserSign's public fields by
                        // name, and keys with no matching field are dropped.
                        UserSign sign = JSON.parseObject(result.toString(), UserSign.class);
                        if (callback != null) {
                            callback.onUserSig(sign);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                if (callback != null) {
                    callback.onUserSig(null);
                }
            }
        });

    }

    /**
     * 解绑设备
     */
    public static void unBind(LogoutCallback callback) {
        // With no login token it returns at once and the callback is never called.
        if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
            return;
        }
        //手机制造商
        String manufacturer = Build.MANUFACTURER;
        //手机品牌
        String brand = Build.BRAND;
        //手机型号
        String model = Build.MODEL;
        // Unlike getUserInfo, the fourth argument here is the user's stored device token rather
        // than the live registration ID.
        UserParam param = new UserParam(manufacturer, brand, model, WgUser.getUser().getDeviceToken(), "android");

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().unbound(param), new HttpObserver<JSONObject>("/bifrost/api/v3/device/unbound") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                NLog.e("DataRepo", "-unBind-" + jsonObject.toString());
                // The reply body is logged but not inspected, so onSuccess fires for every
                // response that arrives.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                // A failure is only logged; LogoutCallback has no method for reporting it.
                NLog.e("DataRepo", "-unBind onFailure-" + e.getMessage());
            }
        });
    }

    /**
     * 预检接口
     */
    public static void preflight(String sendTo, String sendAccountId, PreflightCallback callback) {
        // At most one key is sent. sendTo is used whenever it is non-empty, sendAccountId only
        // when sendTo is empty, and if both are empty the map goes out empty. For example, sendTo
        // "a" with sendAccountId "b" sends only sendTo "a".
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(sendTo)) {
            map.put("sendTo", sendTo);
        } else if (!TextUtils.isEmpty(sendAccountId)) {
            map.put("sendAccountId", sendAccountId);
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().preflight(map), new HttpObserver<JSONObject>("/bifrost/api/v3/chat/preflight") {

            @Override
            protected void onSuccess(JSONObject jsonObject) {

                // Checks for a missing body before reading it; the callback then gets null, the
                // same as after a transport failure.
                if (jsonObject == null) {
                    NLog.e("DataRepo", "preflight 接口请求失败" + "-jsonObject==null-");

                    if (callback != null) {
                        callback.onResult(null);
                    }
                    return;
                }
                NLog.e("DataRepo", "-preflight-" + jsonObject.toString());
                // This endpoint puts its code under errcode rather than the status key that
                // getUserInfo reads, and optInt returns 0 if the key is missing.
                int code = jsonObject.optInt("errcode");
                JSONObject jsonResult = jsonObject.optJSONObject("result");

                if (code == 0) {
                    if (jsonResult != null) {
                        // Maps peerAccountId and peerShopId from result onto a Preflight; other
                        // keys are dropped.
                        Preflight preflight = JSON.parseObject(jsonResult.toString(), Preflight.class);
                        if (callback != null) {
                            callback.onResult(preflight);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    NLog.e("DataRepo", "preflight 接口请求失败" + "-error-" + code);
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("DataRepo", "preflight 接口请求失败" + "--" + e.getMessage());
                // A transport failure also gives null, so a null Preflight covers a missing body,
                // a non-zero errcode and a network error alike.
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });


    }


    /**
     * 发送商品
     */
    public static void sendCommodityCard(String toAccountId, String targetItemAlbumId, String itemId, boolean showToast, SendMsgCallback callback) {
        // The body holds the recipient account, the target album id and itemIds, a one-element
        // array, so each call sends exactly one item even though the key is plural.
        Map<String, Object> map = new HashMap<>();
        map.put("toAccountId", toAccountId);
        map.put("targetItemAlbumId", targetItemAlbumId);
        //商品 ID
        map.put("itemIds", new String[]{itemId});

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sendCommodityCard(map), new HttpObserver<JSONObject>("/bifrost/api/v3/chat/preflight") {

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    NLog.e("DataRepo", "sendCommodityCard 接口请求失败" + "-jsonObject==null-");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                NLog.e("DataRepo", "-sendCommodityCard-" + jsonObject.toString());
                // An errcode of zero, or a missing one read as zero, counts as sent. Any other
                // value logs the code, shows a toast if asked, and reports false.
                int code = jsonObject.optInt("errcode");

                if (code != 0) {
                    NLog.e("DataRepo", "sendCommodityCard 接口请求失败" + "-error-" + code);

                    // showToast only controls the user-facing message; the callback is called
                    // either way.
                    if (showToast) {
                        ToastUtils.showShort("发送失败！");
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("DataRepo", "sendCommodityCard 接口请求失败" + "--" + e.getMessage());
                // A transport failure follows the same path as a non-zero errcode: log, optional
                // toast, then false.
                if (showToast) {
                    ToastUtils.showShort("发送失败！");
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }


    /**
     * 发送消息——文本
     */
    public static void sendMsgText(String toShopId, String text, boolean showToast, SendMsgCallback callback) {
        // The body has only toShopId and text; here the recipient is a shop id, not an account id
        // as in sendCommodityCard.
        Map<String, Object> map = new HashMap<>();
        map.put("toShopId", toShopId);
        map.put("text", text);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sendMsgText(map), new HttpObserver<JSONObject>("/bifrost/api/v3/chat/preflight") {


            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    NLog.e("DataRepo", "sendMsgText 接口请求失败" + "-jsonObject==null-");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }

                NLog.e("DataRepo", "-sendMsgText-" + jsonObject.toString());
                // A null body, a non-zero errcode or a transport failure all give false, with a
                // toast when showToast is set; only an errcode of zero gives true.
                int code = jsonObject.optInt("errcode");

                if (code != 0) {
                    NLog.e("DataRepo", "sendMsgText 接口请求失败" + "-error-" + code);

                    if (showToast) {
                        ToastUtils.showShort("发送失败！");
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }

                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("DataRepo", "sendMsgText 接口请求失败" + "--" + e.getMessage());
                if (showToast) {
                    ToastUtils.showShort("发送失败！");
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * 发送消息——图片
     */
    public static void sendMsgImage(IMImageSendBean bean, boolean showToast, SendMsgCallback callback) {
        // A null bean returns at once without a request, a toast or a callback, so a caller
        // waiting on the callback hears nothing.
        if (bean == null) {
            return;
        }
        // The whole bean is passed as the request body as it is; no map is built.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sendMsgImage(bean), new HttpObserver<JSONObject>("/bifrost/api/v3/chat/preflight") {

            @Override
            protected void onSuccess(JSONObject jsonObject) {

                if (jsonObject == null) {
                    NLog.e("DataRepo", "sendMsgImage 接口请求失败" + "-jsonObject==null-");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                NLog.e("DataRepo", "-sendMsgImage-" + jsonObject.toString());
                int code = jsonObject.optInt("errcode");
                if (code != 0) {
                    NLog.e("DataRepo", "sendMsgImage 接口请求失败" + "-error-" + code);

                    // In this method the callback runs before the toast, while the other send
                    // methods show the toast first.
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    if (showToast) {
                        ToastUtils.showShort("发送失败！");
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }

                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("DataRepo", "sendMsgImage 接口请求失败" + "--" + e.getMessage());
                if (showToast) {
                    ToastUtils.showShort("发送失败！");
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * 发送消息——视频
     */
    public static void sendMsgVideo(IMVideoSendBean bean, boolean showToast, SendMsgCallback callback) {
        // As with images, a null bean returns without calling the callback.
        if (bean == null) {
            return;
        }

        // Reply handling matches the other send methods: false with an optional toast for a null
        // body, a non-zero errcode or a transport failure, and true only for an errcode of zero.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().sendMsgVideo(bean), new HttpObserver<JSONObject>("/bifrost/api/v3/chat/preflight") {


            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    NLog.e("DataRepo", "sendMsgVideo 接口请求失败" + "-jsonObject==null-");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                    return;
                }
                NLog.e("DataRepo", "-sendMsgVideo-" + jsonObject.toString());
                int code = jsonObject.optInt("errcode");
                if (code != 0) {
                    NLog.e("DataRepo", "sendMsgVideo 接口请求失败" + "-error-" + code);

                    if (showToast) {
                        ToastUtils.showShort("发送失败！");
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }

            @Override
            protected void onFailure(ApiException e) {
                NLog.e("DataRepo", "sendMsgVideo 接口请求失败" + "--" + e.getMessage());
                if (showToast) {
                    ToastUtils.showShort("发送失败！");
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * Picks a push business id by testing the branches in a fixed order and returning the first
     * match. In each branch the stored device name must equal the upper-case literal exactly, but
     * a passing RomProvider check alone is also enough. For example, a device whose stored name
     * matches the third branch but whose ROM passes isFlyme() gets 22966, because the first branch
     * is tested first.
     */
    public static long getBusinessID() {
        long businessId = 0;
        String deviceName = WgUser.getUser().getDeviceName();
        if ("MEIZU".equals(deviceName) || RomProvider.isFlyme()) {
            // 魅族推送
            businessId = 22966;
        } else if ("VIVO".equals(deviceName) || RomProvider.isVivo()) {
            // VIVO推送
            businessId = 22967;
        } else if ("OPPO".equals(deviceName) || RomProvider.isOppo()) {
            // OPPO推送
            businessId = 22968;
        } else if ("HUAWEI".equals(deviceName) || RomProvider.isEmui() || RomProvider.isHarmonyOs()) {
            // 华为推送
            businessId = 22965;
        } else if ("XIAOMI".equals(deviceName) || RomProvider.isMiui()) {
            // 小米推送
            businessId = 22964;
        }

        // Stays 0 when no branch matches, so 0 is what every other device gets.
        return businessId;
    }


    /**
     * Receives the parsed UserSign on a zero status, or null after a transport failure.
     */
    public interface LoginCallback {
        void onUserSig(UserSign userSign);
    }

    /**
     * Called whenever the unbind request gets any reply, whatever its content.
     */
    public interface LogoutCallback {
        void onSuccess();
    }


    /**
     * Receives the parsed Preflight, or null for a missing body, a non-zero errcode or a transport
     * failure.
     */
    public interface PreflightCallback {
        void onResult(Preflight preflight);
    }

    /**
     * success is true only for a reply whose errcode reads as zero; every other outcome that
     * reaches the callback gives false.
     */
    public interface SendMsgCallback {
        void onResult(boolean success);
    }
}
