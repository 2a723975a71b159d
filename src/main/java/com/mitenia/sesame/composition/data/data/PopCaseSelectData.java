/*
 * Mutable holder for one selectable entry: a click flag, an index with its own colour, and a part
 * name with its own colour. Each accessor reads or writes its field directly with no checks, so
 * state changes only through the setters.
 */
package com.mitenia.sesame.composition.data.data;

public class PopCaseSelectData {
    private boolean isClick;
    /**
     * Colours are stored as plain ints and nothing here validates them; unset colours read as 0.
     */
    private int indexColor;
    private int partNameColor;
    private int index;
    private String partName;

    public boolean isClick() {
        return isClick;
    }

    /**
     * With the isClick getter, this setter follows the boolean bean pattern for a property named
     * click.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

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
