/*
 * Settings page with three entries: about, personal information and logout. Both list rows ignore
 * fast repeated taps. The personal information row sends the user to login when no one is signed
 * in. The logout button is shown only when a user is present, and it logs out and returns to home.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;

/**
 * 设置：关于我们、个人信息、退出登录
 */
public class SettingActivity extends BaseActivity {

    @AFWInjectView(id = R.id.about_layout)
    private LinearLayout aboutLayout;

    @AFWInjectView(id = R.id.person_msg_layout)
    private LinearLayout personMsgLayout;

    @AFWInjectView(id = R.id.logout_btn)
    private Button logoutBtn;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "设置", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that arrives too quickly, so the about page does not open
                // twice.
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                IntentUtil.startActivity(context, AboutMeActivity.class, null);
            }
        });
        personMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                // 个人信息需要登录
                if (UserManager.getInstance().getUser() == null) {
                    IntentUtil.startActivity(context, LoginActivity.class, null);
                } else {
                    IntentUtil.startActivity(context, EditorPersonMsgActivity.class, null);
                }
            }
        });
        // Visibility is set once in initView, so it reflects the login state at the time the page
        // was built.
        logoutBtn.setVisibility(UserManager.getInstance().getUser() == null ? View.GONE : View.VISIBLE);
        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out first, then navigates home, so the home screen is built without the old
                // user.
                BaseApplication.logout();
                HomeUtils.goHome(context);
            }
        });
    }
}
