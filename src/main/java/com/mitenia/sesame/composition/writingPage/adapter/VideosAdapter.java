/*
 * Fills the teaching video list through HeadRecycleAdapter, which calls the onSub methods for item
 * rows. Each row gets one of three bundled images chosen by position, the video title, and a
 * description that gets "..." appended unless it is shorter than 32 characters. Taps on the whole
 * row and on its button both reach the adapter's own click handler, each tagged with the row
 * position.
 */
package com.mitenia.sesame.composition.writingPage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.HeadRecycleAdapter;
import com.mitenia.sesame.composition.myPage.holder.VideoHolder;
import com.mitenia.sesame.composition.writingPage.data.NetTeachVideoData;

public class VideosAdapter extends HeadRecycleAdapter<VideoHolder, NetTeachVideoData> {

    private RequestOptions roundedCornersOptions;

    public VideosAdapter(Context context) {
        super(context);
        // Holds a Glide RequestOptions with a 10-pixel rounded-corner transform.
        roundedCornersOptions =  new RequestOptions();
        int radius = 10;
        //通过RequestOptions扩展功能
        roundedCornersOptions.transform(new RoundedCorners(radius));
    }

    @Override
    public VideoHolder onSubCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(getView());
    }

    @Override
    public void onSubBindViewHolder(@NonNull VideoHolder holder, int position) {

        NetTeachVideoData data = getData(position);
        // Pictures cycle through three local images, whatever the item's own levelVideoPic is.
        // Positions 0, 3 and 6 get the composition image, 1, 4 and 7 the guide image, and 2, 5 and
        // 8 the plan image.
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
        // A non-empty description of up to 31 characters is shown as it is. Any other goes through
        // the else branch, where the whole string is kept and "..." is added after it.
        if (!TextUtils.isEmpty(data.getLevelVideoDesc())&&data.getLevelVideoDesc().length()<32){
            holder.tvDes.setText(data.getLevelVideoDesc());
        } else{
            holder.tvDes.setText(data.getLevelVideoDesc()+"...");
        }
        // The row and tvClickBtn carry the same position tag, so the shared handler sees the same
        // item whichever one is tapped. It can tell the two apart only by the view it receives.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        holder.tvClickBtn.setOnClickListener(this);
        holder.tvClickBtn.setTag(position);
        holder.tvTitle.setText(data.getLevelVideoTitle());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.write_video_item_view;
    }
}
