/*
 * Plays a list of teaching videos fetched from the server and lets the user switch between up to
 * three tiles. initData reads the intent extras, shows loading and sends one of two requests with
 * mSuperHandler as the reply target. handleMessage then fills the tiles from the reply, picks the
 * start video from the "position" extra and starts playback. Tile clicks and the player's
 * completion callback share mTeachVideoData and mPlayPositin: each sets the current video,
 * restyles the tiles through updateUi(int), then calls setUp followed by startVideo. Lifecycle
 * methods forward to the static Jzvd player controls.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.AutoPlayNextVideo;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;

import java.util.List;

/**
 * 教学视频
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class PlayerActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private NestedScrollView mNestedScrollView;
    private LinearLayout mLl2;
    private LinearLayout mLl1;
    private ImageView mIvMajor;
    private ImageView mIvBack;
    private ImageView mIv2;
    private TextView mTv1;
    private ImageView mIv1;
    private TextView mTv2;
    private LinearLayout mLl3;
    private ImageView mTvPlayLabel1;
    private ImageView mTvPlayLabel2;
    private ImageView mTvPlayLabel3;
    private TextView mTv3;
    private ImageView mIv3;
    private TextView mTvContent;

    private String mUrl;
    private String mSendValue;

    /**
     * The currently selected video. It is set by tile clicks, by the list reply and by the
     * completion callback. It must be non-null before updateUi(int) runs, because that method
     * reads its description.
     */
    private VideoData mTeachVideoData;
    private VideoDataWrap mVideoDataWrap;

    private AutoPlayNextVideo mVideoView;
    private FrameLayout mVideoLayout;
    /**
     * Taken from the server reply; the completion callback indexes into it to advance past the
     * three visible tiles.
     */
    private List<VideoData> mVideoList;

    /**
     * Index into mVideoList of the selected video. It starts from the "position" extra, is
     * recorded by updateUi(int) and is incremented by the completion callback.
     */
    private int mPlayPositin;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // Each tile carries its VideoData as a view tag set by updateUi(List). A tile
                // never tagged, because the list was shorter, yields null and the click is
                // ignored.
                mTeachVideoData = (VideoData) v.getTag();
                if (mTeachVideoData == null || TextUtils.isEmpty(mTeachVideoData.getUrl())) {
                    return;
                }

                // Runs only after the null and URL checks, because updateUi(int) dereferences
                // mTeachVideoData for its description.
                updateUi(0);

                // An absolute http: or https: URL is used as is; anything else is treated as a
                // path under the fixed resource host prefix, e.g. "a/b.mp4" becomes prefix +
                // "a/b.mp4". The same rule appears in every branch, in handleMessage and in the
                // completion callback, so all copies must change together.
                if (mTeachVideoData.getUrl().startsWith("http:") || mTeachVideoData.getUrl().startsWith("https:")) {
                    mVideoView.setUp(mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                } else {
                    mVideoView.setUp("http://res.videohost.example/" + mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                }

                // setUp must come first so the player has a source before startVideo.
                mVideoView.startVideo();
                break;
            // Same flow as the first tile, with index 1.
            case R.id.ll2:
                mTeachVideoData = (VideoData) v.getTag();
                if (mTeachVideoData == null || TextUtils.isEmpty(mTeachVideoData.getUrl())) {
                    return;
                }

                updateUi(1);

                if (mTeachVideoData.getUrl().startsWith("http:") || mTeachVideoData.getUrl().startsWith("https:")) {
                    mVideoView.setUp(mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                } else {
                    mVideoView.setUp("http://res.videohost.example/" + mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                }

                mVideoView.startVideo();
                break;
            // Same flow as the first tile, with index 2.
            case R.id.ll3:
                mTeachVideoData = (VideoData) v.getTag();
                 if (mTeachVideoData == null || TextUtils.isEmpty(mTeachVideoData.getUrl())) {
                    return;
                 }

                updateUi(2);

                if (mTeachVideoData.getUrl().startsWith("http:") || mTeachVideoData.getUrl().startsWith("https:")) {
                    mVideoView.setUp(mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                } else {
                    mVideoView.setUp("http://res.videohost.example/" + mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                }

                mVideoView.startVideo();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    public int changeDensity() {
        return 0;
    }

    @Override
    public boolean dotDensity() {
        return false;
    }

    @Override
    public void handleMessage(Message message) {
        // These two codes are handled identically: message.obj is cast to VideoDataWrap.
        switch (message.what) {
            case 10008:
            case 10065:
                hideLoading();

                // With a null payload, loading is hidden but no tiles are filled and nothing
                // plays.
                if (message.obj != null) {
                    mVideoDataWrap = (VideoDataWrap) message.obj;
                    mVideoList = mVideoDataWrap.getVideoList();
                    if (mVideoList == null) {
                        return;
                    }

                    // This may set mTeachVideoData from mPlayPositin. If the position is out of
                    // range and nothing was selected earlier, it stays null and the method returns
                    // below without playing.
                    updateUi(mVideoList);

                    if (mTeachVideoData == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(mTeachVideoData.getUrl())) {
                        return;
                    }

                    if (mTeachVideoData.getUrl().startsWith("http:") || mTeachVideoData.getUrl().startsWith("https:")) {
                        mVideoView.setUp(mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                    } else {
                        mVideoView.setUp("http://res.videohost.example/" + mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                    }

                    mVideoView.startVideo();
                }
                break;

            // Loading is hidden here too, so the indicator never outlives either outcome.
            case -10000:
                hideLoading();

                showError(message);
                break;

        }
    }

    private void updateUi(List<VideoData> list) {
        // At most three tiles are filled; extra entries only play through auto-advance on
        // completion. An empty list fills no tiles, and the index check below then selects
        // nothing.
        if (list.size() == 1) {
            // INVISIBLE rather than GONE keeps the unused tiles' space in the layout.
            mLl2.setVisibility(View.INVISIBLE);
            mLl3.setVisibility(View.INVISIBLE);
            mLl1.setTag(list.get(0));
            Glide.with(this).load("http://res.videohost.example/pic/zuowen_picwidth/" + list.get(0).getPic()).into(mIv1);
            Glide.with(this).load(getPic(list.get(0))).into(mIv1);
            mTv1.setText(list.get(0).getTitle());

        } else if (list.size() == 2) {
            mLl1.setTag(list.get(0));
            mLl2.setTag(list.get(1));

            mTv1.setText(list.get(0).getTitle());
            mTv2.setText(list.get(1).getTitle());

            Glide.with(this).load(getPic(list.get(0))).into(mIv1);
            Glide.with(this).load(getPic(list.get(1))).into(mIv2);
            // With two entries only the third tile is hidden.
            mLl3.setVisibility(View.INVISIBLE);

        } else if (list.size() >= 3) {
            mLl1.setTag(list.get(0));
            mLl2.setTag(list.get(1));
            mLl3.setTag(list.get(2));

            mTv1.setText(list.get(0).getTitle());
            mTv2.setText(list.get(1).getTitle());
            mTv3.setText(list.get(2).getTitle());

            Glide.with(this).load(getPic(list.get(0))).into(mIv1);
            Glide.with(this).load(getPic(list.get(1))).into(mIv2);
            Glide.with(this).load(getPic(list.get(2))).into(mIv3);
        }

        // The start index comes from the "position" intent extra. Here it picks the video that
        // starts playing. A value from 0 to 2 is used only when the list has that entry. Values of
        // 3 or more, or beyond the list, leave nothing selected.
        if (mPlayPositin < 3 && mPlayPositin < list.size()) {
            mTeachVideoData = list.get(mPlayPositin);
            updateUi(mPlayPositin);
        }
    }

    private String getPic(VideoData videoData) {
        if (videoData.getPic().startsWith("http://")) {
            return videoData.getPic();
        } else {
            return "http://res.videohost.example/pic/zuowen_picwidth/" + videoData.getPic();
        }
    }

    /**
     * The chosen title gets the highlight colour and its play label; the other two get grey text
     * and hidden labels. A position outside 0–2 matches no case, so tile styles stay as they were,
     * but the position and description are still updated.
     */
    private void updateUi(int posi) {
        switch (posi) {
            case 0:
                mTv1.setTextColor(Color.parseColor("#fff3886a"));
                mTv2.setTextColor(Color.parseColor("#ff333333"));
                mTv3.setTextColor(Color.parseColor("#ff333333"));

                mTvPlayLabel1.setVisibility(View.VISIBLE);
                mTvPlayLabel2.setVisibility(View.GONE);
                mTvPlayLabel3.setVisibility(View.GONE);
                break;

            case 1:
                mTv1.setTextColor(Color.parseColor("#ff333333"));
                mTv2.setTextColor(Color.parseColor("#fff3886a"));
                mTv3.setTextColor(Color.parseColor("#ff333333"));

                mTvPlayLabel1.setVisibility(View.GONE);
                mTvPlayLabel2.setVisibility(View.VISIBLE);
                mTvPlayLabel3.setVisibility(View.GONE);
                break;

            case 2:
                mTvPlayLabel1.setVisibility(View.GONE);
                mTvPlayLabel2.setVisibility(View.GONE);
                mTvPlayLabel3.setVisibility(View.VISIBLE);

                mTv1.setTextColor(Color.parseColor("#ff333333"));
                mTv2.setTextColor(Color.parseColor("#ff333333"));
                mTv3.setTextColor(Color.parseColor("#fff3886a"));
                break;
        }

        // Recording the position here lets the completion callback advance from whichever tile was
        // last chosen.
        mPlayPositin = posi;

        // An empty description hides both the ivMajor image and the content text.
        if (TextUtils.isEmpty(mTeachVideoData.getDes())) {
            mIvMajor.setVisibility(View.GONE);
            mTvContent.setVisibility(View.GONE);
        } else {
            mIvMajor.setVisibility(View.VISIBLE);
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mTeachVideoData.getDes());
        }
    }

    @Override
    public void initView() {

        // Keeps the display awake while this window is showing, so video playback is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView = (AutoPlayNextVideo) this.findViewById(R.id.videoView);
        mVideoLayout = (FrameLayout) this.findViewById(R.id.videoLayout);

        mNestedScrollView = ((NestedScrollView) this.findViewById(R.id.nestedScrollView));

        mTvContent = (TextView) this.findViewById(R.id.tvContent);

        mIv1 = (ImageView) this.findViewById(R.id.iv1);
        mTv1 = (TextView) this.findViewById(R.id.tv1);

        mIv2 = (ImageView) this.findViewById(R.id.iv2);
        mTv2 = (TextView) this.findViewById(R.id.tv2);

        mIv3 = (ImageView) this.findViewById(R.id.iv3);
        mTv3 = (TextView) this.findViewById(R.id.tv3);

        mLl1 = (LinearLayout) this.findViewById(R.id.ll1);
        mLl2 = (LinearLayout) this.findViewById(R.id.ll2);
        mLl3 = (LinearLayout) this.findViewById(R.id.ll3);
        mLl1.setOnClickListener(this);
        mLl2.setOnClickListener(this);
        mLl3.setOnClickListener(this);

        mIvMajor = (ImageView) this.findViewById(R.id.ivMajor);

        mIvBack = ((ImageView) this.findViewById(R.id.ivBack));
        mIvBack.setOnClickListener(this);

        mTvPlayLabel1 = (ImageView) this.findViewById(R.id.tvPlayLabel1);
        mTvPlayLabel2 = (ImageView) this.findViewById(R.id.tvPlayLabel2);
        mTvPlayLabel3 = (ImageView) this.findViewById(R.id.tvPlayLabel3);

        // On completion the next index is tried. Past the end of the list nothing happens and the
        // last video stays loaded. Example: with five videos, finishing index 2 moves to 3;
        // updateUi(3) leaves tile styles unchanged and only swaps the description.
        mVideoView.setOnComplete(new AutoPlayNextVideo.OnComplete() {

            @Override
            public void complete() {
                mPlayPositin++;
                if (mPlayPositin < mVideoList.size()) {
                    // Called before the next source is set, while the finished video is still
                    // attached to the player.
                    JzvdStd.backPress();
                    mTeachVideoData = mVideoList.get(mPlayPositin);

                    updateUi(mPlayPositin);

                    // With an empty URL the selection and position have already moved, but nothing
                    // is started.
                    if (TextUtils.isEmpty(mTeachVideoData.getUrl())) {
                        return;
                    }

                    if (mTeachVideoData.getUrl().startsWith("http:") || mTeachVideoData.getUrl().startsWith("https:")) {
                        mVideoView.setUp(mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                    } else {
                        mVideoView.setUp("http://res.videohost.example/" + mTeachVideoData.getUrl(), mTeachVideoData.getTitle());
                    }
                    mVideoView.startVideo();
                }
            }
        });
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("intent_video_url");
        // mSendValue is the only parameter passed to either server request below.
        mSendValue = intent.getStringExtra("intent_extra_sendvalue");
        // Defaults to 0 when the extra is absent, so the first tile is selected.
        mPlayPositin = intent.getIntExtra("position", 0);

        String title = intent.getStringExtra("intent_extra_display_title");
        // The layout's own title text stays unless a non-empty title is supplied.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTableTitle = (TextView) findViewById(R.id.title);
            tvTableTitle.setText(title);
        }
        // Paired with hideLoading in handleMessage, which runs on both the data and the error
        // code.
        showLoading();

        // A "sentence" type selects the sentence request. Any other value, including a missing
        // type, uses the teaching-video request.
        if ("sentence".equals(intent.getStringExtra("type"))) {
            TcpUtil.requestSentenceVideo(mSendValue, mSuperHandler);
        } else {
            TcpUtil.getTeachVideo(mSendValue, mSuperHandler);

            // The "famous" newcomer task is marked finished when the request is sent, not after a
            // reply arrives.
            if (NewcomerTaskData.isTaskActive("famous")) {
                NewcomerTaskData.finishTask("famous");
            }
        }
    }

    /**
     * Bundle key under which mSeekPosition survives activity recreation.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private int mSeekPosition = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is missing from the bundle.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }





    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the current Jzvd player when the activity returns to the foreground.
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the current Jzvd player together with the activity.
        JzvdStd.goOnPlayOnPause();
    }



    @Override
    public void onBackPressed() {
        // When the player consumes the back press itself, the activity stays open; only otherwise
        // is it finished.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Releases all players before the base teardown, so playback stops together with the
        // activity.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
