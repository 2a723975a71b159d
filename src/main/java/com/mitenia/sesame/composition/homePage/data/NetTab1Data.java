/*
 * Holds one entry of a home-tab list as plain get/set pairs with no checks, on top of the item
 * type and corner style kept by Tab1Data. Alongside the display text and score it carries nested
 * data for "my composition" and the newcomer lesson, a list of type strings, and a separate empty
 * flag. No setter validates or derives anything, so each value reads back exactly as it was last
 * set.
 */
package com.mitenia.sesame.composition.homePage.data;

import java.util.List;

public class NetTab1Data extends Tab1Data {

    public static int MY = 1;
    public static int FREE = 2;

    /**
     * The values 1 and 2 equal Tab1Data.TAB1_TITLE and TAB1_ITEM, so either pair gives the same
     * result when passed to setItemType.
     */
    public static final int TITLE = 1;//标题
    public static final int ITEM_VIEW = 2;//普通布局


    /**
     * edt and sdt are longs that stay 0 until set.
     */
    private long edt;
    private long sdt;
    private int level;
    private String title;
    private String itemTitle;//新版图标题
    /**
     * Stays false until setCompleteComposition(true) is called.
     */
    private boolean completeComposition;//代表 我的作文是否完成
    private int score;//到目前为止的评分
    /**
     * Null until set. The getter hands back the stored list reference itself.
     */
    private List<String> compositionType;
    private NetMyCompositionData myCompositionData;//我的作文数据
    private NetNewcomerLessonData newcomerLessonData;//新手课数据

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

    public NetMyCompositionData getMyCompositionData() {
        return myCompositionData;
    }

    public void setMyCompositionData(NetMyCompositionData myCompositionData) {
        this.myCompositionData = myCompositionData;
    }

    public NetNewcomerLessonData getNewcomerLessonData() {
        return newcomerLessonData;
    }

    public void setNewcomerLessonData(NetNewcomerLessonData newcomerLessonData) {
        this.newcomerLessonData = newcomerLessonData;
    }

    /**
     * Separate from the item type. It defaults to false, the getter is isEmpty() and the setter is
     * setEmpty().
     */
    private boolean isEmpty;

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }


}
