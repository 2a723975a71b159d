/*
 * Shows a row of category tabs above a paged list of documents, fed by asynchronous requests whose
 * replies arrive in handleMessage through mSuperHandler. initData sends the first home request,
 * and the first reply that carries TopicData builds the tabs, picks the first category and hands
 * the category list to the FragmentCallback. Choosing a tab, or a category from the drawer through
 * setInvokeArgument followed by invokeTcp, resets paging and requests page 0 for that category's
 * name. Load-more and error replies share the paging fields mPage and mAllPage, so the list is
 * appended to or replaced depending on where paging stands.
 */
package com.mitenia.sesame.composition.materialBusiness.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mitenia.sesame.composition.materialBusiness.adapter.TopicHomeAdapter;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;
import com.mitenia.sesame.composition.materialBusiness.data.TopicData;

import java.util.List;

public class TopicFragment extends BaseFragment implements View.OnClickListener,FragmentInvokeBack {
    private LinearLayout mLlBar;
    private TabLayout mTabLayout;
    private ImageView mIvDrawerRight;
    private View mVLine;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;
    private EmptyView mEmptyView;
    private TopicHomeAdapter mTopicHomeAdapter;
    private FragmentCallback mFragmentCallback;
    /**
     * Category list from the first successful home reply; it stays null until that reply arrives,
     * and the empty-view retry uses this to pick which request to resend.
     */
    private List<Subcatelist> mTabListData;
    /**
     * The category whose select flag is currently true; the tab listener, the drawer callback and
     * setInvokeArgument each move that flag.
     */
    private Subcatelist mSelectSubcateList;
    /**
     * Category name sent with every keyword request; it comes from the selected tab's text or the
     * selected category's name.
     */
    private String mKey;
    private int mCopyStart =0;
    private int mStart;
    /**
     * Next page to request, which is the server's page plus one; zero means the list is about to
     * be replaced instead of appended to.
     */
    private int mPage;
    private int mAllPage;
    /**
     * Set by setInvokeArgument and consumed by invokeTcp, so the drawer choice is applied only
     * once and only while the fragment is visible.
     */
    private boolean mCategoryChanged;

    public TopicFragment() {
    }

    /**
     * The callback is set through this factory only. The default constructor (used when the system
     * restores the fragment) leaves it null, so every use checks it first.
     */
    public static TopicFragment newInstance(FragmentCallback fragmentCallback) {
        TopicFragment fragment = new TopicFragment();
        fragment.setFragmentCallback(fragmentCallback);
        return fragment;
    }

