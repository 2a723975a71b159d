/*
 * Filters pen dots and decides which page each finished stroke belongs to. Offline batches go
 * through filterDots; live dots go one at a time through parseDot, which passes them to
 * filterNoiseFromJNI together with the shared pre_stroke and s_stroke_time state. Each surviving
 * dot gets a DOWN, MOVE or UP status, is reported to the listener and is added to strokeItem,
 * while addDot collects incoming dots in strokeItemAll. When a stroke ends, doEndDot closes it and
 * filterStrokePageCode computes a good-dot rate and a filtered page, reports it, and copies the
 * stroke into strokeItemPre. setStrokeItemDownTime must run at each pen-down to reset both dot
 * lists.
 */
package com.lanritix.blepen.helper;

import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.bean.DotStatus;
import com.lanritix.blepen.bean.data.OID_DOT_VAL;
import com.lanritix.blepen.bean.data.PRE_STROKE_USEFUL_DOT_SET;
import com.lanritix.blepen.bean.data.STROKE_ITEM;
import com.lanritix.blepen.bean.data.S_STROKE_STRUCT;
import com.lanritix.blepen.bean.data.S_STROKE_TIME;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;
import com.lanritix.blepen.log.bean.LOG_LEVEL;
import com.lanritix.blepen.log.bean.LOG_TAG;
import com.lanritix.blepen.utils.BleHCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 去除非法笔迹
 */

public class FilterNoiseApi {
    static {
        // If the library fails to load, the error is caught and passed to
        // FilterNoiseApiStandIn.libraryMissing, so class initialisation still completes.
        try { System.loadLibrary("native-lib"); } catch (UnsatisfiedLinkError e) { FilterNoiseApiStandIn.libraryMissing(e); }
    }

    private final String TAG = FilterNoiseApi.class.getSimpleName();

    private static FilterNoiseApi filterNoiseApi;

    /**
     * Non-null while a stroke is open; isDraw and setDrawEnd use it only as an open or closed
     * flag.
     */
    private OID_DOT_VAL point;
    /**
     * The last dot emitted by parseDot; doEndDot re-emits it as UP and then clears it.
     */
    private OID_DOT_VAL lastDot = null;
    private int lastPageCode = 0;
    /**
     * -1 means no page has been filtered yet; after that it holds the previous filtered page code.
     */
    private int lastPageFilter = -1;

    private OnFilterNoiseListener onFilterNoiseListener;

    public void setOnFilterNoiseListener(OnFilterNoiseListener onFilterNoiseListener) {
        this.onFilterNoiseListener = onFilterNoiseListener;
    }

    public OnFilterNoiseListener getOnFilterNoiseListener() {
        return onFilterNoiseListener;
    }

    /**
     * 使用JNI与C进行交互来处理离线数据
     */
    private S_STROKE_STRUCT pre_stroke;
    private S_STROKE_TIME s_stroke_time;
    /* 数据按页缓存：
     * strokeItem 主要在实时笔迹那边通过接口取出缓存在SDK中的数据
     * strokeItemPre 上一页的记录
     * strokeItemAll 原所有数据
     */
    private STROKE_ITEM strokeItem = new STROKE_ITEM();
    private STROKE_ITEM strokeItemPre = new STROKE_ITEM();
    private STROKE_ITEM strokeItemAll = new STROKE_ITEM();

    /**
     * Seeds strokeItemPre with page 0 and three references to the same zero-coordinate dot stamped
     * with the current time, so there is a previous stroke before any real one is filtered.
     */
    private FilterNoiseApi() {
        FilterNoiseApiStandIn.initJNI(this);

        long time = System.currentTimeMillis();
        strokeItemPre.setPage_code(0);
        OID_DOT_VAL dot = new OID_DOT_VAL(0,0,0,0,time);
        strokeItemPre.getStroke_dot_array().add(dot);
        strokeItemPre.getStroke_dot_array().add(dot);
        strokeItemPre.getStroke_dot_array().add(dot);
    }

