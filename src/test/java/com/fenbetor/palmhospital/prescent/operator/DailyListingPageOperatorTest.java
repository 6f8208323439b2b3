/*
 * Tests DailyListingPageOperator after a login. The half-year list groups a card's charges into a
 * map keyed by yyyy.MM.dd and also reports a total string. The outpatient items of one bill must
 * add up to that bill's charge. Callbacks arrive on the main thread, so results are written into
 * arrays and waitFor idles the looper until they are set.
 */
package com.fenbetor.palmhospital.prescent.operator;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.bean.DailyListing;
import com.fenbetor.palmhospital.bean.DailyListingMenZhen;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DailyListingPageOperatorTest {

    @Test
    public void theHalfYearListGroupsTheCardsChargesByDayAndTotalsThem() throws Exception {
        startClean();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login(page, "13800138000", "abc12345"));
        Object[] result = new Object[2];
        DailyListingPageOperator.getHalfYearRecord(page, "6100350100000123", days -> result[0] = days, total -> result[1] = total);
        // Only the total is waited for, which assumes the days callback has already fired by the
        // time the total arrives.
        waitFor(() -> result[1] != null);

        Map<String, DailyListing> days = (Map<String, DailyListing>) result[0];
        assertEquals(4, days.size());
        assertEquals("650.60", result[1]);
        // The bills are dated relative to today, so the key is computed three days back in the
        // same yyyy.MM.dd format.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        List<DailyListing.DailyListingHead> bills = days.get(DateUtil.getDateByFormat(c.getTime(), "yyyy.MM.dd")).getDaylist();
        assertEquals(2, bills.size());
        assertEquals("CF350100001", bills.get(0).getChargeSerialNo());
        assertEquals("297.00", bills.get(1).getTotalCharge());
        assertEquals("148.50", bills.get(1).getTotalSelfMoney());

        Object[] items = new Object[1];
        DailyListingPageOperator.getMenZhenRecord(page, bills.get(1), list -> items[0] = list);
        waitFor(() -> items[0] != null);
        // BigDecimal adds the money strings exactly, so the sum equals 297.00 including its
        // two-digit scale.
        BigDecimal sum = BigDecimal.ZERO;
        for (DailyListingMenZhen item : (List<DailyListingMenZhen>) items[0]) {
            sum = sum.add(new BigDecimal(item.getMoney()));
        }
        assertEquals(new BigDecimal("297.00"), sum);
    }

    @Test
    public void aDayWithoutItsListFiltersToAnEmptyList() {
        DailyListing day = new DailyListing();
        // A DailyListing built without a day list must filter to an empty list instead of failing
        // on null.
        day.selectByCategory("mz");
        assertTrue(day.getDaylist().isEmpty());
    }
}
