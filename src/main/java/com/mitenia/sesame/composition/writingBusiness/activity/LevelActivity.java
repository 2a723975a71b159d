/*
 * Lists the lesson levels of one course and decides how tapping a level opens its video. The
 * course key comes in the intent bundle as the send value and is fetched again on every resume.
 * TcpUtil replies arrive as Messages on the base handler, keyed by their what codes. A tap goes
 * straight to the video when the level already has a task id or is unlocked or free. Otherwise the
 * account balance is fetched, the user confirms spending a lesson, and a task is created. On
 * success the video opens with the new task id; if the server returns a non-zero error id, a
 * recharge dialog is shown instead. Guest logins are sent to registration.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.VerticalSpacesItemDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.EmptyView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.adapter.LevelAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;

import java.util.List;

public class LevelActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private RecyclerView rvRecyclerview;
    private TextView tvTitle;
    private ThumbnailView ivBack;
    private String mTitle;
    private String mSendValue;
    private LevelAdapter levelAdapter;

    private LoadingDialog loadingDialog;
    private EmptyView emptyView;

    /**
     * Icons are handed out by position to the first five levels only.
     */
    private int[] img = new int[]{R.mipmap.level_icon1, R.mipmap.level_icon2, R.mipmap.level_icon3, R.mipmap.level_icon4, R.mipmap.level_icon5};
    /**
     * The level last tapped. It is set before any balance or task request, so the 10026 and 10007
     * replies and the confirm dialog act on it.
     */
    private NetLevelData curretnLevelData;
    private final static String ENTER_STRING = "确认学习本课时作文吗？";
    private DialogView dialogLevelTipView;
    private YqCommonDialog dialog;

    @Override
    public void initView() {
        emptyView = findViewById(R.id.emptyView);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        rvRecyclerview = findViewById(R.id.rv_recyclerview);
        levelAdapter = new LevelAdapter();
        rvRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Top and bottom spacing of 24 and 20 dp are converted to pixels for this screen's
        // density.
        rvRecyclerview.addItemDecoration(new VerticalSpacesItemDecoration(0, PxUtis.dipTopx(this, 24), 0, PxUtis.dipTopx(this, 20)));
        rvRecyclerview.setAdapter(levelAdapter);
    }

    @Override
    public void initData() {
        // Without the bundle, title and send value stay null: the title shows blank and onResume
        // shows a toast instead of loading.
        Bundle intentBundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (intentBundle != null) {
            mTitle = intentBundle.getString("intent_extra_display_title", "");
            mSendValue = intentBundle.getString("intent_extra_sendvalue", "");
        }
        tvTitle.setText(mTitle);
    }

    @Override
    public void addClick() {
        ivBack.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        levelAdapter.setOnItemClickListener((adapter, view, position) -> {
            //学员状态  region guest无学员权限
            if ("guest".equals(Pref.getLoginMode())) {
                SkipUtil.gotoRegisterActivity(LevelActivity.this);
                return;
            }

            curretnLevelData = levelAdapter.getItem(position);
            // A tid above zero means a task already exists for this level, so it is reused rather
            // than creating another.
            if (curretnLevelData.getTid() > 0) {
                gotoVideoActivity(curretnLevelData.getTid());
            } else {
                // Unlocked or free levels open with task id 0 and skip both the balance check and
                // task creation.
                if (isLessonUnlock() || isLessonFree()) {
                    // 课时免费省去创建任务环节
                    gotoVideoActivity(0);
                } else {
                    //查询余额
                    TcpUtil.getOrderInfo(mSuperHandler);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the toast and
        // nothing is requested.
        if (!TextUtils.isEmpty(mSendValue)) {
            showLoading("loading...");
            TcpUtil.getLevelData(mSendValue, mSuperHandler);
        } else {
            CToast.showCustomToast(this, "请携带参数");
        }
    }

    private boolean isLessonFree() {
        // Only the value 1 counts as free; any other value means not free. Like isLessonUnlock,
        // this reads curretnLevelData and so is only valid after a tap.
        return curretnLevelData.getFree() == 1;
    }

    private boolean isLessonUnlock() {
        return curretnLevelData.getUnlock() == 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000:
                showError(msg);
                // The error path checks for a loading dialog before dismissing it, since none may
                // have been shown yet.
                if (loadingDialog != null) {
                    loadingDialog.dismissWithFailure();
                }
                break;
            case 10007:
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    // Create-task reply: a non-zero eid opens the recharge dialog. A zero eid
                    // stores the new tid on the tapped level, so a second tap reuses it, then
                    // opens the video.
                    netTaskIdData = (NetTaskIdData) msg.obj;
                    if (netTaskIdData.getEid() != 0) {
                        showRechargeDialog(netTaskIdData.getEmsg(), "立即充值");
                    } else {
                        curretnLevelData.setTid(netTaskIdData.getTid());
                        gotoVideoActivity(netTaskIdData.getTid());
                    }
                }
                break;
            case -10003:
                if (msg.obj != null) {
                    // On a failed load the empty view appears only when no levels are shown, so an
                    // earlier list stays visible after a failed refresh.
                    loadingDialog.dismissWithFailure((String) msg.obj);
                } else {
                    loadingDialog.dismissWithFailure();
                }
                if (levelAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 10006:
                loadingDialog.dismissWithSuccess();
                if (msg.obj != null) {
                    List<NetLevelData> data = (List<NetLevelData>) msg.obj;
                    // Bounded by both lengths: 3 levels get icons 1 to 3; 8 levels give icons to
                    // the first 5 and leave the rest with their own resid.
                    for (int i = 0; i < img.length && i < data.size(); i++) {
                        data.get(i).resid = img[i];
                    }
                    // replaceData swaps out the whole list rather than appending to it.
                    levelAdapter.replaceData(data);
                }
                if (levelAdapter.getItemCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case 10026:
                loadingDialog.dismissWithSuccess();
                // Balance reply: vnumber plus vocr are summed only over orders typed "base", and
                // the VIP month info adds its own pair. For example, base orders (2,1) and (3,0)
                // give 6, and VIP (4,1) gives 5, so the dialog shows 6 and 5.
                NetAccountInfo data = (NetAccountInfo) msg.obj;
                int number = 0;
                int vocr = 0;
                if (data.getOrder() != null) {
                    for (NetAccountOrder order : data.getOrder()) {
                        if ("base".equals(order.getType())) {
                            number += order.getVnumber();
                            vocr += order.getVocr();
                        }
                    }
                }

                int vipNum = 0;
                int vipvocr = 0;
                if (data.getVipMonthInfo() != null) {
                    vipNum = data.getVipMonthInfo().vnumber;
                    vipvocr = data.getVipMonthInfo().vocr;
                }
                showComfirmDialog(number + vocr, vipNum + vipvocr);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back finishes the screen; tapping the empty view hides it and retries the level request.
        if (id != R.id.iv_back) {
            if (id == R.id.emptyView) {
                emptyView.setVisibility(View.GONE);
                showLoading("loading...");
                TcpUtil.getLevelData(mSendValue, mSuperHandler);
            }
        } else {
            finish();
        }
    }

    /**
     * 购买弹窗
     */
    private void showRechargeDialog(String talk, String confirmTitle) {
        // The recharge dialog is built once and reused; later calls only update its texts.
        if (null == dialog) {
            Object[] objects = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) objects[0];
            dialogLevelTipView = (DialogView) objects[1];
            dialogLevelTipView.setDialogType(DialogView.CONFIRM);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    SkipUtil.gotoVipActivity(LevelActivity.this, null);
                    hideRechargeDialog();
                }

                @Override
                public void onClick(View v, int dialogType) {
                    // Taps on views with no tag are ignored; a tagged view acts like confirm.
                    if (null != v.getTag()) {
                        SkipUtil.gotoVipActivity(LevelActivity.this, null);
                        hideRechargeDialog();
                    }
                }
            });
        }

        // The confirm label comes from the caller, while the body text is always the fixed
        // "lessons insufficient, please recharge" message.
        dialogLevelTipView.setConfirmContent(confirmTitle);
        dialogLevelTipView.setContent("课时不足请充值");
        dialog.show();
    }

    private void hideRechargeDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The positive button creates a task for the tapped level, and the negative button only closes
     * the dialog.
     */
    private void showComfirmDialog(int baseCourseCount, int vipCourseCount) {
        new Dialog.Builder(this)
                .default1()
                .setDefault1Title1(String.format("基础课时：%d", baseCourseCount))
                .setDefault1Title2(String.format("VIP课时：%d", vipCourseCount))
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        createCompositionTask(curretnLevelData.getLevelID());
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 创建任务
     *
     * @param levelId
     */
    private void createCompositionTask(String levelId) {
        // The loading dialog shown here is dismissed by the 10007 reply or by an error reply.
        showLoading("");
        TcpUtil.createTask(levelId, mSuperHandler);
    }

    /**
     * Holds the most recent create-task reply.
     */
    NetTaskIdData netTaskIdData;

    private void gotoVideoActivity(int tid) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_task_id", tid);
        // The level is appended to the course send value; for example "c1", level "L2" and name
        // "Intro" give "c1_L2|Intro".
        bundle.putString("intent_extra_sendvalue", mSendValue + "_" + curretnLevelData.getLevelID() + "|" + curretnLevelData.getLevelName());
        bundle.putString("extra_level_id", curretnLevelData.getLevelID());
        //课时免费
        bundle.putBoolean("lesson_free", isLessonFree());
        bundle.putString("intent_extra_display_title", mTitle);
        SkipUtil.gotoVideoActivity(this, bundle);
    }

    @Override
    protected void showLoading(String message) {
        // Created once and reused. The 10006, 10007, 10026 and -10003 handlers call it without a
        // null check, so they rely on this method having run at least once, as onResume does when
        // a send value is present.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

}
