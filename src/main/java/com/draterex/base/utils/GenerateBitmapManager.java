/*
 * Builds the images and video attached to a share, and changes a ShareData in place as it goes.
 * Each public entry point first checks the share and panel type. It then hands the work to a
 * JigsawOption from Utils.getJigsawOption and blocks the caller on a CountDownLatch for at most 20
 * seconds, until that option's callback runs. The callback rewrites mSelectedImg, the caller's
 * images map and the title fields, and sets the three cached bitmap files to null. toCreateJigsaw
 * adds watermarks, a QR code and, for overseas shares, a goods-link QR code and a translated price
 * before the poster is drawn. The other static methods inflate layouts, fill them with loaded
 * bitmaps and render them to Bitmaps.
 */
package com.draterex.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.util.DeviceManager;
import com.app.framework.util.PrefsUtils;
import com.draterex.dragon.Constants;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.bean.WatermarkBean;
import com.draterex.dragon.common.Utils;
import com.draterex.dragon.common.share.antifold.AntiFoldHandler;
import com.draterex.dragon.common.share.antifold.AntiFoldUtils;
import com.draterex.dragon.compress.CompressHandler;
import com.draterex.dragon.share.ShareData;
import com.draterex.dragon.utils.BitmapDecodeUtil;
import com.draterex.dragon.utils.ScreenUtils;
import com.draterex.dragon.utils.ThreadPoolManager;
import com.draterex.dragon.utils.ViewSizeUtil;
import com.draterex.dragon.viewmodel.share.ShareGoodsLinkIndsiteUtils;
import com.draterex.dragon.watermark.WatermarkCompleter;
import com.draterex.dragon.widget.CommonProgressDialog;
import com.draterex.qrscan.zxing.QRCodeEncoder;
import com.draterex.world.R;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.JigsawGetNetDataListener;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.model.bean.PriceTranslateBean;
import com.elronor.jigsaw.utils.IndsiteUtils;
import com.elronor.wgcommon.WgApp;
import com.elronor.wgfile.save.utils.SaveUtils;
import com.elronor.wguser.WgUser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and two nested bean types, so it keeps no state between calls; all
 * shared state lives in the ShareData passed in.
 */
public class GenerateBitmapManager {

    /**
     * Share types 136, 137 and 138 are skipped here because splitFirstImageAndCreatePoster,
     * splitFirstImage and convertBitmapToVideo each check for exactly one of them. Every other
     * type that passes filterType gets a saved poster, recorded in images.
     */
    public static void createPosterImage(ShareData data, Map<String, String> images) {
        if (filterType(data, images)) return;
        if (data.shareType != 137 &&
                data.shareType != 136 &&
                data.shareType != 138) {
            shareJigsaw(data, true, images);
        }
    }

    /**
     * Convenience overload that returns the poster URL without recording it in any map.
     */
    public static String shareJigsaw(ShareData data, boolean saveImage) {
        return shareJigsaw(data, saveImage, null);
    }

    /**
     * Turns the asynchronous poster callback into a blocking call. It returns the URL the callback
     * delivered, or the initial "" if the callback has not run within 20 seconds or the wait is
     * interrupted.
     */
    public static String shareJigsaw(ShareData data, boolean saveImage, Map<String, String> images) {
        // An AtomicReference lets the callback lambda, which can only capture effectively final
        // locals, hand its result back to this thread.
        AtomicReference<String> reference = new AtomicReference<>("");
        CountDownLatch countDownLatch = new CountDownLatch(1);
        toCreateJigsaw(data, saveImage, url -> {
            reference.set(url);
            // Both checks are needed before get(0): an empty URL means no poster was made, and an
            // empty mSelectedImg has no first entry to key the map by.
            if(!TextUtils.isEmpty(url) && !data.mSelectedImg.isEmpty()){
                if(images != null){
                    // The map records which original image the poster stands for: the key is the
                    // first selected image and the value is the new poster URL.
                    images.put(data.mSelectedImg.get(0), url);
                }
                // The cached bitmap files are cleared only after a poster was made, so a failed
                // attempt keeps the previous ones.
                data.posterBitmapFile = null;
                data.firstBitmapFile = null;
                data.textToBitmapFile = null;
            }
            // countDown runs on every callback path, so the waiting thread is released even when
            // no URL came back.
            countDownLatch.countDown();
        });
        try {
            // The return value of await is ignored, so a timeout is treated like an empty result
            // rather than reported.
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("GenerateBitmapManager", "createPosterImage --" + e.getMessage());
        }
        return reference.get();
    }

