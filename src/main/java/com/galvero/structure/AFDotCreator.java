/*
 * Rebuilds an AFDot by reading seven ints in the order AFDot.writeToParcel writes them: X, Y,
 * page, type, book_no, book_width, book_height.
 */
package com.galvero.structure;

import android.os.Parcel;
import android.os.Parcelable;

final class AFDotCreator implements Parcelable.Creator<AFDot> {
    @Override
    public AFDot createFromParcel(Parcel src) {
        AFDot afDot = new AFDot();
        afDot.X = src.readInt();
        afDot.Y = src.readInt();
        afDot.page = src.readInt();
        afDot.type = src.readInt();
        afDot.book_no = src.readInt();
        afDot.book_width = src.readInt();
        afDot.book_height = src.readInt();
        return afDot;
    }

    @Override
    public AFDot[] newArray(int size) {
        return new AFDot[size];
    }
}
