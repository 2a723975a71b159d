/*
 * Turns live pen dots into vector ink: dots collected by writeMove are sent in batches to a native
 * library, whose returned SVG path strings are cleaned up with Jsoup and appended to an open SVG
 * document kept per page. A stroke is expected to run writeDown, then writeMove for each dot, then
 * writeUp, which sends the whole stroke as final and schedules a debounced render. The render
 * parses the page SVG with Sharp on a background executor and hands the picture back on the main
 * thread. Stroke length and pressures are also tallied across strokes to re-estimate and save a
 * base pressure, which is pushed to the native side with the paper size.
 */
package com.lanritix.blepen.helper;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanritix.blepen.bean.BleStartData;
import com.lanritix.blepen.bean.data.OID_DOT_VAL;
import com.lanritix.blepen.bean.data.S_STROKE_TIME;
import com.lanritix.blepen.bean.digitink.AreaInfo;
import com.lanritix.blepen.bean.digitink.DIGITINK_STROKE;
import com.lanritix.blepen.bean.digitink.DigitInkInfo;
import com.lanritix.blepen.bean.digitink.DigitInkParameter;
import com.lanritix.blepen.bean.digitink.OptimizeLevelEnum;
import com.lanritix.blepen.bean.digitink.sharp.Sharp;
import com.lanritix.blepen.bean.digitink.sharp.SharpPicture;
import com.lanritix.blepen.decode.PaperInfo;
import com.lanritix.blepen.decode.PaperXYInfo;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.interfaces.OnDigitInkListener;
import com.lanritix.blepen.interfaces.OnLoadSvgListener;
import com.lanritix.blepen.interfaces.OnPressureBaseChangeListener;
import com.lanritix.blepen.utils.AppExecutors;
import com.lanritix.blepen.utils.BleHCUtil;
import com.lanritix.blepen.utils.BleSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DigitInkApi {
    static {
        // The native methods digitInkInterface and digitInkParameterSet resolve against this
        // library, which loads once when the class is initialised.
        System.loadLibrary("digitink-lib");
    }

    private final String TAG = DigitInkApi.class.getSimpleName();
    private Application context;
    /**
     * True from the first writeMove of a stroke until writeUp; while it is set, the delayed render
     * in mHandler is skipped.
     */
    private boolean isWriting;

    /**
     * Starting width 148 and height 210, used for the SVG header until a paper or area of another
     * size replaces them.
     */
    private DigitInkParameter digitInkParameter = new DigitInkParameter(148f, 210f);

    private OptimizeLevelEnum optimizeLevelEnum = OptimizeLevelEnum.OPTIMIZE_MID_SPECIAL;
    /**
     * Passed to the native call with every batch; setOptimizeLevel changes it, while
     * optimizeLevelEnum is only stored and returned.
     */
    private int level = 100;
    /**
     * Live buffer of the stroke's dots on its first page; trimmed to its last SIZE_SAVE_DOT dots
     * once it reaches SIZE_LIMIT_COUNT.
     */
    private List<OID_DOT_VAL> oid_dot_vals = new ArrayList<>();

    /**
     * Traced through writeMove: loadDotCount reaches 10 after ten dots, the eleventh triggers a
     * partial draw that resets it to 0 before the increment, so later partial draws follow every
     * tenth dot.
     */
    private final int SIZE_DOT_ADD = 10;
    private final int SIZE_LIMIT_COUNT = 300;
    private final int SIZE_SAVE_DOT = 20;
    // 当前添加点的计数器
    private int loadDotCount = 0;


    private float strokeWidth = 2f;
    private String strokeColor = "#000000";

    private String strSvgHead = "";
    /**
     * Page documents in mpForSvg are kept without this closing text so paths can be appended;
     * getPageSvgContent and loadSvg add it back.
     */
    private final String strSvgEnd = "</g></svg>";


    /**
     * currentPage keys mpForSvg; lastPage is the page of the stroke's first dot, with 0 meaning
     * not yet set.
     */
    private int currentPage = 0;
    private int lastPage = 0;


    /**
     * Result of the latest native call, re-emitted as a partial stroke when the live buffer is
     * trimmed.
     */
    private DIGITINK_STROKE digitInkStroke;
    private OnDigitInkListener onDigitInkListener;

    private BleStartData bleStartData;
    /**
     * Running dot number; writeDown and filterPageCode reset it, so numbering starts at 1 for each
     * stroke.
     */
    private int indexDot = 0;

    /**
     * Final paths drawn since the SVG base was last reset; loadSvg appends them to a newly loaded
     * document of the same page.
     */
    private StringBuilder svgPath = new StringBuilder();
    /**
     * Pressures of every dot from finished strokes, kept until the accumulated writing distance
     * reaches LIMIT_CALCULATION_PRESSURE.
     */
    private List<Integer> pressures = new ArrayList<>();
    private final float LIMIT_CALCULATION_PRESSURE = 1000;
    private float currentCalculation = 0;

    /**
     * Every dot of the current stroke, whatever its page, sent as one final stroke on writeUp.
     */
    private List<OID_DOT_VAL> strokeInfos = new ArrayList<>();

    private String svgBaseStr = "";
    private OnLoadSvgListener onLoadSvgListener;

    public Map<Integer, StringBuffer> getMpForSvg() {
        return mpForSvg;
    }

    /**
     * Open SVG document per page number, seeded with the header and grown by each final path; the
     * getter returns this same map.
     */
    private Map<Integer, StringBuffer> mpForSvg = new HashMap<>();

    private Sharp sharp;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * first calls getInstance; messages come only from loadSvgUp.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If a new stroke starts within the render delay, this render is dropped until the
            // next pen-up schedules another.
            if (isWriting) return;
            loadSvg();
        }
    };

    private int splitNumber = 100;

    private OnPressureBaseChangeListener onPressureBaseChangeListener;

    private void initStrSvgHead() {
        // %1$f is the width and %2$f the height, used both as point size and viewBox; the group
        // maps a path point (x, y) to (0.1x, height - 0.1y), flipping y so the origin sits
        // bottom-left.
        strSvgHead = "<?xml version=\"1.0\" standalone=\"no\"?>\n" +
                "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20010904//EN\"\n" +
                " \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">\n" +
                "<svg version=\"1.0\" xmlns=\"http://www.w3.org/2000/svg\"\n" +
                " width=\"%1$fpt\" height=\"%2$fpt\"  viewBox=\"0 0 %1$f %2$f\"\n" +
                " preserveAspectRatio=\"xMidYMid meet\">\n" +
                "<metadata>\n" +
                "Created by potrace 1.16, written by Peter Selinger 2001-2019\n" +
                "</metadata>\n" +
                "<g transform=\"translate(0.000000,%2$f) scale(0.100000,-0.100000)\">\n";
    }

    private DigitInkApi() {
        initStrSvgHead();
        appExecutors = new AppExecutors();
    }

    /**
     * Should run before setPressureBase saves anything, since that writes preferences through this
     * context; a saved base of 0 is ignored there.
     */
    protected void init(Application application) {
        context = application;
        int savePressure = HcBle.getInstance().getSaveBasePressure();
        setPressureBase(savePressure);
    }



    protected String initSvgBaseStr() {
        // Locale.US keeps a dot as decimal separator, and sizes are multiplied by 10, so a 148 by
        // 210 paper gives 1480.000000 and 2100.000000. Emptying svgPath and loadDotCount here
        // starts the next page without earlier paths.
        svgBaseStr = String.format(Locale.US, strSvgHead, digitInkParameter.getWidth() * 10, digitInkParameter.getHeight() * 10);
        svgPath = null;
        svgPath = new StringBuilder();
        loadDotCount = 0;
        return svgBaseStr;
    }

    private static DigitInkApi INSTANCE;


    public static DigitInkApi getInstance() {
        if (INSTANCE == null) {
            synchronized (DigitInkApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DigitInkApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Wraps the current stroke width and colour in a new DIGITINK_STROKE and passes it, the dots
     * and the level to the native call, whose returned stroke carries the SVG paths.
     */
    public DIGITINK_STROKE digitInkStroke(List<OID_DOT_VAL> oid_dot_vals, boolean isLever, S_STROKE_TIME s_stroke_time) {
        DIGITINK_STROKE s = new DIGITINK_STROKE(strokeWidth, strokeColor);
        return digitInkInterface(oid_dot_vals, isLever, s_stroke_time, s, level);
    }

    private native DIGITINK_STROKE digitInkInterface(List<OID_DOT_VAL> oid_dot_vals, boolean isLever, S_STROKE_TIME s_stroke_time, DIGITINK_STROKE s, int level);

    public void writeDown(long s, long mS) {
        writeDown(new BleStartData(s, mS));
    }




    /**
     * Must come before a stroke is drawn, because drawDigitInk reads the begin time from
     * bleStartData. A null argument is replaced by the current time split by getSplitTime into the
     * two values BleStartData takes.
     */
    public void writeDown(BleStartData bleStartData) {
        this.bleStartData = bleStartData;
        if (bleStartData == null) {
            long currentTime = System.currentTimeMillis();
            int[] ii = BleHCUtil.getInstance().getSplitTime(currentTime);
            this.bleStartData = new BleStartData(ii[0], ii[1]);
        }
        writeDown();
    }


    public void writeDown(long s, long mS, float strokeWidth, String strokeColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        writeDown(new BleStartData(s, mS));
    }

    private void writeDown() {
        indexDot = 0;
        strokeInfos.clear();
    }

    /**
     * 全局笔迹拿坐标点
     *
     * @param xyInfo
     */
    protected void writeMove(PaperXYInfo xyInfo) {
        // Set before the null check, so even a null call marks the pen as down.
        isWriting = true;
        if (xyInfo == null) return;
        XYInfo xy = xyInfo.getXyInfo();
        writeMove(xyInfo.getPaperInfo(), getOID_DOT_VAL(xy.getX(), xy.getY(), xy.getPage(), xy.getPressureValue(),xy.getTime()));

    }

    /**
     * Makes two native calls: first the dots left in the live buffer as a partial stroke, then
     * every dot since writeDown as the final stroke, after updating the pressure tally. Clearing
     * lastPage lets the next stroke lock to its own first page.
     */
    public void writeUp() {
        isWriting = false;
        lastPage = 0;
        drawDigitInk(new ArrayList<>(oid_dot_vals), false);
        oid_dot_vals.clear();
        calculationStroke();
        drawDigitInk(new ArrayList<>(strokeInfos), true);
        strokeInfos.clear();
    }

    /**
     * When both flags are true only the pending stroke is finished. Otherwise the buffers are
     * emptied, a stroke is finished first if b is false, and the SVG base is reset. If dots
     * remain, the paper and page come from the first entry and all dots are renumbered from 1 and
     * drawn as one final stroke. These dots bypass writeMove, so no area offset is applied.
     */
    protected void filterPageCode(boolean isInit, boolean b, List<PaperXYInfo> xyInfos) {
        if (isInit && b) {
            writeUp();
            return;
        }
        oid_dot_vals.clear();
        strokeInfos.clear();
        if (!b) {
            writeUp();
        }
        initSvgBaseStr();
        if (xyInfos.size() == 0) return;
        List<OID_DOT_VAL> oid_dot_vals = new ArrayList<>();
        PaperXYInfo paperXYInfo = xyInfos.get(0);
        PaperInfo paperInfo = paperXYInfo.getPaperInfo();
        setDigitInkParameter(paperInfo);

        currentPage = paperXYInfo.getXyInfo().getPage();
        indexDot = 0;
        for (int i = 0; i < xyInfos.size(); i++) {
            PaperXYInfo info = xyInfos.get(i);
            XYInfo xy = info.getXyInfo();
            oid_dot_vals.add(getOID_DOT_VAL(xy));
        }

        strokeInfos.addAll(oid_dot_vals);
        writeUp();
    }


    private void setDigitInkParameter(PaperInfo paperInfo) {
        // Only a size change reaches the native side and resets the SVG base; the default 148 by
        // 210 parameter with a 148 by 210 paper leaves both untouched.
        boolean needSet = true;
        if (digitInkParameter == null) {
            digitInkParameter = new DigitInkParameter(paperInfo.getWidth(), paperInfo.getHeight());
        } else {
            if (digitInkParameter.getWidth() == paperInfo.getWidth()
                    && digitInkParameter.getHeight() == paperInfo.getHeight()) {
                needSet = false;
            } else {
                digitInkParameter.setWidth(paperInfo.getWidth());
                digitInkParameter.setHeight(paperInfo.getHeight());
            }
        }
        if (needSet) {
            setDigitInkParameter(digitInkParameter);
            initSvgBaseStr();
        }
    }

    private native void digitInkParameterSet(DigitInkParameter readParameter);

    public PaperInfo getPaperInfo(String paperId) {
        return WriteCodeDecoder.getInstance().getPaperInfoById(paperId);
    }

    public void doDigitInkStroke(String paperId, OID_DOT_VAL oid_dot_val) {
        PaperInfo paperInfo = WriteCodeDecoder.getInstance().getPaperInfoById(paperId);
        if(paperInfo==null) return;
        writeMove(paperInfo, oid_dot_val);
    }

    /**
     * Both overloads increment indexDot before building the dot, so the first dot after a reset is
     * number 1.
     */
    public OID_DOT_VAL getOID_DOT_VAL(float x, float y, int code_val,
                                      int cur_pressure_val,long time) {
        indexDot++;
        return new OID_DOT_VAL(code_val, x,y,indexDot, cur_pressure_val,time);
    }

    public OID_DOT_VAL getOID_DOT_VAL(XYInfo info) {
        indexDot++;
        return new OID_DOT_VAL(info.getPage(), info.getX(),info.getY(),indexDot, info.getPressureValue(), info.getTime());
    }

    public void writeMove(PaperInfo paperInfo, OID_DOT_VAL oid_dot_val) {
        PaperInfo realPaperInfo = new PaperInfo();
        realPaperInfo.setWidth(paperInfo.getWidth());
        realPaperInfo.setHeight(paperInfo.getHeight());
        //获取数字笔迹
        strokeInfos.add(oid_dot_val);
        if (lastPage == 0) lastPage = oid_dot_val.getCode_val();
        boolean isPageEquals = lastPage == oid_dot_val.getCode_val();
        if (!isPageEquals) return;
        // Without an area the paper size drives the native parameters; with one, coordinates are
        // shifted by the area's corner A. The dot is the same object held in strokeInfos, so the
        // final stroke gets the shifted values too.
        if (areaInfo == null) {
            setDigitInkParameter(realPaperInfo);
        } else {
            //换算为区域内坐标
            oid_dot_val.setX_val(oid_dot_val.getX_val() - offsetX);
            oid_dot_val.setY_val(oid_dot_val.getY_val() - offsetY);
        }
        // A page change starts a new SVG base before the dot is buffered.
        if (this.currentPage != oid_dot_val.getCode_val()) {
            initSvgBaseStr();
        }
        this.currentPage = oid_dot_val.getCode_val();
        this.oid_dot_vals.add(oid_dot_val);
        // At 300 dots only the last 20 are kept as overlap, and the previous native result is sent
        // again as a partial stroke.
        if (oid_dot_vals.size() >= SIZE_LIMIT_COUNT) {
            List<OID_DOT_VAL> temp = new ArrayList<>(oid_dot_vals.subList(oid_dot_vals.size() - SIZE_SAVE_DOT, oid_dot_vals.size()));
            oid_dot_vals.clear();
            oid_dot_vals.addAll(temp);
            if (digitInkStroke != null) {
                doDigitInkStroke(digitInkStroke, false);
            }
        }

        if (loadDotCount == SIZE_DOT_ADD) {
            drawDigitInk(new ArrayList<>(oid_dot_vals), false);
        }
        loadDotCount++;
    }

    private void drawDigitInk(List<OID_DOT_VAL> oid_dot_vals, boolean isLever) {

        // Reset even when the feature is disabled, so the partial-draw count in writeMove keeps
        // cycling.
        loadDotCount = 0;
        if(!isEnabled()){
            return;
        }
        // With nothing to recognise, a render is still scheduled so the page refreshes.
        if (oid_dot_vals.size() == 0) {
            loadSvgUp();
            return;
        }
        // The result is stored so writeMove can re-emit it after trimming; the begin time is cast
        // to int for S_STROKE_TIME.
        digitInkStroke = getInstance().digitInkStroke(
                new ArrayList<>(oid_dot_vals), isLever,
                new S_STROKE_TIME((int) bleStartData.getBeginTimeS(),
                        (int) bleStartData.getBeginTimeMS()));
        doDigitInkStroke(digitInkStroke, isLever);
    }

    /**
     * @param isLever 是否绑定笔抬起事件
     */
    private synchronized void doDigitInkStroke(DIGITINK_STROKE digitInkStroke, boolean isLever) {
        if (digitInkStroke == null) {
            BleHCUtil.getInstance().log(TAG, "drawDigitInk: digitInkStroke is null");
            return;
        }
        //回调识别之后的svg
        DigitInkInfo digitInkInfo = new DigitInkInfo(digitInkStroke.getWidth(), digitInkStroke.getHeight(), digitInkStroke.getStrokeWidth(), digitInkStroke.getColor());
        // A page's document is seeded with the SVG base current at its first drawn stroke; later
        // base resets leave an existing entry unchanged.
        if (!mpForSvg.containsKey(currentPage)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(svgBaseStr);
            mpForSvg.put(currentPage, stringBuffer);
        }
        if (isLever) {
            digitInkInfo.getPathList().clear();
        }
        // Jsoup parses each non-empty fragment; in every path element newlines in the path data
        // become spaces and fill is set to the stroke colour before the element is serialised.
        for (String str : digitInkStroke.getPaths()) {
            if (TextUtils.isEmpty(str)) continue;
            Document document = Jsoup.parse(str);
            Elements elements = document.getElementsByTag("path");
            for (Element element : elements) {
                String d = element.attr("d");
                d = d.replace("\n", " ");
                element.attr("d", d);
                String color = digitInkStroke.getColor();
                element.attr("fill", color);
                String pathStr = element.toString();
                digitInkInfo.getPathList().add(pathStr);
                // Only final strokes go into svgPath and the page document; partial strokes reach
                // just the listener.
                if (isLever) {
                    svgPath.append(pathStr);
                    StringBuffer stringBuffer = mpForSvg.get(currentPage);
                    stringBuffer.append(pathStr);
                }
                // When a listener is set, it is notified after each path element.
                if (onDigitInkListener != null) {
                    // The same DigitInkInfo is passed each time with its list grown by one, so a
                    // stroke with three paths calls back with lists of one, two and three paths.
                    onDigitInkListener.onDigitInk(digitInkInfo, isLever);
                }
            }

        }


        if (isLever) {
            loadSvgUp();

        }

    }


    private void loadSvgUp() {
        // Nothing is scheduled without a render listener; removing the pending message restarts
        // the 600 ms wait, so quick successive strokes render once.
        if (onLoadSvgListener != null) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 600);
        }
    }


    public void setStrokeColor(String color) {
        strokeColor = color;
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    /**
     * Every parameter setter routes through setDigitInkParameter(DigitInkParameter) so the native
     * side receives the updated object.
     */
    public void setPressureParameter(int pressureBase, int args) {
        if (digitInkParameter == null) return;
        digitInkParameter.setPressureBase(pressureBase);
        digitInkParameter.setArgs(args);
        setDigitInkParameter(digitInkParameter);
    }

    public void setPressureBase(int pressureBase) {
        if (digitInkParameter == null) return;
        if (pressureBase == 0) return;
        digitInkParameter.setPressureBase(pressureBase);
        // 按已连接设备名称保存基准压力
        BleSPUtil.putInt(context, "key_pressure" + BleManagerHelper.getInstance().getBleDeviceConnectedName(), pressureBase);
        setDigitInkParameter(digitInkParameter);
        if(onPressureBaseChangeListener!=null){
            onPressureBaseChangeListener.onPressureBaseChange(pressureBase);
        }
    }

    public void setPressureDivider(int pressureDivider) {
        if (digitInkParameter == null) return;
        digitInkParameter.setPressureDivider(pressureDivider);
        setDigitInkParameter(digitInkParameter);
    }

    public void setArgs(int args) {
        if (digitInkParameter == null) return;
        digitInkParameter.setArgs(args);
        setDigitInkParameter(digitInkParameter);

    }

    public void setOptimizeLevelEnum(OptimizeLevelEnum optimizeLevelEnum) {
        this.optimizeLevelEnum = optimizeLevelEnum;
    }

    public void setOptimizeLevel(int optimizeLevel) {
        this.level = optimizeLevel;
    }

    public void setDigitInkParameter(DigitInkParameter digitInkParameter) {
        this.digitInkParameter = digitInkParameter;
        digitInkParameterSet(digitInkParameter);
    }

    public void setOnDigitInkListener(OnDigitInkListener onDigitInkListener) {
        this.onDigitInkListener = onDigitInkListener;
    }


    public void setOnDigitInkListener(OnDigitInkListener onDigitInkListener, OnLoadSvgListener onLoadSvgListener) {
        this.onDigitInkListener = onDigitInkListener;
        this.onLoadSvgListener = onLoadSvgListener;
    }

    /**
     * Closing tags are removed so paths can be appended. When the page is already current, paths
     * drawn since the last reset are added so they are not lost; otherwise svgPath is emptied. The
     * buffer replaces the page's entry and is rendered with the tags restored.
     */
    public void loadSvg(String svg, int page) {
        if (TextUtils.isEmpty(svg)) return;
        String newSvg = svg.replace(strSvgEnd, "");
        StringBuffer stringBuffer = new StringBuffer(newSvg);
        if (currentPage == page) {
            stringBuffer.append(svgPath);
        } else {

            svgPath = new StringBuilder();
        }
        currentPage = page;
        mpForSvg.put(page, stringBuffer);
        loadSvg(stringBuffer.toString() + strSvgEnd, getOnLoadSvgListener());
    }

    /**
     * Also replaces the stored render listener. Parsing runs on the disk-IO executor, the picture
     * is posted to the main thread for the listener given here, and a parsing failure is only
     * printed.
     */
    public void loadSvg(String svg, OnLoadSvgListener onLoadSvgListener) {
        if (TextUtils.isEmpty(svg)) return;
        this.onLoadSvgListener = onLoadSvgListener;
        appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sharp = Sharp.loadString(svg);
                    sharp.getSharpPicture(new Sharp.PictureCallback() {
                        @Override
                        public void onPictureReady(SharpPicture picture) {
                            if (onLoadSvgListener == null) return;
                            appExecutors.mainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadSvgListener.loadSvg(picture, svg);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For a page without a document the content is an empty string, which loadSvg ignores.
     */
    public void loadSvg() {
        loadSvg(getPageSvgContent(currentPage), getOnLoadSvgListener());

    }

    public OnLoadSvgListener getOnLoadSvgListener() {
        return onLoadSvgListener;
    }

    /**
     * Keeps the page documents; clear drops them as well.
     */
    public void rest() {
        initSvgBaseStr();
        currentPage = 0;
        sharp = null;
    }

    public void clear() {
        rest();
        mpForSvg.clear();
    }

    public String getPageSvgContent(int page) {
        StringBuffer stringBuffer = mpForSvg.get(page);
        if (stringBuffer == null) return "";
        return stringBuffer.toString() + strSvgEnd;
    }

    public String getCurrentSvgContent() {
        return getPageSvgContent(currentPage);
    }

    public boolean isWriting() {
        return isWriting;
    }

    public void setOnLoadSvgListener(OnLoadSvgListener onLoadSvgListener) {
        this.onLoadSvgListener = onLoadSvgListener;
    }




    private AreaInfo areaInfo;

    /**
     * Otherwise all page documents and the live buffer are dropped, corner A becomes the offset
     * subtracted from later dots, and the area size becomes the paper size; from then on writeMove
     * no longer takes sizes from the paper.
     */
    public void setAreaInfo(AreaInfo areaInfo) {
        if (areaInfo == null) return;
        clear();
        oid_dot_vals.clear();

        offsetX = areaInfo.getA().getX();
        offsetY = areaInfo.getA().getY();
        PaperInfo paperInfo = new PaperInfo();
        paperInfo.setWidth(areaInfo.getWidth());
        paperInfo.setHeight(areaInfo.getHeight());

        setDigitInkParameter(paperInfo);
        this.areaInfo = areaInfo;

    }

    private float offsetX, offsetY;




    /**
     * Bounds come from corner A (left, top), B's x (right) and D's y (bottom), truncated to int
     * and compared inclusively, with the page number matched. With A at x 10.7 the left bound is
     * 10, so x 10.2 counts as inside.
     */
    public boolean isPointInRect(AreaInfo areaInfo, float x, float y, int pageNumber) {
        if (areaInfo == null) return false;
        int left = (int) areaInfo.getA().getX();
        int right = (int) areaInfo.getB().getX();
        int top = (int) areaInfo.getA().getY();
        int bottom = (int) areaInfo.getD().getY();
        int page = areaInfo.getPage();
        boolean b = page == pageNumber &&
                left <= x && right >= x
                && top <= y && bottom >= y;
        return b;
    }

    public int getLevel() {
        return level;
    }

    private boolean isEnabled(){
        // Ink is drawn only when both the app config and the pen's parameter config allow it; the
        // warning is logged only when the app config denies it.
        boolean b = ConfigManager.getInstance().appConfig.isUseDigitInk();
        if(b){
            b = HcBle.getInstance().getParameterConfig().isUseDigitInk();
        }else{
            Log.w(TAG,"未开通数字墨水功能权限");
        }
        return b;
    }

    public DigitInkParameter getDigitInkParameter() {
        return digitInkParameter;
    }

    public OptimizeLevelEnum getOptimizeLevelEnum() {
        return optimizeLevelEnum;
    }



    private AppExecutors appExecutors;

    /**
     * Adds the stroke's writing distance to the running total and queues every dot's pressure;
     * once the total reaches 1000 it restarts at zero and the estimate is applied through
     * setPressureBase, which also saves and broadcasts it.
     */
    private void calculationStroke() {
        List<OID_DOT_VAL> oid_dot_vals = new ArrayList<>(strokeInfos);
        float lastStrokeWidth = StrokeManager.getInstance().getWriteDistance(oid_dot_vals);
        currentCalculation += lastStrokeWidth;
        for (OID_DOT_VAL dot_val : oid_dot_vals) {
            pressures.add(dot_val.getCur_pressure_val());
        }

        if (currentCalculation >= LIMIT_CALCULATION_PRESSURE) {
            currentCalculation = 0;
            int pressure = addPressureForCheck();
            setPressureBase(pressure);
        }

    }


    /**
     * Each pressure is rounded down to a multiple of splitNumber and the most frequent bucket
     * wins: 430, 470 and 510 become 400, 400 and 500, so 400 is returned. Ties go to whichever key
     * the HashMap yields first; with nothing collected the saved base is returned. The collected
     * pressures are cleared afterwards.
     */
    private int addPressureForCheck() {
        if (pressures == null || pressures.size() == 0) {

            return HcBle.getInstance().getSaveBasePressure();
        }
        for (int i = 0; i < pressures.size(); i++) {
            int num = pressures.get(i);
            pressures.set(i, num / splitNumber * splitNumber);
        }

        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < pressures.size(); i++) {
            if (map.containsKey(pressures.get(i))) {
                int value = map.get(pressures.get(i));
                map.put(pressures.get(i), value + 1);
            } else {
                map.put(pressures.get(i), 1);
            }
        }
        int value = Collections.max(map.values());
        int result = 0;
        for (Map.Entry<Integer, Integer> m : map.entrySet()) {
            if (value == m.getValue()) {
                result = m.getKey();
                break;
            }
        }
        pressures.clear();
        return result;
    }

    /**
     * Calling this consumes the collected pressures, since the estimate clears them.
     */
    protected int getBasePressure(){
       return addPressureForCheck();
    }

    public void setOnPressureBaseChangeListener(OnPressureBaseChangeListener onPressureBaseChangeListener) {
        this.onPressureBaseChangeListener = onPressureBaseChangeListener;
    }

}
