/*
 * Runs the screen that watches one room exercise: a two-page pager shows the students' task view
 * and the question view, a running elapsed-time clock is drawn in the header, and a confirm dialog
 * lets the user end the exercise on the server. initData reads the launch extras, styles the first
 * tab, starts the clock and builds the pages. For the "xieduan" type, it builds the pages only
 * once a TCP lookup returns the paragraph part names. Network and TCP results come back as
 * messages to mSuperHandler and are handled in handleMessage, which also hides the loading
 * indicator.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.WatchAssignPagerAdapter;
import com.mitenia.sesame.composition.classBusiness.data.EventPost;
import com.mitenia.sesame.composition.classBusiness.data.WriteParagraphData;
import com.mitenia.sesame.composition.classBusiness.frg.StudentQuestionFragment;
import com.mitenia.sesame.composition.classBusiness.frg.StudentTaskFragment;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityWatchAssignBinding;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WatchAssignActivity extends BaseDataBindActivity<ActivityWatchAssignBinding> {

    /**
     * Message codes that the finishExercise callbacks post to mSuperHandler; handleMessage tells
     * success from failure by these values.
     */
    private final int MSG_FINISH_EXERCISE_OK = 3;
    private final int MSG_FINISH_EXERCISE_FAIL = 4;
    private String writeCode;
    private String questionParts;
    private int mRoomid;
    private int mEcid;
    private String mEcname;
    private boolean mIsFinished;
    private String mEctype;
    private int mStatus;
    private List<Fragment> mFragmentList;
    private WatchAssignPagerAdapter mPagerAdapter;
    /**
     * Pager indices that must match the order initFragment adds pages in: task fragment first,
     * question fragment second.
     */
    private final int STUDENT = 0;
    private final int QUESTION = 1;
    private Disposable mDisposable;
    /**
     * Elapsed whole seconds on the clock; saved and restored across recreation so the count is not
     * reset.
     */
    private int time = 0;
    /**
     * Request string for the "xieduan" TCP lookup, built in initData from writeCode and the three
     * parts of mEcname.
     */
    private String mSendValue;
    private YqCommonDialog confirmDialog;
    private PenSimpleView dialogSimpleView;
    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        writeCode = bundle.getString("v1");
        questionParts = bundle.getString("v2");
        mRoomid = bundle.getInt("roomid",0);
        mEcid = bundle.getInt("ecid",0);
        mEcname = bundle.getString("ecname");
        mIsFinished = bundle.getBoolean("finished");
        mEctype = bundle.getString("ectype");
        mStatus = bundle.getInt("status");
        selected(STUDENT);
        //开始计时
        startTimer();
        // A missing or empty type is treated like "xieju". Both this branch and "tongbu" build the
        // pages with no question parts. A type matching no branch leaves the pager without an
        // adapter.
        if("xieju".equals(mEctype)||TextUtils.isEmpty(mEctype)){
            initFragment(null);
        }else if("tongbu".equals(mEctype)){
            initFragment(null);
        }else if("xieduan".equals(mEctype)){
            showLoading();
            // mEcname must have at least three "-" parts and writeCode at least seven characters,
            // or this throws. Example: writeCode "1234567" and ecname "a-b-c" give
            // "123|a_4567|b_1234567|c".
            String[] strings =mEcname.split("-");
            mSendValue = writeCode.substring(0,3)+"|"+strings[0]+"_"+writeCode.substring(3,7)+"|"+strings[1]+"_"+writeCode+"|"+strings[2];
            // The reply arrives later as message 10022 and builds the pages from the returned part
            // names; the loading indicator stays up until then.
            TcpUtil.getWriteParaghPart(mSendValue,mSuperHandler);
        }else if("xiezi".equals(mEctype)||"xiezien".equals(mEctype)){
            // For the writing types the question parts come straight from the comma-separated "v2"
            // extra, which must be non-null here.
            initFragment(questionParts.split(","));
        }
    }
    @Override
    public void addClick() {
        // Keeps the tab styling in step with the page when the user swipes, not only when a tab is
        // tapped.
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The layout has two variants: without tab2 the text labels act as the tabs, otherwise the
        // tab2 and tab3 containers do.
        if(mDataBindingView.tab2==null){
            mDataBindingView.student.setOnClickListener(v->mDataBindingView.viewpager.setCurrentItem(STUDENT));
            mDataBindingView.question.setOnClickListener(v->mDataBindingView.viewpager.setCurrentItem(QUESTION));
        }else {
            mDataBindingView.tab2.setOnClickListener(v->mDataBindingView.viewpager.setCurrentItem(STUDENT));
            mDataBindingView.tab3.setOnClickListener(v->mDataBindingView.viewpager.setCurrentItem(QUESTION));
        }
        mDataBindingView.back.setOnClickListener(v->finish());
        // An exercise that has already finished hides the end button. Its click listener is still
        // set below but cannot be reached while hidden.
        if(mIsFinished){
            mDataBindingView.finishExec.setVisibility(View.GONE);
        }
        mDataBindingView.finishExec.setOnClickListener(v->showConfirmDialog());
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs before the switch, so every message, including the 10022 paragraph reply, clears
        // the loading indicator shown by initData or finishExercise.
        hideLoading();
        switch (msg.what) {
            case -10000:
                showError(msg);
                break;
            case MSG_FINISH_EXERCISE_OK:
                CToast.showCustomToast(getApplicationContext(), "结束练习成功！");
                // RESULT_OK lets the calling screen know the exercise was ended before this one
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case MSG_FINISH_EXERCISE_FAIL:
                showError(msg);
                break;
            case 10022:
                // paragraph parts returned by the TCP request
                if(msg.obj!=null){
                    // Each WriteParagraphData becomes one question part name, keeping the order
                    // the TCP reply gave.
                    List<WriteParagraphData> partNames = (List<WriteParagraphData>) msg.obj;
                    String[] strings = new String[partNames.size()];
                    for (int i=0;i<partNames.size();i++){
                        strings[i] = partNames.get(i).partName;
                    }
                    initFragment(strings);
                }
                break;
        }
    }
    private void selected(int position) {
        switch (position){
            case STUDENT:
                // A null timerLayout marks the simpler layout variant, which only recolours the
                // two labels. The other variant also swaps the tab icons and backgrounds.
                if(mDataBindingView.timerLayout==null){
                    mDataBindingView.student.setTextColor(Color.parseColor("#ff333333"));
                    mDataBindingView.question.setTextColor(Color.parseColor("#ff999999"));
                }else {
                    mDataBindingView.studentTrip.setImageResource(R.mipmap.student_label_selected);
                    mDataBindingView.questionTrip.setImageResource(R.mipmap.question_icon);
                    mDataBindingView.student.setTextColor(Color.parseColor("#5C5C5C"));
                    mDataBindingView.question.setTextColor(Color.parseColor("#ff93aab3"));
                    mDataBindingView.tab2.setBackgroundColor(Color.parseColor("#ffffff"));
                    mDataBindingView.tab3.setBackgroundColor(Color.parseColor("#ffeef6f9"));
                }
                // The underline under the active tab is shown and the other is hidden rather than
                // removed, so the layout does not shift.
                mDataBindingView.studentBottomLine.setVisibility(View.VISIBLE);
                mDataBindingView.questionBottomLine.setVisibility(View.INVISIBLE);
                break;
            case QUESTION:
                if(mDataBindingView.timerLayout==null){
                    mDataBindingView.student.setTextColor(Color.parseColor("#ff999999"));
                    mDataBindingView.question.setTextColor(Color.parseColor("#ff333333"));
                }else {
                    mDataBindingView.studentTrip.setImageResource(R.mipmap.student_label_selected);
                    mDataBindingView.questionTrip.setImageResource(R.mipmap.question_selected_icon);
                    mDataBindingView.student.setTextColor(Color.parseColor("#ff93aab3"));
                    mDataBindingView.question.setTextColor(Color.parseColor("#5C5C5C"));
                    mDataBindingView.tab2.setBackgroundColor(Color.parseColor("#ffeef6f9"));
                    mDataBindingView.tab3.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                mDataBindingView.questionBottomLine.setVisibility(View.VISIBLE);
                mDataBindingView.studentBottomLine.setVisibility(View.INVISIBLE);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the clock subscription so onNext no longer touches the binding or posts events
        // after the screen is gone.
        if(mDisposable!=null){
            mDisposable.dispose();
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the count with the saved one and redraws at once instead of waiting for the
        // next tick.
        time = savedInstanceState.getInt("time");
        timer();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("time",time);
    }
    private void startTimer(){
        // Disposes any running subscription first so two clocks never increment time together.
        if(mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
        }
        RxJavaUtil.timer(1,new ObserverAdapter<Long>(){
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Keeps the handle so the clock can be stopped by onDestroy or by a later
                // startTimer call.
                mDisposable = disposable;
            }

            @Override
            public void onNext(Long aLong) {
                // Each emission adds one second. Every tenth second an EventPost is broadcast on
                // the default EventBus for any subscribers.
                time++;
                if(time%10==0){
                    EventBus.getDefault().post(new EventPost());
                }
                timer();
            }
        });
    }
    private void timer(){
        // Only the layout variant with timerLayout shows a clock; otherwise this does nothing and
        // only the count advances.
        if(mDataBindingView.timerLayout!=null){
            int hour = 0;
            int min = 0;
            int second = 0;
            // From one hour on, the two fields show hours and minutes instead of minutes and
            // seconds, and the unit labels change to match. Example: 3725 gives hour 1 and 125/60
            // = 2, shown "01" "02"; below an hour, 125 shows "02" "05".
            if(time>=3600){
                // shows hours and minutes once an hour has passed
                hour = time/3600;
                second = time%3600/60;
                mDataBindingView.minUnit.setText("时");
                mDataBindingView.secondUnit.setText("分");
                min = hour;
            }else {
                min = time/60;
                second = time%60;
            }
            // Pads values under ten to two digits. Hours of 100 or more print unpadded in full.
            if(min<10){
                mDataBindingView.min.setText("0"+min);
            }else {
                mDataBindingView.min.setText(String.valueOf(min));
            }
            if(second<10){
                mDataBindingView.second.setText("0"+second);
            }else {
                mDataBindingView.second.setText(String.valueOf(second));
            }
        }
    }
    private void finishExercise(){
        showLoading();
        // Sends a PUT marking this room exercise with status "2", using the stored session key and
        // user id. The callbacks only post messages, so all UI work happens in handleMessage.
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("http://app.writing-service.example/essay/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", ""+mRoomid)
                .addParam("ecid", ""+mEcid)
                .addParam("status","2")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String err, int code) {
                        DispatchUtil.sendMessage(MSG_FINISH_EXERCISE_FAIL, err, mSuperHandler);
                    }
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int eid = jsonObject.optInt("eid");
                            // An eid of 0 counts as success. optInt also returns 0 when eid is
                            // missing, so a reply without it is treated as success.
                            if(eid==0){
                                DispatchUtil.sendMessage(MSG_FINISH_EXERCISE_OK, "", mSuperHandler);
                                return;
                            }
                            DispatchUtil.sendMessage(MSG_FINISH_EXERCISE_FAIL, "结束练习失败", mSuperHandler);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(MSG_FINISH_EXERCISE_FAIL, "json格式错误", mSuperHandler);
                        }
                    }
                });
    }
    private void initFragment(String[] strings) {
        // A fresh list and adapter are built on every call, replacing any pages set before.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(StudentTaskFragment.newInstance(mEcid,mEctype,mStatus));
        // strings may be null for the types that have no question parts.
        mFragmentList.add(StudentQuestionFragment.newInstance(mEcid,mEctype,strings));
        mPagerAdapter = new WatchAssignPagerAdapter(getSupportFragmentManager(),mFragmentList);
        mDataBindingView.viewpager.setAdapter(mPagerAdapter);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_assign;
    }
    public void showConfirmDialog() {
        // The dialog and its view are built once and reused. The cancel listener is attached only
        // at that point.
        if (confirmDialog == null) {
            Object[] dialogInfo = DialogUtil.getSimplePenDialog(this, "结束练习", "确认是否立即结束练习？");
            confirmDialog = (YqCommonDialog) dialogInfo[0];
            dialogSimpleView = (PenSimpleView) dialogInfo[1];
            dialogSimpleView.setCancleClickListener(view -> confirmDialog.dismiss());
        }
        // The confirm action is reattached on every call. It starts the server request and then
        // dismisses the dialog without waiting for the reply.
        dialogSimpleView.setConfirmClickListener(view -> {
            finishExercise();
            confirmDialog.dismiss();
        });
        if (!confirmDialog.isShowing())
            confirmDialog.show();
    }
}
