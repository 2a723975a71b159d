/*
 * Builds the command that clears the pen's stored history data. It uses three command codes and
 * the fixed parameter byte 0x08. A callback given to the constructor is kept here and also
 * registered on the HcBle singleton for the reply.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnClearHistoryDataCallBack;

public class CmdClearHistoryData extends Cmd{

    public static final String TAG="CmdClearHistoryData";

    private OnClearHistoryDataCallBack onClearHistoryDataCallBack;

    /**
     * Both reply codes come from the CmdCodes singleton, so changing those constants changes how
     * this command is matched.
     */
    public CmdClearHistoryData() {
        super( CmdCodes.getInstance().DEFAULT,  CmdCodes.getInstance().REPLY_SEND_CLEAR_HISTORY,  CmdCodes.getInstance().REPLY_CHILD_CLEAR_HISTORY);
        setPara(new byte[]{0x08});
    }

    /**
     * Delegates to the no-argument constructor first, so the parameters are set before the
     * callback is registered.
     */
    public CmdClearHistoryData(OnClearHistoryDataCallBack onClearHistoryDataCallBack) {
        this();
        this.onClearHistoryDataCallBack=onClearHistoryDataCallBack;
        HcBle.getInstance().setOnClearHistoryDataCallBack(onClearHistoryDataCallBack);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(5);
    }

    public OnClearHistoryDataCallBack getOnClearHistoryDataCallBack() {
        return onClearHistoryDataCallBack;
    }

    /**
     * Updates only this object's field; HcBle keeps whatever callback was registered at
     * construction.
     */
    public void setOnClearHistoryDataCallBack(OnClearHistoryDataCallBack onClearHistoryDataCallBack) {
        this.onClearHistoryDataCallBack = onClearHistoryDataCallBack;
    }
}
