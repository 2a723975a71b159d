/*
 * Lets the user edit the composition text stored in analysis_result.txt and writes it back.
 * initData reads the file off the main thread and shows the first line as the title and the
 * remaining lines, indented, in the editable body. Text with no line break goes entirely into the
 * body with an empty title. Confirming saves the title and body joined by a line break, sets
 * RESULT_OK and finishes, which makes AnalysisPhotoActivity reload the file.
 */
package com.mitenia.sesame.composition.photoPage.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//拍照生成作文/编辑作文内容
public class EditActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    private TextView mTvTitle;
    private ImageView mIvCompleteEdit;
    private EditText mEtContent;
    private ImageView mIvBack;

    @Override
    public void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mIvCompleteEdit = findViewById(R.id.ivCompleteEdit);
        mEtContent = findViewById(R.id.etContent);
        mIvCompleteEdit.setOnClickListener(this);
        mIvBack = findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Reads on a computation thread and shows the result on the main thread; onError is empty,
        // so a failed read leaves the views unchanged.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String msg = FileUtil.readStringFromDataData(getApplicationContext(),"analysis_result.txt");
            emitter.onNext(msg);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        // Cleared first because the body below is built with append.
                        mEtContent.setText("");
                        mTitleContent = "" ;
                        mTvTitle.setText(mTitleContent);
                        if(TextUtils.isEmpty(s)||(!s.contains("\n"))){
                            mEtContent.setText(s);
                        }else{
                            // first line is the title, the rest is the body
                            String[] arr = s.split("\n");
                            if(arr.length>0){
                                mTitleContent = arr[0] ;
                                mTvTitle.setText(arr[0]);
                            }
                            // Each body line is trimmed before the eight-space indent is added, so
                            // text saved here and read again keeps one indent instead of gaining
                            // another each round.
                            for(int i=1;i<arr.length;i++){
                                if(!TextUtils.isEmpty(arr[i])) {
                                    mEtContent.append("        " + arr[i].trim());
                                }
                                if(i!=arr.length-1){
                                    mEtContent.append("\n") ;
                                }
                            }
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

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Title from the last read of the file. Saving does not use it and reads the title view
     * instead.
     */
    private String mTitleContent ;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCompleteEdit:
                // The title comes from mTvTitle, which only initData sets. With an empty title the
                // file starts with a line break, and the next read gives an empty title, which
                // blocks submitting in AnalysisPhotoActivity.
                FileUtil.saveStringToDataData(mTvTitle.getText().toString()+"\n"+mEtContent.getText().toString(),"analysis_result.txt",getApplicationContext());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
