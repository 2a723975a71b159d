// Stand-in for the AF pen SDK's _AFDot (vendor SDK part, not available here): the parcel form
// read by DotParcelCreator.
package com.galvero.pen;

class _AFDot {
    public int X;
    public int Y;
    public int page;
    public int type;
    public int book_width;
    public int book_height;
}
