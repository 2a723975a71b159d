/*
 * A row for a multi-type list that extends Tab1Data with a section title, an item title, a level,
 * composition types, a start and end stamp, a score, completion and emptiness flags, and two
 * nested payloads. It is a plain bean with no logic: each getter returns exactly what its setter
 * stored, and nothing checks values or how fields relate. The view type and radius side come from
 * Tab1Data, so callers set them through the inherited setters.
 */
package com.mitenia.sesame.composition.homeBusiness.data;

import java.util.List;

public class NetTab1Data extends Tab1Data{

    /**
     * Same numbers as Tab1Data.TAB1_TITLE and TAB1_ITEM (1 and 2), so either pair can be passed to
     * setItemType with the same effect.
     */
    public static final  int TITLE = 1;
    public static final  int ITEM_VIEW = 2;

    private String title;

    private String itemTitle;

    /**
     * Static but not final, unlike the constants above; FREE holds 2 and MY holds 1, and nothing
     * here compares them with level.
     */
    public static int FREE = 2;
    public static int MY = 1;
    private int level;

    private List<String> compositionType;

    /**
     * Stored and returned unchanged; no unit is applied and nothing checks that sdt comes before
     * edt.
     */
    private long edt;
    private long sdt;
    private int score;

    private boolean completeComposition;

    /**
     * The getter is isEmpty() and the setter setEmpty(), so bean-style tools see this property as
     * "empty", not "isEmpty".
     */
    private boolean isEmpty;

    private NetCompositionData myCompositionData;

    private NetNewcomerLessonData newcomerLessonData;

    public long getEdt() {
        return edt;
    }

    public void setEdt(long edt) {
        this.edt = edt;
    }

    public long getSdt() {
        return sdt;
    }

    public void setSdt(long sdt) {
        this.sdt = sdt;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public boolean isCompleteComposition() {
        return completeComposition;
    }

    public void setCompleteComposition(boolean completeComposition) {
        this.completeComposition = completeComposition;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<String> getCompositionType() {
        return compositionType;
    }

    public void setCompositionType(List<String> compositionType) {
        this.compositionType = compositionType;
    }

    public NetCompositionData getMyCompositionData() {
        return myCompositionData;
    }

    public void setMyCompositionData(NetCompositionData myCompositionData) {
        this.myCompositionData = myCompositionData;
    }

    public NetNewcomerLessonData getNewcomerLessonData() {
        return newcomerLessonData;
    }

    public void setNewcomerLessonData(NetNewcomerLessonData newcomerLessonData) {
        this.newcomerLessonData = newcomerLessonData;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
