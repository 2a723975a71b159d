/*
 * Runs a four-step pen calibration. The user draws two lines along the vertical edges of a cell,
 * then its horizontal edges, then repeats both on a second cell. Pen dots arrive through a
 * listener registered between onStart and onStop; only dots from book BOOK_HWR_CN_ID are added to
 * the PathBuilder drawn by signatureView. Each commit averages each stroke's X or Y coordinate and
 * compares it with the cell Rect found from the strokes' centre, giving a bias. Steps three and
 * four must agree with steps one and two within 30 units, or calibration restarts. On success both
 * biases are saved under the current pen name.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.ax.yqview.YqCommonDialog;
import com.bumptech.glide.Glide;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityPenCalibritionBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.data.CachePath;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.utils.HandwritingbookSeparator;

import java.util.HashSet;
import java.util.List;

public class PenCalibrationActivity extends BaseDataBindActivity<ActivityPenCalibritionBinding> {
    /**
     * Static flag that is true from onStart to onStop, so other code can tell a calibration is
     * running.
     */
    public static boolean sIsCalibration;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pen_calibrition;
    }

    @Override
    public void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });
        mPathBuilder = new PathBuilder(this, Build.MODEL.startsWith("BLA-AL00") ? 1.2f : 1.6f);
        mDataBindingView.signatureView.setPathBuilder(mPathBuilder);
        mDataBindingView.signatureView.setBgResourceId(0, true);
        mDataBindingView.signatureView.configPaint(-16777216, 8);
        mDataBindingView.delete.setOnClickListener(v -> {
            //清空笔记
            if (mPathBuilder.hasDot()){
                mPathBuilder.clearAllDots();
                mDataBindingView.signatureView.invalidate();
            }else {
                CToast.showCustomToast(PenCalibrationActivity.this,"无笔迹！");
            }

        });
        mDataBindingView.commit.setOnClickListener(v -> {
            if (mPathBuilder.hasDot()){
                // Exactly two strokes are required. Otherwise the dots are kept, and the user must
                // clear them with delete and draw again.
                if (mPathBuilder.getCachePath().size() != 2) {
                    CToast.showCustomToast(this, "请确认已按示意图画了线！");
                    return;
                }
                List<CachePath> ps = mPathBuilder.getCachePath();
                // The centre of all dots' bounds (integer halving with >>1) picks the cell, and
                // the returned Rect supplies the edges the strokes are measured against.
                Rect rect = HandwritingbookSeparator.calcPosition((mPathBuilder.getDotLeft() + mPathBuilder.getDotRight()) >> 1, (mPathBuilder.getDotTop() + mPathBuilder.getDotBottom()) >> 1);
                // Even steps sum X, because they trace vertical edges; odd steps sum Y, because
                // they trace horizontal edges.
                int p1 = 0;
                for (DotData dd : ps.get(0).dots) {
                    p1 += ((mCurProgress % 2 == 0) ? dd.X : dd.Y);
                }
                int p2 = 0;
                for (DotData dd : ps.get(1).dots) {
                    p2 += ((mCurProgress % 2 == 0) ? dd.X : dd.Y);
                }
                if (mCurProgress == 0) {
                    // Bias is the mean of each stroke's offset from its edge. For example, stroke
                    // means 110 and 210 with left 100 and right 200 give (10 + 10) / 2 = 10. Only
                    // the sum matters, so drawing the right edge first gives the same value;
                    // integer division truncates.
                    mBiasX = ((p1 / ps.get(0).dots.size() - rect.left) + (p2 / ps.get(1).dots.size() - rect.right)) / 2;
                    changeProgress(1);
                } else if (mCurProgress == 1) {
                    mBiasY = ((p1 / ps.get(0).dots.size() - rect.top) + (p2 / ps.get(1).dots.size() - rect.bottom)) / 2;
                    changeProgress(2);
                } else if (mCurProgress == 2) {
                    int bx = ((p1 / ps.get(0).dots.size() - rect.left) + (p2 / ps.get(1).dots.size() - rect.right)) / 2;
                    // The second cell's X bias must be within 30 of the first, or everything
                    // restarts from step 0.
                    if (Math.abs(bx - mBiasX) > 30) {
                        CToast.showCustomToast(this, "校准失败，请重新开始！");
                        changeProgress(0);
                    } else {
                        changeProgress(3);
                    }
                } else if (mCurProgress == 3) {
                    int by = ((p1 / ps.get(0).dots.size() - rect.top) + (p2 / ps.get(1).dots.size() - rect.bottom)) / 2;
                    // mBiasX and mBiasY are saved only after both repeat checks pass; a failed
                    // check leaves Pref untouched.
                    if (Math.abs(by - mBiasY) > 30) {
                        CToast.showCustomToast(this, "校准失败，请重新开始！");
                        changeProgress(0);
                    } else {
                        Toast.makeText(this, "校准成功！", Toast.LENGTH_LONG).show();
                        String name = Pref.getPenName();
                        Pref.setPenBiasX(name, mBiasX);
                        Pref.setPenBiasY(name, mBiasY);
                        finish();
                    }
                }
            }else {
                CToast.showCustomToast(PenCalibrationActivity.this,"无笔迹！");
            }

        });
        changeProgress(0);
    }

    /**
     * Swaps the demo GIF and guide text, highlights one of four progress bars, and always clears
     * the dots so each step starts empty. Values other than 0 to 3 only set mCurProgress and
     * clear.
     */
    private void changeProgress(int progress) {
        if (progress == 0) {
            Glide.with(this).asGif().load(R.drawable.pen_calibrition_demo1).into(mDataBindingView.demo);
            mDataBindingView.guide.setText("一. 如图所示，在本子上任选一个格子，请用智能笔沿格子的两条竖边画线");
            mDataBindingView.progress1.setBackgroundResource(R.drawable.green_rect_shape);
            mDataBindingView.progress2.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress3.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress4.setBackgroundResource(R.drawable.white_rect_shape);
        } else if (progress == 1) {
            Glide.with(this).asGif().load(R.drawable.pen_calibrition_demo2).into(mDataBindingView.demo);
            mDataBindingView.guide.setText("二. 如图所示，请用智能笔沿格子的两条横边画线");
            mDataBindingView.progress2.setBackgroundResource(R.drawable.green_rect_shape);
            mDataBindingView.progress1.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress3.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress4.setBackgroundResource(R.drawable.white_rect_shape);
        } else if (progress == 2) {
            Glide.with(this).asGif().load(R.drawable.pen_calibrition_demo1).into(mDataBindingView.demo);
            mDataBindingView.guide.setText("三. 如图所示，在本子上另选一个格子，请用智能笔沿格子的两条竖边画线");
            mDataBindingView.progress3.setBackgroundResource(R.drawable.green_rect_shape);
            mDataBindingView.progress1.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress2.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress4.setBackgroundResource(R.drawable.white_rect_shape);
        } else if (progress == 3) {
            Glide.with(this).asGif().load(R.drawable.pen_calibrition_demo2).into(mDataBindingView.demo);
            mDataBindingView.guide.setText("四. 如图所示，请用智能笔沿格子的两条横边画线");
            mDataBindingView.progress4.setBackgroundResource(R.drawable.green_rect_shape);
            mDataBindingView.progress1.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress2.setBackgroundResource(R.drawable.white_rect_shape);
            mDataBindingView.progress3.setBackgroundResource(R.drawable.white_rect_shape);
        }
        mCurProgress = progress;
        mPathBuilder.clearAllDots();
        mDataBindingView.signatureView.invalidate();
    }

    private int mBiasY;
    private int mBiasX;
    private DialogView dialogView;

    @Override
    public void handleMessage(Message msg) {
        // Message -10000 hides the loading indicator and shows msg.obj as a toast string.
        if (msg.what == -10000) {
            hideLoading();
            CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
        }
    }

    private final int MSG_GET_EVALUATION_OK = 9, MSG_UPDATE_DICTATION_FAIL = 10, MSG_SEARCH_SOUND = 2000;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistering in onStop, so dots reach this screen only
        // while it is started.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(onReceiverDotListener);
        sIsCalibration=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(onReceiverDotListener);
        sIsCalibration=false;
    }

    private PenClientCtrl.OnReceiverDotListener onReceiverDotListener = new PenClientCtrl.OnReceiverDotListener() {
        @Override
        public void onReceiverDot(DotData dot) {
            if (dot.book_no == PenClientCtrl.BOOK_HWR_CN_ID) {
                synchronized (mPathBuilder) {
                    mPathBuilder.addDot(dot);
                    mDataBindingView.signatureView.invalidate();
                }
            } else {
                // Dots from other books are dropped; the warning toast shows at most once every
                // 2000 ms.
                if (System.currentTimeMillis() - mLastEmitTime > 2000) {
                    mLastEmitTime = System.currentTimeMillis();
                    CToast.showCustomToast(getApplicationContext(), "请使用练字本！");
                }
            }
        }
    };

    /**
     * The input dialog is created on first use and reused. Both buttons only dismiss it, and the
     * entered text is not read.
     */
    private void showEditDialog() {
        if (mEidtDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            mEidtDialog = (YqCommonDialog) objs[0];
            dialogView = (DialogView) objs[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();

            }

            @Override
            public void confirm(DialogView dialogView) {
                mEidtDialog.dismiss();
            }
        });
        dialogView.setEditHint("请输入汉字");
        mEidtDialog.show();
        if (!mEidtDialog.isShowing())
            mEidtDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private PathBuilder mPathBuilder;
    /**
     * Step index 0 to 3; its parity selects X or Y in the commit handler.
     */
    private int mCurProgress;//当前校准的内容
    /**
     * Time of the last wrong-book toast, used for the 2000 ms throttle.
     */
    private long mLastEmitTime;

    private HashSet<String> mErrorWordSet = new HashSet<>();
    private YqCommonDialog mEidtDialog;
    private static final int DICTATION_ERROR = 1111, DICTATION_RIGHT = 1112;

}
