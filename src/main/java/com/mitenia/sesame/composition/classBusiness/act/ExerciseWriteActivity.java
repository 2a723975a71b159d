/*
 * Base screen for a writing exercise that takes an answer either typed into a text field or
 * written with a connected smart pen, and switches between the two input modes. Pen dots arrive
 * through onReceiverDot and are posted to mSuperHandler as MSG_ADD_DOT; handleReceiveDot then
 * collects them in a PathBuilder that the signature view draws. In pen mode, commit sends every
 * dot as an "X,Y,type" list to PenHttp.pointTransferWord and reports the outcome back to the
 * handler as MSG_HANDWRITING_RECOG_OK or MSG_HANDWRITING_RECOG_FAIL; in keyboard mode it passes
 * the text straight to commitContent, and commit2 later passes the final text and elapsed seconds
 * to commitResult. A timer held in mDisposable counts elapsed seconds in the time view's tag, and
 * mIsPenWrite records which mode is showing.
 */
package com.mitenia.sesame.composition.classBusiness.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.ObserverAdapter;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.StudentWriteBottomBinding;
import com.mitenia.sesame.composition.penBusiness.PathBuilder;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.PenHttp;
import com.mitenia.sesame.composition.penBusiness.activity.BlueToothActivity;
import com.mitenia.sesame.composition.penBusiness.data.DotData;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;

/**
 * B is the data-binding type handed to the base activity; this class listens to the PenClientCtrl
 * singleton for dots and connection changes from addClick until onDestroy.
 */
public abstract class ExerciseWriteActivity<B> extends BaseDataBindActivity<B> implements PenClientCtrl.OnReceiverDotListener, PenClientCtrl.OnConnectListener {

    /**
     * Message code for dots that onReceiverDot forwards to mSuperHandler.
     */
    public static final int MSG_ADD_DOT = 100;
    /**
     * commit posts this code or MSG_HANDWRITING_RECOG_FAIL with the server response or error
     * string as the message object.
     */
    public static final int MSG_HANDWRITING_RECOG_OK = 3;//手写成功
    public static final int MSG_HANDWRITING_RECOG_FAIL = 4;//手写失败


    private SparseArray<View> mView = new SparseArray<View>();
    /**
     * Subscription of the running timer; null or disposed means the clock is stopped, and it is
     * disposed before any restart, on commit, on commit2 and in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Null until the first composition-book dot arrives, so every hasDot check first guards
     * against null.
     */
    protected PathBuilder mPathBuilder;
    /**
     * Milliseconds of the last wrong-book warning; it starts at 0, so the first wrong dot always
     * shows the toast.
     */
    private long mLastEmitTime;

    /**
     * Called many times per action, so it must keep returning the same bound layout.
     */
    protected abstract StudentWriteBottomBinding getBottomBinding();
    /**
     * Receives trimmed text with each pair of full-width spaces removed.
     */
    protected abstract void commitContent(String content);

    /**
     * time is the elapsed-seconds count from the time view's tag, or 0 if the timer was never
     * started with init.
     */
    protected abstract void commitResult(String content, int time);

    /**
     * Starts false, so the screen opens in keyboard mode; only switchWriteMode changes it, and it
     * does so only when the mode really differs.
     */
    boolean mIsPenWrite;//真实是书写模式 //虚拟的是键盘模式


