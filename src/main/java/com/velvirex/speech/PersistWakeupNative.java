/*
 * Declares native wakeup calls with no Java bodies. PersistWakeupThread uses reset, setParam,
 * process and getKeywordId, and PersistWakeupEngine calls destroy on finalize.
 */
package com.velvirex.speech;

public class PersistWakeupNative {
	public native boolean create(String fConfig);

	public native void reset();

	public native int process(byte[] buffer, int bufferLen);

	public native int getKeywordId();

	public native void destroy();

	public native int setParam(int paramId, float paramVal);
}
