/*
 * Holds one sampled pen point: a code value, x and y coordinates and a pressure value. Gson maps
 * it by the underscore names in the annotations. It is Parcelable so it can travel inside
 * StrokeInfo's dot list.
 */
package com.lanritix.blepen.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StrokeXYInfo implements Parcelable {

    @SerializedName("code_val")
    private int codeVal;
    @SerializedName("x")
    private int x;
    @SerializedName("y")
    private int y;
    @SerializedName("press_val")
    private int pressVal;

    public StrokeXYInfo() {
    }

    /**
     * Arguments follow field order: code value, x, y, pressure.
     */
    public StrokeXYInfo(int codeVal, int x, int y, int pressVal) {
        this.codeVal = codeVal;
        this.x = x;
        this.y = y;
        this.pressVal = pressVal;
    }

    public int getCodeVal() {
        return codeVal;
    }

    public void setCodeVal(int codeVal) {
        this.codeVal = codeVal;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getPressVal() {
        return pressVal;
    }

    public void setPressVal(int pressVal) {
        this.pressVal = pressVal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four ints are written in the same order the Parcel constructor reads them; changing one side
     * alone mixes up x, y and pressure.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.codeVal);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeInt(this.pressVal);
    }

    protected StrokeXYInfo(Parcel in) {
        this.codeVal = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        this.pressVal = in.readInt();
    }

    /**
     * Used by StrokeInfo's readList to rebuild each dot.
     */
    public static final Parcelable.Creator<StrokeXYInfo> CREATOR = new Parcelable.Creator<StrokeXYInfo>() {
        @Override
        public StrokeXYInfo createFromParcel(Parcel source) {
            return new StrokeXYInfo(source);
        }

        @Override
        public StrokeXYInfo[] newArray(int size) {
            return new StrokeXYInfo[size];
        }
    };
}
