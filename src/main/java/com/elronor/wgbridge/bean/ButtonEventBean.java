package com.elronor.wgbridge.bean;

/**
 * Payload sent to the page when a bottom-bar button is tapped.
 */
public class ButtonEventBean {
    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public ButtonEventBean() {
    }

    public ButtonEventBean(String eventId) {
        this.eventId = eventId;
    }
}
