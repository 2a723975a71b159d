/*
 * Shows a ranking of users by experience points for one of three tabs: tab 0 by week, tab 1 by
 * month and tab 2 with no period code. initData creates the adapter, then calls getRankingList,
 * which builds the period code, asks the server for ten entries and posts the outcome to
 * mSuperHandler. handleMessage then fills the list and the separate panel for the current user.
 * The network callback never touches views; every UI change goes through these messages, and
 * mAdapter must already exist when MSG_GET_LIST_OK arrives.
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentHwrRankingListBinding;
import com.mitenia.sesame.composition.penBusiness.data.HwrRankingData;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class HwrRankingListFragment extends BaseDatabindFragment<FragmentHwrRankingListBinding> {
    /**
     * Message codes are posted from the network callback and dispatched in handleMessage.
     */
    private static final int MSG_GET_LIST_OK = 9;
    private static final int MSG_GET_LIST_FAIL = 10;
    private static final int MSG_SHWO_ME = 11;
    /**
     * This is the page size sent to the server. It is also the rank above which the current user
     * is shown outside the list.
     */
    private static final int	LIST_COUNT =10;
    private static final String ARG_TAB_INDEX = "tab_index";
    private Context mContext;
    private int mTabIndex;
    private MyAdapter mAdapter;
    private HwrRankingData mRankMe;
    /**
     * The tab index is also put in the arguments, so onAttach can restore it after the system
     * recreates the fragment and the fields set here are gone.
     */
    public static HwrRankingListFragment newInstance(Context context, int tabIndex){
        HwrRankingListFragment fragment = new HwrRankingListFragment();
        fragment.mContext = context;
        fragment.mTabIndex = tabIndex;
        Bundle args = new Bundle();
        args.putInt(ARG_TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host's context replaces the one passed to newInstance.
        mContext = context;
        if (getArguments() != null)
            mTabIndex = getArguments().getInt(ARG_TAB_INDEX, mTabIndex);
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_hwr_ranking_list;
    }

    @Override
    public void addClick() {

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case MSG_GET_LIST_OK:
                hideLoading();
                // The list comes straight from onResponse and may be empty.
                mAdapter.setNewData((List<HwrRankingData>)msg.obj);
                break;
            case MSG_GET_LIST_FAIL:
                hideLoading();
                CToast.showCustomToast(mContext,"网络异常");
                break;
            case MSG_SHWO_ME:
                // A null object means the user either already sits in the list or was not the
                // first entry of the response.
                if(msg.obj == null)
                    mDataBindView.me.setVisibility(View.GONE);
                else{
                    mRankMe = (HwrRankingData) msg.obj;
                    TextView rank = mDataBindView.me.findViewById(R.id.rank);
                    // "%2d" pads to two characters, so rank 7 shows " 7" and rank 42 shows "42",
                    // while rank 1500 shows "999+".
                    if (mRankMe.rank < 1000)
                        rank.setText(String.format("%2d",mRankMe.rank));
                    else
                        rank.setText("999+");
                    ImageView img = mDataBindView.me.findViewById(R.id.img);
                    if(!TextUtils.isEmpty(mRankMe.picurl))
                        Glide.with(this).load(mRankMe.picurl).into(img);
                    TextView name = mDataBindView.me.findViewById(R.id.name);
                    name.setText(mRankMe.loginname);
                    TextView score = mDataBindView.me.findViewById(R.id.score);
                    score.setText(String.format("%d",mRankMe.jingyan));
                    TextView detail = mDataBindView.me.findViewById(R.id.detail);
                    detail.setText(String.format("距上一名还差%d分",mRankMe.jingyan_dist));
                }
                break;
        }
    }

    @Override
    public void initView(View view) {
        // Tab 2 sends an empty period code and shows no heading.
        if(mTabIndex == 2)
            mDataBindView.desc.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The adapter is created before the request, so a reply can never find mAdapter null.
        mAdapter = new MyAdapter();
        mDataBindView.recyclerView.setAdapter(mAdapter);
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        showLoading();
        getRankingList();
    }

    /**
     * Builds dw as "w" + year + two-digit week for tab 0, or "m" + year + two-digit month for tab
     * 1. Any other tab leaves it empty.
     */
    void getRankingList(){
        String dw = "";
        if(mTabIndex == 0){
            GregorianCalendar today = new GregorianCalendar();
            today.setTimeInMillis(System.currentTimeMillis());
            // This is set before any field is read, so WEEK_OF_YEAR counts weeks starting on
            // Monday.
            today.setFirstDayOfWeek(Calendar.MONDAY);
            int week = today.get(Calendar.DAY_OF_WEEK);
            int weekNum = today.get(Calendar.WEEK_OF_YEAR);
            int month = today.get(Calendar.MONTH);
            // Late-December days that the calendar puts in week 1 of the next year become week 53,
            // so the code keeps pairing them with the current year.
            if(month >=11 && weekNum == 1)
                weekNum += 52;
            // DAY_OF_WEEK 2 is Calendar.MONDAY, and on Mondays the finished previous week is
            // requested. For example, the Monday of week 7 gives "w" + year + "06".
            if(week == 2)
            {
                mDataBindView.desc.setText("上周积分排名");
                // Week 1 in January has no week 0, so the code falls back to week 52 of the
                // previous year.
                if(month == 0 && weekNum == 1) {
                    int year = today.get(Calendar.YEAR);
                    dw = String.format("w%d52",year -1);
                }else
                    dw = String.format("w%d%02d",today.get(Calendar.YEAR),weekNum - 1);
            }
            else{
                // On other days the current week is requested, and desc keeps the text from the
                // layout.
                dw = String.format("w%d%02d",today.get(Calendar.YEAR),weekNum);
            }
        }else if(mTabIndex == 1){
            GregorianCalendar today = new GregorianCalendar();
            today.setTimeInMillis(System.currentTimeMillis());
            int day = today.get(Calendar.DAY_OF_MONTH);
            int month = today.get(Calendar.MONTH);
            // On the 1st the finished previous month is used. MONTH is zero-based, so index 4
            // already names the previous month and gives "04". January, index 0, becomes month 12
            // of the previous year.
            if(day == 1){
                mDataBindView.desc.setText("上月积分排名");
                if(month == 0 ) {
                    dw = String.format("m%d12",today.get(Calendar.YEAR) -1);
                }else
                    dw = String.format("m%d%02d",today.get(Calendar.YEAR),month);
            }else{
                mDataBindView.desc.setText("本月新增积分排名");
                // Adding 1 turns the zero-based index into the month number, so index 4 gives
                // "05".
                dw = String.format("m%d%02d",today.get(Calendar.YEAR),month + 1);
            }
        }
        // Pref supplies skey and uid for the user, and dw selects the period.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("https://app.composition.example/xiezi/users/sort?by=jingyan&page=1&pagesize="+LIST_COUNT+"&dw=" + dw)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String error) {
                        // A failure hides the loading view and shows a toast in handleMessage.
                        mSuperHandler.sendEmptyMessage(MSG_GET_LIST_FAIL);
                    }

                    @Override
                    public void onResponse(String json, int stat) {
                        try{
                            List<HwrRankingData> list = new Gson().fromJson(json, new TypeToken<List<HwrRankingData>>(){}.getType());
                            // Only the first element is checked against the current uid; the code
                            // treats it as the user's own entry.
                            if(list != null && list.size()>0){
                                HwrRankingData data = list.get(0);
                                if(data.uid == Pref.getUid()) {
                                    // With a page size of 10, rank 25 is removed from the list and
                                    // shown in the panel. Rank 3 instead stays in the list, is
                                    // marked type 1, and sorting moves it to the third slot.
                                    if (data.rank > LIST_COUNT){
                                        list.remove(0);
                                        mSuperHandler.obtainMessage(MSG_SHWO_ME,data).sendToTarget();
                                    }else{
                                        data.setItemType(1);    //在榜单中显示样式要变化
                                        Collections.sort(list, new Comparator<HwrRankingData>() {
                                            @Override
                                            public int compare(HwrRankingData data, HwrRankingData t1) {
                                                return data.rank - t1.rank;
                                            }
                                        });
                                        mSuperHandler.obtainMessage(MSG_SHWO_ME,null).sendToTarget();
                                    }
                                }else{
                                    mSuperHandler.obtainMessage(MSG_SHWO_ME,null).sendToTarget();
                                }
                            }
                            // This is sent even for an empty list. In that case no MSG_SHWO_ME is
                            // sent, so the panel keeps its current visibility.
                            mSuperHandler.obtainMessage(MSG_GET_LIST_OK,list).sendToTarget();
                        }catch (Exception e){
                            mSuperHandler.sendEmptyMessage(MSG_GET_LIST_FAIL);
                        }
                    }
                });
    }


    /**
     * View type 0 is a normal row, and type 1 is the current user's row with an extra detail line.
     */
    public class MyAdapter extends BaseMultiItemQuickAdapter<HwrRankingData, BaseViewHolder> {
        public MyAdapter() {
            super(null);
            addItemType(0, R.layout.hwr_ranking_list_item);
            addItemType(1, R.layout.hwr_ranking_me_item);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, HwrRankingData item) {
            helper.setText(R.id.rank,String.format("%2d",item.rank));
            // When a user has no picture URL, a default head image is set.
            if(!TextUtils.isEmpty(item.picurl))
                Glide.with(App.getAppContext()).load(item.picurl).into((ImageView) helper.getView(R.id.img));
            else
                helper.setImageResource(R.id.img,R.mipmap.default_user_head);
            // The display name is preferred, and the login name is used when it is empty.
            if(!TextUtils.isEmpty(item.name))
                helper.setText(R.id.name, item.name);
            else
                helper.setText(R.id.name, item.loginname);
            helper.setText(R.id.score,item.jingyan + "");
            // The detail line exists only for type 1. Rank 1 gets the champion text, and other
            // ranks get the point gap to the next user up.
            if(helper.getItemViewType() == 1){
                if(item.rank == 1)
                helper.setText(R.id.detail,String.format("恭喜你成为积分排行榜冠军",item.jingyan_dist));
                else
                    helper.setText(R.id.detail,String.format("距上一名还差%d分",item.jingyan_dist));

            }

            // The separator is hidden on the row just above the user's highlighted row. The
            // position check keeps the last row from reading past the end.
            if(helper.getLayoutPosition() < getItemCount() -1 && getItem(helper.getLayoutPosition()+1).getItemType() == 1)
                helper.setVisible(R.id.sentenLine,false);
        }
        /**
         * Returns true only for exactly 11 characters that all pass Character.isDigit; null or any
         * other length returns false.
         */
        boolean isPhoneNumber(String phoneNumber) {
            if(phoneNumber == null || phoneNumber.length()!= 11)
                return false;
            for (int i = 0; i < phoneNumber.length(); i++) {
                char c = phoneNumber.charAt(i);
                if (!Character.isDigit(c)) return false;
            }
            return true;
        }
    }
}
