/*
 * Backs the screen shown before a live stream starts: choosing and uploading a banner, reading the
 * quick-release switch, recovering or closing a session, loading image-quality templates and
 * checking a name and image for violations. Each public method starts an asynchronous bridge or
 * HTTP call, and its callback publishes results through postValue on a LiveData field. liveStatus
 * must be set before recoveryLive is called, since it decides whether a request is sent.
 */
package com.wg.live.view.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.draterex.dragon.utils.GsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.mvvm.BaseRepository;
import com.elronor.mvvm.BaseViewModel;
import com.elronor.shadow.Shadow;
import com.elronor.wgbridge.api.IBridgeService;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.ChooseMedia;
import com.elronor.wguser.WgUser;
import com.wg.live.service.manager.LiveRoomManager;
import com.wg.live.service.model.LiveConfigImageQuality;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.CheckImgParams;
import com.wg.live.view.model.bean.LiveShopInfoRsp;
import com.wg.live.view.model.bean.UploadBanner;
import com.wg.live.view.utils.LiveConfig;

import java.util.List;

import org.json.JSONObject;

public class PusherPreStartViewModel extends BaseViewModel<BaseRepository> {
    /**
     * Exposed only as LiveData, so outside code can observe it while uploadBanner posts to it.
     */
    public LiveData<String> bannerLiveData = new MutableLiveData<>();
    /**
     * Read from the current user once, when the view model is created; uploadBanner later
     * overwrites it with the new URL.
     */
    public String banner = WgUser.getUser().getBanner();
    public LiveData<String> recoveryLiveData = new MediatorLiveData<>();
    public LiveData<Boolean> checkImageLiveData = new MediatorLiveData<>();
    public LiveData<Boolean> isOpenQuickRelease = new MediatorLiveData<>();
    /**
     * When this equals 1, recoveryLive reports success without calling the server.
     */
    public int liveStatus;

    @Override
    protected void onDataInit(BaseRepository data) {

    }

    /**
     * Asks the bridge service for one media item of type 0 with upload enabled, and handles the
     * uploaded result in the callback.
     */
    public void uploadBanner() {
        ChooseMedia param = new ChooseMedia();
        param.isSingleMode = true;
        param.mediaType = 0;
        param.upload = true;
        Shadow.getService(IBridgeService.class).chooseMedia(param, new OnBridgeCallback() {
            @Override
            public void onBridgeResult(int requestCode, Object result) {
                if (result != null) {
                    // The bridge returns an untyped object, so it is serialized to JSON and parsed
                    // again to map it onto UploadBanner.
                    UploadBanner banner = GsonUtils.parseJSON(GsonUtils.toJson(result), UploadBanner.class);
                    if (banner != null) {
                        // Only the first image is used; its URL is both posted to observers and
                        // stored in the banner field.
                        postValue(bannerLiveData, banner.imageList.get(0).url);
                        // The outer-class qualifier is needed because the local variable banner
                        // hides the field of the same name.
                        PusherPreStartViewModel.this.banner = banner.imageList.get(0).url;
                    }
                }
            }

            @Override
            public void onBridgeProgress(int requestCode, Object data, float progress) {

            }
        });
    }

    /**
     * Fetches shop status and posts its quick-release flag; a null body or a failed request posts
     * nothing, so observers keep the previous value.
     */
    public void checkQuickReleaseSwitch() {
        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance().getApi(LiveRoomApi.class).shopStatusLive(),
                new HttpObserver<LiveShopInfoRsp>("/lives/api/v3/live/shopStatus") {
                    @Override
                    protected void onSuccess(LiveShopInfoRsp liveShopInfoRsp) {
                        if (liveShopInfoRsp != null) {
                            postValue(isOpenQuickRelease, liveShopInfoRsp.isOpenQuickReleaseIcon());
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    /**
     * Observers see liveId on success and null on failure; with liveStatus 1 the request is
     * skipped and liveId is posted immediately.
     */
    public void recoveryLive(String liveId) {
        if (liveStatus == 1) {
            postValue(recoveryLiveData, liveId);
            return;
        }
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi(LiveRoomApi.class)
                        .recoveryLive(liveId),
                new HttpObserver<JSONObject>("/lives/api/v3/live/recovery") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        postValue(recoveryLiveData, liveId);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        postValue(recoveryLiveData, null);
                    }
                });
    }

    //画质列表
    public void liveConfigImageQuality() {
        // Caches the templates in the static LiveConfig.imageQualityList and hands them to
        // LiveRoomManager; on failure both keep whatever they held before.
        HttpCenter.getInstance().requestFunc(
                HttpCenter.getInstance().getApi(LiveRoomApi.class).liveConfigImageQuality(),
                new HttpObserver<List<LiveConfigImageQuality>>("/lives/api/v3/config/imageQuality/getTemplates") {
                    @Override
                    protected void onSuccess(List<LiveConfigImageQuality> data) {
                        LiveConfig.imageQualityList = data;
                        LiveRoomManager.getInstance().updateVideoQuality(data);
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });

    }

    /**
     * Notifies the server that the session is closed; neither outcome is reported to the caller or
     * to any LiveData.
     */
    public void closeLive(String liveId) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi(LiveRoomApi.class).closeLive(liveId),
                new HttpObserver<JSONObject>("/lives/api/v3/live/close") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * Sends the name and URL as one-element arrays; true is posted only when result.state is 1,
     * and false for other states, a missing result or a failed request.
     */
    public void checkImageIllegal(String name, String url) {
        CheckImgParams params = new CheckImgParams();
        params.contents = new String[]{name};
        params.urls = new String[]{url};
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().checkImgAndMsg(params),
                new HttpObserver<JSONObject>("/check/content/checkImgsMsg") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            if (jsonObject.has("result")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                // getInt is widened to long; for example, state 2 compares unequal
                                // to 1 and posts false.
                                long state = result.getInt("state");
                                if (state == 1) {
                                    postValue(checkImageLiveData, true);
                                } else {
                                    postValue(checkImageLiveData, false);
                                }
                            } else {
                                postValue(checkImageLiveData, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        postValue(checkImageLiveData, false);
                    }
                });
    }
}
