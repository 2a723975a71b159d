/*
 * Shows a student's submitted paragraph-writing answer one part at a time, fetching each part from
 * the room-exercise endpoint on demand and caching fetched parts so that moving back and forth
 * reuses them. initData parses the ordered part ids from the intent bundle and requests the first
 * one. Network callbacks post messages to mSuperHandler, and handleMessage appends each result,
 * advances mCurIndex and renders it through assignData. Tapping a highlighted comment swaps the
 * text view to that comment's styled text. Teachers can open a star dialog, and a confirmed change
 * is sent to the server and stored on the current part once the server accepts it.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.CompositionExerciseResultAdapter;
import com.mitenia.sesame.composition.classBusiness.data.CompositionParagraphResultData;
import com.mitenia.sesame.composition.classBusiness.data.QuestionXieduanDetailData;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.HttpUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.databinding.ActivityStudentCommitXieDuanDetailBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学生提交的写作题详情
 */
public class StudentCommitXieDuanDetailActivity extends BaseDataBindActivity<ActivityStudentCommitXieDuanDetailBinding> {

    /**
     * Message codes shared between the network callbacks and handleMessage, in OK/FAIL pairs for
     * the part fetch and the rating update.
     */
    private final int MSG_GET_QUESTION_OK = 3;
    private final int MSG_GET_QUESTION_FAIL = 4;
    private final int MSG_GET_UPDATE_RATING_OK = 5;
    private final int MSG_GET_UPDATE_RATING_FAIL = 6;
    private Bundle mBundle;
    /**
     * Part ids in display order; position i here matches position i in mList because parts are
     * fetched strictly one after another.
     */
    private List<Integer> mAllTmid = new ArrayList<>();
    private CompositionExerciseResultAdapter mAdapter;
    /**
     * -1 means nothing is shown yet; the first successful fetch raises it to 0.
     */
    private int mCurIndex = -1;
    private PopupWindow mStartStarPanner;
    private YqCommonDialog mModifyStarDialog;
    private ModifyStarView mModifyStarView;
    private QuestionXieduanDetailData mCurData;
    private CompositionParagraphResultData.ParagraphCommentLight mCurCommentData;
    /**
     * Cache of fetched parts, appended in id order, so mList.get(i) is the result for
     * mAllTmid.get(i).
     */
    List<QuestionXieduanDetailData> mList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_commit_xie_duan_detail;
    }

    @Override
    public void initData() {
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");

        String allTm = mBundle.getString("all_tm");
        if (!TextUtils.isEmpty(allTm)) {
            // Entries that are not numbers are skipped, e.g. "3,5,x,8" yields [3, 5, 8].
            for (String str : allTm.split(",")) {
                try {
                    mAllTmid.add(Integer.parseInt(str));
                } catch (NumberFormatException e) {
                }
            }
        }
        String title = mBundle.getString("title");
        mDataBindingView.title.setText(title);
        if (mAllTmid.size() > 0) {
            // mCurIndex is still -1 here, so this requests the first id; the index only advances
            // when the response arrives in handleMessage.
            getTmsByStudent(mAllTmid.get(mCurIndex + 1)); // 获取详情
        }

        mDataBindingView.back.setOnClickListener(view -> finish());

        mAdapter = new CompositionExerciseResultAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        // Keeps a single selection by clearing the previous item's flag before marking the new
        // one, then refreshes the whole adapter so both items redraw.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mCurCommentData != null) {
                mCurCommentData.selected = false;
            }
            mCurCommentData = (CompositionParagraphResultData.ParagraphCommentLight) adapter.getItem(position); // 点击后设置值
            mCurCommentData.selected = true;

            // Falls back to the part's indented full text when the tapped comment has no styled
            // text.
            mDataBindingView.etContent.setText(mCurCommentData.ssb == null ? mCurData.handlerContent : mCurCommentData.ssb);
            mAdapter.notifyDataSetChanged();
        });
        mDataBindingView.nextPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 3 ids, mCurIndex 0 and one cached part, this fetches id index 1; if two
                // parts were already cached it shows the cached one instead.
                if (mAllTmid.size() > mCurIndex + 1) {
                    // 先从本地取值，没有调网络
                    if (mCurIndex + 1 < mList.size()) {
                        mCurIndex++;
                        mCurData = mList.get(mCurIndex);
                        assignData(mCurData);
                        changeBtnColor(mCurIndex);
                    } else {
                        // mCurIndex is not moved here; handleMessage increments it on success, so
                        // a failed fetch leaves the current part on screen.
                        getTmsByStudent(mAllTmid.get(mCurIndex + 1));
                    }
                } else {
                    // At the last part the index is held at the final position.
                    mCurIndex = mAllTmid.size() - 1;
                }
            }
        });
        mDataBindingView.prePart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements and undoes it below zero, so the first part stays put; earlier parts
                // are always in mList because they were shown before.
                mCurIndex--;
                if (mCurIndex < 0) {
                    mCurIndex++;
                } else {
                    mCurData = mList.get(mCurIndex);
                    assignData(mCurData);
                    changeBtnColor(mCurIndex);
                }
            }
        });

        // Only the teacher role gets the rating editor.
        if ("teacher".equals(Pref.getRole())) {
            mDataBindingView.llRating.setOnClickListener(view -> {
                showModifyStarDialog();
            });
        }
    }

    /**
     * The next button uses the "next" drawable while a later id exists and prev does so when
     * position > 0; e.g. with 3 ids at position 2, next gets the "pre" drawable.
     */
    private void changeBtnColor(int position) {
        if (mAllTmid.size() > position + 1) {
            mDataBindingView.nextPart.setBackgroundResource(R.drawable.next_radis_btn_selecter);
        } else {
            mDataBindingView.nextPart.setBackgroundResource(R.drawable.pre_radis_btn_selecter);
        }
        if (position > 0) {
            mDataBindingView.prePart.setBackgroundResource(R.drawable.next_radis_btn_selecter);
        } else {
            mDataBindingView.prePart.setBackgroundResource(R.drawable.pre_radis_btn_selecter);
        }
    }

    @Override
    public void handleMessage(Message message) {
        // The loading indicator is hidden for every message, failures included.
        hideLoading();
        switch (message.what) {
            case MSG_GET_QUESTION_OK: {
                mCurData = (QuestionXieduanDetailData) message.obj;
                // Appending keeps the cache aligned with mAllTmid, since fetches proceed in order.
                mList.add(mCurData);

                mCurIndex++;
                changeBtnColor(mCurIndex);
                assignData(mCurData);
                // Stars are stored scaled by ten: a stored 35 shows as 3.5 stars.
                mDataBindingView.rating.setRating(mCurData.star / 10f);
                break;
            }
            case MSG_GET_UPDATE_RATING_OK: {
                CToast.showCustomToast(this.getApplicationContext(), "修改成功");
                if (mCurData != null) {
                    // The new scaled star value arrives in arg1 and replaces the cached one, so
                    // later navigation shows the updated rating.
                    mCurData.star = message.arg1;
                    mDataBindingView.rating.setRating(mCurData.star / 10f);
                }
                break;
            }
            case MSG_GET_QUESTION_FAIL:
            case MSG_GET_UPDATE_RATING_FAIL:
                // Both failure kinds carry a String in obj: the server message or the local JSON
                // error text.
                DLog.e((String) message.obj);
                CToast.showCustomToast(this.getApplicationContext(), (String) message.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with session key, user id, exercise id and student id plus the part id; the
     * callback posts the parsed part or an error message to mSuperHandler.
     */
    void getTmsByStudent(int part) { // 按部分获取学生提交的详情
        showLoading();

        Builder builder = ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.essay.example/zuowen/roomexercise")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", Pref.getUid() + "")
                .addParam("ecid", mBundle.getInt("ecid") + "")
                .addParam("userid", mBundle.getString("userid"));
        builder.addParam("part", part + "");
        builder.send(new WrapItgCallback() {
            @Override
            public void onWrapFailure(String msg, int errorCode) {
                DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL, msg, mSuperHandler);
            }

            @Override
            public void onWrapResponse(String rspJson) {
                try {
                    JSONObject jSONObject = new JSONObject(rspJson);
                    QuestionXieduanDetailData data = new QuestionXieduanDetailData();
                    data.tmid = jSONObject.optInt("tmid");
                    data.star = jSONObject.optInt("star");
                    data.uid = jSONObject.optInt("uid");
                    data.student = jSONObject.optString("student");
                    data.score = jSONObject.optInt("score");
                    data.ecname = jSONObject.optString("ecname");
                    data.v1 = jSONObject.optString("v1");
                    data.content = jSONObject.optString("content");
                    if (data.content.indexOf("\\n") > 0) {
                        data.handlerContent = "\u3000\u3000" + data.content.replace("\\n", "\n\u3000\u3000");
                    } else {
                        data.handlerContent = "\u3000\u3000" + data.content.replace("\n", "\n\u3000\u3000");
                    }
                    // The "yaosu" field supplies the highlighted comments shown in the grid.
                    data.compositionParagraphResultData= CompositionParagraphResultData.parse(jSONObject.optString("yaosu"));
                    DispatchUtil.sendMessage(MSG_GET_QUESTION_OK, data, mSuperHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(MSG_GET_QUESTION_FAIL, "json格式错误", mSuperHandler);
                }
            }
        });

    }

    private void assignData(QuestionXieduanDetailData mCurData) {
        // Reads the id at mCurIndex, so callers must update the index first; ecname "Spring" with
        // id 2 gives "Spring 第2部分".
        mDataBindingView.name.setText(mCurData.ecname + String.format(" 第%d部分", mAllTmid.get(mCurIndex)));
        mDataBindingView.etContent.setText(mCurData.handlerContent);
        // Without parsed comments the adapter keeps the previous part's items.
        if(mCurData.compositionParagraphResultData!=null) {
            mAdapter.setNewData(mCurData.compositionParagraphResultData.paragraphCommentLight);
        }
        mDataBindingView.rating.setRating(mCurData.star / 10f);
    }


    /**
     * Builds the popup once and reuses it, showing it only when it is not already visible.
     */
    private void showStartSelectPannel(View view) {
        if (mStartStarPanner == null) {
            Object[] results = DialogUtil.getSetStartPop(this);
            mStartStarPanner = (PopupWindow) results[0];
            View panelView = (View) results[1];

            panelView.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            panelView.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            panelView.findViewById(R.id.start1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (!mStartStarPanner.isShowing()) {

            // Offsets the popup by half the anchor's width horizontally and by its height
            // vertically.
            mStartStarPanner.showAsDropDown(view, view.getWidth() / 2, view.getHeight());
        }
    }

    private void showModifyStarDialog() {
        // Nothing is rated until a part has loaded.
        if (mCurData == null) {
            return;
        }
        // The dialog is created once, but its listener is set again on every open so confirm acts
        // on the part shown now.
        if (mModifyStarDialog == null) {
            Object[] results = DialogUtil.getModifyStarDialog(this);
            mModifyStarDialog = (YqCommonDialog) results[0];
            mModifyStarView = (ModifyStarView) results[1];
            mModifyStarView.setNumStars(5);
        }
        mModifyStarView.setRating(mCurData.star / 10f);
        mModifyStarView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void confirm(float rating) {
                mModifyStarDialog.dismiss();
                // The rating is scaled by ten and truncated (3.5 gives 35), and a request is sent
                // only when it differs from the stored value, using the current part's id.
                if (mCurData.star != (int) (rating * 10)) {
                    showLoading();
                    HttpUtil.updateStarRating("http://app.essay.example/zuowen/comment", mBundle.getInt("ecid"), mAllTmid.get(mCurIndex), mBundle.getString("userid"), (int) (rating * 10), mSuperHandler, MSG_GET_UPDATE_RATING_OK, MSG_GET_UPDATE_RATING_FAIL);
                }
            }

            @Override
            public void cancel() {
                // Cancelling only closes the dialog and leaves the stored rating unchanged.
                mModifyStarDialog.dismiss();
            }
        });
        mModifyStarDialog.show();
    }

}
