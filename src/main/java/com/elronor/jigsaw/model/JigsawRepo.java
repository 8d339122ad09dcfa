/*
 * Gathers the bitmaps and account flags that a poster or mini-program card is drawn from, along
 * with a few server settings that go with them. Images load through Glide or a common service,
 * either blocking inside a background task or through a target callback, and each result reaches
 * the caller on the main thread through IGetBitmap. getBitmapData and getMiniAppCardData start
 * several such loads at once. Each callback writes one field of a shared BitmapData and counts
 * down a CountDownLatch, and the worker blocks until the count reaches zero before posting the
 * filled BitmapData to IGetData. Network lookups go through HttpCenter with HttpObserver
 * callbacks, and missing or failed data mostly becomes false or null rather than an exception.
 */
package com.elronor.jigsaw.model;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.app.framework.util.PrefsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.draterex.dragon.utils.GsonUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.foundation.service.NodeConfig;
import com.elronor.jigsaw.JigsawOption;
import com.elronor.jigsaw.model.bean.MarketingActive;
import com.elronor.jigsaw.model.bean.PosterInfoBean;
import com.elronor.shadow.Shadow;
import com.elronor.shadow.service.IJigsawService;
import com.elronor.wgcommon.ICommonService;
import com.elronor.wgcommon.WgApp;
import com.elronor.wguser.WgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import wego.wgcommon.AppExecutors;

public class JigsawRepo {


    /**
     * Upper bound in milliseconds, 20 * 1000 = 20000 ms, for the timed latch waits in
     * getImageBitmaps and getMiniAppCardData; getBitmapData waits without it.
     */
    public static final long COUNT_DOWN_TIME_OUT = 20 * 1000;


    /**
     * Compared with Message.what in getMiniCodeBitmap's handler; any other value, including
     * GET_ITEM_FAIL, is handled as a failure and yields a null bitmap.
     */
    public static final int GET_ITEM_SUCCESS=1000;
    public static final int GET_ITEM_FAIL=1001;

    /**
     * Receives the hidePopularity flag; it gets false whenever the request fails or the response
     * lacks the expected objects.
     */
    public interface IGetHidePopularity{
        void onHidePopularity(boolean hidePopularity);
    }

    /**
     * Requests the album shop filter config for albumId and reads
     * result.albumShopFilterDetailVO.hidePopularity from it. The callback may be null, in which
     * case both failure and success are ignored.
     */
    public static void hidePopularity(String albumId,IGetHidePopularity iGetHidePopularity){
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().hidePopularity(albumId),
                new HttpObserver<JSONObject>("album/api/v3/decorate/getAlbumShopFilterConfig") {

                    @Override
                    protected void onFailure(ApiException e) {
                        if(null!=iGetHidePopularity){
                            iGetHidePopularity.onHidePopularity(false);
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if(iGetHidePopularity==null){
                            return;
                        }
                        // Each missing level of the path result -> albumShopFilterDetailVO falls
                        // back to false, so callers cannot tell a failed request from a missing
                        // setting.
                        if(!jsonObject.has("result")){
                            iGetHidePopularity.onHidePopularity(false);
                            return;
                        }
                        JSONObject result=jsonObject.optJSONObject("result");
                        if(result==null||!result.has("albumShopFilterDetailVO")){
                            iGetHidePopularity.onHidePopularity(false);
                            return;
                        }
                        JSONObject albumShopFilterDetailVO=result.optJSONObject("albumShopFilterDetailVO");
                        if(albumShopFilterDetailVO!=null){
                            // optBoolean also yields false when the key is absent.
                            boolean hidePopularity=albumShopFilterDetailVO.optBoolean("hidePopularity");
                            iGetHidePopularity.onHidePopularity(hidePopularity);
                        }else{
                            iGetHidePopularity.onHidePopularity(false);
                        }
                    }
                });
    }

