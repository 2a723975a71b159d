/*
 * Shows a speech-recognition dialog built from assets. The constructor loads the button and
 * background images through a static cache. onCreate inflates an asset XML layout, finds its views
 * by tag, styles them and calls startAsr. startAsr resets the widgets and starts mEngine with
 * mLaunchMode and the DialogListener made in the constructor. Clicks are routed by tag, and the
 * back key or any loss of window focus cancels the engine.
 */
package com.solnedex.api;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnedex.impl.AsrLogger;
import com.solnedex.util.LsVolumeView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 识别结果对话框，内置音量控制和失败重试
 *
 */
public class LsAsrDialog extends Dialog implements View.OnClickListener {

	private static final int ASR_ERROR = 0;
	private static final int ASR_TIMEOUT = 1;
	private static final int ASR_PARTIAL_RESULT = 2;
	private static final int ASR_SUCCESS = 3;
	private static final int ASR_CALCEL = 4;
	private static final int ASR_VOLUME_CHANGE = 5;
	private static final int ASR_RECORD_START = 6;
	private static final int ASR_RECORD_END = 7;
	final String TAG = LsAsrDialog.class.getName();
	Context mContext = null;
	private LsAsrListener mListener = null;
	private LsAsrEngine mEngine = null;
	private LsAsrEngine.LaunchMode mLaunchMode = LsAsrEngine.LaunchMode.AUTO;
	/**
	 * Static, so every dialog instance shares it, keyed by asset name; only drawables that were
	 * built are stored, so a failed load is tried again on the next request.
	 */
	private static HashMap<String, Drawable> mDrawableCache = new HashMap<String, Drawable>();
	private StateListDrawable mStartButtonBg = null;

	private StateListDrawable mCancelButtonNormalBg = null;

	private StateListDrawable mRetryButtonBg = null;

	private Drawable mDialogBg = null;

	private int link_text_color[];//popup字体正常色
	{
		link_text_color = new int[3];
		link_text_color[0] = Color.rgb(2, 169, 247);
		link_text_color[1] = Color.rgb(28, 78, 206);
		link_text_color[2] = Color.rgb(28, 78, 206);
	}
	/**
	 * Within this class, only index 2 of this array and of btn_disable_text_color is read.
	 */
	int normal_text_color[];//popup字体非点击状态颜色
	{
		normal_text_color = new int[3];
		normal_text_color[0] = Color.rgb(200, 200, 200);
		normal_text_color[1] = Color.rgb(80, 80, 80);
		normal_text_color[2] = Color.rgb(80, 80, 80);
	}
	private int normal_text_color_merge;
	{
		normal_text_color_merge = Color.rgb(255, 255, 255);
	}

	int btn_disable_text_color[];//popup按钮禁用状态字体颜色
	{
		btn_disable_text_color = new int[3];
		btn_disable_text_color[0] = Color.rgb(128, 128, 128);
		btn_disable_text_color[1] = Color.rgb(128, 128, 128);
		btn_disable_text_color[2] = Color.rgb(128, 128, 128);
	}

	TextView mTitle = null;
	ImageView mAlert = null;
	TextView mResult = null;
	LsVolumeView  mVolume = null;
	Button mStart = null;
	private Button mCancel = null;
	Button mTryAgain = null;
	ResultListener mDialogResultListener = null;
	
	Handler mUiThreadHandler = new DialogHandler(this);

	public interface ResultListener {
		void onResult(String result, boolean isLast);
	}

	/**
	 * @param context
	 *            the Context the view is running in, through which it can
	 *            access the current theme, resources, etc.
	 * @param engine
	 *            asr engine
	 * @param listener
	 *            result listener
	 */
	public LsAsrDialog(Context context, LsAsrEngine engine, ResultListener listener) {
		super(context);
		mContext = context;
		mEngine = engine;
		mDialogResultListener = listener;
		mListener = new DialogListener(this);
		setCancelable(true);
		// Images load here, before onCreate, because onCreate sizes the root view from mDialogBg.
		LoadDrawableFormAssets();
	}

