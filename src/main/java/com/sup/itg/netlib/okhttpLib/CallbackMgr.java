/*
 * Keeps the registered download progress listeners and passes each event to all of them.
 * CopyOnWriteArrayList lets iteration proceed while listeners are added or removed, even from
 * inside a callback.
 */
package com.sup.itg.netlib.okhttpLib;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgProgressback;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载进度监听管理，回调都在主线程
 */
public class CallbackMgr {
    private final List<ItgProgressback> mProgressbacks = new CopyOnWriteArrayList<>();

    public void addItgProgress1(ItgProgressback progressback) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // event.
        if (progressback != null && !mProgressbacks.contains(progressback)) {
            mProgressbacks.add(progressback);
        }
    }

    public void removeItgProgress1(ItgProgressback progressback) {
        mProgressbacks.remove(progressback);
    }

    void connecting(ItgTask task) {
        for (ItgProgressback p : mProgressbacks) p.connecting(task);
    }

    void progress(ItgTask task) {
        for (ItgProgressback p : mProgressbacks) p.itgProgress(task);
    }

    void fail(String url, String reason) {
        for (ItgProgressback p : mProgressbacks) p.fail(url, reason);
    }
}
