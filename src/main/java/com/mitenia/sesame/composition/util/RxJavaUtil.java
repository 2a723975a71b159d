/*
 * Removes flagged entries in place from composition and comment data, and runs slower jobs as
 * one-shot Observables. These jobs build review drawer rows, save a WebView screenshot, compose a
 * share poster with a QR code and save a plain QR code. Each job works on an io or computation
 * thread and delivers its row list or saved file path to the given observer on the main thread,
 * with onNext only and no onComplete. For the drawer, createCommentLeftDrewaer merges the split
 * part names with the cached plans and task parts. createDrawerList then flattens each plan into a
 * title row followed by its value rows.
 */
package com.mitenia.sesame.composition.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.data.data.PlanData;
import com.mitenia.sesame.composition.data.data.WritePlanData;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;
import com.mitenia.sesame.composition.data.net.NetCompositionData;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetDetailData;
import com.mitenia.sesame.composition.data.net.NetDocPartListData;
import com.mitenia.sesame.composition.data.net.NetPartGuideData;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RxJavaUtil {


    /**
     * 过滤数据中标记为不确定、不显示、部分满足、无的条目
     */
    public static void filerData(NetCompositionData item) {
        // Only these outer levels are null-checked; below them docPartLabelJson, its detail list
        // and each flag must be non-null.
        if (item != null && item.getNcourselist() != null && item.getNcourselist().getParts() != null) {
            List<NetPartGuideData> parts = item.getNcourselist().getParts();
            for (NetPartGuideData part : parts) {
                List<NetDocPartListData> docPartList = part.getDocPartList();
                if(docPartList != null){
                    for (NetDocPartListData itemData : docPartList) {
                        List<NetDetailData> datas = itemData.getDocPartLabelJson().getDetail();
                        // Removal goes through the iterator, so deleting while looping does not
                        // throw ConcurrentModificationException; the list must support remove.
                        for (Iterator<NetDetailData> it = datas.iterator(); it.hasNext(); ) {
                            NetDetailData detailData = it.next();
                            // This is substring matching, so any flag that contains one of these
                            // words is dropped.
                            if (detailData.getFlag().contains("不确定")
                                    || detailData.getFlag().contains("不显示")
                                    || detailData.getFlag().contains("部分满足")
                                    || detailData.getFlag().contains("无")) {
                                it.remove();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 过滤comment数据中标记为不确定、不显示的条目
     */
    public static void filerData(NetCommentData item) {
        if (item!= null && item.getNcourselist() != null && item.getNcourselist().getDetail() != null) {
            List<NetCommentMainPoint> mainPoints = item.getNcourselist().getDetail();
            for (Iterator<NetCommentMainPoint> it = mainPoints.iterator(); it.hasNext(); ) {
                NetCommentMainPoint commentMainPoint = it.next();
                // Only two markers are removed here, fewer than in the composition overload.
                if (commentMainPoint.getFlag().contains("不确定")
                        || commentMainPoint.getFlag().contains("不显示")) {
                    it.remove();
                }
            }
        }
    }



    /**
     * 批阅左侧Drawer 数据
     * @param allPartsStr
     * @param tid
     * @param observer
     */
    public static void loadDrawerDataList(String allPartsStr, int tid, ObserverAdapter<List<PlanData>> observer) {
        Observable.create(new ObservableOnSubscribe<List<PlanData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PlanData>> e) throws Exception {
                // Both builders run inside subscribe, so the Gson parsing of cached data happens
                // on the io thread, and an exception goes to the observer's onError.
                e.onNext(createDrawerList(createCommentLeftDrewaer(allPartsStr,tid)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
    //写作批阅 partsData转 PlanData
    private static List<PlanData> createDrawerList(List<WritePlanData> list) {
        List<PlanData> listSource = new ArrayList<>();
        // Example: two plans with 2 and 0 value rows give 4 rows: title, value, value, title.
        for(WritePlanData planData : list){
            PlanData item = new PlanData();
            item.setContent(planData.getPartName());
            item.setTitle(true);
            item.setLearn(planData.isLearn());
            item.setIndex(planData.getIndex());
            item.setScore(planData.getScore());
            item.setStar(planData.getStar());
            item.setCommitCount(planData.getCommitCount());
            listSource.add(item);
            if(planData.getValue() != null){
                listSource.addAll(planData.getValue());
            }
        }
        return listSource;
    }
    //按"|"分隔的部分名称生成写作计划列表，并合并缓存的任务数据
    private static List<WritePlanData> createCommentLeftDrewaer(String allPartsStr, int tid) {
        NetCompositionTaskData taskData  = new Gson().fromJson(CacheDataManager.getTaskInfoData(),NetCompositionTaskData.class);
        List<WritePlanData> listSource = new ArrayList<>();
        int tempStudentMyPartSize = 0;
        // Cached task parts are used only when the cached task's tid matches; otherwise no part is
        // marked as learned.
        if(taskData != null && taskData.getTid() == tid && taskData.getParts() != null){
            tempStudentMyPartSize = taskData.getParts().size();
        }
        String planData = CacheDataManager.getPlanData();
        // An empty or missing cached plan yields an empty planList, so every part gets a new entry.
        List<WritePlanData> planList = (List<WritePlanData>) new Gson().fromJson(planData, new TypeToken<List<WritePlanData>>() {}.getType());
        if(planList == null){
            planList = new ArrayList<>();
        }
        if(!TextUtils.isEmpty(allPartsStr)){
            // The bar is escaped because split takes a regex. Example: "A|B|C" with one cached
            // plan and a matching task of 2 parts reuses the cached plan for A and fills it from
            // task part 0. B gets a new item with index 2 filled from task part 1, and both are
            // marked learned. C gets a new item with index 3 and only its name.
            String[] array = allPartsStr.split("\\|");
            for(int i=0;i<array.length;i++){
                WritePlanData item;
                // A reused cached item keeps its stored index and any field that the code below
                // does not overwrite.
                if(i<planList.size()){
                    item = planList.get(i);
                }else{
                    item = new WritePlanData();
                    item.setIndex(i+1);
                }
                //已有任务数据的部分标记为已学
                if(i<tempStudentMyPartSize) {
                    // taskData is non-null here, because tempStudentMyPartSize is above 0 only
                    // after the check above passes.
                    NetPartTaskData partData = taskData.getParts().get(i);
                    item.setContent(partData.getContent());
                    item.setStar(partData.getStar());
                    item.setScore(partData.getScore());
                    item.setCommitCount(partData.getUptimes());
                    item.setPartName(array[i]);
                    item.setLearn(true);
                }else{
                    item.setPartName(array[i]);
                }
                listSource.add(item);
            }
        }
        return listSource;
    }



    /**
     * webView长图截图功能
     *
     * @param webView
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void webViewScreenshot(WebView webView, ObserverAdapter<String> observer) {
        // Content height times scale gives the page height in pixels. The capture runs
        // synchronously on the calling thread, and only the file save moves to the computation
        // thread.
        final int snapShotHeight = (int) (webView.getContentHeight() * webView.getScale());
        final Bitmap bitmap = Util.getWebviewScreenshot(webView, snapShotHeight);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String mSaveImgPath = FileUtil.saveBitmapToSd(bitmap, "share.png", false);
                e.onNext(mSaveImgPath);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * 智能分享全图生成工作
     *
     * @param observer
     */
    public static void shareVisitFriendImgBusiness(ObserverAdapter<String> observer) {
        Observable.create(new ObservableOnSubscribe<String>() {//储存到bitmap
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                Bitmap oldBitmap = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.two_code_bg);
                // Decoded resource bitmaps are immutable, and Canvas needs a mutable bitmap, so a
                // mutable ARGB_8888 copy is drawn on.
                Bitmap copyOldBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Canvas cv = new Canvas(copyOldBitmap);
                cv.drawBitmap(BitmapFactory.decodeResource(App.getAppContext().getResources(), R.mipmap.two_code_bg), 0, 0, null);
                //设置坐标
                int two_code_Height = (int) (copyOldBitmap.getHeight() * 0.18);
                cv.drawBitmap(Util.generatingTwoDimensionalCodePicture("http://share.example/app/#/exercise?uid=" + Pref.getUid(), two_code_Height, two_code_Height), copyOldBitmap.getWidth() * 0.059f, copyOldBitmap.getHeight() * 0.71f, null);
                String mSaveImgPath = FileUtil.saveBitmapToSd(copyOldBitmap, "share_visit.png", true);
                // The poster is recycled only after it is saved, and then its path is emitted.
                copyOldBitmap.recycle();
                e.onNext(mSaveImgPath);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

    }

    /**
     * 生成二维码分享出去的截图
     *
     * @param observer
     */
    public static void generrateShareCompositinTwoCode(ObserverAdapter<String> observer) {
        Observable.create(new ObservableOnSubscribe<String>() {//储存到bitmap
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // A 100x100 QR code for the same uid link, saved as twocode.png.
                String mSaveImgPath = FileUtil.saveBitmapToSd(Util.generatingTwoDimensionalCodePicture("http://share.example/app/#/exercise?uid=" + Pref.getUid(), 100, 100), "twocode.png", false);
                e.onNext(mSaveImgPath);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


}
