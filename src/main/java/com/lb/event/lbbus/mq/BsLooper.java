/*
 * Runs one worker thread that repeatedly pulls a group from the queue and hands it to a
 * dispatcher, parking when the queue yields nothing. The queue's enqueueMessage unparks the
 * worker, and stopLoop clears the running flag so the loop ends after its current pass.
 */
package com.lb.event.lbbus.mq;

import com.lb.event.lbbus.vo.EventBody;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

public class BsLooper {
    /**
     * The flag starts true, so looping() is false until loop() runs.
     */
    private AtomicBoolean exitLoop = new AtomicBoolean(true);

    private Thread workThread;
    private BsMessageQueue messageQueue;
    private BsDispatcher dispatcher;

    public BsLooper(BsMessageQueue messageQueue) {
        this.messageQueue = messageQueue;
        dispatcher = new BsDispatcher();
    }

    public void setMessageQueue(BsMessageQueue messageQueue) {
        this.messageQueue = messageQueue;
    }


    public void loop() {
        if (messageQueue == null) {
            return;
        }
        exitLoop.set(false);
        if (messageQueue.getStrategyConfig() == null) {
            return;
        }
        workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!exitLoop.get()) {
                    List<EventBody> messages = messageQueue.nextGroup();
                    if (messages == null || messages.isEmpty()) {
                        // The worker parks until unLock. The batch fetched before parking, which
                        // is empty here, still goes to the dispatcher, and the dispatcher returns
                        // for an empty list.
                        lock();
                    }
                    dispatcher.handleMessage(messages);
                }
            }
        });
        workThread.start();
    }

    public void stopLoop() {
        exitLoop.set(true);
    }

    public boolean looping() {
        return !exitLoop.get();
    }

    private void lock() {
        LockSupport.park();
    }

    public void unLock() {
        LockSupport.unpark(workThread);
    }
}
