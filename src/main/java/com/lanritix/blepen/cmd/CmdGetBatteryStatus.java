/*
 * Builds the command that requests the pen's battery status. It uses the battery command code, its
 * reply code and child reply code, and the parameter byte 0x02. An optional callback is stored and
 * registered on HcBle.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnBlePenBatteryStatusCallBack;

public class CmdGetBatteryStatus extends Cmd{
    public final static String TAG="CmdGetBatteryStatus";
    private OnBlePenBatteryStatusCallBack onBlePenBatteryStatusCallBack;

    /**
     * Shares BLE_BATTERY and REPLY_BATTERY_STATUS with the notify-interval command and differs
     * from it in the child code and parameter bytes.
     */
    public CmdGetBatteryStatus(){
        super(CmdCodes.getInstance().BLE_BATTERY, CmdCodes.getInstance().REPLY_BATTERY_STATUS, CmdCodes.getInstance().REPLY_CHILD_BATTERY);
        setPara(new byte[]{0x02});
    }

    /**
     * Runs the plain constructor first, then stores the callback and registers it on HcBle.
     */
    public CmdGetBatteryStatus(OnBlePenBatteryStatusCallBack onBlePenBatteryStatusCallBack){
        this();
        this.onBlePenBatteryStatusCallBack=onBlePenBatteryStatusCallBack;
        HcBle.getInstance().setOnBlePenBatteryStatusCallBack(onBlePenBatteryStatusCallBack);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(2);
    }

    public OnBlePenBatteryStatusCallBack getOnBlePenBatteryStatusCallBack() {
        return onBlePenBatteryStatusCallBack;
    }

    /**
     * Has no effect on the callback registered with HcBle.
     */
    public void setOnBlePenBatteryStatusCallBack(OnBlePenBatteryStatusCallBack onBlePenBatteryStatusCallBack) {
        this.onBlePenBatteryStatusCallBack = onBlePenBatteryStatusCallBack;
    }
}
