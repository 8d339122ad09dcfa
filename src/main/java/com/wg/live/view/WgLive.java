/*
 * Static entry points that other modules call to drive the live-streaming feature. Most methods
 * get the current foreground screen from BaseActivity.topActivity() and pass their arguments
 * straight to an activity launcher, a manager singleton or the cache, so each call acts on
 * whichever activity is on top at that moment. openLiveMiniApp is the one asynchronous path. It
 * shows a progress dialog and requests mini-app info over HTTP. Either callback hides the dialog,
 * and a non-null result launches the mini-app and sets the shared public flag isOpenLiveMiniApp.
 * crateLiveRoom checks network availability before choosing between a bus event and a direct
 * activity start.
 */
package com.wg.live.view;

import android.view.ViewGroup;

import com.app.framework.network.NetworkHelper;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.wgcommon.ICommonService;
import com.wg.live.service.manager.LiveLogManager;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.LiveMiniAppInfo;
import com.wg.live.view.model.bean.LiveParams;
import com.wg.live.view.view.activity.LiveDestroyActivity;
import com.wg.live.view.view.activity.LiveHelperActivity;
import com.wg.live.view.view.activity.PusherLiveRoomActivity;
import com.wg.live.view.view.dialog.LiveSmallFloatWindowManager;
import com.wg.live.view.view.widget.LiveEnterBubble;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WgLive {

    /**
     * Sets up only the floating-window manager; the other entry points in this class do not check
     * whether this has run.
     */
    public static void init() {
        LiveSmallFloatWindowManager.getInstance().init();
    }

    public static void showLiveEnterBubble(ViewGroup viewGroup) {
        LiveEnterBubble.show(viewGroup);
    }

    /**
     * 打开小程序
     */
    public static void openLiveMiniApp(String shapId, String liveId, String reffer_title) {
        // The dialog is shown before the request and hidden in both onFailure and onSuccess,
        // including the null-result path, so whichever callback runs dismisses it.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        // The request body fixes type at 1 and sends shapId and liveId under the keys shopId and
        // liveId exactly as given, including null.
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("shopId", shapId);
        params.put("liveId", liveId);

        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance()
                        .getApi(LiveRoomApi.class)
                        .getMiniAppInfo(params),
                new HttpObserver<LiveMiniAppInfo>("/lives/api/v3/share/getMiniAppInfo") {
                    @Override
                    protected void onFailure(ApiException e) {
                        CommonProgressDialog.hideProgressDialog();
                        ToastUtils.showShort("获取小程序信息失败");
                    }

                    @Override
                    protected void onSuccess(LiveMiniAppInfo appInfo) {
                        CommonProgressDialog.hideProgressDialog();
                        // A null body is a silent no-op: no toast, no launch, and
                        // isOpenLiveMiniApp keeps its previous value.
                        if (appInfo == null) {
                            return;
                        }
                        // The referrer title is appended as one more query parameter, as is. For
                        // example, path "pages/live?id=7" with title "Home" becomes
                        // "pages/live?id=7&referrer_title=Home", and a null title is appended as
                        // the text "null".
                        appInfo.miniAppPath = appInfo.miniAppPath + "&referrer_title=" + reffer_title;
                        Shadow.getService(ICommonService.class)
                                .startMiniApp(BaseActivity.topActivity(),
                                        appInfo.miniAppName,
                                        appInfo.miniAppPath);
                        // Set only after startMiniApp has been called, so a failed request or a
                        // null body leaves the flag unchanged.
                        isOpenLiveMiniApp = true;
                    }
                });
    }

    /**
     * Public mutable static shared with callers; this class only ever sets it to true, so clearing
     * it is left to code outside this class.
     */
    public static boolean isOpenLiveMiniApp = false;

    public static String getUserId() {
        return LiveRoomManager.getInstance().getLiveMessageManager().groupId;
    }

    public static void crateLiveRoom(LiveParams params) {

        // The network check comes first, so with no connection only the toast appears and neither
        // the bus event nor the activity start happens. A null params with no network also returns
        // here without reaching the configs dereference.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            ToastUtils.showShort("网络不好，请稍候再开播");
            return;
        }
        // When configs is non-null, the same params object is posted on WgBus under
        // "START_LIVE_PUSH"; otherwise the pusher activity is started directly. A null params
        // throws NullPointerException here.
        if (params.configs != null) {
            WgBus.post("START_LIVE_PUSH", params);
        } else {
            PusherLiveRoomActivity.start(BaseActivity.topActivity(), params);
        }
    }

    public static void showPermissionDialog() {
        PusherLiveRoomActivity.showPermissionDialog(BaseActivity.topActivity());
    }

    public static void trackNetLog(String level, String content) {
        LiveLogManager.d().traceNetLog(level, content);
    }

    public static void previewLiveRoom(String groupId, String title, int cameraType, int quality, boolean isPortrait, String coverUrl) {
        PusherLiveRoomActivity.previewLiveRoom(BaseActivity.topActivity(), groupId, title, cameraType, quality, isPortrait, coverUrl);
    }

    public static void joinLiveRoom(String url, String name, int portraitStatus, String liveId) {
        LiveHelperActivity.intentMe(BaseActivity.topActivity(), url, name, portraitStatus, liveId);
    }

    public static void goLiveRomInfo(String liveId, int roomId) {
        LiveDestroyActivity.intentMe(BaseActivity.topActivity(), liveId, roomId);
    }

    public static void clearLiveCache() {
        LiveCache.clear();
    }

    public static List<String> getNetLogFilterUrls() {
        return LiveLogManager.get().filterUrls;
    }
}
