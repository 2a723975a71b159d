/*
 * Binds handwriting exercise rows with the same status and delete-icon rules as the class exercise
 * list, plus a brief taken from v2 and a date taken from cdt.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;
import com.mitenia.sesame.composition.common.util.DateUtils;

public class ClassHwrExerciseAdapter extends BaseQuickAdapter<ExerciseData, BaseViewHolder> {

    public ClassHwrExerciseAdapter(){
        super(R.layout.class_hwr_exercise_item,null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExerciseData item) {
        helper.setText(R.id.name, item.ecname).setText(R.id.nop, "已提交" + item.p);
        if(item.isFinished()){
            helper.setGone(R.id.push, false).setGone(R.id.nop, false).setGone(R.id.finished, true);
        } else if(item.isNeedPush()){
            helper.setGone(R.id.push, true).setGone(R.id.nop, false).setGone(R.id.finished, false);
        } else {
            helper.setGone(R.id.push, false).setGone(R.id.nop, true).setGone(R.id.finished, false);
        }

        if(item.option){
            helper.setVisible(R.id.ivDeleteGroup, true);
        } else {
            helper.setGone(R.id.ivDeleteGroup, false);
        }
        helper.addOnClickListener(R.id.ivDeleteGroup);
        helper.addOnClickListener(R.id.push);
        // Commas in v2 become "、", so "山,水" shows as "山、水". v2 must be non-null, since replaceAll
        // on null throws.
        helper.setText(R.id.brief, item.v2.replaceAll(",", "、"));
        // cdt is treated as seconds. Multiplying by 1000L does the product in long arithmetic, so
        // 3000000 seconds gives 3000000000 ms instead of wrapping past the int maximum.
        helper.setText(R.id.date, DateUtils.getDate(item.cdt*1000L));
    }
}
