/*
 * Public-field result of a live room call, holding ids, pull and push URLs, a status from 0 to 4,
 * and a userType that matches ANCHOR_MAN or HELPER.
 */
package com.wg.live.view.model.bean;

public class LiveRoomEntity {
    public boolean success;
    public String imUserIdId;
    public String groupId;
    public String liveId;
    public boolean isRecoveryLive;

    /**
     * 直播状态
     * 0：默认值（未选择是否发布）
     * 1：待开播
     * 2：直播中
     * 3：已暂停
     * 4：已中断
     */
    public int status;

    public String tPullUrl;
    public String tPushUrl;

    /**
     * 主播：0，助播：1
     */
    public int userType;
    public static final int ANCHOR_MAN = 0;
    public static final int HELPER = 1;
}
