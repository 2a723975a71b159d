/*
 * Shows one course's error words and lets the user start a session to eliminate them. onStart asks
 * TcpUtil for profile entries matching "eword.<course>*", and the reply reaches handleMessage as
 * message 10056 holding a JSON array. There, the pipe-separated values are split into mList (words
 * still to fix) and mCorrectList (the ".correct" entry), and the header count and empty-state view
 * are refreshed. The delete button requires a connected pen and passes both lists through MemCache
 * to WordListenedActivity. Tapping a word looks it up through PenHttp and opens a web card, and
 * the footer opens CorrectedWordActivity.
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentErrorBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.activity.CorrectedWordActivity;
import com.mitenia.sesame.composition.penBusiness.activity.WordListenedActivity;
import com.mitenia.sesame.composition.penBusiness.adapter.ErrorAdapter;
import com.mitenia.sesame.composition.penBusiness.data.PenWordData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错词巩固
 */
public class ErrorFragment extends BaseDatabindFragment<FragmentErrorBinding> {
    /**
     * Sent as the "type" extra so WordListenedActivity runs in the eliminate-error-words mode.
     */
    public static final int DELETE_WORD = 111;
    /**
     * Used for word-lookup failures and "not found" results, and shown as a toast in
     * handleMessage.
     */
    private static final int MSG_FAILE = 1;
    private ErrorAdapter mAdapter;
    private View mHeaderView;
    private View mFootView;
    /**
     * Both lists are cleared and rebuilt on every 10056 reply, so they mirror the latest server
     * profile.
     */
    private List<PenWordData> mList = new ArrayList<>();
    private List<PenWordData> mCorrectList = new ArrayList<>();

    /**
     * Public so the system can recreate it; newInstance sets mCourse and keeps it in arguments.
     */
    public ErrorFragment() {
    }

    /**
     * The course goes both into the field and into the arguments. initData reads it back from the
     * arguments, so a fragment recreated by the system still knows its course.
     */
    public static ErrorFragment newInstance(String course) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.mCourse = course;
        Bundle args = new Bundle();
        args.putString("course", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_error;
    }

    @Override
    public void initData() {
        // Without arguments mCourse stays null, and Java string concatenation then builds keys
        // such as "eword.null".
        if (getArguments() != null) {
            mCourse = getArguments().getString("course");
        }
    }

    private String mCourse;

    @Override
    public void handleMessage(Message msg) {
        // The loading indicator is hidden for every message, whether success or failure.
        hideLoading();
        switch (msg.what) {
            case 10056:
                //获取错词和待订正数据
                String message_custom_profiles = (String) msg.obj;
                // Clearing first keeps a repeated onStart refresh from appending duplicate words.
                mList.clear();
                mCorrectList.clear();
                try {
                    JSONArray array = new JSONArray(message_custom_profiles);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // getString throws if an entry has no "key". That jumps to the catch,
                        // leaving the lists partly filled and the header and adapter not updated.
                        String key = object.getString("key");
                        // Exact matches only. With mCourse "english", "eword.english" fills mList
                        // and "eword.english.correct" fills mCorrectList, and any other key is
                        // ignored.
                        if (("eword." + mCourse).equals(key)) {
                            String value = object.getString("value");
                            // "[|]" is a regex for a literal pipe. "cat||dog|" splits into "cat",
                            // "", "dog" because trailing empties are dropped, and the empty middle
                            // piece is skipped below.
                            String[] temps = value.split("[|]");
                            for (String str : temps) {
                                if (!TextUtils.isEmpty(str)) {
                                    PenWordData data = new PenWordData();
                                    data.word = str;
                                    mList.add(data);
                                }
                            }
                        } else if (("eword." + mCourse + ".correct").equals(key)) {
                            String value = object.getString("value");
                            String[] temps = value.split("[|]");
                            for (String str : temps) {
                                if (!TextUtils.isEmpty(str)) {
                                    PenWordData data = new PenWordData();
                                    data.word = str;
                                    mCorrectList.add(data);
                                }
                            }
                        }
                    }

                    // The header shows the pending count: three words give "（3个）".
                    TextView title = mHeaderView.findViewById(R.id.content);
                    title.setText(String.format("待消灭的错词（%d个）", mList.size()));

                    mDataBindView.recyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(mList);

                    // The trips view is shown only when there are no error words. The delete button
                    // reads its visibility to decide whether any words exist.
                    mDataBindView.trips.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // These codes share a toast branch, so msg.obj must be a String for each of them.
            case MSG_FAILE:
            case -10000:
            case 10057:
                CToast.showCustomToast(getActivity(), (String) msg.obj);
                break;
        }
    }

