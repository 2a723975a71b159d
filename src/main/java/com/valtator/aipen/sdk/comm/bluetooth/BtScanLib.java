/*
 * Finds nearby Bluetooth LE devices whose name starts with a configurable prefix and reports them
 * to a ScanListener; it also lists bonded devices and removes bonds. init stores the context, the
 * listener and the system adapter, and must run before scanning or listing. scanDevices(period)
 * checks state and permission, clears the result list, and schedules a Runnable on the shared
 * Handler to end the scan after the period, then starts the platform scanner. The callback objects
 * filter each report, add it to mBtDevices and forward it wrapped in NQBtDevice. When the timer
 * fires, the list is de-duplicated and onScanStop is called; stopScanDevices instead cancels the
 * timer, stops the scan and empties the list.
 */
package com.valtator.aipen.sdk.comm.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.valtator.aipen.sdk.ErrorCode;
import com.valtator.aipen.sdk.bean.device.NQBtDevice;
import com.valtator.aipen.sdk.comm.ScanListener;
import com.valtator.aipen.sdk.comm.utils.Common;
import com.valtator.aipen.sdk.comm.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * bluetooth scan class
 */
public class BtScanLib {

    public static final String TAG = "BtScanLib";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    public static volatile BtScanLib instance;

    public Common mCommon;
    public Context mContext;
    public ScanListener mScanListener;

    /**
     * Result of the last scan or listing call, shared by the check helpers and their callers: 0
     * means success, -1 means an exception or an unfinished check, and other values come from
     * ErrorCode.
     */
    public int mErrorCode = -1;                                 // error code.
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * the first getInstance call must come from a thread with a Looper; the scan timeout Runnable
     * runs on that thread.
     */
    public final Handler mHandler = new Handler();
    public boolean mScanning = false;                           // scan status
    /**
     * Pending timeout task for the current scan; null when no timed scan is pending.
     */
    public Runnable mScanRunnable;                              // Runnable for scan
    /**
     * Filled by both scan callbacks during a scan, so it can hold the same device several times
     * until the timeout Runnable removes repeats.
     */
    public ArrayList<BluetoothDevice> mBtDevices = new ArrayList<>();   // find bluetooth device List.
    public BluetoothAdapter mBluetoothAdapter;                  // BluetoothAdapter
    public String mSelectedDeviceUuid;                          // uuid for selected bluetooth device
    public BluetoothDevice mSelectedDevice;
    /**
     * Name prefix a scanned device must have to be reported; for example, with the default,
     * "GM-01" passes and "XY-01" is dropped.
     */
    public String FILTER_VALUE = "GM";

