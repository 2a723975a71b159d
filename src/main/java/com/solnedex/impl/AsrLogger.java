/*
 * Gates info-level logging behind a static debug flag, off until setDebug(true), and names the
 * prompt sounds that AssetInstaller copies from assets.
 */
package com.solnedex.impl;

import android.util.Log;

/**
 * @brief 调试日志开关与提示音名称定义
 */
public final class AsrLogger {
	private static boolean debug = false;
	
	static public void log(String tag, String msg) {
		if (debug)
			Log.i(tag, msg);
	}

	static public void setDebug(boolean debug) {
		AsrLogger.debug = debug;
	}
	
	/**
	 * @brief 本地语音文件的定义, 需要与assets文件夹下的声音文件相对应
	 */
	static public final String[] soundNames = {"asr_start", "asr_wait", "asr_result", "asr_error"};
}
