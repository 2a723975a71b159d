/*
 * Extends CommentMainPoint with one node of a comment outline: a name, a flag with a value read
 * from the JSON key "flag-wav", two label lists, a count and an id. The content field holds
 * further NetCommentMainPoint objects, so points nest to any depth. Code walking the tree must
 * stop where content is null or empty.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class NetCommentMainPoint extends CommentMainPoint {

    private String zname;
    @SerializedName("flag-wav")
    private String flagwav;
    private String flag;
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    /**
     * Its own value; nothing here ties it to the size of content or to the label lists.
     */
    private int num;
    private List<NetCommentMainPoint> content;
    /**
     * Read-only here: zid has a getter but no setter, so it stays null unless filled reflectively.
     */
    private String zid;

    public String getFlagwav() {
        return flagwav;
    }

    public void setFlagwav(String flagwav) {
        this.flagwav = flagwav;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<NetLabelAData> getLabelA() {
        return labelA;
    }

    public void setLabelA(List<NetLabelAData> labelA) {
        this.labelA = labelA;
    }

    public List<NetLabelBData> getLabelB() {
        return labelB;
    }

    public void setLabelB(List<NetLabelBData> labelB) {
        this.labelB = labelB;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<NetCommentMainPoint> getContent() {
        return content;
    }

    public void setContent(List<NetCommentMainPoint> content) {
        this.content = content;
    }

    public String getZid() {
        return zid;
    }
}