    @Override
    public void initView(View view) {
        // The header and footer are inflated without a parent because the adapter attaches them.
        // The footer also acts as the button for CorrectedWordActivity.
        mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.destroy_error_word_view, null);
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.recent_destroy_error_word_view, null);
        mAdapter = new ErrorAdapter();
        // Words are laid out two per row.
        mDataBindView.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mDataBindView.recyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeaderView);
        mAdapter.addFooterView(mFootView);
    }

    @Override
    public void addClick() {
        mDataBindView.deleteErrorWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //消灭错词
                if (mDataBindView.trips.getVisibility() == View.VISIBLE) {
                    CToast.showCustomToast(getContext(), "你没有要消灭的错词");
                } else {
                    // Without a pen connection a one-item list dialog is shown, tapping it goes to
                    // BlueToothActivity, and the session is not started.
                    if (!PenClientCtrl.getInstance(getActivity()).isBlueboothIsConnected()) {
                        final String[] cities = {"请连接智能笔"};
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setItems(cities, (dialog, which) -> SkipUtil.gotoCommonActivity(getActivity(), BlueToothActivity.class));
                        builder.create().show();
                        return;
                    }

                    // The lists are handed over through MemCache under these two keys rather than
                    // as intent extras, so the receiving activity must read the same keys.
                    MemCache.cacheForGetOnce("dictation_word_list", mList);
                    MemCache.cacheForGetOnce("correct_word_list", mCorrectList);
                    Intent intent;
                    intent = new Intent(getActivity(), WordListenedActivity.class);
                    intent.putExtra("type", DELETE_WORD);
                    intent.putExtra("course_type", mCourse);
                    startActivity(intent);
                }
            }
        });
        // Loading is shown before the asynchronous lookup, and both callbacks of searchWords hide
        // it again.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PenWordData data = (PenWordData) adapter.getItem(position);
            showLoading();
            searchWords(data);
        });
        mFootView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), CorrectedWordActivity.class);
            intent.putExtra("course_type", mCourse);
            startActivity(intent);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
        // This runs on every start, including a return from the dictation activity, so the lists
        // reflect words eliminated there. The trailing "*" covers both the plain and the
        // ".correct" key.
        TcpUtil.getCustomProfile("eword." + mCourse + "*", mSuperHandler);
    }

    /**
     * 获取字词内容
     */
    private void searchWords(final PenWordData data) {

        // Failures are forwarded to the handler as MSG_FAILE, so the toast is shown from
        // handleMessage.
        PenHttp.searchWords(data.word, mCourse, new ItgCallback() {

            @Override
            public void onFailure(String s) {
                hideLoading();
                DispatchUtil.sendMessage(MSG_FAILE, s, mSuperHandler);
            }

            @Override
            public void onResponse(String s, int i) {
                hideLoading();
                try {
                    JSONObject job = new JSONObject(s);
                    // optBoolean yields false when "exist" is missing, which leads to the
                    // not-found message.
                    boolean isExist = job.optBoolean("exist");
                    if (isExist) {
                        String entitytype = "";
                        String url = "";
                        // Chinese lookups add entitytype from the reply and the skey to the card
                        // address. Other courses send only the uid and the word.
                        if ("chinese".equals(mCourse)) {
                            //语文
                            entitytype = job.optString("entitytype");
                            url = "https://www.essay-site.example/h5/hanyu_sp/?tid=" + Pref.getUid() +
                                    "&skey=" + Pref.getSkey() + "&entityname=" + data.word +
                                    "&entitytype=" + entitytype + "&propname=含义";
                        } else {
                            //英语
                            url = "https://www.essay-site.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&entityname=" + data.word;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        if ("chinese".equals(mCourse)) {
                            bundle.putString("web_title", "字词卡片");
                        } else {
                            bundle.putString("web_title", "单词卡片");
                        }
                        // Opens the web card with the address and title in the bundle, using
                        // request code 0.
                        SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
                    } else {
                        mSuperHandler.obtainMessage(MSG_FAILE, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
