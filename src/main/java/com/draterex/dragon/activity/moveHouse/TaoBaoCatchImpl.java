/*
 * Copies the goods of a seller's own Taobao shop into this app, driven by a WebView that the host
 * screen owns and feeds with page and request events. Intercepted requests select the phase: the
 * shop-info call is replayed to read the shop's name, icon and id, and the seller on-sale list is
 * then scraped page by page through a JavaScript bridge into a list of goods ids newer than the
 * last recorded upload. After beginCatch, each id is opened as an item page and read either from
 * page globals and HTML or, in manual mode, by replaying the page's detail-data request. Each
 * goods is uploaded and saved, and only success advances the shared indices to the next one. All
 * phases share the same mutable fields, so calls must follow that order.
 */
package com.draterex.dragon.activity.moveHouse;

import android.app.Activity;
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
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.dragon.bean.move.CatchGoodsIdBean;
import com.draterex.dragon.bean.move.CatchPlatGoodsBean;
import com.draterex.dragon.bean.move.TaoBaoSkuBean;
import com.draterex.dragon.bean.move.WgSkuBean;
import com.draterex.dragon.utils.CatchPlatUtils;
import com.draterex.dragon.utils.MoveHouseUtils;
import com.draterex.dragon.utils.UrlUtils;
import com.draterex.dragon.utils.VipDialogConfigUtils;
import com.elronor.wgwidget.WgDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

import org.apache.commons.text.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import wego.wgcommon.AppExecutors;

/**
 * 描述：淘宝店铺抓取
 */
public class TaoBaoCatchImpl implements ICatchPlat {

    private static final String TAG = "TaoBaoCatchImpl";
    /**
     * Seller home page opened by initWebView; loading it makes the page fire the shop-info request
     * that starts the whole flow.
     */
    private static final String TAO_BAO_MAIN_URL = "https://myseller.taobao.com/";

    /**
     * Type numbers passed through executeJs into the page script and back to
     * InJavaScriptLocalObj.showSource, where they choose between the id scrape and the detail HTML
     * scrape.
     */
    private static final int TYPE_CATCH_GOODS_ID = 0;
    private static final int TYPE_CATCH_GOODS_DETAIL = 1;

    /**
     * Fragment of the item page's detail-data request; in manual mode the first request whose URL
     * contains it is replayed with OkHttp.
     */
    public static final String TAOBAO_GOODS_DETAIL_INTERCEPT = "h5/mtop.taobao.pcdetail.data.get";
    private static final String TAO_BAO_GET_SHOP_INFO_URL = "mtop.taobao.jdy.resource.shop.info.get";
    /**
     * Shop-info fragment that ends in a version path, exposed publicly so other code can match the
     * same request; interceptRequest itself matches the shorter field above.
     */
    public static final String TAO_BAO_GET_SHOP_INFO = "mtop.taobao.jdy.resource.shop.info.get/1.0/";
    private static final String TAO_BAO_GET_SHOP_ON_SALE_URL = "https://myseller.taobao.com/home.htm/SellManage/on_sale";
    /**
     * Same on-sale page with page 1 and 20 rows per page in its query.
     */
    private static final String TAO_BAO_GET_SHOP_ON_SALE_FIRST_URL = "https://myseller.taobao.com/home.htm/SellManage/on_sale?current=1&pageSize=20";

    /**
     * Item page base URL; detail URLs are built as this plus "?id=" plus the goods id, and any
     * loaded URL containing it marks a detail load.
     */
    private static final String TAO_BAO_GET_SHOP_GOOD_DETAIL_URL = "https://item.taobao.com/item.htm";
    /**
     * Values of requestType, which interceptRequest sets from the URL and onPageFinish reads and
     * then clears back to 0.
     */
    private static final int CATCH_TAO_BAO_SHOP_INFO = 1;
    private static final int CATCH_TAO_BAO_SHOP_GOODS_DETAIL = 2;
    private final Context mContext;
    /**
     * 0 means no phase is pending; holds CATCH_TAO_BAO_SHOP_INFO or
     * CATCH_TAO_BAO_SHOP_GOODS_DETAIL between a matched request and the next page finish.
     */
    private int requestType = 0;
    private WebView mWebView;
    private String shopName;
    private String shopId;
    private String shopIcon;
    /**
     * Ensures the on-sale page is loaded and scraped only once, even though the shop-info request
     * may match again on later page loads.
     */
    private boolean isFinishedLoadShopPage = false;
    /**
     * Main-thread handler used to get back onto the WebView's thread from the JavaScript bridge
     * and network callbacks; onDestroy sets it to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ids collected from the on-sale pages in page order, later sorted by create time and possibly
     * cut down by beginCatch.
     */
    private List<CatchGoodsIdBean> goodsIdList = new ArrayList<>();
    /**
     * Zero-based position in goodsIdList of the goods being moved; beginCatchGoodsDetail resets it
     * to 0 before any detail is loaded.
     */
    private int catchTaoBaoGoodsIndex = 1;
    /**
     * Total count read from the pagination text; paging stops once goodsIdList reaches it.
     */
    private int totalGoods = 0;
    private int currentPage = 0;
    /**
     * True while moving is paused or ended; continueLoadTaoBaoGoodsDetail loads nothing while it
     * is set.
     */
    private Boolean pauseCatchState = false;
    private IMoveAssist mMoveAssist;
    private int moveGoodsCount = 0;
    private CatchPlatGoodsBean platGoodsBean;
    /**
     * One-based number of the goods being moved, shown as progress; it advances together with
     * catchTaoBaoGoodsIndex, so it is always one greater. Failures report beginCatchIndex - 1 as
     * the count already done.
     */
    private int beginCatchIndex = 1;
    /**
     * Set once a listed goods is no older than the last upload record, which stops further paging.
     */
    private Boolean isStopNextPage = false;
    private boolean isMovingHouse = false;
    /**
     * In manual mode, true once this goods' detail-data request has been replayed, so repeated
     * matches are ignored; continueLoadTaoBaoGoodsDetail clears it for each goods.
     */
    private boolean finishIntercept = false;
    /**
     * Switched on when an item page has no idata in g_config; nothing here switches it off, so
     * every later goods is read through the replayed request.
     */
    private Boolean manualRequestModel = false;
    private WebResourceRequest manualRequest;
    /**
     * Retry budget for busy, expired-token or HTML answers to the replayed request; it is shared
     * by all goods and never refilled here.
     */
    private int manualRequestRetryTimes = 50;
    /**
     * Create time in milliseconds of the last goods recorded as moved for this shop; 0 means no
     * record, so every listed goods counts as new.
     */
    private long goodsUploadHistoryCreateTime;
    private String goodsNo;
    private String detailTitle;
    /**
     * SKU result of the HTML detail pass, read by the uploads after it is set.
     */
    private WgSkuBean mWgSkuBean;

