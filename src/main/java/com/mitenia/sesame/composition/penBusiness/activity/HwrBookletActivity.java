/*
 * Lets the user pick a textbook booklet and returns the choice to the caller. In English mode it
 * first loads a publisher list, builds a tab bar from it with the first tab selected, and then
 * loads that publisher's booklets. In the other mode it shows a header banner and loads the
 * booklets for the fixed id "01". Network callbacks post messages to mSuperHandler, and
 * handleMessage applies them to the UI on that handler. Tapping a cell records the selection,
 * confirm saves it, and the detail button opens the lesson screen, whose OK result is passed
 * straight back.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrBookletBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手写业务，教材选择
 */
public class HwrBookletActivity extends BaseDataBindActivity<ActivityHwrBookletBinding> {

    /**
     * Feeds the two-column grid; each booklet load replaces its whole data list.
     */
    private MyAdapter mAdapter;
    /**
     * The booklet the user tapped, whose select flag drives the checkbox icon; it is set to null
     * at the start of every list load, so a choice never carries over to another publisher's list.
     */
    private HwrBookletData mCurBooklet;
    /**
     * The booklet id the caller passed in; if it is null, it never equals the selected cebh, so
     * confirm always sends the update.
     */
    private String mCurBookid;

    /**
     * Handles messages posted by the network callbacks and the profile update, and hides the
     * loading indicator before any case.
     */
    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what){
            // Returns the booklet that was selected when confirm was pressed, as the "booklet_id"
            // and "booklet_name" extras, then closes.
            case 10058:
                Intent data = new Intent();
                data.putExtra("booklet_id", mCurBooklet.cebh);
                data.putExtra("booklet_name", mCurBooklet.ceming);
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            // createBarView must run before getBookletList because it stores the first publisher's
            // jcbh in mSelectPublisherId, which the booklet load then uses.
            case HwrBookletActivity.MSG_GET_PUBLISHER_OK:
                hideLoading();
                if(msg.obj != null){
                    createBarView((List<HwrBookPublisher>)msg.obj);
                    getBookletList(mSelectPublisherId);
                }
                break;
            case HwrBookletActivity.MSG_GET_NEW_OK:
                if(msg.obj != null){
                    // Replaces the grid contents; the selection was cleared before the request, so
                    // no cell shows as checked.
                    mAdapter.setNewData((List<HwrBookletData>)msg.obj);
                }
                break;
            // These codes all lead to the same network-error toast.
            case -10000:
            case HwrBookletActivity.MSG_GET_NEW_FAIL:
            case 10059:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_booklet;
    }

    @Override
    public void initData() {
        // Lets the layout draw under a transparent status bar that uses dark icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        mCurBookid = getIntent().getStringExtra("booklet_id");
        mAdapter = new MyAdapter();
        // Two booklet cells per row.
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // The indicator stays visible until the first handled message hides it.
        showLoading();
        if (Pref.isHwrEnglish()){
            mDataBindingView.llBar.setVisibility(View.VISIBLE);
            mDataBindingView.head.setVisibility(View.GONE);
            getBookPublisher();
        }else {
            mDataBindingView.llBar.setVisibility(View.GONE);
            mDataBindingView.head.setVisibility(View.VISIBLE);
            getBookletList("01");
        }
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener((v)->{
            finish();
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Fires only for the detail view registered in convert, not for taps on the whole
                // cell.
                HwrBookletData bookletData = (HwrBookletData)adapter.getItem(position);
                Intent it5 = new Intent(HwrBookletActivity.this, HwrLessonActivity.class);
                // Opens the lesson screen for this booklet; onActivityResult passes its OK result
                // back to this screen's caller.
                it5.putExtra("select_booklet", true);
                it5.putExtra("booklet_id", bookletData.cebh);
                it5.putExtra("booklet_name", bookletData.ceming);
                startActivityForResult(it5, REQUEST_CODE);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears the previous cell's flag so only one cell is checked, and
                // notifyDataSetChanged redraws every cell so both icons update.
                if(mCurBooklet != null){
                    mCurBooklet.select = false;
                }
                mCurBooklet = (HwrBookletData)adapter.getItem(position);
                mCurBooklet.select = true;
                adapter.notifyDataSetChanged();
            }
        });
        mDataBindingView.confirm.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                if(mCurBooklet == null){
                    CToast.showCustomToast(getApplicationContext(), "请选择教材！");
                    return;
                }
                // An unchanged choice closes the screen without calling setResult, so the caller
                // gets the default canceled result.
                if(mCurBooklet.cebh.equals(mCurBookid)){
                    finish();
                }else{
                    // The profile key depends on the mode, and the value is a small JSON string
                    // with id and name; the reply goes to mSuperHandler.
                    TcpUtil.updateCustomProfile(Pref.isHwrEnglish()?"hwrenbooklet":"hwrbooklet", String.format("{\"id\":\"%s\",\"name\":\"%s\"}", mCurBooklet.cebh, mCurBooklet.ceming), mSuperHandler);
                }
            }
        });
        mDataBindingView.head.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // The header opens a web page in the in-app web view, with a fixed title.
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "http://www.penwriting.example/mob/zcp.html");
                bundle.putString("web_title", "钱沛云简介");
                SkipUtil.gotoWebActivity(HwrBookletActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setStatusBarColor() {
    }

    /**
     * Any OK result, whatever its request code, is forwarded unchanged and this screen closes, so
     * a pick made on the lesson screen replaces one made here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private static final int REQUEST_CODE = 100;
    /**
     * jcbh of the highlighted publisher tab; createBarView sets it to the first tab and
     * changeBarTextViewBg sets it on each tap.
     */
    private String mSelectPublisherId;
    /**
     * Message codes that the network callbacks post to mSuperHandler.
     */
    private static final int MSG_GET_PUBLISHER_OK = 7;
    private static final int MSG_GET_PUBLISHER_FAIL = 8;
    private static final int MSG_GET_NEW_OK = 9;
    private static final int MSG_GET_NEW_FAIL = 10;

    /**
     * Sends a GET with skey and uid and expects a JSON array; a parse error or a failed request
     * posts the publisher-fail code.
     */
    private void getBookPublisher(){
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.penwriting.example/xiezi/jiaocais")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String s) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_PUBLISHER_FAIL);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONArray dataList = new JSONArray(s);
                            List<HwrBookPublisher> postList = new ArrayList<>();
                            for(int n = 0; n < dataList.length(); n++){
                                JSONObject item = dataList.getJSONObject(n);
                                // Keeps only entries whose type is "en"; optString returns an
                                // empty string for a missing type, so such entries are dropped.
                                // For example, an array of one "en" and one "cn" entry gives a
                                // single publisher.
                                if("en".equals(item.optString("type"))){
                                    HwrBookPublisher data = new HwrBookPublisher();
                                    data.jcbh = item.optString("jcbh");
                                    data.iname = item.optString("iname");
                                    data.dname = item.optString("dname");
                                    postList.add(data);
                                }
                            }
                            mSuperHandler.obtainMessage(MSG_GET_PUBLISHER_OK, postList).sendToTarget();
                        }catch (JSONException e){
                            mSuperHandler.sendEmptyMessage(MSG_GET_PUBLISHER_FAIL);
                        }
                    }
                });
    }

    /**
     * Loads the booklets of publisher or series id, which is placed in the URL path, and posts
     * MSG_GET_NEW_OK with the parsed list or MSG_GET_NEW_FAIL.
     */
    private void getBookletList(String id){
        // Dropping the old selection here means a confirm that lands while the new list loads gets
        // the "select a booklet" toast.
        mCurBooklet = null;
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.penwriting.example/xiezi/jiaocais/"+id+"/ces")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String s) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONArray dataList = new JSONArray(s);
                            List<HwrBookletData> postList = new ArrayList<>();
                            for(int n = 0; n < dataList.length(); n++){
                                JSONObject item = dataList.getJSONObject(n);
                                // Fields missing from an element become empty strings through
                                // optString, so a cell can show blank text rather than fail.
                                HwrBookletData data = new HwrBookletData();
                                data.cebh = item.optString("cebh");
                                data.ceming = item.optString("ceming");
                                data.tdesc = item.optString("tdesc");
                                data.pic = item.optString("pic");
                                postList.add(data);
                            }
                            mSuperHandler.obtainMessage(MSG_GET_NEW_OK, postList).sendToTarget();
                        }catch (JSONException e){
                            mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                        }
                    }
                });
    }

    /**
     * The tab FrameLayout that is highlighted now; its first child is the TextView that gets
     * restyled.
     */
    private FrameLayout currentSelectView;
    private View.OnClickListener barOnclickListener;
    /**
     * Builds one FrameLayout tab per publisher with weight 1, so all tabs share the bar width
     * equally, and stores each jcbh in its tag for the click handler.
     */
    private void createBarView(List<HwrBookPublisher> postList){
        // An empty or null list hides the bar and leaves mSelectPublisherId unchanged.
        if(postList == null || postList.size() <= 0){
            mDataBindingView.llBar.setVisibility(View.GONE);
            return;
        }
        barOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeBarTextViewBg((FrameLayout)v);
            }
        };
        // Clears earlier tabs so a second load does not add duplicates.
        mDataBindingView.llBar.removeAllViews();
        mDataBindingView.llBar.setVisibility(View.VISIBLE);
        int pos = 0;
        for (HwrBookPublisher data : postList) {
            FrameLayout layout = new FrameLayout(HwrBookletActivity.this);
            layout.setTag(data.jcbh);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            param.gravity = Gravity.CENTER;
            layout.setOnClickListener(barOnclickListener);

            TextView textView = new TextView(this);
            textView.setText(data.dname);
            textView.setTextSize(15);
            // The first tab starts highlighted, and its id is the one the following booklet load
            // uses.
            if (pos==0){
                currentSelectView = layout;
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setBackgroundResource(R.drawable.tab2_bar_selector);
                mSelectPublisherId = data.jcbh;
            }else {
                textView.setTextColor(Color.parseColor("#ff9b9ca1"));
            }
            textView.setGravity(Gravity.CENTER);
            // Padding values are raw pixels, not dp.
            textView.setPadding(20, 10, 20, 10);
            FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param2.gravity = Gravity.CENTER;
            layout.addView(textView, param2);
            mDataBindingView.llBar.addView(layout, param);
            pos++;
        }
    }

    /**
     * Moves the highlight from the old tab to the tapped one, then reloads the grid for the tapped
     * publisher's jcbh; tapping the tab that is already highlighted reloads too.
     */
    private void changeBarTextViewBg(FrameLayout view){
        TextView textView1 = (TextView) currentSelectView.getChildAt(0);
        textView1.setBackgroundResource(0);
        textView1.setTextColor(Color.parseColor("#ff9b9ca1"));
        currentSelectView = view;

        TextView textView2 = (TextView) currentSelectView.getChildAt(0);
        textView2.setTextColor(Color.parseColor("#ffffff"));
        textView2.setBackgroundResource(R.drawable.tab2_bar_selector);
        mSelectPublisherId = (String) view.getTag();
        getBookletList(mSelectPublisherId);
    }

    class MyAdapter extends BaseQuickAdapter<HwrBookletData, BaseViewHolder>{
        public MyAdapter(){
            // Starts with no data until the first load calls setNewData.
            super(R.layout.hwr_booklet_item2, null);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, HwrBookletData item) {
            helper.setText(R.id.name, item.ceming);
            // Hides the name text in English mode.
            helper.setGone(R.id.name, Pref.isHwrEnglish());
            helper.setText(R.id.desc, item.tdesc);
            helper.setImageResource(R.id.checkbox, item.select?R.mipmap.person_switch_selected_icon:R.mipmap.person_switch_icon);
            Glide.with(HwrBookletActivity.this.getBaseContext()).load(getUrl(item)).into((ImageView) helper.getView(R.id.img));
            // Registers the detail view as a child-click target, which triggers onItemChildClick.
            helper.addOnClickListener(R.id.detail);
        }

        private String getUrl(HwrBookletData item){
            return "http://" + item.pic;
        }
    }

    /**
     * One booklet from the list response: cebh is its id, ceming the name shown and returned,
     * tdesc the description and pic the image location; select is set only on the client.
     */
    class HwrBookletData{
        public boolean select;
        String cebh;
        String ceming;
        String tdesc;
        String pic;
    }

    /**
     * One publisher entry; type is not filled, since the "en" filter reads the raw JSON.
     */
    class HwrBookPublisher{
        String jcbh; //教材编号
        String iname;
        String dname; //教材出版单位展示的文字
        String type; //教材类型，语文，英文等等
    }
}