	/**
	 * The start and retry buttons share the same left-button images; each list maps the
	 * not-pressed state to the normal image and the pressed state to the press image.
	 */
	private void LoadDrawableFormAssets() {
		mStartButtonBg = new StateListDrawable();
		mRetryButtonBg = new StateListDrawable();
		mCancelButtonNormalBg = new StateListDrawable();
		Drawable start_normal_bg = getImageFromAssetsFile("recorder_button_left_on");
		Drawable start_press_bg = getImageFromAssetsFile("recorder_button_left_press");
		Drawable cancel_normal_bg = getImageFromAssetsFile("recorder_button_right_on");
		Drawable cancel_press_bg = getImageFromAssetsFile("recorder_button_right_press");
		mDialogBg = getImageFromAssetsFile("recorder_bg");
		mStartButtonBg.addState(new int[]{-android.R.attr.state_pressed}, start_normal_bg);
		mStartButtonBg.addState(new int[]{android.R.attr.state_pressed}, start_press_bg);
		mRetryButtonBg.addState(new int[]{-android.R.attr.state_pressed}, start_normal_bg);
		mRetryButtonBg.addState(new int[]{android.R.attr.state_pressed}, start_press_bg);
		mCancelButtonNormalBg.addState(new int[]{-android.R.attr.state_pressed}, cancel_normal_bg);
		mCancelButtonNormalBg.addState(new int[]{android.R.attr.state_pressed}, cancel_press_bg);
	}

	/**
	 * A TypedValue density of DENSITY_DEFAULT becomes 160 dpi, DENSITY_NONE leaves inDensity at 0
	 * so nothing is scaled, and any other value is used as is; the target is the device
	 * densityDpi. For example, a 100-pixel image at 160 dpi decodes to 300 pixels on a 480 dpi
	 * screen. A null stream yields null.
	 */
	public static Bitmap decodePicToBitmap(Resources res, TypedValue value, InputStream is) {
		if (is != null) {
			Rect rect = new Rect();
			Bitmap bitmap = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();

			if (opts.inDensity == 0 && value != null) {
				final int density = value.density;
				if (density == TypedValue.DENSITY_DEFAULT) {
					opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				} else if (density != TypedValue.DENSITY_NONE) {
					opts.inDensity = density;
				}
			}

			if (opts.inTargetDensity == 0 && res != null) {
				opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
			}

			bitmap = BitmapFactory.decodeStream(is, rect, opts);
			return bitmap;
		}
		return null;
	}