    /**
     * Loads every URL in medias in parallel and blocks the calling thread until all callbacks have
     * counted down or COUNT_DOWN_TIME_OUT passes, whichever comes first. The result keeps the
     * order of medias and drops failed or late images; for medias [a, b, c] where b fails, it is
     * [bmA, bmC]. medias must not be null.
     */
    public static List<Bitmap> getImageBitmaps(List<String> medias) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Results are keyed by URL because callbacks finish in any order; a URL repeated in medias
        // is stored once but appended once per occurrence in the loop below.
        Map<String, Bitmap> bitMaps = new HashMap<>();//方便按顺序显示图片，将获取的图片暂存到这里
        CountDownLatch downLatch = new CountDownLatch(medias.size());//计数器
        for (String media : medias) {
            //请求次数指定，所有图片获取完毕，已有的图片按顺讯显示
            loadBitmap(media, false, bitmap -> {
                if (bitmap != null) {
                    bitMaps.put(media, bitmap);
                }
                // Counted down for failures too, so a null bitmap does not hold up the wait.
                downLatch.countDown();
            });
        }
        try {
            // The boolean result is ignored: after a timeout or an interrupt the method continues
            // with whatever entries are present by then.
            downLatch.await(COUNT_DOWN_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e("JigsawRepo","getImageBitmaps --"+e.getMessage());
        }
        for (String media : medias) {
            if (bitMaps.get(media) == null) {
                continue;
            }
            bitmaps.add(bitMaps.get(media));
        }
        // Returns [null] instead of an empty list, so callers always find one element; this
        // includes an empty medias list, whose zero-count latch returns at once.
        if (bitmaps.isEmpty()) {
            bitmaps.add(null);
        }
        return bitmaps;
    }

    /**
     * 加载圆角图片
     */
    public static void loadConnerBitmap(String url, int radius, IGetBitmap onBitmap) {
        // Builds a 320 x 320 bitmap with corners rounded by radius, using the common service
        // inside a background task, then delivers it to onBitmap on the main thread.
        AppExecutors.autoExecute(() -> {
            //圆角图片
            Bitmap bitmap = Shadow.getService(ICommonService.class).getConnerGlideBitmap(url, radius, 320, 320);
            AppExecutors.mainThread().execute(() -> {
                if (onBitmap != null) {
                    onBitmap.onBitmap(bitmap);
                }
            });
        });
    }

    public static void loadBlurBitmap(String url, int radius, IGetBitmap onBitmap) {
        // Same two-step pattern as loadConnerBitmap: getBlurBitmap blocks off the main thread, and
        // the result, null on any load error, is posted to the main thread.
        AppExecutors.autoExecute(() -> {
            Bitmap bitmap = getBlurBitmap(url, radius);
            AppExecutors.mainThread().execute(() -> {
                if (onBitmap != null) {
                    onBitmap.onBitmap(bitmap);
                }
            });
        });
    }

