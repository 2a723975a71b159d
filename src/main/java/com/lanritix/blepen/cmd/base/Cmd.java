/*
 * Holds one outgoing BLE command and turns it into a frame of head byte, one length byte, command
 * code, sequence number, parameter bytes and a closing checksum byte. Subclasses implement
 * setCmdInfo. Each constructor calls it through setInit, and setPara calls it again.
 * CmdSetParameter uses it to call setCmdData, so its frame is rebuilt once the parameters are set.
 * Alongside the frame the command carries the data used to match replies (reply code, child code,
 * expected package count), a state that starts at SENDING, a timeout and an optional callback.
 */
package com.lanritix.blepen.cmd.base;

import androidx.annotation.NonNull;

import com.lanritix.blepen.interfaces.OnCmdStateCallBack;

/**
 * 命令抽象类
 */
public abstract class Cmd implements Cloneable {
    /**
     * 帧头
     */
    private byte head = (byte) 0xA5;
    /**
     * 参数长度
     */
    private int length = 0;
    /**
     * 命令码
     */
    private byte cmd;
    /**
     * 序列号
     */
    private byte sn = 0;
    /**
     * 参数
     */
    private byte[] para;
    /**
     * 校验和
     */
    private byte checksum = 0x0A;
    /**
     * cmd生成的数据
     */
    private byte[] data;
    /**
     * cmd数据,字符串
     */
    private String cmdString;

    /**
     * cmd对应的名字
     */
    private String cmdName;

    /**
     * 回复的cmd,默认为和发送的cmd一样
     */
    private byte cmdReply;
    /**
     * 子指令
     */
    private byte cmdChild;
    /**
     * 预期会有多少包回复的数据默认为1包
     */
    private int replyPackageCount = 1;
    private String cmdDetail;
    /**
     * cmd状态
     */
    private CMD_STATE cmdState = CMD_STATE.SENDING;
    /**
     * 超时时间 毫秒
     */
    private int timeOut = 3000;
    /**
     * 是否应当有返回值
     */
    private boolean shouldReply = true;
    /**
     * 命令中断警告编号
     */
    private int keyWarn;

    /**
     * cmd执行的回调接口
     */
    private OnCmdStateCallBack onCmdStateCallBack;

    /**
     * setCmdInfo runs twice here, directly and through setInit. Both calls happen before any
     * subclass field initializer or constructor body, so para is still null at that point.
     */
    protected Cmd(byte cmd) {
        this.cmd = cmd;
        this.cmdReply = cmd;
        setCmdInfo();
        setInit();
    }

    /**
     * cmd and cmdReply stay 0 until they are set.
     */
    protected Cmd() {
        setInit();
    }

    protected Cmd(byte cmd, byte cmdReply) {
        this.cmd = cmd;
        this.cmdReply = cmdReply;
        setInit();
    }

    protected Cmd(byte cmd, byte cmdReply, byte cmdChild) {
        this.cmd = cmd;
        this.cmdReply = cmdReply;
        this.cmdChild = cmdChild;
        setInit();
    }

    protected abstract void setCmdInfo();

    /**
     * Each call puts the state back to SENDING, and that includes every setPara call.
     */
    private void setInit() {
        setCmdState(CMD_STATE.SENDING);
        setCmdInfo();
    }

    public byte getHead() {
        return head;
    }

    public void setHead(byte head) {
        this.head = head;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getSn() {
        return sn;
    }

    public void setSn(byte sn) {
        this.sn = sn;
    }

    public byte[] getPara() {
        return para;
    }

    /**
     * Calls setInit again, so the state returns to SENDING and setCmdInfo rebuilds anything it
     * derives from these parameters.
     */
    protected void setPara(byte[] para) {
        this.para = para;
        setInit();
    }

    public byte getChecksum() {
        return checksum;
    }

    public void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public String getCmdString() {
        return cmdString;
    }

    public void setCmdString(String cmdString) {
        this.cmdString = cmdString;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public byte getCmdReply() {
        return cmdReply;
    }

    public void setCmdReply(byte cmdReply) {
        this.cmdReply = cmdReply;
    }

    public byte getCmdChild() {
        return cmdChild;
    }

    public void setCmdChild(byte cmdChild) {
        this.cmdChild = cmdChild;
    }

    public int getReplyPackageCount() {
        return replyPackageCount;
    }

    public void setReplyPackageCount(int replyPackageCount) {
        this.replyPackageCount = replyPackageCount;
    }

    public String getCmdDetail() {
        return cmdDetail;
    }

    public void setCmdDetail(String cmdDetail) {
        this.cmdDetail = cmdDetail;
    }

    public CMD_STATE getCmdState() {
        return cmdState;
    }

    public void setCmdState(CMD_STATE cmdState) {
        this.cmdState = cmdState;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isShouldReply() {
        return shouldReply;
    }

    /**
     * Also sets timeOut to 200 ms whatever the flag is, so a different timeout must be set after
     * this call.
     */
    public void setShouldReply(boolean shouldReply) {
        this.shouldReply = shouldReply;
        timeOut = 200;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * The frame is 5 + para length bytes. With a null para it is head, 0, cmd, sn and checksum.
     * The checksum is the stored field and is not computed from the bytes. For example, para
     * {0x04, 0x02, 0x10} with cmd 0x04 and sn 0 gives A5 03 04 00 04 02 10 0A. data is a snapshot:
     * later calls to setSn, setHead or setChecksum do not change it until this method runs again.
     */
    protected void setCmdData() {
        length = this.para == null ? 0 : this.para.length;
        this.data = new byte[5 + length];
        this.data[0] = this.head;
        // Only the low eight bits of the length are kept, so a 300-byte para would be written as
        // 44.
        this.data[1] = (byte) this.length;
        this.data[2] = this.cmd;
        this.data[3] = this.sn;

        int index = 4;
        if (this.para != null) {
            for (int i = 0; i < this.para.length; i++) {
                this.data[index++] = this.para[i];
            }
        }
        this.data[index] = this.checksum;
    }

    public int getKeyWarn() {
        return keyWarn;
    }

    public void setKeyWarn(int keyWarn) {
        this.keyWarn = keyWarn;
    }

    public OnCmdStateCallBack getOnCmdStateCallBack() {
        return onCmdStateCallBack;
    }

    public void setOnCmdStateCallBack(OnCmdStateCallBack onCmdStateCallBack) {
        this.onCmdStateCallBack = onCmdStateCallBack;
    }

    @NonNull
    @Override
    public Cmd clone() {
        // Object.clone makes a shallow copy, so the clone shares para, data and the callback with
        // the original. Cmd implements Cloneable, so the catch is not reached in practice.
        Cmd cmd = null;
        try {
            cmd = (Cmd) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cmd;
    }
}
