/*
 * Sends event bodies to a queue and receives them back for a callback. sendMessage stamps each
 * body with this handler as its target and enqueues it, and the dispatcher later calls back here
 * to hand the bodies to the callback. The callback is held only weakly, so once nothing else
 * references it, delivered bodies are dropped without notice. The queue must be set before
 * sending, or bodies go nowhere.
 */
package com.lb.event.lbbus.mq;

import com.lb.event.lbbus.vo.EventBody;

import java.lang.ref.WeakReference;
import java.util.List;

public class BsHandler {
    private WeakReference<CallBack> callBack;
    private BsMessageQueue messageQueue;

    public CallBack getMessageCallBack() {
        // callBack is unset when created through the no-arg constructor
        return callBack == null ? null : callBack.get();
    }

    public void setMessageCallBack(CallBack messageCallBack) {
        this.callBack = new WeakReference<>(messageCallBack);
    }

    public BsHandler() {
    }

    public BsHandler(CallBack messageCallBack) {
        this.callBack = new WeakReference<>(messageCallBack);
    }

    public BsMessageQueue getMessageQueue() {
        return messageQueue;
    }

    public void setMessageQueue(BsMessageQueue messageQueue) {
        this.messageQueue = messageQueue;
    }

    public void handleMessage(EventBody body) {
        if (callBack != null) {
            CallBack mCallBack = callBack.get();
            if (mCallBack == null) {
                return;
            }
            mCallBack.handleMessage(body);
        }
    }

    /**
     * This batch hook has an empty body; delivery of each body happens through the other overload.
     */
    public void handleMessage(List<EventBody> bodys, int type) {

    }

    public void sendMessage(EventBody body) {
        if (body == null) {
            return;
        }

        // The dispatcher reads this target to route the body back to this handler.
        body.target = this;
        if (messageQueue != null) {
            messageQueue.enqueueMessage(body);
        }
    }

    public void sendMessageGroup(List<EventBody> bodys) {
        if (bodys == null || bodys.isEmpty()) {
            return;
        }
        for (EventBody reference : bodys) {
            sendMessage(reference);
        }
    }

    public interface CallBack {
        void handleMessage(EventBody body);
    }
}
