/*
 * Lists three fixed statistics entries for a class and opens each one as a web page. initData
 * reads the class id from the "intent_extra_bundle" bundle and fills the adapter. On a tap,
 * addClick builds a URL whose query carries the class id and the stored uid and skey, with a
 * fragment chosen by the entry's name. It then passes that URL and the entry's title to SkipUtil.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.adt.DataAnalysisAdapter;
import com.mitenia.sesame.composition.classBusiness.data.DataAnalysisEntry;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.databinding.ActivityDataAnalysisBinding;

public class DataAnalysisActivity extends BaseDataBindActivity<ActivityDataAnalysisBinding> {

    /**
     * The base address ends in "?", so addClick appends the query string directly.
     */
    private static final String URL = "http://www.compose-app.example/orgadmin/zmtj/zmtjm.html?";
    private DataAnalysisAdapter mAdapter;
    private String mClassId;
    private YqCommonDialog mCreateCRTDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_analysis;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("intent_extra_bundle");
        // Without the bundle, mClassId stays null and String.format writes "null" as the cid.
        if (bundle != null) {
            mClassId = bundle.getString("classId");
        }
        mAdapter = new DataAnalysisAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.addItemDecoration(new ItemLineDecoration(false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);

        // These names double as keys: the click handler compares them to choose the URL, so
        // renaming one means changing it there too.
        mAdapter.addData(new DataAnalysisEntry("班级概况"));
        mAdapter.addData(new DataAnalysisEntry("作业统计"));
        mAdapter.addData(new DataAnalysisEntry("学生统计"));

    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> {
            finish();
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> view.getId());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            DataAnalysisEntry data = (DataAnalysisEntry) adapter.getItem(position);

            Bundle bundle = new Bundle();
            bundle.putString("web_title", data.name);
            // An entry matching none of the three names keeps the bare base URL with no query.
            String url = URL;
            if ("班级概况".equals(data.name)) {
                // The other two entries differ only by the #zuoye or #studt fragment; for classId
                // "12", uid 5 and skey "k" the second gives cid=12&uid=5&skey=k#zuoye.
                url = URL + String.format("cid=%s&uid=%d&skey=%s", mClassId, Pref.getUid(), Pref.getSkey());
            } else if ("作业统计".equals(data.name)) {
                url = URL + String.format("cid=%s&uid=%d&skey=%s#zuoye", mClassId, Pref.getUid(), Pref.getSkey());
            } else if ("学生统计".equals(data.name)) {
                url = URL + String.format("cid=%s&uid=%d&skey=%s#studt", mClassId, Pref.getUid(), Pref.getSkey());
            }
            bundle.putString("web_url", url);
            // The title and URL travel to the web screen under the keys web_title and web_url.
            SkipUtil.gotoWebActivity(this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
        });
    }
}
