/*
 * Turns pen events into decoded dots for the app and passes device status events on to registered
 * listeners. For live writing, onStart, onMove and onEnd share bleStartData, a running time and
 * the last MOVE position. filterNoise builds each dot and either hands it to FilterNoiseApi, whose
 * results come back through onFilterNoise and onFilterPage, or sends it straight to doData. doData
 * decodes the dot with getPaperXYInfo and passes it to the data listener, DigitInkApi and the
 * origin-dot listener. parseStrokeInfo replays stored strokes through the native filter, keeping
 * filter state across calls. init must run before battery reports are broadcast, and onStart must
 * come before onMove or onEnd, which otherwise log and drop the sample.
 */
package com.lanritix.blepen.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanritix.blepen.bean.BlePenBatteryInfo;
import com.lanritix.blepen.bean.BlePenBatteryStatus;
import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.bean.BlePenParameterInfo;
import com.lanritix.blepen.bean.BleStartData;
import com.lanritix.blepen.bean.DotStatus;
import com.lanritix.blepen.bean.OffLineDataStatus;
import com.lanritix.blepen.bean.authorize.GetAuthorizeCodeInfo;
import com.lanritix.blepen.bean.base.StrokeInfo;
import com.lanritix.blepen.bean.base.StrokeXYInfo;
import com.lanritix.blepen.bean.data.BLE_DATA_TYPE;
import com.lanritix.blepen.bean.data.OID_DOT_VAL;
import com.lanritix.blepen.bean.data.PRE_STROKE_USEFUL_DOT_SET;
import com.lanritix.blepen.bean.data.STROKE_ITEM;
import com.lanritix.blepen.bean.data.S_STROKE_STRUCT;
import com.lanritix.blepen.bean.data.S_STROKE_TIME;
import com.lanritix.blepen.bean.ota.OTAUpdateInfo;
import com.lanritix.blepen.bean.paper.PointInfo;
import com.lanritix.blepen.decode.PaperInfo;
import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeGetCallback;
import com.lanritix.blepen.interfaces.OnAuthorizeCodeSetCallBack;
import com.lanritix.blepen.interfaces.OnAuthorizeQueryCallback;
import com.lanritix.blepen.interfaces.OnAuthroizeEnableCallback;
import com.lanritix.blepen.interfaces.OnBlePenBatteryStatusCallBack;
import com.lanritix.blepen.interfaces.OnBlePenDataCallBack;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;
import com.lanritix.blepen.interfaces.OnClearHistoryDataCallBack;
import com.lanritix.blepen.interfaces.OnDecodeRateListener;
import com.lanritix.blepen.interfaces.OnGetBleDataCallBack;
import com.lanritix.blepen.interfaces.OnGetBleOriginDataListener;
import com.lanritix.blepen.interfaces.OnGetOfflineDataLengthCallBack;
import com.lanritix.blepen.interfaces.OnOTAUpdateInfoCallBack;
import com.lanritix.blepen.interfaces.OnOffLineBleDataCallBack;
import com.lanritix.blepen.interfaces.OnOriginDotListener;
import com.lanritix.blepen.interfaces.OnParameterGetCallBack;
import com.lanritix.blepen.interfaces.OnSetBleTimeCallBack;
import com.lanritix.blepen.interfaces.OnUnAuthorizeCallBack;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance. Its constructor registers it as the FilterNoiseApi listener, so filtered
 * dots and page-split strokes come back into this class.
 */
public class BlePenDataHelper implements OnBlePenDataCallBack, FilterNoiseApi.OnFilterNoiseListener {

    private final String TAG = BlePenDataHelper.class.getSimpleName();

    /**
     * Set only by init. onGetBlePenBattery returns early while it is null.
     */
    private Application context;
    /**
     * Built once by initIntent and reused for every battery broadcast. The battery extra is
     * overwritten before each send.
     */
    private Intent intentBattery;
    private Intent intentBatteryChange;
    /**
     * Last battery status from a plain report. It is null until the first report, so that report
     * sends no change broadcast.
     */
    private BlePenBatteryStatus blePenBatteryStatus;
    /**
     * Each listener is optional. Every relay method checks its listener for null and silently
     * drops the event when none is set.
     */
    private OnGetBleDataCallBack onGetBleDataCallBack;
    private OnDecodeRateListener onDecodeRateListener;
    private OnOffLineBleDataCallBack onOffLineBleDataCallBack;
    private OnGetOfflineDataLengthCallBack onGetOfflineDataLengthCallBack;
    private OnBlePenInfoCallBack onBlePenInfoCallBack;
    private OnBlePenBatteryStatusCallBack onBlePenBatteryStatusCallBack;
    private OnClearHistoryDataCallBack onClearHistoryDataCallBack;
    private OnOTAUpdateInfoCallBack onOTAUpdateInfoCallBack;
    private OnAuthroizeEnableCallback onAuthroizeEnableCallback;
    private OnAuthorizeQueryCallback onAuthorizeQueryCallback;
    private OnUnAuthorizeCallBack onUnAuthorizeCallBack;
    private OnAuthorizeCodeSetCallBack onAuthorizeCodeSetCallBack;
    private OnParameterGetCallBack onParameterGetCallBack;
    private OnAuthorizeCodeGetCallback onAuthorizeCodeGetCallback;
    private OnGetBleOriginDataListener onGetBleOriginDataListener;
    private OnOriginDotListener onOriginDotListener;
    private OnSetBleTimeCallBack onSetBleTimeCallBack;

