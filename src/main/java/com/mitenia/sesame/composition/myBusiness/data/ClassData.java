/*
 * Class list entry for a multi-type list: getItemType returns Type, which picks one of three view
 * kinds and is CLASS unless the int constructor sets it.
 */
package com.mitenia.sesame.composition.myBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassData implements MultiItemEntity {
    public static final int NO_CLASS=1;
    public static final int CLASS=2;
    public static final int CREATE_CLASS_BTN=3;
    public int Type=CLASS;

    @Override
    public int getItemType() {
        return Type;
    }
    public ClassData(){}
    /**
     * No check is made that s is one of the three constants.
     */
    public ClassData(int s){
        Type=s;
    }
    public String className;
    public String structure;
    public String classId;
    public String teacher;
    public int usersNum;
    public int compositionNum;
    public boolean delete;
    public boolean hasClass;
    public String pic;
    public String nickName;
}
