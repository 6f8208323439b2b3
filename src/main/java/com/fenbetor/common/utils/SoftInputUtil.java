/*
 * Decides from a touch whether the keyboard should close, and hides it for a given view or for the
 * activity's focused view.
 */
package com.fenbetor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class SoftInputUtil {

    /**
     * 触点不在当前输入框内时需要隐藏键盘
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            // Compares the event coordinates with the view's position in the window, so the event
            // must use window coordinates. The strict comparisons mean a touch exactly on an edge
            // counts as outside.
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        // Views that are not EditText never cause the keyboard to hide.
        return false;
    }

    public static void hidSoftInputByView(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it to show.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // With no focused view, nothing is hidden, because hidSoftInputByView returns on null.
        hidSoftInputByView(activity, activity.getCurrentFocus());
    }
}
