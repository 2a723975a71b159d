/*
 * A lazily created singleton holds one OkHttpClient with fixed timeouts and two download managers.
 * It hands out a new request builder per call and cancels calls by tag through the client's
 * dispatcher. It also keeps a dated log file path and deletes log files older than a week.
 * setLogPath must run before getLogPath or clearLog, and init must supply a Context before
 * sendDownloadFinishBroad.
 */
package com.selmero.okhttp;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.selmero.okhttp.builders.BreakpointUpdateFileBuilder;
import com.selmero.okhttp.builders.DeleteBuilder;
import com.selmero.okhttp.builders.GetBuilder;
import com.selmero.okhttp.builders.GetTestBuilder;
import com.selmero.okhttp.builders.OriginGetBuilder;
import com.selmero.okhttp.builders.PostBuilder;
import com.selmero.okhttp.builders.PostFileBuilder;
import com.selmero.okhttp.builders.PostStrBuilder;
import com.selmero.okhttp.builders.SynchGet;
import com.selmero.okhttp.builders.UpdateFileBuilder;
import com.selmero.okhttp.download.MutilDownloadManager;
import com.selmero.okhttp.download.SingleDownloadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile OkHttpUtils mInstance;//单利引用
    private OkHttpClient mOkHttpClient;
    private SingleDownloadManager mDownloadManager;
    private MutilDownloadManager mMutilDownloadManager;
    private String mLogDir;
    private String mLogPath;
    /**
     * Local midnight of the day the current log path was built, used to decide when a new daily
     * file name is due.
     */
    private long todayLogTime;//每天写一个日志，日志名称为当天的yyyy-MM-dd//零点时间戳
    private Context mContext;

    public OkHttpUtils() {
        if (mOkHttpClient == null) {
            //设置OKHttp的相关参数
            OkHttpClient.Builder builder = new OkHttpClient.Builder();//创建OKHttpClient对象
            // Timeouts of 15 s connect, 20 s read and 35 s write apply to every request made
            // through this client.
            builder.connectTimeout(15, TimeUnit.SECONDS);//设置连接超时时长
            builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时长
            builder.writeTimeout(35, TimeUnit.SECONDS);//设置写入超时时长

            mOkHttpClient = builder.build();
        }
        if (mDownloadManager == null) {
            mDownloadManager = new SingleDownloadManager();
        }
        if (mMutilDownloadManager == null) {
            mMutilDownloadManager = new MutilDownloadManager();
        }
    }

    //静态方法获取对象实例

    public static OkHttpUtils getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads from each creating one.
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpUtils init(Context context) {
        mContext = context;
        return this;
    }

    /**
     * 取消指定tag的请求
     *
     * @param tag
     */
    public void cancleAll(String tag) {
        // Locking the dispatcher keeps both passes over running and queued calls consistent; a tag
        // matches only when it equals the request tag as a String.
        final Dispatcher dispatcher = getInstance().getOkHttpClient().dispatcher();
        synchronized (dispatcher) {
            for (Call call : getInstance().getOkHttpClient().dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : getInstance().getOkHttpClient().dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    //取消指定的正在请求请求

    public void cancleRequesting(String tag) {
        final Dispatcher dispatcher = getInstance().getOkHttpClient().dispatcher();
        synchronized (dispatcher) {
            for (Call call : getInstance().getOkHttpClient().dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
    //取消指定的等待请求

    public void cancelWatiRequest(String tag) {
        final Dispatcher dispatcher = getInstance().getOkHttpClient().dispatcher();
        synchronized (dispatcher) {
            for (Call call : getInstance().getOkHttpClient().dispatcher().queuedCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    //取消所有的请求，无论是哪个类型

    public void cancelAll() {
        // Cancels every running and queued call on the shared client, whatever its tag.
        getOkHttpClient().dispatcher().cancelAll();
    }

    /**
     * Empty or null input gives ""; otherwise the text is cut to start at the first "&*", and if
     * it then ends with "&*" all markers are removed, so "err&*msg&*" becomes "msg" while "a&*b"
     * becomes "&*b".
     */
    public String getErrorResult( String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        if (result.contains("&*")) {
            int temp = result.indexOf("&*");//如果find=-1，表示没有找到。
            if (temp == -1) {
                return result;
            } else {
                result = result.substring(temp);
                if (result.endsWith("&*")) {
                    result = result.replace("&*", "");
                }
                return result;
            }
        } else {
            return result;
        }

    }


    public String getLogPath() {

        // Rebuilds the path once more than 86,400,000 ms have passed since the stored midnight;
        // until then the cached path is returned.
        if (System.currentTimeMillis() - todayLogTime > 24 * 60 * 60 * 1000) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(System.currentTimeMillis());
                // Parsing the formatted date back yields local midnight of today, which becomes
                // the new reference time.
                todayLogTime = sdf.parse(date).getTime();
                mLogPath = mLogDir + "/" + date + ".txt";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mLogPath;
    }


    public void setLogPath( String path) {
        try {
            // Logs go in an okhttplog folder under the given path, one file per day named
            // yyyy-MM-dd.txt.
            mLogDir = path + "/okhttplog/";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(System.currentTimeMillis());
            todayLogTime = sdf.parse(date).getTime();
            mLogPath = mLogDir + date + ".txt";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Deletes files in the log folder whose name up to the first dot is a date more than 7 days
     * old (604,800,000 ms, which fits in an int); a name that fails to parse ends the loop through
     * the catch.
     */
    public void clearLog() {
        File file = new File(mLogDir);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    String date = file1.getName().split("\\.")[0];
                    long time = format.parse(date).getTime();
                    if (System.currentTimeMillis() - time > 60 * 1000 * 60 * 24 * 7) {
                        //删除7天前的日志文件
                        file1.delete();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
//get请求同步


    public SynchGet synchGet() {
        // Each builder method returns a new builder, so requests share only the client, not
        // builder state.
        return new SynchGet();
    }

    //get请求
    public GetBuilder get() {
        return new GetBuilder();
    }


    //普通get请求

    public OriginGetBuilder originGet() {
        return new OriginGetBuilder();
    }

    //post请求;
    public PostBuilder post() {
        return new PostBuilder();
    }


    @Deprecated
    public PostFileBuilder postFile() {
        return new PostFileBuilder();
    }


    //test
    public GetTestBuilder test() {
        return new GetTestBuilder();
    }

    //delete

    public DeleteBuilder delete() {
        return new DeleteBuilder();
    }

    //post提交字符串

    public PostStrBuilder postStr() {
        return new PostStrBuilder();
    }


    //文件上传

    public UpdateFileBuilder updateFile() {
        return new UpdateFileBuilder();
    }
    //强制断点续传

    public BreakpointUpdateFileBuilder breeakpoingUpdateFile() {
        return new BreakpointUpdateFileBuilder();
    }

    //下载单线程


    public static SingleDownloadManager getDownloadManager() {
        // Static shortcut to the singleton's single-thread download manager.
        return getInstance().mDownloadManager;
    }


    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
    /**
     * Sends an action broadcast carrying url, file and unzipPath extras; mContext from init must
     * be set first.
     */
    @SuppressLint("WrongConstant")
    public void sendDownloadFinishBroad(String action,String className, String url, String file,String unzipPath){
        Intent intent = new Intent(action);


// 针对8.0的新特性
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above an explicit component in this app's package, named by className,
            // is set so the broadcast reaches that receiver directly.
            intent.addFlags(0x01000000);
            intent.setComponent(new ComponentName(mContext.getPackageName(), className));
        }
        intent.putExtra("url", url);
        intent.putExtra("file", file);
        intent.putExtra("unzipPath", unzipPath);
        mContext.sendBroadcast(intent);
    }

}
