/*
 * Binds teaching-video cards. Each card's cover is picked by position from a repeating cycle of
 * three local images, and the description is shown as is or with an ellipsis appended. Both the
 * card and its button carry the position as tag and report taps to the adapter.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.VideoHolder;
import com.mitenia.sesame.composition.data.net.NetTeachVideoData;

public class VideosAdapter extends HeadRecycleAdapter<VideoHolder,NetTeachVideoData> {

    private RequestOptions roundedCornersOptions = new RequestOptions();

    public VideosAdapter(Context context) {
        super(context);
        RoundedCorners roundedCorners = new RoundedCorners(10);
        roundedCornersOptions.transform(roundedCorners);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.write_video_item_view;
    }

    @Override
    public VideoHolder onSubCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VideoHolder(getView());
    }

    @Override
    public void onSubBindViewHolder(@NonNull VideoHolder holder, int position) {
        NetTeachVideoData data = getData(position);
        // The cover cycles with position: 0, 3 and 6 show the first image, 1 and 4 the second, and
        // 2 and 5 the third.
        switch (position % 3){
            case 0:
                holder.ivImg.setImageResource(R.mipmap.video_write_compositin);
                break;
            case 1:
                holder.ivImg.setImageResource(R.mipmap.video_write_guide);
                break;
            case 2:
                holder.ivImg.setImageResource(R.mipmap.video_write_plan_img);
                break;
        }
        // Descriptions of 32 characters or more keep their full text and get "..." appended, so 40
        // characters become 43; shorter non-empty ones show unchanged.
        if(!TextUtils.isEmpty(data.getLevelVideoDesc()) && data.getLevelVideoDesc().length() < 32){
            holder.tvDes.setText(data.getLevelVideoDesc());
        }else{
            holder.tvDes.setText(data.getLevelVideoDesc()+"...");
        }
        // Card and button share the same tag and listener, so the adapter's click handling
        // receives the position whichever one is tapped.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
        holder.tvClickBtn.setOnClickListener(this);
        holder.tvClickBtn.setTag(position);
        holder.tvTitle.setText(data.getLevelVideoTitle());
    }
}
