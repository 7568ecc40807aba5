/*
 * Turns millisecond timestamps into date texts and back, and turns a "yyyy-MM-dd HH:mm:ss" text
 * into a relative age. Every method builds its own SimpleDateFormat with the default locale,
 * either through format or inline, so no formatter is shared between calls or threads. Unparsable
 * or null input never throws: getTimeStamp answers 0, and getTimeRange answers the input itself,
 * or "" for null.
 */
package com.zm.colameet.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Inputs are milliseconds (server seconds are multiplied by 1000 by the callers),
 * texts are in the device's time zone.
 */
public final class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Unit lengths in milliseconds for getTimeRange. The long suffix keeps the arithmetic in long,
     * which matters because 30 * DAY is 2,592,000,000 and would overflow an int.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    /**
     * A new SimpleDateFormat is made on every call because that class keeps mutable state and
     * cannot be shared between threads.
     */
    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Milliseconds of date read with pattern; 0 when it does not parse. */
    public static long getTimeStamp(String date, String pattern) {
        // Null text or a null pattern gives 0, the same answer as a failed parse.
        if (date == null || pattern == null) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed first. SimpleDateFormat is lenient by default, so
            // out-of-range fields roll over; for example, month 13 becomes January of the next
            // year.
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim());
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Full date and time, "yyyy-MM-dd HH:mm:ss". */
    public static String formatTimeDifference(long millis) {
        return format(millis, DATE_TIME);
    }

    /** Month of the year, "1" to "12". */
    public static String formatTimeDifference2(long millis) {
        return format(millis, "M");
    }

    /** Date, "yyyy-MM-dd". */
    public static String formatTimeDifference3(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** Day of the month, "1" to "31". */
    public static String formatTimeDifference4(long millis) {
        return format(millis, "d");
    }

    /** Year, e.g. "2020". */
    public static String formatTimeDifference6(long millis) {
        return format(millis, "yyyy");
    }

    /**
     * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚 under a minute (or in the future),
     * then N分钟前, N小时前, N天前 up to a month, and the date itself after that. Text that does not
     * parse is returned as it is.
     */
    public static String getTimeRange(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME, Locale.getDefault()).parse(dateTime.trim());
        } catch (ParseException e) {
            return dateTime;
        }
        if (date == null) {
            return dateTime;
        }
        // Worked example: a time 90 minutes ago gives diff 5,400,000 ms. That is at least HOUR but
        // below DAY, so 5,400,000 / 3,600,000 = 1 and the text is 1小时前. The divisions truncate.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 days on, the date is formatted again from the parsed millis, which drops the
        // time of day.
        return format(date.getTime(), "yyyy-MM-dd");
    }
}
