/*
 * Holds the settings for one download: source URL, target directory and file name, write mode,
 * retry flag, log, broadcast, unzip and cache options, and an expected MD5. It also defines the
 * result strings that tasks pass to DownloadResultListener, which SingleDownloadManager compares
 * by equals to decide whether to retry or start the next task. getAbsolutePath and getLogPath
 * rebuild their paths from the current directory and name on every call.
 */
package com.selmero.okhttp.download;

import android.text.TextUtils;

import com.selmero.okhttp.OkHttpUtils;

import java.io.File;

public class DownloadConfig {
    /**
     * These strings are public, static and not final, and the manager matches results against the
     * fields with equals, so reassigning one changes what matches.
     */
    public static String DOWNLOAD_PAUSE_CONTINUITY = "暂停当前下载支持续传";
    public static String DOWNLOAD_PAUSE_NOT_CONTINUITY = "暂停当前下载不支持续传";
    public static String DOWNLOAD_CANCEL = "取消当前下载";

    public static String DOWNLOAD_FAILE = "下载失败";
    public static String DOWNLOAD_SUCCESS = "下载成功";
    public static String DOWNLOAD_APPEND = "append";
    public static String DOWNLOAD_CREATE_FILE_FAILE="创建用于保存网络文件的本地文件失败";
    /**
     * When true, a failed task is restarted by SingleDownloadManager until its exec count reaches
     * the retry limit.
     */
    private boolean repeat;
    private String logSuffix;
    /**
     * Defaults to DOWNLOAD_APPEND.
     */
    private String mode=DOWNLOAD_APPEND;
    private String broadAction;
    private boolean sendBraodcast;
    private String unzipPath;
    private String fileName;//文件名
    private String absolutePath;//文件的绝对路径
    private String filePathDir;//保存的文件路径目录
    private String url;//下载文件的路径
    private boolean perLog;
    private String broadcastPath;
    private boolean generateComplete;
    /**
     * When true, SingleDownloadManager.checkCache deletes any existing file at getAbsolutePath
     * before it checks the cache.
     */
    private boolean deleteCache;
    private String md5;

    public DownloadConfig(){}
    public DownloadConfig(String url){
        this.url=url;
    }
    /**
     * The argument order differs between constructors: here the directory comes first, while the
     * three-argument form takes the URL first.
     */
    public DownloadConfig(String filePathDir,String url){
        this.filePathDir=filePathDir;
        this.url=url;
    }
    public DownloadConfig(String url,String filePathDir,String fileName){
        this.url=url;
        this.filePathDir=filePathDir;
        this.fileName=fileName;
    }

    public String getAbsolutePath() {
        // A separator is added only when the directory does not already end with "/". For example,
        // "/sdcard/dl/" and "/sdcard/dl" both give "/sdcard/dl/a.apk" for the name "a.apk" on
        // Android. The result is also cached in the field.
        if(!TextUtils.isEmpty(getFilePathDir()) && getFilePathDir().endsWith("/")){
            absolutePath=getFilePathDir()+getFileName();
        }else{
            absolutePath=getFilePathDir()+File.separator+getFileName();
        }
        return absolutePath;
    }

    public String getBroadAction() {
        return broadAction;
    }

    public void setBroadAction(String broadAction) {
        this.broadAction = broadAction;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public boolean isSendBraodcast() {
        return sendBraodcast;
    }

    public void setSendBraodcast(boolean sendBraodcast) {
        this.sendBraodcast = sendBraodcast;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isDeleteCache() {
        return deleteCache;
    }

    public void setDeleteCache(boolean deleteCache) {
        this.deleteCache = deleteCache;
    }

    public boolean isGenerateComplete() {
        return generateComplete;
    }

    public void setGenerateComplete(boolean generateComplete) {
        this.generateComplete = generateComplete;
    }

    public boolean isPerLog() {
        return perLog;
    }

    public void setPerLog(boolean perLog) {
        this.perLog = perLog;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public String getLogSuffix() {
        return logSuffix;
    }

    public void setLogSuffix(String logSuffix) {
        this.logSuffix = logSuffix;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePathDir() {
        return filePathDir;
    }

    public String getBroadcastPath() {
        return broadcastPath;
    }

    public void setBroadcastPath(String broadcastPath) {
        this.broadcastPath = broadcastPath;
    }

    public void setFilePathDir(String downloadPathDir) {
        this.filePathDir = downloadPathDir;
    }

    public String getLogPath() {
        // A non-empty global log path from OkHttpUtils takes precedence over the per-config
        // options. Otherwise, with directory "/d", name "a.apk" and suffix ".log", perLog gives
        // "/d/a.apk.log" and the shared form gives "/d/okhttplog.log".
        if(!TextUtils.isEmpty(OkHttpUtils.getInstance().getLogPath())){
            return OkHttpUtils.getInstance().getLogPath();
        }else{
            if(perLog){
                return getFilePathDir()+ File.separator+getFileName()+getLogSuffix();
            }else{
                return getFilePathDir()+ File.separator+"okhttplog"+getLogSuffix();
            }
        }

    }
}
