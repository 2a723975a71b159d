/*
 * Builds the popup windows and dialogs used across screens. Each factory inflates or constructs a
 * content view, wraps it in a PopupWindow or a YqCommonDialog, and returns both in a two-element
 * Object array: the window or dialog at index 0 and a view at index 1. Callers cast each element,
 * show the window themselves and wire up listeners on the returned view. No state is kept between
 * calls, so every call creates fresh instances. getLoadingDialog is the only factory that returns
 * a typed object instead of an array.
 */
package com.mitenia.sesame.composition.common.util;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.view.ApkDownloadView;
import com.mitenia.sesame.composition.common.view.DialogExperienceLessonTipView;
import com.mitenia.sesame.composition.common.view.DialogGiftPackageView;
import com.mitenia.sesame.composition.common.view.DialogGuideView;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.common.view.ModifyStarView;
import com.mitenia.sesame.composition.common.view.PenOffsetTripView;
import com.mitenia.sesame.composition.common.view.PenRenameView;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.common.view.PenSyncProgressView;
import com.mitenia.sesame.composition.common.view.PopCaseSelectView;

/**
 * Holds only static factories; there is nothing to instantiate and no shared field.
 */
public class DialogUtil {

    /**
     * 获取操作 PopupWindow
     */
    public static Object[] getPenOptionSelect(Context fa) {
        // Inflating with a null root and attachToRoot false drops the layout root's own layout
        // params, so the popup size comes only from the WRAP_CONTENT arguments below.
        View view = LayoutInflater.from(fa).inflate(R.layout.pen_option_view, null, false);
        // The three-argument constructor leaves the popup non-focusable, so it does not take key
        // events such as the back key.
        PopupWindow popupWindow = new PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        return new Object[]{popupWindow, view};
    }

    /**
     * 点评选择
     */
    public static Object[] getSetStartPop(Context fa) {
        View view = LayoutInflater.from(fa).inflate(R.layout.pen_star_view, null, false);
        PopupWindow popupWindow = new PopupWindow(view, WRAP_CONTENT, WRAP_CONTENT);
        // Unlike getPenOptionSelect, this popup gets an opaque white background drawn behind the
        // star layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        return new Object[]{popupWindow, view};
    }

