/*
 * Shows each dictated word coloured by its dictation result. Every row except the last has a
 * divider, and each row's edit button is wired to the child-click listener.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

/**
 * describe:完成听写 界面显示正确错误单条单词
 */

public class FinishDictationAdapter extends BaseQuickAdapter<PenWordData, BaseViewHolder> {

    /**
     * Both colours are parsed once in the constructor and reused for every bind.
     */
    int rightColor;
    int errorColor;

    public FinishDictationAdapter() {
        super(R.layout.wrong_word_item, null);
        rightColor = Color.parseColor("#ff444444");
        errorColor = Color.parseColor("#FFEC1818");
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final PenWordData item) {
        if (item.dictationResult) {
            helper.setTextColor(R.id.word, rightColor);
        } else {
            helper.setTextColor(R.id.word, errorColor);
        }

        // Only the final row hides its divider, for example with 4 items position 3 hides it.
        if (helper.getLayoutPosition()==getItemCount()-1){
            helper.setGone(R.id.line,false);
        }else {
            helper.setGone(R.id.line,true);
        }
        helper.setText(R.id.word, item.word);
        helper.addOnClickListener(R.id.edit);
    }

}
