/*
 * Builds goods actions and display data for goods list screens: turning an item into a resale
 * copy, sharing, downloading, editing, listing, delisting, deleting, pinning and refreshing it,
 * and opening details, image previews, H5 half-screen dialogs and the add-to-cart popup. Most UI
 * actions serialize a GoodsListBean to JSON and pass it with an event code to a JavascriptHandler,
 * while server actions go through HttpCenter or a JsonLoader wrapping a data provider.
 * organizedRemarkData turns one item into ordered RemarkBean rows with help from showStock,
 * getGroupDistributionTag and the static SKU price-range helpers. The constructor used decides
 * whether handler events can fire.
 */
package com.draterex.dragon.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.app.framework.util.PrefsUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.StringUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.WebViewDialogManager;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.BMGoodsBean;
import com.draterex.dragon.bean.DistributionRebateAmountBean;
import com.draterex.dragon.bean.FormatsBean;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.bean.RemarkBean;
import com.draterex.dragon.bean.SkusBean;
import com.draterex.dragon.bean.VipCardPriceBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.customizeInput.Service.webView.H5ResourceManager;
import com.draterex.dragon.goods_config.AddPriceManager;
import com.draterex.dragon.goods_config.DistributionConfigBean;
import com.draterex.dragon.goods_config.DistributionRoleData;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.userProvider.RefreshGoodsProvider;
import com.draterex.dragon.userProvider.SetTopProvider;
import com.draterex.dragon.userProvider.UndercarriageDataProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.callback.NotifyItemCallBack;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgwidget.LoadingDialog;
import com.elronor.wgwidget.bean.TableContentBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsHelper {

    /**
     * Used for starting activities, resolving colors and the Activity casts below; several paths
     * do nothing unless this is an Activity.
     */
    private Context mContext;
    /**
     * Receives every event code this class emits; it stays null with the context-only constructor,
     * so the guarded handleEvent calls are then skipped silently.
     */
    private JavascriptHandler mHandler;

    /**
     * Taken from the handler and passed to the H5 half-screen dialog, so dialog callbacks reach
     * the same place as handler events.
     */
    private JavascriptHandler.CallBack mCallBack;

    /**
     * Creates a handler of its own around the given callback and reads the callback back from it,
     * keeping mCallBack consistent with mHandler.
     */
    public GoodsHelper(Context context, JavascriptHandler.CallBack callBack) {
        this.mContext = context;

        mHandler = new JavascriptHandler(context, callBack);
        mCallBack = mHandler.getCallBack();
    }

    /**
     * Shares an existing handler instead of creating one, so events from this helper go to the
     * handler's current owner.
     */
    public GoodsHelper(Context context, JavascriptHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
        mCallBack = handler.getCallBack();
    }

    /**
     * Leaves mHandler and mCallBack null; fine for remark building, detail jumps and loader calls,
     * but download and toastHalfWindowDlg need the other constructors.
     */
    public GoodsHelper(Context context) {
        this.mContext = context;

    }
    //衣柜待转分销详情页
    public static void toDistribution(Activity activity, String entrance,final GoodsListBean item,final int position,final NotifyItemCallBack callBack) {
        // Tracking runs first, for every entrance, before the branch decides which resale path to
        // take.
        trackBmData(entrance, item);

        // A throwaway helper with a fresh callback; it is needed for onKeyShare and for seeSource,
        // whose detail jump only works because an Activity is passed as the context.
        final GoodsHelper helper = new GoodsHelper(activity, new JavascriptHandler.CallBack());
        // Items already marked as the user's resale copy are not converted again; the user is sent
        // to the source or own copy instead.
        if (item.isMyItemDistributionAgentMark()) {
            helper.seeSource(activity, item, false);
        } else {
            final LoadingDialog dialog = new LoadingDialog.Builder(activity).create("加载中", true);

            // Distribution type 1 (commission mode, as labelled in trackBmData) is converted
            // directly on the server; any other type, or no config, goes through the H5 page
            // below.
            if (item.getDistributionConfig() != null && item.getDistributionConfig().distributionType != null && item.getDistributionConfig().distributionType == 1) {
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("commodityId", item.getGoods_id());
                map.put("albumId", item.getShop_id());
                map.put("share", "1");
                // Same request as saveByAgentDistribution, but this path shows a loading dialog,
                // refreshes only one row and always shows a success toast.
                HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().saveByAgentDistribution(map), new HttpObserver<JSONObject>("/commodity/saveByAgentDistribution") {
                    @Override
                    protected void onFailure(ApiException exception) {
                        dialog.dismiss();
                        ToastUtils.showShort(exception.getMsg());
                    }

                    @Override
                    protected void onSuccess(JSONObject data) {

                        try {
                            BMGoodsBean goodsBean = GsonUtils.parseJSON(data.toString(), BMGoodsBean.class);
                            // Only errcode 0 with a non-null result and commodity counts; anything
                            // else leaves the item untouched but still reaches the toast below.
                            if (goodsBean != null && goodsBean.getErrcode() == 0 && goodsBean.getResult() != null) {
                                GoodsListBean bm = goodsBean.getResult().getCommodity();

                                if (bm != null) {
                                    //将新转的分销商品更新到原来的item
                                    item.setShare_time(bm.getShare_time());
                                    item.setOld_share_time(bm.getOld_share_time());
                                    item.setMyItemDistributionAgentMark(bm.isDistributionAgentMark());
                                    item.setIs_added(bm.isIs_added());
                                    // getFrom() is written without a null check, so the item must
                                    // carry a from object; a missing one throws and is caught
                                    // below, skipping the share.
                                    item.getFrom().setMe_shop_id(bm.getSelfShopId());
                                    item.getFrom().setMe_goods_id(bm.getSelfGoodsId());
                                    // The row is refreshed before sharing so the list already
                                    // shows the new resale state when the share UI opens.
                                    callBack.notifyItemChanged(position);

                                    // Shares the server's returned commodity rather than the
                                    // original item, since bm holds the user's own copy ids.
                                    helper.onKeyShare(bm, false, false);
                                    Shadow.getService(IDynamicService.class).postNotifyData(item, "helpSell");//通知已经变成分销

                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The toast and dismiss sit after the try block, so the dialog closes even
                        // when parsing or the share throws.
                        ToastUtils.showShort("帮卖成功");
                        dialog.dismiss();

                    }

                });

            } else {
                dialog.show();
                // Items without images are refused before any page opens; the dialog is shown and
                // dismissed right away in that case.
                if (item.getImgs().size() == 0) {
                    dialog.dismiss();
                    ToastUtils.showShort("该商品不支持帮卖");
                    return;
                } else {
                    // The H5 page does the conversion itself; its result is read back from
                    // preferences once the page closes.
                    DistributionDataHelper.jumpD2GDistributionH5Page(activity, item.getShop_id(), item.getGoods_id(), new DistributionDataHelper.DistributionH5PageDialogCallback() {
                        @Override
                        public void onShow() {
                            // Calls the interface's default onShow before closing the loading
                            // dialog, keeping whatever that default does.
                            DistributionDataHelper.DistributionH5PageDialogCallback.super.onShow();
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismiss() {
                            dialog.dismiss();
                            // On close the list row is patched from stored data instead of
                            // reloading the list.
                            callBackRefreshListPart(item,position, callBack);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads the JSON stored under "js_theme_data" and copies the share and resale fields into the
     * item only when its goods_id equals the item's goods_id; a missing, empty or other item's
     * record changes nothing. Note both share_time and old_share_time take the stored share_time.
     * Parse errors are printed and swallowed.
     */
    private static void callBackRefreshListPart(GoodsListBean item, int position, NotifyItemCallBack callBack) {
        try {
            String jsThemedata = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data", "");
            RefreshGoodsBean goodsBean = GsonUtils.parseJSON(jsThemedata,RefreshGoodsBean.class);
            if (goodsBean != null && !TextUtils.isEmpty(goodsBean.getGoods_id()) && goodsBean.getGoods_id().equals(item.getGoods_id())) {
                item.setShare_time(goodsBean.getShare_time());
                item.setOld_share_time(goodsBean.getShare_time());
                item.setMyItemDistributionAgentMark(goodsBean.getMyItemDistributionAgentMark());
                item.setIs_added(goodsBean.getIs_added());
                // The from ids are copied only when the stored record has a from object; the rest
                // of the fields are still applied without it.
                if (goodsBean.getFrom() != null) {
                    item.getFrom().setMe_goods_id(goodsBean.getFrom().getMe_goods_id());
                    item.getFrom().setMe_shop_id(goodsBean.getFrom().getMe_shop_id());
                }
                callBack.notifyItemChanged(position);
                Shadow.getService(IDynamicService.class).postNotifyData(item, "helpSell");//通知已经变成分销
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses a destination from the item's origin; nothing happens when none of the needed ids or
     * link are present. isLink does not affect the result.
     */
    public void seeSource(Activity activity, GoodsListBean item, boolean isLink) {
        if (item == null) {
            return;
        }

        // For the user's own album item, the upstream album and item ids lead to the source goods
        // detail; both must be non-empty.
        if (item.isIs_my_album()) {//个人相册的同款
            String albumId = null;
            String goodsId = null;
            if (item.getFrom() != null) {
                albumId = item.getFrom().getParent_album_id();
                goodsId = item.getFrom().getParent_item_id();
            }
            //个人相册的同款，上家albumId，itemId均不为空
            if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(goodsId)) {
                jumpToDetail(albumId, goodsId, null);
            } else {
                //个人相册的同款，上家albumId，itemId都为空，则只能用frame中的link
                if (item.getFrom() != null && !TextUtils.isEmpty(item.getFrom().getLink())) {
                    String pwURL = item.getFrom().getLink();
                    // Relative "/static/" links become absolute: the leading slash is dropped and
                    // the rest is appended to the native host, then Utils.addParamForURL adds its
                    // parameters. Other links are opened unchanged.
                    if (pwURL.startsWith("/static/")) {//相对路径补全为本地主机地址
                        pwURL = UrlConfig.getHostNative() + pwURL.replaceFirst("/", "");
                        pwURL = Utils.addParamForURL(pwURL);
                    }

                    Utils.openURLByNewWebview(activity, pwURL);
                }
            }
        } else {//陈列同款item必有人相册商品的依赖关系
            // For a displayed item the jump goes to the user's own copy, using the me_shop_id and
            // me_goods_id set when it was converted.
            if (item.getFrom() != null) {
                String myAlbumId = item.getFrom().getMe_shop_id();
                String myItemId = item.getFrom().getMe_goods_id();
                if (!TextUtils.isEmpty(myAlbumId) && !TextUtils.isEmpty(myItemId)) {
                    jumpToDetail(myAlbumId, myItemId, null);
                }
            }
        }
    }

    //帮卖埋点上报
    public static void trackBmData(String entrance, GoodsListBean item) {
        DistributionConfigBean distributionConfig = item.getDistributionConfig();
        //格式化获取分销类型
        String disStr = "";
        String moneState = "";
        // Both the config and its type must be present; an unknown type leaves both labels empty.
        if(distributionConfig != null&&item.getDistributionConfig().distributionType != null){
            if (item.getDistributionConfig().distributionType == 1) {//赚佣金
                disStr = "赚佣金";
                // The amount label reads fixedRebateAmountType in commission mode and
                // freeAddPriceAmountType in markup mode: 1 gives the amount label, 2 the ratio
                // label, anything else stays empty.
                if (item.getDistributionConfig().fixedRebateAmountType != null) {
                    if (item.getDistributionConfig().fixedRebateAmountType == 1) {
                        moneState = "金额";
                    } else if (item.getDistributionConfig().fixedRebateAmountType == 2) {
                        moneState = "比例";
                    }
                }

            } else if (item.getDistributionConfig().distributionType == 2) {//加价卖
                disStr = "加价卖";
                if (item.getDistributionConfig().freeAddPriceAmountType != null) {
                    if (item.getDistributionConfig().freeAddPriceAmountType == 1) {
                        moneState = "金额";
                    } else if (item.getDistributionConfig().freeAddPriceAmountType == 2) {
                        moneState = "比例";
                    }
                }

            }
        }
        //格式化 是否是多价格
        String skus = "";
        // More than one SKU is reported as multi-price; a null list, zero or one SKU count as
        // single-price.
        if (item.getSkus() != null && item.getSkus().size() > 1) {
            skus = "多价格";
        } else {
            skus = "单价格";
        }
        //格式化 其他商品类型
        String type_2 = "";
        // Any campaign object marks the item as group-buy, whatever its price.
        if (item.getCommodityCampaign() != null) {//拼团
            type_2 = "拼团";
        }
        //保存数据
        SaStatisticUpload.saStatisticBM(entrance,
                String.format("个人相册(%s", item.isIs_my_album() ? "自己" : "上家)"),
                item.getGoods_id(),
                type_2,
                disStr,
                skus,
                moneState);
    }


    /**
     * 点击选中好货帮卖
     *
     * @param item
     */
    public void saveByAgentDistribution(GoodsListBean item, final NotifyCallBack callBack) {

        Map<String, String> map = new HashMap<>();
        map.put("commodityId", item.getGoods_id());
        map.put("albumId", item.getShop_id());
        map.put("share", "1");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().saveByAgentDistribution(map), new HttpObserver<JSONObject>("/commodity/saveByAgentDistribution") {
            @Override
            protected void onFailure(ApiException exception) {
                ToastUtils.showShort(exception.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {

                try {
                    BMGoodsBean goodsBean = GsonUtils.parseJSON(data.toString(), BMGoodsBean.class);
                    if (goodsBean != null && goodsBean.getErrcode() == 0 && goodsBean.getResult() != null) {
                        GoodsListBean bm = goodsBean.getResult().getCommodity();

                        if (bm != null) {
                            //将新转的分销商品更新到原来的item
                            item.setShare_time(bm.getShare_time());
                            item.setOld_share_time(bm.getOld_share_time());
                            item.setMyItemDistributionAgentMark(bm.isDistributionAgentMark());
                            item.setIs_added(bm.isIs_added());
                            // Like the dialog path, this needs item.getFrom() to be non-null;
                            // otherwise the exception is caught and the share and notify are
                            // skipped.
                            item.getFrom().setMe_shop_id(bm.getSelfShopId());
                            item.getFrom().setMe_goods_id(bm.getSelfGoodsId());
                            callBack.notifyDataSetChanged();

                            onKeyShare(bm, false, false);
                            Shadow.getService(IDynamicService.class).postNotifyData(item, "helpSell");//通知已经变成分销

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 刪除我的相册自己的商品
     *
     * @param goodsId
     * @param callback
     */
    public void delGoods(String goodsId, DeleteItemDataProvider.OnDelCallback callback) {
        DeleteItemDataProvider dataProvider = new DeleteItemDataProvider(goodsId, callback);
        JsonLoader loader = new JsonLoader(dataProvider);
        loader.load();
    }

    /**
     * 商品下架
     *
     * @param goodsId
     * @param callback
     */
    public void undercarriageGoods(String goodsId, DeleteItemDataProvider.OnDelCallback callback) {
        UndercarriageDataProvider mProvider = new UndercarriageDataProvider(goodsId, callback);
        JsonLoader loader = new JsonLoader(mProvider);
        loader.load();
    }

    /**
     * 商品上架
     *
     * @param goodsId
     * @param callback
     */
    public void groundingGoods(String goodsId, String albumId, String source, DeleteItemDataProvider.OnDelCallback callback) {
        UndercarriageDataProvider mProvider = new UndercarriageDataProvider(goodsId, albumId, source, callback);
        JsonLoader loader = new JsonLoader(mProvider);
        loader.load();
    }

    /**
     * Serializes the item and sends it to the handler; own-album items use event "18" and others
     * "25". A null item gives empty JSON and returns early.
     */
    public void editGoods(GoodsListBean goods) {
        String json = "";
        if (goods != null) {
            json = GsonFactory.getSingletonGson().toJson(goods);
        }
        if (TextUtils.isEmpty(json)) {
            return;
        }

        if (goods.isIs_my_album()) {
            if (mHandler != null) {
                mHandler.handleEvent("18", json);
            }
        } else {
            if (mHandler != null) {
                mHandler.handleEvent("25", json);
            }
        }
    }

    /**
     * 商品分享
     *
     * @param goods
     * @param isFromRobot
     * @param ismember
     */
    public void onKeyShare(GoodsListBean goods, boolean isFromRobot, boolean ismember) {
        // Payload is the item's full JSON plus theme_type, goods_imgs and, when present, videoImg;
        // keys already in the serialized item are overwritten.
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goods));
            JSONArray jsonArray = JsonUtils.getJSONArray();

            // The image array comes from getImgsSrc, so a null list throws and the whole share is
            // skipped by the catch below.
            for (int i = 0; i < goods.getImgsSrc().size(); i++) {
                jsonArray.put(goods.getImgsSrc().get(i));
            }
            jsonObject.put("theme_type", goods.getThemeType());
            jsonObject.put("goods_imgs", jsonArray);
            if (!TextUtils.isEmpty(goods.getVideoThumbImg())) {
                jsonObject.put("videoImg", goods.getVideoThumbImg());
            }

            // Own-album goods share through event "1" with their tags kept.
            if (goods.isIs_my_album()) {
                if (mHandler != null) {
                    mHandler.handleEvent("1", jsonObject.toString());
                }
            } else {
                // Tags are blanked for goods from other albums before any of their share events is
                // sent.
                jsonObject.put("tags", "");
                // Robot-originated shares use event "1" only for members; non-members get a
                // follow-first toast and nothing is sent.
                if (isFromRobot) {//来自机器人的分享
                    if (ismember) {

                        if (mHandler != null) {
                            mHandler.handleEvent("1", jsonObject.toString());
                        }
                    } else {
                        ToastUtils.showShort("请先关注");
                    }
                } else {
                    if (mHandler != null) {
                        mHandler.handleEvent("25", jsonObject.toString());
                    }
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品下载
     * map = {
     * goods_imgs #商品图片 // array[string]
     * goods_id
     * }
     *
     * @param goods
     */
    public void download(GoodsListBean goods) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goods));
            JSONArray jsonArray = JsonUtils.getJSONArray();

            for (int i = 0; i < goods.getImgsSrc().size(); i++) {
                jsonArray.put(goods.getImgsSrc().get(i));
            }
            jsonObject.put("theme_type", goods.getThemeType());
            jsonObject.put("goods_imgs", jsonArray);
            mHandler.handleEvent("43", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 置顶
     * 改变商品的优先级
     *
     * @param goods
     * @param itemid
     * @param callback
     */
    public JsonLoader setTop(GoodsListBean goods, String itemid, BaseResponseCallback callback) {
        SetTopProvider stProvider = new SetTopProvider(goods.getGoods_id(), callback, itemid);
        JsonLoader loader = new JsonLoader(stProvider);
        loader.load();
        return loader;
    }

    /**
     * 展示大图查看
     *
     * @param itemList
     * @param previewImageModel
     */
    public void showBigImage(List<GoodsListBean> itemList, PreviewImageModel previewImageModel) {
        // Any exception from starting the preview is printed and swallowed, so callers get no
        // signal of failure.
        try {
            ImagePreviewViewPagerActivity.startViewPagerActivity(mContext, itemList, previewImageModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用H5半屏浮层
     */
    public void toastHalfWindowDlg(String dialogUrl, boolean autoShow) {
        System.out.println("WgNativeModule toastHalfWindowDlg : " + Thread.currentThread().getName() + Thread.currentThread().getId());
        final Activity activity = (Activity) mContext;
        WebViewDialogManager.create().showWebViewDialog(activity, dialogUrl, autoShow, mCallBack);
    }

    //加入购物车
    public void toastCartPopupWindow(GoodsListBean goodsBean) {

        try {
            PrefsUtils.savePrefString(DragonApplication.getInstance(), "js_addCartData", GsonFactory.getSingletonGson().toJson(goodsBean));
            toastHalfWindowDlg(H5ResourceManager.getInstance().jumpPopUpLocalUrl("add_cart_window", "", ""), true);
        } catch (Exception e) {
            // The inner try only wraps printStackTrace; any failure is swallowed and no popup
            // appears.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 富文本加入购物车
     *
     * @param itemList
     * @param remarkBean
     */
    public void toastCartPopupWindow(List<MultiItemEntity> itemList, RemarkBean remarkBean) {

        if (mContext instanceof Activity) {
            GoodsListBean bean = null;
            if (remarkBean instanceof RemarkBean) {
                bean = findRemarkParent(itemList, (RemarkBean) remarkBean);
            }

            if (bean != null) {
                toastCartPopupWindow(bean);
            }
        }
    }

    /**
     * Linear scan for the first GoodsListBean whose goods_id equals the remark's parentId; nulls
     * and other row types are skipped, and null is returned when none match.
     */
    private GoodsListBean findRemarkParent(List<MultiItemEntity> itemList, RemarkBean remarkBean) {
        String parentId = remarkBean.parentId;
        for (int i = 0; i < itemList.size(); ++i) {
            MultiItemEntity itemEntity = itemList.get(i);
            if (itemEntity != null) {
                if (itemEntity instanceof GoodsListBean) {
                    GoodsListBean parent = (GoodsListBean) itemEntity;
                    if (TextUtils.equals(parentId, parent.getGoods_id())) {//找到富文本parent
                        return parent;
                    }
                }
            }
        }
        return null;
    }

    // 播放视频播放器
    public void playVideo(String title, String videoUrl) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            jsonObject.put("title", title);
            jsonObject.put("videoURL", videoUrl);
            if (mHandler != null) {
                mHandler.handleEvent("35", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据GoodsListBean构建富文本数据（价格，尺码，颜色，备注）
     */
    public List<RemarkBean> organizedRemarkData(GoodsListBean item, boolean isMyCardItemDetailsList) {
        ArrayList<RemarkBean> remarkBeans = new ArrayList<RemarkBean>();

        // PW-回流他人相册的商品不显示客户属性
        if (!item.isShowGoodsProps() && isMyCardItemDetailsList) {
            return remarkBeans;
        }

        String itemId = item.getGoods_id();

        // Tag names go into a JSON array of strings while the tag objects themselves are also kept
        // on the RemarkBean.
        if (item.getTags() != null && item.getTags().size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            for (int z = 0; z < item.getTags().size(); z++) {
                tags.add(item.getTags().get(z).getTagName());
            }

            RemarkBean remarkBean = new RemarkBean(item.getShop_id(), item.getTags(), item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(tags), 2, 8, itemId);
            remarkBeans.add(remarkBean);
        }
        if (!TextUtils.isEmpty(item.getMark_code())) {
            RemarkBean RemarkBean = new RemarkBean(item.isIs_my_album(), "搜索码：" + item.getMark_code(), 3, 6, itemId);
            remarkBeans.add(RemarkBean);
        }
        if (!TextUtils.isEmpty(item.getGoodsNum())) {
            RemarkBean RemarkBean = new RemarkBean(item.isIs_my_album(), "货号：" + item.getGoodsNum(), 3, 0, itemId);
            remarkBeans.add(RemarkBean);
        }
        //商品简称显示
        if (!TextUtils.isEmpty(item.getSubTitle())) {
            RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), "商品简称：" + item.getSubTitle(), 3, 5, itemId);
            remarkBeans.add(remarkBean);
        }

        boolean isDistributionItem = false;
        boolean isDistributionPrice = false;

        // Own-album items with any config are resale items; commission type 1 additionally makes
        // the price tag read as commission. Items from other albums leave both flags false.
        if (item.getDistributionConfig() != null && item.isIs_my_album()) {
            isDistributionItem = true;
            if (item.getDistributionConfig().distributionType != null && item.getDistributionConfig().distributionType == 1) {
                isDistributionItem = true;
                isDistributionPrice = true;
            }
        }

        //价格: ¥+价格(65)
        if (item.getPriceArr() != null) {
            ArrayList<String> priceStringArr = new ArrayList<>();
            List<GoodsListBean.PriceArrBean> goodsBuyPriceActivity = new ArrayList<>();//h5保存的价格信息
            // priceStringArr and goodsBuyPriceActivity are filled in step, one entry per kept
            // price, and later insertions go to index 0 in both, so index i of the text list
            // always matches index i of the price list.
            for (int p = 0; p < item.getPriceArr().size(); p++) {
                String priceText = "";
                GoodsListBean.PriceArrBean priceBean = item.getPriceArr().get(p);
                // Permission-1 prices are dropped for goods from other albums, so they add nothing
                // to either list.
                if (priceBean.getPermission() == 1 && !item.isIs_my_album()) {//回流的商品不显示成本价
                    continue;
                }
                goodsBuyPriceActivity.add(priceBean);
                int PriceType = priceBean.getPriceType();
                // Unknown price types keep an empty label but still produce a row.
                switch (PriceType) {
                    case 3: // 批发价
                        priceText = "批发价: ¥";
                        break;
                    case 2: // 售价
                        priceText = "售价: ¥";
                        break;
                    case 1: // 拿货价
                        priceText = "拿货价: ¥";
                        break;
                    case 4: // 打包价
                        priceText = "打包价: ¥";
                        break;
                    case 5: // 代发价
                        priceText = "代发价: ¥";
                        break;
                    default:
                        break;
                }
                String priceValueSpannableBuilder = "";
                // The first rebate entry with the same price type builds the tag text: both
                // amounts non-zero and equal gives one value, unequal gives "min~max", and if
                // either is zero only the larger is shown, e.g. mini 0 and max 5 gives "¥" plus
                // format2f(5).
                if (item.getDistributionRebateAmounts() != null) {//分销赚价格信息
                    for (int i = 0; i < item.getDistributionRebateAmounts().size(); i++) {
                        DistributionRebateAmountBean bean = item.getDistributionRebateAmounts().get(i);
                        if (bean.getPriceType() == priceBean.getPriceType()) {
                            if (bean.getMaxAmount() != 0 && bean.getMiniAmount() != 0) {
                                if (bean.getMaxAmount() == bean.getMiniAmount()) {
                                    priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(bean.getMiniAmount());
                                } else {
                                    priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(bean.getMiniAmount()) + "~" + DistributionDataHelper.format2f(bean.getMaxAmount());
                                }
                            } else {
                                priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(Math.max(bean.getMiniAmount(), bean.getMaxAmount()));
                            }
                            break;
                        }
                    }
                }

                // Tag word precedence: commission flag, then resale-item flag, then the agent
                // mark, then a config with type other than 1 versus type 1; no tag text at all
                // means no " | " suffix.
                String view_param = !TextUtils.isEmpty(priceValueSpannableBuilder) ? (" | " + (isDistributionPrice ? "佣金" : (isDistributionItem ? "默认加" : (item.isDistributionAgentMark() ? "赚" : (item.getDistributionConfig() != null ? (item.getDistributionConfig().distributionType != 1 ? "加价赚" : "赚") : "")))) + priceValueSpannableBuilder) : "";
                String vipSpanableValue = "";//VIP价格
                // A non-empty VIP list strips the currency sign from the label; a VIP price with
                // the same type adds a segment that carries its own signs, and the trailing "*"
                // appears only when that segment is set.
                if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {//vip价格
                    priceText = priceText.replace("¥", "");
                    for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                        VipCardPriceBean vipCardPriceBean = item.getVipCardPriceInfoList().get(i);
                        if (vipCardPriceBean.getVipCardPriceType() == priceBean.getPriceType()) {
                            vipSpanableValue = "^会员 ¥" + vipCardPriceBean.getVipCardPrice() + "^ ¥";
                            break;
                        }
                    }
                }

                // When the SKU map gives a range for this type it replaces the flat value, and the
                // bean is flagged as a SKU price with value 0 so consumers read the range name
                // instead.
                String skuPriceName = GoodsHelper.getSkuPriceName(item.getSkuPriceMap(), priceBean.priceType);
                if (!TextUtils.isEmpty(skuPriceName)) {
                    priceValueSpannableBuilder = priceText + vipSpanableValue + skuPriceName + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*") + view_param;
                    priceBean.setSkuPrice(true);
                    priceBean.setValue(0.00d);
                    priceBean.setMeSkuPriceName(skuPriceName);
                } else {
                    priceValueSpannableBuilder = priceText + vipSpanableValue + StringUtil.getPriceName(priceBean.getValue()) + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*") + view_param;
                    priceBean.setSkuPrice(false);
                }
                priceStringArr.add(priceValueSpannableBuilder);
            }
            // Group-buy needs a campaign price above zero and payment turned on; it is inserted
            // first in both lists, and seckill is then not considered.
            if (item.getCommodityCampaign() != null && item.getCommodityCampaign().getPrice() > 0d && item.isOpenPayment()) {
                String vipSpanableValue = "";//拼团VIP价格
                if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {//vip价格
                    for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                        VipCardPriceBean vipCardPriceBean = item.getVipCardPriceInfoList().get(i);
                        // VIP type 101 is the one this code pairs with the group-buy price; 102 is
                        // paired with the seckill price below.
                        if (vipCardPriceBean.getVipCardPriceType() == 101) {
                            vipSpanableValue = "^会员 ¥" + vipCardPriceBean.getVipCardPrice() + "^ ¥";
                            break;
                        }
                    }
                }
                // Going through String.valueOf keeps the printed double, so 59.90 becomes "59.9"
                // and 60.0 becomes "60" after stripping zeros.
                BigDecimal bigDecimal = new BigDecimal(String.valueOf(item.getCommodityCampaign().getPrice()));

                String priceValueSpannableBuilder =
                        !TextUtils.isEmpty(vipSpanableValue) ?
                                "拼团价: ¥".replace("¥", "") :
                                "拼团价: ¥";
                priceStringArr.add(0, priceValueSpannableBuilder + vipSpanableValue + bigDecimal.stripTrailingZeros().toPlainString() + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*") + getGroupDistributionTag(item, isDistributionItem, isDistributionPrice));

                // This synthetic entry uses price type 10086 and permission 0 so the group price
                // travels with the other prices in the price list.
                GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
                goodsBuy.setPermission(0);
                goodsBuy.setPriceType(10086);
                goodsBuy.setValue(item.getCommodityCampaign().getPrice());
                goodsBuyPriceActivity.add(0, goodsBuy);
            } else if (item.getPriceActivity().size() > 0) {//秒杀价
                String vipSpanableValue = "";//秒杀VIP价格
                if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {//vip价格
                    for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                        VipCardPriceBean vipCardPriceBean = item.getVipCardPriceInfoList().get(i);
                        if (vipCardPriceBean.getVipCardPriceType() == 102) {
                            vipSpanableValue = "^会员 ¥" + vipCardPriceBean.getVipCardPrice() + "^ ¥";
                            break;
                        }
                    }
                }
                if (item.getSkuPriceActivityMap().size() > 0) {
                    // The map value "102" is read without markup, and the helper writes the parsed
                    // numbers back into the map.
                    String skuPriceName = GoodsHelper.getSkuPriceNameActivity(item.getSkuPriceActivityMap(), "102", false);//活动SKU价格不包含加价模式

                    String priceValueSpannableBuilder =
                            !TextUtils.isEmpty(vipSpanableValue) ?
                                    "秒杀价: ¥".replace("¥", "") :
                                    "秒杀价: ¥";
                    priceStringArr.add(0, priceValueSpannableBuilder + vipSpanableValue + skuPriceName + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*"));

                    GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
                    goodsBuy.setPermission(0);
                    goodsBuy.setPriceType(102);
                    goodsBuy.setSkuPrice(true);
                    goodsBuy.setMeSkuPriceName(skuPriceName);
                    goodsBuy.setValue(0.00d);
                    goodsBuyPriceActivity.add(0, goodsBuy);
                } else {

                    // Only the first type-102 activity with a non-empty config is used; the loop
                    // stops there even when its price is empty.
                    for (int i = 0; i < item.getPriceActivity().size(); i++) {
                        GroupPriceBean.PriceActivityBean priceActivityBean = item.getPriceActivity().get(i);
                        if (priceActivityBean.activityType == 102 && !TextUtils.isEmpty(priceActivityBean.config)) {
                            PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(priceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                            if (!TextUtils.isEmpty(config.price)) {
                                BigDecimal bigDecimal = new BigDecimal(config.price);

                                String priceValueSpannableBuilder =
                                        !TextUtils.isEmpty(vipSpanableValue) ?
                                                "秒杀价: ¥".replace("¥", "") :
                                                "秒杀价: ¥";
                                priceStringArr.add(0, priceValueSpannableBuilder + vipSpanableValue + bigDecimal.stripTrailingZeros().toPlainString() + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*"));

                                GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
                                goodsBuy.setPermission(0);
                                goodsBuy.setPriceType(102);
                                goodsBuy.setValue(Double.parseDouble(config.price));
                                goodsBuyPriceActivity.add(0, goodsBuy);
                            }
                            break;
                        }
                    }
                }

            }
            // Own-album items pass through the hide-price setting and the row is dropped when
            // isPriceShow rejects this price list; goods from other albums always keep the row.
            if (priceStringArr.size() > 0) {
                RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(priceStringArr), 2, 1, itemId);
                remarkBean.setPriceList(goodsBuyPriceActivity);
                GoodsHidePriceBean goodshidePriceBean = GoodsDataUtils.getGoodsHidePriceBean(item.isIs_my_album());
                if (!item.isIs_my_album() || GoodsDataUtils.isPriceShow(goodshidePriceBean, goodsBuyPriceActivity)) {//我的相册没有保留全部类型的价格，全部隐藏掉。
                    remarkBeans.add(remarkBean);
                }
            }
        } else if (item.getCommodityCampaign() != null && item.getCommodityCampaign().getPrice() > 0d && item.isOpenPayment() && item.getCommodityCampaign().getPrice() > 0d) {//增加拼团的分支
            String vipSpanableValue = "";//拼团VIP价格
            if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {//vip价格
                for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                    VipCardPriceBean vipCardPriceBean = item.getVipCardPriceInfoList().get(i);
                    if (vipCardPriceBean.getVipCardPriceType() == 101) {
                        vipSpanableValue = "^会员 ¥" + vipCardPriceBean.getVipCardPrice() + "^ ¥";
                        break;
                    }
                }
            }
            ArrayList<String> priceStringArr = new ArrayList<>();
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(item.getCommodityCampaign().getPrice()));

            String priceValueSpannableBuilder =
                    !TextUtils.isEmpty(vipSpanableValue) ?
                            "拼团价: ¥".replace("¥", "") :
                            "拼团价: ¥";
            priceStringArr.add(priceValueSpannableBuilder + vipSpanableValue + bigDecimal.stripTrailingZeros().toPlainString() + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*") + getGroupDistributionTag(item, isDistributionItem, isDistributionPrice));

            GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
            goodsBuy.setPermission(0);
            goodsBuy.setPriceType(10086);
            goodsBuy.setValue(item.getCommodityCampaign().getPrice());
            List<GoodsListBean.PriceArrBean> goodsBuyPriceActivity = new ArrayList<>();//h5保存的价格信息
            goodsBuyPriceActivity.add(goodsBuy);

            RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(priceStringArr), 2, 1, itemId);
            remarkBean.setPriceList(goodsBuyPriceActivity);
            remarkBeans.add(remarkBean);
        } else {

            String vipSpanableValue = "";//秒杀VIP价格
            if (item.getVipCardPriceInfoList() != null && item.getVipCardPriceInfoList().size() > 0) {//vip价格
                for (int i = 0; i < item.getVipCardPriceInfoList().size(); i++) {
                    VipCardPriceBean vipCardPriceBean = item.getVipCardPriceInfoList().get(i);
                    if (vipCardPriceBean.getVipCardPriceType() == 102) {
                        vipSpanableValue = "^会员 ¥" + vipCardPriceBean.getVipCardPrice() + "^ ¥";
                        break;
                    }
                }
            }
            if (item.getSkuPriceActivityMap().size() > 0) {

                ArrayList<String> priceStringArr = new ArrayList<>();
                String skuPriceName = GoodsHelper.getSkuPriceNameActivity(item.getSkuPriceActivityMap(), "102", false);//活动SKU价格不包含加价模式

                String priceValueSpannableBuilder =
                        !TextUtils.isEmpty(vipSpanableValue) ?
                                "秒杀价: ¥".replace("¥", "") :
                                "秒杀价: ¥";
                priceStringArr.add(0, priceValueSpannableBuilder + vipSpanableValue + skuPriceName + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*"));

                GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
                goodsBuy.setPermission(0);
                goodsBuy.setPriceType(102);
                goodsBuy.setSkuPrice(true);
                goodsBuy.setMeSkuPriceName(skuPriceName);
                goodsBuy.setValue(0.00d);
                List<GoodsListBean.PriceArrBean> goodsBuyPriceActivity = new ArrayList<>();
                goodsBuyPriceActivity.add(0, goodsBuy);

                RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(priceStringArr), 2, 1, itemId);
                remarkBean.setPriceList(goodsBuyPriceActivity);
                remarkBeans.add(remarkBean);
            } else {

                // Each found seckill price makes its own lists and row, then breaks, so at most
                // one row is added.
                for (int i = 0; i < item.getPriceActivity().size(); i++) {
                    GroupPriceBean.PriceActivityBean priceActivityBean = item.getPriceActivity().get(i);
                    if (priceActivityBean.activityType == 102 && !TextUtils.isEmpty(priceActivityBean.config)) {
                        PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(priceActivityBean.config, PriceActivityH5Bean.SecKillConfig.class);
                        if (!TextUtils.isEmpty(config.price)) {
                            ArrayList<String> priceStringArr = new ArrayList<>();
                            BigDecimal bigDecimal = new BigDecimal(String.valueOf(config.price));

                            String priceValueSpannableBuilder =
                                    !TextUtils.isEmpty(vipSpanableValue) ?
                                            "秒杀价: ¥".replace("¥", "") :
                                            "秒杀价: ¥";
                            priceStringArr.add(priceValueSpannableBuilder + vipSpanableValue + bigDecimal.stripTrailingZeros().toPlainString() + (TextUtils.isEmpty(vipSpanableValue) ? "" : "*"));

                            GoodsListBean.PriceArrBean goodsBuy = new GoodsListBean.PriceArrBean();
                            goodsBuy.setPermission(0);
                            goodsBuy.setPriceType(102);
                            goodsBuy.setValue(Double.parseDouble(config.price));
                            List<GoodsListBean.PriceArrBean> goodsBuyPriceActivity = new ArrayList<>();
                            goodsBuyPriceActivity.add(goodsBuy);

                            RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(priceStringArr), 2, 1, itemId);
                            remarkBean.setPriceList(goodsBuyPriceActivity);
                            remarkBeans.add(remarkBean);
                            break;
                        }
                    }
                }
            }

        }

        //颜色: 灰色，黑色，白色, 藏青色, 豆沙色, 橘红色, 玫红色, 奶油白(8)
        if (item.getColors() != null && !item.getColors().isEmpty()) {
            ArrayList<String> colors = new ArrayList<String>();
            for (int j = 0; j < item.getColors().size(); j++) {
                colors.add(item.getColors().get(j).getFormatName());
            }

            if (colors.size() > 0) {
                RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(colors), 2, 3, itemId);
                remarkBeans.add(remarkBean);
            }
        }

        //尺码: S，M，L，XL(2)
        if (item.getFormats() != null && !item.getFormats().isEmpty()) {
            ArrayList<String> formats = new ArrayList<String>();
            for (int j = 0; j < item.getFormats().size(); j++) {
                formats.add(item.getFormats().get(j).getFormatName());
            }

            if (formats.size() > 0) {
                RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), GsonFactory.getSingletonGson().toJson(formats), 2, 2, itemId);
                remarkBeans.add(remarkBean);
            }
        }

        // Stock rows come after colors and sizes because they reuse those lists to lay out
        // per-variant stock.
        showStock(item, remarkBeans);

        // The unit defaults to "kg" and is replaced by the business extension's weight unit
        // whenever that extension exists.
        String unit = "kg";
        if (item.getBizExt() != null) {
            unit = item.getBizExt().getWeightUnit();
        }
        // A positive item weight wins; otherwise SKU weights are scanned for a range.
        if (item.getCommodityWeight() > 0) {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(item.getCommodityWeight()));
            RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), "重量：" + bigDecimal.stripTrailingZeros().toPlainString() + unit, 3, 11, itemId);
            remarkBeans.add(remarkBean);
        } else if (item.getSkus() != null && item.getSkus().size() > 0) {//没有单品的商品重量
            // Zero acts as "unset" for min and max, so the first non-empty weight seeds both.
            // Example: SKU weights "0.5", "", "1.2" give min 0.5 and max 1.2, shown as
            // "0.5~1.2kg"; all "2" gives "2kg".
            double min = 0;
            double max = 0;
            for (int i = 0; i < item.getSkus().size(); i++) {
                if (!TextUtils.isEmpty(item.getSkus().get(i).getWeight())) {
                    double weightItem = Double.parseDouble(item.getSkus().get(i).getWeight());
                    if (min == 0) {
                        min = weightItem;
                    }
                    if (max == 0) {
                        max = weightItem;
                    }
                    if (min > weightItem) {
                        min = weightItem;
                    }
                    if (max < weightItem) {
                        max = weightItem;
                    }
                }
            }
            if (min < max) {
                BigDecimal bigDecimalmin = new BigDecimal(String.valueOf(min));
                BigDecimal bigDecimalmax = new BigDecimal(String.valueOf(max));
                String value = bigDecimalmin.stripTrailingZeros().toPlainString() + "~" + bigDecimalmax.stripTrailingZeros().toPlainString() + unit;
                RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), "重量：" + value, 3, 11, itemId);
                remarkBeans.add(remarkBean);
            } else if (min == max) {
                if (min > 0) {
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(min));
                    RemarkBean remarkBean = new RemarkBean(item.isIs_my_album(), "重量：" + bigDecimal.stripTrailingZeros().toPlainString() + unit, 3, 11, itemId);
                    remarkBeans.add(remarkBean);
                }
            }
        }

        //备注
        if (item.getNoteArr() != null) {
            for (int k = 0; k < item.getNoteArr().size(); ++k) {
                GoodsListBean.NoteArrBean noteArrayBean = item.getNoteArr().get(k);
                // Permission-0 notes are shown to everyone; other notes appear only on the user's
                // own album items.
                if (noteArrayBean.getPermission() == 0 || item.isIs_my_album()) {
                    RemarkBean remarkBean = new RemarkBean(noteArrayBean.getPermission(), item.isIs_my_album(), noteArrayBean.getValue(), 3, 4, itemId);
                    remarkBeans.add(remarkBean);
                }
            }
        }

        return remarkBeans;
    }


    /**
     * Adds at most one stock row. Visibility: own items (unless role type 3), items with
     * displayStock whose role is neither type 3 nor type 4, or any item with showStocks.
     */
    private void showStock(GoodsListBean item, ArrayList<RemarkBean> remarkBeans) {

        int distributionRoleStatus = DistributionRoleData.getDistributionRoleStatus(item.getDistributionConfig() != null, item.isIs_my_album(), item.isDistributionAgentMark());
        // Owner-only details such as shortages depend on this flag, which is false for role type 3
        // even inside the user's album.
        boolean isMine = item.isIs_my_album() && distributionRoleStatus != DistributionRoleData.ROLE_TYPE_3;
        int maxStock = 0;
        int oweTotalStock = 0;
        boolean isHaveStock = false;
        // Example: SKU stocks "5", "-2" and "" make isHaveStock true, maxStock 5 and oweTotalStock
        // -2; blank stocks are skipped but non-numeric ones throw NumberFormatException.
        if ((isMine || (item.isDisplayStock() && distributionRoleStatus != DistributionRoleData.ROLE_TYPE_3 && distributionRoleStatus != DistributionRoleData.ROLE_TYPE_4) || item.isShowStocks())) {
            if (item.getSkus() != null && item.getSkus().size() > 0) {
                for (SkusBean sk : item.getSkus()) {
                    if (!TextUtils.isEmpty(sk.getStock())) {
                        isHaveStock = true;
                        if (Integer.parseInt(sk.getStock()) > 0) {
                            maxStock += Integer.parseInt(sk.getStock());
                        } else {
                            oweTotalStock += Integer.parseInt(sk.getStock());
                        }
                    }
                }
            } else {
                // Without SKUs the item total is split, so 7 gives 7 and 0 while -3 gives 0 and
                // -3; a null total hides the row.
                isHaveStock = item.getTotalStock() != null;
                if (isHaveStock) {
                    maxStock = Math.max(item.getTotalStock(), 0);
                    oweTotalStock = Math.min(item.getTotalStock(), 0);
                }
            }
            // Shortages are reported only to the owner; everyone else sees zero owed.
            if (!isMine) {
                oweTotalStock = 0;
            }
        } else {
            return;
        }

        if (isHaveStock) {//没有库存不显示
            RemarkBean remarkBean = new RemarkBean(isMine, 7, 12);
            remarkBean.unFoldStock = item.isUnFoldStock();
            // More than one color and more than one size give a folding table, one row per color
            // plus a header; the other cases give a flat list of "name(stock)" strings or bare
            // totals.
            if (item.getColors() != null && item.getColors().size() > 1 && item.getFormats() != null && item.getFormats().size() > 1) {
                remarkBean.remainStock = maxStock;
                remarkBean.oweStock = oweTotalStock;
                remarkBean.isShowFoldIcon = true;
                List<TableContentBean> stockTableList = new ArrayList<>();

                for (FormatsBean color : item.getColors()) {
                    TableContentBean tableItem = new TableContentBean();
                    tableItem.setName(color.getFormatName());
                    List<List<TableContentBean.Content>> itemStockList = new ArrayList<>();

                    for (SkusBean item_1 : item.getSkus()) {
                        // SKUs are matched to a color when their id contains the color's format id
                        // as text; the color name is cut from the SKU name to leave the size.
                        if (item_1.getId().contains(String.format("%s", color.getFormatId()))) {
                            List<TableContentBean.Content> stockList = new ArrayList<>();
                            stockList.add(new TableContentBean.Content(item_1.getName().replace(color.formatName, "").trim()));
                            String value = "/";
                            int resetColor = 0;
                            // Blank stock shows "/"; negative stock is drawn in the red color and
                            // shows the shortage to the owner, "0" to others.
                            if (TextUtils.isEmpty(item_1.getStock())) {
                                value = "/";
                            } else {
                                if (Integer.parseInt(item_1.getStock()) < 0) {
                                    resetColor = ContextCompat.getColor(mContext, R.color._FF3333);
                                    if (isMine) {
                                        value = "欠货" + Math.abs(Integer.parseInt(item_1.getStock()));
                                    } else {
                                        value = "0";
                                    }
                                } else {
                                    value = item_1.getStock();
                                }
                            }
                            stockList.add(new TableContentBean.Content(value, resetColor));
                            itemStockList.add(stockList);
                        }
                    }
                    tableItem.setContentList(itemStockList);
                    stockTableList.add(tableItem);
                }
                TableContentBean titleStockItem = new TableContentBean();
                titleStockItem.setName("颜色");
                int resetColor = ContextCompat.getColor(mContext, R.color._F2F3F6);
                titleStockItem.setBgColor(resetColor);

                List<List<TableContentBean.Content>> itemStockList = new ArrayList<>();
                List<TableContentBean.Content> stockList = new ArrayList<>();
                stockList.add(new TableContentBean.Content("规格", 0, resetColor));
                stockList.add(new TableContentBean.Content("库存", 0, resetColor));
                itemStockList.add(stockList);
                titleStockItem.setContentList(itemStockList);

                // The header row goes in at index 0 after the color rows are built, so it always
                // comes first in the table.
                stockTableList.add(0, titleStockItem);

                remarkBean.stockTableContents = stockTableList;
            } else if (item.getSkus() != null && item.getColors() != null && item.getColors().size() > 1) {
                ArrayList<String> strings = new ArrayList<>();
                for (int j = 0; j < item.getColors().size(); j++) {
                    addStockView(item, item.getColors().get(j), strings, isMine);
                }
                remarkBean.formatString = strings;
            } else if (item.getSkus() != null && item.getFormats() != null && item.getFormats().size() > 0) {
                ArrayList<String> strings = new ArrayList<>();
                for (int j = 0; j < item.getFormats().size(); j++) {
                    addStockView(item, item.getFormats().get(j), strings, isMine);
                }
                remarkBean.formatString = strings;
            } else if (item.getSkus() != null && item.getColors() != null && item.getColors().size() > 0) {
                ArrayList<String> strings = new ArrayList<>();
                for (int j = 0; j < item.getColors().size(); j++) {
                    addStockView(item, item.getColors().get(j), strings, isMine);
                }
                remarkBean.formatString = strings;
            } else {
                remarkBean.remainStock = maxStock;
                remarkBean.oweStock = oweTotalStock;
                remarkBean.isShowFoldIcon = false;
            }
            remarkBeans.add(remarkBean);
        }
    }

    /**
     * Adds one entry for the first SKU with non-empty stock whose id contains the format id;
     * formats with no such SKU add nothing. Example: color "Red", stock "-3", owner gives
     * "Red(欠货3)", others "Red(0)".
     */
    private void addStockView(GoodsListBean item, FormatsBean colorBean, List<String> strings, boolean isMine) {
        for (SkusBean item_1 : item.getSkus()) {
            if (TextUtils.isEmpty(item_1.getStock())) {
                continue;
            }
            if (item_1.getId().contains(String.format("%s", colorBean.getFormatId()))) {
                if (Integer.parseInt(item_1.getStock()) >= 0) {
                    strings.add(String.format("%s(%s)", colorBean.formatName, item_1.getStock()));
                } else {
                    if (isMine) {
                        strings.add(String.format("%s(欠货%s)", colorBean.formatName, Math.abs(Integer.parseInt(item_1.getStock()))));
                    } else {
                        strings.add(String.format("%s(%s)", colorBean.formatName, 0));
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the " | tag¥amount" suffix for the group-buy price from rebate entries of type 101.
     * There is no break, so the last matching entry wins; an empty result means no suffix.
     */
    private String getGroupDistributionTag(GoodsListBean item, boolean isDistributionItem, boolean isDistributionPrice) {
        List<DistributionRebateAmountBean> list = item.getDistributionRebateAmounts();
        String priceValueSpannableBuilder = "";
        String view_param = "";
        if (list != null) {//分销赚价格信息
            for (int i = 0; i < list.size(); i++) {
                DistributionRebateAmountBean bean = list.get(i);
                if (bean.getPriceType() == 101) {
                    if (bean.getMaxAmount() != 0 && bean.getMiniAmount() != 0) {
                        if (bean.getMaxAmount() == bean.getMiniAmount()) {
                            priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(bean.getMiniAmount());
                        } else {
                            priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(bean.getMiniAmount()) + "~" + DistributionDataHelper.format2f(bean.getMaxAmount());
                        }
                    } else {
                        priceValueSpannableBuilder = "¥" + DistributionDataHelper.format2f(Math.max(bean.getMiniAmount(), bean.getMaxAmount()));
                    }
                }
            }
            if (!TextUtils.isEmpty(priceValueSpannableBuilder)) {
                // Same word order as the price rows: resale item first, choosing commission or
                // default markup, then agent mark, then config type.
                view_param = " | " + (isDistributionItem ? (isDistributionPrice ? "佣金" : "默认加") : (item.isDistributionAgentMark() ? "赚" : (item.getDistributionConfig() != null ? (item.getDistributionConfig().distributionType != 1 ? "加价赚" : "赚") : ""))) + priceValueSpannableBuilder;
            }
        }
        return view_param;
    }

    /**
     * List screens use the props-hiding rule, since the flag passed is always true.
     */
    public List<RemarkBean> organizedRemarkData(GoodsListBean item) {
        return organizedRemarkData(item, true);
    }

    /**
     * Scans every SKU's inner map for the given key and returns the formatted min, or "min~max",
     * of the non-empty values. Example: values "30" and "45" give "30~45" through
     * StringUtil.getPriceName. If min or max ends at zero, "" is returned. Each parsed, possibly
     * marked-up number is written back into the map.
     */
    public static String getSkuPriceNameActivity(HashMap<String, HashMap<String, String>> skuPriceHashMap, String type, boolean isAddPrice) {
        String value = "";
        if (skuPriceHashMap != null && skuPriceHashMap.size() > 0) {
            double min = 0;
            double max = 0;
            Set<Map.Entry<String, HashMap<String, String>>> entrySet = skuPriceHashMap.entrySet();
            Iterator<Map.Entry<String, HashMap<String, String>>> iteratorInfo = entrySet.iterator(); // 获得map的Iterator
            while (iteratorInfo.hasNext()) {
                Map.Entry<String, HashMap<String, String>> entryInfo = iteratorInfo.next();
                HashMap<String, String> childMap = entryInfo.getValue();
                Set<Map.Entry<String, String>> childMapSet = childMap.entrySet();
                Iterator<Map.Entry<String, String>> childIterator = childMapSet.iterator();
                while (childIterator.hasNext()) {
                    Map.Entry<String, String> childEntry = childIterator.next();
                    if (type.equals(childEntry.getKey())) {
                        String priceValue = childEntry.getValue();
                        if (!TextUtils.isEmpty(priceValue)) {

                            double priceNum = Double.parseDouble(priceValue);
                            AddPriceManager addPriceManager = new AddPriceManager();
                            // The markup applies only when requested and AddPriceManager reports
                            // an auto-add rule; seckill display calls this with false.
                            if (isAddPrice && addPriceManager.hasAutoAddRule()) {
                                priceNum = addPriceManager.getAddedValue(Double.parseDouble(priceValue));
                            }
                            childEntry.setValue(String.valueOf(priceNum));

                            // Zero in both min and max means nothing has been seen yet, so the
                            // first value seeds them.
                            if (min == 0 && max == 0) {
                                min = priceNum;
                                max = min;
                            }
                            min = Math.min(priceNum, min);
                            max = Math.max(priceNum, max);
                        }
                    }
                }
            }
            if (min == 0 || max == 0) {
                return value;
            }
            if (min == max) {
                value = StringUtil.getPriceName(min);
            } else {
                value = StringUtil.getPriceName(min) + "~" + StringUtil.getPriceName(max);
            }
        }
        return value;
    }

    /**
     * Blanks every SKU price value while keeping the keys, so later getSkuPriceNameActivity calls
     * skip them and return "".
     */
    public static void cleanSkuPriceActivity(HashMap<String, HashMap<String, String>> skuPriceHashMap) {
        if (skuPriceHashMap != null && skuPriceHashMap.size() > 0) {
            Set<Map.Entry<String, HashMap<String, String>>> entrySet = skuPriceHashMap.entrySet();
            Iterator<Map.Entry<String, HashMap<String, String>>> iteratorInfo = entrySet.iterator(); // 获得map的Iterator
            while (iteratorInfo.hasNext()) {
                Map.Entry<String, HashMap<String, String>> entryInfo = iteratorInfo.next();
                HashMap<String, String> childMap = entryInfo.getValue();
                Set<Map.Entry<String, String>> childMapSet = childMap.entrySet();
                Iterator<Map.Entry<String, String>> childIterator = childMapSet.iterator();
                while (childIterator.hasNext()) {
                    Map.Entry<String, String> childEntry = childIterator.next();
                    childEntry.setValue("");
                }
            }
        }
    }

    /**
     * Same min/max range as the activity version but keyed by integer price type and with no
     * markup or write-back. Example: type 2 values "12" and "12" give one price name. Values are
     * parsed without an empty check.
     */
    public static String getSkuPriceName(HashMap<String, HashMap<Integer, String>> skuPriceHashMap, int type) {
        String value = "";
        if (skuPriceHashMap != null && skuPriceHashMap.size() > 0) {
            double min = 0;
            double max = 0;
            Set<Map.Entry<String, HashMap<Integer, String>>> entrySet = skuPriceHashMap.entrySet();
            Iterator<Map.Entry<String, HashMap<Integer, String>>> iteratorInfo = entrySet.iterator(); // 获得map的Iterator
            while (iteratorInfo.hasNext()) {
                Map.Entry<String, HashMap<Integer, String>> entryInfo = iteratorInfo.next();
                HashMap<Integer, String> childMap = entryInfo.getValue();
                Set<Map.Entry<Integer, String>> childMapSet = childMap.entrySet();
                Iterator<Map.Entry<Integer, String>> childIterator = childMapSet.iterator();
                while (childIterator.hasNext()) {
                    Map.Entry<Integer, String> childEntry = childIterator.next();
                    if (childEntry.getKey() == type) {
                        if (min == 0 && max == 0) {
                            min = Double.parseDouble(String.valueOf(childEntry.getValue()));
                            max = min;
                        }
                        min = Math.min(Double.parseDouble(String.valueOf(childEntry.getValue())), min);
                        max = Math.max(Double.parseDouble(String.valueOf(childEntry.getValue())), max);
                    }
                }
            }
            if (min == 0 || max == 0) {
                return value;
            }
            if (min == max) {
                value = StringUtil.getPriceName(min);
            } else {
                value = StringUtil.getPriceName(min) + "~" + StringUtil.getPriceName(max);
            }
        }
        return value;
    }


    /**
     * Opens goods detail only for an Activity context; other contexts are ignored silently.
     */
    public void jumpToDetail(String albumId, String itemId, GoodsListBean item) {
        if (null != mContext && mContext instanceof Activity) {
            Utils.openGoodsDetail(mContext, albumId, itemId, item);
        }
    }

    /**
     * Opens the URL in WebviewActivity under the "url" extra; non-Activity contexts do nothing.
     */
    public void jumpToDetail(String url) {
        if (null != mContext && mContext instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebviewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    /**
     * false sends event "18" with an empty payload to the handler; true opens ShareActivity in
     * new-add mode with a personal-page referrer title, but only from an Activity.
     */
    public void publishNewGoods(boolean isFromPubishGoods) {
        if (!isFromPubishGoods) {
            if (mHandler != null) {
                mHandler.handleEvent("18", "");
            }
        } else {
            if (null != mContext && mContext instanceof Activity) {
                Intent intent = new Intent();
                intent.putExtra("flag", "new_add");
                intent.putExtra("isFromLongClick", true);
                intent.putExtra("ACT_SHARE_REFERRER_TITLE", "个人主页");
                ShareActivity.intentMe(mContext, intent);
            }
        }
    }

    /**
     * The three values are nested under a "share" object and sent as event "48".
     */
    public void startMiniApp(String path, String miniappName, String ewmpMiniAppName) {
        try {
            JSONObject jsonObject = JsonUtils.getJSONObject();
            JSONObject jsonObjectChild = JsonUtils.getJSONObject();
            jsonObjectChild.put("path", path);
            jsonObjectChild.put("miniappName", miniappName);
            jsonObjectChild.put("ewmpMiniAppName", ewmpMiniAppName);

            jsonObject.put("share", jsonObjectChild);

            if (mHandler != null) {
                mHandler.handleEvent("48", jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新商品
     *
     * @param goodsId
     * @param callback
     */
    public void refreshGoods(String goodsId, BaseResponseCallback callback) {
        RefreshGoodsProvider dataProvider = new RefreshGoodsProvider(goodsId, callback);
        JsonLoader loader = new JsonLoader(dataProvider);
        loader.load();
    }

    /**
     * Fills in a default seckill window on the given bean and returns that same bean: start today
     * at 20:00:00, end exactly 1000l*60*60*24*3 = 259,200,000 ms (three days) later at the same
     * clock time. The type is set to 102; on a parse failure the bean is returned with config and
     * type unchanged.
     */
    public static GroupPriceBean.PriceActivityBean getSecKillConfig(GroupPriceBean.PriceActivityBean priceActivityBean) {
        PriceActivityH5Bean.SecKillConfig config = new PriceActivityH5Bean.SecKillConfig();

        Date date = new Date();
        // The trailing space in the pattern lets "20:00:00" be appended to form a full "yyyy-MM-dd
        // HH:mm:ss" string.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd ").format(date);

        try {
            String startTime = currentTime + "20:00:00";
            long noLogicTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime();
            String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(noLogicTime + 1000l * 60 * 60 * 24 * 3));

            config.activityTimeStart = startTime;
            config.activityTimeEnd = endTime;
            priceActivityBean.config = JSON.toJSONString(config);
            priceActivityBean.activityType = 102;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return priceActivityBean;
    }

}
