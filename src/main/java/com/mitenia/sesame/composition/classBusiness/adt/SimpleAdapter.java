/*
 * Single-layout adapter over plain objects that turns each item into one line of text according to
 * its runtime type.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;

/**
 * 底部弹出列表：年级（GradeData）或单元（SyncExerciseUnitData），每行一段文字
 */
public class SimpleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public SimpleAdapter() {
        // Starts with no data; the list is filled later through the adapter's data methods.
        super(R.layout.simple_item_view, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        String text;
        if (item instanceof GradeData) {
            // A grade row shows only its grade name.
            text = ((GradeData) item).grade;
        } else if (item instanceof SyncExerciseUnitData) {
            SyncExerciseUnitData unit = (SyncExerciseUnitData) item;
            // 与选中后显示的文字一致，例如 "3单元-秋天"
            text = unit.unitid + "单元-" + unit.unitname;
        } else {
            // Any other type falls back to String.valueOf, so a null item shows the text null.
            text = String.valueOf(item);
        }
        helper.setText(R.id.content, text);
    }
}
