/*
 * Hosts a bridged web page in a title-bar activity and links it to native sharing, media picking
 * and upload, bluetooth printing, face-verification permissions, app updates and album actions.
 * Page calls arrive through the JavascriptHandler.CallBack built in getJavaScriptHandler; most
 * calls that touch the UI post a message code to mHandler. Native results return as a JSObject
 * passed to callHandler("functionInJs", ...) or as a javascript: URL. onContentCreate runs a
 * minimal setup when the stored agreement flag is false, and otherwise runs init, which builds
 * mHandler before the web view. Subscribers, bus observers, bluetooth, the download receiver and
 * the web view are released in onDestroy.
 */
package com.draterex.dragon.activity;

import android.Manifest;
import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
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
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.BtInfo;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.QRCodeBean;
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
import com.draterex.dragon.customizeInput.Service.webView.setting.FaceNativeWebChromeClient;
import com.draterex.dragon.customizeInput.Service.webView.setting.PermissionsCallBack;
import com.draterex.dragon.customizeInput.Service.webView.setting.WBH5FaceVerifySDK;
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
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VersionCheckUtils;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.viewmodel.AlbumViewModel;
import com.draterex.dragon.viewmodel.WXLinkShareViewModel;
import com.draterex.dragon.viewmodel.WXShareViewModel;
import com.draterex.dragon.widget.ConfirmDialog;
import com.draterex.dragon.xWebviewUtil.NativeWebView;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.ShareAction;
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
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.elronor.wgfile.upload.task.FileUploader;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wglog.WgEventLog;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgBottomDialog;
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

public class FaceWebviewActivity extends BaseTitleActivity implements CartEnterControllCallback, BlueToothDelegate.OnCallJsHandlerListener {
    private static final String TAG = FaceWebviewActivity.class.getSimpleName();

    /**
     * Static, so the value is shared by every instance of this activity. showAttentionMenu sets it
     * from the page, and a successful set-top response flips it. showAttentionDlg reads it to
     * choose the star item label, and sends it to SetTopAlbumProvider.
     */
    public static boolean isAlubmSetTop = false;
    /**
     * Static and set by showAttentionMenu. In showAttentionDlg it selects which items get a true
     * flag argument: unfollow and shield follow its negation, delete-fan follows it directly. It
     * also appends "/fans" to the note-name page URL.
     */
    public static boolean isAlubmFromFans = false;

    public static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Notification topic used to close matching pages: delFans publishes a ServiceStatus with url
     * "/fans" on it. An instance subscribes mQuitSubscriber only when its starting URL contains
     * shop_detail or fans_info.
     */
    public static final String FINISH_WEBVIEW_FOR_URL = "finish_webview_for_url";
    private Dialog mHalfDialog;
    ProgressBar prgs;
    /**
     * Request code passed with the ACTION_GET_CONTENT intent that openFileChooser starts for the
     * page.
     */
    public static final int OPEN_FILE_CHOOSER_RESULT = 1000;
    /**************************** webview处理部分 ********************************/

    private static final int SELECT_FOR_SEARCH = 101;  //搜索跳转选择照片
    /**
     * The three SELECT_FOR_* values go into mEnterSelectFlag before a picker opens and are copied
     * into OnSelectResultCallbackImpl. They decide the picker channel in enterSelectMedia, whether
     * picked media goes to ShareActivity, and which upload route uploadImgQiniu takes.
     */
    private static final int SELECT_FOR_SHARE = 102;   //打开选择照片
    private static final int SELECT_FOR_OTHER = 103;   //选择照片第三方跳转

    private boolean isNative = false;
    private JavascriptHandler mJavascriptHandler;
    /**
     * Created by setWebView during initWebview and set back to null in onDestroy, which is why
     * callers outside the setup path check it for null first.
     */
    private WebViewCommon mWebView;
    /**
     * Read from the starting intent's "link" extra; message 3 uses it to decide between sharing a
     * fixed link and building a link from the page's share data.
     */
    private String mShareLink;
    /**
     * JSON text that the page or setShareWechatHelp provides for the next share. setShareData,
     * shareMessage, batchShare, categoryShare and setShareWechatHelp all overwrite it, so the
     * share menu and message 42 use whichever value was written last.
     */
    private String mShareData;
    /**
     * Container found by R.id.wv in initView; initWebview adds the web view to it at full width
     * and height, and onDestroy removes the web view from its parent.
     */
    private ViewGroup mViewParent;
    /**
     * Returned by WebViewCommonUtil.initFaceWebSetting. The permission helpers call it to enter a
     * face-verify flow once camera (and microphone) permission is held.
     */
    private FaceNativeWebChromeClient webChromeClient;

    MaterialDialog mAutoPasteDialog;//自动粘贴弹窗
    private MaterialDialog mGotoWxDlg;
    private ImageFactory mImageFactory;
    MaterialDialog mQuitDialog;
    MaterialDialog mUpdateDialog;
    /**
     * Created only in initHandler, which only init calls. Every bridge callback that posts a
     * message code depends on it.
     */
    Handler mHandler = null;

    long timeStamp;

    private ArrayList<String> mResults = new ArrayList<String>();
    /**
     * Set to the starting URL in initWebview and updated on each history change by
     * doUpdateVisitedHistory. It drives menu setup in onResume, back handling in goBack, the
     * finish check in mQuitSubscriber and the profile check in refreshUserData.
     */
    public String mCurURL = null;

    RelativeLayout main_layout;
    private View mContent;
    private static final int REQUEST_CODE = 732;
    public static final int FLAG_RETURN_SCAN_RESULT = 733;
    /**
     * BlueToothDelegate singleton, obtained lazily by initBlue. onResume rebinds it on every
     * resume, and each bluetooth bridge call creates it if it is still null.
     */
    private BlueToothDelegate mBlue;//蓝牙打印
    /**
     * Created only in checkVersion. The update dialog buttons use it to avoid starting a second
     * download of the same URL, and onDestroy unregisters its receiver when it exists.
     */
    AppDownloadManager mAppDownloadManager = null;
    ProgressBar prgsLoading;
    MaterialDialog favDialog;
    /**
     * Starts from the page's isShield value in showAttentionMenu and is flipped by message 100.
     * showAttentionDlg uses it to pick the shield item's label and colour.
     */
    private boolean mIsShield = false;
    /**
     * Defaults to SELECT_FOR_SEARCH. upload, initSpinnerDlg and the bridge change it just before
     * opening a picker, and uploadImgQiniu reads it later to route each upload.
     */
    private int mEnterSelectFlag = SELECT_FOR_SEARCH;
    /**
     * Size limit stored by openFileChooser; a size of 0 from the page becomes 50.
     */
    private int targetSize;

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    /**
     * 20 MiB, i.e. 20 * 1,048,576 = 20,971,520 bytes. compressVideo keeps a smaller file unchanged
     * when no ratio compression is needed, and accepts a compressed result only when it is below
     * this size. The size toast divides it back to 20 for display.
     */
    private static final int MAX_VIDEO_SIZE = 1024 * 1024 * 20;

    /**
     * Given to the bluetooth delegate in initBlue so that scan, connect and print results reach
     * the page through this activity's callJsHandler, which queues the call until the web view
     * exists.
     */
    BlueToothDelegate.OnCallJsHandlerListener mOnCallJsHandlerListener = new BlueToothDelegate.OnCallJsHandlerListener() {
        @Override
        public void callJsHandler(String type, CallBackFunction callBackFunction) {
            NLog.e(TAG, "===========callJsHandler======");
            FaceWebviewActivity.this.callJsHandler(type, callBackFunction);
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Kept in a field so the favourite dialog's cancel button can cancel the request that is still
     * running.
     */
    JsonLoader mSaveFavoriteJsonLoader;
    /**
     * Handles the result of the favourite request started in showFavDlg. On status 1 it restores
     * the positive button and dismisses the dialog, stores the server id, asks the page to reload
     * with JSObject type 3 and shows a toast. On any other status it restores the button and shows
     * the server's message but keeps the dialog open, so the user can edit and retry.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object arg1) {
            AddToFavoriteStatus status = (AddToFavoriteStatus)arg1;

            if (status.mSubscriberStatus == 1) {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }

                mFavoriteInfo.mID = status.mFavoriteInfo.mID;

                // Type 3 with an empty payload is the same message that onResume sends when
                // js_fetch_data is set and that mUpdateAlbumThemeSubscriber sends.
                JSObject bean = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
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
        public void onEvent(String topic, Object arg1) {
            clearWebviewCache();
        }
    };

    /**
     * Registered by the page through registerPayCB and removed in onDestroy. The payment result is
     * turned into a string and escaped with JSONObject.quote, so quotes or backslashes inside it
     * cannot break the javascript: URL; for example a"b is sent as "a\"b".
     */
    private TopicSubscriber paySubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object arg1) {
            mWebView.loadUrl("javascript:appJavaPayResultCB(" + JSONObject.quote(arg1.toString()) + ")");
        }
    };

