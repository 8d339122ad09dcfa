/*
 * Lets a system WebView run Tencent Cloud's H5 face check. It applies the web view settings the
 * page needs, tells the page's camera and video-upload requests apart from other requests, and
 * answers those uploads with a camera recording. recordVideoForApi21 or recordVideoForApiBelow21
 * keeps the page's file callback in the shared singleton and starts the camera. The host activity
 * must then pass its onActivityResult to receiveH5FaceVerifyResult, which delivers the video, or
 * null, and clears the callback.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Support for Tencent Cloud's H5 face verification inside the system web view: web view settings
 * it needs, recognising its camera and upload requests, and recording the video it asks for
 * (request code 17) and handing it back to the page.
 */
public class WBH5FaceVerifySDK {

    /**
     * Request code used both to start the camera and to match its result in
     * receiveH5FaceVerifyResult. It must not collide with other request codes the host activity
     * uses.
     */
    public static final int VIDEO_REQUEST = 17;

    /** 腾讯云H5刷脸页面所在的域名 */
    private static final String[] FACE_VERIFY_HOSTS = {"kyc.qcloud.com", "faceid.qq.com", "tencentcloudapi.com"};

    /**
     * Pending upload callbacks, one per WebView API style. Each is cleared once it has been given
     * a value, so a page callback is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * The single instance holds the pending callback between starting the camera and receiving its
     * result, so both calls must go through getInstance.
     */
    private static final WBH5FaceVerifySDK sInstance = new WBH5FaceVerifySDK();

    private WBH5FaceVerifySDK() {
    }

    public static WBH5FaceVerifySDK getInstance() {
        return sInstance;
    }

    /**
     * 刷脸页面需要的WebView设置
     */
    public void setWebViewSettings(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // A marker is appended to the existing user agent rather than replacing it, so the page
        // still sees the normal browser string.
        settings.setUserAgentString(settings.getUserAgentString() + ";kyc/h5face;kyc/2.0");
    }

    /**
     * 相机权限请求是否来自刷脸页面
     */
    public boolean isTencentH5FaceVerify(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return false;
        }
        for (String host : FACE_VERIFY_HOSTS) {
            // This is a substring match, so any origin or URL that contains one of the hosts
            // counts.
            if (origin.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 文件选择是否是刷脸页面要求的视频录制
     */
    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        // With chooser params on Android 5.0 or later, only the params' accept types decide.
        // acceptType is used when params are null or the platform is older.
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] types = params.getAcceptTypes();
            if (types != null) {
                for (String type : types) {
                    if (type != null && type.contains("video")) {
                        return webView == null || isTencentH5FaceVerify(webView.getUrl());
                    }
                }
            }
            return false;
        }
        return !TextUtils.isEmpty(acceptType) && acceptType.contains("video");
    }

    /**
     * 录制视频(Android 5.0以上)，结果在onActivityResult里交给receiveH5FaceVerifyResult
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity == null || filePathCallback == null) {
            return false;
        }
        // The callback is stored before the camera starts. A second request that arrives before
        // the result replaces the earlier callback.
        mUploadCallbackAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    /**
     * 录制视频(Android 5.0以下)
     */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (activity == null || uploadMsg == null) {
            return false;
        }
        mUploadMessage = uploadMsg;
        recordVideo(activity);
        return true;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality extra 1 asks the camera for high-quality video.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * 把录制结果交给页面；不是刷脸的请求时返回false
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        // A cancelled or failed recording is still reported, with null, so the page's file chooser
        // is completed.
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        // The Lollipop-style callback is checked first and wraps the single URI in an array.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            mUploadCallbackAboveL = null;
            return true;
        }
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            return true;
        }
        return false;
    }
}
