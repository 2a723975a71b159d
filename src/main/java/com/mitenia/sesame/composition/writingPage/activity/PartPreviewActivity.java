/*
 * Shows one part of a corrected composition: the text with indented lines, a word count, a star
 * rating and a two-column grid of comment points. Part index and task id come from the launching
 * bundle; the comment data is taken from CacheDataManager when cached, otherwise fetched through
 * TcpUtil and delivered to handleMessage. Tapping a comment point plays its audio and redraws the
 * text with that point highlighted via TaggingUtil. Tapping the same point again restores the
 * plain text. currentTaggingMainPoint and compositionContent are the shared state between these
 * steps, and compositionContent must be set by assignCommentData before any tap.
 */
package com.mitenia.sesame.composition.writingPage.activity;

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
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TaggingUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.CommentAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCommentData;
import com.mitenia.sesame.composition.writingPage.data.NetCommentMainPoint;

public class PartPreviewActivity extends WeakReferenceHandlerActivity {
    private TextView tvWatchCase, tvWordCount, title;
    private CommentAdapter commentAdapter;
    private RecyclerView rvCommentRecyclerView;
    private FrameLayout llHead;
    private EditText etWriteContent;
    private LinearLayout llCommentLevel;
    private BaseRatingBar rating;
    /**
     * Zero-based part number taken from the bundle, used for the cache key, the request and the
     * title.
     */
    private int mPartIndex;
    private int mTaskId;
    private String partName;
    private NetCommentData netCommentData;

    private LoadingDialog loadingDialog;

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
        etWriteContent = (EditText) findViewById(R.id.et_write_content);
        llCommentLevel = (LinearLayout) findViewById(R.id.llCommentLevel);
        rating = (BaseRatingBar) findViewById(R.id.rating);
        rvCommentRecyclerView = (RecyclerView)findViewById(R.id.rvCommentRecyclerView);

