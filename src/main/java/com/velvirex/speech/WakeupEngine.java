/*
 * Runs keyword spotting on live audio through one shared instance, with an optional voice-activity
 * path. RecordManager delivers PCM buffers to onRecordProcess, which queues them for a
 * WakeupThread that feeds SpeechWakeupNative frame by frame and reports hits to the
 * WakeupListener. When startListen also gets a WakeupExtraListener, each recording session tries
 * to open a .pcm file and runs VADNative over 320-byte blocks to report speech begin and end. On
 * stop it reports the file path. Initialization runs asynchronously through WakeupLoadTask and
 * ends in onTaskEnd, and mParamMap is applied once per thread start.
 */
package com.velvirex.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Log;

import com.solnedex.api.LsError;
import com.solnedex.impl.AsrLogger;
import com.solnedex.impl.AudioChunk;
import com.solnedex.impl.AudioQueue;
import com.solnedex.impl.RecordListener;
import com.solnedex.impl.RecordManager;
import com.solnedex.impl.VADNative;
import com.solnedex.util.EngineInitTask;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * WakeupEngine 负责保存外部接口传入的参数，并且根据外部的操作调用 WakeupThread 执行命令词监测
 */
public class WakeupEngine implements RecordListener, EngineInitTask.TaskListener {
	final String TAG = WakeupEngine.class.getName();
	private static WakeupEngine s_instance = null;

	private WakeupEngine() {
		mRecordQueue = new AudioQueue();
	}

	public static final int WAKEUP_PARAM_AWARD_SM_ID = 0;
	public static final int WAKEUP_PARAM_AWARD_YM_ID = 1;
	public static final int WAKEUP_PARAM_FILLER_PENALTY_ID = 2;
	public static final int WAKEUP_PARAM_SPOT_IF_REACH_LAST_HMM = 3;
	private static final int WAKEUP_PARAM_COUNT = 4;

	/**
	 * singleton interface
	 * 
	 * @return WakeupEngine object
	 */
	public static WakeupEngine instance() {
		// Creates the object lazily; finalize clears it, so the next call builds a fresh engine.
		if (s_instance == null) {
			s_instance = new WakeupEngine();
		}
		return s_instance;
	}

	/**
	 * Set by startListen and cleared only when the worker thread exits; startListen and
	 * loadConfigFile both check it.
	 */
	boolean mIsRunning;
	boolean mIsFinish = false;

	AudioQueue mRecordQueue = null;
	/**
	 * Frame size in bytes for the native engine; the VAD path uses its own 320-byte block and
	 * counts each block as 10 ms.
	 */
	int mFrameLen = 320;
	int mSilenceFrameCount;
	WakeupListener mWakeupListener;
	/**
	 * Written by setEngineParam, then read and emptied by WakeupThread when it starts.
	 */
	HashMap<Integer, Float> mParamMap = new HashMap<Integer, Float>();

	SpeechWakeupNative mWakeupEngine = new SpeechWakeupNative();

	private boolean mIsInited;
	private boolean mIsInitializing;
	private Context mContext;

	/**
	 * 告诉外部的使用者，引擎初始化已经完成
	 * 
	 */
	public interface OnInitListener {
		/**
		 * Engine初始化完成的通知函数
		 * 
		 * @param success
		 *            true：Engine初始化成功；false：Engine初始化失败
		 */
		public void onInitEnd(boolean success);
	}

	OnInitListener mOnTaskListener;

	private Thread mWakeupThread;

