/*
 * Shares a new-arrivals message through a chain of asynchronous steps. A progress dialog is shown
 * on the top activity, then the message is fetched by id and its goods list is turned into share
 * items. A mini-program code is requested next, and the result is either shared through the WeChat
 * quick-share helper or handed to the JavaScript handler as a JSON event. The singleton keeps no
 * state of its own: the share data moves from step to step through method parameters, and each
 * failure or early return hides the dialog that was shown at the start.
 */
package com.draterex.dragon.viewmodel.share;

import android.app.Activity;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.MsgInfoBean;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageShareUtils {
    /**
     * The holder class is only initialized on the first call, so the instance is created lazily
     * and once.
     */
    public static MessageShareUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    private static class SingleTonHolder {
        private static final MessageShareUtils INSTANCE = new MessageShareUtils();
    }

    /**
     * 分享上新消息
     *
     * @param shopId
     * @param msgId
     */
    public void shareNewPushMessage(String shopId, String msgId) {
        // 获取上新消息数据
        getMsgInfo(shopId, msgId);
    }

    /**
     * 获取上新消息数据
     *
     * @param shopId
     * @param msgId
     */
    private void getMsgInfo(String shopId, String msgId) {
        // The dialog stays up through both requests; every later branch that ends the chain must
        // hide it.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity(), "");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getMsg(msgId), new HttpObserver<JSONObject>("/service/album/get_msg.jsp?act=get_single") {

            @Override
            protected void onFailure(ApiException e) {
                CommonProgressDialog.hideProgressDialog();
                ToastUtils.showShort(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    // A response without a "result" key ends the chain silently, with no toast;
                    // only the dialog is closed.
                    if (response == null || !response.has("result")) {
                        CommonProgressDialog.hideProgressDialog();
                        return;
                    }
                    JSONObject result = response.optJSONObject("result");
                    if (result != null) {
                        // The shopId and msgId passed by the caller are forwarded unchanged for
                        // the mini-code request, not the values parsed from the response.
                        MsgInfoBean msgInfo = GsonUtils.parseJSON(result.toString(), MsgInfoBean.class);
                        setMsgShareInfo(shopId, msgId, msgInfo);
                    } else {
                        CommonProgressDialog.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonProgressDialog.hideProgressDialog();
                }
            }
        });
    }

    /**
     * 配置上新消息数据
     *
     * @param shopId
     * @param msgId
     * @param msgInfoBean
     */
    private void setMsgShareInfo(String shopId, String msgId, MsgInfoBean msgInfoBean) {
        // Without a share block there is nothing to build, so the chain stops here.
        if (msgInfoBean == null || msgInfoBean.getShare() == null) {
            CommonProgressDialog.hideProgressDialog();
            return;
        }

        HomeShareData shareInfo = msgInfoBean.getShare();

        // The same flag fills both fields; shareMsg later reads is_my_album for the panel and the
        // JSON payload.
        boolean isMyMsg = msgInfoBean.isMyMsg();
        shareInfo.isMyMsg = isMyMsg;
        shareInfo.is_my_album = isMyMsg;
        shareInfo.msgId = msgInfoBean.getMsgId();
        shareInfo.shop_id = msgInfoBean.getShop_id();

        List<HomeShareData.shareItem> showShareViewList = new ArrayList<>();
        if (msgInfoBean.getList() != null && msgInfoBean.getList().size() > 0) {
            for (MsgInfoBean.GoodsInfo goodsInfo : msgInfoBean.getList()) {
                if (goodsInfo != null) {
                    HomeShareData.shareItem shareItem = new HomeShareData.shareItem();
                    // Theme types 1 and 4 map to item type 1 and everything else maps to 0. For
                    // example, themeType 4 gives 1 and themeType 3 gives 0.
                    shareItem.type = goodsInfo.getThemeType() == 1 || goodsInfo.getThemeType() == 4 ? 1 : 0;

                    String imageUrl;
                    if (TextUtils.isEmpty(goodsInfo.getVideoThumbImg())) {
                        imageUrl = goodsInfo.getIconSrc();
                    } else {
                        imageUrl = goodsInfo.getVideoThumbImg();
                    }
                    // The video thumbnail survives only for themeType 4. For any other type the
                    // icon source overrides it, so a themeType 1 item that has a thumbnail still
                    // uses getIconSrc().
                    if (goodsInfo.getThemeType() != 4) {
                        imageUrl = goodsInfo.getIconSrc();
                    }

                    shareItem.image = imageUrl;
                    shareItem.desc = goodsInfo.getTitle();
                    shareItem.videoUrl = goodsInfo.getVideoUrl();
                    shareItem.themeType = goodsInfo.getThemeType();
                    shareItem.firstImg = goodsInfo.getIcon();
                    showShareViewList.add(shareItem);
                }
            }
        }
        // ims is always a non-null list, possibly empty, because shareMsg iterates it without a
        // null check.
        shareInfo.ims = showShareViewList;

        getMsgMiniCode(shopId, msgId, shareInfo);
    }

    /**
     * 获取上新消息小程序码
     *
     * @param shopId
     * @param msgId
     * @param shareInfo
     */
    private void getMsgMiniCode(String shopId, String msgId, HomeShareData shareInfo) {
        // A failed mini-code request still goes on to share, just without iconMiniCode set.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getMsgMiniCode(shopId, msgId), new HttpObserver<JSONObject>("/service/album/album_msg_operation.jsp?act=get_minicode") {

            @Override
            protected void onFailure(ApiException e) {
                // On failure the dialog is hidden before sharing; on success it is hidden after
                // shareMsg returns.
                CommonProgressDialog.hideProgressDialog();
                shareMsg(shareInfo);
            }

            @Override
            protected void onSuccess(JSONObject response) {
                try {
                    if (response != null && response.has("result")) {
                        JSONObject result = response.optJSONObject("result");
                        if (result != null && result.has("miniCode")) {
                            // getString can throw here. The catch below swallows it, and sharing
                            // still proceeds without the code.
                            shareInfo.iconMiniCode = result.getString("miniCode");
                        }
                        NLog.e("获取上新消息数据==>", response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                shareMsg(shareInfo);
                CommonProgressDialog.hideProgressDialog();
            }
        });
    }

    /**
     * 分享上新消息
     *
     * @param shareInfo
     */
    private void shareMsg(HomeShareData shareInfo) {
        try {
            List<HomeShareData.shareItem> showList = new ArrayList<>();
            // 去除主题样式的 item
            for (int i = 0; i < shareInfo.ims.size(); i++) {
                HomeShareData.shareItem shareItem = shareInfo.ims.get(i);
                // Items with themeType 3 are dropped, so they reach neither the quick-share list
                // nor goods_imgs.
                boolean isTheme = shareItem.themeType == 3;
                if (!isTheme) {
                    showList.add(shareItem);
                }
            }
            //最终需要展示的数据源被替换为是否是主题样式的数据源
            shareInfo.ims = showList;
            // This alias points at the filtered list and feeds goods_imgs in the web branch.
            List<HomeShareData.shareItem> showShareViewList = shareInfo.ims;

            final ShareData data = new ShareData();
            //数据管理
            data.panelType = 4;
            data.link = shareInfo.link;
            data.album_id = shareInfo.shop_id;
            data.webPath = shareInfo.path;
            data.title = shareInfo.title;
            data.type = 0;
            // The ShareData holds a reference to the same shareInfo object, so the quick-share
            // callback below changes shareInfo.ims itself.
            data.homeShareData = shareInfo;
            data.isMyAlbum = shareInfo.is_my_album;
            data.notShowSubList = true;

            Activity context = BaseActivity.topActivity();

            if (shareInfo.quickShare) {
                CommonProgressDialog.showProgressDialog(context);
                // The callback keeps only the items before excludeIndex. With 5 items and
                // excludeIndex 2, indices 0 and 1 remain. An index that is negative or not below
                // the size keeps every item.
                WXShareUtils wxShareUtils = new WXShareUtils(context, excludeIndex -> {
                    //分享之前只保留 excludeIndex 之前的 item
                    List<HomeShareData.shareItem> shareList = new ArrayList<>();
                    HomeShareData homeShareData = data.homeShareData;
                    if (data.homeShareData.ims != null) {
                        for (int i = 0; i < data.homeShareData.ims.size(); i++) {
                            if (excludeIndex == i) {
                                break;
                            }
                            shareList.add(data.homeShareData.ims.get(i));
                        }
                        homeShareData.ims = shareList;
                    }
                    //分享到列表数据
                    return homeShareData;
                });
                wxShareUtils.clickWXItem();
                CommonProgressDialog.hideProgressDialog();
            } else {
                // Each entry uses firstImg (the item's icon), not the image chosen in
                // setMsgShareInfo.
                JSONArray goodsImgs = JsonUtils.getJSONArray();
                for (int i = 0; i < showShareViewList.size(); i++) {
                    goodsImgs.put(showShareViewList.get(i).firstImg);
                }
                // ShareData is serialized with Gson first. The extra snake_case keys are then
                // added next to Gson's own field names.
                JSONObject jsonObject = JsonUtils
                        .getJSONObject(GsonFactory.getSingletonGson().toJson(data));
                jsonObject.put("goods_imgs", goodsImgs);
                jsonObject.put("panel_type", 4);
                jsonObject.put("is_my_album", shareInfo.is_my_album);

                JavascriptHandler handler = new JavascriptHandler(context, new JavascriptHandler.CallBack());
                // The payload goes to the web-side handler as event "1", which opens the share
                // panel of type 4.
                handler.handleEvent("1", jsonObject.toString());
            }

        } catch (Exception e) {
            // Exceptions end the share quietly; the user gets no toast.
            e.printStackTrace();
        }
    }
}
