/*
 * Checked exception for failed network requests. The no-argument constructor supplies a fixed
 * default message; the others take a message and an optional cause.
 */
package com.lanritix.blepen.exception;

/**
 * 网络请求异常
 */
public class NetRequestException extends Exception {
    public NetRequestException() {
        super("网络请求异常");
    }
    public NetRequestException(String message, Throwable cause) {
        super(message, cause);
    }
    public NetRequestException(String msg) {
        super(msg);
    }
}
