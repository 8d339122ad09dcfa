/*
 * Collects a shop's goods from list and detail pages loaded in a WebView. initWebView registers
 * the local_obj bridge and opens the list page. Each finished list or detail load schedules a
 * delayed script that hands the page HTML back to showSource with a type code. List pages are
 * parsed with Jsoup into goods ids, paging forward through the next button until detail loading
 * starts. Detail pages are then loaded by id and their images gathered into two lists. Requests to
 * the detail endpoint are also replayed through OkHttp with the page's cookie and headers; a
 * failure offers a retry dialog.
 */
package com.draterex.dragon.activity.moveHouse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.elronor.wgwidget.WgDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DouDianCatchImpl implements ICatchPlat {
    private static final String TAG = "DouDianImpl";
    public static final String DOU_DIAN_DETAIL = "fxg.jinritemai.com/common/index/index";
    /**
     * Ids gathered from every list page so far. Each page appends in table order and nothing here
     * clears the list, so curCatchGoodsIndex indexes into it across pages.
     */
    private List<CatchGoodsIdBean> mGoodsIdsList = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Position in mGoodsIdsList of the next detail page to load; loadGoodsDetails advances it by
     * one per load.
     */
    private int curCatchGoodsIndex = 0;
    /**
     * Main image URLs taken from the background-image style in the detail page header.
     */
    private List<String> mainImgList = new ArrayList<>();
    private List<String> mainSrcImgList = new ArrayList<>();  // 详情图
    /**
     * Goods total parsed from the pagination text. catchGoodsDetailByHtml compares it with the id
     * count to choose between paging and detail loading.
     */
    private int totalGoods = 0;
    private int currentPage = 0;
    WgDialog wgDialog;

    /**
     * Retries accepted from the failure dialog, handed to showRetryDialog each time.
     */
    private int retryCounts = 0;
    /**
     * Type codes carried through the page script into showSource to pick which parser reads the
     * returned HTML.
     */
    public static final int TYPE_CATCH_GOODS_IDS = 0;
    public static final int TYPE_CATCH_GOODS_SKU = 1;

    private WebView mWebView;
    private Context mContext;

    /**
     * A goods id is appended directly to this prefix to form the detail page URL.
     */
    public static final String DOU_DIAN_GOODS_DETAIL = "https://haohuo.jinritemai.com/ecommerce/trade/detail/index.html?id=";
    public static final String DOU_DIAN_MAIN = "https://fxg.jinritemai.com/ffa/g/list";

    public DouDianCatchImpl(Context context, IMoveAssist assist) {
        this.mContext = context;
    }


    @Override
    public int getPlatType() {
        return CatchWebViewFactory.DOUDIAN;
    }

    @Override
    public boolean isMoveHouse() {
        return false;
    }

    @Override
    public void pauseCatch() {
    }

    @Override
    public void retryCatch() {
    }

    @Override
    public void initWebView(WebView webView) {
        mWebView = webView;
        // The name local_obj must match window.local_obj in executeJs. It is registered before the
        // first load so the page can reach it.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");  // 添加JS监听
        JSHookAop.loadUrl(mWebView, DOU_DIAN_MAIN);
        mWebView.loadUrl(DOU_DIAN_MAIN);
    }

    @Override
    public int onPageStart(String url) {
        return 0;
    }

    @Override
    public int onPageFinish(String url) {
        // Each matching finished load posts one delayed catch; the return value is always 0.
        if (url.contains(DOU_DIAN_MAIN)) {
            executeCatchGoodsId();
        }
        if (url.contains(DOU_DIAN_GOODS_DETAIL)) {
            executeCatchGoodsDetail();
        }
        return 0;
    }

    /**
     * 拦截请求
     */
    @Override
    public void interceptRequest(WebResourceRequest request) {
        // Only requests whose URL contains the detail endpoint path are replayed.
        if (request.getUrl().toString().contains(DOU_DIAN_DETAIL)) {
            requestDetailInfoByManual(request);
        }
    }

    /**
     * Loads at most one detail page per call, for the id at curCatchGoodsIndex, then advances the
     * index. Once the index reaches the list size, it does nothing.
     */
    private void loadGoodsDetails() {
        Log.e(TAG, "catchGoodsDetail: 抓取商品详情");
        if (curCatchGoodsIndex < mGoodsIdsList.size()) {
            Log.e(TAG, "start ----> loadTaoBaoGoodsDetail: 开始抓取单一商品详情");
            String goodsId = mGoodsIdsList.get(curCatchGoodsIndex).getId();
            Log.e(TAG, "加载商品详情页 loadTaoBaoGoodsDetail:  " + goodsId);
            JSHookAop.loadUrl(mWebView, getDetailUrl(goodsId));
            mWebView.loadUrl(getDetailUrl(goodsId));
            curCatchGoodsIndex++;
        }
    }

    @Override
    public void beginCatch() {
    }

    @Override
    public void endCatch() {

    }

    @Override
    public void onDestroy() {
        this.mWebView = null;
        this.handler = null;
    }

    /**
     * 抓取商品id
     */

    private void executeCatchGoodsId() {
        // Reads the list page HTML 14 seconds after the call; each call posts its own delayed
        // read.
        handler.postDelayed(() -> {
            executeJs(TYPE_CATCH_GOODS_IDS);
        }, 14000);
    }

    private void executeCatchGoodsDetail() {
        // Detail pages are read 8 seconds after they finish loading.
        handler.postDelayed(() -> {
            executeJs(TYPE_CATCH_GOODS_SKU);
        }, 8000);
    }

    private void executeJs(int type) {
        Log.i(TAG, "executeJs: 开始加载页面");
        // Sends the inner HTML of the html element and the type code to the bridge. The result
        // callback only logs, because the data arrives through showSource.
        mWebView.evaluateJavascript("javascript:window.local_obj.showSource(" +
                        "document.getElementsByTagName('html')[0].innerHTML, " + type + ");",
                value -> {
                    Log.i(TAG, "executeJs: 加载完成页面");
                });
    }

    void loadNextPage(int next) {

    }

    public void loadNextPage() {
        // Clicks the first next-page button and then schedules another delayed id read. That read
        // is where the newly shown page gets parsed.
        mWebView.evaluateJavascript("document.getElementsByClassName('ecom-g-pagination-next')[0].click();", value -> {
            Log.i(TAG, "loadNextPage: 执行完成下一页加载");
            executeCatchGoodsId();
        });
    }

    String getDetailUrl(String goodsId) {
        return DOU_DIAN_GOODS_DETAIL + goodsId;
    }

    /**
     * Replays the intercepted request with OkHttp as a POST with an empty body. It carries the
     * WebView's cookie for the URL plus every original request header.
     */
    private void requestDetailInfoByManual(WebResourceRequest request) {
        String url = request.getUrl().toString();
        Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(url);
        Map<String, String> headers = request.getRequestHeaders(); // 拿到请求头对应的参数信息
        // The cookie comes from the WebView cookie store, so the replay uses the page's own
        // session.
        String cookie = CookieManager.getInstance().getCookie(url);

        builder.addHeader("cookie", cookie);
        Log.i(TAG, "requestDetailInfoByManual: cookie present " + !TextUtils.isEmpty(cookie));

        for (String key : headers.keySet()) {
            Log.i(TAG, "shouldInterceptRequest: key : " + key + " value " + headers.get(key));
            builder.addHeader(key, headers.get(key));
        }
        Log.i(TAG, "requestDetailInfoByManual: url " + url);
        OkHttpClient okHttpClient = new OkHttpClient();

        // The anonymous body writes nothing and declares no content type, so the POST has no
        // payload.
        okHttpClient.newCall(builder.post(new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {

            }
        }).build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: " + e.getMessage());

                // OkHttp calls this off the main thread, so showing the dialog is posted to the
                // main-looper handler.
                handler.post(
                        () -> {
                            // The retry action re-registers the bridge, reloads the page and
                            // schedules a new id read. It then counts the retry and clears
                            // wgDialog.
                            showRetryDialog(mContext, retryCounts, wgDialog, () -> {
                                mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                                mWebView.reload(); // 重新加载
                                executeCatchGoodsId();
                                retryCounts++;
                                wgDialog = null;
                            });
                        }
                );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response without a body is ignored; otherwise the body is read in full and
                // only logged.
                if (response.body() == null) {
                    return;
                }

                Log.i(TAG, "onResponse:  " + Objects.requireNonNull(response.body()).string());
            }
        });
    }

    private void uploadDouDianSku() {
    }

    private String getGoodsDetail(String id) {
        return DOU_DIAN_GOODS_DETAIL + id;
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {
            Log.d(TAG, "showSource: " + html);
            switch (type) {
                case TYPE_CATCH_GOODS_IDS:
                    catchGoodsDetailByHtml(html);
                    return;
                case TYPE_CATCH_GOODS_SKU:
                    catchDouDianGoodsDetailByHtml(html);
                    return;
            }
        }
    }

    /**
     * 抓取抖店商品信息
     */
    void catchGoodsDetailByHtml(String html) {
        Log.i(TAG, "catchDouDianGoodsIdsByHtml: begin  ");
        Document document = Jsoup.parse(html);
        Elements elements;

        Elements totalGoodsElements = document.getElementsByClass("ecom-g-pagination-total-text");
        if (totalGoodsElements != null && totalGoodsElements.size() > 0) {
            Element totalGoodsElement = totalGoodsElements.get(0);
            // Strips every non-digit and joins what is left. For example, 'Total 45 items' gives
            // 45, while '1-20 of 45' gives 12045. A digit string too large for an int makes
            // parseInt throw.
            String goodsNumberStr = totalGoodsElement.text().replaceAll("[^0-9]+", "");
            if (!goodsNumberStr.isEmpty()) {
                totalGoods = Integer.parseInt(goodsNumberStr);
                Log.i(TAG, "catchDouDianGoodsByHtml: 商品总数 " + totalGoods);
            }
        }

        Elements pageGoodsElements = document.getElementsByClass("ecom-g-pagination-item-active");
        if (pageGoodsElements != null && pageGoodsElements.size() > 0) {
            // attr on Elements returns the title of the first active item that has one. A
            // non-numeric title makes parseInt throw.
            String pageStr = pageGoodsElements.attr("title");
            if (!pageStr.isEmpty()) {
                currentPage = Integer.parseInt(pageStr);
                Log.i(TAG, "catchDouDianGoodsByHtml: 当前页数 " + currentPage);
            }
        }

        elements = document.getElementsByTag("table");
        if (elements != null && elements.size() > 0) {
            // Only the first table in the page is read, and every cell of every row is scanned.
            Elements allTr = elements.get(0).getElementsByTag("tr");
            for (Element tr : allTr) {
                Elements allTd = tr.getElementsByTag("td");

                for (Element td : allTd) {
                    CatchGoodsIdBean goodsBean = new CatchGoodsIdBean();

                    Elements gDiv = td.getElementsByTag("div");
                    for (Element div : gDiv) {
                        // Each div whose class contains productId sets this cell's bean id, with
                        // "ID:" removed, and appends that bean to the list.
                        if (div.className().contains("productId")) {
                            goodsBean.setId(div.text().replace("ID:", ""));
                            Log.i(TAG, "catchDouDianGoodsIdsByHtml: id -> " + goodsBean.getId());
                            mGoodsIdsList.add(goodsBean);
                        }
                    }


                    if (td.className().contains("timeSortTitle")) {
                        String createTime = td.text();
                        Log.i(TAG, "catchDouDianGoodsIdsByHtml: createTime -> " + createTime);
                    }
                }
            }
        }


        Log.i(TAG, "catchDouDianGoodsIdsByHtml: mGoods size " + mGoodsIdsList.size() + " totalGoods " + totalGoods);
        // With a total of 45 and 20 ids collected, 45 >= 20, so the next page is clicked after 2
        // seconds. Detail loading starts only once the list holds more ids than the total, e.g.
        // 46.
        if (totalGoods >= mGoodsIdsList.size()) {
            // 加载下一页
            handler.postDelayed(() -> {
                loadNextPage();
            }, 2000);

        } else {
            handler.post(() -> {
                loadGoodsDetails();
            });
        }
    }

    /**
     * 抓取抖店商品信息
     */
    private void catchDouDianGoodsIdsByHtml(String html) {
        Log.i(TAG, "catchDouDianGoodsIdsByHtml: begin  ");
        Document document = Jsoup.parse(html);
        Elements elements;

        Elements totalGoodsElements = document.getElementsByClass("ecom-g-pagination-total-text");
        if (totalGoodsElements != null && totalGoodsElements.size() > 0) {
            Element totalGoodsElement = totalGoodsElements.get(0);
            String goodsNumberStr = totalGoodsElement.text().replaceAll("[^0-9]+", "");
            if (!goodsNumberStr.isEmpty()) {
                totalGoods = Integer.parseInt(goodsNumberStr);
                Log.i(TAG, "catchDouDianGoodsByHtml: 商品总数 " + totalGoods);
            }
        }

        Elements pageGoodsElements = document.getElementsByClass("ecom-g-pagination-item-active");
        if (pageGoodsElements != null && pageGoodsElements.size() > 0) {
            String pageStr = pageGoodsElements.attr("title");
            if (!pageStr.isEmpty()) {
                currentPage = Integer.parseInt(pageStr);
                Log.i(TAG, "catchDouDianGoodsByHtml: 当前页数 " + currentPage);
            }
        }

        elements = document.getElementsByTag("table");
        if (elements != null && elements.size() > 0) {
            Elements allTr = elements.get(0).getElementsByTag("tr");
            for (Element tr : allTr) {
                Elements allTd = tr.getElementsByTag("td");

                for (Element td : allTd) {
                    CatchGoodsIdBean goodsBean = new CatchGoodsIdBean();

                    Elements gDiv = td.getElementsByTag("div");
                    for (Element div : gDiv) {
                        if (div.className().contains("productId")) {
                            goodsBean.setId(div.text().replace("ID:", ""));
                            Log.i(TAG, "catchDouDianGoodsIdsByHtml: id -> " + goodsBean.getId());
                            mGoodsIdsList.add(goodsBean);
                        }
                    }


                    if (td.className().contains("timeSortTitle")) {
                        String createTime = td.text();
                        Log.i(TAG, "catchDouDianGoodsIdsByHtml: createTime -> " + createTime);
                    }
                }
            }
        }


        Log.i(TAG, "catchDouDianGoodsIdsByHtml: mGoods size " + mGoodsIdsList.size() + " totalGoods " + totalGoods);
        if (totalGoods >= mGoodsIdsList.size()) {
            // 加载下一页
            handler.postDelayed(() -> {
                loadNextPage();
            }, 2000);

        } else {
            handler.post(() -> {
                loadGoodsDetails();
            });
        }
    }

    /**
     * 解析抖店网页
     */
    private void catchDouDianGoodsDetailByHtml(String html) {

        // Parses a detail page: main image URLs from header styles go into mainImgList, detail
        // image sources go into mainSrcImgList, and any gallery video source is logged.
        Document document = Jsoup.parse(html);
        Elements gHeadFigure = document.getElementsByClass("head-figure__media-view__content"); // 主图
        if (gHeadFigure != null && gHeadFigure.size() > 0) {
            Log.i(TAG, "catchDouDianGoodsDetailByHtml: mainImgElements size -> " + gHeadFigure.size());

            for (Element imgElement : gHeadFigure) {
                String content = imgElement.attr("style");
                Pattern pattern = Pattern.compile("background-image:\\s*url\\(\"([^\"]+)\"\\);");
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    String propUrl = matcher.group(1);
                    mainImgList.add(propUrl);
                    Log.i(TAG, "catchTaoBaoDetailSKU: propUrl " + propUrl);
                }
            }
        }

        Elements gProductImgList = document.getElementsByClass("product-big-img-list"); // 详情图
        if (gProductImgList != null && gProductImgList.size() > 0) {
            Log.i(TAG, "catchDouDianGoodsDetailByHtml: detailImgElements size -> " + gProductImgList.size());

            for (Element imgElement : gProductImgList) {
                // Takes every img with a src under each container; empty sources are dropped
                // below.
                Elements gImgElements = imgElement.select("img[src]"); // 获取src图片
                Log.i(TAG, "catchDouDianGoodsDetailByHtml: " + gImgElements.size());
                if (gImgElements != null && gImgElements.size() > 0) {
                    for (Element childImg : gImgElements) {
                        String src = childImg.attr("src");
                        Log.i(TAG, "catchDouDianGoodsDetailByHtml: src " + src);
                        if (!TextUtils.isEmpty(src)) {
                            mainSrcImgList.add(src);
                        }
                    }


                }
            }
        }

        Elements gVideo = document.getElementsByClass("gallery-component");
        if (gVideo != null && gVideo.size() > 0) {
            for (Element gVideoElement : gVideo) {
                Elements videos = gVideoElement.select("video[src]"); // 获取src视频
                if (videos != null && videos.size() > 0) {
                    // attr on the selection returns the first video's src, which is only logged.
                    String videoUrl = videos.attr("src");
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Log.i(TAG, "catchDouDianGoodsDetailByHtml: videoUrl -> " + videoUrl);
                    }
                }
            }
        }
    }


}
