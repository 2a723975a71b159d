/*
 * Holds static helpers that run app work on RxJava schedulers and hand the results to a caller's
 * ObserverAdapter, in most cases on the Android main thread. The work covers building the plan
 * drawer list from cached task and plan JSON, saving WebView and QR-code images, compressing and
 * deleting image files, interval timers, and starting a pen Bluetooth scan. It also fetches pen
 * points over HTTP and renders them into an ImageView, while two filerData overloads prune flagged
 * entries from parsed network data in place. Several methods build an Observable, set subscribeOn
 * for the background work and observeOn the main thread, then subscribe the adapter at once, so
 * each call starts its work immediately.
 */
package com.mitenia.sesame.composition.common.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.myBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetDetailData;
import com.mitenia.sesame.composition.writingBusiness.data.NetDocPartListData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartGuideData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.data.WritePlanData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RxJavaUtil {

    //过滤数据表
    public static void filerData(NetCompositionData data){
        if(data==null){
            return;
        }
        if(data.getNcourselist()==null||data.getNcourselist().getParts()==null){
            return;
        }
        // Walks every part's document part list and drops detail entries whose flag contains any
        // of the four listed substrings; parts with a null docPartList are skipped.
        for(NetPartGuideData part:data.getNcourselist().getParts()){
            List<NetDocPartListData> docPartList = part.getDocPartList();
            if(docPartList!=null){
                for(NetDocPartListData partListData:docPartList){
                    // Assumes getDocPartLabelJson(), getDetail() and each getFlag() are non-null,
                    // as none of them is checked here.
                    Iterator<NetDetailData> iterator = partListData.getDocPartLabelJson().getDetail().iterator();
                    while (iterator.hasNext()){
                        NetDetailData detailData = iterator.next();
                        if(detailData.getFlag().contains("不确定")
                                ||detailData.getFlag().contains("不显示")
                        ||detailData.getFlag().contains("部分满足")
                        ||detailData.getFlag().contains("无")
                        ){
                            // Removal goes through the iterator so the list can shrink during the
                            // walk without a ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Same in-place pruning for comment data, but only the first two flag substrings cause removal
     * here.
     */
    public static void filerData(NetCommentData data){
        if(data==null){
            return;
        }
        if(data.getNcourselist()==null||data.getNcourselist().getDetail()==null){
            return;
        }
        Iterator<NetCommentMainPoint> iterator = data.getNcourselist().getDetail().iterator();
        while (iterator.hasNext()){
            NetCommentMainPoint detailData = iterator.next();
            if(detailData.getFlag().contains("不确定")||
                    detailData.getFlag().contains("不显示")){
                iterator.remove();
            }
        }

    }

    /**
     * Builds the drawer list on the io scheduler and delivers it once on the main thread;
     * onComplete is never signalled.
     */
    public static void loadDrawerDataList(final String allPartsStr, final int tid, final ObserverAdapter<List<PlanData>> adapter) {
        Observable.create(new ObservableOnSubscribe<List<PlanData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlanData>> e) throws Exception {
                List<WritePlanData> writePlanData = RxJavaUtil.createCommentLeftDrewaer(allPartsStr, tid);
                List<PlanData> planDatas = createDrawerList(writePlanData);
                e.onNext(planDatas);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * Flattens the plans into one list: each WritePlanData becomes a title PlanData followed by
     * its own child entries, so two plans with 3 and 0 children give 5 items.
     */
    private static List<PlanData> createDrawerList(List<WritePlanData> writePlainList) {
        List<PlanData> planDataList = new ArrayList<>();
        PlanData planData;
        for (WritePlanData writePlanData : writePlainList) {
            planData = new PlanData();
            planData.setContent(writePlanData.getPartName());
            planData.setTitle(true);
            planData.setLearn(writePlanData.isLearn());
            planData.setIndex(writePlanData.getIndex());
            planData.setScore(writePlanData.getScore());
            planData.setStar(writePlanData.getStar());
            planData.setCommitCount(writePlanData.getCommitCount());
            planDataList.add(planData);
            // A null child list still yields the title row, just with nothing after it.
            if(writePlanData.getValue()!=null){
                planDataList.addAll(writePlanData.getValue());
            }
        }
        return planDataList;
    }

    /**
     * Merges three sources: the part names in allPartsStr, the cached plan list and the cached
     * task info, which only counts when its tid matches the requested tid.
     */
    private static List<WritePlanData> createCommentLeftDrewaer(String allPartsStr,int tid) {
        // Gson returns null for null input, so a missing cache entry leaves taskData null and
        // learnCount at 0.
        NetCompositionTaskData taskData = new Gson().fromJson(CacheDataManager.getTaskInfoData(), NetCompositionTaskData.class);
        List<WritePlanData> writePlanDataList = new ArrayList<>();
        NetPartTaskData partTaskData;
        int learnCount = 0;
        WritePlanData writePlanData;
        if (taskData != null && taskData.getTid() == tid && taskData.getParts() != null) {
            // learnCount equals the task's part count, so the get(i) below stays in range whenever
            // i is less than learnCount.
            learnCount = taskData.getParts().size();
        }
        List<WritePlanData> cachedPlans = new Gson().fromJson(CacheDataManager.getPlanData(),new TypeToken<List<WritePlanData>>(){}.getType());
        if (!TextUtils.isEmpty(allPartsStr)) {
            // The pipe is escaped because split takes a regex in which a bare | means alternation.
            String[] allExistPart = allPartsStr.split("\\|");
            for (int i = 0, j = allExistPart.length; i < j; i++) {
                // Cached plan entries are reused by position. Parts past the cache length get a
                // new WritePlanData whose index is 1-based, so i=2 gives index 3. If no plan data
                // is cached, cachedPlans is null and every part gets a new WritePlanData.
                if(cachedPlans!=null && i<cachedPlans.size()){
                    writePlanData = cachedPlans.get(i);
                }else{
                    writePlanData = new WritePlanData();
                    writePlanData.setIndex(i+1);
                }
                // With "A|B|C" and two task parts, A and B take content, star, score and upload
                // count from the task and are marked learned, while C only gets its name.
                if (i < learnCount) {
                    partTaskData = taskData.getParts().get(i);
                    writePlanData.setContent(partTaskData.getContent());
                    writePlanData.setStar(partTaskData.getStar());
                    writePlanData.setScore(partTaskData.getScore());
                    writePlanData.setCommitCount(partTaskData.getUptimes());
                    writePlanData.setPartName(allExistPart[i]);
                    writePlanData.setLearn(true);
                } else {
                    writePlanData.setPartName(allExistPart[i]);
                }
                writePlanDataList.add(writePlanData);
            }
        }
        return writePlanDataList;
    }

    /**
     * The screenshot is taken on the calling thread before the Observable exists; only the file
     * write runs on the computation scheduler.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void webViewScreenshot(WebView webView, ObserverAdapter<String> adapter) {
        // The content height is in CSS units, so it is multiplied by the current scale to get the
        // pixel height of the whole page.
        float contentHeight = webView.getScale() * webView.getContentHeight();
        final Bitmap bitmap = Util.getWebviewScreenshot(webView,(int) (contentHeight));
        Observable.create(new ObservableOnSubscribe<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Always writes to the same file name, so each call overwrites the previous share
                // image.
                String path = FileUtil.saveBitmapToSd(bitmap,"share.png",false);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * Composes a share image by drawing a QR code for the user's uid onto a background resource,
     * saves it and emits the file path.
     */
    public static void shareVisitFriendImgBusiness(ObserverAdapter<String> adapter){
        Observable.create(new ObservableOnSubscribe<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // decodeResource gives an immutable bitmap; the mutable ARGB_8888 copy is what
                // lets a Canvas draw on it.
                Bitmap bitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.two_code_bg).copy(Bitmap.Config.ARGB_8888,true);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.two_code_bg),0,0,null);
                // The QR side is 18% of the background height, for example 180 px for a 1000 px
                // background.
                int contentHeight = (int) (bitmap.getHeight()*0.18);
                Bitmap twoCode = Util.generatingTwoDimensionalCodePicture("http://share.example/share/#/exercise?uid="+Pref.getUid(), contentHeight, contentHeight);
                // Places the code at 5.9% of the width and 71% of the height from the top-left
                // corner.
                canvas.drawBitmap(twoCode,bitmap.getWidth()*0.059f,bitmap.getHeight()*0.71f,null);
                String path = FileUtil.saveBitmapToSd(bitmap,"share_visit.png",false);
                // The bitmap is recycled only after it has been written to disk, so the emitted
                // path still points to a complete file.
                bitmap.recycle();
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * Generates only a 100×100 QR code for the user's uid, saves it as twocode.png and emits its
     * path.
     */
    public static void generrateShareCompositinTwoCode(ObserverAdapter<String> adapter){
        Observable.create(new ObservableOnSubscribe<String>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap twoCode = Util.generatingTwoDimensionalCodePicture("http://share.example/share/#/exercise?uid="+Pref.getUid(), 100, 100);
                String s = FileUtil.saveBitmapToSd(twoCode, "twocode.png", false);
                emitter.onNext(s);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    //压缩图片
    public static void compressImg(String srcPath,String desPath,ObserverAdapter<String> adapter){
        // Branches on the size of the file at desPath against 1 MiB (1,048,576 bytes); srcPath is
        // used only on the larger branch.
        Observable.<String>create(emitter -> {
            String fileDestPath;
            File file = new File(desPath);
            // A file of exactly 1 MiB or a missing file (length 0) takes the else branch.
            if(file.length()>1*1024*1024){
                fileDestPath = Util.getCompressionImg(srcPath, desPath);
                File srcFile = new File(srcPath);
                String desTemp;
                String tempSrcPath = srcFile.getAbsolutePath();
                // Repeats compression while the latest output is still over 1 MiB, deleting each
                // superseded output so only the final file remains.
                while (new File(fileDestPath).length()>1*1024*1024){
                    tempSrcPath = tempSrcPath+"/"+System.currentTimeMillis()+".png";
                    desTemp = Util.getCompressionImg(tempSrcPath,fileDestPath);
                    new File(fileDestPath).delete();
                    fileDestPath = desTemp;
                }
                emitter.onNext(fileDestPath);
            }else{
                // Small files are not compressed; they are decoded and saved again through
                // saveBitmapToDICM, whose path is emitted.
                Bitmap bitmap = BitmapFactory.decodeFile(desPath);
                fileDestPath = FileUtil.saveBitmapToDICM(bitmap);
                emitter.onNext(fileDestPath);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * Deletes each listed file on a new thread as a fire-and-forget task; no value is emitted, so
     * the observer's onNext never runs.
     */
    public static void deleteImg(List<String> filePath){
        Observable.<String>create(emitter -> {
            File file;
            for(String tempPath:filePath){
                file = new File(tempPath);
                file.delete();
            }
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {

                    }
                });
    }
    /**
     * Single-file variant of the above; the result of delete is not reported.
     */
    public static void deleteImg(String srcPath){
        Observable.<String>create(emitter -> {
           File src = new File(srcPath);
           src.delete();
        }).subscribeOn(Schedulers.newThread())
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Emits 0, 1, 2 and so on every time seconds, with the first tick after one full period; it
     * never completes, so the adapter keeps receiving ticks until it disposes.
     */
    public static void timer(int time,ObserverAdapter<Long> adapter){
        Observable.interval(time,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * The scan is started on a new thread; its int result is delivered on the main thread,
     * followed by onComplete.
     */
    public static void searchPenBluetooth(ObserverAdapter<Integer> adapter){
        Observable.<Integer>create(emitter -> {
            PenClientCtrl penClientCtrl = PenClientCtrl.getInstance(App.getAppContext());
            int result = penClientCtrl.btStartForPeripheralsList();
            emitter.onNext(result);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter);
    }

    /**
     * A width or height of 0 means the view's current size is used when the bitmap is drawn.
     */
    public static void loadPointsAndSetBitmap(String url,int width,int height,ImageView view){

        if(!url.startsWith("http")){
            url = "http://"+url;
        }
        ItgNetSend.itg().builder(ItgNetSend.GET).url(url)
                .send(new ItgCallback() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Expects a JSON body with a string field named points, which
                            // PathBuilder turns into strokes.
                            final String points = new JSONObject(response).getString("points");
                            final PathBuilder  builder = new PathBuilder();
                            builder.setDotsCollection(points);
                            // There is no subscribeOn, so the drawing runs on whichever thread
                            // delivers onResponse; only setImageBitmap is moved to the main
                            // thread.
                            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                                @Override
                                public void subscribe(ObservableEmitter<Bitmap> observableEmitter) throws Exception {
                                    // The strokes are drawn over a fixed background resource
                                    // scaled to the target size.
                                    Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), R.mipmap.composition_book5);
                                    final Bitmap rectBitmap = builder.getBitmapWithBackground(width == 0 ? view.getWidth() : width,
                                            height == 0 ? view.getHeight() : height, bitmap);
                                    observableEmitter.onNext(rectBitmap);
                                }
                            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        } catch (JSONException e) {

                        }
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });

    }
}
