/*
 * Renders a handwriting evaluation report as a multi-type list. Each WordGradeData row has one of
 * eleven item types, mapped to ten layouts, and convert fills that layout from the row's title,
 * name, score and sub-scores. SCORE_NORMAL and SCORE_GOOD split scores into three tiers, which
 * pick text colours, grade icons and the fill colour of the clipped progress bars built in convert
 * or in setProgress. CONTENT_SCORE rows also read the first data item, whose select flag and name
 * act as a switch that collapses rows scoring in the upper tiers.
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

public class EngEvaluateAdapter extends BaseMultiItemQuickAdapter<WordGradeData,BaseViewHolder> {
    /**
     * Scores at or above 90 form the top tier and get the good icon, so 90 is top tier and 89 is
     * middle tier.
     */
    public static final int SCORE_GOOD = 90;
    /**
     * Scores below 75 form the low tier, with the bad icon and a bold red-toned name. Scores from
     * 75 to 89 form the middle tier, which uses an invisible icon placeholder.
     */
    public static final int SCORE_NORMAL = 75;

    /**
     * Maps view types to layouts. The multi-item adapter inflates the layout registered for the
     * type each item reports, so every type shown must be registered here.
     */
    public EngEvaluateAdapter() {
        super(null);
        // HEAD_SIMPLE and HEAD_TITLE share one header layout and differ only in background and title handling.
        addItemType(WordGradeData.HEAD_SIMPLE, R.layout.hwr_evaluate_head_item);
        addItemType(WordGradeData.HEAD_TITLE, R.layout.hwr_evaluate_head_item);

        addItemType(WordGradeData.HEAD_SCORE, R.layout.hwr_evaluate_head_detail_item);
        addItemType(WordGradeData.HEAD_DETAIL, R.layout.hwr_evaluate_eng_detail_item);
        addItemType(WordGradeData.HEAD_OVERALL, R.layout.hwr_evaluate_eng_overall_item);
        addItemType(WordGradeData.CONTENT_GRADE, R.layout.hwr_evaluate_content_grade_item);
        addItemType(WordGradeData.CONTENT_COMMENT, R.layout.hwr_evaluate_content_comment_item);
        addItemType(WordGradeData.CONTENT_EMPTY, R.layout.hwr_evaluate_content_empty_item);
        addItemType(WordGradeData.CONTENT_SUBTITLE, R.layout.hwr_evaluate_content_subtitle_item);
        addItemType(WordGradeData.CONTENT_SCORE, R.layout.hwr_evaluate_content_score_item);
        addItemType(WordGradeData.BOTTOM, R.layout.hwr_evaluate_bottom_item);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final WordGradeData item) {
        // Most branches set each view state both ways (shown and hidden, tinted and transparent)
        // because a recycled holder keeps whatever the previous item of the same type left. On the
        // holder, setGone(id, true) shows a view and false makes it GONE.
        switch (helper.getItemViewType()) {
            case WordGradeData.HEAD_SIMPLE:
                helper.setBackgroundRes(R.id.head_bg,R.mipmap.hwr_simple_head_short_bg);
                helper.setGone(R.id.title,false);
                break;
            case WordGradeData.HEAD_TITLE:
                helper.setBackgroundRes(R.id.head_bg,R.mipmap.hwr_title_head_item_bg);
                helper.setText(R.id.title,item.title);
                break;
            case WordGradeData.HEAD_SCORE:
                helper.setText(R.id.title,item.title);
                // Concatenating with an empty string turns the int score into text. An int passed
                // on its own would be taken as a string resource id.
                helper.setText(R.id.score,""+item.score);
                // Hides the detail view and shows the switch icon and its label, whose icon
                // mirrors item.select. This is the row CONTENT_SCORE checks when it is first in
                // the data.
                helper.setGone(R.id.detail,false);
                helper.setGone(R.id.select,true);
                helper.setGone(R.id.only_show,true);
                helper.setImageResource(R.id.select,
                        item.select?R.mipmap.person_switch_selected_icon:R.mipmap.person_switch_icon);
                helper.setText(R.id.only_show,item.name);
                break;
            case WordGradeData.HEAD_DETAIL:
                helper.setText(R.id.title,item.title);
                helper.setText(R.id.score,""+item.score);
                helper.setText(R.id.tidyScore,""+item.tidyScore);
                helper.setText(R.id.slopeScore,""+item.slopeScore);
                helper.setText(R.id.outlineScore,""+item.shapeScore);
                helper.setText(R.id.sizeBiasScore,""+item.biasScore);
                break;
            case WordGradeData.HEAD_OVERALL:
                helper.setText(R.id.charScore,""+item.charScore);
                helper.setText(R.id.radicalScore,""+item.radicalScore);
                break;
            case WordGradeData.CONTENT_GRADE:

                helper.setText(R.id.name,item.name)
                        .setText(R.id.score,""+item.score);
                // Unlike setProgress, this branch also lets the tier choose the comment colour and
                // the grade icon. The bar's track is a plain light colour.
                ProgressBar progressBar = helper.getView(R.id.progress);
                int bg = Color.parseColor("#F8F8FB");
                progressBar.setBackground(new ColorDrawable(bg));

                int color;
                // A low score colours the comment like the bar and shows the bad icon, while the
                // other tiers use grey text. For example, 80 gets the middle fill, grey text and
                // the invisible placeholder.
                if (item.score<SCORE_NORMAL){
                    color = Color.parseColor("#FF4436");
                    helper.setTextColor(R.id.comment,color);
                    helper.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                }else if (item.score<SCORE_GOOD){
                    color = Color.parseColor("#F9D95B");
                    helper.setTextColor(R.id.comment,Color.parseColor("#A0A0A0"));
                    helper.setImageResource(R.id.grade, R.drawable.invisible_icon);
                }else {
                    color = Color.parseColor("#BCD479");
                    helper.setTextColor(R.id.comment,Color.parseColor("#A0A0A0"));
                    helper.setImageResource(R.id.grade, R.mipmap.hwr_grade_good);
                }

                // An empty or null tip hides both the comment and the grade icon, so the icon only
                // appears next to a tip.
                if (TextUtils.isEmpty(item.tip)){
                    helper.setGone(R.id.comment,false);
                    helper.setGone(R.id.grade,false);
                }else {
                    helper.setGone(R.id.comment,true);
                    helper.setText(R.id.comment,item.tip);
                    helper.setGone(R.id.grade,true);
                }
                // A new ClipDrawable is built on every bind because its fill colour depends on
                // this row's score. LEFT gravity with HORIZONTAL clipping grows the fill from the
                // left edge.
                ClipDrawable clipDrawable = new ClipDrawable(
                        new ColorDrawable(color),
                        Gravity.LEFT,
                        ClipDrawable.HORIZONTAL
                );
                progressBar.setProgressDrawable(clipDrawable);
                // ClipDrawable levels run from 0 to 10000, so score*100 spreads a 0–100 score over
                // the full width. For example, 75 gives 7500, which fills three quarters.
                clipDrawable.setLevel(item.score * 100);
                progressBar.setProgress(item.score);
                break;
            case WordGradeData.CONTENT_COMMENT:
                // A selected row gets a tinted background. The transparent branch clears a tint
                // that a recycled, previously selected holder would otherwise keep.
                if (item.select){
                    helper.setBackgroundColor(R.id.brief, Color.parseColor("#FFF3EA"));
                }else {
                    helper.setBackgroundColor(R.id.brief, Color.parseColor("#00000000"));
                }
                helper.setGone(R.id.bg,true);
                helper.setText(R.id.score,""+item.score);
                TextView textView = helper.getView(R.id.name);
                // At 75 or above the name uses normal-weight dark text, and from 90 it also gets
                // the good icon. Below 75 the name turns bold in the low-tier colour and shows the
                // bad icon.
                if (item.score>=SCORE_NORMAL){
                    helper.setTextColor(R.id.name,Color.parseColor("#53535B"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    helper.setImageResource(R.id.grade,
                            item.score>=SCORE_GOOD?R.mipmap.hwr_grade_good:R.drawable.invisible_icon);
                }else {
                    helper.setTextColor(R.id.name,Color.parseColor("#FF4436"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    helper.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                }
                helper.setText(R.id.name,item.name);
                break;
            case WordGradeData.CONTENT_SUBTITLE:
                // A negative score hides the flag and gives the title a neutral colour with no
                // flag image set. A score of 0 or more shows a tier flag, for example 60 gets the
                // bad flag.
                helper.setGone(R.id.flag,item.score>=0?true:false);
                if (item.score>=SCORE_GOOD) {
                    helper.setImageResource(R.id.flag, R.mipmap.head_good_icon);
                    helper.setTextColor(R.id.title,Color.parseColor("#528F7A"));
                }else if (item.score>=SCORE_NORMAL) {
                    helper.setImageResource(R.id.flag, R.mipmap.head_normal_icon);
                    helper.setTextColor(R.id.title,Color.parseColor("#FEB915"));
                }else if (item.score>=0) {
                    helper.setImageResource(R.id.flag, R.mipmap.head_bad_icon);
                    helper.setTextColor(R.id.title,Color.parseColor("#FF4436"));
                }else {
                    helper.setTextColor(R.id.title,Color.parseColor("#797986"));
                }
                helper.setText(R.id.title,item.title);
                break;
            case WordGradeData.CONTENT_SCORE:
                if (item.select){
                    helper.setBackgroundColor(R.id.brief, Color.parseColor("#FFF3EA"));
                }else {
                    helper.setBackgroundColor(R.id.brief, Color.parseColor("#00000000"));
                }
                // the first item is the "only show problems" switch; when on, good scores are hidden
                if ((getData().get(0).select&&"只显示问题".equals(getData().get(0).name))&&item.score>=SCORE_NORMAL){
                    // With the switch on, a score of 75 or more hides the bg view so only low
                    // scores stay visible, and nothing else in the row is rebound.
                    helper.setGone(R.id.bg,false);
                }else {
                    helper.setGone(R.id.bg,true);
                    helper.setText(R.id.score,""+item.score);

                    // An expanded row shows the sub-score panel and the up arrow. A collapsed row
                    // hides the panel and shows the down arrow.
                    if (item.expand){
                        helper.setGone(R.id.expand,true);
                        // A negative width or height score hides its row. A score of zero or more
                        // shows the value and a tiered bar. Bias and slope below have no such
                        // check.
                        if (item.widthScore>=0) {
                            helper.setGone(R.id.rl_width, true);
                            helper.setText(R.id.ratioScore, "" + item.widthScore);
                            setProgress(helper, R.id.whratio, item.widthScore);
                        }else {
                            helper.setGone(R.id.rl_width,false);
                        }
                        if (item.heightScore>=0) {
                            helper.setGone(R.id.rl_height, true);
                            helper.setText(R.id.sizeScore, "" + item.heightScore);
                            setProgress(helper, R.id.size, item.heightScore);
                        }else {
                            helper.setGone(R.id.rl_height,false);
                        }
                        helper.setText(R.id.biasScore, "" + item.biasScore);
                        helper.setText(R.id.slopeScore, "" + item.slopeScore);
                        helper.setImageResource(R.id.eye, R.mipmap.home_up_arrow);

                        setProgress(helper,R.id.slope,item.slopeScore);
                        setProgress(helper,R.id.bias,item.biasScore);
                    }else {
                        helper.setGone(R.id.expand,false);
                        helper.setImageResource(R.id.eye, R.mipmap.home_down_arrow);
                    }
                    TextView textView_score = helper.getView(R.id.name);
                    if (item.score>=SCORE_NORMAL){
                        helper.setTextColor(R.id.name,Color.parseColor("#53535B"));
                        textView_score.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        helper.setImageResource(R.id.grade,
                                item.score>=SCORE_GOOD?R.mipmap.hwr_grade_good:R.drawable.invisible_icon);
                    }else {
                        helper.setTextColor(R.id.name,Color.parseColor("#FF4436"));
                        textView_score.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        helper.setImageResource(R.id.grade, R.mipmap.hwr_grade_bad);
                    }
                    helper.setText(R.id.name,item.name);
                    // Taps on the eye go to the adapter's item-child click listener. The listener
                    // is only registered when the row body is shown.
                    helper.addOnClickListener(R.id.eye);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Colours one progress bar by the same three tiers and fills it to the score. It serves the
     * width, size, slope and bias bars of an expanded CONTENT_SCORE row. For example, 92 gives the
     * top-tier colour and level 9200.
     */
    void setProgress(BaseViewHolder helper,int id,int score){
        int bg = Color.parseColor("#F8F8FB");
        ProgressBar progressBar_score = helper.getView(id);

        progressBar_score.setBackground(new ColorDrawable(bg));

        int color_score;
        if (score<SCORE_NORMAL){
            color_score = Color.parseColor("#FF4436");
        }else if (score<SCORE_GOOD){
            color_score = Color.parseColor("#F9D95B");
        }else {
            color_score = Color.parseColor("#BCD479");
        }

        ClipDrawable clipDrawable_score = new ClipDrawable(
                new ColorDrawable(color_score),
                Gravity.LEFT,
                ClipDrawable.HORIZONTAL
        );
        progressBar_score.setProgressDrawable(clipDrawable_score);
        clipDrawable_score.setLevel(score * 100);
        progressBar_score.setProgress(score);
    }
}
