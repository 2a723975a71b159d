/*
 * Rebuilds an _AFDot from a Parcel by reading six ints in a fixed order (X, Y, page, type,
 * book_width, book_height), so the writer must use that same order.
 */
package com.galvero.pen;

import android.os.Parcel;
import android.os.Parcelable;

final class DotParcelCreator implements Parcelable.Creator<_AFDot> {
    @Override
    public _AFDot createFromParcel(Parcel src) {
        _AFDot dot = new _AFDot();
        dot.X = src.readInt();
        dot.Y = src.readInt();
        dot.page = src.readInt();
        dot.type = src.readInt();
        dot.book_width = src.readInt();
        dot.book_height = src.readInt();
        return dot;
    }

    @Override
    public _AFDot[] newArray(int size) {
        return new _AFDot[size];
    }
}
