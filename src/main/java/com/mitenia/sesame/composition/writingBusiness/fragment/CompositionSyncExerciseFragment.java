/*
 * Shows the first-level list of synchronized composition exercise levels for one subcategory. When
 * a level is tapped, it sends the user to registration, straight to the video screen, or through a
 * balance check and task creation. Loading starts in setUserVisibleHint, which reads the
 * subcategory arguments and asks TcpUtil for the level list. Every network reply comes back
 * through mSuperHandler into handleMessage, chosen by message.what. A locked, non-free level
 * without a task id calls getOrderInfo. The account reply opens a confirm dialog with lesson
 * totals, whose positive button calls createTask. The task reply then either opens a recharge
 * dialog or stores the new tid and opens the video screen, and mCurLevelData carries the tapped
 * level through all of these steps.
 */
package com.mitenia.sesame.composition.writingBusiness.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.handler.WeakReferenceHandler;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.FragmentCompositionSyncExerciseBinding;
import com.mitenia.sesame.composition.writingBusiness.adapter.CompositionSyncExerciseAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;

import java.util.List;
import java.util.Objects;

/**
 * 同步作文练习,一级目录
 */

public class CompositionSyncExerciseFragment extends BaseDatabindFragment<FragmentCompositionSyncExerciseBinding> {

    /**
     * Subcategory id and name, read from the fragment arguments in setUserVisibleHint and sent
     * both with the list request and in the video screen's send value.
     */
    private String mSubCateId;
    private String mSubcateName;
    /**
     * Set when the list request goes out and cleared by the list reply or a -10003 error, so
     * repeated visibility changes don't send duplicate requests.
     */
    private boolean mLoading; // 是否正在加载
    private CompositionSyncExerciseAdapter mAdapter;
    /**
     * Last tapped level; gotoVideoActivity, the confirm dialog and the task reply all read it, so
     * it must be set by the item click before any of them runs.
     */
    private NetLevelData mCurLevelData; // 当前选中的视频数据

    private NetTaskIdData netTaskIdData;
    /**
     * Level list that arrived before mAdapter existed; initData hands it to the adapter and clears
     * it.
     */
    private List<NetLevelData> mTemp = null;
    /**
     * Recharge dialog and its content view, built on the first showRechargeDialog call and reused
     * afterwards.
     */
    private YqCommonDialog dialog;
    private DialogView dialogLevelTipView;

