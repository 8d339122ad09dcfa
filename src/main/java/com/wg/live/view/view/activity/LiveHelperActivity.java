package com.wg.live.view.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.elronor.mvvm.BaseActivity;
import com.elronor.wguser.WgUser;
import com.wg.live.service.manager.LivePlayerManager;
import com.wg.live.view.databinding.ActivityLiveHelperBinding;
import com.wg.live.view.view.widget.PusherStartLiveRoomView;
import com.wg.live.view.vm.LiveHelperViewModel;
import com.wg.live.view.vm.PusherStartLiveRoomViewModel;

/**
 * Join a live as the host's assistant: enter the room (IM login, viewer access, group), play the
 * stream in renderView, and show the live room tools (PusherStartLiveRoomView in helper mode)
 * once the room is entered.
 */
public class LiveHelperActivity extends BaseActivity<ActivityLiveHelperBinding, LiveHelperViewModel> {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_PORTRAIT_STATUS = "portraitStatus";
    private static final String EXTRA_LIVE_ID = "liveId";

    private PusherStartLiveRoomView startLiveRoomView;

    /**
     * @param url            拉流地址（进房后以后台返回的地址为准）
     * @param name           主播店铺名
     * @param portraitStatus 1 竖屏，其他为横屏
     * @param liveId         直播 id
     */
    public static void intentMe(Context context, String url, String name, int portraitStatus, String liveId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LiveHelperActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PORTRAIT_STATUS, portraitStatus);
        intent.putExtra(EXTRA_LIVE_ID, liveId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentBar().init();
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_PORTRAIT_STATUS, 1) == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void intView() {
    }

    /**
     * Enters the room; the live room tools are shown and the stream played only after the room
     * has been entered, because the tools read the room's live id and group at once.
     */
    @Override
    public void initViewObservable() {
        // The same instance the live room view gets later: both come from this activity's store.
        PusherStartLiveRoomViewModel roomViewModel = new ViewModelProvider(this).get(PusherStartLiveRoomViewModel.class);
        roomViewModel.isLiveHelper = true;
        roomViewModel.roomEntityLiveData.observe(this, roomEntity -> {
            if (roomEntity == null || !roomEntity.success || startLiveRoomView != null) {
                return;
            }
            String url = TextUtils.isEmpty(roomEntity.tPullUrl) ? getIntent().getStringExtra(EXTRA_URL) : roomEntity.tPullUrl;
            if (!TextUtils.isEmpty(url)) {
                LivePlayerManager.getInstance().startPlay(this, url, binding.renderView);
            }
            startLiveRoomView = new PusherStartLiveRoomView();
            startLiveRoomView.onBindView(this, binding.startPusherLiveRoom);
        });
        roomViewModel.joinLiveRoom(WgUser.getUser().getShopId(), getIntent().getStringExtra(EXTRA_LIVE_ID));
    }

    @Override
    public void onBackPressed() {
        if (startLiveRoomView != null) {
            startLiveRoomView.stopLive();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (startLiveRoomView != null) {
            startLiveRoomView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (startLiveRoomView != null) {
            startLiveRoomView.onDestroy();
            startLiveRoomView = null;
        }
        LivePlayerManager.getInstance().release();
        super.onDestroy();
    }
}
