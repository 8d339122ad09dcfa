/*
 * Bridges a legacy web page and native code. Page calls arrive through a JavascriptHandler
 * callback and become native dialogs, toolbar menus, media pickers, uploads, share boards and
 * Bluetooth printer actions. Results go back to the page as escaped JSON passed to
 * callOldFunctionInJs or to other global script functions. init must run first: it captures the
 * host activity, resets the preference flags that onResume and gotoBack read, and builds the
 * handler. State is shared through instance fields, such as the host activity, the pending share
 * JSON, the picker mode, the current album and helpers created on first use. initSubscriber and
 * unAllSubscriber bracket the notification subscriptions.
 */
package com.draterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.zenberix.lb.lbpermission.WgPermission;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.btprinter.BlueToothDelegate;
import com.draterex.btprinter.BtJSobject.CONNECT_STATE;
import com.draterex.btprinter.BtJSobject.ConnectStateJSobject;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.CatchImgActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.JigsawActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.BtInfo;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.QRCodeBean;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.bean.ShareBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.dialog.TokenCheckDialog;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.update.AppDownloadManager;
import com.draterex.dragon.update.DownloadInfo;
import com.draterex.dragon.update.UpdateProvider;
import com.draterex.dragon.update.UpdateState;
import com.draterex.dragon.userProvider.AddToFavoriteProvider;
import com.draterex.dragon.userProvider.AddToFavoriteStatus;
import com.draterex.dragon.userProvider.DelAlbumProvider;
import com.draterex.dragon.userProvider.DelFansProvider;
import com.draterex.dragon.userProvider.FavoriteInfo;
import com.draterex.dragon.userProvider.GetSystemConfigProvider;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.userProvider.SetTopAlbumProvider;
import com.draterex.dragon.userProvider.ShieldProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.viewmodel.AlbumViewModel;
import com.draterex.dragon.viewmodel.WXShareViewModel;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.draterex.qrscan.ScanRetBean;
import com.draterex.world.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IUserService;
import com.elronor.shadow.service.WgOldWebService;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.bean.ButtonEventBean;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgbridge.view.WgWebView;
import com.elronor.wgbridge.view.WgWebViewActivity;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wglog.WgEventLog;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jni.WaterMakeHandler;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Most helpers here need a WgWebViewActivity, because they use its webView, mCurURL and toolbar
 * methods. When the host is another Activity, those helpers return without doing anything.
 */
public class WgWebViewOldBridgeImpl implements WgOldWebService {

    /**
     * Host activity. init, shareEX and setShare set it. onDestroy sets it to null unless it is
     * still BaseActivity.topActivity(). Most callbacks cast it at the moment they run, so they
     * always act on the latest value.
     */
    private Activity mActivity;
    /**
     * Built by getJavascriptHandler from mActivity as it was at that moment. shareEX builds it
     * only when it is still null; otherwise it just replaces the handler's context.
     */
    private JavascriptHandler javascriptHandler;
    private MaterialDialog mQuitDialog;
    /**
     * Static, so every bridge instance shares this value. showAttention writes it, and the sheet
     * reads it to choose the set-top or cancel-top label. The set-top and delete-album success
     * listeners flip it.
     */
    public static boolean isAlubmSetTop;
    /**
     * Static, like the set-top flag. When true, the attention sheet shows the alias and delete-fan
     * rows, and the alias page URL gets a /fans suffix.
     */
    public static boolean isAlubmFromFans; //粉丝
    /**
     * Album id stored by showAttention. Every row in the attention sheet sends it. Set-top and
     * delete-album skip their request when it is empty.
     */
    private String mAlbumID;
    /**
     * Current shield state. It chooses the shield row label and is flipped only after
     * ShieldProvider replies with message 100.
     */
    private boolean mIsShield = false;
    private MaterialDialog favDialog;
    /**
     * Filled by the favorite dialog before the request is sent; the favorite subscriber later
     * copies the server id into it.
     */
    private FavoriteInfo mFavoriteInfo;
    /**
     * Kept so the favorite dialog's cancel button can cancel the request still in flight.
     */
    private JsonLoader mSaveFavoriteJsonLoader;
    /**
     * These three values go into mEnterSelectFlag. SELECT_FOR_SEARCH routes uploads to
     * txCloudUpload, SELECT_FOR_SHARE opens the share screen instead of uploading, and
     * SELECT_FOR_OTHER uploads through qiniuCloudUpload.
     */
    private static final int SELECT_FOR_SEARCH = 101;// 整单搜索选择图片
    private static final int SELECT_FOR_SHARE = 102; // 整单分享选择图片
    private static final int SELECT_FOR_OTHER = 103; // 图片上传选择
    /**
     * Set just before enterSelectMedia, which reads it to pick the select mode, style and channel.
     * The result callback keeps its own copy for routing, but uploadImgQiniu and qiniuCloudUpload
     * read this field when they run.
     */
    private int mEnterSelectFlag;
    /**
     * Created in init. qiniuCloudUpload and upLog create it again if it is null. uploadRecentQiniu
     * uses a separate Uploader of its own.
     */
    private Uploader mUploader;
    private MaterialDialog mUpdateDialog;
    /**
     * Assigned only in checkUpdate. onDestroy skips unregistering the receiver while it is null,
     * and dealUpdateDialog returns early on null.
     */
    private AppDownloadManager mAppDownloadManager = null;
    /**
     * Obtained from the BlueToothDelegate singleton on the first discovery, connect, query or
     * print call. doSomething, doSomethingFail, onActivityResult and onDestroy forward to it only
     * after that.
     */
    private BlueToothDelegate mBlue;
    /**
     * onActivityResult matches this request code to read the flag_scan_result and scan_event
     * extras and forward them to the page.
     */
    public static final int FLAG_RETURN_SCAN_RESULT = 733;
    private static final int REQUEST_CODE = 732;
    /**
     * Only one category share dialog is kept. categoryShareData dismisses the previous dialog
     * before building a new one.
     */
    private BaseDialog<WXShareViewModel> mShareBaseDialog;
    /**
     * Last share JSON received from the page. setShare, shareMsg, batchShareData and
     * categoryShareData each overwrite it. The share-board listeners read it only when tapped, so
     * a later call changes what an earlier menu shares.
     */
    private String mShareData;
    /**
     * Topic published after a fan is deleted. mQuitSubscriber listens on it only when
     * initSubscriber got a URL containing shop_detail or fans_info.
     */
    private static final String FINISH_WEBVIEW_FOR_URL = "finish_webview_for_url";
    /**
     * Created on the first showGotoWx call and reused afterwards, so later calls show the same
     * dialog again.
     */
    private MaterialDialog mGotoWxDlg;
    /**
     * Only one album sheet is kept; initSpinnerDlg dismisses the previous sheet before making a
     * new one.
     */
    private BaseDialog<AlbumViewModel> mAlbumBaseDialog;

