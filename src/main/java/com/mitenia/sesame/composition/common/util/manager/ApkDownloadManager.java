/*
 * Queues app-package downloads through the ItgNetSend download library and relays its progress to
 * listeners. downloadApp builds a task whose target file comes from getPathname, and isDownloading
 * asks the same library queue by the app's URL. Listeners are added to and removed from the
 * library's callback manager, and removal also clears the handler given to the constructor.
 */
package com.mitenia.sesame.composition.common.util.manager;

import android.os.Environment;
import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.Task;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgProgressback;
import com.mitenia.sesame.composition.myBusiness.data.ToolAppData;

import java.io.File;

public class ApkDownloadManager {
    private Handler mHandler = null;
    public long currentTime = 0;

    public ApkDownloadManager(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public String getPathname(ToolAppData app) {
        // Only the last path segment of pkname is kept before adding the extension, e.g. pkname
        // "x/y" yields <external storage>/sesame/y.apk, so every download for one package name
        // targets the same file.
        return Environment.getExternalStorageDirectory() + "/sesame" + "/" + new File(app.pkname + ".apk").getName();
    }


    public void downloadApp(ToolAppData app) {
        // The task is keyed by app.url for isDownloading below, while its file location comes from
        // getPathname; the receiver named here is passed to the library by class name as a string.
        Task task = ItgNetSend.itg().itgDownlad().initTask().url(app.url).path(getPathname(app)).append(true).broadcast(true).broadcastComponentName("com.mitenia.sesame.composition.common.broadcast.ApkInstallBroadcast").registerCallback().task();
        ItgNetSend.itg().itgDownlad().start(task);
    }

    public boolean isDownloading(ToolAppData app) {
        // The lookup is by URL alone, so two ToolAppData objects with the same url report the same
        // state.
        return ItgNetSend.itg().itgDownlad().isQueue(app.url);
    }

    public void registerDownloadListener(ItgProgressback progressback) {
        ItgNetSend.itg().callbackMgr().addItgProgress1(progressback);
    }

    public void removeDownloadListener(ItgProgressback progressback) {
        ItgNetSend.itg().callbackMgr().removeItgProgress1(progressback);
        // Passing null removes every pending callback and message on the shared handler, not only
        // those posted for this listener.
        mHandler.removeCallbacksAndMessages(null);
    }


}
