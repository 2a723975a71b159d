package com.lanritix.blepen.bean;

/**
 * synchronization status
 */
public enum OffLineDataStatus {
    // Waitting for connect
    DEFAULT,
    // Delivering
    TRANSITTING,
    // Downloading completely
    FINISHED,
    // Interruption
    BREAK,
    // Abnormal
    ERROR
}