    /**
     * Filter state handed to the native filter by parseStrokeInfo. It is replaced on each first
     * pass and kept for the final pass of the same stroke.
     */
    private S_STROKE_TIME s_stroke_time;
    /**
     * Created on the first replay and never reset. It carries the previous replayed stroke's page
     * code and reliable dots into the next filter call.
     */
    private S_STROKE_STRUCT pre_stroke;
    private OID_DOT_VAL lastDot = null;
    /**
     * Stroke-in-progress marker for replay. isDraw creates it for the first dot of a stroke, and
     * setDrawEnd clears it after an UP dot.
     */
    private OID_DOT_VAL point;

    private int lastDecoderPageCode;// 落笔页
    /**
     * Starts at -1 and is updated by MOVE dots in filterNoise and by every dot in doData. onEnd
     * reuses it for the UP dot, and a value of 0 or less makes that dot stop after addDot.
     */
    private int lastPageCode = -1;
    /**
     * Position and sample number of the most recent MOVE dot that passed the checks in
     * filterNoise. onEnd builds its UP dot from these values, not from its own x and y.
     */
    private int lastX;
    private int lastY;
    private int lastPressureValue;
    private int lastStNum;

    /**
     * Non-null only between onStart and onEnd while isGetWriteBleData is set. onMove and onEnd
     * treat null as a missing pen-down and drop the sample.
     */
    private BleStartData bleStartData;
    private DotStatus dotStatus = DotStatus.DOWN;
    /**
     * Dot time, seeded from the pen-down time and advanced by 7 per move and once more at the end.
     * For example, down at 1000 with three moves gives 1007, 1014 and 1021, and the end gives
     * 1028.
     */
    private long time;

    /**
     * Set by onStart so the first move after a pen-down is tagged DOWN. onMove clears it after
     * that.
     */
    private boolean isWriteDown;
    /**
     * When false, onStart, onMove and onEnd skip all stroke handling. Their digit-ink and
     * decode-rate steps after the guarded block still run.
     */
    private boolean isGetWriteBleData = true;

    /**
     * True sends dots to FilterNoiseApi.parseDot, whose output arrives in onFilterNoise. False
     * sends them straight to doData unfiltered.
     */
    private boolean isFilterBleData = true;

    /**
     * Read by getPaperXYInfo. When false, dots skip decoding, and when true isLocalDecoder picks
     * the decoder.
     */
    private boolean shouldDecode = true;
    private List<PaperXYInfo> paperXYInfoList = new ArrayList<>();
    private boolean isLocalDecoder = true;

    private static BlePenDataHelper blePenDataHelper;

    /**
     * Runs once, because only getInstance calls it. It sets up the native side with the
     * FilterNoiseApi instance and then registers this object for filter results.
     */
    private BlePenDataHelper() {
        FilterNoiseApiStandIn.initJNI(FilterNoiseApi.getInstance());
        FilterNoiseApi.getInstance().setOnFilterNoiseListener(this);
    }

    /**
     * Keeps the application, gives it to the shared decoder and builds the battery intents.
     * Battery reports do nothing until this has run.
     */
    protected void init(Application context) {
        this.context = context;
        WriteCodeDecoder.getInstance().init(context);
        initIntent();
    }

    /**
     * Creates the instance on the first call, checking again inside the class lock so that threads
     * racing on that first call create only one instance.
     */
    protected static BlePenDataHelper getInstance() {
        if (blePenDataHelper == null) {
            synchronized (BlePenDataHelper.class) {
                if (blePenDataHelper == null) {
                    blePenDataHelper = new BlePenDataHelper();
                }
            }
        }
        return blePenDataHelper;
    }

