/*
 * A dialog panel for an app update, which switches between an info layout and a download-progress
 * layout. At first the version, size, notes, update button and cancel icon are shown, while the
 * progress bar and its tip are INVISIBLE. Tapping update runs anim(), which swaps in the progress
 * views, slides the bottom image up and fades the progress in over 200 ms. When the animation ends
 * it calls the listener's confirm(), so the download starts only after the transition. The caller
 * then pushes progress values, and reset() restores the first layout and clears the translations.
 */
package com.mitenia.sesame.composition.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListener;

public class ApkDownloadView extends FrameLayout implements View.OnClickListener {
    private ImageView ivTop, ivCancel, ivBottom;
    private TextView tvUpdateContent, tvUpdate, tvUpdateTip;
    private ProgressBar pbProgressBar;
    private OnDialogClickListener onDialogClickListener;
    private TextView tvTotalSize, tvVersionName, tvUpdateContentTip;
    private ScrollView svUpdateContent;
    /**
     * Upward slide distance in pixels, recomputed on every anim() run from the current view
     * height.
     */
    private int offsetY;


    public ApkDownloadView(@NonNull Context context) {
        this(context, null);
    }

    public ApkDownloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The layout is inflated without a parent and then added, so its root layout params are not
     * applied from this FrameLayout.
     */
    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        View view = from.inflate(R.layout.apk_download_view, null, false);
        addView(view);
        svUpdateContent = findViewById(R.id.svUpdateContent);

        ivTop = findViewById(R.id.ivTop);
        ivCancel = findViewById(R.id.ivCancel);
        ivBottom = findViewById(R.id.ivBottom);
        tvUpdateContent = findViewById(R.id.tvUpdateContent);
        tvUpdate = findViewById(R.id.tvUpdate);
        tvUpdate.setOnClickListener(this);
        ivCancel.setOnClickListener(this);

        pbProgressBar = findViewById(R.id.pbProgressBar);
        tvUpdateTip = findViewById(R.id.tvUpdateTip);

        ivCancel.setVisibility(VISIBLE);
        tvUpdateContent.setVisibility(VISIBLE);
        tvUpdate.setVisibility(VISIBLE);
        // INVISIBLE instead of GONE keeps the progress views' space in the layout, so
        // tvUpdateTip.getBottom() is still valid when anim() measures it.
        pbProgressBar.setVisibility(INVISIBLE);
        tvUpdateTip.setVisibility(INVISIBLE);

        tvTotalSize = findViewById(R.id.tvTotalSize);
        tvVersionName = findViewById(R.id.tvVersionName);

        tvUpdateContentTip = findViewById(R.id.tvUpdateContentTip);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, both buttons do nothing; this guard also protects the confirm()
        // call in anim(), which only this handler reaches.
        if (onDialogClickListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivCancel:
                onDialogClickListener.cancel();
                break;
            case R.id.tvUpdate:

                anim(false);
                break;
        }
    }

    /**
     * Undoes downloadView() and anim(): it shows the info views, hides the progress views, sets
     * progress to 0 and removes both vertical translations.
     */
    public void reset() {
        ivCancel.setVisibility(VISIBLE);
        tvUpdateContent.setVisibility(VISIBLE);
        tvUpdate.setVisibility(VISIBLE);
        tvTotalSize.setVisibility(VISIBLE);
        tvVersionName.setVisibility(VISIBLE);
        tvUpdateContentTip.setVisibility(VISIBLE);

        pbProgressBar.setVisibility(INVISIBLE);
        tvUpdateTip.setVisibility(INVISIBLE);

        pbProgressBar.setProgress(0);

        ivBottom.setTranslationY(0);
        svUpdateContent.setTranslationY(0);
    }

    public void downloadView() {
        ivCancel.setVisibility(GONE);
        tvUpdateContent.setVisibility(GONE);
        tvUpdate.setVisibility(GONE);
        tvTotalSize.setVisibility(GONE);
        tvVersionName.setVisibility(GONE);
        tvUpdateContentTip.setVisibility(GONE);

        pbProgressBar.setVisibility(VISIBLE);
        tvUpdateTip.setVisibility(VISIBLE);
    }

    /**
     * Removes the cancel icon; reset() makes it visible again, so this call has to be repeated
     * after each reset().
     */
    public void setForceUpdate() {
        ivCancel.setVisibility(GONE);
    }

    /**
     * Only the forward direction is implemented; true returns straight away.
     */
    private void anim(final boolean isReverse) {
        if (isReverse) {
            return;
        }
        downloadView();
        // This is 70% of the space below the tip. For example, a height of 1000 and a tip bottom
        // of 600 give (int)(0.7*400) = 280, so ivBottom slides up 280 px.
        offsetY = (int) (0.7 * (getHeight() - tvUpdateTip.getBottom()));

        ivCancel.setVisibility(GONE);
        tvUpdateContent.setVisibility(GONE);
        tvUpdate.setVisibility(GONE);
        // Alpha is set to 0 before the views become visible, so they don't flash fully opaque
        // before the fade starts.
        pbProgressBar.setAlpha(0);
        tvUpdateTip.setAlpha(0);
        pbProgressBar.setVisibility(VISIBLE);
        tvUpdateTip.setVisibility(VISIBLE);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivBottom, "translationY", 0, -offsetY);
        ObjectAnimator pbProgressBarObjectAnimator = ObjectAnimator.ofFloat(pbProgressBar, "alpha", 0, 1);
        ObjectAnimator tvUpdateTipObjectAnimator = ObjectAnimator.ofFloat(tvUpdateTip, "alpha", 0, 1);
        animatorSet.play(objectAnimator).with(pbProgressBarObjectAnimator).with(tvUpdateTipObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once all three animators finish; the listener must still be set at that
                // point.
                onDialogClickListener.confirm();
            }
        });
        animatorSet.start();
    }

    public void progress(int progress) {
        pbProgressBar.setProgress(progress);
    }


    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setVersionName(String version) {
        tvVersionName.setText("最新版本: " + version);
    }

    /**
     * Sizes above 1 MiB are shown in M, and all others in KB with two decimals. For example,
     * 2621440 gives 2.50M, 512000 gives 500.00KB, and exactly 1048576 gives 1024.00KB.
     */
    public void setTotalSize(int totalSize) {
        String value = "";
        if (totalSize > 1024 * 1024) {
            value = String.format("%.2f", (double) totalSize / (1024 * 1024)) + "M";
        } else {
            value = String.format("%.2f", (double) totalSize / 1024) + "KB";
        }
        tvTotalSize.setText("新版本大小: " + value);
    }

    public void setUpdateContent(String updateContent) {
        // The four leading spaces indent the first line of the notes.
        tvUpdateContent.setText("    " + updateContent);
    }
}
