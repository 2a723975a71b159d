/*
 * Builds the command that leaves debug mode, sending only the default code with the fixed
 * parameter byte 0x11 and registering no callback.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;

public class CmdExitDebugModel extends Cmd{
    public final static String TAG="CmdExitDebugModel";
    public CmdExitDebugModel(){
        super(CmdCodes.getInstance().DEFAULT);
        setPara(new byte[]{0x11});
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("退出调试模式");
    }
}
