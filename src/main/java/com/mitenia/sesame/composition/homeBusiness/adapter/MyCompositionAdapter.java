/*
 * Binds the user's essays to a card layout. Each row shows a status badge, a source badge, the
 * title in a custom font, three category texts, edit time and a star rating. The constructor
 * prepares the font and an image request option once; `convert` then sets each view from the item
 * on every bind. Visibility goes through `BaseViewHolder.setGone`, where true means visible and
 * false means gone.
 */
package com.mitenia.sesame.composition.homeBusiness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;

public class MyCompositionAdapter extends BaseQuickAdapter<NetCompositionData, BaseViewHolder> {
    /**
     * Glide options that center-crop an image, then round its corners with a 20-pixel radius,
     * showing `default_error_icon` while loading.
     */
    private RequestOptions roundedCornersOptions;
    private Typeface iconfont;

    public MyCompositionAdapter(Context context) {
        super(R.layout.tab4_item_view,null);
        roundedCornersOptions = new RequestOptions();

        RoundedCorners roundedCorners = new RoundedCorners(20);

        roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners))
                .placeholder(R.mipmap.default_error_icon);

        // Loads the typeface from assets once per adapter so every bind reuses one instance;
        // construction fails if the asset is missing.
        iconfont = Typeface.createFromAsset(context.getAssets(), "yangrendong_shiti.ttf");
    }


    @Override
    protected void convert(BaseViewHolder holder, NetCompositionData item) {
        //状态
        if ("pgreq".equals(item.getStatus()) || "pging".equals(item.getStatus())) {
            // "pgreq" and "pging" share the correcting badge. Any status outside the four listed,
            // null included, hides the badge.
            holder.setImageResource(R.id.ivUnComplete, R.mipmap.state_correcting_icon);
            holder.setGone(R.id.ivUnComplete, true);
        }else if ("pgend".equals(item.getStatus())) {
            holder.setImageResource(R.id.ivUnComplete, R.mipmap.state_correct_icon);
            holder.setGone(R.id.ivUnComplete, true);
        } else if ("writing".equals(item.getStatus())) {
            holder.setImageResource(R.id.ivUnComplete, R.mipmap.home_state_icon);
            holder.setGone(R.id.ivUnComplete, true);
        } else {
            holder.setGone(R.id.ivUnComplete, false);
        }

        //标签
        if ("ocr".equals(item.getType()) || "hw".equals(item.getType())) {
            // Only types "ocr" and "hw" show the source badge.
            holder.setGone(R.id.ivLabel, true);
        } else {
            holder.setGone(R.id.ivLabel, false);
        }

        //标题
        holder.setTypeface(R.id.tvTitle, iconfont);
        // A null or empty title falls back to the placeholder text.
        holder.setText(R.id.tvTitle, TextUtils.isEmpty(item.getTitle())?"未命名":item.getTitle());

        holder.setText(R.id.tvLabel1,item.getCateName());
        holder.setText(R.id.tvLabel2,item.getSubcateName());
        holder.setText(R.id.tvLabel3,item.getLevelName());

        holder.setText(R.id.tvTime, Util.getTimeStateNew(item.getEdt()));


        BaseRatingBar ratingBar = holder.getView(R.id.rating);

        // 45 becomes 4.5 stars, while 3 becomes 0.3, which is below 0.5, so it is multiplied back
        // to 3.0.
        float starNum = item.getStar() / 10.0f;

        starNum = starNum < 0.5 ? starNum * 10 : starNum;

        ratingBar.setRating(starNum);

    }
}