    /**
     * Lazily creates the single instance, using a second null check inside the class lock so
     * concurrent first calls build only one.
     */
    protected static FilterNoiseApi getInstance() {
        if (filterNoiseApi == null) {
            synchronized (FilterNoiseApi.class) {
                if (filterNoiseApi == null) {
                    filterNoiseApi = new FilterNoiseApi();
                }
            }
        }
        return filterNoiseApi;
    }

    /**
     * Returns true only for the first dot after setDrawEnd, so that dot becomes DOWN and later
     * ones become MOVE.
     */
    private boolean isDraw() {
        boolean ret = false;

        // 笔迹落下，笔迹为null，则生成一个笔迹数据做开始
        if (point == null) {
            // 记录开笔状态
            ret = true;
            point = new OID_DOT_VAL();
        }
        return ret;
    }

    private void setDrawEnd() {
        point = null;
    }

    /**
     * 过滤离线点
     */
    protected void filterDots(List<OID_DOT_VAL> dots, long time) {
        // Splits a millisecond value into whole thousands and remainder, e.g. 12345 gives second
        // 12000 and ms 345.
        int intTime = (int) time;
        int s = intTime / 1000 * 1000;
        int ms = intTime - s;
        filterDots(dots, s, ms, true);
    }

    /**
     * 过滤离线点
     */
    protected void filterDots(List<OID_DOT_VAL> dots, int second, int ms, boolean mo) {
        // pre_stroke and s_stroke_time are replaced on every call, so one offline batch never
        // carries filter state from an earlier batch.
        List<OID_DOT_VAL> pre_stroke_useful_dot_set = new ArrayList<>();
        s_stroke_time = new S_STROKE_TIME(second, ms);
        pre_stroke = new S_STROKE_STRUCT();
        pre_stroke.setStroke_time(new S_STROKE_TIME(0, 0));
        // 处理离线数据
        List<OID_DOT_VAL> tmpDots;
        tmpDots = FilterNoiseApiStandIn.filterNoiseFromJNI(this, dots, true, s_stroke_time, pre_stroke, pre_stroke_useful_dot_set, new PRE_STROKE_USEFUL_DOT_SET());

        // An empty result with mo true causes exactly one more pass with a single marker dot; that
        // pass uses mo false, so the recursion stops there.
        if (tmpDots.size() == 0 && mo) { // 异常
            // The timestamp joins the decimal digits of second and ms, e.g. 12000 and 345 give
            // 12000345.
            OID_DOT_VAL ext = new OID_DOT_VAL(-1, 0, 0, 0x0001, 0, Long.parseLong("" + second + ms));
            List<OID_DOT_VAL> addData = new ArrayList<>();
            addData.add(ext);
            filterDots(addData, second, ms, false);
        }
    }

    /**
     * 初始化
     */
    protected void setStrokeItemDownTime(int stroke_start_times_s,int stroke_start_times_ms,int page_code) {
        // Recreates null items, then stamps both lists with the stroke start time and page and
        // empties their dots, so each stroke starts with empty lists.
        if (strokeItem == null) {
            strokeItem = new STROKE_ITEM();
        }
        if (strokeItemAll == null) {
            strokeItemAll = new STROKE_ITEM();
        }
        strokeItem.setStroke_start_times_s(stroke_start_times_s);
        strokeItem.setStroke_start_times_ms(stroke_start_times_ms);
        strokeItem.setPage_code(page_code);

        strokeItemAll.setStroke_start_times_s(stroke_start_times_s);
        strokeItemAll.setStroke_start_times_ms(stroke_start_times_ms);
        strokeItemAll.setPage_code(page_code);
        clearStrokeDots();
    }

    /**
     * End times are written only when both items exist; nothing else about the stroke changes
     * here.
     */
    protected void setStrokeItemUpTime(int stroke_end_time_s,int stroke_end_time_ms) {
        if (strokeItem != null && strokeItemAll != null) {
            strokeItem.setStroke_end_time_s(stroke_end_time_s);
            strokeItem.setStroke_end_time_ms(stroke_end_time_ms);

            strokeItemAll.setStroke_end_time_s(stroke_end_time_s);
            strokeItemAll.setStroke_end_time_ms(stroke_end_time_ms);
        }
    }

