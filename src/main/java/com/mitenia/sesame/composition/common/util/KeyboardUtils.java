/*
 * Shows, hides or toggles the soft keyboard through a view's InputMethodManager, stops an EditText
 * from raising it on focus, and offers two ways to watch it open and close. Both watchers add a
 * global layout listener to the activity's decor view. They compare visible window heights in
 * pixels against a threshold of 200 and send KEYBOARD_SHOW or KEYBOARD_HIDE from ConditionConstant
 * to the given Handler as empty messages. Each call adds another listener, so calling one twice
 * sends duplicate messages.
 */
package com.mitenia.sesame.composition.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mitenia.sesame.composition.common.constant.ConditionConstant;

import java.lang.reflect.Method;

public class KeyboardUtils {

    /**
     * 打开软键盘
     */
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Focus comes first so that the view is the active input target when showSoftInput
            // asks to open the keyboard for it.
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hides by window token, so any attached view of the window works; a detached view has
            // a null token and nothing is hidden.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开或关闭软键盘
     */
    public static void toggleSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    /**
     * EditText禁止弹出输入当前键盘（例如自定义键盘，屏蔽掉其中一个）
     */
    public static void disableShowInput(EditText editText) {
        try {
            // getMethod finds only public methods; if the lookup or the invocation fails, the
            // exception is caught and the EditText keeps its default behaviour.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                    boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {

        }
    }

    /**
     * 监听软键盘弹出响应代码
     */
    public static void setSoftKeyBoardListener(final Activity activity, final Handler handler) {
        final View decorView = activity.getWindow().getDecorView();
        // One-element arrays let the anonymous listener change these values between callbacks,
        // since captured locals must be effectively final.
        final int rootViewVisibleHeight[] = new int[1];
        final int keyBoardHeight[] = new int[1];
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        //获取当前根视图在屏幕上显示的大小
                        Rect r = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        // The first layout only records a baseline and sends nothing, so the
                        // keyboard state at attach time is not reported.
                        if (rootViewVisibleHeight[0] == 0) {
                            rootViewVisibleHeight[0] = visibleHeight;
                            return;
                        }
                        //根视图显示高度没有变化，可以不用处理
                        if (rootViewVisibleHeight[0] == visibleHeight) {
                            return;
                        }
                        //根视图显示高度变小超过200，可以看作软键盘显示了
                        if (rootViewVisibleHeight[0] - visibleHeight > 200) {
                            keyBoardHeight[0] = rootViewVisibleHeight[0] - visibleHeight;
                            handler.sendEmptyMessage(ConditionConstant.KEYBOARD_SHOW);
                            rootViewVisibleHeight[0] = visibleHeight;
                            return;
                        }
                        //根视图显示高度变大超过200，可以看作软键盘隐藏了
                        if (visibleHeight - rootViewVisibleHeight[0] > 200) {
                            keyBoardHeight[0] = rootViewVisibleHeight[0] - visibleHeight;
                            handler.sendEmptyMessage(ConditionConstant.KEYBOARD_HIDE);
                            rootViewVisibleHeight[0] = visibleHeight;
                            return;
                        }
                    }
                }
        );
    }

    public static void addSoftKeyBoardListener(final Activity activity, final Handler handler) {
        // 通过OnGlobalLayoutListener()添加View视图树的状态改变监听，当
        // 一个View视图树上有任何变化或者视图树中可视状态发生改变，都会调用OnGlobalLayout()
        // 又因为整个window分为两部分：键盘和一个空View键盘（假设为 x_view），非键盘部分，即window的一部分，
        // 命名为y_view，它的大小一开始是和window一样，当键盘弹出时，键盘会把y_view挤压掉所在的空页面
        // 我们要监听键盘是否弹起，必须通过变化后的y_view和window比较，最后得出键盘的大小
        final Window window = activity.getWindow(); // 获取window
        final View decorView = window.getDecorView(); // 获取最顶层的View
        decorView.getViewTreeObserver().addOnGlobalLayoutListener( // 借助最顶层的View添加视图树
                // 状态改变监听
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private final Rect r = new Rect(); // 存放视图树状态发生改变后y_view的大小
                    private final int visibleThreshold = 200; // 给一个阈值，布局差如果没超过200则
                    // 认为键盘是缩回去的
                    private boolean wasOpened = false; // 存放上一个键盘状态，True 为弹起，
                    // False为缩回
                    @Override
                    public void onGlobalLayout() {
                        decorView.getWindowVisibleDisplayFrame(r); // 得到window的一部分
                        // 计算出之前的视图大小和当前的的布局差，在上面已经做了分析
                        final int heightDiff = decorView.getRootView().getHeight() - r.height();
                        final boolean isOpen = heightDiff > visibleThreshold; // 键盘是否弹出
                        // Only changes are reported; wasOpened starts false, so a closed keyboard
                        // at the first layout sends nothing, while an open one sends
                        // KEYBOARD_SHOW.
                        if (isOpen == wasOpened) // 如果两次都是相同的状态就不做处理
                            return;
                        if (isOpen) { // 键盘弹起
                            handler.sendEmptyMessage(ConditionConstant.KEYBOARD_SHOW);
                        } else { // 键盘缩回
                            handler.sendEmptyMessage(ConditionConstant.KEYBOARD_HIDE);
                        }
                        wasOpened = isOpen; // 改变当前的键盘状态
                    }
                });
    }
}
