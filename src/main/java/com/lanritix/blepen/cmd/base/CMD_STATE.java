package com.lanritix.blepen.cmd.base;

/**
 * 命令状态
 */
public enum CMD_STATE {
    /**
     * 命令正在发送
     */
    SENDING,
    /**
     * 发送成功
     */
    SUCCESSFUL,
    /**
     * 写入数据错误
     */
    ERROR,
    /**
     * 写入数据超时
     */
    TIMEOUT,;
}
