// Stand-in pen for the AF pen SDK (no device here): answers the SDK's requests in the plain text
// format of ProtocolParser/AFRawDeviceStandIn and feeds dots into BTLEAdt's own reader thread, so
// they take the SDK's path (PenProtocolHandler -> MainThreadHandler -> DPenCtrl listeners). The
// link is BTLEAdt's built-in "no GATT" route (setBleDataListener / manuallyInput).
// Typical run (Robolectric, main looper idled between steps):
//   pen.advertise();                          // scan result -> message 5
//   DPenCtrl.getInstance().connect(mac);      // -> message 1
//   pen.acceptConnection();                   // handshake -> message 2
//   pen.down(301, 500, 800); pen.move(...); pen.up(...);   // raw page 301 = book 2, page 1
// Dot types are the SDK's DotType: 1 while the tip is on the paper (down and moves), 2 up.
package com.galvero.pen;

import android.bluetooth.BluetoothAdapter;

import com.galvero.pen.penmsg.IAFPenBLEDataListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AFStandInPen implements IAFPenBLEDataListener {
    private static final int RECORDS_PER_REPLY = 32;
    private final String mac;
    private final List<int[]> offline = new ArrayList<>();
    private int battery = 80;
    private final String firmware = "AF-SI-1.0";

    public AFStandInPen(String mac) {
        this.mac = mac;
    }

    /**
     * 相当于扫描到此笔：走 DPenCtrl 的扫描回调（需要蓝牙适配器，Robolectric 提供）。
     */
    public void advertise() {
        DPenCtrl.getInstance().onDeviceFound(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac));
    }

    /**
     * 接受连接：在 DPenCtrl.connect(mac) 之后调用，GATT 链路报告已连接（App 断开时链路随之报告断开），
     * 请求改由本笔应答，SDK 随即握手并发出消息 2。
     * 未调用 connect 时只建立数据通道，点仍可送达，但不进入已连接状态。
     */
    public void acceptConnection() {
        BTLEAdt adt = BTLEAdt.getInstance();
        adt.writeCharacteristic = null;
        adt.setBleDataListener(this);
        if (adt.connectingDevice != null && (adt.gatt == null || !adt.gatt.connect())) {
            GattCallbackImpl.linkReady(adt);
        }
    }

    /**
     * 是否有发往本笔的连接请求在等待应答（DPenCtrl.connect(mac) 已执行，尚未握手）。
     */
    public boolean isAsked() {
        BTLEAdt adt = BTLEAdt.getInstance();
        return adt.getState() == 5 && adt.connectingDevice != null && mac.equals(adt.connectingDevice.fullPath);
    }

    /**
     * 笔断电：SDK 释放连接，已授权时发出消息 4。
     */
    public void powerOff() {
        BTLEAdt.getInstance().setBleDataListener(null);
        BTLEAdt.getInstance().disposeConnection();
    }

    public void setBattery(int percent) {
        battery = percent;
    }

    public synchronized int storedCount() {
        return offline.size();
    }

    /**
     * 离线存储一个点（type 1 笔尖在纸上（落笔与移动）, 2 抬笔；page 为笔端原始页码）。
     */
    public synchronized void storeOffline(int type, int page, int x, int y) {
        offline.add(new int[]{x, y, page, type});
    }

    public void down(int page, int x, int y) {
        dot(1, page, x, y);
    }

    public void move(int page, int x, int y) {
        dot(1, page, x, y);
    }

    public void up(int page, int x, int y) {
        dot(2, page, x, y);
    }

    /**
     * 实时点。page 为笔端原始页码：1-300 为本子 1，301-600 为本子 2（App 的各个本子），以此类推。
     */
    public void dot(int type, int page, int x, int y) {
        send("1_" + type + "_" + page + "_" + x + "_" + y);
    }

    @Override
    public void DataToPen(byte[] data) {
        for (String line : new String(data, StandardCharsets.US_ASCII).split("\n")) {
            String[] p = line.split("_");
            if (p.length == 2 && "Q".equals(p[0])) {
                answer(Integer.parseInt(p[1]));
            } else if (p.length == 3 && "R".equals(p[0])) {
                sendRecords(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            }
        }
    }

    private synchronized void answer(int cmd) {
        switch (cmd) {
            case ProtocolParser.CMD_PEN_INFO:
            case ProtocolParser.CMD_FW_VER: {
                StringBuilder sb = new StringBuilder("4");
                for (char c : firmware.toCharArray()) sb.append('_').append((int) c);
                send(sb.toString());
                break;
            }
            case ProtocolParser.CMD_BAT_INFO:
                send("5_0_" + battery / 10);
                break;
            case ProtocolParser.CMD_OFFLINE_INFO:
            case ProtocolParser.USED_MEMORY_QUERY: {
                byte[] n = BytesConverter.fromInt(offline.size());
                send("8_" + (n[0] & 0xFF) + "_" + (n[1] & 0xFF) + "_" + (n[2] & 0xFF) + "_" + (n[3] & 0xFF));
                break;
            }
            case ProtocolParser.CMD_DELETE_OFFLINE:
                offline.clear();
                send("7_79_75");
                break;
            default:
                break;
        }
    }

    private synchronized void sendRecords(int start, int count) {
        int end = Math.min(offline.size(), start + count);
        for (int i = start; i < end; i += RECORDS_PER_REPLY) {
            int n = Math.min(RECORDS_PER_REPLY, end - i);
            StringBuilder sb = new StringBuilder("9_" + i + "_" + n);
            for (int k = i; k < i + n; k++) {
                int[] r = offline.get(k);
                sb.append('_').append(r[0]).append('_').append(r[1]).append('_').append(r[2]).append('_').append(r[3]);
            }
            send(sb.toString());
        }
    }

    private void send(String msg) {
        BTLEAdt.ConnectedThread thread = BTLEAdt.getInstance().connectedThread;
        if (thread != null) {
            thread.manuallyInput((msg + "\n").getBytes(StandardCharsets.US_ASCII));
        }
    }
}
