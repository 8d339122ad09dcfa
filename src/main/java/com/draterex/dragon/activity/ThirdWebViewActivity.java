/*
 * Hosts a WebView that loads the "url" intent extra and bridges the page's file inputs to the
 * camera, gallery, video recorder or a generic content picker. Two pending callbacks carry the
 * answer back to the page: mUploadMessage for the single-Uri openFileChooser hooks and
 * mUploadMessageArray for onShowFileChooser. Each is cleared after it is answered, and
 * onReceiveValue() answers it with null on cancel, failure or a non-OK result. imageName and
 * cameraPath remember the capture target between launching an intent and onActivityResult. When
 * the activity finishes, an optional "backTarget" in the "extra" bundle is turned into a native
 * scheme jump.
 */
package com.draterex.dragon.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.efs.sdk.launch.LaunchManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.draterex.base.utils.FileUtil;
import com.draterex.base.utils.WebUtil;
import com.draterex.dragon.R;
import com.draterex.dragon.activity.base.BaseTitleActivity;
import com.draterex.dragon.utils.SchemeUtil;
import com.umeng.pagesdk.PageManger;
import com.elronor.wgcommon.WgApp;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

public class ThirdWebViewActivity extends BaseTitleActivity {

    /**
     * DCIM folder on external storage, used as the capture target below API 24 and as the
     * REQ_CHOOSE fallback when no result intent comes back.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";
    /**
     * Request codes are told apart only in onActivityResult; REQ_CHOOSE serves both the album
     * picker and the generic chooser.
     */
    private static final int REQ_CHOOSE = 2;
    private static final int REQ_CAMERA = 1;
    private static final int VIDEO_REQUEST = 120;

    /**
     * Pending single-Uri callback from the openFileChooser hooks; null when nothing is waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri[] callback from onShowFileChooser; handleFile and onReceiveValue use it from API
     * 21 on.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Capture file name of the form "<millis>.png", resolved against PATH when the camera or
     * chooser result carries no data.
     */
    private String imageName;

    private AlertDialog dialog;

    /**
     * Absolute path of the camera output file on API 24+, needed because the camera result intent
     * does not carry the file path.
     */
    public String cameraPath;

