package com.solnedex.api;

/**
 *
 * 语音识别结果回到接口
 */
public interface LsAsrListener {
	/**
	 * 语音识别结果。可能回调多次，最后一次识别结果会携带 true
	 * @param result 语音识别结果
	 * @param isLast 是否最后一次识别结果
	 */
	void onResult(String result, boolean isLast);

	/**
	 * 发生错误回调
	 * @param error 错误信息
	 */
	void onError(LsError error);

	/**
	 * 音量波动回调
	 * @param level 音量级别
	 */
	void onMicLevelChange(float level);

	/**
	 * 开始录音回调
	 */
	void onRecordStart();

	/**
	 * 录音结束回调
	 */
	void onRecordStop();
}
