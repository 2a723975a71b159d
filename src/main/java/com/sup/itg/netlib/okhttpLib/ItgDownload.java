/*
 * Downloads URLs on a two-thread pool, one task per URL at a time, and reports connecting,
 * progress and failure through CallbackMgr on the main thread. start records the URL in a shared
 * set. download then streams the response into a temporary file, resuming with a Range header when
 * asked, renames it over the target, clears the URL and may send a broadcast. The URL leaves the
 * set on both success and failure, so a failed URL can be started again.
 */
package com.sup.itg.netlib.okhttpLib;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：同一地址同时只下载一次；先写到 path + ".tmp"，完成后改名为 path。
 * 进度回调经 callbackMgr 在主线程发出，完成时进度为 100；
 * 需要时完成后发显式广播（组件为 broadcastComponentName，extras "url"、"file"）。
 */
public class ItgDownload {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE = "file";

    /**
     * Holds URLs queued or running. It is synchronized because start adds entries on the caller's
     * thread while download removes them on pool threads.
     */
    private final Set<String> mQueue = Collections.synchronizedSet(new HashSet<String>());
    /**
     * At most two downloads run at once; further tasks wait in the executor's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public Task.Builder initTask() {
        return new Task.Builder();
    }

    /**
     * 该地址是否在排队或下载中
     */
    public boolean isQueue(String url) {
        return url != null && mQueue.contains(url);
    }

    public void start(final Task task) {
        if (task == null || task.url == null || task.path == null) return;
        // add returns false when the URL is already present, so a duplicate start is dropped
        // without any callback.
        if (!mQueue.add(task.url)) return;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(final Task task) {
        File file = new File(task.path);
        File tmp = new File(task.path + ".tmp");
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // Without append, any leftover partial file is discarded so the download starts at byte 0.
        if (!task.append) tmp.delete();
        task.progress = 0;
        post(task, 0, null);
        try {
            // Bytes already on disk become the Range start: a 4000-byte tmp file sends
            // bytes=4000-.
            long done = tmp.exists() ? tmp.length() : 0;
            Response response = execute(task.url, done);
            // HTTP 416 means the range start lies past the server's file, so the partial data is
            // dropped and the whole file is fetched.
            if (response.code() == 416 && done > 0) {
                // 本地部分与服务器文件不符，重新下载
                response.close();
                tmp.delete();
                done = 0;
                response = execute(task.url, 0);
            }
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // Appends only when the server answered 206 Partial Content. Any other success
                // status overwrites the tmp file and restarts the count at 0.
                boolean resume = done > 0 && response.code() == 206;
                if (!resume) done = 0;
                long length = body.contentLength();
                // Total is the remaining length plus the bytes on disk, or -1 when the server
                // sends no length. In that case no progress events fire until completion.
                long total = length < 0 ? -1 : length + done;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(tmp, resume);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Capped at 99 so that 100 is reported only after the rename. Posting
                            // only on change keeps events to about one per percent. Example: 4500
                            // of 9000 bytes gives 50.
                            int progress = (int) Math.min(99, done * 100 / total);
                            if (progress != task.progress) {
                                task.progress = progress;
                                post(task, 1, null);
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            // The old target is removed first because File.renameTo may fail when the destination
            // exists.
            if (file.exists()) file.delete();
            if (!tmp.renameTo(file)) throw new IOException("rename failed: " + file);
        } catch (Exception e) {
            ItgLog.e("download fail " + task.url + " " + e);
            mQueue.remove(task.url);
            // The failure reason is the exception message, or its toString when it has none.
            post(task, 2, e.getMessage() != null ? e.getMessage() : e.toString());
            return;
        }
        // Progress is set to 100 and the URL released before the final event, so a listener that
        // sees 100 finds isQueue false.
        task.progress = 100;
        mQueue.remove(task.url);
        post(task, 1, null);
        sendBroadcast(task, file);
    }

    private Response execute(String url, long from) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (from > 0) builder.header("Range", "bytes=" + from + "-");
        return ItgNetSend.itg().client().newCall(builder.build()).execute();
    }

    private void sendBroadcast(Task task, File file) {
        Application app = ItgNetSend.itg().itgSet().getApp();
        // Sends only when requested, when an Application was set through ItgSet.app and when a
        // class name was given. The intent is explicit to that class in the app's own package.
        if (!task.broadcast || app == null || task.broadcastComponentName == null) return;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), task.broadcastComponentName));
        intent.putExtra(EXTRA_URL, task.url);
        intent.putExtra(EXTRA_FILE, file.getAbsolutePath());
        app.sendBroadcast(intent);
    }

    /**
     * state: 0 连接中，1 进度，2 失败
     */
    private void post(final Task task, final int state, final String reason) {
        // Tasks built without registerCallback post nothing, although progress is still stored on
        // the task.
        if (!task.registerCallback) return;
        Handler handler = ItgNetSend.itg().mainHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                CallbackMgr mgr = ItgNetSend.itg().callbackMgr();
                if (state == 0) mgr.connecting(task);
                else if (state == 1) mgr.progress(task);
                else mgr.fail(task.url, reason);
            }
        });
    }
}
