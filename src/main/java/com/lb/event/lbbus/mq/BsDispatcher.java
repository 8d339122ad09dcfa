/*
 * Delivers a batch of event bodies taken from the queue to the handler that sent them. The first
 * body's target receives the whole list along with that body's message type, and then each body
 * one at a time through the same target. Two hooks gate the delivery; here they are fixed to
 * dispatch and not to intercept.
 */
package com.lb.event.lbbus.mq;

import com.lb.event.lbbus.vo.EventBody;

import java.util.List;

public class BsDispatcher {
    public BsDispatcher() {
    }

    public void handleMessage(List<EventBody> messages) {
        if (messages == null) {
            return;
        }

        if (interceptMessage()) {
            doInterceptMsg();
        } else {
            doHandle(messages);
        }
    }


    private void doHandle(List<EventBody> messages) {
        // An empty batch ends here, including the one the looper passes after waking from a park.
        if (messages == null || messages.isEmpty() || !dispathMessage()) {
            return;
        }

        EventBody body = messages.get(0);
        if (body == null) {
            return;
        }

        BsHandler target = body.target;
        if (target == null) {
            return;
        }

        target.handleMessage(messages, body.getMessageType());
        handleSingleMessage(target, messages);
    }

    private void handleSingleMessage(BsHandler target, List<EventBody> messages) {
        for (EventBody message : messages) {
            target.handleMessage(message);
        }
    }

    boolean dispathMessage() {
        return true;
    }

    boolean interceptMessage() {
        return false;
    }

    private void doInterceptMsg() {
    }
}