    /**
     * Builds two intents with the same flag. One is sent on every battery report, and the other is
     * sent only when the status changes.
     */
    @SuppressLint("WrongConstant")
    private void initIntent() {
        intentBattery = new Intent();
        intentBattery.setAction("com.lanritix.android.action.blePenBattery");
        intentBattery.addFlags(0x01000000);

        intentBatteryChange = new Intent();
        intentBatteryChange.setAction("com.lanritix.android.action.blePenBatteryChange");
        intentBatteryChange.addFlags(0x01000000);
    }


    /**
     * y and step are passed on as the two start-time parts, as setStrokeItemDownTime shows.
     * parseStrokeInfo calls this with seconds as y, milliseconds as step and x as 0. Stroke
     * records are created before the pen-down listener hears of the stroke.
     */
    @Override
    public void onStart(long time, long x, long y, long step, long pressureValue) {
        if (isGetWriteBleData) {
            if (HcBle.getInstance().getParameterConfig().isSaveStrokeData())
                StrokeManager.getInstance().createStrokeInfo(y, step, x);
            // Made whether or not stroke saving is on. onEnd later completes it with
            // setStrokeUpInfo.
            StrokeManager.getInstance().createStrokeInfoForReport(y, step, x);
            bleStartData = new BleStartData(time,y,step,(int)x,(int)pressureValue);
            this.time = time;
            // Written only here and never read in the code shown.
            lastDecoderPageCode = 0;
            this.isWriteDown = true;
            FilterNoiseApi.getInstance().setStrokeItemDownTime((int) y, (int) step, (int) pressureValue);
            if (getOnGetBleDataCallBack() != null) getOnGetBleDataCallBack().onWriteDownEvent(bleStartData);
        }

        // Outside the isGetWriteBleData block, so it also runs when that flag is false and
        // bleStartData was not refreshed.
        if (HcBle.getInstance().getParameterConfig().isUseDigitInk())
            DigitInkApi.getInstance().writeDown(bleStartData);

    }

    @Override
    public void onMove(int positionX, int positionY, int step, int pressureValue, int timeDifference) {
        if (isGetWriteBleData) {
            // Advanced before the null check, so a dropped sample still moves the time forward by
            // 7.
            time += 7;
            if (HcBle.getInstance().getParameterConfig().isSaveStrokeData())
                StrokeManager.getInstance().createStrokeXYInfo(step, positionX, positionY, pressureValue);
            // The stroke point is already saved above before this drop.
            if (bleStartData == null) {
                BleHCUtil.loge("未解析获取到落笔数据");
                return;
            }
            // With protocol version 2, the page code comes from the pen-down data. Otherwise the
            // step argument is the page code.
            int code = BleManagerHelper.getInstance().getProtocolVersionInfo().getProtocolVersion()==2?
                     bleStartData.getPage():step;
            // The first move after a pen-down goes out as DOWN and later ones as MOVE.
            // timeDifference fills the dot's sample-number slot.
            filterNoise(positionX, positionY, code, pressureValue, timeDifference, time, isWriteDown ? DotStatus.DOWN : DotStatus.MOVE);
            isWriteDown = false;
        }
    }

    @Override
    public void onEnd(int x, int y, long timeStamp, int type) {
        if (isGetWriteBleData) {
            if (HcBle.getInstance().getParameterConfig().isSaveStrokeData())
                StrokeManager.getInstance().setStrokeInfo(x, y);

            StrokeManager.getInstance().setStrokeUpInfo(x, y, timeStamp);

            if (bleStartData == null) {
                BleHCUtil.loge("未解析获取到落笔数据");
                SDKLogManager.getInstance().sendLog(LOG_TAG.CONVERT, LOG_LEVEL.ERROR, "", "未解析获取到落笔数据");
                return;
            }

            // The end timestamp is split into the two parts returned by getSplitTime and recorded
            // as the stroke's up time.
            int c[] = BleHCUtil.getInstance().getSplitTime(timeStamp);
            FilterNoiseApi.getInstance().setStrokeItemUpTime(c[0],c[1]);

            time += 7;

            // The UP dot repeats the last MOVE dot's position and page. If no move passed the
            // checks, lastPageCode can be -1, and the dot stops after addDot.
            filterNoise(lastX, lastY, lastPageCode, lastPressureValue, lastStNum, time, DotStatus.UP);

            // Cleared so that moves arriving before the next pen-down are dropped.
            bleStartData = null;
            if(getOnGetBleDataCallBack() != null) getOnGetBleDataCallBack().onWriteUpEvent(x, y, timeStamp, type);
        }

        // Skipped for protocol version 3. There, onFilterPage calls writeUp when a page-split
        // stroke yields no dots.
        if(!isV3() && HcBle.getInstance().getParameterConfig().isUseDigitInk())
            DigitInkApi.getInstance().writeUp();

        // Decode rates are read from FilterNoiseApi after every stroke end, including when
        // isGetWriteBleData is false.
        if (getOnDecodeRateListener() == null) return;
        getOnDecodeRateListener().onDecodeRate(FilterNoiseApi.getInstance().getStrokeItemPre(), FilterNoiseApi.getInstance().getStrokeItem(), FilterNoiseApi.getInstance().getStrokeItemAll(),
                FilterNoiseApi.getInstance().getRate());
    }

