package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 直播间在线人数通知
 */
public class NotifyAvOnlineEntity implements Serializable {

    /**
     * 在线人数
     */
    public int onlineFansCnt;

    /**
     * 观看人数
     */
    public int viewFansCnt;

    /**
     * 实际人数
     */
    public double realAmount;
}
