// Stand-in for the HC pen SDK's AppExecutors (vendor SDK part, not available here).
package com.lanritix.blepen.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final Executor DISK_IO = Executors.newSingleThreadExecutor();
    private final Executor mainThread;

    public AppExecutors() {
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
    }

    /**
     * 串行的文件读写线程。
     */
    public Executor diskIO() {
        return DISK_IO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
