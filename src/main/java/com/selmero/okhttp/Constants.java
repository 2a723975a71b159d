/*
 * Integer codes for download listener events: error, finish, progress, MD5 failure, pause and
 * cancel, numbered 1 to 6.
 */
package com.selmero.okhttp;

public class Constants {


    /**
     * 下载失败
     */
    public static int DOWNLOAD_LISTENER_ERROR = 1;
    /**
     * 下载完成
     */
    public static int DOWNLOAD_LISTENER_FINISH = 2;
    /**
     * 下载进度
     */
    public static int DOWNLOAD_LISTENER_PROGRESS = 3;

    /**
     * md5验证失败
     */
    public static int DOWNLOAD_LISTENER_MD5ERROR = 4;

    /**
     * Code 5 marks a paused download; code 6 marks a cancelled one.
     */
    public static int DOWNLOAD_LISTENER_PAUSE = 5;

    public static int DOWNLOAD_LISTENER_CANCEL = 6;



}
