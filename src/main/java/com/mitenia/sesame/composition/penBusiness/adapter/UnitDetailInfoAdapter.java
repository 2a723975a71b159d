/*
 * Shows vocabulary groups, each with a count line, a type icon chosen by wtype, the grouped words,
 * and a selection icon.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.VocabularyData;

public class UnitDetailInfoAdapter extends BaseQuickAdapter<VocabularyData,BaseViewHolder> {
 /**
  * Indexed 0 for main, 1 for sup and 2 for ext in the branches below.
  */
 private int[] titleDrawable = new int[]{R.mipmap.main_word_icon, R.mipmap.sup_word_icon, R.mipmap.exp_word_icon};

 public UnitDetailInfoAdapter() {
  super(R.layout.unit_detail_info_item_view,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, VocabularyData item) {
  helper.setText(R.id.title,String.format("共%d个",item.getCount()));

  // wtype is matched case-insensitively. For main, sup and ext only the icon is set. For zi and ci
  // the icon is hidden and the title is rewritten with a unit. Any other value keeps the first
  // title and leaves the icon view as it was.
  if ("main".equalsIgnoreCase(item.wtype)) {
   helper.setImageResource(R.id.wtype,titleDrawable[0]);
  } else if ("sup".equalsIgnoreCase(item.wtype)) {
   helper.setImageResource(R.id.wtype,titleDrawable[1]);
  } else if ("ext".equalsIgnoreCase(item.wtype)) {
   helper.setImageResource(R.id.wtype,titleDrawable[2]);
  } else if ("zi".equalsIgnoreCase(item.wtype)) {
   helper.setGone(R.id.wtype,false);
   // Example: a count of 12 gives "共12个字".
   helper.setText(R.id.title,String.format("共%d个字",item.getCount()));
  } else if ("ci".equalsIgnoreCase(item.wtype)) {
   helper.setGone(R.id.wtype,false);
   helper.setText(R.id.title,String.format("共%d个词",item.getCount()));
  }
  helper.setText(R.id.content,item.getGroupStr());
  if (item.select)helper.setImageResource(R.id.select,R.mipmap.person_switch_selected_icon);
  else  helper.setImageResource(R.id.select,R.mipmap.person_switch_icon);
 }
}
