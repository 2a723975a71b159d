/*
 * A reward panel inflated from a layout. It exposes its count, name and award views as public
 * fields for the caller to fill. It plays a one-time entrance animation on its firework image and
 * background as soon as it is built.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mitenia.sesame.composition.R;

public class DialogHwrAwardView extends FrameLayout {

	public TextView mCount;
	public TextView mName;
	public ImageView mAward;

	private ConstraintLayout mBackground;
	private ImageView mFirework;

	public DialogHwrAwardView(@NonNull Context context) {
		this(context, null);
	}

	public DialogHwrAwardView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hwr_award_view, null, false);
		addView(view);

		mCount = view.findViewById(R.id.count);
		mName = view.findViewById(R.id.name);
		mAward = view.findViewById(R.id.flower);
		mFirework = view.findViewById(R.id.firework);
		mBackground = view.findViewById(R.id.clLayout);

		// All five animators run together for 2000 ms on an accelerating curve. The firework fades
		// in and out while growing from 0.5 to 1.2 scale. The background grows from 0.85 to
		// slightly past full size (1.02) and then settles at 1.
		AnimatorSet set = new AnimatorSet();
		set.setDuration(2000);
		set.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator fireworkScaleX = ObjectAnimator.ofFloat(mFirework, "scaleX", .5f, 1.2f);
		ObjectAnimator fireworkScaleY = ObjectAnimator.ofFloat(mFirework, "scaleY", .5f, 1.2f);
		ObjectAnimator backgroundScaleX = ObjectAnimator.ofFloat(mBackground, "scaleX", .85f, 1.02f, 1f, 1f);
		ObjectAnimator backgroundScaleY = ObjectAnimator.ofFloat(mBackground, "scaleY", .85f, 1.02f, 1f, 1f);
		// Four keyframes split the run into three equal parts of the interpolated fraction, so the
		// firework stays fully visible through the middle part before it fades out.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(mFirework, "alpha", .0f, 1.0f, 1.0f, .0f);
		AnimatorSet.Builder builder = set.play(alpha);
		builder.with(fireworkScaleX);
		builder.with(fireworkScaleY);

		builder.with(backgroundScaleX);
		builder.with(backgroundScaleY);
		// Starting here ties the animation to construction, not to when the view is attached or
		// shown.
		set.start();
	}
}
