/*
 * Keeps verification state for the whole process in a lazily created singleton, such as address,
 * label, indexes, items and a key. Index and pendingIndex use -1 for "none". The consume methods
 * read a value and reset it, so each pending index or timestamp is handed out once. The volatile
 * fields give threads the latest write.
 */
package com.mob.secverify.pure.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PureState {

    private static PureState instance;
    private String key;
    private String alias;
    private boolean flag;

    private String address;
    private String label;
    private volatile int index;
    private volatile int pendingIndex;
    private volatile long timestamp;

    private List<String> items;
    private int count;
    private final AtomicInteger counter;
    private int random;
    private long requestTime;
    private String backToken;
    private String preVerifySerialId;
    private String verifySerialId;

    /**
     * Both indexes start at -1, the same value that consumePendingIndex leaves behind. An unset
     * pending index and an already consumed one therefore look alike.
     */
    private PureState() {
        key = "YOUR_16_CHAR_KEY";
        counter = new AtomicInteger(0);
        index = -1;
        pendingIndex = -1;
    }

    /**
     * Double-checked locking, so threads calling at the same time on first use agree on one
     * instance.
     */
    public static PureState getInstance() {
        if (instance == null) {
            synchronized (PureState.class) {
                if (instance == null) {
                    instance = new PureState();
                }
            }
        }
        return instance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the pending index and resets it to -1. If setPendingIndex(3) is called once, the
     * first call returns 3 and a second call returns -1.
     */
    public int consumePendingIndex() {
        int value = pendingIndex;
        pendingIndex = -1;
        return value;
    }

    public void setPendingIndex(int index) {
        this.pendingIndex = index;
    }

    /**
     * Returns the stored timestamp and resets it to 0, so a repeated call without setTimestamp in
     * between returns 0.
     */
    public long consumeTimestamp() {
        long tmp = timestamp;
        timestamp = 0;
        return tmp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Never returns null. Calling setItems(null) makes the next call create a fresh empty list,
     * and callers change the stored list in place.
     */
    public List<String> getItems() {
        if (items == null) {
            items = new ArrayList<String>();
        }

        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getRandom() {
        return random;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getBackToken() {
        return backToken;
    }

    public String getPreVerifySerialId() {
        return preVerifySerialId;
    }

    public String getVerifySerialId() {
        return verifySerialId;
    }
}
