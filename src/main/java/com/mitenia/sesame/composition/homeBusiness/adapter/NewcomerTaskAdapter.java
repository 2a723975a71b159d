/*
 * Lists newcomer tasks, each row with a title, description and reward, with the right-hand side
 * chosen by the integer status. `setGone(id, true)` shows a view and false removes it.
 */
package com.mitenia.sesame.composition.homeBusiness.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;

/**
 *
 *@Desc: 新手任务
 */
public class NewcomerTaskAdapter extends BaseQuickAdapter<NewcomerTaskData, BaseViewHolder> {

    public NewcomerTaskAdapter(Context context) {
        super(R.layout.newcomer_task_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewcomerTaskData item) {
        helper.setText(R.id.title, item.title)
                .setText(R.id.desc, item.desc);

        // status: 0 未开始，1 可领取奖励，其他为已领取
        if (item.status == 0) {
            // Statuses 0 and 1 differ only in button text and background; both hide the arrow and
            // the awarded icon.
            helper.setText(R.id.navigation, "开始任务");
            helper.setGone(R.id.navigation, true);
            helper.setBackgroundRes(R.id.navigation, R.drawable.yellow_btn_selector);
            helper.setGone(R.id.arrow, false);
            helper.setGone(R.id.awarded_icon, false);
        } else if (item.status == 1) {
            helper.setText(R.id.navigation, "领取奖励");
            helper.setGone(R.id.navigation, true);
            helper.setBackgroundRes(R.id.navigation, R.drawable.green_btn_selector);
            helper.setGone(R.id.arrow, false);
            helper.setGone(R.id.awarded_icon, false);
        } else {
            // Any other status, negative values included, hides the button and shows the arrow and
            // awarded icon.
            helper.setGone(R.id.navigation, false);
            helper.setGone(R.id.arrow, true);
            helper.setText(R.id.award, item.award);
            helper.setGone(R.id.awarded_icon, true);
        }
        // The award text is set for every status, so the set in the last branch repeats it.
        helper.setText(R.id.award, item.award);

        // `setVisible(false)` makes the divider INVISIBLE, keeping its space, for the row at
        // position `getItemCount() - 1`.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setVisible(R.id.line, false);
        }

    }
}
