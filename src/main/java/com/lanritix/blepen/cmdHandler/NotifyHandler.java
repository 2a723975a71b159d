/*
 * Decodes notification packets from the pen and reports them through the OnBlePenDataCallBack held
 * by the base CmdHandler. The first byte selects the branch. Branches cover the unauthorized
 * notice, chunked data fed to DataUtils, history-clear and OTA replies, the authorize-mode state,
 * the battery level and the pen parameter blocks. Checks run in order and the first match wins.
 * Any exception inside execute, such as an index past the end of a short packet, is printed and
 * swallowed, so a packet that throws is dropped without an error callback.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.bean.BlePenBatteryInfo;
import com.lanritix.blepen.bean.BlePenBatteryStatus;
import com.lanritix.blepen.bean.BlePenParameterInfo;
import com.lanritix.blepen.bean.ota.OTAUpdateInfo;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.helper.BleManagerHelper;
import com.lanritix.blepen.helper.HcBle;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.Arrays;

public class NotifyHandler extends CmdHandler {
    private final String TAG = NotifyHandler.class.getSimpleName();

    public NotifyHandler(String requestCode, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(requestCode, data, onBlePenDataCallBack);
    }

    public NotifyHandler(byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(data, onBlePenDataCallBack);
    }

    @Override
    public void execute() {
        try {
            long cmdCode;
            // Unsigned copy of the first byte, used only by the battery branch; the others compare
            // the signed byte.
            cmdCode = (this.data[0] & 0xff);
            //未授权
            if (this.data[0] == 0x30) {
                // Bytes 1 to 4 are copied into a new array and read little-endian as the
                // timestamp. The int round trip leaves each byte unchanged. A packet shorter than
                // five bytes throws here and is dropped by the catch.
                int cut1 = this.data[1];
                int cut2 = this.data[2];
                int cut3 = this.data[3];
                int cut4 = this.data[4];
                byte[] timeStampArr = new byte[]{(byte) cut1, (byte) cut2, (byte) cut3, (byte) cut4};
                int timeStamp = BleHCUtil.getInstance().bytesToIntLittle(timeStampArr, 0);
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.unAuthorize(timeStamp);
                }
                return;
            }
            if (this.data[0] == 0x10) {
                // Only sub-type 2 is handled, so packageFinish always receives 2.
                long dir = this.data[1] & 0xff;
                if (dir == 2) {
                    if (this.data[2] != 0x0) {
                        // The top two bits of byte 2 mark the chunk: 0x40 means more chunks follow
                        // and 0xC0 marks the last one. A zero byte 2 or any other pattern is
                        // ignored. The masked value is a signed byte, so 0xC0 becomes -64, which
                        // is why the test compares with 0xFFFFFFC0 (also -64 as an int). Example:
                        // byte 2 = 0xC5 masks to 0xC0, which is -64, and takes the final branch.
                        byte direction = (byte) (this.data[2] & 0xC0);
                        if (direction == 0x40) {//0x40 非结束包
                            // Payload starts at index 6, so bytes 3 to 5 are skipped. Each
                            // remaining byte is added one at a time.
                            for (int i = 6; i < this.data.length; i++) {
                                DataUtils.getInstance().addItem(this.data[i]);
                            }
                        } else if (direction == 0xFFFFFFC0) {//0xC0 结束包

                            // The final chunk's own bytes are not added; only packageFinish runs.
                            DataUtils.getInstance().packageFinish((int) dir);
                        }
                    }
                }

            } else if (CmdCodes.getInstance().REPLY_CHILD_CLEAR_HISTORY == this.data[0]) {
                // Receiving this reply counts as success, so true is always passed.
                setLogSuc("清空历史数据: 成功");
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.onClearHistoryData(true);
                }
            } else if (CmdCodes.getInstance().REPLY_CMD_OTA == this.data[0]) { //OTA应答
                // Without bytes 2 to 5, byte 1 is reported as the state with progress 0. With
                // them, all-zero progress overrides the state to 9 and all-0xFF overrides it to
                // 10. Any other value becomes progress read little-endian, e.g. 32 00 00 00 gives
                // 50. A 3 to 5 byte packet throws at these reads and is dropped.
                long state = this.data[1] & 0xff;
                int process = 0;
                if (this.data.length > 2) {
                    byte[] processArr = new byte[4];
                    byte[] all_zero = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0};
                    byte[] all_ff = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
                    processArr[0] = this.data[2];
                    processArr[1] = this.data[3];
                    processArr[2] = this.data[4];
                    processArr[3] = this.data[5];
                    if (Arrays.equals(processArr, all_zero)) {
                        state = 9;
                    } else if (Arrays.equals(processArr, all_ff)) {
                        state = 10;
                    } else {
                        process = BleHCUtil.getInstance().bytesToIntLittle(processArr, 0);
                    }
                }
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.onOTAUpdateInfo(new OTAUpdateInfo((int) state, process));
                }
            } else if (this.data[0] == (byte) 0xa3) {
                // Byte 1 is read unsigned (0 to 255) and passed through unchanged.
                int state = this.data[1] & 0xff;
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.queryAuthorizeModeState(state);
                }

            } else if (cmdCode == 0x01) { //电量
                // Byte 1 maps 1 to LEVEL_2, 2 to LEVEL_3 and 3 to LEVEL_LOW; 0 and any other value
                // keep LEVEL_FULL. The numeric field is always 0 here and false is always passed
                // with it.
                BlePenBatteryStatus blePenBatteryStatus = BlePenBatteryStatus.LEVEL_FULL;
                int level = 0 | (this.data[1] & 0xff);
                if (level == 1) {
                    blePenBatteryStatus = BlePenBatteryStatus.LEVEL_2;
                } else if (level == 2) {
                    blePenBatteryStatus = BlePenBatteryStatus.LEVEL_3;
                } else if (level == 3) {
                    blePenBatteryStatus = BlePenBatteryStatus.LEVEL_LOW;
                }
                BlePenBatteryInfo blePenBatteryInfo = new BlePenBatteryInfo(blePenBatteryStatus, 0);
                setLogSuc("设备电量通知信息: " + blePenBatteryInfo.toString());
                if (onBlePenDataCallBack == null) {
                    return;
                }
                onBlePenDataCallBack.onGetBlePenBattery(blePenBatteryInfo, false);
            } else if (this.data[0] == CmdCodes.getInstance().REPLY_CHILD_PARAMETER) {     //笔参数
                // Values are set on the object returned by HcBle.getBlePenParameter. Packet length
                // selects the layout: 43 bytes carry the text fields, 41 bytes carry the settings
                // and versions, and any other length is ignored.
                BlePenParameterInfo blePenParameterInfo = HcBle.getInstance().getBlePenParameter();
                if (this.data.length == 43) {
                    // Id, name and model are decoded as GB18030 from the spans 1-13, 14-27 and
                    // 28-41. This layout logs and stores them but sends no callback.
                    byte[] pen_id_array = new byte[4];
                    pen_id_array = getBytes(1, 13, pen_id_array, this.data);
                    String pen_id = new String(pen_id_array, "GB18030");
                    byte[] pen_name_array = getBytes(14, 27, pen_id_array, this.data);
                    String pen_name = new String(pen_name_array, "GB18030");
                    byte[] pen_model_string_array = getBytes(28, 41, pen_name_array, this.data);
                    String pen_model_string = new String(pen_model_string_array, "GB18030");
                    BleHCUtil.getInstance().log(TAG, "penId:" + pen_id + " penName:" + pen_name + "  penModelString:" + pen_model_string);
                    blePenParameterInfo.setPenId(pen_id);
                    blePenParameterInfo.setPenName(pen_name);
                    blePenParameterInfo.setPenModelString(pen_model_string);
                } else if (this.data.length == 41) {
                    // Spans: 1-4 is the offline length, read big-endian and only logged. 5-6, 7-8
                    // and 9-10 are little-endian ints for exposure and the V and H offsets. 11-14,
                    // 15-18 and 19-22 are floats for the D, sin and con offsets. 23-24 is
                    // pressure, 25-37 is a GB18030 version string and 38-39 is the BLE version.
                    // Only this layout ends in onParameterGet.
                    byte[] offline_length_array = new byte[4];
                    offline_length_array = getBytes(1, 4, offline_length_array, this.data);
                    int offline_length = BleHCUtil.getInstance().bytesToIntBig(offline_length_array, 0);
                    byte[] exposure_val_array = getBytes(5, 6, offline_length_array, this.data);
                    int exposure_val = BleHCUtil.getInstance().byte2IntLittle(exposure_val_array, 0);
                    byte[] cream_offset_v_array = getBytes(7, 8, exposure_val_array, this.data);
                    int cream_offset_v = BleHCUtil.getInstance().byte2IntLittle(cream_offset_v_array, 0);
                    byte[] cream_offset_h_array = getBytes(9, 10, cream_offset_v_array, this.data);
                    int cream_offset_h = BleHCUtil.getInstance().byte2IntLittle(cream_offset_h_array, 0);
                    byte[] cream_offset_d_array = getBytes(11, 14, cream_offset_h_array, this.data);
                    float cream_offset_d = BleManagerHelper.getInstance().byteToFloat(cream_offset_d_array, 0);
                    byte[] cream_offset_sin_array = getBytes(15, 18, cream_offset_d_array, this.data);
                    float cream_offset_sin = BleManagerHelper.getInstance().byteToFloat(cream_offset_sin_array, 0);
                    byte[] cream_offset_con_array = getBytes(19, 22, cream_offset_sin_array, this.data);
                    float cream_offset_con = BleManagerHelper.getInstance().byteToFloat(cream_offset_con_array, 0);
                    byte[] press_val_array = getBytes(23, 24, cream_offset_con_array, this.data);
                    int press_val = BleHCUtil.getInstance().byte2IntLittle(press_val_array, 0);
                    byte[] ble_pen_version_array = getBytes(25, 37, press_val_array, this.data);
                    String blePenVersion = new String(ble_pen_version_array, "GB18030");
                    byte[] ble_version_array = getBytes(38, 39, ble_pen_version_array, this.data);
                    int bleVersion = BleHCUtil.getInstance().byte2Int(ble_version_array, 0);

                    blePenParameterInfo.setExposureVal(exposure_val);
                    blePenParameterInfo.setCreamOffsetV(cream_offset_v);
                    blePenParameterInfo.setCreamOffsetH(cream_offset_h);
                    blePenParameterInfo.setCreamOffsetD(cream_offset_d);
                    blePenParameterInfo.setCreamOffsetSin(cream_offset_sin);
                    blePenParameterInfo.setCreamOffsetCon(cream_offset_con);
                    blePenParameterInfo.setPressVal(press_val);
                    blePenParameterInfo.setBlePenVersion(blePenVersion);
                    blePenParameterInfo.setBleVersion(bleVersion);
                    BleHCUtil.getInstance().log(TAG, "offlineLength:" + offline_length + " exposureVal:" + exposure_val + "  cream_offset_v:" + cream_offset_v + "cream_offset_h:" + cream_offset_h + " cream_offset_d:" + cream_offset_d + "  cream_offset_sin:" + cream_offset_sin + "cream_offset_con:" + cream_offset_con + " press_val:" + press_val + "  blePenVersion:" + blePenVersion + " bleVersion:" + bleVersion);
                    setLogSuc("设备配置参数: " + blePenParameterInfo.toString());
                    if (onBlePenDataCallBack != null) {
                        onBlePenDataCallBack.onParameterGet(blePenParameterInfo);
                    }
                }

            } else if (this.data[0] == CmdCodes.getInstance().REPLY_WARN) {
                int batteryWarnCode = this.data[1] & 0xff;

            }
        } catch (Exception e) {
            // Unlike the pen-up, pen-down and offline-count handlers, nothing is sent to
            // onExceptionEvent.
            e.printStackTrace();
        }
    }
}
