/*
 * Plain holder for app version strings and feature switches. Nothing is set by default, so the
 * strings start as null and every flag starts as false until its setter runs.
 */
package com.lanritix.blepen.bean.config;

public class AppConfig {

    /**
     * Version code is kept as a String, not a number.
     */
    private String versionCode;
    private String versionName;
    private boolean useDigitInk;
    private boolean useOTA;
    private boolean setAuthorize;// 设置Authorize授权
    private boolean log;// 日志开关
    private boolean useSaveData;// 保存数据

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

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

    /**
     * Getter and setter names follow the field name setAuthorize.
     */
    public boolean isSetAuthorize() {
        return setAuthorize;
    }

    public void setSetAuthorize(boolean setAuthorize) {
        this.setAuthorize = setAuthorize;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public boolean isUseSaveData() {
        return useSaveData;
    }

    public void setUseSaveData(boolean useSaveData) {
        this.useSaveData = useSaveData;
    }
}
