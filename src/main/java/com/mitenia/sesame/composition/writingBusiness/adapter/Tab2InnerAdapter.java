/*
 * Shows subcategories as tiles with a name and a remote picture, center-cropped with rounded
 * corners. Each bound item view carries its position as a tag and has this adapter as its click
 * listener, and Tab2Adapter hooks into that through setOnItemClickListener.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;
import com.mitenia.sesame.composition.writingBusiness.holder.Tab2InnerViewholder;

public class Tab2InnerAdapter extends BaseRecycleAdapter<Tab2InnerViewholder, NetSubcateData> {

    /**
     * Built once in the constructor and reused for every image load, so all tiles share the same
     * crop, corner radius and placeholder.
     */
    private RequestOptions roundedCornersOptions = new RequestOptions();

    public Tab2InnerAdapter(Context context) {
        super(context);
        // The radius of 40 is in pixels, and the center crop runs before the rounding, so the
        // corners are cut from the already filled tile.
        RoundedCorners roundedCorners = new RoundedCorners(40);
        roundedCornersOptions.transform(new MultiTransformation<>(new CenterCrop(), roundedCorners)).placeholder
                (R.mipmap.default_error_icon);
    }

    @NonNull
    @Override
    public Tab2InnerViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Tab2InnerViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2InnerViewholder tab2InnerViewholder, int i) {
        NetSubcateData data = getData(i);
        tab2InnerViewholder.subTitle.setText(data.getSubcateName());
        // The picture field is appended to a fixed base path, so it must be a relative file name
        // rather than a full address.
        Glide.with(getContext()).load("http://res.images.example/pic/zuowen_pic/" + data.getSubcatePicUrl())
                .apply(roundedCornersOptions).into(tab2InnerViewholder.ivImg);
        tab2InnerViewholder.itemView.setTag(i);
        tab2InnerViewholder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_inner_item_view;
    }
}
