/*
 * Tests DatePopupWindow's grid for the current month. Only dates passed in as having data can be
 * picked, and an empty list still opens on this month. Grid positions come from the weekday of the
 * 1st: blank cells come before day 01, so day N sits at position blanks + N - 1.
 */
package com.fenbetor.palmhospital.prescent.custom;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.GridView;

import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DatePopupWindowTest {

    @Test
    public void onlyADayWithDataCanBePicked() throws Exception {
        startClean();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String month = DateUtil.getDateByFormat(Calendar.getInstance().getTime(), "yyyy.MM.");
        DatePopupWindow popup = new DatePopupWindow(host, Arrays.asList(month + "01", month + "02"), dismissed -> { });
        String[] picked = new String[1];
        popup.onSelectItem(date -> picked[0] = date);
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.dateGridView);
        // Day 01 sits right after the blanks, as the second test shows. A month whose 1st has
        // weekday value 3 therefore has 2 blanks.
        int blanks = DateUtil.getDayOfWeek(month.substring(0, 4), month.substring(5, 7), "01") - 1;

        // Position blanks + 2 is day 03, which is not in the list, so the listener must not fire.
        grid.performItemClick(null, blanks + 2, 0);
        assertNull(picked[0]);
        // Position blanks + 1 is day 02, which is in the list, so the picked value is the full
        // yyyy.MM.dd string.
        grid.performItemClick(null, blanks + 1, 0);
        assertEquals(month + "02", picked[0]);
    }

    @Test
    public void at350801AnEmptyListOpensOnTheCurrentMonth() throws Exception {
        startClean();
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350801");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DatePopupWindow popup = new DatePopupWindow(host, new ArrayList<String>(), dismissed -> { });
        String month = DateUtil.getDateByFormat(Calendar.getInstance().getTime(), "yyyy.MM.");
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.dateGridView);
        int blanks = DateUtil.getDayOfWeek(month.substring(0, 4), month.substring(5, 7), "01") - 1;
        // Grid items are maps, and the first cell after the blanks must hold day 01.
        assertEquals("01", ((Map<?, ?>) grid.getAdapter().getItem(blanks)).get("day"));
    }
}
