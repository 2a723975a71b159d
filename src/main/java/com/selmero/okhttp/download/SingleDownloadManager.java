/*
 * Queues downloads and runs at most DOWNLOAD_MAX_TASK_NUM of them at a time, using a priority lane
 * that is served before a normal lane. addTask rejects a URL already present in any of the four
 * queues and puts a new SingleAppendDownloadTask into a waiting queue. download then moves the
 * head of the priority waiting queue, or else the normal one, into its running queue and starts
 * it. At the limit, a waiting priority task causes a running normal task to be paused and pushed
 * back to the front of the normal waiting queue. Tasks report through downloadResultListener,
 * which retries allowed failures or removes the task and starts the next waiter.
 */
package com.selmero.okhttp.download;

import android.os.Environment;
import android.text.TextUtils;

import com.selmero.okhttp.OkHttpUtils;
import com.selmero.okhttp.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;

public class SingleDownloadManager {
    /**
     * Retry limit, compared with task.execNum() before each restart; with 5, a failing task is
     * restarted while execNum is below 5.
     */
    private static int DOWNLOAD_MAX_NUM=5;   //设置进行重试下载的次数
    /**
     * Cap on the combined size of both running queues.
     */
    private static int DOWNLOAD_MAX_TASK_NUM=1; //同时启动下载的任务个数


    /**
     * Filled lazily by getDefaultDirectory.
     */
    private String DEFAULT_FILE_DIR;
    /**
     * Every branch except a retry removes the task from whichever running queue holds it and then
     * starts the next waiter, priority queue first.
     */
    private DownloadResultListener downloadResultListener=new DownloadResultListener() {

        @Override
        public void downloadResult(String result, DownloadTask downloadTask) {
            if(DownloadConfig.DOWNLOAD_PAUSE_CONTINUITY.equals(result)){
                // remove returns false when the task is not in the priority queue, so the normal
                // queue is tried next.
                if (!mFirstDownloadingTasks.remove(downloadTask)) {
                    mNormalDownloadingTasks.remove(downloadTask);
                }

                if(mFirstWaitDownloadTask.size()>0){
                    // element() only peeks at the head; download() removes the head and starts it.
                    download(mFirstWaitDownloadTask.element().getConfig().getUrl());
                }else if(mNormalWaitDownloadTask.size()>0){
                    download(mNormalWaitDownloadTask.element().getConfig().getUrl());
                }
            }else if(DownloadConfig.DOWNLOAD_FAILE.equals(result)){
                if(downloadTask.getConfig().isRepeat() && downloadTask.execNum()<DOWNLOAD_MAX_NUM){
                    downloadTask.addExecNum();
                    // A retried task stays in its running queue, so its slot remains taken during
                    // the retry.
                    downloadTask.start();

                }else{
                    if (!mFirstDownloadingTasks.remove(downloadTask)) {
                        mNormalDownloadingTasks.remove(downloadTask);
                    }
                    if(mFirstWaitDownloadTask.size()>0){
                        download(mFirstWaitDownloadTask.element().getConfig().getUrl());
                    }else if(mNormalWaitDownloadTask.size()>0){
                        download(mNormalWaitDownloadTask.element().getConfig().getUrl());
                    }
                }
            }else{
                if (!mFirstDownloadingTasks.remove(downloadTask)) {
                    mNormalDownloadingTasks.remove(downloadTask);
                }
                if(mFirstWaitDownloadTask.size()>0){
                    download(mFirstWaitDownloadTask.element().getConfig().getUrl());
                }else if(mNormalWaitDownloadTask.size()>0){
                    download(mNormalWaitDownloadTask.element().getConfig().getUrl());
                }
            }
        }
    };

    /**
     * LinkedBlockingQueue iterators are weakly consistent, so the URL scans below do not throw if
     * another thread changes a queue during iteration.
     */
    private LinkedBlockingQueue<DownloadTask> mNormalWaitDownloadTask=new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<DownloadTask> mNormalDownloadingTasks =new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<DownloadTask> mFirstWaitDownloadTask=new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<DownloadTask> mFirstDownloadingTasks =new LinkedBlockingQueue<>();
    /**
     * Listeners called by dispatchDownloadListener. The queue allows duplicates, so a listener
     * added twice is called twice.
     */
    private LinkedBlockingQueue<DownloadListner> mCallbackList=new LinkedBlockingQueue<>();

