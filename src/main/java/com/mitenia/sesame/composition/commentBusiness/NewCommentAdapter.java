/*
 * Binds each comment main point to a list row, choosing the row's icon, title colour and
 * background from the text of its flag. The three helper methods test the flag with the same
 * keywords in the same order. A flag that holds several keywords therefore resolves to the first
 * one matched in every helper. The background also changes with the item's selected state, while
 * the icon and colour do not.
 */
package com.mitenia.sesame.composition.commentBusiness;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;

public class NewCommentAdapter extends BaseQuickAdapter<NetCommentMainPoint,BaseViewHolder> {

    public NewCommentAdapter() {
        // No initial list is given, so rows appear only after data is handed to the adapter.
        super(R.layout.comment_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetCommentMainPoint item) {

        helper.setImageResource(R.id.iv_imv,getLevelImg(item))
                .setText(R.id.tv_title,item.getZname())
                .setTextColor(R.id.tv_title,getTextColor(item))
                .setBackgroundRes(R.id.ll_root,getBgImg(item))
        ;


    }

    /**
     * 获取等级图标
     */
    public int getLevelImg(NetCommentMainPoint item) {
        //好 中 部分满足 无
        String flag=item.getFlag();
        // Matching uses contains rather than equality, so a flag that holds extra text still
        // matches, and the first keyword checked wins. The flag must be non-null, because contains
        // is called on it directly.
        if (flag.contains("好")) {
            return R.mipmap.comment_level1;
        } else if (flag.contains("中")) {
            return R.mipmap.comment_level2;
        } else if (flag.contains("部分满足")) {
            return R.mipmap.comment_level3;
        } else if (flag.contains("无")){

        };
        // Both the last keyword's branch and any unmatched flag end here, so each of them gets the
        // fourth-level icon.
        return R.mipmap.comment_level4;
    }
    /**
     * 获取等级文字色
     */
    public int getTextColor(NetCommentMainPoint item) {
        String flag=item.getFlag();
        if (flag.contains("好")) {
            // This value has eight hex digits, so its alpha comes from the string (fully opaque).
            // The six-digit values below are treated as opaque RGB.
            return Color.parseColor("#ffff8a17");
        } else if (flag.contains("中")) {
            return Color.parseColor("#0AAEEB");
        } else if (flag.contains("部分满足")) {
            return Color.parseColor("#227573");
        } else if (flag.contains("无")){
            return Color.parseColor("#999999");
        };
        // Unmatched flags share the grey of the last keyword.
        return Color.parseColor("#999999");
    }
    /**
     * 获取等级背景色
     */
    public int getBgImg(NetCommentMainPoint item) {
        String flag=item.getFlag();
        if (flag.contains("好")) {
            // Each colour has a pair of drawables, and selected items take the select_ variant.
            if(item.isSelect()) {
                return R.drawable.modify_idea_text_select_red_bg;
            }else {
                return R.drawable.modify_idea_text_red_bg;
            }
        } else if (flag.contains("中")) {
            if(item.isSelect()) {
                return R.drawable.modify_idea_text_select_blue_bg;
            }else {
                return R.drawable.modify_idea_text_blue_bg;
            }
        } else if (flag.contains("部分满足")) {
            if(item.isSelect()) {
                return R.drawable.modify_idea_text_select_green_bg;
            }else {
                return R.drawable.modify_idea_text_green_bg;
            }
        } else if (flag.contains("无")){
            if(item.isSelect()) {
                return R.drawable.modify_idea_text_select_gray_bg;
            }else {
                return R.drawable.modify_idea_text_gray_bg;
            }
        };
        // An unmatched flag always gets the unselected grey, even when the item is selected.
        return R.drawable.modify_idea_text_gray_bg;
    }
}
