package com.velvirex.speech;

/**
 * WakeupEngine的回调接口
 */
public interface WakeupListener {
	/**
	 * spot 到了唤醒词时的回调函数
	 * @param keyword 返回的关键词
	 * @param keywordID 关键词ID
	 */
	public void onSpotKeyword(String keyword, int keywordID);
	
	/**
	 * 唤醒疑似词的回调函数
	 * @param keyword 返回的关键词
	 * @param keywordID 关键词ID
	 * @param isFinal 是否为最终结果
	 */
	public void onDetectPotentialKeyword(String keyword, int keywordID, boolean isFinal);
	
}
