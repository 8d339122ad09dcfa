/*
 * Millisecond constants for one second and one day (24 × 3600 × 1000 = 86,400,000).
 */
package com.app.framework.util;

/**
 * 时间常量
 */
public class TimeConstants {
    public static final long ONE_SECOND_MS = 1000L;
    public static final long ONE_DAY_MS = (long)24 * 3600 * 1000;
}
