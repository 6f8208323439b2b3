/*
 * A loading dialog with a spinner above the text "加载中..." in a translucent black box built in
 * code. The window background is made transparent, so only the 20dp-padded box, at 80% opaque
 * black, shows around the content.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.common.utils.DensityUtil;

/**
 * 加载提示框
 */
public class IProgressDialog extends Dialog {

    public IProgressDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DensityUtil.dip2px(context, 20);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#CC000000"));

        layout.addView(new ProgressBar(context));
        TextView msgTxt = new TextView(context);
        msgTxt.setText("加载中...");
        msgTxt.setTextColor(Color.WHITE);
        // Half the box padding, 10dp, separates the text from the spinner.
        msgTxt.setPadding(0, padding / 2, 0, 0);
        layout.addView(msgTxt);

        setContentView(layout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches are ignored, but the back key can still cancel it, since cancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
    }
}
