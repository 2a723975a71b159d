/*
 * Lists units as a mix of title and body rows, with each type constant mapped to its own layout in
 * the constructor and convert branching on UI_TYPE. Semicolons in names are shown as spaces. Body
 * rows get a background with rounded top corners, rounded bottom corners or square corners, chosen
 * from the shape string.
 */
package com.mitenia.sesame.composition.penBusiness.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonUnitData;

public class ImportLessonUnitAdapter extends BaseMultiItemQuickAdapter<ImportLessonUnitData, BaseViewHolder> {

 public ImportLessonUnitAdapter() {
  super(null);
  addItemType(ImportLessonUnitData.TITLE, R.layout.import_lesson_unit_title);
  addItemType(ImportLessonUnitData.BODY, R.layout.import_lesson_unit_body);
 }

 @Override
 protected void convert(@NonNull BaseViewHolder helper, ImportLessonUnitData item) {

  switch (item.UI_TYPE){
   case ImportLessonUnitData.TITLE:
    helper.setBackgroundRes(R.id.titleLayout,R.drawable.lt_rt_shape);
    helper.setText(R.id.title,item.mname.replace(";"," "));
    break;
   case ImportLessonUnitData.BODY:
    // The divider is changed only when mname is empty: it is hidden on the first row and shown on
    // every later row.
    if (TextUtils.isEmpty(item.mname)){
     if (helper.getLayoutPosition() == 0){
      helper.setVisible(R.id.line,false);
     }else helper.setVisible(R.id.line,true);
    }
    // shape must be non-null because equals is called on it. Any value other than the two named
    // shapes falls back to the square rect shape.
    if (item.shape.equals("top_left_top_right")){
     helper.setBackgroundRes(R.id.bodyLayout,R.drawable.lt_rt_shape);
    }else if (item.shape.equals("bottom_left_bottom_right")){
     helper.setBackgroundRes(R.id.bodyLayout,R.drawable.lb_rb_shape);
    }else {
     helper.setBackgroundRes(R.id.bodyLayout,R.drawable.rect_shape);
    }
    // Example: the name "Unit 1;Lesson 2" is shown as "Unit 1 Lesson 2".
    helper.setText(R.id.content,item.name.replace(";"," "));
    helper.addOnClickListener(R.id.bodyLayout);
    break;
  }
 }
}
