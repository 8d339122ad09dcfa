/*
 * Shows a splash advertisement and then hands off to the main screen. On content creation it
 * counts a splash showing and reads the first cached banner. With no usable picture it leaves at
 * once; otherwise it loads the image, reports an exposure and starts a four-second countdown. The
 * skip label, the end of the countdown and a tap on the image all lead into jumpToMain, which
 * either reuses a running main screen or delegates the launch. The lifecycle overrides only wrap
 * the superclass calls in page-tracing begin and end markers.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.HomeWebViewPreRender;
import com.draterex.dragon.InitUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.umeng.pagesdk.PageManger;
import com.elronor.home.model.bean.BannerBean;
import com.elronor.home.model.bean.BannerBody;
import com.elronor.home.utils.SplashAdsManager;

public class WgSplashActivity extends BaseTitleActivity {
    /**
     * Held so that a restarted countdown or onDestroy can cancel the pending one; null when no
     * countdown is running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts the splash with the page-up transition pair, the same pair that onDestroy replays on
     * exit.
     */
    public static void intentMe(Activity activity) {
        activity.startActivity(new Intent(activity, WgSplashActivity.class));
        activity.overridePendingTransition(R.anim.pageup_enter, R.anim.pageup_exit);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_wg_splassh;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View rootView) {
        initView();
    }

    /**
     * The show counter is bumped before the ad checks, so a visit counts even when no ad is
     * displayed and the screen exits at once.
     */
    private void initView() {
        disableAnimation();
        hideTitleBar();
        hideBar();
        SplashAdsManager.getInstance().addSplashShowTimes();
        ImageView iv = findViewById(R.id.iv_ads);
        TextView tv = findViewById(R.id.tv_jump);
        BannerBean bannerBean = SplashAdsManager.getInstance().getSplashAds();
        // An absent bean, a null list or an empty list all skip the ad and go straight on with no
        // link.
        if (bannerBean == null || bannerBean.bannerList == null || bannerBean.bannerList.size() < 1) {
            jumpToMain("");
            return;
        }
        BannerBody body = bannerBean.bannerList.get(0);
        if (body == null || TextUtils.isEmpty(body.adsPic)) {
            jumpToMain("");
            return;
        }
        Glide.with(this).load(body.adsPic).into(iv);
        // The exposure event is sent from the callback given to doSdkInit, so it is reported only
        // when that initialization step calls back; %s turns adsId into its text form whatever its
        // type.
        InitUtil.doSdkInit(this, () -> {
            SaStatisticUpload.advertisementsExposure(body.adsTypeName, String.format("%s", body.adsId));
        });
        // The countdown starts only once an ad is shown, so an ad screen exits by itself after
        // about four seconds unless a tap leaves first.
        startCountDownTimer(tv);
        tv.setOnClickListener(v -> {
            jumpToMain("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A tap always records the click event, but it leaves the screen only when the banner
        // carries a non-empty link; otherwise the countdown still decides when to go on.
        iv.setOnClickListener(v -> {
            InitUtil.doSdkInit(this, () -> {
                SaStatisticUpload.advertisements(body.adsTypeName, String.format("%s",body.adsId));
            });
            if (!TextUtils.isEmpty(body.linkUrl)) {
                jumpToMain (body.linkUrl);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Empty body, so back navigation that is routed through goBack does nothing on the splash.
     */
    @Override
    protected void goBack() {

    }

    /**
     * Any earlier timer is cancelled first, so two countdowns never both fire jumpToMain.
     */
    public void startCountDownTimer(TextView tv) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so a tick with 3999 ms remaining shows 3, and
                // onFinish arrives before the label would read 0.
                tv.setText(String.format("跳过 %s", l / 1000));
            }

            @Override
            public void onFinish() {
                jumpToMain("");
            }
        };
        countDownTimer.start();
    }

    /**
     * An empty url means only the main screen is opened, with no link.
     */
    public void jumpToMain(String url) {
        if (BaseActivity.checkActivityExists(MainActivity.class)) {
            if (!TextUtils.isEmpty(url)) {
                Utils.openURLByNewWebview(this, url.startsWith("http") ? Utils.addParamForURL(url) : UrlConfig.getPageUrl(url));
            }
            finish();
            return;
        }
        // With no main screen yet, the launch and any link are passed to the pre-render helper.
        HomeWebViewPreRender.jumpToMain(this, true, url);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.pageup_enter, R.anim.pageup_exit);
        super.onDestroy();
        // Cancelling here stops onFinish from calling jumpToMain on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing markers bracket super.onCreate, so the measured span covers only the superclass
        // work.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);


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
}