    /**
     * 处理坐标
     */
    protected void parseDot(OID_DOT_VAL oidDotVal,boolean isMinus) {
        // list stays empty when isMinus is true, so the filter is then called with no new dots.
        List<OID_DOT_VAL> list = new ArrayList<>();
        List<OID_DOT_VAL> pre_stroke_useful_dot_set = new ArrayList<>();
        int time[] = BleHCUtil.getInstance().getSplitTime(oidDotVal.getTime());
        int second = time[0];int ms = time[1];
        // A MOVE dot sets neither flag; only DOWN resets the stroke timing and only UP takes the
        // end-of-stroke path.
        boolean isDown = (oidDotVal.getDotStatus() == DotStatus.DOWN ? true : false);
        int status = (oidDotVal.getDotStatus() == DotStatus.UP ? 1 : 0);

        if (pre_stroke == null) {
            pre_stroke = new S_STROKE_STRUCT();
        }
        if (s_stroke_time == null) {
            s_stroke_time = new S_STROKE_TIME(second, ms);
        }
        // A pen-down starts a new timing window: the stroke time becomes this dot's time and the
        // previous stroke time is zeroed.
        if (isDown) {
            s_stroke_time = new S_STROKE_TIME(second, ms);
            pre_stroke.setStroke_time(new S_STROKE_TIME(0, 0));
        }

        if (!isMinus) {
            list.add(oidDotVal);
        }

        List<OID_DOT_VAL> tmpDots = new ArrayList<>();
        // The UP dot itself is never filtered. Instead a marker dot with status DOWN is parsed
        // with isMinus true. That call sends an empty list with isDown true and then always
        // reaches doEndDot.
        if (status == 1) {
            if (!isMinus) {
                OID_DOT_VAL dot = new OID_DOT_VAL(-1, 0, 0, 0x0001, 0, oidDotVal.getTime());
                dot.setDotStatus(DotStatus.DOWN);
                parseDot(dot,true);
                return;
            }
        } else {
            tmpDots = FilterNoiseApiStandIn.filterNoiseFromJNI(this, list, isDown, s_stroke_time, pre_stroke, pre_stroke_useful_dot_set, new PRE_STROKE_USEFUL_DOT_SET());
        }

        // Nothing survived filtering. Only the marker pass closes the stroke here; an empty result
        // for a normal dot keeps it open.
        if (tmpDots.size() == 0) {
            if (isMinus) {
                doEndDot();
            }
            return;
        }

        int pageCode = 0;
        boolean isTmpMove = false;
        for (int i = 0; i < tmpDots.size(); i++) {
            OID_DOT_VAL dot = tmpDots.get(i);
            // pageCode keeps the code of the last dot in the batch, which becomes lastPageCode.
            pageCode = dot.getCode_val();

            boolean isOpen = isDraw();
            isTmpMove = dot.isTmp;
            dot.setDotStatus((isOpen ? DotStatus.DOWN : DotStatus.MOVE));

            pre_stroke.setCode_val(pageCode);
            pre_stroke.setStroke_time(new S_STROKE_TIME(second, ms));

            // A temporary dot that is followed by a non-temporary one closes the stroke as UP, so
            // the next dot reopens it as DOWN through isDraw.
            if (dot.isTmp) {
                if (i < tmpDots.size() - 1) {
                    OID_DOT_VAL nextDot = tmpDots.get(i + 1);
                    if (!nextDot.isTmp) {
                        dot.setDotStatus(DotStatus.UP);
                        // 记录落笔状态
                        setDrawEnd();
                    }
                }
            }

            if (this.onFilterNoiseListener != null) {
                this.onFilterNoiseListener.onFilterNoise(dot, pageCode);
            }

            // 添加坐标到数组中
            addFilterDot(dot);
        }

        // The whole returned batch is handed to pre_stroke so the next filtering call can use it.
        pre_stroke.setLast_reliable_dot(tmpDots);
        lastPageCode = pageCode;
        lastDot = tmpDots.get(tmpDots.size() - 1);

        // The stroke is also ended after the marker flush or when the batch ends on a temporary
        // dot, not only on an UP.
        if (status == 1 || isMinus || isTmpMove) {
            doEndDot();
        }
    }