    /**
     * 获取Glide 高斯模糊图片
     */
    public static Bitmap getBlurBitmap(String url, int radius) {
        // radius goes straight to BlurTransformation; the blurred image keeps the source's
        // original size and is not written to or read from the disk cache.
        MultiTransformation multi = new MultiTransformation<>(new BlurTransformation(radius));
        try {
            // get() blocks until Glide finishes, so this must run off the main thread, as
            // loadBlurBitmap does; any exception is caught and turned into a null return.
            Bitmap bitmap = Glide.with(WgApp.app.getApp())
                    .asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.bitmapTransform(multi))
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载图片
     */
    public static void loadBitmap(String url, boolean isCircle, IGetBitmap onBitmap) {
        // Defaults isUseOriginSize to false, which only affects the circle path.
        loadBitmap(url, isCircle, false, onBitmap);
    }

    /**
     * @param isUseOriginSize 是否使用原图尺寸
     */
    public static void loadBitmap(String url, boolean isCircle, boolean isUseOriginSize, IGetBitmap onBitmap) {
        // Runs in a background task because the Glide and service calls below block; the bitmap,
        // or null when the non-circle load throws, is then posted to onBitmap on the main thread.
        AppExecutors.autoExecute(() -> {
            //视频结尾的热点，img链接+VIDEO，这里重新获取图片的时候，要去除后缀名
            String imageUrl = url;
            // For example, a URL ending in a.jpg::VIDEO is fetched as a.jpg; replace would also
            // remove any earlier occurrence of the marker.
            if (imageUrl.endsWith("::VIDEO")) {
                imageUrl = imageUrl.replace("::VIDEO", "");
            }
            Bitmap bitmap = null;
            if (isCircle) {
                // Circle crops are requested at 320 x 320, or at the source size when
                // isUseOriginSize is true; both dimensions switch together.
                bitmap = Shadow.getService(ICommonService.class).getCircleGlideBitmap(imageUrl, isUseOriginSize ? Target.SIZE_ORIGINAL : 320, !isUseOriginSize ? 320 : Target.SIZE_ORIGINAL);
            } else {
                try {
                    // The non-circle path always decodes at the source size whatever
                    // isUseOriginSize says, and it catches only ExecutionException and
                    // InterruptedException, leaving bitmap null in those cases.
                    bitmap = Glide.with(WgApp.app.getApp())
                            .asBitmap()
                            .load(imageUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Copied into an effectively final local so the main-thread lambda can capture it.
            Bitmap finalBitmap = bitmap;
            AppExecutors.mainThread().execute(() -> {
                if (onBitmap != null) {
                    onBitmap.onBitmap(finalBitmap);
                }
            });
        });
    }

    /**
     * Circle-cropped load that caches the source data on disk, used for the bridge mini code,
     * avatar frames and viewer avatars. It does not block, so it needs no background task, and
     * onBitmap is invoked only from onResourceReady.
     */
    private static void loadBitmap(String url,IGetBitmap onBitmap){
        Glide.with(WgApp.app.getApp())
                .asBitmap()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        AppExecutors.mainThread().execute(() -> {
                            if (onBitmap != null) {
                                onBitmap.onBitmap(bitmap);
                            }
                        });
                    }
                });
    }

    /**
     * 获取用户头像Bitmap
     */
    private static void getHeadBitmap(IGetBitmap onBitmap) {
        // Reads the album JSON saved in preferences and loads its userIcon as a circle at 320 x
        // 320.
        String albumInfo = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_unfoldAlbumInfo");
        String albumIcon = JsonUtils.getString(albumInfo, "userIcon");
        loadBitmap(albumIcon, true, onBitmap);

    }

    /**
     * 获取用户头像挂件
     */
    private static void getAvatarFrameBitmap(PosterInfoBean posterInfoBean, IGetBitmap onBitmap) {
        // posterInfoBean must be non-null; getBitmapData checks for that and for a non-empty
        // avatarFrame before calling.
        loadBitmap(posterInfoBean.avatarFrame, onBitmap);
    }

    public static void getMiniCodeBitmap(JigsawOption option, IGetBitmap onBitmap) {
        // Unpacks the option fields into the full overload in the order it expects.
        getMiniCodeBitmap(option.getFromType(), option.getItemId(), option.getAlbumId(), option.getMsgId(), option.getShareType(), option.getHoldShareType(), onBitmap);
    }

    /**
     * 获取迷你码
     *
     * @param itemId    商品ids
     * @param albumId   相册id（专辑、原相册、主相册id）
     * @param msgId     消息id
     * @param shareType 分享类型
     */
    public static void getMiniCodeBitmap(int fromType, String itemId, String albumId, String msgId, int shareType, int holdShareType, IGetBitmap onBitmap) {
        // The Handler is bound to the main Looper, so handleMessage and every direct onBitmap call
        // from it run on the main thread, and the image load it may start posts there too.
        // onBitmap must not be null here.
        Shadow.getService(IJigsawService.class).getMiniCode(fromType, itemId, albumId, msgId, shareType, holdShareType, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GET_ITEM_SUCCESS) {
                    try {
                        // msg.obj is cast to String and parsed by the service; a JSONException
                        // from reading the code falls to the catch and yields null.
                        JSONObject info = Shadow.getService(IJigsawService.class).getJSONObject((String) msg.obj);
                        // mini_code is checked before miniCode, so if both are present only
                        // mini_code is used; an empty value under the first key found gives null
                        // without trying the other.
                        if (info.has("mini_code")) {
                            String qrCode = info.getString("mini_code");
                            if (!TextUtils.isEmpty(qrCode)) {
                                // The code image is loaded uncropped at source size in a
                                // background task.
                                loadBitmap(qrCode, false, onBitmap);
                            } else {
                                onBitmap.onBitmap(null);
                            }
                        } else if (info.has("miniCode")) {
                            String qrCode = info.getString("miniCode");
                            if (!TextUtils.isEmpty(qrCode)) {
                                loadBitmap(qrCode, false, onBitmap);
                            } else {
                                onBitmap.onBitmap(null);
                            }
                        } else {
                            onBitmap.onBitmap(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onBitmap.onBitmap(null);
                    }
                } else {
                    onBitmap.onBitmap(null);
                }
            }
        });
    }