    /**
     * Subscribed when the page calls startGetData and triggered when endGetDataCB publishes on the
     * same topic. arg1 is placed into JavaCallBack('9', ...) without quoting, so the published
     * data must already be a valid script expression, such as JSON object text.
     */
    private TopicSubscriber getDataSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object arg1) {
            NLog.e(TAG, "callback11:"+arg1);
            mWebView.loadUrl("javascript:JavaCallBack('9'," + arg1 + ")");
            // The top activity is finished 50 ms later rather than immediately, so the loadUrl
            // above is issued before any screen closes. BaseActivity.topActivity may be this
            // activity or another one on top of it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(BaseActivity.topActivity()!=null){
                        BaseActivity.topActivity().finish();
                    }
                }
            }, 50);
        }
    };

    /**
     * Kept so initSpinnerDlg can dismiss an earlier album dialog before it shows a new one.
     */
    private BaseDialog<AlbumViewModel> mAlbumBaseDialog;
    private BaseDialog<WXShareViewModel> mShareBaseDialog;

    /**
     * Album id from showAttentionMenu. The attention dialog's settings, star, note-name, shield
     * and unfollow actions use it, and delFans uses it too.
     */
    private String mAlbumID;
    private TextView set_alias;
    private TextView setTop;
    private TextView tvShield;
    private TextView set_privil;

    private TextView delFans;
    private TextView delAttention;
    private TextView attentionDlgCancel;
    private View inflate;

    private Subscriber mUpdateSubscriber = new Subscriber<UpdateState>() {
        public void onEvent(final UpdateState updateSate) {
            if (updateSate.status == 1) {
                if (updateSate.has_new_version != 0) {
                    // A key for this download URL means the manager already tracks that package,
                    // so no dialog is shown again for it.
                    HashMap<String, DownloadInfo> downloadhash =  mAppDownloadManager.queryDownloadStatus();
                    if (downloadhash != null && downloadhash.containsKey(updateSate.download_url)) {
                        return;
                    }

                    if (updateSate.todo) {
                        mUpdateDialog = new MaterialDialog(FaceWebviewActivity.this)
                                .setTitle("APP升级")
                                .setMessage(updateSate.errmsg)
                                .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A null result means no download of this URL is active,
                                        // so repeated taps cannot queue a second copy.
                                        // NodeConfig.crashUpdateDialogVersion1 selects the route
                                        // through dealUpdateDialog, which checks storage
                                        // permission first.
                                        if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                            if (NodeConfig.crashUpdateDialogVersion1()) {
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
                                        // A plain ACTION_VIEW intent on the download URL, handled
                                        // by whichever installed app accepts it.
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse(updateSate.download_url);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                    } else {
                        mUpdateDialog = new MaterialDialog(FaceWebviewActivity.this)
                                .setTitle("版本升级")
                                .setMessage(updateSate.errmsg)
                                .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mUpdateDialog.dismiss();
                                        if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                            if (NodeConfig.crashUpdateDialogVersion1()) {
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
        }
    };

    /**
     * Upload tokens cached by uploadSelectForOther for the current batch. upload clears both once
     * the batch counter reaches zero, so the next batch fetches fresh tokens.
     */
    private UploadTokenBean videoTokenBean;
    private UploadTokenBean imageTokenBean;
    /**
     * Created by initUploader inside init. qiniuCloudUpload and the log upload for message 39 use
     * it.
     */
    private Uploader mUploader;
    /**
     * Holds the picked video path. uploadVideoUrl sets it on the main thread, replaces it with
     * compressVideo's result on a background thread, and reads it again on the UI thread for the
     * upload.
     */
    private String videoPath;
    private String imgurl;
    /**
     * Set to this activity in init. showGotoWx returns early while it is null, so the minimal
     * setup path never shows that dialog.
     */
    private FaceWebviewActivity webActivity;

    /**
     * Subscribed when the unfollow item is chosen in showAttentionDlg. On success it saves the
     * album id under PREF_NOATTENTION_ALBUM and finishes; the album home page's onResume then
     * sends JSObject type 2 with that id and clears the preference.
     */
    private TopicSubscriber mDelAlbumSubscriber = new TopicSubscriber() {

        @Override
        public void onEvent(String topic, Object arg1) {
            ServiceStatus status = (ServiceStatus)arg1;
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
     * Fires on NOTIF_UPDATE_ALBUM_THEME and asks the page to reload with JSObject type 3, skipping
     * the call while the web view is null.
     */
    private TopicSubscriber mUpdateAlbumThemeSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object arg1) {
            if (mWebView != null) {
                JSObject bean = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }
        }
    };

    /**
     * Subscribed when the star item is chosen. On success it flips the static star flag, sets
     * js_fetch_data so the page resumed next reloads its data, and finishes this page.
     */
    private TopicSubscriber mSetTopAlbumSubscriber = new TopicSubscriber() {

        @Override
        public void onEvent(String topic, Object arg1) {
            ServiceStatus status = (ServiceStatus)arg1;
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
     * Separate from mHandler. It only handles what 0 carrying a WrapperMessage<TransferFileModel>
     * with transferType 0. Status 2 hides the progress dialog with a failure toast, status 3 opens
     * the downloaded file, and statuses 0 and 1 change nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 0) {
                WrapperMessage<TransferFileModel> data = (WrapperMessage<TransferFileModel>) msg.obj;
                TransferFileModel model = data.getT();
                if (model.transferType == 0) {
                    switch (model.status) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            hideProgressDialog();
                            ToastUtils.showShort("下载失败请稍后再试");
                            break;
                        case 3:
                            hideProgressDialog();
                            // The local path and model type are passed to FileUtil.openFile so the
                            // file opens in a viewer that matches that type.
                            File file = new File(model.localPath);
                            FileUtil.openFile(FaceWebviewActivity.this, file, model.type);
                            ToastUtils.showShort("下载成功");
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * The camera-close event posted here is matched by LIVE_RESUME_CAMERA in onDestroy, and the
     * WgBus registration is matched by unRegisterObserver there. Both must stay paired.
     */
    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentLayout) {
        WgBus.post("LIVE_CLOSE_CAMERA");
        WgBus.registerObserver(this);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mContent = contentLayout;
        // Resetting js_theme_data and js_quit_ok clears values left by an earlier page. onResume
        // then sends an empty theme, and goBack starts with native back handling enabled.
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_quit_ok", "0");
        isArgee = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false);

        // Without agreement only the views and the web view are built: no mHandler, subscribers or
        // uploader. initWebview also skips the default page URL, so the page comes only from an
        // intent "url" extra or a deep link, and is otherwise empty.
        if (!isArgee) {
            initView(contentLayout);
            initWebview();
        } else {
            init(mContent);
        }
    }

    /**
     * WgBus event. A non-null payload is serialized with Gson and sent to the page as JSObject
     * type 35; onScanCode below follows the same pattern with type 33.
     */
    @EventObserver(event = "H5_CALLBACK")
    public void h5Callback(Object object) {
        if (object != null) {
            String data = GsonFactory.getSingletonGson().toJson(object);
            JSObject bean = new JSObject(35, data);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @EventObserver(event = "SCAN_CODE_RESULT")
    public void onScanCode(Object object) {
        if (object != null) {
            String data = GsonFactory.getSingletonGson().toJson(object);
            JSObject bean = new JSObject(33, data);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    /**
     * Wraps one finished item as {"type":"data","data":object}. For example a payload {"id":1}
     * becomes the string {"type":"data","data":{"id":1}} inside JSObject type 30. The two methods
     * below send type 30 with {"type":"event","event":"finish"} or "continue" instead.
     */
    @EventObserver(event = "BATCH_AUTO_SHARE_ONE_FINISH")
    public void onBatchShareOneFinish(Object object) {
        if (object != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "data");
            map.put("data", object);
            JSObject bean = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @EventObserver(event = "BATCH_AUTO_SHARE_ALL_FINISH")
    public void onBatchShareAllFinish() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "event");
        map.put("event", "finish");
        JSObject bean = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
    }

    @EventObserver(event = "BATCH_AUTO_SHARE_ALL_CONTINUE")
    public void onBatchShareAllContinue() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "event");
        map.put("event", "continue");
        JSObject bean = new JSObject(30, GsonFactory.getSingletonGson().toJson(map));
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
    }

    /**
     * Runs only when agreement was given. initHandler must come before logCtrl and initWebview,
     * because both post to mHandler and the bridge callbacks do too. logCtrl can post message 39
     * before initUploader runs, but that message is only handled after init returns on the main
     * thread, by which time mUploader exists.
     */
    private void init(View view) {
        webActivity = this;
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
        // Native update events become page messages: a non-empty share-time payload is sent as
        // type 4, goods data goes through updateWebviewData (types 7 then 5), and deleted image
        // URLs are sent as type 22.
        registerUpdateMessage(new OnUpdateListenerImpl() {
            @Override
            public void onUpdateSyncShareTime(String webviewData) {
                if (!TextUtils.isEmpty(webviewData)) {
                    JSObject bean = new JSObject(4, webviewData);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
            }

            @Override
            public void onUpdateGoodsData(String webviewData) {
                updateWebviewData(webviewData);
            }

            @Override
            public void onDeleteImages(String imgUrlArray) {
                JSObject bean = new JSObject(22, imgUrlArray);
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
            }
        });
    }

    /**
     * 沉浸式
     */
    protected void initImmersionBar() {

        // The keyboard listener asks the web view for a new layout each time the soft keyboard
        // shows or hides, so the page resizes with the adjust-resize keyboard mode set here.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .transparentNavigationBar()
                .flymeOSStatusBarFontColor(R.color.black)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .navigationBarDarkIcon(true)
                .keyboardEnable(true)
                .setOnKeyboardListener((isPopup, keyboardHeight) ->
                        mWebView.requestLayout()
                )
                .statusBarDarkFont(true, 0.3f)
                .init();
    }

    /**
     * Fetches the delegate singleton and rebinds it to this activity and listener on every call.
     * onResume calls it, so the delegate always points at the activity most recently resumed.
     */
    private void initBlue() {
        mBlue = BlueToothDelegate.getInstance();
        mBlue.setParsm(this, mOnCallJsHandlerListener);
    }

    private void initUploader() {
        mUploader = new Uploader(true);
    }

    /**
     * These protected methods are empty; the bridge callbacks with the same names in
     * getJavaScriptHandler do the bluetooth work.
     */
    protected void discoveryBt() {

    }

    protected void connect(String uuid) {

    }

    protected void print(String msg) {

    }

    /**
     *
     * @param runningThreadCount 未完成的上传数
     * @param index 第几张
     * @param total 总张数
     * @param newPath 压缩后的本地路径
     * @param sourcePath 原图本地路径
     * @param backupKey 后台接收图片时需要的key,比如有些传原图path
     */
    private void uploadImgQiniu(AtomicInteger runningThreadCount, int index, int total, String newPath, String sourcePath, String backupKey) {
        // A non-empty backupKey with both paths empty means the item produced no file. It still
        // counts as finished, so the counter drops and the progress dialog closes on the last
        // item, and the page gets a failure entry with view, index and total.
        if (!TextUtils.isEmpty(backupKey) && TextUtils.isEmpty(newPath) && TextUtils.isEmpty(sourcePath)) {
            runningThreadCount.getAndDecrement();
            if (runningThreadCount.get() <= 0) {
                hideProgressDialog();
            }
            uploadFail(index, total, backupKey);
            return;
        }
        // Non-search selections go to uploadSelectForOther, using the compressed path and falling
        // back to the source path when compression returned nothing.
        if (mEnterSelectFlag != SELECT_FOR_SEARCH) {
            uploadSelectForOther(runningThreadCount, index, total, TextUtils.isEmpty(newPath) ? sourcePath : newPath, backupKey);
        } else {
            // Search selections upload the compressed file under a temporary-delete key through
            // txCloudUpload.
            String uploadkey = null;
            File file = new File(newPath);
            if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                //搜索目前
                uploadkey = UploadHelper.getTempDeleteUploadKey(newPath);
                txCloudUpload(file, uploadkey, runningThreadCount, index, total, backupKey);
            } else {
                //发布
                uploadkey = UploadHelper.getUploadKeyByPath(newPath);
                qiniuCloudUpload(runningThreadCount, index, total, sourcePath, backupKey, file, uploadkey);
            }
        }
    }

    /**
     * Every terminal callback decrements the shared counter and hides the progress dialog at zero,
     * so a batch closes its dialog whether items succeed, fail or stop. Successful responses reach
     * the page through mHandler message 2.
     */
    private void qiniuCloudUpload(AtomicInteger runningThreadCount, int index, int total, String localPath, String backupKey, File file, String uploadkey) {
        mUploader.upload(UploadTask.create(file).setKey(uploadkey).showloading(true).setListener(new UploadListener<File>() {
                    @Override
                    public File doBeforeUpload(File realTaskObj) {
                        return realTaskObj;
                    }

                    /**
                     * 上传七牛
                     * @param realTaskObj
                     * @param response
                     * @param url
                     * @param key
                     */
                    @Override
                    public void onUploadSuc(File realTaskObj, String response, String url, String key) {
                        runningThreadCount.getAndDecrement();
                        if (runningThreadCount.get() <= 0) {
                            hideProgressDialog();
                        }
                        // For search uploads the watermark is read from the original local path
                        // rather than from the compressed copy, and the response is posted from
                        // the watermark callback.
                        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                            //搜索使用原图过滤去水印
                            WaterMakeHandler.deWm(localPath, new WaterMakeHandler.OnGetWaterMakeListener() {

                                @Override
                                public void onGetWater(long watermark) {
                                    String imgResponse = response;
                                    Message message = Message.obtain();
                                    if (!TextUtils.isEmpty(backupKey)) {
                                        imgResponse = JsonUtils.put(response, "view", backupKey);
                                        imgResponse = JsonUtils.put(imgResponse, "index", index);
                                        imgResponse = JsonUtils.put(imgResponse, "total", total);
                                    }
                                    // A watermark of 0 is treated as none, so the
                                    // digital_watermark key is added only for non-zero values.
                                    if (watermark != 0) {
                                        imgResponse = JsonUtils.put(imgResponse, "digital_watermark", watermark);
                                    }
                                    message.obj = imgResponse;
                                    NLog.e(TAG, imgResponse);
                                    message.what = 2;
                                    mHandler.sendMessage(message);
                                }
                            });
                        } else {
                            Message message = Message.obtain();
                            String imgResponse = response;
                            if (!TextUtils.isEmpty(backupKey)) {
                                imgResponse = JsonUtils.put(imgResponse, "view", backupKey);
                                imgResponse = JsonUtils.put(imgResponse, "index", index);
                                imgResponse = JsonUtils.put(imgResponse, "total", total);
                            }
                            message.obj = imgResponse;
                            NLog.e(TAG, imgResponse);
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }

                    /**
                     * 上传失败
                     * @param realTaskObj
                     * @param errorMsg
                     * @param errType
                     */
                    @Override
                    public void onUploadFailed(File realTaskObj, String errorMsg, String errType) {
                        runningThreadCount.getAndDecrement();
                        if (runningThreadCount.get() <= 0) {
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onStopUpload(File realTaskObj, String msg) {
                        runningThreadCount.getAndDecrement();
                        if (runningThreadCount.get() <= 0) {
                            hideProgressDialog();
                        }
                    }
                }).build()

                , false);
    }

    /**
     * 腾讯云上传
     *
     * @param compressFile
     * @param deleteUploadKey
     * @param runningThreadCount
     * @param index
     * @param total
     * @param imgRequestUrl
     */
    private void txCloudUpload(File compressFile, String deleteUploadKey, AtomicInteger runningThreadCount, int index, int total, String imgRequestUrl) {
        // On success the returned url has view, index and total added through JsonUtils.put, and
        // the result is posted as message 2. The counter is decremented only after that message is
        // queued.
        TxCloudUploader.searchImage(compressFile.getAbsolutePath(), deleteUploadKey, new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String url, long fileSize, String md5) {
                try {
                    Message message = Message.obtain();
                    String imgResponse = url;
                    imgResponse = JsonUtils.put(imgResponse, "view", imgRequestUrl);
                    imgResponse = JsonUtils.put(imgResponse, "index", index);
                    imgResponse = JsonUtils.put(imgResponse, "total", total);
                    message.obj = imgResponse;
                    NLog.e(TAG, imgResponse);
                    message.what = 2;
                    mHandler.sendMessage(message);
                    runningThreadCount.getAndDecrement();
                    if (runningThreadCount.get() <= 0) {
                        hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String errorMsg) {
                // A failure is logged with the file path and key and shown as a toast. No message
                // 2 is posted, so the page gets no entry for this image; only the batch counter
                // advances.
                WgEventLog.getInstance().picSearchError(compressFile.getAbsolutePath(), deleteUploadKey);
                ToastUtils.showShort("图片上传失败，请切换网络重试");
                runningThreadCount.getAndDecrement();
                if (runningThreadCount.get() <= 0) {
                    hideProgressDialog();
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * 上传发布到七牛云
     *
     * @param runningThreadCount
     * @param index
     * @param total
     * @param newPath
     * @param backupKey
     */
    private void uploadSelectForOther(AtomicInteger runningThreadCount, int index, int total, String newPath, String backupKey) {
        // The key is generated with a .jpg suffix for every item. Cached tokens are reused only
        // when both image and video tokens exist. Otherwise both are fetched, stored in the
        // fields, and then the upload runs inside the token callback.
        String uploadkey = UploadHelper.getUploadKey(".jpg");
        if (imageTokenBean != null && videoTokenBean != null) {
            upload(false, runningThreadCount, index, total, newPath, backupKey, uploadkey, imageTokenBean, videoTokenBean);
            return;
        }
        UploadRepository.getUploadToken((imgTokenBean, videoTokenBean) -> {
            this.imageTokenBean = imgTokenBean;
            this.videoTokenBean = videoTokenBean;
            upload(false, runningThreadCount, index, total, newPath, backupKey, uploadkey, imageTokenBean, videoTokenBean);
        });
    }

    /**
     * A result counts as success only when info is non-null and OK and the response text is
     * non-empty; anything else reports a failure entry, so each item produces exactly one message
     * 2 from this route.
     */
    private void upload(boolean is_video, AtomicInteger runningThreadCount, int index, int total, String newPath, String imgRequestUrl, String uploadKey, UploadTokenBean tokenBean, UploadTokenBean videoTokenBean) {
        FileUploader.getInstance().toAsyncUpload(is_video, newPath, uploadKey, tokenBean, videoTokenBean, (callBackType, info, response) -> {
            if (info != null && info.isOK() && response!=null && !TextUtils.isEmpty(response.toString())) {
                uploadSuccess(response.toString(), index, total, imgRequestUrl);
            } else {
                uploadFail(index, total, imgRequestUrl);
            }
            runningThreadCount.getAndDecrement();
            if (runningThreadCount.get() <= 0) {
                imageTokenBean = null;
                // The videoTokenBean parameter hides the field of the same name, so this. is
                // needed to clear the cached field; imageTokenBean has no such parameter.
                this.videoTokenBean = null;
                hideProgressDialog();
            }
        });
    }

    /**
     * With an empty imgRequestUrl the raw response is sent unchanged; otherwise view, index and
     * total are added so the page can match the result to its request.
     */
    private void uploadSuccess(String response, int index, int total, String imgRequestUrl) {
        try {
            Message message = Message.obtain();
            String imgResponse = response;
            if (!TextUtils.isEmpty(imgRequestUrl)) {
                imgResponse = JsonUtils.put(imgResponse, "view", imgRequestUrl);
                imgResponse = JsonUtils.put(imgResponse, "index", index);
                imgResponse = JsonUtils.put(imgResponse, "total", total);
            }
            message.obj = imgResponse;
            NLog.e(TAG, imgResponse);
            message.what = 2;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new object with only view, index and total, such as
     * {"view":"a","index":2,"total":3} for item 2 of 3. The JSONObject itself is the message
     * object, and message 2 turns it into text with String.valueOf.
     */
    private void uploadFail(int index, int total, String imgRequestUrl) {
        JSONObject params = null;
        try {
            params = JsonUtils.getJSONObject();
            params.put("view", imgRequestUrl);
            params.put("index", index);
            params.put("total", total);
            Message message = Message.obtain();
            message.obj = params;
            message.what = 2;
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void quitAccount() {
        LogoutUtils.quitAccount(this);
    }

    /**
     * Built once in init and shown when the page asks to log out (message 13). The confirm button
     * dismisses and calls LogoutUtils.quitAccount.
     */
    private void initLogoutDlg() {
        mQuitDialog = new MaterialDialog(this).setTitle("退出登录")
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
        // Main-thread dispatcher for bridge requests. The codes are arbitrary but must match the
        // senders in this class: bridge callbacks, uploads, the download loop and logCtrl.
        mHandler = new Handler() {
            // Counts finished downloads for the message 40 loop. It lives in this handler instance
            // and is reset when a whole array has been downloaded.
            int downloadCount = 0;

            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        prgsLoading.setVisibility(View.GONE);
                        break;
                    case 3:
                        // The share menu appears only for a logged-in user, and a click first
                        // checks storage permission.
                        if (WgUser.isLogin()) {
                            enableMenu("分享", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!BaseActivity.checkStorage()) {
                                        requestStoragePermission();
                                    } else {
                                        ShareData shareData = new ShareData();
                                        // With a fixed link, the album id is taken from the last
                                        // path segment of the current URL; for example
                                        // .../shop_detail/123 gives "123".
                                        if (!TextUtils.isEmpty(mShareLink) && TextUtils.isEmpty(shareData.album_id)) {
                                            shareData.album_id = mCurURL.substring(mCurURL.lastIndexOf("/") + 1);
                                        }
                                        shareData.link = mShareLink;
                                        shareData.type = 0;
                                        shareData.panelType = 4;
                                        JSONObject shareInfo = JsonUtils.getJSONObject(mShareData);
                                        String cover = shareInfo.optString("cover");
                                        // Without a fixed link, the link comes from the share
                                        // data. If that is empty too, the cover is shared as a
                                        // single goods image with panel_type 7 and the user's shop
                                        // id. Otherwise a link-share bottom dialog opens.
                                        if (TextUtils.isEmpty(mShareLink)) {
                                            shareData.link = shareInfo.optString("link");
                                            if (TextUtils.isEmpty(shareData.link)) {
                                                JSONArray imgJson = JsonUtils.getJSONArray();
                                                imgJson.put(cover);
                                                shareData.album_id = WgUser.getUser().getShopId();
                                                String jsonstr = GsonFactory.getSingletonGson().toJson(shareData);
                                                try {
                                                    JSONObject jsonObject = JsonUtils.getJSONObject(jsonstr);
                                                    jsonObject.put("goods_imgs", imgJson);
                                                    jsonObject.put("panel_type", 7);
                                                    new JavascriptHandler(FaceWebviewActivity.this, new JavascriptHandler.CallBack()).handleEvent("1", jsonObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                new BaseDialog<WXLinkShareViewModel>(mContext) {
                                                    @Override
                                                    public WXLinkShareViewModel initViewModel() {
                                                        return new WXLinkShareViewModel(mContext, shareData, null);
                                                    }
                                                }.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                                                        .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                                        .show();
                                            }
                                        } else {
                                            // With a fixed link, the cover becomes the only goods
                                            // image and JavascriptHandler event "1" is dispatched
                                            // with panel_type 4.
                                            JSONArray imgJson = JsonUtils.getJSONArray();
                                            imgJson.put(cover);
                                            String jsonstr = GsonFactory.getSingletonGson().toJson(shareData);
                                            try {
                                                JSONObject jsonObject = JsonUtils.getJSONObject(jsonstr);
                                                jsonObject.put("goods_imgs", imgJson);
                                                jsonObject.put("panel_type", 4);
                                                new JavascriptHandler(FaceWebviewActivity.this, new JavascriptHandler.CallBack()).handleEvent("1", jsonObject.toString());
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
                    case 13:
                        mQuitDialog.show();
                        break;
                    case 20:
                        enableMenu(R.drawable.set_ex, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAttentionDlg();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;
                    // The toast reports the action that matches the value before the change, then
                    // the flag flips. This is the only place mIsShield changes after
                    // showAttentionMenu sets it.
                    case 100:
                        ToastUtils.showShort(mIsShield == true ? "开启好友消息" : "拒收好友消息");
                        mIsShield = !mIsShield;
                        break;
                    case 21:
                        // Tap opens the album picker dialog; long press opens ShareActivity with
                        // flag "new_add". onResume installs the same pair on the album home page.
                        enableMenu(R.drawable.camera, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//发布商品
                                initSpinnerDlg();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        enableMenu(R.drawable.camera, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(FaceWebviewActivity.this, ShareActivity.class);
                                intent.putExtra("flag", "new_add");
                                startActivity(intent);
                                return true;
                            }
                        });
                        break;
                    case 30:
                        // Results from the dialog are forwarded unchanged to functionInJs while
                        // the web view still exists.
                        CatchImgFavDialog catchImgFavDialog = new CatchImgFavDialog(mContext, false);
                        catchImgFavDialog.setJsCallback(s -> {
                            if (mWebView != null) {
                                mWebView.callHandler("functionInJs", s, str -> NLog.e(TAG, str));
                            }
                        });
                        catchImgFavDialog.show();
                        break;
                    case 36:
                        // Tapping the menu hides the keyboard and sends JSObject type 6 with
                        // "finish"; message 38 instead removes the listener and hides the camera
                        // menu.
                        enableMenu("完成", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeIMM();
                                JSObject bean = new JSObject(6, "finish");

                                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                        NLog.e(TAG, data);
                                    }
                                });
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                        break;

                    case 38:
                        enableMenu("完成", null);
                        hideCamera();
                        break;

                    case 29:
                        // Routes the page's back request through the same goBack used by the
                        // hardware back key.
                        goBack();
                        break;

                    case 39:
                        ToastUtils.showShort("正在上传，请稍等");
                        // Uploads logs with the shared uploader; logCtrl also posts this code when
                        // an earlier upload is pending.
                        LogUploadTool.upload(mUploader);
                        break;


                    case 31:
                        showGotoWx();
                        break;
                    case 40:
                        // Each message 40 reports one more finished download. When the count
                        // reaches the array length it resets and posts 41; otherwise the next
                        // index is downloaded. With 3 URLs the count goes 1, 2, 3 and then 41 is
                        // posted. An unreadable array goes back to downloadImg, which posts 43.
                        downloadCount++;
                        JSONArray imgSource = JsonUtils.getJSONArray((String) msg.obj);
                        if (JsonUtils.checkArray(imgSource) && downloadCount >= imgSource.length()) {
                            downloadCount = 0;
                            obtainMessage(41, msg.obj).sendToTarget();
                        } else {
                            downloadImg((String) msg.obj, downloadCount);
                        }
                        break;
                    case 41:
                        // Runs on a pool thread, takes at most 9 paths, builds a 480x480 collage
                        // with ImageUtils.genJigsawBitmap and posts its path as message 42. An
                        // unreadable array ends the chain with no message.
                        String imgPath = (String) msg.obj;
                        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONArray jsonArray = JsonUtils.getJSONArray(imgPath);
                                    List<String> arrayList = new ArrayList<>();
                                    if (JsonUtils.checkArray(jsonArray)) {
                                        for (int j = 0; j < jsonArray.length(); j++) {
                                            arrayList.add(jsonArray.getString(j));
                                            // The check follows each add, so the list stops at
                                            // exactly 9 entries; 12 downloaded paths give 9.
                                            if (arrayList.size() >= 9) {
                                                break;
                                            }
                                        }
                                    } else {
                                        return;
                                    }

                                    String newPath = ImageUtils.genJigsawBitmap(arrayList, 480, 480);
                                    mHandler.obtainMessage(42, newPath).sendToTarget();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case 42:
                        // Shares only when the collage file exists. miniapp_path, title and
                        // miniapp_name are read from the current share data and default to empty.
                        // The mini-app path is passed as both link and page path, with the collage
                        // as the image.
                        File newPahtFile = new File((String) msg.obj);
                        if (newPahtFile.exists()) {
                            try {
                                JSONObject shareInfo = JsonUtils.getJSONObject(mShareData);
                                String webPage = shareInfo.has("miniapp_path") ? shareInfo.getString("miniapp_path") : "";
                                String title = shareInfo.has("title") ? shareInfo.getString("title") : "";
                                String userName = shareInfo.has("miniapp_name") ? shareInfo.getString("miniapp_name") : "";
                                String content = JsonUtils.getString(shareInfo, "share_content");
                                ShareHandler.shareMiniApp(webPage, newPahtFile.getPath(), title, "", webPage, userName, FaceWebviewActivity.class.getName(), mCurURLTitle, content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 43:
                        ToastUtils.showShort("下载错误");
                        break;
                    case 0:
                        prgsLoading.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (mWebView != null) {
                            NLog.e(TAG, "javaUploadImgCB:" + msg.obj);
                            // Every upload route ends here: the result is escaped with
                            // JSONObject.quote and passed to javaUploadImgCB, so one call per
                            // message reaches the page.
                            mWebView.loadUrl("javascript:javaUploadImgCB(" + JSONObject.quote(String.valueOf(msg.obj)) + ")");
                        }
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * If the published url contains shop_detail, every subscribed page finishes. Otherwise a page
     * finishes when its current URL contains the published url; for example delFans publishes
     * "/fans", which closes a page whose URL includes "/fans".
     */
    private TopicSubscriber<ServiceStatus> mQuitSubscriber = new TopicSubscriber<ServiceStatus>() {

        @Override
        public void onEvent(String topic, ServiceStatus arg1) {
            if (arg1 == null) {
                return;
            }
            if (!TextUtils.isEmpty(arg1.url) && arg1.url.contains("shop_detail")) {
                finish();
            } else {
                if (!TextUtils.isEmpty(arg1.url)) {
                    if (mCurURL.contains(arg1.url)) {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * The log file is copied to the same path plus "1" and the copy is uploaded, so the original
     * can keep growing. AppConfig.logUploadStatus becomes 3 on success and 1 on failure or stop;
     * logCtrl retries status 1 on the next launch.
     */
    private void uploadLog(Uploader uploader, String userId) {
        String logFilePath = getLogFilePath();
        if (logFilePath != null) {
            String copy = logFilePath + "1";
            FileUtil.copyFile(logFilePath, copy);
            uploader.upload(UploadTask.create(copy).setKey(userId + "-log").setListener(new UploadListener<String>() {
                @Override
                public void onUploadSuc(String realTaskObj, String response, String url, String key) {
                    Log.e(TAG, "onUploadSuc: " + url);
                    AppConfig.logUploadStatus = 3;
                    ToastUtils.showShort("上传Log日志完成");
                }

                @Override
                public void onUploadFailed(String realTaskObj, String errorMsg, String errType) {
                    AppConfig.logUploadStatus = 1;
                }

                @Override
                public void onStopUpload(String realTaskObj, String msg) {
                    AppConfig.logUploadStatus = 1;
                }

                @Override
                public String doBeforeUpload(String realTaskObj) {
                    return realTaskObj;
                }
            }).build(), true);
        }
    }

    /**
     * Runs on a pool thread because FutureTarget.get blocks until Glide has downloaded the image.
     * The entry at imgIndex is replaced by the local file path and the whole array is posted back
     * as message 40. Any exception, including an index past the end, posts 43 instead.
     */
    private void downloadImg(String imgSource, int imgIndex) {
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = JsonUtils.getJSONArray(imgSource);
                    if (!JsonUtils.checkArray(jsonArray)) {
                        mHandler.sendEmptyMessage(43);
                        return;
                    }
                    List<String> arrayList = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        arrayList.add(jsonArray.getString(j));
                    }
                    FutureTarget<File> futureTarget =
                            Glide.with(DragonApplication.getInstance())
                                    .load(arrayList.get(imgIndex))
                                    .downloadOnly(Target.SIZE_ORIGINAL,
                                            Target.SIZE_ORIGINAL);
                    File file = futureTarget.get();
                    // Removing and inserting at the same index keeps the array order, so later
                    // indexes still refer to the URLs that are not yet downloaded.
                    arrayList.remove(imgIndex);
                    arrayList.add(imgIndex, file.getAbsolutePath());
                    JSONArray jsonArray2 = JsonUtils.getJSONArray();
                    for (int j = 0; j < arrayList.size(); j++) {
                        try {
                            jsonArray2.put(j, arrayList.get(j));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.obtainMessage(40, jsonArray2.toString()).sendToTarget();
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(43);
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView(View tVG) {
        // Unless the intent carries href=true, AppConfig.isWsxcWorldApk runs with this activity.
        if (!getActivityHref()) {
            AppConfig.isWsxcWorldApk(this);
        }

        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        try {
            // Build.VERSION.SDK is the string form of the API level. The try block lets a
            // non-numeric value skip the flag instead of stopping setup, and level 11 is the first
            // where window hardware acceleration exists.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                this.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mViewParent = (ViewGroup) tVG.findViewById(R.id.wv);
        prgs = (ProgressBar) tVG.findViewById(R.id.progressBar);
        prgsLoading = (ProgressBar) tVG.findViewById(R.id.progressBarLoading);
        main_layout = (RelativeLayout) tVG.findViewById(R.id.main_layout);

        setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NLog.e(TAG, "title onclick");
                // Tapping the title calls the page's JavaCallBack with '101'.
                mWebView.loadUrl("javascript:JavaCallBack('101')");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Loaded from pref_permission_agree in onContentCreate; it chooses the setup path and whether
     * initWebview builds the default page URL.
     */
    private boolean isArgee;//第一次安装需要

    private void initWebview() {
        // URL order: with agreement, the default page URL, replaced by the user's enter URL when
        // that stays on the host; then an intent "url" extra; then a wgkjwsxc deep link, which
        // wins over both.
        String url = "";
        if (isArgee) {
            String customizeUrl = WgUser.getUser().getEnterUrl();
            if (!TextUtils.isEmpty(customizeUrl)) {
                // The greedy pattern replaces the scheme, host and path up to the last "/static"
                // with UrlConfig.getHost() followed by "static". If the result does not contain
                // the host, the enter URL is dropped and the default page is used.
                customizeUrl = customizeUrl.replaceAll("https?://.*/static", UrlConfig.getHost() + "static");
                if (!customizeUrl.contains(UrlConfig.getHost())) {
                    customizeUrl = null;
                }
            }
            url = UrlConfig.getPageUrl("");
            if (customizeUrl != null) {
                url = Utils.addParamForURL(customizeUrl);
            }
        }
        Bundle tmp = getIntent().getExtras();
        if (tmp != null && tmp.containsKey("url")) {
            url = getIntent().getExtras().getString("url");
        }
        if (isArgee) {
            setShareWechatHelp(url, "");
        }

        Intent intent = getIntent();
        if (intent!=null){
            mShareLink = intent.getStringExtra("link");
            String scheme = intent.getScheme();
            if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("wgkjwsxc")) {
                Uri uri = getIntent().getData();
                url = uri.toString().replace("wgkjwsxc", "https");
            }
        }

        NLog.e(TAG, url);

        mCurURL = url;

        setWebViewPath(url);

        // unAllSubScriber checks the same condition against mCurURL before it unsubscribes.
        if (!TextUtils.isEmpty(mCurURL) && (mCurURL.contains("shop_detail") || mCurURL.contains("fans_info"))) {
            NotificationCenter.defaultCenter().subscriber(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
        }

        // setTitleBarStyleFromUrl is applied before the web view exists, so the title bar is
        // styled before the first page load.
        setTitleBarStyleFromUrl(mCurURL);

        setWebView(url);

        // The web view is added after setWebView, so the view exists before it is attached.
        mViewParent.addView((View) mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void setWebView(String url) {
        // The grey background is set before the settings and the load, so the area behind the page
        // shows grey while it loads.
        mWebView = getWebview();
        //设置背景为灰色，防白屏
        ((View)mWebView).setBackgroundColor(Color.parseColor("#efeff4"));
        // Settings, the bridge handler and the chrome client are attached before loadUrl, so the
        // first page already has the bridge.
        intWebSetting();

        if (mWebView != null) {
            mWebView.setOriUrl(url);
            mWebView.loadUrl(url);
            mWebView.setCurrentUrl(url);
        }
    }

    private WebViewCommon getWebview() {
        return new NativeWebView(FaceWebviewActivity.this);
    }

    private static final int MSG_WHAT_DOWNLOAD = 0;

    /**
     * The chrome client's permission callbacks map a camera-only request to
     * requestCameraPermissionActivity and a camera-plus-audio request to
     * requestCameraAndSomePermissionsActivity; the isMediumPrompt flag is not used.
     */
    private void intWebSetting() {
        JavascriptHandler javascriptHandler = getJavaScriptHandler();
        webChromeClient = WebViewCommonUtil.initFaceWebSetting(FaceWebviewActivity.this, prgs, mWebView, javascriptHandler, new PermissionsCallBack() {

            @Override
            public void requestCameraPermission() {
                requestCameraPermissionActivity();
            }

            @Override
            public void requestCameraAndSomePermissions(boolean isMediumPrompt) {
                requestCameraAndSomePermissionsActivity();
            }
        });
    }

    /**
     * These codes are used both for runtime permission requests and for returning from the app
     * settings screen. onActivityResult re-runs the matching check for them.
     */
    private static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 11;
    private static final int PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 12;

    /**
     * 人脸核验前请求相机权限
     */
    public void requestCameraPermissionActivity() {
        // If the camera is allowed, the chrome client enters the TRTC face verify flow at once. On
        // API 23 and up both rationale branches request CAMERA with code 12; older releases show
        // the warning dialog that leads to settings.
        if (checkSdkPermission(permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                }
            } else {
                openAppDetail(PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
            }
        } else {
            Log.d(TAG, "checkSelfPermission true");
            webChromeClient.enterTrtcFaceVerify();
        }

    }

    /*
    h5刷脸流程录制视频前，在此请求相机和录音权限
     */
    public void requestCameraAndSomePermissionsActivity() {
        Log.d(TAG, "requestCameraAndSomePermissionsNew");
        // Both CAMERA and RECORD_AUDIO must be granted before the old-mode face verify starts. If
        // either is missing, both are requested together with code 11.
        if (checkSdkPermission(permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                checkSdkPermission(permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            webChromeClient.enterOldModeFaceVerify(this);
        } else {
            Log.d(TAG, "checkSelfPermissionNew false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permission.RECORD_AUDIO)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.RECORD_AUDIO}, PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA, permission.RECORD_AUDIO}, PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
                }
            } else {
                openAppDetail(PERMISSION_QUEST_CAMERA_RECORD_VERIFY);
            }
        }

    }

    private JavascriptHandler getJavaScriptHandler() {
        // The callback object the page drives. Methods that change menus, dialogs or navigation
        // post a code to mHandler; the rest act directly or update fields that later messages
        // read.
        JavascriptHandler.CallBack callBack = new JavascriptHandler.CallBack() {
            @Override
            public void doUpdateVisitedHistory(String url) {
                // Keeps mCurURL equal to the page's current address, so later menu, back and share
                // checks follow in-page navigation.
                mCurURL = url;
            }

            @Override
            public void start() {
                FaceWebviewActivity.this.showProgressDialog();
            }

            @Override
            public void end() {
                FaceWebviewActivity.this.hideProgressDialog();
            }

            @Override
            public void setTitle(String title) {
                System.out.println("JavascriptHandler ----" + title);
                // The title is stored as mCurURLTitle, which share calls pass as the source label.
                // It is shown in the title bar only when WebUtil.checkTitle accepts it.
                mCurURLTitle = title;
                if (WebUtil.checkTitle(title)) {
                    setTitleText(title);
                }

                setShareWechatHelp(mCurURL, title);

                // Right-side buttons are cleared on every title change except for the one title
                // compared here, whose buttons stay.
                if (!title.equals("订单详情")) {
                    cleanRightViewContainer();
                }
            }

            @Override
            public void cacheDataNotify(String cacheData) {
                JSObject bean = new JSObject(20, cacheData);
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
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

            @Override
            public void showAttentionMenu(boolean attentionAlbum, String alubmId, boolean fromFans, boolean isShield) {
                // The album state is stored before message 20 is posted, so the menu and dialog
                // built later read the new values.
                isAlubmSetTop = attentionAlbum;
                mAlbumID = alubmId;
                isAlubmFromFans = fromFans;
                mIsShield = isShield;

                Message m = Message.obtain();
                m.what = 20;
                mHandler.sendMessage(m);
            }

            @Override
            public void showCameraMenu() {
                mHandler.sendEmptyMessage(21);
            }

            @Override
            public void showFinishMenu(boolean finish) {
                if (finish) {
                    mHandler.sendEmptyMessage(36);
                } else {
                    mHandler.sendEmptyMessage(38);
                }
            }

            @Override
            public void goBack() {
                mHandler.sendEmptyMessage(29);
            }

            @Override
            public void setRightBtn(RightBtnBean rightBtn) {
                FaceWebviewActivity.this.enableMenu(rightBtn);
            }

            @Override
            public void setRightBtns(List<RightBtnBean> btns) {

                FaceWebviewActivity.this.enableMenu(btns);
            }

            @Override
            public void showSaveFav() {
                mHandler.sendEmptyMessage(30);
            }

            @Override
            public void playVideo(String videoList, String videoThumbList) {
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(FaceWebviewActivity.this, videoList, videoThumbList);
            }

            @Override
            public void checkNewVersion() {
                super.checkNewVersion();
                VersionCheckUtils.getVersionInfo(FaceWebviewActivity.this, true);
            }

            @Override
            public void setStatusBarDarkFont(String theme) {
                super.setStatusBarDarkFont(theme);
                // The status bar font stays dark unless the theme is exactly "light"; a null or
                // empty theme also gives dark text.
                statusBarDarkFont(TextUtils.isEmpty(theme) || !theme.equals("light"));
            }

            @Override
            public void openWxDlg() {
                mHandler.sendEmptyMessage(31);
            }

            @Override
            public void setShareData(String data) {
                // The share data is stored before message 3 is posted, so the menu click reads
                // this data.
                mShareData = data;
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void upload(String param) {
                // Defaults are one image, empty view and empty type. If parsing fails they stay,
                // so the request falls to the non-search route with one image.
                int imgNum = 1;
                String view = "";
                String type = "";
                try {
                    JSONObject params = JsonUtils.getJSONObject(param);
                    imgNum = JsonUtils.getInt(params, "imgNum", 1);
                    view = JsonUtils.getString(params, "view");
                    type = JsonUtils.getString(params, "type");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only "search" selects the search flag and media type 2; "image" and any other
                // type select SELECT_FOR_OTHER with type 0. view becomes the backup key that is
                // echoed in each upload result.
                if (TextUtils.equals("search", type)) {
                    mEnterSelectFlag = SELECT_FOR_SEARCH;
                    enterSelectMedia(2, imgNum, view);
                } else if (TextUtils.equals("image", type)) {
                    mEnterSelectFlag = SELECT_FOR_OTHER;
                    enterSelectMedia(0, imgNum, view);
                } else {
                    mEnterSelectFlag = SELECT_FOR_OTHER;
                    enterSelectMedia(0, imgNum, view);
                }
            }

            @Override
            public void reloadURL() {
                NLog.e(TAG, "reloadURL------");
                mWebView.reload();
            }

            @Override
            public void gotoSettingView() {
                Intent intent = new Intent();
                intent.setClass(FaceWebviewActivity.this, SettingsActivity.class);
                startActivity(intent);
            }

            @Override
            public void registerPayCB() {
                // The pay subscription stays until onDestroy unsubscribes it; registering it again
                // leaves the same subscriber object on the topic.
                NotificationCenter.defaultCenter().subscriber("pay", paySubscriber);
            }

            @Override
            public void startGetData() {
                NLog.e(TAG, "startGetData");
                NotificationCenter.defaultCenter().subscriber("getDataForCB", getDataSubscriber);
            }

            @Override
            public void endGetDataCB(String data) {
                NLog.e(TAG, "endGetDataCB:"+data);
                // Publishing on getDataForCB delivers the data to getDataSubscriber, which must
                // have been registered earlier by startGetData.
                NotificationCenter.defaultCenter().publish("getDataForCB", data);
            }

            @Override
            public void uploadLog() {
                mHandler.sendEmptyMessage(39);
            }

            /**
             * 上传最近的图片
             * @param type templag 模板   video 视频
             */
            @Override
            public void uploadRecentPic(String type) {
                handleRecentPic(type);
            }

            @Override
            public void getUploadVideoUrl() {
                uploadVideoUrl();
            }

            @Override
            public void showQRDialog(String jsonArray) {
                super.showQRDialog(jsonArray);
                // A share menu is added only when the QR list is non-empty, and a click first
                // checks storage permission.
                if (!TextUtils.isEmpty(jsonArray)) {
                    enableMenu("分享", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!BaseActivity.checkStorage()) {
                                requestStoragePermission();
                            } else {
                                handQRCode(jsonArray);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void shareMessage(String jsonArray) {
                // The board listener reads mShareData at click time, so a later shareMessage or
                // setShareData changes what this board shares.
                mShareData = jsonArray;
                ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            JSONObject jsonObject = JsonUtils.getJSONObject(mShareData);
                            ArrayList<String> imgs = new ArrayList<>();

                            if (jsonObject.has("share")) {
                                JSONObject share = jsonObject.optJSONObject("share");
                                // title, miniimage and link are read with getString, so if any is
                                // missing the outer catch ends the click and nothing is shared.
                                String title = share.getString("title");
                                String cover = share.getString("miniimage");
                                String link = share.getString("link");
                                String desc = share.has("desc") ? share.getString("desc") : "";
                                String miniappName = share.has("miniappName") ? share.getString("miniappName") : "";
                                String miniappPath = share.has("path") ? share.getString("path") : "";

                                // Only iconSrc of each list item is collected.
                                if (jsonObject.has("list")) {
                                    JSONArray imgsList = jsonObject.optJSONArray("list");
                                    for (int i = 0; i < imgsList.length(); i++) {
                                        imgs.add(imgsList.optJSONObject(i).optString("iconSrc"));
                                    }
                                }

                                NLog.e(TAG, "cover-------"+cover);

                                // A non-null share_media is a standard target: only WEIXIN is
                                // handled, sharing a mini app with miniappTitle and miniimage from
                                // the top level when present. A null value means one of the custom
                                // buttons was tapped.
                                if (share_media != null) {
                                    if (share_media.equals(SHARE_MEDIA.WEIXIN)) {//微信好友
                                        title = jsonObject.has("miniappTitle") ? jsonObject.getString("miniappTitle") : title;
                                        cover = jsonObject.has("miniimage") ? jsonObject.getString("miniimage") : cover;
                                        String content = JsonUtils.getString(jsonObject, "share_content");
                                        ShareHandler.shareMiniApp(link, cover, title, desc, miniappPath, miniappName, FaceWebviewActivity.class.getName(), mCurURLTitle, content);
                                    }
                                } else {
                                    if (snsPlatform.mKeyword.equals("first_photo_share")) {//发布模板
                                        Intent intent = new Intent();
                                        intent.setClass(FaceWebviewActivity.this, CatchImgActivity.class);
                                        // isMyMsg true gives source type 0 and no msgId extra. Any
                                        // other value gives 15 and requires msgId, whose absence
                                        // throws and ends the click.
                                        boolean isMyMsg = jsonObject.has("isMyMsg") && jsonObject.optBoolean("isMyMsg", false);
                                        int sourceType = isMyMsg ? 0 : 15;
                                        intent.putExtra("ACT_SOURCE_TYPE", sourceType);
                                        if (sourceType != 0) {
                                            intent.putExtra("ACT_SHARE_SOURCE_URL", jsonObject.getString("msgId"));
                                        }

                                        JSONArray imgJson = JsonUtils.getJSONArray();
                                        for (int i = 0; i < imgs.size(); i++) {
                                            imgJson.put(imgs.get(i));
                                        }
                                        intent.putExtra("ACT_SHARE_IMGS_MAIN", imgJson.toString());
                                        intent.putExtra("ACT_SHARE_TITLE", title);
                                        intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                                        intent.putExtra("highest_public_price", "0");
                                        startActivity(intent);
                                    } else if (snsPlatform.mKeyword.equals("jigsaw_share")) {//微信分享
                                        Intent intent = new Intent();
                                        ArrayList<String> cropPaths = new ArrayList<String>();
                                        for (int i = 0; i < imgs.size(); i++) {
                                            cropPaths.add(imgs.get(i));
                                            // The break runs after index 8 is added, so at most 9
                                            // images go to JigsawActivity, while total_count still
                                            // carries the full count; 12 images give 9 paths and
                                            // total_count 12.
                                            if (i >= 8)
                                                break;
                                        }

                                        if (jsonObject.has("mini_code")) {
                                            intent.putExtra("ACT_ITEM_MINICODE", jsonObject.getString("mini_code"));
                                        }
                                        if (jsonObject.has("shop_id")) {
                                            intent.putExtra("ACT_ALBUM_ID", jsonObject.getString("shop_id"));
                                        }
                                        if (jsonObject.has("msgId")){
                                            intent.putExtra(Constants.ACT_MSG_ID, jsonObject.getString("msgId"));
                                        }
                                        intent.putExtra("ACT_SHARE_TITLE", title);
                                        intent.setClass(FaceWebviewActivity.this, JigsawActivity.class);
                                        intent.putExtra("total_count", imgs.size());
                                        intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", cropPaths);
                                        intent.putExtra("from", 2);//好友分享转卖过来
                                        intent.putExtra("highest_public_price", "0");
                                        startActivity(intent);
                                        // This page finishes after starting JigsawActivity; the
                                        // first-photo branch leaves it open.
                                        finish();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Choosing the board happens on click: handleFirPicShare opens a board with or
                // without the WEIXIN target depending on isMyMsg.
                enableMenu("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseActivity.checkStorage()) {
                            requestStoragePermission();
                        } else {
                            handleFirPicShare(jsonArray, shareBoardlistener);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            @Override
            public void openSelecMenu() {
                initSpinnerDlg();
            }

            @Override
            public void batchShare(String jsonArray) {
                mShareData = jsonArray;
                try {
                    JSONObject jsonObject = JsonUtils.getJSONObject(mShareData);
                    ArrayList<String> imgs = new ArrayList<>();

                    // List entries are read as plain strings, and a missing list sends
                    // ShareActivity an empty image list.
                    if (jsonObject.has("list")) {
                        JSONArray imgsList = jsonObject.getJSONArray("list");
                        for (int i = 0; i < imgsList.length(); i++) {
                            imgs.add(imgsList.getString(i));
                        }

                    }

                    Intent intent = new Intent();
                    intent.setClass(FaceWebviewActivity.this, ShareActivity.class);
                    intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", imgs);
                    // enter_share_not_clone marks the images as already existing, as for media
                    // picked from the gallery in OnSelectResultCallbackImpl.
                    intent.putExtra("enter_share_not_clone", true);
                    intent.putExtra("flag", "new_add");
                    intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void categoryShare(String jsonArray) {
                mShareData = jsonArray;
                try {
                    if (!BaseActivity.checkStorage()) {
                        requestStoragePermission();
                    } else {
                        HomeShareData shareData = GsonUtils.parseJSON(mShareData, HomeShareData.class);

                        List<HomeShareData.shareItem> shareImgs = new ArrayList<>();
                        for (int i = 0; i < shareData.ims.size(); i++) {
                            HomeShareData.shareItem shareImg = shareData.ims.get(i);
                            // Entries with themeType 3 are dropped before the share data is built,
                            // so neither the goods images nor homeShareData contain them.
                            if (shareImg.themeType != 3) {//非视频类型
                                shareImgs.add(shareImg);
                            }
                        }
                        shareData.ims = shareImgs;
                        List<HomeShareData.shareItem> ims = shareData.ims;

                        ShareData share = new ShareData();
                        share.panelType = 4;
                        share.link = shareData.link;
                        share.album_id = shareData.shop_id;
                        share.webPath = shareData.path;
                        // A title made only of digits around a slash, such as "3/10", gets a
                        // suffix added; any other title is used as it is.
                        share.title = getTitle().toString().matches("\\d+/\\d+") ? getTitle().toString() + "商家上新" : getTitle().toString();
                        share.type = 0;
                        share.homeShareData = shareData;
                        share.isMyAlbum = shareData.is_my_album;
                        share.notShowSubList = shareData.notShowSubList;
                        // goods_imgs lists the firstImg of each kept entry, in order.
                        JSONArray imgJson = JsonUtils.getJSONArray();
                        for (int i = 0; i < ims.size(); i++) {
                            imgJson.put(ims.get(i).firstImg);
                        }

                        String jsonstr = GsonFactory.getSingletonGson().toJson(share);
                        try {
                            JSONObject jsonObject = JsonUtils.getJSONObject(jsonstr);
                            jsonObject.put("goods_imgs", imgJson);
                            jsonObject.put("panel_type", 4);
                            jsonObject.put("is_my_album", shareData.is_my_album);
                            // The share runs through a new JavascriptHandler with an empty
                            // CallBack using event "1", the same route message 3 uses.
                            new JavascriptHandler(FaceWebviewActivity.this, new JavascriptHandler.CallBack()).handleEvent("1", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NLog.e(TAG, "categoryShare:Exception" + e.getMessage());
                }
            }

            /**
             * 发现蓝牙
             */
            @Override
            public void discoveryBt() {
                // Each bluetooth call creates the delegate on first use, so the page can scan,
                // connect, query or print before onResume has run initBlue.
                if (mBlue == null) {
                    initBlue();
                }
                mBlue.checkScanPermission();
            }

            /**
             * 连接蓝牙
             * @param uuid 蓝牙设备的UUID
             */
            @Override
            public void connect(String uuid) {
                if (mBlue == null) {
                    initBlue();
                }
                mBlue.checkConnectPermission(uuid);
            }

            /**
             * 查询当前蓝牙状态
             */
            @Override
            public void queryCommandType() {
                if (mBlue == null) {
                    initBlue();
                }
                mBlue.queryCommand();
            }

            /**
             * 发起蓝牙打印
             * @param printBmpInfo
             */
            @Override
            public void print(String printBmpInfo) {
                if (mBlue == null) {
                    initBlue();
                }
                try {
                    if (!TextUtils.isEmpty(printBmpInfo)) {
                        // A missing type key throws and is caught, so nothing is printed.
                        // "continue" resumes a paused task, "print" passes the full JSON through
                        // the permission check, and any other type is ignored.
                        String type = JsonUtils.getJSONObject(printBmpInfo).getString("type");
                        if (TextUtils.equals("continue", type)) {
                            //继续打印
                            mBlue.continueTask();
                        } else if (TextUtils.equals("print", type)) {
                            mBlue.checkPrintPermission(printBmpInfo);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showOpenAutoParseDlg() {

            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                // After the half window closes, the page is sent JSObject type 7 with an empty
                // payload through showCartEntranceWebView.
                FaceWebviewActivity.this.showCartEntranceWebView();
            }

            @Override
            public void refreshUserData() {
                super.refreshUserData();

                // User info is fetched only while the current URL contains the profile route;
                // other pages ignore this request.
                if (mCurURL.contains("#/profile")) {
                    HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserInfo(), new HttpObserver<JSONObject>("service/account/user_info_operation.jsp?act=get_user_info") {
                        @Override
                        protected void onSuccess(JSONObject data) {
                            try {
                                // The do-while(false) lets each break skip the rest when data or
                                // its result key is missing.
                                do {
                                    if (data == null)
                                        break;
                                    if (!data.has("result"))
                                        break;
                                    JSONObject result = data.optJSONObject("result");
                                    UnfoldAlbumInfo unfoldAlbumInfo = new UnfoldAlbumInfo();
                                    if (result != null) {
                                        unfoldAlbumInfo.setShopName(result.has("shop_name") ? result.optString("shop_name") : "");
                                        unfoldAlbumInfo.setUserIcon(result.has("user_icon") ? result.optString("user_icon") : "");
                                        unfoldAlbumInfo.setLink(result.has("shop_detail") ? result.optString("shop_detail") : "");
                                    }
                                    // The shop name is copied to the user only when non-empty. The
                                    // album info JSON is still saved with empty fields whenever a
                                    // result key exists.
                                    if (!TextUtils.isEmpty(unfoldAlbumInfo.getShopName())) {
                                        WgUser.getUser().setShopName(unfoldAlbumInfo.getShopName());
                                    }

                                    PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_unfoldAlbumInfo", GsonUtils.toJson(unfoldAlbumInfo));

                                } while (false);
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

            @Override
            public void onDownloadResult(Boolean success) {
                super.onDownloadResult(success);
                if (mWebView != null) {
                    // The page gets type 27 after every download result, success or not.
                    JSObject bean = new JSObject(27, "");
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
            }

            @Override
            public void setToolBarAlphaAndColor(double alpha, String color, String textColor, double isShowLine) {
                super.setToolBarAlphaAndColor(alpha, color, textColor, isShowLine);
                ((BaseTitleActivity) mContext).setToolBarAlphaAndColor(alpha, color, textColor, isShowLine);
            }

            @Override
            public void openFileChooser(String[] acceptTypes, int size) {
                // 0 means no limit was given and becomes 50; any other value is stored unchanged.
                targetSize = size == 0 ? 50 : size;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");

                if (acceptTypes != null && acceptTypes.length > 0) {
                    i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                }

                startActivityForResult(
                        i,
                        OPEN_FILE_CHOOSER_RESULT);
            }
        };

        return new JavascriptHandler(this, callBack);
    }

    public void handleCategoryShare() {
        // The board always shows WEIXIN plus two custom buttons. The listener reads mShareData
        // when clicked.
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN)
                .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        try {
                            JSONObject jsonObject = JsonUtils.getJSONObject(mShareData);
                            ArrayList<String> imgs = new ArrayList<>();


                            if (jsonObject.has("list")) {
                                JSONArray imgsList = jsonObject.getJSONArray("list");
                                for (int i = 0; i < imgsList.length(); i++) {
                                    imgs.add(imgsList.getString(i));
                                }

                            }

                            if (share_media != null) {
                                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {//微信好友
                                    // getString on an array value returns its JSON text, such as
                                    // ["u1","u2"]. downloadImg parses it again and starts the 40,
                                    // 41, 42 chain at index 0, ending in a collage mini-app share.
                                    String link = jsonObject.getString("list");
                                    downloadImg(link, 0);
                                }
                            } else {
                                if (snsPlatform.mKeyword.equals("first_photo_share")) {//发布模板
                                    Intent intent = new Intent();
                                    intent.setClass(FaceWebviewActivity.this, CatchImgActivity.class);

                                    JSONArray imgJson = JsonUtils.getJSONArray();
                                    for (int i = 0; i < imgs.size(); i++) {
                                        imgJson.put(imgs.get(i));
                                    }
                                    intent.putExtra("ACT_SHARE_IMGS_MAIN", imgJson.toString());
                                    intent.putExtra("ACT_SHARE_FROM_SHARE_TYPE", "首图分享");
                                    startActivity(intent);
                                } else if (snsPlatform.mKeyword.equals("jigsaw_share")) {//微信分享
                                    Intent intent = new Intent();
                                    ArrayList<String> cropPaths = new ArrayList<String>();
                                    for (int i = 0; i < imgs.size(); i++) {
                                        cropPaths.add(imgs.get(i));
                                        // As in shareMessage, at most 9 images are passed.
                                        // total_count here is taken from the data, not from the
                                        // list length.
                                        if (i >= 8)
                                            break;
                                    }
                                    if (jsonObject.has("mini_code")) {
                                        intent.putExtra("ACT_ITEM_MINICODE", jsonObject.getString("mini_code"));
                                    }
                                    if (jsonObject.has("shop_id")) {
                                        intent.putExtra("ACT_ALBUM_ID", jsonObject.getString("shop_id"));
                                    }
                                    if (jsonObject.has("group_id")) {
                                        intent.putExtra(Constants.ACT_GROUP_ID, jsonObject.getString("group_id"));
                                    }
                                    if (jsonObject.has("title")) {
                                        intent.putExtra("ACT_SHARE_TITLE", jsonObject.getString("title"));
                                    }
                                    if (jsonObject.has("tag_id")) {
                                        // tag_id is forwarded only when it is non-empty and parses
                                        // as a JSON array, and it is sent as that array's JSON
                                        // text.
                                        String tag_id = jsonObject.getString("tag_id").toString();
                                        if (!TextUtils.isEmpty(tag_id)) {
                                            JSONArray jsonArray = JsonUtils.getJSONArray(tag_id);
                                            if (JsonUtils.checkArray(jsonArray)) {
                                                intent.putExtra(Constants.ACT_TAG_IDS, jsonArray.toString());//传递标签ids
                                            }
                                        }

                                    }


                                    intent.setClass(FaceWebviewActivity.this, JigsawActivity.class);
                                    if (jsonObject.has("total_count")) {
                                        intent.putExtra("total_count", jsonObject.getInt("total_count"));
                                    }
                                    intent.putStringArrayListExtra("ACT_SHARE_IMGS_MAIN", cropPaths);
                                    // from is 1 here and 2 in shareMessage's jigsaw branch.
                                    intent.putExtra("from", 1);
                                    intent.putExtra("highest_public_price", "0");
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).open();
    }

    /**
     * 打开首图分享面板，isMyMsg 为 true 时同时展示微信
     * @param jsonArray 分享数据
     * @param shareBoardlistener
     */
    public void handleFirPicShare(String jsonArray, ShareBoardlistener shareBoardlistener) {
        JSONObject jsonObject = JsonUtils.getJSONObject(jsonArray);
        // sourceType is 0 only when isMyMsg is present and true, and 15 otherwise. The two
        // branches below cover both values.
        int sourceType = jsonObject.has("isMyMsg") && jsonObject.optBoolean("isMyMsg", false) ? 0 : 15;
        // Source type 15 shows only the two custom buttons. Source type 0 adds the WEIXIN target,
        // which is the only media shareMessage's listener handles.
        if (sourceType == 15) {
            new ShareAction(this)
                    .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener).open();
        } else if (sourceType == 0) {
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN)
                    .addButton("朋友圈", "jigsaw_share", "wx_circle", "wx_circle")
                    .addButton("首图分享", "first_photo_share", "first_photo", "first_photo")
                    .setShareboardclickCallback(shareBoardlistener).open();
        }

    }

    public void handQRCode(String jsonArray) {

        // The first bean drives the mini-app option and the second the QR image option. A list
        // with fewer entries makes the matching option just close the sheet.
        ArrayList<QRCodeBean> qrCodeBeans = GsonUtils.jsonToArrayList(jsonArray, QRCodeBean.class);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        final View view = LayoutInflater.from(this).inflate(R.layout.select_pic_layout, null);

        dialog.setContentView(view);
        TextView micro_app = (TextView) view.findViewById(R.id.camera);
        TextView QR_code = (TextView) view.findViewById(R.id.video);
        micro_app.setText("小程序");
        QR_code.setText("二维码");
        View cancel = view.findViewById(R.id.cancel);

        micro_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 0) {
                    QRCodeBean qr_code = qrCodeBeans.get(0);
                    ShareHandler.shareMiniApp(qr_code.getLink(), qr_code.getCover(), qr_code.getMiniappTitle(), qr_code.getDesc(), qr_code.getPath(), qr_code.getMiniappName(), FaceWebviewActivity.class.getName(), mCurURLTitle, qr_code.getShare_content());
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        QR_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrCodeBeans.size() > 1) {
                    QRCodeBean qr_code = qrCodeBeans.get(1);
                    ShareHandler.shareWxImage(qr_code.getCover(), qr_code.getTitle(), qr_code.getDesc(), FaceWebviewActivity.class.getName(), mCurURLTitle, getString(R.string.statistic_qr_code), null);//分享微信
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
        // The sheet is given the full screen width and placed at the bottom.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * 处理最近图片和视频
     *
     * @param type
     */
    public void handleRecentPic(String type) {
        // pref_recent_upload_pic holds "path:key" written by uploadRecentQiniu. Both upload routes
        // compare against it, and the video route sends a result only when it still refers to the
        // same file.
        PhotoProvider.getInstance().queryRecentFile("pref_order_search_file", type, recent -> {
            if (recent != null) {
                if (!TextUtils.isEmpty(recent.path)) {
                    do {
                        if (recent.type.equals("video")) {
                            BitmapDecodeUtil.getVideoThumb(recent.path, 2, new OnBitmapToPathListener() {
                                @Override
                                public void onBitmapToPathListener(String thumbFile) {
                                    // The video thumbnail is compressed with the same settings
                                    // uploadRecentQiniu uses before the upload starts.
                                    String newThumbPath = CompressHandler.getInstance().compress(new File(thumbFile), false, 300L, 2).file.getAbsolutePath();
                                    Uploader uploader = new Uploader(false);
                                    uploader.upload(UploadTask.create(newThumbPath)
                                            .setKey(UploadHelper.getTempDeleteUploadKey(thumbFile))
                                            .setListener(new UploadListener<String>() {
                                                @Override
                                                public void onUploadSuc(String realTaskObj, String response, String key, String mappingDomain) {
                                                    String recentUrl = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                                                    // No saved record means nothing to match against, so
                                                    // the result is dropped.
                                                    if (TextUtils.isEmpty(recentUrl)) {
                                                        return;
                                                    }
                                                    String oldUrl = recentUrl.split(":")[0];
                                                    if (!TextUtils.isEmpty(oldUrl)) {
                                                        // A saved path different from this task's object
                                                        // means a newer selection replaced it, so this
                                                        // result is ignored.
                                                        if (!TextUtils.equals(oldUrl, realTaskObj)) {
                                                            //用户重新选择了视频，上次压缩上传不做处理
                                                            return;
                                                        }
                                                        JSONObject param = JsonUtils.getJSONObject();
                                                        try {
                                                            param.put("cover", mappingDomain + key);
                                                            param.put("type", "video");
                                                            param.put("view", recent.path);
                                                            param.put("total", 1);
                                                            param.put("index", 1);
                                                            Message message = Message.obtain();
                                                            message.obj = param.toString();
                                                            message.what = 2;
                                                            mHandler.sendMessage(message);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }

                                                @Override
                                                public void onUploadFailed(String realTaskObj, String errorMsg, String errType) {
                                                }

                                                @Override
                                                public void onStopUpload(String realTaskObj, String msg) {
                                                    String recentUrl = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                                                    if (TextUtils.isEmpty(recentUrl)) {
                                                        return;
                                                    }
                                                    // On stop, the cover is the key part of the saved
                                                    // record; the page receives the same fields as on
                                                    // success with index and total both 1.
                                                    String recentCover = recentUrl.split(":")[1];
                                                    JSONObject param = JsonUtils.getJSONObject();
                                                    try {
                                                        param.put("cover", recentCover);
                                                        param.put("type", "video");
                                                        param.put("view", recent.path);
                                                        param.put("total", 1);
                                                        param.put("index", 1);
                                                        Message message = Message.obtain();
                                                        message.obj = param.toString();
                                                        message.what = 2;
                                                        mHandler.sendMessage(message);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public String doBeforeUpload(String realTaskObj) {
                                                    return realTaskObj;
                                                }
                                            }).setCancellationSignal(() -> false).build(), fileKey -> {
                                        // Returns true when nothing is saved. Returns false only
                                        // when the record has two parts and fileKey is empty or
                                        // equals the saved path; for example record "/a.jpg:k1"
                                        // with fileKey "/a.jpg" gives false, while "/b.jpg" gives
                                        // true.
                                        String recentUrl = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                                        if (TextUtils.isEmpty(recentUrl)) {
                                            return true;
                                        }
                                        String[] parts = recentUrl.split(":");
                                        return !(parts.length == 2 && (TextUtils.isEmpty(fileKey) || TextUtils.equals(fileKey, parts[0])));
                                    }, false);
                                }
                            });
                        } else {
                            // Anything that is not a video goes straight to uploadRecentQiniu.
                            uploadRecentQiniu(recent);
                        }
                    } while (false);
                }

            }
        });
    }

    /**
     * 上传最近七牛模板
     * @param recentBean 最近的模板或视频
     */
    public void uploadRecentQiniu(PhotoProvider.RecentBean recentBean) {
        // A new Uploader(false) per call keeps these uploads apart from the activity's shared
        // uploader.
        Uploader uploader = new Uploader(false);
        String uploadKey = UploadHelper.getTempDeleteUploadKey(recentBean.path);
        String finalPath = recentBean.path;
        uploader.upload(UploadTask.create(recentBean.path)
                .setKey(uploadKey)
                .setListener(new UploadListener<String>() {
                    @Override
                    public String doBeforeUpload(String realTaskObj) {
                        // Compression runs inside doBeforeUpload, so the uploader sends the
                        // compressed file path.
                        return CompressHandler.getInstance().compress(new File(realTaskObj), false, 300L, 2).file.getAbsolutePath();
                    }

                    @Override
                    public void onUploadSuc(String realTaskObj, String response, String key, String mappingDomain) {
                        // The record is stored as realTaskObj plus ":" plus key. Later calls split
                        // it at ":" into the path and the key.
                        PrefsUtils.savePrefString(mContext, "pref_recent_upload_pic", realTaskObj + ":" + key);
                        // The watermark is read from the original file, not from the compressed
                        // copy, and the page receives the uploaded URL, the watermark and the
                        // media type as JSObject type 8.
                        WaterMakeHandler.deWm(finalPath, new WaterMakeHandler.OnGetWaterMakeListener() {
                            @Override
                            public void onGetWater(long watermark) {
                                DigitalWatermarkBean jspatchBean = new DigitalWatermarkBean(
                                        mappingDomain + key,
                                        watermark,
                                        recentBean.type
                                );
                                JSObject bean = new JSObject(8, jspatchBean);
                                if (mWebView != null) {
                                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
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
                    public void onUploadFailed(String realTaskObj, String errorMsg, String errType) {

                    }

                    @Override
                    public void onStopUpload(String realTaskObj, String url) {
                        // On stop, a saved record supplies the key, which is joined to the url
                        // passed to this callback; without a record the page is not told.
                        String recentUrl = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                        if (!TextUtils.isEmpty(recentUrl)) {
                            WaterMakeHandler.deWm(realTaskObj, new WaterMakeHandler.OnGetWaterMakeListener() {
                                @Override
                                public void onGetWater(long watermark) {
                                    String key = recentUrl.split(":")[1];
                                    DigitalWatermarkBean jspatchBean = new DigitalWatermarkBean(
                                            url + key,
                                            watermark,
                                            recentBean.type
                                    );
                                    JSObject bean = new JSObject(8, jspatchBean);
                                    if (mWebView != null) {
                                        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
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
                })
                .setCancellationSignal(() -> false)
                .build(), fileKey -> {
            // The same rule as in handleRecentPic, applied to this upload's file key.
            String recentUrl = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
            if (TextUtils.isEmpty(recentUrl)) {
                return true;
            }
            String[] parts = recentUrl.split(":");
            String oldPath = parts[0];
            return !(parts.length == 2 && (TextUtils.isEmpty(fileKey) || TextUtils.equals(fileKey, oldPath)));
        }, false);
    }

    private void openNewUrlByNative(String url) {
        Intent intent = new Intent();
        // Expects a URL containing shop_detail. For ".../shop_detail/123/fans" the params are
        // "shop_detail/123/fans", the album id is "123", and condition_is_from_fans is true
        // because the URL ends with "fans".
        String params = url.substring(url.indexOf("shop_detail"));
        String[] param = params.split("/");
        if (param.length > 1) {
            intent.putExtra("ACT_ALBUM_ID", param[1]);
        } else {
            // Without an id segment the URL also opens in a new web view, and HomeActivity is
            // still started below.
            Utils.openURLByNewWebview(this, url);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("condition_is_from_fans", url.endsWith("fans"));
        }
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 17 goes to WBH5FaceVerifySDK for the recorded-video face result. The two permission
        // codes come back from the settings screen and re-run their checks, so the flow continues
        // if the user enabled the permission there.
        if (requestCode == 17) {
            Log.d(TAG, "onActivityResult recordVideo");
            if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, intent)) {
                return;
            }
        } else if (requestCode == PERMISSION_QUEST_TRTC_CAMERA_VERIFY) {
            Log.d(TAG, "onActivityResult camera");
            requestCameraPermissionActivity();
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY) {
            Log.d(TAG, "onActivityResult cameraAndSome");
            requestCameraAndSomePermissionsActivity();
        }

    }

    String mCurURLTitle;

    @Override
    protected void goBack() {
        // js_quit_ok "0" (set by onContentCreate) means native code handles back. Any other value
        // leaves navigation to the page, which still receives the value below.
        String quit = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_quit_ok", "0");
        if (TextUtils.equals("0", quit)) {
            //临时图片本地路径压缩会导致内存溢出
            Utils.delTempFolderAsync();
            closeIMM();
            String backForce = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_backForceFinish");
            // Only the exact text "1", in any case, forces the page to close. The flag is removed
            // right after so it applies to one back press only.
            boolean isForceFinish = !TextUtils.isEmpty(backForce) && backForce.equalsIgnoreCase("1") ? true : false;
            if (isForceFinish) {
                PrefsUtils.removePrefString(DragonApplication.getInstance(), "js_backForceFinish");
            }
            // Web history is used first unless a forced finish was requested.
            if (mWebView != null && mWebView.canGoBack() && !isForceFinish) {
                mWebView.goBack();
            } else {
                // At the first page, the album registration page logs out instead of just
                // finishing.
                if (CommonUtils.isAlbumRegPage(mCurURL)) {
                    quitAccount();
                } else finish();
            }
        }
        // The page is always told about the back press with type 9 and the js_quit_ok value,
        // including when native code has already handled it.
        if (mWebView != null) {
            JSObject bean = new JSObject(9, quit);
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same page-controlled rules as the title back button.
        goBack();
    }

    private void initSpinnerDlg() {
        // Dismissing the old dialog first keeps a single album dialog on screen.
        if (mAlbumBaseDialog != null) {
            mAlbumBaseDialog.dismiss();
        }
        mAlbumBaseDialog = new BaseDialog<AlbumViewModel>(this) {
            @Override
            public AlbumViewModel initViewModel() {
                return new AlbumViewModel(FaceWebviewActivity.this, new AlbumViewModel.OnSelectAlbumListenr() {
                    @Override
                    public void onClick(View v, String albumSize) {

                    }

                    @Override
                    public void OnSelectAlbum() {
                        // Picking from the album dialog sets the share flag and opens the picker
                        // with type 2 and up to 10 items; OnSelectResultCallbackImpl then sends
                        // the result to ShareActivity.
                        mEnterSelectFlag = SELECT_FOR_SHARE;
                        enterSelectMedia(2, 10, "");
                    }
                });
            }
        }.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                .setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ;

        mAlbumBaseDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch and page traces wrap super.onCreate, so the measured span includes the base
        // class's creation work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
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
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);

        NLog.e(TAG, "onResume");
        // The bluetooth delegate is rebound on every resume before doOnActivityResume runs.
        initBlue();

        if (mBlue != null) {
            mBlue.doOnActivityResume();
        }
        // Inner pages get the camera menu and no back button on the album home page, and a normal
        // back button elsewhere. External pages get a back button that only finishes this
        // activity.
        if (CommonUtils.isInnerURL(mCurURL) || CommonUtils.isInnerThirdURL(mCurURL)) {
            if (CommonUtils.isAlbumHomePage(mCurURL)) {

                enableMenu(R.drawable.camera, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //发布商品
                        initSpinnerDlg();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                enableMenu(R.drawable.camera, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(FaceWebviewActivity.this, ShareActivity.class);
                        intent.putExtra("flag", "new_add");
                        startActivity(intent);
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
                    FaceWebviewActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (prgsLoading != null) {
            prgsLoading.setVisibility(View.GONE);
        }

        // The page sync steps below need the web view. The minimal setup path and destroyed
        // instances skip them.
        if (mWebView != null) {

            mWebView.onResume();

            // js_theme_data is cleared in onContentCreate, so the first resume sends an empty
            // theme.
            String theme = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data");
            updateWebviewData(theme);

            // PREF_NOSEE_ALBUM and PREF_NOATTENTION_ALBUM are one-shot values written by other
            // screens. The album home page sends them as types 1 and 2 and then clears them, so
            // each id is delivered once.
            if (CommonUtils.isAlbumHomePage(mCurURL)) {
                String noseeUrl = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM");
                if (!TextUtils.isEmpty(noseeUrl)) {

                    JSObject bean = new JSObject(1, noseeUrl);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });

                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOSEE_ALBUM", "");

                String noAttentionUrl = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM");
                if (!TextUtils.isEmpty(noAttentionUrl)) {
                    JSObject bean = new JSObject(2, noAttentionUrl);
                    mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            NLog.e(TAG, data);
                        }
                    });
                }
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_NOATTENTION_ALBUM", "");
            }

            // reload_web and js_fetch_data are also one-shot: each is reset right after use, so a
            // later resume does not repeat the reload or the type 3 request.
            boolean reload = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "reload_web", false);
            if (reload) {
                mWebView.reload();
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "reload_web", false);
            }

            boolean bfetch = PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
            if (bfetch) {
                JSObject bean = new JSObject(3, "");
                mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        NLog.e(TAG, data);
                    }
                });
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", false);
            }
        }

        // super.onResume runs after the menus and page sync are done, and the trace end follows
        // it.
        super.onResume();

        LaunchManager.onTracePage(this, "page_onResume", false);

        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private void updateWebviewData(String theme) {
        // Sends type 7 with the theme and then type 5 with an empty payload, always in that order.
        // It needs a non-null web view.
        NLog.e(TAG, "========js======webactivity=========resume:"+theme);
        JSObject bean = new JSObject(7, theme);
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
        JSObject bean2 = new JSObject(5, "");
        mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean2), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                NLog.e(TAG, data);
            }
        });
    }

    private boolean getActivityHref() {
        Bundle tmp = getIntent().getExtras();
        // Returns false when there are no extras or no href key.
        boolean ishref = false;
        if (tmp != null && tmp.containsKey("href")) {
            ishref = getIntent().getExtras().getBoolean("href");
        }
        return ishref;
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        // The web view is paused before super.onPause, and the page gets type 25 afterwards.
        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
        if (mWebView != null) {
            JSObject bean = new JSObject(25, "");
            mWebView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    NLog.e(TAG, data);
                }
            });
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onDestroy() {
        // Matches the camera-close event posted in onContentCreate.
        WgBus.post("LIVE_RESUME_CAMERA");
        if (mBlue != null) {
            mBlue.doOnActivityDestory();
        }
        if (mAppDownloadManager != null) {
            mAppDownloadManager.unregisterDownloadReceiver();
        }

        // An empty web view path is set during teardown.
        setWebViewPath("");

        unAllSubScriber();
        // The web view is removed from its parent before destroy and then nulled, so later callers
        // see null and skip their work.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView((View) mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        WgBus.post("batch_release");
        WgBus.unRegisterObserver(this);
        // The permission warning dialog is dismissed if it is still showing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        // Releases the picker's result callback, which holds an OnSelectResultCallbackImpl with
        // this activity in it.
        PictureConfig.releaseResultCallback();
        super.onDestroy();
    }

    public void showAttentionDlg() {
        // Item positions are fixed: 0 share, 1 settings, 2 star, 3 note name, 4 shield, 5
        // unfollow, 6 delete fan. The click switch below depends on this order. Position 0 has no
        // action.
        new WgBottomDialog.Builder(FaceWebviewActivity.this).addItem("分享", "#1E2028", false)
                .addItem("设置权限")
                .addItem(isAlubmSetTop ? "取消星标" : "设为星标", "#1E2028", !isAlubmFromFans).addItem("设置备注名与分组", "#1E2028", true)
                .addItem((mIsShield ? "开启好友消息" : "拒收好友消息"), !mIsShield ? "#FF3333" : "#1E2028", !isAlubmFromFans)
                .addItem("取消关注", "#FF3333", !isAlubmFromFans)
                .addItem("删除粉丝", "#FF3333", isAlubmFromFans)
                .addItemOnClickListener(new WgBottomDialog.Builder.ItemOnClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        switch (position) {
                            case 0:
                                break;
                            case 1:

                                // The current time as the t parameter makes each opened URL
                                // distinct.
                                Utils.openURLByNewWebview(FaceWebviewActivity.this, Utils.addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/setting/" + mAlbumID));
                                break;
                            case 2:
                                // The subscriber is added before the empty-id check, so it can
                                // stay subscribed without a request; unAllSubScriber removes it in
                                // onDestroy.
                                NotificationCenter.defaultCenter().subscriber("NOTIF_SET_ALBUM_TOP", mSetTopAlbumSubscriber);
                                if (TextUtils.isEmpty(mAlbumID)) {
                                    return;
                                }

                                SetTopAlbumProvider provider = new SetTopAlbumProvider(mAlbumID, isAlubmSetTop);
                                JsonLoader loader = new JsonLoader(provider);
                                loader.load();
                                break;
                            case 3:

                                Utils.openURLByNewWebview(FaceWebviewActivity.this, Utils.addParamForURL(UrlConfig.getHost() + "static/index.html?t=" + System.currentTimeMillis() + "#/note_name/" + mAlbumID + (isAlubmFromFans ? "/fans" : "")));
                                break;
                            // ShieldProvider receives mHandler, and message 100 updates the shield
                            // flag and label.
                            case 4:
                                ShieldProvider shieldProvider = new ShieldProvider(mAlbumID, mHandler);

                                JsonLoader shieldLoader = new JsonLoader(shieldProvider);
                                shieldLoader.load();
                                break;
                            case 5:
                                NotificationCenter.defaultCenter().subscriber("delAlbum", mDelAlbumSubscriber);
                                if (TextUtils.isEmpty(mAlbumID)) {
                                    return;
                                }

                                DelAlbumProvider delProvider = new DelAlbumProvider(mAlbumID);
                                JsonLoader delLoader = new JsonLoader(delProvider);
                                delLoader.load();
                                break;
                            case 6:
                                // Deleting a fan first asks the server about a distribution
                                // relation in delFans.
                                delFans();
                                break;
                        }
                    }
                })
                .create().show();
    }

    private void delFans() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionFansDel(mAlbumID)
                , this, new HttpObserver<JSONObject>("commodity/api/v1/distribution/getDistributionAgentRelation") {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        try {
                            JSONObject result = data.getJSONObject("result");
                            if (result != null) {
                                // With a relation, a confirm dialog asks first. Without one, the
                                // fan is deleted directly. Both use the same success handling.
                                if (result.getBoolean("haveDistributionRelation")) {
                                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(FaceWebviewActivity.this, false);
                                    // Characters 15 to 19 of the warning text are coloured red by
                                    // Utils.getSpecialColorString.
                                    builder.setdesc(Utils.getSpecialColorString(15, 19, "删除粉丝后，所有代理帮卖的商品自动清空，是否删除？", Color.parseColor("#F64B3E")));
                                    builder.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int position) {
                                                    DelFansProvider provider = new DelFansProvider(mAlbumID, new DelFansProvider.DelFansCallback() {
                                                        @Override
                                                        public void delSuccess() {
                                                            ToastUtils.showShort("删除粉丝成功");
                                                            ServiceStatus serviceStatus = new ServiceStatus();
                                                            serviceStatus.url = "/fans";
                                                            // Publishing "/fans" finishes every subscribed page
                                                            // whose URL contains it. js_fetch_data makes the
                                                            // page resumed next reload its data.
                                                            NotificationCenter.defaultCenter().publish(FINISH_WEBVIEW_FOR_URL, serviceStatus);
                                                            PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void delFailed() {
                                                            ToastUtils.showShort("删除粉丝失败");
                                                        }
                                                    });
                                                    JsonLoader loader = new JsonLoader(provider);
                                                    loader.load();

                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, position);
                                                }
                                            });
                                    builder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int position) {

                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, position);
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
                                            finish();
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

    public void clearWebviewCache() {
        if (mWebView != null) {
            NLog.e(TAG, "clear webview cache");
            // Clears history, form data and cache, including disk files because the argument is
            // true.
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.clearCache(true);
        }
    }

    FavoriteInfo mFavoriteInfo;

    private void showFavDlg() {
        // A new FavoriteInfo per dialog; mAddToFavoriteSubscriber later stores the saved id in it.
        mFavoriteInfo = new FavoriteInfo();

        final View view = getLayoutInflater().inflate(R.layout.fav_dlg, null);
        final EditText title_edit = (EditText) view.findViewById(R.id.fav_title);
        title_edit.setText("");

        final EditText url_edit = (EditText) view.findViewById(R.id.fav_url);
        url_edit.setText("");

        // Dismissing the old dialog keeps one favourite dialog at a time.
        if (favDialog != null) {
            favDialog.dismiss();
        }

        favDialog = new MaterialDialog(this);
        favDialog.setContentView(view)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Both title and URL must be non-empty; each empty field shows its own
                        // toast and stops the save.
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

                        // The button is disabled while saving so a second tap cannot send another
                        // request; mAddToFavoriteSubscriber enables it again.
                        favDialog.getPositiveButton().setText("收藏中...");
                        favDialog.getPositiveButton().setEnabled(false);

                        mFavoriteInfo.mFavTitle = title_edit.getText().toString();
                        mFavoriteInfo.mFavURL = url_edit.getText().toString();

                        AddToFavoriteProvider provider = new AddToFavoriteProvider(mFavoriteInfo);
                        mSaveFavoriteJsonLoader = new JsonLoader(provider);
                        mSaveFavoriteJsonLoader.load();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel stops a request that is still running before closing the dialog.
                        if (mSaveFavoriteJsonLoader != null) {
                            mSaveFavoriteJsonLoader.cancel();
                        }
                        favDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setTitle("收藏");

        favDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                favDialog.dismiss();
            }
        });

        favDialog.show();
    }

    public void showGotoWx() {
        if (webActivity == null) {
            return;
        }

        // The dialog is built once and reused.
        if (mGotoWxDlg == null) {
            mGotoWxDlg = new MaterialDialog(webActivity)
                    .setTitle(R.string.wx_share_title)
                    .setMessage(R.string.wx_share_content)
                    .setPositiveButton(R.string.goto_wx, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mGotoWxDlg.dismiss();
                            Intent intent = new Intent();
                            // The positive button launches another app's launcher screen through
                            // an explicit component in a new task.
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
                    })
            ;
        }

        // Showing a dialog on a finishing activity is skipped.
        if (!isFinishing()) {
            mGotoWxDlg.show();
        }
    }

    public void checkVersion() {
        // A new manager is made per call; its receiver is registered here and unregistered in
        // onDestroy.
        mAppDownloadManager = new AppDownloadManager(getApplicationContext());

        UpdateProvider provider = new UpdateProvider();
        JsonLoader loader = new JsonLoader(provider);
        loader.load();

        mAppDownloadManager.registerDownloadReceiver();
    }

    private void initSubscriber() {
        // These three subscriptions are made in init. unAllSubScriber also removes the topics
        // subscribed later by bridge and dialog actions.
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

        // The finish subscription is removed only under the same URL test initWebview used to add
        // it.
        if (!TextUtils.isEmpty(mCurURL) && (mCurURL.contains("shop_detail") || mCurURL.contains("fans_info"))) {
            NotificationCenter.defaultCenter().unsubscribe(FINISH_WEBVIEW_FOR_URL, mQuitSubscriber);
        }
    }

    private void initAppConfig() {
        GetSystemConfigProvider provider = new GetSystemConfigProvider();
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    private void dealUpdateDialog(UpdateState updateSate) {
        // Does nothing without an update or a download manager.
        if (updateSate == null || mAppDownloadManager == null) {
            return;
        }
        try {
            // Without storage permission, a dialog explains why. Its confirm button requests each
            // storage permission through WgPermission, and the download starts only if all are
            // granted.
            if (!PermissionHelper.hasStoragePermission(this)) {
                PermissionHelper.showPermissionDialog(this, "更新失败", "更新APP需要存储权限，请前往系统设置中开启", "取消", "去开启", b -> {
                    WgPermission permission = WgPermission.call(this);
                    String[] permissions = PermissionHelper.getStoragePermission();
                    for (int i = 0; i < permissions.length; i++) {
                        permission.addPermission(permissions[i]);
                    }
                    permission.request((success, deniedPermission) -> {
                        if (success) {
                            if (mAppDownloadManager != null && updateSate != null) {
                                mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                            }
                        }
                    });
                });
            } else {
                mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    public void showCartEntranceNative(boolean show) {

    }

    @Override
    public void showCartEntranceWebView() {
        // Sends type 7 with an empty payload through callJsHandler, which waits until the web view
        // exists.
        JSObject bean = new JSObject(7, "");
        callJsHandler(GsonFactory.getSingletonGson().toJson(bean), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Gson serializes it into mShareData. Its field names become the JSON keys message 3 reads,
     * such as cover and link.
     */
    class ShareLink{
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

    public void setShareWechatHelp(String url, String title) {
        // This is the same agreement check onContentCreate used, so on the minimal path it returns
        // before touching mHandler, which only init creates.
        if (!PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false)) {
            return;
        }
        // Only URLs from the article host checked here get a built-in share entry. It is stored as
        // mShareData, and message 3 adds the share menu.
        if (url.contains("mp.weixin.qq.com")) {
            ShareLink shareLink = new ShareLink(title, "https://img.example/share-img.png", url, "一看就懂，一学就会~");
            mShareData = GsonFactory.getSingletonGson().toJson(shareLink);
            mHandler.sendEmptyMessage(3);
        }
    }

    public static boolean isInstallDraterex(Context context) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is not installed; the catch turns that into
            // false.
            packageInfo = context.getPackageManager().getPackageInfo("com.draterex.monkey", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return packageInfo != null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10002 adds up grantResults while skipping READ_PHONE_STATE. A granted result is 0
        // and a denied one is -1, so [0, -1] sums to -1 and the failure handler runs. Other codes
        // go to PermissionGen.
        if (requestCode == 10002) {
            int locationPermission = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    continue;
                }
                locationPermission += grantResults[i];
            }
            //判断权限
            if (locationPermission < 0) {
                onRequestPermissionFailed();
            } else {
                onRequestPermission();
            }
        } else {
            // PermissionGen calls the annotated method for the code; code 100 reaches doSomething
            // or doSomethingFail.
            PermissionGen.onRequestPermissionsResult(FaceWebviewActivity.this, requestCode, permissions, grantResults);
        }
    }

    public void requestCameraPermission() {
        // Same checks as requestCameraPermissionActivity, but when the camera is already allowed
        // it calls this activity's enterTrtcFaceVerify instead of the chrome client's.
        if (checkSdkPermission(permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "checkSelfPermission false");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.CAMERA)) {
                    Log.d(TAG, "shouldShowRequestPermissionRationale true");
                    ActivityCompat.requestPermissions(this, new String[]{permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                } else {
                    Log.d(TAG, "shouldShowRequestPermissionRationale false");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
                }
            } else {
                openAppDetail(PERMISSION_QUEST_TRTC_CAMERA_VERIFY);
            }
        } else {
            Log.d(TAG, "checkSelfPermission true");
            enterTrtcFaceVerify();
        }

    }

    private void openAppDetail(int code) {
        // Shows the settings warning; the code goes with it so onActivityResult can re-check after
        // the user returns.
        showWarningDialog(code);
    }

    AlertDialog dialog;
    private PermissionRequest request;

    private void showWarningDialog(int requestCode) {

        // The dialog cannot be cancelled, so the user must pick one button. Confirm opens app
        // settings for a result. Cancel closes the dialog and finishes the activity. Both clear
        // the field, which onDestroy also checks.
        dialog = (new AlertDialog.Builder(this))
                .setTitle("权限申请提示")
                .setMessage("请前往设置->应用->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", (di, which) -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    enterSettingActivity(requestCode);
                    SensorsDataAutoTrackHelper.trackDialog(di, which);
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                        if (!isFinishing()) {
                            finish();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(di, which);
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void enterSettingActivity(int requestCode) {
        // The package URI opens this app's details page.
        Uri packageURI = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        // resolveActivity avoids starting an intent that no installed app can handle.
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onRequestPermission() {

    }

    public void enterTrtcFaceVerify() {
        Log.d(TAG, "enterTrtcFaceVerify");
        // Runs only above API 21. With a stored permission request whose origin WBH5FaceVerifySDK
        // accepts, every requested resource is granted. With no request, the web view goes back
        // one page when it can.
        if (Build.VERSION.SDK_INT > 21) {
            if (request != null && request.getOrigin() != null) {
                Log.d(TAG, "enterTrtcFaceVerify getOrigin()!=null");
                if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(request.getOrigin().toString())) {
                    request.grant(request.getResources());
                    request.getOrigin();
                }
            } else if (request == null) {
                Log.d(TAG, "enterTrtcFaceVerify request==null");
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        }
    }

    private int checkSdkPermission(String permission) {
        int permissionCode = PackageManager.PERMISSION_DENIED;
        // API 23 and up checks the runtime grant. Older releases ask PackageManager whether the
        // package holds the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionCode = ContextCompat.checkSelfPermission(this, permission);
            Log.d(TAG, "checkSdkPermission >=23 " + permissionCode + " permission=" + permission);
        } else {
            permissionCode = getPackageManager().checkPermission(permission, getPackageName());
            Log.d(TAG, "checkSdkPermission <23 =" + permissionCode + " permission=" + permission);
        }
        return permissionCode;
    }

    @Override
    protected void onRequestPermissionFailed() {

    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // Bluetooth permission granted (code 100): the delegate checks that the adapter is on.
        if (mBlue != null) {
            mBlue.checkBlueToothEnable();
        }
    }

    @PermissionFail(requestCode = 100)
    public void doSomethingFail() {
        // Permission denied: the page is told the pending device is off.
        if (mBlue != null) {
            doOnBlueOff();
        }
    }

    private void doOnBlueOff() {
        ConnectStateJSobject jsObject = new ConnectStateJSobject();
        ConnectStateJSobject.Data data = new ConnectStateJSobject.Data();
        BtInfo btInfo = mBlue.getReadyForConnectBtInfo();
        // Only a device waiting to connect is reported. Its address is sent as uuid with state
        // off, as JSObject type 11.
        if (btInfo != null) {
            data.setName(btInfo.getName());
            data.setUuid(btInfo.getAddress());
            data.setState(CONNECT_STATE.off);
            jsObject.setData(data);
            JSObject bean = new JSObject(11, jsObject);
            callJsHandler(GsonFactory.getSingletonGson().toJson(bean), result -> {
            });
        }
    }

    public String getLogFilePath() {
        // Returns null when the app has no log folder. Otherwise returns that folder plus
        // wsxc_logcat.log.
        if (FileUtil.getAppDir(DirType.log) == null) {
            return null;
        }
        return new StringBuffer(FileUtil.getAppDir(DirType.log)).append(File.separator).append("wsxc_logcat.log").toString();
    }

    private void logCtrl() {
        String logfile = getLogFilePath();
        if (logfile == null) {
            return;
        }
        long currentLength = FileUtil.getFileSizeByPath(logfile);
        // Status 1 with a non-empty log is a pending upload: status becomes 2 and message 39
        // uploads it. Otherwise, unless an upload is running, a log over 5 MiB (5,242,880 bytes)
        // is deleted.
        if (AppConfig.logUploadStatus == 1 && currentLength > 0) {
            AppConfig.logUploadStatus = 2;
            mHandler.sendEmptyMessage(39);
        } else if (AppConfig.logUploadStatus != 2) {
            long maxFileSizeByte = 1024 * 1024 * 5;
            if (currentLength > maxFileSizeByte) {

                new File(logfile).delete();
            }
        }
        NLog.setDebug(true, 2);
        // Release builds trace at level 2 and other builds at level 3, both into the log folder.
        if (AppConfig.RELEASE) {
            NLog.trace(2, FileUtil.getAppDir(DirType.log));
        } else {
            NLog.trace(3, FileUtil.getAppDir(DirType.log));
        }
    }

    @Override
    public void closeIMM() {
        try {

            // The empty catch also covers the case where no view has focus, which makes
            // getCurrentFocus null.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 打开图片选择，选择结果按 mEnterSelectFlag 处理
     * @param type
     * @param maxSelectNum
     * @param imgPath 回传给js的view
     */
    private void enterSelectMedia(int type, int maxSelectNum, String imgPath) {
        // A limit of 1 gives select mode 2 and any larger limit mode 1. Channel is 1 for share and
        // search flags and 0 for the other flag.
        int selectMode = maxSelectNum == 1 ? 2 : 1;
        int channel = mEnterSelectFlag != SELECT_FOR_SHARE && mEnterSelectFlag != SELECT_FOR_SEARCH ? 0 : 1;
        FunctionOptions options = new FunctionOptions.Builder()
                .setChannel(channel)
                .setType(type)
                .setMaxSelectNum(maxSelectNum)
                .setSelectMode(selectMode)
                .setVideoS(300)
                .setShowCamera(true)//设置相册页是否显示拍照按钮
                .setEnablePreview(true)//设置相册是否可预览
                .setEnableCrop(false)//裁剪
                .setRecordVideoDefinition(1)//视频录制清晰度
                .setRecordVideoSecond(30)//视频录制时长
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .create();
        // The flag and view are copied into the callback now, so changing mEnterSelectFlag later
        // does not affect this selection's results.
        PictureConfig.getInstance().init(options)
                .openPhoto(FaceWebviewActivity.this, new OnSelectResultCallbackImpl(this, mEnterSelectFlag, imgPath));

    }

    private void uploadVideoUrl() {
        // Asks the search service picker for a single item and handles only a single LocalMedia
        // with a non-empty path.
        Shadow.getService(ISearchService.class).enterSelectMedia((Activity) mContext, 0, 1, 1, 2, new ISelectResultCallback<Object>() {
            @Override
            public void onSelectSuccess(Object result) {
                if (result == null) return;
                if (!(result instanceof LocalMedia)) return;
                LocalMedia localMedia = (LocalMedia)result;
                if (TextUtils.isEmpty(localMedia.getPath())) return;
                videoPath = localMedia.getPath();
                if (videoPath.startsWith("file://")){
                    videoPath = videoPath.replace("file://", "");
                }
                if (videoPath.startsWith("content://")){
                    videoPath = getRealPathFromUri(videoPath, localMedia.getType());
                }
                showProgressDialog("上传中");
                // Compression runs on a background executor because compressVideo blocks. The
                // upload then continues on the UI thread.
                AppExecutors.autoExecute(()->{
                    videoPath = compressVideo(videoPath);
                    runOnUiThread(()->{
                        // An empty result means the video is still too large or failed, and the
                        // toast shows the 20 MiB limit.
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtils.showShort("视频文件大小超出"+(MAX_VIDEO_SIZE / (1024*1024))+"M限制");
                        }
                        upload(videoPath,true);
                    });
                });
            }

            @Override
            public void onSelectSuccess(List<Object> list) {
            }
        });
    }

    private static String getRealPathFromUri(String contentUri, int type) {
        // The copy is named after the current time, with .mp4 for type 1 and .jpg for any other
        // type.
        long currentTimeMillis = System.currentTimeMillis();
        String prefix = type == 1 ? ".mp4" : ".jpg";
        String newFilePath = FileUtil.getFileName(DirType.tempSave, currentTimeMillis + prefix);
        return Shadow.getService(ICommonService.class).copyMediaByUri(contentUri, newFilePath);
    }

    public String compressVideo(String sourceVideoPath) {
        File source = new File(sourceVideoPath);
        // A file already under 20 MiB that needs no ratio compression is returned unchanged.
        if (source.length() < MAX_VIDEO_SIZE && !FileUtil.isNeedRatoCompress(sourceVideoPath)) {
            return sourceVideoPath;
        }
        String temp = FileUtil.getWsxcVideoFile("temp-" + FileUtil.getFileName(sourceVideoPath));
        // The latch blocks the calling thread until a save callback runs, so this must not run on
        // the main thread.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        AtomicReference<String> res = new AtomicReference<>(null);
        // The video is compressed and cut to 30,000 ms into the temp file.
        CompressVideoUtils.compressAndCutVideo(
                WgApp.app.getApp(),
                sourceVideoPath,
                temp,
                30 * 1000,
                new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String s) {
                        long size = FileUtil.getFileSizeByPath(temp);
                        NLog.e(TAG, "onSuccess:压缩后文件" + size);
                        // Only a result under the limit is accepted. A 35 MiB source compressed to
                        // 12 MiB returns the temp path; one still at 25 MiB returns null.
                        if (size < MAX_VIDEO_SIZE) {
                            NLog.e(TAG, "上传视频:" + temp);
                            res.set(temp);
                        } else {
                            NLog.e(TAG, "太大，删除本地数据1");
                            UploadHelper.delVideoTempFile(sourceVideoPath);
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onSaveVideoFailed(int i) {
                        NLog.e(TAG, "失败，删除本地数据:" + sourceVideoPath);
                        UploadHelper.delVideoTempFile(sourceVideoPath);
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
        // The reference stays null after failure, cancel or a result that is too large.
        return res.get();
    }

    private void upload(String path, boolean isVideo) {
        Shadow.getService(ISearchService.class).upload(path, path, isVideo, new IUploadListener<File>() {
            @Override
            public void onUploadSuc(File file, String response, String key, String mappingDomain) {
                // A key that already starts with http is used as is; otherwise the mapping domain
                // is prepended. The page receives it as a VideoBean in JSObject type 31.
                String url = !key.startsWith("http") ? mappingDomain + key : key;
                VideoBean videoBean = new VideoBean(url);
                JSObject bean = new JSObject(31, videoBean);
                callJsHandler(GsonFactory.getSingletonGson().toJson(bean), result -> {
                });
                BaseActivity.hideProcessDialog();
            }

            @Override
            public void onUploadFailed(File file, String errorMsg, String errType) {
                BaseActivity.hideProcessDialog();
                ToastUtils.showShort("上传失败");
            }
        });
    }

    /**
     * Static, so it holds the activity only through mContext. The flag and backup key come from
     * enterSelectMedia when the picker opens.
     */
    public static class OnSelectResultCallbackImpl implements PictureConfig.OnSelectResultCallback {

        private final int mEnterSelectFlag;
        private final FaceWebviewActivity mContext;
        private final String mBackupKey;

        public OnSelectResultCallbackImpl(FaceWebviewActivity faceWebviewActivity, int enterSelectFlag, String view) {
            mEnterSelectFlag = enterSelectFlag;
            mContext = faceWebviewActivity;
            mBackupKey = view;
        }

        @Override
        public void onSelectSuccess(List<LocalMedia> result) {
            if (mEnterSelectFlag == SELECT_FOR_SHARE) {//从图库点击进入分享逻辑
                ShareActivity.albumStartActivity(mContext, (ArrayList<LocalMedia>) result);
            } else {
                mContext.showProgressDialog("上传中");
                // The counter starts at the number of picked items. Each upload route decrements
                // it once, and the progress dialog closes at zero; three images close it after the
                // third callback.
                AtomicInteger runningThreadCount = new AtomicInteger(result.size());
                if (mEnterSelectFlag == SELECT_FOR_SEARCH) {//搜索目前
                    // Search results are compressed with a 1024L limit; other results use
                    // CompressUtil's default. Each item calls uploadImgQiniu with its own index
                    // and the batch size.
                    CompressUtil.compressUpload(result, 1024L,
                            p -> mContext.uploadImgQiniu(runningThreadCount, p.index, result.size(), p.dest, p.source, mBackupKey));
                } else {//其它部分逻辑 包括js,发布
                    CompressUtil.compressUpload(result,
                            p -> mContext.uploadImgQiniu(runningThreadCount, p.index, result.size(), p.dest, p.source, mBackupKey));
                }
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia localMedia) {
            // A single share pick is always sent to ShareActivity as a video item. A missing
            // thumbnail is generated first, and the activity starts from that callback.
            if (localMedia != null) {
                if (mEnterSelectFlag == SELECT_FOR_SHARE) {//从图库点击进入分享逻辑
                    Intent intent = new Intent();
                    intent.setClass(mContext, ShareActivity.class);
                    intent.putExtra("flag", "new_add");
                    //是从图库进入的 不需要创建图片
                    intent.putExtra("enter_share_not_clone", true);
                    if (TextUtils.isEmpty(localMedia.getVideoThumb())) {
                        BitmapDecodeUtil.getVideoThumb(localMedia.getPath(), 0, new OnBitmapToPathListener() {
                            @Override
                            public void onBitmapToPathListener(String thumbFile) {
                                intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                                intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + thumbFile);
                                intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                                intent.putExtra("ACT_ITEM_TYPE", 1);
                                intent.putExtra("is_photograph", localMedia.isIs_photograph());
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        intent.putExtra("ACT_ITEM_VIDEO_URL", "file://" + localMedia.getPath());
                        intent.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + localMedia.getVideoThumb());
                        intent.putExtra("ACT_ITEM_VIDEO_DURATION", localMedia.getDuration());
                        intent.putExtra("ACT_ITEM_TYPE", 1);
                        intent.putExtra("is_photograph", localMedia.isIs_photograph());
                        mContext.startActivity(intent);
                    }
                } else if (mEnterSelectFlag == SELECT_FOR_SEARCH) {//搜索
                    // A single item is sent as index 1 of total 1, with a new counter of 1.
                    CompressUtil.compress(localMedia, 1024L, s -> {
                        AtomicInteger runningThreadCount = new AtomicInteger(1);
                        mContext.uploadImgQiniu(runningThreadCount, 1, 1, s, localMedia.getPath(), mBackupKey);
                    });
                } else {//其它部分逻辑 包括js,发布
                    CompressUtil.compress(localMedia, s -> {
                        AtomicInteger runningThreadCount = new AtomicInteger(1);
                        mContext.uploadImgQiniu(runningThreadCount, 1, 1, s, localMedia.getPath(), mBackupKey);
                    });
                }
            }
        }
    }


    public static void uploadCrash(Uploader uploader, String key) {
        // Only the newest crash file is sent. It is copied to a path ending in "1" first and the
        // copy is uploaded.
        File lastestFile = FileTool.getLastestFile(new File(FileUtil.getAppDir(DirType.crash)));
        if (lastestFile == null || !lastestFile.exists())
            return;
        String copy = lastestFile.getAbsolutePath() + "1";
        FileUtil.copyFile(lastestFile.getAbsolutePath(), copy);
        uploader.upload(UploadTask.create(copy)
                .setKey(key)
                .setListener(new UploadListener<String>() {
                    @Override
                    public void onUploadSuc(String realTaskObj, String response, String url, String key) {
                        Log.e(TAG, "onUploadSuc: " + url);
                        ToastUtils.showShort("上传崩溃日志完成");
                    }

                    @Override
                    public void onUploadFailed(String realTaskObj, String errorMsg, String errType) {
                        Log.e(TAG, "onUploadFailed: " + errorMsg);
                    }

                    @Override
                    public void onStopUpload(String realTaskObj, String msg) {
                    }

                    @Override
                    public String doBeforeUpload(String realTaskObj) {
                        return realTaskObj;
                    }
                }).build(), true);
    }

    public String getCurURL() {
        return mCurURL;
    }

    /**
     * 通过 functionInJs 调用 js，webview 尚未创建时 200ms 后重试
     * @param type
     * @param callBackFunction
     */
    @Override
    public void callJsHandler(String type, CallBackFunction callBackFunction) {
        // type is the full JSON text for functionInJs. While the web view is missing, the call
        // retries every 200 ms.
        if (mWebView == null) {
            mHandler.postDelayed(() -> callJsHandler(type, callBackFunction), 200L);
        } else {
            // Even with a web view, the call goes through mHandler's queue. The second null check
            // covers a web view destroyed between posting and running.
            mHandler.post(() -> {
                if (mWebView != null) {
                    mWebView.callHandler("functionInJs", type, callBackFunction);
                }
            });
        }
    }
}
