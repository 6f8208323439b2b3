/*
 * Checks the person-center tab of the home screen. With the current hospital set before login, the
 * card row first shows one masked card number. A tap on the in/outpatient switch replaces it with
 * the account's other masked card.
 */
package com.fenbetor.palmhospital.view.fragment;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.init.HomeTabActivity;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {

    @Test
    public void theInOutpatientSwitchChangesTheCardShown() throws Exception {
        startClean();
        // The hospital is set before login, so both the login and the tab use this hospital id.
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350203");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));

        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home_main);
        // The pager moves one page at a time to the third page, then the main looper is idled so
        // the fragment's loading finishes before its views are read.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        TextView card = (TextView) home.findViewById(R.id.tv_person_center_user_id);
        // Both expected texts keep the first four and last four characters and replace the rest
        // with stars.
        assertEquals("卡号：ZY35******0111", card.getText().toString());

        click(home, R.id.ll_person_center_io_exchange);
        assertEquals("卡号：6100********0789", card.getText().toString());
    }
}
