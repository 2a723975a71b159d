/*
 * Describes one download, plus a progress value that ItgDownload writes on a pool thread and
 * listeners read on the main thread, hence volatile. The fields are package-private so ItgDownload
 * reads them directly. Builder collects the options, and task() copies them into a new Task, so
 * later Builder changes do not affect tasks already built.
 */
package com.sup.itg.netlib.okhttpLib;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgTask;

/**
 * 下载任务，由 ItgNetSend.itg().itgDownlad().initTask()...task() 生成
 */
public class Task implements ItgTask {
    final String url;
    final String path;
    /** 断点续传：本地已有部分时用 Range 请求接着下 */
    final boolean append;
    /** 完成后向 broadcastComponentName 发显式广播，附带 "url" 和 "file"（本地路径） */
    final boolean broadcast;
    final String broadcastComponentName;
    /** 是否通知 callbackMgr 里的进度监听 */
    final boolean registerCallback;
    /**
     * Runs from 0 to 99 while downloading and becomes 100 after the file is renamed into place. A
     * failure leaves the last value.
     */
    volatile int progress;

    private Task(Builder builder) {
        url = builder.url;
        path = builder.path;
        append = builder.append;
        broadcast = builder.broadcast;
        broadcastComponentName = builder.broadcastComponentName;
        registerCallback = builder.registerCallback;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public String url() {
        return url;
    }

    public static class Builder {
        private String url;
        private String path;
        private boolean append;
        private boolean broadcast;
        private String broadcastComponentName;
        private boolean registerCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder append(boolean append) {
            this.append = append;
            return this;
        }

        public Builder broadcast(boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder broadcastComponentName(String className) {
            this.broadcastComponentName = className;
            return this;
        }

        /**
         * Takes no argument: once called, the task's events go to CallbackMgr. Without it the task
         * stays silent.
         */
        public Builder registerCallback() {
            this.registerCallback = true;
            return this;
        }

        public Task task() {
            return new Task(this);
        }
    }
}
