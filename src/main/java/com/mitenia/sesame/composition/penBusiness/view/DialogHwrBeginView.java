/*
 * A start panel inflated from a layout. It finds its two lesson rows, their name labels and two
 * further text options, and exposes them as public fields. The caller sets their text and click
 * handling.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;

public class DialogHwrBeginView extends FrameLayout {

	public RelativeLayout mContinueLesson;
	public RelativeLayout mNextLesson;
	public TextView mContinueLessonName;
	public TextView mNextLessonName;
	public TextView mUserDefine;
	public TextView mFreeExec;

	public DialogHwrBeginView(@NonNull Context context) {
		this(context, null);
	}

	public DialogHwrBeginView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The layout is inflated without a parent and then added with addView, so the inflated
		// root's layout attributes are ignored and it gets this frame's default layout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hwr_begin_view, null, false);
		addView(view);

		mContinueLesson = view.findViewById(R.id.continueLesson);
		mNextLesson = view.findViewById(R.id.nextLesson);
		mContinueLessonName = view.findViewById(R.id.conLessonName);
		mNextLessonName = view.findViewById(R.id.nextLessonName);
		mUserDefine = view.findViewById(R.id.userDefine);
		mFreeExec = view.findViewById(R.id.freeWrite);
	}
}