    /**
     * Collects everything a poster needs into one BitmapData. The latch starts at six, one for
     * each part: cover images, head, QR code, distribution info, avatar frame and skin icon. It
     * gets one more per viewer avatar when those are shown, so three avatars make it nine. Each
     * part counts down in its callback, or at once when the part is skipped, and the outer task
     * waits for zero before posting to onData on the main thread.
     */
    public static void getBitmapData(JigsawOption jigsawOption, PosterInfoBean posterInfoBean, IGetData onData) {
        AppExecutors.autoExecute(() -> {
            // Avatars show only when this stored value is "1"; any other value, including a
            // missing preference, turns them off.
            String posterShowAvatar = PrefsUtils.loadPrefString(WgApp.app.getApp(), "js_poster_show_avatar", "");
            boolean isShowAvatars = posterInfoBean != null && posterInfoBean.viewRecord != null && posterInfoBean.viewRecord.avatars != null && posterShowAvatar.equals("1");
            // The count must match the number of countDown calls below, so adding or removing a
            // part means changing this number too.
            CountDownLatch latch = isShowAvatars ? new CountDownLatch(6 + posterInfoBean.viewRecord.avatars.length) : new CountDownLatch(6);
            BitmapData bitmapData = new BitmapData();
            //封面图片 以及视频封面
            AppExecutors.autoExecute(() -> {
                bitmapData.bitmaps = getImageBitmaps(jigsawOption.getMediaPaths());
                latch.countDown();
            });
            //头像
            getHeadBitmap((headBm) -> {
                bitmapData.headBm = headBm;
                latch.countDown();
            });
            //二维码
            if (NodeConfig.isEmployeeTaskShareOpen() && !TextUtils.isEmpty(jigsawOption.getBridgeMiniCodeUrl())) {
                loadBitmap(jigsawOption.getBridgeMiniCodeUrl(), (qrCodeBm) -> {
                    bitmapData.qrCodeBm = qrCodeBm;
                    latch.countDown();
                });
            } else if (NodeConfig.isIndsite104Open() && null != jigsawOption.indsiteGoodsBitmap) {
                bitmapData.qrCodeBm = jigsawOption.indsiteGoodsBitmap;
                latch.countDown();
            } else {
                getMiniCodeBitmap(jigsawOption, (qrCodeBm) -> {
                    bitmapData.qrCodeBm = qrCodeBm;
                    latch.countDown();
                });
            }

            //分销用户信息
            getDistributionUserInfo(WgUser.getUser().getShopId(), new DistributionUserInfo.IDistributionUserInfo() {
                @Override
                public void onData(DistributionUserInfo distributionUserInfo) {
                    bitmapData.userInfo = distributionUserInfo;
                    latch.countDown();
                }
            });

            //头像挂件
            if (posterInfoBean != null && !TextUtils.isEmpty(posterInfoBean.avatarFrame)) {
                getAvatarFrameBitmap(posterInfoBean, (avatarFrameBm) -> {
                    bitmapData.avatarFrameBm = avatarFrameBm;
                    latch.countDown();
                });
            } else {
                // Skipped parts still count down so the latch can reach zero.
                latch.countDown();
            }

            //获取主题icon
            if (posterInfoBean != null && posterInfoBean.primarySkin != null && !TextUtils.isEmpty(posterInfoBean.primarySkin.skinLink)) {
                loadBitmap(posterInfoBean.primarySkin.skinLink, false, (skinLinkBm) -> {
                    bitmapData.skinLinkBm = skinLinkBm;
                    latch.countDown();
                });
            } else {
                latch.countDown();
            }

            if (isShowAvatars) {
                // Avatars are requested from the last index to the first, but each bitmap is
                // appended as its callback fires, so avatarListBm follows completion order.
                for (int i = posterInfoBean.viewRecord.avatars.length - 1; i >= 0; i--) {
                    loadBitmap(posterInfoBean.viewRecord.avatars[i], (avatarBm) -> {
                        bitmapData.avatarListBm.add(avatarBm);
                        latch.countDown();
                    });
                }
            }

            try {
                // Waits without a timeout, unlike getMiniAppCardData; an interrupt ends the wait
                // early, and the data is posted as filled so far.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                NLog.e("JigsawRepo","getBitmapData --"+e.getMessage());
            }
            AppExecutors.mainThread().execute(() -> onData.onData(bitmapData));
        });
    }

