/*
 * Abstract two-button dialog. The constructor inflates the layout, fills title and message and
 * wires both buttons; subclasses supply the confirm and cancel handlers. Each button dismisses the
 * dialog before calling its handler. Touching outside does not close it, but the back key still
 * can, and then neither handler runs.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

/**
 * 确认/取消提示框，点击任一按钮先关闭再回调
 */
public abstract class AlertDialogMsg extends Dialog {

    private Button confirmBtn;
    private Button cancleBtn;

    public AlertDialogMsg(Context context, String title, String msg) {
        super(context, R.style.TransparentMyDialog);
        // With a null root, the layout's root params are ignored and the dialog window sets the
        // size.
        View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_msg, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
        // The buttons are kept in fields so their text can be changed before or after show().
        confirmBtn = (Button) view.findViewById(R.id.btn_confirm);
        cancleBtn = (Button) view.findViewById(R.id.btn_cancle);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener(v);
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                cancleListener(v);
            }
        });
        setContentView(view);
        // Only outside touches are blocked; cancelable stays at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setConfirmText(String text) {
        confirmBtn.setText(text);
    }

    public void setCancleText(String text) {
        cancleBtn.setText(text);
    }

    public abstract void confirmListener(View v);

    public abstract void cancleListener(View v);
}
