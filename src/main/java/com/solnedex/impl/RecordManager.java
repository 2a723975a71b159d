/*
 * Singleton that holds the shared microphone settings, the recorder and the listener list, and
 * starts a RecordThread when a listener is added and no session is running. The thread reads and
 * writes this object's fields directly. The listener list is guarded by lock, and addListener and
 * unregisterListener also synchronize on the instance. A session ends when the thread finds the
 * list empty after unregisterListener has removed the last listener.
 */
package com.solnedex.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RecordManager {
	final String logTag=this.getClass().getName();	
	private static RecordManager instance = null;
	boolean isFinished = false;
	private Thread recordThread;
	boolean isRecording = false;//已经开始发送start
	AudioRecord audioRecord = null;
	final static int AUDIO_FRAME_DURATION = 10;
	AudioManager audioManager;//用于回声消除时读取媒体音量
	private float micLevel = .0f;
	int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
	int sampleRate;
	int frameSize;
	int framesPerBuffer;
	List<RecordListener> listeners = null;//多个懂音频采集
	Object lock = new Object();

	private RecordManager() {
		listeners =new ArrayList<RecordListener>();
		sampleRate = 16000;
		// Division binds tighter than the shift, so this is (16000 / 100) << 1 = 320 bytes: one 10
		// ms frame of 16-bit mono samples.
		frameSize = sampleRate / 100 << 1; 
		framesPerBuffer = AUDIO_FRAME_DURATION;
		// The default is 10 frames × 320 = 3200 bytes, which is 100 ms of audio per read.
		int bufferSize = framesPerBuffer * frameSize;
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AsrLogger.log(logTag, "minBufferSize = " + minBufferSize);
		if (bufferSize < minBufferSize) {
			// Rounds up to whole frames, so each read stays frame-aligned. For example, a minimum
			// of 4000 gives (4000 + 319) / 320 = 13 frames, which is 4160 bytes.
			framesPerBuffer = ((minBufferSize + frameSize - 1) / frameSize);
		}
		AsrLogger.log(logTag, "bufferSize = " + framesPerBuffer * frameSize);
	}

	/**
	 * Reads every 8th byte pair as a little-endian 16-bit sample (every 4th sample) and returns
	 * 10·log10(1 + mean square). A constant sample of 100 gives about 40, and silence gives 0. A
	 * buffer shorter than 8 bytes makes 0/0 NaN, which the int cast turns into 0.
	 */
	static int calculateVolumeDb(byte[] audioData) {
		float v = 0;
		int size = audioData.length >> 3;
		for (int j = 0; j < size; j++) {
			int index = j << 3;
			int sample = (audioData[index + 1] << 8) | (audioData[index] & 0xff);
			v += sample * sample;
		}
		return  (int) (10.0 * Math.log10(1 + v / size));

	}
	/**
	 * 获取录音实例
	 */
	public static RecordManager getInstance() {
		// The instance is created lazily on the first call and reused afterwards.
		if (instance == null) {  
			instance = new RecordManager();  
		}
		return instance;
	}
 
	void notifyMicLevel(float volume) {
		// Levels at or below 1 are reported as 1.0 before they are broadcast.
		if(volume <=1.0f) { //no sound
			micLevel = 1.0f;
		} else{
			micLevel = volume;
		}
		synchronized (lock) {
			for (RecordListener listener : listeners){
				listener.onMicLevelChange(micLevel);
			}
		}
	}
	private boolean removeListener(RecordListener listener) {
		boolean b = false;
		synchronized (lock) {
			
			b = listeners.remove(listener);
		}
		return b;
	}
	public final void setAudioSource(int audioSource) {
	    this.audioSource = audioSource;
	}
	public final void setAudioManager(AudioManager audioManager) {
	    this.audioManager = audioManager;
	}
	/**
	 * 注册录音机监听者，
	 */
	public final synchronized void addListener(RecordListener listener) {
		if (listener == null) {
			Log.e(logTag, "Error: listener is null!!");
			return;
		}

		synchronized (lock) {
			if (listeners.contains(listener)) {
				Log.e(logTag, "registerRecordListener: already exist!!!");
			} else {
				// A listener that joins a session already recording gets onRecordCreate and
				// onRecordStart at once. The thread sets isRecording under the same lock while it
				// sends onRecordStart, so each listener receives start exactly once.
				if (!isFinished && isRecording){ 
					listener.onRecordCreate();
					listener.onRecordStart();
				}
				listeners.add(listener);
			}
		}


		// A live thread that is not finishing is shared, so the method returns. A thread that is
		// finishing is joined first, so two threads never use audioRecord at once.
		if ((recordThread != null) && recordThread.isAlive()) {
			Log.i(logTag, "mRecordThread.isAlive, mIsFinish = " + isFinished
					+ ", mIsRecording = " + isRecording);
			if (isFinished == true) {
				try {
					recordThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				return;
			}

		}

		synchronized (lock) {
			// Before a fresh session starts, leftover listeners are dropped and only the newly
			// added one is kept.
			if (listeners.size() > 1) {
				listeners.clear();
				// added itself for reregister;
				listeners.add(listener);
			}
		}
		// Flags are reset before the new thread starts, because its loop runs while isFinished is
		// false.
		isFinished = false;
		isRecording = false;
		recordThread = new RecordThread(this);
		recordThread.start();
	}

	/**
	 * 移除录音机监听者，和addListener注册相对
	 */
	public final synchronized void unregisterListener(RecordListener listener) {
		if (listener == null) {
			Log.e(logTag, "Error: listener is null!!");
			return;
		}

		boolean b = removeListener(listener);

		// onRecordStop is sent only when the listener was actually registered.
		if (b) {
			listener.onRecordStop();
		}
	}
}
