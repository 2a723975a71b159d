/*
 * Runs engine actions as their messages arrive: MSG_STOP_RECORD calls stopRecord, and
 * MSG_START_ENGINE passes msg.obj, which must be a String, to startEngineInternal; other codes are
 * ignored.
 */
package com.solnedex.api;

import android.os.Handler;
import android.os.Message;

final class EngineHandler extends Handler {

	private LsAsrEngine engine;
	
	EngineHandler(LsAsrEngine engine){
		super();
		this.engine = engine;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case LsAsrEngine.MSG_STOP_RECORD: // 停止录音
			engine.stopRecord();
			break;
		case LsAsrEngine.MSG_START_ENGINE: // 启动引擎
			engine.startEngineInternal((String) msg.obj);
			break;
		}
	}
}
