/*
 * A dialog body that offers up to three sample lessons as selectable rows, each showing a title
 * and a star rating, and reports the chosen lesson's type when the start button is tapped. setList
 * fills the rows and hides the unused ones. onClick restyles the tapped row and stores its type in
 * mLevel. The start button passes mLevel to the registered OnDialogClickListener. The listener
 * must be set first, because without it every tap is ignored.
 */
package com.mitenia.sesame.composition.common.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewComerLesson;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListener;

import java.util.List;

public class DialogExperienceLessonTipView extends FrameLayout implements View.OnClickListener{
    /**
     * Kept from the last non-empty setList call. onClick reads it by index to get the chosen
     * lesson's type; it stays null if setList was never given a non-empty list.
     */
    List<NetNewComerLesson> mList;
    /**
     * The value passed to confirm when no row has been tapped, or when mList is null.
     */
    private String mLevel = "良好";

    private OnDialogClickListener onDialogClickListener;
    private ImageView ivTopImg;
    private TextView tvDesc;
    private LinearLayout llSelect1;
    private TextView tvScore1;
    private BaseRatingBar rating1;
    private ImageView ivSelect1;
    private LinearLayout llSelect2;
    private TextView tvScore2;
    private BaseRatingBar rating2;
    private ImageView ivSelect2;
    private LinearLayout llSelect3;
    private TextView tvScore3;
    private BaseRatingBar rating3;
    private ImageView ivSelect3;
    private TextView tvStartExperience;
    private TextView tvTip;

    public DialogExperienceLessonTipView(@NonNull Context context) {
        this(context, null);
    }

    public DialogExperienceLessonTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates with a null root and then adds the view, so the layout params come from this
     * FrameLayout. The findViewById calls work only after addView, because they search this view's
     * children.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_experience_lesson_view, null, false);

        addView(view);

        ivTopImg = findViewById(R.id.ivTopImg);
        tvDesc = findViewById(R.id.tvDesc);
        llSelect1 = findViewById(R.id.llSelect1);
        tvScore1 = findViewById(R.id.tvScore1);
        rating1 = (BaseRatingBar) findViewById(R.id.rating1);
        ivSelect1 = findViewById(R.id.ivSelect1);
        llSelect2 = findViewById(R.id.llSelect2);
        tvScore2 = findViewById(R.id.tvScore2);
        rating2 = findViewById(R.id.rating2);
        ivSelect2 = findViewById(R.id.ivSelect2);
        llSelect3 = findViewById(R.id.llSelect3);
        tvScore3 = findViewById(R.id.tvScore3);
        rating3 = findViewById(R.id.rating3);
        ivSelect3 = findViewById(R.id.ivSelect3);
        tvStartExperience = findViewById(R.id.tvStartExperience);
        tvTip = findViewById(R.id.tvTip);

        // All four clickable views share one handler, and onClick tells them apart by view id.
        llSelect1.setOnClickListener(this);
        llSelect2.setOnClickListener(this);
        llSelect3.setOnClickListener(this);
        tvStartExperience.setOnClickListener(this);

        String text = "温馨提醒：体验过程中可修改内容，但体验课不会保存写作记录";
        SpannableString spannableString = new SpannableString(text);
        // Colors the span 0 to 5, which is the first five characters: the label up to and
        // including the full-width colon. The rest of the sentence keeps the TextView's color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F88F6E")),
                0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spannableString);
    }

    /**
     * A null or empty list changes nothing. Otherwise rows 1 to 3 map to indexes 0 to 2, and a row
     * with no item is hidden. Hidden rows are never shown again by a later call, so a shorter list
     * followed by a longer one leaves rows missing.
     */
    public void setList(List<NetNewComerLesson> list) {
        if (list != null && list.size() > 0) {
            mList = list;
            tvScore1.setText(String.format("范文1：%s",list.get(0).getTitle()));
            // Stars arrive scaled by ten. For example, getStar() of 45 gives a rating of 4.5.
            rating1.setRating(list.get(0).getStar() / 10.0f);
            if (list.size() > 1) {
                tvScore2.setText(String.format("范文2：%s",list.get(1).getTitle()));
                rating2.setRating(list.get(1).getStar() / 10.0f);
            } else {
                // Hiding the row also keeps onClick from reading index 1 of a one-item list.
                llSelect2.setVisibility(GONE);
            }

            if (list.size() > 2) {
                tvScore3.setText(String.format("范文3：%s",list.get(2).getTitle()));
                rating3.setRating(list.get(2).getStar() / 10.0f);
            } else {
                llSelect3.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps on the rows do not change the selection visuals either, not only
        // the confirm.
        if (onDialogClickListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.llSelect1:
                if (mList != null) {
                    // Only the tapped row's type is stored. Each case then repaints all three
                    // rows, so exactly one row looks selected. The unselected rows fall back to
                    // their own fixed text colors.
                    mLevel = mList.get(0).getType();
                }
                tvScore1.setTextColor(Color.parseColor("#ffffffff"));
                tvScore2.setTextColor(Color.parseColor("#599ed4"));
                tvScore3.setTextColor(Color.parseColor("#69C6A8"));
                ivSelect1.setImageResource(R.mipmap.dialog_experience_select);
                ivSelect2.setImageResource(R.mipmap.dialog_experience_unselect);
                ivSelect3.setImageResource(R.mipmap.dialog_experience_unselect);
                llSelect1.setBackgroundResource(R.mipmap.dialog_experience_green_icon);
                llSelect2.setBackgroundResource(R.mipmap.dialog_experience_white_icon);
                llSelect3.setBackgroundResource(R.mipmap.dialog_experience_white_icon);
                break;
            case R.id.llSelect2:
                if (mList != null) {
                    mLevel = mList.get(1).getType();
                }
                tvScore1.setTextColor(Color.parseColor("#fff88f6e"));
                tvScore2.setTextColor(Color.parseColor("#ffffffff"));
                tvScore3.setTextColor(Color.parseColor("#69C6A8"));
                ivSelect1.setImageResource(R.mipmap.dialog_experience_unselect);
                ivSelect2.setImageResource(R.mipmap.dialog_experience_select);
                ivSelect3.setImageResource(R.mipmap.dialog_experience_unselect);
                llSelect1.setBackgroundResource(R.mipmap.dialog_experience_white_icon);
                llSelect2.setBackgroundResource(R.mipmap.dialog_experience_green_icon);
                llSelect3.setBackgroundResource(R.mipmap.dialog_experience_white_icon);

                break;
            case R.id.llSelect3:
                if (mList != null) {
                    mLevel = mList.get(2).getType();
                }
                tvScore1.setTextColor(Color.parseColor("#fff88f6e"));
                tvScore2.setTextColor(Color.parseColor("#599ed4"));
                tvScore3.setTextColor(Color.parseColor("#ffffffff"));
                ivSelect1.setImageResource(R.mipmap.dialog_experience_unselect);
                ivSelect2.setImageResource(R.mipmap.dialog_experience_unselect);
                ivSelect3.setImageResource(R.mipmap.dialog_experience_select);
                llSelect1.setBackgroundResource(R.mipmap.dialog_experience_white_icon);
                llSelect2.setBackgroundResource(R.mipmap.dialog_experience_white_icon);
                llSelect3.setBackgroundResource(R.mipmap.dialog_experience_green_icon);
                break;
            // Sends the current mLevel, which is either the default or the last tapped row's type.
            case R.id.tvStartExperience:
                onDialogClickListener.confirm(mLevel);
                break;
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
