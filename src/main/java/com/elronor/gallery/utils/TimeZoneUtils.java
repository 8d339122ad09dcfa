/*
 * Formats an epoch-millisecond time with a SimpleDateFormat pattern, using the default locale and
 * time zone.
 */
package com.elronor.gallery.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeZoneUtils {
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
