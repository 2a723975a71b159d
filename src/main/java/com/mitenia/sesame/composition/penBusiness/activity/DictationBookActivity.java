/*
 * Hosts a two-page pager with a dictation list and an error list for one course, plus a bottom
 * dialog for creating a new dictation. The dialog offers three routes: importing a lesson, writing
 * with the pen (only once a pen is connected) or typing words. Typed words are cleaned, split on
 * commas and sent through `PenBookUtil.createPbRecord`. Its result comes back to `handleMessage`
 * as `MSG_CREATE_DICTATION_OK` or `MSG_CREATE_DICTATION_FAIL`. A `transship` extra, whether
 * received at creation or through `onNewIntent`, sends the user straight to
 * `DictationWriteActivity`.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityExerciseModesBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.PenExerciseAdapter;
import com.mitenia.sesame.composition.penBusiness.fragment.DictationListFragment;
import com.mitenia.sesame.composition.penBusiness.fragment.ErrorFragment;
import com.mitenia.sesame.composition.penBusiness.utils.PenBookUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictationBookActivity extends BaseDataBindActivity<ActivityExerciseModesBinding> {


    /**
     * What codes `createPbRecord` reports back through `mSuperHandler`; `handleMessage` switches
     * on them.
     */
    private static final int MSG_CREATE_DICTATION_OK = 5;
    private static final int MSG_CREATE_DICTATION_FAIL = 6;
    private PenExerciseAdapter mPenExerciseAdapter;
    private DictationListFragment mPenSilentlyWriteFragment;
    private ErrorFragment mErrorFragment;
    /**
     * `mDialog` is the creation menu built in `initData`; `mEidtDialog` is the text-entry dialog,
     * built lazily in `showEditDialog`.
     */
    private YqCommonDialog mDialog, mEidtDialog;
    private DialogView mDialogView;
    private String mCourse;

    @Override
    public void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case MSG_CREATE_DICTATION_OK:
                // The new record's id arrives in `arg1` and is forwarded as the `pbid` extra.
                int pbid = msg.arg1;
                Intent intent;
                // English records go to a word list first; any other course goes straight to the
                // finish screen.
                if ("english".equals(mCourse)) {
                    intent = new Intent(this, WordListActivity.class);
                } else {
                    intent = new Intent(this, FinishDictationActivity.class);
                }
                intent.putExtra("pbid", pbid);
                intent.putExtra("course_type", mCourse);
                startActivity(intent);
                break;
            case MSG_CREATE_DICTATION_FAIL:
                // The failure text travels as the message object.
                CToast.showCustomToast(getApplicationContext(), (String) msg.obj);
                break;
        }
    }

    @Override
    public void initData() {
        // Judging by the casts, `getDialog` returns the dialog at index 0 and its content view at
        // index 1.
        Object[] objects = DialogUtil.getDialog(DictationBookActivity.this);
        mCourse = getIntent().getStringExtra("course_type");
        boolean isTransship = getIntent().getBooleanExtra("transship", false);
        // The write screen is launched before the rest of setup, but the method still continues
        // and builds the pager underneath it.
        if (isTransship) {
            Intent intent = new Intent(this, DictationWriteActivity.class);
            intent.putExtra("course_type", mCourse);
            startActivity(intent);
        }
        mDialog = (YqCommonDialog) objects[0];
        mDialogView = (DialogView) objects[1];
        mDialogView.setDialogType(DialogView.UP_VIEW);
        mDialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void onClick(View dialog, int dialogtype) {
                switch (dialog.getId()) {
                    case R.id.importLesson:
                        startActivity(new Intent(DictationBookActivity.this, ImportLessonTypeActivity.class).putExtra("course_type", mCourse).putExtra("book_kind", "dictation"));
                        break;
                    case R.id.handInput:
                        // Handwriting needs a connected pen; otherwise a one-item dialog leads to
                        // the Bluetooth screen instead.
                        if (!PenClientCtrl.getInstance(DictationBookActivity.this).isBlueboothIsConnected()) {
                            new AlertDialog.Builder(DictationBookActivity.this).setItems(new String[]{"请连接智能笔"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SkipUtil.gotoCommonActivity(DictationBookActivity.this, BlueToothActivity.class);
                                }

                            }).create().show();
                        } else {
                            // This launch carries `FLAG_ACTIVITY_NEW_TASK`, unlike the other
                            // routes.
                            startActivity(new Intent(DictationBookActivity.this, DictationWriteActivity.class).putExtra("course_type", mCourse).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        break;
                    case R.id.keyboardInput:
                        showEditDialog();
                        break;
                }
                // Runs after every choice, including an id matched by no case, so the menu always
                // closes.
                mDialog.dismiss();
            }
        });
        // Both fragments get the course, and the adapter receives them in page order: the
        // dictation list is page 0 and the error list is page 1.
        mPenSilentlyWriteFragment = DictationListFragment.newInstance(mCourse);
        mErrorFragment = ErrorFragment.newInstance(mCourse);
        mPenExerciseAdapter = new PenExerciseAdapter(getSupportFragmentManager(), mPenSilentlyWriteFragment, mErrorFragment);
        mDataBindingView.viewpager.setAdapter(mPenExerciseAdapter);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(view -> finish());
        mDataBindingView.createExercise.setOnClickListener(view -> {
            // Guards against showing an already visible dialog.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        });
        mDataBindingView.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 highlights the dictation tab: dark bold text and its underline. Any other
                // page gives the same treatment to the error tab.
                if (i == 0) {
                    mDataBindingView.silentlyBook.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.silentlyBook.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mDataBindingView.errorBook.setTextColor(Color.parseColor("#BABABA"));
                    mDataBindingView.errorBook.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mDataBindingView.silentlyBookLine.setVisibility(View.VISIBLE);
                    mDataBindingView.errorBookLine.setVisibility(View.GONE);
                } else {
                    mDataBindingView.silentlyBook.setTextColor(Color.parseColor("#BABABA"));
                    mDataBindingView.silentlyBook.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    mDataBindingView.errorBook.setTextColor(Color.parseColor("#333333"));
                    mDataBindingView.errorBook.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mDataBindingView.silentlyBookLine.setVisibility(View.GONE);
                    mDataBindingView.errorBookLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Tapping a tab label only moves the pager; the styling is then applied by
        // `onPageSelected`.
        mDataBindingView.silentlyBook.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(0));
        mDataBindingView.errorBook.setOnClickListener(v -> mDataBindingView.viewpager.setCurrentItem(1));
        mDataBindingView.back.setOnClickListener(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise_modes;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the course from the new intent rather than from `mCourse`, so a reused instance
        // can open the write screen for a different course.
        boolean isTransship = intent.getBooleanExtra("transship", false);
        if (isTransship) {
            Intent write = new Intent(this, DictationWriteActivity.class);
            write.putExtra("course_type", intent.getStringExtra("course_type"));
            startActivity(write);
        }
    }

    /**
     * Content view of the lazily built edit dialog; it shares that dialog's lifetime with
     * `mEidtDialog`.
     */
    private DialogView dialogView = null;

    private void showEditDialog() {
        // The dialog is built once and reused, while the listener and text below are reset on
        // every call.
        if (mEidtDialog == null) {
            Object[] objects = DialogUtil.getDialog(DictationBookActivity.this);
            mEidtDialog = (YqCommonDialog) objects[0];
            dialogView = (DialogView) objects[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_CONFIRM);
        }
        dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
            @Override
            public void cancel() {
                mEidtDialog.dismiss();
            }


            @Override
            public void confirm(DialogView dialog) {
                String content = dialog.getEditContent();
                // Full-width punctuation is stripped first, then the ASCII set on the next line.
                // Inner text is removed, not split: `well-known` becomes `wellknown`. Commas are
                // kept because they separate the words.
                content = content.replaceAll("[。！？、＋－：；“”’‘》《]", "");
                content = content.replaceAll("[.!?\\+\\-:;\"><]", "");
                content = content.trim();
                if (!TextUtils.isEmpty(content)) {
                    // Splits on both ASCII and full-width commas. For example, `apple, go to!，red`
                    // becomes `apple, go to，red` after stripping, then splits into `apple`, ` go
                    // to` and `red`.
                    List<String> list = Arrays.asList(content.split("[,，]"));
                    if (list.size() > 0) {
                        showLoading();
                        try {
                            JSONArray words = new JSONArray();
                            for (int i = 0; i < list.size(); i++) {
                                // Each piece is trimmed, and blank pieces such as the one between
                                // `,,` are left out of the JSON. Every entry kept is marked as a
                                // correct result.
                                String word = list.get(i).trim();
                                if (!TextUtils.isEmpty(word)) {
                                    JSONObject val = new JSONObject();
                                    val.put("word", word);
                                    val.put("dictationResult", true);
                                    words.put(val);
                                }
                            }
                            // The brief is built from the split list before trimming and before
                            // blanks are removed.
                            String brief = PenBookUtil.getWordsBrief(list);
                            try {
                                // Only the brief and the fixed source label are URL-encoded; the
                                // uid, skey and course are inserted as they are. The words travel
                                // separately as a JSON string, and the outcome returns to
                                // `handleMessage` under the two codes passed here.
                                PenBookUtil.createPbRecord(String.format("http://app.essay-app.example/zuowen2/penbook?uid=%s&skey=%s&type=%s&name=%s&brief=%s&source=%s&state=0", Pref.getUid(), Pref.getSkey(), "dictation" + "_" + mCourse, mCourse, URLEncoder.encode(brief, "utf-8"), URLEncoder.encode("键盘输入", "utf-8")), brief, words.toString(), mSuperHandler, MSG_CREATE_DICTATION_OK, MSG_CREATE_DICTATION_FAIL);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The dialog closes even when nothing usable was typed, in which case no request
                // is made and no loading is shown.
                mEidtDialog.dismiss();
            }
        });
        // Clears text left over from the previous use of the reused dialog.
        dialogView.setEditContent("");
        // `mCourse` must be non-null here because `equals` is called on it; any course other than
        // Chinese gets the English example and hint.
        if (mCourse.equals("chinese")) {
            dialogView.setTitle("\n示例：天空，大地，海洋");
            dialogView.setEditHint("请输入汉字或词语，以逗号分开");
        } else {
            dialogView.setTitle("\n示例：back, go to, red");
            dialogView.setEditHint("请输入单词或词组，以逗号分开");
        }
        mEidtDialog.show();
        if (!mEidtDialog.isShowing()) {
            mEidtDialog.show();
        }
    }
}
