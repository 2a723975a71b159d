/*
 * Declares native echo-cancellation methods with no Java bodies. They are init, which takes frame
 * and tail lengths and a config path, per-buffer process, release, and a playback sample scale
 * setter.
 */
package com.velvirex.speech;

/**
 * 回声消除Native类
 */
public class EchoNative {
	/**
	 * Library 在 ECHO_OK 时回音消除成功；否则为失败
	 */
	static public final int ECHO_OK = 0;

	/**
	 * 初始化
	 */
	public native int init(int frameLen, int tailLen, String fConfig);

	public native int process(byte[] data, int dataLen);

	public native void release();
	
	public native void setPlaySampleScale(float scale);
}
