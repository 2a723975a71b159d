// Stand-in for the AF pen SDK's GattCallbackImpl (vendor SDK part, not available here). The pen's
// GATT layout and handshake are device knowledge that is not available, so this plain callback
// uses the first characteristic that notifies (or indicates) for input and the first writable one
// for requests, then starts BTLEAdt's reader/writer threads and the SDK's own handshake
// (offline-count request -> pen-info request -> authorised, message 2).
package com.galvero.pen;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.galvero.pen.penmsg.PenMsg;
import com.galvero.util.LogUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * When a BleDataListener is set, a connected link skips service discovery and goes straight to
 * linkReady. Otherwise service discovery, notification setup and a single 185-byte MTU request run
 * in turn before it. Notifications are copied into the ConnectedThread's queue, and write
 * completions wake its writer through a separate executor. Disconnects or failures of the current
 * gatt end in linkFailed, which reports message 3 unless the pen was already authorised (state 4).
 */
class GattCallbackImpl extends BluetoothGattCallback {
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    static final int DEFAULT_MTU = 23;
    private static final int WANTED_MTU = 185;

    private final BTLEAdt adt;
    // 写完成回调可能在写线程自身上同步到达（写线程此时持有锁、尚未 wait），故从另一线程唤醒
    private final ExecutorService releaser = Executors.newSingleThreadExecutor();
    private boolean mtuRequested;

    GattCallbackImpl(BTLEAdt adt) {
        this.adt = adt;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        adt.gattStatus = status;
        LogUtil.d("onConnectionStateChange status=" + status + " newState=" + newState);
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (adt.getBleDataListener() != null) {
                linkReady(adt); // 替身笔：数据走 BleDataListener 通道，无需发现服务
                return;
            }
            adt.mtuSize = DEFAULT_MTU;
            mtuRequested = false;
            if (!gatt.discoverServices()) {
                linkFailed(gatt);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            linkFailed(gatt);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BluetoothGattCharacteristic notify = null;
        BluetoothGattCharacteristic write = null;
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (notify == null && (p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notify = c;
                    }
                    if (write == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        write = c;
                    }
                }
            }
        }
        if (notify == null || write == null) {
            LogUtil.e("pen service not found");
            gatt.disconnect();
            linkFailed(gatt);
            return;
        }
        adt.writeCharacteristic = write;
        if (notify.getDescriptor(CLIENT_CONFIG_UUID) != null) {
            adt.enableNotification(notify, true);
        } else {
            gatt.setCharacteristicNotification(notify, true);
            requestMtuOrStart(gatt);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
            requestMtuOrStart(gatt);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS && mtu > 3) {
            adt.mtuSize = mtu;
        }
        linkReady(adt);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        BTLEAdt.ConnectedThread thread = adt.connectedThread;
        if (thread != null && value != null) {
            thread.enqueueData(value.clone());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        adt.pendingWriteStatus = status;
        final BTLEAdt.ConnectedThread thread = adt.connectedThread;
        if (thread != null) {
            releaser.execute(new Runnable() {
                @Override
                public void run() {
                    thread.releaseWriteThread();
                }
            });
        }
    }

    private void requestMtuOrStart(BluetoothGatt gatt) {
        if (!mtuRequested) {
            mtuRequested = true;
            if (gatt.requestMtu(WANTED_MTU)) {
                return; // 继续于 onMtuChanged
            }
        }
        linkReady(adt);
    }

    /**
     * 通道就绪：启动读写线程并开始握手（先查离线数据量，PenProtocolHandler 随后请求笔信息并完成授权）。
     */
    static void linkReady(BTLEAdt adt) {
        if (adt.connectedThread == null) {
            adt.connectedThread = adt.new ConnectedThread(2);
            adt.connectedThread.start();
        }
        adt.requestOfflineDataInfo();
    }

    /**
     * 链路断开或建立失败：停止线程、关闭 GATT；未授权前断开按连接失败（消息 3）上报。
     */
    void linkFailed(BluetoothGatt gatt) {
        if (adt.gatt == null || adt.gatt != gatt) {
            // 已处理过，或是旧连接的回调
            if (gatt != null) gatt.close();
            return;
        }
        boolean authorised = adt.getState() == 4;
        boolean hadThread = adt.connectedThread != null;
        adt.disposeConnection();
        adt.writeCharacteristic = null;
        if (!hadThread) {
            adt.resetState();
        }
        if (!authorised) {
            PenMsg msg = new PenMsg(3);
            msg.pen_mac_address = adt.connectingDevice == null ? null : adt.connectingDevice.fullPath;
            adt.sendMsg(msg);
        }
    }
}
