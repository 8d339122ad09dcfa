/*
 * Holds pending event bodies in a list shared between callers and the looper's worker thread, with
 * adding and taking guarded by this object's monitor. Each queue creates its own looper. Bodies
 * are accepted only while that looper runs, and each accepted body wakes the worker. The worker
 * takes bodies through nextGroup, which respects a delay set on each body, while next picks one at
 * random.
 */
package com.lb.event.lbbus.mq;

import com.lb.event.lbbus.vo.EventBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BsMessageQueue {
    protected List<EventBody> messagePool = new ArrayList<>();
    private StrategyConfig strategyConfig;
    private int type = -1;
    private Random random;
    private BsLooper looper;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BsMessageQueue() {
        random = new Random();
        looper = new BsLooper(this);
    }

    public void clear() {
        messagePool.clear();
    }

    public void loop() {
        if (looper != null && !looper.looping()) {
            looper.loop();
            System.out.println("连接状态：loop()--");
        }
    }

    public void stopLoop() {
        if (looper != null) {
            looper.stopLoop();
        }
    }

    public int size() {
        return messagePool.size();
    }

    public boolean looping() {
        return looper != null && looper.looping();
    }

    public synchronized void enqueueMessage(EventBody body) {
        // Bodies offered before loop() or after stopLoop() are discarded, not buffered.
        if (!looping()) {
            return;
        }
        int capacity = 0;
        if (strategyConfig != null) {
            capacity = strategyConfig.getCapacity();
        }
        // A capacity of zero or less, the default when no config is set, means no limit. When this
        // check fails, the body is dropped without notice and the worker is not woken.
        if (capacity <= 0 || messagePool.size() <= capacity) {
            messagePool.add(body);
            if (looper != null) {
                looper.unLock();
            }
        }
    }

    public synchronized void enqueueMessageGroup(List<EventBody> bodies) {
        if (bodies == null || bodies.isEmpty()) {
            return;
        }

        for (EventBody body : bodies) {
            enqueueMessage(body);
        }

    }

    public synchronized EventBody next() {
        try {
            if (messagePool.isEmpty()) {
                return null;
            }

            // Picks any waiting body with equal chance, so arrival order is not kept; with 4
            // bodies the index is 0 to 3.
            int nextIndex = random.nextInt(size());

            return messagePool.remove(nextIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized List<EventBody> nextGroup() {
        List<EventBody> bodies = new ArrayList<>();
        try {
            if (messagePool.isEmpty()) {
                return bodies;
            }

            // Only the head of the pool is examined, so a batch holds at most one body.
            for (int i = 0; i < 1; i++) {
                if (i >= messagePool.size()) {
                    break;
                }
                EventBody body = messagePool.get(i);
                // getDelay is compared with the wall clock in milliseconds, so it holds a due
                // time. A head due at now minus 5 is taken. A head due later stays, blocks the
                // bodies behind it, and the result is empty.
                if (body != null && body.getDelay() - System.currentTimeMillis() <= 0) {
                    bodies.add(messagePool.remove(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodies;
    }

    public boolean isEmpty() {
        return messagePool.isEmpty();
    }

    public StrategyConfig getStrategyConfig() {
        return strategyConfig;
    }

    public void setStrategyConfig(StrategyConfig strategyConfig) {
        this.strategyConfig = strategyConfig;
    }

    /**
     * Only capacity is read by the queue code here. looper.loop() also needs a non-null config to
     * start its thread.
     */
    public static class StrategyConfig {
        private int capacity;
        private int threshold;
        @Deprecated
        private long pushFrequency;
        @Deprecated
        private int pushCount = 1;

        public StrategyConfig() {
        }

        public long getPushFrequency() {
            return pushFrequency;
        }

        public StrategyConfig setPushFrequency(long frequency) {
            this.pushFrequency = frequency;
            return this;
        }

        public int getPushCount() {
            return this.pushCount;
        }

        public StrategyConfig setPushCount(int pushCount) {
            this.pushCount = pushCount;
            return this;
        }

        public int getCapacity() {
            return capacity;
        }

        public StrategyConfig setCapacity(int capacity) {
            this.capacity = capacity;
            return this;
        }

        public int getThreshold() {
            return threshold;
        }

        public StrategyConfig setThreshold(int threshold) {
            this.threshold = threshold;
            return this;
        }

        @Override
        public String toString() {
            return "StrategyConfig{capacity=" + this.capacity + ", threshold=" + this.threshold + ", pushFrequency=" + this.pushFrequency + ", pushCount=" + this.pushCount + '}';
        }
    }
}
