/*
 * Wraps the default Bluetooth adapter to check its state, ask the user to turn it on, and collect
 * nearby devices. An activity calls openBluetooth, and openBluetoothResult takes the result code
 * of that request. To scan, the activity registers the receiver, calls searchBluetoothDevice, and
 * unregisters when done. Bonded devices and devices reported by discovery broadcasts build up in
 * one shared list.
 */
package com.mitenia.sesame.composition.penBusiness;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 蓝牙相关类
 */
public class Bluetooth {

    /**
     * Request code given to startActivityForResult in open, so the enable result can be told apart
     * from other activity results.
     */
    private final int REQUEST_ENABLE_BT = 1001;

    /**
     * Stays null on devices without Bluetooth; the public methods check it before use.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Candidate devices: bonded devices copied in by searchBluetoothDevice, plus each new device
     * reported by the discovery broadcast.
     */
    private List<BluetoothDevice> bluetoothDeviceList = new ArrayList<>();
    private List<BluetoothDevice> pairedBluetoothDeviceList = new ArrayList<>();

    public Bluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
            CToast.showCustomToast(App.getAppContext(), "Device doesn't support Bluetooth");
    }

    //蓝牙是否开启
    public boolean bluetoothIsEnable() {
        // Returns false when there is no adapter, so callers need no null check.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    //检测蓝牙
    public void openBluetooth(Activity activity) {
        // Does nothing when Bluetooth is missing or already on; otherwise the system prompt is
        // shown and the answer comes back later.
        if (bluetoothAdapter != null && !bluetoothIsEnable())
            open(activity);
    }

    //开启蓝牙
    private void open(Activity activity) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(
                enableBtIntent, REQUEST_ENABLE_BT);
    }

    private void openAndDiscover(Activity activity) {
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        // Asks the system to make this device discoverable for 300 seconds.
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
        activity.startActivity(discoverableIntent);
    }

    //打开蓝牙返回
    public void openBluetoothResult(int resultCode) {
        // A result code other than OK or CANCELED shows no toast.
        if (resultCode == Activity.RESULT_OK)
            CToast.showCustomToast(App.getAppContext(), "Bluetooth open");
        else if (resultCode == Activity.RESULT_CANCELED)
            CToast.showCustomToast(App.getAppContext(), "Bluetooth close");
    }

    public boolean searchBluetoothDevice() {

        if (bluetoothAdapter == null)
            return false;
        // Bonded devices are copied first, so known devices are listed before discovery reports
        // anything.
        checkAlreadyConnectedDevices();
        bluetoothDeviceList.addAll(pairedBluetoothDeviceList);
        // Returns false when discovery cannot start; found devices arrive only through
        // bluetoothDeviceBroadcast, which must already be registered.
        return bluetoothAdapter.startDiscovery();
    }

    //检查已配对的蓝牙设备
    private void checkAlreadyConnectedDevices() {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices)
                pairedBluetoothDeviceList.add(device);
        }
    }

    //动态注册receiver
    public void registerReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Only ACTION_FOUND passes the filter, so the receiver never sees discovery start or
        // finish events.
        activity.registerReceiver(bluetoothDeviceBroadcast, filter);
    }

    public void unregisterReceiver(Activity activity) {
        activity.unregisterReceiver(bluetoothDeviceBroadcast);
    }

    //广播用
    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver bluetoothDeviceBroadcast = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 从intent中获取设备对象
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    //避免重复添加蓝牙设备
                    if (!bluetoothDeviceList.contains(device)) {
                        bluetoothDeviceList.add(device);
                        DLog.e(device.getName() + "   " + device.getAddress());
                    }
                    break;
            }
        }
    };
}
