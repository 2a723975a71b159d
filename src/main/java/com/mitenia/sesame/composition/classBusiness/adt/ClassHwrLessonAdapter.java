/*
 * Binds selectable lesson rows showing keming, the hanzi joined by Util.join with "、", and a
 * checkbox icon that follows item.selected.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;

/**
 * 班级创建默写练习单元课适配器
 */
public class ClassHwrLessonAdapter extends BaseQuickAdapter<HwrLessonData, BaseViewHolder> {

    private int layoutResId;

    /**
     * The caller chooses the row layout, which must contain the name, content and checkbox views
     * that convert sets.
     */
    public ClassHwrLessonAdapter(int layoutResId){
        super(layoutResId,null);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrLessonData item) {
        helper.setText(R.id.name, item.keming);
        helper.setText(R.id.content, Util.join("、", item.hanzi));
        if(item.selected){
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_selected_icon);
        } else {
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_icon);
        }
    }
}
