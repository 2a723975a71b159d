// Stand-in for the NQ pen SDK's BLE transport PenCommBle (vendor SDK part, not available here).
// The pen's GATT layout is device knowledge that is not available, so this plain transport uses
// the first notifying characteristic for input and the first writable one for commands. The app
// initialises the SDK in USB mode only.
package com.valtator.aipen.sdk.comm.bluetooth.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.valtator.aipen.sdk.bean.device.NQBtDevice;
import com.valtator.aipen.sdk.bean.device.NQDeviceBase;
import com.valtator.aipen.sdk.comm.DeviceConnectListener;
import com.valtator.aipen.sdk.comm.IPenComm;
import com.valtator.aipen.sdk.comm.ReceiveDataListener;
import com.valtator.aipen.sdk.comm.bluetooth.BtScanLib;
import com.valtator.aipen.sdk.comm.utils.LogUtils;

import java.util.UUID;

/**
 * Keeps one shared BLE transport. init stores the application context, both listeners and the
 * adapter, and until then connect only reports error 2. connect closes any earlier link, reports
 * state 1 and opens GATT over LE. After service discovery the callback enables notifications and
 * reports state 2, or reports 212 and disconnects. Each notification value goes straight to the
 * data listener, and getConnectedDevice gives a device only once a writable characteristic is
 * known. disconnect reports 3, then 0. Scanning is handed to BtScanLib, with 6000 passed as its
 * timeout.
 */
public class PenCommBle implements IPenComm {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SCAN_TIME_OUT = 6 * 1000;
    private static volatile PenCommBle instance;

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private DeviceConnectListener mConnectListener;
    private ReceiveDataListener mReceiveDataListener;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private NQDeviceBase mDevice;

    public static PenCommBle getInstance() {
        if (instance == null) {
            synchronized (PenCommBle.class) {
                if (instance == null) {
                    instance = new PenCommBle();
                }
            }
        }
        return instance;
    }

    public boolean init(Context context, DeviceConnectListener connectListener, ReceiveDataListener dataListener) {
        mContext = context.getApplicationContext();
        mConnectListener = connectListener;
        mReceiveDataListener = dataListener;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        return mAdapter != null;
    }

    @Override
    public void sendCommand(byte[] command) {
        if (mGatt == null || mWriteCharacteristic == null || command == null) {
            return;
        }
        mWriteCharacteristic.setValue(command);
        mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    @Override
    public int startScanDevice() {
        return BtScanLib.getInstance().scanDevices(SCAN_TIME_OUT);
    }

    @Override
    public void stopScan() {
        BtScanLib.getInstance().stopScanDevices();
    }

    @Override
    public void unInit() {
        disconnect();
        mConnectListener = null;
        mReceiveDataListener = null;
    }

    @Override
    public void connect(NQDeviceBase device) {
        if (!(device instanceof NQBtDevice) || ((NQBtDevice) device).getDevice() == null || mContext == null) {
            if (mConnectListener != null) mConnectListener.receiveException(2, "ble device is null");
            return;
        }
        disconnect();
        mDevice = device;
        if (mConnectListener != null) mConnectListener.connectState(1);
        BluetoothDevice btDevice = ((NQBtDevice) device).getDevice();
        mGatt = btDevice.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    @Override
    public void disconnect() {
        if (mGatt != null) {
            if (mConnectListener != null) mConnectListener.connectState(3);
            mGatt.disconnect();
            mGatt.close();
            mGatt = null;
            mWriteCharacteristic = null;
            mDevice = null;
            if (mConnectListener != null) mConnectListener.connectState(0);
        }
    }

    @Override
    public NQDeviceBase getConnectedDevice() {
        return mWriteCharacteristic != null ? mDevice : null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == mGatt) {
                gatt.close();
                mGatt = null;
                mWriteCharacteristic = null;
                if (mConnectListener != null) mConnectListener.connectState(0);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notify = c;
                    if (mWriteCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) mWriteCharacteristic = c;
                }
            }
            if (notify == null || mWriteCharacteristic == null) {
                LogUtils.e("PenCommBle", "no notify/write characteristic");
                if (mConnectListener != null) mConnectListener.receiveException(212, "ble service not found");
                disconnect();
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            if (mConnectListener != null) mConnectListener.connectState(2);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (mReceiveDataListener != null && characteristic.getValue() != null) {
                mReceiveDataListener.receiveData(characteristic.getValue());
            }
        }
    };
}
