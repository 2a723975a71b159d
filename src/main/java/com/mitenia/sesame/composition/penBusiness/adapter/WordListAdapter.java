/*
 * Binds each PenWordData to a dictation_word_item row, coloring the word and its explanation by
 * dictation result and registering three child views for click callbacks.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

public class WordListAdapter extends BaseQuickAdapter<PenWordData, BaseViewHolder> {
    /**
     * Text color used for both the word and explanation when dictationResult is true; errorColor
     * is used otherwise.
     */
    int rightColor = Color.parseColor("#ff444444");
    int errorColor = Color.parseColor("#FFEC1818");

    public WordListAdapter() {
        super(R.layout.dictation_word_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PenWordData item) {
        if (item.dictationResult){
            helper.setTextColor(R.id.word, rightColor);
            helper.setTextColor(R.id.explain, rightColor);
        }else {
            helper.setTextColor(R.id.word, errorColor);
            helper.setTextColor(R.id.explain, errorColor);
        }
        helper.setText(R.id.word, item.word);
        // A null or empty explanation shows a fixed placeholder text instead of a blank view.
        if (TextUtils.isEmpty(item.explain)){
            helper.setText(R.id.explain, "未知");
        }else {
            helper.setText(R.id.explain, item.explain);
        }
        // These clicks go to the adapter's item-child click listener, so the host can tell which
        // of edit1, edit2 or more was tapped and on which row.
        helper.addOnClickListener(R.id.edit1);
        helper.addOnClickListener(R.id.edit2);
        helper.addOnClickListener(R.id.more);
    }
}
