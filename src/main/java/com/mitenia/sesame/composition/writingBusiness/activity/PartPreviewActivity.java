/*
 * Shows a read-only preview of one reviewed composition part, with its text, word count, rating
 * and a two-column grid of review points. initData first tries the locally cached review data and
 * falls back to a TCP request whose reply arrives in handleMessage; both paths end in
 * assignCommentData, which fills the views. Tapping a review point selects it, plays its audio if
 * it has one, and redraws the text with that point's passages highlighted. Tapping the same point
 * again clears the selection and restores the plain indented text.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TaggingUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.adapter.CommentAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;

/**
 * 评阅部分预览
 */
public class PartPreviewActivity extends WeakReferenceHandlerActivity {

    private TextView title;
    private FrameLayout llHead;
    private TextView tvWatchCase;
    private TextView tvWordCount;
    private EditText etWriteContent;
    private LinearLayout llCommentLevel;//评定档次star
    private BaseRatingBar rating;//评定档次
    private RecyclerView rvCommentRecyclerView;
    private CommentAdapter commentAdapter;

    private LoadingDialog loadingDialog;
    private String partName;
    /**
     * Zero-based part index from the intent; the title shows it plus one, so index 0 appears as
     * part 1.
     */
    private int mPartIndex;
    private int mTaskId;
    private NetCommentData netCommentData;
    private String compositionContent;//作文正文
    /**
     * The review point currently selected in the grid, or null when none is; the click handler
     * uses it to clear the old selection before marking a new one.
     */
    private NetCommentMainPoint currentTaggingMainPoint;