    /**
     * 获取离线数据长度
     *
     * @param dataLength
     */
    @Override
    public void onGetOfflineDataLength(int dataLength) {
        if (onGetOfflineDataLengthCallBack == null) return;
        onGetOfflineDataLengthCallBack.onGetOfflineDataLength(dataLength);
    }

    /**
     * 获取全部离线数据状态回调
     *
     * @param offLineDataStatus
     */
    @Override
    public void onGetOfflineDataStatus(OffLineDataStatus offLineDataStatus) {
        if (onOffLineBleDataCallBack == null) return;
        onOffLineBleDataCallBack.onOffLineDataStatus(offLineDataStatus);
    }

    /**
     * 获取电量
     *
     * @param blePenBatteryInfo
     * @param isBatteryStatus
     */
    @Override
    public void onGetBlePenBattery(BlePenBatteryInfo blePenBatteryInfo, boolean isBatteryStatus) {
        if (context == null) return;

        // Status reports go only to the status listener. Plain reports are broadcast instead.
        if (isBatteryStatus) {
            if (onBlePenBatteryStatusCallBack == null) return;
            onBlePenBatteryStatusCallBack.onBlePenBatteryStatus(blePenBatteryInfo);
        } else {
            // A change broadcast needs a previous status that differs from the new one. If the
            // previous status was A and the new one is B, the change intent carries B and goes out
            // before the regular intent.
            if (blePenBatteryStatus != null && blePenBatteryStatus != blePenBatteryInfo.getBlePenBatteryStatus()) {
                intentBatteryChange.putExtra("key_battery", blePenBatteryInfo.getBlePenBatteryStatus());
                context.getApplicationContext().sendBroadcast(intentBatteryChange);
            }
            blePenBatteryStatus = blePenBatteryInfo.getBlePenBatteryStatus();
            intentBattery.putExtra("key_battery", blePenBatteryStatus);
            context.getApplicationContext().sendBroadcast(intentBattery);
        }
    }

    /**
     * 设备信息获取回调
     *
     * @param blePenInfo
     */
    @Override
    public void onGetBlePenInfo(BlePenInfo blePenInfo) {
        if (onBlePenInfoCallBack == null) return;
        onBlePenInfoCallBack.onGetBlePenInfo(blePenInfo);
    }

    /**
     * 清除设备历史数据
     *
     * @param isSuccess
     */
    @Override
    public void onClearHistoryData(boolean isSuccess) {
        if (onClearHistoryDataCallBack == null) return;
        onClearHistoryDataCallBack.clearHistoryData(isSuccess);
    }

    /**
     * 获取OTA更新推送回调
     *
     * @param otaUpdateInfo
     */
    @Override
    public void onOTAUpdateInfo(@NonNull OTAUpdateInfo otaUpdateInfo) {
        if (onOTAUpdateInfoCallBack == null) return;
        onOTAUpdateInfoCallBack.otaUpdateInfo(otaUpdateInfo);
    }

    /**
     * 授权码获取回调
     *
     * @param getAuthorizeCodeInfo
     */
    @Override
    public void OnAuthorizeCodeGetCallback(GetAuthorizeCodeInfo getAuthorizeCodeInfo) {
        // Codes from every packet are added first. Packet type 0 only adds them, type 1 also
        // passes the whole accumulated list to the listener, and other types are ignored after
        // adding.
        AuthorizeManager.getInstance().addAuthorizeCode(getAuthorizeCodeInfo.getAuthroizeCodes());
        switch (getAuthorizeCodeInfo.getPacketType()) {
            case 0:
                break;
            case 1:
                if (onAuthorizeCodeGetCallback == null) return;
                onAuthorizeCodeGetCallback.onAuthorizeCodeGet(AuthorizeManager.getInstance().getAuthorizeCodes());
                break;
        }

    }

    /**
     * 授权模式开启状态查询
     *
     * @param state
     */
    @Override
    public void queryAuthorizeModeState(int state) {
        if (onAuthorizeQueryCallback == null) return;
        onAuthorizeQueryCallback.OnAuthorizeQueryCallback(state);
    }

    /**
     * 授权模式开启/关闭状态
     *
     * @param state
     */
    @Override
    public void enableAuthorizeModeState(int state) {
        if (onAuthroizeEnableCallback == null) return;
        onAuthroizeEnableCallback.onAuthroizeEnableCallback(state);
    }

