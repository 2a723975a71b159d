/*
 * Speaks a text by asking PenHttp.searchSound for a sound lookup and playing the first URL of the
 * returned JSON array through the shared SimpleMediaPlayer. Progress reaches the caller's Handler
 * as TTS_BINDED, TTS_START and TTS_COMPLETE messages. dobindBaiduTtsService must run first: it
 * sets the BINDED state that play() checks, and it registers this object as the player listener so
 * that prepare() and onComplete() turn player events into messages. unbindBaiduTtsService undoes
 * both. A remote BaiduTtsService path (baiduConnection, initCallback) drives the same mPlayState
 * and messages, and stop() chooses between it and the player by USE_BAIDU_TTS.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.services.BaiduTtsListenerCallback;
import com.mitenia.services.BaiduTtsService;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaOnListener;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.penBusiness.PenHttp;

import org.json.JSONArray;
import org.json.JSONException;

public class BaiduTTs implements SimpleMediaOnListener {

    /**
     * Values for Message.what on mHandhler; the owner's handleMessage tells start, finish and
     * binding apart by them.
     */
    public static final int TTS_START = 17;
    public static final int TTS_COMPLETE = 18;
    public static final int TTS_BINDING = 19;
    public static final int TTS_BINDED = 20;

    /**
     * Null at first. It becomes PLAYING after prepare() or the remote onStart, and STOP after
     * onComplete, the remote onFinish or stop(). stop() halts the player only while this reads
     * PLAYING.
     */
    public PlayState mPlayState;

    private BaiduTtsService baiduTtsService = null;

    /**
     * Starts as null, so play() does nothing until dobindBaiduTtsService sets BINDED. FAILE, set
     * after unbinding or a service disconnect, also blocks play().
     */
    private TTSState mTtsState;

    private Handler mHandhler;

    private int mBindTtsServiceRetryTimes;

    public BaiduTTs(Handler mHandler) {
        this.mHandhler = mHandler;
    }

    public enum TTSState {
        BINDING,
        BINDED,
        FAILE
    }

    public enum PlayState {
        PLAYING,
        STOP
    }

    /**
     * While false, stop() stops SimpleMediaPlayer and never touches baiduTtsService.
     */
    private static final boolean USE_BAIDU_TTS = false;

    /**
     * No service is bound here: the state becomes BINDED at once. The listener is registered
     * before TTS_BINDED is queued, so the owner's reaction to that message can already rely on
     * player events arriving.
     */
    public void dobindBaiduTtsService(Activity activity) {
        mTtsState = TTSState.BINDED;
        SimpleMediaPlayer.getInstance().setSimpleMediaOnListener(this);
        mHandhler.sendEmptyMessage(TTS_BINDED);
    }

    public void repeatBindService(Activity activity) {
    }

    /**
     * FAILE makes later play() calls skip the lookup. Clearing the listener stops player events
     * from becoming messages, but a track that is already playing is not stopped here.
     */
    public void unbindBaiduTtsService(Activity activity) {
        mTtsState = TTSState.FAILE;
        SimpleMediaPlayer.getInstance().setSimpleMediaOnListener(null);
    }

    /**
     * Acts only once the state is BINDED, which is why onServiceConnected sets the state before
     * calling it. A RemoteException is printed and leaves no listener registered.
     */
    private void initCallback() {
        if (mTtsState == TTSState.BINDED) {
            try {
                baiduTtsService.setBaiduTtsListener(new BaiduTtsListenerCallback.Stub() {
                    @Override
                    public void onStart() throws RemoteException {
                        mPlayState = PlayState.PLAYING;
                        mHandhler.sendEmptyMessage(TTS_START);
                    }

                    @Override
                    public void onFinish() throws RemoteException {
                        mPlayState = PlayState.STOP;
                        mHandhler.sendEmptyMessage(TTS_COMPLETE);
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false only when the remote stop throws. On the player path it returns true even if
     * nothing was playing.
     */
    public boolean stop() {
        try {
            if (USE_BAIDU_TTS) {
                baiduTtsService.stop();
            }else{
                if(mPlayState ==PlayState.PLAYING){
                    SimpleMediaPlayer.getInstance().stop();
                    mPlayState =PlayState.STOP;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs on the handler's thread with whatever mSearchResult holds at that moment. For a result
     * of ["a.mp3","b.mp3"] only a.mp3 is played. Empty text, an empty array or text that is not a
     * JSON array plays nothing and sends no message.
     */
    private Runnable mPlayRunnale = new Runnable() {
        @Override
        public void run() {
            if(TextUtils.isEmpty(mSearchResult)){
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(mSearchResult);
                if(jsonArray.length()>0){
                    SimpleMediaPlayer.getInstance().playUrlAsync(jsonArray.getString(0));
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    };
    /**
     * Written by the lookup callback and read by mPlayRunnale, handing the latest result over to
     * the handler thread.
     */
    private String mSearchResult;
    /**
     * Always returns true, even when unbound or when the lookup later fails; onFailure sends
     * TTS_COMPLETE so a failed lookup still reports completion.
     */
    public boolean play(String ttsString) throws RemoteException {
        // Without BINDED no lookup starts and no message is sent, so the caller gets neither
        // TTS_START nor TTS_COMPLETE.
        if (mTtsState == TTSState.BINDED) {
            PenHttp.searchSound(ttsString, "", new ItgCallback() {
                @Override
                public void onResponse(String url, int responseCode) {
                    // Removing a pending run first means that two quick responses cause one
                    // playback, of the newer result, instead of two.
                    mHandhler.removeCallbacks(mPlayRunnale);
                    mSearchResult = url;
                    mHandhler.post(mPlayRunnale);
                }
                @Override
                public void onFailure(String result) {
                    mHandhler.sendEmptyMessage(TTS_COMPLETE);
                }
            });
        }
        return true;
    }

    @Override
    public void onComplete() {
        mPlayState = PlayState.STOP;
        mHandhler.sendEmptyMessage(TTS_COMPLETE);
    }

    /**
     * The player preparing the track counts as the start of speech.
     */
    @Override
    public void prepare() {
        mPlayState = PlayState.PLAYING;
        mHandhler.sendEmptyMessage(TTS_START);
    }

    /**
     * Returns false and leaves both mPlayState and the handler untouched.
     */
    @Override
    public boolean onError(int what, int extra) {
        return false;
    }

    /**
     * On connect the proxy is stored and the state is set to BINDED before initCallback, which
     * checks it; setParam runs later on the handler's thread. On disconnect the proxy is cleared
     * and FAILE blocks play().
     */
    private ServiceConnection baiduConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            baiduTtsService = BaiduTtsService.Stub.asInterface(service);
            mTtsState = TTSState.BINDED;
            initCallback();
            mHandhler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        baiduTtsService.setParam("0", "5", "3", "5");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
            mHandhler.sendEmptyMessage(TTS_BINDED);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            baiduTtsService = null;
            mTtsState = TTSState.FAILE;
        }
    };

}