    /**
     * Returns true when no poster should be built. data is tested first so the later field reads
     * never run on null, and images is tested for null before isEmpty. Panel types 2, 3, 4 and 7
     * and the listed share types are always filtered out.
     */
    private static boolean filterType(ShareData data, Map<String, String> images) {
        return data == null ||
                //不需要拼海报的面板与分享类型
                data.panelType == 2 ||
                data.panelType == 3 ||
                data.panelType == 7 ||data.panelType == 4 ||
                images == null ||
                images.isEmpty() ||
                (data.shareType == 103 ||
                        data.shareType == 104 ||
                        data.shareType == 107 ||
                        data.shareType == 111 ||
                        data.shareType == 112 ||
                        data.shareType == 123 ||
                        data.shareType == 122 ||
                        data.shareType == 126 ||
                        data.shareType == 125 ||
                        data.shareType == 130 ||
                        data.shareType == 131);
    }

    /**
     * Runs only for share type 138 with at least one selected image. It discards the result map
     * and relies on the changes made to data and images.
     */
    public static void convertBitmapToVideo(ShareData data, Map<String, String> images) {
        if (data.shareType != 138) {
            return;
        }
        if (data.mSelectedImg.isEmpty()) {
            return;
        }
        doConvertBitmapToVideo(data, images);
    }

    /**
     * Public form that passes no images map; the caller reads the result map instead.
     */
    public static Map<String, String> doConvertBitmapToVideo(ShareData data) {
        return doConvertBitmapToVideo(data, null);
    }