    private String[] taoBaoArray = {
            "708070322099",
            "730159819667",
            "687646734418",
            "724443893515",
            "729647192048",
            "694011968241",
            "730168495736",
            "643445252504",
            "721225552013",
            "645731540429",
            "727733743442",
            "565252894558",
            "574309542142",
            "520686611565",
            "727404289939",
            "19007306821",
            "18792755048",
            "544963939159",
            "727328832820",
            "22395852135",
            "727562106044",
            "545026170833",
            "561467650187",
            "14892393306",
            "718697859948",
            "39790607251",
            "562799561934",
            "43098475888",
            "39892904656",
            "561931422274",
            "15236872639",
            "26397024843",
            "645286522362",
            "717926396314",
            "727414261031",
            "564756636510",
            "717941432633",
            "19112265049",
            "720227215150",
            "718981234344",
            "39874672423",
            "718570128668",
            "39874016914",
            "19932101149",
            "39816449185",
            "719631195484",
            "18178729529",
            "718543252658",
            "718550656746",
            "727574775738",
            "720041342707",
            "19935775021",
            "19074378716",
            "21392643767",
            "39999170488",
            "26285044337",
            "718955998960",
            "718798986683",
            "39843582997",
            "39832951065",
            "18805679600",
            "21392143849",
            "39966050069",
            "18987557623",
            "39880297872",
            "39848163791",
            "19086874965",
            "718354362921",
            "26382124732",
            "736469855266",
            "16971670077",
            "19089042668",
            "40001462832",
            "13671953289",
            "19087125277",
            "19073202600",
            "718630173481",
            "719315011807",
            "719307067869",
            "39873824417",
            "520495786538",
            "21401351092",
            "25496300835",
            "40003962039",
            "21376383044",
            "26346212473",
            "727582315240",
            "35517128994",
            "672359306901",
            "561400501801",
            "542388559148",
            "27354772024",
            "721131219436",
            "39851743233",
            "25492700920",
            "17948690314",
            "19084766158",
            "727570586438",
            "561930466019"
    };
    /**
     * Retry count and dialog handed to showRetryDialog when the shop-info replay fails; the retry
     * action increments the count and clears the dialog.
     */
    private int retryCounts = 0;
    WgDialog wgDialog;

    /**
     * Holds the context for the VIP dialog, which casts it to Activity, so it must be an Activity.
     */
    public TaoBaoCatchImpl(Context context, IMoveAssist moveAssist) {
        mContext = context;
        mMoveAssist = moveAssist;
    }

    @Override
    public void initWebView(WebView webView) {
        mWebView = webView;
        // Registers the bridge under the name local_obj, which the script built in executeJs calls
        // as window.local_obj.showSource.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // JSHookAop.loadUrl is handed the same URL before the real load; the detail loads below
        // repeat this pairing.
        JSHookAop.loadUrl(mWebView, TAO_BAO_MAIN_URL);
        mWebView.loadUrl(TAO_BAO_MAIN_URL);
    }

    @Override
    public int getPlatType() {
        // Platform number 2, the same value createPlatGoodsBean writes as the catch-plat number on
        // every goods.
        return 2;
    }

    @Override
    public int onPageStart(String url) {
        // Page starts need no handling here; 0 is returned as for page finishes.
        return 0;
    }

    @Override
    public int onPageFinish(String url) {
        // 表示正在抓取店铺信息
        if (requestType == CATCH_TAO_BAO_SHOP_INFO && !isFinishedLoadShopPage) {
            // Set before loading the on-sale page, so the finish of that page does not start a
            // second load and scrape.
            isFinishedLoadShopPage = true;
            NLog.i(TAG, "继续执行待售商品页");
            // The on-sale page is loaded without query parameters; the ids are read from whatever
            // page the table shows.
            JSHookAop.loadUrl(mWebView, TAO_BAO_GET_SHOP_ON_SALE_URL);
            mWebView.loadUrl(TAO_BAO_GET_SHOP_ON_SALE_URL);
            // Schedules the first id scrape 8 seconds later, giving the on-sale table time to
            // render.
            executeCatchGoodsId();
        }

        // 商品详情页加载完成后，开始抓取商品信息
        if (requestType == CATCH_TAO_BAO_SHOP_GOODS_DETAIL) {
            // Runs only when the finished page was an item page opened in the normal, non-manual
            // mode, since only that case sets CATCH_TAO_BAO_SHOP_GOODS_DETAIL.
            NLog.i(TAG, "catchGoodsDetail: 正在抓取商品详情，并未结束 ");
            catchTaoBaoGoodsDetailByConsole();
        }
        // 抓取完成后，恢复状态
        requestType = 0;
        // requestType was cleared just above, so each matched request triggers at most one
        // page-finish action.
        return 0;
    }

    @Override
    public void interceptRequest(WebResourceRequest request) {
        String url = request.getUrl().toString();
        // Checked first, so a shop-info request always restarts shop parsing, whatever the mode.
        if (url.contains(TAO_BAO_GET_SHOP_INFO_URL)) {
            requestType = CATCH_TAO_BAO_SHOP_INFO;
            getShopInfo(request);
        } else if (!manualRequestModel && url.contains(TAO_BAO_GET_SHOP_GOOD_DETAIL_URL)) {
            // Only marks the phase; the actual read happens in onPageFinish, once the item page
            // has loaded.
            requestType = CATCH_TAO_BAO_SHOP_GOODS_DETAIL;
        } else if (manualRequestModel && !finishIntercept && url.contains(TAOBAO_GOODS_DETAIL_INTERCEPT)) {
            // The WebView's own request goes ahead unchanged; a copy is sent from here so that its
            // JSON body can be read.
            requestShopListByManual(request);
            // Blocks further replays of this goods' detail request until
            // continueLoadTaoBaoGoodsDetail or a retry clears the flag.
            finishIntercept = true;
        }
    }

