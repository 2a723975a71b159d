/*
 * Callback that receives a download's percent progress and its ResultInfo.
 */
package com.selmero.okhttp.download;

public interface DownloadListner {
    void onProgress(int percent, ResultInfo info);
}
