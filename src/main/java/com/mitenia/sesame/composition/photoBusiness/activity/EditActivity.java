/*
 * Loads a saved text file into an editor screen, lets the user change it and writes it back.
 * initView binds the views and applies a font from the app's assets. initData reads the file named
 * by the intent extra off the main thread. It fills the title and body either from a JSON object
 * with text and title fields or from plain lines. Saving writes the title line plus the body back
 * under the same filename and returns RESULT_OK.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <编辑界面><br>
 *
 */
public class EditActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private TextView mTvTitle;

    private EditText mEtContent;
    /**
     * Name of the data file read in initData and overwritten on save; the same name is used for
     * both.
     */
    private String mResultFilename;

    private TextView mTvCompleteEdit;
    /**
     * Reset to empty on each load and filled from the JSON title or from the first plain-text
     * line.
     */
    private String mTitleContent;

    private ImageView mIvBack;

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvCompleteEdit = (TextView) findViewById(R.id.tvCompleteEdit);

        mEtContent = findViewById(R.id.etContent);
        mTvCompleteEdit.setOnClickListener(this);
        mIvBack=findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(this);
        // The font is loaded from the app's assets and applied to both the title and the body.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "yangrendong_shiti.ttf");
        mEtContent.setTypeface(typeface);
        mTvTitle.setTypeface(typeface);
    }

    @Override
    public void initData() {
        mResultFilename = getIntent().getStringExtra("intent_filename");
        // The file is read on a computation thread and handled on the main thread, since onNext
        // touches views. The source emits one value and never signals onComplete. An exception
        // thrown by the read goes to onError, which leaves the views unchanged.
        Observable.<String>create(emitter -> emitter.onNext(FileUtil.readStringFromDataData(getApplicationContext(), mResultFilename)))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String corp) {
                        // The views are cleared first because beforeHandel appends to the editor
                        // instead of replacing its text.
                        mEtContent.setText("");
                        mTitleContent = "";
                        mTvTitle.setText("");
                        // Content beginning with '{' is treated as JSON. A parse failure only
                        // prints the stack trace and leaves the cleared views empty.
                        if (corp.startsWith("{")) {
                            try {
                                JSONObject jsonObject = new JSONObject(corp);
                                String text = jsonObject.optString("text");//原文本
                                mTitleContent = jsonObject.optString("title");//文本题目
                                // insertEnter indents the raw tagged text first, then strHandle
                                // turns each <b>…</b> pair into red text.
                                mEtContent.setText(strHandle(insertEnter(text)));
                                mTvTitle.setText(strHandle(mTitleContent));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {//文本
                            beforeHandel(corp);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // 去掉<b></b>标记，并把标记内的文字标红
    private SpannableStringBuilder strHandle(String str) {
        // Walks the string from lastIndex, copying plain text and then the text between each <b>
        // and the next </b> with a red span. For "a<b>x</b>c": startIndex is 1 and endIndex is 5,
        // so "a" and a red "x" are appended and lastIndex becomes 9. The next search finds no <b>,
        // so "c" is appended and the loop ends.
        SpannableStringBuilder sb=new SpannableStringBuilder();
        int startIndex =0;
        int lastIndex =0;
        while (startIndex!=-1){
            startIndex = str.indexOf("<b>",lastIndex);
            int endIndex = str.indexOf("</b>",startIndex+1);
            // When no complete pair remains, the tail is appended with any stray <b> or </b>
            // removed, so an unclosed <b> leaves its text uncoloured.
            if(startIndex==-1||endIndex==-1){
                sb.append(str.substring(lastIndex).replace("<b>","").replace("</b>",""));
                break;
            }
            sb.append(str.subSequence(lastIndex,startIndex));
            sb.append(str.subSequence(startIndex+3,endIndex),new ForegroundColorSpan(Color.RED),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moves past the four characters of </b>.
            lastIndex=endIndex+4;
        }
        return sb;
    }

    /**
     * Trims each non-empty line and indents it with eight spaces; empty lines stay as bare line
     * breaks. Text without a newline is returned unchanged, and null or empty input gives "".
     * Example: "a\n\nb" becomes eight spaces plus a, then an empty line, then eight spaces plus b.
     * split drops trailing empty pieces, so trailing newlines are lost.
     */
    private String insertEnter(String str) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str) && str.contains("\n")) {
            String[] strings = str.split("\n");
            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    sb.append("        " + strings[i].trim());
                }
                if (i != strings.length - 1) {
                    sb.append("\n");
                }
            }
        } else if (!TextUtils.isEmpty(str)) {
            sb.append(str);
        }
        return sb.toString();
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * The first line becomes the title and the remaining lines go to the editor, indented the same
     * way as insertEnter output. Text with no newline goes wholly into the editor and the title
     * stays empty. Save writes the title as the first line, so a saved file is read back through
     * this path.
     */
    private void beforeHandel(String corp) {
        if (!TextUtils.isEmpty(corp) && corp.contains("\n")) {
            String[] strings = corp.split("\n");
            if (strings.length > 0) {
                mTitleContent = strings[0];
                mTvTitle.setText(strings[0]);
            }
            for (int i = 1; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    mEtContent.append("        " + strings[i].trim());
                }
                if (i != strings.length - 1) {
                    mEtContent.append("\n");
                }
            }
        } else {
            mEtContent.setText(corp);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCompleteEdit:
                // The body is trimmed before saving, which drops the indentation of its first
                // line; beforeHandel adds it again on the next load.
                FileUtil.saveStringToDataData(mTvTitle.getText().toString() + "\n" + mEtContent.getText().toString().trim(), mResultFilename, getApplicationContext());
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }


}
