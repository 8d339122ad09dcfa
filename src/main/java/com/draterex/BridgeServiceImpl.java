/*
 * Implements IBridgeService, the native side of calls made by web pages. Each method takes a
 * bridge payload and acts on it: choosing or previewing media, shared-preference storage, WgRouter
 * navigation, event channels, or recent-deletion (trash bin) requests. Every onBridgeResult call
 * here passes code 0, so failure is never signalled through the code. Some paths do not answer at
 * once: the callback is handed to ChooseMediaUtils, the event channel, a navigation interceptor or
 * TrashBinServerManager. Others, such as messageChannelEmit and openOldWebView, do not touch the
 * callback at all.
 */
package com.draterex;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.NavigationBar;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.trash.TrashBinServerManager;
import com.draterex.dragon.utils.ChooseMediaUtils;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.WgOldWebService;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.api.IBridgeService;
import com.elronor.wgbridge.api.OnBridgeCallback;
import com.elronor.wgbridge.bean.service.ChooseMedia;
import com.elronor.wgbridge.bean.service.GoodsAndDetail;
import com.elronor.wgbridge.bean.service.GoodsDetail;
import com.elronor.wgbridge.bean.service.NavigateBackData;
import com.elronor.wgbridge.bean.service.NavigateData;
import com.elronor.wgbridge.bean.service.NavigateToClientData;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgbridge.bean.service.OldBridgeData;
import com.elronor.wgbridge.bean.service.PreviewMedia;
import com.elronor.wgbridge.bean.service.RedirectToData;
import com.elronor.wgbridge.bean.service.StorageData;
import com.elronor.wgbridge.bean.service.SwitchTabData;
import com.elronor.wgbridge.view.WgWebViewActivity;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.WgFileSave;

import java.util.HashMap;

public class BridgeServiceImpl implements IBridgeService {
    private static final String TAG = "TrashBinProject ｜ BridgeServiceImpl";

    @Override
    public void chooseMedia(ChooseMedia chooseMediaParam, OnBridgeCallback callback) {
        // The callback is passed on, so the reply comes from ChooseMediaUtils rather than from
        // here.
        ChooseMediaUtils.chooseMedia(WgBridge.getCurrentActivity(),chooseMediaParam,callback);
    }

    @Override
    public void previewMedia(PreviewMedia previewMedia, OnBridgeCallback callback) {
        ChooseMediaUtils.previewMedia(previewMedia);
        // Reports success as soon as previewMedia returns.
        callback.onBridgeResult(0, null);
    }

    @Override
    public void saveGoodsDetail(GoodsDetail goodsDetail, OnBridgeCallback callback) {
        // Posts the goods detail on the WgBus event "save_goods_detail" and reports success
        // without waiting for any subscriber.
        WgBus.post("save_goods_detail",goodsDetail);
        callback.onBridgeResult(0, null);
    }

    @Override
    public void getGoodsDetail(String s, OnBridgeCallback callback) {
        // Reads JSON stored under "js_goods_and_detail". A missing or empty value answers null,
        // still with code 0.
        String jsValue = PrefsUtils.loadPrefString( WgApp.app.getApp(), "js_goods_and_detail","");
        GoodsAndDetail obj = null;
        if (!TextUtils.isEmpty(jsValue)){
            obj = (GoodsAndDetail) GsonUtils.parseJSON(jsValue, GoodsAndDetail.class);
        }
        callback.onBridgeResult(0,obj);
    }

    @Override
    public void appShare(OldBridgeData oldBridgeData, OnBridgeCallback callback) {
        // A null payload skips sharing but still answers code 0.
        if (null != oldBridgeData){
            Shadow.getService(WgOldWebService.class).shareEX(WgBridge.getCurrentActivity(),oldBridgeData.type, oldBridgeData.shareData);
        }
        callback.onBridgeResult(0, null);
    }

    @Override
    public void callFromTDWeb(OldBridgeData oldBridgeData, OnBridgeCallback callback) {
        // A null payload or empty id answers null immediately. Otherwise WgWebOldJSHandlerImpl is
        // left to answer through the callback.
        if (null == oldBridgeData || TextUtils.isEmpty(oldBridgeData.id)){
            callback.onBridgeResult(0,null);
        } else {
            WgWebOldJSHandlerImpl.getInstance().handler(oldBridgeData.id,oldBridgeData.content,callback);
        }
    }

    @Override
    public void messageChannelOn(NotifyData notifyData, OnBridgeCallback callback) {
        // Registers the callback on the named channel, and eventName must be non-null. For
        // "responseRecentDeleteGoodsListSyncStatus" the same callback is also given to
        // TrashBinServerManager.
        WgBridge.messageChannelOn(notifyData.eventName,callback);

        if (notifyData.eventName.equals("responseRecentDeleteGoodsListSyncStatus")){
            TrashBinServerManager.getInstance().setMessageChannelOnCallback(notifyData,callback);
        }
    }

