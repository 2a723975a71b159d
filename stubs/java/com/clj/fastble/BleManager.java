// Stand-in for FastBle's BleManager (com.clj.fastble, JitPack-only library, not served here): a
// plain BLE central on the platform API with the members the pen SDK calls: scan (10 s), connect
// with timeout and retries, notify, and writes split into 20-byte packets. GATT operations of a
// connection run one at a time; callbacks are delivered on the main thread, as FastBle does.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final String TAG = "FastBle";
    /**
     * The scan length is fixed at 10 s here, and scans take no name, address or UUID filters. The
     * library reads both the length and the filters from the scan rule set through initScanRule.
     */
    private static final long SCAN_TIME = 10000;
    /**
     * Packets are always 20 bytes here, while the library lets setSplitWriteNum change the packet
     * size.
     */
    private static final int SPLIT_SIZE = 20;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static volatile BleManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    private Application context;
    private BluetoothAdapter adapter;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval = 5000;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback platformScanCallback;
    private BleScanCallback scanCallback;
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        if (context == null && app != null) {
            context = app;
            BluetoothManager bm = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bm == null ? null : bm.getAdapter();
        }
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /**
     * Retry counts above 10 are kept as given here, whereas the library caps the count at 10.
     */
    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time > 0 ? time : 10000;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout > 0 ? timeout : 5000;
        return this;
    }

    public boolean isSupportBle() {
        return context != null && adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        try {
            if (adapter != null) adapter.enable();
        } catch (SecurityException e) {
            log("enableBluetooth: " + e.getMessage());
        }
    }

    public void disableBluetooth() {
        try {
            if (adapter != null && adapter.isEnabled()) adapter.disable();
        } catch (SecurityException e) {
            log("disableBluetooth: " + e.getMessage());
        }
    }

    // ------------------------------ 扫描 ------------------------------

    public synchronized void scan(final BleScanCallback callback) {
        if (callback == null) return;
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        scanCallback = callback;
        platformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BluetoothDevice device = result.getDevice();
                if (device == null) return;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        BleDevice bleDevice;
                        synchronized (BleManager.this) {
                            if (scanCallback != callback || scanResults.containsKey(device.getAddress())) return;
                            bleDevice = new BleDevice(device);
                            scanResults.put(device.getAddress(), bleDevice);
                        }
                        callback.onScanning(bleDevice);
                    }
                });
            }
        };
        try {
            scanner.startScan(platformScanCallback);
        } catch (SecurityException e) {
            log("scan: " + e.getMessage());
            platformScanCallback = null;
            scanCallback = null;
            callback.onScanStarted(false);
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        main.postDelayed(scanTimeout, SCAN_TIME);
    }

    /**
     * 停止扫描并回调 onScanFinished。
     */
    public void cancelScan() {
        final BleScanCallback callback;
        final List<BleDevice> results;
        synchronized (this) {
            main.removeCallbacks(scanTimeout);
            if (scanState != BleScanState.STATE_SCANNING) return;
            try {
                BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
                if (scanner != null) scanner.stopScan(platformScanCallback);
            } catch (SecurityException | IllegalStateException e) {
                log("cancelScan: " + e.getMessage());
            }
            scanState = BleScanState.STATE_IDLE;
            callback = scanCallback;
            results = new ArrayList<>(scanResults.values());
            scanCallback = null;
            platformScanCallback = null;
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanFinished(results);
                }
            });
        }
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    // ------------------------------ 连接 ------------------------------

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        if (callback == null) return null;
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) || context == null) {
            callback.onConnectFail(new BleDevice(null), new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not available or bad address"));
            return null;
        }
        Connection old = connections.get(mac);
        if (old != null) {
            old.close();
        }
        Connection c = new Connection(new BleDevice(adapter.getRemoteDevice(mac)), callback);
        connections.put(mac, c);
        callback.onStartConnect();
        return c.open();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Connection c = mac == null ? null : connections.get(mac);
        return c != null && c.connected;
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection c : connections.values()) {
            if (c.connected) list.add(c.device);
        }
        return list;
    }

    public void disconnect(BleDevice bleDevice) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (c != null) c.disconnect();
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values())) {
            c.disconnect();
        }
    }

    public void destroy() {
        cancelScan();
        for (Connection c : new ArrayList<>(connections.values())) {
            c.close();
        }
        connections.clear();
    }

    // ------------------------------ 读写 ------------------------------

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.find(uuidService, uuidNotify);
        if (ch == null) {
            if (callback != null) callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        c.enqueue(c.new NotifyOp(ch, callback));
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        Connection c = bleDevice == null ? null : connections.get(bleDevice.getMac());
        BluetoothGattCharacteristic ch = c == null ? null : c.find(uuidService, uuidWrite);
        if (ch == null || data == null || data.length == 0) {
            if (callback != null) callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER,
                    ch == null ? "this characteristic not support write!" : "data is Null!"));
            return;
        }
        c.enqueue(c.new WriteOp(ch, data, callback));
    }

    private void log(String msg) {
        if (log) Log.d(TAG, msg);
    }

    /**
     * 一台设备的连接：GATT 回调、连接超时与重连、串行的 GATT 操作队列。
     */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        volatile boolean connected;
        volatile boolean closed;
        boolean activeDisconnect;
        int retries;
        BluetoothGatt gatt;
        Op current;
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                if (!connected && !closed) {
                    log("connect timeout " + device.getMac());
                    failConnect(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"), -1);
                }
            }
        };
        final Runnable opTimeout = new Runnable() {
            @Override
            public void run() {
                finishCurrent(null, new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));
            }
        };

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGatt open() {
            main.postDelayed(connectTimeout, connectOverTime);
            try {
                gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                gatt = null;
            }
            if (gatt == null) {
                failConnect(new BleException(BleException.ERROR_CODE_OTHER, "GATT connect exception occurred!"), -1);
            }
            return gatt;
        }

        synchronized void failConnect(final BleException e, final int status) {
            main.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (closed) return;
            if (retries < reConnectCount) {
                retries++;
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) open();
                    }
                }, reConnectInterval);
                return;
            }
            closed = true;
            connections.remove(device.getMac(), this);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectFail(device, e);
                }
            });
        }

        void disconnect() {
            BluetoothGatt g;
            synchronized (this) {
                activeDisconnect = true;
                g = gatt;
            }
            if (g != null) {
                g.disconnect();
            }
        }

        synchronized void close() {
            closed = true;
            connected = false;
            main.removeCallbacks(connectTimeout);
            main.removeCallbacks(opTimeout);
            queue.clear();
            current = null;
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
            connections.remove(device.getMac(), this);
        }

        BluetoothGattCharacteristic find(String service, String characteristic) {
            BluetoothGatt g = gatt;
            if (g == null || !connected || service == null || characteristic == null) return null;
            BluetoothGattService s = g.getService(UUID.fromString(service));
            return s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            log("onConnectionStateChange " + device.getMac() + " status=" + status + " state=" + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) {
                    failConnect(new BleException(BleException.ERROR_CODE_GATT, "discover services failed"), status);
                }
                return;
            }
            if (newState != BluetoothProfile.STATE_DISCONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            if (!connected) {
                failConnect(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status), status);
                return;
            }
            final boolean active = activeDisconnect;
            final BluetoothGatt closedGatt = g;
            close();
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDisConnected(active, device, closedGatt, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failConnect(new BleException(BleException.ERROR_CODE_GATT, "discover services failed"), status);
                return;
            }
            main.removeCallbacks(connectTimeout);
            connected = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectSuccess(device, g, status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final BleNotifyCallback cb = notifyCallbacks.get(characteristic.getUuid());
            final byte[] value = characteristic.getValue();
            if (cb != null && value != null) {
                final byte[] copy = value.clone();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCharacteristicChanged(copy);
                    }
                });
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            opDone(status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            opDone(status);
        }

        void enqueue(Op op) {
            synchronized (this) {
                queue.add(op);
                if (current != null) return;
            }
            next();
        }

        private void next() {
            Op op;
            synchronized (this) {
                if (current != null || closed) return;
                op = queue.poll();
                current = op;
                if (op == null) return;
                main.postDelayed(opTimeout, operateTimeout);
            }
            if (!op.start()) {
                finishCurrent(op, new BleException(BleException.ERROR_CODE_OTHER, "gatt operation failed to start"));
            }
        }

        private void opDone(int status) {
            Op op;
            synchronized (this) {
                op = current;
            }
            if (op == null) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finishCurrent(op, new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status));
            } else if (op.onSuccess()) {
                finishCurrent(op, null);
            } else {
                synchronized (this) {
                    // 下一包已发出；若回调是同步到达的，此操作可能已经结束
                    if (current == op) {
                        main.removeCallbacks(opTimeout);
                        main.postDelayed(opTimeout, operateTimeout);
                    }
                }
            }
        }

        /**
         * 结束当前操作（op 为 null 表示超时时的当前操作），然后开始下一个。
         */
        private void finishCurrent(Op op, BleException error) {
            synchronized (this) {
                if (current == null || (op != null && current != op)) return;
                op = current;
                current = null;
                main.removeCallbacks(opTimeout);
            }
            if (error != null) op.onFailure(error);
            next();
        }

        abstract class Op {
            /**
             * @return false 表示未能发起
             */
            abstract boolean start();

            /**
             * @return true 表示操作全部完成
             */
            abstract boolean onSuccess();

            abstract void onFailure(BleException e);
        }

        class NotifyOp extends Op {
            final BluetoothGattCharacteristic ch;
            final BleNotifyCallback cb;

            NotifyOp(BluetoothGattCharacteristic ch, BleNotifyCallback cb) {
                this.ch = ch;
                this.cb = cb;
            }

            @Override
            boolean start() {
                BluetoothGatt g = gatt;
                if (g == null || !g.setCharacteristicNotification(ch, true)) return false;
                if (cb != null) notifyCallbacks.put(ch.getUuid(), cb);
                BluetoothGattDescriptor d = ch.getDescriptor(CLIENT_CONFIG);
                if (d == null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            opDone(BluetoothGatt.GATT_SUCCESS);
                        }
                    });
                    return true;
                }
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return g.writeDescriptor(d);
            }

            @Override
            boolean onSuccess() {
                if (cb != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onNotifySuccess();
                        }
                    });
                }
                return true;
            }

            @Override
            void onFailure(final BleException e) {
                notifyCallbacks.remove(ch.getUuid());
                if (cb != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onNotifyFailure(e);
                        }
                    });
                }
            }
        }

        class WriteOp extends Op {
            final BluetoothGattCharacteristic ch;
            final List<byte[]> packets = new ArrayList<>();
            final BleWriteCallback cb;
            int index;

            WriteOp(BluetoothGattCharacteristic ch, byte[] data, BleWriteCallback cb) {
                this.ch = ch;
                this.cb = cb;
                for (int i = 0; i < data.length; i += SPLIT_SIZE) {
                    packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + SPLIT_SIZE)));
                }
            }

            @Override
            boolean start() {
                return writePacket();
            }

            private boolean writePacket() {
                BluetoothGatt g = gatt;
                if (g == null) return false;
                ch.setValue(packets.get(index));
                return g.writeCharacteristic(ch);
            }

            @Override
            boolean onSuccess() {
                final int current = index + 1;
                final byte[] justWrite = packets.get(index);
                if (cb != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onWriteSuccess(current, packets.size(), justWrite);
                        }
                    });
                }
                index++;
                if (index >= packets.size()) return true;
                if (!writePacket()) {
                    onFailure(new BleException(BleException.ERROR_CODE_OTHER, "write failed at packet " + (index + 1)));
                    return true;
                }
                return false;
            }

            @Override
            void onFailure(final BleException e) {
                if (cb != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onWriteFailure(e);
                        }
                    });
                }
            }
        }
    }
}