    /**
     * 授权码设置状态
     *
     * @param state
     */
    @Override
    public void setAuthorizeCodeState(int state) {
        if (onAuthorizeCodeSetCallBack == null) return;
        onAuthorizeCodeSetCallBack.onAuthroizeCodeSet(state);
    }

    /**
     * 落笔时若页码未授权,回调通知
     *
     * @param pageCode
     */
    @Override
    public void unAuthorize(int pageCode) {
        // Logged even when no listener is set.
        SDKLogManager.getInstance().sendLog(LOG_TAG.RECEIVE, LOG_LEVEL.ERROR, "", "未授权的码纸 页码:" + pageCode);
        if (onUnAuthorizeCallBack == null) return;
        onUnAuthorizeCallBack.unAuthorizeCallBack(pageCode);
    }

    /**
     * 参数读取回调
     *
     * @param parameterInfo
     */
    @Override
    public void onParameterGet(BlePenParameterInfo parameterInfo) {
        if (onParameterGetCallBack == null) return;
        onParameterGetCallBack.onParameterGet(parameterInfo);
    }

    @Override
    public void onExceptionEvent(Exception e) {
        if (getOnGetBleDataCallBack() == null) return;
        getOnGetBleDataCallBack().onExceptionEvent(e);
    }

    @Override
    public void onBleOriginData(byte[] data, BLE_DATA_TYPE dataType) {
        if (getOnGetBleOriginDataListener() == null) return;
        getOnGetBleOriginDataListener().onGetBleOriginData(data, dataType);
    }

    @Override
    public void setBleTimeState(int result) {
        if (getOnSetBleTimeCallBack() == null) return;
        getOnSetBleTimeCallBack().setBleTime(result);
    }

    // ------------------------------------------------- JNI相关 -------------------------------------------------

    private boolean isDraw() {
        boolean isFirstDot = false;

        if (point == null) {
            point = new OID_DOT_VAL();
            isFirstDot = true;
        }

        return isFirstDot;
    }

    private void setDrawEnd() {
        point = null;
    }

    /**
     * Converts through the native filter using the shared FilterNoiseApi instance and the given
     * precision.
     */
    protected float byte2float(byte[] data, float precision) {
        return FilterNoiseApiStandIn.byteToFloat(FilterNoiseApi.getInstance(), data, precision);
    }

    protected byte[] float2byte(byte[] data, float precision) {
        return FilterNoiseApiStandIn.floatToByte(FilterNoiseApi.getInstance(), data, precision);
    }

    private void filterNoise(int x, int y, int pageCode,int pressureValue, int stNum, long time, DotStatus dotStatus) {
        // Every dot, including ones rejected below, is first given to addDot.
        OID_DOT_VAL dot = new OID_DOT_VAL(pageCode,x,y,stNum,time);
        dot.setCur_pressure_val(pressureValue);

        FilterNoiseApi.getInstance().addDot(dot);

        // Dots with both coordinates at 65535, or with a page code of 0 or less, stop after
        // addDot.
        if (x == 65535 && y == 65535) return;
        if (pageCode <= 0) return;

        // Only MOVE dots update the last-position fields. DOWN and UP dots leave them unchanged,
        // so the UP built in onEnd repeats the last move.
        if (dotStatus == DotStatus.MOVE) {
            lastX = x;
            lastY = y;
            lastStNum = stNum;
            lastPageCode = pageCode;
        }

        dot.setDotStatus(dotStatus);
        if (isFilterBleData) {
            FilterNoiseApi.getInstance().parseDot(dot, false);
        } else {
            doData(dot, pageCode);
        }
    }

    /**
     * Replays the strokes in order. They share s_stroke_time, pre_stroke and point, so each
     * stroke's filtering depends on the ones before it.
     */
    protected void parseStrokeInfos(List<StrokeInfo> strokeInfoList) {
        for (int i = 0; i < strokeInfoList.size(); i++)
            parseStrokeInfo(strokeInfoList.get(i));
    }

    protected void parseStrokeInfo(StrokeInfo strokeInfo) {
        parseStrokeInfo(strokeInfo, false);
    }

    /**
     * Uses the dot's own code value as its page.
     */
    protected void setFilterDot(@NonNull OID_DOT_VAL dot) {
        doData(dot, dot.getCode_val());
    }

    @Override
    public void onFilterNoise(OID_DOT_VAL dot, int pageCode) {
        doData(dot, pageCode);
    }

