/*
 * Lists pen records with a row number from the list position, a time with a prefix chosen by
 * state, a brief, a star rating, and either the page number or the source.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

public class SilentlyAdapter extends BaseQuickAdapter<PenData, BaseViewHolder> {
 int[] img = {R.mipmap.pen_item_red_icon,
         R.mipmap.pen_item_yellow_icon,
         R.mipmap.pen_item_blue_icon,
         R.mipmap.pen_item_green_icon};
 public SilentlyAdapter() {
  super(R.layout.pen_copy_item,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, PenData item) {
  // The number is the layout position plus one, so the third row shows "3".
  helper.setText(R.id.name,String.format("%d",helper.getLayoutPosition()+1))
          .setText(R.id.time,getHeadStr(item.state)+item.time)
          .setText(R.id.content,item.brief);
  // Without a source, the page line shows as "第N页" and the source view is hidden; with a source,
  // only "来源：" followed by the source is shown.
  if (TextUtils.isEmpty(item.source)){
   helper.setGone(R.id.page,true);
   helper.setText(R.id.page,String.format("第%s页",item.page));
   helper.setGone(R.id.source,false);
  }else {
   helper.setGone(R.id.page,false);
   helper.setGone(R.id.source,true);
   helper.setText(R.id.source,"来源："+item.source);
  }
  BaseRatingBar baseRatingBar= helper.getView(R.id.rating);
  baseRatingBar.setRating(item.rate);
 }
 /**
  * State 1 gives the edited prefix and state 2 the dictated prefix; any other value, including 0,
  * gives the created prefix.
  */
 String getHeadStr(int state){
  if (state==1)return "编辑于";
  if (state==2)return "听写于";
  return "创建于";
 }
}
