/*
 * Lazily created singleton that holds the Application and a table of byte codes for categories of
 * pen exceptions. getInstance creates the one instance under a lock on the class object and checks
 * for null both before and inside that lock. init only stores the Application, so it must run
 * before any code relies on that field. The constructor creates the code table once, per instance.
 */
package com.lanritix.blepen.exception;

import android.app.Application;

/**
 * 蓝牙笔异常上报接口
 */

public class ReportExceptionApi {

    private final String TAG = ReportExceptionApi.class.getSimpleName();

    private static ReportExceptionApi reportExceptionApi;
    private Application application;
    private ReportExceptionApi() {
        exceptionCodes = new ExceptionCodes();
    }
    /**
     * Protected, so only this package or subclasses can fetch the instance; the private
     * constructor keeps every other path from creating a second one.
     */
    protected static ReportExceptionApi getInstance() {
        if (reportExceptionApi == null) {
            synchronized (ReportExceptionApi.class) {
                if (reportExceptionApi == null)
                    reportExceptionApi = new ReportExceptionApi();
            }
        }
        return reportExceptionApi;
    }

    public void init(Application application) {
        this.application = application;
    }

    private ExceptionCodes exceptionCodes;
    /**
     * Non-static inner class, so each table belongs to its enclosing instance; its codes are plain
     * public fields that any code holding the table can overwrite.
     */
    class ExceptionCodes {
        public byte init_SDNAND = 0x00;
        public byte init_SENSOR = 0x01;
        public byte offline_error = 0x02;
        public byte IO_error = 0x03;
        public byte messenger_error = 0x20;
        public byte decode_rate = 0x21;
        public byte connect_once = 0x23;
        public byte battery_info = 0x24;
    }
}
