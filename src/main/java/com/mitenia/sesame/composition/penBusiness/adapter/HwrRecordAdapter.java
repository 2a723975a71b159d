/*
 * Binds handwriting records to one row layout: a formatted time, a name, and a rating bar set from
 * the record's count while the numeric label is hidden.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.penBusiness.data.HwrRecordData;

public class HwrRecordAdapter extends BaseQuickAdapter<HwrRecordData, BaseViewHolder> {

    public HwrRecordAdapter(Context context) {
        super(R.layout.hwr_record_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrRecordData item) {
        // cdt is multiplied by 1000 in long arithmetic before formatting.
        helper.setText(R.id.date, DateUtils.getRangeTime(item.cdt * 1000L));

        // Without a lesson name, userdef picks a fixed label, and any value other than the three
        // listed falls back to 自定义. A null userdef throws NullPointerException in the String
        // switch.
        if (TextUtils.isEmpty(item.keming)) {
            String name;
            switch (item.userdef) {
                case "enfree":
                    name = "自由写（英文）";
                    break;
                case "free":
                    name = "自由写";
                    break;
                case "enchoose":
                    name = "自定义（英文）";
                    break;
                default:
                    name = "自定义";
                    break;
            }
            helper.setText(R.id.name, name);
        } else {
            helper.setText(R.id.name, item.keming);
        }

        BaseRatingBar ratingBar = helper.getView(R.id.rating);
        ratingBar.setRating(item.honghua);
        // The reverse of HwrDateRecordAdapter: here the rating bar shows and the num label is
        // hidden.
        helper.setGone(R.id.rating, true);
        helper.setGone(R.id.num, false);
    }
}
