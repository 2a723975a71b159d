/*
 * Keeps one TCP connection to the server on a background daemon thread, which connects and then
 * reads length-prefixed frames until the stream fails. The connection state (mSocket, mOut,
 * mConnecting, mShutdown) is guarded by the object lock. Writes also hold that lock, so frames
 * from different threads never interleave. Listener callbacks run on the connection thread, not on
 * the caller's thread. Call prepare before connect so that onConnected and onDisconnect are not
 * skipped, and call shutdown to refuse any later connect.
 */
package com.mitenia.tcp;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * 与服务器的 TCP 长连接。
 * 帧格式（大端）: [int 帧长 = 后续字节数][short mt][short st][int seqNo][int desc 字节数, -1 = null][desc UTF-8][content]
 * 心跳: mt = 0, st = 0, seqNo = 0, 无 desc / content; 服务器原样回送, 不交给监听者。
 * seqNo 为 0 的消息是服务器推送; 应答带回请求的 seqNo。
 */
public class PkxTcpClient {
    private static final String TAG = "PkxTcpClient";
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * The upper bound on a frame length, 16 MiB = 16777216 bytes; a corrupt length is rejected
     * before a huge buffer is allocated.
     */
    private static final int MAX_FRAME = 16 * 1024 * 1024;

    /**
     * All callbacks run on the connection thread; content is null when a frame has no body, and
     * desc is null when its length field is negative.
     */
    public interface TcpClientListener {
        void onConnected();
        void onDisconnect();
        void onReceiveMsg(short mt, short st, int seqNo, String desc, byte[] content);
    }

    private TcpClientListener mListener;
    /**
     * Only gates the Log.d output in log.
     */
    private boolean mDebug;
    /**
     * Once set, connect refuses to start, and a connect that completes afterwards is closed at
     * once.
     */
    private boolean mShutdown;
    /** 当前连接; 正在连接时 mConnecting 为 true */
    private Socket mSocket;
    private DataOutputStream mOut;
    /**
     * Set from connect until run leaves its connect step, so a second connect call cannot start a
     * parallel attempt.
     */
    private boolean mConnecting;

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void prepare(TcpClientListener listener) {
        mListener = listener;
    }

    /** 异步连接; 已连接或正在连接时什么也不做。port 按无符号数解释 */
    public synchronized void connect(final String host, short port) {
        // Returns silently in each of the three cases, so the caller gets no sign that nothing was
        // started.
        if (mShutdown || mConnecting || mSocket != null) return;
        mConnecting = true;
        // Widens the short to an unsigned port; for example, (short) -15536 becomes 50000.
        final int p = port & 0xffff;
        Thread t = new Thread(() -> run(host, p), "PkxTcpClient");
        // A daemon thread, so the reader loop does not keep the JVM alive by itself.
        t.setDaemon(true);
        t.start();
    }

