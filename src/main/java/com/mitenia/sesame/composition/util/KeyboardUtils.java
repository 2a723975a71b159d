/*
 * Wraps InputMethodManager calls that show, hide or toggle the soft keyboard for a view, and turns
 * off the keyboard popping up when an EditText gains focus. It also watches an activity's visible
 * window height and posts keyboard shown and hidden messages to a Handler. The show, hide and
 * toggle methods each look up the input service from the view's own context and do nothing when it
 * is null. Each listener registration keeps its last seen height in a one-element array that its
 * layout callback captures.
 */
package com.mitenia.sesame.composition.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * 键盘相关操作的工具类
 *
 */

public class KeyboardUtils {

    /*获得键盘焦点，并弹出键盘*/
    public static void showKeyboard(View et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // showSoftInput acts on the focused view, so focus is taken first.
            et.requestFocus();
            imm.showSoftInput(et, 0);
        }
    }

    /*关闭键盘*/
    public static void hideKeyboard(View et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window the view is attached to.
        if (imm != null) imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    public static void toggleSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With flags 0, 0 this flips the keyboard state whatever view is passed; the view only
        // supplies a context.
        if (imm != null) imm.toggleSoftInput(0, 0);
    }

    /*通过反射关闭EditText获取焦点时弹出软键盘*/
    public static void disableShowInput(EditText editText) {
        try {
            // The method is looked up by name with a boolean parameter, and any exception is
            // swallowed, so on failure the default focus behaviour stays.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{Boolean.valueOf(false)});
        } catch (Exception e) {
        }
    }


    /**
     * 添加软键盘隐藏、显示的监听
     * 可视高度变化超过200才处理，显示时发送 4096，隐藏时发送 4097
     *
     * @param activity    contentView所在的Ativity
     * @param myHandler   接收软键盘显示、隐藏消息的Handler
     */
    public static void setSoftKeyBoardListener(final Activity activity, final Handler myHandler) {

        // 记录上一次的可视高度
        final int[] rootViewVisibleHeight = new int[1];
        final int[] softkeyboardViewHeight = new int[1];
        View decorView = activity.getWindow().getDecorView();
        // The listener is never removed, so it runs on every global layout for as long as this
        // observer lives.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                // The visible display frame excludes areas covered by system windows such as the
                // keyboard, so its height shrinks while the keyboard is open.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int mRootViewVisibleHeight = rect.height();
                // The first layout only records a baseline and sends no message.
                if (rootViewVisibleHeight[0] == 0) {
                    rootViewVisibleHeight[0] = mRootViewVisibleHeight;
                    return;
                }
                //可视高度未变化
                if (rootViewVisibleHeight[0] == mRootViewVisibleHeight) {
                    return;
                }
                //可视高度变小，软键盘显示
                if (rootViewVisibleHeight[0] - mRootViewVisibleHeight > 200) {
                    softkeyboardViewHeight[0] = rootViewVisibleHeight[0] - mRootViewVisibleHeight;
                    myHandler.sendEmptyMessage(4096);
                    rootViewVisibleHeight[0] = mRootViewVisibleHeight;
                    return;
                }
                //可视高度变大，软键盘隐藏
                if (mRootViewVisibleHeight - rootViewVisibleHeight[0] > 200) {
                    softkeyboardViewHeight[0] = rootViewVisibleHeight[0] - mRootViewVisibleHeight;
                    myHandler.sendEmptyMessage(4097);
                    rootViewVisibleHeight[0] = mRootViewVisibleHeight;
                }
            }
        });
    }


}
