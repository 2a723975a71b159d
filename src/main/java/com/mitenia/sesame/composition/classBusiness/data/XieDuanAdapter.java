/*
 * Renders the rows of a paragraph-writing exercise detail in four layouts: a question head, a
 * label, a student submission and a row of up to two comment cells. convert fills each view holder
 * by item type. The three helper methods map a comment's flag text to an icon, a text colour and a
 * background; the background also depends on whether the comment is selected. Taps on the rating
 * area and on the comment cells are registered as child clicks for the adapter's listener.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;

/**
 * The item types registered here must match the values returned by
 * AdapterUiData.getItemType(); an unregistered type has no layout.
 */
public class XieDuanAdapter extends BaseMultiItemQuickAdapter<QuestionWithStudentsData.AdapterUiData, BaseViewHolder> {

    /**
     * Passing null starts the adapter with an empty data list; rows are supplied later.
     */
    public XieDuanAdapter() {
        super(null);
        addItemType(QuestionWithStudentsData.AdapterUiData.HEAD, R.layout.xie_duan_head_item);
        addItemType(QuestionWithStudentsData.AdapterUiData.LABEL, R.layout.student_commit_detail_trip);
        addItemType(QuestionWithStudentsData.AdapterUiData.STUDENT_INFO, R.layout.xieduan_commit_student_item);
        addItemType(QuestionWithStudentsData.AdapterUiData.COMMENT_INFO, R.layout.xieduan_left_right_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionWithStudentsData.AdapterUiData item) {
        switch (item.getItemType()) {
            // 题目
            case QuestionWithStudentsData.AdapterUiData.HEAD:
                helper.setText(R.id.name, item.content);
                break;
            case QuestionWithStudentsData.AdapterUiData.LABEL:
                // The label row has fixed content in its layout, so nothing is bound.
                break;
            // 学生提交的内容
            case QuestionWithStudentsData.AdapterUiData.STUDENT_INFO:
                helper.setText(R.id.student, item.student.student);
                // The styled ssb text is preferred whenever it is set; otherwise the plain content
                // string is shown.
                CharSequence contentStr = item.student.ssb == null? item.student.content:item.student.ssb;
                helper.setText(R.id.answerContent, contentStr);
                // uts is shown as a count of seconds, for example 90 becomes "90秒".
                helper.setText(R.id.time, item.student.uts + "秒");
                BaseRatingBar rating = helper.getView(R.id.rating);
                // Stars are stored at ten times the rating value, for example star 45 shows 4.5 on
                // the rating bar.
                rating.setRating(item.student.star / 10.0f);
                // Taps on the rating area go to the adapter's item-child click listener, not the
                // row click.
                helper.addOnClickListener(R.id.flRating);
                break;
            case QuestionWithStudentsData.AdapterUiData.COMMENT_INFO:
                if (item.left != null) {
                    helper.setImageResource(R.id.left_iv_im, getLevelImg(item.left));
                    helper.setText(R.id.left_tv_title, item.left.zname);
                    helper.setTextColor(R.id.left_tv_title, getTextColor(item.left));
                    helper.setBackgroundRes(R.id.left, getBgImg(item.left));
                }
                if (item.right != null) {
                    // Views are recycled, so the right cell must be shown again explicitly. With
                    // this helper, setGone(id, true) makes the view visible.
                    helper.setGone(R.id.right, true);
                    helper.setImageResource(R.id.right_iv_imv, getLevelImg(item.right));
                    helper.setText(R.id.right_tv_title, item.right.zname);
                    helper.setTextColor(R.id.right_tv_title, getTextColor(item.right));
                    helper.setBackgroundRes(R.id.right, getBgImg(item.right));
                } else {
                    // setVisible(false) makes the right cell invisible but keeps its space in the
                    // layout, instead of removing it.
                    helper.setVisible(R.id.right, false);
                }
                // Both cells are registered as child click targets, so the listener receives left
                // or right taps separately.
                helper.addOnClickListener(R.id.left, R.id.right);
                break;
        }

    }

    /**
     * Flags are tested in a fixed order and the first match wins. For example, "中等" gives level2,
     * a flag containing both "好" and "中" gives level1, and a flag matching none falls back to
     * level4. getTextColor and getBgImg use the same order, so icon, colour and background stay
     * consistent.
     */
    public int getLevelImg(CompositionParagraphResultData.ParagraphCommentLight light) {
        String flag = light.flag;
        if (flag.contains("好")) {
            return R.mipmap.comment_level1;
        } else if (flag.contains("中")) {
            return R.mipmap.comment_level2;
        } else if (flag.contains("部分满足")) {
            return R.mipmap.comment_level3;
        } else if (flag.contains("无")) {
            return R.mipmap.comment_level4;
        }
        return R.mipmap.comment_level4;
    }

    /**
     * Returns a packed ARGB int. The six-digit codes parse as fully opaque.
     */
    public int getTextColor(CompositionParagraphResultData.ParagraphCommentLight light) {
        String flag = light.flag;
        if (flag.contains("好")) {
            return Color.parseColor("#ffff8a17");
        } else if (flag.contains("中")) {
            return Color.parseColor("#0AAEEB");
        } else if (flag.contains("部分满足")) {
            return Color.parseColor("#227573");
        } else if (flag.contains("无")) {
            return Color.parseColor("#999999");
        }
        return Color.parseColor("#999999");
    }

    /**
     * Each flag category has a selected and an unselected background. An unmatched flag always
     * gets the unselected gray one, whatever the selected state.
     */
    public int getBgImg(CompositionParagraphResultData.ParagraphCommentLight light) {
        String flag = light.flag;
        if (flag.contains("好")) {
            if (light.selected) {
                return R.drawable.modify_idea_text_select_red_bg;
            } else {
                return R.drawable.modify_idea_text_red_bg;
            }
        } else if (flag.contains("中")) {
            if (light.selected) {
                return R.drawable.modify_idea_text_select_blue_bg;
            } else {
                return R.drawable.modify_idea_text_blue_bg;
            }
        } else if (flag.contains("部分满足")) {
            if (light.selected) {
                return R.drawable.modify_idea_text_select_green_bg;
            } else {
                return R.drawable.modify_idea_text_green_bg;
            }
        } else if (flag.contains("无")) {
            if (light.selected) {
                return R.drawable.modify_idea_text_select_gray_bg;
            } else {
                return R.drawable.modify_idea_text_gray_bg;
            }
        }
        return R.drawable.modify_idea_text_gray_bg;
    }

}
