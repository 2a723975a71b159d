/*
 * Builds the command that reads the authorization code from the pen. Each construction clears the
 * code held by the AuthorizeManager singleton. A callback passed in is registered there rather
 * than on HcBle, and setCmdInfo declares a reply that spans two packages.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.AuthorizeManager;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeGetCallback;

public class CmdGetAuthorizeCode extends Cmd{
    public final static String TAG="CmdGetAuthorizeCode";
    private OnAuthorizeCodeGetCallback onAuthorizeCodeGetCallback;

    public CmdGetAuthorizeCode(){
        super( CmdCodes.getInstance().DEFAULT,  (byte)0x84,  (byte)0xa0);
        setPara(new byte[]{0x20});
        // The stored code is cleared as soon as the object is created, even if the command is
        // never sent.
        AuthorizeManager.getInstance().clearAuthorizeCode();
    }

    public CmdGetAuthorizeCode(OnAuthorizeCodeGetCallback onAuthorizeCodeGetCallback){
        this();
        this.onAuthorizeCodeGetCallback=onAuthorizeCodeGetCallback;
        AuthorizeManager.getInstance().setOnAuthorizeCodeGetCallback(onAuthorizeCodeGetCallback);
    }

    @Override
    protected void setCmdInfo(){
        // The reply package count is set before setCmdData runs, so that step can already see the
        // value of 2.
        setReplyPackageCount(2);
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("");
        setKeyWarn(9);
    }

    public OnAuthorizeCodeGetCallback getOnAuthorizeCodeGetCallback() {
        return onAuthorizeCodeGetCallback;
    }

    /**
     * Changes only the field here. AuthorizeManager keeps the callback given at construction.
     */
    public void setOnAuthorizeCodeGetCallback(OnAuthorizeCodeGetCallback onAuthorizeCodeGetCallback) {
        this.onAuthorizeCodeGetCallback = onAuthorizeCodeGetCallback;
    }
}
