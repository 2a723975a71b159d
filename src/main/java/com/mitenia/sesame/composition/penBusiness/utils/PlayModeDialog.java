/*
 * Shows a full-screen bottom popup where the user picks a dictation switch mode, a repeat count
 * and a tip timing, and keeps those picks in shared preferences. It holds two copies of each
 * choice: committed fields loaded from preferences in the constructor, and pending fields that the
 * option buttons change. The confirm button copies the pending picks into the committed fields and
 * then calls dismiss(), which writes the committed fields back. Cancel calls dismiss() without
 * copying, so it saves the values that were already committed. The static getters and setters read
 * and write the same three preference keys.
 */
package com.mitenia.sesame.composition.penBusiness.utils;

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

public class PlayModeDialog {
	private View mRoot;
	private PopupWindow mDialog;
	private SparseArray<View> mView = new SparseArray<>();

	public enum MODE {
		MANUAL_SWITCH, // 手动切换
		FIVE_SECONDS_AUTOMATIC_SWITCHING, // 5秒自动切换
		TEN_SECONDS_AUTOMATIC_SWITCHING // 10秒自动切换
	}

	public enum REPEAT {
		READ_ONLY_A, // 只读一遍
		REPEATED_TWICE, // 重复两次
		REPEAT_THREE_TIMES// 重复三遍
	}

	public enum TRIPS {
		REAL_TIME_TIPS, // 一笔一划实时提示
		END_TIP// 一个字写完后提示
	}

	/**
	 * Committed choices: loaded from preferences in the constructor, replaced only by the confirm
	 * button, and written back by dismiss().
	 */
	public MODE CURRENT_SWITCH_MODE;
	public REPEAT CURRENT_REPEAT_STATE;
	public TRIPS CURRENT_TRIPS_STATE;

	/**
	 * Pending choices that the option buttons change; they reach the committed fields only through
	 * the confirm button.
	 */
	private MODE mModeState;
	private REPEAT mRepatState;
	private TRIPS mTripsState;

	public PlayModeDialog(Activity activity) {
		mRoot = LayoutInflater.from(activity).inflate(R.layout.word_mode_select_dialog, null);
		mDialog = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Covers the full-screen popup with half-transparent black (alpha 0x80 out of 0xFF) behind
		// the panel.
		mDialog.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
		mDialog.setAnimationStyle(R.style.pop_animation);
		mDialog.setContentView(mRoot);
		// A tap on the root closes the popup directly instead of through dismiss(), so nothing is
		// written to preferences.
		mRoot.findViewById(R.id.root).setOnClickListener(view -> mDialog.dismiss());
		getView(R.id.mode1).setOnClickListener(onClickListener);
		getView(R.id.mode2).setOnClickListener(onClickListener);
		getView(R.id.mode3).setOnClickListener(onClickListener);
		getView(R.id.times_one).setOnClickListener(onClickListener);
		getView(R.id.times_two).setOnClickListener(onClickListener);
		getView(R.id.times_three).setOnClickListener(onClickListener);
		getView(R.id.error_one).setOnClickListener(onClickListener);
		getView(R.id.error_two).setOnClickListener(onClickListener);
		getView(R.id.conform).setOnClickListener(onClickListener);
		getView(R.id.cancel).setOnClickListener(onClickListener);

		// valueOf needs the stored text to be an exact constant name. dismiss() stores toString(),
		// which these enums leave as the name, so the values read back correctly. Any other stored
		// text makes valueOf throw IllegalArgumentException.
		CURRENT_SWITCH_MODE = MODE.valueOf(PlayModeDialog.getDictationSwitchMode());
		CURRENT_REPEAT_STATE = REPEAT.valueOf(PlayModeDialog.getDictationRepeat());
		CURRENT_TRIPS_STATE = TRIPS.valueOf(PlayModeDialog.getDictationTips());

		mModeState = CURRENT_SWITCH_MODE;
		mRepatState = CURRENT_REPEAT_STATE;
		mTripsState = CURRENT_TRIPS_STATE;

		// Highlights one button in each group to match the loaded state.
		setSelect(R.id.mode1, mModeState == MODE.MANUAL_SWITCH);
		setSelect(R.id.mode2, mModeState == MODE.FIVE_SECONDS_AUTOMATIC_SWITCHING);
		setSelect(R.id.mode3, mModeState == MODE.TEN_SECONDS_AUTOMATIC_SWITCHING);

		setSelect(R.id.times_one, mRepatState == REPEAT.READ_ONLY_A);
		setSelect(R.id.times_two, mRepatState == REPEAT.REPEATED_TWICE);
		setSelect(R.id.times_three, mRepatState == REPEAT.REPEAT_THREE_TIMES);

		setSelect(R.id.error_one, mTripsState == TRIPS.REAL_TIME_TIPS);
		setSelect(R.id.error_two, mTripsState == TRIPS.END_TIP);
	}

