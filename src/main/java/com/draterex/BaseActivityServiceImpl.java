/*
 * Implements IBaseActivityService by handing most calls straight to app helpers for analytics,
 * logout, keyboard, accessibility, bitmap decoding and navigation. Three areas have their own
 * logic. startSaveThemeService decides on a background thread which upload service to start, based
 * on what is still pending in local storage. The two menu click handlers wrap a view tag in a
 * JSObject and serialize it with Gson. They push it into whichever of two web view activity types
 * hosts the click. The private callJsHandler serves the WgWebViewActivity path and waits until
 * that activity's webView field is set.
 */
package com.draterex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.app.framework.log.NLog;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.db.GoodsDetailTask;
import com.draterex.dragon.db.GoodsDetailTaskHelper;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.service.SaveSourceService;
import com.draterex.dragon.service.SaveThemesService;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.KeyBoardUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.viewmodel.DebugTestViewModel;
import com.draterex.dragon.widget.AutoPastDialog;
import com.elronor.wgbridge.view.WgWebView;
import com.elronor.wgbridge.view.WgWebViewActivity;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgfile.save.SaveSourceManager;
import com.elronor.wguser.WgUser;

import java.util.List;
import java.util.concurrent.Executors;

public class BaseActivityServiceImpl implements IBaseActivityService {
    @Override
    public void trackInstallation() {
        SaStatisticUpload.trackInstallation();
    }

    @Override
    public void quitAccount(Activity activity) {
        LogoutUtils.quitAccount(activity);
    }

