/*
 * Pairs a long watermark value with an optional URL and type.
 */
package com.draterex.dragon.bean;

public class DigitalWatermarkBean {
    public DigitalWatermarkBean(String url, long digitalWatermark, String type) {
        this.url = url;
        digital_watermark = digitalWatermark;
        this.type = type;
    }

    /**
     * Leaves url and type null and keeps only the watermark number.
     */
    public DigitalWatermarkBean(long digitalWatermark) {
        this(null,digitalWatermark,null);
    }

    public String url;
    public String type;
    public long digital_watermark;
}
