/*
 * Decodes a pen-down packet into a start timestamp, an optional pen angle and an offline-record
 * counter, then reports them through onStart. It first settles the protocol version. This is
 * either the one BleManagerHelper holds once its pen-info progress is FINISH, or one guessed from
 * the packet length and stored back there. Static fields are shared with WriteEndHandler: a
 * counter of 1 sets isOfflineFinished so the next pen-up ends the offline transfer, and
 * offLineDataStatus keeps TRANSITTING from being reported twice in a row. Parse failures go to
 * onExceptionEvent.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.bean.ProtocolVersionInfo;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.helper.BleManagerHelper;
import com.lanritix.blepen.helper.ConfigManager;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

/**
 * 开始写字通知
 */
public class WriteBeginHandler extends CmdHandler {
    private final String TAG = WriteBeginHandler.class.getSimpleName();
    public static int parseState = 0;
    private int offlineSize = 4;
    /**
     * Set to DEFAULT here by a zero counter and by WriteEndHandler after the last offline record.
     */
    public static OffLineDataStatus offLineDataStatus = OffLineDataStatus.DEFAULT;
    /**
     * Read and cleared by WriteEndHandler.
     */
    public static boolean isOfflineFinished = false;
    public static int j = 0;

    public WriteBeginHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    public WriteBeginHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        long startTimeStamp = 0;
        long startTime = 0;
        String milliAppend = "";
        long offline = 0;
        long penAngle = 0;
        boolean hasError = false;
        try {
            parseState = 0;
            // Bytes 1-4 hold the whole part of the start time and bytes 5-8 its millisecond part.
            // Versions 2 and 3 also carry the pen angle at bytes 9-12.
            startTimeStamp = BleHCUtil.getInstance().convertByteData(data, 1, 4, 0);
            startTime = BleHCUtil.getInstance().convertByteData(data, 5, 8, 0);
            offline = 0;
            ProtocolVersionInfo protocolVersionInfo = getProtocolVersionInfo(data);
            int version = protocolVersionInfo.getProtocolVersion();
            if (version == 2 || version == 3) {
                penAngle = BleHCUtil.getInstance().convertByteData(data, 9, 12, 0);
                offline = 0;
            }
            // The counter normally sits at writeDownLength. If the packet is no longer than that,
            // the offset moves back four bytes, and the counter is read when version is 3 or bytes
            // remain past the offset. Example: a packet exactly writeDownLength long reads its
            // last four bytes, while a packet four bytes shorter reads nothing unless version is
            // 3.
            int writeDownLength = protocolVersionInfo.getWriteDownLength();
            if (data.length <= writeDownLength) {
                writeDownLength -= 4;
            }
            boolean hasOffline = version == 3 || data.length > writeDownLength;
            if (hasOffline) {
                offline = BleHCUtil.getInstance().convertByteData(data, writeDownLength, writeDownLength + 3, 0);
            } else {
                offline = 0;
            }

            // Any counter above 0 means offline records are arriving, and 1 marks the last one.
            // TRANSITTING is reported only when the stored status is not already TRANSITTING.
            if (offline > 0) {
                isOfflineFinished = (offline == 1);
                if (offLineDataStatus != OffLineDataStatus.TRANSITTING) {
                    offLineDataStatus = OffLineDataStatus.TRANSITTING;
                    onBlePenDataCallBack.onGetOfflineDataStatus(OffLineDataStatus.TRANSITTING);
                }
            } else {
                offLineDataStatus = OffLineDataStatus.DEFAULT;
            }
            // The milliseconds are left-padded to three digits so the joined text reads correctly:
            // whole part 1234 and milliseconds 7 give 1234007.
            milliAppend = "" + startTime;
            Integer appendCount = 3 - milliAppend.length();
            for (int i = 0; i < appendCount; i++) {
                milliAppend = "0" + milliAppend;
            }
            hasError = false;
        } catch (Exception e) {
            e.printStackTrace();
            startTimeStamp = 0;
            startTime = 0;
            milliAppend = "";
            offline = 0;
            penAngle = 0;
            hasError = true;
            String reason = e.getMessage();
            setLog("解析落笔数据异常:" + reason);
            if (onBlePenDataCallBack == null) {
                return;
            }
            ParseDataException exception = new ParseDataException("解析落笔数据异常:", new Throwable(HexUtil.formatHexString(this.data) + "\n" + reason));
            onBlePenDataCallBack.onExceptionEvent(exception);
        }
        if (hasError) {
            return;
        }
        long timeStamp;
        String timeStr = startTimeStamp + milliAppend;
        // If the joined text is not numeric, the current time is used instead. It is split by
        // getSplitTime so the two parts passed to onStart match it.
        if (BleHCUtil.getInstance().isNumeric(timeStr)) {
            timeStamp = Long.parseLong(timeStr);
        } else {
            timeStamp = System.currentTimeMillis();
            int[] timeStampInt = BleHCUtil.getInstance().getSplitTime(timeStamp);
            startTimeStamp = timeStampInt[0];
            startTime = timeStampInt[1];
        }
        if (onBlePenDataCallBack == null) {
            return;
        }
        onBlePenDataCallBack.onStart(timeStamp, offline, startTimeStamp, startTime, penAngle);
    }

    /**
     * 获取笔协议版本信息
     */
    private ProtocolVersionInfo getProtocolVersionInfo(byte[] data) {
        ProtocolVersionInfo protocolVersionInfo;
        // The length guess works like this. A packet of the version 3 length lets byte 17 choose
        // 3, and any other byte 17 gives 2. During an offline fetch, the version 1 length means 1
        // and anything else means 2. Otherwise, the version 1 length minus 4 means 1 and anything
        // else means 2.
        if (BleManagerHelper.getInstance().getBlePenProgressEnum == BleManagerHelper.GetBlePenProgressEnum.FINISH) {
            protocolVersionInfo = BleManagerHelper.getInstance().getProtocolVersionInfo();
        } else {
            ProtocolVersionInfo protocolVersionInfoV1 = ConfigManager.getInstance().getProtocolVersionInfo(1);
            ProtocolVersionInfo protocolVersionInfoV2 = ConfigManager.getInstance().getProtocolVersionInfo(2);
            ProtocolVersionInfo protocolVersionInfoV3 = ConfigManager.getInstance().getProtocolVersionInfo(3);
            protocolVersionInfo = protocolVersionInfoV1;
            if (data.length == protocolVersionInfoV3.getWriteDownLength()) {
                int version = data[17] & 0xff;
                if (version == 3) {
                    protocolVersionInfo = protocolVersionInfoV3;
                } else {
                    protocolVersionInfo = protocolVersionInfoV2;
                }
            } else if (HcBle.getInstance().isGetOffLineData) {
                if (data.length == protocolVersionInfoV1.getWriteDownLength()) {
                    protocolVersionInfo = protocolVersionInfoV1;
                } else {
                    protocolVersionInfo = protocolVersionInfoV2;
                }
            } else if (data.length == protocolVersionInfoV1.getWriteDownLength() - 4) {
                protocolVersionInfo = protocolVersionInfoV1;
            } else {
                protocolVersionInfo = protocolVersionInfoV2;
            }
            BleManagerHelper.getInstance().setProtocolVersionInfo(protocolVersionInfo);
        }
        return protocolVersionInfo;
    }
}