    /**
     * Closing order: reset the open flag, send a final UP for the last dot unless it already has
     * UP, then filter the page.
     */
    private void doEndDot() {
        setDrawEnd();

        // The same lastDot object is appended to strokeItem a second time, now with status UP, and
        // reported with lastPageCode.
        if (lastDot != null && lastDot.getDotStatus() != DotStatus.UP) {
            lastDot.setDotStatus(DotStatus.UP);
            addFilterDot(lastDot);
            if (this.onFilterNoiseListener != null) {
                this.onFilterNoiseListener.onFilterNoise(lastDot, lastPageCode);
            }
            lastDot = null;
        }

        // 过滤
        filterStrokePageCode();
    }

    /**
     * The dot list is copied into a new ArrayList, so later changes to item's list do not change
     * strokeItemPre's list.
     */
    private void setStrokeItemPre(int pageCode, STROKE_ITEM item) {
        strokeItemPre = new STROKE_ITEM();
        strokeItemPre.setStroke_start_times_s(item.getStroke_start_times_s());
        strokeItemPre.setStroke_start_times_ms(item.getStroke_start_times_ms());
        strokeItemPre.setPage_code(pageCode);
        strokeItemPre.getStroke_dot_array().clear();
        strokeItemPre.setStroke_dot_array(new ArrayList<>(item.getStroke_dot_array()));
        strokeItemPre.setStroke_end_time_s(item.getStroke_end_time_s());
        strokeItemPre.setStroke_end_time_ms(item.getStroke_end_time_ms());
    }

    /**
     * Each added dot overwrites the item's page code, so the item takes the page of its latest
     * dot.
     */
    protected void addFilterDot(OID_DOT_VAL dot) {
        if (strokeItem == null) {
            return;
        }
        strokeItem.setPage_code(dot.getCode_val());
        // 添加坐标
        strokeItem.getStroke_dot_array().add(dot);
    }

    /**
     * Dots given here go to strokeItemAll, the list whose non-65535 dots are counted in the rate.
     */
    protected void addDot(OID_DOT_VAL dot) {
        // 记录原始点
        if (strokeItemAll == null) {
            strokeItemAll = new STROKE_ITEM();
        }
        strokeItemAll.setPage_code(dot.getCode_val());
        strokeItemAll.getStroke_dot_array().add(dot);
    }

    /**
     * 过滤上一页的页码
     */
    protected void filterStrokePageCode() {
        // Only when isV3 is true; otherwise no filtered page is reported and strokeItemPre is left
        // unchanged.
        if (BlePenDataHelper.getInstance().isV3()) { // 新版本笔
            // 没有坐标时不进行处理
            if (strokeItem.getStroke_dot_array().size() == 0) {
                clearStrokeDots();
                return;
            }

            // 获取设备信息
            BleManagerHelper.getInstance().getBlePenInfo(new OnBlePenInfoCallBack() {
                @Override
                public void onGetBlePenInfo(BlePenInfo blePenInfo) {
                    if (blePenInfo != null) {
                        // Selects the rate formula: protocol 1 uses it when the BLE version has no
                        // "R"; other protocols use it when the device type contains "JZ". Nothing
                        // happens if the info is null.
                        boolean has = blePenInfo.getProtocolVersion() == 1;
                        if (has) {
                            has = !blePenInfo.getBleVersion().toUpperCase().contains("R");
                        } else {
                            has = blePenInfo.getDeviceType().toUpperCase().contains("JZ");
                        }
                        filterPageCode(has);
                    }
                }
            });
        }
    }

