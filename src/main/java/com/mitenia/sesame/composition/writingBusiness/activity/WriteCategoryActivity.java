/*
 * Shows writing categories as a bar of up to five category tabs above a vertical list of title and
 * subcategory rows. initData asks TcpUtil for the data, and the reply comes back through
 * mSuperHandler to handleMessage. That method builds the tab bar with createBarView and hands the
 * flattened rows from ParseUtil to the adapter. dragPositionMap ties each tab to a list position,
 * so a tab tap scrolls the list there, and an idle scroll highlights the tab whose tag matches the
 * first visible title. Tapping a subcategory whose status is "true" opens the level screen.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.ParseUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.writingBusiness.adapter.Tab2LineAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;

import java.util.HashMap;
import java.util.List;

public class WriteCategoryActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private LinearLayout llBar;
    private EmptyView emptyView;
    private RecyclerView rvRecyclerview;
    private Tab2LineAdapter tab2LineAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Maps each bar tab to the adapter position its category scrolls to; filled by createBarView
     * and read by the tab click listener and the scroll listener.
     */
    private HashMap<FrameLayout, Integer> dragPositionMap = new HashMap<FrameLayout, Integer>();
    private View.OnClickListener barOnclickListener;
    /**
     * The tab currently drawn as selected. createBarView sets it to the first tab, and
     * changeBarTextViewBg needs it set before it runs.
     */
    private FrameLayout currentSelectView;
    private List<NetCategoryData> list;

    /**
     * These look up the same view ids as llBar, emptyView and rvRecyclerview, so each of those
     * pairs refers to one view.
     */
    private RelativeLayout mTitle;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlBar;
    private View mVLine;
    private RecyclerView mRvRecyclerView;
    private EmptyView mEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_write_category;
    }

    @Override
    public void initView() {
        llBar = (LinearLayout) findViewById(R.id.llBar);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        // The empty view doubles as a retry button, handled in onClick.
        emptyView.setOnClickListener(this);
        rvRecyclerview = (RecyclerView) findViewById(R.id.rvRecyclerView);
        tab2LineAdapter = new Tab2LineAdapter(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rvRecyclerview.setLayoutManager(linearLayoutManager);
        rvRecyclerview.setAdapter(tab2LineAdapter);

        mTitle = (RelativeLayout) findViewById(R.id.title);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mLlBar = (LinearLayout) findViewById(R.id.llBar);
        mVLine = findViewById(R.id.vLine);
        mRvRecyclerView = (RecyclerView) findViewById(R.id.rvRecyclerView);
        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    @Override
    public void addClick() {
        llBar.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        tab2LineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetSubcateData data = tab2LineAdapter.getData(position);
                // The status arrives as a string, and putting the literal first keeps a null
                // status on the toast branch.
                if ("true".equals(data.getSubcateStatus())) {
                    gotoLevelActivity(data);
                } else {
                    CToast.showCustomToast(WriteCategoryActivity.this, "敬请期待");
                }
            }
        });

        rvRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // once scrolling stops, highlight the bar entry of the first visible category title
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Scans positions from first up to, but not including, last and takes the
                        // category name of the first title row; with first 3 and last 7, rows 3 to
                        // 6 are checked.
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        int last = linearLayoutManager.findLastVisibleItemPosition();
                        String category = "";
                        for (int i = first; i < last; i++) {
                            NetSubcateData sD = tab2LineAdapter.getData(i);
                            if (sD.isTitle()) {
                                category = sD.getCateName();
                                break;
                            }
                        }

                        if (dragPositionMap != null) {
                            for (FrameLayout key : dragPositionMap.keySet()) {
                                Object tag = key.getTag();
                                // Tab tags are the category names set in createBarView, which is
                                // how a title row is matched back to its tab.
                                if (category.equals((String) tag)) {
                                    changeBarTextViewBg(key);
                                    break;
                                }
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        TcpUtil.getTab2Data(mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Error reply: the empty view appears only if nothing has been loaded, so an earlier
            // list stays on screen.
            case -10000:
                hideLoading();
                showError(msg);
                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 10005:
                // The bar is built before the adapter gets its rows. A null payload skips both,
                // and the empty view is then shown if the adapter has no rows.
                if (msg.obj != null) {
                    list = (List<NetCategoryData>) msg.obj;
                    createBarView();
                    hideLoading();

                    tab2LineAdapter.setList(ParseUtil.getTab2LineData(list));
                }

                if (tab2LineAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Retry hides the empty view and shows loading before repeating the same request as
            // initData.
            case R.id.emptyView:
                showLoading();
                emptyView.setVisibility(View.GONE);
                TcpUtil.getTab2Data(mSuperHandler);
                break;
            default:
                break;
        }
    }

    private void createBarView() {
        // A null or empty list hides the bar instead of building tabs.
        if (list != null && list.size() > 0) {
            barOnclickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeBarTextViewBg((FrameLayout) v);
                    // Offset 0 puts the category's mapped position at the top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(dragPositionMap.get(v), 0);
                }
            };
            // Old tabs are removed so that a repeated reply does not stack a second set of tabs.
            llBar.removeAllViews();
            llBar.setVisibility(View.VISIBLE);
            int position = 0;
            int index = 0;
            for (NetCategoryData data : list) {
                // Only the first five categories get a tab.
                if (index == 5) {
                    break;
                }

                FrameLayout layout = new FrameLayout(WriteCategoryActivity.this);
                layout.setTag(data.getCateName());
                // MATCH_PARENT with weight 1 makes the tabs share the bar width equally.
                LinearLayout.LayoutParams lP_lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lP_lay.weight = 1;
                lP_lay.gravity = Gravity.CENTER;
                layout.setOnClickListener(barOnclickListener);
                // The position is a running total of subcategory counts; categories with 3 and 4
                // subcategories give tabs at 0, 3 and 7.
                dragPositionMap.put(layout, position);

                TextView mView = new TextView(WriteCategoryActivity.this);
                mView.setText(data.getCateName());
                mView.setTextSize(15);
                // The first tab starts selected and becomes currentSelectView, matching the list's
                // initial scroll position.
                if (index == 0) {
                    currentSelectView = layout;
                    mView.setTextColor(Color.parseColor("#ffffff"));
                    mView.setBackgroundResource(R.drawable.tab2_bar_selector);
                } else {
                    mView.setTextColor(Color.parseColor("#ff9b9ca1"));
                }

                mView.setGravity(Gravity.CENTER);
                mView.setPadding(20, 10, 20, 10);
                FrameLayout.LayoutParams lP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lP.gravity = Gravity.CENTER;
                layout.addView(mView, lP);
                llBar.addView(layout, lP_lay);

                index++;
                position += data.getSubcates().size();
            }


        } else {
            llBar.setVisibility(View.GONE);
        }
    }

    private void changeBarTextViewBg(FrameLayout fr) {
        // Child 0 is the TextView that createBarView adds to each tab. The old tab loses its
        // background and turns grey, then the new tab turns white with the selector background.
        TextView tView = (TextView) currentSelectView.getChildAt(0);
        tView.setBackgroundResource(0);
        tView.setTextColor(Color.parseColor("#ff9b9ca1"));
        currentSelectView = fr;
        TextView tv = (TextView) fr.getChildAt(0);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.drawable.tab2_bar_selector);
    }

    private void gotoLevelActivity(NetSubcateData data) {
        Bundle bundle = new Bundle();
        // Packs the ids and names as "cateID|cateName_subcateID|subcateName" for the level screen,
        // and passes the subcategory name separately as its title.
        bundle.putString("intent_extra_sendvalue", data.getCateID() + "|" + data.getCateName() + "_" + data.getSubcateID() + "|" + data.getSubcateName());
        bundle.putString("intent_extra_display_title", data.getSubcateName());
        SkipUtil.gotoLevelActivity(WriteCategoryActivity.this, bundle);
    }
}
