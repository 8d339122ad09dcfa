/*
 * Drives the login screen for a host activity without being an activity itself. onCreate picks one
 * of three paths: show the privacy-consent dialog, jump straight on when auto-login is on, or
 * inflate the welcome layout and run init after SDK setup. init wires the buttons and subscribes
 * to LoginState and "finish_activity_flag" notifications, which onDestroy removes. WeChat login
 * sends an auth request whose outcome arrives as LoginState statuses; loginCallbackSubscriber then
 * runs the local login, retrying twice on "-3", while phone login pre-verifies and opens a web
 * page. On success a LaunchActivity host jumps to main; any other host clears its container and
 * calls ILoginCallback.onLogin.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.notification.NotificationCenter;
import com.app.framework.notification.Subscriber;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.mob.secverify.common.callback.OperationCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.pure.entity.PreVerifyResult;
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
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.MessageObservale.listener.OnUpdateListenerImpl;
import com.draterex.dragon.MessageObservale.messageHandler.UpdateMessageHandler;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.AppIdBean;
import com.draterex.dragon.change.AccountManager;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.common.share.PackageUtil;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.customizeInput.flowwindow.IntentUtils;
import com.draterex.dragon.login.LoginProvider;
import com.draterex.dragon.login.LoginState;
import com.draterex.dragon.login.NewLoginProvider;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.LoginAppIdCheckProvider;
import com.draterex.dragon.utils.AddUserTagUtils;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.MobLoginUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.DebugTestViewModel;
import com.draterex.dragon.viewmodel.LoginViewModel;
import com.draterex.dragon.viewmodel.PermissionViewModel;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.dragon.widget.LoginPermissionDialog;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IRnService;
import com.elronor.wgcommon.IBaseActivityService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wglog.WgEventLog;
import com.elronor.wgpush.umpush.UMPushManager;
import com.elronor.wguser.WgUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import me.drakeet.materialdialog.MaterialDialog;

import wego.wgcommon.AppExecutors;

/**
 * The host must forward onCreate, onDestroy, onBackPressed and onRequestPermissionsResult. This
 * class is also the click listener that showLogin attaches to the wxlogin and phonelogin views.
 */
public class LaunchView implements View.OnClickListener {

    /**
     * Host set in onCreate. Its exact class is compared with LaunchActivity throughout to choose
     * between jumping or finishing and the ILoginCallback path.
     */
    private Activity activity;

    /**
     * Runs on every path, including the auto-login path where init never subscribed. The null
     * checks cover a WeChat dialog that was never created and a handler that was never registered.
     */
    public void onDestroy() {
        NotificationCenter.defaultCenter().unsubscribe(LoginState.class, loginCallbackSubscriber);
        NotificationCenter.defaultCenter().unsubscribe("finish_activity_flag", finishSubscribe);
        if (pd != null) {
            pd.dismiss();
        }
        // Copied to a local so the null check and unRegister act on the same reference.
        UpdateMessageHandler updateMessageHandler = mSyncShareTimeMessageHandler;
        if (updateMessageHandler != null) {
            updateMessageHandler.unRegister();
        }
        CommonProgressDialog.hideProgressDialog();
    }

    private static final String TAG = "LaunchActivity";

    /**
     * 上次点击时间
     */
    private long lastClickTime;
    /**
     * Kept in a field so its own button lambdas can dismiss it.
     */
    MaterialDialog settingPri;

    /**
     * Boxed constants that are unboxed into the int loginType, which decides the flow
     * checkPermissionTips resumes after consent.
     */
    private static final Integer LOGIN_BY_WECHAT = 0;

    private static final Integer LOGIN_BY_PHONE = 1;

    /**
     * WeChat progress dialog, first created in doWxLogin and then reused by localLogin and the
     * subscriber. It stays null until a WeChat login has been started.
     */
    private ProgressDialog pd = null;

    /**
     * Last error code from a LoginState notification, passed to the login-question page opened
     * from tv_question.
     */
    private String errCode = "";

    /**
     * 登录时是否勾选协议
     */
    private boolean isRead;

    private View rootView;
    private FrameLayout mLayout;
    private ImageView checkReadBtn;
    /**
     * Built at most once, in showTipDlg; later failures reuse the same dialog.
     */
    private BaseDialog<LoginViewModel> mLoginDialog;

