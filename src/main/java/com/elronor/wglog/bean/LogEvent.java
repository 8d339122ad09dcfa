/*
 * Describes one tracked event and saves it as a WGLog row. The environment snapshot in defaultLog
 * is taken in the constructor, not when track runs, and getWgLog flattens it to JSON beside the
 * name, properties and trigger time.
 */
package com.elronor.wglog.bean;

import com.draterex.dragon.db.log.WGLog;
import com.elronor.wgstorage.WgStorage;

public class LogEvent {

    public String event_name;
    public String event_properties;
    public DefaultLog defaultLog;
    public long trigger_time;

    public LogEvent(String event_name, String event_properties,  long trigger_time) {
        this.defaultLog = new DefaultLog();
        this.event_name = event_name;
        this.event_properties = event_properties;
        this.trigger_time = trigger_time;
    }

    public WGLog getWgLog() {
        WGLog wgLog = new WGLog();
        wgLog.setEvent_name(event_name);
        wgLog.setEvent_properties(event_properties);
        wgLog.setEvent_default(defaultLog.toJson());
        wgLog.setTrigger_time(trigger_time);
        return wgLog;
    }

    public void track() {
        try {
            WgStorage.getDaoInstant().getWGLogDao().insert(getWgLog());
        } catch (Exception e) {
            // Insert failures are printed and dropped, so track never throws to its caller.
            e.printStackTrace();
        }
    }
}
