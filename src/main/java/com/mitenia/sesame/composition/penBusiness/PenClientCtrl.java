/*
 * Bridges three pen SDKs (DPenCtrl over Bluetooth, HcBle/BleManagerHelper over BLE, and NQPenSDK
 * over USB) to the app's own listener interfaces through one lazily created singleton. The
 * constructor initialises every SDK and then calls addClick, which registers one callback per SDK
 * event. Those callbacks turn SDK dots into DotData with an app book id and page size, and send
 * them to the registered dot listeners. They also fan connection, offline-data and battery events
 * out to the listener lists held here. Offline dots are cached in mSyncDatas until
 * clearOfflineData or release, and the connection state kept in blueboothIsConnected and
 * mUsbConnState is read back through isBlueboothIsConnected.
 */
package com.mitenia.sesame.composition.penBusiness;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Looper;
import android.util.Log;

import com.galvero.pen.DPenCtrl;
import com.galvero.pen.penmsg.IAFPenDotListener;
import com.galvero.pen.penmsg.IAFPenMsgListener;
import com.galvero.pen.penmsg.IAFPenOfflineDataListener;
import com.galvero.pen.penmsg.PenMsg;
import com.galvero.structure.AFDot;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.valtator.aipen.sdk.NQPenSDK;
import com.valtator.aipen.sdk.bean.NQDot;
import com.valtator.aipen.sdk.bean.device.NQDeviceBase;
import com.valtator.aipen.sdk.bean.device.NQUsbDevice;
import com.valtator.aipen.sdk.listener.InitListener;
import com.valtator.aipen.sdk.listener.PenConnectListener;
import com.valtator.aipen.sdk.listener.PenDotListener;
import com.lanritix.blepen.bean.BleStartData;
import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.helper.BleManagerHelper;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnGetBleDataCallBack;
import com.lanritix.blepen.interfaces.OnOffLineBleDataCallBack;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.penBusiness.activity.PenCalibrationActivity;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.DotType;
import com.mitenia.sesame.composition.penBusiness.data.PenDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the listeners and shared state for all pen kinds, so every screen in the process sees the
 * same connection flags, cached offline dots and dispatch targets.
 */
public class PenClientCtrl {
    /**
     * Filled on the first getInstance call and never reset, so the context captured then is the
     * one every SDK keeps.
     */
    public static PenClientCtrl myInstance;
    /**
     * Tags stored in PenDevice to say which SDK found the device: DPenCtrl results get PEN_NINGQU,
     * BLE scan results get PEN_LANRITIX, and USB scan results get PEN_NQUSB.
     */
    public static final String PEN_NINGQU = "ningqu";
    public static final String PEN_LANRITIX = "lanritix";
    public static final String PEN_NQUSB = "nqusb";

    /**
     * Ids given to dots after the page-to-book mapping. Only dots whose book_no ends up greater
     * than BOOK_BASE_ID are sent to listeners, so a dot that is never mapped is dropped.
     */
    public static final int BOOK_BASE_ID = 1000;
    public static final int BOOK_COMPOSITION_ID = 1001;
    public static final int BOOK_DICTATION_CN_ID = 1002;
    public static final int BOOK_NOTE_CN_ID = 1003;
    public static final int BOOK_DICTATION_EN_ID = 1004;
    public static final int BOOK_NOTE_EN_ID = 1005;
    public static final int BOOK_HWR_CN_ID = 1006;
    public static final int BOOK_HWR_TOUCH_ID = 1007;
    public static final int BOOK_HWR_OCR_ID = 1008;
    /**
     * Page size written into every dispatched dot. NQPenSDK coordinates are rescaled into this
     * size, while DPenCtrl and BLE coordinates are only labelled with it.
     */
    public static final int BOOK_WIDTH = 3596;
    public static final int BOOK_HEIGHT = 4961;

    private DPenCtrl iPenCtrl;
    private Context mContext;
    private OnFindBluetoothDeviceListener findBluetoothDeviceListener;
    private OnDeviceInfoListener onDeviceInfoListener;
    /**
     * Guarded by its own monitor when it is changed and when it is iterated, because SDK callbacks
     * may walk it while screens register or unregister.
     */
    private List<OnConnectListener> onConnectListenersArray = new ArrayList<>();
    private List<OnOfflineDataListener> onOfflineDataListenerArray = new ArrayList<>();
    private List<OnDeleteOfflineListener> onDeleteOfflineListenerArray = new ArrayList<>();
    private List<OnOffLineContentListener> onOffLineContentListenerArray = new ArrayList<>();

