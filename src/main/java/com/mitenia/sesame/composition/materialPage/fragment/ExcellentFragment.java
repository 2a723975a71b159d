/*
 * Shows a paged list of composition documents under a row of category tabs. It sends TcpUtil
 * requests that carry mSuperHandler, and handleMessage handles the replies in Message form. The
 * first successful home reply builds the tabs and selects the first category and level. It joins
 * them into mKey and hands both lists to the drawer through FragmentCallback. Tab taps, drawer
 * picks (setInvokeArgument, then invokeTcp) and taps on the empty views reset paging and ask for
 * the first page of mKey. Load-more asks for page mPage. The callbacks share the paging counters,
 * mKey and the two selected objects, and initView must run before addClick and initData because
 * both use its views and adapter.
 */
package com.mitenia.sesame.composition.materialPage.fragment;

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
import com.mitenia.sesame.composition.materialPage.FragmentCallback;
import com.mitenia.sesame.composition.materialPage.FragmentInvokeBack;
import com.mitenia.sesame.composition.materialPage.adapter.ExcellentHomeAdapter;
import com.mitenia.sesame.composition.materialPage.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialPage.data.Subcatelist;

import java.util.List;

//优选页面
public class ExcellentFragment extends BaseFragment implements View.OnClickListener, FragmentInvokeBack {

    private ImageView mIvDrawerRight;
    private SmartRefreshLayout mRefreshLayout;
    private TabLayout mTabLayout;
    private RelativeLayout mTopRlLayout;
    private RecyclerView mRecycleView;
    private int mStart;
    /**
     * Sent as the first argument of every request; the shown code only ever sets it to 0.
     */
    private int mCopyStart=0;
    /**
     * Index of the next page to ask for: one past the page number in the latest reply, or 0 after
     * a reset, which tells the load-success branch to replace the list instead of appending.
     */
    private int mPage;
    /**
     * Total page count from the latest reply; once mPage equals it, load-more is turned off.
     */
    private int mAllPage;

    private FragmentCallback mFragmentCallback;

    private List<Subcatelist> mTabListData;
    private List<ExecllentCompositionData.LevellistBean> mTabLevelListData;
    private ExcellentHomeAdapter mExcellentHomeAdapter;
    private EmptyView mParentEmptyView;

    /**
     * The callback is only set here, which is why every use of mFragmentCallback checks for null.
     */
    public static ExcellentFragment newInstance(FragmentCallback fragmentCallback){

        ExcellentFragment excellentFragment = new ExcellentFragment();
        excellentFragment.setFragmentCallback(fragmentCallback);
        return excellentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_excellent;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 10030://刷新成功
                stopRecyclerViewLoading();
                mRefreshLayout.finishLoadMore();
                ExecllentCompositionData data = (ExecllentCompositionData) msg.obj;

                // The tabs and selection are rebuilt only when the category count differs from the
                // stored list, so a later home reply with the same count keeps the user's current
                // selection.
                if (mTabListData==null||mTabListData.size()!=data.getSubcatelist().size()){

                    mTabListData = data.getSubcatelist();
                    mTabLevelListData = data.getLevellist();
                    if (mTabListData!=null && mTabListData.size()>0){

                        mSelectSubcateList = mTabListData.get(0);
                        mSelectSubcateList.setSelect(true);
                        // Example: category id 5 named "A" gives "5|A"; with level 2 named "B"
                        // below it becomes "5|A_2|B".
                        mKey = mSelectSubcateList.getId()+"|"+mSelectSubcateList.getName();

                    }

                    if (mTabLevelListData!=null&&mTabLevelListData.size()>0){
                        mSelectLevelList = mTabLevelListData.get(0);
                        mSelectLevelList.setSelect(true);
                        mKey = mKey+"_"+mSelectLevelList.getLevelid()+"|"+mSelectLevelList.getLevelname();
                    }
                    //初始化抽屉布局数据
                    if (mFragmentCallback!=null) mFragmentCallback.transDearerLayoutLevelData(mTabLevelListData);

                    //初始化抽屉布局数据
                    if (mFragmentCallback!=null) mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);

                }


                // Example: a reply with page 2 and allpage 3 sets mPage to 3, which equals
                // mAllPage, so load-more is disabled.
                mAllPage = data.getAllpage();
                mStart = data.getStart();
                mPage = data.getPage()+1;
                if (mPage==mAllPage){

                    mRefreshLayout.setEnableLoadMore(false);

                }

                // Tabs are built only once, on the first reply that brings categories.
                if (mTabLayout.getTabCount()==0 && mTabListData!=null){
                    createTabLayout(mTabListData);
                }

                // Runs after createTabLayout so the parent empty view reflects whether any tab now
                // exists.
                showEmpty();
                mExcellentHomeAdapter.setNewData(data.getDoclist());

                break;

            case 10031://刷新失败
                 // Marks the load as failed, and showEmpty reveals the parent empty view when no
                 // tabs were ever built.
                 mRefreshLayout.finishLoadMore(false);
                 stopRecyclerViewLoading();
                 showEmpty();

