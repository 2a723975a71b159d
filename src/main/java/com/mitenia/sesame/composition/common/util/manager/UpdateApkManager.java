/*
 * Checks a remote version endpoint for a newer build and offers an update dialog that can download
 * the package. The server reply is compared with the local version code, and a newer entry is
 * posted to a Handler. The Handler opens the download dialog in optional or forced mode.
 * Confirming the dialog starts a download task. Progress callbacks, added by
 * registerDownloadListener, are posted to the same Handler to drive the progress view and dismiss
 * the dialog on finish or failure. removeDownloadListener detaches them and drops pending
 * messages.
 */
package com.mitenia.sesame.composition.common.util.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.Task;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgProgressback;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgTask;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.ApkDownloadView;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.homeBusiness.data.NetUpdateApp;

public class UpdateApkManager {

    public long currentTime = 0;

    /**
     * Holds the last package URL the server offered, so checkApk can later ask whether that
     * download is still queued.
     */
    public String downloadApkUrl = "";

    /**
     * These values go in Message.arg1, not Message.what, so sharing the value 2 with MSG_PROGRESS
     * causes no clash.
     */
    public static final int UPDATE = 1;
    public static final int FORCE_UPDATE = 2;

    private static final int MSG_PROGRESS = 2;
    private static final int MSG_FAIL = 3;

    private static final int MSG_FINISH = 4;

    private static final int MSG_CHECK_APP_VERSION_FAIL = 5;

