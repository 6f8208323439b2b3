/*
 * Shows the title and mark of one AppointCheck in a dialog as soon as it is constructed. No
 * reference to the dialog is kept, so only the user closes it, by touching outside or with back.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;

/**
 * 预约检查的完整注意事项，构造即显示，点击外部关闭
 */
public class AppointCheckMoreView {

    public AppointCheckMoreView(Context context, AppointCheck appointCheck) {
        View view = LayoutInflater.from(context).inflate(R.layout.appoint_check_more_view, null);
        ((TextView) view.findViewById(R.id.title_txt)).setText(appointCheck.getTitle());
        ((TextView) view.findViewById(R.id.mark_txt)).setText(appointCheck.getMark());
        Dialog dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
