/*
 * Fragment with two tabs, each a child fragment in one container, plus a right-side drawer holding
 * category and level grids. initView finds the views, sizes the drawer and, when the app version
 * code is at least 10000, shows the first tab. initData builds the two grid adapters, and addClick
 * attaches listeners to those adapters, so it needs initData to have run. Child pages push drawer
 * content in through a FragmentCallback. Drawer picks go back out through mFragmentInvokeBack,
 * which changeFrament points at the visible page, and closing the drawer asks that page to run its
 * request.
 */
package com.mitenia.sesame.composition.materialPage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.materialPage.adapter.MaterialCategoryAdapter;
import com.mitenia.sesame.composition.materialPage.adapter.MaterialLevelAdapter;
import com.mitenia.sesame.composition.materialPage.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialPage.data.Subcatelist;
import com.mitenia.sesame.composition.materialPage.fragment.ExcellentFragment;
import com.mitenia.sesame.composition.materialPage.fragment.TopicFragment;

import java.util.List;

public class Tab3Fragment extends BaseFragment implements View.OnClickListener {


    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Both stay null when the fragment is created without an arguments bundle.
     */
    private String mParam1;
    private String mParam2;


    private OnFragmentInteractionListener mListener;
    private FrameLayout mFlEmpty;
    private RelativeLayout mRlLayout;
    private DrawerLayout mDrawerLayout;
    private ImageView tvSearch;
    private TextView mTvExcellentComposition;
    private View mTvExcellentBottomBar;
    private TextView mTvSelectedComposition;
    private View mTvSelectedBottomBar;
    private FrameLayout mFragmentContainer;
    private RecyclerView mRvCategoryRecyclerView;
    private RecyclerView mRvLevelRecyclerView;
    private View mDrawLayoutContainer;
    /**
     * Both pages are created lazily by their getters and then kept, so switching tabs hides and
     * shows them instead of rebuilding them.
     */
    private TopicFragment mTopicFragment;
    private ExcellentFragment mExcellentFragment;
    private TextView tvLevel;
    /**
     * The child page now shown. changeFrament hides it before showing another.
     */
    private BaseFragment currentTabFragment;

    private MaterialCategoryAdapter mMaterialCategoryAdapter;
    private MaterialLevelAdapter mMaterialLevelAdapter;
    /**
     * The visible page, which receives drawer picks and the close-triggered request. Only
     * changeFrament assigns it.
     */
    private FragmentInvokeBack mFragmentInvokeBack;

