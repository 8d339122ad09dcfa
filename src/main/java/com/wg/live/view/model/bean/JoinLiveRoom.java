/*
 * Holds a group id, pull URL and live id in public fields filled by the constructor; toString
 * prints all three, each in single quotes.
 */
package com.wg.live.view.model.bean;

public class JoinLiveRoom {
    public String groupId;
    public String tPullUrl;
    public String liveId;

    public JoinLiveRoom(String groupId, String tPullUrl, String liveId) {
        this.groupId = groupId;
        this.tPullUrl = tPullUrl;
        this.liveId = liveId;
    }

    @Override
    public String toString() {
        return "JoinLiveRoom{" +
                "groupId='" + groupId + '\'' +
                ", tPullUrl='" + tPullUrl + '\'' +
                ", liveId='" + liveId + '\'' +
                '}';
    }
}
