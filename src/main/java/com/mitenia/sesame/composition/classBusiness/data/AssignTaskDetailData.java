/*
 * Plain holder for a named text entry with a selected flag.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class AssignTaskDetailData {
    public String name;
    public String content;
    public boolean selected;
}
