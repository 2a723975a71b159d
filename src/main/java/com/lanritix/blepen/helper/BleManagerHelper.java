/*
 * Wraps the FastBle BleManager to scan for pens, keep a limited number of connections (one by
 * default), find each pen's GATT write and notify characteristics, and move command bytes to and
 * from the pen. The single shared instance is its own BleGattCallback, so connect, connect-failure
 * and disconnect events all come back here and update the per-MAC maps of devices, GATT handles
 * and write characteristics. After a connection, the first successful notify subscription posts a
 * delayed handler message that requests the pen info, and that reply in turn queues the
 * authorize-code and clock commands. Commands are handed to CmdManager, and sendCmdToBlePen writes
 * a command and settles its stored callback. Incoming notification bytes are forwarded to HcBle
 * for parsing.
 */
package com.lanritix.blepen.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.bean.ProtocolVersionInfo;
import com.lanritix.blepen.bean.data.BlePenConnectInfo;
import com.lanritix.blepen.cmd.CmdBlePenTime;
import com.lanritix.blepen.cmd.CmdGetAuthorizeCode;
import com.lanritix.blepen.cmd.CmdGetBatteryStatus;
import com.lanritix.blepen.cmd.CmdGetBlePenInfo;
import com.lanritix.blepen.cmd.CmdGetOfflineData;
import com.lanritix.blepen.cmd.CmdQueryOfflineLength;
import com.lanritix.blepen.cmd.CmdSetBatteryNotifyTime;
import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.constant.RequestConfig;
import com.lanritix.blepen.interfaces.CallBack;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeGetCallback;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;
import com.lanritix.blepen.interfaces.OnSendStateCallback;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleManagerHelper extends BleGattCallback {

    /**
     * Static, and a non-null value marks init as done: later init calls are ignored and incoming
     * notification data is dropped while it is still null.
     */
    private static Application context;
    /**
     * Created lazily by getInstance.
     */
    private static BleManagerHelper INSTANCE;

    private static final String TAG = "BleManagerHelper";

    /**
     * 允许连接的最大个数
     */
    private int limitConnectSize = 1;

    /**
     * 当前连接的蓝牙设备
     */
    private LinkedHashMap<String, BleDevice> mpDevices = new LinkedHashMap<>();
    /**
     * 读写服务
     */
    private Map<String, BluetoothGatt> mpGatt = new HashMap<>();

    /**
     * 写入服务
     */
    private Map<String, BluetoothGattCharacteristic> mpWriteCharacteristic = new HashMap<>();

    /**
     * 需要连接蓝牙的Mac地址
     */
    private String macNeedConnect = "";


    /**
     * Device most recently connected or opened through openBluetoothGattCharacteristic. It is the
     * default send target ahead of FastBle's connected list. It is set to null on connect failure
     * and by clear on disconnect.
     */
    private BleDevice bleDeviceLastConnected;

    /**
     * 是否使用 FastBleLibrary 框架
     */
    private boolean useFastBle = true;

    private OnBleScanListener onBleScanListener;
    private OnBleConnectListener onBleConnectListener;
    /**
     * Receives every written command's result after that command's own CallBack, if any, has run.
     */
    private OnSendStateCallback onSendStateCallback;

    /**
     * Callbacks for queued commands, reported once the command has been written
     */
    private Map<Cmd, CallBack> mpCmdCallBack = new IdentityHashMap<>();

    /**
     * Cached reply of CmdGetBlePenInfo. It is null until the first reply and again after clear,
     * which is what makes getBlePenInfo fetch instead of answering from the cache.
     */
    private BlePenInfo blePenInfo;
    private OnBlePenInfoCallBack onBlePenInfoCallBack;
    /**
     * Connect time and name of the current pen; the break time is stamped on it when the pen
     * disconnects.
     */
    private BlePenConnectInfo blePenConnectInfo;

    /**
     * Start time in milliseconds of the last accepted scan; zero lets the next startScan through
     * at once.
     */
    private long scanTime = 0L;

    /**
     * The only message code mHandler handles.
     */
    private static final int msgHandlerSendInitData = 0;

    /**
     * Last value passed to setHighPriority.
     */
    private boolean isHighPriority = false;

    /**
     * Passes the field's current useFastBle value, which stays true unless an earlier init changed
     * it.
     */
    public void init(Application context) {
        init(context, useFastBle);
    }

    /**
     * Only the first call with a non-null context has any effect; later calls, even with another
     * useFastBle value, change nothing. With FastBle it turns library logging off and sets one
     * reconnect attempt after 5000 ms, a 15000 ms connect timeout and a 5000 ms operation timeout.
     */
    public void init(Application context, boolean useFastBle) {
        if (BleManagerHelper.context == null && context != null) {
            BleManagerHelper.context = context;
            this.useFastBle = useFastBle;
            if (useFastBle) {
                BleManager.getInstance().init(BleManagerHelper.context);
                BleManager.getInstance()
                        .enableLog(false)
                        .setReConnectCount(1, 5000)
                        .setConnectOverTime(15000)
                        .setOperateTimeout(5000);

            }
        }
    }

    /**
     * Double-checked locking gives concurrent first callers one instance. The missing-init warning
     * is logged only on calls after the instance already exists.
     */
    public static BleManagerHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (BleManagerHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BleManagerHelper();
                }
            }
        } else if (context == null) {
            Log.e(TAG, "BleManagerHelper: 未初始化 init()");
        }
        return INSTANCE;
    }

    /**
     * The listener is set before the scan starts so onScanStarted reaches it.
     */
    public void initBlueScan(Activity activity, OnBleScanListener listener) {
        setOnBleScanListener(listener);
        openBleAndScan(activity);
    }

    /**
     * Scanning needs the location service on. When it is off, the user is sent to the location
     * settings through LocationRequestManager and this call starts no scan.
     */
    public void openBleAndScan(Activity activity) {
        if (LocationRequestManager.getInstance().checkLocationService(activity)) {
            enableBleAndScan(activity);
        } else {
            LocationRequestManager.getInstance().intentLocationService(activity);
        }
    }

    /**
     * When Bluetooth is off, a system request is started for a result under
     * RequestConfig.REQUEST_BLE_CODE. The calling activity must handle that result and start the
     * scan itself, because nothing here scans afterwards.
     */
    protected void enableBleAndScan(Activity activity) {
        if (isBlueEnable()) {
            startScan();
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            activity.startActivityForResult(enableBtIntent, RequestConfig.REQUEST_BLE_CODE);
        }
    }

    public boolean isSupportBle() {
        return BleManager.getInstance().isSupportBle();
    }

    public boolean isBlueEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    public void enableBluetooth() {
        BleManager.getInstance().enableBluetooth();
    }

    public void disableBluetooth() {
        BleManager.getInstance().disableBluetooth();
    }


    /**
     * A call inside the six-second window is dropped without any listener callback. scanTime is
     * stamped after the scan request, so the window counts from this start unless cancelScan
     * clears it.
     */
    public void startScan() {
        /** 两次扫描间隔需大于 6 秒 */
        if (System.currentTimeMillis() - scanTime > 6000) {
            // Any running scan is stopped first so only one BleScanCallback is active.
            cancelScan();
            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {
                    if (getOnBleScanListener() == null) {
                        return;
                    }
                    getOnBleScanListener().onScanStarted(success);
                }

                @Override
                public void onScanning(BleDevice bleDevice) {
                    // Unnamed devices are skipped and the rest must pass isHCBlePen, so the
                    // listener sees pens only.
                    if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
                        return;
                    }
                    if (!isHCBlePen(bleDevice.getName())) {
                        return;
                    }
                    if (getOnBleScanListener() == null) {
                        return;
                    }
                    getOnBleScanListener().onScanning(bleDevice);
                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {
                    // The list is passed on as BleManager reports it, without the name filter used
                    // in onScanning.
                    if (getOnBleScanListener() == null) {
                        return;
                    }
                    getOnBleScanListener().onScanFinished(scanResultList);
                }
            });
            scanTime = System.currentTimeMillis();
        }
    }

    /**
     * Accepts names of at least seven characters whose second underscore-separated segment is
     * exactly six letters or digits; any later segments are ignored. Example: "PEN_A1B2C3" splits
     * into "PEN" and "A1B2C3", giving "_A1B2C3", which matches. "PEN_A1B2C" fails with only five
     * characters, and a name without an underscore returns false at the parts check.
     */
    public boolean isHCBlePen(String deviceName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(deviceName) && deviceName.length() >= 7) {
            String[] parts = deviceName.split("_");
            if (parts.length < 2) {
                return false;
            }
            deviceName = "_" + parts[1];
            flag = deviceName.matches("^(_[\\dA-Za-z_]{6})$");
        }
        return flag;
    }

    public void startScan(OnBleScanListener onBleScanListener) {
        setOnBleScanListener(onBleScanListener);
        startScan();
    }

    public void connect(BleDevice bleDevice) {
        connect(bleDevice.getMac());
    }

    public void connect(BleDevice bleDevice, OnBleConnectListener onBleConnectListener) {
        setOnBleConnectListener(onBleConnectListener);
        connect(bleDevice);
    }

    /**
     * A repeat call for the MAC already pending returns at once. Once the connected count has
     * reached limitConnectSize, the first connected device is disconnected instead, and
     * onDisConnected then connects the pending MAC. Example with the default limit of one: pen A
     * is connected, so connect(B) sets macNeedConnect to B and disconnects A; onDisConnected for A
     * then calls connect(B, true).
     */
    public void connect(String mac) {
        /** 正在连接该设备，则不处理 */
        if (macNeedConnect.equals(mac)) {
            return;
        }
        /** 停止扫描 ble */
        cancelScan();

        // Stored before the limit check so onDisConnected can find the target after the old device
        // drops.
        macNeedConnect = mac;
        BleDevice lastDevice = getBleDeviceFirstConnected();

        // The count is mpDevices, which holds only devices that reached onConnectSuccess here,
        // while lastDevice comes from FastBle's own connected list.
        if (lastDevice != null && mpDevices.size() == limitConnectSize) {
            /** 为了不存在两个连接设备 */
            disconnectBleDevice(lastDevice);
        } else {
            BleManager.getInstance().connect(mac, this);
        }

    }

    /**
     * The reconnect path from onDisConnected uses isBack true. That skips the pending-MAC check,
     * which would return at once because macNeedConnect already equals mac, and it also skips the
     * limit check.
     */
    private void connect(String mac, boolean isBack) {
        if (isBack) {
            cancelScan();

            macNeedConnect = mac;
            BleManager.getInstance().connect(mac, this);
        } else {
            connect(mac);
        }
    }

    public void connect(String mac, OnBleConnectListener onBleConnectListener) {
        setOnBleConnectListener(onBleConnectListener);
        connect(mac);
    }

    /**
     * scanTime is reset only when a scan was actually running, so cancelling a running scan lifts
     * the six-second throttle.
     */
    public void cancelScan() {
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
            scanTime = 0L;
        }
    }

    public void disconnectBleDevice(BleDevice bleDevice) {

        BleManager.getInstance().disconnect(bleDevice);
    }

    public boolean isConnected(BleDevice bleDevice) {
        return BleManager.getInstance().isConnected(bleDevice);
    }

    public boolean isConnected(String mac) {
        return BleManager.getInstance().isConnected(mac);
    }

    /**
     * Prefers the remembered device and otherwise falls back to the last entry of FastBle's
     * connected list, without storing it. Returns null when neither exists.
     */
    public BleDevice getBleDeviceConnected() {
        if (bleDeviceLastConnected == null) {
            List<BleDevice> list = getAllConnectedDevice();
            if (list == null || list.size() == 0) {
                return null;
            }
            return list.get(list.size() - 1);
        }
        return bleDeviceLastConnected;
    }

    /**
     * Reads bleDeviceLastConnected directly and gives an empty string when that field is null.
     */
    protected String getBleDeviceConnectedName() {
        getBleDeviceConnected();
        return bleDeviceLastConnected == null ? "" : bleDeviceLastConnected.getName();
    }

    /**
     * 当前连接的第一台设备
     */
    public BleDevice getBleDeviceFirstConnected() {
        // connect uses this entry as the device to drop when the connection limit is reached.
        List<BleDevice> list = getAllConnectedDevice();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public List<BleDevice> getAllConnectedDevice() {
        return BleManager.getInstance().getAllConnectedDevice();
    }

    /**
     * Acts only on bleDeviceLastConnected and returns without a call when it is null.
     */
    public void disconnectBleDevice() {
        getBleDeviceConnected();
        if (bleDeviceLastConnected == null) {
            return;
        }
        disconnectBleDevice(bleDeviceLastConnected);
    }

    public void disconnectAllDevice() {
        BleManager.getInstance().disconnectAllDevice();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setConnectionPriority(BleDevice bleDevice, int type) {
        if (bleDevice == null || mpGatt.get(bleDevice.getMac()) == null) {
            return;
        }
        /** 设置连接优先级：0 均衡，1 高优先级 */
        if (Build.VERSION.SDK_INT >= 21) {
            mpGatt.get(bleDevice.getMac()).requestConnectionPriority(type);
        }
    }

    /**
     * The flag is kept, and the priority request goes only to bleDeviceLastConnected.
     */
    protected void setHighPriority(boolean isHighPriority) {
        this.isHighPriority = isHighPriority;
        if (Build.VERSION.SDK_INT >= 21) {
            setConnectionPriority(bleDeviceLastConnected, isHighPriority ? 1 : 0);
        }
    }

    /**
     * Resets per-connection state: queued commands and their callbacks, the pen-info progress and
     * cache, the notify gate and the remembered device. The protocol info falls back to the
     * version-2 entry.
     */
    private void clear() {
        CmdManager.getInstance().clear();
        mpCmdCallBack.clear();
        getBlePenProgressEnum = GetBlePenProgressEnum.START;
        bleDeviceLastConnected = null;
        blePenInfo = null;
        openCharacteristicSuccess = false;
        protocolVersionInfo = ConfigManager.getInstance().getProtocolVersionInfo(2);
    }

    /**
     * Full teardown after clear: listeners are detached, every stored GATT is closed before the
     * maps are emptied, and the FastBle manager is destroyed when it was in use.
     */
    private void close() {
        clear();

        onBleScanListener = null;
        onBleConnectListener = null;

        mpDevices.clear();
        mpWriteCharacteristic.clear();
        if (mpGatt.size() > 0) {
            Iterator iterator = mpGatt.keySet().iterator();
            while (iterator.hasNext()) {
                String mac = (String) iterator.next();
                mpGatt.get(mac).close();
            }
            mpGatt.clear();
        }

        BleHCUtil.getInstance().clear();
        /** 释放资源 */
        if (useFastBle) {
            BleManager.getInstance().destroy();
        }
    }

    /**
     * Disconnects through FastBle before close destroys the FastBle manager.
     */
    public void exit() {
        /** 注销位置改变广播 */
        LocationRequestManager.getInstance().unregisterLocationChangeReceiver();
        if (useFastBle) {
            disconnectAllDevice();
        }
        close();
    }


    public void setOnBleScanListener(OnBleScanListener onBleScanListener) {
        this.onBleScanListener = onBleScanListener;
    }

    public void setOnBleConnectListener(OnBleConnectListener onBleConnectListener) {
        this.onBleConnectListener = onBleConnectListener;
    }

    private OnBleConnectListener getOnBleConnectListener() {
        return onBleConnectListener;
    }

    private OnBleScanListener getOnBleScanListener() {
        return onBleScanListener;
    }

    /**
     * Entry point for a device and GATT obtained outside connect. The device becomes the
     * remembered one and its services are scanned as in onConnectSuccess, but nothing is added to
     * mpDevices.
     */
    public void openBluetoothGattCharacteristic(BluetoothDevice device, BluetoothGatt bluetoothGatt) {
        if (device == null || bluetoothGatt == null) {
            return;
        }
        openCharacteristicSuccess = false;
        bleDeviceLastConnected = new BleDevice(device);
        operationEvent(bleDeviceLastConnected, bluetoothGatt);
    }

    /**
     * The GATT is stored first, so setConnectionPriority and close can reach it even if the
     * service scan throws. Any exception is printed and swallowed.
     */
    private void operationEvent(BleDevice bleDevice, BluetoothGatt gatt) {
        try {
            mpGatt.put(bleDevice.getMac(), gatt);
            for (BluetoothGattService service : gatt.getServices()) {
                filterBluetoothGattCharacteristic(bleDevice, service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each writable characteristic is stored as the MAC's write target, so the last one found
     * across all services wins. Each notifiable characteristic is subscribed, and one
     * characteristic can be both.
     */
    private void filterBluetoothGattCharacteristic(BleDevice bleDevice, BluetoothGattService service) {
        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                mpWriteCharacteristic.put(bleDevice.getMac(), characteristic);
            }
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                notifyOpen(bleDevice, characteristic);
            }
        }
        openCharacteristicSuccess = false;
    }

    /**
     * Built in a field initializer with the no-argument constructor, so it runs on the looper of
     * the thread that first creates the instance through getInstance.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Arrives 200 ms after the first notify subscription succeeds. It starts the
                // pen-info request, then tells the connect listener the characteristics are open.
                case msgHandlerSendInitData:
                    /** 开启监听成功后，发送获取笔信息指令 */
                    sendLog(LOG_TAG.CONNECT, LOG_LEVEL.INFO, "", "发现设备读写服务成功");
                    sendInitData();
                    if (getOnBleConnectListener() != null) {
                        getOnBleConnectListener().onOpenCharacteristicSuccess(getBleDeviceConnected());
                    }
                    break;
            }
        }
    };

    /**
     * Gates the first notify success per connection, so the init message is posted once even when
     * several notify characteristics subscribe. It is reset on each connect, by clear and after
     * each service is scanned.
     */
    private boolean openCharacteristicSuccess = false;

    /**
     * Subscribes through FastBle using the characteristic's service UUID and its own UUID as
     * strings. Notification bytes are tagged with this device's MAC before parsing.
     */
    private void notifyOpen(final BleDevice bleDevice, BluetoothGattCharacteristic characteristic) {
        if (bleDevice == null) {
            return;
        }

        BleManager.getInstance().notify(bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        if (openCharacteristicSuccess) {
                            return;
                        }
                        openCharacteristicSuccess = true;
                        mHandler.sendEmptyMessageDelayed(msgHandlerSendInitData, 200);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Bytes that arrive before init are logged and dropped.
                        if (context == null) {
                            BleHCUtil.loge("未调用初始化方法");
                            return;
                        }
                        parseBlePenData(bleDevice.getMac(), data);
                    }
                });

    }

    /**
     * 获取笔信息进度
     */
    public enum GetBlePenProgressEnum {
        /**
         * START means no request has been sent since the last clear, FINDING means a
         * CmdGetBlePenInfo reply is awaited, and FINISH means blePenInfo holds the reply.
         */
        START,
        FINDING,/** 正在获取笔基础信息 */
        FINISH
    }

    /**
     * Public and mutable; clear resets it to START.
     */
    public GetBlePenProgressEnum getBlePenProgressEnum = GetBlePenProgressEnum.START;

    /**
     * Calls while a request is in flight are ignored, but the pending reply still reaches
     * whichever onBlePenInfoCallBack is set when it arrives. After FINISH the cached info is
     * handed back without resending.
     */
    protected void sendGetBlePenData() {
        //如果已经开始
        if (getBlePenProgressEnum == GetBlePenProgressEnum.FINDING) {
            return;
        } else if (getBlePenProgressEnum == GetBlePenProgressEnum.FINISH) {
            if (onBlePenInfoCallBack != null) {
                onBlePenInfoCallBack.onGetBlePenInfo(blePenInfo);
            }
            return;
        }
        getBlePenProgressEnum = GetBlePenProgressEnum.FINDING;
        sendDataToBlePen(new CmdGetBlePenInfo(new OnBlePenInfoCallBack() {
            @Override
            public void onGetBlePenInfo(BlePenInfo blePenInfo) {
                BleManagerHelper.this.blePenInfo = blePenInfo;
                getBlePenProgressEnum = GetBlePenProgressEnum.FINISH;
                /** 兼容旧协议 */
                if (BleManagerHelper.this.blePenInfo.getProtocolVersion() == 0) {
                    BleManagerHelper.this.blePenInfo.setProtocolVersion(1);
                }
                // The looked-up entry replaces the default from clear and its version is handed to
                // StrokeManager.
                protocolVersionInfo = ConfigManager.getInstance().getProtocolVersionInfo(BleManagerHelper.this.blePenInfo.getProtocolVersion());
                /** 设置协议版本 */
                StrokeManager.getInstance().setProtocolVersion(protocolVersionInfo.getProtocolVersion());

                // Version-2 pens receive the clock only inside the authorize-code reply, which
                // orders the two commands. Other versions get the clock command at once.
                if (BleManagerHelper.this.blePenInfo.getProtocolVersion() == 2) {
                    /** 协议版本 2 先获取授权码 */
                    sendDataToBlePen(new CmdGetAuthorizeCode(new OnAuthorizeCodeGetCallback() {
                        @Override
                        public void onAuthorizeCodeGet(List<Integer[]> authorizeCode) {
                            /** 设置手机本地时间 */
                            sendDataToBlePen(new CmdBlePenTime(System.currentTimeMillis()), new CallBack() {
                                @Override
                                public void callBack(boolean success) {
                                }
                            });
                        }
                    }));
                } else {
                    /** 设置手机本地时间 */
                    sendDataToBlePen(new CmdBlePenTime(System.currentTimeMillis()), new CallBack() {
                        @Override
                        public void callBack(boolean success) {
                        }
                    });
                }

                // Runs right after the follow-up commands are queued, without waiting for their
                // writes.
                if (onBlePenInfoCallBack != null) {
                    onBlePenInfoCallBack.onGetBlePenInfo(blePenInfo);
                }
            }
        }));
    }

    private void sendInitData() {
        sendGetBlePenData();
    }

    /**
     * Queues the command without a per-command callback.
     */
    public void sendDataToBlePen(BleDevice bleDevice, Cmd cmd) {
        sendDataToBlePen(bleDevice, cmd, true);
    }

    /**
     * The callback is keyed by the Cmd instance in an identity map, so two equal-looking commands
     * keep separate callbacks. It runs once, when that instance's write finishes.
     */
    protected void sendDataToBlePen(BleDevice bleDevice, Cmd cmd, CallBack callBack) {
        if (callBack != null) {
            mpCmdCallBack.put(cmd, callBack);
        }
        CmdManager.getInstance().sendCmd(bleDevice, cmd);
    }

    protected void sendDataToBlePen(BleDevice bleDevice, Cmd cmd, boolean isNeedQuery) {
        CmdManager.getInstance().sendCmd(bleDevice, cmd);
    }

    /**
     * CmdManager 队列需要使用
     */
    protected void sendCmdToBlePen(BleDevice bleDevice, final Cmd cmd) {
        // The command's callback is removed before it is called, so it fires at most once and the
        // map does not keep sent commands. onSendStateCallback then sees the result of every
        // command.
        writeData(bleDevice, cmd.getData(), cmd.getCmdDetail(), new CallBack() {
            @Override
            public void callBack(boolean success) {
                CallBack cmdCallBack = mpCmdCallBack.remove(cmd);
                if (cmdCallBack != null) {
                    cmdCallBack.callBack(success);
                }
                if (onSendStateCallback == null) {
                    return;
                }
                onSendStateCallback.onSendState(cmd, success);
            }
        });
    }

    /**
     * Targets the remembered device or the last one in FastBle's list. If none is connected,
     * writeData fails the command with false.
     */
    public void sendDataToBlePen(Cmd cmd) {
        sendDataToBlePen(getBleDeviceConnected(), cmd);
    }

    public void sendDataToBlePen(Cmd cmd, CallBack callBack) {
        sendDataToBlePen(getBleDeviceConnected(), cmd, callBack);
    }

    protected void sendDataToBlePen(Cmd cmd, boolean isNeedQuery) {
        sendDataToBlePen(getBleDeviceConnected(), cmd, isNeedQuery);
    }


    private int count = 3;

    private void writeData(final BleDevice bleDevice, final byte[] data, CallBack callBack) {
        writeData(bleDevice, data, "自定义数据", callBack);
    }

    /**
     * Synchronized, so one caller at a time runs the checks and issues the write request. A null
     * target falls back to getBleDeviceConnected. A missing or disconnected device, or a MAC
     * without a stored write characteristic, reports false to the callback at once without
     * writing.
     */
    private synchronized void writeData(final BleDevice targetDevice, final byte[] data, String cmdDetail, final CallBack callBack) {
        BleDevice bleDevice = targetDevice == null ? getBleDeviceConnected() : targetDevice;
        if (bleDevice == null || !isConnected(bleDevice)) {
            BleHCUtil.loge("bleDevice is NULL");
            sendLog(LOG_TAG.CONNECT, LOG_LEVEL.ERROR, "", "蓝牙设备未连接: " + cmdDetail);
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }

        BluetoothGattCharacteristic characteristic = mpWriteCharacteristic.get(bleDevice.getMac());
        if (characteristic == null) {
            BleHCUtil.loge("bleDevice not open writeCharacteristic");
            sendLog(LOG_TAG.CONNECT, LOG_LEVEL.ERROR, "", "未获取到写入服务");
            if (callBack != null) {
                callBack.callBack(false);
            }
            return;
        }
        String mStrSend = "SEND " + cmdDetail;
        sendLog(LOG_TAG.SEND, LOG_LEVEL.INFO, mStrSend, HexUtil.formatHexString(data, true));

        final int[] errorCount = {0};
        // Number of 20-byte packets the data spans, used only in the failure log. For 45 bytes, 45
        // % 20 = 5 adds one to 45 / 20 = 2, which gives 3.
        final int size = (data.length % 20 > 0 ? 1 : 0) + (data.length / 20);
        BleManager.getInstance().write(bleDevice,
                characteristic.getService().getUuid().toString(),
                characteristic.getUuid().toString(),
                data, new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleHCUtil.getInstance().log("write success, current: " + current
                                + " total: " + total
                                + " justWrite: " + HexUtil.formatHexString(justWrite, true));
                        // FastBle reports each written packet. Only the last one, where current
                        // equals total, counts as success for the callback.
                        if (current == total) {
                            count = 3;
                            if (callBack == null) {
                                return;
                            }
                            callBack.callBack(true);
                            return;
                        }
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        BleHCUtil.loge("onWriteFailure: " + exception.toString() + "  " + errorCount[0] + "  " + size);
                        sendLog(LOG_TAG.SEND, LOG_LEVEL.ERROR, "", "写入数据失败:" + exception.toString());
                        if (callBack == null) {
                            return;
                        }
                        callBack.callBack(false);
                        return;
                    }
                });
    }

    /**
     * Writes raw bytes to the default device, bypassing CmdManager, mpCmdCallBack and
     * onSendStateCallback; the callback gets only the write result.
     */
    public synchronized void writeData(byte[] data, CallBack callBack) {
        writeData(getBleDeviceConnected(), data, callBack);
    }

    public void writeData(byte[] data) {
        writeData(data, null);
    }

    /**
     * The string is parsed as hex into bytes before taking the same write path.
     */
    public void writeData(String data, CallBack callBack) {
        byte[] dataByte = BleHCUtil.getInstance().parseHexStr2Byte(data);
        writeData(dataByte, callBack);
    }

    /**
     * connect compares this with mpDevices' size: once equal, the first connected device is
     * dropped before a new one connects.
     */
    protected void setLimitConnectSize(int limitConnectSize) {
        this.limitConnectSize = limitConnectSize;
    }

    protected int getLimitConnectSize() {
        return limitConnectSize;
    }

    @Override
    public void onStartConnect() {
        // The start log is written only when HcBle's parameter config enables logging.
        if (HcBle.getInstance().getParameterConfig().isSetLog()) {
            sendLog(LOG_TAG.CONNECT, LOG_LEVEL.INFO, "", "开始连接");
        }
        if (getOnBleConnectListener() == null) {
            return;
        }
        getOnBleConnectListener().onStartConnect();
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        sendLog(LOG_TAG.CONNECT, LOG_LEVEL.WARN, "", "连接失败: " + bleDevice.getName());

        bleDeviceLastConnected = null;
        macNeedConnect = "";

        mpDevices.remove(bleDevice.getMac());

        if (getOnBleConnectListener() == null) {
            return;
        }
        getOnBleConnectListener().onConnectFail(bleDevice, exception);
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        sendLog(LOG_TAG.CONNECT, LOG_LEVEL.INFO, "", "连接成功: " + bleDevice.getName());

        blePenConnectInfo = new BlePenConnectInfo(System.currentTimeMillis(), bleDevice.getName());
        /** 保存连接的设备 */
        bleDeviceLastConnected = bleDevice;
        macNeedConnect = "";

        mpDevices.put(bleDevice.getMac(), bleDevice);
        openCharacteristicSuccess = false;

        operationEvent(bleDevice, gatt);
        if (getOnBleConnectListener() != null) {
            getOnBleConnectListener().onConnectSuccess(bleDevice, gatt, status);
        }
        /**
         * 保存连接时间
         */
        if (HcBle.getInstance().getParameterConfig().isSaveStrokeData()) {
            StrokeManager.getInstance().setBlePenConnectInfo(blePenConnectInfo);
        }
    }

    /**
     * 连接断开
     */
    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        sendLog(LOG_TAG.CONNECT, LOG_LEVEL.WARN, "", "连接断开: " + bleDevice.getName());

        if (blePenConnectInfo != null) {
            blePenConnectInfo.setConnectBreakTime(System.currentTimeMillis());
        }
        clear();

        if (gatt != null) {
            gatt.close();
        }

        mpDevices.remove(bleDevice.getMac());
        mpGatt.remove(bleDevice.getMac());

        BleHCUtil.getInstance().clear(bleDevice.getMac());

        if (getOnBleConnectListener() != null) {
            getOnBleConnectListener().onDisConnected(isActiveDisConnected, bleDevice, gatt, status);
        }

        // An empty macNeedConnect means no connection is pending.
        if (TextUtils.isEmpty(macNeedConnect)) {
            return;
        }
        connect(macNeedConnect, true);
    }

    /**
     * 解析Data
     */
    private void parseBlePenData(String mac, byte[] data) {
        HcBle.getInstance().parseBlePenData(mac, data);
    }


    public void setOnSendStateCallback(OnSendStateCallback onSendStateCallback) {
        this.onSendStateCallback = onSendStateCallback;
    }

    /**
     * 查询离线数据长度
     */
    @Deprecated
    public void queryOfflineDataLength(CallBack callBack) {
        queryOfflineDataLength(getBleDeviceConnected(), callBack);
    }

    /**
     * 查询离线数据长度
     */
    @Deprecated
    public void queryOfflineDataLength(BleDevice bleDevice, CallBack callBack) {
        CmdQueryOfflineLength cmdQueryOfflineLength = new CmdQueryOfflineLength();
        writeData(bleDevice, cmdQueryOfflineLength.getData(), callBack);
    }


    /**
     * 设置笔本地时间
     */
    @Deprecated
    public void setBlePenLocalTime(long time, CallBack callBack) {
        setBlePenLocalTime(getBleDeviceConnected(), time, callBack);
    }

    /**
     * 设置笔本地时间
     */
    @Deprecated
    public void setBlePenLocalTime(BleDevice bleDevice, long time, CallBack callBack) {
        CmdBlePenTime cmdBlePenTime = new CmdBlePenTime(time);
        writeData(bleDevice, cmdBlePenTime.getData(), callBack);
    }

    /**
     * 开启/关闭 离线数据
     */
    @Deprecated
    public void setStartGetOffLineData(boolean start, CallBack callBack) {
        setStartGetOffLineData(getBleDeviceConnected(), start, callBack);
    }

    /**
     * 开启/关闭 离线数据
     */
    @Deprecated
    public void setStartGetOffLineData(BleDevice bleDevice, boolean start, CallBack callBack) {
        CmdGetOfflineData cmdGetOfflineData = new CmdGetOfflineData(start);
        writeData(bleDevice, cmdGetOfflineData.getData(), callBack);
    }

    /**
     * 设置电池电量自动上报时间
     */
    @Deprecated
    public void setBatteryNotifyTime(int time, CallBack callBack) {
        setBatteryNotifyTime(getBleDeviceConnected(), time, callBack);
    }

    /**
     * 设置电池电量自动上报时间
     */
    @Deprecated
    public void setBatteryNotifyTime(BleDevice bleDevice, int time, CallBack callBack) {
        CmdSetBatteryNotifyTime cmdSetBatteryNotifyTime = new CmdSetBatteryNotifyTime(time);
        writeData(bleDevice, cmdSetBatteryNotifyTime.getData(), callBack);
    }

    /**
     * 主动获取电量
     */
    @Deprecated
    private void sendGetBatteryStatus(CallBack callBack) {
        sendGetBatteryStatus(getBleDeviceConnected(), callBack);
    }

    /**
     * 主动获取电量
     */
    @Deprecated
    private void sendGetBatteryStatus(BleDevice bleDevice, CallBack callBack) {
        CmdGetBatteryStatus cmdGetBatteryStatus = new CmdGetBatteryStatus();
        writeData(bleDevice, cmdGetBatteryStatus.getData(), callBack);
    }

    /**
     * 发送日志信息
     */
    private void sendLog(LOG_TAG logTag, LOG_LEVEL logLevel, String tag, String msg) {
        SDKLogManager.getInstance().sendLog(logTag, logLevel, tag, msg);
    }

    /**
     * The callback is stored for the reply. With no cache it starts or joins the fetch; otherwise
     * it is answered at once from the cache.
     */
    public void getBlePenInfo(OnBlePenInfoCallBack onBlePenInfoCallBack) {
        this.onBlePenInfoCallBack = onBlePenInfoCallBack;
        if (blePenInfo == null) {
            sendInitData();
        } else {
            if (onBlePenInfoCallBack != null) {
                onBlePenInfoCallBack.onGetBlePenInfo(blePenInfo);
            }
        }
    }

    /**
     * Starts the fetch only when nothing is cached and keeps the current onBlePenInfoCallBack.
     */
    private void getBlePenInfo() {
        if (blePenInfo == null) {
            sendInitData();
        }
    }

    public BlePenInfo getBlePenInfoBack() {
        return blePenInfo;
    }

    private ProtocolVersionInfo protocolVersionInfo;

    /**
     * Filled lazily with the version-3 entry while still null.
     */
    public ProtocolVersionInfo getProtocolVersionInfo() {
        if (protocolVersionInfo == null) {
            protocolVersionInfo = ConfigManager.getInstance().getProtocolVersionInfo(3);
        }
        return protocolVersionInfo;
    }

    public void setProtocolVersionInfo(ProtocolVersionInfo protocolVersionInfo) {
        this.protocolVersionInfo = protocolVersionInfo;
    }

    public float byteToFloat(byte[] b, float offset) {
        return BlePenDataHelper.getInstance().byte2float(b, offset);
    }

    public byte[] floatToBytes(byte[] b, float offset) {
        return BlePenDataHelper.getInstance().float2byte(b, offset);
    }

    public BlePenConnectInfo getBlePenConnectInfo() {
        return blePenConnectInfo;
    }

    /**
     * onScanning gets only devices that pass the pen-name filter; the other events pass through
     * unfiltered.
     */
    public interface OnBleScanListener {

        void onScanStarted(boolean success);

        void onScanning(BleDevice result);

        void onScanFinished(List<BleDevice> scanResultList);

    }

    /**
     * onOpenCharacteristicSuccess comes from mHandler after the first notify subscription
     * succeeds, so it arrives after onConnectSuccess.
     */
    public interface OnBleConnectListener {

        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

        void onOpenCharacteristicSuccess(BleDevice bleDevice);

    }
}
