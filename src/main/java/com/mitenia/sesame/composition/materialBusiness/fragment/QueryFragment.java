/*
 * A single-language dictionary lookup page: mType 0 searches Chinese and 1 searches English, and
 * it shows a saved history list plus a result list for the current search. Async work (the profile
 * load started in initData, the HTTP search in searchContent, failures) is posted to
 * mSuperHandler, and handleMessage applies it to the views. History and collections are stored as
 * custom profile entries under mCollectKeyPrefix: one "his" entry holding a JSON array, and one
 * entry per collected word keyed by its id. mCollectMap links word content to that id so result
 * rows can show and toggle their collected icon. initView must run before addClick, because
 * addClick uses the adapters and refresh layout it creates.
 */
package com.mitenia.sesame.composition.materialBusiness.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.materialBusiness.data.CollectStrInfo;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryFragment extends BaseFragment {

    /**
     * History holds at most this many entries, newest at index 0.
     */
    private static final int MAX_HISTORY_COUNT = 25;
    /**
     * Local handler codes posted by the search callback in searchContent and read in handleMessage
     * next to the numeric codes handled there.
     */
    private static final int MSG_NODATA = 11;
    private static final int MSG_FAIL = 12;
    private static final int MSG_SEARCH_RESULT = 13;
    private RecyclerView mRvSearchRecyclerView;

    private TextView mTvHotKey;

    private HistoryAdapter mHistoryAdapter;
    private QueryResultAdapter mQueryResultAdapter;

    private int mType; //0是查汉语，1是查英语

    private RecyclerView mHisRecyclerView;
    private Drawable mDrawableRight;

    boolean mTouchRight = false;
    private float mTouchX;

    /**
     * Key of the last search sent; searchContent sends no request when asked for this same key
     * again, and MSG_FAIL sets it back to null so the same word can be retried.
     */
    private String mSearchKey;

    private SmartRefreshLayout mRefreshLayout;
    private int mStart = 0;
    private int mPage = 0;
    private int mAllPage = 0;
    /**
     * Set in initData from mType; every history and collection profile key starts with it.
     */
    private String mCollectKeyPrefix;
    /**
     * Word content mapped to the id suffix of its collection profile entry; filled when profiles
     * load and on collect clicks, and an entry is removed when that word is uncollected.
     */
    private HashMap<String,String> mCollectMap=new HashMap<>(128);
    /**
     * History list, newest first; the whole list is written to the "his" profile entry each time
     * it changes.
     */
    private List<SearchData> mHisList=new ArrayList<>();

    /**
     * Stores mType both in the field and in the arguments Bundle, because initView reads it back
     * from the arguments.
     */
    public static QueryFragment newInstance(int type){
        QueryFragment f=new QueryFragment();
        f.mType=type;
        Bundle args=new Bundle();
        args.putInt("type",type);
        f.setArguments(args);//系统重建页面时从参数恢复mType
        return f;
    }


    @Override
    public void initView(View view) {
        // With no "type" key in the arguments, the value newInstance put in the field is kept.
        if(getArguments()!=null){
            mType=getArguments().getInt("type",mType);
        }
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The result area starts hidden; searchContent shows it and showHistoryAdapter hides it
        // again, so only history shows before a search.
        mRefreshLayout.setVisibility(View.GONE);

        mHisRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mHistoryAdapter = new HistoryAdapter();
        mHisRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mHisRecyclerView.setAdapter(mHistoryAdapter);

        mRvSearchRecyclerView=view.findViewById(R.id.rvSearchRecyclerView);
        // Prepares the empty, no-data and loading views that searchContent and handleMessage later
        // set as the result adapter's empty view.
        initRecycleViewEmpty(mRvSearchRecyclerView);
        initRecycleViewNoData(mRvSearchRecyclerView);
        initRecycleViewLoading(mRvSearchRecyclerView);
        mQueryResultAdapter = new QueryResultAdapter();
        mRvSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvSearchRecyclerView.setAdapter(mQueryResultAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addClick() {
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mRefreshLayout.setEnableLoadMore(true);
                SearchData searchData= (SearchData) adapter.getItem(position);
                if (mType == 0) {
                    naviChineseCard(searchData);
                }else if(mType==1){
                    naviEnglishCard(searchData);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more sends searchComposition with the current key; handleMessage treats
                // reply code 10053 like MSG_SEARCH_RESULT and appends its list.
                TcpUtil.searchComposition(mStart, mPage, mSearchKey, mSuperHandler);
            }
        });




        mQueryResultAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                SearchData searchData= (SearchData) adapter.getItem(position);
                if (mType == 0) {
                    naviChineseCard(searchData);
                }else if(mType==1){
                    naviEnglishCard(searchData);
                }
                // Duplicates are found with List.contains, so SearchData.equals decides. A new
                // entry goes to the front and, past 25 items, index 25 is dropped; e.g. 25 entries
                // grow to 26 and the oldest is removed, leaving 25. The whole list is then saved
                // under prefix + "his".
                if(!mHisList.contains(searchData)){
                    mHisList.add(0, searchData);
                    if(mHisList.size()>MAX_HISTORY_COUNT){
                        mHisList.remove(MAX_HISTORY_COUNT);
                    }
                    mHistoryAdapter.notifyDataSetChanged();
                    String key=mCollectKeyPrefix+"his";
                    TcpUtil.updateCustomProfile(key, listToHistoryStr(mHisList),mSuperHandler);
                }

            }
        });
        mQueryResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchData data= (SearchData) adapter.getItem(position);
                // A collected row is uncollected by deleting the entry whose id is taken out of
                // mCollectMap; an uncollected row gets a new CollectStrInfo saved as JSON under
                // prefix + its cdt. The flag flips locally at once, without waiting for the
                // server's reply.
                if(data.collected){
                    TcpUtil.delCustomProfile(mCollectKeyPrefix+ mCollectMap.remove(data.content),mSuperHandler);
                }else{
                    CollectStrInfo info=new CollectStrInfo(data.content);
                    info.extra=data.extra;
                    info.mean=data.mean;
                    // The id is the string form of cdt, matching the suffix that handleMessage
                    // cuts from profile keys when they are loaded back.
                    mCollectMap.put(info.content,""+info.cdt);
                    TcpUtil.updateCustomProfile(mCollectKeyPrefix+ info.cdt,new Gson().toJson(info),mSuperHandler);
                }
                data.collected=!data.collected;
                adapter.notifyItemChanged(position);
            }
        });

    }

    private void naviChineseCard(SearchData searchData) {
        // Values taken from the word are URI-encoded; the Chinese card also sends the entity type
        // held in extra and a fixed property name.
        String url = "http://www.composition-host.example/h5/hanyu_sp/?tid=" + Pref.getUid() + "&skey=" + Pref.getSkey() + "&entityname=" + Uri.encode(searchData.content) + "&entitytype=" + Uri.encode(searchData.extra) + "&propname=含义";
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "字词卡片");
        SkipUtil.gotoWebActivity(getActivity(), bundle, 0);
    }

    private void naviEnglishCard(SearchData searchData) {
        // The English card needs only the user id and the encoded word.
        String url = "http://www.composition-host.example/h5/yingyu_sp/?tid=" + Pref.getUid() + "&entityname=" + Uri.encode(searchData.content);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "单词卡片");
        SkipUtil.gotoWebActivity(getActivity(), bundle, 0);

    }

    @Override
    public void initData() {
        // Both branches load every profile entry matching prefix + "*"; the reply comes back as
        // code 10056. Any other mType sets no prefix and loads nothing.
        if(mType==0){
            showLoading();
            mCollectKeyPrefix="collect.cn.";
            TcpUtil.getCustomProfile(mCollectKeyPrefix+"*",mSuperHandler);
        }else if(mType==1){
            showLoading();
            mCollectKeyPrefix="collect.en.";
            TcpUtil.getCustomProfile(mCollectKeyPrefix+"*",mSuperHandler);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Code -10000 is passed to BaseFragment's showError.
            case -10000:
                showError(msg);
                break;
            case 10056: //自定义属性（历史与收藏）返回
                hideLoading();
                String s= (String) msg.obj;
                try {
                    // The reply is a JSON array of {key, value} objects. A JSONException stops the
                    // loop, so entries read before it stay in mHisList and mCollectMap, and the
                    // list updates below are skipped.
                    JSONArray propArray=new JSONArray(s);
                    for(int i=0;i<propArray.length();i++){
                        JSONObject obj=propArray.getJSONObject(i);
                        String key=obj.getString("key");
                        // Tested before startsWith, since the "his" key also starts with the
                        // prefix and would otherwise be read as a collection.
                        if(key.equals(mCollectKeyPrefix+"his")){
                            // The value is itself a JSON array string of {t, e, m} objects, the
                            // format listToHistoryStr writes; items are added in stored order, so
                            // newest stays first.
                            JSONArray JArray=new JSONArray(obj.getString("value"));
                            for(int j=0;j<JArray.length();j++){
                                JSONObject histotyObj=JArray.getJSONObject(j);
                                SearchData data=new SearchData();
                                data.content=histotyObj.getString("t");
                                data.extra=histotyObj.optString("e");
                                data.mean=histotyObj.optString("m");
                                mHisList.add(data);
                            }
                        }else if(key.startsWith(mCollectKeyPrefix)){
                            String id=key.substring(mCollectKeyPrefix.length());
                            String value=obj.getString("value");
                            CollectStrInfo info = new Gson().fromJson(value,CollectStrInfo.class);
                            // Collection entries with empty content get no map entry.
                            if(!TextUtils.isEmpty(info.content)){
                                mCollectMap.put(info.content,id);
                            }
                        }
                    }
                    // The no-data view is set as the history empty view only when no history was
                    // loaded.
                    if(mHisList.size()==0) {
                        View emptyView = getLayoutInflater().inflate(R.layout.no_data_view, (ViewGroup) mHisRecyclerView.getParent(), false);
                        mHistoryAdapter.setEmptyView(emptyView);
                        mHistoryAdapter.setNewData(mHisList);
                    }else {
                        mHistoryAdapter.setNewData(mHisList);
                    }
                    // Results that arrived before this profile reply are marked now, since
                    // MSG_SEARCH_RESULT can only mark words already present in mCollectMap.
                    if(mQueryResultAdapter.getItemCount()>0){
                        List<SearchData> list=mQueryResultAdapter.getData();
                        for(SearchData data:list){
                            String id=mCollectMap.get(data.content);
                            if(!TextUtils.isEmpty(id)){
                                data.collected=true;
                            }
                        }
                        mQueryResultAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10053:
            case MSG_SEARCH_RESULT:
                // Ends the load-more spinner whether or not a list came with the message.
                mRefreshLayout.finishLoadMore();
                List<SearchData> dataList= (List<SearchData>) msg.obj;
                if(dataList!=null){
                    for(SearchData searchData:dataList){
                        String id=mCollectMap.get(searchData.content);
                        if(!TextUtils.isEmpty(id)){
                            searchData.collected=true;
                        }
                    }
                    // Rows are appended after their collected flags are set, then load more is
                    // turned off for this key.
                    mQueryResultAdapter.addData(dataList);
                    mRefreshLayout.setEnableLoadMore(false);
                }
                break;
            case MSG_FAIL:
                // Clearing the key lets the same word be searched again after a failure.
                mSearchKey=null;
                mQueryResultAdapter.setEmptyView(mRecyclerEmptyView);
                break;
            case MSG_NODATA:
                // Shows the no-data view in the result list.
                mQueryResultAdapter.setEmptyView(mRecyclerNoDataView);

        }
    }

    /**
     * 若刷新布局可见则将其隐藏
     * @return 刷新布局原本是否已隐藏
     */
    private boolean isFinish(){
        if(mRefreshLayout.getVisibility()==View.VISIBLE){
            mRefreshLayout.setVisibility(View.GONE);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Called with the query text; returns at once if initView has not yet created the result
     * adapter.
     */
    public void searchContent(String str){
        if(mQueryResultAdapter==null){//视图尚未初始化时直接返回
            return;
        }
        startRecyclerViewLoading();
        // Repeating the current key sends no request and keeps the rows already shown.
        if(!str.equals(mSearchKey)){
            mQueryResultAdapter.setEmptyView(mRecycleLoading);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mSearchKey=str;
            // The callback only parses and posts messages; every view change happens in
            // handleMessage.
            PenHttp.searchWords(str, mType == 0 ? "chinese" : "english", new ItgCallback() {
                @Override
                public void onFailure(String msg) {
                    mSuperHandler.sendEmptyMessage(MSG_FAIL);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject obj=new JSONObject(response);
                        // A missing "exist" field counts as false and posts MSG_NODATA.
                        if(!obj.optBoolean("exist")){
                            mSuperHandler.obtainMessage(MSG_NODATA,"未找到释义，请确认字词拼写是否有误，或是否为常用字词").sendToTarget();
                        }else{
                            List<SearchData> dataList=new ArrayList<>();
                            if (mType == 0) {
                                SearchData searchData=new SearchData();
                                searchData.extra = obj.optString("entitytype");
                                searchData.content=str;
                                searchData.mean="";
                                JSONArray hy = obj.getJSONArray("hanyi");
                                if(hy.length()>0){
                                    searchData.mean=hy.optString(0);
                                    // When the first entry is a JSON object rather than text, the
                                    // first string in its "yi" array is used.
                                    if(searchData.mean.startsWith("{")){//释义为对象时取其yi中的第一条
                                        searchData.mean=hy.getJSONObject(0).getJSONArray("yi").getString(0);
                                    }
                                }
                                // Chinese meanings over 12 characters are cut: a 15-character
                                // meaning shows its first 12 followed by "...".
                                if(searchData.mean.length()>12){
                                    searchData.mean=searchData.mean.substring(0,12)+"...";
                                }
                                dataList.add(searchData);
                            }else if(mType==1){
                                SearchData searchData=new SearchData();
                                searchData.content=str;
                                searchData.mean="";
                                JSONArray hy = obj.getJSONArray("meaning");
                                if(hy.length()>0){
                                    JSONObject meanObj=hy.getJSONObject(0);  //只取第一个词性
                                    searchData.extra=meanObj.getString("cixing");
                                    JSONArray sy=meanObj.getJSONArray("shiyi");
                                    // The first sense listed for that part of speech becomes the
                                    // shown meaning.
                                    searchData.mean=sy.getString(0);
                                }
                                // English meanings are cut at 20 characters, e.g. 26 characters
                                // show 20 plus "...".
                                if(searchData.mean.length()>20){
                                    searchData.mean=searchData.mean.substring(0,20)+"...";
                                }
                                dataList.add(searchData);
                            }
                            mSuperHandler.obtainMessage(MSG_SEARCH_RESULT,dataList).sendToTarget();

                        }
                    } catch (JSONException e) {
                        // A parse error is only printed; no message is posted.
                        e.printStackTrace();
                    }
                }
            });

            // Runs right after the request is sent: old results are cleared so the reply's rows
            // are appended to an empty list.
            mRefreshLayout.setEnableLoadMore(true);
            mQueryResultAdapter.replaceData(new ArrayList<>());
        }



    }

    /**
     * Writes each entry as {t: content, m: mean, e: extra}, the keys handleMessage reads back from
     * the "his" profile entry.
     */
    private String listToHistoryStr(List<SearchData> data){
        JSONArray historyArray=new JSONArray();
        try {
            for(SearchData search:data){
                JSONObject obj=new JSONObject();
                obj.put("t",search.content);
                obj.put("m",search.mean);
                obj.put("e",search.extra);
                historyArray.put(obj);
            }
        }catch (JSONException e){
            //Never happened
        }
        return historyArray.toString();
    }

    /**
     * 隐藏搜索结果列表
     */
    public void showHistoryAdapter() {
        // Checked for null because this can be called before initView has found the layout.
        if(mRefreshLayout!=null){
            mRefreshLayout.setVisibility(View.GONE);
        }
    }



    public class HistoryAdapter extends BaseQuickAdapter<SearchData, BaseViewHolder> {


        public HistoryAdapter() {
            // Both adapters share one row layout and start with no data.
            super(R.layout.search_result_word_item, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, SearchData searchData) {
            holder.setText(R.id.content, searchData.content);
            // The meaning view shows only when mean is non-empty, and history rows always hide the
            // collect icon.
            holder.setGone(R.id.explain,!TextUtils.isEmpty(searchData.mean));
            holder.setText(R.id.explain, searchData.mean);
            holder.setGone(R.id.collectLabel, false);
        }
    }

    public class QueryResultAdapter extends BaseQuickAdapter<SearchData, BaseViewHolder> {

        public QueryResultAdapter(){
            super(R.layout.search_result_word_item, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, SearchData searchData) {
            holder.setText(R.id.content, searchData.content);
            holder.setGone(R.id.explain,!TextUtils.isEmpty(searchData.mean));
            // English rows put the part of speech before the meaning, e.g. extra "n." and mean
            // "apple" show "n. apple".
            holder.setText(R.id.explain, mType==0?searchData.mean:searchData.extra+" "+searchData.mean);
            holder.setImageResource(R.id.collectLabel,searchData.collected?R.mipmap.shoucang_selected_icon:R.mipmap.shoucang_icon);
            // Registers the collect icon so its taps reach the child-click listener set in
            // addClick.
            holder.addOnClickListener(R.id.collectLabel);
        }
    }




}
