/*
 * Shows the newcomer task list, fetched from the server each time the screen starts. It lets the
 * user claim a finished task's reward, or open the screen where an unfinished task is done, and
 * claim a reward for the whole set through the "total" button. Network callbacks never touch
 * views: they post messages to mSuperHandler, and handleMessage switches on the message codes to
 * do all UI work. The "nblesson" task runs two lookups, the lesson list (10025) and then lesson
 * info (10028), before showing a dialog whose confirm records the choice and opens a free video
 * lesson.
 */
package com.mitenia.sesame.composition.homeBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogExperienceLessonTipView;
import com.mitenia.sesame.composition.databinding.ActivityNewcomerTaskBinding;
import com.mitenia.sesame.composition.homeBusiness.adapter.NewcomerTaskAdapter;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewComerLesson;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewcomerLessonData;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.penBusiness.activity.PenMainActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteSentenceActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手任务
 */
public class NewcomerTaskActivity extends BaseDataBindActivity<ActivityNewcomerTaskBinding> {

    private NewcomerTaskAdapter mAdapter;
    /**
     * Summary record for the whole task set, read from NewcomerTaskData.getTotalTask() after each
     * list load. It is null until the first load, and the total button ignores clicks while it is
     * null.
     */
    private NewcomerTaskData mTotalTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_newcomer_task;
    }

    /**
     * Codes given to HttpUtil and to the award callbacks. They must not clash with the literal
     * codes -10000, 10025 and 10028 that handleMessage also handles.
     */
    private static final int MSG_GET_NEWCOMER_TASK_OK = 9;
    private static final int MSG_GET_NEWCOMER_TASK_FAIL = 10;
    private static final int MSG_NEWCOMER_TASK_FAIL = 11;
    private static final int MSG_AWARD_NEWCOMER_TASK_OK = 12;

    /**
     * First lesson of the newcomer lesson list. Once set, later "nblesson" clicks skip the list
     * query and ask for lesson info directly, and the dialog's confirm uses its level and category
     * fields.
     */
    private NetNewcomerLessonData currentNetNewcomerLessonData;
    private DialogExperienceLessonTipView experienceLessonTipView;
    /**
     * Built on the first lesson-info result and then reused. While it exists, "nblesson" clicks
     * just show it again without any query.
     */
    private YqCommonDialog dialogExperience;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // -10000 is treated like both failure codes: hide loading and show the network-error
        // toast.
        case -10000: case MSG_GET_NEWCOMER_TASK_FAIL: case MSG_NEWCOMER_TASK_FAIL:
            hideLoading();
            CToast.showCustomToast(getApplicationContext(), "网络异常");
            break;
        case MSG_GET_NEWCOMER_TASK_OK: {
            hideLoading();
            if(null == msg.obj) {
                CToast.showCustomToast(getApplicationContext(), "数据异常");
            } else {
                mAdapter.setNewData((List<NewcomerTaskData>) msg.obj);
                // Status convention, as used across this class: 1 means the reward can be claimed,
                // 2 means it was already claimed, and 0 means not yet finished.
                mTotalTask = NewcomerTaskData.getTotalTask();
                // Status 1 gives the button dark text and the yellow background. Status 2 changes
                // only the text and keeps the layout's default look. Any other status, or a null
                // record, leaves the button as it was.
                if(mTotalTask!=null && mTotalTask.status==1) {
                    mDataBindingView.total.setTextColor(Color.parseColor("#252525"));
                    mDataBindingView.total.setBackgroundResource(R.drawable.yellow_btn_selector);
                } else if(mTotalTask!=null && mTotalTask.status==2){
                    mDataBindingView.total.setText("完成全部任务，奖励已领取");
                }
            }
            break;
        }
        case MSG_AWARD_NEWCOMER_TASK_OK: {
            hideLoading();
            try {
                // msg.obj is the raw response string, and "eid" 0 means success. If parsing fails,
                // the exception is swallowed, so loading hides but no toast appears.
                JSONObject json = new JSONObject((String) msg.obj);
                if(json.getInt("eid")==0){
                    showAwardDialog();
                    // arg1 holds the adapter position of the claimed row, and the total reward
                    // sends -1. For example, claiming the third row posts arg1 = 2, so only item 2
                    // is set to status 2 and redrawn.
                    if(msg.arg1 >= 0) {
                        NewcomerTaskData task = mAdapter.getItem(msg.arg1);
                        task.status = 2;
                        mAdapter.notifyItemChanged(msg.arg1);
                    } else {
                        mDataBindingView.total.setText("完成全部任务，奖励已领取");
                        mDataBindingView.total.setTextColor(Color.parseColor("#C2C2C2"));
                        mDataBindingView.total.setBackgroundResource(R.drawable.disable_btn_shape);
                    }
                } else {
                    CToast.showCustomToast(getApplicationContext(), "领奖失败");
                }
            } catch (JSONException e) {
            }
            break;
        }
        // 新手课程列表，取第一节再查询课程信息
        case 10025:
            // A null or empty list ends loading without a dialog.
            if(msg.obj!=null && ((List)msg.obj).size()>0) {
                currentNetNewcomerLessonData = (NetNewcomerLessonData) ((List)msg.obj).get(0);
                // Loading stays visible here; the 10028 reply hides it.
                TcpUtil.getNewLessonInfo(currentNetNewcomerLessonData.getLevelID(), mSuperHandler);
            } else {
                hideLoading();
            }
            break;
        // 新手课程信息
        case 10028:
            hideLoading();
            // A null list reaches showExperienceDialog, which returns at once, so no dialog
            // appears.
            List<NetNewComerLesson> netNewComerLessons = (List<NetNewComerLesson>) msg.obj;
            showExperienceDialog(netNewComerLessons);
            break;
        }
    }

    @Override
    public void initData() {
        // 布局延伸到状态栏下，状态栏使用深色图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // handleMessage uses mAdapter without a null check, so it must exist before the first list
        // or award message arrives.
        mAdapter = new NewcomerTaskAdapter(this);
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

    }

    @Override
    public void addClick() {
        mDataBindingView.total.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // Clicks before the first successful load, or with no total record, do nothing.
                if(mTotalTask==null){
                    return;
                }
                // Claims with the id "total". The reply is posted with arg1 = -1, so handleMessage
                // updates the button rather than a row. Cached account info is invalidated on any
                // reply, before eid is checked.
                if(mTotalTask.status == 1){
                    showLoading();
                    HttpUtil.awardNewcomerTask("total",new ItgCallback() {
                        @Override
                        public void onFailure(final String msg) {
                            mSuperHandler.sendEmptyMessage(MSG_NEWCOMER_TASK_FAIL);
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            MemCache.invalidateAccountInfo();
                            mSuperHandler.obtainMessage(MSG_AWARD_NEWCOMER_TASK_OK, -1, 0, response).sendToTarget();
                        }

                    });
                } else if(mTotalTask.status == 2){
                } else if(mTotalTask.status == 0 && NewcomerTaskData.getActiveTaskCount()==0){
                    // Status 0 shows the upgrade hint only when getActiveTaskCount() is 0. Status
                    // 0 with active tasks does nothing.
                    CToast.showCustomToast(getApplicationContext(), "请先升级版本");
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, final int position) {

                NewcomerTaskData item = (NewcomerTaskData) adapter.getItem(position);

                // A guest login is sent to registration before any reward or navigation.
                if("guest".equals(Pref.getLoginMode())){
                    SkipUtil.gotoRegisterActivity(NewcomerTaskActivity.this);
                    return;
                }
                // The click position is passed as arg1 so the reply can update that row.
                if (item.status == 1) {
                    showLoading();
                    HttpUtil.awardNewcomerTask(item.ntid, new ItgCallback() {
                        @Override
                        public void onFailure(final String msg) {
                            mSuperHandler.sendEmptyMessage(MSG_NEWCOMER_TASK_FAIL);
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            mSuperHandler.obtainMessage(MSG_AWARD_NEWCOMER_TASK_OK, position, 0, response).sendToTarget();
                        }
                    });
                } else {
                    // Unclaimable items open the screen for their ntid. Unknown ids do nothing.
                    switch (item.ntid){
                        case "famous":

                            Bundle bundle0 = new Bundle();
                            // The "tab_index" extra is 0 for MainActivity here and 1 for
                            // CompositionEntryActivity below.
                            bundle0.putInt("tab_index",0);
                            SkipUtil.gotoCommonActivity(NewcomerTaskActivity.this, MainActivity.class, bundle0);

                            break;
                        case "fanwen":

                            Bundle bundle = new Bundle();
                            bundle.putInt("tab_index",1);
                            SkipUtil.gotoCommonActivity(NewcomerTaskActivity.this, CompositionEntryActivity.class, bundle);

                            break;
                        case "search":
                            SkipUtil.gotoSearchActivity(NewcomerTaskActivity.this);
                            break;
                        case "xieju":
                            Intent intent0 = new Intent(NewcomerTaskActivity.this, WriteSentenceActivity.class);
                            startActivity(intent0);
                            break;

                        case "compose":

                            Intent intent = new Intent(NewcomerTaskActivity.this, WriteCategoryActivity.class);
                            startActivity(intent);

                            break;
                        case "nblesson":

                            // Three paths: show the cached dialog; query info for the cached
                            // lesson (10028 only); or query the lesson list first (10025, then
                            // 10028).
                            if(dialogExperience!=null){
                                dialogExperience.show();
                            }else {
                                if(currentNetNewcomerLessonData==null){
                                    showLoading();
                                    TcpUtil.getNewcomerLesson(mSuperHandler);
                                }else {
                                    showLoading();
                                    TcpUtil.getNewLessonInfo(currentNetNewcomerLessonData.getLevelID(), mSuperHandler);
                                }
                            }
                            break;

                        case "share":
                            SkipUtil.gotoMyCompositionActivity(NewcomerTaskActivity.this);
                            break;
                        case "smartpen":
                            SkipUtil.gotoCommonActivity(NewcomerTaskActivity.this, PenMainActivity.class);
                            break;
                        case "invite":
                            inviteFriend();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Left empty; the status bar look is set in initData instead.
     */
    @Override
    public void setStatusBarColor() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning from a task screen reloads the list and the total
        // button.
        showLoading();
        HttpUtil.getNewcomerTask(mSuperHandler, MSG_GET_NEWCOMER_TASK_OK, MSG_GET_NEWCOMER_TASK_FAIL);
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    private void showExperienceDialog(List<NetNewComerLesson> netNewComerLessons) {
        // A null lesson list leaves the dialog unbuilt and unshown.
        if (netNewComerLessons == null) return;
        if (dialogExperience == null) {
            // DialogUtil returns the dialog and its content view together in an array: the dialog
            // at 0, the view at 1.
            Object[] objects = DialogUtil.getExperienceLessonDialog(this);
            dialogExperience = (YqCommonDialog) objects[0];
            experienceLessonTipView = (DialogExperienceLessonTipView) objects[1];
        }
        experienceLessonTipView.setList(netNewComerLessons);
        // The listener is replaced on each call, and confirm reads currentNetNewcomerLessonData,
        // which is always set before a 10028 reply can be requested.
        experienceLessonTipView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(String text) {
                TcpUtil.setNewcomerExampleLevel(currentNetNewcomerLessonData.getLevelID(), text);
                gotoVideoActivity(currentNetNewcomerLessonData);
                dialogExperience.dismiss();
            }

        });
        dialogExperience.show();
    }


    private void gotoVideoActivity(final NetNewcomerLessonData data){
        Bundle bundle = new Bundle();
        // Pairs of ID and name, each joined by "|", are themselves joined by "_". For example,
        // category 3 "A", subcategory 7 "B" and level 12 "C" give "3|A_7|B_12|C".
        bundle.putString("intent_extra_sendvalue", data.getCateID()+"|"+
                data.getCateName()+"_"+data.getSubcateID()+"|"+
                data.getSubcateName()+"_"+data.getLevelID()+"|"+data.getLevelName());
        bundle.putString("extra_level_id",data.getLevelID());
        bundle.putBoolean("lesson_free", true);//无需验证(是否购买)
        bundle.putString("intent_extra_display_title", data.getSubcateName());
        SkipUtil.gotoVideoActivity(NewcomerTaskActivity.this, bundle);
    }

    private void inviteFriend() {
        final Bundle bundle = new Bundle();
        // App.getTest() picks the base address: 0 picks the first, 1 the second, and any other
        // value the third. The "appin" query then carries the uid and skey from Pref.
        String url = (App.getTest()==0?"https://share.example/share/#/":
                (App.getTest()==1?"https://share.example/share1/#/":"http://192.168.0.150:3000/#/"))
                +"appin?"
                +"uid="+ Pref.getUid()
                +"&"
                +"skey="+ Pref.getSkey();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "邀请好友");
        SkipUtil.gotoWebActivity(NewcomerTaskActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_INVITE);
    }


    private YqCommonDialog mDialogAward;
    private View mAwardTipView;

    private void showAwardDialog() {
        // The dialog and its view are inflated once, then reused on every successful claim. A
        // click anywhere on the content dismisses it.
        if(mDialogAward == null){
            mAwardTipView = LayoutInflater.from(this).inflate(R.layout.pop_award_view, null, false);
            mDialogAward = new YqCommonDialog(this, R.style.transparent_dialog);
            mDialogAward.setContentView(mAwardTipView);
        }

        mAwardTipView.setOnClickListener(v -> mDialogAward.dismiss());
        mDialogAward.show();
    }
}
