/*
 * Binds PhotoData items into fixed-size photo cells. An item with no image path shows a default
 * placeholder and hides the delete icon and tip. An item with a path shows the tip, loads the
 * photo with Glide and shows the delete icon only when its delete flag is set. The tip view's tag
 * holds the path last loaded into the cell, so rebinding the same path skips the reload.
 */
package com.mitenia.sesame.composition.photoBusiness.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.photoBusiness.data.PhotoData;
import com.mitenia.sesame.composition.photoBusiness.holder.PhotoHolder;

public class PhotoAdapter extends BaseQuickAdapter<PhotoData, PhotoHolder> {

    public PhotoAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(PhotoHolder helper, PhotoData item) {
        // The cell is forced to 124 by 150 dp on every bind, whatever size the layout declares.
        final RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) helper.getView(R.id.ivImg).getLayoutParams();
        photoParams.width = PxUtis.dpToPx(124);
        photoParams.height = PxUtis.dpToPx(150);

        if (TextUtils.isEmpty(item.getImgPath())) {
            helper.getView(R.id.ivDelete).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tvTip).setVisibility(View.INVISIBLE);
            // Clearing the cached path means a recycled placeholder cell reloads whatever photo it
            // is bound to next.
            helper.getView(R.id.tvTip).setTag(null);
            Glide.with(App.getAppContext()).load(R.mipmap.photo_page_default_icon).into((ImageView) helper.getView(R.id.ivImg));
        } else {
            if (item.isDeleteFlag()) {
                helper.getView(R.id.ivDelete).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ivDelete).setVisibility(View.INVISIBLE);
            }
            helper.getView(R.id.tvTip).setVisibility(View.VISIBLE);
            // The delete child-click is registered only for cells that hold a real photo.
            helper.addOnClickListener(R.id.ivDelete);

            // equals on a null tag returns false, so a cell with no cached path always loads; a
            // cell already showing this path is left alone.
            if (!item.getImgPath().equals(helper.getView(R.id.tvTip).getTag())) {
                helper.setTag(R.id.tvTip, item.getImgPath());
                Glide.with(App.getAppContext()).load(item.getImgPath()).into((ImageView) helper.getView(R.id.ivImg));
            }
        }
    }
}
