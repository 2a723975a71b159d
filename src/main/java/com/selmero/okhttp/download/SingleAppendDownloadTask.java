/*
 * Downloads one URL into a ".tmp" file in the configured directory, resuming from a partial file
 * left there earlier. start() first sends a plain GET only to learn the body length, then
 * download() sends a RANGE request from the local file length to the last byte. A 206 reply is
 * appended to the temp file; a 200 reply rewrites it from the beginning. Each outcome is reported
 * twice: to the manager's dispatchDownloadListener with the shared resultInfo, and to the result
 * listener with a DownloadConfig status code. The volatile pause and cancel flags are set from
 * other threads and polled once per buffer read, and each step is appended to the log file at
 * config.getLogPath().
 */
package com.selmero.okhttp.download;

import android.text.TextUtils;

import com.selmero.okhttp.Constants;
import com.selmero.okhttp.OkHttpUtils;
import com.selmero.okhttp.callbacks.OkHttpCallback;
import com.selmero.okhttp.utils.FileUtils;
import com.selmero.okhttp.utils.MD5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One instance handles one URL; mDownLoadFile and mFileLength are only filled in by the network
 * callbacks, so before a reply arrives getFileSize returns 0 and getDownloadProgress returns 0.
 */
public class SingleAppendDownloadTask implements DownloadTask {

    private DownloadConfig config;                                              //下载配置
    private File mDownLoadFile;                                                 //下载文件
    /**
     * Guards download() against a second overlapping transfer; it is set before the ranged request
     * and cleared by resetStutus or by the request's onError.
     */
    private volatile boolean isDownloading = false;                             //是否正在下载
    private DownloadResultListener mResultListener;                             //下载线程回调到该线程类
    /**
     * First holds the full length reported by start(); the 206 branch replaces it with the range
     * length plus the bytes already on disk, so it again means the whole file, e.g. 600 remaining
     * plus 400 on disk gives 1000.
     */
    private long mFileLength;                                                   //下载文件总长度
    private long mCurrentTime = 0;
    /**
     * True once a 206 reply arrives; the catch blocks read it to decide whether the partial file
     * is kept for a later resume or deleted.
     */
    private boolean mDownloadContinuity;                                        //当前下载是否为断点续传中
    /**
     * Counter raised by addExecNum and read by execNum; nothing in this class resets it.
     */
    private int mDownloadNum;
    /**
     * Written by cancel() and pause() on a caller thread and read inside the copy loop, so
     * volatile makes the change visible there; it takes effect only after the next read returns.
     */
    private volatile boolean cancel;
    private volatile boolean pause;

    /**
     * The same object is passed with every dispatch, and its error, size, totalSize and progress
     * fields are overwritten between dispatches.
     */
    private ResultInfo resultInfo;
    private SingleDownloadManager mSingleDownloadManager;

    /**
     * Copies the config values that ResultInfo carries once; only the per-event fields change
     * afterwards.
     */
    SingleAppendDownloadTask(SingleDownloadManager manager, final DownloadConfig config, DownloadResultListener listener) {
        this.config = config;
        this.mResultListener = listener;
        this.mSingleDownloadManager = manager;

        resultInfo = new ResultInfo();
        resultInfo.setAbsolutePath(config.getAbsolutePath());
        resultInfo.setBroadAction(config.getBroadAction());
        resultInfo.setFileName(config.getFileName());
        resultInfo.setMd5(config.getMd5());
        resultInfo.setSendBraodcast(config.isSendBraodcast());
        resultInfo.setUnzipPath(config.getUnzipPath());
        resultInfo.setUrl(config.getUrl());
        resultInfo.setFilePathDir(config.getFilePathDir());
        resultInfo.setBroadcastPath(config.getBroadcastPath());
    }

    @Override
    public synchronized void start() {
        //先请求一次取得文件总长度，再根据本地残留文件决定续传起点
        OkHttpUtils.getInstance().originGet().url(config.getUrl()).build().request(null, new OkHttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Clears the flags before reporting, so the task is already idle when the
                // listeners see the failure.
                resetStutus();
                writeLogToSd("检查断点续传：" + e.getMessage(), config.getUrl(), 0, "");
                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);

                resultInfo.setError(e.getMessage());
                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
            }

