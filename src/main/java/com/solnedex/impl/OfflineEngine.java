/*
 * Runs offline recognition as a process-wide singleton over RecognizerNative. initialize creates
 * the native recognizer from the config path. startRecognition then starts a RecognizeThread that
 * reads from an AudioQueue and is given this engine. The RecognitionEngine hooks start, resume,
 * stop and cancel pass audio and control to the native side and send text or LsError to the
 * ResultListener. When partial results are disabled, partial text is collected in resultBuffer and
 * placed before the final result in stop. status (2 while stopping, 3 on cancel) and state (0 at
 * thread start, 1 or 2 after errors or a stop request) are shared with the recognition thread.
 */
package com.solnedex.impl;

import android.content.Context;

import com.solnedex.api.LsAsrEngine;
import com.solnedex.api.LsError;

import java.io.File;

public class OfflineEngine extends RecognitionEngine {
	private final String tag = OfflineEngine.class.getName();

	public interface ResultListener {
		void onResult(String result, boolean isLast);
		void onError(LsError error);
	}

	private RecognizerNative 	nativeRecognizer = null;
	/**
	 * Created lazily by getInstance under a lock on LsAsrEngine.class, and cleared by release.
	 */
	private static OfflineEngine instance	= null;
	private boolean initialized 			= false;
	private String filesPath;
	private Context context 			= null;
	private AsrConfig config 		= null;
	private AudioQueue session 		= null;
	private RecognizeThread recognizeThread = null;
	private ResultListener listener	= null;
	private int status 			= 0;
	private int state 			= 0;

	private long startTime 		= 0;
	private String resultBuffer; // used when partialResult is 0

	private OfflineEngine() {
		nativeRecognizer = new RecognizerNative();
	}

	/**
	 * Converts a negative native code into a fatal LsError. Codes with no case of their own, such
	 * as -1 or -4, become SYSTEM_CALL_FAILED. The listener is called directly, so it must already
	 * have been set by startRecognition.
	 */
	private void reportError(int errNo) {
		if (errNo == -2) {
			listener.onError(new LsError(LsError.WRONG_ENGINE_STATE, LsError.FATAL_ERR));
		} else if (errNo == -3) {
			listener.onError(new LsError(LsError.BAD_VARIABLE_POINTER, LsError.FATAL_ERR));
		} else if (errNo == -5) {
			listener.onError(new LsError(LsError.MEM_ALLOC_FAILED, LsError.FATAL_ERR));
		} else if (errNo == -6) {
			listener.onError(new LsError(LsError.ONLINE_MAX_SPEECH_TIMEOUT, LsError.FATAL_ERR));
		} else {
			listener.onError(new LsError(LsError.SYSTEM_CALL_FAILED, LsError.FATAL_ERR));
		}
	}

	public static OfflineEngine getInstance() {
		synchronized (LsAsrEngine.class) {
			if (instance == null) {
				instance = new OfflineEngine();
			}
		}
		return instance;
	}

	/**
	 * Only a call whose native create returns 0 marks the engine initialized; a later call is
	 * ignored. If the config path is null or the file does not exist, 0 is returned and
	 * initialized stays false, so startRecognition will return false.
	 */
	public final int initialize(Context context, AsrConfig config) {
		if (!initialized) {
			this.context = context;
			this.config = config;
			this.filesPath = this.context.getFilesDir().getAbsolutePath();
			if (!this.filesPath.endsWith("/")) {
				this.filesPath += "/";
			}
			String configPath = this.config.getConfigPath();
			if (configPath != null && new File(configPath).exists()) {
				AsrLogger.log(tag, "before mNativeRecog.create");
				int ret = nativeRecognizer.create(configPath);
				AsrLogger.log(tag, "after mNativeRecog.create, ret = " + ret);
				if (ret == 0) {
					initialized = true;
				}
				return ret;
			}
		}
		return 0;
	}

