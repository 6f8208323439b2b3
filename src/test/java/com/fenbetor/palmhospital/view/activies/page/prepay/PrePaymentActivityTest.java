/*
 * Robolectric tests for the prepayment top-up page and its payment outcomes. orderTopUp logs in,
 * waits for the balance and the three-row list, enters 50, confirms, and returns the one order
 * PayArea recorded. The tests then leave that order unpaid, mark it paid, or feed a WeChat pay
 * response, and check which result page starts. Two more tests check that a social-security
 * default card keeps the pay button disabled after the balance arrives, and that in-patient mode
 * shows one trade type under two hospital setups.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.hospitalserver.PayArea;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrePaymentActivityTest {

    /**
     * Kept as a field so a test can pause and resume the same page after ordering.
     */
    private ActivityController<PrePaymentActivity> controller;
    /**
     * Set by orderTopUp or by the test itself, and read again after the result page starts.
     */
    private PrePaymentActivity page;

    /** 张三 at 福州市中心医院 (prepaid 500.00) orders a top-up of 50 through 支付宝. */
    private String orderTopUp() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        controller = Robolectric.buildActivity(PrePaymentActivity.class,
                new Intent().putExtra("receiveTitle", "预交金充值")).setup();
        page = controller.get();
        TextView balance = (TextView) page.findViewById(R.id.repay_textview);
        // Both the three list rows and the balance must be in before typing, so the order is made
        // against a fully loaded page.
        waitFor(() -> ((ListView) page.findViewById(R.id.listview)).getCount() == 3 && balance.getText().length() > 0);
        assertEquals("500.00", balance.getText().toString());

        type(page, R.id.money_edittext, "50");
        click(page, R.id.confirm_pay_btn);
        // A stored LAST_ORDER marks the order as placed. After that, PayArea must hold exactly
        // that one order.
        waitFor(() -> SharedPreferencesUtil.get("LAST_ORDER") != null);
        assertEquals(1, PayArea.orders().size());
        assertEquals("AliPay", PayArea.orders().get(0).get("payPlatform").getAsString());
        // The order id is returned so a test can mark that same order paid.
        return PayArea.orders().get(0).get("orderId").getAsString();
    }

    @Test
    public void aTopUpThePlatformHasNotBeenPaidForEndsUnpaid() throws Exception {
        orderTopUp();
        // 200 ms of main-looper time lets the page's pending check run and start the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = nextStarted();
        assertEquals(PrePayFailedActivity.class.getName(), next.getComponent().getClassName());
        // The order's state stays "0" when nothing marked it paid.
        assertEquals("0", PayArea.orders().get(0).get("state").getAsString());
    }

    @Test
    public void aTopUpPaidOnThePlatformRaisesTheBalance() throws Exception {
        // The order is marked paid in PayArea before the page's check runs, so the check finds it
        // paid.
        PayArea.markPaid(orderTopUp());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent next = nextStarted();
        assertEquals(PrePaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The amount is passed on with two decimals, so 50 becomes "50.00".
        assertEquals("50.00", next.getStringExtra("money"));

        TextView balance = (TextView) page.findViewById(R.id.repay_textview);
        // Clearing the balance means the wait can only pass once pause and resume have loaded it
        // again: 500.00 plus 50.00 gives 550.00.
        balance.setText("");
        controller.pause().resume();
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("550.00", balance.getText().toString());
    }

    @Test
    public void weChatsWordThatItPaidIsCheckedWithTheServer() throws Exception {
        orderTopUp();
        PayResp resp = new PayResp();
        // errCode 0 marks success in the WeChat SDK's response.
        resp.errCode = 0;
        Bundle wx = new Bundle();
        // toBundle writes the response into a Bundle, which becomes the entry activity's intent
        // extras.
        resp.toBundle(wx);
        WXPayEntryActivity wxPage = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtras(wx)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", "pay")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("pay", 0, "com.tencent.mm"))).setup().get();

        // Although the response reports success, the order is still unpaid in PayArea, so the
        // failed page starts: the outcome follows the server check.
        assertEquals(PrePayFailedActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The entry activity finishes itself after handing on the result.
        assertTrue(wxPage.isFinishing());
    }

    /** 李明's default card is a social-security card, which 福州市中心医院 takes no top-up on: the balance leaves it so. */
    @Test
    public void aSocialSecurityCardStaysRefusedOnceTheBalanceArrives() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13500135000", "abc12345"));
        page = Robolectric.buildActivity(PrePaymentActivity.class,
                new Intent().putExtra("receiveTitle", "预交金充值")).setup().get();
        TextView balance = (TextView) page.findViewById(R.id.repay_textview);
        waitFor(() -> balance.getText().length() > 0);
        // The second account's balance is 100.00. The button is checked only after it arrives,
        // because the refusal must still hold at that point.
        assertEquals("100.00", balance.getText().toString());

        Button pay = (Button) page.findViewById(R.id.confirm_pay_btn);
        assertFalse(pay.isEnabled());
        assertEquals("不支持社保卡充值", pay.getText().toString());
    }

    /** An in-patient top-up where the trade types hold one entry: 350802 in its in-patient mode, 350801 with split types. */
    @Test
    public void anInPatientTopUpWithOneTradeTypeOpens() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        // The categoryTag extra of "hospital" opens the page in its in-patient form.
        Intent inpatient = new Intent().putExtra("receiveTitle", "预交金充值").putExtra("categoryTag", "hospital");
        // The finally block resets shared static state (the in/out flag, the divide-type setting
        // and the hospital id) so later tests in the same process do not inherit it.
        try {
            hospital.setHospitalId("350802");
            // The default card is also made the default in-patient card for this run.
            CardManager.getInstance().setDefaultIPCard(CardManager.getInstance().getDefaultCard());
            // A flag value of 1 selects in-patient mode for hospital 350802.
            GloableConfig.SELECTED_ID_IN_OR_UOT = 1;
            page = Robolectric.buildActivity(PrePaymentActivity.class, inpatient).setup().get();
            // tradeType_spinner is read as a TextView, and it shows the single type 住院.
            assertEquals("住院", ((TextView) page.findViewById(R.id.tradeType_spinner)).getText().toString());

            GloableConfig.SELECTED_ID_IN_OR_UOT = 0;
            hospital.setHospitalId("350801");
            // The second setup uses 350801 with the flag back at 0 and split trade types turned
            // on.
            HospitalManager.getInstance().getConfigMap().put(BusinessConfigCode.SUPPORT_DIVIDE_TYPE, YesOrNo.YES);
            page = Robolectric.buildActivity(PrePaymentActivity.class, inpatient).setup().get();
            assertEquals("住院", ((TextView) page.findViewById(R.id.tradeType_spinner)).getText().toString());
            TextView balance = (TextView) page.findViewById(R.id.repay_textview);
            // Waiting for the balance lets the page finish loading before the finally block resets
            // the shared state.
            waitFor(() -> balance.getText().length() > 0);
        } finally {
            GloableConfig.SELECTED_ID_IN_OR_UOT = 0;
            HospitalManager.getInstance().getConfigMap().put(BusinessConfigCode.SUPPORT_DIVIDE_TYPE, YesOrNo.NO);
            hospital.setHospitalId("350100");
        }
    }
}
