/*
 * Builds the home tab. On resume it asks TcpUtil for the daily selection and the banner, passing
 * mSuperHandler, and handleMessage hands each returned payload to Tab1Helper, which fills one of
 * the included sections. After the daily selection arrives, getBottomData chooses by role between
 * the teacher's class list and the student's composition tasks, then loads handwriting records and
 * the current match. Null checks on Tab1Helper's lists, together with MemCache refresh flags,
 * decide whether a section is requested again or only shown again. Clicks on the fixed entries
 * open other activities through SkipUtil or explicit intents.
 */
package com.mitenia.sesame.composition.homeBusiness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentTab1Binding;
import com.mitenia.sesame.composition.homeBusiness.activity.CompositionEntryActivity;
import com.mitenia.sesame.composition.homeBusiness.activity.NewcomerTaskActivity;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;
import com.mitenia.sesame.composition.homeBusiness.match.JoinMatchActivity;
import com.mitenia.sesame.composition.homeBusiness.match.RankingActivity;
import com.mitenia.sesame.composition.materialBusiness.activity.QueryActivity;
import com.mitenia.sesame.composition.myBusiness.activity.ClassDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.myBusiness.activity.StudentClassActivity;
import com.mitenia.sesame.composition.myBusiness.activity.TeacherClassActivity;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;
import com.mitenia.sesame.composition.myBusiness.presenter.MatchPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.TeacherPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.IMatchPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.ITeacherPersenter;
import com.mitenia.sesame.composition.penBusiness.activity.HwrMainActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrRecordActivity;
import com.mitenia.sesame.composition.penBusiness.data.HwrRecordData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The host Activity must implement OnFragmentInteractionListener, or onAttach throws. The layout
 * is bound through BaseDatabindFragment, and views without a cached field are reached through
 * mDataBindView.
 */
