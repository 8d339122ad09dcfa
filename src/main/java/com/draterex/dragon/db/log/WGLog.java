/*
 * Plain record of one tracked event: its name, two text payloads for properties and defaults, the
 * time it fired and an optional id, with a full constructor, an empty one and accessors.
 */
package com.draterex.dragon.db.log;

public class WGLog {

    /**
     * Boxed, so a new event can carry a null id.
     */
    private Long id;

    private String event_name;
    private String event_properties;
    private String event_default;
    /**
     * A primitive long, so an event built with the empty constructor has a trigger time of 0 until
     * it is set.
     */
    private long trigger_time;
    public Long getId() {
        return id;
    }

    public WGLog(Long id, String event_name, String event_properties, String event_default, long trigger_time) {
        this.id = id;
        this.event_name = event_name;
        this.event_properties = event_properties;
        this.event_default = event_default;
        this.trigger_time = trigger_time;
    }

    public WGLog() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_properties() {
        return event_properties;
    }

    public void setEvent_properties(String event_properties) {
        this.event_properties = event_properties;
    }

    public String getEvent_default() {
        return event_default;
    }

    public void setEvent_default(String event_default) {
        this.event_default = event_default;
    }

    public long getTrigger_time() {
        return trigger_time;
    }

    public void setTrigger_time(long trigger_time) {
        this.trigger_time = trigger_time;
    }
}
