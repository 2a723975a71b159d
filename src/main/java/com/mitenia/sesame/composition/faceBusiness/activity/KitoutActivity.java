/*
 * Shows a prompt screen whose text and behavior come from the launching intent. initData reads
 * prompt_type and prompt_info, and both the confirm button and the back key branch on that type. A
 * Notification type just closes this screen; any other type returns to LoginActivity and closes
 * every activity tracked by LifecycleCallbackImp.
 */
package com.mitenia.sesame.composition.faceBusiness.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;

/**
 * 有提示
 */
public class KitoutActivity extends WeakReferenceHandlerActivity {

    private ImageView ivTop;
    private TextView tvTip;
    private TextView tvConfirm;

    /**
     * Set only in initData and read at click or back time, so a null type takes the
     * non-Notification path.
     */
    private String mPromptType;
    private String mContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kitout;
    }

    @Override
    public void initView() {
        this.ivTop = (ImageView)findViewById(R.id.ivTop );
        this.tvTip = (TextView)findViewById(R.id.tvTip );
        this.tvConfirm = (TextView)findViewById(R.id.tvConfirm );

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-Notification prompts, including a missing type, also turn auto-login off
                // before restarting at the login screen.
                if("Notification".equals(mPromptType)){
                    finish();
                }else{

                    Pref.setAutoLogin(false);
                    Intent intent = new Intent(KitoutActivity.this,LoginActivity.class);
                    startActivity(intent);
                    LifecycleCallbackImp.killAllActivity();
                }
            }
        });
    }

    @Override
    public void initData() {
        mPromptType = getIntent().getStringExtra("prompt_type");
        mContent = getIntent().getStringExtra("prompt_info");
        // With empty or missing prompt_info, the tip keeps its text from the layout.
        if(!TextUtils.isEmpty(mContent)){
            tvTip.setText(mContent);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onBackPressed() {
        // For non-Notification types, back also opens LoginActivity and kills all activities, but
        // unlike the confirm button it does not call Pref.setAutoLogin(false).
        if("Notification".equals(mPromptType)){
            super.onBackPressed();
        }else{
            startActivity(new Intent(KitoutActivity.this,LoginActivity.class));
            LifecycleCallbackImp.killAllActivity();
        }
    }
}
