/*
 * Lists a student's classes with three row types: a placeholder when there is no class, a class
 * card, and a join button. Only CLASS rows receive data and child click listeners. NO_CLASS and
 * CREATE_CLASS_BTN rows show their layouts as inflated.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;

public class StudentClassAdapter extends BaseMultiItemQuickAdapter<ClassData, BaseViewHolder> {

    public StudentClassAdapter() {
        super(null);
        addItemType(ClassData.NO_CLASS, R.layout.student_no_class_item_view);
        addItemType(ClassData.CLASS, R.layout.student_class_item_view);
        addItemType(ClassData.CREATE_CLASS_BTN, R.layout.join_class_btton_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassData item) {
        switch (item.getItemType()) {
            case ClassData.NO_CLASS:
                break;
            case ClassData.CLASS:
                // For className "A" and classId 12, the first line reads "班级：A（12）". Null fields
                // appear as "null" through string concatenation.
                helper.setText(R.id.tvClassName, "班级：" + item.className + "（" + item.classId + "）")
                        .setText(R.id.tvMechanism, "机构：" + item.structure)
                        .setText(R.id.tvTeacherName, "老师：" + item.teacher)
                        .setText(R.id.tvName, "姓名：" + item.nickName);

                // Clicks on these three views go to the adapter's item-child click listener.
                helper.addOnClickListener(R.id.ivModifyNickname)
                        .addOnClickListener(R.id.enterComposition)
                        .addOnClickListener(R.id.enterHwr);
                break;
            default:
                break;
        }
    }
}
