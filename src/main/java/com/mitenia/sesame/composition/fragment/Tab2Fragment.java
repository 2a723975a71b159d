/*
 * Shows categories as a jump bar above a RecyclerView list of subcategories that it loads over the
 * network. onViewCreated shows the loading dialog and asks TcpUtil for the data, passing
 * mSuperHandler; the reply comes to handleMessage as code 32 or 33. On success it builds the bar
 * and fills Tab2LineAdapter with the flat list that ParseUtil makes from the categories. Each bar
 * item is a FrameLayout tagged with its category name and mapped in dragPositionMap to its
 * section's start position. A tap on an item scrolls to that position, and an idle scroll
 * highlights the item whose name matches the first visible title row, with currentSelectView
 * holding the item that is lit.
 */
package com.mitenia.sesame.composition.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.adapter.Tab2LineAdapter;
import com.mitenia.sesame.composition.data.net.NetCategoryData;
import com.mitenia.sesame.composition.data.net.NetSubcateData;
import com.mitenia.sesame.composition.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.ParseUtil;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.EmptyView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;

/**
 * The host activity must implement OnFragmentInteractionListener or onAttach throws. Network
 * replies reach handleMessage through the mSuperHandler given to each TcpUtil request.
 */
public class Tab2Fragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * item 标记位的显示
     */
    private HashMap<FrameLayout, Integer> dragPositionMap = new HashMap<>();
    /**
     * 监听位置改变的监听器
     */
    private View.OnClickListener barOnclickListener;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView rvRecyclerview;
    private Tab2LineAdapter tab2LineAdapter;
    private LinearLayout llBar;
    private EmptyView emptyView;
    private LoadingDialog loadingDialog;
    /**
     * Categories from the last successful reply. createBarView reads them to build one bar item
     * per entry.
     */
    private List<NetCategoryData> list;
    /**
     * Kept in a field because the bar click listener and the scroll listener must scroll and query
     * the same layout manager that the RecyclerView uses.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * The bar item that is highlighted. It stays null until createBarView runs with a non-empty
     * list, and changeBarTextViewBg uses it without a null check, so that method may only run once
     * the bar has been built.
     */
    private FrameLayout currentSelectView;

    public Tab2Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Tab2Fragment.
     */
    public static Tab2Fragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so the platform can hand them back when it recreates the
        // fragment through the empty constructor.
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
        // Arguments are null when the fragment was built with the constructor directly, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tab2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llBar = (LinearLayout) view.findViewById(R.id.llBar);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);

        rvRecyclerview = (RecyclerView) view.findViewById(R.id.rvRecyclerView);

        tab2LineAdapter = new Tab2LineAdapter(getContext());
        linearLayoutManager = new LinearLayoutManager(getContext());

        rvRecyclerview.setLayoutManager(linearLayoutManager);
        rvRecyclerview.setAdapter(tab2LineAdapter);

        // This must run before the request so that loadingDialog is non-null when handleMessage
        // dismisses it.
        showLoading();

        TcpUtil.getTab2Data(mSuperHandler);

        // A click on the bar container itself reaches onClick, whose switch handles only
        // emptyView, so it has no effect.
        llBar.setOnClickListener(this);

        tab2LineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rows are cast to NetSubcateData. Only a status equal to the string "true" opens
                // the level screen, while null or any other value gives the toast.
                NetSubcateData data = (NetSubcateData) tab2LineAdapter.getData(position);
                if ("true".equals(data.getSubcateStatus())) {
                    gotoLevelActivity(data);
                } else {
                    CToast.showCustomToast(getContext(), "敬请期待");
                }
            }
        });

        rvRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // It acts only once scrolling has stopped, so the highlight changes once per
                // scroll and not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();//获取第一个可见范围的下标
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();//获取最后一个可见范围的下标
                    String dragTag = "";
                    // Checks positions from the first visible one up to, but not including, the
                    // last visible one, and keeps the category name of the first title row. If no
                    // title row is in that range, dragTag stays empty.
                    for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
                        NetSubcateData adapterData = (NetSubcateData) tab2LineAdapter.getData(i);
                        if (adapterData.isTitle()) {
                            dragTag = adapterData.getCateName();
                            break;//只需要找到第一个就行了
                        }
                    }

                    if (dragPositionMap != null) {//滑动之后
                        FrameLayout option = null;
                        // Finds the bar item whose tag, set from the category name in
                        // createBarView, equals dragTag.
                        for (FrameLayout key : dragPositionMap.keySet()) {//遍历Map集合里面的key
                            if (dragTag.equals((String) key.getTag())) {
                                option = key;
                                break;
                            } else {
                                continue;
                            }
                        }

                        // Only keys from dragPositionMap get here, and they exist only after
                        // createBarView has set currentSelectView, so changeBarTextViewBg has a
                        // previous item to reset.
                        if (option != null) {
                            changeBarTextViewBg(option);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onButtonPressed(int msgType) {
        if (mListener != null) {
            mListener.onFragmentInteraction(msgType);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
            // The bar is built from the raw category list before the adapter gets the flattened
            // list from ParseUtil. Both read the same list.
            case 32://获取tab2 data succ
                if (msg.obj != null) {
                    list = (List<NetCategoryData>) msg.obj;
                    createBarView();
                    loadingDialog.dismissWithSuccess();
                    tab2LineAdapter.setList(ParseUtil.getTab2LineData(list));
                } else {
                    loadingDialog.dismissWithSuccess();
                }
                // This check also runs when the reply has a null payload, so a missing or empty
                // result shows the empty view, and a tap on it retries.
                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 33://获取tab2 data failed
                // A String payload becomes the failure text. Any other payload uses the dialog's
                // default failure.
                if (msg.obj != null && msg.obj instanceof String) {
                    loadingDialog.dismissWithFailure((String) msg.obj);
                } else {
                    loadingDialog.dismissWithFailure();
                }

                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 显示loading dialog
     */
    private void showLoading() {
        // The dialog is created once and reused by every later retry from the empty view.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * 创建滑动头部
     */
    private void createBarView() {
        // A null or empty list hides the bar and leaves currentSelectView as it was.
        if (list != null && list.size() > 0) {
            // All bar items share this one listener. It highlights the tapped item and scrolls so
            // that the item's mapped start position sits at the top, with offset 0.
            barOnclickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeBarTextViewBg((FrameLayout) v);
                    //滚动到对应位置
                    linearLayoutManager.scrollToPositionWithOffset(dragPositionMap.get(v), 0);

                }
            };
            // Old items are removed before the rebuild so that a second successful load does not
            // append a second set of bar items.
            llBar.removeAllViews();
            llBar.setVisibility(View.VISIBLE);
            //标记位置
            int position = 0;
            // position is the running total of subcategories in the earlier categories. For
            // example, counts 3, 5 and 2 give start positions 0, 3 and 8.
            for (int i = 0; i < list.size(); i++) {
                NetCategoryData netCategoryData = list.get(i);
                //实例化容器
                FrameLayout frameLayout = new FrameLayout(getContext());
                // The tag is the category name, which the scroll listener compares with the
                // getCateName of title rows.
                frameLayout.setTag(netCategoryData.getCateName());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // A weight of 1 on every item splits the bar width equally among the categories.
                param.weight = 1;
                param.gravity = Gravity.CENTER;

                frameLayout.setOnClickListener(barOnclickListener);
                //存储容器与位置
                dragPositionMap.put(frameLayout, position);

                //实例化TextView
                TextView textView = new TextView(getContext());
                textView.setText(netCategoryData.getCateName());//给TextView设置标题
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab2_bar_size));

                //设置TextVeiw背景 和 文字大小
                if (i == 0) {//第一个TextView需要高量显示
                    // The first category starts highlighted and becomes currentSelectView. The
                    // others get the grey unselected colour that changeBarTextViewBg also applies.
                    currentSelectView = frameLayout;
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundResource(R.drawable.tab2_bar_selector);
                } else {
                    textView.setTextColor(Color.parseColor("#ff9b9ca1"));
                }

                textView.setGravity(Gravity.CENTER);
                //padding
                textView.setPadding(20, 10, 20, 10);
                //textView添加frameLayout容器
                FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                param1.gravity = Gravity.CENTER;
                frameLayout.addView(textView, param1);
                llBar.addView(frameLayout, param);

                //记录下一个的位置
                position += netCategoryData.getSubcates().size();
            }
        } else {
            llBar.setVisibility(View.GONE);
        }
    }

    /**
     * 改变滑动头部的颜色
     */
    private void changeBarTextViewBg(FrameLayout option) {
        //清除上一个TextView的背景
        TextView v = (TextView) currentSelectView.getChildAt(0);
        //去掉背景
        v.setBackgroundResource(0);
        // The previous item's TextView, its first child as createBarView builds it, is reset
        // before currentSelectView moves. If option is the item already lit, it is cleared and
        // then styled again.
        v.setTextColor(Color.parseColor("#ff9b9ca1"));

        //改变背景
        currentSelectView = option;
        TextView textView = (TextView) option.getChildAt(0);

        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackgroundResource(R.drawable.tab2_bar_selector);
    }

    /**
     * 跳转界面
     */
    private void gotoLevelActivity(NetSubcateData data) {
        // The value packs both ids and names as cateID|cateName_subcateID|subcateName. For
        // example, category 3 "A" with subcategory 7 "B" gives "3|A_7|B".
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_sendvalue",
                data.getCateID() + "|" + data.getCateName() + "_"
                        + data.getSubcateID() + "|" + data.getSubcateName());
        bundle.putString("intent_extra_display_title", data.getSubcateName());
        SkipUtil.gotoLevelActivity(getActivity(), bundle);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.emptyView:
                // Retry: the dialog is shown and the empty view hidden before the new request, so
                // handleMessage can dismiss the dialog and show the empty view again if the result
                // is still empty.
                showLoading();
                emptyView.setVisibility(View.GONE);
                TcpUtil.getTab2Data(mSuperHandler);
                break;
        }

    }
}
