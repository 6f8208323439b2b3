/*
 * Runs phone registration: the user requests an SMS code, then submits phone, password and code,
 * and on success is logged in and sent to the home screen. The register button starts disabled and
 * is enabled only after a code request succeeds, so submitting requires that step first. A
 * successful code request starts a one-second Timer whose ticks are posted to a Handler that
 * relabels the code button, counting down from 179 before re-enabling it; onDestroy cancels that
 * Timer. The password show/hide toggle keeps its state in the click layout's tag.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lyhmobile.util.YHMd5;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 类： RegisterActivity
 *
 * @desc 注册
 */
public class RegisterActivity extends BaseActivity {

    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;

    @AFWInjectView(id = R.id.getValidationNum)
    private Button validationNumBtn = null;                 // 获取验证码
    @AFWInjectView(id = R.id.regester_confirm_btn)
    private Button registerBtn = null;                      // 注册
    @AFWInjectView(id = R.id.phoneNumReg)
    private EditText phoneNumRegEdt = null;                 // 手机号码
    @AFWInjectView(id = R.id.passwordReg)
    private EditText passwordRegEdt = null;                 // 密码
    @AFWInjectView(id = R.id.validationNumEdt)
    private EditText validationNumEdt = null;               // 验证码
    @AFWInjectView(id = R.id.image1)
    private ImageView passwordImageView = null;             // 密码状态切换图
    @AFWInjectView(id = R.id.layout1)
    private LinearLayout passLayout = null;                 // 密码点击layout

    /**
     * Length of the countdown, and also the value validationNumCount is reset to when it reaches
     * zero.
     */
    private int timeInit = 179;
    /**
     * Shown and then decremented on each tick, so the button reads 179秒 down to 1秒 before the
     * reset.
     */
    private int validationNumCount = timeInit;              // 倒计时
    private ResourceHelper resHelper = ResourceHelper.getInstance();
    private Timer mTimer;                                   // 倒计时计时器

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        this.addHeader(new HeaderViewBar(this.context, "注册",
                R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));
        // A string tag that the toggle reads through Boolean.parseBoolean, so the first tap sees
        // false.
        this.passLayout.setTag("false");

        yjyTV.setText(getResources().getString(R.string.app_name));

