/*
 * When a MediaPlayer finishes playback, resets the engine's mFrameNumToDiscard to zero, but only
 * when the engine is not using resident recording; otherwise it just logs.
 */
package com.solnedex.api;

import android.media.MediaPlayer;

import com.solnedex.impl.AsrLogger;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private LsAsrEngine engine;

	PlaybackCompletionListener(LsAsrEngine engine){
		this.engine = engine;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		AsrLogger.log(engine.TAG, "mediaPlayer onCompletion");
		if(!engine.mUsingResidentRecord){
			engine.mFrameNumToDiscard = 0;
		}
		
	}

}
