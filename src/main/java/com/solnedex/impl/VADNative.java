/*
 * Native voice activity detector binding; its constants name the silence, speech and success
 * values.
 */
package com.solnedex.impl;

public class VADNative {
	public final static int VAD_SILENCE = 0;
	public final static int VAD_SPEECH 	= 1;

	public final static int VAD_OK 			= 0;

	public native int init();
	public native void release();

	public native int reset();
	public native int process(byte[] audioBuffer, int audioBufferLen);
}