    @Override
    public void messageChannelOnce(NotifyData notifyData, OnBridgeCallback callback) {
        WgBridge.messageChannelOnce(notifyData.eventName,callback);
    }

    @Override
    public void messageChannelOff(NotifyData notifyData, OnBridgeCallback callback) {
        // Removes the channel by name and answers right away.
        WgBridge.messageChannelOff(notifyData.eventName);
        callback.onBridgeResult(0,null);
    }

    @Override
    public void messageChannelEmit(NotifyData notifyData, OnBridgeCallback callback) {
        // Posts the whole NotifyData on the WgBus "event_data" event, and the callback is never
        // answered.
        WgBus.post("event_data", notifyData);
    }

    @Override
    public void setNavigationBar(NavigationBar navigationBar, OnBridgeCallback callback) {
        // A null bar returns without answering. Only a WgWebViewActivity applies the bar, and each
        // result it reports is relayed as progress with code 0 and progress 0f.
        if (null == navigationBar){
            return;
        }
        if (WgBridge.getCurrentActivity() instanceof WgWebViewActivity){
            ((WgWebViewActivity) WgBridge.getCurrentActivity()).setNavigationBar(navigationBar,(cb)->{
                callback.onBridgeProgress(0,cb,0f);
            });
        }
    }

    /**
     * 保存 key Value
     * @param storageData
     * @param callback
     */
    @Override
    public void setStorage(StorageData storageData, OnBridgeCallback callback) {
        // An empty key writes nothing but still answers success. storageData itself must be
        // non-null.
        if (!TextUtils.isEmpty(storageData.key)){
            PrefsUtils.savePrefString(DragonApplication.getInstance(),storageData.key,storageData.value);
        }
        callback.onBridgeResult(0,null);
    }

    /**
     * 读取 key Value
     * @param storageData
     * @param callback
     */
    @Override
    public void getStorage(StorageData storageData, OnBridgeCallback callback) {
        if (!TextUtils.isEmpty(storageData.key)){
            // storageData.value doubles as the default when the key is absent. For example, key
            // "a" never stored with value "x" answers "x". The reply carries only value, with key
            // left unset.
            String value = PrefsUtils.loadPrefString(DragonApplication.getInstance(),storageData.key,storageData.value);
            StorageData storageData1 = new StorageData();
            storageData1.value = value;
            callback.onBridgeResult(0,storageData1);
        } else {
            callback.onBridgeResult(0,null);
        }
    }

    /**
     * 删除 key Value
     * @param storageData
     * @param callback
     */
    @Override
    public void removeStorage(StorageData storageData, OnBridgeCallback callback) {
        if (!TextUtils.isEmpty(storageData.key)){
            // An empty key removes nothing, and success is still reported.
            PrefsUtils.removePrefString(DragonApplication.getInstance(),storageData.key);
        }
        callback.onBridgeResult(0,null);
    }

    @Override
    public void navigateTo(NavigateData navigateData, OnBridgeCallback callback) {
        String url = navigateData.url;
        if (!navigateData.url.startsWith("http")){
            url = UrlConfig.getPageUrl(url);
        }
        WgRouter.linkUrl(url);
        callback.onBridgeResult(0,null);
    }

    /**
     * 使用原生容器打开 WebView 并加载对应的URL参数
     * @param navigateData
     * @param callback
     */
    @Override
    public void openOldWebView(NavigateData navigateData, OnBridgeCallback callback) {
        // The host is always prepended, so url must be a path relative to UrlConfig.getHost().
        // Nothing answers the callback here.
        String url = UrlConfig.getHost() + navigateData.url;
        Utils.openURLByNewWebview(WgBridge.getCurrentActivity(),Utils.addParamForURL(url));
    }

    @Override
    public void navigateToClient(NavigateToClientData navigateData, OnBridgeCallback callback) {
        // url is treated as a router path, and the info map becomes its parameters.
        WgRouter.linkPath(navigateData.url, RouterParams.build().withAll(navigateData.info));
        callback.onBridgeResult(0,null);
    }

    @Override
    public void navigateBack(NavigateBackData navigateBackData, OnBridgeCallback callback) {
        // Expects a current activity. A WgWebViewActivity closes through goFinish, while anything
        // else closes through finish().
        Activity activityResult = WgBridge.getCurrentActivity();
        if (activityResult instanceof WgWebViewActivity){
            WgWebViewActivity activity2 = (WgWebViewActivity) WgBridge.getCurrentActivity();
            if (null != activity2){
                activity2.goFinish();
            }
        } else {
            activityResult.finish();
        }
        callback.onBridgeResult(0,null);
    }

