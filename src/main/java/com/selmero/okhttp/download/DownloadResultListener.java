/*
 * Callback through which a task reports a result string, compared against DownloadConfig's
 * constants.
 */
package com.selmero.okhttp.download;

public interface DownloadResultListener {

    void downloadResult(String result,DownloadTask downloadTask);
}