    /**
     * isFirst holds when pageCode equals lastTimeStatus, and isLast holds when realPageCode equals
     * pageCode. For example, pageCode 5, lastTimeStatus 5 and realPageCode 7 give isFirst true and
     * isLast false, so the stroke's dots are decoded on page 5.
     */
    @Override
    public void onFilterPage(int pageCode, int realPageCode, int lastTimeStatus, STROKE_ITEM m_s_stroke_item) {
        List<PaperXYInfo> paperXYInfos = new ArrayList<>();
        boolean isFirst = pageCode == lastTimeStatus;
        boolean isLast = realPageCode == pageCode;

        // When both flags hold, no dots are collected. The list stays empty, DigitInkApi gets
        // writeUp and the listener is not called.
        if (!isFirst || !isLast) {
            for (OID_DOT_VAL dot : m_s_stroke_item.getStroke_dot_array()) {
                // Every dot is decoded on lastTimeStatus, not on its own code value, and dots that
                // do not decode are left out.
                PaperXYInfo paperXYInfo = getPaperXYInfo(dot, lastTimeStatus);
                if (paperXYInfo == null) continue;
                paperXYInfos.add(paperXYInfo);
            }
        }

        if (paperXYInfos.size() == 0) {
            if (HcBle.getInstance().getParameterConfig().isUseDigitInk())
                DigitInkApi.getInstance().writeUp();
            return;
        }

        if (HcBle.getInstance().getParameterConfig().isUseDigitInk())
            DigitInkApi.getInstance().filterPageCode(isFirst, isLast, paperXYInfos);

        if (onGetBleDataCallBack != null)
            onGetBleDataCallBack.onPageFilter(isFirst, isLast, paperXYInfos);
    }

    //-----------------------------数据处理-----------------------------
    private PaperXYInfo getPaperXYInfo(OID_DOT_VAL dot, int pageCode) {
        PointInfo pointInfo = new PointInfo(dot.getX_val(), dot.getY_val(), pageCode,dot.getCur_pressure_val(), dot.getTime(), dot.getDotStatus());
        PaperXYInfo paperXYInfo;

        if (shouldDecode) {
            if (isLocalDecoder) {
                paperXYInfo = WriteCodeDecoder.localDecoder(pointInfo);
            } else {
                if (WriteCodeDecoder.getInstance().noPaperResource()) {
                    BleHCUtil.loge("no paper resource.");
                    return null;
                }
                paperXYInfo = WriteCodeDecoder.getInstance().decode(pointInfo);
            }
        } else {
            // Without decoding, raw x, y and page fill both coordinate pairs and both page fields.
            XYInfo xyInfo = new XYInfo(pointInfo.getX(), pointInfo.getY(), pointInfo.getX(), pointInfo.getY(), pointInfo.getPage(), pointInfo.getPage(), pointInfo.getDotStatus(), pointInfo.getPressureValue(),dot.getTime());
            paperXYInfo = new PaperXYInfo(null, xyInfo);
        }

        return paperXYInfo;
    }

    private void doData(OID_DOT_VAL dot, int pageCode) {
        // Recorded before the version-3 check, so dots dropped below still update the page and the
        // StrokeManager move info.
        lastPageCode = pageCode;
        StrokeManager.getInstance().setStrokeMoveInfo(pageCode, (int) dot.getX_val(), (int) dot.getY_val(),dot.getCur_pressure_val());
        if(HcBle.getInstance().getParameterConfig().isSaveStrokeData())
        StrokeManager.getInstance().createStrokeXYInfoForFilter(pageCode, (int) dot.getX_val(), (int) dot.getY_val(), dot.getCur_pressure_val());
        // With protocol version 3, once the filter has a last page other than -1, dots from any
        // other page are not forwarded. For example, a last page of 12 drops a dot on page 13.
        if (isV3() && FilterNoiseApi.getInstance().getLastPageFilter() != -1 && FilterNoiseApi.getInstance().getLastPageFilter() != pageCode)
            return;
        PaperXYInfo paperXYInfo = getPaperXYInfo(dot, pageCode);
        if (paperXYInfo == null) return;
        // Order of delivery is the data listener, then DigitInkApi, then the origin-dot listener
        // with the coordinate part only.
        if (getOnGetBleDataCallBack() != null) getOnGetBleDataCallBack().onWriteMoveEvent(paperXYInfo);

        if (HcBle.getInstance().getParameterConfig().isUseDigitInk())
            DigitInkApi.getInstance().writeMove(paperXYInfo);

        if (getOnOriginDotListener() == null) return;
        getOnOriginDotListener().onOriginDot(paperXYInfo.getXyInfo());
    }

    // ------------------------------------ 设置监听器 ------------------------------------

    protected void setOnGetBleDataCallBack(OnGetBleDataCallBack onGetBleDataCallBack) {
        this.onGetBleDataCallBack = onGetBleDataCallBack;
    }

