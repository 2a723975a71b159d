/*
 * Shows a recognized text read from an app-private file, split into a title and an indented body,
 * and lets the user pick a category, a subcategory and then a level before moving on. initData
 * reads the intent extras, registers a local broadcast that closes the screen, requests category
 * data through TcpUtil and starts loadData on a background thread. Category and level replies
 * arrive as handler messages that build the two wheel pickers, whose selections assemble
 * mSendValue step by step and enable the update button. That button passes title, body, mSendValue
 * and the level id to ParagraphSortActivity, while long presses and the complete-edit button open
 * the editor on the same file.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.mitenia.sesame.composition.common.view.LinedEditText;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.photoBusiness.data.LevelPickerData;
import com.mitenia.sesame.composition.photoBusiness.data.PickerData;
import com.mitenia.sesame.composition.photoBusiness.data.SubPickerData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler-based screen that is also its own click and long-click listener; every view registered
 * in addClick is routed through onClick or onLongClick here.
 */
public class AnalysisPhotoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView mIvUpdateImg;
    private LinedEditText mEtContent;
    /**
     * Title sent onward. It comes from the JSON "title" field, from the first line of plain text,
     * or from the first eight characters of single-line text, and it is checked against 48
     * characters before submit.
     */
    private String mTitleContent;
    private LoadingDialog loadingDialog;
    private YqCommonDialog quitDialog;
    /**
     * Name of the file read by loadData and also handed to the editor and to the next screen, so
     * all three work on the same file.
     */
    private String mResultFilename;
    private ImageView mIvCompleteEdit;//编辑完成按钮
    private TextView mTvLevel;
    private String mLevelValue;
    private TextView mTvCategory;
    private ImageView mIvCategory;
    private ImageView mIvLevel;
    private TextView mTvWordCount;//字数
    private NestedScrollView mSlvContent;
    /**
     * Selection string built from pipes and underscores. After a category pick it holds only
     * category and subcategory, and a level pick adds the level part, e.g. "1|A_2|B" then
     * "1|A_2|B_3|C".
     */
    private String mSendValue;
    private ArrayList<LevelPickerData> mLevelList = new ArrayList<>();
    private ArrayList<PickerData> mCategory = new ArrayList<>();
    /**
     * Subcategory lists kept in step with mCategory, so index i of both lists describes the same
     * category for the two-level picker.
     */
    private ArrayList<List<SubPickerData>> mSubCategory = new ArrayList<>();
    private List<NetCategoryData> mCategoryList;
    private String mHistorySendValue = "";//选择分类，历史值，用于判决是否需要重新请求数据
    private String mCategorySendValue;//仅包含分类部分的值
    /**
     * Level id sent to the next screen; it is cleared whenever a new category is chosen.
     */
    private String mLevelId;
    private TextView mTvTitle;
    private View mVLayer;//背景图阴影层
    private FrameLayout mFlSelect;
    /**
     * Level picker, built once on the first level reply and reused with new data afterwards.
     */
    private OptionsPickerView mLevelOptions;
    private ImageView mIvBack;
    private LinearLayout mLlCategory;
    private OptionsPickerView mCategoryOptions;
    private String mSource;
    private LinearLayout mLlBottom;
    private LinearLayout mLlLevel;

    @Override
    public void initView() {
        mIvBack = findViewById(R.id.ivBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mEtContent = (LinedEditText) findViewById(R.id.etContent);
        mLlBottom = findViewById(R.id.llBottom);
        mIvUpdateImg = (TextView) findViewById(R.id.ivUpdateImg);
        mTvLevel =  findViewById(R.id.tvLevel);
        mTvCategory = findViewById(R.id.tvCategory);
        // The body cannot be typed into here; editing happens in the editor reached by long press
        // or by the complete-edit button.
        mEtContent.setFocusable(false);
        mIvUpdateImg.setEnabled(true);
        mSlvContent = (NestedScrollView) findViewById(R.id.slvContent);
        mLlCategory = findViewById(R.id.llCategory);
        mLlLevel = findViewById(R.id.llLevel);
        mIvCategory = findViewById(R.id.ivCategory);
        mIvLevel = findViewById(R.id.ivLevel);
        //编辑完成按钮
        mIvCompleteEdit = findViewById(R.id.ivCompleteEdit);
        mFlSelect = findViewById(R.id.flSelect);
        mVLayer = findViewById(R.id.vLayer);
        //字数
        mTvWordCount = findViewById(R.id.tvWordCount);
        // The same asset font is applied to both body and title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "yangrendong_shiti.ttf");
        mEtContent.setTypeface(typeface);
        mTvTitle.setTypeface(typeface);
    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mLlLevel.setOnClickListener(this);
        mLlCategory.setOnClickListener(this);
        mIvUpdateImg.setOnClickListener(this);
        mSlvContent.setOnLongClickListener(this);
        mEtContent.setOnLongClickListener(this);
        mIvCompleteEdit.setOnClickListener(this);
        mVLayer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mResultFilename = getIntent().getStringExtra("intent_filename");
        mSource = getIntent().getStringExtra("intent_source");
        // Lets another screen close this one by sending a local broadcast with this action;
        // onDestroy unregisters the receiver.
        IntentFilter filter = new IntentFilter("finish_self_activity");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,filter);
        // The category reply comes back asynchronously as a 10005 message, handled in
        // handleMessage.
        TcpUtil.getTab2Data(mSuperHandler);
        loadData();
        // No category or level is chosen yet at this point, so this leaves the update button
        // disabled and grey.
        showUpdateBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initData, so broadcasts no longer reach a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_self_activity".equals(intent.getAction())){
                finish();
            }
        }
    };
    @Override
    public void handleMessage(Message msg) {
        // mSuperHandler receives these messages from the TcpUtil requests; for both data cases a
        // null payload is ignored.
        switch (msg.what) {
            case 10005://分类数据返回
                if (msg.obj != null) {
                    mCategoryList = (List<NetCategoryData>) msg.obj;
                    initCategrey();
                }
                break;
            case -10000:
                // Failure reply: shows the error and hides the loading dialog if one was created.
                showError(msg);
                dissLoading();
                break;
            case 10006://等级数据返回
                if (msg.obj != null) {
                    List<NetLevelData> list = (List<NetLevelData>) msg.obj;
                    initLevel(list);
                }
                break;
        }
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.write_bg_color);
        //状态栏深色字体
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * 加载标题字数内容
     */
    private void loadData() {
        // Reads the file on the computation scheduler and delivers the string to onNext on the
        // main thread, where all view updates happen.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String s = FileUtil.readStringFromDataData(getApplicationContext(),mResultFilename);
            emitter.onNext(s);
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Clearing first matters because the body is filled with append; when
                        // onActivityResult reloads the file, the old text would otherwise stay in
                        // front of the new.
                        mEtContent.setText("");
                        mTitleContent = "";
                        mTvTitle.setText("");
                        // A string starting with a brace is parsed as JSON with "text" and "title"
                        // fields; any other string goes to beforeHandel as plain text.
                        if (s.startsWith("{")){
                            try {
                                JSONObject json = new JSONObject(s);
                                String contentEn = json.optString("text");
                                mTitleContent = json.optString("title");
                                // insertEnter indents each non-empty line and strHandle strips the
                                // bold tags. Only the plain string is appended, so the body loses
                                // its red spans, while the title keeps them.
                                String contentCn = insertEnter(contentEn);
                                SpannableStringBuilder str = strHandle(contentCn);
                                // trim drops the first line's indentation and the outer
                                // whitespace, then eight spaces are put back in front.
                                mEtContent.append("        " + str.toString().trim());
                                // The shown count is the trimmed length minus the number of
                                // newline characters. For "ab\ncd" the trimmed body "ab\n
                                // cd" is 13 long and split gives 2 lines, so 13 - 2 + 1 = 12 is
                                // shown.
                                mTvWordCount.setText(String.format("字数：%d", str.toString().trim().length()-contentEn.split("\\n").length+1));
                                mTvTitle.setText(strHandle(mTitleContent));
                            } catch (JSONException e) {
                                // A malformed JSON string leaves title and body empty, since both
                                // were cleared above.
                                e.printStackTrace();
                            }
                        }else {
                            beforeHandel(s);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将 &lt;b&gt;...&lt;/b&gt; 包裹的文字标红，并去掉多余的标签
     */
    private SpannableStringBuilder strHandle(String s){
        // Builds the result piece by piece: text before each tag pair is appended plain, text
        // inside the pair gets a red span, and s is cut to what follows the closing tag. For
        // "a<b>bc</b>d" this gives "a", then a red "bc", then "d" from the final pass.
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        if (s.contains("<b>")){
            int startIndex = 0;
            while (startIndex != -1) {
                // Searches from 0 every time because s itself is shortened after each handled
                // pair.
                startIndex = s.indexOf("<b>", 0);
                int endIndex = s.indexOf("</b>", startIndex + 1);
                if (startIndex != -1 && endIndex != -1) {
                    spanStr.append(s.subSequence(0,startIndex));
                    ForegroundColorSpan span=new ForegroundColorSpan(Color.RED);
                    spanStr.append(s.subSequence(startIndex+3,endIndex),span,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    s = s.substring(endIndex+4);
                } else {
                    // No complete pair remains, so the leftover text is appended with any stray
                    // tags removed, and the loop ends.
                    spanStr.append(s.replace("<b>","").replace("</b>","") );
                    break;
                }
            }
            return spanStr;
        }else {
            // Without an opening tag only stray closing tags are removed, and no span is set.
            return new SpannableStringBuilder(s.replace("</b>",""));
        }
    }

    /**
     * Puts eight spaces before each trimmed non-empty line and keeps the newlines between lines,
     * so "a\n\nb" becomes "        a\n\n        b". Single-line input is returned as it is, and
     * empty input gives an empty string.
     */
    private String insertEnter(String str){
        StringBuilder content=new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            if(str.contains("\n")){
                String[] splitContent = str.split("\n");
                for (int i=0; i<splitContent.length;i++) {
                    if (!TextUtils.isEmpty(splitContent[i])) {
                        content.append("        " + splitContent[i].trim());
                    }
                    if (i != splitContent.length - 1) {
                        content.append("\n");
                    }
                }
            } else {
                content.append(str);
            }
        }
        return content.toString();
    }

    /**
     * 内容换行
     * @param s -- 正文内容
     */
    private void beforeHandel(String s){
        // Plain text with line breaks: the first line becomes the title and the remaining
        // non-empty lines form the indented body.
        if (!TextUtils.isEmpty(s) && s.contains("\n")) {
            String[] splitContent = s.split("\n");
            int worldCount=0;
            if (splitContent.length>0){
                mTitleContent = splitContent[0];
                mTvTitle.setText(mTitleContent);
            }
            for (int i=1; i<splitContent.length;i++) {
                if (!TextUtils.isEmpty(splitContent[i])) {
                    worldCount+=splitContent[i].trim().length();
                    mEtContent.append("        " + splitContent[i].trim());
                }
                if (i != splitContent.length - 1) {
                    mEtContent.append("\n");
                }
            }
            mTvWordCount.setText(String.format("字数：%d", worldCount));

        }else {
            // Single-line text: the first eight characters serve as the title while the whole text
            // goes into the body, e.g. "abcdefghij" gives the title "abcdefgh".
            if (s.length()>8){
                mTitleContent = s.substring(0,8);
            }else {
                mTitleContent = s;
            }
            mTvTitle.setText(mTitleContent);
            mEtContent.setText(s);
        }
    }



    /**
     * Copies each network category into a PickerData and its subcategories into a parallel list,
     * then builds the two-level category picker inside mFlSelect rather than as a dialog.
     */
    private void initCategrey() {
        for (NetCategoryData c : mCategoryList) {
            PickerData pickerData = new PickerData();
            pickerData.setCateID(c.getCateID());
            pickerData.setCateIntro(c.getCateIntro());
            pickerData.setCateStatus(c.getCateStatus());
            pickerData.setCateName(c.getCateName());
            mCategory.add(pickerData);
            List<NetSubcateData> subcates = c.getSubcates();
            if (subcates != null) {
                List<SubPickerData> list = new ArrayList<>();
                for (NetSubcateData s : subcates) {
                    SubPickerData subPickerData = new SubPickerData();
                    subPickerData.setSubcateID(s.getSubcateID());
                    subPickerData.setSubcateFullName(s.getSubcateFullName());
                    subPickerData.setSubcateIntro(s.getSubcateIntro());
                    subPickerData.setSubcatePicUrl(s.getSubcatePicUrl());
                    subPickerData.setSubcateName(s.getSubcateName());
                    list.add(subPickerData);
                }
                mSubCategory.add(list);
            } else {
                mSubCategory.add(new ArrayList<>());//保持与mCategory下标对齐
            }
        }
        mCategoryOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                PickerData pickerData = mCategory.get(options1);
                // A category without subcategories has nothing to pick at the second level, so the
                // selection is ignored and the earlier values stay.
                if (mSubCategory.get(options1).isEmpty()) {
                    return;
                }
                SubPickerData subPickerData = mSubCategory.get(options1).get(options2);
                // Builds "cateID|cateName_subcateID|subcateName"; mCategorySendValue keeps this
                // part as the prefix for the level step.
                mSendValue = pickerData.getCateID() + "|" + pickerData.getCateName() + "_"
                        + subPickerData.getSubcateID() + "|" + subPickerData.getSubcateName();
                mCategorySendValue = mSendValue;
                // A new category invalidates any earlier level, so the level fields are cleared
                // and showUpdateBtn disables the button until a level is picked again.
                mLevelValue = null;
                mLevelId = null;
                mTvLevel.setText("");
                mIvLevel.setVisibility(View.VISIBLE);
                mTvCategory.setText(pickerData.getCateName() + "-" + subPickerData.getSubcateName());
                mIvCategory.setVisibility(View.GONE);
                showUpdateBtn();
            }
        }).setLayoutRes(R.layout.picker_level_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                FrameLayout frameLayout = (FrameLayout) v;
                frameLayout.setPadding(0,0,0,0);
                WheelView wheelView = frameLayout.findViewById(R.id.options1);
                wheelView.setTextSize(3);
                View tvConfirm = v.findViewById(R.id.tvConfirm);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the current wheel positions;
                        // dismiss then triggers the dismiss listener, which removes the shadow
                        // layer.
                        mCategoryOptions.returnData();
                        mCategoryOptions.dismiss();
                    }
                });
            }
        })
                .setOutSideColor(Color.parseColor("#00000000"))
                .setDecorView(mFlSelect)
                .isDialog(false)//不以dialog形式显示
                .setOutSideCancelable(true) //点击外部关闭
                .setLineSpacingMultiplier(2.3f)
                .build();
        mCategoryOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Restores the status bar and hides the shadow whenever the picker closes, whether
                // by confirm, outside tap or a tap on the shadow.
                dissLayer();
            }
        });
        mCategoryOptions.setDialogOutSideCancelable();
        mCategoryOptions.setPicker(mCategory, mSubCategory);
    }

    private void initLevel(List<NetLevelData> list) {
        // The builder runs only on the first reply; later replies just refill mLevelList and reset
        // the picker data.
        if (mLevelOptions == null) {
            mLevelOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Appends "_levelID|levelName" to the category prefix and also stores the
                    // result in mHistorySendValue, so the next level tap reopens this picker
                    // without a new request.
                    mLevelValue = mLevelList.get(options1).getLevelName();
                    mTvLevel.setText(mLevelValue);
                    mLevelId = mLevelList.get(options1).getLevelID();
                    mIvLevel.setVisibility(View.GONE);
                    mSendValue = mCategorySendValue + "_" + mLevelList.get(options1).getLevelID() + "|"
                            + mLevelList.get(options1).getLevelName();
                    mHistorySendValue = mSendValue;
                    showUpdateBtn();
                }
            }).setLayoutRes(R.layout.picker_level_view, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    FrameLayout frameLayout = (FrameLayout) v;
                    frameLayout.setPadding(0,0,0,0);
                    View tvConfirm = v.findViewById(R.id.tvConfirm);
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLevelOptions.returnData();
                            mLevelOptions.dismiss();
                        }
                    });
                }
            })
                    .setOutSideColor(Color.parseColor("#00000000"))
                    .setDecorView(mFlSelect)
                    .isDialog(false)//不以dialog形式显示
                    .setOutSideCancelable(true) //点击外部关闭
                    .build();

            mLevelOptions.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    dissLayer();
                }
            });
            mCategoryOptions.setDialogOutSideCancelable();
        }
        // Cleared so that a reply for another category replaces the previous levels instead of
        // adding to them.
        mLevelList.clear();
        for (NetLevelData data : list) {
            LevelPickerData levelPickerData = new LevelPickerData();
            levelPickerData.setLevelID(data.getLevelID());
            levelPickerData.setLevelName(data.getLevelName());
            levelPickerData.setLevelIntro(data.getLevelIntro());
            levelPickerData.setLevelPicUrl(data.getLevelPicUrl());
            mLevelList.add(levelPickerData);
        }
        mLevelOptions.setPicker(mLevelList);
        // Each level reply opens the picker at once, with the shadow layer shown.
        showLayer();
        mLevelOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return reloads the file, picking up text changed in the editor.
        if (resultCode==RESULT_OK){
            loadData();
        }
    }

    /**
     * 显示修改按钮
     */
    private void showUpdateBtn() {
        // Needs both a selection string and a level name. A category pick clears the level, so
        // this holds only after category, subcategory and level have all been chosen.
        if (!TextUtils.isEmpty(mSendValue) && !TextUtils.isEmpty(mLevelValue)) {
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
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.ivBack:
                showQuitDialog();
                break;
            case R.id.ivCompleteEdit:
                SkipUtil.gotoEditActivity(this,mResultFilename);
                break;
            case R.id.ivUpdateImg:
                // The title must be non-blank and at most 48 characters, and the body non-blank,
                // before the bundle is built.
                if (!TextUtils.isEmpty(mTitleContent) && mTitleContent.trim().length() != 0){
                    if (mTitleContent.length() > 48) {
                        CToast.showCustomToast(getApplicationContext(), "作文标题过长！");
                        return;
                    }
                    if (TextUtils.isEmpty(mEtContent.getText().toString().trim())){
                        CToast.showCustomToast(getApplicationContext(), "请输入内容！");
                        return;
                    }
                    // The body is sent untrimmed, with its leading indentation.
                    b.putString("content", mEtContent.getText().toString());
                    b.putString("title", mTitleContent);
                    b.putString("sendValue", mSendValue);
                    b.putString("levelId", mLevelId);
                    b.putString("intent_filename",mResultFilename);
                    b.putString("intent_source",mSource);
                    SkipUtil.gotoCommonActivity(this, ParagraphSortActivity.class, b);
                }else {
                    CToast.showCustomToast(getApplicationContext(), "请输入标题！");
                }
                break;
            /*
            选择类别
             */
            case R.id.llCategory:
                // Null until the first category reply arrives, so taps before that do nothing.
                if (mCategoryOptions != null) {
                    showLayer();
                    mCategoryOptions.show();
                }
                break;
            case R.id.llLevel:
                // If the selection is the same as last time, or nothing is chosen, the cached
                // level picker is reused when it has entries; otherwise the user is asked to pick
                // a category first. A changed selection, e.g. a new category after a level was
                // picked, requests fresh levels, which come back as a 10006 message.
                if (mHistorySendValue.equals(mSendValue) || TextUtils.isEmpty(mSendValue)) {
                    if (mLevelOptions != null && mLevelList != null && mLevelList.size() > 0) {
                        showLayer();
                        mLevelOptions.show();
                    } else {
                        CToast.showCustomToast(this, "请先选择类别");
                    }
                    return;
                }
                TcpUtil.getLevelData(mSendValue, mSuperHandler);
                break;
            case R.id.vLayer://背景图阴影
                // Tapping the shadow closes whichever picker is open; the pickers' dismiss
                // listeners then hide the shadow.
                if (mCategoryOptions != null && mCategoryOptions.isShowing()) {
                    mCategoryOptions.dismiss();
                }
                if (mLevelOptions != null && mLevelOptions.isShowing()) {
                    mLevelOptions.dismiss();
                }
                break;
        }
    }

    /**
     * Shows the shadow over the content and sets the status bar to the picker overlay colour;
     * dissLayer reverses both.
     */
    private void showLayer() {
        mVLayer.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarColor(this,R.color.pickerview_bgColor_overlay);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    private void dissLayer() {
        StatusBarUtil.setStatusBarColor(this,R.color.write_bg_color);
        StatusBarUtil.setLightStatusBar(this, true);
        mVLayer.setVisibility(View.GONE);
    }

    @Override
    protected void showLoading(String msg) {
        // The loading dialog is created once and then reused with each new message.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    private void dissLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_analysis_photo;
    }


    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.slvContent:
            case R.id.etContent:
                SkipUtil.gotoEditActivity(this,mResultFilename);
                break;
        }
        // Returning true consumes the long press for every view that uses this listener.
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press shows the same quit confirmation as the back icon.
        showQuitDialog();
    }

    /**
     * 显示退出弹窗
     */
    private void showQuitDialog() {
        // The quit dialog is created once and reused; confirm closes the activity, and cancel only
        // hides the dialog.
        if (quitDialog == null) {

            Object[] dialog = DialogUtil.getDialog(this);
            quitDialog = (YqCommonDialog) dialog[0];
            DialogView dialogView = (DialogView) dialog[1];
            dialogView.setDialogType(DialogView.QUIT);
            dialogView.setContent("确定退出吗?");
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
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
