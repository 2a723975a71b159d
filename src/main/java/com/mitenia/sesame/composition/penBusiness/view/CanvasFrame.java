/*
 * A LinearLayout that creates a single SignatureView in code and adds it as its child. It applies
 * a replaceable Matrix to its canvas when drawing. setMatrix swaps in a new matrix and schedules a
 * redraw.
 */
package com.mitenia.sesame.composition.penBusiness.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CanvasFrame extends LinearLayout {

	public LinearLayout layout;
	/**
	 * 手绘
	 */
	public SignatureView bDrawl;
	Matrix matrix = new Matrix();
	private Context context;

	public CanvasFrame(Context context) {
		this(context, null);
	}

	public CanvasFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CanvasFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context 上下文
	 */
	private void init(Context context) {
		this.context = context;

		addWordView();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		// A ViewGroup skips onDraw by default; clearing this flag makes onDraw run so that the
		// matrix is applied.
		this.setWillNotDraw(false);
		this.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	/**
	 * 添加作答区域
	 */
	private void addWordView() {
		bDrawl = new SignatureView(context);
		this.addView(bDrawl);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The matrix is concatenated after this frame's own drawing, so it affects what is drawn
		// on the canvas afterwards.
		canvas.concat(matrix);
	}

	@Override
	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Keeps the passed object itself, so later changes to it show on the next redraw. new
	 * Handler() needs a Looper on the calling thread.
	 */
	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				postInvalidate();
			}
		});

	}
}
