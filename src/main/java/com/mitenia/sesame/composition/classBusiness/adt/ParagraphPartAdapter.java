package com.mitenia.sesame.composition.classBusiness.adt;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.WriteParagraphData;
import com.mitenia.sesame.composition.common.util.Format;

/**
 * 自定义段落选择器
 */
public class ParagraphPartAdapter extends BaseQuickAdapter<WriteParagraphData, BaseViewHolder> {


    public ParagraphPartAdapter(){
        super(R.layout.write_paragraph_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WriteParagraphData item) {

        if(item.selected){
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_selected_icon);
        } else {
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_icon);
        }

        // The part number is 1-based from the layout position and turned into Chinese numerals;
        // partName is passed as a format argument, so it is shown as given.
        helper.setText(R.id.name, String.format("第%s部分：%s", Format.TransformationEnNumberToCh(helper.getLayoutPosition() + 1), item.partName))
        .setText(R.id.content, item.partIntro);

    }


}
