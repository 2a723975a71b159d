/*
 * Offers a single way out, to the login screen. Confirming turns auto-login off, opens
 * LoginActivity and closes every activity tracked by LifecycleCallbackImp. Back does the same,
 * except that the auto-login setting is left as it was.
 */
package com.mitenia.sesame.composition.facePage.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;

public class KitoutActivity extends WeakReferenceHandlerActivity {

    private ImageView ivTop;
    private TextView tvTip;
    private TextView tvConfirm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kitout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ivTop = findViewById(R.id.ivTop);
        tvTip = findViewById(R.id.tvTip);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that the splash screen's stepForward will not log in automatically
                // next time; the Back path skips this step.
                Pref.setAutoLogin(false);
                Intent intent = new Intent(KitoutActivity.this, LoginActivity.class);
                startActivity(intent);
                LifecycleCallbackImp.killAllActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is overridden so it never returns to an earlier screen; it always leads to the
        // login screen.
        startActivity(new Intent(this, LoginActivity.class));
        LifecycleCallbackImp.killAllActivity();
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
