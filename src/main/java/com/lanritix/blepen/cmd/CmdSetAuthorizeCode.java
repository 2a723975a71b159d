/*
 * Builds the command that writes an authorization code to the pen. The payload is the marker byte
 * 0x21 followed by a copy of the given code. An optional callback is stored and registered on
 * HcBle.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeSetCallBack;

public class CmdSetAuthorizeCode extends Cmd{
    public final static String TAG="CmdSetAuthorizeCode";

    private OnAuthorizeCodeSetCallBack onAuthorizeCodeSetCallBack;

    public CmdSetAuthorizeCode(byte[] authorizeCode) {
        super( CmdCodes.getInstance().DEFAULT,  (byte)0x84,  (byte)0xa1);
        // The payload is one byte longer than the code. For example, {0x01,0x02} becomes
        // {0x21,0x01,0x02} and an empty code gives {0x21}. A null code throws NullPointerException
        // when its length is read.
        byte[] authorizeCodes=new byte[authorizeCode.length+1];
        authorizeCodes[0]=0x21;
        for (int i = 0; i < authorizeCode.length; i++) {
            authorizeCodes[i+1]=authorizeCode[i];
        }
        setPara(authorizeCodes);
    }

    /**
     * Builds the payload first, then stores the callback and registers it on HcBle.
     */
    public CmdSetAuthorizeCode(byte[] authorizeCode, OnAuthorizeCodeSetCallBack onAuthorizeCodeSetCallBack) {
        this(authorizeCode);
        this.onAuthorizeCodeSetCallBack=onAuthorizeCodeSetCallBack;
        HcBle.getInstance().setAuthorizeCodeSetCallBack(onAuthorizeCodeSetCallBack);
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
    }

    public OnAuthorizeCodeSetCallBack getOnAuthorizeCodeSetCallBack() {
        return onAuthorizeCodeSetCallBack;
    }

    public void setOnAuthorizeCodeSetCallBack(OnAuthorizeCodeSetCallBack onAuthorizeCodeSetCallBack) {
        this.onAuthorizeCodeSetCallBack = onAuthorizeCodeSetCallBack;
    }
}
