/*
 * Serves as the main app's side of a bridge interface that plugin code calls to reach app
 * features: opening native screens or H5 pages, editing goods, uploading search images, reading
 * config switches, logging, login and logout, Glide loading, and sending chat messages. Most
 * methods turn their arguments into an Intent or an H5 URL and hand off to app helpers. Errors are
 * mostly caught and printed, not thrown. Chat sending reads the route and params that
 * WgReactActivity stores statically, resolves the peer with DataRepo.preflight, and then
 * sendMessage picks a send call by message type. Results go back through callMsgBack as a JSON
 * string, and image and video sends are posted to the main looper.
 */
package com.draterex.dragon.shadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.draterex.base.uploader.UploadHelper;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.GlideApp;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.LaunchActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsDetailBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.CallBack;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.userProvider.GetGoodsDetailProvider;
import com.draterex.dragon.utils.LogoutUtils;
import com.draterex.jsparse.Rhino;
import com.draterex.shadow.HostInterfaceServer;
import com.draterex.shadow.ImeCallback;
import com.draterex.shadow.TxUploadCallback;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.wgfile.upload.task.tx.TxCloudUploader;
import com.elronor.wgpush.jpush.JPushManager;
import com.elronor.wguser.WgUser;
import com.elronor.wsxc.wgim.WgImManager;
import com.elronor.wsxc.wgim.bean.IMImageSendBean;
import com.elronor.wsxc.wgim.bean.IMVideoSendBean;
import com.elronor.wsxc.wgim.bean.MessageOption;
import com.elronor.wsxc.wgim.repo.DataRepo;
import com.elronor.wsxc.wgrn.WgReactActivity;
import com.elronor.wsxc.wgrn.bean.im.param.message.send.OfflinePushInfo;
import com.wg.live.view.view.activity.LiveDestroyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so every call works only from its arguments and static app singletons such as
 * DragonApplication, BaseActivity and WgReactActivity.
 */
