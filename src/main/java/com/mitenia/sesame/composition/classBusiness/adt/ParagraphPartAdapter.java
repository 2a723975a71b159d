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
        // partName is concatenated into the format string, so a "%" in it would break formatting.
        helper.setText(R.id.name, String.format("第%s部分：" + item.partName, Format.TransformationEnNumberToCh(helper.getLayoutPosition() + 1)))
        .setText(R.id.content, item.partIntro);

    }


}
