/*
 * Lists note words, each with an edit button and a mastered toggle whose clicks go to the host as
 * child clicks. The toggle's icon and label follow item.mastered.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.NoteItem;

public class NotesDetailAdapter extends BaseQuickAdapter<NoteItem, BaseViewHolder> {

 public NotesDetailAdapter() {
  super(R.layout.notes_detail_item,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, NoteItem item) {
  helper.setText(R.id.word,item.word);
  helper.addOnClickListener(R.id.edit);
  helper.addOnClickListener(R.id.ll_mastered);
  // Both branches set the icon and the label, so a recycled row never keeps the mastered state of
  // the item it showed before.
  if(item.mastered){
   helper.setImageResource(R.id.mastered, R.mipmap.person_switch_selected_icon);
   helper.setText(R.id.tv_mastered, "已掌握");
  }else {
   helper.setImageResource(R.id.mastered,R.mipmap.person_switch_icon);
   helper.setText(R.id.tv_mastered, "未掌握");
  }
 }
}