    private void filterPageCode(boolean is) {
        // The three items are cloned before counting, and the clones are passed to the page
        // filter.
        STROKE_ITEM tmpStrokeItem = strokeItem.clone();
        STROKE_ITEM tmpStrokeItemAll = strokeItemAll.clone();
        STROKE_ITEM tmpStrokeItemPre = strokeItemPre.clone();

        // 统计坐标点个数
        float tmpCount = tmpStrokeItem.getStroke_dot_array().size();
        float tmpALLCount = tmpStrokeItemAll.getStroke_dot_array().size();
        if (tmpCount == 0 || tmpALLCount == 0) {
            return;
        }

        int count = 0;
        // The first and last dots are skipped, as are dots with both coordinates equal to 65535;
        // with 8 dots only indexes 1 to 6 are checked.
        for (int i = 1; i < tmpStrokeItemAll.getStroke_dot_array().size() - 1; i++) {
            OID_DOT_VAL tmpData = tmpStrokeItemAll.getStroke_dot_array().get(i);
            if (tmpData.getX_val() == 65535 && tmpData.getY_val() == 65535) {
                continue;
            }
            count++;
        }

        int pageCode = 0;
        float tmpPer;
        if (is) {
            // Example: 8 dots with 5 counted give 5 / (8*2/3) ≈ 0.94 when is is true, and 5/8 =
            // 0.625 otherwise.
            tmpPer = count / (tmpALLCount * 2/3f);
        } else {
            tmpPer = count / tmpALLCount;
        }
        pageCode = FilterNoiseApiStandIn.filterPageCode(this, tmpStrokeItem, tmpStrokeItemPre, tmpStrokeItemAll, tmpPer);

        if (ConfigManager.getInstance().appConfig.isLog()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("p:").append(tmpStrokeItemPre.getPage_code()).append("  f:").append(pageCode)
                    .append("  c:").append(tmpStrokeItem.getPage_code()).append("  c_s:").append(tmpStrokeItem.getStroke_start_times_s())
                    .append(" c_ms:").append(tmpStrokeItem.getStroke_start_times_ms())
                    .append("   p_s:").append(tmpStrokeItemPre.getStroke_end_time_s())
                    .append(" p_ms:").append(tmpStrokeItemPre.getStroke_end_time_ms()).append("  rate:").append(tmpPer);
            LOG_LEVEL tmpLog = LOG_LEVEL.WARN;
            // Rates above 0.5 are logged at INFO level and all others at WARN.
            if (tmpPer > 0.5) {
                tmpLog = LOG_LEVEL.INFO;
            }
            SDKLogManager.getInstance().sendLog(LOG_TAG.FILTERPAGE, tmpLog,
                    "Filter PageCode", stringBuilder.toString());
        }

        // -1 leaves lastPageFilter and strokeItemPre unchanged and reports nothing.
        if (pageCode == -1) {
            return;
        }
        // On the first result the previous page is set to the result itself, so lastPage and
        // filterPage match in the first callback.
        if (lastPageFilter == -1) {
            lastPageFilter = pageCode;
        }
        // Read from the live strokeItem, not from the clone given to the page filter.
        int tmpStrokePage = strokeItem.getPage_code();

        if (onFilterNoiseListener != null) {
            onFilterNoiseListener.onFilterPage(lastPageFilter, tmpStrokePage,pageCode, tmpStrokeItem);
        }
        filterStrokePageCodeFinish(pageCode,tmpStrokeItem);
    }

    /**
     * Records the result as the previous page and makes this stroke the previous stroke for the
     * next call.
     */
    private void filterStrokePageCodeFinish(int pageCode,STROKE_ITEM pre) {
        lastPageFilter = pageCode;
        setStrokeItemPre(pageCode,pre);
    }

    private void clearStrokeDots() {
        strokeItem.getStroke_dot_array().clear();
        strokeItemAll.getStroke_dot_array().clear();
    }

