/*
 * Binds a mixed list of WordGradeData rows for a handwriting evaluation screen. The constructor
 * maps each row type to a layout, and convert chooses the binding from the row's view type. Scores
 * fall into three bands set by two thresholds: below 75, 75–89, and 90 and up. The band picks the
 * progress fill color, the grade icon and the text style. Progress bars are drawn by swapping in a
 * left-clipped color drawable as the fill. The first list row also works as a filter toggle: when
 * it is selected and named "只显示问题", score rows at or above the normal threshold hide their
 * content.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.WordGradeData;

/**
 * 汉字测评相关Adapter
 */
public class HanziEvaluateAdapter extends BaseMultiItemQuickAdapter<WordGradeData, BaseViewHolder> {

    /**
     * Scores below this get the warning style: warning fill color, the bad grade icon and, in name
     * rows, bold warning-colored text.
     */
    public final static int SCORE_NORMAL = 75;
    /**
     * Scores at or above this get the good icon and fill; scores from SCORE_NORMAL up to this get
     * the middle color and an invisible icon.
     */
    public final static int SCORE_GOOD = 90;

    public HanziEvaluateAdapter() {
        // Starts with no data; rows arrive later through the base adapter's data methods.
        super(null);

        // HEAD_SIMPLE and HEAD_TITLE share one layout and differ only in background and whether
        // the title shows; HEAD_SCORE and HEAD_DETAIL likewise share the detail layout.
        addItemType(WordGradeData.HEAD_SIMPLE, R.layout.hwr_evaluate_head_item);
        addItemType(WordGradeData.HEAD_TITLE, R.layout.hwr_evaluate_head_item);
        addItemType(WordGradeData.HEAD_SCORE, R.layout.hwr_evaluate_head_detail_item);
        addItemType(WordGradeData.HEAD_DETAIL, R.layout.hwr_evaluate_head_detail_item);
        addItemType(WordGradeData.HEAD_OVERALL, R.layout.hwr_evaluate_head_overall_item);

        addItemType(WordGradeData.CONTENT_GRADE, R.layout.hwr_evaluate_content_grade_item);
        addItemType(WordGradeData.CONTENT_COMMENT, R.layout.hwr_evaluate_content_comment_item);
        addItemType(WordGradeData.CONTENT_EMPTY, R.layout.hwr_evaluate_content_empty_item);
        addItemType(WordGradeData.CONTENT_SUBTITLE, R.layout.hwr_evaluate_content_subtitle_item);
        addItemType(WordGradeData.CONTENT_SCORE, R.layout.hwr_evaluate_content_score_item);

        addItemType(WordGradeData.BOTTOM, R.layout.hwr_evaluate_bottom_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WordGradeData item) {
        // The view type is the item type registered in the constructor; BOTTOM and any type
        // without a case bind nothing.
        switch (holder.getItemViewType()) {
            case WordGradeData.HEAD_SIMPLE:
                holder.setBackgroundRes(R.id.head_bg, R.mipmap.hwr_simple_head_short_bg);
                // In this BaseViewHolder, setGone(id, false) sets the view to GONE and true makes
                // it visible, so the title is hidden here.
                holder.setGone(R.id.title, false);
                break;
            case WordGradeData.HEAD_TITLE:
                holder.setBackgroundRes(R.id.head_bg, R.mipmap.hwr_title_head_item_bg);
                holder.setText(R.id.title, item.title);
                break;
            case WordGradeData.HEAD_SCORE:
                holder.setText(R.id.title, item.title).setText(R.id.score, "" + item.score);
                // This header is the filter toggle: it hides the detail block and shows the
                // selector icon and its label, with the checked icon taken from item.select.
                holder.setGone(R.id.detail, false).setGone(R.id.select, true).setGone(R.id.only_show, true);
                holder.setImageResource(R.id.select, item.select ? R.mipmap.person_switch_selected_icon : R.mipmap.person_switch_icon);
                holder.setText(R.id.only_show, item.name);
                break;
            case WordGradeData.HEAD_DETAIL:
                holder.setText(R.id.title, item.title);
                holder.setText(R.id.score, "" + item.score);
                holder.setText(R.id.whScore, "" + item.whRatioScore);
                holder.setText(R.id.slopeScore, "" +item.slopeScore);
                holder.setText(R.id.outlineScore, "" + item.shapeScore);
                holder.setText(R.id.sizeBiasScore,  "" + item.biasScore); // 大小和偏移
                break;
            case WordGradeData.HEAD_OVERALL:
                holder.setText(R.id.charScore,  "" +item.charScore);
                holder.setText(R.id.radicalScore, "" + item.radicalScore);
                holder.setText(R.id.strokeScore, "" + item.strokeScore);
                break;
            case WordGradeData.CONTENT_GRADE:
                holder.setText(R.id.name, item.name).setText(R.id.score, "" + item.score);
                ProgressBar processBar = holder.getView(R.id.progress);
                // The unfilled track is a plain background color; the filled part comes from the
                // progress drawable installed below.
                int unfinishedColor = Color.parseColor("#F8F8FB");
                processBar.setBackground(new ColorDrawable(unfinishedColor));
                int finishedColor;
                // Example: a score of 82 is not below 75 but is below 90, so it gets the middle
                // fill, a grey comment and an invisible grade icon.
                if (item.score < SCORE_NORMAL) {
                    finishedColor = Color.parseColor("#FF4436");
                    holder.setTextColor(R.id.comment, finishedColor);
                    holder.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                } else if (item.score < SCORE_GOOD) {
                    finishedColor = Color.parseColor("#F9D95B");
                    holder.setTextColor(R.id.comment, Color.parseColor("#A0A0A0"));
                    holder.setImageResource(R.id.grade, R.drawable.invisible_icon);
                } else {
                    finishedColor = Color.parseColor("#BCD479");
                    holder.setTextColor(R.id.comment, Color.parseColor("#A0A0A0"));
                    holder.setImageResource(R.id.grade, R.mipmap.hwr_grade_good);
                }
                // With no tip, both the comment text and the grade icon are hidden; with a tip,
                // both are shown.
                if (TextUtils.isEmpty(item.tip)) {
                    holder.setGone(R.id.comment, false);
                    holder.setGone(R.id.grade, false);
                } else {
                    holder.setGone(R.id.comment, true);
                    holder.setText(R.id.comment, item.tip);
                    holder.setGone(R.id.grade, true);
                }
                // ClipDrawable shows its color from the left in proportion to its level, which
                // runs from 0 to 10000.
                ClipDrawable progress = new ClipDrawable(new ColorDrawable(finishedColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                processBar.setProgressDrawable(progress);
                // Multiplying by 100 maps a 0–100 score onto that level range: a score of 82 gives
                // level 8200, so 82% of the width is filled.
                progress.setLevel(item.score * 100);
                processBar.setProgress(item.score);
                break;
            case WordGradeData.CONTENT_COMMENT:
                // A selected row gets a highlight; otherwise the background is fully transparent,
                // which also clears a highlight left on a recycled holder.
                if (item.select) {
                    holder.setBackgroundColor(R.id.brief, Color.parseColor("#FFF3EA"));
                } else {
                    holder.setBackgroundColor(R.id.brief, Color.parseColor("#00000000"));
                }
                holder.setGone(R.id.bg, true);
                holder.setText(R.id.score, "" + item.score);
                TextView textName = (TextView) holder.getView(R.id.name);
                // At 75 or more the name is normal weight in the regular color, and the good icon
                // appears only from 90; below 75 the name is bold in the warning color with the
                // bad icon.
                if (item.score >= SCORE_NORMAL) {
                    holder.setTextColor(R.id.name, Color.parseColor("#53535B"));
                    textName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.setImageResource(R.id.grade, item.score >= SCORE_GOOD ? R.mipmap.hwr_grade_good : R.drawable.invisible_icon);
                } else {
                    holder.setTextColor(R.id.name, Color.parseColor("#FF4436"));
                    textName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                }
                holder.setText(R.id.name, item.name);
                break;
            case WordGradeData.CONTENT_SUBTITLE:
                // A negative score means no grade: the flag is hidden and the title takes a
                // neutral color. Zero or more shows a flag chosen by the same thresholds.
                holder.setGone(R.id.flag, item.score >= 0);
                if (item.score >= SCORE_GOOD) {
                    holder.setImageResource(R.id.flag, R.mipmap.head_good_icon);
                    holder.setTextColor(R.id.title, Color.parseColor("#528F7A"));
                } else if (item.score >= SCORE_NORMAL) {
                    holder.setImageResource(R.id.flag, R.mipmap.head_normal_icon);
                    holder.setTextColor(R.id.title, Color.parseColor("#FEB915"));
                } else if (item.score >= 0) {
                    holder.setImageResource(R.id.flag, R.mipmap.head_bad_icon);
                    holder.setTextColor(R.id.title, Color.parseColor("#FF4436"));
                } else {
                    holder.setTextColor(R.id.title, Color.parseColor("#797986"));
                }
                holder.setText(R.id.title, item.title);
                break;
            case WordGradeData.CONTENT_SCORE:
                if (item.select) {
                    holder.setBackgroundColor(R.id.brief, Color.parseColor("#FFF3EA"));
                } else {
                    holder.setBackgroundColor(R.id.brief, Color.parseColor("#00000000"));
                }
                boolean isOnly = false;
                // Reads the first row of the list, which is expected to be the toggle header; its
                // name must match this label exactly for the filter to apply.
                if (getData().get(0).select && "只显示问题".equals(getData().get(0).name)) {
                    isOnly = true;
                }
                // With the filter on, rows scoring 75 or more hide their bg container; every other
                // row is bound in full.
                if (isOnly && (item.score >= SCORE_NORMAL)) {
                    holder.setGone(R.id.bg, false);
                } else {
                    holder.setGone(R.id.bg, true);
                    holder.setText(R.id.score, "" + item.score);
                    // item.expand decides whether the breakdown block shows; the eye arrow points
                    // up when expanded and down when collapsed.
                    if (item.expand) {
                        holder.setGone(R.id.expand, true);

                        // A negative width or height score hides that sub-row; zero or more shows
                        // it with its own score and bar.
                        if (item.widthScore >= 0) {
                            holder.setGone(R.id.rl_width, true);
                            holder.setText(R.id.ratioScore, "" + item.widthScore);
                            setProgress(holder, R.id.whratio, item.widthScore);
                        } else {
                            holder.setGone(R.id.rl_width, false);
                        }

                        if (item.heightScore >= 0) {
                            holder.setGone(R.id.rl_height, true);
                            holder.setText(R.id.sizeScore, "" + item.heightScore);
                            setProgress(holder, R.id.size, item.heightScore);
                        } else {
                            holder.setGone(R.id.rl_height, false);
                        }

                        // Bias and slope have no negative check, so they always show when the row
                        // is expanded.
                        holder.setText(R.id.biasScore, "" + item.biasScore);
                        holder.setText(R.id.slopeScore, "" + item.slopeScore);

                        holder.setImageResource(R.id.eye, R.mipmap.home_up_arrow);
                        setProgress(holder, R.id.slope, item.slopeScore);
                        setProgress(holder, R.id.bias, item.biasScore);
                    } else {
                        holder.setGone(R.id.expand, false);
                        holder.setImageResource(R.id.eye, R.mipmap.home_down_arrow);
                    }
                    textName = (TextView) holder.getView(R.id.name);
                    if (item.score >= SCORE_NORMAL) {
                        holder.setTextColor(R.id.name, Color.parseColor("#53535B"));
                        textName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        holder.setImageResource(R.id.grade, item.score >= SCORE_GOOD ? R.mipmap.hwr_grade_good : R.drawable.invisible_icon);
                    } else {
                        holder.setTextColor(R.id.name, Color.parseColor("#FF4436"));
                        textName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        holder.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                    }
                    holder.setText(R.id.name, item.name);
                    // Taps on the eye icon reach the base adapter's child click listener, where
                    // the expand state can be toggled.
                    holder.addOnClickListener(R.id.eye);
                }
                break;
            case WordGradeData.BOTTOM:
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same fill scheme as the CONTENT_GRADE branch for the breakdown bars: the background
     * is the track, a clipped color drawable is the fill, and the level is score × 100.
     */
    void setProgress(BaseViewHolder holder, int id, int score) {
        int unfinishedColor = Color.parseColor("#F8F8FB");
        ProgressBar processBar = holder.getView(id);
        processBar.setBackground(new ColorDrawable(unfinishedColor));

        int finishedColor;
        if (score < SCORE_NORMAL) {
            finishedColor = Color.parseColor("#FF4436");
        } else if (score < SCORE_GOOD) {
            finishedColor = Color.parseColor("#F9D95B");
        } else {

            finishedColor = Color.parseColor("#BCD479");
        }
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(finishedColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        processBar.setProgressDrawable(progress);
        progress.setLevel(score * 100);
        processBar.setProgress(score);
    }
}