    private static final int MSG_DOWNLOAD_APP = 6;

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructs
     * this manager. All dialog and toast work is funnelled through it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // The object posted here is the ItgTask from the progress callback, cast to
                    // the Task type to read its percentage.
                    Task task = (Task) msg.obj;
                    if (apkDownloadView != null) {
                        apkDownloadView.progress(task.getProgress());
                    }
                    break;
                case MSG_DOWNLOAD_APP:
                    // arg1 carries the update mode chosen from runmode in checkNewAppVerison. Any
                    // value other than UPDATE is treated as forced.
                    if (msg.obj != null) {
                        if (msg.arg1 == UPDATE)
                            startDownload(UPDATE, (NetUpdateApp.MainBean) msg.obj);
                        else
                            startDownload(FORCE_UPDATE, (NetUpdateApp.MainBean) msg.obj);
                    }
                    break;
                case MSG_FAIL:
                    // The failure reason sent in msg.obj is not shown; only a fixed toast appears.
                    CToast.showCustomToast(App.getAppContext(), "下载失败");
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case MSG_FINISH:
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case MSG_CHECK_APP_VERSION_FAIL:
                    // Falls back to a generic text when the posted string is null or empty.
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr))
                        CToast.showCustomToast(App.getAppContext(), msgStr);
                    else
                        CToast.showCustomToast(App.getAppContext(), "检查更新失败");
                    break;
            }
            return true;
        }
    });

    private MyItgProgressback myItgProgressback = new MyItgProgressback();

    private Activity mActivity;

    public UpdateApkManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 检查应用程序版本更新
     */
    private void checkNewAppVerison(final boolean autocheck) {
        // Sent to the server as curver and compared with the returned vercode below.
        final int mLocalVersionCode = Util.getAppVersionCode();
        final Builder req = ItgNetSend.itg().builder(ItgNetSend.GET);
        req.addParam("name", "SesameComposition");

        req.url("http://update.example:8030/ver/listyqapp").addParam("curver", mLocalVersionCode + "").send(new ItgCallback() {

            @Override
            public void onFailure(String reason) {
                // A network failure goes through the same path as having no newer version.
                checkAppResultMessage(autocheck);
            }

            @Override
            public void onResponse(String result, int requestId) {

                NetUpdateApp netUpdateApp = new Gson().fromJson(result, NetUpdateApp.class);

                // Stops unless the server version is strictly newer. For example, local 5 and
                // server 6 continue, while local 5 and server 5 stop here.
                if (netUpdateApp == null || netUpdateApp.getMain() == null || mLocalVersionCode >= netUpdateApp.getMain().getVercode()) {
                    checkAppResultMessage(autocheck);
                    return;
                }

                downloadApkUrl = "http://" + netUpdateApp.getMain().getUrl();

                // If this package is already queued for download, no new dialog is opened.
                if (ItgNetSend.itg().itgDownlad().isQueue(downloadApkUrl)) {
                    return;
                }

                Message message = Message.obtain();
                message.obj = netUpdateApp.getMain();
                message.what = MSG_DOWNLOAD_APP;

                // runmode 0 means an optional update; any other value, such as 1, makes the dialog
                // non-cancellable.
                if (netUpdateApp.getMain().getRunmode() == 0) {
                    message.arg1 = UPDATE;
                } else {
                    message.arg1 = FORCE_UPDATE;
                }
                mHandler.sendMessage(message);
            }
        });
    }

    private void checkAppResultMessage(boolean autoCheck) {
        // With autoCheck set, the result message is suppressed; checkApk passes false, so a toast
        // with the current version name is shown.
        if (autoCheck) return;
        Message message = Message.obtain();
        message.what = MSG_CHECK_APP_VERSION_FAIL;
        message.obj = "已是最新版本：" + Util.getVersion();
        mHandler.sendMessage(message);
    }

    // 开始下载
    private void downloadApp(String url) {
        // The task is written to a fixed file under external storage, so each download targets the
        // same path.
        Task task = ItgNetSend.itg().itgDownlad().initTask()
                .url(url)
                .path(Environment.getExternalStorageDirectory()
                        + "/sesame/SesameComposition.apk")
                .append(true)
                .broadcast(true)
                .broadcastComponentName("com.mitenia.sesame.composition.common.broadcast.ApkInstallBroadcast")
                .registerCallback().task();
        // Progress for this task reaches the Handler only while myItgProgressback is registered
        // through registerDownloadListener.
        ItgNetSend.itg().itgDownlad().start(task);
    }

    private YqCommonDialog dialog;

    private ApkDownloadView apkDownloadView;

    private String apkDownloadLink;

    private NetUpdateApp.MainBean apkMainBean;

    private void showApkDownlaod(final NetUpdateApp.MainBean mainBean, boolean cannotCancel, boolean downloading) {
        // Stored in a field because the confirm handler reads apkMainBean at click time. A null
        // mainBean, as passed by checkApk, makes confirm do nothing.
        apkMainBean = mainBean;
        // The dialog and its view are created once and reused for later calls.
        if (dialog == null) {
            Object[] objects = DialogUtil.getDownloadApkDialog(mActivity);
            dialog = (YqCommonDialog) objects[0];
            apkDownloadView = (ApkDownloadView) objects[1];
            apkDownloadView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (apkMainBean != null) {
                        apkDownloadLink = "http://" + apkMainBean.getUrl();
                        downloadApp(apkDownloadLink);
                    }
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
        }
        // In downloading mode, the view switches to progress display and keeps its existing
        // version details instead of resetting them.
        if (downloading) {
            apkDownloadView.downloadView();
        } else {
            apkDownloadView.reset();
            if (mainBean != null) {
                apkDownloadView.setVersionName(mainBean.getVerstr());
                apkDownloadView.setUpdateContent(mainBean.getDesc());
                apkDownloadView.setTotalSize(mainBean.getPksize());
            }
        }
        // When the dialog is already visible, the cancel mode below is not re-applied.
        if (dialog.isShowing()) return;

        if (cannotCancel) {
            apkDownloadView.setForceUpdate();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Consuming every key, including Back, prevents dismissing a forced update.
                    return true;
                }
            });
        } else {
            dialog.setCanceledOnTouchOutside(true);
            // Clears any key blocker left from an earlier forced showing of the reused dialog.
            dialog.setOnKeyListener(null);
        }

        dialog.show();
    }

    public void checkApk() {
        // Reopens the dialog in progress mode when the last offered package is still downloading;
        // otherwise it runs a manual check that reports "latest version" results.
        if (ItgNetSend.itg().itgDownlad().isQueue(downloadApkUrl)) {
            showApkDownlaod(null, false, true);
        } else {
            checkNewAppVerison(false);
        }
    }

    public void startDownload(int upgradeType, NetUpdateApp.MainBean netUpdateApp) {
        // Any upgradeType other than UPDATE or FORCE_UPDATE shows nothing.
        if (upgradeType == UPDATE) {
            showApkDownlaod(netUpdateApp, false, false);
        } else if (upgradeType == FORCE_UPDATE) {
            showApkDownlaod(netUpdateApp, true, false);
        }
    }

    public void registerDownloadListener() {
        ItgNetSend.itg().callbackMgr().addItgProgress1(myItgProgressback);
    }

    public void removeDownloadListener() {
        ItgNetSend.itg().callbackMgr().removeItgProgress1(myItgProgressback);
        // Removes every pending message, including a queued dialog request, so nothing touches the
        // dialog after this call.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class MyItgProgressback implements ItgProgressback {

        @Override
        public void connecting(ItgTask itTask) {
            Message message = Message.obtain();
            message.what = MSG_PROGRESS;
            message.obj = itTask;
            mHandler.sendMessage(message);
        }

        @Override
        public void itgProgress(ItgTask itTask) {
            // A progress of exactly 100 is reported as finished, which dismisses the dialog; any
            // other value updates the progress bar.
            if (itTask.getProgress() == 100) {
                Message message = Message.obtain();
                message.what = MSG_FINISH;
                message.obj = itTask;
                mHandler.sendMessage(message);
            } else {
                Message message = Message.obtain();
                message.what = MSG_PROGRESS;
                message.obj = itTask;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void fail(String path, String reason) {
            Message message = Message.obtain();
            message.what = MSG_FAIL;
            // The reason is attached, but the MSG_FAIL branch shows a fixed text and does not read
            // it.
            message.obj = reason;
            mHandler.sendMessage(message);
        }
    }
}
