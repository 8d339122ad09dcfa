/*
 * Hosts the app's H5 pages in a NativeWebView and connects them to native features such as image
 * upload, sharing, album actions, logout, app update and log upload. Page requests arrive through
 * JavascriptHandler callbacks and the WebView clients and are turned into numbered messages on
 * mHandler, whose handleMessage does the UI work. Results go back to the page either as
 * javascript: URLs or as callHandler("functionInJs") calls carrying a JSObject code. Results of
 * network calls come back through NotificationCenter subscribers; some are registered in
 * initSubscriber and others only just before a request, and onDestroy removes all of them. Other
 * screens leave state in preferences (PREF_NOSEE_ALBUM, PREF_NOATTENTION_ALBUM, reload_web,
 * js_fetch_data), which onResume reads, forwards to the page and then clears.
 */
package com.draterex.dragon.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.github.lzyzsd.jsbridge.BridgeUtil;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.zenberix.lb.lbpermission.WgPermission;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.ImageFactory;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.luban.Compresser;
import com.draterex.dragon.luban.SimpleCompressListener;
import com.draterex.dragon.service.SaveThemesService;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.update.AppDownloadManager;
import com.draterex.dragon.update.DownloadInfo;
import com.draterex.dragon.update.UpdateProvider;
import com.draterex.dragon.update.UpdateState;
import com.draterex.dragon.userProvider.AddToFavoriteProvider;
import com.draterex.dragon.userProvider.AddToFavoriteStatus;
import com.draterex.dragon.userProvider.DelAlbumProvider;
import com.draterex.dragon.userProvider.FavoriteInfo;
import com.draterex.dragon.userProvider.ServiceStatus;
import com.draterex.dragon.userProvider.SetTopAlbumProvider;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.draterex.dragon.utils.ImageUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.xWebviewUtil.JSHandler;
import com.draterex.dragon.xWebviewUtil.NativeWebView;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wguser.WgUser;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jni.WaterMakeHandler;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an activity that allows the user to navigate around the web.
 */

public class NativeWebviewActivity extends BaseTitleActivity {

    /**
     * Created in initWebview and set to null in onDestroy. Callbacks that can run after
     * destruction test it for null before using it.
     */
    private NativeWebView mWebView;

    /**
     * Receives the numbered messages handled in initHandler. The JavascriptHandler callbacks, the
     * upload listeners, logCtrl and setShareWechatHelp post here instead of touching views
     * directly, so the work runs on the looper of the thread that called initHandler.
     */
    Handler mHandler = null;
    private ArrayList<String> mResults = new ArrayList<String>();
    private ViewGroup mViewParent;
    private static final String TAG = NativeWebviewActivity.class
            .getSimpleName();
    private static final int REQUEST_CODE = 732;
    ProgressBar prgs;
    /**
     * URL of the image the user last long-pressed in the page, set by the long-click listener only
     * when the hit test reports an image.
     */
    private String imgurl;
    private ImageFactory mImageFactory;
    /**
     * Tracks the page being shown. It starts as the chosen start URL and is replaced in
     * doUpdateVisitedHistory on every history change. onResume, goBack, shouldOverrideUrlLoading
     * and several menu messages decide their behaviour from it.
     */
    public String mCurURL = null;
    /**
     * Last title reported by onReceivedTitle, stored whether or not it passes WebUtil.checkTitle.
     */
    String mCurURLTitle;
    public static final String APP_CACAHE_DIRNAME = "/webcache";

    MaterialDialog favDialog;
    private Dialog attentionDialog;
    private TextView attentionDlgCancel;
    private View inflate;
    private TextView delAttention;
    private TextView set_privil;
    private TextView setTop;
    private TextView set_alias;
    /**
     * Album the attention menu acts on, as sent by the page through showAttentionMenu. When it is
     * empty, the set-top and delete buttons only close the dialog and send no request.
     */
    private String mAlbumID;
    MaterialDialog mQuitDialog;
    /**
     * Set by the page's upload request. When true, the uploaded image gets a temp-delete key
     * instead of a key built from its path.
     */
    private boolean isSearchType = false;
    /*设置相册置顶标签*/
    public static boolean isAlubmSetTop = false;
    /**
     * Static, so it is shared by all instances. When true, showAttentionDlg hides the set-top,
     * delete and alias actions.
     */
    public static boolean isAlubmFromFans = false;
    /**
     * JSON share payload, supplied by the page through setShareData or built by
     * setShareWechatHelp. shareBoardlistener parses it when a platform is picked; a null value
     * makes the board do nothing.
     */
    private String mShareData;
    private MaterialDialog mGotoWxDlg;

    /**
     * Created only in checkVersion. mUpdateSubscriber uses it without a null check, and onDestroy
     * unregisters its receiver only when it exists.
     */
    AppDownloadManager mAppDownloadManager = null;
    MaterialDialog mUpdateDialog;

