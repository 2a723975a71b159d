/*
 * Worker loop for WakeupEngine. It resets the native engine, applies and clears queued parameters,
 * then takes PCM chunks from the engine's queue. Each chunk is cut into mFrameLen-byte frames for
 * the native process call. Return codes 1, 2 and 3 fetch the keyword text and id and go to the
 * WakeupListener. The loop ends on mIsFinish or a null chunk, and then clears mIsRunning.
 */
package com.velvirex.speech;

import android.util.Log;

import com.solnedex.impl.AsrLogger;
import com.solnedex.impl.AudioChunk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class WakeupThread extends Thread
{
	private WakeupEngine engine;

	WakeupThread(WakeupEngine eng)
	{
		engine = eng;
	}

	@Override
	public final void run()
	{
		super.run();

		engine.mWakeupEngine.reset();
		// 4 个引擎参数
		for (int i = 0; i < 4; ++i)
		{
			// Only ids 0 to 3 are tried; a negative setParam result is logged and the rest are
			// still applied.
			if (engine.mParamMap.containsKey(i))
			{
				int paramVal = engine.mWakeupEngine.setParam(i, engine.mParamMap.get(i));
				if (paramVal < 0)
					Log.e("WakeupEngine", "invalid param " + i + "," + engine.mParamMap.get(i));
			}
		}
		// Emptied here, so parameters must be set again for the next session.
		engine.mParamMap.clear();

		int count = 0;
		while (!engine.mIsFinish)
		{
			// Logs on the first chunk and every 100th after it.
			if (count++ % 100 == 0)
				AsrLogger.log(engine.TAG, "is listening ...");

			AudioChunk chunk = engine.mRecordQueue.takeRecord();
			byte[] data = (chunk != null) ? chunk.data : null;
			// A null chunk ends the session without waiting for mIsFinish.
			if (data == null)
				break;

			int len = data.length;
			// Integer division drops a partial frame: 700 bytes give 2 frames of 320, and the last
			// 60 bytes are skipped.
			int nCount = len / engine.mFrameLen;

			try
			{
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
				byte[] frame = new byte[engine.mFrameLen];

				for (int i = 0; i < nCount; ++i)
				{
					// Each read fills the frame, because nCount frames never exceed the array
					// length.
					stream.read(frame, 0, engine.mFrameLen);
					int retVal = engine.mWakeupEngine.process(frame, engine.mFrameLen);

					// Code 1 is a spot, and codes 2 and 3 are potential keywords with isFinal
					// false and true; 0 and other positive codes give no callback.
					if (retVal == 1)
					{
						String keyword = engine.mWakeupEngine.getKeyword();
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onSpotKeyword(keyword, keywordId);
					}
					else if (retVal == 2)
					{
						String keyword = engine.mWakeupEngine.getKeyword();
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onDetectPotentialKeyword(keyword, keywordId, false);
					} else if (retVal == 3)
					{
						String keyword = engine.mWakeupEngine.getKeyword();
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onDetectPotentialKeyword(keyword, keywordId, true);
					} else if (retVal < 0)
					{
						Log.e("WakeupEngine", "!!! no valid kwd path !!!");
						// Stops only this chunk's frames; the outer loop continues with the next
						// chunk.
						break;
					}
				}
				stream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		AsrLogger.log(engine.TAG, "Quit listening ...");
		// Allows startListen to start a new thread.
		engine.mIsRunning = false;
	}
}
