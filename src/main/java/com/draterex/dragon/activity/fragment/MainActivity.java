/*
 * Runs the app's main screen: a five-tab bottom bar whose fragments are swapped through
 * FragmentController, tab badges and popup bubbles fed by TabRedDotStatusFetcher, and a search
 * overlay that hides those bubbles while it is open. Startup is split: onContentCreate builds the
 * bottom bar at once, leaves view and fragment setup to the first idle moment of the main queue,
 * and runs onInit only after InitUtil.doSdkInit calls back, which starts many config requests
 * whose results are mostly cached in preferences. The isInit flag links this to onResume, which
 * skips onResumeInit until that callback has run. Web tab fragments are driven through callHandler
 * with JSObject payloads, and results of media picking, uploads and log uploads come back to them
 * through mHandler. WgBus observers are registered in onCreate, NotificationCenter subscriptions
 * in onInit, and both are released in onDestroy.
 */
package com.draterex.dragon.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.zenberix.lb.lbpermission.WgPermission;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.WgWebViewOldBridgeImpl;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.base.uploader.UploadListener;
import com.draterex.base.uploader.UploadTask;
import com.draterex.base.uploader.Uploader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.KeyboardStatePopupWindow;
import com.draterex.base.utils.OnBitmapToPathListener;
import com.draterex.base.utils.XKeyboardDetector;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.CameraActivity;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.NetCheckActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.bean.AboutBean;
import com.draterex.dragon.bean.DigitalWatermarkBean;
import com.draterex.dragon.bean.RightBtnBean;
import com.draterex.dragon.bean.TabOperation;
import com.draterex.dragon.bean.TabRedDotStatus;
import com.draterex.dragon.common.CartEnterControllCallback;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.OnGetJavaCallback;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.customizeInput.Service.PhotoProvider;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.examine.ExamineTool;
import com.draterex.dragon.helper.TabRedDotStatusFetcher;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.service.auto.AccessJsonListBean;
import com.draterex.dragon.service.factory.AccessBeanFactoryMap;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.trash.TrashBinServerManager;
import com.draterex.dragon.update.AppDownloadManager;
import com.draterex.dragon.update.DownloadInfo;
import com.draterex.dragon.update.UpdateProvider;
import com.draterex.dragon.update.UpdateState;
import com.draterex.dragon.userProvider.GetAboutProvider;
import com.draterex.dragon.userProvider.GetHidePriceInfoDataProvider;
import com.draterex.dragon.userProvider.GetWatermakeProvider;
import com.draterex.dragon.userProvider.UpdateDevStatusProvider;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.CompressUtil;
import com.draterex.dragon.utils.FragmentController;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.PermissionHelper;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.VersionCheckUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.video.JzvdStdShowWifiFullscreen;
import com.draterex.dragon.viewmodel.MainConfigViewModel;
import com.draterex.dragon.widget.WorkTabPopupWindow;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.selectimage.ui.SelectImageActivity;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.foundation.widget.alert.WgAlertDialog;
import com.elronor.home.utils.WgSnackBarManager;
import com.elronor.home.view.ShimmerViewManager;
import com.elronor.home.view.fragment.DynamicHomeFragment;
import com.elronor.home.view.widget.DynamicBubbleMessage;
import com.elronor.search.utils.SearchUtil;
import com.elronor.search.widget.SearchViewOption;
import com.elronor.shadow.callback.ICommListener;
import com.elronor.share.WgShare;
import com.elronor.wgcommon.BaseDoubleClickListener;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wglog.WgEventLog;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wguser.WgUser;
import com.wg.live.view.WgLive;
import com.wg.live.view.view.dialog.global.manager.GlobalDialogManager;
import com.dalmelia.wgscan.WgScan;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jni.WaterMakeHandler;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页的Activity
 * 注意注意!!!!!!!!!!!!
 * 如果修改index,一定要同时修改TAGS_ORDER!!!!!!!!!
 */

public class MainActivity extends BaseTitleActivity implements CartEnterControllCallback, OnGetJavaCallback, DefaultHardwareBackBtnHandler {
    public static final String TAG = MainActivity.class.getSimpleName() + "==>";
    /**
     * Static, so the selected tab position is shared by every instance. changeFragment sets it to
     * the TAGS_ORDER index of the tab it shows, and routeToFragment compares against it so it does
     * not switch to the album tab when that tab is already current.
     */
    public static int tabIndex = 0;
    private View bottomBar;
    private View divider;
    private LinearLayout bottomContainer;
    private FrameLayout searchContainer;
    private ImageView ivTabWork;
    private FragmentController mFragmentController;
    private MainConfigViewModel mMainViewModel;
    /**
     * Key under which saved fragment state sits in the restore bundle; onCreate sets it to null
     * before super.onCreate, so the old tab fragments are not rebuilt from saved state.
     */
    private static final String FRAGMENTS_TAG = "android:support:fragments";//fragment的tag
    /**
     * True when the activity was recreated from saved state; onContentCreate then hides the
     * shimmer placeholder instead of starting it.
     */
    private boolean isResumeView;

    /**
     * Created only while NodeConfig.homePopWindowFix() is on. It reports keyboard close so the
     * last tab bubble can be rebuilt, and onDestroy removes its listener and releases it.
     */
    private KeyboardStatePopupWindow keyboardStatePopupWindow;

    /**
     * Built on the first showGotoWx call and reused after that.
     */
    private MaterialDialog mGotoWxDlg;
    //退出登录
    private MaterialDialog mQuitDialog;

    /**
     * Routes the click to goBack, which this activity overrides with an empty body.
     */
    private View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private Context mContext = this;
    private TextView right_text;
    private RightBtnBean rightBtnBean;//标题栏右侧按钮
    /**
     * Becomes true once the SDK init callback in onContentCreate has run onInit. Until then
     * onResume returns before onResumeInit, and onNewIntent runs doSdkInit again instead of
     * handling the intent directly.
     */
    private boolean isInit;

    private List<Tab> mTabs = new ArrayList<>();
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_DYNAMIC = "dynamic";
    private static final String TAG_CATCH = "catch";
    public static final String TAG_WORK = "work";
    private static final String TAG_ORDER = "order";
    private static final String TAG_MINE = "mine";
    private static final String TAG_FOCUSED = "focused";
    private static final String TAG_MINIAPP = "miniApp";
    /**
     * Tab tags by bottom-bar position. Index 0 to 4 must stay in step with the position switches
     * in changeFragment, routeToFragment and initRedDotFetcher, and toChangeFragment reads the tag
     * here by the intent's index; FragmentController is also built with this array.
     */
    String[] TAGS_ORDER = {TAG_DYNAMIC, TAG_FOCUSED, TAG_WORK, TAG_MESSAGE, TAG_MINE};
    String[] TAGS_NOT_ORDER = {TAG_DYNAMIC, TAG_FOCUSED, TAG_MESSAGE, TAG_MINE};

    private int imMessageCount;//IM消息未读数量
    private int otherMessageCount;//其它类型消息未读数量
    private TextView mTvRefresh;
    private RelativeLayout mSystemMaintenanceContainer;
    private RelativeLayout rlContent;

    /**
     * Created in onInit; onResumeInit starts it, onPause pauses it and onDestroy shuts it down.
     */
    public TabRedDotStatusFetcher mFetcher;
    /**
     * Network tips bar; every successful red-dot fetch hides it, and repeated fetch errors show
     * it.
     */
    private View netCheck;
    /**
     * Counts onStatusError calls with code -3 since the last successful fetch; each success resets
     * it to 0, and at 3 netCheck becomes visible.
     */
    private int redSuccessCount = 0;

    /**
     * Tab tag to bottom-bar item view. initBottomItem fills it and changeTabSelect walks it to set
     * the selected state and the Lottie animation of each tab.
     */
    private Map<String, View> tagViewMap = new HashMap<>();
    /**
     * Last TabRedDotStatus applied per tab tag. setTabDotStatus reads it to keep a bubbleType 2
     * popup on screen, showTabPopup compares against it to skip an identical bubble,
     * onTotalUnReadMessageCount rebuilds the message badge from it, and changeTabSelect clears
     * type-2 entries.
     */
    private Map<String, TabRedDotStatus> tabRedDotStatusMap = new HashMap<>();
    /**
     * Popup bubble per tab tag. A slot is set to null when its tab is selected or when the bubble
     * is rebuilt, so a later status can create a new bubble.
     */
    private Map<String, WorkTabPopupWindow> tabPopupWindowMap = new HashMap<>();

    /**
     * Anchor offset, status, anchor view and tag of the last bubble requested while
     * homePopWindowFix is on. They are kept so the same bubble can be rebuilt at the same place
     * after the keyboard closes or after the search overlay closes.
     */
    private int mLastShowPopupOff;
    private TabRedDotStatus mLastTabRedDotStatus;
    private View mLastShowPopupView;
    private String mLastShowTag;
    /**
     * Most recently created bubble; the search overlay dismisses it on open and onDestroy
     * dismisses it if it is still showing.
     */
    private WorkTabPopupWindow mLastTabPopupWindow;
    private boolean startOutAnim = false;//如果开始执行界面切换动画

    //***************** 发布选择相册类型 start *******
    /*** 发布相册选择模式 */
    private static final int SELECT_FOR_SHARE = 102;
    /*** 拍照发布选择模式 */
    private static final int SELECT_FOR_OTHERS = 103;

    /**
     * Picker mode for image search: enterSelectMedia uses selectMode 2 for it, the picked file is
     * compressed with a 1024L limit, and uploadImgCloud sends it through txCloudUpload.
     */
    private static final int SELECT_FOR_SEARCH = 101;
    /**
     * Picker mode chosen by a JS upload request for exactly one image; enterSelectMedia also uses
     * selectMode 2 for it.
     */
    private static final int SELECT_FOR_SINGLE = 104;
    //***************** 发布相册结束 end ************

    private String mFocusWrapPath;//好友列表跳转的path
    private String mFocusWrapNavigatorType;

    //======================= 回调处理 =====================
    private ICommListener actionAfterInit = null;//fragment初始化后执行路由
    private ICommListener actionAfterDynamicHomeFragmentWgBusRegister = null;//相册fragment注册WgBus监听后回调事件
    //======================= 回调处理 结束 =====================


    /** 搜索是否弹框消失 */
    private boolean isOpenSearchViewAndPopupDismiss = false;
    /**
     * SELECT_FOR_* mode of the current picker session. enterSelectMedia, resultCallback and
     * uploadImgCloud all read it, so it must stay the same from opening the picker until the
     * upload is chosen.
     */
    private int mEnterSelectFlag;

    @Override
    public void firstInit() {
        super.firstInit();
        showStatusBar(false);
        hideTitleBar();
    }

    //隐藏shimmer
    @EventObserver(event = "HIDE_SHIMMER_VIEW")
    public void hideShimmer() {
        // Also reached through the HIDE_SHIMMER_VIEW event that changeFragment posts on every tab
        // switch, so the placeholder goes away once the first tab is shown.
        findViewById(R.id.shimmer_view).setVisibility(View.GONE);
    }

    @EventObserver(event = "show_notify")
    public void onShowNotify() {
        // Shows the bubble message inside notify_view; changeFragment and onResume make the same
        // call.
        DynamicBubbleMessage.getInstance().show((ViewGroup) findViewById(R.id.notify_view));
    }

