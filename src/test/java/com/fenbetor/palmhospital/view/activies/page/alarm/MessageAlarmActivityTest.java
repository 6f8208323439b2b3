/*
 * Tests the medicine reminder list. After login the prescription rows load, and flip clicks a
 * row's switch on a row view built fresh by the adapter. The ShadowAlarmManager's scheduled alarms
 * show three things: rows sharing a prescription number still get one alarm each, turning one off
 * cancels only its own, and the one left repeats daily with data ending in its charge date and
 * prescription number. The second test opens the menu popup and checks that its first item starts
 * this page.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MessageAlarmActivityTest {

    private static void flip(ListView list, int row) {
        // getView with a null convertView inflates a new row, so the click acts on the item at
        // that position even though the row is not on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.switch_img).performClick();
    }

    @Test
    public void eachPrescriptionRowKeepsItsOwnDailyReminder() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        MessageAlarmActivity page = Robolectric.buildActivity(MessageAlarmActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        MedicalAlarm.Medical first = (MedicalAlarm.Medical) list.getAdapter().getItem(0);
        MedicalAlarm.Medical third = (MedicalAlarm.Medical) list.getAdapter().getItem(2);
        // Rows 0 and 2 share a prescription number, so the number alone cannot tell their alarms
        // apart.
        assertEquals(first.getPrescriptionNo(), third.getPrescriptionNo());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        flip(list, 0);
        flip(list, 2);
        // Two switches turned on give two scheduled alarms.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Once switched on, the row shows the time left until its reminder.
        assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_time_txt))
                .getText().toString().startsWith("再过"));

        // A second flip of row 2 turns its reminder off again.
        flip(list, 2);
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent remaining = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        // The alarm data ends with the charge date followed by the prescription number, which
        // separates the alarm of row 0 from that of row 2.
        assertTrue(remaining.getDataString().endsWith(first.getChargeDate() + first.getPrescriptionNo()));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);
    }

    @Test
    public void theMenuOpensTheMessages() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        MessageAlarmActivity page = Robolectric.buildActivity(MessageAlarmActivity.class).setup().get();
        // Building the popup shows it, and the application's shadow then returns it as the latest
        // popup.
        new com.fenbetor.palmhospital.prescent.custom.MedicalAlarmPopwindow(page.findViewById(R.id.listview), page);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        menu.performItemClick(null, 0, 0);
        // The start is read from the page's shadow, because the menu item starts the activity from
        // that page.
        assertEquals(MessageAlarmActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