    private void getShopInfo(WebResourceRequest request) {
        // CatchPlatUtils.manualGetRequest sends the request again and reports through the two
        // callbacks below.
        CatchPlatUtils.manualGetRequest(request, new CatchPlatUtils.IRequestResponse() {
            @Override
            public void onFailure() {
                // The dialog is shown through the main-thread handler, since the failure callback
                // may not run on it.
                handler.post(() -> {
                    showRetryDialog(mContext, retryCounts, wgDialog, () -> {
                        // The retry action re-adds the bridge, reloads the page and schedules a
                        // new id scrape after 8 seconds, as on the first load.
                        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                        mWebView.reload();
                        executeCatchGoodsId();
                        retryCounts++;
                        wgDialog = null;
                    });
                });

            }

            @Override
            public void onResponse(Response response) {
                if (response != null) {
                    try {
                        String json = Objects.requireNonNull(response.body()).string();
                        // 去掉 jsonp 包装，取出 json
                        int begin = json.indexOf("(");
                        // Keeps the text between the first "(" and the final character, so the
                        // body must end with ")"; for cb({"data":{}}) this leaves {"data":{}}.
                        json = json.substring(begin + 1, json.length() - 1);
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        JSONObject data = jsonObject.getJSONObject("data");

                        if (data != null) {
                            // The result field is itself JSON text inside data, so it is parsed a
                            // second time.
                            JSONObject result = JSONObject.parseObject(data.getString("result"));
                            if (result != null) {
                                shopName = result.getString("shopName");
                                shopIcon = result.getString("avatar");
                                shopId = result.getString("shopId");
                                NLog.i(TAG, "onResponse: shopName " + shopName + " shopId " + shopId);
                                // Starts the asynchronous lookup of the last upload time for this
                                // shop id, which the id scrape will filter against.
                                getRecordHistory();
                                mMoveAssist.getLoginInfo(shopName, shopIcon);
                                // Reports progress as 0 moved of the ids collected so far, which
                                // is none at this point.
                                mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh goods record carrying the current shop fields, stores it in platGoodsBean and
     * returns it; every parser for the current goods fills this shared record.
     */
    public CatchPlatGoodsBean createPlatGoodsBean() {
        platGoodsBean = new CatchPlatGoodsBean();
        platGoodsBean.setShopIcon(shopIcon);
        platGoodsBean.setShopId(shopId);
        platGoodsBean.setShopName(shopName);
        // Platform number 2, matching getPlatType.
        platGoodsBean.getCatchPlat().setCatchPlatNo(2);
        return platGoodsBean;
    }

    @Override
    public void pauseCatch() {
        // Acts as a toggle: the first call pauses, the next resumes and reloads the goods at the
        // unchanged index.
        pauseCatchState = !pauseCatchState;
        if (!pauseCatchState) {
            continueLoadTaoBaoGoodsDetail();
        }
    }

    @Override
    public void endCatch() {
        // Only sets the pause flag; a load already started still finishes, but nothing further is
        // loaded.
        pauseCatchState = true;
    }

    @Override
    public void retryCatch() {
        // Clears any pause and reloads the goods at the current index, which a failure never
        // advances, so the failed goods is tried again.
        pauseCatchState = false;
        continueLoadTaoBaoGoodsDetail();
    }

    @Override
    public void onDestroy() {
        // Drops the WebView and handler; after this, callbacks that post to the handler or touch
        // the WebView cannot run their work.
        mWebView = null;
        handler = null;
    }

    /**
     * 执行抓取数据JS
     */
    private void executeJs(int type) {
        // The script hands the whole inner HTML of the html element and the type number to
        // showSource; the JavaScript result is ignored because the data comes back through the
        // bridge.
        mWebView.evaluateJavascript("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML, " + type + ");", value -> {
        });
    }

    /**
     * 从在售商品页面 HTML 中抓取商品 ID
     */
    private void catchTaoBaoGoodsIdByHtml(String html) {
        NLog.e(TAG, "start ----> catchTaoBaoGoodsIdByHtml: 开始抓取商品 id ");
        // Runs on the thread the WebView uses for bridge calls, which is why loadNextPage and
        // beginCatchGoodsDetail post back to the handler.
        Document doc = Jsoup.parse(html);

        Elements elementsTotal = doc.getElementsByClass("next-pagination-total"); // 商品总数
        if (elementsTotal != null && elementsTotal.size() > 0) {
            String webViewData = elementsTotal.get(0).text();
            String pattern = "[^0-9]+";
            // Removes every non-digit, so a text such as "共 57 条" gives 57; all digits in the text
            // are joined, so it must carry only the count.
            String totalGoodsStr = webViewData.replaceAll(pattern, "");
            if (!totalGoodsStr.isEmpty()) {
                totalGoods = Integer.parseInt(totalGoodsStr);
                NLog.i(TAG, "showSource: totalGoods " + totalGoods);
            }
        }

        // 获取当前页数  class="next-current"
        Elements elementsPageCurrent = doc.getElementsByClass("next-current"); // 当前页
        if (elementsPageCurrent != null && elementsPageCurrent.size() > 0) {
            String webViewData = elementsPageCurrent.get(0).text();
            if (!webViewData.isEmpty()) {
                // The highlighted page button's text is taken as the page number; it is logged
                // here and not used further in this class.
                currentPage = Integer.parseInt(webViewData);
                NLog.i(TAG, "showSource: currentPage " + currentPage);
            }
        }

        // 从表格中获取商品 id
        Elements elementsTbody = doc.getElementsByTag("table");
        if (elementsTbody != null && elementsTbody.size() > 0) {
            // Only the first table is read, one candidate goods per row; a row yields a goods only
            // when it has both an id and a time.
            Elements elementsTr = elementsTbody.get(0).getElementsByTag("tr");
            for (int i = 0; i < elementsTr.size(); i++) {
                CatchGoodsIdBean catchGoodsIdBean = new CatchGoodsIdBean();

                Elements elementsA = elementsTr.get(i).getElementsByTag("a");
                for (int j = 0; j < elementsA.size(); j++) {
                    String goodsId = elementsA.get(j).attr("href");
                    Map<String, String> paramsMap = UrlUtils.URLRequest(goodsId);
                    // The id comes from the id query parameter of the row's link; the first link
                    // with a non-empty id wins.
                    String id = paramsMap.get("id");
                    if (paramsMap.containsKey("id")) {
                        if (!id.isEmpty()) {
                            catchGoodsIdBean.setId(id);
                            NLog.i(TAG, "showSource: 获取 id " + id);
                            break;
                        }
                    }
                }

                Elements elementsTime = elementsTr.get(i).getElementsByClass("product-desc-span");
                for (int j = 0; j < elementsTime.size(); j++) {
                    // 获取日期
                    String dateStr = elementsTime.get(j).text();
                    NLog.i(TAG, "showSource: 获取时间 " + dateStr);
                    if (TextUtils.isEmpty(dateStr)) {
                        continue;
                    }

                    // Finds a "yyyy-MM-dd HH:mm" time inside the span text, so extra words around
                    // it are ignored; the first span that parses to a positive time is used.
                    String patternStr = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";
                    Pattern regex = Pattern.compile(patternStr);
                    Matcher matcher = regex.matcher(dateStr);

                    if (matcher.find()) {
                        String pattern = "yyyy-MM-dd HH:mm";
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                        try {
                            // Parsed with the device's default time zone into epoch milliseconds,
                            // the same unit as goodsUploadHistoryCreateTime.
                            long milliseconds = simpleDateFormat.parse(matcher.group()).getTime();
                            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 解析时间完成 " + matcher.group());
                            if (milliseconds > 0) {
                                NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 设置时间  milliseconds " + milliseconds);
                                catchGoodsIdBean.setCreateTime(String.valueOf(milliseconds));
                                break;
                            }
                        } catch (ParseException e) {
                            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: error " + dateStr);
                            e.printStackTrace();
                        }
                    }
                }

                // The time is tested first, so a row without a time, such as a header row, is
                // skipped before getId() is read.
                if (catchGoodsIdBean.getCreateTime() == null || catchGoodsIdBean.getId().isEmpty()) {
                    continue;
                }

                // Keeps only goods created after the last recorded upload; with a record of 0,
                // every dated row is kept.
                if (goodsUploadHistoryCreateTime < Long.parseLong(catchGoodsIdBean.getCreateTime())) {
                    goodsIdList.add(catchGoodsIdBean);
                    mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                    NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 添加商品 ");
                } else {
                    NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 无需继续添加加载 ");
                    // Later rows on this page are still tested and newer ones still added, but no
                    // further page will be loaded.
                    isStopNextPage = true;
                }
            }
        }

        NLog.i(TAG, "catchTaoBaoGoodsIdByHtml 商品数量 " + goodsIdList.size());

        // 执行下一页
        if (goodsIdList.size() < totalGoods && !isStopNextPage) {
            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 预加载下一页");
            NLog.e(TAG, "half --> catchTaoBaoGoodsIdByHtml:   继续抓取商品ID ");

            // Example: with 57 goods and 20 rows per page, pages 1 and 2 leave 20 and 40 ids, so
            // paging continues; page 3 brings 57 and the detail phase starts.
            mMoveAssist.updateMoveGoodsCount(0, goodsIdList.size());
            // The click and the next scrape must run on the WebView's thread, so loadNextPage
            // posts them to the handler.
            loadNextPage();
        } else {
            NLog.e(TAG, "<----- end catchTaoBaoGoodsIdByHtml: 商品 ID 抓取完成 ");
            NLog.i(TAG, "catchTaoBaoGoodsIdByHtml: 开始逐个加载详情");
            // 开始抓取商品详情
            beginCatchGoodsDetail();
        }
    }

    /**
     * 开始抓取数据
     */
    private void beginCatchGoodsDetail() {
        // The count to move is fixed here, before beginCatch may cut the list down to the limit.
        moveGoodsCount = goodsIdList.size();
        // 按创建时间排序
        MoveHouseUtils.sortGoodsIdByCreateTime(goodsIdList);
        // Resets both counters so moving starts at list position 0, reported as goods number 1.
        catchTaoBaoGoodsIndex = 0;
        NLog.i(TAG, "beginCatchGoodsDetail: 获取历史搬家记录索引 " + catchTaoBaoGoodsIndex + " 搬家大小 " + goodsIdList.size());
        beginCatchIndex = 1;
        // Hands the count to the host on the main thread; moving itself waits until the host calls
        // beginCatch.
        handler.post(() -> mMoveAssist.beginMoveHouse(moveGoodsCount));
    }

    private void getRecordHistory() {
        // 请求网络，获取历史上传记录
        MoveHouseUtils.getCatchRecord(shopId, (time) -> {
            if (TextUtils.isEmpty(time)) {
                // No record means every listed goods is new.
                goodsUploadHistoryCreateTime = 0;
            } else {
                //获取上次商品的上传时间
                goodsUploadHistoryCreateTime = Long.parseLong(time);
            }
            NLog.i(TAG, "getCatchGoodsRecord: 获取上传历史记录商品时间 " + goodsUploadHistoryCreateTime);
        });
    }

    /**
     * 加载下一页商品ID
     */
    private void loadNextPage() {
        // Posted because this runs from the bridge thread, while evaluateJavascript must run on
        // the WebView's thread.
        handler.post(() -> {
            // Clicks the next-page button of the list table; once the script has run, the next
            // scrape is scheduled 8 seconds later so that the new rows can render.
            mWebView.evaluateJavascript("document.getElementsByClassName('l-config-list-table')[0].getElementsByClassName('next-next')[0].click()", value -> {
                NLog.e(TAG, "onReceiveValue: 执行点击下一页");
                executeCatchGoodsId();
            });
        });
    }

    /**
     * 是否正在搬家
     *
     * @return true 正在搬家， false 已搬完or未搬家
     */
    @Override
    public boolean isMoveHouse() {
        // True only between the first detail load and the end of the list, and never while paused.
        return isMovingHouse && !pauseCatchState;
    }

    // 手动请求商品详情接口
    private void requestShopListByManual(WebResourceRequest request) {
        // Kept in manualRequest; the replay below uses the local request, not this field.
        manualRequest = request;
        String url = request.getUrl().toString();
        NLog.i(TAG, "shouldInterceptRequest: request method " + request.getMethod());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Copies the WebView's request headers so the replay looks like the page's own call, then
        // adds the WebView cookies for the URL as a cookie header.
        Map<String, String> headerMap = request.getRequestHeaders();
        for (String key : headerMap.keySet()) {
            NLog.i(TAG, "shouldInterceptRequest: key : " + key);
            builder.addHeader(key, headerMap.get(key));
        }

        String cookie = CookieManager.getInstance().getCookie(url);
        NLog.i(TAG, "shouldInterceptRequest: cookie == null " + (cookie == null));

        builder.addHeader("cookie", cookie);

        // A new client is built per replay; the call runs asynchronously and the callbacks below
        // run on OkHttp's threads.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request getRequest = builder.get().build();
        Call call = okHttpClient.newCall(getRequest);

        // A failed call is only logged; nothing advances or retries, so moving stays on this goods
        // until retryCatch or pauseCatch resumes it.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NLog.i(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with no body is dropped without a retry or a failure report.
                if (response.body() != null) {
                    String json = Objects.requireNonNull(response.body()).string();
                    NLog.i(TAG, "onResponse: json " + json);

                    // A busy message, an expired-token message or an HTML page instead of JSON all
                    // count as refusals that need a retry while the budget lasts; with the budget
                    // at 0, the text goes to parseGoodsDetail, whose error path reports a failure.
                    if ((json.contains("哎哟喂,被挤爆啦,请稍后重试") || json.contains("令牌过期") || json.contains("<body>")) && manualRequestRetryTimes > 0) {
                        NLog.i(TAG, "onResponse: 手动请求进行重试 ");
                        manualRequestRetryTimes--;
                        // Reopened so that the reload below can replay the detail request again.
                        finishIntercept = false;
                        // Asks the host to show the verification step before the page is loaded
                        // again.
                        mMoveAssist.showVerifyCode();
                        // Reloads the same goods after 5 seconds; the index is unchanged because
                        // nothing was saved.
                        handler.postDelayed(() -> {
                            continueLoadTaoBaoGoodsDetail();
                        }, 5000);
                    } else {
                        // Parsed on this OkHttp thread, which may block on the latches inside
                        // parseGoodsDetail.
                        parseGoodsDetail(json);
                    }
                }
            }
        });
    }

    private void parseGoodsDetail(String json) {
        try {
            NLog.i(TAG, "parseGoodsDetail: 手动 开始解析商品");
            Map<String, String> mapData;
            String data = null;

            // Parsing into Map<String, String> turns each nested object into its JSON text, so
            // each level below is parsed again from a string.
            mapData = JSONObject.parseObject(json, new TypeReference<Map<String, String>>() {
            });

            if (mapData != null) {
                data = mapData.get("data");
            }
            // Everything below reads from root.data; with no data the method returns without a
            // failure report or a move to the next goods.
            mapData = data != null ? JSONObject.parseObject(data, new TypeReference<Map<String, String>>() {
            }) : null;
            if (mapData == null) {
                return;
            }
            // data 对象
            String item = mapData.get("item");

            // The item object supplies title, itemId, image and video arrays.
            Map<String, String> mapItem = JSONObject.parseObject(item, new TypeReference<Map<String, String>>() {
            });
            if (mapItem != null) {
                String title = mapItem.get("title");
                // The record was created by continueLoadTaoBaoGoodsDetail for this goods, so
                // values written here belong to it alone.
                platGoodsBean.setTitle(title);

                String itemId = mapItem.get("itemId");
                platGoodsBean.setId(itemId);
                NLog.i(TAG, "抓取 title " + title + " itemId " + itemId);

                // 解析图片
                String images = mapItem.get("images"); // 主图数据
                // images is a JSON array of main image URLs, stored as they come without
                // completing the protocol.
                JSONArray imagesArray = JSONObject.parseArray(images);
                if (imagesArray != null) {
                    // 转成字符串数组
                    List<String> mainImgList = imagesArray.toJavaList(String.class);// 主图列表

                    platGoodsBean.setMainImgList(mainImgList);
                    NLog.i(TAG, "抓取 图片列表 " + mainImgList.size());
                    for (int i = 0; i < mainImgList.size(); i++) {
                        NLog.i(TAG, "parseGoodsDetail: 商品主图 " + mainImgList.get(i));
                    }
                }

                // 获取视频
                String videos = mapItem.get("videos");// 视频资源
                JSONArray videoArray = JSONObject.parseArray(videos);
                // Only the first video is kept, as the video URL and its thumbnail.
                if (videoArray != null && videoArray.size() > 0) {
                    String videoUrl = videoArray.getJSONObject(0).getString("url");
                    String videoMainImg = videoArray.getJSONObject(0).getString("videoThumbnailURL"); // 视频主图
                    platGoodsBean.setMainVideoImg(videoUrl);
                    platGoodsBean.setMainVideoThumb(videoMainImg);
                    NLog.i(TAG, "parseGoodsDetail: 抓取 视频列表 " + videoArray.size()
                            + " 视频主图 " + videoUrl
                            + " 视频缩略图 " + videoMainImg);
                }

                // 获取属性 componentsVO
                NLog.i(TAG, "parseGoodsDetail: 继续抓取");
                // Attributes come from data.componentsVO.extensionInfoVO.infos, the entry whose
                // type contains BASE_PROPS.
                String componentsVO = mapData.get("componentsVO");
                Map<String, String> mapCom;
                mapCom = JSONObject.parseObject(componentsVO, new TypeReference<Map<String, String>>() {
                });
                if (mapCom != null) {
                    // 属性在 extensionInfoVO.infos 中，type 为 BASE_PROPS(基础属性)
                    String extensionInfoVO = mapCom.get("extensionInfoVO");
                    Map<String, String> mapExtension;
                    mapExtension = JSONObject.parseObject(extensionInfoVO, new TypeReference<Map<String, String>>() {
                    });
                    if (mapExtension != null) {
                        String infoArrayStr = mapExtension.get("infos");
                        JSONArray infoArray = JSONObject.parseArray(infoArrayStr);
                        if (infoArray != null) {

                            // Local value that shadows the detailTitle field, so this parse leaves
                            // the field untouched.
                            String detailTitle = "";
                            for (int i = 0; i < infoArray.size(); i++) {
                                // 遍历查找 type 为 "BASE_PROPS(基础属性)" ，找到后break 循环
                                JSONObject object = infoArray.getJSONObject(i);
                                String type = object.getString("type");
                                NLog.i(TAG, "parseGoodsDetail: type " + type);
                                if (!TextUtils.isEmpty(type)) {
                                    if (type.contains("BASE_PROPS")) {
                                        NLog.i(TAG, "parseGoodsDetail: 解析基础属性 ");
                                        // Each item has a title and a text array; only the first
                                        // text value is used.
                                        JSONArray itemsArray = JSONObject.parseArray(object.getString("items"));

                                        for (int ii = 0; ii < itemsArray.size(); ii++) {
                                            JSONObject itemsObject = itemsArray.getJSONObject(ii);
                                            String titleStr = itemsObject.getString("title");
                                            JSONArray text = itemsObject.getJSONArray("text");
                                            if (!TextUtils.isEmpty(titleStr) && text != null && text.size() > 0) {

                                                // The item titled 货号 also gives the goods number.
                                                if (titleStr.equals("货号")) {
                                                    String goodsNo = text.get(0).toString();
                                                    platGoodsBean.setGoodsNo(goodsNo);
                                                    NLog.i(TAG, "parseGoodsDetail: 货号 " + titleStr);
                                                }

                                                // Appends in the form 【 title】value; for title 货号
                                                // and text ["A1"] it adds "【 货号】A1".
                                                detailTitle = detailTitle + "【 " + titleStr + "】" + text.get(0);
                                            } else {
                                                NLog.i(TAG, "parseGoodsDetail: 未解析到货号");
                                            }

                                        }

                                        NLog.i(TAG, "parseGoodsDetail: 属性 " + detailTitle);
                                        platGoodsBean.setDetailTitle(detailTitle);

                                        // Only the first BASE_PROPS entry is read.
                                        break;
                                    }
                                }
                            }


                        }

                    } else {
                        NLog.i(TAG, "parseGoodsDetail: extensionInfoVO 为空");
                    }

                } else {
                    NLog.i(TAG, "parseGoodsDetail: componentsVO 为空");
                }

            } else {
                NLog.i(TAG, "parseGoodsDetail: item 为空");
            }

            // 解析店铺名
            String seller = mapData.get("seller");
            Map<String, String> mapSeller;
            // The seller object's shop id and name replace the values copied from the shop-info
            // response.
            mapSeller = JSONObject.parseObject(seller, new TypeReference<Map<String, String>>() {
            });
            if (mapSeller != null) {
                String sellerShopId = mapSeller.get("shopId");
                String sellerShopName = mapSeller.get("shopName");
                NLog.i(TAG, " 新的 onResponse: shopName " + sellerShopName + " shopId " + sellerShopId);
                platGoodsBean.setShopId(sellerShopId);
                platGoodsBean.setShopName(sellerShopName);
            } else {
                NLog.i(TAG, "parseGoodsDetail: sellerShop 为空");
            }

            // 解析商品SKU，等待完成后再上传
            AtomicReference<WgSkuBean> wgSkuBeanT = new AtomicReference<>();
            // The SKU result comes through a callback, so the latch holds this thread until it
            // arrives and the uploads below have a value.
            CountDownLatch skuCountDownLatch = new CountDownLatch(1);// 淘宝sku

            // The whole data map is handed over, and the SKU list is built from it by
            // CatchPlatUtils.getTmallSku.
            CatchPlatUtils.getTmallSku(mapData, wgSkuBean -> {
                NLog.i(TAG, "parseGoodsDetail: 解析淘宝SKU " + wgSkuBean);
                wgSkuBeanT.set(wgSkuBean);
                skuCountDownLatch.countDown();
            });

            try {
                // If interrupted, the wait ends early and the SKU reference may still be null.
                skuCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Both uploads run together; the count of 2 holds the save until both completion
            // callbacks have fired.
            CountDownLatch countDownLatch = new CountDownLatch(2);
            MoveHouseUtils.saveGoodsByQiNiu(platGoodsBean, () -> {
                NLog.i(TAG, "parseGoodsDetail: 保存 platGoodsBean ");
                countDownLatch.countDown();
            });
            MoveHouseUtils.saveGoodsByQiNiu(wgSkuBeanT.get(), () -> {
                NLog.i(TAG, "parseGoodsDetail: 保存 mWgSkuBean ");
                countDownLatch.countDown();
            });

            try {
                countDownLatch.await();
                NLog.i(TAG, "parseGoodsDetail: 最后执行保存商品 ");
                // Saved after both uploads. Failure reports the progress without moving on;
                // success advances both counters and loads the next goods.
                MoveHouseUtils.saveSingleGoods(platGoodsBean, wgSkuBeanT.get(), () -> {
                    NLog.i(TAG, "parseGoodsDetail: 保存商品失败 ");
                    mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                }, () -> {
                    NLog.i(TAG, "parseGoodsDetail: 保存商品成功 ");
                    // Both counters move together, keeping beginCatchIndex one greater than the
                    // index.
                    catchTaoBaoGoodsIndex++;
                    beginCatchIndex++;
                    continueLoadTaoBaoGoodsDetail();
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            NLog.e(TAG, "parseGoodsDetail: 抓取失败");
            // Any parse error stops on this goods with a failure report; the index is unchanged,
            // so retryCatch reloads the same goods.
            mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
        }
    }

    /**
     * 继续抓取商品
     */
    private void continueLoadTaoBaoGoodsDetail() {
        // Reopens manual replay for the goods about to load.
        finishIntercept = false;
        // Membership is checked before every goods, so moving can stop partway through the list.
        CatchPlatUtils.checkVipStatus(isVip -> {
            NLog.i(TAG, "continueLoadGoodsDetail: 会员情况  " + isVip);
            // A non-member stops moving here with a failure report at the current progress, and no
            // page is loaded.
            if (!isVip) {
                mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                NLog.i(TAG, "continueLoadGoodsDetail: 会员情况 暂停搬家 ");
                // Casts mContext to Activity, so the class must be built with an Activity.
                VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<>((Activity) mContext), null, null, 0, "send_image_text_window", null);
                return;
            }

            NLog.i(TAG, "continueLoadTaoBaoGoodsDetail: 批量暂停状态 " + pauseCatchState);

            // 满足抓取条件 商品列表不为空，并且索引小于列表大小，且未暂停抓取
            if (goodsIdList != null && goodsIdList.size() > 0 && catchTaoBaoGoodsIndex < goodsIdList.size() && !pauseCatchState) {
                // Marks moving as active for isMoveHouse from the first loaded goods on.
                isMovingHouse = true;
                NLog.e(TAG, "start ----> loadTaoBaoGoodsDetail: 开始抓取单一商品详情");
                // The goods at the current index is opened; it only moves forward after a
                // successful save.
                String goodsId = goodsIdList.get(catchTaoBaoGoodsIndex).getId();
                NLog.e(TAG, "加载商品详情页 loadTaoBaoGoodsDetail: 第 " + beginCatchIndex + " 个商品 " + goodsId);

                platGoodsBean = createPlatGoodsBean();
                // The create time from the on-sale list is carried onto the new record.
                platGoodsBean.setCreateTime(Long.parseLong(goodsIdList.get(catchTaoBaoGoodsIndex).getCreateTime()));
                platGoodsBean.getCatchPlat().setCatchPlatDetailUrl(TAO_BAO_GET_SHOP_GOOD_DETAIL_URL + "?id=" + goodsId);
                NLog.i(TAG, "continueLoadTaoBaoGoodsDetail: 设置创建时间 " + goodsIdList.get(catchTaoBaoGoodsIndex).getCreateTime());
                JSHookAop.loadUrl(mWebView, TAO_BAO_GET_SHOP_GOOD_DETAIL_URL + "?id=" + goodsId);
                mWebView.loadUrl(TAO_BAO_GET_SHOP_GOOD_DETAIL_URL + "?id=" + goodsId);
                // 更新商品搬家进度
                mMoveAssist.updateMoveGoodsCount(beginCatchIndex, moveGoodsCount);
            } else {
                // Ends moving only once the index has passed the list; an empty list ends at once
                // with moveSuccess(0), while a pause just leaves moving where it is.
                if (catchTaoBaoGoodsIndex >= goodsIdList.size()) {
                    isMovingHouse = false;
                    // Reports the count fixed in beginCatchGoodsDetail, possibly lowered by
                    // beginCatch, not the number of saves.
                    mMoveAssist.moveSuccess(moveGoodsCount);
                    NLog.e(TAG, "continueLoadTaoBaoGoodsDetail: 《---- 详情页加载完毕");
                }
            }
        });
    }

    // 执行搬家任务
    @Override
    public void beginCatch() {
        // 如果超过搬家限制，则去除超出的部分
        if (moveGoodsCount > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
            // Example: with 130 ids and a limit of 100, undone is 30, the first 30 entries of the
            // sorted list are dropped and 100 remain.
            int undone = moveGoodsCount - MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            moveGoodsCount = MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            // The bounds check keeps subList from running with an empty or inverted range.
            if (undone > 0 && undone < goodsIdList.size()) {
                // Replaces the list with a view on the remaining entries, so later index reads see
                // only them.
                goodsIdList = goodsIdList.subList(undone, goodsIdList.size());
            }
            NLog.i(TAG, "beginCatchGoodsDetail: 超出最大限制 截取后大小 " + goodsIdList.size() + " 删除大小 " + undone);
        }
        // Starts the first goods, which also runs the membership check.
        continueLoadTaoBaoGoodsDetail();
    }

    /**
     * 执行抓取商品ID
     */
    private void executeCatchGoodsId() {
        // 延迟8秒，要求页面加载完成再执行
        handler.postDelayed(() -> {
            // Runs 8 seconds after scheduling, both for the first page and after each next-page
            // click.
            NLog.i(TAG, "onPageFinished: 执行页面抓取工作");
            executeJs(TYPE_CATCH_GOODS_ID);
        }, 8000);
    }

    /**
     * Registered under the name local_obj; its method is called from page JavaScript, not on the
     * main thread.
     */
    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {
            // Logs whether the HTML is empty; the type then chooses the parser.
            NLog.d(TAG, "showSource: html == null   " + TextUtils.isEmpty(html));
            // 抓取上架ID
            if (type == TYPE_CATCH_GOODS_ID) {
                // Collects ids and then either pages on or starts the detail phase.
                catchTaoBaoGoodsIdByHtml(html);
            }


            // 存在无法从js获取的数据，如：SKU
            // 通过HTML 抓取商品详情方式
            if (type == TYPE_CATCH_GOODS_DETAIL) {
                // Reads attributes and SKUs from the item page HTML, then uploads and saves the
                // goods.
                catchTaoBaoDetailByHtml(html);
            }
        }
    }

    /**
     * Fills platGoodsBean from the item page's attribute list and SKU block, reads the sku map
     * from page JavaScript, then uploads and saves as parseGoodsDetail does.
     */
    private void catchTaoBaoDetailByHtml(String html) {
        NLog.w(TAG, "catchTaoBaoDetailByHtml:  开始 商品详情 界面抓取 ");

        Document doc = Jsoup.parse(html);

        // 抓取属性标题
        Elements listLi = doc.getElementsByClass("attributes-list"); // get(0) 就能提取数据
        // Reset so that this goods' title does not build on the previous one.
        detailTitle = "";
        if (listLi != null && listLi.size() > 0) {
            Elements liList = listLi.get(0).getElementsByTag("li");
            for (Element element : liList) {
                // Splits each attribute on ":", so "货号: A1" gives goodsNo "A1" and adds "【货号】A1";
                // any text after a second ":" is dropped.
                String[] parts = element.text().split(":");
                if (parts.length > 1) {
                    if (parts[0].equals("货号")) {
                        goodsNo = parts[1].trim();
                        NLog.i(TAG, "catchTaoBaoDetailSKU: 解析到货号 " + goodsNo);
                        platGoodsBean.setGoodsNo(goodsNo);
                    }

                    detailTitle = detailTitle + "【" + parts[0] + "】" + parts[1].trim();
                }
            }
            platGoodsBean.setDetailTitle(detailTitle);
            NLog.i(TAG, "catchTaoBaoDetailSKU: 解析到详情标题 " + detailTitle);
        }

        // Without the J_isku block, the goods is reported as failed and nothing is uploaded.
        Element jisku = doc.getElementById("J_isku");
        if (jisku != null) {
            NLog.i(TAG, "catchTaoBaoDetailBy  Html: 解析 J_isku");

            // 获取所有 sku
            Elements list = jisku.getElementsByClass("tb-prop");
            List<List<TaoBaoSkuBean>> mSku = new ArrayList<>();

            // Each tb-prop block is one SKU dimension; mSku ends up with one list of options per
            // dimension.
            for (int i = 0; i < list.size(); i++) {
                // prop
                List<TaoBaoSkuBean> skuList = new ArrayList<>();
                // 从所有 sku 中获取 li 列表
                Elements elementsLi = list.get(i).getElementsByTag("li");

                // 1 尺码、0 颜色、2 其他
                int propType = 0;
                Elements elementsUl = list.get(i).getElementsByTag("ul");
                if (elementsUl != null) {
                    // The data-property attribute of the first ul names the dimension: text with
                    // 尺码 gives type 1, with 颜色 gives 0, and anything else gives 2.
                    Elements ulElement = elementsUl.get(0).select("ul[data-property]");
                    String type = ulElement.first().attr("data-property");
                    NLog.i(TAG, "catchTaoBaoDetailByHtml: 规格类型 " + type);
                    if (type.contains("尺码")) {
                        propType = 1;
                    } else if (type.contains("颜色")) {
                        propType = 0;
                    } else {
                        propType = 2;
                    }
                }

                for (int j = 0; j < elementsLi.size(); j++) {
                    // The option id is the li element's data-value attribute.
                    String propId = elementsLi.get(j).dataset().get("value");
                    String propText = "";
                    Elements elementsSpan = elementsLi.get(j).getElementsByTag("span");
                    if (elementsSpan != null) {
                        propText = elementsSpan.text();
                    }

                    String propUrl = "";
                    Elements elementsA = elementsLi.get(j).getElementsByTag("a");
                    if (elementsA != null && elementsA.size() > 0) {
                        String styleText = elementsA.get(0).attr("style");
                        //从类似下面的文本获取图片链接
                        //background:url(//img.alicdn.com/tps/i4/TB1KDNmKY_I.eBjSspbW3YiUpXa-44-44.png_60x60q90.jpg);
                        String patternStr = ".*background:url\\((.*)\\)";
                        // Greedy matching captures everything up to the last ")": for
                        // background:url(//a/b.jpg); it gives //a/b.jpg.
                        Pattern regex = Pattern.compile(patternStr);
                        Matcher matcher = regex.matcher(styleText);
                        if (matcher.find()) {
                            propUrl = matcher.group(1);
                            NLog.i(TAG, "catchTaoBaoDetailSKU: propUrl " + propUrl);
                        }
                    }

                    // Options without a link or image keep an empty propUrl.
                    skuList.add(new TaoBaoSkuBean(propId, propText, propUrl, propType));
                    NLog.i(TAG, "catchTaoBaoDetailSKU:  解析 propId " + propId
                            + " propText " + propText
                            + " propUrl " + propUrl
                            + " size " + skuList.size());
                }

                mSku.add(skuList);
                NLog.i(TAG, "catchTaoBaoDetailSKU: sku 大小 " + mSku.size());
            }

            // Filled inside the JavaScript callback below and read afterwards in the same task.
            AtomicReference<Map<String, String>> skuMap = new AtomicReference<>();

            // Posted because this runs on the bridge thread, while evaluateJavascript needs the
            // WebView's thread.
            handler.post(() -> {
                // Reads the page's map from SKU path to price and SKU id through the page global.
                mWebView.evaluateJavascript("Hub.config.config.sku.valItemInfo.skuMap", skuMapJson -> {
                    // The parsing, uploads and blocking waits below run inside the task given to
                    // AppExecutors.autoExecute, not directly in the WebView callback.
                    AppExecutors.autoExecute(() -> {
                        NLog.i(TAG, "onReceiveValue: ub.config.config.sku.valItemInfo.skuMap null:  " + (skuMapJson == null));
                        if (skuMapJson != null) {
                            Map<String, String> skuMapT;
                            // The result is the JSON text of the map; if it does not parse to a
                            // map, skuMap stays empty.
                            skuMapT = JSONObject.parseObject(skuMapJson, new TypeReference<Map<String, String>>() {
                            });
                            if (skuMapT != null) {
                                skuMap.set(skuMapT); // 获取价格与 sku id 对应关系
                                NLog.i(TAG, "catchTaoBaoDetailSKU:  sku skuMap == null " + (skuMap.get() == null));
                                NLog.i(TAG, "catchTaoBaoDetailByHtml: skuMap " + skuMapT);
                            }
                        }

                        // sku 转型
                        if (mSku.size() > 0) {
                            NLog.i(TAG, "catchTaoBaoDetailByHtml: 置换 sku ");
                            // Combines the option lists with the sku map; the result is stored in
                            // mWgSkuBean, which the uploads below read, and an empty WgSkuBean is
                            // used when none comes back.
                            CatchPlatUtils.getTaoBaoSku(mSku, skuMap.get(), false, mWgSkuBean -> {
                                NLog.i(TAG, "catchTaoBaoDetailSKU:  得到 wgSKuBean 结果 " + mWgSkuBean);
                                if (mWgSkuBean != null) {
                                    this.mWgSkuBean = mWgSkuBean;
                                } else {
                                    // SKU 解析失败，使用空的 SKU
                                    this.mWgSkuBean = new WgSkuBean();
                                }
                            });
                        } else {
                            // A J_isku block with no tb-prop entries is treated as a single SKU
                            // whose price comes from the first tb-rmb-num element.
                            mWgSkuBean = new WgSkuBean();
                            // 单个商品采用获取固定单一 SKU 模式
                            Elements priceList = doc.getElementsByClass("tb-rmb-num");// 获取商品价格
                            // 单独获取价格
                            if (priceList != null && priceList.size() > 0) {
                                String price = priceList.get(0).text(); // 获取价格
                                NLog.i(TAG, "catchTaoBaoDetailSKU: 获取单价： " + price);
                                mWgSkuBean.setSinglePrice(price);
                            }
                        }


                        // 等待七牛云上传图片完成
                        CountDownLatch countDownLatch = new CountDownLatch(2);
                        // The count of 2 waits for both saveGoodsByQiNiu completions before the
                        // goods is saved.
                        MoveHouseUtils.saveGoodsByQiNiu(platGoodsBean, () -> {
                            NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 图片上传");
                            countDownLatch.countDown();
                        });
                        MoveHouseUtils.saveGoodsByQiNiu(mWgSkuBean, () -> {
                            NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 商品上传");
                            countDownLatch.countDown();
                        });

                        // 等待两个上传任务完成
                        try {
                            countDownLatch.await();
                            NLog.i(TAG, "catchTaoBaoDetailByHtml: 上报商品 mWgSkuBean == null " + (mWgSkuBean == null));
                            // Failure stops with a progress report; success advances both counters
                            // and loads the next goods.
                            MoveHouseUtils.saveSingleGoods(platGoodsBean, mWgSkuBean, () -> {
                                mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                            }, () -> {
                                catchTaoBaoGoodsIndex++;
                                beginCatchIndex++;
                                continueLoadTaoBaoGoodsDetail();
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    });
                });
            });

        } else {
            // No SKU block means no save; the index stays where it is, so retryCatch loads this
            // goods again.
            mMoveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
        }
    }

    /**
     * 解析商品详情
     */
    private void catchTaoBaoGoodsDetailByConsole() {
        NLog.e(TAG, "catchTaoBaoGoodsDetail: 抓取商品详情");
        // A page title containing 验证码拦截 means a verification page came up instead of the item, so
        // the host is asked to show it.
        String homePage = mWebView.getTitle();
        NLog.i(TAG, "run: webView title Console " + homePage);

        if (homePage.contains("验证码拦截")) { // 出现验证码界面
            mMoveAssist.showVerifyCode();
        }

        // Reads the page's g_config global as JSON text; its idata object carries the item title
        // and images, and itemId sits beside it.
        mWebView.evaluateJavascript("g_config", g_config -> {
            NLog.i(TAG, "onReceiveValue: g_config  null " + (g_config == null));
            if (g_config != null) {
                NLog.i(TAG, "catchTaoBaoGoodsDetailByConsole: 开始 console 抓取");
                Map<String, String> mapGConfig;
                mapGConfig = JSONObject.parseObject(g_config, new TypeReference<Map<String, String>>() {
                });
                if (mapGConfig != null) {

                    // 不存在 idata 数据，改为手动请求接口获取
                    if (!mapGConfig.containsKey("idata")) {
                        NLog.e(TAG, "catchTaoBaoGoodsDetailByConsole: 当前脚本获取不到数据 换一种 手动请求接口的方式获取 ");
                        // With no idata, the same goods is reloaded in manual mode, where the
                        // detail-data request is replayed instead.
                        manualRequestModel = true;
                        // The index is not advanced, so the reload opens this same goods.
                        continueLoadTaoBaoGoodsDetail();
                        return;
                    }

                    NLog.i(TAG, "catchTaoBaoGoodsDetail: 开始解析 idata");
                    String idata = mapGConfig.get("idata");
                    Map<String, String> mapIData;
                    mapIData = JSONObject.parseObject(idata, new TypeReference<Map<String, String>>() {
                    });
                    if (mapIData != null) {
                        // 解析商品信息
                        Map<String, String> mapItem;
                        mapItem = JSONObject.parseObject(mapIData.get("item"), new TypeReference<Map<String, String>>() {
                        });
                        if (mapItem != null) {
                            String title = mapItem.get("title");
                            platGoodsBean.setTitle(title);
                            // 开始抓取 title --> json.idata.item[title]
                            List<String> mMainImgList = new ArrayList<>();
                            NLog.i(TAG, "catchTaoBaoGoodsDetail: 解析title " + title);

                            // 开始抓取图片 json.idata.item[auctionImages]
                            mMainImgList.addAll(JSONObject.parseObject(mapItem.get("auctionImages"), new TypeReference<List<String>>() {
                            }));
                            // 检查 主图，补全协议头
                            for (int i = 0; i < mMainImgList.size(); i++) {
                                if (!mMainImgList.get(i).toLowerCase().startsWith("http")) {
                                    String url = "http:" + mMainImgList.get(i);
                                    mMainImgList.set(i, url);
                                    NLog.i(TAG, "catchTaoBaoGoodsDetail: 解析主图 " + mMainImgList.get(i));
                                }
                            }

                            NLog.i(TAG, "主图 大小 " + mMainImgList.size());
                            platGoodsBean.setMainImgList(mMainImgList);
                        }
                    }

                    // 解析商品id
                    String itemId = mapGConfig.get("itemId");
                    // The id is set only when present, so a missing itemId leaves the id on the
                    // record empty.
                    if (!TextUtils.isEmpty(itemId)) {
                        NLog.i(TAG, "catchTaoBaoGoodsDetailByConsole: 商品id " + itemId);
                        platGoodsBean.setId(itemId);
                    }
                }

            }
        });

        // 抓取视频 Hub.config.config.video
        mWebView.evaluateJavascript("Hub.config.config.video", iCreatorVideoVOStr -> {
            // Builds the video URL from videoOwnerId and videoId on the public video host.
            if (iCreatorVideoVOStr != null) {
                NLog.i(TAG, "onReceiveValue: 开始解析视频 Hub.config.config.video  null:" + (iCreatorVideoVOStr == null));
                Map<String, String> iCreatorVideoVOJson;
                iCreatorVideoVOJson = JSONObject.parseObject(iCreatorVideoVOStr, new TypeReference<Map<String, String>>() {
                });
                String videoImg = "";
                String mainImg = "";
                if (iCreatorVideoVOJson != null) {
                    String videoId = iCreatorVideoVOJson.get("videoId");
                    String videoOwnerId = iCreatorVideoVOJson.get("videoOwnerId");
                    String picUrl = iCreatorVideoVOJson.get("picUrl");
                    // Both ids are placed into a fixed path, so a missing one ends up as the text
                    // null in the URL.
                    String url = "http://cloud.video.taobao.com/play/u/" + videoOwnerId + "/p/1/e/6/t/1/" + videoId + ".mp4";
                    videoImg = url;
                    mainImg = picUrl;
                    NLog.i(TAG, "catchTaoBaoGoodsDetail: 解析视频 " + url);
                    // 有主图时，以第一张主图作为视频缩略图
                    if (platGoodsBean.getMainImgList().size() > 0) {
                        // If main images are already on the record, the first one replaces picUrl
                        // as the video thumbnail.
                        mainImg = (String) platGoodsBean.getMainImgList().get(0);
                    }
                }
                platGoodsBean.setMainVideoImg(videoImg);
                platGoodsBean.setMainVideoThumb(mainImg);
            }
        });

        // Filled by the desc callback and stored on the record when that callback runs.
        List<String> detailImgList = new ArrayList<>();
        mWebView.evaluateJavascript("desc", desc -> {
            if (desc != null) {
                NLog.i(TAG, "catchTaoBaoGoodsDetailByConsole: desc " + (desc == null));

                // desc holds escaped HTML, which is unescaped before every img src is collected.
                Elements desList = Jsoup.parse(StringEscapeUtils.unescapeJava(desc))
                        .select("img[src]");
                NLog.i(TAG, "catchTaoBaoGoodsDetail: desList.size " + desList.size());

                for (Element element : desList) {
                    String imgSrc = element.attr("src");
                    NLog.i(TAG, "catchTaoBaoGoodsDetail:  解析 详情图  " + imgSrc);
                    detailImgList.add(imgSrc);

                    // Stops once the list is above 27, so at most 28 detail images are kept.
                    if (detailImgList.size() > 27) {
                        break;
                    }
                }
                NLog.i(TAG, "catchTaoBaoGoodsDetail: 解析详情图 size " + detailImgList.size());
            }

            // Stored even when desc is null, so the record then gets an empty detail list.
            platGoodsBean.setDetailImgList(detailImgList);

        });
        // Runs the HTML pass as well, whose SKU parsing ends in the upload and save for this
        // goods.
        executeJs(TYPE_CATCH_GOODS_DETAIL);
    }

    /**
     * Generic callback that delivers one parsed result of type T.
     */
    public interface ICatchWgSkuResult <T>{
        void onCatchResult(T bean);
    }

}
