/*
 * Opens the person-center page after login and checks the user's name, phone and masked card. It
 * then clicks three rows by their text and checks which activity each one starts.
 */
package com.fenbetor.palmhospital.view.pages;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AppStart;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;
import com.fenbetor.palmhospital.view.activies.page.person.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

    @Test
    public void showsTheUserAndItsRowsOpenCardsFaqAndSettings() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        // Activities started during login are cleared so that nextStarted returns the one started
        // by each row below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        PersonCenterActivity page = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
        assertEquals("张三", text(page, R.id.tv_person_center_user_name));
        assertEquals("电话：13800138000", text(page, R.id.tv_person_center_user_tel));
        // The expected card text keeps the first four and last four characters, with eight stars
        // between them.
        assertEquals("卡号：6100********0123", text(page, R.id.tv_person_center_user_id));

        String[][] rows = {{"我的卡包", CardPackageActivity.class.getName()}, {"常见问题", FAQActivity.class.getName()},
                {"设置", SettingActivity.class.getName()}};
        for (String[] row : rows) {
            // A second of main-looper time runs before each click so work posted by page setup or
            // the previous click has finished; each row must start exactly the activity paired
            // with its text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppStart.clickText(page, row[0]);
            assertEquals(row[1], nextStarted().getComponent().getClassName());
        }
    }

    private static String text(PersonCenterActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
