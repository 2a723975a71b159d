/*
 * Shows text read from a photo as a titled composition, lets the user pick a category, subcategory
 * and level, and submits the text for a comment. loadData reads analysis_result.txt off the main
 * thread and splits it into a title and a body. The same load runs again whenever an activity
 * result comes back OK, which EditActivity sets after saving its edits to that file. Replies
 * arrive as Messages in handleMessage: a category list builds the two-column picker, a level list
 * fills and opens the level picker, and a submit reply opens the comment screen. The picks build
 * mSendValue step by step, and the submit button is enabled only once a category and then a level
 * have been picked.
 */
package com.mitenia.sesame.composition.photoPage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ax.yqview.YqCommonDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.photoPage.data.LevelPickerData;
import com.mitenia.sesame.composition.photoPage.data.PickerData;
import com.mitenia.sesame.composition.photoPage.data.SubPickerData;
import com.mitenia.sesame.composition.writingPage.data.NetCategoryData;
import com.mitenia.sesame.composition.writingPage.data.NetLevelData;
import com.mitenia.sesame.composition.writingPage.data.NetSubcateData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

//拍照生成作文/拍照生成作文首页，作文预览显示
public class AnalysisPhotoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener, View.OnLongClickListener {
    public int getLayoutId() {
        return R.layout.activity_analysis_photo;
    }
    private TextView mTvTitle ;
    private TextView mEtContent ;
    private LinearLayout mLlBottom ;
    private TextView mIvUpdateImg ;
    private TextView mTvLevel ;
    private TextView mTvCategory ;
    private NestedScrollView mSlvContent ;
    private LinearLayout mLlCategory ;
    private LinearLayout mLlLevel ;
    private ImageView mIvBack ;
    private ImageView mIvCategory ;
    private ImageView mIvLevel ;
    private ImageView mIvCompleteEdit ;
    private FrameLayout mFlSelect ;
    private View mVLayer ;
    /**
     * Raw category list from the last category message; initCategrey turns it into picker rows.
     */
    private List<NetCategoryData> mCategoryList ;
    /**
     * Created on first use by showLoading and reused after that.
     */
    private LoadingDialog loadingDialog ;
    private YqCommonDialog quitDialog ;
    @Override
    public void initView() {
        mIvBack = findViewById(R.id.ivBack) ;
        mTvTitle = findViewById(R.id.tvTitle);
        mEtContent = findViewById(R.id.etContent);
        mLlBottom = findViewById(R.id.llBottom);
        mIvUpdateImg = findViewById(R.id.ivUpdateImg) ;
        mTvLevel = findViewById(R.id.tvLevel) ;
        mTvCategory = findViewById(R.id.tvCategory) ;
        // The body is read-only on this screen; editing goes through EditActivity instead.
        mEtContent.setFocusable(false);
        // Submit starts disabled, and only showUpdateBtn turns it on.
        mIvUpdateImg.setEnabled(false);
        mSlvContent = findViewById(R.id.slvContent) ;
        mLlCategory = findViewById(R.id.llCategory) ;
        mLlLevel = findViewById(R.id.llLevel) ;

        mIvCategory = findViewById(R.id.ivCategory) ;
        mIvLevel = findViewById(R.id.ivLevel) ;

        mIvCompleteEdit = findViewById(R.id.ivCompleteEdit) ;

        mFlSelect = findViewById(R.id.flSelect) ;

        mVLayer = findViewById(R.id.vLayer) ;
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mLlLevel.setOnClickListener(this);
        mLlCategory.setOnClickListener(this);
        mIvUpdateImg.setOnClickListener(this);
        // A long press on either the scroll view or the text opens the editor (see onLongClick).
        mSlvContent.setOnLongClickListener(this);
        mEtContent.setOnLongClickListener(this);
        mIvCompleteEdit.setOnClickListener(this);

        // mVLayer is the shade behind an open picker; tapping it dismisses whichever picker is
        // showing.
        mVLayer.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // mSuperHandler goes to TcpUtil, and the List payloads that come back are read in
        // handleMessage, while the text loads from the file at the same time.
        TcpUtil.getTab2Data(mSuperHandler);
        loadData();
    }

