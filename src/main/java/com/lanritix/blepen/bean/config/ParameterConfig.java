/*
 * Holds runtime settings for pen handling: whether to decode data, read and filter written BLE
 * data, debug and logging switches, report mode, priority, pressure calibration, stroke saving and
 * how many devices may connect. Three switches start on: shouldDecode, isGetWriteBleData and
 * isFilterBleData. limitConnectSize starts at 1, and every other flag starts off. Each setter
 * stores its value as given, with no checks.
 */
package com.lanritix.blepen.bean.config;

public class ParameterConfig {

    private boolean useDigitInk;

    private boolean useOTA;

    /**
     * Starts true, so decoding stays on unless it is turned off.
     */
    private boolean shouldDecode = true;// 是否执行数据解析

    /**
     * Starts true; the setter is named setGetWriteBleData.
     */
    private boolean isGetWriteBleData = true;// 是否获取ble写入的数据

    /**
     * Starts true; the setter is named setFilterBleData.
     */
    private boolean isFilterBleData = true;// 是否调用过滤方法

    private boolean isDebug;// 调试模式

    private boolean isLogDebug = false;// logD开关 true-open log|false-close log

    private boolean isReportModel = false;// 上报模式

    private boolean setLog = false;// 日志设置

    /**
     * The setter stores any int, including zero or negatives, without bounds.
     */
    private int limitConnectSize = 1;// 设置允许连接设备的数量 默认为1

    private boolean isHighPriority = false; // 优先级策略

    /**
     * Starts false as a default boolean, like saveStrokeData below.
     */
    private boolean checkBasePressure;// 压感校准

    private boolean saveStrokeData;// 保存笔画数据

    public boolean isUseDigitInk() {
        return useDigitInk;
    }

    public void setUseDigitInk(boolean useDigitInk) {
        this.useDigitInk = useDigitInk;
    }

    public boolean isUseOTA() {
        return useOTA;
    }

    public void setUseOTA(boolean useOTA) {
        this.useOTA = useOTA;
    }

    public boolean isShouldDecode() {
        return shouldDecode;
    }

    public void setShouldDecode(boolean shouldDecode) {
        this.shouldDecode = shouldDecode;
    }

    public boolean isGetWriteBleData() {
        return isGetWriteBleData;
    }

    public void setGetWriteBleData(boolean getWriteBleData) {
        isGetWriteBleData = getWriteBleData;
    }

    public boolean isFilterBleData() {
        return isFilterBleData;
    }

    public void setFilterBleData(boolean filterBleData) {
        isFilterBleData = filterBleData;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isLogDebug() {
        return isLogDebug;
    }

    public void setLogDebug(boolean logDebug) {
        isLogDebug = logDebug;
    }

    public boolean isSaveStrokeData() {
        return saveStrokeData;
    }

    public void setSaveStrokeData(boolean saveStrokeData) {
        this.saveStrokeData = saveStrokeData;
    }

    public boolean isSetLog() {
        return setLog;
    }

    public void setSetLog(boolean setLog) {
        this.setLog = setLog;
    }

    public int getLimitConnectSize() {
        return limitConnectSize;
    }

    public void setLimitConnectSize(int limitConnectSize) {
        this.limitConnectSize = limitConnectSize;
    }

    public boolean isHighPriority() {
        return isHighPriority;
    }

    /**
     * Writes isHighPriority; the getter reads the same field.
     */
    public void setHighPriority(boolean highPriority) {
        isHighPriority = highPriority;
    }

    public boolean isCheckBasePressure() {
        return checkBasePressure;
    }

    public void setCheckBasePressure(boolean checkBasePressure) {
        this.checkBasePressure = checkBasePressure;
    }

    public boolean isReportModel() {
        return isReportModel;
    }

    /**
     * Writes isReportModel, which starts false.
     */
    public void setReportModel(boolean reportModel) {
        isReportModel = reportModel;
    }
}
