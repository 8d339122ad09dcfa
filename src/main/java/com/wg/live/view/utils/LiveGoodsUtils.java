/*
 * Shared helpers for the live-room goods list, reached through one lazily created instance. They
 * fetch goods detail, online-payment config and recording switches over HTTP, and send push and
 * cancel-push messages through LiveMessageManager. They keep the caller's list of GoodsListBean in
 * step with push, price, shelf and refresh events, and show the row and recording popup menus.
 * List methods change the caller's list in place and report the touched row through NotifyCallBack
 * so the adapter can redraw it. Network results land in the instance's public fields, so readers
 * see the defaults until the matching request has answered.
 */
package com.wg.live.view.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.lb.event.lbbus.WgBus;
import com.draterex.base.utils.CommonUtils;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.toast.CustomToastManager;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.ImageLoadUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.widget.CenterSpaceImageSpan;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.ResponseBean;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.CustomToastUtils;
import com.elronor.wgwidget.MoreMenuView;
import com.elronor.wgwidget.WgDialog;
import com.elronor.wgwidget.bean.ItemMenuBean;
import com.elronor.wgwidget.bean.MoreMenuItem;
import com.wg.live.service.manager.LiveMessageManager;
import com.wg.live.service.model.LiveCache;
import com.wg.live.service.model.LiveRoomMessage;
import com.wg.live.service.model.PushGoodsContent;
import com.wg.live.service.model.SendLiveMsg;
import com.wg.live.view.R;
import com.wg.live.view.databinding.LayoutOnlineCollectionEnterBinding;
import com.wg.live.view.model.LiveRoomApi;
import com.wg.live.view.model.bean.LiveConfigListRsp;
import com.wg.live.view.model.bean.OnlineCollectionRspBean;
import com.wg.live.view.view.dialog.SvipTipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播商品工具类
 */
public class LiveGoodsUtils {
    /**
     * Reset to false at the start of loadEnableState and set true only when the server's config
     * value is exactly "1"; a failed request or an empty value leaves it false.
     */
    public boolean enableRecord;
    /**
     * Reset to false by loadEnableAutoRecord and set from the config entry's isEnable flag, true
     * only when that flag equals 1.
     */
    public boolean enableAutoRecord;

