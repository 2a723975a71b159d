/*
 * Multi-type adapter for a student's sync exercise answers. Title rows switch between a WebView
 * and a plain text view depending on whether the task has a picture. Content rows show the answer,
 * a star value that is used as given, and a click target for viewing the comment.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.Task;
import com.mitenia.sesame.composition.common.util.ParseUtil;

/**
 * 学生同步练习作答详情：题目（可带图片）、参考答案（TITLE），学生答案、星级与查看点评（CONTENT）
 */
public class StudentCommitTongbuDetailAdapter extends BaseMultiItemQuickAdapter<Task, BaseViewHolder> {

    public StudentCommitTongbuDetailAdapter() {
        super(null);
        addItemType(Task.TITLE, R.layout.tongbu_detail_item1);
        addItemType(Task.CONTENT, R.layout.student_commit_tongbu_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Task item) {
        switch (item.type) {
            case Task.TITLE:
                // Answer titles get the green frame and label; other titles get the red frame and
                // stroke line.
                boolean answer = item.titleType == Task.TitleType.ANSWER;
                helper.setBackgroundRes(R.id.rect, answer ? R.drawable.green_rect_shape : R.drawable.red_rect_shape)
                        .setText(R.id.title, item.title)
                        .setGone(R.id.img, false)
                        .setGone(R.id.label, answer)
                        .setGone(R.id.lineStroke, !answer);
                // 带图片的题目用 WebView 图文混排，其余直接显示带颜色的文字
                if (!TextUtils.isEmpty(item.pic)) {
                    // Visibility is set in both branches because rows are recycled and may last
                    // have shown the other form.
                    helper.setGone(R.id.webview, true).setGone(R.id.content, false);
                    WebView webView = helper.getView(R.id.webview);
                    // content may be null or any CharSequence; it is turned into a plain string
                    // before the HTML is built.
                    String content = item.content == null ? "" : item.content.toString();
                    // The markup from ParseUtil.getHtml is loaded into the recycled WebView with a
                    // null base URL as UTF-8 text/html.
                    webView.loadDataWithBaseURL(null, ParseUtil.getHtml(content, item.pic), "text/html", "UTF-8", null);
                } else {
                    helper.setGone(R.id.webview, false).setGone(R.id.content, true)
                            .setText(R.id.content, item.content);
                }
                break;
            case Task.CONTENT:
                helper.setText(R.id.answerContent, item.content);
                BaseRatingBar rating = helper.getView(R.id.rating);
                // 调用方已转换为从 1 开始的星级
                rating.setRating(item.star);
                // A child click on commonDetail lets the screen open the comment for this
                // position.
                helper.addOnClickListener(R.id.commonDetail);
                break;
        }
    }
}