	@Override
	final int stop(boolean isManualStop) {
		AsrLogger.log(tag, "offline engine stop");
		// Status becomes 2 before the native stop, so a requestStop made during the stop cancels
		// it instead of only flagging state.
		setStatus(2);

		int ret = nativeRecognizer.stop();
		
		AsrLogger.log(tag, "nativeAsrClient.stop back = " + ret);
		if (ret == 0) {
			// Call result callback
			String result = nativeRecognizer.getResult();
			AsrLogger.log(tag, "last result = " + result);
			// For example, with a buffer of "hello " and a final result of "world", the listener
			// receives "hello world".
			if (config.getPartialResult() == 0) {
				result = resultBuffer + result;
			}

			if (listener != null) {
				listener.onResult(result, isManualStop);
			}

		} else if (ret < 0) {
			reportError(ret);
		}
		return ret;
	}

	@Override
	final int resume(byte[] sampleData, int dataLen, int endPoint) {
		int ret = nativeRecognizer.resume(sampleData, dataLen);

		if (ret < 0) {
			// For example, -6 sets state 2 and reports ONLINE_MAX_SPEECH_TIMEOUT; any other
			// negative code sets state 1.
			state = ret == -6 ? 2 : 1;
			reportError(ret);
		} else if (ret == 1) {
			String partial = nativeRecognizer.getResult();
			AsrLogger.log(tag, "partial result = " + partial);
			if (this.config.getPartialResult() == 1) {
				if (listener != null) {
					listener.onResult(partial, false);
				}
			} else {
				// Relies on start having reset resultBuffer to an empty string.
				resultBuffer += partial;
			}
		}
		return ret;
	}

	@Override
	final void setStatus(int status) {
		AsrLogger.log(tag, "setEngineStatus = " + status);
		this.status = status;
	}

	@Override
	final boolean start() {
		boolean success = true;
		int ret = nativeRecognizer.start(0);
		if (ret != 0) {
			AsrLogger.log(tag, "startSession error code = " + ret);
			reportError(ret);
			success = false;
		}

		// The reset happens even when the native start fails, so stale text never reaches the next
		// session.
		resultBuffer = "";
		return success;
	}

	/**
	 * The session and listener are stored even when initialization failed and false is returned.
	 * If a previous thread is still running, the method waits 150 ms. If the thread is still alive
	 * after that, it cancels and joins for up to 10 s before starting a new thread.
	 */
	public final boolean startRecognition(AudioQueue session, ResultListener listener) {
		this.session = session;
		this.listener = listener;

		AsrLogger.log(tag, "$ start offline engine $");
		if (!initialized)
		{
			return false;
		}

		try {
			if (recognizeThread != null && recognizeThread.isAlive()) {
				Thread.sleep(150);
				AsrLogger.log(tag, "$ Thread.sleep(150) $");
			}
			if (recognizeThread != null && recognizeThread.isAlive()) {
				cancel();
				recognizeThread.join(10000);
				AsrLogger.log(tag, "after mRecognizeThread.join");
			}

		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		// create and start new thread
		recognizeThread = new RecognizeThread(this, this.session, config);
		state = 0;
		recognizeThread.start();
		
		return true;
	}

	@Override
	final int cancel() {
		AsrLogger.log(tag, "offlineRecoginizeCancel in>>> ");
		this.setStatus(3);
		return nativeRecognizer.cancel();
	}

	@Override
	final int getState() {
		return this.state;
	}

	/**
	 * Status 2 means the native stop is in progress, so it is cancelled. Otherwise state 1 is set,
	 * which the recognition thread can read through getState.
	 */
	public final void requestStop() {
		if (this.status == 2) { // cancel waiting directly.
			AsrLogger.log(tag, "cancel waiting...");
			cancel();
		} else { // notify recognize thread to stop.
			this.state = 1;
		}
	}

	/**
	 * Recreates the native recognizer from the current config path without changing initialized.
	 */
	public final void reload() {
		nativeRecognizer.destory();
		nativeRecognizer.create(config.getConfigPath());
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativeRecognizer.destory();
	}

	/**
	 * After this the native recognizer is null, so any later call on this instance throws
	 * NullPointerException; getInstance therefore makes a new engine.
	 */
	public final void release() {
		recognizeThread = null;
		nativeRecognizer.destory();
		nativeRecognizer = null;
		instance = null;
	}
}