    public synchronized boolean addTask(DownloadConfig config, boolean isFirst) {
        // The config receives the default directory, but the call still returns false without
        // queueing anything; a later addTask with the same config passes this check.
        if(TextUtils.isEmpty(config.getFilePathDir())){ //没有指定下载路径
            config.setFilePathDir(getDefaultDirectory());
            writeLog("没有指定下载路径",config.getUrl(),config.getLogPath());
            return false;
        }
        // Duplicates are found by exact URL string equality, so URLs that differ only in form
        // count as different tasks.
        for (DownloadTask task : mFirstDownloadingTasks) {
            if (task.getConfig().getUrl().equals(config.getUrl())) {
                writeLog("任务正在优先下载",config.getUrl(),config.getLogPath());
                return false;
            }
        }
        for (DownloadTask task : mFirstWaitDownloadTask) {
            if (task.getConfig().getUrl().equals(config.getUrl())) {
                writeLog("任务已经在优先队列中排队",config.getUrl(),config.getLogPath());
                return false;
            }
        }
        for (DownloadTask task : mNormalDownloadingTasks) {
            if (task.getConfig().getUrl().equals(config.getUrl())) {
                writeLog("任务正在下载",config.getUrl(),config.getLogPath());
                return false;
            }
        }
        for (DownloadTask task : mNormalWaitDownloadTask) {
            if (task.getConfig().getUrl().equals(config.getUrl())) {
                writeLog("任务已经在队列中排队",config.getUrl(),config.getLogPath());
                return false;
            }
        }

        DownloadTask task = new SingleAppendDownloadTask(this, config, this.downloadResultListener);

        // A locally cached file means the task is dropped and never queued. With deleteCache set,
        // the file is deleted first, so the check runs against the cleared path.
        if (checkCache(task)) {
            return false;
        }
        // Queueing does not start anything; the task starts only when download() takes it off a
        // waiting queue.
        if (isFirst) {
            mFirstWaitDownloadTask.add(task);
        } else {
            mNormalWaitDownloadTask.add(task);
        }


        return true;
    }
    /**
     * Each check method does a linear search by exact URL and returns the first match or null.
     */
    public DownloadTask checkFirstTask(String url) {
        for (DownloadTask task : mFirstDownloadingTasks) {
            if (task.getConfig().getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask checkNormalTask(String url) {
        for (DownloadTask task : mNormalDownloadingTasks) {
            if (task.getConfig().getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask checkFirstWaitTask(String url) {
        for (DownloadTask task : mFirstWaitDownloadTask) {
            if (task.getConfig().getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }
    public DownloadTask checkNormalWaitTask(String url) {
        for (DownloadTask task : mNormalWaitDownloadTask) {
            if (task.getConfig().getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    public synchronized void download(String url) {
        // With a limit of 1, any running task sends the call to the preemption branch.
        if(mNormalDownloadingTasks.size()+mFirstDownloadingTasks.size()<DOWNLOAD_MAX_TASK_NUM){
            DownloadTask task = checkFirstTask(url);
            if (task != null) {
                writeLog(" 下载任务再在进行中，不能重复启动下载"+task.getConfig().getAbsolutePath(),url,task.getConfig().getLogPath());
            } else {
                task = checkNormalTask(url);
                if (task != null) {
                    writeLog(" 下载任务再在进行中，不能重复启动下载"+task.getConfig().getAbsolutePath(),url,task.getConfig().getLogPath());
                } else {
                    // The url argument only guards against a running duplicate. The task actually
                    // started is the head of the priority waiting queue, or else of the normal
                    // one, even if that head has a different URL.
                    if(this.mFirstWaitDownloadTask.size()>0){
                        task=this.mFirstWaitDownloadTask.remove();
                        // The cache is checked again at start time. A cached task has already been
                        // taken off its waiting queue and is not started, and no other waiter is
                        // pulled in this call.
                        if(!checkCache(task)){
                            mFirstDownloadingTasks.add(task);
                            task.start();
                        }
                    }else  if(this.mNormalWaitDownloadTask.size()>0){
                        task=this.mNormalWaitDownloadTask.remove();
                        if(!checkCache(task)){
                            mNormalDownloadingTasks.add(task);
                            task.start();
                        }
                    }else{
                        // task is null on this branch, so the log goes to the shared log path.
                        writeLog("等待队列中没有任务", url, OkHttpUtils.getInstance().getLogPath());
                    }
                }

            }
        } else{
            // Preemption happens only when a normal task is running and a priority task waits. If
            // only priority tasks are running, the call does nothing and every task stays queued.
            if(this.mNormalDownloadingTasks.size()>0&& this.mFirstWaitDownloadTask.size()>0){
                // Taking the normal task out of its running queue frees the slot, so the recursive
                // download() passes the limit check.
                DownloadTask task= this.mNormalDownloadingTasks.remove();
                task.pause();
                // The new queue places the paused task ahead of the normal waiters that were
                // already queued, and then replaces the field.
                LinkedBlockingQueue<DownloadTask> queueTask=new LinkedBlockingQueue<>();
                queueTask.add(task);
                queueTask.addAll( this.mNormalWaitDownloadTask);
                this.mNormalWaitDownloadTask=queueTask;

                task= this.mFirstWaitDownloadTask.element();
                // The priority task is still the head of its waiting queue here, so the recursive
                // download() takes it off and starts it.
                download(task.getConfig().getUrl());

                writeLog("超过最大下载数量 暂停普通下载，开启优先级高的下载队列 :",url,task.getConfig().getLogPath());
                return ;
            }
        }


    }

    /**
     * Returns true, meaning no download is needed, when task.isCacheSd() reports a local copy.
     */
    private boolean checkCache(DownloadTask task) {
        if(task.getConfig().isDeleteCache()){//如果设置需要重新开始下载就删除原来的数据
            File file=new File(task.getConfig().getAbsolutePath());
            if(file.exists()){
                file.delete();
            }
        }
        if (task.isCacheSd()) {
            writeLog("本地有缓存不需要下载",task.getConfig().getUrl(),task.getConfig().getLogPath());
            return true;
        }else{
            writeLog("本地没有缓存,需要下载",task.getConfig().getUrl(),task.getConfig().getLogPath());
            return false;
        }

    }

    public  String getFileName(String url) {
        return  url.substring(url.lastIndexOf("/") + 1);
    }
    /**
     * Only running tasks are paused, and the task stays in its running queue here; waiting tasks
     * are left untouched.
     */
    public  void  pause(String url){
        DownloadTask task=checkFirstTask(url);
        if(task!=null){
            task.pause();
        }else{
            task=checkNormalTask(url);
            if(task!=null){
                task.pause();
            }
        }


    }

    /**
     * Searches running tasks first, then waiting ones. A running task is cancelled and removed,
     * while a waiting task is only removed because it never started.
     */
    public void cancel(String url) {
        DownloadTask task = checkFirstTask(url);
        if (task != null) {
            task.cancel();
            mFirstDownloadingTasks.remove(task);
        } else {
            task = checkNormalTask(url);
            if (task != null) {
                task.cancel();
                mNormalDownloadingTasks.remove(task);
            } else {
                task = checkFirstWaitTask(url);
                if (task != null) {
                    mFirstWaitDownloadTask.remove(task);
                } else {
                    task = checkNormalWaitTask(url);
                    if (task != null) {
                        mNormalWaitDownloadTask.remove(task);
                    }
                }
            }
        }
    }
    private String getDefaultDirectory(){
        // Built once as a "sampledir" folder on external storage, ending with a separator, and
        // then reused.
        if(TextUtils.isEmpty(DEFAULT_FILE_DIR)){
            DEFAULT_FILE_DIR= Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"sampledir"+File.separator;
        }
        return DEFAULT_FILE_DIR;
    }

    /**
     * Checks running tasks only; isDownloadTask checks the waiting queues.
     */
    public boolean isDownloading(String url) {
        if(checkFirstTask(url)==null){//查找优先下载的任务
            return checkNormalTask(url)!=null; //查找普通下载的任务
        }else{
            return true;
        }
    }

    public boolean isDownloadTask(String url) {
        if(checkFirstWaitTask(url)==null){//查找优先等待的任务
            return checkNormalWaitTask(url)!=null; //查找普通等待的任务
        }else{
            return true;
        }
    }

    public synchronized void removeQueueTask(String url) {
        DownloadTask task = checkFirstWaitTask(url);
        if (task != null) {
            mFirstWaitDownloadTask.remove(task);
        } else {
            task=checkNormalWaitTask(url);
            if(task!=null){
                mNormalWaitDownloadTask.remove(task);
            }
        }
    }
    /**
     * Removes the task from its running queue without pausing or cancelling it.
     */
    public synchronized void remoteDownloadingTask(String url){
        DownloadTask task = checkFirstTask(url);
        if (task != null) {
            mFirstDownloadingTasks.remove(task);
        } else {
            task=checkNormalTask(url);
            if(task!=null){
                mNormalDownloadingTasks.remove(task);
            }
        }
    }

    /**
     * Size is recorded as 0 and the file path as empty; the entry is appended by
     * FileUtils.writeDownloadLog at logPath.
     */
    public void writeLog(String str,String url,String logPath){
        DownloadLogInfo logInfo=new DownloadLogInfo();
        logInfo.setTime(getStringDate(System.currentTimeMillis()));
        logInfo.setLog(str);
        logInfo.setUrl(url);
        logInfo.setSize(0L);
        logInfo.setFilePath("");
        FileUtils.writeDownloadLog(logPath,logInfo);

    }
    public  String getStringDate(long time) {
        Date currentTime = new Date(time);
        // A new formatter is created on each call because SimpleDateFormat instances are not
        // thread-safe to share. It uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public void addDownloadListener(DownloadListner listner){
        mCallbackList.add(listner);
    }
    public  void removeDownloadListener(DownloadListner listner){
        mCallbackList.remove(listner);
    }
    protected void dispatchDownloadListener(int progress,ResultInfo info){
        // Listeners are called in registration order on the calling thread.
        for(DownloadListner listner:mCallbackList){
            listner.onProgress(progress,info);
        }
    }
}
