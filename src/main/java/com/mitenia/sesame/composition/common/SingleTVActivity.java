/*
 * Plays a single video passed by URL. initData reads the url, title, type and fullScreen extras,
 * keeps the screen on and starts playback at once. The lifecycle hooks pause and resume the player
 * through JzvdStd's static helpers, and all videos are released when the activity is destroyed.
 * The back key first goes to the player. When the type is "smartpen", each resume also finishes
 * the matching newcomer task while that task is active.
 */
package com.mitenia.sesame.composition.common;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.databinding.ActivitySingleTvBinding;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;

// 备注说明 title 标题 fullScreen 是否支持全屏  type 类型   url  视频地址
public class SingleTVActivity extends BaseDataBindActivity<ActivitySingleTvBinding> {

    String mType;

    @Override
    public void initData() {
        // Keeps the display awake for as long as this activity's window is shown, so playback is
        // not interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        mType = getIntent().getStringExtra("type");
        // Without a title extra, the title view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(title))
        mDataBindingView.title.setText(title);
        // The player gets an empty title of its own, because the title is shown in the separate
        // title view.
        mDataBindingView.videoView.setUp(url, "");
        mDataBindingView.videoView.startVideo();
        // Tapping the video surface closes the activity, in the same way as the back view.
        mDataBindingView.videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra defaults to false, so the fullscreen button is hidden unless the caller asks
        // for it.
        if (!getIntent().getBooleanExtra("fullScreen",false)){
            mDataBindingView.videoView.fullscreenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
        // Checked on every resume. The isTaskActive guard skips finishTask when the task is not
        // active.
        if("smartpen".equals(mType)&& NewcomerTaskData.isTaskActive("smartpen")){
            NewcomerTaskData.finishTask("smartpen");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open; otherwise normal back
        // handling finishes it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Player resources are released before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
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
    public int getLayoutId() {
        return R.layout.activity_single_tv;
    }
}
