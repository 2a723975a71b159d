/*
 * Plays one video full screen with its own overlay controls and, after a clip ends, offers replay
 * or a step to the next clip in a list fetched over the network. initView reads the URL, request
 * value and list index from the Intent and wires the player, seek bar and touch listeners;
 * initData asks TcpUtil for the list, which comes back through handleMessage and is stored for the
 * "next" button. Controls are shown by show() and hidden by a delayed HIDE_CONTRAL message after 3
 * seconds. Lifecycle order matters: onStart loads the path and restores a saved position, onResume
 * starts playback plus a one-second progress timer, onPause stops both, and onStop saves the
 * position and releases playback.
 */
package com.mitenia.sesame.composition.writingPage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CustomVideoView;
import com.mitenia.sesame.composition.writingPage.data.NetTeachVideoData;
import com.mitenia.sesame.composition.writingPage.data.NetVideoData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PlayerActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private CustomVideoView mViewVideo;
    private String videoUrl;
    private FrameLayout flBack;
    private LinearLayout mControal;
    private TextView mTime, mCurrentTime, tvRePlay, tvNextPlay;
    private ProgressBar mProgressbar;
    /**
     * Holds -1 when there is no saved position; onStop fills it and onStart uses it once, then
     * resets it to -1.
     */
    private int mPlaybackPosition = -1;
    private ImageView ivBack;
    private ImageView mPlay;
    private SeekBar mSeekbar;
    /**
     * Baselines for getNetSpeed, replaced on each call so the next call measures only the interval
     * since this one.
     */
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private Disposable mDisposable;
    /**
     * Duration in milliseconds, set once the player is prepared; the 0–100 seek bar scale is
     * mapped onto it.
     */
    private int mTotalVideoTime;
    private String sendValue;
    /**
     * Index into the fetched video list, starting from the Intent's "position" extra (default 0);
     * set to -1 after the last item finishes so "next" lands on 0.
     */
    private int playPosition;
    private NetVideoData netVideoData;
    private View vBg;

    /**
     * What codes for mSuperHandler, handled in handleMessage; both share one handler with the
     * network reply codes.
     */
    private final int HIDE_CONTRAL = 1;
    private final int SHOW_CONTRAL = 2;
    /**
     * Shared by stringForTime, which clears the builder on every call so one formatter can be
     * reused.
     */
    StringBuilder mFormatBuilder;
    Formatter mFormatter;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("intent_video_url");
        sendValue = intent.getStringExtra("intent_extra_sendvalue");
        playPosition = intent.getIntExtra("position", 0);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        vBg = (View) findViewById(R.id.vBg);
        tvRePlay = (TextView) findViewById(R.id.tvRePlay);
        tvNextPlay = (TextView) findViewById(R.id.tvNextPlay);
        tvRePlay.setOnClickListener(this);
        tvNextPlay.setOnClickListener(this);
        mViewVideo = (CustomVideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);
        mProgressbar.setVisibility(View.VISIBLE);
        mViewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once prepared, the spinner goes, the controls toggle into view and the duration
                // label is filled. The seek listener is attached to the MediaPlayer here because
                // it exists only from this point.
                mProgressbar.setVisibility(View.GONE);
                show();
                mPlay.setImageResource(R.mipmap.stop_btn);
                mTotalVideoTime = mViewVideo.getDuration();
                mTime.setText(stringForTime(mTotalVideoTime));
                mp.setOnSeekCompleteListener(onSeekCompleteListener);
            }
        });
        mViewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Any playback error closes the screen.
                finish();
                return false;
            }
        });
        mViewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the last video in the list finishes, the index wraps to -1 so that "next"
                // afterwards moves to index 0 rather than past the end. A list of size 3 finishing
                // at index 2 resets to -1.
                if (netVideoData != null && netVideoData.getVideos() != null && playPosition + 1 == netVideoData.getVideos().size()) {
                    playPosition = -1;
                }
                // The replay and next buttons appear over the dimmed background, and the button
                // shows the play icon again.
                tvRePlay.setVisibility(View.VISIBLE);
                tvNextPlay.setVisibility(View.VISIBLE);
                vBg.setVisibility(View.VISIBLE);
                mPlay.setImageResource(R.mipmap.play_btn);
            }
        });
        mViewVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Buffering start and end drive the spinner so the user sees stalls during
                    // network playback.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mProgressbar.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mProgressbar.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        mViewVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Each touch down toggles the controls through show(); returning true consumes
                    // every touch on the video.
                    case MotionEvent.ACTION_DOWN:
                        show();
                        break;
                }
                return true;
            }
        });
        flBack = (FrameLayout) findViewById(R.id.flBack);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        mPlay = (ImageView) findViewById(R.id.play);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mTime = (TextView) findViewById(R.id.time);
        mControal = findViewById(R.id.controal);
        mPlay.setOnClickListener(this);
        mControal.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label. Example: progress 25 on a 200000 ms video
                // gives 0.25 × 200000 = 50000 ms, shown as "00:50".
                if (fromUser) {
                    float progressPercentage = (float) mSeekbar.getProgress() / (float) 100;
                    int videoCurrentTime = (int) (mTotalVideoTime * progressPercentage);
                    mCurrentTime.setText(stringForTime(videoCurrentTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing while dragging stops the timer from moving the thumb under the finger;
                // removing message 1 cancels the pending auto-hide.
                mViewVideo.pause();
                mSuperHandler.removeMessages(1);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Auto-hide is scheduled again and the video is sought to the chosen time. The
                // pause icon is set at once because onSeekCompleteListener restarts playback when
                // the seek finishes.
                mSuperHandler.sendEmptyMessageDelayed(HIDE_CONTRAL, 3000);
                float progress2 = (float) mSeekbar.getProgress() / (float) 100;
                int videoCurrentTime2 = (int) (mTotalVideoTime * progress2);
                mCurrentTime.setText(stringForTime(videoCurrentTime2));
                mViewVideo.seekTo(videoCurrentTime2);
                mPlay.setImageResource(R.mipmap.stop_btn);
            }
        });

    }

    @Override
    public void initData() {
        // The reply arrives asynchronously as a handler message, so netVideoData stays null until
        // then.
        TcpUtil.getTeachVideo(sendValue, mSuperHandler);
    }

    /**
     * Toggles the controls. Showing them also restarts the 3-second hide countdown, while hiding
     * them happens immediately.
     */
    private void show() {
        if (mControal.getVisibility() == View.GONE) {
            mSuperHandler.removeMessages(HIDE_CONTRAL);
            mSuperHandler.sendEmptyMessageDelayed(HIDE_CONTRAL, 3000);
            mControal.setVisibility(View.VISIBLE);
            flBack.setVisibility(View.VISIBLE);
        } else {
            mSuperHandler.removeMessages(SHOW_CONTRAL);
            mControal.setVisibility(View.GONE);
            flBack.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean changeDensity() {
        return false;
    }

    private void createTimer() {
        // Ticks once a second on the main thread to update the time label and seek bar. Example:
        // 30000 ms played of 120000 gives progress 25. It is created in onResume and disposed in
        // onPause.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mViewVideo != null) {
                            Log.e("faf", "播放时间 " + (mViewVideo.getCurrentPosition() * 100f / mTotalVideoTime));
                            mCurrentTime.setText(stringForTime(mViewVideo.getCurrentPosition()));
                            mSeekbar.setProgress((int) (mViewVideo.getCurrentPosition() * 100f / mTotalVideoTime));
                        }
                    }
                });
    }

    private void stopTime() {
        // Guarded so that a repeated call, or one made before any timer exists, does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Every completed seek resumes playback, whether it came from the seek bar or from onStart.
     */
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            mViewVideo.start();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The path is set again here because onStop calls stopPlayback. A saved position is
        // applied once and then cleared.
        if (!mViewVideo.isPlaying()) {
            mViewVideo.setVideoPath(videoUrl);
            if (mPlaybackPosition != -1) {
                mViewVideo.seekTo(mPlaybackPosition);
                mPlaybackPosition = -1;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and paused in onPause, so playback and the timer run only while the screen
        // is in the foreground.
        mViewVideo.start();
        createTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewVideo.pause();
        stopTime();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is read before stopPlayback so that onStart can seek back to it. All
        // pending handler messages are dropped so no show or hide runs while stopped.
        mPlaybackPosition = mViewVideo.getCurrentPosition();
        mViewVideo.stopPlayback();
        mControal.setVisibility(View.GONE);
        mSuperHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HIDE_CONTRAL:
                flBack.setVisibility(View.GONE);
                mControal.setVisibility(View.GONE);
                break;
            case SHOW_CONTRAL:
                flBack.setVisibility(View.VISIBLE);
                mControal.setVisibility(View.VISIBLE);
                break;
            // Error replies are passed to showError. A list reply is stored only when it carries
            // an object, so an earlier list survives an empty reply.
            case -10000:
                showError(msg);
                break;
            case 10008:
                if (msg.obj != null) {
                    netVideoData = (NetVideoData) msg.obj;
                }
                break;
        }

    }

    /**
     * 获取当前下载速度
     */
    public String getNetSpeed() {
        // Returns kilobytes per second computed as the change in KB × 1000 / the change in
        // milliseconds. Example: 512 KB more after 2000 ms gives 256 kb/s. When the per-app
        // counter reports -1, zero is used as the current total.
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(getApplicationInfo().uid) == -1 ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB；
        long nowTimeStamp = System.currentTimeMillis();
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return String.valueOf(speed) + " kb/s";
    }


    private String stringForTime(int timeMs) {
        // Splits milliseconds into h:mm:ss, or mm:ss when under an hour. Example: 3725000 ms gives
        // 3725 s, which is 1 h 2 min 5 s, shown as "1:02:05"; 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Without clearing, the Formatter would append to the previous result.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play) {
            // Toggles playback and swaps the icon to match the new state.
            if (mViewVideo.isPlaying()) {
                mViewVideo.pause();
                mPlay.setImageResource(R.mipmap.play_btn);
            } else {
                mViewVideo.start();
                mPlay.setImageResource(R.mipmap.stop_btn);
            }
        } else if (v.getId() == R.id.controal) {
            // Tapping the control bar pushes the auto-hide 3 seconds further out.
            mSuperHandler.removeMessages(HIDE_CONTRAL);
            mSuperHandler.sendEmptyMessageDelayed(HIDE_CONTRAL, 3000);
        } else if (v.getId() == R.id.tvNextPlay) {
            // "Next" moves the index forward and plays the item's level video URL appended to a
            // fixed base. If the list has not arrived, it is requested again and nothing plays. If
            // a list object exists without videos, only the overlay changes.
            goneView();
            if (netVideoData != null && netVideoData.getVideos() != null) {
                playPosition = playPosition + 1;
                videoUrl = "http://res.media-host.example/" + ((NetTeachVideoData) netVideoData.getVideos().get(playPosition)).getLevelVideoUrl();
                mViewVideo.setVideoPath(videoUrl);
                mViewVideo.start();
            } else if (netVideoData == null) {
                TcpUtil.getTeachVideo(sendValue, mSuperHandler);
            }
        } else if (v.getId() == R.id.tvRePlay) {
            // Replay reloads the current URL from the start.
            goneView();
            mViewVideo.setVideoPath(videoUrl);
            mViewVideo.start();
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Hides the completion overlay and shows the spinner until onPrepared hides it.
     */
    private void goneView() {
        tvRePlay.setVisibility(View.GONE);
        tvNextPlay.setVisibility(View.GONE);
        vBg.setVisibility(View.GONE);
        mProgressbar.setVisibility(View.VISIBLE);
    }
}
