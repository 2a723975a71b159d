/*
 * Binds one row per student for an exercise: name and completion state, plus a minutes-and-seconds
 * time and a star rating for students who completed it.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.StudentData;

/**
 * 作业的学生答题情况：姓名、星级、总用时、是否完成
 */
public class StudentTaskFragmentAdapter extends BaseQuickAdapter<StudentData, BaseViewHolder> {

    public StudentTaskFragmentAdapter() {
        super(R.layout.student_task_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudentData item) {
        boolean complete = item.isComplete();
        helper.setText(R.id.name, item.student)
                .setText(R.id.state, complete ? "已完成" : "未完成")
                .setGone(R.id.rating, complete)
                .setGone(R.id.time, complete);
        // Time and rating are bound only for completed students; for others they are gone.
        if (complete) {
            // 例如 135 秒显示为 "2分15秒"，45 秒显示为 "45秒"
            int min = item.getUts() / 60;
            int sec = item.getUts() % 60;
            // Seconds are not zero-padded, so 65 shows as 1分5秒.
            helper.setText(R.id.time, min == 0 ? sec + "秒" : min + "分" + sec + "秒");
            BaseRatingBar rating = helper.getView(R.id.rating);
            rating.setRating(item.getRating());
        }
    }
}
