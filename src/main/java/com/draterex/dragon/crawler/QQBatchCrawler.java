/*
 * Pages through QQ Zone feed JSON, either the user's own posts or an active-feed list, and hands
 * each post to a callback. startCatch queues one crawl on a single-thread executor. The crawl
 * clears the paging cursor, then repeatedly builds a request and passes it to parse, which returns
 * true to ask for another page. parse stores the next cursor in resAttach, which both request
 * builders read, so each page continues from the previous response. A crawl stops when a post is
 * older than END_TIME, when QQZONE_MAX_ITEM posts come from one response, when the server reports
 * no more pages, or on a non-200 response or exception.
 */
package com.draterex.dragon.crawler;

import android.text.Html;
import android.text.TextUtils;

import com.app.framework.log.NLog;
import com.draterex.dragon.utils.JsonUtils;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * 分页拉取QQ空间动态
 */

public class QQBatchCrawler {

    /**
     * Log tag for the post content and image URLs that parse writes.
     */
    private static String TAG = QQBatchCrawler.class.getSimpleName();
    private static final String AND_FLAG = "&";
    /**
     * Endpoint for the non-own crawl; here the paging fields travel as request data rather than
     * being built into the URL.
     */
    private static final String CATCH_OTHER_BASE_URL = "https://h5.qzone.qq.com/webapp/json/mqzone_feeds/getActiveFeeds";
    /**
     * Endpoint for the own-posts crawl; completeCatchOwnUrl appends the cursor, token, gtk and
     * res_uin to this query.
     */
    private static final String CATCH_OWN_BASE_URL = "https://mobile.qzone.qq.com/list?list_type=shuoshuo&format=json&action=0";
    /**
     * Cutoff in Unix seconds, set once in the constructor; the first post with an earlier time
     * ends the crawl.
     */
    private int END_TIME = 0;// 小于此时间拉取终止 单位：秒
    /**
     * Limit on posts delivered from a single response, compared with a counter that parse restarts
     * at zero for each page.
     */
    private int QQZONE_MAX_ITEM = 20;// 拉取的数据最大数
    /**
     * Set and cleared only inside the executor task, around one crawl.
     */
    private boolean isWorking = false;

    /**
     * Paging cursor: empty for the first page, then replaced by attachinfo or attach_info from
     * each response and sent with the next request.
     */
    private String resAttach = "";
    private QQBatchCrawlerCallback mCallback;
    private final ExecutorService mExecutorService;

    /**
     * Reason codes passed to onCatchComplete; parse reports REASON_TIME_ENOUGH,
     * REASON_COUNT_ENOUGH, REASON_NO_MORE and REASON_REQUEST_FAILED.
     */
    public static final int REASON_TIME_OUT = 2;   //拉取完成-超过时间范围
    public static final int REASON_NO_MORE = 3;    //拉取完成-没有更多了
    public static final int REASON_REQUEST_FAILED = 4; //拉取失败
    public static final int REASON_TIME_ENOUGH = 0;// 时间到，拉取完成
    public static final int REASON_COUNT_ENOUGH = 1;// 数目足够，拉取完成

