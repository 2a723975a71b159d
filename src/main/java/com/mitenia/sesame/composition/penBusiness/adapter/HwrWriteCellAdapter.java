/*
 * Binds one handwriting evaluation cell per HwrData item: the score text, its badge background and
 * colour, and a SignatureView that draws the item's strokes. The badge is chosen by wrongOrder
 * first and by score second, while the text colour depends on score alone, so a wrong-order item
 * scoring 95 gets the error badge with green text. The drawing rectangle comes from
 * HandwritingbookSeparator.getRect for the cell's layout position, so it follows the row's place
 * in the list rather than the item.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.utils.HandwritingbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

public class HwrWriteCellAdapter extends BaseQuickAdapter<HwrData , BaseViewHolder> {
  public  static  final int HEAD = 1;
  public  static  final int BODY = 2;
  /**
   * Score text colours for three bands: 90 and up, 70 to 89, and below 70.
   */
  int goodColor = Color.parseColor("#00ff00");
  int normalColor = Color.parseColor("#494949");
  int badColor = Color.parseColor("#ff0000");

 public HwrWriteCellAdapter() {
  super(R.layout.hwr_write_cell_item);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, HwrData item) {
  helper.setText(R.id.score, String.format(" %d",item.score));
  if (item.wrongOrder == 1){
     helper.setBackgroundRes(R.id.score,R.mipmap.hwr_eval_error_icon);
  }else {
   // Reached only when wrongOrder is not 1: a score of 90 or more gets the good badge, and
   // anything lower gets the plain cell shape.
   if (item.score >= 90){
      helper.setBackgroundRes(R.id.score,R.mipmap.hwr_eval_good_icon);
   }else {
    helper.setBackgroundRes(R.id.score,R.drawable.hwr_cell_shape);
   }
  }

  if (item.score >= 90){
   helper.setTextColor(R.id.score,goodColor);
  }else if (item.score >=70){
   helper.setTextColor(R.id.score,normalColor);
  }else {
   helper.setTextColor(R.id.score,badColor);
  }
  // The score view is shown only when evalResult is non-empty, and it is hidden when evalResult is
  // null or empty.
  helper.setGone(R.id.score,!TextUtils.isEmpty(item.evalResult));
  SignatureView sigView = helper.getView(R.id.signatureView);
  sigView.setVisibility(item.pathBuilder==null ? View.GONE:View.VISIBLE);
  if (item.pathBuilder!=null){
   sigView.setVisibility(View.VISIBLE);
   // The path builder and dot scaling are set whenever this view is given a different path
   // builder, so a recycled view shows the path of the item it is bound to.
   if (sigView.getPathBuilder()!=item.pathBuilder){
    sigView.setPathBuilder(item.pathBuilder);
    Rect rect = HandwritingbookSeparator.getRect(helper.getLayoutPosition());
    // The scale is fixed at 1.0, and the size and offset come from the rectangle; for example, a
    // rect from (10,20) to (110,70) gives width 100, height 50 and offset 10,20.
    sigView.setDotDisplay(1.0f,(rect.right-rect.left),(rect.bottom-rect.top),rect.left,rect.top);
   }
   sigView.invalidate();
  }
  else sigView.setVisibility(View.GONE);

 }

 @Override
 public int getItemCount() {
  return super.getItemCount();
 }
}
