/*
 * Request codes that the app matches against returned results. REQUEST_BLE_CODE is not final and
 * can be reassigned.
 */
package com.lanritix.blepen.constant;

/**
 * App请求返回码
 */
public class RequestConfig {

    /**
     * 位置设置返回码
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 2;

    public static int REQUEST_BLE_CODE = 1;
}
