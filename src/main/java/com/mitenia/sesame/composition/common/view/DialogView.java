/*
 * Hosts one of several dialog bodies inside an inflated RelativeLayout root and passes taps on
 * them to an OnDialogClickListener. setDialogType must run before the setters: it empties the root
 * and calls viewFactory, which builds the body for the chosen type constant and stores its widgets
 * in shared fields such as mTvContent, mTvConfirm and mEditContent. The setters and getters
 * null-check those fields, so calls made before any type has supplied the widget do nothing, while
 * a field set by an earlier type keeps its old view until a later type overwrites it. Button taps
 * reach onClick, which dispatches on view id.
 */
package com.mitenia.sesame.composition.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListener;
import com.mitenia.sesame.composition.common.util.PxUtis;

import java.util.HashMap;

public class DialogView extends FrameLayout implements View.OnClickListener {

    /**
     * Type constants passed to setDialogType and matched in viewFactory; each one selects a layout
     * file or a view built in code.
     */
    public static final int QUIT = 1;

    public static final int RECYCLERVIEW = 4;

    public static final int NEW_CHANGE_CODE = 7;

    public static final int CHANGE_CODE = 3;

    public static final int CONFIRM = 6;

    public static final int INPUT_EDITTEXT = 5;

    public static final int INPUT_EDITTEXT_CONFIRM = 9;

    public static final int INPUT_EDITTEXT_TITLE = 8;

    public static final int RESULT_TRIP = 10;

    public static final int CONTENT = 2;

    public static final int UP_VIEW=11;

    /**
     * Container added once in initView; setDialogType empties and refills it with the current
     * body.
     */
    private RelativeLayout mRoot;

    /**
     * Cache for getView, keyed by view id; entries, including null results, survive setDialogType
     * calls.
     */
    private HashMap<Integer, View> mViews = new HashMap<>();

    // 退出
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    // 兑换码
    private TextView mTvVipLevelLabel;
    private TextView mTvVipLevel;
    private TextView mTvEachMonth;
    private TextView mTvValidTimeLabel;
    private TextView mTvValidTime;
    private TextView mSurplusTimeLabel;
    private TextView mSurplusTime;
    private TextView mTvChangeCodeLabel;
    private EditText mTvChangeCode;

    private RecyclerView mRecyclerView;

    private EditText mEditContent;
    private TextView mTvTitle;

    /**
     * Receives confirm, cancel and image taps; onClick ignores taps while it is null.
     */
    private OnDialogClickListener mOnDialogClickListener;


    public DialogView(@NonNull Context context) {
        this(context,null);
    }

