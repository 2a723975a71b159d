/*
 * Shows one course's dictation records from a pen-book web service and lets the user open or
 * delete them. Each onStart calls listDictation, which parses the JSON array into PenData sorted
 * newest first and posts it through mSuperHandler. handleMessage then fills the SilentlyAdapter or
 * shows the empty tip. A long press opens a confirm dialog that removes the row locally before
 * deleteDictation asks the server. A failed delete shows the error and reloads the list. The
 * course string sets both the request type and which activity a tap opens.
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.FragmentPenSilentlyWriteBinding;
import com.mitenia.sesame.composition.penBusiness.activity.FinishDictationActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListActivity;
import com.mitenia.sesame.composition.penBusiness.adapter.SilentlyAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默写列表
 * 语文和英文均使用此Fragment
 */
public class DictationListFragment extends BaseDatabindFragment<FragmentPenSilentlyWriteBinding> {


    /**
     * Built lazily on the first long press and reused afterwards; deleteSimpleView is the content
     * view that carries its confirm and cancel buttons.
     */
    private YqCommonDialog penDeleteCompositionDialog;

    private PenSimpleView deleteSimpleView;

    /**
     * Course key, such as "chinese", used in the request type and in the tap routing.
     */
    private String mCourse;

    private SilentlyAdapter mAdapter;

    public DictationListFragment() {
    }

