/*
 * Receives callbacks from the WeChat SDK and routes the user onward. onCreate and onNewIntent pass
 * the incoming intent to the SDK. The SDK then calls onReq for requests started inside WeChat and
 * onResp for results of calls this app made, such as login authorisation, subscription messages,
 * mini program launches and payment. Most paths start another screen and finish, and onResume
 * always finishes, so this activity only relays. The static fromClass is read by startMiniActivity
 * and cleared there once it builds an intent.
 */
package com.draterex.dragon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.util.PrefsUtils;
import com.app.framework.util.SharedPreferenceHelper;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.base.MessageObservableUtil;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.bean.BaseBean;
import com.draterex.dragon.bean.ResultBean;
import com.draterex.dragon.bean.WxAuthBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.login.LoginState;
import com.draterex.dragon.userProvider.GetWxAuthProvider;
import com.draterex.dragon.userProvider.GetWxPayAuthProvider;
import com.draterex.dragon.userProvider.SaveSceneProvider;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.UrlUtils;
import com.draterex.dragon.wxapi.processor.base.WXBaseProcessor;
import com.draterex.dragon.wxapi.processor.base.WXProcessorManager;
import com.draterex.dragon.xWebviewUtil.JSHandler;
import com.umeng.pagesdk.PageManger;
import com.elronor.wguser.WgUser;
import com.wg.live.service.manager.LivePusherManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    public static int from = -1;
    /**
     * Compared by identity with HomeActivity in startMiniActivity. It is reset to null after each
     * link handled there, so it steers only one jump.
     */
    public static Class fromClass;

    /**
     * Only two request types are acted on. A get-message request opens the app; a show-message
     * request follows the shared payload. Every other type is ignored, and onResume later finishes
     * the activity.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("===========");
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the response type. Each branch casts baseResp to the response class matching
     * that type, so the cast is valid only because the type was checked first.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Every response is logged with its error code, error string and type before dispatch, so
        // failures that no branch reports still leave a trace.
        NLog.e(TAG, "BaseResp," + "resp" + baseResp.errCode + " resp.errStr" + baseResp.errStr +
                " type:" + baseResp.getType());
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH://微信登陆成功的回调
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // Only a successful authorisation goes on. wechatAuthType picks the login-exchange
                // provider for 0x00 and 0x01, and the other provider for any other value.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (DragonApplication.wechatAuthType == 0x00 || DragonApplication.wechatAuthType == 0x01) {
                        // doLogin works with the response. On success the response's code is added
                        // to the returned map, so receivers get both the returned fields and the
                        // raw code.
                        GetWxAuthProvider.getInstance().doLogin(resp, new CallBack<Map<String, String>, String>() {
                            @Override
                            public void success(Map<String, String> wxUserData, String errMsg) {
                                wxUserData.put("code", resp.code);
                                // Type 0x00 publishes a LoginState with status 1, carrying the
                                // unionid, or an empty string when the map lacks it. Type 0x01
                                // instead answers the pending script callback.
                                if (DragonApplication.wechatAuthType == 0x00) {
                                    String unionId = "";
                                    if (wxUserData.containsKey("unionid")) {
                                        unionId = wxUserData.get("unionid");
                                    }
                                    LoginState state = new LoginState();
                                    state.status = 1;
                                    state.data = unionId;
                                    state.wxUserData = wxUserData;
                                    NotificationCenter.defaultCenter().publish(state);
                                } else {
                                    // The script callback is one-shot: it is answered once with
                                    // code 1, the map and an added appId, and is then set to null.
                                    // A later result with no waiting callback is dropped.
                                    if (JSHandler.authFunction != null) {
                                        wxUserData.put("appId", AppConfig.get_WX_APP_ID());
                                        ResultBean resultBean = new ResultBean(1, "授权成功", wxUserData);
                                        JSHandler.authFunction.onCallBack(GsonUtils.toJson(resultBean));
                                        JSHandler.authFunction = null;
                                    }
                                }
                            }

                            @Override
                            public void failed(Map<String, String> param, String errCode) {
                                // Failure mirrors success. Type 0x00 publishes status 3 with the
                                // error code and shows a toast; type 0x01 answers the script
                                // callback with code 0 and no data, then clears it.
                                if (DragonApplication.wechatAuthType == 0x00) {
                                    LoginState state = new LoginState();
                                    state.status = 3;
                                    state.data = null;
                                    state.errCode = errCode;
                                    NotificationCenter.defaultCenter().publish(state);
                                    ToastUtils.showShort("失败：" + errCode);
                                } else {
                                    if (JSHandler.authFunction != null) {
                                        ResultBean resultBean = new ResultBean(0, "授权失败", null);
                                        JSHandler.authFunction.onCallBack(GsonUtils.toJson(resultBean));
                                        JSHandler.authFunction = null;
                                    }
                                }
                            }
                        });
                    } else {
                        // Other auth types hand the response to a second provider and call load().
                        // Success does nothing here; failure shows the server's errmsg as a toast
                        // only when a bean comes back.
                        GetWxPayAuthProvider.getInstance().setCallBack(resp, new CallBack<BaseBean, Integer>() {
                            @Override
                            public void success(BaseBean data, Integer param) {
                            }

                            @Override
                            public void failed(BaseBean data, Integer param) {
                                if (data != null) {
                                    ToastUtils.showShort(data.errmsg);
                                }
                            }
                        }).load();
                    }
                } else if (resp.errCode == -2) {// 用户取消授权
                    MessageObservableUtil.sendWxMessage(baseResp);
                }
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:
                SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
                String text = String.format("openid=%s\ntemplate_id=%s\nscene=%s\naction=%s\nreserved=%s",
                        subscribeMsgResp.openId, subscribeMsgResp.templateID,
                        subscribeMsgResp.scene, subscribeMsgResp.action, subscribeMsgResp.reserved);
                // The subscription's scene, turned into a string, is sent with the order id saved
                // in preferences under pref_order_id.
                SaveSceneProvider.getInstance().setOrderId(PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_order_id")).setScene(String.valueOf(subscribeMsgResp.scene)).load();
                break;
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) baseResp;
                // extMsg carries the text the mini program returned. It goes through the
                // processors, and the activity closes whatever the outcome; a second finish()
                // after handleProcessors has finished has no further effect.
                String jsonString = launchMiniProgramResp.extMsg;
                handleJsonRequestWithException(jsonString);
                finish();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // A payment result is only logged with its error code; nothing else reacts to it
                // here.
                NLog.e(TAG, "onPayFinish,errCode=" + baseResp.errCode);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                break;
            default:
                break;
        }
    }

    /**
     * Empty or null input returns at once. Any parse or processor exception is logged, not thrown,
     * so the finish() that follows in the mini-program branch still runs.
     */
    private void handleJsonRequestWithException(String context) {
        NLog.e(TAG, "handleJsonRequestWithException json: " + context);
        if (TextUtils.isEmpty(context)) {
            return;
        }
        try {
            handleProcessors(context);
        } catch (Exception e) {
            NLog.e(TAG, "handleJsonRequest failed: " + e.getMessage());
        }
    }

    /**
     * Reads the required integer "target" and looks up a cached processor for it. When that
     * processor reports it handled the payload, MainActivity opens, the activity finishes and true
     * is returned. With no processor, or when it declines, the method still finishes and returns
     * true while a live push is running; otherwise it returns false and leaves routing to the
     * caller. A missing or non-integer target throws JSONException.
     */
    private boolean handleProcessors(String str) throws JSONException {  // 处理各个 Processor 中的 process 动作
        JSONObject baseJson = new JSONObject(str);
        int target = baseJson.getInt("target");
        // Give the process manager a chance to handle it.
        WXBaseProcessor processor = WXProcessorManager.Companion.getInstance().getCachedProcessors().get(target);
        NLog.e(TAG, "processor.process done topAct: " + BaseActivity.topActivity());
        if (processor != null && processor.process(this, baseJson)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            WXEntryActivity.this.finish();
            return true;
        } else {
            if (LivePusherManager.getInstance().isPushing()) {
                WXEntryActivity.this.finish();
                return  true;
            } else {
                return false;
            }
        }
    }

    private Map<String, String> getWxUserData(SendAuth.Resp resp, WxAuthBean wxAuthBean) {
        Map<String, String> wxUserData = new HashMap<>();
        wxUserData.put("unionid", wxAuthBean.getUnionid());
        wxUserData.put("access_token", wxAuthBean.getAccess_token());
        wxUserData.put("refresh_token", wxAuthBean.getRefresh_token());
        wxUserData.put("expires_in", String.valueOf(wxAuthBean.getExpires_in()));
        wxUserData.put("openid", String.valueOf(wxAuthBean.getOpenid()));
        wxUserData.put("language", resp.lang);
        return wxUserData;
    }

    /**
     * Creates the SDK handle with the configured app id and signature checking on. When
     * handleIntent accepts the intent, the activity finishes at once. The trace begin and end
     * calls bracket the work for page timing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.get_WX_APP_ID(), true);
        if (api.handleIntent(getIntent(), this)) {
            finish();
        }
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Checks two extras, the app-extend info and a mini program's message, and starts the matching
     * jump for each one present. It then always calls finish(), so this screen does not remain
     * after resuming.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        NLog.e("DemoApp", "onResume");
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("_wxappextendobject_extInfo")) {
                    String extras = bundle.getString("_wxappextendobject_extInfo");
                    WXEntryActivity.this.startActivity(extras);
                }
                if (bundle.containsKey("_launch_wxminiprogram_ext_msg")) {
                    String miniExtras = bundle.getString("_launch_wxminiprogram_ext_msg");
                    WXEntryActivity.this.startMiniActivity(miniExtras);
                }
            }
        }
        finish();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Overloads Activity.startActivity by parameter type. This String version does the routing;
     * the Intent call at its end reaches the platform method. Without a login token it opens
     * LaunchActivity through the bottom activity. Otherwise it reads "link" from the JSON; a
     * payload without link starts nothing, and a JSON error is printed and starts nothing.
     */
    private void startActivity(String extras) {
        try {
            if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.topActivity(), LaunchActivity.class);
                BaseActivity.bottomActivity().startActivity(intent);
            } else {
                JSONObject jsonObject = JsonUtils.getJSONObject(extras);
                if (jsonObject.has("link")) {
                    String link = jsonObject.getString("link");
                    Intent intent = new Intent();
                    if (AppConfig.jumpToNative()) {
                        // With native jumps on, a shop_detail link passes its shop_id query value
                        // to HomeActivity. A goods_list link passes everything after "goods_list/"
                        // as the album id. Any other link falls back to the web view.
                        if (link.contains("shop_detail")) {
                            Map<String, String> params = UrlUtils.URLRequest(link);
                            String shopId = params.get("shop_id");
                            intent.putExtra("ACT_ALBUM_ID", shopId);
                            intent.setClass(WXEntryActivity.this, HomeActivity.class);
                        } else if (link.contains("goods_list")) {
                            // Example: for "a/goods_list/42", indexOf gives 2; adding the 11
                            // characters of "goods_list/" gives 13, so albumId is "42".
                            int start = 0;
                            String goods_list = "goods_list/";
                            start = link.indexOf(goods_list);
                            String albumId = link.substring(start + goods_list.length());
                            intent.putExtra("ACT_ALBUM_ID", albumId);
                            intent.setClass(WXEntryActivity.this, HomeActivity.class);
                        } else {
                            // The link gets extra URL parameters. A finish_webview_for_url notice
                            // carrying the resulting URL is published to subscribers before the
                            // web view starts.
                            String url = Utils.addParamForURL(link);
                            intent.putExtra("url", url);
                            ServiceStatus status = new ServiceStatus();
                            status.url = url;
                            NotificationCenter.defaultCenter().publish("finish_webview_for_url", status);
                            intent.setClass(WXEntryActivity.this, WebviewActivity.class);
                        }
                    } else {
                        String url = Utils.addParamForURL(link);
                        intent.putExtra("url", url);
                        ServiceStatus status = new ServiceStatus();
                        status.url = url;
                        NotificationCenter.defaultCenter().publish("finish_webview_for_url", status);
                        intent.setClass(WXEntryActivity.this, WebviewActivity.class);
                    }
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same token check and link parsing as the app-extend path, but with native jumps on, the
     * target depends on fromClass. Coming from HomeActivity, shop_detail and goods_list links
     * become an album id for HomeActivity, as in startActivity. From anywhere else it opens
     * MainActivity without using the link.
     */
    private void startMiniActivity(String extras) {
        try {
            if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
                Intent intent = new Intent();
                intent.setClass(BaseActivity.topActivity(), LaunchActivity.class);
                BaseActivity.bottomActivity().startActivity(intent);
            } else {
                JSONObject jsonObject = JsonUtils.getJSONObject(extras);
                if (jsonObject.has("link")) {
                    String link = jsonObject.getString("link");
                    Intent intent = new Intent();
                    if (AppConfig.jumpToNative()) {
                        if (HomeActivity.class == fromClass) {
                            if (link.contains("shop_detail")) {
                                Map<String, String> params = UrlUtils.URLRequest(link);
                                String shopId = params.get("shop_id");
                                intent.putExtra("ACT_ALBUM_ID", shopId);
                                intent.setClass(WXEntryActivity.this, HomeActivity.class);
                            } else if (link.contains("goods_list")) {
                                int start = 0;
                                String goods_list = "goods_list/";
                                start = link.indexOf(goods_list);
                                String albumId = link.substring(start + goods_list.length());
                                intent.putExtra("ACT_ALBUM_ID", albumId);
                                intent.setClass(WXEntryActivity.this, HomeActivity.class);
                            }
                        } else {
                            intent.setClass(WXEntryActivity.this, MainActivity.class);
                        }
                    } else {
                        String url = Utils.addParamForURL(link);
                        intent.putExtra("url", url);
                        ServiceStatus status = new ServiceStatus();
                        status.url = url;
                        NotificationCenter.defaultCenter().publish("finish_webview_for_url", status);
                        intent.setClass(WXEntryActivity.this, WebviewActivity.class);
                    }
                    // Cleared before launching. A later mini program return goes to MainActivity
                    // unless fromClass is set to HomeActivity again.
                    fromClass = null;
                    startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the activity is reused, the new intent goes to the SDK so that onReq or onResp runs for
     * it. getIntent() still returns the first intent, because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        NLog.e("DemoApp", "onNewIntent");
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.get_WX_APP_ID(), true);
        api.handleIntent(intent, this);
    }

    /**
     * 从微信启动APP
     */
    private void goToGetMsg() {
        // Picks LaunchActivity when no login token is stored, otherwise MainActivity. It copies
        // all extras from the incoming intent across, then finishes.
        Intent intent = null;
        if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
            intent = new Intent(this, LaunchActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    /**
     * 微信点击分享跳转
     */
    private void goToShowMsg(ShowMessageFromWX.Req req) {
        // extInfo on the request's app-extend object carries the JSON payload that drives all
        // routing below.
        WXMediaMessage wxMsg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");

        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);

        Intent intent = null;
        // Without a token, a non-empty extInfo is first saved under wx_entry_json_ext_info, so the
        // payload is kept in preferences while LaunchActivity opens.
        if (TextUtils.isEmpty(WgUser.getUser().getToken())) {
            intent = new Intent(this, LaunchActivity.class);

            if (!TextUtils.isEmpty(obj.extInfo))
                SharedPreferenceHelper.getInstance(this).savePrefString("wx_entry_json_ext_info", obj.extInfo);

            startActivity(intent);
            finish();
        } else {
            if (TextUtils.isEmpty(obj.extInfo)) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                try {
                    JSONObject baseJson = new JSONObject(obj.extInfo);
                    // target is read here to choose the fallback below; handleProcessors parses
                    // the same text again on its own.
                    int target = baseJson.getInt("target");
                    // Processors get the first chance. If one handles the payload, or a live push
                    // is running, handleProcessors has already finished the activity, so this just
                    // returns.
                    boolean isHandled = handleProcessors(obj.extInfo);
                    if (isHandled) {
                        return;
                    } else {
                        // Otherwise target picks the MainActivity extras: 6 sets toEdit; 3, 4 and
                        // 5 set index 2, 3 and 4; 1 and 11 pass a shop id as ACT_ALBUM_ID; 99
                        // passes params.url. Any other target sends index 0.
                        int index = 0;
                        switch (target) {
                            case 6:
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("toEdit", "toEdit");
                                break;
                            case 3:
                                index = 2;
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("index", index);
                                break;
                            case 4:
                                index = 3;
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("index", index);
                                break;
                            case 5:
                                index = 4;
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("index", index);
                                break;
                            case 1: {
                                // Target 1 reads shop_id from the nested params object; a missing
                                // params or shop_id throws and lands in the catch below.
                                JSONObject params = baseJson.getJSONObject("params");
                                String shopId = params.getString("shop_id");
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("ACT_ALBUM_ID", shopId);
                                break;
                            }
                            case 11: {
                                // 分享店铺首页
                                String mShopId = WgUser.getUser().getShopId();
                                // Target 11 reads shop_id at the top level, not under params, and
                                // uses the logged-in user's shop id when it is absent. It also
                                // sets ACT_START_SHARE.
                                String shopId = baseJson.has("shop_id") ?
                                        baseJson.getString("shop_id") : mShopId;
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("ACT_ALBUM_ID", shopId);
                                intent.putExtra("ACT_START_SHARE", true);
                                break;
                            }
                            case 99: { //特殊处理,唤起到首页,并且跳转到相应模块.
                                JSONObject params = baseJson.getJSONObject("params");
                                String url = params.getString("url");
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("url", url);
                                break;
                            }
                            default:
                                intent = new Intent(this, MainActivity.class);
                                intent.putExtra("index", index);
                                break;
                        }
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * The lifecycle overrides below add only launch and page-timing trace calls around the
     * superclass methods.
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
