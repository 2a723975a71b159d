// Stand-in for the HC pen SDK's NewyesBean (vendor SDK part, not available here): a point in the
// flat export format produced by DataFormatDao.
package com.lanritix.blepen.format.bean;

import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.XYInfo;

public class NewyesBean {
    public float x;
    public float y;
    public int page;
    public int pressure;
    public long time;
    public String status;

    public NewyesBean(PaperXYInfo paperXYInfo) {
        XYInfo info = paperXYInfo.getXyInfo();
        x = info.getX();
        y = info.getY();
        page = info.getPage();
        pressure = info.getPressureValue();
        time = info.getTime();
        status = String.valueOf(info.getDotStatus());
    }
}
