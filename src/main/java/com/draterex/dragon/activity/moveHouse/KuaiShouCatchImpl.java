/*
 * Drives a WebView through a seller's goods list and goods detail pages, scrapes each page's HTML
 * with Jsoup and uploads every scraped goods item. The shop-info request is caught once and
 * replayed to get the seller id, which is then used to fetch the creation time of the last
 * recorded catch. On each list page, injected script sends the page HTML back through the
 * local_obj bridge, and ids of goods created after that time are queued, page by page. Once paging
 * stops, moveAssist is told how many goods will be moved. From beginCatch, each queued id's detail
 * page is loaded and scraped, then images, SKUs and the goods record are saved. Only a successful
 * save advances curCatchGoodsIndex and loads the next page, so the catch runs as a chain of
 * asynchronous callbacks over shared fields.
 */
package com.draterex.dragon.activity.moveHouse;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.app.framework.log.NLog;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements the platform-specific catch flow for ICatchPlat; platform number 5 is used both in
 * getPlatType and on every CatchPlatGoodsBean it creates.
 */
public class KuaiShouCatchImpl implements ICatchPlat {

    /**
     * Type codes passed into the injected script and switched on in
     * InJavaScriptLocalObj.showSource to choose list parsing or detail parsing.
     */
    private static final int TYPE_CATCH_GOODS_IDS = 0;
    private static final int TYPE_CATCH_GOODS_SKU = 1;
    private static final String TAG = "kuaishou";
    public static final String GOODS_DETAIL = "https://s.kwaixiaodian.com/zone/goods/detail?id=";
    public static final String SHOP_GOODS_V1 = "https://s.kwaixiaodian.com/zone/goods/v1/list";
    public static final String SHOP_MAIN = "https://s.kwaixiaodian.com/zone/goods/list";
    /**
     * Matched with contains against intercepted request URLs, so it has no scheme and matches both
     * http and https requests.
     */
    public static final String SHOP_INFO = "s.kwaixiaodian.com/rest/app/tts/seller/login/info";
    /**
     * List of goods id to catch
     */
    private List<CatchGoodsIdBean> goodsIdList = new ArrayList<CatchGoodsIdBean>();
    /**
     * Position in goodsIdList of the goods whose detail page is loaded; reset to 0 in
     * beginCatchGoodsDetail and advanced only after a successful save, so a retry reloads the same
     * goods.
     */
    private int curCatchGoodsIndex = 0;
    /**
     * 即将搬家的商品数量
     */
    private int moveGoodsCount = 0;
    /**
     * 当前已经转移了多少个商品
     */
    private int beginCatchIndex = 1 ;
    /**
     * While true, continueLoadGoodsDetail loads no further detail page and isMoveHouse reports
     * false.
     */
    private boolean pauseCatchState = false;
    /**
     * Total goods parsed from the pagination text; compared with currentPage times 10 to decide
     * whether another list page exists.
     */
    private int totalGoods = 0;
    private int currentPage=0;
    private IMoveAssist moveAssist;
    /**
     * Main-looper handler; every delayed step and every WebView call triggered from bridge
     * callbacks is posted here.
     */
    private Handler handler =new  Handler(Looper.getMainLooper());
    /**
     * Creation time in milliseconds of the last recorded catch for this shop; only list rows
     * created strictly later are queued. It is set asynchronously by getCatchGoodsRecord and
     * unboxed while list pages are parsed.
     */
    private Long goodsCreateTimeHistory;
    private String catchShopId;
    /**
     * Makes sure the shop-info request is replayed only for its first interception.
     */
    private boolean isFinishLoadShopInfo=false;
    WgDialog wgDialog;
    private WebView mWebView;
    /**
     * Last finished URL; re-read after a delay so that a navigation in the meantime cancels the
     * scheduled id scrape.
     */
    private String curLoadUrl;
    /**
     * Set when a list row is not newer than goodsCreateTimeHistory; once set, no further list page
     * is requested.
     */
    private Boolean isStopNextPage =false;
    private Context mContext;
    /**
     * True from the first detail load until the queue is exhausted; combined with pauseCatchState
     * in isMoveHouse.
     */
    private Boolean isMovingHouse =false;
    /**
     * Passed to showRetryDialog and incremented each time the retry action runs.
     */
    private int retryCounts =0;
    /**
     * 当前抓取的商品
     */
    private CatchPlatGoodsBean platGoodsBean;

