/*
 * Filters and formats Android log output through static methods for five levels, each with a
 * tag-free and a tagged form. A message passes if the global threshold is at or below its level,
 * or, with tag filtering on, by a per-tag level. A passing message is prefixed with the calling
 * method's name, read from a stack trace. It is then written through android.util.Log unless
 * upload is enabled. All settings and the caller details are static fields shared by every call.
 */
package com.mitenia.sesame.composition.common.util.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class DLog {
    /**
     * Maps a tag to its own threshold; for tag-free calls the key is the caller's file name.
     */
    private static HashMap<String, Integer> tagLevelMap = new HashMap<String, Integer>();
    /**
     * Zero or below means unset, and getGlobalLevel then falls back to WARN.
     */
    private static int globalLevel = -1;
    private static boolean enableTagFilter;
    private static boolean enableUpload;

    /**
     * Ignores empty or null tags and negative levels; a repeated tag replaces its earlier level.
     */
    public static void setTagLevel(String tag, int level) {
        if (!(TextUtils.isEmpty(tag)) && (level >= 0))
            tagLevelMap.put(tag, Integer.valueOf(level));
    }

    /**
     * Returns -1 for a tag with no stored level, which every filter treats as not set.
     */
    public static int getTagLevel(String tag) {
        Integer result = tagLevelMap.get(tag);
        if (result == null) {
            return -1;
        }

        return result.intValue();
    }

    public static void setGlobalLevel(int level) {
        globalLevel = level;
    }

    /**
     * Example: after setGlobalLevel(3), which is DEBUG, this returns 3; with the default -1 or
     * after setGlobalLevel(0), it returns WARN (5).
     */
    public static int getGlobalLevel() {
        int level = Log.WARN;
        if (globalLevel > 0) {
            level = globalLevel;
        }
        return level;
    }

    public static void setEnableTagFilter(boolean enable) {
        enableTagFilter = enable;
    }

    public static void setEnableUpload(boolean enable) {
        enableUpload = enable;
    }

    /**
     * Written by getMethodNames and read by createLog and log; they keep their previous values if
     * the stack lookup fails.
     */
    private static String className = "";
    private static String methodName = "";
    private static int lineNumber = 0;

    /**
     * Builds "[method]message", and when ylog is true appends "(File.java:line)", e.g.
     * "[onCreate]started(Main.java:42)".
     */
    private static String createLog(String log, boolean ylog) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(methodName);
        buffer.append("]");
        buffer.append(log);

        if (ylog) {
            buffer.append("(");
            buffer.append(className);
            buffer.append(":");
            buffer.append(lineNumber);
            buffer.append(")");
        }
        return buffer.toString();
    }

    // Index 2 is the code that called the public logging method.
    private static void getMethodNames(StackTraceElement[] sElements) {
        // Any failure, such as a stack shorter than three frames, is swallowed, and the fields
        // keep their earlier values.
        try {
            className = sElements[2].getFileName();
            methodName = sElements[2].getMethodName();
            lineNumber = sElements[2].getLineNumber();
        } catch (Exception e) {

        }

    }

    /**
     * Tag-free path: it passes if the global threshold allows the level, or if the caller's file
     * name has its own level from 0 up to this level. The printed tag is "(File:line)".
     */
    private static void log(int level, String msg) {
        // The Throwable is created here so that frame 0 is log, frame 1 is the public level method
        // and frame 2 is its caller.
        getMethodNames(new Throwable().getStackTrace());
        if (getGlobalLevel() <= level || getTagLevel(className) >= 0 && getTagLevel(className) <= level){
            logSelector(level, "(" + className + ":" + lineNumber + ")", createLog(msg, false));
        }
    }

    /**
     * Tagged path: the public method has already filtered, so this only records the caller and
     * appends its file and line to the message.
     */
    private static void log(int level, String tag, String msg) {
        getMethodNames(new Throwable().getStackTrace());
        logSelector(level, tag, createLog(msg, true));
    }

    /**
     * Writes nothing when upload is enabled, and ignores any level other than the five constants
     * handled below, such as ASSERT.
     */
    private static void logSelector(int level, String tag, String string) {
        if (!enableUpload) {
            switch (level) {
                case Log.VERBOSE:
                    Log.v(tag, string);
                    break;
                case Log.DEBUG:
                    Log.d(tag, string);
                    break;
                case Log.INFO:
                    Log.i(tag, string);
                    break;
                case Log.WARN:
                    Log.w(tag, string);
                    break;
                case Log.ERROR:
                    Log.e(tag, string);
                    break;
            }
        }
    }

    /**
     * With tag filtering on, the tag-free form always reaches log, which then applies the per-file
     * check.
     */
    public static void e(String msg) {
        if (getGlobalLevel() <= Log.ERROR || enableTagFilter) {
            log(Log.ERROR, msg);
        }
    }

    /**
     * Otherwise it logs only if tag filtering is on and the tag's level is from 1 to WARN; e.g.
     * with a global level of 7, a tag set to 4 still prints.
     */
    public static void e(String tag, String msg) {
        if (getGlobalLevel() <= Log.ERROR) {
            log(Log.ERROR, tag, msg);
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.WARN))
            log(Log.ERROR, tag, msg);
    }

    /**
     * The throwable's message is concatenated as is, so a null message adds the text "null".
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (getGlobalLevel() <= Log.ERROR) {
            log(Log.ERROR, tag, msg + throwable.getMessage());
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.WARN)) {
            log(Log.ERROR, tag, msg + throwable.getMessage());
        }
    }

    public static void w(String msg) {
        if (getGlobalLevel() <= Log.WARN || enableTagFilter) {
            log(Log.WARN, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (getGlobalLevel() <= Log.WARN) {
            log(Log.WARN, tag, msg);
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.WARN))
            log(Log.WARN, tag, msg);
    }

    public static void i(String msg) {
        if (getGlobalLevel() <= Log.INFO || enableTagFilter) {
            log(Log.INFO, msg);
        }
    }

    /**
     * The tag's level must lie from 1 to INFO, so a tag set to WARN does not let INFO messages
     * through when the global level is higher.
     */
    public static void i(String tag, String msg) {
        if (getGlobalLevel() <= Log.INFO) {
            log(Log.INFO, tag, msg);
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.INFO))
            log(Log.INFO, tag, msg);
    }

    public static void d(String msg) {
        if (getGlobalLevel() <= Log.DEBUG || enableTagFilter) {
            log(Log.DEBUG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (getGlobalLevel() <= Log.DEBUG) {
            log(Log.DEBUG, tag, msg);
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.DEBUG))
            log(Log.DEBUG, tag, msg);
    }

    public static void v(String msg) {
        if (getGlobalLevel() <= Log.VERBOSE || enableTagFilter) {
            log(Log.VERBOSE, msg);
        }
    }

    /**
     * With a global level above VERBOSE (2), only a tag set to exactly 1 or 2 prints verbose
     * messages.
     */
    public static void v(String tag, String msg) {
        if (getGlobalLevel() <= Log.VERBOSE) {
            log(Log.VERBOSE, tag, msg);
        } else if ((enableTagFilter)
                && (getTagLevel(tag) > 0)
                && (getTagLevel(tag) <= Log.VERBOSE))
            log(Log.VERBOSE, tag, msg);
    }

    /**
     * 仅当全局级别为 1 时打印
     *
     * @param tag
     * @param str
     */
    @Deprecated
    public static final void p(String tag, String str) {
        // Compares the raw field, so the WARN fallback of getGlobalLevel does not apply here; the
        // message is logged at ERROR with no further filter.
        if (globalLevel == 1) {
            log(Log.ERROR, tag, str);
        }
    }

    /**
     * 默认都不打印
     *
     * @param tag
     * @param str
     */
    public static final void sd(String tag, String str) {
    }

    /**
     * Sends one tagged message per level, showing which levels pass the current settings.
     */
    static void utest() {
        e("etag", "elog");
        w("wtag", "wlog");
        i("itag", "ilog");
        d("dtag", "dlog");
        v("vtag", "vlog");
    }
}
