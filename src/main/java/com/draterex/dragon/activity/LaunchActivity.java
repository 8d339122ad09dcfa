/*
 * Runs the launch and login screen. On first run it shows a privacy-consent dialog whose callback
 * builds the login UI. Once consent is stored, it either enters the app directly (logged in and
 * not switching account) or initialises SDKs and then builds the UI. init() inflates the layout
 * and wires the agreement checkbox, protocol links, the WeChat and phone buttons and the animated
 * carousel. It also subscribes to LoginState and FINISH_FLAG notifications, which onDestroy
 * unsubscribes. WeChat login sends an auth request; LoginState events then drive the shared
 * progress dialog pd, server login through a JsonLoader provider, retries, guest login and the
 * jump to main. Phone login pre-verifies the number and opens a web login page.
 */
package com.draterex.dragon.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.FileUtils;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.HomeWebViewPreRender;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.ContextUtils;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.adapter.ViewPager2Adapter;
import com.draterex.dragon.bean.AppIdBean;
import com.draterex.dragon.change.AccountManager;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.flowwindow.IntentUtils;
import com.draterex.dragon.db.ThemeImageOnly;
import com.draterex.dragon.db.UserThemeImageOnlyDao;
import com.draterex.dragon.db.drafts.UploadModel;
import com.draterex.dragon.login.LoginProvider;
import com.draterex.dragon.login.LoginState;
import com.draterex.dragon.login.NewLoginProvider;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.LoginAppIdCheckProvider;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.FileTool;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.MobLoginUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.DebugTestViewModel;
import com.draterex.dragon.viewmodel.LoginViewModel;
import com.draterex.dragon.viewmodel.PermissionViewModel;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.LoginPermissionDialog;
import com.draterex.dragon.widget.PagerIndicator;
import com.umeng.pagesdk.PageManger;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.utils.SplashAdsManager;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.elronor.wgfile.upload.model.UploadRepository;
import com.elronor.wglog.WgEventLog;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wguser.WgUser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Fields such as pd, isRead, loginType, loginRetry and errCode are shared between the click
 * handlers, the login-state subscriber and the dialogs. They are all touched from callbacks, so
 * their current values depend on the order in which those callbacks arrive.
 */
