/*
 * Declares four constants, with ALL listed apart from NORMAL, WRITE and ERROR.
 */
package com.lanritix.blepen.bean.data;

public enum BLE_DATA_TYPE {
    ALL,
    NORMAL, WRITE, ERROR
}
