/*
 * Binds class exercise rows, each showing the exercise name, one of three status views chosen from
 * the item, and a delete icon controlled by item.option.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.ExerciseData;

public class ClassExerciseAdapter extends BaseQuickAdapter<ExerciseData, BaseViewHolder> {

    public ClassExerciseAdapter(){
        super(R.layout.ce_item,null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExerciseData item) {
        helper.setText(R.id.name, item.ecname).setText(R.id.nop, "已提交" + item.p);
        // Only one of finished, push and nop is shown. A finished item wins over one that needs a
        // push, and only the remaining case shows the "已提交" count built from p.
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
        // These listeners are registered on every bind, even when the view is gone, and their taps
        // go to the adapter's child-click listener.
        helper.addOnClickListener(R.id.ivDeleteGroup);
        helper.addOnClickListener(R.id.push);
        showText(item, helper);
    }

    private void showText(ExerciseData item, BaseViewHolder helper) {
    }


}
