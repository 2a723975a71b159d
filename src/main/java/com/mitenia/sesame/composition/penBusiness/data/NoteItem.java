/*
 * Plain record of a word with its index and a mastered flag; the constructor leaves word null.
 */
package com.mitenia.sesame.composition.penBusiness.data;

public class NoteItem {
    public NoteItem(int index, boolean mastered) {
        this.index = index;
        this.mastered = mastered;
    }

    public String word;

    public boolean mastered;

    public int index;
}
