/*
 * Declares the operations OfflineEngine implements to start, feed, stop and cancel recognition and
 * to read or set its state.
 */
package com.solnedex.impl;

public abstract class RecognitionEngine {
	abstract boolean start();
	abstract int resume(byte[] sampleData, int dataLen, int param);
	abstract int stop(boolean isManualStop);
	abstract int cancel();
	abstract int getState();
	abstract void setStatus(int status);
}
