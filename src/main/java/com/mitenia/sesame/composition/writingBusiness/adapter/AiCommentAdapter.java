/*
 * Binds per-part scoring results: each row shows a "第N部分" label, a part name and a star rating.
 * The part name comes from the item's own field or, when that is empty, is parsed from its send
 * value and written back onto the item, so later binds of the same item skip the parsing. Taps on
 * a row reach the adapter, which is the click listener, with the row position stored as the view
 * tag.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.holder.AiCommentViewHolder;

public class AiCommentAdapter extends BaseRecycleAdapter<AiCommentViewHolder, NetPartTaskData> {

    public AiCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AiCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AiCommentViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull AiCommentViewHolder holder, int position) {
        NetPartTaskData data = getData(position);
        holder.tvPart.setText("第" + data.getPart() + "部分");

        String partName=data.getPartName();
        // Parsing runs only when no name is stored yet. For example, the send value "x_1|y_2"
        // splits on the literal pipe, the last segment "y_2" is kept, and its text before the
        // first underscore gives "y".
        if (TextUtils.isEmpty(partName)&&!TextUtils.isEmpty(data.getSendvalue())){
            String[] spParts=data.getSendvalue().split("[|]");
            if (spParts.length>0){
                String lastPart=spParts[spParts.length-1];
                String[] spls=lastPart.split("_");

                if (spls.length>0){
                    partName=spls[0];
                }
            }
            data.setPartName(partName);

        }

        holder.tvPartName.setText(partName);
        // Star values are scaled down by ten, so 35 shows 3.5 stars. A result under 0.5 is
        // multiplied back, so a value of 3 becomes 0.3 and then 3.0.
        float stars = ((float) data.getStar() / 10);
        if (stars < 0.5) {
            stars = stars * 10;
        }
        holder.ratingBar.setRating(stars);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ai_comment_item;
    }
}
