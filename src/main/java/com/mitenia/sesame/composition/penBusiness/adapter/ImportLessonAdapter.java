/*
 * Shows each lesson as one text chip whose background and text colour switch on the item's
 * selected flag, and passes taps on the chip to the host through the adapter's child click
 * listener.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonInfoData;

public class ImportLessonAdapter extends BaseQuickAdapter<ImportLessonInfoData, BaseViewHolder> {
 public ImportLessonAdapter() {
  super(R.layout.import_lesson_view,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, ImportLessonInfoData item) {
  helper.setBackgroundRes(R.id.content,item.selected?R.drawable.import_lesson_selected_shape:R.drawable.import_lesson_normal_shape)
          .setTextColor(R.id.content,Color.parseColor(item.selected?"#ffffff":"#333333"))
          .setText(R.id.content,item.tdesc);
  // Registered on every bind, so the host's item-child click handler gets taps on the content view
  // of each row.
  helper.addOnClickListener(R.id.content);
 }
}
