/*
 * Drives a search screen's list area in one of two modes chosen by mType. Mode 0 shows hot
 * keywords in a four-column grid and pages composition results through TcpUtil.searchComposition.
 * Mode 1 shows hot keywords in one column, fetches sentence results in a single request and lets
 * the user collect or uncollect each result. The hosting SearchActivity calls searchContent with a
 * key and showHotAdapter to return to the hot list, while a tap on a hot keyword goes back to it
 * through changeSearchText. Replies arrive as Messages whose what code selects the branch in
 * handleMessage, which updates the adapters, the paging fields and the load-more state.
 */
package com.mitenia.sesame.composition.materialBusiness.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.materialBusiness.activity.SearchActivity;
import com.mitenia.sesame.composition.materialBusiness.adapter.HotAdapter;
import com.mitenia.sesame.composition.materialBusiness.adapter.SearchAdapter;
import com.mitenia.sesame.composition.materialBusiness.data.CollectStrInfo;
import com.mitenia.sesame.composition.materialBusiness.data.SearchHotData;
import com.mitenia.sesame.composition.materialBusiness.data.SearchKeyData;
import com.mitenia.sesame.composition.writingBusiness.adapter.SearchResultAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends BaseFragment {
    private TextView mTvHotKey;
    private RecyclerView mRvHotRecyclerView;
    private RecyclerView mRvSearchRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private HotAdapter mHotAdapter;
    private SearchAdapter mSearchAdapter;
    private SearchResultAdapter mSearchSentenceAdapter;
    private Drawable mDrawableRight;

    boolean mTouchRight = false;

    private float mTouchX;
    private String mSearchKey;
    private int mType;
    /**
     * Use this instead of the no-arg constructor. mType is also kept in the arguments, so it is
     * restored in initView if the system recreates the fragment.
     */
    public static SearchFragment newInstance(int type) {
        SearchFragment fragment = new SearchFragment();
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Paging state for mode 0: mPage holds the next page to request, set from each successful
     * reply, and all three are reset to 0 when searchContent starts a new key.
     */
    private int mStart = 0;
    private int mPage = 0;
    private int mAllPage = 0;

    // 收藏的string map
    private HashMap<String, String> mCollectMap = new HashMap<>(128);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void initView(View view) {
        if (getArguments() != null) {
            // The stored argument wins when present; otherwise the value set by newInstance is
            // kept as the default.
            mType = getArguments().getInt("type", mType);
        }
        mTvHotKey = (TextView) view.findViewById(R.id.tvHotKey);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The results area stays hidden, leaving the hot list in view, until searchContent shows
        // it.
        mRefreshLayout.setVisibility(View.GONE);
        mRvHotRecyclerView = (RecyclerView) view.findViewById(R.id.rvHotRecyclerView);
        mHotAdapter = new HotAdapter(R.layout.hot_item_view);
        if (mType == 0) {
            mRvHotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        } else {
            mRvHotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        mRvHotRecyclerView.setAdapter(mHotAdapter);

        mRvSearchRecyclerView = (RecyclerView) view.findViewById(R.id.rvSearchRecyclerView);

        // The base-class empty, no-data and loading views are prepared here because the later
        // handlers swap them in as the results adapter's empty view.
        initRecycleViewEmpty(mRvSearchRecyclerView);
        initRecycleViewNoData(mRvSearchRecyclerView);
        initRecycleViewLoading(mRvSearchRecyclerView);

        if (mType == 0) {
            mSearchAdapter = new SearchAdapter(R.layout.search_item_view);

            mRvSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvSearchRecyclerView.setAdapter(mSearchAdapter);
        } else {
            mSearchSentenceAdapter = new SearchResultAdapter();
            mRvSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvSearchRecyclerView.setAdapter(mSearchSentenceAdapter);
        }



        // Tapping the no-data view retries in mode 0 only: it shows the loading view and resends
        // the request for the current key and page, so a failed page is asked for again.
        mRecyclerNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mType == 0) {
                    mSearchAdapter.setEmptyView(mRecycleLoading);
                    startRecyclerViewLoading();
                    TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
                }

            }
        });

        // The empty view is shown after a search timeout, and tapping it retries the same request
        // as the no-data view.
        mRecyclerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mType == 0) {
                    mSearchAdapter.setEmptyView(mRecycleLoading);
                    startRecyclerViewLoading();
                    TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
                }

            }
        });
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void addClick() {
        mHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Load more is switched back on because an earlier search may have turned it off
                // after its last page or a failure.
                mRefreshLayout.setEnableLoadMore(true);
                String key = (String) adapter.getItem(position);
                ((SearchActivity) getActivity()).changeSearchText(key);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() { //加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Asks for the page in mPage, which the last 10035 reply advanced, and goes
                // through searchHandler so a reply that arrives after the key has changed is
                // dropped.
                TcpUtil.searchComposition(mStart, mPage, mSearchKey, searchHandler(mSearchKey));
            }
        });


        if (mType == 0) {
            mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    SearchKeyData.SearchKeyBean.DoclistBean bean = (SearchKeyData.SearchKeyBean.DoclistBean) adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // The detail screen gets only the tapped item's docid, under the Bundle key it
                    // reads.
                    bundle.putString("to_material_detail_activity_docid", bean.getDocid());
                    SkipUtil.gotoMaterDetailActivity(getActivity(), bundle);
                }
            });
        } else {
            mSearchSentenceAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
                @Override
                public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                    SearchData bean = (SearchData) adapter.getItem(position);

                    // Uncollecting removes the map entry and uses the returned cdt to rebuild the
                    // profile key to delete. Collecting stores the new CollectStrInfo as JSON
                    // under the prefix plus its cdt. In both cases the flag is flipped and redrawn
                    // at once, without waiting for the server reply.
                    if (bean.collected == true) {
                        TcpUtil.delCustomProfile(mCollectKeyPrefix + mCollectMap.remove(bean.content), mSuperHandler);
                    } else {
                        CollectStrInfo cbean = new CollectStrInfo(bean.content);
                        mCollectMap.put(cbean.content, cbean.cdt + "");
                        TcpUtil.updateCustomProfile(mCollectKeyPrefix + cbean.cdt, new Gson().toJson(cbean), mSuperHandler);
                    }

                    bean.collected = !bean.collected;
                    adapter.notifyItemChanged(position);
                }
            });
        }


    }

    /**
     * Set only in mode 1 by initData, so it stays null in mode 0.
     */
    private String mCollectKeyPrefix;
    @Override
    public void initData() {
        if (mType == 0) {
            TcpUtil.serchHotKeyComposition(mSuperHandler);
        } else if (mType == 1) {
            TcpUtil.getWriteHelperKey(mSuperHandler, "");
            // 获取收藏
            mCollectKeyPrefix = "collect.good.";
            // The "*" suffix asks for every stored entry under the collect prefix, and the 10056
            // branch parses a JSON array of key/value entries.
            TcpUtil.getCustomProfile(mCollectKeyPrefix + "*", mSuperHandler);
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            // 本地搜索超时
            case -10035:
                mRefreshLayout.finishLoadMore();
                // The empty view replaces the list only when nothing has loaded yet; results from
                // earlier pages are kept on a timeout.
                if (mSearchAdapter.getData().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mSearchAdapter.setEmptyView(mRecyclerEmptyView);
                }
                break;

            case -10000:
                showError(message);
                break;

            case 10034:
                SearchHotData searchHotData = (SearchHotData) message.obj;
                mHotAdapter.addData(searchHotData.getNcourselist().getHotwordlist());
                break;

            case 10035: //集合搜索成功
                SearchKeyData searchKeyData = (SearchKeyData) message.obj;
                mRefreshLayout.finishLoadMore();
                if (message.obj != null) {
                    if (((SearchKeyData) message.obj).getNcourselist() != null) {
                        mAllPage = ((SearchKeyData) message.obj).getNcourselist().getAllpage();
                        // The next page is the reply's page plus one. For example, a reply with
                        // page 2 and allpage 3 sets mPage to 3, which equals mAllPage, so load
                        // more is turned off below.
                        mPage = (((SearchKeyData) message.obj).getNcourselist().getPage()) + 1;
                        mStart = ((SearchKeyData) message.obj).getNcourselist().getStart();
                        mStart = 0;
                        mSearchAdapter.addData(searchKeyData.getNcourselist().getDoclist());

                        if (mPage == mAllPage) {
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                    }
                }
                break;
            case 10036: //集合搜索失败
                mRefreshLayout.finishLoadMore();
                if (mSearchAdapter.getData().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mSearchAdapter.setEmptyView(mRecyclerNoDataView);
                } else {
                    // Some results are already shown, so a failed later page only shows a toast
                    // and keeps the list.
                    CToast.showCustomToast(getActivity(), "没有搜索到该关键词");
                }
                break;

            case 10055:
                mHotAdapter.addData((Collection) message.obj);
                break;

            case 10053:
                mRefreshLayout.finishLoadMore();
                if (message.obj != null) {
                    List<SearchData> list = (List<SearchData>) message.obj;

                    // Results already in mCollectMap are flagged before they are added, so their
                    // collected state appears on the first bind.
                    for (SearchData searchData : list) {
                        if (!TextUtils.isEmpty(mCollectMap.get(searchData.content))) {
                            searchData.collected = true;
                        }
                    }

                    mSearchSentenceAdapter.addData((Collection) message.obj);
                    // Mode 1 gets all results in one reply, so there is nothing more to load.
                    mRefreshLayout.setEnableLoadMore(false);
                }
                break;

            case 10054:
                mRefreshLayout.finishLoadMore();
                if (mSearchSentenceAdapter.getData().size() == 0) {
                    mRefreshLayout.setEnableLoadMore(false);
                    mSearchSentenceAdapter.setEmptyView(mRecyclerNoDataView);
                } else {
                    CToast.showCustomToast(getActivity(), "没有搜索到该关键词");
                }
                break;

            case 10056:
                hideLoading();
                String json = (String) message.obj;

                JSONArray cArray = null;
                try {
                    cArray = new JSONArray(json);
                    // Each entry key is the prefix followed by a cdt, for example prefix plus
                    // "123" gives cdt "123". The value is a CollectStrInfo as JSON, and entries
                    // with empty content are not added to the map.
                    for (int i = 0; i < cArray.length(); i++) {
                        JSONObject obj = cArray.getJSONObject(i);
                        String key = obj.getString("key");
                        if (key.startsWith(mCollectKeyPrefix)) {
                            String cdt = key.substring(mCollectKeyPrefix.length());
                            CollectStrInfo collectStrInfo = new Gson().fromJson(obj.getString("value"), CollectStrInfo.class);
                            if (!TextUtils.isEmpty(collectStrInfo.content)) {
                                mCollectMap.put(collectStrInfo.content, cdt);
                            }
                        }

                    }
                    // Results may have arrived before this reply, so they are flagged again here
                    // and the whole list is redrawn.
                    if (mSearchSentenceAdapter.getItemCount() > 0) {
                        for (SearchData searchData : mSearchSentenceAdapter.getData()) {
                            if (!TextUtils.isEmpty(mCollectMap.get(searchData.content))) {
                                searchData.collected = true;
                            }
                        }
                        mSearchSentenceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;

        }
    }

    //设置搜索是否关闭
    private boolean isFinish() {
        // Hides a visible results area and returns false; it returns true only when the area was
        // already hidden.
        if (mRefreshLayout.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    /**
     * 搜索关键词产品
     *
     * @param searchKey
     */
    public void searchContent(String searchKey) {
        // The loading view starts before the mode and null checks, so it starts even when the
        // method returns early.
        startRecyclerViewLoading();
        if (mType == 0) {
            if (mSearchAdapter == null || mRefreshLayout == null) return;

            // A key equal to the current one sends nothing and keeps the shown results. searchKey
            // must not be null, since equals is called on it.
            if (!searchKey.equals(mSearchKey)) {
                mSearchAdapter.setEmptyView(mRecycleLoading);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mStart = 0;
                mPage = 0;
                mAllPage = 0;
                mSearchKey = searchKey;
                // The request goes through a handler bound to this key, so replies to an earlier
                // key are ignored. Clearing the adapter afterwards lets the loading empty view
                // show until the reply arrives.
                TcpUtil.searchComposition(mStart, mPage, searchKey, searchHandler(searchKey));

                mRefreshLayout.setEnableLoadMore(true);
                mSearchAdapter.replaceData(new ArrayList<SearchKeyData.SearchKeyBean.DoclistBean>());
            }
        } else if (mType == 1) {
            if (mSearchSentenceAdapter == null || mRefreshLayout == null) return;

            if (!searchKey.equals(mSearchKey)) {
                mSearchSentenceAdapter.setEmptyView(mRecycleLoading);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mSearchKey = searchKey;
                // The whole result set comes back in one reply, so load more is turned off just
                // below.
                TcpUtil.getSearchResult(mSearchKey, "allcate", searchHandler(mSearchKey));

                mRefreshLayout.setEnableLoadMore(false);
                mSearchSentenceAdapter.replaceData(new ArrayList<SearchData>());
            }
        }
    }

    /**
     * Hands a search's replies to handleMessage only while key is still the current key, so a
     * slower reply to an earlier key is dropped instead of being added to the new key's list.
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

    /**
     * Only hides the results area. mSearchKey and the loaded results are kept, so searching the
     * same key again shows them without sending a new request.
     */
    public void showHotAdapter() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

}
