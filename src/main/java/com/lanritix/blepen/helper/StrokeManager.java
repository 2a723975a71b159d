/*
 * Records pen strokes and raw BLE packets and writes them under external storage. During a
 * connection, createStrokeInfo opens a noise stroke and a filter stroke, the two
 * createStrokeXYInfo entry points add dots, and setStrokeInfo stamps sequence numbers and appends
 * each stroke as one JSON line to 2.json and 3.json in DIR_BASE on the disk executor, keeping the
 * noise stroke in memory. A separate report stroke (createStrokeInfoForReport, setStrokeMoveInfo,
 * setStrokeUpInfo) only adds its drawn length to the connection's running total.
 * setBlePenConnectInfo must run first: it sets DIR_BASE, and addOriginData writes nothing until
 * then. saveToLocal dumps the in-memory strokes and packets into a new timestamped folder, and
 * clear drops them.
 */
package com.lanritix.blepen.helper;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.content.ContextCompat;

import com.clj.fastble.utils.HexUtil;
import com.lanritix.blepen.bean.BlePenInfo;
import com.lanritix.blepen.bean.base.StrokeInfo;
import com.lanritix.blepen.bean.base.StrokeXYInfo;
import com.lanritix.blepen.bean.data.BleOriginData;
import com.lanritix.blepen.bean.data.BlePenConnectInfo;
import com.lanritix.blepen.bean.data.OID_DOT_VAL;
import com.lanritix.blepen.decode.XYInfo;
import com.lanritix.blepen.format.DateFormatUtil;
import com.lanritix.blepen.format.GsonFactory;
import com.lanritix.blepen.interfaces.CallBack;
import com.lanritix.blepen.interfaces.OnBlePenInfoCallBack;
import com.lanritix.blepen.utils.AppExecutors;
import com.lanritix.blepen.utils.BleHCUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StrokeManager {
    private static final String TAG = StrokeManager.class.getSimpleName();

    /**
     * Folder that getRootFilePath places between the package-name folder and the device folder.
     */
    private final String DIR_ROOT = "AppData";

    private static StrokeManager INSTANCE;

    /**
     * Per-connection folder, ending with a separator so file names can be appended directly; stays
     * empty until setBlePenConnectInfo runs.
     */
    private String DIR_BASE = "";//根目录
    private final String FILE_STROKE_ORIGIN = "1.raw";

    private final String FILE_STROKE_NOISE = "2.json";

    private final String FILE_STROKE_FILTER = "3.json";


    /**
     * Timestamp pattern used to name folders in setBlePenConnectInfo, saveToLocal and
     * getFilterFileName.
     */
    private final String pattern = "yyyy-MM-dd_HH:mm:ss:SSS";

    private Application context;

    /**
     * Folder name plus trailing separator that createFileDir appends to the device root;
     * saveToLocal replaces it on every run, getFilterFileName sets it only while empty.
     */
    private String dateString = "";

    /**
     * 0 means not yet known; getFilterFileName fetches it lazily, and it is embedded in the saved
     * file names.
     */
    private int protocolVersion = 0;

    /**
     * Non-empty noise strokes collected by setStrokeInfo and held until clear, for saveToLocal.
     */
    private List<StrokeInfo> strokeInfos = new ArrayList<>();

    private List<StrokeInfo> strokeInfosReport;

    private StrokeInfo strokeInfoForNoise;

    private StrokeInfo strokeInfoForFilter;

    /**
     * Stroke being measured for length; setStrokeMoveInfo and setStrokeUpInfo do nothing while it
     * is null.
     */
    private StrokeInfo strokeInfoForReport;

    /**
     * Created lazily; holds copies of the packets passed to addBleOriginData.
     */
    private List<BleOriginData> bleOriginDatas;

    private BleOriginData bleOriginData;

    private AppExecutors appExecutors = new AppExecutors();

    /**
     * Set only through setBlePenConnectInfo; while null, addOriginData drops its data.
     */
    private BlePenConnectInfo blePenConnectInfo;

    private XYInfo xyInfo;

    private StrokeManager() {
    }

    /**
     * Creates the single instance lazily, checking again inside the lock so two threads cannot
     * both construct it.
     */
    public static StrokeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (StrokeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StrokeManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Application context) {
        this.context = context;
    }

    /**
     * Replaces any previous report stroke, so dots from an unfinished stroke are discarded;
     * pageBookId is stored as the history stroke number, cast to int.
     */
    protected void createStrokeInfoForReport(long strokeStartTimeStamp, long rcvTime, long pageBookId){
        strokeInfoForReport = new StrokeInfo(rcvTime, strokeStartTimeStamp);
        strokeInfoForReport.getDotArray().clear();
        strokeInfoForReport.setNumberHistoryStroke((int)pageBookId);
    }

    /**
     * Dots are appended in arrival order, which setStrokeUpInfo relies on when it sums the gaps
     * between neighbouring dots.
     */
    protected void setStrokeMoveInfo(int x,int y,int pressure,int rcvTime){
        if(strokeInfoForReport == null){
            return;
        }

        strokeInfoForReport.getDotArray().add( new StrokeXYInfo(x , y, pressure, rcvTime));
    }

    /**
     * Ends the report stroke: sequence numbers are always stored, then the stroke's length is
     * added to the connection's total, and only strokes of length 3.0 or more go on to request pen
     * info.
     */
    protected void setStrokeUpInfo(int strokeSeq, int nStrokeSequence, long rcvTime){
        if(strokeInfoForReport == null){
            return;
        }
        strokeInfoForReport.setPenStrokeSeq(strokeSeq);
        strokeInfoForReport.setStrokeSequence(nStrokeSequence);

        // Without connection info there is no running total to add to, so the length is not
        // computed.
        if(BleManagerHelper.getInstance().getBlePenConnectInfo() == null){
            return;
        }

        double totalPageLength = BleManagerHelper.getInstance().getBlePenConnectInfo().getStrokeLength();
        double shortLength = 0;
        // Copying the dot list gives the loop and the later callback a fixed snapshot even if more
        // dots are added meanwhile.
        List<StrokeXYInfo> xyInfos = new ArrayList<>(strokeInfoForReport.getDotArray());
        for (int i = 0; i < xyInfos.size(); i++) {
            StrokeXYInfo info1 = xyInfos.get(i);
            // The loop ends at the last dot, so every consecutive pair of dots is added.
            // With fewer than two dots no segment is summed and shortLength stays 0.
            if (i + 1 >= xyInfos.size()) {
                break;
            }
            StrokeXYInfo info2 = xyInfos.get(i + 1);
            double squareLength = getDistance(info1, info2);
            // Each gap is scaled by 1.905 / 32; for dots (0,0) and (32,0) the distance 32 becomes
            // 1.905.
            double length = squareLength / 32 * 1.905f;
            shortLength += length;
        }

        // The sum of the old total and this stroke, passed through getDouble2, becomes the new
        // running total.
        double miniPageLength = BleHCUtil.getInstance().getDouble2(totalPageLength + shortLength);

        BleManagerHelper.getInstance().getBlePenConnectInfo().setStrokeLength(miniPageLength);

        // Short strokes stop here; with dots (0,0) and (32,0) the length 1.905 is below 3.0, so no
        // pen info is requested.
        if (shortLength < 3.0f) {
            return;
        }

        // The callback divides the dot count by m, which is strokeSeq when the device type
        // contains H in any case and two-thirds of strokeSeq otherwise; 30 dots with strokeSeq 15
        // on a non-H device give m = 10 and speed 3. Because the division is floating point,
        // strokeSeq 0 yields infinity rather than an exception.
        BleManagerHelper.getInstance().getBlePenInfo(new OnBlePenInfoCallBack() {
            @Override
            public void onGetBlePenInfo(BlePenInfo blePenInfo) {
                double m = 1.0;

                String deviceName = blePenInfo.getDeviceType();
                if (deviceName.toUpperCase().contains("H")) {
                    m = strokeSeq;
                } else {
                    m = 2.0 * strokeSeq / 3.0;
                }
                double speed = xyInfos.size() / m;
                speed = BleHCUtil.getInstance().getDouble2(speed);

            }
        });

    }

    /**
     * Starts a fresh pair of strokes with the same timestamps; the previous noise stroke survives
     * in strokeInfos only if setStrokeInfo already ran for it.
     */
    protected void createStrokeInfo(long strokeStartTimeStamp, long rcvTime, long pageBookId){
        strokeInfoForNoise = new StrokeInfo(rcvTime, strokeStartTimeStamp);
        strokeInfoForFilter = new StrokeInfo(rcvTime, strokeStartTimeStamp);
    }

    /**
     * Dots go to the noise stroke; they are dropped while it is null, that is before
     * createStrokeInfo or after clear.
     */
    protected void createStrokeXYInfo(int x,int y,int pressure,int rcvTime){
        createStrokeXYInfo( strokeInfoForNoise, x,  y, pressure, rcvTime);
    }

    /**
     * Same as createStrokeXYInfo but for the filter stroke, so the two files can hold different
     * dot sets for one stroke.
     */
    protected void createStrokeXYInfoForFilter(int x,int y,int pressure,int rcvTime){
        createStrokeXYInfo( strokeInfoForFilter, x,  y, pressure, rcvTime);
    }

    private void createStrokeXYInfo(StrokeInfo strokeInfo,int x,int y,int pressure,int rcvTime){
        if(strokeInfo == null){
            return;
        }
        strokeInfo.getDotArray().add( new StrokeXYInfo(x , y, pressure, rcvTime));
    }

    /**
     * Finishes both strokes at once; each file gets its own line, and empty strokes are skipped
     * for the files and the list alike.
     */
    protected void setStrokeInfo(int strokeSeq, int nStrokeSequence){
        saveStrokeInfo( strokeInfoForNoise,  strokeSeq,  nStrokeSequence, FILE_STROKE_NOISE);
        saveStrokeInfo( strokeInfoForFilter,  strokeSeq,  nStrokeSequence, FILE_STROKE_FILTER);
        // Kept for saveToLocal (2_V*.json) until clear(), leaving out empty strokes as 2.json does.
        if (strokeInfoForNoise != null && strokeInfoForNoise.getDotArray().size() > 0) strokeInfos.add(strokeInfoForNoise);
    }

    /**
     * Sequence numbers are set even on empty strokes, but only strokes with dots are written. The
     * stroke is turned into JSON on the calling thread, so the queued write holds the stroke as it
     * was at this moment.
     */
    private void saveStrokeInfo(StrokeInfo strokeInfo, int strokeSeq, int nStrokeSequence ,String fileName){
        if(strokeInfo == null){
            return;
        }

        strokeInfo.setPenStrokeSeq(strokeSeq);
        strokeInfo.setStrokeSequence(nStrokeSequence);

        if(strokeInfo.getDotArray().size() == 0){
            return;
        }

        String json = GsonFactory.getGson().toJson(strokeInfo);
        getAppExecutors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Passing true appends a line separator, so the file holds one stroke per line,
                // the layout getStrokeListToRawData reads.
                saveFileToLocal(json, DIR_BASE ,fileName,true);
            }
        });

    }

    /**
     * Stores a new list copied from the packet's bytes, so later changes to the caller's list do
     * not alter what was stored.
     */
    public void addBleOriginData(BleOriginData bleOriginData) {
        if (bleOriginData == null) {
            return;
        }
        if (bleOriginDatas == null) {
            bleOriginDatas = new ArrayList<>();
        }

        BleOriginData modelText = new BleOriginData();
        modelText.byteList = new ArrayList<>(bleOriginData.byteList);
        this.bleOriginData = modelText;
        bleOriginDatas.add(modelText);
    }

    /**
     * Each packet's hex is appended to 1.raw with no separator between packets, since the
     * three-argument overload passes hasNext false.
     */
    public void addOriginData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (blePenConnectInfo == null) {
            return;
        }
        getAppExecutors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                saveFileToLocal(HexUtil.formatHexString(data), DIR_BASE ,FILE_STROKE_ORIGIN);
            }
        });

    }

    public BleOriginData getBleOriginData() {
        return bleOriginData;
    }

    /**
     * Creates the list on demand, so callers never receive null.
     */
    public List<BleOriginData> getBleOriginDatas() {
        if (bleOriginDatas == null) {
            bleOriginDatas = new ArrayList<>();
        }
        return bleOriginDatas;
    }


    /**
     * Joins one JSON object per stroke with newlines and no trailing newline; a null or empty list
     * gives an empty string.
     */
    public String strokeListToRawData(List<StrokeInfo> strokeInfos){
        StringBuilder sb = new StringBuilder();
        if (strokeInfos != null && strokeInfos.size() != 0) {
            for (int i = 0; i < strokeInfos.size(); i++) {
                if (i != 0) {
                    sb.append("\n");
                }
                sb.append(GsonFactory.getGson().toJson(strokeInfos.get(i)));
            }
        }else {
            return "";
        }
        return sb.toString();
    }

    /**
     * Reverse of strokeListToRawData. A line that fails to parse ends the loop, so strokes parsed
     * before it are returned and later ones are lost; null content also ends up as an empty list
     * through the catch.
     */
    public List<StrokeInfo> getStrokeListToRawData(String fileContent){
        List<StrokeInfo> strokeInfos = new ArrayList<>();
        try {
            String [] lines = fileContent.split("\n");
            for (int i=0;i<lines.length;i++){
                strokeInfos.add(GsonFactory.getGson().fromJson(lines[i], StrokeInfo.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return strokeInfos;
    }

    /**
     * Produces one line per packet after copying its boxed bytes into an array for HexUtil; null
     * input gives an empty string.
     */
    public String bleOriginDataToString(List<BleOriginData> modelTextList) {
        if (modelTextList == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < modelTextList.size(); i++) {
            byte[] data = new byte[modelTextList.get(i).byteList.size()];

            for(int j = 0 ;j<modelTextList.get(i).byteList.size();j++) {
                data[j] = modelTextList.get(i).byteList.get(j);
            }

            String content = HexUtil.formatHexString(data);
            // 每个字节前加0x，字节之间以空格分隔
            String formattedContent = content.replaceAll("(.{2})", "0x$1 ");

            if (i != 0) {
                sb.append("\n");
            }
            sb.append(formattedContent);
        }
        return sb.toString();
    }


    /**
     * Falls back to the HcBle context when init was never called; the result is external storage /
     * package name / AppData / device name, ending with a separator.
     */
    public String getRootFilePath(String deviceName) {
       if(context == null){
           context = HcBle.getInstance().getContext();
       }

        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + context.getPackageName()
                + File.separator + DIR_ROOT
                + File.separator + deviceName + File.separator;
    }


    /**
     * The path is returned whether or not mkdirs succeeds, and an empty dateString makes it the
     * device root itself.
     */
    public String createFileDir(String deviceName) {
        String basePath = getRootFilePath(deviceName);

        String filePath = basePath + dateString;
        File f = new File(filePath);

        try {
            if (!f.exists()) {
                f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 将字符串写入文件（覆盖原内容）
     */
    public void saveFileToLocal(String content,String filePath,String fileName, CallBack cb){
        //文件夹路径
        try {
            // filePath must end with a separator, because fileName is appended to it directly.
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            //文件路径（路径+文件名）
            File filePath1 = new File(filePath+fileName);
            if (!filePath1.exists()) {
                // 创建文件
                filePath1.createNewFile();
            }
            //将文件内容写入文件
            FileOutputStream fos = new FileOutputStream(filePath1);
            fos.write(content.getBytes("gbk"));
            fos.flush();
            fos.close();
            if (cb!= null) {
                cb.callBack(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(cb!= null) {
                cb.callBack(false);
            }
        }
    }



    /**
     * Overwrites the file in the folder given by createFileDir; failures are only printed, so
     * callers cannot detect them.
     */
    public void saveFileContent(String content,String deviceName,String fileName){
        String filePath = createFileDir(deviceName);
        File txt = new File(filePath + fileName);
        try {
            if(!txt.exists()){
                txt.createNewFile();
            }
            FileOutputStream outSTr = new FileOutputStream(txt);
            outSTr.write(content.getBytes("gbk"));
            outSTr.flush();
            outSTr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends with no trailing line break.
     */
    public synchronized void saveFileToLocal(String content,String dirName,String fileName) {
        saveFileToLocal(content,dirName,fileName,false);
    }

    /**
     * Synchronized, so writes queued from different threads never interleave within a file.
     * Without the storage permission the content is silently discarded.
     */
    public synchronized void saveFileToLocal(String content,String dirName,String fileName, boolean hasNext) {
        if (ContextCompat.checkSelfPermission(HcBle.getInstance().getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED) {
            return;
        }
        try {

            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();
            }

            File file1 = new File(dirName+fileName);
            if (!file1.exists()) {
                file1.createNewFile();
            }

            // Opened in append mode, so each call adds to what earlier calls wrote during this
            // connection.
            FileOutputStream fileOutputStream = new FileOutputStream(file1,true);
            fileOutputStream.write(content.getBytes("gbk"));

            //追加换行符
            if (hasNext){
               fileOutputStream.write(System.getProperty ("line.separator").getBytes ());
            }

            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, without calling cb, when no strokes are held. Otherwise, on the disk
     * thread, it picks a new dateString so every run writes to a new folder, writes
     * 2_V<version>.json and, if packets exist, 1_V<version>.raw, then calls cb with true on the
     * main thread; write errors are swallowed inside saveFileContent, so cb is never called with
     * false.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveToLocal(String _deviceName, CallBack cb) {
        if(strokeInfos ==null || strokeInfos.size()==0){
            return;
        }
        appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                //新建文件夹，以文件夹开始时间名命名
                dateString = DateFormatUtil.getDate(pattern, System.currentTimeMillis()) + File.separator;

                // 保存简略转换后数据
                String noiseFilterFileName = "2_V" + protocolVersion + ".json";
                // Uses the same one-stroke-per-line layout as 2.json.
                saveFileContent(strokeListToRawData(strokeInfos), _deviceName, noiseFilterFileName);
                if (bleOriginDatas != null && bleOriginDatas.size() > 0) {
                    String oriDataFileName = "1_V" + protocolVersion + ".raw";
                    saveFileContent(bleOriginDataToString(bleOriginDatas), _deviceName, oriDataFileName);
                }
                if (cb != null) {
                    appExecutors.mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            cb.callBack(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets dateString if it is still empty and fetches protocolVersion while it is 0; version 2
     * gives "3_V2.json". If the helper also reports 0, it is asked again on the next call.
     */
    public String getFilterFileName(String _deviceName) {
        if(TextUtils.isEmpty(dateString)){
            dateString = DateFormatUtil.getDate(pattern, System.currentTimeMillis()) + File.separator;
        }
        if (protocolVersion == 0) {
            protocolVersion = BleManagerHelper.getInstance().getProtocolVersionInfo().getProtocolVersion();
        }
        String fileName;
        fileName = "3_V" + protocolVersion + ".json";
        return fileName;
    }

    /**
     * Measures the larger of the x and y spans between the first and last dots, not the path
     * walked; first (10,5) and last (40,-20) give max(30, 25) = 30.
     */
    public float getWriteDistance(@NonNull List<OID_DOT_VAL> list) {
        if (list.size() == 0) {
            return 0.0f;
        }
        OID_DOT_VAL lastDotXYInfo = list.get(list.size() - 1);
        OID_DOT_VAL firstDotXYInfo = list.get(0);
        return Math.max(Math.abs(lastDotXYInfo.getX_val() - firstDotXYInfo.getX_val()), Math.abs(lastDotXYInfo.getY_val() - firstDotXYInfo.getY_val()));
    }

    /**
     * Straight-line distance rounded half-up to two decimals; (0,0) to (3,4) gives 5.0, and a null
     * point gives 0.
     */
    private double getDistance(XYInfo location1, XYInfo location2) {
        double d = 0.0;
        if (location1 == null || location2 == null) {
            return d;
        }
        d = Math.sqrt(Math.abs(location2.getX() - location1.getX()) * Math.abs(location2.getX() - location1.getX())
                + Math.abs(location2.getY() - location1.getY()) * Math.abs(location2.getY() - location1.getY()));
        BigDecimal bg = new BigDecimal(d);
        d = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return d;
    }

    /**
     * Same calculation for stroke dots, used by setStrokeUpInfo; (0,0) to (1,1) gives 1.41421…
     * rounded to 1.41.
     */
    private double getDistance(StrokeXYInfo location1, StrokeXYInfo location2) {
        double d = 0.0;
        if (location1 == null || location2 == null) {
            return d;
        }
        d = Math.sqrt(Math.abs(location2.getX() - location1.getX()) * Math.abs(location2.getX() - location1.getX())
                + Math.abs(location2.getY() - location1.getY()) * Math.abs(location2.getY() - location1.getY()));
        BigDecimal bg = new BigDecimal(d);
        d = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return d;
    }


    /**
     * Drops the current strokes and the in-memory lists only; the report stroke, DIR_BASE,
     * dateString, protocolVersion and the files already written are untouched.
     */
    public void clear() {
        strokeInfoForNoise = null;
        strokeInfoForFilter = null;
        if (strokeInfos != null) {
            strokeInfos.clear();
        }
        if (bleOriginDatas != null) {
            bleOriginDatas.clear();
        }
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Recreates the executors if the field was emptied, so callers never get null.
     */
    public AppExecutors getAppExecutors() {
        if (appExecutors == null) {
            appExecutors = new AppExecutors();
        }
        return appExecutors;
    }

    /**
     * A null argument is ignored and the previous connection and folder are kept; otherwise each
     * connection gets its own folder, named from its start time, under the device root.
     */
    protected void setBlePenConnectInfo(BlePenConnectInfo blePenConnectInfo) {
        if(blePenConnectInfo == null){
            return;
        }
        this.blePenConnectInfo = blePenConnectInfo;
        //新建文件夹，以连接开始时间命名
        String connectDate = DateFormatUtil.getDate(pattern, blePenConnectInfo.getConnectStartTime()) + File.separator;
        DIR_BASE = getRootFilePath(blePenConnectInfo.getDeviceName()) + connectDate + File.separator;
    }

    public String getDIR_BASE() {
        return DIR_BASE;
    }

    private void saveOriginByteData() {
    }
}
