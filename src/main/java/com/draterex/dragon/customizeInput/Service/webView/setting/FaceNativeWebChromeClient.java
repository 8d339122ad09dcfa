/*
 * Extends the plain chrome client to handle an H5 face-verification page. When the page asks for
 * camera access or opens a file chooser, and the isTencentH5FaceVerify check matches, the request
 * or upload callbacks are saved in fields and the PermissionsCallBack is asked for permissions.
 * Once the host has those permissions, it calls enterTrtcFaceVerify or enterOldModeFaceVerify,
 * which work on the saved state. Only matching callbacks set these fields, so the enter methods
 * act on whatever the latest matching request left behind.
 */
package com.draterex.dragon.customizeInput.Service.webView.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.draterex.dragon.customizeInput.Service.webView.cotroller.WebViewController;
import com.draterex.dragon.xWebviewUtil.NativeWebView;

/** 额外增加腾讯云活体检测sdk，js兼容处理 **/
public class FaceNativeWebChromeClient extends NativeWebChromeClient {
    /**
     * Set only in onShowFileChooser; enterTrtcFaceVerify uses it to step back, and
     * enterOldModeFaceVerify passes it on.
     */
    private WebView webView;
    private ValueCallback<Uri[]> filePathCallback;
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Camera permission request kept by onPermissionRequest until enterTrtcFaceVerify grants it.
     */
    private PermissionRequest request;
    private ValueCallback<Uri> uploadMsg;
    private String acceptType;
    private PermissionsCallBack callBack;

    public FaceNativeWebChromeClient(WebViewController<NativeWebView> webViewController, NativeWebView nativeWebView, PermissionsCallBack callBack) {
        super(webViewController, nativeWebView);
        this.callBack = callBack;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
    }

    /**
     * Confirms every JS confirm dialog at once and returns true, so no dialog is shown and the
     * controller's onJsConfirm is not consulted.
     */
    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        result.confirm();
        return true;
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        // Only a request whose origin passes the check is stored; the host then obtains the
        // runtime camera permission and calls enterTrtcFaceVerify.
        if (permissionRequest != null && permissionRequest.getOrigin() != null && WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(permissionRequest.getOrigin().toString())) {
            Log.d(TAG, "onPermissionRequest 发起腾讯h5刷脸的相机授权");
            this.request = permissionRequest;
            if (this.callBack != null) {
                this.callBack.requestCameraPermission();
            }
        }
    }
    @TargetApi(21)
    public void enterTrtcFaceVerify() {
        Log.d(TAG, "enterTrtcFaceVerify");
        // The test is strictly greater than 21, so on API 21 itself this method does nothing.
        if (Build.VERSION.SDK_INT > 21) {
            if (this.request != null && this.request.getOrigin() != null) {
                Log.d(TAG, "enterTrtcFaceVerify getOrigin()!=null");
                if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(this.request.getOrigin().toString())) {
                    // Grants every resource the page asked for, not just the camera.
                    this.request.grant(this.request.getResources());
                    this.request.getOrigin();
                }
            } else if (this.request == null) {
                Log.d(TAG, "enterTrtcFaceVerify request==null");
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    /**腾讯云H5刷脸上传文件时，保存上传回调并申请相机等权限
     * @param valueCallback  H5上传的回调类
     * @param acceptType 文件类型
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String captureType) {
        Log.d(TAG, "openFileChooser-------");
        // The web view and params are passed as null here, so the check rests on acceptType alone.
        if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(null, null, acceptType)) {
            uploadMsg = valueCallback;
            this.acceptType = acceptType;
            if (callBack != null) {
                // Passing true tells the host that the request came from this older upload path.
                callBack.requestCameraAndSomePermissions(true);
            }
        }

    }
    /**通过判断是否是H5刷脸的按钮上传，而代理给相机拍摄。
     * @param filePathCallback native通知webview的回调类
     * @param fileChooserParams 文件类型params
     */
    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Log.d(TAG, "onShowFileChooser-------");
        if (WBH5FaceVerifySDK.getInstance().isTencentH5FaceVerify(webView, fileChooserParams, null)) {
            this.webView = webView;
            this.filePathCallback = filePathCallback;
            this.fileChooserParams = fileChooserParams;
            if (callBack != null) {
                callBack.requestCameraAndSomePermissions(false);
            }
        }
        // Returns true whether or not the check matched, so WebView treats the chooser as handled
        // by this client.
        return true;
    }
    /**
     * 进入视频录制
     */
    @TargetApi(21)
    public boolean enterOldModeFaceVerify(Activity activity) {
        Log.d(TAG, "enterOldFaceVerify");
        // Uses the web view, callback and params stored by onShowFileChooser; if that call never
        // matched, all three are still null.
        if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(this.webView, this.filePathCallback, activity, this.fileChooserParams)) {
            return true;
        }
        return false;
    }
}
