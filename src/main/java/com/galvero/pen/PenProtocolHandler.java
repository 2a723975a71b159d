/*
 * Turns text replies from the pen, split by ProtocolParser into underscore-separated fields, into
 * dots, status messages and offline-data batches for the PenEventListener, and sends commands back
 * through the same listener. Outgoing packets are resent every 500 ms on a HandlerThread until a
 * reply is handled or five resends pass. Offline data is pulled range by range: requestOfflineData
 * cuts the request into chunks, startNextRange asks for one, each record reply marks slots in
 * slotStatus, and 2 s without a usable record triggers scanMissingRanges to re-request the gaps.
 * When every slot of a range is filled, finishIfComplete decodes and hands over the dots and moves
 * on to the next range.
 */
package com.galvero.pen;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galvero.pen.penmsg.PenMsg;
import com.galvero.structure.AFDot;
import com.galvero.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PenProtocolHandler extends BaseCommandManager implements ProtocolParser.IParsedPacketListener {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    /**
     * Default number of slots per requested range; scanMissingRanges may lower chunkSize to 480,
     * and the lower value then stays for later requests too.
     */
    static final int DEFAULT_CHUNK_SIZE = 4800;

    /**
     * Transfer states; only PREPARING, RECEIVING and MISSING_SCAN are assigned here, and
     * transferState stays 0 until the first range starts.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_RECEIVING = 3;
    public static final int STATE_MISSING_SCAN = 4;
    public static final int STATE_RETRANSFER = 5;
    public static final int STATE_FAILED = 6;
    public static final int STATE_TIMEOUT = 7;
    public static final int STATE_CANCELLED = 8;
    public static final int STATE_DONE = 9;

    private ProtocolParser protocolParser;
    PenMessageHandler messageHandler;
    /**
     * Looper thread that runs PenMessageHandler, so resends and gap scans run on this thread.
     */
    HandlerThread queryThread;

    /**
     * Bytes passed to onDataReceived since the last range request; scanMissingRanges uses it to
     * estimate how many slots should have arrived.
     */
    int receivedByteCount = 0;
    int chunkSize = DEFAULT_CHUNK_SIZE;
    int transferState;
    int lastRecordOffset;

    private PenEventListener callback;

    /**
     * Last packet sent; the resend messages and reportError both read it, so sendPacket must have
     * run before either.
     */
    PenPacket currentPacket;

    BufferedWriter cmdLogWriter;
    FileOutputStream logStream;

    /**
     * A stretch of offline memory: start is an absolute slot offset and length a slot count.
     */
    class OfflineRange {
        public long start;
        public long length;
    }

    /**
     * Ranges still to request, consumed from the front by startNextRange.
     */
    ArrayList<OfflineRange> pendingRanges;

    /**
     * rangeStart and rangeLength describe the range in progress; slotStatus index i covers slot
     * rangeStart + i.
     */
    long rangeStart;
    long rangeLength;
    long receivedBytes;
    boolean retryPending;
    /**
     * currentChunkLength and chunkReceivedBytes track the gap request currently in flight.
     */
    long currentChunkLength;
    long chunkReceivedBytes;
    List<OfflineRange> missingRanges;
    class OfflineSlot {
        public boolean received;
    }
    /**
     * One entry per slot of the current range: 0 until a record reply covers it, then 1.
     */
    int[] slotStatus;
    HashSet<Integer> receivedIndices;
    /**
     * Both are reset by requestOfflineData; totalReadCount grows by rangeLength as each range
     * completes.
     */
    long totalRequestCount; // 总请求点数
    long totalReadCount;    // 已读取点数统计

    private Handler uiHandler;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * getLooper waits until the thread has prepared its looper, so messageHandler is bound to a
     * live looper before the constructor returns.
     */
    public PenProtocolHandler(PenEventListener callback) {
        this.callback = callback;
        this.uiHandler = new Handler(Looper.getMainLooper());

        this.protocolParser = new ProtocolParser(this);
        this.queryThread = new HandlerThread("AsyncQueryWorker");
        queryThread.start();
        Looper looper = queryThread.getLooper();
        this.messageHandler = new PenMessageHandler(looper);
    }

    /**
     * Two uppercase hex digits per byte, high nibble first; for example {0x0A, 0xFF} gives 0AFF.
     * Masking with 255 stops negative bytes from sign-extending into an index beyond the table.
     */
    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for(int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[v >>> 4];
            chars[i * 2 + 1] = HEX_DIGITS[v & 15];
        }
        return new String(chars);
    }

    /**
     * Same encoding with a space after every byte, including the last: {0x0A, 0xFF} gives "0A FF
     * ".
     */
    public static String toSpacedHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 3];
        for(int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 255;
            chars[i * 3] = HEX_DIGITS[v >>> 4];
            chars[i * 3 + 1] = HEX_DIGITS[v & 15];
            chars[i * 3 + 2] = 32;
        }
        return new String(chars);
    }

    /**
     * Reads two hex characters per byte, so "0AFF" gives {10, -1}. An odd-length string throws at
     * charAt(i + 1), and a non-hex character contributes -1 from Character.digit.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }

        return data;
    }

    @Override
    public PenEventListener getCallback() {
        return callback;
    }

    /**
     * Called with 1 for incoming data, 2 for outgoing packets and 3 when the TKTKC reply arrives.
     */
    void logRawData(byte[] bytes, int direction) { }

    /**
     * Each call re-arms a single 500 ms resend (message 1), replacing any pending one, and
     * handleCommand cancels it once a reply is parsed. PenMessageHandler resends currentPacket and
     * only then raises its retryCount, so when a resend finds the count at 5 the packet is
     * reported through reportError instead of written, and both resend and gap-scan messages are
     * cancelled.
     */
    @Override
    public void sendPacket(PenPacket packet) {
        currentPacket = packet;
        Message msg = new Message();
        msg.what = 1;
        messageHandler.removeMessages(1);
        messageHandler.sendMessageDelayed(msg, 500L);

        if (currentPacket.retryCount >= 5) {
            LogUtil.e("ERR_timeout");
            reportError();
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
        } else {
            logRawData(packet.data, 2);
            callback.write(packet);
        }
    }

    /**
     * Maps the device-wide page number to a book number, page size and page within that book, in
     * blocks of 300 pages. For example, page 450 falls in 301 to 600, giving book 2, 4960 by 7040,
     * and page 150. Pages from 1201 up all go to book 5, and a page below 1 matches no branch, so
     * the dot is left unchanged.
     */
    void assignBookPage(AFDot dot) {
        int pageOffset = 0;
        if (dot.page >= 1 && dot.page <= 300) {
            dot.book_no = 1;
            dot.book_width = 3496;
            dot.book_height = 4961;
            pageOffset = 0;
        } else if (dot.page >= 301 && dot.page <= 600) {
            dot.book_no = 2;
            dot.book_width = 4960;
            dot.book_height = 7040;
            pageOffset = 300;
        } else if (dot.page >= 601 && dot.page <= 900) {
            dot.book_no = 3;
            dot.book_width = 2480;
            dot.book_height = 3496;
            pageOffset = 600;
        } else if (dot.page >= 901 && dot.page <= 1200) {
            dot.book_no = 4;
            dot.book_width = 7016;
            dot.book_height = 9921;
            pageOffset = 900;
        } else if (dot.page >= 1201) {
            dot.book_no = 5;
            dot.book_width = 3496;
            dot.book_height = 4961;
            pageOffset = 1200;
        }
        dot.page -= pageOffset;
    }

    /**
     * Opens cmd_.txt in the public Documents directory on first use, deleting any earlier file,
     * and afterwards appends each message as one line. If opening fails, cmdLogWriter stays null
     * and the next call tries again; output stays buffered until closeLogs flushes it.
     */
    void writeLog(String msg) {
        if (cmdLogWriter == null) {
            new SimpleDateFormat("YYYYMMDDhhmmss");
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/cmd_" + ".txt";
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                cmdLogWriter = new BufferedWriter(new FileWriter(file));
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                cmdLogWriter.write(msg + "\n");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDataReceived(byte[] data, int size) {
        receivedByteCount += size;
        logRawData(data, 1);
        protocolParser.parse(data);
    }

    @Override
    public boolean requestOfflineData(int sectionId, long offset) {
        if (offset <= 0L || offset > memoryOffset || sectionId < 0 || sectionId > memoryOffset) {
            return false;
        }

        // Totals restart for each request; finishIfComplete reports them in each batch's JSON.
        this.totalReadCount = 0;
        this.totalRequestCount = offset;

        pendingRanges = new ArrayList<OfflineRange>();
        long totalChunks = chunkSize;
        long blocks = offset / totalChunks;
        for (int i = 0; i < blocks; ++i) {
            OfflineRange segment = new OfflineRange();
            segment.start = chunkSize * i + sectionId;
            segment.length = totalChunks;
            pendingRanges.add(segment);
        }

        long remainder = offset % totalChunks;
        if (remainder > 0L) {
            OfflineRange segment = new OfflineRange();
            segment.start = sectionId + (long) chunkSize * blocks;
            segment.length = remainder;
            pendingRanges.add(segment);
        }
        startNextRange();
        return true;
    }

    /**
     * Four-byte command: a fixed two-byte prefix, a byte chosen by commandType and a value byte
     * cast to its low 8 bits, so 300 becomes 44. For type 3 the value byte is always 1, and for
     * any other type bytes 2 and 3 stay 0.
     */
    byte[] buildCommand(int commandType, int value) {
        byte[] bytes = new byte[4];
        bytes[0] = -85;
        bytes[1] = -70;
        if (commandType == 1) {
            bytes[2] = -5;
            bytes[3] = (byte) value;
        } else if (commandType == 2) {
            bytes[2] = -4;
            bytes[3] = (byte) value;
        } else if (commandType == 3) {
            bytes[2] = -3;
            bytes[3] = (byte) 1;
        }
        return bytes;
    }

    /**
     * Requests the first queued gap and removes it, but only while the transfer is in RECEIVING.
     * The received-byte counter restarts so that the next loss estimate covers only this request.
     */
    void readNextMissingRange() {
        if (transferState == STATE_RECEIVING && missingRanges.size() > 0) {
            OfflineRange range = missingRanges.get(0);
            currentChunkLength = range.length;
            chunkReceivedBytes = 0L;
            int offset = (int) range.start;
            int len = (int) currentChunkLength;
            resetReceivedCount();
            byte[] request = AFRawDeviceStandIn.readPenSomeRecord(offset, len);
            sendPacket(new PenPacket(request, 197));
            missingRanges.remove(0);
        }
    }

    /**
     * Drops a pending gap scan (message 2); resend messages are not affected.
     */
    void cancelTimeout() {
        messageHandler.removeMessages(2);
    }

    /**
     * Synchronized on this instance, so only one call at a time checks and acts on slotStatus.
     */
    boolean finishIfComplete() {
        synchronized (this) {
            boolean allReceived = true;
            // Any slot still at 0 means the range is incomplete, and the method returns false
            // without doing anything else.
            for (int i = 0; i < slotStatus.length; ++i) {
                if (slotStatus[i] != 1) {
                    allReceived = false;
                    break;
                }
            }

            if (allReceived) {
                cancelTimeout();
                // MISSING_SCAN here marks the range as done; startNextRange moves the state on to
                // PREPARING if more ranges are waiting.
                transferState = STATE_MISSING_SCAN; // 代表完成了这一段
                // With ranges of 4800, 4800 and 400, readedCnt goes 4800, 9600, 10000 against a
                // totalCnt of 10000.
                totalReadCount += rangeLength;
                long dbReadCnt = totalReadCount;
                long dbTotalCnt = totalRequestCount;

                JSONObject json = new JSONObject();
                try {
                    json.put("readCnt", rangeLength);
                    json.put("readedCnt", dbReadCnt);
                    json.put("totalCnt", dbTotalCnt);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                ArrayList<AFDot> dots = new ArrayList<AFDot>();
                // offlineDecode returns four ints per dot, passed to AFDot in that order; a
                // trailing group of fewer than four is skipped by the integer division.
                int[] dotInfo = AFRawDeviceStandIn.offlineDecode();
                for (int i = 0; i < dotInfo.length / 4; ++i) {
                    AFDot dot = new AFDot(dotInfo[i * 4], dotInfo[i * 4 + 1], dotInfo[i * 4 + 2], dotInfo[i * 4 + 3]);
                    assignBookPage(dot);
                    dots.add(dot);
                }
                PenMessage penMsg = new PenMessage();
                penMsg.dots = dots;
                penMsg.json = json;
                callback.onCreateOfflineData(penMsg);
                // The last range closes the logs, which also cancels the timeout; otherwise the
                // next range is requested straight away.
                if (pendingRanges.size() == 0) {
                    closeLogs();
                } else {
                    startNextRange();
                }
            }
            return allReceived;
        }
    }

    /**
     * Takes the head of pendingRanges off the queue before checking it, so a range that ends past
     * memoryOffset is dropped and false is returned without any request. With memoryOffset 0 the
     * pen's offline memory is cleared instead and true is returned. Otherwise the per-range state
     * is rebuilt (all slots 0, empty gap list, PREPARING), cleanOffline is called for the range,
     * and the read request is sent.
     */
    boolean startNextRange() {
        if (pendingRanges.size() == 0) {
            return false;
        }

        OfflineRange range = pendingRanges.get(0);
        long start = range.start;
        long length = range.length;
        pendingRanges.remove(range);

        if (memoryOffset == 0L) {
            // Clearing also sets memoryOffset to 0, so requestOfflineData refuses every request
            // until a used-amount reply sets it again.
            clearOfflineMemory();
            return true;
        } else if (memoryOffset < start + length) {
            return false;
        } else {
            // Ranges built by requestOfflineData are at most chunkSize long, so the int cast
            // holds.
            int count = (int) length;
            slotStatus = new int[count];
            Arrays.fill(slotStatus, 0);
            for (long i = 0L; i < length; i++) {
                new OfflineSlot();
            }
            receivedIndices = new HashSet<Integer>();
            rangeLength = length;
            receivedBytes = 0L;
            rangeStart = start;
            missingRanges = Collections.synchronizedList(new ArrayList<OfflineRange>());
            transferState = STATE_PREPARING; // 重新设置状态为 PREPARING

            AFRawDeviceStandIn.cleanOffline((int) start, count);
            resetReceivedCount();
            byte[] request = AFRawDeviceStandIn.readPenSomeRecord(start, count);
            sendPacket(new PenPacket(request, 197));
            return true;
        }
    }

    /**
     * Flushes and closes the command log and the raw log stream if either is open, then cancels
     * any pending gap scan.
     */
    public void closeLogs() {
        if (cmdLogWriter != null) {
            try {
                cmdLogWriter.flush();
                cmdLogWriter.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (logStream != null) {
            try {
                logStream.flush();
                logStream.close();
                logStream = null;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        cancelTimeout();
    }

    /**
     * Forgets the reported used amount before asking the pen to delete its offline data with
     * packet code 196, so no range can be requested in the meantime.
     */
    public void clearOfflineMemory() {
        memoryOffset = 0L;
        byte[] packet = ProtocolParser.buildDeleteOfflineCommand();
        sendPacket(new PenPacket(packet, 196));
    }

    public String getDeviceType() {
        return "pen1";
    }

    /**
     * Reports the packet that ran out of resends as PenMsg 12, with its command code and its bytes
     * as hex from toHexString.
     */
    void reportError() {
        int cmdId = currentPacket.command;
        JSONObject json = new JSONObject();
        try {
            json.put("INT_ERR_CMD", cmdId);
            json.put("STRING_ERR_PACKAGE", PenProtocolHandler.toHexString(currentPacket.data));
            PenMsg errMsg = new PenMsg(12, json);
            callback.onCreateMsg(errMsg);
        } catch (JSONException | NumberFormatException exception) {
            exception.printStackTrace();
        }
    }

    void resetReceivedCount() {
        receivedByteCount = 0;
    }

    /**
     * Runs on the worker thread 2 s after the last usable record reply. It first estimates loss:
     * receivedByteCount / 272 * 32 is taken as the number of slots that should have arrived, and
     * if fewer than 80% of those are marked, chunkSize drops to 480 for this and every later
     * request. For example, 2720 bytes give 320 expected slots, and 200 marked slots is 62.5%, so
     * the smaller chunk is used. With no bytes counted, the division yields infinity or NaN,
     * neither of which is below 0.8.
     */
    void scanMissingRanges() {
        // Entering RECEIVING first is what lets readNextMissingRange send; the old gap list is
        // discarded.
        transferState = STATE_RECEIVING;
        missingRanges.clear();

        float expectedBytes = receivedByteCount / (float) (17 * 16) * 32;

        int tempCount = 0;
        for (int i = 0; i < slotStatus.length; i++) {
            if (slotStatus[i] == 1) {
                tempCount++;
            }
        }

        float rate = tempCount / expectedBytes;
        if (rate < 0.8) {
            chunkSize = 480;
        }

        // Walks slotStatus once, opening a gap at the first 0 and closing it at the slot before
        // the next 1 or at the last slot; each gap is split into chunkSize pieces plus a
        // remainder, with absolute starts. For example, 10 slots at rangeStart 100 with slots 3 to
        // 5 missing and chunkSize 480 give one range 103+3.
        int rangeStartIndex = -1;
        int rangeEndIndex = -1;

        for (int i = 0; i < slotStatus.length; i++) {
            if (slotStatus[i] != 1) {
                if (rangeStartIndex == -1) rangeStartIndex = i;
                if (i == slotStatus.length - 1) rangeEndIndex = i;
            } else {
                if (rangeStartIndex != -1) rangeEndIndex = i - 1;
            }

            if (rangeStartIndex != -1 && rangeEndIndex != -1) {
                int missingLength = rangeEndIndex - rangeStartIndex + 1;
                long fullChunks = missingLength / chunkSize;
                for (int chunk = 0; chunk < fullChunks; chunk++) {
                    OfflineRange r = new OfflineRange();
                    r.start = rangeStart + rangeStartIndex + (chunk * chunkSize);
                    r.length = chunkSize;
                    missingRanges.add(r);
                }
                long remainder = missingLength % chunkSize;
                if (remainder > 0L) {
                    OfflineRange r = new OfflineRange();
                    r.start = rangeStart + rangeStartIndex + (fullChunks * chunkSize);
                    r.length = remainder;
                    missingRanges.add(r);
                }
                rangeStartIndex = -1;
                rangeEndIndex = -1;
            }
        }

        // Gaps are fetched one at a time; with none found, the range is finished through
        // finishIfComplete.
        if (missingRanges.size() > 0) {
            readNextMissingRange();
        } else {
            finishIfComplete();
        }
    }

    /**
     * Queues message 2 without removing earlier ones; case 9 calls cancelTimeout first, so each
     * record reply restarts the 2 s wait.
     */
    void scheduleTimeout() {
        Message msg = new Message();
        msg.what = 2;
        messageHandler.sendMessageDelayed(msg, 2000L);
    }

    /**
     * Entry point from ProtocolParser for each complete reply string.
     */
    @Override
    public void onCreatePacket(String msgStr) {
        handleCommand(msgStr);
    }

    /**
     * Splits the reply on underscores, with the first field as the command id. For every command
     * except 9, each field must parse as an integer and is stored as its low byte in dataArray.
     * Any parse failure drops the whole reply before the resend timer is touched, so a malformed
     * reply does not count as an answer.
     */
    private void handleCommand(String msgStr) {
        if (msgStr != null && msgStr.equals("TKTKC")) {
            logRawData(new byte[0], 3);
        }

        String[] parts = msgStr.split("_");
        JSONObject json = new JSONObject();
        int index = 1;
        byte[] dataArray = null;

        try {
            int cmdId = Integer.valueOf(parts[0]);
            dataArray = new byte[parts.length];

            if (cmdId != 9) {
                for (int i = 0; i < parts.length; ++i) {
                    // Empty fields, such as those from two underscores in a row, stay 0 in
                    // dataArray.
                    if (!"".equals(parts[i])) {
                        dataArray[i] = (byte) Integer.valueOf(parts[i]).intValue();
                    }
                }
            }
            json.put("result", true);
        } catch (JSONException exception) {
            exception.printStackTrace();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if ("".equals(parts[0])) return;

        // A parsed reply counts as the answer to currentPacket and cancels its resend.
        messageHandler.removeMessages(1);
        PenMsg penMsg;

        switch (Integer.valueOf(parts[0])) {
            // Fields after the id come in groups of four, read as force, page, y and x and passed
            // to AFDot in the order y, x, page, force. An 8-field reply gets an extra leading "1",
            // making 9 fields and two groups; without it, the second group would read index 8 of
            // an 8-element array.
            case 1: // Dot
                if (parts.length == 8) {
                    ArrayList<String> temp = new ArrayList<String>(Arrays.asList(parts));
                    temp.add(0, "1");
                    parts = new String[temp.size()];
                    temp.toArray(parts);
                }
                for (int i = 0; i < parts.length / 4; ++i) {
                    int force = Integer.valueOf(parts[i * 4 + 1]).intValue();
                    int page = Integer.valueOf(parts[i * 4 + 2]).intValue();
                    int y = Integer.valueOf(parts[i * 4 + 3]).intValue();
                    int x = Integer.valueOf(parts[i * 4 + 4]).intValue();
                    AFDot dot = new AFDot(y, x, page, force);
                    assignBookPage(dot);
                    callback.onCreateDot(dot);
                }
                return;
            case 4:
                // Each field after the id is one character code of the version string stored as
                // STRING_FWVER. Before the connection is established, the reply triggers
                // onAuthorized instead of being reported as PenMsg 8.
                StringBuilder fwVer = new StringBuilder();
                for (int i = index; i < parts.length; ++i) {
                    fwVer.append((char) Integer.parseInt(parts[i]));
                }
                String verStr = fwVer.toString();
                try {
                    json.put("STRING_FWVER", verStr);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                if (!callback.getIsEstablished()) {
                    callback.onAuthorized();
                    return;
                } else {
                    penMsg = new PenMsg(8, json);
                    callback.onCreateMsg(penMsg);
                    return;
                }
            case 5:
                // Battery is the third field times 10, so 8 gives 80.
                String valStr = parts[1];
                String chargingStr = parts[2];
                int battery = 0;
                try {
                    if (valStr.equals("AB")) {
                        battery = Short.MAX_VALUE;
                    } else {
                        battery = Integer.parseInt(chargingStr) * 10;
                    }
                    json.put("INT_BATT_VAL", battery);
                } catch (JSONException | NumberFormatException exception) {
                    exception.printStackTrace();
                }
                penMsg = new PenMsg(7, json);
                callback.onCreateMsg(penMsg);
                return;
            case 7:
                // Only a reply whose first two data bytes are 79 and 75 is reported, as PenMsg 11;
                // any other reply is ignored.
                if (dataArray[1] == 79 && dataArray[2] == 75) {
                    penMsg = new PenMsg(11, json);
                    callback.onCreateMsg(penMsg);
                    return;
                }
                return;
            case 8:
                // Bytes 1 to 4 form the used amount through BytesConverter.toInt, and copyOfRange
                // pads shorter replies with zeros. The amount becomes memoryOffset, the upper
                // bound for requestOfflineData and startNextRange. During setup, or when the
                // listener asked for the used amount, onGetOfflineDotsCnt is called; otherwise the
                // amount is reported as PenMsg 9.
                try {
                    int amount = BytesConverter.toInt(Arrays.copyOfRange(dataArray, 1, 5));
                    memoryOffset = amount;
                    json.put("INT_DOTS_MEMORY_OFFSET", amount);
                } catch (JSONException | NumberFormatException exception) {
                    exception.printStackTrace();
                }
                if (!callback.getIsEstablished() || callback.isReqUsedAmount()) {
                    callback.onGetOfflineDotsCnt();
                    return;
                } else {
                    penMsg = new PenMsg(9, json);
                    callback.onCreateMsg(penMsg);
                    return;
                }
            case 6:
                // Reads the total space from bytes 1 to 4 and passes it on; during setup it then
                // sends the used-memory query as packet 193, which starts a new resend cycle.
                int space = 0;
                try {
                    space = BytesConverter.toInt(Arrays.copyOfRange(dataArray, 1, 5));
                    callback.onGetTotalSpace(space);
                    if (!callback.getIsEstablished()) {
                        byte[] req = AFRawDeviceStandIn.askBle(ProtocolParser.USED_MEMORY_QUERY);
                        sendPacket(new PenPacket(req, 193));
                        return;
                    }
                    return;
                } catch (NumberFormatException exception) {
                    exception.printStackTrace();
                    return;
                }
            case 9:
                // Record replies are ignored before any range has started (state 0) or when they
                // carry no fields after the id.
                if (transferState == 0 || parts.length == 1) {
                    return;
                }
                try {
                    int recordOffset = Integer.valueOf(parts[1]).intValue();
                    short recordCount = Short.valueOf(parts[2]).shortValue();
                    lastRecordOffset = recordOffset;
                    // The record must lie wholly inside the current range and inside slotStatus,
                    // and a negative count is refused; the long casts keep offset plus count from
                    // overflowing int. For rangeStart 100 and length 4800, a record at 4850 with
                    // count 60 ends at 4910, past 4900, and is dropped.
                    if (recordCount >= 0 && recordOffset >= rangeStart
                            && (long) recordOffset + recordCount <= rangeStart + rangeLength
                            && (long) recordOffset - rangeStart + recordCount <= slotStatus.length) {
                        receivedBytes += recordCount;
                        // Cancelling here and rescheduling below while slots remain means the gap
                        // scan runs only after 2 s without a usable record.
                        cancelTimeout();
                        int slotIndex = recordOffset - (int) rangeStart;
                        // Marks slots slotIndex to slotIndex + count - 1; a count of 0 marks
                        // nothing.
                        Arrays.fill(slotStatus, slotIndex, slotIndex + recordCount, 1);

                        if (!finishIfComplete()) {
                            retryPending = true;
                            scheduleTimeout();
                        } else if (transferState == STATE_RECEIVING) {
                            chunkReceivedBytes += recordCount;
                            if (chunkReceivedBytes >= currentChunkLength) {
                                readNextMissingRange();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A malformed field in a record reply is swallowed, and the reply is ignored.
                    ex.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Runs on queryThread: what 1 resends currentPacket and then counts the attempt, what 2 scans
     * for missing slots, what 3 resends without counting, and what 4 only logs.
     */
    class PenMessageHandler extends Handler {
        public PenMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    sendPacket(currentPacket);
                    currentPacket.retryCount++;
                    break;
                case 2:
                    scanMissingRanges();
                    break;
                case 3:
                    sendPacket(currentPacket);
                    break;
                case 4:
                    LogUtil.e("eee");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void reset() {

    }
}
