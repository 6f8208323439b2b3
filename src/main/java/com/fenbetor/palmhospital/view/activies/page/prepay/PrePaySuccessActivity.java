/*
 * Top-up success page that shows the order fields from the intent extras "money", "payPlatform",
 * "hospitalName" and "orderId". The payment platform code is turned into a display name through
 * PayType. The header arrow and the finish button both leave the page.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 充值成功页面，参数为订单的各项
 */
public class PrePaySuccessActivity extends BaseActivity {
    @AFWInjectView(id = R.id.money_label)
    private TextView moneyLabel;
    @AFWInjectView(id = R.id.pay_platform_label)
    private TextView payPlatformLabel;
    @AFWInjectView(id = R.id.hospital_label)
    private TextView hospitalLabel;
    @AFWInjectView(id = R.id.order_no_label)
    private TextView orderNoLabel;
    @AFWInjectView(id = R.id.finish_btn)
    private Button finishBtn;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "充值成功", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));

        // A PayType is built only to get the platform's display name; the code is set first, then
        // init runs, and only then is the name read.
        PayType payType = new PayType();
        payType.setPayPlatform(getIntent().getStringExtra("payPlatform"));
        payType.init();
        // The money extra is shown as given after the currency sign, so the caller must supply it
        // already formatted.
        moneyLabel.setText("￥" + getIntent().getStringExtra("money"));
        payPlatformLabel.setText(payType.getPayPlatformName());
        hospitalLabel.setText(getIntent().getStringExtra("hospitalName"));
        orderNoLabel.setText(getIntent().getStringExtra("orderId"));
        // The finish button closes only this page.
        ButtonUtil.btnEffect(finishBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                finish();
            }
        });
    }
}
