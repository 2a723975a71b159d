/*
 * Binds per-date practice summaries into one row layout, showing the date, a count and an "x N"
 * number while hiding the rating bar.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.HwrDateRecordData;

public class HwrDateRecordAdapter extends BaseQuickAdapter<HwrDateRecordData, BaseViewHolder> {
    public HwrDateRecordAdapter(Context context) {
        super(R.layout.hwr_date_record_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrDateRecordData item) {
        helper.setText(R.id.date, formatDate(item.date));
        helper.setText(R.id.times, "" + item.cishu);
        helper.setGone(R.id.rating, false);
        helper.setGone(R.id.num, true);
        helper.setText(R.id.num, "x " + item.honghua);
    }

    /**
     * Expects at least 8 characters and joins characters 4–5 and 6–7 with a slash, so "12345678"
     * becomes "56/78". A shorter string throws StringIndexOutOfBoundsException.
     */
    String formatDate(String date) {
        return String.format("%s/%s", date.substring(4, 6), date.substring(6, 8));
    }
}