        commentAdapter = new CommentAdapter(this);
        rvCommentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        rvCommentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10), true));
        rvCommentRecyclerView.setAdapter(commentAdapter);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null) {
            partName = bundle.getString("part_name", "");
            mPartIndex = bundle.getInt("part_position", 0);
            mTaskId = bundle.getInt("intent_extra_task_id", 0);

            // Cache lookup keyed by part index and task id; on a miss the loading dialog opens and
            // the reply arrives as what 10017.
            netCommentData = CacheDataManager.getNetCommentData(getApplicationContext(), mPartIndex, mTaskId);
            if (netCommentData != null) {
                // Only the cached copy passes through RxJavaUtil.filerData before display; data
                // from the 10017 reply is shown as received.
                RxJavaUtil.filerData(netCommentData);
                assignCommentData();
            } else {
                showLoadingDialog();
                TcpUtil.getPartCompositionInfo(mTaskId, mPartIndex, mSuperHandler);
            }
        }
    }

    /**
     * 得到内容批改信息后，赋值
     */
    private void assignCommentData() {

        // The index is shown one-based, so index 0 with name "X" gives "第1部分：X".
        title.setText(String.format("第%d部分：%s", mPartIndex + 1, partName));
        // Raw text is kept so later taps can rebuild the plain or highlighted view from it.
        compositionContent = netCommentData.getInputText();
        // Every line gets eight leading spaces: "a\nb" becomes "        a\n        b".
        etWriteContent.setText("        " + compositionContent.replace("\n","\n        "));
        // The count is the string length, so newlines are counted as characters too.
        tvWordCount.setText(netCommentData.getInputText().length() + "字");

        if (netCommentData.getNcourselist() != null) {
            //设置列表信息
            commentAdapter.setList(netCommentData.getNcourselist().getDetail());
            //设置分数
            float rating_f = (float) (netCommentData.getNcourselist().getLevel() / 10f);
            // Levels below 5 are multiplied back by ten: level 4 gives 0.4, then 4.0 stars, while
            // level 35 stays 3.5.
            rating_f = rating_f < 0.5 ? rating_f * 10 : rating_f;
            rating.setRating(rating_f);
        }
    }

    /**
     * Created once with spinner type 2 and reused by later loads.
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
            public void onItemClick(View v, int position) {
                // Toggle logic: any previous selection is cleared first; tapping the same item
                // again only restores the plain text and clears the selection, without playing
                // audio.
                if (currentTaggingMainPoint != null) {
                    currentTaggingMainPoint.setSelect(false);
                    // Compared by reference, so only the identical adapter object counts as the
                    // same item.
                    if (currentTaggingMainPoint == commentAdapter.getData(position)) {
                        //和第一次点击的对象相同，恢复，仅仅刷新，不播音
                        etWriteContent.setText("        " + compositionContent.replace("\n","\n        "));
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                        currentTaggingMainPoint = null;
                        return;
                    } else {
                        // Redraws the old item so it shows as unselected before the new one is
                        // selected.
                        commentAdapter.notifyItemChanged(commentAdapter.getPosition(currentTaggingMainPoint));
                    }
                }
                currentTaggingMainPoint = commentAdapter.getData(position);
                // Audio plays only when the point names a file; the file name is appended to a
                // fixed base address.
                if (!TextUtils.isEmpty(currentTaggingMainPoint.getFlagwav())) {
                    String fileUrl = "http://tts.app.example/ogg/boy/" + currentTaggingMainPoint.getFlagwav();
                    playVoice(fileUrl);
                }
                currentTaggingMainPoint.setSelect(true);

                // Content is checked before labelA; both branches rebuild the highlighted text
                // through insertBlank, so only the null checks differ.
                if (currentTaggingMainPoint.getContent() != null) {
                    //处理高亮内容
                    etWriteContent.setText("        ");
                    SpannableStringBuilder builder = insertBlank();
                    etWriteContent.append(builder);

                }else if (currentTaggingMainPoint.getLabelA() != null) {
                    //加粗相应颜色

                    etWriteContent.setText("        ");
                    SpannableStringBuilder builder = insertBlank();

                    etWriteContent.append(builder);


                } else {
                    //原始颜色
                    etWriteContent.setText("        " + compositionContent.replace("\n","\n        "));
                    // Neither content nor labelA is set, so the plain text is restored and a toast
                    // shows instead of a highlight.
                    CToast.showCustomToast(App.getAppContext(), "该写作技巧缺失");
                }

                commentAdapter.notifyItemChanged(position);


            }

        });
    }

    /**
     * Shared between the click handler, assignCommentData and insertBlank: the selected point and
     * the unindented text.
     */
    private NetCommentMainPoint currentTaggingMainPoint;
    private String compositionContent;

    private SpannableStringBuilder insertBlank() {
        // TaggingUtil builds spans in a fixed highlight colour for the selected point over the raw
        // text, which has no indentation yet.
        SpannableStringBuilder contentBuilder =  TaggingUtil.spanText(compositionContent,Color.parseColor("#FF5D0C"),currentTaggingMainPoint);

        String contentStr = contentBuilder.toString();

        // Positions come from the unmodified string, so each earlier insertion shifts later ones
        // by 8: with newlines at 2 and 5, spaces go in at 3 and then at 5 + 8 + 1 = 14.
        int offset = 0;//suppose insert happened, so the new location should add offset
        int index = -1;
        do {
            int location = contentStr.indexOf("\n",index + 1);
            index = location;
            if (index == -1) {
                break;
            }

            // Inserting into the builder keeps the highlight spans, which plain string replacement
            // would lose; the first line's indent comes from the setText call before append.
            contentBuilder.insert(location + offset + 1, "        ");
            offset += 8;//already add blank
        } while (true);

        return contentBuilder;
    }


    private void playVoice(String fileUrl) {
        SimpleMediaPlayer.getInstance().playUrlAsync(fileUrl);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                // Error reply: after showError the loading dialog is dismissed.
                showError(msg);
                loadingDialog.dismiss();
                break;

            // Network copy of the part's comment data; a null payload leaves the screen empty.
            case 10017:
                loadingDialog.dismiss();
                if (msg.obj != null) {
                    netCommentData = (NetCommentData) msg.obj;
                    assignCommentData();
                }
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        // Light status bar so its icons stay readable on the writing background colour.
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this,true);
    }

}
