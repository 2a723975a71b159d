/*
 * Holds one dictation word with its explanation, speech text and dictation state, and sorts by
 * word.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.text.TextUtils;

public class PenWordData implements Comparable {

    public String word;
    /* 播放语音时使用的文本 */
    public String tts;
    public String explain;
    public int explainSource;

    public boolean playExplain;

    public boolean dictated;

    public boolean dictationResult;

    public String wrongResult;

    /**
     * Returns word unless playExplain is set and explain is non-empty; in that case it returns tts
     * if tts is non-empty, else explain.
     */
    public String getTtsString(){
        return playExplain && !TextUtils.isEmpty(explain) ? TextUtils.isEmpty(tts) ? explain : tts : word;
    }

    @Override
    public int compareTo(Object o) {
        // Compares by word only; an argument that is not a PenWordData throws ClassCastException.
        PenWordData data = (PenWordData)o;
        return word.compareTo(data.word);
    }
}