    @Override
    public void addClick() {
        // Registration here is undone in onDestroy.
        PenClientCtrl.getInstance(this).registerOnReceiverDotListener(this);
        PenClientCtrl.getInstance(this).registerConnectListener(this);

        getBottomBinding().firstCommit.setOnClickListener(v -> {
            commit();
        });
        getBottomBinding().ivCommitSentence.setOnClickListener(v -> {
            commit2();
        });

        // Modify reopens the answer: startTime(false) resumes counting from the saved seconds
        // rather than from zero, and the first-commit button comes back.
        getBottomBinding().modify.setOnClickListener(v -> {
            startTime(false);
            getBottomBinding().grade.setVisibility(View.GONE);
            getBottomBinding().sentenceContent.setEnabled(true);
            getBottomBinding().firstCommit.setVisibility(View.VISIBLE);
            getBottomBinding().secondCommitLayout.setVisibility(View.GONE);
        });


        // Both the title bar and the large pen button toggle the input mode.
        getBottomBinding().titleBar.setOnClickListener(v -> {
            onClickSwitchButton();
        });
        getBottomBinding().penLargeBtn.setOnClickListener(v -> {
            onClickSwitchButton();
        });

        TextView sentenceContent = getBottomBinding().sentenceContent;
        sentenceContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The commit button looks active whenever the field has any text.
                setCommitButtonImage(sentenceContent.getText().length() > 0);

                // Every edit hides the large pen prompt and both tips.
                getBottomBinding().penLargeBtn.setVisibility(View.GONE);
                getBottomBinding().tip1.setVisibility(View.GONE);
                getBottomBinding().tip2.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void onClickSwitchButton() {
        // Once the second-commit layout is visible the answer is locked, and the mode can no
        // longer be switched; handleReceiveDot uses the same test.
        if (getBottomBinding().secondCommitLayout.getVisibility() == View.VISIBLE) return;



        // With no pen connected in keyboard mode, a one-item list offers the path to the Bluetooth
        // screen instead of switching modes.
        if (!mIsPenWrite && !PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SkipUtil.gotoCommonActivity(ExerciseWriteActivity.this, BlueToothActivity.class);
                        }
                    })
                    .create().show();
        } else {
            // The commit highlight follows the mode being entered: text length when going to
            // keyboard mode, recorded dots when going to pen mode.
            if (mIsPenWrite) {
                switchWriteMode(false);
                setCommitButtonImage(getBottomBinding().sentenceContent.getText().length() > 0);

            } else {
                switchWriteMode(true);
                setCommitButtonImage(mPathBuilder != null && mPathBuilder.hasDot());
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume shows the current pen connection after returning, for example, from
        // the Bluetooth screen.
        updateIcon();
    }

    /**
     * In pen mode the icon offers the keyboard; in keyboard mode the icon, the large prompt and
     * tip1 reflect whether the pen is connected.
     */
    private void updateIcon() {
        ImageView pen = getBottomBinding().penBtn;
        if (mIsPenWrite) {
            pen.setImageResource(R.mipmap.write_keyboard);
        } else {
            ImageView drawable = getBottomBinding().penLargeBtn;
            TextView tip1 = getBottomBinding().tip1;
            if (PenClientCtrl.getInstance(this).isBlueboothIsConnected()) {
                pen.setImageResource(R.mipmap.icon_bt_connected);
                drawable.setImageResource(R.mipmap.pen_connect_large_icon);
                tip1.setText(R.string.pen_contect_tip);
            } else {
                pen.setImageResource(R.mipmap.icon_bt_disconnected);
                drawable.setImageResource(R.mipmap.pen_unconnect_large_icon);
                tip1.setText(R.string.pen_uncontect_tip);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is neither text nor a recorded dot; otherwise the user
        // must confirm.
        if (getBottomBinding().sentenceContent.getText().length() <= 0 && (mPathBuilder == null || !mPathBuilder.hasDot())) {
            super.onBackPressed();
            return;
        }
        // Not cancelable, so only the two buttons close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setInverseBackgroundForced(true)
                .setMessage("您的书写内容尚未提交，是否确认退出？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();

        // The width is set after show() and is 85% of the screen width, for example 918 px on a
        // 1080 px wide display.
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (d.getWidth() * 0.85);
        dialog.getWindow().setAttributes(p);
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops the PenClientCtrl singleton from calling back into this finished
        // activity.
        PenClientCtrl.getInstance(this).unRegisterOnReceiverDotListener(this);
        PenClientCtrl.getInstance(this).unRegisterConnectListener(this);
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        super.onDestroy();
    }

    void setCommitButtonImage(boolean selected) {
        if (selected) {
            getBottomBinding().firstCommit.setBackgroundResource(R.drawable.student_commit_selected_btn_shape);
        } else {
            getBottomBinding().firstCommit.setBackgroundResource(R.drawable.student_commit_btn_shape);
        }
    }

    /**
     * Disposes any earlier timer first so that only one counts; init resets the display to "00 :
     * 00" and the tag to 0, and without init counting continues from the existing tag.
     */
    void startTime(boolean init) {
        //计时
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        TextView tv = getBottomBinding().time;
        if (init) {
            tv.setText("00 : 00");
            tv.setTag(0);
        }
        RxJavaUtil.timer(1, new ObserverAdapter<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // The tag holds the seconds to display on this tick: with tag 75 the text becomes
                // "01 : 15" and the tag 76; minutes are not capped, so 6000 shows "100 : 00".
                int sec = (int) getBottomBinding().time.getTag();
                String minute = sec / 60 + "";
                String second = sec % 60 + "";
                tv.setTag(sec + 1);
                if (minute.length() == 1) {
                    minute = "0" + minute;
                }
                if (second.length() == 1) {
                    second = "0" + second;
                }

                tv.setText(String.format(Locale.CHINESE, "%s : %s", minute, second));
            }
        });
    }

    /**
     * Stops the clock before anything is checked, so it stays stopped even when the empty-input
     * toast appears.
     */
    void commit() {
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }

        if (mIsPenWrite) {
            // Pen mode needs a valid stroke from PathBuilder, not just any dot.
            if (null != mPathBuilder && mPathBuilder.hasValidStroke()) {
                showLoading();
                StringBuilder sb = new StringBuilder();
                List<DotData> dotDatas = mPathBuilder.getAllDots();
                for (DotData dotData : dotDatas) {
                    // Each dot becomes "X,Y,type|"; the trailing separator is cut off below, so
                    // dots (10,20,0) and (11,21,1) become "10,20,0|11,21,1".
                    sb.append(String.format("%d,%d,%d|", dotData.X, dotData.Y, dotData.type));
                }
                PenHttp.pointTransferWord("", sb.substring(0, sb.length() - 1), new ItgCallback() {
                    @Override
                    public void onResponse(String response, int code) {
                        DLog.e(response);
                        // The network callback only posts the result to mSuperHandler, so the
                        // handler decides what happens next.
                        mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_OK, response).sendToTarget();
                    }

                    @Override
                    public void onFailure(String e) {
                        DLog.e(e);
                        mSuperHandler.obtainMessage(MSG_HANDWRITING_RECOG_FAIL, e).sendToTarget();
                    }
                });


            } else {
                CToast.showCustomToast(ExerciseWriteActivity.this, "请输入内容");
            }
        } else {
            TextView textView = getBottomBinding().sentenceContent;
            // In keyboard mode, whitespace-only text counts as empty.
            if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                commitContent(textView.getText().toString().trim().replace("　　",""));
            } else {
                CToast.showCustomToast(ExerciseWriteActivity.this, "请输入内容");
            }
        }

    }

    /**
     * Checks the text before stopping the timer, so on empty input the clock keeps running.
     */
    void commit2() {
        TextView textView = getBottomBinding().sentenceContent;
        if (TextUtils.isEmpty(textView.getText().toString().trim())) {
            CToast.showCustomToast(ExerciseWriteActivity.this, "请输入内容");
            return;
        }

        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }

        getBottomBinding().grade.setVisibility(View.GONE);


        Object time0 = getBottomBinding().time.getTag();
        // The tag is null if startTime(true) never ran, in which case 0 seconds are reported.
        int time = time0 == null ? 0 : (int) time0;
        commitResult(textView.getText().toString().trim().replace("　　",""), time);
    }


    void switchWriteMode(boolean write) {//切换书写/键盘模式
        // Calling with the current mode does nothing, so updateIcon runs only on a real change;
        // pen mode also disables the hidden text field.
        if (mIsPenWrite != write) {
            if (write) {
                getBottomBinding().sentenceContent.setVisibility(View.GONE);
                getBottomBinding().signatureViewTest.setVisibility(View.VISIBLE);
                getBottomBinding().sentenceContent.setEnabled(false);

            } else {
                getBottomBinding().sentenceContent.setVisibility(View.VISIBLE);
                getBottomBinding().signatureViewTest.setVisibility(View.GONE);
                getBottomBinding().sentenceContent.setEnabled(true);
            }

            mIsPenWrite = write;
            updateIcon();
        }

    }

    @Override
    public void onReceiverDot(DotData dot) {
        // Only dots from the composition book are drawn; they are forwarded to the handler as MSG_ADD_DOT.
        // Dots from other books show a warning at most once every 2 seconds so that a stream of
        // dots does not flood the toasts.
        if (dot.book_no == PenClientCtrl.BOOK_COMPOSITION_ID) {
            DispatchUtil.sendMessage(MSG_ADD_DOT, dot, mSuperHandler);
        } else {
            if (System.currentTimeMillis() - mLastEmitTime>2000) {
                mLastEmitTime = System.currentTimeMillis();
                CToast.showCustomToast(getApplicationContext(), "请使用专用作文簿书写！");
            }
        }
    }


    /**
     * Ignores dots once the answer is locked after the first commit; the PathBuilder is created
     * and handed to the signature view only once.
     */
    protected void handleReceiveDot(DotData dot) {
        if (getBottomBinding().secondCommitLayout.getVisibility() == View.VISIBLE) return;

        if (mPathBuilder == null) {
            mPathBuilder = new PathBuilder();
            getBottomBinding().signatureViewTest.setPathBuilder(mPathBuilder);
        }

        // Any accepted dot forces pen mode, even while the keyboard is showing.
        switchWriteMode(true);

        mPathBuilder.addDot(dot);
        // Redraws the signature view so the new dot appears, then marks the commit button active.
        getBottomBinding().signatureViewTest.invalidate();
        setCommitButtonImage(true);
    }

    /**
     * Both a new connection and a lost connection refresh the pen icons; reConnected and
     * connectTimeout change nothing.
     */
    @Override
    public void connected() {
        updateIcon();
    }

    @Override
    public void interruptConnected() {
        updateIcon();
    }

    @Override
    public void reConnected() {

    }

    @Override
    public void connectTimeout() {

    }
}