    /**
     * Private so the holder below is the only place an instance is created.
     */
    private LiveGoodsUtils() {
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, so the single instance
     * is built once, lazily, without explicit locking.
     */
    private static class SingleTonHolder {
        private static final LiveGoodsUtils INSTANCE = new LiveGoodsUtils();
    }

    public static LiveGoodsUtils getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    public String quickPushGoodsId;//快捷条推送的 商品ID
    public String quickPushRecordGoodsId;//快捷条录制的 商品ID

    /**
     * Parses the JSON body into a GoodsListBean and asks for its live detail only when a goods id
     * is present. Parse errors are printed and swallowed, so in that case the callback is never
     * called.
     */
    public void getGoodsDetail(String body, String liveId, DynamicDetailCallBack callBack) {
        try {
            GoodsListBean bean = GsonUtils.parseJSON(body, GoodsListBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getGoods_id())) {
                getDynamicDetail(bean, liveId, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the shop id as albumId, the goods id as itemId, and the live id. The callback fires
     * only for a non-null detail. On failure nothing is called, so callers get no signal.
     */
    public void getDynamicDetail(GoodsListBean bean, String liveId, DynamicDetailCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("albumId", bean.getShop_id());
        map.put("itemId", bean.getGoods_id());
        map.put("liveId", liveId);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).getDynamicDetail(map),
                new HttpObserver<GoodsListBean>("/lives/api/v3/commodity/liveView") {
                    @Override
                    protected void onSuccess(GoodsListBean detailBean) {
                        if (detailBean != null) {
                            callBack.onSuccess(detailBean);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {

                    }
                });
    }

    /**
     * Filled by requestOnlineCollectionInfo; initOnlinePayEnter does nothing while this is null,
     * so that request has to answer before the entry can be bound.
     */
    public OnlineCollectionRspBean onlineCollectionRspBean;

    /**
     * Binds the payment entry view from the cached config: icon, description, a click that opens
     * the config URL in a new web view, and visibility. Each null input returns early and leaves
     * the view untouched.
     */
    public void initOnlinePayEnter(Context context, LayoutOnlineCollectionEnterBinding binding) {
        if (context == null) {
            return;
        }

        if (binding == null) {
            return;
        }

        if (onlineCollectionRspBean == null) {
            return;
        }

        // An empty icon or description skips the update and keeps whatever the layout already
        // shows.
        if (!TextUtils.isEmpty(onlineCollectionRspBean.getIcon())) {
            ImageLoadUtils.load(context, onlineCollectionRspBean.getIcon(), binding.collectionEnterIm);
        }

        if (!TextUtils.isEmpty(onlineCollectionRspBean.getDesc())) {
            binding.collectionEnterTv.setText(onlineCollectionRspBean.getDesc());
        }

        // The lambda reads the field when the click happens, so a later config refresh changes the
        // URL that opens without rebinding.
        binding.getRoot().setOnClickListener(v -> {
            Shadow.getService(ICommonService.class).openURLByNewWebView(context, onlineCollectionRspBean.getUrl());
        });

        // The entry is hidden while isOnlineCollectionState is true and shown otherwise.
        binding.getRoot().setVisibility(onlineCollectionRspBean.isOnlineCollectionState() ? View.GONE : View.VISIBLE);
    }

    public void requestOnlineCollectionInfo() {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getOnlineCollectionInfo(),
                new HttpObserver<JSONObject>("/lives/api/v3/payment/config") {
                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("LiveGoodsUtils", e.toString());
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        // A response without a "result" key keeps the previously cached config. A
                        // parse error is logged and also keeps the old value.
                        if (!jsonObject.has("result")) {
                            return;
                        }
                        try {
                            onlineCollectionRspBean = JSON.parseObject(jsonObject.getString("result"), OnlineCollectionRspBean.class);
                        } catch (Exception e) {
                            NLog.e("LiveGoodsUtils", e.toString());
                        }
                    }
                });
    }

    /**
     * A null liveId is sent as an empty string. An empty list or a null callback returns before
     * any request is made. After the detail arrives, refreshItem swaps the row, and the success
     * toast is shown even when no row matched.
     */
    public void refreshGoodsItem(String liveId, GoodsListBean goodsListBean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        if (liveId == null)
            liveId = "";
        if (goodsListBeans == null || goodsListBeans.isEmpty())
            return;
        if (callBack == null)
            return;
        getInstance().getDynamicDetail(goodsListBean, liveId, bean -> {
            getInstance().refreshItem(bean, goodsListBeans, callBack);
            CustomToastUtils.showLeftIconToast("价格与库存刷新成功", R.drawable.icon_toast_ok);
        });
    }

    /**
     * Finds the first row with the same goods id and replaces it with the fresh detail. The old
     * row's pushStatus is copied over first, so the new object keeps the row's push state.
     * Example: rows [A push 0, B push 1] with new detail for B replace index 1, notify 1, then
     * push B again so the explanation area shows the new price and stock. Each row's goods id must
     * be non-null because equals is called on it.
     */
    public void refreshItem(GoodsListBean detailBean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);

            if (mItem.getGoods_id().equals(detailBean.getGoods_id())) {
                detailBean.setPushStatus(mItem.getPushStatus());
                goodsListBeans.set(i, detailBean);
                callBack.notifyItemChanged(i);
                if (detailBean.getPushStatus() == 1) {
                    pushGoods(detailBean, i, callBack);
                }
                return;
            }
        }
    }

