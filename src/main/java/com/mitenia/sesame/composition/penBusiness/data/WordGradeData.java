/*
 * One row of a multi-type list: the item type fixed at construction is returned by getItemType so
 * the list adapter can pick a layout, with header types 1 to 6, content types 10 to 14 and a
 * bottom type 20. The remaining public fields carry a row's texts and scores, the dot range to
 * highlight, and the select and expand flags that the evaluation fragment flips on click.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WordGradeData implements MultiItemEntity {
    public static final int HEAD_SIMPLE = 1;
    public static final int HEAD_TITLE = 2;
    public static final int HEAD_SCORE = 4;
    public static final int HEAD_DETAIL = 5;
    public static final int HEAD_OVERALL = 6;

    public static final int CONTENT_GRADE = 10;
    public static final int CONTENT_COMMENT = 11;
    public static final int CONTENT_EMPTY = 12;
    public static final int CONTENT_SUBTITLE = 13;
    public static final int CONTENT_SCORE = 14;

    public static final int BOTTOM = 20;

    public int index;

    public int itemType;
    /**
     * Toggled by a click on the row's eye child view.
     */
    public boolean expand;
    public String title;

    public String name;
    public int score;
    public String src;
    public String tip;

    /**
     * Start and end of the dot range that the fragment passes to the host activity's highlight
     * when this row is selected.
     */
    public int dotStart;
    public int dotEnd;

    /**
     * Selection flag; the fragment clears the previous row's flag before setting a new one.
     */
    public boolean select;

    public boolean wrongOrder;
    public int strokeScore;
    public int biasScore;
    public int slopeScore;
    public int shapeScore;
    public int tidyScore;
    public int charScore;

    public int radicalScore;
    public int whRatioScore;
    public int heightScore;
    public int widthScore;


    public WordGradeData(int itemType) {
        this.itemType = itemType;
    }

    public WordGradeData(int itemType, String title, String name, int score) {
        this.itemType = itemType;
        this.title = title;
        this.name = name;
        this.score = score;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
