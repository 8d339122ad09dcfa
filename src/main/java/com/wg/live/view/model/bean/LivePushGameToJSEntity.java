/*
 * Mutable holder for a lottery message passed to JavaScript, with an event id, a message id and a
 * cancel type. Two string tags mark the send and cancel kinds.
 */
package com.wg.live.view.model.bean;

public class LivePushGameToJSEntity {
    public static final String MESSAGE_SEND_LOTTERY = "MESSAGE_SEND_LOTTERY";
    public static final String MESSAGE_CANCEL_LOTTERY = "MESSAGE_CANCEL_LOTTERY";
    private String eventBizId;
    private String messageId;
    /**
     * Stays 0 until setCancelType is called.
     */
    private int cancelType;

    public String getEventBizId() {
        return eventBizId;
    }

    public void setEventBizId(String eventBizId) {
        this.eventBizId = eventBizId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }
}
