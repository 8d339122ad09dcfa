/*
 * Hosts a jigsaw view that is built from a JigsawOption and a poster string passed as intent
 * extras. The share button stays disabled until the view reports it is ready; tapping it then
 * hands the view's bitmap URL to the share service. JigsawOption.viewWidth is shared static state:
 * it is set before the view is initialised and recomputed after configuration changes. The
 * activity also registers itself in another BaseActivity's static stack while it is alive.
 */
package com.elronor.jigsaw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.R;
import com.elronor.jigsaw.databinding.ActivityJigsawLayoutBinding;
import com.elronor.mvvm.BaseActivity;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IJigsawService;

public class WgJigsawActivity extends BaseActivity<ActivityJigsawLayoutBinding, BaseViewModel> {
    public static final String JIGSAW_OPTION = "jigsaw_option";
    public static final String POSTER_INFO_BEAN = "POSTER_INFO_BEAN";
    private JigsawOption option;
    private String posterInfoBeanStr;
    private com.draterex.dragon.activity.base.BaseActivity.ActivityReference mRef;

    /**
     * Activity contexts start the activity in their own task; any other context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void jump(Context context, JigsawOption option, String posterInfoBean) {
        Intent intent = new Intent(context, WgJigsawActivity.class);
        intent.putExtra(JIGSAW_OPTION, option);
        intent.putExtra(POSTER_INFO_BEAN, posterInfoBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void intView() {
        // The reference is tied to the shared reference queue and pushed onto the static stack;
        // onDestroy removes it, so the stack holds it only while this activity lives.
        mRef = new com.draterex.dragon.activity.base.BaseActivity.ActivityReference(this, com.draterex.dragon.activity.base.BaseActivity.sReferenceQueue);
        com.draterex.dragon.activity.base.BaseActivity.sStack.push(mRef);
        setStatusBarColor(R.color.white);
        setDarkImmersionBar();
        option = (JigsawOption) getIntent().getSerializableExtra(JIGSAW_OPTION);
        posterInfoBeanStr = getIntent().getStringExtra(POSTER_INFO_BEAN);
        //默认 按钮不可点击
        binding.shareBtn.setEnabled(false);
        binding.shareBtn.setAlpha(0.5f);
        // Screen width minus 48dp: on a 1080px screen at density 3 this gives 1080 - 144 = 936px.
        // It is assigned before jigsawView.init runs.
        JigsawOption.viewWidth = JigsawOption.getScreenWidth(this) - JigsawOption.dip2px(this, 48f);
        binding.jigsawView.init(option, posterInfoBeanStr, () -> {
            binding.shareBtn.setEnabled(true);
            binding.shareBtn.setAlpha(1f);
        });
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRef != null) {
            com.draterex.dragon.activity.base.BaseActivity.sStack.remove(mRef);
        }
    }

    @Override
    public void initViewObservable() {

    }

    private void init() {
        binding.backBtn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (!TextUtils.isEmpty(option.getActivityTitle())) {
            binding.titleTv.setText(option.getActivityTitle());
        }

        binding.shareBtn.setOnClickListener(v -> {
            // preCreateBitmap(false) runs before the URL is read, and the panel's dialog callback
            // later calls preCreateBitmap(true).
            binding.jigsawView.preCreateBitmap(false);
            String viewBitmapUrl = binding.jigsawView.getViewBitmapUrl();
            Shadow.getService(IJigsawService.class).showSharePanel(this, viewBitmapUrl, option.getAlbumId(), option.getItemId(), option.getDigitalWatermark(), dialog -> binding.jigsawView.preCreateBitmap(true));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 200 ms on a Handler bound to the current thread's looper, then recomputes
        // viewWidth from the new screen width and asks the view to refresh.
        new Handler().postDelayed(() -> {
            JigsawOption.viewWidth = JigsawOption.getScreenWidth(this) - JigsawOption.dip2px(this, 48f);
            binding.jigsawView.refreshView();
        }, 200);

    }
}