    /**
     * mContext is later cast to Activity when the VIP dialog is shown, so callers pass an
     * Activity.
     */
    public KuaiShouCatchImpl(Context mContext,IMoveAssist moveAssist) {
        this.moveAssist = moveAssist;
        this.mContext = mContext;
    }

    @Override
    public void initWebView(WebView webView) {
        mWebView=webView;
        // The bridge name must be local_obj, because the script built in executeJs calls
        // window.local_obj.showSource; it is registered before the first load.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // The hook call precedes each loadUrl on this WebView, here and in
        // continueLoadGoodsDetail.
        JSHookAop.loadUrl(mWebView,SHOP_MAIN);
        mWebView.loadUrl(SHOP_MAIN);
    }

    @Override
    public int onPageStart(String url) {
        return 0;
    }

    @Override
    public int onPageFinish(String url) {
        // Each finished load records the URL and, depending on its kind, schedules a source dump;
        // the return value is always 0.
        NLog.w(TAG, "onPageFinish: " + url);
        curLoadUrl = url;
            if (url.contains(SHOP_MAIN)) {
                NLog.i(TAG, "onPageFinish: 包含 shopMain");
                // List pages wait 3 s, then executeCatchGoodsId waits 14 s more, so the list HTML
                // is read about 17 s after the page finishes.
                handler.postDelayed(() -> {
                    NLog.e(TAG, "onPageFinish: 当前 url " + curLoadUrl);
                    // If the WebView has moved to any URL other than the list pages by now, for
                    // example a login page, the scrape is skipped.
                    if (curLoadUrl.contains(SHOP_MAIN) || curLoadUrl.contains(SHOP_GOODS_V1)) {
                        NLog.e(TAG, "onPageFinish: 可以抓取 id");
                        executeCatchGoodsId();
                    } else {
                        NLog.e(TAG, "onPageFinish: 还未登陆 先不执行");
                    }
                }, 3000);
            }

            // Detail pages are read 12 s after loading finishes, giving the page's scripts time to
            // fill the detail sections.
            if(url.contains(GOODS_DETAIL)){
               executeCatchGoodsDetail();
            }
        return 0;
    }

    @Override
    public void interceptRequest(WebResourceRequest request) {
        // The flag is set right after the first matching request, so later shop-info requests are
        // ignored even if the replay fails.
        if (request.getUrl().toString().contains(SHOP_INFO) && !isFinishLoadShopInfo) {
           getShopId(request);
           isFinishLoadShopInfo = true;
       }

    }

    @Override
    public void pauseCatch() {
        // Toggles: the first call pauses, the next clears the flag but loads nothing; retryCatch
        // clears the flag and resumes loading.
        pauseCatchState  = !pauseCatchState;
    }

    @Override
    public void endCatch() {
        pauseCatchState = true;
    }

    @Override
    public void retryCatch() {
        pauseCatchState = false;
        // Because the index moves only on success, resuming reloads the goods that failed or was
        // interrupted.
        continueLoadGoodsDetail();
    }

    @Override
    public void beginCatch() {
        // Caps the batch at MAX_MOVE_GOODS_COUNT by dropping entries from the front of the sorted
        // list. For example, with 120 queued and a maximum of 100, moveIndex is 20, and the last
        // 100 entries are kept.
        if (moveGoodsCount > MoveHouseUtils.MAX_MOVE_GOODS_COUNT) {
            int moveIndex = moveGoodsCount - MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            moveGoodsCount = MoveHouseUtils.MAX_MOVE_GOODS_COUNT;
            if (moveIndex > 0 && (goodsIdList.size() > moveIndex)) {
                goodsIdList = goodsIdList.subList(moveIndex, goodsIdList.size());
            }
            NLog.i(TAG, "beginCatchGoodsDetail: 调整商品大小 " + goodsIdList.size() + " 截取数量 " + goodsIdList.size());
        }
        continueLoadGoodsDetail();
    }

    @Override
    public boolean isMoveHouse() {
        // Reports true only while a catch is running and is not paused.
        return isMovingHouse && !pauseCatchState;
    }

    @Override
    public void onDestroy() {
        mWebView = null;
        handler = null;
    }

