/*
 * Binds subcategory rows. Each image is loaded with Glide from a server prefix plus the item's
 * picture path, and the row gets a category-subcategory title and an intro text. A single
 * RequestOptions built in the constructor is shared by every load.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.SubsectionData;
import com.mitenia.sesame.composition.common.constant.ServerConst;

/**
 * 写段作业选择分类：每个子分类一行，横版图片、名称和简介
 */
public class SubsectionAdapter extends BaseQuickAdapter<SubsectionData, BaseViewHolder> {

    private Context mContext;
    private RequestOptions mOptions = new RequestOptions();

    public SubsectionAdapter(Context context) {
        super(R.layout.subsection_item, null);
        mContext = context;
        // Fit-center scaling comes first, then a 1 px corner radius; the placeholder is shown
        // until the image arrives.
        mOptions.transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners(1)))
                .placeholder(R.mipmap.default_h_icon);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SubsectionData item) {
        // Glide is tied to the context given to the constructor, so requests follow that context's
        // lifecycle.
        Glide.with(mContext).load(ServerConst.IMV_URL_H_PREFIX + item.subcatePicUrl)
                .apply(mOptions).into((ImageView) helper.getView(R.id.ivImg));
        // The title joins the category and subcategory names with a dash.
        helper.setText(R.id.tvCategory, item.cateName + "-" + item.subcateName)
                .setText(R.id.tvDesc, item.subcateIntro);
    }
}
