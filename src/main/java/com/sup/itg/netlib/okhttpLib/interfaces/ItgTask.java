/*
 * Read-only view of a download: its source url and percent progress.
 */
package com.sup.itg.netlib.okhttpLib.interfaces;

/**
 * 下载任务
 */
public interface ItgTask {
    /**
     * 下载进度 0..100
     */
    int getProgress();

    String url();
}
