/*
 * Models one node of a nested comment outline. Each node has an ID, a name, a flag, two label
 * lists, a count and, in content, child nodes of the same type, so a whole tree comes from one
 * JSON object. In the sample, nodes flagged part group their children under content, while point
 * nodes carry labels and an empty content list. The "flag-wav" key needs its annotation because of
 * the hyphen.
 */
package com.mitenia.sesame.composition.writingPage.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NetCommentMainPoint extends CommentMainPoint {
    /**
     * zid : 0
     * zname : 中心思想
     * flag : point
     * labelA : [{"labelID":9827,"labelText":"主线太模糊"}]
     * labelB : [{"labelID":9884,"labelText":"文章有什么，一句句数一数"}]
     * num : 0
     * content : [{"zid":"1","zname":"文章主体","flag":"part","labelA":[{"labelID":10305,"labelText":"总是用\"\"这样的格式标出答案，不符合格式要求"}],"content":[{"zid":"3","zname":"想说什么","flag":"point","labelA":[{"labelID":401,"labelText":"没句号"},{"labelID":9892,"labelText":"太难了"}],"labelB":[{"labelID":1050,"labelText":"文章有什么，和别人说一说"}],"num":2,"content":[]},{"zid":"4","zname":"怎么说","flag":"point","labelA":[{"labelID":402,"labelText":"详略失当"}],"labelB":[{"labelID":3072,"labelText":"拟定个提纲让文章不乱"},{"labelID":6146,"labelText":"把阅读理解的表述方法用一用"},{"labelID":441,"labelText":"看看有没有不属于你想说的一段"}],"num":3,"content":[]},{"zid":"5","zname":"到底会不会","flag":"point","labelA":[],"labelB":[{"labelID":5171,"labelText":"你愿意为文章写什么？，劣势情况下也就总能扬己之长"}],"num":1,"content":[]}]},{"zid":"2","zname":"文章头尾","flag":"part","labelA":[],"labelB":[],"content":[{"zid":"6","zname":"开头","flag":"point","labelA":[],"labelB":[{"labelID":8193,"labelText":"你就不能贵在给别人讲故事吗"},{"labelID":10251,"labelText":"别写无用的废话"}],"num":2,"content":[]}]}]
     */

    private String zid;
    private String zname;
    private String flag;//point，part（part）
    /**
     * labelA and labelB are separate lists of different label types, and in the sample both hold
     * labelID and labelText pairs.
     */
    private List<NetLabelAData> labelA;
    private List<NetLabelBData> labelB;
    /**
     * In the sample, num appears only on point nodes. Part nodes leave it out, so for them it
     * keeps Java's default of 0.
     */
    private int num;
    /**
     * Holds the node's children, so walking the tree means recursing into content. It is an empty
     * list on the sample's leaf points, and it stays null if nothing sets it.
     */
    private List<NetCommentMainPoint> content;

    @SerializedName("flag-wav")
    private String flagwav;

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

    /**
     * zid has only a getter, so it can be set only through the field itself.
     */
    public String getZid() {
        return zid;
    }



}
