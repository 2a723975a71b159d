/*
 * Shows a two-column grid of goods that can be exchanged for honghua, and performs the exchange.
 * initData reads the count from the intent extra, builds the adapter and starts getMarketGoods.
 * addClick then attaches listeners to that adapter, so initData must run first. Network callbacks
 * never touch views: they post message codes through mSuperHandler, and handleMessage turns those
 * codes into a grid refresh or a toast. Tapping an item's exchange button opens a confirm dialog,
 * and its positive button calls exchageGoods with the item's exid.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrMarketBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwrMarketActivity extends BaseDataBindActivity<ActivityHwrMarketBinding> {
    private static final int MSG_GET_NEW_OK		 	    = 0x09;
    private static final int MSG_GET_NEW_FAIL		 	= 0x0a;
    private static final int MSG_EXCHANGE_OK            = 0x0b;
    private static final int MSG_EXCHANGE_FAIL          = 0x0c;

    private  static final int REQUEST_CODE = 100;
    private MyAdapter mAdapter;
    /**
     * Set once from the intent extra in initData, and only the header label reads it.
     */
    private int mCurHonghua; //当前红花数量
    private HwrGoodsData mCurGoods;

    @Override
    public void handleMessage(Message msg) {
        // Every message ends a pending request, so the loading indicator is hidden before the code
        // is dispatched.
        hideLoading();
        switch (msg.what) {
            case -10000:
            case MSG_GET_NEW_FAIL:
            case MSG_EXCHANGE_FAIL:
                hideLoading();
                // The failure text comes from msg.obj. Callbacks that send an empty message leave
                // it null, so TextUtils.isEmpty picks the generic network-error text, while a
                // rejected exchange carries its own text.
                CToast.showCustomToast(getApplicationContext(), TextUtils.isEmpty((String) msg.obj) ? "网络异常" : (String) msg.obj);
                break;
            case MSG_GET_NEW_OK:
                if (msg.obj != null) {
                    // Replaces the whole grid with the parsed list, so an empty server array gives
                    // an empty grid rather than a failure.
                    mAdapter.setNewData((List<HwrGoodsData>) msg.obj);
                }
                break;
            case MSG_EXCHANGE_OK:
                // Drops the cached account info, which the successful exchange has just changed.
                MemCache.invalidateAccountInfo();
                CToast.showCustomToast(getApplicationContext(), "兑换成功");
                break;
        }
    }

    @Override
    public void initData() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 修改状态栏颜色为透明色
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // A missing extra defaults to 0, so the label reads 当前剩余0朵; with 12 passed it reads
        // 当前剩余12朵.
        mCurHonghua = getIntent().getIntExtra("honghua_num", 0);
        mDataBindingView.honghua.setText(String.format("当前剩余%d朵", mCurHonghua));
        mAdapter = new MyAdapter();
        // Two columns fill left then right, so five goods take three rows.
        mDataBindingView.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        // The loading indicator stays up until handleMessage receives either outcome of
        // getMarketGoods.
        showLoading();
        getMarketGoods();
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener((view)-> {finish();});
        // Fires only for child views registered with addOnClickListener in convert, which is the
        // exchange button, and not for taps elsewhere on the item.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HwrGoodsData data = (HwrGoodsData)(adapter.getItem(position));
                Dialog dialog = new Dialog.Builder(HwrMarketActivity.this)
                        .default2()
                        .setDefault1Message("　　" + String.format("需要消耗%d朵红花，确认兑换%s？", data.honghua, data.name))
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Loading is shown before the request so that handleMessage can
                                // hide it on either outcome. The dialog closes at once, without
                                // waiting for the server.
                                showLoading();
                                exchageGoods(data.exid);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                dialog.show();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mDataBindingView.head.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "http://www.composition.example/mob/profile.html");
                bundle.putString("web_title", "王立新简介");
                SkipUtil.gotoWebActivity(HwrMarketActivity.this, bundle, SkipUtil.SKIP_TYPE_WEB_VIEW);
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result, whatever the request code, is passed back unchanged to this screen's
        // caller, and this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Fetches the goods list using the stored skey and uid. The body must be a JSON array of
     * objects; a non-array body or a non-object element raises JSONException and is reported as a
     * fetch failure.
     */
    private void getMarketGoods(){
        ItgNetSend.itg()
            .builder(ItgNetSend.GET)
            .url("https://app.composition.example/xiezi/honghuaexchange")
            .addParam("skey",  Pref.getSkey())
            .addParam("uid", String.valueOf(Pref.getUid()))
            .send(new ItgCallback() {
                @Override
                public void onFailure(String exception) {
                    mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONArray array = new JSONArray(response);
                        List<HwrGoodsData> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            HwrGoodsData data = new HwrGoodsData();
                            // The opt getters never throw on a missing key. Absent numbers become
                            // 0 and absent strings become empty, so a sparse item still appears in
                            // the grid.
                            data.exid = jsonObject.optInt("exid");
                            data.honghua = jsonObject.optInt("honghua");
                            data.name = jsonObject.optString("name");
                            data.desc1 = jsonObject.optString("desc1");
                            data.desc2 = jsonObject.optString("desc2");
                            data.img = jsonObject.optString("img");
                            list.add(data);
                        }
                        // The list travels as msg.obj, and handleMessage casts it back to
                        // List<HwrGoodsData>.
                        mSuperHandler.obtainMessage(MSG_GET_NEW_OK, list).sendToTarget();
                    } catch (JSONException e) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_NEW_FAIL);
                    }
                }
            });
    }

    /**
     * Sends a PUT to the same endpoint as the list fetch, adding the chosen exid to the skey and
     * uid.
     */
    private void exchageGoods(int exid) {
        ItgNetSend.itg()
            .builder(ItgNetSend.PUT)
            .url("https://app.composition.example/xiezi/honghuaexchange")
            .addParam("skey",  Pref.getSkey())
            .addParam("uid", String.valueOf(Pref.getUid()))
            .addParam("exid", ""+exid)
            .send(new ItgCallback() {
                @Override
                public void onFailure(String exception) {
                    mSuperHandler.sendEmptyMessage(MSG_EXCHANGE_FAIL);
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // An eid of 0 means success. optInt also returns 0 when the key is absent,
                        // so a body with no eid counts as success. Any other value, or a body that
                        // is not a JSON object, falls through to the failure message.
                        int eid = jsonObject.optInt("eid");
                        if(eid == 0){
                            mSuperHandler.sendEmptyMessage(MSG_EXCHANGE_OK);
                            return;
                        }
                    } catch (JSONException e) {
                    }
                    mSuperHandler.obtainMessage(MSG_EXCHANGE_FAIL, "兑换失败").sendToTarget();
                }
            });
    }

    /**
     * One exchangeable item as parsed from the list response. exid is the value exchageGoods
     * sends, and honghua is the cost shown on the button and in the dialog.
     */
    class HwrGoodsData {
        int exid;
        int honghua;
        String name;
        String desc1;
        String desc2;
        String img;
    }

    class MyAdapter extends BaseQuickAdapter<HwrGoodsData, BaseViewHolder> {
        public MyAdapter() {
            super(R.layout.hwr_market_item, null);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, HwrGoodsData data) {
            helper.setText(R.id.name, data.name);
            if(TextUtils.isEmpty(data.desc2)) {
                helper.setText(R.id.desc, data.desc1);
            } else {
                helper.setText(R.id.desc, String.format("%s（%s）", data.desc1, data.desc2));
            }
            Glide.with(getBaseContext()).load(data.img).into((ImageView)helper.getView(R.id.img));

            // The button text shows the cost, so honghua 30 gives "x 30  兑换". Registering the
            // button as a child click target routes its taps to onItemChildClick.
            helper.setText(R.id.exchange, String.format("x %d  兑换", data.honghua));
            helper.addOnClickListener(R.id.exchange);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_market;
    }

    @Override
    public void setStatusBarColor() {

    }
}
