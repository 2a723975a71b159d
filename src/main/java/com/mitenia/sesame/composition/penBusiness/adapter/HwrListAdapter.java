/*
 * Binds word groups to a single row layout showing the truncated average score and the word in the
 * simkai.ttf asset font. Taps on the demo and practice buttons reach the child click listener.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;

public class HwrListAdapter extends BaseQuickAdapter<HwrWordGroupData, BaseViewHolder> {

    int rightColor = Color.parseColor("#ff444444");
    int errorColor = Color.parseColor("#FFEC1818");

    /**
     * Loaded once per adapter instance at construction.
     */
    Typeface mWordFont = Typeface.createFromAsset(App.getAppContext().getAssets(), "simkai.ttf");

    public HwrListAdapter() {
        super(R.layout.hwr_word_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrWordGroupData item) {
        helper.setText(R.id.score, "" + (int)item.averScore);
        TextView textView = (TextView) helper.getView(R.id.word);
        textView.setText(item.word);
        textView.setTypeface(mWordFont);

        helper.addOnClickListener(R.id.demo);
        helper.addOnClickListener(R.id.practice);
    }
}
