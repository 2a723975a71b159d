/*
 * Lets the user join a class by typing a class id and submitting it. A text watcher keeps the
 * submit button enabled only while the id field has text. A click sends a POST, and the network
 * callbacks only forward JOIN_CLASS or JOIN_CLASS_FAIL with a text to mSuperHandler, so
 * handleMessage does all UI work on the handler's thread. On success the caller gets RESULT_OK and
 * the screen closes; on failure the error text is shown and the user can try again.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ax.yqview.ThumbnailView;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinClassActivity extends WeakReferenceHandlerActivity {

    private ThumbnailView mIvBack;
    private TextView mTvTip;
    private MyEditText mClassId;
    private TextView mTvJoniClass;

    /**
     * Codes posted to mSuperHandler by requestJoinClass's callbacks; handleMessage switches on
     * them, so the two values must stay distinct.
     */
    private final int JOIN_CLASS = 1;
    private final int JOIN_CLASS_FAIL = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_class;
    }

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.ivBack);
        mTvTip = findViewById(R.id.tvTip);
        mClassId = findViewById(R.id.classId);
        mTvJoniClass = findViewById(R.id.tvJoniClass);
    }

    @Override
    public void initData() {
    }

    @Override
    public void addClick() {
        mClassId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even only spaces, enables the button; clearing the field
                // disables it again and restores the grey text and plain background, so an empty
                // class id cannot be submitted.
                if(s.length() > 0){
                    mTvJoniClass.setEnabled(true);
                    mTvJoniClass.setTextColor(Color.parseColor("#ffffff"));
                    mTvJoniClass.setBackgroundResource(R.mipmap.update_img_selector_icon);
                }else{
                    mTvJoniClass.setEnabled(false);
                    mTvJoniClass.setTextColor(Color.parseColor("#ffc1c1c1"));
                    mTvJoniClass.setBackgroundResource(R.mipmap.update_img_icon);
                }
            }
        });

        mTvJoniClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestJoinClass();
            }
        });

        mIvBack.setOnClickListener(v -> finish());
    }

    @Override
    public void handleMessage(Message msg) {
        // Loading is hidden before the switch, so it ends for both outcomes and for any other code
        // that reaches this handler.
        hideLoading();
        switch (msg.what){
            case JOIN_CLASS:
                // RESULT_OK tells the opening screen that a class was joined; it is set before
                // finish so the caller receives it.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case JOIN_CLASS_FAIL:
                showError(msg);
                break;
        }
    }

    private void requestJoinClass(){
        // The loading indicator stays up until handleMessage receives one of the two codes.
        showLoading();
        // Sends the stored session key, the user id and the typed class id as POST parameters; the
        // class id is read at click time, so it is whatever the field holds then.
        ItgNetSend.itg()
                .builder(ItgNetSend.POST)
                .url("http://api.sample-host.example/zuowen/classuser")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", mClassId.getText().toString())
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // The library's failure text is passed on unchanged, and showError
                        // displays it from the message.
                        DispatchUtil.sendMessage(JOIN_CLASS_FAIL, msg, mSuperHandler);
                    }
                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when eid is absent or not a number, so a JSON body
                        // without eid counts as success, while any non-zero eid sends the fixed
                        // failure text instead.
                        if (jsonObject.optInt("eid") == 0) {
                            DispatchUtil.sendMessage(JOIN_CLASS, "", mSuperHandler);
                        }else{
                            DispatchUtil.sendMessage(JOIN_CLASS_FAIL, "加入班级失败", mSuperHandler);
                        }
                    }
                });
    }
}
