package com.sup.itg.netlib.okhttpLib.interfaces;

/**
 * 下载进度回调（主线程）。完成时 itgProgress 的进度为 100。
 */
public interface ItgProgressback {
    void connecting(ItgTask itgTask);

    /**
     * On completion itgTask's getProgress() reports 100; read the progress from itgTask.
     */
    void itgProgress(ItgTask itgTask);

    /**
     * @param url    下载地址
     * @param reason 失败原因
     */
    void fail(String url, String reason);
}
