/*
 * Requests category data through TcpUtil, which replies to mSuperHandler, and handles the reply in
 * handleMessage. A success reply builds a top bar with one tab per category and fills the
 * RecyclerView with the subcategory rows that ParseUtil flattens from the list. Tapping a tab
 * scrolls the list to that category's start position. When scrolling stops, the tab of the first
 * visible title row is highlighted, so the bar follows the list. dragPositionMap and
 * currentSelectView hold the shared tab state, and addClick relies on the views and adapter that
 * initView creates. Tapping the empty view retries the load.
 */
package com.mitenia.sesame.composition.writingPage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingPage.adapter.Tab2LineAdapter;
import com.mitenia.sesame.composition.writingPage.data.NetCategoryData;
import com.mitenia.sesame.composition.writingPage.data.NetSubcateData;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Tab2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Tab2Fragment extends BaseFragment implements View.OnClickListener {
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView rvRecyclerview;
    private LinearLayoutManager linearLayoutManager;
    private Tab2LineAdapter tab2LineAdapter;
    private List<NetCategoryData> list;
    private LoadingDialog loadingDialog;
    private LinearLayout llBar;
    /**
     * The highlighted tab. createBarView sets it to the first tab, and changeBarTextViewBg
     * dereferences it, so the bar must be built before any highlight change.
     */
    private FrameLayout currentSelectView;
    /**
     * Maps each tab FrameLayout to the adapter position where its category begins, as accumulated
     * in createBarView.
     */
    private HashMap<FrameLayout, Integer> dragPositionMap = new HashMap<>();
    private View.OnClickListener barOnclickListener;
    private EmptyView emptyView;

    public Tab2Fragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored as fragment arguments and read back in onCreate.
     */
    public static Tab2Fragment newInstance(String param1, String param2) {
        Tab2Fragment fragment = new Tab2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void initView(View mView) {
        llBar = mView.findViewById(R.id.llBar);
        emptyView = mView.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);

        rvRecyclerview = mView.findViewById(R.id.rvRecyclerView);
        tab2LineAdapter = new Tab2LineAdapter(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());
        rvRecyclerview.setLayoutManager(linearLayoutManager);
        rvRecyclerview.setAdapter(tab2LineAdapter);
    }

    @Override
    public void addClick() {
        llBar.setOnClickListener(this);
        tab2LineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cast assumes every adapter row is a NetSubcateData. Only a status equal to
                // the string "true" opens the level screen; any other status, including null,
                // shows a toast instead.
                NetSubcateData netSubcateData = (NetSubcateData) tab2LineAdapter.getData(position);
                if ("true".equals(netSubcateData.getSubcateStatus())) {
                    gotoLevelActivity(netSubcateData);
                } else {
                    CToast.showCustomToast(getContext(), "敬请期待");
                }
            }
        });

        //recycleview联动bar指示点改变颜色
        rvRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The highlight is recomputed only once scrolling settles, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();
                    String cateName = "";
                    // The loop stops before last, so the last visible row is never checked; for
                    // example, with first=3 and last=7 it checks rows 3 to 6. If no title row is
                    // found, cateName stays empty, and only a tab tagged with an empty name could
                    // match.
                    for (int i = first; i < last; i++) {
                        NetSubcateData netSubcateData = (NetSubcateData) tab2LineAdapter.getData(i);
                        if (netSubcateData.isTitle()) {
                            cateName = netSubcateData.getCateName();
                            break;
                        }
                    }
                    //查找该cateName对应的bar，并更换背景
                    if (dragPositionMap != null) {
                        // Tabs are matched through the category name that createBarView put in
                        // each FrameLayout's tag, and the first match ends the search.
                        Set<FrameLayout> frameLayouts = dragPositionMap.keySet();
                        for (FrameLayout frameLayout : frameLayouts) {
                            String name = (String) (frameLayout.getTag());
                            if (cateName.equals(name)) {
                                changeBarTextViewBg(frameLayout);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void initData() {
        // The reply arrives in handleMessage as what 10005 on success or -10000 on failure.
        showLoading();
        TcpUtil.getTab2Data(mSuperHandler);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry: the empty view hides itself and the same request is sent again under a new
            // loading dialog.
            case R.id.emptyView:
                showLoading();
                emptyView.setVisibility(View.GONE);
                TcpUtil.getTab2Data(mSuperHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    /**
     * Forwards the code to the host activity captured in onAttach; nothing happens after onDetach
     * has cleared the listener.
     */
    public void onButtonPressed(int code) {
        if (mListener != null) {
            mListener.onFragmentInteraction(code);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes the fragment throw as soon as it is
        // attached.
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
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // On failure the empty view appears only when the list has no rows, so rows from an
            // earlier load stay visible.
            case -10000:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                showError(msg);
                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // The bar is built before the rows are set. The dialog is dismissed here without a
            // null check, relying on showLoading having run before each request.
            case 10005:
                if (msg.obj != null) {
                    list = (List<NetCategoryData>) msg.obj;
                    createBarView();
                    //关闭加载动画
                    loadingDialog.dismissWithSuccess();
                    List<NetSubcateData> tab2LineData = ParseUtil.getTab2LineData(list);
                    tab2LineAdapter.setList(tab2LineData);
                } else if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A null payload or an empty parsed list leaves the empty view shown as the retry
                // target.
                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        // The dialog is created once and reused by every later load.
        if (loadingDialog == null)
            loadingDialog = DialogUtil.getLoadingDialog(getActivity());
        loadingDialog.show();
    }

    private void createBarView() {
        // A null or empty category list hides the bar entirely.
        if (list != null && list.size() > 0) {
            barOnclickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBarTextViewBg((FrameLayout) v);
                    // An offset of 0 puts the category's start position at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(dragPositionMap.get(v), 0);
                }
            };
            llBar.removeAllViews();
            llBar.setVisibility(View.VISIBLE);
            // Each tab's start position is the sum of the subcategory counts before it; with
            // counts 3, 2 and 4, the tabs map to 0, 3 and 5.
            int position = 0;
            for (int i = 0; i < list.size(); i++) {
                NetCategoryData netCategoryData = list.get(i);
                FrameLayout frameLayout = new FrameLayout(getContext());
                frameLayout.setTag(netCategoryData.getCateName());
                // A weight of 1 on every tab shares the bar width equally among the categories.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                layoutParams.gravity = Gravity.CENTER;
                frameLayout.setOnClickListener(barOnclickListener);
                dragPositionMap.put(frameLayout, position);
                TextView textView = new TextView(getContext());
                textView.setText(netCategoryData.getCateName());
                textView.setTextSize(15);
                // The first tab starts out highlighted, and that matches the list opening at
                // position 0.
                if (i == 0) {
                    currentSelectView = frameLayout;
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(R.drawable.tab2_bar_selector);
                } else {
                    textView.setTextColor(Color.parseColor("#ff9b9ca1"));
                }
                textView.setGravity(Gravity.CENTER);
                // Padding is given in raw pixels, not dp.
                textView.setPadding(20, 10, 20, 10);
                FrameLayout.LayoutParams tvLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                tvLayoutParams.gravity = Gravity.CENTER;
                frameLayout.addView(textView, tvLayoutParams);
                llBar.addView(frameLayout, layoutParams);
                position = position + netCategoryData.getSubcates().size();
            }
        } else {
            llBar.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes child 0 of each tab is the TextView that createBarView added. If the same tab is
     * passed again, it is reset and then highlighted again, so it ends up highlighted.
     */
    private void changeBarTextViewBg(FrameLayout frameLayout) {
        //重置之前选中的item
        FrameLayout preFrameLayout = currentSelectView;
        TextView preTextView = (TextView) preFrameLayout.getChildAt(0);
        // Resource 0 removes the selector background from the previously selected tab.
        preTextView.setBackgroundResource(0);
        preTextView.setTextColor(Color.parseColor("#ff9b9ca1"));

        //设置当前的item
        currentSelectView = frameLayout;
        TextView currentTextView = (TextView) frameLayout.getChildAt(0);
        currentTextView.setTextColor(Color.parseColor("#ffffff"));
        currentTextView.setBackgroundResource(R.drawable.tab2_bar_selector);
    }

    private void gotoLevelActivity(NetSubcateData netSubcateData) {
        Bundle bundle = new Bundle();
        // The value has the form cateID|cateName_subcateID|subcateName; for example, category 1
        // "A" with subcategory 7 "B" gives "1|A_7|B".
        bundle.putString("intent_extra_sendvalue",
                netSubcateData.getCateID() + "|" + netSubcateData.getCateName()
                        + "_" + netSubcateData.getSubcateID() + "|" + netSubcateData.getSubcateName());

        // The subcategory name becomes the title shown on the level screen.
        bundle.putString("intent_extra_display_title", netSubcateData.getSubcateName());
        SkipUtil.gotoLevelActivity(getActivity(), bundle);
    }
}
