/*
 * Shows one composition task: it loads the task by id, then shows its text, word count, source
 * images, star rating and handwriting score, and then loads recommended model essays. Most network
 * replies and UI events end up in handleMessage on mSuperHandler, keyed by msg.what, where local
 * codes 1–4 and 20 sit beside the larger numeric codes used by the network helpers. The same
 * screen serves a student viewing their own work and a viewer of a named student (studentName in
 * the bundle), which changes the labels and what the bottom buttons do. For students, onResume
 * checks class membership; the correction button then fetches class groups, shows the PopHelper
 * sheet in mode 1, and leads to a group picker dialog that posts the composition to the chosen
 * group. mData is set only when the detail reply arrives, so actions that need it return early
 * until then.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LinedEditText;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.adapter.LessonListAdapter;
import com.mitenia.sesame.composition.myBusiness.adapter.MyCompositionDetailAdapter;
import com.mitenia.sesame.composition.myBusiness.adapter.RecommendAdapter;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class MyCompositionDetailActivity extends WeakReferenceHandlerActivity {

    /**
     * Bundle taken from the intent. navigateFamousCorrect adds keys to it, and the comment screen
     * later receives this same object, so those keys travel along.
     */
    private Bundle mBundle;
    private int mTaskId;
    /**
     * Word count supplied by the caller. It may be null or the literal string "null", and in both
     * cases the count computed from the parts is shown instead.
     */
    private String mWordNum;

    private AnimationDrawable mAniSpinner;
    /**
     * Set to true by lookClass when the class list is non-empty and never set back to false here.
     * While true, the correction button fetches class groups instead of opening the single-student
     * flows.
     */
    private boolean mIsStudentInClass;
    /**
     * Recomputed on every group fetch. It is true when any group in any class has inclassStatus
     * "inclasspgend", and it then switches the homework entry to the read-only results page.
     */
    private boolean mIsInClassCorrectEnd;

    @Override
    public void handleMessage(Message msg) {
        // Negative and five-digit codes come from network callbacks. The small named constants are
        // posted by this activity itself.
        switch (msg.what) {
            // Any failed request also hides the recommendation spinner, so it does not keep
            // spinning after the detail or group request fails.
            case -10000://请求失败
                hideLoading();
                showError(msg);
                mImgSpinner.setVisibility(View.GONE);
                break;
            case 10016://作文详情
                hideLoading();
                // When obj is null, the views stay empty, but the recommendation request below is
                // still sent.
                if (msg.obj != null) {
                    mData = (NetCompositionTaskData) msg.obj;
                    mTvTitle.setText(mData.getTitle());
                    mPartData = mData.getParts();
                    // Star is stored in tenths, so a value of 45 shows as 4.5 stars.
                    mRating.setRating(mData.getStar() / 10f);
                    // num adds up the raw part lengths, including the spaces and line breaks
                    // removed below. So parts "ab c" and "de" give 6 even though only 5 characters
                    // are shown.
                    int num = 0;
                    if (mPartData != null) {
                        for (NetPartTaskData data : mPartData) {
                            if (!TextUtils.isEmpty(data.getContent())) {
                                num += data.getContent().length();
                                mTvContent.append("　　");
                                // Each part starts with a full-width double-space indent. All
                                // half- and full-width spaces are removed, and each inner line
                                // break gets the same indent, so every paragraph starts indented;
                                // a CRLF then separates parts.
                                String content = data.getContent().trim().replace(" ", "")
                                        .replace("　","").replace("\n", "\n　　");
                                mTvContent.append(content);
                                mTvContent.append("\r\n");
                            }
                        }
                    }
                    // Only a real caller value overrides the computed count. Both null and the
                    // string "null" fall back to num.
                    if ("null".equals(mWordNum) || mWordNum == null) {
                        mTvWordNum.setText(String.format("%d 字", num));
                    } else {
                        mTvWordNum.setText(String.format("%s 字", mWordNum));
                    }
                    //显示原文图片
                    if (mData.getImglist() != null && mData.getImglist().size() > 0) {
                        mAdapter.addData(mData.getImglist());
                    } else if (mData.getHwlist() != null && mData.getHwlist().size() > 0) {
                        mAdapter.addData(mData.getHwlist());
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                        mTvOriImg.setVisibility(View.GONE);
                    }
                    // Only the student role can relabel here: status pgend with no class
                    // membership shows the view-correction wording. If the lookClass reply lands
                    // after this, its own label replaces it.
                    if ("student".equals(Pref.getRole())) {
                        //学生操作时，判断检查精批是否结束
                        //精批结束且不在班级中时，显示查看精批
                        String status = mData.getStatus();
                        if ("pgend".equals(status) && !mIsStudentInClass) {
                            mIvTeacherCorrect.setText("查看精批");
                        }
                    }

                    // The score is cut toward zero by the int cast, so 87.6 is shown as 87.
                    if (mData.getJmfen() != null) {
                        mHwrScore.setVisibility(View.VISIBLE);
                        mHwrScore.setText(String.format("卷面总分：%d分 >", (int) mData.getJmfen().getScore()));
                    }
                }
                // Runs after every detail reply, even an empty one. Its result is handled by case
                // 10063.
                TcpUtil.getRecommend(mTaskId, mSuperHandler);
                break;
            case ANIMATION:
                startAnimation();
                break;
            // Posted only by getComponsitionGroup after it has filled mClassMap and
            // mIsInClassCorrectEnd, so sheet mode 1 reads fresh values.
            case MSG_GET_IN_CLASS_INFO: {//获取分组成功后显示批改选项
                hideLoading();
                mPopHelper.showPopWin(1);
                break;
            }
            case SEND_COMPOSITION_TO_TEACHER: {//发送作文给老师成功
                hideLoading();
                CToast.showCustomToast(this, "发送成功");
                break;
            }
            // obj is one class's group list. It comes from the class chooser below or from the
            // single-class shortcut in PopHelper, and it always ends in lessonDialog.
            case MSG_GET_COMPOSITION_GROUP: {
                List<CompositonGroupData> data = (List<CompositonGroupData>) msg.obj;
                hideLoading();
                lessonDialog(data);
                break;
            }
            // obj is the key set of mClassMap, and the dialog lists names in set iteration order.
            // Picking a name sends that class's group list back as MSG_GET_COMPOSITION_GROUP.
            case MSG_GET_COMPOSITION_CLASS:
                Set<String> classNames = (Set<String>) msg.obj;
                hideLoading();
                String[] array = classNames.toArray(new String[classNames.size()]);
                new AlertDialog.Builder(this)
                        .setTitle("请选择班级")
                        .setItems(array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String key = array[which];
                                if (mClassMap != null && mClassMap.get(key) != null)
                                    DispatchUtil.sendMessage(MSG_GET_COMPOSITION_GROUP, mClassMap.get(key), mSuperHandler);
                            }
                        })
                        .create()
                        .show();
                break;
            // Adds vnumber and vocr over orders of type base only; other types are skipped. The
            // VIP total comes from the month info. For example, base orders (3,1) and (2,0) give 6
            // base hours.
            case 10026: {//账户课时信息
                hideLoading();
                NetAccountInfo accountInfo = (NetAccountInfo) msg.obj;
                int vBaseClassTime = 0;
                int vBaseClassTimeOcr = 0;
                int vVipClassTime = 0;
                int vVipClassTimeOcr = 0;
                if (accountInfo.getOrder() != null) {
                    for (NetAccountOrder order : accountInfo.getOrder()) {
                        String type = order.getType();
                        if (!"base".equals(type)) continue;
                        vBaseClassTime += order.getVnumber();
                        vBaseClassTimeOcr += order.getVocr();
                    }
                }
                if (accountInfo.getVipMonthInfo() != null) {
                    vVipClassTime = accountInfo.getVipMonthInfo().vnumber;
                    vVipClassTimeOcr = accountInfo.getVipMonthInfo().vocr;
                }
                showComfirmDialog(vBaseClassTime + vBaseClassTimeOcr, vVipClassTime + vVipClassTimeOcr);
                break;
            }
            // obj is the new task id. Loading is hidden first, so an early return when mData is
            // missing leaves no spinner behind.
            case 10050: {//复制作文任务成功
                hideLoading();
                Integer task = (Integer) msg.obj;
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putInt("intent_extra_task_id",task);
                // Packs category, subcategory and level as id|name pairs joined by underscores.
                // With ids 1, 2, 3 and names A, B, C this gives "1|A_2|B_3|C".
                bundle.putString("intent_extra_sendvalue", mData.getCateID() + "|"
                        + mData.getCateName() + "_"
                        + mData.getSubcateID() + "|"
                        + mData.getSubcateName() + "_"
                        + mData.getCid() + "|"
                        + mData.getLevelName());
                bundle.putString("extra_level_id", mData.getCid());
                bundle.putString("intent_extra_display_title", mData.getCateName());
                bundle.putString("extra_composition_title", mData.getTitle());
                SkipUtil.gotoVideoActivity(this, bundle);
                break;
            }
            // The spinner is hidden in both branches. The empty view appears only for a null or
            // empty list.
            case 10063: {//查询推荐范文
                List<NetCompositionData> data = (List<NetCompositionData>) msg.obj;
                if (data != null && data.size() > 0) {
                    mRecommendAdapter.setNewData(data);
                    mImgSpinner.setVisibility(View.GONE);
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    mImgSpinner.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * Adapter for recommended model essays, filled by case 10063.
     */
    private RecommendAdapter mRecommendAdapter;
    private RecyclerView mRecyclerView2;


    private ThumbnailView mIvBack;
    private NestedScrollView mNestedScrollView;
    private LinedEditText mTvContent;
    private RelativeLayout mRlBottom;
    private TextView mIvLookComment;
    private ImageView mIvHand;
    private TextView mTvTitle;
    private BaseRatingBar mRating;
    private TextView mBarName;
    private TextView mTvWordNum;
    private TextView mTvOriImg;
    private RecyclerView mRecyclerView;
    private MyCompositionDetailAdapter mAdapter;
    private ImageView mIvMore;
    private TextView mIvTeacherCorrect;


    private NetCompositionTaskData mData;
    private List<NetPartTaskData> mPartData;
    /**
     * Owns the bottom action sheet. It is created once here and reused for modes 0, 1 and 2.
     */
    private PopHelper mPopHelper;
    private String mClassId;
    private String mStudentName;
    /**
     * Maps class name to that class's groups. It is filled by getComponsitionGroup and stays null
     * until the first group fetch.
     */
    private Map<String, List<CompositonGroupData>> mClassMap;

    /**
     * Dimmed overlay behind the action sheet. showPopWin shows it and the sheet's dismiss listener
     * hides it.
     */
    private FrameLayout mFlSelect;
    /**
     * Group currently chosen in the lesson dialog, with its select flag kept true.
     * sendCompositionToTeacher reads classid and groupid from it.
     */
    private CompositonGroupData mCurGroupData;
    private LessonListAdapter mLessonAdapter;
    private RecyclerView mDialogRecclerView;
    private TextView mTitleView;
    /**
     * Created lazily by lessonDialog and reused on later calls.
     */
    YqCommonDialog mLessonDialog;
    private YqCommonDialog mSendDialog;
    private RelativeLayout mRlSpinner;
    /**
     * Its drawable must be an AnimationDrawable, because initView casts it into mAniSpinner.
     */
    private ImageView mImgSpinner;
    private TextView mEmpty;
    private TextView mTvTid;
    /**
     * Hidden by default. It is shown only when the detail has a handwriting score, and tapping it
     * opens the comment screen.
     */
    private TextView mHwrScore;

    @Override
    public void initView() {
        // Binds every view field. Later steps use these fields directly, so this must run before
        // initData and addClick.
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mNestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        mTvContent = (LinedEditText) findViewById(R.id.tvContent);
        mRlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        mIvLookComment = (TextView) findViewById(R.id.ivLookComment);
        mIvHand = (ImageView) findViewById(R.id.ivHand);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mRating = (BaseRatingBar) findViewById(R.id.rating);
        mBarName = (TextView) findViewById(R.id.barName);
        mTvWordNum = (TextView) findViewById(R.id.tvWordNum);
        mTvOriImg = (TextView) findViewById(R.id.tvOriImg);
        mIvTeacherCorrect = (TextView) findViewById(R.id.teacherCorrect);
        mIvMore = (ImageView) findViewById(R.id.more);
        //显示原文图片
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new MyCompositionDetailAdapter();
        // Horizontal strip of source images. The adapter items are path strings, as the click
        // handler casts them.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mPopHelper = new PopHelper();
        mFlSelect = (FrameLayout) findViewById(R.id.flSelect);
        //推荐范文
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        mRecommendAdapter = new RecommendAdapter();
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView2.setAdapter(mRecommendAdapter);

        mRlSpinner = (RelativeLayout) findViewById(R.id.rlSpinner);
        mImgSpinner = (ImageView) findViewById(R.id.imageview_progress_spinner);
        // Kept so onWindowFocusChanged can start the frame animation.
        mAniSpinner = (AnimationDrawable) mImgSpinner.getDrawable();
        mEmpty = (TextView) findViewById(R.id.empty);
        mTvTid = (TextView) findViewById(R.id.tid);
        mHwrScore = (TextView) findViewById(R.id.hwrScore);
    }

    @Override
    public void addClick() {
        //复制原文
        findViewById(R.id.ivCopySentence).setOnClickListener(v -> {
            if (mTvContent != null) {
                ClipData clip = ClipData.newPlainText("Label", mTvContent.getText().toString());
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(clip);
                CToast.showCustomToast(this, "复制成功");
            }
        });
        mIvBack.setOnClickListener(v -> {
            finish();
        });
        // For your own composition (no studentName) this opens sheet mode 2 (comment and spelling
        // analysis). Otherwise it goes straight to the comment screen with the original bundle.
        mIvLookComment.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mStudentName)) {
                mPopHelper.showPopWin(2);
            } else {
                SkipUtil.gotoCommentActivity1(this, mBundle);
            }
        });
        mHwrScore.setOnClickListener(v -> {
            SkipUtil.gotoCommentActivity1(this, mBundle);
        });//查看点评
        // Does nothing until the detail has loaded. A student in a class goes to group fetching,
        // your own composition goes to the expert-correction flow, and a named student's
        // composition opens the web correction page.
        mIvTeacherCorrect.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {
                if (mData == null) return;
                if (mIsStudentInClass) {
                    getComponsitionGroup();
                } else {
                    if (TextUtils.isEmpty(mStudentName)) {
                        navigateFamousCorrect();
                    } else {
                        Bundle bundle = new Bundle();
                        // The web correction page identifies the task by tid and the viewer by uid
                        // and skey from Pref.
                        bundle.putString("web_url", "https://www.grading.example/zwpg/zw_cbz.html?tid=" + mData.getTid() + "&uid=" + Pref.getUid() + "&skey=" + Pref.getSkey());
                        bundle.putString("web_title", "作文批改");
                        SkipUtil.gotoWebActivity(MyCompositionDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    }
                }
            }
        });
        mIvMore.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                mPopHelper.showPopWin(0);
            }
        });

        // Opens a full preview of the tapped image path.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = (String) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("photo_path", item);
                SkipUtil.gotoPreviewPhotoActivity(MyCompositionDetailActivity.this, view, bundle);
            }
        });

        mRecommendAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the essay's length and docid so the detail screen can show the count
                // without computing it.
                NetCompositionData data = (NetCompositionData) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("word_num", data.getInfolen());
                bundle.putString("to_material_detail_activity_docid", data.getDocid());
                SkipUtil.gotoMaterDetailActivity(MyCompositionDetailActivity.this, bundle);
            }
        });
    }

    /**
     * Needs mData to be set; both callers check it first. A pgend task opens the finished
     * correction page; otherwise the title, level and status are added to mBundle and the submit
     * screen starts for a result.
     */
    private void navigateFamousCorrect() {
        String status = mData.getStatus();
        if ("pgend".equals(status)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", "http://www.grading.example/zwpg/zwpg.html?tid=" + mData.getTid());
            bundle.putString("web_title", "作文精批");
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        } else {
            mBundle.putString("extra_subcate", mData.getSubcateName());
            mBundle.putString("extra_level_name", mData.getLevelName());
            mBundle.putString("extra_composition_title", mData.getTitle());
            mBundle.putString("task_status", mData.getStatus());
            // REQUEST_CODE ties this launch to the check in onActivityResult.
            SkipUtil.gotoCommonActivityForResult(this, CommitTeacherCorrectActivity.class, mBundle, REQUEST_CODE);
        }
    }

    @Override
    public void initData() {
        // Expects the caller to supply this bundle; every later read depends on it.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        mTaskId = mBundle.getInt("intent_extra_task_id", 0);
        mWordNum = mBundle.getString("word_num");
        // Builds an id label with a check digit: S, the task id zero-padded to 8 digits, then its
        // digit sum mod 10. Task 57 gives S000000572.
        mTvTid.setText(String.format("S%08d%d", mTaskId, getMarkNumber(mTaskId)));
        mStudentName = mBundle.getString("studentName");
        // An empty name means your own composition. A name switches to the viewer mode, relabels
        // both buttons and hides the more menu.
        if (TextUtils.isEmpty(mStudentName)) {
            mBarName.setText("我的作文");
        } else {
            mBarName.setText(String.format("%s的作文", mStudentName));
            mIvLookComment.setText("查看点评");
            mIvTeacherCorrect.setText("批改作文");
            mIvMore.setVisibility(View.GONE);
        }


        useTextTypeface();
        // The detail reply is handled by case 10016, which also starts the recommendation request.
        TcpUtil.getCompositionTaskInfo(mTaskId, false, mSuperHandler);
    }

    /**
     * Sums the decimal digits and keeps the last digit of the sum. For example, 1234 sums to 10
     * and gives 0; zero or negative input gives 0.
     */
    private int getMarkNumber(int number) {
        int sum = 0;
        while (number > 0) {
            sum += number % 10;
            number /= 10;
        }
        return sum % 10;
    }

    private void rewriteComposition() {
        // Guests are sent to registration. Other users fetch account hours, and that reply opens
        // the rewrite confirmation via case 10026.
        if ("guest".equals(Pref.getLoginMode())) {
            SkipUtil.gotoRegisterActivity(this);
        } else {
            TcpUtil.getOrderInfo(mSuperHandler);
        }
    }

    private void shareComposition() {
        Bundle bundle = new Bundle();
        // App.getTest() picks one of three share base addresses: 0, 1, or any other value.
        String preUrl = App.getTest() == 0 ? "https://share.composition.example/share/#/" : App.getTest() == 1 ? "https://share.composition.example/share1/#/" : "http://192.168.0.150:3000/#/";
        // The share page receives uid, skey and tid as query parameters after the write route.
        bundle.putString("web_url", preUrl + "write?"
                + "uid=" + Pref.getUid()
                + "&" + "skey=" + Pref.getSkey()
                + "&" + "tid=" + mTaskId
        );
        SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_SHARE);
    }

    private void useTextTypeface() {
        // The same font file is applied twice: as a Typeface for the title, and by file name
        // through LinedEditText's own setter. Sizes are in sp.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "yangrendong_shiti.ttf");
        mTvTitle.setTypeface(typeface);
        mTvContent.setTypeface("yangrendong_shiti.ttf");
        mTvTitle.setTextSize(22f);
        mTvContent.setTextSize(18f);
    }

    /**
     * Built once on the first startAnimation call and reused after that.
     */
    AnimatorSet mAnimatorSet;

    /**
     * Plays a 500 ms press-like pulse on the comment button and the hand icon. The end listener
     * then schedules the next ANIMATION message, so it repeats every 4 seconds while messages keep
     * arriving.
     */
    private void startAnimation() {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setInterpolator(new AccelerateInterpolator());
            mAnimatorSet.setDuration(500);
            // The keyframes are spread evenly across 500 ms, so the button dips to 0.9 twice while
            // the hand dips once, to 0.8.
            ObjectAnimator scaleXX = ObjectAnimator.ofFloat(mIvLookComment, "scaleX", 1f, 1f, 0.9f, 0.98f, 1f, 1f, 0.9f, 1f);
            ObjectAnimator scaleXY = ObjectAnimator.ofFloat(mIvLookComment, "scaleY", 1f, 1f, 0.9f, 0.98f, 1f, 1f, 0.9f, 1f);
            ObjectAnimator scaleHX = ObjectAnimator.ofFloat(mIvHand, "scaleX", 1f, 0.8f, 0.95f, 1f);
            ObjectAnimator scaleHY = ObjectAnimator.ofFloat(mIvHand, "scaleY", 1f, 0.8f, 0.95f, 1f);
            mAnimatorSet.play(scaleXX).with(scaleXY).with(scaleHX).with(scaleHY);
        }
        mAnimatorSet.start();
        // Clears old listeners before adding one, so repeated starts keep a single reschedule.
        // Without this, each cycle would add another listener and the number of pending messages
        // would grow.
        mAnimatorSet.removeAllListeners();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing before sending keeps at most one ANIMATION message waiting, sent 4000
                // ms later.
                mSuperHandler.removeMessages(ANIMATION);
                mSuperHandler.sendEmptyMessageDelayed(ANIMATION, 4 * 1000);
            }
        });
    }


    /**
     * Makes sure the spinner starts only on the first focus gain, not every time focus returns.
     */
    private boolean mFirstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mFirstFocus) {
            mFirstFocus = false;
            // An AnimationDrawable cannot start before its window is attached, so it is started
            // from the view's queue once focus is first gained.
            mImgSpinner.post(new Runnable() {
                @Override
                public void run() {
                    mAniSpinner.start();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks class membership on every resume, so a class joined elsewhere is picked up
        // when the user returns.
        if ("student".equals(Pref.getRole())) {
            lookClass();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAnimatorSet != null) {
            // Stops the pulse while the screen is not visible.
            mAnimatorSet.cancel();
        }
    }

    private static final int REQUEST_CODE = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful submission marks the task as pending correction locally, without reloading
        // the detail.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mData.setStatus("pgreq");
        }
    }

    /**
     * Message code for the pulse loop; it differs from codes 1–4 and from the network reply codes.
     */
    private static final int ANIMATION = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_composition_detail;
    }

    /**
     * Bottom sheet whose view is inflated on first use. Each call shows one group of entries and
     * rebinds its handlers, and an overlay dims the screen while it is open.
     */
    private class PopHelper {

        private PopupWindow mSwitchPop;
        private View mSwitchView;
        private View mReEdit;
        private View mShare;
        private View mCancel;
        private View mFamous;
        private View mHomework;
        private TextView mFamousTitle;
        private TextView mHomeworkTitle;
        private View mComment;
        private View mWrongspell;

        /**
         * dire 0 shows rewrite and share, 1 shows expert correction and class homework, and 2
         * shows comment and spelling analysis. It returns when the detail has not loaded.
         */
        private void showPopWin(int dire) {
            if (mData == null) return;
            // Inflates and looks up the entries once; later calls only toggle their visibility.
            if (mSwitchPop == null) {
                mSwitchView = LayoutInflater.from(MyCompositionDetailActivity.this).inflate(R.layout.pop_more_view, null, false);
                mSwitchPop = new PopupWindow(mSwitchView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                //重写
                mReEdit = mSwitchView.findViewById(R.id.reedit);
                //分享
                mShare = mSwitchView.findViewById(R.id.share);

                //取消
                mCancel = mSwitchView.findViewById(R.id.tvCancel);
                //查看名师批改
                mFamous = mSwitchView.findViewById(R.id.famous);
                mHomework = mSwitchView.findViewById(R.id.homework);
                mFamousTitle = (TextView) mSwitchView.findViewById(R.id.famousTitle);
                mHomeworkTitle = (TextView) mSwitchView.findViewById(R.id.homeworkTitle);
                //查看点评
                mComment = mSwitchView.findViewById(R.id.comment);
                //分析错别字
                mWrongspell = mSwitchView.findViewById(R.id.wrongspell);
            }
            // Any dire value other than 0, 1 or 2 keeps whatever visibility the previous call
            // left.
            if (dire == 0) {
                mReEdit.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
                mFamous.setVisibility(View.GONE);
                mHomework.setVisibility(View.GONE);
                mComment.setVisibility(View.GONE);
                mWrongspell.setVisibility(View.GONE);
            } else if (dire == 1) {
                mReEdit.setVisibility(View.GONE);
                mShare.setVisibility(View.GONE);
                mFamous.setVisibility(View.VISIBLE);
                mHomework.setVisibility(View.VISIBLE);
                mComment.setVisibility(View.GONE);
                mWrongspell.setVisibility(View.GONE);
            } else if (dire == 2) {//查看点评界面
                mReEdit.setVisibility(View.GONE);
                mShare.setVisibility(View.GONE);
                mFamous.setVisibility(View.GONE);
                mHomework.setVisibility(View.GONE);
                mComment.setVisibility(View.VISIBLE);
                mWrongspell.setVisibility(View.VISIBLE);
            }
            // The handlers are rebound on every show. Each one closes the sheet after acting.
            mReEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewriteComposition();
                    mSwitchPop.dismiss();
                }
            });
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareComposition();
                    mSwitchPop.dismiss();
                }
            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwitchPop.dismiss();
                }
            });
            mFamous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateFamousCorrect();
                    mSwitchPop.dismiss();
                }
            });
            mHomework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When class correction has ended, this opens the results page for the task.
                    // Otherwise it routes by how many classes have groups for this task.
                    if (mIsInClassCorrectEnd) {
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", "https://www.grading.example/zwpg/zw_cbz_show.html?tid=" + mData.getTid() + "&uid=" + Pref.getUid() + "&skey=" + Pref.getSkey());
                        bundle.putString("web_title", "作文批改");
                        SkipUtil.gotoWebActivity(MyCompositionDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    } else {
                        // Mode 1 is only reached after getComponsitionGroup, so mClassMap is set
                        // here. One class skips the chooser, no class reports an error through the
                        // failure case, and several classes open the chooser.
                        if (mClassMap.size() == 1) {
                            for (Map.Entry<String, List<CompositonGroupData>> entry : mClassMap.entrySet()) {
                                DispatchUtil.sendMessage(MSG_GET_COMPOSITION_GROUP, entry.getValue(), mSuperHandler);
                                break;
                            }
                        } else if (mClassMap.size() == 0) {
                            DispatchUtil.sendMessage(-10000, "班级中无作文分组", mSuperHandler);
                        } else {
                            DispatchUtil.sendMessage(MSG_GET_COMPOSITION_CLASS, mClassMap.keySet(), mSuperHandler);
                        }
                    }
                    mSwitchPop.dismiss();
                }
            });
            mComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipUtil.gotoCommentActivity1(MyCompositionDetailActivity.this, mBundle);
                    mSwitchPop.dismiss();
                }
            });

            mWrongspell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", "https://www.grading.example/zwpg/zw_cbz_stu.html?tid=" + mData.getTid() + "&uid=" + Pref.getUid() + "&skey=" + Pref.getSkey());
                    bundle.putString("web_title", "分析错别字");
                    SkipUtil.gotoWebActivity(MyCompositionDetailActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    mSwitchPop.dismiss();
                }
            });

            // The titles only ever switch to the finished wording; nothing switches them back
            // during this screen's life.
            if ("pgend".equals(mData.getStatus())) {
                mFamousTitle.setText("查看名师精批");
            }

            if (mIsInClassCorrectEnd) {
                mHomeworkTitle.setText("查看作业批改");
            }

            // Alpha 0x80 gives roughly half-transparent black behind the sheet.
            mFlSelect.setBackgroundColor(Color.parseColor("#80000000"));
            mFlSelect.setVisibility(View.VISIBLE);
            mSwitchPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mFlSelect.setVisibility(View.GONE);
                }
            });

            mSwitchPop.setAnimationStyle(R.style.pop_animation);
            // mRecyclerView only supplies the window. Gravity.BOTTOM with zero offsets places the
            // sheet at the bottom of the screen.
            mSwitchPop.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shows base and VIP hour totals from case 10026. Confirming shows loading and copies the
     * task; the copy reply is handled by case 10050.
     */
    private void showComfirmDialog(int baseTime, int vipTime) {
        new Dialog.Builder(this)
                .default1()
                .setDefault1Title1(String.format("基础课时：%d", baseTime))
                .setDefault1Title2(String.format("VIP课时：%d", vipTime))
                .setDefault1Message("　　重写将在原文基础上开始一篇新作文，需要消耗1课时，确认继续？")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        TcpUtil.copyCompositionTask(mTaskId, mSuperHandler);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Local message codes for the class flow. They must stay distinct from ANIMATION and from the
     * network reply codes shared in handleMessage.
     */
    private final int SEND_COMPOSITION_TO_TEACHER = 1;
    private final int MSG_GET_COMPOSITION_GROUP = 2;
    private final int MSG_GET_COMPOSITION_CLASS = 3;
    private final int MSG_GET_IN_CLASS_INFO = 4;

    /**
     * Requires mCurGroupData, which the lesson dialog confirm checks first. Any response counts as
     * success, and neither the body nor the code is read.
     */
    private void sendCompositionToTeacher() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("http://app.composition.example/zuowen/classzuowen")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mCurGroupData.classid)
                .addParam("groupid", mCurGroupData.groupid + "")
                .addParam("tid", mTaskId + "")
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String error) {
                        DLog.e("failed:" + error);
                        // Results go through DispatchUtil to mSuperHandler, so all view changes
                        // happen in handleMessage.
                        DispatchUtil.sendMessage(-10000, error, mSuperHandler);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        DLog.e("ok: " + response);
                        DispatchUtil.sendMessage(SEND_COMPOSITION_TO_TEACHER, "", mSuperHandler);
                    }
                });
    }

    /**
     * Fetches this task's groups for every class the student belongs to. The result decides the
     * homework entry mode and then shows sheet mode 1.
     */
    private void getComponsitionGroup() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.composition.example/zuowen/zuowengroup")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("tid", mTaskId + "")
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String error) {
                        DLog.e("failed:" + error);
                        DispatchUtil.sendMessage(-10000, error, mSuperHandler);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        DLog.e("ok: " + response);
                        try {
                            // The map is keyed by class name, as the class chooser shows the keys
                            // as titles.
                            mClassMap = CompositonGroupData.parse(response);
                            // Reset before the scan, so a finished state from an earlier fetch
                            // cannot carry over.
                            mIsInClassCorrectEnd = false;
                            if (mClassMap.size() != 0) {
                                // The labeled break leaves both loops at the first finished group.
                                OUT:
                                for (List<CompositonGroupData> list : mClassMap.values()) {
                                    for (CompositonGroupData data : list) {
                                        if ("inclasspgend".equals(data.inclassStatus)) {
                                            //课堂作业批改结束
                                            mIsInClassCorrectEnd = true;
                                            break OUT;
                                        }
                                    }
                                }
                                // Both branches post the same message. An empty map is handled
                                // later, when the homework entry is tapped.
                                DispatchUtil.sendMessage(MSG_GET_IN_CLASS_INFO, null, mSuperHandler);
                            } else {
                                DispatchUtil.sendMessage(MSG_GET_IN_CLASS_INFO, null, mSuperHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure leaves mClassMap as it was and reports through the
                            // failure case.
                            DispatchUtil.sendMessage(-10000, "json解析失败", mSuperHandler);
                        }
                    }
                });
    }

    /**
     * Group picker. The dialog, adapter and handlers are built once, and each call swaps in a new
     * list and shows the dialog if hidden.
     */
    private void lessonDialog(List<CompositonGroupData> data) {
        if (mLessonDialog == null) {
            mLessonDialog = new YqCommonDialog(this, R.style.transparent_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_lesson_list, null, false);
            mLessonDialog.setContentView(view);
            mDialogRecclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            mLessonAdapter = new LessonListAdapter();
            mDialogRecclerView.setLayoutManager(new LinearLayoutManager(this));
            mDialogRecclerView.setAdapter(mLessonAdapter);
            mTitleView = (TextView) view.findViewById(R.id.title);
            // Single selection: clears the flag on the previous pick, sets it on the tapped item,
            // and redraws the list.
            mLessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mCurGroupData != null) {
                        mCurGroupData.select = false;
                    }
                    mCurGroupData = (CompositonGroupData) adapter.getItem(position);
                    mCurGroupData.select = true;
                    adapter.notifyDataSetChanged();
                }
            });
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sending needs a chosen group. The dialog stays open until one is picked or
                    // it is cancelled.
                    if (mCurGroupData == null) {
                        CToast.showCustomToast(MyCompositionDetailActivity.this, "请选择发送的班级");
                    } else {
                        sendCompositionToTeacher();
                        mLessonDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLessonDialog.dismiss();
                }
            });
        }

        // Resets the pick to the first item already flagged in the new list. A group chosen in an
        // earlier list is therefore never sent for a different class.
        mCurGroupData = null;
        for (CompositonGroupData groupData : data) {
            if (groupData.select) {
                mCurGroupData = groupData;
                break;
            }
        }
        mLessonAdapter.setNewData(data);
        // When the dialog is already open, only its list is replaced.
        if (!mLessonDialog.isShowing()) {
            mLessonDialog.show();
        }
    }

    /**
     * Checks whether the student belongs to any class. The callbacks post to mSuperHandler, so
     * flag and label changes happen on the main thread; a failure only hides loading.
     */
    private void lookClass() {
        showLoading();
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.composition.example/zuowen/orgclass")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String error, int code) {
                        mSuperHandler.post(() -> hideLoading());
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        JSONArray array = new JSONArray(response);
                        // Any non-empty array counts as being in a class. An empty array leaves
                        // the flag as it was.
                        if (array.length() > 0) {
                            mSuperHandler.post(() -> {
                                hideLoading();
                                mIsStudentInClass = true;
                                mIvTeacherCorrect.setText("作文批改");
                            });
                        } else {
                            mSuperHandler.post(() -> hideLoading());
                        }
                    }
                });
    }
}
