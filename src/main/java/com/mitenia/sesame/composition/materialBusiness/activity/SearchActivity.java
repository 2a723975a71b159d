/*
 * Runs a two-page search screen for model essays and for good words and sentences: a ViewPager
 * holds two SearchFragment pages under two tab headers, and one search box feeds both. Typing, the
 * keyboard's search key or changeSearchText send the box's text to the fragment held in
 * mCurFragment, and an empty box makes that fragment show its hot-word list. Selecting a page
 * updates mCurFragment, the hint, the tab colours and the underlines together. initData first
 * looks for fragments the fragment manager has restored, so that the fields match the pages on
 * screen.
 */
package com.mitenia.sesame.composition.materialBusiness.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.materialBusiness.data.SearchHotData;
import com.mitenia.sesame.composition.materialBusiness.fragment.SearchFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 搜范文、优秀句页面
 */

public class SearchActivity extends WeakReferenceHandlerActivity implements View.OnTouchListener, TextWatcher, View.OnClickListener {
    private EditText mEtSearch;
    private TextView mTvCancel;
    private ViewPager mViewPager;
    private TabAdapter mTabAdapter;


    private SearchFragment mExcellentModelFragment;//优秀范文
    private SearchFragment mGoodSentenceFragment;//好词好句
    /**
     * Page that receives searches from the box; it starts as the model-essay page in initData and
     * is moved by onPageSelected.
     */
    private SearchFragment mCurFragment;

