/*
 * Two helpers for buttons: one dims a button while it is pressed and forwards clicks to a
 * callback, the other toggles enabled state together with a grey-out alpha.
 */
package com.fenbetor.palmhospital.common;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fenbetor.common.interfaces.CallBackInterface;

/**
 * 按钮点击效果与可用状态
 */
public class ButtonUtil {

    /**
     * 按下变暗，点击时回调
     */
    public static void btnEffect(final Button button, final CallBackInterface<View> callBack) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Alpha drops to 0.7 on press and goes back to 1 on release or cancel, so a finger
                // sliding off the button still restores it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.7f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs and the click listener below fires.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.callBack(v);
            }
        });
    }

    /**
     * 不可用时置灰
     */
    public static void setEnable(Button button, boolean enable) {
        button.setEnabled(enable);
        // A disabled button is drawn at half opacity and an enabled one at full.
        button.setAlpha(enable ? 1f : 0.5f);
    }
}