        listener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; cancelling stops further ticks from touching the
        // views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 监听事件
     */
    private void listener() {
        // 密码是否显示
        passLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is a String at first and a Boolean after the first tap, and
                // concatenating with an empty string turns both into text parseBoolean accepts.
                // Trace: "false" gives false, so the tag becomes true and the input type 129; the
                // next tap reads true, so the tag becomes false and the type 144.
                boolean isShow = Boolean.parseBoolean("" + v.getTag());
                if (isShow == false) {
                    v.setTag(true);
                    // 129 is the text class with the password variation, which masks the
                    // characters; 144 below is the text class with the visible-password variation.
                    passwordRegEdt.setInputType(129);
                    passwordImageView.setBackgroundResource(R.drawable.nosee);
                } else {
                    v.setTag(false);
                    passwordRegEdt.setInputType(144);
                    passwordImageView.setBackgroundResource(R.drawable.see);
                }
            }
        });

        // 验证码
        ButtonUtil.btnEffect(validationNumBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Fast repeated taps are ignored before any validation or network call.
                if (TouchFastUtil.isFastDoubleClick())
                    return;

                String etUserName = phoneNumRegEdt.getText().toString();
                //用户名不能为空
                if (CharacterUtil.isNullOrEmpty(etUserName)) {
                    showToast("手机号码不能为空！");
                    return;
                }

                //手机号码不正确
                if (!CommonUtil.isPhone(etUserName)) {
                    showToast("手机号码格式不正确！");
                    return;
                }
                // Disabled before the request so it cannot be sent twice; the callback re-enables
                // it only on failure, while on success the countdown re-enables it.
                ButtonUtil.setEnable(validationNumBtn, false);

                UserPageOperator.getRegisterValidateCode(context, etUserName, new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        if (result) {
                            setValidationTimeOutTitle();
                            // Registration becomes possible only once a code has been sent.
                            ButtonUtil.setEnable(registerBtn, true);
                        } else {
                            ButtonUtil.setEnable(validationNumBtn, true);
                            ButtonUtil.setEnable(registerBtn, false);
                        }
                    }
                });
            }
        });

        // 注册
        ButtonUtil.btnEffect(registerBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                final String username = phoneNumRegEdt.getText().toString();
                // Only the password is trimmed; the phone number and the code are sent as typed.
                final String password = passwordRegEdt.getText().toString().trim();
                String code = validationNumEdt.getText().toString();
                //判断非空
                if (CharacterUtil.isNullOrEmpty(username)) {
                    showToast("手机号码不能为空！");
                    return;
                }

                //手机号码
                if (!CommonUtil.isPhone(username)) {
                    showToast("手机号码输入有误！");
                    return;
                }
                //验证码非空
                if (CharacterUtil.isNullOrEmpty(code)) {
                    showToast("验证码不能为空！");
                    return;
                }

                //密码非空
                if (CharacterUtil.isNullOrEmpty(password)) {
                    showToast("密码不能为空！");
                    return;
                }

                if (password.length() < 6) {
                    showToast("密码长度至少要6位！");
                    return;
                }

                //密码不能包含字符或汉字
                Pattern mPattern = Pattern.compile("[0-9a-zA-Z]*");
                if (!mPattern.matcher(password).matches()) {
                    showToast("密码中不能包含字符或汉字");
                    passwordRegEdt.setFocusable(true);
                    passwordRegEdt.requestFocus();
                    return;
                }
                UserPageOperator.register(context, username, password, code, new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        if (result) {
                            showToast("注册成功");
                            // Logs in with the lowercase hex MD5 of the password and the current
                            // hospital's id, while the register call above receives the password
                            // as typed.
                            LoginPageOperator.login(context, username, YHMd5.MD5(password).toLowerCase(),HospitalManager.getInstance()
                                    .getCurrentHospital().getHospitalId(), true, new CallBackInterface<Boolean>() {
                                @Override
                                public void callBack(Boolean result) {
                                    // The login result decides the exit: failure re-enables the
                                    // button and leaves this screen, and success goes to the home
                                    // screen.
                                    hideLoadDialog();
                                    if (!result) {
                                        ButtonUtil.setEnable(registerBtn, true);
                                        onBackPressed();
                                    } else {
                                        // 跳转到首页
                                        HomeUtils.goHome(context);
                                    }
                                }
                            });
                        } else {
                            ButtonUtil.setEnable(registerBtn, true);
                        }
                    }
                });
            }
        });

        // Starts disabled; only a successful code request enables it.
        ButtonUtil.setEnable(registerBtn, false);
    }

    /**
     * 设置验证码倒计时
     */
    private void setValidationTimeOutTitle() {
        // Stored in the field so the handler can cancel it at zero and onDestroy can cancel it
        // early.
        mTimer = new Timer();
        TimerTask mTimerTask = null;
        // The Handler binds to the looper of the thread running this method, so ticks from the
        // Timer's background thread are applied to the button on that thread.
        final Handler mHandle = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0x01) {
                    validationNumBtn.setText(validationNumCount-- + "秒");
                    // Checked after the decrement: the tick that shows 1秒 leaves the count at 0,
                    // cancels the timer, restores 179 for the next request and re-enables the
                    // button.
                    if (validationNumCount == 0) {
                        mTimer.cancel();
                        validationNumCount = timeInit;
                        ButtonUtil.setEnable(validationNumBtn, true);
                        validationNumBtn.setText("获取验证码");
                    }
                }
            }
        };
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0x01;
                mHandle.sendMessage(message);
            }
        };
        // With no initial delay the first label appears at once, followed by one tick every 1000
        // ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }
}