    /**
     * The arguments go into the bundle so they survive fragment recreation; setUserVisibleHint
     * reads them back under the same keys.
     */
    public static CompositionSyncExerciseFragment newInstance(String subcateId, String subcateName) {
        CompositionSyncExerciseFragment fragment = new CompositionSyncExerciseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subcateId", subcateId);
        bundle.putString("subcateName", subcateName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // Handles replies posted to mSuperHandler by TcpUtil calls; any code not listed falls
        // through the empty default.
        switch (message.what) {
            case 10061: {
                // Clearing mLoading here lets a later visibility change request again if the list
                // came back empty.
                mLoading = false;
                stopRecyclerViewLoading();
                mTemp = (List<NetLevelData>) message.obj;
                // 适配器未创建时先缓存,在 initData 中再设置
                if (mAdapter != null) {
                    mAdapter.setNewData(mTemp);
                    mTemp = null;
                }
                break;
            }
            // On this error only the loading flag is cleared, so the still-empty list is requested
            // again the next time the page becomes visible.
            case -10003: {
                mLoading = false;
                showError(message);
                break;
            }
            case -10000: {
                hideLoading();
                showError(message);
                break;
            }

            case 10026: {
                hideLoading();
                checkAccountInfo(message);
                break;
            }
            case 10007: {

                hideLoading();
                if (message.obj != null) {
                    netTaskIdData = (NetTaskIdData) message.obj;
                    // A non-zero eid opens the recharge dialog; otherwise the new tid is stored on
                    // the current level, so a later tap on it takes the tid > 0 branch and skips
                    // the balance check.
                    if (netTaskIdData.getEid() != 0) {
                        showRechargeDialog(netTaskIdData.getEmsg(), "立即充值");
                    } else {
                        mCurLevelData.setTid(netTaskIdData.getTid());
                        gotoVideoActivity(netTaskIdData.getTid());
                    }
                }
                break;
            }

            default:
        }
    }

    @Override
    public void initView(View view) {
        // The adapter is only created here, so a list reply that lands earlier is buffered in
        // mTemp.
        mAdapter = new CompositionSyncExerciseAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
        initRecycleViewLoading(mDataBindView.recyclerView);
        // The loading view acts as the empty view until the first list arrives.
        mAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurLevelData = (NetLevelData) adapter.getItem(position);
                //游客不可以练字,只能去注册
                if ("guest".equals(Pref.getLoginMode()) ) {
                    SkipUtil.gotoRegisterActivity(Objects.requireNonNull(getActivity()));
                } else if (mCurLevelData.getTid() > 0) {
                    gotoVideoActivity(mCurLevelData.getTid());
                } else if (mCurLevelData.getUnlock() != 1 && mCurLevelData.getFree() != 1) {
                    TcpUtil.getOrderInfo(mSuperHandler);
                } else {
                    gotoVideoActivity(0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Applies a list that arrived before initView created the adapter, then clears the buffer
        // so it is applied once.
        if(mTemp != null) {
            mAdapter.setNewData(mTemp);
            mTemp = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Arguments are read only while no subcategory id has been stored yet.
        if(TextUtils.isEmpty(mSubCateId)) {
            Bundle args = getArguments();
            mSubCateId = args.getString("subcateId");
            mSubcateName = args.getString("subcateName");
        }
        if(getUserVisibleHint()) {
            // Requests only while visible, not already loading, and with no rows shown, so
            // returning to a page that is already filled does not reload it.
            if(!mLoading && (mAdapter == null || mAdapter.getData().size() == 0)) {
                mLoading = true;
                // Creates the WeakReferenceHandler on first use and reuses it afterwards, so every
                // later TcpUtil reply reaches handleMessage.
                TcpUtil.getCompositonTaskUnit(mSubCateId, mSubcateName,mSuperHandler == null ? mSuperHandler = new WeakReferenceHandler(this) : mSuperHandler);
            }
        }
    }

    private void gotoVideoActivity(int taskId) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", taskId);
        // Send value layout: C51|同步作文_<subcateId>|<subcateName>_<levelId>|<levelName>; for example
        // id 7, name A, level 3, level name B gives C51|同步作文_7|A_3|B.
        bundle.putString("intent_extra_sendvalue",
                "C51|同步作文_" + mSubCateId + "|" + mSubcateName + "_" + mCurLevelData.getLevelID() + "|" + mCurLevelData.getLevelName());
        bundle.putString("extra_level_id", mCurLevelData.getLevelID());
        bundle.putBoolean("lesson_free", mCurLevelData.getFree() == 1);
        bundle.putString("intent_extra_display_title", mCurLevelData.getLevelName());
        bundle.putString("intent_extra_display_title", "同步作文");
        SkipUtil.gotoVideoActivity(getActivity(), bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_composition_sync_exercise;
    }

    /**
     * 检测账号余额
     */
    private void checkAccountInfo(Message message) {
        // Adds up the base and VIP lesson balances for the confirm dialog.
        NetAccountInfo netAccountInfo = (NetAccountInfo) message.obj;
        int base = 0, vnumber = 0, vocr = 0, vip = 0, vivocr = 0;
        if (netAccountInfo.getOrder() != null) {
            for (int i = 0; i < netAccountInfo.getOrder().size(); i++) {
                NetAccountOrder data = netAccountInfo.getOrder().get(i);
                // Only orders of type "base" count, and each adds both its vnumber and its vocr;
                // orders (base, 3, 2) and (base, 1, 0) give 4 and 2, shown together as 6.
                if ("base".equals(data.getType())) {
                    base += data.getVnumber();
                    vnumber += data.getVocr();
                }
            }
        }
        // Without VIP month info both VIP counts stay 0.
        if (netAccountInfo.getVipMonthInfo() != null) {
            vip = netAccountInfo.getVipMonthInfo().vnumber;
            vivocr = netAccountInfo.getVipMonthInfo().vocr;
        }
        showComfirmDialog(base + vnumber, vip + vivocr);
    }

    /**
     * 是否确认
     */
    private void showComfirmDialog(int base, int vip) {
        new Dialog.Builder(getContext())
                .default1()
                .setDefault1Title1(String.format("基础课时：%d", base))
                .setDefault1Title2(String.format("VIP课时：%d", vip))
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming starts task creation for the current level; the reply then
                        // arrives in handleMessage.
                        createCompositionTask(mCurLevelData.getLevelID());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void createCompositionTask(String levelId) {
        // The blocking indicator shown here is hidden again in handleMessage by the task reply or
        // an error.
        showLoading();
        TcpUtil.createTask(levelId, mSuperHandler);
    }

    private void showRechargeDialog(String msg, String confirm) {
        // Built once; later calls only update the button text and content and show it again.
        if (dialog == null) {
            Object[] objects = DialogUtil.getDialog(getActivity());
            dialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogView) objects[1];
            dialogLevelTipView.setDialogType(DialogView.CONFIRM);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    SkipUtil.gotoVipActivity(getActivity(), null);
                    hideRechargeDialog();
                }

                @Override
                public void onClick(View v, int position) {
                    // Only views that carry a tag open the VIP screen; other clicks leave the
                    // dialog open.
                    if (v.getTag() != null) {
                        SkipUtil.gotoVipActivity(getActivity(), null);
                        hideRechargeDialog();
                    }
                }
            });
        }
        dialogLevelTipView.setConfirmContent(confirm);
        dialogLevelTipView.setContent("课时不足请充值");
        dialog.show();

    }

    private void hideRechargeDialog() {
        // Does nothing if the dialog was never built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
