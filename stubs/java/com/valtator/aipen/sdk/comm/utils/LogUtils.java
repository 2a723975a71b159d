// Stand-in for the NQ pen SDK's LogUtils (vendor SDK part, not available here): logcat output
// while isDebug, plus an optional day log file under CACHE_DIR.
package com.valtator.aipen.sdk.comm.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * Sends each message to logcat while isDebug is set. Once setSaveLogSwitch(true) is called, it
 * also appends a timestamped line to that day's log_yyyyMMdd.log. save is synchronized, so writes
 * from different threads don't overlap.
 */
public class LogUtils {
    private static final String TAG = "NQPenSDK";
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/valtator/log";
    public static boolean isDebug = true;
    private static boolean saveLog;

    public static void setSaveLogSwitch(boolean save) {
        saveLog = save;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
        save("D", tag, msg);
    }

    public static void i(String msg) {
        if (isDebug) Log.i(TAG, msg);
        save("I", TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
        save("E", tag, msg);
    }

    /**
     * 删除 CACHE_DIR 下早于 |days| 天的日志文件，如 -5 只保留最近 5 天。
     */
    public static void cleanLogFile(int days) {
        File[] files = new File(CACHE_DIR).listFiles();
        if (files == null) return;
        long limit = System.currentTimeMillis() - Math.abs(days) * 24L * 3600 * 1000;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith("log_") && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    // 仅当日志目录已存在（初始化时创建）才写文件
    private static synchronized void save(String level, String tag, String msg) {
        if (!saveLog || !new File(CACHE_DIR).isDirectory()) return;
        long now = System.currentTimeMillis();
        String day = TimeUtils.convertTime("yyyyMMdd", now);
        try (FileWriter w = new FileWriter(new File(CACHE_DIR, "log_" + day + ".log"), true)) {
            w.write(TimeUtils.convertTime("HH:mm:ss.SSS", now) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }
}
