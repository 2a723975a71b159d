/*
 * Binds selectable rows of sentence cases, each with a title, a content line and a checkbox icon
 * that follows item.selected.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCaseData;

public class AssignTaskDetailAdapter extends BaseQuickAdapter<SentenceCaseData, BaseViewHolder> {

    public AssignTaskDetailAdapter(){
        super(R.layout.atd_item,null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SentenceCaseData item) {
        // A prepared ssb is shown instead of the plain content when present, so any spans it
        // carries are kept.
        helper.setText(R.id.name, item.getTitle())
                .setText(R.id.content, item.ssb != null ? item.ssb : item.getContent());
        if (item.selected) {
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_selected_icon);
        } else {
            helper.setImageResource(R.id.checkbox, R.mipmap.person_switch_icon);
        }
    }

    /**
     * Indents the text and colours the parts between <b> and </b>, dropping the tags.
     */
    private SpannableStringBuilder getStyle(String contentStr, int color){
        // The eight-space prefix indents the first line and is part of the returned text.
        String content = "        " + contentStr;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int startIndex = 0;
        int lastIndex = 0;
        // Each pass finds the next "<b>" from lastIndex and the next "</b>" after it, then appends
        // the text before the tag plainly and the text inside with the colour span. For
        // "a<b>bc</b>d", the prefixed string has "<b>" at 9 and "</b>" at 14, so "        a" goes
        // in plainly, "bc" is coloured and lastIndex becomes 18.
        while (startIndex != -1){
            startIndex = content.indexOf("<b>", lastIndex);
            int endIndex = content.indexOf("</b>", startIndex + 1);
            // Once no complete pair remains, the rest is appended uncoloured with stray tags
            // removed, so an unclosed "<b>x" yields "x".
            if(startIndex == -1 || endIndex == -1){
                String temp = content.substring(lastIndex);
                temp = temp.replace("<b>", "");
                temp = temp.replace("</b>", "");
                spannableStringBuilder.append(temp);
                break;
            } else {
                spannableStringBuilder.append(content.subSequence(lastIndex, startIndex));
                CharSequence charSequence = content.subSequence(startIndex + 3, endIndex);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableStringBuilder.append(charSequence, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Adding 4 skips the four characters of "</b>".
            lastIndex = endIndex + 4;
        }


        return spannableStringBuilder;
    }


}