    private String mSearchKey;
    private TextView mExcellentModel;
    private TextView mGoodSentence;
    private View mExcellentModelLine;
    private View mGoodSentenceLine;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    public void initView() {
        // Besides finding the views, this step keeps the box's right compound drawable (index 2 of
        // left, top, right, bottom); onTouch reads its bounds, so the layout must give the box a
        // right drawable.
        mEtSearch = findViewById(R.id.etSearch);
        mTvCancel = findViewById(R.id.tvCancel);
        mViewPager = findViewById(R.id.viewpager);
        mExcellentModel = findViewById(R.id.excellentModel);
        mGoodSentence = findViewById(R.id.goodSentence);
        mExcellentModelLine = findViewById(R.id.excellentModelLine);
        mGoodSentenceLine = findViewById(R.id.goodSentenceLine);

        //拿到搜索框的小图标
        mDrawableRight = mEtSearch.getCompoundDrawables()[2];
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addClick() {
        mTvCancel.setOnClickListener(this);
        mEtSearch.setOnTouchListener(this);
        mEtSearch.addTextChangedListener(this);
        //搜索软键盘监听
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returns true for the search action even when the box is empty, so the search key is
            // consumed either way; other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索操作
                if (!TextUtils.isEmpty(mEtSearch.getText())) {//有搜索内容的时候
                    mSearchKey = mEtSearch.getText().toString();
                    mCurFragment.searchContent(mSearchKey);
                }
                return true;
            }
            return false;
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 0 is the model-essay page and every other position the
                // words-and-sentences page; the selected tab gets the darker text colour and a
                // visible underline.
                if (i == 0) {
                    mCurFragment = mExcellentModelFragment;
                    mEtSearch.setHint("搜优秀范文");
                    mExcellentModel.setTextColor(Color.parseColor("#333333"));
                    mGoodSentence.setTextColor(Color.parseColor("#7D7D7D"));
                    mExcellentModelLine.setVisibility(View.VISIBLE);
                    mGoodSentenceLine.setVisibility(View.INVISIBLE);
                } else {
                    mCurFragment = mGoodSentenceFragment;
                    mEtSearch.setHint("搜好词好句");
                    mExcellentModel.setTextColor(Color.parseColor("#7D7D7D"));
                    mGoodSentence.setTextColor(Color.parseColor("#333333"));
                    mExcellentModelLine.setVisibility(View.INVISIBLE);
                    mGoodSentenceLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clicking a tab only moves the pager, and the listener above then does the rest of the
        // switch.
        findViewById(R.id.tab0).setOnClickListener(v -> mViewPager.setCurrentItem(0));
        findViewById(R.id.tab1).setOnClickListener(v -> mViewPager.setCurrentItem(1));

        // The optional bundle picks the opening tab: a missing key reads as 0, and values other
        // than 0 or 1 change nothing.
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (bundle != null){
            int tabIndex = bundle.getInt("tab_index");
            switch (tabIndex){
                case 0:
                    mViewPager.setCurrentItem(0);
                    break;
                case 1:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void initData() {
        // mViewPager must already be set, because its id forms the tag that findOrCreateFragment
        // looks up.
        mExcellentModelFragment = findOrCreateFragment(0);
        mGoodSentenceFragment = findOrCreateFragment(1);

        mTabAdapter = new TabAdapter(getSupportFragmentManager(),
                mExcellentModelFragment,
                mGoodSentenceFragment);
        mViewPager.setAdapter(mTabAdapter);
        mCurFragment = mExcellentModelFragment;
    }

    /**
     * Builds the tag FragmentPagerAdapter gives page index, for example "android:switcher:" + id +
     * ":1" for the second page. A fragment of the wrong type or no fragment at all leads to a new
     * instance.
     */
    private SearchFragment findOrCreateFragment(int index) {
        // FragmentPagerAdapter tags its fragments this way; reuse one restored after recreation.
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + index);
        return f instanceof SearchFragment ? (SearchFragment) f : SearchFragment.newInstance(index);
    }

    @Override
    public void handleMessage(Message msg) {
        // Only the -10000 code has a visible effect, handing the message to showError.
        switch (msg.what) {
            case 10034: {
                // 热词数据，目前不做处理
                SearchHotData searcgHotData = (SearchHotData) msg.obj;
                break;
            }
            case -10035: {
                break;
            }
            case -10000: {
                showError(msg);
                break;
            }
        }
    }

    //MotionEvent.ACTION_DOWN时记录触摸位置
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Clears the box when a press starts within the icon's width plus 100 px of the right edge
        // and the finger is released within 100 px of where it went down. Example: a 600 px box
        // with a 40 px icon has a threshold of 460, so a press at x=480 qualifies and a release at
        // x=530 clears the text. Returns false so the EditText still handles the touch.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = event.getX();
                //小图标在控件的最右边，当事件触发的位置在这个小图标范围的时候，开始记录标志变为已触摸
                if (mTouchX > (mEtSearch.getWidth() - mDrawableRight.getBounds().width() - 100)) {
                    mTouchRight = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //松开手指时在原位置
                if (Math.abs(mTouchX - event.getX()) < 100) {
                    if (mTouchRight) {
                        mEtSearch.setText("");
                        mTouchRight = false;
                    }
                }
                break;
        }
        return false;
    }

    boolean mTouchRight = false;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!TextUtils.isEmpty(mEtSearch.getText())) {//有搜索内容的时候
            if (!mEtSearch.getText().equals(mSearchKey)) {
                mSearchKey = mEtSearch.getText().toString();
                mCurFragment.searchContent(mSearchKey);
            }
        }

        if (TextUtils.isEmpty(mEtSearch.getText())) {//搜索界面
            mCurFragment.showHotAdapter();
        }
    }

    private float mTouchX;//点击x坐标
    private Drawable mDrawableRight;//搜索框的小图标

    private int mStart = 0;

    private int mPage = 0, mAllPage = 0;


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onClick(View v) {
        // Because isFinish always returns true, the cancel view always closes the screen.
        switch (v.getId()) {
            case R.id.tvCancel:
                if (isFinish()) {
                    finish();
                }
                break;
        }
    }

    /**
     * Fills the box from outside; setText goes through onTextChanged, which runs the search, and
     * the cursor is then moved to the end. data must not be null.
     */
    public void changeSearchText(String data) {
        mEtSearch.setText(data);
        mEtSearch.setSelection(data.length());
    }

    @Override
    public void onBackPressed() {
        if (isFinish()) {
            super.onBackPressed();
        }
    }

    private boolean isFinish() {
        return true;
    }

    /**
     * Serves the fragments passed to the constructor in order; getItem is only asked for a page
     * whose tagged fragment does not exist yet.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mList;

        public TabAdapter(FragmentManager fm, BaseFragment... list) {
            super(fm);
            mList = Arrays.asList(list);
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
}
