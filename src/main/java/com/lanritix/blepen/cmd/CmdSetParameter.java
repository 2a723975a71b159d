/*
 * Builds the set-parameter command: the constructor lays out a payload of 0x04, the parameter
 * number and the value bytes, and the Cmd base frames that payload whenever setCmdInfo runs.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.interfaces.OnCmdStateCallBack;

/**
 * 设置配置参数信息
 * 指令格式
 * cmd 0x04
 * paraSn: 序号 1个字节
 * 参数为具体的值
 */
public class CmdSetParameter extends Cmd {
    public static final String TAG = "CmdSetParameter";

    public CmdSetParameter(byte paraSn, byte[] para) {
        super(CmdCodes.getInstance().DEFAULT);
        byte[] param = new byte[2 + para.length];
        param[0] = 0x04;
        param[1] = paraSn;
        for (int i = 0; i < para.length; i++) {
            param[i + 2] = para[i];
        }
        // setPara runs setCmdInfo again, so the frame is rebuilt here with the payload. For
        // example, paraSn 2 with para {0x10} gives the payload {0x04, 0x02, 0x10}.
        setPara(param);

    }

    public CmdSetParameter(byte paraSn, byte[] para, OnCmdStateCallBack onCmdStateCallBack) {
        this(paraSn, para);
        setOnCmdStateCallBack(onCmdStateCallBack);
    }

    @Override
    protected void setCmdInfo() {
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("设置配置参数");
    }
}
