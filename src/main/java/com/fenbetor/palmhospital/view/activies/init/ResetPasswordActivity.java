/*
 * Sets a new password for a phone number whose verification code was obtained earlier; both values
 * are read from the launching intent's "phone" and "vCode" extras. The user types the password
 * twice, each field with its own show/hide toggle whose state lives in a layout tag. The confirm
 * handler validates both entries, then sends the lowercase hex MD5 of the password together with
 * the phone and code. On success the screen opens the login screen and finishes only when no user
 * is signed in; on failure the button is re-enabled for another try.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Pattern;

/**
 * 类：ResetPasswordActivity
 *
 * @Desc: 密码重置界面
 */
public class ResetPasswordActivity extends BaseActivity {

    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;

    @AFWInjectView(id = R.id.password_et)
    private EditText passwordET = null;             // 新密码
    @AFWInjectView(id = R.id.password_et_)
    private EditText passwordET_ = null;            // 确认密码
    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn = null;               // 确认提交按钮
    @AFWInjectView(id = R.id.image1)
    private ImageView passwordImageView = null;     // 密码
    @AFWInjectView(id = R.id.layout1)
    private LinearLayout passLayout = null;         // layout
    @AFWInjectView(id = R.id.image2)
    private ImageView passwordImageView_ = null;    // 密码
    @AFWInjectView(id = R.id.layout2)
    private LinearLayout passLayout_ = null;        // layout

    private String phone;
    /**
     * May be null if the launching intent lacks the extra; both values are passed unchanged to
     * resetPWD.
     */
    private String vCode;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(this.context, "密码重置",
                R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));

        phone = getIntent().getStringExtra("phone");
        vCode = getIntent().getStringExtra("vCode");

        // String tags make the first tap on either toggle read false, switch the field to input
        // type 129 and show the nosee image.
        this.passLayout.setTag("false");
        this.passLayout_.setTag("false");
        yjyTV.setText(getResources().getString(R.string.app_name));

        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, so returning to this screen from another one records the event
        // again.
        MobclickAgent.onEvent(context, "EditPassword");
    }

    /**
     * 监听事件
     */
    private void listener() {
        // 密码是否显示
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = Boolean.parseBoolean("" + v.getTag());
                if (isShow == false) {
                    v.setTag(true);
                    passwordET.setInputType(129);
                    passwordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordET.setInputType(144);
                    passwordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });
        // The same toggle as above, but for the confirmation field with its own image and tag.
        passLayout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = Boolean.parseBoolean("" + v.getTag());
                if (isShow == false) {
                    v.setTag(true);
                    passwordET_.setInputType(129);
                    passwordImageView_.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordET_.setInputType(144);
                    passwordImageView_.setBackgroundResource(R.drawable.see);
                }
            }
        });

        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Both entries are trimmed, so surrounding spaces neither count toward the six
                // characters nor cause a mismatch.
                String password = passwordET.getText().toString().trim();
                String passwordConfirm = passwordET_.getText().toString().trim();
                if (null == password || password.equals("")) {
                    showToast("新密码不为空");
                    return;
                }

                if (password.length() < 6) {
                    showToast("新密码长度至少要6位");
                    return;
                }

                if (null == passwordConfirm || passwordConfirm.equals("")) {
                    showToast("确认密码不为空");
                    return;
                }

                if (passwordConfirm.length() < 6) {
                    showToast("确认密码长度至少要6位");
                    return;
                }

                // Checked only after both length checks pass; on a mismatch focus moves to the
                // confirmation field.
                if (!password.equals(passwordConfirm)) {
                    showToast("密码前后不一致");
                    passwordET_.setFocusable(true);
                    passwordET_.requestFocus();
                    return;
                }

                //密码不能包含字符或汉字
                Pattern mPattern = Pattern.compile("[0-9a-zA-Z]*");
                if (!mPattern.matcher(password).matches()) {
                    ToastUtil.showToast(context, "密码中不能包含字符或汉字");
                    passwordET.setFocusable(true);
                    passwordET.requestFocus();
                    return;
                }
                // Disabled during the request to block a second submit; only the failure branch
                // turns it back on.
                ButtonUtil.setEnable(confirmBtn, false);
                UserPageOperator.resetPWD(context, phone, vCode, YHMd5.MD5(password).toLowerCase(), new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        if (result) {
                            ToastUtil.showToast(context, "密码重置成功");
                            // With a user signed in, success only shows the toast, and the button
                            // stays disabled on this screen.
                            if (UserManager.getInstance().getUser() == null) {
                                IntentUtil.startActivityWithFinish(context, LoginActivity.class, null);
                            }
                        } else {
                            ToastUtil.showToast(context, "密码重置失败");
                            ButtonUtil.setEnable(confirmBtn,true);
                        }
                    }
                });
            }
        });
    }
}
