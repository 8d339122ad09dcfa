/*
 * Shows a web page in a WebView for the "url" extra of the launching intent, keeps the current
 * page URL, page title and the image URLs the page loads, and lets the user send the page's
 * images, videos and title to CatchImgActivity. initView reads the extras and wires the buttons,
 * then initWebview builds the WebView; its client updates mCurURL on each history change, adds
 * image resources to mCatchImgsURL and hands non-web links to other apps. The capture button runs
 * catchImgFromHtml, which pulls the live HTML through evaluateJavascript, decodes it with
 * decodeJsString and parses it on a worker thread in InJavaScriptLocalObj.showSource. showSource
 * then calls jumpToCatchImgActivity, which merges its parsed URLs with the resource URLs collected
 * during the load. Title-bar back, refresh and share buttons, a favorites dialog and a top bar
 * that cleans a pasted link and loads it complete the screen.
 */
package com.draterex.dragon.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.framework.log.NLog;
import com.app.framework.notification.TopicSubscriber;
import com.app.framework.util.PrefsUtils;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.http.JsonLoader;
import com.draterex.base.utils.CommonUtils;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.DragonApplication;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseActivity;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.common.share.ShareHandler;
import com.draterex.dragon.crawler.CrawlerUtils;
import com.draterex.dragon.dialog.CatchImageTutorialsDialog;
import com.draterex.dragon.dialog.CatchImgFavDialog;
import com.draterex.dragon.userProvider.AddToFavoriteProvider;
import com.draterex.dragon.userProvider.AddToFavoriteStatus;
import com.draterex.dragon.userProvider.FavoriteInfo;
import com.draterex.dragon.utils.HtmlSaveDataUtils;
import com.draterex.dragon.utils.JsonUtils;
import com.draterex.dragon.utils.KeyBoardUtils;
import com.draterex.dragon.utils.ToastUtils;
import com.draterex.dragon.xWebviewUtil.WebViewCommonUtil;
import com.umeng.pagesdk.PageManger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.elronor.wgwidget.PageLoadingDialog;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Page container screen. Most of its state is written by WebView callbacks on the UI thread and
 * read later by the capture button and the share and favorite actions.
 */
public class AndroidWebviewActivity extends BaseTitleActivity {

    private static final String TAG = AndroidWebviewActivity.class.getSimpleName();

    private WebView mWebView;
    ProgressBar prgs;
    RelativeLayout main_layout;
    PageLoadingDialog pageLoadingDialog;

    /**
     * Last page HTML given to showSource. doUpdateVisitedHistory resets it to "" on every history
     * change.
     */
    private String  htmlStr;
    LinearLayout bottom_catch;
    TextView catch_pic;
    TextView favorites;
    private ViewGroup mViewParent;
    private URL mIntentUrl;
    private String mIntentIcon;
    private String mIntentTitle;

    /**
     * 当前Activity 渲染的视频URL地址
     */
    private String taobaoVideoUrl;



    //小红书顶部
    private View xhs_top_rl;
    private TextView xhs_top_tv;
    private EditText xhs_top_ed;

    /**
     * Image URLs seen in onLoadResource since the last link the WebView was allowed to follow.
     * shouldOverrideUrlLoading clears it before each such load, and jumpToCatchImgActivity appends
     * it after the parsed list.
     */
    private ArrayList<String> mCatchImgsURL = new ArrayList<String>();

