/*
 * Shows each student's progress on the exercise identified by ecid. listStudent fetches the rows
 * over the network, turns the JSON into StudentData items, sorts them by getUts() and posts them
 * to mSuperHandler. On the handler's thread, handleMessage fills the adapter and toggles the empty
 * tip. The fragment registers on EventBus in onCreate and unregisters in onDestroy, so any
 * EventPost between those points triggers a fresh fetch through refresh. Tapping a row opens a
 * detail screen chosen by the fragment's ectype argument, but only for students whose finished
 * task ids are non-empty.
 */
package com.mitenia.sesame.composition.classBusiness.frg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitTongbuActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitXieDuanDetailActivity;
import com.mitenia.sesame.composition.classBusiness.act.StudentCommitXieJuDetailActivity;
import com.mitenia.sesame.composition.classBusiness.adt.StudentTaskFragmentAdapter;
import com.mitenia.sesame.composition.classBusiness.data.EventPost;
import com.mitenia.sesame.composition.classBusiness.data.StudentData;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description：作文班名学生答题情况
 */
public class StudentTaskFragment extends BaseFragment {

    /**
     * Exercise id from the arguments; it is sent as the ecid request parameter and passed on to
     * every detail screen.
     */
    private int ecid;

    /**
     * Status argument, copied unchanged onto every parsed StudentData row.
     */
    private int status;
    /**
     * Exercise type argument; it alone decides which detail screen a row tap opens, independent of
     * each row's own ectype.
     */
    private String mEctype;

    /**
     * Handler message codes, each matched by a case in handleMessage.
     */
    private final int MSG_LIST_STUDENT_OK = 3;
    private final int MSG_LIST_STUDENT_FAIL = 4;
    private final int MSG_SORT_ANIMATION = 5;

    /**
     * Stays true until the first response that has at least one row; only sort reads it, to decide
     * whether swaps also post animation messages.
     */
    private boolean mFirstLoad = true;
    /**
     * Tip view, shown when the list is empty or loading failed.
     */
    private TextView mTrip;
    private StudentTaskFragmentAdapter mAdapter = null;
    private RecyclerView mRecyclerView;

