/*
 * Hosts two switchable content tabs in a screen that also has a right-side drawer holding category
 * and level filters. Each child fragment fills the drawer through a FragmentCallback created here.
 * User picks in the drawer flow back to the current child through the FragmentInvokeBack
 * reference, which changeFrament keeps pointed at that child. Closing the drawer asks the same
 * child to act on those picks via invokeTcp. initView builds the layout and shows the first tab,
 * initData attaches the two grid adapters and addClick wires the clicks, so addClick has to run
 * after initData.
 */
package com.mitenia.sesame.composition.materialBusiness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.materialBusiness.adapter.MaterialCategoryAdapter;
import com.mitenia.sesame.composition.materialBusiness.adapter.MaterialLevelAdapter;
import com.mitenia.sesame.composition.materialBusiness.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;
import com.mitenia.sesame.composition.materialBusiness.fragment.ExcellentFragment;
import com.mitenia.sesame.composition.materialBusiness.fragment.TopicFragment;

import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link Tab3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Tab3Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and under which
     * onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;



    /**
     * Set from the host context in onAttach and cleared in onDetach, so the fragment keeps no
     * reference to an activity it has left.
     */
    private OnFragmentInteractionListener mListener;

    //view
    private TextView mTvExcellentComposition,mTvSelectedComposition;
    private View mTvExcellentBottomBar,mDrawLayoutContainer,mTvSelectedBottomBar;
    private RecyclerView mRvCategoryRecyclerView,mRvLevelRecyclerView;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mFragmentContainer,mFlEmpty;
    private MaterialCategoryAdapter mMaterialCategoryAdapter;
    private MaterialLevelAdapter mMaterialLevelAdapter;
    private ImageView tvSearch,mTeacher;
    /**
     * Child that receives drawer picks and the drawer-closed signal. changeFrament reassigns it on
     * every tab switch, and it is null until the first switch.
     */
    private FragmentInvokeBack mFragmentInvokeBack;
    private TopicFragment mTopicFragment;
    private ExcellentFragment mExcellentFragment;
    private RelativeLayout mRlLayout;
    /**
     * Child currently visible in fragmentContainer, which changeFrament hides before it shows the
     * next one.
     */
    private BaseFragment currentTabFragment;
    private TextView tvLevel;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Tab3Fragment.
     */
    public static Tab3Fragment newInstance(String param1, String param2) {
        Tab3Fragment fragment = new Tab3Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Tab3Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the bare constructor and never given arguments skips this block,
        // so both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at attach time, not
        // later when the listener is first used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_tab3;
    }

    @Override
    public void initView(View v) {
        mFlEmpty = (FrameLayout) v.findViewById(R.id.flEmpty);
        mRlLayout = v.findViewById(R.id.rlLayout);
        mDrawerLayout = (DrawerLayout) v.findViewById(R.id.drawerLayout);
        tvSearch = v.findViewById(R.id.tvSearch);
        mTvExcellentComposition = v.findViewById(R.id.tvExcellentComposition);
        mTvExcellentBottomBar= v.findViewById(R.id.tvExcellentBottomBar);
        mTvSelectedComposition =v.findViewById(R.id.tvSelectedComposition);
        mTvSelectedBottomBar = v.findViewById(R.id.tvSelectedBottomBar);
        mFragmentContainer = v.findViewById(R.id.fragmentContainer);
        mRvCategoryRecyclerView = v.findViewById(R.id.rvCategoryRecyclerView);
        mRvLevelRecyclerView = v.findViewById(R.id.rvLevelRecyclerView);
        mDrawLayoutContainer = v.findViewById(R.id.drawLayoutContainer);
        mTeacher = v.findViewById(R.id.teacherVideo);
        tvLevel = v.findViewById(R.id.tvLevel);

        ViewGroup.LayoutParams layoutParams = mDrawLayoutContainer.getLayoutParams();
        // The drawer panel takes 70% of the screen width that ScreenSizeUtil reports, truncated to
        // an int, so a 1080-pixel-wide screen gives 756.
        layoutParams.width = (int) (ScreenSizeUtil.getScreenDensity_ByResources(getContext()).getWidth()*0.7f);
        //版本号低于10000时只显示空页面
        if (Util.getAppVersionCode() < 10000) {
            // On this branch no child tab is added, and the drawer container and tab row keep the
            // visibility the layout file gives them.
            mFlEmpty.setVisibility(View.VISIBLE);
        } else {
            mFlEmpty.setVisibility(View.GONE);
            mDrawLayoutContainer.setVisibility(View.VISIBLE);
            mRlLayout.setVisibility(View.VISIBLE);
            // Tab 0 is shown first, so a child fragment and mFragmentInvokeBack exist before the
            // user can reach the drawer.
            changeFrament(0);
        }
    }

    @Override
    public void initData() {
        mMaterialCategoryAdapter = new MaterialCategoryAdapter(R.layout.material_category_item);
        // Both drawer lists are three-column grids, and each has its own adapter that the
        // FragmentCallback methods below refill.
        mRvCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvCategoryRecyclerView.setAdapter(mMaterialCategoryAdapter);

        mMaterialLevelAdapter = new MaterialLevelAdapter(R.layout.material_level_item);
        mRvLevelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvLevelRecyclerView.setAdapter(mMaterialLevelAdapter);
        mMaterialLevelAdapter.setRecyclerView(mRvLevelRecyclerView);
    }



    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void addClick() {
        // The tab label and the bottom bar of each tab both lead to the same onClick case, so
        // tapping either one switches the tab.
        tvSearch.setOnClickListener(this);
        mTeacher.setOnClickListener(this);
        mTvExcellentComposition.setOnClickListener(this);
        mTvSelectedComposition.setOnClickListener(this);
        mTvSelectedBottomBar.setOnClickListener(this);
        mTvExcellentBottomBar.setOnClickListener(this);
        mMaterialCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Casts the tapped item, shows its name in a toast and passes the item and its
                // index to the current child. It then redraws the whole grid so any change in
                // selection state shows.
                Subcatelist subcatelistBean= (Subcatelist) adapter.getItem(position);
                CToast.showCustomToast(getContext(), subcatelistBean.getName());
                mFragmentInvokeBack.setInvokeArgument(subcatelistBean,position);
                adapter.notifyDataSetChanged();
            }
        });
        mMaterialLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same flow as the category grid, but for level items, using the level name in the
                // toast.
                ExecllentCompositionData.LevellistBean levellistBean= (ExecllentCompositionData.LevellistBean) adapter.getItem(position);
                CToast.showCustomToast(getContext(), levellistBean.getLevelname());
                mFragmentInvokeBack.setInvokeArgument(levellistBean,position);
                adapter.notifyDataSetChanged();
            }
        });


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Any close, including one started by a child calling drawerLayout(false),
                // triggers invokeTcp on the current child. The child therefore acts once per
                // close, not once per tap in the drawer.
                mFragmentInvokeBack.invokeTcp();

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }



    /**
     * 切换fragment
     * @param tabIndex
     */
    private void changeFrament(int tabIndex) {
        // 开启事务
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The previous child is hidden rather than removed, so it keeps its views and state, and a
        // later show brings it back as it was left.
        if (currentTabFragment != null) {
            ft.hide(currentTabFragment);
            currentTabFragment = null;
        }
        // An index other than 0 or 1 still commits, but leaves nothing shown and leaves
        // mFragmentInvokeBack pointing at the previous child.
        switch (tabIndex) {
            case 0:
                if (mExcellentFragment == null) {
                    // getExcellentFragment creates and caches mExcellentFragment before the add,
                    // so the assignment below reads the new instance and not null.
                    ft.add(R.id.fragmentContainer, getExcellentFragment());
                } else {
                    ft.show(mExcellentFragment);
                }
                mFragmentInvokeBack = mExcellentFragment;
                currentTabFragment=mExcellentFragment;
                break;
            case 1:
                if (mTopicFragment == null) {
                    // getTopicFragment likewise caches mTopicFragment before the add, so the
                    // assignment below reads the new instance.
                    ft.add(R.id.fragmentContainer, getTopicFragment());
                } else {
                    ft.show(mTopicFragment);
                }
                mFragmentInvokeBack = mTopicFragment;
                currentTabFragment=mTopicFragment;
                break;
        }
        // 提交事务
        ft.commit();
    }


    /**
     * Builds the excellent tab once and reuses it afterwards. Its callback lets the child replace
     * the drawer lists, open or close the drawer, and mark a category as selected.
     */
    private ExcellentFragment getExcellentFragment() {
        if (mExcellentFragment == null) {
            mExcellentFragment = ExcellentFragment.newInstance(new FragmentCallback() {


                @Override
                public void transDrawerLayoutCategoryData(List<Subcatelist> lists) {
                    //每次进入都刷新子分类列表
                    mMaterialCategoryAdapter.replaceData(lists);
                }

                @Override
                public void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> lists) {
                    // A null list hides the level heading and the level grid. An empty list that
                    // is not null keeps them visible with no items.
                    if (lists == null) {
                        tvLevel.setVisibility(View.GONE);
                        mRvLevelRecyclerView.setVisibility(View.GONE);

                    } else {
                        tvLevel.setVisibility(View.VISIBLE);
                        mRvLevelRecyclerView.setVisibility(View.VISIBLE);
                        //每次进入都刷新子分类等于列表
                        mMaterialLevelAdapter.replaceData(lists);
                    }
                }

                @Override
                public void drawerLayout(boolean isOpen) {
                    // openDrawer(Gravity.RIGHT) opens the drawer at the right edge. closeDrawers
                    // closes any open drawer, which in turn fires onDrawerClosed above.
                    if (isOpen) {
                        //打开drawerLayout
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        //关闭drawerLayout
                        mDrawerLayout.closeDrawers();
                    }
                }

                @Override
                public Subcatelist drawerCategoryListState(int i) {
                    //标记选中的子分类
                    Subcatelist subcatelistBean= mMaterialCategoryAdapter.getItem(i);
                    // When getItem gives no item for i, nothing is marked and null is returned.
                    // Nothing here clears the mark on other items, so earlier marks stay until the
                    // list data is replaced.
                    if (subcatelistBean != null) {
                        subcatelistBean.setSelect(true);
                    }
                    mMaterialCategoryAdapter.notifyDataSetChanged();
                    return  subcatelistBean;
                }
            });
        }
        return mExcellentFragment;
    }


    /**
     * Wired the same way as getExcellentFragment, but for the topic tab. Both callbacks write to
     * the same shared drawer adapters, so the drawer shows whatever data the child that pushed
     * last sent.
     */
    private TopicFragment getTopicFragment() {
        if (mTopicFragment == null) {
            mTopicFragment = TopicFragment.newInstance(new FragmentCallback() {


                @Override
                public void transDrawerLayoutCategoryData(List<Subcatelist> lists) {
                    //每次进入都刷新子分类列表
                    mMaterialCategoryAdapter.replaceData(lists);
                }

                @Override
                public void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> lists) {
                    if (lists == null) {
                        tvLevel.setVisibility(View.GONE);
                        mRvLevelRecyclerView.setVisibility(View.GONE);

                    } else {
                        tvLevel.setVisibility(View.VISIBLE);
                        mRvLevelRecyclerView.setVisibility(View.VISIBLE);
                        //每次进入都刷新子分类等于列表
                        mMaterialLevelAdapter.replaceData(lists);
                    }
                }

                @Override
                public void drawerLayout(boolean isOpen) {
                    if (isOpen) {
                        //打开drawerLayout
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        //关闭drawerLayout
                        mDrawerLayout.closeDrawers();
                    }
                }

                @Override
                public  Subcatelist drawerCategoryListState(int i) {
                    //标记选中的子分类
                    Subcatelist subcatelistBean= mMaterialCategoryAdapter.getItem(i);

                    if (subcatelistBean != null) {
                        subcatelistBean.setSelect(true);
                    }
                    mMaterialCategoryAdapter.notifyDataSetChanged();
                    return subcatelistBean;
                }
            });
        }
        return mTopicFragment;
    }


    @Override
    public void onClick(View v) {
        // The two tab cases mirror each other. Each shows its own bottom bar, hides the other one,
        // swaps the text colours and switches the child fragment.
        switch (v.getId()) {
            case R.id.tvSearch:
                SkipUtil.gotoSearchActivity(getActivity());
                break;
            case R.id.tvExcellentComposition:
            case R.id.tvExcellentBottomBar:
                mTvExcellentBottomBar.setVisibility(View.VISIBLE);
                mTvSelectedBottomBar.setVisibility(View.GONE);
                // The darker "#ff333333" marks the active tab's label and the lighter "#ff999999"
                // marks the inactive one.
                mTvSelectedComposition.setTextColor(Color.parseColor("#ff999999"));
                mTvExcellentComposition.setTextColor(Color.parseColor("#ff333333"));
                changeFrament(0);
                break;
            case R.id.tvSelectedComposition:
            case R.id.tvSelectedBottomBar:
                mTvSelectedComposition.setTextColor(Color.parseColor("#ff333333"));
                mTvExcellentComposition.setTextColor(Color.parseColor("#ff999999"));
                mTvExcellentBottomBar.setVisibility(View.GONE);
                mTvSelectedBottomBar.setVisibility(View.VISIBLE);
                changeFrament(1);
                break;
            case R.id.teacherVideo:
                // Opens SingleTVActivity with a fixed video address passed in the "url" extra.
                Intent intent = new Intent();
                intent.setClass(getContext(), SingleTVActivity.class);
                String url = "http://res.media.example/zuowen/demo/fanwen.mp4";//video path
                intent.putExtra("url", url);
                startActivity(intent);
                break;

        }
    }



}
