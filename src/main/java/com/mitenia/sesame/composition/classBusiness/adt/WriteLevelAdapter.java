/*
 * Binds each writing-level row with its name, intro and description, and always hides the lock
 * label. The image container background is set only when the item carries a nonzero drawable
 * resource.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.WriteLevelData;

/**
 * 写段作业选择等级：老师布置作业不受解锁限制，所以不显示锁标记
 */
public class WriteLevelAdapter extends BaseQuickAdapter<WriteLevelData, BaseViewHolder> {

    public WriteLevelAdapter() {
        super(R.layout.level_item_view, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WriteLevelData item) {
        // setGone with false hides ivLabel on every bound row, whatever the item's own state.
        helper.setGone(R.id.ivLabel, false)
                .setText(R.id.tvLevel, item.levelName)
                .setText(R.id.tv_word_num, item.levelIntro)
                .setText(R.id.tvDesc, item.levelDesc);
        // resId 只给前五个等级赋值，其余为 0 时不设背景
        if (item.resId != 0) {
            helper.setBackgroundRes(R.id.llImgContainer, item.resId);
        }
    }
}
