/*
 * A category entry for a picker view: the picker shows the category name, and callers use the id
 * to identify the choice.
 */
package com.mitenia.sesame.composition.photoBusiness.data;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * 选择器中的分类项，选择器显示分类名
 */
public class PickerData implements IPickerViewData {
    private String cateID;
    private String cateName;
    private String cateIntro;
    private String cateStatus;

    @Override
    public String getPickerViewText() {
        // Returns cateName, or null if setCateName was never called.
        return cateName;
    }

    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    /**
     * The intro and status can be set but have no getters in this class.
     */
    public void setCateIntro(String cateIntro) {
        this.cateIntro = cateIntro;
    }

    public void setCateStatus(String cateStatus) {
        this.cateStatus = cateStatus;
    }
}
