/*
 * Runs one recording session for RecordManager. It creates the AudioRecord if none exists, starts
 * it, and hands each full buffer to every listener until the manager is marked finished or a read
 * comes back short. On devices whose Build.DISPLAY starts with one of two prefixes, a native echo
 * canceller also processes each buffer, and the flag passed to listeners reports whether it did.
 * Every exit path, including an uninitialized device, an IllegalArgumentException or the end of
 * the loop, goes through finally. That block stops the recorder, sends onRecordStop and releases
 * the recorder, so the next session builds a new one.
 */
package com.solnedex.impl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Build;
import android.util.Log;

import com.solnedex.api.LsError;
import com.velvirex.speech.EchoNative;

final class RecordThread extends Thread {

	private RecordManager manager;
	RecordThread(RecordManager mng) {
		this.manager = mng;
	}

	@Override
	public final void run() { 
		super.run();

		AsrLogger.log(manager.logTag, "thread begin to run...");
		EchoNative echoCancel = null;
		// The echo canceller exists only on these two display builds.
		if(Build.DISPLAY.startsWith("YQ001") ||Build.DISPLAY.startsWith("YQMINI")){
			echoCancel  =new EchoNative();
		}
 
		// 录音机状态异常时跳出，仍执行清理并打印退出日志
		recording:
		try {
			//新建录音机
			if (manager.audioRecord == null) {
				// Only a thread that creates the recorder sends onRecordCreate here.
				long start = System.currentTimeMillis();
				manager.audioRecord = new AudioRecord(
						manager.audioSource,
						 manager.sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT,
						 manager.framesPerBuffer * manager.frameSize);
				long end = System.currentTimeMillis();
				AsrLogger.log(manager.logTag,
						"waste time to new recorder = " + (end - start));
				synchronized (manager.lock) {
					for (RecordListener listener : manager.listeners) {
						listener.onRecordCreate();
					}
				}
			}
			AsrLogger.log(manager.logTag,
					"audioRecord.getState() = " + manager.audioRecord.getState());
			// An uninitialized recorder reports RECORD_DEVICE_ABNORMAL, and break recording skips
			// the loop but still runs finally.
			if (manager.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) { 
				long start = System.currentTimeMillis();
				manager.audioRecord.startRecording();
				long end = System.currentTimeMillis();
				AsrLogger.log(manager.logTag,
						"waste time to startRecording = " + (end - start));
 
				synchronized (manager.lock) {
					for (RecordListener listener : manager.listeners){
						listener.onRecordStart();
					}
					manager.isRecording = true;
				}
			} else {

				synchronized (manager.lock) {
					for (RecordListener listener : manager.listeners){
						listener.onRecordError(new LsError(LsError.RECORD_DEVICE_ABNORMAL));
					}
				}
				break recording;
			}

			if(echoCancel!=null){ //EchoCancel
				// Initialised with the capture rate, 44100 and a device path chosen by the same
				// display prefix. A negative result turns echo cancellation off for this session.
				int ret  = echoCancel.init(manager.sampleRate, 44100,Build.DISPLAY.startsWith("YQ001")?"/dev/hlzt_audio":"/dev/pcmbuf");
				Log.d(manager.logTag, "init = "+ret);
				if(ret < 0){
					echoCancel  = null;
				}				
			}

			int count = 0;
			boolean hasEchoCancel = false;
			int frameCountEchoCancel = 0;
			AsrLogger.log(manager.logTag, "after onRecordStart");
			while (!manager.isFinished) {
				// A new array is made each pass, so a listener that keeps a buffer is not
				// overwritten by the next read.
				byte[] buffer = new byte[manager.frameSize * manager.framesPerBuffer]; 			
				int len = manager.audioRecord.read(buffer, 0, buffer.length) ;
				// A short read or a negative error code from read ends the session.
				if (len < buffer.length) {
					AsrLogger.log(manager.logTag, "read len = " + len
							+ ", frameCountEchoCancel = " + frameCountEchoCancel);
					break;
				}
				if (echoCancel != null) {
					/*根据媒体音量调节播放采样缩放*/ 
					if (Build.DISPLAY.startsWith("YQ001")) {
						// Maps media volume to a scale: below 7 gives 30, 7–9 gives 20, 10–12
						// gives 10, and 13 or above gives 6. With no AudioManager the volume is
						// taken as 7, which gives 20.
						int volume =  7;
						if (manager.audioManager!=null) {
							volume = manager.audioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC);
						}
						int value = 10;
						if (volume < 7) {
							value = 30;
						} else if (volume < 10) {
							value = 20;
						} else if (volume >= 13) {
							value = 6;
						}
						echoCancel.setPlaySampleScale(value);
					}
					// A result of 0 marks the buffer as echo-cancelled. Any other result clears
					// the flag and resets the run of consecutive successes.
					int ret = echoCancel.process(buffer, len);
					if (ret != 0) {
						AsrLogger.log(manager.logTag, "echo = " + ret);
						hasEchoCancel = false;
						frameCountEchoCancel  = 0;
					} else {
						hasEchoCancel = true;
						frameCountEchoCancel++;
					}
				}
				// The level is computed on buffers 0, 2, 4 and so on, which halves the cost.
				if (count++ % 2 == 0) {
					//计算音频能量
					float volume = RecordManager.calculateVolumeDb(buffer);
					manager.notifyMicLevel(volume);
				}
				synchronized (manager.lock) { 
					// Once every listener is gone, the loop ends after this pass and finally stops
					// the recorder.
					if (manager.listeners.size() == 0) {
							manager.isFinished = true;
					} else {
						for (RecordListener listener : manager.listeners)
								listener.onRecordProcess(buffer, hasEchoCancel ? 1 : 0);
					} 
				}
				
				AsrLogger.log(manager.logTag,
						"process one buffer, frameCountEchoCancel = "
								+ frameCountEchoCancel);
			}

		} catch (IllegalArgumentException e1) {
			synchronized (manager.lock) {
				for (RecordListener listener : manager.listeners)
					listener.onRecordError(new LsError(LsError.START_RECORD_FAILED));
			} 
		} finally {
			// stop is called only while the recorder is actively recording.
			if (manager.audioRecord != null
					&& manager.audioRecord.getRecordingState()==AudioRecord.RECORDSTATE_RECORDING) {
				manager.audioRecord.stop();
			}
			
			if (echoCancel != null) {
				echoCancel.release();
			}

			synchronized (manager.lock) {
				for (RecordListener listener : manager.listeners)
					listener.onRecordStop();
			}
			// Nulling the field makes the next RecordThread create and announce a new recorder.
			if (manager.audioRecord != null) {
				manager.audioRecord.release();
				manager.audioRecord = null;
			}

		}
		AsrLogger.log(manager.logTag, "Quit record thread !");
	}
}
