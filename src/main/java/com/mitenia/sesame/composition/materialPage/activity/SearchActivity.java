/*
 * Drives a search screen: typing in the search box starts a paged TCP search whose results fill a
 * list, and a grid of hot keywords, fetched once in initData, fills the box when tapped. Every
 * search request gets a handler from searchHandler bound to the keyword it was sent for, so
 * replies for older keywords never reach handleMessage. The paging fields mStart, mPage and
 * mAllPage are reset for each new keyword and updated from each reply, and load-more resends the
 * request with them. The visibility of mRefreshLayout marks whether results are showing, and back
 * and cancel clear that state before leaving.
 */
package com.mitenia.sesame.composition.materialPage.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.materialPage.adapter.HotAdapter;
import com.mitenia.sesame.composition.materialPage.adapter.SearchAdapter;
import com.mitenia.sesame.composition.materialPage.data.SearchHotData;
import com.mitenia.sesame.composition.materialPage.data.SearchKeyData;

import java.util.ArrayList;

/**
 * 搜索范文界面
 */
public class SearchActivity extends WeakReferenceHandlerActivity implements View.OnTouchListener, TextWatcher, View.OnClickListener {
    private EditText mEtSearch;
    private TextView mTvCancel;
    // 获取删除按钮的图片资源
    private Drawable mDrawableRight;
    /**
     * Set on ACTION_DOWN when the touch lands near the right-hand icon, and cleared only after an
     * ACTION_UP that empties the text.
     */
    boolean mTouchRight = false;
    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float mTouchX;
    private TextView mTvHotKey;
    private RecyclerView mRvHotRecyclerView;
    private HotAdapter mHotAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvSearchRecyclerView;
    private SearchAdapter mSearchAdapter;
    /**
     * Paging cursor sent with each search: mStart and mPage come from the last reply, with mPage
     * set to the reply's page plus one, and all three go back to 0 for a new keyword.
     */
    private int mStart = 0;
    private int mPage = 0;
    /**
     * Total page count from the last reply; when mPage reaches it, load-more is turned off.
     */
    private int mAllPage = 0;
    /**
     * Keyword of the latest search; searchHandler compares against it to drop replies for other
     * keywords.
     */
    private String mSearchKey;

