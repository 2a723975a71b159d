/*
 * Worker loop for PersistWakeupEngine. It resets the native engine and applies queued parameters,
 * then takes audio chunks from the engine's queue. Each chunk is cut into mFrameLen-byte frames
 * that go to the native process call, and return codes 1, 2 and 3 become listener callbacks. It
 * stops when mIsFinish is seen or the queue yields null, then clears mIsRunning.
 */
package com.velvirex.speech;

import android.util.Log;

import com.solnedex.impl.AsrLogger;
import com.solnedex.impl.AudioChunk;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

final class PersistWakeupThread extends Thread
{
	private PersistWakeupEngine engine;

	PersistWakeupThread(PersistWakeupEngine eng)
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
			// Only ids 0 to 3 are tried; a negative setParam result is logged and the remaining
			// ids are still applied.
			if (engine.mParamMap.containsKey(i))
			{
				int paramVal = engine.mWakeupEngine.setParam(i, engine.mParamMap.get(i));
				if (paramVal < 0)
					Log.e("WakeupEngine", "invalid param " + i + "," + engine.mParamMap.get(i));
			}
		}
		// Emptied after use, so parameters must be set again before the next session.
		engine.mParamMap.clear();

		int count = 0;
		// Never reassigned, so every callback gets this same keyword value and only the id tells
		// results apart.
		String keyword = "";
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
			// Integer division drops a partial frame: 1000 bytes give 3 frames of 320, and the
			// last 40 bytes are not processed.
			int nCount = len / engine.mFrameLen;

			try
			{
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
				byte[] frame = new byte[engine.mFrameLen];

				for (int i = 0; i < nCount; ++i)
				{
					// Each read gets a full frame, because nCount frames never exceed the array
					// length.
					stream.read(frame, 0, engine.mFrameLen);
					int retVal = engine.mWakeupEngine.process(frame, engine.mFrameLen);

					// Code 1 is a spot, and codes 2 and 3 are potential keywords with isFinal
					// false and true; 0 and other positive codes give no callback.
					if (retVal == 1)
					{
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onSpotKeyword(keyword, keywordId);
					}
					else if (retVal == 2)
					{
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onDetectPotentialKeyword(keyword, keywordId, false);
					} else if (retVal == 3)
					{
						int keywordId = engine.mWakeupEngine.getKeywordId();
						engine.mWakeupListener.onDetectPotentialKeyword(keyword, keywordId, true);
					} else if (retVal < 0)
					{
						Log.e("WakeupEngine", "!!! no valid kwd path !!!");
						// Leaves only this chunk's frame loop; the outer loop goes on with the
						// next chunk.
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
