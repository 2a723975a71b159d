/*
 * Decodes authorization-related replies by the child code in data[0]. The 0xA0 reply gives the pen
 * and key sequence numbers, an item count and a list of paired ints. The set, enable and query
 * replies each give a one-byte state, and the clear-history reply carries no data. Each result is
 * logged where applicable and passed to the matching OnBlePenDataCallBack method when a callback
 * is set.
 */
package com.lanritix.blepen.cmdHandler;

import com.lanritix.blepen.bean.authorize.GetAuthorizeCodeInfo;
import com.lanritix.blepen.cmd.base.CmdCodes;
import com.lanritix.blepen.cmdHandler.base.CmdHandler;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理鉴权相关的回复:鉴权区间段、鉴权开关及清除历史数据
 */
public class AuthorizeCodeHandler extends CmdHandler {
    private String TAG = AuthorizeCodeHandler.class.getSimpleName();

    public AuthorizeCodeHandler(String tag, byte[] data, OnBlePenDataCallBack onBlePenDataCallBack) {
        super(tag, data, onBlePenDataCallBack);
    }

    /**
     * Any exception, such as a payload too short for the indices read, is caught and only printed,
     * and no callback is made.
     */
    @Override
    public void execute() {
        try {
            if (data[0] == CmdCodes.getInstance().REPLY_CHILD_AUTHORIZE_CODE) {
                int penAuthorizeSn = data[1] & 0xFF;
                int keyAuthorizeSn = data[2] & 0xFF;
                int itemCount = data[3] & 0xFF;
                List<Integer[]> authorizeItems = new ArrayList<>();

                List<Byte> bytes = new ArrayList<>();
                List<Integer> segments = new ArrayList<>();
                // The loop runs to data.length inclusive, so the last full 4-byte group is flushed
                // on the final pass, where the i < data.length check stops the read. For example,
                // 12 bytes give payload bytes 4 to 11, flushed at i = 8 and i = 12 into two ints.
                // Leftover bytes fewer than four are dropped.
                for (int i = 4; i <= data.length; i++) {
                    if (bytes.size() > 0 && bytes.size() % 4 == 0) {

                        byte[] itemBytes = new byte[4];
                        for (int j = 0; j < itemBytes.length; j++) {
                            itemBytes[j] = bytes.get(j);
                        }
                        bytes.clear();
                        int segment = BleHCUtil.getInstance().bytesToIntLittle(itemBytes, 0);
                        segments.add(segment);
                    }
                    if (i < data.length) {
                        bytes.add(data[i]);
                    }
                }

                //给截取的授权区间分组
                for (int i = 0; i < segments.size(); i += 2) {
                    // Segments 0 and 1 form the first pair and 2 and 3 the next. An odd count
                    // makes get(i + 1) throw, and the outer catch then drops the whole reply.
                    Integer[] item = new Integer[2];
                    item[0] = segments.get(i);
                    item[1] = segments.get(i + 1);
                    authorizeItems.add(item);
                }

                if (onBlePenDataCallBack == null) {
                    return;
                }
                // itemCount is reported as read from data[3]. The number of pairs comes from the
                // payload length, not from itemCount.
                onBlePenDataCallBack.OnAuthorizeCodeGetCallback(new GetAuthorizeCodeInfo(penAuthorizeSn, keyAuthorizeSn, itemCount, authorizeItems));
            } else if (data[0] == CmdCodes.getInstance().REPLY_CHILD_AUTHORIZE_CODE_SET) {
                // 0 means success, and the raw state value is passed to the callback.
                int state = data[1] & 0xFF;
                if (state != 0) {
                    setLogSuc("设置鉴权区间段：失败");
                } else {
                    setLogSuc("设置鉴权区间段：成功");
                }
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.setAuthorizeCodeState(state);
                }
            } else if (data[0] == CmdCodes.getInstance().REPLY_CHILD_AUTHORIZE_ENABLE) {
                int state = data[1] & 0xFF;
                if (state != 0) {
                    setLogSuc("设置鉴权开关：失败");
                } else {
                    setLogSuc("设置鉴权开关：成功");
                }
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.enableAuthorizeModeState(state);
                }
            } else if (data[0] == CmdCodes.getInstance().REPLY_CHILD_AUTHORIZE_ENABLE_QUERY) {
                // Here 0 means the mode is off, and any other value means on.
                int state = data[1] & 0xFF;
                if (state == 0) {
                    setLogSuc("鉴权开关：关闭");
                } else {
                    setLogSuc("鉴权开关：打开");
                }
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.queryAuthorizeModeState(state);
                }
            } else if (data[0] == CmdCodes.getInstance().REPLY_CHILD_CLEAR_HISTORY) {
                // Reported as success without reading any byte after the child code.
                setLogSuc("清除历史数据: " + "成功");
                if (onBlePenDataCallBack != null) {
                    onBlePenDataCallBack.onClearHistoryData(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
