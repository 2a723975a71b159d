// Stand-in for the SVG loader the HC pen SDK bundles as digitink.sharp (library not available
// here): hands the SVG text back as a SharpPicture without rendering it.
package com.lanritix.blepen.bean.digitink.sharp;

public class Sharp {
    private final String svg;

    private Sharp(String svg) {
        this.svg = svg;
    }

    public static Sharp loadString(String svg) {
        return new Sharp(svg);
    }

    public void getSharpPicture(PictureCallback callback) {
        if (callback != null) callback.onPictureReady(new SharpPicture(svg));
    }

    public interface PictureCallback {
        void onPictureReady(SharpPicture picture);
    }
}
