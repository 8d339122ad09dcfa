/*
 * Holds a group id, staff id, push URL and live id in public fields.
 */
package com.wg.live.view.model.bean;

public class CreateLiveRoom {
    public String groupId;
    public String staffId;
    public String tPushUrl;
    public String liveId;
}
