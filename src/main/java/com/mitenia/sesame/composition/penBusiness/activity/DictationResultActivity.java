/*
 * Lists a dictation's results, which the previous screen leaves in `MemCache` under
 * `dictation_result`, in a vertical list; both the complete and back buttons close the screen.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.databinding.ActivityPenErrorBookBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.PenErrorbookAdapter;

import java.util.List;

public class DictationResultActivity extends BaseDataBindActivity<ActivityPenErrorBookBinding> {

    private PenErrorbookAdapter mAdapter;

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initData() {
        getIntent();

        mAdapter = new PenErrorbookAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // `getAndRemoveCache` takes the stored list out of the cache, so it is read only once; the
        // cast is unchecked and the raw list goes straight to the adapter.
        List list = (List) MemCache.getAndRemoveCache("dictation_result");
        mAdapter.addData(list);
    }

    @Override
    public void addClick() {
        // Keeps the base class's own click setup before adding this screen's two buttons.
        super.addClick();
        findViewById(R.id.complete).setOnClickListener(v->{finish();});
        mDataBindingView.back.setOnClickListener(v->{finish();});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_error_book;
    }
}