    public Tab3Fragment() {
        // Required empty public constructor
    }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the empty constructor is used without setArguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
        // fails at once with a RuntimeException.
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
        // Drops the activity reference once the fragment is no longer attached.
        mListener = null;
    }

    @Override
    public void initView(View view) {
        mFlEmpty = (FrameLayout) view.findViewById(R.id.flEmpty);
        mRlLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
        mDrawerLayout = view.findViewById(R.id.drawerLayout);
        tvSearch = view.findViewById(R.id.tvSearch);
        mTvExcellentComposition = view.findViewById(R.id.tvExcellentComposition);
        mTvExcellentBottomBar = view.findViewById(R.id.tvExcellentBottomBar);
        mTvSelectedComposition = view.findViewById(R.id.tvSelectedComposition);
        mTvSelectedBottomBar = view.findViewById(R.id.tvSelectedBottomBar);
        mFragmentContainer = view.findViewById(R.id.fragmentContainer);
        mRvCategoryRecyclerView = view.findViewById(R.id.rvCategoryRecyclerView);
        mRvLevelRecyclerView = view.findViewById(R.id.rvLevelRecyclerView);
        mDrawLayoutContainer = view.findViewById(R.id.drawLayoutContainer);
        tvLevel = view.findViewById(R.id.tvLevel);


        //抽屉宽度为屏幕宽度的70%
        mDrawLayoutContainer.getLayoutParams().width = (int) (ScreenSizeUtil.getScreenDensity_ByResources(getContext())
                .getWidth() * 0.7f);

        // Below version code 10000 only the empty placeholder shows and no tab is loaded. From
        // 10000 up, the placeholder hides, the drawer and content appear, and tab 0 is loaded.
        if (Util.getAppVersionCode() < 10000) {
            mFlEmpty.setVisibility(View.VISIBLE);
        } else {
            mFlEmpty.setVisibility(View.GONE);
            mDrawLayoutContainer.setVisibility(View.VISIBLE);
            mRlLayout.setVisibility(View.VISIBLE);
            changeFrament(0);
        }
    }

    @Override
    public void addClick() {
        tvSearch.setOnClickListener(this);
        mTvExcellentComposition.setOnClickListener(this);
        mTvSelectedComposition.setOnClickListener(this);
        // The underline bars are clickable too, and onClick maps each one to the same tab as its
        // label.
        mTvSelectedBottomBar.setOnClickListener(this);
        mTvExcellentBottomBar.setOnClickListener(this);

        // 监听RecyclerView
        mMaterialCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped category and shows its name. It then forwards the category to
                // the visible page and rebinds the whole grid, so rows redraw with whatever state
                // the items now hold.
                Subcatelist item = (Subcatelist) adapter.getItem(position);
                CToast.showCustomToast(getContext(), item.getName());


                // Only records the pick. Nothing is requested until the drawer closes.
                mFragmentInvokeBack.setInvokeArgument(item, position);
                adapter.notifyDataSetChanged();
            }
        });

        mMaterialLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both grids call the same setInvokeArgument, so its Object argument is a
                // Subcatelist from the category grid or a LevellistBean from this one.
                ExecllentCompositionData.LevellistBean item = (ExecllentCompositionData.LevellistBean) adapter.getItem(position);
                CToast.showCustomToast(getContext(), item.getLevelname());

                mFragmentInvokeBack.setInvokeArgument(item, position);
                adapter.notifyDataSetChanged();
            }
        });

        // Of the four drawer events, only closing does anything.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            // Runs on every close, whether the page closed the drawer through its callback or the
            // user closed it, so picks made while it was open are sent in one request.
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                //发起tcp请求
                mFragmentInvokeBack.invokeTcp();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });


    }

    @Override
    public void initData() {
        // Both grids lay their items out in three columns.
        mMaterialCategoryAdapter = new MaterialCategoryAdapter(R.layout.material_category_item);
        mRvCategoryRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvCategoryRecyclerView.setAdapter(mMaterialCategoryAdapter);


        mMaterialLevelAdapter = new MaterialLevelAdapter(R.layout.material_level_item);
        mRvLevelRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvLevelRecyclerView.setAdapter(mMaterialLevelAdapter);
        // Only the level adapter is handed its RecyclerView.
        mMaterialLevelAdapter.setRecyclerView(mRvLevelRecyclerView);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab3;
    }

    /**
     * No messages are handled here.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.tvSearch:
                SkipUtil.gotoSearchActivity(getActivity());
                break;
            case R.id.tvExcellentComposition:
            case R.id.tvExcellentBottomBar:
                // Shows this tab's underline and hides the other. It dims the other label to
                // #ff999999, darkens this one to #ff333333, then switches to page 0. The Selected
                // branch below mirrors this for page 1.
                mTvExcellentBottomBar.setVisibility(View.VISIBLE);
                mTvSelectedBottomBar.setVisibility(View.GONE);
                mTvSelectedComposition.setTextColor(Color.parseColor("#ff999999"));
                mTvExcellentComposition.setTextColor(Color.parseColor("#ff333333"));
                changeFrament(0);
                break;
            case R.id.tvSelectedBottomBar:
            case R.id.tvSelectedComposition:
                mTvSelectedComposition.setTextColor(Color.parseColor("#ff333333"));
                mTvExcellentComposition.setTextColor(Color.parseColor("#ff999999"));
                mTvExcellentBottomBar.setVisibility(View.GONE);
                mTvSelectedBottomBar.setVisibility(View.VISIBLE);
                changeFrament(1);
                break;
        }
    }


    /**
     * 切换Fragment
     *
     * @param i
     */
    private void changeFrament(int i) {
        // The child manager ties both pages to this fragment's lifecycle.
        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The old page is hidden, not removed, so it keeps its state for the next time it is
        // shown.
        if (currentTabFragment != null) {
            fragmentTransaction.hide(currentTabFragment);
            currentTabFragment = null;
        }

        switch (i) {
            case 0:
                // On the first visit the getter creates and stores mExcellentFragment before it is
                // added. Because of that, the assignments below read a non-null field even on that
                // first pass.
                if (mExcellentFragment == null) {
                    fragmentTransaction.add(R.id.fragmentContainer, getExcellentFragment());
                } else {
                    fragmentTransaction.show(mExcellentFragment);
                }
                // Drawer picks always go to the page that is now visible.
                mFragmentInvokeBack = mExcellentFragment;
                currentTabFragment = mExcellentFragment;
                break;
            case 1:
                if (mTopicFragment == null) {
                    fragmentTransaction.add(R.id.fragmentContainer, getTopicFragment());
                } else {
                    fragmentTransaction.show(mTopicFragment);
                }
                mFragmentInvokeBack = mTopicFragment;
                currentTabFragment = mTopicFragment;
                break;
            // Any other index only hides the current page. It leaves the container empty and
            // mFragmentInvokeBack pointing at the old page.
            default:
                break;
        }
        // commit queues the transaction, so the hide, add and show take effect when the manager
        // runs it, not on return.
        fragmentTransaction.commit();
    }


    /**
     * @return 优秀作文 Fragment
     */
    private ExcellentFragment getExcellentFragment() {

        // Created once. The callback works on this fragment's drawer, grids and adapters.
        if (mExcellentFragment == null) {
            mExcellentFragment = ExcellentFragment.newInstance(new FragmentCallback() {
                @Override
                public void transDrawerLayoutCategoryData(List<Subcatelist> data) {
                    // Replaces the whole category list instead of appending to it.
                    mMaterialCategoryAdapter.replaceData(data);
                }

                @Override
                public void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> data) {
                    // Null hides the level heading and grid. Any non-null list, even an empty one,
                    // shows both and replaces the level items.
                    if (data == null) {
                        tvLevel.setVisibility(View.GONE);
                        mRvLevelRecyclerView.setVisibility(View.GONE);
                    } else {
                        tvLevel.setVisibility(View.VISIBLE);
                        mRvLevelRecyclerView.setVisibility(View.VISIBLE);
                        mMaterialLevelAdapter.replaceData(data);
                    }
                }

                @Override
                public void drawerLayout(boolean open) {
                    if (open) {
                        // Opens the drawer on the right edge. closeDrawers closes every open
                        // drawer.
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                }

                @Override
                public Subcatelist drawerCategoryListState(int drawInitPosition) {
                    // Marks only this item and clears no other item. For example, position 2 in a
                    // list of five marks the third category, rebinds the grid and returns it. A
                    // position with no item skips the mark and returns null.
                    Subcatelist item = mMaterialCategoryAdapter.getItem(drawInitPosition);
                    if (item != null) {
                        item.setSelect(true);
                    }
                    mMaterialCategoryAdapter.notifyDataSetChanged();
                    return item;
                }
            });
        }
        return mExcellentFragment;
    }

    /**
     * @return 专题 Fragment
     */
    private TopicFragment getTopicFragment() {

        if (mTopicFragment == null) {
            // Same drawer behaviour as the excellent page. Both pages share one pair of adapters,
            // so the drawer shows whatever the last page pushed.
            mTopicFragment = TopicFragment.newInstance(new FragmentCallback() {
                @Override
                public void transDrawerLayoutCategoryData(List<Subcatelist> data) {
                    mMaterialCategoryAdapter.replaceData(data);
                }

                @Override
                public void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> data) {
                    if (data == null) {
                        tvLevel.setVisibility(View.GONE);
                        mRvLevelRecyclerView.setVisibility(View.GONE);
                    } else {
                        tvLevel.setVisibility(View.VISIBLE);
                        mRvLevelRecyclerView.setVisibility(View.VISIBLE);
                        // The topic page replaces the level list with the data it delivers.
                        mMaterialLevelAdapter.replaceData(data);
                    }
                }

                @Override
                public void drawerLayout(boolean open) {
                    // true opens the right-side drawer, and false closes all drawers.
                    if (open) {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    } else {
                        mDrawerLayout.closeDrawers();
                    }
                }

                @Override
                public Subcatelist drawerCategoryListState(int drawInitPosition) {
                    // CategoryList 的某项item颜色高亮
                    Subcatelist item = mMaterialCategoryAdapter.getItem(drawInitPosition);
                    if (item != null) {
                        item.setSelect(true);
                    }
                    mMaterialCategoryAdapter.notifyDataSetChanged();
                    return item;
                }
            });
        }

        // Returns the cached page, creating it only on the first call.
        return mTopicFragment;
    }

}
