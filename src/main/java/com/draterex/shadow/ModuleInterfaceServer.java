/*
 * Contract for a module that the host drives. It covers application and module setup with a config
 * flag and key, syncing the server host and login token, voice broadcast, logout, forwarding of
 * accessibility service lifecycle calls and events, opening input method settings, checking word
 * data, and permission setup. callIme and uploadLog report back through an ImeCallback carrying a
 * String.
 */
package com.draterex.shadow;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public interface ModuleInterfaceServer {

    void initApplication(Application application);

    boolean getKeyboardSate();

    void initModule(Application context, boolean isConfig, String key);

    String getTestData();

    void synServerHost(String serverHost);

    void synLoginData(String token, String userId);

    /**
     * content 要播报的语音
     */
    void voiceBroadcast(String content);

    /**
     * 登出
     */
    void loginOut();

    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event);

    void onAccessibilityInterrupt();

    void onAccessibilityDestroy();

    void onAccessibilityServiceConnected();

    void onAccessibilityStartCommand(Intent intent, int flags, int startId);

    /**
     * 启动并设置输入法
     */
    void startSettingIme(Context context);

    void checkWordsData();

    void callIme(String className, ImeCallback<String> callback);

    /**
     * 上传日志
     *
     */
    void uploadLog(ImeCallback<String> iImeCallback);

    void initPermissionSDK();

}
