/*
 * Holds one config entry (a code, a value, an extra string and an enabled flag) and two
 * process-wide caches of entries keyed by int code. The memory cache expires after a fixed time,
 * and the default set has no expiry.
 */
package com.mob.secverify.pure.core;

import android.util.SparseArray;
import com.mob.secverify.log.LogManager;

public class PureConfig {

    public int code;
    public String value;
    public String extra;
    public boolean enabled;

    public PureConfig(int code, String value, String extra, boolean enabled) {
        this.code = code;
        this.value = value;
        this.extra = extra;
        this.enabled = enabled;
    }

    /**
     * Set and cleared without locking; only the expiry time is volatile.
     */
    private static SparseArray<PureConfig> memoryConfigs;
    private static volatile long memoryExpireAt;
    /**
     * Returns null once the current time passes memoryExpireAt and drops the cache. For example,
     * after a set at time t, a read at t+600001 ms returns null until the next setMemoryConfigs
     * call. Before any set, memoryExpireAt is 0, so the read returns null without logging.
     */
    public static SparseArray<PureConfig> getMemoryConfigs() {
        if (System.currentTimeMillis() > memoryExpireAt) {
            if (memoryExpireAt > 0) {
                LogManager.getInstance().log("[SecPure] ==>%s", "memory config expire");
            }
            memoryConfigs = null;
        }
        return memoryConfigs;
    }

    public static void setMemoryConfigs(SparseArray<PureConfig> configs) {
        // cached configs stay valid for ten minutes
        memoryExpireAt = System.currentTimeMillis() + 600000L;
        memoryConfigs = configs;
    }

    private static SparseArray<PureConfig> defaultConfigs;

    /**
     * Returns null until setDefaultConfigs has been called.
     */
    public static SparseArray<PureConfig> getDefaultConfigs() {
        return defaultConfigs;
    }

    public static void setDefaultConfigs(SparseArray<PureConfig> configs) {
        defaultConfigs = configs;
    }
}
