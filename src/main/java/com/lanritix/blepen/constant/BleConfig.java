/*
 * Shared constants for the pen module: stroke thresholds, a log tag, broadcast action names and
 * intent extra keys. timeMills is the only mutable static here, so any class that writes it
 * changes it for every reader.
 */
package com.lanritix.blepen.constant;

public class BleConfig {
    public static final double LENGTH_LIMIT = 3d;
    public static final double RATE_STROKE = 0.8;//描述密度

    public static long timeMills;
    public static final String TAG_PEN = "3inNut";

    public static final String RECEIVER_BATTERY_CHANGE_ACTION = "com.lanritix.android.action.blePenBatteryChange";


    public static final String KEY_LOG = "key_log";
    public static final String KEY_BATTERY = "key_battery";

    public static final String RECEIVER_LOG_ACTION = "com.lanritix.android.action.logReceiver";
    public static final String RECEIVER_BATTERY_ACTION = "com.lanritix.android.action.blePenBattery";
}
