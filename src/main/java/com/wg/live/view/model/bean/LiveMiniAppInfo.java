/*
 * Holds a mini program's display name and jump path as two public fields, set together by the
 * constructor and printed by toString.
 */
package com.wg.live.view.model.bean;

/**
 *  直播相关的小程序
 */
public class LiveMiniAppInfo {
    /**
     * 小程序名称
     */
    public String miniAppName;

    /**
     * 跳转路径
     */
    public String miniAppPath;

    public LiveMiniAppInfo(String miniAppName, String miniAppPath) {
        this.miniAppName = miniAppName;
        this.miniAppPath = miniAppPath;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, because Java string
        // concatenation converts null that way.
        return "LiveMiniAppInfo{" +
                "miniAppName='" + miniAppName + '\'' +
                ", miniAppPath='" + miniAppPath + '\'' +
                '}';
    }
}
