/*
 * Shows a full-screen bottom popup for choosing an auto-evaluation delay out of four options and
 * whether a sound effect plays. Each option tap updates a pending field and repaints that group's
 * highlight. dismiss() packs both picks into one integer and saves it through Pref.setHwrAutoEval.
 * The cancel button, the confirm button and a tap on the root all end in dismiss().
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;

public class AutoEvalModeDialog {
	private View mRoot;
	private PopupWindow mDialog;
	private SparseArray<View> mView = new SparseArray<>();

	public enum DELAY {
		DELAY_MS_1000, DELAY_MS_1500, DELAY_MS_2000, DELAY_MS_3000,
	}

	/**
	 * Pending delay and effect picks. The constructor sets them to fixed defaults and does not
	 * read any saved value.
	 */
	private DELAY mDelayTmp;
	public boolean mPlayEffectTmp;

	public AutoEvalModeDialog(Activity activity) {
		mRoot = LayoutInflater.from(activity).inflate(R.layout.auto_eval_mode_dialog, null);
		mDialog = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		mDialog.setAnimationStyle(R.style.pop_animation);
		mDialog.setContentView(mRoot);
		// A tap on the root goes through dismiss(), so it also saves the current picks.
		mRoot.findViewById(R.id.root).setOnClickListener(view -> dismiss());
		getView(R.id.mode1).setOnClickListener(onClickListener);
		getView(R.id.mode2).setOnClickListener(onClickListener);
		getView(R.id.mode3).setOnClickListener(onClickListener);
		getView(R.id.mode4).setOnClickListener(onClickListener);
		getView(R.id.effect_one).setOnClickListener(onClickListener);
		getView(R.id.effect_two).setOnClickListener(onClickListener);
		getView(R.id.conform).setOnClickListener(onClickListener);
		getView(R.id.cancel).setOnClickListener(onClickListener);

		// Every new dialog starts with 3000 ms and the effect turned on highlighted, whatever was
		// saved before.
		mDelayTmp = DELAY.DELAY_MS_3000;
		mPlayEffectTmp = true;

		setSelect(R.id.mode1, mDelayTmp == DELAY.DELAY_MS_1000);
		setSelect(R.id.mode2, mDelayTmp == DELAY.DELAY_MS_1500);
		setSelect(R.id.mode3, mDelayTmp == DELAY.DELAY_MS_2000);
		setSelect(R.id.mode4, mDelayTmp == DELAY.DELAY_MS_3000);
		setSelect(R.id.effect_one, mPlayEffectTmp);
		setSelect(R.id.effect_two, !mPlayEffectTmp);
	}

	void setSelect(int id, boolean select) {
		if (select)
			getView(id).setBackgroundResource(R.mipmap.mode_item_select_bg);
		else
			getView(id).setBackground(null);
	}

	public void show(View parent) {
		mDialog.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Packs both picks into one int: the delay in milliseconds divided by 100, plus 100 when the
	 * effect is on. Example: DELAY_MS_2000 with the effect on gives 20 + 100 = 120; DELAY_MS_1000
	 * with the effect off gives 10.
	 */
	public void dismiss() {
		mDialog.dismiss();
		// The starting 10 covers DELAY_MS_1000, which has no case in the switch below.
		int delay = 10;
		switch (mDelayTmp) {
		case DELAY_MS_1500:
			delay = 15;
			break;
		case DELAY_MS_2000:
			delay = 20;
			break;
		case DELAY_MS_3000:
			delay = 30;
			break;
		}
		delay += mPlayEffectTmp ? 100 : 0;
		Pref.setHwrAutoEval(delay);
	}

	private <T extends View> T getView(int id) {
		View view = mView.get(id);
		if (view == null) {
			view = mRoot.findViewById(id);
			mView.put(id, view);
		}
		return (T) view;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Cancel and confirm both end in dismiss(), which saves whatever is currently pending.
			case R.id.cancel:
				dismiss();
				break;
			case R.id.conform:
				dismiss();
				break;
			// Each option case records the pending value and repaints only its own group, so one
			// button in that group carries the selection background.
			case R.id.effect_one:
				getView(R.id.effect_one).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.effect_two).setBackground(null);
				mPlayEffectTmp = true;
				break;
			case R.id.effect_two:
				getView(R.id.effect_one).setBackground(null);
				getView(R.id.effect_two).setBackgroundResource(R.mipmap.mode_item_select_bg);
				mPlayEffectTmp = false;
				break;
			case R.id.mode1:
				getView(R.id.mode1).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.mode2).setBackground(null);
				getView(R.id.mode3).setBackground(null);
				getView(R.id.mode4).setBackground(null);
				mDelayTmp = DELAY.DELAY_MS_1000;
				break;
			case R.id.mode2:
				getView(R.id.mode1).setBackground(null);
				getView(R.id.mode2).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.mode3).setBackground(null);
				getView(R.id.mode4).setBackground(null);
				mDelayTmp = DELAY.DELAY_MS_1500;
				break;
			case R.id.mode3:
				getView(R.id.mode1).setBackground(null);
				getView(R.id.mode2).setBackground(null);
				getView(R.id.mode3).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.mode4).setBackground(null);
				mDelayTmp = DELAY.DELAY_MS_2000;
				break;
			case R.id.mode4:
				getView(R.id.mode1).setBackground(null);
				getView(R.id.mode2).setBackground(null);
				getView(R.id.mode3).setBackground(null);
				getView(R.id.mode4).setBackgroundResource(R.mipmap.mode_item_select_bg);
				mDelayTmp = DELAY.DELAY_MS_3000;
				break;
			default:
				break;
			}
		}
	};

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
