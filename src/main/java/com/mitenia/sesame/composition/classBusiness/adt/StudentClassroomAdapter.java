/*
 * Binds classroom rows for the student side: it hides the edit controls and shows either a
 * finished marker or an exercise count.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;

/**
 * 学生端课堂列表：与老师端同一行布局，但没有删除/改名按钮
 */
public class StudentClassroomAdapter extends BaseQuickAdapter<ClassroomTaskData, BaseViewHolder> {

    public StudentClassroomAdapter() {
        super(R.layout.crt_content_view, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassroomTaskData item) {
        // Both edit buttons are hidden on every row because the layout is shared with the teacher
        // list.
        helper.setGone(R.id.ivDeleteGroup, false).setGone(R.id.ivRename, false);
        // 已结束的课堂显示结束标记，否则显示练习数
        helper.setGone(R.id.finished, item.isFinished()).setGone(R.id.nop, !item.isFinished());
        // The count text is set even when hidden, so a recycled row that switches state shows the
        // current number.
        helper.setText(R.id.name, item.roomname)
                .setText(R.id.nop, String.format("练习数：%d", item.exercise));
    }
}
