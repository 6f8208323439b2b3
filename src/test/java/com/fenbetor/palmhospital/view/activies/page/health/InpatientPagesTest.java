/*
 * Robolectric tests for two in-patient pages, each built after a login with a hospital already set
 * as current. The discharge page is checked for its three-step list, for each step's time and the
 * unfinished step's blank time and label, for the queue number and people ahead, and for a refresh
 * that writes the queue again. The admission slip is checked for its five items. Both pages load
 * asynchronously, so each test waits on its adapter before asserting.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.tap;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ApplyStep;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.ReservationOrderInfo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class InpatientPagesTest {

    /** 张三 logged in at 厦门市思明区人民医院, where he is an in-patient. */
    @Before
    public void logIn() throws Exception {
        // startClean runs first, so the hospital set next and the login that follows are the only
        // state the pages see.
        startClean();
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350203");
        hospital.setHospitalName("厦门市思明区人民医院");
        // The hospital is made current before the login and before either page is built.
        HospitalManager.getInstance().setCurrentHospital(hospital);
        // The login goes through a real LoginActivity. The assertion stops the test at this point
        // if it fails, because both pages are opened as a logged-in user.
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
    }

    @Test
    public void dischargeShowsEachStepsOwnTimeAndTheQueueAndRefreshes() throws Exception {
        ApplyOutHospitalActivity page = Robolectric.buildActivity(ApplyOutHospitalActivity.class).setup().get();
        ListView steps = (ListView) page.findViewById(R.id.listview);
        // The steps arrive asynchronously. Asserting before the count reaches 3 would read an
        // adapter that is still empty.
        waitFor(() -> steps.getAdapter().getCount() == 3);

        assertEquals("张三", ((TextView) page.findViewById(R.id.name_txt)).getText().toString());
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // The times are parsed in the yyyy-MM-dd HH:mm form, so the check is on the gap between
        // the steps rather than on fixed clock values. For example, 09:00 and 09:10 give ten
        // minutes.
        LocalDateTime applied = LocalDateTime.parse(((ApplyStep) steps.getAdapter().getItem(0)).getTime(), format);
        LocalDateTime accepted = LocalDateTime.parse(((ApplyStep) steps.getAdapter().getItem(1)).getTime(), format);
        assertEquals(Duration.ofMinutes(10), Duration.between(applied, accepted));
        // The third step is unfinished. Its bean time is empty, and the row view built by the
        // adapter shows the 未完成 label in its place.
        assertEquals("", ((ApplyStep) steps.getAdapter().getItem(2)).getTime());
        View approved = steps.getAdapter().getView(2, null, steps);
        assertEquals("未完成", ((TextView) approved.findViewById(R.id.time_txt)).getText().toString());

        // The ids cross over: people_txt holds the queue number and number_txt holds the count
        // ahead. The variable names here follow the text each view shows.
        TextView number = (TextView) page.findViewById(R.id.people_txt);
        TextView ahead = (TextView) page.findViewById(R.id.number_txt);
        assertEquals("4号", number.getText().toString());
        assertEquals("2人", ahead.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.notice_layout).getVisibility());

        // Clearing the number first means the later wait can only pass once the refresh has
        // written the number again.
        number.setText("");
        tap(page.findViewById(R.id.flush_btn));
        waitFor(() -> "4号".equals(number.getText().toString()));
    }

    @Test
    public void admissionSlipListsThePatientsItems() throws Exception {
        ReservationOrderInfoActivity page = Robolectric.buildActivity(ReservationOrderInfoActivity.class).setup().get();
        ListView items = (ListView) page.findViewById(R.id.listview);
        // The wait passes on any item. The exact count of five is asserted after it, with item 0
        // holding the patient name and item 1 the department.
        waitFor(() -> items.getAdapter().getCount() > 0);

        assertEquals(5, items.getAdapter().getCount());
        assertEquals("张三", ((ReservationOrderInfo) items.getAdapter().getItem(0)).getContent());
        assertEquals("心血管内科", ((ReservationOrderInfo) items.getAdapter().getItem(1)).getContent());
    }
}
