/*
 * Binds each PhotoData to a photo cell of fixed size. An empty image path shows a placeholder and
 * hides the delete button and tip. A set path shows the tip, shows the delete button only when the
 * item's delete flag is set, and loads the image with Glide. The tvTip view's tag remembers which
 * path was last loaded into the cell, so rebinding the same path skips the reload.
 */
package com.mitenia.sesame.composition.photoPage.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.photoPage.data.PhotoData;
import com.mitenia.sesame.composition.photoPage.holder.PhotoHolder;

public class PhotoAdapter extends BaseQuickAdapter<PhotoData, PhotoHolder> {
    public PhotoAdapter(int layoutId) {
        super(layoutId, null);


    }

    @Override
    protected void convert(PhotoHolder helper, PhotoData item) {
        // Recycled cells are resized to 124x150 dp on every bind, whatever the layout file
        // declares.
        RelativeLayout.LayoutParams ivImgParams = (RelativeLayout.LayoutParams) helper.getView(R.id.ivImg).getLayoutParams();
        ivImgParams.width = PxUtis.dpToPx(124);
        ivImgParams.height = PxUtis.dpToPx(150);

        if (TextUtils.isEmpty(item.getImgPath())) {//默认
            helper.getView(R.id.ivDelete).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tvTip).setVisibility(View.INVISIBLE);
            // Clearing the tag makes sure a later real path never looks as if it were already
            // loaded into this recycled cell.
            helper.getView(R.id.tvTip).setTag(null);
            Glide.with(App.getAppContext()).load(R.mipmap.photo_page_default_icon).into((ImageView) helper.getView(R.id.ivImg));
        } else {
            if (item.isDeleteFlag()) {

                helper.getView(R.id.ivDelete).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ivDelete).setVisibility(View.INVISIBLE);
            }
            helper.getView(R.id.tvTip).setVisibility(View.VISIBLE);
            // Registering the child click lets the adapter's item-child click listener receive
            // taps on the delete button.
            helper.addOnClickListener(R.id.ivDelete);

            // The tag is null for a fresh or placeholder cell, so the image loads; when the same
            // path is bound again, Glide is not called.
            if (!item.getImgPath().equals(helper.getView(R.id.tvTip).getTag())) {
                helper.setTag(R.id.tvTip, item.getImgPath());
                Glide.with(App.getAppContext()).load(item.getImgPath()).into((ImageView) helper.getView(R.id.ivImg));
            }
        }

    }
}
