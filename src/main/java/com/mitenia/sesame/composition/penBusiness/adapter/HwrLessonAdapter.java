/*
 * Binds lesson rows for one of two layouts; both show the lesson name and its characters joined
 * with "、".
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;

public class HwrLessonAdapter extends BaseQuickAdapter<HwrLessonData, BaseViewHolder> {
    private int layoutResId;

    public HwrLessonAdapter(int layoutResId) {
        super(layoutResId, null);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrLessonData item) {
        helper.setText(R.id.name, item.keming);
        // In hwr_lesson_item2 a VIP user gets no lock icon; otherwise lockme == 1 shows the locked
        // icon and any other value the unlocked one.
        if (layoutResId == R.layout.hwr_lesson_item2) {
            if (Pref.isHwrVip()) {
                helper.setGone(R.id.lock, false);
            } else {
                helper.setImageResource(R.id.lock, item.lockme == 1 ? R.mipmap.hwr_lock_icon : R.mipmap.hwr_unlock_icon);
            }
        } else if (layoutResId == R.layout.hwr_lesson_item) {
            // In hwr_lesson_item the description shows only when jshonghua is nonzero.
            helper.setGone(R.id.desc, item.jshonghua == 0);
        }

        helper.setText(R.id.content, Util.join("、", item.hanzi));
    }
}
