// Stand-in for the SVG picture type of the library the HC pen SDK bundles as digitink.sharp
// (not available here): carries the SVG source; no rendering is done.
package com.lanritix.blepen.bean.digitink.sharp;

public class SharpPicture {
    private final String svg;

    SharpPicture(String svg) {
        this.svg = svg;
    }

    public String getSvg() {
        return svg;
    }
}
