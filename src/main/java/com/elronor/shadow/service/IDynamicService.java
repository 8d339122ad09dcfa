/*
 * Declares the operations a caller can request on goods, albums, sharing, web pages, payment and
 * media, without depending on the classes that carry them out. Much of the work reports back
 * through callbacks instead of return values. getWechatArticle, getSubscribeStatus, subscribe and
 * getActivityNames deliver a JSONObject on HttpResultCallback, and goods actions use the paired
 * success and failure interfaces nested at the end. An instance can be obtained as a proxy through
 * Shadow.getService.
 */
package com.elronor.shadow.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.shadow.callback.IGetBitmap;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.callback.NotifyItemCallBack;
import com.elronor.shadow.callback.OnSetAlbumTopCallback;

import org.json.JSONArray;

/**
 * Many parameters and several results are typed Object, so the compiler checks nothing about them.
 * Callers must pass exactly the types the implementation expects.
 */
public interface IDynamicService {
    void startShareActivity(Activity context, boolean checkSuccessLimitAndLoginAndPermission);

    void startHomeActivity(String path);

    void startHomeActivityFromDynamic(String path);

    void openWebView(Context context, String url);

    void openWebQrCodePage(Context context, String url);

    void openShoppingCartPage(Context context);

    void startMiniApp(Context context, String originalId, String url);

    void startCatchImageActivity(Activity context, String path);

    void startScanCode(Activity activity);

    void refreshWeb();

    void resumeWeb();

    void openGallery(Activity requestActivity);

    void postNotifyData(Object o, String action);

    void bmGoods(Context context, View view, Object dataBean, NotifyCallBack notifyCallBack);

    /**
     * The bitmap comes back through IGetBitmap instead of a return value, so callers should not
     * assume it is available when this call returns.
     */
    void getBitmapFromCache(String url, boolean fromCache, IGetBitmap getBitmap);

    //    下载图片
    void downloadImages(Activity dynamic, Object arrayList, Object simpleShareCallBack);

    /**
     * Same as downloadImages, but also takes an isDownVideo flag and a web view object.
     */
    void downloadSourceImages(Activity dynamic, Object arrayList, Object simpleShareCallBack, boolean isDownVideo, Object webView);

    // 查看大图
    void showBigImage(Context context, Object arrayList, String imagePath, int position,
                      boolean isShowLongClick, boolean isDownVideo);

    /**
     * Overload of showBigImage that also receives a web view object.
     */
    void showBigImage(Context context, Object arrayList, String imagePath, int position,
                      boolean isShowLongClick, boolean isDownVideo, Object webView);

    // 去分销
    void toDistribution(Context context, String itemId, Object dataBean, int position, NotifyItemCallBack notifyItemCallBack);

    // 去编辑
    void editGoods(Context context, Object bean);

    // 刷新商品
    void refreshGoods(String itemId, IRefreshGoodsCallback callback);

    // 获取商品权限
    int getGoodsPermissionConfig(boolean hasCache, int status);

    //订单中的商品打开页面
    void openGoodsDetailHtml(Context context, String itemIds, String tradeState);

    // 是否设置为主推刷新页面
    void setGoodsTop(Object bean, ISetTopGoodsCallback setTopGoodsCallback);

    // 查看源文件
    void seeSource(Context context, Object dataBean);

    // 删除商品素材
    void deleteGoodsSource(String albumId, String itemId, IDeleteGoodsCallback deleteGoodsCallback);

    // 商品下架
    void undercarriageGoods(String itemId, IUndercarriageGoodsCallback undercarriageGoodsCallback);

    //删除商品
    void deleteGoods(Object item, IDeleteGoodsCallback deleteGoodsCallback);

    //批量上架商品
    void groundingGoods(String groundingItems, String status, String extra, IUndercarriageGoodsCallback undercarriageGoodsCallback);

    //是否开启开关
    boolean isSwitchOn(String openKey);

    /**
     * Takes the time both as a string and as a long stamp, so callers supply both.
     */
    void openTimePage(Context context, String time, long stamp);

    //跳转商品列表
    void openTagsPage(Context context, String args, long cateId);

    void openGoodsDetail(Context context, String args, String cateId);

    //去分销 首页点撞跳转
    void jumpD2GDistributionH5Page(Context context, String itemId, String url);

    // 获取当前商品促销活动信息
    String getActivityPrice(Object dataBean, int price);

    /**
     * Looks up the price text by item id, whereas getActivityPrice takes an int price.
     */
    String getActivityPriceSku(Object dataBean, String itemId);

    //公众号文章
    void getWechatArticle(HttpResultCallback callback);

    //获取相册订阅状态
    void getSubscribeStatus(String albumId, HttpResultCallback intelligentPushStatusCallback);

    //更新相册订阅状态
    void subscribe(String albumId, int status, HttpResultCallback intelligentPushStatusCallback);

    /**
     * Overload of openGoodsDetail that adds one more Object argument.
     */
    void openGoodsDetail(Context context, String args, String cateId, Object big);

    //跟随店铺分享
    void shareShopMiniApp(Context context, Object bean);

    //去分享界面-编辑分享
    void toEditShare(Context context, String shareId, Object bean);

    void showHomeSharePanelViewModel(Context context, Object bean, Object distributionPopParams, int copyState);

    /**
     * Promotion data goes in as a string, and the result arrives as a JSONObject on the callback.
     */
    void getActivityNames(String promotionBeans, String sameNameLimited, HttpResultCallback callback);

    Object getOrganizedRemarkData(Context context, Object lottery);

    void shareNewPushMiniApp(Object param);

    void wxPay(Activity root, Object param);

    /**
     * Returns Object so that no web view class appears in this interface.
     */
    Object initWebView(Activity root);

    void toastCartPopupWindow(Context context, Object dataBean);

    void shareNewPushData(String tips, String image);

    //设置首页相册置顶状态
    void setAlbumTop(String albumId, boolean isTop, OnSetAlbumTopCallback onSetAlbumTopCallback);

    //分享弹窗
    void showShareDialog(Context context, Object dataModel);

    /**
     * Banner images come as a JSONArray, while promotion data is passed as a string.
     */
    void showGoodsListImages(Context context, JSONArray bannerImages, String itemId, String promotionBeans, Object extra);

    /**
     * Used by refreshGoods; a failure carries an error message string.
     */
    interface IRefreshGoodsCallback {
        void onSuc(String refreshContent);

        void onFail(String errorMsg);
    }

    /**
     * Used by setGoodsTop; success carries a string result.
     */
    interface ISetTopGoodsCallback {
        void onSuc(String setTopString);

        void onFail(String errorMsg);
    }

    /**
     * Shared by undercarriageGoods and groundingGoods; success carries no payload.
     */
    interface IUndercarriageGoodsCallback {
        void onSuc();

        void onFail(String errorMsg);
    }

    /**
     * Shared by deleteGoodsSource and deleteGoods, using its own onDeleteSuc and onDeleteFail
     * names.
     */
    interface IDeleteGoodsCallback {
        void onDeleteSuc(String deleteString);

        void onDeleteFail(String errorMsg);
    }
}
