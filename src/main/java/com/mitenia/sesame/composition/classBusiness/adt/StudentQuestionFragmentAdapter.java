/*
 * Binds question outline rows. The title depends on the exercise type given to the constructor:
 * numbered parts for one type, otherwise the item title or the exercise name. Each row also shows
 * optional extra text and a submitted count.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.QuestionOutlineData;

/**
 * 作业的题目列表：写段按部分显示（部分名来自 parts，part 从 1 开始），其它类型显示题目标题，
 * 每行附提交人数 p
 */
public class StudentQuestionFragmentAdapter extends BaseQuickAdapter<QuestionOutlineData, BaseViewHolder> {

    private String mEctype;
    private String[] mParts;

    public StudentQuestionFragmentAdapter(String ectype, String[] parts) {
        super(R.layout.student_question_item, null);
        mEctype = ectype;
        mParts = parts;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionOutlineData item) {
        String title;
        // Comparing from the constant side means a null type takes the non-part branch without
        // throwing.
        if ("xieduan".equals(mEctype)) {
            title = String.format("第%d部分", item.part);
            // A part name is added only when the part falls inside the array: part 2 with two
            // names uses parts[1], while part 3 keeps only its numbered label.
            if (mParts != null && item.part > 0 && item.part <= mParts.length) {
                title += "-" + mParts[item.part - 1];
            }
        } else if (!TextUtils.isEmpty(item.title)) {
            title = item.title;
        } else {
            title = item.ecname;
        }
        helper.setText(R.id.title, title)
                .setGone(R.id.content, item.ssb != null)
                .setText(R.id.content, item.ssb)
                .setText(R.id.nop, "已提交" + item.p);
    }
}
