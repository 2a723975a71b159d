/*
 * Shows the screen for submitting one composition task to a teacher for correction, using the task
 * id, title, category, level, word count and status read from the launching intent's bundle.
 * Network results and account queries post Messages to mSuperHandler, and handleMessage applies
 * them to the views: the sample list, the submit result, errors and the remaining correction
 * count. A status of "pgreq" or "pging" locks the commit button at once. Any other status fetches
 * account info, and a commit click then opens either a recharge dialog or a confirm dialog that
 * sends the status update. A successful return from VipActivity fetches account info again.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityCommitTeacherCorrectBinding;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 提交名师批改
 */

public class CommitTeacherCorrectActivity extends BaseDataBindActivity<ActivityCommitTeacherCorrectBinding> {

    private final int SEND_COMPOSITION_TO_TEACHER = 1;
    private final int MSG_GET_CORRECT_COMPOSITION = 2;
    private final int MSG_GET_COMPOSITION_CLASS = 3;

    private NetCompositionTaskData mData;
    private boolean mFirstFocus = true;
    private List<NetPartTaskData> mPartData;
    private MyAdapter mAdapter;
    /**
     * Remaining correction count, taken from the account info's vpg. It stays 0 until that message
     * arrives, so a commit click before then opens the recharge dialog.
     */
    private int mCorrectTime;
    private Bundle mBundle;
    private int mTaskId;
    private String mTaskStatus;
    /**
     * modifyDialog and titleView are created together on the first showComfirmDialog call and
     * reused after that.
     */
    private YqCommonDialog modifyDialog;
    private DialogView titleView;
    private DialogView dialogLevelTipView;
    private FrameLayout mFlSelect;
    private Map<String, List<CompositonGroupData>> mClassMap;

    private String mClassId;
    private String mWordNum;

