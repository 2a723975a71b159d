/*
 * Runs one recognition job: it starts an engine session, optionally waits for a speech-start
 * segment, feeds queued frames to resume until a finish code is chosen, then stops or cancels the
 * session. Codes 1 and 2 come from the engine's state, and 3 means recording ended with nothing
 * left. Codes 4 and 5 mark a segment end: 5 keeps the session open for the next segment, while 4
 * stops the session and starts a new one.
 */
package com.solnedex.impl;

public class RecognizeThread extends Thread {
	private final String tag = RecognizeThread.class.getName();
	
	private boolean stopped = false;
	private RecognitionEngine engine = null;
	private AudioQueue queue = null;
	private int finishCode;
	private AsrConfig config;
	
	public RecognizeThread (RecognitionEngine engine, AudioQueue recordQueue, AsrConfig config) {
		this.engine = engine;
		this.config = config;
		this.queue = recordQueue;
	}
	
	@Override
	public void run() {
		super.run();
		
		this.stopped = false;
		// 结束码为5时不重新开启会话，继续识别
		while (!stopped && (finishCode == 5 || engine.start())) {
			finishCode = engine.getState();
			if (config.isDetectionEnabled() && finishCode == 0) {
				AsrLogger.log(tag, "wait speech start");
				this.queue.waitForSegment();
			}
			
			engine.setStatus(1);
			finishCode = engine.getState();
			int numFramesNotGetResult = 0;
			while (finishCode == 0) {
				AsrLogger.log(tag, "wait record ...");
				
				AudioChunk chunk = this.queue.takeRecord();

				finishCode = engine.getState();
				
				byte[] msg = null;
				
				if (chunk != null) {
					msg = chunk.data;
				}
				
				if (msg != null) {
					// Counts data in 320-byte units since resume last returned a positive code;
					// for example, a final segment of 60 such chunks with no positive code gives
					// 60, which is over 50, so code 4 is chosen.
					numFramesNotGetResult += msg.length / 320;
					if (finishCode == 0) {
						if (engine.resume(msg, msg.length, chunk.offset) > 0) {
							numFramesNotGetResult = 0;
						}
					}
					finishCode = engine.getState();
					if (finishCode == 0 && chunk.flag == 2) {
						AsrLogger.log(tag, "numFramesNotGetResult = " + numFramesNotGetResult);
						if (numFramesNotGetResult <= 50) {
							finishCode = 5;
							break;
						}
						finishCode = 4;
						break;
					}
				}
				
				if (finishCode != 0) {
					AsrLogger.log(tag, "to finish, code = " + finishCode);
					AsrLogger.log(tag, "getRecordSize = " + this.queue.getTotalFrames());
				}
				else {
					// A null chunk with frames still queued just loops again.
					if (this.queue.isAddFinished() && this.queue.getTotalFrames() == 0) {
						AsrLogger.log(tag, "no record to continue");
						finishCode = 3;
					}
				}
			}
			
			AsrLogger.log(tag, "mFinishCode = " + finishCode);
			// Codes 4 and 5 keep the thread running; any other code, or a negative result from
			// stop or cancel, ends it after the session is closed.
			this.stopped = (finishCode != 5 && finishCode != 4);
			
			// 根据结束码结束或取消本次会话
			int errcode = 0;
			if (finishCode == 3) {
				errcode = engine.stop(true);
			}
			else if (finishCode == 4) {
				errcode = engine.stop(false);
			}
			else if (finishCode == 1 || finishCode == 2) {
				errcode = engine.cancel();
			}

			engine.setStatus(0);
			if (errcode < 0) {
				this.stopped = true;
			}
		}
		
		AsrLogger.log(tag, "Quit recognize thread.");
	}

}
