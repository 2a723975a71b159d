/*
 * Shows a list of image sources in detail_img_item. Strings ending in "json" are rendered by
 * RxJavaUtil.loadPointsAndSetBitmap, and any other string is loaded with Glide.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;

public class MyCompositionDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyCompositionDetailAdapter() {
        super(R.layout.detail_img_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView img = helper.getView(R.id.ivImg);
        if(item.endsWith("json")) {
            // The target size passed is twice the item view's current width and height. A null
            // item would throw at endsWith before this point.
            RxJavaUtil.loadPointsAndSetBitmap(item,helper.itemView.getWidth() * 2,
                    helper.itemView.getHeight()*2,img);
        }else {
            Glide.with(helper.itemView.getContext()).load(item).into(img);
        }

    }
}
