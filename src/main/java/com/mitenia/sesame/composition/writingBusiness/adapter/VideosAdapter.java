/*
 * Binds video entries under a header-aware base adapter, which calls onSubCreateViewHolder and
 * onSubBindViewHolder for the non-header rows. Each row loads a thumbnail with lightly rounded
 * corners and shows a title and a description. Taps on both the whole row and its button go to
 * this adapter, with the position as tag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.myBusiness.holder.VideoHolder;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;

public class VideosAdapter extends HeadRecycleAdapter<VideoHolder, VideoData> {

    private RequestOptions roundedCornersOptions = new RequestOptions();

    public VideosAdapter(Context context) {
        super(context);
        // The corner radius is 10 pixels, and no crop transform is added here.
        RoundedCorners roundedCorners = new RoundedCorners(10);
        roundedCornersOptions.transform(roundedCorners);
    }

    @Override
    public VideoHolder onSubCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new VideoHolder(getView());
    }


    @Override
    public void onSubBindViewHolder(@NonNull VideoHolder holder, int position) {
        final VideoData data = getData(position);
        Glide.with(getContext()).load("http://res.images.example/pic/zuowen_picwidth/" + data.getPic())
                .apply(roundedCornersOptions).into(holder.ivImg);
        // Only a non-empty description under 32 characters is shown as is. Any other is shown in
        // full with ... appended, so a 40-character text stays at 40 characters plus the three
        // dots.
        if (!TextUtils.isEmpty(data.getDes()) && data.getDes().length() < 32) {
            holder.tvDes.setText(data.getDes());
        } else {
            holder.tvDes.setText(data.getDes() + "...");
        }
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.tvClickBtn.setOnClickListener(this);
        holder.tvClickBtn.setTag(position);
        holder.tvTitle.setText(data.getTitle());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.write_video_item_view;
    }
}