            @Override
            public void onResponse(Class<?> clazz, Response response, Call call) {
                // Only 200 is accepted for this length probe; any other code, including 206, ends
                // the attempt as a failure.
                if (response.code() == 200) {
                    mFileLength = response.body().contentLength();

                    // The body is closed unread because only its length is needed; the data itself
                    // comes from the ranged request.
                    close(response.body());

                    mDownLoadFile = new File(config.getFilePathDir(), config.getFileName() + ".tmp");

                    // The leftover temp file's length becomes the range start and the end is
                    // inclusive, hence the minus one: 400 bytes on disk of 1000 gives
                    // bytes=400-999, and no file gives bytes=0-999.
                    if (mDownLoadFile.exists()) {
                        writeLogToSd("本地下载部分文件，开始断点续传", config.getUrl(), mDownLoadFile.length(), "");
                        download(mDownLoadFile.length(), mFileLength - 1);
                    } else {
                        writeLogToSd("本地没有残留文件，开始下载", config.getUrl(), mDownLoadFile.length(), "");
                        download(0, mFileLength - 1);
                    }
                } else {
                    writeLogToSd("请求码不等于200，取消下载", config.getUrl(), 0, "");
                    close(response.body());

                    resetStutus();
                    mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);

                    resultInfo.setError("检查断点续传：请求码不等于200，取消下载");
                    mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                }
            }
        });
    }

    private void download(final long startPosition, final long endPosition) {
        // A transfer already in progress makes this return silently, with no callback to either
        // listener.
        if (isDownloading) {
            return;
        }

        isDownloading = true;
        // A server that honours RANGE answers 206 with the missing part only; one that ignores it
        // answers 200 with the whole body, and the two are handled by separate branches below.
        OkHttpUtils.getInstance().originGet().addHeader("RANGE", "bytes=" + startPosition + "-" + endPosition).url(config.getUrl()).build().request(null, new OkHttpCallback() {
            @Override
            public void onError(Call call, Exception e) {
                isDownloading = false;
                writeLogToSd("下载失败：" + e.getMessage(), config.getUrl(), 0, config.getAbsolutePath());
                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);

                resultInfo.setError(e.getMessage());
                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
            }

            @Override
            public void onResponse(Class<?> clazz, Response response, Call call) {
                try {
                    if (response.code() == 206) {
                        mDownloadContinuity = true;
                        writeLogToSd("请求码206，开始续传", config.getUrl(), 0, config.getAbsolutePath());

                        mFileLength = response.body().contentLength();
                        mDownLoadFile = new File(config.getFilePathDir(), config.getFileName() + ".tmp");
                        // The parent directory is created if absent; if that fails, the body is
                        // closed and DOWNLOAD_CREATE_FILE_FAILE is reported before any file is
                        // opened.
                        if (!mDownLoadFile.getParentFile().exists()) {
                            if (!mDownLoadFile.getParentFile().mkdirs()) {
                                close(response.body().byteStream(), response.body());
                                resetStutus();

                                resultInfo.setError("创建本地文件夹失败，取消下载");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_CREATE_FILE_FAILE, SingleAppendDownloadTask.this);

                                writeLogToSd("创建本地文件夹失败，取消下载", config.getUrl(), mDownLoadFile.length(), config.getAbsolutePath());
                                return;
                            }
                        }

                        if (mDownLoadFile.exists()) {
                            // contentLength here covers only the requested range, so the bytes
                            // already on disk are added back to keep progress relative to the full
                            // file.
                            mFileLength = mFileLength + mDownLoadFile.length();
                        }

                        InputStream is = response.body().byteStream();
                        // Append mode keeps the bytes already on disk, so the new range continues
                        // directly after them.
                        OutputStream os = new FileOutputStream(mDownLoadFile, true);

                        int eachLen = 0;
                        int len;
                        byte[] buffer = new byte[1024 * 4];

                        // read returns -1 at end of stream, so the loop ends on it; each chunk is
                        // at most the 4 KB buffer.
                        while ((len = is.read(buffer)) > 0) {
                            // Cancel here deletes both the temp file and the log file, so nothing
                            // remains to resume from.
                            if (cancel) {
                                close(os, is, response.body());

                                resultInfo.setError("手动取消");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_CANCEL, resultInfo);

                                resetStutus();
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_CANCEL, SingleAppendDownloadTask.this);
                                cleanFile(mDownLoadFile, new File(config.getLogPath()));

                                return;
                            }

                            // Pause keeps the temp file, so the next start() measures its length
                            // and resumes from there.
                            if (pause) {
                                close(os, is, response.body());
                                resetStutus();

                                resultInfo.setError("手动暂停");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_PAUSE, resultInfo);
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_PAUSE_CONTINUITY, SingleAppendDownloadTask.this);

                                writeLogToSd("暂停下载[续传]", config.getUrl(), mDownLoadFile.length(), config.getAbsolutePath());
                                return;
                            }

                            os.write(buffer, 0, len);
                            // Percentage of the whole file now on disk, in integer arithmetic: 520
                            // of 1000 bytes gives 52. setSize below receives this same percentage,
                            // not a byte count.
                            long fraction = ((mDownLoadFile.length() * 100) / mFileLength);
                            int progress = (int) fraction;
                            // Dispatches only when the integer percentage changes, which limits
                            // progress events to about one per percent instead of one per chunk.
                            if (eachLen != progress) {
                                eachLen = progress;

                                resultInfo.setError("");
                                resultInfo.setSize(fraction);
                                resultInfo.setTotalSize(mFileLength);
                                resultInfo.setProgress(progress);
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_PROGRESS, resultInfo);
                            }
                        }

                        // The ".complete" marker is written before the rename and the MD5 check,
                        // and removed again further down if the check fails.
                        if ((mDownLoadFile != null) && (config.isGenerateComplete())) {
                            new File(mDownLoadFile.getParentFile().getPath(), config.getFileName() + ".complete").createNewFile();
                        }

                        resetStutus();

                        File newFile = new File(config.getFilePathDir(), config.getFileName());
                        // Drops the ".tmp" suffix; the MD5 check and the finish broadcast refer to
                        // the final name.
                        mDownLoadFile.renameTo(newFile);

                        boolean md5Result = true;
                        // Verification runs only when the config supplies an MD5; the comparison
                        // uses equals, so the expected string must match MD5Utils' output exactly,
                        // including letter case.
                        if (!TextUtils.isEmpty(config.getMd5())) {
                            String newFileMd5 = MD5Utils.getFileMD5(newFile);
                            if (!config.getMd5().equals(newFileMd5)) {
                                md5Result = false;
                                writeLogToSd("下载完成,md5比较失败，删除下载文件", config.getUrl(), mFileLength, config.getAbsolutePath());
                                newFile.delete();
                                new File(mDownLoadFile.getParentFile().getPath(), config.getFileName() + ".complete").delete();
                                resultInfo.setError("下载完成,md5比较失败，删除下载文件");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_MD5ERROR, resultInfo);
                            }
                        }

                        if (md5Result) {
                            writeLogToSd("下载完成", config.getUrl(), mFileLength, config.getAbsolutePath());

                            resultInfo.setError("");
                            mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_FINISH, resultInfo);

                            OkHttpUtils.getInstance().sendDownloadFinishBroad(resultInfo.getBroadAction(), resultInfo.getBroadcastPath(), resultInfo.getUrl(), resultInfo.getAbsolutePath(), resultInfo.getUnzipPath());
                        }

                        // DOWNLOAD_SUCCESS goes to the result listener even after an MD5 mismatch;
                        // the mismatch is reported only through the manager's MD5ERROR dispatch.
                        mResultListener.downloadResult(DownloadConfig.DOWNLOAD_SUCCESS, SingleAppendDownloadTask.this);
                        close(os, is, response.body());
                    } else if (response.code() == 200) {
                        mDownloadContinuity = false;
                        writeLogToSd("请求码等于200:下载", config.getUrl(), 0, config.getAbsolutePath());

                        mFileLength = response.body().contentLength();
                        mDownLoadFile = new File(config.getFilePathDir(), config.getFileName() + ".tmp");

                        if (!mDownLoadFile.getParentFile().exists()) {
                            if (!mDownLoadFile.getParentFile().mkdirs()) {
                                close(response.body().byteStream(), response.body());
                                resetStutus();

                                writeLogToSd("创建本地文件夹失败，取消下载", config.getUrl(), mDownLoadFile.length(), config.getAbsolutePath());
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_CREATE_FILE_FAILE, SingleAppendDownloadTask.this);

                                resultInfo.setError("创建本地文件夹失败,取消下载");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                                return;
                            }
                        }

                        InputStream inputStream = response.body().byteStream();
                        OutputStream outputStream = new FileOutputStream(mDownLoadFile);

                        int eachLen = 0;
                        int bufferLength;
                        byte[] buffer = new byte[1024 * 4];

                        while ((bufferLength = inputStream.read(buffer)) > 0) {
                            // Cancel in this branch deletes the temp file but leaves the log file
                            // in place.
                            if (cancel) {
                                close(outputStream, inputStream, response.body());
                                resetStutus();

                                resultInfo.setError("手动取消");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_CANCEL, resultInfo);

                                cleanFile(mDownLoadFile);
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_CANCEL, SingleAppendDownloadTask.this);
                                return;
                            }
                            // Because a full-body download cannot be resumed, pausing deletes the
                            // temp file and the log file and reports
                            // DOWNLOAD_PAUSE_NOT_CONTINUITY.
                            if (pause) {
                                close(outputStream, inputStream, response.body());
                                resetStutus();

                                resultInfo.setError("暂停下载[不续传]");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_PAUSE, resultInfo);

                                cleanFile(mDownLoadFile, new File(config.getLogPath()));
                                writeLogToSd("暂停下载[不续传]", config.getUrl(), mDownLoadFile.length(), config.getAbsolutePath());
                                mResultListener.downloadResult(DownloadConfig.DOWNLOAD_PAUSE_NOT_CONTINUITY, SingleAppendDownloadTask.this);
                                return;
                            }

                            outputStream.write(buffer, 0, bufferLength);
                            //通知界面进行进度刷新
                            long fraction = ((mDownLoadFile.length() * 100) / mFileLength);
                            int progress = (int) fraction;
                            if (eachLen != progress) {
                                eachLen = progress;

                                resultInfo.setError("");
                                resultInfo.setSize(fraction);
                                resultInfo.setTotalSize(mFileLength);
                                resultInfo.setProgress(progress);
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_PROGRESS, resultInfo);
                            }
                        }

                        // Unlike the 206 branch, the flags are reset before the ".complete" marker
                        // is written; the rename, MD5 check and reporting that follow are the
                        // same.
                        resetStutus();

                        if ((mDownLoadFile != null) && (config.isGenerateComplete())) {
                            new File(mDownLoadFile.getParentFile().getPath(), config.getFileName() + ".complete").createNewFile();
                        }

                        boolean md5Result = true;
                        File newfile = new File(config.getFilePathDir(), config.getFileName());
                        mDownLoadFile.renameTo(newfile);
                        if (!TextUtils.isEmpty(config.getMd5())) {
                            String newFileMd5 = MD5Utils.getFileMD5(newfile);
                            if (!config.getMd5().equals(newFileMd5)) {
                                md5Result = false;
                                writeLogToSd("下载完成,md5比较失败，删除下载文件", config.getUrl(), mFileLength, config.getAbsolutePath());
                                newfile.delete();
                                new File(mDownLoadFile.getParentFile().getPath(), config.getFileName() + ".complete").delete();
                                resultInfo.setError("下载完成,md5比较失败，删除下载文件");
                                mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_MD5ERROR, resultInfo);
                            }
                        }

                        if (md5Result) {
                            resultInfo.setError("");
                            mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_FINISH, resultInfo);

                            OkHttpUtils.getInstance().sendDownloadFinishBroad(resultInfo.getBroadAction(), resultInfo.getBroadcastPath(), resultInfo.getUrl(), resultInfo.getAbsolutePath(), resultInfo.getUnzipPath());

                            writeLogToSd("下载完成", config.getUrl(), mFileLength, config.getAbsolutePath());
                        }

                        mResultListener.downloadResult(DownloadConfig.DOWNLOAD_SUCCESS, SingleAppendDownloadTask.this);
                        close(outputStream, inputStream, response.body());
                    } else {
                        writeLogToSd("请求码不等于200&&不等于206", config.getUrl(), 0, config.getAbsolutePath());
                        resetStutus();
                        close(response.body());

                        resultInfo.setError("请求码不等于200&&不等于206");
                        mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                        mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);
                    }
                } catch (final FileNotFoundException e) {
                    close(response.body());

                    long size;
                    if (mDownloadContinuity) {
                        if (mDownLoadFile != null)
                        size = mDownLoadFile.length();
                        else size = 0;
                    } else {
                        cleanFile(mDownLoadFile);
                        size = 0;
                    }

                    writeLogToSd("crash:" + e.getMessage(), config.getUrl(), size, config.getAbsolutePath());

                    resetStutus();
                    mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);

                    resultInfo.setError(e.getMessage());
                    mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                    e.printStackTrace();
                } catch (final IOException e) {
                    close(response.body());

                    long size;
                    if (mDownloadContinuity) {
                        if (mDownLoadFile != null)
                            size = mDownLoadFile.length();
                        else size = 0;
                    } else {
                        cleanFile(mDownLoadFile);
                        size = 0;
                    }

                    writeLogToSd("crash: " + e.getMessage(), config.getUrl(), size, config.getAbsolutePath());
                    resetStutus();
                    mResultListener.downloadResult(DownloadConfig.DOWNLOAD_FAILE, SingleAppendDownloadTask.this);

                    resultInfo.setError(e.getMessage());
                    mSingleDownloadManager.dispatchDownloadListener(Constants.DOWNLOAD_LISTENER_ERROR, resultInfo);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one log record stamped with the current time and hands it to FileUtils for the
     * configured log path; callers pass 0 or an empty path when no size or file applies.
     */
    private void writeLogToSd(String log, String url, long size, String filePath) {
        DownloadLogInfo logInfo = new DownloadLogInfo();
        logInfo.setTime(getStringDate(System.currentTimeMillis()));
        logInfo.setLog(log);
        logInfo.setUrl(url);
        logInfo.setSize(size);
        logInfo.setFilePath(filePath);

        FileUtils.writeDownloadLog(config.getLogPath(), logInfo);
    }

    /**
     * A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is shared
     * between callback threads; it formats in the device's default time zone.
     */
    public String getStringDate(long dateLong) {
        Date date = new Date(dateLong);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Called on every terminal outcome, so the next transfer starts with pause and cancel cleared
     * and download() no longer blocked by isDownloading.
     */
    private void resetStutus() {
        pause = false;
        cancel = false;
        isDownloading = false;
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Deletes the temp file and the log file at once, even mid-transfer; the copy loop then stops
     * at its next chunk. When idle, the flags are cleared immediately, so a later start() is not
     * cancelled by a stale flag.
     */
    @Override
    public void cancel() {
        cancel = true;
        if (mDownLoadFile != null) {
            cleanFile(mDownLoadFile, new File(config.getLogPath()));
        }
        if (!isDownloading) {
            resetStutus();
        }
    }

    @Override
    public void pause() {
        // Only raises the flag; resetStutus is what clears it, so if set while idle it stays set
        // until a transfer's copy loop reads it.
        pause = true;
    }

    /**
     * Null entries are skipped, and the result of each delete is not checked.
     */
    private void cleanFile(File... fileList) {
        for (File file : fileList) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Checks for the finished file under its final name; a ".tmp" partial file does not count.
     */
    @Override
    public boolean isCacheSd() {
        return isCacheSd(config.getFilePathDir(), config.getFileName());
    }

    public boolean isCacheSd(DownloadConfig config) {
        return isCacheSd(config.getFilePathDir(), config.getFileName());
    }

    public boolean isCacheSd(String filePath, String fileName) {
        return new File(filePath, fileName).exists();
    }

    /**
     * Null entries are skipped, and an IOException is printed rather than passed to the caller.
     */
    private void close(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeables = null;
        }
    }

    @Override
    public int execNum() {
        return mDownloadNum;
    }

    @Override
    public void addExecNum() {
        mDownloadNum++;
    }

    @Override
    public long getFileSize() {
        return mFileLength;
    }

    /**
     * Same percentage as the copy loop but in float arithmetic, truncated by the cast: 333 of 1000
     * bytes gives 33.
     */
    @Override
    public int getDownloadProgress() {
        if (mDownLoadFile != null) {
            return (int) (mDownLoadFile.length() * 100.0F / mFileLength);
        } else {
            return 0;
        }
    }

    @Override
    public DownloadConfig getConfig() {
        return config;
    }

}
