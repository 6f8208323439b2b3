/*
 * When CardManager has no default card, adds a full-width orange banner to the bottom of the
 * activity's body asking the user to bind a card; otherwise it adds nothing. It checks only once,
 * so the banner stays after a card is bound, and building it twice adds two banners.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 页面底部的就诊卡状态提示：没有默认就诊卡时提示先绑卡
 */
public class CardStatusTipView {

    public CardStatusTipView(BaseActivity activity) {
        if (CardManager.getInstance().getDefaultCard() != null) {
            return;
        }
        TextView tipTxt = new TextView(activity);
        tipTxt.setText("您还没有默认就诊卡，请先绑定就诊卡");
        tipTxt.setTextColor(Color.WHITE);
        tipTxt.setBackgroundColor(Color.parseColor("#F6603B"));
        tipTxt.setGravity(Gravity.CENTER);
        // The padding of 20 is in pixels, not dp.
        tipTxt.setPadding(0, 20, 0, 20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This rule takes effect only if the body container is a RelativeLayout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipTxt.setLayoutParams(lp);
        activity.addBodyView(tipTxt);
    }
}