    @Override
    public void navigateFallback(Object o, OnBridgeCallback callback) {
        // Instead of answering, the callback is stored as the "navigateFallback" interceptor for
        // later use.
        WgBridge.registerInterceptor("navigateFallback",callback);
    }

    @Override
    public void redirectTo(RedirectToData redirectToData, OnBridgeCallback callback) {
        // Only "#/"-prefixed URLs are resolved to page URLs. Other values are routed unchanged.
        if (!TextUtils.isEmpty(redirectToData.url) && redirectToData.url.startsWith("#/")){
            redirectToData.url = UrlConfig.getPageUrl(redirectToData.url);
        }
        // The top activity is taken before routing, so the activity finished is the one on top
        // before the new page opens.
        Activity currentActivity = BaseActivity.topActivity();
        WgRouter.linkUrl(redirectToData.url);
        if (null != currentActivity){
            currentActivity.finish();
        }
        callback.onBridgeResult(0,null);
    }

    @Override
    public void switchTab(SwitchTabData switchTabData, OnBridgeCallback callback) {
        // Tab switching goes through the "switch_tab" router path, with tabIndex passed as the int
        // "index".
        WgRouter.linkPath("switch_tab",RouterParams.build().withInt("index",switchTabData.tabIndex));
        callback.onBridgeResult(0,null);
    }

    @Override
    public void downloadMedia(String jsonStr, OnBridgeCallback callback) {
        // Parses the JSON into share data, starts a batch download and reports success right after
        // the call returns.
        WgFileSave.batchDownload(ShareDataParseUtil.parseShareData(jsonStr));
        callback.onBridgeResult(0,null);
    }

    /**
     * 处理 H5 发起的最近删除相关请求
     * @param data
     * @param onCallback
     */
    @Override
    public void requestNativeCallback(NotifyData data, OnBridgeCallback onCallback) {
        // Event names are compared case-insensitively against distinct names, so at most one
        // branch runs. An unknown name gets no answer.
        String eventName = data.eventName;

        if (eventName.equalsIgnoreCase("requestRecentDeleteGoodsMetadata")){
            NLog.e(TAG, "requestNativeCallback: H5 查询 30天数据 "+ data.data);
            // A null parse result or a missing "update" key leaves isUpdate true. For example,
            // {"update":false} pauses the sync, queries the metadata and starts no refresh, while
            // {} queries and then restarts the sync.
            HashMap<String,Boolean> params  = (HashMap<String,Boolean>) GsonUtils.parseJSON(data.data,new TypeReference<HashMap<String,Boolean>>(){}.getType());
            Boolean isUpdate = true;
            if (null != params){
                Boolean update = params.get("update");
                if (null != update){
                    isUpdate = update;
                }
            }

            // The pause flag is set before the query, so the query runs with updates paused.
            if (!isUpdate){
                //更新暂停
                TrashBinServerManager.getInstance().pauseStatus.set(true);
            }

            // The metadata answer goes to onCallback. The second lambda only logs the result.
            TrashBinServerManager.getInstance().queryDeleteGoodsMeta(onCallback,(result)->{
                NLog.w(TAG, "requestNativeCallback: 获取 30天数据给 结果 "+GsonUtils.toJson(result));
            });

            if (isUpdate){
                //同步数据状态为开始 输出
                TrashBinServerManager.getInstance().pauseStatus.set(false);
                // After the query is issued, the pause is lifted, "trash_bin_update_status" is
                // stored as false, and getRecentDeleteFileA is started.
                PrefsUtils.savePrefBoolean(WgApp.app.getApp(),"trash_bin_update_status",false);

                TrashBinServerManager.getInstance().getRecentDeleteFileA();
            }
        }

        if (eventName.equalsIgnoreCase("requestRecentDeleteGoodsList")){
            NLog.e(TAG, "requestNativeCallback: H5 获取最近删除列表 "+ data.data);
            // Forwards the raw request string and the callback, so TrashBinServerManager answers
            // the list request.
            TrashBinServerManager.getInstance().getDeleteGoodsList(data.data,onCallback);
        }

        if (eventName.equalsIgnoreCase("requestRemoveRecentDeleteGoodsList")){
            NLog.e(TAG, "requestNativeCallback: H5 请求删除数据 "+ data.data);
            // Forwards the raw deletion request, and TrashBinServerManager answers through
            // onCallback.
            TrashBinServerManager.getInstance().deleteLocalChangeGoodsList(data.data,onCallback);
        }

        if (eventName.equalsIgnoreCase("requestUseNewRecentDeleteGoodsList")){
            // This event is only logged, and onCallback is never answered.
            NLog.e(TAG, "requestNativeCallback:H5 请求 将本地数据同步到商品表");
        }

    }

}
