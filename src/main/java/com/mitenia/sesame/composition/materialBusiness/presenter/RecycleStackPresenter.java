/*
 * Fetches the current user's recycle-stack compositions, and deletes or restores one composition
 * by tid. Each request sends the uid and skey read from Pref. Each method shows the view's loading
 * state and then sends its request. The callback posts the result to the view through the Handler
 * given at construction, so view updates run on that Handler's thread. Each outcome ends with
 * hideLoading.
 */
package com.mitenia.sesame.composition.materialBusiness.presenter;

import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.materialBusiness.presenter.preInterface.IRecycleStackPresenter;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回收站管理页面数据请求类
 */
public class RecycleStackPresenter<T> implements IRecycleStackPresenter {

    /**
     * All three requests share this Handler and post their view calls through it instead of
     * calling the view directly.
     */
    private Handler mHandler;

    public RecycleStackPresenter(Handler handler) {
        mHandler = handler;
    }

    /**
     * 拉取回收站数据
     * @param view
     */
    @Override
    public void pullRecycleStack(final BaseView<List<CommonCompositionData>> view) {
        view.showLoading();
        // The uid is concatenated with an empty string to turn it into a text parameter. The GET
        // sends no paging parameters, so the whole recycle stack is expected in one response.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://api.example/composition/recycle")
                .addParam("uid", Pref.getUid() + "")
                .addParam("skey", Pref.getSkey())
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(final String errorMsg, final int what) {
                        // A CODE_EMPTY failure goes to view.empty with a fixed message instead of
                        // onError, so the page can show an empty state rather than an error. Any
                        // other code passes errorMsg to onError.
                        if (what == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty("\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
                                view.hideLoading();
                            });
                        } else {
                            mHandler.post(() -> {
                                view.onError(errorMsg);
                                view.hideLoading();
                            });

                        }

                    }

                    @Override
                    public void onWrapResponse(String value) throws JSONException {
                        // The body must be a top-level JSON array. A parse error leaves this
                        // method as a JSONException and produces no view call here.
                        JSONArray obj = new JSONArray(value);
                        final int length = obj.length();
                        List<CommonCompositionData> compositionData = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // This builds one entry per array element, in server order. Missing
                            // numeric keys read as 0 through optInt. For example, a body of two
                            // objects yields a list of two entries, delivered in one success call.
                            CommonCompositionData commonCompositionData = new CommonCompositionData();
                            JSONObject object = obj.optJSONObject(i);
                            commonCompositionData.uid = object.optInt("uid");
                            commonCompositionData.tid = object.optInt("tid");
                            commonCompositionData.groupId = object.optInt("groupid");
                            commonCompositionData.label1 = object.optString("subcatename");
                            commonCompositionData.label2 = object.optString("levelname");
                            // label3 and groupName are both filled from the same groupname key.
                            commonCompositionData.label3 = object.optString("groupname");
                            commonCompositionData.groupName = object.optString("groupname");
                            commonCompositionData.nickName = object.optString("nickname");
                            commonCompositionData.pic = object.optString("picurl");
                            commonCompositionData.name = object.optString("title");
                            compositionData.add(commonCompositionData);
                        }
                        // success runs before hideLoading inside the same posted task, so the list
                        // is delivered before the loading state is cleared.
                        mHandler.post(() -> {
                            view.success(compositionData);
                            view.hideLoading();
                        });
                    }
                });
    }

    /**
     * 删除作文
     * @param tid 选中作文的tid
     * @param view
     */
    @Override
    public void deleteRecycleStackComposition(int tid, final BaseView<Integer> view) {
        view.showLoading();
        // This is a DELETE on the listing's endpoint, identifying the composition by tid. Its
        // failures get no CODE_EMPTY special case.
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("https://api.example/composition/recycle")
                .addParam("uid", Pref.getUid() + "")
                .addParam("skey", Pref.getSkey())
                .addParam("tid", String.valueOf(tid))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(final String errorMsg, int what) {
                        mHandler.post(() -> {
                            view.onError(errorMsg);
                            view.hideLoading();
                        });
                    }

                    @Override
                    public void onWrapResponse(String value) throws JSONException {
                            // The response body is not read, and success always receives null.
                            mHandler.post(() -> {
                                view.success(null);
                                view.hideLoading();
                            });
                    }
                });
    }

    /**
     * 恢复作文
     * @param tid selected composition id
     * @param status
     * @param view
     */
    @Override
    public void recoverComposition(int tid, String status, BaseView<Integer> view) {
        view.showLoading();
        // This is a PUT on the same endpoint, and it passes the caller's status string through
        // unchanged.
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("https://api.example/composition/recycle")
                .addParam("uid", Pref.getUid() + "")
                .addParam("skey", Pref.getSkey())
                .addParam("tid", String.valueOf(tid))
                .addParam("status", status)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(final String errorMsg, int what) {
                        mHandler.post(() -> {
                            view.onError(errorMsg);
                            view.hideLoading();
                        });
                    }

                    @Override
                    public void onWrapResponse(String value) throws JSONException {
                            // As with delete, the body is ignored and the view only learns that
                            // the call succeeded.
                            mHandler.post(() -> {
                                view.success(null);
                                view.hideLoading();
                            });
                    }
                });
    }
}