    /**
     * checkReadBtn must already be looked up, so this runs from init after findViewById.
     */
    private void toCheckReadBtn() {
        checkReadBtn.setOnClickListener(view -> {

            checkRead(!isRead);

            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
    }

    /**
     * 切换当前勾选状态
     *
     * @param checked
     */
    private void checkRead(boolean checked) {
        // Keeps isRead and the checkbox icon in step. checkPermissionTips reads the flag before
        // WeChat login is allowed.
        if (checked) {
            isRead = true;
            checkReadBtn.setImageResource(R.drawable.ic_read);
        } else {
            isRead = false;
            checkReadBtn.setImageResource(R.drawable.ic_un_read);

        }
    }

    /**
     * Example: with no "pref_permission_agree", the layout is inflated and init runs only from the
     * consent callback. With consent, auto-login on and no account switch, a LaunchActivity host
     * goes to gotoEntry, which jumps only if a user is logged in. Any other case inflates the
     * layout and defers init until SDK init completes.
     */
    public void onCreate(Activity activityContext, FrameLayout mLayout, ILoginCallback iLoginCallback) {
        this.mLayout = mLayout;
        this.iLoginCallback = iLoginCallback;
        this.activity = activityContext;

        // 未同意隐私政策时先弹出隐私政策弹窗
        if (!PrefsUtils.loadPrefBoolean(DragonApplication.getInstance(), "pref_permission_agree", false)) {
            // Inflated before the dialog so that init can find its views once consent is given.
            inflatView(activityContext, mLayout);

            new BaseDialog<PermissionViewModel>(activityContext, Gravity.NO_GRAVITY, false, false) {

                @Override
                public PermissionViewModel initViewModel() {
                    PermissionViewModel viewModel = new PermissionViewModel(activityContext);
                    // init is deferred until the user accepts, so no buttons or subscriptions
                    // exist while the dialog is open.
                    viewModel.setCallBack(() -> LaunchView.this.init());
                    return viewModel;
                }
            }.show();

            // 临时设置唯一id
            if (SaStatisticUpload.temporaryId == null) {
                SaStatisticUpload.temporaryId = String.valueOf(UUID.randomUUID().getMostSignificantBits());
            }
            SaStatisticUpload.tracePolicesDialogClick("用户隐私政策", true);
        } else {

            // Read only in this branch, so on the consent path mIsSwitchAccount stays false when
            // init later runs.
            this.mIsSwitchAccount = activityContext.getIntent().getBooleanExtra("SWITCH_ACCOUNTS_IS_SWITCH_ACCOUNT", false);

            if (AppConfig.isAutoLogin() && !mIsSwitchAccount) {
                // Exact class match, so a subclass of LaunchActivity takes the callback path.
                if (activityContext.getClass() == LaunchActivity.class) {
                    gotoEntry();
                } else {
                    iLoginCallback.onLogin();
                }
            } else {
                inflatView(activityContext, mLayout);

                // init touches views, so the layout is inflated first and init waits for the
                // SDK-init callback.
                InitUtil.doSdkInit(activityContext, () -> init());
            }
        }
    }

    /**
     * The -1, -1 sizes are MATCH_PARENT. Without a container the layout becomes the whole activity
     * content.
     */
    private void inflatView(Activity activity, FrameLayout mLayout) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_welcome, null);
        if (mLayout != null) {
            mLayout.removeAllViews();
            mLayout.addView(rootView, -1, -1);
        } else {
            activity.setContentView(rootView);
        }
    }

    private static final int REQ_PERMISSION_CODE = 100;
    /**
     * 切换账号标记
     */
    private boolean mIsSwitchAccount;

    /**
     * Dispatched by PermissionGen from onRequestPermissionsResult when request code 100 is
     * granted.
     */
    @PermissionSuccess(requestCode = REQ_PERMISSION_CODE)
    public void doNecessaryPermissionSuc() {
        onNecessaryPermissionComplete();
    }

