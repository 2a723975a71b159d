/*
 * Shows one composition in one of two modes, chosen by the "composition_type" value in the intent
 * bundle (default 1). Mode 1 loads a case by docid, with like and collect toggles, a pulsing
 * comment button and a list of similar documents. Any other mode loads a writing task by task id
 * and uses larger text in a custom font. Requests go through TcpUtil with mSuperHandler, and every
 * result, failure and animation tick comes back as a message code in handleMessage. finish()
 * returns the case's collect state to the caller.
 */
package com.mitenia.sesame.composition.materialBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LinedEditText;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.materialBusiness.data.MaterialDetailWrapeData;
import com.mitenia.sesame.composition.materialBusiness.data.MaterialParts;
import com.mitenia.sesame.composition.myBusiness.adapter.RecommendAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;

import java.util.List;

public class MaterialDetailActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * Message code for the comment-button pulse. It shares handleMessage's code space with the
     * network codes and the two codes below, so it must not equal any of them.
     */
    private static final int ANIMATION = 20;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinedEditText mTvContent;
    private TextView mTvWordNum;
    /**
     * Filled only by the task response (10016) and stays null in mode 1.
     */
    private NetCompositionTaskData mOwnRootData;
    /**
     * Filled only by the case response (10041). Until then it is null, and the like, collect and
     * finish() paths check for that before touching it.
     */
    private MaterialDetailWrapeData mRootData;
    private NestedScrollView mNestedScrollView;
    private List<NetPartTaskData> mOwnRootParts;
    private List<MaterialParts> mListPart;
    private RecyclerView mRecyclerView2;
    private RecommendAdapter mRecommendAdapter;
    private TextView mTvSubId;
    private ImageView mIvShouCang;
    private TextView mTvZan;
    private TextView mTvShouCang;
    private BaseRatingBar mRating;
    private TextView mEmpty;
    private ImageView mIvZan;
    private int mTaskId;
    private String mClassId;
    private final int SEND_COMPOSITION_TO_TEACHER = 1;
    private final int GET_CLASS_ID = 2;
    private boolean mFirstFocus = true;
    private int mCompositionType;
    private Bundle mBundle;
    private String mWordNum;
    private ImageView mIvLookComment;
    /**
     * True only when the loaded case has a non-empty docjson. It gates opening the comment screen.
     */
    private boolean mCommentAvailable;
    private ImageView mIvHand;
    /**
     * Stays "" outside mode 1. The praise and collect requests that use it run only in mode 1
     * branches.
     */
    private String mDocid = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_detail;
    }

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvContent = findViewById(R.id.tvContent);
        mTvWordNum = findViewById(R.id.tvWordNum);
        mNestedScrollView = findViewById(R.id.nestedScrollView);
        mIvBack = findViewById(R.id.ivBack);
        mIvLookComment = findViewById(R.id.ivLookComment);
        mIvHand = findViewById(R.id.ivHand);
        mIvZan = findViewById(R.id.ivZan);
        mTvZan = findViewById(R.id.tvZan);
        mIvShouCang = findViewById(R.id.ivShouCang);
        mTvShouCang = findViewById(R.id.tvShouCang);
        mRating = findViewById(R.id.rating);
        mTvSubId = findViewById(R.id.tvSubId);
        mEmpty = findViewById(R.id.empty);
        mRecyclerView2 = findViewById(R.id.recyclerView2);
        mRecommendAdapter = new RecommendAdapter();
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView2.setAdapter(mRecommendAdapter);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mIvLookComment.setOnClickListener(this);
        mIvZan.setOnClickListener(this);
        mTvZan.setOnClickListener(this);
        mTvShouCang.setOnClickListener(this);
        mIvShouCang.setOnClickListener(this);
        // Opens another instance of this activity for the tapped recommendation. No
        // composition_type is put in the bundle, so initData falls back to 1 and the new screen
        // loads in case mode by docid.
        mRecommendAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the adapter holds NetCompositionData. The 10041 branch fills it
                // from getSimdoc().
                NetCompositionData item = (NetCompositionData) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("word_num", item.getInfolen());
                bundle.putString("to_material_detail_activity_docid", item.getDocid());
                SkipUtil.gotoMaterDetailActivity(MaterialDetailActivity.this, bundle);
            }
        });
    }

    @Override
    public void initData() {
        // Each success or generic-failure path in handleMessage calls hideLoading. The praise and
        // collect failure codes do not.
        showLoading();
        // The activity needs the "intent_extra_bundle" extra. If it is absent, mBundle is null and
        // the next line throws.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mCompositionType = mBundle.getInt("composition_type", 1);
        mWordNum = mBundle.getString("word_num");
        if (mCompositionType == 1) {
            mDocid = mBundle.getString("to_material_detail_activity_docid");
            mIvShouCang.setImageResource(R.mipmap.shoucang_icon);
            mTvShouCang.setText("收藏");
        }
        if (mCompositionType == 1) {
            mTvTitle.setTextSize(17f);
            mTvContent.setTextSize(16f);
            // The case detail arrives as message 10041, or as -10000 on failure.
            TcpUtil.getCaseDetail(mDocid, mSuperHandler);
        } else {
            // Non-case mode switches title and content to the bundled font and larger sizes before
            // the task request is sent.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "yangrendong_shiti.ttf");
            mTvTitle.setTypeface(typeface);
            mTvContent.setTypeface("yangrendong_shiti.ttf");
            mTvTitle.setTextSize(22f);
            mTvContent.setTextSize(18f);
            mTaskId = mBundle.getInt("intent_extra_task_id", 0);
            // The task info arrives as message 10016.
            TcpUtil.getCompositionTaskInfo(mTaskId, false, mSuperHandler);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Generic request failure. It ends loading and shows the error carried by the message.
            case -10000:
                hideLoading();
                showError(msg);
                break;
            case 10016:
                hideLoading();
                if (msg.obj != null) {
                    mOwnRootData = (NetCompositionTaskData) msg.obj;
                    mTvTitle.setText(mOwnRootData.getTitle());
                    mOwnRootParts = mOwnRootData.getParts();
                    // Star values are stored at ten times the rating scale, so a star of 35
                    // becomes a rating of 3.5.
                    mRating.setRating(mOwnRootData.getStar() / 10f);
                    // Sums the raw length of each non-empty part before spaces are stripped. The
                    // total is shown only when no word count was passed in.
                    int count = 0;
                    if (mOwnRootParts != null) {
                        for (NetPartTaskData part : mOwnRootParts) {
                            if (!TextUtils.isEmpty(part.getContent())) {
                                count += part.getContent().length();
                                // Each part becomes a paragraph indented by two full-width spaces.
                                mTvContent.append("　　");
                                String text = part.getContent().trim().replace(" ", "").replace("　", "").replace("\n", "\n　　");
                                mTvContent.append(text);
                                mTvContent.append("\r\n");
                            }
                        }
                        // Adds trailing blank lines after all parts, and only when a part list
                        // exists.
                        mTvContent.append("\r\n\n");
                    }
                    // A missing word count, or the literal text "null", falls back to the computed
                    // count.
                    if ("null".equals(mWordNum) || mWordNum == null) {
                        mTvWordNum.setText(count + "字");
                    } else {
                        mTvWordNum.setText(mWordNum + "字");
                    }
                }
                break;
            case 10041:
                hideLoading();
                if (msg.obj != null) {
                    mRootData = (MaterialDetailWrapeData) msg.obj;
                    mTvTitle.setText(mRootData.getTitle());
                    mListPart = mRootData.getPartlist();
                    try {
                        // Docstar arrives as text and uses the same ten-times scale. If it cannot
                        // be parsed, the error is logged and the rating is left as it was.
                        mRating.setRating(Integer.valueOf(mRootData.getDocstar()) / 10f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any non-zero collect or zan flag shows the selected icon.
                    if (mRootData.getCollect() != 0) {
                        mIvShouCang.setImageResource(R.mipmap.shoucang_selected_icon);
                    } else {
                        mIvShouCang.setImageResource(R.mipmap.shoucang_icon);
                    }
                    if (mRootData.getZan() != 0) {
                        mIvZan.setImageResource(R.mipmap.zan_selected_icon);
                    } else {
                        mIvZan.setImageResource(R.mipmap.zan_icon);
                    }
                    mTvSubId.setText(mRootData.getShowid());
                    // The like count is written as plain digits because zan() parses this text
                    // back to adjust it.
                    mTvZan.setText(mRootData.getZans() + "");
                    int count = 0;
                    mTvContent.setText(""); // 清空所有输入
                    if (mListPart != null) {
                        for (MaterialParts part : mListPart) {
                            if (!TextUtils.isEmpty(part.getText())) {
                                count += part.getText().length();
                                mTvContent.append("　　");
                                // Unlike the task branch, this splits on the two-character
                                // sequence backslash-n in the text, not on a real newline
                                // character.
                                String text = part.getText().trim().replace(" ", "").replace("　", "").replace("\\n", "\n　　");
                                mTvContent.append(text);
                                mTvContent.append("\r\n");
                            }
                        }
                    }
                    if ("null".equals(mWordNum) || mWordNum == null) {
                        mTvWordNum.setText(count + "字");
                    } else {
                        mTvWordNum.setText(mWordNum + "字");
                    }

                    // An empty docjson greys out the comment button and hides the hand. Otherwise
                    // the pulse loop starts after 500 ms through the ANIMATION message.
                    if (TextUtils.isEmpty(mRootData.getDocjson())) {
                        mCommentAvailable = false;
                        mIvLookComment.setImageResource(R.mipmap.material_none_comment);
                        mIvHand.setVisibility(View.INVISIBLE);
                    } else {
                        mIvLookComment.setImageResource(R.mipmap.material_loop_comment);
                        mCommentAvailable = true;
                        mSuperHandler.sendEmptyMessageDelayed(ANIMATION, 500);
                    }

                    // Similar documents fill the recommendation list. A null or empty list shows
                    // the empty view instead.
                    if (mRootData.getSimdoc() != null && mRootData.getSimdoc().size() > 0) {
                        mRecommendAdapter.setNewData(mRootData.getSimdoc());
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 10045:
                // the collect request failed: revert the icon
                if (mIvShouCang.getTag() != null) {
                    // The tag holds the icon id that onClick set just before sending the request,
                    // so the icon is flipped back relative to that id.
                    boolean collect = ((int) mIvShouCang.getTag()) == R.mipmap.shoucang_selected_icon;
                    if (collect) {
                        mIvShouCang.setImageResource(R.mipmap.shoucang_icon);
                    } else {
                        mIvShouCang.setImageResource(R.mipmap.shoucang_selected_icon);
                    }
                    showError(msg);
                }
                break;
            case 10047:
                // the praise request failed: revert the icon and count
                if (mIvZan.getTag() != null) {
                    // The count is also flipped back with zan(), undoing the change onClick made.
                    // Unlike 10045, the error here is shown even when no tag was set.
                    boolean zan = ((int) mIvZan.getTag()) == R.mipmap.zan_selected_icon;
                    if (zan) {
                        mIvZan.setImageResource(R.mipmap.zan_icon);
                        zan(false);
                    } else {
                        mIvZan.setImageResource(R.mipmap.zan_selected_icon);
                        zan(true);
                    }
                }
                showError(msg);
                break;
            case SEND_COMPOSITION_TO_TEACHER:
                hideLoading();
                CToast.showCustomToast(this, "发送成功");
                break;
            // One pulse per message. startAnimation's end listener posts the next one, so the
            // pulse repeats about every 4.5 seconds.
            case ANIMATION:
                startAnimation();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.finish();
                break;
            case R.id.ivLookComment:
                // Passes the original bundle on to the comment screen, with the current mode
                // written back into it.
                if (mCommentAvailable) {
                    mBundle.putInt("composition_type", mCompositionType);
                    SkipUtil.gotoCommentActivity1(MaterialDetailActivity.this, mBundle);
                }
                break;
            case R.id.ivZan:
            case R.id.tvZan:
                // Guest logins are sent to registration and nothing is toggled.
                if ("guest".equals(Pref.getLoginMode())) {
                    SkipUtil.gotoRegisterActivity(this);
                    return;
                }
                if (mCompositionType == 2) {

                } else {
                    // The update is optimistic: the model flag, view tag, icon and count all
                    // change before the request is sent. Only a 10047 failure message rolls back
                    // the icon and the count.
                    if (mRootData != null) {
                        if (mRootData.getZan() == 0) {
                            mRootData.setZan(1);
                            mIvZan.setTag(R.mipmap.zan_selected_icon);
                            mIvZan.setImageResource(R.mipmap.zan_selected_icon);
                            zan(true);
                            TcpUtil.praiseComposition(mDocid, true, mSuperHandler);
                        } else {
                            mRootData.setZan(0);
                            mIvZan.setTag(R.mipmap.zan_icon);
                            mIvZan.setImageResource(R.mipmap.zan_icon);
                            zan(false);
                            TcpUtil.praiseComposition(mDocid, false, mSuperHandler);
                        }
                    }
                }
                break;
            case R.id.ivShouCang:
            case R.id.tvShouCang:

                if ("guest".equals(Pref.getLoginMode())) {
                    SkipUtil.gotoRegisterActivity(this);
                } else {
                    // In non-case mode the collect button opens a web share page instead. Its base
                    // address is picked by App.getTest() (0, 1, or anything else), and uid, skey
                    // and the task id are appended as query parameters.
                    if (mCompositionType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", (App.getTest() == 0 ? "https://app.example/zhimashare/#/" : App.getTest() == 1 ? "https://app.example/zhimashare1/#/" : "http://192.168.0.150:3000/#/") + "write?" + "uid=" + Pref.getUid() + "&" + "skey=" + Pref.getSkey() + "&" + "tid=" + mTaskId);
                        SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_SHARE);
                    } else {
                        // Same optimistic pattern as liking. The model flag, tag and icon flip
                        // first, and a 10045 failure message flips the icon back.
                        if (mRootData != null) {
                            if (mRootData.getCollect() == 0) {
                                mRootData.setCollect(1);
                                mIvShouCang.setTag(R.mipmap.shoucang_selected_icon);
                                mIvShouCang.setImageResource(R.mipmap.shoucang_selected_icon);
                                TcpUtil.collectCaseCompositin(mDocid, true, mSuperHandler);
                            } else {
                                mRootData.setCollect(0);
                                mIvShouCang.setTag(R.mipmap.shoucang_icon);
                                mIvShouCang.setImageResource(R.mipmap.shoucang_icon);
                                TcpUtil.collectCaseCompositin(mDocid, false, mSuperHandler);
                            }
                        }
                    }
                }

                break;
        }
    }

    /**
     * Adjusts the displayed like count by one, up when tag is true and down otherwise. A decrement
     * is clamped at zero, so "0" with false stays "0". Text that is not a number is logged and
     * left unchanged.
     */
    private void zan(boolean tag) {
        try {
            if (tag) {
                int newZanNum = Integer.valueOf(mTvZan.getText().toString()) + 1;
                mTvZan.setText(String.valueOf(newZanNum));
            } else {
                int newZanNum = Integer.valueOf(mTvZan.getText().toString()) - 1;
                if (newZanNum < 0) {
                    mTvZan.setText("0");
                } else {
                    mTvZan.setText(String.valueOf(newZanNum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.text_bg);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // AnimatorSet.cancel() calls onAnimationEnd on a running set, and that listener posts
        // another ANIMATION. Removing messages after the cancel clears that post too, which stops
        // the loop while paused.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mSuperHandler.removeMessages(ANIMATION);
    }


    @Override
    public void finish() {
        // The result is set only when case data has loaded. The caller then receives collect_state
        // as the model's current flag, including any change made on this screen.
        if (mRootData != null) {
            Intent intent = new Intent();
            intent.putExtra("collect_state", mRootData.getCollect());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Built on the first pulse and reused for every later one.
     */
    AnimatorSet mAnimatorSet;
    private void startAnimation() {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setInterpolator(new AccelerateInterpolator());
            // The 500 ms duration is shared by all four child animators, and the keyframes of each
            // are spread evenly over it.
            mAnimatorSet.setDuration(500);

            // The comment icon dips to 0.9 twice within one run.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvLookComment, "scaleX", 1f, 1f, 0.9f, 0.98f, 1f, 1f, 0.9f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvLookComment, "scaleY", 1f, 1f, 0.9f, 0.98f, 1f, 1f, 0.9f, 1f);

            // The hand dips to 0.8 once per run, at the same time as the icon.
            ObjectAnimator handScaleX = ObjectAnimator.ofFloat(mIvHand, "scaleX", 1f, 0.8f, 0.95f, 1f);
            ObjectAnimator handScaleY = ObjectAnimator.ofFloat(mIvHand, "scaleY", 1f, 0.8f, 0.95f, 1f);

            //进行组合动画
            mAnimatorSet.play(scaleX).with(scaleY).with(handScaleX).with(handScaleY);
        }

        //开始动画
        mAnimatorSet.start();
        // Replacing the listeners on every start keeps exactly one end listener, so the repeated
        // calls do not each schedule their own next pulse.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears any pending tick before posting, so at most one ANIMATION message is
                // queued. The next pulse follows 4 seconds after this one ends.
                mSuperHandler.removeMessages(ANIMATION);
                mSuperHandler.sendEmptyMessageDelayed(ANIMATION, 4000);
            }
        });
    }


}
