/*
 * Shows handwriting results as groups, with a HEAD row for each word group followed by BODY or
 * BODY_EN rows, one per writing attempt. Binding a head whose group still holds an "http" points
 * address calls getPoints, which downloads strokes and scores for the whole group, writes them
 * into the group's HwrData items and refreshes the rows after the head. Body rows colour the score
 * by band and draw strokes through a PathBuilder cached on each item.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.utils.DictationbookSeparator;
import com.mitenia.sesame.composition.penBusiness.view.SignatureView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默写练习详情页适配器
 */
public class ExerciseHwrDetailAdapter extends BaseMultiItemQuickAdapter<HwrData, BaseViewHolder> {

    public static final int HEAD = 1;
    public static final int BODY = 2;
    public static final int BODY_EN = 3;

    int goodColor = Color.parseColor("#00ff00");
    int normalColor = Color.parseColor("#494949");
    int badColor = Color.parseColor("#ff0000");

    public ExerciseHwrDetailAdapter(){
        super(null);
        addItemType(HEAD, R.layout.hwr_detail_head_item);
        addItemType(BODY, R.layout.hwr_detail_body_item);
        addItemType(BODY_EN, R.layout.hwr_detail_bodyen_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HwrData item) {
        int type = helper.getItemViewType();
        // HEAD items must be HwrWordGroupData because they are cast without a check. The average
        // score is truncated, so 87.9 shows as "成绩：87分".
        if (type == HEAD) {
            HwrWordGroupData hwrWordGroupData = (HwrWordGroupData) item;
            helper.setText(R.id.word, hwrWordGroupData.sname);
            helper.setText(R.id.score, String.format("成绩：%d分", (int)hwrWordGroupData.averScore));
            helper.setText(R.id.times, String.format("书写%d次", hwrWordGroupData.getGroupSize()));
            if (hwrWordGroupData.expand) {
                helper.setImageResource(R.id.more, R.mipmap.home_up_arrow);
            } else {
                helper.setImageResource(R.id.more, R.mipmap.home_down_arrow);
            }
            // The divider line is shown on every head except the one at adapter position 0.
            helper.setGone(R.id.line, helper.getAdapterPosition() != 0);
            // This runs on every bind of a non-empty head. Once the downloaded points no longer
            // start with "http", getPoints finds no address and returns early.
            if(hwrWordGroupData.getGroupSize() > 0){
                getPoints(hwrWordGroupData, helper.getLayoutPosition());
            }
        } else {
            // Scores of 90 and above use goodColor, 75 to 89 use normalColor and lower scores use
            // badColor, so 80 is drawn in normalColor. A negative score shows "--".
            if(item.score >= 0) {
                helper.setText(R.id.score, String.format("%d", item.score));
                if(item.score >= 90){
                    helper.setTextColor(R.id.score, goodColor);
                } else if(item.score >= 75){
                    helper.setTextColor(R.id.score, normalColor);
                } else {
                    helper.setTextColor(R.id.score, badColor);
                }
            } else {
                helper.setText(R.id.score, "--");
            }
                SignatureView signatureView = helper.getView(R.id.signatureView);
                // Entries whose points are still a remote address get no path here; they are drawn
                // after getPoints replaces points and refreshes the row.
                if(!item.points.startsWith("http")) {
                    // The PathBuilder is built once and stored on the item, so a rebind reuses the
                    // parsed dots.
                    if(item.pathBuilder == null) {
                        PathBuilder pathBuilder = new PathBuilder(App.getAppContext());
                        pathBuilder.setDotsCollection(item.points);
                        item.pathBuilder = pathBuilder;
                    }

                    if(item.itemType == BODY_EN) {
                        // The shift halves the sum, giving the middle of the dots' vertical
                        // extent, so top 100 and bottom 300 give 200. The rect returned for that
                        // value supplies the width, height and top-left offset passed to
                        // setDotDisplay with a factor of 1f.
                        int verticalCenter = (item.pathBuilder.getDotTop() + item.pathBuilder.getDotBottom()) >> 1;
                        Rect rect = DictationbookSeparator.getLineArea(verticalCenter);
                        signatureView.setDotDisplay(1f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
                    }
                    signatureView.setPathBuilder(item.pathBuilder);
                }
        }
    }


    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    /**
     * Downloads the stroke points of the group from the first remote entry and refreshes its rows.
     * @param group
     * @param postion
     */
    private void getPoints(HwrWordGroupData group, int postion){
        String findPoints = "";
        // The first entry whose points start with "http" supplies the address for the whole group;
        // if no entry does, nothing is fetched.
        for (HwrData fHwr : group.hwrDataList) {
            if (fHwr.points.startsWith("http")) {
                findPoints = fHwr.points;
                break;
            }
        }
        String finalFindPoints = findPoints;
        if(TextUtils.isEmpty(findPoints)){
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>(){
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                ItgNetSend.itg().builder(ItgNetSend.GET)
                        .url(finalFindPoints)
                        .send(new WrapItgCallback() {
                            @Override
                            public void onWrapResponse(String content) throws JSONException {
                                try {
                                    JSONArray jsonArray = new JSONArray(content);
                                    // The response must be a JSON array with one object per entry,
                                    // in hwrDataList order. If the lengths differ, nothing changes
                                    // and no refresh is emitted. Otherwise each object supplies
                                    // points and the EvalResult text, and score comes from
                                    // EvalResult.score, or 0 when EvalResult is not an object.
                                    if (jsonArray.length() == group.getGroupSize()) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HwrData hwrData = group.hwrDataList.get(i);
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            hwrData.points = jsonObject.optString("points");
                                            hwrData.evalResult = jsonObject.optString("EvalResult");
                                            JSONObject childJson =  jsonObject.optJSONObject("EvalResult");
                                            hwrData.score = childJson== null? 0: childJson.optInt("score");
                                        }
                                        emitter.onNext(content);
                                    }
                                } catch (JSONException jsonException) {
                                }
                                // A parse error is swallowed and every response ends the stream,
                                // so only a complete update emits the value that triggers the
                                // refresh.
                                emitter.onComplete();
                            }

                            @Override
                            public void onWrapFailure(String msg, int resId) {
                                // onError ignores the failure, so the rows keep their remote
                                // addresses and the next bind of the head tries again.
                                emitter.onError(new Exception("er"));
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String result) {
                    // The range starts just after the head and spans the group size, which matches
                    // the group's rows only while they follow the head directly. observeOn puts
                    // this call on the main thread.
                    notifyItemRangeChanged(postion + 1, group.getGroupSize());
                }



                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
