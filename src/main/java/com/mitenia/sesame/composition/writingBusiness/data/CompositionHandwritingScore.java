/*
 * Holds four float scores for a handwriting result, exposed through getters only; with no setters,
 * each stays 0 unless filled reflectively.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

public class CompositionHandwritingScore {
    private float Score;
    private float AlterScore;
    private float RowUniformityScore;
    private float FontScore;

    public float getScore() {
        return Score;
    }

    public float getAlterScore() {
        return AlterScore;
    }

    public float getRowUniformityScore() {
        return RowUniformityScore;
    }

    public float getFontScore() {
        return FontScore;
    }
}
