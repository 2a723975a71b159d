/*
 * Shows the user's badges in a three-column grid, grouped under full-width header rows, and opens
 * BadgeDetailActivity for a tapped badge. initData makes the status bar transparent, reads the
 * optional "booklet_id", builds the grid and calls getAllBadge, which sends a GET request with
 * skey and uid from Pref. The response callback flattens the JSON array of groups into one list of
 * HEAD and BODY items and posts it as MSG_GET_BADGE_OK; a network failure posts
 * MSG_GET_BADGE_FAIL. handleMessage then fills the adapter or shows a network-error toast.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnItemAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrBadgeBinding;
import com.mitenia.sesame.composition.penBusiness.adapter.MyBadgeAdapter;
import com.mitenia.sesame.composition.penBusiness.data.HwrBadgeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的徽章页
 */
public class MyBadgeActivity extends BaseDataBindActivity<ActivityHwrBadgeBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_badge;
    }

    private static final int MSG_GET_BADGE_OK = 9;
    private static final int MSG_GET_BADGE_FAIL = 10;
    private static final int MSG_BADGE_FAIL = 11;
    private MyBadgeAdapter mAdapter;
    private String mCurBookId;

    @Override
    public void handleMessage(Message msg) {
        // Only the success code and the two failure codes hide the spinner started in initData;
        // other codes do nothing.
        switch (msg.what) {
            case MSG_GET_BADGE_OK:
                hideLoading();
                List<HwrBadgeData> data = (List<HwrBadgeData>) msg.obj;
                mAdapter.setNewData(data);
                break;
            case MSG_GET_BADGE_FAIL:
            case -10000:
                hideLoading();
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;
        }
    }

    /**
     * Left empty; initData handles the status bar itself, making it transparent, letting content
     * draw under it, and asking for dark status icons.
     */
    @Override
    public void setStatusBarColor(){
    }
    @Override
    public void initData() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // May be null or empty; getAllBadge then sends no cebh query.
        mCurBookId = getIntent().getStringExtra("booklet_id");
        mAdapter = new MyBadgeAdapter();
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // header rows (view type 1) span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example with span count 3: for items HEAD, B, B, B, B, the header fills row one,
                // three badges fill row two, and the fourth badge sits alone on row three.
                return mAdapter.getItemViewType(position) == HwrBadgeData.HEAD ? 3 : 1;
            }
        });
        mDataBindingView.recyclerView.setLayoutManager(layoutManager);
        showLoading();
        getAllBadge();
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new OnItemAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(BaseQuickAdapter adapter, View view, int position) {
                HwrBadgeData badgeData = (HwrBadgeData) adapter.getItem(position);
                // Header rows carry only a name, so only BODY items open the detail screen.
                if (badgeData.getItemType() == HwrBadgeData.BODY) {
                    Intent intent = new Intent(MyBadgeActivity.this, BadgeDetailActivity.class);
                    intent.putExtra("lesson_id", badgeData.kebh);
                    intent.putExtra("badge_word", badgeData.hanzi);
                    intent.putExtra("badge_name", badgeData.name);
                    intent.putExtra("badge_level", badgeData.dengji);
                    intent.putExtra("badge_person", badgeData.renshu);
                    startActivity(intent);
                }
            }
        });
        mDataBindingView.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void getAllBadge() {
        // With mCurBookId "12", the request ends in "?cebh=12"; otherwise no query is added and
        // skey and uid are the only parameters.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.penlessons.example/xiezi/user/huizhangs" + (TextUtils.isEmpty(mCurBookId) ? "" : String.format("?cebh=%s",mCurBookId)))
                .addParam("skey", Pref.getSkey()).addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String error) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_BADGE_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        // Each group adds one HEAD item, whose name is read with optString and
                        // defaults to empty, then one BODY item per "objs" entry; getString and
                        // getInt throw if a badge field is missing.
                        List<HwrBadgeData> badgeList = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                HwrBadgeData data = new HwrBadgeData(HwrBadgeData.HEAD);
                                data.name = object.optString("name");
                                badgeList.add(data);

                                JSONArray badgeArray = object.getJSONArray("objs");
                                for (int j = 0; j < badgeArray.length(); j++) {
                                    JSONObject badge = badgeArray.getJSONObject(j);
                                    HwrBadgeData badgeData = new HwrBadgeData(HwrBadgeData.BODY);
                                    badgeData.name = badge.getString("name");
                                    badgeData.hzbh = badge.getString("hzbh");
                                    badgeData.kebh = badge.getString("kebh");
                                    badgeData.hanzi = badge.getString("hanzi");
                                    badgeData.dengji = badge.getInt("dengji");
                                    badgeData.renshu = badge.getInt("renshu");
                                    badgeList.add(badgeData);
                                }
                            }
                        } catch (JSONException e) {
                            // On a JSONException the loops stop, but the items built so far are
                            // still posted as success; for example, if the second group has no
                            // "objs", the first group and the second header are shown.
                            e.printStackTrace();
                        }
                        mSuperHandler.obtainMessage(MSG_GET_BADGE_OK, badgeList).sendToTarget();
                    }
                });
    }
}
