/*
 * Collects pen dots from the composition book, draws them page by page, saves the strokes to a
 * private file and sends them off for handwriting recognition. onReceiverDot keeps only dots whose
 * book_no matches the composition book and posts them to mSuperHandler. handleMessage adds each
 * dot to the Page for its page number in mPageMapPosition and scrolls the canvas so the dot is in
 * view. initData restores saved pages through initPageData, onPause writes them back through
 * pageData2String when mStrokeUpdated is set, and commit sends every page with a valid stroke for
 * recognition. The writing helper is a set of panels (helper1 to helper4) whose visibility is
 * switched in turn; search results in helper4 are split into pages of three, with the page list
 * kept in the RecyclerView tag and the current page index in the root tag.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.KeyboardUtils;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityPenCompositionBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.Page;
import com.mitenia.sesame.composition.writingBusiness.adapter.HelpAdapter;
import com.mitenia.sesame.composition.writingBusiness.adapter.SearchResultAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写作文界面,用专用的作文本实现
 */
public class PenCompositionActivity extends BaseDataBindActivity<ActivityPenCompositionBinding> implements PenClientCtrl.OnReceiverDotListener {
    /**
     * Custom message codes handled in handleMessage: one for each incoming dot, and one each for a
     * recognition result and a recognition failure.
     */
    private static final int MSG_ADD_DOT = 100;
    private static final int MSG_HANDWRITING_RECOG_OK = 3;
    private static final int MSG_HANDWRITING_RECOG_FAIL = 4;
    /**
     * Prefix of the part key sent with helper requests, which is built as sendValue + "_" +
     * (currentPartPosition + 1) + "|" + mPartName + "_" + compositionTitle; for example "A", 0,
     * "P", "T" gives "A_1|P_T".
     */
    private String sendValue = "";
    private int mTaskId;
    //当前部分的位置
    private int currentPartPosition;
    /**
     * Part name used in the middle of that part key.
     */
    private String mPartName;
    //所有部分的名称
    private String allPartsStr;
    //作文的标题
    private String compositionTitle;
    //本次写作是否有修改
    private boolean mStrokeUpdated;
    //存储结果的文件名
    private String mResultFilename;
    //所有部分的id
    private String mAllPartId;
    //接收报文的时候的最新页
    private Page mCurData;
    //缓存所有笔迹的数据,key为page
    private LinkedHashMap<Integer, Page> mPageMapPosition = new LinkedHashMap<>();
    //上次提示非作文簿书写的时间,用于限制提示频率
    private long mLastEmitTime;
    private int mLastPartPosition;
    //是否显示修改提示
    private boolean mIsShowModifyTip;
    //ScrollView的滚动位置
    private int mNestScorllY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_composition;
    }


    /**
     * 只处理自定义消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Dispatches on msg.what: recognition results, dots from the pen listener, and helper
        // replies all arrive here.
        switch (msg.what) {
            // Code -10000 takes the same path as a recognition failure: hide the loading view,
            // then let showError present the message.
            case -10000:
            case MSG_HANDWRITING_RECOG_FAIL://仅仅处理提示相关
                hideLoading();
                showError(msg);
                break;
            case MSG_HANDWRITING_RECOG_OK:
                hideLoading();
                // A null body means there is nothing to parse, so only a generic failure toast is
                // shown.
                if (msg.obj == null) {
                    CToast.showCustomToast(this, "手写识别失败");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject((String) msg.obj);
                    // A positive "eid" in the reply is treated as an error, and the raw reply text
                    // is shown instead of being cached.
                    if (obj.optInt("eid") > 0) {
                        CToast.showCustomToast(this, (String) msg.obj);
                        return;
                    }
                    //将最新结果缓存起来
                    MemCache.cacheForGetOnce("hw_result", obj.optString("orig_title") + obj.optString("orig_text"));
                    setResult(Activity.RESULT_OK);
                    // The saved stroke file is deleted and mStrokeUpdated is cleared before
                    // finish(). Otherwise onPause, which runs while finishing, would write the
                    // strokes back to the file.
                    FileUtil.deleteStringFromDataData(mResultFilename, this);
                    mStrokeUpdated = false;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    CToast.showCustomToast(this, (String) msg.obj);
                }
                break;
            case MSG_ADD_DOT:
                DotData data = (DotData) msg.obj;
                // Pages are looked up by page number. The first dot of an unseen page creates its
                // Page and stops any fling in progress.
                mCurData = mPageMapPosition.get(data.page);
                if (mCurData == null) {
                    mCurData = new Page(data.page);
                    mPageMapPosition.put(data.page, mCurData);
                    //新的一页,停止滚动
                    mDataBindingView.scrolleview.fling(0);
                }
                // The view is pointed at the current page's path builder on every dot, so writing
                // on a different paper page switches the canvas to that page.
                mDataBindingView.signatureView.setPathBuilder(mCurData.pathBuilder);
                mCurData.pathBuilder.addDot(data);
                // A negative result means the dot is already inside the visible band, so no scroll
                // is started.
                int scrollYPosition = calcSignatureScrollY(data);
                if (scrollYPosition >= 0) {
                    mDataBindingView.scrolleview.fling(0);
                    mDataBindingView.scrolleview.smoothScrollTo(0, scrollYPosition);
                }
                mDataBindingView.signatureView.invalidate();
                break;
            // Code 10055 carries a List<SearchData.SearchKey> that fills the hot keyword list.
            case 10055:
                hideLoading();
                List<SearchData.SearchKey> dataList = (List<SearchData.SearchKey>) msg.obj;
                showHotData(dataList);
                break;
            // Code 10053 carries a List<SearchData> that is paged from index 0; code 10054 passes
            // -2 so helper4 shows its no-data view.
            case 10053:
                showHelper4("", (List<SearchData>) msg.obj, 0);
                break;
            case 10054:
                showHelper4("", null, -2);
                break;

            default:
                break;
        }
    }


    @Override
    public void initData() {
        // Keeps the screen on while the user writes on paper.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("intent_extra_bundle");
        // Without the bundle, every field keeps its default and mResultFilename stays null when it
        // is passed to initPageData.
        if (null != args) {
            //当前作文标题
            compositionTitle = args.getString("extra_composition_title", "");
            sendValue = args.getString("intent_extra_sendvalue", "");
            mTaskId = args.getInt("intent_extra_task_id", 0);
            currentPartPosition = args.getInt("part_position", 0);
            mLastPartPosition = currentPartPosition;
            mPartName = args.getString("part_name", "");
            //所有部分的名称
            allPartsStr = args.getString("part_name_array", "");
            //所有部分的id
            mAllPartId = args.getString("part_id_array", "");
            //是否显示修改提示
            mIsShowModifyTip = args.getBoolean("show_modify_tip", false);
            //存储结果的文件名
            mResultFilename = args.getString("intent_filename");
        }
        //加载数据
        if (initPageData(mResultFilename)) {
            //最新一页数据
            if (mCurData != null) {
                // initPageData sets mCurData to the first entry in the file. Since pageData2String
                // writes in map insertion order, that is the page that was created first.
                mDataBindingView.signatureView.setPathBuilder(mCurData.pathBuilder);
                mDataBindingView.signatureView.invalidate();
            }
        }
    }


    @Override
    public void addClick() {
        // Finishing triggers onPause, which saves the strokes if they changed.
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.helper1.leftLayout.setOnClickListener(view -> {
            // Any label other than "写作助手" reopens helper4 at the page index stored in its root
            // tag. The cancel button in helper3 restores that label.
            if (!mDataBindingView.helper1.leftLayout.getText().equals("写作助手")) {
                showHelper4("", null, (int) mDataBindingView.helper4.getRoot().getTag());
                return;
            }
            // Hot keywords are requested only when helper2 has no adapter or an empty one;
            // otherwise showHotData(null) just redisplays the cached list after a delay.
            if (mDataBindingView.helper2.recyclerView.getAdapter() == null || mDataBindingView.helper2.recyclerView.getAdapter().getItemCount() <= 0) {
                showLoading();
                //请求写作助手的热门关键词
                String partName = sendValue + "_" + (currentPartPosition + 1) + "|" + mPartName + "_" + compositionTitle;
                // The reply comes back through mSuperHandler and is handled in handleMessage.
                TcpUtil.getWriteHelperKey(mSuperHandler, partName);
            } else {
                showHotData(null);
            }

        });
        mDataBindingView.helper2.tvSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search entry opens helper3 with an empty input.
                showHelper3("");
            }
        });

        mDataBindingView.helper3.searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Empty input shows a toast and returns
                // false; otherwise helper4 opens at page 0 with no data, so it shows its loading
                // view, and the search request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(v.getText())) {
                        CToast.showCustomToast(v.getContext(), "请输入搜索内容");
                        return false;
                    } else {
                        String key = v.getText().toString();
                        showHelper4(key, null, 0);
                        String partName = sendValue + "_" + (currentPartPosition + 1) + "|" + mPartName + "_" + compositionTitle;
                        TcpUtil.getSearchResult(key, partName, mSuperHandler);
                        return true;
                    }
                }
                return false;
            }
        });
        //提交笔迹进行识别
        mDataBindingView.helper1.ivCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        mDataBindingView.delete.setOnClickListener(v -> {
            // Only the last stroke of the current page can be removed. The dirty flag is set only
            // when a stroke was actually deleted, so onPause saves only real changes.
            if (mCurData != null && mCurData.pathBuilder != null && mCurData.pathBuilder.deleteLastStroke()) {
                mStrokeUpdated = true;
                mDataBindingView.signatureView.invalidate();
            }
        });
    }

    /**
     * Hides the keyboard, helper1 and helper3, then after 200 ms fills helper4. Position -2 shows
     * only the no-data view. Otherwise, new data is split into pages of three, or the stored pages
     * are reused, and the page at position is shown.
     */
    private void showHelper4(String title, final List<SearchData> dataSource, final int position) {
        KeyboardUtils.hideKeyboard(mDataBindingView.helper3.searchInputEditText);
        mDataBindingView.helper1.getRoot().setVisibility(View.GONE);
        mDataBindingView.helper3.getRoot().setVisibility(View.GONE);
        mSuperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)) {
                    mDataBindingView.helper4.title.setText(title);
                }
                SearchResultAdapter adapter;
                // The adapter, empty views and title/pager listeners are created only on the first
                // call; later calls reuse the adapter.
                if (mDataBindingView.helper4.recyclerView.getAdapter() == null) {
                    adapter = new SearchResultAdapter();
                    initRecycleViewLoading(mDataBindingView.helper4.recyclerView);
                    initRecycleViewNoData(mDataBindingView.helper4.recyclerView);
                    setNoDataIcon(R.mipmap.not_data_icon);
                    setNoDataTip("没有数据");
                    // The page index tag starts at 0 so the pager listeners and helper1 can cast
                    // it to int.
                    mDataBindingView.helper4.getRoot().setTag(0);
                    mDataBindingView.helper4.recyclerView.setLayoutManager(new LinearLayoutManager(PenCompositionActivity.this));
                    mDataBindingView.helper4.recyclerView.setAdapter(adapter);
                    mDataBindingView.helper4.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDataBindingView.helper4.getRoot().setVisibility(View.GONE);
                            mDataBindingView.helper3.getRoot().setVisibility(View.VISIBLE);
                            KeyboardUtils.showKeyboard(mDataBindingView.helper3.searchInputEditText);
                        }
                    });

                    mDataBindingView.helper4.nextPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Moves forward by re-entering showHelper4 with null data. For
                            // example, 7 results make pages 0 to 2; at page 2, 3 is not less than
                            // 3, so the next button is greyed. The previous button is restored to
                            // its active look on every click.
                            int currentPage = (int) mDataBindingView.helper4.getRoot().getTag();

                            SparseArray<List<SearchData>> listSparseArray = (SparseArray<List<SearchData>>) mDataBindingView.helper4.recyclerView.getTag();
                            mDataBindingView.helper4.prePageWord.setTextColor(Color.parseColor("#ff4c4c4c"));
                            mDataBindingView.helper4.prePageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.pre_page_icon), null, null, null);
                            if (listSparseArray != null) {
                                ++currentPage;
                                if (currentPage < listSparseArray.size()) {
                                    showHelper4("", null, currentPage);
                                    return;
                                }

                            }
                            mDataBindingView.helper4.nextPageWord.setTextColor(Color.parseColor("#999999"));
                            mDataBindingView.helper4.nextPageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.next_page_gray_icon), null);

                        }
                    });
                    mDataBindingView.helper4.prePage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mirror of the next button: from page 0 the index becomes -1, so the
                            // previous button is greyed instead of navigating.
                            int currentPage = (int) mDataBindingView.helper4.getRoot().getTag();
                            SparseArray<List<SearchData>> listSparseArray = (SparseArray<List<SearchData>>) mDataBindingView.helper4.recyclerView.getTag();
                            if (listSparseArray == null) {
                                return;
                            }
                            mDataBindingView.helper4.nextPageWord.setTextColor(Color.parseColor("#ff4c4c4c"));
                            mDataBindingView.helper4.nextPageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getDrawable(R.mipmap.next_page_icon), null);
                            --currentPage;
                            if (currentPage >= 0) {
                                showHelper4("", null, currentPage);

                            } else {
                                mDataBindingView.helper4.prePageWord.setTextColor(Color.parseColor("#999999"));
                                mDataBindingView.helper4.prePageWord.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.mipmap.pre_page_gray_icon), null, null, null);

                            }
                        }
                    });

                } else {
                    adapter = (SearchResultAdapter) mDataBindingView.helper4.recyclerView.getAdapter();

                }
                // The -2 branch neither updates the page tag nor makes helper4 visible.
                if (position == -2) {
                    adapter.setEmptyView(mRecyclerViewNoDataView);
                } else {
                    // While the adapter is empty, the loading view stays as its empty view until
                    // data arrive.
                    if (adapter.getItemCount() == 0) {
                        adapter.setEmptyView(mRecycleLoading);
                        startRecyclerViewLoading();
                    }
                    //展示数据,每页3条
                    SparseArray<List<SearchData>> listSparseArray = null;
                    if (dataSource != null) {
                        listSparseArray = new SparseArray<>();
                        List<SearchData> data = null;
                        int pageCount = -1;
                        // A new page list is started at every multiple of three. For example, 7
                        // results give {0:[0,1,2], 1:[3,4,5], 2:[6]}.
                        for (int i = 0; i < dataSource.size(); ++i) {
                            if (i % 3 == 0) {
                                data = new ArrayList<>();
                                ++pageCount;
                                listSparseArray.put(pageCount, data);
                            }
                            data.add(dataSource.get(i));
                        }
                        mDataBindingView.helper4.recyclerView.setTag(listSparseArray);
                        adapter.replaceData(listSparseArray.get(position));
                    } else {
                        // With no new data, the pages kept in the RecyclerView tag are reused; a
                        // position past the last page leaves the list unchanged.
                        listSparseArray = (SparseArray<List<SearchData>>) mDataBindingView.helper4.recyclerView.getTag();
                        if (listSparseArray != null && position < listSparseArray.size()) {
                            adapter.replaceData(listSparseArray.get(position));
                        }
                    }
                    // Shows "current/total页". With pages stored, position 1 of 3 pages reads
                    // "2/3页"; with none stored it reads "0/0页".
                    mDataBindingView.helper4.guideLine.setText(String.format(Locale.CHINA, "%d/%d页", (listSparseArray == null ? 0 : (position + 1)), (listSparseArray == null ? 0 : listSparseArray.size())));
                    mDataBindingView.helper4.getRoot().setTag(position);
                    mDataBindingView.helper4.getRoot().setVisibility(View.VISIBLE);
                }


            }
        }, 200);
    }

    /**
     * With a list, the adapter is created once, and tapping a keyword opens helper3 prefilled with
     * it; helper2 is then shown and its data replaced. With null, helper2 is shown after 200 ms
     * with whatever the adapter already holds.
     */
    private void showHotData(final List<SearchData.SearchKey> dataList) {
        mDataBindingView.helper1.getRoot().setVisibility(View.GONE);
        HelpAdapter adapter = null;
        if (dataList != null) {
            if (mDataBindingView.helper2.recyclerView.getAdapter() == null) {
                adapter = new HelpAdapter();
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        SearchData.SearchKey data = (SearchData.SearchKey) adapter.getItem(position);
                        showHelper3(data.content);
                    }
                });
                mDataBindingView.helper2.recyclerView.setLayoutManager(new LinearLayoutManager(this));
                mDataBindingView.helper2.recyclerView.setAdapter(adapter);
            } else {
                adapter = (HelpAdapter) mDataBindingView.helper2.recyclerView.getAdapter();
            }
        }
        if (dataList != null) {
            showHelper2();
            adapter.replaceData(dataList);
        } else {
            //延迟显示
            mSuperHandler.postDelayed(() -> showHelper2(), 200);
        }
    }

    /**
     * Makes helper2 visible and pulls focus to it, both for touch and for normal focus.
     */
    private void showHelper2() {
        mDataBindingView.helper2.getRoot().setVisibility(View.VISIBLE);
        //获得焦点
        mDataBindingView.helper2.getRoot().setFocusable(true);
        mDataBindingView.helper2.getRoot().requestFocusFromTouch();
        mDataBindingView.helper2.getRoot().requestFocus();
    }

    /**
     * The cancel listener is set again on each call. Cancel restores the "写作助手" label, so the next
     * helper1 tap takes the hot keyword path again.
     */
    private void showHelper3(String keyWord) {
        mDataBindingView.helper2.getRoot().setVisibility(View.GONE);
        mDataBindingView.helper3.getRoot().setVisibility(View.VISIBLE);
        mDataBindingView.helper3.searchInputEditText.setText(keyWord);
        mDataBindingView.helper3.searchInputEditText.requestFocus();
        mDataBindingView.helper3.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBindingView.helper1.leftLayout.setText("写作助手");
                mDataBindingView.helper3.getRoot().setVisibility(View.GONE);
                mDataBindingView.helper1.getRoot().setVisibility(View.VISIBLE);
                KeyboardUtils.hideKeyboard(mDataBindingView.helper3.searchInputEditText);
            }
        });
        KeyboardUtils.showKeyboard(mDataBindingView.helper3.searchInputEditText);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Dots are received only between onResume and onPause.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(this);
        // Saves only when strokes changed. pageData2String returns "" when serialising fails.
        if (mStrokeUpdated) {
            FileUtil.saveStringToDataData(pageData2String(), mResultFilename, this);
        }
    }


    /**
     * Dots go to mSuperHandler rather than to the views directly; handleMessage does the drawing.
     */
    @Override
    public void onReceiverDot(DotData dotData) {
        //1001代表作文
        if (dotData.book_no == PenClientCtrl.BOOK_COMPOSITION_ID) {
            //通知笔迹更新
            DispatchUtil.sendMessage(MSG_ADD_DOT, dotData, mSuperHandler);
            // Marks the strokes as changed so onPause saves them.
            mStrokeUpdated = true;
        } else {
            //仅作文簿可以使用,限制提示频率
            if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                mLastEmitTime = System.currentTimeMillis();
                CToast.showCustomToast(getApplicationContext(), "请使用专用作文簿书写！");
            }
        }
    }

    /**
     * 根据笔迹更新获取scrollerY
     *
     * @param data
     * @return -1:不需要更新
     */
    int calcSignatureScrollY(DotData data) {
        // Maps the pen Y onto the scroll child by the ratio Y / book_height. For example, child
        // 3000 px, Y 500 and book_height 1000 give 1500 px. If that point lies outside the band
        // from scrollY+5 to scrollY+viewport-40, the scroll is centred on it: 1500 - 1000/2 =
        // 1000, clamped to [0, child - viewport].
        NestedScrollView scrollView = mDataBindingView.scrolleview;
        int childHeight = scrollView.getChildAt(0).getMeasuredHeight();
        int yInSignView = childHeight * data.Y / data.book_height;
        mNestScorllY = scrollView.getScrollY();
        //如果在当前可视区域内,不需要更新
        if (yInSignView < mNestScorllY + 5 || yInSignView >= mNestScorllY + mDataBindingView.scrolleview.getMeasuredHeight() - 40) {
            int scrollY = yInSignView - mDataBindingView.scrolleview.getMeasuredHeight() / 2;
            if (scrollY < 0) {
                scrollY = 0;
            } else if (scrollY > mDataBindingView.scrolleview.getChildAt(0).getMeasuredHeight() - mDataBindingView.scrolleview.getMeasuredHeight()) {
                scrollY = mDataBindingView.scrolleview.getChildAt(0).getMeasuredHeight() - mDataBindingView.scrolleview.getMeasuredHeight();
            }
            return scrollY;
        }
        return -1;
    }

    private void setBookPage(int curPage) {

    }

    /**
     * Collects, in map insertion order, every page whose path builder has a valid stroke; if there
     * are none, a toast asks the user to write first. Both callback outcomes are posted to
     * mSuperHandler, so all UI work happens in handleMessage.
     */
    private void commit() {
        List<Page> pages = new ArrayList<>();
        for (Map.Entry<Integer, Page> integerPageEntry : mPageMapPosition.entrySet()) {
            Page page = integerPageEntry.getValue();
            if (page.pathBuilder.hasValidStroke()) {
                pages.add(page);
            }
        }
        if (pages.size() > 0) {
            showLoading();
            DLog.e("begin transfer");
            //提交笔迹进行手写识别
            PenHttp.handWritingRecognize(pages, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DLog.e(e.getMessage());
                    mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_FAIL, e.getMessage()).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read as a string whatever the status; parsing and error checks
                    // happen in the MSG_HANDWRITING_RECOG_OK case.
                    String result = response.body().string();
                    DLog.e("result = " + result);
                    mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_OK, result).sendToTarget();
                }
            });
        } else {
            CToast.showCustomToast(this, "无笔迹，请书写后再提交！");
        }
    }

    /**
     * 从文件中读取初始化笔迹
     *
     * @param filename 文件名称
     * @return 是否读取成功
     */
    private boolean initPageData(String filename) {
        // Reads a JSON array of page objects holding page, book_no, book_width, book_height and a
        // "dots" array of {type, X, Y}. The book fields are copied from the page object onto every
        // dot. On any exception it returns false, but pages added before the failure stay in the
        // map.
        String fileDatas = FileUtil.readStringFromDataData(this, filename);
        if (TextUtils.isEmpty(fileDatas)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(fileDatas);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.optJSONObject(i);
                Page info = new Page((object.optInt("page")));
                JSONArray dotImaginaryArray = object.optJSONArray("dots");
                List<DotData> dotDatas = new ArrayList<>();
                if (dotImaginaryArray != null) {
                    for (int j = 0; j < dotImaginaryArray.length(); ++j) {
                        DotData dotData = new DotData();
                        JSONObject dot = dotImaginaryArray.getJSONObject(j);
                        dotData.page = object.optInt("page");
                        int type = dot.optInt("type");
                        dotData.type = type;
                        dotData.X = dot.optInt("X");
                        dotData.Y = dot.optInt("Y");
                        dotData.book_no = object.optInt("book_no");
                        dotData.book_width = object.optInt("book_width");
                        dotData.book_height = object.optInt("book_height");
                        dotDatas.add(dotData);
                    }
                    // Rebuilds the drawable path from the restored dots. A page without a "dots"
                    // array is kept as an empty Page.
                    info.pathBuilder.calculateAllDotPath(dotDatas);
                }
                // The first entry in the file becomes the page shown at start.
                if (i == 0) {
                    mCurData = info;
                }
                // A repeated page number replaces the earlier Page but keeps the earlier position
                // in the LinkedHashMap.
                mPageMapPosition.put(info.page, info);
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 将内存数据转为文件所需要的格式
     *
     * @return JSON字符串,失败时为空字符串
     */
    private String pageData2String() {

        try {
            JSONArray jsonArray = new JSONArray();
            Iterator<Map.Entry<Integer, Page>> iterator = mPageMapPosition.entrySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry<Integer, Page> integerPageEntry = iterator.next();
                Page info = integerPageEntry.getValue();
                // Pages without dots are skipped, so "index" counts only the pages that are
                // written.
                if (info.getDots() == null || info.getDots().size() <= 0) {
                    continue;
                }
                JSONObject page = new JSONObject();
                page.put("index", i++);
                page.put("page", info.page);
                JSONArray pageDatas = new JSONArray();
                // The book fields are taken from the first dot of each page; initPageData copies
                // them back onto every dot when loading.
                DotData dotData = info.getDots().get(0);
                page.put("book_no", dotData.book_no);
                page.put("book_width", dotData.book_width);
                page.put("book_height", dotData.book_height);
                for (DotData dot : info.getDots()) {
                    JSONObject dotJSon = new JSONObject();
                    dotJSon.put("type", dot.type);
                    dotJSon.put("X", dot.X);
                    dotJSon.put("Y", dot.Y);
                    pageDatas.put(dotJSon);
                }
                page.put("dots", pageDatas);
                jsonArray.put(page);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers get an empty string.
        return "";
    }


}
