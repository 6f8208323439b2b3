/*
 * Runs the phone-number and password login screen for the currently selected hospital. initView
 * marks the hospital list for reload, builds a header whose back text leaves to the home screen,
 * and wires the login button. That button checks the phone number and then the password, and sends
 * the phone number, the lower-case MD5 of the password and the current hospital id to
 * LoginPageOperator.login. On success the callback leaves the same way as back, and on failure it
 * re-enables the button. onResume refills the phone field from the stored user name, and
 * listener() links the clear icons, registration and forgotten-password screens.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.regex.Pattern;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set from the layout view whose id the annotation names; initView and listener() dereference
     * every one of these, so they must be bound before initView runs.
     */
    @AFWInjectView(id = R.id.login_btn)
    private Button loginBtn = null;//登录

    @AFWInjectView(id = R.id.register_tv)
    private TextView registerTV = null;//注册

    @AFWInjectView(id = R.id.phonenumber)
    private EditText phoneNumEdt = null;

    @AFWInjectView(id = R.id.password)
    private EditText passwordEdt = null;//密码

    @AFWInjectView(id = R.id.forgetpwd)
    private TextView forgetpwdTV = null;//忘记密码

    @AFWInjectView(id = R.id.phonenumber_delete)
    private ImageView phonenumberDelete = null;//去除手机号

    @AFWInjectView(id = R.id.password_delete)
    private ImageView passwordDelete = null;//去除密码

    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;

    @AFWInjectView(id = R.id.zanzhu_txt)
    private TextView zanzhuTxt;

    private ResourceHelper resHelper = ResourceHelper.getInstance();
    @Override
    protected void initView() {
        //标记需要重新加载医院列表
        SharedPreferencesUtil.add("NEDD_RELOAD_HOSPITAL_LIST", "true");
        showBodyView(BodyView.CONTENT_VIEW);

        HeaderViewBar header = new HeaderViewBar(context);
        addHeader(header);
        // The header's back text goes through the overridden onBackPressed, so it opens the home
        // screen rather than simply closing this page.
        header.addLeftView(HeaderViewBar.ViewType.txt, 0, "返回", new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        });

        zanzhuTxt.setText(GloableConfig.SUPPORT_AD);
        //登录按钮
        ButtonUtil.btnEffect(loginBtn, new CallBackInterface<View>() {
            //请求的时候传当前医院Id

            @Override
            public void callBack(View data) {
                // A second tap that comes too soon after the first is dropped, so a burst of taps
                // sends one login request.
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }

                // The phone number is not trimmed, so spaces count toward the length check and
                // reach isPhone, while the password is trimmed first.
                String userName = phoneNumEdt.getText().toString();
                String password = passwordEdt.getText().toString().trim();
                //验证手机号
                if (userName == null || "".equals(userName)) {
                    ToastUtil.showToast(context, "手机号码不能为空！");
                    return;
                } else if (userName.length() < 11) {
                    ToastUtil.showToast(context, "手机号码格式不正确！");
                    return;
                } else if (!CommonUtil.isPhone(userName)) {
                    ToastUtil.showToast(context, "手机号码输入有误！");
                    return;
                }
                //验证密码
                if ("".equals(password) || password == null) {
                    ToastUtil.showToast(context, "密码不能为空！");
                    return;
                } else if (password.length() < 6) {
                    ToastUtil.showToast(context, "密码长度至少要6位！");
                    return;
                }

                // From here each exit that stays on this page must re-enable the button: the
                // character check below does it itself, and the login callback does it when the
                // result is false.
                loginBtn.setEnabled(false);//点击之后不可点击，成功则跳到主界面页，失败就在点击后设置。
                //验证密码格式
                String regex = "[0-9a-zA-Z]*";//必须数字、字母
                Pattern pattern = Pattern.compile(regex);
                boolean flag = pattern.matcher(password).matches();
                if (!flag) {
                    ToastUtil.showToast(context, "密码中不能包含字符或汉字");
                    passwordEdt.setFocusable(true);
                    passwordEdt.requestFocus();
                    loginBtn.setEnabled(true);
                    return;
                }

                showLoadDialog();

                // The phone number is read again from the field, not from userName, and
                // getCurrentHospital() is dereferenced without a check, so a hospital must already
                // be selected when this runs.
                LoginPageOperator.login(context, phoneNumEdt.getText().toString(), YHMd5.MD5(password).toLowerCase(),
                        HospitalManager.getInstance().getCurrentHospital().getHospitalId(), false,new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean isComplete) {
                                // The loading dialog is hidden for both outcomes; false lets the
                                // user tap again, true leaves through onBackPressed to the home
                                // screen.
                                hideLoadDialog();
                                if (!isComplete) {
                                    loginBtn.setEnabled(true);
                                    return;
                                }
                                onBackPressed();
                            }
                        });
            }
        });
        // The title text is the app name from resources, not a value from the server.
        yjyTV.setText(getResources().getString(R.string.app_name));
        //监听事件
        listener();
    }

    @Override
    protected void onResume() {
        // Runs every time the screen comes back, so the stored name replaces whatever was typed in
        // the phone field before the user left.
        super.onResume();
        //读取用户名
        String user = SharedPreferencesUtil.get("user_name");
        // A null or empty stored name leaves the field blank instead of showing "null".
        phoneNumEdt.setText(CharacterUtil.isNullOrEmpty(user)?"":user);
    }

    /**
     * Attaches the text, focus and click handlers; it is called once at the end of initView, after
     * the injected views exist.
     */
    private void listener() {
        //判断手机号输入框是否有内容 并监听，决定X何时显示
        phoneNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Icon visibility follows the text, so clearing the field through the delete icon
                // also hides the icon again.
                if (!"".equals(s.toString())) {
                    phonenumberDelete.setVisibility(View.VISIBLE);
                } else {
                    phonenumberDelete.setVisibility(View.GONE);
                }
            }
        });
        //判断id为phone中的时候，当前==》1、获取焦点后，自身有字就显示X；2、失去焦点时，一律隐藏X
        phoneNumEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only if the field already has text; losing focus
                // hides it even when text remains.
                if (hasFocus) {//true：此View获取到焦点了
                    if (!"".equals(phoneNumEdt.getText().toString())) {
                        phonenumberDelete.setVisibility(View.VISIBLE);
                    }
                } else {//false：此View从焦点移除
                    phonenumberDelete.setVisibility(View.GONE);
                }
            }
        });
        //清空输入框中的数据
        phonenumberDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged above, which hides the clear icon.
                phoneNumEdt.setText("");
            }
        });
        //判断id为password中的内容，当前==》1、获取焦点后，自身有字，就显示X；2、失去焦点时，一律隐藏X
        passwordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus rule as the phone field: shown on focus only when text exists, hidden
                // whenever focus leaves.
                if (hasFocus) {
                    if (!"".equals(passwordEdt.getText().toString())) {//有内容就显示
                        passwordDelete.setVisibility(View.VISIBLE);
                    }
                } else {//否则就隐藏
                    passwordDelete.setVisibility(View.GONE);
                }
            }
        });
        passwordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (!"".equals(content)) {
                    char last = content.charAt(content.length() - 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password clear icon follows the text the same way as the phone field's.
                if (!"".equals(s.toString())) {
                    passwordDelete.setVisibility(View.VISIBLE);
                } else {
                    passwordDelete.setVisibility(View.GONE);
                }
            }
        });
        //去除密码
        passwordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides passwordDelete.
                passwordEdt.setText("");
            }
        });
        //注册
        registerTV.setOnTouchListener(new OnTouchListenerImp(registerTV, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                // Repeated fast taps are ignored so only one registration screen is opened.
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                //到达注册界面
                IntentUtil.startActivity(LoginActivity.this.context, RegisterActivity.class, null);
            }
        }));
        //忘记密码
        forgetpwdTV.setOnTouchListener(new OnTouchListenerImp(forgetpwdTV, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                // Repeated fast taps are ignored so only one forgotten-password screen is opened.
                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                //进入忘记密码界面
                IntentUtil.startActivity(LoginActivity.this.context, ForgetPwdActivity.class, null);
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // The system back key, the header back text and a successful login all come here and open
        // the home screen through HomeUtils.goHome.
        HomeUtils.goHome(context);
    }
}
