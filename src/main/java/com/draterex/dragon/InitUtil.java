/*
 * Drives app startup in stages gated by the stored "pref_permission_agree" consent flag. firstInit
 * does consent-free setup on the calling thread and, once consent is stored, dynamic setup and
 * optional WebView preloading; preInit sends users without consent or auto-login to
 * LaunchActivity. doSdkInit runs its work once per process on a pool thread: with consent it
 * queues the main-process SDK tasks into AppInitManager and runs initData's cleanup and config
 * loads, otherwise it only pre-initializes Umeng. In both cases it then installs the crash handler
 * and posts the caller's Callback to the main thread. The isInit flag and sslParams are the shared
 * static state.
 */
package com.draterex.dragon;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.app.framework.log.NLog;
import com.app.framework.network.NetworkHelper;
import com.app.framework.util.FileUtils;
import com.app.framework.util.PrefsUtils;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.efs.sdk.launch.LaunchManager;
import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.lb.event.lbbus.WgBus;
import com.mob.MobSDK;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.sibu.futurebazaar.emoji.WgEmoji;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.draterex.base.DragonHeader;
import com.draterex.base.UmengManager;
import com.draterex.base.http.HttpDnsHelper;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.http.OkHttpDns;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.TUncaughtExceptionHandler;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.bean.AppIdBean;
import com.draterex.dragon.bean.InitWebViewBean;
import com.draterex.dragon.common.ServiceAppConfig;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.lib.user.ProgressInterceptor;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.statistic.SaStatisticImpl;
import com.draterex.dragon.trash.TrashBinServerManager;
import com.draterex.dragon.userProvider.GetNativeWebViewSettingProvider;
import com.draterex.dragon.userProvider.GetSystemConfigProvider;
import com.draterex.dragon.userProvider.GetWatermakeProvider;
import com.draterex.dragon.userProvider.LoginAppIdCheckProvider;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.ProcessUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.widget.DragonBallPulseFooter;
import com.draterex.logger.CsvFormatStrategy;
import com.draterex.logger.DiskLogAdapter;
import com.draterex.logger.Logger;
import com.umeng.socialize.PlatformConfig;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.WgDynamic;
import com.elronor.router.WgRouter;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wguser.WgUser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.https.HttpsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import wego.wgcommon.AppExecutors;
import wego.wgcommon.AppInitManager;

public class InitUtil {

    /**
     * Log tag for NLog output from this class.
     */
    private static final String TAG = "InitUtil";
    /**
     * Set to true by the first doSdkInit call, before that call's background work has finished.
     */
    public static boolean isInit = false;

