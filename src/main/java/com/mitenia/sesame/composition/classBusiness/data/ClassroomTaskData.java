/*
 * Classroom task row for a multi-item list adapter. getItemType reports the type field, which
 * defaults to CONTENT_VIEW, and a status value of 2 means finished.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClassroomTaskData implements MultiItemEntity {

    public static final int BOTTOM_VIEW = 1;
    public static final int CONTENT_VIEW = 2;


    private int status;
    public int roomid;
    public String roomname;
    public int exercise;
    public boolean option;
    public int type = CONTENT_VIEW;

    public boolean isFinished(){
        return status == 2;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
