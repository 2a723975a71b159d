/*
 * A Parcelable record of X, Y, page and type, plus book number, width and height. writeToParcel
 * writes all seven ints in declaration order, and AFDotCreator reads them back in that same order,
 * so the two must change together.
 */
package com.galvero.structure;

import android.os.Parcel;
import android.os.Parcelable;

public class AFDot implements Parcelable {
    public int X;
    public int Y;
    public int page;
    public int type;

    public int book_no;
    public int book_width;
    public int book_height;

    public AFDot() {
    }

    public AFDot(AFDot src) {
    }

    public AFDot(int X, int Y, int page, int type) {
        this.X = X;
        this.Y = Y;
        this.page = page;
        this.type = type;
    }

    /**
     * Replaces only the four core fields; book_no, book_width and book_height keep their earlier
     * values.
     */
    public void setData(int X, int Y, int page, int type) {
        this.X = X;
        this.Y = Y;
        this.page = page;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(X);
        dest.writeInt(Y);
        dest.writeInt(page);
        dest.writeInt(type);
        dest.writeInt(book_no);
        dest.writeInt(book_width);
        dest.writeInt(book_height);
    }

    public static final Parcelable.Creator<AFDot> CREATOR = new AFDotCreator();
}