    /**
     * The connection thread body: connect with a five-second timeout, publish the socket, then
     * read frames until an IOException ends the loop.
     */
    private void run(String host, int port) {
        Socket socket = new Socket();
        DataInputStream in;
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // Disables Nagle's algorithm so that small frames such as heartbeats are sent at once.
            socket.setTcpNoDelay(true);
            in = new DataInputStream(socket.getInputStream());
            // Publishing under the lock lets write and disconnect see mSocket and mOut together. A
            // shutdown that raced the connect closes the new socket here without notifying.
            synchronized (this) {
                mConnecting = false;
                if (mShutdown) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mOut = new DataOutputStream(socket.getOutputStream());
            }
        } catch (IOException e) {
            // A failed connect reports onDisconnect and never onConnected, so one callback covers
            // both a lost connection and a failed attempt.
            log("connect " + host + ":" + port + " failed: " + e);
            synchronized (this) {
                mConnecting = false;
            }
            closeQuietly(socket);
            notifyDisconnect();
            return;
        }
        log("connected " + host + ":" + port);
        if (mListener != null) mListener.onConnected();
        try {
            while (true) {
                int len = in.readInt();
                // 12 is the fixed header after the length field: two shorts and two ints. A
                // smaller value cannot hold the header.
                if (len < 12 || len > MAX_FRAME) throw new IOException("bad frame length " + len);
                short mt = in.readShort();
                short st = in.readShort();
                int seq = in.readInt();
                int descLen = in.readInt();
                // descLen must fit in what remains after the header; for example, len 17 allows at
                // most 5 bytes of desc.
                if (descLen > len - 12) throw new IOException("bad desc length " + descLen);
                String desc = null;
                int rest = len - 12;
                // Any negative descLen, not only -1, is read as a null desc and takes no bytes.
                if (descLen >= 0) {
                    byte[] d = new byte[descLen];
                    in.readFully(d);
                    desc = new String(d, StandardCharsets.UTF_8);
                    rest -= descLen;
                }
                byte[] content = null;
                // The remaining bytes form the content. For example, len 17 with descLen 2 leaves
                // 3 content bytes; exactly zero remaining bytes leaves content null.
                if (rest > 0) {
                    content = new byte[rest];
                    in.readFully(content);
                }
                log("recv mt=" + mt + " st=" + st + " seq=" + seq + " desc=" + desc);
                // Heartbeat replies are dropped here, so listeners never see frames with mt 0 and
                // st 0.
                if (mt == 0 && st == 0) continue; // 心跳回应
                if (mListener != null) mListener.onReceiveMsg(mt, st, seq, desc, content);
            }
        } catch (IOException e) {
            log("connection closed: " + e);
        }
        // drop returns false if disconnect already cleared this socket, so the same connection
        // does not report onDisconnect twice.
        if (drop(socket)) notifyDisconnect();
    }

    /** 若 socket 仍是当前连接, 关闭并清空, 返回 true */
    private synchronized boolean drop(Socket socket) {
        closeQuietly(socket);
        if (mSocket != socket) return false;
        mSocket = null;
        mOut = null;
        return true;
    }

    private void notifyDisconnect() {
        if (mListener != null) mListener.onDisconnect();
    }

    /**
     * Does nothing when there is no connection. Otherwise it closes the connection and, if this
     * call was the one that cleared it, notifies the listener on the caller's thread.
     */
    public void disconnect() {
        Socket s;
        synchronized (this) {
            s = mSocket;
        }
        if (s != null && drop(s)) notifyDisconnect();
    }

    /**
     * Sets the flag before disconnecting, so an attempt in progress cannot put a socket back
     * afterwards.
     */
    public void shutdown() {
        synchronized (this) {
            mShutdown = true;
        }
        disconnect();
    }

    /**
     * Sends a 12-byte, header-only frame with descLen -1; a missing connection is silently ignored
     * and a write failure is only logged.
     */
    public void sendHeartBeat() {
        try {
            write((short) 0, (short) 0, 0, null, null);
        } catch (IOException e) {
            log("heartbeat failed: " + e);
        }
    }

    /**
     * 同步写出一条消息。
     * @return false 表示当前没有连接, 消息未发出
     * @throws IOException 写出失败 (连接随之断开)
     */
    public boolean sendMsg(short mt, short st, int seqNo, String desc, byte[] content) throws IOException {
        log("send mt=" + mt + " st=" + st + " seq=" + seqNo + " desc=" + desc);
        return write(mt, st, seqNo, desc, content);
    }

    /**
     * Computes len before taking the lock; for example, desc "ab" and a 3-byte content give 12 + 2
     * + 3 = 17.
     */
    private boolean write(short mt, short st, int seqNo, String desc, byte[] content) throws IOException {
        byte[] d = desc == null ? null : desc.getBytes(StandardCharsets.UTF_8);
        int len = 12 + (d == null ? 0 : d.length) + (content == null ? 0 : content.length);
        Socket socket;
        // Holding the lock for the whole frame keeps frames from concurrent callers from mixing on
        // the stream.
        synchronized (this) {
            socket = mSocket;
            if (socket == null) return false;
            try {
                mOut.writeInt(len);
                mOut.writeShort(mt);
                mOut.writeShort(st);
                mOut.writeInt(seqNo);
                mOut.writeInt(d == null ? -1 : d.length);
                if (d != null) mOut.write(d);
                if (content != null) mOut.write(content);
                mOut.flush();
                return true;
            } catch (IOException e) {
                // Closing the socket makes the reader thread's blocking read fail, and its drop
                // then clears mSocket and fires onDisconnect; this method does not clear mSocket
                // itself.
                closeQuietly(socket);
                throw e;
            }
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void log(String msg) {
        if (mDebug) Log.d(TAG, msg);
    }
}
