/*
 * Binds composition comment tags, deriving each tag's icon, title colour and background from the
 * text of item.flag. All three lookups test the flag with contains in the same order, "好", "中",
 * "部分满足", "无", so a flag holding more than one of these matches the first. The background also
 * depends on item.selected, which switches each colour to its selected variant.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.CompositionParagraphResultData;

/**
 * 作文批改标签
 */
public class CompositionExerciseResultAdapter extends BaseQuickAdapter<CompositionParagraphResultData.ParagraphCommentLight, BaseViewHolder> {

    public CompositionExerciseResultAdapter(){
        super(R.layout.composition_comment_item, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CompositionParagraphResultData.ParagraphCommentLight item) {
        // The three values are recomputed on every bind, so changing selected and notifying that
        // item is enough to switch its background.
        helper.setImageResource(R.id.iv_imv, getLevelImg(item))
                .setText(R.id.tv_title, item.zname)
                .setTextColor(R.id.tv_title, getTextColor(item))
                .setBackgroundRes(R.id.ll_root, getBgImg(item));
    }


    /**
     * A flag matching none of the words gets the same level-four icon as "无". flag must be
     * non-null, since contains on null throws a NullPointerException.
     */
    public int getLevelImg(CompositionParagraphResultData.ParagraphCommentLight item){
        int result;
        String flag = item.flag;
        if(flag.contains("好")){
            result = R.mipmap.comment_level1;
        } else if(flag.contains("中")){
            result = R.mipmap.comment_level2;
        } else if(flag.contains("部分满足")){
            result = R.mipmap.comment_level3;
        } else if(flag.contains("无")){
            result = R.mipmap.comment_level4;
        } else {
            result = R.mipmap.comment_level4;
        }
        return result;
    }


    /**
     * The colour is parsed from a hex string on each call, and an unmatched flag gets the same
     * colour as "无".
     */
    public int getTextColor(CompositionParagraphResultData.ParagraphCommentLight item){
        int result;
        String flag = item.flag;
        if(flag.contains("好")){
            result = Color.parseColor("#ffff8a17");
        } else if(flag.contains("中")){
            result = Color.parseColor("#0AAEEB");
        } else if(flag.contains("部分满足")){
            result = Color.parseColor("#227573");
        } else if(flag.contains("无")){
            result = Color.parseColor("#999999");
        } else {
            result = Color.parseColor("#999999");
        }
        return result;
    }

    /**
     * An unmatched flag always gets the unselected gray background, even when item.selected is
     * true, unlike the "无" branch.
     */
    public int getBgImg(CompositionParagraphResultData.ParagraphCommentLight item){
        int result;
        String flag = item.flag;
        if(flag.contains("好")){
            if(item.selected){
                result = R.drawable.modify_idea_text_select_red_bg;
            } else {
                result = R.drawable.modify_idea_text_red_bg;
            }
        } else if(flag.contains("中")){
            if(item.selected){
                result = R.drawable.modify_idea_text_select_blue_bg;
            } else {
                result = R.drawable.modify_idea_text_blue_bg;
            }
        } else if(flag.contains("部分满足")){
            if(item.selected){
                result = R.drawable.modify_idea_text_select_green_bg;
            } else {
                result = R.drawable.modify_idea_text_green_bg;
            }
        } else if(flag.contains("无")){
            if(item.selected) {
                result = R.drawable.modify_idea_text_select_gray_bg;
            } else {
                result = R.drawable.modify_idea_text_gray_bg;
            }
        } else {
            result = R.drawable.modify_idea_text_gray_bg;
        }
        return result;
    }

}
