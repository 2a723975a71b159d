/*
 * Handles a returned reply by reading its fifth byte. Packets shorter than five bytes return
 * before that index is touched.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;

public class SendBackHandler extends CmdHandler {
    public SendBackHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        if (this.data.length < 5) {
            return ;
        }
        byte reply = this.data[4];
    }
}
