/*
 * Acts as a shared singleton that connects one transport (BLE, SPP or USB, chosen in init) to the
 * app's listeners and turns raw pen packets into page dots. The transport's receive callback puts
 * each packet into mPathArrayList. One ReceiveThread takes the packets in order and hands each one
 * to the parser. The ParserListener callbacks map coordinates through the registered PageSize
 * list, drop jumps and points off the page, and pass dots, versions, battery, image frames and
 * offline data to the app listeners. Scanning, connecting and the request methods go through
 * mPenCommProxy and mPenFunction, which exist only from init until release, so init must come
 * first.
 */
package com.valtator.aipen.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.valtator.aipen.sdk.bean.NQDot;
import com.valtator.aipen.sdk.bean.PageSize;
import com.valtator.aipen.sdk.bean.PenMsg;
import com.valtator.aipen.sdk.bean.device.NQDeviceBase;
import com.valtator.aipen.sdk.comm.DeviceConnectListener;
import com.valtator.aipen.sdk.comm.PathDataClass;
import com.valtator.aipen.sdk.comm.PenCommProxy;
import com.valtator.aipen.sdk.comm.ReceiveDataListener;
import com.valtator.aipen.sdk.comm.ScanListener;
import com.valtator.aipen.sdk.comm.bluetooth.BtScanLib;
import com.valtator.aipen.sdk.comm.bluetooth.ble.PenCommBle;
import com.valtator.aipen.sdk.comm.bluetooth.spp.PenCommSpp;
import com.valtator.aipen.sdk.comm.usb.PenCommUsb;
import com.valtator.aipen.sdk.comm.utils.BitmapUtil;
import com.valtator.aipen.sdk.comm.utils.BytesConvert;
import com.valtator.aipen.sdk.comm.utils.Common;
import com.valtator.aipen.sdk.comm.utils.FileUtils;
import com.valtator.aipen.sdk.comm.utils.LogUtils;
import com.valtator.aipen.sdk.comm.utils.TimeUtils;
import com.valtator.aipen.sdk.listener.InitListener;
import com.valtator.aipen.sdk.listener.ParserListener;
import com.valtator.aipen.sdk.listener.PenConnectListener;
import com.valtator.aipen.sdk.listener.PenDotListener;
import com.valtator.aipen.sdk.listener.PenMsgListener;
import com.valtator.aipen.sdk.listener.PenOfflineDataListener;
import com.valtator.aipen.sdk.listener.TestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class NQPenSDK implements IPenCtrl{

	/**
	 * Chooses how onDot maps the parser's y value: LEFT_TOP flips it against the page height, and
	 * LEFT_BOTTOM passes it through unchanged.
	 */
	public enum ORIGIN_POSITION{LEFT_TOP, LEFT_BOTTOM};
	/**
	 * Selects which transport singleton init wraps in the PenCommProxy.
	 */
	public enum CONN_TYPE{SPP, BLE, USB};

	public static final String TAG = "NQPenCtrl";

	public Context mContext;
	public ParcelUuid mBluetoothDeviceUuid;
	public PageSize mDefaultPageSize;
	public PenConnectListener mConnectListener;
    public ScanListener mScanListener;
	public PenDotListener mPenDotListener;
	public PenMsgListener mPenMsgListener;
    public TestListener mTestListener;
	public PenOfflineDataListener mPenOfflineDataListener;

	/**
	 * Runs the ReceiveThread as a plain Runnable, so its run() executes on a pool thread and not
	 * on the Thread object itself.
	 */
	public final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
	 */
	public volatile static NQPenSDK instance;

	/**
	 * Read by initLogUtils, so a change takes effect only at the next init; the same holds for
	 * saveLogSwitch.
	 */
	public boolean logSwitch = true; //是否打开日志
	public boolean saveLogSwitch = true; //是否保存日志到文件
	/**
	 * Unbounded FIFO between the transport callback, which produces packets, and the worker, which
	 * consumes them; init creates it or clears it so packets left from an earlier session are not
	 * parsed.
	 */
	public LinkedBlockingQueue<PathDataClass> mPathArrayList;
    /**
     * Copy-on-write, so the worker can iterate in onDot while the app adds or removes entries, and
     * removing during the for-each in removePageSize does not throw.
     */
    public List<PageSize> pageSizeList = new CopyOnWriteArrayList<>();
	/**
	 * Previous accepted dot of the current stroke, shared by onDot and onOffLineData; an offline
	 * pen-up sets it to null and onDot creates it again.
	 */
	public NQDot mLastDot = new NQDot();

	public PenCommProxy mPenCommProxy;
	public PenFunctionImpl mPenFunction;

	public ORIGIN_POSITION mOriginPosition = ORIGIN_POSITION.LEFT_TOP;
	public CONN_TYPE mConnType = CONN_TYPE.BLE;

	public static final String LOG_DIR = "data/data/com.valtator.aipen.sdk/log/";


	/**
	 * Lazily creates one shared instance; the inner null check stops two threads that both passed
	 * the outer check from creating two instances.
	 */
	public static NQPenSDK getInstance() {
		if (instance == null) {
			synchronized (NQPenSDK.class) {
				if (instance == null) {
					instance = new NQPenSDK();
				}
			}
		}
		return instance;
	}

	public NQPenSDK() {

	}

	private void initLogUtils(Context ctx) {
		Log.d(TAG, "cache_dir=" + ctx.getFilesDir().getPath());

		LogUtils.isDebug = logSwitch;
		LogUtils.setSaveLogSwitch(saveLogSwitch);

		Calendar ca = Calendar.getInstance();
		long currentDate = ca.getTimeInMillis();
		String today = TimeUtils.convertTime("yyyyMMdd", currentDate);
		// The log file name follows the yyyyMMdd pattern, so every init on the same day reuses one
		// file, and cleanup runs only when that file exists.
		File file = FileUtils.createNewFile(LogUtils.CACHE_DIR + "/log_" + today + ".log");
		if( null != file && file.exists()){
			LogUtils.cleanLogFile(-5);
		}
	}

	/**
	 * Synchronized so that two concurrent inits cannot interleave transport setup. Even when the
	 * transport fails, the queue, the function object and the worker are still set up, and
	 * mPenFunction then holds whatever proxy was left, null on a first init.
	 */
	public synchronized void init(@NonNull Context ctx, CONN_TYPE connType, @NonNull InitListener listener) {
	    // Keeps the application context, which lives as long as the process, in place of the
	    // caller's context.
	    mContext = ctx.getApplicationContext();

		initLogUtils(ctx);

		mConnType = connType;
		switch (mConnType) {
			case BLE:
				// BLE needs both the scanner and the BLE channel; if either init returns false,
				// ERR_INIT_ERROR is reported.
				if (BtScanLib.getInstance().init(ctx, scanListener)) {
					if (PenCommBle.getInstance().init(ctx, connectListener, receiveDataListener) == true) {
						mPenCommProxy = new PenCommProxy(PenCommBle.getInstance());
						listener.success();
					} else {
						listener.failure(ErrorCode.ERR_INIT_ERROR, "BLE sdk init exception ");
					}
				} else {
					listener.failure(ErrorCode.ERR_INIT_ERROR, "BLE sdk init exception ");
				}
				break;
			case SPP:
				if (BtScanLib.getInstance().init(ctx, scanListener)) {
					// The SPP init returns the instance and not a result, so only the scanner's
					// init decides success here.
					PenCommSpp pcs = PenCommSpp.getInstance().init(ctx, connectListener, receiveDataListener);
					mPenCommProxy = new PenCommProxy(pcs);
					if (null != listener) {
						listener.success();
					}
				} else {
					if (null != listener) {
						listener.failure(ErrorCode.ERR_INIT_ERROR, "SPP sdk init exception");
					}
				}
				break;
			case USB:
                // USB does not use BtScanLib; scan events come from PenCommUsb through the scan
                // listener set on the next line.
                if (PenCommUsb.getInstance().init(ctx, connectListener, receiveDataListener)) {
                	PenCommUsb.getInstance().setScanListener(scanListener);
                    mPenCommProxy = new PenCommProxy(PenCommUsb.getInstance());
                    if (null != listener) {
                        listener.success();
                    }
                } else {
                    if (null != listener) {
                        listener.failure(ErrorCode.ERR_INIT_ERROR, "USB sdk init exception");
                    }
                }
                break;
		}

		if (mPathArrayList == null) {
			mPathArrayList = new LinkedBlockingQueue<>();
		} else {
			mPathArrayList.clear();
		}

		if (null == mPenFunction) {
			mPenFunction = new PenFunctionImpl();
		}
		// Rebound on every init so requests go to the transport chosen this time.
		mPenFunction.setIPenComm(mPenCommProxy);

		// Does nothing if the worker flag is still set from an earlier init.
		startThreadReceiveAvailable();
	}

	/**
	 * 入队列
	 * @param abyData 路径点信息
	 */
	private void addDataToCacheList(byte[] abyData) {
		// offer on an unbounded queue never blocks, so the transport's callback thread returns at
		// once.
		mPathArrayList.offer(new PathDataClass(abyData));
	}

    public void setScanListener(ScanListener l) {
	    mScanListener = l;
    }

	public void setPenConnectListener(PenConnectListener l) {
	    mConnectListener = l;
    }

    public void setDotListener(PenDotListener l) {
	    mPenDotListener = l;
    }

    public void setPenMsgListener(PenMsgListener l) {
	    mPenMsgListener = l;
    }

    public void setTestListener(TestListener l) {
		this.mTestListener = l;
	}

    public void setPenOfflineDataListener(PenOfflineDataListener l) {
	    mPenOfflineDataListener = l;
    }

	/**
	 * A null address returns null without calling the scanner.
	 */
	public BluetoothDevice getRemoteDevice(String btAddress) {
		if (null == btAddress) {
			return null;
		}

		return BtScanLib.getInstance().getRemoteBluetoothDevice(btAddress);
	}

	/**
	 * Disconnects while the proxy still exists, then stops the worker, empties the page list and
	 * uninitialises the proxy; afterwards the request methods need a new init because mPenFunction
	 * is null.
	 */
	public void release() {

		LogUtils.d("sdk release");

        disconnect();

		// Clearing this flag and interrupting the worker lets it leave take() without waiting
		// for another packet.
		bWorkThreadProcess = false;
		// Reads the volatile field once, so the null checks and the interrupt use the same worker.
		ReceiveThread worker = mReceiveThread;
		if (worker != null && worker.runner != null) {
			worker.runner.interrupt();
		}

		if (null != pageSizeList) {
			pageSizeList.clear();
			LogUtils.d("clear page size");
        }

		if (null != mPenCommProxy) {
			mPenCommProxy.unInit();
			mPenCommProxy = null;
		}

		mPenFunction = null;
	}

	/**
	 * Returns -1 before init or after release; otherwise it returns the proxy's result.
	 */
	@Override
	public int startScanDevice() {

		if (mPenCommProxy == null) {
			return -1;
		}

		return mPenCommProxy.startScanDevice();
	}

	@Override
	public void stopScan() {
		if (null == mPenCommProxy) {
			return;
		}

		mPenCommProxy.stopScan();
	}

	/**
	 * Asks BtScanLib directly and not the proxy.
	 */
	public boolean isScanning() {
		return BtScanLib.getInstance().isScanning();
	}

	@Override
	public void connect(NQDeviceBase penDevice) {

		if (mPenCommProxy == null) {
			return;
		}

		NQPenSDKStandIn.resetPos();

		mPenCommProxy.connect(penDevice);
	}

	@Override
	public void disconnect() {
		if (null != mPenCommProxy) {
			mPenCommProxy.disconnect();
		}
	}

	/**
	 * 接收下位机数据的线程
	 */
	class ReceiveThread extends Thread {
		/**
		 * The pool thread that actually runs run(); interrupting the ReceiveThread object would
		 * not reach that thread, so release interrupts this one.
		 */
		volatile Thread runner;

		@Override
		public void run() {
			runner = Thread.currentThread();
			// Ends when the flag is cleared or when a newer worker has replaced this one; after an
			// interrupt the catch only logs, and the loop then checks these conditions again.
			while (bWorkThreadProcess && mReceiveThread == this) {
				try {
					// Blocks until a packet is queued.
					PathDataClass dataBean = mPathArrayList.take();
					if (dataBean != null && dataBean.abyData != null) {
						synchronized (this) {
							// Every ParserListener callback below runs on this worker thread, not
							// on the main thread.
							NQPenSDKStandIn.parser(dataBean.abyData, parserListener);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			LogUtils.d("the work thread was finished");
		}

	}

    /**
     * Repeatedly writes the current frameDatas as an 8-bit BMP named test-HHmmss.bmp under
     * CACHE_DIR_IMAGE, reports the path to the test listener and resets the packet counter.
     */
    class ThreadSaveImage implements Runnable {

        public ThreadSaveImage() {}

        @Override
        public void run() {

            while( true ) {
                LogUtils.d("to save image data after receive finished");

                Date date=new Date();
                File file = new File(FileUtils.CACHE_DIR_IMAGE);
                if (!file.exists()) {
                    FileUtils.createDir(file);
                }

                StringBuilder path = new StringBuilder(FileUtils.CACHE_DIR_IMAGE + "/test-");
                path.append(TimeUtils.format("HHmmss", date));
                path.append(".bmp");
                BitmapUtil.getBmpWith8(frameDatas, path.toString(), IMAGE_WIDTH, IMAGE_HEIGHT);

                LogUtils.d("receive image data finished, path=" + path.toString());

                if (mTestListener != null) {
                    mTestListener.onSaveBmpFinish(path.toString());
                }

                countOfBitmap = 0;

            }
        }

    }

    /**
     * Runs when the class loads; a load failure goes to NQPenSDKStandIn.libraryMissing and is not
     * rethrown, so the class still initialises.
     */
    static //load the library.
    {
        try { System.loadLibrary("valtator_nqpensdk"); } catch (UnsatisfiedLinkError e) { NQPenSDKStandIn.libraryMissing(e); }
    }
    
    @Keep
    public static native void parser(byte buf[], ParserListener parserListener);

    @Keep
	public static native void setPageSize(int width, int height);

	@Keep
    public static native void resetPos();

	/**
	 * Move dots farther than this from the previous accepted dot, in the same units as x and y,
	 * are dropped in onDot.
	 */
	public final int MAX_DIST_TOW_POINTS = 500;
	public static final int IMAGE_WIDTH = 192;
	public static final int IMAGE_HEIGHT = 192;
    /**
     * 192 × 192 = 36864 bytes, one byte per pixel.
     */
    public static final int IMAGE_SIZE = IMAGE_WIDTH * IMAGE_HEIGHT;
    public boolean bNewFrame;
    public byte frameDatas[] = new byte[IMAGE_SIZE];
    /**
     * Number of data packets copied into the current frame; volatile because more than one thread
     * writes it.
     */
    public volatile int countOfBitmap;
    public boolean bWorkThreadProcess;
    /**
     * The current worker; replacing it makes an older worker exit at its next loop check.
     */
    private volatile ReceiveThread mReceiveThread;

    public void setCoordinateOrigin(ORIGIN_POSITION position) {
	    this.mOriginPosition = position;
	}

    /**
     * Returns the first entry with this bookNum in list order, or null when none matches.
     */
    public PageSize getPageSizeByBookNum(int bookNum) {
		PageSize pageSize = null;
		for (PageSize ps : pageSizeList) {
			if (bookNum == ps.bookNum) {
				pageSize = ps;
				break;
			}
		}
		return pageSize;
	}

	/**
	 * Bad input is only logged, with no exception or callback: for example pageFrom 5 with pageTo
	 * 5 is rejected, while 0 to 10 is accepted. Sizes in millimetres are stored in dot units by
	 * Common.mm2dot.
	 */
	public void addPageSize(float palmWidth, float palmHeight, int bookNum, int pageFrom, int pageTo) {
	    if (palmWidth <=0 || palmHeight <= 0 || bookNum <=0 || pageFrom < 0 || pageTo <= 0 || pageFrom >= pageTo) {
	        LogUtils.e("Create PageSize exception");
            return;
        }

		LogUtils.d("add page size");
        PageSize pageSize = new PageSize();
		pageSize.bookNum = bookNum;
		pageSize.height = Common.mm2dot(palmHeight);
		pageSize.width = Common.mm2dot(palmWidth);
		pageSize.pageFrom = pageFrom;
        pageSize.pageTo = pageTo;

        // An entry with the same bookNum is updated in place, so this method keeps at most one
        // entry per bookNum and callers holding that object see the new values.
        PageSize existPageSize = existPageSize(pageSize);
        if (existPageSize != null) {
            existPageSize.bookNum = pageSize.bookNum;
            existPageSize.width = pageSize.width;
            existPageSize.height = pageSize.height;
            existPageSize.pageFrom = pageSize.pageFrom;
            existPageSize.pageTo = pageSize.pageTo;
        } else {
            pageSizeList.add(pageSize);
        }

	}

	/**
	 * Matches by bookNum only; an unknown bookNum changes nothing.
	 */
	public void removePageSize(int bookNum) {
		for (PageSize ps : pageSizeList) {
			if (bookNum == ps.bookNum) {
                // The loop breaks right after the removal, so at most one entry is removed.
                pageSizeList.remove(ps);
				break;
			}
		}
	}

    /**
     * Ranges are inclusive at both ends, and the first match in list order wins when ranges
     * overlap. With [1..10] and [5..20], page 7 resolves to the first range.
     */
    private PageSize getPageSizeByPage(int page) {
        PageSize pageSize = null;

        for (PageSize ps : pageSizeList) {
            if (page >= ps.pageFrom && page <= ps.pageTo) {
                pageSize = ps;
                break;
            }
        }

        return pageSize;
    }

    /**
     * Compares bookNum only; the page ranges are not checked.
     */
    private PageSize existPageSize(PageSize ps) {
        PageSize pageSize = null;
        for (PageSize iter : pageSizeList) {
            if (iter.bookNum == ps.bookNum) {
                pageSize = iter;
                break;
            }
        }

        return pageSize;
    }

	@Override
	public NQDeviceBase getConnectedDevice() {
		if( null != mPenCommProxy ) {
			return mPenCommProxy.getConnectedDevice();
		}
		return null;
	}

	/**
	 * This method and the request methods below call mPenFunction without a null check, so they
	 * need init to have run and release not to have run since.
	 */
	@Override
	public String requestSdkVersion() {
		return mPenFunction.requestSdkVersion();
	}

	@Override
	public void requestFirWareVersion() {
	    mPenFunction.requestFirWareVersion();
    }

	@Override
	public String requestMcuVersion() {
		return mPenFunction.requestMcuVersion();
	}

	@Override
	public void requestBatInfo() {
        mPenFunction.requestBatInfo();
	}

	@Override
	public void requestOfflineDataInfo() {
        mPenFunction.requestOfflineDataInfo();
	}

	@Override
	public void requestOfflineDataWithRange() {
        mPenFunction.requestOfflineDataWithRange();
	}

	@Override
	public void requestDeleteOfflineData() {
        mPenFunction.requestDeleteOfflineData();
	}

    ///////////////////////////////////////////////////////////////////
	class BTHandler extends Handler {

		public BTHandler(Looper mainLooper) {
			super(mainLooper);
		}

		/**
		 * Runs on the main looper; what 2 carries the PenMsg posted by sendPenBtMsg.
		 */
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				NQDot dot = (NQDot) msg.obj;
				break;
			case 2:
				PenMsg msgObj = (PenMsg) msg.obj;
				int penMsgType = msgObj.penMsgType;
                String penMac = msgObj.pen_mac_address;
                if (null != penMac) {
                    int macLen = penMac.length();
                }

				// pen disconnected or connection failed
				if (penMsgType == 4 || penMsgType == 3) {
					LogUtils.e(TAG, "[BTAdt/mHandler] PenMsgType.PEN_DISCONNECTED or PenMsgType.PEN_CONNECTION_FAILURE");
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Passes transport connection events to the app's PenConnectListener; an event is dropped when
	 * no listener is set.
	 */
	public DeviceConnectListener connectListener = new DeviceConnectListener() {

		@Override
		public void connectState(int connectState) {
			if (mConnectListener != null) {
				mConnectListener.onConnectState(connectState);
			}
		}

		@Override
		public void receiveException(int errorType, String errorMsg){
			if (mConnectListener != null) {
				mConnectListener.onReceiveException(errorType, errorMsg);
			}
		}

		@Override
		public void onUsbDeviceAttached(UsbDevice usbDevice) {
			if (mConnectListener != null) {
				mConnectListener.onUsbDeviceAttached(usbDevice);
			}
		}

		@Override
		public void onUsbDeviceDetached(UsbDevice usbDevice) {
			if (mConnectListener != null) {
				mConnectListener.onUsbDeviceDetached(usbDevice);
			}
		}
	};

	/**
	 * Sends each scan event to both the connect listener and the scan listener, the connect
	 * listener first.
	 */
	public ScanListener scanListener = new ScanListener() {
		@Override
		public void onScanStart() {
            if (mConnectListener != null) {
                mConnectListener.onScanStart();
            }

            if (mScanListener != null) {
                mScanListener.onScanStart();
            }
		}

		@Override
		public void onScanResult(NQDeviceBase device) {
            if (mConnectListener != null) {
                mConnectListener.onScanResult(device);
            }

            if (mScanListener != null) {
                mScanListener.onScanResult(device);
            }
		}

		@Override
		public void onScanStop() {
            if (mConnectListener != null) {
                mConnectListener.onScanStop();
            }

            if (mScanListener != null) {
                mScanListener.onScanStop();
            }
		}

		@Override
		public void onReceiveException(int errorType, String errorMsg) {
			if (mConnectListener != null) {
				mConnectListener.onReceiveException(errorType, errorMsg);
			}

			if (mScanListener != null) {
				mScanListener.onReceiveException(errorType, errorMsg);
			}
		}
	};

	/**
	 * Logs each packet as hex and queues it; parsing happens later on the worker, so the transport
	 * thread does not wait on the parser.
	 */
	public ReceiveDataListener receiveDataListener = new ReceiveDataListener() {
		@Override
		public void receiveData(final byte[] data) {
			LogUtils.d("receive data:" + BytesConvert.bytesToHex(data));
			addDataToCacheList(data);
		}

	};

	/**
	 * Bound to the main looper, so a message posted from any thread is handled on the UI thread.
	 */
	public Handler handler = new BTHandler(Looper.getMainLooper());

	/*
	 * 解析算法相关的回调
	 */
	public ParserListener parserListener = new ParserListener() {

		// Looks up the page range, converts y, numbers the page, drops points off the page and
		// jumps, then sends the dot to mPenDotListener. With a page height of 1000 and y1 = 200,
		// LEFT_TOP gives y = 800.
		@Override
		public void onDot(int dotType, int x, int y1, int page) {

			// 0 = pen down, 1 = move, 2 = pen up
			if (dotType == 0 || dotType == 2) {
				LogUtils.d("SDk解析: DotType=" + dotType + ", X=" + x + ", Y=" + y1
						+ ", Page=" + page);
			}

			// With no registered sizes, every dot is reported as ERR_PAGESIZE_EMPTY and dropped.
			if (null == pageSizeList || pageSizeList.size() == 0) {
			    error(ErrorCode.ERR_PAGESIZE_EMPTY);
                LogUtils.e("SDk解析" + " error=" + ErrorCode.ERR_PAGESIZE_EMPTY + " : " + "type=" + dotType + ", x=" + x + ", y=" + y1 + ", page=" + page + ", pageSizeList=" + pageSizeList);
			    return;
            }

			PageSize pageSize = getPageSizeByPage(page);
			if (null == pageSize) {
                LogUtils.e("SDk解析" + " error=" + ErrorCode.ERR_PAGESIZE_OUT_OF_RANGE + " : " + "type=" + dotType + ", x=" + x + ", y=" + y1 + ", page=" + page + ", pageSizeList=" + pageSizeList);
			    error(ErrorCode.ERR_PAGESIZE_OUT_OF_RANGE);
			    return;
            }

			// convert dot coordinate
			NQDot dot = new NQDot();

			dot.x = x;
			if (mOriginPosition == ORIGIN_POSITION.LEFT_TOP) {
				dot.y = pageSize.height - y1;
			} else {  // ORIGIN_POSITION.LEFT_BOTTOM
				dot.y = y1;
			}

			// A range starting at 0 keeps the page number as is; otherwise pages count from 1.
			// With pageFrom 5, page 7 becomes 3; with pageFrom 0, page 7 stays 7.
			if (pageSize.pageFrom == 0) {
				dot.page = page - pageSize.pageFrom;
			} else {
				dot.page = page - pageSize.pageFrom + 1;
			}

			if (dot.page > pageSize.pageTo) {
			    dot.page = pageSize.pageTo;
            }

			dot.time_stamp = System.currentTimeMillis();
			dot.type = dotType;
			dot.book_width = pageSize.width;
			dot.book_height = pageSize.height;
			dot.bookNum = pageSize.bookNum;

			// Dots off the page are only logged, and mLastDot is left unchanged.
			if ((dot.y < 0) || (dot.y > dot.book_height) || (dot.x < 0) || (dot.x > dot.book_width)) {
                LogUtils.e("坐标异常 dot.y=" + dot.y + ", dot.x=" + dot.x + ", pageSize.height=" + pageSize.height + ", pageSize.width=" + pageSize.width + ", dot.bookNum=" + dot.bookNum);
				return;
			}

			// drop move dots that jump too far from the previous one
			if (dotType == 0 || (dotType == 1 && mLastDot == null)) {
                if (mLastDot == null) {
                    mLastDot = new NQDot();
                }
                mLastDot.x = dot.x;
                mLastDot.y = dot.y;
                mLastDot.type = dot.type;
                mLastDot.page = dot.page;
                mLastDot.book_width = dot.book_width;
                mLastDot.book_height = dot.book_height;
                mLastDot.bookNum = dot.bookNum;
            }

            // From (100,100), a move to (400,500) gives distance 500, which passes because the
            // test is strictly greater; a move to (401,500) gives about 500.6 and is dropped. A
            // dropped move does not update mLastDot, so the next move is measured from the last
            // accepted point.
            if (dotType == 1) {
				double dist = 0;
				dist = Math.sqrt(Math.pow(Math.abs(dot.x - mLastDot.x), 2)
						+ Math.pow(Math.abs(dot.y - mLastDot.y), 2));

				if (dist > MAX_DIST_TOW_POINTS) {
					LogUtils.e("dot exception dist=" + dist + ", lastDot.x=" + mLastDot.x + ", lastDot.y=" + mLastDot.y
							+ ", current dot.x=" + dot.x + ", dot.y=" + dot.y);
					return;
				}

                mLastDot.x = dot.x;
                mLastDot.y = dot.y;
                mLastDot.type = dot.type;
                mLastDot.page = dot.page;
                mLastDot.book_width = dot.book_width;
                mLastDot.book_height = dot.book_height;
                mLastDot.bookNum = dot.bookNum;
			}

            // A pen-up is reported at the last accepted point, with that point's page and size,
            // not at the position the parser gave.
            if (dotType == 2 && mLastDot != null) {
                dot.book_height = mLastDot.book_height;
                dot.book_width = mLastDot.book_width;
                dot.page = mLastDot.page;
                dot.x = mLastDot.x;
                dot.y = mLastDot.y;
                dot.type = 2;
                dot.time_stamp = System.currentTimeMillis();

                mLastDot.bookNum = dot.bookNum;
            }

			// Called on the worker thread, so the listener must switch threads itself before
			// touching UI.
			if (mPenDotListener != null) {
			    mPenDotListener.onReceiveDot(dot);
			}

		}

		// Unknown error codes are only logged and never reach the listener.
		@Override
		public void error(int errType) {
			LogUtils.e("parser error v=" + errType);
			if (mPenDotListener != null) {
			    if (errType == ErrorCode.ERR_PARSER) {
                    mPenDotListener.onError(errType, "dot code params exception");
                } else if (errType == ErrorCode.ERR_DOT_DATA_EXCEPTION) {
                    mPenDotListener.onError(errType, "dot data exception");
                } else if (errType == ErrorCode.ERR_PAGESIZE_EMPTY) {
                    mPenDotListener.onError(errType, "pageSize list is null");
                } else if (errType == ErrorCode.ERR_PAGESIZE_OUT_OF_RANGE) {
                    mPenDotListener.onError(errType, "page is out of pageSize list");
                }
            }
		}

		@Override
		public void onInfoVer(byte[] info) {
			if (mPenMsgListener != null) {
				String mcuVer = BytesConvert.bytesToAscii(info, 0, 6);
				String fwVer = BytesConvert.bytesToAscii(info, 8, 10);

				mPenMsgListener.onMCUVer(mcuVer);
				// Removes "VP10." and adds a "C" prefix, so "VP10.123" is reported as "C123".
				mPenMsgListener.onFWVer("C" + fwVer.replace("VP10.", ""));
			}
		}

		@Override
		public void onBatInfo(float v) {
			LogUtils.d("onBatInfo v=" + v);
			if (mPenMsgListener != null) {
				mPenMsgListener.onBatInfo(v);
			}
		}

        @Override
        public void onDispatchActiveCode(int activeCode) { //派发活动码

            LogUtils.d("onDispatchActiveCode activeCode=" + activeCode);

        }

        // A begin packet gives 0 and is skipped, a data packet gives -1 and is copied, and an end
        // packet gives 1 and sends frameDatas to the test listener and resets the counter.
        @Override
		public void onImageData(byte[] buf) {
			// begin-of-frame packets are skipped; the end packet delivers the frame
			if (imageBeginEnd(buf) != 0) {
				if (imageBeginEnd(buf) == 1) {
					bNewFrame = false;
					countOfBitmap = 0;

	                if (mTestListener != null) {
	                    mTestListener.onVideoData(frameDatas);
	                }
				} else {
					int sizeOfPktOnece = buf.length;
					// Assumes every data packet has the same length: with 192-byte packets, the
					// packet at count 3 lands at offset 576.
					int offset = countOfBitmap * sizeOfPktOnece;
					// Once a frame's worth of data has arrived (192 packets of 192 bytes), the
					// next packet wraps to the start of the buffer.
					if (offset >= frameDatas.length) {
						countOfBitmap = 0;
						offset = 0;
					}

					// Cuts the last copy to the room left, so a packet longer than that room
					// cannot overrun frameDatas.
					int copyLen = Math.min(buf.length, frameDatas.length - offset);
					System.arraycopy(buf, 0, frameDatas, offset, copyLen);
	                if (mTestListener != null) {
	                    mTestListener.onSaveBmpProgress(countOfBitmap);
	                }
					countOfBitmap++;
				}
			}
		}

        @Override
        public void onOffLineData(int type, int x, int y, int page) {
            LogUtils.d("onOffLineData active=" + type + ", x=" + x + ", y=" + y + ", page=" + page);
            NQDot dot = new NQDot();

            dot.x = x;
            dot.y = y;
            dot.page = page;
            dot.time_stamp = System.currentTimeMillis();
            dot.type = type;
            dot.book_width = 1420;
            dot.book_height = 1600;

            switch (type) {
                case 0: // pen down
                    mLastDot = dot;
                    break;
                case 1: // move
                    mLastDot = dot;
                    break;
                case 2: // pen up
                    if (mLastDot != null) {
                        dot.book_height = mLastDot.book_height;
                        dot.book_height = mLastDot.book_height;
                        dot.page = mLastDot.page;
                        dot.x = mLastDot.x;
                        dot.y = mLastDot.y;
                        dot.time_stamp = System.currentTimeMillis();
                    }
                    mLastDot = null;
                    break;
                default:
                    break;
            }

            if (mPenOfflineDataListener != null) {
                mPenOfflineDataListener.offlineDataDidReceivePenData(dot);
            }
        }

    };

	/**
	 * @return -1 data, 0 begin  1 end
	 */
	private int imageBeginEnd(byte [] buf){
		if (null == buf || buf.length < 4) {
			return -1;
		}
		if (((buf[0] & 0xff) == 0xff) && ((buf[1] & 0xff) == 0xf0)
				&& ((buf[2] & 0xff) == 0x00) && ((buf[3] & 0xff) == 0x00)) {
			return 0;  //begin
		} else if (((buf[0] & 0xff) == 0xff) && ((buf[1] & 0xff) == 0xf1)
				&& ((buf[2] & 0xff) == 0x00) && ((buf[3] & 0xff) == 0x00)) {
			return 1;  // end
		}

		return -1;
	}

    public void startThreadReceiveAvailable() {

        // Guarded by the flag, so a second init does not start a second worker while the first is
        // still running.
        if (bWorkThreadProcess) {
            LogUtils.d("the thread receive is running");
            return;
        }

        bWorkThreadProcess = true;
        mReceiveThread = new ReceiveThread();
        // The ReceiveThread is handed to the pool as a Runnable; see runner for why release
        // interrupts that field.
        cachedThreadPool.execute(mReceiveThread);
    }

    /**
     * Posts the message as what 2 to the main-thread handler, where only disconnect and
     * connection-failure types are logged.
     */
    public void sendPenBtMsg(PenMsg msg) {
        handler.obtainMessage(2, msg).sendToTarget();
    }

}
