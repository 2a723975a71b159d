/*
 * Shows the result of an English word handwriting evaluation: the written word, an overall score,
 * tabbed grade lists, and the pen strokes redrawn or replayed. The evaluation JSON and the
 * original pen dots arrive through MemCache under two tags. parseEvalResult turns the JSON into
 * four WordGradeData lists held in mListMap. It also smooths the dots into mPathBuilder and builds
 * a second dot list with inserted pen-up dots for mPathBuilderNorm. Drawing, replay and score
 * updates travel as messages to mSuperHandler and are dispatched in handleMessage, while a pager
 * page change runs switchTab to swap what the signature view shows.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ax.yqview.YqCommonDialog;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.ApkDownloadView;
import com.mitenia.sesame.composition.databinding.ActivityEngEvaluateBinding;
import com.mitenia.sesame.composition.myBusiness.adapter.FunctionSettingAdapter;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.DotType;
import com.mitenia.sesame.composition.penBusiness.data.WordGradeData;
import com.mitenia.sesame.composition.penBusiness.fragment.EngEvaluateFragment;
import com.mitenia.sesame.composition.penBusiness.utils.DictationbookSeparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词评测
 */
public class EngEvaluateActivity extends BaseDataBindActivity<ActivityEngEvaluateBinding> {

    /**
     * Message codes handled in handleMessage. MSG_GET_EVALUATION_OK is also the finishWhat that
     * initData passes to parseEvalResult, so the parse result lands in the same switch.
     */
    private static final int MSG_GET_EVALUATION_OK = 10;
    private static final int MSG_UPDATE_HILIGHT = 11;
    private static final int MSG_REPLAY = 12;
    private static final int MSG_SHOW_SCORE = 13;
    private static final int MSG_SHOW_HWR = 14;

    /**
     * Delay in milliseconds between two replayed dots; a replay of 100 dots therefore takes about
     * 4 seconds.
     */
    private static final int REPLAY_SPEED = 40;
    /**
     * MemCache keys under which the original pen dots and the evaluation JSON are passed in. The
     * overall-score click stores both under these keys before starting a new instance of this
     * activity.
     */
    private static final String EVALUATE_DOTS_TAG = "hanzi_dots";
    private static final String EVALUATE_RESULT_TAG = "hanzi_eval";

    private Typeface mWordFont;
    String mWord;

    private int mBookNo;

    /**
     * Holds the smoothed dots as written. mPathBuilderReplay is created lazily on the first
     * highlight message and is fed one dot per tick.
     */
    private PathBuilder mPathBuilder;
    private PathBuilder mPathBuilderNorm;//带插入抬笔点的笔画轨迹
    private PathBuilder mPathBuilderReplay;

    /**
     * Raw evaluation JSON; when it is empty, parseEvalResult returns without sending any message.
     */
    private String mEvalResult;
    private int mDotHeightBarrier;//标准书写区域高度
    /**
     * Offsets written only by calcHwrShowRectAndBias.
     */
    private int mDotBiasX;
    private int mDotBiasY;

    private Bluetooth mBluetooth;
    private ImageView mConnect;
    private ImageView mIvBack;
    private TextView mQuitAccount;
    private TextView mTvTitle;
    private RecyclerView mItemRecyclerView;
    /**
     * Font code from the result's "efont" field. It stays null unless parseEvalResult reads a
     * version 1 result; when null or empty, initData falls back to "ITAL".
     */
    private String mEfont;

    private List<FunctionSettingAdapter.FunctionSettingData> mFunctionSettingDatas = new ArrayList<>();
    private YqCommonDialog dialog;
    private ApkDownloadView apkDownloadView;
    private TabAdapter mTabAdapter;
    private String apkDownloadLink = "";


    /**
     * Index of the page last selected. handleMessage replays from mPathBuilder when this is 1 and
     * from the normalized builder otherwise.
     */
    private int mCurSelectTab = 0;
    /**
     * Grade lists keyed by index: 0 overall, 1 word detail, 2 letters, 3 strokes. All four are
     * filled in one parse.
     */
    private SparseArray<List<WordGradeData>> mListMap = new SparseArray<>();
    /**
     * Chinese numerals for zero through fifteen, indexed by the number.
     */
    private String[] mSeqnoCnArray = {"零", "一", "二", "三", "四", "五",
            "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五"};
    private EngEvaluateFragment tab0Fragment, tab1Fragment, tab2Fragment;
    /**
     * Dots as written, read from MemCache during parsing. Pen-up insertion positions in
     * parseEvalResult refer to indexes in this list.
     */
    private List<DotData> mOrigDots;
    private int mEvalServiceVercode;
    private BaseFragment currentTabFragment;
    /**
     * True while a MSG_REPLAY chain is pending; clearing it makes the next MSG_REPLAY end the
     * chain.
     */
    private boolean mIsReplaying;


