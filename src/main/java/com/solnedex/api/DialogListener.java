/*
 * Turns each recognizer callback into a Message sent to the dialog's mUiThreadHandler, using the
 * what codes DialogHandler switches on, so these callbacks never touch views themselves.
 */
package com.solnedex.api;

import android.os.Message;

final class DialogListener implements LsAsrListener {
	
	private LsAsrDialog dialog;
	
	DialogListener(LsAsrDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onError(LsError error) {
		Message.obtain(dialog.mUiThreadHandler, 0, error).sendToTarget();
	}

	@Override
	public final void onMicLevelChange(float volume) {
		// The level is boxed as a Float because DialogHandler casts msg.obj to Float.
		Message.obtain(dialog.mUiThreadHandler, 5, Float.valueOf(volume)).sendToTarget();
	}
	
	@Override
	public final void onRecordStart() {
		Message.obtain(dialog.mUiThreadHandler, 6).sendToTarget();
	}

	@Override
	public final void onRecordStop() {
		Message.obtain(dialog.mUiThreadHandler, 7).sendToTarget();
	}

	@Override
	public final void onResult(String result, boolean isLast) {
		// 3: 最终结果, 2: 分段结果
		Message.obtain(
				dialog.mUiThreadHandler, 
				isLast ? 3 : 2, 
						result).sendToTarget();
	}

}
