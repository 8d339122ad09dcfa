/*
 * Declares what other code may ask of the application object: posting Runnables now or after a
 * delay, reading and setting share data and flags, background and assistant checks, a file
 * operation returning a String, a String-keyed ConcurrentHashMap of RequestRunnable, and the
 * Application itself.
 */
package com.elronor.wgcommon;

import android.app.Application;

import com.draterex.dragon.download.db.RequestRunnable;

import java.util.concurrent.ConcurrentHashMap;

public interface IApplication {
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delay);

    Object getShareH5LinkData();

    void setShareData(Object data);

    boolean isShare();

    void setShare(boolean targetShare);

    void resetShare();

    void setAutoSettingName();

    boolean isBackground();

    String operationFile(String path, String targetDir, boolean isRemove, boolean isCover);


    Object getReactInstanceManager();

    void toDownloadCancel(String filePath);

    void setAutoSettingBackData(boolean backData);

    boolean isAssistantRunning();

    ConcurrentHashMap<String, RequestRunnable> getDownloadConcurrentMap();

    Application getApp();
}
