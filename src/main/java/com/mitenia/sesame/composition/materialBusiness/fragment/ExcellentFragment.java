/*
 * Shows a paged list of documents under a category tab bar. Requests go through TcpUtil and their
 * results come back as Messages to handleMessage on mSuperHandler. The first home response
 * supplies the category and level lists, marks the first of each as selected, builds the filter
 * key and the tabs, and passes the lists to the drawer through FragmentCallback. A tab change, or
 * a drawer choice recorded by setInvokeArgument and applied by invokeTcp, rebuilds the key and
 * reloads from page 0. Load-more then requests the following pages with the same key.
 */
package com.mitenia.sesame.composition.materialBusiness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.materialBusiness.FragmentCallback;
import com.mitenia.sesame.composition.materialBusiness.FragmentInvokeBack;
import com.mitenia.sesame.composition.materialBusiness.adapter.ExcellentHomeAdapter;
import com.mitenia.sesame.composition.materialBusiness.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;

import java.util.List;

/**
 *   精品素材
 */
public class ExcellentFragment extends BaseFragment implements View.OnClickListener, FragmentInvokeBack {

    private ImageView mIvDrawerRight;

    private TabLayout mTabLayout;
    private RelativeLayout mTopRlLayout;
    private RecyclerView mRecycleView;
    private EmptyView mParentEmptyView;
    private ExcellentHomeAdapter mExcellentHomeAdapter;
    private List<Subcatelist> mTabListData;
    private List<ExecllentCompositionData.LevellistBean> mTabLevelListData;
    /**
     * Filter sent with category requests: category id and name joined by "|", then "_" plus level
     * id and level name joined by "|"; for example category 5 "A" with level 2 "B" gives
     * "5|A_2|B".
     */
    private String mKey;
    private int mStart;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page to request next, set to the response's page plus one and reset to 0 whenever the filter
     * changes; handleMessage also reads it to choose between replacing and appending the list.
     */
    private int mPage;
    /**
     * Page count from the last response; once mPage equals it, load-more is switched off, e.g.
     * allpage 3 and response page 2 give mPage 3.
     */
    private int mAllPage;

    /**
     * Offset passed with every request; the shown code only ever sets it to 0.
     */
    private int mCopyStart = 0;

    private FragmentCallback mFragmentCallback;
    /**
     * Selected category and level are the same objects held in the lists passed to the drawer, so
     * their select flags carry the selection to both sides; each replacement clears the old flag.
     */
    private Subcatelist mSelectSubcateList;
    private ExecllentCompositionData.LevellistBean mSelectLevelList;

    /**
     * Set by setInvokeArgument when the drawer picks a different item, and consumed and cleared by
     * invokeTcp.
     */
    private boolean mCategoryChanged;
    private boolean mLevelChanged;

    /**
     * The callback is set before the fragment is attached and is used by drawer, tab and
     * visibility handling, so instances must be created through this method. A fragment the
     * system restores has none, so every use checks it first.
     */
    public static ExcellentFragment newInstance(FragmentCallback mFragmentCallback) {
        ExcellentFragment excellentFragment = new ExcellentFragment();
        excellentFragment.setFragmentCallback(mFragmentCallback);
        return excellentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_excellent;
    }