    /**
     * get instance
     *
     * @return BtScanLib
     */
    public static BtScanLib getInstance() {
        // The unlocked check skips synchronization once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (BtScanLib.class) {
                if (instance == null) {
                    instance = new BtScanLib();
                }
            }
        }
        return instance;
    }

    /**
     * Check for scan when startScan method and stopScan method execute.
     *
     * @param scan : start=true stop=false
     * @return Error Code.
     */
    private int checkTermsOfUseScan(boolean scan) {
        // Checks run in a fixed order and the first failure wins: scanning state, adapter present,
        // coarse location permission, then adapter enabled.
        mErrorCode = -1;
        try {
            // Check scanning status
            if (true == scan) {
                // A start request while already scanning is refused, so a second timer and scanner
                // cannot be started.
                if (mScanning) {
                    mErrorCode = ErrorCode.ERR_RESCAN_SCANNING;
                    return mErrorCode;
                }
            } else {
                // A stop request with no scan running is refused; fromOnPause tests mScanning
                // first to avoid this error.
                if (!mScanning) {
                    mErrorCode = ErrorCode.ERR_STOP_SCAN;
                    return mErrorCode;
                }
            }
            // Check if Bluetooth is available on the device.
            if (mBluetoothAdapter == null) {
                mErrorCode = ErrorCode.ERR_BT_ADAPTER_IS_NULL;
                return mErrorCode;
            }

            // Check for location permission
            int permissionStatus = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                mErrorCode = ErrorCode.ERR_PERMISSION_NOT_GRANTED;
                return mErrorCode;
            }

            // Check if Bluetooth is enabled on the device.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // Whether Bluetooth is on is read from the system default adapter, not from the
            // adapter stored by init.
            if (btAdapter.isEnabled() == false) {
                mErrorCode = ErrorCode.ERR_BT_ADAPTER_TURN_OFF;
                return mErrorCode;
            }
            // Reached only when every check passed.
            mErrorCode = 0;
        } catch (Exception e) {
            // Any exception thrown while checking, for example from the permission lookup, becomes
            // the generic -1 result.
            mErrorCode = -1;
            LogUtils.e("exception=" + e.getMessage());
            return mErrorCode;
        }

        return mErrorCode;
    }

    /**
     * Check for get method execute.
     *
     * @return Error Code.
     */
    private int checkTermsOfUseGet() {
        // Same checks as for scanning, minus the scanning state and plus a null context check, for
        // calls that only read adapter data.
        mErrorCode = -1;

        try {
            // Check if the context has been set
            if (mContext == null) {
                mErrorCode = ErrorCode.ERR_CONTEXT_IS_NULL;
                return mErrorCode;
            }

            // Check if Bluetooth is available on the device.
            if (mBluetoothAdapter == null) {
                mErrorCode = ErrorCode.ERR_BT_ADAPTER_IS_NULL;
                return mErrorCode;
            }

            // Check for location permission
            int permissionStatus = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                mErrorCode = ErrorCode.ERR_PERMISSION_NOT_GRANTED;
                return mErrorCode;
            }

            // Check if Bluetooth is enabled on the device.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter.isEnabled() == false) {
                mErrorCode = ErrorCode.ERR_BT_ADAPTER_TURN_OFF;
                return mErrorCode;
            }
            mErrorCode = 0;
        } catch (Exception e) {
            mErrorCode = -1;
            LogUtils.e("exception:" + e.getMessage());
            return mErrorCode;
        }

        return mErrorCode;
    }

    /**
     * Start scanning.
     */
    private void startScan() {
        // The listener hears onScanStart before the platform scanner is asked to start.
        if (null != mScanListener) {
            mScanListener.onScanStart();
        }

        // API 23 and above use BluetoothLeScanner with mScanCallback; older versions use the
        // adapter's startLeScan with mLeScanCallback; stopScan must pick the same branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            mBluetoothLeScanner.startScan(mScanCallback);
        } else {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * Stop scanning.
     */
    private void stopScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BluetoothLeScanner mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // The scanner can be null here, for example when Bluetooth has just been turned off,
            // so stopping is skipped rather than throwing.
            if (mBluetoothLeScanner != null) {
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        } else {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * method when onPause method execute.
     */
    public void fromOnPause() {
        // Stops only a running scan, so pausing while idle raises no ERR_STOP_SCAN callback.
        if (mScanning) {
            stopScanDevices();
        }
    }

    /**
     * Returns the bonded devices with repeated addresses removed, or null when the checks fail
     * (after reporting to the listener), when nothing is bonded, or when an exception occurs.
     */
    public ArrayList<BluetoothDevice> getBtDevices() {
        try {
            this.mErrorCode = -1;

            // ===========================================
            // Check for Terms of Use.
            // ===========================================
            mErrorCode = checkTermsOfUseGet();
            // A failed check is reported through onReceiveException as well as by the null result.
            if (0 != mErrorCode) {
                // Error callback.
                mScanListener.onReceiveException(mErrorCode,
                        String.format("GetHavePairingedBleDevices : Error code = %d. *this is not exception.", mErrorCode));
                return null;
            }

            ArrayList<BluetoothDevice> btDevices = new ArrayList<>();

            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
            if (devices == null || devices.size() <= 0) {
                return null;
            }

            for (BluetoothDevice device : devices) {
                btDevices.add(device);
            }

            // Delete overlapping devices
            for (int i = btDevices.size() - 1; i > 0; i--) {
                // Walks from the end and compares each entry only with earlier ones, removing the
                // later copy; for addresses [A, B, A], i=2 matches j=0, giving [A, B]. Entries
                // with a null address are kept.
                String strUuid = btDevices.get(i).getAddress();
                if (strUuid == null) {
                    continue;
                }

                for (int j = 0; j < btDevices.size(); j++) {
                    if (i == j) {
                        break;
                    }
                    if (strUuid.equals(btDevices.get(j).getAddress())) {
                        btDevices.remove(i);
                        break;
                    }
                }
            }

            return btDevices;
        } catch (Exception e) {
            this.mScanListener.onReceiveException(mErrorCode, "GetHavePairingedBleDevices : " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null when init has not set an adapter or the address is null; otherwise the adapter
     * builds a BluetoothDevice for the address even if that device was never seen.
     */
    public BluetoothDevice getRemoteBluetoothDevice(String mac) {
        if (mBluetoothAdapter == null || mac == null) {
            return null;
        }

        return mBluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * initialize scan class.
     *
     * @param context  : current context
     * @param listener : callback
     * @return true : success
     * false : no bluetooth adapter
     */
    public boolean init(@NonNull Context context, @NonNull ScanListener listener) {
        // Calling init again replaces the context, listener, adapter and Common helper; the scan
        // callbacks use mCommon, so scans need init first.
        mCommon = new Common();
        mContext = context;
        mScanListener = listener;
        BluetoothManager btManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = btManager.getAdapter();

        // False only when the system provides no Bluetooth adapter.
        return mBluetoothAdapter != null ? true : false;
    }

    public boolean isScanning() {
        return mScanning;
    }

    /**
     * The adapter lookup is outside the try block, so an invalid MAC address throws to the caller
     * instead of returning false.
     */
    public boolean removeBond(String mac) {
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        try {
            // removeBond is not part of the public BluetoothDevice API, so it is looked up and
            // called by reflection.
            Method m = device.getClass().getMethod("removeBond");
            m.invoke(device);
            // True means only that the call did not throw; the boolean that removeBond itself
            // returns is ignored.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Start device scanning.
     *
     * @param scanPeriod : scan period.
     * @return error code
     */
    public int scanDevices(int scanPeriod) {
        // scanPeriod is in milliseconds because it goes straight to Handler.postDelayed; zero or
        // negative values are rejected.
        return scanDevices(true, scanPeriod);
    }

    /**
     * Affects only devices reported after the change, including during a running scan.
     */
    public void setFILTER_VALUE(String FILTER_VALUE) {
        this.FILTER_VALUE = FILTER_VALUE;
    }

    /**
     * Stop device scanning.
     *
     * @return error code
     */
    public int stopScanDevices() {
        // Stops at once and throws away the devices found so far, unlike the timed stop, which
        // keeps them.
        return scanDevices(false, 0);
    }

    /**
     * Start and stop device scanning.
     *
     * @param enable     : true=scan start , false=scan stop.
     * @param scanPeriod : scan period
     * @return error code.
     */
    private int scanDevices(boolean enable, int scanPeriod) {
        try {
            this.mErrorCode = -1;

            // The period is checked before the other checks and only when starting, since stopping
            // passes 0.
            if (enable && scanPeriod <= 0) {
                this.mErrorCode = ErrorCode.ERR_SCAN_TIMEOUT_VALUE;
                return mErrorCode;
            }

            // ===========================================
            // Check for Terms of Use.
            // ===========================================
            mErrorCode = checkTermsOfUseScan(enable);
            // The error goes both to the listener and to the return value.
            if (0 != mErrorCode) {
                // Error callback.
                mScanListener.onReceiveException(mErrorCode, "message:error=" + mErrorCode);
                return mErrorCode;
            }
            // Reset so that an exception further on leaves -1 rather than the 0 from the checks.
            mErrorCode = -1;

            // The scanner is checked here, before any state changes, so a null scanner cannot
            // leave mScanning set with no scan running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    this.mErrorCode = ErrorCode.ERR_SCANNER_IS_NULL;
                    mScanListener.onReceiveException(mErrorCode, "message: getBluetoothLeScanner return null, error=" + mErrorCode);
                    return mErrorCode;
                }
            }


            if (enable) {
                // Built fresh for each start; it ends the scan when the period runs out.
                mScanRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared first so that onScanStop listeners calling
                        // isScanning see false.
                        mScanning = false;
                        stopScan();
                        mScanRunnable = null;

                        // Delete overlapping devices
                        for (int i = mBtDevices.size() - 1; i > 0; i--) {
                            // Drops later entries whose name and address both match an earlier
                            // entry; for [X, Y, X], X at index 2 is removed, leaving [X, Y].
                            String strName = mBtDevices.get(i).getName();
                            String strUuid = mBtDevices.get(i).getAddress();
                            for (int j = 0; j < mBtDevices.size(); j++) {
                                if (i == j) {
                                    break;
                                }
                                if (strName.equals(mBtDevices.get(j).getName())
                                        && strUuid.equals(mBtDevices.get(j).getAddress())) {
                                    mBtDevices.remove(i);
                                    break;
                                }
                            }
                        }

                        // Scan stop callback
                        if (mScanListener != null) {
                            mScanListener.onScanStop();
                        }
                    }
                };

                // Results are cleared, the flag is set and the timeout is posted before the
                // scanner starts, so early results reach an empty list.
                mBtDevices.clear();
                mScanning = true;
                mHandler.postDelayed(mScanRunnable, scanPeriod);
                startScan();
            } else {
                // Cancels the pending timeout so that it cannot later stop the scan again or call
                // onScanStop a second time.
                mHandler.removeCallbacks(mScanRunnable);
                mScanning = false;
                stopScan();
                mScanRunnable = null;
                mBtDevices.clear();

                // Scan stop callback
                if (mScanListener != null) {
                    mScanListener.onScanStop();
                }
            }

            // Reached only after a start or stop went through.
            this.mErrorCode = 0;
        } catch (Exception e) {
            // On an exception the flag is cleared, so a later start is not refused as already
            // scanning.
            this.mErrorCode = -1;
            this.mScanListener.onReceiveException(mErrorCode, "ScanBtDevices : " + e.getMessage());
            mScanning = false;
        }

        return mErrorCode;
    }

    /**
     * callback for scanning.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ScanCallback mScanCallback = new ScanCallback() {
        // Drops reports with no device or with an empty name or address, and devices whose name
        // lacks the prefix; each device that passes is stored and reported, and the same device
        // can be reported many times in one scan.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            if (device == null || mCommon.isEmptyString(device.getName()) || mCommon.isEmptyString(device.getAddress())) {
                return;
            }

            // Filter
            if (!device.getName().startsWith(FILTER_VALUE)) {
                return;
            }

            // Stored without checking for repeats; the timeout Runnable removes them.
            mBtDevices.add(device);
            NQBtDevice nqBtDevice = new NQBtDevice();
            nqBtDevice.setDevice(device);
            if (mScanListener != null) {
                mScanListener.onScanResult(nqBtDevice);
            }
        }
    };

    /**
     * callback for scanning.
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Legacy callback for versions below API 23; it applies the same filter and reporting as
        // mScanCallback.
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device != null && !mCommon.isEmptyString(device.getName()) && !mCommon.isEmptyString(device.getAddress())) {
                // Filter
                if (!device.getName().startsWith(FILTER_VALUE)) {
                    return;
                }

                // Here too, repeats are kept until the timeout Runnable runs, while the listener
                // hears every report.
                mBtDevices.add(device);
                NQBtDevice nqBtDevice = new NQBtDevice();
                nqBtDevice.setDevice(device);
                if (mScanListener != null) {
                    mScanListener.onScanResult(nqBtDevice);
                }
            }
        }
    };
}