    protected OnGetBleDataCallBack getOnGetBleDataCallBack() {
        return onGetBleDataCallBack;
    }

    protected void setOnOffLineBleDataCallBack(OnOffLineBleDataCallBack onOffLineBleDataCallBack) {
        this.onOffLineBleDataCallBack = onOffLineBleDataCallBack;
    }

    protected void setOnGetOfflineDataLengthCallBack(OnGetOfflineDataLengthCallBack onGetOfflineDataLengthCallBack) {
        this.onGetOfflineDataLengthCallBack = onGetOfflineDataLengthCallBack;
    }

    protected void setFilterBleData(boolean filterBleData) {
        isFilterBleData = filterBleData;
    }

    protected void setOnBlePenInfoCallBack(OnBlePenInfoCallBack onBlePenInfoCallBack) {
        this.onBlePenInfoCallBack = onBlePenInfoCallBack;
    }

    /**
     * Only the decoder used when isLocalDecoder is false reads these papers.
     */
    protected void setPaperResource(List<PaperInfo> paperInfoList) {
        WriteCodeDecoder.getInstance().setSupportedRectangles(paperInfoList);
    }

    protected void setLocalDecoder(boolean localDecoder) {
        isLocalDecoder = localDecoder;
    }

    protected void setOnBlePenBatteryStatusCallBack(OnBlePenBatteryStatusCallBack onBlePenBatteryStatusCallBack) {
        this.onBlePenBatteryStatusCallBack = onBlePenBatteryStatusCallBack;
    }

    protected void setOnClearHistoryDataCallBack(OnClearHistoryDataCallBack onClearHistoryDataCallBack) {
        this.onClearHistoryDataCallBack = onClearHistoryDataCallBack;
    }

    public void setOnOTAUpdateInfoCallBack(OnOTAUpdateInfoCallBack onOTAUpdateInfoCallBack) {
        this.onOTAUpdateInfoCallBack = onOTAUpdateInfoCallBack;
    }

    protected void setShouldDecode(boolean shouldDecode) {
        this.shouldDecode = shouldDecode;
    }

    public void setOnAuthroizeEnableCallback(OnAuthroizeEnableCallback onAuthroizeEnableCallback) {
        this.onAuthroizeEnableCallback = onAuthroizeEnableCallback;
    }

    public void setOnAuthorizeQueryCallback(OnAuthorizeQueryCallback onAuthorizeQueryCallback) {
        this.onAuthorizeQueryCallback = onAuthorizeQueryCallback;
    }

    public void setOnUnAuthorizeCallBack(OnUnAuthorizeCallBack onUnAuthorizeCallBack) {
        this.onUnAuthorizeCallBack = onUnAuthorizeCallBack;
    }

    public void setOnAuthorizeCodeSetCallBack(OnAuthorizeCodeSetCallBack onAuthorizeCodeSetCallBack) {
        this.onAuthorizeCodeSetCallBack = onAuthorizeCodeSetCallBack;
    }

    public void setOnParameterGetCallBack(OnParameterGetCallBack onParameterGetCallBack) {
        this.onParameterGetCallBack = onParameterGetCallBack;
    }

    public void setOnAuthorizeCodeGetCallback(OnAuthorizeCodeGetCallback onAuthorizeCodeGetCallback) {
        this.onAuthorizeCodeGetCallback = onAuthorizeCodeGetCallback;
    }

    public void setOnGetBleOriginDataListener(OnGetBleOriginDataListener onGetBleOriginDataListener) {
        this.onGetBleOriginDataListener = onGetBleOriginDataListener;
    }

    public OnGetBleOriginDataListener getOnGetBleOriginDataListener() {
        return onGetBleOriginDataListener;
    }

    protected void setGetWriteBleData(boolean getWriteBleData) {
        isGetWriteBleData = getWriteBleData;
    }

    /**
     * Reads the protocol version on every call, so a version change takes effect at once in onEnd
     * and doData.
     */
    protected boolean isV3() {
        return BleManagerHelper.getInstance().getProtocolVersionInfo().getProtocolVersion() == 3;
    }

    public void setOnSetBleTimeCallBack(OnSetBleTimeCallBack onSetBleTimeCallBack) {
        this.onSetBleTimeCallBack = onSetBleTimeCallBack;
    }

    public OnSetBleTimeCallBack getOnSetBleTimeCallBack() {
        return onSetBleTimeCallBack;
    }

