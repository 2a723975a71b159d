/*
 * A read-only paragraph comment result filled by field name; only getters are exposed.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 段评结果：星级（十分制，例如 35 即 3.5 星）、语音和点评要点
 */
@Keep
public class NetCommentGrade {
    private int level;
    /**
     * Maps the JSON key level-wav, which cannot be a Java field name because of the hyphen.
     */
    @SerializedName("level-wav")
    private String levelWav;
    private List<NetCommentMainPoint> detail;

    public int getLevel() {
        return level;
    }

    public String getLevelWav() {
        return levelWav;
    }

    public List<NetCommentMainPoint> getDetail() {
        return detail;
    }
}
