/*
 * Builds the command that requests pen information using only the BLE_INFO code and no explicit
 * parameters. An optional callback is stored and registered on HcBle through
 * setGetBlePenInfoCallBack.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;

public class CmdGetBlePenInfo extends Cmd{
    public final static String TAG="CmdGetBlePenInfo";

    private OnBlePenInfoCallBack onBlePenInfoCallBack;

    /**
     * No setPara call is made, so the payload is whatever the base class holds by default.
     */
    public CmdGetBlePenInfo() {
        super( CmdCodes.getInstance().BLE_INFO);
    }

    /**
     * Delegates to the no-argument constructor, then registers the callback on HcBle.
     */
    public CmdGetBlePenInfo(OnBlePenInfoCallBack onBlePenInfoCallBack) {
        this();
        this.onBlePenInfoCallBack=onBlePenInfoCallBack;
        HcBle.getInstance().setGetBlePenInfoCallBack(onBlePenInfoCallBack);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(1);
    }

    public OnBlePenInfoCallBack getOnBlePenInfoCallBack() {
        return onBlePenInfoCallBack;
    }

    public void setOnBlePenInfoCallBack(OnBlePenInfoCallBack onBlePenInfoCallBack) {
        this.onBlePenInfoCallBack = onBlePenInfoCallBack;
    }
}
