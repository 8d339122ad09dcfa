/*
 * Drives a WebView through a seller's logged-in 1688 session to collect the shop's product ids and
 * then scrape and save each product in turn. Page callbacks set the sequence. The seller home page
 * yields the shop name, icon and memberId. A later URL with a shop subdomain leads to the shop's
 * offer list page. That page's own data API request is replayed through OkHttp page by page to
 * gather ids and creation times. HTML reaches the class through the "local_obj" JavaScript bridge,
 * whose calls arrive off the main thread, so all WebView work is posted to a main-looper handler.
 * Mutable fields such as goodsIdList, catch1688GoodsIndex, requestPage and the boolean flags carry
 * progress between these asynchronous callbacks.
 */
package com.draterex.dragon.activity.moveHouse;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.framework.log.NLog;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.draterex.dragon.bean.move.CatchPlatGoodsBean;
import com.draterex.dragon.bean.move.WgSkuBean;
import com.draterex.dragon.utils.CatchPlatUtils;
import com.draterex.dragon.utils.MoveHouseUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.elronor.wgwidget.WgDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import wego.wgcommon.AppExecutors;

public class _1688CatchImpl implements ICatchPlat {
    private static final String TAG = "Janna_1688Impl";

    /**
     * Type codes embedded in the javascript: URL built by executeJs and read back by showSource to
     * pick the parser: 0 selects parseShopInfo and 1 selects parseGoodsDetailByHtml.
     */
    public static final int TYPE_CATCH_SHOP_INFO = 0;  // 抓取 1688 店铺 info
    public static final int TYPE_CATCH_GOODS_DETAIL = 1; // 1688 详情

    private static final String _1688_MAIN = "https://work.1688.com/home/seller.htm"; // 1688 主页
    private static final String _1688_shop = "https://corp.1688.com/page/index.htm?memberId=";  // 商品店铺地址
    /**
     * Size of a full list page; it matches the "count":30 sent in the replayed request, and a page
     * that is not the last page and has a different size is fetched again.
     */
    private static final Integer _1688_ONE_PAGE_COUNT = 30;  // 每页 30 个商品
    private static final String _1688_SHOP_MAIN = "https://shop.example/";  // 1688 主页
    private static final String _1688_SHOP_LIST = "https://shop.example/page/offerlist.htm";  // 商品列表
    private static final String _1688_SHOP_LIST_INFO = "h5api.m.1688.com/h5/mtop.1688.shop.data.get/1.0/"; // 店铺列表请求地址
    private static final String _1688_SHOP_GOODS_DETAIL = "https://detail.1688.com/offer/";  // 商品的详情 url 前缀

    private WebView mWebView;
    private IMoveAssist mMoveAssist;
    private Context mContext;
    private String shopName;
    private String shopIcon;  //店铺主页图标

    /**
     * Position in goodsIdList of the product being scraped; it advances only after a successful
     * save, so retryCatch reloads the same product.
     */
    private int catch1688GoodsIndex = 0; // 抓取商品的索引，如果是重试，重新取当前的索引

    private int requestType = TYPE_CATCH_SHOP_INFO; // 请求的类型，1688  的不同页面

    private String title;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set as soon as an intercepted list request is replayed, so each page triggers only one
     * replay; cleared just before each loadNextPage so the page's next list request is replayed
     * again.
     */
    private boolean isFinishLoadShopInfoList = false;  // 是否已经下载完成某页的商品信息

    private List<CatchGoodsIdBean> goodsIdList = new ArrayList<>(); // 商品的 id 的列表

    /**
     * After the cap in beginCatchGoodsDetail this is at most MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
     * it is the denominator of every progress and failure report.
     */
    private int moveGoodsCount = 0; // 搬家的商品个数，可能会由于单次搬家个数过多而进行裁剪
    /**
     * 1-based number of the product being processed in this run; failures report beginCatchIndex -
     * 1 as the count already done.
     */
    private int beginCatchIndex = 1; // 本次开始的的索引

    private int retryManualTimes = 0;  // 手动重试次数

    private CatchPlatGoodsBean platGoodsBean; // 将商品信息打包

    private String shopId; //1688 店铺 id

    /**
     * Page number written into the replayed request, regardless of which page the web page itself
     * asked for; it is bumped after each accepted response and may be reset by catchGoodsIds for a
     * refetch.
     */
    private int requestPage = 1;  // 请求商品的页面，从第一页开始请求

    /**
     * Filled from the seller home page in parseShopInfo and embedded in argString of every
     * replayed list request.
     */
    private String memberId = "";

    /**
     * Checked in load1688GoodsDetail before each product, so pausing takes effect between products
     * rather than mid-scrape.
     */
    private boolean pauseCatchState = false;  // 暂停抓取的标志

    /**
     * One-shot switch: parseShopInfo turns it on, and loadShopList turns it off once a URL yields
     * a shop id.
     */
    private boolean isLoadShopList = false;  // 是否加载店铺列表，，需要先获取 shopId
    /**
     * Set when the offer list page starts loading and never cleared in this class, so list
     * requests stay eligible for replay afterwards.
     */
    private boolean isInterceptShopList = false;  // 是否已经开始拦截 店铺列表的请求
    private boolean isMovingHouse = false;  // 是否 在搬家中
    WgDialog wgDialog;   // 出问题的对话框

    /**
     * Passed to showRetryDialog and increased each time the user retries after a failed list
     * request.
     */
    private int retryCounts = 0;

    public _1688CatchImpl(Context context, IMoveAssist moveAssist) {
        mMoveAssist = moveAssist;
        mContext = context;
    }

