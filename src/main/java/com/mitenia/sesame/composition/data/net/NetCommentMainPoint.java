/*
 * Recursive tree node for comment points. Each node carries a flag, two label lists, an id and a
 * name, a flag-wav string, a count, and a content list of child nodes of the same type. Because
 * content is typed as a list of this class, Gson can fill the whole tree from nested JSON in one
 * pass.
 */
package com.mitenia.sesame.composition.data.net;

import com.google.gson.annotations.SerializedName;
import com.mitenia.sesame.composition.data.data.CommentMainPoint;

import java.util.List;

public class NetCommentMainPoint extends CommentMainPoint{
    private String flag;
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    private String zid;
    private String zname;
    /**
     * Bound to the JSON key flag-wav, whose hyphen cannot appear in a Java field name.
     */
    @SerializedName("flag-wav")
    private String flagwav;
    private int num;
    /**
     * Child nodes. A leaf may have null or an empty list, so a walker must check for both before
     * recursing.
     */
    private List<NetCommentMainPoint> content;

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

    /**
     * zid has only a getter, so no shown code sets it after construction.
     */
    public String getZid() {
        return zid;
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
}
