/*
 * Declares the pen's device queries (firmware, MCU and SDK version, battery) and its offline-data
 * count, fetch and delete requests.
 */
package com.valtator.aipen.sdk;

/**
 * 定义功能接口
 *
 */
public interface IPenFunction {

    /**
     * 设备信息获取接口
     */
    void requestFirWareVersion();
    String requestMcuVersion();
    String requestSdkVersion();
    void requestBatInfo();

    /**
     * 离线数据相关接口
     */
    void requestOfflineDataInfo();
    void requestOfflineDataWithRange();
    void requestDeleteOfflineData();
}