    /**
     * Every branch first ends the load-more spinner and the loading view, so neither is left
     * running whatever reply comes back; the branches differ only in how they update the list,
     * paging and empty view.
     */
    @Override
    public void handleMessage(Message args) {
        switch (args.what) {
            case 10037:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                TopicData topicData = (TopicData) args.obj;
                // Tabs are built only on the first successful reply; later replies of this kind
                // only replace the list, so the tabs are never duplicated.
                if(mTabLayout.getTabCount() == 0){
                    mTabListData = topicData.getNcourselist().getTaglist();
                    if(mTabListData!=null&&mTabListData.size()>0){
                        mSelectSubcateList = mTabListData.get(0);
                        mSelectSubcateList.setSelect(true);
                        mKey = mSelectSubcateList.getName();
                    }
                    mStart = topicData.getNcourselist().getStart();
                    // Example: a reply with page 0 and allpage 3 sets mPage to 1 and leaves
                    // load-more on; the reply for page 2 makes mPage 3, which equals allpage and
                    // turns load-more off.
                    mPage = topicData.getNcourselist().getPage() + 1;
                    mAllPage = topicData.getNcourselist().getAllpage();
                    if (mPage == mAllPage) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    if (mFragmentCallback != null) {
                        mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);
                        mFragmentCallback.transDearerLayoutLevelData(null);
                    }
                    createTabLayout(topicData.getNcourselist().getTaglist());
                }
                mTopicHomeAdapter.setNewData(topicData.getNcourselist().getDoclist());
                break;
            case 10038:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                // The retry view goes up only when nothing is listed, so a failed load-more keeps
                // the rows already shown.
                if (mTopicHomeAdapter.getData().size() == 0) {
                    mTopicHomeAdapter.setEmptyView(mRecyclerEmptyView);
                }
                showError(args);
                break;
            case 10039:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                TopicData topicData2 = (TopicData) args.obj;
                // After getTopicCompositionForKeyWord resets mPage to 0, the reply replaces the
                // list; any other value means this is a further page, so it is appended.
                if (mPage != 0) {
                    mTopicHomeAdapter.addData(topicData2.getNcourselist().getDoclist());
                } else {
                    mTopicHomeAdapter.setNewData(topicData2.getNcourselist().getDoclist());
                }
                mStart = topicData2.getNcourselist().getStart();
                mPage = topicData2.getNcourselist().getPage() + 1;
                mAllPage = topicData2.getNcourselist().getAllpage();
                if (mPage == mAllPage) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                break;
            case 10040:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                if (mTopicHomeAdapter.getData().size() == 0) {
                    mTopicHomeAdapter.setEmptyView(mRecyclerEmptyView);
                }
                showError(args);
                break;
            case 10051:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                // Unlike the other error branches, this one turns load-more off before showing the
                // no-data view.
                mRefreshLayout.setEnableLoadMore(false);
                showError(args);
                if (mTopicHomeAdapter.getData().size() == 0) {
                    mTopicHomeAdapter.setEmptyView(mRecyclerNoDataView);
                }
                break;
            case -10000:
                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                showError(args);
                if (mTopicHomeAdapter.getData().size() == 0) {
                    mTopicHomeAdapter.setEmptyView(mRecyclerNoDataView);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initView(View view) {
        mLlBar = (LinearLayout) view.findViewById(R.id.llBar);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mIvDrawerRight = (ImageView) view.findViewById(R.id.ivDrawerRight);
        mVLine = view.findViewById(R.id.vLine);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mEmptyView = (EmptyView) view.findViewById(R.id.emptyView);
        // The empty, no-data and loading views are made here, before the adapter, because addClick
        // and initData attach listeners to them and pass them to the adapter.
        initRecycleViewEmpty(mRecycleView);
        initRecycleViewNoData(mRecycleView);
        initRecycleViewLoading(mRecycleView);
        mTopicHomeAdapter = new TopicHomeAdapter(R.layout.topic_home_item);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mTopicHomeAdapter);
    }

    @Override
    public void addClick() {
        mIvDrawerRight.setOnClickListener(this);
        mTopicHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the clicked document's id and word length taken
                // from the adapter item.
                TopicData.TopNcourseList.DoclistBean bean = (TopicData.TopNcourseList.DoclistBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("to_material_detail_activity_docid",bean.getDocid());
                bundle.putString("word_num",bean.getInfolen());
                SkipUtil.gotoMaterDetailActivity(getActivity(),bundle);
            }
        });
        mRecyclerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no categories yet the home request has never succeeded, so it is resent;
                // otherwise the current category reloads from page 0.
                if(mTabListData==null){
                    TcpUtil.getSelectedTopicsHome(mCopyStart, mPage, mSuperHandler);
                }else {
                    mTopicHomeAdapter.setEmptyView(mRecycleLoading);
                    startRecyclerViewLoading();
                    getTopicCompositionForKeyWord();
                }
            }
        });
        mRecyclerNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopicHomeAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();
                getTopicCompositionForKeyWord();
            }
        });
    }

    @Override
    public void initData() {
        mTopicHomeAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        // Paging starts at zero, so the first reply counts as page 0 when mPage is worked out.
        mPage = 0;
        mStart = 0;
        mCopyStart = 0;
        TcpUtil.getSelectedTopicsHome(mCopyStart, mPage, mSuperHandler);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always uses the keyword request for the current mKey and the next
                // page, even right after the home reply, which sets mKey to the first category.
                TcpUtil.getTopicsCompositionForKeyWord(mCopyStart, mPage, mKey,mSuperHandler);
            }
        });
    }

    private void setFragmentCallback(FragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the drawer gets this fragment's categories back, but
        // only once they have loaded, and its level data is cleared.
        if(!hidden&&null!=mTabListData&&mFragmentCallback!=null){
            mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);
        }
        if (!hidden&&mFragmentCallback!=null) {
            mFragmentCallback.transDearerLayoutLevelData(null);
        }
    }

    /**
     * @param subcatelist 生成tab
     */
    private void createTabLayout(List<Subcatelist> subcatelist) {
        int i = 0;
        for (Subcatelist datum : subcatelist) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_custom_view);
            mTabLayout.addTab(tab);
            TextView tvTab = (TextView) tab.getCustomView();
            // The first tab gets the selected look by hand. TabLayout selects the first added tab
            // itself, but the listener is attached only after the loop, so no onTabSelected runs
            // and no request is sent while the tabs are built.
            if (i == 0) {
                tvTab.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                tvTab.setTextColor(Color.parseColor("#ffffffff"));
            } else {
                tvTab.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                tvTab.setTextColor(Color.parseColor("#ff333333"));
            }
            tvTab.setText(datum.getName());
            tvTab.setTag(datum.getId());
            i++;
        }
        //添加TabLayout.OnTabSelectedListener接口实现类 监听器，当tab标签发生切换的时候的动作，选中哪个标签
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //当tab被选中的时候调用
                TextView textView = (TextView) tab.getCustomView();
                textView.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                textView.setTextColor(Color.parseColor("#ffffffff"));
                // The key is read back from the tab's text, which createTabLayout set from the
                // category name.
                mKey = textView.getText().toString();
                // Clears the old category's flag before the callback gives the category at this
                // position, which becomes the new selection.
                mSelectSubcateList.setSelect(false);
                if (mFragmentCallback != null) {
                    mSelectSubcateList = mFragmentCallback.drawerCategoryListState(tab.getPosition());
                }
                getTopicCompositionForKeyWord();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //当tab不被选中的时候调用
                TextView textView = (TextView) tab.getCustomView();
                textView.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                textView.setTextColor(Color.parseColor("#ff333333"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //当已经选中的tab被重新点击时调用
            }
        });
    }

    /**
     * Resets all paging to zero and turns load-more back on, since the last page or an error may
     * have turned it off. The reply then sees mPage equal to 0 and replaces the list.
     */
    private void getTopicCompositionForKeyWord() {
        mTopicHomeAdapter.setNewData(null);
        mStart = 0;
        mCopyStart = 0;
        mPage = 0;
        mAllPage = 0;
        mRefreshLayout.setEnableLoadMore(true);
        mTopicHomeAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        TcpUtil.getTopicsCompositionForKeyWord(mCopyStart, mPage, mKey,mSuperHandler);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivDrawerRight:
                if (mFragmentCallback != null) {
                    mFragmentCallback.drawerLayout(true);
                }
                break;
        }
    }

    @Override
    public void setInvokeArgument(Object object, int tag) {
        // Only a Subcatelist is acted on; other objects leave the selection and the change flag as
        // they are.
        if(object instanceof   Subcatelist){
            Subcatelist bean = (Subcatelist) object;
            // Compared by reference: choosing the category already selected clears the change
            // flag, so invokeTcp sends no request.
            if(bean != mSelectSubcateList){
                mCategoryChanged = true;
                if(mSelectSubcateList!=null)
                    mSelectSubcateList.setSelect(false);
                bean.setSelect(true);
                mSelectSubcateList = bean;
            }else {
                mCategoryChanged = false;
            }
        }
    }

    @Override
    public void invokeTcp() {
        // Needs setInvokeArgument to have run first. The flag is cleared before the tab switch, so
        // a second call does nothing until a new category is chosen.
        if(getUserVisibleHint()&&mCategoryChanged){
            mCategoryChanged=false;
            // indexOf returns -1 when the category is not in the list, and then selectTab matches
            // no tab and does nothing.
            selectTab(mTabListData.indexOf(mSelectSubcateList));
        }
    }

    /**
     * Acts only on the tab at index i; an index outside the tab range leaves the loop without any
     * effect.
     */
    private void selectTab(int i){
        int tabCount = mTabLayout.getTabCount();
        for (int i1 = 0; i1 < tabCount; i1++) {
            if(i1!=i){
                continue;
            }
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i1);
            // Selecting an unselected tab fires onTabSelected, which sets the key and reloads.
            if(!tabAt.isSelected()){
                tabAt.select();
            }else{
                if(mSelectSubcateList!=null){
                    mKey = mSelectSubcateList.getName();
                }
                getTopicCompositionForKeyWord();
            }
            break;
        }
    }
}
