/*
 * Formats an epoch time in milliseconds as local date text. Each call builds its own
 * SimpleDateFormat with the default time zone and locale, so callers share no formatter state
 * across threads.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /****
     * yyyy-MM-dd
     ***/
    public static String getYMDDate(long time_in_ms){
        SimpleDateFormat sdf = null;
        Date date = new Date(time_in_ms);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /***
     * yyyy-MM-dd-HH-mm-ss
     ***/
    public static String getStringDate1(long time_in_ms){
        SimpleDateFormat sdf = null;
        Date date = new Date(time_in_ms);
        sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(date);
    }
}
