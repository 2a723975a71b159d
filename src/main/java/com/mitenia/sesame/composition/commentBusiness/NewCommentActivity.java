/*
 * Shows a graded review of a composition as tabs: tab 0 (全部) holds the overall stars, written
 * remarks, radar chart and recommendations, and each later tab holds one part with its text, stars
 * and a grid of main points. initData reads the launch bundle and either asks TcpUtil for a
 * student composition's review (type 2) or fetches a model essay's review over HTTP (type 1). Both
 * results come back as messages on mSuperHandler, and handleMessage builds the part tabs through
 * partView. Model-essay parts are filled at once, while student parts are requested only when
 * their tab is first selected and are then cached in mPartHash. Tapping a main point highlights
 * its spans in the part text through TaggingUtil, and tapping it again restores the plain text.
 */
package com.mitenia.sesame.composition.commentBusiness;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.decorate.GridSpacingItemDecoration;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TaggingUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.RadarView;
import com.mitenia.sesame.composition.databinding.CommentAllLayoutBinding;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.materialBusiness.data.DetailData;
import com.mitenia.sesame.composition.materialBusiness.data.MaterialDetailWrapeData;
import com.mitenia.sesame.composition.materialBusiness.data.MaterialPartParseData;
import com.mitenia.sesame.composition.materialBusiness.data.MaterialParts;
import com.mitenia.sesame.composition.myBusiness.adapter.RecommendAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetPartTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.RadarchartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Relies on initView running before addClick and initData: addClick registers listeners on views
 * and on the adapter that allView creates, and initData appends to mShareUrl, which initView
 * allocates.
 */
