/*
 * Payment-failed page with a fixed title; both the header back arrow and the back button close it.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.view.View;
import android.widget.Button;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 支付失败页面
 */
public class PrePayFailedActivity extends BaseActivity {
    @AFWInjectView(id = R.id.back_btn)
    private Button backBtn;

    @Override
    protected void initView() {
        // The body has no loaded data, so the content view is shown right away.
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "支付失败", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));
        // The back button calls finish and closes this page directly, while the header arrow goes
        // through onBackPressed.
        ButtonUtil.btnEffect(backBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                finish();
            }
        });
    }
}