    /**
     * size sets the per-response post limit and interval is in seconds. Example: if the clock
     * reads 5000 s and interval is 3600, END_TIME is 1400, so a post with a time below 1400 stops
     * the crawl. The cutoff is fixed here, so every crawl run by this instance uses it.
     */
    public QQBatchCrawler(int size, int interval, QQBatchCrawlerCallback callback) {
        this.QQZONE_MAX_ITEM = size;
        this.END_TIME = getSecondTimestamp(new Date()) - interval;
        this.mCallback = callback;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Queues the crawl and returns at once; own picks the own-posts endpoint, otherwise the
     * active-feed endpoint is used. Tasks run one at a time on the single executor thread, so a
     * second call waits until the first crawl finishes, and callbacks from the crawl arrive on
     * that thread.
     */
    public void startCatch(final boolean own, final String token, final String gtk, final long uin, final String ua, final String cookie) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (!isWorking) {
                    isWorking = true;
                    if (own) {
                        getOwnActiveListReal( token, gtk, uin, ua, cookie);
                    } else {
                        getOtherActiveListReal(token, gtk, uin, ua, cookie);
                    }
                    isWorking = false;
                }
            }
        });

    }

    /**
     * The do-while has an empty body: each loop test builds a fresh request and calls parse, and
     * the loop repeats while parse returns true. The anonymous map is created anew on each test,
     * so it carries the resAttach that the previous parse stored.
     */
    private void getOtherActiveListReal(final String token, final String gtk, final long uin, final String ua, final String cookie) {
        // Clears the cursor so each crawl starts from the first page.
        resetParams();
        do {
        } while (
                parse(
                        Jsoup.connect(CATCH_OTHER_BASE_URL + AND_FLAG + token + AND_FLAG + gtk)
                                .header("Accept", "*/*")
                                .header("Accept-Encoding", "gzip, deflate")
                                .header("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3")
                                .header("Content-Type", "application/json;charset=UTF-8")
                                .header("User-Agent", ua)
                                .cookie(CATCH_OTHER_BASE_URL, cookie)
                                .data(new HashMap<String, String>() {
                                    {
                                        put("res_type", "0");
                                        // The same cursor is sent under both res_attach and
                                        // attach_info.
                                        put("res_attach", resAttach);
                                        put("refresh_type", "2");
                                        put("format", "json");
                                        put("attach_info", resAttach);
                                    }
                                })
                                .timeout(10 * 1000)
                                .ignoreContentType(true), uin
                )
                );
    }

    /**
     * Own-posts crawl. The URL is rebuilt in the loop body before every test, so each request
     * carries the cursor from the previous page.
     */
    private void getOwnActiveListReal(String token, String gtk, long uin, String ua, String cookie) {
        resetParams();
        String url = "";
        do {
            url = completeCatchOwnUrl(token, gtk, uin);
        } while (
                parse(
                        Jsoup.connect(url)
                                .header("Accept", "*/*")
                                .header("Accept-Encoding", "gzip, deflate")
                                .header("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3")
                                .header("Content-Type", "application/json;charset=UTF-8")
                                .header("User-Agent", ua)
                                .cookie(url, cookie),uin
                )
                );
    }

    /**
     * unix时间戳
     */
    public int getSecondTimestamp(Date date) {
        // A null date yields 0.
        if (null == date) {
            return 0;
        }
        // Milliseconds are divided by 1000 and the truncated seconds are parsed back to int.
        // Example: 5000999 ms gives "5000", so 5000.
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    private void resetParams() {
        resAttach = "";
    }

    /**
     * With an empty resAttach this yields base&token&gtk&res_uin=uin. With resAttach "a b" it
     * yields base&res_attach=a+b&token&gtk&res_uin=uin. token and gtk are appended as given, so
     * each must already be a key=value pair.
     */
    public String completeCatchOwnUrl(String token, String gtk, long uin) {
        return CATCH_OWN_BASE_URL + AND_FLAG +
                ((!TextUtils.isEmpty(resAttach)) ? "res_attach=" : "") +
                URLEncoder.encode(resAttach) +
                ((!TextUtils.isEmpty(resAttach)) ? AND_FLAG : "") +
                token + AND_FLAG +
                gtk + AND_FLAG +
                "res_uin=" + uin;
    }

    /**
     * Executes one request and handles its response. Returns true only when the page was processed
     * without reaching a stop condition and the server still reports more pages; before each false
     * return the callback, if any, has been notified.
     */
    public boolean parse(Connection connection, long uin) {
        try {
            Connection.Response response = connection.timeout(10000).ignoreContentType(true).execute();
            // Any status other than 200 ends the crawl as a failed request.
            if (response.statusCode() != HttpURLConnection.HTTP_OK) {
                if (null != mCallback) {
                    mCallback.onCatchComplete(REASON_REQUEST_FAILED);
                }
                return false;
            }
            JSONObject jsonObj = JsonUtils.getJSONObject(response.body().toString());
            // Starts true, so a response without hasmore or has_more keeps paging.
            boolean nextFlag = true;
            int code = jsonObj.getInt("code");
            if (code != 0 && null != mCallback) {
                mCallback.onCatchComplete(REASON_REQUEST_FAILED);
            }
            JSONObject data = new JSONObject();
            if (jsonObj.has("data")) {
                data = jsonObj.getJSONObject("data");
                // When both cursor fields exist, attach_info wins because it is read second.
                if (data.has("attachinfo")) {
                    resAttach = data.getString("attachinfo");
                }
                if (data.has("attach_info")) {
                    resAttach = data.getString("attach_info");
                }
                // hasmore sets the flag first, and has_more, when present, overrides it; either
                // field counts as more only when it equals 1.
                nextFlag = nextFlag && data.has("hasmore") ? (data.getInt("hasmore") == 1) : nextFlag;
                nextFlag = data.has("has_more") ? (data.getInt("has_more") == 1) : nextFlag;
            }
            // If the response has no data, data stays an empty object, so this check fails and no
            // posts are delivered.
            if (data.has("vFeeds")) {
                JSONArray vFeeds = data.getJSONArray("vFeeds");
                int count = 0;
                // Posts are handled in response order, and the crawl stops at the first one older
                // than END_TIME even if later ones are newer.
                for (int j = 0; j < vFeeds.length(); j++) {
                    JSONObject feeds = vFeeds.getJSONObject(j);
                    String cellid = feeds.getJSONObject("id").getString("cellid");
                    // A post without comm keeps time 0, which is below any positive END_TIME and
                    // so ends the crawl.
                    long time = 0;
                    if (feeds.has("comm")) {
                        time = feeds.getJSONObject("comm").getLong("time");
                    }
                    if (time < END_TIME) {
                        if (null != mCallback) {
                            mCallback.onCatchComplete(REASON_TIME_ENOUGH);
                        }
                        return false;
                    }
                    JSONObject userInfo = new JSONObject();
                    if (feeds.has("userinfo")) {
                        userInfo = feeds.getJSONObject("userinfo");
                    }
                    JSONObject userObj = new JSONObject();
                    if (userInfo.has("user")) {
                        userObj = userInfo.getJSONObject("user");
                    }
                    // Posts from a different uin are skipped without being counted; posts with no
                    // uin are kept.
                    if (userObj.has("uin") && uin != userObj.getLong("uin")) {
                        continue;
                    }
                    String content = "";
                    if (feeds.has("summary")) {
                        JSONObject summary = feeds.getJSONObject("summary");
                        content = summary.getString("summary");
                        // Removes each [em]...[/em] tag non-greedily, then turns newlines into br
                        // tags so Html.fromHtml keeps them as line breaks while it strips markup
                        // and decodes entities.
                        content = content.replaceAll("\\[em\\].*?\\[/em\\]", "");
                        content = content.replace("\n", "<br />");
                        content = Html.fromHtml(content).toString();
                    }
                    NLog.e(TAG,content);
                    List<String> picUrls = new ArrayList<>();
                    if (feeds.has("pic")) {
                        JSONObject pic = feeds.getJSONObject("pic");
                        if (pic.has("picdata")) {
                            Object picData = pic.get("picdata");
                            // picdata arrives either as an array of images or as an object holding
                            // them under pic; both branches take the url of photourl entry "0".
                            if (picData instanceof JSONArray) {
                                JSONArray images = pic.getJSONArray("picdata");
                                for (int i = 0; i < images.length(); i++) {
                                    JSONObject image = images.getJSONObject(i);
                                    JSONObject photourl = image.getJSONObject("photourl");
                                    // Images without a "0" entry add nothing.
                                    if (photourl.has("0")) {
                                        JSONObject obj = photourl.getJSONObject("0");
                                        String url2 = obj.getString("url");
                                        picUrls.add(url2);
                                        NLog.e(TAG,url2);
                                        // The stop tests the array index, not the list size: once
                                        // an image at index 8 or later is added the loop ends, so
                                        // at most nine URLs are collected.
                                        if (i >= 8) {
                                            break;
                                        }
                                    }
                                }
                            } else if (picData instanceof JSONObject) {
                                JSONObject picdata = pic.getJSONObject("picdata");
                                if (picdata.has("pic")) {
                                    JSONArray images = picdata.getJSONArray("pic");
                                    for (int i = 0; i < images.length(); i++) {
                                        JSONObject image = images.getJSONObject(i);
                                        JSONObject photourl = image.getJSONObject("photourl");
                                        if (photourl.has("0")) {
                                            JSONObject obj = photourl.getJSONObject("0");
                                            String url2 = obj.getString("url");
                                            picUrls.add(url2);
                                            NLog.e(TAG,url2);
                                            if (i >= 8) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A video cover URL, when present and nonempty, replaces all picture URLs with
                    // a one-element list.
                    JSONObject video = JsonUtils.getJSONObject(feeds, "video");
                    JSONObject coverurl = JsonUtils.getJSONObject(video, "coverurl");
                    if (coverurl != null && coverurl.has("0")) {
                        JSONObject temp = coverurl.getJSONObject("0");
                        if (temp != null) {
                            String url = JsonUtils.getString(temp, "url");
                            if (!TextUtils.isEmpty(url)) {
                                picUrls = new ArrayList<>();
                                picUrls.add(url);
                            }
                        }
                    }
                    String videoUrl = null;
                    // videoUrl stays null unless videourls has a "0" entry.
                    JSONObject videourls = JsonUtils.getJSONObject(video, "videourls");
                    if (videourls != null && videourls.has("0")) {
                        JSONObject temp = videourls.getJSONObject("0");
                        if (temp != null) {
                            videoUrl = JsonUtils.getString(temp, "url");
                        }
                    }
                    if (null != mCallback) {
                        // Duration is always passed as 0.
                        mCallback.onCatchSingle(content,picUrls,videoUrl,time,cellid,0);
                    }
                    count++;
                    // count is local to this call, so the limit applies only to posts delivered
                    // from this response. Example: with size 20, the 20th delivered post ends the
                    // crawl.
                    if (count >= QQZONE_MAX_ITEM) {
                        if (mCallback != null) {
                            mCallback.onCatchComplete(REASON_COUNT_ENOUGH);
                        }
                        return false;
                    }
                }
            }
            // Reached only after every post on the page was delivered or skipped.
            if (!nextFlag) {
                if (mCallback != null) {
                    mCallback.onCatchComplete(REASON_NO_MORE);
                }
                return false;
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onException(e);
            }
            return false;
        }
        return true;
    }


    /**
     * Receiver of crawl results; when the crawl runs through startCatch, all three methods are
     * called on the executor thread, not the main thread.
     */
    public interface QQBatchCrawlerCallback {
        void onCatchSingle(String content, List<String> strings, String videoUrl, long time, String cellid, long duration);

        void onCatchComplete(int reason);

        void onException(Exception exception);
    }

}
