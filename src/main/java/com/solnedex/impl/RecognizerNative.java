/*
 * Native offline recognizer binding. OfflineEngine calls create with a config path before start,
 * resume, stop and getResult.
 */
package com.solnedex.impl;

public class RecognizerNative {

	public native int create(String configPath);
	public native void destory();

	public native int start(long timeout);
	public native int stop();
	public native int cancel();
	public native int resume(byte[] sampleData, int nSampleSize);
	public native String getResult();
}
