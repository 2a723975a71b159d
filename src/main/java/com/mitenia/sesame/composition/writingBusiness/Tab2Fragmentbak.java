/*
 * Fragment that loads category data over TCP and shows it as a list with a bar of up to five
 * category tabs kept in step with scrolling. initView() finds the views and builds the adapter,
 * and addClick() wires listeners onto them, so it has to run afterwards. initData() shows a
 * loading indicator and asks TcpUtil for data, whose reply arrives in handleMessage(): success
 * builds the tab bar and fills the adapter, failure shows an error and the empty view, whose click
 * retries. Tapping a tab scrolls the list to that category's start position, and scrolling to rest
 * highlights the tab matching the first visible title row.
 */
package com.mitenia.sesame.composition.writingBusiness;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.adapter.Tab2LineAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Tab2Fragmentbak extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private LinearLayout llBar;
    /**
     * Maps each tab view to the list position its category starts at; each key also carries the
     * category name as its tag.
     */
    private HashMap<FrameLayout,Integer> dragPositionMap = new HashMap<>();
    /**
     * The highlighted tab; changeBarTextViewBg needs it non-null, and createBarView sets it to the
     * first tab.
     */
    private FrameLayout currentSelectView;
    private View.OnClickListener barOnclickListener;
    private LoadingDialog loadingDialog;
    private List<NetCategoryData> list;
    private Tab2LineAdapter tab2LineAdapter;
    private RecyclerView rvRecyclerview;
    private EmptyView emptyView;
    private LinearLayoutManager linearLayoutManager;

    public Tab2Fragmentbak() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Tab2Fragmentbak.
     */
    public static Tab2Fragmentbak newInstance(String param1, String param2) {
        Tab2Fragmentbak fragment = new Tab2Fragmentbak();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is made through newInstance; otherwise both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    public void initView(View rootView) {


        llBar = (LinearLayout) rootView.findViewById(R.id.llBar);
        emptyView = (EmptyView)rootView.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);
        rvRecyclerview = (RecyclerView)rootView.findViewById(R.id.rvRecyclerView);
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
                NetSubcateData netSubcateData = tab2LineAdapter.getData(position);
                // Only subcategories whose status string is exactly "true" open the level screen;
                // the rest show a toast instead.
                if("true".equals(netSubcateData.getSubcateStatus())){
                    gotoLevelActivity(netSubcateData);
                }else {
                    CToast.showCustomToast(getContext(),"敬请期待");
                }

            }
        });
        rvRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Runs only when scrolling comes to rest, so the tab is not re-highlighted on
                // every scroll frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                   int start = linearLayoutManager.findFirstVisibleItemPosition();
                   int end = linearLayoutManager.findLastVisibleItemPosition();
                   String cateName = "";
                   // The loop stops before end, so the last visible row is never checked; if no
                   // title row is found cateName stays empty and usually no tab matches.
                   for(int i = start;i<end;i++){
                       NetSubcateData netSubcateData = tab2LineAdapter.getData(i);
                       if(netSubcateData.isTitle()){
                           cateName = netSubcateData.getCateName();
                           break;
                       }
                   }
                   if(dragPositionMap!=null){
                       // HashMap order is unspecified, so if two tabs carry the same name either
                       // one may be highlighted.
                       Iterator<FrameLayout> it= dragPositionMap.keySet().iterator();
                       while(it.hasNext()){
                           FrameLayout key =it.next();
                           String tag = (String)key.getTag();
                           if(cateName.equals(tag)){
                               changeBarTextViewBg(key);
                               break;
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
        showLoading();
        TcpUtil.getTab2Data(mSuperHandler);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onButtonPressed(int id) {
        if (mListener != null) {
            mListener.onFragmentInteraction(id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interaction listener; otherwise attaching fails with a
        // RuntimeException.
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
        // Dropping the reference on detach keeps onButtonPressed from calling a host that is gone.
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Failed request: the error is shown, and the empty view appears only if the adapter
            // has no rows, so data loaded earlier stays visible.
            case -10000:
                if(loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
                showError(msg);
                if (tab2LineAdapter.getItemCount()<=0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            // Success carries the category list: the tab bar is built from it and the adapter
            // receives the rows ParseUtil flattens from it; with a null obj the adapter is
            // untouched and only the empty check runs.
            case 10005:
                if(msg.obj!=null){
                    list = (List<NetCategoryData>) msg.obj;
                    createBarView();


                    if(loadingDialog!=null) {
                        loadingDialog.dismissWithSuccess();
                    }
                    tab2LineAdapter.setList(ParseUtil.getTab2LineData(list));
                }
                if (tab2LineAdapter.getItemCount()<=0){
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void createBarView(){
       // A null or empty list hides the bar entirely.
       if(list!=null&&list.size()>0){
           barOnclickListener = new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   changeBarTextViewBg((FrameLayout) view);
                   // Brings the tapped category's stored start position to the top of the list
                   // with no offset.
                   linearLayoutManager.scrollToPositionWithOffset(dragPositionMap.get(view),0);
               }
           };
           // Old tab views are removed before rebuilding so a repeated reply does not stack extra
           // tabs.
           llBar.removeAllViews();
           llBar.setVisibility(View.VISIBLE);
           int pos = 0;int i = 0;

           for(NetCategoryData netCategoryData:list){
               // At most five tabs are made; later categories get none.
               if(i==5){
                   break;
               }
               FrameLayout frameLayout = new FrameLayout(getContext());
               frameLayout.setTag(netCategoryData.getCateName());
               LinearLayout.LayoutParams frParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               frParams.weight = 1;
               frParams.gravity = Gravity.CENTER;
               frameLayout.setOnClickListener(barOnclickListener);
               // pos is the running total of subcategory counts of the earlier categories; for
               // categories with 3 and 4 subcategories the tabs map to 0 and 3.
               dragPositionMap.put(frameLayout,pos);
               TextView textView = new TextView(getContext());
               textView.setText(netCategoryData.getCateName());
               textView.setTextSize(15);
               // The first tab starts selected, with white text on the selector background; the
               // others get grey text and no background.
               if(i==0){
                   currentSelectView = frameLayout;
                   textView.setTextColor(Color.parseColor("#ffffff"));
                   textView.setBackgroundResource(R.drawable.tab2_bar_selector);
               }else {
                   textView.setTextColor(Color.parseColor("#ff9b9ca1"));
               }
               textView.setGravity(Gravity.CENTER);
               textView.setPadding(20,10,20,10);
               FrameLayout.LayoutParams frParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               frParams2.gravity = Gravity.CENTER;
               frameLayout.addView(textView,frParams2);
               llBar.addView(frameLayout,frParams);
               i++;
               pos+= netCategoryData.getSubcates().size();
           }
       }else {
           llBar.setVisibility(View.GONE);
       }
    }

    private void changeBarTextViewBg(FrameLayout frameLayout){
       // Assumes each tab frame's first child is its TextView, as createBarView builds it.
       TextView lastTextView = (TextView)currentSelectView.getChildAt(0);
       lastTextView.setBackgroundResource(0);
       lastTextView.setTextColor(Color.parseColor("#ff9b9ca1"));
       currentSelectView = frameLayout;
       TextView currentSelectTextView = (TextView)currentSelectView.getChildAt(0);
       currentSelectTextView.setTextColor(Color.parseColor("#ffffff"));
       currentSelectTextView.setBackgroundResource(R.drawable.tab2_bar_selector);
    }


    private void gotoLevelActivity(NetSubcateData netSubcateData){
        Bundle args = new Bundle();
        // Packs ids and names as cateID|cateName_subcateID|subcateName, so category 2 "A" with
        // subcategory 7 "B" gives "2|A_7|B".
        args.putString("intent_extra_sendvalue", netSubcateData.getCateID() + "|" + netSubcateData.getCateName() + "_" + netSubcateData.getSubcateID() + "|" + netSubcateData.getSubcateName());
        args.putString("intent_extra_display_title", netSubcateData.getSubcateName());
        SkipUtil.gotoLevelActivity(getActivity(), args);
    }

    @Override
    public void onClick(View view) {
        // Only the empty view acts here; llBar uses this listener too but its clicks fall through.
        // Tapping the empty view hides it and repeats the data request.
        if(view.getId() == R.id.emptyView){
            showLoading();
            emptyView.setVisibility(View.GONE);
            TcpUtil.getTab2Data(mSuperHandler);
        }

    }
}
