/*
 * Shows the lessons of one booklet as a list, reading the booklet id, its name, an optional lesson
 * to scroll to and a select flag from the launching intent. initData sets up the list and calls
 * listLesson, which posts any cached lessons to the handler at once and, when the cache entry is
 * due, also fetches them from the network and posts again. handleMessage turns each post into a
 * list update or an error toast, and a tap on a row opens the lesson detail screen unless select
 * mode is on.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.manager.ACache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityHwrLessonBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrLessonAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrLessonData;

import java.util.List;

public class HwrLessonActivity extends BaseDataBindActivity<ActivityHwrLessonBinding> {
    /**
     * The message codes handled by handleMessage; the list may be refreshed twice, first from
     * cache and then from the network.
     */
    private static final int MSG_GET_LESSON_OK = 9;
    private static final int MSG_GET_LESSON_FAIL = 10;

    private String mBookletId;
    private String mBookletName;
    private HwrLessonAdapter mAdapter;
    private YqCommonDialog mDialog;
    private DialogView mDialogView;
    private String mShowLesson;
    private boolean mSelectBooklet; // 为 true 时点击条目不进入课文详情

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_lesson;
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden for every message, whether it reports success or failure.
        hideLoading();
        switch (msg.what) {
            case MSG_GET_LESSON_OK: {
                // Gson returns null for an empty response body, so a null list leaves the current
                // rows unchanged.
                if (msg.obj != null) {
                    List<HwrLessonData> datas = (List<HwrLessonData>) msg.obj;
                    // Replaces the whole list, so a network result fully overwrites the cached one
                    // shown earlier.
                    mAdapter.setNewData(datas);
                    if (!TextUtils.isEmpty(mShowLesson)) {
                        // If no row matches show_lesson, pos stays 0 and the list scrolls to the
                        // top; if the match is at index 2, it scrolls to row 2.
                        int pos = 0;
                        for (int i = 0; i < mAdapter.getItemCount(); i++) {
                            HwrLessonData item = mAdapter.getItem(i);
                            if (mShowLesson.equals(item.kebh)) {
                                pos = i;
                                break;
                            }
                        }
                        mDataBindingView.recyclerView.smoothScrollToPosition(pos);
                    }
                }
                break;
            }

            case MSG_GET_LESSON_FAIL:
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;
        }
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        mSelectBooklet = it.getBooleanExtra("select_booklet", false);
        mBookletId = it.getStringExtra("booklet_id");
        mBookletName = it.getStringExtra("booklet_name");
        mShowLesson = it.getStringExtra("show_lesson");

        mAdapter = new HwrLessonAdapter(R.layout.hwr_lesson_item2);

        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.title.setText(mBookletName);

        listLesson();
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> finish());

        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row carries the lesson name (keming) and id (kebh) passed on to the detail
                // screen.
                HwrLessonData item = (HwrLessonData) adapter.getItem(position);

                if (!mSelectBooklet) { // 点击进入
                    Intent it = new Intent(HwrLessonActivity.this, HwrLessonDetailActivity.class);
                    it.putExtra("lesson_name", item.keming);
                    it.putExtra("lesson_id", item.kebh);
                    startActivity(it);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 列出课文，先读缓存，缓存过期时再请求网络
     */
    private void listLesson() {
        ACache aCache = ACache.get(this);
        // The key joins the booklet id and the user id, so each user and booklet has its own
        // entry; the same key is written after a successful fetch.
        ACache.StringResult jsonResult = aCache.getAsStringResult("listLesson" + mBookletId + Pref.getUid());
        String bookletJson = jsonResult.content;
        // Cached lessons are shown right away, before any network request.
        if (!TextUtils.isEmpty(bookletJson)) {
            List<HwrLessonData> jsonData = new Gson().fromJson(bookletJson, new TypeToken<List<HwrLessonData>>() {
            }.getType());
            mSuperHandler.obtainMessage(MSG_GET_LESSON_OK, jsonData).sendToTarget();
        }
        // When the entry is not yet due, the cache alone is used; otherwise the request below
        // refreshes it while any cached list stays on screen.
        if (!jsonResult.due) { // 未过期
            return;
        }
        // The booklet id is part of the request path, and the user's skey and uid are sent as
        // query parameters.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.sample-site.example/xiezi/jiaocais/" + "01/ces/" + mBookletId + "/kes")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String msg) {
                        // On failure only a toast is shown, and a cached list that was already
                        // displayed stays visible.
                        mSuperHandler.sendEmptyMessage(MSG_GET_LESSON_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        List<HwrLessonData> datas = new Gson().fromJson(response, new TypeToken<List<HwrLessonData>>() {
                        }.getType());
                        mSuperHandler.obtainMessage(MSG_GET_LESSON_OK, datas).sendToTarget();
                        // Only a non-empty response is cached, for 86400 seconds (one day), so an
                        // empty result is fetched again next time.
                        if (datas != null && datas.size() > 0) // 有数据时缓存一天
                            ACache.get(HwrLessonActivity.this).put("listLesson" + mBookletId + Pref.getUid(), response, 86400);
                    }
                });
    }
}
