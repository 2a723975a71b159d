/*
 * Shows a word's Chinese meanings as three kinds of row in one layout. A label row shows only the
 * part of speech. A custom row shows only the custom button. Any other row shows the meaning with
 * a selection toggle.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.WordMeanData;

public class WordInfoDetalAdapter extends BaseQuickAdapter<WordMeanData.ZHMean, BaseViewHolder> {
 public WordInfoDetalAdapter() {
  super(R.layout.word_info_item_view, null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, WordMeanData.ZHMean item) {
  // isLabel is checked first, so an item that is both a label and custom is shown as a label.
  if (item.isLabel) {
   helper.setGone(R.id.contentLayout, false)
           .setGone(R.id.custom, false)
           .setText(R.id.wordType, item.pos)
           .setGone(R.id.wordType, true);
  } else {
   // Each branch sets all three views, so a recycled row never keeps another kind's visibility.
   // Child clicks are registered only on the custom button and on the selection toggle.
   if (item.custom) {
    helper.setGone(R.id.contentLayout, false)
            .setGone(R.id.custom, true)
            .setGone(R.id.wordType, false)
            .addOnClickListener(R.id.custom);
   } else {
    helper.setGone(R.id.contentLayout, true)
            .setGone(R.id.custom, false)
            .setText(R.id.content, item.mean)
            .setImageResource(R.id.selected, item.selected ? R.mipmap.person_switch_selected_icon : R.mipmap.person_switch_icon)
            .setGone(R.id.wordType, false)
            .addOnClickListener(R.id.selected);
   }
  }
 }
}