    @Override
    public void initView(View mFragmentView) {
        mIvDrawerRight = mFragmentView.findViewById(R.id.ivDrawerRight);
        mRefreshLayout = mFragmentView.findViewById(R.id.refreshLayout);
        mTabLayout = mFragmentView.findViewById(R.id.tabLayout);
        mTopRlLayout = mFragmentView.findViewById(R.id.topRlLayout);
        mRecycleView = mFragmentView.findViewById(R.id.recycleView);
        mParentEmptyView = mFragmentView.findViewById(R.id.emptyView);
        mTabLayout = mFragmentView.findViewById(R.id.tabLayout);
        mExcellentHomeAdapter = new ExcellentHomeAdapter(R.layout.excellent_home_item);
        initRecycleViewEmpty(mRecycleView);
        initRecycleViewNoData(mRecycleView);
        initRecycleViewLoading(mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mExcellentHomeAdapter);

        // Both retry views reload the same way: with no category list yet the home request is
        // repeated, otherwise page 0 of the current key is fetched again.
        mRecyclerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();
                if(mTabListData == null || mTabListData.size() == 0) {
                    TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);
                } else {
                    getExcellentCopositionCategory();
                }
            }
        });

        mRecyclerNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();
                if(mTabListData == null || mTabListData.size() == 0) {
                    TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);
                } else {
                    getExcellentCopositionCategory();
                }
            }
        });
    }

    /**
     * Hands the category and level lists back to the drawer when the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if(mTabListData != null && mFragmentCallback != null) mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);
        }

        if(!hidden && mTabListData != null && mFragmentCallback != null) {
            mFragmentCallback.transDearerLayoutLevelData(mTabLevelListData);
        }
    }

    @Override
    public void addClick() {
        mIvDrawerRight.setOnClickListener(this);
        mExcellentHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast to Doclist, and the detail screen gets the document's length
                // string and id under these two keys.
                ExecllentCompositionData.Doclist doclist = (ExecllentCompositionData.Doclist)adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("word_num",doclist.getInfolen());
                bundle.putString("to_material_detail_activity_docid",doclist.getDocid());
                SkipUtil.gotoMaterDetailActivity(getActivity(),bundle);
            }
        });
    }

    @Override
    public void initData() {
        // The first request is the home request, whose response carries the category and level
        // lists as well as the first page of documents.
        mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);

        // Load-more always sends a category request with the current key and mPage, so it
        // continues whichever filter is active; mPage was already advanced by the previous
        // response.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                TcpUtil.getExcellentCompositionCategory(mCopyStart,mPage,mKey,mSuperHandler);
            }
        });
    }

    @Override
    public void handleMessage(Message tcpMessage) {
        int what = tcpMessage.what;
        // Here and under 10031, paging is switched off and the no-data view shown; under 10033 the
        // no-data view is shown but load-more stays enabled.
        if (what == 100333) {
            mRefreshLayout.finishLoadMore(false);
            stopRecyclerViewLoading();
            mRefreshLayout.setEnableLoadMore(false);
            mExcellentHomeAdapter.setEmptyView(mRecyclerNoDataView);
        } else if(what == 10030) {
            stopRecyclerViewLoading();
            mRefreshLayout.finishLoadMore();
            ExecllentCompositionData data = (ExecllentCompositionData) tcpMessage.obj;
            // The lists are taken only on the first response or when the category count differs,
            // so a repeated home response keeps the existing objects and the user's selection.
            if(mTabListData == null || mTabListData.size() != data.getSubcatelist().size()) {
                mTabListData = data.getSubcatelist();
                mTabLevelListData = data.getLevellist();
                if(mTabListData != null && mTabListData.size() > 0) {
                    mSelectSubcateList = mTabListData.get(0);
                    mSelectSubcateList.setSelect(true);
                    mKey = mSelectSubcateList.getId() + "|" + mSelectSubcateList.getName();
                }

                if(mTabLevelListData != null && mTabLevelListData.size() > 0) {
                    mSelectLevelList = mTabLevelListData.get(0);
                    mSelectLevelList.setSelect(true);
                    mKey += "_" + mSelectLevelList.getLevelid() + "|" + mSelectLevelList.getLevelname();
                }
                if(mFragmentCallback != null) {
                    mFragmentCallback.transDearerLayoutLevelData(mTabLevelListData);
                    mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);
                }
            }
            // For example, page 0 with allpage 1 gives mPage 1, equal to mAllPage, so load-more is
            // disabled at once.
            mAllPage = data.getAllpage();
            mStart = data.getStart();
            mPage = data.getPage() + 1;

            if(mPage == mAllPage) {
                mRefreshLayout.setEnableLoadMore(false);
            }

            // Tabs are built only once; later home responses leave them as they are.
            if(mTabLayout.getTabCount() == 0) {
                createTabLayout(mTabListData);
            }
            // When the response had no categories no tabs exist, so the page-level empty view
            // covers the screen.
            showEmpty();
            mExcellentHomeAdapter.setNewData(data.getDoclist());
        } else if(what == 10033) {
            mRefreshLayout.finishLoadMore(false);
            stopRecyclerViewLoading();
            mExcellentHomeAdapter.setEmptyView(mRecyclerNoDataView);
        } else if(what == 10031) {
            mRefreshLayout.finishLoadMore();
            stopRecyclerViewLoading();
            mExcellentHomeAdapter.setEmptyView(mRecyclerNoDataView);
            mRefreshLayout.setEnableLoadMore(false);
        } else if(what == 10032) {
            mRefreshLayout.finishLoadMore();
            stopRecyclerViewLoading();
            ExecllentCompositionData data = (ExecllentCompositionData) tcpMessage.obj;
            // mPage still holds the requested page here, so page 0 (the first after a filter
            // reset) replaces the list and later pages are appended.
            if(mPage != 0) {
                mExcellentHomeAdapter.addData(data.getDoclist());
            } else {
                mExcellentHomeAdapter.setNewData(data.getDoclist());
            }
            mAllPage = data.getAllpage();
            mStart = data.getStart();
            mPage = data.getPage() + 1;
            if(mPage == mAllPage) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Adds one tab per category, with a TextView whose tag holds the id. The first tab is styled
     * as selected to match TabLayout, which selects the first tab added. The listener is attached
     * after all tabs are added, so that automatic selection starts no request.
     */
    private void createTabLayout(List<Subcatelist> mList) {
        int index = 0;
        for (Subcatelist item:mList) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_custom_view);
            mTabLayout.addTab(tab);
            TextView mTvContent = (TextView) tab.getCustomView();
            if(index == 0) {
                mTvContent.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                mTvContent.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                mTvContent.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                mTvContent.setTextColor(Color.parseColor("#ff333333"));
            }
            mTvContent.setText(item.getName());
            mTvContent.setTag(item.getId());
            index ++;
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view;
                textView.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                textView.setTextColor(Color.parseColor("#ffffffff"));
                // The key is rebuilt from the tab's tag and text, then the current level, if any,
                // is appended.
                mKey = textView.getTag() + "|" + textView.getText();
                // The old category is unmarked and the drawer callback returns the category now
                // selected at this tab position.
                mSelectSubcateList.setSelect(false);
                if(mFragmentCallback != null)
                    mSelectSubcateList = mFragmentCallback.drawerCategoryListState(tab.getPosition());
                if(mSelectLevelList != null)
                    mKey += "_" + mSelectLevelList.getLevelid() + "|" + mSelectLevelList.getLevelname();
                getExcellentCopositionCategory();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view;
                textView.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                textView.setTextColor(Color.parseColor("#ff333333"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears the list, resets every paging counter and turns load-more back on, since an earlier
     * last page may have switched it off, then fetches page 0 for the current key.
     */
    private void getExcellentCopositionCategory() {
        mExcellentHomeAdapter.setNewData(null);
        mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
        mStart = 0;
        mCopyStart = 0;
        mPage = 0;
        mAllPage = 0;
        mRefreshLayout.setEnableLoadMore(true);
        startRecyclerViewLoading();
        TcpUtil.getExcellentCompositionCategory(mCopyStart,mPage,mKey,mSuperHandler);
    }

    private void showEmpty() {
        if(mTabLayout.getTabCount() == 0) {
            mParentEmptyView.setVisibility(View.VISIBLE);
        } else {
            mParentEmptyView.setVisibility(View.GONE);
        }
    }

    private void setFragmentCallback(FragmentCallback mFragmentCallback) {
        this.mFragmentCallback = mFragmentCallback;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ivDrawerRight && mFragmentCallback != null) {
            mFragmentCallback.drawerLayout(true);
        }
    }

    /**
     * Records a drawer choice without loading anything: an identity comparison with the current
     * selection decides whether it counts as a change, and the select flag moves from the old
     * object to the new one. invokeTcp must follow to apply it.
     */
    @Override
    public void setInvokeArgument(Object o, int type) {
        if(o instanceof Subcatelist) {
            Subcatelist subcatelist = (Subcatelist) o;
            if(subcatelist != mSelectSubcateList) {
                mCategoryChanged = true;
                if(mSelectSubcateList != null) mSelectSubcateList.setSelect(false);
                subcatelist.setSelect(true);
                mSelectSubcateList = subcatelist;
            } else {
                mCategoryChanged = false;
            }
        } else if(o instanceof ExecllentCompositionData.LevellistBean) {
            ExecllentCompositionData.LevellistBean levellistBean = (ExecllentCompositionData.LevellistBean) o;
            if(levellistBean != mSelectLevelList) {
                mLevelChanged = true;
                if(mSelectLevelList != null) mSelectLevelList.setSelect(false);
                levellistBean.setSelect(true);
                mSelectLevelList = levellistBean;
            } else {
                mLevelChanged = false;
            }
        }
    }

    @Override
    public void invokeTcp() {
        // Applies pending drawer changes only while the fragment is visible to the user; the flags
        // are cleared before the tab is chosen. indexOf gives -1 for a category not in the list,
        // and then no tab matches and nothing loads.
        if(this.getUserVisibleHint()) {
            if(mCategoryChanged || mLevelChanged) {
                mCategoryChanged = false;
                mLevelChanged = false;
                int index = 0;
                if(mTabListData != null) {
                    index = mTabListData.indexOf(mSelectSubcateList);
                    selectTab(index);
                }
            }
        }
    }

    /**
     * Picking an unselected tab lets onTabSelected rebuild the key and reload. An already selected
     * tab fires only the empty onTabReselected, for example on a level change within the same
     * category, so here the key is rebuilt (both steps guarded by mSelectLevelList) and the reload
     * is requested directly.
     */
    private void selectTab(int index) {
        int mTabCount = mTabLayout.getTabCount();
        for (int i = 0; i < mTabCount;i++) {
            if(i == index) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (!tab.isSelected()) {
                    tab.select();
                } else {
                    if(mSelectLevelList != null)
                        mKey = mSelectSubcateList.getId() + "|" + mSelectSubcateList.getName();
                    if(mSelectLevelList != null)
                        mKey += "_" + mSelectLevelList.getLevelid() + "|" + mSelectLevelList.getLevelname();
                    getExcellentCopositionCategory();
                }
                break;
            }
        }
    }
}
