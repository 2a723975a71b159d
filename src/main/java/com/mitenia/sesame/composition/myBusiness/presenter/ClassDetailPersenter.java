/*
 * Builds the rows of a class detail page from a bundled JSON template, filled in with one class
 * fetched from the server. pullClassDetail sends a GET; on success the callback loads the template
 * from assets, overwrites fields by matching each row's template name, and posts the list to the
 * view through the constructor's handler. Failures are posted the same way, split into empty and
 * error, and every outcome ends with hideLoading. The composition count is also kept in a public
 * field.
 */
package com.mitenia.sesame.composition.myBusiness.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.myBusiness.adapter.ClassDetailAdapter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.IClassDetailPersenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//实现接口，完成具体页面逻辑
public class ClassDetailPersenter implements IClassDetailPersenter {
    private Handler mHandler;
    /**
     * Set from the response's composition array when a template row matches that case. It stays 0
     * until then and is written before the result is posted.
     */
    public int mCompositionNum;

    public ClassDetailPersenter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void pullClassDetail(String classId, final BaseView<List<ClassDetailAdapter.ClassItemDetailData>> view) {

        // Sends the class id, the stored session key and the user id, plus user and zuowen flags
        // set to 1; resetTemplateValue reads arrays with those names from the response.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.sample-school.example/zuowen/orgclass")
                .addParam("classid", classId)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("user", "1")
                .addParam("zuowen", "1")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int code) {
                        // CODE_EMPTY shows an empty state with the server message; any other code
                        // goes to onError.
                        if (code == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty(errorMsg);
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
                        //加载本地模板
                        List<ClassDetailAdapter.ClassItemDetailData> templateList = loadLocalTemplate();
                        // The template is reloaded on each response, so every call gets new row
                        // objects. If it fails to parse it is null, filling is skipped and success
                        // receives null.
                        resetTemplateValue(response, templateList);//对模板赋值
                        //更新模板数据
                        mHandler.post(() -> {
                            view.success(templateList);
                            view.hideLoading();
                        });
                    }
                });
    }

    /**
     * 加载本地模板
     */
    private List<ClassDetailAdapter.ClassItemDetailData> loadLocalTemplate() {
        // Parses the asset as a JSON array, one row per object. Only the first row takes classId
        // and classStartTime from the template. Returns null on a JSON error.
        String localInfo = FileUtil.getAssertString("class_detail_info.json", App.getAppContext());
        try {
            JSONArray array = new JSONArray(localInfo);
            int count = array.length();
            String packageName = App.getAppContext().getPackageName();
            List<ClassDetailAdapter.ClassItemDetailData> templateList = new ArrayList<>();
            for (int index = 0; index < count; index++) {
                JSONObject json = array.optJSONObject(index);
                ClassDetailAdapter.ClassItemDetailData item;
                if (index == 0) {
                    item = new ClassDetailAdapter.ClassItemDetailData();
                    item.classId = json.optString("classId");
                    item.classStartTime = json.optString("classStartTime");
                } else {
                    item = new ClassDetailAdapter.ClassItemDetailData();
                }

                item.Type = json.optInt("type");
                item.name = json.optString("name");
                item.content = json.optString("content");
                item.pic = json.optString("pic");
                if (!TextUtils.isEmpty(item.pic)) {
                    // getIdentifier looks pic up as a mipmap in this app's package and returns 0
                    // when no such resource exists.
                    item.resId = App.getAppContext().getResources().getIdentifier(item.pic, "mipmap", packageName);
                }
                templateList.add(item);
            }
            return templateList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 设置模板各属性的值
     */
    private void resetTemplateValue(String response, List<ClassDetailAdapter.ClassItemDetailData> templateList) throws JSONException {
        if (templateList == null) {
            return;
        }
        JSONObject json = new JSONObject(response);
        for (int index = 0; index < templateList.size(); index++) {
            ClassDetailAdapter.ClassItemDetailData item = templateList.get(index);
            // Matching uses the template name. The first case then replaces that name with the
            // server's class name. Unmatched rows, and rows hitting the case that only breaks,
            // keep their template values.
            switch (item.name) {
                case "班级号":
                    item.name = json.optString("classname");
                    item.classId = json.optString("classid");
                    // cdt is multiplied by 1000 before formatting, e.g. 1700000000 becomes
                    // 1700000000000.
                    item.classStartTime = Util.getDataWidthNumeral(json.optLong("cdt") * 1000);
                    break;
                case "班级成员":
                    JSONArray userArray = json.optJSONArray("user");
                    if (userArray != null) {
                        // Reports one fewer than the user array length, e.g. 5 entries give "4人".
                        // Without the array the template content stays.
                        item.content = (userArray.length() - 1) + "人";
                    }
                    break;
                case "班级作文":
                    JSONArray compositionArray = json.optJSONArray("zuowen");
                    if (compositionArray != null) {
                        item.content = compositionArray.length() + "篇";
                        mCompositionNum = compositionArray.length();
                    }
                    break;
                case "作文分组":
                    break;
            }
        }
    }

}
