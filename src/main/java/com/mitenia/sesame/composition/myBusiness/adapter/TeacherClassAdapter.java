/*
 * Lists a teacher's classes with three row types: a no-class placeholder, a class card with name,
 * member count and class number, and a create-class button. The type is read from the holder's
 * view type, which BaseMultiItemQuickAdapter takes from the item's type.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;

public class TeacherClassAdapter extends BaseMultiItemQuickAdapter<ClassData, BaseViewHolder> {

    public TeacherClassAdapter() {
        super(null);
        addItemType(ClassData.NO_CLASS, R.layout.teacher_no_class_item_view);
        addItemType(ClassData.CLASS, R.layout.teacher_class_item_view);
        addItemType(ClassData.CREATE_CLASS_BTN, R.layout.create_class_btton_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassData item) {
        switch (helper.getItemViewType()) {
            case ClassData.NO_CLASS:

                break;
            case ClassData.CLASS:
                // The delete and rename listeners are added only for deletable classes; for other
                // classes the buttons are hidden.
                if(item.delete) {
                    helper.addOnClickListener(R.id.deleteClass).addOnClickListener(R.id.reName);
                    helper.setGone(R.id.deleteClass, true).setGone(R.id.reName, true);
                }else {
                    helper.setGone(R.id.deleteClass, false).setGone(R.id.reName, false);
                }

                // The count shown is usersNum minus 1, so className "A" with usersNum 31 gives "A
                // - 30人".
                helper.setText(R.id.tvClassName, item.className + " - " + (item.usersNum-1) + "人")
                        .setText(R.id.tvClassId, "班级号：" + item.classId);

                break;
            case ClassData.CREATE_CLASS_BTN:
                helper.addOnClickListener(R.id.llCreateClass);
                break;
            default:
                break;
        }
    }

}
