/*
 * Runs the forgot-password screen: the user asks for an SMS code for an 11-digit phone, then
 * submits the code, plus an ID-card number when required, to get a reset token. A successful code
 * request triggers a second lookup for the phone's card tail number. That lookup sets cardtype,
 * shortCardNo and needInputIdCard, decides which prompt is shown, and starts a countdown that
 * locks the phone field and code button. The confirm button validates the fields in a fixed order
 * and calls check. check sends the stored card data to the server and, on success, hands the phone
 * and returned token to ResetPasswordActivity.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.UserPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
    @AFWInjectView(id = R.id.yjy_tv)
    private TextView yjyTV;
    @AFWInjectView(id = R.id.saft_detail_layout)
    private LinearLayout saftDetailLayout = null;
    @AFWInjectView(id = R.id.reset_phone_et)
    private EditText resetPhoneET = null;

    @AFWInjectView(id = R.id.validate_num_et)// 验证码
    private EditText validateNumET = null;
    @AFWInjectView(id = R.id.getValidate_btn)
    private Button getValidateBtn = null;

    @AFWInjectView(id = R.id.fill_msg)
    private TextView fillMsg = null;

    @AFWInjectView(id = R.id.idcard_num_et)
    private EditText idcardNumET = null;
    /**
     * When true, the confirm button requires a non-empty ID card that passes
     * IDentityUtil.IDCardValidate. It is set false only when the lookup finds no card tail number.
     */
    private boolean needInputIdCard = true;

    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn = null;

    @AFWInjectView(id = R.id.saft_part_detail_layout)
    private LinearLayout saftPartDetailLayout;

    private String result = "";

    /**
     * Seconds shown on the code button; the handler decrements it per tick and restores 99 when it
     * reaches 0, so a later countdown starts fresh.
     */
    private int validationNumCount = 99;
    /**
     * Sent to CheckValidateCodeAndIdcard. It is "1" unless the last lookup returned an entity that
     * carries cardtype.
     */
    private String cardtype = "1";
    /**
     * Null unless the last lookup returned cardNoSort. check passes it through as is.
     */
    private String shortCardNo;//卡尾号

    private ResourceHelper resHelper = ResourceHelper.getInstance();

    /**
     * Replaced by each setValidationTimeOutTitle call and cancelled in onDestroy so ticks stop
     * once the screen is gone.
     */
    private Timer mTimer;//验证码倒计时

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "忘记密码", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(final View v) {
                onBackPressed();
            }
        }, null));
        yjyTV.setText(getResources().getString(R.string.app_name));
        // The stored "user_name" entry is removed every time this view is initialised.
        SharedPreferencesUtil.delete("user_name");

        ButtonUtil.btnEffect(getValidateBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                final String phone = resetPhoneET.getText().toString().trim();
                // Length is checked before CommonUtil.isPhone, so a wrong length never reaches the
                // pattern check and gets its own message.
                if (phone.length() != 11) {
                    showToast("手机号格式不正确");
                    return;
                }
                if (!CommonUtil.isPhone(phone)) {
                    showToast("手机号码格式不正确！");
                    return;
                }
                // Disabled before the request; it is re-enabled only by a failed send, a failed
                // lookup or the end of the countdown, so one tap cannot send twice.
                ButtonUtil.setEnable(getValidateBtn, false);
                UserPageOperator.getForgetPWDValidateCode(context, phone, new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(final Boolean result) {
                        if (result) {
                            // The tail-number lookup runs only after the code was sent, so its
                            // result, not the send, decides the prompt and the countdown.
                            UserPageOperator.getValidateIdCardLastNumber(context, phone, new CallBackInterface<JSONObject>() {
                                @Override
                                public void callBack(JSONObject result) {
                                    if (result != null) {
                                        // The entity must be an object with both keys. Otherwise the
                                        // code falls to the "no card" branch, which also clears the
                                        // card data of an earlier lookup.
                                        if (result.optJSONObject("entity") != null && result.optJSONObject("entity").has("cardNoSort") && result.optJSONObject("entity").has("cardtype")) {
                                            JSONObject object = result.optJSONObject("entity");
                                            shortCardNo = object.optString("cardNoSort");
                                            cardtype = object.optString("cardtype");
                                            // Example: cardtype "0" with cardNoSort "1234" shows
                                            // the health-card prompt ending in 尾号为1234; any other
                                            // cardtype shows the social-security-card wording.
                                            if (!CharacterUtil.isNullOrEmpty(shortCardNo)) {
                                                final StringBuffer fillMsgMsg = new StringBuffer("为了您的信息安全，请填写");
                                                if ("0".equals(cardtype)) {
                                                    fillMsgMsg.append("健康卡");
                                                } else {
                                                    fillMsgMsg.append("社保卡");
                                                }
                                                fillMsgMsg.append("尾号为" + shortCardNo).append(",").append("其中之一持有人的身份证号码。");
                                                saftDetailLayout.setVisibility(View.VISIBLE);
                                                saftPartDetailLayout.setVisibility(View.VISIBLE);
                                                fillMsg.setText(fillMsgMsg.toString());
                                                idcardNumET.setEnabled(true);

                                                // The ID is required here because check sends
                                                // shortCardNo and the server matches the ID against
                                                // holders of that card.
                                                needInputIdCard = true;
                                                setValidationTimeOutTitle();
                                            } else {// 未绑卡
                                                saftDetailLayout.setVisibility(View.VISIBLE);
                                                saftPartDetailLayout.setVisibility(View.GONE);
                                                fillMsg.setText("请填写持有人的身份证号码");
                                                idcardNumET.setEnabled(true);

                                                // An empty tail number is handled like a missing
                                                // entity, except that cardtype and shortCardNo keep
                                                // the values just read.
                                                needInputIdCard = false;
                                                setValidationTimeOutTitle();
                                            }
                                        }else {
                                            cardtype = "1";
                                            shortCardNo = null;
                                            saftDetailLayout.setVisibility(View.VISIBLE);
                                            saftPartDetailLayout.setVisibility(View.GONE);
                                            fillMsg.setText("请填写持有人的身份证号码");
                                            idcardNumET.setEnabled(true);

                                            needInputIdCard = false;
                                            setValidationTimeOutTitle();
                                        }
                                    } else {
                                        // The code may already have been sent, but the form is
                                        // reset so the user must request again; no countdown
                                        // starts on this path.
                                        showToast("请重新获取验证码");
                                        saftDetailLayout.setVisibility(View.GONE);
                                        needInputIdCard = true;
                                        resetPhoneET.setEnabled(true);
                                        ButtonUtil.setEnable(getValidateBtn, true);
                                    }
                                }
                            });
                        } else {
                            // 未发送验证码，可重新发送
                            resetPhoneET.setEnabled(true);
                            ButtonUtil.setEnable(getValidateBtn, true);
                        }
                    }
                });
            }
        });
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                final String idCard = idcardNumET.getText().toString().trim();
                // The phone is upper-cased only for the value passed to check. The format check
                // reads the same trimmed value.
                final String phone = resetPhoneET.getText().toString().trim().toUpperCase();
                // Checks run in order: empty phone, empty code, phone format, then the ID card
                // only when needInputIdCard is true.
                String validateCode = validateNumET.getText().toString().trim();

                if ("".equals(phone) || phone == null) {
                    showToast("手机号码不能为空！");
                } else if ("".equals(validateCode)) {
                    showToast("验证码不能为空！");
                } else if (!CommonUtil.isPhone(phone)) {
                    showToast("手机号码输入有误！");
                } else {
                    if (needInputIdCard) {
                        if ("".equals(idCard) || idCard == null) {
                            showToast("身份证不为空！");
                            return;
                        }
                        // 验证输入身份证是否有效
                        if (!"".equals(IDentityUtil.IDCardValidate(idCard))) {
                            showToast(IDentityUtil.IDCardValidate(idCard));
                            return;
                        }
                        check(phone, validateCode, idCard);

                    } else {
                        // With no card on file the typed ID, possibly empty, is passed on without
                        // validation.
                        check(phone, validateCode, idCard);

                    }
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context,"ForgetPassword");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Uses the cardtype and shortCardNo left by the last lookup, so it depends on the code-request
     * flow having run first.
     */
    public void check(final String phoneNum, final String validateCode, final String idCard) {
        ButtonUtil.setEnable(confirmBtn, false);
        UserPageOperator.CheckValidateCodeAndIdcard(context, phoneNum, cardtype, validateCode, shortCardNo, idCard, new CallBackInterface<String>() {
            @Override
            public void callBack(String result) {
                // A null result means the check failed; only the confirm button is re-enabled, and
                // the countdown and fields are left as they are.
                if (result == null) {
                    ButtonUtil.setEnable(confirmBtn, true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("phone", phoneNum);
                    // The returned string is handed on as the verification token, not the code the
                    // user typed.
                    map.put("vCode", result);
                    IntentUtil.startActivityWithFinish(context, ResetPasswordActivity.class, map);
                }

            }
        });

    }

    // 设置验证码重新获取的倒计时
    private void setValidationTimeOutTitle() {
        // Locks the phone field so the submitted phone matches the one the code was sent to until
        // the countdown ends.
        getValidateBtn.setEnabled(false);
        resetPhoneET.setEnabled(false);
        mTimer = new Timer();
        // A Handler created without a Looper argument binds to the calling thread's looper, so the
        // button updates run there rather than on the Timer thread.
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Trace: the first tick shows "99秒" and leaves 98; the tick that shows "1秒"
                    // leaves 0, which ends the countdown. That is 99 ticks from 0 s to 98 s.
                    getValidateBtn.setText(validationNumCount-- + "秒");
                    if (validationNumCount == 0) {
                        // A new Timer is created on each call; the field holds the latest one.
                        mTimer.cancel();
                        validationNumCount = 99;
                        ButtonUtil.setEnable(getValidateBtn, true);
                        resetPhoneET.setEnabled(true);
                        getValidateBtn.setText("获取验证码");
                    }
                }
            }

        };
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, 0, 1000);// 立即启动，然后每隔1秒执行一次

    }

}
