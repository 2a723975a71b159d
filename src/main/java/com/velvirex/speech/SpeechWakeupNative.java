/*
 * Declares native wakeup calls with no Java bodies. WakeupThread resets it, configures it, feeds
 * it frames and reads keyword text and id after a hit, and WakeupEngine uses loadConfig and
 * destroy.
 */
package com.velvirex.speech;

public class SpeechWakeupNative {
	public native boolean create(String fConfig);

	public native void reset();

	public native int process(byte[] buffer, int bufferLen);

	public native String getKeyword();

	public native int getKeywordId();

	public native void destroy();

	public native int loadConfig(String configPath);

	public native int setParam(int paramId, float paramVal);
}
