/*
 * Drives the smart pen home screen. It registers with the shared PenClientCtrl singleton for
 * connection, offline-count, delete and sync-progress callbacks, shows the connection state on the
 * Bluetooth icon, and sends taps to book screens, tutorial videos and a web page. On each resume
 * it either asks a connected pen how much offline data it holds or scans for the saved pen and
 * connects to it. A positive count shows the offline-data entry. Starting a sync requests records
 * 0 up to that count, and progress arrives through the handler into a progress dialog, guarded by
 * a timeout message that is re-armed on each update below 100. At 100 the dialog closes and
 * OffLineActivity opens for a result, and RESULT_OK clears the cached offline data and hides the
 * entry.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.ax.yqview.YqCommonDialog;
import com.galvero.pen.penmsg.AFPenCommManStartStatus;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenOffsetTripView;
import com.mitenia.sesame.composition.common.view.PenSyncProgressView;
import com.mitenia.sesame.composition.databinding.ActivityPenMainBinding;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;

import org.json.JSONArray;
import org.json.JSONException;

/*
 智能笔主界面
 */

public class PenMainActivity extends BaseDataBindActivity<ActivityPenMainBinding> implements PenClientCtrl.OnConnectListener, PenClientCtrl.OnOfflineDataListener, PenClientCtrl.OnDeleteOfflineListener {
    /**
     * Handler message codes: UPDATE_SYNC_INFO carries the sync percent as its obj, and
     * MSG_OFFLINE_DATA_OFFSET_TIME is the timeout message that fires when progress stalls.
     */
    private static final int UPDATE_SYNC_INFO = 1;
    private static final int MSG_OFFLINE_DATA_OFFSET_TIME = 3;

    private Bluetooth mBluetooth;

    /**
     * Milliseconds allowed between sync progress updates. The timeout is armed when a sync starts
     * and re-armed after each update below 100.
     */
    private static final int SYN_TIME_OUT = 20000;

