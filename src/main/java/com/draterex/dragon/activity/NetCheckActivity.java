/*
 * Runs a network diagnosis screen. On creation it starts two LDNetDiagnoService runs: one against
 * the passed URL's host, or the native host when no URL was given, and one against the image host.
 * Their logs stream into two text views. Ping and DNS results arrive through NetCheckListener
 * callbacks, which set the isPingSuccess and isDnsSuccess flags and their badges. When the main
 * run finishes, OnNetDiagnoFinished reports statistics and updateBackButtonUi turns those flags
 * into a normal or abnormal summary. A repair button resolves the registration host over HTTP DNS
 * on an IO thread, stores the first valid address and logs the user out, and a second button
 * toggles IP-direct connection through NodeConfig.
 */
package com.draterex.dragon.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.netease.PingBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.base.http.HttpDnsHelper;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.common.CustomerUtil;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.umeng.pagesdk.PageManger;
import com.umeng.umcrash.UMCrash;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wguser.WgUser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import wego.wgcommon.AppExecutors;

/**
 * 服务请求地址检测
 */
public class NetCheckActivity extends BaseTitleActivity implements LDNetDiagnoListener {

    /**
     * start() resets both flags, and isCheckSuccess reads them together; onDnsCheck writes
     * isDnsSuccess and onPingCheck writes isPingSuccess.
     */
    private boolean isDnsSuccess;
    private boolean isPingSuccess;

