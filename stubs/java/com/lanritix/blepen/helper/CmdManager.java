// Stand-in for the HC pen SDK's CmdManager (vendor SDK part, not available here): sends commands
// one at a time; a command is finished when its reply packets arrive (checkCmdReply), when its
// timeout passes, or at once when no reply is expected.
package com.lanritix.blepen.helper;

import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.lanritix.blepen.cmd.base.CMD_STATE;
import com.lanritix.blepen.cmd.base.Cmd;

import java.util.ArrayDeque;

public class CmdManager {
    private static final CmdManager INSTANCE = new CmdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    private Cmd current;
    private int replies;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            finish(current, CMD_STATE.TIMEOUT);
        }
    };

    public static CmdManager getInstance() {
        return INSTANCE;
    }

    public void sendCmd(BleDevice bleDevice, Cmd cmd) {
        if (cmd == null) return;
        synchronized (this) {
            queue.add(new Object[]{bleDevice, cmd});
            if (current != null) return;
        }
        next();
    }

    public synchronized void clear() {
        queue.clear();
        current = null;
        handler.removeCallbacks(timeout);
    }

    /**
     * 收到笔端数据包时调用：命令码与当前命令的应答码相同则计一包应答。
     */
    public void checkCmdReply(byte cmd, byte[] para) {
        Cmd done;
        synchronized (this) {
            if (current == null || current.getCmdReply() != cmd) return;
            if (++replies < current.getReplyPackageCount()) return;
            done = current;
        }
        finish(done, CMD_STATE.SUCCESSFUL);
    }

    private void next() {
        Object[] item;
        synchronized (this) {
            if (current != null) return;
            item = queue.poll();
            if (item == null) return;
            current = (Cmd) item[1];
            replies = 0;
            current.setCmdState(CMD_STATE.SENDING);
            handler.postDelayed(timeout, current.isShouldReply() ? current.getTimeOut() : 0);
        }
        BleManagerHelper.getInstance().sendCmdToBlePen((BleDevice) item[0], (Cmd) item[1]);
    }

    private void finish(Cmd cmd, CMD_STATE state) {
        synchronized (this) {
            if (cmd == null || cmd != current) return;
            current = null;
            handler.removeCallbacks(timeout);
        }
        // 不需要应答的命令超时即视为发送完成
        cmd.setCmdState(state == CMD_STATE.TIMEOUT && !cmd.isShouldReply() ? CMD_STATE.SUCCESSFUL : state);
        if (cmd.getOnCmdStateCallBack() != null) {
            cmd.getOnCmdStateCallBack().onCmdState(cmd);
        }
        next();
    }
}
