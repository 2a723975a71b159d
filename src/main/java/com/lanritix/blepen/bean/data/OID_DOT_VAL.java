/*
 * Represents one pen dot: a code value, scaled X and Y, an image index, a pressure, a timestamp, a
 * read/write flag, a temporary flag and an optional DotStatus. It moves between Android components
 * as a Parcelable. For that to work, writeToParcel and the Parcel constructor must handle the
 * fields in the same order. clone() copies every field. All fields are primitives or an enum
 * reference, so the copy shares no mutable state with the original.
 */
package com.lanritix.blepen.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lanritix.blepen.bean.DotStatus;

public class OID_DOT_VAL implements Parcelable, Cloneable {
    int code_val;//二位码的值
    float x_val; // X坐标的缩放值
    float y_val;
    int imageIndex;//点的图像索引号
    int cur_pressure_val;
    /**
     * Stored and parcelled as a long; nothing here fixes its unit.
     */
    long time;

    public boolean isTmp() {
        return isTmp;
    }

    public void setTmp(boolean tmp) {
        isTmp = tmp;
    }

    /**
     * This field is public and is also reachable through isTmp/setTmp, so it can be changed either
     * way.
     */
    public boolean isTmp;
    DotStatus dotStatus;

    public boolean isIs_read_dot() {
        return is_read_dot;
    }

    public void setIs_read_dot(boolean is_read_dot) {
        this.is_read_dot = is_read_dot;
    }

    boolean is_read_dot;//true-读点    false-写点


    public OID_DOT_VAL() {

    }

    /**
     * Pressure stays 0, both flags stay false and dotStatus stays null.
     */
    public OID_DOT_VAL(int code_val, float x_val, float y_val, int imageIndex, long time) {
        this.code_val = code_val;
        this.x_val = x_val;
        this.y_val = y_val;
        this.imageIndex = imageIndex;
        this.time = time;
    }

    /**
     * Like the constructor above, but this one also sets pressure; the flags and dotStatus keep
     * their defaults.
     */
    public OID_DOT_VAL(int code_val, float x_val, float y_val, int imageIndex, int cur_pressure_val, long time) {
        this.code_val = code_val;
        this.x_val = x_val;
        this.y_val = y_val;
        this.imageIndex = imageIndex;
        this.cur_pressure_val = cur_pressure_val;
        this.time = time;
    }


    public int getCode_val() {
        return code_val;
    }

    public void setCode_val(int code_val) {
        this.code_val = code_val;
    }

    public float getX_val() {
        return x_val;
    }

    public void setX_val(float x_val) {
        this.x_val = x_val;
    }

    public float getY_val() {
        return y_val;
    }

    public void setY_val(float y_val) {
        this.y_val = y_val;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getCur_pressure_val() {
        return cur_pressure_val;
    }

    public void setCur_pressure_val(int cur_pressure_val) {
        this.cur_pressure_val = cur_pressure_val;
    }

    public DotStatus getDotStatus() {
        return dotStatus;
    }

    public void setDotStatus(DotStatus dotStatus) {
        this.dotStatus = dotStatus;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads is_read_dot,
        // code_val, x, y, imageIndex, pressure, isTmp, the status value and time in exactly this
        // sequence, so adding or reordering a field means changing both places.
        dest.writeByte(this.is_read_dot ? (byte) 1 : (byte) 0);
        dest.writeInt(this.code_val);
        dest.writeFloat(this.x_val);
        dest.writeFloat(this.y_val);
        dest.writeInt(this.imageIndex);
        dest.writeInt(this.cur_pressure_val);
        dest.writeByte(this.isTmp ? (byte) 1 : (byte) 0);
        // A null status is written as -1, and any other status as its ordinal. Reordering the
        // DotStatus constants therefore changes what already parcelled data decodes to.
        dest.writeInt(this.dotStatus == null ? -1 : this.dotStatus.ordinal());
        dest.writeLong(this.time);
    }

    protected OID_DOT_VAL(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1/0 written in writeToParcel.
        this.is_read_dot = in.readByte() != 0;
        this.code_val = in.readInt();
        this.x_val = in.readFloat();
        this.y_val = in.readFloat();
        this.imageIndex = in.readInt();
        this.cur_pressure_val = in.readInt();
        this.isTmp = in.readByte() != 0;
        int tmpDotStatus = in.readInt();
        // A value of -1 becomes null; any other value indexes DotStatus.values(), so for example 2
        // yields the third constant.
        this.dotStatus = tmpDotStatus == -1 ? null : DotStatus.values()[tmpDotStatus];
        this.time = in.readLong();
    }

    /**
     * Parcelable requires this; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<OID_DOT_VAL> CREATOR = new Creator<OID_DOT_VAL>() {
        @Override
        public OID_DOT_VAL createFromParcel(Parcel source) {
            return new OID_DOT_VAL(source);
        }

        @Override
        public OID_DOT_VAL[] newArray(int size) {
            return new OID_DOT_VAL[size];
        }
    };

    @NonNull
    @Override
    public OID_DOT_VAL clone() {
        // Because the class implements Cloneable, super.clone() copies every field into the new
        // object.
        OID_DOT_VAL val = null;
        try {
            val = (OID_DOT_VAL) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return val;
    }
}
