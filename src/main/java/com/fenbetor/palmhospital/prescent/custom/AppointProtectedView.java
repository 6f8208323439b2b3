/*
 * Shows the appointment notice as soon as it is constructed, taking the text from the hospital
 * config key "APPOINTMENT_NOTICE" when it is non-empty and otherwise keeping the layout's text.
 * Agree closes the dialog and calls the empty dialogClose() hook, which callers override. Disagree
 * closes it and finishes the activity.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

/**
 * 预约须知，构造即显示；同意后关闭并回调 dialogClose()，不同意则退出当前页面
 */
public class AppointProtectedView {

    private Dialog dialog;

    public AppointProtectedView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.appoint_protected_view, null);
        Object notice = HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE");
        // "" + notice turns any config value into text; an empty result keeps the default notice.
        if (notice != null && !CharacterUtil.isNullOrEmpty("" + notice)) {
            ((TextView) view.findViewById(R.id.notice_txt)).setText("" + notice);
        }
        view.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned before show(), so it is set before any tap can arrive.
                dialog.dismiss();
                dialogClose();
            }
        });
        view.findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the context to be an Activity; any other context fails the cast.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog = new Dialog(context, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        // Not cancelable, so back cannot skip the choice and the user must agree or leave.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Empty hook: override it to continue once the user agrees.
     */
    public void dialogClose() {

    }
}
