/*
 * Shows the outcome of an appointment or registration from the boolean "success" extra, which
 * counts as failure when absent. The wording follows AppointController.getGhyylx(): "G" reads as
 * registration and anything else as appointment. The finish button leaves through
 * HomeUtils.goHome.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 预约结果，完成后回到首页
 */
public class AppointResultActivity extends BaseActivity {

    @AFWInjectView(id = R.id.result_img)
    private ImageView resultImg;
    @AFWInjectView(id = R.id.result_txt)
    private TextView resultTxt;
    @AFWInjectView(id = R.id.result_tip_txt)
    private TextView resultTipTxt;
    @AFWInjectView(id = R.id.finish_btn)
    private Button finishBtn;

    @Override
    protected String setTitle() {
        return AppointController.getGhyylx().equals("G") ? "挂号结果" : "预约结果";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        boolean success = getIntent().getBooleanExtra("success", false);
        // The word is reused in the headline and tip. For example, "G" with success false gives
        // "挂号失败" and a tip ending in "挂号".
        String name = AppointController.getGhyylx().equals("G") ? "挂号" : "预约";
        resultImg.setImageResource(success ? R.drawable.appoint_result_success : R.drawable.appoint_result_failed);
        resultTxt.setText(name + (success ? "成功" : "失败"));
        resultTipTxt.setText(success ? "请按预约时段到院就诊" : "请检查就诊卡状态后重新" + name);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through HomeUtils.goHome rather than finish(), which would only close
                // this screen.
                HomeUtils.goHome(context);
            }
        });
    }
}
