/*
 * Four battery levels, declared in order from full down to low.
 */
package com.lanritix.blepen.bean;

public enum  BlePenBatteryStatus {


    LEVEL_FULL, // full

    LEVEL_2, // 2

    LEVEL_3, // 3

    LEVEL_LOW;  // low

}
