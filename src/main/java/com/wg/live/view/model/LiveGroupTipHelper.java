/*
 * Shows and hides the group tip banner in the live room. A Builder collects the view model,
 * activity and binding, helper() attaches the share and close clicks, and showGroupTip decides
 * visibility from a JSON string of extra room info.
 */
package com.wg.live.view.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.draterex.dragon.utils.JsonUtils;
import com.wg.live.view.databinding.LiveViewGroupTipBinding;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

import org.json.JSONObject;

/**
 * 群提示
 */
public class LiveGroupTipHelper {

    private Builder mBuilder;

    private LiveGroupTipHelper(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    public Builder getBuilder() {
        return mBuilder;
    }


    public void release() {
        mBuilder.binding.getRoot().setVisibility(View.GONE);
    }

    /**
     * The root is shown first, so an empty or null extraInfo leaves the banner visible with the
     * description line unchanged.
     */
    public void showGroupTip(String extraInfo) {
        mBuilder.binding.getRoot().setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(extraInfo)){
            return;
        }
        JSONObject jsonObject = JsonUtils.getJSONObject(extraInfo);
        // optInt yields 0 for a missing or non-numeric key, so absent fields never match the
        // checks below.
        int privateLiveStreamingStatus = jsonObject.optInt("privateLiveStreamingStatus");
        int privateLiveStreamingType = jsonObject.optInt("privateLiveStreamingType");
        // Only status 1 changes anything further: type 1 hides the whole banner again, and any
        // other type reveals the description line. Other statuses keep the banner visible as set
        // above.
        if (privateLiveStreamingStatus == 1) {
            if (privateLiveStreamingType == 1) {
                mBuilder.binding.getRoot().setVisibility(View.GONE);
            } else {
                mBuilder.binding.liveGroupTipDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    public void helper() {

        /*
        分享
         */
        mBuilder.binding.liveGroupTipBtn.setOnClickListener(v -> {
            // The share result flag is ignored; the banner is hidden whenever the view model
            // invokes the callback.
            mBuilder.viewModel.executeShareAppPush(aBoolean -> release());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 关闭
        mBuilder.binding.liveGroupClose.setOnClickListener(v -> {
            // Closing only hides the root, so a later showGroupTip call can show the banner again.
            release();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }



    public static class Builder {

        private PusherStartLiveRoomViewModel viewModel;

        private Activity activity;

        private LiveViewGroupTipBinding binding;

        public Builder setViewModel(PusherStartLiveRoomViewModel viewModel) {
            this.viewModel = viewModel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setBind(LiveViewGroupTipBinding binding) {
            this.binding = binding;
            return this;
        }


        public LiveGroupTipHelper build() {
            return new LiveGroupTipHelper(this);
        }
    }

}
