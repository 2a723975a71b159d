/*
 * Decodes one complete pen packet and picks the handler for it. A packet holds a head byte,
 * payload length, command, serial number, payload and a checksum byte, so its total size is the
 * payload length plus 5; isCompletePage checks that size. convertPackageData slices the fields and
 * chooses a handler by command, and for writing also by the top two bits of the first payload
 * byte. It can log the raw bytes with the time since the previous packet, then passes the command
 * to CmdManager and the raw packet to the callback. The returned handler is not run here; the
 * caller calls execute() on it.
 */
package com.lanritix.blepen.cmdHandler.base;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.data.BLE_DATA_TYPE;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.cmdHandler.AuthorizeCodeHandler;
import com.lanritix.blepen.cmdHandler.BatteryStatusHandler;
import com.lanritix.blepen.cmdHandler.BlePenInfoHandler;
import com.lanritix.blepen.cmdHandler.NotifyHandler;
import com.lanritix.blepen.cmdHandler.OfflineTransmissionHandler;
import com.lanritix.blepen.cmdHandler.SetBlePenTimeHandler;
import com.lanritix.blepen.cmdHandler.UnlineQueryHandler;
import com.lanritix.blepen.cmdHandler.WriteBeginHandler;
import com.lanritix.blepen.cmdHandler.WriteEndHandler;
import com.lanritix.blepen.cmdHandler.WriteHandler;
import com.lanritix.blepen.constant.BleConfig;
import com.lanritix.blepen.exception.PackageWrongException;
import com.lanritix.blepen.helper.CmdManager;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.helper.SDKLogManager;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.List;

public class PackageHandlerData {

    private static final String TAG = "PackageHandlerData";

    private CmdCodes getCmdCodes() {
        if (cmdCodes == null) {
            cmdCodes = new CmdCodes();
        }
        return cmdCodes;
    }

    private CmdCodes cmdCodes;

    /**
     * Single shared instance, created lazily under a class lock in getInstance.
     */
    private static PackageHandlerData INSTANCE;

    private CmdHandler cmdHandler;


