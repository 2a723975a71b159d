/*
 * Checks a server for a newer app version and downloads the installer package. checkNewAppVerison
 * sends the local version code and the app name, and the JSON reply is parsed into NetUpdateApp. A
 * newer version is reported to the listener held by the app's NotifyManager as UPDATE or
 * FORCE_UPDATE, and its download address is kept in downloadApkUrl. downloadApp takes such an
 * address and queues an append-mode download with the shared download manager. The register
 * methods attach listeners to that same manager.
 */
package com.mitenia.sesame.composition.util.manager;

import android.os.Handler;
import android.os.Looper;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.data.net.NetUpdateApp;
import com.mitenia.sesame.composition.util.Util;
import com.mitenia.sesame.composition.view.CToast;
import com.selmero.okhttp.OkHttpUtils;
import com.selmero.okhttp.callbacks.JsonCallback;
import com.selmero.okhttp.download.DownloadConfig;
import com.selmero.okhttp.download.DownloadListner;

import okhttp3.Call;

/**
 * 应用管理者
 * 1.应用检测更新，
 * 2.应用下载
 */

public class UpdateApkManager {

    /**
     * Codes passed to appUpdateObserver; FORCE_UPDATE is sent when the server's runmode is
     * anything other than 0.
     */
    public static final int UPDATE = 1;
    public static final int FORCE_UPDATE = 2;
    public static String downloadApkUrl = "";
    public static long currentTime = 0;

    /**
     * 检查新版本
     */
    public static void checkNewAppVerison(final boolean autocheck) {
        // Compared with the server's vercode; the update path runs only when the server's code is
        // strictly greater, e.g. local 12 and server 13.
        final int mLocalVersionCode = Util.getAppVersionCode();
        OkHttpUtils.getInstance().get().url("http://updates.example:8030/ver/listyqapp")
                .addParams("curver", mLocalVersionCode + "")
                .addParams("name", "SesameComposition")
                .build().request(NetUpdateApp.class, new JsonCallback<NetUpdateApp>() {
            @Override
            public void onError(Call call, final Exception e) {
                final String msg = e.getMessage();
                // The toast is posted to the main looper, so it shows on the main thread whichever
                // thread runs this callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CToast.showCustomToast(App.getAppContext(), msg);
                    }
                });
                // The listener also gets the error message; the null check is needed because
                // NotifyManager may hold no listener.
                if (App.getAppContext().getNotifyManager().getOnAppObserverListener() != null) {
                    App.getAppContext().getNotifyManager().getOnAppObserverListener().error(e.getMessage());
                }
            }

            @Override
            public void request(NetUpdateApp netUpdateApp) {
                // A null reply, a missing main entry or an equal or older version all count as up
                // to date; e.g. local 12 and server 12 stops here.
                if (netUpdateApp == null || netUpdateApp.getMain() == null
                        || mLocalVersionCode >= netUpdateApp.getMain().getVercode()) {
                    // Automatic checks stay silent; only a check with autocheck false shows the
                    // "already the latest version" toast.
                    if (!autocheck) {
                        //已是最新版本
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                CToast.showCustomToast
                                        (App.getAppContext(), "已是最新版本：" + Util.getVersion());
                            }
                        });
                    }
                    return;
                }
                // Without a listener, a newer version triggers nothing and downloadApkUrl keeps
                // its old value.
                if (App.getAppContext().getNotifyManager().getOnAppObserverListener() != null) {

                    downloadApkUrl = "http://" + netUpdateApp.getMain().getUrl();
                    // No prompt is shown again while this address is already being downloaded.
                    if (OkHttpUtils.getDownloadManager().isDownloading(downloadApkUrl)) {
                        return;
                    }
                    if (netUpdateApp.getMain().getRunmode() == 0) {
                        //普通模式
                        App.getAppContext().getNotifyManager().getOnAppObserverListener().appUpdateObserver(UpdateApkManager.UPDATE, netUpdateApp.getMain());
                    } else {
                        App.getAppContext().getNotifyManager().getOnAppObserverListener().appUpdateObserver(UpdateApkManager.FORCE_UPDATE, netUpdateApp.getMain());
                    }
                }
            }
        });
    }

    /**
     * <p>
     * 下载应用
     * </p>
     */
    public static void downloadApp(String downloadurl) {

        // The file name and directory are fixed, so each download targets the same file.
        DownloadConfig config = new DownloadConfig();
        config.setUrl(downloadurl);
        config.setFilePathDir("/sdcard/sesame/");
        config.setFileName("composition.apk");

        config.setLogSuffix(".txt");
        config.setGenerateComplete(true);
        config.setDeleteCache(true);
        // Sets the receiver class and action to use for the download broadcast that
        // setSendBraodcast enables.
        config.setBroadcastPath("com.mitenia.sesame.composition.broadcast.ApkInstallBroadcast");
        config.setBroadAction("com.mitenia.install.broadcast");
        config.setSendBraodcast(true);
        config.setMode(DownloadConfig.DOWNLOAD_APPEND);
        // The download starts only when addTask accepts the config; otherwise this call does
        // nothing.
        if (OkHttpUtils.getDownloadManager().addTask
                (config, false)) {
            OkHttpUtils.getDownloadManager().download(downloadurl);
        }
    }

    /**
     * 注册下载回调
     */
    public static void registerDownloadCallback(DownloadListner
                                                        callback) {
        // Listeners are registered on the shared download manager, so they get events from the
        // downloads it runs until unRegisterDownloadCallback removes them.
        OkHttpUtils.getDownloadManager().addDownloadListener(callback);
    }

    /**
     * 解除回调
     */
    public static void unRegisterDownloadCallback(DownloadListner callback) {
        OkHttpUtils.getDownloadManager().removeDownloadListener(callback);
    }
}
