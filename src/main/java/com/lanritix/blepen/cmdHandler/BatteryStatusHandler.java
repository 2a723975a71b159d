/*
 * Parses a battery reply into a level and a voltage and reports them through onGetBlePenBattery. A
 * parse error is instead logged with a hex dump of the reply and reported as a ParseDataException.
 */
package com.lanritix.blepen.cmdHandler;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.BlePenBatteryInfo;
import com.lanritix.blepen.bean.BlePenBatteryStatus;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;

import java.math.BigDecimal;

/**
 * 解析主动获取蓝牙笔电量数据
 */
public class BatteryStatusHandler extends CmdHandler {

    public BatteryStatusHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    public BatteryStatusHandler(String tag, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(tag, data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        BlePenBatteryStatus batteryStatus = BlePenBatteryStatus.LEVEL_FULL;
        double batteryValue = 0;
        boolean hasException = false;
        try {
            // Only reply state 2 is decoded. Any other value still reports LEVEL_FULL with a
            // voltage of 0.
            int replyState = data[4] & 0xff;
            if (replyState == 2) {
                int batteryStatusCode = 0;
                //等级
                batteryStatusCode = (batteryStatusCode << 8) | (data[5] & 0xff);
                // Bytes 6 to 9 are combined by the inherited getIntFromBytes and divided by
                // 1,000,000 in float arithmetic, so 4123456 becomes about 4.123456.
                if (data.length > 7) {
                    //电压
                    batteryValue = getIntFromBytes(new byte[]{data[6], data[7], data[8], data[9]}) * 1f / 1000000;
                }
                // Rounds half up to two decimals, so 4.123456 becomes 4.12. Zero or negative
                // values are left as they are.
                batteryValue = batteryValue > 0 ? new BigDecimal(batteryValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() : batteryValue;
                //电池状态
                batteryStatus = BlePenBatteryStatus.LEVEL_FULL;
                if (batteryStatusCode == 1) {
                    batteryStatus = BlePenBatteryStatus.LEVEL_2;
                } else if (batteryStatusCode == 2) {
                    batteryStatus = BlePenBatteryStatus.LEVEL_3;
                } else if (batteryStatusCode == 3) {
                    batteryStatus = BlePenBatteryStatus.LEVEL_LOW;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The flag stops the normal report after the catch. The catch itself also returns
            // early when no callback is set.
            hasException = true;
            String err = "解析主动获取蓝牙笔电量数据异常\n" + "  " + HexUtil.formatHexString(data) + "\n" + e.getMessage();
            setLog(err);
            if (onBlePenDataCallBack == null) {
                return;
            }
            ParseDataException exception = new ParseDataException("解析主动获取蓝牙笔电量数据异常", new Throwable(HexUtil.formatHexString(data) + "\n" + e.getMessage()));
            onBlePenDataCallBack.onExceptionEvent(exception);
        }
        if (hasException) {
            return;
        }
        BlePenBatteryInfo blePenBatteryInfo = new BlePenBatteryInfo(batteryStatus, (float) batteryValue);
        setLogSuc("设备电量信息: " + blePenBatteryInfo.toString());
        if (onBlePenDataCallBack == null) {
            return;
        }
        // This handler always passes true as the second argument.
        onBlePenDataCallBack.onGetBlePenBattery(blePenBatteryInfo, true);
    }
}
