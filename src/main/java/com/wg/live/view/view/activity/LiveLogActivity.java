package com.wg.live.view.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lb.event.lbbus.WgBus;
import com.elronor.mvvm.BaseActivity;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.wgcommon.WgApp;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.view.databinding.ActivityLiveLogBinding;
import com.wg.live.view.view.LogTabManager;

/**
 * Live log viewer: the common, pusher, message and net logs of LiveLogManager in four tabs.
 * Refresh redraws the lists; reset clears them.
 */
public class LiveLogActivity extends BaseActivity<ActivityLiveLogBinding, BaseViewModel> {

    /**
     * Opens on the activity in front, or from the application context when there is none.
     */
    public static void start() {
        Activity top = com.draterex.dragon.activity.base.BaseActivity.topActivity();
        Context context = top != null ? top : (WgApp.app == null ? null : WgApp.app.getApp());
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LiveLogActivity.class);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void initData() {
    }

    @Override
    public void intView() {
        LogTabManager.init(this, binding.viewPagerEffect, binding.tabLayout, null);
        binding.backBtn.setOnClickListener(v -> finish());
        binding.refreshBtn.setOnClickListener(v -> WgBus.post(LiveLogManager.EVENT_LOG_REFRESH));
        binding.resetBtn.setOnClickListener(v -> {
            LiveLogManager.get().clear();
            WgBus.post(LiveLogManager.EVENT_LOG_REFRESH);
        });
    }

    @Override
    public void initViewObservable() {
    }
}
