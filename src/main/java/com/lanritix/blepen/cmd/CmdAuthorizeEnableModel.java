/*
 * Builds the command that sets the pen's authorization switch. The constructor fixes the command
 * codes and an empty parameter array, and setCmdInfo fills in the command data, name, detail label
 * and key-warn value. The optional callback is kept in this object and also registered on the
 * HcBle singleton.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnAuthroizeEnableCallback;

public class CmdAuthorizeEnableModel extends Cmd{
    public final static String TAG="CmdAuthorizeEnableModel";
    private OnAuthroizeEnableCallback onAuthroizeEnableCallback;

    public CmdAuthorizeEnableModel(boolean enable){
        super(CmdCodes.getInstance().DEFAULT, (byte) 0x84, (byte) 0xa2);
        setPara(new byte[]{});
        setCmdDetail((enable?"":"")+"");
    }

    /**
     * Calls the one-argument constructor first, so the codes and parameters exist before the
     * callback is stored and handed to HcBle.
     */
    public CmdAuthorizeEnableModel(boolean enable,OnAuthroizeEnableCallback onAuthroizeEnableCallback) {
        this(enable);
        this.onAuthroizeEnableCallback=onAuthroizeEnableCallback;
        HcBle.getInstance().setOnAuthroizeEnableCallback(onAuthroizeEnableCallback);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("设置授权开关");
        setKeyWarn(7);
    }

    public OnAuthroizeEnableCallback getOnAuthroizeEnableCallback() {
        return onAuthroizeEnableCallback;
    }

    /**
     * Replaces only this object's field. The callback already registered on HcBle is not changed.
     */
    public void setOnAuthroizeEnableCallback(OnAuthroizeEnableCallback onAuthroizeEnableCallback) {
        this.onAuthroizeEnableCallback = onAuthroizeEnableCallback;
    }
}
