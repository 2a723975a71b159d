/*
 * Binds level cards showing name, intro, description and a background taken from the item's resid,
 * plus a label that marks whether the level is open.
 */
package com.mitenia.sesame.composition.writingBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;

public class LevelAdapter extends BaseQuickAdapter<NetLevelData, BaseViewHolder> {

    public LevelAdapter() {
        super(R.layout.level_item_view, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetLevelData data) {
        // Any nonzero unlock value counts as unlocked; only 0 shows the lock icon.
        if (data.getUnlock() != 0) {
            helper.setImageResource(R.id.ivLabel, R.mipmap.level_learn_label);
        } else {
            helper.setImageResource(R.id.ivLabel, R.mipmap.level_lock);
        }

        helper.setText(R.id.tvLevel, data.getLevelName()).setText(R.id.tv_word_num, data.getLevelIntro())
                .setBackgroundRes(R.id.llImgContainer, data.resid).setText(R.id.tvDesc, data.getLevelDesc());
    }
}
