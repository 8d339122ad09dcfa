/*
 * Static helpers for copying goods captured from other shopping platforms into the user's own
 * shop. They look up earlier move records, reorder SKU ids, tidy image URLs, re-host images and
 * videos on Qiniu, register format or color names, and post the assembled goods record. Re-hosting
 * runs from saveGoodsByQiNiu to the list form of getQiNiuResourceUrl, then the per-URL form, then
 * fetch and then getImageInfo. Each step reports through an IRequestResult keyed by the item's
 * index. The public saveGoodsByQiNiu overloads block on a CountDownLatch until the counted
 * callbacks arrive, and saveSingleGoods then reads the bean fields those uploads rewrote.
 */
package com.draterex.dragon.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.app.framework.log.NLog;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.qiniu.android.dns.util.Hex;
import com.draterex.dragon.bean.GoodsSource;
import com.draterex.dragon.bean.GoodsSourceMedia;
import com.draterex.dragon.bean.UploadMediaInfo;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.draterex.dragon.bean.move.CatchPlatGoodsBean;
import com.draterex.dragon.bean.move.TaoBaoSkuBean;
import com.draterex.dragon.bean.move.WgSkuBean;
import com.elronor.foundation.http.HttpCenter;
import com.elronor.foundation.http.core.HttpObserver;
import com.elronor.foundation.http.exception.ApiException;
import com.elronor.wguser.WgUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-call state: besides the log tag and a mutable static limit, every helper is static
 * and hands asynchronous results back through the nested callback interfaces.
 */
public class MoveHouseUtils {
    private static final String TAG = "Tmall";

    /**
     * Fetches the user's move records and reports, through iGetMoveHistory, the createTime of the
     * first record whose captureShopId equals catchShopId.
     */
    public static void getCatchRecord(String catchShopId, CatchPlatUtils.IGetMoveHistory<String> iGetMoveHistory) {
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().getMoveRecord(), new HttpObserver<JSONObject>("/script/api/v2/move/house/getMovingRecord") {
            @Override
            protected void onSuccess(JSONObject o) {
                Log.i(TAG, "onSuccess: 获取上传历史记录 " + o);
                try {
                    // The response arrives as an org.json object, but its "result" text is
                    // re-parsed with fastjson so the records can be walked as a fastjson array.
                    JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseArray(o.getString("result"));
                    String createTime = "";
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Only the first matching record counts; for example, with records for
                        // shops A, B and A again, asking for A returns the first A's createTime.
                        if (jsonObject.getString("captureShopId").equals(catchShopId)){
                            createTime = jsonObject.getString("createTime");
                            break;
                        }
                    }
                    // Passes an empty string when no record matches the shop, so callers can tell
                    // "never moved" from a real time.
                    iGetMoveHistory.onResult(createTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On request failure nothing is reported, so the history callback is not invoked at
            // all on this path.
            @Override
            protected void onFailure(ApiException e) {

            }
        });

    }

    /**
     * Swaps the two halves of a two-part id, e.g. "a;b" becomes "b;a". A single-part id or one
     * with three or more parts, such as "a;b;c", comes back unchanged, and null or empty gives "".
     */
    public static String revertSkuId(String skuId) {
        if (TextUtils.isEmpty(skuId)) {
            return "";
        }
        String[] split = skuId.split(";");
        if (split.length == 2) {
            skuId = split[1] + ";" + split[0];
        }
        return skuId;
    }

    /**
     * Sorts in place, ascending by createTime read as a long, so every createTime must be a
     * numeric string or parseLong throws.
     */
    public static void sortGoodsIdByCreateTime(List<CatchGoodsIdBean> catchGoodsIdBeans) {
        if (catchGoodsIdBeans == null) {
            return;
        }
        // List.sort and Comparator.comparingLong need API level 24. On older devices the list
        // stays in its incoming order but is still logged below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            catchGoodsIdBeans.sort(Comparator.comparingLong(o -> Long.parseLong(o.getCreateTime())));
        }
        Log.i(TAG, "sortGoodsIdByCreateTime: 商品排序");
        for (CatchGoodsIdBean catchGoodsIdBean : catchGoodsIdBeans) {
            Log.i(TAG, "sortGoodsIdByCreateTime: " + catchGoodsIdBean.getCreateTime());
        }
    }

    public static String urlAddHttp(String url) {
        if (url == null) {
            return "";
        }
        if (url.toLowerCase().endsWith(".avif")) {
            url = url.replace(".avif", "");
        }
        if (url.toLowerCase().startsWith("//")) {
            return "http:" + url;
        } else if (!url.toLowerCase().startsWith("http")) {
            return "";
        }
        return url;
    }

    /**
     * Rewrites the first size suffix to 600x600, e.g. "x.jpg_400x400.jpg" becomes
     * "x.jpg_600x600.jpg". The unescaped dots in the pattern match any character. imgPath must not
     * be null, because Pattern.matcher needs a non-null input.
     */
    public static String changeTaobaoImageUrl(String imgPath) {
        Pattern pattern = Pattern.compile(".jpg_\\d+x\\d+.jpg");
        Matcher matcher = pattern.matcher(imgPath);
        imgPath = matcher.replaceFirst(".jpg_600x600.jpg");
        return imgPath;
    }

