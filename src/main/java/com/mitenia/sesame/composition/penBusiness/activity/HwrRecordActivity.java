/*
 * Shows a paged list of handwriting records fetched over the network, with two running totals
 * taken from the launching intent. initData reads the extras and starts the first listRecord
 * request. listRecord and getUserInfo send GET requests whose callbacks parse the JSON with Gson
 * and post messages to mSuperHandler, and handleMessage then updates the refresh layout, the
 * adapter and the counters. mPage is the shared paging cursor: refreshes reset it to 1 and each
 * non-null result advances it. A local broadcast sets mNeedRefresh, and the next onStart reloads
 * page one and the totals.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityHwrRecordBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.HwrRecordAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrRecordData;
import com.mitenia.sesame.composition.penBusiness.data.HwrUserInfo;

import java.util.List;

/**
 * 写字记录页
 */
public class HwrRecordActivity extends BaseDataBindActivity<ActivityHwrRecordBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_record;
    }

    /**
     * Message codes posted from the network callbacks and dispatched in handleMessage.
     */
    private static final int MSG_GET_RECORD_OK = 9;
    private static final int MSG_GET_RECORD_FAIL = 10;
    private static final int MSG_ALL_RECORD_INFO_OK = 11;
    private HwrRecordAdapter mAdapter;
    /**
     * The two totals start from intent extras and are replaced by getUserInfo before
     * MSG_ALL_RECORD_INFO_OK is posted.
     */
    private int mHonghuaNum;
    private int mDayNum;
    /**
     * 1-based number of the next page to request; once page 1 arrives it becomes 2, so the next
     * load-more asks for page 2.
     */
    private int mPage;
    /**
     * When non-empty, the screen runs a single date search of up to 50 records and load-more stays
     * disabled.
     */
    private String mDate;
    /**
     * Set by the broadcast receiver and cleared in onStart once the reload has been sent.
     */
    private boolean mNeedRefresh;
    private DialogView mDialogView;
    private YqCommonDialog mDialog;


    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including the counter update.
        hideLoading();
        switch (msg.what) {
            case MSG_GET_RECORD_OK:
                List<HwrRecordData> data = (List<HwrRecordData>) msg.obj;
                // The Loading state means this response answers a load-more, and a null or empty
                // page then ends paging; otherwise it answers the first load or a pull-to-refresh.
                if (RefreshState.Loading == mDataBindingView.smartRefreshLayout.getState()) {
                    if (data == null || data.size() == 0) {
                        mDataBindingView.smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mDataBindingView.smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    mDataBindingView.smartRefreshLayout.finishRefresh();
                }
                // Turns load-more back on in paged mode after the failure branch has turned it
                // off.
                if (TextUtils.isEmpty(mDate)) {
                    mDataBindingView.smartRefreshLayout.setEnableLoadMore(true);
                }
                if (data != null) {
                    // Page 1 replaces the list and later pages append to it. An empty list still
                    // advances mPage, but null leaves it unchanged, so the next load asks for the
                    // same page again.
                    if (mPage == 1) {
                        mAdapter.setNewData(data);
                    } else {
                        mAdapter.addData(data);
                    }
                    mPage++;
                }
                break;
            case MSG_GET_RECORD_FAIL:
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                if (RefreshState.Loading == mDataBindingView.smartRefreshLayout.getState()) {
                    mDataBindingView.smartRefreshLayout.finishLoadMore(false);
                } else {
                    mDataBindingView.smartRefreshLayout.finishRefresh(false);
                }
                // Load-more stays off until a later successful paged response, so after a failure
                // only pull-to-refresh fetches again.
                mDataBindingView.smartRefreshLayout.setEnableLoadMore(false);
                break;
            case MSG_ALL_RECORD_INFO_OK:
                mDataBindingView.honghua.setText("累计小红花：" + mHonghuaNum);
                mDataBindingView.day.setText("累计打卡天数：" + mDayNum);
                break;
        }
    }

    @Override
    public void initData() {
        mHonghuaNum = getIntent().getIntExtra("honghua_num", 0);
        mDayNum = getIntent().getIntExtra("day_num", 0);
        mDate = getIntent().getStringExtra("record_date");
        // When launched from "home", both counter views are hidden.
        if ("home".equals(getIntent().getStringExtra("intent_from"))) {
            mDataBindingView.honghua.setVisibility(View.GONE);
            mDataBindingView.day.setVisibility(View.GONE);
        }
        mAdapter = new HwrRecordAdapter(this );
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.honghua.setText("累计小红花：" + mHonghuaNum);
        mPage = 1;
        // Paged mode asks for 10 records per page, while date mode asks for 50 records in one
        // search call with no page parameter.
        if (TextUtils.isEmpty(mDate)) {
            mDataBindingView.day.setText("累计打卡天数：" + mDayNum);
            listRecord("https://app.penlessons.example/xiezi/user/records?page=" + mPage + "&pagesize=" + 10);
        } else {
            mDataBindingView.day.setVisibility(View.GONE);
            listRecord("https://app.penlessons.example/xiezi/user/records/search?date=" + mDate + "&pagesize=" + 50);
            mDataBindingView.smartRefreshLayout.setEnableLoadMore(false);
        }
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("update_hwr_record"));
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v->finish());

        // The clicked record's ids are passed to the result screen, with "*" as the word extra.
        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                HwrRecordData recordData = (HwrRecordData) adapter.getItem(position);
                Intent intent = new Intent(HwrRecordActivity.this, HwrWriteResultActivity.class);
                intent.putExtra("record_id", recordData.recid);
                intent.putExtra("lesson_id", recordData.kebh);
                intent.putExtra("word", "*");
                startActivity(intent);
            }
        });
        // Always uses the paged URL; date mode never reaches this because load-more is disabled
        // there.
        mDataBindingView.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            listRecord("https://app.penlessons.example/xiezi/user/records?page=" + mPage + "&pagesize=" + 10);
        });
        mDataBindingView.smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            // Clearing first leaves the list empty while the request runs, and it stays empty if
            // the request fails.
            mAdapter.setNewData(null);
            if (TextUtils.isEmpty(mDate)) {
                listRecord("https://app.penlessons.example/xiezi/user/records?page=" + mPage + "&pagesize=" + 10);
            } else {
                listRecord("https://app.penlessons.example/xiezi/user/records/search?date=" + mDate + "&pagesize=" + 50);
            }
        });
    }

    /**
     * Only raises a flag, so the reload waits for onStart; a broadcast that arrives while another
     * screen covers this one takes effect when this screen returns.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update_hwr_record".equals(intent.getAction())) {
                mNeedRefresh = true;

            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        if (mNeedRefresh) {
            // The adapter is not cleared here as it is in the refresh listener; the page-1
            // response replaces the data through setNewData.
            mPage = 1;
            if (TextUtils.isEmpty(mDate)) {
                listRecord("https://app.penlessons.example/xiezi/user/records?page=" + mPage + "&pagesize=" + 10);
            } else {
                listRecord("https://app.penlessons.example/xiezi/user/records/search?date=" + mDate + "&pagesize=" + 50);
            }

            // The only caller of getUserInfo, so the totals are refreshed only after an update
            // broadcast.
            getUserInfo();
            mNeedRefresh = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    private void listRecord(String url) {
        // Every request carries skey and uid from Pref as parameters. A transport failure and a
        // parse error both post MSG_GET_RECORD_FAIL; a null parse result is posted as
        // MSG_GET_RECORD_OK with null data.
        ItgNetSend.itg().builder(ItgNetSend.GET).url(url).addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid())).send(new ItgCallback() {
            @Override
            public void onFailure(String error) {
                mSuperHandler.sendEmptyMessage(MSG_GET_RECORD_FAIL);
            }

            @Override
            public void onResponse(String response, int code) {
                List<HwrRecordData> data;
                try {
                    data = new Gson().fromJson(response, new TypeToken<List<HwrRecordData>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    mSuperHandler.sendEmptyMessage(MSG_GET_RECORD_FAIL);
                    return;
                }
                mSuperHandler.obtainMessage(MSG_GET_RECORD_OK, data).sendToTarget();
            }
        });
    }

    /**
     * Network failures, parse errors and null results are ignored, and the totals keep their
     * previous values.
     */
    void getUserInfo() {
        ItgNetSend.itg().builder(ItgNetSend.GET).url("https://app.penlessons.example/xiezi/user").
                addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid())).send(new ItgCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onResponse(String response, int code) {
                HwrUserInfo userInfo;
                try {
                    userInfo = new Gson().fromJson(response, HwrUserInfo.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (userInfo == null) {
                    return;
                }
                // The fields are written here in the callback and read when handleMessage handles
                // MSG_ALL_RECORD_INFO_OK.
                mHonghuaNum = userInfo.honghua;
                mDayNum = userInfo.tianshu;
                mSuperHandler.obtainMessage(MSG_ALL_RECORD_INFO_OK).sendToTarget();
            }
        });
    }
}
