/*
 * Implements IDynamicService by turning the loosely typed Object arguments it receives back into
 * app beans (GoodsListBean, GoodsSource, DynamicShareBean, DynamicNew types, RenewalInfoBean) and
 * handing the work to the app's routers, helpers, share panels, download managers and HTTP API.
 * Callers get results only through the callbacks they pass in, and most of those callbacks are
 * null-checked before use. The only state the class holds is mWebView: initWebView sets it and
 * callHandler reads it, so refreshWeb and resumeWeb reach the page only after initWebView has run.
 * Goods deletion and list refresh also share the "js_theme_data" preference: deleteGoods writes a
 * del_theme record there, and callBackRefreshListPart reads a refresh record from the same key.
 */
package com.draterex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.alibaba.fastjson.JSON;
import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.gson.factory.GsonFactory;
import com.lb.event.lbbus.WgBus;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.draterex.base.BaseMyAlbumFragment;
import com.draterex.base.http.JsonLoader;
import com.draterex.dragon.AppConfig;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.GlideApp;
import com.draterex.dragon.UrlConfig;
import com.draterex.dragon.activity.HomeActivity;
import com.draterex.dragon.activity.JSAdapter.JavascriptHandler;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.WebviewActivity;
import com.draterex.dragon.activity.fragment.MainActivity;
import com.draterex.dragon.adapter.DistributionDataHelper;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.HomeShareData;
import com.draterex.dragon.bean.NewPushMiniCode;
import com.draterex.dragon.bean.RefreshGoodsBean;
import com.draterex.dragon.common.JSObject;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.BaseShare;
import com.draterex.dragon.common.share.ShareUtils;
import com.draterex.dragon.customizeInput.Service.base.BaseDialog;
import com.draterex.dragon.dialog.privateshare.PrivacyShareDialog;
import com.draterex.dragon.goods_config.GoodsDataUtils;
import com.draterex.dragon.goods_config.GoodsHidePriceBean;
import com.draterex.dragon.goods_config.GroupPriceBean;
import com.draterex.dragon.goods_config.PriceActivityH5Bean;
import com.draterex.dragon.helper.GoodsHelper;
import com.draterex.dragon.helper.GoodsListBeanOptData;
import com.draterex.dragon.lib.model.FunctionOptions;
import com.draterex.dragon.lib.model.PictureConfig;
import com.draterex.dragon.preview.imageviewer.ImagePreviewFragment;
import com.draterex.dragon.preview.imageviewer.ImagePreviewViewPagerActivity;
import com.draterex.dragon.shadow.ModuleInterfaceServerTool;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.dialog.ShareCheckPermissionVm;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.userProvider.BaseResponseCallback;
import com.draterex.dragon.userProvider.DeleteItemDataProvider;
import com.draterex.dragon.userProvider.SetTopAlbumProvider;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.viewmodel.MiniAppItemOnClickListener;
import com.draterex.dragon.viewmodel.share.ImageShareUtils;
import com.draterex.dragon.viewmodel.share.MessageShareUtils;
import com.draterex.dragon.viewmodel.share.ShareDataUtils;
import com.draterex.dragon.viewmodel.share.ShareOption;
import com.draterex.dragon.viewmodel.share.SharePanelViewModel;
import com.draterex.dragon.viewmodel.share.WXShareUtils;
import com.draterex.dragon.widget.BMPopupWindow;
import com.draterex.dragon.xWebviewUtil.WebViewCommon;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.draterex.dragon.xWebviewUtil.X5WebView;
import com.draterex.imageloader.ImageLoader;
import com.draterex.world.R;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.home.model.bean.DynamicNew;
import com.elronor.home.model.bean.DynamicShareBean;
import com.elronor.home.model.bean.RenewalInfoBean;
import com.elronor.router.WgRouter;
import com.elronor.router.vo.RouterParams;
import com.elronor.shadow.callback.HttpResultCallback;
import com.elronor.shadow.callback.IGetBitmap;
import com.elronor.shadow.callback.NotifyCallBack;
import com.elronor.shadow.callback.NotifyItemCallBack;
import com.elronor.shadow.callback.OnSetAlbumTopCallback;
import com.elronor.shadow.service.IDynamicService;
import com.elronor.wganalytics.UploadDataManager;
import com.elronor.wganalytics.UploadParams;
import com.elronor.wgbridge.WgBridge;
import com.elronor.wgbridge.bean.service.NotifyData;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgcommon.model.PreviewImageModel;
import com.elronor.wgfile.WgFileSave;
import com.elronor.wgfile.download.DownloadManager;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.LoadingDialog;
import com.dalmelia.wgscan.WgScan;
import com.yalantis.ucrop.entity.LocalMedia;
import com.yalantis.ucrop.rxbus2.RxBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicServiceImpl implements IDynamicService {
    /**
     * Web view built by initWebView and kept so later JS-bridge calls can reach the same page; it
     * stays null until initWebView runs, and callHandler checks for that.
     */
    private X5WebView mWebView;

    @Override
    public void startHomeActivity(String shopId) {
        // Routes to shop_detail with the shop id and condition_is_from_fans set to false;
        // startHomeActivityFromDynamic below builds the same route but sets
        // condition_is_from_dynamic to true instead.
        WgRouter.linkPath("shop_detail",
                RouterParams.build()
                .withString("ACT_ALBUM_ID", shopId)
                .withBoolean("condition_is_from_fans", false));
    }

    @Override
    public void startHomeActivityFromDynamic(String shopId) {
        WgRouter.linkPath("shop_detail",
                RouterParams.build()
                .withString("ACT_ALBUM_ID", shopId)
                .withBoolean("condition_is_from_dynamic", true));
    }

    @Override
    public void startShareActivity(Activity activity, boolean fromLongClick) {
        // The share screen receives three extras: a "new_add" flag, whether the user got here by a
        // long press, and a fixed referrer title.
        Intent intent = new Intent();
        intent.putExtra("flag", "new_add");
        intent.putExtra("isFromLongClick", fromLongClick);
        intent.putExtra("ACT_SHARE_REFERRER_TITLE", "相册动态");
        ShareActivity.intentMe(activity, intent);
    }

    @Override
    public void openGallery(Activity activity) {
        // Shares the media picker flow in enterSelectMedia, which opens ShareActivity with
        // whatever the user picks.
        enterSelectMedia(activity);
    }

    @Override
    public void startScanCode(Activity activity) {
        WgScan.startScanToFollow();
    }

    @Override
    public void startCatchImageActivity(Activity activity, String referrer) {
        try {
            // The referrer is URL-encoded before it is added as referrer_function, so spaces and
            // non-ASCII titles survive in the query. UTF-8 support is guaranteed by the JVM, so
            // the catch exists only to satisfy the checked exception.
            Utils.openURLByNewWebview(activity, UrlConfig.getH5ParamsUrl("?navigatorType=1&referrer_function=" + URLEncoder.encode(referrer, "UTF-8"), "biz/batch_import_goods/entry"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGoodsDetailHtml(Context context, String shopId, String goodsId) {
        // The shop and goods ids become path segments: shop "s1" and goods "g9" give
        // album/details/commodity_detail/s1/g9 under the H5 host returned by UrlConfig.
        String goodsDetailUrl = UrlConfig.getH5Url("album/details/commodity_detail/" + shopId + "/" + goodsId);
        WgBridge.createOption().setTitle("详情").setUrl(goodsDetailUrl).open(context);
    }

    @Override
    public void openGoodsDetail(Context context, String shopId, String goodsId) {
        // Unlike openGoodsDetailHtml above, this builds no URL here; the work goes to
        // Utils.openGoodsDetailHtml with a trailing 0.
        Utils.openGoodsDetailHtml(context, shopId, goodsId, 0);
    }

    @Override
    public void openGoodsDetail(Context context, String shopId, String goodsId, Object goodsListBean) {
        // Any argument that is not a GoodsListBean, null included, is passed on as null, so this
        // overload never fails on a cast.
        Utils.openGoodsDetail(context, shopId, goodsId, goodsListBean instanceof GoodsListBean ? (GoodsListBean) goodsListBean : null);
    }

    @Override
    public void showBigImage(Context context,
                             Object mGoodsListBean,
                             String sourceId,
                             int curPosition,
                             boolean isVideo,
                             boolean forceShow) {
        // Passing a null preview model sends the full overload down its index-only branch, which
        // opens the viewer by position alone.
        showBigImage(context, mGoodsListBean, sourceId, curPosition, isVideo, forceShow, null);
    }

    @Override
    public void showBigImage(Context context,
                             Object mGoodsListBean,
                             String sourceId,
                             int curPosition,
                             boolean isVideo,
                             boolean forceShow,
                             Object previewImageModel) {
        // Builds the flat list of view beans that the image viewer pages through and maps the
        // caller's position within one source to an index in that list. A non-GoodsListBean
        // argument throws ClassCastException here.
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;

        List<GoodsListBean> imgWithVideoList = new ArrayList<>();
        // The per-source path runs only when the goods has sources and a source id was given.
        // Without a source id, even goods that have sources take the plain goods path.
        if (goodsListBean.hasSource() && !TextUtils.isEmpty(sourceId)) {//有货源，需要把所有货源的图片加进去
            // When forceShow is false only the first source is walked, so the list holds that
            // source's media alone. When it is true every source is walked, so the viewer can
            // swipe across all of them.
            int total = forceShow ? goodsListBean.getSourceList().size() : 1;
            int lastImgSize = 0;
            for (int i = 0; i < total; i++) {
                GoodsSource source = goodsListBean.getSourceList().get(i);
                // Sources with no media add nothing to the list and nothing to the offset, so
                // skipping them keeps the offset count equal to the number of entries already
                // added.
                if (source.getMedias() == null || source.getMedias().size() <= 0) {
                    continue;
                }
                // Sources before the tapped one add their media count to the offset. Example:
                // source A has 3 media and source B has 3 with a video first; tapping B at
                // position 1 with isVideo true bumps the position to 2 for the video slot, then
                // adds A's 3 to land on index 5.
                if (!sourceId.equals(source.getSourceId())) {//累加前面货源的大小
                    lastImgSize += source.getMedias().size();
                } else {//当前货源：视频占一位时角标后移，再加上前面货源的图片数
                    if (curPosition != 0 && source.getMedias().get(0).getType().equals("VIDEO") && isVideo)
                        curPosition++;
                    curPosition += lastImgSize;
                }

                // Every media of every walked source is appended in order, VIDEO as type 1 and
                // anything else as 0, so the list order matches the offsets counted above.
                for (GoodsSourceMedia media : source.getMedias()) {
                    int type = 0;
                    if (media.getType().equals("VIDEO")) {
                        type = 1;
                    }
                    imgWithVideoList.add(BaseMyAlbumFragment.getViewImageBean(goodsListBean, media.getUrl(), media.getThumbnail(), source.getTitle(), source.getSourceId(), type));
                }
            }
        } else {
            // For theme type 4 a bean built from the whole goods goes in first. That takes one
            // slot ahead of the goods media, so a positive position on a video is moved up by one.
            if (goodsListBean.getThemeType() == 4) {
                if (curPosition > 0 && isVideo) {
                    curPosition++;
                }
                imgWithVideoList.add(BaseMyAlbumFragment.getViewImageBean(goodsListBean));
            }
            BaseMyAlbumFragment.handleGoods(goodsListBean, imgWithVideoList);
        }
        // With a PreviewImageModel the computed index is written into the model and the model
        // carries it to the viewer. Otherwise the index is passed on its own.
        if (previewImageModel instanceof PreviewImageModel) {
            ((PreviewImageModel) previewImageModel).setCurrentIndex(curPosition);
            ImagePreviewViewPagerActivity.startViewPagerActivity(context, imgWithVideoList, (PreviewImageModel) previewImageModel);
        } else {
            ImagePreviewViewPagerActivity.startViewPagerActivity(context, imgWithVideoList, curPosition);
        }
    }

    @Override
    public void showGoodsListImages(Context context, JSONArray goodsArray, String goodsId, String sourceId, Object previewImageModel) {
        try {
            // Parses a JSON array of goods, finds the tapped goods and source, and opens the
            // viewer on the matching media. Any failure along the way, whether parsing, indexing
            // or a null list, is caught and printed, and no viewer opens.
            List<GoodsListBean> goodsList = new ArrayList<>();
            int curPosition = 0;
            int inPosition = 0;
            // Elements that parse to null are left out of goodsList, while inPosition records the
            // array index of the matching goods.
            for (int i = 0; i < goodsArray.length(); i++) {
                GoodsListBean goodsListBean = GsonUtils.parseJSON(goodsArray.get(i).toString(), GoodsListBean.class);
                if (goodsListBean != null) {
                    // Only the goods whose id equals goodsId records its index and, if sourceId
                    // matches one of its sources, that source's index. If nothing matches, both
                    // stay 0.
                    if (!TextUtils.isEmpty(goodsId) && goodsId.equals(goodsListBean.getGoods_id())) {
                        inPosition = i;
                        if (goodsListBean.hasSource() && !TextUtils.isEmpty(sourceId)) {
                            for (int j = 0; j < goodsListBean.getSourceList().size(); j++) {
                                if (goodsListBean.getSourceList().get(j).getSourceId().equals(sourceId)) {
                                    curPosition = j;
                                    break;
                                }
                            }
                        }
                    }
                    goodsList.add(goodsListBean);
                }
            }
            // Counts the media of the sources that come before the matched one. Example: if the
            // match is source 2 and sources 0 and 1 hold 3 and 2 media, lastImgSize is 5. Sources
            // with a null media list count as 0.
            int lastImgSize = 0;
            if (curPosition > 0) {
                for (int i = 0; i < curPosition; i++) {
                    GoodsSource source = goodsList.get(inPosition).getSourceList().get(i);
                    lastImgSize += source.getMedias() != null ? source.getMedias().size() : 0;
                }
            }
            int position;
            int[] checkIndex = {0};
            // The js_expand_shop_source preference decides whether the goods are fully expanded. A
            // missing, empty or "0" value means fully expanded; any other value does not.
            String hasExpandSetting = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_expand_shop_source", "0");
            boolean fullExpand = TextUtils.isEmpty(hasExpandSetting) || hasExpandSetting.equals("0");
            // checkIndex is a one-element array so getSpecialSizeInGoods can hand back an index
            // through it. That index is read after the call and the earlier-source media count is
            // added to it to get the viewer position.
            List<GoodsListBean> listItems = BaseMyAlbumFragment.getSpecialSizeInGoods(checkIndex, goodsList, 800, inPosition, fullExpand);

            position = checkIndex[0] + lastImgSize;
            if (previewImageModel instanceof PreviewImageModel) {
                ((PreviewImageModel) previewImageModel).setCurrentIndex(position);
                ImagePreviewViewPagerActivity.startViewPagerActivity(context, listItems, (PreviewImageModel) previewImageModel);
            } else {
                ImagePreviewViewPagerActivity.startViewPagerActivity(context, listItems, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openTagsPage(Context context, String shopId, long labelId) {
        // Opens the goods_list H5 page filtered by label: the label id goes in the fourth argument
        // and the time slot is left empty. openTimePage below fills the time slot instead and
        // leaves the label empty.
        Utils.openURLByNewWebview(context, UrlConfig.getH5Url("goods_list", shopId, "", String.valueOf(labelId), ""));
    }

    @Override
    public void openTimePage(Context context, String shopId, long time) {
        Utils.openURLByNewWebview(context, UrlConfig.getH5Url("goods_list", shopId, String.valueOf(time), "", ""));
    }

    @Override
    public void editGoods(Context context, Object mGoodsListBean) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        // Each call builds a new GoodsHelper with a new JavascriptHandler.CallBack, so no helper
        // state carries over between edits; getOrganizedRemarkData below does the same before
        // reading the remark data.
        GoodsHelper goodsHelper = new GoodsHelper(context, new JavascriptHandler.CallBack());
        goodsHelper.editGoods(goodsListBean);
    }

    @Override
    public Object getOrganizedRemarkData(Context context, Object mGoodsListBean) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        GoodsHelper goodsHelper = new GoodsHelper(context, new JavascriptHandler.CallBack());
        return goodsHelper.organizedRemarkData(goodsListBean);
    }

    @Override
    public void bmGoods(Context context, View v, Object mGoodsListBean, NotifyCallBack callBack) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        GoodsHelper helper = new GoodsHelper(context, new JavascriptHandler.CallBack());
        // Shows a small popup anchored to the tapped view with two actions, distribute and share.
        // Both callbacks first report the button text to the caller and record it through
        // trackBmData. The context is cast to Activity, so a non-Activity context throws here.
        BMPopupWindow popupWindow = new BMPopupWindow((Activity) context, goodsListBean, new BMPopupWindow.OnCallback() {
            @Override
            public void toDistribution(GoodsListBean goodsListBean, TextView view) {
                GoodsHelper.trackBmData(view.getText().toString(), goodsListBean);
                callBack.onButtonClick(view.getText().toString());
                // The button label decides the path. "查看我的" opens the user's own copy through
                // seeSource. Distribution type 1 saves through the agent route. Anything else goes
                // to the H5 distribution page.
                if (view.getText().equals("查看我的")) {
                    seeSource(context, goodsListBean);
                } else if (goodsListBean.getDistributionConfig() != null
                        && goodsListBean.getDistributionConfig().distributionType != null
                        && goodsListBean.getDistributionConfig().distributionType == 1) {
                    helper.saveByAgentDistribution(goodsListBean, callBack);
                } else {
                    // Goods with an empty image list get a toast and stop here, so the H5 page
                    // never opens. When the page does open, its completion runs
                    // callBackRefreshListPart to patch this bean from the cached refresh data.
                    if (goodsListBean.getImgs().size() == 0) {
                        ToastUtils.showShort("该商品不支持帮卖");
                        return;
                    }
                    //代理模式相关
                    DistributionDataHelper.jumpD2GDistributionH5Page(context, goodsListBean.getShop_id(), goodsListBean.getGoods_id(), () -> callBackRefreshListPart(goodsListBean, callBack));
                }
            }

            @Override
            public void toShare(GoodsListBean goodsListBean, TextView textView) {
                callBack.onButtonClick(textView.getText().toString());
                GoodsHelper.trackBmData(textView.getText().toString(), goodsListBean);
                // Any non-null distribution type marks the first distribution share as done in
                // preferences. notifyDataSetChanged then lets the list redraw with the new flag
                // before the share starts.
                if (goodsListBean.getDistributionConfig() != null && goodsListBean.getDistributionConfig().distributionType != null) {
                    PrefsUtils.savePrefBoolean(context, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
                    callBack.notifyDataSetChanged();
                }
                helper.onKeyShare((GoodsListBean) mGoodsListBean, false, true);
            }
        });
        try {
            // The popup is 192 by 132 dp and is offset 16 dp horizontally with END gravity against
            // the anchor. Any exception thrown while showing it is caught and printed.
            int width = Utils.dp2px(context, 192);
            int height = Utils.dp2px(context, 132);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // When the remote switch from NodeConfig is on, the popup shows only if the context is
            // an Activity that is neither finishing nor destroyed. When the switch is off, it
            // shows unconditionally.
            if(NodeConfig.crashFixCrashPopupWindowException()){
                if (context != null && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    popupWindow.showAsDropDown(v, Utils.dp2px(context, 16), 0, Gravity.END);
                }
            }else {
                popupWindow.showAsDropDown(v, Utils.dp2px(context, 16), 0, Gravity.END);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Patches a list bean in place from the refresh record that other code stored under
     * js_theme_data, then asks the list to redraw. Nothing changes unless that record exists,
     * parses and carries the same goods id.
     */
    public void callBackRefreshListPart(GoodsListBean goodsListBean, NotifyCallBack callBack) {
        try {
            String str = PrefsUtils.loadPrefString(DragonApplication.getInstance(), "js_theme_data", "");
            RefreshGoodsBean refreshBean = GsonUtils.parseJSON(str, RefreshGoodsBean.class);
            // The goods id must be non-empty and equal to the bean's id. This keeps a stale record
            // left by another goods from overwriting this one.
            if (refreshBean != null && !TextUtils.isEmpty(refreshBean.getGoods_id()) && refreshBean.getGoods_id().equals(goodsListBean.getGoods_id())) {
                //用缓存的刷新数据补全分享时间、帮卖标记和添加状态
                goodsListBean.setShare_time(refreshBean.getShare_time());
                // Both the share time and the old share time take the refreshed value, so the two
                // agree after the update.
                goodsListBean.setOld_share_time(refreshBean.getShare_time());
                goodsListBean.setMyItemDistributionAgentMark(refreshBean.getMyItemDistributionAgentMark());
                goodsListBean.setIs_added(refreshBean.getIs_added());
                //刷新数据更新货源Id
                if (refreshBean.getFrom()!=null){
                    goodsListBean.getFrom().setMe_goods_id(refreshBean.getFrom().getMe_goods_id());
                    goodsListBean.getFrom().setMe_shop_id(refreshBean.getFrom().getMe_shop_id());
                }
                // The redraw is requested only on a successful match, so a missing or mismatched
                // record leaves the list untouched.
                callBack.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void undercarriageGoods(String goodsId, IUndercarriageGoodsCallback callback) {
        // Adapts the delete-style callback of GoodsHelper to the caller's callback, forwarding the
        // error text on failure. A null caller callback makes the result silent. groundingGoods
        // below adapts its callbacks the same way.
        new GoodsHelper(WgApp.app.getApp()).undercarriageGoods(goodsId, new DeleteItemDataProvider.OnDelCallback() {
            @Override
            public void onDelSuc() {
                if (callback != null) {
                    callback.onSuc();
                }
            }

            @Override
            public void onDelErr(String err) {
                if (callback != null) {
                    callback.onFail(err);
                }
            }
        });
    }

    @Override
    public void groundingGoods(String distributionAgent, String goodsId, String agentShopId, IUndercarriageGoodsCallback callback) {
        new GoodsHelper(WgApp.app.getApp()).groundingGoods(distributionAgent, goodsId, agentShopId, new DeleteItemDataProvider.OnDelCallback() {
            @Override
            public void onDelSuc() {
                if (callback != null) {
                    callback.onSuc();
                }
            }

            @Override
            public void onDelErr(String err) {
                if (callback != null) {
                    callback.onFail(err);
                }
            }
        });
    }

    @Override
    public void setGoodsTop(Object mGoodsListBean, ISetTopGoodsCallback callback) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        // The goods' current isTop value goes to GoodsHelper as a string, and GoodsHelper performs
        // the toggle. The application context is used, so no activity is held.
        new GoodsHelper(WgApp.app.getApp()).setTop(goodsListBean, String.valueOf(goodsListBean.getIsTop()), new BaseResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (callback != null) {
                    callback.onSuc(responseString);
                }
                // After the caller's callback, the changed bean is posted on RxBus with option
                // opt_set_top so other subscribers can update their copies. Failure posts nothing.
                GoodsListBeanOptData goodsListBeanOptData = new GoodsListBeanOptData();
                goodsListBeanOptData.setBean(goodsListBean);
                goodsListBeanOptData.setOption("opt_set_top");
                RxBus.getDefault().post(goodsListBeanOptData);
            }

            @Override
            public void onFailed(int code, String reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    @Override
    public void downloadImages(Activity activity, Object mGoodsListBean, Object callback) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        FileHandleCallback fileHandleCallback = (FileHandleCallback) callback;
        // The bean is serialized with Gson into a JSONObject. theme_type and goods_imgs are then
        // overwritten, so the download sees the theme type and the full image sources rather than
        // whatever the serialized fields held.
        JSONObject shareJson = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goodsListBean));
        JSONArray images = JsonUtils.getJSONArray();
        // getImgsSrc supplies the image URLs in order. An empty list gives an empty goods_imgs
        // array.
        for (int i = 0; i < goodsListBean.getImgsSrc().size(); i++) {
            images.put(goodsListBean.getImgsSrc().get(i));
        }
        try {
            shareJson.put("theme_type", goodsListBean.getThemeType());
            shareJson.put("goods_imgs", images);
            ShareData shareData = ShareDataParseUtil.parseShareData(shareJson.toString());
            WgFileSave.batchDownloadNoLoading(activity, shareData, fileHandleCallback);
            // Records a DOWNLOAD_ITEM event with the album id, item id, platform and current time
            // in milliseconds. The activity must be a ComponentActivity; otherwise the cast
            // throws, and because the catch comes after the download has started, the event is
            // skipped.
            UploadDataManager.getInstance().uploadDataAnalysis(new UploadParams(shareData.album_id, shareData.item_id, "DOWNLOAD_ITEM", "Android", System.currentTimeMillis() + ""), (ComponentActivity) activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSourceImages(Activity activity, Object mGoodsListBean, Object mGoodsSource, boolean downloadSources, Object callback) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        GoodsSource goodsSource = (GoodsSource) mGoodsSource;
        FileHandleCallback fileHandleCallback = (FileHandleCallback) callback;
        JSONArray images = JsonUtils.getJSONArray();
        // Writes a single source's media into the bean before downloading. Each VIDEO sets all
        // three video fields, so with several videos the last one wins. Every other media URL goes
        // into the image list.
        for (GoodsSourceMedia media : goodsSource.getMedias()) {
            if (media.getType().equals("VIDEO")) {
                goodsListBean.setVideoURL(media.getUrl());
                goodsListBean.setVideoUrl(media.getUrl());
                goodsListBean.setVideoThumbImg(media.getThumbnail());
            } else {
                images.put(media.getUrl());
            }
        }
        // The theme type is rebuilt from this source alone. It starts at 0; more than one media
        // with a video gives 4, and a single media that is a video gives 1. Example: a video plus
        // two images gives 4, and a lone image stays 0.
        goodsListBean.setThemeType(0);
        if (goodsSource.getMedias().size() > 1) {
            if (!TextUtils.isEmpty(goodsListBean.getVideoUrl())) {
                goodsListBean.setThemeType(4);
            }
        } else {
            if (!TextUtils.isEmpty(goodsListBean.getVideoUrl())) {
                goodsListBean.setThemeType(1);
            }
        }

        // Serialization happens after the bean was changed above, so the JSON carries the new
        // video fields and theme type. The bean passed in by the caller keeps those changes.
        JSONObject shareJson = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goodsListBean));
        try {
            shareJson.put("theme_type", goodsListBean.getThemeType());
            shareJson.put("goods_imgs", images);
            ShareData shareData = ShareDataParseUtil.parseShareData(shareJson.toString());
            // downloadSources is set only when parsing produced a ShareData.
            if (null != shareData) {
                shareData.downloadSources = downloadSources;
            }
            DownloadManager.create().download(shareData, fileHandleCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteGoods(Object mGoodsListBean, IDeleteGoodsCallback deleteGoodsCallback) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        // On success the caller is told first with an empty string. The deleted goods is then
        // stored under js_theme_data as a del_theme record for other code to read.
        DeleteItemDataProvider.OnDelCallback callback = new DeleteItemDataProvider.OnDelCallback() {
            @Override
            public void onDelSuc() {
                try {
                    if (deleteGoodsCallback != null) {
                        deleteGoodsCallback.onDeleteSuc("");
                    }
                    JSONObject data = JsonUtils.getJSONObject();
                    data.put("type", "del_theme");
                    JSONObject obj = JsonUtils.getJSONObject(GsonFactory.getSingletonGson().toJson(goodsListBean));
                    // The mExpandable and mSubItems keys are removed from the serialized bean
                    // before it is stored, so they never reach the preference.
                    if (obj.has("mExpandable")) {
                        obj.remove("mExpandable");
                    }
                    if (obj.has("mSubItems")) {
                        obj.remove("mSubItems");
                    }
                    data.put("goods", obj);
                    // This overwrites any earlier record under js_theme_data, including a refresh
                    // record that callBackRefreshListPart might otherwise have read.
                    PrefsUtils.savePrefString(WgApp.app.getApp(), "js_theme_data", data.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDelErr(String reason) {
                if (deleteGoodsCallback != null) {
                    deleteGoodsCallback.onDeleteFail(reason);
                }
            }
        };
        // Only the goods id is sent for deletion; the full bean is kept for the success record
        // above.
        new GoodsHelper(WgApp.app.getApp()).delGoods(goodsListBean.getGoods_id(), callback);
    }

    @Override
    public void deleteGoodsSource(String commodityId, String materialId, IDeleteGoodsCallback deleteGoodsCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", commodityId);
        map.put("materialId", materialId);
        // Removes one material from a commodity; the two ids are sent as itemId and materialId.
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().deleteMaterial(map), new HttpObserver<JSONObject>("/commodity/api/v3/update/deleteMaterial") {
            @Override
            protected void onFailure(ApiException e) {
                if (deleteGoodsCallback != null) {
                    deleteGoodsCallback.onDeleteFail(e.getMsg());
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                String responseString = "";
                try {
                    // Success hands back the result.commodity object as a string. If either key is
                    // missing or a parse error is caught, the caller still gets onDeleteSuc, but
                    // with an empty string.
                    if (jsonObject.has("result")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result.has("commodity")) {
                            JSONObject commodity = result.getJSONObject("commodity");
                            responseString = commodity.toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (deleteGoodsCallback != null) {
                    deleteGoodsCallback.onDeleteSuc(responseString);
                }
            }
        });
    }


    @Override
    public void refreshGoods(String goodsId, IRefreshGoodsCallback callback) {
        // Passes the refresh through unchanged, dropping the numeric failure code and keeping only
        // the reason.
        new GoodsHelper(WgApp.app.getApp()).refreshGoods(goodsId, new BaseResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (callback != null) {
                    callback.onSuc(responseString);
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                if (callback != null) {
                    callback.onFail(reason);
                }
            }
        });
    }

    @Override
    public void toastCartPopupWindow(Context context, Object mGoodsListBean) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        // The add-to-cart statistic is recorded with source 1 before the popup is shown, so it
        // counts attempts even if the popup never opens.
        SaStatisticUpload.addCart(1, "个人相册");
        new GoodsHelper(context).toastCartPopupWindow(goodsListBean);
    }

    @Override
    public void toEditShare(Context context, String val, Object mGoodsListBean) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        GoodsHelper.trackBmData(val, goodsListBean);
        // As in bmGoods' share path, any non-null distribution type marks the first distribution
        // share as done before the edit screen opens.
        if (goodsListBean.getDistributionConfig() != null && goodsListBean.getDistributionConfig().distributionType != null) {
            PrefsUtils.savePrefBoolean(context, Constants.APP_FIRST_SHARE_DISTRIBUTION_TAG, true);
        }
        editGoods(context, goodsListBean);
    }

    @Override
    public void toDistribution(Context mContext, String albumId, Object mGoodsListBean, int position, NotifyItemCallBack callBack) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        // The context must be an Activity for this cast. The list position and item callback let
        // the caller refresh that one row afterwards.
        GoodsHelper.toDistribution((Activity) mContext, albumId, goodsListBean, position, callBack);
    }

    @Override
    public void showShareDialog(Context context, Object mGoodsListBean) {
        GoodsListBean goodsListBean = (GoodsListBean) mGoodsListBean;
        GoodsHelper helper = new GoodsHelper(context, new JavascriptHandler.CallBack());
        // Opens the same one-key share as bmGoods' share action, but with the first flag set to
        // true instead of false.
        helper.onKeyShare(goodsListBean, true, true);
    }

    @Override
    public void jumpD2GDistributionH5Page(Context context, String shopId, String goodsId) {
        DistributionDataHelper.jumpD2GDistributionH5Page(context, shopId, goodsId);
    }

    @Override
    public void seeSource(Context context, Object goodsListBean1) {
        GoodsListBean goodsListBean = (GoodsListBean) goodsListBean1;
        GoodsHelper goodsHelper = new GoodsHelper(context, new JavascriptHandler.CallBack());
        // Shows the user's own copy of the goods; the context must be an Activity, or the cast
        // throws.
        goodsHelper.seeSource((Activity) context, goodsListBean, false);
    }

    @Override
    public void setAlbumTop(String shopId, boolean isTop, OnSetAlbumTopCallback callback) {
        // An empty shop id returns at once without calling the callback, so callers waiting on it
        // hear nothing.
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        SetTopAlbumProvider provider = new SetTopAlbumProvider(shopId, isTop);
        provider.setOnSetAlbumTopCallback(callback);
        // The provider carries the shop id, the top state and the callback; the JsonLoader runs
        // the request and the provider reports through the callback.
        JsonLoader loader = new JsonLoader(provider);
        loader.load();
    }

    @Override
    public void openWebQrCodePage(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        // Opens WebviewActivity on the shop_qrcode page, then records a share-profile statistic
        // with the QR-code labels.
        intent.putExtra("url", UrlConfig.getPageUrl("#/shop_qrcode/"));
        context.startActivity(intent);
        SaStatisticUpload.shareProfile(context.getString(R.string.statistic_qr_code), context.getString(R.string.statistic_button_qr));
    }

    /**
     * 分享小程序
     *
     * @param context     上下文
     * @param shareObject 小程序分享模型 DynamicShareBean对象
     */
    @Override
    public void shareShopMiniApp(Context context, Object shareObject) {
        final DynamicShareBean share = (DynamicShareBean) shareObject;
        // The share panel is built and shown inside the permission-check callback, so it appears
        // only after the check returns.
        ShareCheckPermissionVm.checkPermission(granted -> {
            BaseDialog baseDialog = new BaseDialog<SharePanelViewModel>(context) {

                @Override
                public SharePanelViewModel initViewModel() {
                    // The panel data describes the current user's own shop: its id and name come
                    // from WgUser and isMyAlbum is true. The shared content itself comes from the
                    // DynamicShareBean captured above.
                    ShareData shareData = new ShareData();
                    shareData.panelType = 8;
                    shareData.dialogTitle = "分享小程序";
                    shareData.isMyAlbum = true;
                    shareData.album_id = WgUser.getUser().getShopId();
                    shareData.shopName = WgUser.getUser().getShopName();
                    ShareOption shareOption = new ShareOption.Builder()
                            .setContext(mContext)
                            .setData(JSON.toJSONString(shareData))
                            .setInterceptDefaultEvent(true)
                            .setPanelData(shareData)
                            .setSharePanelItemClickListener((dialogItemData, shareData1, dialog) -> {
                                // Each handled panel item builds its own share from the captured
                                // DynamicShareBean. Ids with no branch here share nothing, but the
                                // dialog is still dismissed below.
                                if (dialogItemData.getAppId() == 107) {//微信小程序
                                    ShareData data = new ShareData();
                                    data.isSaStatisticUpload = true;
                                    data.mSelectedImg = new ArrayList<>();
                                    data.mSelectedImg.add(share.getMiniImage());
                                    data.type = 0;
                                    data.link = share.getLink();
                                    data.isMyAlbum = true;
                                    data.miniappName = share.getMiniappName();
                                    data.miniappPath = share.getPath();
                                    data.title = share.getMiniappTitle();
                                    // Sends a mini-program share whose cover is the bean's mini
                                    // image, with the bean's link, path, name and title.
                                    ShareUtils.shareMiniApp(data, null);

                                } else if (dialogItemData.getAppId() == 102) {//微信朋友圈
                                    // 朋友圈照片分享需要本地路径，这里将图片转存到本地，然后分享
                                    ImageShareUtils.shareImgFromUrl(mContext, share.getMiniCode(),
                                            localPath -> BaseShare.startWeChatImage(true, context, new File(localPath),
                                                    DragonApplication.getInstance().getString(R.string.statistic_wx_circle),
                                                    HomeActivity.class.getName(), share.getTitle(), share.getDesc(), share.getTitle()));

                                    // The statistic and shareCircleGoods run right after the image
                                    // download is started, not after the local file is ready.
                                    SaStatisticUpload.shareProfile(context.getString(R.string.statistic_wx_circle),
                                            context.getString(R.string.statistic_button_share));
                                    ModuleInterfaceServerTool.shareCircleGoods(shareData);
                                } else if (dialogItemData.getAppId() == 101) {//微信好友
                                    // Sends the mini code image to a chat, with the bean's title
                                    // and description.
                                    ShareUtils.shareWxImage(share.getMiniCode(), share.getTitle(), share.getDesc(), null);
                                }
                                // Dismissed after every item click, whichever branch ran.
                                dismiss();
                            })
                            .build();

                    return new SharePanelViewModel(shareOption);
                }

            };
            // Shown as a bottom sheet that spans the parent width, wraps its height and closes on
            // an outside touch.
            baseDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM).setLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            baseDialog.setCanceledOnTouchOutside(true);
            baseDialog.showSharePanelCustomWidth();
        });
    }

    @Override
    public void shareNewPushMiniApp(Object o) {
        if (o instanceof NewPushMiniCode) {
            ShareUtils.shareNewPushMiniApp((NewPushMiniCode) o);
        }
    }

    @Override
    public void openWebView(Context context, String url) {
        WgBridge.createOption().setTitle("详情").setUrl(url).open(context);
    }

    private void enterSelectMedia(Activity activity) {
        FunctionOptions options = new FunctionOptions.Builder()
                .setStyle("发布")//发布 个人分享
                .setChannel(1)//媒体选择、相机 默认 2选择媒体
                .setType(2)//图片 视频 1 图片 2 视频
                .setMaxSelectNum(37)//最大选择数量
                .setSelectMode(1)
                .setVideoS(300L)//视频最大长度
                .setShowCamera(true)//显示相机
                .setEnablePreview(true)//全屏预览
                .setEnableCrop(false)//不裁剪
                .setRecordVideoDefinition(1)//视频质量
                .setRecordVideoSecond(30)//录制时长
                .setCheckNumMode(true)
                .setImageSpanCount(4) //个人分享 选择图片列数
                .setNumComplete(false)//itemView 样式、个人相册 true、分享 false
                .setNoNeedCopy(true)
                .create();
        // The picker is set up with the options above. A multi-select result opens ShareActivity
        // with the picked media and a fixed title; the single-item callback is left empty, so a
        // single pick does nothing here.
        PictureConfig.getInstance().init(options).openPhoto(activity, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                ShareActivity.albumStartActivity(activity, (ArrayList) resultList, "相册动态");
            }
            @Override
            public void onSelectSuccess(LocalMedia media) {
            }
        });
        // This statistic is recorded as soon as the picker opens, whether or not the user picks
        // anything.
        SaStatisticUpload.localGalleryView("直接进入");
    }

    final void addShareData(HomeShareData shareData, DynamicNew.ShareImgBean imgBean) {
        // Package-level entry that adds one item through addShareItem, so the lambda in
        // showHomeSharePanelViewModel can reach the private helper.
        addShareItem(shareData, imgBean);
    }

    /**
     * 显示首页分享面板
     */
    @Override
    public void showHomeSharePanelViewModel(Context context, Object mCommodity, Object mShareBean, int position) {
        // Both arguments are cast straight to their DynamicNew types; a wrong type throws before
        // any dialog is built.
        DynamicNew.NewCommodity commodity = (DynamicNew.NewCommodity) mCommodity;
        DynamicNew.ShareBean shareBean = (DynamicNew.ShareBean) mShareBean;
        BaseDialog baseDialog = new BaseDialog<SharePanelViewModel>(context) {

            @Override
            public SharePanelViewModel initViewModel() {
                ShareData shareData = new ShareData();
                // The panel shows the shop from the share bean. setPanelPageListEmpty is set to
                // true when the commodity list is empty, so the panel can reflect that there is
                // nothing to list.
                shareData.panelType = 4;
                shareData.link = shareBean.link;
                shareData.shareMiniAppLinkType = 2;
                shareData.isMyAlbum = shareBean.is_my_album;
                shareData.album_id = shareBean.shop_id;
                shareData.shopName = shareBean.shop_name;
                ShareOption shareOption = new ShareOption.Builder()
                        .setContext(mContext)
                        .setData(JSON.toJSONString(shareData))
                        .setInterceptDefaultEvent(true)
                        .setPanelData(shareData)
                        .setPanelPageListEmpty(commodity.commodityList.size() <= 0 ? true : false)
                        .setSharePanelItemClickListener((dialogItemData, shareData1, dialog) -> {
                            // A loading dialog is shown while the chosen branch runs and dismissed
                            // together with the panel when the branch returns.
                            LoadingDialog loadingDialog = new LoadingDialog.Builder(context).create("加载中", true);
                            loadingDialog.show();

                            // WXShareUtils receives a builder lambda and passes it an image limit.
                            // The lambda builds the HomeShareData fresh from the captured share
                            // bean each time it is called.
                            WXShareUtils wxShareUtils = new WXShareUtils(context, imageLimit -> {
                                HomeShareData shareData2 = new HomeShareData();
                                shareData2.user_icon = shareBean.user_icon;
                                shareData2.shop_name = shareBean.shop_name;
                                shareData2.new_goods = shareBean.new_goods;
                                shareData2.follow_num = shareBean.follow_num;
                                shareData2.shop_id = shareBean.shop_id;
                                shareData2.miniImage = shareBean.miniImage;
                                shareData2.title = shareBean.title;
                                shareData2.posterTitle = shareBean.posterTitle;
                                shareData2.miniappTitle = shareBean.miniappTitle;
                                shareData2.desc = shareBean.desc;
                                shareData2.link = shareBean.link;
                                shareData2.miniappName = shareBean.miniappName;
                                shareData2.path = shareBean.path;

                                // Walks entries by commodity index and keeps only exact
                                // ShareImgBean entries whose theme type is 0, 1 or 4. It stops
                                // once the item count reaches the limit; with a limit of 9, the
                                // loop ends as soon as the ninth item is added.
                                for (int i = 0; i < commodity.commodityList.size(); i++) {
                                    if (shareBean.getIms().get(i).getClass() == DynamicNew.ShareImgBean.class) {
                                        DynamicNew.ShareImgBean shareImgBean = (DynamicNew.ShareImgBean) shareBean.getIms().get(i);
                                        if (shareImgBean.themeType == 0 || shareImgBean.themeType == 1 || shareImgBean.themeType == 4) {
                                            addShareData(shareData2, shareImgBean);
                                        }
                                    }
                                    if (shareData2.ims.size() == imageLimit) {
                                        break;
                                    }
                                }
                                // The mini codes are set after the loop, so every branch that
                                // calls the builder receives them.
                                shareData2.iconMiniCode = shareBean.iconMiniCode;
                                shareData2.miniCode = shareBean.miniCode;
                                return shareData2;
                            });


                            // Most branches record the share time right after dispatch. The
                            // copy-link and mini-link branches record it only from their click
                            // listener, and save-to-phone does not record it at all.
                            if (dialogItemData.getAppId() == 107) {//微信小程序
                                wxShareUtils.clickWXItem();
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 151) {//微信私密分享
                                PrivacyShareDialog.showDialog(shareData);
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 127) {//微信收藏
                                wxShareUtils.clickWXFavourite((Activity) context, shareData);
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 133) {//微信首图分享
                                wxShareUtils.clickFirstPicShare();
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 123) {//复制链接
                                wxShareUtils.clickCopyLink(shareData, new MiniAppItemOnClickListener() {
                                    @Override
                                    public void onClick() {
                                        ShareDataUtils.updateShareTime(commodity, position);
                                    }
                                });
                            } else if (dialogItemData.getAppId() == 106) {//其他方式
                                wxShareUtils.shareMore((Activity) context, shareData);
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 103) {//保存至相册
                                wxShareUtils.saveInPhone(shareData);
                            } else if (dialogItemData.getAppId() == 102) {// 微信朋友圈
                                wxShareUtils.clickWXCircle();
                                ShareDataUtils.updateShareTime(commodity, position);
                            } else if (dialogItemData.getAppId() == 125) {// 小程序链接
                                wxShareUtils.shareMiniLink(shareData, new MiniAppItemOnClickListener() {

                                    @Override
                                    public void onClick() {
                                        ShareDataUtils.updateShareTime(commodity, position);
                                    }
                                });
                            } else {
                                wxShareUtils.handleOtherPlatform(shareData);
                                ShareDataUtils.updateShareTime(commodity, position);
                            }
                            // Both dialogs close as soon as the branch returns, even if the share
                            // work continues in the background.
                            loadingDialog.dismiss();
                            dismiss();
                        })
                        .build();

                return new SharePanelViewModel(shareOption);
            }

        };

        // Unlike the mini-app sheet, this one sets its width to the measured screen width in
        // pixels.
        baseDialog.setWindowAnimations(5).setGravity(Gravity.BOTTOM)
                .setLayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);

        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.showSharePanelCustomWidth();
    }

    /**
     * Turns a share image bean into a HomeShareData item. A non-empty video URL makes the item
     * type 1; it counts as a video theme only when the theme type is also 4.
     */
    private void addShareItem(HomeShareData shareData, DynamicNew.ShareImgBean shareImgBean) {
        int type = 0;
        boolean isVideoTheme = false;
        if (!TextUtils.isEmpty(shareImgBean.videoUrl)) {
            type = 1;
            if (shareImgBean.themeType == 4) {
                isVideoTheme = true;
            } else {
                isVideoTheme = false;
            }
        } else {
            isVideoTheme = false;
        }
        // A video-theme item takes firstImg as its picture and gets the plain image as an extra
        // last argument. Every other item uses the image field, so a type-1 theme with a video
        // keeps its image as the picture.
        if (isVideoTheme) {
            shareData.ims.add(new HomeShareData.shareItem(type, shareImgBean.firstImg, shareImgBean.desc, shareImgBean.videoUrl, shareImgBean.themeType, shareImgBean.image));
        } else {
            shareData.ims.add(new HomeShareData.shareItem(type, shareImgBean.image, shareImgBean.desc, shareImgBean.videoUrl, shareImgBean.themeType));
        }
    }

    @Override
    public void openShoppingCartPage(Context context) {
        SaStatisticUpload.addCart(2, "相册动态");
        // The cart page URL is the native host plus the static cart route, passed through
        // addParamForURL before opening. The add-to-cart statistic is recorded with source 2
        // first.
        Utils.openURLByNewWebview(context, Utils.addParamForURL(UrlConfig.getHostNative() + "static/index.html#/order/my_shopping_cart"));
    }

    @Override
    public boolean isSwitchOn(String name) {
        // Switch lookups go to NodeConfig unchanged.
        return NodeConfig.isSwitchOpen(name);
    }

    @Override
    public void shareNewPushData(String title, String eventName) {
        MessageShareUtils.getInstance().shareNewPushMessage(title, eventName);
    }

    @Override
    public void wxPay(Activity activity, Object object) {
        try {
            RenewalInfoBean wxPayBean = (RenewalInfoBean) object;
            // A null bean or a null pay info returns without a toast. A wrong argument type throws
            // ClassCastException, which the catch below turns into a log line and a toast.
            if (wxPayBean == null || wxPayBean.getWeiXinPayInfo() == null) {
                return;
            }
            RenewalInfoBean.WeiXinPayInfo payInfo = wxPayBean.getWeiXinPayInfo();
            PayReq req = new PayReq();
            String appId = payInfo.getAppId();
            // Without an app id nothing is sent. With one, the request fields are copied from the
            // pay info, and the package value is the fixed "Sign=WXPay".
            if (!TextUtils.isEmpty(appId)) {
                IWXAPI wxapi = WXAPIFactory.createWXAPI(WgApp.app.getApp(),
                        null);
                wxapi.registerApp(appId);
                req.appId = appId;
                req.partnerId = payInfo.getPartnerId();
                req.prepayId = payInfo.getPrepayId();
                req.nonceStr = payInfo.getNonceStr();
                req.timeStamp = payInfo.getTimeStamp();
                req.packageValue = "Sign=WXPay";
                req.sign = payInfo.getPaySign();
                req.signType = payInfo.getSignType();
                // The request goes through a second API instance created with the configured app
                // id. The boolean result of sendReq is only logged and never reported to the
                // caller.
                boolean isPaySuccess = WXAPIFactory.createWXAPI(WgApp.app.getApp(),
                        AppConfig.get_WX_APP_ID()).sendReq(req);
                // Only MainActivity registers a pay callback, and only after the request has been
                // sent.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).registerPayCB();
                }
                NLog.e("wxPay","支付"+isPaySuccess);
            }
        } catch (Exception e) {
            // Any exception is logged under PAY_GET and shown to the user as a toast with its
            // message.
            Log.e("PAY_GET", "异常：" + e.getMessage());
            ToastUtils.showShort("异常：" + e.getMessage());
        }
    }

    @Override
    public Object initWebView(Activity activity) {
        // Assigns mWebView inside the call so the field is set before the settings and the
        // JavascriptHandler are applied. Every later callHandler depends on this assignment.
        WebViewCommonUtil.intWebSetting(activity, null, (mWebView = (X5WebView) WebViewCommonUtil.getWebview(activity)), new JavascriptHandler(activity, null));
        // Loads the app_home_storage page into the new view, then returns the same view to the
        // caller.
        initUrl(mWebView);
        return mWebView;
    }

    /**
     * 获取权限配置
     */
    @Override
    public int getGoodsPermissionConfig(boolean isFromMiniShop, int type) {
        // Returns the permission value for the requested type, or -1 when no price bean exists for
        // that type.
        GoodsHidePriceBean.HidePriceBean bean = GoodsDataUtils.getGoodsHidePriceBean(isFromMiniShop).getPriceBean(type);
        return bean == null ? -1 : bean.permission;
    }

    /**
     * 查询活动价格
     */
    @Override
    public String getActivityPriceSku(Object mCurrentPriceInfoHashMap, String sku) {
        HashMap currentPriceInfoHashMap = (HashMap) mCurrentPriceInfoHashMap;
        // Always passes false as the last argument to getSkuPriceNameActivity.
        return GoodsHelper.getSkuPriceNameActivity(currentPriceInfoHashMap, sku, false);
    }

    @Override
    public String getActivityPrice(Object object, int activity) {
        List<GroupPriceBean.PriceActivityBean> activityBeanList = new ArrayList<>();
        for (int i = 0; i < activityBeanList.size(); i++) {
            if (activityBeanList.get(i).activityType == activity && !TextUtils.isEmpty(activityBeanList.get(i).config)) {
                PriceActivityH5Bean.SecKillConfig config = JSON.parseObject(activityBeanList.get(i).config, PriceActivityH5Bean.SecKillConfig.class);
                return config.price;
            }
        }
        return "";
    }



    @Override
    public void startMiniApp(Context context, String miniAppUserName, String path) {
        // Starts the mini program using the app's configured app id, the target user name and the
        // path.
        Utils.startMiniApp(context, AppConfig.get_WX_APP_ID(), miniAppUserName, path);
    }

    /**
     * 发送状态改变通知
     */
    @Override
    public void postNotifyData(Object mGoodsListBean, String from) {
        try {
            // Posts the goods state change on WgBus under event_data. The payload carries the
            // caller's from value as type and the bean serialized by GsonUtils as goodsData.
            NotifyData notifyData = new NotifyData();
            notifyData.eventName = "kWGTimelineGoodsStateChangeNotification";
            JSONObject object = new JSONObject();
            object.put("type", from);
            // If the serialized bean is not valid JSON, the JSONException is caught and nothing is
            // posted.
            object.put("goodsData", new JSONObject(GsonUtils.toJson(mGoodsListBean)));
            notifyData.data = object.toString();
            WgBus.post("event_data", notifyData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshWeb() {
        // Sends JSObject code 3 to the page and ignores the response. resumeWeb below does the
        // same with code 7. Both do nothing until initWebView has set mWebView.
        JSObject jsObject = new JSObject(3, "");
        callHandler(GsonFactory.getSingletonGson().toJson(jsObject), response -> {
        });
    }

    @Override
    public void resumeWeb() {
        JSObject jsObject = new JSObject(7, "");
        callHandler(GsonFactory.getSingletonGson().toJson(jsObject), response -> {
        });
    }

    /**
     * 获取用户、商家订阅的状态
     *
     * @param shopId   订阅商家的shopId
     * @param callback 返回订阅状态接口
     */
    @Override
    public void getSubscribeStatus(String shopId, HttpResultCallback callback) {
        // The request pairs the shop with the current user's shop id as fansId, plus a fixed
        // serviceNo. subscribe below sends the same fields along with isCancel.
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("fansId", WgUser.getUser().getShopId());
        map.put("serviceNo", "ngp.XWAobAFJUxLYpMhn");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getSubscribeStatus(map), new HttpObserver<JSONObject>("/xway-push/api/v3/subscribe/status") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("SUBSCRIBE_STATUS", "获取用户、商家订阅的状态接口失败 -- " + e.getMessage());
                // The log line uses getMessage, while the callback receives getMsg from the
                // ApiException.
                callback.onFailure(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }


    /**
     * 订阅商家、取消订阅的接口
     *
     * @param shopId   订阅商家的shopId
     * @param isCancel 取消订阅标记
     * @param callback 返回订阅状态接口
     */
    @Override
    public void subscribe(String shopId, int isCancel, HttpResultCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("shopId", shopId);
        map.put("fansId", WgUser.getUser().getShopId());
        map.put("isCancel", isCancel);
        map.put("serviceNo", "ngp.XWAobAFJUxLYpMhn");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().subscribe(map), new HttpObserver<JSONObject>("/xway-push/api/v3/subscribe/enabled") {
            @Override
            protected void onFailure(ApiException e) {
                NLog.e("SUBSCRIBE_ENABLED", "订阅商家、取消订阅接口失败 -- " + e.getMessage());
                callback.onFailure(e.getMsg());
            }

            @Override
            protected void onSuccess(JSONObject data) {
                NLog.e("SUBSCRIBE_ENABLED", "订阅商家、取消订阅接口成功 -- " + data);
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 获取微信文章ID
     *
     * @param callback 返回微信文章id接口
     */
    @Override
    public void getWechatArticle(HttpResultCallback callback) {
        // Looks up the dictionary entry named wechatArticle and passes the raw JSON to the
        // callback on success.
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi().findDictConfig("wechatArticle"),
                        new HttpObserver<JSONObject>("/increase/api/v3/dict/findDictConfig") {
                            @Override
                            protected void onFailure(ApiException e) {
                                NLog.e("GET_WECHAT_ARTICLE", "获取微信小程序文章 -- " + e.getMessage());
                                callback.onFailure(e.getMsg());
                            }

                            @Override
                            protected void onSuccess(JSONObject data) {
                                NLog.e("GET_WECHAT_ARTICLE", "获取微信小程序文章 -- " + data);
                                callback.onSuccess(data);
                            }
                        });
    }


    /**
     * 获取满减活动标签列表
     *
     * @param httpResultCallback 返回结果回调
     */
    @Override
    public void getActivityNames(String shopId, String goodsId, HttpResultCallback httpResultCallback) {
        // Fetches marketing activity details for one goods in one shop and passes the raw JSON on;
        // failures log the message and forward getMsg.
        HttpCenter.getInstance()
                .request(HttpCenter.getInstance().getApi().getDetailForCommodity(shopId, goodsId),
                        new HttpObserver<JSONObject>("/marketing/api/v3/marketingActivity/detailForCommodityV2") {
                            @Override
                            protected void onFailure(ApiException e) {
                                NLog.e("PERSON_ACTIVITY_NAMES", "满减活动标签列表接口失败 -- " + e.getMessage());
                                httpResultCallback.onFailure(e.getMsg());
                            }

                            @Override
                            protected void onSuccess(JSONObject data) {
                                NLog.e("PERSON_ACTIVITY_NAMES", "满减活动标签列表接口成功 -- " + data);
                                httpResultCallback.onSuccess(data);
                            }
                        });
    }

    private void callHandler(String data, CallBackFunction function) {
        // The call is posted to the web view's message queue, so it runs on that view's thread
        // even if the caller is on another one. The JS handler name is functionInJs.
        if (mWebView != null)
            mWebView.post(() -> mWebView.callHandler("functionInJs", data, function));
    }

    @Override
    public void getBitmapFromCache(String image, boolean isCircular, IGetBitmap call) {
        // A circular request goes through Glide with CircleCrop at the preview fragment's override
        // size. Glide calls onResourceReady only on success, so a failed load never reaches the
        // callback.
        if (isCircular) {
            GlideApp.with(WgApp.app.getApp())
                    .asBitmap()
                    .load(image)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new SimpleTarget<Bitmap>(ImagePreviewFragment.GLIDE_OVERRIDE_WIDTH, ImagePreviewFragment.GLIDE_OVERRIDE_HEIGHT) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onBitmap(resource);
                            }
                        }
                    });
        } else {
            // A non-circular request uses ImageLoader's cache lookup with the application context.
            // A null callback drops the bitmap in both paths.
            ImageLoader.getInstance().getBitmapFromCache(WgApp.app.getApp(), image, bitmap -> {
                if (call != null) {
                    call.onBitmap(bitmap);
                }
            });
        }
    }

    private void initUrl(WebViewCommon webView) {
        // The home storage route is appended as a hash route to the page URL. An empty result
        // leaves the view without any page loaded.
        String webUrl = UrlConfig.getPageUrl("#/" + "app_home_storage");
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }
    }
}
