/*
 * Singleton online recognizer that wraps the native ASR client and drives it from a
 * RecognizeThread. startRecognize pushes the config into the native client, waits for or resets
 * any previous thread, then starts a new thread that calls start, resume, stop and cancel back on
 * this engine. Results and errors go to the ResultListener. finishFlag, which the thread reads
 * through getState, is how errors and requestStop end the streaming loop. resetting silences error
 * callbacks while a connection reset ends the old session.
 */
package com.solnedex.impl;

import android.os.Build;

import com.solnedex.api.LsAsrEngine;
import com.solnedex.api.LsError;
import com.solnedex.impl.AsrCallbacks.ResultListener;

public class RecognitionEngine2 extends RecognitionEngine {
	private final String tag = RecognitionEngine2.class.getName();
	
	private static RecognitionEngine2 instance = null;
	
	private AsrClientNative nativeClient = null;
	private AudioQueue recordQueue = null;
	private ResultListener listener = null;
	private boolean initialized = false;
	private RecognizeThread recognizeThread = null;
	private AsrConfig config;
	private String grammar;
	private boolean prepared = false;
	private int engineStatus = 0;
	private boolean resetting;
	
	private RecognitionEngine2() {
		this.nativeClient = new AsrClientNative();
	}
	
	/**
	 * Maps native error codes to LsError values for the listener; a user cancel is reported to no
	 * one, and codes not listed become SYSTEM_CALL_FAILED.
	 */
	private void handleError(int errcode) {
		if (resetting) {
			AsrLogger.log(tag, "juse be reseted, ignore error " + errcode);
			return;
		}
		
		switch (errcode) {
		case -8:
			this.listener.onError(new LsError(1011));
			return;
		case AsrClientNative.ASRCLIENT_MAX_SPEECH_TIMEOUT:
			this.listener.onError(new LsError(LsError.ONLINE_MAX_SPEECH_TIMEOUT));
			return;
		case AsrClientNative.ASRCLIENT_MEM_ALLOC_ERROR:
			this.listener.onError(new LsError(LsError.MEM_ALLOC_FAILED));
			return;
		case AsrClientNative.ASRCLIENT_COMMUNICATION_ERROR:
			this.listener.onError(new LsError(LsError.ONLINE_COMMUNICATE_FAILED));
			return;
		case AsrClientNative.ASRCLIENT_DATATRANS_TIMEOUT:
			this.listener.onError(new LsError(LsError.ONLINE_DATATRANS_TIMEOUT));
			return;
		case AsrClientNative.ASRCLIENT_DATATRANS_ERROR:
			this.listener.onError(new LsError(LsError.ONLINE_DATATRANS_ERROR));
			return;
		case AsrClientNative.ASRCLIENT_CONNECT_TIMEOUT:
			this.listener.onError(new LsError(LsError.ONLINE_CONNECT_TIMEOUT));
			return;
		case AsrClientNative.ASRCLIENT_CONNECT_ERROR:
			this.listener.onError(new LsError(LsError.ONLINE_CONNECT_FAILED));
			return;
		case AsrClientNative.ASRCLIENT_USER_CANCEL_ERROR:
			return;
		default:
			AsrLogger.log(tag, "errcode = " + errcode);
			this.listener.onError(new LsError(LsError.SYSTEM_CALL_FAILED));
		}
	}

	public static RecognitionEngine2 getInstance() {
		// Synchronized on LsAsrEngine.class so two threads cannot both create an engine.
		synchronized (LsAsrEngine.class) {
			if (instance == null) {
				instance = new RecognitionEngine2();
			}
		}
		return instance;
	}
	
	public final int init(AsrConfig config) {		
		int errcode = 0;
		// Only the first successful call connects; a failed call leaves initialized false so init
		// can be retried, and later calls return 0 without using the new config.
		if (!this.initialized) {
			this.config = config;
			errcode = AsrNativesStandIn.init(nativeClient, config.resolveServerIp(), config.getServerPort(), config.getSampleRate());
			if (errcode == 0) {
				this.initialized = true;
			}
		}

		return errcode;
	}
	
	@Override
	final int stop(boolean forceResult) {
		AsrLogger.log(tag, "nativeAsrClient.stop");
		// Status 2 lets requestStop, called from another thread during this blocking stop, cancel
		// the session instead of only raising the flag.
		setStatus(2);
		int errcode = nativeClient.stop();
		AsrLogger.log(tag, "nativeAsrClient.stop back = " + errcode);
		// With no result, an empty string is delivered only when forceResult is true, which
		// RecognizeThread passes when recording has ended.
		if (errcode == AsrClientNative.ASRCLIENT_NO_RESULT) {
			AsrLogger.log(tag, "no result");
			if (this.listener != null && forceResult) {
				this.listener.onResult("", forceResult);
			}
		}
		else if (errcode == AsrClientNative.ASRCLIENT_OK) {
			// get last result string
			String r = nativeClient.getResult();
			AsrLogger.log(tag, "last result = " + r);
			if (this.listener != null)
				this.listener.onResult(r, forceResult);
		}
		else if (errcode < 0) {
			this.handleError(errcode);
		}
		
		return errcode;
	}
	
