/*
 * Lists the user's composition tasks and lets them be filtered from a right-hand drawer, opened,
 * continued or deleted. onResume fetches every task through TcpUtil when mUpdate is set or
 * MemCache asks for it; the 10011 reply becomes mCompositionList, the unfiltered source, and
 * fliterComposition then shows the subset chosen by mCurFliterIndex. The drawer list is built in
 * initData from a 全部 entry followed by mFliterNameArray, so a drawer position equals the filter
 * index. A long press asks to confirm a delete, and the 10012 message removes the task's local
 * handwriting file and cached data and fetches the list again. Tapping a task opens its detail,
 * unless it is still being written, in which case writing resumes.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.homeBusiness.adapter.MyCompositionAdapter;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;

import java.util.ArrayList;
import java.util.List;

public class MyCompositionActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * Order matters: initData appends these after the 全部 entry, giving them drawer positions 1 to
     * 4, and fliterComposition maps these same strings to filter codes.
     */
    private String[] mFliterNameArray = {"已完成", "未完成", "精批作文", "批改中"};

    private DrawerLayout mDrawerLayout;
    private FrameLayout flFrameLayout;

    private ThumbnailView mImageViewBack;
    private ThumbnailView mIvRecoverStack;
    private TextView mTextViewTitle;
    private RecyclerView mRecyclerview;

    // 0, 全部 1, 已完成 2, 未完成 3, 精批作文 4, 批改中
    private int mCurFliterIndex;

    private MyCompositionAdapter mMyCompositionAdapter;
    private DialogView mDialogTipView;

    /**
     * Full task list from the last 10011 reply; every filter starts from it, never from what the
     * adapter currently shows. It stays null until the first successful load.
     */
    private List<NetCompositionData> mCompositionList;

    private RecyclerView mFilterRecyclerview;

    private FilterAdapter mFilterAdapter;
    /**
     * Set in initData so the first onResume after it loads the list; cleared as soon as that load
     * starts.
     */
    private boolean mUpdate;
    private YqCommonDialog mDeleteTaskDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_composition_drawerright;
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightStatusBar(this,true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mDrawerLayout = findViewById(R.id.drawerLayout);
        mIvRecoverStack = findViewById(R.id.ivRecoverStack);
        mImageViewBack = findViewById(R.id.iv_back);
        mTextViewTitle = findViewById(R.id.tv_title);
        mRecyclerview = findViewById(R.id.rv_recyclerview);
        mMyCompositionAdapter = new MyCompositionAdapter(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerview.setAdapter(mMyCompositionAdapter);
        flFrameLayout = findViewById(R.id.flEmpty);

        //筛选
        mFilterRecyclerview = findViewById(R.id.rvCategoryRecyclerView);
        mFilterAdapter = new FilterAdapter(R.layout.material_category_item);
        mFilterRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mFilterRecyclerview.setAdapter(mFilterAdapter);
    }

    @Override
    public void initData() {
        // The 全部 entry is added first and marked selected, matching mCurFliterIndex 0.
        List<Subcatelist> subcatelistList = new ArrayList<>();
        Subcatelist subcatelist = new Subcatelist();
        subcatelist.setName("全部");
        subcatelist.setSelect(true);
        subcatelistList.add(subcatelist);

        mCurFliterIndex = 0;

        for (String fliterName : mFliterNameArray) {
            Subcatelist subcate = new Subcatelist();
            subcate.setName(fliterName);
            subcatelistList.add(subcate);
        }
        mFilterAdapter.addData(subcatelistList);
        mUpdate = true;

    }

    @Override
    public void addClick() {
        mMyCompositionAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            NetCompositionData compositionTaskData = (NetCompositionData) baseQuickAdapter.getItem(position);
            // A status of writing marks an unfinished task, which reopens the writing flow; every
            // other status opens the detail screen with composition type 2.
            if (!"writing".equals(compositionTaskData.getStatus())) {
                Bundle bundle = new Bundle();
                bundle.putString("word_num", String.valueOf(compositionTaskData.getInfolen()));
                bundle.putInt("intent_extra_task_id", compositionTaskData.getTid());
                bundle.putInt("composition_type", 2);

                SkipUtil.gotoCommonActivity(MyCompositionActivity.this, MyCompositionDetailActivity.class, bundle);
            }else {
                // All three names are needed to build the id|name strings below; if any of them is
                // null, the tap does nothing.
                if (compositionTaskData.getCateName() != null &&
                        compositionTaskData.getSubcateName() != null && compositionTaskData.getLevelName() != null) {
                    // 封装所属分类 分类id | 分类名 数据
                    String cateInfo = compositionTaskData.getCateID() + "|" + compositionTaskData.getCateName();
                    // 封装所属子分类信息 子分类id | 子分类名称 数据
                    String subcateInfo = compositionTaskData.getSubcateID() + "|" + compositionTaskData.getSubcateName();
                    // 封装等级信息 cid | 等级名称
                    String levelInfo = compositionTaskData.getCid() + "|" + compositionTaskData.getLevelName();
                    coninueCompositionTask(compositionTaskData.getTitle(), cateInfo,subcateInfo, levelInfo, 0, compositionTaskData.getTid());
                }
            }
        });
        mMyCompositionAdapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
            NetCompositionData compositionTaskData = (NetCompositionData) baseQuickAdapter.getItem(position);
            showTaskDialog(compositionTaskData);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });

        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Focusing the drawer layout and making the drawer view clickable lets the open
                // drawer consume touches instead of passing them to the list behind it.
                mDrawerLayout.requestFocus();
                drawerView.setClickable(true);
            }
        });

        mImageViewBack.setOnClickListener(this);
        mIvRecoverStack.setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);


        //加加点击事件
        mFilterAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                Subcatelist subcatelist = (Subcatelist) adapter.getItem(position);
                // Choosing the entry that is already selected skips filtering and only closes the
                // drawer.
                if (position != mCurFliterIndex) {
                    ((Subcatelist) adapter.getItem(mCurFliterIndex)).setSelect(false);
                    subcatelist.setSelect(true);
                    mCurFliterIndex = position;
                    // A full rebind is used because two rows change colour: the old selection and
                    // the new one.
                    mFilterAdapter.notifyDataSetChanged();
                    // Filters by the entry's name rather than its position, so the names here must
                    // match the strings in fliterComposition.
                    fliterComposition(subcatelist.getName());
                }
                mDrawerLayout.closeDrawer(Gravity.RIGHT);

            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case -10000:
                showError(msg);
                break;
            case 10011:
                hideLoading();
                // A null payload leaves the current list, adapter and filter untouched.
                if (msg.obj != null) {
                    mCompositionList = (List<NetCompositionData>) msg.obj;
                    mMyCompositionAdapter.setNewData((List<NetCompositionData>) msg.obj);
                    // The empty placeholder is decided from the full list, before the filter below
                    // narrows what is shown.
                    if (mMyCompositionAdapter.getItemCount() == 0) {
                        flFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        flFrameLayout.setVisibility(View.GONE);
                    }
                    // Re-applies the active filter to the fresh data, so a reload keeps the chosen
                    // category; this replaces the full list just set on the adapter.
                    fliterComposition(mFilterAdapter.getItem(mCurFliterIndex).getName());
                }
                break;
            case 10012:
                // msg.arg1 carries the deleted task id, which names the local handwriting file and
                // the cached entry to remove before the list is fetched again.
                showLoading();
                // 删除任务 并且重新刷新作文任务列表
                FileUtil.deleteStringFromDataData(msg.arg1 + "handwriting.json", this);
                CacheDataManager.deleteQuitCompositionData(this, msg.arg1);
                TcpUtil.getAllTask(mSuperHandler);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ivRecoverStack:
                SkipUtil.gotoCommonActivity(this, RecycleStackActivity.class);
                break;
            case R.id.filter:
                mDrawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads when the first-load flag is set or MemCache reports the data as needing an update;
        // otherwise coming back to this screen keeps the current list.
        if (mUpdate || MemCache.isProtocolNeedUpdate(2, 15)) {
            mUpdate = false;
            showLoading();
            //请求全部作文任务接口
            TcpUtil.getAllTask(mSuperHandler);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter drawer first and leaves the screen only when the drawer is
        // already closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }


    private void showTaskDialog(NetCompositionData compositionTaskData) {
        // The title is wrapped in book-title marks unless it already contains an opening mark, so
        // a title that carries its own marks is not wrapped twice.
        String message = "是否删除《" + compositionTaskData.getTitle() + "》？";
        if (!TextUtils.isEmpty(compositionTaskData.getTitle()) && compositionTaskData.getTitle().contains("《")) {
            message = "是否删除" + compositionTaskData.getTitle() + "？";
        }
        new Dialog.Builder(this)
                .default2()
                .setDefault1Message(message)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request is sent only after the user confirms; cancelling just
                        // dismisses the dialog.
                        dialog.dismiss();
                        // 删除作文任务
                        TcpUtil.deleteCompositionTask(compositionTaskData.getTid(), mSuperHandler);
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void previewComposition(String compositionTitle, int taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", compositionTitle);
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("intent_from", "MyCompositionActivity.class");
        SkipUtil.gotoPreviewActivity(this, bundle);
    }

    /**
     * sendValue, subcateName and levelInfo are id|name strings. Example: 3|A, 12|B and 7|C give
     * sendvalue 3|A_12|B_7|C, level id 7 and display title B. levelInfo must contain a pipe,
     * because without one indexOf returns -1 and substring throws.
     */
    private void coninueCompositionTask(String compositionTitle, String sendValue, String subcateName, String levelInfo, int hasHandwriting, int taskId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", taskId);
        bundle.putString("intent_extra_sendvalue", sendValue + "_" + subcateName +"_" + levelInfo);
        bundle.putString("extra_level_id", levelInfo.substring(0, levelInfo.indexOf("|")));
        bundle.putString("intent_extra_display_title", subcateName.substring(subcateName.indexOf("|") + 1));
        bundle.putString("extra_composition_title", compositionTitle);
        SkipUtil.gotoVideoActivity(this, bundle);
    }


    /**
     * Drawer row adapter that draws each filter entry with the selected or plain shape and text
     * colour, chosen by its select flag.
     */
    class FilterAdapter extends BaseQuickAdapter<Subcatelist, BaseViewHolder> {

        public FilterAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, Subcatelist subcatelist) {
            if (subcatelist.isSelect()) {
                baseViewHolder.setBackgroundRes(R.id.tvContent, R.drawable.drawerlayout_selected_shape);
                baseViewHolder.setTextColor(R.id.tvContent, Color.parseColor("#ffffff"));
            } else {
                baseViewHolder.setBackgroundRes(R.id.tvContent, R.drawable.drawerlayout_shape);
                baseViewHolder.setTextColor(R.id.tvContent, Color.parseColor("#333333"));
            }
            baseViewHolder.setText(R.id.tvContent, subcatelist.getName());
        }
    }

    /**
     * Maps the filter name to a code, builds the matching subset of mCompositionList and sets it
     * on the adapter. An unknown name leaves the code at -1, so no case runs and an empty list is
     * shown.
     */
    private void fliterComposition(String fliterName) {
        // 任务列表尚未加载成功时无可筛选的数据
        if (mCompositionList == null) {
            return;
        }
        List<NetCompositionData> temp = new ArrayList<>();
        int code = -1;
        switch (fliterName) {
            case "全部":
                code = 0;
                break;
            case "已完成":
                code = 1;
                break;
            case "未完成":
                code = 2;
                break;
            case "精批作文":
                code = 3;
                break;
            case "批改中":
                code = 4;
                break;
        }

        switch (code) {
            case 0:
                temp = mCompositionList;
                break;
            case 1:
                for (NetCompositionData composition : mCompositionList) {
                    // Completed means any status other than writing.
                    if (!"writing".equals(composition.getStatus())) {
                        temp.add(composition);
                    }
                }
                break;
            case 2:
                for (NetCompositionData composition : mCompositionList) {
                    if ("writing".equals(composition.getStatus())) {
                        temp.add(composition);
                    }
                }
                break;
            case 3:
                for (NetCompositionData composition : mCompositionList) {
                    // Keeps every task whose status is neither writing nor end, so tasks with
                    // pging or pgreq status appear here as well as under the 批改中 filter.
                    if ("writing".equals(composition.getStatus()) || "end".equals(composition.getStatus())) {

                    } else {
                        temp.add(composition);
                    }

                }
                break;
            case 4:
                // 批改中
                for (NetCompositionData composition : mCompositionList) {
                    // The 批改中 filter covers both the pging and the pgreq status.
                    if ("pging".equals(composition.getStatus()) || "pgreq".equals(composition.getStatus())) {
                        temp.add(composition);
                    }
                }
                break;
        }
        mMyCompositionAdapter.setNewData(temp);
    }
}
