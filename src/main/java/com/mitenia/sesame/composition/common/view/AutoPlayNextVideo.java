/*
 * A JzvdStd player that runs its normal auto-complete handling and then calls an optional
 * OnComplete callback, so the caller can start the next video.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 播放完成时通知 OnComplete 的播放器，用于自动播放下一个视频
 */
public class AutoPlayNextVideo extends JzvdStd {

    private OnComplete mOnComplete;

    public interface OnComplete {
        void complete();
    }

    public AutoPlayNextVideo(Context context) {
        super(context);
    }

    public AutoPlayNextVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnComplete(OnComplete onComplete) {
        mOnComplete = onComplete;
    }

    @Override
    public void onStateAutoComplete() {
        // The base handling runs before the callback, so a callback that starts another video acts
        // after it.
        super.onStateAutoComplete();
        // With no callback set, completion behaves as in the base player.
        if (mOnComplete != null) {
            mOnComplete.complete();
        }
    }
}