    public static PackageHandlerData getInstance() {
        if (INSTANCE == null) {
            synchronized (PackageHandlerData.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PackageHandlerData();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fields of the last packet parsed; each convertPackageData call overwrites them.
     */
    private byte head;
    private int length;
    private byte cmd;
    private byte sn;
    private byte[] para;
    private byte checkSum;

    public boolean isCompletePage(List<Byte> list) {
        // The List form also requires the 0xA5 head; for example, a length byte of 3 means a
        // complete packet of 8 bytes.
        return list != null && list.size() >= 2 && (list.get(0) == (byte) 0xA5) && ((list.get(1) & 0Xff)
                + 5) == list.size();
    }

    public boolean isCompletePage(byte[] bytes) {
        // Unlike the List form, this one does not check the head byte.
        return bytes != null && bytes.length != 0 && (((bytes[1] & 0Xff) + 5) == bytes.length);
    }

    /**
     * 解析一个完整的数据包并返回对应的处理器
     *
     * @param bytes data
     */
    public CmdHandler convertPackageData(String mac, byte[] bytes, OnBlePenDataCallBack onBlePenDataCallBack)
            throws PackageWrongException {
        BLE_DATA_TYPE dataType = BLE_DATA_TYPE.NORMAL;
        boolean isWriteBegin = false;
        boolean isWriteEnd = false;
        // Precondition: bytes is a full packet as accepted by isCompletePage; a shorter array
        // fails here with an index exception rather than a PackageWrongException.
        this.head = bytes[0];
        this.length = bytes[1] & 0Xff;
        this.cmd = bytes[2];
        this.sn = bytes[3];
        this.para = new byte[this.length];
        for (int i = 0; i < this.length; i++) {
            this.para[i] = bytes[i + 4];
        }
        // The checksum sits right after the payload, at index length + 4.
        this.checkSum = bytes[this.length + 4];
        /**
         * 解析负载数据
         */
        if (cmd == getCmdCodes().BLE_INFO) {
            //设备信息
            cmdHandler = new BlePenInfoHandler(mac, this.para, onBlePenDataCallBack);
        } else if (cmd == getCmdCodes().WRITE) {
            //笔画解析过程
            dataType = BLE_DATA_TYPE.WRITE;
            // Example: para[0] = 0x45 gives 1, a middle point, and 0xC0 gives 3, a stroke end; any
            // value other than 0 or 1 is treated as an end.
            int type = (this.para[0] & 0xFF) >>> 6;//bit 7~bit6
            if (type == 0) {
                /**
                 * 笔画起始
                 */
                cmdHandler = new WriteBeginHandler(mac, this.para, onBlePenDataCallBack);
                isWriteBegin = true;
            } else if (type != 1) {
                /**
                 * 笔画终点
                 */
                cmdHandler = new WriteEndHandler(mac, this.para, onBlePenDataCallBack);
                isWriteEnd = true;
            } else {
                /**
                 * 笔画中间点
                 */
                cmdHandler = new WriteHandler(mac, this.para, onBlePenDataCallBack);
            }
        } else if (cmd == getCmdCodes().DEFAULT) {
            cmdHandler = (new NotifyHandler(mac, this.para, onBlePenDataCallBack));
        } else if (cmd == getCmdCodes().REPLY_BATTERY_STATUS) {
            // Battery and offline-query replies receive the whole packet, header included, not
            // just the payload.
            cmdHandler = (new BatteryStatusHandler(mac, bytes, onBlePenDataCallBack));
        } else if (cmd == getCmdCodes().REPLY_UNLINE_QUERY) {
            cmdHandler = (new UnlineQueryHandler(mac, bytes, onBlePenDataCallBack));
        } else if (cmd == getCmdCodes().REPLY_SEND_OFFLINE) {
            //离线数据
            cmdHandler = (new OfflineTransmissionHandler(mac, this.para, onBlePenDataCallBack));
        } else if (cmd == (byte) 0x84) {
            //上报授权码回调
            cmdHandler = (new AuthorizeCodeHandler(mac, this.para, onBlePenDataCallBack));
        } else if (cmd == 0x34) {
            //取消授权的结果上报
            BleHCUtil.getInstance().log("CMD_UN_AUTHORIZE: ");
            cmdHandler = null;
        } else if (cmd == 0x02) {
            // For 0x34 and 0x02 no new handler is created, so null is returned.
            BleHCUtil.getInstance().log("CMD_02: ");
            cmdHandler = null;
        } else if (cmd == getCmdCodes().REPLY_SEND_LOCALTIME) {
            cmdHandler = new SetBlePenTimeHandler(mac, this.para, onBlePenDataCallBack);
        } else {
            // Unknown commands throw before the logging, the CmdManager check and the raw-data
            // callback, so none of those see the packet.
            throw new PackageWrongException("未知的命令：" + cmd);
        }
        if (HcBle.getInstance().getParameterConfig().isSetLog()) {
            long currentTime = System.currentTimeMillis();
            String tag1 = "";
            if (isWriteBegin) {
                tag1 = "WRITE DOWN";
            }
            boolean isUp = true;
            if (isWriteEnd) {
                tag1 = "WRITE UP";
                isUp = false;
            }
            long spaceTime = 0;
            // BleConfig.timeMills is static and shared across packets; the first logged packet
            // reports an interval of 0, and a later one at 1040 after 1000 reports 40 ms.
            if (BleConfig.timeMills == 0) {
                //第一条数据
                BleConfig.timeMills = currentTime;
            } else {
                spaceTime = currentTime - BleConfig.timeMills;
            }
            String receiveMsg = HexUtil.formatHexString(bytes, true) + "<br/>" + "\n间隔: " + spaceTime;
            // Stored after the interval is computed, so the next packet measures from this one.
            BleConfig.timeMills = currentTime;
            SDKLogManager.getInstance().sendLog(LOG_TAG.RECEIVE, LOG_LEVEL.INFO, tag1,
                    receiveMsg, isUp);
        }
        //校验命令码
        CmdManager.getInstance().checkCmdReply(cmd, para);
        // Reached for every known command, including 0x34 and 0x02, which return null; dataType is
        // WRITE only for stroke packets.
        if (onBlePenDataCallBack != null) {
            onBlePenDataCallBack.onBleOriginData(bytes, dataType);
        }
        // May be null; it also stays in the cmdHandler field until the next call.
        return cmdHandler;
    }
}
