/*
 * Gives a view press feedback and click handling from raw touch events. Alpha drops to 0.6 on
 * press and returns to 1 on release or cancel. A release inside the touched view's bounds calls
 * back with target, which can differ from the view that received the touch.
 */
package com.fenbetor.common.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下变暗，抬起时恢复并在控件范围内触发点击回调
 */
public class OnTouchListenerImp implements View.OnTouchListener {

    private View target;
    private CallBackInterface<View> onClick;

    public OnTouchListenerImp(View target, CallBackInterface<View> onClick) {
        this.target = target;
        this.onClick = onClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                target.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
                target.setAlpha(1f);
                // Event coordinates are relative to v, so the check compares them with 0 and v's
                // size. Dragging off the view before lifting gives no click.
                boolean inside = event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight();
                if (inside && onClick != null) {
                    onClick.callBack(target);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                target.setAlpha(1f);
                break;
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        // Consuming ACTION_DOWN is also what makes the view receive the later ACTION_UP.
        return true;
    }
}