    /**
     * onFilterNoise is called for each dot in parseDot's loop and again for the closing UP dot;
     * onFilterPage is called once for each page result other than -1.
     */
    public interface OnFilterNoiseListener {
        /**
         * 过滤点后返回
         * @param dot 点
         * @param currentPage 当前页
         */
        void onFilterNoise(OID_DOT_VAL dot,int currentPage);

        /**
         * 过滤页码后返回
         * @param lastPage 上一页
         * @param currentPage 当前页
         * @param filterPage 过滤好的页
         * @param stroke_item 当前页, 只需要用到其中的笔迹点，其他参数可忽略
         */
        void onFilterPage(int lastPage,int currentPage,int filterPage,STROKE_ITEM stroke_item);
    }

    /**
     * 获取过滤点的笔迹
     */
    protected STROKE_ITEM getStrokeItem() {
        // Returns strokeItem.clone() instead of the live field; the getters below follow the same
        // rule.
        return strokeItem.clone();
    }

    /**
     * 获取上一页
     */
    protected int getLastPageFilter() {
        return lastPageFilter;
    }

    /**
     * 获取所有的笔迹
     */
    protected STROKE_ITEM getStrokeItemAll() {
        return strokeItemAll.clone();
    }

    /**
     * 获取上一页的笔迹
     */
    protected STROKE_ITEM getStrokeItemPre() {
        return strokeItemPre.clone();
    }

    /**
     * 正常点占比
     */
    protected float getRate(STROKE_ITEM whole,STROKE_ITEM normal) {
        // Returns 0 when no pen info is available, or when either list is empty.
        BlePenInfo blePenInfo = BleManagerHelper.getInstance().getBlePenInfoBack();
        if (blePenInfo == null) return 0;

        boolean is = blePenInfo.getProtocolVersion() == 1;
        if (is) {
            is = !blePenInfo.getBleVersion().toUpperCase().contains("R");
        } else {
            is = blePenInfo.getDeviceType().toUpperCase().contains("JZ");
        }

        // 统计坐标点个数
        float tmpCount = whole.getStroke_dot_array().size();
        float tmpALLCount = normal.getStroke_dot_array().size();
        if (tmpCount == 0 || tmpALLCount == 0) {
            return 0;
        }

        int count = 0;
        // The count comes from normal, not whole, and uses the same first and last skip and the
        // 65535 rule as filterPageCode.
        for (int i = 1; i < normal.getStroke_dot_array().size() - 1; i++) {
            OID_DOT_VAL tmpData = normal.getStroke_dot_array().get(i);
            if (tmpData.getX_val() == 65535 && tmpData.getY_val() == 65535) {
                continue;
            }
            count++;
        }

        float tmpPer;
        if (is) {
            tmpPer = count / (tmpALLCount * 2/3f);
        } else {
            tmpPer = count / tmpALLCount;
        }
        return tmpPer;
    }
    /**
     * Passes strokeItem as whole and strokeItemAll as normal, which gives the same rate
     * filterPageCode computes for the current stroke.
     */
    protected float getRate() {
        STROKE_ITEM strokeItemTmp = strokeItem.clone();
        STROKE_ITEM strokeItemAllTmp = strokeItemAll.clone();
        return getRate(strokeItemTmp,strokeItemAllTmp);
    }

    /**
     * In this file these are reached through FilterNoiseApiStandIn with this instance as the first
     * argument, not by calling them directly.
     */
    protected native String initJNI();

    protected native List<OID_DOT_VAL> filterNoiseFromJNI(
            List<OID_DOT_VAL> oid_point_array, boolean isAble,
            S_STROKE_TIME s_stroke_time,
            S_STROKE_STRUCT pre_stroke_struct,
            List<OID_DOT_VAL> pre_stroke_useful_dot_set,
            PRE_STROKE_USEFUL_DOT_SET obj);
    protected native int filterPageCode(STROKE_ITEM strokeItem,STROKE_ITEM strokeItemPre,STROKE_ITEM strokeItemAll, float rate);
    protected native float byteToFloat(byte[] newByte,float oldFloat);
    protected native byte[] floatToByte(byte[] newByte,float oldFloat);
}
