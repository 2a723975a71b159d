/*
 * Builds the command that asks how much offline data the pen holds. It uses the QUERY_HISTORY code
 * and the REPLY_UNLINE_QUERY reply code and sets no explicit parameters. An optional callback is
 * registered on HcBle.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnGetOfflineDataLengthCallBack;

public class CmdQueryOfflineLength extends Cmd{
    public final static String TAG="CmdQueryOfflineLength";

    private OnGetOfflineDataLengthCallBack onGetOfflineDataLengthCallBack;

    /**
     * Runs the no-argument constructor first, then keeps the callback and registers it on HcBle.
     */
    public CmdQueryOfflineLength(OnGetOfflineDataLengthCallBack onGetOfflineDataLengthCallBack) {
        this();
        this.onGetOfflineDataLengthCallBack=onGetOfflineDataLengthCallBack;
        HcBle.getInstance().setOnGetOfflineDataLengthCallBack(onGetOfflineDataLengthCallBack);
    }

    /**
     * No setPara call is made, so the payload stays at the base class default.
     */
    public CmdQueryOfflineLength() {
        super( CmdCodes.getInstance().QUERY_HISTORY,  CmdCodes.getInstance().REPLY_UNLINE_QUERY);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(3);
    }

    public OnGetOfflineDataLengthCallBack getOnGetOfflineDataLengthCallBack() {
        return onGetOfflineDataLengthCallBack;
    }

    public void setOnGetOfflineDataLengthCallBack(OnGetOfflineDataLengthCallBack onGetOfflineDataLengthCallBack) {
        this.onGetOfflineDataLengthCallBack = onGetOfflineDataLengthCallBack;
    }
}
