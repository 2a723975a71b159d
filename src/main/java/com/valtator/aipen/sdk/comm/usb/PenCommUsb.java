/*
 * Connects to one USB HID pen through Android's USB host API and streams its reports to a
 * listener. init stores the UsbManager, registers the attach/detach receiver, creates a one-thread
 * executor and allocates the 64-byte work buffers; it must run before scanning or connecting.
 * scanDevices records in mDevice the attached device whose vendor and product ids match. connect
 * checks permission on mDevice, requesting it and resuming from mUsbPermissionReceiver if needed.
 * usbDeviceInit opens the device, claims its first HID interface, picks interrupt endpoints and
 * starts readData on the executor, where each completed read goes to the ReceiveDataListener. The
 * broadcast receivers, the caller's thread and the reader thread all share mDevice, the connection
 * and endpoint fields and isRunReceive.
 */
package com.valtator.aipen.sdk.comm.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.SystemClock;

import com.valtator.aipen.sdk.ErrorCode;
import com.valtator.aipen.sdk.bean.device.NQDeviceBase;
import com.valtator.aipen.sdk.bean.device.NQUsbDevice;
import com.valtator.aipen.sdk.comm.DeviceConnectListener;
import com.valtator.aipen.sdk.comm.IPenComm;
import com.valtator.aipen.sdk.comm.ReceiveDataListener;
import com.valtator.aipen.sdk.comm.ScanListener;
import com.valtator.aipen.sdk.comm.utils.LogUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PenCommUsb implements IPenComm {
    public static final String TAG = "PenCommUsb";
    /**
     * The same string is the filter action for mUsbPermissionReceiver and the action of the
     * permission PendingIntent, so the permission reply only reaches that receiver while the two
     * match.
     */
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public volatile static PenCommUsb instance;
    /**
     * char is an unsigned 16-bit type, so it holds the full USB id range 0..65535; 57603 would not
     * fit in a short (max 32767). It widens to a non-negative int when compared with getVendorId
     * or getProductId.
     */
    public final char mVid;
    public final char mPid;
    public UsbDeviceConnection mUsbDeviceConnection;
    public UsbInterface mUsbInterface;
    public UsbEndpoint mUsbEndpointIn;
    public UsbEndpoint mUsbEpOut;
    /**
     * These three maps are keyed by UsbDevice.getDeviceName() and filled by usbDeviceInit. unInit
     * clears them.
     */
    public Map<String, UsbEndpoint> mUsbEndpointOutMap = new HashMap<>();
    public Map<String, UsbEndpoint> mUsbEndpointInMap = new HashMap<>();
    public Map<String, UsbDeviceConnection> mUsbDeviceConnectionMap = new HashMap<>();
    public Context mContext;
    public UsbDevice mDevice;
    public UsbManager mUsbManager;
    /**
     * Stored by connect exactly as passed in and handed back by getConnectedDevice; the device
     * actually opened is mDevice, not the one wrapped here.
     */
    public NQUsbDevice mNQUsbDevice;
    /*
     Flag to initiate USB interface connection with force claim by default
     True: Force claim USB interface
     False: Claim USB interface based on current USB kernel driver status
     */
    public boolean mForceClaim = true;
    /**
     * A single thread runs tasks one at a time, so a second ReceiverRunnable would wait in the
     * queue behind a running one. startThreadToReceiveData also refuses to submit while
     * isRunReceive is set.
     */
    public ExecutorService mThreadPool;

    /**
     * Allocated by usbDeviceInit to the IN endpoint's max packet size, only while it is still
     * null.
     */
    public volatile byte[] receiveBytes;
    /**
     * Replaced with a new 64-byte copy for each report, so the array a listener receives is not
     * overwritten by the next read.
     */
    public volatile byte[] workBytes;
    public volatile byte[] originBytes;
    public byte[] sendBytes;
    public ScanListener mScanListener;
    public DeviceConnectListener mConnectListener;
    public ReceiveDataListener mReceiveDataListener;
    //receiver thread flag, when is running will be true
    public boolean isRunReceive;
    /**
     * Length of each report passed to the listener. Arrays.copyOfRange pads with zeros when the
     * source is shorter and truncates when it is longer.
     */
    public final int PACKAGE_MAX_LENGTH = 64;
    /**
     * Result of the last scanDevices call: 0 on a completed scan, otherwise an ErrorCode value.
     */
    public int mErrorCode = 0;

    public PenCommUsb() {
        mVid = 1238;
        mPid = 57603;
    }

    public static PenCommUsb getInstance() {
        if (instance == null) {
            synchronized (PenCommUsb.class) {
                if (instance == null) {
                    instance = new PenCommUsb();
                }
            }
        }
        return instance;
    }

    /**
     * usb设备插拔广播
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice d = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // mDevice is updated only by broadcasts for a device matching mVid and mPid.
            if (d != null && d.getVendorId() == mVid && d.getProductId() == mPid) {
                mDevice = d;
            }
            String action = intent.getAction();
            LogUtils.d("BroadcastReceiver action=" + action);
            // An attach is forwarded for every attached device, matching or not; d may be null if
            // the intent carries no device.
            if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                if (mConnectListener != null) {
                    mConnectListener.onUsbDeviceAttached(d);
                }
            } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                // On detach of the pen, the interface is released before the connection is closed,
                // and the read loop is asked to stop. Listeners then get the detached device and state 0.
                if (d != null && d.equals(mDevice)) {
                    if (mUsbInterface != null && mUsbDeviceConnection != null) {
                        mUsbDeviceConnection.releaseInterface(mUsbInterface);
                        mUsbDeviceConnection.close();
                    }
                    // Clearing the flag stops readData's loop before its next queue call.
                    isRunReceive = false;
                    if (mConnectListener != null) {
                        mConnectListener.onUsbDeviceDetached(d);
                        mConnectListener.connectState(0);
                    }
                }
            }
        }
    };

    /**
     * The argument is only stored. The device opened is mDevice, set by scanDevices or the attach
     * broadcast. If mDevice is null, checkDevicePermission returns false and no listener is
     * called. If permission is missing, initialisation continues later in mUsbPermissionReceiver.
     */
    @Override
    public void connect(NQDeviceBase baseDevice) {
        mNQUsbDevice = (NQUsbDevice) baseDevice;
        if (checkDevicePermission(mDevice)) {
            usbDeviceInit(mDevice);
        }
    }

    /**
     * usb权限请求广播
     */
    public BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    LogUtils.d("获得了usb使用权限，去初始化设备");
                    usbDeviceInit(usbDevice);
                } else {
                    LogUtils.e("device get permission granted is false");
                }
            }
        }
    };

    /**
     * 初始化usb 设备
     *
     * @param device USB设备
     */
    private void usbDeviceInit(UsbDevice device) {
        if (mConnectListener != null) {
            mConnectListener.connectState(1);
        }
        mUsbInterface = findInterface(device);
        if (mUsbInterface == null) {
            if (mConnectListener != null) {
                mConnectListener.receiveException(112, "usb interface is null");
            }
            return;
        }
        // The endpoint maps are cleared only after an interface is found, so a missing interface
        // leaves earlier entries in place.
        mUsbEndpointOutMap.clear();
        mUsbEndpointInMap.clear();
        LogUtils.d("准备打开USB设备");
        // openDevice returns null when the device cannot be opened.
        mUsbDeviceConnection = mUsbManager.openDevice(device);
        if (null == mUsbDeviceConnection) {
            LogUtils.e("打开失败");
            if (mConnectListener != null) {
                mConnectListener.receiveException(213, "usb device open failure");
            }
            return;
        } else {
            LogUtils.d("成功打开");
        }
        mUsbDeviceConnectionMap.put(device.getDeviceName(), mUsbDeviceConnection);

        // With mForceClaim true, claimInterface detaches any kernel driver bound to the interface
        // before claiming it.
        if (mUsbDeviceConnection.claimInterface(mUsbInterface, mForceClaim)) {
            if (mConnectListener != null) {
                mConnectListener.connectState(2);
            }
            LogUtils.d("成功连接了设备");
            //将初始化的HID End Point参数付给对象
            for (int i = 0; i < mUsbInterface.getEndpointCount(); i++) {
                UsbEndpoint ep = mUsbInterface.getEndpoint(i);
                LogUtils.d("device name=" + device.getDeviceName() + ", type=" + ep.getType() + ", direction="
                        + ep.getDirection());
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        mUsbEpOut = ep;
                        mUsbEndpointOutMap.put(device.getDeviceName(), mUsbEpOut);
                    }

                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        mUsbEndpointIn = ep;
                        mUsbEndpointInMap.put(device.getDeviceName(), mUsbEndpointIn);
                    }
                }
            }
            // Reading starts only when an IN endpoint is known; with only an OUT endpoint the
            // device stays claimed but nothing is read.
            if (mUsbEndpointIn != null) {
                LogUtils.d("device init finished mUsbEndpointIn=" + mUsbEndpointIn);
                int maxLength = mUsbEndpointIn.getMaxPacketSize();
                if (receiveBytes == null) {
                    receiveBytes = new byte[maxLength];
                }

                // Does nothing if a receive loop is already flagged as running.
                startThreadToReceiveData();
            }
        } else {
            mUsbDeviceConnection.close();
            if (mConnectListener != null) {
                mConnectListener.receiveException(212, "usb device connect failure");
            }
        }
    }

    public void setReceiveDataListener(ReceiveDataListener receiveDataListener) {
        mReceiveDataListener = receiveDataListener;
    }

    public void setScanListener(ScanListener scanListener) {
        mScanListener = scanListener;
    }

    public void setConnectListener(DeviceConnectListener connectListener) {
        mConnectListener = connectListener;
    }

    //大容量端点通信
    private int bulk(byte[] data) {
        int state = 0;
        if (null != data && mUsbDeviceConnection.bulkTransfer(mUsbEpOut, data, data.length, -5) >= 0) {
            state = 1;
        }
        return state;
    }

    private int bulk(String key, ArrayList<Byte> content) {
        int errorType = 0;
        if (content != null && !content.isEmpty()) {
            UsbEndpoint usbEndpointOut = mUsbEndpointOutMap.get(key);
            UsbDeviceConnection usbDeviceConnection = mUsbDeviceConnectionMap.get(key);
            if (usbEndpointOut != null && usbDeviceConnection != null) {
                byte[] sendBytes = new byte[content.size()];
                for (int i = 0; i < content.size(); i++) {
                    sendBytes[i] = content.get(i).byteValue();
                }
                if (usbDeviceConnection
                        .bulkTransfer(usbEndpointOut, sendBytes, sendBytes.length, -5) >= 0) {
                    return 1;
                }
            }
        } else {
            return 1;
        }

        return errorType;
    }

    private int bulkReceive(UsbDeviceConnection connection, UsbEndpoint endpointIn) {
        int state = 0;
        if (endpointIn == null) {
            LogUtils.e("endpointIn is null");
            return state;
        }

        if (connection == null) {
            LogUtils.e("bulkReceive connection is null");
            return state;
        }

        if (receiveBytes == null) {
            return state;
        }

        int result = connection
                .bulkTransfer(endpointIn, receiveBytes, receiveBytes.length, -5);
        if (result > 0 && result <= receiveBytes.length) {
            state = 1;
        } else {
            if (workBytes[0] != 0) {
                workBytes = Arrays.copyOfRange(originBytes, 0, PACKAGE_MAX_LENGTH);
            }
            return 0;
        }

        workBytes = Arrays.copyOfRange(receiveBytes, 0, PACKAGE_MAX_LENGTH);

        if (mReceiveDataListener != null) {
            mReceiveDataListener.receiveData(workBytes);
        }

        return state;
    }

    /**
     * 判断是hid设备
     */
    private UsbInterface findInterface(UsbDevice device) {
        int interfaceCount = device.getInterfaceCount();
        LogUtils.d("interfaceCount=" + interfaceCount);
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            LogUtils.d("device name=" + device.getDeviceName() + ", usbInterfaceClass=" + usbInterface
                    .getInterfaceClass());
            // 获取设备接口的class之查找HID class设备
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                LogUtils.d("device name=" + device.getDeviceName() + " InterfaceClass is HID");
                // 返回该接口
                return usbInterface;
            }
        }

        return null;
    }

    @Override
    public int startScanDevice() {
        return scanDevices();
    }

    /**
     * usb设备检测
     */
    public int scanDevices() {
        // Starts at -1 and ends as 0 after a completed scan, ERR_USB_MANAGER_IS_NULL when init did
        // not obtain a manager, or ERR_DEVICE_LIST_IS_NULL when nothing is attached. No scan
        // callbacks fire in the last two cases.
        mErrorCode = -1;
        if (mUsbManager == null) {
            LogUtils.d("mUsbManager is null");
            mErrorCode = ErrorCode.ERR_USB_MANAGER_IS_NULL;
            return mErrorCode;
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        if ((deviceList != null) && deviceList.isEmpty() != true) {
            if (mScanListener != null) {
                mScanListener.onScanStart();
            }
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            UsbDevice device;
            StringBuilder message = new StringBuilder();

            while (deviceIterator.hasNext()) {
                device = deviceIterator.next();
                // UsbDevice.getVersion requires API 23, so older systems log the shorter form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    message.append("3-UsbDevice Name=")
                            .append(device.getDeviceName()).append(", DeviceID=")
                            .append(device.getDeviceId()).append(", SerialNumber=")
                            .append(device.getSerialNumber()).append(", Version=")
                            .append(device.getVersion()).append(", VendorId=")
                            .append(device.getVendorId()).append(", ProductId=")
                            .append(device.getProductId());
                } else {
                    message.append("3-UsbDevice Name=")
                            .append(device.getDeviceName()).append(", DeviceID=")
                            .append(device.getDeviceId()).append(", VendorId=")
                            .append(device.getVendorId()).append(", ProductId=")
                            .append(device.getProductId());
                }
                LogUtils.i("Scan Device:" + message);
                // Every matching device overwrites mDevice, so with two matching pens the last one
                // iterated is the one connect will open. Each match is reported as a new
                // NQUsbDevice wrapper.
                if (mPid == device.getProductId()
                        && mVid == device.getVendorId()) {
                    mDevice = device;
                    if (mScanListener != null) {
                        NQUsbDevice nqUsbDevice = new NQUsbDevice();
                        nqUsbDevice.setDevice(device);
                        mScanListener.onScanResult(nqUsbDevice);
                    }
                } else {
                    // For example, a scan with the pen and one keyboard attached gives one
                    // onScanResult and one onReceiveException with ERR_USB_VID_PID_IS_ERROR, yet
                    // still returns 0, because mErrorCode is reset after the loop.
                    if (mScanListener != null) {
                        mErrorCode = ErrorCode.ERR_USB_VID_PID_IS_ERROR;
                        mScanListener.onReceiveException(mErrorCode, "vid or pid error");
                    }
                }
            }
            if (mScanListener != null) {
                mScanListener.onScanStop();
            }
            mErrorCode = 0;
        } else {
            LogUtils.d("device is empty");
            mErrorCode = ErrorCode.ERR_DEVICE_LIST_IS_NULL;
        }

        return mErrorCode;
    }

    @Override
    public void stopScan() {
        if (mScanListener != null) {
            mScanListener.onScanStop();
        }
    }

    /**
     * 判断是否为USBHost.
     */
    public boolean supportUsbHost(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /**
     * Returns false without the USB host feature or without a UsbManager; nothing is registered or
     * allocated in those cases. On success the listeners replace any set earlier.
     */
    public boolean init(Context context, DeviceConnectListener connectListener,
                        ReceiveDataListener receiveDataListener) {
        mContext = context;
        if (!supportUsbHost(mContext)) {
            LogUtils.e("this device isn't support usb host");
            return false;
        }
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (mUsbManager != null) {
            mConnectListener = connectListener;
            mReceiveDataListener = receiveDataListener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            mContext.registerReceiver(receiver, filter);
            mThreadPool = Executors.newSingleThreadExecutor();
            workBytes = new byte[PACKAGE_MAX_LENGTH];
            originBytes = new byte[PACKAGE_MAX_LENGTH];

            LogUtils.d("init UsbCommManager");
            return true;
        }
        return false;
    }

    /**
     * 无论如何先判断判断usb hid设备是否授权
     *
     * @param usbDevice USB设备
     * @return 是否已经授权 true: 已授权 false: 未授权
     */
    public boolean checkDevicePermission(UsbDevice usbDevice) {
        LogUtils.d("check device permission");
        if (mUsbManager == null) {
            LogUtils.e("mUsbManager is null");
            return false;
        }
        if (usbDevice == null) {
            LogUtils.e("usbDevice is null");
            return false;
        }

        if (!mUsbManager.hasPermission(usbDevice)) {
            //没有权限，弹出对话框请求授权
            LogUtils.d("usb设备未授权，弹出对话框请求授权");
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            mContext.registerReceiver(mUsbPermissionReceiver, filter);
            Intent intent = new Intent(ACTION_USB_PERMISSION);
            // With request code 0 and the same action, repeated requests reuse one PendingIntent,
            // and FLAG_UPDATE_CURRENT refreshes its extras.
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
            return false;
        } else {
            LogUtils.d("已获取USB设备授权");
            return true;
        }
    }

    /**
     * Runs on the executor thread. It uses the asynchronous UsbRequest API: it queues one read on
     * the IN endpoint, then blocks in requestWait until a request completes. Data is forwarded
     * only when the completed request is this one and queuing succeeded. isRunReceive is checked
     * before each new read.
     */
    public void readData() {
        int maxLength = mUsbEndpointIn.getMaxPacketSize();
        // One buffer is reused for every read. array() exposes its backing array, so the copy made
        // below is what decouples the listener from the next read.
        ByteBuffer byteBuffer = ByteBuffer.allocate(maxLength);
        UsbRequest usbRequest = new UsbRequest();
        boolean initRet = usbRequest.initialize(mUsbDeviceConnection, mUsbEndpointIn);
        if (!initRet) {
            return;
        }

        while (isRunReceive) {
            boolean isRequestSent = usbRequest.queue(byteBuffer, maxLength);
            if (mUsbDeviceConnection.requestWait() == usbRequest && isRequestSent) {
                byte[] receiveBytes = byteBuffer.array();

                // With a 64-byte max packet the copy is the whole packet; with 32 it is 32 data
                // bytes followed by 32 zeros.
                workBytes = Arrays.copyOfRange(receiveBytes, 0, PACKAGE_MAX_LENGTH);
                if (mReceiveDataListener != null) {
                    mReceiveDataListener.receiveData(workBytes);
                }
            }
        }
    }

    /**
     * 开启读取笔迹线程
     */
    public synchronized void startThreadToReceiveData() {
        if (isRunReceive) {
            LogUtils.d("receive thread is running");
            return;
        }
        isRunReceive = true;
        mThreadPool.execute(new ReceiverRunnable());
    }

    /**
     * 释放数据
     */
    private void release() {
        for (Map.Entry<String, UsbDeviceConnection> entry : mUsbDeviceConnectionMap
                .entrySet()) {
            entry.getValue().close();
        }
    }

    @Override
    public void sendCommand(byte[] command) {
        bulk(command);
    }

    @Override
    public NQDeviceBase getConnectedDevice() {
        return mNQUsbDevice;
    }

    @Override
    public void disconnect() {
        //stop the receive data thread
        isRunReceive = false;
        if (mUsbDeviceConnection != null) {
            mUsbDeviceConnection.close();
            if (mConnectListener != null) {
                mConnectListener.onUsbDeviceDetached(mDevice);
                mConnectListener.connectState(0);
            }
        }
    }

    @Override
    public void unInit() {
        LogUtils.d("unInit USBCommManager");
        if (mContext != null && mUsbManager != null) {
            mContext.unregisterReceiver(receiver);
        }
        mUsbDeviceConnectionMap.clear();
        mUsbEndpointInMap.clear();
        mUsbEndpointOutMap.clear();
        isRunReceive = false;
        mNQUsbDevice = null;

        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }
    }

    /**
     * Submitted by startThreadToReceiveData; one instance drives one read loop.
     */
    private class ReceiverRunnable implements Runnable {
        @Override
        public void run() {
            LogUtils.i("start receive thread");
            //连接后稍等再开始读取
            SystemClock.sleep(1000);
            // SystemClock.sleep ignores interrupts, so the one-second delay always passes before
            // readData starts.
            readData();
        }
    }
}
