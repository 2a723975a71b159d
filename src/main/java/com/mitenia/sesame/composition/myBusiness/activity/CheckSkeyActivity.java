/*
 * Screen that shows the stored uid and skey from Pref in two text views; it loads no data and
 * ignores handler messages.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.os.Message;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;

public class CheckSkeyActivity extends WeakReferenceHandlerActivity {

    private TextView tvSkey;
    private TextView tvUid;

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void initView() {
        tvSkey = (TextView) findViewById(R.id.tvSkey);
        tvUid= (TextView) findViewById(R.id.tvUid);
        // Concatenating with an empty string makes the argument a String, so the CharSequence
        // overload of setText is used.
        tvUid.setText(Pref.getUid()+"");
        tvSkey.setText(Pref.getSkey());
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_skey;
    }
}
