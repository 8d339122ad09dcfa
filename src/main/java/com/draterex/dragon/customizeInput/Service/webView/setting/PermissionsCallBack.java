package com.draterex.dragon.customizeInput.Service.webView.setting;

public interface PermissionsCallBack {
    /**
     * 请求相机及其他权限，用于录制腾讯云活体检测视频
     * @param fromOpenFileChooser 是否由 openFileChooser 发起
     */
    void requestCameraAndSomePermissions(boolean fromOpenFileChooser);

    /**
     * 请求相机权限
     */
    void requestCameraPermission();
}