	@Override
	final int resume(byte[] data, int size, int flag) {
		long start = System.currentTimeMillis();
		int errcode = nativeClient.resume(data, size, flag);
		long end = System.currentTimeMillis();
		if (end - start > 100)
			AsrLogger.log(tag, "resumeSession cost time: " + (end - start) + " ms");
		
		// Max speech timeout sets state 2 and other errors set state 1; either one ends the
		// thread's streaming loop and makes it cancel the session.
		if (errcode < 0) {
			if (errcode == AsrClientNative.ASRCLIENT_MAX_SPEECH_TIMEOUT)
				this.finishFlag = 2;
			else
				this.finishFlag = 1;
			this.handleError(errcode);
		}
		else if (errcode == AsrClientNative.ASRCLIENT_PARTIAL_RESULT) {
			// get result string
			String r = nativeClient.getResult();
			// Partial results are delivered as not final.
			if (this.listener != null)
				this.listener.onResult(r, false);
		}

		
		return errcode;
	}
	
	private int finishFlag = 0;
	@Override
	final int getState() {
		return finishFlag;
	}
	
	@Override
	final void setStatus(int status) {
		AsrLogger.log(tag, "setEngineStatus = " + status);
		this.engineStatus = status;
	}
	
	@Override
	final boolean start() {
		AsrLogger.log(tag, "startSession in ...");
		boolean ok = true;
		int errcode = 0;
		
		// A grammar given to startRecognize selects the graded start.
		if (this.grammar != null)
			errcode = nativeClient.startGrade(this.grammar);
		else
			errcode = nativeClient.start();

		// Any nonzero start code fails the session, and RecognizeThread's outer loop then ends
		// because start returned false.
		if ((errcode != 0)) {
			AsrLogger.log(tag, "startSession error code = " + errcode);
			handleError(errcode);
			ok = false;
		}

		AsrLogger.log(tag, "startSession out ...");
		return ok;
	}
	
	@Override
	final int cancel() {
		AsrLogger.log(tag, "OnlineRecoginizeCancel in>>> ");
		setStatus(3);
		int ret = nativeClient.cancel();
		AsrLogger.log(tag, "OnlineRecoginizeCancel out>>> ");
		return ret;
	}
	
	public final boolean startRecognize(AudioQueue recordQueue, ResultListener listener, String grammar) {
		this.recordQueue = recordQueue;
		this.listener = listener;
		this.grammar = grammar;
		
		AsrLogger.log(tag, "$ start $" + this.config + ", " + this.config.getExtraInfo() + " prepare:" + prepared + " mStatus:" + engineStatus);
		
		if (!this.initialized) {
			return false;
		}
		
		// pass the configuration to the native client
		if (!prepared || config.isAuthorized()) {
			this.nativeClient.setValueString(101, config.getAppKey());
			this.nativeClient.setValueString(102, config.getAppName());
			this.nativeClient.setValueString(103, android.os.Build.MODEL);
			this.nativeClient.setValueString(100, config.getDeviceType());
			this.nativeClient.setValueString(104, config.getExtraInfo());
			int a;
			if ((a = config.getResultFormat()) >= 0)
				this.nativeClient.setValueInt(5, a);
			if ((a = config.getDataTransTimeout()) >= 0)
				this.nativeClient.setValueInt(9, a);
			if ((a = config.getPartialResult()) >= 0)
				this.nativeClient.setValueInt(7, a == 0 ? 1 : 0);
			if ((a = config.getConnectTimeout()) >= 0)
				this.nativeClient.setValueInt(8, a);
			if ((a = config.getWaitingResultTimeout()) >= 0)
				this.nativeClient.setValueInt(4, a);
			if ((a = config.getMaxLength()) >= 0)
				this.nativeClient.setValueInt(2, a);
			this.nativeClient.setValueString(106, config.getEngineName());
			this.nativeClient.setValueInt(6, 10);
			config.clearAuthorized(false);
			prepared = true;
		}
		this.nativeClient.setValueString(105, config.getWfstnetKey());

		
		try {
			// A still-running previous thread is given 150 ms. If it is still alive, the
			// connection is reset with resetting set so that its errors are not reported, and the
			// thread is joined for up to 10 s.
			if (this.recognizeThread != null && this.recognizeThread.isAlive()) {
				Thread.sleep(150);
				AsrLogger.log(tag, "$ Thread.sleep(150) $");
			}
			if (this.recognizeThread != null && this.recognizeThread.isAlive()) {
				this.resetConnect();
				this.recognizeThread.join(10000);
				AsrLogger.log(tag, "after mRecognizeThread.join");
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.recognizeThread = new RecognizeThread(this, this.recordQueue, this.config);
		// Cleared after the wait above so that errors from the new session reach the listener
		// again; finishFlag is reset so that the new thread starts streaming.
		this.resetting = false;
		
		this.finishFlag = 0;
		this.recognizeThread.start();
		
		return true;
	}
	
	public final void resetSession() {
		this.prepared = false;
		this.resetConnect();
	}
	
	public final void resetConnect() {
		this.resetting = true;
		AsrLogger.log(tag, config.resolveServerIp() + ":" + config.getServerPort());
		AsrNativesStandIn.resetConnect(this.nativeClient, config.resolveServerIp(), config.getServerPort());
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		nativeClient.release();
	}

	public final void requestStop() {
		// While stop is in progress (status 2), the session is cancelled directly; otherwise
		// finishFlag 1 makes the thread leave its streaming loop and cancel.
		if (this.engineStatus == 2) {
			AsrLogger.log(tag, "cancel waiting...");
			this.cancel();
			return;
		}
		
		finishFlag = 1;
	}

	public final void release() {
		// nativeClient is null after this call, so any later engine call throws
		// NullPointerException; getInstance therefore makes a new engine.
		this.recognizeThread = null;
		this.nativeClient.release();
		this.nativeClient = null;
		instance = null;
	}
}
