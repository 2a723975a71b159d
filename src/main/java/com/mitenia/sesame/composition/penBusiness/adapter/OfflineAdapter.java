/*
 * Draws each offline Page's strokes in a SignatureView and shows the checkbox only for pages whose
 * select flag is set.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.Page;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public class OfflineAdapter extends BaseQuickAdapter<Page, BaseViewHolder> {

 public OfflineAdapter() {
  super(R.layout.pen_offline_cancvs,null);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, Page item) {
  SignatureView sigView = helper.getView(R.id.signatureView);
  sigView.setPathBuilder(item.pathBuilder);
  // Passing true makes the checkbox visible, so selected pages show it and all other pages hide
  // it.
  if (item.select)helper.setGone(R.id.checkbox,true);
  else helper.setGone(R.id.checkbox,false);
 }
}
