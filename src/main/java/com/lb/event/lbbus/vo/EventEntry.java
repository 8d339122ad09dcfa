package com.lb.event.lbbus.vo;

import com.google.gson.Gson;

/**
 * An event and its value as sent between processes (as JSON).
 */
public class EventEntry {
    public String event;
    public Object value;

    public EventEntry(String event, Object value) {
        this.event = event;
        this.value = value;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