    /**
     * Clears only the first row with pushStatus 1 and stops, so at most one row is expected to be
     * pushed at a time. Nothing is notified when no row is pushed.
     */
    public void cancelPushUpdate(List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);
            if (mItem.getPushStatus() == 1) {
                mItem.setPushStatus(0);
                callBack.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Marks the row whose id matches the pushed goods as 1 and every other row as 0. A null push
     * or an empty goodsId clears all rows. Example: push for B over [A 1, B 0, C 0] gives [A 0, B
     * 1, C 0].
     */
    public void pushUpdate(PushGoodsContent pushBean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);
            if (pushBean != null && !TextUtils.isEmpty(pushBean.goodsId)
                    && pushBean.goodsId.equals(mItem.getGoods_id())) {
                if (mItem.getPushStatus() == 0) {
                    mItem.setPushStatus(1);
                }
            } else {
                if (mItem.getPushStatus() == 1) {
                    mItem.setPushStatus(0);
                }
            }
        }
        // Passes -1 instead of one index because several rows may have changed in the loop above.
        callBack.notifyItemChanged(-1);
    }

    /**
     * 推送商品到讲解区
     *
     * @param data
     * @param position
     */
    public void pushGoods(GoodsListBean data, int position, NotifyCallBack callBack) {
        //下架商品不可推送
        if (data.status == 2) {
            // Off-shelf goods stop here without touching pushStatus, unlike the two checks below,
            // which also withdraw an active push.
            ToastUtils.showShort("已下架，上架后即可推送");
            return;
        }
        // 仅公开商品支持推送
        if (data.getPersonal() == 1) {
            // Private goods cannot stay pushed. If the row is currently pushed, the push is
            // cancelled and the row is notified at this position.
            ToastUtils.showShort("仅公开商品支持推送");
            if (data.getPushStatus() == 1) {
                cancelPushGoods( data, position, callBack);
            }
            return;
        }
        // 不可推送的商品（拼团、帮卖等）
        if (data.getPushFlag() == 0) {
            // Only types 3 and 2 get a toast. Any other type with pushFlag 0 returns silently,
            // after cancelling an active push the same way.
            switch (data.getCommodityType()) {
                case 3:
                    ToastUtils.showShort("拼团商品不可推送");
                    break;
                case 2:
                    ToastUtils.showShort("帮卖商品不可推送");
                    break;
            }
            if (data.getPushStatus() == 1) {
                cancelPushGoods( data, position, callBack);
            }
            return;
        }

        // Builds the message from the row: the first image or an empty icon, the title,
        // optimaPrice, stock, order index and type.
        PushGoodsContent content = new PushGoodsContent();
        content.goodsId = data.getGoods_id();
        content.shopId = data.getShop_id();
        content.icon = (data.getImgs() != null && data.getImgs().size() > 0) ?
                data.getImgs().get(0) : "";
        content.title = data.getTitle();
        content.price = data.optimaPrice;
        // A null total, meaning no stock is known, is sent as an empty string. Otherwise the
        // number is formatted, for example 12 becomes "12".
        content.stock = getSkuTotalStock(data) != null ?
                String.format("%s", getSkuTotalStock(data)) : "";
        content.negativeStock = data.isNegativeStock();
        content.index = data.getItemOrder();
        content.commodityType = data.getCommodityType();
        // The one-hand flag is false only when both colors and formats have fewer than two
        // entries. For example, 1 color with 3 formats gives true.
        if ((data.getColors() == null || data.getColors().size() < 2)
                && (data.getFormats() == null || data.getFormats().size() < 2)) {
            content.showOneHand = false;
        } else {
            content.showOneHand = true;
        }
        content.distributionAgentMark = data.isDistributionAgentMark();
        LiveMessageManager.getInstance().pushGoods(content, new LiveMessageManager.OnSendMessageListener<PushGoodsContent>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<PushGoodsContent>> message) {
                // The row is marked pushed only after the message is sent. onError leaves the row
                // and the list unchanged.
                data.setPushStatus(1);
                if (callBack != null) {
                    callBack.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 取消推荐商品推送
     */
    public void cancelPushGoods( GoodsListBean goodsListBean, final int position, NotifyCallBack callBack) {
        // The row is cleared and notified only on success and only when a bean is given. Callers
        // that pass null, as the off-shelf path does, just send the cancel message.
        LiveMessageManager.getInstance().cancelPushGoods(new LiveMessageManager.OnSendMessageListener<Void>() {
            @Override
            public void onSuccess(LiveRoomMessage<SendLiveMsg<Void>> message) {
                if (goodsListBean != null) {
                    goodsListBean.setPushStatus(0);
                    if (callBack != null) {
                        callBack.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 价格库存更新
     *
     * @param bean
     * @param goodsListBeans
     * @param callBack
     */
    public void priceUpdate(GoodsListBean bean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        // Replaces the matching row with the given bean as is. Unlike refreshItem, it neither
        // copies pushStatus nor re-sends an active push.
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);
            if (mItem.getGoods_id().equals(bean.getGoods_id())) {
                goodsListBeans.set(i, bean);
                callBack.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 行操作，下架
     *
     * @param context
     * @param bean
     * @param goodsListBeans
     * @param callBack
     */
    public void undercarriageGoods(Context context, GoodsListBean bean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        // The role decides the warning text. Roles 1 and 3 are told that agent help-sell copies
        // are cleared, and every other role gets the visibility notice.
        int roleType = DistributionRoleData.getDistributionRoleStatus(bean.getDistributionConfig() != null, bean.isIs_my_album(), bean.isDistributionAgentMark());
        String showText = "";
        if (roleType == DistributionRoleData.ROLE_TYPE_1 || roleType == DistributionRoleData.ROLE_TYPE_3) {
            showText = "下架后，所有代理帮卖的商品自动清空，是否下架?";
        } else {
            showText = "下架后商品在个人主页和相册动态不可见，可前往【设置>整理相册>批量上下架】查看";
        }
        // The right button goes straight to the off-shelf service call; only the left button
        // dismisses the dialog in this code.
        new WgDialog.Builder(context)
                .setTitle("温馨提示")
                .setSubTitle(showText)
                .setLeftBtnText("取消")
                .setLeftBtnTextColor(context.getResources().getColor(R.color._1E2028))
                .setRightBtnText("下架")
                .setRightBtnTextColor(context.getResources().getColor(R.color._FF3333))
                .setLeftBtnClickListener((v, dialog) -> {
                    dialog.dismiss();
                })
                .setRightBtnClickListener((v, dialog) -> {
                    Shadow.getService(IDynamicService.class).undercarriageGoods(bean.getGoods_id(), new IDynamicService.IUndercarriageGoodsCallback() {

                        @Override
                        public void onSuc() {
                            CustomToastManager.getInstance().showRemoveToast(false, "");
                            // removeItem only looks up the row's index and leaves the list as it
                            // is. With no match it yields -1, the same value pushUpdate passes for
                            // a full redraw.
                            int index = removeItem(bean, goodsListBeans);
                            callBack.notifyItemChanged(index);
                            if (bean.getPushStatus() == 1) {
                                // Passing a null bean means cancelPushGoods only sends the cancel
                                // message and does not touch any row or notify position 0.
                                cancelPushGoods( null, 0, callBack);
                            }

                            // Other listeners receive the off-shelf goods through this bus event
                            // after the list is updated.
                            WgBus.post("LIVE_UNDERCARRIAGE_GOODS", bean);
                        }

                        @Override
                        public void onFail(String s) {
                            ToastUtils.showShort(s);
                        }
                    });
                }).create().show();
    }

    /**
     * 行操作，上架
     *
     * @param context
     * @param bean
     * @param goodsListBeans
     * @param callBack
     */
    public void groundingGoods(Context context, GoodsListBean bean, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        // Sends the goods id, the fixed "3" and the row's current status as text. On success the
        // row's status is set to 0 through notifyRankItem.
        Shadow.getService(IDynamicService.class).groundingGoods(bean.getGoods_id(), "3", String.format("%s", bean.status), new IDynamicService.IUndercarriageGoodsCallback() {

            @Override
            public void onSuc() {
                ToastUtils.showShort("上架成功");
                notifyRankItem(bean, 0, goodsListBeans, callBack);
            }

            @Override
            public void onFail(String s) {
                ToastUtils.showShort("上架失败");
            }
        });
    }

    /**
     * Unlike priceUpdate, this changes the status field of the existing row object in place
     * instead of swapping the object. Only the first match is updated.
     */
    public void notifyRankItem(GoodsListBean bean, int status, List<GoodsListBean> goodsListBeans, NotifyCallBack callBack) {
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);
            if (mItem.getGoods_id().equals(bean.getGoods_id())) {
                mItem.status = status;
                callBack.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Returns the index of the first row with the bean's goods id, or -1 for a null, empty or
     * non-matching list.
     */
    final int removeItem(GoodsListBean bean, List<GoodsListBean> goodsListBeans) {
        if (goodsListBeans == null || goodsListBeans.size() <= 0)
            return -1;
        for (int i = 0; i < goodsListBeans.size(); i++) {
            GoodsListBean mItem = goodsListBeans.get(i);
            if (mItem.getGoods_id().equals(bean.getGoods_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums only positive SKU stock values; zero and negative values are skipped. A null SKU stock
     * marks the total as unknown only if nothing positive was found. Example: "5", null, "-2"
     * gives 5, while null and "0" gives null. Goods without SKUs fall back to totalStock. A
     * non-numeric stock string throws NumberFormatException from parseInt.
     */
    public Integer getSkuTotalStock(GoodsListBean goodsListBean) {
        int allStock = 0;
        if (goodsListBean.getSkus() != null &&
                goodsListBean.getSkus().size() > 0) {
            boolean isNullStock = false;
            for (SkusBean skusBean : goodsListBean.getSkus()) {
                if (skusBean.getStock() != null) {
                    if (Integer.parseInt(skusBean.getStock()) > 0) {
                        allStock += Integer.parseInt(skusBean.getStock());
                    }
                } else {
                    isNullStock = true;
                }
            }
            if (allStock == 0 && isNullStock) {
                return null;
            }
        } else {
            return goodsListBean.getTotalStock();
        }
        return allStock;
    }

    /**
     * Receives the two choices of the recording menu.
     */
    public interface RecordCallback {
        void onRetryRecord();

        void onDeleteRecord();
    }

    /**
     * 显示录制弹框
     */
    public void showRecord(Context context, View view, boolean isRecord, RecordCallback callback) {
        // Shows a two-item menu under the anchor view. Position 0 retries the recording and
        // position 1 deletes it, and the menu is dismissed after either one.
        MoreMenuView menuView = MoreMenuView.create(context);
        menuView.setHeight(CommonUtils.dip2px(context, 100));
        menuView.setWidth(CommonUtils.dip2px(context, 104));
        List<ItemMenuBean> list = new ArrayList<>();
        list.add(new ItemMenuBean("重新录制", null, 1));
        list.add(new ItemMenuBean("删除录像", null, 2));
        // When this node flag is on, errors from setting data or showing the menu are caught and
        // printed, and dismiss is called only while the menu is still showing.
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                menuView.setData(new MoreMenuItem(CommonUtils.dip2px(context, 88), (v, data, position) -> {
                    switch (position) {
                        case 0:
                            callback.onRetryRecord();
                            break;
                        case 1:
                            callback.onDeleteRecord();
                            break;
                    }
                    if (menuView.isShowing()) {
                        menuView.dismiss();
                    }
                }), list)
                        .showAsDropDown(view, 0, CommonUtils.dip2px(context, 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With the flag off, the same menu is shown and dismissed without any guard.
            menuView.setData(new MoreMenuItem(CommonUtils.dip2px(context, 88), (v, data, position) -> {
                switch (position) {
                    case 0:
                        callback.onRetryRecord();
                        break;
                    case 1:
                        callback.onDeleteRecord();
                        break;
                }
                menuView.dismiss();
            }), list)
                    .showAsDropDown(view, 0, CommonUtils.dip2px(context, 4));
        }
    }

    /**
     * Row-level actions that showMore hands back to the list owner.
     */
    public interface MoreClickCallBack {
        void refreshItem(GoodsListBean bean);

        void undercarriageGoods();
    }

    public interface DynamicDetailCallBack {
        void onSuccess(GoodsListBean bean);
    }

    /**
     * Receives the changed row index; pushUpdate passes -1 when several rows may have changed.
     */
    public interface NotifyCallBack {
        void notifyItemChanged(int index);
    }

    /**
     * 商品操作二级弹框
     *
     * @param context
     * @param views
     * @param bean
     * @param callBack2
     */
    public void showMore(Context context, View views, GoodsListBean bean, boolean isAssist, MoreClickCallBack callBack2) {
        // Builds a three-item row menu: shelf toggle, edit and refresh. Each pick is tracked first
        // and then dispatched by position.
        MoreMenuView menuView = MoreMenuView.create(context);
        menuView.setHeight(CommonUtils.dip2px(context, 144));
        menuView.setWidth(CommonUtils.dip2px(context, 104));
        List<ItemMenuBean> list = new ArrayList<>();
        // Off-shelf goods, with status 2, are offered the put-on-shelf action, and all other goods
        // the off-shelf one.
        list.add(new ItemMenuBean(bean.status == 2 ? "上架" : "下架", null, 1));
        list.add(new ItemMenuBean("编辑", null, 2));
        list.add(new ItemMenuBean("刷新一下", null, 3));
        menuView.setData(new MoreMenuItem(CommonUtils.dip2px(context, 88), (v, data, position) -> {
            // The store type is tracked only for the first two positions, based on the agent mark.
            // Example: position 2 gives "", and position 0 on an agent row gives the help-sell
            // label.
            String storeType = position < 2 ? bean.isDistributionAgentMark() ? "帮卖商品" : "普通商品" : "";
            String assistType = isAssist ? "助播" : "主播";
            LiveTrack.storeLiveClickTrack(list.get(position).title, assistType, storeType);
            switch (position) {
                case 0:
                    callBack2.undercarriageGoods();
                    break;
                case 1:
                    boolean hasDistributionConfig = bean.getDistributionConfig() != null;
                    int roleType = DistributionRoleData.getDistributionRoleStatus(hasDistributionConfig, bean.isIs_my_album(), bean.isDistributionAgentMark());
                    // Role 3 rows open the help-sell web page instead of the normal editor.
                    if (roleType == DistributionRoleData.ROLE_TYPE_3) {
                        jumpD2GDistributionH5Page(context, bean);
                    } else {
                        editGoods(context, bean);
                    }
                    break;
                case 2:
                    if (callBack2 != null) {
                        callBack2.refreshItem(bean);
                    }
                    // The refresh item records a second track event with only its title and the
                    // host role.
                    LiveTrack.storeLiveClickTrack(list.get(2).title, isAssist ? "助播" : "主播");
                    break;
            }
            // The same node flag as the popup show decides whether dismissal is wrapped in a
            // showing check and a catch.
            if (NodeConfig.crashFixCrashPopupWindowException()) {
                try {
                    if (menuView.isShowing()) {
                        menuView.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                menuView.dismiss();
            }
        }), list);
        if (NodeConfig.crashFixCrashPopupWindowException()) {
            try {
                menuView.showAsDropDown(views, 0, CommonUtils.dip2px(context, 4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            menuView.showAsDropDown(views, 0, CommonUtils.dip2px(context, 4));
        }
    }

    /**
     * 跳转到帮卖h5页面
     *
     * @param context
     * @param bean
     */
    public void jumpD2GDistributionH5Page(Context context, GoodsListBean bean) {
        // The double-click guard applies only when the context is a BaseActivity; other contexts
        // always open the page.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isFastDoubleClick()) {
                return;
            }
        }
        // The page path ends with the shop id and then the goods id, and the URL is passed through
        // the common service's addParamForURL before it is opened.
        String url = UrlConfig.getHost() + "static/index.html?fromPage=live#/app_agent_help_sale/" + bean.getShop_id() + "/" + bean.getGoods_id();
        url = Shadow.getService(ICommonService.class).addParamForURL(url);

        // When the web dialog closes, the row is refreshed from data the page left in preferences.
        Shadow.getService(ICommonService.class).openWebViewDialog(context, url, false)
                .setOnDismissListener(dialog -> callBackRefreshListPart(bean));
    }

    /**
     * Reads the goods JSON stored under "js_theme_data" and uses it only when its goods id equals
     * this bean's. It copies the share time into both the share_time and old_share_time fields,
     * plus the agent and added flags and the from ids, then posts a "helpSell" notify. Any
     * exception is printed and ignored.
     */
    private static void callBackRefreshListPart(GoodsListBean bean) {
        try {
            String json = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_theme_data", "");
            GoodsListBean model = GsonUtils.parseJSON(json, GoodsListBean.class);
            if (model != null && !TextUtils.isEmpty(model.getGoods_id()) && model.getGoods_id().equals(bean.getGoods_id())) {
                bean.setShare_time(model.getShare_time());
                bean.setOld_share_time(model.getShare_time());
                bean.setMyItemDistributionAgentMark(model.isMyItemDistributionAgentMark());
                bean.setIs_added(model.isIs_added());
                if (model.getFrom() != null) {
                    bean.getFrom().setMe_goods_id(model.getFrom().getMe_goods_id());
                    bean.getFrom().setMe_shop_id(model.getFrom().getMe_shop_id());
                }
                Shadow.getService(IDynamicService.class).postNotifyData(bean, "helpSell");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否SVIP
     */
    public void checkSVIP(boolean isShowDialog, CommCallBack<Boolean> callBack) {
        // The callback is only ever called with true, when vipStatus is 5 and a callback is given.
        // Any other status optionally shows the SVIP tip dialog, and failures are only logged.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getUserSvipInfoData(),
                new HttpObserver<JSONObject>("/increase/api/v3/user/vip/getUserSvipInfoData") {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        try {
                            JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                int vipStatus = result.optInt("vipStatus");
                                if (vipStatus == 5 && callBack != null) {
                                    callBack.result(true);
                                    return;
                                }
                                if (isShowDialog) {
                                    // The dialog is attached to the current top activity, not to a
                                    // caller-supplied context.
                                    new SvipTipDialog.Builder(BaseActivity.topActivity()).create().show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        NLog.e("LiveGoodsUtils", e.toString());
                    }
                });
    }

    //跳转到编辑商品
    public void editGoods(Context context, GoodsListBean bean) {
        // For the user's own album, both shop id fields on the bean are overwritten with the
        // signed-in user's shop id before it is handed to the editor.
        if (bean.isIs_my_album()) {
            bean.setShop_id(WgUser.getUser().getShopId());
            bean.setSelfShopId(WgUser.getUser().getShopId());
        }
        Shadow.getService(IDynamicService.class).editGoods(context, bean);
    }

    /**
     * Sends the bean's optimaPriceType with the target price. On success the callback gets the
     * updated goods and the same bean is posted as "LIVE_EDIT_PRICE". On failure the server
     * message is shown and onFailure is called.
     */
    public void editPrice(GoodsListBean bean, String liveId, String price, EditPriceCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("albumId", bean.getShop_id());
        map.put("itemId", bean.getGoods_id());
        map.put("liveId", liveId);
        map.put("priceType", bean.optimaPriceType);
        map.put("targetPrice", price);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).editPrice(map),
                new HttpObserver<GoodsListBean>("/lives/api/v3/commodity/editPrice") {
                    @Override
                    protected void onSuccess(GoodsListBean detailBean) {
                        if (callback != null)
                            callback.onSuccess(detailBean);
                        WgBus.post("LIVE_EDIT_PRICE", detailBean);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        ToastUtils.showShort(e.getMsg());
                        if (callback != null)
                            callback.onFailure();
                    }
                });
    }

    public interface EditPriceCallback {
        void onSuccess(GoodsListBean bean);

        void onFailure();
    }


    public void toSetImage(Context context, int drawId, int start, int end, SpannableStringBuilder spannableString) {
        // The drawable keeps its intrinsic size. If the resource cannot be loaded, no span is
        // added and the text is left as it is.
        Drawable drawableTop = ResourcesCompat.getDrawable(context.getResources(), drawId, null);
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            spannableString.setSpan(new CenterSpaceImageSpan(drawableTop, 0, CommonUtils.dip2px(context, 5)), start, end, 1);
        }
    }

    /**
     * Asks the server to start recording the explanation for one goods item. Every outcome hides
     * the progress dialog and clears LiveCache's start-record flag, so a new recording can be
     * started afterwards.
     */
    public void saveReplayVideo(String liveId, String goodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("liveId", liveId);
        map.put("itemId", goodsId);
        map.put("videoActionIsAuto", 1);
        map.put("videoActionType", 1);
        HttpCenter.getInstance().requestFuncBody(HttpCenter.getInstance()
                        .getApi(LiveRoomApi.class).saveReplayVideo(map),
                new HttpObserver<ResponseBean<Object>>("/lives/api/v3/replay/saveReplayVideo") {
                    @Override
                    protected void onSuccess(ResponseBean<Object> responseBean) {
                        // This event is posted before the error codes are checked, so it fires
                        // even when the server refuses the recording.
                        WgBus.post("ADD_LIVE_CUSTOMIZE_LIST");
                        CommonProgressDialog.hideProgressDialog();
                        // For either of these two error codes the server's message is shown and
                        // the live recording start message is not sent.
                        if ("25100212".equals(responseBean.errcode) || "25100211".equals(responseBean.errcode)) {
                            ToastUtils.showShort(responseBean.errmsg);
                            LiveCache.setGoodStartRecord(false);
                            return;
                        }
                        // Only after a successful save is the recording start announced through
                        // the live message channel.
                        LiveMessageManager.getInstance().explainRecordStart(
                                goodsId, null);
                        ToastUtils.showShort("开始录制，限时2分钟");
                        LiveCache.setGoodStartRecord(false);
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        CommonProgressDialog.hideProgressDialog();
                        ToastUtils.showShort("录制失败");
                        LiveCache.setGoodStartRecord(false);
                    }
                });
    }

    public void loadEnableState() {
        // Reset first so that a failed request, or a list without this key, leaves recording
        // disabled.
        enableRecord = false;
        Map<String, Object> map = new HashMap<>();
        map.put("configKey", "enableRecord");
        map.put("shopId", WgUser.getUser().getShopId());
        map.put("configLevel", 1);
        map.put("configType", 3);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(map),
                new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                    @Override
                    protected void onSuccess(List<LiveConfigListRsp> liveConfigListRsps) {
                        if (liveConfigListRsps == null)
                            return;
                        try {
                            for (LiveConfigListRsp rsp : liveConfigListRsps) {
                                // The first entry with this key decides the value, and the loop
                                // stops there even when its value is empty.
                                if ("enableRecord".equals(rsp.getConfigKey())) {
                                    if (!TextUtils.isEmpty(rsp.getConfigValue())) {
                                        enableRecord = "1".equals(rsp.getConfigValue());
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }

    public void loadEnableAutoRecord() {
        // Same request as loadEnableState with a different key. Here the entry's isEnable flag
        // decides the value rather than its config value, and a null flag leaves it false.
        enableAutoRecord = false;
        Map<String, Object> map = new HashMap<>();
        map.put("configKey", "enableAutoRecord");
        map.put("shopId", WgUser.getUser().getShopId());
        map.put("configLevel", 1);
        map.put("configType", 3);
        HttpCenter.getInstance().requestFunc(HttpCenter.getInstance().getApi(LiveRoomApi.class).configList(map),
                new HttpObserver<List<LiveConfigListRsp>>("/lives/api/v3/config/list") {
                    @Override
                    protected void onSuccess(List<LiveConfigListRsp> liveConfigListRsps) {
                        if (liveConfigListRsps == null)
                            return;
                        try {
                            for (LiveConfigListRsp rsp : liveConfigListRsps) {
                                if ("enableAutoRecord".equals(rsp.getConfigKey())) {
                                    if (rsp.getIsEnable() != null) {
                                        enableAutoRecord = rsp.getIsEnable() == 1;
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }
}
