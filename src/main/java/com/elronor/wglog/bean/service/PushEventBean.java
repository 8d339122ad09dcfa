package com.elronor.wglog.bean.service;

import java.util.List;
import java.util.Map;

/**
 * Body of the event upload: the stored events, each a map of its default fields plus code,
 * properties and triggerTime.
 */
public class PushEventBean {
    private List<Map<String, Object>> events;

    public List<Map<String, Object>> getEvents() {
        return events;
    }

    public void setEvents(List<Map<String, Object>> events) {
        this.events = events;
    }
}
