/*
 * Shows NetLevelData items as cards with a name, an intro line, a description and a picture. The
 * picture is loaded by Glide from a fixed remote folder joined with the item's file name. The load
 * options are built once and reused for every row.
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
import com.mitenia.sesame.composition.adapterholder.LevelViewholder;
import com.mitenia.sesame.composition.data.net.NetLevelData;

public class LevelAdapter extends BaseRecycleAdapter<LevelViewholder, NetLevelData> {

    private RequestOptions roundedCornersOptions;

    public LevelAdapter(Context context) {
        super(context);
        // Center-crop runs before the rounding, so the 20 px corners fall on the final cropped
        // image; the placeholder shows while the load is pending.
        roundedCornersOptions = new RequestOptions();
        RoundedCorners roundedCorners= new RoundedCorners(20);
        roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                .placeholder(R.mipmap.default_error_icon);

    }

    @NonNull
    @Override
    public LevelViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewholder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewholder holder, int position) {
        NetLevelData data = getData(position);
        holder.tvLevel.setText(data.getLevelName());

        // Only the file name comes from the data; the folder part of the address is fixed.
        Glide.with(getContext()).load("http://res.media-host.example/pic/zuowen_pic/" + data.getLevelPicUrl()).apply(this.roundedCornersOptions).into(holder.ivImg);

        // The level intro goes into the word-count text view.
        holder.tvWordNum.setText(data.getLevelIntro());
        holder.tvDesc.setText(data.getLevelDesc());
        // Clicks report the row's position through the view tag.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.level_item_view;
    }
}
