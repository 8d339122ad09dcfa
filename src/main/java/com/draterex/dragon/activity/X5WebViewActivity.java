/*
 * Hosts a page in an X5 WebView, taking its title, URL and JavaScript from the launching intent.
 * Page titles are shown in the title bar, and back presses step through the page history. When the
 * page asks for a file upload, its callback is stored in a field and a system chooser is started
 * for a result. onActivityResult then uses the request code to pick which stored callback gets the
 * chosen Uri, and clears it. Lifecycle overrides wrap the superclass calls in LaunchManager and
 * PageManger trace calls.
 */
package com.draterex.dragon.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.WgWeb;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.xWebviewUtil.ThirdX5WebView;
import com.umeng.pagesdk.PageManger;

/**
 * 基于腾讯X5内核的webView页面
 */
public class X5WebViewActivity extends BaseTitleActivity {


    private ThirdX5WebView mWebView;
    private String url;
    private String js;
    private String currentTitle;
    /**
     * A non-empty title from the intent wins: the argument is shown only when currentTitle is
     * empty.
     */
    private void setCurrentTitle (String title){
        if (TextUtils.isEmpty(currentTitle)){
            setTitleText(title);
        }else {
            setTitleText(currentTitle);
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView is assigned only in onContentCreate, so it is checked before being destroyed
        // ahead of the superclass teardown.
        if (this.mWebView != null) {
            this.mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View bindView) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        currentTitle = getIntent().getStringExtra("title");
        // Passing "" is enough here, because setCurrentTitle shows the intent title in place of
        // its argument whenever that title is set.
        if (!TextUtils.isEmpty(currentTitle)) {
            setCurrentTitle("");
        }
        url = getIntent().getStringExtra("url");
        WgWeb.showCheckTokenDialog(this, url);
        js = getIntent().getStringExtra("js");
        enableBack(true);
        mWebView = (ThirdX5WebView) bindView.findViewById(R.id.X5webView);
        // The intent's js string is set on the view before loadUrl is called.
        mWebView.setJs(js);
        // The view and URL go to the analytics bridge hook just before the real load.
        JSHookAop.loadUrl(mWebView, url);
        mWebView.loadUrl(url);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title replaces the bar text only when WebUtil.checkTitle accepts it. A
                // rejected title leaves the current text, such as the intent title.
                if (WebUtil.checkTitle(title)) {
                    setTitleText(title);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
                                        String captureType) {
                // This single-Uri path only runs on API levels up to LOLLIPOP (21). Newer levels
                // return here without a chooser, and onShowFileChooser opens one for them.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                openFileChooserImpl(uploadFile,acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadFile,
                                             WebChromeClient.FileChooserParams fileChooserParams)
            {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    openFileChooseImpleForAndroid(uploadFile,fileChooserParams.getAcceptTypes()[0]);
                }
                return super.onShowFileChooser(webView,uploadFile,fileChooserParams);
            }
        });
    }

    @Override
    protected void goBack() {
        // Back walks the web history first; the activity finishes only when no earlier page
        // remains.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    /**
     * Callback for the single-file chooser started from openFileChooser
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Request codes 1 and 2 tell onActivityResult which stored callback a result belongs to.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick, a failed pick or a missing data intent all yield null.
        Uri result = data == null || resultCode != RESULT_OK ? null
                : data.getData();
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == this.mUploadMessage) {
                return;
            }
            this.mUploadMessage.onReceiveValue(result);
            // Clearing after delivery makes a later result with this code return early instead of
            // answering the same callback twice.
            this.mUploadMessage = null;
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5) {
            if (null == this.mUploadMessageForAndroid5) {
                return;
            }
            if (result != null) {
                this.mUploadMessageForAndroid5
                        .onReceiveValue(new Uri[]{result});
            } else {
                // The array callback gets an empty array rather than null when nothing was picked.
                this.mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            this.mUploadMessageForAndroid5 = null;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * Callback for the multi-file chooser started from onShowFileChooser
     */

    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public final static int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;

    private void openFileChooseImpleForAndroid(ValueCallback<Uri[]> uploadMsg,String acceptType) {
        this.mUploadMessageForAndroid5 = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType);

        // The content intent is wrapped in a chooser so the user picks which app supplies the
        // file.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_x5webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Each PageManger begin and end pair brackets the superclass lifecycle call.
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
        // Unlike the other LaunchManager calls, this one passes false and runs after the
        // superclass call.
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
