/*
 * Settles the outpatient bills of a logged-in account against its balance: the page loads the
 * bills, shows the total and any shortfall, and lists the bills by office. After paying, it
 * reloads with nothing due, and the stored balance has dropped by the amount paid.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenbetor.hospitalserver.Balances;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class SettlementActivityTest {

    @Test
    public void billsCoveredByTheBalanceAreSettled() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        SettlementActivity page = Robolectric.buildActivity(SettlementActivity.class,
                new Intent().putExtra("receiveTitle", "门诊缴费")).setup().get();
        View payBtn = page.findViewById(R.id.pay_btn);
        // The test relies on the pay button turning enabled to know the bills have loaded and the
        // amounts below are final.
        waitFor(payBtn::isEnabled);
        // 呼吸内科 25.50 + 18.00 and 放射科 80.00, paid from 500.00
        assertEquals("￥123.50", text(page, R.id.real_pay_label));
        // The balance covers the whole total, so nothing is left to top up.
        assertEquals("￥0.00", text(page, R.id.need_money_label));
        // 结算明细, tapped, shows the bills grouped by office
        View detailRow = page.findViewById(R.id.settlement_detail_layout);
        assertEquals(View.VISIBLE, detailRow.getVisibility());
        detailRow.performClick();
        // Groups are offices and children are their bills, so the first office holds two bills.
        ExpandableListAdapter bills = ((ExpandableListView) page.findViewById(R.id.expandablelistview)).getExpandableListAdapter();
        assertEquals(2, bills.getGroupCount());
        assertEquals("呼吸内科", ((SettlementDetail) bills.getGroup(0)).getOutpatientOffice());
        assertEquals(2, bills.getChildrenCount(0));

        click(page, R.id.pay_btn);
        // settled bills leave the list: the page reloads it and has nothing left to pay
        waitFor(() -> "￥0.00".equals(text(page, R.id.real_pay_label)));
        // 500.00 − 123.50 = 376.50 must remain for this hospital and card; compareTo is used so
        // that a value with another scale, such as 376.5, still matches.
        assertEquals(0, new BigDecimal("376.50").compareTo(Balances.get("350100", "6100350100000123")));
    }

    private static String text(SettlementActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