    /**
     * When this list has any entry, the global listener is skipped for every dot.
     */
    private List<OnReceiverDotListener> onReceiverDotListeners = new ArrayList<>();
    /**
     * Fallback target that receives dots only while onReceiverDotListeners is empty.
     */
    private OnReceiverDotListener onGlobalReceiverDotListener;
    /**
     * Saved by connectBooth and used again by reConnectBooth and the getters.
     */
    private String mBluetoothName;
    private String mBluetoothMacAddress;
    /**
     * Set only by the DPenCtrl messages and the BLE connect callbacks; USB state is tracked apart
     * in mUsbConnState.
     */
    private boolean blueboothIsConnected; //是否连接蓝牙

    //洪辰笔上一个点，收到下一个点或抬笔时再分发
    private DotData mLastDot;

    //缓存返回的离线数据
    private List<DotData> mSyncDatas = new ArrayList<>();

    private NQDeviceBase mNQDeviceBase;//宁趣笔对象
    /**
     * Last value passed to NQPenSDK's onConnectState; it is read only by isBlueboothIsConnected,
     * which treats 2 as connected.
     */
    private int mUsbConnState = 0;//usb宁趣笔状态

    /**
     * The SDKs are initialised before addClick registers their callbacks, so each singleton the
     * callbacks attach to already has its context.
     */
    private PenClientCtrl(Context context) {
        this.mContext = context;
        iPenCtrl = DPenCtrl.getInstance();
        iPenCtrl.setContext(mContext);
        HcBle.getInstance().init(App.getAppContext());
        HcBle.getInstance().setlocalPaperResource(true);

        //宁趣笔sdk
        NQPenSDK.getInstance().init(context, NQPenSDK.CONN_TYPE.USB, new InitListener() {
            @Override
            public void success() {
                //初始化成功
                DLog.d("init sdk success...");
            }

            @Override
            public void failure(int error, String msg) {
                //初始化失败
                DLog.e("init sdk failure error=" + error + ", message=" + msg);
            }
        });
        NQPenSDK.getInstance().addPageSize(210f, 297f, 4, 0, 300);//A4
        addClick();
    }

    /**
     * Lazily creates the shared instance. The context argument only matters on the first call;
     * later calls return the existing object whatever context they pass.
     */
    public static final PenClientCtrl getInstance(Context context) {
        if (myInstance == null) {
            synchronized (PenClientCtrl.class) {
                // The application context is stored instead of the caller's, so the singleton and
                // the SDKs do not hold on to an Activity.
                myInstance = new PenClientCtrl(context.getApplicationContext());
            }
        }
        return myInstance;
    }

