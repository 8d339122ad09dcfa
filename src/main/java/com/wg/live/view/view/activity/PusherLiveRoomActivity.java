package com.wg.live.view.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.lb.event.lbbus.EventObserver;
import com.lb.event.lbbus.WgBus;
import com.elronor.mvvm.BaseActivity;
import com.wg.live.service.manager.LivePusherManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.databinding.ActivityPusherLiveRoomBinding;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.view.dialog.LivePermissionDialog;
import com.wg.live.view.view.widget.PusherPreStartView;
import com.wg.live.view.view.widget.PusherStartLiveRoomView;
import com.wg.live.view.vm.LiveRoomViewModel;

/**
 * Host a live stream. The camera preview fills pusherView. The screen first shows the pre-start
 * panel (PusherPreStartView: title, cover, beauty, quality, goods). When the live settings are
 * confirmed, WgLive.crateLiveRoom posts START_LIVE_PUSH with the params; the pre-start panel is
 * hidden and the live room (PusherStartLiveRoomView) is shown, which creates or recovers the room.
 * Once the room is ready the stream is pushed to its push URL.
 */
public class PusherLiveRoomActivity extends BaseActivity<ActivityPusherLiveRoomBinding, LiveRoomViewModel> {

    private static final String EXTRA_LIVE_ID = "liveId";
    private static final String EXTRA_STATUS = "status";
    private static final String EXTRA_LIVE_TYPE = "liveType";
    private static final String EXTRA_GROUP_ID = "groupId";
    private static final String EXTRA_PORTRAIT = "isPortrait";

    private PusherPreStartView preStartView;
    private PusherStartLiveRoomView startLiveRoomView;

    /**
     * Opens the pre-start screen. liveId, status and liveType of params go to the intent, where
     * the pre-start panel offers to recover an interrupted live (status 1 or 4).
     */
    public static void start(Context context, LiveParams params) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PusherLiveRoomActivity.class);
        if (params != null) {
            intent.putExtra(EXTRA_LIVE_ID, params.liveId);
            intent.putExtra(EXTRA_STATUS, params.status);
            intent.putExtra(EXTRA_LIVE_TYPE, params.liveType);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the pre-start screen with the given settings: the title and cover are stored as the
     * cached live title and banner, the camera (0 front, any other value back) and the quality
     * (ignored when 0 or less) as the cached camera and quality, and the orientation is fixed to
     * portrait or landscape.
     */
    public static void previewLiveRoom(Context context, String groupId, String title, int cameraType, int quality,
                                       boolean isPortrait, String coverUrl) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            LiveCache.setTitle(title);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            LiveCache.setBanner(coverUrl);
        }
        LiveCache.setFontCamera(cameraType == 0);
        if (quality > 0) {
            LiveCache.setQuality(quality);
        }
        Intent intent = new Intent(context, PusherLiveRoomActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_PORTRAIT, isPortrait);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Explains that camera and microphone permissions are needed and offers the app settings.
     */
    public static void showPermissionDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        new LivePermissionDialog(activity).showDialog(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).transparentBar().init();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_PORTRAIT)) {
            setRequestedOrientation(intent.getBooleanExtra(EXTRA_PORTRAIT, true)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        WgBus.registerObserver(this);
    }

    @Override
    public void initData() {
        String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        if (!TextUtils.isEmpty(groupId)) {
            LiveRoomManager.getInstance().setGroupId(groupId);
        }
    }

    @Override
    public void intView() {
        // The preview starts before the panel so the panel's camera and mirror buttons act on it.
        LivePusherManager.getInstance().preStartPush(this, binding.pusherView);
        preStartView = new PusherPreStartView();
        preStartView.onBindView(this, binding.preStartPusherView);
    }

    @Override
    public void initViewObservable() {
    }

    /**
     * Leaves the pre-start panel for the live room. A second event while the room is shown is
     * ignored.
     */
    @EventObserver(event = PusherPreStartView.START_LIVE_PUSH)
    public void onStartLivePush(LiveParams params) {
        if (startLiveRoomView != null || isFinishing()) {
            return;
        }
        startLiveRoomView = new PusherStartLiveRoomView();
        startLiveRoomView.setLiveParams(params);
        if (preStartView != null) {
            startLiveRoomView.setLiveTitle(preStartView.getLiveTitle());
            startLiveRoomView.setBanner(preStartView.getBanner());
            preStartView.hide();
        }
        startLiveRoomView.onBindView(this, binding.startPusherLiveRoom);
        if (startLiveRoomView.viewModel != null) {
            startLiveRoomView.viewModel.roomEntityLiveData.observe(this, roomEntity -> {
                if (roomEntity == null || !roomEntity.success || TextUtils.isEmpty(roomEntity.tPushUrl)) {
                    return;
                }
                LivePusherManager.getInstance().startPush(roomEntity.tPushUrl);
            });
        }
    }

    @Override
    public void onBackPressed() {
        // In the live room the back key asks to end the live instead of leaving it running.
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
        WgBus.unRegisterObserver(this);
        if (preStartView != null) {
            preStartView.onDestroy();
            preStartView = null;
        }
        if (startLiveRoomView != null) {
            startLiveRoomView.onDestroy();
            startLiveRoomView = null;
        }
        LiveRoomManager.getInstance().isPushing.set(false);
        LivePusherManager.getInstance().stopPush();
        LivePusherManager.getInstance().release();
        super.onDestroy();
    }
}
