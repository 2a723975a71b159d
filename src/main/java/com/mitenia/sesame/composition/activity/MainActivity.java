/*
 * Hosts four tab fragments under a radio-group tab bar and drives the app-update dialog. initView
 * reads the "try_composition" flag from the launch intent and shows tab 0, and addClick maps each
 * radio change to a tab and a status bar colour. initData builds a download listener that passes
 * progress, finish and error to the shared dialog on the UI thread, then posts a delayed message.
 * That message either reopens the dialog for a running APK download or asks UpdateApkManager to
 * check for a new version. onStart registers the update observer and the download callback, and
 * onStop unregisters the callback.
 */
package com.mitenia.sesame.composition.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.data.net.NetUpdateApp;
import com.mitenia.sesame.composition.fragment.Tab1Fragment;
import com.mitenia.sesame.composition.fragment.Tab2Fragment;
import com.mitenia.sesame.composition.fragment.Tab3Fragment;
import com.mitenia.sesame.composition.fragment.Tab4Fragment;
import com.mitenia.sesame.composition.interfaces.OnAppObserverAdapter;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.StatusBarUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.manager.UpdateApkManager;
import com.mitenia.sesame.composition.view.ApkDownloadView;
import com.mitenia.sesame.composition.view.CToast;
import com.selmero.okhttp.Constants;
import com.selmero.okhttp.OkHttpUtils;
import com.selmero.okhttp.download.DownloadListner;
import com.selmero.okhttp.download.ResultInfo;

/**
 * 描述:主页
 */