    /**
     * Registers every SDK callback exactly once, from the constructor. Replacing any of these
     * listeners elsewhere would cut this class off from that SDK's events.
     */
    private void addClick() {

        iPenCtrl.setListener(new IAFPenMsgListener() {
            @Override
            public void onReceiveMessage(PenMsg penMsg) {
                // Message types without a case here are ignored; the cases match the log text and
                // the inline comments beside them.
                switch (penMsg.penMsgType) {
                    case 8: {
                        DLog.e("固件信息");
                    }
                    break;
                    case 7: {
                        DLog.e("设备电量");
                        // The battery value is passed on as the string under INT_BATT_VAL. It
                        // reaches only the single onDeviceInfoListener, and only if one is set.
                        JSONObject jsonObject = penMsg.getContentByJSONObject();
                        if (onDeviceInfoListener != null) {
                            onDeviceInfoListener.onBatteryInfo(jsonObject.optString("INT_BATT_VAL"));
                        }

                    }
                    break;
                    case 10: {
                        DLog.e("智能笔已用内存");
                    }

                    break;
                    case 9: {
                        JSONObject object = penMsg.getContentByJSONObject();
                        // The value read here is the offset field INT_DOTS_MEMORY_OFFSET, and it
                        // is what onOfflineDataNum receives as its total.
                        int numByte = object.optInt("INT_DOTS_MEMORY_OFFSET");
                        synchronized (onOfflineDataListenerArray) {
                            for (OnOfflineDataListener onOfflineDataListener : onOfflineDataListenerArray) {
                                onOfflineDataListener.onOfflineDataNum(numByte);
                            }
                        }

                    }
                    break;
                    case 2: //连接成功
                        // The flag is set before listeners run, so a listener that calls
                        // isBlueboothIsConnected already sees true.
                        blueboothIsConnected = true;
                        synchronized (onConnectListenersArray) {
                            for (OnConnectListener onConnectListener : onConnectListenersArray) {
                                onConnectListener.connected();
                            }

                        }
                        break;
                    case 176: //连接超时
                        DLog.e("连接超时");
                        blueboothIsConnected = false;

                        synchronized (onConnectListenersArray) {
                            for (OnConnectListener onConnectListener : onConnectListenersArray) {
                                onConnectListener.connectTimeout();

                            }

                        }

                        break;
                    case 4: //断开连接
                        DLog.e("断开连接");
                        blueboothIsConnected = false;
                        synchronized (onConnectListenersArray) {
                            for (OnConnectListener onConnectListener : onConnectListenersArray) {
                                onConnectListener.interruptConnected();
                            }
                        }

                        break;
                    // A reconnect leaves blueboothIsConnected unchanged and only tells listeners.
                    case 1: { //重连
                        DLog.e("重连");
                        synchronized (onConnectListenersArray) {
                            for (OnConnectListener onConnectListener : onConnectListenersArray) {
                                onConnectListener.reConnected();
                            }

                        }
                    }
                    break;
                    case 5: { //找到设备
                        DLog.e("找到设备");
                        JSONObject object = penMsg.getContentByJSONObject();
                        // The placeholder "NULL" is used when the name key is absent. The MAC is
                        // read with optString, which gives an empty string when its key is
                        // missing.
                        String name = "NULL";
                        if (object.has("STRING_DEVICE_NAME")) {
                            name = object.optString("STRING_DEVICE_NAME");
                        }
                        String mac = object.optString("STRING_PEN_MAC_ADDRESS");
                        PenDevice penDevice = new PenDevice(PEN_NINGQU, name, mac);
                        if (findBluetoothDeviceListener != null) {
                            findBluetoothDeviceListener.callback(penDevice);
                        }
                    }

                    break;
                    // Each registered delete listener is told once the pen confirms the deletion.
                    case 11: //删除离线数据成功
                        synchronized (onDeleteOfflineListenerArray) {
                            for (OnDeleteOfflineListener onDeleteOfflineListener : onDeleteOfflineListenerArray) {
                                onDeleteOfflineListener.onDeleteOffline();
                            }

                        }
                        DLog.e("删除离线数据");
                        break;
                }
            }
        });
        iPenCtrl.setOffLineDataListener(new IAFPenOfflineDataListener() {

            @Override
            public void offlineDataDidReceivePenData(List<AFDot> afDots,
                                                     JSONObject jsonObject) {
                try {
                    // getInt throws when a count key is missing. That happens before the batch's
                    // dots are cached, and the exception is only printed, so the whole batch is
                    // skipped.
                    int readedCnt = jsonObject.getInt("readedCnt");
                    int totalCnt = jsonObject.getInt("totalCnt");
                    for (AFDot afDot : afDots) {
                        DotData data = new DotData(afDot.X, afDot.Y, afDot.page, afDot.type);
                        // Dots pile up across batches in one shared list; nothing removes them
                        // except clearOfflineData or release.
                        mSyncDatas.add(data);
                    }
                    // Percentage of records read so far, for example readedCnt 30 of totalCnt 120
                    // gives 30 * 100 / 120 = 25.
                    final int progress = (int) (readedCnt * 100.0f / totalCnt);

                    Log.e("offline", "readedCnt=" + readedCnt + "  totalCnt" + totalCnt + "  jsonobject" + jsonObject.toString() + " progress=" + progress + "  isMian" + (Looper.getMainLooper() == Looper.myLooper()) + "  renalNum=" + mSyncDatas.size());

                    // When every record has been read the value is set to exactly 100, so
                    // listeners can use 100 as their completion signal.
                    final int finalProgress = jsonObject.getInt("readedCnt") == jsonObject.getInt("totalCnt") ? 100 : progress;
                    // Progress is sent on whatever thread DPenCtrl calls back on; this list is
                    // iterated without a lock.
                    for (OnOffLineContentListener onOffLineContentListener : onOffLineContentListenerArray) {
                        onOffLineContentListener.onProgress(finalProgress);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        iPenCtrl.setDotListener(new IAFPenDotListener() {
            @Override
            public void onReceiveDot(AFDot dot) {
                final DotData data = new DotData(dot.X, dot.Y, dot.page, dot.type);
                // For book 2 the page range picks the book id and the page is made relative to
                // that range. Page 1–50 is composition with the page unchanged, 51–100 is Chinese
                // dictation minus 50, 101–132 is Chinese notes minus 100, 133–200 is Chinese
                // handwriting minus 132, 201–232 is English dictation minus 200, and 233–300 is
                // English notes minus 232. For example, page 140 becomes BOOK_HWR_CN_ID page 8,
                // and a page outside 1–300 gets no book id here.
                if (dot.book_no == 2) { //是app定制版笔，不同page对应bookid
                    if (dot.page > 0 && dot.page <= 50) {
                        data.book_no = BOOK_COMPOSITION_ID;
                    } else if (dot.page > 50 && dot.page <= 100) {
                        data.book_no = BOOK_DICTATION_CN_ID;
                        data.page -= 50;
                    } else if (dot.page > 100 && dot.page <= 132) {
                        data.book_no = BOOK_NOTE_CN_ID;
                        data.page -= 100;
                    } else if (dot.page > 132 && dot.page <= 200) {
                        data.book_no = BOOK_HWR_CN_ID;
                        data.page -= 132;
                    } else if (dot.page > 200 && dot.page <= 232) {
                        data.book_no = BOOK_DICTATION_EN_ID;
                        data.page -= 200;
                    } else if (dot.page > 232 && dot.page <= 300) {
                        data.book_no = BOOK_NOTE_EN_ID;
                        data.page -= 232;
                    }

                    //获取校准值，进行坐标转换

                    if (!PenCalibrationActivity.sIsCalibration){
                        data.X -= Pref.getPenBiasX(Pref.getPenName());
                        data.Y -= Pref.getPenBiasY(Pref.getPenName());
                    }



                }
                data.book_width = BOOK_WIDTH;
                data.book_height = BOOK_HEIGHT;
                // Dots from other books, or from pages that were not mapped, stop here. DPenCtrl
                // dots are dispatched on the SDK's calling thread, unlike the NQPenSDK path.
                if (data.book_no > BOOK_BASE_ID) {
                    if (onReceiverDotListeners.size() > 0) {
                        for (OnReceiverDotListener onReceiverDotListener : onReceiverDotListeners) {
                            onReceiverDotListener.onReceiverDot(data);
                        }
                    } else if (onGlobalReceiverDotListener != null) {
                        onGlobalReceiverDotListener.onReceiverDot(data);
                    }

                }
            }
        });

        // The BLE scan reports a device only when isHCBlePen accepts its name; everything else
        // found by the scan is ignored.
        BleManagerHelper.getInstance().setOnBleScanListener(new BleManagerHelper.OnBleScanListener() {
            @Override
            public void onScanStarted(boolean success) {

            }

            @Override
            public void onScanning(BleDevice result) {
                //只过滤自己的笔
                String mathName = result.getName();
                boolean isBlePen = BleManagerHelper.getInstance().isHCBlePen(mathName);
                if (isBlePen) {
                    //扫描到自己的Ble笔
                    DLog.i("onScanning: mathName" + mathName);
                    PenDevice penDevice = new PenDevice(PEN_LANRITIX, mathName, result.getMac());
                    if (findBluetoothDeviceListener != null) {
                        findBluetoothDeviceListener.callback(penDevice);
                    }
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
        //write, offline data,
        HcBle.getInstance().setOnGetBleDataCallBack(new OnGetBleDataCallBack() {
            // A pen-down starts a new stroke by dropping the held point, so no point from the
            // previous stroke is sent after it.
            @Override
            public void onWriteDownEvent(BleStartData bleStartData) {
                mLastDot = null;

            }

            // Each move first sends the point held from the previous move, then holds the new one.
            // Dispatch therefore runs one point behind the pen.
            @Override
            public void onWriteMoveEvent(PaperXYInfo paperXYInfo) {
                if (mLastDot != null && mLastDot.book_no > BOOK_BASE_ID) {
                    if (onReceiverDotListeners.size() > 0) {
                        for (OnReceiverDotListener onReceiverDotListener : onReceiverDotListeners) {
                            onReceiverDotListener.onReceiverDot(mLastDot);
                        }
                    } else if (onGlobalReceiverDotListener != null) {
                        onGlobalReceiverDotListener.onReceiverDot(mLastDot);
                    }

                }

                XYInfo info = paperXYInfo.getXyInfo();

                mLastDot = new DotData();
                // Coordinates are multiplied by 25 and truncated, for example x 12.43 becomes 310.
                // Every held point is typed as down until onWriteUpEvent re-types the last one.
                mLastDot.setData((int) (info.getX() * 25.0f), (int) (info.getY() * 25.0f), info.getPage(), DotType.PEN_ACTION_DOWN.getValue());
                mLastDot.pressure = info.getPressureValue();

                // Every BLE point gets BOOK_HWR_CN_ID whatever its page, so it always passes the
                // BOOK_BASE_ID check.
                mLastDot.book_no = BOOK_HWR_CN_ID;
                mLastDot.book_width = BOOK_WIDTH;
                mLastDot.book_height = BOOK_HEIGHT;
            }

            // If no move arrived since the pen-down, nothing is held and the up event sends
            // nothing.
            @Override
            public void onWriteUpEvent(int i, int i1, long l, int i2) {
                if (mLastDot != null && mLastDot.book_no > BOOK_BASE_ID) {
                    // The held-back last point is sent as the up event, with the same fallback to
                    // the global listener as the other dispatch paths.
                    mLastDot.type = DotType.PEN_ACTION_UP.getValue();

                    if (onReceiverDotListeners.size() > 0) {
                        for (OnReceiverDotListener onReceiverDotListener : onReceiverDotListeners) {
                            onReceiverDotListener.onReceiverDot(mLastDot);
                        }
                    } else if (onGlobalReceiverDotListener != null) {
                        onGlobalReceiverDotListener.onReceiverDot(mLastDot);
                    }
                    // Clearing the held point means a repeated up event cannot send the same point
                    // again.
                    mLastDot = null;
                }


            }

            @Override
            public void onPageFilter(boolean b, boolean b1, List<PaperXYInfo> list) {

            }

            @Override
            public void onExceptionEvent(Exception e) {

            }
        });

        // Offline status from HcBle is received with an empty body, so only DPenCtrl offline data
        // reaches mSyncDatas.
        HcBle.getInstance().setOnOfflineBleDataCallBack(new OnOffLineBleDataCallBack() {

            @Override
            public void onOffLineDataStatus(OffLineDataStatus list) {
            }
        });

        NQPenSDK.getInstance().setPenConnectListener(new PenConnectListener() {
            /**
             * usb device attach callback
             */
            @Override
            public void onUsbDeviceAttached(UsbDevice device) {
            }

            /**
             * usb device detach callback
             */
            @Override
            public void onUsbDeviceDetached(UsbDevice device) {
                // Unplugging tells listeners the connection broke. This callback does not change
                // mUsbConnState, which stays at its last onConnectState value.
                synchronized (onConnectListenersArray) {
                    for (OnConnectListener onConnectListener : onConnectListenersArray) {
                        onConnectListener.interruptConnected();

                    }

                }

            }

            /**
             * scan pen device callback
             *
             * @param deviceBase
             */
            @Override
            public void onScanResult(NQDeviceBase deviceBase) {
                // Each scan result replaces the stored device, so connect() always targets the
                // device reported most recently.
                mNQDeviceBase = deviceBase;
                // The cast relies on the SDK having been initialised with the USB connection type
                // in the constructor.
                NQUsbDevice device = (NQUsbDevice) deviceBase;
                // For USB pens the USB product id, turned into a string, goes in the PenDevice MAC
                // field.
                PenDevice penDevice = new PenDevice(PEN_NQUSB, device.getDevice().getDeviceName(), device.getDevice().getProductId() + "");
                if (findBluetoothDeviceListener != null) {
                    findBluetoothDeviceListener.callback(penDevice);
                }
            }

            /**
             * scan stop callback
             */
            @Override
            public void onScanStop() {
            }

            @Override
            public void onReceiveException(int code, String msg) {

            }

            /**
             * scan start callback
             */
            @Override
            public void onScanStart() {
            }


            @Override
            public void onConnectState(int connect) {

                mUsbConnState = connect;//0=null 1=connecting 2=connected 3=disconnecting
                // Only state 2 reaches the listeners. States 0, 1 and 3 are logged, so a USB
                // disconnect is reported to listeners only through onUsbDeviceDetached.
                if (connect == 2) {

                    synchronized (onConnectListenersArray) {
                        for (OnConnectListener onConnectListener : onConnectListenersArray) {
                            onConnectListener.connected();
                        }

                    }
                } else if (connect == 1) {
                    DLog.d("连接中...");

                } else if (connect == 3) {
                    DLog.d("断开连接中...");

                } else if (connect == 0) {
                    DLog.d("连接断开");
                }
            }
        });

        NQPenSDK.getInstance().setDotListener(new PenDotListener() {
            @Override
            public void onReceiveDot(NQDot dot) {
                // the SDK's types are 0 down, 1 move, 2 up; the app's are 1 pen on paper, 2 up
                final DotData data = new DotData(dot.x, dot.y, dot.page, dot.type == 2 ? DotType.PEN_ACTION_UP.getValue() : DotType.PEN_ACTION_DOWN.getValue());
                // For book 4, pages 1–50 map to BOOK_HWR_CN_ID with the page unchanged; any other
                // page keeps the book id DotData was built with.
                if (dot.bookNum == 4) { //是宁趣笔，不同page对应bookid
                    if (dot.page > 0 && dot.page <= 50) {
                        data.book_no = BOOK_HWR_CN_ID;
                    }
                    // The bias is subtracted before the rescale below, so for this pen it is
                    // measured in the SDK's own coordinate units.
                    if (!PenCalibrationActivity.sIsCalibration){
                        data.X -= Pref.getPenBiasX(Pref.getPenName());
                        data.Y -= Pref.getPenBiasY(Pref.getPenName());
                    }
                }
                data.book_width = BOOK_WIDTH;
                data.book_height = BOOK_HEIGHT;
                // Rescales from the SDK's reported page size into the app's size. For example, X
                // 1000 on a page reported 7192 wide becomes 1000 * 3596 / 7192 = 500.
                data.X = data.X * BOOK_WIDTH / dot.book_width;
                data.Y = data.Y * BOOK_HEIGHT / dot.book_height;
                if (data.book_no > BOOK_BASE_ID) {
                    //切换到主线程
                    Observable.create((ObservableOnSubscribe<DotData>) emitter -> emitter.onNext(data)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter<DotData>() {
                        @Override
                        public void onNext(DotData data) {
                            if (onReceiverDotListeners.size() > 0) {
                                for (OnReceiverDotListener onReceiverDotListener : onReceiverDotListeners) {
                                    onReceiverDotListener.onReceiverDot(data);
                                }
                            } else if (onGlobalReceiverDotListener != null) {
                                onGlobalReceiverDotListener.onReceiverDot(data);
                            }
                        }
                    });

                }
            }
            @Override
            public void onError(int error, String msg) {

            }
        });
    }

    /**
     * Does nothing: the offline listener is fixed in addClick, and callers should use the register
     * methods instead.
     */
    @Deprecated
    public void setOffLineDataListener(IAFPenOfflineDataListener offLineDataListener) {
    }


    /**
     * Found devices arrive later as message type 5 and are passed to findBluetoothDeviceListener.
     */
    public int btStartForPeripheralsList() {
        return iPenCtrl.btStartForPeripheralsList(mContext.getApplicationContext());
    }

    public void btStopSearchPeripheralsList() {
        iPenCtrl.btStopSearchPeripheralsList();
    }

    /**
     * 宁趣笔扫描
     *
     * @return
     */
    public int startScanDevice() {
        return NQPenSDK.getInstance().startScanDevice();
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        NQPenSDK.getInstance().stopScan();
    }

    /**
     * @return 获取连接的智能笔的mac地址
     */
    public String getConnectedDevice() {
        return iPenCtrl.getConnectedDevice();
    }

    /**
     * 请求电量信息
     */
    public void requestBatteryInfo() {
        iPenCtrl.requestBatInfo();
    }

    /**
     * start sync offline data
     */
    public boolean requestOfflineDataWithRange(int start, long count) {
        // The returned boolean comes straight from DPenCtrl; the dots arrive afterwards in
        // offlineDataDidReceivePenData.
        return iPenCtrl.requestOfflineDataWithRange(start, count);

    }

    /**
     * The reply comes back as message type 9 and reaches the offline data listeners.
     */
    public void requestOfflineDataInfo() {
        //get offline data total;
        iPenCtrl.requestOfflineDataInfo();
    }

    /**
     * Success comes back as message type 11 and reaches the delete listeners.
     */
    public void requestDeleteOfflineData() {
        iPenCtrl.requestDeleteOfflineData();
    }

    /**
     * @param name 连接笔的蓝牙名称
     * @param mac 连接笔的蓝牙mac地址
     * @return 是否连接成功
     */
    public boolean connectBooth(String name, String mac) {
        // The name and MAC are stored whatever connect returns, so reConnectBooth and the getters
        // use the last attempted pen, not the last connected one.
        boolean status = iPenCtrl.connect(mac);
        mBluetoothName = name;
        mBluetoothMacAddress = mac;
        return status;
    }

    /**
     * 连接宁趣笔
     */
    public void connect() {
        // Does nothing until a USB scan has reported a device.
        if (mNQDeviceBase != null) {
            NQPenSDK.getInstance().connect(mNQDeviceBase);
        }
    }

    /**
     * 连接洪辰笔
     */
    public void connectLanritixPen(String name, String mac) {
        // The BLE callbacks map onto the same listener events as DPenCtrl: a failure reports
        // connectTimeout, success reports connected, and a drop reports interruptConnected. Each
        // one also updates blueboothIsConnected.
        BleManagerHelper.getInstance().connect(mac, new BleManagerHelper.OnBleConnectListener() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {

                blueboothIsConnected = false;
                synchronized (onConnectListenersArray) {
                    for (OnConnectListener onConnectListener : onConnectListenersArray) {
                        onConnectListener.connectTimeout();
                    }

                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                blueboothIsConnected = true;
                synchronized (onConnectListenersArray) {
                    for (OnConnectListener onConnectListener : onConnectListenersArray) {
                        onConnectListener.connected();
                    }

                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                DLog.e("断开连接");
                blueboothIsConnected = false;
                synchronized (onConnectListenersArray) {
                    for (OnConnectListener onConnectListener : onConnectListenersArray) {
                        onConnectListener.interruptConnected();
                    }
                }
            }

            @Override
            public void onOpenCharacteristicSuccess(BleDevice device) {

            }
        });
    }

    /**
     * @return 重新连接蓝牙
     */
    public boolean reConnectBooth() {
        // Uses the MAC saved by the last connectBooth call; it is null if connectBooth has never
        // run.
        boolean status = iPenCtrl.connect(mBluetoothMacAddress);

        return status;
    }

    /**
     * disconnect connected peripheral
     */
    public void disconnect() {
        // All three SDKs are told to disconnect whichever one is in use. mUsbConnState is left for
        // NQPenSDK's own state callback to update.
        blueboothIsConnected = false;
        iPenCtrl.disconnect();
        BleManagerHelper.getInstance().disconnectBleDevice();
        NQPenSDK.getInstance().disconnect();
    }

    public void setFindBluetoothDeviceListener(OnFindBluetoothDeviceListener findBluetoothDeviceListener) {
        this.findBluetoothDeviceListener = findBluetoothDeviceListener;
    }

    /**
     * No duplicate check is made, so a listener registered twice is notified twice for each event.
     */
    public void registerConnectListener(OnConnectListener connectListener) {

        synchronized (onConnectListenersArray) {
            onConnectListenersArray.add(connectListener);
        }
    }

    public void unRegisterConnectListener(OnConnectListener connectListener) {
        synchronized (onConnectListenersArray) {
            onConnectListenersArray.remove(connectListener);
        }
    }

    public void registerOnOfflineDataListener(OnOfflineDataListener offlineDataListener) {

        synchronized (onOfflineDataListenerArray) {
            onOfflineDataListenerArray.add(offlineDataListener);
        }
    }

    public void unRegisterOnOfflineDataListener(OnOfflineDataListener offlineDataListener) {
        synchronized (onOfflineDataListenerArray) {
            onOfflineDataListenerArray.remove(offlineDataListener);
        }
    }

    public void setOnDeviceInfoListener(OnDeviceInfoListener onDeviceInfoListener) {
        this.onDeviceInfoListener = onDeviceInfoListener;
    }

    /**
     * Listeners here run when message type 11 confirms that offline data was deleted.
     */
    public void registerOnDeleteOfflineListener(OnDeleteOfflineListener deleteOfflineListener) {
        this.onDeleteOfflineListenerArray.add(deleteOfflineListener);
    }

    public void unRegisterOnDeleteOfflineListener(OnDeleteOfflineListener deleteOfflineListener) {
        this.onDeleteOfflineListenerArray.remove(deleteOfflineListener);
    }

    /**
     * Listeners here get the percentage worked out for each offline batch.
     */
    public void registerOnOffLineContentListener(OnOffLineContentListener offLineContentListener) {
        this.onOffLineContentListenerArray.add(offLineContentListener);
    }

    public void unRegisterOnOffLineContentListener(OnOffLineContentListener offLineContentListener) {
        this.onOffLineContentListenerArray.remove(offLineContentListener);
    }

    /**
     * Registering any listener here silences the global fallback until the list is empty again.
     */
    public void registerOnReceiverDotListener(OnReceiverDotListener onReceiverDotListener) {
        this.onReceiverDotListeners.add(onReceiverDotListener);
    }

    public void unRegisterOnReceiverDotListener(OnReceiverDotListener onReceiverDotListener) {
        this.onReceiverDotListeners.remove(onReceiverDotListener);
    }

    /**
     * 优先级最小监听，没有注册监听，就启动该监听
     *
     * @param onReceiverDotListener
     */
    public void setOnGlobalReceiverDotListener(OnReceiverDotListener onReceiverDotListener) {
        this.onGlobalReceiverDotListener = onReceiverDotListener;
    }

    /**
     * @return 返回离线数据
     */
    public List<DotData> getOfflineDatas() {

        // Returns the live cache itself, so later batches and clearOfflineData change what the
        // caller holds.
        return mSyncDatas;
    }

    /**
     * 清除缓存的离线数据
     *
     */
    public void clearOfflineData() {
        if (mSyncDatas != null) {
            mSyncDatas.clear();
        }

    }

    /**
     * 销毁回调
     */
    public void release() {
        // Drops the offline cache, the single listeners and four listener lists. The dot
        // listeners, the global listener and any open connection are left as they are.
        clearOfflineData();
        clearCallback();
        onDeleteOfflineListenerArray.clear();
        onConnectListenersArray.clear();
        onOfflineDataListenerArray.clear();
        onOffLineContentListenerArray.clear();
    }

    /**
     * 清除所有回调
     */
    public void clearCallback() {
        // Only the two single-slot listeners are cleared; every listener list keeps its entries.
        findBluetoothDeviceListener = null;

        onDeviceInfoListener = null;
    }

    public String getBluetoothName() {
        return mBluetoothName;
    }

    public String getBluetoothMacAddress() {
        return mBluetoothMacAddress;
    }


    public boolean isBlueboothIsConnected() {
        // True when either the Bluetooth/BLE flag is set or the USB SDK last reported state 2.
        return blueboothIsConnected||mUsbConnState==2;
    }

    /**
     * Called once for each device a scan reports, from whichever SDK found it.
     */
    public interface OnFindBluetoothDeviceListener {

        void callback(PenDevice penDevice);
    }

    /**
     * connected comes from type 2, USB state 2 or BLE success; connectTimeout from type 176 or a
     * BLE failure; reConnected from type 1; interruptConnected from type 4, a USB detach or a BLE
     * drop.
     */
    public interface OnConnectListener {
        void connected();

        void connectTimeout();

        void reConnected();

        void interruptConnected();


    }

    /**
     * Receives the INT_DOTS_MEMORY_OFFSET value from message type 9.
     */
    public interface OnOfflineDataListener {
        void onOfflineDataNum(int total);
    }

    /**
     * onBatteryInfo is fed from message type 7 with the battery value as a string.
     */
    public interface OnDeviceInfoListener {

        void offlineDataInfo(String info);

        void onBatteryInfo(String info);

    }

    public interface OnDeleteOfflineListener {
        void onDeleteOffline();
    }

    public interface OnOffLineContentListener {
        void onProgress(int progress);
    }

    /**
     * Receives dots already mapped to an app book id and page size, on the thread each pen path
     * uses.
     */
    public interface OnReceiverDotListener {
        void onReceiverDot(DotData dotData);
    }


}