    /**
     * Created last in onContentCreate and shared by the image upload and the log upload.
     */
    private Uploader mUploader;
    FavoriteInfo mFavoriteInfo;
    /**
     * Receives photo picker results. A single selection is compressed and uploaded through
     * uploadImgQiniu; the list form is ignored.
     */
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(LocalMedia result) {
            if(result != null){
                uploadImgQiniu(result.getPath());
            }
        }
        @Override
        public void onSelectSuccess(List<LocalMedia> result) {
        }
    };
    private JavascriptHandler mJavascriptHandler;
    RelativeLayout main_layout;
    /**
     * Start time of the current page load, set in onPageStarted so that onPageFinished can log the
     * elapsed milliseconds.
     */
    long timeStamp;
    /**
     * Kept after the favorite request starts so that the dialog's cancel button can stop the
     * pending load.
     */
    JsonLoader mSaveFavoriteJsonLoader;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View root) {
        // Order matters. logCtrl may post message 39, so mHandler must exist first. That message
        // is only queued, and it is handled after this method returns, by which time mUploader,
        // created below, is set. initView must run before initWebview because it finds the
        // container the WebView is added to.
        initHandler();
        initSubscriber();
        logCtrl();
        initView(root);
        initWebview();
        initLogoutDlg();

        mImageFactory = new ImageFactory();
        // SaveThemesService is started with an explicit package name. The js_theme_data preference
        // is reset to empty on every creation; onResume later logs its value.
        Intent intent = new Intent(this, SaveThemesService.class);
        intent.setPackage("com.draterex.dragon");
        startService(intent);
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        mUploader = new Uploader(false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    /**
     * Opens the photo picker with fixed options: type 0, select mode 2, camera entry shown and 4
     * columns. resultCallback receives the chosen media.
     */
    private void startFileSelector(int max) {
        FunctionOptions create = new FunctionOptions.Builder()
                .setType(0)
                .setSelectMode(2)
                .setShowCamera(true)
                .setImageSpanCount(4)
                .create();
        PictureConfig.getInstance().init(create).openPhoto(this,resultCallback);
    }

    private void uploadImgQiniu(final String path) {
        // The compressed copy is written to a new .jpg in the tempSave app directory. The upload
        // key is built from this local path, not from the original file.
        final String _localPath = ImageUtils.getSaveFile(FileUtil.getAppDir(DirType.tempSave), ".jpg");
        Compresser.getInstance()
                .compressSingleFile(path, _localPath, new SimpleCompressListener() {
                    @Override
                    public ByteArrayOutputStream onStream(ByteArrayOutputStream outputStream) {
                        // Runs with the compressed bytes. The key rule comes from isSearchType as
                        // the page last set it in its upload request.
                        String key;
                        if(isSearchType) {
                            key = UploadHelper.getTempDeleteUploadKey(_localPath);
                        } else {
                            key = UploadHelper.getUploadKeyByPath(_localPath);
                        }
                        mUploader.upload(UploadTask.create(outputStream.toByteArray())
                                .setKey(key)
                                .setListener(new UploadListener<byte[]>() {
                                    @Override
                                    public void onUploadSuc(byte[] s, final String str, String key, String hash) {
                                        // After the upload succeeds, a digital watermark is read
                                        // from the original file at path. A non-zero value is
                                        // added to the server response JSON under
                                        // digital_watermark; zero passes the response on
                                        // unchanged. Either way, message 2 carries the result to
                                        // the page.
                                        WaterMakeHandler.deWm(path, new WaterMakeHandler.OnGetWaterMakeListener() {
                                            @Override
                                            public void onGetWater(long digpalWatermark) {
                                                Message message = Message.obtain();
                                                if (digpalWatermark != 0) {
                                                    message.obj = JsonUtils.put(str, "digital_watermark", digpalWatermark);
                                                }else {
                                                    message.obj = str;
                                                }
                                                NLog.e(TAG, str.toString());
                                                message.what = 2;
                                                mHandler.sendMessage(message);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUploadFailed(byte[] s, String key, String reason) {

                                    }

                                    @Override
                                    public void onStopUpload(byte[] s, String key) {

                                    }

                                    @Override
                                    public byte[] doBeforeUpload(byte[] s) {
                                        return s;
                                    }
                                }).build(), false);
                        return null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Compression errors are shown as a short toast only when an exception is
                        // present.
                        if(e !=null){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                });


    }

    // 退出登录
    private void quitAccount() {
        // 清理cookie
        CookieSyncManager.createInstance(this.getApplicationContext());
        // Logout first removes every WebView cookie and syncs the removal. It then publishes
        // clearWebCache, which reaches clearCacheSubscriber in every live instance, and clears the
        // stored user. Finally it starts LaunchActivity with CLEAR_TOP and finishes the whole
        // activity stack.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        NotificationCenter.defaultCenter().publish("clearWebCache", null);

        WgUser.clear();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, LaunchActivity.class);
        startActivity(intent);
        finishActivityStack();
    }

    /**
     * The logout confirmation is built once at creation, and message 13 only shows it. Confirm
     * dismisses the dialog before calling quitAccount; cancel only dismisses.
     */
    private void initLogoutDlg() {
        mQuitDialog = new MaterialDialog(this)
                .setTitle("退出登录")
                .setMessage("是否退出当前账号？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuitDialog.dismiss();
                        quitAccount();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuitDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }


    private void initHandler() {
        // Message codes: 0 and 1 show and hide the progress dialog, 2 returns an upload result to
        // the page, and 3, 20, 21, 36 and 38 install toolbar menus. 13 shows the logout dialog, 39
        // uploads the log file, 30 and 31 open dialogs, and 29 navigates back. Any other code
        // falls through to the default Handler.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showProgressDialog();
                        break;
                    case 1:
                        hideProgressDialog();
                        break;
                    case 2:
                        NLog.e(TAG, "javaUploadImgCB:" + msg.obj);
                        if (mWebView != null) {
                            // msg.obj is placed between single quotes in the javascript: URL, so
                            // the page's javaUploadImgCB receives the response JSON as one string
                            // argument.
                            String url = "javascript:javaUploadImgCB('" + msg.obj
                                    + "')";
                            JSHookAop.loadUrl(mWebView, url);
                            mWebView.loadUrl(url);
                        }
                        break;
                    case 13:
                        mQuitDialog.show();
                        break;
                    case 3:
                        // The share button opens a board limited to the two WEIXIN targets. The
                        // chosen platform goes to shareBoardlistener, which reads mShareData at
                        // click time, not at the moment the menu was installed.
                        enableMenu(R.drawable.share, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ShareAction(NativeWebviewActivity.this)
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setShareboardclickCallback(shareBoardlistener)
                                    .open();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    case 20:
                        // Installs the settings icon that opens showAttentionDlg, using the album
                        // fields stored by showAttentionMenu.
                        enableMenu(R.drawable.set_ex, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAttentionDlg();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    case 21:
                        // Installs the camera icon, which opens ShareActivity with an empty
                        // intent; onResume installs the same menu on the album home page.
                        enableMenu(R.drawable.camera, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                ShareActivity.intentMe(NativeWebviewActivity.this, intent);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;//打开相册相机菜单
                    case 36:
                        // Tapping 完成 hides the keyboard and sends the page a JSObject with code 6
                        // and value finish through functionInJs. The page's reply is only logged.
                        enableMenu("完成", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeIMM();
                                JSObject<String> jsObject = new JSObject<>(6, "finish");
                                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        NLog.e(TAG,data);
                                    }
                                });
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    case 38:
                        // Shows a 完成 label with no listener, except on the goods_tag_manage page,
                        // where onPageFinished installs the 排序 menu instead.
                        if(!TextUtils.isEmpty(mCurURL) && !mCurURL.endsWith("goods_tag_manage")){
                            enableMenu("完成", null);
                        }
                        break;
                    case 39:
                        // The object key is the user token, a dash and the current time in
                        // yyyyMMddHHmmss form, for example abc-YYYYMMDDhhmmss for token abc.
                        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        final String upline_logfile = WgUser.getUser().getToken()+"-"+time;
                        final String logPath = getLogFilePath();
                        if(logPath != null){
                            // The log is copied to the same path with a 1 appended, and that copy
                            // is what gets uploaded.
                            final String logTempPath = logPath +"1";
                            FileUtil.copyFile(logPath, logTempPath);
                            mUploader.upload(UploadTask.create(logTempPath).setKey(upline_logfile).setListener(new UploadListener<String>() {
                                @Override
                                public void onUploadSuc(String s, String response, String key, String hash) {
                                    // Status 3 marks a finished upload, after which the live log
                                    // is deleted. A failure or a stop resets the status to 1, so
                                    // the next logCtrl run tries again.
                                    AppConfig.logUploadStatus = 3;
                                    new File(getLogFilePath()).delete();
                                }

                                @Override
                                public void onUploadFailed(String s, String key, String reason) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public void onStopUpload(String s, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public String doBeforeUpload(String s) {
                                    return null;
                                }
                            }).build(), true);
                        }
                        break;
                    case 30:
                        // CatchImgFavDialog passes its JSON result straight to the page's
                        // functionInJs handler. The null check covers a WebView destroyed while
                        // the dialog was open.
                        CatchImgFavDialog dialog  = new CatchImgFavDialog(mContext, false);
                        dialog.setJsCallback(jsonData -> {
                            if(mWebView != null){
                                mWebView.callHandler("functionInJs",jsonData, data -> NLog.e(TAG,data));
                            }
                        });
                        dialog.show();
                        break;
                    case 31:
                        showGotoWx();
                        break;
                    case 29:
                        // Code 29 comes from the page's goBack callback and follows the same
                        // history-then-close rule as the back key.
                        goBack();
                        break;
                    default:
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    private void initView(View root) {
        getActivityHref();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Hardware acceleration is requested on API 11 and above. The SDK string is parsed inside
        // a try, so a parse failure only skips the flag.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11)
            {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // R.id.wv is only a container; the WebView itself is created in code in initWebview and
        // added here.
        mViewParent = (ViewGroup) root.findViewById(R.id.wv);
        prgs = (ProgressBar) root.findViewById(R.id.progressBar);
        main_layout = (RelativeLayout) root.findViewById(R.id.main_layout);
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NLog.e(TAG, "title onclick");
                // A tap on the title calls the page's JavaCallBack with the argument '101'.
                String url = "javascript:JavaCallBack('101')";
                JSHookAop.loadUrl(mWebView, url);
                mWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWebview() {
        // Creates the WebView, picks the start URL, connects the JavascriptHandler callbacks to
        // mHandler messages, applies settings, installs both clients and the long-click listener,
        // and then loads the page.
        mWebView = new NativeWebView(this);
        mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
        mViewParent.addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        String enterUrl = WgUser.getUser().getEnterUrl();
        if(!TextUtils.isEmpty(enterUrl)) {
            enterUrl = enterUrl.replaceAll("https?://.*/static", UrlConfig.getHost() + "static");
            if(!enterUrl.contains(UrlConfig.getHost())){
                enterUrl = null;
            }
        }
        String mUrl = UrlConfig.getPageUrl("");

        if(enterUrl != null){
            // Only the saved enter URL gets client parameters here; a url from the intent is used
            // exactly as given.
            mUrl = AddParamForURL(enterUrl);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")) {
            mUrl = getIntent().getExtras().getString("url");
        }
        NLog.e(TAG, mUrl);
        mCurURL = mUrl;
        mWebView.setCurrentUrl(mUrl);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The page calls these methods through the native interface. Most of them only post a
        // message code, so views are changed on mHandler's thread rather than in the caller.
        mJavascriptHandler = new JavascriptHandler(this, new JavascriptHandler.CallBack() {
            @Override
            public void showCameraMenu() {
                mHandler.sendEmptyMessage(21);
            }

            @Override
            public void goBack() {
                mHandler.sendEmptyMessage(29);
            }

            @Override
            public void start() {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void end() {
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void upload(String paramInfo) {
                // imgNum defaults to 1. For {"imgNum":"3","type":"search"}, isSearchType becomes
                // true and imgNum becomes 3. If imgNum is missing, the exception is thrown before
                // type is read, so isSearchType keeps its earlier value. A non-numeric count
                // leaves imgNum at 1.
                int imgNum = 1;
                try {
                    JSONObject jo = JsonUtils.getJSONObject(paramInfo);
                    String imgNumStr = jo.getString("imgNum");
                    String type = jo.getString("type");
                    if (TextUtils.equals("search", type)) {
                        isSearchType = true;
                    } else {
                        isSearchType = false;
                    }
                    imgNum = Integer.parseInt(imgNumStr);
                } catch (JSONException ignored) {
                    ignored.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                startFileSelector(imgNum);
            }

            @Override
            public void setShareData(String data) {
                // The payload is stored before message 3 is posted, so the share board reads the
                // newest data.
                mShareData = data;
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void shareMessage(String paramInfo) {
            }

            @Override
            public void logout() {//注销账号
                mHandler.sendEmptyMessage(13);
            }

            @Override
            public void reloadURL() {//刷新页面
                NLog.e(TAG, "reloadURL------");
                mWebView.reload();
            }

            @Override
            public void gotoSettingView() {
                Intent intent = new Intent();
                intent.setClass(NativeWebviewActivity.this, SettingsActivity.class);
                startActivity(intent);
            }

            // 设置相册关注
            @Override
            public void showAttentionMenu(boolean alubmSetTop, String albmId, boolean albumFromFans, boolean albumIntro) {
                // The three fields are stored before message 20 is posted, so showAttentionDlg,
                // opened later from the menu, uses this album's state.
                isAlubmSetTop = alubmSetTop;
                mAlbumID = albmId;
                isAlubmFromFans = albumFromFans;
                Message msg = Message.obtain();
                msg.what = 20;
                mHandler.sendMessage(msg);
            }

            @Override
            public void showFinishMenu(boolean b) {
                // true installs the 完成 menu that notifies the page, code 36; false installs the
                // label-only variant, code 38.
                if(b) {
                    mHandler.sendEmptyMessage(36);
                } else {
                    mHandler.sendEmptyMessage(38);
                }
            }

            @Override
            public void setToolBarAlphaAndColor(double alpha, String tintColor, String titleColor, double duration) {
                super.setToolBarAlphaAndColor(alpha,tintColor,titleColor,duration);
                ((BaseTitleActivity)mContext).setToolBarAlphaAndColor(alpha,tintColor,titleColor,duration);
            }

            @Override
            public void showOpenAutoParseDlg() {
            }

            @Override
            public void registerPayCB() {

                // The pay subscription is added only when the page asks for it; onDestroy removes
                // it together with the others.
                NotificationCenter.defaultCenter().subscriber("pay", paySubscriber);
            }

            @Override
            public void startGetData() {
                NLog.e(TAG, "startGetData");
                // Registers getDataSubscriber so that a later getDataForCB publication, typically
                // from endGetDataCB in another instance, is delivered to this page.
                NotificationCenter.defaultCenter().subscriber("getDataForCB", getDataSubscriber);
            }

            @Override
            public void endGetDataCB(String json) {
                NLog.e(TAG, "endGetDataCB:" + json);
                // Publishes the page's JSON on getDataForCB. Every instance that called
                // startGetData receives it through getDataSubscriber.
                NotificationCenter.defaultCenter().publish("getDataForCB", json);
            }

            @Override
            public void openSelecMenu() {
            }

            @Override
            public void categoryShare(String json) {
            }

            @Override
            public void batchShare(String json) {
            }

            @Override
            public void openWxDlg() {
                mHandler.sendEmptyMessage(31);
            }

            @Override
            public void uploadLog() {
            }

            @Override
            public void showSaveFav() {
                mHandler.sendEmptyMessage(30);
            }

            @Override
            public void playVideo(String url, String covImg) {
                // Plays the video full screen directly, with covImg as the cover, without going
                // through mHandler.
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(NativeWebviewActivity.this, url, covImg);
            }
        });
        // Exposes mJavascriptHandler to page scripts under the name native.
        mWebView.addJavascriptInterface(mJavascriptHandler, "native");
        SaStatisticUpload.showUpWebView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // Lets https pages load http resources; the same setting is applied again further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        getFilesDir().getAbsolutePath();

        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());

        // gb2312 is only the fallback used when a page declares no charset.
        mWebView.getSettings().setDefaultTextEncodingName("gb2312");// 设置编码
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持内容重新布局

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                NLog.e(TAG, "doUpdateVisitedHistory:" + url);
                // Moving from the album registration page to the album home page clears the saved
                // enter URL, so the next initWebview starts from the default page.
                if ((CommonUtils.isAlbumRegPage(mCurURL))
                        && CommonUtils.isAlbumHomePage(url)) {
                    WgUser.getUser().setEnterUrl(null);
                }
                mCurURL = url;
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Decoding runs before all prefix checks. If decoding fails, the raw URL is
                    // checked instead.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (url.startsWith("draterex://return/")) {
                    mWebView.handlerReturnData(url);
                    return true;
                } else if (url.startsWith("draterex://")) {
                    mWebView.flushMessageQueue();
                    return true;
                }  else if (url.startsWith("otherweb")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url.replace("otherweb","http"));
                    intent.setData(content_url);
                    BaseActivity.topActivity().startActivity(intent);
                    return true;
                } else if (url.contains(Constants.getDrateRexHead())){
                    Intent intent = new Intent();
                    if(isInstallDraterex(DragonApplication.getInstance())){
                        ComponentName comp = new ComponentName("com.draterex.monkey", "com.draterex.monkey.activity.WebviewActivity");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.putExtra("url",url);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        BaseActivity.topActivity().startActivity(intent);
                    } else {
                        Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.draterex.monkey");
                        intent2.setData(content_url);
                        BaseActivity.topActivity().startActivity(intent2);
                    }
                    return true;
                }
                NLog.e(TAG, "shouldOverrideUrlLoading:" + url);
                // tel: links open the dialer with the number filled in and never load in the
                // WebView.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Inner URLs get client parameters. The load stays in this WebView when it targets
                // the current URL (ignoring case) or when the current page is not an inner URL.
                // Otherwise the URL opens in a new web activity and this page stays where it is.
                final String jumpURL = AddParamForURL(url);

                if ((mCurURL != null && mCurURL
                        .equalsIgnoreCase(jumpURL))
                        || !CommonUtils.isInnerURL(mCurURL)) {// 界面内部跳转不新开窗口
                    return super.shouldOverrideUrlLoading(view, url);
                }
                Utils.openURLByNewWebview(NativeWebviewActivity.this, jumpURL);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error, the page body is replaced with a centred 网络连接失败！ heading.
                String url = "javascript:document.body.innerHTML=\""
                        + "<h1 style=\"text-align:center;margin-top:5em\">" + "网络连接失败！" + "</h1>" + "\"";
                JSHookAop.loadUrl(mWebView, url);
                mWebView.loadUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                NLog.e(TAG, "++++++++onPageFinished:" + (System.currentTimeMillis() - timeStamp));
                // The tag management page gets a 排序 menu that loads the #goods_tag_sort route.
                // Once the current URL is the sort page, the menu is cleared.
                if (!TextUtils.isEmpty(url) && url.endsWith("goods_tag_manage")) {
                    enableMenu("排序", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mWebView != null) {
                                String pageUrl = UrlConfig.getPageUrl("#goods_tag_sort");
                                JSHookAop.loadUrl(mWebView, pageUrl);
                                mWebView.loadUrl(pageUrl);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }else if (!TextUtils.isEmpty(mCurURL) && mCurURL.endsWith("goods_tag_sort")) {
                    enableMenu("", null);
                }

                // The jsbridge script from assets is injected after every page load, because a new
                // document has no bridge. Messages queued before that point are then dispatched in
                // order, and the list is set to null so they are not sent twice.
                String javascript = BridgeUtil.assetFile2Str(mWebView.getContext(), "WebViewJavascriptBridge.js");
                String bridgeUrl = "javascript:" + javascript;
                JSHookAop.loadUrl(mWebView, bridgeUrl);
                mWebView.loadUrl(bridgeUrl);

                // 加载完毕后将startup的数据发送出去
                List<com.github.lzyzsd.jsbridge.Message> startupMessages = mWebView.getStartupMessage();
                if (startupMessages != null) {
                    for (com.github.lzyzsd.jsbridge.Message m : startupMessages) {
                        mWebView.dispatchMessage(m);
                    }
                    mWebView.setStartupMessage(null);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                timeStamp = System.currentTimeMillis();
                NLog.e(TAG, "++++++++onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Both overloads pass the URL to HtmlSaveDataUtils with the same flags. Under the
            // WebViewClient contract, a null response lets the WebView fetch the resource itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(url, false, false);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(request.getUrl().toString(), false, false);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, final String message,
                                     final JsResult result) {
                // The alert is shown on the current top activity. Any dismissal other than the
                // button, such as back, still resolves the result through cancel, so the script is
                // not left waiting.
                final MaterialDialog jsDialog = new MaterialDialog(BaseActivity.topActivity());
                jsDialog.setMessage(message)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                result.confirm();              //模态对话框，必须执行该回调，否则页面无法继续操作
                                jsDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        result.cancel();
                        jsDialog.dismiss();
                    }
                });
                jsDialog.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, final String message,
                                       final JsResult result) {
                // OK confirms and Cancel cancels. A dismissal by any other means also counts as
                // cancel.
                final MaterialDialog jsDialog = new MaterialDialog(BaseActivity.topActivity());
                jsDialog.setMessage(message)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                result.confirm();              //模态对话框，必须执行该回调，否则页面无法继续操作
                                jsDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        result.cancel();
                        jsDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                jsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        result.cancel();
                        jsDialog.dismiss();
                    }
                });
                jsDialog.show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // setShareWechatHelp may install a share menu for the current URL, using this
                // title.
                mCurURLTitle = title;
                if(WebUtil.checkTitle(title)) {
                    setTitleText(title);
                }
                setShareWechatHelp(mCurURL,title);
                super.onReceivedTitle(view, title);


            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the bar is reset to 0. Below that the progress value is updated.
                if (newProgress == 100) { // 当加载进度为100时
                    prgs.setProgress(0);
                } else {
                    if (prgs.getVisibility() == View.INVISIBLE) {
                        prgs.setVisibility(View.VISIBLE);
                    }
                    prgs.setProgress(newProgress); // 设置当前进度
                    prgs.setVisibility(View.GONE);
                }

                super.onProgressChanged(view, newProgress);
            }

        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning false for no WebView, no hit result, unknown targets or text fields
                // lets default handling, such as text editing, proceed. Every other long press is
                // consumed.
                if (mWebView == null)
                    return false;

                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();

                if (hitTestResult == null)
                    return false;

                int type = hitTestResult.getType();

                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                    return false;
                }
                NLog.e(TAG, "type:" + type + "," + hitTestResult.getExtra());
                // 如果是长按在了图片上
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // For images, the long-pressed image's URL is kept in imgurl.
                    imgurl = hitTestResult.getExtra();
                }
                return true;
            }

        });

        // 设置DefaultHandler
        mWebView.setDefaultHandler(new JSHandler());
        // The start URL is loaded only after the clients, the JS interface and the default handler
        // are in place. loadUrl returns before the page runs, so the callFromTDWeb handler
        // registered next is in place before the page can call it.
        JSHookAop.loadUrl(mWebView, mUrl);
        mWebView.loadUrl(mUrl);

        mWebView.registerHandler("callFromTDWeb", new JSHandler());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so that shares started with ShareAction
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void goBack() {
        // Used by the back key, the toolbar and message 29. WebView history is consumed first.
        // With no history left, the album registration page logs the user out instead of only
        // closing; any other page finishes.
        closeIMM();
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if ((CommonUtils.isAlbumRegPage(mCurURL))) {
                quitAccount();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        NLog.e(TAG, "onResume");
        // The toolbar is set from the current URL. Pages that are neither inner nor inner-third
        // get a back arrow that finishes; the album home page gets the camera menu and no back
        // arrow; other inner pages show back.
        if (!CommonUtils.isInnerURL(mCurURL) && !CommonUtils.isInnerThirdURL(mCurURL)) {
            enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (CommonUtils.isAlbumHomePage(mCurURL)) {//相册首页
            enableMenu(R.drawable.camera, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    ShareActivity.intentMe(NativeWebviewActivity.this, intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            enableBack(false);
        } else {
            enableBack(true);
        }
        hideProgressDialog();

        if (mWebView != null) {
            // Resumes the WebView, then sends codes 5 and 7 to functionInJs on every resume. The
            // replies are only logged.
            mWebView.onResume();
            NLog.e(TAG,"onResume:" + PrefsUtils.loadPrefString(DragonApplication.getInstance(),"js_theme_data"));
            JSObject<String> jsObject = new JSObject<>(5, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
            JSObject<String> jsObject1 = new JSObject<>(7, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject1), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });

            // On the album home page, album ids left by other screens are forwarded once:
            // PREF_NOSEE_ALBUM as code 1, and PREF_NOATTENTION_ALBUM, written by
            // mDelAlbumSubscriber, as code 2. Both preferences are cleared afterwards, whether or
            // not they held a value.
            if (CommonUtils.isAlbumHomePage(mCurURL)) {
                String noSeeAlbum = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM");
                if (!TextUtils.isEmpty(noSeeAlbum)) {
                    JSObject<String> jSondata = new JSObject<>(1, noSeeAlbum);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jSondata), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM", "");//置空

                String noAttentionAlbum = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM");
                if (!TextUtils.isEmpty(noAttentionAlbum)) {
                    JSObject<String> jSondata = new JSObject<>(2, noAttentionAlbum);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jSondata), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", "");//置空
            }
            // reload_web is consumed once: the page reloads and the flag is reset to false.
            if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "reload_web", false)) {
                mWebView.reload();
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "reload_web", false);
            }

            // js_fetch_data is set by mSetTopAlbumSubscriber before it finishes its screen. The
            // next instance to resume sends code 3 and clears the flag.
            if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false)) {
                JSObject<String> jsObject2 = new JSObject<>(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject2), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);//置空
            }
        }

        // super.onResume runs after the page has been notified, and the trace hooks wrap the whole
        // method.
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);

    }

    private boolean getActivityHref() {
        // Returns the boolean href extra, or false when there are no extras or no such key.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("href")) {
            return bundle.getBoolean("href");
        }
        return false;
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        // The WebView is paused before super.onPause. Code 25 tells the page that it is being
        // left.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();

        //发送页面切换消息给h5
        JSObject<String> jsObject = new JSObject<>(25, "");
        if (mWebView != null)
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onDestroy() {
        // The download receiver exists only if checkVersion ran. unAllSubScriber also removes the
        // registrations added on demand by registerPayCB, startGetData and the attention dialog
        // buttons.
        if (mAppDownloadManager != null)
            mAppDownloadManager.unregisterDownloadReceiver();
        unAllSubScriber();
        // The WebView is detached from its parent before destroy and then set to null, so later
        // subscriber or handler callbacks find no WebView.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView =null;
        }
        // Releases the picker's result callback, which holds resultCallback and through it this
        // activity.
        PictureConfig.releaseResultCallback();
        super.onDestroy();
    }


    /* 弹出设置相册的关注*/
    public void showAttentionDlg() {
        // A new bottom sheet is inflated on every call. The top button reads cancel-top or set-top
        // depending on isAlubmSetTop. Albums reached from fans hide the top, delete and alias
        // actions, which leaves only privilege settings and cancel.
        attentionDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.attention_dlg_layout, null);
        delAttention = (TextView) inflate.findViewById(R.id.del_attention);
        set_privil = (TextView) inflate.findViewById(R.id.set_privil);
        attentionDlgCancel = (TextView) inflate.findViewById(R.id.cancel);
        setTop = (TextView) inflate.findViewById(R.id.set_top);
        set_alias = (TextView) inflate.findViewById(R.id.set_alias);
        if (isAlubmSetTop) {
            setTop.setText(R.string.cancel_top);
        } else setTop.setText(R.string.set_top);
        if (isAlubmFromFans) {
            setTop.setVisibility(View.GONE);
            delAttention.setVisibility(View.GONE);
            set_alias.setVisibility(View.GONE);
        } else {
            setTop.setVisibility(View.VISIBLE);
            delAttention.setVisibility(View.VISIBLE);
            set_alias.setVisibility(View.VISIBLE);
        }
        setTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result subscriber is registered before the request, so the returned
                // ServiceStatus reaches mSetTopAlbumSubscriber. With an empty album id, only the
                // dialog closes.
                NotificationCenter.defaultCenter().subscriber("NOTIF_SET_ALBUM_TOP", mSetTopAlbumSubscriber);
                attentionDialog.dismiss();
                if (TextUtils.isEmpty(mAlbumID)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Sends the album id and its current top state to the server; the outcome is
                // handled by mSetTopAlbumSubscriber.
                SetTopAlbumProvider setTopAlbumProvider = new SetTopAlbumProvider(mAlbumID, isAlubmSetTop);
                JsonLoader jsonLoader = new JsonLoader(setTopAlbumProvider);
                jsonLoader.load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        set_privil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionDialog.dismiss();
                // Opens the album's setting route in a new web activity. The URL carries the
                // current millis as t, for example static/index.html?t=123#/setting/42, and
                // AddParamForURL inserts the client parameters before the #.
                String url = AddParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/setting/" + mAlbumID);
                Utils.openURLByNewWebview(NativeWebviewActivity.this, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        set_alias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionDialog.dismiss();
                // Same pattern as privilege settings, but for the note_name route of this album.
                String url = AddParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/note_name/" + mAlbumID);
                Utils.openURLByNewWebview(NativeWebviewActivity.this, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        delAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors set-top: mDelAlbumSubscriber is subscribed first, and an empty album id
                // skips the delete request.
                NotificationCenter.defaultCenter().subscriber("delAlbum", mDelAlbumSubscriber);
                attentionDialog.dismiss();
                if (TextUtils.isEmpty(mAlbumID)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                DelAlbumProvider delAlbumProvider = new DelAlbumProvider(mAlbumID);
                JsonLoader jsonLoader = new JsonLoader(delAlbumProvider);
                jsonLoader.load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        attentionDlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        attentionDialog.setContentView(inflate);
        // The share row is hidden in this sheet. The window sits at the bottom and is stretched to
        // the full display width.
        inflate.findViewById(R.id.share_tv).setVisibility(View.GONE);
        Window dialogWindow = attentionDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        attentionDialog.show();
    }

    /**
     * Clears history, form data and the cache, including files on disk because clearCache is
     * passed true. Reached through clearCacheSubscriber when quitAccount publishes clearWebCache.
     */
    public void clearWebviewCache() {
        if (mWebView != null) {
            NLog.e(TAG, "clear webview cache");
            //清理webview的缓存
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
        }
    }


    /**
     * Serialized with Gson into mShareData. Its field names match the title, cover, link and desc
     * keys that shareBoardlistener reads back.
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
     * Passed to every ShareAction in this class. Its callbacks are empty, so share outcomes are
     * not reported to the page.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Runs when a platform is tapped on the share board. It picks one of three share forms
            // from the platform and the optional keys in mShareData.
            if (mShareData == null) {
                return;
            }
            try {
                // title, cover and link are required: a missing one throws JSONException, which is
                // logged, and nothing is shared. desc, miniappName, path and miniCode default to
                // empty.
                JSONObject jsonObject = JsonUtils.getJSONObject(mShareData);
                String title = jsonObject.getString("title");
                String cover = jsonObject.getString("cover");
                String link = jsonObject.getString("link");
                String desc = jsonObject.has("desc") ? jsonObject.getString("desc") : "";
                String username = jsonObject.has("miniappName") ? jsonObject.getString("miniappName") : "";
                String path = jsonObject.has("path") ? jsonObject.getString("path") : "";
                String miniCode = jsonObject.has("miniCode") ? jsonObject.getString("miniCode") : "";
                NLog.e(TAG, "cover-------" + cover);

                if (!TextUtils.isEmpty(miniCode) && share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {//如果是分享到朋友圈，并且有miniCode字段，则分享小程序二维码
                    // Only the miniCode image is shared. The title, miniappTitle or else title,
                    // goes to the clipboard with a toast, and a clipboard failure is only logged.
                    String miniTitle = jsonObject.has("miniappTitle") ? jsonObject.getString("miniappTitle") : title;
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", miniTitle);
                    // 将ClipData内容放到系统剪贴板里。
                    try {
                        cm.setPrimaryClip(mClipData);
                    } catch (Exception e) {
                        NLog.e("setPrimaryClip","Exception setPrimaryClip:"+e.getMessage());
                    }
                    Toast.makeText(getApplicationContext(), R.string.copy_text_hint, Toast.LENGTH_SHORT).show();
                    UMImage image = new UMImage(getApplicationContext(), miniCode);
                    new ShareAction(NativeWebviewActivity.this).setPlatform(share_media)
                            .withMedia(image)
                            .setCallback(umShareListener)
                            .share();
                }  else if (!TextUtils.isEmpty(username) && share_media.equals(SHARE_MEDIA.WEIXIN)) {//如果是分享到微信好友，并且有username字段，则分享小程序
                    // miniappTitle and miniimage override title and cover when present. link is
                    // passed to the UMMin constructor, and username is set from miniappName.
                    String miniTitle = jsonObject.has("miniappTitle") ? jsonObject.getString("miniappTitle") : title;
                    String miniCover = jsonObject.has("miniimage") ? jsonObject.getString("miniimage") : cover;
                    UMImage image = new UMImage(getApplicationContext(), miniCover);
                    UMMin umMin = new UMMin(link);
                    // 小程序消息封面图片
                    umMin.setThumb(image);
                    // 小程序消息title
                    umMin.setTitle(miniTitle);
                    // 小程序消息描述
                    umMin.setDescription(desc);
                    //小程序页面路径
                    umMin.setPath(path);
                    umMin.setUserName(username);
                    new ShareAction(NativeWebviewActivity.this)
                            .withMedia(umMin)
                            .setPlatform(share_media)
                            .setCallback(umShareListener)
                            .share();

                } else {//正常分享的，如果链接为空则分享封面图，否则分享网页链接
                    UMImage image = new UMImage(getApplicationContext(), cover);
                    if (!TextUtils.isEmpty(link)) {
                        UMWeb umWeb = new UMWeb(link);
                        umWeb.setTitle(title);
                        umWeb.setThumb(image);
                        umWeb.setDescription(desc);

                        new ShareAction(NativeWebviewActivity.this).setPlatform(share_media)
                                .withMedia(umWeb)
                                .setCallback(umShareListener)
                                .share();
                    } else {
                        new ShareAction(NativeWebviewActivity.this).setPlatform(share_media)
                                .withMedia(image)
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private void showFavDlg() {
        // A new FavoriteInfo is created on every call, and any dialog still showing is dismissed
        // before a new one is built.
        mFavoriteInfo = new FavoriteInfo();
        View v = getLayoutInflater().inflate(R.layout.fav_dlg, null);
        EditText title_edit = (EditText) v.findViewById(R.id.fav_title);
        title_edit.setText("");
        EditText url_edit = (EditText) v.findViewById(R.id.fav_url);
        url_edit.setText("");
        if(favDialog != null){
            favDialog.dismiss();
        }
        favDialog = new MaterialDialog(BaseActivity.topActivity());
        favDialog.setContentView(v)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is checked before the URL. An empty field shows a toast and
                        // leaves the dialog open.
                        if (TextUtils.isEmpty(title_edit.getText().toString())) {
                            ToastUtils.showShort("请输入标题");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        } else if (TextUtils.isEmpty(url_edit.getText().toString())) {
                            ToastUtils.showShort("请输入链接");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // The button stays disabled, showing 收藏中..., until
                        // mAddToFavoriteSubscriber restores it.
                        favDialog.getPositiveButton().setText("收藏中...");
                        favDialog.getPositiveButton().setEnabled(false);

                        mFavoriteInfo.mFavTitle = title_edit.getText().toString();
                        mFavoriteInfo.mFavURL = url_edit.getText().toString();
                        AddToFavoriteProvider addToFavoriteProvider = new AddToFavoriteProvider(mFavoriteInfo);
                        mSaveFavoriteJsonLoader = new JsonLoader(addToFavoriteProvider);
                        mSaveFavoriteJsonLoader.load();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels a pending save before closing, so no result arrives for a dialog
                        // that has gone.
                        if(mSaveFavoriteJsonLoader != null) {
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

    private void initSubscriber() {
        // Registrations that last for the whole life of the activity; the others are added only on
        // demand. Each is paired with an unsubscribe in unAllSubScriber.
        NotificationCenter.defaultCenter().subscriber("NOTIF_UPDATE_ALBUM_THEME", mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().subscriber(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().subscriber("clearWebCache", clearCacheSubscriber);
    }

    private void unAllSubScriber() {
        // Removes all seven registrations, including ones that may never have been added because
        // the page or the dialog did not request them.
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_UPDATE_ALBUM_THEME", mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("clearWebCache", clearCacheSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("pay", paySubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getDataForCB", getDataSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("delAlbum", mDelAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_SET_ALBUM_TOP", mSetTopAlbumSubscriber);
    }

    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topicName, Object event) {
            // Status 1 means success: the button is restored, the dialog closed, the server id
            // copied into mFavoriteInfo and code 3 sent to the page. Any other status restores the
            // button, keeps the dialog open for another try and shows mErrMsg.
            final AddToFavoriteStatus status = (AddToFavoriteStatus) event;
            if (status.mSubscriberStatus == 1) {
                //恢复按钮状态并关闭对话框
                if(favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }
                mFavoriteInfo.mID = status.mFavoriteInfo.mID;
                JSObject<String> jSondata = new JSObject<>(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jSondata), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
                ToastUtils.showShort("收藏成功");

            }else {
                //恢复按钮状态
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                }
                ToastUtils.showShort(status.mErrMsg);
            }

        }

    };

    private TopicSubscriber clearCacheSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topicName, Object event) {
            // Wipes this instance's WebView data whenever clearWebCache is published, for example
            // during logout.
            clearWebviewCache();
        }
    };

    private TopicSubscriber paySubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {
            // o.toString() is placed between single quotes as the argument of appJavaPayResultCB.
            String url = "javascript:appJavaPayResultCB('" + o.toString()
                    + "')";
            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);
        }
    };

    private TopicSubscriber getDataSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {
            NLog.e(TAG, "callback11:" + o);
            // o is inserted without quotes, so it becomes a script literal; for o equal to
            // {"a":1}, the call is JavaCallBack('9',{"a":1}). Fifty milliseconds later, whichever
            // activity is then on top is finished.
            String url = "javascript:JavaCallBack('9',"
                    + o + ")";
            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);
            //延时关闭顶部页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BaseActivity.topActivity() != null) {
                        BaseActivity.topActivity().finish();
                    }
                }
            }, 50);
        }
    };

    private Subscriber mUpdateSubscriber = new Subscriber<UpdateState>() {
        @Override
        public void onEvent(final UpdateState updateSate) {

            // Only status 1 with has_new_version not equal to 0 shows a dialog. An update whose
            // download_url already appears in the manager's download status is skipped.
            if (updateSate.status == 1) {
                if (updateSate.has_new_version == 0)
                    return;
                HashMap<String, DownloadInfo> mHasDownloadApp = mAppDownloadManager.queryDownloadStatus();
                if (mHasDownloadApp != null && mHasDownloadApp.containsKey(updateSate.download_url))
                    return;
                if (updateSate.todo) {
                    mUpdateDialog = new MaterialDialog(BaseActivity.topActivity())
                            .setTitle("版本升级")
                            .setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A null from isDownloading means no download of this URL is
                                    // running, so repeated taps do not start a duplicate.
                                    // NodeConfig.crashUpdateDialogVersion1 selects the path that
                                    // checks storage permission first.
                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()){
                                            dealUpdateDialog(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                                        }


                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                            .setNegativeButton(R.string.update_net, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(updateSate.download_url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    mUpdateDialog = new MaterialDialog(BaseActivity.topActivity())
                            .setTitle("版本升级")
                            .setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mUpdateDialog.dismiss();
                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()){
                                            dealUpdateDialog(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            })
                            .setNegativeButton(R.string.update_cancel, new View.OnClickListener() {
                                @Override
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

    // 删除相册
    private TopicSubscriber mDelAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {

            // On success, the album id is saved in PREF_NOATTENTION_ALBUM for the album home
            // page's next onResume, and this screen finishes. On failure, only the message is
            // shown.
            ServiceStatus serviceStatus = (ServiceStatus) o;
            if (serviceStatus.mSubscriberStatus == 1) {
                ToastUtils.showShort(serviceStatus.mErrMsg);
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", serviceStatus.id);
                finish();
            } else ToastUtils.showShort(serviceStatus.mErrMsg);
        }
    };

    private TopicSubscriber mUpdateAlbumThemeSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topicName, Object event) {
            // Any album theme update makes the page receive code 3, the same code sent after the
            // favorites and top changes.
            if(mWebView != null) {
                JSObject<String> jsObject = new JSObject<>(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }
        }
    };

    // 相册置顶
    private TopicSubscriber mSetTopAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {
            // On success, the shared top flag flips and js_fetch_data is set so that the instance
            // resumed next refreshes with code 3, and then this screen finishes.
            ServiceStatus serviceStatus = (ServiceStatus) o;
            if (serviceStatus.mSubscriberStatus == 1) {
                isAlubmSetTop = !isAlubmSetTop;
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                ToastUtils.showShort(serviceStatus.mErrMsg);
                finish();
            } else ToastUtils.showShort(serviceStatus.mErrMsg);
        }
    };

    public static String AddParamForURL(String url) {
        // Only inner URLs without a token= are changed; every other URL is returned as given.
        if (!CommonUtils.isInnerURL(url))
            return url;
        if(url.contains("token=")){
            return url;
        }
        // Parameters go before the first #, so fragment routes stay intact. For
        // h/static/index.html?t=1#/setting/5, the part before # already has ?, so
        // &client_type=android&version=V&token=T plus UrlConfig.getParams() is appended to it, and
        // the pieces are rejoined with #.
        String[] resStr = url.split("#");

        resStr[0] = resStr[0]
                + ((resStr[0].indexOf("?") > 0) ? "&" : "?")
                + "client_type=android" // android
                + "&version=" + ContextUtils.getVersionCode(DragonApplication.getInstance()) // 客户端版本号
                + "&token=" + WgUser.getUser().getToken()
                + UrlConfig.getParams();
        String finalURL = "";
        for (int i = 0; i < resStr.length; i++) {
            finalURL += resStr[i]
                    + ((i == resStr.length - 1) ? "" : "#");
        }
        return finalURL;
    }

    private void dealUpdateDialog(UpdateState updateSate) {

        // Returns without doing anything when there is no update state or checkVersion has not
        // created the download manager. Any exception is logged and ignored.
        if (updateSate == null || mAppDownloadManager == null){
            return;
        }
        try {
            // Without storage permission, a dialog offers to request it. Once every permission is
            // granted, the flag check runs again; on the permission path, dealUpdateDialog is
            // entered again and this time starts the download.
            if (!PermissionHelper.hasStoragePermission(this)) {
                PermissionHelper.showPermissionDialog(this, "更新失败", "更新APP需要存储权限，请前往系统设置中开启",
                        "取消", "去开启", view -> {
                            WgPermission permission = WgPermission.call(this);
                            String[] permissions = PermissionHelper.getStoragePermission();
                            for(int i = 0;i < permissions.length;i++) {
                                permission.addPermission(permissions[i]);
                            }
                            permission.request((isAllowed, deniedList) -> {
                                if (!isAllowed) return;
                                // 用户授权之后，触发下载行为
                                if (mAppDownloadManager != null && updateSate != null){
                                    if (NodeConfig.crashUpdateDialogVersion1()){
                                        dealUpdateDialog(updateSate);
                                    } else {
                                        mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                                    }
                                }
                            });

                        });
            } else {
                // With storage permission held, the download starts at once, with the app name,
                // package name and display version.
                mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setShareWechatHelp(String url,String title) {
        // For URLs containing a fixed host string, builds a ShareLink with a fixed cover and
        // description and posts message 3 to install the share menu.
        if(url.contains("mp.weixin.qq.com")){
            String cover = "https://cdn.example/album_home_1.png";
            String desc = "一看就懂，一学就会~";
            ShareLink shareUrl = new ShareLink(title,cover,url,desc);
            mShareData = GsonFactory.getSingletonGson().toJson(shareUrl);
            mHandler.sendEmptyMessage(3);
        }
    }

    public void showGotoWx() {
        // Returns when no activity is on top. The positive button launches a fixed package's
        // launcher activity in a new task.
        if(BaseActivity.topActivity() == null){
            return;
        }
        mGotoWxDlg = new MaterialDialog(BaseActivity.topActivity())
                .setTitle(R.string.wx_share_title)
                .setMessage(R.string.wx_share_content)
                .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGotoWxDlg.dismiss();
                        Intent intent = new Intent();
                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(comp);
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGotoWxDlg.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mGotoWxDlg.show();
    }

    public void checkVersion() {
        // Creates the download manager that mUpdateSubscriber and dealUpdateDialog need, requests
        // update info through UpdateProvider, and registers the download receiver that onDestroy
        // unregisters.
        mAppDownloadManager = new AppDownloadManager(getApplicationContext());
        UpdateProvider updateProvider = new UpdateProvider();
        JsonLoader mUpdateLoad = new JsonLoader(updateProvider);
        mUpdateLoad.load();
        mAppDownloadManager.registerDownloadReceiver();
    }


    public static boolean isInstallDraterex(Context context) {
        // getPackageInfo throws when the package is not installed, so any exception means false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.draterex.monkey", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return packageInfo != null;
    }

    public String  getLogFilePath(){
        // Returns null when the log directory is unavailable; otherwise returns the directory
        // joined with the fixed log file name.
        if(FileUtil.getAppDir(DirType.log) == null){
            return null;
        }
        return new StringBuffer(FileUtil.getAppDir(DirType.log)).append(File.separator).append("wsxc_logcat.log").toString();
    }
    private void logCtrl(){
        // logUploadStatus acts as a small state machine shared across instances. A status of 1
        // with a non-empty log moves to 2 and queues the upload. Any status other than 2 with a
        // log above 1 MiB (1048576 bytes) deletes the log. While the status is 2, an upload is in
        // progress and the file is never deleted here.
        final String logPath = getLogFilePath();
        if(logPath == null){
            return;
        }
        long fileSize = FileUtil.getFileSizeByPath(logPath);
        if(AppConfig.logUploadStatus == 1 && fileSize > 0){
            AppConfig.logUploadStatus = 2;
            mHandler.sendEmptyMessage(39);
        }else if(AppConfig.logUploadStatus != 2 && fileSize > 1024 * 1024){
            new File(logPath).delete();
        }
        // Debug output is turned on, and file tracing into the log directory uses level 2 in
        // release builds and 3 otherwise.
        NLog.setDebug(true,2);
        if(AppConfig.RELEASE){
            NLog.trace(2,FileUtil.getAppDir(DirType.log));
        } else {
            NLog.trace(3,FileUtil.getAppDir(DirType.log));
        }
    }

    @Override
    public void closeIMM() {//隐藏虚拟键盘
        // With nothing focused, getCurrentFocus returns null, and the resulting exception is
        // caught and ignored, so closing the keyboard never fails.
        try {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(NativeWebviewActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls wrap super.onCreate, so the measured time includes the base class work,
        // including onContentCreate.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onRestart() {
        // Records the restart before the base class handles it.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        // The page trace wraps super.onStart, as onCreate does.
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        // Records the stop before the base class handles it.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
