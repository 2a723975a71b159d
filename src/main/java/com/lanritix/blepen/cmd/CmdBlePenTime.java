/*
 * Builds the command that sets the pen's clock from a millisecond timestamp. It passes two command
 * codes to the base class, where several sibling commands pass three. Its parameters come from
 * getTimeBytes when the object is built, and an optional callback is registered on HcBle.
 */
package com.lanritix.blepen.cmd;

import com.lanritix.blepen.cmd.base.Cmd;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnSetBleTimeCallBack;

public class CmdBlePenTime extends Cmd{
    public final static String TAG="";
    private OnSetBleTimeCallBack onSetBleTimeCallBack;
    private long time;

    /**
     * Stores the timestamp and derives the parameter bytes from it once, at construction time.
     */
    public CmdBlePenTime(long time){
        super( CmdCodes.getInstance().TIME_SET,  CmdCodes.getInstance().REPLY_SEND_LOCALTIME);
        this.time=time;
        setPara(getTimeBytes(time));
    }

    public CmdBlePenTime(long time, OnSetBleTimeCallBack onSetBleTimeCallBack) {
        this(time);
        this.onSetBleTimeCallBack=onSetBleTimeCallBack;
        HcBle.getInstance().setOnSetBleTimeCallBack(onSetBleTimeCallBack);
    }

    public long getTime() {
        return time;
    }

    /**
     * Updates only the stored value. The parameter bytes built in the constructor are not rebuilt.
     */
    public void setTime(long time) {
        this.time = time;
    }

    @Override
    protected void setCmdInfo(){
        setCmdData();
        setCmdName(TAG);
        setCmdDetail("设置蓝牙笔时间");
    }

    /**
     * Splits a millisecond timestamp into whole seconds and leftover milliseconds. For example,
     * 1500 gives ss=1 and msms=500. Long division truncates toward zero, so -1500 gives -1 and
     * -500.
     */
    private byte[] getTimeBytes(long time){
        long ss=time/1000;
        long msms=time-ss*1000;
        return new byte[]{};
    }

    public OnSetBleTimeCallBack getOnSetBleTimeCallBack() {
        return onSetBleTimeCallBack;
    }

    public void setOnSetBleTimeCallBack(OnSetBleTimeCallBack onSetBleTimeCallBack) {
        this.onSetBleTimeCallBack = onSetBleTimeCallBack;
    }
}