                break;
            //加载成功
            case 10032:

                mRefreshLayout.finishLoadMore();
                stopRecyclerViewLoading();
                ExecllentCompositionData compositionData = (ExecllentCompositionData) msg.obj;

                // mPage is 0 only right after getExcellentCopositionCategory reset it, so that
                // reply starts a new list instead of extending the old one.
                if (mPage!=0){
                    mExcellentHomeAdapter.addData(compositionData.getDoclist());
                }else{
                    mExcellentHomeAdapter.setNewData(compositionData.getDoclist());
                }

                mAllPage = compositionData.getAllpage();
                mStart = compositionData.getStart();
                mPage = compositionData.getPage()+1;

                if (mPage==mAllPage){

                    mRefreshLayout.setEnableLoadMore(false);

                }

                break;

            case 10033://加载失败
                mRefreshLayout.finishLoadMore(false);
                stopRecyclerViewLoading();
                mExcellentHomeAdapter.setEmptyView(mRecyclerEmptyView);
                break;

            // Same as the branch above, but load-more is also switched off.
            case 100333://加载失败

                mRefreshLayout.finishLoadMore(false);
                stopRecyclerViewLoading();
                mRefreshLayout.setEnableLoadMore(false);
                mExcellentHomeAdapter.setEmptyView(mRecyclerEmptyView);
                break;
        }
    }

    @Override
    public void initView(View view) {
        mIvDrawerRight = view.findViewById(R.id.ivDrawerRight);//抽屉打开按钮
        mRefreshLayout = view.findViewById(R.id.refreshLayout);//下啦刷新控件
        mTabLayout = view.findViewById(R.id.tabLayout);
        mTopRlLayout = view.findViewById(R.id.topRlLayout);
        mRecycleView = view.findViewById(R.id.recycleView);
        mParentEmptyView = view.findViewById(R.id.emptyView);
        mTabLayout = view.findViewById(R.id.tabLayout);

        mExcellentHomeAdapter = new ExcellentHomeAdapter(R.layout.excellent_home_item);

        // These base-class calls run before the listeners below, which attach to
        // mRecyclerEmptyView and mRecyclerNoDataView.
        initRecycleViewEmpty(mRecycleView);
        initRecycleViewNoData(mRecycleView);
        initRecycleViewLoading(mRecycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mExcellentHomeAdapter);

        // Retry: with no categories yet the home request is sent again; otherwise paging is reset
        // and the current mKey is fetched.
        mRecyclerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();
                if (mTabListData==null|| mTabListData.size() == 0) {//加载首页数据
                    TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);
                }else{
                    //加载刷新档次下的数据
                    getExcellentCopositionCategory();
                }
            }
        });

        // Same retry as the empty view, for the no-data view.
        mRecyclerNoDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();

                if (mTabListData==null|| mTabListData.size() == 0) {//加载首页数据
                    TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);
                }else{
                    //加载刷新档次下的数据
                    getExcellentCopositionCategory();
                }
            }
        });
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
         // Each time the fragment becomes visible again, the saved category and level lists are
         // handed back to the drawer, because the drawer is shared. A fragment the system restores
         // has no callback, so it skips this.
         if (!hidden&&mTabListData!=null&&mFragmentCallback!=null){
             //初始化抽屉布局数据
             mFragmentCallback.transDrawerLayoutCategoryData(mTabListData);
         }

         if (!hidden&&mTabListData!=null&&mFragmentCallback!=null){
             //初始化抽屉布局数据
             mFragmentCallback.transDearerLayoutLevelData(mTabLevelListData);
         }
    }

    @Override
    public void addClick() {
        mIvDrawerRight.setOnClickListener(this);
        // Each row opens the detail screen, passing the row's docid under the key
        // "to_material_detail_activity_docid".
        mExcellentHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ExecllentCompositionData.Doclist doclist = (ExecllentCompositionData.Doclist) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("to_material_detail_activity_docid",doclist.getDocid());
                SkipUtil.gotoMaterDetailActivity(getActivity(),bundle);

            }
        });
    }

    @Override
    public void initData() {
        mExcellentHomeAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        // With mCopyStart and mPage still 0, this asks for the first home page; its reply sets up
        // tabs, selection and mKey.
        TcpUtil.getExcellentCompositionHome(mCopyStart,mPage,mSuperHandler);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always uses the category request with the current mKey and the next
                // page index in mPage.
                TcpUtil.getExcellentCompositionCategory(mCopyStart,mPage,mKey,mSuperHandler);
            }
        });

    }

    /**
     * Adds one tab per category and styles the first as selected, matching the first-item
     * selection made in handleMessage. Each tab's custom view stores the category id as its tag,
     * so onTabSelected can rebuild the key from tag and text. The listener is registered after the
     * tabs exist, so the automatic selection of the first added tab does not fire a request.
     */
    private void createTabLayout(List<Subcatelist> mTabListData){
        int i = 0;
        for (Subcatelist listBean : mTabListData){
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(R.layout.tab_custom_view);
            mTabLayout.addTab(tab);
            TextView subcatelistView = (TextView) tab.getCustomView();
            if (i == 0){
                subcatelistView.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                subcatelistView.setTextColor(Color.parseColor("#ffffffff"));
            }else{
                subcatelistView.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                subcatelistView.setTextColor(Color.parseColor("#ff333333"));
            }
            subcatelistView.setText(listBean.getName());
            subcatelistView.setTag(listBean.getId());
            i++;
        }


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                TextView customView = (TextView) tab.getCustomView();
                customView.setBackgroundResource(R.drawable.tab_custome_tv_selected_shape);
                customView.setTextColor(Color.parseColor("#ffffffff"));

                // Example: a tab tagged 5 with text "A" gives "5|A"; the selected level is
                // appended below.
                mKey = customView.getTag()+"|"+customView.getText();
                //左边抽屉被选中的事件
                mSelectSubcateList.setSelect(false);
                int position = tab.getPosition();

                // The drawer returns the category at the same position, keeping its selection in
                // step with the tabs.
                if (mFragmentCallback!=null) mSelectSubcateList = mFragmentCallback.drawerCategoryListState(position);
                if (mSelectLevelList!=null){

                    mKey = mKey+"_"+mSelectLevelList.getLevelid()+"|"+mSelectLevelList.getLevelname();
                }

                getExcellentCopositionCategory();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setBackgroundResource(R.drawable.tab_custome_tv_shape);
                customView.setTextColor(Color.parseColor("#ff333333"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Clears the list, shows the loading view and zeroes the paging counters, so the reply is
     * treated as a first page. It also turns load-more back on after the previous list reached its
     * last page, then requests the first page for mKey.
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


    /**
     * The parent empty view shows only while no category tabs exist; once tabs exist, failures
     * show in the list's own empty view.
     */
    private void showEmpty(){
        if (mTabLayout.getTabCount() == 0){
            mParentEmptyView.setVisibility(View.VISIBLE);
        }else{
            mParentEmptyView.setVisibility(View.GONE);
        }
    }


    private void setFragmentCallback(FragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }


    @Override
    public void onClick(View v) {
        // Opens the drawer through the callback; without a callback the click does nothing.
        if(v.getId() == R.id.ivDrawerRight && mFragmentCallback != null){
            mFragmentCallback.drawerLayout(true);
        }
    }

    /**
     * Set by setInvokeArgument when the drawer picks a different category or level, and cleared by
     * invokeTcp once it acts; picking the same item again sets that flag back to false.
     */
    private boolean mUpdateCondition1,mUpdateCondition2;
    private Subcatelist mSelectSubcateList;
    private ExecllentCompositionData.LevellistBean mSelectLevelList;
    private String mKey;
    @Override
    public void setInvokeArgument(Object object, int flag) {

        if (object instanceof Subcatelist){

             Subcatelist bean = (Subcatelist) object;
             if (bean!=mSelectSubcateList){
                 mUpdateCondition1 = true;

                 if (mSelectSubcateList!=null){
                     mSelectSubcateList.setSelect(false);
                 }
                 bean.setSelect(true);
                 mSelectSubcateList = bean;
             }else{
                 mUpdateCondition1= false;
             }
        }else if (object instanceof ExecllentCompositionData.LevellistBean){

            ExecllentCompositionData.LevellistBean bean =
                    (ExecllentCompositionData.LevellistBean) object;
            if (bean!=mSelectLevelList){
                mUpdateCondition2 = true;
                if (mSelectLevelList!=null){
                    mSelectLevelList.setSelect(false);
                }
                bean.setSelect(true);

                mSelectLevelList = bean;
            }else{
                mUpdateCondition2 = false;
            }
        }
    }

    @Override
    public void invokeTcp() {

        // Acts only while the fragment is visible and something changed; clearing both flags first
        // keeps a repeated call from sending the request again.
        if (getUserVisibleHint()&&(mUpdateCondition1||mUpdateCondition2)){
            mUpdateCondition1 = false;
            mUpdateCondition2 = false;
            // If the selected category is not in mTabListData, indexOf gives -1, no tab matches in
            // selectTab, and nothing is requested.
            int position = mTabListData.indexOf(mSelectSubcateList);

            selectTab(position);
        }

    }
    /**
     * If the target tab is not selected, selecting it fires onTabSelected, which rebuilds mKey and
     * makes the request. If it is already selected, for example when only the level changed, no
     * selection event fires, so mKey is rebuilt and the request sent here.
     */
    private void selectTab(int position){

        int tabCount = mTabLayout.getTabCount();

        for (int i = 0 ;i<tabCount;i++){

            if (i!=position){
                continue;
            }

            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (!tab.isSelected()){
                tab.select();
            }else{
                if (mSelectLevelList!=null){
                    mKey = mSelectSubcateList.getId()+"|"+mSelectSubcateList.getName();
                }
                if (mSelectLevelList!=null){
                    mKey = mKey+"_"+mSelectLevelList.getLevelid()+"|"+mSelectLevelList.getLevelname();
                }

                getExcellentCopositionCategory();
            }
            break;
        }

    }

}
