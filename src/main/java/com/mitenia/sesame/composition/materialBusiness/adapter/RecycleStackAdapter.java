/*
 * Binds CommonCompositionData records into recycle_stack_item rows, showing the name and three
 * labels. The item's delete flag chooses between showing a recover button and a remove icon. Taps
 * on either control are reported through the base adapter's child-click listener, which the host
 * has to set.
 */
package com.mitenia.sesame.composition.materialBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

public class RecycleStackAdapter extends BaseQuickAdapter<CommonCompositionData, BaseViewHolder> {
    public RecycleStackAdapter() {
        super(R.layout.recycle_stack_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCompositionData item) {
        helper.setText(R.id.tvContent, item.name)
                .setText(R.id.tv_label1, item.label1)
                .setText(R.id.tv_label2, item.label2)
                .setText(R.id.tv_label3, item.label3)
        ;

        // setGone(id, true) shows the view and false hides it, so a deleted item shows only
        // ivRemove and any other item only tvRecover.
        if(item.delete){
            helper.setGone(R.id.tvRecover,false);
            helper.setGone(R.id.ivRemove,true);
        }else{
            helper.setGone(R.id.tvRecover,true);
            helper.setGone(R.id.ivRemove,false);
        }

        helper.addOnClickListener(R.id.tvRecover,R.id.ivRemove);
    }
}