	/**
	 * Marks one option as chosen with the selection background, or removes its background
	 * entirely.
	 */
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
	 * Persists the committed fields, not the pending ones. After confirm they hold the new picks;
	 * after cancel they still hold the values loaded at construction.
	 */
	public void dismiss() {
		mDialog.dismiss();
		PlayModeDialog.setDictationSwitchMode(CURRENT_SWITCH_MODE.toString());
		PlayModeDialog.setDictationRepeat(CURRENT_REPEAT_STATE.toString());
		PlayModeDialog.setDictationTips(CURRENT_TRIPS_STATE.toString());
	}

	/**
	 * Finds a view once and caches it by id. The cast is unchecked, so the caller's target type
	 * must match the view. An id missing from the layout caches null and is looked up again on the
	 * next call.
	 */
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
			case R.id.cancel:
				dismiss();
				break;
			// Example: tapping mode2 and then confirming sets CURRENT_SWITCH_MODE to
			// FIVE_SECONDS_AUTOMATIC_SWITCHING, and dismiss() stores that name under
			// dictation_switch_mode.
			case R.id.conform:
				CURRENT_SWITCH_MODE = mModeState;
				CURRENT_REPEAT_STATE = mRepatState;
				CURRENT_TRIPS_STATE = mTripsState;
				dismiss();
				break;
			// Each option case sets the pending value and repaints only its own group, so only the
			// tapped button in that group keeps the selection background.
			case R.id.error_one:
				mTripsState = TRIPS.REAL_TIME_TIPS;
				getView(R.id.error_one).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.error_two).setBackground(null);
				break;
			case R.id.error_two:
				mTripsState = TRIPS.END_TIP;
				getView(R.id.error_one).setBackground(null);
				getView(R.id.error_two).setBackgroundResource(R.mipmap.mode_item_select_bg);
				break;
			case R.id.times_one:
				getView(R.id.times_one).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.times_two).setBackground(null);
				getView(R.id.times_three).setBackground(null);
				mRepatState = REPEAT.READ_ONLY_A;
				break;
			case R.id.times_two:
				getView(R.id.times_one).setBackground(null);
				getView(R.id.times_two).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.times_three).setBackground(null);
				mRepatState = REPEAT.REPEATED_TWICE;
				break;
			case R.id.times_three:
				getView(R.id.times_one).setBackground(null);
				getView(R.id.times_two).setBackground(null);
				getView(R.id.times_three).setBackgroundResource(R.mipmap.mode_item_select_bg);
				mRepatState = REPEAT.REPEAT_THREE_TIMES;
				break;
			case R.id.mode1:
				getView(R.id.mode1).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.mode2).setBackground(null);
				getView(R.id.mode3).setBackground(null);
				mModeState = MODE.MANUAL_SWITCH;
				break;
			case R.id.mode2:
				getView(R.id.mode1).setBackground(null);
				getView(R.id.mode2).setBackgroundResource(R.mipmap.mode_item_select_bg);
				getView(R.id.mode3).setBackground(null);
				mModeState = MODE.FIVE_SECONDS_AUTOMATIC_SWITCHING;
				break;
			case R.id.mode3:
				getView(R.id.mode1).setBackground(null);
				getView(R.id.mode2).setBackground(null);
				getView(R.id.mode3).setBackgroundResource(R.mipmap.mode_item_select_bg);
				mModeState = MODE.TEN_SECONDS_AUTOMATIC_SWITCHING;
				break;
			default:
				break;
			}
		}
	};

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	/**
	 * commit() writes synchronously, and its success result is ignored.
	 */
	public static void setDictationSwitchMode(String mode) {
		Pref.getPref().edit().putString("dictation_switch_mode", mode).commit();
	}

	/**
	 * With nothing stored yet, the default is manual switching; the repeat and tips getters below
	 * default to reading once and real-time tips.
	 */
	public static String getDictationSwitchMode() {
		return Pref.getPref().getString("dictation_switch_mode", MODE.MANUAL_SWITCH.toString());
	}

	public static void setDictationRepeat(String repeat) {
		Pref.getPref().edit().putString("dictation_repeat", repeat).commit();
	}

	public static String getDictationRepeat() {
		return Pref.getPref().getString("dictation_repeat", REPEAT.READ_ONLY_A.toString());
	}

	public static void setDictationTips(String tips) {
		Pref.getPref().edit().putString("dictation_tips", tips).commit();
	}

	public static String getDictationTips() {
		return Pref.getPref().getString("dictation_tips", TRIPS.REAL_TIME_TIPS.toString());
	}
}
