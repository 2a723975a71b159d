/*
 * Member row for a multi-type list where getItemType returns Type, HEAD or BODY. The no-arg
 * constructor gives BODY, and the int one takes any value unchecked.
 */
package com.mitenia.sesame.composition.myBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MemberData implements MultiItemEntity {
    public static final int HEAD=1;
    public static final int BODY=2;
    public int Type=BODY;

    public MemberData(){}
    public MemberData(int type){
        Type=type;
    }


    @Override
    public int getItemType() {
        return Type;
    }

    public  String userName;
    public  String compositionNum;
    public boolean delete;
    public String pic;
    public int uid;
    public String classId;
}