    /**
     * Stores the three values under the keys that onCreate reads back, so they survive fragment
     * re-creation.
     */
    public static Fragment newInstance(int ecid, String ecType, int status) {
        StudentTaskFragment fragment = new StudentTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ecid", ecid);
        bundle.putString("ectype", ecType);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_task;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment must be built through
        // newInstance.
        Bundle bundle = getArguments();
        ecid = bundle.getInt("ecid");
        status = bundle.getInt("status");
        mEctype = bundle.getString("ectype");
        // Pairs with the unregister in onDestroy; without this call the refresh subscriber would
        // never be invoked.
        EventBus.getDefault().register(this);
    }

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_LIST_STUDENT_OK:
                hideLoading();
                List<StudentData> data = (List<StudentData>) msg.obj;
                // setNewData replaces the whole list, so a refresh leaves no stale rows; the item
                // count is read afterwards to decide the tip.
                mAdapter.setNewData(data);
                if (mAdapter.getItemCount() == 0) {
                    mTrip.setVisibility(View.VISIBLE);
                } else {
                    mTrip.setVisibility(View.GONE);
                }
                break;
            case MSG_LIST_STUDENT_FAIL:
                hideLoading();
                showError(msg);
                // On failure the tip is shown even if rows from an earlier load are still
                // displayed.
                mTrip.setVisibility(View.VISIBLE);
                break;
            case MSG_SORT_ANIMATION:
                hideLoading();
                // Each entry maps a list index to the row that now belongs there; removing and
                // re-adding at that index moves the row in the adapter. For a swap at indices 2
                // and 1 the map holds both entries, and each index receives its new row.
                HashMap<Integer, StudentData> map = (HashMap<Integer, StudentData>) msg.obj;
                Set<Map.Entry<Integer, StudentData>> entries = map.entrySet();
                for (Map.Entry<Integer, StudentData> entry : entries) {
                    int index = entry.getKey();
                    mAdapter.remove(index);
                    mAdapter.addData(index, entry.getValue());
                }
                break;
        }
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentData data = (StudentData) adapter.getItem(position);
                // Only students with a non-empty getFinishedTmids open a detail screen; everyone
                // else gets a toast instead.
                if (!TextUtils.isEmpty(data.getFinishedTmids())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ecid", ecid);
                    //题目ids（分开）
                    bundle.putString("all_tm", data.getFinishedTmids());
                    bundle.putString("userid", data.uid + "");
                    bundle.putString("title", data.student);
                    bundle.putString("ectype", data.ectype);
                    // Dispatch uses mEctype, not the row's ectype; a value matching none of the
                    // branches makes the tap do nothing.
                    if ("xieduan".equals(mEctype)) {
                        SkipUtil.gotoCommonActivity(getActivity(), StudentCommitXieDuanDetailActivity.class, bundle);
                    } else if ("tongbu".equals(mEctype)) {
                        SkipUtil.gotoCommonActivity(getActivity(), StudentCommitTongbuActivity.class, bundle);
                    } else if ("xieju".equals(mEctype)) {
                        SkipUtil.gotoCommonActivity(getActivity(), StudentCommitXieJuDetailActivity.class, bundle);
                    } else if ("xiezi".equals(mEctype) || "xiezien".equals(mEctype)) {
                        Intent intent = new Intent(getActivity(), HwrWriteResultActivity.class);
                        // For the xiezi types, listStudent stored each detail id as the
                        // stringified recid, so parsing the first detail's id recovers that record
                        // number.
                        intent.putExtra("record_id", Integer.parseInt(data.ftm.get(0).id));
                        intent.putExtra("hide_rewrite", true);
                        intent.putExtra("word", "*");
                        startActivity(intent);
                    }
                } else {
                    CToast.showCustomToast(getContext(), "学生还没有提交过答案");
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        mTrip = view.findViewById(R.id.trips);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new StudentTaskFragmentAdapter();
        mRecyclerView.addItemDecoration(new ItemLineDecoration(false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // handleMessage and addClick both use mAdapter, which is only set here.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // handleMessage hides this indicator on both the success and the failure message.
        showLoading();
        listStudent();
    }

    /**
     * 获取学生列表
     */
    private void listStudent() {
        // GET request authenticated with the stored skey and uid, with uv fixed to student. The
        // callback never touches views; it only posts messages to mSuperHandler.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://api.sesame.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecid))
                .addParam("uv", "student")
                .send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String err, int code) {
                // A CODE_EMPTY failure becomes an empty success, so the screen shows the empty tip
                // rather than an error.
                if (code != CODE_EMPTY) {
                    DispatchUtil.sendMessage(MSG_LIST_STUDENT_FAIL, err, mSuperHandler);
                } else {
                    //空数据处理
                    List<StudentData> data = new ArrayList<>();
                    DispatchUtil.sendMessage(MSG_LIST_STUDENT_OK, data, mSuperHandler);
                }
            }

                    @Override
                    public void onWrapResponse(String response) {
                        try {
                            List<StudentData> data = new ArrayList<>();
                            // The body must be a JSON array of student objects; any exception
                            // while parsing is caught below and reported as a failure message.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                StudentData dt = new StudentData();
                                JSONObject obj = array.optJSONObject(i);
                                if (obj != null) {
                                    dt.student = obj.optString("student");
                                    dt.uid = obj.optInt("uid");
                                    dt.tn = obj.optInt("tn");
                                    dt.ectype = obj.optString("ectype");
                                    dt.status = status;
                                    // getJSONArray throws when ftm is absent, so a single student
                                    // without it sends the whole response to the catch block.
                                    JSONArray array1 = obj.getJSONArray("ftm");
                                    List<StudentData.FtmDetail> details = new ArrayList<>();
                                    for (int j = 0; j < array1.length(); j++) {
                                        StudentData.FtmDetail det = new StudentData.FtmDetail();
                                        JSONObject obj2 = array1.optJSONObject(j);
                                        if (obj2 != null) {
                                            det.cdt = obj2.optInt("cdt");
                                            det.star = obj2.optInt("star");
                                            // The id comes from a different field depending on the
                                            // row's own ectype: part for xieduan, tmid for tongbu
                                            // and xieju, recid for xiezi and xiezien. Any other
                                            // type leaves id unset.
                                            if ("xieduan".equals(dt.ectype)) {
                                                det.id = obj2.optString("part");
                                            } else if ("tongbu".equals(dt.ectype)) {
                                                det.id = obj2.optString("tmid");
                                            } else if ("xieju".equals(dt.ectype)) {
                                                det.id = obj2.optString("tmid");
                                            } else if ("xiezi".equals(dt.ectype) || "xiezien".equals(dt.ectype)) {
                                                det.id = obj2.optInt("recid") + "";
                                                // Integer division halves the star score for the
                                                // xiezi types, e.g. 7 becomes 3.
                                                det.star = det.star / 2;
                                            }
                                            det.uts = obj2.optInt("uts");
                                            // totalUts accumulates uts over every parsed detail of
                                            // this student.
                                            dt.totalUts += det.uts;
                                            details.add(det);
                                            // ftm is assigned only when a detail is added, so a
                                            // student with an empty ftm array keeps whatever ftm
                                            // StudentData starts with.
                                            dt.ftm = details;
                                        }
                                    }
                                    // A row counts as complete when tn is positive and the detail
                                    // count reaches tn. For example, tn 3 with 3 details is
                                    // complete, while tn 3 with 2 details is not, and that row's
                                    // totalUts is reset to 0.
                                    if ((dt.tn > 0) && (details.size() > 0) && (dt.tn <= details.size())) {
                                        //做完标志
                                        dt.isComplete = true;
                                    } else {
                                        dt.totalUts = 0;
                                    }
                                    data.add(dt);
                                }
                            }
                            // Rows are posted in ascending getUts() order.
                            baseSort(data);
                            // mFirstLoad flips only on a non-empty list; an empty first response
                            // leaves it true.
                            if (data.size() > 0) {
                                mFirstLoad = false;
                            }
                            DispatchUtil.sendMessage(MSG_LIST_STUDENT_OK, data, mSuperHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_LIST_STUDENT_FAIL, "json格式错误", mSuperHandler);
                        }
                    }

                });
    }

    /**
     * 作答时长排序
     *
     */
    private void sort(List<StudentData> data) {
        //1、从数组第2个元素开始，向前插入，每次排序需要从0到length-1
        for (int i = 1; i < data.size(); i++)    //i:需要比较的次数和位置
        {
            //2、从带插入的位置开始向排好序的序列中插入i
            for (int j = i; j > 0; j--) //j:插入的位置
            {
                // Same insertion sort as baseSort, but once mFirstLoad is false each swap also
                // posts a MSG_SORT_ANIMATION message, delayed 500 ms. The message carries the two
                // swapped positions with their new rows, which handleMessage applies to the
                // adapter.
                StudentData data1 = data.get(j);
                StudentData data2 = data.get(j - 1);
                if (data2.getUts() > data1.getUts()) {
                    //交换元素
                    data.set(j, data2);
                    data.set(j - 1, data1);
                    if (!mFirstLoad) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SORT_ANIMATION;
                        HashMap<Integer, StudentData> map = new HashMap<>();
                        msg.obj = map;
                        map.put(j, data2);
                        map.put(j - 1, data1);
                        //有数据更新，延时500毫秒执行批量动画排序
                        DispatchUtil.sendMessage(500, MSG_SORT_ANIMATION, msg.obj, mSuperHandler);
                    }
                } else {
                    // The prefix before i is already ordered, so once the left neighbour is not
                    // larger the row has reached its place.
                    break;
                }
            }
        }
    }

    /**
     * Stable ascending insertion sort by getUts(); the strict comparison keeps equal values in
     * arrival order. For values 30, 10, 20: i=1 swaps them to 10, 30, 20; i=2 swaps 30 and 20 to
     * give 10, 20, 30; then 10 > 20 is false and the inner loop stops.
     */
    private void baseSort(List<StudentData> data) {
        //1、从数组第2个元素开始，向前插入，每次排序需要从0到length-1
        for (int i = 1; i < data.size(); i++)    //i:需要比较的次数和位置
        {
            //2、从待插入的位置开始向排好序的序列中插入i
            for (int j = i; j > 0; j--) //j:插入的位置
            {
                StudentData data1 = data.get(j);
                StudentData data2 = data.get(j - 1);
                if (data2.getUts() > data1.getUts()) {
                    //交换元素
                    data.set(j, data2);
                    data.set(j - 1, data1);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 刷新数据
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventPost data) {
        // Runs on the main thread and refetches the full list; the result replaces the adapter
        // data through MSG_LIST_STUDENT_OK.
        listStudent();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from calling refresh on a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