	/**
	 * Maps a name such as recorder_bg to pic/recorder_bg.png. Because tv.density is 160,
	 * decodePicToBitmap takes its last branch and treats every asset as 160 dpi. An IOException is
	 * printed, and null is returned.
	 */
	private Drawable getImageFromAssetsFile(String fileName) {
		Drawable r = null;
		if (mDrawableCache.containsKey(fileName) == false) {
			String pictureName = "pic/" + fileName + ".png";
			Resources res = null;
			Bitmap bm = null;
			AssetManager am = mContext.getAssets();
			TypedValue tv = new TypedValue();
			tv.density = DisplayMetrics.DENSITY_DEFAULT;
			try {
				InputStream is = am.open(pictureName);
				res = mContext.getResources();
				bm = decodePicToBitmap(res, tv, is);
				is.close();

				if (bm != null) {
					r = new BitmapDrawable(mContext.getResources(), bm);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (r != null) {
				mDrawableCache.put(fileName, r);
			}
		} else {
			r = mDrawableCache.get(fileName);
		}
		return r;
	}

	/**
	 * Inflates a compiled XML layout from assets/layout/<name>.xml; with a null root, the inflated
	 * view comes back unattached, and any failure propagates to onCreate.
	 */
	private View getLayoutFromXml(String fileName, ViewGroup rootView) throws Exception {
		String layoutPath = "assets/layout/" + fileName + ".xml";
		XmlResourceParser xmlParser = mContext.getAssets().openXmlResourceParser(layoutPath);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(xmlParser, rootView);
	}

	/**
	 * Needs the views found in onCreate, so it can only run after onCreate; the start button is
	 * greyed and made unclickable, and the retry button hidden, before the engine starts.
	 */
	private void startAsr() {
		mStart.setTextColor(btn_disable_text_color[2]);
		mStart.setClickable(false);
		mCancel.setTextColor(normal_text_color[2]);
		mStart.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.VISIBLE);
		mTryAgain.setVisibility(View.GONE);
		mVolume.setShowWaitingAnimation(false);
		mVolume.setVisibility(View.VISIBLE);
		mTitle.setText("启动录音...");
		mResult.setVisibility(View.GONE);
		mAlert.setVisibility(View.GONE);
		mEngine.start(mLaunchMode, mListener);
	}


	@Override
	public void onBackPressed() {
		// The dialog is cancelable, so super closes it; the engine is then cancelled as well.
		super.onBackPressed();
		mEngine.cancel();
	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by the same tag strings onCreate used to find them; start_button
		// only stops the engine and leaves the dialog open, while cancel_button also dismisses.
		String tag = view.getTag().toString();
		if (tag.equals("start_button")) {
			mEngine.stop();
		} else if (tag.equals("cancel_button")) {
			mEngine.cancel();
			dismiss();
		} else if (tag.equals("try_again_button")) {
			startAsr();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = null;
		try {
			rootView = getLayoutFromXml("layout_raw", null);
			setContentView(rootView);
			ViewGroup.LayoutParams params = rootView.getLayoutParams();

			// The root view is sized to the background image's minimum size, so the layout matches
			// the dialog artwork.
			params.height = mDialogBg.getMinimumHeight();
			params.width = mDialogBg.getMinimumWidth();

			rootView.setLayoutParams(params);
			rootView.setBackgroundDrawable(mDialogBg);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// A fully transparent window background, so only the asset background drawn on the root
		// view shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Every view is looked up by tag, so the asset layout must define client, text,
		// start_button, cancel_button, try_again_button, error, volumeview and alert.
		TextView powered = (TextView) rootView.findViewWithTag("client");

		powered.setText("普通话语音识别(中文简体)");
		powered.setTextSize(12f);
		powered.setTextColor(Color.BLACK);
		
		mTitle = (TextView) rootView.findViewWithTag("text");
		mTitle.setTextColor(normal_text_color_merge);
		
		mStart =(Button) rootView.findViewWithTag("start_button");
		mStart.setText("说完了");
		mStart.setOnClickListener(this);
		
		mStart.setBackgroundDrawable(mStartButtonBg);
		
		mCancel =(Button) rootView.findViewWithTag("cancel_button");
		mCancel.setText("取消");
		mCancel.setOnClickListener(this);
		mCancel.setBackgroundDrawable(mCancelButtonNormalBg);

		mTryAgain = (Button) rootView.findViewWithTag("try_again_button");
		mTryAgain.setText("重试一次");
		mTryAgain.setOnClickListener(this);
		mTryAgain.setBackgroundDrawable(mRetryButtonBg);
		mTryAgain.setTextColor(normal_text_color[2]);
		

		mResult = (TextView) rootView.findViewWithTag("error");
		mResult.setTextColor(normal_text_color[2]);
		
		mVolume =(LsVolumeView) rootView.findViewWithTag("volumeview");
		
		mAlert = (ImageView) rootView.findViewWithTag("alert");
		mAlert.setBackgroundDrawable(getImageFromAssetsFile("recorder_notice"));
		
		// Recognition starts as soon as the dialog is created, with no user action.
		startAsr();
	}

	@Override
	protected void onStop() {
		AsrLogger.log(TAG, "onStop");
		super.onStop();
		System.gc();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		AsrLogger.log(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
		super.onWindowFocusChanged(hasFocus);

		// Any loss of focus, such as another window coming to the front, cancels recognition and
		// closes the dialog.
		if (!hasFocus) {
			mEngine.cancel();
			dismiss();
		}
	}

	/**
	 * startAsr reads this, so a new mode applies only to the next start, in onCreate or on retry;
	 * the default is AUTO.
	 */
	public void setAsrEngineLaunchMode(LsAsrEngine.LaunchMode launchMode) {
		mLaunchMode = launchMode;
	}
}
