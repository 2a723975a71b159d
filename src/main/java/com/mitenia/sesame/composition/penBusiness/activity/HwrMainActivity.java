/*
 * Drives the handwriting home screen from two sources: user stats fetched over HTTP by
 * getUserInfo, and the current booklet read from a custom profile entry by loadBooklet through
 * TcpUtil. Both replies arrive on mSuperHandler and are applied to the views in handleMessage, so
 * view updates happen there rather than in the network callbacks. mUserInfo, mBookletId and
 * mBookletName are the shared state that the click handlers read when they launch child screens.
 * Every child screen started for a result comes back through onActivityResult, which refetches the
 * stats. Switching language reloads the booklet under the other profile key.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.OnAntiDoubleClickListener;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.ActivityHwrMainBinding;
import com.mitenia.sesame.composition.penBusiness.data.HwrUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练字主页：中文/英文切换，显示小红花、打卡天数和积分，当前教材（自定义配置 hwrbooklet / hwrenbooklet，
 * 值为 {"id":..,"name":..}），并进入课文练字、挑战、自定义练字、兑换、排行榜、徽章和练字记录
 */
public class HwrMainActivity extends BaseDataBindActivity<ActivityHwrMainBinding> {

    /**
     * Local message codes that getUserInfo's callback posts to mSuperHandler.
     */
    private static final int MSG_GET_USERINFO_OK = 1;
    private static final int MSG_GET_USERINFO_FAIL = 2;
    /**
     * Request code for the booklet picker; only this code lets onActivityResult take a booklet
     * from the result Intent.
     */
    private static final int REQUEST_BOOKLET = 100;
    /**
     * Request code for screens whose work can change the flower, day and point counts.
     */
    private static final int REQUEST_REFRESH = 101;

