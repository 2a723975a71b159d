/*
 * Applies recognition events posted by DialogListener to the dialog's views, with msg.what
 * choosing the case and msg.obj carrying the error, text or volume; it reads and changes
 * LsAsrDialog's package-private fields directly.
 */
package com.solnedex.api;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.solnedex.impl.AsrLogger;

final class DialogHandler extends Handler {

	private LsAsrDialog dialog;
	DialogHandler(LsAsrDialog dialog){
		this.dialog = dialog;
	}

	/**
	 * 子线程发起的通知，均在主线程处理
	 */
	@Override
	public final void handleMessage(Message msg) {
		AsrLogger.log(dialog.TAG, "msg.what = " + msg.what);
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // 识别出错
			LsError err = (LsError)(msg.obj);
			AsrLogger.log(dialog.TAG, err.getErrMsg());
			// Normal errors only show a brief toast and leave the layout alone; fatal or other
			// types swap the volume meter and start button for the error text and a try-again
			// button.
			if(err.getErrType() == LsError.NORMAL_ERR){
				Toast.makeText(dialog.mContext, err.getErrMsg(), Toast.LENGTH_SHORT).show();
			}else{
				dialog.mAlert.setVisibility(View.VISIBLE);
				dialog.mResult.setText(err.getErrMsg());
				dialog.mResult.setVisibility(View.VISIBLE);
				dialog.mVolume.setVisibility(View.GONE);
				dialog.mTryAgain.setVisibility(View.VISIBLE);
				dialog.mStart.setVisibility(View.GONE);
			}
			break;
		case 2: // 分段结果
			dialog.mDialogResultListener.onResult((String) msg.obj, false);
			break;
		case 3: // 最终结果
			// The dialog is dismissed before the final text is handed to the listener.
			dialog.dismiss();
			dialog.mDialogResultListener.onResult((String) msg.obj, true);
			break;
		case 5: // 音量变化
			dialog.mVolume.setVolumeValue((Float) msg.obj);
			dialog.mVolume.postInvalidate();
			break;
		case 6: // 开始录音
			// Restores the recording layout, undoing both the error layout from case 0 and the
			// disabled start button from case 7.
			dialog.mTitle.setText("请开始说话");
			dialog.mTryAgain.setVisibility(View.GONE);
			dialog.mStart.setVisibility(View.VISIBLE);
			dialog.mStart.setTextColor(dialog.normal_text_color[2]);
			dialog.mStart.setClickable(true);
			dialog.mAlert.setVisibility(View.GONE);
			dialog.mResult.setVisibility(View.GONE);
			dialog.mVolume.setVisibility(View.VISIBLE);
			break;
		case 7: // 录音结束
			AsrLogger.log(dialog.TAG, "ASR_RECORD_END");
			
			dialog.mTitle.setText("正在识别...");
			dialog.mStart.setTextColor(dialog.btn_disable_text_color[2]);
			dialog.mStart.setClickable(false);
			dialog.mVolume.setShowWaitingAnimation(true);
			dialog.mVolume.postInvalidate();
			break;
		default:
			break;
		}
	}

}
