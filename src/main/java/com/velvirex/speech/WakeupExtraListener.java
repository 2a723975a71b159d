package com.velvirex.speech;

import com.solnedex.api.LsError;

/**
 * Wakeup的回调接口
 */
public interface WakeupExtraListener {
	/**
	 * 开始录音的回调接口
	 */
	public void onRecordStart();

	/**
	 * VAD检测到语音开始时的回调
	 * 
	 * @param preFrameCount
	 *            语音开始前超出的静音时长（毫秒）
	 */
	public void onSpeechBegin(long preFrameCount);

	/**
	 * VAD检测到语音结束的通知
	 */
	public void onSpeechEnd();

	/**
	 * 返回麦克风音量大小
	 * 
	 * @param level
	 *            音量大小
	 */
	public void onMicLevelChange(float level);

	/**
	 * 录音的错误通知
	 * 
	 * @param error
	 *            LsError对象，包含相应的错误码
	 */
	public void onError(LsError error);

	/**
	 * 结束录音的通知
	 * 
	 * @param audioFileURL
	 *            录音文件路径
	 */
	public void onRecordStop(String audioFileURL);

}
