// Stand-in pen for the HC pen SDK (no device here): builds stroke frames in the SDK's own frame
// layout (A5 len cmd sn para 0A, cmd 03, protocol v2 as parsed by PackageHandlerData and the
// Write*Handler classes) and hands them to HcBle.parseBlePenData, the entry BleManagerHelper's
// notify callback uses, so they take the SDK's path to OnGetBleDataCallBack.
// page is the pen's page code (PaperSpec: 1..30); x, y are code units (32 per code cell). Page 1
// with x < 3552 and y < 4992 decodes to page 1 of the SDK's built-in A4 notebook.
package com.lanritix.blepen.helper;

public class HcStandInPen {
    private final String mac;

    public HcStandInPen(String mac) {
        this.mac = mac;
    }

    public void down(int page) {
        long now = System.currentTimeMillis();
        byte[] p = new byte[17];
        putInt(p, 1, (int) (now / 1000));
        putInt(p, 5, (int) (now % 1000));
        putInt(p, 9, page);
        feed(p);
    }

    /**
     * 一个移动点（v2 记录：x, y, 压力, 各 2 字节，另 2 字节保留）。
     */
    public void move(int x, int y, int pressure) {
        HcBle.getInstance().parseBlePenData(mac, moveFrame(x, y, pressure));
    }

    /** The frame that move() hands on, for callers that deliver frames themselves. */
    public static byte[] moveFrame(int x, int y, int pressure) {
        byte[] p = new byte[9];
        p[0] = 0x40;
        putShort(p, 1, x);
        putShort(p, 3, y);
        putShort(p, 5, pressure);
        return frame(p);
    }

    public void up() {
        long now = System.currentTimeMillis();
        byte[] p = new byte[21];
        p[0] = (byte) 0x80;
        putInt(p, 9, (int) (now / 1000));
        putInt(p, 13, (int) (now % 1000));
        feed(p);
    }

    private void feed(byte[] para) {
        HcBle.getInstance().parseBlePenData(mac, frame(para));
    }

    private static byte[] frame(byte[] para) {
        byte[] frame = new byte[para.length + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) para.length;
        frame[2] = 0x03;
        System.arraycopy(para, 0, frame, 4, para.length);
        frame[frame.length - 1] = 0x0A;
        return frame;
    }

    private static void putShort(byte[] b, int p, int v) {
        b[p] = (byte) v;
        b[p + 1] = (byte) (v >> 8);
    }

    private static void putInt(byte[] b, int p, int v) {
        putShort(b, p, v);
        putShort(b, p + 2, v >> 16);
    }
}
