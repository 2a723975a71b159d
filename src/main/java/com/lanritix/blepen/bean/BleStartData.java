/*
 * Records the start of a write session as a timestamp, its seconds and milliseconds parts, an
 * offline data size and a page. Two of the constructors take beginTime as given, while the
 * two-argument one computes it from the parts. Each setter changes one field on its own, so later
 * edits do not keep beginTime in step with the parts.
 */
package com.lanritix.blepen.bean;

public class BleStartData {

    // Current time stamp
    private long beginTime;
    // LOG second
    private long beginTimeS;
    // LOG millisecond
    private long beginTimeMS;
    // Offline data size
    private int offlineDataLength;
    /**
     * Stays 0 unless the five-argument constructor or setPage sets it.
     */
    private int page;

    /**
     * beginTime is stored as passed and is not checked against the seconds and milliseconds
     * values.
     */
    public BleStartData(long beginTime, long beginTimeS, long beginTimeMS, int offlineDataLength) {
        this.beginTime = beginTime;
        this.beginTimeS = beginTimeS;
        this.beginTimeMS = beginTimeMS;
        this.offlineDataLength = offlineDataLength;
    }

    /**
     * beginTime is the millisecond time stamp of both values, S * 1000 + MS, as WriteBeginHandler
     * gives it. For example, S=12 and MS=5 give 12005.
     */
    public BleStartData(long beginTimeS, long beginTimeMS) {
        beginTime = beginTimeS * 1000 + beginTimeMS;
        // offlineDataLength and page are not set here and stay 0.
        this.beginTimeS = beginTimeS;
        this.beginTimeMS = beginTimeMS;
    }

    public BleStartData(long beginTime, long beginTimeS, long beginTimeMS, int offlineDataLength, int page) {
        this.beginTime = beginTime;
        this.beginTimeS = beginTimeS;
        this.beginTimeMS = beginTimeMS;
        this.offlineDataLength = offlineDataLength;
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getBeginTimeS() {
        return beginTimeS;
    }

    public void setBeginTimeS(long beginTimeS) {
        this.beginTimeS = beginTimeS;
    }

    public long getBeginTimeMS() {
        return beginTimeMS;
    }

    public void setBeginTimeMS(long beginTimeMS) {
        this.beginTimeMS = beginTimeMS;
    }

    public int getOfflineDataLength() {
        return offlineDataLength;
    }

    public void setOfflineDataLength(int offlineDataLength) {
        this.offlineDataLength = offlineDataLength;
    }
}