    /**
     * The course goes into both the field and the arguments bundle, so initView can restore it
     * when the system recreates the fragment through the empty constructor.
     */
    public static DictationListFragment newInstance(String course){
        DictationListFragment fragment = new DictationListFragment();
        fragment.mCourse = course;
        Bundle args = new Bundle();
        args.putString("course", course);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * MSG_DELETE_DICTATION_OK has no case in handleMessage, so a successful delete only hides the
     * loading view; its row was already removed on confirm.
     */
    private final int MSG_LIST_DICTATION_OK = 3;
    private final int MSG_LIST_DICTATION_FAIL = 4;
    private final int MSG_DELETE_DICTATION_OK = 5;
    private final int MSG_DELETE_DICTATION_FAIL = 6;

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message code, so the loading view opened by either request is always
        // closed.
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_DICTATION_OK:{
                List<PenData> penDatas = (List<PenData>) msg.obj;
                // An empty list also arrives from the CODE_EMPTY failure branch, so that case
                // shows the tip rather than an error toast.
                if (penDatas.size() > 0){
                    mDataBindView.teacherTip.setVisibility(View.GONE);
                    mAdapter.setNewData(penDatas);
                }else {
                    mDataBindView.teacherTip.setVisibility(View.VISIBLE);
                }
            }
            break;

            case MSG_LIST_DICTATION_FAIL:{
                CToast.showCustomToast(App.getAppContext(), (String) msg.obj);
            }
            break;

            case MSG_DELETE_DICTATION_FAIL:{
                CToast.showCustomToast(App.getAppContext(), (String) msg.obj);
                // The confirm handler removed the row before the request, so reloading brings the
                // list back in line with the server.
                listDictation();
            }
            break;
        }
    }

    @Override
    public void initView(View view) {
        // After recreation mCourse is null, and the value is read back from the arguments that
        // newInstance stored.
        if (mCourse == null && getArguments() != null) {
            mCourse = getArguments().getString("course");
        }
        mAdapter = new SilentlyAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
    }

    private PenData mCurData;

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mCurData = (PenData) adapter.getItem(position);
            // Only the exact string "chinese" opens FinishDictationActivity; any other course
            // value, including null, opens WordListActivity with the same pbid, page and rate
            // extras.
            if ("chinese".equals(mCourse)){
                Intent intent = new Intent(getContext(), FinishDictationActivity.class);
                intent.putExtra("pbid",mCurData.pbid);
                intent.putExtra("page",mCurData.page);
                intent.putExtra("rate",mCurData.rate);
                intent.putExtra("course_type", mCourse);
                startActivity(intent);
            }else {
                Intent intent = new Intent(getContext(), WordListActivity.class);
                intent.putExtra("pbid",mCurData.pbid);
                intent.putExtra("page",mCurData.page);
                intent.putExtra("rate",mCurData.rate);
                intent.putExtra("course_type", mCourse);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DictationListFragment.this.showDeleteDialog(position);

                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pen_silently_write;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading on each start refreshes the list whenever the user comes back from an opened
        // record.
        listDictation();
    }

    /**
     * 显示删除报告弹窗
     */
    public void showDeleteDialog(int position) {
        // The dialog and its cancel listener are created only once, because that listener does not
        // depend on the row.
        if(penDeleteCompositionDialog==null) {
            Object[] objects = DialogUtil.getSimplePenDialog(getContext(), "删除记录", "确定删除此记录");
            penDeleteCompositionDialog = (YqCommonDialog) objects[0];
            deleteSimpleView = (PenSimpleView) objects[1];

            deleteSimpleView.setCancleClickListener(view -> penDeleteCompositionDialog.dismiss());
        }
        // The confirm listener is replaced on every call so it captures the current position;
        // otherwise it would keep deleting the row chosen first.
        deleteSimpleView.setConfirmClickListener(view -> {
            // The record is read before remove, because removing shifts later rows down and the
            // same index would then point at the next record.
            PenData penData = mAdapter.getData().get(position);
            mAdapter.remove(position);
            deleteDictation(penData.pbid);
            penDeleteCompositionDialog.dismiss();
        });
        if(!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }



    private void listDictation(){
        showLoading();

        // The type parameter joins the prefix with the course, for example "dictation_chinese", so
        // each course lists only its own books.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.pen-service.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("type", "dictation_" + mCourse)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String exception, int category) {
                        // CODE_EMPTY is treated as an empty success, which routes to the teacher
                        // tip instead of an error toast.
                        if (category != CODE_EMPTY){
                            DispatchUtil.sendMessage(MSG_LIST_DICTATION_FAIL,exception,mSuperHandler);
                        }else {
                            DispatchUtil.sendMessage(MSG_LIST_DICTATION_OK,new ArrayList<>(),mSuperHandler);
                        }
                    }

                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            List<PenData> penDatas = new ArrayList<>();

                            // An empty body skips parsing and still posts an empty list.
                            if (!TextUtils.isEmpty(json)){
                                JSONArray jsonArray = new JSONArray(json);
                                JSONObject jsonObject;
                                for (int i = 0;i < jsonArray.length();i++){
                                    jsonObject = jsonArray.optJSONObject(i);
                                    // name and pbid use getString and getInt, so a record missing
                                    // either one throws and fails the whole list; the other fields
                                    // fall back to defaults.
                                    PenData penData = new PenData(jsonObject.getString("name"));
                                    penData.page = jsonObject.optString("pages");
                                    penData.brief = jsonObject.optString("brief");
                                    // Score is scaled down by 20 to give rate, for example score
                                    // 80 gives 4.0.
                                    penData.rate = jsonObject.optInt("score") / 20f;
                                    penData.udt = jsonObject.optInt("udt");
                                    // udt is in seconds; multiplying by 1000L gives milliseconds
                                    // in long arithmetic, so large timestamps do not overflow int.
                                    penData.time = DateUtils.getRangeTime(penData.udt * 1000L);
                                    penData.pbid = jsonObject.getInt("pbid");
                                    penData.source = jsonObject.optString("source");
                                    penData.state = jsonObject.optInt("state", 0);
                                    penDatas.add(penData);
                                }
                                Collections.sort(penDatas, new Comparator<PenData>() {
                                    @Override
                                    public int compare(PenData o1, PenData o2) {
                                        // Sorts descending: with udt 100 for o1 and 200 for o2 the
                                        // result is 100, positive, so the newer o2 comes first.
                                        return o2.udt - o1.udt;
                                    }
                                });
                            }
                            DispatchUtil.sendMessage(MSG_LIST_DICTATION_OK,penDatas,mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse exception becomes a list failure with a fixed message,
                            // shown as a toast.
                            DispatchUtil.sendMessage(MSG_LIST_DICTATION_FAIL,"json格式错误",mSuperHandler);
                        }
                    }
                });
    }

    /**
     * 删除pbid为penbookid的本子
     */
    private void deleteDictation(int penbookid){
        showLoading();
        // DELETE to the same endpoint, identified only by pbid together with the user's skey and
        // uid.
        ItgNetSend.itg().builder(ItgNetSend.DELETE)
                .url("https://app.pen-service.example/zuowen2/penbook")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("pbid", String.valueOf(penbookid))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String exception,int category) {
                        DispatchUtil.sendMessage(MSG_DELETE_DICTATION_FAIL,exception,mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when eid is absent, so a JSON object without eid
                            // also counts as success; a non-zero eid shows emsg and triggers a
                            // reload.
                            if (jsonObject.optInt("eid") == 0){
                                DispatchUtil.sendMessage(MSG_DELETE_DICTATION_OK,null,mSuperHandler);
                            }else {
                                DispatchUtil.sendMessage(MSG_DELETE_DICTATION_FAIL,jsonObject.optString("emsg"),mSuperHandler);
                            }
                        } catch (Exception e) {
                            // A body that is not a JSON object is treated as a failed delete, so
                            // the removed row is restored by the reload.
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_DELETE_DICTATION_FAIL,"json格式错误",mSuperHandler);
                        }
                    }
                });
    }

}