    @EventObserver(event = "H5_CALLBACK")
    public void h5Callback(Object data) {
        // Does nothing when data is null or no web fragment is current. Otherwise data is turned
        // into JSON, wrapped in a JSObject with code 35, turned into JSON again and sent to the
        // page; the page's reply is only logged.
        BaseWebViewFragment f = getWebFragment();
        if (data == null || f == null) return;

        JSObject<String> object = new JSObject<>(35, GsonFactory.getSingletonGson().toJson(data));
        f.callHandler(GsonFactory.getSingletonGson().toJson(object), s -> NLog.e(TAG, s));
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // Startup is split three ways: the bottom bar is built right away, views and fragments
        // wait for the first idle moment of the main queue, and onInit waits for SDK init.
        PageManger.onTracePageBegin(this, "MainActivity");
        // After recreation from saved state the skeleton placeholder is hidden rather than
        // started; if starting the shimmer throws, the error is printed and startup goes on.
        if (isResumeView) {
            hideShimmer();
        } else {
            try {
                ShimmerViewManager.initShimmer(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false removes this idle handler after its first run, so initView, initFragment
        // and preloadFragment run once. initFragment ends by calling actionAfterInit, which routes
        // the launch intent.
        Looper.myQueue().addIdleHandler(() -> {
            //初始化view
            this.initView();
            //初始化fragment
            this.initFragment();
            this.preloadFragment();
            return false;
        });

        // Runs before the idle handler, so the tab items and ivTabWork exist before initView looks
        // up the other views.
        this.initBottom();

        // The callback can come after onResume already returned early because isInit was false.
        // Calling onResumeInit here makes up for that first resume, and isInit is set only
        // afterwards, so the check still sees the old value.
        InitUtil.doSdkInit(this, () -> {

            onInit();

            //首次onResume时尚未初始化，这里补做一次
            if (!isInit) {
                onResumeInit();
            }

            isInit = true;
            PageManger.onTracePageEnd(this, "MainActivity");
        });
    }

    private void onInit() {
        // Starts the post-SDK setup. Most calls below are asynchronous requests whose callbacks
        // write preferences or statistics properties, so the order of the calls does not fix the
        // order in which their results arrive.
        NodeConfig.init();
        UMPushManager.getInstance().onAppStart();

        // The view model must exist before showGlobalDialogIfNeed builds its task, which happens
        // in onResumeInit after onInit.
        initViewModel();

        getResourceListByWeb();

        GetWatermakeProvider liProvider = new GetWatermakeProvider();
        new JsonLoader(liProvider).load();

        WgShare.init();
        int history_content_permission = PrefsUtils.loadPrefInt(mContext, "history_content_permission", 0);
        if (history_content_permission != 0) {
            PrefsUtils.loadPrefInt(mContext, WgUser.getUser().getShopId() + "history_content_permission", history_content_permission);
        }
        // Launch intent extras can open a web page, the album home screen and the share editor;
        // each helper does nothing when its extra is empty.
        toWebView(getIntent());
        toHomeActivity(getIntent());
        //跳转到新版编辑页面
        toEditActivity(getIntent());
        doTrackInstallation();
        GetHidePriceInfoDataProvider hideProvider = GetHidePriceInfoDataProvider.getInstance();
        hideProvider.load();
        // When external storage is not at the default emulated path, PackageUtil.initOtherPath
        // sets up the other path.
        if (Environment.getExternalStorageDirectory() != null) {
            if (!FileUtil.getExternalStorageState().equals("/storage/emulated/0"))
                PackageUtil.initOtherPath();
        }

        // The status bar height is saved once; a stored 0 means nothing was saved yet, so later
        // launches keep the first measured value.
        if (PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "pref_app_bar_height", 0) == 0) {
            PrefsUtils.savePrefInt(DragonApplication.getInstance(), "pref_app_bar_height", ViewSizeUtil.getStatusBarHeight(this));
        }
        //请求动态配置
        getOperationByType();
        // Subscriptions, the shared uploader and the red-dot fetcher are created here, after SDK
        // init. onResumeInit starts the fetcher, so its first start is the onResumeInit call made
        // by the init callback.
        initSubscribe();
        initUploader();
        initRedDotFetcher();

        //保存微信支付状态
        getWxPayStatus();
        getVipStatus();
        getEmployeeInfo();
        //保存素材审核设置状态
        ExamineTool.initExamineState();
        //保存邮费模版的显示状态
        getShowPostage();
        //获取分享作品创建接入标识
        getShareAccessData();
        getShareMarkingPopShowCount();
        // First-run bookkeeping: the flag makes the install date (yyyy-MM-dd) and the auto-share
        // dialog counter be written only on the first run after install.
        if (!PrefsUtils.loadPrefBoolean(this, Constants.FIRST_INSTALL_TIME_FLAG, false)) {
            String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            PrefsUtils.savePrefString(this, Constants.FIRST_INSTALL_TIME, dateStr);
            PrefsUtils.savePrefBoolean(this, Constants.FIRST_INSTALL_TIME_FLAG, true);
            PrefsUtils.savePrefInt(this, Constants.AUTO_SHARE_DIALOG_OPEN_COUNT, 0);
        }

        //友盟设置tag
        UMPushManager.getInstance().setTags(this);
        //极光推送--设置别名
        JPushManager.getInstance().setAlias();
        JPushManager.getInstance().resumePush();

        //拿货价是否填充开关
        getCostOnOff();

        //获取分享标记开关
        queryShopGeneralConfig();

        //保存web页面二级标题栏匹配规则
        getWebPageUrlRules();

        // 检测新版本
        VersionCheckUtils.getVersionInfo(this, false);
    }

    private void initViewModel() {
        mMainViewModel = new ViewModelProvider(this).get(MainConfigViewModel.class);
    }

    private void preloadFragment() {
        // Only when the preload switch is on: the focused, work and mine tab fragments are added
        // to main_container ahead of use, each with false as the first argument to add.
        if (!NodeConfig.isSwitchOpen("switch_preload_webview_reactnative_android")) return;

        mFragmentController.add(false, TAG_FOCUSED, R.id.main_container, new FocusWrapFragment());
        mFragmentController.add(false, TAG_WORK, R.id.main_container, new WorkFragment());
        mFragmentController.add(false, TAG_MINE, R.id.main_container, new MineFragment());
    }

    /**
     * 获取二级页面标题面匹配规则
     */
    private void getWebPageUrlRules() {
        // On success the result array is cached as a JSON string. A failed request resets the
        // cache to an empty string, so rules from an earlier launch are not kept; a response
        // without a result array leaves the cache as it was.
        ComponentActivity componentActivity = MainActivity.this;
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig("navigator-rules"),
                componentActivity,
                new HttpObserver<JSONObject>("napi/config/general/v1/get") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, "navigator-rules 获取二级界面标题栏 匹配规则失败");
                        PrefsUtils.savePrefString(mContext, Constants.WEB_PAGE_URL_RULES, "");
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        JSONArray result;
                        try {
                            result = jsonObject.getJSONArray("result");
                            PrefsUtils.savePrefString(mContext, Constants.WEB_PAGE_URL_RULES, result.toString());
                            NLog.e(TAG, "navigator-rules 获取二级界面标题栏 匹配规则成功" + result.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取分享作品创建接入标识
     */
    private void getShareAccessData() {
        // The response is parsed with fastjson, and a parse failure becomes null. The access map
        // is replaced only when the result list is non-empty, so an empty or broken config keeps
        // the current map; request failures are ignored.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig("wsxc-android-access01"),
                this,
                new HttpObserver<JSONObject>("napi/config/general/v1/get") {
                    @Override
                    protected void onFailure(ApiException e) {
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            AccessJsonListBean module;

                            try {
                                module = JSON.parseObject(jsonObject.toString(), AccessJsonListBean.class);
                            } catch (Exception ie) {
                                ie.printStackTrace();
                                module = null;
                            }
                            if (module != null && module.result != null && module.result.size() > 0) {
                                AccessBeanFactoryMap.setAccessBeanFactoryMap(module.result, module.wxCircleDeviceBrandWhiteList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*分享标记引导微信好友->添加步骤页面-弹框最大显示次数*/
    private void getShareMarkingPopShowCount() {
        // Stores the highest number of times the share-marking guide popup may show. A missing or
        // empty count leaves the stored value alone, and a count that is not a number throws and
        // is printed.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getNodeConfig("share_marking_pop_show_count"),
                this,
                new HttpObserver<JSONObject>("napi/config/general/v1/get") {
                    @Override
                    protected void onFailure(ApiException e) {
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (result != null) {
                                String count = result.getString("count");
                                if (!TextUtils.isEmpty(count)) {
                                    int countToInt = Integer.parseInt(count);
                                    PrefsUtils.savePrefInt(mContext, Constants.SHARE_MINI_POP_GUIDE_COUNT_MAX, countToInt);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void getShowPostage() {
        // Caches whether the postage template is shown; optBoolean gives false when the field is
        // absent. A failed request shows a long toast with the error code and message joined
        // together.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getShowPostage(),
                this,
                new HttpObserver<JSONObject>("newOrder/api/v1/commodity/getPostageTemplateConfigSwitch") {
                    @Override
                    protected void onFailure(ApiException e) {
                        Toast.makeText(MainActivity.this, e.getCode() + e.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            boolean showPostageTemplate = result.optBoolean("showPostageTemplate");
                            PrefsUtils.savePrefBoolean(MainActivity.this, "showPostageTemplate", showPostageTemplate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getWxPayStatus() {
        // Caches openPayment for later readers of that preference; a failed request shows the same
        // toast as getShowPostage.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getWXPay(),
                this,
                new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getOpenPayment") {
                    @Override
                    protected void onFailure(ApiException e) {
                        Toast.makeText(MainActivity.this, e.getCode() + e.getMsg(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            boolean payData = result.optBoolean("openPayment");
                            PrefsUtils.savePrefBoolean(MainActivity.this, "openPayment", payData);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户等级
     */
    private void getVipStatus() {
        // Pushes the user's vipStatus into the statistics common properties; a missing result
        // object leaves them unchanged.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getUserSvipInfoData(),
                (ComponentActivity) mContext,
                new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e(TAG, e.toString());
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.optJSONObject("result");
                            // 当前用户等级
                            if (result != null) {
                                int vipStatus = result.optInt("vipStatus");
                                SaStatisticImpl.getInstance().setCommonProperty(WgUser.isVip(vipStatus), vipStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取当前用户员工信息
     */
    private void getEmployeeInfo() {
        // Employee fields are cached with an expiry time in milliseconds. The server is asked
        // again only after the expiry has passed; otherwise the cached values are pushed to
        // statistics. The default of 0 forces a request on the first run.
        long oldExpiredTime = PrefsUtils.loadPrefLong(this, "USER_EMPLOYEE_INFO_EXPIRED_TIME", 0L);
        if (System.currentTimeMillis() > oldExpiredTime) {
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserEmployeeInfoData(),
                    (ComponentActivity) mContext,
                    new HttpObserver<JSONObject>("/customercloud/api/v3/customer/sensor/getSensorCommonFields") {
                        @Override
                        protected void onFailure(ApiException e) {
                            NLog.e(TAG, e.toString());
                        }

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            // Old cached fields are removed before parsing, so a field missing
                            // from the new response, such as employeeId, is not carried over from
                            // an earlier answer.
                            PrefsUtils.removePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_EMPLOYEE_ID");
                            PrefsUtils.removePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_EMPLOYEE_NUM");
                            PrefsUtils.removePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_IS_EMPLOYEE");
                            PrefsUtils.removePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_IS_SELLER");
                            PrefsUtils.removePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_SELLER_NUM");
                            try {
                                JSONObject result = jsonObject.optJSONObject("result");
                                // 当前用户员工信息
                                if (result == null) {
                                    // An empty result leaves the cache cleared and the expiry
                                    // unchanged, so the next call asks the server again; a failed
                                    // request also leaves the expiry unchanged.
                                    return;
                                }
                                org.json.JSONObject userEmployeeObj = JsonUtils.getJSONObject();
                                boolean isEmployee = result.optBoolean("isEmployee");
                                boolean isSeller = result.optBoolean("isSeller");
                                userEmployeeObj.put("is_employee", isEmployee);
                                userEmployeeObj.put("is_seller", isSeller);
                                PrefsUtils.savePrefBoolean(MainActivity.this, "USER_EMPLOYEE_INFO_IS_EMPLOYEE", isEmployee);
                                PrefsUtils.savePrefBoolean(MainActivity.this, "USER_EMPLOYEE_INFO_IS_SELLER", isSeller);
                                // The employee id and the two numbers are saved only when
                                // employeeId is present. The cache branch below uses an empty
                                // stored id to decide whether to read the numbers back.
                                if (result.has("employeeId")) {
                                    String employeeId = result.optString("employeeId");
                                    userEmployeeObj.put("employee_id", employeeId);
                                    PrefsUtils.savePrefString(MainActivity.this, "USER_EMPLOYEE_INFO_EMPLOYEE_ID", employeeId);

                                    int employeeNumber = result.optInt("employeeNumber");
                                    int sellerNumber = result.optInt("sellerNumber");
                                    userEmployeeObj.put("employee_number", employeeNumber);
                                    PrefsUtils.savePrefInt(MainActivity.this, "USER_EMPLOYEE_INFO_EMPLOYEE_NUM", employeeNumber);

                                    userEmployeeObj.put("seller_number", sellerNumber);
                                    PrefsUtils.savePrefInt(MainActivity.this, "USER_EMPLOYEE_INFO_SELLER_NUM", sellerNumber);
                                }
                                // 过期时间 = 当前时间 + 有效期
                                PrefsUtils.savePrefLong(MainActivity.this, "USER_EMPLOYEE_INFO_EXPIRED_TIME", System.currentTimeMillis() + SaStatisticImpl.commonPropertyExpiredTime);

                                SaStatisticImpl.getInstance().setCommonProperty(userEmployeeObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            try {
                // Cache still valid: the same property object is rebuilt from preferences, and the
                // two numbers are added only when a non-empty employee id was stored.
                org.json.JSONObject userEmployeeObj = JsonUtils.getJSONObject();
                boolean isEmployee = PrefsUtils.loadPrefBoolean(this, "USER_EMPLOYEE_INFO_IS_EMPLOYEE", false);
                boolean isSeller = PrefsUtils.loadPrefBoolean(this, "USER_EMPLOYEE_INFO_IS_SELLER", false);
                userEmployeeObj.put("is_employee", isEmployee);
                userEmployeeObj.put("is_seller", isSeller);
                String employeeId = PrefsUtils.loadPrefString(this, "USER_EMPLOYEE_INFO_EMPLOYEE_ID", "");
                if (!TextUtils.isEmpty(employeeId)) {
                    userEmployeeObj.put("employee_id", employeeId);
                    int employeeNumber = PrefsUtils.loadPrefInt(this, "USER_EMPLOYEE_INFO_EMPLOYEE_NUM", 0);
                    int sellerNumber = PrefsUtils.loadPrefInt(this, "USER_EMPLOYEE_INFO_SELLER_NUM", 0);
                    userEmployeeObj.put("employee_number", employeeNumber);
                    userEmployeeObj.put("seller_number", sellerNumber);
                }
                SaStatisticImpl.getInstance().setCommonProperty(userEmployeeObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkAppStoreInstall() {
        // Runs after updateDevStatus succeeds. When the about data has a staging config with the
        // staging-over tip turned on, a dialog opens a download page in the browser through
        // ACTION_VIEW in a new task.
        GetAboutProvider liProvider = GetAboutProvider.getInstance();
        liProvider.setCallBack(new CallBack<AboutBean, Integer>() {
            @Override
            public void success(AboutBean data, Integer extra) {
                if (data.getResult().getStagingConfig() != null) {
                    if (data.getResult().getStagingConfig().isShowStagingOverTips()) {
                        new MaterialDialog(MainActivity.this).setTitle("温馨提示").setMessage("新版体验已结束，请卸载App后，到应用市场下载正式版本App").setPositiveButton("去下载", v -> {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.draterex.dragon"));
                            startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        })
                                .show();
                    }
                }
            }

            @Override
            public void failed(AboutBean data, Integer extra) {
            }
        }).load();

    }

    protected void initDebugHostSetting() {
        // Non-release builds turn the back slot into a host switcher that calls clickChoose;
        // release builds turn it off. changeFragment calls this again on every switch to the album
        // tab.
        if (!AppConfig.RELEASE) {
            enableBack(R.drawable.change_host, v -> {
                clickChoose();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            enableBack(false);
        }
    }

    private void onNecessaryPermissionComplete() {
        // Turns logging on and starts file tracing into the app log directory, with 2 in release
        // builds and 3 otherwise. logCtrl restarts tracing the same way after it deletes a large
        // log.
        NLog.setDebug(true, 2);
        if (AppConfig.RELEASE)
            NLog.trace(2, FileUtil.getAppDir(DirType.log));
        else
            NLog.trace(3, FileUtil.getAppDir(DirType.log));
    }

    @Override
    protected void onRequestPermission() {
        // Logging setup runs here directly, without waiting for a permission result.
        onNecessaryPermissionComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 10001 is handled. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so
        // the sum over all results except READ_PHONE_STATE stays at 0 only if each of them was
        // granted: two granted give 0 and logging starts, one denied gives -1 and it does not. A
        // granted phone-state permission calls trackInstallation by itself.
        int total = 0;
        if (requestCode == 10001) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals("android.permission.READ_PHONE_STATE")) {
                    if (grantResults[i] >= 0) {
                        trackInstallation();
                    }
                } else {
                    total += grantResults[i];
                }
            }
            if (total >= 0) {
                onNecessaryPermissionComplete();
            }
        }
    }

    //获取红点信息
    private void initRedDotFetcher() {
        // Each fetch first sends the whole status list to every web fragment, then maps the server
        // tab names to bottom-bar containers; a name not in the switch keeps viewId -1 and is
        // skipped.
        mFetcher = new TabRedDotStatusFetcher();
        mFetcher.registListener(new TabRedDotStatusFetcher.FetchListener() {
            @Override
            public void onStatusFetch(List<TabRedDotStatus> status) {
                // A successful fetch ends any run of errors: the counter starts again and the
                // network tips bar is hidden.
                redSuccessCount = 0;
                if (netCheck != null) {
                    netCheck.setVisibility(View.GONE);
                }
                webViewTabStatuses(status);
                for (int i = 0; i < status.size(); i++) {
                    TabRedDotStatus tabRedDotStatus = status.get(i);
                    int viewId = -1;
                    switch (tabRedDotStatus.getName()) {
                        case "home":
                            viewId = 0;
                            break;
                        case "focus":
                            viewId = 1;
                            break;
                        case "workbench":
                            viewId = 2;
                            break;
                        case "message":
                            viewId = 3;
                            break;
                        case "user":
                            viewId = 4;
                            break;
                    }
                    switch (viewId) {
                        case 0:
                            setTabDotStatus(tabRedDotStatus, R.id.album_container, TAG_DYNAMIC);
                            break;
                        case 1:
                            setTabDotStatus(tabRedDotStatus, R.id.focus_container, TAG_FOCUSED, true);
                            break;
                        case 2:
                            setTabDotStatus(tabRedDotStatus, R.id.work_container, TAG_WORK);
                            break;
                        case 3:
                            // The message tab joins the server's count with the IM unread count
                            // from onTotalUnReadMessageCount. The server desc is kept as imDesc so
                            // that event can rebuild the text later. Example: imDesc 'X', 3 IM and
                            // 2 other messages give desc 'X+3' and num 5; 150 IM messages give
                            // 'X99+'. With no IM unread the desc is cleared.
                            otherMessageCount = tabRedDotStatus.getNum();
                            int totalCount = (imMessageCount + otherMessageCount);

                            tabRedDotStatus.setImDesc(tabRedDotStatus.getDesc());
                            // IM消息有且超过0
                            if (!TextUtils.isEmpty(tabRedDotStatus.getImDesc()) && imMessageCount > 0) {
                                String imCountTip = (imMessageCount > 99 ? "99+" : String.format("+%s", imMessageCount));
                                tabRedDotStatus.setDesc(String.format("%s%s", tabRedDotStatus.getImDesc(), imCountTip));
                            } else {
                                tabRedDotStatus.setDesc("");
                            }
                            // Show is set to 1 when anything is unread; otherwise the server's own
                            // show value stays.
                            tabRedDotStatus.setShow(totalCount > 0 ? 1 : tabRedDotStatus.isShow());
                            tabRedDotStatus.setNum(totalCount);
                            setTabDotStatus(tabRedDotStatus, R.id.msg_container, TAG_MESSAGE);
                            break;
                        case 4:
                            setTabDotStatus(tabRedDotStatus, R.id.me_container, TAG_MINE);
                            break;
                    }
                }
            }

            @Override
            public void onStatusError(int code, String msg) {
                // Only code -3 counts toward the tips bar; other codes leave the counter as it is.
                // Three -3 errors with no success in between make netCheck visible.
                if (code == -3) {
                    redSuccessCount++;
                    if (redSuccessCount >= 3) {
                        if (netCheck != null)
                            netCheck.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Overload for every tab except focus, where the friend-life display rule does not apply.
     */
    private void setTabDotStatus(TabRedDotStatus tabRedDotStatus, int viewId, String tag) {
        setTabDotStatus(tabRedDotStatus, viewId, tag, false);
    }

    private void setTabDotStatus(TabRedDotStatus tabRedDotStatus, int viewId, String tag, boolean showFriendLife) {
        // Chooses between a badge inside the tab and a popup bubble. bubbleType 0 draws a badge,
        // unless the last status for this tag had bubbleType 2; any other type, and that case,
        // take the popup path. The applied status is stored per tag at the end.
        LinearLayout view = findViewById(viewId);
        TextView text_badge = view.findViewById(R.id.text_badge);
        TextView num_badge = view.findViewById(R.id.num_badge);
        View view_badge = view.findViewById(R.id.view_badge);
        TabRedDotStatus lastTabRedDotStatus = tabRedDotStatusMap.get(tag);
        if (tabRedDotStatus.getBubbleType() == 0 && (lastTabRedDotStatus == null || lastTabRedDotStatus.getBubbleType() != 2)) {
            // A text badge shows the desc when there is one, except on the focus tab while both
            // share-make switches are on; then the count path below is used.
            if (!TextUtils.isEmpty(tabRedDotStatus.getDesc())
                    && (!showFriendLife
                    || !NodeConfig.isShareMakeOpen()
                    || !NodeConfig.isShareMakeBizOpen())) {
                text_badge.setVisibility(View.VISIBLE);
                num_badge.setVisibility(View.GONE);
                view_badge.setVisibility(View.GONE);
                text_badge.setText(String.format("%s", tabRedDotStatus.getDesc()));
                text_badge.setBackgroundResource(R.drawable.red_long_dot);
            } else {
                // With no text badge, a dot or a number shows when show is 1 or totalCount is
                // positive; otherwise all three badge views are hidden.
                if (tabRedDotStatus.isShow() == 1) {
                    text_badge.setVisibility(View.GONE);
                    showPoint(num_badge, view_badge, tabRedDotStatus, showFriendLife);
                } else if (tabRedDotStatus.getTotalCount() > 0) {
                    text_badge.setVisibility(View.GONE);
                    showPoint(num_badge, view_badge, tabRedDotStatus, showFriendLife);
                } else {
                    text_badge.setVisibility(View.GONE);
                    num_badge.setVisibility(View.GONE);
                    view_badge.setVisibility(View.GONE);
                }
            }
        } else {
            // A bubbleType 2 status outlasts later updates of other types: the stored one is shown
            // again until changeTabSelect clears it.
            if (tabRedDotStatus.getBubbleType() != 2 && lastTabRedDotStatus != null
                    && lastTabRedDotStatus.getBubbleType() == 2) {
                tabRedDotStatus = lastTabRedDotStatus;
            }

            // Bubbles are shown only while the divider is visible, and hideTab turns the divider
            // off together with the tab bar. On the work tab with the custom icon visible, the
            // bubble anchors to ivTabWork at -4dp, otherwise to the tab item at +4dp.
            if (divider.getVisibility() == View.VISIBLE) {
                showTabPopup(viewId == R.id.work_container && ivTabWork.getVisibility() == View.VISIBLE ? ivTabWork : view,
                        viewId == R.id.work_container && ivTabWork.getVisibility() == View.VISIBLE ? -Utils.dp2px(mContext, 4F) : Utils.dp2px(mContext, 4F),
                        tabRedDotStatus,
                        tag);
            }
        }
        // Stored in the badge path as well, so the next call sees this status as the last one for
        // the tag.
        tabRedDotStatusMap.put(tag, tabRedDotStatus);
    }

    private void showPoint(TextView num_badge, View view_badge, TabRedDotStatus tabRedDotStatus, boolean showFriendLife) {
        // The normal rule uses num: 0 gives a plain dot, 7 gives '7' on red_white_dot, 15 gives
        // '15' on red_long_dot, 150 gives '99+'. On the focus tab with both share-make switches on
        // it uses totalCount with a plus sign instead: 5 gives '+5', 42 gives '+42', and above 99
        // it falls back to the plain dot.
        if (!showFriendLife || !NodeConfig.isShareMakeOpen() || !NodeConfig.isShareMakeBizOpen()) {
            if (tabRedDotStatus.getNum() != 0) {
                num_badge.setVisibility(View.VISIBLE);
                view_badge.setVisibility(View.GONE);
                if (tabRedDotStatus.getNum() > 99) {
                    num_badge.setText(String.format("%s", "99+"));
                    num_badge.setBackgroundResource(R.drawable.red_long_dot);
                } else {
                    num_badge.setText(String.format("%s", tabRedDotStatus.getNum()));
                    num_badge.setBackgroundResource(tabRedDotStatus.getNum() > 9 ? R.drawable.red_long_dot : R.drawable.red_white_dot);
                }
            } else {
                num_badge.setVisibility(View.GONE);
                view_badge.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabRedDotStatus.getTotalCount() > 0) {
                num_badge.setVisibility(View.VISIBLE);
                view_badge.setVisibility(View.GONE);
                if (tabRedDotStatus.getTotalCount() > 99) {
                    num_badge.setVisibility(View.GONE);
                    view_badge.setVisibility(View.VISIBLE);
                } else {
                    num_badge.setText(String.format("+%s", tabRedDotStatus.getTotalCount()));
                    num_badge.setBackgroundResource(tabRedDotStatus.getTotalCount() > 9 ? R.drawable.red_long_dot : R.drawable.red_white_dot);
                }
            } else {
                num_badge.setVisibility(View.GONE);
                view_badge.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showTabPopup(View view, int off, TabRedDotStatus tabRedDotStatus, String tag) {
        // If a bubble is already showing for this tag with an equal status, the method returns, so
        // repeated fetches do not make it flash; a different status dismisses the old bubble
        // first. When NodeConfig.crashFixCrashPopupWindowException() is true, dismiss and show are
        // skipped while the activity is finishing or destroyed.
        WorkTabPopupWindow lastTabPopupWindow = tabPopupWindowMap.get(tag);
        if (lastTabPopupWindow != null) {
            if (lastTabPopupWindow.isShowing()) {
                TabRedDotStatus lastTabStatus = tabRedDotStatusMap.get(tag);
                if (lastTabStatus != null && lastTabStatus.equals(tabRedDotStatus)) {
                    return;
                } else {
                    if (NodeConfig.crashFixCrashPopupWindowException()) {
                        if (!isFinishing() && !isDestroyed()) {
                            lastTabPopupWindow.dismiss();
                        }
                    } else {
                        lastTabPopupWindow.dismiss();
                    }
                }
            }
        }

        // With homePopWindowFix on, the request is remembered in the mLast* fields so the bubble
        // can be rebuilt later from the keyboard or search callbacks.
        if (NodeConfig.homePopWindowFix()) {
            mLastShowPopupView = view;
            mLastShowTag = tag;
            mLastShowPopupOff = off;
            mLastTabRedDotStatus = tabRedDotStatus;

            WorkTabPopupWindow currentTabPopupWindow = new WorkTabPopupWindow(MainActivity.this, tabRedDotStatus);

            // 搜索之后 直接消失不显示 气泡
            if (!isOpenSearchViewAndPopupDismiss) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!isFinishing() && !isDestroyed()) {
                        try {
                            currentTabPopupWindow.show(view, off);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    currentTabPopupWindow.show(view, off);
                }
            }

            // Stored even when it was not shown because search is open;
            // reDisplayTabPopupFromSearch shows the remembered status once search closes.
            tabPopupWindowMap.put(tag, currentTabPopupWindow);
            mLastTabPopupWindow = currentTabPopupWindow;
        } else {
            // Path without homePopWindowFix: nothing is remembered for re-display, and an
            // exception from show is printed.
            try {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!isFinishing() && !isDestroyed()) {
                        WorkTabPopupWindow currentTabPopupWindow = new WorkTabPopupWindow(MainActivity.this, tabRedDotStatus);
                        currentTabPopupWindow.show(view, off);
                        tabPopupWindowMap.put(tag, currentTabPopupWindow);
                    }
                } else {
                    WorkTabPopupWindow currentTabPopupWindow = new WorkTabPopupWindow(MainActivity.this, tabRedDotStatus);
                    currentTabPopupWindow.show(view, off);
                    tabPopupWindowMap.put(tag, currentTabPopupWindow);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void webViewTabStatuses(List<TabRedDotStatus> status) {
        // Sends the status list to every attached web fragment, hidden ones included, as a
        // JSObject with code 24 through functionInJs; a fragment whose WebView does not exist yet
        // is skipped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f instanceof BaseWebViewFragment) {
                WebViewCommon webView = ((BaseWebViewFragment) f).mWebView;

                if (webView != null) {
                    JSObject<List<TabRedDotStatus>> stringJSObject = new JSObject<>(24, status);
                    webView.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(stringJSObject), new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            NLog.e(TAG, result);
                        }
                    });
                }
            }
        }

    }

    private void initUploader() {
        // Shared uploader for log uploads (handler message 39) and for qiniuCloudUpload. It is
        // created in onInit, so those paths need onInit to have run first.
        mUploader = new Uploader(true);
    }

    /**
     * APP版本检测和升级
     */
    private AppDownloadManager mAppDownloadManager;

    public void checkVersion() {
        // Creates the download manager that mUpdateSubscriber and dealUpdate use, loads the update
        // info and registers the download receiver; the result comes back as an UpdateState event
        // to mUpdateSubscriber.
        mAppDownloadManager = new AppDownloadManager(getApplicationContext());
        UpdateProvider provider = new UpdateProvider();
        new JsonLoader(provider).load();
        mAppDownloadManager.registerDownloadReceiver();

    }

    private Subscriber mUpdateSubscriber = new Subscriber<UpdateState>() {
        @Override
        public void onEvent(final UpdateState updateSate) {
            // Only status 1 is handled. has_new_version 0 stops here, and so does a URL the
            // download manager already tracks, so a running or finished download is not offered
            // again. The subscriber needs checkVersion to have created mAppDownloadManager.
            if (updateSate.status == 1) {
                NLog.e(TAG, "has_new_version:" + updateSate.has_new_version);

                if (updateSate.has_new_version == 0) return;

                NLog.e(TAG + "==>", "queryDownloadStatus=========0");

                HashMap<String, DownloadInfo> info = mAppDownloadManager.queryDownloadStatus();
                if (info != null && info.containsKey(updateSate.download_url)) return;
                NLog.e(TAG + "==>", "queryDownloadStatus" + updateSate.todo);

                if (updateSate.todo) {
                    mUpdateDialog = new MaterialDialog(MainActivity.this).setTitle("APP升级")
                            .setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A download starts only if none is running for this URL. With
                                    // crashUpdateDialogVersion1 on it goes through dealUpdate,
                                    // which checks the storage permission first; otherwise it
                                    // starts directly.
                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()) {
                                            dealUpdate(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            }).setNegativeButton(R.string.update_net, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(updateSate.download_url));
                                    startActivity(intent);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                } else {
                    mUpdateDialog = new MaterialDialog(MainActivity.this).setTitle("版本升级")
                            .setMessage(updateSate.errmsg)
                            .setPositiveButton(R.string.update_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mUpdateDialog.dismiss();
                                    if (mAppDownloadManager.isDownloading(updateSate.download_url) == null) {
                                        if (NodeConfig.crashUpdateDialogVersion1()) {
                                            dealUpdate(updateSate);
                                        } else {
                                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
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

    //tab刷新通知
    private TopicSubscriber mSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            // Tab refresh: hidden web fragments reload at once. For a visible one, a
            // '<tag>_tab_need_refresh' flag is stored under the current fragment's tag, and
            // changeFragment reloads that fragment and clears the flag on a later switch.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof BaseWebViewFragment) {
                    if (fragment.isHidden()) {
                        WebViewCommon webView = ((BaseWebViewFragment) fragment).mWebView;
                        webView.reload();
                    } else {
                        String tags = getFragment().getTag() + "_tab_need_refresh";
                        PrefsUtils.savePrefBoolean(mContext, tags, true);
                    }
                }
            }
        }
    };

    /**
     * 支付回调
     */
    private TopicSubscriber paySubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object event) {
            // Works once: it unsubscribes before handling, so registerPayCB must be called again
            // before each payment whose result should arrive. The result goes only to the first
            // visible DynamicHomeFragment.
            NotificationCenter.defaultCenter().unsubscribe("pay", paySubscriber);
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (!fragment.isHidden() && fragment instanceof DynamicHomeFragment) {
                    ((DynamicHomeFragment) fragment).getPayResult(event);
                    break;
                }
            }
        }
    };

    private void initSubscribe() {
        // Paired with the unsubscribe calls in onDestroy.
        NotificationCenter.defaultCenter().subscriber(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().subscriber("home_tab_refresh_status", mSubscriber);
    }

    @EventObserver(event = "total_unread_message_count")
    public void onTotalUnReadMessageCount(Long count) {
        // A null count is read as 0. The message status is rebuilt from the last stored one so the
        // imDesc from the last fetch can be reused; before any fetch a new status is used, which
        // has no imDesc and so gets an empty desc. Unlike the fetch path, show becomes 0 when
        // nothing is unread.
        imMessageCount = count == null ? 0 : count.intValue();
        TabRedDotStatus tabRedDotStatus = tabRedDotStatusMap.get(TAG_MESSAGE);
        if (tabRedDotStatus == null) {
            tabRedDotStatus = new TabRedDotStatus();
        }
        int totalCount = (imMessageCount + otherMessageCount);
        String imDesc = tabRedDotStatus.getImDesc();
        // IM消息有且超过0
        if (!TextUtils.isEmpty(imDesc) && imMessageCount > 0) {
            String messageCountText = (imMessageCount > 99 ? "99+" : String.format("+%s", imMessageCount));
            tabRedDotStatus.setDesc(String.format("%s%s", imDesc, messageCountText));
        } else {
            tabRedDotStatus.setDesc("");
        }
        tabRedDotStatus.setShow(totalCount > 0 ? 1 : 0);
        tabRedDotStatus.setNum(totalCount);
        setTabDotStatus(tabRedDotStatus, R.id.msg_container, TAG_MESSAGE);
    }

    /**
     * 获取JS回调
     *
     * @param view
     * @return
     */
    @Override
    public JavascriptHandler.CallBack getCallBack(WebViewCommon view) {
        // Delegates with a new ExtraData, so fragmentTag keeps that object's default value.
        return getCallBack(view, new JavascriptHandler.ExtraData());
    }

    public JavascriptHandler.CallBack getCallBack(WebViewCommon view, JavascriptHandler.ExtraData extraData) {
        // Builds the callback a web view's JavascriptHandler uses to reach this activity. A null
        // extraData is replaced, so finalExtraData is never null inside the callbacks.
        final JavascriptHandler.ExtraData finalExtraData = extraData == null ? new JavascriptHandler.ExtraData() : extraData;
        JavascriptHandler.CallBack mCallBack = new JavascriptHandler.CallBack() {
            @Override
            public void setStatusBarDarkFont(String mode) {
                super.setStatusBarDarkFont(mode);
                // Only the fragment named in extraData may change the status bar font, and only
                // while it is not hidden; any mode other than 'light', empty included, selects
                // dark font.
                if (mFragmentController != null && !mFragmentController.getFragment(finalExtraData.fragmentTag).isHidden()) {
                    statusBarDarkFont(TextUtils.isEmpty(mode) || !mode.equals("light"));
                }
            }

            @Override
            public void cacheDataNotify(String data) {
                if (view != null) {
                    // Sends the cached data back to the same web view as a JSObject with code 20;
                    // the reply is only logged.
                    JSObject<String> stringJSObject = new JSObject<>(20, data);
                    view.callHandler("functionInJs", GsonFactory.getSingletonGson().toJson(stringJSObject), new CallBackFunction() {
                        @Override
                        public void onCallBack(String result) {
                            NLog.e(TAG, result);
                        }
                    });
                }
            }

            @Override
            public void uploadRecentPic(String json) {
                // The recent-picture upload runs only while the current fragment's class is
                // exactly DynamicHomeFragment or DynamicFragment; getFragment returning null ends
                // it early.
                Fragment currentFragment = getFragment();
                if (currentFragment == null) return;

                if (currentFragment.getClass() == DynamicHomeFragment.class || currentFragment.getClass() == DynamicFragment.class) {
                    handleRecentPic(json);
                }
            }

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
                showGotoWx();
            }

            @Override
            public void upload(String data) {
                // Picks the picker mode from the request JSON: 'search' uses SELECT_FOR_SEARCH
                // with type 2, 'image' uses SELECT_FOR_OTHERS with type 0, and anything else uses
                // SELECT_FOR_SINGLE for imgNum 1 and SELECT_FOR_OTHERS otherwise. On a parse error
                // type falls back to empty and imgNum keeps what was read before the error, 1 by
                // default.
                int imgNum = 1;
                String type = "";
                try {
                    org.json.JSONObject jsonObject = JsonUtils.getJSONObject(data);
                    imgNum = JsonUtils.getInt(jsonObject, "imgNum", 1);
                    type = JsonUtils.getString(jsonObject, "type");
                } catch (Exception e) {
                    e.printStackTrace();
                    type = "";
                }
                if (TextUtils.equals("search", type)) {
                    mEnterSelectFlag = SELECT_FOR_SEARCH;
                    enterSelectMedia(2, imgNum);
                } else if (TextUtils.equals("image", type)) {
                    mEnterSelectFlag = SELECT_FOR_OTHERS;
                    enterSelectMedia(0, imgNum);
                } else {
                    if (imgNum == 1) {
                        mEnterSelectFlag = SELECT_FOR_SINGLE;
                    } else {
                        mEnterSelectFlag = SELECT_FOR_OTHERS;
                    }
                    enterSelectMedia(0, imgNum);
                }
            }

            @Override
            public void logout() {
                // mQuitDialog is built in initView, so this depends on the view setup having run.
                mQuitDialog.show();
            }

            @Override
            public void showSaveFav() {
                // The dialog returns a token that is passed unchanged to the current web
                // fragment's handler; the reply is ignored.
                CatchImgFavDialog dialog = new CatchImgFavDialog(mContext, false);
                dialog.setJsCallback(token -> {
                    if (getWebFragment() != null) {
                        getWebFragment().callHandler(token, s -> {

                        });
                    }
                });
                dialog.show();
            }

            @Override
            public void playVideo(String video, String desc) {
                JzvdStdShowWifiFullscreen.startFullscreenDirectly(MainActivity.this, video, desc);
            }

            @Override
            public void showFinishMenu(boolean display) {
                if (display) {
                    // Adds a '完成' menu that closes the keyboard and sends 'finish' with code 6 to
                    // the current web fragment; display false calls hideCamera instead.
                    enableMenu("完成", v -> {
                        closeIMM();
                        JSObject<String> stringJSObject = new JSObject<>(6, "finish");
                        BaseWebViewFragment f = getWebFragment();
                        if (f != null) {
                            f.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), s -> NLog.e(TAG, s));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    hideCamera();
                }
            }

            @Override
            public void uploadLog() {
                // The log upload itself runs through mHandler message 39.
                mHandler.sendEmptyMessage(39);
            }

            @Override
            public void onHalfWindowDismiss() {
                super.onHalfWindowDismiss();
                // Tells the page to show its cart entrance again once the half window is closed.
                showCartEntranceWebView();//通知h5
            }

            @Override
            public void setRightBtn(RightBtnBean button) {
                // The button is stored even when not applied; the menu is shown only for
                // FocusFragment or WorkFragment, while the title-bar event is posted every time.
                rightBtnBean = button;
                if (getFragment() instanceof FocusFragment || getFragment() instanceof WorkFragment) {
                    enableMenu(button);
                }
                WgBus.post("event_friend_title_bar", button);
            }

            @Override
            public void setRightBtn3(RightBtnBean button) {
                WgBus.post("event_friend_title_bar_3", button);
            }

            @Override
            public void setToolBarAlphaAndColor(double alpha, String whiteString, String colorDynamicType, double scrollHeight) {
                super.setToolBarAlphaAndColor(alpha, whiteString, colorDynamicType, scrollHeight);
                ((BaseTitleActivity) mContext).setToolBarAlphaAndColor(alpha, whiteString, colorDynamicType, scrollHeight);
                // On the work tab with colorDynamicType '1', title and right text get a fixed
                // light color after the base update.
                if (getFragment() instanceof WorkFragment && "1".equals(colorDynamicType)) {
                    mTitleText.setTextColor(Color.parseColor("#FFE1C6"));
                    right_text.setTextColor(Color.parseColor("#FFE1C6"));
                }
            }

            @Override
            public void showAttentionMenu(boolean isShow, String templateId, boolean isUsed, boolean fromDynamic) {
            }

            @Override
            public void hideTabBar(int state, int animType, int animDuration) {
                super.hideTabBar(state, animType, animDuration);
                hideTab(state, animType, animDuration);
            }
        };
        return mCallBack;
    }

    /**
     * state 1 hides the tab bar and dismisses every tab bubble; any other value shows it. animType
     * 1 animates the height over animDuration, otherwise visibility changes at once. ivTabWork
     * comes back only when a work icon config was loaded.
     */
    private void hideTab(int state, int animType, int animDuration) {
        if (state == 1) {// 隐藏
            divider.setVisibility(View.GONE);
            for (String tag : TAGS_ORDER) {
                WorkTabPopupWindow tabPopUpWindow = tabPopupWindowMap.get(tag);
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (tabPopUpWindow != null && tabPopUpWindow.isShowing()) {
                        if (!isFinishing() && !isDestroyed()) {
                            tabPopUpWindow.dismiss();
                        }
                    }
                } else {
                    if (tabPopUpWindow != null && tabPopUpWindow.isShowing()) {
                        tabPopUpWindow.dismiss();
                    }
                }
            }

            if (animType == 1) {
                startScaleOutAnim(animDuration);

            } else {
                bottomContainer.setVisibility(View.GONE);
                ivTabWork.setVisibility(View.GONE);
            }
        } else { // 显示
            divider.setVisibility(View.VISIBLE);
            if (animType == 1) {
                startScaleInAnim(animDuration);
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
                if (workBenchHeadInfo != null) {
                    ivTabWork.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Looks up the most recent media file. For a video a thumbnail is made first and its path
     * replaces bean.path before upload; a null bean or an empty path does nothing.
     */
    public void handleRecentPic(String json) {
        PhotoProvider.getInstance().queryRecentFile("pref_dynamic_search_file", json, bean -> {
            if (bean == null) return;
            if (!TextUtils.isEmpty(bean.path)) {
                if (bean.type.equals("video")) {
                    BitmapDecodeUtil.getVideoThumb((bean.path), 2, path -> {
                        bean.path = path;
                        uploadRecentQiniu(bean);
                    });
                } else
                    uploadRecentQiniu(bean);
            }
        });
    }

    public void uploadRecentQiniu(PhotoProvider.RecentBean bean) {
        // Uses its own Uploader instead of mUploader, with a temporary-delete key. The file is
        // compressed before upload, and the preference 'pref_recent_upload_pic' records 'path:key'
        // of the last success.
        Uploader uploader = new Uploader(false);
        String uploadKey = UploadHelper.getTempDeleteUploadKey(bean.path);
        uploader.upload(UploadTask.create(bean.path).setKey(uploadKey).setListener(new UploadListener<String>() {
            @Override
            public String doBeforeUpload(String originFilePath) {
                return CompressHandler.getInstance().compress(new File(originFilePath), false, 300L, 2).file.getAbsolutePath();
            }

            @Override
            public void onUploadSuc(String filePath, String response, String key, String mappingUrl) {
                // Saved before the watermark is read, so the filter below and onStopUpload can
                // match it. The page gets mappingUrl + key, the watermark value and the media type
                // as a JSObject with code 8.
                PrefsUtils.savePrefString(mContext, "pref_recent_upload_pic", filePath + ":" + key);
                WaterMakeHandler.deWm(bean.path, new WaterMakeHandler.OnGetWaterMakeListener() {
                    @Override
                    public void onGetWater(long res) {
                        try {
                            BaseWebViewFragment f = getWebFragment();
                            if (f != null) {
                                DigitalWatermarkBean digitalWatermarkBean = new DigitalWatermarkBean(mappingUrl + key, res, bean.type);
                                JSObject<DigitalWatermarkBean> stringJSObject = new JSObject<>(8, digitalWatermarkBean);
                                f.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String result) {
                                        NLog.e(TAG, result);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            NLog.e(TAG, "handleRecentPic:Exception" + e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onStopUpload(String file, String mappingUrl) {
                // When the upload stops and an earlier record exists, that record's key is used
                // with the current mappingUrl, so the page still gets a URL and a watermark value.
                String recentFile = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
                if (!TextUtils.isEmpty(recentFile)) {
                    WaterMakeHandler.deWm(file, new WaterMakeHandler.OnGetWaterMakeListener() {
                        @Override
                        public void onGetWater(long res) {
                            // The record is stored as 'path:key', so index 1 holds the key.
                            String key = recentFile.split(":")[1];
                            try {
                                BaseWebViewFragment f = getWebFragment();
                                if (f != null) {
                                    DigitalWatermarkBean digitalWatermarkBean = new DigitalWatermarkBean(mappingUrl + key, res, bean.type);
                                    JSObject<DigitalWatermarkBean> stringJSObject = new JSObject<>(8, digitalWatermarkBean);
                                    f.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), new CallBackFunction() {
                                        @Override
                                        public void onCallBack(String result) {
                                            NLog.e(TAG, result);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                NLog.e(TAG, "handleRecentPic:Exception" + e.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(String origin, String key, String msg) {
            }
        }).setCancellationSignal(() -> false).build(), filePath -> {
            // Filter passed to the uploader: with no record it returns true. With record
            // '/a.jpg:k1', candidate '/a.jpg' or an empty candidate gives false and '/b.jpg' gives
            // true; a record that does not split into exactly two parts also gives true.
            String prefRecentUploadPic = PrefsUtils.loadPrefString(mContext, "pref_recent_upload_pic", "");
            //上传完成或者没有文件
            if (TextUtils.isEmpty(prefRecentUploadPic)) return true;
            String[] uploadContent = prefRecentUploadPic.split(":");
            return !(uploadContent.length == 2 && (TextUtils.isEmpty(filePath) || TextUtils.equals(filePath, uploadContent[0])));
        }, false);
    }

    @Override
    public void enableMenu(RightBtnBean button) {
        // A null button hides the right text. Otherwise an empty color falls back to black and a
        // font size of 0 to 16sp, and the event string is kept in the view tag; a click sends that
        // event, or an empty string when the tag is null, to the current web fragment with code
        // 10.
        right_text.setVisibility(button != null ? View.VISIBLE : View.GONE);
        if (button != null) {
            right_text.setText(button.getTitle());
            if (TextUtils.isEmpty(button.getColor())) {
                String color = "#000000";
                right_text.setTextColor(Color.parseColor(color));
            } else {
                String color = button.getColor();
                right_text.setTextColor(Color.parseColor(color));
            }
            right_text.setTag(button.getEvent());
            right_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, button.getFontSize() == 0 ? 16F : button.getFontSize());
            right_text.setOnClickListener(v -> {
                BaseWebViewFragment f = getWebFragment();
                if (f != null) {
                    Object tag = right_text.getTag();
                    String s = tag == null ? "" : (String) tag;
                    JSObject<String> stringJSObject = new JSObject<>(10, s);
                    f.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), s2 -> NLog.e(TAG, s2));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void initView() {
        // bottomBar and bottomContainer refer to the same view; onRnRouteChange sizes it through
        // bottomBar, the tab animations through bottomContainer.
        bottomBar = findViewById(R.id.bottom_container);
        right_text = findViewById(R.id.right_text);
        divider = findViewById(R.id.divider);
        bottomContainer = findViewById(R.id.bottom_container);
        searchContainer = findViewById(R.id.search_container);
        ivTabWork = findViewById(R.id.iv_tab_work);
        rlContent = findViewById(R.id.rl_content);
        try {
            // Build.VERSION.SDK holds the API level as a string; if parsing or setting the flag
            // throws, the error is printed and setup goes on.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built here so the JS logout callback can show the dialog.
        initLogoutDlg();
        setTitleText("相册动态");
        netCheck = findViewById(R.id.net_tips_container);
        netCheck.setOnClickListener(v -> {
            NetCheckActivity.startNetCheckActivity(MainActivity.this, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mSystemMaintenanceContainer = findViewById(R.id.rl_system_maintenance_container);
        mTvRefresh = findViewById(R.id.tv_refresh);
        ViewClickEffect.setAlphaChange(mTvRefresh);
        //点击刷新
        mTvRefresh.setOnClickListener(v -> {
            // The refresh on the maintenance page is broadcast over WgBus; the SYSTEM_MAINTENANCE
            // event decides whether the page shows.
            WgBus.post("SYSTEM_MAINTENANCE_REFRESH");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initDebugHostSetting();
        // Only keyboard close does anything, and only while a FocusWrapFragment is visible and
        // this activity is on top.
        if (NodeConfig.homePopWindowFix()) {
            keyboardStatePopupWindow = new KeyboardStatePopupWindow(this, rlContent);
            keyboardStatePopupWindow.setKeyboardStateListener(new XKeyboardDetector.OnKeyboardStateListener() {
                @Override
                public void onKeyboardOpen(int height) {

                }

                @Override
                public void onKeyboardHeightChange(int height) {

                }

                @Override
                public void onKeyboardClose() {
                    // 好友 && 最顶层是 MainActivity
                    if (curShowFriendFragment() && BaseActivity.topActivity() instanceof MainActivity) {
                        reDisplayPopupWhenKeyboardClose();
                    }
                }
            });
        }
    }

    /**
     * 当键盘关闭时 重新展示气泡
     */
    private void reDisplayPopupWhenKeyboardClose() {
        // Acts only when the last bubble is still showing: it is dismissed and a new one is built
        // from the remembered status at the same anchor and offset, so it is laid out again for
        // the window after the keyboard closed. If nothing was showing, no bubble is added.
        try {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            // 先判断 之前的 气泡是显示状态
            WorkTabPopupWindow workTabPopupWindow = tabPopupWindowMap.get(mLastShowTag);
            if (workTabPopupWindow != null && workTabPopupWindow.isShowing() && mLastTabRedDotStatus != null && mLastShowPopupView != null) {
                workTabPopupWindow.dismiss();
                // 由于气泡 关闭了 所以 再次为该 tag 重新添加气泡
                tabPopupWindowMap.put(mLastShowTag, null);
            } else {
                return;
            }

            WorkTabPopupWindow currentTabPopupWindow = new WorkTabPopupWindow(MainActivity.this, mLastTabRedDotStatus);
            currentTabPopupWindow.show(mLastShowPopupView, mLastShowPopupOff);
            tabPopupWindowMap.put(mLastShowTag, currentTabPopupWindow);
            tabRedDotStatusMap.put(mLastShowTag, mLastTabRedDotStatus);
            mLastTabPopupWindow = currentTabPopupWindow;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从搜索 返回和搜索之前 存在 气泡
     */
    private void reDisplayTabPopupFromSearch() {
        // Runs at most once per search session: the flag is cleared before anything else, so a
        // second close does nothing. It shows the remembered bubble that was hidden or held back
        // while search was open.
        try {
            if (!isOpenSearchViewAndPopupDismiss) {
                return;
            }

            isOpenSearchViewAndPopupDismiss = false;

            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (mLastTabRedDotStatus != null && mLastShowPopupView != null) {

                WorkTabPopupWindow currentTabPopupWindow = new WorkTabPopupWindow(MainActivity.this, mLastTabRedDotStatus);
                currentTabPopupWindow.show(mLastShowPopupView, mLastShowPopupOff);
                tabPopupWindowMap.put(mLastShowTag, currentTabPopupWindow);
                tabRedDotStatusMap.put(mLastShowTag, mLastTabRedDotStatus);
                mLastTabPopupWindow = currentTabPopupWindow;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @EventObserver(event = "OPEN_SEARCH_VIEW")
    public void onOpenSearchView(SearchViewOption option) {
        // A null option is ignored. The container is made visible at alpha 0 and faded in over 300
        // ms after SearchUtil opens the search fragment inside it.
        if (option == null) {
            return;
        }

        searchContainer.setVisibility(View.VISIBLE);
        searchContainer.setAlpha(0f);

        //如果当前显示气泡 解决搜索覆盖气泡最前面
        if (NodeConfig.homePopWindowFix()) {
            // The flag is set only when a bubble was actually dismissed; it keeps showTabPopup
            // from showing new bubbles meanwhile and makes the search-close path show the
            // remembered one again.
            if (mLastTabPopupWindow != null && mLastTabPopupWindow.isShowing()) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!isFinishing() && !isDestroyed()) {
                        mLastTabPopupWindow.dismiss();
                        isOpenSearchViewAndPopupDismiss = true;
                    }
                } else {
                    mLastTabPopupWindow.dismiss();
                    isOpenSearchViewAndPopupDismiss = true;
                }
            }
        }

        SearchUtil.getInstance().openSearch(this, R.id.search_container, option);
        show(searchContainer, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @EventObserver(event = "DYNAMIC_BUS_REGISTER")
    public void onDynamicWgBusRegister() {
        // Runs a waiting action once and then drops it; routeToFragment stores one so an event
        // posted before the album fragment registered on WgBus is posted again once it has.
        if (actionAfterDynamicHomeFragmentWgBusRegister != null) {
            actionAfterDynamicHomeFragmentWgBusRegister.onResult(null);
            actionAfterDynamicHomeFragmentWgBusRegister = null;
        }
    }

    @EventObserver(event = "RESET_SEARCH_VIEW")
    public void onResetSearchView() {

        // Fades the search out over 300 ms. End and cancel both hide the container, set alpha back
        // to 1, hide the search fragments and show again a bubble that the search had hidden.
        hide(searchContainer, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (searchContainer != null) {
                    searchContainer.setVisibility(View.GONE);
                    searchContainer.setAlpha(1f);
                }

                SearchUtil.getInstance().hideAllFragment(MainActivity.this);

                if (NodeConfig.homePopWindowFix()) {
                    reDisplayTabPopupFromSearch();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (searchContainer != null) {
                    searchContainer.setVisibility(View.GONE);
                    searchContainer.setAlpha(1f);
                }

                SearchUtil.getInstance().hideAllFragment(MainActivity.this);

                if (NodeConfig.homePopWindowFix()) {
                    reDisplayTabPopupFromSearch();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @EventObserver(event = "DYNAMIC_BUBBLE_MESSAGE_EXIT")
    public void exitBubbleMessage() {
        // notify_view is looked up in onCreate; before that the event does nothing.
        if (notify_view != null) {
            notify_view.setVisibility(View.GONE);
        }
    }

    /**
     * Fades alpha from 0 to 1 over 300 ms; hide below runs the same fade in reverse.
     */
    private void show(View target, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target,
                "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(listener);
    }

    private void hide(View target, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target,
                "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.start();
        animator.addListener(listener);
    }

    private ViewGroup notify_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        // On recreation the saved fragment state is dropped before super.onCreate restores it, so
        // old tab fragments are not rebuilt; initFragment creates the tabs anew, and isResumeView
        // makes onContentCreate hide the shimmer.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable(FRAGMENTS_TAG, null);
            isResumeView = true;
        }
        super.onCreate(savedInstanceState);

        // 在onResume之前进行的
        initTrashBinData();

        // notify_view must be found before onResume, which shows the bubble message inside it.
        notify_view = findViewById(R.id.notify_view);

        // Routing of the launch intent waits until initFragment has built the tabs, since
        // initFragment calls this action at its end.
        actionAfterInit = o -> route(getIntent());
        //订阅事件
        WgBus.registerObserver(MainActivity.this);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Static and holding weak references, so a task still queued on mHandler does not keep the
     * activity or the view model alive; if either has been collected it logs and does nothing.
     */
    private static class IShowGlobalDialogTask implements Runnable {
        WeakReference<MainConfigViewModel> viewModelRef;
        WeakReference<Context> contextRef;

        public IShowGlobalDialogTask(MainConfigViewModel viewModel, Context context) {
            this.viewModelRef = new WeakReference<>(viewModel);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (viewModelRef.get() == null || contextRef.get() == null) {
                NLog.e(TAG, "IShowGlobalDialogTask run WeakReference is null");
                return;
            }

            viewModelRef.get().showGlobalLiveDialogIfNeed(contextRef.get());
        }
    }

    private IShowGlobalDialogTask mDialogTask;
    private void showGlobalDialogIfNeed() {
        // A single task is reused, and removing it before posting means several resumes within one
        // second lead to one dialog check, one second after the last.
        if (mDialogTask == null) {
            mDialogTask = new IShowGlobalDialogTask(mMainViewModel, this);
        }
        mHandler.removeCallbacks(mDialogTask);
        // 1s后显示
        mHandler.postDelayed(mDialogTask, 1000L);
    }

    @Override
    public void showCartEntranceNative(boolean produceIn) {
    }

    @Override
    public void showCartEntranceWebView() {

        // Sends an empty JSObject with code 7 to the current web fragment; called from
        // onResumeInit and after a half window closes, and does nothing without a current web
        // fragment.
        JSObject<String> stringJSObject = new JSObject<>(7, "");
        BaseWebViewFragment f = getWebFragment();
        if (f != null) {
            f.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), s -> {
            });
        }
    }

    private void updateDevStatus() {
        // Reports device status; only a success goes on to checkAppStoreInstall, a failure is
        // ignored.
        UpdateDevStatusProvider provider = new UpdateDevStatusProvider();
        provider.setCallBack(new CallBack() {
            @Override
            public void success(Object data, Object extra) {
                checkAppStoreInstall();
            }

            @Override
            public void failed(Object data, Object extra) {
            }
        });

        new JsonLoader(provider).load();
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    public void registerPayCB() {
        // Must be called before each payment, since paySubscriber unsubscribes itself after one
        // event.
        NotificationCenter.defaultCenter().subscriber("pay", paySubscriber);
    }

    //初始化底部导航配置信息
    private void getOperationByType() {
        // Caches the work-bench tab icon config as JSON. initWorkTabIcon reads it only while the
        // bottom bar is built, which happens before onInit, so a new config shows on a later
        // launch. Parse errors are printed, and a failed request leaves the old cache.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getOperationByType("12"), this, new HttpObserver<JSONObject>("/increase/api/v3/popularity/homePageAds/getOperationByType") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("GET_OPERATION_BY_TYPE", "查询运营位配置信息接口错误 -- " + e.getMessage());
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                NLog.e("GET_OPERATION_BY_TYPE", "查询运营位配置信息接口成功 -- " + jsonObject.toString());
                try {
                    TabOperation tabOperation = GsonUtils.parseJSON(jsonObject.toString(), TabOperation.class);
                    if (tabOperation.getResult() != null) {
                        if (tabOperation.getResult().getWorkBenchTabsIcon() != null) {
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "pref_work_bench_icon_info", GsonUtils.toJson(tabOperation.getResult().getWorkBenchTabsIcon()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Non-null only after initWorkTabIcon parsed a cached config; hideTab, changeTabSelect and the
     * scale-in animation use it to decide whether ivTabWork takes part.
     */
    private TabOperation.WorkBenchHeadInfo workBenchHeadInfo;

    private void initWorkTabIcon() {
        // Both icons must be non-empty for the config to apply. With hideWorkName the tab's own
        // text and image are hidden and the unselected icon goes into ivTabWork at the configured
        // size; otherwise it is loaded into the tab's own image view.
        String workBenchIconInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), "pref_work_bench_icon_info");
        if (!TextUtils.isEmpty(workBenchIconInfo)) {
            workBenchHeadInfo = GsonUtils.parseJSON(workBenchIconInfo, TabOperation.WorkBenchHeadInfo.class);
            if (workBenchHeadInfo != null && !TextUtils.isEmpty(workBenchHeadInfo.getUnSelectIcon()) && !TextUtils.isEmpty(workBenchHeadInfo.getSelectIcon())) {
                if (workBenchHeadInfo.isHideWorkName()) {
                    setWorkBenchWH(workBenchHeadInfo.getUnSelectImgSize());
                    hideWorkName(workBenchHeadInfo.getUnSelectIcon());
                } else {
                    LottieAnimationView lottieBench = findViewById(R.id.work_container).findViewById(R.id.tab_img);
                    Glide.with(mContext).load(workBenchHeadInfo.getUnSelectIcon()).into(lottieBench);
                }
            }
        }
    }


    // 初始化底部导航点击的Fragment
    private void initBottomItem(View inflate, String json, int text, int pos, String tag) {
        // Sets up one bottom tab: its Lottie animation asset and image folder, its label and its
        // click handler, and records the view under its tag; position 0 starts selected and
        // becomes mLastView.
        LottieAnimationView animationView = inflate.findViewById(R.id.tab_img);
        TextView textView = inflate.findViewById(R.id.tab_txt);
        inflate.findViewById(R.id.view_badge);
        animationView.setAnimation(json);
        animationView.setImageAssetsFolder("images");

        // The work-tab icon config is applied while this item is built, so ivTabWork must already
        // be set, which initBottom does first.
        if (tag.equals(TAG_WORK)) {
            initWorkTabIcon();
        }
        textView.setText(text);
        inflate.setOnClickListener(v -> {
            // Clicks do nothing while the tab bar's hide animation runs.
            if (startOutAnim) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            changeTabSelect(tag);
            changeFragment(tag);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tagViewMap.put(tag, inflate);
        if (pos == 0) {
            inflate.setSelected(true);
            mLastView = inflate;
        }
    }

    private void hideWorkName(String unSelectIcon) {
        // INVISIBLE keeps the tab's own text and image taking up layout space while ivTabWork
        // shows the icon.
        ivTabWork.setVisibility(View.VISIBLE);
        findViewById(R.id.work_container).findViewById(R.id.tab_txt).setVisibility(View.INVISIBLE);
        findViewById(R.id.work_container).findViewById(R.id.tab_img).setVisibility(View.INVISIBLE);
        Glide.with(mContext).load(unSelectIcon).into(ivTabWork);
    }

    private void setWorkBenchWH(String bannerSize) {
        // The size arrives as 'W*H'; each side is divided by 3 and applied as dp, so '180*150'
        // gives 60 by 50 dp. An empty size leaves the current layout.
        if (!TextUtils.isEmpty(bannerSize)) {
            String bannerInfo[] = bannerSize.split("\\*");
            int width = Integer.parseInt(bannerInfo[0]) / 3;
            int height = Integer.parseInt(bannerInfo[1]) / 3;
            Log.e("ivTabWork w ==>", width + "");
            Log.e("ivTabWork h ==>", height + "");
            ivTabWork.getLayoutParams().width = CommonUtils.dip2px(WgApp.app.getApp(), width);
            ivTabWork.getLayoutParams().height = CommonUtils.dip2px(WgApp.app.getApp(), height);
        }
    }

    public void startScaleInAnim(long animDuration) {
        // Animates from dp_65 up from 0. bottomContainer follows only up to dp_50 and stays there,
        // while ivTabWork, when a config is loaded, follows the full range. startOutAnim is
        // cleared first so tab clicks work again; if anything throws, both views just become
        // visible.
        try {
            startOutAnim = false;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) getResources().getDimension(R.dimen.dp_65));
            valueAnimator.addUpdateListener(animation -> {
                int min = (int) getResources().getDimension(R.dimen.dp_50);
                if (((int) animation.getAnimatedValue()) <= min) {
                    bottomContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
                    bottomContainer.requestLayout();
                }
                if (workBenchHeadInfo != null) {
                    ivTabWork.getLayoutParams().height = (int) animation.getAnimatedValue();
                    ivTabWork.requestLayout();
                }
            });
            valueAnimator.setDuration(animDuration);
            valueAnimator.start();
        } catch (Exception e) {
            bottomContainer.setVisibility(View.VISIBLE);
            if (workBenchHeadInfo != null) {
                ivTabWork.setVisibility(View.VISIBLE);
            }
        }
    }

    public void startScaleOutAnim(long animDuration) {
        // Animates from dp_65 down to 0. bottomContainer shrinks only once the value drops below
        // dp_50, and ivTabWork follows the whole way while visible. startOutAnim blocks tab clicks
        // until the value reaches 0; on an exception both views are hidden at once and the block
        // is lifted.
        try {
            startOutAnim = true;
            ValueAnimator valueAnimator = ValueAnimator.ofInt((int) getResources().getDimension(R.dimen.dp_65), 0);
            valueAnimator.addUpdateListener(animation -> {
                int min = (int) getResources().getDimension(R.dimen.dp_50);
                if (((int) animation.getAnimatedValue()) < min) {
                    bottomContainer.getLayoutParams().height = (int) animation.getAnimatedValue();
                    bottomContainer.requestLayout();
                }
                if (ivTabWork.getVisibility() == View.VISIBLE) {
                    ivTabWork.getLayoutParams().height = (int) animation.getAnimatedValue();
                    ivTabWork.requestLayout();
                }
                if (((int) animation.getAnimatedValue()) <= 0) {
                    startOutAnim = false;
                }
            });
            valueAnimator.setDuration(animDuration);
            valueAnimator.start();

        } catch (Exception e) {
            bottomContainer.setVisibility(View.GONE);
            ivTabWork.setVisibility(View.GONE);
            startOutAnim = false;
        }
    }

    @Override
    public void routeToFragment(Bundle bundle) {
        super.routeToFragment(bundle);
        String tab = bundle.getString("tab", TAG_DYNAMIC);
        String anchor = bundle.getString("anchor");
        int pos = -1;
        switch (tab) {
            case TAG_DYNAMIC:
                pos = 0;
                break;
            case "friend":
                pos = 1;
                break;
            case TAG_WORK:
                pos = 2;
                break;
            case TAG_MESSAGE:
                pos = 3;
                break;
            case TAG_MINE:
                pos = 4;
                break;
        }

        switch (pos) {
            case 0:
                // The album tab is switched to only when it is not current, and its tab selection
                // is not changed here.
                if (tabIndex != pos) {
                    changeFragment(TAG_DYNAMIC);
                }
                if (TextUtils.isEmpty(anchor)) return;
                // Only anchor 'new' gives anchorType 0. Then the event is posted now and also kept
                // for onDynamicWgBusRegister, which covers an album fragment that has not
                // registered on WgBus yet; any other anchor ends here without action.
                int anchorType = anchor.hashCode() == 108960 && anchor.equals("new") ? 0 : -1;
                switch (anchorType) {
                    case 0:
                        WgBus.post("set_tab_product_update_top", "setProductUpdateTop");
                        actionAfterDynamicHomeFragmentWgBusRegister = o -> WgBus.post("set_tab_product_update_top", "setProductUpdateTop");
                        return;
                }
                break;
            case 1:
                changeTabSelect(TAG_FOCUSED);
                changeFragment(TAG_FOCUSED);
                break;
            case 2:
                changeTabSelect(TAG_WORK);
                changeFragment(TAG_WORK);
                break;
            case 3:
                changeTabSelect(TAG_MESSAGE);
                changeFragment(TAG_MESSAGE);
                break;
            case 4:
                changeTabSelect(TAG_MINE);
                changeFragment(TAG_MINE);
                break;

        }
    }

    //页面跳转入口
    public void changeFragment(String tag) {
        // Entry point for all tab switches. The tag's position must equal its index in TAGS_ORDER;
        // tags outside that list, such as TAG_CATCH or TAG_ORDER, switch nothing but still run the
        // common steps at the end.
        if (mFragmentController == null) {
            mFragmentController = new FragmentController(this, TAGS_ORDER);
        }

        // The path is cleared on every switch and set again only for the focused tab when
        // setFocusWrapPath supplied one.
        setWebViewPath("");
        int position = -1;
        switch (tag) {
            case TAG_DYNAMIC:
                position = 0;
                break;
            case TAG_FOCUSED:
                position = 1;
                break;
            case TAG_WORK:
                position = 2;
                break;
            case TAG_MESSAGE:
                position = 3;
                break;
            case TAG_MINE:
                position = 4;
                break;
        }
        switch (position) {
            case 0:
                hideTitleBar();
                showStatusBar(false);
                initDebugHostSetting();
                setTitleText("相册动态");
                // H5模式使用DynamicFragment
                Class fragmentClass = NodeConfig.isH5Mode() ? DynamicFragment.class : DynamicHomeFragment.class;
                mFragmentController.changeFragment(TAG_DYNAMIC, R.id.main_container, fragmentClass);
                tabIndex = 0;
                break;
            case 1:
                hideTitleBar();
                showStatusBar(false);
                setTitleText("好友");
                if (!TextUtils.isEmpty(mFocusWrapPath)) {
                    setWebViewPath(mFocusWrapPath);
                }
                mFragmentController.changeFragment(TAG_FOCUSED, R.id.main_container, FocusWrapFragment.class);
                tabIndex = 1;
                break;
            case 2:
                // The work tab hides the status bar and the right menu, unlike the other tabs,
                // which show the status bar.
                hideTitleBar();
                setTitleText("VIP工作台");
                hideStatusBar();
                disableMenu();
                mFragmentController.changeFragment(TAG_WORK, R.id.main_container, WorkFragment.class);
                tabIndex = 2;
                break;
            case 3:
                hideTitleBar();
                showStatusBar(false);
                setTitleText("消息");
                mFragmentController.changeFragment(TAG_MESSAGE, R.id.main_container,  MessageRnFragment.class);
                tabIndex = 3;
                break;
            case 4:
                hideTitleBar();
                showStatusBar(false);
                setTitleText("我的");
                mFragmentController.changeFragment(TAG_MINE, R.id.main_container, MineFragment.class);
                tabIndex = 4;
                break;
        }
        //隐藏shimmer
        WgBus.post("HIDE_SHIMMER_VIEW");
        DynamicBubbleMessage.getInstance().show(notify_view);
        //当前显示web fragment时通知h5刷新
        BaseWebViewFragment webFragment = getWebFragment();
        if (webFragment != null) {

            // For a current web fragment, every tag except TAG_CATCH asks the page to refresh its
            // data, and a waiting '<tag>_tab_need_refresh' flag set by mSubscriber causes a full
            // reload and is then cleared.
            if (!tag.equals(TAG_CATCH)) {
                notifyWebRefreshData(webFragment);
            }
            String tags = getFragment().getTag() + "_tab_need_refresh";
            boolean needRefresh = PrefsUtils.loadPrefBoolean(mContext, tags, false);
            if (needRefresh) {
                webFragment.mWebView.reload();
                PrefsUtils.savePrefBoolean(mContext, tags, false);
            }
        }
    }

    public void setFocusWrapNavigatorType(String navigatorType) {
        mFocusWrapNavigatorType = navigatorType;
    }

    public void setFocusWrapPath(String path) {
        // Read on the next switch to the focused tab.
        mFocusWrapPath = path;
    }

    private Fragment getFragment(Fragment fragment, String url) {
        // Puts the url into a new argument bundle, replacing any arguments the fragment had.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    //初始化Fragment内容
    private void initFragment() {
        // Runs once from the idle handler. Index 0, also the default, shows the album tab directly
        // and plays its icon animation; any other index goes through toChangeFragment. The title
        // click and actionAfterInit come last, so routing sees the tabs already created.
        if (mFragmentController == null) {
            mFragmentController = new FragmentController(this, TAGS_ORDER);
        }

        Intent intent = getIntent();
        mIndex = intent.getIntExtra("index", 0);
        if (mIndex == 0) {
            hideTitleBar();
            hideStatusBar();
            LottieAnimationView animationView = findViewById(R.id.album_container).findViewById(R.id.tab_img);
            animationView.playAnimation();

            Class fragmentClass = NodeConfig.isH5Mode() ? DynamicFragment.class : DynamicHomeFragment.class;
            mFragmentController.changeFragment(TAG_DYNAMIC, R.id.main_container, fragmentClass);
        } else {
            toChangeFragment();
        }

        setTitleClickListener(v -> {
            handleTitleClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (actionAfterInit != null) actionAfterInit.onResult(null);
    }

    private void handleTitleClick() {
        // Only web fragments react: a tap on the title calls the page's JavaCallBack with '101'.
        Fragment fragment = getFragment();
        if (fragment instanceof BaseWebViewFragment) {
            ((BaseWebViewFragment) fragment).loadUrl("javascript:JavaCallBack('101')");
        }
    }

    private void toChangeFragment() {
        // An index outside 0 to 4 falls back to 0, so 7 opens the album tab. mIndex goes back to 0
        // afterwards, so a later call without a new index shows the album tab.
        if (mIndex < 0 || mIndex > 4) {
            mIndex = 0;
        }
        String tag = TAGS_ORDER[mIndex];
        changeTabSelect(tag);
        changeFragment(tag);
        mIndex = 0;
    }

    public void toWebView(Intent intent) {
        // Any url starting with 'http', https included, is opened with extra parameters added;
        // other values are treated as a page path and resolved by UrlConfig.getPageUrl.
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                Utils.openURLByNewWebview(this, Utils.addParamForURL(url));
            } else {
                Utils.openURLByNewWebview(this, UrlConfig.getPageUrl(url));
            }
        }
    }

    private void toEditActivity(Intent intent) {
        // Any non-empty toEdit value opens ShareActivity; the value itself is not passed on.
        String toEdit = intent.getStringExtra("toEdit");
        if (!TextUtils.isEmpty(toEdit)) {
            Intent editIntent = new Intent(this, ShareActivity.class);
            startActivity(editIntent);
        }
    }

    private void toHomeActivity(Intent intent) {
        // Opens the album home for the given id and passes ACT_START_SHARE through, with false
        // when the extra is missing.
        String albumId = intent.getStringExtra("ACT_ALBUM_ID");
        if (!TextUtils.isEmpty(albumId)) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("ACT_ALBUM_ID", albumId);
            homeIntent.putExtra("ACT_START_SHARE", intent.getBooleanExtra("ACT_START_SHARE", false));
            startActivity(homeIntent);
        }
    }

    public BaseWebViewFragment getWebFragment() {
        // Null unless getFragment returns a BaseWebViewFragment; most JS calls in this class go
        // through here and do nothing when it is null.
        BaseWebViewFragment webView = null;
        Fragment fragment = getFragment();
        if (fragment instanceof BaseWebViewFragment) {
            webView = (BaseWebViewFragment) fragment;
        }
        return webView;
    }

    public MessageRnFragment getRnFragment() {
        // Only the first non-hidden fragment in the support manager is checked; if it is not a
        // MessageRnFragment the result is null, even when another visible one follows.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f.isHidden()) {
                continue;
            }
            if (f instanceof MessageRnFragment) {
                return (MessageRnFragment) f;
            }
            break;
        }
        return null;
    }

    public DynamicHomeFragment getDynamicHomeFragment() {
        // Same rule as getRnFragment: only the first non-hidden fragment is checked, here against
        // DynamicHomeFragment.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f.isHidden()) {
                continue;
            }
            if (f instanceof DynamicHomeFragment) {
                return (DynamicHomeFragment) f;
            }
            break;
        }
        return null;
    }

    public Fragment getFragment() {
        // Reads the controller's list, not the fragment manager: the first non-hidden fragment is
        // returned only if it is a web fragment, otherwise null. The controller is created on
        // demand, so this also works before initFragment.
        Fragment fragment = null;
        if (mFragmentController == null) {
            mFragmentController = new FragmentController(this, TAGS_ORDER);
        }
        List<Fragment> fragmentList = mFragmentController.fragmentList;
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f.isHidden()) {
                continue;
            }
            if (f instanceof BaseWebViewFragment) {
                fragment = (BaseWebViewFragment) f;
            }
            break;
        }
        return fragment;
    }

    private boolean curShowFriendFragment() {
        // Unlike getFragment, this checks every fragment and uses isVisible, so any visible
        // FocusWrapFragment counts.
        if (mFragmentController == null) {
            mFragmentController = new FragmentController(this, TAGS_ORDER);
        }
        List<Fragment> fragmentList = mFragmentController.fragmentList;
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f.isVisible() && f instanceof FocusWrapFragment) {
                return true;
            }
        }
        return false;
    }

    //初始化底部导航栏
    private void initBottom() {
        // ivTabWork is looked up here because initBottomItem for the work tab reads it before
        // initView runs.
        ivTabWork = findViewById(R.id.iv_tab_work);
        View itemAlbum = findViewById(R.id.album_container);

        initBottomItem(itemAlbum, "home_tab_dynamic.json", R.string.album_dy, 0, TAG_DYNAMIC);

        // Replaces the click handler initBottomItem set for the album tab: a single tap on the
        // album tab while it is current scrolls it to the top instead of switching, otherwise it
        // switches like the other tabs, and it is ignored during the hide animation.
        itemAlbum.setOnClickListener(new BaseDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (startOutAnim) {
                    return;
                }
                if (mFragmentController != null && mFragmentController.currentPosition == 0) {
                    WgBus.post("DYNAMIC_SCROLL_TOP", true);
                }else{
                    changeTabSelect(TAG_DYNAMIC);
                    changeFragment(TAG_DYNAMIC);
                }
            }

            @Override
            public void onDoubleClick(View v) {

            }
        });


        initBottomItem(findViewById(R.id.focus_container), "home_tab_friends.json", R.string.focused, 1, TAG_FOCUSED);
        initBottomItem(findViewById(R.id.work_container), "home_tab_work.json", R.string.work, 2, TAG_WORK);
        initBottomItem(findViewById(R.id.msg_container), "home_tab_message.json", R.string.message, 3, TAG_MESSAGE);
        initBottomItem(findViewById(R.id.me_container), "home_tab_mine.json", R.string.me, 4, TAG_MINE);
    }

    private void showSelectSpinner(boolean show) {
        // Bottom menu: album pick with type 2 and up to 37 items, camera, scan to follow, and
        // batch publish, whose referrer text is URL-encoded as UTF-8 before going into the page
        // URL. mEnterSelectFlag is not set here, so the album pick keeps the mode the last JS
        // upload request left.
        new WgAlertDialog(this).builder(WgAlertDialog.Type.BOTTOM)
                .addItem("从相册选择")
                .addItem("拍摄")
                .addItem("扫一扫关注")
                .addItem("批量发布")
                .setOnItemClickListener(new WgAlertDialog.OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == 0) {
                            enterSelectMedia(2, 37);
                        } else if (position == 1) {
                            startActivity(new Intent(MainActivity.this, CameraActivity.class));
                        } else if (position == 2) {
                            WgScan.startScanToFollow();
                        } else if (position == 3) {
                            try {
                                String h5ParamsUrl = UrlConfig.getH5ParamsUrl("?navigatorType=1&referrer_function="
                                        + URLEncoder.encode("动态发布", "UTF-8"), "biz/batch_import_goods/entry");
                                Utils.openURLByNewWebview(MainActivity.this, h5ParamsUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    /*** 最后点击的tab */
    private View mLastView;

    private Uploader mUploader;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it.
     */
    private MaterialDialog mUpdateDialog;

    // 底部导航栏选中状态
    private void changeTabSelect(String tag) {
        // Every tab's animation is cancelled and reset to frame 0; only the chosen tab is marked
        // selected and played again.
        for (Map.Entry<String, View> entry : tagViewMap.entrySet()) {
            View view = entry.getValue();
            if (view == null) {
                continue;
            }
            LottieAnimationView lottieAnimationView = view.findViewById(R.id.tab_img);
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setProgress(0f);
            mLastView = view;
            view.setSelected(tag.equals(entry.getKey()));
            if (tag.equals(entry.getKey())) {
                lottieAnimationView.playAnimation();
            }
        }

        // The work icon swaps between its selected and unselected configs: selecting the work tab
        // uses the selected size and icon and, when its name is hidden, plays the pop-in scale;
        // any other tab restores the unselected icon.
        if (TAG_WORK.equals(tag) && workBenchHeadInfo != null && !TextUtils.isEmpty(workBenchHeadInfo.getSelectIcon())) {
            setWorkBenchWH(workBenchHeadInfo.getSelectImgSize());
            if (workBenchHeadInfo.isHideSelectWorkName()) {
                hideWorkName(workBenchHeadInfo.getSelectIcon());
                showWorkIconWhitAnim();
            } else {
                showWorkName(workBenchHeadInfo.getSelectIcon());
            }
        } else if (workBenchHeadInfo != null && !TextUtils.isEmpty(workBenchHeadInfo.getUnSelectIcon())) {
            setWorkBenchWH(workBenchHeadInfo.getUnSelectImgSize());
            if (workBenchHeadInfo.isHideWorkName()) {
                hideWorkName(workBenchHeadInfo.getUnSelectIcon());
            } else {
                showWorkName(workBenchHeadInfo.getUnSelectIcon());
            }
        }

        TabRedDotStatus tabRedDotStatus = tabRedDotStatusMap.get(tag);
        // Opening the message tab reports a red-dot click once and marks the status as not shown.
        if (TAG_MESSAGE.equals(tag)) {
            if (tabRedDotStatus != null && tabRedDotStatus.isShow() != 0) {
                SaStatisticUpload.saStatisticMessageTab("消息tab -小红点");
                tabRedDotStatus.setShow(0);
            }
        }

        // Selecting a tab uses up its bubble: it is dismissed, the slot set to null, the read
        // state reported to the server, and a bubbleType 2 status dropped so setTabDotStatus no
        // longer keeps it.
        WorkTabPopupWindow tabPopUpWindow = tabPopupWindowMap.get(tag);
        if (tabPopUpWindow != null && tabPopUpWindow.isShowing()) {
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                if (!isFinishing() && !isDestroyed()) {
                    tabPopUpWindow.dismiss();
                }
            } else {
                tabPopUpWindow.dismiss();
            }
            tabPopupWindowMap.put(tag, null);
            if (tabRedDotStatus != null) {
                tabPopReadReport(tabRedDotStatus.getName(), tabRedDotStatus.getBusinessType(), tabRedDotStatus.getBusinessId());

                if (tabRedDotStatus.getBubbleType() == 2) {
                    tabRedDotStatusMap.put(tag, null);
                }
            }
        }
    }

    private void showWorkName(String unSelectIcon) {
        // Reverse of hideWorkName: ivTabWork is removed and the icon goes into the tab's own image
        // view with its text visible.
        ivTabWork.setVisibility(View.GONE);
        findViewById(R.id.work_container).findViewById(R.id.tab_txt).setVisibility(View.VISIBLE);
        findViewById(R.id.work_container).findViewById(R.id.tab_img).setVisibility(View.VISIBLE);
        LottieAnimationView animationView = findViewById(R.id.work_container).findViewById(R.id.tab_img);
        Glide.with(mContext).load(unSelectIcon).into(animationView);
    }

    public void showWorkIconWhitAnim() {
        try {
            // Scales ivTabWork from 0.7 up past 1.05 and back to 1 on both axes in 400 ms; a
            // failure is only printed.
            ObjectAnimator animatorW = ObjectAnimator.ofFloat(ivTabWork, "ScaleX", 0.7f, 1.05f, 1f);
            ObjectAnimator animatorH = ObjectAnimator.ofFloat(ivTabWork, "ScaleY", 0.7f, 1.05f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animatorW, animatorH);
            set.setDuration(400).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab气泡已读上报
     *
     * @param tabName
     */
    private void tabPopReadReport(String tabName, int businessType, String businessId) {
        // Only logs the outcome; changeTabSelect has already updated the local state.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().hideByTabs(tabName, businessType, businessId),
                this,
                new HttpObserver<JSONObject>("/album/api/v1/system/redot/hideByTabs") {
                    @Override
                    protected void onFailure(ApiException ex) {
                        NLog.e("RED_HIDE_BY_TABS", "相册动态页面气泡已读上报接口错误 -- " + ex.getMessage());
                    }

                    @Override
                    protected void onSuccess(JSONObject data) {
                        NLog.e("RED_HIDE_BY_TABS", "相册动态页面气泡已读上报接口成功 -- " + data.toString());
                    }
                });
    }

    public void getResourceListByWeb() {
        // Caches the raw staff permission response; on failure the cache is removed so an old
        // permission set is not used.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getResourceListByWeb(),
                this,
                new HttpObserver<JSONObject>("/team/api/v3/right/staff/getResourceListByWeb") {
                    @Override
                    protected void onFailure(ApiException ex) {
                        NLog.e("GET_RESOURCE_LIST_BY_WEB", "获取员工的权限内容失败-- " + ex.getMsg());
                        PrefsUtils.removePrefString(WgApp.app.getApp(), "GET_PAGE_AUTH_INFO");

                    }

                    @Override
                    protected void onSuccess(JSONObject data) {
                        NLog.e("GET_RESOURCE_LIST_BY_WEB", "获取员工的权限内容成功 -- " + data.toString());
                        try {
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "GET_PAGE_AUTH_INFO", data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void getCostOnOff() {
        // Caches the fill switch as a string. A failed request or a parse error stores '1'; a
        // result without switchFlag keeps the stored value.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi()
                        .getCostOnOff(),
                this,
                new HttpObserver<JSONObject>("/commodity/api/v3/album/config/getSwitch?switchType=1") {
                    @Override
                    protected void onFailure(ApiException ex) {
                        NLog.e("GET_COST_ON_OFF", "相册配置拿货价是否填充开关查询接口失败-- " + ex.getMsg());
                        PrefsUtils.savePrefString(WgApp.app.getApp(), "js_nahuo_price_is_fill", "1");
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            if(result.has("switchFlag")){
                                int switchFlag = result.getInt("switchFlag");
                                PrefsUtils.savePrefString(WgApp.app.getApp(), "js_nahuo_price_is_fill", String.valueOf(switchFlag));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            PrefsUtils.savePrefString(WgApp.app.getApp(), "js_nahuo_price_is_fill", "1");
                        }
                    }
                });
    }

    private void queryShopGeneralConfig() {
        // The share-marking switch is written only when isDefault is present and false and
        // configValue exists; then an empty value or '1' means on, and '0' stores false. In every
        // other case the stored value stays.
        Map map = new HashMap<>();
        map.put("parentKey", "SWITCH.SHOW_MINIAPP_QRCODE");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().queryShopGeneralConfig(map),
                this,
                new HttpObserver<JSONObject>("/shop/api/v3/generalConfig/queryShopGeneralConfig") {
                    @Override
                    protected void onFailure(ApiException e) {
                        e.printStackTrace();
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.getJSONObject("result");
                            boolean notDefault = result.has("isDefault") && !result.getBoolean("isDefault");
                            if (notDefault && result.has("configValue")) {
                                String configValue = result.getString("configValue");
                                PrefsUtils.savePrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN,
                                        TextUtils.isEmpty(configValue) || configValue.equals("1"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 跳转至微信
     */
    public void showGotoWx() {
        // The dialog is built once and reused; its positive button starts the launcher activity
        // named by the ComponentName in a new task.
        if (mGotoWxDlg == null) {
            mGotoWxDlg = new MaterialDialog(this).setTitle(R.string.wx_share_title)
                    .setMessage(R.string.wx_share_content).setPositiveButton(R.string.goto_wx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGotoWxDlg.dismiss();
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm",
                                    "com.tencent.mm.ui.LauncherUI");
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
        mGotoWxDlg.show();
    }

    /**
     * 退出登录
     */
    private void initLogoutDlg() {
        // Built in initView; confirming dismisses it and logs out through LogoutUtils.
        mQuitDialog = new MaterialDialog(this).setTitle("退出登录").setMessage("是否退出当前账号？")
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

    private void quitAccount() {
        LogoutUtils.quitAccount(this);
    }

    // ========================== 以图搜索的上传管理 ==================
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // Message 2 hands an upload result to the page by calling javaUploadImgCB with
                    // msg.obj inside single quotes.
                    BaseWebViewFragment webFragment = getWebFragment();
                    if (webFragment != null) {
                        webFragment.loadUrl("javascript:javaUploadImgCB('" + msg.obj + "')");
                    }
                    break;
                }
                case 39: {
                    // Message 39 uploads the log file under key '<token>-<yyyyMMddHHmmss>'.
                    // Success sets logUploadStatus to 3 and deletes the file; failure or stop sets
                    // it to 1, so logCtrl tries again on a later resume. The batch share log goes
                    // up under the same key plus '-batch' even when there is no log path.
                    String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String key = WgUser.getUser().getToken() + "-" + timestamp;
                    String logFilePath = getLogFilePath();
                    if (logFilePath != null) {

                        mUploader.upload(UploadTask.create(logFilePath).setKey(key).showloading(true).setListener(new UploadListener<String>() {
                            @Override
                            public String doBeforeUpload(String originFilePath) {
                                return originFilePath;
                            }

                            @Override
                            public void onUploadSuc(String originFilePath, String response, String uploadKey, String mappingDomain) {
                                AppConfig.logUploadStatus = 3;
                                // 上传后删除掉
                                new File(getLogFilePath()).delete();
                            }

                            @Override
                            public void onUploadFailed(String origin, String uploadKey, String message) {
                                AppConfig.logUploadStatus = 1;
                            }

                            @Override
                            public void onStopUpload(String origin, String uploadKey) {
                                AppConfig.logUploadStatus = 1;
                            }
                        }).build(), true);
                    }
                    WgWebViewOldBridgeImpl.uploadBatchShareLog(mUploader, key + "-batch");
                    break;
                }
            }
        }
    };

    public String getLogFilePath() {
        // Null when the log directory is not available; otherwise '<log dir>/wsxc_logcat.log'.
        if (FileUtil.getAppDir(DirType.log) == null) return null;

        return new StringBuffer(FileUtil.getAppDir(DirType.log)).append(File.separator).append("wsxc_logcat.log").toString();
    }

    private void dealUpdate(final UpdateState updateSate) {
        // With storage permission the download starts at once. Otherwise a dialog leads to a
        // permission request, and the download starts only when it is granted, checking again that
        // the manager and the state are still there.
        if (updateSate == null || mAppDownloadManager == null) return;

        try {
            if (PermissionHelper.hasStoragePermission(this)) {
                mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
            } else {
                PermissionHelper.showPermissionDialog(this, "更新失败", "更新APP需要存储权限，请前往系统设置中开启", "取消", "去开启", (v) -> {
                    WgPermission reqPermission = WgPermission.call(this);
                    String permission[] = PermissionHelper.getStoragePermission();
                    for (int n = 0; n < permission.length; n++) {
                        reqPermission.addPermission(permission[n]);
                    }

                    reqPermission.request((granted, denied) -> {
                        if (granted) {
                            if (mAppDownloadManager == null || updateSate == null) return;
                            mAppDownloadManager.onAppDownloadStart(updateSate.download_url, getString(R.string.app_name), getPackageName(), updateSate.app_version_show);
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterSelectMedia(int requestCode, int imgNum) {
        // selectMode is 2 for the search and single modes and 1 otherwise; style and channel
        // switch to the publish values only for SELECT_FOR_SHARE. requestCode becomes the picker
        // type and imgNum the largest selection, and the result goes to resultCallback.
        int selectMode = (mEnterSelectFlag == SELECT_FOR_SEARCH || mEnterSelectFlag == SELECT_FOR_SINGLE) ? 2 : 1;

        String style = "其他";
        int channel = 0;//其他
        if (mEnterSelectFlag == SELECT_FOR_SHARE) {
            style = "发布";
            channel = 1;//新发布
        }

        FunctionOptions functionOptions = new FunctionOptions.Builder()
                .setStyle(style)
                .setChannel(channel)
                .setType(requestCode)
                .setMaxSelectNum(imgNum) // 最大选择数目
                .setSelectMode(selectMode)
                .setVideoS(300)
                .setShowCamera(true) //是否显示照相
                .setEnablePreview(true) // 是否预览
                .setEnableCrop(false)
                .setRecordVideoDefinition(1)
                .setRecordVideoSecond(30)
                .setCheckNumMode(true)
                .setImageSpanCount(4)
                .setNumComplete(false)
                .setNoNeedCopy(true)
                .create();
        PictureConfig.getInstance().init(functionOptions).openPhoto(MainActivity.this, resultCallback);
    }

    //选择相册回调
    private PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            // List result: share mode opens the share editor with the list; search compresses with
            // 1024L and the other modes with default settings, and each compressed file goes to
            // uploadImgCloud together with its source path.
            if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                ShareActivity.albumStartActivity(MainActivity.this, (ArrayList<LocalMedia>) resultList);
            } else if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                //以图搜图压缩腾讯云
                CompressUtil.compressUpload(resultList,1024L,(data)->uploadImgCloud(data.dest, data.source));
            } else {
                CompressUtil.compressUpload(resultList,(data)->uploadImgCloud(data.dest, data.source));
            }
        }

        @Override
        public void onSelectSuccess(LocalMedia resultList) {
            // Single result: share mode builds a video intent and extracts a thumbnail first when
            // none is attached; search and the other modes compress and upload as in the list
            // case.
            if (resultList != null) {
                if (mEnterSelectFlag == SELECT_FOR_SHARE) {
                    final Intent i = new Intent();
                    i.putExtra("flag", "new_add");
                    i.putExtra("enter_share_not_clone", true);
                    if (TextUtils.isEmpty(resultList.getVideoThumb())) {
                        showProgressDialog();
                        BitmapDecodeUtil.getVideoThumb(resultList.getPath(), 0, new OnBitmapToPathListener() {
                            @Override
                            public void onBitmapToPathListener(String path) {
                                hideProgressDialog();
                                i.putExtra("ACT_ITEM_VIDEO_URL", "file://" + resultList.getPath());
                                i.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + path);
                                i.putExtra("ACT_ITEM_VIDEO_DURATION", resultList.getDuration());
                                i.putExtra("ACT_ITEM_TYPE", 1);
                                i.putExtra("is_photograph", resultList.isIs_photograph());
                                ShareActivity.intentMe(MainActivity.this, i);
                            }
                        });
                    } else {
                        i.putExtra("ACT_ITEM_VIDEO_URL", "file://" + resultList.getPath());
                        i.putExtra("ACT_ITEM_VIDEO_IMAGE", "file://" + resultList.getVideoThumb());
                        i.putExtra("ACT_ITEM_VIDEO_DURATION", resultList.getDuration());
                        i.putExtra("ACT_ITEM_TYPE", 1);
                        i.putExtra("is_photograph", resultList.isIs_photograph());
                    }
                } else if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
                    CompressUtil.compress(resultList,1024L,(data)->uploadImgCloud(data, resultList.getPath()));
                } else {
                    CompressUtil.compress(resultList,(data)->uploadImgCloud(data, resultList.getPath()));
                }
            }
        }
    };

    /**
     * 以图搜图上传图片获取图片url
     */
    private void uploadImgCloud(String afterCompress, String path) {
        // A compressed file that does not exist ends here. Search mode uses txCloudUpload with a
        // temporary-delete key; the other modes use qiniuCloudUpload with a key derived from the
        // path.
        NLog.e("以图搜图:==>", "path:" + path);

        File file = new File(afterCompress);
        if (!file.exists()) {
            return;
        }
        //以图搜图走腾讯云，其他走七牛
        if (mEnterSelectFlag == SELECT_FOR_SEARCH) {
            String key = UploadHelper.getTempDeleteUploadKey(afterCompress);
            txCloudUpload(key, afterCompress);
        } else  {
            String key = UploadHelper.getUploadKeyByPath(afterCompress);
            qiniuCloudUpload(path, file, key);
        }
        NLog.e("以图搜图:==>", "compress====onSuccess==");
    }

    private void qiniuCloudUpload(String path, File file, String key) {
        // A failed token fetch only logs and toasts. After upload the watermark is read from the
        // original path; a non-zero value is added to the response JSON as digital_watermark, and
        // the result reaches the page through handler message 2.
        mUploader.setTokenCallBack(new CallBack() {
            @Override
            public void success(Object data, Object extra) {

            }

            @Override
            public void failed(Object data, Object extra) {
                NLog.e("以图搜图:==>", "图片上传获取Token失败");
                ToastUtils.showShort("图片上传获取Token失败");
            }
        });
        mUploader.upload(UploadTask.create(file).setKey(key).showloading(true).setListener(new UploadListener<File>() {
            @Override
            public File doBeforeUpload(File originFilePath) {
                return originFilePath;
            }

            @Override
            public void onUploadSuc(File originFilePath, String response, String key, String mappingDomain) {
                WaterMakeHandler.deWm(path, new WaterMakeHandler.OnGetWaterMakeListener() {
                    @Override
                    public void onGetWater(long res) {
                        Message m = Message.obtain();
                        if (res != 0) {
                            m.obj = JsonUtils.put(response, "digital_watermark", res);
                        } else {
                            m.obj = response;
                        }
                        m.what = 2;
                        mHandler.sendMessage(m);
                        NLog.e("以图搜图:==>", "upload====onUploadSuc==deWm:" + res);
                    }
                });
            }

            @Override
            public void onUploadFailed(File origin, String key, String msg) {
                NLog.e("以图搜图:==>", "upload====onUploadFailed==");
                ToastUtils.showShort("以图搜图失败");
            }

            @Override
            public void onStopUpload(File origin, String key) {
                NLog.e("以图搜图:==>", "upload====onStopUpload==");

            }
        }).build(), false);
    }

    private void txCloudUpload(String key, String path) {
        // Success posts the returned fileId through handler message 2; failure logs a search-error
        // event and shows a toast, and progress is ignored.
        TxCloudUploader.searchImage(path, key, new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String fileId, long duration, String image_url) {
                Message m = Message.obtain();
                m.obj = fileId;
                m.what = 2;
                mHandler.sendMessage(m);
            }

            @Override
            public void onFail(String msg) {
                WgEventLog.getInstance().picSearchError(path, key);
                ToastUtils.showShort("图片上传失败，请切换网络重试");
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }


    @Override
    protected void onResume() {
        // Bubble, live entry and global dialog restore run on every resume; onResumeInit runs only
        // after init, since before that the init callback calls it itself.
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        //气泡消息状态更换
        DynamicBubbleMessage.getInstance().show(notify_view);
        WgLive.showLiveEnterBubble((ViewGroup) findViewById(R.id.live_enter_container));
        //恢复直播弹窗
        GlobalDialogManager.Companion.getInstance().restoreGlobalDialogIfNeed(MainActivity.this);

        // 未初始化时由初始化回调执行onResumeInit
        if (!isInit) {
            LaunchManager.onTracePage(this, "page_onResume", false);
            PageManger.onTracePageEnd(this, "onResume", true);
            return;
        }
        this.onResumeInit();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private void initTrashBinData() {
        // Reads the stored status flag and time; unless the time exceeds 24 hours in milliseconds
        // (86,400,000) while the flag is set, the recycle-bin data is refreshed 3 s later on
        // mHandler.
        boolean updateStatus = PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), "trash_bin_update_status", false);
        NLog.e("TrashBinProject", "initTrashBinData: updateStatus " + updateStatus);
        //判断间隔时间： 24小时
        NLog.e("TrashBinProject", "initTrashBinData: " + "24小时" + " 间隔 ");
        long updateTime = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "trash_bin_update_time", 0L);
        if (updateTime > 24 * 3600 * 1000 && updateStatus) {
            NLog.w("TrashBinProject", "initTrashBinData: " + "回收站" + " 未过期 ");
        } else {
            mHandler.postDelayed(() -> {
                NLog.w("TrashBinProject", "initTrashBinData: " + "更新回收站" + " 数据库数据 ");
                TrashBinServerManager.getInstance().pauseStatus.set(false);
                TrashBinServerManager.getInstance().getRecentDeleteFileA();
            }, 3000L);
        }
    }

    private void onResumeInit() {
        // Skipped while the image picker is the top activity. Otherwise it refreshes device
        // status, checks the log file, asks some web tabs to refresh, starts again the red-dot
        // fetcher that onPause paused, and schedules the global dialog check.
        if (BaseActivity.topActivity() != null) {
            if (BaseActivity.topActivity().getClass() == SelectImageActivity.class) {
                return;
            }
        }

        updateDevStatus();
        logCtrl();
        notifyRefreshIfNeed();
        if (mFetcher != null) mFetcher.start();

        showCartEntranceWebView();
        showGlobalDialogIfNeed();
    }

    private void notifyRefreshIfNeed() {
        // Only OrderFragment, MineFragment and FocusFragment are notified on resume; the tabs are
        // refreshed on switches by changeFragment.
        BaseWebViewFragment webFragment = getWebFragment();
        //tab切换的通知是主动refresh, 其他是通知h5再次拉取
        if (webFragment != null) {
            Class clazz = webFragment.getClass();
            if (clazz == OrderFragment.class || clazz == MineFragment.class || clazz == FocusFragment.class) {
                notifyWebRefreshData(webFragment);
            }
        }
    }

    private void notifyWebRefreshData(BaseWebViewFragment webFragment) {
        // Sends an empty JSObject with code 3 to the given fragment; the reply is only logged.
        if (webFragment != null) {
            JSObject<String> stringJSObject = new JSObject<>(3, "");
            webFragment.callHandler(GsonFactory.getSingletonGson().toJson(stringJSObject), s -> NLog.e(TAG, s));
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
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases what the activity set up: WgBus and NotificationCenter subscriptions, the
        // fetcher, handler message 2 and the dialog task, all tab bubbles, the keyboard window,
        // the controller's fragments and the picker callback, and clears the cached js_theme_data.
        super.onDestroy();
        NLog.e(TAG, "onDestroy");
        WgBus.unRegisterObserver(MainActivity.this);

        SearchUtil.getInstance().clearFragments();
        if (mFetcher != null) {
            mFetcher.distory();
        }
        NotificationCenter.defaultCenter().unsubscribe(UpdateState.class, mUpdateSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("home_tab_refresh_status", mSubscriber);
        mHandler.removeMessages(2);
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        // 释放
        MessageRnFragment messageRnFragment = getRnFragment();
        if (messageRnFragment != null) {
            messageRnFragment.onDestroy();
        }
        if (NodeConfig.homePopWindowFix()) {
            if (mLastTabPopupWindow != null && mLastTabPopupWindow.isShowing()) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    try {
                        if (!isFinishing() && !isDestroyed()) {
                            mLastTabPopupWindow.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mLastTabPopupWindow.dismiss();
                }
            }


            if (keyboardStatePopupWindow != null) {
                keyboardStatePopupWindow.setKeyboardStateListener(null);
                keyboardStatePopupWindow.release();
            }
        }

        for (String tag : TAGS_ORDER) {
            WorkTabPopupWindow tabPopUpWindow = tabPopupWindowMap.get(tag);
            if (tabPopUpWindow != null && tabPopUpWindow.isShowing()) {
                if (NodeConfig.crashFixCrashPopupWindowException()) {
                    if (!isFinishing() && !isDestroyed()) {
                        tabPopUpWindow.dismiss();
                    }
                } else {
                    tabPopUpWindow.dismiss();
                }
            }
        }


        if (mFragmentController != null) {
            mFragmentController.removeAll();
        }
        //clear task
        if (mDialogTask != null) {
            mHandler.removeCallbacks(mDialogTask);
        }

        //释放图片选择监听
        PictureConfig.releaseResultCallback();
        DynamicBubbleMessage.getInstance().release();
        if (NodeConfig.isOpenVip273()) {
            //销毁
            WgSnackBarManager.getInstance().release();
        }
    }

    @EventObserver(event="rn_route_change")
    public void onRnRouteChange(Integer path) {
        // Only while the message RN fragment is current: a path of null or 1 gives the bottom bar
        // a 50dp height, any other value sets it to 0.
        if (getRnFragment() == null) {
            return;
        }
        if (bottomBar == null) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        params.height = path != null && path != 1 ? 0 : ScreenUtils.dip2px(this, 50F);
    }

    /**
     * 系统维护页面：初始弹出页面，刷新页面时显示、隐藏
     *
     * @param show true：显示、false：隐藏
     */
    @EventObserver(event = "SYSTEM_MAINTENANCE")
    public void systemMaintenance(boolean show) {
        // Does nothing before initView has found the container.
        if (mSystemMaintenanceContainer != null) {
            if (show) {
                mSystemMaintenanceContainer.setVisibility(View.VISIBLE);
            } else {
                mSystemMaintenanceContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes first to a current message RN fragment, then closes an open search overlay and
        // shows its hidden bubble again; only otherwise does the default back handling run.
        MessageRnFragment messageRnFragment = getRnFragment();
        if (messageRnFragment != null) {
            messageRnFragment.onBackPressed();
            return;
        }
        if (searchContainer != null && searchContainer.getVisibility() == View.VISIBLE) {
            SearchUtil.getInstance().onSearchBackPressed(this);
            searchContainer.setVisibility(View.GONE);

            if (NodeConfig.homePopWindowFix()) {
                reDisplayTabPopupFromSearch();
            }

            return;
        }
        super.onBackPressed();
    }

    public boolean isShowSearchView() {
        return searchContainer != null && searchContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // Pausing here pairs with mFetcher.start in onResumeInit.
        if (mFetcher != null) {
            mFetcher.pause();
        }
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void goBack() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!AppConfig.isAutoLogin()) {
            return;
        }

        mIndex = intent.getIntExtra("index", 0);

        if (isInit) {
            this.excuteNewIntent(intent);
        } else {
            InitUtil.doSdkInit(this, () -> {

                onInit();

                excuteNewIntent(intent);
            });
        }
        route(intent);
    }

    //log control
    private void logCtrl() {
        // Status 1 with a non-empty log moves to 2 and uploads through message 39. Otherwise,
        // unless an upload is waiting (status 2), a log above 5 MB (5 * 1024 * 1024 = 5,242,880
        // bytes) is deleted and tracing restarts: status 3 with 6 MB deletes, status 2 with 6 MB
        // keeps the file.
        String logFilePath = getLogFilePath();
        if (logFilePath == null) return;
        
        long fileSize = FileUtil.getFileSizeByPath(logFilePath);
        if (AppConfig.logUploadStatus == 1 && fileSize > 0) {//没有上传
            AppConfig.logUploadStatus = 2;//让日志处于可以上传的状态
            mHandler.sendEmptyMessage(39);//处理上传log
        } else if (AppConfig.logUploadStatus != 2 && fileSize > 5 * 1024 * 1024) {
            new File(logFilePath).delete();//删除大于5M的文件
            if (AppConfig.RELEASE)
                NLog.trace(2, FileUtil.getAppDir(DirType.log));
            else
                NLog.trace(3, FileUtil.getAppDir(DirType.log));
        }

    }

    /**
     * Same handling as at launch: the tab from mIndex, then the web page, album home and share
     * editor extras.
     */
    private void excuteNewIntent(Intent intent) {
        toChangeFragment();
        toWebView(intent);
        toHomeActivity(intent);
        toEditActivity(intent);
    }

    /**
     * Tab index from the latest intent; initFragment and onNewIntent set it and toChangeFragment
     * resets it to 0.
     */
    private int mIndex;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes focus changes on to a current message RN fragment.
        MessageRnFragment messageRnFragment = getRnFragment();
        if (messageRnFragment != null) {
            messageRnFragment.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        finish();
    }
}
