/*
 * Wraps a single shared Android MediaPlayer behind a process-wide instance and tracks its
 * lifecycle in an atomic state code. Each play method first calls reset() to bring the player back
 * to an idle state, then sets a new source and prepares it asynchronously. The prepared callback
 * marks the state START and calls start(), so playback begins on its own once preparation
 * finishes. The completion and error callbacks update the state and then forward the event to the
 * optional SimpleMediaOnListener. The public stop(), pause() and start() methods check the state
 * code first, so only calls that make sense for the current state reach the MediaPlayer.
 */
package com.mitenia.sesame.composition.common.util.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import androidx.annotation.RequiresApi;

import com.mitenia.sesame.composition.App;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleMediaPlayer {
    /**
     * IDEL means reset and waiting for a source or for preparation to finish; every reset() path
     * ends in this state.
     */
    private static final int IDEL = 1;
    private static final int PAUSE = 2;   //暂停
    private static final int START = 3;   //开始
    private static final int STOP = 4;   //结束
    private static final int ERROR = 5;   //出错
    private static final int END = 6;   //release
    /**
     * After MediaPlayer.stop() the player must be prepared again before it can play, which is why
     * start() handles this state separately.
     */
    private static final int STOPPED = 7;   //stop called, needs prepare
    private MediaPlayer mediaPlayer;
    /**
     * Read and written from the public methods and from the MediaPlayer callbacks; every
     * transition is a single set(), so check-then-act sequences are not atomic.
     */
    private AtomicInteger state = new AtomicInteger();

    /**
     * Created eagerly when the class loads, so getInstance() normally returns it without entering
     * the synchronized block.
     */
    private static volatile SimpleMediaPlayer sSimpleMediaPlayer = new SimpleMediaPlayer();

    /**
     * Listeners must be attached to every new MediaPlayer; reset() repeats these three calls when
     * it replaces a released player.
     */
    private SimpleMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        state.set(IDEL);
    }

    /**
     * Double-checked lookup on the volatile field; it only builds a new player if the field is
     * somehow null.
     */
    public static SimpleMediaPlayer getInstance() {
        if (sSimpleMediaPlayer == null) {
            synchronized (SimpleMediaPlayer.class) {
                if (sSimpleMediaPlayer == null) {
                    sSimpleMediaPlayer = new SimpleMediaPlayer();
                }
            }
        }
        return sSimpleMediaPlayer;
    }

    /**
     * Resets the player, sets the URL as the source and starts async preparation; playback begins
     * in onPrepared. An IOException is only printed, which leaves the player idle with no callback
     * fired.
     */
    public void playUrlAsync(String url) {
        try {
            reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * setDataSource(AssetFileDescriptor) exists only from API 24, hence the annotation. The asset
     * is looked up through the application context.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void playAssertAsync(String assertName) {
        try {
            reset();
            AssetFileDescriptor assetFileDescriptor = App.getAppContext().getAssets().openFd(assertName);
            mediaPlayer.setDataSource(assetFileDescriptor);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as playUrlAsync, but with a local file path as the source.
     */
    public void playSdAsync(String sdPath) {
        try {
            reset();
            mediaPlayer.setDataSource(sdPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the teardown that matches the current state. A paused player is stopped and then
     * reset. A released player (END) cannot be reused, so a new one is built and the listeners are
     * attached again. Every other state just calls MediaPlayer.reset().
     */
    private void reset() {

        if (PAUSE == state.get()) {
            state.set(IDEL);
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else if (STOP == state.get()) {
            state.set(IDEL);
            mediaPlayer.reset();
        } else if (ERROR == state.get()) {
            state.set(IDEL);
            mediaPlayer.reset();
        } else if (END == state.get()) {
            state.set(IDEL);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
        } else if (START == state.get()) {
            mediaPlayer.reset();
            state.set(IDEL);
        } else {
            state.set(IDEL);
            mediaPlayer.reset();
        }
    }


    /**
     * Only a player that is paused, playing or completed gets stopped. It moves to STOPPED, so a
     * later start() prepares it again instead of calling MediaPlayer.start().
     */
    public void stop() {

        if (state.get() == PAUSE || state.get() == START || state.get() == STOP) {
            state.set(STOPPED);
            mediaPlayer.stop();
        }
    }


    public void pause() {
        if (state.get() == PAUSE || state.get() == START || state.get() == STOP) {
            state.set(PAUSE);
            mediaPlayer.pause();
        }
    }

    /**
     * Resumes directly from PAUSE, START or STOP. From STOPPED it re-prepares instead: the state
     * becomes IDEL, then onPrepared sets START and calls start() again, which now takes the first
     * branch.
     */
    public void start() {
        if (state.get() == PAUSE || state.get() == START || state.get() == STOP) {
            state.set(START);
            mediaPlayer.start();
        } else if (state.get() == STOPPED) {
            state.set(IDEL);
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * Checks END first so that isPlaying() is never called on a released player.
     */
    public boolean isPlay() {
        return state.get() != END && mediaPlayer.isPlaying();
    }

    public void release() {
        state.set(END);
        mediaPlayer.release();
    }

    private SimpleMediaOnListener simpleMediaOnListener;

    /**
     * Marks STOP so that start() can replay the finished track without setting the source again.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            state.set(STOP);
            if (simpleMediaOnListener == null) {
                return;
            }
            simpleMediaOnListener.onComplete();
        }
    };


    /**
     * If this returns false, MediaPlayer goes on to call the completion listener, which then
     * overwrites ERROR with STOP.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            state.set(ERROR);
            if (simpleMediaOnListener == null) {
                return false;
            }
            return simpleMediaOnListener.onError(i, i1);
        }
    };

    /**
     * Sets START before calling start(), because start() ignores the IDEL state that preparation
     * leaves behind.
     */
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            state.set(START);
            start();
            if (simpleMediaOnListener == null) {
                return;
            }
            simpleMediaOnListener.prepare();
        }
    };

    public void setSimpleMediaOnListener(SimpleMediaOnListener simpleMediaOnListener) {
        this.simpleMediaOnListener = simpleMediaOnListener;
    }

    /**
     * Requests permanent audio focus. API 26 and later uses an AudioFocusRequest whose focus
     * changes go to handlerAudioFouce; older versions use the stream-based call, whose listener
     * does nothing.
     */
    private void requestAudioFouce() {
        AudioManager audioManager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            handlerAudioFouce(focusChange);
                        }
                    }).build();
            audioFocusRequest.acceptsDelayedFocusGain();
            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Maps each focus change to a player action. On gain it resumes playback and restores full
     * volume. On permanent loss it stops and releases the player and sets the field to null. On
     * transient loss it pauses, and when it may duck it drops the volume to 10%.
     */
    private void handlerAudioFouce(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN://获得焦点
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                mediaPlayer.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS://失去焦点
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://短暂失去焦点
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK://瞬间失去焦点
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
            default:
                break;
        }
    }
}
