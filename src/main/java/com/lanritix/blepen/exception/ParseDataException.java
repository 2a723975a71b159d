/*
 * Checked exception for Bluetooth data that cannot be parsed. The no-argument form uses a fixed
 * default message; the others pass a message and an optional cause.
 */
package com.lanritix.blepen.exception;

/**
 * 解析蓝牙数据异常
 */
public class ParseDataException extends Exception {
    public ParseDataException() {
        super("解析蓝牙数据异常");
    }
    public ParseDataException(String message, Throwable cause) {
        super(message, cause);
    }
    public ParseDataException(String msg) {
        super(msg);
    }
}