public class MainActivity extends WeakReferenceHandlerActivity implements OnFragmentInteractionListener{
    /**
     * Message id for the delayed update check; it is posted in initData and consumed in
     * handleMessage.
     */
    private static final int DELEAY_CHECK_APP = 0x0001;
    /**
     * The tab fragment now visible; changeFrament hides it before showing the next one.
     */
    private BaseFragment currentTabFragment;
    private Tab1Fragment tab1Fragment;
    private Tab2Fragment tab2Fragment;
    private Tab3Fragment tab3Fragment;
    private Tab4Fragment tab4Fragment;
    /**
     * Read from the launch bundle and passed only to Tab1Fragment when it is first created, so it
     * must be set before tab 0 is built.
     */
    private boolean isShowTryDialog;
    private FrameLayout fragmentContainer;
    private RadioGroup rgTabbar;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    /**
     * The dialog and its ApkDownloadView are created together on the first showApkDownlaod call
     * and reused after that.
     */
    private YqCommonDialog dialog;
    private ApkDownloadView apkDownloadView;
    /**
     * Last bean given to showApkDownlaod; the confirm button reads it, so a null value
     * (download-only mode) makes confirm do nothing.
     */
    private NetUpdateApp.MainBean updateBean;
    private DownloadListner downloadListner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        rgTabbar = (RadioGroup) findViewById(R.id.rg_tabbar);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        // With no bundle, isShowTryDialog keeps its default of false.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            isShowTryDialog = bundle.getBoolean("try_composition", false);
        }
        // Runs after the flag is read, so Tab1Fragment.newInstance receives the right value.
        changeFrament(0);
    }

    @Override
    public void addClick() {
        rgTabbar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the position of the checked button among the group's children, so the
                // order of children must match tab order. If no child matches, no tab changes but
                // index stays 0 and the white bar is applied.
                int index = 0;
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        changeFrament(i);
                        index = i;
                        break;
                    }
                }
                // Only the fourth tab (index 3) gets a yellow status bar; every other tab gets
                // white, and all tabs use light status bar icons.
                if (index == 3) {
                    StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.yellow);
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                } else {
                    StatusBarUtil.setStatusBarColor(MainActivity.this, R.color.white);
                    StatusBarUtil.setLightStatusBar(MainActivity.this, true);
                }
            }
        });


    }

    @Override
    public void initData() {
        downloadListner = new DownloadListner() {

            @Override
            public void onProgress(int what, final ResultInfo resultInfo) {
                // Download callbacks may arrive off the UI thread, so every view change is posted
                // with runOnUiThread.
                if (what == Constants.DOWNLOAD_LISTENER_PROGRESS) {
                    DLog.e(String.valueOf(resultInfo.getProgress()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (apkDownloadView != null) {
                                apkDownloadView.progress(resultInfo.getProgress());
                            }
                        }
                    });

                } else if (what == Constants.DOWNLOAD_LISTENER_FINISH) {
                    // When the download finishes, the dialog is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else if (what == Constants.DOWNLOAD_LISTENER_ERROR) {
                    // On failure, a "download failed" toast is shown and the dialog is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CToast.showCustomToast(App.getAppContext(), "下载失败");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }

        };
        // Waits 300 ms before the first update check.
        mSuperHandler.sendEmptyMessageDelayed(DELEAY_CHECK_APP, 300L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the observer on each start. Type 1 shows an optional update, type 2 a forced
        // one, and any other type is ignored.
        App.getAppContext().getNotifyManager().setOnAppObserverListener(new OnAppObserverAdapter() {
            @Override
            public void appUpdateObserver(final int type, final NetUpdateApp.MainBean result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {//显示下载弹出框
                            showApkDownlaod(result, false, false);
                        } else if (type == 2) {//强制更新
                            showApkDownlaod(result, true, false);
                        }
                    }
                });
            }
        });

        //注册通知
        UpdateApkManager.registerDownloadCallback(downloadListner);
    }

    /**
     * Paired with the registration in onStart, so the callback is only live while the activity is
     * started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //解注通知
        UpdateApkManager.unRegisterDownloadCallback(downloadListner);
    }


    //处理消息
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DELEAY_CHECK_APP:
                // When the APK is already downloading, the dialog reopens in download-only mode
                // with no bean. Otherwise a version check runs with true, where
                // onFragmentInteraction passes false.
                boolean isDownload = OkHttpUtils.getDownloadManager().isDownloading(UpdateApkManager.downloadApkUrl);
                if (isDownload) {//正在下载
                    showApkDownlaod(null, false, true);
                } else {
                    UpdateApkManager.checkNewAppVerison(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the current tab, then adds the chosen fragment on its first visit or shows it again
     * later. Fragments are hidden, not removed, so each tab keeps its state. An id outside 0–3
     * commits only the hide, leaving the container empty and currentTabFragment null.
     */
    private void changeFrament(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (currentTabFragment != null) {
            fragmentTransaction.hide(currentTabFragment);
            currentTabFragment = null;
        }
        switch (id) {
            case 0:
                if (tab1Fragment == null) {
                    // The getter creates and stores tab1Fragment, so the assignment below is
                    // non-null even on the first visit.
                    fragmentTransaction.add(R.id.fragment_container, getTab1Fragment());
                } else {
                    fragmentTransaction.show(tab1Fragment);
                }
                currentTabFragment = tab1Fragment;
                break;
            case 1:
                if (tab2Fragment == null) {
                    fragmentTransaction.add(R.id.fragment_container, getTab2Fragment());
                } else {
                    fragmentTransaction.show(tab2Fragment);
                }
                currentTabFragment = tab2Fragment;
                break;
            case 2:
                if (tab3Fragment == null) {
                    fragmentTransaction.add(R.id.fragment_container, getTab3Fragment());
                } else {
                    fragmentTransaction.show(tab3Fragment);
                }
                currentTabFragment = tab3Fragment;
                break;
            case 3:
                if (tab4Fragment == null) {
                    fragmentTransaction.add(R.id.fragment_container, getTab4Fragment());
                } else {
                    fragmentTransaction.show(tab4Fragment);
                }
                currentTabFragment = tab4Fragment;
                break;
        }
        // commit schedules the transaction instead of running it at once.
        fragmentTransaction.commit();
    }


    /**
     * Lazy getters: each creates its fragment once and then returns the same instance.
     */
    public Tab1Fragment getTab1Fragment() {
        if (tab1Fragment == null) {
            tab1Fragment = Tab1Fragment.newInstance(isShowTryDialog,"tab1");
        }
        return tab1Fragment;
    }

    public Tab2Fragment getTab2Fragment() {
        if (tab2Fragment == null) {
            tab2Fragment = Tab2Fragment.newInstance("tab2","tab2");
        }
        return tab2Fragment;
    }

    public Tab3Fragment getTab3Fragment() {
        if (tab3Fragment == null) {
            tab3Fragment = Tab3Fragment.newInstance("tab3","tab3");
        }
        return tab3Fragment;
    }

    public Tab4Fragment getTab4Fragment() {
        if (tab4Fragment == null) {
            tab4Fragment = Tab4Fragment.newInstance("tab4","tab4");
        }
        return tab4Fragment;
    }

    @Override
    public void setStatusBarColor() {
        // Default status bar before any tab is chosen.
        StatusBarUtil.setStatusBarColor(this, R.color.translation);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void onFragmentInteraction(int id) {
        // Only interaction id 1 is handled: it repeats the handleMessage logic but passes false to
        // checkNewAppVerison.
        if (id == 1) {
            boolean isDownload = OkHttpUtils.getDownloadManager().isDownloading(UpdateApkManager.downloadApkUrl);
            if (isDownload) {//正在下载
                showApkDownlaod(null, false, true);
            } else {
                UpdateApkManager.checkNewAppVerison(false);
            }
        }
    }


    /**
     * 显示下载弹出框
     */
    private void showApkDownlaod(final NetUpdateApp.MainBean bean, boolean need, boolean onlyDownload) {
        // Overwritten on every call, including with null, so confirm always uses the most recent
        // bean.
        updateBean = bean;
        if (dialog == null) {
            // Element 0 must be the dialog and element 1 the ApkDownloadView for these casts to
            // work.
            Object[] objects = DialogUtil.getDownloadApkDialog(this);
            dialog = (YqCommonDialog) objects[0];
            apkDownloadView = (ApkDownloadView) objects[1];
            apkDownloadView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    if (updateBean != null) {
                        UpdateApkManager.downloadApp("http://" + updateBean.getUrl());
                    }
                }

                @Override
                public void cancel() {
                    // Cancel only closes the dialog; it does not stop a running download.
                    dialog.dismiss();
                }
            });
        }
        // Download-only mode switches the view to its progress display without reset. Otherwise
        // the view is reset and filled from the bean when there is one.
        if (onlyDownload) {//只是下载
            apkDownloadView.downloadView();
        } else {
            apkDownloadView.reset();
            if (bean != null) {
                apkDownloadView.setVersionName(bean.getVerstr());
                apkDownloadView.setUpdateContent(bean.getDesc());
                apkDownloadView.setTotalSize(bean.getPksize());
            }
        }

        // Cancel and key behaviour is only set when the dialog is not already showing, so a forced
        // request arriving while it is open does not change the open dialog.
        if (!dialog.isShowing()) {
            if (need) {
                apkDownloadView.setForceUpdate();
                dialog.setCanceledOnTouchOutside(false);
                // Returning true consumes every key, Back included, so a forced update cannot be
                // dismissed by key or by touching outside.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
            } else {
                dialog.setCanceledOnTouchOutside(true);
                // Clearing the listener restores normal Back handling after an earlier forced
                // display.
                dialog.setOnKeyListener(null);
            }
            dialog.show();
        }
    }
}