    @PermissionFail(requestCode = REQ_PERMISSION_CODE)
    public void doNecessaryPermissionFail() {

        // The dialog is built on the current top activity, but the settings screen is started from
        // the host activity.
        settingPri = new MaterialDialog(BaseActivity.topActivity())
                .setTitle("权限申请")
                .setMessage("在设置-应用-微购相册-原微商相册-权限中开启存储空间权限或者开启信任此应用，以正常使用微购相册功能")
                .setPositiveButton("去设置", view -> {
                    settingPri.dismiss();
                    activity.startActivity(IntentUtils.getAppDetailSettingIntent());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .setNegativeButton("取消", view -> {
                    settingPri.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
        settingPri.show();
    }

    public void onNecessaryPermissionComplete() {
        gotoEntry();
    }


    /**
     * Must run after inflatView, because every findViewById below expects the welcome layout. The
     * notification subscriptions come last, so login events are only handled once the screen is
     * wired.
     */
    private void init() {

        SaStatisticUpload.loginPv("登录页");

        CommonUtils.initImmersionBar(activity);
        this.checkReadBtn = activity.findViewById(R.id.check_read_btn);
        toCheckReadBtn();
        // Non-release builds only: the back and host-switch icons become 44dp squares pushed below
        // the status bar. When switching accounts only back is shown; otherwise only the host
        // switch is shown.
        if (!AppConfig.RELEASE) {
            ImageView iv_back = activity.findViewById(R.id.iv_back);
            int wid = ScreenUtils.dip2px(activity, 44);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(wid, wid);
            int top = Utils.getStateBarHeight(activity);
            params1.setMargins(0, top, 0, 0);
            iv_back.setLayoutParams(params1);

            ImageView iv_choose = activity.findViewById(R.id.change_host);
            iv_choose.setLayoutParams(params1);
            if (mIsSwitchAccount) {
                iv_back.setVisibility(View.VISIBLE);
                //添加返回按钮处理方式
                iv_back.setOnClickListener(view -> {
                    // Closes the activity and removes its task, leaving the switch-account flow
                    // without logging in.
                    activity.finishAndRemoveTask();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                });
                iv_choose.setVisibility(View.GONE);
            } else {
                iv_choose.setVisibility(View.VISIBLE);
                iv_choose.setOnClickListener(view -> {
                    clickChoose();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                iv_back.setVisibility(View.GONE);
            }
        }

        if (!AppConfig.RELEASE) {
            ToastUtils.showShort(UrlConfig.getDevHost());
        }

        // Opens the software-service agreement, built from the current host, in a new web view.
        activity.findViewById(R.id.tv_wsxc_protocol).setOnClickListener(view -> {
            Utils.openURLByNewWebview(activity, UrlConfig.getHost() + "static/softwareservice.html");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });

        clickToJumpProtocalActivity();

        showLogin();

        // Passes the last errCode so the question page can relate to the most recent failure.
        activity.findViewById(R.id.tv_question).setOnClickListener(view -> {
            LoginQuestionActivity.intentMe(activity, "file:android_asset/login/problem_list.html", errCode);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });

        // 监听到登录状态改变的回调
        NotificationCenter.defaultCenter().subscriber(LoginState.class, loginCallbackSubscriber);
        // Paired with the unsubscribe calls in onDestroy.
        NotificationCenter.defaultCenter().subscriber("finish_activity_flag", finishSubscribe);
    }


    /**
     * Returns true, after hiding the root view, only when the activity is not its task's root yet
     * was started as a launcher MAIN intent. A missing action counts as false.
     */
    private boolean isTaskRootAndFinish() {
        // 并不是任务根时，判断是否从点击桌面启动，如果是则隐藏界面
        if (!activity.isTaskRoot()) {
            Intent intent = activity.getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                NLog.e(TAG, "jump to main act");
                rootView.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * 跳转到隐私协议
     */
    private void clickToJumpProtocalActivity() {
        // Opens the privacy policy through WebviewActivity, with the URL passed as the "url"
        // extra.
        activity.findViewById(R.id.tv_wsxc_private_protocol).setOnClickListener(v -> {
            Intent intent = new Intent(activity, WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlConfig.getHost() + "static/privacypolicy.html");
            intent.putExtras(bundle);

            activity.startActivity(intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }


    /**
     * 判断用户Appid是否发生变化
     */
    private void LoginAppIdCheckLoad() {
        // Compares the stored "pref_appid", falling back to AppConfig.getAppId(), with the
        // server's value. Example: stored "A" and server "B" saves "B" and quits the account. A
        // null result or app id changes nothing, and failures are ignored.
        LoginAppIdCheckProvider loginAppIdCheckProvider = LoginAppIdCheckProvider.getInstance();
        loginAppIdCheckProvider.setCallBack(new CallBack<AppIdBean, Integer>() {
            @Override
            public void success(AppIdBean baseEntity, Integer integer) {
                String mAppid = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "pref_appid", AppConfig.getAppId());
                if (baseEntity.getResult() != null && baseEntity.getResult().getAppId() != null) {
                    if (!mAppid.equals(baseEntity.getResult().getAppId())) {
                        PrefsUtils.savePrefString(activity, "pref_appid", baseEntity.getResult().getAppId());
                        LogoutUtils.quitAccount(activity);
                    }
                }
            }

            @Override
            public void failed(AppIdBean baseEntity, Integer integer) {

            }
        }).load();
    }


    private UpdateMessageHandler mSyncShareTimeMessageHandler;

    /**
     * 监听微信回调，用户取消时关闭进度框
     */
    private void registerShareTimeMessageHandler() {

        // Only ERR_USER_CANCEL is handled, by closing the WeChat progress dialog; every other code
        // leaves it as is.
        mSyncShareTimeMessageHandler = UpdateMessageHandler.getInstance().register(new OnUpdateListenerImpl() {
            @Override
            public void onWxResp(Object obj) {
                BaseResp resp = (BaseResp) obj;
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                        if (pd != null) {
                            pd.dismiss();
                        }
                        return;
                }
            }
        });
    }

    protected void clickChoose() {
        // Debug dialog anchored to the bottom, full width (-1) and wrap-content height (-2).
        new BaseDialog<DebugTestViewModel>(activity) {
            @Override
            public DebugTestViewModel initViewModel() {
                return new DebugTestViewModel(LaunchView.this.activity);
            }
        }.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(-1, -2).show();
    }

    /**
     * 根据登录状态显示登录按钮
     */
    public void showLogin() {
        // When auto-login applies, both buttons are hidden and the stored token and shop id are
        // pushed to the modules. Any exception, such as a missing view, is only printed, so the
        // screen may be left without buttons.
        try {
            LinearLayout wxlogin = activity.findViewById(R.id.wxlogin);
            TextView phonelogin = activity.findViewById(R.id.phonelogin);
            if (AppConfig.isAutoLogin() && !mIsSwitchAccount) {
                wxlogin.setVisibility(View.GONE);
                phonelogin.setVisibility(View.GONE);
                ModuleInterfaceServerTool.synLoginData(WgUser.getUser().getToken(), WgUser.getUser().getShopId());
            } else {
                wxlogin.setVisibility(View.VISIBLE);
                phonelogin.setVisibility(View.VISIBLE);
                wxlogin.setOnClickListener(this);
                phonelogin.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果已经登录,则直接跳转
     */

    private void gotoEntry() {

        // Does nothing unless a user is logged in and no account switch is in progress. The
        // false-to-true argument tells jumpToMain this is the start entry.
        if (WgUser.isLogin() && !mIsSwitchAccount) {
            startJump(true);
        }
    }

    /**
     * Only hides the shared progress dialog; the host decides what back does for the activity.
     */
    public void onBackPressed() {
        CommonProgressDialog.hideProgressDialog();
    }

    private void deleteTempFile() {
    }

    /**
     * Handles login events by status: 1 runs the local login, 2, 3 and 5 show the error dialog, 4
     * finishes login, 6 may retry, and 7 starts a guest login. Any other status just closes the
     * dialog.
     */
    private final Subscriber<LoginState> loginCallbackSubscriber = loginState -> {

        errCode = loginState.errCode;

        switch (loginState.status) {

            // Reuses the pd created in doWxLogin, retitled for the local-login phase before
            // localLogin starts.
            case 1: {//微信授权成功，进行本地登录
                pd.setTitle("登录");
                pd.setMessage("系统登录中…");
                pd.show();
                boolean RELEASE = AppConfig.RELEASE;
                localLogin(loginState.data, loginState.wxUserData);
                break;
            }
            // Resets loginRetry so a later attempt gets a full set of retries.
            case 2:
            case 3:
            case 5:
                loginRetry = 0;
                WgEventLog.getInstance().loginError("登录微信返回异常", loginState.errCode);
                pd.dismiss();
                showTipDlg(loginState.errCode);
                break;

            // Order matters: the uid, push state and module login data are set before navigating.
            // The uid falls back to "" when none is given.
            case 4://本地登录成功回调
                SaStatisticUpload.traceAppLogTime("授权完成", System.currentTimeMillis());
                loginRetry = 0;
                Shadow.getService(IRnService.class).imLogin();
                if (!TextUtils.isEmpty(loginState.uid)){
                    WgUser.getUser().setUid(loginState.uid);
                } else {
                    WgUser.getUser().setUid("");
                }
                if (pd != null) {
                    pd.dismiss();
                }
                UMPushManager.getInstance().setLogin(true);
                //授权完成增加用户标签
                AddUserTagUtils.getInstance().getLoginAuthInfo("微信登录");

                //同步登录信息给module
                ModuleInterfaceServerTool.synLoginData(WgUser.getUser().getToken(), WgUser.getUser().getShopId());

                // On LaunchActivity the jump is started with false and the activity finishes;
                // otherwise the container is emptied and control goes back to the host.
                if (activity.getClass() == LaunchActivity.class) {
                    startJump(false);
                    activity.finish();
                } else {
                    mLayout.removeAllViews();
                    if (this.iLoginCallback != null) {
                        this.iLoginCallback.onLogin();
                    }
                }
                break;

            case 6://后台登录接口返回异常

                WgEventLog.getInstance().loginError("登录接口返回异常", loginState.errCode);

                pd.dismiss();
                // Example: a first "-3" retries with loginRetry going from 0 to 1, and a second
                // retries from 1 to 2. A third fails 2 < 2, resets to 0 and shows the error, so
                // there are at most two retries.
                if ("-3".equals(loginState.errCode) && this.loginRetry < 2) {
                    // Switches login to direct-IP connection before the retry.
                    NodeConfig.enableLoginIpConnect(true);
                    boolean RELEASE = AppConfig.RELEASE;

                    localLogin(loginState.data, loginState.wxUserData);
                    this.loginRetry++;
                } else {
                    loginRetry = 0;
                    if (!TextUtils.isEmpty(loginState.errMsg)) {
                        ToastUtils.showShort(loginState.errMsg);
                    }

                    showTipDlg(loginState.errCode);
                }
                break;
            // Starts a guest login, whose outcome comes back to this subscriber as a later
            // LoginState.
            case 7://游客登录
                guestLogin(loginState.uid, loginState.open_id);
                break;
            default:
                pd.dismiss();
        }

    };
    /**
     * Request code after which onRequestPermissionsResult also reports the installation.
     */
    private static final int PERMISSION_CODE = 10001;
    private int loginType = LOGIN_BY_WECHAT;
    /**
     * Counts "-3" retries; reset to 0 on success and on any final failure.
     */
    private int loginRetry = 0;
    private ILoginCallback iLoginCallback;

    /**
     * Callback used when the host is not LaunchActivity, signalling that login finished and the
     * container was cleared.
     */
    public interface ILoginCallback {
        void onLogin();
    }

    /**
     * Posted on "finish_activity_flag". It finishes a LaunchActivity host or hands control back
     * like a login success; mLayout is assumed non-null on the callback path.
     */
    private TopicSubscriber<Boolean> finishSubscribe = (topic, message) -> {

        Log.e("LaunchActivity", "===========");
        if (activity != null && activity.getClass() == LaunchActivity.class) {
            activity.finish();
        } else {
            mLayout.removeAllViews();
            if (iLoginCallback != null) {
                iLoginCallback.onLogin();
            }
        }
    };

    /**
     * Each path reports the click to analytics exactly once, including the early returns. WeChat
     * login first requires the agreement checkbox; phone login only guards against double taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wxlogin:
                loginType = LOGIN_BY_WECHAT;
                SaStatisticUpload.loginClick("微信登录");
                if (checkPermissionTips()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    return;
                }
                doWxLogin();
                break;
            case R.id.phonelogin:
                loginType = LOGIN_BY_PHONE;

                if (isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                //判断是否显示一键登录,显示的话进行一键登录
                SaStatisticUpload.loginClick("手机号登录");
                doPhone();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * 登录前提示用户没有同意协议
     *
     * @return
     */
    private boolean checkPermissionTips() {
        // If not agreed, it shakes the checkbox and opens a consent dialog, then returns true so
        // the caller stops. OK toggles the checkbox and resumes whichever login loginType names;
        // cancel clears it.
        if (!isRead) {
            Animation shakeAnimation = shakeAnimation();
            checkReadBtn.startAnimation(shakeAnimation);

            LoginPermissionDialog loginPermissionDialog = new LoginPermissionDialog(activity);
            loginPermissionDialog.setOnDialogClickListener(new LoginPermissionDialog.DialogClickListener() {
                @Override
                public void onCancelClick() {
                    isRead = false;
                    checkReadBtn.setImageResource(R.drawable.ic_un_read);
                    SaStatisticUpload.loginClick("登录需同意-不同意");

                }

                @Override
                public void onOKClick() {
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
     * 控件抖动动画
     *
     * @return
     */
    private Animation shakeAnimation() {
        // Moves 10px on both axes. CycleInterpolator(5) makes five back-and-forth cycles in 600
        // ms, about 120 ms each.
        Animation animation = new TranslateAnimation(0, 10f, 0, 10f);
        animation.setInterpolator(new CycleInterpolator(5f));
        animation.setDuration(600);
        return animation;

    }

    /**
     * Logs out the current account only when switching accounts with at least one saved account.
     * The switch flag is set first so quitAccount runs while it is true.
     */
    public void switchAccountCleanData() {
        if (AccountManager.getInstance().getAccountList().size() > 0 && mIsSwitchAccount) {
            AccountManager.getInstance().setIsSwitchAccountFlag(true);
            LogoutUtils.quitAccount(activity);
        } else {
            AccountManager.getInstance().setIsSwitchAccountFlag(false);
        }

    }

    /**
     * 点击手机号登陆
     */
    public void doPhone() {
        // The shared progress dialog covers pre-verification and is hidden in both callbacks.
        // Success opens the one-tap page with the operator, masked phone and URL-encoded UI JSON;
        // failure opens the code-login page.
        showProgressDialog();
        switchAccountCleanData();
        String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
        // The platform name sent to the page depends on which app variant is running.
        String platformName = AppConfig.isWsxcWorldApk(WgApp.app.getApp()) ? "微购相册国际版" : "微购相册";
        MobLoginUtils.getInstance().preVerify(new OperationCallback<PreVerifyResult>() {
            @Override
            public void onComplete(PreVerifyResult data) {
                hideProgressDialog();
                try {
                    String url = UrlConfig.getHost() + "static/index.html?link_type=phone_num_login&client_type=android&version="
                            + ContextUtils.getVersionCode(DragonApplication.getInstance()) + UrlConfig.getParams()
                            + "?operator=" + data.getOperator() + "&securityPhone=" + data.getSecurityPhone() + "&uiElement="
                            + URLEncoder.encode(data.getUiElement().toJson(), "utf-8") + "&hiddenNavgator=true&anonymousId=" + anonymousId + "&platform_name=" + platformName;
                    Utils.openURLByNewWebview(activity, url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                hideProgressDialog();
                String url = UrlConfig.getHost() + "static/index.html?link_type=code_login&client_type=android&version="
                        + ContextUtils.getVersionCode(DragonApplication.getInstance()) + UrlConfig.getParams()
                        + "?hiddenNavgator=true&anonymousId=" + anonymousId + "&platform_name=" + platformName;
                Utils.openURLByNewWebview(activity, url);
            }
        });
    }

    /**
     * Returns early if WeChat is missing, or in a non-release test-token build, which jumps
     * straight on with the test token. Otherwise it clears account-switch data, shows a fresh
     * progress dialog and sends the auth request.
     */
    public void doWxLogin() {
        if (!PackageUtil.isWeixinInstall()) {
            ToastUtils.showShort("请先安装微信客户端");
            return;
        }
        if (!AppConfig.RELEASE && AppConfig.IS_TEST_TOKEN) {
            WgUser.getUser().setToken(AppConfig.TEST_TOKEN);
            startJump(false);
            return;
        }
        //展示授权页面,后台日志记录
        SaStatisticUpload.traceAppLogTime("微信登录", System.currentTimeMillis());
        switchAccountCleanData();
        // Closes a dialog left from an earlier attempt before replacing it.
        if (pd != null) {
            pd.dismiss();
        }
        pd = ProgressDialog.show(activity, "授权", "授权中…");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        if (PackageUtil.isWeixinInstall()) {
            DragonApplication.wechatAuthType = 0;
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // Current time in milliseconds, sent as the request's state value.
            req.state = String.valueOf(System.currentTimeMillis());
            IWXAPI wxapi = WXAPIFactory.createWXAPI(DragonApplication.getInstance(), AppConfig.get_WX_APP_ID(), true);
            wxapi.sendReq(req);
            // The dialog is closed right after sending; the subscriber shows it again when status
            // 1 arrives.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * "pref_is_app_login_new" defaults to true, choosing NewLoginProvider, which uses only the
     * WeChat user data. The legacy LoginProvider also takes data.
     */
    private void localLogin(String data, Map<String, String> wxData) {
        if (pd != null && !pd.isShowing()) {
            pd.show();
        }
        if (PrefsUtils.loadPrefBoolean(BaseActivity.topActivity(), "pref_is_app_login_new", true)) {
            NewLoginProvider newLoginProvider = new NewLoginProvider(wxData);
            new JsonLoader(newLoginProvider).load();
        } else {
            LoginProvider loginProvider = new LoginProvider(data, wxData);
            new JsonLoader(loginProvider).load();
        }
    }

    /**
     * Navigation on a LaunchActivity host runs through AppExecutors.autoExecute; any other host
     * gets the container-clear and callback path.
     */
    private void startJump(boolean isStartEid) {
        if (activity.getClass() == LaunchActivity.class) {
            AppExecutors.autoExecute(() ->
                    HomeWebViewPreRender.jumpToMain(activity, isStartEid)
            );
        } else {
            mLayout.removeAllViews();
            if (iLoginCallback != null) {
                iLoginCallback.onLogin();
            }
        }
    }
    /**
     * Always uses the legacy LoginProvider, whatever the preference, with the uid as data and the
     * open id under "openid".
     */
    private void guestLogin(String uid, String open_id) {
        WgUser.getUser().setUid(uid);
        Map<String, String> wxdata = new HashMap<>();
        wxdata.put("openid", open_id);
        LoginProvider loginProvider = new LoginProvider(uid, wxdata);
        new JsonLoader(loginProvider).load();

    }

    /**
     * 登录错误提示
     *
     * @param errCode
     */
    public void showTipDlg(String errCode) {
        // Records the failure code every time. The dialog's view model receives the errCode passed
        // when the dialog was first built, because later calls reuse that instance.
        SaStatisticUpload.loginFail(errCode);
        if (mLoginDialog == null) {
            mLoginDialog = new BaseDialog<LoginViewModel>(activity) {
                @Override
                public LoginViewModel initViewModel() {
                    return new LoginViewModel(LaunchView.this.activity, errCode);
                }
            }.setLayoutParams(-2, -2);
        }
        mLoginDialog.show();
    }


    /**
     * PermissionGen calls the annotated success and fail methods for code 100. Code 10001 also
     * triggers installation tracking.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            Shadow.getService(IBaseActivityService.class).trackInstallation();
        }
    }

    /**
     * 判断是否是快速点击
     *
     * @return
     */
    private boolean isFastDoubleClick() {
        // Example: taps at 0, 500 and 1800 ms return false, true, false. The time is updated even
        // on rejected taps, so steady tapping under 1 s apart keeps being rejected.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 显示加载Dialog
     */
    public void showProgressDialog() {
        // Shared static dialog, also hidden by onDestroy and onBackPressed.
        CommonProgressDialog.showProgressDialog(activity);
    }

    /**
     * 隐藏加载Dialog
     */
    public void hideProgressDialog() {
        CommonProgressDialog.hideProgressDialog();
    }

}
