package com.draterex.qrscan;

/**
 * A scan result for the web page: the scanned text (code) and the page's event name it answers.
 */
public class ScanRetBean {
    private String code;
    private String event;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
