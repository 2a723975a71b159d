/*
 * Shows the user's composition tasks in a vertical list and opens each one either for preview or
 * for further writing. The list is requested with TcpUtil.getAllTask on every onResume. Replies
 * come back as Message objects on mSuperHandler and are routed in handleMessage, which stores the
 * list in mCompositionList and hands it to the adapter. The click listeners index that same list
 * by adapter position, so the two must stay in step. A long press shows a confirmation dialog
 * whose confirm sends TcpUtil.deleteCompositionTask. addClick uses the adapter built in initView,
 * so initView must run first.
 */
package com.mitenia.sesame.composition.myPage.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.interfaces.OnItemLongClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.homePage.adapter.MyCompositionAdapter;
import com.mitenia.sesame.composition.homePage.data.NetMyCompositionData;
import com.mitenia.sesame.composition.writingPage.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingPage.data.NetPartTaskData;

import java.util.List;

/**
 * 我的作文
 */

public class MyCompositionActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ThumbnailView mImageViewBack;//返回键

    private TextView mTextViewTitle;//标题

    private RecyclerView mRecyclerview;

    private MyCompositionAdapter mMyCompositionAdapter;

    /**
     * Last list received in a 10011 reply. It stays null until the first reply arrives, and both
     * item listeners read it by position.
     */
    private List<NetMyCompositionData> mCompositionList;

    /**
     * Built together with mDialogTipView on the first long press and reused afterwards. Only its
     * text and listener change per task.
     */
    private YqCommonDialog mDeleteTaskDialog;

    private DialogView mDialogTipView;

    private LoadingDialog loadingDialog;

    private FrameLayout flFrameLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_composition;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each message code is dispatched to its own branch, and any other code is ignored. Code
        // -10000 is passed to the base class's showError.
        switch (msg.what) {
            case 10011:
                if (msg.obj != null) {
                    // A null obj leaves the previous list and adapter untouched; the empty
                    // placeholder is shown for an empty list and hidden otherwise.
                    mCompositionList = (List<NetMyCompositionData>) msg.obj;
                    mMyCompositionAdapter.setList(mCompositionList);

                    if(mCompositionList.size()==0){
                        flFrameLayout.setVisibility(View.VISIBLE);
                    } else {
                        flFrameLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Re-requests the whole task list through the same handler that onResume uses.
            case 10013:
                TcpUtil.getAllTask(mSuperHandler);
                break;
            // A task with status "end" is previewed, and a "writing" task is resumed. A task with
            // any other status opens nothing.
            case 10016:
                NetCompositionTaskData compositionTaskData = (NetCompositionTaskData) msg.obj;
                if ("end".equals(compositionTaskData.getStatus())) {
                    previewComposition(compositionTaskData.getTitle(), compositionTaskData.getTid());
                } else if ("writing".equals(compositionTaskData.getStatus())) {
                    // The resume part comes from the last entry in parts and falls back to 0 when
                    // the list is null or empty.
                    int partIndex = 0;
                    if (compositionTaskData.getParts() != null
                            && compositionTaskData.getParts().size() > 0) {
                        NetPartTaskData partTaskData = (NetPartTaskData) compositionTaskData.getParts().get(compositionTaskData.getParts().size() - 1);
                        // With uptimes of 3 or fewer, the index is part minus one, otherwise part
                        // itself. For example, last part 2 with uptimes 3 gives index 1, while
                        // uptimes 4 gives index 2.
                        if (partTaskData.getUptimes() <= 3) {
                            partIndex = partTaskData.getPart() - 1;
                        } else {
                            partIndex = partTaskData.getPart();
                        }
                    }
                    // All three names must be non-null, or the task is not opened. Each value is
                    // built as "id|name", because coninueCompositionTask splits on the first "|".
                    // For example, cateID 5 with name "A" becomes "5|A".
                    if (compositionTaskData.getCateName() != null
                            && compositionTaskData.getSubcateName() != null
                            && compositionTaskData.getLevelName() != null) {
                        String cateStr = compositionTaskData.getCateID() + "|" + compositionTaskData.getCateName();
                        String subCateStr = compositionTaskData.getSubcateID() + "|" + compositionTaskData.getSubcateName();
                        String levelName = compositionTaskData.getCid() + "|" + compositionTaskData.getLevelName();
                        coninueCompositionTask(compositionTaskData.getTitle(), cateStr, subCateStr, levelName, partIndex, compositionTaskData.getTid());
                    }
                }
                break;
            case -10000:
                showError(msg);
                break;
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setLightStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        mImageViewBack = (ThumbnailView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mRecyclerview = (RecyclerView) findViewById(R.id.rv_recyclerview);
        mMyCompositionAdapter = new MyCompositionAdapter(this);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mMyCompositionAdapter);
        flFrameLayout = (FrameLayout) findViewById(R.id.flEmpty);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addClick() {
        mMyCompositionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike the 10016 reply, a tap treats every status other than "end" as resumable
                // and always starts at part 0.
                NetMyCompositionData compositionData = mCompositionList.get(position);
                if ("end".equals(compositionData.getStatus())) {
                    previewComposition(compositionData.getTitle(), compositionData.getTid());
                } else {
                    if (compositionData.getCateName() != null
                            && compositionData.getSubcateName() != null
                            && compositionData.getLevelName() != null) {
                        String cateStr = compositionData.getCateID() + "|" + compositionData.getCateName();
                        String subCateStr = compositionData.getSubcateID() + "|" + compositionData.getSubcateName();
                        String levelName = compositionData.getCid() + "|" + compositionData.getLevelName();
                        coninueCompositionTask(compositionData.getTitle(), cateStr, subCateStr, levelName, 0, compositionData.getTid());
                    }
                }

            }
        });

        mMyCompositionAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                NetMyCompositionData compositionData = mCompositionList.get(position);
                showTaskDialog(compositionData);
                return true;
            }
        });

        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered to this listener.
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again when returning from the preview or writing screens, so
        // deletions and progress show up in the list.
        TcpUtil.getAllTask(mSuperHandler);
    }

    //显示作文任务对话框
    private void showTaskDialog(NetMyCompositionData compositionTaskData) {
        if (mDeleteTaskDialog == null) {
            Object dialogObjects[] = DialogUtil.getDialog(this);
            mDeleteTaskDialog = (YqCommonDialog) dialogObjects[0];
            mDialogTipView = (DialogView) dialogObjects[1];
            mDialogTipView.setDialogType(1);
        }

        if (mDialogTipView != null) {
            mDialogTipView.setContent("是否删除《" + compositionTaskData.getTitle() + "》？");
            mDialogTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    hideTaskDialog();
                    // The dialog is hidden before the request is sent. Any reply to the delete
                    // arrives later through mSuperHandler.
                    TcpUtil.deleteCompositionTask(compositionTaskData.getTid(), mSuperHandler);
                }

                @Override
                public void cancel() {
                    hideTaskDialog();
                }
            });
        }
        mDeleteTaskDialog.show();
    }

    //隐藏作文任务对话框
    private void hideTaskDialog() {
        if (mDeleteTaskDialog != null) {
            mDeleteTaskDialog.dismiss();
        }
    }

    //显示加载框
    private void showLoading(String string) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(string);
        loadingDialog.show();
    }

    //预览作文
    private void previewComposition(String title, int tid) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", title);
        bundle.putInt("intent_extra_task_id", tid);
        // Tells the preview screen which screen opened it.
        bundle.putString("intent_from", "MyCompositionActivity.class");
        SkipUtil.gotoPreviewActivity(MyCompositionActivity.this, bundle);
    }

    //继续作文任务或重新开始作文任务
    private void coninueCompositionTask(String title, String cate, String subCate, String level, int part, int tid) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", tid);
        bundle.putString("intent_extra_sendvalue", cate + "_" + subCate + "_" + level);
        bundle.putString("extra_level_id", level.substring(0, level.indexOf("|")));
        bundle.putString("intent_extra_display_title", subCate.substring(subCate.indexOf("|") + 1));
        bundle.putString("extra_composition_title", title);
        SkipUtil.gotoVideoActivity(MyCompositionActivity.this, bundle);
    }
}