    /**
     * Works in two passes. The first (isLast false) signals a pen-down, builds dots from the
     * stored array and filters them. It then calls itself once with isLast true, filtering an
     * empty list with the stroke start time in pre_stroke, and ends with a write-up event of
     * zeros.
     */
    protected void parseStrokeInfo(StrokeInfo strokeInfo, boolean isLast) {
        List<OID_DOT_VAL> list = new ArrayList<>();
        // The start-time seconds and milliseconds, cut to int, become the x and y of onStart and
        // of S_STROKE_TIME.
        int x = (int)strokeInfo.getStrokeStartTimeS();
        int y = (int)strokeInfo.getStrokeStartTimeMS();

        // The start time in milliseconds, as WriteBeginHandler gives it for live strokes. For
        // example, seconds 12 and milliseconds 5 give 12005.
        long time = strokeInfo.getStrokeStartTimeS() * 1000 + strokeInfo.getStrokeStartTimeMS();

        if (!isLast) {
            List<StrokeXYInfo> dotArray = strokeInfo.getDotArray();
            // Runs the live pen-down path, so the same isGetWriteBleData and stroke-saving rules
            // apply.
            onStart(time, 0, x, y, 0);
            for (int i = 0; i < dotArray.size(); i++) {
                int codeVal = dotArray.get(i).getCodeVal();
                // The dot's index is its sample number, and its time steps by 7 from the start.
                // For example, a start of 12005 gives 12005, 12012 and 12019.
                OID_DOT_VAL dot_val = new OID_DOT_VAL(codeVal, dotArray.get(i).getX(), dotArray.get(i).getY(), i,time+i*7);
                dot_val.setCur_pressure_val(dotArray.get(i).getPressVal());
                list.add(dot_val);
            }
        }

        // A new filter time is made on every first pass and reused on the final pass of the same
        // stroke.
        if (s_stroke_time == null||!isLast) {
            s_stroke_time = new S_STROKE_TIME(x,y);
        }
        if (pre_stroke == null) {
            pre_stroke = new S_STROKE_STRUCT();
        }
        // The final pass gives pre_stroke the stroke's real start time, and the first pass gives
        // it zeros.
        if(isLast){
            pre_stroke.setStroke_time(new S_STROKE_TIME(x,y));
        }else{
            pre_stroke.setStroke_time(new S_STROKE_TIME(0,0));
        }
        List<OID_DOT_VAL> result = FilterNoiseApiStandIn
                .filterNoiseFromJNI(FilterNoiseApi.getInstance(), list, true, s_stroke_time, pre_stroke, list, new PRE_STROKE_USEFUL_DOT_SET());

        if(result !=null &&result.size() != 0){
            int pageCode = 0;
            for (int i = 0; i < result.size(); i++) {
                OID_DOT_VAL dot = result.get(i);
                pageCode = dot.getCode_val();
                boolean isPreDot = dot.isTmp;

                // The first dot after point is cleared becomes DOWN, and later dots become MOVE
                // until a rule below ends the stroke.
                dot.setDotStatus(isDraw() ? DotStatus.DOWN : DotStatus.MOVE);

                // A dot with isTmp set that is followed by one without it becomes UP and ends the
                // stroke, so the next dot starts a new one. For example, isTmp values of true,
                // true, false, false give DOWN, UP, DOWN, UP.
                if (isPreDot && i < result.size() - 1 && !result.get(i + 1).isTmp) {
                    dot.setDotStatus(DotStatus.UP);
                    setDrawEnd();
                }

                // The last result dot is always UP and clears point, so the next replay starts
                // with DOWN.
                if (i == result.size() - 1) {
                    dot.setDotStatus(DotStatus.UP);
                    setDrawEnd();
                }
                doData(dot, pageCode);
            }
            // The page of the last result dot and the whole result are kept for the next filter
            // call.
            pre_stroke.setCode_val(pageCode);
            pre_stroke.setLast_reliable_dot(result);

            // An empty or null result takes the same path below: the first pass still runs the
            // final pass, and the final pass still sends the zero write-up event.
            if(!isLast) {
                parseStrokeInfo(strokeInfo,true);
            } else {
                if(getOnGetBleDataCallBack() != null) getOnGetBleDataCallBack().onWriteUpEvent(0, 0, 0, 0);
            }
        }else{
            if(!isLast) {
                parseStrokeInfo(strokeInfo,true);
            } else {
                if(getOnGetBleDataCallBack() != null) getOnGetBleDataCallBack().onWriteUpEvent(0, 0, 0, 0);
            }
        }
    }
    
    protected void setOnDecodeRateListener(OnDecodeRateListener onDecodeRateListener) {
        this.onDecodeRateListener = onDecodeRateListener;
    }

    protected OnDecodeRateListener getOnDecodeRateListener() {
        return onDecodeRateListener;
    }

    public OnOriginDotListener getOnOriginDotListener() {
        return onOriginDotListener;
    }
}