    /**
     * Adds the URL extra only when it is non-empty, so the screen otherwise diagnoses the native
     * host. If the first start throws, as it does from a non-Activity context without
     * FLAG_ACTIVITY_NEW_TASK, it retries once with that flag; an exception from the retry reaches
     * the caller.
     */
    public static void startNetCheckActivity(Context context, String url) {
        Intent intent = new Intent(context, NetCheckActivity.class);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private ProgressBar mPingProgressBar;
    private ProgressBar mDnsProgressBar;

    private TextView mNetDescTitle;
    private TextView mNetDescContent;
    private RelativeLayout mNetCheckTvDescContainer;

    private RelativeLayout mNetCheckDescContainer;
    private TextView mNetCheckDesc;

    private TextView mNetCheckCopy;

    private TextView mNetCheckBack;

    /**
     * mPingStatus is set to 0 when the main run finishes and compared with 1 in
     * OnNetDiagnoUpdated; mDnsStatus keeps the last DNS check type; mIsNetConnect keeps the last
     * connectivity result, used for statistics.
     */
    private int mPingStatus;
    private int mDnsStatus;
    private boolean mIsNetConnect;

    private LDNetDiagnoService mLDNetDiagnoService;

    private final String TAG = NetCheckActivity.class.getSimpleName();
    private TextView tvNetTipsPing;
    private TextView tvNetTipsDns;
    private TextView netDnsRepair;
    /**
     * Full log of the main run; start() clears it and each OnNetDiagnoUpdated appends to it, so
     * the text view always shows everything received so far.
     */
    private String showInfo;
    /**
     * Read from the intent extra before start() runs; when null or empty, start() falls back to
     * UrlConfig.getHostNative().
     */
    public String url;
    TextView xcimgText;

    /**
     * Full log of the image-host run; unlike showInfo, nothing clears it.
     */
    String logText = "";

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        enableBack(true);
        setTitleText("检测结果");
        enableBack(true);

        // The right title button opens the route switching screen, tagged with the diagnosis entry
        // name.
        right_text.setText("切换线路");
        right_text.setVisibility(View.VISIBLE);
        right_text.setTextColor(ContextCompat.getColor(mContext, R.color._285B9A));
        ((RelativeLayout.LayoutParams) right_text.getLayoutParams()).rightMargin = Utils.dp2px(mContext, 8);
        // The button gets 10 dp of vertical padding and 8 dp of horizontal padding.
        int dp2px = Utils.dp2px(mContext, 10);
        int dp28 = Utils.dp2px(mContext, 8);
        right_text.setPadding(dp28, dp2px, dp28, dp2px);
        right_text.setOnClickListener(v -> {
            NetChangeRouteActivity.startNetChangeRouteActivity(mContext, "网络诊断");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        findViewById(R.id.net_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerUtil.contact(topActivity(), "weak_network_environment_network_diagnosis_app", "弱网环境入口", -1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNetCheckCopy = findViewById(R.id.net_check_copy);
        mNetCheckCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the main report first, then the image-host report, both through
                // Utils.copyText.
                Utils.copyText(mNetCheckDesc.getText().toString());
                Utils.copyText(xcimgText.getText().toString());
                ToastUtils.showShort("检测报告已复制");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mNetCheckTvDescContainer = findViewById(R.id.net_check_tv_desc_container);
        mNetCheckDescContainer = findViewById(R.id.net_check_desc_container);
        mNetCheckDesc = findViewById(R.id.net_check_desc);
        mNetDescContent = findViewById(R.id.net_desc_content);
        mNetCheckBack = findViewById(R.id.net_check_back);
        mNetDescTitle = findViewById(R.id.net_desc_title);

        mPingProgressBar = findViewById(R.id.progress_view_ping);
        mDnsProgressBar = findViewById(R.id.progress_view_dns);
        tvNetTipsPing = findViewById(R.id.tv_net_tips_ping);
        tvNetTipsDns = findViewById(R.id.tv_net_tips_dns);
        netDnsRepair = findViewById(R.id.net_dns_repair);
        // Shown only after a failed DNS check. It resolves the registration host off the main
        // thread, stores a valid address and then logs the user out so the app restarts with it.
        netDnsRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Runs on Schedulers.io() because getIp performs a network lookup; results are
                // delivered on the main thread for the UI updates below.
                Observable.create((ObservableOnSubscribe<String>) emitter -> {
                    try {
                        //获取注册域名IP地址
                        String ip = getIp();
                        //验证IP,保存到本地
                        if (!TextUtils.isEmpty(ip) && isIp(ip)) {
                            PrefsUtils.savePrefString(DragonApplication.getInstance(), "pref_check_ip", "http://" + ip + "/");
                            PrefsUtils.savePrefLong(DragonApplication.getInstance(), "pref_check_ip_time", System.currentTimeMillis());
                            SaStatisticUpload.dnsFixed(true, true);
                        } else {
                            SaStatisticUpload.dnsFixed(true, false);
                        }

                        // The address is emitted whatever the validation result, and the observer
                        // branches only on whether it is empty; onComplete is never signalled.
                        emitter.onNext(ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String ip) {
                                // A non-empty address marks DNS as passed, shows a notice, and
                                // after a 2000 ms delay hides the dialog and logs the account out.
                                if (!TextUtils.isEmpty(ip)) {
                                    if (tvNetTipsDns != null) {
                                        tvNetTipsDns.setVisibility(View.VISIBLE);
                                        tvNetTipsDns.setText("通过");
                                        tvNetTipsDns.setTextColor(0xFF00C55B);
                                    }
                                    ToastUtils.showShort("即将退出,请重新登录!");
                                    DragonApplication.sHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                            //退出账号
                                            LogoutUtils.quitAccount(NetCheckActivity.this);
                                        }
                                    }, 2000);
                                } else {
                                    hideProgressDialog();
                                    ToastUtils.showShort("修复失败!");
                                }
                            }

                            // Reached when getIp or the preference writes throw inside the
                            // emitter; the dialog is closed and a failure toast is shown.
                            @Override
                            public void onError(Throwable e) {
                                hideProgressDialog();
                                ToastUtils.showShort("修复失败!");
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Lets the long diagnosis log scroll inside its view; start() scrolls it back to the top.
        mNetCheckDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        // Must run after url is read, because start() chooses the diagnosed host from it.
        start();

        TextView imgIpText = findViewById(R.id.img_ip_tv);
        fixBtn = findViewById(R.id.fix_btn);
        // The label reads "修复IP" while dnsClose is true and "恢复Host" otherwise; onResume re-reads
        // the same A/B value.
        dnsClose = NodeConfig.getAbTestConfig("switch_http_dns_close");
        fixBtn.setText(dnsClose ? "修复IP" : "恢复Host");
        fixBtn.setOnClickListener(v -> {
            // Each tap flips dnsClose. Switching it off first stores the fixed route host under
            // KEY_OVERSEA_ROUTE_SELECTED_IP, and the new value is then passed to
            // NodeConfig.enableIpConnect.
            dnsClose = !dnsClose;
            if (!dnsClose) {
                PrefsUtils.savePrefString(mContext, "KEY_OVERSEA_ROUTE_SELECTED_IP", "www.route.example");
            }
            NodeConfig.enableIpConnect(dnsClose);
            fixBtn.setText(dnsClose ? "修复IP" : "恢复Host");
            ToastUtils.showShort("修复完成，请刷新页面重试!!");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // getXCImgIp does a DNS lookup, so it runs on an executor thread, and only the text update
        // is posted back to the main thread.
        AppExecutors.autoExecute(() -> {
            String xcImgIp = getXCImgIp();
            AppExecutors.mainThread().execute(() -> imgIpText.setText(xcImgIp));
        });

        imgIpText.setOnClickListener(v -> {
            CharSequence text = imgIpText.getText();
            if (!TextUtils.isEmpty(text)) {

            }
            // Empty text produces neither a copy nor a toast, because copyToClipboard checks for
            // that itself.
            copyToClipboard(text.toString());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private boolean dnsClose;
    private TextView fixBtn;

    /**
     * Does nothing for empty text. If setPrimaryClip throws, the exception is logged and the toast
     * is still shown.
     */
    private void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            try {
                clipboard.setPrimaryClip(clip);
            } catch (Exception e) {
                NLog.e(TAG, "Exception setPrimaryClip:" + e.getMessage());
            }
            ToastUtils.showShort("已复制到剪切板");
        }
    }

    /**
     * Resets the flags, badges, progress bars and log to the in-progress state, builds the main
     * diagnosis for the chosen host, starts it, and then starts the image-host run.
     */
    private void start() {
        isPingSuccess = false;
        isDnsSuccess = false;
        netDnsRepair.setVisibility(View.GONE);
        mNetCheckDesc.scrollTo(0, 0);
        mNetCheckBack.setVisibility(View.GONE);
        mNetDescTitle.setVisibility(View.VISIBLE);
        mNetDescTitle.setText("检测中...");
        mNetCheckTvDescContainer.setPadding(0, ViewSizeUtil.getCustomDimen(52), 0, 0);
        mNetDescContent.setVisibility(View.GONE);
        findViewById(R.id.net_contact).setVisibility(View.VISIBLE);
        mNetCheckDescContainer.setVisibility(View.VISIBLE);
        mDnsProgressBar.setVisibility(View.VISIBLE);
        mPingProgressBar.setVisibility(View.VISIBLE);
        tvNetTipsDns.setVisibility(View.GONE);
        tvNetTipsPing.setVisibility(View.GONE);
        showInfo = "";
        String host = "";
        Uri ur = null;
        if (!TextUtils.isEmpty(url)) {
            ur = Uri.parse(url);
        } else {
            ur = Uri.parse(UrlConfig.getHostNative());
        }
        if (null != ur) {
            host = ur.getHost();
        }
        //获取登录的用户的ID
        String customID = WgUser.getUser().getShopId();
        //生成诊断工具类
        mLDNetDiagnoService =
                new LDNetDiagnoService(getApplicationContext(),
                        AppConfig.isWsxcWorldApk(DragonApplication.getInstance()) ? "示例应用国际版" : "示例应用v5.0.11.07101715", host,
                        customID, this);
        mLDNetDiagnoService.setNetCheckListener(new LDNetDiagnoService.NetCheckListener() {
            @Override
            public void onDnsCheck(int type) {
                // Posted through the application handler. A type of 0 means the check failed,
                // which shows the fail badge and reveals the repair button; any other value counts
                // as a pass.
                DragonApplication.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDnsStatus = type;
                        if (mDnsProgressBar != null) {
                            mDnsProgressBar.setVisibility(View.GONE);
                        }
                        if (type == 0) {
                            if (tvNetTipsDns != null) {
                                tvNetTipsDns.setVisibility(View.VISIBLE);
                                tvNetTipsDns.setText("未通过");
                                isDnsSuccess = false;
                                tvNetTipsDns.setTextColor(0xFFF64B3E);
                            }
                            if (netDnsRepair != null) {
                                netDnsRepair.setVisibility(View.VISIBLE);
                                netDnsRepair.setText("点击修复");
                            }
                        } else {
                            if (tvNetTipsDns != null) {
                                tvNetTipsDns.setVisibility(View.VISIBLE);
                                tvNetTipsDns.setText("通过");
                                isDnsSuccess = true;
                                tvNetTipsDns.setTextColor(0xFF00C55B);
                            }
                        }
                    }
                });
            }

            @Override
            public void onPingCheck(PingBean pingBean) {
                // Posted the same way; pingBean.isPingSuccess alone decides the badge and the
                // isPingSuccess flag.
                DragonApplication.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPingProgressBar != null) {
                            mPingProgressBar.setVisibility(View.GONE);
                        }
                        if (tvNetTipsPing != null) {
                            tvNetTipsPing.setVisibility(View.VISIBLE);
                            if (pingBean.isPingSuccess) {
                                isPingSuccess = true;

                                tvNetTipsPing.setText("通过");
                                tvNetTipsPing.setTextColor(0xFF00C55B);
                            } else {
                                isPingSuccess = false;

                                tvNetTipsPing.setText("未通过");
                                tvNetTipsPing.setTextColor(0xFFF64B3E);
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetCheckConnect(boolean isConnect) {
                // Runs on the calling thread without posting; the stored value feeds the
                // statistics sent in OnNetDiagnoFinished.
                mIsNetConnect = isConnect;
                if (!mIsNetConnect) {
                    ToastUtils.showShort("您的设备未启用移动网络或WI-FI网络");
                }
            }
        });
        // 设置允许打印trace
        mLDNetDiagnoService.setIfUseJNICTrace(true);
        // 开始诊断
        mLDNetDiagnoService.execute();

        // The image-host run starts after the main run has been started; the two report
        // independently.
        initXcImgCheck();
    }

    /**
     * The second service targets the fixed image host with its own listener. Its finish event is
     * ignored, and each update appends to logText and refreshes xcimgText. It is held only in a
     * local variable, so cancle does not stop it.
     */
    private void initXcImgCheck() {
        xcimgText = findViewById(R.id.net_check_desc2);
        LDNetDiagnoService mLDNetDiagnoService2 =
                new LDNetDiagnoService(getApplicationContext(),
                        AppConfig.isWsxcWorldApk(DragonApplication.getInstance()) ? "示例应用国际版" : "示例应用v5.0.11.07101715", "img.example",
                        WgUser.getUser().getShopId(), new LDNetDiagnoListener() {
                    @Override
                    public void OnNetDiagnoFinished(String log) {
                    }

                    @Override
                    public void OnNetDiagnoUpdated(String log) {
                        logText += log;
                        xcimgText.setText(logText);
                    }
                });
        // 设置允许打印trace
        mLDNetDiagnoService2.setIfUseJNICTrace(true);
        // 开始诊断
        mLDNetDiagnoService2.execute();
    }

    /**
     * Called when the main run finishes. With both checks passed, it hides the contact entry and
     * the report and shows the normal summary with a back button that finishes the screen.
     */
    public void updateBackButtonUi() {
        if (isCheckSuccess()) {
            findViewById(R.id.net_contact).setVisibility(View.GONE);
            mPingProgressBar.setVisibility(View.GONE);
            mDnsProgressBar.setVisibility(View.GONE);
            mNetDescContent.setVisibility(View.VISIBLE);
            mNetDescContent.setText("当前网络环境正常，可正常使用。");
            mNetCheckTvDescContainer.setPadding(0, 0, 0, 0);
            mNetDescTitle.setVisibility(View.VISIBLE);
            mNetDescTitle.setText("网络正常");

            mNetCheckBack.setVisibility(View.VISIBLE);
            mNetCheckBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mNetCheckDescContainer.setVisibility(View.GONE);
        } else {
            // With either check failed, both badges are set to failed whichever check actually
            // failed; the report stays visible for copying and the repair button is shown.
            mPingProgressBar.setVisibility(View.GONE);
            mDnsProgressBar.setVisibility(View.GONE);
            mNetCheckBack.setVisibility(View.VISIBLE);
            mNetDescTitle.setVisibility(View.VISIBLE);
            mNetDescTitle.setText("网络异常");
            mNetDescContent.setVisibility(View.VISIBLE);
            mNetCheckTvDescContainer.setPadding(0, 0, 0, 0);
            mNetDescContent.setText("当前网络环境异常，可复制报告发送给技术客服进一步排查问题");
            mNetCheckBack.setVisibility(View.GONE);
            mNetCheckDescContainer.setVisibility(View.VISIBLE);
            if (tvNetTipsPing != null) {
                tvNetTipsPing.setVisibility(View.VISIBLE);
                tvNetTipsPing.setText("未通过");
                tvNetTipsPing.setTextColor(0xFFF64B3E);
                tvNetTipsDns.setVisibility(View.VISIBLE);
                tvNetTipsDns.setText("未通过");
                tvNetTipsDns.setTextColor(0xFFF64B3E);
            }
            if (netDnsRepair != null) {
                netDnsRepair.setVisibility(View.VISIBLE);
                netDnsRepair.setText("点击修复");
            }
        }

    }

    /**
     * True only when both the ping and the DNS flags are set; for example, ping passed but DNS
     * type 0 gives false.
     */
    public boolean isCheckSuccess() {
        if (isPingSuccess && isDnsSuccess) {
            return true;
        }
        return false;
    }


    /**
     * 获取注册域名IP地址
     */
    public String getIp() {
        //获取注册域名
        Uri hosturi = Uri.parse(UrlConfig.getHostNative());
        String registerHost = hosturi.getHost();
        //通过httpdns获取注册域名IP地址
        String ips = HttpDnsHelper.getAddrByName(registerHost);
        if (!TextUtils.isEmpty(ips)) {
            String[] ipss = ips.split(";");
            if (ipss.length > 0) {
                return ipss[0];
            }
        }
        return "";
    }

    /**
     * 获取图片域名IP地址
     */
    public String getXCImgIp() {
        //获取图片域名
        Uri hosturi = Uri.parse("https://img.example");
        // Same lookup as getIp, but for the fixed image host; the caller runs it off the main
        // thread.
        String registerHost = hosturi.getHost();
        //通过httpdns获取图片域名IP地址
        String ips = HttpDnsHelper.getAddrByName(registerHost);
        if (!TextUtils.isEmpty(ips)) {
            // Takes the first of the ";"-separated addresses, or "" when the lookup returns
            // nothing.
            String[] ipss = ips.split(";");
            if (ipss.length > 0) {
                return ipss[0];
            }
        }
        return "";
    }

    @Override
    protected void onResume() {
        // Refreshes dnsClose and the button label from the A/B config on every resume, so the
        // label follows that value.
        PageManger.onTracePageBegin(this, "onResume", true);
        if (fixBtn == null) {
            fixBtn = findViewById(R.id.fix_btn);
        }
        dnsClose = NodeConfig.getAbTestConfig("switch_http_dns_close");
        fixBtn.setText(dnsClose ? "修复IP" : "恢复Host");
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    public void cancle() {
        if (mLDNetDiagnoService != null) {
            // Cancels the main run and clears the field, so repeated calls skip the cancel.
            mLDNetDiagnoService.cancel(true);
            mLDNetDiagnoService = null;
        }
    }

    @Override
    protected void goBack() {
        // Stops the main run before closing, so it does not keep calling back into this screen.
        cancle();
        finish();
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        System.out.println("");
        mPingStatus = 0;
        //网络检测统计
        SaStatisticUpload.networkDetection(mIsNetConnect,
                mIsNetConnect, mIsNetConnect);
        UMCrash.generateCustomLog(mNetCheckDesc.getText().toString(), "NetworkDetection");
        updateBackButtonUi();
    }

    public static boolean isIp(String str) {
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        return Pattern.compile(regex).matcher(str).matches();
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        if (mPingStatus == 1) {
            if (isIp(log)) {
            }
        }
        // Appends each chunk so the view shows the cumulative log rather than only the latest
        // line.
        showInfo += log;
        mNetCheckDesc.setText(showInfo);
    }

    @Override
    protected int getContentLayout() {
        // Supplies the layout whose views onContentCreate looks up by id.
        return R.layout.activity_net_check;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps the superclass onCreate with launch and page tracing markers.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        // Wraps the superclass onPause between page tracing begin and end markers.
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        // Records a launch tracing marker before the superclass restart.
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        // Wraps the superclass onStart with launch and page tracing markers.
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        // Records a launch tracing marker before the superclass stop.
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
