/*
 * Keeps the current position and repeat count of word playback in one State object. Moving through
 * the words is allowed only after setDataState(DATA). Each word's text is handed to BaiduTTs, and
 * after a word ends the next step is scheduled as a delayed handler message. All getters return
 * the same State instance, so changes by callers show up everywhere.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import android.os.Handler;
import android.os.RemoteException;

import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

public class PlayManager {

    public static final int MSG_NEXT = 1;
    public static final int MSG_PREVIOUS = 2;
    public static final int MSG_REPEAT_PLAY  = 3;
    public static final int TRANSFER_WORD = 5;
    /**
     * One instance for the manager's lifetime. init resets curPosition and clear resets repeatNum;
     * this class never increments repeatNum, which pilotProcess reads.
     */
    private State mRecordState;

    public enum LocalData {
        NO_DATA,
        DATA
    }

    private Handler mHandler;

    private LocalData mLocalDataState = LocalData.NO_DATA;

    public PlayManager(Handler handler) {
        mRecordState = new State();
        mHandler = handler;
    }

    public void init() {
        mRecordState.curPosition = 0;
    }

    public void clear() {
        mRecordState.repeatNum = 0;
    }

    public void setDataState(LocalData state) {
        mLocalDataState = state;
    }

    public State getPlayRecord() {
        return mRecordState;
    }

    public boolean isHasData() {
        return mLocalDataState == LocalData.DATA;
    }

    /**
     * No bounds are checked, so the position can run past the list or below 0. With NO_DATA the
     * position is left unchanged and null is returned.
     */
    public State getNext() {
        if (isHasData()) {
            ++mRecordState.curPosition;
            return mRecordState;
        }
        return null;
    }

    public State getPrevious() {
        if (isHasData()) {
            --mRecordState.curPosition;
            return mRecordState;
        }
        return null;
    }

    public State getCurrent() {
        if (isHasData()) {
            return mRecordState;
        }
        return null;
    }

    /**
     * Returns false only when BaiduTTs.play throws RemoteException; the boolean that BaiduTTs.play
     * returns is ignored.
     */
    public boolean play(PenWordData penWordData, BaiduTTs baiduTTs) {
        try {
            baiduTTs.play(penWordData.getTtsString());
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * With REPEATED_TWICE and repeatNum 1, MSG_REPEAT_PLAY follows after 1500 ms. At repeatNum 2,
     * or with a repeat mode other than these two, the play mode decides:
     * FIVE_SECONDS_AUTOMATIC_SWITCHING sends TRANSFER_WORD after 5000 ms, MANUAL_SWITCH sends
     * nothing, and any other mode waits 10000 ms.
     */
    public void pilotProcess(PlayModeDialog.MODE playMode, PlayModeDialog.REPEAT repeatMode) {
        boolean repeatPlay = (repeatMode == PlayModeDialog.REPEAT.REPEATED_TWICE && mRecordState.repeatNum < 2) ||
                (repeatMode == PlayModeDialog.REPEAT.REPEAT_THREE_TIMES && mRecordState.repeatNum < 3);
        if (repeatPlay) {
            mHandler.sendEmptyMessageDelayed(MSG_REPEAT_PLAY, 1500);
        } else {
            if (playMode != PlayModeDialog.MODE.MANUAL_SWITCH) {
                mHandler.sendEmptyMessageDelayed(TRANSFER_WORD, playMode == PlayModeDialog.MODE.FIVE_SECONDS_AUTOMATIC_SWITCHING ? 5000 : 10000);
            }
        }
    }

    public static class State {
        public int curPosition;
        public int repeatNum;

        /**
         * One-based, so curPosition 0 gives 1.
         */
        public int realIndex() {
            return curPosition + 1;
        }
    }

}
