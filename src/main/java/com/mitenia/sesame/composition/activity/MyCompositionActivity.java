/*
 * Lists the user's composition tasks and sends each one either to a preview or back into writing.
 * Each onResume asks TcpUtil for all tasks and passes mSuperHandler, so replies come back to
 * handleMessage by message code. A list fills the adapter, and a single task record is routed by
 * its status. Other codes show toasts or request the list again. Taps and long presses read
 * mCompositionList by adapter position, so they rely on a list having arrived first, and a long
 * press opens a reused confirm dialog whose confirm sends a delete request for that task id.
 */
package com.mitenia.sesame.composition.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.adapter.MyCompositionAdapter;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.data.net.NetPartTaskData;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.interfaces.OnItemLongClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.StatusBarUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.view.CToast;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.List;

public class MyCompositionActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private ThumbnailView mImageViewBack;
    private TextView mTextViewTitle;
    private RecyclerView mRecyclerview;
    private MyCompositionAdapter mMyCompositionAdapter;
    /**
     * Holds the last list received in message 42. The click listeners index into it with adapter
     * positions, so it must stay the same list the adapter was given.
     */
    private List<NetMyCompositionData> mCompositionList;
    /**
     * 删除作文的弹框
     */
    private YqCommonDialog mDeleteTaskDialog;
    /**
     * Content view of the delete dialog. It is created together with mDeleteTaskDialog, and its
     * title, message and listener are set again on every show.
     */
    private DialogConfirmView mDialogTipView;

    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_composition;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 42:
                // Replaces both the field and the adapter contents. A null obj leaves the current
                // list on screen.
                if (msg.obj != null) {
                    mCompositionList = (List<NetMyCompositionData>) msg.obj;
                    mMyCompositionAdapter.setList(mCompositionList);
                }
                break;
            case 43:
                CToast.showCustomToast(this.getApplicationContext(), R.string.tcp_communicate_timeout);
                break;
            case 44:
                // Requests the whole task list again, with the reply routed back to this handler.
                TcpUtil.getAllTask(mSuperHandler);
                break;
            case 45:
                CToast.showCustomToast(this.getApplicationContext(), (String) msg.obj);
                break;
            case 54:
                // Routes a single task record. A finished task opens the preview, a task still
                // being written resumes at a computed part, and any other status does nothing.
                NetCompositionTaskData data = (NetCompositionTaskData) msg.obj;
                if ("end".equals(data.getStatus())) {
                    // 作文完成
                    previewComposition(data.getTitle(), data.getTid());
                    return;
                }
                if ("writing".equals(data.getStatus())) {
                    // Resumes from the last entry in parts: the index is part - 1 if its uptimes
                    // is at most 3, and part otherwise. For example, a last part of 2 with 3
                    // uptimes resumes at index 1, while 4 uptimes gives index 2. With no parts the
                    // index stays 0.
                    int currentPartIndex = 0;
                    if (data.getParts() != null && data.getParts().size() > 0) {
                        NetPartTaskData netPartTaskData = data.getParts().get(data.getParts().size() - 1);
                        int uptimes = netPartTaskData.getUptimes();
                        // 重新开始正在做的那一部分
                        if (uptimes <= 3) {
                            currentPartIndex = netPartTaskData.getPart() - 1;
                        } else {
                            currentPartIndex = netPartTaskData.getPart();
                        }
                    }
                    // All three names are needed because each is joined to its id with a pipe. If
                    // any of them is null the message is ignored.
                    if (data.getCateName() != null && data.getSubcateName() != null && data.getLevelName() != null) {
                        coninueCompositionTask(data.getTitle(), data.getCateID() + "|" + data.getCateName(), data.getSubcateID() + "|" + data.getSubcateName(), data.getCid() + "|" + data.getLevelName(), currentPartIndex, data.getTid());
                    }
                }
                break;
            case 55:
                CToast.showCustomToast(this.getApplicationContext(), R.string.tcp_communicate_timeout);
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
        // Tasks are shown as a single vertical list.
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mMyCompositionAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addClick() {

        mMyCompositionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NetMyCompositionData data = mCompositionList.get(position);
                if ("end".equals(data.getStatus())) {
                    // 如果是已完成 直接预览
                    previewComposition(data.getTitle(), data.getTid());
                } else {
                    // 否则跳转继续作文
                    if (data.getCateName() != null && data.getSubcateName() != null && data.getLevelName() != null) {
                        // Taps always resume at index 0, while message 54 computes the index from
                        // the part records.
                        coninueCompositionTask(data.getTitle(), data.getCateID() + "|" + data.getCateName(), data.getSubcateID() + "|" + data.getSubcateName(), data.getCid() + "|" + data.getLevelName(), 0, data.getTid());
                    }
                }
            }
        });

        mMyCompositionAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            // Returning true consumes the long press, so it opens only the delete confirmation for
            // that item.
            @Override
            public boolean onItemClick(View view, int position) {
                NetMyCompositionData data = mCompositionList.get(position);
                showTaskDialog(data);
                return true;
            }
        });

        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested on every resume, not only on creation, so coming back from another
        // screen reloads it.
        TcpUtil.getAllTask(mSuperHandler);
    }

    /**
     * 删除任务弹框
     */
    private void showTaskDialog(final NetMyCompositionData compositionTaskData) {
        // DialogUtil builds the dialog and its content view once and returns them as a two-element
        // array, the dialog first and the content view second. Later calls reuse both.
        if (mDeleteTaskDialog == null) {
            Object[] objects = DialogUtil.getConfirmDialog(this);
            mDeleteTaskDialog = (YqCommonDialog) objects[0];
            mDialogTipView = (DialogConfirmView) objects[1];
        }
        if (mDialogTipView != null) {
            mDialogTipView.setTitle("删除作文");
            mDialogTipView.setMessage("是否删除《" + compositionTaskData.getTitle() + "》？");
            // The listener is replaced on each show, so confirm deletes the task that was
            // long-pressed this time and not an earlier one.
            mDialogTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // Both buttons close the dialog first. Only confirm also sends the delete
                    // request, whose reply goes to mSuperHandler.
                    hideTaskDialog();
                    // 删除作文任务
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

    /**
     * 隐藏删除任务的弹框
     */
    private void hideTaskDialog() {
        if (mDeleteTaskDialog != null) {
            mDeleteTaskDialog.dismiss();
        }
    }

    private void showLoading(String loadingStr) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(loadingStr);
        loadingDialog.show();
    }

    /**
     * 预览作文
     *
     * @param tid
     */
    private void previewComposition(String title, int tid) {
        // Passes the title and task id to the preview screen, plus an intent_from value naming
        // this screen as the caller.
        Bundle bundle = new Bundle();
        bundle.putString("extra_composition_title", title);
        bundle.putInt("intent_extra_task_id", tid);
        bundle.putString("intent_from", "MyCompositionActivity.class");
        SkipUtil.gotoPreviewActivity(MyCompositionActivity.this, bundle);
    }

    /**
     * 继续作文
     *
     * @param title
     * @param cateId
     * @param subCateId
     * @param cid
     * @param position
     */
    private void coninueCompositionTask(String title, String cateId, String subCateId, String cid, int position, int tid) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", tid);
        // cateId, subCateId and cid each arrive as id|name. With 1|A, 2|B and 5|C the send value
        // becomes 1|A_2|B_5|C. extra_level_id is then 5, the text before the first pipe in cid,
        // and the display title is B, the text after the first pipe in subCateId.
        bundle.putString("intent_extra_sendvalue", cateId + "_" + subCateId + "_" + cid);
        bundle.putString("extra_level_id", cid.substring(0, cid.indexOf("|")));
        bundle.putString("intent_extra_display_title", subCateId.substring(subCateId.indexOf("|") + 1));
        bundle.putString("extra_composition_title", title);
        SkipUtil.gotoVideoActivity(this, bundle);
    }
}