    /**
     * Only logs the value; the memberId field is filled from the seller page in parseShopInfo.
     */
    public void setMemberId(String memberId) {
        NLog.i(TAG, "setMemberId: " + memberId);
    }

    @Override
    public void initWebView(WebView webView) {
        // The bridge is registered before the first load because an added JavaScript interface
        // becomes visible to pages loaded after the call.
        mWebView = webView;
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");  // 进行 js 交互的地方
        JSHookAop.loadUrl(mWebView, _1688_MAIN);
        mWebView.loadUrl(_1688_MAIN);
    }

    @Override
    public int onPageFinish(String url) {
        // The three checks are independent, so one URL can trigger more than one step. The seller
        // home page dumps its HTML for shop info. A product detail page is dumped for parsing only
        // after a 5000 ms delay, and any other URL gives loadShopList a chance to find a shop
        // subdomain.
        NLog.w(TAG, "onPageFinish: url " + url);
        if (url.contains(_1688_MAIN)) {
            Log.i(TAG, "第一步：onPageFinish: 执行获取头像 ");
            executeJs(TYPE_CATCH_SHOP_INFO);
        }
        if (url.contains(_1688_SHOP_GOODS_DETAIL)) {
            handler.postDelayed(() -> executeJs(TYPE_CATCH_GOODS_DETAIL), 5000);
        }
        // 非 corp 页面和 page.1688.com 时尝试加载店铺列表
        if (!url.contains(_1688_shop) && !url.contains("https://page.1688.com/")) {
            loadShopList(url);
        }
        return 0;
    }

    @Override
    public int onPageStart(String url) {
        NLog.w(TAG, "onPageStart: " + url);
        // Enables replay as soon as the offer list page begins loading, before the data requests
        // it fires reach interceptRequest.
        if (url.contains("1688.com/page/offerlist.htm")) {  // 如果开启了商品列表页面
            isInterceptShopList = true;
            Log.i(TAG, "第四步：onPageFinish: 添加拦截 " + isInterceptShopList);
        }
        // Both the start and the finish of a page call loadShopList, so whichever event first
        // carries a shop subdomain while the switch is on triggers the single list load.
        if (!url.contains(_1688_shop) && !url.contains("https://page.1688.com/")) {
            loadShopList(url);
        }
        return 0;
    }

    /**
     *  加载商品店铺列表
     * */
    private void loadShopList(String url) {
        NLog.i(TAG, "loadShopList: 加载商品店铺列表 isLoadShopList " + isLoadShopList);
        if (isLoadShopList) {
            NLog.i(TAG, "loadShopList: 即将提取 shopId ");
            shopId = extractShopId(url);
            if (shopId != null) {
                Log.i(TAG, "第二步：onPageFinish: 找到店铺id " + shopId);
                String shopUrl = getShopList(shopId);
                NLog.i(TAG, "第三步 加载店铺列表 onPageStart:  " + shopUrl);
                JSHookAop.loadUrl(mWebView, shopUrl);
                mWebView.loadUrl(shopUrl);
                isLoadShopList = false;
            }
            NLog.i(TAG, "loadShopList: url " + url);
        }
    }

    /**
     *  加载店铺的商品列表，，
     *  shopId : 店铺 id
     * */
    private String getShopList(String shopId) {
        return "https://" + shopId + ".1688.com/page/offerlist.htm";
    }


    /**
     * 提取 memId
     * */
    private static String extractMemberId(String url) {
        // Returns the text after "memberId=" up to the next '&' or the end. For example
        // "...?memberId=abc&x=1" gives "abc", and "" is returned when the marker is absent.
        String memberId = "";
        int startIndex = url.indexOf("memberId=");
        if (startIndex != -1) {
            startIndex += "memberId=".length();
            int endIndex = url.indexOf('&', startIndex);
            memberId = url.substring(startIndex, endIndex == -1 ? url.length() : endIndex);
        }
        return memberId;
    }

