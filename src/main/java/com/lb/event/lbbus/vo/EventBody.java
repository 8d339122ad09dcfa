package com.lb.event.lbbus.vo;

import com.lb.event.lbbus.mq.BsHandler;

/**
 * A message of the bus queue. delay is the absolute due time in milliseconds (wall clock), 0 for
 * at once; target is the handler that sent it and receives it back.
 */
public class EventBody {
    public BsHandler target;
    private final int messageType;
    private final long delay;

    public EventBody(int messageType, long delay) {
        this.messageType = messageType;
        this.delay = delay;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getDelay() {
        return delay;
    }
}
