/*
 * Lets the user find and connect a smart pen, or view and manage one that is already connected.
 * initData picks one of two modes from PenClientCtrl's connection state: connected mode fills a
 * pen-info list, while search mode fills a device list from PenClientCtrl's find-device callback.
 * A search posts a ten-second SEARCH_BLUETOOTH_TIMEOUT message, and the first device found cancels
 * it. The connect button picks a connect call by device model, and PenClientCtrl's connection
 * callbacks then hide the loading view and usually close the screen. Listeners registered in
 * addClick are unregistered in onDestroy.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvero.pen.penmsg.AFPenCommManStartStatus;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityBlueToothBinding;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.adapter.PenBluetoothDeviceAdapter;
import com.mitenia.sesame.composition.penBusiness.adapter.PenConnectedBluetoothAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenDevice;
import com.mitenia.sesame.composition.penBusiness.data.PenInfo;

import org.json.JSONObject;

public class BlueToothActivity extends BaseDataBindActivity<ActivityBlueToothBinding> implements View.OnClickListener , PenClientCtrl.OnConnectListener, PenClientCtrl.OnDeleteOfflineListener{
    /**
     * Set only in connected mode; the find-device callback adds nothing while it is true.
     */
    private boolean dontShowBluetooth;
    private PenBluetoothDeviceAdapter mAdapter;
    private PenConnectedBluetoothAdapter mPenConnectInfoAdapter;
    /**
     * The device currently marked selected. It is set automatically to the first device found,
     * moved by item clicks, read by the connect button, and saved to Pref in connected().
     */
    private PenDevice mCurrentDevice;
    /**
     * Message code posted 10,000 ms after a Bluetooth search starts and removed when the first
     * device arrives, so the timeout dialog shows only for a search that found nothing.
     */
    private final int SEARCH_BLUETOOTH_TIMEOUT = 1;
    /**
     * Messages with this code carry the toast text in obj, and handleMessage also hides the
     * loading view for them.
     */
    private static final int MSG_VERIFY_FAILED = 100;
    /**
     * Built on the first timeout and reused afterwards, with its message text replaced.
     */
    private AlertDialog mDlertDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blue_tooth;
    }

    @Override
    public void initData() {
        mDataBindingView.bluetoothListRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.bluetoothListRecyclerview.addItemDecoration(new ItemLineDecoration(1, Color.parseColor("#a1a1a1")));

        // With a pen already connected, no scan listener is set and mAdapter stays null.
        if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()){
            dontShowBluetooth = true;
            mPenConnectInfoAdapter = new PenConnectedBluetoothAdapter(this);
            mDataBindingView.bluetoothListRecyclerview.setAdapter(mPenConnectInfoAdapter);
            showPenInfo();
        }else {
            mAdapter = new PenBluetoothDeviceAdapter();
            PenClientCtrl.getInstance(this).setFindBluetoothDeviceListener(device->{
                DLog.e("device "+device.address);
                // Locking the activity keeps one call's empty-check and add from interleaving with
                // another call that locks the same object.
                synchronized ((Object) BlueToothActivity.this){
                if (!dontShowBluetooth && mAdapter != null ){
                    // An empty data list means this is the first result. It shows the connect
                    // button, selects the device, cancels the pending timeout, closes any timeout
                    // dialog and switches the layout to the results list.
                    if (mAdapter.getData().size() == 0){

                        mDataBindingView.connectBluetooth.setVisibility(View.VISIBLE);

                        device.selected = true;
                        mCurrentDevice = device;

                        mSuperHandler.removeMessages(SEARCH_BLUETOOTH_TIMEOUT);
                        if (mDlertDialog != null && mDlertDialog.isShowing()){
                            mDlertDialog.dismiss();
                        }

                        searchBluetoothSuccess();
                        mAdapter.addData(device);
                    }else {
                        // Later results are compared by address, so the same pen reported twice by
                        // a scan is listed once.
                        boolean repeat = false;
                        for (PenDevice d : mAdapter.getData()){
                            if (device.address.equals(d.address))repeat = true;
                        }

                        if (!repeat){
                            mAdapter.addData(device);
                        }
                    }
                }
                }
            });

            // Moves the selected flag from the old device to the tapped one, then redraws every
            // row so both changes show.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mCurrentDevice != null){
                        mCurrentDevice.selected = false;
                    }
                    mCurrentDevice = (PenDevice) adapter.getItem(position);
                    mCurrentDevice.selected = true;
                    adapter.notifyDataSetChanged();
                }
            });

            mDataBindingView.connectBluetooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no device selected the button does nothing.
                    if (mCurrentDevice != null) {
                        // The connect path depends on the device model. "nqusb" and "lanritix"
                        // connect directly; any other model is verified by the server first.
                        if("nqusb".equals(mCurrentDevice.model)){
                            PenClientCtrl.getInstance(BlueToothActivity.this).connect();
                        }else if("lanritix".equals(mCurrentDevice.model)){
                            PenClientCtrl.getInstance(BlueToothActivity.this).connectLanritixPen(mCurrentDevice.name
                                    ,mCurrentDevice.address);
                        }else{
                            showLoading();
                            // Every "60WS-" in the address is removed before the server check,
                            // e.g. "60WS-AB12" is sent as "AB12".
                            PenHttp.verifyPen(mCurrentDevice.address.replace("60WS-",""), new ItgCallback() {
                                @Override
                                public void onFailure(String errorMsg) {

                                    // The failure is posted as a message rather than handled here,
                                    // so hideLoading and the toast run in handleMessage.
                                    mSuperHandler.obtainMessage(MSG_VERIFY_FAILED, "验证失败").sendToTarget();
                                }

                                @Override
                                public void onResponse(String resultData, int status) {
                                    try {
                                        JSONObject json = new JSONObject(resultData);
                                        // eid 0 means the server accepted the pen, and the
                                        // connection starts. The loading view stays up until a
                                        // PenClientCtrl connection callback hides it.
                                        if (json.getInt("eid") == 0) {
                                            PenClientCtrl.getInstance(BlueToothActivity.this).connectBooth(mCurrentDevice.name, mCurrentDevice.address);
                                        } else {
                                            mSuperHandler.obtainMessage(MSG_VERIFY_FAILED, "请使用芝麻作文专用智能笔！").sendToTarget();
                                        }
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                            });
                        }
                    }
                }
            });

            mDataBindingView.bluetoothListRecyclerview.setAdapter(mAdapter);
            // Starts at step 1 with the list hidden; the list appears only after the first device
            // is found.
            recoverSearchBluetooth();
            String headerText = "  搜索到设备";
            TextView headView = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headView.setText(headerText);
            headView.setTextSize(11);
            headView.setPadding(0, PxUtis.dipTopx(this, 10), 0, PxUtis.dipTopx(this, 10));
            headView.setTextColor(Color.parseColor("#a1a1a1"));
            headView.setLayoutParams(params);
            mAdapter.setHeaderView(headView);
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.search.setOnClickListener(this);
        mDataBindingView.searchUsb.setOnClickListener(this);
        mDataBindingView.back.setOnClickListener(this);

        // These registrations are paired with the unregister calls in onDestroy.
        PenClientCtrl.getInstance(this).registerConnectListener(this);
        PenClientCtrl.getInstance(this).registerOnDeleteOfflineListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case SEARCH_BLUETOOTH_TIMEOUT:

                // The first timeout builds the dialog with a retry button and an exit button.
                // Later timeouts reuse it with text that suggests turning system Bluetooth off and
                // on.
                if (null == mDlertDialog){
                    mDlertDialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setInverseBackgroundForced(true)
                            .setMessage("未搜索到智能笔设备，请查看智能笔蓝牙是否打开")
                            .setPositiveButton("重新搜索", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The retry re-posts the ten-second timeout before scanning
                                    // again, so a second empty search shows the dialog again.
                                    mSuperHandler.sendEmptyMessageDelayed(SEARCH_BLUETOOTH_TIMEOUT, 1000 * 10);
                                    searchQpenBluetooth();
                                }
                            }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();

                    // Sets the dialog width to 85% of the display width, e.g. a 1080 px display
                    // gives 918 px.
                    Display display = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p = mDlertDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                    p.width = (int) (display.getWidth() * 0.85); //宽度设置为屏幕的0.85
                    mDlertDialog.getWindow().setAttributes(p); //设置生效
                }else {
                    mDlertDialog.setCancelable(false);
                    mDlertDialog.setMessage("未搜索到智能笔设备，请尝试在系统设置中手动关闭蓝牙再开启，而后重新点击搜索");
                    mDlertDialog.show();
                }

                break;
            case MSG_VERIFY_FAILED:
                // Ends the loading view started before the pen check.
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search:
                // The timeout is queued first, then the UI moves to step 2 and the Bluetooth scan
                // starts.
                mSuperHandler.sendEmptyMessageDelayed(SEARCH_BLUETOOTH_TIMEOUT,1000 * 10);
                prepareSearchBluetooth();
                searchQpenBluetooth();
                break;
            case R.id.back:
                finish();
                break;

            case R.id.searchUsb:

                // The USB path posts no timeout, so a USB search that finds nothing never opens
                // the dialog.
                prepareSearchBluetooth();
                PenClientCtrl.getInstance(this).startScanDevice();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen starts, asking to enable Bluetooth whenever it is off.
        Bluetooth bluetooth = new Bluetooth();

        if(!bluetooth.bluetoothIsEnable()){
            bluetooth.openBluetooth(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from PenClientCtrl's callbacks before teardown so they no longer
        // reach a destroyed screen.
        PenClientCtrl.getInstance(this).unRegisterOnDeleteOfflineListener(this);
        PenClientCtrl.getInstance(this).unRegisterConnectListener(this);
        PenClientCtrl.getInstance(this).clearCallback();
        super.onDestroy();
    }

    /**
     * Step 1 state: the search button and pen icon are shown, and the spinner, search text and
     * list are hidden.
     */
    private void recoverSearchBluetooth(){
        mDataBindingView.turnOnSwitch.setText("  1 .打开智能笔开关");

        mDataBindingView.turnOnPenBluetoothIcon.setVisibility(View.VISIBLE);
        mDataBindingView.search.setVisibility(View.VISIBLE);
        mDataBindingView.searchBluetoothLoading.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothText.setVisibility(View.GONE);
        mDataBindingView.bluetoothListRecyclerview.setVisibility(View.GONE);
    }

    /**
     * Step 2 state: the spinner and search text replace the search button, and the list stays
     * hidden until a device arrives.
     */
    private void prepareSearchBluetooth(){
        mDataBindingView.turnOnSwitch.setText("  2.智能笔靠近手机搜索蓝牙");

        mDataBindingView.turnOnPenBluetoothIcon.setVisibility(View.GONE);
        mDataBindingView.search.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothLoading.setVisibility(View.VISIBLE);
        mDataBindingView.searchBluetoothText.setVisibility(View.VISIBLE);
        mDataBindingView.bluetoothListRecyclerview.setVisibility(View.GONE);
    }

    /**
     * Results state: only the list stays visible, and the USB search button is hidden too.
     */
    private void searchBluetoothSuccess(){
        mDataBindingView.turnOnPenBluetoothIcon.setVisibility(View.GONE);
        mDataBindingView.turnOnSwitch.setVisibility(View.GONE);
        mDataBindingView.search.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothLoading.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothText.setVisibility(View.GONE);
        mDataBindingView.bluetoothListRecyclerview.setVisibility(View.VISIBLE);
        mDataBindingView.searchUsb.setVisibility(View.GONE);
    }

    /**
     * Connected mode shows the stored pen name at once and fills the battery row later from
     * onBatteryInfo, e.g. "85" is shown as "85%".
     */
    private void showPenInfo(){
        mDataBindingView.turnOnPenBluetoothIcon.setVisibility(View.GONE);
        mDataBindingView.turnOnSwitch.setVisibility(View.GONE);
        mDataBindingView.search.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothLoading.setVisibility(View.GONE);
        mDataBindingView.searchBluetoothText.setVisibility(View.GONE);

        PenClientCtrl.getInstance(this).requestBatteryInfo();
        mPenConnectInfoAdapter.changeContent("智能笔名称", Pref.getPenName());
        PenClientCtrl.getInstance(this).setOnDeviceInfoListener(new PenClientCtrl.OnDeviceInfoListener() {
            @Override
            public void onBatteryInfo(String info) {
                mPenConnectInfoAdapter.changeContent("电量",info+"%");
            }

            @Override
            public void offlineDataInfo(String info) {
            }
        });

        mPenConnectInfoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PenInfo penInfo= (PenInfo) adapter.getItem(position);
            // Only a row whose content is "清空" acts. It requests deletion of the pen's offline
            // data, and onDeleteOffline hides the loading view.
            if(penInfo.content.equals("清空")) {
                showLoading();
                PenClientCtrl.getInstance(BlueToothActivity.this).requestDeleteOfflineData();
            }
        });

        mPenConnectInfoAdapter.setOnCheckedChangeListener ((buttonView, isChecked) -> {
            // Turning the switch off starts a disconnect and disables the switch, so it cannot be
            // toggled again while the disconnect is pending.
            if(!isChecked){
                showLoading();
                PenClientCtrl.getInstance(BlueToothActivity.this).disconnect();
                buttonView.setEnabled(false);
            }
        });
    }

    private void searchQpenBluetooth() {

        // The start status is only logged. The UI stays in the searching state whatever the
        // result, and the timeout message remains the visible outcome of a failed start.
        int status = PenClientCtrl.getInstance(this).btStartForPeripheralsList();

        switch (status){
            case AFPenCommManStartStatus.AFPenCommManStartStatusSucceed:
                DLog.e("AFPenCommManStartStatusSucceed");
                break;
            case AFPenCommManStartStatus.AFPenCommManStartStatusIsConnected:
                DLog.e("already connected");
                break;
            case AFPenCommManStartStatus.AFPenCommManStartStatusPowerOff:
                DLog.e("bluetooth maybe closed");
                break;
            case AFPenCommManStartStatus.AFPenCommManStartStatusUnknown:
                DLog.e("other error");
                break;
            case AFPenCommManStartStatus.AFPenCommManStartStatusNeedLocationPermission:
                DLog.e("no location permission");
                break;
            default:
                break;
        }
    }

    @Override
    public void connected() {
        hideLoading();
        // Saves the selected pen's name and address for later sessions; connected mode reads the
        // name back from Pref.
        if(mCurrentDevice != null){
            Pref.setPenName(mCurrentDevice.name);
            Pref.setPenAddress(mCurrentDevice.address);
        }

        // Skips finish when the activity is already finishing or destroyed.
        if(!isDestroyed() && !isFinishing()){
            finish();
        }
    }

    @Override
    public void reConnected() {
        DLog.e("reConnected 重连");
        // A reconnect request from PenClientCtrl is passed straight back to reConnectBooth.
        PenClientCtrl.getInstance(this).reConnectBooth();
    }

    @Override
    public void interruptConnected() {
        hideLoading();
        CToast.showCustomToast(getApplicationContext(), "断开蓝牙");
        mDataBindingView.connectBluetooth.setVisibility(View.GONE);
        // Clearing the stored name means connected mode will not show the old pen's name.
        Pref.setPenName("");
        finish();
    }

    @Override
    public void connectTimeout() {
        hideLoading();
        // Unlike connected(), a timeout leaves the screen open so the user can try again.
        CToast.showCustomToast(this, "蓝牙连接超时");
    }

    @Override
    public void onDeleteOffline() {
        // Ends the loading view shown when the clear-offline-data row was tapped.
        hideLoading();
    }
}
