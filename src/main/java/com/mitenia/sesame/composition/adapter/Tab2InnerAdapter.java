/*
 * Binds subcategory tiles inside a category row. Each tile shows the subcategory name and loads
 * its picture through Glide with one shared set of request options, building the address by
 * appending the item's picture path to a fixed base path. Each tile stores its position as its tag
 * and uses the adapter as its click listener.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.Tab2InnerViewholder;
import com.mitenia.sesame.composition.data.net.NetSubcateData;

public class Tab2InnerAdapter extends BaseRecycleAdapter<Tab2InnerViewholder, NetSubcateData> {

    /**
     * Built once in the constructor and reused for every image load, not rebuilt on each bind.
     */
    private RequestOptions roundedCornersOptions = new RequestOptions();

    public Tab2InnerAdapter(Context context) {
        super(context);
        RoundedCorners roundedCorners = new RoundedCorners(40);
        // Center-crops first, then rounds the corners with a 40-pixel radius; the error icon is
        // shown as the placeholder while an image loads.
        roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(),roundedCorners)).placeholder(R.mipmap.default_error_icon);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tab2_inner_item_view;
    }

    @NonNull
    @Override
    public Tab2InnerViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Tab2InnerViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull Tab2InnerViewholder viewholder, int i) {
        NetSubcateData data = getData(i);
        viewholder.subTitle.setText(data.getSubcateName());

        Glide.with(getContext())
                .load("http://res.app.example/pic/zuowen_pic/" + data.getSubcatePicUrl())
                .apply(roundedCornersOptions)
                .into(viewholder.ivImg);
        // The tag holds the index so the adapter's click handling can look up which subcategory
        // was tapped.
        viewholder.itemView.setTag(i);
        viewholder.itemView.setOnClickListener(this);
    }

}
