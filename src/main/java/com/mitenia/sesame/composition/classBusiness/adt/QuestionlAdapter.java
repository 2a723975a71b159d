/*
 * Multi-type list adapter that binds Task rows to three layouts chosen by item type. Title rows
 * show a title and text, framed red or green depending on whether the title is an answer. Content
 * rows show a student's name, answer, seconds spent and star rating. Rows of the third type only
 * inflate their layout and bind no data.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.Task;

/**
 * 写句题目的学生答题列表：题目/参考答案（TITLE）、分隔行（TRIPS）、学生答案（CONTENT）
 */
public class QuestionlAdapter extends BaseMultiItemQuickAdapter<Task, BaseViewHolder> {

    public QuestionlAdapter() {
        super(null);
        // Each item's type must be one of these registered values for the adapter to choose its
        // layout.
        addItemType(Task.TITLE, R.layout.tongbu_detail_item1);
        addItemType(Task.CONTENT, R.layout.xieduan_commit_student_item);
        addItemType(Task.TRIPS, R.layout.student_commit_detail_trip);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Task item) {
        // TRIPS items match no case, so their layout is shown as inflated.
        switch (item.type) {
            case Task.TITLE:
                // Answer titles get the green frame and the label; other titles get the red frame
                // and the stroke line.
                boolean answer = item.titleType == Task.TitleType.ANSWER;
                // The plain text view is shown and the webview and image are hidden, so title rows
                // here never display pictures.
                helper.setBackgroundRes(R.id.rect, answer ? R.drawable.green_rect_shape : R.drawable.red_rect_shape)
                        .setText(R.id.title, item.title)
                        .setText(R.id.content, item.content)
                        .setGone(R.id.content, true)
                        .setGone(R.id.webview, false)
                        .setGone(R.id.img, false)
                        .setGone(R.id.label, answer)
                        .setGone(R.id.lineStroke, !answer);
                break;
            case Task.CONTENT:
                helper.setText(R.id.student, item.title)
                        .setText(R.id.answerContent, item.content)
                        .setText(R.id.time, item.uts + "秒");
                BaseRatingBar rating = helper.getView(R.id.rating);
                // 服务器星级从 0 开始，评分控件从 1 开始
                rating.setRating(item.star + 1);
                // Clicks on the rating frame go to the adapter's child click listener, so the
                // screen can handle them by position.
                helper.addOnClickListener(R.id.flRating);
                break;
        }
    }
}
