/*
 * Binds data analysis entries into rows that show only the entry's name in tvGroupName; the
 * adapter starts empty.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.DataAnalysisEntry;

public class DataAnalysisAdapter extends BaseQuickAdapter<DataAnalysisEntry, BaseViewHolder> {

    public DataAnalysisAdapter(){
        super(R.layout.data_analysis_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataAnalysisEntry item) {
        helper.setText(R.id.tvGroupName, item.name);
    }
}
