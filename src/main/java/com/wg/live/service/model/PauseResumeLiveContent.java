/*
 * Serializable pause or resume body with one flag; the no-argument constructor leaves active
 * false.
 */
package com.wg.live.service.model;

import java.io.Serializable;

/**
 * 直播暂停 / 恢复
 */
public class PauseResumeLiveContent implements Serializable {

    /**
     * 是否关闭了摄像头
     */
    public boolean active;

    public PauseResumeLiveContent() {
    }

    public PauseResumeLiveContent(boolean active) {
        this.active = active;
    }
}
