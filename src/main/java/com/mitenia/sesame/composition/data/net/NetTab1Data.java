/*
 * Row model for a tab list. It extends Tab1Data, so each row also carries the inherited
 * title-or-item type and corner rounding. It adds title texts, a completion flag, a score, a
 * level, composition types, start and end times, and nested objects for a user's composition and a
 * newcomer lesson. FREE and MY are public static fields that are not final, so any code can
 * reassign them, and they are not compile-time constants.
 */
package com.mitenia.sesame.composition.data.net;

import com.mitenia.sesame.composition.data.data.Tab1Data;

import java.util.List;

public class NetTab1Data extends Tab1Data{
    public static int FREE=2;
    public static int MY=1;
    //标题
    private String title;
    /**
     * Held separately from title, so a title row and an item row can each fill their own text.
     */
    private String itemTitle;
    //是否完成作文
    private boolean completeComposition;
    /**
     * Defaults to 0 when the JSON lacks it, as level does.
     */
    private int score;
    //等级
    private int level;
    //写作类型，判断是那个type子作文
    private List<String> compositionType;
    //开始时间
    private long sdt;
    /**
     * Pairs with sdt. Both are longs, and no check here makes edt follow sdt.
     */
    private long edt;

    /**
     * Both nested objects stay null when the JSON lacks them, so check them before use.
     */
    private  NetMyCompositionData  myCompositionData;

    private NetNewcomerLessonData  newcomerLessonData;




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
}
