/*
 * Shows badge rows under head rows. A head row only sets its name. A body row picks its badge
 * image from the level dengji and shows the hanzi word according to the English-mode preference.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.penBusiness.data.HwrBadgeData;

public class MyBadgeAdapter extends BaseMultiItemQuickAdapter<HwrBadgeData, BaseViewHolder> {

 public MyBadgeAdapter() {
  super(null);
  addItemType(HwrBadgeData.HEAD, R.layout.hwr_badge_head_item);
  addItemType(HwrBadgeData.BODY, R.layout.hwr_badge_item);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, HwrBadgeData item) {
  if (helper.getItemViewType() == HwrBadgeData.HEAD){
   // An empty or null name leaves the head row's existing text as it is.
   if (!TextUtils.isEmpty(item.name)){
    helper.setText(R.id.name,item.name);
   }
  }else {
   // Level 0 hides the word and shows the empty badge icon.
   if (item.dengji==0){
    helper.setGone(R.id.word,false);
    helper.setImageResource(R.id.logo, R.mipmap.badge_none_icon);
   }else {
    // The word is visible only when Pref.isHwrEnglish() returns true.
    helper.setGone(R.id.word,!Pref.isHwrEnglish());
    helper.setText(R.id.word,item.hanzi);
    // Level 1 gives copper and level 2 silver; any other non-zero level, such as 3 or a negative
    // number, gives gold.
    helper.setImageResource(R.id.logo, item.dengji==1? R.mipmap.badge_copper_icon: item.dengji==2?R.mipmap.badge_silver_icon:R.mipmap.badge_gold_icon);
   }
   helper.setText(R.id.name,item.name);
  }
 }
}
