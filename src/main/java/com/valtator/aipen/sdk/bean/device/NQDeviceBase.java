/*
 * A base device record that carries only a type string. It is Parcelable so it can cross Android
 * process or Intent boundaries, and writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.valtator.aipen.sdk.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class NQDeviceBase implements Parcelable {

    public String type;

    public String getType() {
        return type;
    }

    public NQDeviceBase(){

    }
    public NQDeviceBase(Parcel in) {
        type = in.readString();
    }

    /**
     * This always rebuilds a plain NQDeviceBase, so a subclass sent this way comes back as the
     * base type with only its type.
     */
    public static final Creator<NQDeviceBase> CREATOR = new Creator<NQDeviceBase>() {
        @Override
        public NQDeviceBase createFromParcel(Parcel in) {
            return new NQDeviceBase(in);
        }

        @Override
        public NQDeviceBase[] newArray(int size) {
            return new NQDeviceBase[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }
}
