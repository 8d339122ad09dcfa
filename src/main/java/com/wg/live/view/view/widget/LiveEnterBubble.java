/*
 * Shows a temporary entry button in a container; tapping it opens the live workspace page in a new
 * web view and turns on a recording config on the server. Display depends on the static
 * WgLive.isOpenLiveMiniApp flag and is skipped for super VIP users. Both the tap and the timed
 * fade-out clear that flag, so later show calls return early until something sets it again.
 */
package com.wg.live.view.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.common.SimpleAniListener;
import com.elronor.foundation.http.BaseBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.util.ViewClickEffect;
import com.wg.live.view.WgLive;
import com.wg.live.view.databinding.ViewBubbleLiveEnrtyBinding;
import com.wg.live.view.model.LiveRoomApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键开播 进入直播时的引导按钮
 */
public class LiveEnterBubble {

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded; show and the
     * other entry points are static and do not touch it.
     */
    public static LiveEnterBubble getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void show(ViewGroup transformHolderView) {
        toShow(transformHolderView);
    }

    private static void toShow(ViewGroup container) {
        if (!WgLive.isOpenLiveMiniApp) return;

        boolean isSuperVip = Shadow.getService(ICommonService.class).isSuperVip();
        if (isSuperVip) {
            return;
        }

        // Clearing first keeps a single bubble in the container; inflate with attachToParent true
        // adds the binding's root directly.
        container.removeAllViews();
        ViewBubbleLiveEnrtyBinding bubbleLiveEnrtyBinding = ViewBubbleLiveEnrtyBinding.inflate(LayoutInflater.from(container.getContext()), container, true);
        ViewClickEffect.setAlphaChange(bubbleLiveEnrtyBinding.jumpBtn);
        container.setVisibility(View.VISIBLE);
        bubbleLiveEnrtyBinding.jumpBtn.setOnClickListener(view -> {
                    // The current millisecond timestamp in t makes each opened URL differ.
                    String startUrl = UrlConfig.getHost() + "static/index.html?navigatorType=1&referrer_title=一键开播&t=" + System.currentTimeMillis() + "#/album/live/workspace";
                    String url = Shadow.getService(ICommonService.class).addParamForURL(startUrl);

                    // The container's context must be an Activity; any other context throws
                    // ClassCastException here.
                    Shadow.getService(ICommonService.class).openURLByNewWebView((Activity) container.getContext(), url);
                    WgLive.isOpenLiveMiniApp = false;

                    // 移除view
                    container.removeAllViews();

                    enableRecord();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );

        // 3秒后消失
        container.postDelayed(() -> {
            // Runs 3000 ms after show and fades the bubble's alpha from 1 to 0 over 300 ms; a tap
            // does not cancel this callback.
            exit(container, bubbleLiveEnrtyBinding.getRoot());
        }, 3000);
    }

    private static void exit(ViewGroup container, View liveEnrtyView) {
        ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(liveEnrtyView, "alpha", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.play(exitAnimator);
        set.start();
        // When the fade ends, the views are removed and the flag is cleared, as a tap does.
        set.addListener(new SimpleAniListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.removeAllViews();
                WgLive.isOpenLiveMiniApp = false;
            }
        });
    }

    /**
     * Posts a config save through LiveRoomApi with key enableRecord, value 1, isEnable 1, level 1
     * and type 3; neither callback acts on the outcome.
     */
    private static void enableRecord() {
        // 开启录屏开关
        Map<String, Object> params = new HashMap<>();
        params.put("configKey", "enableRecord");
        params.put("configValue", 1);
        params.put("isEnable", 1);
        params.put("configLevel", 1);
        params.put("configType", 3);
        HttpCenter.getInstance().requestResponse(HttpCenter.getInstance().getApi(LiveRoomApi.class).saveConfig(params),
                new HttpObserver<BaseBean>("/lives/api/v3/config/save") {
                    @Override
                    protected void onSuccess(BaseBean data) {
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    private static class InstanceHolder {
        static final LiveEnterBubble INSTANCE = new LiveEnterBubble();
    }

}