    /**
     *  提取商铺 id
     * */
    private static String extractShopId(String url) {
        // 使用正则表达式来提取ID部分
        String regex = "https://([^.]+)\\.1688\\.com";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            if (matcher.group(1).length() > 0) {
                return  matcher.group(1);
            }
        }
        return null;
    }

    @Override
    public void interceptRequest(WebResourceRequest request) {
        // This does not replace the page's own request; it only starts a parallel OkHttp replay,
        // and the flag is set before the replay so later matching requests are ignored until the
        // flag is cleared.
        String url = request.getUrl().toString();
        if (request.getUrl().toString().contains(_1688_SHOP_LIST_INFO)) { // 店铺列表地址
            if (!isFinishLoadShopInfoList && isInterceptShopList) {
                NLog.i(TAG, "第五步：interceptRequest: 拦截商品信息并模拟请求 " + url + " requestPage " + requestPage);
                isFinishLoadShopInfoList = true; // 开始拦截后直接标为已拦截
                // 解析并重发请求
                requestShopListByManual(request, requestPage);
            }
        }
    }

    /**
     *  暂停抓取  ,或者继续抓取
     * */
    @Override
    public void pauseCatch() {
        // A second call resumes, but resuming does not load anything by itself; beginCatch or
        // retryCatch must be called to continue.
        pauseCatchState = !pauseCatchState;  // 暂停或者继续抓取
    }
    /**
     *  结束抓取
     * */
    @Override
    public void endCatch() {
        // Uses the same flag as pauseCatch, so a later pauseCatch call flips it back to running.
        pauseCatchState = true;  // 暂停  抓取
    }
    /**
     *  重试抓取当前商品
     * */
    @Override
    public void retryCatch() {
        // Reloads the product at catch1688GoodsIndex, which is the one that failed because the
        // index moves only on success.
        load1688GoodsDetail();
    }

    @Override
    public void beginCatch() {
        // Expects goodsIdList, moveGoodsCount and catch1688GoodsIndex to have been set up by
        // beginCatchGoodsDetail.
        load1688GoodsDetail(); // 开始抓取
    }

    @Override
    public void onDestroy() {
        // Pending handler tasks and OkHttp or WebView callbacks dereference both fields, so no
        // further page or network events should reach this instance after this call.
        mWebView = null;
        handler = null;
    }

    /**
     * @param type 0: 抓取商铺信息 1:商品详情
     */
    private void executeJs(int type) {
        // The javascript: URL makes the page hand its full inner HTML and the type code to
        // showSource on the registered bridge.
        String url = "javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML, " + type + ");";
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);
    }

    /**
     * 手动请求店铺列表
     */
    private void requestShopListByManual(WebResourceRequest request, int page) {
        // Rebuilds the intercepted call as a POST to the same URL. It copies the page's request
        // headers and adds the WebView cookies for that URL, because OkHttp does not read the
        // WebView cookie store. The body is a single form field "data" holding the JSON of params.
        String url = request.getUrl().toString();
        NLog.i(TAG, "shouldInterceptRequest: request method " + request.getMethod());
        Map<String, String> params = new HashMap<>();
        params.put("dataType", "moduleData");
        // argString is itself a JSON string. For example, with memberId "abc" and page 2 it
        // contains "memberId":"abc", "pageNum":2 and "count":30.
        params.put("argString", "{\"memberId\":\"" + memberId + "\",\"appName\":\"pcmodules\",\"resourceName\":\"wpOfferColumn\",\"type\":\"view\",\"version\":\"1.0.0\",\"appdata\":{\"sortType\":\"wangpu_score\",\"sellerRecommendFilter\":false,\"mixFilter\":false,\"tradenumFilter\":false,\"quantityBegin\":null,\"pageNum\":" + page + ",\"count\":30}}");
        // 发起POST请求
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("data", new Gson().toJson(params));
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Get headers from WebResourceRequest
        Map<String, String> headers = request.getRequestHeaders();
        // Set headers to OkHttp Request.Builder
        for (String key : headers.keySet()) {
            NLog.i(TAG, "shouldInterceptRequest: " + "key : " + key + " value " + headers.get(key));
            builder.addHeader(key, headers.get(key));
        }
        // 获取cookies并添加到请求中
        String cookies = CookieManager.getInstance().getCookie(url);
        NLog.i(TAG, "shouldInterceptRequest: has cookie " + !TextUtils.isEmpty(cookies));
        builder.addHeader("cookie", cookies);
        // A fresh client is created for every replay, including each retry.
        OkHttpClient client = new OkHttpClient();
        NLog.i(TAG, "requestShopListByManual:  params " + params);
        NLog.i(TAG, "\n\nrequestShopListByManual:  当前 page " + page);
        client.newCall(builder.post(formBuilder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NLog.i(TAG, "onFailure: " + e.getMessage());
                // OkHttp delivers callbacks on a background thread, so the dialog is posted to the
                // main thread. Its retry action re-registers the bridge, reloads the page so the
                // page-event flow runs again, increases retryCounts and drops the dialog
                // reference.
                handler.post(() ->
                        showRetryDialog(mContext, retryCounts, wgDialog, () -> {
                            mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                            mWebView.reload();
                            retryCounts++;
                            wgDialog = null;
                        }));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.body() == null){
                    return;
                }
                // The body can be read only once, so it is kept as a string and passed whole to
                // catchGoodsIds.
                String responseData = Objects.requireNonNull(response.body()).string();
                NLog.i(TAG, "onResponse:  " + responseData);
                // 解析 JSON
                Map<String, String> map = JSONObject.parseObject(responseData, new TypeReference<Map<String, String>>() {});
                // 然后，单独解析 data 字段
                JSONObject data = JSONObject.parseObject(map.get("data"));
                NLog.i(TAG, "onResponse: data " + data + " data.isEmpty() " + data.isEmpty());
                // Empty data replays the same page after 1000 ms. retryManualTimes is never reset
                // in this class, so the five retries are shared across all pages of a run. Once
                // they are used up, an empty response goes to catchGoodsIds like any other.
                if (data.isEmpty() && retryManualTimes < 5) {
                    handler.postDelayed(() -> {
                        NLog.i(TAG, "onResponse: 进行重试  ");
                        requestShopListByManual(request, page);
                        retryManualTimes++;
                    }, 1000);
                } else {
                    // requestPage is advanced before parsing; catchGoodsIds may set it back to the
                    // current page when a page is incomplete.
                    requestPage++;
                    catchGoodsIds(responseData);
                }
            }
        });
    }

    /**
     * 解析商品商品的ID
     *
     */
    private void catchGoodsIds(String responseData) {
        // Each layer (data, content, paginator, offerList) is a JSON string nested in its parent
        // and is parsed separately. curPage and pages stay 0 when there is no paginator, which
        // makes the response count as the last page.
        NLog.i(TAG, "第七步 catchGoodsIds: 抓取商品ID  ");
        Map<String, String> map = JSONObject.parseObject(responseData, new TypeReference<Map<String, String>>() {});
        int curPage = 0;
        int pages = 0;
        if (map != null && map.get("data") != null) {
            Map<String, String> data = JSONObject.parseObject(map.get("data"), new TypeReference<Map<String, String>>() {});
            if (data != null && data.get("content") != null) {
                Map<String, String> content = JSONObject.parseObject(data.get("content"), new TypeReference<Map<String, String>>() {});
                if (content != null && content.get("paginator") != null) {
                    Map<String, String> paginator = JSONObject.parseObject(content.get("paginator"), new TypeReference<Map<String, String>>() {});
                    if (paginator != null) {
                        // Example: paginator {"page":"2","pages":"5"} gives curPage 2 and pages 5.
                        curPage = Integer.parseInt(paginator.get("page"));
                        pages = Integer.parseInt(paginator.get("pages"));
                        NLog.i(TAG, "catchGoodsIds: curPage " + curPage + " pages "  + pages);
                    }
                }
                NLog.i(TAG, "catchGoodsIds: content -->  " + content);
                if (content != null && content.get("offerList") != null) {
                    String temp = content.get("offerList");
                    if (temp != null) {
                        JSONArray jsonArray = JSONObject.parseArray(temp);
                        NLog.i(TAG, "catchGoodsIds: offerList --> " + jsonArray.size());
                        // Example: page 2 of 5 returns 28 offers. After 5000 ms, requestPage
                        // becomes 2, page 2 is selected again, and none of the 28 ids are kept. On
                        // the last page, where curPage equals pages, any size is accepted.
                        if (curPage < pages && jsonArray != null && jsonArray.size() != _1688_ONE_PAGE_COUNT) { // 数量不对，数据不完整
                            // 重新访问下
                            NLog.i(TAG, "catchGoodsIds: 重新加载 ");
                            int finalCurPage = curPage;
                            handler.postDelayed(() -> {
                                isFinishLoadShopInfoList = false;
                                requestPage = finalCurPage;
                                loadNextPage(requestPage);
                            }, 5000);
                            return ;
                        }
                        if (jsonArray != null){
                            NLog.i(TAG, "catchGoodsIds:  size " + jsonArray.size());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                Map<String, String> map1 = JSONObject.parseObject(jsonArray.get(i).toString(), new TypeReference<Map<String, String>>() {});
                                // 将 创建时间添加
                                NLog.i(TAG, "catchGoodsIds: " + map1.get("id") + " createTime " + map1.get("gmtCreate"));
                                // 创建 SimpleDateFormat 实例，并指定格式
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                try {
                                    // 将字符串解析为 Date 对象
                                    Date date = sdf.parse(map1.get("gmtCreate"));
                                    // 获取时间戳
                                    long timestamp = date.getTime();
                                    goodsIdList.add(new CatchGoodsIdBean(map1.get("id"), timestamp + ""));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonArray.size() < 30) {
                                NLog.i(TAG, "catchGoodsIds: 当前页数据丢失");
                            }
                        }
                    }
                }
                // For a page that is not the last, after 5000 ms interception is re-armed, the
                // running id count is reported with 0 done, and the page's own pager is moved. The
                // request it fires is replayed with requestPage; for example, after page 1 of 3,
                // requestPage is already 2 and loadNextPage(2) is called.
                if (curPage < pages) {
                    int nextPage = curPage;
                    handler.postDelayed(() -> {
                        isFinishLoadShopInfoList = false;
                        mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                        loadNextPage(nextPage + 1);
                    }, 5000);
                } else {
                    // 加载完成后开始抓取
                    handler.post(() -> beginCatchGoodsDetail());
                }
            }
        }
    }

    /**
     *  开始抓取所有的商品详情
     * */
    private void beginCatchGoodsDetail() {
        NLog.i(TAG, "第九步 beginCatchGoodsDetail: ： 抓取商品详情" );
        // Sorting comes first because the record index and the front trimming below both depend on
        // the list's order.
        MoveHouseUtils.sortGoodsIdByCreateTime(goodsIdList);
        NLog.i(TAG, "beginCatchGoodsDetail:  shopId " + shopId);
        // The record lookup is asynchronous, so everything that sets the run's index and count
        // happens inside this callback.
        MoveHouseUtils.getCatchRecord(shopId, result -> {
            NLog.i(TAG, "beginCatchGoodsDetail: 商品最新搬家时间 " + result);
            catch1688GoodsIndex = CatchPlatUtils.getCatchGoodsIndexByRecord(result, goodsIdList);
            NLog.i(TAG, "beginCatchGoodsDetail: 获取历史搬家记录索引 " + catch1688GoodsIndex);
            // 本次需要搬家的个数 = 商品总数 - 历史搬家记录索引
            NLog.i(TAG, "beginCatchGoodsDetail: 预计搬家个数 " + goodsIdList.size());
            // Example: 120 ids and a record index of 20 give 100 products to move. beginMoveHouse
            // receives this count before the cap below is applied.
            moveGoodsCount = goodsIdList.size() - catch1688GoodsIndex;
            mMoveAssist.beginMoveHouse(moveGoodsCount);
            // 重置索引
            beginCatchIndex = 1; // 重新设置 本次的起点索引
            // 超过单次搬家上限时，只保留最新的 MAX_MOVE_GOODS_COUNT 个商品
            if (moveGoodsCount > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
                // Example with a cap of 200, 500 ids and a record index of 0: the first 300
                // entries of the sorted list are dropped, 200 remain, and scraping restarts at
                // index 0.
                int beforeGoodsCount = moveGoodsCount - MoveHouseUtils.MAX_MOVE_GOODS_COUNT;  // 不需要搬家的旧商品数量
                moveGoodsCount = MoveHouseUtils.MAX_MOVE_GOODS_COUNT; // 本次最多搬家的商品数量
                // 截掉前面不需要搬家的旧商品
                if (beforeGoodsCount > 0 && beforeGoodsCount < goodsIdList.size() &&
                        goodsIdList.size() > beforeGoodsCount) {
                    goodsIdList = goodsIdList.subList(beforeGoodsCount, goodsIdList.size());
                }
                // 裁剪后从头开始抓取
                catch1688GoodsIndex = 0;
                NLog.i(TAG, "beginCatchGoodsDetail: 更新 历史搬家记录索引 " + catch1688GoodsIndex + " goodsIdList.size() " + goodsIdList.size());
            }
        });
    }

    /**
     *  搬家中的标志
     * */
    @Override
    public boolean isMoveHouse() {
        return isMovingHouse && !pauseCatchState;
    }

    /**
     *  加载商品详情
     * */
    private void load1688GoodsDetail() {
        // Each product step waits for the asynchronous VIP check. When it fails, the failure
        // report uses the count already done and mContext is cast to Activity, so the context
        // given to the constructor must be an Activity.
        CatchPlatUtils.checkVipStatus(isVip -> {
            NLog.i(TAG, "continueLoadGoodsDetail: 会员情况  " + isVip);
            // 不是会员暂停搬家
            if (!isVip) {
                mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                NLog.i(TAG, "continueLoadGoodsDetail: 会员情况 暂停搬家 ");
                VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>((Activity) mContext), null, null, 0, "send_image_text_window", null);
                return;
            }
            // Three outcomes. With items left and not paused, the next detail page loads. With an
            // empty list or the index past the end, the run reports success with moveGoodsCount.
            // When paused with items left, nothing happens until beginCatch or retryCatch.
            if (goodsIdList != null && goodsIdList.size() > 0 && catch1688GoodsIndex < goodsIdList.size() && !pauseCatchState) {
                isMovingHouse = true;
                NLog.w(TAG, "load1688GoodsDetail: 开始抓取 " + catch1688GoodsIndex + " 个商品 ");
                String goodsId = goodsIdList.get(catch1688GoodsIndex).getId();
                platGoodsBean = createPlatGoodsBean(goodsId);
                String detailUrl = get1688ShopGoodsDetail(goodsId);
                JSHookAop.loadUrl(mWebView, detailUrl);
                mWebView.loadUrl(detailUrl);
                // Progress is reported as soon as the load starts; scraping continues from
                // onPageFinish when the detail URL finishes.
                mMoveAssist.updateMoveGoodsCount(beginCatchIndex, moveGoodsCount);
            } else if (catch1688GoodsIndex >= goodsIdList.size()) {
                isMovingHouse = false;
                NLog.i(TAG, "load1688GoodsDetail: 搬家成功 " + moveGoodsCount);
                mMoveAssist.moveSuccess(moveGoodsCount);
            }
        });
    }

    /**
     * Reads the creation time at catch1688GoodsIndex, so goodsId must be the id stored at that
     * index. It also replaces the platGoodsBean field that the parser fills. Platform number 3
     * matches getPlatType.
     */
    public CatchPlatGoodsBean createPlatGoodsBean(String goodsId) {
        platGoodsBean = new CatchPlatGoodsBean();
        platGoodsBean.setId(goodsId);
        platGoodsBean.setShopId(shopId);
        platGoodsBean.getCatchPlat().setCatchPlatDetailUrl(get1688ShopGoodsDetail(goodsId));
        platGoodsBean.getCatchPlat().setCatchPlatNo(3);
        platGoodsBean.setCreateTime(Long.parseLong(goodsIdList.get(catch1688GoodsIndex).getCreateTime()));
        return platGoodsBean;
    }

    /**
     *  1688 获取商品的详情 url
     * */
    public String get1688ShopGoodsDetail(String goodsId) {
        return _1688_SHOP_GOODS_DETAIL + goodsId + ".html";
    }

    /**
     *  加载接下来的页面  pageNum
     * */
    private void loadNextPage(int pageNum) {
        // Runs on the main thread. It sets every number input to pageNum and clicks the first
        // button whose text contains the confirm label, so the page issues its own list request,
        // which interceptRequest then replays.
        handler.post(() -> mWebView.evaluateJavascript("var input1 = document.getElementsByTagName('input');" +
                        "for(var i = 0; i < input1.length; i++) {" +
                        "    if (input1[i].type == 'number')" +
                        "        input1[i].value = " + pageNum + ";" +
                        "}" +
                        "var btns = document.getElementsByTagName('button');" +
                        "for(var i = 0; i < btns.length; i++) {" +
                        "    if (btns[i].textContent.indexOf('确定') >= 0) {" +
                        "        btns[i].click();" +
                        "        break;" +
                        "    }" +
                        "}"
                , value -> {
                    NLog.i(TAG, "loadNextPage: 执行成功 " + value);
                }));
    }

    /**
     * Exposed to pages as window.local_obj. WebView calls its methods on a background bridge
     * thread, so the parsers post any WebView access through handler. Type codes other than 0 and
     * 1 are ignored.
     */
    private final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {
            switch (type) {
                case TYPE_CATCH_SHOP_INFO:  // 解析店铺信息
                    parseShopInfo(html);
                    break;
                case TYPE_CATCH_GOODS_DETAIL:  // 解析商品详情
                    parseGoodsDetailByHtml(html);
                    break;
            }
        }
    }

    /**
     * 解析商品的详情
     */
    private void parseGoodsDetailByHtml(String html) {
        NLog.i(TAG, "parseGoodsDetailByHtml: 开始解析 1688 详情");
        // Fills platGoodsBean for the current product in stages: DOM text and media first, then
        // structured data from the page's __INIT_DATA global, then the uploads and the advance to
        // the next product.
        org.jsoup.nodes.Document doc = Jsoup.parse(html);
        // 商品描述
        String title = doc.getElementsByClass("title-text").text();
        // The title falls back from the "title-text" class to "title-info-name".
        if (TextUtils.isEmpty(title)) {
            title = doc.getElementsByClass("title-info-name").text();
        }
        if (TextUtils.isEmpty(title)) {
            // If both are empty, the WebView title is read on the main thread. A title containing
            // the verification marker asks the host to show the verification step, and the page
            // title is still stored as the product title.
            handler.post(() -> {
                String title1 = mWebView.getTitle();
                if (title1.contains("验证码拦截")) {
                    mMoveAssist.showVerifyCode();
                }
                platGoodsBean.setTitle(title1);
            });
        } else {
            platGoodsBean.setTitle(title);
            NLog.i(TAG, "parseGoodsDetailByHtml: 解析标题 " + title);
        }
        org.jsoup.select.Elements gallery = doc.getElementsByClass("img-list-wrapper");
        List<String> listing_main_images = new ArrayList<>();
        AtomicReference<String> videoCoverUrl = new AtomicReference<>("");
        // Only the first gallery is read. A slide without a video-icon adds its image to the main
        // images; a slide with one sets the video cover, and the last such slide wins. A slide
        // without an image contributes urlAddHttp("").
        if (gallery.size() > 0) {
            org.jsoup.nodes.Element element = gallery.get(0);
            Elements detailGalleryTurnWrapper = element.getElementsByClass("detail-gallery-turn-wrapper");
            for (Element turnWrapper : detailGalleryTurnWrapper) {
                Elements videoIcon = turnWrapper.getElementsByClass("video-icon");
                Elements detailsGalleryImg = turnWrapper.getElementsByClass("detail-gallery-img");
                String image = "";
                if (detailsGalleryImg != null && detailsGalleryImg.size() > 0) {
                    Element element1 = detailsGalleryImg.get(0);
                    image = element1.attr("src");
                }
                if (videoIcon != null && videoIcon.size() == 0) {
                    NLog.i(TAG, "parseGoodsDetailByHtml: 主图 " + image);
                    String url = MoveHouseUtils.urlAddHttp(image);
                    listing_main_images.add(url);
                } else {
                    // videoCoverUrl
                    NLog.i(TAG, "parseGoodsDetailByHtml: videoThumb " + image);
                    videoCoverUrl.set(MoveHouseUtils.urlAddHttp(image));
                }
            }
        }
        NLog.i(TAG, "parseGoodsDetailByHtml: 设置主图列表");
        platGoodsBean.setMainImgList(listing_main_images);
        org.jsoup.select.Elements detailTurnWrapper = doc.getElementsByClass("content-detail");
        List<String> detailImgList = new ArrayList<>();
        // Detail images are taken from data-lazyload-src rather than src in the first
        // "content-detail" block; an img without that attribute still adds an entry.
        if (detailTurnWrapper != null && detailTurnWrapper.size() > 0) {
            org.jsoup.nodes.Element element = detailTurnWrapper.get(0);
            Elements imgs = element.getElementsByTag("img");
            for(Element img : imgs) {
                String dataLazyloadSrc = img.attr("data-lazyload-src");
                dataLazyloadSrc = MoveHouseUtils.urlAddHttp(dataLazyloadSrc);
                detailImgList.add(dataLazyloadSrc);
                NLog.i(TAG, "parseGoodsDetailByHtml: 详情图 " + img.attr("data-lazyload-src"));
            }
        }
        platGoodsBean.setDetailImgList(detailImgList);
        // 获取视频信息
        AtomicReference<String> mainVideoUrl = new AtomicReference<>();
        List<CatchPlatGoodsBean.GoodsDetailBean> videoList = new ArrayList<>();
        Elements videos = doc.getElementsByTag("video");
        // The first video element is treated as the main video. Its poster becomes the cover only
        // if the gallery gave none, and its src is kept only when it starts with "http", otherwise
        // it is set to "". Later videos with http sources are built as resource type 2, with the
        // poster as the cover and the source as the description.
        for (int i = 0; i < videos.size(); i++) {
            Element video = videos.get(i);
            String src = video.attr("src");
            String poster = video.attr("poster");
            if (i == 0) {
                // 更新视频描述
                if (TextUtils.isEmpty(videoCoverUrl.get())) {
                    videoCoverUrl.set(poster);
                }
                mainVideoUrl.set(src);
                if (!mainVideoUrl.get().startsWith("http")) {
                    mainVideoUrl.set("");
                }
            } else {
                if (src.startsWith("http")) {
                    CatchPlatGoodsBean.GoodsDetailBean goodsDetailBean = new CatchPlatGoodsBean.GoodsDetailBean();
                    goodsDetailBean.setVideoCoverUrl(poster);
                    goodsDetailBean.setDescription(src);
                    goodsDetailBean.setResourceType(2);
                    videoList.add(goodsDetailBean);
                }
            }
        }
        // sku 信息
        AtomicReference<WgSkuBean> skuBean = new AtomicReference<>();
        // 执行JavaScript来获取变量的值
        NLog.i(TAG, "parseGoodsDetailByHtml: 开始执行 console");
        // Evaluating the bare global name returns its JSON serialization as value. Parsing and the
        // two blocking latch waits below run in the task given to AppExecutors.autoExecute, not
        // inside the WebView callback.
        handler.post(() -> mWebView.evaluateJavascript("__INIT_DATA",value -> {
            if (value != null) {
                NLog.i(TAG, "parseGoodsDetailByHtml: 执行Init_data");
                AppExecutors.autoExecute(() -> {
                    NLog.i(TAG, "parseGoodsDetailByHtml: 切换线程执行解析");
                    JSONObject jsonObjectAll = JSONObject.parseObject(value);
                    if (jsonObjectAll != null) {
                        String data = jsonObjectAll.getString("data");
                        if (!TextUtils.isEmpty(data)) {
                            // "data" maps component keys to JSON objects, and componentType
                            // selects which of the three handlers below reads each one.
                            Map<String, String> map = JSONObject.parseObject(data, new TypeReference<Map<String, String>>() {});
                            for (String key : map.keySet()) {
                                NLog.i(TAG, "parseGoodsDetailByHtml: key" + key);
                                JSONObject jsonObject = JSONObject.parseObject(map.get(key));
                                String componentType = jsonObject.getString("componentType");
                                // Attribute component example:
                                // [{name:"A",value:"1"},{name:"货号",value:"X9"}] gives detailTitle
                                // "【A】1【货号】X9" and goodsNo "X9". Without a 货号 entry, goodsNo is
                                // "".
                                if (componentType != null && componentType.equals("@ali/tdmod-od-pc-attribute-new")) {
                                    JSONArray jsonArray = JSONObject.parseArray(jsonObject.getString("data"));
                                    if (jsonArray != null) {
                                        String detailTitle = "";
                                        String goodsNo = "";
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            String name = jsonObject1.getString("name");
                                            if (name.equals("货号")) {
                                                goodsNo = jsonObject1.getString("value");
                                                NLog.i(TAG, "parseGoodsDetailByHtml: 设置货号" + jsonObject1.getString("value") + " detailTitle " + detailTitle);
                                            }
                                            detailTitle = detailTitle + "【" + name +  "】" + jsonObject1.getString("value");
                                        }
                                        platGoodsBean.setGoodsNo(goodsNo);
                                        platGoodsBean.setDetailTitle(detailTitle);
                                    }
                                }
                                // A non-empty videoUrl here overrides both the main video URL and
                                // the cover taken from the DOM; the cover becomes coverUrl as
                                // given.
                                if (componentType != null && componentType.equals("@ali/tdmod-pc-od-main-pic")) {
                                    JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("data"));
                                    if (jsonObject1 != null) {
                                        JSONObject video = jsonObject1.getJSONObject("video");
                                        NLog.i(TAG, "parseGoodsDetailByHtml: video " + video);
                                        if (video != null) {
                                            String videoUrl = video.getString("videoUrl");
                                            if (!TextUtils.isEmpty(videoUrl)) {
                                                mainVideoUrl.set(videoUrl);
                                                // 更新描述
                                                String cover = video.getString("coverUrl");
                                                videoCoverUrl.set(cover);
                                            }
                                        }
                                    }
                                }
                                // Price component: the sku is built from offerDomain. If that
                                // yields null, only the first entry of currentPrices is used as a
                                // single price, so tiered prices beyond the first are ignored.
                                if (componentType != null && componentType.equals("@ali/tdmod-od-pc-offer-price")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                    if (jsonObject1 != null) {
                                        // 获取 sellModel 中的 userId 信息
                                        JSONObject offerDomain = jsonObject1.getJSONObject("offerDomain");
                                        NLog.i(TAG, "parseGoodsDetailByHtml: 上传 sku ");
                                        // countDown runs only on the two paths that set a sku
                                        // bean, so the await below returns only after one of them
                                        // has run.
                                        CountDownLatch latch = new CountDownLatch(1); // 创建一个CountDownLatch，初始计数为1
                                        CatchPlatUtils.get1688Sku(offerDomain, wgSkuBean -> {
                                            NLog.i(TAG, "parseGoodsDetailByHtml: 上传完成 sku wgSkuBean == null " + (wgSkuBean == null));
                                            if (wgSkuBean == null) {
                                                // 上面有 错误，，使用旧的查询 价格
                                                JSONObject priceModel = jsonObject1.getJSONObject("priceModel");
                                                NLog.i(TAG, "parseGoodsDetailByHtml: priceModel " + priceModel);
                                                if (priceModel != null
                                                        && priceModel.getJSONArray("currentPrices") != null){
                                                    JSONArray jsonArray = JSONObject.parseArray(priceModel.getString("currentPrices")); // 价格的列表
                                                    if (jsonArray != null && jsonArray.size() > 0){
                                                        WgSkuBean skuBean1 = new WgSkuBean();
                                                        // 价格有可能是 阶梯式的，，暂时只取第一个
                                                        JSONObject jsonObject2 = jsonArray.getJSONObject(0);  // 第一个价格
                                                        String price = jsonObject2.getString("price");
                                                        NLog.i(TAG, "parseGoodsDetailByHtml: price " + price);
                                                        skuBean1.setSinglePrice(price);
                                                        skuBean.set(skuBean1);
                                                        NLog.i(TAG, "parseGoodsDetailByHtml: skuBean " + skuBean1);
                                                        latch.countDown(); // 取到价格后，调用countDown()减少计数
                                                        NLog.i(TAG, "parseGoodsDetailByHtml: countDown " + latch.getCount());
                                                    }
                                                }
                                            } else {
                                                // 更新上传完成的 sku 信息
                                                skuBean.set(wgSkuBean);
                                                latch.countDown(); // 当上传完成并成功时，调用countDown()减少计数
                                                NLog.i(TAG, "parseGoodsDetailByHtml: wgSkuBean " + wgSkuBean);
                                            }
                                        });
                                        try {
                                            NLog.i(TAG, "parseGoodsDetailByHtml: 即将 await()");
                                            latch.await(); // 当前线程等待，直到CountDownLatch的计数变为零
                                        } catch (InterruptedException e) {
                                            NLog.i(TAG, "parseGoodsDetailByHtml: e.print " + e.getMessage());
                                            e.printStackTrace();
                                        }
                                        // 上传完成后的操作
                                        NLog.i(TAG, "parseGoodsDetailByHtml: 保存 1688 商品 ");
                                        // Only companyName is stored, as the shop name; userId is
                                        // read just for logging.
                                        JSONObject sellModel = offerDomain.getJSONObject("sellerModel");
                                        if (sellModel != null) {
                                            String userIdStr = sellModel.getString("userId");
                                            NLog.i(TAG, "parseGoodsDetailByHtml: 设置 userId " + userIdStr);
                                            platGoodsBean.setShopName(sellModel.getString("companyName"));
                                        }
                                    }
                                }
                            }
                            NLog.i(TAG, "parseGoodsDetailByHtml: 上传商品");
                            // 更新视频信息
                            platGoodsBean.setMainVideoImg(mainVideoUrl.get());
                            platGoodsBean.setMainVideoThumb(videoCoverUrl.get());
                            // The two saveGoodsByQiNiu calls run in parallel, and the save waits
                            // until both callbacks have counted down. skuBean.get() is null when
                            // no price component set it.
                            CountDownLatch csvLatch = new CountDownLatch(2);
                            MoveHouseUtils.saveGoodsByQiNiu(platGoodsBean, () -> {
                                NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 图片上传");
                                csvLatch.countDown();
                            });
                            MoveHouseUtils.saveGoodsByQiNiu(skuBean.get(), () -> {
                                NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 商品上传");
                                csvLatch.countDown();
                            });
                            try {
                                csvLatch.await();
                                // On failure the chain stops and the count already done is
                                // reported. On success both indices advance and
                                // load1688GoodsDetail runs again, which is what loops through the
                                // list one product at a time.
                                MoveHouseUtils.saveSingleGoods(platGoodsBean, skuBean.get(), () -> {
                                    NLog.i(TAG, "parseGoodsDetailByHtml: 商品上传失败");
                                    mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                                }, () -> {
                                    NLog.i(TAG, "parseGoodsDetailByHtml: 商品上传成功 ");
                                    catch1688GoodsIndex++; // 本轮搬家的商品递增1
                                    beginCatchIndex++;
                                    load1688GoodsDetail(); // 加载下一个
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // With no __INIT_DATA value, the chain stops here and nothing is saved for this
                // product.
                NLog.i(TAG, "parseGoodsDetailByHtml: Init _data null");
            }
        }));
    }

    /**
     * 保存商铺信息
     */
    private void parseShopInfo(String html) {
        // Reads the first "user-box": the icon comes from the first img in "pic-ava" and the name
        // from the first link in "user-name". getLoginInfo is called even when one of them was not
        // found, passing whatever those fields already hold.
        NLog.i(TAG, "parseShopInfo: 解析店铺 info");
        org.jsoup.nodes.Document doc = Jsoup.parse(html);
        org.jsoup.select.Elements elements = doc.getElementsByClass("user-box");
        if (elements != null && elements.size() > 0) {
            Element element = elements.get(0);
            Elements picAva = element.getElementsByClass("pic-ava");
            if (picAva != null && picAva.size() > 0) {
                Element element1 = picAva.get(0);
                org.jsoup.select.Elements imgTag = element1.getElementsByTag("img");
                if (imgTag != null && imgTag.size() > 0) {
                    Element element2 = imgTag.get(0);
                    String shopIconUrl = element2.attr("src");
                    // 给链接加上 "http：" or "https："
                    shopIconUrl = MoveHouseUtils.urlAddHttp(shopIconUrl);
                    shopIcon = shopIconUrl;
                    NLog.i(TAG, "parseShopInfo: shopIconUrl " + shopIconUrl);
                }
            }
            Elements userNames = element.getElementsByClass("user-name");
            if (userNames != null && userNames.size() > 0) {
                Element element1 = userNames.get(0);
                org.jsoup.select.Elements aTags = element1.getElementsByTag("a");
                if (aTags != null && aTags.size() > 0) {
                    Element element2 = aTags.get(0);
                    shopName = element2.text();
                    NLog.i(TAG, "parseShopInfo: shopName " + shopName);
                }
            }
            // 这里只更新店铺信息
            mMoveAssist.getLoginInfo(shopName, shopIcon);
            // 这里更新下商品的个数
            mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
        } else {
            NLog.i(TAG, "parseShopInfo: elements 为空");
        }
        // 获取 页面信息   memberId，然后加载店铺页面
        handler.post(() -> mWebView.evaluateJavascript("document.getElementsByClassName('company-name')[0].href"
                , value -> {
                    NLog.e(TAG, "onReceiveValue: " + value);
                    String memId = extractMemberId(value.substring(0, value.length() - 1));
                    NLog.i(TAG, " memId: " + memId);
                    memberId = memId;
                    isLoadShopList = true;
                    String shopUrl = _1688_shop + memberId;
                    JSHookAop.loadUrl(mWebView, shopUrl);
                    mWebView.loadUrl(shopUrl);
                }));
    }

    @Override
    public int getPlatType() {
        // The same platform number that createPlatGoodsBean stores on every scraped product.
        return 3;
    }
}
