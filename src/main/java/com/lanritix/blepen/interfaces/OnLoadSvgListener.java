package com.lanritix.blepen.interfaces;

import com.lanritix.blepen.bean.digitink.sharp.SharpPicture;

/**
 * Declares a listener that receives a SharpPicture together with its SVG string.
 */
public interface OnLoadSvgListener {
    void loadSvg(SharpPicture sharpPicture, String svg);
}
