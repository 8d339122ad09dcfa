/*
 * Serializable end-of-live body holding the live's start and end times.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 直播结束
 */
public class StopLiveContent implements Serializable {

    public long startTime;

    public long endTime;
}
