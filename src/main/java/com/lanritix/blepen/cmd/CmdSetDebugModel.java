/*
 * Builds the command that enters a debug mode, sending the default code with the byte 0x10
 * followed by the requested mode.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;

public class CmdSetDebugModel extends Cmd{

    public final static String TAG="CmdSetDebugModel";

    public CmdSetDebugModel(int model) {
        super(CmdCodes.getInstance().DEFAULT);
        // The cast keeps only the low 8 bits of the mode, so 300 is sent as 0x2C.
        setPara(new byte[]{0x10,(byte)model});
    }

    @Override
    protected void setCmdInfo() {
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
    }
}