	/**
	 * 初始化
	 * 
	 * @param ctx
	 *            Context实例，用于获取音频服务
	 * @param listener
	 *            OnInitListener实例，获取初始化结果
	 */
	public void initialize(Context ctx, OnInitListener listener) {
		synchronized (this) {
			// A repeat call during loading or after success returns at once, and its listener is
			// dropped.
			if (mIsInited || mIsInitializing)
				return;
			mIsInitializing = true;
			mContext = ctx;
			mOnTaskListener = listener;

			// ctx must be non-null; the audio service is handed to the shared RecordManager before
			// the model load starts.
			RecordManager.getInstance().setAudioManager((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
			WakeupLoadTask task = new WakeupLoadTask(ctx, mWakeupEngine, this);
			task.execute();
		}
	}

	/**
	 * 返回引擎状态
	 * 
	 * @return 在OnInitListener返回true之前总是false
	 */
	public boolean isInitialized() {
		return mIsInited;
	}

	/**
	 * 加载配置文件，在初始化成功，在没有开始监测时，可以加载配置文件
	 * 
	 * @param fName
	 *            配置文件
	 * @return 未初始化时返回-2，正在监测时返回-3，否则返回引擎加载的结果
	 */
	public int loadConfigFile(String fName) {
		if (!mIsInited) {
			Log.e(TAG, "WakeupEngine not initialized!");
			return -2;
		}

		if (!mIsRunning) {
			// mIsRunning drops only when the worker thread exits, so this can still return -3 just
			// after stopListen.
			return mWakeupEngine.loadConfig(fName);
		} else {
			return -3;
		}
	}

	/**
	 * 设置Engine工作参数
	 * 
	 * @param paramId
	 *            参数ID，见 WAKEUP_PARAM_* 常量
	 * @param value
	 *            参数值
	 */
	public void setEngineParam(int paramId, float value) {
		// Applied only when the next WakeupThread starts; ids above 3 are ignored, and the map is
		// emptied either way.
		mParamMap.put(paramId, value);
	}

	/**
	 * 保存回声消除的跳过时间
	 * 
	 * @param skipTime
	 *            跳过的时间
	 */
	public void setSkipInvalidEchoCancel(int skipTime) {
		mSkipTime = skipTime;
	}

	/**
	 * 开始唤醒监测
	 * 
	 * @param listener
	 *            唤醒回调接口
	 */
	synchronized public void startListen(WakeupListener listener) {
		// Passing null turns off the VAD callbacks and the per-session .pcm file.
		startListen(listener, null);
	}

	/**
	 * 开始唤醒监测
	 * 
	 * @param listener
	 *            唤醒回调接口
	 * @param extraListener
	 *            唤醒前后的状态变更的回调接口
	 */
	synchronized public void startListen(WakeupListener listener, WakeupExtraListener extraListener) {
		if (!mIsInited) {
			Log.e(TAG, "WakeupEngine not initialized!");
			return;
		}

		// Ignored for a null listener or while a session is running; the extra listener is
		// replaced only here.
		if (!mIsRunning && listener != null) {
			mWakeupListener = listener;
			this.mWakeupExtraListener = extraListener;
			RecordManager.getInstance().addListener(this);
			mIsRunning = true;
			mIsFinish = false;
			// Clears stale buffers so the new thread starts on fresh audio.
			mRecordQueue.clear();
			mWakeupThread = new WakeupThread(this);
			mWakeupThread.start();
		}
	}

	/**
	 * 结束唤醒监测
	 */
	synchronized public void stopListen() {
		if (mIsRunning) {
			mIsFinish = true;
			RecordManager.getInstance().unregisterListener(this);
			try {
				// Waits at most one second; a thread still running keeps mIsRunning true and
				// blocks the next startListen until it exits.
				mWakeupThread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRecordCreate() {
	}

	@Override
	public void onRecordStart() {
		// Each session starts outside speech with a zero silence count.
		mIsInSpeech = false;
		mSilenceFrameCount = 0;
		if (mWakeupExtraListener != null) {
			// The VAD object is created once and reset on later sessions, while a new file is
			// attempted for every session.
			if (mVadCheck == null) {
				mVadCheck = new VADNative();
				int vadInit = mVadCheck.init();
				AsrLogger.log(TAG, "vadInit = " + vadInit);
			} else {
				mVadCheck.reset();
			}
			mBosSaveLocalFile = prepareSaveRecordFile();
			mWakeupExtraListener.onRecordStart();
		}
		if (mRecordQueueTest != null) {
			mRecordQueueTest.clear();
		}
	}

	@Override
	public void onRecordStop() {
		if (mRecordQueue != null) {
			mRecordQueue.finishAdding();
		}
		mIsInSpeech = false;
		if (mRecordQueueTest != null) {
			mRecordQueueTest.finishAdding();

			// In extra-listener mode a file opened at start is still set here, so the test-queue
			// dump runs only when no file is open.
			if (mBosSaveLocalFile == null) {
				mBosSaveLocalFile = prepareSaveRecordFile();
				for (AudioChunk chunk = mRecordQueueTest.takeRecord(); chunk != null; chunk = mRecordQueueTest.takeRecord())
					saveRecordFile(mBosSaveLocalFile, chunk.data, 0, chunk.data.length);
			}
		}

		try {
			if (mBosSaveLocalFile != null) {
				mBosSaveLocalFile.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared even when close throws, so the next session opens its own stream.
			mBosSaveLocalFile = null;
		}

		if (mWakeupExtraListener != null) {
			// mRecordFilename is updated whenever storage is mounted, even if opening the file
			// failed; otherwise it keeps an earlier value or null.
			mWakeupExtraListener.onRecordStop(mRecordFilename);
		}
	}

	private int mSkipTime = -1;

	@Override
	public void onRecordProcess(byte[] pcmData, int dataSize) {
		if (mRecordQueue != null) {
			int len = pcmData.length;
			// Matches the VAD block size; each block counts as 10 ms in the timings below.
			int blocksize = 320;
			int nCount = len / blocksize;

			if (mWakeupExtraListener != null) {
				// The raw buffer is written before VAD, including trailing bytes that do not fill
				// a block.
				saveRecordFile(mBosSaveLocalFile, pcmData, 0, pcmData.length);
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(pcmData));
				byte[] data = new byte[blocksize];
				try {
					for (int i = 0; i < nCount; ++i) {
						stream.read(data, 0, blocksize);
						// mVadCheck exists only if onRecordStart ran while the extra listener was
						// set.
						int speechStatus = mVadCheck.process(data, data.length);
						// VAD results other than silence and speech leave both counters unchanged.
						if (speechStatus == VADNative.VAD_SILENCE) {
							mSilenceFrameCount++;
						} else if (speechStatus == VADNative.VAD_SPEECH) {
							if (!mIsInSpeech) {
								mIsInSpeech = true;
								// The first 30 silent blocks before speech are not reported: 50
								// silent blocks give (50-30)*10 = 200 ms, while 25 give 0.
								int preFrameCount = mSilenceFrameCount - 30;
								mWakeupExtraListener.onSpeechBegin(preFrameCount > 0 ? preFrameCount * 10 : 0);
							}
							// Reset on every speech block, so the count measures consecutive
							// silence.
							mSilenceFrameCount = 0;
						}
						// With the default 600 ms, speech ends after 60 consecutive silent blocks.
						// A timeout below 10 makes the threshold 0, so onSpeechEnd follows
						// onSpeechBegin in the same block.
						if (mIsInSpeech && mSilenceFrameCount >= mVadTimeout / 10) {
							mIsInSpeech = false;
							mWakeupExtraListener.onSpeechEnd();
						}
					}
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Queued after VAD, so the worker gets the whole buffer whatever the VAD state.
				mRecordQueue.addRecord(pcmData, 0);
				AsrLogger.log(TAG, "silenceFrameCount = " + mSilenceFrameCount);
			} else {
				// Without an extra listener no VAD runs, and audio goes only to the queues.
				mRecordQueue.addRecord(pcmData, 0);

				if (mRecordQueueTest != null) {
					mRecordQueueTest.addRecord(pcmData, 0);
				}
			}
		}
	}

	@Override
	public void onRecordError(LsError error) {
		if (mWakeupExtraListener != null) {
			mWakeupExtraListener.onError(error);
		}
	}

	private String mRecordPath;
	private String mRecordFilename;
	private BufferedOutputStream mBosSaveLocalFile;
	/**
	 * Silence in ms needed to end speech; it is divided by 10 to give a block count.
	 */
	private int mVadTimeout = 600; // ms
	private boolean mIsInSpeech;
	VADNative mVadCheck = null;

	private WakeupExtraListener mWakeupExtraListener;
	private AudioQueue mRecordQueueTest;

	/**
	 * Returns null when external storage is not mounted or opening fails. Otherwise it opens a new
	 * file named by the current time in milliseconds plus .pcm under mRecordPath, which defaults
	 * to the external storage root and gets a trailing slash.
	 */
	private BufferedOutputStream prepareSaveRecordFile() {
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
			if (mRecordPath == null)
				mRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath();

			if (!mRecordPath.endsWith("/"))
				mRecordPath += "/";
			File file = new File(mRecordPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			mRecordFilename = mRecordPath + String.valueOf(System.currentTimeMillis()) + ".pcm";
			File file2 = new File(mRecordFilename);
			try {
				return new BufferedOutputStream(new FileOutputStream(file2));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * A null stream makes this a no-op, and write failures are printed and swallowed.
	 */
	void saveRecordFile(BufferedOutputStream bos, byte[] data, int offset, int length) {
		if (bos != null) {
			try {
				bos.write(data, offset, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMicLevelChange(float level) {
		// Forwarded only while an extra listener is set.
		if (mWakeupExtraListener != null)
			mWakeupExtraListener.onMicLevelChange(level);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Frees the native engine and clears the singleton, so a later instance() call builds a
		// new engine.
		mWakeupEngine.destroy();
		s_instance = null;
	}

	@Override
	public void onTaskEnd(boolean success) {
		synchronized (this) {
			// A failed load also clears mIsInitializing, which allows another initialize call.
			mIsInited = success;
			mIsInitializing = false;
		}

		// Called outside the lock, after both flags have changed.
		if (mOnTaskListener != null)
			mOnTaskListener.onInitEnd(success);
	}

	/**
	 * 设置录音存放的目录及VAD超时时间(ms)
	 */
	public void setParam(String recordPath, int vadTimUt) {
		// The path applies to the next file opened and gets a trailing slash then if it lacks one;
		// the timeout applies from the next VAD block.
		mRecordPath = recordPath;
		mVadTimeout = vadTimUt;
	}

	/**
	 * 设置录音来源
	 */
	public void setRecordSource(int audioSource) {
		// The source is stored only in the shared RecordManager, not in this engine.
		RecordManager.getInstance().setAudioSource(audioSource);
	}
}