    private YqCommonDialog penTripDialog;
    private YqCommonDialog penSyncProgressDialog;
    private PenSyncProgressView syncProgressView;
    /**
     * Lets onActivityResult tell the OffLineActivity result apart from the others; any other
     * request code is handed to mBluetooth.openBluetoothResult.
     */
    private final int REQUEST_OFFLINE_DATA = 100;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case UPDATE_SYNC_INFO:
                // obj is the boxed progress int passed to DispatchUtil.sendMessage by
                // onOffLineContentListener.
                int percent = (int) msg.obj;
                showSyncProgressDialog(percent);
                // At 100 the sync is done: the dialog is closed and OffLineActivity is opened for
                // a result, so that its RESULT_OK can clear the cached data in onActivityResult.
                if (percent == 100) {
                    if (penSyncProgressDialog != null) {
                        if(penSyncProgressDialog.isShowing()){
                            showSyncProgressDialog(100);
                            penSyncProgressDialog.dismiss();
                            SkipUtil.gotoCommonActivityForResult(this, OffLineActivity.class,null,REQUEST_OFFLINE_DATA);
                        }
                    }
                }
                break;
            case MSG_OFFLINE_DATA_OFFSET_TIME:
                // Marking the sync as failed makes onOffLineContentListener drop any later
                // progress callbacks until the user starts a new sync from the prompt.
                mSyncFaile = true;
                CToast.showCustomToast(this, "同步离线数据超时!");
                penSyncProgressDialog.dismiss();
                break;
        }
    }

    @Override
    public void initData() {
        mBluetooth = new Bluetooth();

        // The offline-data entry starts hidden and appears only when onOfflineDataNum reports a
        // positive count.
        hasOfflineData(View.GONE);
        penCtrlInit();

        mDataBindingView.handwriting.setVisibility(View.GONE);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.connectBluetooth.setOnClickListener(v -> {
            // When Bluetooth is off, the enable request's outcome comes back through the else
            // branch of onActivityResult.
            if (!mBluetooth.bluetoothIsEnable()) {
                mBluetooth.openBluetooth(this);
            } else {
                SkipUtil.gotoCommonActivity(this, BlueToothActivity.class);
            }
        });
        // Only hides the entry; the data cached in PenClientCtrl and offlineOffset are left as
        // they are.
        mDataBindingView.cancelOfflineData.setOnClickListener(v -> hasOfflineData(View.GONE));
        mDataBindingView.offlineData.setOnClickListener(v -> {
            // Opens the offline list directly only when data is cached and the last sync reached
            // 100. Otherwise, including a first tap while mProgress is still 0, it shows the sync
            // prompt.
            if(PenClientCtrl.getInstance(this).getOfflineDatas().size()>0 && mProgress==100){
                SkipUtil.gotoCommonActivityForResult(this,OffLineActivity.class,null,REQUEST_OFFLINE_DATA);
            }else{
                showPenTripDialog();
            }
        });
        mDataBindingView.tip.setOnClickListener(v -> {
            Bundle extras = new Bundle();
            extras.putString("web_url", "http://www.app-site.example/mob/zhinengbi.html");
            extras.putString("web_title", "智能笔");
            SkipUtil.gotoWebActivity(this, extras, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });

        mDataBindingView.composition.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, CompositionBookActivity.class);
                startActivity(intent);
            }
        });

        // The "chinese" or "english" course_type extra picks the language for the dictation and
        // note book screens; the same screen class serves both.
        mDataBindingView.dictationCn.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View view) {
                {
                    Intent intent = new Intent(PenMainActivity.this, DictationBookActivity.class).putExtra("course_type", "chinese");
                    startActivity(intent);
                }
            }
        });

        mDataBindingView.wordRecordCn.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View view) {
                {
                    Intent intent = new Intent(PenMainActivity.this, NoteBookActivity.class).putExtra("course_type", "chinese");
                    startActivity(intent);
                }
            }
        });

        mDataBindingView.dictationEn.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View view) {
                {
                    Intent intent = new Intent(PenMainActivity.this, DictationBookActivity.class).putExtra("course_type", "english");
                    startActivity(intent);
                }
            }
        });

        mDataBindingView.wordRecordEn.setOnClickListener(new OnAntiDoubleClickListener(){
            @Override
            public void onAntiDoubleClick(View view) {
                {
                    Intent intent = new Intent(PenMainActivity.this, NoteBookActivity.class).putExtra("course_type", "english");
                    startActivity(intent);
                }
            }
        });
        mDataBindingView.handwriting.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, HandwritingBookActivity.class);
                startActivity(intent);
            }
        });
        mDataBindingView.hwrBook.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, HwrMainActivity.class);
                startActivity(intent);
            }
        });

        // 作文教程、英语听写教程、字词本教程
        mDataBindingView.compDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // Each tutorial button opens SingleTVActivity with the same fullScreen and type
                // extras. Only the title and video url differ.
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "作文本教程");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/demo_composition.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });

        mDataBindingView.dcnDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "语文听写教程");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/tingxiebenyuwen.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });

        mDataBindingView.denDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "英语听写教程");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/demo_composition_en.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });

        mDataBindingView.wordCnDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "语文字词本");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/xiezibendemo2.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });

        mDataBindingView.wordEnDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "英语字词本");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/xiezibendemo1.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });

        mDataBindingView.hwrDemo.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(PenMainActivity.this, SingleTVActivity.class);
                intent.putExtra("fullScreen", true);
                intent.putExtra("title", "练字本");
                intent.putExtra("url", "http://res.vendor-cdn.example/zuowen/demo/finalvideo_1598520530.075234.mp4");
                intent.putExtra("type", "smartpen");
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a purchase prompt. The negative button depends on isPassable: before the cutoff it is
     * a free trial that sets s_isTiped and opens dest with course_type "english"; after it, it is
     * a plain cancel.
     */
    public void showConfirmDialog(Class<?> dest) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("字帖练习")
                .setMessage("字帖练习需要购买练字VIP课程，是否前往购买？")
                .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SkipUtil.gotoVipActivity(PenMainActivity.this, null);
                        dialog.dismiss();
                    }
                });

        if(isPassable()) {
            builder.setNegativeButton("免费试用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    s_isTiped = true;
                    startActivity(new Intent(PenMainActivity.this, dest).putExtra("course_type", "english"));
                    dialog.dismiss();
                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        builder.create().show();
    }

    boolean isPassable() {
        // Compares the current wall-clock time with a fixed epoch-millisecond constant, so this is
        // true only before that instant, whatever the app state.
        return System.currentTimeMillis() < 1594024247000l;
    }

    private void penCtrlInit(){
        // Clears offline data cached by an earlier screen before registering, so the size() check
        // in the offline-data click starts from empty.
        PenClientCtrl.getInstance(this).clearOfflineData();
        PenClientCtrl.getInstance(this).registerConnectListener(this);
        PenClientCtrl.getInstance(this).registerOnOfflineDataListener(this);
        PenClientCtrl.getInstance(this).registerOnDeleteOfflineListener(this);
        // The content listener is a field, so the same instance can be passed to
        // unRegisterOnOffLineContentListener in onDestroy.
        PenClientCtrl.getInstance(this).registerOnOffLineContentListener(onOffLineContentListener);

    }

    /**
     * On every return to the screen: if the pen is already connected, ask it how much offline data
     * it holds (onOfflineDataNum). Otherwise scan and connect only to a device whose name matches the saved pen name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When Bluetooth is disabled nothing happens here, and the icon keeps whatever state it
        // last had.
        if(mBluetooth.bluetoothIsEnable()){
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()){
                PenClientCtrl.getInstance(this).requestOfflineDataInfo();
                mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
            }else{
                mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                // The device filter is set before the scan starts, so each device the scan reports
                // goes through the name check.
                PenClientCtrl.getInstance(this).setFindBluetoothDeviceListener(device -> {
                    if(Pref.getPenName().equals(device.name)){
                        PenClientCtrl.getInstance(PenMainActivity.this).connectBooth(device.name,device.address);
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
    public int getLayoutId() {
        return R.layout.activity_pen_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result from OffLineActivity keeps the cached data and the visible entry, so the
        // user can open the list again.
        if(requestCode == REQUEST_OFFLINE_DATA){
            if(resultCode == Activity.RESULT_OK){
                PenClientCtrl.getInstance(this).clearOfflineData();
                hasOfflineData(View.GONE);
            }
        }else{
            mBluetooth.openBluetoothResult(resultCode);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters each listener added in penCtrlInit, then clears callbacks and releases the
        // singleton's resources.
        PenClientCtrl.getInstance(this).unRegisterOnDeleteOfflineListener(this);
        PenClientCtrl.getInstance(this).unRegisterOnOfflineDataListener(this);
        PenClientCtrl.getInstance(this).unRegisterConnectListener(this);
        PenClientCtrl.getInstance(this).clearCallback();
        PenClientCtrl.getInstance(this).release();
        PenClientCtrl.getInstance(this).unRegisterOnOffLineContentListener(onOffLineContentListener);
    }

    /**
     * mProgress is the last reported percent, read by the offline-data click. mSyncFaile starts
     * true, so progress callbacks are ignored until the sync button sets it false.
     */
    private int mProgress;
    private boolean mSyncFaile = true;

    /**
     * Example: progress 40 cancels the pending timeout, arms a new 20000 ms one, stores 40 and
     * posts UPDATE_SYNC_INFO. Progress 100 cancels the timeout without re-arming it, so the
     * handler can close the dialog without a late timeout toast.
     */
    private PenClientCtrl.OnOffLineContentListener onOffLineContentListener = progress -> {
        if(mSyncFaile){
            return;
        }
        mSuperHandler.removeMessages(MSG_OFFLINE_DATA_OFFSET_TIME);
        if(progress < 100){
            mSuperHandler.sendEmptyMessageDelayed(MSG_OFFLINE_DATA_OFFSET_TIME, SYN_TIME_OUT);
        }
        mProgress = progress;
        DispatchUtil.sendMessage(UPDATE_SYNC_INFO, progress, mSuperHandler);
    };


    /**
     * searchPenBluetooth emits start-status codes. Success only logs, and the connected icon waits
     * for connected(). Already-connected sets that icon, and power-off, missing location
     * permission and unknown set the disconnected icon.
     */
    private void searchQpenBluetooth(){
        RxJavaUtil.searchPenBluetooth(new ObserverAdapter<Integer>(){
            @Override public void onNext(Integer code) {
                switch (code){
                    case AFPenCommManStartStatus.AFPenCommManStartStatusSucceed:
                        DLog.e("AFPenCommManStartStatusSucceed");
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusIsConnected:
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
                        DLog.e("already connected");
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusPowerOff:
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        DLog.e("bluetooth maybe closed");
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusNeedLocationPermission:
                        DLog.e("no location permission");
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        break;
                    case AFPenCommManStartStatus.AFPenCommManStartStatusUnknown:
                        DLog.e("other error");
                        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
                        break;
                }
            }
        });
    }


    /**
     * The entry and its cancel button always share one visibility.
     */
    private void hasOfflineData(int isVisibility){
        mDataBindingView.offlineData.setVisibility(isVisibility);
        mDataBindingView.cancelOfflineData.setVisibility(isVisibility);
    }
    /**
     * 同步离线数据的 dialog
     */
    public void showPenTripDialog(){
        // The prompt and its listeners are built once and reused. DialogUtil returns the dialog at
        // index 0 and its content view at index 1.
        if(penTripDialog == null) {
            Object[] penOffsetTripDialog = DialogUtil.getPenOffsetTripDialog(this);
            penTripDialog = (YqCommonDialog) penOffsetTripDialog[0];
            PenOffsetTripView penOffsetTripView = (PenOffsetTripView) penOffsetTripDialog[1];
            penOffsetTripView.setCancleClickListener(v -> {
                hasOfflineData(View.GONE);
                penTripDialog.dismiss();
            });
            // The order matters: the failure flag is cleared before the request so that early
            // progress callbacks are not dropped, and the timeout is armed before any progress can
            // arrive.
            penOffsetTripView.setSyncClickListener(v -> {
                PenClientCtrl.getInstance(PenMainActivity.this).getOfflineDatas().size();
                mSyncFaile = false;
                showSyncProgressDialog(0);
                mSuperHandler.sendEmptyMessageDelayed(MSG_OFFLINE_DATA_OFFSET_TIME, SYN_TIME_OUT);
                PenClientCtrl.getInstance(this).requestOfflineDataWithRange(0, offlineOffset);
                penTripDialog.dismiss();
            });
        }
        if(!penTripDialog.isShowing()) {
            penTripDialog.show();
        }
    }

    /**
     * 显示同步进度对话框
     * @param progress
     */
    public void showSyncProgressDialog(int progress){
        // Built lazily on first use. Touches outside do not dismiss it, so it closes at 100 or
        // through the timeout.
        if(penSyncProgressDialog == null) {
            Object[] penSyncProgressDialog1 = DialogUtil.getPenSyncProgressDialog(this);
            penSyncProgressDialog = (YqCommonDialog) penSyncProgressDialog1[0];
            syncProgressView = (PenSyncProgressView) penSyncProgressDialog1[1];
            penSyncProgressDialog.setCanceledOnTouchOutside(false);
        }
        syncProgressView.setProgress(progress);
        if(!penSyncProgressDialog.isShowing()) {
            penSyncProgressDialog.show();
        }
    }


    /**
     * Static, so it is shared by every instance; it is set true when the free trial is chosen in
     * showConfirmDialog.
     */
    static boolean s_isTiped;

    @Override
    public void onBackPressed() {
        // When backPress() returns true the player has consumed the press, so the activity does
        // not finish.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * After connecting, the pen is asked for its offline data count right away, in the same way as
     * onResume does when already connected.
     */
    @Override public void connected() {
        DLog.e("连接成功");
        CToast.showCustomToast(this,"智能笔连接成功！");
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_connected);
        // This is the same count request that onResume sends to a pen that is already connected;
        // the answer arrives in onOfflineDataNum.
        PenClientCtrl.getInstance(this).requestOfflineDataInfo();
    }
    @Override public void reConnected() {
        DLog.e("reConnected");
    }
    /**
     * On disconnect the entry is hidden, but offlineOffset and any cached data stay until the next
     * positive count or a clear.
     */
    @Override public void interruptConnected() {
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
        hasOfflineData(View.GONE);
    }
    @Override public void connectTimeout() {
        // Closes any loading indicator from the base class before telling the user the connection
        // timed out.
        hideLoading();
        CToast.showCustomToast(this,"连接超时,请重试");
        DLog.e("connectTimeout 连接超时");
        mDataBindingView.connectBluetooth.setImageResource(R.mipmap.icon_bt_disconnected);
    }
    /**
     * The last positive offline count, used as the upper bound of the sync range. It stays 0 until
     * a positive count arrives.
     */
    private long offlineOffset = 0;
    @Override public void onOfflineDataNum(int offlineDataNum) {
        // 返回离线数据总量，大于0时显示离线数据入口
        DLog.e("返回离线数据总量 ="+offlineDataNum);
        // A count of 0 or below leaves both the entry visibility and offlineOffset unchanged.
        if(offlineDataNum>0){
            offlineOffset = offlineDataNum;
            hasOfflineData(View.VISIBLE);
        }
    }



    @Override public void onDeleteOffline() {
        hasOfflineData(View.GONE);
    }

    /**
     * Set true when the class query returns a non-empty JSON array. A parse error or a network
     * failure leaves it unchanged.
     */
    private boolean mHasClass = false;
    private void lookClass() {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.app-site.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            mHasClass = jsonArray.length() > 0;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onWrapFailure(String error, int errno) {

                    }
                });
    }
}