    /**
     * Level rows for the level picker; initLevel clears and refills this list on each level reply.
     */
    private ArrayList<LevelPickerData> mLevelList = new ArrayList<>() ;
    /**
     * Parallel lists: mSubCategory.get(i) holds the subcategories of mCategory.get(i), which the
     * linked two-column picker relies on.
     */
    private ArrayList<PickerData> mCategory = new ArrayList<>() ;
    private ArrayList<List<SubPickerData>> mSubCategory = new ArrayList<>() ;
    /**
     * mSendValue as it was at the last level pick. onClick compares the two to decide whether
     * levels must be fetched again. It starts as an empty string, so equals is never called on
     * null.
     */
    private String mHistorySendValue = "" ;
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10005:
                // A null payload is ignored, leaving mCategoryOptions as it was; if it was never
                // built, category taps do nothing.
                if(msg.obj!=null) {
                    mCategoryList = (List<NetCategoryData>) msg.obj;
                    initCategrey();
                }
                break;
            case 10006:
                if (msg.obj != null) {
                    List<NetLevelData> list = (List<NetLevelData>) msg.obj;
                    initLevel(list);
                }
                break;
            case 10042:
                dissLoading();
                // The reply's obj is cast to Integer and handed to the comment screen, and this
                // screen then finishes, so going back does not return to it.
                SkipUtil.gotoPhotoAnalysisCommentActivity(this,(Integer)msg.obj);
                finish();
                break;
            case -10000:
                // An error also closes any loading dialog that the submit button opened.
                showError(msg);
                dissLoading();
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Title used when submitting. It is set only from the file in loadData, never from the title
     * view.
     */
    private String mTitleContent ;
    private void loadData() {
        // Reads on a computation thread and handles the result on the main thread. One value is
        // emitted and onError is empty, so a failed read leaves the previous text on screen.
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
                        // Clearing first matters because the body below is built with append, and
                        // loadData runs again after every edit.
                        mEtContent.setText("");
                        mTitleContent = "";
                        mTvTitle.setText(mTitleContent);
                        if (TextUtils.isEmpty(s) || (!s.contains("\n"))) {
                            // With no line break, the title is the first eight characters: a
                            // 19-character text gets a title of its first 8 characters, while the
                            // whole text stays as the body.
                            if(s.length()>8){
                                mTitleContent = s.substring(0,8) ;
                            }else{
                                mTitleContent = s ;
                            }
                            mTvTitle.setText(mTitleContent);
                            mEtContent.setText(s);
                        } else {
                            // first line is the title, the rest is the body
                            String[] arr = s.split("\n");
                            if (arr.length > 0) {
                                mTitleContent = arr[0];
                                mTvTitle.setText(arr[0]);
                            }
                            // Each non-empty line after the title is trimmed and indented with
                            // eight spaces, and empty lines stay blank. For T\nab\n\ncd, arr is
                            // [T, ab, "", cd] and the body becomes eight spaces+ab, newline,
                            // newline, eight spaces+cd. String.split drops trailing empty strings,
                            // so trailing blank lines vanish.
                            for (int i = 1; i < arr.length; i++) {
                                if(!TextUtils.isEmpty(arr[i])){
                                    mEtContent.append("        "+arr[i].trim()) ;
                                }
                                // No newline follows the last line.
                                if(i!=(arr.length-1)){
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

    /**
     * Turns mCategoryList into picker rows and builds the category picker. mCategory and
     * mSubCategory are appended to here, not cleared.
     */
    private void initCategrey(){
        for (NetCategoryData data : mCategoryList) {
            PickerData data1 = new PickerData();
            data1.setCateID(data.getCateID());
            data1.setCateIntro(data.getCateIntro());
            data1.setCateStatus(data.getCateStatus());
            data1.setCateName(data.getCateName());
            mCategory.add(data1);

            // A category with null subcates adds an empty list to mSubCategory, so the two lists
            // stay in index alignment for mSubCategory.get(options1).
            if (data.getSubcates() != null) {
                List<SubPickerData> subset = new ArrayList<>();
                for (NetSubcateData subdata : data.getSubcates()) {
                    SubPickerData data2 = new SubPickerData();
                    data2.setSubcateID(subdata.getSubcateID());
                    data2.setSubcateFullName(subdata.getSubcateFullName());
                    data2.setSubcateIntro(subdata.getSubcateIntro());
                    data2.setSubcatePicUrl(subdata.getSubcatePicUrl());
                    data2.setSubcateName(subdata.getSubcateName());
                    subset.add(data2);
                }
                mSubCategory.add(subset);
            } else {
                mSubCategory.add(new ArrayList<>());
            }
        }

        // This callback runs when the confirm button calls returnData, and options1 and options2
        // are the positions of the two wheels.
        mCategoryOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerData mData = mCategory.get(options1);
                // A category without subcategories cannot be chosen: the callback returns and the
                // earlier selection stays.
                if (mSubCategory.get(options1).isEmpty()) {
                    return;
                }
                SubPickerData mSubData = mSubCategory.get(options1).get(options2);
                // The result has the form cateID|cateName_subID|subName; category 3 named A with
                // subcategory 12 named B gives 3|A_12|B.
                mSendValue = mData.getCateID() + "|" + mData.getCateName() + "_" + mSubData.getSubcateID() + "|" + mSubData.getSubcateName();
                mCategoryValue = mSendValue;
                // Any earlier level is cleared because levels belong to a category. With
                // mLevelValue null, showUpdateBtn disables submit, and since mSendValue no longer
                // equals mHistorySendValue, the next level tap fetches levels.
                mLevelValue = null;
                mLevelId = null;
                mTvLevel.setText("");
                mIvLevel.setVisibility(View.VISIBLE);
                mTvCategory.setText(mData.getCateName() + "-" + mSubData.getSubcateName());
                mIvCategory.setVisibility(View.GONE);
                showUpdateBtn();
            }
        }).setLayoutRes(R.layout.picker_level_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                FrameLayout pickerLayout = (FrameLayout) v;
                pickerLayout.setPadding(0, 0, 0, 0);
                WheelView wheelView = pickerLayout.findViewById(R.id.options1);
                wheelView.setTextSize(3);
                final View mTvConfirm = v.findViewById(R.id.tvConfirm);
                mTvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData fires onOptionsSelect with the current wheel positions;
                        // dismiss then triggers the dismiss listener, which hides the shade.
                        mCategoryOptions.returnData();
                        mCategoryOptions.dismiss();
                    }
                });
            }
        })
                .setOutSideColor(Color.parseColor("#00000000"))
                .setDecorView(mFlSelect)
                .isDialog(false)
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.3f)
                .build();
        // Every way of closing the picker passes through this listener, which restores the status
        // bar and hides mVLayer.
        mCategoryOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                dissLayer();
            }
        });
        mCategoryOptions.setDialogOutSideCancelable();
        // With two lists, the second wheel shows mSubCategory at the index chosen in the first
        // wheel.
        mCategoryOptions.setPicker(mCategory,mSubCategory);

    }

    private OptionsPickerView mLevelOptions ;
    private OptionsPickerView mCategoryOptions ;
    private String mLevelValue ;
    private String mSendValue ;
    private String mCategoryValue ;
    private String mLevelId ;
    /**
     * Builds the level picker only on the first call. Every call refills mLevelList from the reply
     * and opens the picker with the shade, so each level reply shows the picker at once.
     */
    private void initLevel(List<NetLevelData> list) {
        if(mLevelOptions==null){
            mLevelOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes mLevelList, which is refilled just before each show from a
                    // level reply.
                    mLevelValue = mLevelList.get(options1).getLevelName();
                    mTvLevel.setText(mLevelValue);
                    mLevelId = mLevelList.get(options1).getLevelID() ;
                    mIvLevel.setVisibility(View.GONE);
                    // This appends to the last chosen category string, so picking a level again
                    // replaces the earlier level suffix. mHistorySendValue
                    // records the result, so that no refetch is triggered until the category
                    // changes.
                    mSendValue = mCategoryValue + ("_" + mLevelList.get(options1).getLevelID() + "|" + mLevelList.get(options1).getLevelName()) ;
                    mHistorySendValue = mSendValue ;
                    showUpdateBtn();
                }
            }).setLayoutRes(R.layout.picker_level_view, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    FrameLayout pickerLayout = (FrameLayout) v;
                    pickerLayout.setPadding(0, 0, 0, 0);
                    final View mTvConfirm = v.findViewById(R.id.tvConfirm);
                    mTvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLevelOptions.returnData();
                            mLevelOptions.dismiss();
                        }
                    });
                }
            })
                    .setOutSideColor(Color.parseColor("#00000000"))
                    .setDecorView(mFlSelect)
                    .isDialog(false)
                    .setOutSideCancelable(true)
                    .build();
            mLevelOptions.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    dissLayer();
                }
            });
            mCategoryOptions.setDialogOutSideCancelable();

        }
        // Cleared first, so a reply for a new category replaces the old levels instead of adding
        // to them.
        mLevelList.clear();
        for (NetLevelData data : list) {
            LevelPickerData data1 = new LevelPickerData();
            data1.setLevelID(data.getLevelID());
            data1.setLevelName(data.getLevelName());
            data1.setLevelIntro(data.getLevelIntro());
            data1.setLevelPicUrl(data.getLevelPicUrl());
            mLevelList.add(data1);
        }
        mLevelOptions.setPicker(mLevelList);
        showLayer() ;
        mLevelOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code coming back with RESULT_OK reloads the text. EditActivity returns
        // RESULT_OK after saving to analysis_result.txt, so the title and body shown here follow
        // the edit.
        if(resultCode== RESULT_OK){
           loadData();
        }
    }

    private void showUpdateBtn() {
        // Both a category string and a level name must be set. A category pick clears mLevelValue,
        // so this holds only after a level pick on the current category.
        if ((!TextUtils.isEmpty(mSendValue)) && (!TextUtils.isEmpty(mLevelValue))) {
            mIvUpdateImg.setBackgroundResource(R.mipmap.update_img_selector_icon);
            mIvUpdateImg.setTextColor(Color.parseColor("#ffffff"));
            mIvUpdateImg.setEnabled(true);
        } else {
            mIvUpdateImg.setBackgroundResource(R.mipmap.update_img_icon);
            mIvUpdateImg.setTextColor(Color.parseColor("#ffcfcfcf"));
            mIvUpdateImg.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.llCategory:
                // Null until the first category reply arrives, so earlier taps do nothing.
                if(mCategoryOptions!=null){
                    showLayer() ;
                    mCategoryOptions.show();
                }
                break;
            case R.id.llLevel:
                // category changed since the last level pick: reload the levels
                if((!mHistorySendValue.equals(mSendValue))&&(!TextUtils.isEmpty(mSendValue))){
                    // The reply reaches handleMessage, which calls initLevel to fill and open the
                    // picker. mHistorySendValue changes only when a level is picked, so until then
                    // each tap fetches again.
                    TcpUtil.getLevelData(mSendValue,mSuperHandler);
                }else{
                    // Otherwise the loaded picker is reused. Before any category pick, mSendValue
                    // is null, so it fails the isEmpty check above and lands here with no levels,
                    // and a toast asks for a category first.
                    if(mLevelOptions!=null&&mLevelList!=null&&mLevelList.size()>0) {
                        showLayer() ;
                        mLevelOptions.show();
                    }else{
                        CToast.showCustomToast(this,"请先选择类别") ;
                    }
                }
                break;
            case R.id.ivUpdateImg:
                // The checks use mTitleContent from the file and the trimmed body. The body is
                // then sent untrimmed with the level id and mSendValue, and the loading dialog
                // stays up until a submit reply or an error message arrives.
                if(TextUtils.isEmpty(mTitleContent)){
                    CToast.showCustomToast(getApplicationContext(),"请输入标题！") ;
                    return;
                }
                if(TextUtils.isEmpty(mEtContent.getText().toString().trim())){
                    CToast.showCustomToast(getApplicationContext(),"请输入内容！") ;
                    return;
                }
                showLoading("loading...") ;
                TcpUtil.getAnalysisPhotoComment(mEtContent.getText().toString(),mTitleContent,mLevelId,mSendValue,mSuperHandler) ;
                break;
            case R.id.ivCompleteEdit:
                // Opens the same editor that a long press on the content opens.
                SkipUtil.gotoEditActivity(this,mSlvContent) ;
                break;
            case R.id.vLayer:
                // Closes whichever picker is open; that picker's dismiss listener then hides the
                // shade.
                if(mCategoryOptions!=null&&mCategoryOptions.isShowing()) {
                    mCategoryOptions.dismiss();
                }
                if(mLevelOptions!=null&&mLevelOptions.isShowing()){
                    mLevelOptions.dismiss();
                }
                break;
        }

    }

    /**
     * The status bar takes the overlay color so it matches the shade while a picker is open;
     * dissLayer restores the page color used in setStatusBarColor.
     */
    private void showLayer() {
        mVLayer.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this, R.color.pickerview_bgColor_overlay);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    private void dissLayer() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
        mVLayer.setVisibility(View.GONE);
    }

    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    private void dissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.etContent:
            case R.id.slvContent:
                SkipUtil.gotoEditActivity(this,mSlvContent) ;
                break;
        }
        // Returning true consumes the long press, so no click or other long-click handling follows
        // on these views.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only opens the quit dialog, and the screen closes
        // only when the dialog is confirmed.
        showQuitDialog() ;
    }

    private void showQuitDialog() {
        // Built once and reused; the code reads the dialog from index 0 of the returned array and
        // its view from index 1.
        if (quitDialog == null) {
            Object[] array = DialogUtil.getDialog(this);
            quitDialog = (YqCommonDialog) array[0];
            DialogView quiteView = (DialogView) array[1];
            quiteView.setDialogType(1);
            quiteView.setContent("确定退出吗?");
            quiteView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                  finish();
                }
                @Override
                public void cancel() {
                  quitDialog.dismiss();
                }

            });
        }
        quitDialog.show();
    }
}
