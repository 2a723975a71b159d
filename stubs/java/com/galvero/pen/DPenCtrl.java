// Stand-in for the AF pen SDK's entry point DPenCtrl (vendor SDK part, not available here):
// scanning, connecting and requests, delegated to the SDK's own BTLEAdt.
package com.galvero.pen;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galvero.BuildConfig;
import com.galvero.pen.penmsg.AFPenCommManStartStatus;
import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;
import com.galvero.util.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton entry point that passes listeners, requests and disconnects to the shared BTLEAdt. A
 * scan clears deviceMap and reports each newly seen MAC once, through onDeviceFound, to BTLEAdt.
 * connect stops the scan, puts the MAC into deviceMap if it is absent and posts a
 * ConnectDeviceTask to the main looper.
 */
public class DPenCtrl implements PenDeviceLegacyApi {
    private static volatile DPenCtrl instance;

    final AFBLESystem bleSystem;
    /**
     * 本次扫描发现的设备，以 MAC 为键。
     */
    final Map<String, BluetoothDevice> deviceMap = new ConcurrentHashMap<>();

    private final BTLEAdt adt;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private DPenScanCallback scanCallback;
    private DPenLeScanCallback leScanCallback;

    private DPenCtrl() {
        adt = BTLEAdt.getInstance();
        bleSystem = new AFBLESystem(adt);
        adt.setDeviceCallback(this);
    }

    public static DPenCtrl getInstance() {
        if (instance == null) {
            synchronized (DPenCtrl.class) {
                if (instance == null) {
                    instance = new DPenCtrl();
                }
            }
        }
        return instance;
    }

    @Override
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        adt.setContext(this.context);
    }

    @Override
    public void setListener(IAFPenMsgListener listener) {
        adt.setListener(listener);
    }

    @Override
    public IAFPenMsgListener getListener() {
        return adt.getListener();
    }

    @Override
    public void setDotListener(IAFPenDotListener listener) {
        adt.setDotListener(listener);
    }

    @Override
    public void setOffLineDataListener(IAFPenOfflineDataListener listener) {
        adt.setOffLineDataListener(listener);
    }

    @Override
    public IAFPenOfflineDataListener getOffLineDataListener() {
        return adt.getOffLineDataListener();
    }

    /**
     * @return AFPenCommManStartStatus：0 已开始扫描，1 已连接，2 蓝牙关闭，3 其他，4 缺少定位/扫描权限
     */
    @Override
    public synchronized int btStartForPeripheralsList(Context ctx) {
        if (ctx != null && context == null) {
            setContext(ctx);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return AFPenCommManStartStatus.AFPenCommManStartStatusUnknown;
        }
        if (!adapter.isEnabled()) {
            return AFPenCommManStartStatus.AFPenCommManStartStatusPowerOff;
        }
        if (adt.isConnected()) {
            return AFPenCommManStartStatus.AFPenCommManStartStatusIsConnected;
        }
        if (context != null && !hasScanPermission(context)) {
            return AFPenCommManStartStatus.AFPenCommManStartStatusNeedLocationPermission;
        }
        stopScan(adapter);
        deviceMap.clear();
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner == null) {
                    return AFPenCommManStartStatus.AFPenCommManStartStatusUnknown;
                }
                scanCallback = new DPenScanCallback(this);
                scanner.startScan(scanCallback);
            } else {
                leScanCallback = new DPenLeScanCallback(this);
                if (!adapter.startLeScan(leScanCallback)) {
                    leScanCallback = null;
                    return AFPenCommManStartStatus.AFPenCommManStartStatusUnknown;
                }
            }
        } catch (SecurityException e) {
            LogUtil.e("scan refused: " + e.getMessage());
            return AFPenCommManStartStatus.AFPenCommManStartStatusNeedLocationPermission;
        }
        return AFPenCommManStartStatus.AFPenCommManStartStatusSucceed;
    }

    @Override
    public synchronized void btStopSearchPeripheralsList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            stopScan(adapter);
        }
    }

    private void stopScan(BluetoothAdapter adapter) {
        try {
            if (scanCallback != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) scanner.stopScan(scanCallback);
            }
            if (leScanCallback != null) {
                adapter.stopLeScan(leScanCallback);
            }
        } catch (SecurityException | IllegalStateException e) {
            LogUtil.e("stop scan: " + e.getMessage());
        }
        scanCallback = null;
        leScanCallback = null;
    }

    private static boolean hasScanPermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= 31) {
            return ctx.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return ctx.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 扫描回调：每台设备每次扫描只上报一次（消息 5，含名称和 MAC）。
     */
    void onDeviceFound(BluetoothDevice device) {
        String mac = device.getAddress();
        if (mac == null || deviceMap.put(mac, device) != null) {
            return;
        }
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException ignored) {
        }
        adt.removeTask(new PathEntry(mac, name, ""));
    }

    /**
     * 停止扫描并在主线程发起连接；结果以消息 1/2/3/176 上报。
     *
     * @return false 表示地址无效或没有蓝牙
     */
    @Override
    public boolean connect(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return false;
        }
        btStopSearchPeripheralsList();
        if (!deviceMap.containsKey(mac)) {
            deviceMap.put(mac, adapter.getRemoteDevice(mac));
        }
        mainHandler.post(new ConnectDeviceTask(this, mac));
        return true;
    }

    @Override
    public void disconnect() {
        adt.disconnect();
    }

    @Override
    public String getConnectedDevice() {
        return adt.getConnectedDevice();
    }

    @Override
    public long GetFlashCapacity() {
        return adt.GetFlashCapacity();
    }

    @Override
    public void GetFlashUsedAmount() {
        adt.GetFlashUsedAmount();
    }

    @Override
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public void requestBatInfo() {
        adt.requestBatInfo();
    }

    @Override
    public void requestDeleteOfflineData() {
        adt.requestDeleteOfflineData();
    }

    @Override
    public void requestFWVer() {
        adt.requestFWVer();
    }

    @Override
    public void requestOfflineDataInfo() {
        adt.requestOfflineDataInfo();
    }

    @Override
    public boolean requestOfflineDataWithRange(int start, long count) {
        return adt.requestOfflineDataWithRange(start, count);
    }
}
