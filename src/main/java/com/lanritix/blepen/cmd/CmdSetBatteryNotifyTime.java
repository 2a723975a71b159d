/*
 * Builds the command that sets how often the pen reports its battery level. It shares the battery
 * codes and uses its own child reply code. The constructor clamps the interval to 5–255 seconds,
 * and the callback goes through the base class setter.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.interfaces.OnCmdStateCallBack;

public class CmdSetBatteryNotifyTime extends Cmd{
    public final static String TAG="CmdSetBatteryNotifyTime";
    private int timeS;

    private OnCmdStateCallBack onCmdStateCallBack;

    public CmdSetBatteryNotifyTime(int second) {
        super( CmdCodes.getInstance().BLE_BATTERY,  CmdCodes.getInstance().REPLY_BATTERY_STATUS,  CmdCodes.getInstance().REPLY_CHILD_BATTERY_NOTIFY);
        // Clamps the interval so it fits one unsigned byte. For example, 3 becomes 5, 300 becomes
        // 255 and 60 gives the payload {0x01,0x3C}. The value 255 is stored as the byte 0xFF.
        if(second<5)second=5;
        if(second>255)second=255;
        timeS=second;
        setPara(new byte[]{0x01,(byte)second});
    }

    /**
     * Passes the callback to the inherited setOnCmdStateCallBack, not to HcBle, unlike most
     * sibling commands.
     */
    public CmdSetBatteryNotifyTime(int second, OnCmdStateCallBack cmdStateCallBack) {
        this(second);
        setOnCmdStateCallBack(cmdStateCallBack);
    }

    public int getTimeS() {
        return timeS;
    }

    /**
     * Sets the field without clamping it or rebuilding the payload.
     */
    public void setTimeS(int timeS) {
        this.timeS = timeS;
    }

    @Override
    protected void setCmdInfo() {
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
    }
}
