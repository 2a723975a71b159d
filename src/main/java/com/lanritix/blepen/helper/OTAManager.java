/*
 * Streams a firmware image to the connected pen over BLE in numbered frames, with replies from the
 * device driving each step. An otaUpdate overload turns the image into bytes, counts the 44-byte
 * packets, takes an MD5 of the whole image through a native method and sends a start frame with
 * the device MAC and the packet count. Device replies arrive in otaUpdateInfo: the first reply
 * schedules packet 1, each successful write queues the next index through the handler, and error
 * replies or failed writes resend an index. Result 10 triggers the end frame and result 9 reports
 * completion. pause, start and cancel change enumOtastate, which every send checks, and the start
 * frame must go out first because its first 12 bytes become the header of every later frame.
 */
package com.lanritix.blepen.helper;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.ota.ENUM_OTASTATE;
import com.lanritix.blepen.bean.ota.OTAUpdateInfo;
import com.lanritix.blepen.format.DateFormatUtil;
import com.lanritix.blepen.interfaces.CallBack;
import com.lanritix.blepen.interfaces.OnOTAUpdateInfoCallBack;
import com.lanritix.blepen.interfaces.OnOTAUptateListener;
import com.lanritix.blepen.utils.AppExecutors;
import com.lanritix.blepen.utils.BleHCUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OTAManager implements OnOTAUpdateInfoCallBack {
    private String TAG=OTAManager.class.getSimpleName();
    private Application application;
    private BleDevice bleDevice;
    private static OTAManager INSTANCE;
    private OnOTAUptateListener onOTAUptateListener;
    private long startTime;
    private long endTime;
    /**
     * Payload bytes per data frame; e.g. a 100-byte image gives 100/44 = 2 plus 1 for the 12 left
     * over, so 3 packets.
     */
    private int PER_PACKET_PARA_SIZE = 44;

    private OTAManager() {
    }

    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static OTAManager getInstance() {
        if (INSTANCE == null) {
            synchronized (OTAManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OTAManager();
                }
            }
        }
        return INSTANCE;
    }

    private AppExecutors appExecutors;

    /**
     * Must run before any otaUpdate, because every send posts through appExecutors, which is
     * created here; it also registers this object to receive the device's OTA replies.
     */
    public void init(Application application) {
        this.application = application;
        bleDevice = BleManagerHelper.getInstance().getBleDeviceConnected();
        appExecutors = new AppExecutors();
        BlePenDataHelper.getInstance().setOnOTAUpdateInfoCallBack(this);
    }

    /**
     * Falls back to the currently connected device when none was connected at init time.
     */
    public BleDevice getBleDevice() {
        if (bleDevice == null) {
            bleDevice = BleManagerHelper.getInstance().getBleDeviceConnected();
        }
        return bleDevice;
    }

    /**
     * Names containing ".bin" are read as raw bytes and boxed into a list; any other name is read
     * as hex text. A missing file is only logged and the listener is not told.
     */
    public void otaUpdate(File file) {
        if (file.exists()) {
            if (file.getName().contains(".bin")) {
                byte[] bytes = BleHCUtil.getInstance().getFileBinContent(file);
                List<Byte> byteList = new ArrayList<>();
                for (byte b : bytes) {
                    byteList.add(b);
                }
                otaUpdate(byteList);
            } else {
                otaUpdate(BleHCUtil.getInstance().getFileHexContent(file));
            }
        } else {
            Log.e(TAG, "otaUpdate: file not exists");
        }
    }

    /**
     * Text without any ':' is rejected with code 12 and a disabled OTA feature with code 11, both
     * through onReady.
     */
    public void otaUpdate(String otaHexContent) {
        if (otaHexContent.contains(":")) {
            if (isEnabled()) {
                enumOtastate = ENUM_OTASTATE.START;
                bytesHex = new ArrayList<>();
                String[] datas = otaHexContent.split("\n");
                BleHCUtil.getInstance().log(TAG, "otaUpdata:datas " + datas.length);
                // Clearing this makes the next device reply count as the answer to the start frame
                // rather than to a data packet.
                isUpdating = false;
                for (int i = 0; i < datas.length; i++) {
                    // Each ':' becomes "3a3a" before decoding, so it enters the byte stream as two
                    // 0x3A bytes.
                    byte[] cd = HexUtil.hexStringToBytes(datas[i].replace(":", "3a3a"));
                    for (int i1 = 0; i1 < cd.length; i1++) {
                        bytesHex.add(cd[i1]);
                    }
                }
                packet_count = bytesHex.size() / PER_PACKET_PARA_SIZE + (bytesHex.size() % PER_PACKET_PARA_SIZE == 0 ? 0 : 1);
                BleHCUtil.getInstance().log(TAG, "otaUpdata: hex长度:" + packet_count + "  " + bytesHex.size());

                byte[] bs = new byte[bytesHex.size()];
                byte[] digest = new byte[16];
                for (int i = 0; i < bytesHex.size(); i++) {
                    bs[i] = bytesHex.get(i);
                }
                // The whole-image digest is kept for the end frame, which sends it and a check on
                // it.
                bytesDigest = MD5(bs, bytesHex.size(), digest, true);
                BleHCUtil.getInstance().log(TAG, "otaUpdata: md5:" + HexUtil.formatHexString(bytesDigest));
                sendOtaStartData();
            } else {
                if (onOTAUptateListener == null) return;
                onOTAUptateListener.onReady(new OTAUpdateInfo(11));
            }
        } else {
            if (onOTAUptateListener == null) return;
            onOTAUptateListener.onReady(new OTAUpdateInfo(12));
        }
    }

    /**
     * State is set to START and the buffer cleared before the empty check, so null or empty input
     * leaves an empty image behind and reports code 12.
     */
    public void otaUpdate(List<Byte> otaHexContent) {
        if (isEnabled()) {
            enumOtastate = ENUM_OTASTATE.START;
            bytesHex = new ArrayList<>();
            if (otaHexContent == null || otaHexContent.size() == 0) {
                if (onOTAUptateListener != null) {
                    onOTAUptateListener.onReady(new OTAUpdateInfo(12));
                }
                return;
            }
            isUpdating = false;
            bytesHex.addAll(otaHexContent);
            packet_count = bytesHex.size() / PER_PACKET_PARA_SIZE + (bytesHex.size() % PER_PACKET_PARA_SIZE == 0 ? 0 : 1);
            BleHCUtil.getInstance().log(TAG, "otaUpdata: hex长度:" + packet_count + "  " + bytesHex.size());

            byte[] bs = new byte[bytesHex.size()];
            byte[] digest = new byte[16];
            for (int i = 0; i < bytesHex.size(); i++) {
                bs[i] = bytesHex.get(i);
            }
            bytesDigest = MD5(bs, bytesHex.size(), digest, true);
            BleHCUtil.getInstance().log(TAG, "otaUpdata: md5:" + HexUtil.formatHexString(bytesDigest));
            sendOtaStartData();
        } else {
            if (onOTAUptateListener == null) return;
            onOTAUptateListener.onReady(new OTAUpdateInfo(11));
        }
    }

    /**
     * Implemented in native-lib; callers use the returned array rather than the digest argument.
     */
    private native byte[] MD5(byte[] src, int length, byte[] digest, boolean isLittle);

    /**
     * bytesHex holds the whole image; byteSend holds the start frame, whose first 12 bytes serve
     * as the header template; currentIndex is the last packet index sent, and start() resumes from
     * it.
     */
    private List<Byte> bytesHex = new ArrayList<>();
    private byte[] bytesDigest;
    private List<Byte> byteSend = new ArrayList<>();
    private int packet_count = 0;
    private int currentIndex = 0;

    /**
     * Builds the frame on the main thread: four fixed bytes, the MAC bytes, two check bytes from
     * an MD5 of the packet count, the count bytes and 0x0A. With a six-byte MAC the check bytes
     * sit at offsets 10 and 11, which the data and end frames overwrite in their copies. It does
     * nothing unless the state is START, and it returns quietly if no device is connected.
     */
    private void sendOtaStartData() {
        if (enumOtastate != ENUM_OTASTATE.START) return;
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                List<Byte> byteStart = new ArrayList<>();
                if (getBleDevice() == null) return;
                String mac = getBleDevice().getMac().replace(":", "");
                byte[] macB = HexUtil.hexStringToBytes(mac);
                BleHCUtil.getInstance().log(TAG,"otaUpdata:mac "+mac+"  "+packet_count);
                byteStart.add((byte) 0xA5);
                byteStart.add((byte) 0x0C);
                byteStart.add((byte) 0x03);
                byteStart.add((byte) 0x01);
                for (byte b : macB) {
                    byteStart.add(b);
                }

                byte[] bytesCount = BleHCUtil.getInstance().intToBytesLittle(packet_count);
                BleHCUtil.getInstance().log(TAG, "count: " + HexUtil.formatHexString(bytesCount, true));
                byte[] bytesMd5 = new byte[16];
                bytesMd5 = MD5(bytesCount, bytesCount.length, bytesMd5, true);

                BleHCUtil.getInstance().log(TAG, "bytesMd5: " + HexUtil.formatHexString(bytesMd5, true));
                // Masking with 0x3F leaves the top two bits at 00; data frames set them to 01 and
                // the end frame to 11.
                byteStart.add((byte) (bytesMd5[0] & 0x3F));
                byteStart.add(bytesMd5[1]);

                BleHCUtil.getInstance().log(TAG, "sendOtaStartData: " + packet_count);
                for (byte b : bytesCount) {
                    byteStart.add(b);
                }
                byteStart.add((byte) 0x0A);

                byte[] bs = new byte[byteStart.size()];
                for (int i = 0; i < byteStart.size(); i++) {
                    bs[i] = byteStart.get(i);
                }
                // A failed write is reported as code 13; the template below is stored whatever the
                // write's outcome.
                BleManagerHelper.getInstance().writeData(bs, new CallBack() {
                    @Override
                    public void callBack(boolean b) {
                        if (!b) {
                            if (onOTAUptateListener == null) return;
                            onOTAUptateListener.onReady(new OTAUpdateInfo(13));
                        }
                    }
                });
                // The start frame's 12-byte header is reused by the data and end frames
                byteSend = byteStart;
            }
        });
    }

    /**
     * Starts as PAUSE, so nothing is sent until an otaUpdate call or start() sets START.
     */
    private ENUM_OTASTATE enumOtastate = ENUM_OTASTATE.PAUSE;
    private boolean isUpdating = false;
    public String[] supportFileType = {".hex", ".bin"};

    /**
     * Set by an error reply; it blocks normal-path sends until a forced resend clears it.
     */
    private boolean isError = false;

    /**
     * Normal path: marks the transfer as being in the data phase, then sends with the isError
     * check.
     */
    private synchronized void sendOtaUpdateData(int index) {
        isUpdating = true;
        sendOtaUpdateData(index, true);
    }

    private boolean isFinished = false;

    /**
     * isCheck is true for normal progression and false for a forced resend after an error reply.
     * Progress is index / packet_count * 100, e.g. index 3 of 12 gives 25.
     */
    private synchronized void sendOtaUpdateData(final int index, boolean isCheck) {

        if (enumOtastate != ENUM_OTASTATE.START) {
            // While paused, a forced resend only records its index and clears the error flags, so
            // start() resends that packet.
            if (!isCheck) {
                isError = false;
                isSendErrorData = false;
                this.currentIndex = index;
            }
            return;
        }
        if (isCheck) {
            if (isError) return;
        } else {
            isError = false;
        }
        this.currentIndex = index;
        final float progress = ((index * 1F / packet_count) * 100);
        if (onOTAUptateListener != null) {
            onOTAUptateListener.onProgress(progress);
        }
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                BleHCUtil.getInstance().log(TAG, "sendOtaUpdateData: " + index + " total " + packet_count + "   " + progress);
                // Indexes are 1-based; anything past packet_count is dropped.
                if (index > packet_count) return;
                // Copies the start frame's header; this fails if no start frame has been stored
                // yet.
                List<Byte> byteSend = new ArrayList<>(OTAManager.this.byteSend.subList(0, 12));
                isFinished = false;
                byte[] bytesPosition = BleHCUtil.getInstance().intToBytesLittle(index);
                // Appends all of the position bytes except the last one.
                for (int i = 0; i < bytesPosition.length - 1; i++) {
                    byteSend.add(bytesPosition[i]);
                }


                List<Byte> bytes = new ArrayList<>();
                // Takes the payload from (index-1)*44 up to index*44 exclusive, or to the image
                // end. Index 2 takes bytes 44..87. Reaching the final image byte sets isFinished,
                // so no further packet is queued.
                for (int i = (index - 1) * PER_PACKET_PARA_SIZE; i < bytesHex.size(); i++) {
                    byte aByte;
                    if (i == bytesHex.size() - 1) {
                        isFinished = true;
                        aByte = bytesHex.get(i);
                        bytes.add(aByte);
                        byteSend.add(aByte);
                    } else if (i == index * PER_PACKET_PARA_SIZE) {
                        break;
                    } else {
                        aByte = bytesHex.get(i);
                        bytes.add(aByte);
                        byteSend.add(aByte);
                    }
                }

                byte[] bs = new byte[bytes.size()];
                for (int i = 0; i < bytes.size(); i++) {
                    bs[i] = bytes.get(i);
                }

                // Offset 1 becomes 11 plus the payload size, e.g. 55 for a full 44-byte packet.
                byteSend.set(1, (byte) (11 + bytes.size()));
                byte[] byteMd5 = new byte[16];
                byteMd5 = MD5(bs, bs.length, byteMd5, true);
                // The check bytes come from the MD5 of this packet's payload alone.
                byteSend.set(10, (byte) ((byteMd5[0] & 0x7F) | 0x40));
                byteSend.set(11, byteMd5[1]);
                byteSend.add((byte) 0x57);

                byte[] byte1 = new byte[byteSend.size()];
                for (int i = 0; i < byteSend.size(); i++) {
                    byte1[i] = byteSend.get(i);
                }

                // A one-element array lets the callback record that a failed write has already
                // been requeued, so only the first failure for this frame schedules a resend.
                final boolean[] isSendErrorLocal = {false};
                BleManagerHelper.getInstance().writeData(byte1, new CallBack() {
                    @Override
                    public void callBack(boolean b) {
                        // While an error resend is pending, normal-path callbacks are ignored so
                        // they cannot move past the packet being resent.
                        if (isCheck && isSendErrorData) {
                            return;
                        }
                        isSendErrorData = false;
                        // Drops any queued step, so only one next send is ever pending.
                        handler.removeMessages(0);
                        Message message = new Message();
                        message.what = 0;
                        if (b) {
                            // After the last packet nothing is queued; the device's reply then
                            // leads to the end frame.
                            if (!isFinished) {
                                message.arg1 = index + 1;
                                handler.sendMessage(message);
                            }
                        } else {
                            if (isSendErrorLocal[0]) {
                                return;
                            }
                            message.arg1 = index;
                            isSendErrorLocal[0] = true;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        });
    }

    /**
     * what 0 advances normally, 1 forces a resend and 2 sends the end frame. The no-argument
     * Handler binds to the Looper of the thread that creates the manager, so getInstance must
     * first run on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                sendOtaUpdateData(msg.arg1);
            } else if (msg.what == 1) {
                sendOtaUpdateData(msg.arg1, false);
            } else if (msg.what == 2) {
                sendOTAEndData();
            }
        }
    };

    /**
     * Copies the header, sets offset 1 to 0x18, puts check bytes from an MD5 of the image digest
     * (top bits forced to 11) at offsets 10 and 11, then appends the 16 digest bytes and 0x0A.
     * Only success is logged.
     */
    private void sendOTAEndData() {
        if (enumOtastate != ENUM_OTASTATE.START) return;
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                List<Byte> listSend = new ArrayList<>(byteSend.subList(0, 12));
                listSend.set(1, (byte) 0x18);
                byte[] byteMD5End = new byte[16];
                byteMD5End = MD5(bytesDigest, bytesDigest.length, byteMD5End, true);
                BleHCUtil.getInstance().log(TAG, "byteMD5End: " + HexUtil.formatHexString(byteMD5End, true));
                listSend.set(10, (byte) (0xC0 | byteMD5End[0]));
                listSend.set(11, byteMD5End[1]);

                for (byte b : bytesDigest) {
                    listSend.add(b);
                }
                listSend.add((byte) 0x0A);

                byte[] byte1 = new byte[listSend.size()];
                for (int i = 0; i < listSend.size(); i++) {
                    byte1[i] = listSend.get(i);
                }
                BleManagerHelper.getInstance().writeData(byte1, new CallBack() {
                    @Override
                    public void callBack(boolean b) {
                        if (b) {
                            BleHCUtil.getInstance().log(TAG, "callBack: send finish");
                            BleHCUtil.getInstance().log(TAG, "finish: " + DateFormatUtil.getDate(System.currentTimeMillis()));
                        }
                    }
                });
            }
        });
    }

    /**
     * True from an error reply until the forced resend's write completes.
     */
    private boolean isSendErrorData = false;

    /**
     * Ignored unless the state is START. Before the data phase any reply goes to onReady and
     * packet 1 follows one second later. In the data phase, 9 reports finish, 10 sends the end
     * frame after 100 ms, and anything else stops pending steps and resends the reported index
     * after 100 ms. With index 0, nothing is rescheduled.
     */
    @Override
    public synchronized void otaUpdateInfo(OTAUpdateInfo otaUpdateInfo) {
        int result = otaUpdateInfo.getResult();
        int index = otaUpdateInfo.getIndex();
        BleHCUtil.getInstance().log(TAG, "otaUpdateInfo:result " + result + "  " + index);
        if (enumOtastate != ENUM_OTASTATE.START) return;
        if (!isUpdating) {
            if (onOTAUptateListener != null) {
                onOTAUptateListener.onReady(otaUpdateInfo);
            }
            Message message = new Message();
            message.what = 0;
            message.arg1 = 1;
            handler.sendMessageDelayed(message, 1000L);
        } else {
            if (result == 9) {
                endTime = System.currentTimeMillis();
                String s = DateFormatUtil.getDate(startTime);
                String e = DateFormatUtil.getDate(endTime);
                if (onOTAUptateListener != null) {
                    onOTAUptateListener.onFinish();
                }
                BleHCUtil.getInstance().log(TAG, "otaUpdateInfo: " + s + " .....>  " + e);
            } else if (result == 10) {
                handler.sendEmptyMessageDelayed(2, 100L);
            } else {
                isError = true;
                handler.removeMessages(0);
                if (index > 0) {
                    isSendErrorData = true;
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = index;
                    handler.sendMessageDelayed(message, 100L);
                }
            }
        }
    }


    private void showMsg(String s) {
        Toast.makeText(application, s, Toast.LENGTH_SHORT).show();
    }

    public void setOnOTAUptateListener(OnOTAUptateListener onOTAUptateListener) {
        this.onOTAUptateListener = onOTAUptateListener;
    }

    /**
     * Reads the OTA flag from the app config and logs a warning when it is off.
     */
    private boolean isEnabled() {
        boolean isOTA = ConfigManager.getInstance().appConfig.isUseOTA();
        if (!isOTA) {
            Log.w(TAG, "未开通OTA功能权限");
        }
        return isOTA;
    }

    /**
     * Only changes the state; queued sends see it and return, leaving currentIndex at the last
     * packet sent.
     */
    public void pause() {
        enumOtastate = ENUM_OTASTATE.PAUSE;
    }

    /**
     * Resends the packet at currentIndex if the data phase has begun, otherwise resends the start
     * frame.
     */
    public void start() {
        enumOtastate = ENUM_OTASTATE.START;
        if (isUpdating) {
            sendOtaUpdateData(currentIndex);
        } else {
            sendOtaStartData();
        }
    }

    /**
     * Keeps the loaded image, so a later start() sends a new start frame for the same image.
     */
    public void cancel() {
        enumOtastate = ENUM_OTASTATE.CANCEL;
        currentIndex = 0;
        isUpdating = false;
    }

    static {

        // Loads the library behind MD5 once, when the class is initialized; if the library is
        // missing, the JVM raises UnsatisfiedLinkError there.
        System.loadLibrary("native-lib");
    }
}
