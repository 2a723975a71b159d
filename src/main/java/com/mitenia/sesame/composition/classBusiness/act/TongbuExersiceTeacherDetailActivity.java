/*
 * Shows one student's answer to a sync exercise with its star rating and paragraph comments, and
 * lets a teacher change that rating. initData reads the ids from the intent and requests the
 * answer only when the type is "tongbu". The callback parses the reply into mData and posts a
 * message whose handling fills the text, the rating bar and the two-column grid. Tapping a grid
 * item swaps the text to that comment's highlighted content. For the teacher role, tapping the
 * bottom area opens a star dialog whose confirm sends an update only when the rating changed.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Message;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.CompositionExerciseResultAdapter;
import com.mitenia.sesame.composition.classBusiness.data.CompositionParagraphResultData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.databinding.ActivityTongbuExersiceTeacherDetailBinding;

/**
 * 同步练习
 */

public class TongbuExersiceTeacherDetailActivity extends BaseDataBindActivity<ActivityTongbuExersiceTeacherDetailBinding> {
    private static final int MSG_GET_ANSWER_FAIL = 1;
    private static final int MSG_GET_ANSWER_OK = 2;
    private static final int MSG_GET_UPDATE_RATING_OK = 5;
    private static final int MSG_GET_UPDATE_RATING_FAIL = 6;
    private CompositionExerciseResultAdapter mAdapter;
    private String mType, mTmid,mSendvalue;
    private int mEcid, mUserid;
    /**
     * The grid item currently selected, kept so its selected flag can be cleared when another item
     * is tapped.
     */
    private CompositionParagraphResultData.ParagraphCommentLight mCurData;
    private CompositionParagraphResultData mData;
    private ModifyStarView mModifyStarView;
    private YqCommonDialog mModifyStarDialog;

    @Override
    public void handleMessage(Message msg) {
        // Every reply ends a loading state, so loading is hidden before the case is chosen,
        // failures included.
        hideLoading();
        switch (msg.what) {
            case MSG_GET_ANSWER_FAIL:
                showError(msg);
                break;
            case MSG_GET_ANSWER_OK:
                if (mData != null) {
                    mDataBindingView.etContent.setText(mData.content);
                    // star is stored in tenths of a star, so 35 shows as 3.5 stars.
                    mDataBindingView.rating.setRating(mData.star / 10f);
                    mAdapter.addData(mData.paragraphCommentLight);
                }
                break;
            case MSG_GET_UPDATE_RATING_OK:
                CToast.showCustomToast(getApplicationContext(), "修改成功");
                if (mData != null) {
                    // Takes the star value from msg.arg1 and redraws the bar on the same tenths
                    // scale.
                    mData.star = msg.arg1;
                    mDataBindingView.rating.setRating(mData.star / 10f);
                }
                break;
            case MSG_GET_UPDATE_RATING_FAIL:
                break;
        }
    }

    @Override
    public void initData() {
        mType = getIntent().getStringExtra("type");
        mEcid = getIntent().getIntExtra("ecid", 0);
        mTmid = getIntent().getStringExtra("tmid");
        mUserid = getIntent().getIntExtra("userid", 0);
        mAdapter = new CompositionExerciseResultAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // Type "xieduan" loads nothing, and any other type leaves the grid empty as well.
        if ("xieduan".equals(mType)) {

        } else if ("tongbu".equals(mType)) {
            getAnswerDetail();
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> finish());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mCurData != null) {
                mCurData.selected = false;
            }
            mCurData = (CompositionParagraphResultData.ParagraphCommentLight) adapter.getItem(position);
            mCurData.selected = true;
            // Shows the item's own highlighted text when it has one, otherwise the whole answer.
            mDataBindingView.etContent.setText(mCurData.ssb == null ? mData.content : mCurData.ssb);
            mAdapter.notifyDataSetChanged();
        });
        // Only the teacher role gets this listener; for other roles the rating is shown, but
        // tapping the bottom area does nothing.
        if ("teacher".equals(Pref.getRole())){
            mDataBindingView.bottomBg.setOnClickListener(view -> showModifyStarDialog());
        }
    }

    void getAnswerDetail() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.host.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", "" + mEcid)
                .addParam("userid", "" + mUserid)
                .addParam("tmid", mTmid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int code) {
                        DispatchUtil.sendMessage(MSG_GET_ANSWER_FAIL, error, mSuperHandler);
                    }

                    @Override
                    public void onWrapResponse(String response) {
                        // mData is set here before the message is posted, so the OK case reads it
                        // from the field rather than from the message.
                        mData = CompositionParagraphResultData.parseTongBu(response);
                        DispatchUtil.sendMessage(MSG_GET_ANSWER_OK, mData, mSuperHandler);
                    }
                });
    }

    private void showModifyStarDialog(){
        // nothing to rate until the answer has been loaded
        if (mData == null){
            return;
        }
        // The dialog and its star view are built once and reused; later opens only reset the shown
        // rating and the listener.
        if (mModifyStarDialog == null){
            Object[] objects = DialogUtil.getModifyStarDialog(this);
            mModifyStarDialog = (YqCommonDialog)objects[0];
            mModifyStarView = (ModifyStarView)objects[1];
            mModifyStarView.setNumStars(5);
        }
        mModifyStarView.setRating(mData.star / 10f);
        // The listener is replaced on each open, so confirm compares against the current
        // mData.star.
        mModifyStarView.setOnDialogClickListener(new OnDialogClickListenerAdapter(){
            @Override
            public void confirm(float rating) {
                mModifyStarDialog.dismiss();
                int star = mData.star;
                // Converts stars back to tenths with truncation, so 4.5 becomes 45; an unchanged
                // value sends no request and leaves no loading shown.
                int v = (int)(rating * 10);
                if (star != v){
                    showLoading();
                    HttpUtil.updateStarRating("http://app.host.example/zuowen/comment",mEcid,mTmid,"" + mUserid,v,mSuperHandler,MSG_GET_UPDATE_RATING_OK,MSG_GET_UPDATE_RATING_FAIL);
                }
            }

            @Override
            public void cancel() {
                mModifyStarDialog.dismiss();
            }

        });

        mModifyStarDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tongbu_exersice_teacher_detail;
    }
}
