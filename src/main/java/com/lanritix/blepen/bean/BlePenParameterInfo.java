/*
 * Carries a pen's identity strings, numeric tuning values and two version fields as one mutable
 * bean, with a getter and a setter per field. There is no constructor, so every field starts at
 * its Java default and is filled one field at a time through the setters. Nothing is validated or
 * derived.
 */
package com.lanritix.blepen.bean;

/**
 * pen parameter bean
 */
public class BlePenParameterInfo {

    /**
     * These three strings stay null until they are set.
     */
    private String penId;
    private String penName;
    private String penModelString;

    /**
     * The int fields start at 0 and the float ones at 0.0f, and the setters store any value,
     * including negatives.
     */
    private int exposureVal;
    private int creamOffsetV;
    private int creamOffsetH;
    /**
     * Three of the offsets are floats while the vertical and horizontal ones are ints, so types
     * must match when values are moved between them.
     */
    private float creamOffsetD;
    private float creamOffsetSin;
    private float creamOffsetCon;
    private int pressVal;
    // current pen software version
    private String blePenVersion;
    /**
     * A second version field, kept as an int and separate from the string one above; neither is
     * set from the other here.
     */
    private int bleVersion;

    public String getPenId() {
        return penId;
    }

    public void setPenId(String penId) {
        this.penId = penId;
    }

    public String getPenName() {
        return penName;
    }

    public void setPenName(String penName) {
        this.penName = penName;
    }

    public String getPenModelString() {
        return penModelString;
    }

    public void setPenModelString(String penModelString) {
        this.penModelString = penModelString;
    }

    public int getExposureVal() {
        return exposureVal;
    }

    public void setExposureVal(int exposureVal) {
        this.exposureVal = exposureVal;
    }

    public int getCreamOffsetV() {
        return creamOffsetV;
    }

    public void setCreamOffsetV(int creamOffsetV) {
        this.creamOffsetV = creamOffsetV;
    }

    public int getCreamOffsetH() {
        return creamOffsetH;
    }

    public void setCreamOffsetH(int creamOffsetH) {
        this.creamOffsetH = creamOffsetH;
    }

    public float getCreamOffsetD() {
        return creamOffsetD;
    }

    public void setCreamOffsetD(float creamOffsetD) {
        this.creamOffsetD = creamOffsetD;
    }

    public float getCreamOffsetSin() {
        return creamOffsetSin;
    }

    public void setCreamOffsetSin(float creamOffsetSin) {
        this.creamOffsetSin = creamOffsetSin;
    }

    public float getCreamOffsetCon() {
        return creamOffsetCon;
    }

    public void setCreamOffsetCon(float creamOffsetCon) {
        this.creamOffsetCon = creamOffsetCon;
    }

    public int getPressVal() {
        return pressVal;
    }

    public void setPressVal(int pressVal) {
        this.pressVal = pressVal;
    }

    public String getBlePenVersion() {
        return blePenVersion;
    }

    public void setBlePenVersion(String blePenVersion) {
        this.blePenVersion = blePenVersion;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    @Override
    public String toString() {
        // Lists all twelve fields in declaration order and quotes only the string ones.
        return "BlePenParameterInfo{" +
                "penId='" + penId + '\'' +
                ", penName='" + penName + '\'' +
                ", penModelString='" + penModelString + '\'' +
                ", exposureVal=" + exposureVal +
                ", creamOffsetV=" + creamOffsetV +
                ", creamOffsetH=" + creamOffsetH +
                ", creamOffsetD=" + creamOffsetD +
                ", creamOffsetSin=" + creamOffsetSin +
                ", creamOffsetCon=" + creamOffsetCon +
                ", pressVal=" + pressVal +
                ", blePenVersion='" + blePenVersion + '\'' +
                ", bleVersion=" + bleVersion +
                '}';
    }
}
