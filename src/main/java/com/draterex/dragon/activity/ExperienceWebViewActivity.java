/*
 * Loads the page named by the "url" intent extra in a WebView and intercepts navigation to URLs
 * ending in ".apk". Such a file is downloaded with OkHttp into a fixed file in the app directory
 * and then handed to FileUtil.openFile. The download runs off the main thread, first through
 * AppExecutors and then in OkHttp's callback, and every UI change is posted through a main-looper
 * Handler. A progress overlay appears on the first progress report. Tapping the overlay or
 * destroying the activity posts closeProgress(false), which cancels calls carrying httpTag.
 */
package com.draterex.dragon.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.accessibilitylib.commend.NLog;
import com.airbnb.lottie.LottieAnimationView;
import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.utils.DirType;
import com.draterex.base.utils.FileUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.share.ShareH5LinkUtils;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgwidget.CustomToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import wego.wgcommon.AppExecutors;

public class ExperienceWebViewActivity extends BaseTitleActivity {
        /**
         * client is created lazily on the first download and reused afterwards; while it is still
         * null, cancelTag returns false without doing anything.
         */
        private WebView webView = null;
        /**
         * Only the share menu uses this constant; initWebView loads the page from the intent extra
         * through a local variable of the same name.
         */
        public static final String url = "https://www.vendor.example/static/index.html#/download/download_iteration";
        private okhttp3.OkHttpClient client = null;
        private boolean downloadRunning = false;
        private Handler handler = null;
        private LottieAnimationView progress_loading = null;
        private View progress_fl = null;
        private TextView progressTv = null;
        /**
         * Tag attached to every download request. cancelTag compares tags with ==, which matches
         * because both the request and the cancel read this same String instance.
         */
        private String httpTag  = "downLoadApk";

