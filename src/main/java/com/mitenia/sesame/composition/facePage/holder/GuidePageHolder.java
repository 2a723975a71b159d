/*
 * A RecyclerView holder that looks up and caches the guide page's image and text views once, when
 * it is built.
 */
package com.mitenia.sesame.composition.facePage.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;

public class GuidePageHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is null if the inflated layout lacks the matching id.
     */
    public ImageView ivImg,ivSkip,ivMode,ivStep;
    public TextView tvTry;

    public GuidePageHolder(@NonNull View itemView) {
        super(itemView);
        ivSkip=itemView.findViewById(R.id.ivSkip);
        ivMode=itemView.findViewById(R.id.ivMode);
        ivImg=itemView.findViewById(R.id.ivImg);
        tvTry=itemView.findViewById(R.id.tvTry);
        ivStep=itemView.findViewById(R.id.ivStep);

    }
}
