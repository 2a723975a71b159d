/*
 * View that shows a microphone level meter or a rotating waiting spinner, drawn from PNG frames
 * under the assets folder "pic/". Decoded frames sit in a static map shared by all instances and
 * keyed by frame name. setVolumeValue sets the level used by the next onDraw.
 * setShowWaitingAnimation(true) starts a thread that turns the spinner 10° and requests a redraw
 * every 100 ms. That continues until setVolumeValue, a false argument, or a hidden view or window
 * clears the flag.
 */
package com.solnedex.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;

import com.solnedex.api.LsAsrDialog;
import com.solnedex.impl.AsrLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class LsVolumeView extends View implements Runnable{

	private final String TAG = LsVolumeView.class.getName() ;
	 
	private float mVolumeValue; 
	/**
	 * The spinner bitmap is static and loaded once. onDraw uses its size to place every frame.
	 */
	private static Bitmap mDrawableWaiting = null;
	private Paint mPaint;
	private float mDegree;
	private Context mContext = null;
	private static HashMap<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();
	private boolean mBmpRecyled = false;
	private Animation mAnim;

	public LsVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVolumeValue  = 0.0f;
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mBmpRecyled = false;
		mShowWaitingAnimation = false;
		loadDrawable();
	}

	private void drawBitmap(Canvas c, String name) {
		Bitmap b = null;
 
		// A failed load is not cached, so it is tried again on the next draw.
		if (!mBitmapCache.containsKey(name)) {
			b = getBitmapFromAssetsFile(mContext, name);
			if (b != null) {
				mBitmapCache.put(name, b);
			}
		}
		else {
			b = mBitmapCache.get(name);
		}
 
		if (b != null) {
			c.drawBitmap(b, null, mDst, mPaint);
		}
	}

	private Bitmap getBitmapFromAssetsFile(Context context, String strName) {
		Bitmap image = null;
		StringBuilder picPath = new StringBuilder();
		picPath.append("pic/").append(strName).append(".png");
		AssetManager assets = context.getAssets();
		TypedValue value = new TypedValue();
		// The stream is passed to LsAsrDialog.decodePicToBitmap with density 160, Android's
		// baseline mdpi density.
		value.density = 160;
		try {
			InputStream is = assets.open(picPath.toString());
			image = LsAsrDialog.decodePicToBitmap(context.getResources(),value, is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}
	

	private void loadDrawable() {
		if(null == mDrawableWaiting ) {
			mDrawableWaiting  = getBitmapFromAssetsFile(mContext, "waiting_animation" );	
		}
	}

	/**
	 * Frame 00 is the idle or background image. Frame 01 is drawn under each level image 02–11.
	 */
	private String[] vol_res_name_merge = {
		"recorder_animation_00",
		"recorder_animation_01",
		"recorder_animation_02",
		"recorder_animation_03",
		"recorder_animation_04",
		"recorder_animation_05",
		"recorder_animation_06",
		"recorder_animation_07",
		"recorder_animation_08",
		"recorder_animation_09",
		"recorder_animation_10",
		"recorder_animation_11",		
	};

	RectF mDst = new RectF();
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the spinner-sized rectangle horizontally using integer division and places it 18
		// px below vertical centre. For example, a 200-px-wide view with a 100-px bitmap gives
		// left 50 and right 150.
		mDst.left = (getWidth() - mDrawableWaiting.getWidth()) / 2;
		mDst.right = mDst.left + mDrawableWaiting.getWidth();
		mDst.top = (getHeight() - mDrawableWaiting.getHeight()) /2 + 18;
		mDst.bottom = mDst.top + mDrawableWaiting.getHeight();


		// Frame 00 is drawn unrotated first. The canvas is then rotated about the rectangle centre
		// so that only the spinner turns.
		if(mShowWaitingAnimation){
			drawBitmap(canvas, vol_res_name_merge[0]);
			canvas.rotate(mDegree, mDst.left + mDrawableWaiting.getWidth() / 2, mDst.top
					 + mDrawableWaiting.getHeight() / 2);
			canvas.drawBitmap(mDrawableWaiting, null, mDst, mPaint);			
		}else{
			// Volume maps to a frame in 5-unit bands: (0,10] gives frame 02, (10,15] gives 03, and
			// so on up to (45,50) giving 10, with 50 and above giving 11. For example, a volume of
			// 23 draws frames 01 and 05. A value of 0 or less, or NaN, draws frame 00 alone.
			if(mVolumeValue > 0.0f && mVolumeValue <= 10f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[2]);
			}
			else if(mVolumeValue > 10f && mVolumeValue <= 15f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[3]);
			}
			else if(mVolumeValue > 15f && mVolumeValue <= 20f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[4]);
			}
			else if(mVolumeValue > 20f && mVolumeValue <= 25f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[5]);
			}
			else if(mVolumeValue > 25f && mVolumeValue <= 30f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[6]);
			}
			else if(mVolumeValue > 30f && mVolumeValue <= 35f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[7]);
			}
			else if(mVolumeValue > 35f && mVolumeValue <= 40f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[8]);
			}
			else if(mVolumeValue > 40f && mVolumeValue <= 45f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[9]);
			}
			else if(mVolumeValue > 45f && mVolumeValue < 50) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[10]);
			}
			else if(mVolumeValue >= 50f) {
				drawBitmap(canvas, vol_res_name_merge[1]);
				drawBitmap(canvas, vol_res_name_merge[11]);
			}
			else {
				drawBitmap(canvas, vol_res_name_merge[0]);
			}

		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			mShowWaitingAnimation = false;
			AsrLogger.log(TAG,"onWindowVisibilityChanged");
		}
	}
	@Override
	public void run() {
		AsrLogger.log(TAG,"**start Thread.sleep(100);");
		while (mShowWaitingAnimation) {
		
				try {
					Thread.sleep(100);
					// Ten degrees every 100 ms turns the spinner 100° per second.
					mDegree += 10;
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}

			postInvalidate();
		}
		AsrLogger.log(TAG,"**stop Thread.sleep(100);");

	}
	private boolean mShowWaitingAnimation = false;
	public void setShowWaitingAnimation(boolean showAnim) {
		if(showAnim){
			mShowWaitingAnimation = true;
			mDegree = 0;
			// Each call with true resets the angle to 0 and starts a thread that runs run() until
			// the flag is cleared.
			new Thread(this).start();
		}else{
			mShowWaitingAnimation = false;
		}
	}
	@Override
	public void setVisibility (int visibility) {
		super.setVisibility(visibility);
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			mShowWaitingAnimation = false;
			AsrLogger.log(TAG,"setVisibility");
		}
	}

    public void setVolumeValue(float volume) {
        mVolumeValue = volume;
        // Values above 100 are capped, and anything at or above 50 already shows the top frame.
        if(mVolumeValue > 100){
        	mVolumeValue =100;
        }
        // Receiving a level always ends the waiting spinner.
        mShowWaitingAnimation = false;
    }

}
