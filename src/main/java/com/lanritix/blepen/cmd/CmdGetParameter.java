/*
 * Builds the command that reads the pen's parameters. It uses the default code for the first two
 * codes, a child reply code for parameters and the parameter byte 0x05. The reply is declared to
 * span two packages, and an optional callback is registered on HcBle.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnParameterGetCallBack;

public class CmdGetParameter extends Cmd{
    public final static String TAG="CmdGetParameter";

    private OnParameterGetCallBack onParameterGetCallBack;

    public CmdGetParameter() {
        // DEFAULT fills both the command and the reply slot here, and only the child code is
        // specific to this command.
        super( CmdCodes.getInstance().DEFAULT,  CmdCodes.getInstance().DEFAULT,  CmdCodes.getInstance().REPLY_CHILD_PARAMETER);
        setPara(new byte[]{0x05});
    }

    public CmdGetParameter(OnParameterGetCallBack onParameterGetCallBack) {
        this();
        this.onParameterGetCallBack=onParameterGetCallBack;
        HcBle.getInstance().setOnParameterGetCallBack(onParameterGetCallBack);
    }

    @Override
    protected void setCmdInfo(){
        // Set before setCmdData so that step sees a reply count of 2.
        setReplyPackageCount(2);
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(10);
    }

    public OnParameterGetCallBack getOnParameterGetCallBack() {
        return onParameterGetCallBack;
    }

    public void setOnParameterGetCallBack(OnParameterGetCallBack onParameterGetCallBack) {
        this.onParameterGetCallBack = onParameterGetCallBack;
    }
}
