/*
 * Shows sentence video entries with duration, title and a cover image that Glide loads from the
 * item's pic value.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;

public class SentenceVideoAdapter extends BaseQuickAdapter<VideoData, BaseViewHolder> {

    public SentenceVideoAdapter() {
        super(R.layout.sentence_video_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoData data) {
        helper.setText(R.id.tvTime, data.getDuring()).setText(R.id.tvName, data.getTitle());
        // The item view's context scopes the Glide request, and into replaces whatever a recycled
        // row's image view showed before.
        Glide.with(helper.itemView.getContext()).load(data.getPic()).into((ImageView) helper.getView(R.id.ivImg));
    }
}