    /**
     * 解析参数数据，获取图片列表信息、相关文字信息
     */
    public static void getMiniAppCardData(JigsawOption jigsawOption, IGetData onData) {
        // Smaller variant covering cover images, a circle user icon and distribution info, all
        // taken from the option's user data rather than from preferences or the current user. The
        // latch starts at three and is counted down once per part, including skipped ones. The
        // wait is capped at COUNT_DOWN_TIME_OUT, after which whatever fields are set are posted to
        // onData on the main thread.
        AppExecutors.autoExecute(() -> {
            CountDownLatch latch = new CountDownLatch(3);
            BitmapData bitmapData = new BitmapData();
            //封面图片 以及视频封面
            AppExecutors.autoExecute(() -> {
                bitmapData.bitmaps = getImageBitmaps(jigsawOption.getMediaPaths());
                latch.countDown();
            });

            //头像
            JigsawOption.UserData userData = jigsawOption.getUserData();
            // With no user data or an empty icon, headBm stays null.
            if (null != userData && !TextUtils.isEmpty(userData.user_icon)) {
                loadBitmap(userData.user_icon, true, (headBm) -> {
                    bitmapData.headBm = headBm;
                    latch.countDown();
                });
            } else {
                latch.countDown();
            }

            //分销用户信息
            if (null != userData && !TextUtils.isEmpty(userData.shop_id)) {
                getDistributionUserInfo(userData.shop_id, new DistributionUserInfo.IDistributionUserInfo() {
                    @Override
                    public void onData(DistributionUserInfo distributionUserInfo) {
                        bitmapData.userInfo = distributionUserInfo;
                        latch.countDown();
                    }
                });
            } else {
                latch.countDown();
            }

            try {
                latch.await(COUNT_DOWN_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                NLog.e("JigsawRepo","getMiniAppCardData --"+e.getMessage());
            }
            AppExecutors.mainThread().execute(() -> onData.onData(bitmapData));
        });
    }

    /**
     * Fetches the marketing activity list and stores labels in bitmapData.actives, counting the
     * latch down on the failure, empty-response and normal exits. A single activity has its title
     * stored as is. With several, each titled activity of one of the four known types is stored as
     * a short fixed label, and other types are skipped.
     */
    private static void getMarketingActie(CountDownLatch latch, BitmapData bitmapData) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getMarketingActive(), new HttpObserver<JSONObject>("/newOrder/api/v1/marketingActivity/myList") {

            @Override
            protected void onFailure(ApiException e) {
                latch.countDown();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                    latch.countDown();
                    return;
                }
                MarketingActive marketingActive = GsonUtils.parseJSON(jsonObject.toString(), MarketingActive.class);
                if (marketingActive != null && marketingActive.result != null) {
                    if (marketingActive.result.list != null) {
                        if (marketingActive.result.list.size() == 1) {
                            bitmapData.actives.add(marketingActive.result.list.get(0).title);
                        } else {
                            for (MarketingActive.Active active : marketingActive.result.list) {
                                if (!TextUtils.isEmpty(active.title)) {
                                    if ("fullMinusActivity".equals(active.marketingActivityType)) {
                                        bitmapData.actives.add("满减");
                                    } else if ("multipleOffersActivity".equals(active.marketingActivityType)) {
                                        bitmapData.actives.add("多件优惠");
                                    } else if ("secondPieceIsHalfPrice".equals(active.marketingActivityType)) {
                                        bitmapData.actives.add("第二件半价");
                                    } else if ("nPiecesOptional".equals(active.marketingActivityType)) {
                                        bitmapData.actives.add("N件任选");
                                    }
                                    System.out.println("GET_MARKETING_ACTIVE ---" + bitmapData.actives);
                                }
                            }
                        }
                    }
                }
                latch.countDown();
            }

        });

    }

    /**
     * Fetches the user config for shopId and maps result into a DistributionUserInfo. onData may
     * be null; it receives null when the request fails or parsing throws.
     */
    private static void getDistributionUserInfo(String shopId, DistributionUserInfo.IDistributionUserInfo onData) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getDistributionUserInfo(shopId), new HttpObserver<JSONObject>("album/api/v1/userCommonSetting/getUserConfig") {
            @Override
            protected void onFailure(ApiException e) {
                if (onData != null) {
                    onData.onData(null);
                }
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                try {
                    DistributionUserInfo distributionUserInfo = new DistributionUserInfo();
                    // getJSONObject and getBoolean throw when result or showDistributionEntrance
                    // is missing, which sends the call to the catch and a null result; the opt
                    // reads instead default to false, an empty string or 0.
                    JSONObject result = jsonObject.getJSONObject("result");
                    distributionUserInfo.openPayment = result.optBoolean("openPayment");
                    distributionUserInfo.openPayType = result.optString("openPayType");
                    distributionUserInfo.isIdentity = result.optBoolean("isIdentity");
                    distributionUserInfo.authPayScore = result.optBoolean("authPayScore");
                    distributionUserInfo.principalType = result.optInt("principalType");
                    distributionUserInfo.vipStatus = result.optInt("vipStatus");
                    distributionUserInfo.merchantType = result.optString("merchantType");
                    distributionUserInfo.showDistributionEntrance = result.getBoolean("showDistributionEntrance");
                    if (onData != null) {
                        onData.onData(distributionUserInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onData != null) {
                        onData.onData(null);
                    }
                }
            }
        });
    }

    public static boolean hasWxPay(DistributionUserInfo distributionUserInfo) {
        // A null info gives false, so callers can pass a possibly missing userInfo directly.
        boolean isWx = distributionUserInfo != null && distributionUserInfo.openPayment;
        return isWx;
    }

    public static boolean hasWxPayScore(DistributionUserInfo distributionUserInfo) {
        boolean authPayScore = distributionUserInfo != null && distributionUserInfo.authPayScore;
        return authPayScore;
    }

    public static boolean isCompany(DistributionUserInfo distributionUserInfo) {
        // True for merchantType enterprise or individualBusiness; personal, any other value, an
        // empty type or null info give false.
        boolean isCompany = distributionUserInfo != null && !TextUtils.isEmpty(distributionUserInfo.merchantType) && (
                DistributionUserInfo.ENTERPRISE_TYPE.equals(distributionUserInfo.merchantType)
                        || DistributionUserInfo.INDIVIDUALBUSINESS_TYPE.equals(distributionUserInfo.merchantType));
        return isCompany;
    }

    public static boolean isPersonal(DistributionUserInfo distributionUserInfo) {
        // True only for merchantType personal; isCompany and isPersonal can both be false, for
        // example when merchantType is empty.
        boolean isPersonal = distributionUserInfo != null && !TextUtils.isEmpty(distributionUserInfo.merchantType) && DistributionUserInfo.PERSONAL_TYPE.equals(distributionUserInfo.merchantType);
        return isPersonal;
    }

    /**
     * Result holder that several callbacks write to, each to its own field, before the latch
     * releases. The lists start empty, so readers need not check them for null, while the single
     * bitmaps and userInfo stay null when their part fails or is skipped.
     */
    public static class BitmapData {
        public List<Bitmap> bitmaps = new ArrayList<>();
        public Bitmap headBm;
        public DistributionUserInfo userInfo;
        public List<Bitmap> avatarListBm = new ArrayList<>();
        /**
         * Filled only by getMarketingActie.
         */
        public List<String> actives = new ArrayList<>();
        public Bitmap avatarFrameBm;
        public Bitmap qrCodeBm;
        public Bitmap skinLinkBm;

        public boolean hasWxPay() {
            return JigsawRepo.hasWxPay(userInfo);
        }

        public boolean hasWxPayScore() {
            return JigsawRepo.hasWxPayScore(userInfo);
        }

        public boolean isCompany() {
            return JigsawRepo.isCompany(userInfo);
        }

        public boolean isVip() {
            // Null-safe wrapper; true only when vipStatus is 1.
            return userInfo != null && userInfo.isVip();
        }

        public boolean isPersonal() {
            return JigsawRepo.isPersonal(userInfo);
        }
    }

    /**
     * Fields mirror the keys read in getDistributionUserInfo; the merchantType string constants
     * are the values isCompany and isPersonal compare against.
     */
    public static class DistributionUserInfo {
        public static final int PERSONAL = 0;
        public static final int COMPANY = 1;
        public static final String ENTERPRISE_TYPE = "enterprise";
        public static final String INDIVIDUALBUSINESS_TYPE = "individualBusiness";
        public static final String PERSONAL_TYPE = "personal";
        public boolean openPayment;
        public String openPayType;
        public boolean isIdentity;
        public boolean authPayScore;
        public int principalType;
        public int vipStatus;
        public String merchantType;//商户类型
        public boolean showDistributionEntrance;//分销入口开关

        public interface IDistributionUserInfo {
            void onData(DistributionUserInfo distributionUserInfo);
        }

        public boolean isVip() {
            return vipStatus == 1;
        }
    }

    /**
     * Called with the collected BitmapData on the main thread by both getBitmapData and
     * getMiniAppCardData.
     */
    public interface IGetData {
        void onData(BitmapData bitmapData);
    }

    /**
     * Receives one bitmap, which may be null; the loaders in this class call it on the main
     * thread.
     */
    public interface IGetBitmap {
        void onBitmap(Bitmap bitmap);
    }
}
