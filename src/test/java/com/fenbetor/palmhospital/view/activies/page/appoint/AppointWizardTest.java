/*
 * Drives the appointment wizard under Robolectric the way a user taps through it. logIn resets
 * state, sets the current hospital by id and logs in. startWizard fires the home 预约挂号 function,
 * and timePageOfTheFirstDoctor walks through the notice, the first department and the first doctor
 * to the slot list. Each page is built by open from the Intent the previous click started, read
 * with nextStarted, so every step needs the click before it to have started the page it expects.
 * The hospital id chosen at login decides the flow, which the asserted stepIndex extras check.
 * Lists and dialogs fill in asynchronously, so the tests wait with waitFor before reading rows.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.lyhmobile.util.YHMd5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppointWizardTest {

    @Test
    public void aBookingThroughFlowTwoTakesANumberOfTheSlot() throws Exception {
        // With hospital 350100 the wizard is expected to reach the doctor page as step "2/4"; the
        // first slot starts with 5 numbers left.
        logIn("13800138000", "350100");
        AppointTimeActivity time = timePageOfTheFirstDoctor("2/4");
        ListView slots = (ListView) time.findViewById(R.id.listview);
        assertEquals("剩余5", textInRow(slots, 0, R.id.surplus_txt));

        // Clicking the first row's time layout starts the register page. Its intent is taken here,
        // so the confirm click's intent is the next one in line.
        clickInRow(slots, 0, R.id.time_layout);
        Intent registerIntent = nextStarted();
        AppointRegisterActivity register = (AppointRegisterActivity) open(registerIntent);
        assertEquals("陈建国", ((TextView) register.findViewById(R.id.doctor_txt)).getText().toString());
        click(register, R.id.confirm_btn);
        Intent result = nextStarted();
        assertEquals(AppointResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));

        // Reopening the time page with its original intent reloads the slots. The count falling
        // from 5 to 4 shows that the booking used one number of that slot.
        AppointTimeActivity again = (AppointTimeActivity) open(time.getIntent());
        ListView slotsAgain = (ListView) again.findViewById(R.id.listview);
        waitFor(() -> slotsAgain.getCount() > 0);
        assertEquals("剩余4", textInRow(slotsAgain, 0, R.id.surplus_txt));
    }

    @Test
    public void at510101TheNumbersAreMergedPerPartOfTheDayAndBooked() throws Exception {
        logIn("13800138000", "510101");
        AppointTimeActivity time = timePageOfTheFirstDoctor("3/5");
        ListView slots = (ListView) time.findViewById(R.id.listview);
        assertEquals(2, slots.getCount());
        assertEquals("上午", textInRow(slots, 0, R.id.wait_time_txt));
        assertEquals("当前号:01  限制号:14", textInRow(slots, 0, R.id.number_txt));
        assertEquals("下午", textInRow(slots, 1, R.id.wait_time_txt));
        assertEquals("当前号:15  限制号:23", textInRow(slots, 1, R.id.number_txt));

        // Books the afternoon row. The single record later shows 15号, the first number of that
        // row's range.
        clickInRow(slots, 1, R.id.time_layout);
        click(open(nextStarted()), R.id.confirm_btn);
        // the prepay rule asks before the fee is taken
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Intent result = nextStarted();
        assertEquals(AppointResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("success", false));
        // The record page is built without extras and lists the user's records; waitFor holds
        // until exactly one has arrived.
        ListView records = (ListView) Robolectric.buildActivity(AppointRecordActivity.class).setup().get().findViewById(R.id.listview);
        waitFor(() -> records.getCount() == 1);
        assertEquals("15号", textInRow(records, 0, R.id.tv_number));
    }

    @Test
    public void aFullSlotIsRefused() throws Exception {
        logIn("13800138000", "350100");
        ListView slots = (ListView) timePageOfTheFirstDoctor("2/4").findViewById(R.id.listview);
        // The last row is the one expected to be full; getCount minus one picks it whatever the
        // number of slots.
        int last = slots.getCount() - 1;
        assertEquals("已满", textInRow(slots, last, R.id.surplus_txt));

        clickInRow(slots, last, R.id.time_layout);
        click(open(nextStarted()), R.id.confirm_btn);
        waitFor(() -> "该时段号源已满，请选择其他时段".equals(ShadowToast.getTextOfLatestToast()));
        // No activity starts after the refused confirm, so the user stays on the register page.
        // The register intent was already taken by nextStarted, so it does not count here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void flowOneStartsWithTheDateAndPassesItOn() throws Exception {
        // Hospital 350203 is expected to open the date page first and move the department page to
        // step "2/5".
        logIn("13800138000", "350203");
        Intent dateIntent = startWizard();
        assertEquals(AppointDateActivity.class.getName(), dateIntent.getComponent().getClassName());
        AppointDateActivity datePage = (AppointDateActivity) open(dateIntent);
        agreeToTheNotice();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The date row is tapped with touch events rather than clicked, as the note on tap
        // explains.
        tap(datePage.findViewById(R.id.ll_day));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, the same form Calendar.get(MONTH) returns, so
        // tomorrow's fields pass through unchanged.
        picker.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work left by the picker's positive button before confirm is tapped,
        // so the chosen date is in place.
        shadowOf(Looper.getMainLooper()).idle();
        tap(datePage.findViewById(R.id.btn_confirm));

        Intent officeIntent = nextStarted();
        assertEquals(AppointmentActivity.class.getName(), officeIntent.getComponent().getClassName());
        assertEquals("2/5", officeIntent.getStringExtra("stepIndex"));
        // The date travels in the lastPageParam map under appointmentDate as yyyyMMdd.
        // SimpleDateFormat prints the month one-based, unlike the Calendar field.
        String day = new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime());
        assertEquals(day, ((Map<?, ?>) officeIntent.getSerializableExtra("lastPageParam")).get("appointmentDate"));
        ListView offices = (ListView) open(officeIntent).findViewById(R.id.listview);
        waitFor(() -> offices.getCount() > 0);
        assertEquals(2, offices.getCount());
    }

    @Test
    public void theDoctorPageOpensWithoutAnOffice() throws Exception {
        logIn("13800138000", "350100");
        AppointDoctorActivity doctors = Robolectric.buildActivity(AppointDoctorActivity.class).setup().get();
        waitFor(() -> "请选择科室".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) doctors.findViewById(R.id.listview)).getCount());
    }

    @Test
    public void withoutADefaultCardTheUserGoesToTheCardPackage() throws Exception {
        // This account is expected to have no default card, so confirming a booking sends the user
        // to the card package with a toast.
        logIn("13500135000", "350125");
        assertNull(CardManager.getInstance().getDefaultCard());
        AppointRegisterActivity register = Robolectric.buildActivity(AppointRegisterActivity.class).setup().get();
        click(register, R.id.confirm_btn);
        assertEquals(CardPackageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("请先选择一张卡片", ShadowToast.getTextOfLatestToast());
    }

    /** Flow 2 (or 4) as a user taps it: the notice, the first department, the first doctor; the time page with its slots. */
    static AppointTimeActivity timePageOfTheFirstDoctor(String doctorStep) throws Exception {
        Activity office = open(startWizard());
        agreeToTheNotice();
        ListView offices = (ListView) office.findViewById(R.id.listview);
        waitFor(() -> offices.getCount() > 0);
        // A null view and id 0 are enough here: position 0 chooses the first department.
        offices.performItemClick(null, 0, 0);
        Intent doctorIntent = nextStarted();
        // Checking the step label lets each caller confirm which flow the hospital put it in.
        assertEquals(doctorStep, doctorIntent.getStringExtra("stepIndex"));
        ListView doctors = (ListView) open(doctorIntent).findViewById(R.id.listview);
        waitFor(() -> doctors.getCount() > 0);
        doctors.performItemClick(null, 0, 0);
        AppointTimeActivity time = (AppointTimeActivity) open(nextStarted());
        ListView slots = (ListView) time.findViewById(R.id.listview);
        waitFor(() -> slots.getCount() > 0);
        return time;
    }

    /** The wizard as the home's 预约挂号 function starts it. */
    private static Intent startWizard() throws Exception {
        // Only a function named 预约挂号 starts anything. The started intent is read back with
        // nextStarted instead of being returned by homeFunctionIntent.
        for (HospitalFunction function : HospitalManager.getInstance().getHospitalFunctionList()) {
            if ("预约挂号".equals(function.getFunName())) {
                IntentUtils.homeFunctionIntent(outsidePage(), function, null, null);
            }
        }
        return nextStarted();
    }

    /**
     * A freshly built LoginActivity is the launching context, so the wizard starts from a page
     * outside it.
     */
    private static BaseActivity outsidePage() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void agreeToTheNotice() throws Exception {
        // Assumes the latest dialog is the notice that the first wizard page shows. Callers run
        // this right after opening that page.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
    }

    /**
     * Builds the activity class the intent names and passes the intent in, so the page sees its
     * extras. setup carries the page through create, start and resume.
     */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A finger down and up on the view (the date page listens to touches). */
    static void tap(View view) {
        // Both events share one timestamp and the point (0,0), so the view gets a zero-length
        // press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Builds a fresh row from the adapter with no convertView. Rows off screen can be read too,
     * and the text matches the adapter's data at the moment of the call.
     */
    static String textInRow(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The click reaches a listener only if the adapter attaches one inside getView, because this
     * row is never laid out in the list.
     */
    static void clickInRow(ListView list, int position, int id) {
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    static void logIn(String phone, String hospitalId) throws Exception {
        // startClean runs first, and the current hospital is set before login because login also
        // takes the hospital id.
        startClean();
        Hospital hospital = new Hospital();
        hospital.setHospitalId(hospitalId);
        HospitalManager.getInstance().setCurrentHospital(hospital);
        Boolean[] result = new Boolean[1];
        LoginPageOperator.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone,
                YHMd5.MD5("abc12345").toLowerCase(), hospitalId, false, data -> result[0] = data);
        waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        // Clears activities started during login, so the first nextStarted in a test sees only
        // wizard pages.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }
}