    private YqCommonDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commit_teacher_correct;
    }

    @Override
    public void initData() {
        // The bundle is required; if the task id is absent it defaults to 0, which then must match
        // the "tid" of the submit response.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mTaskId = mBundle.getInt("intent_extra_task_id", 0);
        mWordNum = mBundle.getString("word_num");
        mTaskStatus = mBundle.getString("task_status");
        // "pgreq" is the same status this screen sends on submit, so the task is already submitted
        // and the button is locked with the waiting message.
        if ("pgreq".equals(mTaskStatus)) {
            mDataBindingView.commitStatus.setImageResource(R.mipmap.check_select_icon);
            mDataBindingView.commit.setEnabled(false);
            mDataBindingView.commit.setBackgroundResource(R.drawable.btn_gray_shape);
            mDataBindingView.line.setImageResource(R.mipmap.waiting_green_line_icon);
            mDataBindingView.accountInfo.setText("预计一个工作日内完成，请耐心等待！");
        } else if ("pging".equals(mTaskStatus)) {
            mDataBindingView.commitStatus.setImageResource(R.mipmap.check_select_icon);
            Drawable correctingIcon = getResources().getDrawable(R.mipmap.teacher_correcting_icon);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            correctingIcon.setBounds(0, 0, correctingIcon.getMinimumWidth(), correctingIcon.getMinimumHeight());
            mDataBindingView.correctStatus.setCompoundDrawables(null, correctingIcon, null, null); //设置上方图标
            mDataBindingView.correctStatus.setTextColor(Color.parseColor("#40A482"));
            mDataBindingView.commit.setEnabled(false);
            mDataBindingView.commit.setBackgroundResource(R.drawable.btn_gray_shape);
            mDataBindingView.line.setImageResource(R.mipmap.waiting_green_line_icon);
            mDataBindingView.accountInfo.setText("老师正在批改中，即将完成！");
        }else {
            // Only unsubmitted tasks query the account. The NetAccountInfo reply fills
            // mCorrectTime and the remaining-count text in handleMessage.
            TcpUtil.getAccountInfo(mSuperHandler);
        }

        mDataBindingView.cate.setText(mBundle.getString("extra_subcate"));
        mDataBindingView.level.setText(mBundle.getString("extra_level_name"));
        // Wraps the title in Chinese book-title marks, e.g. 春天 becomes 《春天》.
        mDataBindingView.name.setText(String.format("《%s》", mBundle.getString("extra_composition_title")));

        mAdapter = new MyAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // The sample list loads for every status.
        listCorrectComposition();
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v -> finish());

        mDataBindingView.commit.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // A count of 0 or less, which includes account info not yet received, sends the
                // user to buy more instead of submitting.
                if (mCorrectTime <= 0) {
                    showRechargeDialog("", "前往购买");
                } else {
                    showComfirmDialog();
                }
            }
        });


        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                NetCompositionData data = (NetCompositionData) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Each sample opens in the web activity, keyed by the item's tid.
                bundle.putString("web_url", "http://www.essay-review.example/zwpg/zwpg.html?pgeid=" + data.getTid());
                bundle.putString("web_title", "精批作文样例");
                SkipUtil.gotoWebActivity(CommitTeacherCorrectActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mFirstFocus) {
            mFirstFocus = false;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_CORRECT_COMPOSITION:
                // Replaces the whole adapter list with the parsed samples.
                mAdapter.setNewData((List<NetCompositionData>) msg.obj);
                break;
            // Handles the JSON result of the submit. Success requires the response "tid" to equal
            // mTaskId. It then sets RESULT_OK for the caller and applies the same locked look as
            // the "pgreq" branch of initData.
            case 10018:
                String result = (String) msg.obj;
                // Loading is hidden before parsing, so it closes even when the JSON is malformed.
                hideLoading();
                try {
                    JSONObject resultJson = new JSONObject(result);
                    if (resultJson.optInt("tid") == mTaskId) {
                        CToast.showCustomToast(this.getApplicationContext(), "提交成功");
                        setResult(RESULT_OK);
                        mDataBindingView.commitStatus.setImageResource(R.mipmap.check_select_icon);
                        mDataBindingView.commit.setEnabled(false);
                        mDataBindingView.commit.setBackgroundResource(R.drawable.btn_gray_shape);
                        mDataBindingView.line.setImageResource(R.mipmap.waiting_green_line_icon);
                        mDataBindingView.accountInfo.setText("预计一个工作日内完成，请耐心等待！");
                    } else {
                        // A failure toast appears only when "eid" is positive; a mismatched tid
                        // with eid 0 or missing shows nothing.
                        if (resultJson.optInt("eid") > 0)
                            CToast.showCustomToast(this.getApplicationContext(), "提交失败：" + resultJson.optString("emsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CToast.showCustomToast(this.getApplicationContext(), "提交失败");
                }
                break;
            // Posted by listCorrectComposition on network failure; also closes any loading shown
            // for a submit.
            case -10000:
                hideLoading();
                showError(msg);
                break;
            case 10026:
                hideLoading();
                NetAccountInfo accountInfo = (NetAccountInfo) msg.obj;
                mCorrectTime = accountInfo.getVpg();
                // For example, vpg 3 gives "需消耗1次名师精批服务（剩余3次）".
                mDataBindingView.accountInfo.setText(String.format("需消耗1次名师精批服务（剩余%d次）", mCorrectTime));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1 is the one the recharge dialog uses to start VipActivity, so a
            // purchase refreshes the count.
            case 1:
                if(resultCode == RESULT_OK){
                    // 刷新账户信息
                    TcpUtil.getAccountInfo(mSuperHandler);
                }
                break;
        }

    }

    private void showComfirmDialog() {
        // The dialog is built once; the content text is reset on each show.
        if (modifyDialog == null) {
            Object[] dialogs = DialogUtil.getDialog(this);
            modifyDialog = (YqCommonDialog) dialogs[0];
            titleView = (DialogView) dialogs[1];
            titleView.setDialogType(DialogView.QUIT);
            titleView.setConfirmContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // 发提交请求
                    showLoading();

                    // Sends "pgreq" as the new status. Loading shown just before is hidden when
                    // handleMessage receives the result or an error.
                    TcpUtil.updateCompositionTaskStatus(mTaskId, "pgreq", mSuperHandler);
                    modifyDialog.dismiss();
                }

                @Override
                public void cancel() {
                    modifyDialog.dismiss();
                }
            });
        }
        titleView.setContent("确认提交名师批改？");
        modifyDialog.show();
    }

    private void showRechargeDialog(String text1, String text2) {
        // Built once on first use; the confirm label and content are set again on each call.
        if (dialog == null) {
            Object[] dialogs = DialogUtil.getDialog(this);
            dialog = (YqCommonDialog) dialogs[0];
            dialogLevelTipView = (DialogView) dialogs[1];
            dialogLevelTipView.setDialogType(DialogView.CONFIRM);
            dialogLevelTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    // 跳转到会员界面
                    Intent intent = new Intent(CommitTeacherCorrectActivity.this, VipActivity.class);
                    // VipActivity receives the bundle extra explicitly as null.
                    intent.putExtra("intent_extra_bundle", (Bundle) null);
                    startActivityForResult(intent, 1);
                    dialog.dismiss();
                }
            });
        }
        dialogLevelTipView.setConfirmContent(text2);
        dialogLevelTipView.setContent("名师精批剩余次数不足");
        dialog.show();
    }

    /**
     * Binds each NetCompositionData sample to a row with title, category and level labels, date
     * and star rating.
     */
    class MyAdapter extends BaseQuickAdapter<NetCompositionData, BaseViewHolder> {

        public MyAdapter() {
            // Starts with no data; listCorrectComposition fills it through setNewData.
            super(R.layout.teacher_correct_demo_item, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, NetCompositionData item) {
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvLabel1, item.getSubcateName());
            helper.setText(R.id.tvLabel2, item.getLevelName());
            helper.setText(R.id.tvTime, DateUtils.getDate(item.getEdt()));
            BaseRatingBar baseRatingBar = helper.getView(R.id.rating);
            // The server's integer star is divided by 10, and values below 0.5 are scaled back up:
            // 45 shows 4.5, while 3 becomes 0.3 and then shows 3.0.
            float star = item.getStar() / 10f;
            baseRatingBar.setRating(star < 0.5 ? star * 10 : star);

        }
    }

    /**
     * Fetches the first page of up to five sample corrected compositions for the current user's
     * skey and uid, parses them on the callback and posts the list to the handler.
     */
    private void listCorrectComposition() {
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("http://app.writing-service.example/zuowen/pg")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("page", "1")
                .addParam("pagesize", "5")
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        // Delivered as -10000, which handleMessage passes to showError.
                        mSuperHandler.obtainMessage(-10000, errorMsg).sendToTarget();
                    }

                    @Override
                    public void onResponse(String response, int errorCode) {
                        List<NetCompositionData> dataList = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject compositionBean = array.getJSONObject(i);
                                NetCompositionData data = new NetCompositionData();
                                data.setTitle(compositionBean.getString("title"));
                                data.setTid(compositionBean.getInt("id"));
                                data.setSubcateName(compositionBean.getString("subcatename"));
                                data.setStar(compositionBean.getInt("star"));
                                data.setLevelName(compositionBean.getString("levelname"));
                                // udt is multiplied by 1000 before being stored as edt, which
                                // convert formats with DateUtils.getDate.
                                data.setEdt(compositionBean.getLong("udt") * 1000);
                                dataList.add(data);
                            }
                            // The list is posted only if every item parses. Any missing field
                            // throws JSONException, and then nothing is posted, so the adapter
                            // stays empty.
                            mSuperHandler.obtainMessage(MSG_GET_CORRECT_COMPOSITION, dataList).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private AnimatorSet mAnimatorSet;
    private static final int ANIMATION = 20;

}
