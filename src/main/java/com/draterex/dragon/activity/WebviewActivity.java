/*
 * Hosts the app's hybrid web pages and links them to native features. It picks a start URL from an
 * intent extra, a custom scheme link or the user's saved entry page, gets a pre-rendered or fresh
 * WebViewCommon, and takes page requests through a JavascriptHandler.CallBack. Most requests
 * become what-codes on mHandler, whose switch drives title-bar menus, share panels, upload results
 * and a download-then-jigsaw share chain; results go back to the page as JSObject payloads through
 * callHandler("functionInJs") or javascript: URLs. Other screens reach this one through
 * SharedPreferences flags that onResume reads once and clears, through NotificationCenter topics
 * and through WgBus events. In init, mHandler and the views must exist before the web view is set
 * up, because later steps post messages and bind to views; onDestroy removes the subscriptions and
 * destroys the web view.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.zenberix.lb.lbpermission.WgPermission;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.LogUploadTool;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.FilesUtils;
import com.draterex.base.utils.ImageFactory;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.base.utils.WebUtil;
import com.draterex.btprinter.BlueToothDelegate;
import com.draterex.btprinter.BtJSobject.CONNECT_STATE;
import com.draterex.btprinter.BtJSobject.ConnectStateJSobject;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.MessageObservale.base.WrapperMessage;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.BtInfo;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.QRCodeBean;
import com.draterex.dragon.bean.QuickPublishLiveInfo;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.bean.UnfoldAlbumInfo;
import com.draterex.dragon.bean.UploadTokenBean;
import com.draterex.dragon.bean.VideoBean;
import com.draterex.dragon.common.CartEnterControllCallback;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.download.db.TransferFileModel;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.share.ShareData;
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
import com.draterex.dragon.utils.CompressVideoUtils;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ImageUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.SchemeUtil;
import com.draterex.dragon.utils.SoftKeyBoardListener;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VersionCheckUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.viewmodel.AlbumViewModel;
import com.draterex.dragon.viewmodel.WXLinkShareViewModel;
import com.draterex.dragon.viewmodel.WXShareViewModel;
import com.draterex.dragon.viewmodel.share.WXShareUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.ConfirmDialog;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.draterex.qrscan.ScanRetBean;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.ISelectResultCallback;
import com.elronor.shadow.callback.IUploadListener;
import com.elronor.shadow.service.ISearchService;
import com.elronor.wgbridge.bean.ButtonEventBean;
import com.elronor.wgbridge.bean.ButtonWidget;
import com.elronor.wgbridge.view.WebViewBottomWidget;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgdialog.dialog.StorePermissionDialog;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.elronor.wgfile.upload.task.FileUploader;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wglog.WgEventLog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgBottomDialog;
import com.wg.live.view.utils.ClickSimulator;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import jni.WaterMakeHandler;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class WebviewActivity extends BaseTitleActivity implements CartEnterControllCallback, BlueToothDelegate.OnCallJsHandlerListener {

    /**
     * Topic name on NotificationCenter. Instances showing a shop_detail or fans_info page
     * subscribe to it with mQuitSubscriber and finish when a published ServiceStatus url matches;
     * for example, delFans publishes "/fans" just before it finishes.
     */
    public static final String FINISH_WEBVIEW_FOR_URL = "finish_webview_for_url";

    private final static String TAG = WebviewActivity.class.getSimpleName();
    /**
     * Request code for the scan screen; onActivityResult reads its flag_scan_result and scan_event
     * extras into a ScanRetBean and forwards it to the page as a type 13 JSObject.
     */
    public static final int FLAG_RETURN_SCAN_RESULT = 733;
    private static final int REQUEST_CODE = 732;
    /**
     * 20971520 bytes is 20 × 1024 × 1024, the same 20 MB bound that compressVideo writes out
     * inline.
     */
    private static final int MAX_VIDEO_SIZE = 20971520;

    /**
     * Request code for the system content picker started by openFileChooser; on RESULT_OK with a
     * non-null data URI, onActivityResult hands the intent to uploadFile.
     */
    public static final int OPEN_FILE_CHOOSER_RESULT = 1000;

    /**
     * Main-thread handler created in initHandler. It stays null when only the pre-agreement set-up
     * ran, so callers that post to it (setShareWechatHelp, callJsHandler, most JavascriptHandler
     * callbacks) rely on init having run.
     */
    Handler mHandler = null;
    private final static int MSG_WHAT_DOWNLOAD = 0;
    /**
     * Raw JSON the page supplied for the current share action. setShareData, shareMessage,
     * batchShare, categoryShare and setShareWechatHelp overwrite it; the share button,
     * shareBoardlistener and message 42 read it later, so the latest writer wins.
     */
    private String mShareData;
    /**
     * The "link" extra from the launching intent. When present, the message 3 share button shares
     * this link and takes an album id from the last path segment of mCurURL.
     */
    private String mShareLink;
    /**
     * URL of the page on screen: set once in initWebview and kept current by
     * doUpdateVisitedHistory. onResume menus, refreshUserData, goBack and mQuitSubscriber all test
     * substrings of it.
     */
    public String mCurURL = null;
    String mCurURLTitle;
    /**
     * The three values of mEnterSelectFlag, naming the flow a media pick belongs to: SEARCH
     * uploads through TxCloudUploader.searchImage, SHARE opens ShareActivity with the picked
     * media, and OTHER uploads through the token-based FileUploader.
     */
    private final static int SELECT_FOR_SEARCH = 101;
    private final static int SELECT_FOR_SHARE = 102;
    private final static int SELECT_FOR_OTHER = 103;
    /**
     * Static, so the star state and fans origin of the album last shown in a menu are shared by
     * every instance; showAttentionDlg reads them to label items and choose which ones apply, and
     * mSetTopAlbumSubscriber flips the star flag.
     */
    public static boolean isAlubmSetTop = false;
    public static boolean isAlubmFromFans = false;
    private String mAlbumID;

    MaterialDialog mQuitDialog;
    private TextView delAttention;
    private TextView setTop;
    private TextView set_alias;
    private TextView delFans;
    RelativeLayout main_layout;
    private TextView attentionDlgCancel;
    /**
     * Created only by checkVersion. mUpdateSubscriber dereferences it and dealUpdateDialog returns
     * early when it is null, so update dialogs depend on checkVersion having run first.
     */
    AppDownloadManager mAppDownloadManager = null;
    private Uploader mUploader;

    private View inflate;

    private ArrayList<String> mResults = new ArrayList<String>();
    MaterialDialog favDialog;
    MaterialDialog mUpdateDialog;
    private TextView set_privil;
    private WebViewCommon mWebView;
    private boolean mIsShield = false;
    private WebviewActivity webActivity;
    /**
     * Starts as SELECT_FOR_SEARCH; the JS upload callback and the album spinner set it just before
     * enterSelectMedia, which copies it into the result callback.
     */
    private int mEnterSelectFlag = SELECT_FOR_SEARCH;
    private Dialog mHalfDialog;
    private WebViewBottomWidget bottomWidget;
    /**
     * Written by both bottom-button callbacks; the delayed hide in hideBottomButtons rechecks it,
     * so a showBottomButtons call arriving inside the 200 ms delay keeps the bar visible.
     */
    public boolean hideBottomButtons;
    /**
     * Size limit in megabytes for the file-chooser upload. openFileChooser stores it, with 0
     * mapped to 50, and uploadFile rejects any larger file.
     */
    private int targetSize;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview;
    }

    /**
     * Clears the theme data pref and sets the quit flag pref to "0", the value goBack reads as
     * "back handled natively". Before the privacy agreement only the views and web view are built;
     * after it, init also creates the handler, subscribers, uploader and dialogs.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View view) {
        WgBus.registerObserver(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mContent = view;
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_quit_ok", "0");
        isArgee = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false);
        // Without agreement mHandler is never created; setShareWechatHelp returns before it posts,
        // so initWebview is safe to run on this path.
        if (!isArgee) {
            initView(mContent);
            initWebview();
        } else {
            init(mContent);
        }
    }

    @Override
    protected void onRequestPermission() {

    }

    /**
     * Finds the newest file in the crash directory, copies it to the same path with "1" appended
     * (for example x.log to x.log1), and uploads the copy under destFileName. It returns without
     * uploading when no crash file exists; only success is announced with a toast.
     */
    public static void uploadCrash(Uploader uploader, String destFileName) {
        File crashFile = FileTool.getLastestFile(new File(FileUtil.getAppDir(DirType.crash)));
        if (crashFile == null || !crashFile.exists()) {
            return;
        }
        String temp = crashFile.getAbsolutePath() + "1";
        FileUtil.copyFile(crashFile.getAbsolutePath(), temp);
        uploader.upload(UploadTask.create(temp).setKey(destFileName).setListener(new UploadListener<String>() {
            @Override
            public void onUploadSuc(String file, String key, String url, String domain) {
                Log.e(TAG, "onUploadSuc: " + url);
                ToastUtils.showShort("上传崩溃日志完成");
            }

            @Override
            public void onUploadFailed(String file, String key, String reason) {
                Log.e(TAG, "onUploadFailed: " + key);
            }

            @Override
            public void onStopUpload(String file, String key) {

            }

            @Override
            public String doBeforeUpload(String file) {
                return file;
            }
        }).build(), true);
    }

    @Override
    protected void onRequestPermissionFailed() {
    }

    /**
     * Runs its own work before super.onResume. It rebinds the Bluetooth delegate, sets the
     * title-bar buttons for the current URL, resumes the web view, then drains the cross-screen
     * pref flags. Each flag is sent to the page once and then reset.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        NLog.e(TAG, "onResume");
        /**初始化蓝牙*/
        initBlue();
        if (null != mBlue) {
            mBlue.doOnActivityResume();
        }
        // Inner pages keep the native back button, except the album home page, which swaps it for
        // a camera menu: a tap opens the album spinner and a long press opens ShareActivity with
        // flag new_add. Other pages get a back button that simply finishes.
        if (CommonUtils.isInnerURL(mCurURL) || CommonUtils.isInnerThirdURL(mCurURL)) {
            if (CommonUtils.isAlbumHomePage(mCurURL)) {
                enableMenu(R.drawable.camera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initSpinnerDlg();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                enableMenu(R.drawable.camera, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("flag", "new_add");
                        ShareActivity.intentMe(WebviewActivity.this, intent);
                        return true;
                    }
                });
                enableBack(false);
            } else {
                enableBack(true);
            }

        } else {
            enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (null != prgsLoading)
            prgsLoading.setVisibility(View.GONE);
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (mWebView != null) {
            // js_theme_data is blanked in onContentCreate and may have been refilled by another
            // screen since. It is forwarded each resume through updateWebviewData, even when
            // empty.
            String quitDate = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
            updateWebviewData(quitDate);
            if (CommonUtils.isAlbumHomePage(mCurURL)) {
                // PREF_NOSEE_ALBUM and PREF_NOATTENTION_ALBUM hold an album id written by other
                // screens (mDelAlbumSubscriber writes the second). A non-empty id goes to the page
                // as type 1 or type 2, and both prefs are blanked afterwards so each id fires only
                // once.
                String deleteAlbumByNoSeeId = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM");
                if (!TextUtils.isEmpty(deleteAlbumByNoSeeId)) {
                    JSObject quitJs = new JSObject(1, deleteAlbumByNoSeeId);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM", "");
                String deleteAlbumByNoAttentionId = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM");
                if (!TextUtils.isEmpty(deleteAlbumByNoAttentionId)) {
                    JSObject quitJs = new JSObject(2, deleteAlbumByNoAttentionId);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);

                        }
                    });
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", "");

            }
            // reload_web and js_fetch_data are one-shot flags that are read, acted on, then reset
            // to false. delFans and mSetTopAlbumSubscriber set js_fetch_data before finishing, so
            // the screen underneath sends a type 3 refresh to its page when it resumes.
            Boolean reloadWeb = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "reload_web", false);
            if (reloadWeb) {
                mWebView.reload();
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "reload_web", false);
            }
            Boolean refreshPage = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
            if (refreshPage) {
                JSObject quitJs = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
            }
        }
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }


    /**
     * Makes two page calls in fixed order: type 7 carrying data, then type 5 with an empty body.
     * onResume and the onUpdateGoodsData listener both use it, and it needs mWebView to be
     * non-null.
     */
    private void updateWebviewData(String data) {
        NLog.e(TAG, "========js======webactivity=========resume:" + data);
        JSObject quitJs = new JSObject(7, data);
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);

            }
        });
        JSObject jsObject = new JSObject(5, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);

            }
        });
    }

    /**
     * Returns the boolean "href" extra, or false when there are no extras or the key is absent;
     * initView skips AppConfig.isWsxcWorldApk when it is true.
     */
    private boolean getActivityHref() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("href")) {
            return bundle.getBoolean("href");
        }
        return false;
    }

    /**
     * Order matters here: initHandler comes before logCtrl (which may send message 39) and before
     * initWebview (whose setShareWechatHelp posts message 3). initView must run before initWebview
     * so the progress bar and the container exist when the web view is attached.
     */
    private void init(View view) {
        this.webActivity = this;
        initImmersionBar();

        initHandler();
        initSubscriber();
        initAppConfig();
        logCtrl();

        ServiceAppConfig.loadImageSelectMode();
        ServiceAppConfig.loadAutoSelectImage();
        initView(view);
        initWebview();
        initLogoutDlg();
        mImageFactory = new ImageFactory();

        initUploader();

        // Forwards three kinds of update event to the page: share-time sync as type 4 (skipped
        // when the JSON is empty), goods data through updateWebviewData, and deleted images as
        // type 22.
        registerUpdateMessage(new OnUpdateListenerImpl() {
            @Override
            public void onUpdateSyncShareTime(String json) {
                if (!TextUtils.isEmpty(json)) {
                    JSObject shareData = new JSObject(4, json);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(shareData), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);

                        }
                    });
                }
            }

            @Override
            public void onUpdateGoodsData(String json) {
                updateWebviewData(json);
            }

            @Override
            public void onDeleteImages(String json) {
                JSObject jsObject = new JSObject(22, json);
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }
        });
    }

    private ViewGroup mViewParent;
    /**
     * Read once from pref_permission_agree in onContentCreate; it chooses partial or full set-up
     * and decides whether initWebview may use the saved entry URL and the default page.
     */
    private boolean isArgee;
    private View mContent;
    private ImageFactory mImageFactory;
    private MaterialDialog mGotoWxDlg;
    ProgressBar prgs;
    ProgressBar prgsLoading;
    private String videoPath;
    /**
     * Upload tokens cached for one OTHER-flow batch by uploadSelectForOther and cleared by upload
     * when the batch counter reaches zero, so each new batch fetches a fresh pair.
     */
    private UploadTokenBean imageTokenBean;
    private UploadTokenBean videoTokenBean;
    private BlueToothDelegate mBlue;
    private BaseDialog<AlbumViewModel> mAlbumBaseDialog;
    private BaseDialog<WXShareViewModel> mShareBaseDialog;
    FavoriteInfo mFavoriteInfo;
    private TextView tvShield;
    private JavascriptHandler mJavascriptHandler;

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

    // Handles download progress messages: status 2 is a failed download, status 3 a finished one
    private Handler handler = new Handler() {
        // Only transfers with transferType 0 are handled. msg.obj must be a WrapperMessage holding
        // a TransferFileModel; a finished file is opened with FileUtil.openFile using the model's
        // type. Any other status does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_WHAT_DOWNLOAD) {
                TransferFileModel model = (TransferFileModel) ((WrapperMessage) msg.obj).getT();
                if (model.transferType == 0) {
                    if (model.status == 2) {
                        hideProgressDialog();
                        ToastUtils.showShort("下载失败请稍后再试");
                    } else if (model.status == 3) {
                        hideProgressDialog();
                        File file = new File(model.localPath);
                        FileUtil.openFile(WebviewActivity.this, file, model.type);
                        ToastUtils.showShort("下载成功");
                    }
                }
            }
        }
    };

    /**
     * Sets a white status bar with dark icons and resize keyboard mode. Each keyboard show or hide
     * calls requestLayout on the web view so the page follows the resized window; mWebView must
     * exist by then.
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .transparentNavigationBar()
                .flymeOSStatusBarFontColor(R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .setOnKeyboardListener((isPopup, keyboardHeight) -> {
                    mWebView.requestLayout();
                })
                .statusBarDarkFont(true, 0.3f)
                .init();
    }

    /**
     * Binds the delegate returned by BlueToothDelegate.getInstance() to this activity and
     * mOnCallJsHandlerListener. onResume calls this every time, and the JS Bluetooth callbacks
     * call it when mBlue is still null.
     */
    private void initBlue() {
        mBlue = BlueToothDelegate.getInstance();
        mBlue.setParsm(this, mOnCallJsHandlerListener);
    }

    /**
     * Sends Bluetooth delegate output to the page through callJsHandler, which waits for the web
     * view and posts the call onto mHandler.
     */
    BlueToothDelegate.OnCallJsHandlerListener mOnCallJsHandlerListener = new BlueToothDelegate.OnCallJsHandlerListener() {
        @Override
        public void callJsHandler(String data, CallBackFunction function) {
            NLog.e(TAG, "===========callJsHandler======");
            WebviewActivity.this.callJsHandler(data, function);
        }
    };

    private void initUploader() {
        mUploader = new Uploader(true);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    /**
     * Called once for each compressed file of a pick, with the batch counter, the file's index,
     * the batch size, the compressed path (destPath), the source path and the page's view key. If
     * a key is set but both paths are empty, the file counts as failed: the counter drops and the
     * page gets the key/index/total failure object. Non-search flows upload destPath, or the
     * source when compression produced no path.
     */
    private void uploadImgQiniu(AtomicInteger account, int index, int size, String destPath, String path, String uploadKey) {
        if (!TextUtils.isEmpty(uploadKey) && TextUtils.isEmpty(destPath) && TextUtils.isEmpty(path)) {
            account.getAndDecrement();
            if (account.get() <= 0) {
                hideProgressDialog();
            }
            uploadFail(index, size, uploadKey);
            return;
        }
        if (mEnterSelectFlag != SELECT_FOR_SEARCH) {
            uploadSelectForOther(account, index, size, TextUtils.isEmpty(destPath) ? path : destPath, uploadKey);
            return;
        }
        // From here on only the search flow runs; it uploads the compressed file under a
        // temp-delete key built from destPath.
        File file = new File(destPath);
        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
            txCloudUpload(file, UploadHelper.getTempDeleteUploadKey(destPath), account, index, size, uploadKey);
        } else {
            qiniuCloudUpload(account, index, size, path, uploadKey, file, UploadHelper.getUploadKeyByPath(destPath));
        }
    }

    /**
     * Uploads one file through mUploader with a loading indicator. Success, failure and stop each
     * decrement the shared counter, and the dialog hides when the counter reaches zero; only
     * success reports to the page, through message 2. In the search flow the source file is
     * scanned for a digital watermark first, and a non-zero mark is added as digital_watermark.
     */
    private void qiniuCloudUpload(AtomicInteger account, int index, int size, String srcPath, String uploadKey, File file, String destFileName) {
        mUploader.upload(UploadTask.create(file)
                .setKey(destFileName)
                .showloading(true)
                .setListener(new UploadListener<File>() {
                    @Override
                    public void onUploadSuc(File file, String response, String key, String domain) {
                        account.getAndDecrement();
                        if (account.get() <= 0) {
                            hideProgressDialog();
                        }
                        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                            String result = response;
                            WaterMakeHandler.deWm(srcPath, new WaterMakeHandler.OnGetWaterMakeListener() {
                                @Override
                                public void onGetWater(long mk) {
                                    String data = result;
                                    Message msg = Message.obtain();
                                    // With view "img1", index 2 and size 5, a response such as
                                    // {"key":"a"} also carries view "img1", index 2 and total 5,
                                    // so the page can tell which slot each result fills.
                                    if (!TextUtils.isEmpty(uploadKey)) {
                                        data = JsonUtils.put(result, "view", uploadKey);
                                        data = JsonUtils.put(data, "index", index);
                                        data = JsonUtils.put(data, "total", size);
                                    }
                                    if (mk != 0) {
                                        data = JsonUtils.put(data, "digital_watermark", mk);
                                    }
                                    msg.obj = data;
                                    NLog.e(TAG, data);
                                    msg.what = 2;
                                    mHandler.sendMessage(msg);
                                }
                            });
                        } else {
                            Message msg = Message.obtain();
                            if (!TextUtils.isEmpty(uploadKey)) {
                                response = JsonUtils.put(response, "view", uploadKey);
                                response = JsonUtils.put(response, "index", index);
                                response = JsonUtils.put(response, "total", size);
                            }

                            msg.obj = response;
                            NLog.e(TAG, response);
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onUploadFailed(File file, String key, String reason) {
                        account.getAndDecrement();
                        if (account.get() <= 0) {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onStopUpload(File file, String key) {
                        account.getAndDecrement();
                        if (account.get() <= 0) {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public File doBeforeUpload(File file) {
                        return file;
                    }
                })
                .build(), false);
    }

    /**
     * Sends the file to TxCloudUploader.searchImage. On success, view, index and total are added
     * to the returned key string even when uploadKey is empty, unlike the other paths, and message
     * 2 is sent before the counter drops. On failure it logs a picSearchError event and toasts,
     * and the page gets no message.
     */
    private void txCloudUpload(File file, String destFileName, AtomicInteger account, int index, int size, String uploadKey) {
        TxCloudUploader.searchImage(file.getAbsolutePath(), destFileName, new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String key, long watermark, String md5) {
                try {
                    Message msg = Message.obtain();
                    key = JsonUtils.put(key, "view", uploadKey);
                    key = JsonUtils.put(key, "index", index);
                    key = JsonUtils.put(key, "total", size);
                    msg.obj = key;
                    NLog.e(TAG, key);
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    account.getAndDecrement();
                    if (account.get() <= 0) {
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFail(String err) {
                WgEventLog.getInstance().picSearchError(file.getAbsolutePath(), destFileName);
                ToastUtils.showShort("图片上传失败，请切换网络重试");
                account.getAndDecrement();
                if (account.get() <= 0) {
                    hideProgressDialog();
                }
            }
        });
    }

    private String imgurl;

    /**
     * Names the object with a fresh ".jpg" upload key. It uses the cached token pair when both
     * tokens are present; otherwise it fetches a pair from UploadRepository, caches it for the
     * rest of the batch, and then uploads.
     */
    private void uploadSelectForOther(AtomicInteger account, int index, int size, String path, String uploadKey) {
        String fileName = UploadHelper.getUploadKey(".jpg");
        if (imageTokenBean != null && videoTokenBean != null) {
            upload(false, account, index, size, path, uploadKey, fileName, imageTokenBean, videoTokenBean);
        } else {
            UploadRepository.getUploadToken((imageBean, videoBean) -> {
                imageTokenBean = imageBean;
                videoTokenBean = videoBean;
                upload(false, account, index, size, path, uploadKey, fileName, imageBean, videoBean);
            });
        }
    }

    /**
     * Async upload through FileUploader. A null or non-OK info, or a null or empty response, is
     * reported through uploadFail, anything else through uploadSuccess. The counter drops either
     * way; at zero the cached tokens are cleared and the progress dialog hides.
     */
    private void upload(boolean isVideo, AtomicInteger account, int index, int size, String path, String uploadKey, String fileName, UploadTokenBean imageBean, UploadTokenBean videoBean) {
        FileUploader.getInstance().toAsyncUpload(isVideo, path, fileName, imageBean, videoBean, (key, info, response) -> {
            if (info == null || !info.isOK() || response == null || TextUtils.isEmpty(response.toString())) {
                uploadFail(index, size, uploadKey);
            } else {
                uploadSuccess(response.toString(), index, size, uploadKey);
            }
            account.getAndDecrement();
            if (account.get() <= 0) {
                imageTokenBean = null;
                videoTokenBean = null;
                hideProgressDialog();
            }
        });
    }

    /**
     * Adds view, index and total only when uploadKey is non-empty, then hands the string to
     * message 2, which injects it into javaUploadImgCB.
     */
    private void uploadSuccess(String data, int index, int size, String uploadKey) {
        try {
            Message msg = Message.obtain();
            if (!TextUtils.isEmpty(uploadKey)) {
                data = JsonUtils.put(data, "view", uploadKey);
                data = JsonUtils.put(data, "index", index);
                data = JsonUtils.put(data, "total", size);
            }
            msg.obj = data;
            NLog.e(TAG, data);
            msg.what = 2;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failure has no upload data, so the page gets only view, index and total. msg.obj is the
     * JSONObject itself; it becomes text when case 2 concatenates it into the javascript: URL.
     */
    private void uploadFail(int index, int size, String uploadKey) {
        try {
            JSONObject jO = JsonUtils.getJSONObject();
            jO.put("view", uploadKey);
            jO.put("index", index);
            jO.put("total", size);
            Message msg = Message.obtain();
            msg.obj = jO;
            msg.what = 2;
            mHandler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * AppConfig.logUploadStatus drives log upload. Status 1 with a non-empty log moves to 2 and
     * sends message 39, which uploads through LogUploadTool. Otherwise a log larger than 5242880
     * bytes (5 × 1024 × 1024) is deleted unless status is 2. Tracing then writes to the log
     * directory: level 2 in release builds, Log.DEBUG otherwise.
     */
    private void logCtrl() {
        String crashPath = getLogFilePath();
        if (crashPath == null) {
            return;
        }
        long size = FileUtil.getFileSizeByPath(crashPath);
        if (AppConfig.logUploadStatus == 1 && size > 0) {
            AppConfig.logUploadStatus = 2;
            mHandler.sendEmptyMessage(39);
        } else if (AppConfig.logUploadStatus != 2 && size > 5242880L) {
            File mfile = new File(crashPath);
            mfile.delete();
        }
        NLog.setDebug(true, 2);
        if (AppConfig.RELEASE) {
            NLog.trace(2, FileUtil.getAppDir(DirType.log));
        } else {
            NLog.trace(Log.DEBUG, FileUtil.getAppDir(DirType.log));
        }
    }

    /**
     * Uploads a copy of the log at path + "1" under destFilename + "-log". Success sets status 3;
     * failure or stop puts status back to 1, which logCtrl treats as a pending upload.
     */
    private void uploadLog(Uploader uploader, String destFilename) {
        String logPath = getLogFilePath();
        if (logPath != null) {
            String temp = logPath + "1";
            FileUtil.copyFile(logPath, temp);
            uploader.upload(
                    UploadTask.create(temp)
                            .setKey(destFilename + "-log")
                            .setListener(new UploadListener<String>() {
                                @Override
                                public void onUploadSuc(String file, String key, String url, String domain) {
                                    Log.e(TAG, "onUploadSuc: " + url);
                                    AppConfig.logUploadStatus = 3;
                                    ToastUtils.showShort("上传Log日志完成");
                                }

                                @Override
                                public void onUploadFailed(String file, String key, String reason) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public void onStopUpload(String file, String key) {
                                    AppConfig.logUploadStatus = 1;
                                }

                                @Override
                                public String doBeforeUpload(String path) {
                                    return path;
                                }
                            }).build(), true);
        }
    }

    /**
     * Returns the log directory plus "/wsxc_logcat.log", or null when FileUtil has no log
     * directory; logCtrl and uploadLog treat null as "no log".
     */
    public String getLogFilePath() {
        if (FileUtil.getAppDir(DirType.log) == null) {
            return null;
        }
        return new StringBuffer(FileUtil.getAppDir(DirType.log)).append(File.separator).append("wsxc_logcat.log").toString();
    }

    /**
     * Builds the main-thread dispatcher for every message code the activity uses. JS callbacks,
     * providers, upload listeners and the download chain post codes here instead of touching views
     * themselves, so the UI work runs on the handler's thread.
     */
    private void initHandler() {
        mHandler = new Handler() {
            // Position in the image-download chain driven by messages 40 to 42. It lives on the
            // handler, so only one chain can be tracked at a time, and it goes back to 0 when the
            // chain completes.
            int step = 0;

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 29:
                        WebviewActivity.this.goBack();
                        break;
                    case 30:
                        WebviewActivity.this.showFavDialog();
                        break;
                    case 31:
                        WebviewActivity.this.showGotoWx();
                        break;
                    // Code 13 comes from the page's logout callback and shows the confirmation
                    // dialog built by initLogoutDlg; that dialog exists only after init.
                    case 13:
                        mQuitDialog.show();
                        break;

                    // Code 21 installs the same camera menu that onResume installs on the album
                    // home page, for pages that ask for it through showCameraMenu.
                    case 21:
                        enableMenu(R.drawable.camera, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initSpinnerDlg();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        enableMenu(R.drawable.camera, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("flag", "new_add");
                                ShareActivity.intentMe(WebviewActivity.this, intent);
                                return true;
                            }
                        });
                        break;

                    // Code 20 follows showAttentionMenu, which has already stored the album id and
                    // flags that showAttentionDlg reads.
                    case 20:
                        enableMenu(R.drawable.set_ex, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAttentionDlg();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    // Code 38 shows a "完成" label with no click action and hides the camera. Code
                    // 36 below shows the same label, but its tap closes the keyboard and sends
                    // type 6 "finish" to the page.
                    case 38:
                        enableMenu("完成", null);
                        hideCamera();
                        break;
                    // Code 39 comes from logCtrl when a log upload is pending, or from the page's
                    // uploadLog callback.
                    case 39:
                        ToastUtils.showShort("正在上传，请稍等");
                        LogUploadTool.upload(mUploader);
                        break;
                    case 36:
                        enableMenu("完成", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeIMM();
                                JSObject jsObject = new JSObject(6, "finish");
                                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        NLog.e(TAG, data);
                                    }
                                });
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    // The toast names the state being switched to, worked out from mIsShield
                    // before the flip. For example, with mIsShield false it announces refusing
                    // friend messages, and mIsShield becomes true.
                    case 100:
                        ToastUtils.showShort(mIsShield ? "开启好友消息" : "拒收好友消息");
                        mIsShield = !mIsShield;
                        break;
                    // Code 3 puts a share button on the title bar, but only for logged-in users. A
                    // tap without storage permission only requests it; with permission, the
                    // payload is built at tap time from mShareLink and mShareData, so later
                    // updates to either are picked up.
                    case 3:
                        if (WgUser.isLogin()) {
                            enableMenu("分享", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!BaseActivity.checkStorage()) {
                                        requestStoragePermission();
                                    } else {
                                        ShareData shareInfo = new ShareData();
                                        // Takes the last URL segment as the album id; for example,
                                        // mCurURL ending "/shop_detail/A1" gives "A1".
                                        if (!TextUtils.isEmpty(mShareLink) && TextUtils.isEmpty(shareInfo.album_id)) {
                                            shareInfo.album_id = mCurURL.substring(mCurURL.lastIndexOf("/") + 1);
                                        }
                                        shareInfo.link = mShareLink;
                                        shareInfo.type = 0;
                                        shareInfo.panelType = 4;

                                        JSONObject jO = JsonUtils.getJSONObject(mShareData);
                                        String cover = jO.optString("cover");

                                        // Three outcomes. With no link anywhere, the cover goes to
                                        // share panel 7 under the user's shop id. With a link only
                                        // in mShareData, a WXLinkShareViewModel bottom dialog
                                        // opens. With mShareLink set, the cover goes to panel 4.
                                        // The panel paths go through a new JavascriptHandler's
                                        // handleEvent("1", …).
                                        if (TextUtils.isEmpty(mShareLink)) {
                                            shareInfo.link = jO.optString("link");
                                            if (TextUtils.isEmpty(shareInfo.link)) {
                                                JSONArray array = JsonUtils.getJSONArray();
                                                array.put(cover);
                                                shareInfo.album_id = WgUser.getUser().getShopId();
                                                String shareData = GsonFactory.getSingletonGson().toJson(shareInfo);
                                                try {
                                                    JSONObject jsonObject = JsonUtils.getJSONObject(shareData);
                                                    jsonObject.put("goods_imgs", array);
                                                    jsonObject.put("panel_type", 7);
                                                    JavascriptHandler javascriptHandler = new JavascriptHandler(WebviewActivity.this, new JavascriptHandler.CallBack());
                                                    javascriptHandler.handleEvent("1", jsonObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                new BaseDialog<WXLinkShareViewModel>(mContext) {
                                                    @Override
                                                    public WXLinkShareViewModel initViewModel() {
                                                        return new WXLinkShareViewModel(mContext, shareInfo, null);
                                                    }
                                                }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT).show();
                                            }
                                        } else {
                                            JSONArray array = JsonUtils.getJSONArray();
                                            array.put(cover);
                                            String shareData = GsonFactory.getSingletonGson().toJson(shareInfo);
                                            try {
                                                JSONObject jsonObject = JsonUtils.getJSONObject(shareData);
                                                jsonObject.put("goods_imgs", array);
                                                jsonObject.put("panel_type", 4);
                                                JavascriptHandler javascriptHandler = new JavascriptHandler(WebviewActivity.this, new JavascriptHandler.CallBack());
                                                javascriptHandler.handleEvent("1", jsonObject.toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                        break;

                    // Code 2 carries upload results; msg.obj is placed between single quotes in a
                    // javascript: URL that calls javaUploadImgCB, and nothing happens when the web
                    // view is gone.
                    case 2:
                        if (null != mWebView) {
                            NLog.e(TAG, "javaUploadImgCB:" + msg.obj);
                            mWebView.loadUrl("javascript:javaUploadImgCB('" + msg.obj + "')");
                        }
                        break;
                    // Codes 0 and 1 show and hide the loading spinner; prgsLoading must already
                    // have been found by initView.
                    case 1:
                        prgsLoading.setVisibility(View.GONE);
                        break;
                    case 0:
                        prgsLoading.setVisibility(View.VISIBLE);
                        break;
                    // Code 40 means one image finished downloading. With three URLs:
                    // downloadImg(json, 0) completes, step becomes 1 and 1 < 3, so index 1
                    // downloads; then step 2 and index 2; then step 3 ≥ 3, so step resets and 41
                    // is sent. msg.obj is the list with local paths replacing the URLs fetched so
                    // far.
                    case 40:
                        step++;
                        JSONArray jsonArray = JsonUtils.getJSONArray((String) msg.obj);
                        if (JsonUtils.checkArray(jsonArray) && step >= jsonArray.length()) {
                            step = 0;
                            Message downMsg = obtainMessage(41, msg.obj);
                            downMsg.sendToTarget();
                        } else {
                            downloadImg((String) msg.obj, step);
                        }
                        break;
                    // Code 41 runs on a pool thread: it takes at most the first 9 paths, renders
                    // them into a 480 × 480 jigsaw with ImageUtils.genJigsawBitmap, and posts the
                    // image path back as 42.
                    case 41:
                        String json = (String) msg.obj;
                        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray jsonArray = JsonUtils.getJSONArray(json);
                                    List<String> list = new ArrayList<>();
                                    if (JsonUtils.checkArray(jsonArray)) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            list.add(jsonArray.getString(i));
                                            if (list.size() >= 9) {
                                                break;
                                            }
                                        }
                                        String path = ImageUtils.genJigsawBitmap(list, 480, 480);
                                        mHandler.obtainMessage(42, path).sendToTarget();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    // Code 42 shares the jigsaw as a mini-app cover when the file exists.
                    // miniapp_path, title and miniapp_name come from mShareData and default to
                    // empty; miniapp_path is passed as both the link and the path.
                    case 42:
                        File mFile = new File((String) msg.obj);

                        if (mFile.exists()) {

                            try {
                                JSONObject jO = JsonUtils.getJSONObject(mShareData);
                                String miniapp_path = jO.has("miniapp_path") ? jO.getString("miniapp_path") : "";
                                String title = jO.has("title") ? jO.getString("title") : "";
                                String miniapp_name = jO.has("miniapp_name") ? jO.getString("miniapp_name") : "";
                                String shareContentStr = JsonUtils.getString(jO, "share_content");
                                ShareHandler.shareMiniApp(miniapp_path, mFile.getPath(), title, "", miniapp_path, miniapp_name, WebviewActivity.class.getName(), mCurURLTitle,shareContentStr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    // Code 43 is sent by downloadImg for an invalid list or any exception during
                    // the download, and only shows an error toast.
                    case 43:
                        ToastUtils.showShort("下载错误");
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        };
    }

    JsonLoader mSaveFavoriteJsonLoader;

    /**
     * CatchImgFavDialog builds its own JS payload, and it is passed straight to functionInJs
     * without a JSObject wrapper.
     */
    private void showFavDialog() {
        NLog.i(TAG, "showFavDialog: ");

        CatchImgFavDialog catchImgFavDialog = new CatchImgFavDialog(this, false);
        catchImgFavDialog.setJsCallback(jsData -> mWebView.callHandler("functionInJs", jsData, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        }));
        catchImgFavDialog.show();
    }

    /**
     * WgBus event: a non-null scan result is serialized with Gson and sent as type 33; a null
     * result is ignored.
     */
    @EventObserver(event = "SCAN_CODE_RESULT")
    public void onScanCode(Object o) {
        if (o != null) {
            JSObject jsObject = new JSObject(33, GsonFactory.getSingletonGson().toJson(o));
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }


    /**
     * Entering a live page starts the QuickPublishEditPanel screenshot listener;
     * H5_LEAVE_LIVE_PAGE below stops it, so the two events are expected in pairs.
     */
    @EventObserver(event = "H5_ENTER_LIVE_PAGE")
    public void enterLivePage() {
        NLog.i("快捷发布", "enterLivePage: 进入直播间监听 截屏");
        QuickPublishEditPanel.startScreenShotListener();
    }


    @EventObserver(event = "H5_LEAVE_LIVE_PAGE")
    public void leaveLivePage() {
        NLog.i("快捷发布", "leaveLivePage: 离开直播间 移除截屏监听");
        QuickPublishEditPanel.stopScreenShotListener();
    }

    @EventObserver(event = "H5_QUICK_PUBLISH_EDIT_PAGE")
    public void openQuickPublishEditPage(QuickPublishLiveInfo info) {
        QuickPublishEditPanel.showWebViewDialog(info);
    }

    /**
     * A null payload is ignored. Otherwise it shows a toast with the video id and sends type 41
     * with an empty body.
     */
    @EventObserver(event = "EVENT_CLOSE_FLOAT_VIDEO")
    public void videoAssemblyCloseCb(Object o) {
        NLog.i("视频优化", "videoAssemblyCloseCb: 关闭回调 2");
        if (o == null) return;
        ToastUtils.showShort("视频播放关闭，当前视频唯一id: " + o.toString());
        JSObject jsObject = new JSObject(41, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
    }


    /**
     * Sends type 42 with an empty body. The log line calls o.hashCode(), so this handler needs a
     * non-null payload.
     */
    @EventObserver(event = "H5_CALLBACK_FLOAT_VIDEO")
    public void floatVideoH5CallBack(Object o) {
        NLog.i("视频优化", " 缩小回调 floatVideoH5CallBack: H5_CALLBACK_FLOAT_VIDEO " + o.hashCode());
        JSObject jsObject = new JSObject(42, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
    }

    /**
     * A non-null payload is serialized with Gson and sent as type 35.
     */
    @EventObserver(event = "H5_CALLBACK")
    public void h5Callback(Object o) {
        if (o != null) {
            JSObject jsObject = new JSObject(35, GsonFactory.getSingletonGson().toJson(o));
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
        }
    }

    /**
     * 批量自动分享，单个任务完成后，通知H5
     *
     * @param o
     */
    @EventObserver(event = "BATCH_AUTO_SHARE_ONE_FINISH")
    public void onBatchShareOneFinish(Object o) {
        // The batch-share events all use type 30 with an inner map: {"type":"data","data":o} for
        // each finished task, and {"type":"event","event":"finish"} or "continue" for the batch as
        // a whole.
        if (o != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "data");
            map.put("data", o);
            JSObject jsObject = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
        }
    }

    @EventObserver(event = "BATCH_AUTO_SHARE_ALL_FINISH")
    public void onBatchShareAllFinish() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "event");
        map.put("event", "finish");
        JSObject jsObject = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
    }

    @EventObserver(event = "BATCH_AUTO_SHARE_ALL_CONTINUE")
    public void onBatchShareAllContinue() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "event");
        map.put("event", "continue");
        JSObject jsObject = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
    }

    /**
     * Unless launched with href=true, calls AppConfig.isWsxcWorldApk. It finds the web view
     * container, the bottom widget, both progress bars and the main layout, and makes a title tap
     * call the page's JavaCallBack('101').
     */
    private void initView(View view) {
        boolean isHref = getActivityHref();
        if (!isHref) {
            AppConfig.isWsxcWorldApk(this);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK holds the API level as a string; if parsing fails the exception is
            // caught and hardware acceleration is left unset.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mViewParent = (ViewGroup) view.findViewById(R.id.wv);
        bottomWidget = view.findViewById(R.id.bottom_widget);
        prgs = (ProgressBar) view.findViewById(R.id.progressBar);
        prgsLoading = (ProgressBar) view.findViewById(R.id.progressBarLoading);
        main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NLog.e(TAG, "title onclick");
                mWebView.loadUrl("javascript:JavaCallBack('101')");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * URL precedence, lowest first: empty, or UrlConfig's default page when agreed; the user's
     * saved entry URL rewritten to the current host; the "url" extra; then a wgkjwsxc scheme link
     * rewritten to https when it points at an inner or inner-third page.
     */
    private void initWebview() {
        String url = "";
        if (isArgee) {
            String historyUrl = WgUser.getUser().getEnterUrl();
            if (!TextUtils.isEmpty(historyUrl)) {
                historyUrl = historyUrl.replaceAll("https?://.*/static", UrlConfig.getHost() + "static");
                if (!historyUrl.contains(UrlConfig.getHost())) {
                    historyUrl = null;
                }
            }
            
            url = UrlConfig.getPageUrl("");
            if (historyUrl != null) {
                url = Utils.addParamForURL(historyUrl);
            }
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")) {
            url = getIntent().getExtras().getString("url");
        }
        if (isArgee) {
            setShareWechatHelp(url, "");
        }

        Intent mIntent = getIntent();
        if (mIntent != null) {
            mShareLink = mIntent.getStringExtra("link");

            String action = mIntent.getScheme();
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase("wgkjwsxc")) {
                String schemeUrl = getIntent().getData().toString().replace("wgkjwsxc", "https");
                if (CommonUtils.isInnerURL(schemeUrl) || CommonUtils.isInnerThirdURL(schemeUrl)) {
                    url = schemeUrl;
                }
            }
        }

        NLog.e(TAG, url);
        mCurURL = url;
        setWebViewPath(url);

        // Subscribes to FINISH_WEBVIEW_FOR_URL only for these pages; unAllSubScriber tests the
        // same condition on mCurURL before it unsubscribes.
        if (!TextUtils.isEmpty(mCurURL) && (mCurURL.contains("shop_detail") || mCurURL.contains("fans_info"))) {
            NotificationCenter.defaultCenter().subscriber(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
        }
        setTitleBarStyleFromUrl(mCurURL);
        setWebView(url);
        // The web view fills mViewParent; onDestroy removes it from whatever parent holds it
        // before destroying it.
        mViewParent.addView((View) mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        try {
            SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    // Hiding the soft keyboard also hides the bottom button bar; showing the
                    // keyboard does nothing.
                    if (bottomWidget != null) {
                        bottomWidget.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a web view pre-rendered by WgWeb for this URL and rebinds its JS handler to this
     * activity and progress bar. Otherwise it creates one, applies settings with a fresh
     * JavascriptHandler, and loads the URL, recording it as both the original and the current URL.
     */
    private void setWebView(String url) {
        WebViewCommon webView = WgWeb.getAndPreRenderWebView(url, this);
        if (webView != null) {
            webView.getJsHandler().setContext(this);
            webView.getJsHandler().setProgressBar(prgs);
            mWebView = webView;
        } else {
            mWebView = getWebview();
            mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
            intWebSetting();
            if (null != mWebView) {
                mWebView.setOriUrl(url);
                mWebView.loadUrl(url);
                mWebView.setCurrentUrl(url);
            }
        }
    }

    private WebViewCommon getWebview() {
        return WebViewCommonUtil.getWebview(this);
    }

    private void intWebSetting() {
        WebViewCommonUtil.intWebSetting(this, prgs, mWebView, getJavaScriptHandler());
    }

    /**
     * Builds the callback the page drives. Calls that change title-bar menus or dialogs are posted
     * to mHandler as message codes; the rest act directly. Overrides that call super run the base
     * CallBack method before their own work.
     */
    private JavascriptHandler getJavaScriptHandler() {

        return new JavascriptHandler(this, new JavascriptHandler.CallBack() {

            @Override
            public void doUpdateVisitedHistory(String url) {
                // Keeps mCurURL in step with in-page navigation, so later URL checks see the page
                // actually shown.
                mCurURL = url;
            }

            @Override
            public void setTitle(String title) {
                System.out.println("JavascriptHandler ----" + title);
                mCurURLTitle = title;
                // The title is shown only when WebUtil.checkTitle accepts it. Share help is
                // recomputed for every title, and right-side buttons are cleared for every title
                // except "订单详情".
                if (WebUtil.checkTitle(title)) {
                    setTitleText(title);
                }
                setShareWechatHelp(mCurURL, title);
                if (!title.equals("订单详情")) {
                    cleanRightViewContainer();
                }
            }

            @Override
            public void cacheDataNotify(String json) {
                // Cache data from the page goes back to the page as type 20.
                JSObject shareData = new JSObject(20, json);
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(shareData), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);

                    }
                });
            }

            @Override
            public void logout() {
                mHandler.sendEmptyMessage(13);
            }

            // Stores the album id, star, fans and shield flags for showAttentionDlg, then sends
            // message 20 to add the settings menu.
            @Override
            public void showAttentionMenu(boolean isSetTop, String albumId, boolean isFromFans, boolean isShield) {
                isAlubmSetTop = isSetTop;
                mAlbumID = albumId;
                isAlubmFromFans = isFromFans;
                mIsShield = isShield;
                Message msg = Message.obtain();
                msg.what = 20;

                mHandler.sendMessage(msg);
            }

            @Override
            public void showCameraMenu() {
                mHandler.sendEmptyMessage(21);
            }

            @Override
            public void goBack() {
                mHandler.sendEmptyMessage(29);
            }

            @Override
            public void setRightBtn(RightBtnBean bean) {
                enableMenu(bean);
            }

            @Override
            public void setRightBtns(List<RightBtnBean> list) {
                enableMenu(list);
            }

            @Override
            public void showSaveFav() {
                mHandler.sendEmptyMessage(30);
            }

            @Override
            public void playVideo(String url, String title) {
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(WebviewActivity.this, url, title);
            }

            // Runs the base method, then asks VersionCheckUtils for version info with its second
            // argument set to true.
            @Override
            public void checkNewVersion() {
                super.checkNewVersion();
                VersionCheckUtils.getVersionInfo(WebviewActivity.this, true);
            }

            // Any value other than "light", including null or empty, gives dark status-bar text.
            @Override
            public void setStatusBarDarkFont(String barMode) {
                super.setStatusBarDarkFont(barMode);
                if (TextUtils.isEmpty(barMode) || !barMode.equals("light")) {
                    statusBarDarkFont(true);
                } else {
                    statusBarDarkFont(false);
                }
            }

            // Album pages get message 36, whose done button tells the page "finish"; other pages
            // get message 38, a plain done label with the camera hidden.
            @Override
            public void showFinishMenu(boolean isAlbum) {
                if (isAlbum) {
                    mHandler.sendEmptyMessage(36);
                } else {
                    mHandler.sendEmptyMessage(38);
                }
            }

            // start and end bracket a page operation with the progress dialog.
            @Override
            public void start() {
                showProgressDialog();
            }

            @Override
            public void end() {
                hideProgressDialog();
            }

            @Override
            public void openWxDlg() {
                mHandler.sendEmptyMessage(31);
            }

            // Parses {"imgNum","view","type"}; imgNum defaults to 1, and parse errors keep the
            // defaults. type "search" opens picker type 2 in the search flow; anything else opens
            // type 0 in the OTHER flow. The flag is set before enterSelectMedia because that
            // method copies it into the result callback.
            @Override
            public void upload(String data) {
                JSONObject jO = null;
                int imgNum = 1;
                String backUpKey = "";
                String type = "";
                try {
                    jO = JsonUtils.getJSONObject(data);
                    imgNum = JsonUtils.getInt(jO, "imgNum", 1);
                    backUpKey = JsonUtils.getString(jO, "view");
                    type = JsonUtils.getString(jO, "type");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                if (TextUtils.equals("search", type)) {
                    mEnterSelectFlag = SELECT_FOR_SEARCH;
                    enterSelectMedia(2, imgNum, backUpKey);
                } else if (TextUtils.equals("image", type)) {
                    mEnterSelectFlag = SELECT_FOR_OTHER;
                    enterSelectMedia(0, imgNum, backUpKey);
                } else {
                    mEnterSelectFlag = SELECT_FOR_OTHER;
                    enterSelectMedia(0, imgNum, backUpKey);
                }
            }

            // Stores the page's share JSON; message 3 then builds the share button on the main
            // thread.
            @Override
            public void setShareData(String data) {
                mShareData = data;
                // 初始化分享按钮 和数据
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void reloadURL() {
                NLog.e(TAG, "reloadURL------");
                mWebView.reload();
            }

            @Override
            public void gotoSettingView() {
                Intent it = new Intent();
                it.setClass(WebviewActivity.this, SettingsActivity.class);
                startActivity(it);
            }

            // Subscribes paySubscriber to "pay"; each published pay result is passed to the page's
            // appJavaPayResultCB.
            @Override
            public void registerPayCB() {
                NotificationCenter.defaultCenter().subscriber("pay", paySubscriber);
            }

            // startGetData subscribes to "getDataForCB", and endGetDataCB publishes on the same
            // topic. Data published by any page, possibly in another instance, reaches the
            // subscriber, which also finishes the top activity.
            @Override
            public void startGetData() {
                NLog.e(TAG, "startGetData");
                NotificationCenter.defaultCenter().subscriber("getDataForCB", getDataSubscriber);
            }

            @Override
            public void endGetDataCB(String data) {
                NLog.e(TAG, "endGetDataCB:" + data);
                NotificationCenter.defaultCenter().publish("getDataForCB", data);
            }

            @Override
            public void uploadLog() {
                mHandler.sendEmptyMessage(39);
            }

            // Forwards the flag to handleRecentPic, which finds the most recent media file and
            // either publishes a video entry or uploads an image.
            @Override
            public void uploadRecentPic(String flag) {
                handleRecentPic(flag);
            }

            @Override
            public void getUploadVideoUrl() {
                uploadVideoUrl();
            }

            // After the base method, a non-empty content adds a share button; with storage
            // permission, a tap opens handQRCode's two-choice sheet.
            @Override
            public void showQRDialog(String content) {
                super.showQRDialog(content);
                if (!TextUtils.isEmpty(content)) {
                    enableMenu("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!BaseActivity.checkStorage()) {
                                requestStoragePermission();
                            } else {
                                handQRCode(content);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            // Stores data and puts a share button on the title bar. With storage permission, a tap
            // opens the share board from handleFirPicShare using the listener built here, which
            // reads mShareData at click time.
            @Override
            public void shareMessage(String data) {
                mShareData = data;
                ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                        try {
                            JSONObject jO = JsonUtils.getJSONObject(mShareData);
                            ArrayList<String> list = new ArrayList<String>();
                            if (jO.has("share")) {
                                JSONObject shareObj = jO.optJSONObject("share");
                                String title = shareObj.getString("title");
                                String cover = shareObj.getString("miniimage");
                                String link = shareObj.getString("link");
                                String desc = shareObj.has("desc") ? shareObj.getString("desc") : "";
                                String miniappName = shareObj.has("miniappName") ? shareObj.getString("miniappName") : "";
                                String path = shareObj.has("path") ? shareObj.getString("path") : "";
                                if (jO.has("list")) {
                                    JSONArray array = jO.optJSONArray("list");
                                    for (int i = 0; i < array.length(); i++) {
                                        String data = array.optJSONObject(i).optString("iconSrc");
                                        list.add(data);
                                    }
                                }
                                NLog.e(TAG, "cover-------" + cover);

                                // A non-null share_media means a platform entry was tapped; only
                                // WEIXIN does anything (a mini-app share whose title and image
                                // fall back to title and cover), and the method returns. Custom
                                // buttons arrive with share_media null and are told apart by
                                // mKeyword.
                                if (share_media != null) {
                                    if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                        String original_id = jO.has("miniappTitle") ? jO.getString("miniappTitle") : title;
                                        String miniImg = jO.has("miniimage") ? jO.getString("miniimage") : cover;
                                        String shareContentStr = JsonUtils.getString(jO, "share_content");
                                        ShareHandler.shareMiniApp(link, miniImg, original_id, desc, path, miniappName, WebviewActivity.class.getName(), mCurURLTitle,shareContentStr);
                                    }
                                    return;
                                }
                                // source is 15 unless isMyMsg is true, which gives 0. A non-zero
                                // source also passes msgId; if msgId is missing, getString throws,
                                // the catch below swallows it, and no screen opens.
                                if (snsPlatform.mKeyword.equals("first_photo_share")) {
                                    Intent intent = new Intent();
                                    intent.setClass(WebviewActivity.this, CatchImgActivity.class);
                                    int source = 15;
                                    if (jO.has("isMyMsg") && jO.optBoolean("isMyMsg", false)) {
                                        source = 0;
                                    }
                                    intent.putExtra("ACT_SOURCE_TYPE", source);
                                    if (source != 0) {
                                        intent.putExtra("ACT_SHARE_SOURCE_URL", jO.getString("msgId"));
                                    }
                                    JSONArray array = JsonUtils.getJSONArray();
                                    for (int i = 0; i < list.size(); i++) {
                                        array.put(list.get(i));
                                    }
                                    intent.putExtra("ACT_SHARE_IMGS_MAIN", array.toString());
                                    intent.putExtra("ACT_SHARE_TITLE", title);
                                    intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                                    intent.putExtra("highest_public_price", "0");
                                    startActivity(intent);
                                } else if (snsPlatform.mKeyword.equals("jigsaw_share")) {
                                    Intent intent = new Intent();
                                    ArrayList<String> jigsaw_list = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i < 9) {
                                            jigsaw_list.add(list.get(i));
                                        } else {
                                            break;
                                        }
                                    }
                                    if (jO.has("mini_code")) {
                                        intent.putExtra("ACT_ITEM_MINICODE", jO.getString("mini_code"));
                                    }
                                    if (jO.has("shop_id")) {
                                        intent.putExtra("ACT_ALBUM_ID", jO.getString("shop_id"));
                                    }
                                    if (jO.has("msgId")) {
                                        intent.putExtra(Constants.ACT_MSG_ID, jO.getString("msgId"));
                                    }
                                    intent.putExtra("ACT_SHARE_TITLE", title);
                                    intent.setClass(WebviewActivity.this, JigsawActivity.class);
                                    intent.putExtra("total_count", list.size());
                                    intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", jigsaw_list);
                                    intent.putExtra("from", 2);
                                    intent.putExtra("highest_public_price", "0");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                enableMenu("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseActivity.checkStorage()) {
                            requestStoragePermission();
                        } else {
                            handleFirPicShare(data, shareBoardlistener);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void openSelecMenu() {
                initSpinnerDlg();
            }

            // Copies each string in "list" into ShareActivity with cloning turned off; a malformed
            // payload is only logged, and no screen opens.
            @Override
            public void batchShare(String data) {
                mShareData = data;

                try {
                    JSONObject jO = JsonUtils.getJSONObject(mShareData);
                    ArrayList<String> list = new ArrayList<String>();
                    if (jO.has("list")) {
                        JSONArray array = jO.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", list);
                    intent.putExtra("enter_share_not_clone", true);
                    intent.putExtra("flag", "new_add");
                    intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                    ShareActivity.intentMe(WebviewActivity.this, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



            // Needs storage permission, and only requests it when missing. It parses
            // HomeShareData, drops items whose themeType is 3, then either runs quick share
            // (WXShareUtils.clickWXItem inside a progress dialog) or opens share panel 4 with each
            // remaining item's firstImg.
            @Override
            public void categoryShare(String data) {
                mShareData = data;
                try {
                    if (!BaseActivity.checkStorage()) {
                        requestStoragePermission();
                    } else {
                        HomeShareData homeShareData = GsonUtils.parseJSON(mShareData, HomeShareData.class);
                        List<HomeShareData.shareItem> ims = new ArrayList<>();
                        for (int i = 0; i < homeShareData.ims.size(); i++) {
                            HomeShareData.shareItem item = homeShareData.ims.get(i);
                            if (item.themeType != 3) {
                                ims.add(item);
                            }
                        }
                        homeShareData.ims = ims;
                        ims = homeShareData.ims;
                        ShareData shareInfo = new ShareData();
                        shareInfo.panelType = 4;

                        shareInfo.link = homeShareData.link;
                        shareInfo.album_id = homeShareData.shop_id;
                        shareInfo.webPath = homeShareData.path;
                        // A title shaped like "3/12" gets "商家上新" appended, giving "3/12商家上新"; any
                        // other title is used as it is.
                        shareInfo.title = WebviewActivity.this.getTitle().toString().matches("\\d+/\\d+") ? WebviewActivity.this.getTitle().toString() + "商家上新" : WebviewActivity.this.getTitle().toString();
                        shareInfo.type=0;

                        shareInfo.homeShareData = homeShareData;
                        shareInfo.isMyAlbum = homeShareData.is_my_album;
                        shareInfo.notShowSubList = homeShareData.notShowSubList;
                        if (homeShareData.quickShare) {
                            CommonProgressDialog.showProgressDialog((Activity) mContext);

                            // The callback trims the filtered items to the first count and returns
                            // the same HomeShareData object; for example count 2 with 5 items
                            // keeps items 0 and 1.
                            WXShareUtils util = new WXShareUtils(mContext, count -> {
                                List<HomeShareData.shareItem> ims1 = new ArrayList<>();
                                HomeShareData shareHomeData = shareInfo.homeShareData;
                                if (shareInfo.homeShareData.ims != null) {
                                    for (int i = 0; i < shareInfo.homeShareData.ims.size(); i++) {
                                        if (count == i) {
                                            break;
                                        }
                                        ims1.add(shareInfo.homeShareData.ims.get(i));
                                    }
                                    shareHomeData.ims = ims1;
                                }
                                return shareHomeData;
                            });
                            util.clickWXItem();
                            CommonProgressDialog.hideProgressDialog();
                        } else {
                            JSONArray array = JsonUtils.getJSONArray();
                            for (int i = 0; i < ims.size(); i++) {
                                array.put(ims.get(i).firstImg);
                            }
                            String shareData = GsonFactory.getSingletonGson().toJson(shareInfo);
                            JSONObject jsonObject = JsonUtils.getJSONObject(shareData);
                            jsonObject.put("goods_imgs", array);
                            jsonObject.put("panel_type", 4);
                            jsonObject.put("is_my_album", homeShareData.is_my_album);

                            JavascriptHandler javascriptHandler = new JavascriptHandler(WebviewActivity.this, new JavascriptHandler.CallBack());
                            javascriptHandler.handleEvent("1", jsonObject.toString());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e(TAG, "categoryShare:Exception" + e.getMessage());
                }
            }

            // Each Bluetooth call binds mBlue if it is still null, then delegates; scan, connect
            // and print go through the delegate's permission checks first.
            @Override
            public void discoveryBt() {
                if (null == mBlue) {
                    initBlue();
                }
                mBlue.checkScanPermission();
            }

            @Override
            public void connect(String uuid) {
                if (null == mBlue) {
                    initBlue();
                }
                mBlue.checkConnectPermission(uuid);
            }

            @Override
            public void queryCommandType() {
                if (null == mBlue) {
                    initBlue();
                }
                mBlue.queryCommand();
            }

            // type "continue" resumes a pending task, and "print" runs the permission check with
            // the whole JSON. Any other type does nothing; a missing type throws inside getString
            // and is caught.
            @Override
            public void print(String json) {
                if (null == mBlue) {
                    initBlue();
                }
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JsonUtils.getJSONObject(json);
                        String type = jsonObject.getString("type");
                        if (TextUtils.equals("continue", type)) {
                            mBlue.continueTask();
                        } else if (TextUtils.equals("print", type)) {
                            mBlue.checkPrintPermission(json);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // After the half window closes, sends type 7 with an empty body through
            // showCartEntranceWebView.
            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                WebviewActivity.this.showCartEntranceWebView();
            }

            // Acts only on the profile page. It fetches user info, updates the user's shop name
            // when one is returned, and saves shop name, icon and detail link as JSON under
            // js_unfoldAlbumInfo; failures are ignored.
            @Override
            public void refreshUserData() {
                super.refreshUserData();
                if (mCurURL.contains("#/profile")) {
                    HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserInfo(), new HttpObserver<JSONObject>("service/account/user_info_operation.jsp?act=get_user_info") {

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            try {
                                if (jsonObject != null && jsonObject.has("result")) {
                                    JSONObject result = jsonObject.optJSONObject("result");
                                    UnfoldAlbumInfo unfoldAlbumInfo = new UnfoldAlbumInfo();
                                    if (result != null) {
                                        unfoldAlbumInfo.setShopName(result.has("shop_name") ? result.optString("shop_name") : "");
                                        unfoldAlbumInfo.setUserIcon(result.has("user_icon") ? result.optString("user_icon") : "");
                                        unfoldAlbumInfo.setLink(result.has("shop_detail") ? result.optString("shop_detail") : "");
                                    }
                                    if (!TextUtils.isEmpty(unfoldAlbumInfo.getShopName())) {
                                        WgUser.getUser().setShopName(unfoldAlbumInfo.getShopName());
                                    }
                                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo", GsonUtils.toJson(unfoldAlbumInfo));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected void onFailure(ApiException e) {

                        }
                    });
                }
            }

            // Sends type 27 whether the download succeeded or failed; nothing is sent when the web
            // view is gone.
            @Override
            public void onDownloadResult(Boolean success) {
                super.onDownloadResult(success);
                if (mWebView != null) {
                    JSObject jsObject = new JSObject(27, "");
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), data -> NLog.e(TAG, data));
                }
            }

            @Override
            public void setToolBarAlphaAndColor(double injectorAlpha, String injectorColor, String toolBarColor, double statusBarWHAlpha) {
                super.setToolBarAlphaAndColor(injectorAlpha, injectorColor, toolBarColor, statusBarWHAlpha);
                ((BaseTitleActivity) mContext).setToolBarAlphaAndColor(injectorAlpha, injectorColor, toolBarColor, statusBarWHAlpha);
            }

            // A size of 0 becomes a 50 MB limit. The picker accepts any type unless the page
            // supplies MIME types, which go in EXTRA_MIME_TYPES.
            @Override
            public void openFileChooser(String[] accepts, int size) {
                targetSize = size == 0 ? 50 : size;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                if (accepts != null && accepts.length > 0) {
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, accepts);
                }
                startActivityForResult(intent, OPEN_FILE_CHOOSER_RESULT);
            }

            // Clears the pending-hide flag even when the list is null; a null list leaves the
            // widget as it is. Each tap sends type 37 with a ButtonEventBean holding the button
            // id.
            @Override
            public void showBottomButtons(List<ButtonWidget> buttons) {
                hideBottomButtons = false;
                if (bottomWidget != null) {
                    if (buttons != null) {
                        bottomWidget.setVisibility(View.VISIBLE);
                        bottomWidget.setButtons(buttons, buttonId -> {
                            ButtonEventBean data = new ButtonEventBean(buttonId);
                            JSObject objData = new JSObject(37, data);
                            WebviewActivity.this.callJsHandler(GsonFactory.getSingletonGson().toJson(objData), response -> {

                            });
                        });
                    }
                }
            }

            @Override
            public void hideBottomButtons() {
                hideBottomButtons = true;
                // The hide waits 200 ms and happens only if no showBottomButtons call has cleared
                // the flag in between.
                new Handler().postDelayed(() -> {
                    if (bottomWidget != null && hideBottomButtons) {
                        bottomWidget.setVisibility(View.GONE);
                    }
                }, 200);
            }

            // Works only while NodeConfig.isPurseBizOpen() is true and the data has pos.x and
            // pos.y. y is shifted down by the status bar height; for example
            // {"pos":{"x":100,"y":200}} with a 72 px bar clicks (100, 272) on the content root.
            @Override
            public void simulateClick(String handlerData) {
                if (!NodeConfig.isPurseBizOpen()) {
                    return;
                }

                if (TextUtils.isEmpty(handlerData)) {
                    return;
                }
                try {
                    View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                    if (rootView == null) {
                        return;
                    }
                    JSONObject jo = new JSONObject(handlerData);
                    if (!jo.has("pos")) {
                        return;
                    }
                    JSONObject posObject = jo.optJSONObject("pos");
                    if (posObject == null) {
                        return;
                    }
                    if (!posObject.has("x") || !posObject.has("y")) {
                        return;
                    }
                    int x = posObject.getInt("x");
                    int y = posObject.getInt("y") + CommonUtils.getStatusBarHeight(BaseActivity.topActivity());
                    ClickSimulator.simulateClick(rootView, x, y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showOpenAutoParseDlg() {

            }
        });
    }


    /**
     * WEIXIN starts the downloadImg chain at step 0, which ends in message 42's mini-app share.
     * The custom buttons work as in shareMessage, but the jigsaw intent also carries group_id,
     * title, tag_id and total_count from the payload, and from=1.
     */
    public void handleCategoryShare() {
        ShareAction shareAction = new ShareAction(this);
        shareAction
                .setDisplayList(SHARE_MEDIA.WEIXIN)
                .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            JSONObject jO = JsonUtils.getJSONObject(mShareData);
                            ArrayList<String> list = new ArrayList<String>();
                            if (jO.has("list")) {
                                JSONArray array = jO.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    list.add(array.getString(i));
                                }
                            }
                            if (share_media != null) {
                                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                    String json = jO.getString("list");
                                    downloadImg(json, 0);
                                }
                                return;
                            }

                            if (snsPlatform.mKeyword.equals("first_photo_share")) {
                                Intent intent = new Intent();
                                intent.setClass(WebviewActivity.this, CatchImgActivity.class);
                                JSONArray array = JsonUtils.getJSONArray();
                                for (int i = 0; i < list.size(); i++) {
                                    array.put(list.get(i));
                                }
                                intent.putExtra("ACT_SHARE_IMGS_MAIN", array.toString());
                                intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                                startActivity(intent);
                            } else if (snsPlatform.mKeyword.equals("jigsaw_share")) {
                                Intent intent = new Intent();
                                ArrayList<String> jigsaw_list = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    if (i < 9) {
                                        jigsaw_list.add(list.get(i));
                                    } else {
                                        break;
                                    }
                                }
                                if (jO.has("mini_code")) {
                                    intent.putExtra("ACT_ITEM_MINICODE", jO.getString("mini_code"));
                                }
                                if (jO.has("shop_id")) {
                                    intent.putExtra("ACT_ALBUM_ID", jO.getString("shop_id"));
                                }

                                if (jO.has("group_id")) {
                                    intent.putExtra(Constants.ACT_GROUP_ID, jO.getString("group_id"));
                                }

                                if (jO.has("title")) {
                                    intent.putExtra("ACT_SHARE_TITLE", jO.getString("title"));
                                }

                                // 分享分类 标签id
                                if (jO.has("tag_id")) {
                                    String tagId = jO.getString("tag_id").toString();
                                    if (!TextUtils.isEmpty(tagId)) {
                                        // tag_id is itself a JSON array in string form; it is
                                        // passed on only when it is non-empty and parses into a
                                        // valid array.
                                        JSONArray mArr = JsonUtils.getJSONArray(tagId);
                                        if (JsonUtils.checkArray(mArr)) {
                                            intent.putExtra(Constants.ACT_TAG_IDS, mArr.toString());
                                        }
                                    }
                                }

                                intent.setClass(WebviewActivity.this, JigsawActivity.class);
                                if (jO.has("total_count")) {
                                    intent.putExtra("total_count", jO.getInt("total_count"));
                                }
                                intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", jigsaw_list);
                                intent.putExtra("from", 1);
                                intent.putExtra("highest_public_price", "0");
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).open();
    }

    /**
     * With isMyMsg false or missing, the board shows only the two custom buttons; with isMyMsg
     * true, WEIXIN is listed as well. Both use the caller's listener.
     */
    public void handleFirPicShare(String data, ShareBoardlistener shareBoardlistener) {
        JSONObject jO = JsonUtils.getJSONObject(data);
        boolean isMyMsg = false;
        if (jO.has("isMyMsg")) {
            isMyMsg = jO.optBoolean("isMyMsg", false);
        }
        int source = isMyMsg ? 0 : 15;
        if (source == 15) {
            ShareAction shareAction = new ShareAction(this);
            shareAction.addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        } else if (source == 0) {
            ShareAction shareAction = new ShareAction(this);
            shareAction
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener)
                    .open();
        }
    }


    /**
     * content is a JSON array of QRCodeBean. The first entry backs the mini-program button and the
     * second the QR-code image button; a button whose entry is missing only dismisses the sheet.
     */
    public void handQRCode(String content) {
        ArrayList<QRCodeBean> qrCodeBeans = GsonUtils.jsonToArrayList(content, QRCodeBean.class);

        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.select_pic_layout, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);

        TextView tvCamera = (TextView) inflate.findViewById(R.id.camera);
        TextView tvVideo = (TextView) inflate.findViewById(R.id.video);
        tvCamera.setText("小程序");
        tvVideo.setText("二维码");
        View canel = inflate.findViewById(R.id.cancel);

        //设置Dialog从窗体底部弹出
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Stretches the bottom sheet to the full display width before showing it.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框


        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 0) {
                    QRCodeBean qrCodeBean = qrCodeBeans.get(0);
                    ShareHandler.shareMiniApp(qrCodeBean.getLink(), qrCodeBean.getCover(), qrCodeBean.getMiniappTitle(), qrCodeBean.getDesc(), qrCodeBean.getPath(), qrCodeBean.getMiniappName(), WebviewActivity.class.getName(), mCurURLTitle,qrCodeBean.getShare_content());
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 1) {
                    QRCodeBean qrCodeBean = qrCodeBeans.get(1);
                    ShareHandler.shareWxImage(qrCodeBean.getCover(), qrCodeBean.getTitle(), qrCodeBean.getDesc(),
                            WebviewActivity.class.getName(), mCurURLTitle, getString(R.string.statistic_qr_code), null);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up the most recent file recorded under pref_order_search_file. A video gets a
     * thumbnail and is published as a one-element array on ALBUM_SHARE_RECENT_CALLBACK, with its
     * local URI and an empty url; anything else goes to uploadRecentQiniu.
     */
    public void handleRecentPic(String flag) {
        PhotoProvider.getInstance().queryRecentFile("pref_order_search_file", flag, recent -> {
            if (recent == null || TextUtils.isEmpty(recent.path)) {
                return;
            }

            if (recent.type.equals("video")) {
                BitmapDecodeUtil.getVideoThumb(recent.path, 2, new OnBitmapToPathListener() {
                    @Override
                    public void onBitmapToPathListener(String path) {
                        try {
                            JSONObject json = JsonUtils.getJSONObject().put("view", recent.type)
                                    .put("video_path", Uri.fromFile(new File(recent.path)).toString())
                                    .put("thumb", path).put("drive", 0).put("complete", 0)
                                    .put("url", "");
                            JSONArray array = JsonUtils.getJSONArray().put(json);
                            NotificationCenter.defaultCenter().publish(UserEditAlbum.ALBUM_SHARE_RECENT_CALLBACK, array.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                uploadRecentQiniu(recent);
            }
        });
    }

    /**
     * Compresses the image in doBeforeUpload with CompressHandler arguments false, 300 and 2. On
     * success it saves "path:key" in pref_recent_upload_pic and sends the page type 8 with domain
     * + key, the watermark read from the source file, and the media type.
     */
    public void uploadRecentQiniu(PhotoProvider.RecentBean recent) {
        Uploader uploader = new Uploader(false);
        String data = UploadHelper.getTempDeleteUploadKey(recent.path);
        String finalPath = recent.path;
        uploader.upload(UploadTask.create(recent.path)
                .setKey(data)
                .setListener(new UploadListener<String>() {
                    @Override
                    public void onUploadSuc(String path, String response, String key, String domain) {
                        PrefsUtils.savePrefString(mContext, "pref_recent_upload_pic", path + ":" + key);
                        WaterMakeHandler.deWm(finalPath, new WaterMakeHandler.OnGetWaterMakeListener() {
                            @Override
                            public void onGetWater(long mk) {
                                DigitalWatermarkBean bean = new DigitalWatermarkBean(domain + key, mk, recent.type);
                                JSObject jsObject = new JSObject(8, bean);
                                if (mWebView != null) {
                                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String data) {
                                            NLog.e(TAG, data);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onUploadFailed(String path, String err, String url) {

                    }

                    @Override
                    public void onStopUpload(String path, String domain) {
                        String lastUploadString = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                        if (!TextUtils.isEmpty(lastUploadString)) {
                            WaterMakeHandler.deWm(path, new WaterMakeHandler.OnGetWaterMakeListener() {
                                @Override
                                public void onGetWater(long mk) {
                                    // The pref holds "path:key", so index 1 is the key of the last
                                    // successful upload, joined here to the domain argument.
                                    String[] sArr = lastUploadString.split(":");
                                    String key = sArr[1];
                                    DigitalWatermarkBean bean = new DigitalWatermarkBean(domain + key, mk, recent.type);
                                    JSObject jsObject = new JSObject(8, bean);
                                    if (mWebView != null) {
                                        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jsObject), new CallBackFunction() {
                                            @Override
                                            public void onCallBack(String data) {
                                                NLog.e(TAG, data);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public String doBeforeUpload(String path) {
                        return CompressHandler.getInstance().compress(new File(path), false, 300, 2).file.getAbsolutePath();
                    }
                })
                .setCancellationSignal(() -> false).build(), path -> {
                    // skip the upload when the same file was already uploaded last time
                    String lastUploadString = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");

                    // Returns true when nothing was stored. It returns false when the stored value
                    // splits into exactly two parts and path is empty or equals the stored path;
                    // for example stored "/a.jpg:k1" and path "/a.jpg" give false. A stored path
                    // containing ':' splits into more parts and gives true.
                    if (TextUtils.isEmpty(lastUploadString)) {
                        return true;
                    }

                    String[] sArr = lastUploadString.split(":");
                    String key = sArr[0];
                    return sArr.length == 2 && (TextUtils.isEmpty(path) || TextUtils.equals(path, key)) ? false : true;
                }, false);
    }

    /**
     * url must contain "shop_detail". For ".../shop_detail/A1/fans" the split gives
     * ["shop_detail","A1","fans"], so the album id is A1 and condition_is_from_fans is true; with
     * no segment after it, the URL also opens in a new web view before HomeActivity starts.
     */
    private void openNewUrlByNative(String url) {
        Intent intent = new Intent();
        String[] paths = url.substring(url.indexOf("shop_detail")).split("/");
        if (paths.length > 1) {
            intent.putExtra("ACT_ALBUM_ID", paths[1]);
        } else {
            Utils.openURLByNewWebview(this, url);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("condition_is_from_fans", url.endsWith("fans"));
        }
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * size picks the modes: 1 gives select mode 2 and video count 0, 10 gives 1 and 1, and 37 (the
     * album spinner) gives 1 and 0. Only the SHARE flow uses style "发布" and channel 1; the others
     * use "其他" and 0.
     */
    private void enterSelectMedia(int type, int size, String uploadKey) {
        int selectModel = size == 1 ? 2 : 1;
        int numModel = size == 10 ? 1 : 0;
        String mode = "其他";
        int channel = 0;
        if (mEnterSelectFlag == SELECT_FOR_SHARE) {
            mode = "发布";
            channel = 1;
        }

        FunctionOptions options = new FunctionOptions.Builder()
                .setStyle(mode)
                .setChannel(channel)
                .setType(type)
                .setMaxSelectNum(size)
                .setMaxSelectVideoNum(numModel)
                .setSelectMode(selectModel)
                .setVideoS(300)
                .setShowCamera(true)
                .setEnablePreview(true)
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .setNoNeedCopy(true)
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new OnSelectResultCallbackImpl(this, mEnterSelectFlag, uploadKey));
    }

    /**
     * Static class holding the activity, the flow flag captured when the picker opened, and the
     * page's view key; its own branching uses the captured flag, not the activity's current one.
     */
    public static class OnSelectResultCallbackImpl implements PictureConfig.OnSelectResultCallback {
        private final int mEnterSelectFlag;
        private final WebviewActivity mContext;
        private final String mBackupKey;

        public OnSelectResultCallbackImpl(WebviewActivity context, int enterSelectFlag, String uploadKey) {
            mEnterSelectFlag = enterSelectFlag;
            mContext = context;
            mBackupKey = uploadKey;
        }

        @Override
        public void onSelectSuccess(List<LocalMedia> medias) {
            // A list result in the SHARE flow goes to ShareActivity. Otherwise one counter sized
            // to the list is shared by every file, so the dialog shown here hides only after the
            // last upload ends; the search flow passes 1024 to compressUpload.
            if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                ShareActivity.albumStartActivity(mContext, (ArrayList<LocalMedia>) medias);
            } else {
                mContext.showProgressDialog("上传中");
                AtomicInteger account = new AtomicInteger(medias.size());
                if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                    CompressUtil.compressUpload(medias, 1024, data -> {
                        mContext.uploadImgQiniu(account, data.index, medias.size(), data.dest, data.source, mBackupKey);
                    });
                } else {
                    CompressUtil.compressUpload(medias, data -> {
                        mContext.uploadImgQiniu(account, data.index, medias.size(), data.dest, data.source, mBackupKey);
                    });
                }
            }
        }


        @Override
        public void onSelectSuccess(LocalMedia localMedia) {
            // In the SHARE flow a single item opens ShareActivity as a video, generating a
            // thumbnail first when none exists. Other flows compress and upload it as index 1 of 1
            // with its own counter of 1.
            if (localMedia != null) {
                if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                    Intent intent = new Intent();
                    intent.putExtra("flag", "new_add");
                    intent.putExtra("enter_share_not_clone", true);
                    if (TextUtils.isEmpty(localMedia.getVideoThumb())) {
                        BitmapDecodeUtil.getVideoThumb(localMedia.getPath(), 0, new OnBitmapToPathListener() {
                            @Override
                            public void onBitmapToPathListener(String path) {
                                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + path);
                                intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                                intent.putExtra("ACT_ITEM_TYPE", 1);
                                intent.putExtra("is_photograph", localMedia.isIs_photograph());
                                ShareActivity.intentMe(mContext, intent);
                            }
                        });
                    } else {
                        intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                        intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + localMedia.getVideoThumb());
                        intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                        intent.putExtra("ACT_ITEM_TYPE", 1);
                        intent.putExtra("is_photograph", localMedia.isIs_photograph());
                        ShareActivity.intentMe(mContext, intent);
                    }
                } else {
                    if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                        CompressUtil.compress(localMedia, 1024, path -> {
                            AtomicInteger account = new AtomicInteger(1);
                            mContext.uploadImgQiniu(account, 1, 1, path, localMedia.getPath(), mBackupKey);
                        });
                    } else {
                        CompressUtil.compress(localMedia, path -> {
                            AtomicInteger account = new AtomicInteger(1);
                            mContext.uploadImgQiniu(account, 1, 1, path, localMedia.getPath(), mBackupKey);
                        });
                    }
                }

            }
        }

    }

    /**
     * Opens the ISearchService picker for one item; the list callback is empty. A single
     * LocalMedia with a path is normalized, compressed on an AppExecutors thread, then uploaded as
     * a video back on the UI thread.
     */
    private void uploadVideoUrl() {
        Shadow.getService(ISearchService.class).enterSelectMedia((Activity) mContext, 0, 1, 1, 2, new ISelectResultCallback<Object>() {
            @Override
            public void onSelectSuccess(List<Object> medias) {

            }

            @Override
            public void onSelectSuccess(Object media) {
                if (media == null) {
                    return;
                }
                if (!(media instanceof LocalMedia)) return;
                LocalMedia bean = (LocalMedia) media;
                if (TextUtils.isEmpty(bean.getPath())) return;
                videoPath = bean.getPath();
                if (videoPath.startsWith("file://")) {
                    videoPath = videoPath.replace("file://", "");
                }
                if (videoPath.startsWith("content://")) {
                    videoPath = getRealPathFromUri(videoPath, bean.getType());
                }
                showProgressDialog("上传中");
                AppExecutors.autoExecute(() -> {
                    videoPath = compressVideo(videoPath);
                    runOnUiThread(() -> {
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtils.showShort("视频文件大小超出20M限制");
                        }
                        upload(videoPath, true);
                    });
                });

            }
        });
    }

    /**
     * Copies media behind a content URI to a temp file named by the current time in milliseconds;
     * type 1 gets ".mp4", any other type ".jpg". Returns the path from copyMediaByUri.
     */
    private static String getRealPathFromUri(String videoPath, int bean) {
        String path;
        long time = System.currentTimeMillis();
        String type = bean == 1 ? ".mp4" : ".jpg";
        String temp = FileUtil.getFileName(DirType.tempSave, time + type);
        path = Shadow.getService(ICommonService.class).copyMediaByUri(videoPath, temp);
        return path;
    }

    /**
     * Blocks the calling thread on a latch, so it must not run on the main thread. It returns
     * source when the file is under 20 MB and needs no ratio compression. Otherwise it compresses
     * and cuts to temp with a 30 * 1000 limit, returning temp when the result is under 20 MB and
     * null when it is too big, fails or is cancelled.
     */
    public String compressVideo(String source) {
        if (new File(source).length() < 20 * 1024 * 1024 && !FileUtil.isNeedRatoCompress(source)) {
            return source;
        }
        String temp = FileUtil.getWsxcVideoFile("temp-" + FileUtil.getFileName(source));
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<String> reference = new AtomicReference<>(null);
        CompressVideoUtils.compressAndCutVideo(WgApp.app.getApp(), source, temp, 30 * 1000, new PLVideoSaveListener() {

            @Override
            public void onSaveVideoSuccess(String path) {
                long size = FileUtil.getFileSizeByPath(temp);
                NLog.e(TAG, "onSuccess:压缩后文件" + size);
                if (size < 20 * 1024 * 1024) {
                    NLog.e(TAG, "上传视频:" + temp);
                    reference.set(temp);
                } else {
                    NLog.e(TAG, "太大，删除本地数据1");
                    UploadHelper.delVideoTempFile(source);
                }
                countDownLatch.countDown();
            }

            @Override
            public void onSaveVideoFailed(int i) {
                NLog.e(TAG, "失败，删除本地数据:" + source);
                UploadHelper.delVideoTempFile(source);
                countDownLatch.countDown();
            }

            @Override
            public void onSaveVideoCanceled() {
                NLog.e(TAG, "onSaveVideoCanceled");
                countDownLatch.countDown();
            }

            @Override
            public void onProgressUpdate(float v) {
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return reference.get();
    }


    /**
     * Relative URLs are joined to domain; for example domain "d/" and url "v/1.mp4" give
     * "d/v/1.mp4". The result goes to the page as type 31 inside a VideoBean, and the progress
     * dialog hides on both outcomes.
     */
    private void upload(String source, boolean isVideo) {
        Shadow.getService(ISearchService.class).upload(source, source, isVideo, new IUploadListener<File>() {
            @Override
            public void onUploadSuc(File file, String key, String url, String domain) {
                if (!url.startsWith("http")) {
                    url = domain + url;
                }

                VideoBean data = new VideoBean(url);
                JSObject jsObject = new JSObject(31, data);
                callJsHandler(GsonFactory.getSingletonGson().toJson(jsObject), response -> {
                });
                hideProcessDialog();
            }

            @Override
            public void onUploadFailed(File file, String key, String err) {
                hideProcessDialog();
                ToastUtils.showShort("上传失败");
            }
        });
    }


    // 用于返回扫描结果的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + " === " + resultCode);
        if (null != mBlue) {
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    mBlue.checkBlueToothEnable();
                } else if (resultCode == RESULT_CANCELED) {
                    doOnBlueOff();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_RETURN_SCAN_RESULT:
                    try {
                        String code = data.getStringExtra("flag_scan_result");
                        String event = data.getStringExtra("scan_event");
                        ScanRetBean bean = new ScanRetBean();
                        bean.setCode(code);
                        bean.setEvent(event);
                        JSObject body = new JSObject(13, bean);
                        callJsHandler(GsonFactory.getSingletonGson().toJson(body), response -> {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case OPEN_FILE_CHOOSER_RESULT:
                    Uri uri = data.getData();
                    if (uri == null) {
                        // A result without a data URI ends onActivityResult here, and nothing is
                        // uploaded.
                        return;
                    }
                    uploadFile(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes the extension from the intent type, falling back to the content resolver. Below
     * Android Q the URI is resolved to a file path; from Q on it is copied into the temp
     * directory. Files that cannot be resolved, do not exist or exceed targetSize are dropped, and
     * only the last case shows a toast.
     */
    private void uploadFile(Intent data) {
        try {
            String extension = FileUtil.getFileSuffix(data.getType());
            if (TextUtils.isEmpty(extension)) {
                extension = FileUtil.getFileSuffix(WgApp.app.getApp().getContentResolver().getType(data.getData()));
            }
            String path;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                path = FilesUtils.getPath(this, data.getData());
            } else {
                String temp = FileUtil.getFileName(DirType.tempSave, String.format("%s", System.currentTimeMillis())) + extension;
                path = Shadow.getService(ICommonService.class).copyMediaByUri(data.getData().toString(), temp);
            }
            Log.e(TAG, "OPEN_FILE_CHOOSER_RESULT: " + path);
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            long size = file.length();
            // targetSize 50 allows up to 52428800 bytes; a 60 MB file is rejected with "文件不超过
            // 50M".
            if (size > (targetSize * 1024 * 1024.f)) {
                String msg = String.format("文件不超过 %sM", targetSize);
                ToastUtils.showShort(msg);
                return;
            }
            String destFile = UploadHelper.getTempDeleteUploadKey(path);
            // The upload starts only if the store permission dialog reports success; each
            // TxCloudUploader callback is turned into a page event through uploadFileCallBack.
            StorePermissionDialog.createAndShow(this, (success, msg) -> {
                if (success) {
                    TxCloudUploader.upload(path, destFile, new TxCloudUploader.TxCloudCallback() {
                        @Override
                        public void onProgress(String fileName, long currentSize, long totalSize) {
                            JSONObject jO = new JSONObject();
                            try {
                                jO.put("fileName", fileName);
                                jO.put("fileSize", file.length());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Progress in percent: 512 of 2048 bytes gives 0.25 × 100 = 25.
                            uploadFileCallBack(jO, ((int) ((currentSize * 1.f / totalSize) * 100)), "");
                        }

                        @Override
                        public void onSuccess(String name, String url, long size, String domain) {
                            JSONObject jO = new JSONObject();
                            try {
                                jO.put("fileName", name);
                                jO.put("fileUrl", url);
                                jO.put("domain", domain);
                                jO.put("fileSize", size);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            uploadFileCallBack(jO, 100, "");
                        }

                        @Override
                        public void onFailed(String msg) {
                            JSONObject jO = new JSONObject();
                            uploadFileCallBack(jO, 0, msg);
                        }

                        @Override
                        public void onStopUpload(String path, String err) {

                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds progress to data, plus httpCode 500 and httpMessage when an error text is given, and
     * sends {"type":32,"data":…} to functionInJs. It does nothing once the web view is destroyed.
     */
    final void uploadFileCallBack(JSONObject data, int progress, String http) {
        try {
            if (mWebView != null) {
                data.put("progress", progress);
                if (!TextUtils.isEmpty(http)) {
                    data.put("httpCode", 500);
                    data.put("httpMessage", http);
                }
                JSONObject jO = new JSONObject();
                jO.put("type", 32);
                jO.put("data", data);
                String json = jO.toString();
                Log.e(TAG, "uploadFileCallBack: " + json);
                mWebView.callHandler("functionInJs", json, data1 -> NLog.e(TAG, data1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * When js_quit_ok is "0" the back press is handled natively: web history first, unless a
     * one-shot js_backForceFinish of "1" skips it; then logout on the album registration page,
     * otherwise finish. The page is always told the quit value as type 9, including when it takes
     * over the back press.
     */
    @Override
    protected void goBack() {
        String quitOk = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_quit_ok", "0");
        if (TextUtils.equals("0", quitOk)) {
            Utils.delTempFolderAsync();
            closeIMM();
            String forceFinish = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_backForceFinish");
            // A force-finish flag is consumed once: the pref is removed, so the next back press
            // uses web history again.
            boolean isForceFinish = !TextUtils.isEmpty(forceFinish) && forceFinish.equalsIgnoreCase("1");
            if (isForceFinish) {
                PrefsUtils.removePrefString(DragonApplication.getInstance(), "js_backForceFinish");
            }
            if (mWebView != null && mWebView.canGoBack() && !isForceFinish) {
                mWebView.goBack();
            } else if (CommonUtils.isAlbumRegPage(mCurURL)) {
                quitAccount();
            } else {
                finish();
            }
        }
        if (mWebView != null) {
            JSObject quitJs = new JSObject(9, quitOk);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @Override
    public void finish() {
        preFinish();
        super.finish();
    }

    /**
     * Runs before every finish. An "extra" bundle with fromCategoryDialog opens the tag management
     * page. Otherwise a non-empty backTarget is sent to SchemeUtil as {"target":…}. Missing intent
     * or extras does nothing, and errors are logged.
     */
    private void preFinish() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            Bundle extra = intent.getBundleExtra("extra");
            if (extra == null) {
                return;
            }
            if (extra.getBoolean("fromCategoryDialog", false)) {
                Shadow.getService(ICommonService.class).openURLByNewWebView(this, UrlConfig.getH5Url("", "tag_manage"));
                return;
            }
            String backTarget = extra.getString("backTarget", null);
            // backTarget is nulled in the bundle before the jump, so a second finish on the same
            // intent does not jump again.
            extra.putString("backTarget", null);
            if (!TextUtils.isEmpty(backTarget)) {
                JSONObject jO = new JSONObject();
                jO.put("target", backTarget);
                SchemeUtil.schemeJumpNative(this, jO.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    /**
     * PermissionGen result for request code 100: granted goes on to the Bluetooth enable check,
     * and denied reports the printer as off.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        if (null != mBlue) {
            mBlue.checkBlueToothEnable();
        }
    }

    @PermissionFail(requestCode = 100)
    public void doSomethingFail() {
        if (null != mBlue) {
            doOnBlueOff();
        }

    }

    /**
     * Reports the device waiting to connect as CONNECT_STATE.off, with its name and address, as
     * type 11. Nothing is sent when no device is waiting, and it needs mBlue to be non-null.
     */
    private void doOnBlueOff() {
        ConnectStateJSobject connectState = new ConnectStateJSobject();

        ConnectStateJSobject.Data data = new ConnectStateJSobject.Data();


        BtInfo readyForConnectBtInfo = mBlue.getReadyForConnectBtInfo();
        if (null != readyForConnectBtInfo) {
            data.setName(readyForConnectBtInfo.getName());
            data.setUuid(readyForConnectBtInfo.getAddress());
            data.setState(CONNECT_STATE.off);
            connectState.setData(data);
            JSObject body = new JSObject(11, connectState);
            callJsHandler(GsonFactory.getSingletonGson().toJson(body), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    /**
     * Returns true when the package manager finds the package; a lookup failure is caught and
     * gives false.
     */
    public static boolean isInstallDraterex(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.draterex.monkey", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * The sheet items are added in position order 0 to 6: share (no action here), permissions
     * page, star toggle, alias page, message shield, unfollow, and delete fan. The third addItem
     * argument depends on isAlubmFromFans, so fans and followed albums show different items.
     */
    public void showAttentionDlg() {
        new WgBottomDialog.Builder(this).addItem("分享", "#1E2028", false).addItem("设置权限").addItem(isAlubmSetTop ? "取消星标" : "设为星标", "#1E2028", !isAlubmFromFans).addItem("设置备注名与分组", "#1E2028", true).addItem(mIsShield ? "开启好友消息" : "拒收好友消息", !mIsShield ? "#FF3333" : "#1E2028", !isAlubmFromFans).addItem("取消关注", "#FF3333", !isAlubmFromFans).addItem("删除粉丝", "#FF3333", isAlubmFromFans).addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        Utils.openURLByNewWebview(WebviewActivity.this, Utils.addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/setting/" + mAlbumID));
                        break;
                    case 2:
                        // The subscription is made before the request so its result reaches
                        // mSetTopAlbumSubscriber; an empty album id returns after subscribing, and
                        // no request is sent.
                        NotificationCenter.defaultCenter().subscriber("NOTIF_SET_ALBUM_TOP", mSetTopAlbumSubscriber);
                        if (TextUtils.isEmpty(mAlbumID)) {
                            return;
                        }
                        SetTopAlbumProvider provider = new SetTopAlbumProvider(mAlbumID, isAlubmSetTop);
                        JsonLoader jsonLoader = new JsonLoader(provider);
                        jsonLoader.load();
                        break;
                    case 3:
                        Utils.openURLByNewWebview(WebviewActivity.this, Utils.addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/note_name/" + mAlbumID + (isAlubmFromFans ? "/fans" : "")));
                        break;
                    case 4:
                        // ShieldProvider gets mHandler; the message 100 handler in initHandler
                        // toggles mIsShield and shows the matching toast.
                        ShieldProvider shieldProvider = new ShieldProvider(mAlbumID, mHandler);
                        JsonLoader loader = new JsonLoader(shieldProvider);
                        loader.load();
                        break;

                    case 5:
                        NotificationCenter.defaultCenter().subscriber("delAlbum", mDelAlbumSubscriber);
                        if (TextUtils.isEmpty(mAlbumID)) {
                            return;
                        }
                        DelAlbumProvider delAlbumProvider = new DelAlbumProvider(mAlbumID);
                        JsonLoader jsonLoader1 = new JsonLoader(delAlbumProvider);
                        jsonLoader1.load();
                        break;

                    case 6:
                        delFans();
                        break;
                }
            }
        }).create().show();
    }


    /**
     * Asks the server whether the fan still has distribution relations. If so, a confirm dialog
     * warns first; otherwise the delete runs directly. Success shows a toast, publishes "/fans" on
     * FINISH_WEBVIEW_FOR_URL, sets js_fetch_data for the screen underneath, and finishes.
     */
    private void delFans() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionFansDel(mAlbumID), this, new HttpObserver<JSONObject>("commodity/api/v1/distribution/getDistributionAgentRelation") {
            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    JSONObject result = jsonObject.getJSONObject("result");
                    if (result != null) {
                        if (result.getBoolean("haveDistributionRelation")) {
                            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(WebviewActivity.this, false);
                            builder.setdesc(Utils.getSpecialColorString(15, 19, "删除粉丝后，所有代理帮卖的商品自动清空，是否删除？", Color.parseColor("#F64B3E")));
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    DelFansProvider delProvider = new DelFansProvider(mAlbumID, new DelFansProvider.DelFansCallback() {
                                        @Override
                                        public void delSuccess() {
                                            ToastUtils.showShort("删除粉丝成功");
                                            ServiceStatus serviceStatus = new ServiceStatus();
                                            serviceStatus.url = "/fans";
                                            NotificationCenter.defaultCenter().publish(FINISH_WEBVIEW_FOR_URL, serviceStatus);
                                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                                            WebviewActivity.this.finish();

                                        }

                                        @Override
                                        public void delFailed() {
                                            ToastUtils.showShort("删除粉丝失败");
                                        }
                                    });
                                    JsonLoader loader = new JsonLoader(delProvider);
                                    loader.load();
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface,i);
                                }
                            });
                            builder.create().show();
                        } else {
                            DelFansProvider provider = new DelFansProvider(mAlbumID, new DelFansProvider.DelFansCallback() {
                                @Override
                                public void delSuccess() {
                                    ToastUtils.showShort("删除粉丝成功");
                                    ServiceStatus serviceStatus = new ServiceStatus();
                                    serviceStatus.url = "/fans";
                                    NotificationCenter.defaultCenter().publish(FINISH_WEBVIEW_FOR_URL, serviceStatus);
                                    PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                                    WebviewActivity.this.finish();
                                }

                                @Override
                                public void delFailed() {
                                    ToastUtils.showShort("删除粉丝失败");
                                }
                            });
                            JsonLoader loader = new JsonLoader(provider);
                            loader.load();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onFailure(ApiException e) {

            }
        });


    }


    /**
     * Rechecks the agreement pref itself rather than isArgee. For official-article URLs it builds
     * a ShareLink with a fixed cover and description, stores its JSON as mShareData, and sends
     * message 3 so the share button appears.
     */
    public void setShareWechatHelp(String url, String title) {
        boolean isArgee = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false);
        if (!isArgee) {
            return;
        }

        if (url.contains("mp.weixin.qq.com")) {
            String img = "https://img.example/share-cover.png";
            String simple_desc = "一看就懂，一学就会~";
            ShareLink link = new ShareLink(title, img, url, simple_desc);
            mShareData = GsonFactory.getSingletonGson().toJson(link);
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Clears history, form data and cache including disk files; the "clearWebCache" topic calls it
     * through clearCacheSubscriber.
     */
    public void clearWebviewCache() {
        if (mWebView != null) {
            NLog.e(TAG, "clear webview cache");
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
        }
    }

    /**
     * Builds the logout confirmation shown by message 13; confirming calls
     * LogoutUtils.quitAccount.
     */
    private void initLogoutDlg() {
        mQuitDialog = new MaterialDialog(this).setTitle("退出登录").setMessage("是否退出当前账号？").setPositiveButton("确定", new View.OnClickListener() {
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

    private void quitAccount() {
        LogoutUtils.quitAccount(this);
    }

    /**
     * Subscribes to album-theme updates, UpdateState events and cache clearing; unAllSubScriber
     * also removes the subscriptions that callbacks add later (pay, getDataForCB, delAlbum, album
     * top).
     */
    private void initSubscriber() {
        NotificationCenter.defaultCenter().subscriber("NOTIF_UPDATE_ALBUM_THEME", mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().subscriber(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().subscriber("clearWebCache", clearCacheSubscriber);
    }

    private void unAllSubScriber() {
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_UPDATE_ALBUM_THEME", mUpdateAlbumThemeSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("clearWebCache", clearCacheSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("pay", paySubscriber);
        NotificationCenter.defaultCenter().unsubscribe("getDataForCB", getDataSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("delAlbum", mDelAlbumSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("NOTIF_SET_ALBUM_TOP", mSetTopAlbumSubscriber);
        if (!TextUtils.isEmpty(mCurURL) && (mCurURL.contains("shop_detail") || mCurURL.contains("fans_info"))) {
            NotificationCenter.defaultCenter().unsubscribe(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
        }
    }

    /**
     * Starts a GetSystemConfigProvider request; its result is handled by the provider, not here.
     */
    private void initAppConfig() {
        GetSystemConfigProvider provider = new GetSystemConfigProvider();
        new JsonLoader(provider).load();
    }

    /**
     * On status 1 it resets and closes the favourite dialog, stores the new favourite id, sends
     * type 3 and shows a toast. Otherwise it re-enables the button and shows the server error. It
     * needs mFavoriteInfo, which showFavDlg creates.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object o) {
            AddToFavoriteStatus status = (AddToFavoriteStatus) o;
            if (status.mSubscriberStatus == 1) {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }
                mFavoriteInfo.mID = status.mFavoriteInfo.mID;
                JSObject jo = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jo), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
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

    private TopicSubscriber clearCacheSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object o) {
            clearWebviewCache();
        }
    };

    /**
     * o.toString() is wrapped in single quotes inside the javascript: URL for appJavaPayResultCB.
     */
    private TopicSubscriber paySubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object o) {
            mWebView.loadUrl("javascript:appJavaPayResultCB('" + o.toString() + "')");
        }
    };


    /**
     * o is inserted without quotes as the second argument of JavaCallBack('9', …), so it must
     * already be valid script. After 50 ms the top activity is finished, which may be a different
     * screen from this one.
     */
    private TopicSubscriber getDataSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object o) {
            NLog.e(TAG, "callback11:" + o);
            mWebView.loadUrl("javascript:JavaCallBack('9'," + o + ")");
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
        public void onEvent(final UpdateState state) {
            if (state.status == 1) {
                if (state.has_new_version == 0) {
                    return;
                }
                HashMap<String, DownloadInfo> downList = mAppDownloadManager.queryDownloadStatus();
                if (downList != null && downList.containsKey(state.download_url)) {
                    return;
                }
                if (state.todo) {
                    mUpdateDialog = new MaterialDialog(WebviewActivity.this).setTitle("APP升级").setMessage(state.errmsg).setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isDownloading returning null means no download is running for this
                            // URL; the NodeConfig switch then chooses the permission-checked
                            // dealUpdateDialog path or a direct download start.
                            if (mAppDownloadManager.isDownloading(state.download_url) == null) {
                                if (NodeConfig.crashUpdateDialogVersion1()) {
                                    dealUpdateDialog(state);
                                } else {
                                    mAppDownloadManager.onAppDownloadStart(state.download_url, getString(R.string.app_name), getPackageName(), state.app_version_show);
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setNegativeButton(R.string.update_net, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri url = Uri.parse(state.download_url);
                            intent.setData(url);
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    mUpdateDialog = new MaterialDialog(WebviewActivity.this).setTitle("版本升级").setMessage(state.errmsg).setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mUpdateDialog.dismiss();
                            if (mAppDownloadManager.isDownloading(state.download_url) == null) {
                                if (NodeConfig.crashUpdateDialogVersion1()) {
                                    dealUpdateDialog(state);
                                } else {
                                    mAppDownloadManager.onAppDownloadStart(state.download_url, getString(R.string.app_name), getPackageName(), state.app_version_show);
                                }
                            }

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).setNegativeButton(R.string.update_cancel, new View.OnClickListener() {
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


    /**
     * Returns when the state or the download manager is missing. Without storage permission it
     * explains, requests the permissions through WgPermission, and downloads only if they are
     * granted; with permission it downloads at once.
     */
    private void dealUpdateDialog(UpdateState state) {
        if (state == null || mAppDownloadManager == null) {
            return;
        }
        try {
            if (!PermissionHelper.hasStoragePermission(this)) {
                PermissionHelper.showPermissionDialog(this, "更新失败", "更新APP需要存储权限，请前往系统设置中开启", "取消", "去开启", isConfirm -> {
                    WgPermission create = WgPermission.call(WebviewActivity.this);
                    String[] permissions = PermissionHelper.getStoragePermission();
                    for (int i = 0; i < permissions.length; i++) {
                        create.addPermission(permissions[i]);
                    }
                    create.request((isSuccess, errorMessage) -> {
                        if (isSuccess) {
                            if (mAppDownloadManager != null && state != null) {
                                mAppDownloadManager.onAppDownloadStart(state.download_url, getString(R.string.app_name), getPackageName(), state.app_version_show);
                            }
                        }
                    });
                });
            } else {
                mAppDownloadManager.onAppDownloadStart(state.download_url, getString(R.string.app_name), getPackageName(), state.app_version_show);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On status 1 it saves the deleted album id under PREF_NOATTENTION_ALBUM, which the album home
     * page sends as type 2 on resume, and finishes. Otherwise it only shows the error.
     */
    private TopicSubscriber mDelAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {
            ServiceStatus status = (ServiceStatus) o;
            if (status.mSubscriberStatus == 1) {
                ToastUtils.showShort(status.mErrMsg);
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", status.id);
                finish();
            } else {
                ToastUtils.showShort(status.mErrMsg);
            }
        }
    };

    /**
     * A theme change asks the page to refresh with type 3, and is skipped when the web view is
     * gone.
     */
    private TopicSubscriber mUpdateAlbumThemeSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object o) {
            if (mWebView != null) {
                JSObject jo = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(jo), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }

        }
    };

    /**
     * On success it flips the shared star flag, sets js_fetch_data so the screen underneath
     * refreshes, shows a toast and finishes; on failure it only shows the message.
     */
    private TopicSubscriber mSetTopAlbumSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String s, Object o) {
            ServiceStatus status = (ServiceStatus) o;
            if (status.mSubscriberStatus == 1) {
                isAlubmSetTop = !isAlubmSetTop;
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                ToastUtils.showShort(status.mErrMsg);
                finish();
            } else {
                ToastUtils.showShort(status.mErrMsg);
            }

        }
    };

    /**
     * Reads mShareData at click time; a "cover" key overrides "miniimage". For WEIXIN_CIRCLE: no
     * miniCode gives a web share if there is a link, else an image share; with a miniCode, the
     * mini-app title is copied to the clipboard and the code image is shared. For WEIXIN:
     * miniappName gives a mini-app share, a link gives a web share, otherwise an image share.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (TextUtils.isEmpty(mShareData))
                return;
            try {
                JSONObject jO = JsonUtils.getJSONObject(mShareData);
                String title = jO.optString("title");
                String cover = jO.optString("miniimage");
                String link = jO.optString("link");
                String desc = jO.has("desc") ? jO.getString("desc") : "";
                String shareContentStr = JsonUtils.getString(jO, "share_content");
                String miniappName = jO.has("miniappName") ? jO.getString("miniappName") : "";
                String path = jO.has("path") ? jO.getString("path") : "";
                String miniCode = jO.has("miniCode") ? jO.getString("miniCode") : "";
                if (jO.has("cover")) {
                    cover = jO.optString("cover");
                }

                NLog.e(TAG, "cover-------" + cover);
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    if (TextUtils.isEmpty(miniCode)) {
                        if (!TextUtils.isEmpty(link)) {
                            ShareHandler.shareWXCircleWeb(title, cover, link, desc, WebviewActivity.class.getName(), mCurURLTitle, null);
                        } else {
                            ShareHandler.shareWXCircleImage(WebviewActivity.this, cover, HomeActivity.class.getName(), getTitle(), shareContentStr);
                        }
                    } else {
                        String temp = jO.has("miniappTitle") ? jO.getString("miniappTitle") : title;
                        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("text", temp);
                        try {
                            cm.setPrimaryClip(mClipData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e("setPrimaryClip", "Exception setPrimaryClip:" + e.getMessage());
                        }
                        Toast.makeText(getApplicationContext(), R.string.copy_text_hint, Toast.LENGTH_SHORT).show();
                        ShareHandler.shareWXCircleImage(WebviewActivity.this, miniCode, WebviewActivity.this.getClass().getSimpleName(), mCurURLTitle, shareContentStr);
                    }
                } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                    if (!TextUtils.isEmpty(miniappName)) {
                        String original_id = jO.has("miniappTitle") ? jO.getString("miniappTitle") : title;
                        String miniImg = jO.has("miniimage") ? jO.getString("miniimage") : cover;
                        shareContentStr = JsonUtils.getString(jO, "share_content");
                        ShareHandler.shareMiniApp(link, miniImg, original_id, desc, path, miniappName, WebviewActivity.class.getName(), mCurURLTitle, shareContentStr);
                    } else {
                        if (!TextUtils.isEmpty(link)) {
                            ShareHandler.shareWXWeb(title, cover, link, desc, WebviewActivity.this.getClass().getName(), mCurURLTitle, null);
                        } else {
                            ShareHandler.shareWxImage(cover, "", "", WebviewActivity.class.getName(), mCurURLTitle, shareContentStr, null);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Gson serializes this into mShareData, so its field names title, desc, cover and link are the
     * keys that shareBoardlistener reads back.
     */
    class ShareLink {
        String title;
        String desc;
        String cover;
        String link;

        public ShareLink(String _title, String _img, String _link, String _desc) {
            title = _title;
            cover = _img;
            link = _link;
            desc = _desc;
        }
    }

    /**
     * Builds a new FavoriteInfo and a dialog with empty title and URL fields, dismissing any
     * earlier dialog. Confirm needs both fields and disables itself while AddToFavoriteProvider
     * saves; cancel stops a running save.
     */
    private void showFavDlg() {

        mFavoriteInfo = new FavoriteInfo();
        View inflate = getLayoutInflater().inflate(R.layout.fav_dlg, null);
        EditText title_edit = (EditText) inflate.findViewById(R.id.fav_title);
        title_edit.setText("");
        EditText url_edit = (EditText) inflate.findViewById(R.id.fav_url);
        url_edit.setText("");
        addTextWatcher(url_edit);
        if (favDialog != null) {
            favDialog.dismiss();
        }
        favDialog = new MaterialDialog(this);
        favDialog.setContentView(inflate).setPositiveButton("确定", new View.OnClickListener() {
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
                AddToFavoriteProvider provider = new AddToFavoriteProvider(mFavoriteInfo);
                mSaveFavoriteJsonLoader = new JsonLoader(provider);
                mSaveFavoriteJsonLoader.load();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSaveFavoriteJsonLoader != null)
                    mSaveFavoriteJsonLoader.cancel();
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
     * Finishes on any event whose url contains "shop_detail", or when the current URL contains the
     * event's url; for example "/fans" from delFans closes a page whose URL contains "/fans". Null
     * events are ignored.
     */
    private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {
        @Override
        public void onEvent(String topic, ServiceStatus event) {
            if (event == null) {
                return;
            }
            if (!TextUtils.isEmpty(event.url) && event.url.contains("shop_detail")) {
                finish();
            } else {
                if (!TextUtils.isEmpty(event.url) && mCurURL.contains(event.url)) {
                    finish();
                }
            }
        }
    };

    MaterialDialog mAutoPasteDialog;

    /**
     * Cleans pasted text with WebViewCommonUtil.filterXHSLink. Writing the result back fires
     * afterTextChanged again, and the equality check with filterStr stops that second pass from
     * filtering again.
     */
    private void addTextWatcher(final EditText urlEdit) {
        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filterStr.equals(s.toString()))
                    return;
                filterStr = WebViewCommonUtil.filterXHSLink(s.toString());
                if (!TextUtils.isEmpty(filterStr)) {
                    urlEdit.setText(filterStr);
                    urlEdit.setSelection(filterStr.length());
                }
            }
        });
    }

    /**
     * Last filtered text shared by addTextWatcher's listener; it starts empty and is never reset
     * between dialogs.
     */
    private String filterStr = "";

    /**
     * Does nothing until init has set webActivity. The dialog is built once and reused; its
     * confirm launches the chat app's launcher activity in a new task. It is not shown while the
     * activity is finishing.
     */
    public void showGotoWx() {
        if (webActivity == null) {
            return;
        }
        if (null == mGotoWxDlg) {
            mGotoWxDlg = new MaterialDialog(webActivity).setTitle(R.string.wx_share_title).setMessage(R.string.wx_share_content).setPositiveButton(R.string.goto_wx, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mGotoWxDlg.dismiss();
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            }).setNegativeButton(R.string.cancel, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mGotoWxDlg.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (!isFinishing()) {
            mGotoWxDlg.show();
        }

    }

    /**
     * Creates the download manager, requests update info through UpdateProvider, and registers the
     * download receiver that onDestroy unregisters; mUpdateSubscriber needs this to have run.
     */
    public void checkVersion() {
        mAppDownloadManager = new AppDownloadManager(getApplicationContext());
        UpdateProvider provider = new UpdateProvider();
        new JsonLoader(provider).load();
        mAppDownloadManager.registerDownloadReceiver();
    }

    public String getCurURL() {
        return mCurURL;
    }

    protected void connect(String uuid) {
    }

    protected void discoveryBt() {
    }

    protected void print(String json) {
    }

    public static final String APP_CACAHE_DIRNAME = "/webcache";
    private boolean isNative = false;

    /**
     * On a pool thread, downloads the URL at index step at original size (Glide's
     * Integer.MIN_VALUE), puts the cached file path in its place, and sends the updated array as
     * message 40. An invalid list or any exception, including an index out of range, sends 43.
     */
    private void downloadImg(final String jsonData, final int step) {
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = JsonUtils.getJSONArray(jsonData);
                    if (JsonUtils.checkArray(jsonArray)) {
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                        String url = list.get(step);
                        File mFile = Glide.with(DragonApplication.getInstance())
                                .load(url)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

                        list.remove(step);
                        list.add(step, mFile.getAbsolutePath());
                        JSONArray array = JsonUtils.getJSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                array.put(i, list.get(i));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mHandler.obtainMessage(40, array.toString()).sendToTarget();
                    } else {
                        mHandler.sendEmptyMessage(43);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(43);
                    e.printStackTrace();
                }
            }
        });
    }


    long timeStamp;

    /**
     * Pauses the web view before super.onPause, then tells the page it was paused with type 25.
     */
    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        WebViewCommon tmp = mWebView;
        if (tmp != null)
            tmp.onPause();
        super.onPause();
        if (mWebView != null) {
            JSObject quitJs = new JSObject(25, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(quitJs), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Stops Bluetooth and the download receiver, clears the stored web view path, and
     * unsubscribes. The web view is detached from its parent before destroy and then nulled, so
     * later callHandler guards skip it. Finally it posts batch_release, leaves WgBus and releases
     * the picker callback.
     */
    @Override
    protected void onDestroy() {
        if (null != mBlue) {
            mBlue.doOnActivityDestory();
        }
        if (mAppDownloadManager != null) {
            mAppDownloadManager.unregisterDownloadReceiver();
        }

        setWebViewPath("");
        unAllSubScriber();
        if (mWebView != null) {

            final ViewGroup mWebViewContainer = (ViewGroup) mWebView.getParent();
            mWebViewContainer.removeView((View) mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        WgBus.post("batch_release");
        WgBus.unRegisterObserver(this);
        PictureConfig.releaseResultCallback();
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard for the focused view; when nothing has focus the resulting exception
     * is swallowed.
     */
    @Override
    public void closeIMM() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    /**
     * For request 10002, denied results (PERMISSION_DENIED is -1, granted 0) are summed, ignoring
     * READ_PHONE_STATE; one denial makes the sum negative. For example CAMERA denied and STORAGE
     * granted give -1, and the failure hook runs. Other codes go to PermissionGen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10002) {
            int permissionSize = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!permissions[i].equals("android.permission.READ_PHONE_STATE")) {
                    permissionSize += grantResults[i];
                }
            }
            if (permissionSize < 0) {
                onRequestPermissionFailed();
            } else {
                onRequestPermission();
            }
        } else {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showCartEntranceNative(boolean hasAlbumInSettleList) {
    }

    /**
     * Sends type 7 with an empty body through callJsHandler, which waits for the web view to
     * exist.
     */
    @Override
    public void showCartEntranceWebView() {
        JSObject jObj = new JSObject(7, "");
        callJsHandler(GsonFactory.getSingletonGson().toJson(jObj), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * While the web view is missing it retries every 200 ms on mHandler. Once it exists, the call
     * is posted to mHandler and rechecked there, so it runs on the handler's thread and is dropped
     * if the web view was destroyed in between.
     */
    @Override
    public void callJsHandler(String json, CallBackFunction callBackFunction) {
        if (mWebView == null) {
            mHandler.postDelayed(() -> callJsHandler(json, callBackFunction), 200);
            return;
        }

        mHandler.post(() -> {
            if (mWebView != null) {
                mWebView.callHandler("functionInJs", json, callBackFunction);
            }
        });
    }

    /**
     * Replaces any open album spinner with a new bottom dialog; choosing an album switches to the
     * SHARE flow and opens the picker in type 2 with up to 37 items.
     */
    private void initSpinnerDlg() {
        if (null != mAlbumBaseDialog) {
            mAlbumBaseDialog.dismiss();
        }
        mAlbumBaseDialog = new BaseDialog<AlbumViewModel>(this) {
            @Override
            public AlbumViewModel initViewModel() {
                return new AlbumViewModel(WebviewActivity.this, new AlbumViewModel.OnSelectAlbumListenr() {
                    @Override
                    public void OnSelectAlbum() {
                        mEnterSelectFlag = SELECT_FOR_SHARE;
                        enterSelectMedia(2, 37, "");
                    }

                    @Override
                    public void onClick(View v, String album_id) {

                    }
                });
            }
        };
        mAlbumBaseDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .show();
    }
}