    @Override
    public void clickChoose(Activity activity) {
        // Anonymous BaseDialog subclass supplies a DebugTestViewModel bound to the given activity.
        // The dialog is shown anchored to the bottom, full width and as tall as its content, with
        // the window animation value passed as is.
        new BaseDialog<DebugTestViewModel>(activity){
            @Override
            public DebugTestViewModel initViewModel() {
                return new DebugTestViewModel(activity);
            }
        }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT).show();
    }

    @Override
    public void viewProductDetails(CharSequence productName) {
        SaStatisticUpload.viewProductDetails(productName);
    }

    @Override
    public void enterProduct(CharSequence browseSource) {
        SaStatisticUpload.enterProduct(browseSource);
    }

    @Override
    public void hideInputForce(Activity activity) {
        KeyBoardUtils.hideInputForce(activity);
    }

    @Override
    public boolean isAccessibilitySettingsOn(Activity activity) {
        return Utils.isAccessibilitySettingsOn(activity);
    }

    @Override
    public void openAccessibilityDialog(Activity activity, Object shareData) {
        // Posting to the main looper lets callers on any thread open the dialog, because the UI
        // work always runs on the main thread. shareData is cast to ShareData inside the posted
        // runnable, so another type fails there, not in the caller.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            AutoPastDialog.showAutoPastDialog((ShareData) shareData, () -> {
                // Runs only when AutoPastDialog invokes its callback, storing the share data as
                // the H5 link data.
                Utils.setH5LinkData((ShareData) shareData);
            });
        });
    }

    @Override
    public void startSaveThemeService(Context context) {
        // Logged-out users get nothing started and nothing queried.
        if (WgUser.isLogin()) {
            // Each call creates a new single-thread executor, so the three database queries below
            // run off the caller's thread.
            Executors.newSingleThreadExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    List<ThemeImageOnly> task = UserThemeImageOnlyDao.queryThemeImageOnlyByUpload(0);
                    List<ThemeImageOnly> qiNiuSuccessList = UserThemeImageOnlyDao.queryQiNiuSuccess();
                    List<GoodsDetailTask> taskGoodsDetail = GoodsDetailTaskHelper.queryTask();
                    //判断当前用户是否存在未保存话题
                    if (task.size() > 0 || qiNiuSuccessList.size() > 0 || taskGoodsDetail.size() > 0) {
                        // Theme uploads take priority. The source-upload list is read only when
                        // all three lists above are empty. For example, one pending
                        // GoodsDetailTask plus five pending source uploads starts only
                        // SaveThemesService. The three lists are used through size() without null
                        // checks, so their queries must return non-null lists.
                        Intent intent = new Intent(context, SaveThemesService.class);
                        // Setting the package keeps the service intent explicit and limited to
                        // that package.
                        intent.setPackage("com.draterex.dragon");
                        context.startService(intent);
                    } else {
                        //判断当前用户是否有未保存图文
                        List<UploadModel> sList = SaveSourceManager.getInstance().querySourceListTask();
                        //判断我当前用户是否存在未保存图文
                        if (sList != null && sList.size() > 0) {
                            Intent intent = new Intent(context, SaveSourceService.class);
                            intent.setPackage("com.draterex.dragon");
                            context.startService(intent);
                        } else {
                            // Nothing pending in any list ends here with only a log entry.
                            NLog.e("SaveThemesService", "不存在未上传图文!");
                        }
                    }
                }
            });
        }
    }

    @Override
    public Bitmap decodeBitmap(byte[] data) {
        return BitmapDecodeUtil.decodeBitmap(data);
    }

    @Override
    public void menuButtonClick(Context context, View v) {
        // A null tag becomes "", and any other non-String tag throws on the cast. Code 10 and the
        // tag go into the JSObject. Contexts that are neither web activity type are ignored.
        if (context instanceof WebviewActivity) {
            WebviewActivity webviewActivity = (WebviewActivity) context;
            String tag = (v.getTag() == null ? "" : (String) v.getTag());
            JSObject jsObject = new JSObject<>(10, tag);
            // WebviewActivity delivers through its own callJsHandler. The response callback only
            // logs the tag.
            webviewActivity.callJsHandler(GsonFactory.getSingletonGson().toJson(jsObject), data -> {
                NLog.e("JS_EVENT", tag);
            });
        } else if (context instanceof WgWebViewActivity) {
            WgWebViewActivity webviewActivity = (WgWebViewActivity) context;
            String tag = (v.getTag() == null ? "" : (String) v.getTag());
            JSObject jsObject = new JSObject<>(10, tag);
            callJsHandler(webviewActivity, GsonFactory.getSingletonGson().toJson(jsObject), data -> {
                NLog.e("JS_EVENT", tag);
            });
        }
    }

    /**
     * Same flow as menuButtonClick, but the tag is the keyed tag stored under the view's own id,
     * and the JSObject code is 23.
     */
    @Override
    public void menuButtonArrClick(Context context, View v) {
        if (context instanceof WebviewActivity) {
            WebviewActivity webviewActivity = (WebviewActivity) context;
            String tag = (v.getTag(v.getId()) == null ? "" : (String) v.getTag(v.getId()));
            JSObject jsObject = new JSObject<>(23, tag);
            webviewActivity.callJsHandler(GsonFactory.getSingletonGson().toJson(jsObject), data -> {
                NLog.e("JS_EVENT", tag);
            });
        } else if (context instanceof WgWebViewActivity) {
            WgWebViewActivity webviewActivity = (WgWebViewActivity) context;
            String tag = (v.getTag(v.getId()) == null ? "" : (String) v.getTag(v.getId()));
            JSObject jsObject = new JSObject<>(23, tag);
            callJsHandler(webviewActivity, GsonFactory.getSingletonGson().toJson(jsObject), data -> {
                NLog.e("JS_EVENT", tag);
            });
        }
    }

    /**
     * A null webView makes the helper re-post itself every 200 ms with no retry limit, until the
     * field is set. new Handler() without a Looper argument binds to the calling thread's looper,
     * so callers must be on a Looper thread.
     */
    private void callJsHandler(WgWebViewActivity webViewActivity, String data, CallBackFunction callBackFunction) {
        if (webViewActivity.webView == null) {
            // WebView not ready yet, retry later
            new Handler().postDelayed(() -> {
                callJsHandler(webViewActivity, data, callBackFunction);
            }, 200);
        } else {
            // The post is still deferred once the view exists, and webView is checked again inside
            // because the field can change between the check and the run.
            new Handler().post(() -> {
                if (webViewActivity.webView != null) {
                    WgWebView webView = webViewActivity.webView;
                    // The JSON is embedded as a single-quoted string argument to
                    // callOldFunctionInJs in a javascript: URL.
                    String url = "javascript:callOldFunctionInJs('" + data + "')";
                    // The Sensors JS bridge hook sees the URL first, then the web view actually
                    // loads it.
                    JSHookAop.loadUrl(webView, url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    /**
     * 刷新界面后，重新启动APP
     *
     * @param context
     */
    @Override
    public void startLaunchActivity(Context context, boolean isSwitchAccount) {
        // Explicit intent to LaunchActivity carrying the switch-account flag under the
        // "SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT" extra.
        Intent intent = new Intent();
        intent.setClass(context, LaunchActivity.class);
        intent.putExtra("SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT", isSwitchAccount);
        context.startActivity(intent);
    }

    @Override
    public void switchAccount(Context context) {
        HomeWebViewPreRender.jumpToMain(context, true);
    }

    @Override
    public void clearAccount(Context context) {
        // The context is cast to Activity, so callers must pass an Activity.
        LogoutUtils.clearAccount((Activity) context);
    }

    /**
     * 切换子账户登录
     *
     */
    @Override
    public void switchAccountLogin() {
        // The switch-account tag is added first. Then the current user's token and shop id are
        // synced through ModuleInterfaceServerTool.
        AddUserTagUtils.getInstance().addSwitchAccountTag();
        ModuleInterfaceServerTool.synLoginData(WgUser.getUser().getToken(),WgUser.getUser().getShopId());
    }

    @Override
    public void openUrlByNewWebView(String url) {
        // A URL starting with "http" (https included) only gets parameters added through
        // addParamForURL. Anything else, such as "#/home", is resolved as a page path through
        // UrlConfig.getPageUrl. url must be non-null, and the page opens from the current top
        // activity.
        Utils.openURLByNewWebview(BaseActivity.topActivity(), url.startsWith("http")?Utils.addParamForURL(url): UrlConfig.getPageUrl(url));
    }

    @Override
    public void openMiniApp(String appId, String path) {
        // Opens the mini app from the top activity, using the app id from
        // AppConfig.get_WX_APP_ID() together with the target appId and path.
        Utils.startMiniApp(BaseActivity.topActivity(), AppConfig.get_WX_APP_ID(),appId, path);
    }
}
