/*
 * Lays out NetBuyData.GoodsBean items as a two-column grid of cards. Each card shows an image, the
 * two prices and a joined description. On the first bind after setRecyclerView, the RecyclerView's
 * width is read to derive a column width and card height, and the reference is then dropped. Even
 * positions form the left column and odd positions the right, each with its own margins. The card
 * and its check box both carry the position tag and report clicks to the adapter.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.BuyViewHolder;
import com.mitenia.sesame.composition.data.net.NetBuyData;
import com.mitenia.sesame.composition.util.PxUtis;

public class BuyAdapter extends BaseRecycleAdapter<BuyViewHolder, NetBuyData.GoodsBean> {

    private RequestOptions roundedCornersOptions;
    private int viewWidth;
    private int itemWidth;
    private int itemHeight;


    /**
     * Held only until a non-zero width has been read in onBindViewHolder, then set to null.
     * Without it, itemWidth and itemHeight stay 0.
     */
    private RecyclerView recyclerView;
    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }
    public BuyAdapter(Context context) {
        super(context);
        // The dp margins are converted to pixels once: 10 dp on the outer edges, 7 dp on the inner
        // edges between the two columns, and 20 dp for the first row's top.
        left = PxUtis.dipTopx(context, 10);
        right = PxUtis.dipTopx(context, 10);

        rightCenter = PxUtis.dipTopx(context, 7);
        leftCenter = PxUtis.dipTopx(context, 7);

        top = PxUtis.dipTopx(context, 20);
        bottom = PxUtis.dipTopx(context, 15);

        // CenterInside scales the whole goods image to fit inside the view without cropping.
        roundedCornersOptions = new RequestOptions();
        roundedCornersOptions.transform(new CenterInside());
    }

    @NonNull
    @Override
    public BuyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BuyViewHolder(getView());
    }

    private int left, right, leftCenter, rightCenter,top,bottom;

    @Override
    public void onBindViewHolder(@NonNull BuyViewHolder holder, int position) {
        // The measurement runs only while viewWidth is 0. If the RecyclerView is not laid out yet,
        // its reference is kept so the next bind tries again. For example, a width of 1080 gives
        // itemWidth 540 and itemHeight (int)(540*0.87) = 469.
        if(viewWidth == 0){
            if(recyclerView != null){
                viewWidth = recyclerView.getWidth();
                itemWidth = viewWidth / 2;
                itemHeight = (int)((float)itemWidth * 0.87f);
                if (viewWidth != 0) {
                    recyclerView = null;
                }
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rlLayout.getLayoutParams();
        // A left-column card gets the outer left margin and the inner right margin, and the same
        // two margins are taken off both its width and its height. With 1080 px and margins of 30
        // and 21 px, the card is 489 by 418.
        if(position % 2 == 0){
            params.leftMargin = left;
            params.rightMargin = rightCenter;
            params.width = itemWidth - left - rightCenter;
            params.height = itemHeight - left - rightCenter;
        }else{
            params.leftMargin = leftCenter;
            params.rightMargin = right;
            params.width = itemWidth - right - leftCenter;
            params.height = itemHeight - right - leftCenter;
        }
        // Only the first row gets a top margin. Other rows reset it, since holders are recycled.
        if(position == 1 || position == 0){
            params.topMargin = top;
        }else{
            params.topMargin = 0;
        }
        NetBuyData.GoodsBean data = getData(position);
        // Glide loads the picture asynchronously into the recycled ImageView, using the options
        // built once in the constructor.
        Glide.with(getContext()).load(data.getPic())
                .apply(roundedCornersOptions)
                .into(holder.ivImg);
        holder.tvDiscountPrice.setText(String.valueOf(data.getPrice()));
        holder.tvOriginPrice.setText(String.valueOf(data.getOprice()));
        holder.tvDesc.setText(data.getTdesc() + "," + data.getDesc2());
        holder.itemView.setTag(position);

        // Both the card and the check box carry the position tag, so the shared listener can find
        // the item from either view.
        holder.rlLayout.setOnClickListener(this);
        holder.rlLayout.setTag(position);

        holder.cbCheckBox.setOnClickListener(this);
        holder.cbCheckBox.setTag(position);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.buy_lesson_item;
    }
}
