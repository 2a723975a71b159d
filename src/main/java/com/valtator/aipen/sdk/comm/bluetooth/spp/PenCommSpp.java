/*
 * Keeps one Bluetooth RFCOMM link to a pen and moves bytes both ways over it. init stores the
 * context, listeners and adapter, and it must run before anything else. connect checks the device
 * and its preconditions, then starts a client thread and a monitor thread. The client thread opens
 * the socket, publishes its streams, marks the link CONNECTED and passes each read to the data
 * listener. Outgoing messages are queued and drained by pool tasks. disconnect signals both
 * threads and waits until each has cleared its own field.
 */
package com.valtator.aipen.sdk.comm.bluetooth.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valtator.aipen.sdk.bean.device.NQBtDevice;
import com.valtator.aipen.sdk.bean.device.NQDeviceBase;
import com.valtator.aipen.sdk.comm.DeviceConnectListener;
import com.valtator.aipen.sdk.comm.IPenComm;
import com.valtator.aipen.sdk.comm.ReceiveDataListener;
import com.valtator.aipen.sdk.comm.bean.MessageBean;
import com.valtator.aipen.sdk.comm.bluetooth.BtScanLib;
import com.valtator.aipen.sdk.comm.utils.Common;
import com.valtator.aipen.sdk.comm.utils.LogUtils;
import com.valtator.aipen.sdk.comm.utils.TypeConversion;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class PenCommSpp implements IPenComm {

    public final static String TAG = "PenCommSpp";

    public Context mContext;
    /**
     * Written by the client thread, cleanUp and the write tasks, and read by sendMessage and the
     * write tasks from other threads, hence volatile.
     */
    public volatile STATUS mCurrStatus = STATUS.FREE;
    public BluetoothAdapter mBluetoothAdapter;
    public BTClientThread mBtClientThread;
    public BluetoothSocket bluetoothSocket;
    public InputStream inputStream;
    public OutputStream outputStream;
    public DeviceConnectListener mConnectListener;
    public ReceiveDataListener mReceiveDataListener;

    public MonitorInputStreamThread mMonitorInputStreamThread;

    public BluetoothDevice mSelectedDevice;
    public String mSelectedDeviceUuid;
    /**
     * Shared by connect, both checks and the threads: each step first sets it to -1, then
     * overwrites it with the code it returns or reports.
     */
    public int mErrorCode = 0;

    public final static ParcelUuid DEVICE_UUID = new ParcelUuid(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));

    /**
     * Set true by each write task and cleared by connectBtDevice, cleanUp and disconnectBtDevice;
     * the write task's drain loop runs only while it holds.
     */
    public volatile boolean mWritable = true;
    /**
     * sendMessage adds here and every WriteRunnable polls, possibly several at once;
     * LinkedBlockingQueue makes add and poll thread-safe.
     */
    public Queue<MessageBean> mMessageBeanQueue = new LinkedBlockingQueue<>();
    public ExecutorService mExecutorService = Executors.newCachedThreadPool();

    public static volatile PenCommSpp instance;

    /**
     * Double-checked locking on a volatile field, so only one lazily built instance is handed out;
     * init must still be called on it separately.
     */
    public static PenCommSpp getInstance(){
        if(instance == null){
            synchronized (PenCommSpp.class) {
                if(instance == null){
                    instance = new PenCommSpp();
                }
            }

        }
        return instance;
    }

    /**
     * Milliseconds handed to BtScanLib.scanDevices, i.e. 6 seconds.
     */
    public final int SCAN_TIME_OUT =  6*1000;

    public Common mCommon = null;

    public PenCommSpp() { }

    /**
     * Looks up the adapter through BluetoothManager, which yields null where the hardware lacks
     * Bluetooth; later checks turn a null adapter into code 2. Returns this for chaining.
     */
    public PenCommSpp init(Context context, DeviceConnectListener connectListener, ReceiveDataListener dataListener) {
        mCommon = new Common();
        this.mContext = context;
        this.mConnectListener = connectListener;
        this.mReceiveDataListener = dataListener;
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        return this;
    }

    @Override
    public void connect(NQDeviceBase device) {
        // The cast throws for any NQDeviceBase that is not an NQBtDevice. The connect code is
        // dropped here, so callers only hear of exceptions, through the listener.
        NQBtDevice nqDevice = (NQBtDevice)device;
        BluetoothDevice remoteDevice = BtScanLib.getInstance().getRemoteBluetoothDevice(nqDevice.getDevice().getAddress());
        connectBtDevice(remoteDevice);
    }

    @Override
    public void disconnect() {
        disconnectBtDevice();
    }

    @Override
    public void sendCommand(byte[] cmd) {
        // Goes through sendMessage, so the command is discarded unless the link is CONNECTED.
        sendMessage(new MessageBean(cmd));
    }

    @Override
    public void unInit() {

    }

    @Override
    public NQDeviceBase getConnectedDevice() {
        return null;
    }

    /**
     * Each accepted message gets its own WriteRunnable. When not connected the message is only
     * logged, never queued for later.
     */
    public void sendMessage(MessageBean messageBean) {
        try {
            //判断是不是已经连接到蓝牙设备
            if (mCurrStatus == STATUS.CONNECTED) {
                if (mBluetoothAdapter == null) {
                    return;
                }
                mMessageBeanQueue.add(messageBean);
                WriteRunnable writeRunnable = new WriteRunnable();
                mExecutorService.submit(writeRunnable);
            } else {
                Log.i("blue", "the blue is not connected !");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int startScanDevice() {
        return BtScanLib.getInstance().scanDevices(SCAN_TIME_OUT);
    }

    @Override
    public void stopScan() {
        BtScanLib.getInstance().stopScanDevices();
    }

    private int connectBtDevice(BluetoothDevice device) {
        return connectBtDevice(device, DEVICE_UUID);
    }

    /**
     * Checks run in order and stop at the first failure: 1 for a null device or UUID; -1 if the
     * device reports no UUIDs; 7 if the requested UUID is not among them; the precondition code; 8
     * while a previous thread pair still exists. For example, a device advertising only other
     * UUIDs returns 7 and starts nothing. Success starts both threads and returns 0 at once,
     * before the socket is open.
     */
    private int connectBtDevice(BluetoothDevice device, ParcelUuid deviceUuid) {
        try {
            mErrorCode = -1;
            if (device == null || deviceUuid == null) {
                mErrorCode = 1;
                return mErrorCode;
            }

            // getUuids can return null, and then the -1 set above is returned.
            if (device.getUuids() == null) {
                LogUtils.e(TAG, "device.getUuids() return null");
                return mErrorCode;
            }

            boolean bFindUuid = false;
            for (ParcelUuid supportDevice : device.getUuids()) {
                if (supportDevice.equals(deviceUuid)) {
                    bFindUuid = true;
                    break;
                }
            }
            if (!bFindUuid) {
                mErrorCode = 7;
                return mErrorCode;
            }

            mErrorCode = checkTermsOfUseConnect();
            if (mErrorCode != 0) {
                return mErrorCode;
            }

            // Both threads clear their own field on exit, so a non-null field means an earlier
            // connection has not finished shutting down.
            if (mBtClientThread != null || mMonitorInputStreamThread != null) {
                mErrorCode = 8;
                return mErrorCode;
            }

            mErrorCode = -1;
            // Stops any leftover write task from draining before the new streams exist.
            mWritable = false;
            this.mSelectedDevice = device;
            this.mSelectedDeviceUuid = deviceUuid.toString();
            mBtClientThread = new BTClientThread();
            mBtClientThread.start();
            // The monitor idles until told to exit; it takes the client thread so it can watch
            // that thread's liveness and timer.
            mMonitorInputStreamThread = new MonitorInputStreamThread(this.mBtClientThread);
            mMonitorInputStreamThread.start();
            return 0;
        } catch (Exception ex) {
            mErrorCode = -1;
            mConnectListener.receiveException(mErrorCode, "ConnectBtDevice : " + ex.getMessage());
            return mErrorCode;
        }
    }

    /**
     * 执行写任务
     */
    private class WriteRunnable implements Runnable {
        public WriteRunnable() {
        }

        /**
         * A task started while not connected ends at once. Otherwise it keeps polling the queue
         * while mWritable holds. Text goes through a BufferedWriter using the platform default
         * charset, text with a trailing newline. Raw bytes go straight to the stream. An
         * IOException on any kind marks the link FREE and ends this task.
         */
        @Override
        public void run() {
            if (mCurrStatus != STATUS.CONNECTED) {
                return;
            }
            mWritable = true;
            while (mCurrStatus != STATUS.CONNECTED) {
                if (!mWritable) {
                    break;
                }
            }

            //创建writer
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            while (mWritable) {
                MessageBean messageBean = mMessageBeanQueue.poll();
                if (MessageBean.TYPE.STRING == messageBean.mTYPE) {
                    try {
                        writer.write(messageBean.text);
                        writer.newLine();
                        writer.flush();
                        LogUtils.d(TAG, "send string message: " + messageBean.text);
                    } catch (IOException e) {
                        LogUtils.e("blue", "WriteRunnable onConnectionLost");
                        setCurrStatus(STATUS.FREE);
                        break;

                    }
                } else if (MessageBean.TYPE.CHAR == messageBean.mTYPE) {
                    try {
                        writer.write(messageBean.data);
                        writer.flush();
                        LogUtils.d(TAG, "send char message: " + messageBean.data + ", " + String.valueOf(messageBean.data));
                    } catch (IOException e) {
                        LogUtils.e("blue", "WriteRunnable onConnectionLost Exception 1");
                        setCurrStatus(STATUS.FREE);
                        break;
                    }
                } else if(MessageBean.TYPE.BYTE == messageBean.mTYPE) {
                    try {
                        // Byte messages bypass the writer, so its buffer never holds them.
                        outputStream.write(messageBean.bytes);
                        outputStream.flush();
                        LogUtils.d(TAG, "send char message: " + messageBean.data + ", " + TypeConversion.byte2hex(messageBean.bytes));
                    } catch (IOException e) {
                        LogUtils.e("blue", "WriteRunnable onConnectionLost Exception 2");
                        setCurrStatus(STATUS.FREE);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Logs every status change at error level, so transitions appear in filtered logs.
     */
    private void setCurrStatus(STATUS currStatus) {
        LogUtils.e("blue", "set curr status = " + currStatus.name());
        this.mCurrStatus = currStatus;
    }

    /**
     * 连接客户端的线程任务
     */
    private class BTClientThread extends Thread {
        /**
         * Stop flag set by exit(). It is checked before each connect round and before each read.
         */
        public boolean nextDeiconnect = false;
        /**
         * Stamped on exit() and before every read; the monitor compares it with the clock to
         * decide whether this thread is stuck.
         */
        public long timerStart = 0;

        BTClientThread() {
        }


        /**
         * Only the first call stamps the timer, so the monitor's one-second grace counts from the
         * first stop request.
         */
        private void exit() {
            if (nextDeiconnect) {
                return;
            }
            nextDeiconnect = true;
            timerStart = System.currentTimeMillis();
        }

        private long getTimerStart() {
            return timerStart;
        }

        /**
         * Rechecks the preconditions on this thread because they can change between start() and
         * run(). A missing device, name or address, or an empty UUID, clears the selection,
         * reports and exits through finally.
         */
        public void run() {
            try {
                super.run();
                try {
                    mErrorCode = checkTermsOfUseConnect();
                    if (mErrorCode != 0) {
                        mConnectListener.receiveException(mErrorCode, String.format("BTClientThread-1 : Error code = %d , *this is not exception.", mErrorCode));
                        nextDeiconnect = false;
                        return;
                    }

                    //设备为空的情况
                    if (mSelectedDevice == null || mSelectedDevice.getName().length() <= 0 ||
                            mSelectedDevice.getAddress().length() <= 0) {
                        mSelectedDevice = null;
                        mSelectedDeviceUuid = null;
                        mConnectListener.receiveException(mErrorCode, "BTClientThread-1 : No device are found. *this is not exception.");
                        nextDeiconnect = false;
                        return;
                    }

                    //UUID为空的情况
                    if (Common.isEmptyString(mSelectedDeviceUuid)) {
                        mSelectedDevice = null;
                        mSelectedDeviceUuid = null;
                        mConnectListener.receiveException(mErrorCode, "BTClientThread-1 : No device are found. *this is not exception.");
                        nextDeiconnect = false;
                        return;
                    }
                } catch (Exception ex) {
                    mConnectListener.receiveException(mErrorCode, "BTClientThread-1 : " + ex.getMessage());
                }

                LogUtils.d(TAG, "start to connect SPP");
                // The socket is created once; later reconnect rounds call connect() on this same
                // object. The insecure variant does not require an authenticated link key.
                bluetoothSocket = mSelectedDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(mSelectedDeviceUuid));
                boolean isSuccessConn = true;
                int attempts = 0;
                for (; ; ) {
                    if (Thread.interrupted()) {
                        LogUtils.e(TAG, "The current thread has been interrupted");
                        break;
                    }
                    if (nextDeiconnect) {
                        break;
                    }
                    // Each round starts FREE, so sendMessage refuses messages until this round
                    // connects.
                    setCurrStatus(STATUS.FREE);
                    if (bluetoothSocket == null) {
                        LogUtils.e(TAG, "bluetoothSocket is null");
                        break;
                    }

                    // Up to three connect() calls (attempts 0, 1, 2); success breaks out early.
                    // After the third failure isSuccessConn becomes false and is never reset, so
                    // the outer loop then ends below.
                    for (attempts = 0; attempts <= 2; attempts++) {
                        try {
                            if (attempts > 0 && attempts <= 2) {
                                LogUtils.e(TAG, "bluetoothSocket retry connect");
                            }
                            bluetoothSocket.connect();
                            break;
                        } catch (Exception ex) {
                            // 连接失败，继续重试
                        }
                        if (attempts >= 2) {
                            isSuccessConn = false;
                            LogUtils.e(TAG, "bluetoothSocket connect exception");
                        }
                    }
                    if (isSuccessConn) {
                        LogUtils.d(TAG, "bluetoothSocket connect success");
                        try {
                            // Streams are stored before CONNECTED is set, so a write task that
                            // sees CONNECTED also finds outputStream set.
                            inputStream = bluetoothSocket.getInputStream();
                            outputStream = bluetoothSocket.getOutputStream();
                            setCurrStatus(STATUS.CONNECTED);
                            // 循环读取
                            while (!Thread.interrupted()) {
                                if (nextDeiconnect) {
                                    break;
                                }
                                // 32 KiB per read; the listener gets a trimmed copy, never this
                                // array.
                                byte[] buffer = new byte[32 * 1024];  // buffer store for the stream
                                // 这里从InputStream中读取数据，这个方法也是阻塞的
                                this.timerStart = System.currentTimeMillis();
                                // Every read that returns bytes reaches the listener, trimmed to
                                // the count read, so frames merged into one read or split over
                                // several are passed on as they came.
                                int bytes = inputStream.read(buffer, 0, buffer.length);
                                // The 20- and 7-byte branches deliver exactly as the general
                                // branch does. A read returning 0 or -1 delivers nothing and the
                                // loop reads again.
                                if (bytes == 20) {
                                    buffer = Arrays.copyOfRange(buffer, 0, 20);
                                    if(mReceiveDataListener != null){
                                        mReceiveDataListener.receiveData(buffer);
                                    }
                                }else if (bytes == 7) {
                                    buffer = Arrays.copyOfRange(buffer, 0, 7);
                                    if(mReceiveDataListener != null){
                                        mReceiveDataListener.receiveData(buffer);
                                    }
                                }else if (bytes > 0) {
                                    buffer = Arrays.copyOfRange(buffer, 0, bytes);
                                    if(mReceiveDataListener != null){
                                        mReceiveDataListener.receiveData(buffer);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // cleanUp closing the socket makes the blocked read throw; during a
                            // requested stop that throw is expected and not reported. Otherwise it
                            // is reported, the link goes FREE and the outer loop retries connect.
                            if (!nextDeiconnect) {
                                mConnectListener.receiveException(mErrorCode, "BTClientThread-2 : " + ex.getMessage());
                                LogUtils.e(TAG, ex.getMessage());
                                setCurrStatus(STATUS.FREE);
                            }
                        }
                        // 读取结束后重新尝试连接
                        continue;
                    }
                    // Reached only after all three connect attempts failed.
                    LogUtils.e(TAG, "bluetoothSocket connect timeout");
                    break;
                }
            } catch (Exception ex) {
                mConnectListener.receiveException(mErrorCode, "BTClientThread-3 : " + ex.getMessage());
            } finally {
                // Runs on every exit path. Clearing the field is what disconnectBtDevice and
                // connectBtDevice wait on.
                cleanUp();
                mBtClientThread = null;
            }
        }
    }

    /**
     * Watchdog for a client thread stuck in a blocking read. After Exit() it checks every 500 ms
     * and calls cleanUp once if the client thread is still alive more than 1000 ms after its timer
     * stamp. If checks fall 500, 1000 and 1500 ms after exit(), only the third, at 1500 ms, passes
     * the test. It ends once the client thread is dead or absent.
     */
    private class MonitorInputStreamThread extends Thread {
        public BTClientThread btClientThread;
        /**
         * Set by Exit(); forceQuited below limits the forced cleanUp to a single call.
         */
        public Boolean exitFlg = false;
        public boolean forceQuited = false;

        private MonitorInputStreamThread(BTClientThread threadObj) {
            this.btClientThread = threadObj;
        }

        private void Exit() {
            this.exitFlg = true;
        }

        @Override
        public void run() {
            for (; ; ) {
                try {
                    Thread.sleep(500);
                    if (exitFlg) {
                        if (btClientThread != null) {
                            if (btClientThread.isAlive()) {
                                if ((System.currentTimeMillis() - btClientThread.getTimerStart()) > 1000) {
                                    if (!forceQuited) {
                                        forceQuited = true;

                                        cleanUp();
                                    }
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } catch (Exception ex) {
                    // An interrupt during sleep lands here too; it is reported and the loop goes
                    // on.
                    mConnectListener.receiveException(mErrorCode, "MonitorInputStreamThread : " + ex.getMessage());
                }
            }
            // disconnectBtDevice waits for this field to become null.
            mMonitorInputStreamThread = null;
        }
    }

    /**
     * Called from the client thread's finally and from the monitor. Closing the socket first
     * unblocks a pending read. Telling the monitor to exit lets it finish once the client thread
     * has died. Any exception skips the remaining steps and is reported.
     */
    private void cleanUp() {
        LogUtils.d(TAG, "clean up");
        try {
            mWritable = false;
            // 释放资源
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (mMonitorInputStreamThread != null) {
                if (mMonitorInputStreamThread.isAlive()) {
                    mMonitorInputStreamThread.Exit();
                }
            }
            setCurrStatus(STATUS.FREE);
        } catch (Exception ex) {
            mConnectListener.receiveException(mErrorCode, "BTClientThread-4 : " + ex.getMessage());
        }
    }

    /**
     * 发现状态、连接状态和空闲状态
     */
    private enum STATUS {
        DISCOVERING,
        CONNECTED,
        FREE
    }

    /**
     * Returns 2 if the context, connect listener or adapter is missing, 3 without coarse location
     * permission, 4 if the default adapter is off, -1 on exception, else 0.
     */
    private int checkTermsOfUseConnect() {
        mErrorCode = -1;
        try {
            if (mContext == null || mConnectListener == null || mBluetoothAdapter == null) {
                mErrorCode = 2;
                return mErrorCode;
            }
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mErrorCode = 3;
                return mErrorCode;
            }
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                mErrorCode = 4;
                return mErrorCode;
            }
            mErrorCode = 0;
            return mErrorCode;
        } catch (Exception ex) {
            mErrorCode = -1;
            mConnectListener.receiveException(mErrorCode, "CheckTermsOfUseConnect : " + ex.getMessage());
            return mErrorCode;
        }
    }


    /**
     * Same checks as checkTermsOfUseConnect except the location permission, with the same codes 2,
     * 4, -1 and 0.
     */
    private int checkTermsOfUseGet() {
        mErrorCode = -1;
        try {
            if (mContext == null || mConnectListener == null) {
                mErrorCode = 2;
                return mErrorCode;
            }
            if (mBluetoothAdapter == null) {
                mErrorCode = 2;
                return mErrorCode;
            }
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                mErrorCode = 4;
                return mErrorCode;
            }
            mErrorCode = 0;
            return mErrorCode;
        } catch (Exception ex) {
            mErrorCode = -1;
            mConnectListener.receiveException(mErrorCode, "CheckTermsOfUseGet : " + ex.getMessage());
            return mErrorCode;
        }
    }

    /**
     * Returns 9 if either thread field is already null. Otherwise it signals both threads and
     * blocks the caller until each clears its own field. If the client thread is stuck in a read,
     * that takes at least a second, until the monitor's cleanUp closes the socket.
     */
    private int disconnectBtDevice() {
        try {
            mErrorCode = -1;
            mWritable = false;
            if (mBtClientThread == null || mMonitorInputStreamThread == null) {
                mErrorCode = 9;
                return mErrorCode;
            }

            mBtClientThread.exit();
            mMonitorInputStreamThread.Exit();

            // Records that each field has been seen null once; the loop spins without sleeping
            // until both have been seen.
            boolean[] bExitBtClientThread = new boolean[2];
            bExitBtClientThread[0] = false;
            bExitBtClientThread[1] = false;

            // 等待两个线程结束后各自将引用置空
            for (; ; ) {
                if (mBtClientThread == null) {
                    bExitBtClientThread[0] = true;
                }
                if (mMonitorInputStreamThread == null) {
                    bExitBtClientThread[1] = true;
                }
                if (bExitBtClientThread[0] && bExitBtClientThread[1]) {
                    break;
                }
            }

            // Clears the selection and reports state 0 only after both threads are gone, so a
            // following connect passes the code-8 check.
            mBtClientThread = null;
            mMonitorInputStreamThread = null;
            mSelectedDevice = null;
            mSelectedDeviceUuid = null;

            if (mConnectListener != null) {
                mConnectListener.connectState(0);
            }

            return 0;
        } catch (Exception ex) {
            mConnectListener.receiveException(mErrorCode, "DisconnectBleDevice : " + ex.getMessage());
            return -1;
        }
    }
}
