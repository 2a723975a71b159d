/*
 * Lists books for sync, each with a selection checkbox. A book whose time is 0 shows as a new
 * composition with a placeholder time; every other book gets a numbered name and a formatted time.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.penBusiness.data.Book;

public class SyncAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
 public SyncAdapter() {
  super(R.layout.sync_item,null);
 }

 @Override
 public void onBindViewHolder(BaseViewHolder holder, int position) {
  super.onBindViewHolder(holder, position);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, Book book) {
  helper.setChecked(R.id.checkbox,book.selected);
  if(book.time == 0){
   helper.setText(R.id.name, "新建作文");
   helper.setText(R.id.time, "-- --");
  }else{
   // Numbers count down from the end of the list: with 5 items, position 0 reads "[5]" and
   // position 4 reads "[1]". The count also includes any time-0 row.
   helper.setText(R.id.name, "["+ (getItemCount()-helper.getLayoutPosition()) + "]" +book.name);
   helper.setText(R.id.time, DateUtils.getCustomStr(book.time));
  }
 }
}
