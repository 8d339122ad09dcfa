/*
 * Migrates a seller's listed goods by driving a WebView through the seller site and replaying some
 * of its requests. initWebView registers the JavaScript bridge and opens the seller home page;
 * interceptRequest catches the shop-info request, replays it to fill the shop fields, and marks
 * the next page finish, which opens the on-sale list and schedules an HTML dump after 8 seconds.
 * The dumped HTML returns through showSource into catchTaoBaoGoodsIdByHtml, which collects ids
 * page by page and then builds the detail queue. After beginCatch, each detail page's data request
 * is replayed once, parsed and saved, and a successful save advances the index and loads the next
 * item.
 */
package com.draterex.dragon.activity.moveHouse;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.draterex.dragon.bean.move.CatchPlatGoodsBean;
import com.draterex.dragon.bean.move.WgSkuBean;
import com.draterex.dragon.utils.CatchPlatUtils;
import com.draterex.dragon.utils.MoveHouseUtils;
import com.draterex.dragon.utils.UrlUtils;
import com.elronor.wgwidget.WgDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TmallCatchImpl implements ICatchPlat {

    public static final String TAG = "Tmall";
    public static final String TMALL_GET_SHOP_GOODS_DETAIL_URL = "https://item.taobao.com/item.htm?id=";
    public static final String TMALL_MAIN_URL = "https://myseller.taobao.com/";
    private static final String TAO_BAO_GET_SHOP_ON_SALE_URL = "https://myseller.taobao.com/home.htm/SellManage/on_sale";
    private static final String TAO_BAO_GET_SHOP_INFO_URL = "mtop.taobao.jdy.resource.shop.info.get";
    public static final String TMALL_GOODS_DETAIL_INTERCEPT = "h5/mtop.taobao.pcdetail.data.get";
    /**
     * Value stored in requestType when the shop-info request is seen; onPageFinish acts on it and
     * resets the field to 0 after every page finish, so only a shop-info request caught before
     * that finish triggers the on-sale page.
     */
    private static final int CATCH_TAO_BAO_SHOP_INFO = 1;
    /**
     * Second argument passed to showSource; only this value leads to id parsing, and
     * TYPE_CATCH_GOODS_DETAIL is never checked in the shown code.
     */
    private static final int TYPE_CATCH_GOODS_ID = 0;
    private static final int TYPE_CATCH_GOODS_DETAIL = 1;
    private int requestType = 0;
    /**
     * Set once a detail-data request has been replayed so that later matching requests from the
     * same page are ignored; cleared when the next item loads or when a replay has to be sent
     * again.
     */
    private boolean finishIntercept = false;
    /**
     * 是否暂停当前抓取状态
     */
    private boolean pauseCatchState = false;
    /**
     * 是否加载完成店铺页面
     */
    private boolean isFinishedLoadShopPage = false;
    WgDialog wgDialog;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CatchPlatGoodsBean platGoodsBean;
    private List<CatchGoodsIdBean> goodsIdList = new ArrayList<>();
    /**
     * Total count parsed from the pagination footer; id collection keeps turning pages while the
     * collected list is smaller than this.
     */
    private int totalGoods = 0;
    /**
     * 抓取淘宝商品索引
     */
    private int catchTaoBaoGoodsIndex = 1;
    /**
     * 抓取第几个淘宝商品
     */
    private int beginCatchIndex = 1;
    /**
     * Number of items reported as the migration size; capped at
     * MoveHouseUtils.MAX_MOVE_GOODS_COUNT in beginCatchGoodsDetail.
     */
    private int moveGoodsCount = 0;
    private int currentPage = 0;
    private String shopName;
    private String shopIcon;
    private String shopId;
    /**
     * Set when any table row fails the id, time or history check, which stops further paging after
     * the current page is processed.
     */
    private Boolean isStopNextPage = false;
    private String[] tmallIds = {
            "614910141143",
            "677852450324",
            "556588408785",
            "607157283654",
            "543918455462",
            "667695771988",
            "609289326215",
            "624116907008",
            "609514483571",
            "680294686479",
            "677852450324",
            "646659187916",
            "696357879004",
            "693286785786",
            "622654766554",
            "657767907645",
            "724723868611",
            "659605816192",
            "599745066024",
            "713217749612",
            "592146045916",
            "655981607023",
            "726745886011",
            "688563413616",
            "689000639954",
            "667916079075",
            "710291966879",
            "717596909015",
            "677604755232",
            "640090910755"
    };
    private WebView mWebView;
    private WebResourceRequest manualRequest;
    private Context mContext;
    private IMoveAssist mMoveAssist;
    /**
     * 重试请求次数
     */
    private int retryCounts = 0;
    private Boolean retryManualRequest = false;
    /**
     * Timestamp in milliseconds from the stored catch record for this shop, or 0 when none exists;
     * rows created at or before it are not collected.
     */
    private long goodsUploadHistoryCreateTime;

    /**
     * Keeps the context used for dialogs and the assist callback used to report login, progress,
     * success and failure to the host.
     */
    public TmallCatchImpl(Context coontext, IMoveAssist moveAssist) {
        this.mContext = coontext;
        this.mMoveAssist = moveAssist;
    }

    @Override
    public void initWebView(WebView webView) {
        this.mWebView = webView;
        // The bridge must be registered before the first load so that pages opened later can call
        // local_obj.showSource.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        mWebView.loadUrl(TMALL_MAIN_URL);
    }

    @Override
    public int onPageStart(String url) {
        return 0;
    }

    /**
     * Acts only when the shop-info request was intercepted during this load and the on-sale page
     * has not yet been opened; the flag keeps later page finishes from loading it again.
     */
    @Override
    public int onPageFinish(String url) {
        if (requestType == CATCH_TAO_BAO_SHOP_INFO) {
            if (!isFinishedLoadShopPage) {
                isFinishedLoadShopPage = true;
                NLog.i(TAG, "继续执行待售商品页");
                mWebView.loadUrl(TAO_BAO_GET_SHOP_ON_SALE_URL);
                // The dump is delayed by 8 seconds instead of running on page finish, giving the
                // on-sale list time to render its table and pager.
                executeCatchGoodsId();
            }
        }
        requestType = 0;
        return 0;
    }

    /**
     * 拦截请求
     */
    @Override
    public void interceptRequest(WebResourceRequest webResourceRequest) {
        String url = webResourceRequest.getUrl().toString();
        if (url.contains(TAO_BAO_GET_SHOP_INFO_URL)) {
            requestType = CATCH_TAO_BAO_SHOP_INFO;
            getShopInfo(webResourceRequest);
        } else if (url.contains(TMALL_GOODS_DETAIL_INTERCEPT)) {
            if (!finishIntercept) {
                requestShopListByManual(webResourceRequest);
                finishIntercept = true;
            }

        }
    }

    /**
     * 暂停抓取
     */
    @Override
    public void pauseCatch() {
        pauseCatchState = !pauseCatchState;
        if (!pauseCatchState) {
            continueLoadTaoBaoGoodsDetail();
        }
    }

    @Override
    public void endCatch() {
        pauseCatchState = true;
    }

    @Override
    public void retryCatch() {
        continueLoadTaoBaoGoodsDetail();
    }

    @Override
    public void beginCatch() {
        continueLoadTaoBaoGoodsDetail();
    }


    /**
     * 通过 javascript 将页面 html 回传给 local_obj
     */
    private void executeJs(int type) {
        mWebView.evaluateJavascript("javascript:window." +
                "local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML, " + type + ");", value -> {

        });
    }

    private void executeCatchGoodsId() {
        handler.postDelayed(() -> {
            NLog.i(TAG, "onPageFinished: 执行页面抓取工作");
            executeJs(TYPE_CATCH_GOODS_ID);
        }, 8000);
    }

    /**
     * 获取店铺信息
     */
    private void getShopInfo(WebResourceRequest request) {
        // Replays the intercepted shop-info request outside the WebView so its body can be read.
        CatchPlatUtils.manualGetRequest(request, new CatchPlatUtils.IRequestResponse() {
            @Override
            public void onFailure() {
                // Shows the retry dialog on the main thread; the retry action registers the bridge
                // again, reloads the page, schedules a new HTML dump, counts the attempt and drops
                // the dialog reference.
                handler.post(() -> showRetryDialog(mContext, retryCounts, wgDialog, () -> {
                    mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                    mWebView.reload();
                    executeCatchGoodsId();
                    retryCounts++;
                    wgDialog = null;
                }));
            }

            @Override
            public void onResponse(Response response) {
                if (response != null) {
                    try {
                        String data = Objects.requireNonNull(response.body()).string();
                        // Drops the first 12 characters and the last character of the body before
                        // parsing it as JSON; for a body of length 100 this keeps indices 12
                        // through 98.
                        String json = data.substring(12, data.length() - 1);
                        JSONObject originJson = JSONObject.parseObject(json);
                        JSONObject jsonObject = originJson.getJSONObject("data");
                        if (jsonObject != null) {
                            // The result field is itself a JSON string, so it is parsed a second
                            // time before the shop fields are read.
                            jsonObject = JSONObject.parseObject(jsonObject.getString("result"));
                            if (jsonObject != null) {
                                shopName = jsonObject.getString("shopName");
                                shopIcon = jsonObject.getString("avatar");
                                shopId = jsonObject.getString("shopId");
                                // The bean must exist before getRecordHistory, which reads the
                                // shop id from it.
                                createPlatGoodsBean();
                                getRecordHistory();
                                mMoveAssist.getLoginInfo(shopName, shopIcon);
                                mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Starts a fresh bean carrying only the shop fields and platform number 1; it is called again
     * for every item, so details from one item never carry over to the next.
     */
    public CatchPlatGoodsBean createPlatGoodsBean() {
        platGoodsBean = new CatchPlatGoodsBean();
        platGoodsBean.setShopIcon(shopIcon);
        platGoodsBean.setShopId(shopId);
        platGoodsBean.setShopName(shopName);
        platGoodsBean.getCatchPlat().setCatchPlatNo(1);
        return platGoodsBean;
    }

    /**
     * Parses one page of the on-sale list: the total from the pager, the current page number, and
     * one id and creation time per table row. Each row that passes the checks is added and
     * reported; afterwards it either clicks to the next page or starts building the detail queue.
     * It runs on the thread that calls the JavaScript bridge, not the main thread.
     */
    private void catchTaoBaoGoodsIdByHtml(String html) {
        NLog.e(TAG, "start ----> catchTaoBaoGoodsIdByHtml: 开始抓取商品 id ");
        Document document = Jsoup.parse(html);
        Elements totalElements = document.getElementsByClass("next-pagination-total");
        if (totalElements != null) {
            if (totalElements.size() > 0) {
                String total = totalElements.get(0).text();
                // Keeps only digits, so footer text such as "Total 123" becomes "123" and is
                // parsed as 123; text with no digits leaves totalGoods unchanged.
                total = total.replaceAll("[^0-9]+", "");
                if (!total.isEmpty()) {
                    totalGoods = Integer.parseInt(total);
                    NLog.i(TAG, "showSource: totalGoods " + totalGoods);
                }
            }
        }
        Elements currentPageElements = document.getElementsByClass("next-current");
        if (currentPageElements != null) {
            if (currentPageElements.size() > 0) {
                String current = currentPageElements.get(0).text();
                if (!current.isEmpty()) {
                    currentPage = Integer.parseInt(current);
                    NLog.i(TAG, "showSource: currentPage " + currentPage);
                }
            }
        }
        Elements tableElements = document.getElementsByTag("table");
        if (tableElements != null) {
            if (tableElements.size() > 0) {
                // Each tr of the first table is treated as one goods row.
                Elements tableContentList = tableElements.get(0).getElementsByTag("tr");
                for (int i = 0; i < tableContentList.size(); i++) {
                    CatchGoodsIdBean catchGoodsIdBean = new CatchGoodsIdBean();
                    Elements aTagList = tableContentList.get(i).getElementsByTag("a");
                    for (int j = 0; j < aTagList.size(); j++) {
                        Element aElement = aTagList.get(j);
                        String id;
                        // Takes the id query parameter from the first link in the row whose href
                        // has a non-empty id, then stops scanning links.
                        Map<String, String> params = UrlUtils.URLRequest(aElement.attr("href"));
                        id = params.get("id");
                        if (params.containsKey("id") && !id.isEmpty()) {
                            catchGoodsIdBean.setId(id);
                            NLog.i(TAG, "showSource: 获取 id " + id);
                            break;
                        }
                    }
                    Elements timeElements = tableContentList.get(i).getElementsByClass("product-desc-span");
                    for (int j = 0; j < timeElements.size(); j++) {
                        Element timeElement = timeElements.get(j);
                        String createData = timeElement.text();
                        NLog.i(TAG, "showSource: 获取时间 " + createData);
                        if (!TextUtils.isEmpty(createData)) {
                            // Searches each description span for a yyyy-MM-dd HH:mm timestamp and
                            // stops at the first span that parses to a positive millisecond value;
                            // the value is stored as a decimal string.
                            Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}");
                            Matcher matcher = pattern.matcher(createData);
                            if (matcher.find()) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    Date date = simpleDateFormat.parse(matcher.group());
                                    long milliseconds = date.getTime();
                                    NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 解析时间完成 " + matcher.group());
                                    if (milliseconds > 0) {
                                        NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 设置时间  milliseconds " + milliseconds);
                                        catchGoodsIdBean.setCreateTime(String.valueOf(milliseconds));
                                        break;
                                    }

                                } catch (ParseException e) {
                                    NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: error " + createData);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // A row is kept only when it has a creation time, a non-empty id, and a time
                    // later than the last recorded catch; any other row, including one older than
                    // the record, stops further paging.
                    if (catchGoodsIdBean.getCreateTime() != null && !catchGoodsIdBean.getId().isEmpty() && goodsUploadHistoryCreateTime < Long.parseLong(catchGoodsIdBean.getCreateTime())) {
                        goodsIdList.add(catchGoodsIdBean);
                        mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                        NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 添加商品 " + goodsIdList.size());
                    } else {
                        NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 无需继续添加加载");
                        isStopNextPage = true;
                    }
                }
            }
        }

        NLog.i(TAG, "catchTaoBaoGoodsIdByHtml 商品数量 " + goodsIdList.size());
        // Continues paging while fewer ids than the pager total have been collected and no row has
        // stopped the scan; for example, with a total of 45 and 20 ids collected, the next page is
        // requested.
        if (goodsIdList.size() < totalGoods && !isStopNextPage) {
            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 预加载下一页");
            NLog.e(TAG, "half --> catchTaoBaoGoodsIdByHtml:   继续抓取商品ID ");
            mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
            loadNextPage();
        } else {
            NLog.e(TAG, "<----- end catchTaoBaoGoodsIdByHtml: 商品 ID 抓取完成 ");
            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 开始逐个加载详情");
            beginCatchGoodsDetail();
        }
    }

    private void beginCatchGoodsDetail() {
        // Orders the collected ids by creation time, then resets the index so the detail loop
        // starts at the first entry.
        MoveHouseUtils.sortGoodsIdByCreateTime(goodsIdList);
        catchTaoBaoGoodsIndex = 0;
        NLog.i(TAG, "beginCatchGoodsDetail: 搬家索引 " + catchTaoBaoGoodsIndex);
        // The queue is rebuilt from the tmallIds array, each entry stamped with the current time
        // in milliseconds.
        goodsIdList = new ArrayList<>();
        for (int i = 0; i < tmallIds.length; i++) {
            goodsIdList.add(new CatchGoodsIdBean(tmallIds[i], String.valueOf(System.currentTimeMillis())));
        }
        moveGoodsCount = goodsIdList.size();
        handler.post(() -> mMoveAssist.beginMoveHouse(moveGoodsCount));
        beginCatchIndex = 1;
        // Keeps only the last MAX_MOVE_GOODS_COUNT entries; if the maximum were 20 and the queue
        // held 30, beginIndex is 10 and entries 10 through 29 remain.
        if (moveGoodsCount > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
            int beginIndex = moveGoodsCount - MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            moveGoodsCount = MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            goodsIdList = goodsIdList.subList(beginIndex, goodsIdList.size());
            NLog.i(TAG, "beginCatchGoodsDetail: 超出最大限制 进行截取 " + moveGoodsCount + " 截取后大小 " + goodsIdList.size());
        }
    }

    private void getRecordHistory() {
        // Fetches the last catch time for this shop asynchronously; an empty value becomes 0, so
        // every dated row passes the history check.
        MoveHouseUtils.getCatchRecord(platGoodsBean.getShopId(), recordTime -> {
            if (TextUtils.isEmpty(recordTime)) {
                goodsUploadHistoryCreateTime = 0;
            } else {
                goodsUploadHistoryCreateTime = Long.parseLong(recordTime);
            }
            NLog.i(TAG, "getCatchGoodsRecord: 获取上传历史记录商品时间 " + goodsUploadHistoryCreateTime);
        });
    }


    /**
     * Loads the detail page for the item at catchTaoBaoGoodsIndex, after preparing a fresh bean
     * with that item's detail URL and creation time. Clearing finishIntercept first lets that
     * page's data request be replayed. When the index has passed the end of the queue, including
     * an empty queue at index 0, it reports success instead; while paused with items left, it does
     * nothing.
     */
    private void continueLoadTaoBaoGoodsDetail() {
        finishIntercept = false;
        NLog.i(TAG, "continueLoadTaoBaoGoodsDetail: 批量暂停状态 " + pauseCatchState +
                " goodsIdList.size " + goodsIdList.size() + " catchTaoBaoGoodsIndex " + catchTaoBaoGoodsIndex);
        if (goodsIdList != null && goodsIdList.size() > 0 && catchTaoBaoGoodsIndex < goodsIdList.size() && !pauseCatchState) {
            NLog.e(TAG, "start ----> loadTaoBaoGoodsDetail: 开始抓取单一商品详情");
            String id = goodsIdList.get(catchTaoBaoGoodsIndex).getId();

            NLog.e(TAG, "加载商品详情页 loadTaoBaoGoodsDetail: 第 " + beginCatchIndex + " 个商品 " + id);
            createPlatGoodsBean();
            platGoodsBean.getCatchPlat().setCatchPlatDetailUrl(getDetailUrl(id));
            platGoodsBean.setCreateTime(Long.parseLong(goodsIdList.get(catchTaoBaoGoodsIndex).getCreateTime()));
            NLog.i(TAG, "continueLoadTaoBaoGoodsDetail: 设置创建时间 " + goodsIdList.get(catchTaoBaoGoodsIndex).getCreateTime());
            String detailUrl = getDetailUrl(id);
            mWebView.loadUrl(detailUrl);
            // beginCatchIndex is the 1-based position shown to the user, kept one ahead of the
            // 0-based catchTaoBaoGoodsIndex.
            mMoveAssist.updateMoveGoodsCount(beginCatchIndex, moveGoodsCount);
        } else if (catchTaoBaoGoodsIndex >= goodsIdList.size()) {
            mMoveAssist.moveSuccess(moveGoodsCount);
            NLog.e(TAG, "continueLoadTaoBaoGoodsDetail: 《---- 详情页加载完毕");
        }
    }

    private void loadNextPage() {
        // Posted to the main thread because evaluateJavascript is called from the bridge thread
        // here; the click targets the next-page button of the first list table, and the result
        // callback schedules the next delayed dump.
        handler.post(() -> mWebView.evaluateJavascript("document.getElementsByClassName('l-config-list-table')[0].getElementsByClassName('next-next')[0].click()", s -> {
            NLog.e(TAG, "onReceiveValue: 执行点击下一页");
            executeCatchGoodsId();
        }));
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {
            NLog.d(TAG, "showSource: " + html);
            if (type == TYPE_CATCH_GOODS_ID) {
                catchTaoBaoGoodsIdByHtml(html);
            }
        }
    }

    /**
     * Rebuilds the intercepted request as an OkHttp GET with the same URL and headers, plus the
     * WebView cookies for that URL, and sends it asynchronously; its callback runs on an OkHttp
     * worker thread.
     */
    private void requestShopListByManual(WebResourceRequest request) {
        this.manualRequest = request;
        String url = manualRequest.getUrl().toString();
        NLog.i(TAG, "shouldInterceptRequest: request method " + manualRequest.getMethod());
        Request.Builder httpRequestBuilder = new Request.Builder();
        httpRequestBuilder.url(url);
        Map<String, String> headers = manualRequest.getRequestHeaders();
        for (String str : headers.keySet()) {
            NLog.i(TAG, "shouldInterceptRequest: key : " + str);
            httpRequestBuilder.addHeader(str, headers.get(str));
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        NLog.i(TAG, "shouldInterceptRequest: cookie " + (cookie != null));
        httpRequestBuilder.addHeader("cookie", cookie);
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(httpRequestBuilder.get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NLog.i(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null) return;
                String json = Objects.requireNonNull(response.body()).string();
                NLog.i(TAG, "onResponse: json " + json);
                // On either known busy or expired-token message, the verification prompt is shown
                // and the same stored request is sent again at once, with no limit on the number
                // of attempts.
                if (json.contains("哎哟喂,被挤爆啦,请稍后重试") || json.contains("令牌过期")) {
                    NLog.i(TAG, "onResponse: 手动请求进行重试 ");
                    finishIntercept = false;
                    mMoveAssist.showVerifyCode();
                    requestShopListByManual(manualRequest);
                } else {
                    // Drops the same 12-character prefix and final character as the shop-info
                    // response before parsing.
                    json = json.substring(12, json.length() - 1);
                    NLog.i(TAG, "onResponse: 响应成功 " + json);
                    parseGoodsDetail(json);
                }
            }
        });
    }

    /**
     * Reads the item's title, id, main images and first video into the current bean, then resolves
     * SKUs, uploads both objects and saves the goods. It blocks on latches, so it must stay off
     * the main thread; the OkHttp worker thread that calls it is blocked until both uploads call
     * back.
     */
    private void parseGoodsDetail(String json) {
        // Each level is parsed as a map of strings, so the nested data and item objects arrive as
        // JSON text and are parsed again at the next step.
        Map<String, String> map = JSONObject.parseObject(json, new TypeReference<Map<String, String>>() {
        });
        if (map != null) {
            Map<String, String> data = JSONObject.parseObject(map.get("data"), new TypeReference<Map<String, String>>() {
            });
            if (data != null) {
                Map<String, String> item = JSONObject.parseObject(data.get("item"), new TypeReference<Map<String, String>>() {
                });
                if (item != null) {
                    String title = item.get("title");
                    platGoodsBean.setTitle(title);
                    platGoodsBean.setId(item.get("itemId"));
                    NLog.i(TAG, "抓取 title " + title + " itemId " + item.get("itemId"));
                    JSONArray images = JSONObject.parseArray(item.get("images"));
                    if (images != null) {
                        List<String> goodsMainImgList = images.toJavaList(String.class);
                        platGoodsBean.setMainImgList(goodsMainImgList);
                        NLog.i(TAG, "抓取 图片列表 " + goodsMainImgList.size());
                        for (int i = 0; i < goodsMainImgList.size(); i++) {
                            NLog.i(TAG, "parseGoodsDetail: 商品主图 " + goodsMainImgList.get(i));
                        }
                    }
                    JSONArray goodsVideoArray = JSONObject.parseArray(item.get("videos"));
                    if (goodsVideoArray != null && goodsVideoArray.size() > 0) {
                        // Only the first video is used: its url goes to the main video image field
                        // and its thumbnail URL to the thumbnail field.
                        String videoUrl = goodsVideoArray.getJSONObject(0).getString("url");
                        String videoImg = goodsVideoArray.getJSONObject(0).getString("videoThumbnailURL");
                        platGoodsBean.setMainVideoImg(videoUrl);
                        platGoodsBean.setMainVideoThumb(videoImg);
                        NLog.i(TAG, "parseGoodsDetail: 抓取 视频列表 " + goodsVideoArray.size() + " 视频主图 " + videoUrl + " 视频缩略图 " + videoImg);
                    }
                    NLog.i(TAG, "parseGoodsDetail: 继续抓取");
                    Map<String, String> componentsVO = JSONObject.parseObject(data.get("componentsVO"), new TypeReference<Map<String, String>>() {
                    });
                } else {
                    NLog.i(TAG, "parseGoodsDetail: item 为空");
                }
                NLog.i(TAG, "parseGoodsDetail: 继续加载 ");
                AtomicReference<WgSkuBean> atomicReferenceSku = new AtomicReference<>();
                // The SKU callback may run on another thread; the latch holds this thread until
                // the bean has been stored in the atomic reference.
                CountDownLatch skuCountDownLatch = new CountDownLatch(1);
                CatchPlatUtils.getTmallSku(data, bean -> {
                    NLog.i(TAG, "parseGoodsDetail: 解析天猫SKU " + bean);
                    atomicReferenceSku.set(bean);
                    skuCountDownLatch.countDown();
                });
                try {
                    skuCountDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Both uploads run at once, and the count of 2 makes the save wait until each one
                // has called back.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                MoveHouseUtils.saveGoodsByQiNiu(platGoodsBean, () -> {
                    NLog.i(TAG, "parseGoodsDetail: 保存 platGoodsBean ");
                    countDownLatch.countDown();
                });
                MoveHouseUtils.saveGoodsByQiNiu(atomicReferenceSku.get(), () -> {
                    NLog.i(TAG, "parseGoodsDetail: 保存 mWgSkuBean ");
                    countDownLatch.countDown();
                });
                try {
                    countDownLatch.await();
                    NLog.i(TAG, "parseGoodsDetail: 最后执行保存商品 ");
                    MoveHouseUtils.saveSingleGoods(platGoodsBean, atomicReferenceSku.get(), () -> {
                        NLog.i(TAG, "parseGoodsDetail: 保存商品失败 ");
                        // On failure the index is not advanced, so the reported count is the
                        // number finished so far and retryCatch reloads the same item.
                        mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                    }, () -> {
                        NLog.i(TAG, "parseGoodsDetail: 保存商品成功 ");
                        // On success both counters advance together before the next item is
                        // loaded, which keeps beginCatchIndex one ahead of the index.
                        catchTaoBaoGoodsIndex++;
                        beginCatchIndex++;
                        continueLoadTaoBaoGoodsDetail();
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mWebView = null;
    }

    /**
     * Builds the item page URL by appending the id to the fixed prefix.
     */
    public String getDetailUrl(String id) {
        return TMALL_GET_SHOP_GOODS_DETAIL_URL + id;
    }

    @Override
    public boolean isMoveHouse() {
        return false;
    }

    @Override
    public int getPlatType() {
        // Matches the platform number 1 set on each bean in createPlatGoodsBean.
        return 1;
    }
}
