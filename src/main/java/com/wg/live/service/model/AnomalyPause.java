/*
 * Holds one serializable pause duration as a long, which is read and written only through its
 * getter and setter.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 直播异常暂停
 */
public class AnomalyPause implements Serializable {

    /**
     * 暂停时长
     */
    private long pauseTime;

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }
}
