/*
 * Binds a room list that mixes room rows with a footer row for creating a room. The static
 * factories set type on each item, because convert switches on type and a value matching neither
 * case binds nothing. Room rows show or hide their delete and rename icons from item.option and
 * route clicks to the adapter's child-click listener.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ClassroomTaskData;

import java.util.List;

public class ClassroomTeacherAdapter extends BaseMultiItemQuickAdapter<ClassroomTaskData, BaseViewHolder> {

    public ClassroomTeacherAdapter() {
        super(null);
        // The create-room footer and the room rows; item.type must match one of these.
        addItemType(ClassroomTaskData.BOTTOM_VIEW, R.layout.crt_bottom_view);
        addItemType(ClassroomTaskData.CONTENT_VIEW, R.layout.crt_content_view);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ClassroomTaskData item) {
        switch (item.type) {
            case ClassroomTaskData.BOTTOM_VIEW:
                helper.addOnClickListener(R.id.llCreateClass);
                break;
            case ClassroomTaskData.CONTENT_VIEW:
                // When option is false, the icons are set GONE so they take no space, but their
                // click listeners are still registered below.
                if (item.option) {
                    helper.setVisible(R.id.ivDeleteGroup, true).setVisible(R.id.ivRename, true);
                } else {
                    helper.setGone(R.id.ivDeleteGroup, false).setGone(R.id.ivRename, false);
                }
                helper.addOnClickListener(R.id.ivDeleteGroup, R.id.ivRename);
                // A finished room shows the finished mark instead of the exercise count. Otherwise
                // nop reads, for example, "练习数：3" for an exercise value of 3.
                if (item.isFinished()) {
                    helper.setGone(R.id.finished, true);
                    helper.setGone(R.id.nop, false);
                } else {
                    helper.setGone(R.id.finished, false);
                    helper.setGone(R.id.nop, true);
                }
                helper.setText(R.id.name, item.roomname)
                        .setText(R.id.nop, String.format("练习数：%d", item.exercise));
                break;
        }
    }

    public static ClassroomTaskData getBottom() {
        ClassroomTaskData data = new ClassroomTaskData();
        data.type = ClassroomTaskData.BOTTOM_VIEW;
        return data;
    }

    /**
     * Builds a room row from a name and an exercise count and leaves every other field as the
     * constructor sets it.
     */
    public static ClassroomTaskData getContent(String roomName, int exercise) {
        ClassroomTaskData data = new ClassroomTaskData();
        data.roomname = roomName;
        data.exercise = exercise;
        data.type = ClassroomTaskData.CONTENT_VIEW;
        return data;
    }

    public static List<ClassroomTaskData> getContentList(String selectContent) {
        return null;
    }


}
