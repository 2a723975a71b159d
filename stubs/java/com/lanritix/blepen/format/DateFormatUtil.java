// Stand-in for the HC pen SDK's DateFormatUtil (vendor SDK part, not available here).
package com.lanritix.blepen.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    public static String getDate(long time) {
        return getDate("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    public static String getDate(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
