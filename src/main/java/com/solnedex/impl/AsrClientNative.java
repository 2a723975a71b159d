/*
 * Declares the Java side of a native client for a speech recognition server. Options are set by
 * numeric key through setValueInt or setValueString. Status codes are shared: zero and positive
 * values mean success, no result or a partial result, and negative values are errors. init takes
 * the server address, port and heartbeat interval, and resetConnect points the client at another
 * server. recognize and resume pass audio as a byte array with an explicit size, and getResult and
 * getSessionID return text from the native side.
 */
package com.solnedex.impl;

public class AsrClientNative {
	/**
	 * Option keys fall into two ranges, 0 to 10 and 100 to 106, and both are passed to the native
	 * setters as plain ints.
	 */
	public static final int ASR_ENABLE_VAD_ID			= 0;
	public static final int ASR_VAD_TIMEOUT_ID			= 1;
	public static final int ASR_MAX_SPEECH_TIMEOUT_ID	= 2;
	public static final int ASR_WAITING_SERVICE_TIMEOUT_ID = 3;
	public static final int ASR_WAITING_RESULT_TIMEOUT_ID = 4;
	public static final int ASR_RESULT_FORMAT_ID		= 5;
	public static final int ASR_PCM_COMPRESS_ID			= 6;
	public static final int ASR_DISABLE_PARTIAL_RESULT_ID = 7;
	public static final int ASR_CONNECT_TIMEOUT_ID = 8;
	public static final int ASR_DATATRANS_TIMEOUT_ID = 9;
	public static final int ASR_ENABLE_NLP_ID = 10;
	public static final int ASR_IMEI_ID = 100;
	public static final int ASR_SERVICE_KEY_ID = 101;
	public static final int ASR_USER_ID = 102;
	public static final int ASR_DEVICE_TYPE_ID = 103;
	public static final int ASR_EXTRA_INFO_ID = 104;
	public static final int ASR_WFSTNET_KEY_ID = 105;
	public static final int ASR_ENGINE_NAME_ID = 106;

	/**
	 * Non-negative codes are outcomes rather than failures, so callers can treat any value below
	 * zero as an error.
	 */
	public static final int ASRCLIENT_OK				= 0;
	public static final int ASRCLIENT_NO_RESULT			= 1;
	public static final int ASRCLIENT_PARTIAL_RESULT	= 2;

	/**
	 * Error codes run from -1 to -14, and no -5 is defined among them.
	 */
	public static final int ASRCLIENT_ERROR				= -1;
	public static final int ASRCLIENT_COMMUNICATION_ERROR = -2;
	public static final int ASRCLIENT_COMPRESS_ERROR	= -3;
	public static final int ASRCLIENT_MEM_ALLOC_ERROR	= -4;
	public static final int ASRCLIENT_MAX_SPEECH_TIMEOUT = -6;
	public static final int ASRCLIENT_VAD_TIMEOUT		= -7;
	public static final int ASRCLIENT_AUTHORIZE_ERROR 	= -8;
	public static final int ASRCLIENT_NOSPEECH_ERROR 	= -9;
	public static final int ASRCLIENT_CONNECT_ERROR     = -10;
	public static final int ASRCLIENT_CONNECT_TIMEOUT   = -11;
	public static final int ASRCLIENT_DATATRANS_ERROR   = -12;
	public static final int ASRCLIENT_DATATRANS_TIMEOUT = -13;
	public static final int ASRCLIENT_USER_CANCEL_ERROR  = -14;

	public native int init(String serverIP, short serverPort, int heartBeatInterval);
	public native void release();

	public native int setValueInt(int key, int value);
	public native int setValueString(int key, String value);

	public native int resetConnect(String serverIP, short serverPort);
	public native int start();
	public native int stop();
	public native int cancel();

	public native String getSessionID();
	/**
	 * nSampleSize is passed separately from the array, so it may cover less than the whole buffer.
	 */
	public native int recognize(byte[] sampleData, int nSampleSize);
	public native int resume(byte[] sampleData, int nSampleSize, int nParamIn);
    public native int startGrade(String text);

	public native String getResult();
}
