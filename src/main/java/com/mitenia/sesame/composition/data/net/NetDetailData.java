/*
 * Recursive detail node extending DetailData: a flag, two label lists, a name, and a content list
 * of further NetDetailData nodes. Its fields are a subset of NetCommentMainPoint's, leaving out
 * zid, flag-wav and num, so a tree of the same shape can deserialise into either class.
 */
package com.mitenia.sesame.composition.data.net;

import com.mitenia.sesame.composition.data.data.DetailData;

import java.util.List;

public class NetDetailData extends DetailData {
    private String flag;
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    private String zname;
    /**
     * Child nodes; recursion ends where this list is null or empty.
     */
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