    /**
     * URL of the page now shown, set only in doUpdateVisitedHistory and only for http or https
     * URLs. It stays null until the first history update, and the capture and favorite buttons do
     * nothing while it is empty.
     */
    public String  mCurURL = null;
    /**
     * Latest title from onReceivedTitle. It is the fallback capture title and the text for sharing
     * and favorites.
     */
    String mCurURLTitle;

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        // initView must run first because it sets mIntentUrl and mViewParent, which initWebview
        // needs to attach the WebView and choose the first URL.
        initView(contentView);
        initWebview();

    }

    /**
     * Last text the watcher wrote back into xhs_top_ed. The watcher compares against it to stop
     * its own setText from triggering a second rewrite.
     */
    private String filterStr = "";

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // setText below fires afterTextChanged again. On that pass the text equals filterStr,
            // so the branch is skipped and the loop ends.
            if (!filterStr.equals(s.toString())) {
                // The cleaned link replaces the typed text only when the filter returns something.
                // An empty result leaves the user's text in place, although filterStr is still
                // reset to "".
                filterStr = WebViewCommonUtil.filterXHSLink(s.toString());
                if (!TextUtils.isEmpty(filterStr)) {
                    xhs_top_ed.setText(filterStr);
                    // Moves the cursor to the end, because setText would otherwise leave it at the
                    // start of the new text.
                    xhs_top_ed.setSelection(filterStr.length());
                }
            }
        }
    };

    /**
     * Wires the top link bar. The bar is visible only when the intent URL passes xhsUrlFilter, and
     * it is not updated on later navigation.
     */
    private void initWebViewTopRl() {
        xhs_top_rl = findViewById(R.id.xhs_top_rl);
        xhs_top_tv = findViewById(R.id.xhs_top_tv);
        xhs_top_ed = findViewById(R.id.xhs_top_ed);
        xhs_top_ed.addTextChangedListener(textWatcher);
        // mIntentUrl is null when the extras were missing or the URL was malformed. In that case
        // the visibility set in the layout stays unchanged.
        if (mIntentUrl != null) {
            xhsUrlFilter(mIntentUrl.toString());
        }

        xhs_top_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CatchImageTutorialsDialog.showDialog(AndroidWebviewActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Any of the listed IME actions, including UNSPECIFIED, which the Enter key of many
        // keyboards sends, loads the text as a URL.
        xhs_top_ed.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND) {
                String url = xhs_top_ed.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    if (mWebView != null) {
                        // The hook call followed by the real loadUrl is the same pair used at
                        // every load in this class. The hook call reports the load, and the
                        // WebView call performs it.
                        JSHookAop.loadUrl(mWebView, url);
                        mWebView.loadUrl(url);
                    }
                }
                xhs_top_ed.clearFocus();
                KeyBoardUtils.closeKeybord(xhs_top_ed, AndroidWebviewActivity.this);
                // Returns true to consume the action, so the keyboard does not also run its
                // default behaviour. Other action ids fall through as unhandled.
                return true;
            }
            return false;
        });
    }



    @Override
    protected void initTitle() {
        super.initTitle();
    }

    /**
     * Reads the intent extras, sets up the bottom capture bar and its buttons, and then wires the
     * top link bar, which needs mIntentUrl to be set already.
     */
    private void initView(View contentView) {
        // A translucent window format is set before any WebView is created, which is the usual way
        // to avoid flicker in a window that holds web or video content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mViewParent = (ViewGroup) contentView.findViewById(R.id.wv);
        prgs = (ProgressBar) contentView.findViewById(R.id.progressBar);
        main_layout = contentView.findViewById(R.id.main_layout);
        bottom_catch = (LinearLayout) contentView.findViewById(R.id.bottom_catch);
        catch_pic = (TextView) contentView.findViewById(R.id.catch_pic);
        favorites = (TextView) contentView.findViewById(R.id.favorites);
        // A missing extras bundle throws NullPointerException, which is silently ignored. A bad
        // URL throws MalformedURLException. In both cases mIntentUrl stays null and initWebview
        // finishes the activity. Because the URL is read first, a failure also skips reading the
        // title, the icon and the "inner" flag.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mIntentUrl = new URL(intent.getExtras().getString("url"));
                mIntentTitle = intent.getExtras().getString("title");
                mIntentIcon = intent.getExtras().getString("icon");
                // An absent "inner" flag reads as false, so the capture bar is shown.
                // openURLByNewWebview relies on this.
                if (intent.getExtras().getBoolean("inner")) {
                    bottom_catch.setVisibility(View.GONE);
                } else {
                    bottom_catch.setVisibility(View.VISIBLE);
                }
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e) {
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Build.VERSION.SDK is the API level as a string. The parse is wrapped in try, so a
            // failure only skips the hardware-acceleration flag.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Capture button handler. Every exit path reports the click to the analytics helper before
        // it returns.
        catch_pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops a second tap from starting a second HTML fetch and a second
                // CatchImgActivity while the first is still running.
                if (isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return; // 避免快速双击
                }
                // mCurURL is empty until the WebView records its first history entry, so a tap
                // during the first load does nothing.
                if (TextUtils.isEmpty(mCurURL)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The source type is derived from the current page URL, not from the intent URL,
                // so it follows in-page navigation.
                int sourceType = CommonUtils.getCurURLSource(mCurURL);
                catchImgFromHtml(sourceType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // Opens the favorite dialog with the current title and URL. It needs both values, so it
        // does nothing before the first title arrives.
        favorites.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mCurURL) || TextUtils.isEmpty(mCurURLTitle)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            NLog.i(TAG, "initView: showFavDialog ");
            CatchImgFavDialog catchImgFavDialog = new CatchImgFavDialog(mContext, true);
            catchImgFavDialog.setTitle(mCurURLTitle);
            catchImgFavDialog.setAddress(mCurURL);
            catchImgFavDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        initWebViewTopRl();
    }


    /**
     * Overload used when there are no videos. The ACT_SHARE_VIDEO extra is then left out.
     */
    public void jumpToCatchImgActivity(int sourceType, List<String> lstImgUrl, String title) {
        jumpToCatchImgActivity(sourceType, lstImgUrl, null, title);
    }


    /**
     * 跳转CatchImageActivity
     * @param sourceType     图片资源来源
     * @param lstImgUrl      图片列表
     * @param videos         视频列表（只针对淘宝有效， 其他不传）
     * @param title          商品标题
     */
    public void jumpToCatchImgActivity(int sourceType, List<String> lstImgUrl, List<String> videos, String title) {
        // Builds the extras for CatchImgActivity. Lists are sent as JSON array strings, and
        // optional extras are added only when present.
        Intent intent = new Intent();
        intent.putExtra("ACT_SOURCE_TYPE", sourceType);
        intent.putExtra("ACT_SHARE_SOURCE_URL", mCurURL);
        // Only source types 1, 2 and 3 carry ACT_SHARE_ALI_ID, taken from mCurURL by
        // getThirdIDbyURL.
        if (sourceType == 1
                || sourceType == 2
                || sourceType == 3) {
            String aliId = CommonUtils.getThirdIDbyURL(sourceType, mCurURL);
            intent.putExtra("ACT_SHARE_ALI_ID", aliId);
        }
        // The parsed URLs come first, followed by the resource URLs seen during the load, without
        // removing duplicates. For example, two parsed URLs and three collected URLs give a
        // five-entry array in that order.
        JSONArray arrImgs = JsonUtils.getJSONArray();
        if (lstImgUrl != null) {
            for (int tt = 0; tt < lstImgUrl.size(); tt++) {
                arrImgs.put(lstImgUrl.get(tt));
            }
        }
        if (mCatchImgsURL != null) {
            for (int i = 0; i < mCatchImgsURL.size(); i++) {
                arrImgs.put(mCatchImgsURL.get(i));
            }
        }
        // The image extra is always present, as "[]" when both lists are empty.
        intent.putExtra("ACT_SHARE_IMGS_MAIN", arrImgs.toString());

        // The video extra is omitted for a null or empty list rather than sent as an empty array.
        if (videos != null && videos.size() > 0) {
            JSONArray arrVideos = JsonUtils.getJSONArray();
            for (int tt = 0; tt < videos.size(); tt++) {
                arrVideos.put(videos.get(tt));
            }
            intent.putExtra("ACT_SHARE_VIDEO", arrVideos.toString());
        }

        // Without a title the extra is absent, and the receiver gets null for it.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("ACT_SHARE_TITLE", title);
        }

        intent.setClass(this, CatchImgActivity.class);
        startActivity(intent);
    }

    /**
     * For each element with class image__imagewrap, takes the first img inside it. The URL is read
     * from that img's data-origin-src attribute, but only when the img also has a src attribute,
     * because getElementsByAttribute includes the element itself.
     */
    private static List<String> catchYPimage(Document docs) {
        List<String> lstURL = new ArrayList<String>();
        // The lstImgURL list below is created but never filled; only lstURL is returned.
        Elements eles = docs.getElementsByClass("image__imagewrap");
        List<String> lstImgURL = new ArrayList<String>();
        for (int i = 0; i < eles.size(); i++) {
            Element aa = eles.get(i);
            Elements imgs = aa.getElementsByTag("img");
            if (imgs != null && imgs.size() > 0) {
                Elements attrs = imgs.get(0).getElementsByAttribute("src");
                if (attrs != null && attrs.size() > 0) {
                    // A missing attribute gives "" from jsoup, so empty values are skipped rather
                    // than added.
                    String url = attrs.get(0).attr("data-origin-src");
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("//")) {
                            url = url.replaceFirst("//", "http://");
                        }
                        lstURL.add(url);
                    }
                }
            }
        }
        return lstURL;
    }

    /**
     * Adds a video URL taken from the current page's query string to the given list, or to a new
     * list when null is passed, and returns that list. When nothing is found, the list is returned
     * unchanged.
     */
    private ArrayList<String> catchVideoByUrl(ArrayList<String> lstVideos) {
        if (lstVideos == null) {
            lstVideos = new ArrayList<>();
        }
        // The whole URL is decoded first, so an encoded parameter such as "videoUrl%3Dv" is
        // matched as "videoUrl=v".
        String url = URLDecoder.decode(mCurURL);
        if (url.contains("videoUrl=")) {
            // Splitting on "&" means a parameter is matched only when its piece starts with
            // "videoUrl=". For example, "p?x=1&videoUrl=v.mp4&y=2" gives "v.mp4". A parameter
            // placed right after "?" stays attached to the path piece and is not matched.
            String[] arrParams = url.split("&");
            String videoUrl = null;
            for (String item : arrParams) {
                if (item.startsWith("videoUrl=")) {
                    // Only the text between the first and second "=" is kept. The first matching
                    // parameter ends the search even when its value is empty.
                    String[] arr = item.split("=");
                    if (arr.length > 1) {
                        videoUrl = arr[1];
                    }
                    break;
                }
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                lstVideos.add(videoUrl);
            }
        }
        return lstVideos;
    }

    /**
     * Entry point of a capture. The page's current DOM is used rather than a fresh download, so
     * content built by scripts is included.
     */
    private void catchImgFromHtml(final int sourceType) {
        String javascript = "document.getElementsByTagName('html')[0].innerHTML";
        // The callback runs on the UI thread with the script result encoded as a JSON value, here
        // a quoted string of the html element's inner HTML.
        mWebView.evaluateJavascript(javascript, value -> {
            final String html = decodeJsString(value);
            // Jsoup parsing and crawling run on a new thread to keep the UI thread free. The
            // parsing code then starts CatchImgActivity from that thread.
            new Thread(() -> new InJavaScriptLocalObj().showSource(html, sourceType)).start();
        });
    }

    /**
     * Turns a JSON string literal from evaluateJavascript back into plain text. For example, the
     * value "a\"b" in quotes is parsed as the array ["a\"b"] and returns a"b.
     */
    private static String decodeJsString(String value) {
        // evaluateJavascript gives the text "null" when the script result is null or undefined.
        // Both cases yield an empty string, so Jsoup gets an empty document.
        if (value == null || "null".equals(value)) {
            return "";
        }
        try {
            return new JSONArray("[" + value + "]").getString(0);
        } catch (JSONException e) {
            // If the value is not valid JSON, it is returned undecoded instead of failing the
            // capture.
            return value;
        }
    }

    /**
     * Shows the top link bar only for URLs starting with the single https host prefix checked
     * here. Null or empty URLs hide it.
     */
    private void xhsUrlFilter(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("https://www.xiaohongshu.com")) {
            xhs_top_rl.setVisibility(View.GONE);
        } else {
            xhs_top_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the WebView in code and adds it to the layout container, sets its client callbacks
     * and settings, and loads the intent URL. If there is no URL, it finishes the activity.
     */
    private void initWebview() {
        mWebView = new WebView(this, null);
        mWebView.setBackgroundColor(Color.parseColor("#efeff4"));
        // The WebView fills the container. onDestroy later removes it from this same parent before
        // destroying it.
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {

            // Runs on every history change, including in-page navigation, so mCurURL follows
            // single-page apps that do not trigger shouldOverrideUrlLoading.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Clears the last captured HTML so it is not used for the new page.
                htmlStr = "";
                // Non-web entries such as about:blank or data: do not replace the last web URL.
                if (url.startsWith("http")) {
                    mCurURL = url;
                }
                NLog.e(TAG,"doUpdateVisitedHistory:" + url);
                super.doUpdateVisitedHistory(view, url, isReload);
            }


            // Decides where each link goes. Returning true means the WebView does not load the
            // link itself. Returning false lets it load, after the collected image list has been
            // reset.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                NLog.e(TAG,"shouldOverrideUrlLoading:" + url);
                // The mobile search URL is replaced wholesale, so its query string is dropped. The
                // replacement is loaded directly, and this callback then runs again for it.
                if (url.startsWith("https://s.m.taobao.com/")) {
                    // 淘宝搜索地址转换成 s.taobao.com/search
                    url = "https://s.taobao.com/search";
                    JSHookAop.loadUrl(view, url);
                    view.loadUrl(url);
                    return true;
                }
                // intent:// 链接处理
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent;
                        // URI_INTENT_SCHEME parses the intent: syntax, including its extras and
                        // target package.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector, together with the BROWSABLE
                        // category, means only an activity declared for browser links can be
                        // chosen, not one named inside the link.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // startActivityIfNeeded with -1 asks for no result. The exceptions are
                        // only logged, so a missing handler leaves the page unchanged.
                        startActivityIfNeeded(intent, -1);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // intent: links are always consumed, because the WebView cannot load that
                    // scheme itself.
                    return true;
                }
                // For this scheme, an app is tried first. If no app can be started, the default
                // handling from the superclass decides.
                if (url.startsWith("wtloginmqq")) {
                    if (shouldOverrideUrlLoadingByApp(view, url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // http and https links, except those on the excluded host, stay in the WebView.
                // All other schemes are consumed without loading.
                if (url.startsWith("http")
                        && !url.contains("app.qq.com")) {
                    // Source types 1, 3 and 10, when an ID can be read from the link, open in a
                    // new instance of this activity instead of replacing the current page.
                    int sourceType = CommonUtils.getCurURLSource(url);
                    if (sourceType == 1
                            || sourceType == 3
                            || sourceType == 10) {
                        String id = CommonUtils.getThirdIDbyURL(sourceType, url);
                        if (id != null) {
                            openURLByNewWebview(url);
                            return true;
                        }
                    }
                    // For source types 10 and 2, the link itself is recorded as the video when it
                    // contains ".mp4". Any other link clears taobaoVideoUrl, so a stale video is
                    // never sent.
                    if (sourceType == 10
                            || sourceType == 2) {
                        if (url.contains(".mp4")) {
                            taobaoVideoUrl = url;
                        } else {
                            taobaoVideoUrl = "";
                        }
                    } else {
                        taobaoVideoUrl = "";
                    }
                    // A new page is about to load, so the resource images of the previous page are
                    // dropped.
                    mCatchImgsURL.clear();
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Both intercept overloads pass the URL to the same helper with the same flags. A null
            // result makes the WebView fetch the resource normally.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                WebResourceResponse webResourceResponse = (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(url, false, false);
                return webResourceResponse;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = (WebResourceResponse) HtmlSaveDataUtils.handleWebResourceResponseNew(url, false, false);
                return webResourceResponse;
            }

            // Hands a non-web URL to an external app. Returns true only when startActivity
            // succeeded, so the caller falls back to the default handling when parsing fails or no
            // app is found.
            private boolean shouldOverrideUrlLoadingByApp(WebView view, String url) {
                // The "https" check is covered by "http". Web and ftp URLs always return false
                // here.
                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        NLog.e(TAG, "URISyntaxException: " + e.getLocalizedMessage());
                        return false;
                    }
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        NLog.e(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                        return false;
                    }
                }
                return false;
            }

            // Runs for every resource the page loads. Image URLs are collected here so that a
            // capture also includes images that never appear in the final DOM.
            @Override
            public void onLoadResource(WebView view, String url) {
                // The image suffix list is read from preferences on every resource as a
                // comma-separated string. When it is empty, isImgURL gets a null array.
                String tips = PrefsUtils.loadPrefString(getApplicationContext(), "img_sufix");
                String[] arr = null;
                if (!TextUtils.isEmpty(tips)) {
                    arr = tips.split(",");
                }
                // Collected URLs are appended without removing duplicates, in load order.
                if (CommonUtils.isImgURL(url, arr)) {
                    if (url.contains("photocq.photo.store.qq.com/psc")) {
                        // On this host, "/mnull&" in the URL is rewritten to "/b&". For example,
                        // ".../mnull&x" becomes ".../b&x". All other images go through
                        // filterImgLabelURL against the current page URL.
                        mCatchImgsURL.add(url.replaceAll("/mnull&", "/b&")); // QQ空间
                    } else {
                        mCatchImgsURL.add(CommonUtils.filterImgLabelURL(url, mCurURL));
                    }
                }
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // Drives the progress bar and the title. The two View fields here are never assigned.
        mWebView.setWebChromeClient(new WebChromeClient() {
            View myNormalView;
            View myVideoView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is reset to empty rather than hidden. The next load makes it
                // visible again only if something else set it to INVISIBLE.
                if (newProgress == 100) {
                    prgs.setProgress(0);
                } else {
                    if (prgs.getVisibility() == View.INVISIBLE) {
                        prgs.setVisibility(View.VISIBLE);
                    }
                    prgs.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mCurURLTitle = title;
                // The raw title is always stored for capture and sharing, but the title bar shows
                // it only when checkTitle accepts it.
                if (WebUtil.checkTitle(mCurURLTitle)) {
                    setTitleText(mCurURLTitle);
                }
                super.onReceivedTitle(view, title);
            }
        });
        // Settings are applied before the first loadUrl below, so the first page already uses
        // them.
        WebSettings webSettings = mWebView.getSettings();
        // LOLLIPOP 以上网络请求会被block掉，手动修改允许webview一切请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // File access, DOM storage, JavaScript and geolocation are enabled for the pages shown
        // here. The capture path depends on JavaScript for evaluateJavascript.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // getDir creates private app directories when they are absent, so the database and
        // geolocation paths always exist.
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        long startTime = System.currentTimeMillis();
        // Without a valid intent URL there is nothing to show, so the activity closes. The setup
        // above has still run.
        if (mIntentUrl == null) {
            finish();
        } else {
            // The same search-URL rewrite as in shouldOverrideUrlLoading is applied to the first
            // load.
            String url = mIntentUrl.toString();
            if (url.startsWith("https://s.m.taobao.com/")) {
                // 淘宝搜索地址转换成 s.taobao.com/search
                url = "https://s.taobao.com/search";
            }
            // debug
            int sourceType = CommonUtils.getCurURLSource(url);
            // Logs the source type and the final URL before the first load.
            NLog.e(TAG, "sourceType:-->" + sourceType + ",url=" + url);


            // 1688 二维码页面使用桌面版 UA
            if (!TextUtils.isEmpty(url) && url.startsWith("https://qr.1688.com")) {
                // A desktop browser user agent is set for pages on the QR host prefix. It stays
                // set for all later pages in this WebView.
                String userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.142 Safari/537.36";
                webSettings.setUserAgentString(userAgentString);
            }

            JSHookAop.loadUrl(mWebView, url);
            mWebView.loadUrl(url);

        }
        // Focus lets the WebView receive key input and show the keyboard for page fields without a
        // tap elsewhere first.
        mWebView.requestFocus();
    }

    /**
     * Crawls the page HTML for the current source type and opens CatchImgActivity. The annotated
     * method is called directly from catchImgFromHtml on a worker thread, and the object is not
     * registered with addJavascriptInterface.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html, int type) {
            // Keeps the HTML in the activity field. The next history change resets it.
            htmlStr = html;
            // Each branch below either returns after its own jump or falls through to the shared
            // title fallback and jump at the end.
            Document doc = Jsoup.parse(htmlStr);
            ArrayList<String> lstVideos = new ArrayList<>();
            String title = "";
            List<String> lstURL;
            // Types 1 and 3 use the crawler helpers and return early. Type 3 never reads a title
            // from the page, so its title comes only from the filtered page title.
            if (type == 1 || type == 3) {
                if (type == 1) {
                    title = CrawlerUtils.getTitleAli(doc);
                    lstURL = CrawlerUtils.getGoodsDetailImgAli(doc);
                } else {
                    lstURL = CrawlerUtils.getImgSrc(doc);
                }
                // 淘宝视频
                ArrayList<String> aliVideos = catchVideoByUrl(CrawlerUtils.getVideo(doc));
                // The fallback title is the filtered page title rather than the raw one used at
                // the end for other types.
                if (TextUtils.isEmpty(title)) {
                    title = CrawlerUtils.filterTitle(mCurURLTitle);
                }
                // These videos are the page-embedded videos plus any videoUrl query value.
                // taobaoVideoUrl is not used on this path.
                jumpToCatchImgActivity(type, lstURL, aliVideos, title);
                return;
            }

            // From here on, lstURL starts empty and is filled by the branch for the type.
            lstURL = new ArrayList<>();
            // Types 2 and 10 gather videos and a title first, then fall through into the non-9
            // branch, so their images come from the img-tag scan plus the resources collected
            // during the load.
            if (type == 2 || type == 10) {
                /**
                 * 当淘宝站内产品含有预览视频时，只采集预览视频
                 */
                if (!TextUtils.isEmpty(taobaoVideoUrl)) {
                    lstVideos.add(taobaoVideoUrl);
                }
                // 预览视频
                String videoTaobao = CrawlerUtils.getPreViewVideo(doc);
                // The page-embedded and query-string videos are used only when there is no preview
                // video. A recorded taobaoVideoUrl is kept either way.
                if (!TextUtils.isEmpty(videoTaobao)) {
                    lstVideos.add(videoTaobao);
                } else {
                    // 淘宝视频
                    ArrayList<String> videos = catchVideoByUrl(CrawlerUtils.getVideo(doc));

                    // catchVideoByUrl never returns null, so only emptiness is checked.
                    if (!videos.isEmpty()) {
                        lstVideos.addAll(videos);
                    }
                }

                // 采集标题
                title = CrawlerUtils.getTitleTaobao(doc);
            }

            // Type 9 reads image URLs from inline style attributes. It first tries the
            // #page-detail node in one of two layouts, then adds images from #page-feed, so both
            // sources can add to the same list.
            if (type == 9) {
                // jsoup's select returns an empty list rather than null, so the size checks decide
                // each branch.
                Elements xhstitles = doc.select("#page-detail");
                if (xhstitles != null && xhstitles.size() > 0) {
                    // The first layout has .feed-bd, and the second layout, used when it is
                    // missing, has .feed>.bd.
                    Elements bds = xhstitles.get(0).select(".feed-bd");
                    if (bds != null && bds.size() > 0) {// 小红书多图
                        Elements titles = bds.get(0).select(".txt");
                        if (titles != null && titles.size() > 0) {
                            title = titles.get(0).text();
                            NLog.e(TAG, "test:" + titles.get(0).text());
                        }
                        Elements es = bds.get(0).select(".images>.item>span");
                        // Elements with role=img anywhere in the detail node are added to the item
                        // spans, so the same image can appear twice.
                        es.addAll(xhstitles.get(0).select("[role=img]"));
                        for (int t = 0; t < es.size(); t++) {
                            String s = es.get(t).attr("style");
                            NLog.e(TAG, "t--" + s);
                            // The greedy group takes everything from the first "url(" to the last
                            // ")" in the style. For example, 'url("//h/p/200?v")' gives
                            // '"//h/p/200?v"' with the quotes kept.
                            Pattern pattern = Pattern.compile("url\\(([\\s\\S]*)\\)");
                            Matcher matcher = pattern.matcher(s);
                            if (matcher.find()) {
                                NLog.e(TAG, matcher.group(1).toString());
                                String url = matcher.group(1).toString();
                                if (url.startsWith("http")) {
                                    url = url.replace("https", "http");
                                } else {
                                    url = "http:" + url.replace("\"", "");
                                }
                                url = url.replace("m&ek=1", "b&ek=1").replace("/200?", "/800?");
                                lstURL.add(url);
                            }
                        }
                    } else {
                        // Second layout: the title comes from the first p, and images come from
                        // .images>p and loaded p.img elements.
                        Elements xhstitles2 = xhstitles.get(0).select(".feed>.bd");
                        if (xhstitles2 != null && xhstitles2.size() > 0) {// 小红书多图
                            Elements bds2 = xhstitles2.get(0).select("p");
                            if (bds2 != null && bds2.size() > 0) {
                                title = bds2.get(0).text();
                                NLog.e(TAG, "test:" + bds2.get(0).text());
                            }
                            Elements es2 = xhstitles2.get(0).select(".images>p");
                            es2.addAll(xhstitles2.get(0).select("p.img.loaded"));
                            for (int t = 0; t < es2.size(); t++) {
                                String s = es2.get(t).attr("style");
                                NLog.e(TAG, "t--" + s);
                                Pattern pattern = Pattern.compile("url\\(([\\s\\S]*)\\)");
                                Matcher matcher = pattern.matcher(s);
                                if (matcher.find()) {
                                    NLog.e(TAG, matcher.group(1).toString());
                                    String url = matcher.group(1).toString();
                                    if (url.startsWith("http")) {
                                        url = url.replace("https", "http");
                                    } else {
                                        // For relative URLs, the regex also replaces each single
                                        // lowercase letter or digit path segment with "b". For
                                        // example, "//h/m/x" becomes "//h/b/x". Absolute URLs skip
                                        // this step.
                                        url = "http:" + url.replace("\"", "").replaceAll("\\/[a-z0-9]\\/", "/b/");
                                    }
                                    url = url.replace("m&ek=1", "b&ek=1").replace("/200?", "/800?");
                                    lstURL.add(url);
                                }
                            }
                        }
                    }
                }
                // The feed node is used only when its inline style does not contain "none", which
                // skips it while it is hidden with display:none.
                Elements xhs = doc.select("#page-feed");
                if (xhs != null && xhs.size() > 0 && !xhs.get(0).attr("style").contains("none")) {
                    Elements es = xhs.get(0).select(".images>.item>span");
                    Elements bds = xhs.get(0).select(".feed-bd>.img");
                    for (int t = 0; t < es.size(); t++) {
                        String u = es.get(t).attr("style");
                        // url is null only until the fallback below. jsoup returns "" for a
                        // missing data-feedlazy, so url is never null when startsWith runs.
                        String url = null;
                        Pattern pattern = Pattern.compile("url\\(([\\s\\S]*)\\)");
                        Matcher matcher = pattern.matcher(u);
                        if (matcher.find()) {
                            NLog.e(TAG, matcher.group(1).toString());
                            url = matcher.group(1).toString();
                        }
                        // When the style has no url(...), the lazy-load attribute supplies the
                        // address. An empty result still gets "http:" prepended and is added.
                        if (TextUtils.isEmpty(url)) {
                            url = es.get(t).attr("data-feedlazy");
                        }
                        if (url.startsWith("http")) {
                            url = url.replace("https", "http");
                        } else {
                            url = "http:" + url.replace("\"", "").replaceAll("\\/[a-z0-9]\\/", "/b/");
                        }
                        url = url.replace("m&ek=1", "b&ek=1").replace("/200?", "/800?");
                        lstURL.add(url);
                    }
                    // For feed images, src is used when present. Otherwise the style is parsed
                    // with a pattern that requires double quotes around the address.
                    for (int t = 0; t < bds.size(); t++) {
                        String s = bds.get(t).attr("src");
                        if (TextUtils.isEmpty(s)) {
                            String u = bds.get(t).attr("style");
                            // This pattern captures only the text inside url("..."), so no quote
                            // stripping is needed. Relative form is assumed, because "http:" is
                            // always prepended.
                            Pattern pattern = Pattern.compile("url\\(\"([\\s\\S]*)\"\\)");
                            Matcher matcher = pattern.matcher(u);
                            if (matcher.find()) {
                                NLog.e(TAG, matcher.group(1).toString());
                                String url = "http:" + matcher.group(1).toString().replaceAll("\\/[a-z0-9]\\/", "/b/");
                                url = url.replace("m&ek=1", "b&ek=1").replace("/200?", "/800?");
                                lstURL.add(url);
                            }
                        } else {
                            String url = "http:" + s.replaceAll("\\/[a-z0-9]\\/", "/b/");
                            url = url.replace("m&ek=1", "b&ek=1").replace("/200?", "/800?");
                            lstURL.add(url);
                        }
                    }
                }
            } else {
                // For every type except 9, the first iframe is checked for an item page link. If
                // one is found, CatchImgActivity opens as type 2 with only the item ID and no
                // image list.
                Elements frame = doc.select("iframe");
                String url = null;
                if (frame.size() > 0) {
                    url = frame.get(0).attr("src");
                }
                if (!TextUtils.isEmpty(url)) {
                    NLog.e(TAG, url);
                    // Captures the digits of the id parameter only when an "&" follows. For
                    // example, "item.htm?id=123&x=1" gives "123".
                    Pattern pattern = Pattern.compile("item.taobao.com/item.htm\\?id=([0-9]*)&");
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        NLog.e(TAG, matcher.group(1).toString());
                        String category = matcher.group(1).toString();
                        Intent intent = new Intent();
                        // This jump sends only the source type, the page URL and the ID. It
                        // bypasses jumpToCatchImgActivity, so no images, videos or title are sent.
                        intent.putExtra("ACT_SOURCE_TYPE", 2);
                        intent.putExtra("ACT_SHARE_SOURCE_URL", mCurURL);
                        intent.putExtra("ACT_SHARE_ALI_ID", category);
                        intent.setClass(AndroidWebviewActivity.this, CatchImgActivity.class);
                        startActivity(intent);
                        return;
                    }
                    // Second link form, with the ID in the path. For example, "i456.htm" gives
                    // "456".
                    pattern = Pattern.compile("m.taobao.com/i([0-9]*).htm");
                    matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        NLog.e(TAG, matcher.group(1).toString());
                        String category = matcher.group(1).toString();
                        Intent intent = new Intent();
                        intent.putExtra("ACT_SOURCE_TYPE", 2);
                        intent.putExtra("ACT_SHARE_SOURCE_URL", mCurURL);
                        intent.putExtra("ACT_SHARE_ALI_ID", category);
                        intent.setClass(AndroidWebviewActivity.this, CatchImgActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
                // Two site prefixes take their title from a class-matched element's inner HTML
                // with "<br>" tags removed. Their images still come from the generic scan below.
                Elements eles1 = null;
                Elements eles2 = null;
                // mCurURL is non-empty here, because the capture button returns early when it is
                // empty.
                if (mCurURL.startsWith("https://aliyizhan.com")) {
                    eles1 = doc.getElementsByAttributeValue("class", "one_box_footer");
                    if (eles1.size() > 0) {
                        title = eles1.get(0).html();
                        title = title.replaceAll("<br>", "");
                    }
                } else if (mCurURL.startsWith("https://xd.fjdaze.com")) {
                    eles2 = doc.getElementsByAttributeValue("class", "product-title");
                    if (eles2.size() > 0) {
                        title = eles2.get(0).html();
                        title = title.replaceAll("<br>", "");
                    }
                } else if (type == 16) {
                    // With a current URL, type 16 adds the wrapped-image URLs from catchYPimage
                    // and then continues to the generic scan. The else branch changes the type to
                    // 11 or 10 based on the intent URL's path.
                    if (!TextUtils.isEmpty(mCurURL)) {
                        lstURL.addAll(catchYPimage(doc));
                    } else {
                        if (mIntentUrl.getPath().contains("baidu.com")) {
                            type = 11;
                        } else {
                            type = 10;
                        }
                    }

                } else if (type == 8) {
                    // Type 8 returns early with its own list. The title is the weibo-text HTML
                    // with icon spans removed and then converted to plain text.
                    Elements weibo_Title = doc.getElementsByAttributeValue("class", "weibo-text");
                    if (weibo_Title.size() > 0) {
                        // The greedy ".*" removes everything from the first icon span up to the
                        // last "</span>" in the text.
                        title = Html.fromHtml(weibo_Title.get(0).html().replaceAll("<span class=\"url-icon\"><img alt=.*</span>", "")).toString();
                    }
                    // Only img elements directly inside li > div count, and only their non-empty
                    // src values are sent. Resource URLs collected during the load are still
                    // appended by jumpToCatchImgActivity.
                    Elements eles = doc.select("li > div > img");
                    List<String> lstSrc = new ArrayList<String>();
                    for (int i = 0; i < eles.size(); i++) {
                        String src = eles.get(i).attr("src");
                        if (!TextUtils.isEmpty(src)) {
                            lstSrc.add(src);
                        }
                    }
                    jumpToCatchImgActivity(type, lstSrc, title);
                    return;
                }

                // Generic scan: both src and data-src of every img tag are passed through
                // filterImgLabelURL. Each non-empty result is added, so one img can add two
                // entries.
                Elements imgs = doc.getElementsByTag("img");
                for (int z = 0; z < imgs.size(); z++) {
                    String str;
                    String imgURl = imgs.get(z).attr("src");
                    str = CommonUtils.filterImgLabelURL(imgURl, mCurURL);
                    if (!TextUtils.isEmpty(str)) {
                        lstURL.add(str);
                    }
                    imgURl = imgs.get(z).attr("data-src");
                    str = CommonUtils.filterImgLabelURL(imgURl, mCurURL);
                    if (!TextUtils.isEmpty(str)) {
                        lstURL.add(str);
                    }
                }
            }

            // The raw page title is the last fallback. If it is also empty, the title extra is
            // omitted.
            if (TextUtils.isEmpty(title)
                    && !TextUtils.isEmpty(mCurURLTitle)) {
                title = mCurURLTitle;
            }
            // Type 9 and the fall-through types end here with the videos gathered above. For types
            // other than 2 and 10, that list is empty, so no video extra is sent.
            jumpToCatchImgActivity(type, lstURL, lstVideos, title);
        }
    }

    /**
     * The title-bar back action steps back through WebView history before it closes the screen.
     */
    @Override
    protected void goBack() {
        NLog.e(TAG,"back=+++");
        // mWebView is null after onDestroy, so the check keeps a late call from failing.
        if(mWebView != null
                && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
        } else {
            finish();
        }
    }

    /**
     * The hardware back key follows the same history-first rule and falls back to the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        NLog.e(TAG,"onBackPressed");
        if(mWebView != null
                && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回webView的上一页面
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_androidwebview;
    }

    /**
     * The trace calls bracket super.onCreate, so the measured span includes onContentCreate and
     * the first loadUrl.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    /**
     * Title-bar buttons are rebuilt on every resume. Their listeners check mWebView for null,
     * because it is cleared in onDestroy.
     */
    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        // This back button closes the screen directly, without stepping through WebView history.
        enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        enableMenu(R.drawable.refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    mWebView.reload();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Sharing opens a board with two targets only after the storage check passes. Otherwise it
        // asks for the permission, and the user has to tap again.
        enableShare(R.drawable.share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasPermission = BaseActivity.checkStorage();
                if (!hasPermission) {
                    requestStoragePermission();
                } else {
                    ShareAction action = new ShareAction(AndroidWebviewActivity.this)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setShareboardclickCallback(shareBoardlistener);
                    action.open();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Resumes WebView timers and media that onPause suspended.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();

        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * The WebView is removed from its parent before destroy(). It is then set to null, so the
     * later null checks in the handlers skip it.
     */
    @Override
    protected void onDestroy() {
        if (null != mWebView) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Share callback. It needs both the current URL and a non-null title, otherwise the tap does
     * nothing.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (!TextUtils.isEmpty(mCurURL)) {
               if (mCurURLTitle != null) {
                   String icon = TextUtils.isEmpty(mIntentIcon) ? ("http://" + CommonUtils.getTopDomain(mCurURL) + "/favicon.ico") : mIntentIcon;
                   // The title from the intent takes precedence over the page title for the shared
                   // card. The page title is still passed as the last text argument.
                   String shareTitle = TextUtils.isEmpty(mIntentTitle) ? mCurURLTitle : mIntentTitle;
                   if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                       ShareHandler.shareWXWeb(shareTitle, icon, mCurURL, shareTitle, AndroidWebviewActivity.class.getName(), mCurURLTitle, null);
                   } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                       ShareHandler.shareWXCircleWeb(shareTitle, icon, mCurURL, shareTitle, AndroidWebviewActivity.class.getName(), mCurURLTitle, null);
                   }
               }
            }
        }
    };

    /**
     * Opens the link in a new instance of this activity. "inner" is not set, so the new instance
     * shows the capture bar.
     */
    private void openURLByNewWebview(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("href", true);
        intent.setClass(this, AndroidWebviewActivity.class);
        startActivity(intent);
    }

    MaterialDialog favDialog;
    FavoriteInfo mFavoriteInfo;
    JsonLoader mSaveFavoriteJsonLoader;


    /**
     * Builds and shows a favorite dialog prefilled with the current title and URL. Nothing happens
     * until both values exist.
     */
    private void showFavDlg() {
        if (mCurURLTitle == null) return;// 没有初始化过来啊。
        if (mCurURL == null) return;
        // A new FavoriteInfo is created per dialog. The subscriber below writes the saved ID into
        // it.
        mFavoriteInfo = new FavoriteInfo();
        View fav_layout = getLayoutInflater().inflate(R.layout.fav_dlg ,null);

        final EditText title_edit = (EditText) fav_layout.findViewById(R.id.fav_title);
        title_edit.setText(mCurURLTitle);
        final EditText url_edit = (EditText) fav_layout.findViewById(R.id.fav_url);
        url_edit.setText(mCurURL);
        // Dismisses any previous dialog first, so only one favorite dialog is shown at a time.
        if (favDialog != null) {
            favDialog.dismiss();
            favDialog = null;
        }

        // The dialog is attached to the top activity, which may not be this activity.
        favDialog = new MaterialDialog(BaseActivity.topActivity());
        favDialog.setContentView(fav_layout).setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. Otherwise a toast is shown and the dialog stays
                // open.
                if (TextUtils.isEmpty(title_edit.getText().toString())) {
                    ToastUtils.showShort("请输入标题");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(url_edit.getText().toString())) {
                    ToastUtils.showShort("请输入链接");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The button is disabled while saving so the request cannot be sent twice. The
                // subscriber re-enables it when the result arrives.
                favDialog.getPositiveButton().setText("收藏中...");
                favDialog.getPositiveButton().setEnabled(false);

                mFavoriteInfo.mFavTitle = title_edit.getText().toString();
                mFavoriteInfo.mFavURL = url_edit.getText().toString();

                // The loader sends the request. Its result is delivered as an AddToFavoriteStatus
                // to a TopicSubscriber such as mAddToFavoriteSubscriber.
                AddToFavoriteProvider addToFavoriteProvider = new AddToFavoriteProvider(mFavoriteInfo);
                mSaveFavoriteJsonLoader = new JsonLoader(addToFavoriteProvider);
                mSaveFavoriteJsonLoader.load();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling stops a pending save so its result does not arrive after the dialog
                // is gone.
                if (mSaveFavoriteJsonLoader != null) {
                    mSaveFavoriteJsonLoader.cancel();
                }
                favDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }).setTitle("收藏");
        favDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                favDialog.dismiss();
            }
        });
        favDialog.show();
    }

    /**
     * Handles the save result. Status 1 means success. Any other value shows the error text and
     * leaves the dialog open for another try.
     */
    private TopicSubscriber mAddToFavoriteSubscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object args) {
            AddToFavoriteStatus status = (AddToFavoriteStatus)args;
            if(status.mSubscriberStatus == 1) {
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                    favDialog.dismiss();
                }
                // Stores the server-assigned ID in the FavoriteInfo created by showFavDlg.
                mFavoriteInfo.mID = status.mFavoriteInfo.mID;
                // Sets the js_fetch_data preference flag after a successful save.
                PrefsUtils.savePrefBoolean(DragonApplication.getInstance(), "js_fetch_data", true);
                ToastUtils.showShort("收藏成功");
            } else {
                // On failure, the button is restored so the user can retry with the same input.
                if (favDialog != null) {
                    favDialog.getPositiveButton().setText("确定");
                    favDialog.getPositiveButton().setEnabled(true);
                }
                ToastUtils.showLong(status.mErrMsg);
            }
        }
    };

    private void initSubscriber() {
    }
    private void unAllSubScriber() {
    }

    /**
     * Lifecycle overrides from here on only add trace markers around the superclass calls.
     */
    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * Records the stop trace before the superclass stops the activity.
     */
    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
