/*
 * Declares a download manager class that has no members.
 */
package com.selmero.okhttp.download;

public class MutilDownloadManager {
}
