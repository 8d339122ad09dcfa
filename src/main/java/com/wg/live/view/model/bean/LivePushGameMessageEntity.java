/*
 * Mutable holder for a pushed game message, made of three type-string constants, an event id, a
 * live id, two long timestamps and four int fields. Every field has a plain getter and setter with
 * no checks or conversion. A getter returns what its setter last stored, or 0 or null if it was
 * never set.
 */
package com.wg.live.view.model.bean;

public class LivePushGameMessageEntity {
    /**
     * PUSH_GAME, LOTTERY_MESSAGE and CANCEL_GAME are plain string tags; nothing in this class
     * stores or reads which one applies.
     */
    public static final String PUSH_GAME = "PUSH_GAME";
    /**
     * 抽奖消息
     */
    public static final String LOTTERY_MESSAGE = "LOTTERY_MESSAGE";
    /**
     * 取消游戏
     */
    public static final String CANCEL_GAME = "CANCEL_GAME";
    private String eventBizId;
    private String liveId;
    /**
     * pushTimestamp and currentTimestamp are separate longs; the class neither compares them nor
     * fixes their unit.
     */
    private long pushTimestamp;
    private long currentTimestamp;
    private int cancelType;
    private int joinCondition;
    /**
     * startTime is an int, unlike the two long timestamps, so it tops out at 2147483647 and cannot
     * hold a millisecond epoch value such as 1700000000000.
     */
    private int startTime;
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getJoinCondition() {
        return joinCondition;
    }

    public void setJoinCondition(int joinCondition) {
        this.joinCondition = joinCondition;
    }


    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getEventBizId() {
        return eventBizId;
    }

    public void setEventBizId(String eventBizId) {
        this.eventBizId = eventBizId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(long pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }
}
