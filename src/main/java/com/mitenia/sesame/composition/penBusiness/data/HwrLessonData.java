/*
 * Plain record of one lesson: identifiers, its list of characters, integer counts and a UI
 * selected flag.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import java.util.List;

public class HwrLessonData {
    public String kebh;
    public String keming;
    public List<String> hanzi;
    public int cdt;
    public int jshonghua;
    public boolean selected;
    public int lockme;


}
