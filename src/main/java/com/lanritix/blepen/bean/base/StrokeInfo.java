/*
 * Holds one pen stroke: its page, sequence numbers, start times and the list of sampled dots. Gson
 * maps it by the hyphenated JSON names in the annotations. It is Parcelable so strokes can be
 * passed between Android components, and each StrokeXYInfo in the dot list is parceled through its
 * own CREATOR.
 */
package com.lanritix.blepen.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StrokeInfo implements Parcelable {

    @SerializedName("b-history-stroke")
    private boolean isHistoryStroke;
    @SerializedName("code-page")
    private int codePage;
    @SerializedName("pen-stroke-seq")
    private int penStrokeSeq;
    @SerializedName("stroke-sequence")
    private int strokeSequence;
    @SerializedName("4stroke-start-time-ms")
    private long strokeStartTimeMS;
    @SerializedName("1stroke-start-time-s")
    private long strokeStartTimeS;
    /**
     * Boxed so it can be null, which writeValue and readValue carry across a parcel.
     */
    @SerializedName("number-history-stroke")
    private Integer numberHistoryStroke;
    @SerializedName("xy-dot-array")
    private List<StrokeXYInfo> dotArray;

    public StrokeInfo() {
    }

    /**
     * Takes seconds first and milliseconds second, the reverse of the field order above.
     */
    public StrokeInfo(long strokeStartTimeS, long strokeStartTimeMS) {
        this.strokeStartTimeMS = strokeStartTimeMS;
        this.strokeStartTimeS = strokeStartTimeS;
    }

    public boolean isHistoryStroke() {
        return isHistoryStroke;
    }

    public void setHistoryStroke(boolean historyStroke) {
        isHistoryStroke = historyStroke;
    }

    public int getCodePage() {
        return codePage;
    }

    public void setCodePage(int codePage) {
        this.codePage = codePage;
    }

    public int getPenStrokeSeq() {
        return penStrokeSeq;
    }

    public void setPenStrokeSeq(int penStrokeSeq) {
        this.penStrokeSeq = penStrokeSeq;
    }

    public int getStrokeSequence() {
        return strokeSequence;
    }

    public void setStrokeSequence(int strokeSequence) {
        this.strokeSequence = strokeSequence;
    }

    public long getStrokeStartTimeMS() {
        return strokeStartTimeMS;
    }

    public void setStrokeStartTimeMS(long strokeStartTimeMS) {
        this.strokeStartTimeMS = strokeStartTimeMS;
    }

    public long getStrokeStartTimeS() {
        return strokeStartTimeS;
    }

    public void setStrokeStartTimeS(long strokeStartTimeS) {
        this.strokeStartTimeS = strokeStartTimeS;
    }

    /**
     * Creates an empty list on first use, so callers never get null and may add dots straight into
     * the stored list.
     */
    public List<StrokeXYInfo> getDotArray() {
        if (dotArray == null) {
            dotArray = new ArrayList<>();
        }
        return dotArray;
    }

    public void setDotArray(List<StrokeXYInfo> dotArray) {
        this.dotArray = dotArray;
    }

    public Integer getNumberHistoryStroke() {
        return numberHistoryStroke;
    }

    public void setNumberHistoryStroke(Integer numberHistoryStroke) {
        this.numberHistoryStroke = numberHistoryStroke;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Write order must match the reads in the Parcel constructor exactly, or fields will be read
     * back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isHistoryStroke ? (byte) 1 : (byte) 0);
        dest.writeInt(this.codePage);
        dest.writeInt(this.penStrokeSeq);
        dest.writeInt(this.strokeSequence);
        dest.writeLong(this.strokeStartTimeMS);
        dest.writeLong(this.strokeStartTimeS);
        dest.writeValue(this.numberHistoryStroke);
        dest.writeList(this.dotArray);
    }

    protected StrokeInfo(Parcel in) {
        this.isHistoryStroke = in.readByte() != 0;
        this.codePage = in.readInt();
        this.penStrokeSeq = in.readInt();
        this.strokeSequence = in.readInt();
        this.strokeStartTimeMS = in.readLong();
        this.strokeStartTimeS = in.readLong();
        // Cast back to Integer; a null written by writeValue reads back as null.
        this.numberHistoryStroke = (Integer) in.readValue(Integer.class.getClassLoader());
        // Starts from a new list, so dotArray is never null after unparceling.
        this.dotArray = new ArrayList<StrokeXYInfo>();
        // The StrokeXYInfo class loader lets readList rebuild each element.
        in.readList(this.dotArray, StrokeXYInfo.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild StrokeInfo objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StrokeInfo> CREATOR = new Parcelable.Creator<StrokeInfo>() {
        @Override
        public StrokeInfo createFromParcel(Parcel source) {
            return new StrokeInfo(source);
        }

        @Override
        public StrokeInfo[] newArray(int size) {
            return new StrokeInfo[size];
        }
    };
}