    @Override
    public int getPlatType() {
        return 5;
    }

    private void executeJs(int type) {
        // Passes the whole inner HTML of the html element plus the type code to the bridge; the
        // evaluation result callback is unused, since the HTML arrives through showSource.
        mWebView.evaluateJavascript("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerHTML, " + type + ");", s -> {});
    }

    private void executeCatchGoodsDetail(){
        // A fixed 12 s wait before reading a detail page; no readiness check is made.
        handler.postDelayed(() -> {
            executeJs(TYPE_CATCH_GOODS_SKU);
        }, 12000);
    }

    private void executeCatchGoodsId() {
        // Used both after a list page finishes and after the next-page click, since the click has
        // no load event to wait on.
        handler.postDelayed(() -> executeJs(TYPE_CATCH_GOODS_IDS), 14000);
    }

    private void getShopId(WebResourceRequest request) {
        // Replays the intercepted shop-info request outside the WebView so that its response body
        // can be read.
        CatchPlatUtils.manualGetRequest(request, new CatchPlatUtils.IRequestResponse() {
            @Override
            public void onFailure() {
                // Posted to the main handler because the dialog must be shown on the UI thread.
                handler.post(() -> {
                    // The retry action re-registers the bridge, reloads the page, schedules
                    // another id scrape, counts the attempt and drops the dialog reference so a
                    // new dialog can be created.
                    showRetryDialog(mContext, retryCounts, wgDialog, () -> {
                        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
                        mWebView.reload();
                        executeCatchGoodsId();
                        retryCounts++;
                        wgDialog =null;
                    });
                });
            }

            @Override
            public void onResponse(Response response) {

                if (response == null) {
                    return;
                }
                try {
                    // Reports login with empty values and resets the progress display to the
                    // current queue size before parsing the body.
                    moveAssist.getLoginInfo("","");
                    moveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                    String body = Objects.requireNonNull(response.body()).string();
                    NLog.i(TAG, "onResponse: 快手商品信息 " + body);
                    // The seller id under userInfo becomes catchShopId. The catch record is then
                    // fetched for that shop; without userInfo, no record is fetched.
                    Object record = JSONObject.parseObject(body).getJSONObject("userInfo");
                    if(record!= null){
                        String shopId = ((JSONObject) record).getString("sellerId");
                        NLog.i(TAG, "onResponse: 设置店铺ID " + shopId);
                        catchShopId = shopId;
                        getCatchGoodsRecord();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the shared platGoodsBean, tagging it with the current shop id and platform number
     * 5.
     */
    public CatchPlatGoodsBean createPlatGoodsBean() {
        platGoodsBean = new CatchPlatGoodsBean();
        platGoodsBean.setShopId(catchShopId);
        platGoodsBean.getCatchPlat().setCatchPlatNo(5);
        return platGoodsBean;
    }

    private void catchKuaiShouGoodsByHtml(String html) {
        NLog.i(TAG, "第一步 catchKuaiShouGoodsByHtml: 抓取商品 id ");
        Document doc = Jsoup.parse(html);

        Elements totalGoodsElement = doc.getElementsByClass("goods-list-v1-pagination-total-text");
        if(totalGoodsElement !=null &&totalGoodsElement.size()>0){
            // Every run of non-digits is removed, so all digits in the text are joined: "Total 123
            // items" gives 123, but "1-10 of 123" would give 110123.
            String totalStr = totalGoodsElement.get(0).text().replaceAll("[^0-9]+","");
            if (!totalStr.isEmpty()) {
                totalGoods = Integer.parseInt(totalStr);
                NLog.i(TAG, "showSource: totalGoods " + totalGoods);
            }

        }

        // The active pagination item's title attribute holds the current page number.
        Elements curPage = doc.getElementsByClass("goods-list-v1-pagination-item-active");
        if(curPage !=null &&curPage.size()>0){
            String cur = curPage.get(0).attr("title");
            if (!cur.isEmpty()) {
                currentPage = Integer.parseInt(cur);
                NLog.i(TAG, "showSource: currentPage " + currentPage);
            }

        }

        Elements elements = doc.getElementsByTag("table");

        if(elements!=null && elements.size()>0){
            for (int i = 0; i < elements.size(); i++) {
                Element element=  elements.get(i);
                // Every row of every table is tried; header rows and any row lacking an id or a
                // time are dropped at the check below.
                Elements tr = element.getElementsByTag("tr");

                for (int j = 0; j < tr.size(); j++) {
                    Element trElement = tr.get(j);
                    CatchGoodsIdBean idsBean = new CatchGoodsIdBean();

                    Elements idElement =trElement.getElementsByClass("_9YvSnSDXj3dFdhE55pk");
                    if (idElement != null && idElement.size() > 0) {
                       // The id is the text of the first element with that class, with any "ID:"
                       // prefix removed.
                       idsBean.setId(idElement.get(0).text().replace("ID:",""));
                        NLog.i(TAG, "catchKuaiShouGoodsByHtml: id--> " + " " +idsBean.getId());

                    }

                    Elements tds = trElement.getElementsByTag("td");

                    for (int k = 0; k < tds.size(); k++) {
                        Element tdElement = tds.get(k);
                        String content = tdElement.text();
                        if (content.isEmpty()) {
                            continue;
                        }
                        // The first cell containing a yyyy-MM-dd HH:mm time is parsed from its
                        // start, so trailing text is ignored. A cell whose text does not begin
                        // with the time throws ParseException, and the next cell is tried.
                        Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}");
                        Matcher matcher = pattern.matcher(content);

                        if (matcher.find()) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                            try {
                                Date date = simpleDateFormat.parse(content);
                                long stamp = date.getTime();
                                // The time is converted to epoch milliseconds in the device's
                                // default time zone; the first positive stamp ends the cell
                                // search.
                                if (stamp > 0) {
                                    idsBean.setCreateTime(String.valueOf(stamp));
                                    NLog.i(TAG, "catchKuaiShouGoodsByHtml: stamp --> " + stamp);
                                    break;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                    NLog.i(TAG, "catchKuaiShouGoodsByHtml: idsBean.getCreateTime().isEmpty " + TextUtils.isEmpty(idsBean.getCreateTime())+" idsBean.getId().isEmpty() "+ TextUtils.isEmpty(idsBean.getId()) );
                    if (!TextUtils.isEmpty(idsBean.getCreateTime()) && !TextUtils.isEmpty(idsBean.getId())) {

                        // Strictly greater: a goods created at exactly the recorded time counts as
                        // already moved and stops paging after this page.
                        if (goodsCreateTimeHistory < Long.parseLong(idsBean.getCreateTime())) {
                            NLog.i(TAG, "catchKuaiShouGoodsByHtml: " + idsBean.toString());
                            NLog.i(TAG, "catchKuaiShouGoodsByHtml: 添加商品");
                            goodsIdList.add(idsBean);
                            moveAssist.updateMoveGoodsCount(0, goodsIdList.size());
                        } else {
                            NLog.i(TAG, "catchKuaiShouGoodsByHtml: 停止添加商品");
                            isStopNextPage = true;
                        }


                    }

                }
            }
        }

        NLog.i(TAG, "catchKuaiShouGoodsByHtml: goodId size " + goodsIdList.size() + " totalGoods " + totalGoods + " currentPage " + currentPage);

        // Assumes 10 rows per page. With 35 goods, page 3 gives 30 < 35 and loads page 4; page 4
        // gives 40 ≥ 35, so detail catching begins.
        if (currentPage  *10 < totalGoods && !isStopNextPage) {
            NLog.i(TAG, "catchKuaiShouGoodsByHtml: 继续加在下一页");
            // showSource runs on the WebView's bridge thread, so WebView work is posted to the
            // main handler.
            handler.postDelayed(this::loadNextPage,2000);
        } else {
            NLog.i(TAG, "catchKuaiShouGoodsByHtml: 继续抓取详情 ");
            handler.post( ()->beginCatchGoodsDetail());

        }


    }

    private void beginCatchGoodsDetail() {
        // The count is taken before sorting and before any cap applied later in beginCatch.
        moveGoodsCount = goodsIdList.size();
        NLog.i(TAG, "第二步 beginCatchGoodsDetail: 抓取详情 & 截取 ");
        MoveHouseUtils.sortGoodsIdByCreateTime(goodsIdList);
        curCatchGoodsIndex = 0;
        NLog.i(TAG, "beginCatchGoodsDetail: 当前搬家记录索引 " + curCatchGoodsIndex + " 商品总数 " + goodsIdList.size() + " 即将搬家总数： " + moveGoodsCount);
        moveAssist.beginMoveHouse(moveGoodsCount);
    }

    private void getCatchGoodsRecord() {
        // An empty record sets the time to 0, so every row with a positive timestamp is queued.
        MoveHouseUtils.getCatchRecord(catchShopId, record -> {

            if (TextUtils.isEmpty(record)) {
                goodsCreateTimeHistory = 0L;
            } else {
                goodsCreateTimeHistory = Long.parseLong(record);
            }
            NLog.i(TAG, "getCatchGoodsRecord: 获取上传历史记录商品时间 " + goodsCreateTimeHistory);
        });
    }

    /**
     * 加载快手商品详情页
     */
    private void continueLoadGoodsDetail() {
        // Every detail load, including the first, the retries and each one after a save, first
        // checks VIP status asynchronously.
        CatchPlatUtils.checkVipStatus((isVip) -> {
            NLog.i(TAG, "continueLoadGoodsDetail: 会员情况  " + isVip);
            if (!isVip) {
                // A non-VIP user gets a failure report with the number already moved
                // (beginCatchIndex - 1) and the VIP dialog; the index does not move.
                moveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                NLog.i(TAG, "continueLoadGoodsDetail: 会员情况 暂停搬家 ");
                VipDialogConfigUtils.getInstance().showVipDialog(new WeakReference<Activity>((Activity) mContext), null, null, 0, "send_image_text_window", null);
            } else {
                NLog.e(TAG, "第三步 catchGoodsDetail: 抓取商品详情");
                // Loads the next detail page only when the queue has an entry at the current index
                // and the catch is not paused; when paused with entries left, nothing happens.
                if (goodsIdList != null && goodsIdList.size() > 0 && curCatchGoodsIndex < goodsIdList.size() && !pauseCatchState) {
                    isMovingHouse =true;
                    NLog.e(TAG, "start ----> loadTaoBaoGoodsDetail: 开始抓取单一商品详情 抓取第 " + curCatchGoodsIndex + " 个商品");
                    String goodsID = goodsIdList.get(curCatchGoodsIndex).getId();
                    NLog.e(TAG, "加载商品详情页 loadTaoBaoGoodsDetail:  " + goodsID);
                    platGoodsBean = createPlatGoodsBean();
                    // The creation time is non-empty here, because only rows with both an id and a
                    // time were queued.
                    platGoodsBean.setCreateTime(Long.parseLong(goodsIdList.get(curCatchGoodsIndex).getCreateTime()));
                    JSHookAop.loadUrl(mWebView,getGoodsDetail(goodsID));
                    mWebView.loadUrl(getGoodsDetail(goodsID));
                    platGoodsBean.getCatchPlat().setCatchPlatDetailUrl(getGoodsDetail(goodsID));
                    // beginCatchIndex is the 1-based number of the goods now loading, so progress
                    // reads, for example, 3 of 40.
                    moveAssist.updateMoveGoodsCount(beginCatchIndex, moveGoodsCount);
                } else if( curCatchGoodsIndex >= goodsIdList.size()){
                    isMovingHouse =false;
                    moveAssist.moveSuccess(moveGoodsCount);
                    NLog.e(TAG, "continueLoadGoodsDetail: 《---- 商品抓取完毕");
                }


            }
        });
    }

    private void loadNextPage() {
        // Clicks the first next-page button; the callback fires when the script has run, not when
        // the new page has rendered, hence the delayed scrape it schedules.
        mWebView.evaluateJavascript("document.getElementsByClassName('goods-list-v1-pagination-next')[0].click();", s -> {
            NLog.e(TAG, "loadNextPage: 执行下一页完成 " );
            executeCatchGoodsId();
        });
    }

    private String getGoodsDetail(String id) {
        return GOODS_DETAIL + id ;
    }

    /**
     * 抓取商品详情
     *
     * @param html 商品详情页的html
     */
    private void catchKuaiShouGoodsDetailByHtml(String html) {
        NLog.i(TAG, "开始抓取商品详情 ");
        Document doc = Jsoup.parse(html);

        //开始抓取 ID
        Element goodsIDBox = doc.getElementById("DetailOperatingArea");
        // The id is read from the goods-col-19 cell of the third goods-row, but only when there
        // are more than three rows.
        if(goodsIDBox !=null){
           Elements goodRows = goodsIDBox.getElementsByClass("goods-row");
           if(goodRows.size()>3){
               Element IdElement = goodRows.get(2).select(".goods-col-19").first();
               if(IdElement !=null ){
                   NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 抓取商品 id " + IdElement.text());
                   platGoodsBean.setId(IdElement.text());
               }
           }

        }


        Element infoDiv = doc.getElementById("BaseInfo");
        if (infoDiv != null) {
            // 找到 div 元素里面所有的 div class="goods-row"
            Elements goodsRows = infoDiv.select("div.goods-row");
            if (goodsRows.size() > 0) {
                // 遍历每个 goods-row 元素，解析标题和属性
                for (Element row : goodsRows) {
                    // 找到 goods-row 里面所有的 div class="goods-col"
                    Elements titleColumn = row.select("div.goods-col");
                    if (titleColumn.size() > 0) {
                        try {
                            // Rows whose first column starts with the title label supply the title
                            // from the second column; a row with one column throws, and the catch
                            // below skips it.
                            if (titleColumn.get(0).text().startsWith("商品标题")) {
                                String title =titleColumn.get(1).text();
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 商品标题 " + title);
                                platGoodsBean.setTitle(title);
                            }
                            if(titleColumn.get(0).text().startsWith("商品属性")){
                                // Each attribute entry has a name child and a value child. An
                                // entry whose name starts with 货号 becomes the goods number; the
                                // other entries are joined as 【name】value, leaving out the first.
                                // For example, A=1, B=2, C=3 gives 【B】2【C】3.
                                Elements contentColumn = titleColumn.get(1).select("div > div > div > div");
                                String details= "";
                                int i = 1;
                                for (Element element : contentColumn) {
                                    if(element.children().size()>= 2){
                                        String title = element.child(0).text();
                                        String content = element.child(1).text();
                                        if(title.startsWith("货号") && !content.isEmpty()){
                                            NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 货号： " +content);
                                            platGoodsBean.setGoodsNo(content);
                                        }else if(!title.isEmpty() && !content.isEmpty()){
                                            // 第一个属性不拼入详情标题
                                            if(i != 1){
                                                details+="【" + title +"】"+content;
                                            }
                                            i++;
                                        }

                                        NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml:  title " +title + " value " + content);

                                    }

                                }
                                platGoodsBean.setDetailTitle(details);
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 商品属性详情 " +details);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }

        Element divElement = doc.getElementById("GoodsImg");
        // In the GoodsImg section, the first goods-row holds the main images and the third holds
        // the detail images, each inside the second goods-col of that row.
        if (divElement != null) {
            Elements divElements = divElement.getElementsByClass("goods-row");
            if (divElements != null) {
                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 子元素个数 " + divElements.size());
                if (divElements.size() > 1) {
                    Elements innerDivElements = divElements.get(0).select("div.goods-col");
                    if (innerDivElements.size() > 1) {
                        List<String> mainImageList = new ArrayList<>();
                        for (Element children : innerDivElements.get(1).children()) {
                            Elements goodsMainImgElements = children.select("img");
                            for (Element goodsMainImg : goodsMainImgElements) {
                                if ( goodsMainImg != null) {
                                    String src = goodsMainImg.attr("src");
                                    mainImageList.add(src);
                                    NLog.i(TAG, "新的 商品主图图片链接: " + src);
                                } else {
                                    NLog.i(TAG, "新的 未找到商品主图的img标签");
                                }

                            }

                        }
                        // Src values are stored as found, possibly empty or without a scheme.
                        platGoodsBean.setMainImgList(mainImageList);

                    }
                }

                if (divElements.size() > 2) {
                    Elements innerDivElements = divElements.get(2).select("div.goods-col");
                    if (innerDivElements.size() > 1) {
                        List<String> detailImageList = new ArrayList<>();
                        for (Element children : innerDivElements.get(1).children()) {
                            Elements goodsDetailImgElements = children.select("img");
                            for (Element goodsDetailImg : goodsDetailImgElements) {
                                if ( goodsDetailImg != null) {
                                    String src = goodsDetailImg.attr("src");
                                    detailImageList.add(src);
                                    NLog.i(TAG, "新的 详情页链接: " + src);
                                } else {
                                    NLog.i(TAG, "新的 未找到商品主图的img标签");
                                }

                            }

                        }
                        platGoodsBean.setDetailImgList(detailImageList);

                    }

                }

            }

            // Colors and formats are de-duplicated sets, while the other lists hold one entry per
            // row. The SKU loop below reads stock, price and image by skuList position, so it
            // relies on each row adding one entry to each list.
            Set<String> colorList = new HashSet<>();
            Set<String> formatList = new HashSet<>();
            List<String> skuList = new ArrayList<>();
            List<String> stockList = new ArrayList<>();
            List<String> priceList = new ArrayList<>();
            List<String> skuImgList = new ArrayList<>();
            Element goodsSkuDiv = doc.getElementById("SkuAndPrice");

            if (goodsSkuDiv != null) {

                // 查找所有的 tr 元素，它们包含了规格和库存的信息
                Elements trElements = goodsSkuDiv.select("tbody tr");
                // 遍历每个 tr 元素，查找里面的 td 元素，它们分别是规格和库存的单元格
                for (Element tr : trElements) {
                    Elements specElements = tr.select("td:nth-child(1)");
                    if (specElements != null) {
                        for (Element specElement : specElements) {
                            NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 规格 "+specElement.text());
                            // The spec cell is split on commas: one part is a color only, two
                            // parts are a color and a format, and three or more are skipped. For
                            // example, "Red,XL" adds color Red, format XL and SKU "Red,XL".
                            String[] rfs = specElement.text().split(",");

                            if (rfs.length >= 3) {
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 不抓三维产品 ");
                            } else if (rfs.length > 1) {
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 添加颜色 " + rfs[0]);
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 添加规格 " + rfs[1]);
                                colorList.add(rfs[0]);
                                formatList.add(rfs[1]);
                                skuList.add(specElement.text());

                            } else if(rfs.length == 1){
                                colorList.add(rfs[0]);
                                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml:  添加颜色 " + rfs[0]);
                                skuList.add(specElement.text());
                            }

                        }


                    }

                    Element stockElement = tr.select("td:nth-child(2)").first();
                    String stock = "";
                    if (stockElement != null) {
                       stock= stockElement.text();

                    }

                    NLog.i(TAG, " 库存: " + stock);
                    stockList.add(stock);

                    Element priceElement = tr.select("td:nth-child(4)").first();
                    String price = "";
                    if(priceElement !=null){
                        price = priceElement.text();
                    }
                    NLog.i(TAG, " 价格: " + price);
                    // 去掉价格前的货币符号
                    priceList.add(price.isEmpty() ? "" : price.substring(1));

                    Element skuElement = tr.select("td:nth-child(7)").first();
                    if (skuElement != null) {
                        Elements imgElements = skuElement.select("img");
                        String skuImg = "";
                        if (imgElements != null) {
                            // attr on Elements returns the first matching image's src, or an empty
                            // string if there is none.
                            skuImg= imgElements.attr("src");
                        }
                        NLog.i(TAG, " 预览图 " + skuImg);
                        skuImgList.add(skuImg);
                    }


                }


            } else {
                NLog.i(TAG, "未找到规格和库存的div元素");
            }

            WgSkuBean wgSkuBean = new WgSkuBean();
            // Blocks this bridge thread until both name-saving callbacks have filled wgSkuBean; 1
            // is passed for colors and 0 for formats.
            CountDownLatch countDownLatch = new CountDownLatch(2);

            MoveHouseUtils.saveSkuName(new ArrayList<>(colorList), 1, true, colors -> {
                wgSkuBean.setColors(colors);
                countDownLatch.countDown();
            });

            MoveHouseUtils.saveSkuName(new ArrayList<>(formatList), 0, true, formats -> {
                wgSkuBean.setFormats(formats);
                countDownLatch.countDown();
            });

            try {
                countDownLatch.await();
                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 保存规格完成 " + Arrays.toString(wgSkuBean.getColors()) + Arrays.toString(wgSkuBean.getFormats()) );
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            HashMap<String, String> skuPriceList = new HashMap<>();
            WgSkuBean.Sku[] skus = new WgSkuBean.Sku[skuList.size()];

            for (int i = 0; i < skuList.size(); i++) {

                // Commas become spaces, and each part is looked up in the saved arrays. For
                // example, "Red,XL" becomes "Red XL"; if Red has id 3 and XL has id 7, the key is
                // "3;7". A single part is looked up in colors first, then in formats if the color
                // lookup returns 0.
                String skuName = skuList.get(i).replaceAll(",", " ");
                String keyPair = "";

                if (skuName.split(" ").length > 1) {
                    String[] splitSkuName = skuName.split(" ");
                    int colorIndex = MoveHouseUtils.getWgSkuIdByKuaiShouSkuName(wgSkuBean.getColors(), splitSkuName[0]);
                    int formatIndex = MoveHouseUtils.getWgSkuIdByKuaiShouSkuName(wgSkuBean.getFormats(), splitSkuName[1]);
                    keyPair = colorIndex + ";" + formatIndex;
                } else {
                    if((MoveHouseUtils.getWgSkuIdByKuaiShouSkuName(wgSkuBean.getColors(), skuName)) !=0){
                        keyPair = MoveHouseUtils.getWgSkuIdByKuaiShouSkuName(wgSkuBean.getColors(), skuName) + "";
                    }else{
                        keyPair = MoveHouseUtils.getWgSkuIdByKuaiShouSkuName(wgSkuBean.getFormats(), skuName) + "";
                    }
                }
                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: keypair " + keyPair + " name "+ skuName );
                // Only the first price seen for a key is kept, so duplicate keys share one price.
                if(!skuPriceList.containsKey(keyPair)){
                    skuPriceList.put(keyPair,priceList.get(i));
                }


                // Each SKU gets quantity 1 and empty cname, format number and weight; scheme
                // handling of the image URL is done by urlAddHttp.
                WgSkuBean.Sku sku = new WgSkuBean.Sku();
                sku.setId(keyPair);
                sku.setQuantity(1);
                sku.setName(skuName);
                sku.setCname("");
                sku.setFormatNum("");
                sku.setWeight("");
                sku.setStock(stockList.get(i));
                sku.setImg(MoveHouseUtils.urlAddHttp(skuImgList.get(i)));
                skus[i] = sku;
                NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: sku " + sku );

            }


            wgSkuBean.setSkuPriceList(skuPriceList);
            wgSkuBean.setSkus(skus);

            NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 待上传商品 " + wgSkuBean);

            // Both uploads, the goods bean and the SKU bean, must call back before the goods
            // record is saved.
            CountDownLatch countDownLatch1 =new CountDownLatch(2);

            MoveHouseUtils.saveGoodsByQiNiu(platGoodsBean, ()->{
                NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 图片上传");
                countDownLatch1.countDown();
            });

            MoveHouseUtils.saveGoodsByQiNiu(wgSkuBean, ()->{
                NLog.i(TAG, "catchTaoBaoDetailByHtml: 完成七牛 商品上传");
                countDownLatch1.countDown();
            });



            try {
                countDownLatch1.await();
                NLog.i(TAG, "catchTaoBaoDetailByHtml: 上报商品 ");
                // On failure, progress is reported without advancing, so retryCatch reloads the
                // same goods. On success, both counters move and the next detail page is loaded,
                // which continues the loop.
                MoveHouseUtils.saveSingleGoods(platGoodsBean, wgSkuBean,()->{
                    NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 上报商品失败 ");
                    moveAssist.moveFailure(beginCatchIndex - 1, moveGoodsCount);
                }, ()->{
                    NLog.i(TAG, "catchKuaiShouGoodsDetailByHtml: 上报商品成功 ");
                    curCatchGoodsIndex += 1;
                    beginCatchIndex++;
                    continueLoadGoodsDetail();
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    private final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {

            NLog.d(TAG, "showSource: " + html);
            // Dispatches on the type code given to executeJs; unknown codes are ignored.
            switch (type) {
                case TYPE_CATCH_GOODS_IDS:
                    //加载商品id
                    catchKuaiShouGoodsByHtml(html);
                    break;
                case TYPE_CATCH_GOODS_SKU:
                    //加载商品详情
                    catchKuaiShouGoodsDetailByHtml(html);
                    break;
                default:

                    break;

            }

        }
    }
}