public class NewCommentActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * The tab listener shows one entry of mViews at a time here, clearing the container before
     * adding it.
     */
    private FrameLayout mFlContainView;


    private TabLayout mTabLayout;
    private LinearLayout mLlContentLayout;

    private RadarView mRadarView;

    private BaseRatingBar mRating;


    /**
     * Student-composition review from the 10016 case; the number of its parts decides how many
     * part tabs are created.
     */
    private NetCompositionTaskData mRootData;
    /**
     * Pages indexed by tab position: index 0 is the overall page found in allView, and index i+1
     * is the page inflated for part i, so this list runs one ahead of mViewId and mViewAdapters.
     */
    private List<View> mViews;
    private List<NetPartTaskData> mParts;
    /**
     * One map per part, indexed from 0, from a view id in comment_layout to that part's view, so
     * later code reaches a part's views without searching the page again.
     */
    private List<HashMap<Integer,View>> mViewId;
    private String mCompositionTitle;
    /**
     * Main point currently highlighted; one field is shared by the grids of all parts, and it is
     * null when nothing is highlighted.
     */
    private NetCommentMainPoint currentTaggingMainPoint;

    /**
     * Keys are part indexes starting at 0, one below the tab position.
     */
    private HashMap<Integer, NetCommentData> mPartHash;//保存服务器返回的作文点评数据
    private HashMap<Integer,MaterialParts> mDocPartHash;//保存服务器返回的范文点评数据
    private int mFlagComepsitionType=0;//0表示未设值，1表示素材范文点评，2表示作文点评。

    private RecommendAdapter mAdapter;
    private LinearLayout mLlRecommend;
    private RecyclerView mRecyclerView;
    private ImageView mIvFeixi;
    /**
     * Grid adapter of each part, in the same part order as mViewId.
     */
    private List<NewCommentAdapter> mViewAdapters;
    private ImageView mIvLabel2;
    private TextView mTvSkip;
    private ImageView mIvBack;

    private MaterialDetailWrapeData mDocRoot;
    private List<MaterialParts> mDocParts;
    private String mDocid;
    /**
     * Share page address built in initData from the environment base, uid, skey and either the
     * task id or the doc id; gotoShareComposition hands it to the web page.
     */
    private StringBuilder mShareUrl;

    /**
     * Task id from the bundle, used both for the whole-task request and for each part request.
     */
    private int mTaskId;



    /**
     * The collections are created before allView so that the overall page lands at index 0 of
     * mViews, ahead of any part page.
     */
    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab 0 is the overall page; part tabs are appended in handleMessage once the review data
        // arrives.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mFlContainView = (FrameLayout) findViewById(R.id.flContainView);
        mViews=new ArrayList();
        mViewId=new ArrayList<>();
        mPartHash=new HashMap<>();
        mDocPartHash=new HashMap<>();
        mViewAdapters=new ArrayList<>();
        mShareUrl = new StringBuilder();
        allView();
        //首次设置第一个选项卡的文字样式，后续的切换由监听器控制
        LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
        LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(0);
        TextView tTabTitle = (TextView) tabView.getChildAt(1);
        tTabTitle.setTextAppearance(this,R.style.TabLayoutTextStyleBold);
    }

    /**
     * Looks up the overall page's views and sets up the recommendation list; its page is added to
     * mViews first so that it matches tab position 0.
     */
    private void allView(){
        mViews.add(findViewById(R.id.rlAllLayout));
        mLlContentLayout=(LinearLayout) findViewById(R.id.llContentLayout);
        mIvFeixi=(ImageView) findViewById(R.id.ivFeixi);
        mRadarView=(RadarView) findViewById(R.id.radarView);
        mIvLabel2=(ImageView) findViewById(R.id.ivLabel2);
        mTvSkip=(TextView) findViewById(R.id.tvSkip);
        mIvBack=(ImageView) findViewById(R.id.ivBack);
        mRating = (BaseRatingBar) findViewById(R.id.rating);

        mLlRecommend=(LinearLayout) findViewById(R.id.llRecommend);


        //设置推荐view
        mAdapter=new RecommendAdapter();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Inflates one part page, appends it to mViews at index+1, and records its view map and grid
     * adapter at index. The lists line up only when it is called for 0, 1, 2 and so on in order,
     * as both loops in handleMessage do; setdapterData then fills the page at once for model
     * essays.
     */
    private void partView(final int index){
        // Inflated without a parent; it is attached to the container only when its tab is
        // selected.
        View view= LayoutInflater.from(this).inflate(R.layout.comment_layout, null,false);
        mViews.add(view);

        HashMap<Integer, View> map=new HashMap<>();
        map.put(R.id.tvPartName,view.findViewById(R.id.tvPartName));
        map.put(R.id.tvLabelRedLine,view.findViewById(R.id.tvLabelRedLine));
        map.put(R.id.centerLine,view.findViewById(R.id.centerLine));
        map.put(R.id.rating,view.findViewById(R.id.rating));
        map.put(R.id.recycleView,view.findViewById(R.id.recycleView));
        map.put(R.id.mtPartContent,view.findViewById(R.id.mtPartContent));

        //适配器
        final NewCommentAdapter mAdapter=new  NewCommentAdapter();

        RecyclerView mRecycleView=(RecyclerView) map.get(R.id.recycleView);
        mRecycleView.setLayoutManager(new GridLayoutManager(NewCommentActivity.this, 2));
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecycleView.addItemDecoration(new GridSpacingItemDecoration(2, PxUtis.dipTopx(this, 10) , true));

        mRecycleView.setAdapter(mAdapter);

        // The listener captures index so each grid knows which part's text and view map to update.
        setAdapterOnClick(mAdapter,index);

        mViewId.add(map);
        mViewAdapters.add(mAdapter);
        setdapterData(index);
    }

    /**
     * Only model essays (type 1) are filled here, because all their parts arrive in one response;
     * student parts are filled later by the 10017 case. The part is stored in mDocPartHash first
     * because setCommentRecycleView and the click listener read it from there.
     */
    private void setdapterData(int index){
        if(mFlagComepsitionType==1){
            // Skips an index past the parsed part list.
            if(mDocParts!=null&&index<mDocParts.size()){
                mDocPartHash.put(index,mDocParts.get(index));
                //设置数据
                setCommentRecycleView(index);
                setPartViewData(mDocParts.get(index),mViewId.get(index),index);
            }
        }
    }

    /**
     * A tap on the highlighted point clears the highlight and restores plain text; any other tap
     * unselects the previous point, selects the new one and redraws the part text with its spans.
     */
    private void setAdapterOnClick(final NewCommentAdapter adapter, final int index){
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetCommentMainPoint item = (NetCommentMainPoint) adapter.getItem(position);

                // Part text comes from the cache that matches the source type; for type 2 the part
                // is already in mPartHash whenever its grid has items, since the grid is only
                // filled after the part is stored.
                String textval = "";
                if(mFlagComepsitionType==2){
                    textval =mPartHash.get(index).getInputText();
                }else{
                    textval =mDocPartHash.get(index).getText();
                }

                if (currentTaggingMainPoint!=null) {
                    //点评标记
                    currentTaggingMainPoint.setSelect(false);
                    // Second tap on the same point: show the plain indented text, refresh that
                    // cell so it loses its selected look, then clear the selection.
                    if (currentTaggingMainPoint == item) {
                        String string = textval.trim();
                        // If the text holds the two-character sequence backslash-n, those count as
                        // paragraph breaks; otherwise real newlines do. Each paragraph gets two
                        // full-width spaces as an indent, so a text with one break becomes indent,
                        // first paragraph, newline, indent, second paragraph.
                        string = string.indexOf("\\n") >= 0 ? "　　" + string.replace("\\n", "\n　　") : "　　" + string.replace("\n", "\n　　");
                        ((TextView) mViewId.get(index).get(R.id.mtPartContent)).setText(string);

                        int i = adapter.getData().indexOf(NewCommentActivity.this.currentTaggingMainPoint);
                        adapter.notifyItemChanged(i);

                        currentTaggingMainPoint = null;
                        return;
                    } else {
                        // Refresh the previously selected cell so it draws as unselected; its
                        // position is looked up in this grid's data.
                        int i = adapter.getData().indexOf(NewCommentActivity.this.currentTaggingMainPoint);
                        adapter.notifyItemChanged(i);
                    }
                }

                // The field must be set before insertBlank runs, because insertBlank passes it to
                // TaggingUtil.spanText to decide what to highlight.
                currentTaggingMainPoint = item;
                currentTaggingMainPoint.setSelect(true);

                // Points with content or with labelA get highlighted text: the first paragraph's
                // indent is written first and the spanned text is appended after it, while
                // insertBlank indents every later paragraph.
                if(item.getContent() != null){
                    ((TextView) mViewId.get(index).get(R.id.mtPartContent)).setText("　　");
                    SpannableStringBuilder builder = insertBlank(textval.replace("\\n", "\n"));
                    ((TextView) mViewId.get(index).get(R.id.mtPartContent)).append(builder);
                }else if(item.getLabelA() != null){
                    ((TextView) mViewId.get(index).get(R.id.mtPartContent)).setText("　　");
                    SpannableStringBuilder builder = insertBlank(textval.replace("\\n", "\n"));
                    ((TextView) mViewId.get(index).get(R.id.mtPartContent)).append(builder);
                }else{
                    // With neither field set, only plain indented text is shown and a toast
                    // reports that the writing technique is missing.
                    String trim = textval.trim().replace("\\n", "\n　　");
                    ((TextView) mViewId.get(index).get(R.id.mtPartContent)).setText("　　" + trim);
                    CToast.showCustomToast(App.getAppContext(),"该写作技巧缺失");
                }

                // Redraw the tapped cell so its selected state shows.
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Gets the spans from TaggingUtil, then inserts two full-width spaces after every newline.
     * Newline positions are found in a String copy taken before any insertion, so padding adds the
     * characters already inserted. For "ab\ncd\nef" the newlines sit at 2 and 5, and the spaces go
     * in at 3 and then at 5+2+1=8.
     */
    private SpannableStringBuilder insertBlank(String string) {
        SpannableStringBuilder builder = TaggingUtil.spanText(string, Color.parseColor("#FF5D0C"), NewCommentActivity.this.currentTaggingMainPoint);
        String string1 = builder.toString();
        int padding = 0;
        int index = -1;
        while ((index = string1.indexOf("\n", index + 1)) != -1) {
            builder.insert(index + padding + 1, "　　");
            padding += 2;
        }
        return builder;
    }


    /**
     * Fills a student-composition part page: the text loses every ASCII space and gets an indent
     * after each newline, the title comes from getPartTitle on sendvalue, and the stars come from
     * the course list level.
     */
    private void setPartViewData(NetCommentData source, HashMap<Integer, View> map,int index) {
        //文本
        if(!TextUtils.isEmpty(source.getInputText())){
            String s = source.getInputText()
                    .replace(" ", "")
                    .replace("\n", "\n　　")
                    .trim();

            ((TextView) map.get(R.id.mtPartContent)).setText("　　" + s);
        }


        //标题
        ((TextView) map.get(R.id.tvPartName)).setText("第"+(index+1)+"部分："+getPartTitle(source.getSendvalue()));

        //星级
        float fRating = source.getNcourselist().getLevel() / 10f;
        //得分小于0.5时按10倍换算
        if (fRating < 0.5) {
            // Level is on a tenfold scale, so 35 gives 3.5 stars; a result under 0.5, such as
            // level 4 giving 0.4, is taken as already in stars and becomes 4.0, while level 5
            // gives exactly 0.5 and stays.
            fRating = fRating * 10;
        }
        ((BaseRatingBar)map.get(R.id.rating)).setRating(fRating);
    }

    /**
     * Same page layout as the student overload, for a model-essay part: only backslash-n sequences
     * become indented breaks, spaces are kept, and an empty name shows "--".
     */
    private void setPartViewData(MaterialParts source, HashMap<Integer, View> map,int index) {
        //文本
        if(!TextUtils.isEmpty(source.getText())){
            String s = source.getText().trim().replace("\\n", "\n　　");
            ((TextView) map.get(R.id.mtPartContent)).setText("　　" + s);
        }

        //标题
        ((TextView) map.get(R.id.tvPartName)).setText(
              "第"+(index+1)+"部分："+(TextUtils.isEmpty(source.getName())?"--":source.getName()));

        //星级
        float fRating = source.getPartjson().getLevel() / 10f;
        //得分小于0.5时按10倍换算
        if (fRating < 0.5) {
            // Same rescale as the student overload: level 3 gives 0.3 and then 3.0 stars.
            fRating = fRating * 10;
        }
        ((BaseRatingBar)map.get(R.id.rating)).setRating(fRating);
    }

    /**
     * Takes the last '|' segment and returns the text before its first '_', so "a|b_c" gives "b";
     * a last segment without '_' is returned whole. Null or empty input gives an empty string, and
     * so does input that splits into no segments, such as a lone "|", because split drops trailing
     * empty strings.
     */
    private String getPartTitle(String presetpartid)
    {
        if (!TextUtils.isEmpty(presetpartid))
        {
            String[] segments = presetpartid.split("[|]");

            if (segments != null&&segments.length>0) {
                String[] lastFields = segments[segments.length - 1].split("_");
                if (lastFields != null && lastFields.length > 0) {
                    return lastFields[0];
                }
            }
        }
        return "";

    }


    /**
     * Registers the skip and back buttons, the tab listener and the recommendation click, all on
     * objects created in initView.
     */
    @Override
    public void addClick() {
        mTvSkip.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换容器中显示的页面
                mFlContainView.removeAllViews();
                // mViews index equals tab position, so tab 0 shows the overall page and tab n
                // shows part n-1.
                mFlContainView.addView(mViews.get(tab.getPosition()));

                // Student parts load lazily: the first selection of a part tab sends a request,
                // and once the reply is stored in mPartHash (keyed one below the tab position)
                // later selections send nothing. A reselect before the reply arrives sends the
                // request again, and the 10017 case ignores the second reply.
                if(mFlagComepsitionType==2&&tab.getPosition()!=0){
                    if (!mPartHash.containsKey(tab.getPosition()-1)){
                        requestPartComment(tab.getPosition());
                    }
                }
                // Stops any audio that was playing so it does not carry over to the newly shown
                // page.
                SimpleMediaPlayer.getInstance().stop();
                //选中时的字体样式
                LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                // Child 1 of each tab view is taken as its title TextView, matching the lookup in
                // initView.
                LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                TextView textView = (TextView) tabView.getChildAt(1);
                textView.setTextAppearance(NewCommentActivity.this,R.style.TabLayoutTextStyleBold);
            }

            //未选中
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中时的字体样式
                LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(tab.getPosition());
                TextView textView = (TextView) tabView.getChildAt(1);
                textView.setTextAppearance(NewCommentActivity.this,R.style.TabLayoutTextStyle);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens the material detail page for a recommended composition, passing its word count and
        // doc id.
        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                NetCompositionData item = (NetCompositionData) adapter.getItem(position);
                Bundle data = new Bundle();
                data.putString("word_num", item.getInfolen());
                data.putString("to_material_detail_activity_docid", item.getDocid());
                SkipUtil.gotoMaterDetailActivity(NewCommentActivity.this, data);
            }
        });
    }

    /**
     * Without the bundle nothing is requested and only the empty overall tab remains. showLoading
     * here is matched by hideLoading at the top of handleMessage.
     */
    @Override
    public void initData() {
        Bundle bundle=this.getIntent().getBundleExtra("intent_extra_bundle");
        if(bundle!=null) {
            mFlagComepsitionType =bundle.getInt("composition_type",2);//来源，默认为作文点评
            mCompositionTitle=bundle.getString("extra_composition_title","");
            showLoading();
            if(mFlagComepsitionType==2){
                mTaskId = bundle.getInt("intent_extra_task_id", 0);
                // The share base depends on App.getTest(): 0 and 1 pick the two public share paths
                // and any other value a third base; the query then adds uid, skey and tid.
                mShareUrl.append(App.getTest() == 0 ? "https://share.example/share/#/":App.getTest()==1?"https://share.example/share1/#/":"http://192.168.0.150:3000/#/")
                        .append("write?")
                        .append("uid=").append(Pref.getUid()).append("&")
                        .append("skey=").append(Pref.getSkey()).append("&")
                        .append("tid=").append(mTaskId);

                // The result is handled in handleMessage, whose 10016 case reads a
                // NetCompositionTaskData.
                TcpUtil.getCompositionTaskInfo(mTaskId, false, mSuperHandler);
            }else{
                // Any type other than 2 is treated as a model essay identified by its doc id.
                mDocid = bundle.getString("to_material_detail_activity_docid");
                mShareUrl.append(App.getTest()==0?"https://share.example/share/#/":App.getTest()==1?"https://share.example/share1/#/":"http://192.168.0.150:3000/#/")
                        .append("model?")
                        .append("uid=").append(Pref.getUid()).append("&")
                        .append("skey=").append(Pref.getSkey()).append("&")
                        .append("sendvalue=").append(mDocid);

                //获取范文
                ItgNetSend.itg().builder(ItgNetSend.GET)
                        .url("https://app.example/zuowen/sucaishare")
                        .addParam("uid", String.valueOf(Pref.getUid()))
                        .addParam("skey", Pref.getSkey())
                        .addParam("sendvalue", mDocid)
                        .addParam("source", "app")
                        .send(new ItgCallback() {
                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onResponse(String response, int code) {
                                // Results go back through DispatchUtil.sendMessage to
                                // mSuperHandler, so the views are built in handleMessage rather
                                // than in this callback.
                                try {
                                    DetailData json = new Gson().fromJson(response, DetailData.class);
                                    if (json != null&&json.getNcourselist()!=null) {

                                        // Before the list is passed on, each part's main points
                                        // are filtered so the grid shows only those whose flag
                                        // contains none of the four markers; the Iterator's remove
                                        // lets entries be dropped while walking the list.
                                        if(json.getNcourselist() != null&& json.getNcourselist().getPartlist() != null&& json.getNcourselist().getPartlist().size()>0){
                                            List<MaterialParts> parts = json.getNcourselist().getPartlist();
                                            for(MaterialParts p:parts){
                                                Iterator<NetCommentMainPoint>  detail=p.getPartjson().getDetail().iterator();
                                                while(detail.hasNext()){
                                                    NetCommentMainPoint f=detail.next();
                                                    // contains matches substrings, so any flag that
                                                    // includes one of these markers inside a longer text
                                                    // is removed too.
                                                    if(f.getFlag().contains("不确定")||f.getFlag().contains("不显示")||f.getFlag().contains("部分满足")||f.getFlag().contains("无")){
                                                        detail.remove();
                                                    }
                                                }
                                            }
                                        }

                                        // The 10041 message carries the course list, which
                                        // handleMessage casts to MaterialDetailWrapeData.
                                        DispatchUtil.sendMessage(10041, json.getNcourselist(), mSuperHandler);
                                    }else{
                                        // A response without a course list is reported with the
                                        // daily free-quota message; any exception while parsing or
                                        // filtering, such as a missing flag or partjson, is
                                        // reported as a parse failure.
                                        DispatchUtil.sendMessage(-10000,"超出当天免费查阅作文点评次数，建议购买作文VIP课程，查阅次数不受限", mSuperHandler);
                                    }
                                } catch (Exception e) {
                                    DispatchUtil.sendMessage(-10000, "数据解析失败", mSuperHandler);
                                }
                            }
                        });
            }
        }



    }

    @Override
    public void handleMessage(Message msg) {
        // Runs for every message, including codes not handled below.
        hideLoading();

        switch (msg.what){
            case 10016://获取作文点评成功

                if(msg.obj!=null){
                    // Adds one tab and one page per part; partView leaves student pages empty
                    // until their tab is selected.
                    mRootData = (NetCompositionTaskData) msg.obj;
                    if(mRootData.getTitle() != null && mRootData.getParts() != null){
                        mCompositionTitle = mRootData.getTitle();
                        mParts = mRootData.getParts();
                        for (int index = 0; index < mParts.size(); index++){
                            mTabLayout.addTab(mTabLayout.newTab().setText("第" + (index + 1) + "部分"));
                            partView(index);
                        }
                    }

                    // The overall star value uses the same tenfold scale as the parts: 42 gives
                    // 4.2, while 3 gives 0.3 and then 3.0.
                    float fRating = (float)mRootData.getStar() / 10;
                    if (fRating < 0.5)
                    {
                        fRating = fRating * 10;
                    }
                    mRating.setRating(fRating);

                    // Written remarks are added to the overall page, one TextView per line.
                    commentData(mRootData.getDoccomment());

                    //拼接雷达图数据
                    List<RadarchartBean> radarchart = mRootData.getRadarchart();
                    List<String> abilityNames=new ArrayList<>();
                    List<Float> abilityValues=new ArrayList<>();
                    // Names and values stay paired by list position, and the radar gets one axis
                    // per entry; a missing or empty chart leaves it untouched.
                    if(radarchart!=null&&radarchart.size()>0){
                        for(RadarchartBean r:radarchart){
                            abilityNames.add(r.getName());
                            abilityValues.add(Float.valueOf(r.getValue()));
                        }
                        mRadarView.setList(abilityValues,abilityNames,abilityNames.size());
                    }

                    //卷面得分
                    if(mRootData.getJmfen() != null) {
                        // Binds the already-inflated overall page to reach its score views, which
                        // are shown only when jmfen is present. Each score is cast to int,
                        // dropping any fraction, so 87.6 shows as 87.
                        CommentAllLayoutBinding binding = DataBindingUtil.bind(findViewById(R.id.rlAllLayout));
                        if(binding != null) {
                            binding.rlHwrScore.setVisibility(View.VISIBLE);
                            binding.hwrScore.setText(String.format("卷面得分：%d分", (int) mRootData.getJmfen().getScore()));
                            binding.glyphProgress.setProgress((int) mRootData.getJmfen().getFontScore());
                            binding.glyphScore.setText("" + (int) mRootData.getJmfen().getFontScore());
                            binding.tidyProgress.setProgress((int) mRootData.getJmfen().getRowUniformityScore());
                            binding.tidyScore.setText("" + (int) mRootData.getJmfen().getRowUniformityScore());
                            binding.alterProgress.setProgress((int) mRootData.getJmfen().getAlterScore());
                            binding.alterScore.setText("" + (int) mRootData.getJmfen().getAlterScore());
                        }
                    }
                }
                break;

            case 10017://获取分部点评成功
                // arg1 is used as the part index into mPartHash and mViewId; a reply for a part
                // already cached is ignored so its grid is not filled twice.
                if(msg.obj!=null&&!mPartHash.containsKey(msg.arg1)){
                    NetCommentData data = (NetCommentData) msg.obj;
                    mPartHash.put(msg.arg1,data);
                    //设置数据
                    setCommentRecycleView(msg.arg1);
                    setPartViewData(data,mViewId.get(msg.arg1),msg.arg1);
                }
                break;

            case -10000:
                // The whole message is passed on; the senders in initData put the error text in
                // obj.
                showError(msg);
                break;

            case 10041:
                //素材作文点评
                if(msg.obj!=null){
                    //基本信息
                    mDocRoot = (MaterialDetailWrapeData)msg.obj;
                    // Both title and part list are needed; unlike the 10016 case, the overall
                    // stars, remarks and radar are also skipped when either is missing.
                    if(mDocRoot.getTitle() != null && mDocRoot.getPartlist() != null){
                        mCompositionTitle = mDocRoot.getTitle();
                        mDocParts = mDocRoot.getPartlist();
                        for (int index = 0; index < mDocParts.size(); index++){
                            mTabLayout.addTab(mTabLayout.newTab().setText("第" + (index + 1) + "部分"));
                            partView(index);
                        }

                        //评分为字符串
                        float fRating = 0;
                        try {
                            // A docstar that is null or not an integer string is caught and leaves
                            // 0 stars; "45" gives 4.5, and "4" gives 0.4 and then 4.0.
                            Integer iRating = Integer.valueOf(mDocRoot.getDocstar());
                            fRating =  (float)iRating / 10;
                            if (fRating < 0.5)
                            {
                                fRating = fRating * 10;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mRating.setRating(fRating);

                        //评价
                        commentData(mDocRoot.getDoccomment());

                        //拼接雷达图数据
                        List<RadarchartBean> radarchart = mDocRoot.getRadarchart();
                        List<String> abilityNames=new ArrayList<>();
                        List<Float> abilityValues=new ArrayList<>();
                        if(radarchart!=null&&radarchart.size()>0){
                            for(RadarchartBean r:radarchart){
                                abilityNames.add(r.getName());
                                abilityValues.add(Float.valueOf(r.getValue()));
                            }
                            mRadarView.setList(abilityValues,abilityNames,abilityNames.size());
                        }
                    }

                    //完成了新手任务
                    if (mFlagComepsitionType == 1 && NewcomerTaskData.isTaskActive("fanwen")) {
                        // Completes the model-essay newcomer task the first time a model essay
                        // loads while that task is still active.
                        NewcomerTaskData.finishTask("fanwen");
                    }
                }
                break;

            case 10063://推荐作文
                // Recommendations stay hidden unless the list has items; setNewData replaces any
                // earlier list.
                List<NetCompositionData> compositionData = (List<NetCompositionData>) msg.obj;
                if (compositionData != null && compositionData.size() > 0) {
                    mLlRecommend.setVisibility(View.VISIBLE);
                    mAdapter.setNewData(compositionData);
                }
                break;
        }
    }

    /**
     * Splits the remarks on newlines and adds one indented TextView per non-empty line. If a line
     * has a full-width colon, the text before it is bolded and tinted; offsets shift by 2 for the
     * indent, so for a colon at 2 the span covers positions 2 and 3 and leaves the colon plain.
     */
    private void commentData(String comment){
        //评价
        if(TextUtils.isEmpty(comment)){
            return;
        }

        String[] lines = comment.split("\n");
        for(String line:lines){
            if(TextUtils.isEmpty(line)){
              continue;
            }
            TextView tv=new TextView(this);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#494949"));
            tv.setLineSpacing(0,1.2f);

            int stringIndex = line.indexOf("：");
            SpannableString spannableString = new SpannableString("　　" + line);

            if (stringIndex != -1) {
                Object typefaceSpan=new TypefaceSpan("default-bold");
                spannableString.setSpan(typefaceSpan, 2, stringIndex+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Object stringSpan = new ForegroundColorSpan(Color.parseColor("#FF7776"));
                spannableString.setSpan(stringSpan, 2, stringIndex+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
            mLlContentLayout.addView(tv);
            // The layout params are read after addView because LinearLayout supplies default
            // params to a child added without them.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            layoutParams.topMargin = PxUtis.dpToPx(10);
        }
    }

    /**
     * Converts a tab position to a part index, so tab 2 asks for part 1; the 10017 case stores the
     * reply under msg.arg1.
     */
    private void requestPartComment(int idx) {
        idx = idx-1;
        TcpUtil.getPartCompositionInfo(mTaskId, idx, mSuperHandler);
    }

    /**
     * Appends the cached part's main points to that part's grid; position is the part index.
     * addData appends rather than replaces, so each part is filled once: by setdapterData when its
     * page is made, or by the 10017 case only when the part is not yet cached.
     */
    private void setCommentRecycleView(int position) {

        if(mFlagComepsitionType==2){
            if(mPartHash.containsKey(position)){
                NetCommentData data=mPartHash.get(position);
                if(data.getNcourselist()!=null&&data.getNcourselist().getDetail()!=null){
                    mViewAdapters.get(position).addData(data.getNcourselist().getDetail());
                }

            }
        }else{
            if(mDocPartHash.containsKey(position)){
                MaterialParts materialParts=mDocPartHash.get(position);
                MaterialPartParseData partjson = materialParts.getPartjson();
                // Model-essay points here were already filtered by flag in initData.
                mViewAdapters.get(position).addData(partjson.getDetail());
            }

        }

    }



    /**
     * Opens the web page at mShareUrl; the skip type differs between student compositions (type 2)
     * and model essays.
     */
    private void gotoShareComposition() {
        Bundle b = new Bundle();
        b.putString("web_url", mShareUrl.toString());
        if(mFlagComepsitionType==2){
            SkipUtil.gotoWebActivity(this, b, SkipUtil.SKIP_TYPE_WEB_SHARE);
        }else{
            SkipUtil.gotoWebActivity(this, b, SkipUtil.SKIP_TYPE_WEB_COMMENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the shared player when the screen is no longer visible, as switching tabs also
        // does.
        SimpleMediaPlayer.getInstance().stop();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSkip://跳转分享页
                gotoShareComposition();
                break;
            case R.id.ivBack://返回
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment2;
    }
}
