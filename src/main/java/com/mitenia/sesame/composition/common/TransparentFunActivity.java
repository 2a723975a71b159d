/*
 * Transparent share panel whose root layout is stretched to the full screen width when the view is
 * built. A click on the cancel image closes the activity.
 */
package com.mitenia.sesame.composition.common;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.DensityData;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;

public class TransparentFunActivity extends WeakReferenceHandlerActivity implements View.OnClickListener{

    private ImageView ivCancel;
    private TextView tvShareDestination;
    private TextView tvShareFriends;
    private TextView tvShareWeiXin;
    private TextView tvShareQQ;
    private RelativeLayout rlLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fun_transparent;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The screen width is read from the display resources so the panel spans the whole width
        // regardless of what the layout file declares.
        DensityData densityData = ScreenSizeUtil.getScreenDensity_ByResources(this);
        rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);
        rlLayout.getLayoutParams().width = densityData.getWidth();
        tvShareDestination = (TextView) findViewById(R.id.tvShareDestination);
        tvShareFriends = (TextView) findViewById(R.id.tvShareFriends);
        tvShareWeiXin = (TextView) findViewById(R.id.tvShareWeiXin);
        tvShareQQ = (TextView) findViewById(R.id.tvShareQQ);

        ivCancel = (ImageView) findViewById(R.id.ivCancel);
        // One listener, this activity, serves every clickable view, so onClick must tell them
        // apart by view id.
        ivCancel.setOnClickListener(this);
        tvShareFriends.setOnClickListener(this);
        tvShareWeiXin.setOnClickListener(this);
        tvShareQQ.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Finishing the activity removes the panel and returns to the screen underneath.
        if (v.getId()== R.id.ivCancel){
            finish();
        }
    }
}
