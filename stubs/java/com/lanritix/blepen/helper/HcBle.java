// Stand-in for the HC pen SDK's facade HcBle (vendor SDK part, not available here). It sets the
// SDK up (BleManagerHelper, BlePenDataHelper) and forwards listeners and raw pen data to the
// SDK's own BlePenDataHelper, whose constructor is private.
package com.lanritix.blepen.helper;

import android.app.Application;
import android.content.Context;

import com.lanritix.blepen.bean.BlePenParameterInfo;
import com.lanritix.blepen.bean.config.ParameterConfig;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeSetCallBack;
import com.lanritix.blepen.interfaces.OnAuthorizeQueryCallback;
import com.lanritix.blepen.interfaces.OnAuthroizeEnableCallback;
import com.lanritix.blepen.interfaces.OnBleDecoderFailedListener;
import com.lanritix.blepen.interfaces.OnBlePenBatteryStatusCallBack;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;
import com.lanritix.blepen.interfaces.OnClearHistoryDataCallBack;
import com.lanritix.blepen.interfaces.OnGetBleDataCallBack;
import com.lanritix.blepen.interfaces.OnGetOfflineDataLengthCallBack;
import com.lanritix.blepen.interfaces.OnOffLineBleDataCallBack;
import com.lanritix.blepen.interfaces.OnParameterGetCallBack;
import com.lanritix.blepen.interfaces.OnSetBleTimeCallBack;
import com.lanritix.blepen.utils.BleHCUtil;
import com.lanritix.blepen.utils.BleSPUtil;

public class HcBle {
    private static volatile HcBle instance;

    /**
     * 正在读取离线数据（CmdGetOfflineData 置位，最后一笔离线笔画结束时清除）。
     */
    public boolean isGetOffLineData;
    /**
     * 解码失败时是否通知 OnBleDecoderFailedListener。
     */
    public boolean isHcPackage;

    private Application context;
    private final ParameterConfig parameterConfig = new ParameterConfig();
    private final BlePenParameterInfo blePenParameter = new BlePenParameterInfo();
    private OnBleDecoderFailedListener onBleDecoderListener;

    private HcBle() {
    }

    public static HcBle getInstance() {
        if (instance == null) {
            synchronized (HcBle.class) {
                if (instance == null) {
                    instance = new HcBle();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        context = (Application) ctx.getApplicationContext();
        BleManagerHelper.getInstance().init(context);
        BlePenDataHelper.getInstance().init(context);
    }

    public Application getContext() {
        return context;
    }

    public ParameterConfig getParameterConfig() {
        return parameterConfig;
    }

    /**
     * 笔参数（NotifyHandler 收到参数时写入此共享对象）。
     */
    public BlePenParameterInfo getBlePenParameter() {
        return blePenParameter;
    }

    /**
     * 当前连接的笔保存的压力基准值，未保存时为 0。
     */
    public int getSaveBasePressure() {
        return BleSPUtil.getInt(context, "key_pressure" + BleManagerHelper.getInstance().getBleDeviceConnectedName(), 0);
    }

    /**
     * true 使用 SDK 内置纸张解码，false 使用下载的纸张资源。
     */
    public void setlocalPaperResource(boolean local) {
        BlePenDataHelper.getInstance().setLocalDecoder(local);
    }

    /**
     * 笔端原始通知数据（BleManagerHelper 转入）。
     */
    public void parseBlePenData(String mac, byte[] data) {
        BleHCUtil.getInstance().covertBluData(mac, data, BlePenDataHelper.getInstance());
    }

    public OnBleDecoderFailedListener getOnBleDecoderListener() {
        return onBleDecoderListener;
    }

    public void setOnGetBleDataCallBack(OnGetBleDataCallBack callBack) {
        BlePenDataHelper.getInstance().setOnGetBleDataCallBack(callBack);
    }

    public OnGetBleDataCallBack getOnGetBleDataCallBack() {
        return BlePenDataHelper.getInstance().getOnGetBleDataCallBack();
    }

    public void setOnOfflineBleDataCallBack(OnOffLineBleDataCallBack callBack) {
        BlePenDataHelper.getInstance().setOnOffLineBleDataCallBack(callBack);
    }

    public void setOnGetOfflineDataLengthCallBack(OnGetOfflineDataLengthCallBack callBack) {
        BlePenDataHelper.getInstance().setOnGetOfflineDataLengthCallBack(callBack);
    }

    public void setGetBlePenInfoCallBack(OnBlePenInfoCallBack callBack) {
        BlePenDataHelper.getInstance().setOnBlePenInfoCallBack(callBack);
    }

    public void setOnBlePenBatteryStatusCallBack(OnBlePenBatteryStatusCallBack callBack) {
        BlePenDataHelper.getInstance().setOnBlePenBatteryStatusCallBack(callBack);
    }

    public void setOnClearHistoryDataCallBack(OnClearHistoryDataCallBack callBack) {
        BlePenDataHelper.getInstance().setOnClearHistoryDataCallBack(callBack);
    }

    public void setOnAuthroizeEnableCallback(OnAuthroizeEnableCallback callBack) {
        BlePenDataHelper.getInstance().setOnAuthroizeEnableCallback(callBack);
    }

    public void setOnAuthroizeQueryCallback(OnAuthorizeQueryCallback callBack) {
        BlePenDataHelper.getInstance().setOnAuthorizeQueryCallback(callBack);
    }

    public void setAuthorizeCodeSetCallBack(OnAuthorizeCodeSetCallBack callBack) {
        BlePenDataHelper.getInstance().setOnAuthorizeCodeSetCallBack(callBack);
    }

    public void setOnParameterGetCallBack(OnParameterGetCallBack callBack) {
        BlePenDataHelper.getInstance().setOnParameterGetCallBack(callBack);
    }

    public void setOnSetBleTimeCallBack(OnSetBleTimeCallBack callBack) {
        BlePenDataHelper.getInstance().setOnSetBleTimeCallBack(callBack);
    }
}