    /**
     * Takes the context as the host activity; the cast throws ClassCastException for a
     * non-Activity context. It then starts the system-config request, runs the log upload or trim
     * logic, and loads the picker settings. It resets js_theme_data to empty and js_quit_ok to 0;
     * onResume and gotoBack read them. On a WgWebViewActivity host it also registers listeners
     * that forward share-time, goods and deleted-image events to the page. The handler is built
     * last, so it sees the activity stored here.
     */
    @Override
    public void init(Context context) {
        WgWebViewActivity wgWebViewActivity = null;
        if (context instanceof WgWebViewActivity) {
            wgWebViewActivity = (WgWebViewActivity) context;
            mActivity = wgWebViewActivity;
        } else {
            mActivity = (Activity) context;
        }
        initAppConfig();
        logCtrl();
        ServiceAppConfig.loadImageSelectMode();
        ServiceAppConfig.loadAutoSelectImage();
        PrefsUtils.savePrefString(DragonApplication.getInstance(),
                "js_theme_data", "");
        // gotoBack navigates only while this value is 0, so each new page starts able to go back.
        PrefsUtils.savePrefString(DragonApplication.getInstance(),
                "js_quit_ok", "0");
        mUploader = new Uploader(true);
        // The local above is assigned in one branch only, so it is not effectively final. This
        // copy lets the anonymous listener capture it.
        final WgWebViewActivity finalActivity = wgWebViewActivity;
        if (wgWebViewActivity != null) {
            wgWebViewActivity.registerUpdateMessage(new OnUpdateListenerImpl() {
                @Override
                public void onUpdateSyncShareTime(String shareDate) {
                    // Empty dates are dropped, and so is everything when the web view is not
                    // ready. Otherwise the date goes to the page as code 4.
                    if (!TextUtils.isEmpty(shareDate)) {
                        if (finalActivity.webView != null) {
                            JSObject jsObject = new JSObject<String>(4, shareDate);
                            callHandler(finalActivity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
                        }
                    }
                }

                @Override
                public void onUpdateGoodsData(String goodsCount) {
                    JSObject jsObjectTheme = new JSObject<String>(7, goodsCount);
                    callHandler(finalActivity.webView, GsonFactory.getSingletonGson().toJson(jsObjectTheme));
                    JSObject jsObject = new JSObject<String>(5, "");
                    callHandler(finalActivity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
                }

                @Override
                public void onDeleteImages(String idsStr){
                    JSObject jsObject = new JSObject<String>(22, idsStr);
                    callHandler(finalActivity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
                }
            });
        }
        javascriptHandler = getJavascriptHandler();
    }

    /**
     * Points the bridge at the caller's context before delegating the share to the handler. The
     * handler is created here if init never ran. Its context is replaced on every call, so the
     * share always runs against the activity that asked.
     */
    @Override
    public void shareEX(Context context, int platform, String link) {
        if (context instanceof WgWebViewActivity) {
            mActivity = (WgWebViewActivity) context;
        } else {
            mActivity = (Activity) context;
        }
        if (javascriptHandler == null) {
            javascriptHandler = getJavascriptHandler();
        }
        javascriptHandler.setContext(context);
        javascriptHandler.shareEX(platform, link);
    }

    /**
     * Subscribes the theme, update-state and cache-clearing subscribers for this page. The
     * finish-on-topic subscriber is added only for URLs containing shop_detail or fans_info. The
     * pay and getDataForCB subscriptions are added later, when the page calls registerPayCB or
     * startGetData.
     */
    @Override
    public void initSubscriber(String url) {
        NotificationCenter.defaultCenter().subscriber("NOTIF_UPDATE_ALBUM_THEME",
                mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().subscriber(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().subscriber("clearWebCache", clearCacheSubscriber);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("shop_detail") || url.contains("fans_info")) {
                NotificationCenter.defaultCenter().subscriber(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
            }
        }
    }

    /**
     * Undoes initSubscriber and also drops the pay, getDataForCB, delAlbum and NOTIF_SET_ALBUM_TOP
     * subscriptions. Pass the same URL given to initSubscriber, so the quit subscriber is removed
     * under the same condition it was added.
     */
    @Override
    public void unAllSubscriber(String url) {
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_UPDATE_ALBUM_THEME",
                mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("clearWebCache", clearCacheSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("pay", paySubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getDataForCB", getDataSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("delAlbum",mDelAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_SET_ALBUM_TOP",mSetTopAlbumSubscriber);
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("shop_detail") || url.contains("fans_info")) {
                NotificationCenter.defaultCenter().unsubscribe(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
            }
        }
    }

    @Override
    public void checkVersion() {
    }

    /**
     * Resolves the start URL with getUrl; when the stored enter URL does not match the current
     * host, the given argument is not used and the default page is returned.
     */
    @Override
    public String getEnterUrl(String url) {
        return getUrl(url);
    }

    @Override
    public void showCheckTokenDialog(Activity activity, String url) {
        showCheckToken(activity, url);
    }

    @Override
    public void setShareWechatHelp(Activity activity, String link, String title) {
        setShareWechat(activity, link, title);
    }

    /**
     * Runs only when the argument is a WgWebViewActivity. It first sets up the toolbar from the
     * current URL, then replays stored state to the page: theme, pending album ids, a one-shot
     * reload and a one-shot data fetch. Each one-shot flag is cleared once used, so a later resume
     * does not repeat it.
     */
    @Override
    public void onResume(Activity activity) {
        WgWebViewActivity wgWebViewActivity = activity instanceof WgWebViewActivity ? (WgWebViewActivity) activity : null;
        if (wgWebViewActivity == null) {
            return;
        }
        // Pages outside both the inner and the inner-third-party URL sets get a back button that
        // simply finishes the activity.
        if (!CommonUtils.isInnerURL(wgWebViewActivity.mCurURL) && !CommonUtils.isInnerThirdURL(wgWebViewActivity.mCurURL)) {
            wgWebViewActivity.enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (CommonUtils.isAlbumHomePage(wgWebViewActivity.mCurURL)) {
            final WgWebViewActivity finalActivity = wgWebViewActivity;
            wgWebViewActivity.enableMenu(R.drawable.camera, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSpinnerDlg(finalActivity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            wgWebViewActivity.enableMenu(R.drawable.camera, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", "new_add");
                    ShareActivity.intentMe(mActivity, intent);
                    return true;
                }
            });
            wgWebViewActivity.enableBack(false);
        } else {
            wgWebViewActivity.enableBack(true);
        }
        //恢复android与js之间的交互
        if (wgWebViewActivity.webView != null) {
            // init reset this preference to empty, so the first resume after init sends an empty
            // theme payload as code 7.
            String jsThemeData = PrefsUtils.loadPrefString(
                    DragonApplication.getInstance(), "js_theme_data");
            JSObject jsObjectTheme = new JSObject<String>(7, jsThemeData);
            callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObjectTheme));
            JSObject jsObject = new JSObject<String>(5, "");
            callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
            if (CommonUtils.isAlbumHomePage(wgWebViewActivity.mCurURL)) {
                // Album ids stored by other screens are sent once (code 1 for no-see, code 2 for
                // no-attention). The preference is then cleared even when it was already empty, so
                // the next resume sends nothing.
                String nosee = PrefsUtils.loadPrefString(DragonApplication.getInstance(),
                        "PREF_NOSEE_ALBUM");
                if (!TextUtils.isEmpty(nosee)) {
                    JSObject jsObjectNoSee = new JSObject<String>(1, nosee);
                    callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObjectNoSee));
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM", "");
                String noattention = PrefsUtils.loadPrefString(DragonApplication.getInstance(),
                        "PREF_NOATTENTION_ALBUM");
                if (!TextUtils.isEmpty(noattention)) {
                    JSObject jsObjectNoAttention = new JSObject<String>(2, noattention);
                    callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObjectNoAttention));
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", "");
            }
            // One-shot reload request: the flag is reset right after the reload, so only this one
            // resume reloads.
            if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(),
                    "reload_web", false)) {
                wgWebViewActivity.webView.reload();
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(),
                        "reload_web", false);
            }
            // The set-top, delete-album and delete-fan success paths set this flag before
            // finishing their page. Code 3 tells the page to fetch data once, and the flag is then
            // cleared.
            if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(),
                    "js_fetch_data", false)) {
                JSObject jsObjectFetchData = new JSObject<String>(3, "");
                callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObjectFetchData));
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
            }
        }
    }

    /**
     * Uses the stored mActivity rather than the argument. It sends code 25 with an empty payload
     * each time the host pauses.
     */
    @Override
    public void onPause(Activity activity) {
        WgWebViewActivity wgWebViewActivity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
        if (wgWebViewActivity == null) {
            return;
        }
        JSObject jsObject = new JSObject<String>(25, "");
        callHandler(wgWebViewActivity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
    }

    /**
     * Does nothing until a printer call has created the Bluetooth delegate; after that it asks the
     * delegate to re-check that the adapter is enabled.
     */
    @Override
    public void doSomething() {
        if (mBlue != null) {
            mBlue.checkBlueToothEnable();
        }
    }

    /**
     * Once the delegate exists, reports the adapter as off to the page through doOnBlueOff.
     */
    @Override
    public void doSomethingFail() {
        if (mBlue != null) {
            doOnBlueOff();
        }
    }

    /**
     * Releases the Bluetooth delegate and the download receiver. The activity reference is dropped
     * only when it is no longer BaseActivity.topActivity(); callbacks that run later then see
     * null.
     */
    @Override
    public void onDestroy() {
        if (mBlue != null) {
            mBlue.doOnActivityDestory();
        }

        if (mAppDownloadManager != null) {
            mAppDownloadManager.unregisterDownloadReceiver();
        }

        if (mActivity != BaseActivity.topActivity()) {
            mActivity = null;
        }
    }

    /**
     * Request code 2 is handled only once the Bluetooth delegate exists: OK re-checks the adapter,
     * and cancel reports it as off. A successful scan result becomes a ScanRetBean, holding the
     * code and event, sent as code 13. Reading the extras sits inside try, so a null Intent only
     * logs a stack trace.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        WgWebViewActivity wgWebViewActivity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
        if (mBlue != null) {
            if (requestCode == 2) {
                if (resultCode == Activity.RESULT_OK) {
                    mBlue.checkBlueToothEnable();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //用户拒绝开启蓝牙，弹窗提示
                    doOnBlueOff();
                }
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == FLAG_RETURN_SCAN_RESULT) {
            try {
                String result = data.getStringExtra("flag_scan_result");
                String code = data.getStringExtra("scan_event");
                ScanRetBean bean = new ScanRetBean();
                bean.setCode(result);
                bean.setEvent(code);
                JSObject jsObject = new JSObject<ScanRetBean>(13, bean);
                if (wgWebViewActivity != null) {
                    // The callback passed here does nothing. callJsHandler only posts the JSON to
                    // the page and never calls it.
                    callJsHandler(wgWebViewActivity, GsonFactory.getSingletonGson().toJson(jsObject), callBackFuntion -> {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the handler that turns page requests into calls on this class. finalActivity is fixed
     * now, while callbacks that read mActivity see later changes. Callbacks that need the toolbar
     * or web view check finalActivity and do nothing on other hosts. Logout, progress, video,
     * share, batch share and Bluetooth callbacks fall back to the plain activity.
     */
    public JavascriptHandler getJavascriptHandler() {
        WgWebViewActivity wgWebViewActivity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
        final WgWebViewActivity finalActivity = wgWebViewActivity;
        return new JavascriptHandler(wgWebViewActivity == null ? mActivity : wgWebViewActivity, new JavascriptHandler.CallBack() {
            @Override
            public void logout() {
                showLogoutDlg(finalActivity == null ? mActivity : finalActivity);
            }

            @Override
            public void showAttentionMenu(boolean top, String albumid,
                                          boolean isFromFans, boolean isShield) {
                if (finalActivity != null) {
                    showAttention(finalActivity, top, albumid, isFromFans, isShield);
                }
            }

            @Override
            public void showCameraMenu() {
                if (finalActivity != null) {
                    showCamera(finalActivity);
                }
            }

            @Override
            public void goBack() {
                if (finalActivity != null) {
                    gotoBack(finalActivity);
                }
            }

            @Override
            public void setRightBtn(RightBtnBean rightBtnBean) {
                if (finalActivity != null) {
                    finalActivity.enableMenu(rightBtnBean);
                }
            }

            @Override
            public void setRightBtns(List<RightBtnBean> rightBtnBeans) {
                if (finalActivity != null) {
                    finalActivity.enableMenu(rightBtnBeans);
                }
            }

            @Override
            public void showSaveFav() {
                Activity activity = finalActivity == null ? mActivity : finalActivity;
                WgWebView webView = activity instanceof WgWebViewActivity ? ((WgWebViewActivity) activity).webView : null;
                CatchImgFavDialog dialog = new CatchImgFavDialog(activity, false);
                dialog.setJsCallback(o -> {
                    if (webView != null) {
                        String result = GsonFactory.getSingletonGson().toJson(o);
                        result = result.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
                        result = result.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
                        // evaluateJavascript is called only on the main thread; a result delivered
                        // on another thread is not passed to the page.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            webView.evaluateJavascript(String.format("javascript:callOldFunctionInJs('%s')", result), null);
                        }
                    }
                });
                dialog.show();
            }

            //开启全屏播放视频
            @Override
            public void playVideo(String videoSource, String title) {
                // Uses the activity WgBridge reports as current, not mActivity, so the player
                // starts even when this bridge's host is not on top.
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(WgBridge.getCurrentActivity(), videoSource, title);
            }

            @Override
            public void showFinishMenu(boolean action) {
                if (finalActivity != null) {
                    if (action) {
                        showFinish(finalActivity);
                    } else {
                        finalActivity.enableMenu("完成", null);
                        finalActivity.hideCamera();
                    }
                }
            }

            @Override
            public void start() {
                // start and end are a pair: the page is expected to call end to hide the shared
                // progress dialog that start opened on mActivity.
                CommonProgressDialog.showProgressDialog(mActivity);
            }

            @Override
            public void end() {
                CommonProgressDialog.hideProgressDialog();
            }

            @Override
            public void upload(String uploadData) {
                if (finalActivity != null) {
                    uploadData(finalActivity, uploadData);
                }
            }

            @Override
            public void setShareData(String shareData) {
                if (finalActivity != null) {
                    setShare(finalActivity, shareData);
                }
            }

            @Override
            public void reloadURL() {
                if (finalActivity != null) {
                    // finalActivity.webView is used without a null check, unlike most other
                    // callbacks.
                    finalActivity.webView.reload();
                }
            }

            @Override
            public void registerPayCB() {
                NotificationCenter.defaultCenter().subscriber("pay", paySubscriber);
            }

            @Override
            public void startGetData() {
                NotificationCenter.defaultCenter().subscriber("getDataForCB", getDataSubscriber);
            }

            @Override
            public void endGetDataCB(String data) {
                // Publishes on the getDataForCB topic; getDataSubscriber on each subscribed bridge
                // receives it.
                NotificationCenter.defaultCenter().publish("getDataForCB", data);
            }

            @Override
            public void uploadLog() {
                upLog();
            }

            @Override
            public void uploadRecentPic(String choose) {
                if (finalActivity != null) {
                    handleRecentPic(finalActivity, choose);
                }
            }

            @Override
            public void showQRDialog(String data) {
                if (finalActivity != null) {
                    showQRDlg(finalActivity, data);
                }
            }

            @Override
            public void showOpenAutoParseDlg() {
                showOpenAutoParseDialog();
            }

            @Override
            public void shareMessage(String shareMsgData) {
                if (finalActivity != null) {
                    shareMsg(finalActivity, shareMsgData);
                }
            }

            @Override
            public void openSelecMenu() {
                if (finalActivity != null) {
                    initSpinnerDlg(finalActivity);
                }
            }

            @Override
            public void batchShare(String data) {
                // Uses mActivity rather than finalActivity, so batch share also works on hosts
                // that are not a WgWebViewActivity.
                batchShareData(mActivity, data);
            }

            @Override
            public void categoryShare(String data) {
                if (finalActivity != null) {
                    categoryShareData(finalActivity, data);
                }
            }

            @Override
            public void discoveryBt() {
                // The four Bluetooth calls create the delegate on first use with the current
                // mActivity; later calls reuse it as bound then.
                discoveryBlue(mActivity);
            }

            @Override
            public void connect(String data) {
                connectBlue(mActivity, data);
            }

            @Override
            public void queryCommandType() {
                queryCommandTypeBlue(mActivity);
            }

            @Override
            public void print(String data) {
                printBlue(mActivity, data);
            }

            @Override
            public void onHalfWindowDismiss() {
                if (finalActivity != null) {
                    showCartEntranceWebView(finalActivity);
                }
            }

            @Override
            public void setToolBarAlphaAndColor(double alpha, String json, String backColor, double id) {
                super.setToolBarAlphaAndColor(alpha, json, backColor, id);
                if (finalActivity != null) {
                    finalActivity.setToolBarAlphaAndColor(alpha, json, backColor, id);
                }
            }

            @Override
            public void showBottomButtons(List<ButtonWidget> buttonList) {
                if (finalActivity != null) {
                    finalActivity.showBottomButtons(buttonList, (buttonBean) -> {
                        ButtonEventBean buttonEventBean = new ButtonEventBean(buttonBean);
                        JSObject jsObject = new JSObject<String>(37, "" + GsonUtils.toJson(buttonEventBean));
                        callJsHandler(finalActivity, GsonFactory.getSingletonGson().toJson(jsObject), callBackFuntion -> {
                        });
                    });
                }
            }

            @Override
            public void hideBottomButtons() {
                if (finalActivity != null) {
                    finalActivity.hideBottomButtons();
                }
            }
        });
    }

    /**
     * Dismisses any earlier logout dialog, so only one exists at a time. Both buttons dismiss the
     * dialog and set the field to null; only confirm calls LogoutUtils.quitAccount with the given
     * activity.
     */
    private void showLogoutDlg(final Activity activity) {
        if (mQuitDialog != null) {
            mQuitDialog.dismiss();
        }
        mQuitDialog = new MaterialDialog(activity).setTitle("退出登录")
                .setMessage("是否退出当前账号？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuitDialog.dismiss();
                        mQuitDialog = null;
                        LogoutUtils.quitAccount(activity);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuitDialog.dismiss();
                        mQuitDialog = null;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        mQuitDialog.show();
    }

    /**
     * Stores the page's flags into fields, two of them static, then adds the settings menu. The
     * sheet is built only when the menu is tapped, so it reflects the last call made here.
     */
    private void showAttention(WgWebViewActivity activity, boolean top, String albumid,
                               boolean isFromFans, boolean isShield) {
        isAlubmSetTop = top;
        mAlbumID = albumid;
        isAlubmFromFans = isFromFans;
        mIsShield = isShield;

        activity.enableMenu(R.drawable.set_ex, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttentionDlg(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds the attention action sheet each time the menu is tapped. Rows shown depend on
     * isAlubmFromFans, and each row acts on mAlbumID. Set-top and delete-album wait for a
     * notification reply; delete-fan first asks the server about a distribution relation. The
     * sheet sits at the bottom and spans the display width.
     */
    private void showAttentionDlg(WgWebViewActivity activity) {
        final Dialog attentionDialog = new Dialog(activity,
                com.elronor.home.R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.attention_dlg_layout, null);
        TextView delAttention = (TextView) view.findViewById(R.id.del_attention);
        TextView setPrivil = (TextView) view.findViewById(R.id.set_privil);
        TextView cancel = (TextView) view.findViewById(com.elronor.home.R.id.cancel);
        TextView setTop = (TextView) view.findViewById(R.id.set_top);
        TextView setAlias = (TextView) view.findViewById(R.id.set_alias);
        TextView tv_shield = (TextView) view.findViewById(R.id.tv_shield);
        TextView del_fans = (TextView) view.findViewById(R.id.del_fans);

        if (isAlubmSetTop) {
            setTop.setText(R.string.cancel_top);
        } else {
            setTop.setText(R.string.set_top);
        }
        // Fans see alias and delete-fan only. Others see set-top, delete-attention, alias and
        // shield, but not delete-fan. The alias row is visible in both cases.
        if (isAlubmFromFans) {
            setTop.setVisibility(View.GONE);
            delAttention.setVisibility(View.GONE);
            setAlias.setVisibility(View.VISIBLE);
            tv_shield.setVisibility(View.GONE);
            del_fans.setVisibility(View.VISIBLE);
        } else {
            setTop.setVisibility(View.VISIBLE);
            delAttention.setVisibility(View.VISIBLE);
            setAlias.setVisibility(View.VISIBLE);
            tv_shield.setVisibility(View.VISIBLE);
            del_fans.setVisibility(View.GONE);
        }
        tv_shield.setText(mIsShield ? "开启好友消息" : "拒收好友消息");
        // A new listener is subscribed on NOTIF_SET_ALBUM_TOP before the request is sent, so the
        // reply is caught. On success it flips the static flag, sets js_fetch_data so the previous
        // page refetches on resume, and finishes. The subscription is added even when an empty
        // album id stops the request.
        setTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenter.defaultCenter().subscriber("NOTIF_SET_ALBUM_TOP",
                        new TopicSubscriber() {
                    @Override
                    public void onEvent(String topic, Object event) {
                        ServiceStatus status = (ServiceStatus) event;
                        if(status.mSubscriberStatus == 1){
                            isAlubmSetTop = !isAlubmSetTop;
                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                            ToastUtils.showShort(status.mErrMsg);
                            activity.finish();
                        }else{
                            ToastUtils.showShort(status.mErrMsg);
                        }
                    }
                });
                attentionDialog.dismiss();
                if (TextUtils.isEmpty(mAlbumID)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SetTopAlbumProvider provider = new SetTopAlbumProvider(mAlbumID,
                        isAlubmSetTop);
                JsonLoader jsonLoader = new JsonLoader(provider);
                jsonLoader.load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //删除粉丝
        del_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionFansDel(mAlbumID), activity,
                        new HttpObserver<JSONObject>("commodity/api/v1/distribution/getDistributionAgentRelation") {
                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                                try {
                                    // A missing result object or flag makes getJSONObject or
                                    // getBoolean throw JSONException, which is only logged, so the
                                    // sheet stays open with no message.
                                    JSONObject resultObject = jsonObject.getJSONObject("result");
                                    if (resultObject != null) {
                                        boolean haveDistribution = resultObject.getBoolean("haveDistributionRelation");
                                        if (haveDistribution) {
                                            //存在分销关系
                                            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity, false);
                                            builder.setdesc(Utils.getSpecialColorString(15, 19,
                                                    "删除粉丝后，所有代理帮卖的商品自动清空，是否删除？",
                                                    Color.parseColor("#F64B3E")));
                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    DelFansProvider delFansProvider =
                                                            new DelFansProvider(mAlbumID, new DelFansProvider.DelFansCallback() {
                                                                @Override
                                                                public void delSuccess() {
                                                                    // On success it publishes /fans on the finish topic,
                                                                    // so a subscribed page whose current URL contains
                                                                    // /fans also closes. It then sets the refetch flag
                                                                    // and finishes this activity.
                                                                    ToastUtils.showShort("删除粉丝成功");
                                                                    ServiceStatus status = new ServiceStatus();
                                                                    status.url = "/fans";
                                                                    NotificationCenter.defaultCenter().publish(FINISH_WEBVIEW_FOR_URL, status);
                                                                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                                                                    activity.finish();
                                                                }

                                                                @Override
                                                                public void delFailed() {
                                                                    ToastUtils.showShort("删除粉丝失败");
                                                                }
                                                            });
                                                    new JsonLoader(delFansProvider).load();
                                                    attentionDialog.dismiss();
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                                                }
                                            });
                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            //不存在分销关系
                                            DelFansProvider delFansProvider =
                                                    new DelFansProvider(mAlbumID, new DelFansProvider.DelFansCallback() {
                                                        @Override
                                                        public void delSuccess() {
                                                            ToastUtils.showShort("删除粉丝成功");
                                                            ServiceStatus status = new ServiceStatus();
                                                            status.url = "/fans";
                                                            NotificationCenter.defaultCenter().publish(FINISH_WEBVIEW_FOR_URL, status);
                                                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                                                            activity.finish();
                                                        }

                                                        @Override
                                                        public void delFailed() {
                                                            ToastUtils.showShort("删除粉丝失败");
                                                        }
                                                    });
                                            new JsonLoader(delFansProvider).load();
                                            attentionDialog.dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Failures of the relation check are ignored: no message is shown and
                            // the sheet stays open.
                            @Override
                            protected void onFailure(ApiException e) {
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the permission settings page for the album in a new web view. The t query value is
        // the current time in milliseconds, so each open requests a distinct URL, such as host +
        // static/index.html?t=123#/setting/ + album id.
        setPrivil.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attentionDialog.dismiss();
                Utils.openURLByNewWebview(activity,
                        Utils.addParamForURL(UrlConfig.getHost()
                                + "static/index.html?t="
                                + System.currentTimeMillis() + "#/setting/"
                                + mAlbumID));

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the alias page; for fans the path gains a /fans suffix, giving
        // #/note_name/<id>/fans instead of #/note_name/<id>.
        setAlias.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attentionDialog.dismiss();
                Utils.openURLByNewWebview(activity,
                        Utils.addParamForURL(UrlConfig.getHost()
                                + "static/index.html?t="
                                + System.currentTimeMillis() + "#/note_name/"
                                + mAlbumID + (isAlubmFromFans ? "/fans" : "")));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same subscribe-then-request pattern as set-top, on the delAlbum topic. The success path
        // also flips isAlubmSetTop and sets the refetch flag before finishing.
        delAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenter.defaultCenter().subscriber("delAlbum",
                        new TopicSubscriber() {
                    @Override
                    public void onEvent(String topic, Object event) {
                        ServiceStatus status = (ServiceStatus) event;
                        if(status.mSubscriberStatus == 1){
                            isAlubmSetTop = !isAlubmSetTop;
                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                            ToastUtils.showShort(status.mErrMsg);
                            activity.finish();
                        }else{
                            ToastUtils.showShort(status.mErrMsg);
                        }
                    }
                });
                attentionDialog.dismiss();
                if (TextUtils.isEmpty(mAlbumID)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DelAlbumProvider provider = new DelAlbumProvider(mAlbumID);
                JsonLoader jsonLoader = new JsonLoader(provider);
                jsonLoader.load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // ShieldProvider reports through this handler; message 100 means success. The toast shows
        // the label for the state before the change, and then mIsShield is flipped. The handler is
        // created on the click thread, so its messages are handled there.
        tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionDialog.dismiss();
                ShieldProvider shiled = new ShieldProvider(mAlbumID, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 100) {
                            ToastUtils.showShort(mIsShield ? "开启好友消息" : "拒收好友消息");
                            mIsShield = !mIsShield;
                        }
                        super.handleMessage(msg);
                    }
                });
                new JsonLoader(shiled).load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                attentionDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The content view is set before the window attributes are read. The width is then set to
        // the display width, so the bottom sheet spans the screen; the shared layout's share row
        // is hidden.
        attentionDialog.setContentView(view);
        view.findViewById(R.id.share_tv).setVisibility(View.GONE);
        Window dialogWindow = attentionDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        attentionDialog.show();
    }

    /**
     * Installs the same camera menu as onResume does on the album home page. A tap opens the album
     * sheet; a long press opens ShareActivity with flag new_add.
     */
    private void showCamera(final WgWebViewActivity activity) {
        activity.enableMenu(R.drawable.camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSpinnerDlg(activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        activity.enableMenu(R.drawable.camera, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("flag", "new_add");
                ShareActivity.intentMe(activity, intent);
                return true;
            }
        });
    }

    /**
     * Navigates only while js_quit_ok is 0. In that case it starts deleting temp folders, hides
     * the keyboard, then either goes back in web history or leaves the page. It leaves when
     * history is empty or a one-shot force flag is set: the registration page logs out, other
     * pages finish. In every case the page then receives code 9 with the quitOk value read here.
     */
    private void gotoBack(WgWebViewActivity activity) {
        String quitOk = PrefsUtils.loadPrefString(
                DragonApplication.getInstance(), "js_quit_ok", "0");
        if (TextUtils.equals("0", quitOk)) {
            Utils.delTempFolderAsync();

            closeIMM(activity);
            String backForceFinish = PrefsUtils.loadPrefString(
                    DragonApplication.getInstance(), "js_backForceFinish");
            // js_backForceFinish counts only when it is 1, in any case. It is removed once read,
            // so only this back press skips web history.
            boolean isBackForceFinish = !TextUtils.isEmpty(backForceFinish)
                    && backForceFinish.equalsIgnoreCase("1");
            if (isBackForceFinish) {
                PrefsUtils.removePrefString(DragonApplication.getInstance(), "js_backForceFinish");
            }
            if (activity.webView != null && activity.webView.canGoBack()
                    && !isBackForceFinish) {
                activity.webView.goBack();
            } else {
                if (CommonUtils.isAlbumRegPage(activity.mCurURL)) {
                    LogoutUtils.quitAccount(activity);
                } else {
                    activity.finish();
                }
            }
        }
        // 恢复android与js之间的交互
        if (activity.webView != null) {
            JSObject jsObject = new JSObject<String>(9,
                    quitOk);
            callHandler(activity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
        }
    }

    /**
     * getCurrentFocus can return null when nothing has focus. The resulting NullPointerException,
     * or a null service, is caught and logged, so the keyboard simply stays as it is.
     */
    private void closeIMM(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh FavoriteInfo and a dialog with empty title and URL fields. Confirm checks
     * both fields, shows a busy label, disables the button and starts AddToFavoriteProvider. The
     * reply goes to mAddToFavoriteSubscriber, which restores the button. Cancel cancels that
     * request if it is still running.
     */
    private void showFavDlg(Activity activity) {
        mFavoriteInfo = new FavoriteInfo();
        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.fav_dlg, null);
        final EditText title_edit = (EditText) view.findViewById(R.id.fav_title);
        title_edit.setText("");
        final EditText url_edit = (EditText) view.findViewById(R.id.fav_url);

        url_edit.setText("");
        if (favDialog != null) {
            favDialog.dismiss();
        }

        favDialog = new MaterialDialog(activity);
        favDialog
                .setContentView(view)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(title_edit.getText().toString())) {
                            ToastUtils.showShort("请输入标题");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (TextUtils.isEmpty(url_edit.getText().toString())) {
                            ToastUtils.showShort("请输入链接");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        favDialog.getPositiveButton().setText("收藏中...");
                        favDialog.getPositiveButton().setEnabled(false);
                        mFavoriteInfo.mFavTitle = title_edit.getText().toString();
                        mFavoriteInfo.mFavURL = url_edit.getText().toString();
                        AddToFavoriteProvider provider = new AddToFavoriteProvider(
                                mFavoriteInfo);
                        mSaveFavoriteJsonLoader = new JsonLoader(provider);
                        mSaveFavoriteJsonLoader.load();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSaveFavoriteJsonLoader != null) {
                            mSaveFavoriteJsonLoader.cancel();
                        }
                        favDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setTitle("收藏");

        favDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                favDialog.dismiss();
            }
        });
        favDialog.show();
    }

    /**
     * The done menu hides the keyboard, then sends code 6 with payload finish when the web view
     * exists.
     */
    public void showFinish(final WgWebViewActivity activity) {
        activity.enableMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIMM(activity);
                if (activity.webView != null) {
                    JSObject jsObject = new JSObject<String>(6, "finish");
                    callHandler(activity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reads imgNum (default 1), view and type from the page JSON. A parse error keeps the
     * defaults, so the picker still opens for one item. Example:
     * {"type":"search","imgNum":3,"view":"a"} opens media type 2 in search mode for up to 3 items,
     * with results tagged a. Any type other than search uses media type 0 and SELECT_FOR_OTHER.
     */
    public void uploadData(WgWebViewActivity activity, String strData) {
        int num = 1;
        String view = "";
        String type = "";
        try {
            JSONObject data = JsonUtils.getJSONObject(strData);
            num = JsonUtils.getInt(data, "imgNum", 1);
            view = JsonUtils.getString(data, "view");
            type = JsonUtils.getString(data, "type");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (TextUtils.equals("search", type)) {
            mEnterSelectFlag = SELECT_FOR_SEARCH;

            enterSelectMedia(activity, 2, num, view);
        } else if (TextUtils.equals("image", type)) {
            mEnterSelectFlag = SELECT_FOR_OTHER;

            enterSelectMedia(activity, 0, num, view);
        } else {
            mEnterSelectFlag = SELECT_FOR_OTHER;

            enterSelectMedia(activity, 0, num, view);
        }
    }

    /**
     * 进入选择图片相册
     */
    private void enterSelectMedia(WgWebViewActivity activity, int type, int maxSelectNum, String backupKey) {
        // Single selection always gets mode 2; search also gets 2 for any count; other multi-item
        // cases get 1. Example: imgNum 1 gives 2, search with 9 gives 2, SELECT_FOR_OTHER with 9
        // gives 1, and the album sheet's 37 with SELECT_FOR_SHARE gives 1.
        int selectMode = maxSelectNum == 1 ? 2
                : (mEnterSelectFlag == SELECT_FOR_SEARCH ? 2 : 1);
        // Style and channel differ only for SELECT_FOR_SHARE. All other picker options are the
        // same for every mode.
        FunctionOptions options = new FunctionOptions.Builder()
                .setStyle(mEnterSelectFlag == SELECT_FOR_SHARE ? "发布" : "其他")
                .setChannel(mEnterSelectFlag == SELECT_FOR_SHARE ? 1 : 0)
                .setType(type)
                .setMaxSelectNum(maxSelectNum)
                .setSelectMode(selectMode).setVideoS(300L).setShowCamera(true)
                .setEnablePreview(true).setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30).setCheckNumMode(true)
                .setImageSpanCount(4).setNumComplete(false).create();
        // The callback keeps the flag and backup key as they are now, so a later change to
        // mEnterSelectFlag does not change where these results go.
        PictureConfig.getInstance().init(options)
                .openPhoto(activity, new OnSelectResultCallbackImpl(activity, mEnterSelectFlag, backupKey));
    }

    /**
     * 上传图片至七牛
     *
     * @param newPath 待上传的图片路径
     * @param count   当前图片在本批图片中的序号
     * @param total   当前批量图片的总个数
     */
    private void uploadImgQiniu(final WgWebViewActivity activity, int[] successCount,
                                final int count, final int total, String newPath, final String originPath, final String backupKey) {
        // When a result is tied to a page input (backupKey set) but neither path is present,
        // nothing is uploaded; only the progress dialog is hidden.
        if (!TextUtils.isEmpty(backupKey) && TextUtils.isEmpty(newPath) && TextUtils.isEmpty(originPath)) {
            //图片是跟某个输入框绑定的，但是newPath和originPath全部为空则直接返回
            try {
                JSONObject paramObject = JsonUtils.getJSONObject();
                paramObject.put("view", backupKey);
                paramObject.put("index", count);
                paramObject.put("total", total);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.hideProgressDialog();
            return;
        }
        final File file = new File(newPath);
        // Search mode goes to txCloudUpload with a temporary key; every other mode goes to
        // qiniuCloudUpload with a key built from the path.
        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
            txCloudUpload(file, UploadHelper.getTempDeleteUploadKey(newPath), activity, successCount);
        } else {
            qiniuCloudUpload(activity, successCount, count, total, originPath, backupKey, file, UploadHelper.getUploadKeyByPath(newPath));
        }
    }

    /**
     * successCount is one array shared by every file of a batch. Success, failure and stop each
     * take one away, and the progress dialog hides at zero or below. Example: 3 files start at
     * [3]; after any three callbacks it is [0] and the dialog hides. On success the returned hash
     * is sent to javaUploadImgCB, with view, index and total added when the upload is tied to an
     * input.
     */
    private void qiniuCloudUpload(WgWebViewActivity activity, int[] successCount, int count, int total, String originPath,
                                  String backupKey, File file, String key) {

        if (mUploader == null) {
            mUploader = new Uploader(true);
        }
        mUploader.upload(UploadTask.create(file)
                .setKey(key)
                .showloading(true)
                .setListener(new UploadListener<File>() {
                    @Override
                    public void onUploadSuc(File path, String hash, String key,
                                            String mappingDomain) {
                        --successCount[0];
                        if (successCount[0] <= 0) {
                            activity.hideProgressDialog();
                        }
                        String uploadResponse = hash;
                        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                            final String backupKeyTemp = backupKey;
                            final String uploadResponseTemp = uploadResponse;

                            // In search mode the watermark is read from the original file before
                            // the reply is built; a non-zero value is added as digital_watermark.
                            WaterMakeHandler.deWm(originPath, new WaterMakeHandler.OnGetWaterMakeListener() {
                                @Override
                                public void onGetWater(long watermark) {
                                    String response = uploadResponseTemp;
                                    if (!TextUtils.isEmpty(backupKeyTemp)) {
                                        response = JsonUtils.put(response, "view", backupKeyTemp);
                                        response = JsonUtils.put(response, "index", count);
                                        response = JsonUtils.put(response, "total", total);
                                    }
                                    if (watermark != 0) {
                                        response = JsonUtils.put(response, "digital_watermark", watermark);
                                    }

                                    if (activity.webView != null) {
                                        final String url = "javascript:javaUploadImgCB('"
                                                + response + "')";
                                        // The URL is first passed to the analytics SDK's JS hook;
                                        // the following loadUrl is what runs the script in the
                                        // page.
                                        JSHookAop.loadUrl(activity.webView, url);
                                        activity.webView.loadUrl(url);
                                    }
                                }
                            });
                        } else {
                            if (!TextUtils.isEmpty(backupKey)) {
                                uploadResponse = JsonUtils.put(uploadResponse, "view", backupKey);
                                uploadResponse = JsonUtils.put(uploadResponse, "index", count);
                                uploadResponse = JsonUtils.put(uploadResponse, "total", total);
                            }
                            if (activity.webView != null) {
                                String url = "javascript:javaUploadImgCB('"
                                        + uploadResponse + "')";
                                JSHookAop.loadUrl(activity.webView, url);
                                activity.webView.loadUrl(url);
                            }
                        }
                    }

                    @Override
                    public void onUploadFailed(File path, String token, String key) {
                        --successCount[0];
                        if (successCount[0] <= 0) {
                            activity.hideProgressDialog();
                        }
                    }

                    @Override
                    public void onStopUpload(File path, String key) {
                        --successCount[0];
                        if (successCount[0] <= 0) {
                            activity.hideProgressDialog();
                        }
                    }

                    @Override
                    public File doBeforeUpload(File path) {
                        return path;
                    }
                })
                .build(), false);
    }

    /**
     * 腾讯云上传，只支持以图搜图
     */
    private void txCloudUpload(final File source, final String key, final WgWebViewActivity activity, final int[] successCount) {
        // On success the returned URL goes to javaUploadImgCB as is, with no view, index or total
        // fields, and the shared counter goes down by one. On failure the path and key are logged
        // as an event and a toast is shown.
        TxCloudUploader.searchImage(source.getAbsolutePath(), key, new TxCloudUploader.UploadCallback() {
            @Override
            public void onProgress(int progress) {
                //进度回调，可以自定义UI
            }

            @Override
            public void onSuccess(String url, long imageSize, String extInfo) {
                String response = url;
                if (activity.webView != null) {
                    String resultUrl = "javascript:javaUploadImgCB('"
                            + response + "')";
                    JSHookAop.loadUrl(activity.webView, resultUrl);
                    activity.webView.loadUrl(resultUrl);
                }
                --successCount[0];
                if (successCount[0] <= 0) {
                    activity.hideProgressDialog();
                }
            }

            @Override
            public void onFail(String errorInfo) {
                WgEventLog.getInstance().picSearchError(source.getAbsolutePath(), key);
                ToastUtils.showShort("图片上传失败，请切换网络重试");
            }
        });
    }

    /**
     * Stores the share JSON and host so the share-board listener can read them later. The share
     * menu appears only for a logged-in user. A tap first asks for storage permission if needed;
     * otherwise it opens a board with the WEIXIN and WEIXIN_CIRCLE platforms.
     */
    public void setShare(final WgWebViewActivity activity, String shareData) {
        mActivity = activity;
        mShareData = shareData;
        if (WgUser.isLogin()) {
            activity.enableMenu("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WgWebViewActivity.checkStorage()) {
                        activity.requestStoragePermission();
                    } else {
                        new ShareAction(activity)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setShareboardclickCallback(shareBoardlistener).open();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Reads mShareData when tapped, not when the menu was set. For WEIXIN_CIRCLE, with no miniCode
     * it shares the link as a web page, or shares the image when there is no link. With miniCode
     * it copies the mini-app title and shares the miniCode image. For WEIXIN, miniappName picks a
     * mini-app share, otherwise web or image as before. Example:
     * {"title":"T","miniimage":"m","cover":"c"} on WEIXIN shares image c.
     */
    private final ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            if (TextUtils.isEmpty(mShareData)) {
                return;
            }

            JSONObject data;
            try {
                data = JsonUtils.getJSONObject(mShareData);
                String title = data.optString("title");
                String content = data.optString("miniimage");
                String link = data.optString("link");
                String share_content = JsonUtils.getString(data, "share_content");
                String desc = data.has("desc") ? data.getString("desc") : "";
                String miniappName = data.has("miniappName") ? data.getString("miniappName") : "";
                String path = data.has("path") ? data.getString("path") : "";
                String miniCode = data.has("miniCode") ? data.getString("miniCode") : "";
                // cover overrides miniimage as the shared picture. The WEIXIN mini-app branch
                // reads miniimage again and undoes this override.
                if (data.has("cover")) {
                    content = data.optString("cover");
                }
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    //分享到朋友圈
                    if (TextUtils.isEmpty(miniCode)) {
                        //链接为空分享图片
                        if (!TextUtils.isEmpty(link)) {
                            ShareHandler.shareWXCircleWeb(title, content, link, desc, WgWebViewActivity.class.getName(), "", null);
                        } else {
                            ShareHandler.shareWXCircleImage(mActivity, content, WgWebViewActivity.class.getName(), mActivity.getTitle(), share_content);
                        }
                    } else {
                        title = data.has("miniappTitle") ? data.getString("miniappTitle") : title;
                        // The title is copied to the clipboard before the image share. A clipboard
                        // failure is only logged, and the copy toast is still shown.
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", title);
                        try {
                            clipboard.setPrimaryClip(clip);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("setPrimaryClip", "Exception setPrimaryClip:" + e.getMessage());
                        }
                        Toast.makeText(mActivity.getApplicationContext(), R.string.copy_text_hint, Toast.LENGTH_SHORT).show();
                        ShareHandler.shareWXCircleImage(mActivity, miniCode, mActivity.getClass().getSimpleName(), "", share_content);
                    }
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    if (!TextUtils.isEmpty(miniappName)) {
                        title = data.has("miniappTitle") ? data.getString("miniappTitle") : title;
                        content = data.has("miniimage") ? data.getString("miniimage") : content;
                        share_content = JsonUtils.getString(data, "share_content");
                        ShareHandler.shareMiniApp(link, content, title, desc, path, miniappName, mActivity.getClass().getName(), "",
                                share_content);
                    } else {
                        if (!TextUtils.isEmpty(link)) {
                            ShareHandler.shareWXWeb(title, content, link, desc, mActivity.getClass().getName(), "", null);
                        } else {
                            ShareHandler.shareWxImage(content, "", "", mActivity.getClass().getName(), "", share_content, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Uploads three files under keys starting with the user token and a yyyyMMddHHmmss time, such
     * as abc-YYYYMMDDhhmmss for token abc. The crash log gets the -crash suffix; the logcat and
     * batch-share logs get -batch plus their own -log suffix. The uploader is created here if it
     * is null.
     */
    private void upLog() {
        ToastUtils.showShort("正在上传，请稍等");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
        String currentTime = df.format(new Date());
        String keyprefix = WgUser.getUser().getToken() + "-" + currentTime;

        if (mUploader == null) {
            mUploader = new Uploader(true);
        }

        uploadLog(mUploader, keyprefix + "-batch");
        uploadCrash(mUploader, keyprefix + "-crash");
        uploadBatchShareLog(mUploader, keyprefix + "-batch");
    }

    /**
     * Skips a missing file and deletes, without uploading, a file larger than 40 MiB (41,943,040
     * bytes). Success sets logUploadStatus to 3 and deletes the file; failure or stop sets it to
     * 1, which makes logCtrl upload again on the next init. Any exception is only logged.
     */
    public static void uploadBatchShareLog(Uploader mUploader, final String key) {
        try {
            String logpath = FileUtil.getAppDir(DirType.log) + "/batch_share.log";
            final File file = new File(logpath);
            if (!file.exists()) {
                return;
            }
            long logSize = FileUtil.getFileSize(file);
            if (logSize > 40 * 1024 * 1024) {
                file.delete();
                return;
            }
            mUploader.upload(
                    UploadTask.create(logpath)
                            .setKey(key + "-log")
                            .setListener(new UploadListener<String>() {
                                @Override
                                public void onUploadSuc(String path,
                                                        String token, String key,
                                                        String mappingDomain) {
                                    AppConfig.logUploadStatus = 3;
                                    ToastUtils.showShort("上传批量分享日志完成");
                                    file.delete();
                                }

                                @Override
                                public void onUploadFailed(String path,
                                                           String token, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public void onStopUpload(String path, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public String doBeforeUpload(String path) {
                                    return path;
                                }
                            })
                            .build(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the log directory is unknown. Otherwise it uploads a copy at the same path
     * plus "1", for example wsxc_logcat.log1, and leaves the original file alone. Status updates
     * match the batch-share upload, but the file is not deleted on success.
     */
    private void uploadLog(Uploader mUploader, final String key) {
        final String logpath = getLogFilePath();
        if (logpath != null) {
            final String copy = logpath + "1";
            FileUtil.copyFile(logpath, copy);
            mUploader.upload(
                    UploadTask.create(copy)
                            .setKey(key + "-log")
                            .setListener(new UploadListener<String>() {
                                @Override
                                public void onUploadSuc(String path,
                                                        String token, String key,
                                                        String mappingDomain) {
                                    AppConfig.logUploadStatus = 3;
                                    ToastUtils.showShort("上传Log日志完成");
                                }

                                @Override
                                public void onUploadFailed(String path,
                                                           String token, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public void onStopUpload(String path, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public String doBeforeUpload(String path) {
                                    return path;
                                }
                            })
                            .build(), true);
        }
    }

    /**
     * Picks the newest file in the crash directory and uploads a copy named with a "1" suffix.
     * Results only show a toast on success and do not change logUploadStatus.
     */
    private static void uploadCrash(Uploader mUploader, final String key) {
        File crash = FileTool.getLastestFile(new File(FileUtil.getAppDir(DirType.crash)));
        if (crash != null && crash.exists()) {
            final String path = crash.getAbsolutePath() + "1";
            FileUtil.copyFile(crash.getAbsolutePath(), path);
            mUploader.upload(
                    UploadTask.create(path)
                            .setKey(key)
                            .setListener(new UploadListener<String>() {
                                @Override
                                public void onUploadSuc(String path,
                                                        String token, String key,
                                                        String mappingDomain) {
                                    ToastUtils.showShort("上传崩溃日志完成");
                                }

                                @Override
                                public void onUploadFailed(String path,
                                                           String token, String key) {

                                }

                                @Override
                                public void onStopUpload(String path, String key) {

                                }

                                @Override
                                public String doBeforeUpload(String path) {
                                    return path;
                                }
                            })
                            .build(), true);
        }
    }

    /**
     * Returns null when the log directory is unknown; otherwise returns that directory, a
     * separator and wsxc_logcat.log.
     */
    private String getLogFilePath() {
        if (FileUtil.getAppDir(DirType.log) == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer(
                FileUtil.getAppDir(DirType.log));
        stringBuffer.append(File.separator);
        stringBuffer.append("wsxc_logcat.log");
        return stringBuffer.toString();
    }

    /**
     * With status 1 and a non-empty log, it sets status 2 and starts an upload. Otherwise, unless
     * an upload is already marked 2, a log over 5 MiB (5,242,880 bytes) is deleted. Logging is
     * then turned on, tracing at level 2 into the log directory for release builds and level 3
     * otherwise.
     */
    private void logCtrl() {
        String logFilePath = getLogFilePath();
        if (logFilePath == null) {
            return;
        }
        long logSize = FileUtil.getFileSizeByPath(logFilePath);
        if (AppConfig.logUploadStatus == 1 && logSize > 0) {
            AppConfig.logUploadStatus = 2;
            upLog();
        } else if (AppConfig.logUploadStatus != 2 && logSize > 5 * 1024 * 1024) {
            new File(logFilePath).delete();
        }
        NLog.setDebug(true, 2);
        if (AppConfig.RELEASE) {
            NLog.trace(2, FileUtil.getAppDir(DirType.log));
        } else {
            NLog.trace(3, FileUtil.getAppDir(DirType.log));
        }
    }

    /**
     * Looks up the most recent file under the pref_order_search_file key for the requested type. A
     * missing result or empty path ends the call. For a video, the upload starts only after
     * thumbnail creation finishes; other media uploads at once.
     */
    private void handleRecentPic(final WgWebViewActivity activity, String type) {
        PhotoProvider.getInstance().queryRecentFile("pref_order_search_file", type, localMedia -> {
            if (localMedia == null) {
                return;
            }
            String recentfile = localMedia.path;
            if (TextUtils.isEmpty(recentfile)) {
                return;
            }
            if (localMedia.type.equals("video")) {
                BitmapDecodeUtil.getVideoThumb(recentfile, 2, new OnBitmapToPathListener() {
                    @Override
                    public void onBitmapToPathListener(String path) {
                        uploadRecentQiniu(activity, localMedia);
                    }
                });
            } else {
                uploadRecentQiniu(activity, localMedia);
            }
        });
    }

    /**
     * Each call uses its own Uploader and a temporary key. The file is compressed in
     * doBeforeUpload. On success, key:imagePath is saved and the page receives a watermark bean as
     * code 8. When the upload stops, the last saved image path is sent again with the new
     * watermark. The predicate at the end decides, from the last saved record, whether the path
     * should go through a full upload.
     */
    final void uploadRecentQiniu(final WgWebViewActivity activity, final PhotoProvider.RecentBean recentBean) {
        Uploader uploader = new Uploader(false);
        final String finalKey = UploadHelper.getTempDeleteUploadKey(recentBean.path);
        final String finalPath = recentBean.path;
        uploader.upload(UploadTask.create(recentBean.path)
                .setKey(finalKey)
                .setListener(new UploadListener<String>() {
                    @Override
                    public String doBeforeUpload(String oldPath) {
                        File file = new File(oldPath);
                        return CompressHandler.getInstance().compress(file, false, 300L, 2).file.getAbsolutePath();
                    }

                    @Override
                    public void onUploadSuc(String key, String token, String imagePath, String mappingDomain) {
                        // The record has the form key:imagePath. The stop branch below and the
                        // predicate split it on the first colon.
                        PrefsUtils.savePrefString(activity, "pref_recent_upload_pic", key + ":" + imagePath);
                        WaterMakeHandler.deWm(finalPath, new WaterMakeHandler.OnGetWaterMakeListener() {
                            @Override
                            public void onGetWater(long watermark) {
                                if (activity.webView != null) {
                                    DigitalWatermarkBean bean = new DigitalWatermarkBean(mappingDomain + imagePath, watermark, recentBean.type);
                                    JSObject object = new JSObject<DigitalWatermarkBean>(8, bean);
                                    callHandler(activity.webView, GsonFactory.getSingletonGson().toJson(object));
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(String key, String token, String imagePath) {

                    }

                    @Override
                    public void onStopUpload(String key, String imagePath) {
                        final String lastPath = PrefsUtils.loadPrefString(activity, "pref_recent_upload_pic", "");
                        if (!TextUtils.isEmpty(lastPath)) {
                            WaterMakeHandler.deWm(key, new WaterMakeHandler.OnGetWaterMakeListener() {
                                @Override
                                public void onGetWater(long watermark) {
                                    if (activity.webView != null) {
                                        String[] strs = lastPath.split(":");
                                        // Index 1 is the image path part of the record saved on
                                        // success; the page receives imagePath followed by that
                                        // path.
                                        String lastImagePath = strs[1];
                                        DigitalWatermarkBean bean = new DigitalWatermarkBean(imagePath + lastImagePath, watermark, recentBean.type);
                                        JSObject object = new JSObject<DigitalWatermarkBean>(8, bean);
                                        callHandler(activity.webView, GsonFactory.getSingletonGson().toJson(object));
                                    }
                                }
                            });
                        }
                    }

                })
                // true: 中断该任务 false:继续该任务
                .setCancellationSignal(() -> false)
                .build(), path -> {
                    // Returns true when nothing is stored. It returns false when the record splits
                    // into exactly two parts and the path is empty or equals the stored key.
                    // Example: stored k1:/a.jpg with path k1 gives false, with path k2 gives true.
                    // A stored image path that contains another colon splits into more parts and
                    // gives true.
                    String recentKey = PrefsUtils.loadPrefString(activity, "pref_recent_upload_pic", "");
                    //上传相同的图片，就只需产生水印即可
                    if (TextUtils.isEmpty(recentKey)) {
                        return true;
                    }
                    String[] strs = recentKey.split(":");
                    String key = strs[0];
                    if (strs.length == 2) {
                        if (TextUtils.isEmpty(path) || TextUtils.equals(path, key)) {
                            return false;
                        }
                    }
                    return true;
                }, false);

    }

    /**
     * Nothing is installed for empty data. Otherwise the share menu asks for storage permission
     * first, then opens the QR choice sheet.
     */
    public void showQRDlg(final WgWebViewActivity activity, final String data) {
        if (!TextUtils.isEmpty(data)) {
            activity.enableMenu("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WgWebViewActivity.checkStorage()) {
                        activity.requestStoragePermission();
                    } else {
                        handQRCode(activity, data);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Reuses the picture-source layout with its two rows relabelled. The first list entry drives
     * the mini-app share, the second the QR image share. A tap with too few entries just closes
     * the sheet. The sheet sits at the bottom at full display width.
     */
    public void handQRCode(final WgWebViewActivity activity, String data) {
        final List<QRCodeBean> qrCodeBeans = GsonUtils.jsonToArrayList(data, QRCodeBean.class);
        final Dialog dialog = new Dialog(activity, com.elronor.home.R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.select_pic_layout, null);
        dialog.setContentView(view);
        TextView camera_tv = (TextView) view.findViewById(R.id.camera);
        TextView video = (TextView) view.findViewById(R.id.video);
        camera_tv.setText("小程序");
        video.setText("二维码");
        View cancel = view.findViewById(com.elronor.home.R.id.cancel);
        camera_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 0) {
                    QRCodeBean qrCodeBean = qrCodeBeans.get(0);
                    ShareHandler.shareMiniApp(qrCodeBean.getLink(), qrCodeBean.getCover(), qrCodeBean.getMiniappTitle(),
                            qrCodeBean.getDesc(), qrCodeBean.getPath(), qrCodeBean.getMiniappName(),
                            activity.getClass().getName(), "", qrCodeBean.getShare_content());
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 1) {
                    QRCodeBean qrCodeBean = qrCodeBeans.get(1);
                    ShareHandler.shareWxImage(qrCodeBean.getCover(), qrCodeBean.getTitle(), qrCodeBean.getDesc(),
                            activity.getClass().getName(), "", activity.getString(R.string.statistic_qr_code), null);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Installs a share menu whose listener reads mShareData when tapped. Inside share, title,
     * miniimage and link are required; a missing one throws, and the tap does nothing. The WEIXIN
     * platform gives a mini-app share. The custom buttons have no SHARE_MEDIA and are told apart
     * by keyword.
     */
    private void shareMsg(final WgWebViewActivity activity, String data) {
        mShareData = data;
        final ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                try {
                    JSONObject jsonObject = JsonUtils.getJSONObject(mShareData);
                    JSONObject shareData;
                    List<String> imageList = new ArrayList<>();
                    if (jsonObject.has("share")) {
                        shareData = jsonObject.optJSONObject("share");
                        String title = shareData.getString("title");
                        String content = shareData.getString("miniimage");
                        String link = shareData.getString("link");
                        String desc = shareData.has("desc") ? shareData.getString("desc") : "";
                        String miniappName = shareData.has("miniappName") ? shareData.getString("miniappName") : "";
                        String path = shareData.has("path") ? shareData.getString("path") : "";
                        // Collects each list entry's iconSrc in order; the first-photo and jigsaw
                        // branches both use this list.
                        if (jsonObject.has("list")) {
                            JSONArray list = jsonObject.optJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                imageList.add(list.optJSONObject(i).optString("iconSrc"));
                            }
                        }
                        if (share_media != null) {
                            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                //分享到小程序
                                String miniappTitle = jsonObject.has("miniappTitle") ? jsonObject.getString("miniappTitle") : title;
                                String miniImageUrl = jsonObject.has("miniimage") ? jsonObject.getString("miniimage") : content;
                                String shareContent = JsonUtils.getString(jsonObject, "share_content");
                                ShareHandler.shareMiniApp(link, miniImageUrl, miniappTitle, desc, path, miniappName, activity.getClass().getName(), "",
                                        shareContent);
                            }
                        } else {
                            if (snsPlatform.mKeyword.equals("first_photo_share")) {//首图分享
                                Intent intent = new Intent();
                                intent.setClass(activity, CatchImgActivity.class);
                                int mSource = 15;
                                // Source is 15 unless isMyMsg is true, then 0. Only source 15 adds
                                // the message id, so a missing msgId throws only on that path.
                                if (jsonObject.has("isMyMsg") && jsonObject.optBoolean("isMyMsg", false)) {
                                    mSource = 0;
                                }
                                intent.putExtra("ACT_SOURCE_TYPE", mSource);
                                if (mSource != 0) {
                                    intent.putExtra("ACT_SHARE_SOURCE_URL", jsonObject.getString("msgId"));
                                }
                                JSONArray jsonArray = JsonUtils.getJSONArray();
                                for (int i = 0; i < imageList.size(); i++) {
                                    jsonArray.put(imageList.get(i));
                                }
                                intent.putExtra("ACT_SHARE_IMGS_MAIN", jsonArray.toString());
                                intent.putExtra("ACT_SHARE_TITLE", title);
                                intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                                intent.putExtra("highest_public_price", "0");
                                activity.startActivity(intent);
                            } else if (snsPlatform.mKeyword.equals("jigsaw_share")) {//拼图分享
                                Intent intent = new Intent();
                                ArrayList<String> images = new ArrayList<>();
                                for (int i = 0; i < imageList.size(); i++) {
                                    // At most the first 9 images are passed, while total_count
                                    // keeps the full count. Example: 12 icons give 9 images and
                                    // total_count 12. This branch also finishes the current
                                    // activity after starting the jigsaw screen.
                                    if (i < 9) {
                                        images.add(imageList.get(i));
                                    } else {
                                        break;
                                    }
                                }
                                if (jsonObject.has("mini_code")) {
                                    intent.putExtra("ACT_ITEM_MINICODE", jsonObject.getString("mini_code"));
                                }
                                if (jsonObject.has("shop_id")) {
                                    intent.putExtra("ACT_ALBUM_ID", jsonObject.getString("shop_id"));
                                }
                                if (jsonObject.has("msgId")) {
                                    intent.putExtra(Constants.ACT_MSG_ID, jsonObject.getString("msgId"));
                                }
                                intent.putExtra("ACT_SHARE_TITLE", title);
                                intent.setClass(activity, JigsawActivity.class);
                                intent.putExtra("total_count", imageList.size());
                                intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", images);
                                intent.putExtra("from", 2);
                                intent.putExtra("highest_public_price", "0");
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        activity.enableMenu("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WgWebViewActivity.checkStorage()) {
                    activity.requestStoragePermission();
                } else {
                    handleFirPicShare(activity, data, shareBoardlistener);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //处理分享首图
    public void handleFirPicShare(final WgWebViewActivity activity, String data, final ShareBoardlistener shareBoardlistener) {
        JSONObject jsonObject = JsonUtils.getJSONObject(data);
        int mSource = 15;
        if (jsonObject.has("isMyMsg") && jsonObject.optBoolean("isMyMsg", false)) {
            mSource = 0;
        }
        if (mSource == 15) {
            new ShareAction(activity)
                    .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        } else if (mSource == 0) {
            new ShareAction(activity)
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        }
    }

    private void showOpenAutoParseDialog() {
    }

    /**
     * Replaces any open album sheet with a new bottom sheet at full width and wrapped height (-1,
     * -2). Choosing an album enters selection in share mode with media type 2, up to 37 items and
     * no backup key.
     */
    private void initSpinnerDlg(final WgWebViewActivity activity) {
        if (mAlbumBaseDialog != null) {
            mAlbumBaseDialog.dismiss();
        }
        mAlbumBaseDialog = new BaseDialog<AlbumViewModel>(activity) {
            @Override
            public AlbumViewModel initViewModel() {
                return new AlbumViewModel(activity, new AlbumViewModel.OnSelectAlbumListenr() {
                    @Override
                    public void OnSelectAlbum() {
                        mEnterSelectFlag = SELECT_FOR_SHARE;
                        enterSelectMedia(activity, 2, 37, "");
                    }

                    @Override
                    public void onClick(View view, String content) {

                    }
                });
            }
        };
        mAlbumBaseDialog.setWindowAnimations(5)
                .setGravity(Gravity.BOTTOM)
                .setLayoutParams(-1, -2)
                .show();
    }

    /**
     * Sends the list's strings as images to ShareActivity with flags new_add and
     * enter_share_not_clone. A missing list still opens the screen with no images; malformed JSON
     * is logged and opens nothing.
     */
    private void batchShareData(Activity activity, String data) {
        mShareData = data;
        JSONObject jsonObject;
        try {
            jsonObject = JsonUtils.getJSONObject(mShareData);
            ArrayList<String> images = new ArrayList<>();
            if (jsonObject.has("list")) {
                JSONArray list = jsonObject.getJSONArray("list");
                for (int j = 0; j < list.length(); j++) {
                    String image_s = list.getString(j);
                    images.add(image_s);
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", images);
            intent.putExtra("enter_share_not_clone", true);
            intent.putExtra("flag", "new_add");
            intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
            ShareActivity.intentMe(activity, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the host when the delegate calls, not when it is created, so the Bluetooth events go
     * to whichever activity this bridge holds then.
     */
    private BlueToothDelegate.OnCallJsHandlerListener mOnCallJsHandlerListener = new BlueToothDelegate.OnCallJsHandlerListener() {
        @Override
        public void callJsHandler(String data, CallBackFunction callBackFunction) {
            WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
            WgWebViewOldBridgeImpl.this.callJsHandler(activity, data, callBackFunction);
        }
    };

    /**
     * The delegate is a singleton; it is bound to this activity and listener only on the first
     * call, because every caller checks mBlue first.
     */
    private void initBlue(Activity activity) {
        mBlue = BlueToothDelegate.getInstance();
        mBlue.setParsm(activity, mOnCallJsHandlerListener);
    }

    /**
     * Reports the adapter as off for the device waiting to connect, as code 11. Nothing is sent
     * when the host is not a WgWebViewActivity or no device is waiting.
     */
    private void doOnBlueOff() {
        WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
        if (activity == null) {
            return;
        }
        // 回调蓝牙未打开
        ConnectStateJSobject connectState = new ConnectStateJSobject();
        ConnectStateJSobject.Data data = new ConnectStateJSobject.Data();
        BtInfo btInfo = mBlue.getReadyForConnectBtInfo();
        if (btInfo != null) {
            data.setName(btInfo.getName());
            data.setUuid(btInfo.getAddress());
            data.setState(CONNECT_STATE.off);
            connectState.setData(data);
            JSObject jsObject = new JSObject<ConnectStateJSobject>(11, connectState);
            callJsHandler(activity, GsonFactory.getSingletonGson().toJson(jsObject), callBackFuntion -> {
            });
        }
    }

    public void discoveryBlue(final Activity activity) {
        if (mBlue == null) {
            initBlue(activity);
        }

        mBlue.checkScanPermission();
    }

    public void connectBlue(Activity activity, String data) {
        if (mBlue == null) {
            initBlue(activity);
        }

        mBlue.checkConnectPermission(data);
    }

    public void queryCommandTypeBlue(Activity activity) {
        if (mBlue == null) {
            initBlue(activity);
        }

        mBlue.queryCommand();
    }

    /**
     * A continue type resumes the delegate's pending task. A print type goes through the print
     * permission check with the full JSON. Empty data or any other type does nothing; parse
     * errors, such as a missing type, are only logged.
     */
    public void printBlue(Activity activity, String data) {
        if (mBlue == null) {
            initBlue(activity);
        }

        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject ob = JsonUtils.getJSONObject(data);
                String type = ob.getString("type");
                if (TextUtils.equals("continue", type)) {
                    mBlue.continueTask();
                } else if (TextUtils.equals("print", type)) {
                    mBlue.checkPrintPermission(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage permission first. Otherwise it replaces any open share sheet with a new
     * one, whose view model parses mShareData when created. onGetShareData trims to the first
     * share_count items of the original list. Example: 5 items and a count of 3 give 3. A count of
     * 0 or above the size returns all items, because the size check is reached only right after
     * each add.
     */
    private void categoryShareData(final WgWebViewActivity activity, String shareData) {
        mShareData = shareData;
        try {
            if (!WgWebViewActivity.checkStorage()) {
                activity.requestStoragePermission();
            } else {
                if (mShareBaseDialog != null) {
                    mShareBaseDialog.dismiss();
                }
                mShareBaseDialog = new BaseDialog<WXShareViewModel>(activity) {
                    @Override
                    public WXShareViewModel initViewModel() {
                        HomeShareData homeShareData = GsonUtils.parseJSON(mShareData, HomeShareData.class);
                        final List<HomeShareData.shareItem> shareItems = homeShareData.ims;
                        ShareBean bean = new ShareBean();
                        bean.setLink(homeShareData.link);
                        WXShareViewModel shareViewModel = new WXShareViewModel(activity, bean,
                                new WXShareViewModel.OnGetShareDataListener() {
                            @Override
                            public HomeShareData onGetShareData(int share_count) {
                                List<HomeShareData.shareItem> shareList = new ArrayList<>();
                                for (int i = 0; i < shareItems.size(); i++) {
                                    shareList.add(shareItems.get(i));
                                    if (shareList.size() == share_count) {
                                        break;
                                    }
                                }
                                // shareItems still holds the original list, so a later call with a
                                // larger count can still return more items even after ims was
                                // shortened here.
                                homeShareData.ims = shareList;
                                return homeShareData;
                            }
                        });
                        shareViewModel.setIsMyAlbum(homeShareData.is_my_album);
                        shareViewModel.setShowWx(homeShareData.isMyMsg);
                        shareViewModel.setType(1);
                        return shareViewModel;
                    }
                };
                mShareBaseDialog.setWindowAnimations(5)
                        .setGravity(Gravity.BOTTOM)
                        .setLayoutParams(-1, -2)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends code 7 with an empty payload through callJsHandler.
     */
    private void showCartEntranceWebView(WgWebViewActivity activity) {
        JSObject jsObject = new JSObject<String>(7, "");
        callJsHandler(activity, GsonFactory.getSingletonGson().toJson(jsObject), callBackFuntion -> {
        });
    }

    /**
     * Null hosts are dropped. If the web view is not ready yet, it retries once after 200 ms and
     * drops the call if still null; otherwise it posts the call for the next loop turn. new
     * Handler() needs a Looper on the calling thread. callHandler then sends it to the page only
     * when that thread is the main one.
     */
    private void callJsHandler(final WgWebViewActivity activity, String jsObject, final CallBackFunction function) {
        if (activity == null) {
            return;
        }
        if (activity.webView == null) {
            new Handler().postDelayed(() -> {
                if (activity.webView != null) {
                    callHandler(activity.webView, jsObject);
                }
            }, 200);
        } else {
            new Handler().post(() -> {
                if (activity.webView != null) {
                    callHandler(activity.webView, jsObject);
                }
            });
        }
    }

    /**
     * Escapes the JSON to fit in a single-quoted script string. The first pass doubles a backslash
     * unless it starts a u, t, r or n escape; the second escapes each double quote not preceded by
     * a backslash. Example: {"k":"x"} becomes {\"k\":\"x\"}, and an embedded \" becomes \\\".
     * Evaluation happens only on the main thread.
     */
    private void callHandler(WebView webView, String jsonObject) {
        String result = jsonObject.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        result = result.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        result = String.format("javascript:callOldFunctionInJs('%s')", result);
        if (Thread.currentThread() == android.os.Looper.getMainLooper().getThread()) {
            webView.evaluateJavascript(result, null);
        }
    }

    /**
     * Does nothing without a host. The dialog is built once and reused. Its confirm button opens
     * another app's launcher activity by component name, in a new task. It is shown only while the
     * host is not finishing.
     */
    public void showGotoWx() {
        if (mActivity == null) {
            return;
        }
        if (mGotoWxDlg == null) {
            mGotoWxDlg = new MaterialDialog(mActivity).setTitle(R.string.wx_share_title)
                    .setMessage(R.string.wx_share_content)
                    .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGotoWxDlg.dismiss();

                            Intent intent = new Intent();

                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

                            intent.setAction(Intent.ACTION_MAIN);

                            intent.addCategory(Intent.CATEGORY_LAUNCHER);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.setComponent(cmp);

                            mActivity.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .setNegativeButton(com.elronor.home.R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGotoWxDlg.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
        }

        if (!mActivity.isFinishing()) {
            mGotoWxDlg.show();
        }
    }

    /**
     * Creates the download manager, requests update info and registers the download receiver. The
     * reply arrives as an UpdateState in mUpdateSubscriber.
     */
    private void checkUpdate() {
        mAppDownloadManager = new AppDownloadManager(WgApp.app.getApp());
        UpdateProvider updateProvider = new UpdateProvider();
        new JsonLoader(updateProvider).load();
        mAppDownloadManager.registerDownloadReceiver();
    }

    private String getUrl(String defalutUrl) {
        String url = WgUser.getUser().getEnterUrl();
        if (!TextUtils.isEmpty(url)) {
            url = url.replaceAll("https?://.*/static", UrlConfig.getHost() + "static");
            if (!url.contains(UrlConfig.getHost())) {
                url = null;
            }
        }
        final String defaultUrl = UrlConfig.getPageUrl("");
        if (url == null) {
            url = defaultUrl;
        } else {
            url = Utils.addParamForURL(url);
        }
        return url;
    }

    /**
     * Compares the URL's token parameter with the current user token. The check dialog appears
     * when they differ or the current token is empty. A URL without a token shows nothing.
     */
    private void showCheckToken(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String token = uri.getQueryParameter("token");
        if (!TextUtils.isEmpty(token)) {
            IUserService userService = Shadow.getService(IUserService.class);
            String currentToken = userService.getToken();
            if (TextUtils.isEmpty(currentToken) ||
                    !currentToken.equals(token)) {
                TokenCheckDialog.createAndShow(activity);
            }
        }
    }

    /**
     * Its field names are the keys the share-board listener reads (title, cover, link, desc).
     * Converting it with Gson gives JSON that setShare can use directly.
     */
    class ShareLink {
        String title;
        String cover;
        String link;
        String desc;

        public ShareLink(String title, String cover, String link, String desc) {
            this.title = title;
            this.cover = cover;
            this.link = link;
            this.desc = desc;
        }
    }

    /**
     * Only acts once the permission agreement preference is true and the link contains a fixed
     * article domain. It then builds share data with a fixed cover and description. setShare needs
     * a WgWebViewActivity, and the cast throws for other hosts.
     */
    private void setShareWechat(Activity activity, String link, String title) {
        boolean isAgree = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "pref_permission_agree", false);
        if (!isAgree) {
            return;
        }

        if (link.contains("mp.weixin.qq.com")) {
            ShareLink shareLink = new ShareLink(title,
                    "https://img.example/share-cover.png",
                    link, "一看就懂，一学就会~");
            String data = GsonFactory.getSingletonGson().toJson(shareLink);
            setShare((WgWebViewActivity) activity, data);
        }
    }

    /**
     * Sends code 3 to appJavaPayResultCB, the same script function that receives pay results,
     * through loadUrl rather than evaluateJavascript.
     */
    private final TopicSubscriber mUpdateAlbumThemeSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            final WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
            if (activity != null) {
                if (activity.webView != null) {
                    JSObject jsObject = new JSObject<String>(3, "");
                    String url = "javascript:appJavaPayResultCB('"
                            + GsonFactory.getSingletonGson().toJson(jsObject) + "')";
                    JSHookAop.loadUrl(activity.webView, url);
                    activity.webView.loadUrl(url);
                }
            }
        }
    };

    /**
     * On success it flips the static set-top flag, marks the previous page for refetch and
     * finishes mActivity. On failure it only shows the server message.
     */
    private TopicSubscriber mSetTopAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            ServiceStatus status = (ServiceStatus) event;
            if(status.mSubscriberStatus == 1){
                isAlubmSetTop = !isAlubmSetTop;
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), "js_fetch_data", true);
                ToastUtils.showShort(status.mErrMsg);
                mActivity.finish();
            }else{
                ToastUtils.showShort(status.mErrMsg);
            }
        }
    };

    /**
     * On success it restores and dismisses the favorite dialog, stores the returned id and sends
     * code 3 to the page. On failure it restores the button so the user can retry, and shows the
     * message.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            AddToFavoriteStatus status = (AddToFavoriteStatus) event;
            if (status.mSubscriberStatus == 1) {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }
                mFavoriteInfo.mID = status.mFavoriteInfo.mID;

                WgWebViewActivity activity = null;
                if (mActivity instanceof WgWebViewActivity) {
                    activity = (WgWebViewActivity) mActivity;
                }

                if (activity != null) {
                    if (activity.webView != null) {
                        JSObject jsObject = new JSObject<String>(3, "");
                        callHandler(activity.webView, GsonFactory.getSingletonGson().toJson(jsObject));
                    }
                }
                ToastUtils.showShort("收藏成功");
            } else {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                }
                ToastUtils.showShort(status.mErrMsg);
            }
        }
    };

    /**
     * Sends the event text to appJavaPayResultCB only while a WgWebViewActivity is on top. Results
     * arriving when another screen is on top are not passed on.
     */
    private TopicSubscriber paySubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            final WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
            if (activity != null) {
                if (activity.webView != null) {
                    if (BaseActivity.topActivity() instanceof WgWebViewActivity) {
                        String url = "javascript:appJavaPayResultCB('"
                                + event.toString() + "')";
                        JSHookAop.loadUrl(activity.webView, url);
                        activity.webView.loadUrl(url);
                    }
                }
            }
        }
    };

    /**
     * Passes the published data as the second argument of JavaCallBack('9', …). After 50 ms it
     * finishes whichever activity is then on top, which need not be this host.
     */
    private TopicSubscriber getDataSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            final WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
            if (activity != null) {
                if (activity.webView != null) {
                    String url = "javascript:JavaCallBack('9',"
                            + toJsLiteral(event) + ")";
                    JSHookAop.loadUrl(activity.webView, url);
                    activity.webView.evaluateJavascript(url, null);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseActivity.topActivity() != null) {
                                BaseActivity.topActivity().finish();
                            }
                        }
                    }, 50);
                }
            }
        }
    };

    /**
     * Turns an event into a script literal. JSON objects, arrays, numbers and booleans pass
     * through; JSON null becomes null; anything else is quoted. Examples: {"a":1} stays {"a":1},
     * 42 stays 42, a null event becomes "null" text and then null, abc becomes "abc". Empty text
     * makes the tokenizer throw, so it is logged and returned as "".
     */
    private static String toJsLiteral(Object event) {
        String text = String.valueOf(event);
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean) {
                return value.toString();
            }
            if (value == JSONObject.NULL) {
                return "null";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JSONObject.quote(text);
    }

    /**
     * Ignores null events and hosts that are not a WgWebViewActivity. An event URL containing
     * shop_detail closes every subscribed page. Any other non-empty URL closes only pages whose
     * current URL contains it, such as /fans closing a fans_info page.
     */
    private final TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String topic, ServiceStatus event) {
            if (event == null) {
                return;
            }
            final WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
            if (activity == null) {
                return;
            }
            if (!TextUtils.isEmpty(event.url) && event.url.contains("shop_detail")) {
                activity.finish();
            } else {
                if (!TextUtils.isEmpty(event.url) && activity.mCurURL.contains(event.url)) {
                    activity.finish();
                }
            }

        }
    };

    /**
     * On success it stores the album id in PREF_NOATTENTION_ALBUM, which onResume on the album
     * home page sends as code 2 and clears. It then finishes the host.
     */
    private TopicSubscriber mDelAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            ServiceStatus status = (ServiceStatus) event;
            if(status.mSubscriberStatus == 1){
                ToastUtils.showShort(status.mErrMsg);
                PrefsUtils.savePrefString(WgApp.app.getApp(), "PREF_NOATTENTION_ALBUM", status.id);
                mActivity.finish();
            }else{
                ToastUtils.showShort(status.mErrMsg);
            }
        }
    };

    private TopicSubscriber clearCacheSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            clearWebviewCache();
        }
    };

    private Subscriber mUpdateSubscriber = new Subscriber<UpdateState>() {
        @Override
        public void onEvent(final UpdateState updateSate) {
            if (updateSate.status == 1) {
                if (updateSate.has_new_version == 0) {
                    return;
                }
                HashMap<String, DownloadInfo> infoMap = mAppDownloadManager.queryDownloadStatus();
                if (infoMap != null && infoMap.containsKey(updateSate.download_url)) {
                    return;
                }
                if (updateSate.todo) {
                    mUpdateDialog = new MaterialDialog(mActivity)
                            .setTitle("APP升级").setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                public void onClick(View v) {

                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()) {
                                            //Version 1
                                            dealUpdateDialog(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, mActivity.getString(com.elronor.home.R.string.app_name),mActivity.getPackageName(),updateSate.app_version_show);
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }).setNegativeButton(R.string.update_net, new View.OnClickListener() {
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(updateSate.download_url);
                                    intent.setData(content_url);
                                    mActivity.startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    mUpdateDialog = new MaterialDialog(mActivity)
                            .setTitle("版本升级").setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                public void onClick(View v) {
                                    mUpdateDialog.dismiss();
                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()) {
                                            //Version 1
                                            dealUpdateDialog(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, mActivity.getString(com.elronor.home.R.string.app_name),mActivity.getPackageName(),updateSate.app_version_show);
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }).setNegativeButton(R.string.update_cancel, new View.OnClickListener() {
                                public void onClick(View v) {
                                    mUpdateDialog.dismiss();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                }
                mUpdateDialog.show();
            }
        }
    };

    /**
     * Returns early when the state, manager or host is missing. Without storage permission it
     * explains and then requests the permissions. On grant it checks the fields again, because
     * onDestroy may have cleared mActivity while the request was open.
     */
    private void dealUpdateDialog(UpdateState updateSate) {
        if (updateSate == null) return;
        if (mAppDownloadManager == null) return;
        if (mActivity == null) return;
        try {
            if (!PermissionHelper.hasStoragePermission(mActivity)) {
                PermissionHelper.showPermissionDialog(mActivity, "更新失败",
                        "更新APP需要存储权限，请前往系统设置中开启", "取消", "去开启", yes -> {
                            WgPermission permission = WgPermission.call(mActivity);
                            String[] permissions = PermissionHelper.getStoragePermission();
                            for (int i = 0; i < permissions.length; i++) {
                                permission.addPermission(permissions[i]);
                            }

                            permission.request((grant, message) -> {
                                if (grant) {
                                    if ((mAppDownloadManager != null) && (updateSate != null) && (mActivity != null)) {
                                        mAppDownloadManager.onAppDownloadStart(updateSate.download_url, mActivity.getString(com.elronor.home.R.string.app_name),mActivity.getPackageName(),updateSate.app_version_show);
                                    }
                                }
                            });
                        });
            } else {
                if (mActivity != null) {
                    mAppDownloadManager.onAppDownloadStart(updateSate.download_url, mActivity.getString(com.elronor.home.R.string.app_name),mActivity.getPackageName(),updateSate.app_version_show);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearWebviewCache() {
        final WgWebViewActivity activity = mActivity instanceof WgWebViewActivity ? (WgWebViewActivity) mActivity : null;
        if (activity != null && activity.webView != null) {
            activity.webView.clearHistory();
            activity.webView.clearFormData();
            activity.webView.clearCache(true);
        }
    }

    /**
     * Starts the system-config request and returns without waiting for it.
     */
    private void initAppConfig() {
        GetSystemConfigProvider provider = new GetSystemConfigProvider();
        new JsonLoader(provider).load();
    }

    /**
     * Keeps the picker mode and backup key as they were at launch, so results are routed by the
     * mode that opened the picker.
     */
    private class OnSelectResultCallbackImpl implements PictureConfig.OnSelectResultCallback {
        private final int mEnterSelectFlag;
        private final WgWebViewActivity mContext;
        private final String mBackupKey;

        public OnSelectResultCallbackImpl(WgWebViewActivity context, int enterSelectFlag, String backupKey) {
            mEnterSelectFlag = enterSelectFlag;
            mContext = context;
            mBackupKey = backupKey;
        }

        @Override
        public void onSelectSuccess(List<LocalMedia> list) {
            if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                ShareActivity.albumStartActivity(mContext, (ArrayList<LocalMedia>) list);
            } else {
                mContext.showProgressDialog();
                final int[] successCount = new int[]{list.size()};
                if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                    CompressUtil.compressUpload(list, 1024L, bean -> WgWebViewOldBridgeImpl.this.uploadImgQiniu(mContext, successCount,
                            bean.index, list.size(), bean.dest, bean.source, mBackupKey));
                } else {
                    CompressUtil.compressUpload(list, bean -> WgWebViewOldBridgeImpl.this.uploadImgQiniu(mContext, successCount,
                            bean.index, list.size(), bean.dest, bean.source, mBackupKey));
                }
            }
        }

        @Override
        public void onSelectSuccess(final LocalMedia localMedia) {
            if (localMedia != null) {
                if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                    final Intent intent = new Intent();
                    intent.putExtra("flag", "new_add");
                    intent.putExtra("enter_share_not_clone", true);

                    if (TextUtils.isEmpty(localMedia.getVideoThumb())) {
                        BitmapDecodeUtil.getVideoThumb(localMedia.getPath(), 0, new OnBitmapToPathListener() {
                            @Override
                            public void onBitmapToPathListener(String path) {
                                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + path);
                                intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                                intent.putExtra("ACT_ITEM_TYPE", 1); // type:1视频
                                intent.putExtra("is_photograph", localMedia.isIs_photograph());
                                ShareActivity.intentMe(mContext, intent);
                            }
                        });
                    } else {
                        intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                        intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + localMedia.getVideoThumb());
                        intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                        intent.putExtra("ACT_ITEM_TYPE", 1); // type:1视频
                        intent.putExtra("is_photograph", localMedia.isIs_photograph());
                        ShareActivity.intentMe(mContext, intent);
                    }

                } else if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                    CompressUtil.compress(localMedia, 1024L, path -> WgWebViewOldBridgeImpl.this.uploadImgQiniu(mContext, new int[]{1},
                            1, 1, path, localMedia.getPath(), mBackupKey));
                } else {
                    CompressUtil.compress(localMedia, path -> WgWebViewOldBridgeImpl.this.uploadImgQiniu(mContext, new int[]{1},
                            1, 1, path, localMedia.getPath(), mBackupKey));
                }
            }
        }
    }
}
