/*
 * Formats timestamps as dates, date-times or relative phrases, using the device's default time
 * zone and locale.
 */
package com.mitenia.sesame.composition.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期显示
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * yyyy-MM-dd；秒级时间戳按秒处理
     */
    public static String getDate(long time) {
        // Values in (0, 1e11) are taken as seconds, so 1600000000 becomes 1600000000000 ms;
        // millisecond timestamps past about three years after the epoch are already at least 1e11.
        if (time > 0 && time < 100000000000L) {
            time *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String getCustomStr(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeInMillis));
    }

    /**
     * 距现在的时间：刚刚、x分钟前、x小时前、昨天、x天前，一个月以上显示日期
     */
    public static String getRangeTime(long timeInMillis) {
        long range = System.currentTimeMillis() - timeInMillis;
        // A future time gives a negative range and also ends here.
        if (range < MINUTE) {
            return "刚刚";
        } else if (range < HOUR) {
            return range / MINUTE + "分钟前";
        } else if (range < DAY && isSameDay(timeInMillis)) {
            return range / HOUR + "小时前";
        } else if (range < 2 * DAY && isSameDay(timeInMillis + DAY)) {
            return "昨天";
        } else if (range < 30 * DAY) {
            // Max with 1 keeps the count at least 1 whenever a range under one day reaches this
            // branch.
            return Math.max(range / DAY, 1) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeInMillis));
    }

    /**
     * Compares year and day of year in the default time zone, so any two times on the same
     * calendar day match regardless of the hour.
     */
    private static boolean isSameDay(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeInMillis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
