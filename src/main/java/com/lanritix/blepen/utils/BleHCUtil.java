/*
 * Reassembles BLE pen packets from raw notification chunks, one buffer per device address, and
 * hands each complete packet to PackageHandlerData. It also carries helpers for bytes, numbers,
 * files and strings. covertBluData opens a buffer at a 0xA5 byte, keeps it in mpBleData, and sets
 * aside bytes that arrive after the buffer is judged complete. convertPackageData then checks the
 * 0x0A tail and either re-scans or runs the returned CmdHandler, after which it feeds leftover
 * bytes back into covertBluData, so one chunk can yield several packets. The other helpers convert
 * ints, floats, bits and hex, store paper info lists as JSON through BleSPUtil, read and write GBK
 * text, and build HTML log lines.
 */
package com.lanritix.blepen.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.data.BLE_DATA_TYPE;
import com.lanritix.blepen.bean.data.BleOriginData;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.cmdHandler.base.PackageHandlerData;
import com.lanritix.blepen.decode.PaperInfo;
import com.lanritix.blepen.exception.PackageWrongException;
import com.lanritix.blepen.exception.ParseDataException;
import com.lanritix.blepen.format.DateFormatUtil;
import com.lanritix.blepen.format.GsonFactory;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.helper.SDKLogManager;
import com.lanritix.blepen.helper.StrokeManager;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleHCUtil {

    /**
     * Partial packet per device address. An entry is created only when a 0xA5 byte arrives while
     * none exists, and it is removed once the packet is handed on or discarded, so bytes from
     * different pens never mix in one buffer.
     */
    protected Map<String, BleOriginData> mpBleData = new HashMap<>();

    private static final String TAG = "HcBleLog";

    private static BleHCUtil INSTANCE;

    /**
     * Only a byte equal to this starts a new buffer. Bytes seen while no buffer exists for the
     * address are dropped.
     */
    private final byte packageHead = (byte) 0xA5;  //数据包头
    /**
     * A buffer judged complete is parsed only if its last byte equals this. Otherwise its first
     * byte is dropped and the rest is scanned again.
     */
    private final byte packageEnd = (byte) 0x0a;  //数据包尾

    private byte[] lastBleData;

    private BleHCUtil() {
        if (mpBleData == null)
            mpBleData = new HashMap<>();
    }

    /**
     * Creates the single instance on first use. The second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static BleHCUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (BleHCUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BleHCUtil();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * synchronized puts chunks from all devices on one lock, and the recursive calls from
     * convertPackageData re-enter it on the same thread. Every chunk, including leftovers fed back
     * in, is first reported whole as ALL and is optionally stored by StrokeManager.
     */
    public synchronized void covertBluData(String address, byte[] rawData, @NonNull OnBlePenDataCallBack callback) {

        callback.onBleOriginData(rawData, BLE_DATA_TYPE.ALL);

        if (HcBle.getInstance().getParameterConfig().isSaveStrokeData()) {
            StrokeManager.getInstance().addOriginData(rawData);
        }

        BleOriginData peekBleData = mpBleData.get(address);
        List<Byte> lastByteData = new ArrayList<>();

        // Walks the chunk byte by byte. Until a header opens a buffer, bytes are skipped. Once
        // isCompletePage judges the buffer complete, every later byte of this chunk goes to
        // lastByteData instead of the buffer. Example: the chunk [0x11, 0xA5, ...] with no open
        // buffer drops 0x11 and starts the buffer at 0xA5.
        for (int i = 0; i < rawData.length; i++) {
            if (peekBleData == null) {
                if (rawData[i] == packageHead) {
                    peekBleData = new BleOriginData();
                    peekBleData.byteList = new ArrayList<>();
                    mpBleData.put(address, peekBleData);
                }
            }

            if (peekBleData != null) {
                if (PackageHandlerData.getInstance().isCompletePage(peekBleData.byteList)) {
                    lastByteData.add(rawData[i]);
                } else {
                    peekBleData.byteList.add(rawData[i]);
                }
            }
        }

        // Holds the bytes that followed the completed packet. It is empty when the packet ended
        // exactly at the end of the chunk or is still incomplete.
        byte[] lastData = new byte[lastByteData.size()];
        if (lastByteData.size() > 0) {
            for (int i = 0; i < lastByteData.size(); i++) {
                lastData[i] = lastByteData.get(i);
            }
        }

        // An incomplete buffer stays in mpBleData and is continued by the next chunk for the same
        // address. Leftovers can only be non-empty when the buffer is complete.
        if (peekBleData != null && PackageHandlerData.getInstance().isCompletePage(peekBleData.byteList)) {
            convertPackageData(address, peekBleData, lastData, callback);
        }
    }

    /**
     * Takes a buffer already judged complete and the bytes that followed it. Both the buffer and
     * its map entry are cleared before any parsing or re-entry, so those calls start from an empty
     * state.
     */
    private void convertPackageData(String address, BleOriginData peekBleData, byte[] lastData, @NonNull OnBlePenDataCallBack callback) {
        boolean isCompleteData = false;

        // Copies the buffer into an array and records whether its final byte is the 0x0A tail. An
        // empty list leaves isCompleteData false.
        byte[] dealData = new byte[peekBleData.byteList.size()];
        for (int i = 0; i < peekBleData.byteList.size(); i++) {
            dealData[i] = peekBleData.byteList.get(i);
            if (i == peekBleData.byteList.size() - 1) {
                isCompleteData = dealData[i] == packageEnd;
            }
        }

        if (!isCompleteData) {
            SDKLogManager.getInstance().sendLog(LOG_TAG.CONVERT, LOG_LEVEL.ERROR, "不是0a结尾的数据包", HexUtil.formatHexString(dealData, true));
            peekBleData.byteList.clear();
            mpBleData.remove(address);

            // 丢弃首字节，与剩余数据合并后重新解析
            byte[] mergeData = new byte[dealData.length - 1 + lastData.length];
            // Example: the buffer [A5,01,02,03] with leftovers [A5,07] gives the merge
            // [01,02,03,A5,07]. The re-scan skips 01 to 03, since none is 0xA5, and starts a new
            // buffer at the second header.
            for (int i = 1; i < dealData.length; i++) {
                mergeData[i - 1] = dealData[i];
            }
            for (int i = 0; i < lastData.length; i++) {
                mergeData[dealData.length - 1 + i] = lastData[i];
            }
            // This goes through the whole covertBluData path, so the merged bytes are reported
            // through onBleOriginData and stroke saving again before the re-scan.
            covertBluData(address, mergeData, callback);
            return;
        }

        CmdHandler handler = null;

        try {
            // Clearing before parsing means the next packet for this address starts with no
            // buffer, even if parsing throws.
            peekBleData.byteList.clear();
            mpBleData.remove(address);
            // This passes only the completed packet. The bytes in lastData are parsed after this
            // packet.
            handler = PackageHandlerData.getInstance().convertPackageData(address, dealData, callback);
        } catch (PackageWrongException e) {
            // A packet that PackageHandlerData rejects is reported raw as ERROR and as an
            // exception event, then dropped. handler stays null, so nothing runs, but the
            // leftovers are still parsed below.
            e.printStackTrace();
            callback.onBleOriginData(dealData, BLE_DATA_TYPE.ERROR);
            SDKLogManager.getInstance().sendLog(LOG_TAG.CONVERT, LOG_LEVEL.ERROR, "未知的指令", HexUtil.formatHexString(dealData, true));
            log("error 丢包");
            callback.onExceptionEvent(e);
            if (!isCompleteData) {
                peekBleData.byteList.clear();
            }
            mpBleData.remove(address);
        }
        // The handler runs before the leftovers are fed back, so packets are acted on in arrival
        // order.
        if (handler != null)
            handler.execute();
        if (lastData.length > 0)
            covertBluData(address, lastData, callback);
    }


    /**
     * 将byte[]类型数据转换为解析后的整数
     *
     * @param src        源byte数组
     * @param startIndex 源byte[] 的起始位置
     * @param endIndex   源byte[] 的结束位置
     * @param res        结果
     * @return转换结果
     */
    public int convertByteData(byte[] src, int startIndex, int endIndex, int res) throws ParseDataException {
        // Reads src[startIndex..endIndex], both ends included, as little-endian and ORs the result
        // into res. If either index is not below src.length, res comes back unchanged. Example:
        // src [0x34,0x12], 0..1 and res 0 give 0x1234. A fifth byte would shift by 32, which Java
        // reduces to 0, so it lands in the low byte. Any runtime error, such as a negative index,
        // becomes ParseDataException.
        try {
            int index = -1;
            if (src.length > startIndex && src.length > endIndex) {
                for (int i = startIndex; i <= endIndex; i++) {
                    index++;
                    res |= (index == 0) ? (src[i] & 0xff) : (src[i] & 0xff) << (8 * index);
                }
            }
            return res;
        } catch (Exception e) {
            throw new ParseDataException("解析数据异常：" + e.getMessage());
        }
    }

    public void log(String msg) {
        log(TAG, msg);
    }

    public void log(String tag, String msg) {
        // Output appears only when the debug flag in HcBle's parameter config is set. loge and
        // logw follow the same rule.
        if (HcBle.getInstance().getParameterConfig().isDebug())
            android.util.Log.i(tag, msg);
    }

    public static void loge(String msg) {
        if (HcBle.getInstance().getParameterConfig().isDebug())
            android.util.Log.e(TAG, msg);
    }

    public void logw(String msg) {
        if (HcBle.getInstance().getParameterConfig().isDebug())
            android.util.Log.w(TAG, msg);
    }

    /**
     * Stores the list as JSON with userCode as the key. A null or empty list writes nothing, so
     * any earlier value stays.
     */
    public void savePaperResource(Context context, List<PaperInfo> paperResources, String userCode) {
        if (paperResources == null || paperResources.size() == 0)
            return;
        String res = GsonFactory.getGson().toJson(paperResources);
        if (TextUtils.isEmpty(res))
            return;
        BleSPUtil.putString(context, userCode, res);
    }


    /**
     * Reads back what savePaperResource stored under the same userCode key.
     */
    public List<PaperInfo> getPaperResource(Context context, String userCode) throws Exception {
        return parsePaperData(BleSPUtil.getString(context, userCode));
    }

    /**
     * Empty or null input gives an empty mutable list. Otherwise the TypeToken gives Gson the
     * generic element type, so entries become PaperInfo objects. Parse errors are rethrown to the
     * caller.
     */
    public List<PaperInfo> parsePaperData(String requestData) throws Exception {
        List<PaperInfo> paperInfoList = new ArrayList<>();
        if (TextUtils.isEmpty(requestData))
            return paperInfoList;

        try {
            Type listType = new TypeToken<List<PaperInfo>>() {
            }.getType();
            paperInfoList = GsonFactory.getGson().fromJson(requestData, listType);
        } catch (Exception e) {
            throw e;
        }
        return paperInfoList;
    }

    /**
     * Overwrites the file with the text encoded as GBK. The parent directory must exist. Any
     * failure is printed and swallowed, so the caller gets no signal.
     */
    public void saveFileContent(String fileName, String contentStr) {
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] contentStrbyte = contentStr.getBytes("gbk");
            outputStream.write(contentStrbyte);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 将十六进制的字符串转换成字节数组
     *
     * @param hexString 16进制的字符串
     *                  如果有0x请自行去掉之后再转
     * @return byte[]  返回16进制的字符数组
     */
    public byte[] parseHexStr2Byte(String hexString) {
        // Each pair of characters becomes one byte, high nibble first. A trailing odd character is
        // ignored, and a non-hex character throws NumberFormatException. Example: "1AFF" gives
        // {0x1A, (byte)0xFF}. An empty string returns null rather than an empty array.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }


    /**
     * Index 0 holds bit 7 and index 7 holds bit 0. Sign extension from the shift only fills bits
     * already read. Example: 0x05 gives [0,0,0,0,0,1,0,1].
     */
    public byte[] getBitArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    // byte数组转short数组
    private short[] toShortArray(byte[] src) {
        // Pairs bytes little-endian: {0x34,0x12} becomes 0x1234. An odd last byte is ignored.
        int count = src.length >> 1;
        short[] dest = new short[count];
        for (int i = 0; i < count; i++) {
            int a = (src[i * 2] & 0xff);
            int b = (src[i * 2 + 1] & 0xff) << 8;
            dest[i] = (short) (a | b);
        }
        return dest;
    }

    // short数组转byte数组
    private byte[] toByteArray(short src[]) {
        // Reverses toShortArray: each short becomes its low byte, then its high byte.
        int count = src.length;
        byte[] dest = new byte[count << 1];
        for (int i = 0; i < count; i++) {
            dest[i * 2] = (byte) (src[i]);
            dest[i * 2 + 1] = (byte) (src[i] >> 8);
        }
        return dest;
    }

    /**
     * Returns the position of the first zero byte plus one, so the terminator is counted. Example:
     * {0x31,0x32,0x00,0x07} gives 3. Null or empty input gives 0.
     */
    public int getValidLength(byte[] data) {
        if (data == null)
            return 0;
        if (data.length == 0)
            return 0;
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0)
                break;
            ++index;
        }
        return ++index;
    }


    /**
     * 将int转为长度为4(高字节在前)的byte数组（大端模式）
     */
    public byte[] intToByteArray(int a) {
        return new byte[]{
                (byte) ((a >> 24) & 0xFF),
                (byte) ((a >> 16) & 0xFF),
                (byte) ((a >> 8) & 0xFF),
                (byte) (a & 0xFF)
        };
    }


    /**
     * 将int转为长度为4(高字节在后，低字节在前)的byte数组（小端模式）
     */
    public byte[] intToBytesLittle(int i) {
        byte[] targets = new byte[4];
        targets[3] = (byte) (i >> 24 & 0xFF);
        targets[2] = (byte) (i >> 16 & 0xFF);
        targets[1] = (byte) (i >> 8 & 0xFF);
        targets[0] = (byte) (i & 0xFF);
        return targets;
    }

    /**
     * 将长度为4的byte[]以大端模式转为int
     */
    public int bytesToIntBig(byte[] src, int offset) {
        // Reads four bytes from offset, so src needs at least offset+4 elements. Masking with 0xFF
        // stops a negative byte from sign-extending over the higher bytes.
        return (src[offset] & 0xFF) << 24
                | (src[offset + 1] & 0xFF) << 16
                | (src[offset + 2] & 0xFF) << 8
                | (src[offset + 3] & 0xFF);
    }

    /**
     * 将长度为2的byte[]以小端模式转为int
     */
    public int byte2IntLittle(byte src[], int offset) {
        // Example: {0x34,0x12} at offset 0 gives 0x1234, while byte2Int reads the same pair as
        // 0x3412.
        return (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8);
    }

    /**
     * 将长度为2的byte[]以大端模式转为int
     */
    public int byte2Int(byte src[], int offset) {
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }


    /**
     * 将长度为4的byte[]以小端模式转为int
     */
    public int bytesToIntLittle(final byte[] src, int offset) {
        // Reverses intToBytesLittle. The shift of the top byte can produce a negative int.
        int value = (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
        return value;
    }


    /**
     * Produces the IEEE 754 bits in little-endian order. src is built high byte first, and the
     * reversed copy then puts the low byte first. Example: 1.0f has the bits 0x3F800000 and gives
     * {0x00,0x00,0x80,0x3F}.
     */
    public byte[] float2byte(float f) {
        int s = Float.floatToIntBits(f);
        byte[] src = new byte[4];
        for (int i = 3; i >= 0; i--) {
            src[i] = (byte) (s >> (8 * (3 - i)));
        }
        int len = src.length;
        byte[] dest = new byte[len];
        System.arraycopy(src, 0, dest, 0, len);
        for (int i = 0; i < len / 2; ++i) {
            byte temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }
        return dest;
    }

    public float byte2float(byte[] b, int index) {//此处index为0
        // Always reads b[0] to b[3] little-endian, whatever index is. Each mask clears the sign
        // extension of the byte just added before the next byte is ORed in, and the compound
        // assignments narrow the long terms back to int. Passing in the output of float2byte gives
        // back the original float. The raw bit pattern is also printed to standard output.
        int l;
        l = b[0];
        l &= 0xff;
        l |= ((long) b[1] << 8);
        l &= 0xffff;
        l |= ((long) b[2] << 16);
        l &= 0xffffff;
        l |= ((long) b[3] << 24);

        System.out.println(l);
        return Float.intBitsToFloat(l);
    }

    public String byteToBit(byte b) {
        // The empty string at the start forces string concatenation rather than integer addition.
        // Example: (byte)0xA0 gives "10100000", most significant bit first.
        return ""
                + ((b >> 7) & 0x1) + ((b >> 6) & 0x1)
                + ((b >> 5) & 0x1) + ((b >> 4) & 0x1)
                + ((b >> 3) & 0x1) + ((b >> 2) & 0x1)
                + ((b >> 1) & 0x1) + ((b >> 0) & 0x1);
    }


    /**
     * Same layout as getBitArray: index 0 holds bit 7.
     */
    public byte[] btyeToBit(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b >>= 1;

        }
        return array;
    }


    /**
     * Each buffer's bytes become space-separated tokens prefixed with 0x. The regex relies on
     * formatHexString, without separators, giving two characters per byte, so "1203" becomes "0x12
     * 0x03 ". A newline follows every entry after the first, so entries 0 and 1 share a line. Null
     * input gives an empty string.
     */
    public String getBytesData(List<BleOriginData> bleOriginData) {
        String lstr = "";

        if (bleOriginData == null)
            return lstr;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bleOriginData.size(); i++) {
            byte[] lbytes = new byte[bleOriginData.get(i).byteList.size()];
            for (int j = 0; j < bleOriginData.get(i).byteList.size(); j++) {
                lbytes[j] = bleOriginData.get(i).byteList.get(j);
            }
            String data = HexUtil.formatHexString(lbytes);
            data = data.replaceAll("(.{2})", "0x$1 ");
            sb.append(data);
            if (i != 0) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Hex digest of the key's bytes in the platform default charset. Adding 256 turns a signed
     * byte into 0..255, and the zero pad keeps two digits per byte, giving 32 lowercase
     * characters. If MD5 is unavailable, the result is an empty string.
     */
    public String MD5(String key) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes());
            StringBuffer str = new StringBuffer();
            for (byte b : messageDigest.digest()) {
                int v = b;
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    str.append("0");
                }
                str.append(Integer.toHexString(v));
            }
            return str.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Discards any half-built packet for one address, so the next chunk for it must contain a 0xA5
     * byte before anything is kept. clear() does the same for every address.
     */
    public void clear(String address) {
        if (mpBleData == null)
            return;
        mpBleData.remove(address);
    }

    public void clear() {
        if (mpBleData == null)
            return;
        mpBleData.clear();
    }

    public String getLogStr(int type, String title, String content) {
        return getLogStr(type, title, content, true);
    }

    /**
     * Returns an HTML fragment. It holds a red dashed title line when title is non-blank and a
     * timestamped, colored content line when content is non-empty, each ending in <br/> and a
     * newline. title must not be null because it is trimmed. isFirst puts the title before the
     * content, otherwise after it.
     */
    public String getLogStr(int type, String title, String content, boolean isFirst) {

        StringBuilder stringBuilder = new StringBuilder();

        StringBuilder titleBuilder = new StringBuilder();

        StringBuilder mesBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(title.trim())) {
            titleBuilder.append("<font color='red'>");
            titleBuilder.append("----------------" + " " + title + " " + "----------------");
            titleBuilder.append("</font>");
            titleBuilder.append("<br/>");
            titleBuilder.append("\n");
        }

        if (!TextUtils.isEmpty(content)) {
            // Type 1, and any value other than 2 or 3, keeps this default color.
            String color = "#607189";
            if (type == 1) {
                color = "#607189";//默认
            } else if (type == 2) {
                color = "#FF8000";//黄色警告
            } else if (type == 3) {
                color = "#EA0000";//错误异常
            }

            mesBuilder.append(DateFormatUtil.getDate(System.currentTimeMillis()) + ": ");
            mesBuilder.append("<font color=" + color + ">");
            mesBuilder.append(content);
            mesBuilder.append("</font>");
            mesBuilder.append("<br/>");
            mesBuilder.append("\n");
        }

        if (isFirst) {
            stringBuilder.append(titleBuilder);
            stringBuilder.append(mesBuilder);
        } else {
            stringBuilder.append(mesBuilder);
            stringBuilder.append(titleBuilder);
        }

        return stringBuilder.toString();
    }


    /**
     * Splits a millisecond value into [seconds, milliseconds] by its decimal digits rather than by
     * division.
     */
    public int[] getSplitTime(long mseconds) {

        //[0]:秒    [1]:毫秒  保证最后会是3位的整数
        int res[] = {0, 0};

        try {

            // Values with fewer than 13 digits are padded with trailing zeros, which scales them
            // up. Example: 12345 becomes 1234500000000 and gives [1234500000, 0], while
            // 1234567890123 gives [1234567890, 123]. A minus sign makes isNumeric fail, which
            // leaves that part 0.
            String strLongTime = String.valueOf(mseconds);
            if (strLongTime.length() < 13) {
                int len = 13 - strLongTime.length();
                for (int i = 0; i < len; i++) {
                    strLongTime = strLongTime + "0";
                }
            }

            String second = strLongTime.substring(0, strLongTime.length() - 3);
            String mSecond = strLongTime.substring(strLongTime.length() - 3);

            if (isNumeric(second)) {
                res[0] = Integer.parseInt(second);
            }
            if (isNumeric(mSecond)) {
                res[1] = Integer.parseInt(mSecond);
            }

        } catch (Exception e) {
            // Reached when the seconds part does not fit an int, as with 2200000000000 or any
            // value over 13 digits. The current time is split instead.
            e.printStackTrace();

            String strLongTime = String.valueOf(System.currentTimeMillis());
            String second = strLongTime.substring(0, strLongTime.length() - 3);
            String mSecond = strLongTime.substring(strLongTime.length() - 3);

            res[0] = Integer.parseInt(second);
            res[1] = Integer.parseInt(mSecond);

        }

        return res;
    }

    /**
     * Rounds half up to two decimals from the exact binary value, so a value stored just below a
     * half rounds down; 2.675 gives 2.67. The float overload widens to double first.
     */
    public double getDouble2(float value) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getDouble2(double value) {
        BigDecimal bd = new BigDecimal(value);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Reads the file as GBK text and returns its lines, each followed by a newline. A missing file
     * gives an empty string, and a read error gives whatever was read before it.
     */
    public String getFileHexContent(File file) {
        StringBuilder result = new StringBuilder("");
        try {
            if (file.exists()) {

                InputStream instream = new FileInputStream(file);
                BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream, "gbk"));
                String line = "";
                while ((line = buffreader.readLine()) != null) {
                    result.append(line);
                    result.append("\n");
                }

                instream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }


    /**
     * Reads all bytes in 4096-byte chunks. A missing file gives an empty array, and an error
     * returns the bytes read before it.
     */
    public byte[] getFileBinContent(File file) {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        try {
            if (file.exists()) {

                InputStream instream = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = instream.read(buffer)) != -1) {
                    outSteam.write(buffer, 0, len);
                }
                outSteam.close();
                instream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outSteam.toByteArray();
    }

    /**
     * Decodes the stream as GBK line by line, adding a newline after each line. The stream is left
     * open.
     */
    public String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * An empty string returns true. Character.isDigit also accepts non-ASCII digits, which
     * Integer.parseInt accepts as well.
     */
    public boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
