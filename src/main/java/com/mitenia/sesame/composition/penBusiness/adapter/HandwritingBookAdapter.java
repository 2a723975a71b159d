/*
 * Lists handwriting records: a 1-based index, the time prefixed by a state label, the brief, the
 * score and a source line.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

public class HandwritingBookAdapter extends BaseQuickAdapter<PenData, BaseViewHolder> {

    public HandwritingBookAdapter() {
        super(R.layout.hwr_book_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PenData item) {
        // The index counts up, so position 0 shows 1. The score is concatenated into text so it is
        // not taken as a string resource id.
        helper.setText(R.id.name,String.format("%d",helper.getLayoutPosition()+1))
                .setText(R.id.time,getHeadStr(item.state)+item.time)
                .setText(R.id.brief,item.brief)
                .setText(R.id.score,""+item.score);
        // Rows without a source show the fixed free-writing label and return early. Both branches
        // set the source, so a recycled row never keeps a stale value.
        if (TextUtils.isEmpty(item.source)){
            helper.setText(R.id.source,"自由书写");
            return;
        }
        helper.setText(R.id.source,item.source);

    }
    // state 1: edited, 2: practised, otherwise created
    String getHeadStr(int state){
        String str = "创建于";
        if (state==1){
            str = "编辑于";
        }else if (state==2){
            str = "练习于";
        }
        return str;
    }
}
