/*
 * Hosts the smart-pen screen: a two-page ViewPager (PenMainFragment and EnterFragment) with its
 * tab headers, a Bluetooth connect button, and the offline-data sync flow. The activity registers
 * itself and a progress lambda with the PenClientCtrl singleton in initData and unregisters them
 * in onDestroy. A pen connection requests deletion of the pen's offline data, a positive count
 * from onOfflineDataNum reveals the offline buttons, and the trip dialog's sync button starts a
 * ranged offline request guarded by a 20-second timeout message. Progress callbacks pass through
 * mSuperHandler into handleMessage, which drives the progress dialog and opens OffLineActivity at
 * 100; an OK result from that screen clears the pen data.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.ax.yqview.YqCommonDialog;
import com.galvero.pen.penmsg.AFPenCommManStartStatus;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenOffsetTripView;
import com.mitenia.sesame.composition.common.view.PenSyncProgressView;
import com.mitenia.sesame.composition.databinding.ActivityPenModeBinding;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.PenExerciseAdapter;
import com.mitenia.sesame.composition.penBusiness.fragment.EnterFragment;
import com.mitenia.sesame.composition.penBusiness.fragment.PenMainFragment;

public class PenModeActivity extends BaseDataBindActivity<ActivityPenModeBinding> implements PenClientCtrl.OnConnectListener, PenClientCtrl.OnOfflineDataListener, PenClientCtrl.OnDeleteOfflineListener {

    /**
     * Handler message that fires when no sync progress has arrived for SYN_TIME_OUT milliseconds;
     * each progress callback removes it, and a progress below 100 arms it again.
     */
    private static final int MSG_OFFLINE_DATA_OFFSET_TIME = 3;
    /**
     * 20000 ms, so a sync that stalls for 20 seconds is treated as failed.
     */
    private static final int SYN_TIME_OUT = 20000;
    private static final int UPDATE_SYNC_INFO = 1;

    private YqCommonDialog penSyncProgressDialog, penTripDialog;
    private PenSyncProgressView syncProgressView;
    private PenMainFragment mPenMainFragment;
    private Bluetooth mBluetooth;
    /**
     * Request code for OffLineActivity; onActivityResult sends every other request code to
     * mBluetooth.
     */
    private final int REQUEST_OFFLINE_DATA = 100;
    /**
     * Last progress reported by the pen; the offlineData button goes straight to OffLineActivity
     * only when this is 100 and offline data is present.
     */
    private int mProgress;
    /**
     * Starts true, so progress callbacks that arrive before the user presses sync are ignored; the
     * sync button clears it and the timeout sets it again, which drops late callbacks.
     */
    private boolean mSyncFaile = true;
    private PenClientCtrl.OnOffLineContentListener onOffLineContentListener = progress -> {
        if (mSyncFaile) return;
        // Any progress means the pen is still sending, so the pending timeout is cancelled first.
        // Example: progress 40 cancels the old timeout and arms a new 20 s one, while progress 100
        // only cancels it, so a finished sync can't time out.
        mSuperHandler.removeMessages(MSG_OFFLINE_DATA_OFFSET_TIME);

        if(progress < 100) {
            //20秒超时
            mSuperHandler.sendEmptyMessageDelayed(MSG_OFFLINE_DATA_OFFSET_TIME, SYN_TIME_OUT);
        }
        mProgress = progress;
        // The progress is handed to the handler instead of being used here, and handleMessage
        // reads it back from msg.obj as an int.
        DispatchUtil.sendMessage(UPDATE_SYNC_INFO, progress, mSuperHandler);
    };

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_SYNC_INFO:
                int progress = (int) msg.obj;
                // Values below 100 only update the dialog, creating and showing it if needed.
                if (progress != 100) {
                    showSyncProgressDialog(progress);
                }
                // Completion opens OffLineActivity only while the progress dialog is showing; a
                // 100 with no visible dialog does nothing.
                if (progress == 100) {
                    if (penSyncProgressDialog != null && penSyncProgressDialog.isShowing()) {
                        showSyncProgressDialog(100);
                        penSyncProgressDialog.dismiss();
                        SkipUtil.gotoCommonActivityForResult(PenModeActivity.this, OffLineActivity.class, null, REQUEST_OFFLINE_DATA);
                    }
                }
                break;
            case MSG_OFFLINE_DATA_OFFSET_TIME:
                // Marks the sync as failed so the progress lambda ignores anything still arriving,
                // then closes the dialog.
                mSyncFaile = true;
                CToast.showCustomToast(PenModeActivity.this, "同步离线数据超时!");
                penSyncProgressDialog.dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_mode;
    }

    @Override
    public void initData() {
        mBluetooth = new Bluetooth();
        mPenMainFragment = PenMainFragment.newInstance();
        PenExerciseAdapter penExerciseAdapter = new PenExerciseAdapter(getSupportFragmentManager(), mPenMainFragment, new EnterFragment());
        mDataBindingView.viewpager.setAdapter(penExerciseAdapter);
        // The offline buttons stay hidden until onOfflineDataNum reports a positive count.
        hasOfflineData(View.GONE);
        penCtrlInit();

        // A "transship" extra forwards straight to PenCompositionWriteActivity; onNewIntent does
        // the same when this instance is reused.
        if (getIntent().getBooleanExtra("transship", false)) {
            startActivity(new Intent(PenModeActivity.this, PenCompositionWriteActivity.class));
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());

        //连接笔
        mDataBindingView.connectBluetooth.setOnClickListener(v -> {
            // With Bluetooth off, the button only asks for it to be enabled; the pen list opens
            // only on a later press once Bluetooth is on.
            if (!mBluetooth.bluetoothIsEnable()) {
                mBluetooth.openBluetooth(this);
            } else {
                SkipUtil.gotoCommonActivity(PenModeActivity.this, BlueToothActivity.class);
            }
        });

        //取消离线数据同步
        mDataBindingView.cancelOfflineData.setOnClickListener(v -> hasOfflineData(View.GONE));
        //同步离线数据
        mDataBindingView.offlineData.setOnClickListener(v -> {
            // The shortcut needs both stored data and a finished sync (mProgress 100). Otherwise,
            // for example with data present but mProgress at 40, the trip dialog is shown so a
            // fresh sync can be started.
            int dataSize = PenClientCtrl.getInstance(this).getOfflineDatas().size();
            if (dataSize > 0 && mProgress == 100) {
                SkipUtil.gotoCommonActivityForResult(PenModeActivity.this, OffLineActivity.class, null, REQUEST_OFFLINE_DATA);
            }
            else {
                showPenTripDialog();
            }
        });

        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights the silentlyBook tab (red, bold, underline shown) and dims
                // errorBook; any other page does the reverse. The tab clicks below select pages 0
                // and 1, so tabs and swipes stay in step.
                if (position == 0) {
                    mDataBindingView.silentlyBook.setTextColor(Color.parseColor("#F6524E"));
                    mDataBindingView.silentlyBook.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mDataBindingView.errorBook.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.errorBook.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mDataBindingView.silentlyBookLine.setVisibility(View.VISIBLE);
                    mDataBindingView.errorBookLine.setVisibility(View.GONE);
                } else {
                    mDataBindingView.silentlyBook.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.silentlyBook.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mDataBindingView.errorBook.setTextColor(Color.parseColor("#F6524E"));
                    mDataBindingView.errorBook.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mDataBindingView.silentlyBookLine.setVisibility(View.GONE);
                    mDataBindingView.errorBookLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默写
        mDataBindingView.silentlyBook.setOnClickListener(v -> {
            mDataBindingView.viewpager.setCurrentItem(0);
        });
        //错题本
        mDataBindingView.errorBook.setOnClickListener(v -> {
            mDataBindingView.viewpager.setCurrentItem(1);
        });
    }

    /**
     * 点阵笔初始化
     */
    private void penCtrlInit() {
        // Offline data already held by PenClientCtrl is discarded before the listeners are
        // attached; onDestroy removes each of these registrations.
        PenClientCtrl.getInstance(this).clearOfflineData();
        PenClientCtrl.getInstance(this).registerConnectListener(this);
        PenClientCtrl.getInstance(this).registerOnOfflineDataListener(this);
        PenClientCtrl.getInstance(this).registerOnDeleteOfflineListener(this);
        PenClientCtrl.getInstance(this).registerOnOffLineContentListener(onOffLineContentListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Nothing happens here while Bluetooth is off; the connect button handles enabling it.
        if (mBluetooth.bluetoothIsEnable()) {
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                // When already connected, the pen's offline data is deleted again on each resume,
                // the same request connected() makes on a fresh connection.
                PenClientCtrl.getInstance(this).requestDeleteOfflineData();
                mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
            }
            else {
                mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                // Auto-connect: during the scan, only a device whose name equals the pen name
                // saved in Pref is connected, and other devices are ignored.
                PenClientCtrl.getInstance(this).setFindBluetoothDeviceListener(bluetoothDevice -> {
                    if (Pref.getPenName().equals(bluetoothDevice.name)) {
                        PenClientCtrl.getInstance(PenModeActivity.this).connectBooth(bluetoothDevice.name, bluetoothDevice.address);
                    }
                });
                searchQpenBluetooth();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the "transship" extra for an instance that is already running, in the same way
        // as initData.
        if (intent.getBooleanExtra("transship", false)) {
            startActivity(new Intent(PenModeActivity.this, PenCompositionWriteActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from OffLineActivity clears the offline data in PenClientCtrl and hides the
        // buttons; any other result keeps both. Every other request code passes only its result
        // code to mBluetooth.
        if (requestCode == REQUEST_OFFLINE_DATA) {
            if (resultCode == RESULT_OK) {
                PenClientCtrl.getInstance(this).clearOfflineData();
                hasOfflineData(View.GONE);
            }
        } else {
            mBluetooth.openBluetoothResult(resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in penCtrlInit, then clears callbacks and releases the pen
        // client.
        PenClientCtrl.getInstance(this).unRegisterOnDeleteOfflineListener(this);
        PenClientCtrl.getInstance(this).unRegisterOnOfflineDataListener(this);
        PenClientCtrl.getInstance(this).unRegisterConnectListener(this);
        PenClientCtrl.getInstance(this).clearCallback();
        PenClientCtrl.getInstance(this).release();
        PenClientCtrl.getInstance(this).unRegisterOnOffLineContentListener(onOffLineContentListener);
    }

    private void searchQpenBluetooth() {
        // Each emitted integer is compared with AFPenCommManStartStatus codes. The power-off,
        // unknown and missing-permission cases show the disconnected icon, already-connected shows
        // the connected icon, success only logs, and codes matching no case are ignored.
        RxJavaUtil.searchPenBluetooth(new ObserverAdapter<Integer>() {
            @Override
            public void onNext(Integer integer) {
                switch (integer) {
                    case AFPenCommManStartStatus.AFPenCommManStartStatusSucceed:
                        DLog.e("AFPenCommManStartStatusSucceed");
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusIsConnected:
                        DLog.e("already connected");
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusPowerOff:
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        DLog.e("bluetooth maybe closed");
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusUnknown:
                        DLog.e("other error");
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusNeedLocationPermission:
                        DLog.e("no location permission");
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        break;
                }
            }
        });
    }

    private void hasOfflineData(int visibility) {
        // Both offline buttons always share one visibility.
        mDataBindingView.offlineData.setVisibility(visibility);
        mDataBindingView.cancelOfflineData.setVisibility(visibility);
    }

    public void showPenTripDialog() {
        // The dialog and its view are built once from DialogUtil's array (dialog at index 0, view
        // at index 1), so the click listeners are attached only once.
        if (penTripDialog == null) {
            Object[] objects = DialogUtil.getPenOffsetTripDialog(this);
            penTripDialog = (YqCommonDialog) objects[0];
            PenOffsetTripView penOffsetTripView = (PenOffsetTripView) objects[1];
            penOffsetTripView.setCancleClickListener(v1 -> {
                hasOfflineData(View.GONE);
                penTripDialog.dismiss();
            });
            penOffsetTripView.setSyncClickListener(v1 -> {
                int dataSize = PenClientCtrl.getInstance(this).getOfflineDatas().size();
                // Clearing mSyncFaile before the request lets progress callbacks through, and the
                // timeout armed here fails the sync if no progress comes within 20 s. The range
                // runs from 0 to offlineOffset, the count last reported by onOfflineDataNum.
                mSyncFaile = false;
                showSyncProgressDialog(0);
                mSuperHandler.sendEmptyMessageDelayed(MSG_OFFLINE_DATA_OFFSET_TIME, SYN_TIME_OUT);
                PenClientCtrl.getInstance(this).requestOfflineDataWithRange(0, offlineOffset);
                penTripDialog.dismiss();
            });
        }
        // Repeated calls while the dialog is visible do nothing more.
        if(penTripDialog.isShowing()) return ;
        penTripDialog.show();
    }

    public void showSyncProgressDialog(int progress) {
        // Built on first use with outside touches disabled, so a tap can't dismiss it mid-sync;
        // later calls only set the progress and show it if hidden.
        if (penSyncProgressDialog == null) {
            Object[] objects = DialogUtil.getPenSyncProgressDialog(this);
            penSyncProgressDialog = (YqCommonDialog) objects[0];
            syncProgressView = (PenSyncProgressView) objects[1];
            penSyncProgressDialog.setCanceledOnTouchOutside(false);
        }
        syncProgressView.setProgress(progress);
        if(penSyncProgressDialog.isShowing()) return ;
        penSyncProgressDialog.show();
    }

    /**
     * 连接成功
     */
    @Override
    public void connected() {
        DLog.e("连接成功");
        CToast.showCustomToast(PenModeActivity.this, "智能笔连接成功！");
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
        //删除离线数据
        PenClientCtrl.getInstance(PenModeActivity.this).requestDeleteOfflineData();
    }

    /**
     * 重连成功
     */
    @Override
    public void reConnected() {
        DLog.e("reConnected");
    }

    /**
     * 连接中断
     */
    @Override
    public void interruptConnected() {
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
        hasOfflineData(View.GONE);
    }

    @Override
    public void connectTimeout() {
        // Dismisses any loading indicator from the base activity before reporting the timeout.
        hideLoading();
        CToast.showCustomToast(PenModeActivity.this, "连接超时,请重试");
        DLog.e("connectTimeout 连接超时");
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
    }

    /**
     * 离线数据总量
     */
    private long offlineOffset = 0;

    @Override
    public void onOfflineDataNum(int offsetSectionCount) {
        DLog.e("返回离线数据总量 =" + offsetSectionCount);
        // A zero count changes nothing: offlineOffset keeps its previous value and the buttons
        // keep their visibility. A positive count, for example 12, becomes the upper bound of the
        // range that the sync button requests.
        if (offsetSectionCount > 0) {
            offlineOffset = offsetSectionCount;
            hasOfflineData(View.VISIBLE);
        }
    }

    /**
     * 删除离线数据回调
     */
    @Override
    public void onDeleteOffline() {
        // Once the pen reports its offline data deleted, the buttons are hidden because nothing is
        // left to sync.
        hasOfflineData(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // If the Jzvd video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
