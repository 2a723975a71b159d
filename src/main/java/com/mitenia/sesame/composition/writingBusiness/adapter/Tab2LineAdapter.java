/*
 * Renders subcategories as a vertical list of rows. Each row has a wide picture, an optional
 * section-heading image, a colored category label, a description and divider lines chosen per row.
 * The isTitle and isLast flags come from the data, so the caller decides where headings and the
 * closing divider appear, and the adapter only reads them.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;
import com.mitenia.sesame.composition.writingBusiness.holder.Tab2lineViewholder;

public class Tab2LineAdapter extends BaseRecycleAdapter<Tab2lineViewholder, NetSubcateData> {

    private RequestOptions roundedCornersOptions = new RequestOptions();
    public Tab2LineAdapter(Context context) {
        super(context);
        // A radius of 1 pixel combined with fit center keeps the whole picture visible and only
        // softens its corners, and default_h_icon shows until the image loads.
        RoundedCorners roundedCorners = new RoundedCorners(1);
        roundedCornersOptions.transform(new MultiTransformation<>(new FitCenter(), roundedCorners)).placeholder
                (R.mipmap.default_h_icon);
    }

    @NonNull
    @Override
    public Tab2lineViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab2lineViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2lineViewholder tab2lineViewholder, int i) {
        NetSubcateData data = getData(i);
        Glide.with(getContext()) .load("http://res.images.example/pic/zuowen_picwidth/" + data.getSubcatePicUrl())
                .apply(roundedCornersOptions).into(tab2lineViewholder.ivImg);

        // Both branches set visibility, because a recycled holder may still show the heading from
        // the row it bound before.
        if (data.isTitle()){
            tab2lineViewholder.title.setVisibility(View.VISIBLE);
            tab2lineViewholder.title.setImageResource(data.getResId());
        } else{
            tab2lineViewholder.title.setVisibility(View.GONE);
        }

        tab2lineViewholder.tvCategory.setText(data.getSubcateName());
        // Clearing with 0 first removes the previous background before the item's color is
        // applied, and getColor() is used as a resource id, not a color value.
        tab2lineViewholder.tvCategory.setBackgroundResource(0);
        tab2lineViewholder.tvCategory.setBackgroundResource(data.getColor());

        tab2lineViewholder.tvDesc.setText(data.getSubcateIntro());
        tab2lineViewholder.rlLayout.setOnClickListener(this);
        tab2lineViewholder.rlLayout.setTag(i);

        // The last row shows vLine, and every other row shows vLine1 and hides vLine.
        if (data.isLast()){
            tab2lineViewholder.vLine.setVisibility(View.VISIBLE);
        }
        else{
            tab2lineViewholder.vLine1.setVisibility(View.VISIBLE);
            tab2lineViewholder.vLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_line_item;
    }
}
