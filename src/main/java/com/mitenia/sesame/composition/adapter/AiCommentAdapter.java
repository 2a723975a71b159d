/*
 * Binds each NetPartTaskData to a row showing its part number, part name and star rating. Every
 * row stores its position as the view tag and routes clicks to the adapter. When the part name is
 * empty, it is parsed out of the send value and written back to the data item, so later binds of
 * the same item skip the parsing.
 */
package com.mitenia.sesame.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.BaseRecycleAdapter;
import com.mitenia.sesame.composition.adapterholder.AiCommentViewHolder;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;

public class AiCommentAdapter extends BaseRecycleAdapter<AiCommentViewHolder, NetPartTaskData> {

    public AiCommentAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AiCommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AiCommentViewHolder(getView());
    }

    @Override
    public void onBindViewHolder(@NonNull AiCommentViewHolder holder, int position) {
        NetPartTaskData data = getData(position);
        holder.tvPart.setText("第" + data.getPart() + "部分");
        String partName = data.getPartName();

        // The name is the text between the last '|' and the last '_' of the send value, so
        // "x|Intro_3" gives "Intro". If either mark is missing or out of order, partName keeps its
        // empty value and that is stored, so the parse runs again on the next bind.
        if(TextUtils.isEmpty(partName) && !TextUtils.isEmpty(data.getSendvalue())){
            int start = data.getSendvalue().lastIndexOf('|');
            int end = data.getSendvalue().lastIndexOf('_');
            if (start >= 0 && end > 0 && end > start) {
                partName = data.getSendvalue().substring(start + 1, end);
            }
            data.setPartName(partName);
        }
        holder.tvPartName.setText(partName);


        // getStar is divided by 10, and a result below 0.5 is multiplied back by 10. A raw 35
        // becomes 3.5 stars and a raw 4 becomes 0.4 and then 4; a raw 0 stays 0.
        float star = ((float)data.getStar()) / 10.0f;
        if(star < 0.5){
            star = star * 10;
        }
        holder.ratingBar.setRating(star);

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ai_comment_item;
    }
}
