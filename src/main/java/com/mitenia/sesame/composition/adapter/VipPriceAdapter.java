/*
 * Shows purchasable goods as cards a third of the list's width. setRecyclerView supplies the list,
 * and onBindViewHolder derives each card's size and price position from that width. It then loads
 * the goods picture with Glide and fills the price and description texts. Card taps reach this
 * adapter as listener, with the position as tag.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.VipPriceHolder;
import com.mitenia.sesame.composition.data.net.NetBuyData;

public class VipPriceAdapter extends BaseRecycleAdapter<VipPriceHolder, NetBuyData.GoodsBean> {

    private int itemWidth = 0;

    private int itemHeight = 0;

    private RecyclerView recyclerView;

    private RequestOptions roundedCornersOptions = new RequestOptions();

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Ratio of card height to card width.
     */
    private float wh = 1.27f;

    private RelativeLayout.LayoutParams params;

    public VipPriceAdapter(Context context) {
        super(context);
        // Set once here, so every image load shares the same CenterInside transform.
        roundedCornersOptions.transform(new CenterInside());
    }

    @Override
    @NonNull
    public VipPriceHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VipPriceHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull VipPriceHolder handler, int position) {
        // Width is read once on the first bind after setRecyclerView at which the list has a
        // width, then the reference is dropped; before that itemWidth stays 0.
        if (recyclerView != null) {
            itemWidth = recyclerView.getWidth() / 3;
            if (itemWidth > 0) {
                recyclerView = null;
            }
        }
        NetBuyData.GoodsBean bean = getData(position);
        layoutParams =  (RelativeLayout.LayoutParams) handler.rlView.getLayoutParams();
        // Ten percent of itemWidth is split between the two margins. A 1080 px list gives
        // itemWidth 360, leftDis 36, a 324 px card, a height of (int)(324 * 1.27) = 411 and 18 px
        // margins. While itemWidth is still 0, every size here comes out 0.
        int leftDis = (int)(itemWidth * 0.1);
        layoutParams.width = itemWidth - leftDis;
        layoutParams.height = (int)(layoutParams.width * wh);
        layoutParams.leftMargin = leftDis / 2;
        layoutParams.rightMargin = leftDis / 2;
        params =  (RelativeLayout.LayoutParams) handler.tvPrice.getLayoutParams();
        // The price text sits 63% of the way down the card, which is 258 px for that 411 px
        // height.
        params.topMargin = (int) (layoutParams.height * 0.63);
        Glide.with(getContext()).load(bean.getPic()).apply(roundedCornersOptions).into(handler.ivImg);
        handler.tvOriginPrice.setText("原价￥" + bean.getOprice());
        handler.tvPrice.setText("￥" + bean.getPrice());
        handler.tvDesc.setText(bean.getTdesc());
        handler.tvDesc2.setText(bean.getDesc2());
        handler.rlView.setOnClickListener(this);
        handler.rlView.setTag(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.vip_price_item;
    }
}
