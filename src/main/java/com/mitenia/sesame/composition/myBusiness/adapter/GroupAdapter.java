/*
 * Binds CompositonGroupData to composition_group_item rows. Each row shows the group name and the
 * submitted count, and the delete and rename buttons appear only when longItem is set.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;

public class GroupAdapter extends BaseQuickAdapter<CompositonGroupData, BaseViewHolder> {

    public GroupAdapter() {
        super(R.layout.composition_group_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompositonGroupData item) {
        helper.setText(R.id.tvGroupName, item.groupname)
                .setText(R.id.tvNum, String.format("已提交：%s篇", item.zuowencount));

        // Clicks on these buttons reach the adapter's item-child click listener. They are
        // registered on every bind, but a GONE button can't be tapped, so longItem alone decides
        // whether they respond.
        helper.addOnClickListener(R.id.ivDeleteGroup);
        helper.addOnClickListener(R.id.ivRename);

        if(item.longItem) {
            helper.setGone(R.id.ivDeleteGroup, true)
                    .setGone(R.id.ivRename, true);
        }else {
            helper.setGone(R.id.ivDeleteGroup, false)
                    .setGone(R.id.ivRename, false);
        }
    }
}
