/*
 * Plays one video full screen, taking its URL, a request value and a list index from the launching
 * intent. Playback goes through CustomVideoView, and a one-second Rx timer keeps the time label
 * and a 0–100 seek bar in step with it. Tapping the video toggles the control bar and back button;
 * once shown, they hide again after 3 seconds through delayed messages on mSuperHandler, which
 * handleMessage receives. TcpUtil.getTeachVideo fills netVideoData through that same handler, and
 * after completion the next-play button steps through that list. Lifecycle callbacks pair up:
 * onStart loads the path, onResume starts the video and timer, onPause stops both, and onStop
 * saves the position and releases playback.
 */
package com.mitenia.sesame.composition.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.data.net.NetTeachVideoData;
import com.mitenia.sesame.composition.data.net.NetVideoData;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.CustomVideoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Screen that owns one CustomVideoView and its overlay controls, and reacts to both view clicks
 * and handler messages.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PlayerActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    private String videoUrl;
    private CustomVideoView mViewVideo;
    /**
     * Position in ms saved in onStop and restored in onStart; -1 means nothing is saved.
     */
    private int mPlaybackPosition = -1;
    private ProgressBar mProgressbar;
    private SeekBar mSeekbar;
    private LinearLayout mControal;
    private ImageView mPlay;
    /**
     * Duration in ms, set in onPrepared; seek bar percentages are converted to and from this
     * value.
     */
    private int mTotalVideoTime;
    Formatter mFormatter;
    StringBuilder mFormatBuilder;
    private TextView mTime, mCurrentTime;
    /**
     * What codes for mSuperHandler messages that hide or show the control bar and back button.
     */
    private final int HIDE_CONTRAL = 1;
    private final int SHOW_CONTRAL = 2;
    private TextView tvNextPlay;
    private TextView tvRePlay;
    private String sendValue;
    private NetVideoData netVideoData;
    private FrameLayout flBack;
    private ImageView ivBack;
    private View vBg;
    private Disposable mDisposable;
    /**
     * Index into netVideoData's video list of the clip now playing; the next-play click increments
     * it before using it.
     */
    private int playPosition;

    /**
     * Baseline received-KB count and time from the previous getNetSpeed call; both start at 0.
     */
    private long lastTotalRxBytes;
    private long lastTimeStamp;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // The URL is read once here and then replaced when next-play builds a new one, so replay
        // reuses whichever URL was loaded last.
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("intent_video_url");
        sendValue = intent.getStringExtra("intent_extra_sendvalue");
        playPosition = intent.getIntExtra("position", 0);
        mFormatBuilder = new StringBuilder();
        // The formatter writes into mFormatBuilder, so stringForTime must clear that builder
        // before each use.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        vBg = findViewById(R.id.vBg);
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
                // Example: with 3 videos, finishing index 2 gives 2 + 1 == 3, so playPosition
                // becomes -1.
                if (netVideoData != null && netVideoData.getVideos() != null) {
                    // When the video just finished is the last in the list, playPosition is reset
                    // to -1. The next-play click then increments it before indexing, so it plays
                    // index 0.
                    if (playPosition + 1 == netVideoData.getVideos().size()) {
                        playPosition = -1;
                    }
                }
                // The replay and next buttons with a dimming background are only shown here;
                // goneView hides them again.
                tvRePlay.setVisibility(View.VISIBLE);
                tvNextPlay.setVisibility(View.VISIBLE);
                vBg.setVisibility(View.VISIBLE);
                mPlay.setImageResource(R.mipmap.play_btn);
            }
        });

        mViewVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The progress bar is shown only while the player reports buffering.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mProgressbar.setVisibility(View.GONE);
                }
                return true;
            }
        });

        mViewVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        show();
                        break;
                }
                // Returning true consumes the touch, so each ACTION_DOWN toggles the controls
                // through show().
                return true;
            }
        });

        flBack = (FrameLayout) findViewById(R.id.flBack);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        mPlay = (ImageView) findViewById(R.id.play);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mSeekbar = (SeekBar) findViewById(R.id.seekbar);
        mTime = (TextView) findViewById(R.id.time);
        mControal = (LinearLayout) findViewById(R.id.controal);
        mPlay.setOnClickListener(this);
        mControal.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress is a 0–100 percentage. Example: progress 25 of a 200000 ms video
                    // gives 0.25 * 200000 = 50000, shown as 00:50.
                    float progress_f = mSeekbar.getProgress() / 100f;
                    float time = mTotalVideoTime * progress_f;
                    mCurrentTime.setText(stringForTime((int) time));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses and the pending auto-hide is cancelled, so the controls stay up
                // while dragging.
                mViewVideo.pause();
                mSuperHandler.removeMessages(HIDE_CONTRAL);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSuperHandler.sendEmptyMessageDelayed(HIDE_CONTRAL, 3000);
                float progress_f = mSeekbar.getProgress() / 100f;
                float time = mTotalVideoTime * progress_f;
                mCurrentTime.setText(stringForTime((int) time));
                // The seek only moves the position; onSeekCompleteListener, attached in
                // onPrepared, restarts playback when it finishes.
                mViewVideo.seekTo((int) time);
                mPlay.setImageResource(R.mipmap.stop_btn);
            }
        });
    }

    @Override
    public void initData() {
        // The list request is asynchronous; its result reaches handleMessage as message 38
        // carrying a NetVideoData, or as 39 on failure.
        TcpUtil.getTeachVideo(sendValue, mSuperHandler);
    }

    private void show() {
        // Shows when hidden and hides when visible. Showing first removes any pending hide, so the
        // 3-second countdown restarts on each show.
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

    private void createTimer() {
        // interval emits off the main thread; observeOn moves each tick to the main thread so the
        // views can be updated. One timer is created per onResume and disposed in onPause.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mViewVideo != null) {
                            Log.e("faf", "播放时间 " + (mViewVideo.getCurrentPosition() * 100f / mTotalVideoTime));
                            mCurrentTime.setText(stringForTime(mViewVideo.getCurrentPosition()));
                            // Example: position 30000 of a 120000 ms video gives 30000 * 100 /
                            // 120000 = 25.
                            mSeekbar.setProgress((int) (mViewVideo.getCurrentPosition() * 100f / mTotalVideoTime));
                        }
                    }
                });
    }

    private void stopTime() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Every completed seek resumes playback, including seeks made while the video was
            // paused.
            mViewVideo.start();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The path is set only when the view is not already playing. A saved position is applied
        // once and then reset to -1.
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
        // The position is read before stopPlayback so onStart can resume from it.
        mPlaybackPosition = mViewVideo.getCurrentPosition();
        mViewVideo.stopPlayback();
        mControal.setVisibility(View.GONE);
        // Passing null removes all pending callbacks and messages on the handler, including a
        // queued auto-hide.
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
            case 38:
                // A null payload leaves any earlier list in place.
                if (msg.obj != null) {
                    netVideoData = (NetVideoData) msg.obj;
                }
                break;
            case 39:
                CToast.showCustomToast(this, "加载视频失败");
                break;
        }
    }

    public String getNetSpeed() {
        // Per-app support is only used as the check; the figure read is the device-wide received
        // total, divided by 1024 to get KB.
        long nowTotalRxBytes = TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
        long nowTimeStamp = System.currentTimeMillis();
        // KB received since the last call, scaled to one second. Example: 2048 KB over 2000 ms
        // gives 2048 * 1000 / 2000 = 1024.
        long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        return String.valueOf(speed) + " kb/s";
    }

    private String stringForTime(int timeMs) {
        // Example: 3725000 ms gives 3725 s, which is 1 h 2 min 5 s and is shown as 1:02:05; 65000
        // ms has no hours and is shown as 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Resetting the shared builder is what stops each result being appended after the previous
        // one.
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play) {
            // Toggles between play and pause and swaps the icon to match, so it shows the action
            // the next tap will take.
            if (mViewVideo.isPlaying()) {
                mViewVideo.pause();
                mPlay.setImageResource(R.mipmap.play_btn);
            } else {
                mViewVideo.start();
                mPlay.setImageResource(R.mipmap.stop_btn);
            }
        } else if (v.getId() == R.id.controal) {
            // Tapping the control bar itself keeps it visible for another 3 seconds.
            mSuperHandler.removeMessages(HIDE_CONTRAL);
            mSuperHandler.sendEmptyMessageDelayed(HIDE_CONTRAL, 3000);
        } else if (v.getId() == R.id.tvNextPlay) {
            goneView();
            // With a list, the index advances and the URL is built from that entry's level video
            // URL. Without a list, the request is sent again, and the user has to tap once more
            // after it arrives.
            if (netVideoData != null && netVideoData.getVideos() != null) {
                ++playPosition;
                videoUrl = "http://cdn.media.example/"
                        + ((NetTeachVideoData) netVideoData.getVideos().get(playPosition)).getLevelVideoUrl();
                mViewVideo.setVideoPath(videoUrl);
                mViewVideo.start();
            } else {
                if (netVideoData == null) {
                    TcpUtil.getTeachVideo(sendValue, mSuperHandler);
                }
            }
        } else if (v.getId() == R.id.tvRePlay) {
            goneView();
            // Reloads the current URL from the start instead of seeking back to zero.
            mViewVideo.setVideoPath(videoUrl);
            mViewVideo.start();
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    private void goneView() {
        tvRePlay.setVisibility(View.GONE);
        tvNextPlay.setVisibility(View.GONE);
        vBg.setVisibility(View.GONE);
        // The progress bar covers the load until onPrepared hides it.
        mProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }
}
