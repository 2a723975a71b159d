/*
 * Callbacks the recorder sends to every registered listener: creation, start, each audio buffer
 * with a flag, stop, errors and microphone level.
 */
package com.solnedex.impl;

import com.solnedex.api.LsError;

public interface RecordListener { 
	
	void onRecordCreate();
	/**
	 * 开始录音的回调
	 */
	void onRecordStart();
	/**
	 * 录音过程中数据回调函数
	 */
	void onRecordProcess(byte[] data, int flag);

	/**
	 * 停止录音回调函数
	 */
	void onRecordStop();

	/**
	 * 录音机错误返回
	 */
	void onRecordError(LsError error);
	/**
	 * 麦克风声音能量
	 */
	void onMicLevelChange(float level);
}