public class Tab1Fragment extends BaseDatabindFragment<FragmentTab1Binding> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These message codes are posted from listRecord's network callback. handleMessage renders the
     * records only on the OK code.
     */
    private static final int MSG_GET_RECORD_OK = 9;
    private static final int MSG_GET_RECORD_FAIL = 10;
    private OnFragmentInteractionListener mListener;
    private ConvenientBanner mConvenientBanner;
    private ImageView mIvTryLesson;
    private LinearLayout mLlEveryDaySelect;
    private LinearLayout mLlDailyLesson;
    private LinearLayout mLlMyCompositionLayout;
    private LinearLayout mLlMyClassLayout;
    private TextView mTvMoreComposition;
    private TextView mTvMoreClass;
    private ImageView mIvEmptyComposition;
    private ImageView mIvEmptyClass;
    private LinearLayout mMatchParent;
    private TextView mJoinMatch;
    private TextView mRanking;
    private ImageView mIvLoadFail;

    private RelativeLayout mIncludeLayout1;
    private RelativeLayout mIncludeLayout2;
    private RelativeLayout mIncludeLayout22;
    private RelativeLayout mIncludeLayout3;
    private RelativeLayout mIncludeLayout4;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read from the arguments in onCreate. It keeps its default of false when the fragment is
     * created without arguments.
     */
    private boolean isDialog;
    private TextView mTvSearchSentence;
    private TextView mTvSearchFanwen;
    private TextView mTvQueryCn;
    private TextView mTvQueryEn;
    private ImageView mIvSearch;
    private ImageView mIvQuery;
    private ImageView mIvPractice;

    /**
     * Inflated class rows, kept by position and reused across requestClass calls so that
     * re-rendering does not inflate again. An empty list also forces getBottomData to request
     * classes for a teacher.
     */
    private List<View> mClassCacheView = new ArrayList<>();


    /**
     * Created in onCreate, before onResume reads its lists. Those lists being null is what
     * triggers the first request for each section.
     */
    private Tab1Helper mHelper;
    private ITeacherPersenter mTeacherPersenter;
    /**
     * Set only when the match pull succeeds. Until then the join and ranking clicks do nothing.
     */
    private MatchData mMatchData;
    private IMatchPersenter mMatchPersenter;

    /**
     * The flag is stored under ARG_PARAM1 and the string under ARG_PARAM2, so that onCreate can
     * read them back after the fragment is recreated.
     */
    public static Tab1Fragment newInstance(boolean isDialog,String param2) {
        Tab1Fragment fragment = new Tab1Fragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isDialog);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, in which case the
        // defaults stay in place.
        if (getArguments() != null) {
            isDialog = getArguments().getBoolean(ARG_PARAM1);
        }
        mHelper = new Tab1Helper();
    }

    @Override
    public void initView(View view) {
        // Each included section starts hidden. It is shown only when its data arrives, through
        // handleMessage, Tab1Helper or a presenter callback, so a section whose request fails or
        // comes back empty stays out of view.
        mIncludeLayout1 = view.findViewById(R.id.includeLayout1);
        mIncludeLayout2 = view.findViewById(R.id.includeLayout2);
        mIncludeLayout22 = view.findViewById(R.id.includeLayout22);
        mIncludeLayout3 = view.findViewById(R.id.includeLayout3);
        mIncludeLayout4 = view.findViewById(R.id.includeLayout4);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mIvPractice = view.findViewById(R.id.practice);

        mConvenientBanner = view.findViewById(R.id.convenientBanner);
        mIvTryLesson = view.findViewById(R.id.ivTryLesson);
        mLlEveryDaySelect = view.findViewById(R.id.llEveryDaySelect);
        mLlDailyLesson = view.findViewById(R.id.llDailyLesson);
        mLlMyCompositionLayout = view.findViewById(R.id.llMyCompositionLayout);
        mLlMyClassLayout = view.findViewById(R.id.llMyClassLayout);
        mTvMoreComposition = view.findViewById(R.id.tvMoreComposition);
        mTvMoreClass = view.findViewById(R.id.tvMoreClass);
        mIvEmptyComposition = view.findViewById(R.id.ivEmptyComposition);
        mIvEmptyClass = view.findViewById(R.id.ivEmptyClass);
        mMatchParent = view.findViewById(R.id.matchParent);
        mJoinMatch = view.findViewById(R.id.joinMatch);
        mRanking = view.findViewById(R.id.ranking);
        mIvLoadFail = view.findViewById(R.id.ivLoadFail);

        mIvLoadFail.setVisibility(View.GONE);
        mIncludeLayout1.setVisibility(View.GONE);
        mIncludeLayout2.setVisibility(View.GONE);
        mIncludeLayout3.setVisibility(View.GONE);
        mIncludeLayout4.setVisibility(View.GONE);

        // The daily-selection rows are cleared here so that the helper builds them fresh when the
        // result message arrives.
        mLlEveryDaySelect.removeAllViews();
    }

    @Override
    public void addClick() {
        // The load-fail image acts as a retry button. It is made visible by the failure case in
        // handleMessage and hidden again once a non-empty selection arrives.
        mIvLoadFail.setOnClickListener(v -> TcpUtil.getEverySelect(mSuperHandler));
        // Each navigation click passes getActivity() to SkipUtil. The later listeners check it for
        // null first, because a click can arrive while the fragment is detached.
        mTvMoreComposition.setOnClickListener(v -> {SkipUtil.gotoMyCompositionActivity(getActivity());});
        mTvMoreClass.setOnClickListener(v -> {SkipUtil.gotoCommonActivity(getActivity(), TeacherClassActivity.class);});
        mIvTryLesson.setOnClickListener(v -> {
            //新人任务
            SkipUtil.gotoCommonActivity(getActivity(), NewcomerTaskActivity.class);
        });

        mDataBindView.search.setOnClickListener(v -> {
            if (getActivity() != null) {
                SkipUtil.gotoSearchActivity(getActivity());
            }
        });

        mDataBindView.query.setOnClickListener(v -> {
            if (getActivity() != null) {
                SkipUtil.gotoCommonActivity(getActivity(), QueryActivity.class);
            }
        });

        mDataBindView.classroom.setOnClickListener(v -> {
            if (getActivity() != null) {
                // Only the exact role "teacher" opens the teacher class page. Any other value,
                // including null, opens the student page.
                if ("teacher".equals(Pref.getRole())) {
                    SkipUtil.gotoCommonActivity(getActivity(), TeacherClassActivity.class);
                } else {
                    SkipUtil.gotoCommonActivity(getActivity(), StudentClassActivity.class);
                }
            }
        });

        mIvPractice.setOnClickListener(v -> {
            if (getActivity() != null) {
                SkipUtil.gotoCommonActivity(getActivity(), HwrMainActivity.class);
            }
        });

        mDataBindView.composition.setOnClickListener(v -> {
            if (getActivity() != null) {
                SkipUtil.gotoCommonActivity(getActivity(), CompositionEntryActivity.class);
            }
        });
        // Pull-to-refresh re-requests only the task list. The spinner stops in the handleMessage
        // branches that call finishRefresh: the task-result case and the showError case.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                TcpUtil.getAllTask(mSuperHandler);
            }
        });


        //点击参赛
        mJoinMatch.setOnClickListener(v -> {
            // mMatchData carries the match id to the next screen. The click is ignored while it is
            // null, that is, before requestMatchActivity has succeeded.
            if (mMatchData != null) {
                Intent intent = new Intent(getActivity(), JoinMatchActivity.class);
                intent.putExtra("matid", mMatchData.matid);
                startActivity(intent);
            }
        });
        mRanking.setOnClickListener(v -> {
            if (mMatchData != null) {
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                intent.putExtra("matid", mMatchData.matid);
                startActivity(intent);
            }
        });

        // The "more" link inside the handwriting section tags its intent with intent_from=home for
        // the record screen.
        mDataBindView.includeLayout5.findViewById(R.id.tvMoreHwr).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), HwrRecordActivity.class);
            intent.putExtra("intent_from","home");
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        // A placeholder banner is set first, and it stays in place until the banner message from
        // onResume's request replaces it through Tab1Helper.setBanner.
        if (mLlEveryDaySelect != null) {
            mLlEveryDaySelect.removeAllViews();
        }
        showLoading();
        mHelper.setDefaultBanner(mConvenientBanner);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mListener is never a wrong type while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the daily selection is fetched, and getBottomData runs only after
        // its result is handled. On later resumes, when the helper already holds a selection, the
        // bottom sections are checked straight away.
        if (mHelper.mEverySelectDatas == null) {
            TcpUtil.getEverySelect(mSuperHandler);
        } else {
            getBottomData();
        }
        // The banner is requested only while the helper has no banner list, so returning to the
        // tab does not re-download it.
        if (mHelper.bannerList == null) {
            TcpUtil.getBannerInfo(mSuperHandler);
        }

    }

    /**
     * Refreshes the role-specific section, the handwriting records and the match section. Each
     * list is re-requested only when it is missing or MemCache reports it stale; otherwise its
     * existing section is made visible again.
     */
    private void getBottomData() {
        if ("teacher".equals(Pref.getRole())) {
            mIncludeLayout2.setVisibility(View.GONE);
            // A teacher needs classes fetched when no rows have been built yet or a MemCache flag
            // says the classes changed. Otherwise the cached rows are still attached and only the
            // section needs showing.
            if (mClassCacheView.size() == 0 || MemCache.isNeedRefreshClasses()) {
                requestClass();
            } else {
                mIncludeLayout22.setVisibility(View.VISIBLE);
            }

        } else {
            mIncludeLayout22.setVisibility(View.GONE);
            // A student reloads tasks when the helper has none or MemCache flags them stale. The
            // result comes back as a message that both renders the section and ends any
            // pull-to-refresh.
            if (mHelper.mMyCompositionDatas == null || MemCache.isNeedRefreshCompositionTasks()) {
                TcpUtil.getAllTask(mSuperHandler);
            } else {
                mIncludeLayout2.setVisibility(View.VISIBLE);
            }
        }

        // The first page of handwriting records is fetched with a page size of 3, matching the
        // home preview.
        if (mHelper.mMyHwrDatas == null || MemCache.isNeedRefreshHwrRecords()) {
            String url = "https://app.writing-app.example/xiezi/user/records?page=1&pagesize=3";
            listRecord(url);
        }
        // The match section is requested on every call, with no cache check.
        requestMatchActivity();
    }

    /**
     * The presenter is created lazily and then reused, so repeated resumes share one instance
     * bound to mSuperHandler.
     */
    private void requestClass() {
        if (mTeacherPersenter == null) {
            mTeacherPersenter = new TeacherPersenter(mSuperHandler);
        }
        mTeacherPersenter.pullClassList(new BaseView<List<ClassData>>() {
            @Override
            public void showLoading() {
                Tab1Fragment.this.showLoading();
            }

            @Override
            public void hideLoading() {
                Tab1Fragment.this.hideLoading();
            }

            @Override
            public void onError(String errMsg) {
            }

            @Override
            public void success(List<ClassData> data) {
                mIncludeLayout22.setVisibility(View.VISIBLE);
                // The last entry of the returned list is removed before rendering. For example, 5
                // classes leave 4, of which the first 3 are shown; a single class leaves 0, which
                // shows the empty image.
                data.remove(data.size() - 1);
                if (data == null || data.isEmpty()) {
                    mIvEmptyClass.setVisibility(View.VISIBLE);
                    mLlMyClassLayout.setVisibility(View.GONE);
                } else {
                    mIvEmptyClass.setVisibility(View.GONE);
                    mLlMyClassLayout.setVisibility(View.VISIBLE);
                    List<ClassData> subList;
                    // The home preview shows at most 3 classes. subList is a view over data, not a
                    // copy.
                    if (data.size() > 3) {
                        subList = data.subList(0, 3);
                    } else {
                        subList = data;
                    }
                    // Detaching all rows first lets cached rows be re-added without a "child
                    // already has a parent" error. A first call with 3 classes inflates 3 rows,
                    // and a later call with 2 reuses rows 0 and 1.
                    mLlMyClassLayout.removeAllViews();
                    View vView;
                    int i = 0;
                    for (ClassData bean : subList) {
                        if (mClassCacheView.size() > i) {
                            vView = mClassCacheView.get(i);
                        } else {
                            vView = LayoutInflater.from(getContext()).inflate(R.layout.home_my_class_item, null, false);
                            mClassCacheView.add(vView);
                        }
                        mLlMyClassLayout.addView(vView);
                        // The listener is set again on every render, so a reused row captures the
                        // current bean's id and name rather than the ones from a previous render.
                        vView.setOnClickListener(v -> {
                            //跳转班级详情
                            Bundle bundle = new Bundle();
                            bundle.putString("classId", bean.classId);
                            bundle.putString("className", bean.className);
                            SkipUtil.gotoCommonActivity(getActivity(), ClassDetailActivity.class, bundle);
                        });
                        TextView tvContent = vView.findViewById(R.id.tvContent);
                        Typeface mTypeFace = Typeface.createFromAsset(getContext().getAssets(), "yangrendong_shiti.ttf");
                        tvContent.setTypeface(mTypeFace);
                        TextView label = vView.findViewById(R.id.tv_label1);
                        View vLine = vView.findViewById(R.id.vLine1);
                        tvContent.setText(bean.className);
                        label.setText("班级号："+bean.classId);
                        // The divider is hidden on the row at the last index of subList. With 3
                        // rows, i==2 loses its line.
                        if ((subList.size() - 1) == i) {
                            vLine.setVisibility(View.GONE);
                        }
                        i++;
                    }
                }
            }

            @Override
            public void empty(String msg) {
                mIncludeLayout22.setVisibility(View.VISIBLE);
                mIvEmptyClass.setVisibility(View.VISIBLE);
                mLlMyClassLayout.removeAllViews();
                mLlMyClassLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Works in two steps. The first pull gets the current match; only on success are its
     * compositions fetched by match id. If either step comes back empty the section is hidden, and
     * errors leave it as it was.
     */
    private void requestMatchActivity() {
        if (mMatchPersenter == null) {
            mMatchPersenter = new MatchPersenter(mSuperHandler);
        }

        mMatchPersenter.pullMatchActivity(new BaseView<MatchData>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onError(String errMsg) {
            }

            @Override
            public void success(MatchData data) {
                mMatchData = data;
                // The compositions are requested as page "1" with size "3", so the home section
                // previews three entries.
                mMatchPersenter.getAllMatchComposition(data.matid, "1", "3", new BaseView<List<MatchData.MatchInfo>>() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onError(String errMsg) {

                    }

                    @Override
                    public void success(List<MatchData.MatchInfo> data) {
                        mIncludeLayout3.setVisibility(View.VISIBLE);
                        mHelper.createMatchLayout(mMatchParent, data, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tab1Helper must set each clickable view's tag to its MatchInfo.
                                // A click on the zanNum view votes; any other tagged view opens
                                // the composition.
                                MatchData.MatchInfo bean = (MatchData.MatchInfo) v.getTag();
                                if (v.getId() == R.id.zanNum) {
                                    TextView ivZan = (TextView) v;
                                    // The count is raised locally before the server call. For
                                    // example, vote "12" is shown as "13" at once, and
                                    // voteComposition then sends the match id and task id.
                                    int anInt = Integer.valueOf(bean.vote);
                                    anInt = anInt + 1;
                                    bean.vote = String.valueOf(anInt);
                                    ivZan.setText(bean.vote);
                                    voteComposition(mMatchData.matid, String.valueOf(bean.tid));
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The detail screen is opened for the task id with
                                    // composition_type 2 and a null word_num.
                                    bundle.putString("word_num", null);
                                    bundle.putInt("intent_extra_task_id", bean.tid);
                                    bundle.putInt("composition_type", 2);
                                    SkipUtil.gotoCommonActivity(getActivity(), MyCompositionDetailActivity.class, bundle);
                                }
                            }
                        }, getActivity());
                    }

                    @Override
                    public void empty(String msg) {
                        mIncludeLayout3.setVisibility(View.GONE);
                        CToast.showCustomToast(getContext(), "没有比赛数据");
                    }
                });
            }

            @Override
            public void empty(String msg) {
                mIncludeLayout3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a vote for one composition in a match. Only a server error is surfaced, as a toast of
     * its message; success and empty results change nothing on screen.
     */
    private void voteComposition(String matId, String tid) {
        mMatchPersenter.voteComposition(matId, tid, new BaseView<String>() {
            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void onError(String errMsg) {
                CToast.showCustomToast(getContext(), errMsg);
            }

            @Override
            public void success(String data) {

            }

            @Override
            public void empty(String msg) {

            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Messages from TcpUtil, Tab1Helper-driven requests and listRecord all land here. Each case
     * hides the loading state and hands the payload to the helper for its section; codes without a
     * case are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // This case stops both the loading indicator and a running pull-to-refresh before
            // showing the error, so neither is left spinning.
            case -10000:
                hideLoading();
                mRefreshLayout.finishRefresh();
                showError(msg);
                break;
            case 10027:
                // The banner payload replaces the placeholder set in initData.
                mHelper.setBanner((List) msg.obj, mConvenientBanner, getActivity());
                break;
            // This is the only success path that calls finishRefresh, because pull-to-refresh
            // requests exactly this task list.
            case 10011:
                hideLoading();
                mRefreshLayout.finishRefresh();
                mHelper.createMyCompositionView((List) msg.obj, mIncludeLayout2, mIvEmptyComposition, mLlMyCompositionLayout, getActivity());
                break;
            case 10062:
                hideLoading();
                mHelper.createDailyLessonView((VideoDataWrap) msg.obj, mIncludeLayout4, mLlDailyLesson, getActivity());
                break;
            // Rendering the selection is what triggers getBottomData on the first resume. The
            // retry image is hidden only when the helper's selection list is non-empty.
            case 10042:
                hideLoading();
                mHelper.createEverySelectView((List) msg.obj, mIncludeLayout1, mLlEveryDaySelect, getActivity());
                getBottomData();
                if (mHelper.mEverySelectDatas != null && mHelper.mEverySelectDatas.size() > 0) {
                    mIvLoadFail.setVisibility(View.GONE);
                }
                break;
            // This case shows the retry image wired in addClick instead of an error dialog.
            case 10043:
                hideLoading();
                mIvLoadFail.setVisibility(View.VISIBLE);
                break;

            // An empty or null record list hides the handwriting section instead of rendering an
            // empty one.
            case MSG_GET_RECORD_OK:
                List<HwrRecordData> data = (List<HwrRecordData>) msg.obj;
                if (data != null && data.size() > 0) {
                    mHelper.createMyHwrView(data,mDataBindView.includeLayout5, getActivity());
                } else {
                    mDataBindView.includeLayout5.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Auto-turning is tied to onStart and onStop so the banner does not page while the fragment is
     * off screen. The null check covers a start that happens before initView.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mConvenientBanner != null) {
            mConvenientBanner.startTurning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mConvenientBanner != null) {
            mConvenientBanner.stopTurning();
        }
    }

    /**
     * The daily-selection rows are cleared before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mLlEveryDaySelect != null) {
            mLlEveryDaySelect.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * Sends a GET request with the stored skey and uid, parses the body as a JSON array of
     * HwrRecordData, and posts the list to mSuperHandler so that handleMessage does the rendering.
     * A body that is not valid JSON only prints the stack trace and sends no message, so the
     * section stays as it was.
     */
    private void listRecord(String url) {
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String msg) {
                        // A network failure sends only the FAIL code, which carries no payload.
                        mSuperHandler.sendEmptyMessage(MSG_GET_RECORD_FAIL);
                    }

                    @Override
                    public void onResponse(String json, int code) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HwrRecordData>>(){}.getType();
                            List<HwrRecordData> data = gson.fromJson(json, type);
                            mSuperHandler.obtainMessage(MSG_GET_RECORD_OK, data).sendToTarget();
                        } catch (JsonSyntaxException mE) {
                            mE.printStackTrace();
                        }
                    }
                });
    }
}
