/*
 * Keeps issued PenCommands by id and runs them, while subclasses supply packet I/O, offline-data
 * requests, reset and the event listener. memoryOffset is state shared with those subclasses,
 * which set it and use it to bound offline requests.
 */
package com.galvero.pen;

import com.galvero.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Queue;

abstract class BaseCommandManager {
    public LinkedHashMap<Integer, PenCommand> commandMap;
    public Queue<Integer> pendingIds;
    protected long memoryOffset;

    public abstract PenEventListener getCallback();

    BaseCommandManager() {
        this.commandMap = new LinkedHashMap<Integer, PenCommand>();
        this.pendingIds = new LinkedList<Integer>();
    }

    public void cancelCommand(int commandId) {
        PenCommand command = this.commandMap.get(commandId);
        if (command != null) {
            command.cancel();
        }
    }

    /**
     * A command id can be reused only after its previous command has stopped executing; if the
     * previous one is still running, the new command is logged and dropped without running.
     */
    public void addCommand(PenCommand cmd) {
        if (!commandMap.containsKey(cmd.getId())) {
            commandMap.put(cmd.getId(), cmd);
            cmd.execute();
        } else if (commandMap.get(cmd.getId()).isExecuting()) {
            LogUtil.e("[CommandManager] Command is still excuting.");
        } else {
            // Removing first moves the id to the end of the LinkedHashMap's insertion order; a
            // plain put on an existing key would keep the old position.
            commandMap.remove(cmd.getId());
            commandMap.put(cmd.getId(), cmd);
            cmd.execute();
        }
    }

    public abstract void sendPacket(PenPacket packet);
    public abstract boolean requestOfflineData(int offset, long size);
    public abstract void onDataReceived(byte[] inputBuffer, int count);
    public abstract void reset();
}
