/*
 * Holds the display state of one selectable entry: its index, a part name, a clicked flag and two
 * int colours, with the fields interleaved among their accessors. Nothing here ties the colours to
 * the clicked flag, so setClick leaves indexColor and partNameColor unchanged.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

public class PopCaseSelectData {
    private int index;
    private String partName;

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    private boolean isClick;

    public int getIndexColor() {
        return indexColor;
    }

    public void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
    }

    public int getPartNameColor() {
        return partNameColor;
    }

    public void setPartNameColor(int partNameColor) {
        this.partNameColor = partNameColor;
    }

    private int indexColor;
    private int partNameColor;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }
}
