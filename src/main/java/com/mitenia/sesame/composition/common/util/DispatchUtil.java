/*
 * Sends results to a Handler: each overload obtains a message carrying what and obj, optionally
 * sets arg1 or a delay, and does nothing when the handler is null.
 */
package com.mitenia.sesame.composition.common.util;

import android.os.Handler;
import android.os.Message;

/**
 * 把请求结果以消息发给页面的 Handler；handler 为 null 时丢弃
 */
public class DispatchUtil {

    public static void sendMessage(int what, Object obj, Handler handler) {
        if (handler != null) {
            // obtainMessage takes a pooled message and sets this handler as its target.
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public static void sendMessage(int what, Object obj, Handler handler, int arg1) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what, obj);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    public static void sendMessage(long delayMillis, int what, Object obj, Handler handler) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
        }
    }
}
