/*
 * Binds one banner item to an ImageView for the banner library's Holder. On first binding it sizes
 * the image from the width passed in, with side margins and a fixed aspect ratio. It then loads
 * the item's picture URL through Glide with center-crop, rounded corners and a placeholder.
 */
package com.mitenia.sesame.composition.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.data.net.NetBannerData;
import com.mitenia.sesame.composition.util.PxUtis;

public class NetWorkImageHolderView extends Holder<NetBannerData> {
    private ImageView imageView;
    private RequestOptions roundedCornersOptions;
    private RelativeLayout.LayoutParams params;
    private int width;

    public NetWorkImageHolderView(View itemView, int width) {
        super(itemView);
        this.width = width;
        roundedCornersOptions = new RequestOptions();

        // Glide's RoundedCorners radius is in pixels, so this is 20 px at any density.
        RoundedCorners roundedCorners = new RoundedCorners(20);

        ((RequestOptions) roundedCornersOptions.transform(new MultiTransformation(new CenterCrop(), roundedCorners))).placeholder(R.mipmap.banner_default);
    }


    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivImg);
    }

    @Override
    public void updateUI(NetBannerData data) {
        params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        // A zero left margin marks params not yet adjusted, so sizing happens once per view; for
        // example, width 1080 with 42 px margins gives 996 wide and (int)(996 × 0.49) = 488 high.
        if (params.leftMargin == 0) {
            params.leftMargin = PxUtis.dipTopx(App.getAppContext(), 14);
            params.rightMargin = PxUtis.dipTopx(App.getAppContext(), 14);

            params.width = width - params.leftMargin - params.rightMargin;
            params.height = (int) (params.width * 0.49);
        }


        // The shared options apply the same crop, corners and placeholder to every load.
        Glide.with(imageView.getContext()).load(data.getPicurl()).apply(roundedCornersOptions).into(imageView);
    }


}
