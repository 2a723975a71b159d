/*
 * Extends DetailData with one node of a nested detail tree: a name, a flag, two label lists
 * (NetLabelAData, NetLabelBData), and a content list of further NetDetailData nodes. The shape
 * matches NetCommentMainPoint without the audio, count and id fields. Recursive code must stop at
 * nodes whose content is null or empty.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NetDetailData extends DetailData {

    private String zname;
    private String flag;
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    private List<NetDetailData> content;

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

    public List<NetDetailData> getContent() {
        return content;
    }

    public void setContent(List<NetDetailData> content) {
        this.content = content;
    }
}
