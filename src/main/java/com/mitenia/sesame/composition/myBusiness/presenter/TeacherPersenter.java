/*
 * Manages a teacher's classes through one class endpoint: GET lists the classes, DELETE removes
 * one and PUT renames one. Each method shows loading on the view before sending, then posts the
 * result, an empty state or an error through the constructor's handler, always followed by
 * hideLoading. The list result always ends with an extra entry that stands for a create-class
 * button, and deletion clears the in-memory class cache before the request goes out.
 */
package com.mitenia.sesame.composition.myBusiness.presenter;

import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.ITeacherPersenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//实现接口，完成具体页面逻辑
public class TeacherPersenter implements ITeacherPersenter {
    private Handler mHandler;

    public TeacherPersenter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void pullClassList(final BaseView<List<ClassData>> view) {
        // showLoading runs on the caller's thread before the request, while hideLoading later runs
        // on the handler's thread.
        view.showLoading();

        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.sample-school.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid())).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String errorMsg, int code) {
                // Failure handling is identical in all three methods: CODE_EMPTY becomes an empty
                // state with no message, and anything else goes to onError.
                if (code == CODE_EMPTY) {
                    mHandler.post(() -> {
                        view.empty("");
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
            public void onWrapResponse(String response) throws JSONException {
                // Each array element becomes one ClassData in the same order. A missing classid or
                // classname gives an empty string, and a missing users value gives 0.
                JSONArray array = new JSONArray(response);
                int count = array.length();
                List<ClassData> classData = new ArrayList<>();
                for (int i = 0; i < count; i++) {

                    JSONObject json = array.optJSONObject(i);
                    ClassData item = new ClassData();
                    item.classId = json.optString("classid");
                    item.className = json.optString("classname");
                    item.usersNum = json.optInt("users");
                    // getInt, unlike the opt calls above, throws a JSONException when zuowens is
                    // absent or not a number, so one such entry aborts parsing of the whole list.
                    item.compositionNum = json.getInt("zuowens");
                    classData.add(item);
                }
                // The button entry is appended after the loop even when the array is empty, so
                // success always receives at least one element, e.g. two classes give a list of
                // three.
                classData.add(getCreateBtnData());
                //更新数据源
                mHandler.post(() -> {
                    view.success(classData);
                    view.hideLoading();
                });
            }
        });
    }


    /**
     * 构造封装创建新班级按钮的实体类
     *
     * @return ClassData
     */
    private ClassData getCreateBtnData() {
        // Returns a ClassData built from the CREATE_CLASS_BTN marker instead of from server data.
        return new ClassData(ClassData.CREATE_CLASS_BTN);
    }

    /**
     * 构造封装无班级的实体类
     *
     * @return ClassData
     */
    private ClassData getNoClass() {
        return new ClassData(ClassData.NO_CLASS);
    }

    @Override
    public void deleteClass(String classId, final BaseView<String> view) {
        view.showLoading();
        //清除缓存班级列表
        MemCache.invalidateClasses();
        // The cache was cleared above, before this request is sent, so it stays cleared whether or
        // not the deletion succeeds.
        ItgNetSend.itg().builder(ItgNetSend.DELETE).url("http://app.sample-school.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String errorMsg, int code) {
                if (code == CODE_EMPTY) {
                    mHandler.post(() -> {
                        view.empty("");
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
            public void onWrapResponse(String response) throws JSONException {
                //更新数据源
                mHandler.post(() -> {
                    // Deletion and rename report success with an empty string; the response body
                    // is not read.
                    view.success("");
                    view.hideLoading();
                });
            }
        });
    }

    @Override
    public void reNameClass(String classId, String name, final BaseView<String> view) {
        view.showLoading();
        // Sends the new name as classname with PUT. Unlike deleteClass, renaming leaves the class
        // cache untouched.
        ItgNetSend.itg().builder(ItgNetSend.PUT).url("http://app.sample-school.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId)
                .addParam("classname", name).send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String errorMsg, int code) {
                if (code == CODE_EMPTY) {
                    mHandler.post(() -> {
                        view.empty("");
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
            public void onWrapResponse(String response) throws JSONException {
                //更新数据源
                mHandler.post(() -> {
                    view.success("");
                    view.hideLoading();
                });
            }
        });
    }


}