        @Override
        public void onContentCreate(Bundle savedInstanceState, View rootView) {
            webView = findViewById(R.id.web_view);

            progress_loading = findViewById(R.id.progress_loading);
            progress_fl = findViewById(R.id.progress_fl);
            progressTv = findViewById(R.id.progressTv);
            // The handler has to exist before any download callback runs, because onProgress,
            // onFail, closeProgress and install all post through it.
            handler = new Handler(Looper.getMainLooper());

            initWebView();
            // Tapping the overlay hides it and, because finish is false, cancels the running
            // download.
            progress_fl.setOnClickListener((v) -> {
                closeProgress(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            setTitleText("体验包下载", ContextCompat.getColor(this,R.color._1E2028));
            enableBack(true);
            // The share menu always shares the constant url and a fixed image, whatever page is
            // currently loaded.
            enableMenu("分享", v -> {

                ShareH5LinkUtils.shareWxWeb(false,"内部体验下载", "https://img.vendor.example/product/logo_share_link.jpg"
                        , ExperienceWebViewActivity.url, "内部体验下载");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        private void initWebViewSetting() {
            WebSettings settings = webView.getSettings();
            //WebView设置
            // 自适应屏幕
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // 设置可以访问文件
            settings.setAllowFileAccess(true);
            // 支持通过JS打开新窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 支持自动加载图片
            settings.setLoadsImagesAutomatically(true);
            // 设置编码格式
            settings.setDefaultTextEncodingName("utf-8");

            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // setWebContentsDebuggingEnabled exists only from API 19, hence the version check.
            if (Build.VERSION.SDK_INT >= 19) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        private void initWebView() {
            initWebViewSetting();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // For an .apk link the download starts in the background, and returning false
                    // still lets the WebView handle the URL itself. Every other URL falls through
                    // to the default handling.
                    if (request != null && !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().endsWith(".apk")) {

                        downloadApk(request.getUrl().toString());
                        return false;
                    }
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
            if (getIntent() == null) {
                return;
            }
            String url = getIntent().getStringExtra("url");
            JSHookAop.loadUrl(webView, url);
            webView.loadUrl(url);
        }

        @Override
        public void goBack() {
            finish();
        }

        /**
         * Hands the URL to an executor; executeDownload itself only builds the request and
         * enqueues it asynchronously.
         */
        private void downloadApk(final String url) {
            AppExecutors.autoExecute(() -> {

                executeDownload(url);


            });
        }

        private void executeDownload(String url) {

            if (client == null) {
                client = new okhttp3.OkHttpClient();
            }
            Request request = new Request.Builder().url(url).tag(httpTag).build();
            // Every download writes to the same file name, and an existing file is deleted first
            // so each download starts from an empty file.
            final File dic = new File(FileUtil.getAppDir(DirType.app), "experienceTureDian.apk");
            if (dic.exists()) {
                dic.delete();
            }
            // OkHttp calls these methods on its own threads, which is why every UI change below
            // goes through the handler instead of touching views directly.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onFail();
                    downloadRunning = false;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    try {
                        is = response.body().byteStream();
                        long total = 0;
                        fos = new FileOutputStream(dic);
                        long sum = 0;
                        total = response.body().contentLength();
                        // Reads in 2048-byte chunks, and each chunk posts one progress update to
                        // the main thread.
                        while ((len = is.read(buf)) != -1) {
                            sum += len;
                            fos.write(buf, 0, len);
                            final long finalSum = sum;
                            // Percentage of bytes received. Example: 512000 of 1024000 bytes gives
                            // 0.5 × 100 = 50.
                            int progress = (int) (((double) finalSum / (double) total) * 100);
                            onProgress(progress);
                        }
                        fos.flush();
                        NLog.e(TAG, "ime-------------------words--download--success");
                        // closeProgress(true) hides the overlay without cancelling, since the call
                        // has already completed. install is then posted after it on the same
                        // handler, so the overlay closes before the installer opens.
                        closeProgress(true);
                        install(dic);
                        downloadRunning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFail();
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        downloadRunning = false;
                    }

                }
            });
        }

    private void install(File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FileUtil.openFile(mContext, file, "apk");
            }
        });
    }

    private void onFail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                closeProgress(true);
                CustomToastUtils.showCusCenterText("下载失败！");
            }
        });
    }
    /**
     * The first update makes the overlay visible and starts the animation; later updates only
     * change the text, for example to "50%".
     */
    private void onProgress(int progress){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progress_fl.getVisibility() != View.VISIBLE) {
                    progress_fl.setVisibility(View.VISIBLE);
                    progress_loading.playAnimation();
                }
                progressTv.setText(progress + "%");
            }
        });
    }
    /**
     * finish is true after a completed or failed download, so nothing needs cancelling. It is
     * false for a user dismissal or for onDestroy, and then the tagged calls are cancelled too.
     */
    private void closeProgress(Boolean finish) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progress_loading.cancelAnimation();
                progress_fl.setVisibility(View.GONE);
                if(!finish){
                    cancelTag(client,httpTag);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        // This only posts a runnable, so the overlay is hidden and the cancel happens after
        // super.onDestroy returns, once the main looper reaches it.
        closeProgress(false);
        super.onDestroy();
    }
    /**
     * Checks queued calls first and then running calls, and cancels each one whose tag matches. It
     * returns true even when nothing matched, and false only for a null client, an empty tag or an
     * exception.
     */
    private boolean cancelTag(OkHttpClient httpClient, String tag) {
            if (httpClient == null) {
                return false;
            }
            if (TextUtils.isEmpty(tag)) {
                return false;
            }
            try {
                for (Call call : httpClient.dispatcher().queuedCalls()) {
                    if (tag==call.request().tag()) {
                        call.cancel();
                    }
                }
                for (Call call : httpClient.dispatcher().runningCalls()) {
                    if (tag==call.request().tag()) {
                        call.cancel();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

    @Override
    public int getContentLayout() {
        return R.layout.activity_webview_experience;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    protected void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

}
