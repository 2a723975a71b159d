/*
 * Binds a student's exercise rows: name, a date from cdt and the completion state, plus the time
 * and star rating for completed rows only.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.util.DateUtils;

/**
 * 学生端作业列表：完成的作业显示星级与总用时，未完成的显示"未完成"
 */
public class StudentExerciseAdapter extends BaseQuickAdapter<ExerciseData, BaseViewHolder> {

    public StudentExerciseAdapter() {
        super(R.layout.student_exercise_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExerciseData item) {
        boolean complete = item.isComplete();
        // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so large second
        // counts do not overflow int.
        helper.setText(R.id.name, item.ecname)
                // cdt 为秒
                .setText(R.id.date, DateUtils.getDate(item.cdt * 1000L))
                .setText(R.id.state, complete ? "已完成" : "未完成")
                .setGone(R.id.rating, complete)
                .setGone(R.id.time, complete);
        // Time and rating are bound only when the exercise is complete; otherwise they are gone
        // and keep whatever a recycled row held.
        if (complete) {
            helper.setText(R.id.time, item.time);
            BaseRatingBar rating = helper.getView(R.id.rating);
            rating.setRating(item.getRating());
        }
    }
}
