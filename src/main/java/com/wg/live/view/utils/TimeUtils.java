/*
 * Date helpers built on formatTime's yyyy-MM-dd output: week, month and year boundaries, the
 * previous month and year, an mm:ss duration, a today test and the last millisecond of a day. All
 * calendar work uses the default time zone and a lenient Calendar that normalises out-of-range
 * fields.
 */
package com.wg.live.view.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String PATTERN = "yyyy-MM-dd";

    private static String formatTime(Date date) {
        String d_s;
        try {
            // Any exception while formatting yields an empty string instead of propagating.
            SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
            d_s = sdf.format(date);
        } catch (Exception ignored) {
            d_s = "";
        }
        return d_s;
    }

    // 将时间戳转为字符串 根据pattern
    public static String getDateToString(long time) {
        return formatTime(new Date(time));
    }

    // 获取当前时间
    public static Date getToDay() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        return c.getTime();
    }

    // 格式化指定日期
    public static String getToDayDate(Date date) {
        return formatTime(date);
    }

    // 获取指定日期所在周的第一天日期
    public static String getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY); // 设置星期一为每周的第一天
        c.setTime(date);
        // With Monday set as first day, this moves to the Monday of the week containing date,
        // keeping the time of day.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); // 周
        return formatTime(c.getTime());
    }

    // 获取指定日期所在周的第七天日期
    public static String getLastDayOfWeek(Date d) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY); // 设置星期一为每周的第一天
        c.setTime(d);
        // Monday's value plus six is above DAY_OF_WEEK's range; lenient resolution lands six days
        // after that Monday, on Sunday.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6); // 周
        return formatTime(c.getTime());
    }

    // 获取本月第1天
    public static String getFirstDayOfMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        return formatTime(c.getTime());
    }

    // 获取本月最后一天
    public static String getLastDayOfMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        // roll changes only the day field, so stepping back from day 1 wraps to the same month's
        // last day instead of the previous month.
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return formatTime(c.getTime());
    }

    // 上个月第一天
    public static String getFirstDayOfLastMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // A January date gives month -1, which normalises to December 1 of the previous year.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, 1);
        return formatTime(c.getTime());
    }

    // 上个月最后一天
    public static String getLastDayOfLastMonth(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) - 1, 1);
        c.roll(Calendar.DAY_OF_MONTH, -1);
        return formatTime(c.getTime());
    }

    // 获取本年第一天
    public static String getFirstDayOfYear(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.YEAR, 0);
        // The minimum day of the year is 1; the maximum used below is 365 or 366 depending on the
        // year.
        c.set(Calendar.DAY_OF_YEAR, c.getActualMinimum(Calendar.DAY_OF_YEAR));
        return formatTime(c.getTime());
    }

    // 获取本年最后一天
    public static String getLastDayOfYear(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.YEAR, 0);
        c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
        return formatTime(c.getTime());
    }

    // 上一年第一天
    public static String getFirstDayOfLastYear(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.DAY_OF_YEAR, c.getActualMinimum(Calendar.DAY_OF_YEAR));
        return formatTime(c.getTime());
    }

    // 上一年最后一天
    public static String getLastDayOfLastYear(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.YEAR, -1);
        c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
        return formatTime(c.getTime());
    }

    /**
     * @param time 时间毫秒
     * @return mm:ss
     */
    public static String getDurationStr(long time) {
        String str = "";

        // Whole minutes plus rounded remaining seconds, each zero-padded: 125,400 ms gives 2 min
        // and round(5.4) = 5 s, so "02:05". Minutes are not capped, so 75 minutes print "75:00".
        long min = time / (1000 * 60);
        long sec = Math.round((time % (1000 * 60)) / 1000f);

        if (min < 10) {
            str += "0";
        }

        str = str + min + ":";

        if (sec < 10) {
            str += "0";
        }

        str += sec;
        return str;
    }

    public static boolean timeIsToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);//传入时间
        //判断年相同
        if (now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {//判断年相同
            //判断天相同
            return (now.get(Calendar.DAY_OF_YEAR) - date.get(Calendar.DAY_OF_YEAR)) == 0;
        }
        return false;
    }

    public static long getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Gives the millisecond timestamp of 23:59:59.999 on date's day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

}