    /**
     * Built once when the class loads and shared by initNet, which gives it to the OkHttp client,
     * and initLogger, which gives its socket factory to the analytics SDK.
     */
    static HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);

    /**
     * Consent-free setup (Shadow, bus, module interfaces, mini-app callback) runs on every call;
     * everything after the consent check is skipped until the user has agreed.
     */
    public static void firstInit() {
        long currentTimeMillis = System.currentTimeMillis();
        // Shadow框架
        Shadow.init();
        // 初始化EventBus
        WgBus.init(WgApp.app.getApp());
        // 初始化模块接口
        ModuleInterfaceServerTool.initModuleApplication(WgApp.app.getApp());
        // Registered before the consent check, so it is in place even when the method returns
        // early.
        GoodsListDataHelper.registerZhongcaoMiniAppCallback();
        // 隐私合规
        if (!PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false))
            return;
        // Reached only when the consent preference is true; its default false makes a fresh
        // install return before this.
        WgDynamic.init();

        // The preload is deferred to an idle handler so it runs only when the calling thread's
        // message queue is idle; the calling thread must therefore have a Looper.
        if (NodeConfig.isSwitchOpen("switch_preload_webview_reactnative_android")) {
            Looper.myQueue().addIdleHandler(() -> {
                WgWeb.webviewSetPath();
                InitWebViewBean param = new InitWebViewBean(true);
                WgWeb.preRender(UrlConfig.getPageUrl("#/followed"), param);
                WgWeb.preRender(UrlConfig.getPageUrl("#/platform"), param);
                WgWeb.preRender(UrlConfig.getPageUrl("#/user"), param);
                // Returning false removes the idle handler after its first run, so the three pages
                // are pre-rendered only once.
                return false;
            });
        }

        LeakcanaryInit.INSTANCE.initLeakcanary();
        // Logs the elapsed milliseconds; on the early-return path nothing is logged.
        Log.i("AppInitManager", "AppInitManager onCreate --" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * True when consent was never given (default false) or auto-login is off; either one alone is
     * enough to treat the user as not logged in.
     */
    public static boolean isNotLogin() {
        if (!PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false)
                || !AppConfig.isAutoLogin())
            return true;
        else
            return false;
    }

    /**
     * Returns false after starting LaunchActivity and finishing the given activity, so the caller
     * should stop its own setup; returns true to let it continue.
     */
    public static boolean preInit(Activity activity) {
        if (isNotLogin()) {
            Intent initIntent = new Intent();
            initIntent.setClass(activity, LaunchActivity.class);
            activity.startActivity(initIntent);
            activity.finish();
            return false;
        }
        return true;
    }

    /**
     * Logs the storage root returned by MMKV.initialize.
     */
    public static void initMMKV() {
        try {
            String rootDir = MMKV.initialize(WgApp.app.getApp());
            NLog.e(TAG, "rootDir:" + rootDir);
        } catch (UnsatisfiedLinkError e) { // native store not loadable here: the rest of this task still runs
            NLog.e(TAG, "mmkv: " + e);
        }
    }

    /**
     * Only the first call does work: it queues the SDK setup and crash handling on the thread pool
     * and later posts callback to the main thread. Later calls run callback at once on the
     * caller's thread, even if the first call's work is still running.
     */
    public static void doSdkInit(Activity activity, Callback callback) {
        if (isInit) {
            callback.callBack();
            return;
        } else
            isInit = true;
        ThreadPoolManager.newInstance().addExecuteTask(() -> {
            initPermissionSDK(activity);
            doCatchCrash();
            // Posted to the main thread so callers can touch UI in the callback, since this block
            // runs on a pool thread.
            AppExecutors.mainThread().execute(callback::callBack);
        });
    }

    /**
     * The preference starts at -1 (not yet probed). The first run tries to touch the app-info
     * directory and stores 1 if setLastModified succeeded or 0 if not, so the probe is done only
     * once per install.
     */
    private static void doCatchCrash() {
        long currentTimeMillis = System.currentTimeMillis();
        File logsDir = new File(FileUtil.getAppDir(DirType.appInfo));
        if (PrefsUtils.loadPrefInt(DragonApplication.getInstance(), "pref_can_set_file_modify_time", -1) == -1) {
            if (logsDir.setLastModified(System.currentTimeMillis()))
                PrefsUtils.savePrefInt(DragonApplication.getInstance(), "pref_can_set_file_modify_time", 1);
            else
                PrefsUtils.savePrefInt(DragonApplication.getInstance(), "pref_can_set_file_modify_time", 0);
        }
        String path = FileUtil.getAppDir(DirType.crash);
        // Installs the uncaught-exception handler that writes to the crash directory; this runs
        // whether or not consent was given.
        TUncaughtExceptionHandler.catchUncaughtException(WgApp.app.getApp(), path);
        Log.i("AppInitManager", "AppInitManager doCatchCrash --" + (System.currentTimeMillis() - currentTimeMillis));
    }

    /**
     * With consent, runs initSdk2 then initData between LaunchManager trace markers; without it,
     * only UmengManager.preInit runs, so no other SDK is started.
     */
    private static void initPermissionSDK(Activity activity) {
        if (PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false)) {
            LaunchManager.onTraceBegin(activity, "initPermissionSDK", System.currentTimeMillis());
            initSdk2(activity);
            initData(activity);
            NLog.e(TAG, "init sdk");
            LaunchManager.onTraceEnd(activity, "initPermissionSDK", System.currentTimeMillis());
        } else {
            UmengManager.preInit();
            NLog.e(TAG, "not init sdk");
        }
    }

    /**
     * Does nothing outside the main process. The tasks are added in this order and handed to
     * AppInitManager.init, which decides how they run.
     */
    private static void initSdk2(Activity activity) {
        if (ProcessUtils.isMainProcess()) {
            AppInitManager.getInstance().addTask(application -> {
                Shadow.init();
                initMMKV();
                initDefConfig();
                //初始化数据库
                setupDatabase();
                // Shadow.init runs before this so that getService can resolve IRnService.
                Shadow.getService(IRnService.class).init();
                //初始化WgRouter
                WgRouter.init(WgApp.app.getApp());
            }).addTask(application -> {
                //初始化友盟及推送
                initUmSdk();
            }).addTask(application -> {
                WgFileSave.init();
                toInit();
                initNLog();
            }).addTask(application -> {
                initNet();
                initLogger(sslParams, activity);
                JPushManager.init();
            }).addTask(application -> {
                initWeb();
                PLShortVideoEnv.init(WgApp.app.getApp());
            }).addTask(application -> {
                init();
                regToWx();
            }).addTask(application -> {
                // Passing true to submitPolicyGrantResult tells MobSDK the privacy policy was
                // granted; this is valid here because the method is only reached after consent.
                MobSDK.init(WgApp.app.getApp(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
                MobSDK.submitPolicyGrantResult(true, null);
            }).addTask(application -> {
                Shadow.getService(IRnService.class).imInit();
                // Module setup is handed to AppExecutors.autoExecute instead of running inline in
                // this task.
                AppExecutors.autoExecute(() -> {
                    //初始化模块
                    ModuleInterfaceServerTool.initModule(DragonApplication.getInstance());
                    //初始化需要隐私合规后进行初始化的模块接口
                    ModuleInterfaceServerTool.initPermissionSDK();
                });

            }).addTask(application -> {
                //废纸篓初始化
                initTrashBinData();
            }).init(WgApp.app.getApp());
        }
    }

    /**
     * Registers the app with the WeChat API under the configured app id, and registers a receiver
     * so the same id is registered again whenever the refresh broadcast arrives.
     */
    public static void regToWx() {
        //微信 appId
        String appId = AppConfig.get_WX_APP_ID();

        // IWXAPI 是第三方app和微信通信的openapi接口
        IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), appId, true);

        // 将该app注册到微信
        api.registerApp(appId);
        // 收到微信刷新广播时重新注册
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reports the broadcast to the Sensors auto-track helper before re-registering.
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                // 将该app注册到微信
                api.registerApp(appId);
            }
        };

        // Registered on the application object, not on an activity, so the receiver is not tied to
        // any activity's lifecycle.
        DragonApplication.getInstance().registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Runs the X5 setup, HttpDns setup, strict-mode hook and share-SDK setup in that order.
     */
    public static void init() {
        initTencentSdk();
        HttpDnsHelper.initHttpDns(WgApp.app.getApp());
        initStrictMode();
        intShare();
    }

    /**
     * Picks the DouYin client key by app flavour: the world APK gets its own key, every other
     * build uses the default one.
     */
    private static void intShare(){
        String dyClientKey;
        if (AppConfig.isWsxcWorldApk(DragonApplication.getInstance())) {
            dyClientKey = "YOUR_DOUYIN_CLIENT_KEY_WORLD";
        } else {
            dyClientKey = "YOUR_DOUYIN_CLIENT_KEY";
        }
        DouYinOpenApiFactory.init(new DouYinOpenConfig(dyClientKey));
    }

    /**
     * Starts X5 core initialization with a callback that only logs, adds a listener that logs
     * download and install progress, and applies class-loader settings before turning off
     * downloads without Wi-Fi.
     */
    private static void initTencentSdk() {
        QbSdk.PreInitCallback cb = getX5PreInitCallback();

        //x5内核初始化接口
        QbSdk.initX5Environment(WgApp.app.getApp(), cb);

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                NLog.e(TAG, "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                NLog.e(TAG, "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                NLog.e(TAG, "onDownloadProgress:" + i);
            }
        });
        // Enables three X5 class-loader options through initTbsSettings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        map.put("use_private_classloader", true);
        QbSdk.initTbsSettings(map);
        //非wifi情况下不下载x5内核
        QbSdk.setDownloadWithoutWifi(false);
    }

    private void initVersionCode() {
        try {
            ContextUtils.getVersionCode(WgApp.app.getApp());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setStrictVmPolicy() {
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy
                    .Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Builds the X5 pre-init callback: onCoreInitFinished does nothing and onViewInitFinished only
     * logs whether view initialization succeeded.
     */
    private static QbSdk.PreInitCallback getX5PreInitCallback() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            //core初始化结束后，不管是否成功，都会回调该接口
            @Override
            public void onCoreInitFinished() {
            }

            //core初始化结束后，是否成功，返回布尔类型
            @Override
            public void onViewInitFinished(boolean b) {
                NLog.e("app", " onViewInitFinished is " + b);
            }
        };
        return cb;
    }

    private static void initWeb() {
        // Initializes WgWeb, which firstInit's idle handler also uses when it pre-renders pages.
        WgWeb.init(true);
        //初始化WebView桥接SDK
        WgBridge.init();

    }

    /**
     * 60*60*1000*24 = 86,400,000 ms, so the sync runs when the stored time is more than a day old.
     * The default of 0 makes a first run always sync; with the last sync at T and now at
     * T+90,000,000 it syncs, and at T+3,600,000 it does not.
     */
    private static void initTrashBinData() {
        //距上次更新超过一天时同步废纸篓
        long lastTrashBinTimeStamp = PrefsUtils.loadPrefLong(WgApp.app.getApp(), "trash_bin_update_time", 0L);
        if (lastTrashBinTimeStamp < System.currentTimeMillis() - (60 * 60 * 1000 * 24)) {
            TrashBinServerManager.getInstance().getRecentDeleteFileA();
        }
    }

    /**
     * Registers the network sensor, then builds one OkHttp client and installs it globally through
     * OkHttpUtils.initClient for all later OkHttpUtils requests.
     */
    private static void initNet() {
        NetworkHelper.sharedHelper().registerNetworkSensor(WgApp.app.getApp());
        //创建OKHttpClient
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostnames are checked with the platform's default HttpsURLConnection
                        // verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .dns(OkHttpDns.getInstance(WgApp.app.getApp()))
                .sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager)
                .addInterceptor(new ProgressInterceptor()).retryOnConnectionFailure(true)
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Main-process only. Adds a CSV disk log adapter tagged "localLogger", starts Sensors
     * analytics with the shared socket factory, and then rewinds image upload states on a new
     * single-thread executor.
     */
    private static void initLogger(HttpsUtils.SSLParams sslParams, Activity activity) {
        if (ProcessUtils.isMainProcess()) {
            //日志
            CsvFormatStrategy formatStrategy = CsvFormatStrategy.newBuilder().tag("localLogger").build();
            Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
            //神策统计
            SaStatisticImpl.getInstance().initSensorsDataAPI(sslParams.sSLSocketFactory, activity);

            Executors.newSingleThreadExecutor().execute(() -> {
                List<ThemeImageOnly> two = UserThemeImageOnlyDao.queryThemeImageOnlyByUpload(ThemeImageOnly.TYPE_UPLOAD_RUNNING);
                List<ThemeImageOnly> three = UserThemeImageOnlyDao.queryThemeImageOnlyByUpload(ThemeImageOnly.TYPE_UPLOAD_UPDATE_RUNNING);
                // Rows still marked TYPE_UPLOAD_RUNNING go back to TYPE_UPLOAD_PENDDING.
                for (int i = 0; i < two.size(); i++) {
                    two.get(i).setUpload(ThemeImageOnly.TYPE_UPLOAD_PENDDING);
                }
                // Rows still marked TYPE_UPLOAD_UPDATE_RUNNING are set to
                // TYPE_UPLOAD_QINIU_SUCCESS instead.
                for (int i = 0; i < three.size(); i++) {
                    three.get(i).setUpload(ThemeImageOnly.TYPE_UPLOAD_QINIU_SUCCESS);
                }
                List<ThemeImageOnly> result = new ArrayList<>();
                if (two.size() > 0) {
                    result.addAll(two);
                }
                if (three.size() > 0) {
                    result.addAll(three);
                }
                // Both lists are merged into one batch update, and the database is not written
                // when neither query returned rows.
                if (result.size() > 0) {
                    UserThemeImageOnlyDao.updateImageList(result);
                }
            });
        }
    }

    /**
     * Umeng runs on the calling thread, while push setup runs on its own new thread, so this
     * method returns before push init finishes.
     */
    private static void initUmSdk() {
        UmengManager.init(WgApp.app.getApp());
        Thread thread = new Thread(() -> UMPushManager.init(WgApp.app.getApp()));
        thread.start();
    }


    private static void setupDatabase() {
        WgUser.init();
    }

    /**
     * Sets share-platform credentials and the default SmartRefreshLayout header and footer, which
     * apply to refresh layouts created afterwards.
     */
    private static void initDefConfig() {
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        PlatformConfig.setSinaFileProvider("com.draterex.dragon.fileprovider");

        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new DragonHeader(context));
        //设置默认 Footer 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new DragonBallPulseFooter(context)
                .setSpinnerStyle(SpinnerStyle.Scale)
                .setAnimatingColor(Color.parseColor("#FFC9C4C4")));
    }

    public static void toInit() {
        // The third argument of Bugly's initCrashReport is its debug flag, here off.
        CrashReport.initCrashReport(WgApp.app.getApp(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Non-release builds also turn on NLog debug output. Release builds trace to the log directory
     * with argument 2, other builds with argument 3.
     */
    private static void initNLog() {
        if (!AppConfig.RELEASE)
            NLog.setDebug(true, 2);
        if (AppConfig.RELEASE)
            NLog.trace(2, FileUtil.getAppDir(DirType.log));
        else
            NLog.trace(3, FileUtil.getAppDir(DirType.log));

    }

    private static void initStrictMode() {
    }

    /**
     * Runs right after initSdk2 on the same pool thread. It loads remote config, WebView settings,
     * watermark and app-id checks, resets several stored preferences, and starts the temp-file
     * cleanup.
     */
    private static void initData(Activity activity) {
        //表情
        WgEmoji.init(WgApp.app.getApp());
        //友盟标签
        String uid = WgUser.getUser().getUid();
        // Adds a push alias only for a logged-in user, meaning a non-empty uid.
        if (!TextUtils.isEmpty(uid)) {
            UMPushManager.addAlias(uid);
        }
        //获取是否使用HttpDns
        HttpDnsHelper.initUseHttpDnsState();
        /** 加载浏览器设置*/
        GetNativeWebViewSettingProvider.getInstance().load();
        //清楚缓存的主题信息
        PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_theme_data", "");
        // Sets the WeChat platform id from AppConfig with an empty secret, replacing the values
        // set in initDefConfig if that task ran first.
        PlatformConfig.setWeixin(AppConfig.get_WX_APP_ID(), "");

        LoginAppIdCheckLoad(activity);
        // 加载默认水印
        refreshDefaultWatermark();

        // 记录微信的版本号
        saveMMVersion();

        //系统配置信息
        getSysConfig();
        // Stores "1" for the share mode when ServiceAppConfig.isWX667 is true or the old-click
        // preference is set; otherwise it stores an empty string, so the value never stays from a
        // previous launch.
        if (ServiceAppConfig.isWX667()
                || PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "PREF_CONFING_SHARE_OLD_CLICK", false)) {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_showShareMode", "1");
        } else {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_showShareMode", "");
        }
        //是否显示自动反填的提示框
        PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "PREF_SHOW_AUTO_PASTE_DLG", false);
        //删除临时文件
        WgFileSave.deleteTempFile();
        // 清理设置的分享保存的时间 清理相机目录下的
        clearDirCamera();
        //清楚url链接
        WgUser.getUser().setEnterUrl("");
        // Reports the installation through the base activity service obtained from Shadow.
        Shadow.getService(IBaseActivityService.class).trackInstallation();
    }

    /**
     * 清理设置的分享保存的时间 清理相机目录下的
     */
    private static void clearDirCamera() {
        // 1.清理拍照的
        // 2.清理图片上传时留下的临时文件
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Camera cleanup runs only when a keep time was saved; FileTool.removeFileByTime
                // applies it, and the directory is created again if it is missing afterwards.
                String keepTime = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "IS_SAVE_FILE");
                if (!TextUtils.isEmpty(keepTime)) {
                    String dir = FileUtil.getAppDir(DirType.camera);
                    File lastSaveDir = new File(dir);
                    if (lastSaveDir.exists()) {
                        FileTool.removeFileByTime(lastSaveDir, keepTime);
                    }
                    if (!lastSaveDir.exists())
                        FileUtils.mkdir(dir);
                }

                ////////////////////////////////////清理图片视频发布失败的，和没有传的/////////////////////////////////////////////

                // 本地的数据
                List<ThemeImageOnly> images = UserThemeImageOnlyDao.queryUnUploadVideo();
                // 暂存区的数据
                List<UploadModel> sourceUploadModels = UploadRepository.queryAllUploadModel();
                // Logs the staged upload drafts as JSON.
                NLog.e(TAG, "sourceUploadModels==>" + GsonUtils.toJson(sourceUploadModels));

                String dir = FileUtil.getAppDir(DirType.tempSave);
                File saveDir = new File(dir);
                // listFiles returns null when the directory is missing or is not a directory, and
                // the null check skips cleanup in that case.
                File[] files = saveDir.listFiles();
                if (files != null && saveDir.length() > 0) {
                    NLog.e(TAG, "tempSave files==>" + files.length);

                    for (File file : files) {
                        if (!isUpload(file, images) && !isSourceUploadFile(file, sourceUploadModels)) {
                            NLog.e(TAG, "clearTempFile:" + file.getAbsolutePath());
                            file.delete();
                        }
                    }

                }
            }
        });
    }


    /**
     * 判断相册缓存文件是否有没有上传的文件
     */
    private static boolean isUpload(File file, List<ThemeImageOnly> unuploadImageList) {
        // Returns true on the first image whose img_url ends with the file's absolute path; an
        // empty list gives false.
        String filePath = file.getAbsolutePath();
        boolean isUpload = false;
        for (int i = 0; i < unuploadImageList.size(); i++) {
            if (unuploadImageList.get(i).getImg_url().endsWith(filePath)) {
                isUpload = true;
                break;
            }
        }
        return isUpload;
    }


    /**
     * A null or empty draft list gives false at once; otherwise it checks whether any draft's
     * file_url ends with the file's absolute path.
     */
    private static boolean isSourceUploadFile(File file, List<UploadModel> models) {
        boolean isUpload = false;
        if (models == null || models.size() == 0) {
            return isUpload;
        }
        String filePath = file.getAbsolutePath();
        for (UploadModel model : models) {
            if (model.getFile_url().endsWith(filePath)) {
                isUpload = true;
                break;
            }
        }
        return isUpload;
    }

    /**
     * Loads system config through a JsonLoader wrapping a new GetSystemConfigProvider; handling
     * the result is left to the provider.
     */
    private static void getSysConfig() {
        //获取系统设置
        GetSystemConfigProvider provider = new GetSystemConfigProvider();
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    /**
     * Reads the installed WeChat package's version, saves versionName to a preference and passes
     * it to operationFile under "mmversion".
     */
    private static void saveMMVersion() {
        try {
            PackageInfo obj = WgApp.app.getApp().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            NLog.e(TAG, "com.tencent.mm:" + obj.versionCode + "," + obj.versionName);
            //我们自己保存
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", obj.versionName);
            DragonApplication.getInstance().operationFile("mmversion", obj.versionName, false, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            // When the package lookup throws (for example, WeChat is not installed), falls back to
            // the value operationFile returns for "mmversion" and stores it only if non-empty.
            String tempversion = DragonApplication.getInstance().operationFile("mmversion", null, true, false);
            NLog.e(TAG, tempversion);
            if (!TextUtils.isEmpty(tempversion))
                PrefsUtils.savePrefString(DragonApplication.getInstance(), "PREF_MM_VERSION", tempversion);
        }
    }

    /**
     * Public, so the default watermark can be reloaded after startup through the same JsonLoader
     * pattern as getSysConfig.
     */
    public static void refreshDefaultWatermark() {
        //获得默认水印
        GetWatermakeProvider provider = new GetWatermakeProvider();
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    /**
     * When the server's app id differs from the stored one (or AppConfig.getAppId() if none is
     * stored), the new id is saved and the account is logged out. A missing result or app id
     * changes nothing, and failures are ignored.
     */
    private static void LoginAppIdCheckLoad(Activity context) {
        LoginAppIdCheckProvider.getInstance().setCallBack(new CallBack<AppIdBean, Integer>() {
            @Override
            public void success(AppIdBean param, Integer flag) {
                String storageAppId = PrefsUtils.loadPrefString(DragonApplication.getInstance(),
                        "pref_appid", AppConfig.getAppId());
                if (param.getResult() != null
                        && param.getResult().getAppId() != null
                        && !storageAppId.equals(param.getResult().getAppId())) {
                    //先保存（先覆盖掉）最新的app_id
                    PrefsUtils.savePrefString(context, "pref_appid", param
                            .getResult().getAppId());
                    //再清空用户所有数据
                    LogoutUtils.quitAccount(context);
                }
            }

            @Override
            public void failed(AppIdBean param, Integer flag) {

            }
        }).load();

    }

    /**
     * Completion hook for doSdkInit, called once per doSdkInit call.
     */
    public interface Callback {

        void callBack();
    }

}
