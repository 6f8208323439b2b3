/*
 * Sets hospital 350203 as the current hospital without logging in, opens the health education page
 * and waits until the doctor list, the disease list, the rules and tv_chafang all have content. It
 * then checks the fixed texts, the opening of the rules and two entries in each list.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthEducationActivityTest {

    @Test
    public void showsTheWardTimesRulesDoctorsAndDiseasesOfTheHospital() throws Exception {
        startClean();
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350203");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        HealthEducationActivity page = Robolectric.buildActivity(HealthEducationActivity.class).setup().get();
        ListView doctors = (ListView) page.findViewById(R.id.lv_doctor);
        ListView diseases = (ListView) page.findViewById(R.id.lv_disease);
        TextView rules = (TextView) page.findViewById(R.id.tv_rules);
        waitFor(() -> doctors.getAdapter().getCount() > 0 && diseases.getAdapter().getCount() > 0
                && rules.getText().length() > 0 && ((TextView) page.findViewById(R.id.tv_chafang)).getText().length() > 0);

        // tv_shitang is not part of the wait; its text is expected to be set by the time the other
        // four are.
        assertEquals("住院部一楼东侧", ((TextView) page.findViewById(R.id.tv_shitang)).getText().toString());
        assertEquals("每日8:00-9:30", ((TextView) page.findViewById(R.id.tv_chafang)).getText().toString());
        assertTrue(rules.getText().toString().startsWith("1. 住院期间请勿擅自离开病区"));
        assertEquals(2, doctors.getAdapter().getCount());
        assertEquals(2, diseases.getAdapter().getCount());
    }
}
