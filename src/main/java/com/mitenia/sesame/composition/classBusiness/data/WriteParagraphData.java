/*
 * Plain holder for one paragraph part of a writing exercise, with its texts, audio fields and a
 * selection flag.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class WriteParagraphData {
    public String 	partID;
    public String 	partName;
    public String	partIntro;
    public String	defaultValue;
    public String wav;
    public String wavTxt;

    public boolean selected;
}
