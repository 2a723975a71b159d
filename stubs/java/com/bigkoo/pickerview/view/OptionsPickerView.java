// Stand-in for Android-PickerView 4.1.9's OptionsPickerView (not served here): up to three linked
// WheelViews (ids options1..options3 in the custom layout) shown over a backdrop in the decor view.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {

    private static final int TEXT_SIZE_CONTENT = 18;

    private final OptionsPickerBuilder mPickerOptions;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final WheelView[] wheels = new WheelView[3];
    private Dialog mDialog;
    private OnDismissListener onDismissListener;
    private boolean isShowing;
    private boolean dismissing;

    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.mPickerOptions = builder;
        Context context = builder.context;
        decorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.outSideColor != -1) {
            rootView.setBackgroundColor(builder.outSideColor);
        }
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Inflates layoutRes every time, even when it was never set; the library inflates its own
        // default options layout when no CustomListener was given, while this stub then calls
        // inflate with resource 0, which fails.
        LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer);
        if (builder.customListener != null) {
            builder.customListener.customLayout(contentContainer);
        }
        String[] ids = {"options1", "options2", "options3"};
        for (int i = 0; i < 3; i++) {
            int id = context.getResources().getIdentifier(ids[i], "id", context.getPackageName());
            View view = id == 0 ? null : contentContainer.findViewById(id);
            if (view instanceof WheelView) {
                wheels[i] = (WheelView) view;
                wheels[i].setTextSize(TEXT_SIZE_CONTENT);
                wheels[i].setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            }
        }
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Linkage: the second wheel lists the children of the first wheel's row.
                    if (mOptions2Items != null && wheels[1] != null && index < mOptions2Items.size()) {
                        wheels[1].setItems(mOptions2Items.get(index));
                    }
                }
            });
        }
        setOutSideCancelable(builder.cancelable);
    }

    private void setOutSideCancelable(boolean isCancelable) {
        rootView.setOnTouchListener(!isCancelable ? null : new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        if (wheels[0] != null) {
            wheels[0].setItems(options1Items);
            wheels[0].setCurrentItem(0);
        }
        if (wheels[1] != null) {
            wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
            if (options2Items != null) {
                wheels[1].setItems(options2Items.isEmpty() ? null : options2Items.get(0));
                wheels[1].setCurrentItem(0);
            }
        }
        if (wheels[2] != null) {
            wheels[2].setVisibility(View.GONE);
        }
    }

    /** Reports the current rows to the OnOptionsSelectListener. */
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int[] current = new int[3];
            for (int i = 0; i < 3; i++) {
                current[i] = wheels[i] == null ? 0 : wheels[i].getCurrentItem();
            }
            // The last argument is always null in this stub; the library passes the view that was
            // handed to its show(View) overload, which is null only when plain show() was used.
            mPickerOptions.optionsSelectListener.onOptionsSelect(current[0], current[1], current[2], null);
        }
    }

    public void show() {
        if (mPickerOptions.isDialog) {
            if (mDialog == null) {
                mDialog = new Dialog(mPickerOptions.context);
                mDialog.setCancelable(mPickerOptions.cancelable);
                mDialog.setContentView(rootView);
                mDialog.setOnDismissListener(d -> {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(OptionsPickerView.this);
                    }
                });
            }
            mDialog.show();
            return;
        }
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView);
        contentContainer.setTranslationY(decorView.getHeight());
        contentContainer.animate().translationY(0).setDuration(300).start();
        rootView.requestFocus();
    }

    public boolean isShowing() {
        if (mPickerOptions.isDialog) {
            // In dialog mode this stub reports whether the dialog is showing, unlike the library,
            // which returns false here whenever the picker is a dialog.
            return mDialog != null && mDialog.isShowing();
        }
        return rootView.getParent() != null || isShowing;
    }

    public void dismiss() {
        if (mPickerOptions.isDialog) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        if (dismissing || !isShowing()) {
            return;
        }
        dismissing = true;
        contentContainer.animate().translationY(Math.max(contentContainer.getHeight(), 1)).setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        isShowing = false;
                        dismissing = false;
                        if (onDismissListener != null) {
                            onDismissListener.onDismiss(OptionsPickerView.this);
                        }
                    }
                }).start();
    }

    public OptionsPickerView<T> setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Dialog mode only: whether a touch outside cancels the dialog. */
    public void setDialogOutSideCancelable() {
        if (mDialog != null) {
            mDialog.setCancelable(mPickerOptions.cancelable);
        }
    }
}
