/*
 * Lists the user's saved entries of one kind, which are loaded from the server's custom profile
 * store, and lets the user toggle each entry's saved state or open a web card for it. The type
 * passed to newInstance picks the key prefix in initData, the row layout in the adapter, and which
 * card a row click opens. initView must run before addClick and initData because both use the
 * adapter it creates. Server replies arrive on mSuperHandler and handleMessage turns them into
 * adapter data.
 */
package com.mitenia.sesame.composition.myBusiness.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.databinding.FragmentSubsectionBinding;
import com.mitenia.sesame.composition.materialBusiness.data.CollectStrInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectStrFragment extends BaseDatabindFragment<FragmentSubsectionBinding> {
    private CollectStrAdapter mAdapter;

    //当前页面的类型
    private int mType;

    //收藏触发的key
    private String mCollectKeyPrefix;

    /**
     * The type goes into both the field and the arguments bundle, because only the bundle survives
     * when the system recreates the fragment.
     */
    public static CollectStrFragment newInstance(int type) {
        CollectStrFragment fragment = new CollectStrFragment();
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subsection;
    }

    @Override
    public void initView(View v) {
        if (getArguments() != null) {
            mType = getArguments().getInt("type", mType);
        }
        initRecycleViewEmpty(mDataBindView.recyclerView);
        initRecycleViewNoData(mDataBindView.recyclerView);
        initRecycleViewLoading(mDataBindView.recyclerView);
        // The adapter is built after mType is restored because its constructor picks the row
        // layout from mType.
        mAdapter = new CollectStrAdapter();
        mDataBindView.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataBindView.recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View v, int pos) {
                CollectStrInfo collectStrInfo = (CollectStrInfo) adapter.getItem(pos);
                // Only types 2 and 3 open a card, so other types ignore row clicks, though the
                // save icon still works through the child listener.
                if (mType == 2) {
                    naviChineseCard(collectStrInfo);
                } else if (mType == 3) {
                    naviEnglishCard(collectStrInfo);
                }

            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CollectStrInfo item = (CollectStrInfo) adapter.getItem(position);
                // The key is the prefix plus the item's cdt, so prefix "collect.cn." and cdt 42
                // give "collect.cn.42". Saving stores the whole item as Gson JSON so the list can
                // rebuild it later.
                if (item.collected) {//取消收藏
                    TcpUtil.delCustomProfile(mCollectKeyPrefix + item.cdt, mSuperHandler);
                } else {//收藏
                    TcpUtil.updateCustomProfile(mCollectKeyPrefix + item.cdt, new Gson().toJson(item), mSuperHandler);
                }
                // The flag and icon flip at once, without waiting for the server's reply.
                item.collected = !item.collected;
                adapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    public void initData() {
        if (mType == 1) {
            mCollectKeyPrefix = "collect.good.";
        } else if (mType == 2) {
            mCollectKeyPrefix = "collect.cn.";
        } else if (mType == 3) {
            mCollectKeyPrefix = "collect.en.";
        }
        mAdapter.setEmptyView(mRecycleLoading);
        startRecyclerViewLoading();
        // The trailing "*" asks for every key under the prefix, and the loading view stays up
        // until handleMessage gets a reply.
        TcpUtil.getCustomProfile(mCollectKeyPrefix + "*", mSuperHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Both codes are treated as failures, so loading stops and the empty view replaces it.
            case -10000:
            case 10057:
                showError(msg);
                stopRecyclerViewLoading();
                mAdapter.setEmptyView(mRecyclerEmptyView);
                break;
            // This reply is a JSON array of objects, each with "key" and "value" strings.
            case 10056: {
                stopRecyclerViewLoading();
                String obj = (String) msg.obj;
                try {
                    JSONArray array = new JSONArray(obj);
                    List<CollectStrInfo> dataList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String key = item.getString("key");
                        // The "his" key under the same prefix is not a saved entry and is skipped,
                        // and keys outside the prefix are dropped too.
                        if (key.equals(mCollectKeyPrefix + "his")) continue;
                        if (key.startsWith(mCollectKeyPrefix)) {
                            CollectStrInfo info = new Gson().fromJson(item.getString("value"), CollectStrInfo.class);
                            // Everything loaded here is saved, so the flag starts true and a later
                            // toggle sends a delete.
                            info.collected = true;
                            dataList.add(info);
                        }
                    }
                    // With no matching entries the no-data view is shown and setNewData is
                    // skipped.
                    if (dataList.size() == 0) {
                        mAdapter.setEmptyView(mRecyclerNoDataView);
                        return;
                    }
                    mAdapter.setNewData(dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void naviChineseCard(CollectStrInfo data) {
        // The card link is built from the stored uid and skey plus the item's content and extra,
        // each URL-encoded.
        String url = "https://www.app.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&skey="
                + Pref.getSkey() + "&entityname=" + encodeParam(data.content) + "&entitytype=" +
                encodeParam(data.extra) + "&propname=含义";
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "字词卡片");
        SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
    }

    private void naviEnglishCard(CollectStrInfo data) {
        // The word card link passes only the uid and the encoded content.
        String url = "http://www.app.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&entityname=" + encodeParam(data.content);
        Bundle b = new Bundle();
        b.putString("web_url", url);
        b.putString("web_title", "单词卡片");
        SkipUtil.gotoWebActivity(getActivity(), b, 0);
    }

    /**
     * Encodes the value as UTF-8, and a null value becomes the text "null" through String.valueOf.
     * The empty-string fallback is not reached in practice because every Java platform supports
     * UTF-8.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * This is an inner class so it can read the fragment's mType.
     */
    public class CollectStrAdapter extends BaseQuickAdapter<CollectStrInfo, BaseViewHolder> {

        public CollectStrAdapter() {
            // Type 1 uses a single-line row, and every other type uses the word row with an
            // explanation line.
            super(mType == 1 ? R.layout.search_recule_view : R.layout.search_result_word_item, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CollectStrInfo item) {
            if (mType == 1) {
                helper.setText(R.id.content, item.content);
                helper.setImageResource(R.id.collectLabel, item.collected ? R.mipmap.shoucang_selected_icon :
                        R.mipmap.shoucang_icon);
                // Registering the icon sends its taps to the child click listener set in addClick.
                helper.addOnClickListener(R.id.collectLabel);
            } else {
                helper.setText(R.id.content, item.content);
                // Type 0 shows the meaning alone, while other types put extra before it, so extra
                // "n." and mean "apple" give "n. apple".
                helper.setText(R.id.explain, mType == 0 ? item.mean : item.extra + " " + item.mean);
                helper.setImageResource(R.id.collectLabel, item.collected ? R.mipmap.shoucang_selected_icon :
                        R.mipmap.shoucang_icon);
                helper.addOnClickListener(R.id.collectLabel);
            }
        }
    }
}
