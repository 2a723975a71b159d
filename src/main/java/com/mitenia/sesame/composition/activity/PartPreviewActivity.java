/*
 * Shows the written text of one composition part with its comment points and a star rating, and
 * highlights the passage a point refers to when that point is tapped. initData reads the part
 * name, part index and task id from a nested bundle. It then uses cached comment data from
 * CacheDataManager if there is any, or shows a loading dialog and asks TcpUtil, whose reply
 * arrives in handleMessage. Both paths end in assignCommentData, which fills the heading, text,
 * word count, point list and rating. Taps keep at most one point selected, tracked in
 * currentTaggingMainPoint.
 */
package com.mitenia.sesame.composition.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.adapter.CommentAdapter;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.util.PxUtis;
import com.mitenia.sesame.composition.util.RxJavaUtil;
import com.mitenia.sesame.composition.util.StatusBarUtil;
import com.mitenia.sesame.composition.util.TaggingUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.LoadingDialog;

/**
 * 作文分部分批改详情页面
 *
 */

public class PartPreviewActivity extends WeakReferenceHandlerActivity {

    private CommentAdapter commentAdapter;

    /**
     * compositionContent keeps the unindented text, which is reused whenever a highlight is
     * cleared or redrawn.
     */
    private String partName, compositionContent;

    private int mPartIndex, mTaskId;

    private FrameLayout llHead;

    private LoadingDialog loadingDialog;


    private TextView title;

    private TextView tvWatchCase;

    private TextView tvWordCount;

    private EditText etWriteContent;

    private LinearLayout llCommentLevel;

    private BaseRatingBar rating;

    private RecyclerView rvCommentRecyclerView;

    /**
     * The one selected comment point, or null. It is compared by identity with adapter items.
     */
    private NetCommentMainPoint currentTaggingMainPoint;

    /**
     * Comment data for this part, taken from the cache or from message 56.
     */
    private NetCommentData netCommentData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_part_preview;
    }

    @Override
    public void initView() {
        llHead = (FrameLayout) findViewById(R.id.llHead);
        title = (TextView) findViewById(R.id.title);
        tvWatchCase = (TextView) findViewById(R.id.tvWatchCase);
        tvWordCount = (TextView) findViewById(R.id.tv_word_count);
        etWriteContent=(EditText)findViewById(R.id.et_write_content);
        llCommentLevel = (LinearLayout) findViewById(R.id.llCommentLevel);
        rating = (BaseRatingBar) findViewById(R.id.rating);
        rvCommentRecyclerView = (RecyclerView) findViewById(R.id.rvCommentRecyclerView);
        commentAdapter = new CommentAdapter(this);
        rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Comment points are laid out in a two-column grid with 10dp spacing.
        rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10), true));
        rvCommentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("intent_extra_bundle");
        // Without the bundle nothing is loaded and the views stay empty.
        if (bundle == null) {
            return;
        }
        partName = bundle.getString("part_name", "");
        mPartIndex = bundle.getInt("part_position", 0);

        mTaskId = bundle.getInt("intent_extra_task_id", 0);

        netCommentData = CacheDataManager.getNetCommentData(getApplicationContext(),mPartIndex,mTaskId);

        // Cached data goes through RxJavaUtil.filerData before it is shown. Data from message 56
        // is shown without that call.
        if (netCommentData != null) {
            RxJavaUtil.filerData(netCommentData);
            assignCommentData();
        } else {
            showLoadingDialog();
            TcpUtil.getPartCompositionInfo(mTaskId, mPartIndex, mSuperHandler);
        }
    }

    private void assignCommentData() {
        // Shows the zero-based index as one-based, so index 0 with part name X reads 第1部分：X.
        title.setText(String.format("第%d部分：%s", mPartIndex + 1, partName));
        //设置批改的作文
        compositionContent=netCommentData.getInputText();
        // Eight spaces indent the first line, and every later redraw of the text repeats the same
        // prefix.
        etWriteContent.setText("        "+compositionContent);
        // The count is the character length of the raw text, without the indent.
        tvWordCount.setText(String.valueOf(netCommentData.getInputText().length()) + "字");
        if (netCommentData.getNcourselist() != null) {
            commentAdapter.setList(netCommentData.getNcourselist().getDetail());
            // 显示评语的星星评价
            float level = netCommentData.getNcourselist().getLevel() / 10.0f;
            if (level < 0.5) {
                level = level * 10;
            }
            rating.setRating(level);
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            // Created once and reused. It is only shown when the cache lookup in initData missed.
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }


    @Override
    public void addClick() {

        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // 设置评语标签选中状态

                // 如果当前有选中
                if (currentTaggingMainPoint != null) {
                    // The old selection is always cleared first. Tapping the selected point again
                    // only restores the plain text and stops there.
                    currentTaggingMainPoint.setSelect(false);
                    // 如果要选中的就是已经选中的 就取消标签
                    if (currentTaggingMainPoint == commentAdapter.getData(i)) {
                        etWriteContent.setText("        "+compositionContent);
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                        currentTaggingMainPoint = null;
                        return;
                    }
                    // Redraws the previous item so it loses its selected look before the new one
                    // is marked.
                    commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                }
                currentTaggingMainPoint = commentAdapter.getData(i);
                // A point with a voice file name plays it asynchronously through the shared
                // player. An empty name plays nothing.
                if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
                    playVoice("http://tts.speech-service.example/ogg/boy/" + currentTaggingMainPoint.getFlagwav());
                }
                currentTaggingMainPoint.setSelect(true);
                // 给写作内容划答案

                // 内容
                if (currentTaggingMainPoint.getContent() != null) {
                   etWriteContent.setText("        ");
                   etWriteContent.append(TaggingUtil.spanText(compositionContent,Color.parseColor("#FF5D0C"),currentTaggingMainPoint));
                } else if (currentTaggingMainPoint.getLabelA() != null) {
                    etWriteContent.setText("        ");
                    etWriteContent.append(TaggingUtil.spanText(compositionContent,Color.parseColor("#FF5D0C"),currentTaggingMainPoint));
                } else {
                    // With neither field set, the plain text is restored and a toast reports that
                    // there is no tag.
                    etWriteContent.setText("        "+compositionContent);
                    CToast.showCustomToast(App.getAppContext(), "没有标签");
                }
                commentAdapter.notifyItemChanged(i);
            }
        });

    }

    /**
     * 播放语音
     *
     * @param url
     */
    private void playVoice(String url) {
        SimpleMediaPlayer.getInstance().playUrlAsync(url);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 56:
                // loadingDialog exists here because showLoadingDialog ran before the request in
                // initData. A null obj closes the dialog but leaves the views empty.
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    netCommentData = (NetCommentData) msg.obj;
                    assignCommentData();
                }
                break;
            case 57:
                // On failure the dialog closes and the views stay empty.
                loadingDialog.dismissWithFailure();
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        // Replaces the base status bar setup with the writing background colour and light status
        // bar mode.
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }
}
