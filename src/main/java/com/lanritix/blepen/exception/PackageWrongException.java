/*
 * Checked exception that carries only a message from the caller, with no cause attached.
 */
package com.lanritix.blepen.exception;

/**
 * Decoder解码异常
 */
public class PackageWrongException extends Exception {
    public PackageWrongException(String msg) {
        super(msg);
    }
}
