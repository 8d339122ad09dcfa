package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 助手切换清晰度
 */
public class HelperChangeQuality implements Serializable {

    /**
     * 清晰度，例如 1080
     */
    public int quality;

    /**
     * 清晰度对应的推流参数
     */
    public LiveConfigImageQuality imageQuality;
}
