/*
 * Shows a full-screen settings guide whose content depends on an integer mode passed under
 * VIVO_HIGH_FLAG. Mode 0 plays a Lottie animation chosen by manufacturer checks on RomProvider,
 * while modes 1 to 3 switch between the animation view and a still image. onCreate stores the
 * mode, then initView wires the views and initData applies the mode; onNewIntent runs initData
 * again. Tapping the background closes the screen, and mode AUTO_START also closes it on its own
 * after 1.5 seconds. The lifecycle overrides only add page tracing around the superclass calls.
 */
package com.draterex.dragon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.R;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgcommon.WgApp;

public class SettingGuideActivity extends Activity {

    /**
     * Mode values read from the VIVO_HIGH_FLAG extra; 0, the default when the extra is absent,
     * selects the manufacturer animation instead.
     */
    public static final int NO_AUTO = 1;
    public static final int AUTO_START = 2;
    public static final int AUTO_END = 3;
    public static final String VIVO_HIGH_FLAG = "VIVO_HIGH_FLAG";
    private LottieAnimationView lottieAnimationView;
    private ImageView laImg;
    /**
     * Set only in onCreate; a value outside 0 to 3 matches no branch in initData, so the views
     * keep their layout state apart from the 160dp height.
     */
    private int isVivoHigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        Intent it = getIntent();
        // Without an intent the field keeps its default of 0.
        if (it != null) {
            isVivoHigh = it.getIntExtra(VIVO_HIGH_FLAG, 0);
        }
        initView();
        initData();
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Reuses the isVivoHigh value stored in onCreate; the extras of the new intent are not
        // read here.
        initData();
    }

    private void initView() {
        View view_bg = findViewById(R.id.view_bg);
        lottieAnimationView = findViewById(R.id.la_aw);
        laImg = findViewById(R.id.la_img);
        view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Moves the whole task holding this activity to the back right after the views are set up,
        // before initData runs.
        moveTaskToBack(true);
    }

    private void initData() {

        // The height is set on the shared params object first, so every branch starts at 160dp;
        // the 132dp branches below overwrite it.
        ViewGroup.LayoutParams layoutParams1 = lottieAnimationView.getLayoutParams();
        layoutParams1.height = CommonUtils.dip2px(this, 160);
        if (isVivoHigh == 0) {
            if (RomProvider.isHuaWei()) {
                lottieAnimationView.setAnimation("huawei_data.json");
            } else if (RomProvider.isHONOR()) {
                lottieAnimationView.setAnimation("huawei_data.json");
            } else if (RomProvider.isVivo()) {
                lottieAnimationView.setAnimation("vivo_data.json");
            } else if (RomProvider.isXiaoMi() || TextUtils.equals(Build.BRAND.toLowerCase(), "redmi")) {
                lottieAnimationView.setAnimation("xiaomi_data.json");
                // The cast requires the view's parent to be a RelativeLayout; the view is then
                // pinned to the parent's bottom with a 48dp margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieAnimationView.getLayoutParams();
                layoutParams.bottomMargin = CommonUtils.dip2px(WgApp.app.getApp(), 48);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (RomProvider.isSamsung()) {
                lottieAnimationView.setAnimation("samsung_data.json");
            } else if (RomProvider.isMeiZu()) {
                lottieAnimationView.setAnimation("meizu_data.json");
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieAnimationView.getLayoutParams();
                layoutParams.bottomMargin = CommonUtils.dip2px(WgApp.app.getApp(), 48);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (RomProvider.isOnePlus()) {
                layoutParams1.height = CommonUtils.dip2px(this, 132);
                lottieAnimationView.setAnimation("oneplus_data.json");
            } else if (RomProvider.isOppo()) {
                layoutParams1.height = CommonUtils.dip2px(this, 132);
                lottieAnimationView.setAnimation("oppo_data.json");
            }
            // Playback starts only in mode 0, and runs even when none of the manufacturer branches
            // matched.
            lottieAnimationView.playAnimation();
        } else if (isVivoHigh == NO_AUTO) {
            laImg.setVisibility(View.GONE);
            lottieAnimationView.setAnimation("vivo_high_data.json");
        } else if (isVivoHigh == AUTO_START) {
            lottieAnimationView.setVisibility(View.GONE);
            laImg.setVisibility(View.VISIBLE);
            laImg.setImageResource(R.mipmap.vivo_be);
            // Closes the screen 1500 ms after this call; the runnable is queued through the image
            // view's message queue.
            laImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        } else if (isVivoHigh == AUTO_END) {
            lottieAnimationView.setVisibility(View.GONE);
            laImg.setVisibility(View.VISIBLE);
            laImg.setImageResource(R.mipmap.vivo_af);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
