/*
 * Builds a message dialog entirely in code, with no title, and shows it. A white, padded vertical
 * layout holds a centered message above a horizontal button row. The constructor ends with show,
 * so the dialog is visible as soon as it exists, and buttons added later with oneButton appear in
 * the dialog that is already open. A button click runs only its callback; the dialog closes only
 * if that callback dismisses it.
 */
package com.fenbetor.common.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;

/**
 * 提示框，创建即显示
 */
public class AppAlertDialog extends Dialog {

    private LinearLayout buttonLayout;

    public AppAlertDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, truncating rather than rounding: at density 2.0 this gives 32
        // px. The same value pads the root and the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        TextView messageTxt = new TextView(context);
        messageTxt.setText(message);
        messageTxt.setTextColor(Color.parseColor("#333333"));
        messageTxt.setTextSize(16);
        messageTxt.setGravity(Gravity.CENTER);
        messageTxt.setPadding(0, padding, 0, padding);
        root.addView(messageTxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The transparent window background leaves only the white root visible, without the
        // default dialog frame behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        show();
    }

    /**
     * 添加一个按钮
     */
    public void oneButton(String text, final CallBackInterface<View> callBack) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.callBack(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally among all buttons: with two buttons, each
        // takes half the width.
        buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