public class HostInterfaceServerImpl implements HostInterfaceServer {
    @Override
    public void startActivity(Context packageContext, String className, Bundle bundle) {
        // Loads the target class by reflection from its fully qualified name. An unknown name is
        // only printed, and no activity is started.
        try {
            Class<?> aClassName = Class.forName(className);
            Intent i= new Intent(packageContext, aClassName);
            i.putExtras(bundle);
            packageContext.startActivity(i);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGoodsDetail(Context context, String shopId, String goodsId) {
        Utils.openGoodsDetail(context, shopId, goodsId, null);
    }

    @Override
    public void openGoodsEdit(Context context, String shopId, String goodsId, boolean isGoods2, final ImeCallback<Boolean> callBack) {
        // This branch uses neither shopId nor goodsId and never invokes callBack. It opens
        // ShareActivity with the current user's token and "ime" as the origin, and needs NEW_TASK
        // because it starts from the application context.
        if (isGoods2) {
            Intent intent = new Intent();
            intent.putExtra("from_app", "ime");
            intent.putExtra("ime_token",WgUser.getUser().getToken());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ShareActivity.intentMe(DragonApplication.getInstance(),intent);
        } else {
            // Fetches the goods detail asynchronously, then opens the editor for the commodity
            // inside it. An edit starts only when both the bean and its commodity are non-null.
            GetGoodsDetailProvider getGoodsDetailProvider = new GetGoodsDetailProvider(shopId, goodsId);
            getGoodsDetailProvider.setCallBack(new CallBack<GoodsDetailBean, Integer>() {
                @Override
                public void success(GoodsDetailBean bean, Integer respCode) {
                    // The callback gets true before the bean is checked, so it tells the caller
                    // that the request finished, not that the editor opened.
                    if (callBack!=null){
                        callBack.onResult(true);
                    }
                    if (bean == null) return;
                    GoodsListBean commodityEntity = bean.getResult().getCommodity();
                    if (commodityEntity == null) return;
                    GoodsHelper goodsHelper = new GoodsHelper(DragonApplication.getInstance(), new JavascriptHandler.CallBack());
                    goodsHelper.editGoods(commodityEntity);
                }

                @Override
                public void failed(GoodsDetailBean bean, Integer respCode) {
                    // A failed request reports the same true value as success.
                    if (callBack!=null){
                        callBack.onResult(true);
                    }
                }
            });
            // The callback has to be set before load starts the request, or the response has
            // nowhere to go.
            getGoodsDetailProvider.load();
        }
    }


    @Override
    public void openShopHome(Context context, String goodsCode) {
        try {
            //关闭之前的app中的页面
            Activity topActivity = BaseActivity.topActivity();
            if (topActivity != null) {
                // Only the single top activity is finished. Other activities in the stack are left
                // alone.
                topActivity.finish();
            }

            Intent intent = new Intent();
            intent.setClass(context, HomeActivity.class);
            // The goods code travels to HomeActivity under the ACT_ALBUM_ID extra key.
            intent.putExtra("ACT_ALBUM_ID",goodsCode);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity is started from the application context, which is why NEW_TASK is added
            // above.
            DragonApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openLinkVip(Context context) {
        // Both VIP links use the same vip_from=action_20 query. They differ only in the page key,
        // "vip_shop_link" here and "vip" in openAlbumVip.
        String url = UrlConfig.getH5ParamsUrl("?vip_from=action_20", "vip_shop_link");
        Utils.openURLByNewWebview(context, url);
    }

    @Override
    public void openAlbumVip(Context context) {
        String url = UrlConfig.getH5ParamsUrl("?vip_from=action_20", "vip");
        Utils.openURLByNewWebview(context, url);
    }

    @Override
    public void openCategoryAdd(Context context, boolean isNew) {
        // isNew picks the "tag_manage" page, and otherwise the "goods_tag_manage" page.
        Utils.openURLByNewWebview(context, UrlConfig.getH5Url(isNew ? "tag_manage" : "goods_tag_manage"));
    }

    @Override
    public void openTagsGroupDetail(Context context, String param1String, int index) {
        // The goods_list URL takes four positional values after the page key, and each caller
        // fills a different slot. For example, a tag group with index 2 builds ("goods_list", id,
        // "", "", "2"), while openTagsDetail puts the index in the third slot.
        String url = UrlConfig.getH5Url("goods_list",param1String,"","",String.valueOf(index));
        Utils.openURLByNewWebview(context, url);
    }
    @Override
    public void openTagsDetail(Context context, String tagID, int index) {
        String url = UrlConfig.getH5Url("goods_list",tagID,"",String.valueOf(index),"");
        Utils.openURLByNewWebview(context, url);
    }

    @Override
    public void openDateDetail(Context context, String startDate, String endDate) {
        // Here the first two slots hold the start and end dates, and the index slots stay empty.
        String url = UrlConfig.getH5Url("goods_list",startDate,endDate,"","");
        Utils.openURLByNewWebview(context, url);
    }

    @Override
    public void openURLByNewWebView(Context context, String url) {
        // The url is treated as a path on the native host and appended directly, with no separator
        // added between the two.
        Utils.openURLByNewWebview(context, UrlConfig.getHostNative() + url);
    }

    @Override
    public void openLiveDestroyActivity(String liveId, Integer liveStatus) {
        LiveDestroyActivity.intentMeWithIME(liveId,liveStatus);
    }

    @Override
    public void initHostModule() {
        try{
            // Push setup errors are swallowed, so initializing the host module never throws to the
            // caller.
            JPushManager.init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void searchImageUpload(String imagePath, TxUploadCallback callback) {
        // An empty or null path returns at once, and the callback gets neither onFail nor any
        // other call.
        if(TextUtils.isEmpty(imagePath))
            return;
        // The upload key comes from the image path via UploadHelper. Each upload event is passed
        // on only when the caller supplied a callback.
        TxCloudUploader.searchImage(imagePath, UploadHelper.getTempDeleteUploadKey(imagePath), new TxCloudUploader.UploadCallback() {
            @Override
            public void onSuccess(String resFileId,  long fileSize, String placeKey) {
                if(callback != null){
                    callback.onSuccess(resFileId,fileSize,placeKey);
                }
            }

            @Override
            public void onFail(String error_msg) {
                if(callback != null){
                    callback.onFail(error_msg);
                }
            }

            @Override
            public void onProgress(int progress) {
                if(callback != null){
                    callback.onProgress(progress);
                }
            }
        });
    }

    @Override
    public boolean getSwitch(String key, boolean defaultValue) {
        // Passes the key and the caller's default straight to the remote node config switch
        // lookup.
        return NodeConfig.isSwitchOpen(key,defaultValue);
    }

    @Override
    public void e(String tag, String content) {
        // Writes the message at error level through NLog, whatever the caller's intent.
        NLog.e(tag,content);
    }

    @Override
    public void login() {
        try {
            // Opens the launch screen from the application context, so NEW_TASK is required. Start
            // errors are printed and ignored.
            Intent intent = new Intent(DragonApplication.getInstance(), LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DragonApplication.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loginOut() {
        // When no app activity is on top, LaunchActivity is started first and quitAccount is run
        // 300 ms later on the main looper. topActivity is read again inside the runnable so that
        // the newly launched screen can be the one passed.
        if (BaseActivity.topActivity() == null){
            Intent intent = new Intent(DragonApplication.getInstance(), LaunchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DragonApplication.getInstance().startActivity(intent);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogoutUtils.quitAccount(BaseActivity.topActivity());
                }
            },300);
        } else {
            LogoutUtils.quitAccount(BaseActivity.topActivity());
        }
    }

    @Override
    public Object glideWith(Object context) {
        // Checks the argument's type in the order written and returns the Glide request manager
        // for the first match, typed as Object. Any other type, such as a String, gives null.
        if(context instanceof  Context){
            return GlideApp.with((Context)context);
        }else if(context instanceof Fragment){
            return GlideApp.with((Fragment)context);
        }else if(context instanceof Activity){
            return GlideApp.with((Activity)context);
        }else if(context instanceof FragmentActivity){
            return GlideApp.with((FragmentActivity)context);
        }else if(context instanceof View){
            return GlideApp.with((View)context);
        }else if(context instanceof android.app.Fragment){
            return GlideApp.with((android.app.Fragment)context);
        }

        return null;
    }

    @Override
    public void tearDown() {
        // Hands teardown of the app's Glide setup to GlideApp.
        GlideApp.tearDown();
    }

    @Override
    public String getWxAppId() {
        return AppConfig.get_WX_APP_ID();
    }

    @Override
    public boolean isImInput() {
        // True only when the React route last recorded by WgReactActivity is SessionDetail. A null
        // saved route gives false, because equals is called on the constant.
        String name = "SessionDetail";
        String saveRouteName = WgReactActivity.saveRouteName;
        return name.equals(saveRouteName);
    }
    @Override
    public void sendMsgToIm(String msg,ImeCallback<String> callback) {
        // Empty messages are dropped without any callback.
        if(TextUtils.isEmpty(msg))
            return;
        try {
            // Params are the ones WgReactActivity saved for the current React screen. A missing
            // map reports failure at once.
            HashMap<String, String> map = WgReactActivity.saveParams;
            if(map == null){
                callMsgBack(callback, false);
                return;
            }
            //店铺ID 就用这个key
            String to_shop_id = map.get("shopid");

            // Falls back to the camel-case "shopId" key when "shopid" is absent or empty.
            if(TextUtils.isEmpty(to_shop_id)){
                to_shop_id = map.get("shopId");
            }

            String user_id = map.get("userID");

            // With a user ID, preflight supplies the peer shop id, and the message goes to that
            // user and shop.
            if(!TextUtils.isEmpty(user_id)){
                DataRepo.preflight(to_shop_id,user_id,resp->{
                    if (resp == null) {
                        callMsgBack(callback, false);
                        return;
                    }else{
                        sendMessage(msg,user_id,resp.peerShopId, callback);
                    }
                });
            }else{
                // Without a user ID, a shop id is required. Preflight then supplies the peer
                // account id. For example, params {shopId:"s1"} lead to preflight("s1", null) and
                // then sendMessage(msg, peerAccountId, "s1").
                if(TextUtils.isEmpty(to_shop_id)){
                    callMsgBack(callback, false);
                    return;
                }
                // to_shop_id is reassigned above, so the lambda needs an effectively final copy to
                // capture.
                String finalTo_shop_id = to_shop_id;
                DataRepo.preflight(to_shop_id,user_id,resp->{
                    if(resp == null){
                        callMsgBack(callback, false);
                        return;
                    }
                    sendMessage(msg,resp.peerAccountId,finalTo_shop_id, callback);
                });
            }

        } catch (Exception e) {
            // Exceptions here are printed only, so the caller gets no result callback.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPriceVisible(int priceType, boolean hasPriceTypeDetail) {
        // Prices count as visible by default: both a missing hide-price config and any exception
        // give true.
        try {
            GoodsHidePriceBean hidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(hasPriceTypeDetail);
            if(hidePriceBean == null)
                return true;
            return  hidePriceBean.isPriceVisible(priceType);
        }catch (Exception e){
           e.printStackTrace();
           return  true;
        }
    }

    @Override
    public String getUnfoldString(String data) {
        // Null or empty input comes back unchanged. If Rhino throws, the original data is
        // returned.
        if(TextUtils.isEmpty(data))
            return data;
        try {
            data = Rhino.getUnfoldString(data);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Sends a JSON string such as {"sendMsgState":true} to the caller, and does nothing when there
     * is no callback.
     */
    private void callMsgBack(ImeCallback<String> callback, boolean isSuccess) {
        if(callback == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sendMsgState", isSuccess);
            String json = jsonObject.toString();
            callback.onResult(json);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * msg must be a JSON object with a "type" of goods, text, images or videos. Any other type
     * sends nothing and reports nothing. A missing key makes org.json throw, and the catch below
     * swallows it with no callback.
     */
    private void sendMessage(String msg, String account_id, String to_shop_id, ImeCallback<String> callback) {
        try {
            JSONObject object = new JSONObject(msg);
            String type = object.getString("type");
            if("goods".equals(type)){
                // Goods cards go to account_id and take the shop and goods ids from the message
                // itself, not from to_shop_id.
                String goodsId = object.getString("goodsId");
                String goodsShopId = object.getString("goodsShopId");
                DataRepo.sendCommodityCard(account_id, goodsShopId, goodsId, true, isSuccess -> {
                    callMsgBack(callback, isSuccess);
                });
            }else if("text".equals(type)){
                String data = object.getString("data");
                // Text is addressed by shop id, not by account id.
                DataRepo.sendMsgText(to_shop_id, data, true, isSuccess -> {
                    callMsgBack(callback, isSuccess);
                });

            }else if("images".equals(type)){
                // Each element of data is parsed by fastjson into an image bean, addressed to
                // to_shop_id, and sent in its own main-looper post. The caller is called back
                // once, when the number of collected results equals the array length, so an empty
                // array never calls back.
                JSONArray data = object.getJSONArray("data");
                Handler mainHandler = new Handler(Looper.getMainLooper());
                List<Boolean> dataList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    IMImageSendBean imageSendBean = JSON.parseObject(data.getString(i), IMImageSendBean.class);
                    imageSendBean.setToShopId(to_shop_id);
                    mainHandler.post(() -> {
                        DataRepo.sendMsgImage(imageSendBean,true, isSuccess -> {
                            dataList.add(isSuccess);
                            if(dataList.size() == data.length()){
                                callMsgBack(callback,isSuccess);
                            }
                        });
                    });

                }
            }else if("videos".equals(type)){
                // Videos follow the same pattern as images: one post per element and a single
                // callback once every send has reported.
                JSONArray data = object.getJSONArray("data");
                Handler mainHandler = new Handler(Looper.getMainLooper());
                List<Boolean> dataList = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    IMVideoSendBean videoSendBean = JSON.parseObject(data.getString(i), IMVideoSendBean.class);
                    videoSendBean.setToShopId(to_shop_id);
                    mainHandler.post(() -> {
                        DataRepo.sendMsgVideo(videoSendBean, true, isSuccess -> {
                            dataList.add(isSuccess);
                            if(dataList.size() == data.length()){
                                callMsgBack(callback,isSuccess);
                            }
                        });
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the goods detail, then sends a custom IM message whose body is {"fullData": detail,
     * "wegochatMessageType":"Goods"}. The H5 URL bytes and desc travel alongside it. A failed
     * detail request sends nothing.
     */
    private void sendGoods(String goodsId, String desc, String goodsH5Url, String friendShopId, String friendUserId, String shopId) {
        GetGoodsDetailProvider getGoodsDetailProvider = new GetGoodsDetailProvider(shopId, goodsId);
        getGoodsDetailProvider.setCallBack(new CallBack<GoodsDetailBean, Integer>() {
            @Override
            public void success(GoodsDetailBean bean, Integer respCode) {
                if (bean == null) return;
                String jsonObjectString = JSON.toJSONString(bean);
                try {
                    JSONObject goodsJSON = new JSONObject();
                    goodsJSON.put("fullData", new JSONObject(jsonObjectString));
                    goodsJSON.put("wegochatMessageType", "Goods");


                    String targetWuid = friendUserId;
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android.
                    byte[] titleByte = goodsH5Url.getBytes();
                    byte[] messageByte = goodsJSON.toString().getBytes();
                    // Targets the friend's user ID with priority 1, also delivers to offline
                    // users, and attaches a push payload that opens the friend shop's chat
                    // session.
                    MessageOption option = new MessageOption();
                    option.userID = targetWuid;
                    option.priority = 1;
                    option.onlineUserOnly = false;
                    option.offlinePushInfo = getOfflinePushInfo(friendShopId);

                    // The send callbacks only log message ids or errors. Nothing is reported back
                    // to a caller.
                    WgImManager.getInstance().sendCustomMessage(titleByte, desc, messageByte, option, new WgImManager.WGTIMSendCallback() {
                        @Override
                        public void onCreateMessage(V2TIMMessage message) {
                            NLog.e("HostServer","onCreateMessage-----" + message.getMsgID());
                        }

                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onSuccess(V2TIMMessage message) {
                            NLog.e("HostServer","onSuccess-----" + message.getMsgID());
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            NLog.e("HostServer","onError-----" + errorInfo);
                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(GoodsDetailBean bean, Integer respCode) {

            }
        });
        getGoodsDetailProvider.load();
    }

    /**
     * Returns silently for a null or empty list or a null handler. Each non-empty path is sent as
     * its own posted image message, and empty entries are skipped.
     */
    private void sendImages(JSONArray images, String friendShopId, String friendUserId, Handler mainHandler) {
        if(images == null || images.length() == 0)
            return;
        if(mainHandler == null)
            return;
        try {
            for (int i = 0; i < images.length(); i++) {
                String imagePath = images.getString(i);
                if (!TextUtils.isEmpty(imagePath)) {
                    mainHandler.post(() -> {
                        String targetWuid = friendUserId;
                        MessageOption option = new MessageOption();
                        option.userID = targetWuid;
                        option.priority = 1;
                        option.onlineUserOnly = false;
                        option.offlinePushInfo = getOfflinePushInfo(friendShopId);
                        WgImManager.getInstance().sendImageMessage(imagePath,option, new WgImManager.WGTIMSendCallback() {
                            @Override
                            public void onCreateMessage(V2TIMMessage message) {
                                NLog.e("HostServer","onCreateMessage-----" + message.getMsgID());
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onSuccess(V2TIMMessage message) {
                                NLog.e("HostServer","onSuccess-----" + message.getMsgID());
                            }

                            @Override
                            public void onError(int errorCode, String errorInfo) {
                                NLog.e("HostServer","onError-----" + errorInfo);
                            }
                        });
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVideos(JSONArray videos, String friendShopId, String friendUserId, Handler mainHandler) {
        if(videos == null || videos.length() == 0)
            return;
        if(mainHandler == null)
            return;
        try {
            for (int i = 0; i < videos.length(); i++) {
                // Each entry is a JSON object holding videoPath and snapshotPath. Entries with an
                // empty videoPath are skipped.
                JSONObject item = videos.getJSONObject(i);
                if (item == null) continue;
                String videoPath = item.getString("videoPath");
                String snapshotPath = item.getString("snapshotPath");
                if (!TextUtils.isEmpty(videoPath)) {
                    // The duration is read on the calling thread before posting, in the
                    // milliseconds the metadata gives. It is sent with the fixed format "mp4".
                    int duration = getDuration(videoPath);
                    mainHandler.post(() -> {
                        MessageOption option = new MessageOption();
                        option.userID = friendUserId;
                        option.priority = 1;
                        option.onlineUserOnly = false;
                        option.offlinePushInfo = getOfflinePushInfo(friendShopId);
                        WgImManager.getInstance().sendVideoMessage(videoPath, "mp4", duration, snapshotPath, option, new WgImManager.WGTIMSendCallback() {
                            @Override
                            public void onCreateMessage(V2TIMMessage message) {
                                NLog.e("HostServer","onCreateMessage-----" + message.getMsgID());
                            }

                            @Override
                            public void onProgress(int progress) {

                            }

                            @Override
                            public void onSuccess(V2TIMMessage message) {
                                NLog.e("HostServer","onSuccess-----" + message.getMsgID());
                            }

                            @Override
                            public void onError(int errorCode, String errorInfo) {
                                NLog.e("HostServer","onError-----" + errorInfo);
                            }
                        });
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the duration metadata string in milliseconds and parses it. A file with no duration
     * makes parseInt throw, and the catch in sendVideos stops the remaining loop.
     */
    private int getDuration(String path){
        MediaMetadataRetriever mediaPlayer = new MediaMetadataRetriever();
        mediaPlayer.setDataSource(path);
        String duration = mediaPlayer.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Integer.parseInt(duration);
    }


    /**
     * Builds the push ext as
     * {"scheme":"rn","routeName":"SessionDetail","params":{"shopId":shopId}}, the same route
     * isImInput checks, so a tapped push opens that shop's session. Any JSON error gives null.
     */
    private V2TIMOfflinePushInfo getOfflinePushInfo(String shopId) {
        try {
            JSONObject pushJSONObject = new JSONObject();

            JSONObject params = new JSONObject();
            params.put("shopId", shopId);

            pushJSONObject.put("scheme", "rn");
            pushJSONObject.put("routeName", "SessionDetail");
            pushJSONObject.put("params", params);

            OfflinePushInfo offlinePushInfo = new OfflinePushInfo();
            offlinePushInfo.ext =  pushJSONObject.toString();

            return offlinePushInfo.getV2TIMOfflinePushInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTestData() {
        // Always returns null, so callers receive no test data.
        return null;
    }

}