    /**
     * Order matters here. The result must be read from MemCache and mPathBuilder created before
     * parseEvalResult uses them, and initStandardWord runs last so mEfont already holds the font
     * code from the result.
     */
    @Override
    public void initData() {

        // Lays content behind a transparent status bar with dark status icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        mWord = getIntent().getStringExtra("word");
        // Defaults to 1004 when the extra is absent; getHwrRect branches on this value.
        mBookNo = getIntent().getIntExtra("book_no", 1004);


        mPathBuilder = new PathBuilder(1.0f);
        mPathBuilderNorm = new PathBuilder(1.0f);
        mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
        mDataBindingView.signatureView.configPaint(Color.BLACK, 6);
        mDataBindingView.signatureView.configHilightPaint(Color.RED, 10);
        mEvalResult = (String) MemCache.getAndRemoveCache(EVALUATE_RESULT_TAG);
        tab0Fragment = EngEvaluateFragment.newInstance(0);
        tab1Fragment = EngEvaluateFragment.newInstance(1);
        tab2Fragment = EngEvaluateFragment.newInstance(2);

        mTabAdapter = new TabAdapter(getSupportFragmentManager(), tab0Fragment, tab1Fragment, tab2Fragment);
        mDataBindingView.viewpager.setAdapter(mTabAdapter);

        // Parses synchronously for tab 0. The finished list is delivered as MSG_GET_EVALUATION_OK,
        // which hides loading and redraws the signature view.
        parseEvalResult(0, mSuperHandler, MSG_GET_EVALUATION_OK);
        initStandardWord(mWord, TextUtils.isEmpty(mEfont) ? "ITAL" : mEfont);
    }



    /**
     * Picks the font asset, size and top margin from the font code. "ITAL" gives the first asset
     * at 76 sp with a 48 dp margin; any other code gives the second asset at 62 sp with a 45 dp
     * margin.
     */
    @SuppressLint("CheckResult")
    private void initStandardWord(String mWord, String mEfont) {
        mWordFont = Typeface.createFromAsset(getAssets(), "ITAL".equals(mEfont) ? "eng_ital.ttf" : "eng_bang.ttf");
        mDataBindingView.word.setTypeface(mWordFont);
        mDataBindingView.word.setText(mWord);
        mDataBindingView.word.setTextSize( "ITAL".equals(mEfont) ? 76 : 62);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mDataBindingView.word.getLayoutParams();
        params.topMargin = ScreenSizeUtil.dip2px(this, "ITAL".equals(mEfont) ? 48.0f : 45.0f);

    }



    /**
     * Empty override; the status bar is set up in initData instead.
     */
    @Override
    public void setStatusBarColor() {

    }