public class LaunchActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created by doWxLogin via ProgressDialog.show. The login-state subscriber, localLogin, the
     * share-time handler and onDestroy then show or dismiss this same instance.
     */
    private ProgressDialog pd = null;
    /**
     * Holds the last error code received in a LoginState event. The question link in init passes
     * it to LoginQuestionActivity, so that page sees the most recent failure.
     */
    private String errCode = "";
    /**
     * Notification topic that finishSubscribe listens on. Any post to this topic finishes this
     * activity.
     */
    public static final String FINISH_FLAG = "finish_activity_flag";

    /**
     * Boxed constants compared against the int loginType through unboxing: 0 for WeChat, 1 for
     * phone.
     */
    private static final Integer LOGIN_BY_WECHAT = 0;
    private static final Integer LOGIN_BY_PHONE = 1;

    /**
     * Records which login button was tapped last. The OK button of the agreement dialog reads it
     * to resume that same login once the user agrees.
     */
    private int loginType = LOGIN_BY_WECHAT;//默认微信登录

    private ViewPager2 mViewPager2Images;
    /**
     * Carousel page to restore. It is read from the saved-state key "currentPagePosition" in
     * onCreate. Zero means nothing was restored, and setImagesView then starts at 600.
     */
    private int mViewPager2ImagesCurrentItem = 0;//记录轮播图的position
    //登录重试次数
    private int loginRetry = 0;

    /**
     * Agreement checkbox image. It stays null until init() inflates the layout.
     */
    private ImageView checkReadBtn;
    /**
     * Whether the user has ticked the agreement. WeChat login is blocked by checkPermissionTips
     * until this is true.
     */
    private boolean isRead; // 是否同意

    /**
     * Assigned by registerShareTimeMessageHandler. onDestroy unregisters it only when it is
     * non-null.
     */
    private UpdateMessageHandler mSyncShareTimeMessageHandler;  //同步分享时间
    /**
     * Read from the intent extra only when consent was already stored. It stays false on the
     * first-run consent path, so auto-entry and the debug back button behave as if no account
     * switch is in progress.
     */
    private boolean mIsSwitchAccount;

    /**
     * 微信登录回调监听
     */
    private final Subscriber<LoginState> loginCallbackSubscriber = loginState -> {
        // Handles the status codes of LoginState: 1 means server login in progress, 4 success, 2,
        // 3 and 5 errors returned from WeChat, 7 no bound account, and 6 an error from the login
        // API. errCode is stored first so that every branch, and the question link, see the latest
        // code.
        errCode = loginState.errCode;
        switch (loginState.status) {
            case 1://登录中
                pd.setTitle("登录");
                pd.setMessage("系统登录中…");
                pd.show();
                // Starts the server login with the WeChat data carried in the event. localLogin
                // re-shows pd if it is hidden.
                localLogin(loginState.data, loginState.wxUserData);//使用微购服务器登录
                break;

            // Success path. It resets the retry counter, logs into IM, stores the uid (an empty
            // string when absent) and closes the dialog. It then jumps to main without splash ads,
            // marks push as logged in, tags the user, syncs the token and shop id, and finishes
            // this screen.
            case 4://登录成功
                SaStatisticUpload.traceAppLogTime("授权完成", System.currentTimeMillis());
                loginRetry = 0;
                Shadow.getService(IRnService.class).imLogin();
                //更新token
                if (!TextUtils.isEmpty(loginState.uid)) {
                    WgUser.getUser().setUid(loginState.uid);
                } else {
                    WgUser.getUser().setUid("");
                }
                if (pd != null) {
                    pd.dismiss();
                }
                // Passes false because splash ads are only loaded on the auto-entry path in
                // gotoEntry, not after an interactive login.
                startJump(false);
                UMPushManager.getInstance().setLogin(true);
                AddUserTagUtils.getInstance().getLoginAuthInfo("微信登录");
                ModuleInterfaceServerTool.synLoginData(WgUser.getUser().getToken(), WgUser.getUser().getShopId());
                finish();
                break;

            case 2:
            case 3:
            case 5://微信登录返回异常
                // Resets the retry count so that the next WeChat attempt gets the full two retries
                // of case 6.
                loginRetry = 0;
                WgEventLog.getInstance().loginError("登录微信返回异常", loginState.errCode);
                pd.dismiss();
                showTipDlg(loginState.errCode);
                break;

            case 7://未绑定微信，则使用手机号进行注册
                // Registers the user as a guest using the uid and open_id returned by the server.
                guestLogin(loginState.uid, loginState.open_id);
                break;
            case 6://登录接口返回异常
                WgEventLog.getInstance().loginError("登录接口返回异常", loginState.errCode);
                pd.dismiss();
                // Retries only for error code "-3". Trace: the first failure with loginRetry 0
                // turns on the IP connect and retries, making loginRetry 1. The second failure
                // retries and makes it 2. The third fails the check 2 < 2, so it shows the toast
                // and tip dialog and resets loginRetry to 0.
                if ("-3".equals(loginState.errCode) && loginRetry < 2) {//流量环境无法获取用户信息都从定向重新授权登录
                    NodeConfig.enableLoginIpConnect(true);
                    localLogin(loginState.data, loginState.wxUserData);//使用微购服务器登录
                    loginRetry++;
                } else {//重置登录数据
                    loginRetry = 0;
                    if (!TextUtils.isEmpty(loginState.errMsg)) {
                        ToastUtils.showShort(loginState.errMsg);
                    }
                    showTipDlg(loginState.errCode);
                }
                break;
            // Any other status only hides the progress dialog.
            default:
                pd.dismiss();
                break;
        }
    };

    /**
     * 注销用户，切换账号时候发广播
     */
    private TopicSubscriber<Boolean> finishSubscribe = (topic, model) -> {
        // The Boolean payload is ignored; every notification on FINISH_FLAG closes this activity.
        Log.e(TAG, "===========");
        finish();
    };

    private static final String TAG = "LaunchActivity";
    /**
     * Kept in a field so the button lambdas can dismiss the dialog they belong to.
     */
    MaterialDialog settingPri = null;

    /**
     * Weak reference pushed onto BaseActivity.sStack in onCreate and removed in onDestroy. The two
     * must stay paired, or the stack keeps a stale entry.
     */
    private BaseActivity.ActivityReference mRef;
    /**
     * Built lazily on the first call to showTipDlg and reused by later calls.
     */
    private BaseDialog<LoginViewModel> mLoginDialog;

    /**
     * Makes the checkbox toggle the agreement state. The null guard covers the case where the
     * layout lacks the view.
     */
    private void toCheckReadBtn() {
        if (checkReadBtn == null) {
            return;
        }
        checkReadBtn.setOnClickListener(v -> {
            checkRead(!isRead);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Sets the flag and the icon together, so the stored state always matches what the user sees.
     */
    private void checkRead(boolean isRead) {
        if (isRead) {
            this.isRead = true;
            checkReadBtn.setImageResource(R.drawable.ic_read);
        } else {
            this.isRead = false;
            checkReadBtn.setImageResource(R.drawable.ic_un_read);
        }
    }

    /**
     * Tracing calls bracket the whole method. The saved carousel position is restored before the
     * UI may be built, and the activity is registered on the shared stack before any branch runs.
     * Only the SDK-init path calls both init() and onNecessaryPermissionComplete(). The consent
     * path calls only init(), and the auto-login path calls only gotoEntry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 闪屏页面
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // This key matches the one written in onSaveInstanceState.
            mViewPager2ImagesCurrentItem = savedInstanceState.getInt("currentPagePosition", 0);
        }
        //创建一个弱引用传递到类全局参数
        mRef = new BaseActivity.ActivityReference(this, BaseActivity.sReferenceQueue);
        BaseActivity.sStack.push(mRef);
        // If consent has not been stored, the consent dialog is shown and login UI setup waits for
        // its callback.
        if (!PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false)) {
            BaseDialog baseDialog = new BaseDialog<PermissionViewModel>(this, 0, false, false) {

                @Override
                public PermissionViewModel initViewModel() {
                    PermissionViewModel vo = new PermissionViewModel(LaunchActivity.this);
                    // The consent callback builds the login UI but does not call gotoEntry, so a
                    // logged-in user stays on the login screen in this path.
                    vo.setCallBack(()->{
                        LaunchActivity.this.init();
                    });
                    return vo;
                }
            };
            baseDialog.show();
            // 临时id赋值，要加ErrorLog之前赋值
            if (SaStatisticUpload.temporaryId == null) {
                // The id is the high 64 bits of a random UUID written as a signed decimal string.
                SaStatisticUpload.temporaryId = String.valueOf(UUID.randomUUID().getMostSignificantBits());
            }
            SaStatisticUpload.tracePolicesDialogClick("用户隐私政策", true);

        } else {
            // 判断是否切换账号 ----- 是否自动登录
            mIsSwitchAccount = getIntent().getBooleanExtra("SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT", false);
            boolean isAutoLog = AppConfig.isAutoLogin() && !mIsSwitchAccount; //是否自动登录
            if (isAutoLog) {
                // Auto-login skips init(), so no layout, buttons or LoginState subscription exist.
                // mViewPager2Images stays null and the method relies on gotoEntry to leave the
                // screen.
                onNecessaryPermissionComplete();
            } else {
                // SDKs are initialised first. Only after that completes is the UI built and
                // gotoEntry run, which has no effect unless a non-switching user is logged in.
                InitUtil.doSdkInit(this, () -> {
                    init();
                    onNecessaryPermissionComplete();
                });
            }
        }
        SaStatisticUpload.loginPv("登录页");
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * PermissionGen calls this when request code 100 is granted; it continues to the entry flow.
     */
    @PermissionSuccess(requestCode = 100)
    public void doNecessaryPermissionSuc() {
        // 申请必要权限成功
        onNecessaryPermissionComplete();
    }

    /**
     * PermissionGen calls this when request code 100 is denied. The dialog is attached to the top
     * activity from BaseActivity, and its positive button opens this app's system settings page.
     */
    @PermissionFail(requestCode = 100)
    public void doNecessaryPermissionFail() {
        settingPri = new MaterialDialog(
                BaseActivity.topActivity()).setTitle("权限申请").setMessage("在设置-应用-微购相册-原微商相册-权限中开启存储空间权限或者开启信任此应用，以正常使用微购相册功能")
                .setPositiveButton("去设置", v -> {
                    settingPri.dismiss();
                    startActivity(IntentUtils.getAppDetailSettingIntent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }).setNegativeButton("取消", v -> {
                    settingPri.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                });
        settingPri.show();
    }

    /**
     * 申请必备权限完成，进入到登录页面
     */
    public void onNecessaryPermissionComplete() {
        // Moves on to the entry decision in gotoEntry.
        gotoEntry();
    }

    /**
     * Builds the login UI once per creation. It returns early when isTaskRootAndFinish has already
     * finished a duplicate instance. Subscriptions are made last, after all views exist, so a
     * LoginState event can never reach a screen without views.
     */
    private void init() {
        if (isTaskRootAndFinish()) return;

        CommonUtils.initImmersionBar(this);
        setContentView(R.layout.activity_launch);
        checkReadBtn = findViewById(R.id.check_read_btn);
        toCheckReadBtn();
        setDebugTitleView();
        // Each protocol link opens ProtocalWebViewActivity with a host-relative page in the "url"
        // bundle entry and a "title" extra.
        TextView tv_wsxc_protocal = findViewById(R.id.tv_wsxc_protocol);
        TextView tv_wsxc_private_protocal = findViewById(R.id.tv_wsxc_private_protocol);
        TextView tv_question = findViewById(R.id.tv_question);
        tv_wsxc_protocal.setOnClickListener(v -> {
            Intent intent=new Intent(LaunchActivity.this, ProtocalWebViewActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("url", UrlConfig.getHost()+"static/softwareservice.html");
            intent.putExtra("title","服务协议");
            intent.putExtras(bundle);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tv_wsxc_private_protocal.setOnClickListener(v -> {
            Intent intent=new Intent(LaunchActivity.this, ProtocalWebViewActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("url", UrlConfig.getHost()+"static/privacypolicy.html");
            intent.putExtra("title","隐私协议");
            intent.putExtras(bundle);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Opens a bundled asset page and passes the current errCode to it.
        tv_question.setOnClickListener(v -> {
            String url = "file:android_asset/login/problem_list.html";
            LoginQuestionActivity.intentMe(this, url, errCode);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        LinearLayout wxlogin = findViewById(R.id.wxlogin);
        TextView phonelogin = findViewById(R.id.phonelogin);
        // The visibility of the buttons and the click binding depend on whether auto-login
        // applies.
        showLogin(wxlogin, phonelogin);
        setImagesView();
        // The alpha-change press effect is not applied to the phone button.
        ViewClickEffect.setAlphaChange(wxlogin, tv_wsxc_protocal, tv_wsxc_private_protocal, tv_question);
        // Both subscriptions are released in onDestroy.
        NotificationCenter.defaultCenter().subscriber(LoginState.class, loginCallbackSubscriber);
        NotificationCenter.defaultCenter().subscriber(FINISH_FLAG, finishSubscribe);
    }

    /**
     * LaunchActivity在栈中存在多个，因此判断是否需要finish
     *
     * @return 是否已finish当前页面
     */
    private boolean isTaskRootAndFinish() {
        // Finishes a second instance started by a launcher MAIN intent while another activity is
        // already at the root of the task, for example when the launcher icon is tapped again.
        // Returns true only in that case, so init() stops.
        if (isTaskRoot()) {
            // 如果是任务栈根，不需要处理
        } else {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                NLog.e(TAG, "jump to main act");
                finish(); // finish当前activity
                return true;
            }
        }
        return false;
    }

    /**
     * 检查appId，与本地保存的不一致时更新并退出账号
     */
    private void LoginAppIdCheckLoad() {
        // Loads the app id from the server and compares it with the stored "pref_appid", which
        // defaults to AppConfig.getAppId(). When they differ, it stores the new id and quits the
        // account. A null result or id, or a failed load, changes nothing.
        LoginAppIdCheckProvider.getInstance()
                .setCallBack(new CallBack<AppIdBean, Integer>() {
                    @Override
                    public void success(AppIdBean appIdBean, Integer integer) {
                        String prefSpaceId = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_appid", AppConfig.getAppId());
                        if (appIdBean.getResult() != null && appIdBean.getResult().getAppId() != null) {
                            if (!prefSpaceId.equals(appIdBean.getResult().getAppId())) {
                                PrefsUtils.savePrefString(LaunchActivity.this, "pref_appid", appIdBean.getResult().getAppId());
                                LogoutUtils.quitAccount(LaunchActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failed(AppIdBean o, Integer integer) {
                    }
                })
                .load();
    }

    /**
     * 微信分享时间 回调
     */
    private void registerShareTimeMessageHandler() {
        // Registers a listener for WeChat responses. When the user cancels, it hides pd if one
        // exists; other error codes are ignored.
        mSyncShareTimeMessageHandler = UpdateMessageHandler.getInstance().register(new OnUpdateListenerImpl() {

            @Override
            public void onWxResp(Object response) {
                // The response is cast without a type check, so it must be a BaseResp.
                BaseResp baseResp = (BaseResp) response;
                if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (pd != null) pd.dismiss();
                }
            }
        });
    }

    /**
     * Applies only in non-release builds. The back and change-host icons share the same 44dp
     * square parameters, with a top margin equal to the status bar height. During an account
     * switch only the back icon shows, and it closes the whole task. Otherwise only the
     * change-host icon shows.
     */
    private void setDebugTitleView() {
        //创建appID调试的布局
        if (!AppConfig.RELEASE) {
            ImageView iv_back = findViewById(R.id.iv_back);
            int sideLength = ScreenUtils.dip2px(this, 44);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sideLength, sideLength);
            params.setMargins(0, Utils.getStateBarHeight(this), 0, 0);
            iv_back.setLayoutParams(params);

            ImageView changeHost = (ImageView) findViewById(R.id.change_host);
            changeHost.setLayoutParams(params);
            if (mIsSwitchAccount) {  //切换账号
                iv_back.setVisibility(View.VISIBLE);
                iv_back.setOnClickListener(v -> {
                    finishAndRemoveTask();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                changeHost.setVisibility(View.GONE);
            } else {
                changeHost.setVisibility(View.VISIBLE);
                changeHost.setOnClickListener(v -> {
                    clickChoose();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                iv_back.setVisibility(View.GONE);
            }
        }
        // Shows the development host as a toast on every debug build, whether or not an account
        // switch is in progress.
        if (!AppConfig.RELEASE) {
            ToastUtils.showShort(UrlConfig.getDevHost());
        }
    }

    /**
     * Opens the debug settings dialog at the bottom of the screen, filling the full width and
     * sized to its content height.
     */
    protected void clickChoose() {
        BaseDialog<DebugTestViewModel> dialog = new BaseDialog<DebugTestViewModel>(this) {

            @Override
            public DebugTestViewModel initViewModel() {
                DebugTestViewModel vo = new DebugTestViewModel(LaunchActivity.this);
                return vo;
            }
        };
        dialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).show();
    }

    /**
     * The six animation files and six cache keys are index-aligned, so entry i in one array pairs
     * with entry i in the other. The indicator count equals the number of images.
     */
    private void setImagesView() {
        String[] imagesArr = new String[]{"login_anim/zhuantu.json", "login_anim/kankuan.json", "login_anim/kaidian.json", "login_anim/zhibo.json", "login_anim/kaituan.json", "login_anim/kehu.json"};
        String[] cacheKeyArr = new String[]{"login_anim/zhuantu_images", "login_anim/kankuan_images", "login_anim/kaidian_images", "login_anim/zhibo_images", "login_anim/kaituan_images", "login_anim/kehu_images"};
        // This value is passed to the indicator, and the value minus 2 is used as the modulus when
        // restoring the indicator.
        int offScreenPageLimit = 8;
        if (mViewPager2Images == null) {
            mViewPager2Images = findViewById(R.id.vp_images);
        }
        //设置viewpager2高度
        setViewPager2Height(mViewPager2Images);
        PagerIndicator pagerIndicator = findViewById(R.id.pagerIndicator);
        pagerIndicator.setCount(imagesArr.length, offScreenPageLimit);
        ViewPager2Adapter viewPagerAdapter = new ViewPager2Adapter(this, mViewPager2Images, imagesArr, cacheKeyArr);
        mViewPager2Images.setAdapter(viewPagerAdapter);
        /**
         * 如果mViewPager2ImagesCurrentItem非0 说明没进入后台直接恢复即可
         * 如果mViewPager2ImagesCurrentItem为0 说明是第一次打开或后台杀进程后打开
         *   那要重新滚动到六百这个中间位置做个无限滚动
         */
        if (mViewPager2ImagesCurrentItem != 0) {
            mViewPager2Images.setCurrentItem(mViewPager2ImagesCurrentItem);
            //恢复指示器
            pagerIndicator.setCurrent(mViewPager2ImagesCurrentItem % (offScreenPageLimit - 2), 0);
        } else {
            // Starts at 600 so the user can swipe backward from the beginning. 600 % 6 = 0 matches
            // indicator dot 0.
            mViewPager2Images.setCurrentItem(600);
            pagerIndicator.setCurrent(0, 0);
        }
        mViewPager2Images.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Maps the unbounded page position onto the six dots. For example, page 607
                // becomes dot 1.
                pagerIndicator.setCurrent(position % imagesArr.length, 0);
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Scale is max(0.8, 1 - |position|), applied only within [-1, 1]. Alpha fades linearly to
        // 0 at ±1 and is 0 outside that range. Example: at position 0.1, scale and alpha are both
        // 0.9. At position 0.25, scale is held at 0.8 while alpha is 0.75.
        mViewPager2Images.setPageTransformer((page, position) -> {
            float pageWidth = 1.0F;
            float minScale = 0.8F;
            float scale = Math.max(minScale, pageWidth - Math.abs(position));
            float minAlpha = 0.0F;
            float alpha = minAlpha;
            if (0.0F <= position && position <= 1.0F) {
                alpha = 1.0F - position;
            } else if (-1.0F <= position && position < 0.0F) {
                alpha = position + 1.0F;
            }
            page.setAlpha(alpha);
            if (position >= -1.0F && position <= 1.0F) {
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in {@link #onCreate} or
     * {@link #onRestoreInstanceState} (the {@link Bundle} populated by this method
     * will be passed to both).
     *
     * @param outState Bundle in which to place your saved state.
     * @see #onCreate
     * @see #onRestoreInstanceState
     * @see #onPause
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The field is null when init() never ran, as on the auto-login path, so nothing is saved
        // in that case.
        if (mViewPager2Images != null) {
            outState.putInt("currentPagePosition", mViewPager2Images.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the system when the device configuration changes while your
     * component is running.  Note that, unlike activities, other components
     * are never restarted when a configuration changes: they must always deal
     * with the results of the change, by pulling out the new configuration
     * here.  With the exception of activities, the system also does not provide
     * user interface for applications to handle configuration
     * changes; the application must take care of some functionality like
     * restarting the application or reloading the resources on its own.
     * <p>
     * At the time that this function has been called, your Resources
     * object will have been updated to return resource values matching the
     * new configuration.
     *
     * @param newConfig The new device configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the carousel size only on tablets, for example after rotation; phones keep
        // the height computed in init.
        if (CommonUtils.isPad(this)){
            if (mViewPager2Images != null){
                setViewPager2Height(mViewPager2Images);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fits the carousel between the fixed 308dp bottom area and the 48dp top margin, using a
     * 1:1.26 width-to-height ratio. Example at density 3 on a 1080x2340 screen: available height
     * is 2340 - 924 - 144 = 1272. Content width is 1080 - 192 = 888, and 888 × 1.26 = 1118.88.
     * Since 1272 > 1118.88, width becomes min(1680, 888) = 888 and height becomes 1118. The layout
     * width is always the screen width from CommonUtils.
     */
    private void setViewPager2Height(ViewPager2 viewPager2){
        int viewPager2Height;
        int viewPager2Width;
        int screenHeight =  CommonUtils.getScreenHeight(this);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int tempViewPager2Height = 560;//设计图宽度 560
        int tempTabLayoutHeight = 308;//底部固定区域高度
        int tempPagerMargin = 48;//顶部状态栏高度
        int tempViewPager2Width = 64;//为适配iPad横屏，改为64dp
        tempTabLayoutHeight = DensityUtil.dp2px(tempTabLayoutHeight);
        tempPagerMargin = DensityUtil.dp2px(tempPagerMargin);
        tempViewPager2Height = DensityUtil.dp2px(tempViewPager2Height);
        tempViewPager2Width = DensityUtil.dp2px(tempViewPager2Width);
        //根据比例计算高度
        int ratio = 126;//设计图比例是1:1.26
        /**
         * 面板高度 = 全面屏高度 - 底部固定区域高度 - 顶部状态栏高度 = 内容宽度*1.26
         */
        viewPager2Height = (screenHeight - tempTabLayoutHeight - tempPagerMargin);
        int match_parent = screenWidth - tempViewPager2Width;
        // If the available height is more than the ratio needs, the height is derived from the
        // width. Otherwise the available height is used as is, and the page is shorter than the
        // ratio calls for.
        if (viewPager2Height > (match_parent * (double) ratio / 100)) {
            viewPager2Width = Math.min(tempViewPager2Height, match_parent);//为适配iPad横屏模式
            viewPager2Height = (int) (viewPager2Width * (double) ratio / 100);
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this), viewPager2Height);
            viewPager2.setLayoutParams(linearParams);
        } else {
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(this), viewPager2Height);
            viewPager2.setLayoutParams(linearParams);
        }
    }

    /**
     * With auto-login, both buttons are hidden and the stored token and shop id are synced.
     * Otherwise the buttons are shown and routed to onClick. On screens where the width minus 80dp
     * exceeds 480dp, both buttons get a fixed 480x48dp size with top margins of 32dp and 12dp. A
     * phone 360dp wide (280 < 480) keeps the layout from XML.
     */
    public void showLogin(LinearLayout wxlogin, TextView phonelogin) {
        //登录之后还没退出， 跳转登录页面， 自动跳转
        try {
            boolean isAutoLog = AppConfig.isAutoLogin() && !mIsSwitchAccount; //是否自动登录
            if (isAutoLog) {
                wxlogin.setVisibility(View.GONE);
                phonelogin.setVisibility(View.GONE);
                ModuleInterfaceServerTool.synLoginData(WgUser.getUser().getToken(), WgUser.getUser().getShopId());
            } else {
                wxlogin.setVisibility(View.VISIBLE);
                phonelogin.setVisibility(View.VISIBLE);
                wxlogin.setOnClickListener(this);
                phonelogin.setOnClickListener(this);
                int phoneMaxWidth = 480;//手机号登录最大宽度
                phoneMaxWidth = CommonUtils.dip2px(this, phoneMaxWidth);
                int screenWidth = CommonUtils.getScreenWidth(this);
                if ((screenWidth - CommonUtils.dip2px(this, 80)) > phoneMaxWidth) {
                    LinearLayout.LayoutParams wxLoginParams = new LinearLayout.LayoutParams(phoneMaxWidth, CommonUtils.dip2px(this, 48));
                    wxLoginParams.setMargins(0, CommonUtils.dip2px(this, 32), 0, 0);
                    wxlogin.setLayoutParams(wxLoginParams);
                    LinearLayout.LayoutParams phoneLoginParams = new LinearLayout.LayoutParams(phoneMaxWidth, CommonUtils.dip2px(this, 48));
                    phoneLoginParams.setMargins(0, CommonUtils.dip2px(this, 12), 0, 0);
                    phonelogin.setLayoutParams(phoneLoginParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存文件夹下照片
     */
    private void clearDirCamera() {
        // Runs on a new single-thread executor created for each call. If a retention setting is
        // stored, it first deletes files older than that setting from the camera folder and
        // recreates the folder. It then deletes each file in the temporary-save folder that is not
        // referenced by an un-uploaded draft or an upload record.
        Executors.newSingleThreadExecutor().execute(() -> {
            String isSaveFile = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "IS_SAVE_FILE");//相册存储时间
            if (!TextUtils.isEmpty(isSaveFile)) {
                String dirCamera = FileUtil.getAppDir(DirType.camera);
                File mPath = new File(dirCamera);
                //按存储时间删除旧文件
                if (mPath.exists()) {
                    FileTool.removeFileByTime(mPath, isSaveFile);
                }
                if (!mPath.exists()) FileUtils.mkdir(dirCamera);
            }
            //查询所有未上传的草稿 数据库存储的本地路径
            List<ThemeImageOnly> themeImages = UserThemeImageOnlyDao.queryUnUploadVideo();
            List<UploadModel> uploadSourceModels = UploadRepository.queryAllUploadModel();//查询所有的本地资源视频
            String dirCamera = FileUtil.getAppDir(DirType.tempSave);
            File privatePath = new File(dirCamera);
            File[] files = privatePath.listFiles();//本地暂存目录
            // listFiles returns null when the folder is missing or cannot be read, and the cleanup
            // stops there.
            if (files == null || privatePath.length() <= 0) {
                return;
            }
            for (File file : files) {
                //未上传的草稿  本地资源视频
                if (!isUpload(file, themeImages) && !isSourceUploadFile(file, uploadSourceModels)) {
                    //删除本地暂存文件夹下的 file
                    NLog.e("clearDirCamera", "delete:" + file.getAbsolutePath());
                    file.delete();
                }
            }
        });
    }

    /**
     * 当前文件是否在数据库记录中 （作为封面）
     */
    private boolean isUpload(File file, List<ThemeImageOnly> themeImages) {
        // Files under the temporary-save folder whose names start with "video_" are always kept.
        // Any other file is kept when some draft's image URL ends with its absolute path. With an
        // empty draft list, only the "video_" rule applies.
        String filePath = file.getAbsolutePath();
        if (filePath.contains(FileUtil.getAppDir(DirType.tempSave)  + File.separator + "video_")) {
            return true;
        }
        for (int i = 0; i < themeImages.size(); i++) {
            if (themeImages.get(i).getImg_url().endsWith(filePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是不是上传资源的本地路径
     */
    private boolean isSourceUploadFile(File file, List<UploadModel> uploadSourceModels) {
        // A null or empty list means no file is protected by upload records.
        if (uploadSourceModels == null || uploadSourceModels.size() == 0) {
            return false;
        }
        String filePath = file.getAbsolutePath();
        for (UploadModel uploadSourceModel : uploadSourceModels) {
            // Uses endsWith, so a stored URL or prefixed path that ends with the file's absolute
            // path counts as a match.
            if (uploadSourceModel.getFile_url().endsWith(filePath)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    /**
     * Acts only when a user is logged in and no account switch is in progress; otherwise the login
     * screen stays. If an ad is shown, WgSplashActivity is opened and this screen finishes. If
     * not, it jumps to main with splash-ad loading requested.
     */
    private void gotoEntry() {
        if (WgUser.isLogin() && !mIsSwitchAccount) {
            // 启动页广告
            SplashAdsManager.getInstance().jumpSplashAds(isShow -> {
                if (isShow) { //启动页广告跳转
                    WgSplashActivity.intentMe(this);
                    finish();
                } else {
                    startJump(true);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the shared progress dialog that doPhone may have left showing.
        super.onBackPressed();
        CommonProgressDialog.hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes even if init() never subscribed, as on the auto-login path. It also
        // releases pd, the share handler and the stack reference, so nothing stays attached to the
        // destroyed activity.
        NotificationCenter.defaultCenter().unsubscribe(LoginState.class, loginCallbackSubscriber);
        NotificationCenter.defaultCenter().unsubscribe(FINISH_FLAG, finishSubscribe);
        if (pd != null)
            pd.dismiss();
        if (mSyncShareTimeMessageHandler != null) {
            mSyncShareTimeMessageHandler.unRegister();
        }
        if (mRef != null) BaseActivity.sStack.remove(mRef);
        CommonProgressDialog.hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Phone login is debounced but never checks the agreement. WeChat login requires the
        // agreement and is not debounced. Click tracking runs exactly once on every path,
        // including the early returns.
        switch (v.getId()) {
            case R.id.phonelogin:
                loginType = LOGIN_BY_PHONE;
                // loginType is set before the debounce check, so a rejected tap still records
                // phone as the chosen login.
                if (isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                SaStatisticUpload.loginClick("手机号登录");
                doPhone();
                break;
            case R.id.wxlogin:
                loginType = LOGIN_BY_WECHAT;
                SaStatisticUpload.loginClick("微信登录");
                if (checkPermissionTips()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                doWxLogin();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * When the agreement is not ticked, it shakes the checkbox and opens the agreement dialog,
     * then returns true so the caller stops. OK ticks the box and resumes the login recorded in
     * loginType. Cancel keeps the box unticked.
     */
    private boolean checkPermissionTips() {
        if (!isRead) {
            checkReadBtn.startAnimation(shakeAnimation());
            LoginPermissionDialog loginPermissionDialog = new LoginPermissionDialog(this);
            loginPermissionDialog.setOnDialogClickListener(new LoginPermissionDialog.DialogClickListener() {
                @Override
                public void onCancelClick() {
                    isRead = false;
                    checkReadBtn.setImageResource(R.drawable.ic_un_read);
                    SaStatisticUpload.loginClick("登录需同意-不同意");
                }

                @Override
                public void onOKClick() {
                    // isRead is false here, so this call ticks the box and updates the icon.
                    checkRead(!isRead);
                    if (loginType == LOGIN_BY_WECHAT) {
                        doWxLogin();
                    } else {
                        doPhone();
                    }
                    SaStatisticUpload.loginClick("登录需同意-同意");
                }
            });
            loginPermissionDialog.show();
            SaStatisticUpload.loginPageView("登录需同意");
            return true;
        }
        return false;
    }

    /**
     * 震动提醒同意隐私协议
     */
    private Animation shakeAnimation() {
        // Moves by up to 10px on both axes. CycleInterpolator(5) repeats the motion five times
        // within 600ms, 120ms per swing.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(5));
        translateAnimation.setDuration(600);
        return translateAnimation;
    }

    /**
     * 切换账号
     * 如果是切换账号,清除本地账号数据
     * AccountManager.getInstance().getAccountList().size() > 0 且为切换账号时清除数据
     * AccountManager.getInstance().setIsSwitchAccountFlag(false)  true说明为切换账号false说明不是切换账号
     */
    public void switchAccountCleanData() {
        // Local account data is cleared only when stored accounts exist and this screen was opened
        // to switch accounts. The flag records which of the two cases applied.
        if (AccountManager.getInstance().getAccountList().size() > 0 && mIsSwitchAccount) {
            AccountManager.getInstance().setIsSwitchAccountFlag(true);
            LogoutUtils.quitAccount(LaunchActivity.this); //切换账号清除数据
        } else {
            AccountManager.getInstance().setIsSwitchAccountFlag(false);
        }
    }

    /**
     * Shows the shared progress dialog and clears data if switching accounts. It then pre-verifies
     * the phone number; both outcomes hide the dialog and open a web login page. Success builds a
     * one-tap login URL carrying the operator, the masked number and the URL-encoded UI config.
     * Failure falls back to a code-login URL. The anonymous id and platform name are captured
     * before the asynchronous call.
     */
    public void doPhone() {
        showProgressDialog();
        switchAccountCleanData();
        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
        String platformName = "微购相册";
        // The platform name changes when the app runs as the international package.
        if (AppConfig.isWsxcWorldApk(WgApp.app.getApp())) {
            //部分原生sdk上报需要区分环境
            platformName = "微购相册国际版";
        }
        String finalPlatformName = platformName;
        MobLoginUtils.getInstance().preVerify(new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult preVerifyResult) {
                hideProgressDialog();
                String moblieLoginUrl = null;
                try {
                    moblieLoginUrl = UrlConfig.getHost() + "static/index.html?link_type=phone_num_login&client_type=android&version=" + ContextUtils.getVersionCode(DragonApplication.getInstance())
                            + UrlConfig.getParams() + "?operator=" + preVerifyResult.getOperator()
                            + "&securityPhone=" + preVerifyResult.getSecurityPhone()
                            + "&uiElement=" + URLEncoder.encode(preVerifyResult.getUiElement().toJson(),"utf-8")
                            + "&hiddenNavgator=true"
                            + "&anonymousId="+anonymousId
                            + "&platform_name="+ finalPlatformName;
                    Utils.openURLByNewWebview(LaunchActivity.this, moblieLoginUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                hideProgressDialog();
                String moblieLoginUrl = UrlConfig.getHost() + "static/index.html?link_type=code_login&client_type=android&version=" + ContextUtils.getVersionCode(DragonApplication.getInstance())
                        + UrlConfig.getParams() + "?hiddenNavgator=true"
                        + "&anonymousId="+anonymousId
                        + "&platform_name="+ finalPlatformName;
                Utils.openURLByNewWebview(LaunchActivity.this, moblieLoginUrl);
            }
        });
    }

    /**
     * Requires the WeChat client. Non-release builds with a test token skip authorisation entirely
     * and jump straight to main. Otherwise it clears switch-account data, replaces any existing pd
     * with a new cancelable one and sends an auth request. The method does not wait for the
     * response.
     */
    public void doWxLogin() {
        if (!PackageUtil.isWeixinInstall()) {
            ToastUtils.showShort("请先安装微信客户端");
            return;
        }
        //如果是测试环境
        if (!AppConfig.RELEASE && AppConfig.IS_TEST_TOKEN) {
            WgUser.getUser().setToken(AppConfig.TEST_TOKEN);
            startJump(false);
            return;
        }
        SaStatisticUpload.traceAppLogTime("微信登录", System.currentTimeMillis());
        switchAccountCleanData();
        // Dismisses any earlier dialog before the field is overwritten, so it cannot be left
        // orphaned on screen.
        if (pd != null) pd.dismiss();
        pd = ProgressDialog.show(LaunchActivity.this, "授权", "授权中…");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        if (PackageUtil.isWeixinInstall()) {  //是否安装微信
            DragonApplication.wechatAuthType = 0;
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state is the current time in milliseconds, so each request carries a different
            // value.
            req.state = String.valueOf(System.currentTimeMillis());
            IWXAPI api = WXAPIFactory.createWXAPI(DragonApplication
                    .getInstance(), AppConfig.get_WX_APP_ID(), true);
            api.sendReq(req);
            // The dialog is dismissed as soon as the request is handed off. Case 1 of the
            // subscriber later shows it again with login text.
            if (pd != null) pd.dismiss();
        }
    }

    /**
     * This method is invoked after "complete weixin login" step, notes that if you login via
     * other third-party accounts, you may also have to use this method, to save the login
     * result to local server.
     *
     * "完成微信登陆" 后的回调处理.
     *
     * @param data
     * @param loginData
     */
    private void localLogin(final String data, Map<String, String> loginData) {
        // Re-shows the existing dialog when hidden; it does nothing if pd was never created. The
        // "pref_is_app_login_new" preference, default true and read through the top activity,
        // selects NewLoginProvider, which uses only loginData. Otherwise LoginProvider uses both
        // arguments. Either provider is loaded through a JsonLoader.
        if (pd != null && !pd.isShowing())
            pd.show();
        if (PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(),"pref_is_app_login_new",true))
        {
            NewLoginProvider mLoginProvider =new NewLoginProvider(loginData);
            JsonLoader loader = new JsonLoader(mLoginProvider);
            loader.load();
        }
        else {
            LoginProvider loginProvider = new LoginProvider(data, loginData);
            JsonLoader loader = new JsonLoader(loginProvider);
            loader.load();
        }

    }

    /**
     * 跳转主页
     *
     * @param needLoadSplashAds 是否需要加载启动页数据
     *                          true  开机页进入
     *                          false 登录成功进入
     */
    private void startJump(boolean needLoadSplashAds) {
        // Hands navigation to HomeWebViewPreRender. Callers decide whether this screen then
        // finishes.
        HomeWebViewPreRender.jumpToMain(this, needLoadSplashAds);
    }

    /**
     * Starts at 0, so the first click is never treated as a double click.
     */
    private long lastClickTime;

    /**
     * Reports true when less than 1000ms have passed since the last call. Every call updates the
     * timestamp, so a steady stream of taps 500ms apart keeps being rejected. Example: previous
     * call at 4500 and now 5000 gives 500 < 1000, which returns true.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD <1000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this screen handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定失败，使用手机注册为游客， 微信用户信息已经在服务器和手机端缓存了
     */
    private void guestLogin(String uid, String open_id) {
        // Stores the uid before loading, then sends a LoginProvider request with the uid as the
        // data argument and the open id as the only parameter.
        WgUser.getUser().setUid(uid);
        Map<String, String> params = new HashMap<>();
        params.put("openid", open_id);
        LoginProvider guestLoginProvider = new LoginProvider(uid, params);//使用游客模式登陆
        JsonLoader loader = new JsonLoader(guestLoginProvider);
        loader.load();
    }

    /**
     * Tracks the failure code and shows the error dialog. The LoginViewModel receives the errCode
     * of the call that first builds the dialog; later calls reuse that dialog and create no new
     * view model.
     */
    public void showTipDlg(String errCode) {
        SaStatisticUpload.loginFail(errCode);
        if (mLoginDialog == null) {
            mLoginDialog = new BaseDialog<LoginViewModel>(this) {
                @Override
                public LoginViewModel initViewModel() {
                    LoginViewModel vo = new LoginViewModel(LaunchActivity.this, errCode);
                    return vo;
                }
            }.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mLoginDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches to the methods annotated for request code 100. Request code
        // 10001 additionally triggers install tracking.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == 10001) {
            Shadow.getService(IBaseActivityService.class).trackInstallation();
        }
    }

    /**
     * 展示进度对话框
     *
     */
    public void showProgressDialog() {
        // Uses the shared CommonProgressDialog, which is separate from the pd field used by WeChat
        // login.
        CommonProgressDialog.showProgressDialog(this);
    }

    /**
     * 隐藏进度对话框
     *
     *
     */
    public void hideProgressDialog() {
        // Also called from onBackPressed and onDestroy, so a dialog left over from doPhone is
        // closed when leaving this screen.
        CommonProgressDialog.hideProgressDialog();
    }
    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed. The counterpart to
     * {@link #onResume}.
     * <p>
     * <p>When activity B is launched in front of activity A, this callback will
     * be invoked on A. B will not be created until A's {@link #onPause} returns,
     * so be sure to not do anything lengthy here.
     * <p>
     * <p>This callback is mostly used for saving any persistent state the
     * activity is editing, to present a "edit in place" model to the user and
     * making sure nothing is lost if there are not enough resources to start
     * the new activity without first killing this one. This is also a good
     * place to do things like stop animations and other things that consume a
     * noticeable amount of CPU in order to make the switch to the next activity
     * as fast as possible, or to close resources that are exclusive access
     * such as the camera.
     * <p>
     * <p>In situations where the system needs more memory it may kill paused
     * processes to reclaim resources.  Because of this, you should be sure
     * that all of your state is saved by the time you return from
     * this function.  In general {@link #onSaveInstanceState} is used to save
     * per-instance state in the activity and this method is used to store
     * global persistent data (in content providers, files, etc.)
     * <p>
     * <p>After receiving this call you will usually receive a following call
     * to {@link #onStop} (when the activity is being stopped), {@link #onResume}
     * (if it is being restarted or new activity is being brought in front of it).
     * <strong>Derived classes must call through to the super class's
     * implementation of this method. If they do not, an exception will be
     * thrown.</strong>
     */
    @Override
    protected void onPause() {
        // Tracing calls bracket the superclass call to measure its duration.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * This method is called after {@link #onStop} when the current activity is being restarted.
     */
    @Override
    protected void onRestart() {
        // Records the restart for launch tracing before the superclass runs.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Launch tracing is recorded first, then page tracing brackets the superclass call.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }
    @Override
    protected void onStop() {
        // Records the stop for launch tracing before the superclass runs.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
