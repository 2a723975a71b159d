/*
 * Checked exception with a fixed message saying the code paper has expired.
 */
package com.lanritix.blepen.exception;

/**
 * 码纸检验异常
 */
public class ValidateException extends Exception {
	public ValidateException() {
		super("码纸已过有效期.");
	}
}
