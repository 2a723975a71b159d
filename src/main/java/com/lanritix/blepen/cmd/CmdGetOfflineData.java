/*
 * Builds the command that starts or pauses the transfer of offline data. The constructor writes
 * the requested state both to this object and to the public isGetOffLineData flag on the HcBle
 * singleton. An optional callback is registered there too, so creating the command changes shared
 * state before anything is sent.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnOffLineBleDataCallBack;

public class CmdGetOfflineData extends Cmd{
    public final static String TAG="CmdGetOfflineData";

    private OnOffLineBleDataCallBack onOffLineBleDataCallBack;

    private boolean isStart;

    /**
     * Calls the flag constructor first, so HcBle's offline flag is set before the callback is
     * registered.
     */
    public CmdGetOfflineData(boolean isGetOffLineData,OnOffLineBleDataCallBack onOffLineBleDataCallBack) {
        this(isGetOffLineData);
        this.onOffLineBleDataCallBack=onOffLineBleDataCallBack;
        HcBle.getInstance().setOnOfflineBleDataCallBack(onOffLineBleDataCallBack);
    }

    public CmdGetOfflineData(boolean isGetOffLineData) {
        super( CmdCodes.getInstance().ENABLE_HISTORY, CmdCodes.getInstance().REPLY_SEND_OFFLINE);
        setPara(new byte[]{});
        // Writes the shared HcBle flag at construction time. Building a second command overwrites
        // the value left by the first.
        HcBle.getInstance().isGetOffLineData=isGetOffLineData;
        isStart=isGetOffLineData;
        setCmdDetail((isGetOffLineData?"":"")+ "");
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * Changes only the local field; HcBle's isGetOffLineData flag keeps the constructor's value.
     */
    public void setStart(boolean start) {
        isStart = start;
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("开始/暂停离线数据");
        setKeyWarn(4);
    }

    public OnOffLineBleDataCallBack getOnOffLineBleDataCallBack() {
        return onOffLineBleDataCallBack;
    }

    public void setOnOffLineBleDataCallBack(OnOffLineBleDataCallBack onOffLineBleDataCallBack) {
        this.onOffLineBleDataCallBack = onOffLineBleDataCallBack;
    }
}
