/*
 * Checked exception that carries only a reason message.
 */
package com.galvero.pen;

class PenException extends Exception {
    public PenException(String reason) {
        super(reason);
    }
}
