/*
 * Runs the account journeys end to end through the activities: a login with a wrong and then a
 * right password, typed text surviving recreation, registering with an SMS code, and resetting a
 * forgotten password. Each test starts from startClean, types into fields by ID and clicks with
 * the one-second spacing that AccountTestSupport adds. It then waits on the main looper for
 * toasts, enabled buttons or the next started activity. Codes sent by the server are read back
 * with Sms.lastCode.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.hospitalserver.Sms;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        startClean();
    }

    @Test
    public void logInThenHome() throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(page, R.id.phonenumber, "13800138000");
        type(page, R.id.password, "wrong123");
        click(page, R.id.login_btn);
        // A failed login is reported only by a toast and must leave no user in UserManager.
        waitFor(() -> "手机号码或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserManager.getInstance().getUser());

        type(page, R.id.password, "abc12345");
        click(page, R.id.login_btn);
        // nextStarted waits until the app starts an activity, here the home page after login.
        Intent home = nextStarted();
        assertTrue(home.getComponent().getClassName().contains("Home"));
        assertEquals("13800138000", UserManager.getInstance().getUser().getTelMobile());
        // Login also sets the default card from the account's cards.
        assertEquals("6100350100000123", CardManager.getInstance().getDefaultCard().getCardNo());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void typedPasswordOutlastsTwoRotations() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        type(controller.get(), R.id.password, "abc111");
        // recreate destroys and rebuilds the activity as a rotation does. The second round checks
        // that the restored text is the latest typing, not the first.
        controller.recreate();
        type(controller.get(), R.id.password, "abc222");
        controller.recreate();
        assertEquals("abc222", ((TextView) controller.get().findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void registerWithSmsCodeThenLoggedInAtHome() throws Exception {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(page, R.id.phoneNumReg, "13600136000");
        click(page, R.id.getValidationNum);
        // Waiting for the confirm button to be enabled lets the code request finish before the
        // code is read below.
        waitFor(() -> page.findViewById(R.id.regester_confirm_btn).isEnabled());
        type(page, R.id.validationNumEdt, Sms.lastCode("13600136000"));
        type(page, R.id.passwordReg, "newUser66");
        click(page, R.id.regester_confirm_btn);

        assertTrue(nextStarted().getComponent().getClassName().contains("Home"));
        assertEquals("13600136000", UserManager.getInstance().getUser().getTelMobile());
        // Logging in with the new password confirms the account was stored on the server, not only
        // in UserManager.
        assertTrue(login(page, "13600136000", "newUser66"));
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneWorks() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.reset_phone_et, "13800138000");
        click(forget, R.id.getValidate_btn);
        TextView fillMsg = (TextView) forget.findViewById(R.id.fill_msg);
        // fill_msg stays empty until the server answers the code request.
        waitFor(() -> fillMsg.getText().length() > 0);
        // The message names the account's card by its last four digits.
        assertTrue(fillMsg.getText().toString().contains("健康卡尾号为0123"));
        type(forget, R.id.validate_num_et, Sms.lastCode("13800138000"));
        type(forget, R.id.idcard_num_et, "350102199001011238");
        click(forget, R.id.confirm_btn);

        Intent toReset = nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        // The intent is passed on so the reset page gets whatever the forget page put into it.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.password_et, "fresh2024");
        type(reset, R.id.password_et_, "fresh2024");
        click(reset, R.id.confirm_btn);
        // A successful reset leads back to the login page.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password must now fail and the new one must work.
        assertFalse(login(page, "13800138000", "abc12345"));
        assertTrue(login(page, "13800138000", "fresh2024"));
    }
}
