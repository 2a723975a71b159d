/*
 * Operations the manager uses to start, pause, cancel, retry and inspect one download.
 */
package com.selmero.okhttp.download;

public interface DownloadTask {

    void start();
    void pause();
    void cancel();
    boolean isDownloading();
    long getFileSize();
    int getDownloadProgress();
    DownloadConfig getConfig();
    int execNum();
    void addExecNum();
    boolean isCacheSd();
}
