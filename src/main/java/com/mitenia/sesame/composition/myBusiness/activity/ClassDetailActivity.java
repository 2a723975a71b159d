/*
 * Shows one class's detail screen. It reads the class id and name from the incoming bundle and has
 * ClassDetailPersenter load a list of entries into a RecyclerView. A tap on an entry opens another
 * screen, chosen by matching the entry's name, and that screen gets the same bundle. When the
 * member screen returns RESULT_OK, the entries are loaded again.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.act.ClassHwrExerciseActivity;
import com.mitenia.sesame.composition.classBusiness.act.ClassroomTeacherActivity;
import com.mitenia.sesame.composition.classBusiness.act.DataAnalysisActivity;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.myBusiness.adapter.ClassDetailAdapter;
import com.mitenia.sesame.composition.myBusiness.presenter.ClassDetailPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.IClassDetailPersenter;

import java.util.List;

public class ClassDetailActivity extends WeakReferenceHandlerActivity {

    /**
     * Holds the incoming extras and is passed on to every destination screen. Because
     * compositionNum is written into this same object, it is also carried to screens opened later.
     */
    private Bundle mBundle;
    /**
     * Created in initData only when the extras bundle exists; requestClassDetail and the
     * composition cases in the click switch rely on it being set.
     */
    private IClassDetailPersenter mDetailPersenter;
    private String mClassId;

    private ThumbnailView mIvBack;
    private RecyclerView mRecyclerView;
    private ClassDetailAdapter mAdapter;
    private TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new ClassDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(mAdapter.getItemDecortion());
        mRecyclerView.setAdapter(mAdapter);

        mTvTitle = (TextView) findViewById(R.id.tvTitle);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The switch compares the entry name with fixed string literals, so an entry whose
            // name matches none of the cases is ignored when tapped.
            ClassDetailAdapter.ClassItemDetailData data = (ClassDetailAdapter.ClassItemDetailData) adapter.getItem(position);
            switch (data.name) {
                case "\u73ed\u7ea7\u6210\u5458":
                    // Opened for a result so that member deletions made there can trigger a reload
                    // through onActivityResult.
                    SkipUtil.gotoCommonActivityForResult(this, ClassMemberActivity.class, mBundle, 11);
                    break;
                case "\u73ed\u7ea7\u4f5c\u6587":
                    // Casts to the concrete presenter to read mCompositionNum, which is whatever
                    // value the presenter holds when the tap happens.
                    mBundle.putInt("compositionNum", ((ClassDetailPersenter) mDetailPersenter).mCompositionNum);
                    SkipUtil.gotoCommonActivity(this, ClassCompositionActivity.class, mBundle);
                    break;
                case "\u4f5c\u6587\u5206\u7ec4":
                    mBundle.putInt("compositionNum", ((ClassDetailPersenter) mDetailPersenter).mCompositionNum);
                    SkipUtil.gotoCommonActivity(this, CompositionGroupActivity.class, mBundle);
                    break;
                case "\u6570\u636e\u5206\u6790":
                    SkipUtil.gotoCommonActivity(this, DataAnalysisActivity.class, mBundle);
                    break;
                case "\u4f5c\u6587\u8bfe\u5802":
                    SkipUtil.gotoCommonActivity(this, ClassroomTeacherActivity.class, mBundle);
                    break;
                case "\u5199\u5b57\u7ec3\u4e60":
                    SkipUtil.gotoCommonActivity(this, ClassHwrExerciseActivity.class, mBundle);
                    break;
            }
        });
    }

    @Override
    public void initData() {
        // Without this bundle the title stays unset, no presenter is created and nothing is
        // requested.
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            mClassId = mBundle.getString("classId");
            String className = mBundle.getString("className");
            mTvTitle.setText(className);
            mDetailPersenter = new ClassDetailPersenter(mSuperHandler);
            requestClassDetail();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so RESULT_OK from any screen opened for a result reloads the
        // list.
        if (resultCode == RESULT_OK)
            requestClassDetail();
    }

    /**
     * Nothing is handled here; loaded data arrives through the BaseView callbacks passed in
     * requestClassDetail.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    private void requestClassDetail() {
        // success replaces the adapter's whole list with the loaded entries. An empty result does
        // nothing, so the previous entries stay on screen.
        mDetailPersenter.pullClassDetail(mClassId, new BaseView<List<ClassDetailAdapter.ClassItemDetailData>>() {

            @Override
            public void showLoading() {
                ClassDetailActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                ClassDetailActivity.this.hideLoading();
            }

            @Override
            public void onError(String message) {
                CToast.showCustomToast(ClassDetailActivity.this, message);
            }

            @Override
            public void success(List<ClassDetailAdapter.ClassItemDetailData> datas) {
                mAdapter.setNewData(datas);
            }

            @Override
            public void empty(String message) {

            }
        });
    }
}
