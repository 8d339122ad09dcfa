/*
 * Implements the share module's IShareService by routing each request to app-side helpers for
 * sharing, image generation, link building, dialogs, downloads and statistics, mostly against
 * BaseActivity.topActivity() at call time. Most methods are single delegations. The ones with
 * logic do one of four things: blank ShareData fields temporarily, choose a link style from the
 * share type, resolve a price, or drive a background-power settings dialog. getRemarkPrice first
 * tries the locally configured price from getPrice. When that is empty and the top activity is a
 * ComponentActivity, it blocks the calling thread on a network request until it answers.
 * shareTextToWxCircle and stopAccess both raise the shared BaseAccessibility.stop flag.
 */
package com.draterex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import com.app.framework.util.PrefsUtils;
import com.hjq.gson.factory.GsonFactory;
import com.draterex.base.utils.GenerateBitmapManager;
import com.draterex.base.utils.RomProvider;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.SettingGuideActivity;
import com.draterex.dragon.activity.ShareActivity;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.GoodsListBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.VipObject;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.goods_config.DisTitlePriceBean;
import com.draterex.dragon.goods_config.GoodsConfigManager;
import com.draterex.dragon.goods_config.GoodsRemarkPriceBean;
import com.draterex.dragon.helper.GoodsListDataHelper;
import com.draterex.dragon.service.ShareDataProvider;
import com.draterex.dragon.service.auto.BaseAccessibility;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.draterex.dragon.statistic.SaStatisticUpload;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.LogTrackReportUtils;
import com.draterex.dragon.utils.RxDeviceTool;
import com.draterex.dragon.utils.ShareDataParseUtil;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.draterex.dragon.viewmodel.share.ShareDataUtils;
import com.draterex.dragon.viewmodel.share.ShareMiniAppLinkUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.home.utils.HomeUtils;
import com.elronor.share.IShareService;
import com.elronor.wgcommon.IGetMiniAppLinkListener;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.download.model.DownloadResultModel;
import com.elronor.wgfile.upload.model.FileHandleCallback;
import com.elronor.wglog.R;
import com.elronor.wguser.WgUser;
import com.elronor.wgwidget.WgDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class ShareServiceImpl implements IShareService {


    @Override
    public boolean shareToWechatCircle(ShareData shareData, ArrayList<Uri> uris, Map<String, String> goodsContent) {
        // The share is posted to the main thread, so true is returned immediately, before the
        // share has run, regardless of its outcome.
        AppExecutors.mainThread().execute(() -> {
            // goodsContent is used unless the data comes from batch goods sharing with media
            // insertion allowed; only in that case are the uris passed and goodsContent dropped.
            if (shareData.doNotInsertMedia || !shareData.isFromBatchShareGoods)
                Utils.shareToWechatCircle(BaseActivity.topActivity(), shareData, false, goodsContent, null);
            else
                Utils.shareToWechatCircle(BaseActivity.topActivity(), shareData, false, null, uris);
        });
        return true;
    }

    @Override
    public void shareTextToWxCircle(ShareData shareData) {
        // The shared stop flag is raised before the text share starts; stopAccess sets the same
        // flag.
        BaseAccessibility.stop.set(true);
        Utils.shareTextToWxCircle(shareData);
    }

    @Override
    public String shareJigsaw(ShareData data, boolean isShareWx) {
        return GenerateBitmapManager.shareJigsaw(data, isShareWx);
    }

    @Override
    public Map<String, String> doConvertBitmapToVideo(ShareData shareData) {
        return GenerateBitmapManager.doConvertBitmapToVideo(shareData);
    }

    @Override
    public List<String> doSplitFirstImageAndCreatePoster(ShareData shareData) {
        return GenerateBitmapManager.doSplitFirstImageAndCreatePoster(shareData);
    }

    @Override
    public void handleSplitFirstImageAndCreatePosterResult(ShareData shareData) {
        GenerateBitmapManager.handleSplitFirstImageAndCreatePosterResult(shareData);
    }

    @Override
    public List<String> doSplitFirstImage(ShareData shareData) {
        return GenerateBitmapManager.doSplitFirstImage(shareData);
    }

    @Override
    public void shareLink(ShareData shareData) {
        // 写入分享配置时暂时清空标题，之后恢复
        String title = shareData.title;
        // The titles are restored before shareH5Link2, so the link share receives the original
        // values; if insertShareConfigData throws, both fields stay empty on the caller's object.
        String sourceTile = shareData.sourceTile;
        shareData.title = "";
        shareData.sourceTile = "";
        Utils.insertShareConfigData(shareData, 1, 2);
        shareData.title = title;
        shareData.sourceTile = sourceTile;

        ShareH5LinkUtils.shareH5Link2(BaseActivity.topActivity(), shareData);
    }

    @Override
    public boolean checkH5LinkPermission() {
        return ShareH5LinkUtils.checkH5LinkPermission(BaseActivity.topActivity());
    }

    @Override
    public ShareData getShareDataByGoodsListData(GoodsListBean goodsListData) {
        // The bean is serialised with Gson, extra keys are added, and the JSON is parsed into a
        // fresh ShareData.
        String jsonString = GsonFactory.getSingletonGson().toJson(goodsListData);
        JSONObject json = JsonUtils.getJSONObject(jsonString);
        JSONArray imgsArr = JsonUtils.getJSONArray();
        // Image sources are copied in order into a new array that is stored under goods_imgs.
        for (int i = 0; i < goodsListData.getImgsSrc().size(); i++) {
            String bean = goodsListData.getImgsSrc().get(i);
            imgsArr.put(bean);
        }
        try {
            json.put("theme_type", goodsListData.getThemeType());
            json.put("goods_imgs", imgsArr);
            if (!TextUtils.isEmpty(goodsListData.getVideoThumbImg())) {
                json.put("videoImg", goodsListData.getVideoThumbImg());
            }
            // For albums that are not the user's own, tags is overwritten with an empty string.
            if (!goodsListData.isIs_my_album()) {
                json.put("tags", "");
            }
        } catch (Exception e) {
            // A failure while adding keys is only logged, and parsing goes on with whichever keys
            // were already added.
            e.printStackTrace();
        }

        return ShareDataParseUtil.parseShareData(json.toString());
    }

    @Override
    public void showVipDialog(ShareData shareData, VipObject vipObject, String pageName) {
        // The dialog type is fixed at 0 with a fixed window name, and the activity is whichever is
        // on top at call time.
        VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>(BaseActivity.topActivity()), shareData, vipObject, 0, pageName, "member_tips_window", null);
    }

    @Override
    public void getMiniAPPLink(ShareData shareData, IGetMiniAppLinkListener listener) {
        String isLongLink;
        // Ten listed share types request a short link; every other type, including unknown ones,
        // requests a URL link.
        if (shareData.shareType == 101
                || shareData.shareType == 127
                || shareData.shareType == 124
                || shareData.shareType == 102
                || shareData.shareType == 136
                || shareData.shareType == 137
                || shareData.shareType == 138
                || shareData.shareType == 142
                || shareData.shareType == 140
                || shareData.shareType == 113
        ) {
            isLongLink = "shortLink";
        } else {
            isLongLink = "urlLink";
        }

        // With a null listener the link is still fetched, then discarded.
        ShareMiniAppLinkUtils.getMiniAPPLink(BaseActivity.topActivity(), shareData.shareType, isLongLink, shareData, false, link -> {
            if (listener != null) {
                listener.onFinish(link);
            }
        });
    }

    @Override
    public void stopAccess() {
        BaseAccessibility.stop.set(true);
    }

    @Override
    public void fansForward(String itemId, String songId) {
        // The shop id comes from the current user; the other numeric and empty arguments are fixed
        // for every call.
        LogTrackReportUtils.getInstance().fansForward(itemId, songId, WgUser.getUser().getShopId(), 2, 1, 1, "");
    }

    @Override
    public String getRemarkPrice(ShareData shareData) {
        // A one-element array lets the anonymous observer write the fetched price back into this
        // method's local state.
        String[] price = {getPrice(shareData)};
        // A non-empty locally configured price wins, and no request is made.
        if (!TextUtils.isEmpty(price[0])) {
            return price[0];
        }
        GoodsRemarkPriceBean bean = new GoodsRemarkPriceBean();
        bean.setPriceType(2);

        DisTitlePriceBean disTitlePriceBean = new DisTitlePriceBean();
        disTitlePriceBean.title = shareData.title;
        Activity activity = BaseActivity.topActivity();
        // The request API takes the activity as a ComponentActivity, so for any other top
        // activity, or none, the empty local result is returned.
        if (activity instanceof ComponentActivity) {
            // The latch is counted down on both success and failure, so await returns after either
            // outcome; until then the calling thread is blocked.
            CountDownLatch latch = new CountDownLatch(1);

            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistriTitlePrice(disTitlePriceBean),
                    ((ComponentActivity) activity), new HttpObserver<JSONObject>("commodity/api/v1/titlePrice/getTitlePrice") {
                        @Override
                        protected void onFailure(ApiException e) {
                            latch.countDown();
                        }

                        @Override
                        protected void onSuccess(JSONObject jsonObject) {
                            try {
                                // The price is read from result.price; if that key is missing, the
                                // exception is logged and price[0] stays as the empty value from
                                // getPrice.
                                String jsonString = jsonObject.getJSONObject("result").getString("price");
                                price[0] = jsonString;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            latch.countDown();
                        }
                    });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return price[0];
        }
        return price[0];
    }

    @Override
    public boolean isUnavailablePasteText() {
        return AntiFoldUtils.isEnablePasteText();
    }

    @Override
    public boolean isTextToBitmap() {
        return AntiFoldUtils.isTextToBitmapValue();
    }

    @Override
    public boolean isAccessibilityRunning() {
        return ShareDataProvider.getInstance().getAccessibilityRunning();
    }

    private String getPrice(ShareData currentShareData) {
        // The preferred price type defaults to 2 when the preference is unset and is compared as a
        // string against each bean's priceType.
        String priceRule = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_poster_price_rule", "2");
        GoodsConfigManager goodsConfigManager = new GoodsConfigManager(currentShareData);
        // Continue only for the user's own album with remark prices, or for another album whose
        // goods config has an auto-add rule. Example: own album with remarkPrice null returns
        // empty; another album with the rule goes on.
        if ((currentShareData.remarkPrice == null || !currentShareData.isMyAlbum()) && (currentShareData.isMyAlbum() || !goodsConfigManager.getHasAutoAddRule())) {
            return "";
        }

        String price = "";
        // Another album can pass the check above with no remark prices, so null is tested again
        // here.
        if (currentShareData.remarkPrice == null) {
            return price;
        }

        for (int i = 0; i < currentShareData.remarkPrice.size(); i++) {
            GoodsRemarkPriceBean bean = currentShareData.remarkPrice.get(i);
            // The first bean with permission other than 1 and a matching price type decides the
            // result, even if it yields an empty string; later beans are not looked at.
            if (bean.getPermission() != 1 && priceRule.equals(String.valueOf(bean.priceType))) {
                // SKU-priced beans return their SKU price name instead of a number.
                if (bean.isSkuPrice()) {
                    return bean.getMeSkuPriceName();
                }

                // Zero counts as absent: price is used if non-zero, else value if non-zero, else
                // the result is an empty string.
                return bean.getPrice() != 0 ? bean.getPrice() + "" :
                        bean.getValue() != 0 ? bean.getValue() + "" :
                                "";
            }
        }
        return price;
    }

    @Override
    public String getDeviceCode() {
        // The device code is the Android ID, read through the application instance.
        return RxDeviceTool.getAndroidId(DragonApplication.getInstance());
    }

    /**
     * vivo开启后台运行
     */
    @Override
    public void showHighConsume() {
        // Nothing is shown when there is no top activity or it is already finishing.
        Activity activity = BaseActivity.topActivity();
        if (activity != null && !activity.isFinishing()) {
            new WgDialog.Builder(BaseActivity.topActivity())
                    .setTitle("一键分享防失效")
                    .setSubTitle("允许「微购相册-原微商相册」后台高耗电，可防止一键分享功能失效")
                    .setLeftBtnText("取消")
                    .setLeftBtnTextColor(activity.getResources().getColor(com.elronor.share.R.color._1E2028))
                    .setRightBtnText("开启")
                    .setRightBtnTextColor(activity.getResources().getColor(R.color._49C167))
                    .setLeftBtnClickListener((view, dialog) -> {
                        SaStatisticUpload.shareClick("开启高耗电弹窗", "取消", "新样式-1");
                    })
                    .setRightBtnClickListener((view, dialog) -> {
                        // Order matters: the guide opens first, the power setting launches at 300
                        // ms, and at 500 ms the guide is started again with reorder-to-front so it
                        // comes back above that settings screen.
                        toSettingGuideActivity(BaseActivity.topActivity());
                        // new Handler() binds to the looper of the thread running the click
                        // listener, which is the UI thread.
                        new Handler().postDelayed(this::toHighConsume, 300);
                        new Handler().postDelayed(() -> {
                            toSettingGuideActivity(BaseActivity.topActivity());
                        }, 500);
                        SaStatisticUpload.shareClick("开启高耗电弹窗", "一键开启高耗电", "新样式-1");
                    })
                    .create().show();
        }
    }

    @Override
    public void startZCMiniApp(String itemId, ShareData currentShareData) {
        // The item id passed on comes from currentShareData.item_id, together with its referrer
        // title and the current user's shop id.
        GoodsListDataHelper.startZhongcaoMiniApp("商品分享面板", currentShareData.referrerTitle, WgUser.getUser().getShopId(), currentShareData.item_id);
    }

    @Override
    public void doDownload(ShareData shareData, ShareData.Source source, FileHandleCallback<DownloadResultModel> callback) {
        ShareDataUtils.doDownload(shareData, source, false, callback);
    }

    @Override
    public void clipToBoard(String s) {
        HomeUtils.clipToBoard(s, false);
    }

    private void toHighConsume() {
        try {
            // An empty ShareData is written to the share config before the settings screen is
            // launched.
            Utils.insertShareConfigData(new ShareData(), 1, 2);
            Intent intent = new Intent();
            // NEW_TASK is needed because the start goes through the application context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target is a fixed package/activity name; if it cannot be resolved or started on
            // this device, the exception is caught and only logged.
            ComponentName componentName = ComponentName.unflattenFromString("com.iqoo.powersaving/.PowerSavingManagerActivity");
            intent.setComponent(componentName);
            WgApp.app.getApp().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toSettingGuideActivity(Context context) {
        // When the ROM check in RomProvider fails, this does nothing, so the dialog's button then
        // only schedules the power-setting launch.
        if (RomProvider.isVivo()) {
            Intent intent = new Intent(context, SettingGuideActivity.class);
            // The extra is 1 when Utils.isAccessibilitySettingsOn reports false and 2 when it
            // reports true.
            if (!Utils.isAccessibilitySettingsOn(context)) {
                intent.putExtra("VIVO_HIGH_FLAG", 1);
            } else {
                intent.putExtra("VIVO_HIGH_FLAG", 2);
            }
            // REORDER_TO_FRONT brings an existing guide instance forward instead of stacking
            // another, which the second call at 500 ms relies on.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void checkIsShareActivity() {
        // topActivity is read again for the cast; finish is skipped if the share screen is already
        // finishing.
        if (BaseActivity.topActivity() instanceof ShareActivity) {
            ShareActivity shareActivity = ((ShareActivity) BaseActivity.topActivity());
            if (!shareActivity.isFinishing()) {
                shareActivity.finish();
            }
        }
    }

    @Override
    public boolean isShareActivity(Activity activity) {
        // A null activity fails the instanceof test and returns false.
        if (activity instanceof ShareActivity) {
            return true;
        }
        return false;
    }
}