    @Override
    public void initView() {
        llHead = findViewById(R.id.llHead);
        title = findViewById(R.id.title);
        tvWatchCase = findViewById(R.id.tvWatchCase);
        tvWordCount = findViewById(R.id.tv_word_count);
        etWriteContent = findViewById(R.id.et_write_content);
        llCommentLevel = findViewById(R.id.llCommentLevel);
        rating = findViewById(R.id.rating);
        rvCommentRecyclerView = findViewById(R.id.rvCommentRecyclerView);

        commentAdapter = new CommentAdapter(this);
        rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10), true));
        rvCommentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        Bundle bundleExtra = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundleExtra != null) {
            partName = bundleExtra.getString("part_name", "");
            mPartIndex = bundleExtra.getInt("part_position", 0);
            mTaskId = bundleExtra.getInt("intent_extra_task_id", 0);

            // When this cache lookup returns data, no request is sent and the loading dialog is
            // never created.
            netCommentData = CacheDataManager.getNetCommentData(getApplicationContext(), mPartIndex, mTaskId);
            if (netCommentData != null) {
                RxJavaUtil.filerData(netCommentData);
                assignCommentData();
            } else {
                this.showLoadingDialog();
                // The reply comes back through mSuperHandler as message 10017, or as -10000 if the
                // request fails.
                TcpUtil.getPartCompositionInfo(mTaskId, mPartIndex, mSuperHandler);
            }
        }
    }

    /**
     * 赋值评阅的数据
     */
    private void assignCommentData() {
        title.setText(String.format("第%d部分：%s", (mPartIndex + 1), partName));
        compositionContent = netCommentData.getInputText();
        // Puts two full-width spaces at the start and after every newline so each paragraph is
        // indented; the same expression restores the plain text after a selection is cleared.
        etWriteContent.setText("\u3000\u3000"+compositionContent.replace("\n","\n\u3000\u3000"));
        // Counts the characters of the raw input text, so the newlines are counted and the added
        // indent spaces are not.
        tvWordCount.setText(netCommentData.getInputText().length() + "字");
        if (netCommentData.getNcourselist() != null) {
            commentAdapter.setList(netCommentData.getNcourselist().getDetail());
            // Scales the level down by ten, and scales values under 0.5 back up: a level of 30
            // gives 3.0 stars, and a level of 4 gives 0.4, which becomes 4.0.
            float level = netCommentData.getNcourselist().getLevel()/10f;
            if(level<0.5){
                level = level*10;
            }
            rating.setRating(level);
        }
    }

    /**
     * 显示加载框
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        loadingDialog.show();
    }

    @Override
    public void addClick() {
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears the previous selection before handling the tap, so at most one point is
                // marked at a time.
                if (currentTaggingMainPoint != null) {
                    currentTaggingMainPoint.setSelect(false);

                    //如果当前点击的是之前的选项，则重置点评区域的文字为正常状态，刷新该选项后返回
                    if (currentTaggingMainPoint == commentAdapter.getData(position)) {
                        // Tapping the selected point again deselects it: the plain text comes back
                        // and nothing is highlighted.
                        etWriteContent.setText("\u3000\u3000"+compositionContent.replace("\n","\n\u3000\u3000"));
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                        currentTaggingMainPoint = null;
                        return;
                    } else {
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                    }
                }
                //获取当前点评的对象
                currentTaggingMainPoint = commentAdapter.getData(position);

                //播放语音
                if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
                    playVoice("http://tts.example/ogg/boy/" + currentTaggingMainPoint.getFlagwav());
                }
                currentTaggingMainPoint.setSelect(true);
                // A point with either content or labelA gets highlighted text; with neither, the
                // plain text stays and a toast reports the writing skill as missing.
                if (currentTaggingMainPoint.getContent() != null) {
                    // The leading indent is set here because insertBlank only adds indents after
                    // newlines, not before the first paragraph.
                    etWriteContent.setText("\u3000\u3000");
                    //获取作文重点点评区域的文字
                    SpannableStringBuilder stringBuilder = insertBlank();
                    etWriteContent.append(stringBuilder);
                } else if (currentTaggingMainPoint.getLabelA() != null) {
                    etWriteContent.setText("\u3000\u3000");
                    //获取作文重点点评区域的文字
                    SpannableStringBuilder stringBuilder = insertBlank();
                    etWriteContent.append(stringBuilder);
                } else {
                    //没有点评区域，展示原文
                    etWriteContent.setText("\u3000\u3000"+compositionContent.replace("\n","\n\u3000\u3000"));
                    CToast.showCustomToast(App.getAppContext(), "该写作技巧缺失");
                }
                commentAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 在每段开头插入空格
     *
     */
    private SpannableStringBuilder insertBlank() {
        //插入高亮的点评语句
        SpannableStringBuilder spannableStringBuilder = TaggingUtil.spanText(compositionContent, Color.parseColor("#FF5D0C"), currentTaggingMainPoint);
        // Searches a plain string copy, so the positions it finds come from the text as it was
        // before any insertions.
        String str = spannableStringBuilder.toString();
        //在每个换行符后面插入两个全角空格，num 为已插入的字符数
        int num = 0;
        int index =-1;
        while((index = str.indexOf("\n",index+1))!=-1){
            // Each insertion shifts later text right by two, so num adds that offset: for
            // "ab\ncd\nef" the inserts go at 3 and then at 5+2+1=8.
            spannableStringBuilder.insert(index+num+1,"\u3000\u3000");
            num+=2;
        }
        return spannableStringBuilder;
    }

    /**
    * 播放标签点评语音内容的音频
    * */
    private void playVoice(String remoteVoicePath) {
        SimpleMediaPlayer.getInstance().playUrlAsync(remoteVoicePath);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case -10000://Tcp请求异常
                this.showError(message);
                // Assumes the loading dialog exists, which holds because a request is only sent
                // after showLoadingDialog has created it.
                loadingDialog.dismiss();
                break;
            /*获取评阅部分作文内容及评阅接口返回*/
            case 10017:
                loadingDialog.dismiss();
                // A null reply only closes the dialog and leaves the views empty.
                if (message.obj != null) {
                    netCommentData = (NetCommentData) message.obj;
                    this.assignCommentData();
                }
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_part_preview;
    }
}
