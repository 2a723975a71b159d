/*
 * Multi-type adapter for one student's sentence answers. Title rows show the question or reference
 * answer in a red or green frame; content rows show only the answer text and the star rating.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.Task;

/**
 * 学生写句作答详情：题目、参考答案（TITLE），学生自己的答案与星级（CONTENT）
 */
public class StudentCommitDetailAdapter extends BaseMultiItemQuickAdapter<Task, BaseViewHolder> {

    public StudentCommitDetailAdapter() {
        super(null);
        // Only TITLE and CONTENT get a layout here.
        addItemType(Task.TITLE, R.layout.tongbu_detail_item1);
        addItemType(Task.CONTENT, R.layout.xieduan_commit_student_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Task item) {
        switch (item.type) {
            case Task.TITLE:
                // Answer titles get the green frame and label; other titles get the red frame and
                // stroke line.
                boolean answer = item.titleType == Task.TitleType.ANSWER;
                // The plain text view is shown and the webview and image are hidden, so these
                // titles never display pictures.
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
                // 只有本人的答案，不显示姓名和用时
                helper.setGone(R.id.student, false)
                        .setGone(R.id.time, false)
                        .setText(R.id.answerContent, item.content);
                BaseRatingBar rating = helper.getView(R.id.rating);
                // 服务器星级从 0 开始，评分控件从 1 开始
                rating.setRating(item.star + 1);
                // The rating frame is a child click target, so the screen receives the click
                // together with its position.
                helper.addOnClickListener(R.id.flRating);
                break;
        }
    }
}