    public DialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so addView gives the root FrameLayout's default layout params
        // rather than any set on the layout file's root.
        mRoot = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_view1,null);
        addView(mRoot);
    }

    public void setDialogType(int dialogType) {
        // Only the newest body stays in the root; the previous body's views are detached, but the
        // fields pointing at them are not cleared.
        mRoot.removeAllViews();
        View view = viewFactory(dialogType);
        // The body asks for wrap-content size with center gravity; only the list type also gets a
        // 5 dp bottom margin.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        if (dialogType == RECYCLERVIEW) {
            p.bottomMargin = PxUtis.dpToPx(5);
        }
        mRoot.addView(view,p);
    }

    /**
     * Falls back to a fixed built-in message when content is null or empty; mTvContent is assigned
     * only by the QUIT, CONTENT and CONFIRM types.
     */
    public void setContent(String content) {
        if (mTvContent != null) {
            if(!TextUtils.isEmpty(content)) {
                mTvContent.setText(content);
            } else {
                mTvContent.setText("系统VIP课时已用尽，请充值购买");
            }
        }
    }

    public void setConfirmContent(String content) {
        if (mTvConfirm != null) {
            mTvConfirm.setText(content);
        }
    }

    public void setCancelContent(String content) {
        if (mTvCancel != null) {
            mTvCancel.setText(content);
        }
    }

    /**
     * Only RECYCLERVIEW creates mRecyclerView, which already has a vertical LinearLayoutManager,
     * so callers supply just the adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        if (mRecyclerView != null) {
            return mRecyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Builds the body for dialogType, assigns the widget fields the setters use and wires the
     * click handlers; a type matching no case returns null. Eight of the eleven types look up a
     * button with id tvConfirm, and several share tvCancel, which lets the single onClick switch
     * serve all of them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View viewFactory(int dialogType) {
        View view = null;
        switch (dialogType) {
            case QUIT :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_quite_view,null);
                mTvContent = view.findViewById(R.id.content);

                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvCancel = view.findViewById(R.id.tvCancel);

                mTvConfirm.setOnClickListener(this);
                mTvCancel.setOnClickListener(this);

                break;

            case CONTENT :
                // CONTENT uses a bare TextView instead of a layout, with text size 17 sp, so
                // setContent writes straight into the whole body.
                mTvContent = new TextView(getContext());
                mTvContent.setTextSize(17);
                mTvContent.setTextColor(Color.parseColor("#ff353a47"));
                view = mTvContent;
                break;

            case CHANGE_CODE :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_code_view,null);
                mTvVipLevelLabel = view.findViewById(R.id.tvVipLevelLabel);
                mTvVipLevel = view.findViewById(R.id.tvVipLevel);
                mTvEachMonth = view.findViewById(R.id.tvEachMonth);
                mTvValidTimeLabel = view.findViewById(R.id.tvValidTimeLabel);
                mTvValidTime = view.findViewById(R.id.tvValidTime);
                mSurplusTimeLabel = view.findViewById(R.id.surplusTimeLabel);
                mSurplusTime = view.findViewById(R.id.surplusTime);
                mTvChangeCodeLabel = view.findViewById(R.id.tvChangeCodeLabel);
                mTvChangeCode = view.findViewById(R.id.tvChangeCode);

                // CHANGE_CODE wires only a confirm button and never looks up tvCancel, so
                // mTvCancel keeps whatever an earlier type assigned.
                mTvConfirm = view.findViewById(R.id.tvConfirm);

                mTvConfirm.setOnClickListener(this);

                // 防止用户在看到的时候就被直接弹出软键盘
                mTvVipLevel.setFocusable(true);
                mTvVipLevel.requestFocus();
                mTvVipLevel.setFocusableInTouchMode(true);
                break;

            case NEW_CHANGE_CODE :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_code_view_1,null);
                mTvChangeCodeLabel = view.findViewById(R.id.tvChangeCodeLabel);
                mTvChangeCode = view.findViewById(R.id.tvChangeCode);

                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvCancel = view.findViewById(R.id.tvCancel);

                // Validates the code before reporting it: empty text shows a prompt toast, a
                // length outside 8 to 16 (for example 7 or 17 characters) shows an invalid-code
                // toast, and only 8 to 16 characters reach the listener.
                mTvConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(TextUtils.isEmpty(mTvChangeCode.getText())){
                            CToast.showCustomToast(getContext(),"请输入兑换码");
                        }else if(mTvChangeCode.getText().length()<8||mTvChangeCode.getText().length()>16){
                            CToast.showCustomToast(getContext(),"无效的兑换码");
                        }else {
                            // The code travels to the listener as the clicked view's tag. Unlike
                            // onClick, this path does not check for a null listener, so one must
                            // be set before the user can tap confirm.
                            view.setTag(mTvChangeCode.getText().toString());
                            mOnDialogClickListener.onClick(view,0);
                        }
                    }
                });
                mTvCancel.setOnClickListener(this);

                // 防止用户在看到的时候就被直接弹出软键盘
                mTvChangeCodeLabel.setFocusable(true);
                mTvChangeCodeLabel.requestFocus();
                mTvChangeCodeLabel.setFocusableInTouchMode(true);
                break;

            case RECYCLERVIEW :
                // Built in code with a vertical list layout and overscroll effects turned off; the
                // caller fills it through setAdapter.
                mRecyclerView = new RecyclerView(getContext());
                mRecyclerView.setBackgroundColor(Color.parseColor("#ffffff"));
                mRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                view = mRecyclerView;
                break;

            case INPUT_EDITTEXT :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edit,null);
                mEditContent = view.findViewById(R.id.editContent);
                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvConfirm.setOnClickListener(this);
                break;
            case INPUT_EDITTEXT_TITLE :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edit_title,null);
                mEditContent = view.findViewById(R.id.editContent);
                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvTitle = view.findViewById(R.id.title);
                mTvConfirm.setOnClickListener(this);
                break;
            case INPUT_EDITTEXT_CONFIRM :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_edit_confirm,null);
                mEditContent = view.findViewById(R.id.editContent);
                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvCancel = view.findViewById(R.id.tvCancel);
                mTvTitle = view.findViewById(R.id.title);
                mTvCancel.setOnClickListener(this);
                mEditContent.setOnClickListener(this);
                mTvConfirm.setOnClickListener(this);
                break;

            case CONFIRM :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_view,null);
                mTvContent = view.findViewById(R.id.tv_content);
                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvConfirm.setOnClickListener(this);
                break;

            case RESULT_TRIP :
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_result,null);
                mTvConfirm = view.findViewById(R.id.tvConfirm);
                mTvConfirm.setOnClickListener(this);

                mTvCancel = view.findViewById(R.id.tvCancel);
                mTvCancel.setOnClickListener(this);

                break;

            // UP_VIEW has no confirm or cancel button; its three images are all forwarded as
            // onClick(view, 0), so the listener tells them apart by view id.
            case UP_VIEW:
                view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_up_view,null);
                mTvTitle = view.findViewById(R.id.title);
                ImageView handInput=view.findViewById(R.id.handInput);
                ImageView importLesson=view.findViewById(R.id.importLesson);

                handInput.setOnClickListener(this);
                importLesson.setOnClickListener(this);
                view.findViewById(R.id.keyboardInput).setOnClickListener(this);
                break;
        }

        return view;
    }

    /**
     * Returns an empty string rather than null when no input type has been built.
     */
    public String getEditContent() {
        if(mEditContent != null) {
            return mEditContent.getText().toString();
        }
        return "";
    }

    public void setEditContent(String content){
        if(mEditContent != null) {
            mEditContent.setText(content);
        }
    }

    public void setTitle(String title) {
        if(mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setEditHint(String desc){
        if(mEditContent != null) {
           mEditContent.setHint(desc);
        }
    }

    /**
     * The position must lie within the current text length, since EditText.setSelection throws
     * IndexOutOfBoundsException otherwise.
     */
    public void setEditSelected(int keystartpos){
        if(mEditContent != null) {
            mEditContent.setSelection(keystartpos);
        }
    }

    /**
     * Looks ids up under mRoot and caches the result, so a later call returns the cached view even
     * after setDialogType has replaced the body.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int id) {
        if(mViews.containsKey(id)) {
            return (T) mViews.get(id);
        }
        View view = mRoot.findViewById(id);
        mViews.put(id,view);
        return (T)view;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnDialogClickListener == null) {
            return;
        }
        // Shared ids let one switch serve every type. A confirm tap fires both confirm overloads,
        // first the no-argument one and then the one given this dialog, so the caller can read
        // values such as getEditContent.
        switch (view.getId()) {
            case R.id.tvConfirm :
                mOnDialogClickListener.confirm();
                mOnDialogClickListener.confirm(this);
                break;
            case R.id.tvCancel :
                mOnDialogClickListener.cancel();
                break;

            case R.id.keyboardInput:
                mOnDialogClickListener.onClick(view,0);
                break;
            case R.id.handInput:
                mOnDialogClickListener.onClick(view,0);
                break;
            case R.id.importLesson:
                mOnDialogClickListener.onClick(view,0);
                break;
            default:
                break;
        }
    }

}