    /**
     * Null until the first successful stats reply; the click handlers pass 0 while it is null.
     */
    private HwrUserInfo mUserInfo;
    /**
     * Null or empty means no booklet is chosen yet; the lesson button then opens the picker
     * instead of the lessons.
     */
    private String mBookletId;
    private String mBookletName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hwr_main;
    }

    /**
     * Handles both the stats reply and the TcpUtil custom-profile reply, so all view updates for
     * this screen happen here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_USERINFO_OK:
                // The OK message always carries a non-null HwrUserInfo, because getUserInfo checks
                // for null before it posts.
                mUserInfo = (HwrUserInfo) msg.obj;
                mDataBindingView.honghua.setText(String.valueOf(mUserInfo.honghua));
                mDataBindingView.tianshu.setText(String.valueOf(mUserInfo.tianshu));
                mDataBindingView.jingyan.setText(String.valueOf(mUserInfo.jingyan));
                break;
            case MSG_GET_USERINFO_FAIL:
                CToast.showCustomToast(getApplicationContext(), "网络异常");
                break;
            // 自定义配置 "hwr*" 的回复：[{"key":"hwrbooklet","value":"{\"id\":..,\"name\":..}"}, ...]
            case 10056:
                // msg.obj is the JSON array text; readBooklet parses it and also redraws the
                // label.
                hideLoading();
                readBooklet((String) msg.obj);
                break;
            // These codes carry no booklet, so loading ends and the label is redrawn from the
            // current fields; after loadBooklet has cleared them, this shows the prompt to choose
            // a booklet.
            case 10057:
            case -10000:
                hideLoading();
                showBooklet();
                break;
        }
    }

    /**
     * The stats and booklet requests run independently; only the booklet request shows a loading
     * indicator.
     */
    @Override
    public void initData() {
        showLanguage();
        getUserInfo();
        loadBooklet();
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(v -> finish());
        mDataBindingView.tvChinese.setOnClickListener(v -> switchLanguage(false));
        mDataBindingView.tvEnglish.setOnClickListener(v -> switchLanguage(true));
        mDataBindingView.switchBooklet.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                gotoBooklet();
            }
        });
        mDataBindingView.lesson.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // 还没有选教材时先去选择
                if (TextUtils.isEmpty(mBookletId)) {
                    gotoBooklet();
                    return;
                }
                // The lesson screen gets the booklet id and name chosen here, with select_booklet
                // set to false; REQUEST_REFRESH makes the stats refetch on return.
                Intent intent = new Intent(HwrMainActivity.this, HwrLessonActivity.class);
                intent.putExtra("select_booklet", false);
                intent.putExtra("booklet_id", mBookletId);
                intent.putExtra("booklet_name", mBookletName);
                startActivityForResult(intent, REQUEST_REFRESH);
            }
        });
        mDataBindingView.challenge.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                startActivityForResult(new Intent(HwrMainActivity.this, HwrChallengeWriteActivity.class), REQUEST_REFRESH);
            }
        });
        mDataBindingView.custom.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                startActivityForResult(new Intent(HwrMainActivity.this, HwrCustomActivity.class), REQUEST_REFRESH);
            }
        });
        mDataBindingView.market.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(HwrMainActivity.this, HwrMarketActivity.class);
                // Passes 0 flowers when the stats have not loaded yet, for example right after
                // opening and before the HTTP reply arrives.
                intent.putExtra("honghua_num", mUserInfo == null ? 0 : mUserInfo.honghua);
                startActivityForResult(intent, REQUEST_REFRESH);
            }
        });
        mDataBindingView.ranking.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                // Started without a request code, so returning from the ranking list does not
                // refetch the stats.
                startActivity(new Intent(HwrMainActivity.this, HwrRankingListActivity.class));
            }
        });
        mDataBindingView.badge.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(HwrMainActivity.this, MyBadgeActivity.class);
                // mBookletId may still be null here if no booklet was chosen or the load has not
                // finished.
                intent.putExtra("booklet_id", mBookletId);
                startActivity(intent);
            }
        });
        mDataBindingView.record.setOnClickListener(new OnAntiDoubleClickListener() {
            @Override
            public void onAntiDoubleClick(View view) {
                Intent intent = new Intent(HwrMainActivity.this, HwrRecordActivity.class);
                intent.putExtra("honghua_num", mUserInfo == null ? 0 : mUserInfo.honghua);
                intent.putExtra("day_num", mUserInfo == null ? 0 : mUserInfo.tianshu);
                startActivityForResult(intent, REQUEST_REFRESH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选好教材后 HwrBookletActivity 已保存到自定义配置，这里只更新显示
        if (requestCode == REQUEST_BOOKLET && resultCode == Activity.RESULT_OK && data != null) {
            // Cancelling the picker skips this branch, so the previous id and name stay as they
            // were.
            mBookletId = data.getStringExtra("booklet_id");
            mBookletName = data.getStringExtra("booklet_name");
            showBooklet();
        }
        // 练字、兑换后红花和积分可能变化
        getUserInfo();
    }

    /**
     * Tapping the language that is already active does nothing. Otherwise the preference is saved
     * first so that bookletKey in loadBooklet picks the new key; for example, switching to English
     * loads hwrenbooklet.
     */
    private void switchLanguage(boolean english) {
        if (Pref.isHwrEnglish() == english) {
            return;
        }
        Pref.setHwrEnglish(english);
        showLanguage();
        loadBooklet();
    }

    private void showLanguage() {
        boolean english = Pref.isHwrEnglish();
        // The active language is drawn in dark grey #333333 and the inactive one in light grey
        // #999999.
        mDataBindingView.tvChinese.setTextColor(Color.parseColor(english ? "#999999" : "#333333"));
        mDataBindingView.tvEnglish.setTextColor(Color.parseColor(english ? "#333333" : "#999999"));
    }

    private void gotoBooklet() {
        // Passes the current id, which may be null, to the picker; the result comes back under
        // REQUEST_BOOKLET.
        Intent intent = new Intent(this, HwrBookletActivity.class);
        intent.putExtra("booklet_id", mBookletId);
        startActivityForResult(intent, REQUEST_BOOKLET);
    }

    private void loadBooklet() {
        // Clears the old booklet before the request, so a reply without a matching entry, or one
        // of the no-data codes, leaves no stale booklet from the other language on screen.
        mBookletId = null;
        mBookletName = null;
        showLoading();
        TcpUtil.getCustomProfile(bookletKey(), mSuperHandler);
    }

    private String bookletKey() {
        return Pref.isHwrEnglish() ? "hwrenbooklet" : "hwrbooklet";
    }

    private void readBooklet(String values) {
        try {
            JSONArray array = new JSONArray(values);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Scans every entry and ignores those for the other language; if several share the
                // current key, the last one wins.
                if (bookletKey().equals(item.optString("key"))) {
                    // value is itself JSON text, so it is parsed a second time; a missing value
                    // key throws and ends the scan through the catch.
                    JSONObject booklet = new JSONObject(item.getString("value"));
                    mBookletId = booklet.optString("id");
                    mBookletName = booklet.optString("name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so the label always reflects whatever fields were set
        // before the error.
        showBooklet();
    }

    private void showBooklet() {
        mDataBindingView.bookletName.setText(TextUtils.isEmpty(mBookletName) ? "请选择教材" : mBookletName);
    }

    private void getUserInfo() {
        // Sends skey and uid from Pref as parameters; the callback only posts messages and leaves
        // the view work to handleMessage.
        ItgNetSend.itg().builder(ItgNetSend.GET).url("http://app.penlessons.example/xiezi/user")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new ItgCallback() {
                    @Override
                    public void onFailure(String error) {
                        mSuperHandler.sendEmptyMessage(MSG_GET_USERINFO_FAIL);
                    }

                    @Override
                    public void onResponse(String response, int code) {
                        try {
                            // A parse exception, or an empty body that Gson turns into null, falls
                            // through to the failure message, which shows the network-error toast.
                            HwrUserInfo userInfo = new Gson().fromJson(response, HwrUserInfo.class);
                            if (userInfo != null) {
                                mSuperHandler.obtainMessage(MSG_GET_USERINFO_OK, userInfo).sendToTarget();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mSuperHandler.sendEmptyMessage(MSG_GET_USERINFO_FAIL);
                    }
                });
    }
}
