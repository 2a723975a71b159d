/*
 * Factories for the app's dialogs and popup windows. Most methods build a container and its
 * content view and return both as a two-element Object array. Index 0 is the YqCommonDialog or
 * PopupWindow and index 1 is the content view, so callers must cast each element back. Dialogs use
 * the transparent_dialog style so only the custom view is drawn. Nothing is shown here; showing
 * and dismissing are left to the caller.
 */
package com.mitenia.sesame.composition.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.view.ApkDownloadView;
import com.mitenia.sesame.composition.view.DialogAiCommentView;
import com.mitenia.sesame.composition.view.DialogCompositionTitleView;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.DialogExperienceLessonTipView;
import com.mitenia.sesame.composition.view.DialogGiftPackageView;
import com.mitenia.sesame.composition.view.DialogGuideView;
import com.mitenia.sesame.composition.view.DialogLevelTipView;
import com.mitenia.sesame.composition.view.DialogTipView;
import com.mitenia.sesame.composition.view.LoadingDialog;
import com.mitenia.sesame.composition.view.PopCaseSelectView;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Index 0 is the dialog and index 1 the DialogTipView, which callers configure after this
     * returns.
     */
    public static Object[] getTipDialog(Context context) {
        DialogTipView tipView = new DialogTipView(context);
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        dialog.setContentView(tipView);

        return new Object[]{dialog, tipView};
    }

    /**
     * Same pattern, with a DialogLevelTipView as index 1.
     */
    public static Object[] getLevelDialog(Context context) {
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        DialogLevelTipView view = new DialogLevelTipView(context);
        dialog.setContentView(view);

        return new Object[]{dialog, view};
    }

    /**
     * Index 1 is the DialogCompositionTitleView that the caller reads or fills.
     */
    public static Object[] getInputCompsitionTitleDialog(Context context) {
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        DialogCompositionTitleView view = new DialogCompositionTitleView(context);
        dialog.setContentView(view);

        return new Object[]{dialog, view};
    }

    /**
     * Unlike the others, the LoadingDialog is returned directly rather than in an array. Spinner
     * type 2 is set here so every caller gets the same spinner.
     */
    public static LoadingDialog getLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setSpinnerType(2);
        return dialog;
    }

    /**
     * Same dialog-plus-view pair, with a DialogGuideView.
     */
    public static Object[] getGuideDialog(Context context) {
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        DialogGuideView view = new DialogGuideView(context);
        dialog.setContentView(view);

        return new Object[]{dialog, view};
    }

    /**
     * Same dialog-plus-view pair, with a DialogAiCommentView.
     */
    public static Object[] getCommentDialog(Context context) {
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        DialogAiCommentView view = new DialogAiCommentView(context);
        dialog.setContentView(view);

        return new Object[]{dialog, view};
    }

    /**
     * Same dialog-plus-view pair, with a DialogConfirmView.
     */
    public static Object[] getConfirmDialog(Context context) {
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        DialogConfirmView view = new DialogConfirmView(context);
        dialog.setContentView(view);

        return new Object[]{dialog, view};
    }


    /**
     * 支付弹窗
     *
     * @param context
     * @return
     */
    public static Object[] getPayPop(Context context) {
        // Inflating with a null root drops the layout's own root params, so the PopupWindow's
        // MATCH_PARENT width and WRAP_CONTENT height size it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pay_popwindow, null, false);
        // Unlike the input and share popups, no background or outside-touch setting is applied
        // here.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        return new Object[]{popupWindow, view};
    }

    /**
     * 获取编辑内容弹窗
     *
     * @param context
     * @return
     */
    public static Object[] getInputTextPop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_input_text, null, false);
        // The final true makes the popup focusable, so it can take keyboard input for its fields.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        // 0xFFFFFF has a zero alpha byte, so this background is fully transparent rather than
        // white.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

        return new Object[]{popupWindow, view};
    }

    /**
     * 获取案例选择弹窗
     *
     * @param context
     * @return
     */
    public static Object[] getCaseSelectPop(Context context) {
        // The case picker is a custom view rather than an inflated layout.
        PopCaseSelectView popCaseSelectView = new PopCaseSelectView(context);

        PopupWindow popupWindow = new PopupWindow(popCaseSelectView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 0x55000000 is black at alpha 0x55, about one third opaque, which dims the screen behind
        // the full-screen picker.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        popupWindow.setOutsideTouchable(false);

        return new Object[]{popupWindow, popCaseSelectView};
    }

    /**
     * Index 1 is the ApkDownloadView, which callers keep in order to update it.
     */
    public static Object[] getDownloadApkDialog(Context context) {
        ApkDownloadView downloadView = new ApkDownloadView(context);
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        dialog.setContentView(downloadView);

        return new Object[]{dialog, downloadView};
    }

    /**
     * Same dialog-plus-view pair, with a DialogExperienceLessonTipView.
     */
    public static Object[] getExperienceLessonDialog(Context context) {
        DialogExperienceLessonTipView tipView = new DialogExperienceLessonTipView(context);
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        dialog.setContentView(tipView);

        return new Object[]{dialog, tipView};
    }

    /**
     * 获取分享弹窗
     *
     * @param context
     * @return
     */
    public static Object[] getSharePop(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_view, null, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        // An empty BitmapDrawable gives the popup a non-null, transparent background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return new Object[]{popupWindow, view};
    }

    /**
     * Same dialog-plus-view pair, with a DialogGiftPackageView.
     */
    public static Object[] getGiftPackageDialog(Context context) {
        DialogGiftPackageView tipView = new DialogGiftPackageView(context);
        YqCommonDialog dialog = new YqCommonDialog(context, R.style.transparent_dialog);
        dialog.setContentView(tipView);

        return new Object[]{dialog, tipView};
    }


}