    /**
     * Blocks up to 20 seconds while the JigsawOption turns the selected images into a video. It
     * returns a map from the video URL to its source, which is empty when no non-empty URL
     * arrived.
     */
    private static Map<String, String> doConvertBitmapToVideo(ShareData data, Map<String, String> images) {
        Map<String, String> resultMap = new HashMap<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The progress dialog is hidden on both callback exits; if the callback never comes, the
        // latch times out and the dialog is left as shown.
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        Utils.getJigsawOption(data, false).convertBitmapToVideo((url, imageToVideoSrc) -> {
            if (!TextUtils.isEmpty(url)){
                resultMap.put(url, imageToVideoSrc);
            }
            // A null URL is skipped, but an empty non-null URL still enters this block even though
            // it was not put into resultMap.
            if(url != null && !data.mSelectedImg.isEmpty()){
                // When the accessibility setting is off, the original type is saved in resetType,
                // type is switched to 1, the video is handed to Utils.updateVideo, and the method
                // returns before the selected images or the images map are touched.
                if (!Utils.isAccessibilitySettingsOn(BaseActivity.topActivity())) {
                    data.resetType = data.type;
                    data.type = 1;
                    data.imageToVideoSrc = imageToVideoSrc;
                    Utils.updateVideo(url, true);
                    CommonProgressDialog.hideProgressDialog();
                    countDownLatch.countDown();
                    return;
                }
                // Otherwise the selected images are dropped and the images map is reduced to the
                // one video URL, mapped to itself, so later steps share only the video.
                data.mSelectedImg.clear();
                if(images != null){
                    images.clear();
                    images.put(url, url);
                }
                data.videoURL = url;
                // Same title rule as handleSplitFirstImageAndCreatePosterResult: when the
                // mini-app-link preference is "1" and pasting text is off, the title becomes the
                // stored link text without the 查看详情： label. Otherwise the title is copied to the
                // clipboard and both title fields are cleared.
                if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_share_add_mini_app_link")) && !AntiFoldUtils.isEnablePasteText()) {
                    data.title = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "share_mini_app_link");
                    if (!TextUtils.isEmpty(data.title) && data.title.contains("查看详情：")) {
                        data.title = data.title.replace("查看详情：", "");
                    }
                } else {
                    WgApp.copyText(data.title);
                    data.title = "";
                    data.sourceTile = "";
                }
                data.posterBitmapFile = null;
                data.firstBitmapFile = null;
                data.textToBitmapFile = null;
                // type is set to 1 on this path as well, so callers see the same type as in the
                // accessibility-off branch.
                data.type = 1;
            }
            CommonProgressDialog.hideProgressDialog();
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("GenerateBitmapManager", "splitFirstImage --" + e.getMessage());
        }
        return resultMap;
    }

    /**
     * Runs only for share type 136 with a non-empty images map. images is dereferenced before
     * filterType runs, so a null map would fail here rather than being filtered.
     */
    public static void splitFirstImageAndCreatePoster(ShareData data, Map<String, String> images) {
        if (data.shareType != 136) {
            return;
        }
        if (images.isEmpty()) {
            return;
        }
        if (filterType(data, images)) return;
        doSplitFirstImageAndCreatePoster(data, images, true);
    }

    /**
     * Public form with no images map and no progress dialog; the caller gets the list of poster
     * paths instead.
     */
    public static List<String> doSplitFirstImageAndCreatePoster(ShareData data) {
        return doSplitFirstImageAndCreatePoster(data, null, false);
    }

    /**
     * Returns at most one path: the poster that replaces all selected images. The list stays empty
     * when the callback gives null, when nothing was selected, or after the 20-second timeout.
     */
    private static List<String> doSplitFirstImageAndCreatePoster(ShareData data, Map<String, String> images, boolean showProgress) {
        List<String> imagePaths = new ArrayList<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (showProgress) {
            CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        }
        Utils.getJigsawOption(data, false).unFoldCreatePoster(url0 -> {
            if (url0 != null) {
                // The replacement is made only when something was selected, so an empty selection
                // stays empty even if a poster URL arrives.
                if (!data.mSelectedImg.isEmpty()) {
                    data.mSelectedImg.clear();
                    data.mSelectedImg.add(url0);
                    if (images != null) {
                        images.clear();
                        images.put(url0, url0);
                    }
                    imagePaths.add(url0);
                    // Title handling and cache clearing run only after a successful replacement; a
                    // null result leaves data unchanged.
                    handleSplitFirstImageAndCreatePosterResult(data);
                }
            }
            if (showProgress) {
                CommonProgressDialog.hideProgressDialog();
            }
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("GenerateBitmapManager", "splitFirstImage --" + e.getMessage());
        }
        return imagePaths;
    }

    /**
     * Also called from outside this class after a split-and-poster result. It either replaces the
     * title with the stored mini-app link text or moves the title to the clipboard, and it always
     * clears the three cached bitmap files.
     */
    public static void handleSplitFirstImageAndCreatePosterResult(ShareData data) {
        if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_share_add_mini_app_link")) && !AntiFoldUtils.isEnablePasteText()) {
            data.title = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "share_mini_app_link");
            // Only the label is removed and the rest of the stored text is kept. For example, the
            // label followed by a link becomes just the link.
            if (!TextUtils.isEmpty(data.title) && data.title.contains("查看详情：")) {
                data.title = data.title.replace("查看详情：", "");
            }
        } else {
            WgApp.copyText(data.title);
            data.title = "";
            data.sourceTile = "";
        }
        data.posterBitmapFile = null;
        data.firstBitmapFile = null;
        data.textToBitmapFile = null;
    }

    /**
     * Runs only for share type 137 with a non-empty images map, and like the 136 path it needs
     * images to be non-null.
     */
    public static void splitFirstImage(ShareData data, Map<String, String> images) {
        if (data.shareType != 137) {
            return;
        }
        if (images.isEmpty()) {
            return;
        }
        if (filterType(data, images)) return;
        doSplitFirstImage(data, images);
    }

    /**
     * Public form with no images map; the returned list holds every path the split produced.
     */
    public static List<String> doSplitFirstImage(ShareData data) {
        return doSplitFirstImage(data, null);
    }

    /**
     * imagePaths gets whatever list the callback delivers, even when the selection is left
     * unchanged because the list was empty or nothing had been selected.
     */
    private static List<String> doSplitFirstImage(ShareData data, Map<String, String> images) {
        List<String> imagePaths = new ArrayList<>();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CommonProgressDialog.showProgressDialog(BaseActivity.topActivity());
        Utils.getJigsawOption(data, false).splitFirstImage(imagePath -> {
            if(imagePath != null){
                imagePaths.addAll(imagePath);
            }
            if (imagePath != null && !imagePath.isEmpty() && !data.mSelectedImg.isEmpty()) {
                data.mSelectedImg.clear();
                if (images != null) {
                    images.clear();
                }
                // mSelectedImg was just cleared, so inserting at index 0 from the last element
                // backwards keeps the callback's order. For example, [a, b, c] is inserted as c,
                // then b, then a, which gives [a, b, c].
                for (int i = imagePath.size() - 1; i >= 0; i--) {
                    String url0 = imagePath.get(i);
                    data.mSelectedImg.add(0, url0);
                    if (images != null) {
                        images.put(url0, url0);
                    }
                }
                // Same title rule as the other split paths; it runs only when at least one split
                // image replaced the selection.
                if ("1".equals(PrefsUtils.loadPrefString(BaseActivity.topActivity(), "js_share_add_mini_app_link")) && !AntiFoldUtils.isEnablePasteText()) {
                    data.title = PrefsUtils.loadPrefString(BaseActivity.topActivity(), "share_mini_app_link");
                    if (!TextUtils.isEmpty(data.title) && data.title.contains("查看详情：")) {
                        data.title = data.title.replace("查看详情：", "");
                    }
                } else {
                    WgApp.copyText(data.title);
                    data.title = "";
                    data.sourceTile = "";
                }
                data.posterBitmapFile = null;
                data.firstBitmapFile = null;
                data.textToBitmapFile = null;
            }
            CommonProgressDialog.hideProgressDialog();
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("GenerateBitmapManager", "splitFirstImage --" + e.getMessage());
        }
        return imagePaths;
    }

    /**
     * Runs only when the remote preference is "1" (it defaults to "0"), the share type is 102 and
     * images holds at least two entries. Unlike the other generators it shows no progress dialog.
     */
    public static void createUnFoldImage(ShareData data, Map<String, String> images) {
        if(!"1".equals(PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_share_wechat_circle_one_img_unfold_text", "0"))){
            return;
        }
        if (data.shareType != 102) {
            return;
        }
        if (images.isEmpty() || images.size() == 1) {
            return;
        }
        if (filterType(data, images)) return;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The new image is added in front of the existing selection instead of replacing it, and
        // it is added to images as a self-mapped entry, so the map grows by one.
        Utils.getJigsawOption(data, false).createAntiFoldImage(BaseActivity.topActivity(), url -> {
            if (!TextUtils.isEmpty(url) && !data.mSelectedImg.isEmpty()) {
                data.mSelectedImg.add(0, url);
                images.put(url, url);
                data.posterBitmapFile = null;
                data.firstBitmapFile = null;
                data.textToBitmapFile = null;
            }
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("GenerateBitmapManager", "createUnFoldImage --" + e.getMessage());
        }
    }


    /**
     * Configures a JigsawOption with watermarks, QR code settings, a search code and a bridge mini
     * code, then starts poster creation. It returns at once; callBack receives the URL later.
     */
    public static void toCreateJigsaw(ShareData data, boolean isSave, JigsawOption.OnCreateImageCallback callBack) {
        WatermarkCompleter watermarkCompleter = new WatermarkCompleter(data, data.shareType);
        // The cast assumes WatermarkCompleter.get returns an ArrayList, which setWatermarkBeans
        // requires.
        ArrayList<WatermarkBean> list = (ArrayList<WatermarkBean>) watermarkCompleter.get();
        // These eight share types normally get no QR code on the poster.
        boolean hasQrCode = !(data.shareType == 114 ||
                data.shareType == 134 ||
                data.shareType == 115 ||
                data.shareType == 117 ||
                data.shareType == 121 ||
                data.shareType == 120 ||
                data.shareType == 119 ||
                data.shareType == 135);
        boolean openCrossBorderServer = NodeConfig.isIndsite104Open();

        boolean isOverseaApp = ShareGoodsLinkIndsiteUtils.INSTANCE.isOverseaApp(data.shareType);
        boolean showOverseaMiniProgramQrCode = ShareGoodsLinkIndsiteUtils.INSTANCE.isIndsiteOpen(DragonApplication.getInstance()) && openCrossBorderServer && isOverseaApp;
        // An overseas share with both indsite flags on gets a QR code even when its type is in the
        // list above.
        if (showOverseaMiniProgramQrCode) {
            hasQrCode = true;
        }
        boolean isEmployeeTaskShareOpen = NodeConfig.isEmployeeTaskShareOpen();

        JigsawOption jigsawOption = Utils.getJigsawOption(data, isSave)
                .setMinImageCount(1)
                .setWatermarkBeans((ArrayList<WatermarkBean>) list)
                .setSearchCode(SaveUtils.isOpenWaterMark() ? data.markCode : null)
                .setShowQrCode(hasQrCode)
                .setBridgeMiniCodeUrl(isEmployeeTaskShareOpen ? data.bridgeMiniCode : "");

        // Same three conditions as showOverseaMiniProgramQrCode, plus the marking switch
        // preference, which defaults to true. Only this branch adds the goods-link QR code and the
        // translated price.
        if (NodeConfig.isIndsite104Open() && ShareGoodsLinkIndsiteUtils.INSTANCE.isIndsiteOpen(DragonApplication.getInstance())&& isOverseaApp && PrefsUtils.loadPrefBoolean(WgApp.app.getApp(), Constants.SHARE_MARKING_SWITCH_IS_OPEN, true)) {
            getGoodsLinkBitmap(data, jigsawOption, callBack);
        }else{
            jigsawOption
                    .createPosterImage(BaseActivity.topActivity(), data.album_id, data.item_id, callBack);
        }
    }

    /**
     * Both branches do the same work off the calling thread: they encode indsiteGoodsLink as a 184
     * dp black QR bitmap, translate the price, and then draw the poster. When a goods link exists,
     * the goods details are fetched first and the work starts from that fetch's callback.
     */
    private static void getGoodsLinkBitmap(ShareData data, JigsawOption jigsawOption, JigsawOption.OnCreateImageCallback callBack) {
        if (!TextUtils.isEmpty(data.indsiteGoodsLink)) {
            ShareGoodsLinkIndsiteUtils.INSTANCE.getGoodsDetail(data, resultObjects -> {
                ThreadPoolManager.newInstance().addExecuteTask(() -> {
                    // Encoding runs on a ThreadPoolManager task, which keeps QR generation off the
                    // thread that delivered the goods-detail result.
                    Bitmap modelQrCode = QRCodeEncoder.syncEncodeQRCode(data.indsiteGoodsLink, DeviceManager.dip2px(WgApp.app.getApp(), 184), Color.BLACK, 0, null);
                    toTranslatePrice(data, jigsawOption, (String result) -> {
                        // The poster is created only inside the price listener, so the translated
                        // price is already stored on the active price before drawing begins.
                        jigsawOption.setIndsiteGoodsLink(modelQrCode).createPosterImage(BaseActivity.topActivity(), data.album_id, data.item_id, callBack);
                    });

                });


            });
        } else {
            ThreadPoolManager.newInstance().addExecuteTask(() -> {
                Bitmap modelQrCode = QRCodeEncoder.syncEncodeQRCode(data.indsiteGoodsLink, DeviceManager.dip2px(WgApp.app.getApp(), 184), Color.BLACK, 0, null);
                toTranslatePrice(data, jigsawOption, (String code) -> {
                    jigsawOption.setIndsiteGoodsLink(modelQrCode).createPosterImage(BaseActivity.topActivity(), data.album_id, data.item_id, callBack);
                });
            });

        }
    }


    /**
     * Translates only the first price that is set, in this order: bm, group, normal, seckill,
     * original. The result goes into the matching field of jigsawOption's active price. The
     * listener always receives "", so callers use it only as a done signal.
     */
    public static void toTranslatePrice(ShareData data, JigsawOption jigsawOption, JigsawGetNetDataListener listener) {
        if (data.switchItemBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.switchItemBean.bmPrice)) {
            getRealPriceStrIndsite(data.switchItemBean.bmPrice, (String price) -> {
                jigsawOption.getActivePrice().bmPriceTranslate = price;
                listener.success("");
            });
        } else if (data.switchItemBean.groupPrice != 0) {//拼团价
            getRealPriceStrIndsite("" + data.switchItemBean.groupPrice, (String price) -> {
                jigsawOption.getActivePrice().groupPriceTranslate = price;
                listener.success("");
            });
        } else if (!TextUtils.isEmpty(data.switchItemBean.normalPrice)) {
            getRealPriceStrIndsite(data.switchItemBean.normalPrice, (String price) -> {
                jigsawOption.getActivePrice().normalPriceTranslate = price;
                listener.success("");
            });
        } else if (!TextUtils.isEmpty(data.switchItemBean.secKillPrice)) {//秒杀价
            getRealPriceStrIndsite(data.switchItemBean.secKillPrice, (String price) -> {
                jigsawOption.getActivePrice().secKillPriceTranslate = price;
                listener.success("");
            });
        } else if (!TextUtils.isEmpty(data.switchItemBean.oriPrice)) {
            getRealPriceStrIndsite(data.switchItemBean.oriPrice, (String price) -> {
                jigsawOption.getActivePrice().oriPriceTranslate = price;
                listener.success("");
            });
        } else {//无
            // With no price set, the listener is called at once so poster creation still goes
            // ahead.
            listener.success("");
        }

    }

    /**
     * When the indsite rate switch is off, the input is passed back unchanged. When it is on, the
     * price or price range is sent for translation with the user's shop id, and the callback runs
     * with the converted text.
     */
    private static void getRealPriceStrIndsite(String inPriceInfo, JigsawGetNetDataListener priceCallBack) {
        if (TextUtils.isEmpty(inPriceInfo)) {
            priceCallBack.success(inPriceInfo);
        }
        if (IndsiteUtils.isIndsiteRateOpen(WgApp.app.getApp())) {
            PriceTranslateBean translateBean = new PriceTranslateBean();
            translateBean.shopId = WgUser.getUser().getShopId();
            translateBean.prices = new ArrayList<>();
            // A range such as "10~20" is split into two prices, "10" and "20". Anything after a
            // second "~" is not sent.
            if (inPriceInfo.contains("~")) {
                String[] priceRange = inPriceInfo.split("~");
                translateBean.prices.add(priceRange[0]);
                translateBean.prices.add(priceRange[1]);
            } else {
                translateBean.prices.add(inPriceInfo);
            }
            HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getIndsitePriceTranslate(translateBean), new HttpObserver<JSONObject>("/indsite/api/v3/exchangeRate/priceTrans") {
                @Override
                protected void onSuccess(JSONObject jsonObject) {
                    if (jsonObject == null)
                        return;
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        JSONArray jsonArray = result.optJSONArray("prices");
                        if (jsonArray != null) {
                            // A two-element answer is joined back into a range, for example
                            // "8.5~17.0". A one-element answer is passed as it is. Any other
                            // length does not call priceCallBack.
                            if (jsonArray.length() == 2) {
                                String startPrice = jsonArray.optString(0);
                                String endPrice = jsonArray.optString(1);
                                priceCallBack.success(startPrice + "~" + endPrice);
                            } else if (jsonArray.length() == 1) {
                                priceCallBack.success(jsonArray.optString(0));
                            }
                        }
                    }
                }

                @Override
                protected void onFailure(ApiException e) {


                }
            });
        } else {
            priceCallBack.success(inPriceInfo);
        }

    }

    /**
     * Same as toCreateJigsaw with saving turned on.
     */
    public static void toCreatePoster(ShareData data, JigsawOption.OnCreateImageCallback callBack) {
        toCreateJigsaw(data, true, callBack);
    }

    /**
     * Loads the head image at 286 by 286 custom dimens and a square QR code at 180. The pair is
     * emitted once as a TextToBitmapBean; a load exception is sent to onError.
     */
    public static Observable<TextToBitmapBean> getPosterBitmap(ShareData data, String headUrl, String qrCodeUrl) {
        return Observable.create(emitter -> {
            try {
                Bitmap head = BitmapDecodeUtil.getGlideBitmap(headUrl, ViewSizeUtil.getCustomDimen(286), ViewSizeUtil.getCustomDimen(286));
                Bitmap qrCode = getQrCodeBitmap(qrCodeUrl, false);
                emitter.onNext(new TextToBitmapBean(head, qrCode));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    /**
     * fillet selects the circular loader; both loaders use a 180 by 180 custom-dimen target.
     */
    private static Bitmap getQrCodeBitmap(String qrCodeUrl, boolean fillet) {
        if(fillet){
            return BitmapDecodeUtil.getCircleGlideBitmap(qrCodeUrl, ViewSizeUtil.getCustomDimen(180), ViewSizeUtil.getCustomDimen(180));
        }
        return BitmapDecodeUtil.getGlideBitmap(qrCodeUrl, ViewSizeUtil.getCustomDimen(180), ViewSizeUtil.getCustomDimen(180));
    }

    /**
     * Unlike getPosterBitmap, the head comes from CompressHandler's share compression of headUrl,
     * and the QR code is loaded as a circle.
     */
    public static Observable<TextToBitmapBean> getFirstBitmap(ShareData data, String headUrl, String qrCodeUrl) {
        return Observable.create(emitter -> {
            try {
                Bitmap head = CompressHandler.getInstance().shareCompress(headUrl, data, null);
                Bitmap qrCode = getQrCodeBitmap(qrCodeUrl, true);
                emitter.onNext(new TextToBitmapBean(head, qrCode));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }

    /**
     * Renders the poster layout at a width of 306 custom dimens with wrapping height. The head is
     * scaled to at most 319, a price is shown unless it is the string "0", and the QR area is
     * shown only when the mini code is enabled.
     */
    public static Bitmap generatePosterBitmap(Context context, Bitmap head, String desc, Bitmap qrCode, String priceStr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View content = inflater.inflate(R.layout.image_poster_view, null);
        ViewGroup.LayoutParams posterViewParams = new LinearLayout.LayoutParams(ViewSizeUtil.getCustomDimen(306), ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(posterViewParams);
        LinearLayout mQRImageLayout = content.findViewById(R.id.iv_qrcode_container);

        TextView descTv = content.findViewById(com.elronor.home.R.id.desc_tv);
        TextView priceTV = content.findViewById(R.id.price_tv);
        if (!TextUtils.equals(priceStr, "0")) {
            // priceStr is shown as given after the yuan sign, so a null priceStr would appear as
            // the text "null".
            priceTV.setText("￥" + priceStr);
        } else {
            priceTV.setVisibility(View.GONE);
        }
        descTv.setText(desc);

        if (AntiFoldUtils.isWithMiniCode()) {
            mQRImageLayout.setVisibility(View.VISIBLE);
        } else {
            mQRImageLayout.setVisibility(View.GONE);
        }


        ImageView headIv = content.findViewById(R.id.poster_view);
        ImageView qrCodeIv = content.findViewById(R.id.iv_qrcode);
        // getLayoutParams caps the head width at 319. Smaller images keep their own size.
        headIv.setLayoutParams(getLayoutParams(head, ViewSizeUtil.getCustomDimen(319)));
        headIv.setImageBitmap(head);
        qrCodeIv.setImageBitmap(qrCode);
        return createPosterViewBitmap(content);
    }

    /**
     * Draws the first image at the exact pixel size of head, with an optional mini code in a
     * corner and an optional text banner over it. The article text first passes through
     * AntiFoldHandler.transferPrice.
     */
    public static Bitmap generateFirstBitmap(Context context, Bitmap head, Bitmap miniCodeBitmap, String articleText) {
        articleText = AntiFoldHandler.transferPrice(articleText);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View content = inflater.inflate(R.layout.image_first_bitmap_view, null);
        ImageView imgView = content.findViewById(R.id.first_image);
        int[] wh = new int[]{head.getWidth(), head.getHeight()};
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(wh[0], wh[1]);
        content.setLayoutParams(params);
        if (miniCodeBitmap != null) {
            ImageView imgMidiCodeView = content.findViewById(R.id.first_image_minicode);
            imgMidiCodeView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams codeParams = (RelativeLayout.LayoutParams) imgMidiCodeView.getLayoutParams();
            //长短边
            codeParams.width = codeParams.height = (int) (wh[0] * 0.192f);
            //与右边边距 比例
            codeParams.rightMargin = codeParams.topMargin = (int) (codeParams.width * 0.1388889f);
            imgMidiCodeView.setImageBitmap(miniCodeBitmap);
        }
        TextView textView = content.findViewById(R.id.first_text);
        if (!TextUtils.isEmpty(articleText)) {
            textView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            textView.setText(articleText);
            //计算比例
            float rate = wh[0] * 1.0f / (ViewSizeUtil.getCustomDimen(375) * 1.0f);
            int padding = (int) (ViewSizeUtil.getCustomDimen(8) * rate);
            textView.setPadding(padding, padding, padding, padding);
            if (AntiFoldUtils.isAntiFoldFirstBitmapLong()) {
                // In the long banner mode, text over 110 characters or with a line break is
                // limited to five lines. The banner covers the full width on a half-transparent
                // black background.
                if (articleText.length() > 110 || articleText.contains("\n")) {
                    //最多显示5行
                    textView.setMaxLines(5);
                }
                textParams.width = wh[0];
                textView.setBackgroundColor(0x7F000000);
            } else {
                //左右最小按25距离处理
                int sidePadding = (int) (ViewSizeUtil.getCustomDimen(25) * rate);
                int textPhoneMargin = (int) (ViewSizeUtil.getCustomDimen(16) * rate);
                int textPCMargin = (int) (ViewSizeUtil.getCustomDimen(30) * rate);
                int bigFraction = (int) (20 * rate);
                int middleFraction = (int) (24 * rate);
                int defaultFraction = (int) (rate * 34);
                int textWidth = wh[0] - sidePadding * 2;
                textParams.leftMargin = sidePadding;
                textParams.rightMargin = sidePadding;
                textView.setGravity(Gravity.CENTER);
                // Text size goes down as the text gets longer: 30 characters uses the 20-unit size
                // and two lines, 15 characters uses 24, and 5 characters uses 34 with the larger
                // 30-unit bottom margin. Line breaks always pick the smallest size.
                if (articleText.length() > 26 || articleText.contains("\n")) {
                    textView.setTextSize(bigFraction);
                    textView.setMaxLines(2);
                    textParams.bottomMargin = textPhoneMargin;
                } else if (articleText.length() > 9) {
                    textView.setTextSize(middleFraction);
                    textParams.bottomMargin = textPhoneMargin;
                } else {
                    textView.setTextSize(defaultFraction);
                    textParams.bottomMargin = textPCMargin;
                }
                textView.setBackgroundColor(0xD9FBA11A);
                textParams.width = textWidth;
            }
            textView.setLayoutParams(textParams);
        } else {
            textView.setVisibility(View.GONE);
        }
        imgView.setImageBitmap(head);
        // Exact measure specs make the rendered bitmap exactly as large as head.
        return BitmapDecodeUtil.createViewBitmap(content, View.MeasureSpec.makeMeasureSpec(wh[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(wh[1], View.MeasureSpec.EXACTLY));
    }

    /**
     * The head is loaded as a 40-unit rounded square. The QR code is loaded only when the mini
     * code is enabled, so qrCodeImg may be null.
     */
    public static Observable<TextToBitmapBean> getTextBitmap(String headUrl, String qrCodeUrl) {
        return Observable.create(emitter -> {
            try {
                Bitmap head = BitmapDecodeUtil.getCenterRectRoundGlideBitmap(headUrl, 5, ViewSizeUtil.getCustomDimen(40), ViewSizeUtil.getCustomDimen(40));
                Bitmap qrCode = null;
                if (AntiFoldUtils.isWithMiniCode()) {
                    qrCode = getQrCodeBitmap(qrCodeUrl, false);
                }
                emitter.onNext(new TextToBitmapBean(head, qrCode));
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
    }


    /**
     * Renders the text card: nickname, head, article text and an optional mini code. The content
     * is 350 custom dimens wide, and its text column is the screen width minus 75 custom dimens.
     */
    public static Bitmap generateBitmap(Context context, Bitmap head, String desc, String articleText, Bitmap qrCode) {
        articleText = AntiFoldHandler.transferPrice(articleText);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View content = inflater.inflate(R.layout.image_generate_view, null);
        ViewGroup.LayoutParams posterViewParams = new LinearLayout.LayoutParams(ViewSizeUtil.getCustomDimen(350), ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(posterViewParams);
        TextView textView = content.findViewById(R.id.content_tv);
        TextView descTv = content.findViewById(R.id.nick_tv);

        boolean showMiniCode = AntiFoldUtils.isWithMiniCode();
        ImageView minicodeImg = content.findViewById(R.id.iv_qrcode);
        if (!showMiniCode) {
            minicodeImg.setVisibility(View.GONE);
        } else {
            minicodeImg.setVisibility(View.VISIBLE);
        }

        textView.setText(articleText);
        descTv.setText(desc);
        ImageView headIv = content.findViewById(R.id.header_view);
        headIv.setImageBitmap(head);
        // The QR bitmap is set only when the mini code view is visible, so a null qrCode is never
        // applied when it is hidden.
        if (showMiniCode) {
            minicodeImg.setImageBitmap(qrCode);
        }
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).width =
                ScreenUtils.getScreenWidth(context) - ViewSizeUtil.getCustomDimen(75);
        // createCommonViewBitmap enforces the card's minimum height.
        return createCommonViewBitmap(context, content);
    }

    /**
     * Measures with no size limits and captures the view at its measured width and height.
     */
    private static Bitmap createPosterViewBitmap(View content) {
        toRequestLayout(content);
        //计算实际高度
        int height = content.getMeasuredHeight();
        return BitmapDecodeUtil.getBitmapByView(content, content.getMeasuredWidth(), height);
    }

    /**
     * Wraps content in a white RelativeLayout and renders it at its measured height, raised to at
     * least 700 px. For example, content measured at 520 px is captured 700 px tall and centred in
     * its parent.
     */
    private static Bitmap createCommonViewBitmap(Context context, View content) {
        RelativeLayout view = new RelativeLayout(context);
        view.setBackgroundColor(context.getResources().getColor(com.elronor.share.R.color.white));
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        // addView gives content RelativeLayout layout params, which the cast in the height branch
        // depends on.
        view.addView(content);
        toRequestLayout(content);
        //计算实际高度
        int height = content.getMeasuredHeight();
        if (height < 700) {
            height = 700;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).height = height;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            content.setLayoutParams(layoutParams);
        }
        return BitmapDecodeUtil.getBitmapByView(content, content.getMeasuredWidth(), height);
    }

    /**
     * Unspecified specs let the view take its natural size, and the fixed layout call assigns
     * positions so it can be drawn. Callers read getMeasured* values rather than the layout
     * bounds.
     */
    private static void toRequestLayout(View content) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(specWidth, specHeight);
        content.layout(0, 0, 100, 1500);
    }

    /*调整图片宽、高*/
    public static LinearLayout.LayoutParams getLayoutParams(Bitmap bitmap, int width) {
        // Images wider than width are scaled to that width with 30 px taken off the scaled height.
        // For example, 1000×800 with width 319 gives 319×225, because 800/1000×319 − 30 = 225.2.
        // Narrower images keep their own size.
        float f0 = bitmap.getWidth();
        float f1 = bitmap.getHeight();
        if (f0 > width) {
            return new LinearLayout.LayoutParams(width, (int) (f1 / f0 * width - 30));
        }
        return new LinearLayout.LayoutParams((int) f0, (int) f1);
    }

    /*调整图片宽、高*/
    public static int[] getWidthHeight(Bitmap bitmap, int width) {
        // Same sizing rule as getLayoutParams, returned as {width, height}.
        float f0 = bitmap.getWidth();
        float f1 = bitmap.getHeight();
        if (f0 > width) {
            return new int[]{width, (int) (f1 / f0 * width - 30)};
        }
        return new int[]{(int) f0, (int) f1};
    }

    /**
     * Immutable pair of a text bitmap and a poster bitmap.
     */
    public static class AntiFoldBitmapBean {
        public final Bitmap textToBitmap;
        public final Bitmap postBitmap;

        public AntiFoldBitmapBean(Bitmap textToBitmap, Bitmap postBitmap) {
            this.textToBitmap = textToBitmap;
            this.postBitmap = postBitmap;
        }
    }

    /**
     * Mutable pair of loaded bitmaps passed from the Observable loaders to the generate methods.
     * qrCodeImg may be null when the mini code is disabled.
     */
    public static class TextToBitmapBean {
        public Bitmap headImg;
        public Bitmap qrCodeImg;

        public TextToBitmapBean(Bitmap headImg, Bitmap qrCodeImg) {
            this.headImg = headImg;
            this.qrCodeImg = qrCodeImg;
        }
    }
}