    /**
     * 切换角色 Pop
     */
    public static Object[] getSwitchRolePop(Activity fa) {
        View view = LayoutInflater.from(fa).inflate(R.layout.pop_switch_view, null, false);
        // The fourth argument true makes the popup focusable, so it receives key input and can be
        // dismissed with back; it spans the full width and wraps its content's height.
        PopupWindow popupWindow = new PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, true);
        return new Object[]{popupWindow, view};
    }

    /**
     * 分享 Pop
     */
    public static Object[] getSharePop(Context fa) {
        View shareView = LayoutInflater.from(fa).inflate(R.layout.pop_share_view, null, false);
        PopupWindow sharePopWindow = new PopupWindow(shareView, MATCH_PARENT, WRAP_CONTENT, true);
        // Outside touches are not allowed to dismiss the share popup; it closes through its own
        // views or the back key, since it is focusable.
        sharePopWindow.setOutsideTouchable(false);
        // The no-argument BitmapDrawable has no bitmap and draws nothing, so the popup background
        // stays transparent.
        sharePopWindow.setBackgroundDrawable(new BitmapDrawable());
        return new Object[]{sharePopWindow, shareView};
    }

    /**
     * 卡片选择
     */
    public static Object[] getCaseSelectPop(Context fa) {
        // The content is a custom view built in code rather than inflated from a layout.
        PopCaseSelectView contentView = new PopCaseSelectView(fa);
        PopupWindow caseSelectPop = new PopupWindow(contentView, MATCH_PARENT, MATCH_PARENT, true);
        // 0x55000000 is ARGB with alpha 0x55 (85 of 255, about a third), giving a translucent
        // black dim over the full-screen popup.
        caseSelectPop.setBackgroundDrawable(new ColorDrawable(0x55000000));
        caseSelectPop.setOutsideTouchable(false);
        return new Object[]{caseSelectPop, contentView};
    }

    /**
     * 编辑文字
     */
    public static Object[] getInputTextPop(Context fa) {
        View contentView = LayoutInflater.from(fa).inflate(R.layout.pop_input_text, null, false);
        PopupWindow editWrongPop = new PopupWindow(contentView, MATCH_PARENT, WRAP_CONTENT, true);
        editWrongPop.setOutsideTouchable(false);
        // As ARGB, 0xffffff has an alpha byte of zero, so this background draws fully transparent.
        editWrongPop.setBackgroundDrawable(new ColorDrawable(0xffffff));
        return new Object[]{editWrongPop, contentView};
    }

    /**
     * 底部弹出 RecyclerView PopupWindow
     */
    public static Object[] getBottomRecycler(Activity fa) {
        View view = LayoutInflater.from(fa).inflate(R.layout.pop_recyclerview, null, false);
        // Non-focusable, because no fourth argument is passed.
        PopupWindow popupWindow = new PopupWindow(view, MATCH_PARENT, WRAP_CONTENT);
        // Index 1 holds the RecyclerView found by id inside the layout, not the inflated root, so
        // callers cast it to RecyclerView; the root is still the popup's content.
        return new Object[]{popupWindow, view.findViewById(R.id.recyclerView)};
    }

    /**
     * 支付 Pop
     */
    public static Object[] getPayPop(Context fa) {
        View view = LayoutInflater.from(fa).inflate(R.layout.pay_popwindow, null, false);
        // Focusable, so the pay popup takes key input and the back key.
        PopupWindow popupWindow = new PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, true);
        return new Object[]{popupWindow, view};
    }

    /**
     * 获取加载弹窗
     */
    public static LoadingDialog getLoadingDialog(Context fg) {
        LoadingDialog loadingDialog = new LoadingDialog(fg);
        // The spinner type is set here so callers receive a loading dialog that is already
        // configured.
        loadingDialog.setSpinnerType(2);
        return loadingDialog;
    }

    /**
     * 获取 Dialog
     */
    public static Object[] getDialog(Context fg) {
        DialogView dialogView = new DialogView(fg);
        // The style is passed at construction, and the content view is set afterwards with
        // setContentView.
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.custom_dialog2);
        dialog.setContentView(dialogView);
        return new Object[]{dialog, dialogView};
    }

    /**
     * Same dialog-plus-view pattern, but with the transparent_dialog style, so only the custom
     * view's own drawing is visible.
     */
    public static Object[] getExperienceLessonDialog(Context fg) {
        DialogExperienceLessonTipView dialogExperienceTipView = new DialogExperienceLessonTipView(fg);
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        dialog.setContentView(dialogExperienceTipView);
        return new Object[]{dialog, dialogExperienceTipView};
    }

    public static Object[] getGiftPackageDialog(Context fg) {
        DialogGiftPackageView dialogGiftPackageView = new DialogGiftPackageView(fg);
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        dialog.setContentView(dialogGiftPackageView);
        return new Object[]{dialog, dialogGiftPackageView};
    }

    public static Object[] getDownloadApkDialog(Context fg) {
        ApkDownloadView dialogApkDownloadView = new ApkDownloadView(fg);
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        dialog.setContentView(dialogApkDownloadView);
        return new Object[]{dialog, dialogApkDownloadView};
    }

    /**
     * 获取课程切换 Pop
     */
    public static Object[] getLessonSwitchRolePop(Activity fa) {
        View view = LayoutInflater.from(fa).inflate(R.layout.pop_lesson_switch_view, null, false);
        // Explicitly non-focusable, unlike getSwitchRolePop, so this popup does not consume the
        // back key.
        PopupWindow popupWindow = new PopupWindow(view, MATCH_PARENT, WRAP_CONTENT, false);
        return new Object[]{popupWindow, view};
    }

    /**
     * 新手指引
     */
    public static Object[] getGuideDialog(Context fg) {
        // The dialog is created before its view here; the order does not matter because both are
        // built from the same context.
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        DialogGuideView dialogGuideView = new DialogGuideView(fg);
        dialog.setContentView(dialogGuideView);
        return new Object[]{dialog, dialogGuideView};
    }

    /**
     * 点子偏移
     */
    public static Object[] getPenOffsetTripDialog(Context fg) {
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        PenOffsetTripView penOffsetTripView = new PenOffsetTripView(fg);
        dialog.setContentView(penOffsetTripView);
        return new Object[]{dialog, penOffsetTripView};
    }

    /**
     * 数据同步 Dialog
     */
    public static Object[] getPenSyncProgressDialog(Context fg) {
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.transparent_dialog);
        PenSyncProgressView penSyncProgressView = new PenSyncProgressView(fg);
        dialog.setContentView(penSyncProgressView);
        return new Object[]{dialog, penSyncProgressView};
    }

    /**
     * 简单数据提示
     */
    public static Object[] getSimplePenDialog(Context fg, String tip, String tip1) {
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.custom_dialog2);
        // Both tip strings go straight to the view's constructor, so the text is fixed when the
        // dialog is created.
        PenSimpleView penSimpleView = new PenSimpleView(fg, tip, tip1);
        dialog.setContentView(penSimpleView);
        return new Object[]{dialog, penSimpleView};
    }

    /**
     * 点笔改名Dialog
     */
    public static Object[] getRenameDialog(Context fg) {
        YqCommonDialog dialog = new YqCommonDialog(fg, R.style.custom_dialog2);
        PenRenameView penRenameView = new PenRenameView(fg);
        dialog.setContentView(penRenameView);
        return new Object[]{dialog, penRenameView};
    }

    /**
     * 创建同步课堂
     */
    public static Object[] getCreateSyncClassroom(Context fa) {
        YqCommonDialog dialog = new YqCommonDialog(fa, R.style.transparent_dialog);
        // The two-argument inflate with a null root behaves like attachToRoot false, matching the
        // other factories.
        View view = LayoutInflater.from(fa).inflate(R.layout.dialog_create_room, null);
        dialog.setContentView(view);
        return new Object[]{dialog, view};
    }

    /**
     * 自建班级 Dialog
     */
    public static Object[] getCustomClassroom(Activity fa) {
        YqCommonDialog dialog = new YqCommonDialog(fa, R.style.custom_dialog2);
        View view = LayoutInflater.from(fa).inflate(R.layout.dialog_custom_class_room, null, false);
        dialog.setContentView(view);
        return new Object[]{dialog, view};
    }

    /**
     * Needs an Activity rather than any Context, unlike most of the other dialog factories.
     */
    public static Object[] getModifyStarDialog(Activity activity) {
        YqCommonDialog dialog = new YqCommonDialog(activity, R.style.custom_dialog2);
        ModifyStarView modifyStarView = new ModifyStarView(activity);
        dialog.setContentView(modifyStarView);
        return new Object[]{dialog, modifyStarView};
    }
}
