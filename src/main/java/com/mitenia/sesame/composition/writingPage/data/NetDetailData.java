/*
 * Has the same tree shape as the comment outline nodes but without an ID or a count. A node holds
 * a name, a flag, two label lists and child nodes of its own type in content. Reading it means
 * recursing through content until a node has no children.
 */
package com.mitenia.sesame.composition.writingPage.data;

import java.util.List;

public class NetDetailData extends DetailData {
    /**
     * zname : 1111
     * flag : point
     * labelA : [{"labelID":60,"labelText":"全文顿挫有点刺耳"}]
     * labelB : [{"labelID":8193,"labelText":"你就不能贵在给别人讲故事吗"}]
     * content
     */

    private String zname;
    private String flag;
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    /**
     * This self-typed list is what makes the structure recursive. A leaf may hold an empty list,
     * or null if nothing set it.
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