    @Override
    public void initView() {
        mEtSearch = findViewById(R.id.etSearch);
        mTvCancel = findViewById(R.id.tvCancel);
        //获取删除按钮
        mDrawableRight = mEtSearch.getCompoundDrawables()[2];
        //热门搜索
        mTvHotKey = findViewById(R.id.tvHotKey);
        //刷新
        mRefreshLayout = findViewById(R.id.refreshLayout);
        // Results stay hidden until a keyword is typed; isFinish uses this visibility to decide
        // whether back clears the search or leaves.
        mRefreshLayout.setVisibility(View.GONE);
        //初始化热门搜索
        mRvHotRecyclerView = findViewById(R.id.rvHotRecyclerView);
        mHotAdapter = new HotAdapter(R.layout.hot_item_view);
        // Four hot keywords per row.
        mRvHotRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRvHotRecyclerView.setAdapter(mHotAdapter);
        //初始化列表
        mRvSearchRecyclerView = findViewById(R.id.rvSearchRecyclerView);
        initRecycleViewEmpty(mRvSearchRecyclerView);
        initRecycleViewNoData(mRvSearchRecyclerView);
        initRecycleViewLoading(mRvSearchRecyclerView);
        mSearchAdapter = new SearchAdapter(R.layout.search_item_view);
        mRvSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchRecyclerView.setAdapter(mSearchAdapter);
        //recycleView点击无数据页面，执行动作
        mRecyclerViewNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();

                TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
            }
        });
        //recycleView点击空页面，执行动作
        mRecyclerViewEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();

                TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addClick() {
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnTouchListener(this);
        mEtSearch.addTextChangedListener(this);
        mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Re-enables load-more because the previous keyword may have reached its last
                // page; setting the text then fires onTextChanged, which starts the new search.
                mRefreshLayout.setEnableLoadMore(true);
                String str = (String) adapter.getItem(position);
                mEtSearch.setText(str);
                // Puts the caret after the inserted keyword.
                mEtSearch.setSelection(str.length());
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page with the cursor stored from the last reply; handleMessage
                // calls finishLoadMore to stop the spinner.
                TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
            }
        });
        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchKeyData.SearchKeyBean.DoclistBean doclistBean = (SearchKeyData.SearchKeyBean.DoclistBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The detail screen receives the document id under this key.
                bundle.putString("to_material_detail_activity_docid", doclistBean.getDocid());
                SkipUtil.gotoMaterDetailActivity(SearchActivity.this, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // Hot keywords arrive through mSuperHandler as message 10034, not through a keyword-bound
        // handler.
        TcpUtil.serchHotKeyComposition(mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10034:
                SearchHotData mData = (SearchHotData) msg.obj;
                mHotAdapter.addData(mData.getNcourselist().getHotwordlist());
                break;
            // Copies paging state from the reply: a reply with page 0 and allpage 3 sets mPage to
            // 1, so the next load-more asks for page 1. After page 2, mPage becomes 3 and
            // load-more is turned off. A null obj or missing list only stops the spinner.
            case 10035:
                mRefreshLayout.finishLoadMore();
                if (msg.obj != null) {
                    SearchKeyData mSearchKeyData = (SearchKeyData) msg.obj;
                    if (mSearchKeyData.getNcourselist() != null) {
                        mAllPage = mSearchKeyData.getNcourselist().getAllpage();
                        mPage = mSearchKeyData.getNcourselist().getPage() + 1;
                        mStart = mSearchKeyData.getNcourselist().getStart();
                        mSearchAdapter.addData(mSearchKeyData.getNcourselist().getDoclist());
                        if (mPage == mAllPage) {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                break;
            // The no-data view is shown only when nothing is listed; rows from earlier pages are
            // kept.
            case -10035:
                mRefreshLayout.finishLoadMore();
                if (mSearchAdapter.getData().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mSearchAdapter.setEmptyView(mRecyclerViewNoDataView);
                }
                break;
            case 10036:
                mRefreshLayout.finishLoadMore();
                if (mSearchAdapter.getData().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mSearchAdapter.setEmptyView(mRecyclerViewNoDataView);
                } else {
                    // With rows already listed, only a toast reports that the keyword found
                    // nothing more.
                    CToast.showCustomToast(this, "没有查到该关键词");
                }
                break;
            case -10000:
                showError(msg);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                // 判断触摸点位置，如果x坐标大于控件宽度 - 图标宽度 - 100，视为点击了删除按钮
                if (mTouchX > (mEtSearch.getWidth() - mDrawableRight.getBounds().width() - 100)) {
                    mTouchRight = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tap counts only if the finger moved less than 100 pixels horizontally
                // between down and up, so a swipe over the icon does not clear the box.
                if (Math.abs(mTouchX - event.getX()) < 100) {
                    if (mTouchRight) {
                        // Clearing fires onTextChanged, whose empty check starts no search, so the
                        // earlier results stay listed.
                        mEtSearch.setText("");
                        mTouchRight = false;
                    }
                }
                break;
        }

        // Returning false lets the EditText handle the touch as well, so focus and caret placement
        // still work.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Empty text starts nothing, so clearing the box keeps the previous results.
        if (!TextUtils.isEmpty(mEtSearch.getText())&&mEtSearch.getText().equals(mSearchKey)==false) {
            mSearchAdapter.setEmptyView(mRecycleLoading);
            startRecyclerViewLoading();
            mRefreshLayout.setVisibility(View.VISIBLE);
            mSearchKey = mEtSearch.getText().toString();
            // Paging is reset and the list emptied so the new keyword starts from page 0;
            // load-more is re-enabled because the last keyword may have turned it off.
            mStart = 0;
            mPage = 0;
            mAllPage = 0;
            mRefreshLayout.setEnableLoadMore(true);
            mSearchAdapter.replaceData(new ArrayList<>());
            // The handler is bound to the new key, so any later replies for the previous key are
            // dropped.
            TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
        }
    }

    /**
     * 只在 key 仍是当前关键词时把搜索的回复交给 handleMessage，较慢的旧关键词回复直接丢弃
     */
    private Handler searchHandler(final String key) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (TextUtils.equals(key, mSearchKey)) {
                    mSuperHandler.handleMessage(msg);
                }
            }
        };
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onBackPressed() {
        // While results show, the first back press only clears the box and hides the results; the
        // next one leaves.
        boolean bool = isFinish();
        if (bool) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel:
                boolean b = isFinish();
                if (b) {
                    finish();
                }
                break;
        }
    }

    /**
     * Returns true when results are hidden; otherwise it clears the text, hides the results and
     * returns false, so callers leave only on a second press. Clearing the text first fires
     * onTextChanged with empty text, which starts no search.
     */
    private boolean isFinish() {
        boolean bo;
        if (mRefreshLayout.getVisibility() == View.VISIBLE) {
            mEtSearch.setText("");
            mRefreshLayout.setVisibility(View.GONE);
            bo = false;
        } else {
            bo = true;
        }
        return bo;
    }
}
