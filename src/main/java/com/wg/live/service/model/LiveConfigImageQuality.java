/*
 * Serializable bundle of four string push settings (resolution, bitrate, frame rate and audio),
 * each with a plain getter and setter. LiveCache stores it inside its JSON, and the private fields
 * are bound through these accessor names.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 清晰度配置：分辨率、码率、帧率与音质
 */
public class LiveConfigImageQuality implements Serializable {

    /**
     * 分辨率，例如 1080P
     */
    private String resolution;

    /**
     * 码率
     */
    private String bit;

    /**
     * 帧率
     */
    private String fps;

    /**
     * 音质
     */
    private String audio;

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getBit() {
        return bit;
    }

    public void setBit(String bit) {
        this.bit = bit;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
