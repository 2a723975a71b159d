/*
 * Shows dictation results. A correct word is shown plainly with the right icon. A wrong word is
 * shown with the wrong answer appended in full-width parentheses and coloured red, along with the
 * error icon.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

public class PenErrorbookAdapter extends BaseQuickAdapter<PenWordData,BaseViewHolder> {

 public PenErrorbookAdapter() {
  super(R.layout.pen_error_item_view, null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, PenWordData item) {
  if (item.dictationResult){
   helper.setText(R.id.content,item.word);
   helper.setImageResource(R.id.type,R.mipmap.ic_pen_right);
  }else {
   SpannableStringBuilder builder = new SpannableStringBuilder(item.word);
   // With no wrongResult, the word alone is shown. Example: for the word "cat" with wrongResult
   // "cot", the text becomes "cat（cot）" and characters 3 to 8 are red.
   if (!TextUtils.isEmpty(item.wrongResult)){
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
    builder.append(String.format("（%s）",item.wrongResult));
    // The span starts at the original word's length, so only the appended part turns red.
    builder.setSpan(colorSpan,item.word.length(),builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
   }
   helper.setText(R.id.content,builder);
   helper.setImageResource(R.id.type,R.mipmap.ic_pen_error);
  }
 }
}
