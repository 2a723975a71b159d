/*
 * Defines the int status codes used across the SDK. -1 means a scan error and 0 means scan
 * success. 100 to 117 cover initialisation, scanning, Bluetooth, USB and data-handling failures,
 * and 211 to 213 cover connection failures.
 */
package com.valtator.aipen.sdk;

public class ErrorCode {
    // 扫描出错
    public static final int ERR_SCAN_ERROR = -1;
    // 扫描成功
    public static final int SCAN_OK = 0;
    // 初始化失败
    public static final int ERR_INIT_ERROR = 100;
    // 正在扫描中
    public static final int ERR_RESCAN_SCANNING = 101;
    // 停止扫描
    public static final int ERR_STOP_SCAN = 102;
    // Context为空
    public static final int ERR_CONTEXT_IS_NULL = 103;
    // 系统BluetoothAdapter为空
    public static final int ERR_BT_ADAPTER_IS_NULL = 104;
    // 权限未通过
    public static final int ERR_PERMISSION_NOT_GRANTED = 105;
    // 蓝牙未使能
    public static final int ERR_BT_ADAPTER_TURN_OFF = 106;
    // 扫描获取Scanner失败
    public static final int ERR_SCANNER_IS_NULL = 107;
    // 设置扫描超时时间失败
    public static final int ERR_SCAN_TIMEOUT_VALUE = 108;
    // UsbManager为空
    public static final int ERR_USB_MANAGER_IS_NULL = 109;
    // Usb设备列表为空
    public static final int ERR_DEVICE_LIST_IS_NULL = 110;
    // Usb Vender id Product id 不准确
    public static final int ERR_USB_VID_PID_IS_ERROR = 111;
    // Usb 接口为空
    public static final int ERR_USB_INTERFACE_IS_NULL = 112;

    /**
     * These values continue the 1xx block in sequence. Every code must stay unique, because a
     * caller can only tell outcomes apart by the int.
     */
    public static final int ERR_XY_COORDINATE = 113;
    public static final int ERR_DOT_DATA_EXCEPTION = 114;
    public static final int ERR_PARSER = 115;

    public static final int ERR_PAGESIZE_EMPTY = 116;
    public static final int ERR_PAGESIZE_OUT_OF_RANGE = 117;

    // 获取连接失败(蓝牙或USB)
    public static final int ERR_CONN_CONNECT = 211 ;
    // 获取Usb服务为空
    public static final int ERR_CONN_USB_GET =  212;
    // 打开Usb
    public static final int ERR_CONN_USB_OPEN = 213 ;

}
