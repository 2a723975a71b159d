/*
 * Builds the command that queries the pen's authorization switch, using fixed command codes and
 * the single parameter byte 0x23. A callback passed to the constructor is stored here and
 * registered on the HcBle singleton.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnAuthorizeQueryCallback;

public class CmdAuthorizeQueryModel extends Cmd{
    public final static String TAG="CmdAuthorizeQueryModel";
    private OnAuthorizeQueryCallback onAuthorizeQueryCallback;

    public CmdAuthorizeQueryModel(){
        super( CmdCodes.getInstance().DEFAULT,  (byte)0x84,  (byte)0xa3);
        // The payload is always this one byte, because no constructor takes input that could
        // change it.
        setPara(new byte[]{0x23});
    }

    public CmdAuthorizeQueryModel(OnAuthorizeQueryCallback onAuthorizeQueryCallback) {
        this();
        this.onAuthorizeQueryCallback=onAuthorizeQueryCallback;
        HcBle.getInstance().setOnAuthroizeQueryCallback(onAuthorizeQueryCallback);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("查询授权开关");
        setKeyWarn(6);
    }

    public OnAuthorizeQueryCallback getOnAuthorizeQueryCallback() {
        return onAuthorizeQueryCallback;
    }

    /**
     * Changes only the local field and does not re-register the callback on HcBle.
     */
    public void setOnAuthorizeQueryCallback(OnAuthorizeQueryCallback onAuthorizeQueryCallback) {
        this.onAuthorizeQueryCallback = onAuthorizeQueryCallback;
    }
}
