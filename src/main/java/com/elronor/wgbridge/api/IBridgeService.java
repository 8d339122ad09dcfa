/*
 * Declares every bridge operation as a void method that takes one payload and an OnBridgeCallback
 * for the reply. Each method carries @Bridge with a key equal to its own name. Because @Bridge is
 * kept at runtime, these keys and flags can be read by reflection. The first fifteen methods set
 * allowRn to true. The last eight (requestNativeCallback, callFromTDWeb, the four messageChannel
 * methods, setNavigationBar and navigateFallback) keep the default of false.
 */
package com.elronor.wgbridge.api;

import com.draterex.dragon.bean.NavigationBar;
import com.elronor.wgbridge.anotation.Bridge;
import com.elronor.wgbridge.bean.service.ChooseMedia;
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

public interface IBridgeService {

    @Bridge(allowRn = true, key = "appShare")
    void appShare(OldBridgeData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "chooseMedia")
    void chooseMedia(ChooseMedia data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "navigateTo")
    void navigateTo(NavigateData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "navigateBack")
    void navigateBack(NavigateBackData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "redirectTo")
    void redirectTo(RedirectToData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "navigateToClient")
    void navigateToClient(NavigateToClientData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "switchTab")
    void switchTab(SwitchTabData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "setStorage")
    void setStorage(StorageData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "getStorage")
    void getStorage(StorageData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "removeStorage")
    void removeStorage(StorageData data, OnBridgeCallback callback);

    /**
     * This method takes a bare goods id string rather than a payload bean.
     */
    @Bridge(allowRn = true, key = "getGoodsDetail")
    void getGoodsDetail(String goodsId, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "saveGoodsDetail")
    void saveGoodsDetail(GoodsDetail goodsDetail, OnBridgeCallback callback);

    /**
     * This method reuses NavigateData, the same payload type as navigateTo.
     */
    @Bridge(allowRn = true, key = "openOldWebView")
    void openOldWebView(NavigateData data, OnBridgeCallback callback);

    @Bridge(allowRn = true, key = "previewMedia")
    void previewMedia(PreviewMedia data, OnBridgeCallback callback);

    /**
     * The payload here is a plain string rather than a bean.
     */
    @Bridge(allowRn = true, key = "downloadMedia")
    void downloadMedia(String data, OnBridgeCallback callback);

    /**
     * From here on, allowRn is left at its default of false.
     */
    @Bridge(key = "requestNativeCallback")
    void requestNativeCallback(NotifyData notifyData, OnBridgeCallback callback);

    //-----------web使用的jsbridge---------------------
    @Bridge(key = "callFromTDWeb")
    void callFromTDWeb(OldBridgeData data, OnBridgeCallback callback);

    //----messageChannel-----
    @Bridge(key = "messageChannelEmit")
    void messageChannelEmit(NotifyData notifyData, OnBridgeCallback callback);

    /**
     * messageChannelOn, Off and Once share NotifyData with messageChannelEmit, so eventName and
     * data carry the channel details.
     */
    @Bridge(key = "messageChannelOn")
    void messageChannelOn(NotifyData notifyData, OnBridgeCallback callback);

    @Bridge(key = "messageChannelOff")
    void messageChannelOff(NotifyData notifyData, OnBridgeCallback callback);

    @Bridge(key = "messageChannelOnce")
    void messageChannelOnce(NotifyData notifyData, OnBridgeCallback callback);

    @Bridge(key = "setNavigationBar")
    void setNavigationBar(NavigationBar navigationBar, OnBridgeCallback callback);

    /**
     * This method accepts any Object as its payload, so the implementation gets no typed fields.
     */
    @Bridge(key = "navigateFallback")
    void navigateFallback(Object obj, OnBridgeCallback callback);
}
