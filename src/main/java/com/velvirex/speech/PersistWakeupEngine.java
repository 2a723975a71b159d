/*
 * Runs keyword spotting on live microphone audio through one shared instance. It registers itself
 * with RecordManager, and onRecordProcess appends each recorded PCM buffer to mRecordQueue. A
 * PersistWakeupThread drains that queue frame by frame through PersistWakeupNative. Loading runs
 * asynchronously in WakeupLoadTask and ends in onTaskEnd, and startListen refuses to run until
 * that reports success. Values in mParamMap are applied when the thread starts and then cleared,
 * so they must be set again before each startListen.
 */
package com.velvirex.speech;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.solnedex.api.LsError;
import com.solnedex.impl.AudioChunk;
import com.solnedex.impl.AudioQueue;
import com.solnedex.impl.RecordListener;
import com.solnedex.impl.RecordManager;
import com.solnedex.impl.VADNative;
import com.solnedex.util.EngineInitTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PersistWakeupEngine implements RecordListener, EngineInitTask.TaskListener
{
	final String TAG = PersistWakeupEngine.class.getName();
	private static PersistWakeupEngine s_instance = null;

	private PersistWakeupEngine()
	{
		mRecordQueue = new AudioQueue();
	}

	public static final int WAKEUP_PARAM_AWARD_SM_ID = 0;
	public static final int WAKEUP_PARAM_AWARD_YM_ID = 1;
	public static final int WAKEUP_PARAM_FILLER_PENALTY_ID = 2;
	private static final int WAKEUP_PARAM_COUNT = 4;

	/**
	 * Creates the object lazily on the first call; later calls return the same object until
	 * finalize clears it.
	 */
	public static PersistWakeupEngine instance()
	{
		if (s_instance == null)
		{
			s_instance = new PersistWakeupEngine();
		}
		return s_instance;
	}

	/**
	 * Set by startListen and cleared only by the worker thread when it exits, so startListen is
	 * ignored until the previous thread has finished.
	 */
	boolean mIsRunning;
	/**
	 * The worker checks this only at the top of each loop pass, so setting it does not cut short a
	 * chunk already being framed.
	 */
	boolean mIsFinish = false;

	AudioQueue mRecordQueue = null;
	/**
	 * Bytes per frame handed to the native process call; a chunk whose length is not a multiple of
	 * this leaves its tail unprocessed.
	 */
	int mFrameLen = 320;
	int mSilenceFrameCount;
	WakeupListener mWakeupListener;
	VADNative mVadCheck = null;
	HashMap<Integer, Float> mParamMap = new HashMap<Integer, Float>();

	PersistWakeupNative mWakeupEngine = new PersistWakeupNative();

	private boolean mIsInited;
	private boolean mIsInitializing;
	private Context mContext;

	/**
	 * 告诉外部的使用者，引擎初始化已经完成
	 */
	public interface OnInitListener
	{
		public void onInitEnd(boolean success);
	}

	OnInitListener mOnTaskListener;

	private Thread mWakeupThread;

	public void initialize(Context ctx, OnInitListener listener)
	{
		synchronized (this)
		{
			// A call made while loading, or after a successful load, returns at once, so its
			// listener is never stored or notified.
			if (mIsInited || mIsInitializing)
				return;
			mIsInitializing = true;
			mContext = ctx;
			mOnTaskListener = listener;

			// Completion comes back to this object through onTaskEnd.
			WakeupLoadTask task = new WakeupLoadTask(ctx, mWakeupEngine, this);
			task.execute();
		}
	}

	public boolean isInitialized()
	{
		return mIsInited;
	}

	/**
	 * 设置Engine工作参数
	 * 
	 * @param paramId
	 *            参数ID，见 WAKEUP_PARAM_* 常量
	 * @param value
	 *            参数值
	 */
	public void setEngineParam(int paramId, float value)
	{
		// Takes effect only at the next startListen, when the thread applies ids 0 to 3 and then
		// empties the map; values under other ids are discarded.
		mParamMap.put(paramId, value);
	}

	/**
	 * 开始唤醒监测
	 * 
	 * @param listener
	 *            唤醒回调接口
	 */
	synchronized public void startListen(WakeupListener listener)
	{
		if (!mIsInited)
		{
			Log.e(TAG, "WakeupEngine not initialized!");
			return;
		}

		// A null listener or an active session makes this a no-op.
		if (!mIsRunning && listener != null)
		{
			mWakeupListener = listener;
			RecordManager.getInstance().addListener(this);
			mIsRunning = true;
			mIsFinish = false;
			// Dropping leftover buffers keeps audio from an earlier session out of the new thread.
			mRecordQueue.clear();
			mWakeupThread = new PersistWakeupThread(this);
			mWakeupThread.start();
		}
	}

	synchronized public void stopListen()
	{
		if (mIsRunning)
		{
			mIsFinish = true;
			RecordManager.getInstance().unregisterListener(this);
			try
			{
				// Waits at most one second; if the thread is still running, mIsRunning stays true
				// and startListen is ignored until the thread exits.
				mWakeupThread.join(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRecordCreate()
	{
	}

	@Override
	public void onRecordStart()
	{
		mSilenceFrameCount = 0;
		if (mRecordQueueTest != null)
		{
			mRecordQueueTest.clear();
		}
	}

	@Override
	public void onRecordStop()
	{
		if (mRecordQueue != null)
		{
			// The worker leaves its loop as soon as takeRecord yields no chunk, without waiting
			// for mIsFinish.
			mRecordQueue.finishAdding();
		}
		if (mRecordQueueTest != null)
		{
			mRecordQueueTest.finishAdding();

			// A file is opened here only if none is open yet; every chunk left in the test queue
			// is written to it before it is closed below.
			if (mBosSaveLocalFile == null)
			{
				mBosSaveLocalFile = prepareSaveRecordFile();
				for (AudioChunk chunk = mRecordQueueTest.takeRecord(); chunk != null; chunk = mRecordQueueTest.takeRecord())
					saveRecordFile(mBosSaveLocalFile, chunk.data, 0, chunk.data.length);
			}
		}

		try
		{
			if (mBosSaveLocalFile != null)
			{
				mBosSaveLocalFile.close();
			}

		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			// Clearing the stream in finally means the next stop starts without a stream even if
			// close threw.
			mBosSaveLocalFile = null;
		}
	}

	@Override
	public void onRecordProcess(byte[] pcmData, int dataSize)
	{
		if (mRecordQueue != null)
		{
			// The whole array is queued, and the worker splits it into mFrameLen frames.
			mRecordQueue.addRecord(pcmData, 0);

			if (mRecordQueueTest != null)
			{
				mRecordQueueTest.addRecord(pcmData, 0);
			}
		}
	}

	@Override
	public void onRecordError(LsError error)
	{
	}

	private String mRecordPath;
	private String mRecordFilename;
	private BufferedOutputStream mBosSaveLocalFile;
	private AudioQueue mRecordQueueTest;

	/**
	 * Returns null when external storage is not mounted or the file cannot be opened. Otherwise it
	 * opens a new file named by the current time in milliseconds plus .pcm under mRecordPath,
	 * which defaults to the external storage root and gets a trailing slash.
	 */
	private BufferedOutputStream prepareSaveRecordFile()
	{
		String sdcardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdcardState))
		{
			if (mRecordPath == null)
				mRecordPath = Environment.getExternalStorageDirectory().getAbsolutePath();

			if (!mRecordPath.endsWith("/"))
				mRecordPath += "/";
			File file = new File(mRecordPath);
			if (!file.exists())
			{
				file.mkdirs();
			}
			mRecordFilename = mRecordPath + String.valueOf(System.currentTimeMillis()) + ".pcm";
			File file2 = new File(mRecordFilename);
			try
			{
				return new BufferedOutputStream(new FileOutputStream(file2));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * A null stream makes this a no-op, and write failures are printed and swallowed, so recording
	 * goes on either way.
	 */
	void saveRecordFile(BufferedOutputStream bos, byte[] data, int offset, int length)
	{
		if (bos != null)
		{
			try
			{
				bos.write(data, offset, length);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMicLevelChange(float level)
	{
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// Frees the native engine and clears the singleton, so a later instance() call builds a
		// new engine.
		mWakeupEngine.destroy();
		s_instance = null;
	}

	/**
	 * The listener is told after mIsInited changes, so startListen works inside onInitEnd.
	 */
	@Override
	public void onTaskEnd(boolean success)
	{
		synchronized (this)
		{
			// A failure also clears mIsInitializing, so initialize can be called again.
			mIsInited = success;
			mIsInitializing = false;
		}

		if (mOnTaskListener != null)
			mOnTaskListener.onInitEnd(success);
	}

	public void setRecordSource(int source)
	{
		// The source is stored only in the shared RecordManager, not in this engine.
		RecordManager.getInstance().setAudioSource(source);
	}
}