    /**
     * Wires the back and rewrite buttons to finish and keeps the tab labels and the pager in step.
     * Tapping the word looks up a word card; in test mode, tapping the score re-evaluates the
     * dots.
     */
    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page changes, whether made by a swipe or by a tab label, all go through
                // switchTab.
                switchTab(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mDataBindingView.tab0.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(0));
        mDataBindingView.tab1.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(1));
        mDataBindingView.tab2.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(2));
        mDataBindingView.tab3.setOnClickListener(view -> mDataBindingView.viewpager.setCurrentItem(3));
        mDataBindingView.rewrite.setOnClickListener(view -> finish());
        mDataBindingView.word.setOnClickListener(view -> {
            showLoading();
            // Looks the word up. A failure and a missing entry both end in a -10000 message, which
            // handleMessage turns into showError.
            PenHttp.searchWords(mWord, "english", new ItgCallback() {
                @Override
                public void onFailure(String s) {
                    hideLoading();
                    DispatchUtil.sendMessage(-10000, s, mSuperHandler);

                }

                @Override
                public void onResponse(String s, int i) {
                    hideLoading();
                    try {
                        JSONObject root = new JSONObject(s);
                        // optBoolean yields false when the key is missing, so a reply without it
                        // is treated as not found.
                        boolean exist = root.optBoolean("exist");
                        if (!exist) {
                            //此词未找到释义or查询失败
                            mSuperHandler.obtainMessage(-10000, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                        } else {
                            //跳转WebView显示
                            String url = String.format("http://www.wordcard.example/h5/yingyu_sp/?tid=%s&entityname=%s", Pref.getUid(), mWord);
                            // The card page gets the user id and the word as query values, and
                            // SkipUtil opens it in a web view.
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", url);
                            bundle.putString("web_title", "单词卡片");
                            SkipUtil.gotoWebActivity(EngEvaluateActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        });

        // Test-only path: runs only when App.getTest() returns 1 and dots exist. It sends the
        // original dots to the evaluation service and opens a new instance of this activity with
        // the reply.
        mDataBindingView.overallScore.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View v) {

                if (mOrigDots != null) {
                    if (App.getTest() == 1) {
                        StringBuilder sb = new StringBuilder();

                        // Each dot becomes "X,Y,type,discard+1", plus ",pressure" when pressure is
                        // positive, followed by "|". A dot with X 10, Y 20, type 0, discard 0 and
                        // no pressure gives "10,20,0,1|".
                        for (DotData data : mOrigDots) {
                            sb.append(data.X).append(",").append(data.Y).append(",").append(data.type).append(",")
                                    .append(data.discard + 1);
                            if (data.pressure > 0) {
                                sb.append(",").append(data.pressure).append("|");
                            } else {
                                sb.append("|");
                            }
                        }

                        JSONObject root = new JSONObject();
                        try {
                            root.put("ENGEval", 1);//1表示英文
                            root.put("word", mWord);
                            // Drops the separator after the last dot.
                            root.put("points", sb.substring(0, sb.length() - 1));
                            // Sends 1004 whatever mBookNo holds.
                            root.put("book_no", 1004);
                            root.put("source", "android_test");
                            root.put("efont", mEfont);
                            ItgNetSend.itg().builder(ItgNetSend.POST)
                                    .url("http://eval.example:8014/engEval")
                                    .addContent(root.toString(), "application/json")
                                    .send(new ItgCallback() {
                                        @Override
                                        public void onFailure(String s) {

                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            DLog.e(s);
                                            // Posted through mSuperHandler so the caching and the
                                            // activity start run on the handler's thread. The
                                            // reply and mOrigDots are cached under the two tags
                                            // that the new instance reads in initData and
                                            // parseEvalResult.
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    MemCache.cacheForGetOnce(EVALUATE_RESULT_TAG, s);
                                                    MemCache.cacheForGetOnce(EVALUATE_DOTS_TAG, mOrigDots);
                                                    Intent flashIntent = new Intent(EngEvaluateActivity.this, EngEvaluateActivity.class);
                                                    flashIntent.putExtra("word", mWord);
                                                    flashIntent.putExtra("book_no", 1004);
                                                    startActivity(flashIntent);

                                                }
                                            };

                                            mSuperHandler.post(runnable);
                                        }
                                    });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eng_evaluate;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_EVALUATION_OK: {

                hideLoading();
                mDataBindingView.signatureView.invalidate();
            }
            break;
            // Prepares the replay overlay: it creates the builder lazily and copies the scale of
            // the builder used by the current tab. It then cancels any running replay, matches the
            // signature view's matrix and clears the old dots before a new range starts.
            case MSG_UPDATE_HILIGHT:
                if (mPathBuilderReplay == null) {
                    mPathBuilderReplay = new PathBuilder();
                    mDataBindingView.signatureReplay.setPathBuilder(mPathBuilderReplay);
                    mDataBindingView.signatureReplay.configHilightPaint(Color.RED, 10);
                }
                if (mCurSelectTab == 1) {
                    mPathBuilderReplay.setScaleFactor(mPathBuilder.getScaleFactor());
                } else {
                    mPathBuilderReplay.setScaleFactor(mPathBuilderNorm.getScaleFactor());
                }

                if (mIsReplaying) {//往后跳了
                    // Removing the pending MSG_REPLAY messages and clearing the flag ends the
                    // previous chain before a new one is queued.
                    mSuperHandler.removeMessages(MSG_REPLAY);
                    mIsReplaying = false;
                }

                mDataBindingView.signatureReplay.setConcatMatrix(mDataBindingView.signatureView.getConcatMatrix());
                mPathBuilderReplay.clearAllDots();

                // A replay starts only when start is non-negative and end is positive;
                // updateHilight(0, 0) just clears the overlay's dots.
                if (msg.arg1 >= 0 && msg.arg2 > 0) {

                    // The highlight always covers 0 to end, while dots are replayed from arg1.
                    mDataBindingView.signatureReplay.setHilightRange(0, msg.arg2);

                    // Set before queueing so that the first MSG_REPLAY passes its check.
                    mIsReplaying = true;

                    //将所有点列表传过去
                    mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_REPLAY, msg.arg1, msg.arg2, (mCurSelectTab == 1 ? mPathBuilder : mPathBuilderNorm).getAllDots()), REPLAY_SPEED);
                    mDataBindingView.signatureReplay.setVisibility(View.VISIBLE);
                    DLog.e("start=" + msg.arg1 + ", end=" + msg.arg2);
                }

                mDataBindingView.signatureReplay.invalidate();
                break;
            // Adds one dot per tick and requeues itself with start + 1 until start reaches end.
            // With arg1 0 and arg2 3, it adds dots 0, 1 and 2 over three ticks, and the fourth
            // message clears mIsReplaying.
            case MSG_REPLAY: {
                int start = msg.arg1;
                int end = msg.arg2;
                @SuppressWarnings("unchecked")
                List<DotData> dots = (List<DotData>) msg.obj;
                if (mIsReplaying && start < end) {
                    mPathBuilderReplay.addDot(dots.get(start), false);
                    mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_REPLAY, start + 1, end, dots), REPLAY_SPEED);
                    mDataBindingView.signatureReplay.invalidate();
                } else {
                    mIsReplaying = false;
                }
            }
            break;
            case MSG_SHOW_SCORE: {
                // The overall score arrives in arg1.
                mDataBindingView.overallScore.setText(msg.arg1 + "");
            }
            break;
            case MSG_SHOW_HWR: {
                @SuppressWarnings("unchecked")
                List<DotData> dots = (List<DotData>) msg.obj;
                // Builds the normalized path from the dot list, with pen-ups inserted, that
                // parseEvalResult posts.
                mPathBuilderNorm.calculateAllDotPath(dots);
                mDataBindingView.signatureView.invalidate();
            }
            break;
            // Error code used by the word search; obj carries the text that showError displays.
            case -10000:
                hideLoading();
                showError(msg);
                break;
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Records the tab and recolours the three tab labels. It then picks what the signature view
     * shows: tab 0 shows the smoothed path, tab 1 a replay of all its dots in the overlay, and
     * tabs 2 and 3 the normalized path.
     */
    private void switchTab(int tabIdx) {

        mCurSelectTab = tabIdx;

        //更新选中状态
        updateSelectTab(mDataBindingView.overall, mDataBindingView.overallLine, 0 == tabIdx);
        updateSelectTab(mDataBindingView.wordShape, mDataBindingView.wordShapeLine, 1 == tabIdx);
        updateSelectTab(mDataBindingView.structGrade, mDataBindingView.structGradeLine, 2 == tabIdx);

        //显示签名
        switch (tabIdx) {
            case 0:
                mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
                mDataBindingView.signatureView.invalidate();
                mDataBindingView.signatureView.setVisibility(View.VISIBLE);

                break;
            case 1:
                //字形tab
                mDataBindingView.signatureView.setVisibility(View.INVISIBLE);

                // Tab 1 hides the signature view and replays every dot of mPathBuilder through
                // MSG_UPDATE_HILIGHT.
                updateHilight(0, mPathBuilder.getAllDots().size());

                break;
            case 2:
            case 3:
                // Builds the normalized path from the smoothed dots only if MSG_SHOW_HWR has not
                // filled it yet.
                if (!mPathBuilderNorm.hasDot()) {
                    mPathBuilderNorm.calculateAllDotPath(mPathBuilder.getAllDots());
                }
                mDataBindingView.signatureView.setPathBuilder(mPathBuilderNorm);
                mDataBindingView.signatureView.invalidate();
                mDataBindingView.signatureView.setVisibility(View.VISIBLE);
                break;
        }
        //重放关闭
        mDataBindingView.signatureReplay.setVisibility(View.GONE);

    }

    /**
     * Fits the signature view to the writing line that holds the dots, at scale 1, using the
     * rect's width, height, left and top.
     */
    private void resetTab1SignatureDisplay() {
        Rect rect = getHwrRect();
        mDataBindingView.signatureView.setDotDisplay(1.0f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
        mDataBindingView.signatureView.invalidate();
    }

    /**
     * Looks up the line area at the vertical midpoint of the smoothed dots; both branches compute
     * that midpoint. A dot top of 100 and a bottom of 160 looks up position 130.
     */
    private Rect getHwrRect() {
        if (mBookNo == 1004) {
            return DictationbookSeparator.getLineArea((mPathBuilder.getDotBottom() + mPathBuilder.getDotTop()) / 2);
        } else {
            return DictationbookSeparator.getLineArea((mPathBuilder.getDotTop() + mPathBuilder.getDotBottom()) >> 1);
        }
    }

    /**
     * A selected tab gets orange text and a visible underline. Any other tab gets grey text and an
     * invisible underline that still takes up space.
     */
    private void updateSelectTab(TextView text, View line, boolean selected) {
        text.setTextColor(Color.parseColor(selected ? "#FFEB8554" : "#FF797986"));
        line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 生成打分结果
     *
     * @param tabIdx     标签页序号
     * @param handler    结果回调到哪个handler
     * @param finishWhat 完成时发送的消息
     */
    public void parseEvalResult(int tabIdx, Handler handler, int finishWhat) {
        if (TextUtils.isEmpty(mEvalResult)) {
            return;
        }

        // Lists are built only once; a later call for any tab reads the map without reparsing.
        List<WordGradeData> list = mListMap.get(tabIdx);
        if (list == null) {
            try {

                JSONObject root = new JSONObject(mEvalResult);
                // Only version 1 is parsed. Any other version leaves the map empty, and the
                // handler then receives a null list.
                mEvalServiceVercode = root.optInt("ver");
                switch (mEvalServiceVercode) {
                    case 1:
                        int strokeDiff = root.optInt("strokeDiff");
                        mEfont = root.optString("efont");
                        list = new ArrayList<>();
                        JSONObject charItem = root.getJSONObject("word");

                        // When the whole word is in the wrong order, a simple header and an
                        // empty-content row replace the detail header and its comments.
                        if (charItem.getInt("wrongOrder") == 0) {

                            WordGradeData title = new WordGradeData(WordGradeData.HEAD_DETAIL);
                            title.title = "单词得分：";
                            title.score = charItem.getInt("score");
                            title.tidyScore = charItem.optInt("SMOOTHScore");
                            title.slopeScore = charItem.optInt("SLOPEScore");
                            title.shapeScore = charItem.optInt("SHAPEScore");
                            // The position score is the lower of the size and bias scores when
                            // both exist, so 80 and 70 give 70. With only one present, that one is
                            // used; with neither, optInt gives 0.
                            if (charItem.has("SIZEScore") && charItem.has("BIASScore")){
                                title.biasScore = Math.min(charItem.optInt("SIZEScore"), charItem.optInt("BIASScore"));
                            }else if (charItem.has("SIZEScore")) {
                                title.biasScore = charItem.optInt("SIZEScore");
                            }else {
                                title.biasScore = charItem.optInt("BIASScore");
                            }

                            list.add(title);

                            //整字问题
                            addComment(list, 3, charItem.optJSONArray("issue"));
                            addComment(list, 2, charItem.optJSONArray("improve"));
                            addComment(list, 1, charItem.optJSONArray("merit"));

                        } else {
                            //笔顺不正确
                            list.add(new WordGradeData(WordGradeData.HEAD_SIMPLE));
                            list.add(new WordGradeData(WordGradeData.CONTENT_EMPTY));
                        }

                        list.add(new WordGradeData(WordGradeData.BOTTOM));
                        // The word detail list goes under key 1.
                        mListMap.put(1, list);

                        //添加笔画
                        List<Integer> extraDotIdxes = new ArrayList<>();
                        list = new ArrayList<>();//标准笔画
                        WordGradeData grade;
                        JSONArray strokeArray = root.getJSONArray("strokes");

                        int score = root.getInt("STROKEScore");
                        grade = new WordGradeData(WordGradeData.HEAD_SCORE, "笔画得分：", "只显示问题", score);
                        list.add(grade);

                        // For example, 4 standard strokes and a strokeDiff of -1 reads as 4
                        // standard strokes and 3 written.
                        String title = String.format("标准笔画%d笔，你写了%d笔", strokeArray.length(), strokeArray.length() + strokeDiff);
                        grade = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
                        grade.score = -1;//此分数不显示
                        grade.title = title;
                        list.add(grade);

                        int nCurStroke = 0;
                        // Expects the dots cached by whoever started this activity; cloneAndNorm
                        // and the stroke loop read them directly.
                        mOrigDots = (List<DotData>) MemCache.getAndRemoveCache(EVALUATE_DOTS_TAG);
                        List<DotData> newDots = cloneAndNorm(mOrigDots);
                        // mPathBuilder is computed from the smoothed dots at this point, before
                        // the loop below inserts pen-ups into newDots.
                        mPathBuilder.calculateAllDotPath(newDots);
                        resetTab1SignatureDisplay();
                        mDotHeightBarrier = getCellHeight();
                        for (int i = 0; i < strokeArray.length(); ++i) {
                            JSONObject strokeItem = strokeArray.getJSONObject(i);
                            String name = strokeItem.getString("name");
                            grade = new WordGradeData(WordGradeData.CONTENT_SCORE);
                            grade.name = String.format("第%d笔：%s", ++nCurStroke, name);
                            grade.score = strokeItem.getInt("score");

                            grade.wrongOrder = strokeItem.getInt("wrongOrder") == 1;
                            if (grade.wrongOrder) {
                                grade.name += " 笔画错误";
                            } else {

                                if (strokeItem.has("issue")) {

                                    JSONArray strokeIssues = strokeItem.getJSONArray("issue");

                                    // Only the first issue's comment is appended.
                                    grade.name += "，" + strokeIssues.getJSONObject(0).getString("comment");
                                }
                            }

                            int dotStart = strokeItem.getInt("start");
                            int dotEnd = strokeItem.getInt("end");
                            // The start is shifted by the pen-ups already inserted for earlier
                            // strokes.
                            grade.dotStart = extraDotIdxes.size() + dotStart;

                            //每个笔画结束时添加抬笔
                            if (dotStart < dotEnd) {
                                // A pen-up copy of the stroke's last dot is inserted only when
                                // neither that dot nor the one right after it is already a pen-up.
                                // Strokes 0–5 and 5–9 with no pen-ups get a new dot at newDots
                                // index 5, so the first stroke spans 0 to 6 and the second starts
                                // at 6.
                                DotData prev = mOrigDots.get(dotEnd - 1);
                                if (prev.type != DotType.PEN_ACTION_UP.getValue() && (dotEnd >= mOrigDots.size() || mOrigDots.get(dotEnd).type != DotType.PEN_ACTION_UP.getValue())) {
                                    DotData dot = new DotData(prev.X, prev.Y, prev.page, DotType.PEN_ACTION_UP.getValue());
                                    // The index in newDots is shifted by the earlier insertions.
                                    newDots.add(dotEnd + extraDotIdxes.size(), dot);
                                    extraDotIdxes.add(dotEnd);
                                }
                            }

                            // Counts the insertion just made, so the range ends after the new
                            // pen-up.
                            grade.dotEnd = dotEnd + extraDotIdxes.size();


                            list.add(grade);
                        }

                        // Sent after all strokes are processed, so the normalized path sees every
                        // inserted pen-up.
                        mSuperHandler.obtainMessage(MSG_SHOW_HWR, newDots).sendToTarget();//通知画面显示

                        grade = new WordGradeData(WordGradeData.BOTTOM);
                        list.add(grade);

                        // The stroke list goes under key 3.
                        mListMap.put(3, list);

                        list = new ArrayList<>();
                        JSONArray charComponents;
                        //添加字母
                        charComponents = root.getJSONArray("letter");


                        score = root.getInt("LETTERScore");
                        grade = new WordGradeData(WordGradeData.HEAD_SCORE, "字母得分：", "只显示问题", score);
                        list.add(grade);

                        for (int i = 0; i < charComponents.length(); ++i) {
                            JSONObject partInfo = charComponents.getJSONObject(i);
                            String code = partInfo.getString("code");
                            // Underscores are removed from the letter code before it is shown.
                            code = code.replace("_", "");

                            grade = new WordGradeData(WordGradeData.CONTENT_SCORE);
                            grade.name = String.format("字母%s：", code);
                            grade.score = partInfo.getInt("score");
                            grade.wrongOrder = partInfo.getInt("wrongOrder") == 1;
                            if (grade.wrongOrder) {
                                grade.name += " 笔画错误";
                            } else {
                                if (partInfo.has("issue")) {
                                    JSONArray partIssueArray = partInfo.getJSONArray("issue");
                                    if (partIssueArray != null && partIssueArray.length() > 0) {
                                        JSONObject issue = partIssueArray.getJSONObject(0);
                                        grade.name += issue.getString("comment");
                                    }
                                }
                            }

                            int dotStart = partInfo.getInt("start");
                            int dotEnd = partInfo.getInt("end");
                            // Letter ranges use mOrigDots indexes. Pen-ups inserted before the
                            // start shift both ends, and those inside the range widen the end;
                            // with insertions at [5, 12], a letter from 6 to 12 has one before and
                            // none inside, giving 7 to 13.
                            int nInsertBefore = getInsertCountBefore(extraDotIdxes, dotStart, dotEnd);
                            int nInsertCur = getInsertCountCurrent(extraDotIdxes, dotStart, dotEnd);
                            grade.dotStart = dotStart + nInsertBefore;
                            grade.dotEnd = dotEnd + nInsertBefore + nInsertCur;

                            list.add(grade);
                        }

                        grade = new WordGradeData(WordGradeData.BOTTOM);
                        list.add(grade);
                        // The letter list goes under key 2.
                        mListMap.put(2, list);

                        list = new ArrayList<>();

                        // The overall header carries the word, letter and stroke scores; the
                        // letter score goes into radicalScore.
                        WordGradeData wordData = new WordGradeData(WordGradeData.HEAD_OVERALL);
                        wordData.charScore = root.getInt("WORDScore");
                        wordData.radicalScore = root.getInt("LETTERScore");
                        wordData.strokeScore = root.getInt("STROKEScore");
                        list.add(wordData);

                        grade = new WordGradeData(WordGradeData.BOTTOM);
                        list.add(grade);


                        grade = new WordGradeData(WordGradeData.HEAD_SIMPLE);
                        list.add(grade);

                        addComment(list, 3, root.optJSONArray("issue"));
                        addComment(list, 2, root.optJSONArray("improve"));
                        addComment(list, 1, root.optJSONArray("merit"));

                        grade = new WordGradeData(WordGradeData.BOTTOM);
                        list.add(grade);

                        // The overall number is shown through MSG_SHOW_SCORE.
                        mSuperHandler.obtainMessage(MSG_SHOW_SCORE, root.getInt("score"), 0).sendToTarget();
                        mListMap.put(0, list);

                        break;

                }

            } catch (JSONException e) {
            }
        }

        // Delivers whatever is stored for tabIdx, with the index repeated in arg1.
        handler.obtainMessage(finishWhat, tabIdx, 0, mListMap.get(tabIdx)).sendToTarget();
    }

    /**
     * Returns the same line height for every book number.
     */
    private int getCellHeight() {

        if (mBookNo == 1004) {
            return DictationbookSeparator.getLineHeight();
        } else {
            return DictationbookSeparator.getLineHeight();
        }
    }

    /**
     * Adds one subtitle for the comment group, followed by its entries. Type 1 is labelled as
     * highlights with score 90, type 2 as to-improve with 75, and any other type as problem points
     * with 0; a null or empty array adds nothing.
     */
    private void addComment(List<WordGradeData> list, int type, JSONArray commentArray) throws JSONException {
        if (commentArray == null) return;
        WordGradeData grade;
        JSONObject object;
        for (int i = 0; i < commentArray.length(); ++i) {
            object = commentArray.getJSONObject(i);
            if (i == 0) {
                //先添加标题
                grade = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
                grade.title = type == 1 ? "闪光点" : type == 2 ? "待提高点" : "问题点";
                grade.score = type == 1 ? 90 : type == 2 ? 75 : 0;
                list.add(grade);
            }
            grade = new WordGradeData(WordGradeData.CONTENT_COMMENT);
            grade.name = object.optString("comment");
            grade.score = object.optInt("score");
            grade.src = object.optString("src");
            grade.index = object.optInt("index");
            // Entries with src "word" or "letter" get a prefix and are added, and an entry without
            // src is added as it is. For any other src value, "stroke" included, the entry is not
            // added.
            if (!TextUtils.isEmpty(grade.src)) {
                switch (grade.src) {
                    case "word":
                        //来自整词
                        grade.name = "单词：" + grade.name;
                        list.add(grade);
                        break;
                    case "letter":
                        //来自字母
                        grade.name = String.format("第%d个字母：%s", object.optInt("index") + 1, grade.name);
                        list.add(grade);
                        break;
                    case "stroke":
                        grade.name = String.format("第%d笔：%s", object.optInt("index") + 1, grade.name);
                        break;
                }
            } else {
                list.add(grade);
            }
        }
    }


    /**
     * Derives the standard writing height and the x and y offsets of the written box from the
     * normalization fields. With StdTop 0, StdBottom 100, NormScale 2 and StdNormScale 1, the
     * height is 50 and the x offset reduces to (NormLeft - StdLeft) / NormScale.
     */
    private void calcHwrShowRectAndBias(JSONObject root) throws JSONException {
        float S = (float) root.getDouble("NormScale");
        float SStd = (float) root.getDouble("StdNormScale");
        float StdLeft = (float) root.getDouble("StdLeft");
        float StdRight = (float) root.getDouble("StdRight");
        float StdTop = (float) root.getDouble("StdTop");
        float StdBottom = (float) root.getDouble("StdBottom");
        float Left = (float) root.getDouble("NormLeft");
        float Top = (float) root.getDouble("NormTop");

        mDotHeightBarrier = (int) ((StdBottom - StdTop) / S * SStd);
        mDotBiasX = (int) ((Left - (StdLeft * (1.0f + SStd) / 2 + StdRight * (1.0f - SStd) / 2)) / S);
        mDotBiasY = (int) ((Top - (StdTop * (1.0f + SStd) / 2 + StdBottom * (1.0f - SStd) / 2)) / S);
    }

    /**
     * Adds a subtitle labelled by nType: below 75 a problem, below 90 to-improve, otherwise a
     * highlight. It sorts the candidates in place, ascending when nType is under 90 and descending
     * otherwise, then appends at most maxItemCount of them.
     */
    private void appendList(List<WordGradeData> list, List<WordGradeData> unSatifiedList, int nType, int maxItemCount) {
        WordGradeData grade = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
        grade.title = nType < 75 ? "问题点" : nType < 90 ? "待提高" : "闪光点";
        grade.score = nType;
        list.add(grade);

        //排序后只取前maxItemCount个
        Collections.sort(unSatifiedList, new Comparator<WordGradeData>() {
            @Override
            public int compare(WordGradeData o1, WordGradeData o2) {
                if (nType < 90) {
                    return o1.score - o2.score;
                } else {
                    return o2.score - o1.score;
                }
            }
        });

        list.addAll(unSatifiedList.subList(0, Math.min(unSatifiedList.size(), maxItemCount)));

    }

    /**
     * Files a named score into one of three lists: 90 and up, 75 to 89, or 0 to 74; negative
     * scores are dropped.
     */
    private void checkItem(List<WordGradeData> listLeFen, List<WordGradeData> listZhengChang, List<WordGradeData> listUnsatisfied, int nScore, String name) {
        WordGradeData grade = new WordGradeData(WordGradeData.CONTENT_COMMENT);
        grade.name = name;
        grade.score = nScore;
        if (nScore >= 90) {
            listLeFen.add(grade);
        } else if (nScore >= 75) {
            listZhengChang.add(grade);
        } else if (nScore >= 0 && nScore < 75) {
            listUnsatisfied.add(grade);
        }
    }

    /**
     * Returns new DotData objects with page and type copied. A dot with neighbours on both sides
     * that is not a pen-up and does not directly follow one becomes the average of itself and its
     * two neighbours, so X values 10, 13, 19 give 14 for the middle. First and last dots, pen-ups
     * and stroke starts keep their coordinates.
     */
    private List<DotData> cloneAndNorm(List<DotData> dots) {
        List<DotData> list = new ArrayList<>(dots.size());
        for (int i = 0; i < dots.size(); ++i) {
            DotData prev = null, next = null;
            DotData cur = dots.get(i);
            if (i > 0) {
                prev = dots.get(i - 1);
            }
            if (i < dots.size() - 1) {
                next = dots.get(i + 1);
            }

            // Treating a preceding pen-up as missing keeps the first dot of a stroke from being
            // averaged with the end of the previous stroke.
            if (prev != null && prev.type == DotType.PEN_ACTION_UP.getValue()) {
                prev = null;
            }
            //对于非抬笔的点，取前后的平均值
            if (prev != null && next != null && cur.type != DotType.PEN_ACTION_UP.getValue()) {
                list.add(new DotData((prev.X + cur.X + next.X) / 3, (prev.Y + cur.Y + next.Y) / 3, cur.page, cur.type));
            } else {
                list.add(new DotData(cur.X, cur.Y, cur.page, cur.type));
            }
        }

        return list;
    }

    /**
     * Counts inserted positions below dotStart, stopping at the first that is not, so it relies on
     * extraDotIdxes being ascending. dotEnd is not used.
     */
    private int getInsertCountBefore(List<Integer> extraDotIdxes, int dotStart, int dotEnd) {
        int count = 0;

        for (int i = 0; i < extraDotIdxes.size(); ++i) {
            if (extraDotIdxes.get(i) < dotStart) {
                count++;
            } else {
                break;
            }
        }

        return count;
    }

    /**
     * Counts inserted positions from dotStart up to but not including dotEnd, returning as soon as
     * one reaches dotEnd. For example, [5, 12] with a range of 4 to 12 gives 1.
     */
    private int getInsertCountCurrent(List<Integer> extraDotIdxes, int dotStart, int dotEnd) {
        int count = 0;

        for (int i = 0; i < extraDotIdxes.size(); ++i) {
            int nCurIndex = extraDotIdxes.get(i);
            if (nCurIndex >= dotStart) {
                if (nCurIndex < dotEnd) {
                    ++count;
                } else {
                    return count;
                }
            }
        }

        return count;
    }
    /**
     * Posts MSG_UPDATE_HILIGHT so highlight and replay changes run on the handler; start is the
     * first dot replayed and end is exclusive.
     */
    public void updateHilight(int start, int end) {

        mSuperHandler.obtainMessage(MSG_UPDATE_HILIGHT, start, end).sendToTarget();
    }

    /**
     * Sorts the first four entries in place by insertion sort and returns the mean of the two
     * lowest; {80, 60, 90, 70} becomes {60, 70, 80, 90} and returns 65. It needs at least four
     * entries and changes the caller's array.
     */
    private int getScore(int[] scores) {
        for (int i = 1; i < 4; i++) {
            int t = scores[i];
            int j = i;
            while (j > 0 && t < scores[j - 1]) {
                scores[j] = scores[j - 1];
                j--;
            }
            scores[j] = t;
        }
        return (scores[0] + scores[1]) / 2;
    }

    /**
     * Hands the data to the fragment for idx: 1 or 2 selects that tab, and any other value selects
     * tab 0. It then moves the pager, and a page change runs switchTab through the page listener.
     */
    public void changeTab(int idx, String hanziResult) {

        EngEvaluateFragment frag = tab0Fragment;
        switch (idx) {
            case 1:
                frag = tab1Fragment;
                break;
            case 2:
                frag = tab2Fragment;
                break;

        }
        frag.setData(hanziResult);
        mDataBindingView.viewpager.setCurrentItem(idx);
    }
    /**
     * Serves a fixed list of fragments in constructor order; the page count equals the number
     * passed in, three here.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<BaseDatabindFragment> mList;

        public TabAdapter(FragmentManager fm, BaseDatabindFragment... list) {
            super(fm);
            // Arrays.asList wraps the varargs array as a fixed-size list.
            mList = Arrays.asList(list);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            return mList.get(i);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }
}
