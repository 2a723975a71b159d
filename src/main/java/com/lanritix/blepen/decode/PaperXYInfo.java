/*
 * Pairs a PaperInfo with an XYInfo, so a paper's description and a coordinate travel together as
 * one value. The constructor sets both, the setters can replace either, and toString prints both
 * through string concatenation.
 */
package com.lanritix.blepen.decode;

/**
 * 页面消息和坐标信息
 */
public class PaperXYInfo {
    //页面信息
    private PaperInfo paperInfo;
    //坐标信息
    private XYInfo xyInfo;

    public PaperXYInfo(PaperInfo paperInfo, XYInfo xyInfo) {
        this.paperInfo = paperInfo;
        this.xyInfo = xyInfo;
    }

    public PaperInfo getPaperInfo() {
        return paperInfo;
    }

    public void setPaperInfo(PaperInfo paperInfo) {
        this.paperInfo = paperInfo;
    }

    public XYInfo getXyInfo() {
        return xyInfo;
    }

    public void setXyInfo(XYInfo xyInfo) {
        this.xyInfo = xyInfo;
    }

    @Override
    public String toString() {
        return "PaperXYInfo{" +
                "paperInfo=" + paperInfo +
                ", xyInfo=" + xyInfo +
                '}';
    }
}
