/*
 * Shows a result dialog after a sentence exercise: the practice name, the elapsed time, and up to
 * three round badges, each labelled with a praise phrase chosen from its comment flag. The caller
 * sets the name, duration, results and click listener before showing it, because onCreateView
 * reads those fields and initView attaches the listener. The inflated view is cached and reused on
 * later creations. The flags are cleared after each display, so a re-show without new results
 * leaves the badges as they were.
 */
package com.mitenia.sesame.composition.writingBusiness.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ax.yqview.StrokeTextView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCommentDetailData;

import java.util.List;

public class SentenceSettlementFragmentDialog extends DialogFragment {
    private TextView mTvTitle;
    private TextView mTvPratice;
    private TextView mTvTime;
    private FrameLayout mFlFirst;
    private FrameLayout mFlSecond;
    private FrameLayout mFlThird;
    private TextView mTvBack;
    private TextView mTvConfirm;
    private StrokeTextView mStroke1;
    private StrokeTextView mStroke2;
    private StrokeTextView mStroke3;

    /**
     * Up to three comment flags copied by setCommentResult; null means there is nothing new to
     * render.
     */
    private String[] flag;

    private String time;
    private String name;


    /**
     * Cached root view, kept across onCreateView calls so the dialog can be shown again without
     * inflating it again.
     */
    private View view;
    /**
     * The same listener is attached to both the confirm and back buttons, so it must tell them
     * apart by the clicked view.
     */
    private View.OnClickListener onClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title area and applies the transparent_dialog style. setStyle must run
        // before the dialog is created, which is why it is called here.
        setStyle(STYLE_NO_TITLE, R.style.transparent_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.sentence_settlement_fragment_dialog, container, false);
            initView(view);
        } else {
            // A reused view is still attached to its previous container, and a View can have only
            // one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        // Time and name are read on every creation; a null time is shown as the text null after
        // the prefix.
        mTvTime.setText("用时 " + time);
        mTvPratice.setText(name);

        answerComment();

        return view;
    }

    private void answerComment() {
        // Returns without touching the badges when no results were set or they were already used
        // by an earlier display.
        if (flag == null) return;
        // The array length decides how many badges are visible; for example, with two flags the
        // first two show and the third is gone. Each flag maps 有 to 太棒了, 好 to 完美极了 and 无 to 继续努力,
        // and any other value leaves that badge's previous text unchanged. Length zero cannot
        // occur, since setCommentResult returns early on an empty list.
        if (flag.length == 1) {
            //只有第一个圆形显示
            mFlFirst.setVisibility(View.VISIBLE);
            mFlSecond.setVisibility(View.GONE);
            mFlThird.setVisibility(View.GONE);
            switch (flag[0]) {
                case "有":
                    mStroke1.setText("太棒了");
                    break;
                case "好":
                    mStroke1.setText("完美极了");
                    break;
                case "无":
                    mStroke1.setText("继续努力");
                    break;
                default:
                    break;
            }



        } else if (flag.length == 2) {
            //前两个圆形显示
            mFlFirst.setVisibility(View.VISIBLE);
            mFlSecond.setVisibility(View.VISIBLE);
            mFlThird.setVisibility(View.GONE);
            switch (flag[0]) {
                case "有":
                    mStroke1.setText("太棒了");
                    break;
                case "好":
                    mStroke1.setText("完美极了");
                    break;
                case "无":
                    mStroke1.setText("继续努力");
                    break;
                default:
                    break;
            }
            switch (flag[1]) {
                case "有":
                    mStroke2.setText("太棒了");
                    break;
                case "好":
                    mStroke2.setText("完美极了");
                    break;
                case "无":
                    mStroke2.setText("继续努力");
                    break;
                default:
                    break;
            }


        } else if (flag.length == 3) {
            //全部显示
            mFlFirst.setVisibility(View.VISIBLE);
            mFlSecond.setVisibility(View.VISIBLE);
            mFlThird.setVisibility(View.VISIBLE);
            switch (flag[0]) {
                case "有":
                    mStroke1.setText("太棒了");
                    break;
                case "好":
                    mStroke1.setText("完美极了");
                    break;
                case "无":
                    mStroke1.setText("继续努力");
                    break;
                default:
                    break;
            }
            switch (flag[1]) {
                case "有":
                    mStroke2.setText("太棒了");
                    break;
                case "好":
                    mStroke2.setText("完美极了");
                    break;
                case "无":
                    mStroke2.setText("继续努力");
                    break;
                default:
                    break;
            }
            switch (flag[2]) {
                case "有":
                    mStroke3.setText("太棒了");
                    break;
                case "好":
                    mStroke3.setText("完美极了");
                    break;
                case "无":
                    mStroke3.setText("继续努力");
                    break;
                default:
                    break;
            }
        }
        // Clearing makes the flags a one-shot input, consumed by a single display.
        flag = null;

    }

    private void initView(View view) {
        //评语文字使用资源中的字体
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "yangrendong_shiti.ttf");

        mTvTitle = view.findViewById(R.id.tvTitle);
        mTvPratice = view.findViewById(R.id.tvPratice);
        mTvTime = view.findViewById(R.id.tvTime);
        mFlFirst = view.findViewById(R.id.flFirst);
        mFlSecond = view.findViewById(R.id.flSecond);
        mFlThird = view.findViewById(R.id.flThird);
        mTvBack = view.findViewById(R.id.tvBack);
        mTvConfirm = view.findViewById(R.id.tvConfirm);
        mStroke1 = view.findViewById(R.id.stroke1);
        mStroke2 = view.findViewById(R.id.stroke2);
        mStroke3 = view.findViewById(R.id.stroke3);
        mStroke1.setTypeface(tf);
        mStroke2.setTypeface(tf);
        mStroke3.setTypeface(tf);

        // Only a listener set before the first inflation reaches the buttons, because later
        // creations reuse the cached view and skip initView.
        mTvConfirm.setOnClickListener(onClickListener);
        mTvBack.setOnClickListener(onClickListener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Stored as given and shown after the 用时 prefix on the next view creation.
     */
    public void setDuring(String during) {
        this.time = during;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null or empty list returns early and keeps any earlier flags. Otherwise only the flag
     * strings are copied, so later changes to the list do not affect the dialog.
     */
    public void setCommentResult(List<SentenceCommentDetailData> voData) {

        if (voData == null || voData.size() <= 0) return;
        // The array is capped at three entries, matching the three badges answerComment can show.
        flag = new String[Math.min(voData.size(), 3)];
        int i = 0;
        // 最多取前三条评语
        for (SentenceCommentDetailData data : voData) {
            flag[i] = data.getFlag();
            ++i;
            // The loop stops after three copies; for example, five entries fill indexes 0 to 2.
            if (i > 2) break;
        }

    }
}