    private static final int PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 11; // 获取摄像头数据权限
    private static final int PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 12; // 获取摄像头数据权限
    private WebView mWebView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_webview_third;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState, View contentView) {
        initViews();
        initWebviews();
    }

    @Override
    protected void onRequestPermission() {

    }

    @Override
    protected void goBack() {
        // Web history is consumed first; the activity only closes once the WebView cannot go back.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        }
        else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        enableBack(true);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    private void initWebviews() {
        mWebView.setWebChromeClient(new WebChromeClient() {

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                try {
                    boolean equals = acceptType.equals("image/*");
                    if (equals) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(null);
                            return;
                        }
                        mUploadMessage = uploadMsg;
                        selectImage();
                    } else {
                        onReceiveValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no accept type given, the request is treated as an image request.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "image/*");
            }

            // The capture hint is ignored; only the accept type decides the flow.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the bar title only when WebUtil.checkTitle accepts it.
                if(WebUtil.checkTitle(title)){
                    setTitleText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that filePathCallback will be answered later,
                // from fileChooser or onActivityResult.
                fileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is reloaded in this same WebView, and returning true keeps it
                // from being handed to another app; the JSHookAop call accompanies each loadUrl
                // here, as it does in loadUrl().
                JSHookAop.loadUrl(mWebView, url);
                mWebView.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT > 21) {
            //并且设置为可信任来源
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        loadUrl();

    }

    private void fileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        try {
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                    fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")  ) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
               selectImage();
            } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                    fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")  ) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                recordVideo();
            } else if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null &&
                    fileChooserParams.getAcceptTypes().length > 0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")  ) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                }
                mUploadMessageArray = filePathCallback;
                openFileInput();
            } else {
                onReceiveValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a GET_CONTENT chooser for any file type and adds an image-capture intent as an extra
     * initial option. The capture output is set again to PATH/<millis>.png, replacing the first
     * EXTRA_OUTPUT. Both paths return under REQ_CHOOSE; a capture returns no data intent, so
     * onActivityResult falls back to PATH/imageName.
     */
    private void openFileInput() {
        try {
            imageName = String.valueOf(System.currentTimeMillis());
            File filePath = new File(PATH);
            if (!filePath.getParentFile().exists()) {
                filePath.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(filePath);
            Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            imageName = System.currentTimeMillis() + ".png";
            imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PATH, imageName)));
            Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
            chooser.setType("*/*");
            chooser = Intent.createChooser(chooser, "选择操作");
            Intent[] intentArray = {imageCapture};
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
            startActivityForResult(chooser, REQ_CHOOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is handled under VIDEO_REQUEST, where the returned content Uri goes to the page
     * as it is, without handleFile.
     */
    private void recordVideo() {
        Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        recordIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//影像品质 值 0~1
        recordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);//限制时常
        startActivityForResult(recordIntent, VIDEO_REQUEST);
    }

    /**
     * Item index 0 opens the camera and 1 opens the album; cancelling the dialog answers the
     * pending callback with null so the page can choose again.
     */
    private void selectImage() {
        String[] items = new String[]{"拍摄", "从相册中选择"};
        new AlertDialog.Builder(this).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onReceiveValue();
            }
        }).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * ACTION_PICK on external images returns a content Uri in the result data, which
     * onActivityResult turns into a file path with PathUtils.
     */
    private void openAlbum() {
        try {
            if (!hasSDcard()) {
                return;
            }
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("image/*");
            intentFromGallery.setAction(Intent.ACTION_PICK);
            intentFromGallery.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intentFromGallery, REQ_CHOOSE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openCamera() {
        try {
            if (!hasSDcard()) {
                return;
            }
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageName = System.currentTimeMillis() + ".png";
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                File picture = FileUtil.getCameraFile(0);
                cameraPath = picture.getAbsolutePath();

                uri = FileProvider.getUriForFile(ThirdWebViewActivity.this, WgApp.app.getApp().getPackageName() + ".provider",
                        picture);
            } else {
                File file = new File(PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }

                uri = Uri.fromFile(new File(PATH, imageName));

            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentFromCapture, REQ_CAMERA);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * When storage is not mounted, shows a toast and answers the pending callback with null, so
     * callers only need to return.
     */
    private boolean hasSDcard() {
        boolean flag = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!flag) {
            Toast.makeText(ThirdWebViewActivity.this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
        return flag;
    }

    /**
     * A missing "url" extra makes requireNonNull throw; the exception is caught, so the screen
     * stays blank instead of crashing.
     */
    private void loadUrl() {
        try {
            Intent intent = getIntent();
            String contentUrl = Objects.requireNonNull(intent.getStringExtra("url"));
            JSHookAop.loadUrl(mWebView, contentUrl);
            mWebView.loadUrl(contentUrl);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews() {
        mWebView = findViewById(R.id.certifi_webview);
    }

    @Override
    public void finish() {
        preFinish();
        super.finish();
    }

    /**
     * Reads "backTarget" from the "extra" bundle and blanks the key in that bundle, so a repeated
     * finish() reading it again makes no second jump. A non-empty target is wrapped as {"target":
     * backTarget} and passed to SchemeUtil.schemeJumpNative.
     */
    private void preFinish() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getBundleExtra("extra");
            if (bundle == null) {
                return;
            }
            String backTarget = bundle.getString("backTarget", null);
            bundle.putString("backTarget", null);
            if (!TextUtils.isEmpty(backTarget)) {
                JSONObject scheme = new JSONObject();
                scheme.put("target", backTarget);
                SchemeUtil.schemeJumpNative(ThirdWebViewActivity.this, scheme.toString());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        try {
            Uri result = null;
            // Any result other than RESULT_OK, including a cancel, answers the pending callback
            // with null.
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case REQ_CHOOSE:
                            try {
                                if (intent != null) {
                                    // A data Uri, such as one from the album, is resolved to a
                                    // file path; when the intent is null, as after a capture from
                                    // the generic chooser, the file at PATH/imageName is used
                                    // instead.
                                    String path2 = PathUtils.getPath(ThirdWebViewActivity.this, intent.getData());
                                    File file = new File(path2);
                                    handleFile(file);

                                } else {
                                    File file = new File(PATH, imageName);
                                    handleFile(file);
                                }
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        case REQ_CAMERA:
                            try {
                                File file;
                                // Uses the same API-level split as openCamera: cameraPath on 24+,
                                // PATH/imageName below.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    file = new File(cameraPath);
                                } else {
                                    file = new File(PATH, imageName);
                                }
                                handleFile(file);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case  VIDEO_REQUEST:
                            try {
                                // 视频
                                if (mUploadMessage == null && mUploadMessageArray == null) {
                                    return;
                                }
                                if (intent != null && resultCode == RESULT_OK) {
                                    result = intent.getData();
                                }
                                // The array callback takes precedence; a single-Uri callback is
                                // used only when no array callback is pending.
                                if (mUploadMessageArray != null) {
                                    if(resultCode == RESULT_OK) {
                                        mUploadMessageArray.onReceiveValue(new Uri[]{result});
                                        mUploadMessageArray = null;
                                    }else{
                                        mUploadMessageArray.onReceiveValue(new Uri[]{});
                                        mUploadMessageArray = null;
                                    }
                                } else if (mUploadMessage != null) {
                                    if(resultCode == RESULT_OK){
                                        mUploadMessage.onReceiveValue(result);
                                        mUploadMessage = null;
                                    }else{
                                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                                        mUploadMessage = null;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    onReceiveValue();
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Only an existing regular file is reported to the page; a missing file, or a directory path,
     * answers null instead. On API 21+ only the array callback is answered and older versions use
     * the single one, so a callback of the other kind is left untouched.
     */
    private void handleFile(File file) {
        try {
            if (file.isFile()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessageArray == null) {
                        return;
                    }
                    Uri[] result2 = new Uri[1];
                    result2[0] = Uri.fromFile(file);
                    mUploadMessageArray.onReceiveValue(result2);
                    mUploadMessageArray = null;
                } else {
                    if (mUploadMessage == null) {
                        return;
                    }
                    Uri result = Uri.fromFile(file);
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                onReceiveValue();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键操作并且可以返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else { //其他情况下退出
            finish();
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared cancel path: answers the pending callback for the running API level with null and
     * clears it, so the next chooser request starts fresh. It does nothing when nothing is
     * pending.
     */
    private void onReceiveValue() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray != null) {
                    mUploadMessageArray.onReceiveValue(null);
                    mUploadMessageArray = null;
                }
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Begin/end tracing calls bracket super.onCreate so the recorded span covers the base
        // class's setup.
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
    protected void onStart() {
        // The launch trace is recorded before tracing of the base class's start work begins.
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
