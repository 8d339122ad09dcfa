/*
 * Plain holder of push statistics: CPU, bitrates, frame rate, round trip and frame size.
 */
package com.wg.live.service.model;

/**
 * 推流状态统计
 */
public class PusherStatus {

    public int appCpu;

    public int systemCpu;

    public int audioBitrate;

    public int videoBitrate;

    public int fps;

    public int rtt;

    public int width;

    public int height;
}
