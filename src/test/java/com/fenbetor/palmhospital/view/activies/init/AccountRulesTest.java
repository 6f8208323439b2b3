/*
 * Checks account rules that must reject or recover. A register code works only for the phone it
 * was sent to. Passwords may hold only letters or digits and must match their repeat. An expired
 * token is renewed and the call is sent again. A login that can no longer be renewed logs the user
 * out. Token and password changes are made directly on the server's account store between steps.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.hospitalserver.Accounts;
import com.fenbetor.hospitalserver.Sms;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.person.EditorPersonMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() throws Exception {
        startClean();
    }

    @Test
    public void registerNeedsTheCodeSentToThatPhone() throws Exception {
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(page, R.id.phoneNumReg, "13600136000");
        click(page, R.id.getValidationNum);
        // A code is first sent to another phone, so that a valid code exists that belongs to
        // someone else.
        waitFor(() -> Sms.lastCode("13600136000") != null);
        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(other, R.id.phoneNumReg, "13600136001");
        click(other, R.id.getValidationNum);
        waitFor(() -> other.findViewById(R.id.regester_confirm_btn).isEnabled());

        type(other, R.id.passwordReg, "newUser66");
        String right = Sms.lastCode("13600136001");
        // Picks a six-digit code that always differs from the right one.
        type(other, R.id.validationNumEdt, right.equals("000000") ? "111111" : "000000");
        click(other, R.id.regester_confirm_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The toast is reset so the next wait sees a new toast, not the one from the first
        // attempt.
        ShadowToast.reset();
        type(other, R.id.validationNumEdt, Sms.lastCode("13600136000"));
        click(other, R.id.regester_confirm_btn);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither wrong code may create the account or log anyone in.
        assertNull(Accounts.get().find("13600136001"));
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void passwordsMustBeLettersOrDigitsAndMatch() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phonenumber, "13800138000");
        type(login, R.id.password, "abc_12345");
        click(login, R.id.login_btn);
        assertEquals("密码中不能包含字符或汉字", ShadowToast.getTextOfLatestToast());
        // The button stays enabled after the rejection, so the user can correct the password and
        // try again.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.password_et, "fresh2024");
        type(reset, R.id.password_et_, "fresh2025");
        click(reset, R.id.confirm_btn);
        assertEquals("密码前后不一致", ShadowToast.getTextOfLatestToast());
        // As with login, the rejected mismatch leaves the button usable.
        assertTrue(reset.findViewById(R.id.confirm_btn).isEnabled());
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallSentAgain() throws Exception {
        EditorPersonMsgActivity page = loggedInEditor();
        String oldToken = UserManager.getInstance().getToken();
        // Only the tokens expire here; the kept password still matches, so the app can get a new
        // token.
        Accounts.get().expireTokens("13800138000");

        click(page, R.id.submit_btn);
        waitFor(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The renewed token replaces the old one, and the user stays logged in.
        assertNotEquals(oldToken, UserManager.getInstance().getToken());
        assertEquals("13800138000", UserManager.getInstance().getUser().getTelMobile());
    }

    @Test
    public void lapsedLoginLogsOutAndOpensLogin() throws Exception {
        EditorPersonMsgActivity page = loggedInEditor();
        // The page must be the current activity so the logout path is known to act on it.
        assertSame(page, AFWAppManager.getAppManager().currentActivity());
        // the password was changed elsewhere: tokens dropped, the kept password no longer signs
        Accounts.get().find("13800138000").password = Accounts.md5("changed99");
        // Both changes are needed: with only the tokens dropped, the app could renew with the kept
        // password.
        Accounts.get().dropTokens("13800138000");

        click(page, R.id.submit_btn);
        // The failed renewal must open login, clear the user and finish the page that made the
        // call.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(UserManager.getInstance().getUser());
        assertTrue(page.isFinishing());
    }

    private EditorPersonMsgActivity loggedInEditor() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login(login, "13800138000", "abc12345"));
        // Login starts the home page, so that intent is cleared; otherwise nextStarted in the
        // tests would return it instead of the later login page.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return Robolectric.buildActivity(EditorPersonMsgActivity.class).setup().get();
    }
}
