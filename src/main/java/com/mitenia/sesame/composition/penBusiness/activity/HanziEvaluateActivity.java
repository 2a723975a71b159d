/*
 * Shows the result of a handwriting evaluation for one Chinese character. initData reads the word,
 * the book number and the evaluation JSON from the memory cache, which is removed as it is read.
 * It then builds four tab fragments and calls parseEvalResult. That parse fills mListMap with one
 * WordGradeData list per tab, takes the cached pen dots, smooths them, inserts pen-up dots at
 * stroke ends and posts them to the handler. handleMessage applies scores, draws the normalised
 * path and replays a dot range one dot at a time, while switchTab picks the path builder and draw
 * mode for each tab. The public methods parseEvalResult, updateHilight and changeTab take a tab
 * index, a dot range or a word from callers outside the class.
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

import androidx.fragment.app.Fragment;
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
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.ApkDownloadView;
import com.mitenia.sesame.composition.databinding.ActivityHanziEvaluateBinding;
import com.mitenia.sesame.composition.myBusiness.adapter.FunctionSettingAdapter;
import com.mitenia.sesame.composition.penBusiness.Bluetooth;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.DotType;
import com.mitenia.sesame.composition.penBusiness.data.WordGradeData;
import com.mitenia.sesame.composition.penBusiness.fragment.HanziEvaluateFragment;
import com.mitenia.sesame.composition.penBusiness.utils.DictationbookSeparator;
import com.mitenia.sesame.composition.penBusiness.utils.HandwritingbookSeparator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HanziEvaluateActivity extends BaseDataBindActivity<ActivityHanziEvaluateBinding> {

    /**
     * Pager adapter over a fixed set of fragments; the page position indexes the varargs array
     * directly, so pages 0 to 3 match tab0Fragment to tab3Fragment as passed in initData.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<BaseDatabindFragment> mList;

        public TabAdapter(FragmentManager fm, BaseDatabindFragment... fragments) {
            super(fm);
            // Arrays.asList wraps the varargs array as a fixed-size list, so the page count is
            // fixed when the adapter is built.
            mList = Arrays.asList(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    /**
     * One evaluation fragment per pager page, created with its own tab index 0 to 3; changeTab
     * uses these references to push a word into the page it selects.
     */
    private HanziEvaluateFragment tab0Fragment, tab1Fragment, tab2Fragment, tab3Fragment;
    /**
     * Message codes handled in handleMessage; errors use the literal code -10000 instead of a
     * named constant.
     */
    private static final int MSG_SEARCH_WORD_OK = 12, MSG_GET_EVALUATION_OK = 10, MSG_UPDATE_HILIGHT = 11;
    private static final int MSG_REPLAY = 12, MSG_SHOW_SCORE = 13, MSG_SHOW_HWR = 14;
    /**
     * Delay in milliseconds between two replayed dots, so a replay draws 25 dots per second.
     */
    private static final int REPLAY_SPEED = 40;
    private static final int DELEAY_CHECK_APP = 1, MSG_PROGRESS = 2, MSG_FAIL = 3, MSG_FINISH = 4;

    private TextView   mQuitAccount, mTvTitle;
    private ImageView  mIvBack, mConnect;

    private List<FunctionSettingAdapter.FunctionSettingData> mFunctionSettingDatas = new ArrayList<>();
    private RecyclerView mItemRecyclerView;
    private YqCommonDialog dialog;
    private ApkDownloadView apkDownloadView;

    private BaseFragment currentTabFragment;
    private String apkDownloadLink = "";
    private int mCurSelectTab = 0;
    /**
     * Per-tab comment lists keyed by tab index 0 to 3, filled by a single parse of the whole
     * evaluation result.
     */
    private SparseArray<List<WordGradeData>> mListMap = new SparseArray<>();
    /**
     * mPathBuilder draws the smoothed dots in page coordinates for tabs 0 and 1; mPathBuilderNorm
     * draws the same dots plus inserted pen-up dots for tabs 2 and 3; mPathBuilderReplay is
     * created on the first highlight request and collects dots during a replay.
     */
    private PathBuilder mPathBuilder, mPathBuilderNorm, mPathBuilderReplay;
    /**
     * Raw pen dots from the cache; the start and end indices in the evaluation JSON refer to
     * positions in this list.
     */
    private List<DotData> mOrigDots;
    private int mBookNo;
    String mWord;
    private boolean mIsReplaying;
    /**
     * Box size in dot units (width and height barriers), offset of the written glyph against the
     * standard box (bias), and the centre reported by version 1 results; all are set during
     * parsing and read by switchTab and MSG_SHOW_HWR.
     */
    private int mDotWidthBarrier, mDotHeightBarrier, mDotBiasX, mDotBiasY, mCenterX, mCenterY;
    /**
     * Value of "ver" in the result; 0 and 1 select different parsers and draw modes, and optInt
     * leaves it 0 when the key is missing.
     */
    private int mEvalServiceVercode;
    private String mEvalResult;
    private Typeface mWordFont;           // 字体
    /**
     * Chinese numerals indexed by the 1-based part number used in the radical titles, covering 0
     * to 15.
     */
    private String[] mSeqnoCnArray = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
            , "十一", "十二", "十三", "十四", "十五"};
    private Bluetooth mBluetooth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hanzi_evaluate;
    }

    @Override
    public void setStatusBarColor() {
    }

    @Override
    public void initData() {
        // Lays the content out under a light, transparent status bar; the empty setStatusBarColor
        // override keeps the base class from setting its own colour.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        mWord = getIntent().getStringExtra("word");
        // When the caller passes no book number, the handwriting book is used, which decides the
        // layout in getHwrRect and getCellWidth.
        mBookNo = getIntent().getIntExtra("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
        mPathBuilder = new PathBuilder(1.0f);
        mPathBuilderNorm = new PathBuilder(1.0f);
        mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
        mDataBindingView.signatureView.configPaint(Color.BLACK, 6);
        mDataBindingView.signatureView.configHilightPaint(Color.RED, 10);
        // The result is removed from the cache as it is read; when it is absent or empty,
        // parseEvalResult returns before posting anything and the tabs get no lists.
        mEvalResult = (String) MemCache.getAndRemoveCache("hanzi_eval");
        tab0Fragment = HanziEvaluateFragment.newInstance(0);
        tab1Fragment = HanziEvaluateFragment.newInstance(1);
        tab2Fragment = HanziEvaluateFragment.newInstance(2);
        tab3Fragment = HanziEvaluateFragment.newInstance(3);
        // Fragments are created before the adapter so that the adapter's page order is tab 0, 1,
        // 2, 3.
        mTabAdapter = new TabAdapter(getSupportFragmentManager(), tab0Fragment, tab1Fragment, tab2Fragment, tab3Fragment);
        mDataBindingView.viewpager.setAdapter(mTabAdapter);
        // Parsing for tab 0 builds the lists for all tabs at once and posts MSG_GET_EVALUATION_OK
        // to this activity's own handler, which hides loading and redraws the signature view.
        parseEvalResult(0, mSuperHandler, MSG_GET_EVALUATION_OK);
        // Fetched after parsing; the glyph request does not depend on the evaluation data.
        initStandardWord(mWord);
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Swiping and tab clicks both end in onPageSelected, so switchTab is the single place
        // where the header state and the drawing mode change.
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tab headers only move the pager; the resulting page change runs switchTab.
        mDataBindingView.tab0.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(0));
        mDataBindingView.tab1.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(1));
        mDataBindingView.tab2.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(2));
        mDataBindingView.tab3.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(3));

        mDataBindingView.rewrite.setOnClickListener(v -> finish());

        // Looks the word up first, and opens the word-card page only when the lookup reports that
        // the entry exists.
        mDataBindingView.word.setOnClickListener(v -> {
            showLoading();
            PenHttp.searchWords(mWord, "chinese", new ItgCallback() {
                @Override
                public void onFailure(String error) {
                    hideLoading();
                    DispatchUtil.sendMessage(-10000, error, mSuperHandler);
                }

                @Override
                public void onResponse(String result, int statusCode) {
                    hideLoading();
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing or false "exist" flag shows a fixed message through the -10000
                        // error case instead of opening the page.
                        if (!json.optBoolean("exist")) {
                            mSuperHandler.obtainMessage(-10000, "未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                            return;
                        }
                        String type = json.optString("entitytype");
                        // The word is URL-encoded because it is Chinese text; the entity type from
                        // the lookup and the session values from Pref go into the query.
                        String url = "http://h5.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&skey=" + Pref.getSkey()
                                + "&entityname=" + android.net.Uri.encode(mWord) + "&entitytype=" + type + "&propname=含义";
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putString("web_title", "字词卡片");
                        SkipUtil.gotoWebActivity(HanziEvaluateActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        });

        // Acts only when raw dots are present and App.getTest() returns 1: the dots are sent again
        // for evaluation, and the new result opens in a fresh instance of this activity.
        mDataBindingView.overallScore.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                if (mOrigDots != null && App.getTest() == 1) {
                    StringBuilder sb = new StringBuilder();
                    // Each dot is written as X,Y,type,discard+1 with an optional ,pressure, ended
                    // by "|"; for example a dot at 10,20 with discard 0 and no pressure gives
                    // "10,20,type,1|".
                    for (DotData dot : mOrigDots) {
                        sb.append(dot.X).append(",").append(dot.Y).append(",").append(dot.type);
                        sb.append(",").append(dot.discard + 1);
                        if (dot.pressure > 0) {
                            sb.append(",").append(dot.pressure).append("|");
                        } else {
                            sb.append("|");
                        }
                    }
                    JSONObject json = new JSONObject();
                    try {
                        // The final "|" is cut off so the points string has separators only
                        // between dots.
                        json.put("CNWEval", 1).put("word", mWord).put("points", sb.substring(0, sb.length() - 1));
                        // The book number sent is always the handwriting book, not mBookNo.
                        json.put("book_no", PenClientCtrl.BOOK_HWR_CN_ID).put("source", "android_test");
                        ItgNetSend.itg()
                                .builder(ItgNetSend.POST)
                                .url("http://eval.example:8014/eval")
                                .addContent(json.toString(), "application/json")
                                .send(new ItgCallback() {
                                    @Override
                                    public void onResponse(String result, int statusCode) {
                                        DLog.e(result);
                                        Runnable task = new Runnable() {
                                            @Override
                                            public void run() {
                                                // The new instance reads both cache entries once:
                                                // initData takes the result, and the parser takes
                                                // the dots.
                                                MemCache.cacheForGetOnce("hanzi_eval", result);
                                                MemCache.cacheForGetOnce("hanzi_dots", mOrigDots);
                                                Intent intent = new Intent(HanziEvaluateActivity.this, HanziEvaluateActivity.class);
                                                intent.putExtra("word", mWord);
                                                intent.putExtra("book_no", PenClientCtrl.BOOK_HWR_CN_ID);
                                                startActivity(intent);
                                            }
                                        };
                                        // Posted to the handler so the cache writes and the
                                        // activity start run on the handler's thread, not inside
                                        // the network callback.
                                        mSuperHandler.post(task);
                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                }
                                );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Error code shared by the lookup callbacks; hides any loading state before showing
            // the message.
            case -10000:
                hideLoading();
                showError(msg);
                break;
            case MSG_GET_EVALUATION_OK:
                hideLoading();
                mDataBindingView.signatureView.invalidate();
                break;
            // arg1 and arg2 are the start and the exclusive end of a dot range; the replay uses
            // the scale of the builder the current tab shows, which is mPathBuilder on tab 1 and
            // mPathBuilderNorm otherwise.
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
                // Removing the pending MSG_REPLAY messages stops an earlier replay before the
                // replay builder is cleared, so two replays never add dots into the same builder.
                if (mIsReplaying) {
                    mSuperHandler.removeMessages(MSG_REPLAY);
                    mIsReplaying = false;
                }
                mPathBuilderReplay.clearAllDots();
                // A replay starts only when start is at least 0 and end is positive; for start 5
                // and end 9 the chain adds dots 5, 6, 7 and 8, 40 ms apart, and the fifth message
                // finds 9 is not below 9 and clears the flag.
                if (msg.arg1 >= 0 && msg.arg2 > 0) {
                    mDataBindingView.signatureReplay.setHilightRange(0, msg.arg2);
                    mIsReplaying = true;
                    // The dot list travels in msg.obj, so every step of the chain reads the same
                    // list the range was computed against.
                    mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_REPLAY, msg.arg1, msg.arg2,
                            mCurSelectTab == 1 ? mPathBuilder.getAllDots() : mPathBuilderNorm.getAllDots()), REPLAY_SPEED);
                    mDataBindingView.signatureReplay.setVisibility(View.VISIBLE);
                    DLog.e("start=" + msg.arg1 + ", end=" + msg.arg2);
                }
                mDataBindingView.signatureReplay.invalidate();
                break;
            // Each step adds one dot and schedules the next index; clearing mIsReplaying elsewhere
            // makes the next step end the chain.
            case MSG_REPLAY:
                int startReplay = msg.arg1, endReplay = msg.arg2;
                List<DotData> dots = (List<DotData>) msg.obj;
                if (mIsReplaying && startReplay < endReplay) {
                    mPathBuilderReplay.addDot(dots.get(startReplay), false);
                    mSuperHandler.sendMessageDelayed(mSuperHandler.obtainMessage(MSG_REPLAY, startReplay + 1, endReplay, dots), REPLAY_SPEED);
                    mDataBindingView.signatureReplay.invalidate();
                } else {
                    mIsReplaying = false;
                }
                break;
            case MSG_SHOW_SCORE:
                mDataBindingView.overallScore.setText(msg.arg1 + "");
                break;
            case MSG_SHOW_HWR:
                // Scale that fits the larger box side into one cell; for a cell width of 300 and
                // barriers 200 by 150 the factor is 300/200 = 1.5.
                mPathBuilderNorm.setScaleFactor(1.0f * getCellWidth() / (mDotWidthBarrier > mDotHeightBarrier ? mDotWidthBarrier : mDotHeightBarrier));
                // The dots here are the modified list with inserted pen-up dots, so dotStart and
                // dotEnd in the tab 2 and tab 3 lists index this path.
                mPathBuilderNorm.calculateAllDotPath((List<DotData>) msg.obj);
                mDataBindingView.signatureView.invalidate();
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
     * Updates the four tab headers, then picks the path builder and draw setup: tabs 2 and 3 draw
     * the normalised glyph, tabs 0 and 1 draw the page-space glyph inside its cell.
     */
    private void switchTab(int position) {
        mCurSelectTab = position;
        updateSelectTab(mDataBindingView.overall, mDataBindingView.overallLine, position == 0);
        updateSelectTab(mDataBindingView.wordShape, mDataBindingView.wordShapeLine, 1 == position);
        updateSelectTab(mDataBindingView.structGrade, mDataBindingView.structGradeLine, 2 == position);
        updateSelectTab(mDataBindingView.strokeGrade, mDataBindingView.strokeGradeLine, 3 == position);

        if (position == 2 || position == 3) {
            // If MSG_SHOW_HWR has not been handled yet, the normalised builder is filled from
            // mPathBuilder's dots so that tabs 2 and 3 are not drawn empty.
            if(!mPathBuilderNorm.hasDot()) {
                mPathBuilderNorm.calculateAllDotPath(mPathBuilder.getAllDots());
            }
            mDataBindingView.signatureView.setPathBuilder(mPathBuilderNorm);
            // Version 0 places the glyph with the box size and bias from calcHwrShowRectAndBias at
            // 1.3 scale; version 1 centres it on the centre reported by the service.
            if (mEvalServiceVercode == 0) {
                mDataBindingView.signatureView.setDrawMode(4);
                mDataBindingView.signatureView.setDotDisplay(1.3f, mDotWidthBarrier, mDotHeightBarrier, mDotBiasX, mDotBiasY);
                mDataBindingView.signatureReplay.setDrawMode(4);
                mDataBindingView.signatureReplay.setDotDisplay(1.3f, mDotWidthBarrier, mDotHeightBarrier, mDotBiasX, mDotBiasY);
            } else {
                mDataBindingView.signatureView.setDrawMode(6, mCenterX, mCenterY);
                mDataBindingView.signatureView.setDotDisplay(1.0f, mDotWidthBarrier, mDotHeightBarrier);
                mDataBindingView.signatureReplay.setDrawMode(6, mCenterX, mCenterY);
                mDataBindingView.signatureReplay.setDotDisplay(1.0f, mDotWidthBarrier, mDotHeightBarrier);
            }
            mDataBindingView.signatureView.invalidate();
            mDataBindingView.signatureView.setVisibility(View.VISIBLE);
        } else {
            mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
            mDataBindingView.signatureView.setDrawMode(3);
            // The cell rectangle depends on the dot bounds of mPathBuilder, so it is computed here
            // rather than stored.
            Rect rect = getHwrRect();
            mDataBindingView.signatureView.setDotDisplay(1.0f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
            mDataBindingView.signatureView.invalidate();
            // On tab 1 the static view is hidden and a replay of every dot starts; the replay
            // message is handled after this method returns, so its VISIBLE setting overrides the
            // GONE set at the end of this method.
            if (position == 1) {
                mDataBindingView.signatureReplay.setDrawMode(3);
                mDataBindingView.signatureReplay.setDotDisplay(1.0f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
                updateHilight(0, mPathBuilder.getAllDots().size());
                mDataBindingView.signatureView.setVisibility(View.INVISIBLE);
            } else {
                mDataBindingView.signatureView.setVisibility(View.VISIBLE);
            }
        }
        // The replay view is hidden on every switch; only a later highlight message shows it
        // again.
        mDataBindingView.signatureReplay.setVisibility(View.GONE);
        mDataBindingView.signatureReplay.setConcatMatrix(null);
    }

    /**
     * Called by both parsers right after mPathBuilder has its dots, because the cell rectangle is
     * derived from those dots.
     */
    private void resetTab1SignatureDisplay() {
        Rect rect = getHwrRect();
        mDataBindingView.signatureView.setDotDisplay(1.0f, rect.right - rect.left, rect.bottom - rect.top, rect.left, rect.top);
        mDataBindingView.signatureView.invalidate();
    }

    /**
     * Returns the display cell around the written dots in page coordinates; both book separators
     * get the centre of the dot bounds, where >>1 halves the sum.
     */
    private Rect getHwrRect() {
        Rect rect;
        if (mBookNo == PenClientCtrl.BOOK_HWR_CN_ID) {
            rect = HandwritingbookSeparator.calcPosition((mPathBuilder.getDotLeft() + mPathBuilder.getDotRight()) >> 1,
                    (mPathBuilder.getDotTop() + mPathBuilder.getDotBottom()) >> 1);
        } else if (mBookNo == PenClientCtrl.BOOK_HWR_OCR_ID) {
            // The spare space is what remains of a square cell after the glyph's width or height;
            // half of it goes on each side, so the glyph is centred.
            int hSpare = getCellWidth() - (mPathBuilder.getDotRight() - mPathBuilder.getDotLeft());
            int vSpare = getCellWidth() - (mPathBuilder.getDotBottom() - mPathBuilder.getDotTop());
            rect = new Rect();
            rect.left = mPathBuilder.getDotLeft() - hSpare / 2;
            // Clamping at zero keeps the cell on the page; near the top or left edge the glyph is
            // then no longer centred.
            if (rect.left < 0) {
                rect.left = 0;
            }
            rect.top = mPathBuilder.getDotTop() - vSpare / 2;
            if (rect.top < 0) {
                rect.top = 0;
            }
            // For bounds left 100, right 160, top 50, bottom 130 the cell is 104 (80 × 1.3), so
            // hSpare is 44 and the rect is 78..182 across and 38..142 down.
            rect.right = rect.left + getCellWidth();
            rect.bottom = rect.top + getCellWidth();
        } else {
            rect = DictationbookSeparator.calcPosition((mPathBuilder.getDotLeft() + mPathBuilder.getDotRight()) >> 1,
                    (mPathBuilder.getDotTop() + mPathBuilder.getDotBottom()) >> 1);
        }
        return rect;
    }

    private void updateSelectTab(TextView tv, View line, boolean selected) {
        tv.setTextColor(Color.parseColor(selected ? "#FFEB8554" : "#FF797986"));
        line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private TabAdapter mTabAdapter;

    /**
     * Parses the whole result the first time a tab has no list, then posts that tab's list to the
     * given handler with arg1 set to the tab; a list that is still missing is sent as null.
     */
    public void parseEvalResult(int tab, Handler handler, int what) {
        if (TextUtils.isEmpty(mEvalResult)) {       // 无评估结果则直接返回
            return;
        }
        // A parse fills every tab, so later calls for other tabs only post the list that already
        // exists.
        if (mListMap.get(tab) == null) {
            try {
                JSONObject mainJson = new JSONObject(mEvalResult);
                mEvalServiceVercode = mainJson.optInt("ver");
                if (mEvalServiceVercode == 0) {
                    // Version 0 uses a separate parser with different key names; versions other
                    // than 0 and 1 leave every list unset.
                    parseEvalVer0(mainJson);
                } else if (mEvalServiceVercode == 1) {
                    // Version 1 builds the tab 1 list from the "char" object: a score header with
                    // sub-scores, then the comments, unless the strokes were written in the wrong
                    // order.
                    int strokeDiff = mainJson.optInt("strokeDiff");
                    float scale = (float) mainJson.getDouble("scale");
                    List<WordGradeData> list0 = new ArrayList<>();
                    JSONObject charJson = mainJson.getJSONObject("char");
                    if (charJson.getInt("wrongOrder") == 0) {
                        WordGradeData data = new WordGradeData(WordGradeData.HEAD_DETAIL);
                        data.title = "字形得分：";
                        data.score = charJson.getInt("score");
                        data.whRatioScore = charJson.optInt("WHRATIOScore");
                        // A missing width-height ratio score falls back to WIDTHScore when that
                        // key exists, else to HEIGHTScore.
                        if (data.whRatioScore == 0) {
                            data.whRatioScore = charJson.optInt(charJson.has("WIDTHScore") ? "WIDTHScore" : "HEIGHTScore");
                        }
                        data.slopeScore = charJson.optInt("SLOPEScore");
                        data.shapeScore = charJson.optInt("SHAPEScore");
                        // The position score is the lower of size and bias when both exist, such
                        // as 80 and 70 giving 70; otherwise it is whichever exists, and 0 when
                        // neither does.
                        if (charJson.has("SIZEScore") && charJson.has("BIASScore")) {
                            data.biasScore = Math.min(charJson.optInt("SIZEScore"), charJson.optInt("BIASScore"));
                        } else {
                            data.biasScore = charJson.has("SIZEScore") ? charJson.optInt("SIZEScore") : charJson.optInt("BIASScore");
                        }
                        list0.add(data);
                        // Issues, then improvements, then merits, so problems are listed first.
                        addComment(list0, 3, charJson.optJSONArray("issue"));
                        addComment(list0, 2, charJson.optJSONArray("improve"));
                        addComment(list0, 1, charJson.optJSONArray("merit"));
                    } else {
                        // Wrong stroke order replaces the detail with a simple header and an
                        // empty-content row.
                        list0.add(new WordGradeData(WordGradeData.HEAD_SIMPLE));
                        list0.add(new WordGradeData(WordGradeData.CONTENT_EMPTY));
                    }
                    list0.add(new WordGradeData(WordGradeData.BOTTOM));
                    mListMap.put(1, list0);

                    //笔顺
                    List<Integer> insertList = new ArrayList<>();
                    List<WordGradeData> listTab3 = new ArrayList<>();
                    JSONArray strokesJson = mainJson.getJSONArray("strokes");
                    WordGradeData divider = new WordGradeData(WordGradeData.HEAD_SCORE, "笔画得分：", "只显示问题", mainJson.getInt("STROKEScore"));
                    listTab3.add(divider);
                    divider = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
                    divider.score = -1;
                    // Written stroke count is the standard count plus strokeDiff; 8 standard
                    // strokes with a strokeDiff of -1 reads "standard 8, you wrote 7".
                    divider.title = String.format("标准笔画%d笔，你写了%d笔", strokesJson.length(), strokesJson.length() + strokeDiff);
                    listTab3.add(divider);

                    // The cached dots are read once here; the smoothed copy goes into mPathBuilder
                    // before the loop inserts any pen-up dots.
                    mOrigDots = (List<DotData>) MemCache.getAndRemoveCache("hanzi_dots");
                    List<DotData> modifiedDots = cloneAndNorm(mOrigDots);
                    mPathBuilder.calculateAllDotPath(modifiedDots);
                    resetTab1SignatureDisplay();
                    // Converts one cell into the service's dot units; for a cell of 300 and a
                    // scale of 1.5 the square box is 200 by 200.
                    mDotWidthBarrier = (int) (getCellWidth() / scale);
                    mDotHeightBarrier = mDotWidthBarrier;
                    mCenterX = (int) mainJson.getDouble("centerX");
                    mCenterY = (int) mainJson.getDouble("centerY");

                    // Stroke start and end index mOrigDots with end exclusive; the modified list
                    // shifts by one for each pen-up dot added before the stroke.
                    for (int i = 0, start, end; i < strokesJson.length(); i++) {
                        JSONObject strokeJson = strokesJson.getJSONObject(i);
                        String name = strokeJson.getString("name");
                        WordGradeData strokeData = new WordGradeData(WordGradeData.CONTENT_SCORE);
                        strokeData.name = String.format("第%d笔：%s", i + 1, name);
                        strokeData.score = strokeJson.getInt("score");
                        strokeData.wrongOrder = strokeJson.getInt("wrongOrder") == 1;
                        if (strokeData.wrongOrder) {
                            strokeData.name += " 笔画错误";
                        } else {
                            // Only the first issue of a stroke is appended to its name.
                            if (strokeJson.has("issue")) {
                                JSONObject jsonItem = strokeJson.getJSONArray("issue").getJSONObject(0);
                                strokeData.name += "，" + jsonItem.getString("comment");
                            }
                        }
                        start = strokeJson.getInt("start");
                        end = strokeJson.getInt("end");
                        strokeData.dotStart = start + insertList.size();
                        // A stroke that ends on neither a pen-up dot nor a following pen-up gets a
                        // pen-up copy of its last dot, so a replay of that stroke ends with the
                        // pen lifted.
                        if (start < end) {
                            DotData dotData = mOrigDots.get(end - 1);
                            if (dotData.type != DotType.PEN_ACTION_UP.getValue()
                                    && (end >= mOrigDots.size() || mOrigDots.get(end).type != DotType.PEN_ACTION_UP.getValue())) {   // 最后一个是DOWN或MOVED
                                DotData pullupDot = new DotData(dotData.X, dotData.Y, dotData.page, DotType.PEN_ACTION_UP.getValue());
                                modifiedDots.add(end + insertList.size(), pullupDot);
                                insertList.add(end);
                            }
                        }
                        // With strokes [0,10) and [10,18) and no pen-ups, the first becomes 0..11
                        // with a dot inserted at 10, and the second becomes 11..20 with a dot
                        // inserted at 19.
                        strokeData.dotEnd = end + insertList.size();        // 下次就多了一个
                        listTab3.add(strokeData);

                    }
                    // The modified dots are drawn through the handler, which also sets the
                    // normalised builder's scale from the barriers computed above.
                    mSuperHandler.obtainMessage(MSG_SHOW_HWR, modifiedDots).sendToTarget();
                    listTab3.add(new WordGradeData(WordGradeData.BOTTOM));
                    mListMap.put(3, listTab3);

                    //结构
                    List<WordGradeData> listTab2 = new ArrayList<>();
                    mListMap.put(2, listTab2);
                    JSONArray radicalsJson = mainJson.getJSONArray("radical");
                    int radicalOrder = 0;
                    // Radical ranges are in original indices; the insert counts before and inside
                    // a range shift them onto the modified list.
                    for (int i = 0, start, end; i < radicalsJson.length(); i++) {
                        JSONObject radicalJson = radicalsJson.getJSONObject(i);
                        start = radicalJson.getInt("start");
                        end = radicalJson.getInt("end");
                        // With inserts at [10,18], the range [0,18) has 0 inserts before and 1
                        // inside, giving 0..19; the pen-up inserted at original index 18 falls
                        // just after it.
                        int insertNumBefore = getInsertCountBefore(insertList, start, end);
                        int insertNumCurrent = getInsertCountCurrent(insertList, start, end);
                        // The 1-based radical number selects the numeral in the title, whether or
                        // not the radical's order is correct.
                        radicalOrder++;
                        if (radicalJson.getInt("wrongOrder") == 0) {
                            WordGradeData data = new WordGradeData(WordGradeData.HEAD_SCORE);
                            data.title = String.format("部件%s：", mSeqnoCnArray[radicalOrder]);
                            data.name = "显示部件";
                            data.dotStart = start + insertNumBefore;
                            data.dotEnd = end + insertNumBefore + insertNumCurrent;
                            data.score = radicalJson.getInt("score");
                            listTab2.add(data);
                            addComment(listTab2, 3, radicalJson.optJSONArray("issue"));
                            addComment(listTab2, 2, radicalJson.optJSONArray("improve"));
                            addComment(listTab2, 1, radicalJson.optJSONArray("merit"));
                        } else {
                            WordGradeData data = new WordGradeData(WordGradeData.HEAD_TITLE);
                            data.title = String.format("部件%s", mSeqnoCnArray[radicalOrder]);
                            data.dotStart = start + insertNumBefore;
                            data.dotEnd = end + insertNumBefore + insertNumCurrent;
                            data.score = radicalJson.getInt("score");
                            listTab2.add(data);
                            WordGradeData wrongData = new WordGradeData(WordGradeData.CONTENT_EMPTY);
                            wrongData.dotStart = data.dotStart;
                            wrongData.dotEnd = data.dotEnd;
                            listTab2.add(wrongData);
                        }
                        listTab2.add(new WordGradeData(WordGradeData.BOTTOM));
                        mListMap.put(2, listTab2);
                    }

                    // Tab 0 shows the three sub-scores, then all comments on the whole result, and
                    // the overall score goes to the header through MSG_SHOW_SCORE.
                    List<WordGradeData> list = new ArrayList<>();
                    WordGradeData data = new WordGradeData(WordGradeData.HEAD_OVERALL);
                    data.charScore = mainJson.getInt("CHARScore");
                    data.radicalScore = mainJson.getInt("RADICALScore");
                    data.strokeScore = mainJson.getInt("STROKEScore");
                    list.add(data);
                    list.add(new WordGradeData(WordGradeData.BOTTOM));
                    list.add(new WordGradeData(WordGradeData.HEAD_SIMPLE));
                    addComment(list, 3, mainJson.optJSONArray("issue"));
                    addComment(list, 2, mainJson.optJSONArray("improve"));
                    addComment(list, 1, mainJson.optJSONArray("merit"));
                    list.add(new WordGradeData(WordGradeData.BOTTOM));
                    mSuperHandler.obtainMessage(MSG_SHOW_SCORE, mainJson.getInt("score"), 0).sendToTarget();
                    mListMap.put(0, list);         // tab0

                }
            } catch (JSONException e) {
            }
        }
        handler.obtainMessage(what, tab, 0, mListMap.get(tab)).sendToTarget();
    }

    /**
     * Cell size in dot units: fixed square widths for the two printed books, and for OCR pages 1.3
     * times the larger side of the dot bounds, such as 80 giving 104.
     */
    private int getCellWidth() {
        int cellWidth;
        if (mBookNo == PenClientCtrl.BOOK_HWR_CN_ID) {
            cellWidth = HandwritingbookSeparator.getSquareWidth();
        } else if (mBookNo == PenClientCtrl.BOOK_HWR_OCR_ID) {
            int w = mPathBuilder.getDotRight() - mPathBuilder.getDotLeft();
            int h = mPathBuilder.getDotBottom() - mPathBuilder.getDotTop();
            cellWidth = (int) ((w > h ? w : h) * 1.3f);
        } else {
            cellWidth = DictationbookSeparator.getSquareWidth();
        }
        return cellWidth;
    }

    /**
     * Appends the comments of one kind, headed by a subtitle that is added only before the first
     * item, so a null or empty array adds nothing.
     */
    private void addComment(List<WordGradeData> list, int typeReport, JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        JSONObject obj;
        for (int i = 0; i < jsonArray.length(); i++) {
            obj = jsonArray.getJSONObject(i);
            if (i == 0) {
                WordGradeData data = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
                // typeReport 1 is merits (score 90), 2 is improvements (75), anything else is
                // issues (0); the subtitle score matches the thresholds used by checkItem.
                data.title = typeReport == 1 ? "闪光点" : (typeReport == 2 ? "待提高点" : "问题点");
                data.score = typeReport == 1 ? 90 : (typeReport == 2 ? 75 : 0);
                list.add(data);
            }
            WordGradeData data = new WordGradeData(WordGradeData.CONTENT_COMMENT);
            data.name = obj.optString("comment");
            data.score = obj.optInt("score");
            data.src = obj.optString("src");
            data.index = obj.optInt("index");
            if (!TextUtils.isEmpty(data.src)) {
                // The source prefixes the text: whole glyph, 1-based stroke number (index 2 reads
                // as stroke 3), or the radical numeral at index+1; an unknown source leaves the
                // text as it is.
                switch (data.src) {
                    case "char":
                        data.name = "字形：" + data.name;
                        break;
                    case "stroke":
                        data.name = String.format("第%d笔：%s", obj.optInt("index") + 1, data.name);
                        break;
                    case "radical":
                        data.name = String.format("部件%s：%s", mSeqnoCnArray[obj.optInt("index") + 1], data.name);
                        break;
                }
            }
            list.add(data);
        }
    }

    /**
     * Version 0 parser: scores arrive as individual attributes, and checkItem sorts them into
     * problems, improvements and merits per level. The first item of each level is then collected
     * for the tab 0 summary.
     */
    private void parseEvalVer0(JSONObject mainJson) throws JSONException {
        // Despite the tab 0 name used below, listTab0 is stored under key 1 and forms the tab 1
        // list.
        List<WordGradeData> listAttrTab1 = new ArrayList<>();        // Tab1列出的评点
        List<WordGradeData> listMeritTab1 = new ArrayList<>();        // Tab1列出的闪光点
        List<WordGradeData> listImproveTag1 = new ArrayList<>();    // Tab1列出的待提高点
        List<WordGradeData> listTab0 = new ArrayList<>();
        JSONObject charJson = mainJson.getJSONObject("char");    // 字形得分
        int strokeDiff = charJson.getInt("StrokeDiff");     // 错误笔画差值
        if (charJson.getInt("bWrongOrder") == 0) {
            // 字形得分
            WordGradeData data = new WordGradeData(WordGradeData.HEAD_DETAIL);
            data.title = "字形得分：";
            data.score = charJson.getInt("CombScore");
            data.whRatioScore = charJson.getInt("WHRatioScore");
            data.slopeScore = charJson.getInt("SlopeScore");
            data.shapeScore = charJson.getInt("SHAPEScore");
            data.biasScore = Math.min(charJson.getInt("SizeScore"), charJson.getInt("BiasScore"));
            listTab0.add(data);

            // 字形的评点
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("WIDTHScore"), charJson.getString("WIDTH"));
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("HEIGHTScore"), charJson.getString("HEIGHT"));
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("WHRatioScore"), charJson.getString("HWRATIO"));
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("SizeScore"), charJson.getString("SIZE"));
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("BiasScore"), charJson.getString("POSITION"));
            checkItem(listAttrTab1, listMeritTab1, listImproveTag1, charJson.getInt("SlopeScore"), charJson.getString("SLOPE"));
            // Up to 3 problems are shown, lowest first; improvements are shown, only the worst
            // one, when there are no problems and the combined score is below 90; up to 3 merits
            // follow, highest first.
            if (listAttrTab1.size() > 0) {
                appendList(listTab0, listAttrTab1, 0, 3);
            }
            if (listAttrTab1.size() == 0 && listImproveTag1.size() > 0 && charJson.getInt("CombScore") < 90) {
                appendList(listTab0, listImproveTag1, 75, 1);
            }
            if (listMeritTab1.size() > 0) {
                appendList(listTab0, listMeritTab1, 90, 3);
            }
        } else {
            listTab0.add(new WordGradeData(WordGradeData.HEAD_SIMPLE));
            listTab0.add(new WordGradeData(WordGradeData.CONTENT_EMPTY));
        }
        listTab0.add(new WordGradeData(WordGradeData.BOTTOM));
        mListMap.put(1, listTab0);

        // Sets the box size and bias used when switchTab draws version 0 glyphs.
        calcHwrShowRectAndBias(charJson);

        List<Integer> insertList = new ArrayList<>();        // 插入的移动点的数据，必须升序，表示在mOrigDots辅助移动点的插入位置

        List<WordGradeData> listStrokesTab3 = new ArrayList<>();    //笔顺的评点
        List<WordGradeData> listAttrTab3 = new ArrayList<>();        // 笔顺检查中列出的评点项
        // Same "char" object as charJson; the stroke score is read from it.
        JSONObject strokesJson = mainJson.getJSONObject("char");
        JSONArray strokesJsonArray = mainJson.getJSONArray("strokes");

        WordGradeData divider = new WordGradeData(WordGradeData.HEAD_SCORE, "笔画得分：", "只显示问题", strokesJson.getInt("StrokeScore"));
        listStrokesTab3.add(divider);
        divider = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
        divider.score = -1;
        divider.title = String.format("标准笔画%d笔，你写了%d笔", strokesJsonArray.length(), strokesJsonArray.length() + strokeDiff);
        listStrokesTab3.add(divider);

        mOrigDots = (List<DotData>) MemCache.getAndRemoveCache("hanzi_dots");
        List<DotData> modifiedDots = cloneAndNorm(mOrigDots);
        mPathBuilder.calculateAllDotPath(modifiedDots);
        resetTab1SignatureDisplay();

        for (int i = 0, start, end, named = 0; i < strokesJsonArray.length(); i++) {
            JSONObject strokeJson = strokesJsonArray.getJSONObject(i);
            String name = strokeJson.getString("name");
            WordGradeData data = new WordGradeData(WordGradeData.CONTENT_SCORE);
            data.name = String.format("第%d笔：%s", ++named, name);
            data.widthScore = strokeJson.getInt("WIDTHScore");
            data.heightScore = strokeJson.getInt("HEIGHTScore");
            data.biasScore = strokeJson.getInt("BiasScore");
            data.slopeScore = strokeJson.getInt("SlopeScore");
            data.score = strokeJson.getInt("CombScore");
            data.wrongOrder = strokeJson.getInt("bWrongOrder") == 1;
            if (data.wrongOrder) {
                data.name += " 笔画错误";
            } else {
                // A stroke below 75 is described by its lowest non-negative sub-score; a negative
                // width counts as 101 so that any valid score replaces it. Width 60, height 50,
                // bias -1, slope 70 picks the height comment.
                if (data.score < 75) {
                    int min = data.widthScore < 0 ? 101 : data.widthScore;
                    String comment = strokeJson.getString("WIDTH");
                    if (data.heightScore < min && data.heightScore >= 0) {
                        min = data.heightScore;
                        comment = strokeJson.getString("HEIGHT");
                    }
                    if (data.biasScore < min && data.biasScore >= 0) {
                        min = data.biasScore;
                        comment = strokeJson.getString("POSITION");
                    }
                    if (data.slopeScore < min && data.slopeScore >= 0) {
                        min = data.slopeScore;
                        comment = strokeJson.getString("SLOPE");
                    }
                    data.name += "，" + comment;
                    // Only low-scoring strokes with the correct order join the stroke problem list
                    // used in the tab 0 summary.
                    listAttrTab3.add(data);
                }
            }
            start = strokeJson.getInt("start");
            end = strokeJson.getInt("end");
            data.dotStart = start + insertList.size();
            if (start < end) {
                // Same pen-up insertion as in the version 1 parser, so both versions produce
                // matching dot ranges.
                DotData dotData = mOrigDots.get(end - 1);
                if (dotData.type != DotType.PEN_ACTION_UP.getValue()
                        && (end >= mOrigDots.size() || mOrigDots.get(end).type != DotType.PEN_ACTION_UP.getValue())) {   // 最后一个是DOWN或MOVED
                    DotData pullupDot = new DotData(dotData.X, dotData.Y, dotData.page, DotType.PEN_ACTION_UP.getValue());
                    modifiedDots.add(end + insertList.size(), pullupDot);
                    insertList.add(end);
                }
            }
            data.dotEnd = end + insertList.size();        // 下次就多了一个
            listStrokesTab3.add(data);

        }
        mSuperHandler.obtainMessage(MSG_SHOW_HWR, modifiedDots).sendToTarget();
        listStrokesTab3.add(new WordGradeData(WordGradeData.BOTTOM));
        mListMap.put(3, listStrokesTab3);

        List<WordGradeData> listAttrTab2 = new ArrayList<>();        // 结构检查中列的评点项
        List<WordGradeData> listMeritTab2 = new ArrayList<>();        // 结构检查中列的闪光点
        List<WordGradeData> listImproveTag2 = new ArrayList<>();    // 结构检查中列的待提高点
        List<WordGradeData> listTab2 = new ArrayList<>();    // 结构检查中的评点，所有项，即tab2的列表项（包括部件得分详情）
        mListMap.put(2, listTab2);
        JSONArray rJsonArray = mainJson.getJSONArray("radical");

        // seqno counts every radical, so the numbering stays continuous across correct and
        // wrong-order radicals.
        for (int i = 0, start, end, seqno = 0; i < rJsonArray.length(); i++) {
            JSONObject rJson = rJsonArray.getJSONObject(i);
            start = rJson.getInt("start");
            end = rJson.getInt("end");
            int insertNumBefore = getInsertCountBefore(insertList, start, end);
            int insertNumCurrent = getInsertCountCurrent(insertList, start, end);
            if (rJson.getInt("bWrongOrder") == 0) {
                WordGradeData data = new WordGradeData(WordGradeData.HEAD_SCORE);
                data.title = String.format("结构%s：", mSeqnoCnArray[++seqno]);
                data.name = "显示结构";
                data.dotStart = start + insertNumBefore;
                data.dotEnd = end + insertNumBefore + insertNumCurrent;
                data.score = rJson.getInt("CombScore");
                listTab2.add(data);
                // 结构得分详情
                List<WordGradeData> attrList = new ArrayList<>();
                List<WordGradeData> meritList = new ArrayList<>();
                List<WordGradeData> improveList = new ArrayList<>();
                checkItem(attrList, meritList, improveList, rJson.getInt("WIDTHScore"), rJson.getString("WIDTH"));
                checkItem(attrList, meritList, improveList, rJson.getInt("HEIGHTScore"), rJson.getString("HEIGHT"));
                checkItem(attrList, meritList, improveList, rJson.getInt("WHRatioScore"), rJson.getString("HWRATIO"));
                checkItem(attrList, meritList, improveList, rJson.getInt("SizeScore"), rJson.getString("SIZE"));
                checkItem(attrList, meritList, improveList, rJson.getInt("BiasScore"), rJson.getString("POSITION"));
                checkItem(attrList, meritList, improveList, rJson.getInt("SlopeScore"), rJson.getString("SLOPE"));
                // appendList sorts attrList in place, so get(0) afterwards is the lowest problem;
                // the same holds for improvements, while for merits it is the highest.
                if (attrList.size() > 0) {
                    appendList(listTab2, attrList, 0, 3);
                    WordGradeData attrData = attrList.get(0);
                    // 结构的第一个评点
                    listAttrTab2.add(new WordGradeData(WordGradeData.CONTENT_COMMENT, "", String.format("结构%s：%s", mSeqnoCnArray[seqno], attrData.name), attrData.score));
                }
                if (attrList.size() == 0 && improveList.size() > 0 && rJson.getInt("CombScore") < 90) {
                    appendList(listTab2, improveList, 75, 1);
                    WordGradeData attrData = improveList.get(0);
                    // 结构的第一个待提高点
                    listImproveTag2.add(new WordGradeData(WordGradeData.CONTENT_COMMENT, "", String.format("结构%s：%s", mSeqnoCnArray[seqno], attrData.name), attrData.score));
                }
                if (meritList.size() > 0) {
                    appendList(listTab2, meritList, 90, 3);
                    WordGradeData attrData = meritList.get(0);
                    // 结构的第一个闪光点
                    listMeritTab2.add(new WordGradeData(WordGradeData.CONTENT_COMMENT, "", String.format("结构%s：%s", mSeqnoCnArray[seqno], attrData.name), attrData.score));
                }
            } else {
                WordGradeData data = new WordGradeData(WordGradeData.HEAD_TITLE);
                data.title = String.format("结构%s", mSeqnoCnArray[++seqno]);
                data.dotStart = start + insertNumBefore;
                data.dotEnd = end + insertNumBefore + insertNumCurrent;
                data.score = rJson.getInt("CombScore");
                listTab2.add(data);
                WordGradeData wrongData = new WordGradeData(WordGradeData.CONTENT_EMPTY);
                wrongData.dotStart = data.dotStart;
                wrongData.dotEnd = data.dotEnd;
                listTab2.add(wrongData);
                // A wrong-order radical counts as a problem with score 0, which puts it first once
                // the summary is sorted.
                listAttrTab2.add(new WordGradeData(WordGradeData.CONTENT_COMMENT, "", String.format("结构%s：笔画错误", mSeqnoCnArray[seqno]), 0));
            }
            listTab2.add(new WordGradeData(WordGradeData.BOTTOM));
            mListMap.put(2, listTab2);
        }

        JSONObject scoresJson = mainJson.getJSONObject("char");
        List<WordGradeData> list = new ArrayList<>();
        list.add(new WordGradeData(WordGradeData.HEAD_SIMPLE));
        list.add(new WordGradeData(WordGradeData.CONTENT_GRADE, "", "字形", scoresJson.getInt("CharScore")));
        list.add(new WordGradeData(WordGradeData.CONTENT_GRADE, "", "结构", scoresJson.getInt("RadicalScore")));
        list.add(new WordGradeData(WordGradeData.CONTENT_GRADE, "", "笔画", scoresJson.getInt("StrokeScore")));
        list.add(new WordGradeData(WordGradeData.BOTTOM));
        list.add(new WordGradeData(WordGradeData.HEAD_TITLE, "书写点评", "", 0));
        // The summary shows at most 2 problems from each of glyph, radical and stroke; radical and
        // stroke problems are sorted lowest first here, and the glyph list was already sorted by
        // appendList.
        if (listAttrTab1.size() > 0 || listAttrTab2.size() > 0 || listAttrTab3.size() > 0) {
            list.add(new WordGradeData(WordGradeData.CONTENT_SUBTITLE, "问题点", "", 0));
            if (listAttrTab1.size() > 0) {        // 整字问题列表
                list.addAll(listAttrTab1.subList(0, Math.min(listAttrTab1.size(), 2)));
            }
            if (listAttrTab2.size() > 0) {        // 结构问题列表
                Collections.sort(listAttrTab2, new Comparator<WordGradeData>() {
                    @Override
                    public int compare(WordGradeData o1, WordGradeData o2) {
                        return o1.score - o2.score;
                    }
                });
                list.addAll(listAttrTab2.subList(0, Math.min(listAttrTab2.size(), 2)));
            }
            if (listAttrTab3.size() > 0) {        // 笔画问题列表
                Collections.sort(listAttrTab3, new Comparator<WordGradeData>() {
                    @Override
                    public int compare(WordGradeData o1, WordGradeData o2) {
                        return o1.score - o2.score;
                    }
                });
                list.addAll(listAttrTab3.subList(0, Math.min(listAttrTab3.size(), 2)));
            }
        }
        // Improvements appear only when there are no problems at all and the final score is below
        // 90, with at most one from the glyph and one from the radicals.
        if (listAttrTab1.size() + listAttrTab2.size() + listAttrTab3.size() == 0 && scoresJson.getInt("FinalScore") < 90) {        // 是否有待提高点
            list.add(new WordGradeData(WordGradeData.CONTENT_SUBTITLE, "待提高", "", 75));
            if (listImproveTag1.size() > 0) {        // 整字待提高列表，一项
                list.addAll(listImproveTag1.subList(0, 1));
            }
            if (listImproveTag2.size() > 0) {        // 部件待提高列表
                Collections.sort(listImproveTag2, new Comparator<WordGradeData>() {
                    @Override
                    public int compare(WordGradeData o1, WordGradeData o2) {
                        return o1.score - o2.score;
                    }
                });
                list.addAll(listImproveTag2.subList(0, 1));
            }
        }
        // Merits list up to 3 from the glyph and up to 3 from the radicals, highest first.
        if (listMeritTab1.size() > 0 || listMeritTab2.size() > 0) {
            list.add(new WordGradeData(WordGradeData.CONTENT_SUBTITLE, "闪光点", "", 90));
            if (listMeritTab1.size() > 0) {        // 整字闪光点列表
                list.addAll(listMeritTab1.subList(0, Math.min(listMeritTab1.size(), 3)));
            }
            if (listMeritTab2.size() > 0) {        // 部件闪光点列表
                Collections.sort(listMeritTab2, new Comparator<WordGradeData>() {
                    @Override
                    public int compare(WordGradeData o1, WordGradeData o2) {
                        return o2.score - o1.score;
                    }
                });
                list.addAll(listMeritTab2.subList(0, Math.min(listMeritTab2.size(), 3)));
            }
        }
        list.add(new WordGradeData(WordGradeData.BOTTOM));

        mSuperHandler.obtainMessage(MSG_SHOW_SCORE, scoresJson.getInt("FinalScore"), 0).sendToTarget();
        mListMap.put(0, list);         // tab0
    }

    /**
     * Derives the standard box in dot units and the offset of the written glyph from it; results
     * are truncated to int.
     */
    private void calcHwrShowRectAndBias(JSONObject json) throws JSONException {
        float origScale = (float) json.getDouble("NormScale");
        float stdScale = (float) json.getDouble("StdNormScale");
        float stdLeft = (float) json.getDouble("StdLeft");
        float stdRight = (float) json.getDouble("StdRight");
        float stdTop = (float) json.getDouble("StdTop");
        float stdBottom = (float) json.getDouble("StdBottom");
        float oLeft = (float) json.getDouble("NormLeft");
        float oTop = (float) json.getDouble("NormTop");
        // Standard box width converted by the written glyph's scale: with std 0..100, StdNormScale
        // 0.8 and NormScale 2, the width is 100/2 × 0.8 = 40.
        mDotWidthBarrier = (int) (((stdRight - stdLeft) / origScale) * stdScale);
        mDotHeightBarrier = (int) (((stdBottom - stdTop) / origScale) * stdScale);
        // The subtracted term is the left edge of the standard box shrunk by stdScale around its
        // centre, (L+R)/2 − s(R−L)/2; with the numbers above it is 10, so NormLeft 30 gives
        // (30−10)/2 = 10.
        mDotBiasX = (int) ((oLeft - (stdLeft * (stdScale + 1) / 2 + stdRight * (1 - stdScale) / 2)) / origScale);
        mDotBiasY = (int) ((oTop - (stdTop * (stdScale + 1) / 2 + stdBottom * (1 - stdScale) / 2)) / origScale);
    }

    // 添加一项，先添加标题，再排序，最后添加项
    private void appendList(List<WordGradeData> listAttr, List<WordGradeData> listItem, int score, int maxCount) {
        WordGradeData data = new WordGradeData(WordGradeData.CONTENT_SUBTITLE);
        data.score = score;
        data.title = score < 75 ? "问题点" : (score < 90 ? "待提高" : "闪光点");
        listAttr.add(data);
        Collections.sort(listItem, new Comparator<WordGradeData>() {
            @Override
            public int compare(WordGradeData o1, WordGradeData o2) {
                return score < 90 ? o1.score - o2.score : o2.score - o1.score;
            }
        });
        listAttr.addAll(listItem.subList(0, Math.min(listItem.size(), maxCount)));
    }

    // 将不同级别评点加入评点列表
    private void checkItem(List<WordGradeData> attrList, List<WordGradeData> meritList, List<WordGradeData> improveList, int score, String comment) {
        WordGradeData data = new WordGradeData(WordGradeData.CONTENT_COMMENT);
        data.name = comment;
        data.score = score;
        if (score >= 90) {
            meritList.add(data);
        } else if (score >= 75) {
            improveList.add(data);
        } else if (score >= 0) {
            attrList.add(data);
        }
    }

    // 对原始数据进行标准化，同时复制，以便不改变源数据
    private List<DotData> cloneAndNorm(List<DotData> orig) {
        List<DotData> modified = new ArrayList<>(orig.size());
        for (int i = 0, mX, mY; i < orig.size(); i++) {
            DotData item = orig.get(i), prev = null, next = null;
            if (i > 0) {
                prev = orig.get(i - 1);
            }
            if (i < orig.size() - 1) {
                next = orig.get(i + 1);
            }
            // After a pen-up the next dot starts a new stroke, so it is not averaged with the
            // previous stroke's last dot.
            if (prev != null && prev.type == DotType.PEN_ACTION_UP.getValue()) {
                prev = null;
            }
            if (prev != null && next != null && item.type != DotType.PEN_ACTION_UP.getValue()) {      // 收笔点是笔画的重要点，不能变动
                mX = (prev.X + item.X + next.X) / 3;
                mY = (prev.Y + item.Y + next.Y) / 3;
                // Only X, Y, page and type are passed to the copy, and the list keeps the same
                // length and order as the input, so JSON indices still match.
                modified.add(new DotData(mX, mY, item.page, item.type));
            } else {
                modified.add(new DotData(item.X, item.Y, item.page, item.type));
            }
        }
        return modified;
    }

    /**
     * Counts inserts at original indices before start; the early break depends on insertList being
     * in ascending order.
     */
    private int getInsertCountBefore(List<Integer> insertList, int start, int end) {
        int count = 0;
        for (int j = 0; j < insertList.size(); j++) {
            if (insertList.get(j) >= start) {
                break;
            }
            count++;
        }
        return count;
    }

    /**
     * Counts inserts with start ≤ index < end, stopping at the first index at or past end.
     */
    private int getInsertCountCurrent(List<Integer> insertList, int start, int end) {
        int count = 0;
        for (int j = 0; j < insertList.size(); j++) {
            if (insertList.get(j) < start) {
                continue;
            } else if (insertList.get(j) < end) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * Insertion-sorts the first four entries ascending in place and returns the integer mean of
     * the two smallest; {80,60,90,70} gives (60+70)/2 = 65.
     */
    private int getScore(int[] s) {
        for (int j = 1; j < 4; j++) {
            int t = s[j];
            int i = j;
            while (i > 0 && t < s[i - 1]) {
                s[i] = s[i - 1];
                i--;
            }
            s[i] = t;
        }
        return (s[0] + s[1]) / 2;
    }

    /**
     * Posts the range instead of drawing at once, so the replay setup runs on the handler after
     * any pending tab switch.
     */
    public void updateHilight(int start, int end) {
        mSuperHandler.obtainMessage(MSG_UPDATE_HILIGHT, start, end).sendToTarget();
    }

    /**
     * Any index other than 1 to 3 falls back to tab 0; the fragment gets the word before the pager
     * moves to it.
     */
    public void changeTab(int index, String word) {
        HanziEvaluateFragment fragment = tab0Fragment;
        switch (index) {
            case 1:
                fragment = tab1Fragment;
                break;
            case 2:
                fragment = tab2Fragment;
                break;
            case 3:
                fragment = tab3Fragment;
        }
        fragment.setData(word);
        mDataBindingView.viewpager.setCurrentItem(index);
    }

    /**
     * Fetches glyph data for the word and hands it to the word view; if the request fails, it
     * shows the word as text in a bundled font instead.
     */
    @SuppressLint("CheckResult")
    private void initStandardWord(String word) {
            Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        ItgNetSend.itg()
                                .builder(ItgNetSend.GET)
                                .url("https://glyph.example/hanyu/kaiti.php")
                                .addParam("zi", word)
                                .send(new WrapItgCallback() {
                                    @Override
                                    public void onWrapFailure(String error, int statusCode) {
                                        // The failure is turned into an error so onError, not
                                        // onNext, runs the font fallback.
                                        emitter.onError(new Exception("er"));
                                    }

                                    @Override
                                    public void onWrapResponse(String result) throws JSONException {
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }
                                });
                    }
                })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                        @Override
                        public void onNext(String s) {
                            mDataBindingView.wordView.setFrameSet(s);

                        }

                        @Override
                        public void onError(Throwable e) {
                            mWordFont = Typeface.createFromAsset(getAssets(), "simkai.ttf");
                            mDataBindingView.word.setTypeface(mWordFont);
                            mDataBindingView.word.setText(mWord);
                        }

                        @Override
                        public void onComplete() {

                        }
                });
    }
}