    /**
     * Maps a Taobao property value id to a local format. It finds the Taobao SKU name whose id
     * equals propVid, then the first color whose formatName equals that name ignoring case. The
     * result is a one-entry map from formatId to name, or null when colors is null or no color
     * matches.
     */
    public static Map<Integer, String> getWgSkuIdByTaobaoSkuId(String propVid, WgSkuBean.Color[] colors, List<TaoBaoSkuBean> taoBaoSkuBeans) {
        Map<Integer, String> skuIdMap = new HashMap<>();
        if (colors == null) {
            return null;
        }
        String sku = "";
        for (int i = 0; i < taoBaoSkuBeans.size(); i++) {
            if (taoBaoSkuBeans.get(i).getId().equals(propVid)) {
                sku = taoBaoSkuBeans.get(i).getName();
                break;
            }
        }

        // When propVid matched no Taobao SKU, sku stays "", so only a color with an empty name
        // could match here.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].getFormatName().equalsIgnoreCase(sku)) {
                skuIdMap.put(colors[i].getFormatId(),sku);
                return skuIdMap;
            }
        }

        return null;
    }

    /**
     * Returns the formatId of the first color whose name equals skuName ignoring case. 0 means
     * "not found", both for a null array and for no match.
     */
    public static int getWgSkuIdByKuaiShouSkuName(WgSkuBean.Color[] colors, String skuName) {
        if (colors == null) {
            return 0;
        }
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].getFormatName().equalsIgnoreCase(skuName)) {
                return colors[i].getFormatId();
            }
        }
        return 0;
    }

    /**
     * 转存七牛云
     */
    public static void saveGoodsByQiNiu(CatchPlatGoodsBean catchPlatGoodsBean, IFinish iFinish) {
        // Re-hosts every media URL on the bean and rewrites the bean's fields with the new
        // addresses, then calls iFinish. The latch is sized to the number of URLs, and each URL's
        // callback counts down once.
        int childThreadCount = getThreadNums(catchPlatGoodsBean, 0);
        Log.i(TAG, "saveGoodsByQiNiu: 当前等待线程数 " + childThreadCount);
        // getThreadNums must count exactly the URLs submitted below. One uncounted URL would
        // release await early, and one extra count would leave await blocked.
        CountDownLatch countDownLatch = new CountDownLatch(childThreadCount);
        if (catchPlatGoodsBean.getMainImgList() != null) {
            // Keeps only IMAGE-typed URLs as the new main image list. All returned media are also
            // wrapped into a single GoodsSource, which saveSingleGoods later sends as sourceList.
            getQiNiuResourceUrl(catchPlatGoodsBean.getMainImgList(), false, countDownLatch, imgMedias -> {
                if (imgMedias != null && imgMedias.size() != 0) {
                    NLog.i(TAG, "saveGoodsByQiNiu: 添加主图 " + imgMedias.size());
                    List<String> imgs = new ArrayList<>();
                    List<GoodsSource> sourceList = new ArrayList<>();
                    for (GoodsSourceMedia mediasBean : imgMedias) {
                        if (!TextUtils.isEmpty(mediasBean.getType()) && mediasBean.getType().equals("IMAGE")) {
                            imgs.add(mediasBean.getUrl());
                        }
                    }
                    GoodsSource goodsSource = new GoodsSource();
                    goodsSource.setMedias(imgMedias);
                    sourceList.add(goodsSource);
                    // Both fields are replaced only when at least one upload returned a usable
                    // URL; otherwise the original scraped list stays.
                    catchPlatGoodsBean.setMainImgList(imgs);
                    catchPlatGoodsBean.setSourceList(sourceList);
                }
            });
        }
        if (catchPlatGoodsBean.getDetailImgList() != null) {
            // Turns each re-hosted detail item into a detail entry: resourceType 2 for VIDEO media
            // and 1 otherwise. The new URL goes in the description, and size and dimension info
            // are carried along.
            getQiNiuResourceUrl(catchPlatGoodsBean.getDetailImgList(), false, countDownLatch, detailMedias -> {
                if (detailMedias != null && detailMedias.size() != 0) {
                    Log.i(TAG, "saveGoodsByQiNiu: 添加详情图片 " + detailMedias.size());
                    List<CatchPlatGoodsBean.GoodsDetailBean> goodsDetailList = new ArrayList<>();
                    for (GoodsSourceMedia imgUrl : detailMedias) {

                        CatchPlatGoodsBean.GoodsDetailBean goodsDetailBean = new CatchPlatGoodsBean.GoodsDetailBean();
                        if (!TextUtils.isEmpty(imgUrl.getType()) && imgUrl.getType().equals("VIDEO")) {
                            goodsDetailBean.setResourceType(2);
                        } else {
                            goodsDetailBean.setResourceType(1);
                        }
                        goodsDetailBean.setDescription(imgUrl.getUrl());
                        goodsDetailBean.setMediaInfo(imgUrl.getMediaInfo());
                        goodsDetailList.add(goodsDetailBean);
                    }
                    catchPlatGoodsBean.setGoodsDetailList(goodsDetailList);
                }
            });
        }
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getMainVideoImg())) {
            List<String> videoImg = new ArrayList<>();
            videoImg.add(catchPlatGoodsBean.getMainVideoImg());
            // Flagged as video, so the upload request sends type "2" and fetch skips the imageInfo
            // query.
            getQiNiuResourceUrl(videoImg, true, countDownLatch, videoMediaBean -> {
                if (videoMediaBean != null && videoMediaBean.size() != 0) {
                    GoodsSourceMedia item = videoMediaBean.get(0);
                    String videoUrl = "";
                    if (item != null) {
                        videoUrl = item.getUrl();
                    }
                    catchPlatGoodsBean.setMainVideoImg(videoUrl);
                    // Keeps the whole media object, not only its URL, so saveSingleGoods can
                    // append it to the first source's media list.
                    catchPlatGoodsBean.setVideoMedia(item);
                    Log.i(TAG, "saveGoodsByQiNiu: 添加视频主图 " + videoUrl);
                }

            });
        } else {
            // Normalised to "" rather than left null, so later emptiness checks treat the video as
            // absent.
            catchPlatGoodsBean.setMainVideoImg("");
        }
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getMainVideoThumb())) {
            List<String> videoThumb = new ArrayList<>();
            videoThumb.add(catchPlatGoodsBean.getMainVideoThumb());
            // The video thumbnail is uploaded as an ordinary image, so it also gets the imageInfo
            // dimension lookup.
            getQiNiuResourceUrl(videoThumb, false, countDownLatch, videoThumbMedia -> {
                if (videoThumbMedia != null && videoThumbMedia.size() != 0) {
                    GoodsSourceMedia item = videoThumbMedia.get(0);
                    String videoThumbImg = "";
                    if (item != null) {
                        videoThumbImg = item.getUrl();
                    }
                    catchPlatGoodsBean.setMainVideoThumb(videoThumbImg);
                    Log.i(TAG, "saveGoodsByQiNiu: 添加视频缩略图 " + videoThumbImg);
                }
            });
        } else {
            catchPlatGoodsBean.setMainVideoThumb("");
        }
        try {
            // Blocks the calling thread until each counted URL has reported. iFinish is called
            // even when the wait is interrupted, so callers always get their completion signal.
            countDownLatch.await();
            Log.i(TAG, "saveGoodsByQiNiu: 七牛上传完成");
            iFinish.onFinish();
        } catch (InterruptedException e) {
            e.printStackTrace();
            NLog.e(TAG, "saveGoodsByQiNiu: 异常 ");
            iFinish.onFinish();
        }


    }

    /**
     * Counts the URLs saveGoodsByQiNiu will submit. For example, 5 main images, 10 detail images,
     * a main video and a thumbnail give 5 + 10 + 1 + 1 = 17 latch counts.
     */
    private static int getThreadNums(CatchPlatGoodsBean catchPlatGoodsBean, int count) {
        if (catchPlatGoodsBean.getMainImgList() != null) {
            count += catchPlatGoodsBean.getMainImgList().size();
        }
        if (catchPlatGoodsBean.getDetailImgList() != null) {
            count += catchPlatGoodsBean.getDetailImgList().size();
        }
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getMainVideoImg())) {
            count += 1;
        }
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getMainVideoThumb())) {
            count += 1;
        }
        return count;
    }

    /**
     * Re-hosts each SKU image and writes the new URL back into that SKU, then calls iFinish. A
     * null bean or SKU array finishes at once.
     */
    public static void saveGoodsByQiNiu(WgSkuBean wgSkuSign, IFinish iFinish) {
        if (wgSkuSign == null || wgSkuSign.getSkus() == null) {
            iFinish.onFinish();
            return;
        }
        int wgSkuSize = wgSkuSign.getSkus().length;
        // One count per SKU, including SKUs without an image, which are counted down straight away
        // below.
        CountDownLatch countDownLatch = new CountDownLatch(wgSkuSize);
        NLog.i(TAG, "saveGoodsByQiNiu:  开始置换 sku 长度 " + wgSkuSize);
        for (int i = 0; i < wgSkuSign.getSkus().length; i++) {
            String imgUrl = wgSkuSign.getSkus()[i].getImg();
            if (!TextUtils.isEmpty(imgUrl)) {
                // The loop index is passed through the request chain and returned as the map key,
                // which tells the callback which SKU to update.
                getQiNiuResourceUrl(imgUrl, false, i, imgMedias -> {
                    for (Integer integer : imgMedias.keySet()) {
                        GoodsSourceMedia mediasBean = imgMedias.get(integer);
                        String img;
                        if (mediasBean != null && !TextUtils.isEmpty(mediasBean.getUrl())) {
                            img = mediasBean.getUrl();
                        } else {
                            img = "";
                        }
                        // Sets an empty string when the returned media is null or has no URL. If
                        // the request failed before fetch, the map is empty, the loop does nothing
                        // and the SKU keeps its original image.
                        wgSkuSign.getSkus()[integer].setImg(img);
                    }
                    // one count per sku, whether the upload succeeded or not
                    countDownLatch.countDown();

                });
            } else {
                countDownLatch.countDown();
            }
        }
        try {
            // Unlike the other overload, an interrupt here only logs, and iFinish is not called.
            countDownLatch.await();
            iFinish.onFinish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits every URL in images and collects the results. iRequestResult is called once, after
     * the last per-URL callback. With an empty list no request is made and the callback never
     * fires.
     */
    private static void getQiNiuResourceUrl(List<String> images, Boolean isVideo, CountDownLatch countDownLatch, IRequestResult<List<GoodsSourceMedia>> iRequestResult) {
        //使用map保证顺序
        Map<Integer, GoodsSourceMedia> baseImgList = new HashMap<>();
        // Callbacks arrive on network threads in any order, so completion is tracked with an
        // atomic counter rather than by position.
        AtomicInteger atomicInteger = new AtomicInteger();
        NLog.i(TAG, " getQiNiuResourceUrl 置换前大小  转换前列表" + images.size() + " hashcode " + baseImgList.hashCode());
        for (int i = 0; i < images.size(); i++) {
            NLog.i(TAG, "getQiNiuResourceUrl: 置换前 下标 " + i + " imgUrl " + images.get(i));
            // The index i goes with the request so each result can be put back under its original
            // key.
            getQiNiuResourceUrl(images.get(i), isVideo, i, imgMedias -> {
                if (countDownLatch != null) {
                    // Counts the caller's latch down once per URL before the result is merged. The
                    // latch may be null, for callers that only want the callback.
                    countDownLatch.countDown();
                }
                atomicInteger.getAndIncrement();
                //加入到baseImgList中
                for (Integer integer : imgMedias.keySet()) {
                    baseImgList.put(integer, imgMedias.get(integer));
                    NLog.i(TAG, "getQiNiuResourceUrl 转换后列表 hashCode  置换后  下标 " + integer + " imgUrl " + imgMedias.get(integer));
                }
                //如果全部都转换完成
                if (atomicInteger.get() == images.size()) {
                    List<GoodsSourceMedia> goodsSourceMediaList = new ArrayList<>();
                    for (Integer integer : baseImgList.keySet()) {
                        GoodsSourceMedia goodsSourceMedia = baseImgList.get(integer);
                        if (goodsSourceMedia != null && !TextUtils.isEmpty(goodsSourceMedia.getUrl())) {
                            goodsSourceMediaList.add(goodsSourceMedia);
                        }
                    }
                    iRequestResult.onResult(goodsSourceMediaList);
                }
            });
        }
    }

    /**
     * Asks the backend for Qiniu upload details for one URL, then hands off to fetch. Every branch
     * reports to iRequestResult exactly once, which the latch counting relies on.
     */
    private static void getQiNiuResourceUrl(String mainImgUrl, Boolean isVideo, int i, IRequestResult<Map<Integer, GoodsSourceMedia>> iRequestResult) {
        Map<Integer, GoodsSourceMedia> imgMedia = new HashMap<>();
        if (TextUtils.isEmpty(mainImgUrl)) {
            Log.i(TAG, "getQiNiuResourceUrl: 七牛 回调为空 ");
            // An empty URL reports a null entry at index i without any network call.
            imgMedia.put(i, null);
            iRequestResult.onResult(imgMedia);
            return;
        }
        // The unprefixed original URL is kept so fetch can fall back to it if the Qiniu copy
        // fails.
        String originalImgUrl = mainImgUrl;
        if (mainImgUrl.startsWith("//")) {
            mainImgUrl = "http:" + mainImgUrl;
        }
        String time = String.valueOf(System.currentTimeMillis());
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("sourceUrl", mainImgUrl);
        jsonObject.put("type", isVideo ? "2" : "1");
        jsonObject.put("time", time);
        // The signature is the lowercased MD5 of a fixed prefix plus the timestamp plus the
        // normalised URL. The same time string is also sent in the body, so both must come from
        // this single value.
        String sign = getMD5("YOUR_SIGN_SALT" + time + mainImgUrl).toLowerCase();

        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().uploadQiNiu(sign, time, jsonObject, mainImgUrl), new HttpObserver<JSONObject>("/script/api/v2/qiniu/getUploadInfo") {
            @Override
            protected void onFailure(ApiException re) {
                Log.i(TAG, "onFailure: 七牛 回调失败 ");
                // A failed signing request reports an empty map. Callers then keep or drop the
                // item, since no index entry is present.
                iRequestResult.onResult(imgMedia);
            }

            @Override
            protected void onSuccess(JSONObject o) {
                try {
                    // Only errcode 0 is treated as usable. Any other code, or a missing field that
                    // throws JSONException, reports an empty map.
                    if (o.getInt("errcode") == 0) {
                        JSONObject upLoadUrlBean = o.getJSONObject("result");
                        String url = upLoadUrlBean.getString("fetchUrl");
                        JSONObject headers = upLoadUrlBean.getJSONObject("headers");
                        String qiniuToken = headers.getString("Authorization");
                        String qiNiuFullImgUrl = upLoadUrlBean.getString("fullQiniuImgUrl");
                        Log.i(TAG, "onSuccess: 七牛 回调成功 fullQiniuImgUrl " + qiNiuFullImgUrl);
                        // fetchUrl is the call that makes Qiniu copy the source, the Authorization
                        // header carries the upload token, and fullQiniuImgUrl is the address the
                        // copy will have.
                        fetch(
                                url,
                                qiniuToken,
                                originalImgUrl,
                                qiNiuFullImgUrl,
                                isVideo,
                                i,
                                iRequestResult);
                    } else {
                        iRequestResult.onResult(imgMedia);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iRequestResult.onResult(imgMedia);
                }

            }
        });
    }

    /**
     * Triggers the Qiniu fetch and reports one media entry under index i. On network failure the
     * entry keeps the original URL; on any response it gets the Qiniu URL.
     */
    private static void fetch(String url, String token, String oldUrl, String qiNiuUrl, Boolean isVideo, int i, IRequestResult<Map<Integer, GoodsSourceMedia>> iRequestResult) {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Authorization", token);
        builder.addHeader("Content-Type", "application/json");
        builder.url(url);
        // OkHttp's post requires a RequestBody, so an empty one is supplied, and the JSON content
        // type is given as a header instead.
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) {

            }
        };
        Request request = builder.post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: 图片链接置换失败 " + e.getMessage());
                Map<Integer, GoodsSourceMedia> imgDownMap = new HashMap<>();
                GoodsSourceMedia goodsSourceMedia = new GoodsSourceMedia();
                goodsSourceMedia.setUrl(oldUrl);
                goodsSourceMedia.setType(isVideo ? "VIDEO" : "IMAGE");
                imgDownMap.put(i, goodsSourceMedia);
                iRequestResult.onResult(imgDownMap);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onSuccess: 图片链接置换成功");
                String fSize = "";
                // The file size is read only from a 200 response. Other status codes still produce
                // the Qiniu URL, just without size info.
                if (response.code() == 200) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            String string = body.string();
                            JSONObject jsonObject = new JSONObject(string);
                            if (jsonObject.has("fsize")) {
                                fSize = jsonObject.optString("fsize");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                GoodsSourceMedia goodsSourceMedia = new GoodsSourceMedia();
                goodsSourceMedia.setUrl(qiNiuUrl);
                goodsSourceMedia.setType(isVideo ? "VIDEO" : "IMAGE");
                if (!TextUtils.isEmpty(fSize)) {
                    goodsSourceMedia.setMediaInfo(new UploadMediaInfo(fSize, 0, 0));
                }
                Map<Integer, GoodsSourceMedia> imgDownMap = new HashMap<>();
                // Videos report straight away, while images take one more request to read their
                // dimensions before reporting.
                if (isVideo) {
                    imgDownMap.put(i, goodsSourceMedia);
                    iRequestResult.onResult(imgDownMap);
                } else {
                    getImageInfo(imgDownMap, i, goodsSourceMedia, qiNiuUrl, iRequestResult);
                }
            }
        });
    }

    /**
     * Queries Qiniu's imageInfo endpoint for the re-hosted image and fills in size, width and
     * height, then reports the media at index i. A network failure reports the media as it was.
     */
    private static void getImageInfo(Map<Integer, GoodsSourceMedia> imgDownMap, int i,
                                     GoodsSourceMedia goodsSourceMedia, String qiNiuUrl,
                                     IRequestResult<Map<Integer, GoodsSourceMedia>> iRequestResult) {

        String url = String.format("%s?imageInfo", qiNiuUrl);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                imgDownMap.put(i, goodsSourceMedia);
                iRequestResult.onResult(imgDownMap);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reuses the info created from fsize when there is one, so the fields set below
                // update that same object in place.
                UploadMediaInfo mediaInfo = goodsSourceMedia.getMediaInfo();
                //此处判断 以防出现 上面fsize报错情况
                if (mediaInfo == null) {
                    mediaInfo = new UploadMediaInfo(1);
                }
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String string = body.string();
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.has("size")) {
                            // Overrides the fsize from the fetch response when imageInfo also
                            // gives a size.
                            String size = jsonObject.optString("size");
                            if (!TextUtils.isEmpty(size)) {
                                mediaInfo.setSize(size);
                            }
                        }
                        if (jsonObject.has("width")) {
                            String width = jsonObject.optString("width");
                            //为安全起见 此处多判断一次 防止报错
                            if (!TextUtils.isEmpty(width) && !width.equals("null")) {
                                // Any parse failure is caught below, which keeps the values
                                // already set and still reports the media.
                                mediaInfo.setWidth(Integer.parseInt(width.trim()));
                            }
                        }
                        if (jsonObject.has("height")) {
                            String height = jsonObject.optString("height");
                            if (!TextUtils.isEmpty(height) && !height.equals("null")) {
                                mediaInfo.setHeight(Integer.parseInt(height.trim()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A freshly created info object is attached only if it ended up with a size. Width
                // and height alone are not kept.
                if (!TextUtils.isEmpty(mediaInfo.getSize())) {
                    goodsSourceMedia.setMediaInfo(mediaInfo);
                }
                imgDownMap.put(i, goodsSourceMedia);
                iRequestResult.onResult(imgDownMap);
            }
        });

    }

    /**
     * Returns the hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is unavailable.
     */
    private static String getMD5(String info) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(info.getBytes("UTF-8"));
            return Hex.encodeHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the commodity payload from the captured bean and optional SKU data, then posts it.
     * iFinish1 is called on failure and iFinish on success. It reads the fields saveGoodsByQiNiu
     * rewrote, so uploads should finish before this is called.
     */
    public static void saveSingleGoods(CatchPlatGoodsBean catchPlatGoodsBean, WgSkuBean wgSkuBean, IFinish iFinish1, IFinish iFinish) {
        com.alibaba.fastjson.JSONObject commodityDataDTO = new com.alibaba.fastjson.JSONObject();
        List<GoodsSource> sourceList = catchPlatGoodsBean.getSourceList();
        // Guarantees a first GoodsSource, since the title and video media below are written into
        // element 0.
        if (sourceList == null || sourceList.size() == 0 || sourceList.get(0) == null) {
            sourceList = new ArrayList<>();
            GoodsSource source = new GoodsSource();
            sourceList.add(source);
        }
        List<String> mainImgList = catchPlatGoodsBean.getMainImgList();
        // Sends at most 9 main images; for example, 12 scraped images send the first 9.
        if (mainImgList != null && mainImgList.size() > 9) {
            mainImgList = mainImgList.subList(0, 9);
        }
        commodityDataDTO.put("main_imgs", mainImgList);
        String title = "";
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getTitle())) {
            title = catchPlatGoodsBean.getTitle();
            // The title is copied into the first source only when present; the payload always gets
            // a title, possibly "".
            sourceList.get(0).setTitle(title);
        }
        commodityDataDTO.put("title", title);

        List<CatchPlatGoodsBean.GoodsDetailBean> goodsDetailList = catchPlatGoodsBean.getGoodsDetailList();
        if (goodsDetailList == null) {
            goodsDetailList = new ArrayList<>();
        }
        String detailTitle = catchPlatGoodsBean.getDetailTitle();
        if (!TextUtils.isEmpty(detailTitle)) {
            CatchPlatGoodsBean.GoodsDetailBean titleBean = new CatchPlatGoodsBean.GoodsDetailBean();
            titleBean.setDescription(detailTitle);
            titleBean.setResourceType(3);
            titleBean.setVideoCoverUrl("");
            titleBean.setSortNumber(0);
            // The text title entry uses resourceType 3 and is appended after all media entries.
            goodsDetailList.add(titleBean);
        }
        // The 27-entry cap is applied after the title is appended. With 27 or more media entries
        // the title entry is cut off; for example, 27 images plus a title keep only the images.
        if (goodsDetailList.size() > 27) {
            goodsDetailList = goodsDetailList.subList(0, 27);
        }
        // Renumbers so each sortNumber equals the entry's final position, which overwrites the 0
        // given to the title entry.
        for (int i = 0; i < goodsDetailList.size(); i++) {
            goodsDetailList.get(i).setSortNumber(i);
        }

        // The detail list is sent as a JSON string inside the payload, not as a nested array.
        commodityDataDTO.put("commodityDetailList", GsonFactory.getSingletonGson().toJson(goodsDetailList));
        int themeType = 0;
        String mainVideoImg = catchPlatGoodsBean.getMainVideoImg();
        // A main video switches themeType from 0 to 4 and adds the re-hosted video media to the
        // first source's media.
        if (!TextUtils.isEmpty(mainVideoImg)) {
            themeType = 4;
            if (catchPlatGoodsBean.getVideoMedia() != null) {
                List<GoodsSourceMedia> medias = sourceList.get(0).getMedias();
                if (medias == null) {
                    medias = new ArrayList<>();
                }
                medias.add(catchPlatGoodsBean.getVideoMedia());
                sourceList.get(0).setMedias(medias);
            }
        }
        commodityDataDTO.put("sourceList", GsonUtils.toJson(sourceList));
        commodityDataDTO.put("themeType", themeType);
        commodityDataDTO.put("videoUrl", mainVideoImg);
        // The thumbnail is used as the video cover when present; otherwise the video URL itself is
        // sent as videoImg.
        if (!TextUtils.isEmpty(catchPlatGoodsBean.getMainVideoThumb())) {
            commodityDataDTO.put("videoImg", catchPlatGoodsBean.getMainVideoThumb());
        } else {
            commodityDataDTO.put("videoImg", mainVideoImg);
        }
        // getCatchPlat() is dereferenced without a check, so the bean must carry its capture
        // platform.
        commodityDataDTO.put("source_url", catchPlatGoodsBean.getCatchPlat().getCatchPlatDetailUrl());
        commodityDataDTO.put("source_type", catchPlatGoodsBean.getCatchPlat().getCatchPlatNo());
        String goodsNo = catchPlatGoodsBean.getGoodsNo();
        // The goods number is sent only when isValidGoodsNo accepts it; otherwise the key is left
        // out.
        if (!TextUtils.isEmpty(goodsNo) && isValidGoodsNo(goodsNo)) {
            commodityDataDTO.put("goodsNum", goodsNo);
        }

        if (wgSkuBean != null) {
            WgSkuBean.Color[] priceFormats = wgSkuBean.getFormats();
            // Format and color arrays with more than 32 entries, or null ones, are sent as the
            // literal "[]".
            commodityDataDTO.put("formats", priceFormats != null && priceFormats.length <= 32 ? GsonFactory.getSingletonGson().toJson(priceFormats) : "[]");
            WgSkuBean.Color[] priceColors = wgSkuBean.getColors();
            commodityDataDTO.put("colors", priceColors != null && priceColors.length <= 32 ? GsonFactory.getSingletonGson().toJson(priceColors) : "[]");
            commodityDataDTO.put("skuPriceMap", wgSkuBean.getSkuMap());
            if (wgSkuBean.getSkus() != null) {
                commodityDataDTO.put("skus", GsonFactory.getSingletonGson().toJson(wgSkuBean.getSkus()));
            }
            if (wgSkuBean.getPriceArrs() != null) {
                commodityDataDTO.put("priceArr", GsonFactory.getSingletonGson().toJson(wgSkuBean.getPriceArrs()));
            }
        }

        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("commodityDataDTO", commodityDataDTO);
        // The target shop comes from the logged-in WgUser, while the capture fields describe the
        // source shop and goods.
        params.put("shopId", WgUser.getUser().getShopId());
        params.put("capturePlatformType", catchPlatGoodsBean.getCatchPlat().getCatchPlatNo());
        params.put("captureShopId", catchPlatGoodsBean.getShopId());
        params.put("captureCommodityId", catchPlatGoodsBean.getId());
        if (catchPlatGoodsBean.getShopName() == null && TextUtils.isEmpty(catchPlatGoodsBean.getShopName())) {
            params.put("captureShopName", "");
        } else {
            params.put("captureShopName", catchPlatGoodsBean.getShopName());
        }
        if (catchPlatGoodsBean.getShopIcon() == null && TextUtils.isEmpty(catchPlatGoodsBean.getShopIcon())) {
            params.put("captureShopIcon", "");
        } else {
            params.put("captureShopIcon", catchPlatGoodsBean.getShopIcon());
        }
        // createTime must be a numeric string; otherwise Long.valueOf throws before the request is
        // sent.
        params.put("createTime", Long.valueOf(catchPlatGoodsBean.getCreateTime()));
        Log.i(TAG, "saveSingleGoods: 上报商品参数 " + params);
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().uploadGoodsInfo(params), new HttpObserver<JSONObject>("/script/api/v2/move/house/saveCommodity") {
            @Override
            protected void onFailure(ApiException re) {
                Log.i(TAG, "onFailure: 保存商品失败 " + re.getMessage());
                iFinish1.onFinish();
            }

            @Override
            protected void onSuccess(JSONObject o) {
                Log.i(TAG, "onSuccess: 保存商品成功 " + o);
                iFinish.onFinish();
            }
        });
    }


    /**
     * Selects which list saveSkuName registers: TYPE_FORMAT uses the "formats" keys, and any other
     * value uses "colors".
     */
    public static final int TYPE_FORMAT = 0;
    public static final int TYPE_COLOR = 1;

    /**
     * 保存规格
     */
    public static void saveSkuName(List<String> skuNames, int type, boolean isReplace, IRequestResult<WgSkuBean.Color[]> iRequestResult) {
        // Registers names in two steps: a compliance sign request, then a save request carrying
        // that sign and the user token. The callback gets null on HTTP failure of either step, and
        // the server's parsed array when the save returns errcode 0.
        Log.i(TAG, "saveSkuName ");
        List<WgSkuBean.Color> colors = new ArrayList<>();
        if (!isReplace) {
            for (int i = 0; i < skuNames.size(); i++) {
                WgSkuBean.Color color = new WgSkuBean.Color();
                color.setFormatName(skuNames.get(i));
                color.setFormatId((type == TYPE_FORMAT ? 10 : 1000) + i);
                colors.add(color);
            }
        }
        // Each name is wrapped as {"formatName": name}, and the same array is used for both the
        // sign check and the save form.
        JSONArray jsonArray = new JSONArray();
        for (String skuName : skuNames) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("formatName", skuName);
            jsonArray.add(jsonObject);
        }
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put(type == TYPE_FORMAT ? "formats" : "colors", jsonArray);
        // The check type and subtype label this content as item formats for the compliance
        // endpoint.
        map.put("checkContent", contentMap);
        map.put("checkType", "albumItem");
        map.put("checkSubType", "itemFormat");
        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().saveSkuSign(map), new HttpObserver<JSONObject>("/commodity/api/v3/compliance/sign") {
            @Override
            protected void onFailure(ApiException re) {
                NLog.i(TAG, "onFailure:保存规格签名 请求失败  -> " + re.getResponse());
                iRequestResult.onResult(null);
            }

            @Override
            protected void onSuccess(JSONObject o) {
                NLog.i(TAG, "onSuccess:保存规格签名  请求成功 -> " + o);
                try {
                    if (o.getInt("errcode") == 0) {
                        JSONObject result = o.getJSONObject("result");
                        // The sign is read under the key "wego_hg_sign" and passed to the save
                        // call, so both requests must carry the same names.
                        String wegoHbSign = result.getString("wego_hg_sign");
                        Log.i(TAG, "onSuccess: wego_hb_sign" + wegoHbSign);
                        FormBody.Builder body = new FormBody.Builder();
                        // Sent as a form field named after the type, so the server receives, for
                        // example, formats=[{"formatName":"S"}].
                        body.add(type == TYPE_FORMAT ? "formats" : "colors", new Gson().toJson(jsonArray));
                        FormBody requestBody = body.build();
                        HttpCenter.getInstance().request(HttpCenter.getInstance().getApi().saveSkuProp(requestBody, wegoHbSign, WgUser.getUser().getToken()), new HttpObserver<JSONObject>("/service/album/album_theme_format_operation.jsp?act=save_format_list") {
                            @Override
                            protected void onFailure(ApiException re) {
                                NLog.i(TAG, "onFailure: 保存规格 请求失败 -> " + re.getResponse());
                                iRequestResult.onResult(null);
                            }

                            @Override
                            protected void onSuccess(JSONObject o) {
                                NLog.i(TAG, "onSuccess: 保存规格 请求成功 -> " + o);
                                try {
                                    if (o.getInt("errcode") == 0) {
                                        // Reads the array under the same key that was sent, so a
                                        // color save returns colors and anything else returns
                                        // formats.
                                        String arrayKey = type == TYPE_COLOR ? "colors" : "formats";
                                        org.json.JSONArray formatArr = o.getJSONObject("result").getJSONArray(arrayKey);
                                        WgSkuBean.Color[] colors = new WgSkuBean.Color[formatArr.length()];
                                        for (int i = 0; i < formatArr.length(); i++) {
                                            Gson gson = new Gson();
                                            // Each element is mapped with Gson into a Color, which
                                            // carries the server-assigned formatId used later by
                                            // the SKU lookups.
                                            WgSkuBean.Color color = gson.fromJson(formatArr.getJSONObject(i).toString(), WgSkuBean.Color.class);
                                            Log.i(TAG, "onSuccess: 置换 color " + color);
                                            colors[i] = color;
                                        }
                                        iRequestResult.onResult(colors);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Accepts 3 to 16 characters, each printable ASCII from '!' to '~' or a CJK ideograph from '一'
     * to '鿻'. For example "A-1" passes, while "A 1" fails on the space and "AB" is too short.
     * goodsNo must not be null.
     */
    public static boolean isValidGoodsNo(String goodsNo) {
        if (goodsNo.length() < 3 || goodsNo.length() > 16) {
            return false;
        }
        char[] chars = goodsNo.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= '!' && chars[i] <= '~' || chars[i] >= '一' && chars[i] <= '鿻') {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Estimates move time at 5 seconds per goods. For example, 1000 goods gives 5000 s, which is
     * "(1小时24分钟)"; 10 goods gives 50 s, which rounds up to "(1分钟)".
     */
    public static String getMoveTime(int allGoodsSize) {
        int timeSecond = allGoodsSize * 5;
        int hour = timeSecond / 3600;
        // Leftover seconds round the minutes up. 5000 s leaves 1400 s after the hour, which is 23
        // minutes plus 20 seconds, so 24. An exact 3600 s gives "(1小时0分钟)".
        int minutes = timeSecond % 3600 / 60 + (timeSecond % 3600 % 60 > 0 ? 1 : 0);
        if (hour == 0) {
            return "(" + minutes + "分钟)";
        }
        return "(" + hour + "小时" + minutes + "分钟)";
    }

    public static int MAX_MOVE_GOODS_COUNT = 3000;

    /**
     * Completion signal with no payload. Callers here invoke it on both success and failure paths,
     * except where noted.
     */
    public interface IFinish {
        void onFinish();
    }

    /**
     * Single-shot result callback. Depending on the caller, it may receive null, an empty map or a
     * partial list on failure.
     */
    public interface IRequestResult<T> {
        void onResult(T imgUrls);
    }

    public interface ICatchWgSkuResult<T> {
        void onCatchResult(T wgSkuBeans);
    }
}
