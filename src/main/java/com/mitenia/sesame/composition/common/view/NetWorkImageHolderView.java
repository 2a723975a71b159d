/*
 * Android banner holder that shows one NetBannerData image from its URL. initView runs first and
 * finds the image view, then updateUI runs for each banner. When the data gives a width, updateUI
 * resizes the image to the screen width less 12dp on each side, keeping the banner's proportions.
 * It then loads the picture with Glide.
 */
package com.mitenia.sesame.composition.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.homeBusiness.data.NetBannerData;

public class NetWorkImageHolderView extends Holder<NetBannerData> {
    private ImageView imageView;
    private int width;
    private RelativeLayout.LayoutParams params;

    private RequestOptions roundedCornersOptions;


    public NetWorkImageHolderView(View itemView, int width) {
        super(itemView);
        this.width = width;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.ivImg);
    }

    @Override
    public void updateUI(NetBannerData data) {
        params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // A zero width keeps the layout params as they are, and it also keeps the division below
        // from dividing by zero.
        if(data.getWidth() != 0){
            int screenWidth = ScreenSizeUtil.getScreenDensity_ByResources(App.getAppContext()).getWidth();
            params.leftMargin = params.rightMargin = PxUtis.dipTopx(App.getAppContext(),12);
            // For example, a 1080px screen at density 3 has 36px margins, so the width is 1080 -
            // 72 = 1008; a 750x300 banner then gets a height of 1008*300/750 = 403 after integer
            // division.
            params.width = screenWidth - params.rightMargin * 2;
            // keep the banner's aspect ratio at the new width
            params.height = params.width * data.getHeight() / data.getWidth();
        }

        // fitCenter scales the picture to fit inside the view's bounds, and banner_default shows
        // until the download finishes.
        Glide.with(imageView.getContext())
                .load(data.getPicurl())
                .fitCenter()
                .placeholder(R.mipmap.banner_default)
                .into(imageView);
    }
}
