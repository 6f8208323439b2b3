/*
 * Tests the pages around an appointment. recordsAfterBookings logs in, books the first slot
 * through the wizard the given number of times and opens the records list; the field time keeps
 * the time page so later steps can open it again. The tests check a booking's row, and that
 * cancelling removes the row and gives its number back to the slot. They also check that a fee
 * stays unpaid until PayArea marks the order paid, and that the channel, check and notice lists
 * show and open what they should.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static com.fenbetor.palmhospital.view.activies.page.appoint.AppointWizardTest.open;
import static com.fenbetor.palmhospital.view.activies.page.appoint.AppointWizardTest.tap;
import static com.fenbetor.palmhospital.view.activies.page.appoint.AppointWizardTest.textInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.hospitalserver.PayArea;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.hospital.AnnounceDetailActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePayFailedActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppointPagesTest {

    /**
     * Set by recordsAfterBookings; its intent builds the time page again for the same doctor and
     * day.
     */
    private AppointTimeActivity time;

    /** 张三 books the first slot of 陈建国 through the wizard (that many times), then opens his records. */
    private ListView recordsAfterBookings(int bookings) throws Exception {
        AppointWizardTest.logIn("13800138000", "350100");
        time = AppointWizardTest.timePageOfTheFirstDoctor("2/4");
        for (int i = 0; i < bookings; i++) {
            // The first pass uses the page already built; later passes open a new one from its
            // intent, so the slot list shows what is left after the earlier bookings.
            ListView slots = (ListView) (i == 0 ? time : open(time.getIntent())).findViewById(R.id.listview);
            waitFor(() -> slots.getCount() > 0);
            // Clicking the first slot's time starts the confirm page, which is opened from the
            // next started intent.
            AppointWizardTest.clickInRow(slots, 0, R.id.time_layout);
            click(open(nextStarted()), R.id.confirm_btn);
            // The intent started after confirming is taken here, so the next nextStarted call
            // returns only what starts later.
            nextStarted();
        }
        ListView records = (ListView) Robolectric.buildActivity(AppointRecordActivity.class).setup().get().findViewById(R.id.listview);
        waitFor(() -> records.getCount() > 0);
        return records;
    }

    @Test
    public void theRecordsListABookingMadeThroughTheWizard() throws Exception {
        ListView records = recordsAfterBookings(1);
        assertEquals(1, records.getCount());
        assertEquals("陈建国", textInRow(records, 0, R.id.tv_doctor_name));
        // The first booking gets number 1.
        assertEquals("1号", textInRow(records, 0, R.id.tv_number));
    }

    @Test
    public void cancellingRemovesTheRowAndFreesItsNumber() throws Exception {
        ListView records = recordsAfterBookings(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(records.getAdapter().getView(0, null, records).findViewById(R.id.ll_cancel));
        // The cancel is only sent once the confirm button of the dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> records.getCount() == 1);
        // Cancelling number 1 leaves the second booking, number 2.
        assertEquals("2号", textInRow(records, 0, R.id.tv_number));

        ListView slots = (ListView) open(time.getIntent()).findViewById(R.id.listview);
        waitFor(() -> slots.getCount() > 0);
        // The freed number is offered again: the first slot shows 4 left and waiting number 1.
        assertEquals("剩余4", textInRow(slots, 0, R.id.surplus_txt));
        assertEquals("候诊号:1", textInRow(slots, 0, R.id.number_txt));
    }

    @Test
    public void aRegistrationFeeStaysUnpaidUntilTheBillingPlatformMarksItPaid() throws Exception {
        ListView records = recordsAfterBookings(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(records.getAdapter().getView(0, null, records).findViewById(R.id.tv_charge));
        Intent payIntent = nextStarted();
        assertEquals(RegistrationPayActivity.class.getName(), payIntent.getComponent().getClassName());
        // The pay intent carries the fee as "25.00" under KFJE in its lastPageParam map.
        assertEquals("25.00", ((Map<?, ?>) payIntent.getSerializableExtra("lastPageParam")).get("KFJE"));

        RegistrationPayActivity pay = (RegistrationPayActivity) open(payIntent);
        waitFor(() -> ((ListView) pay.findViewById(R.id.listview)).getCount() > 0);
        click(pay, R.id.confirm_pay_btn);
        // While the billing platform has not marked the order paid, the confirmed payment leads to
        // the failure page, the order stays in state "0", and the record keeps its charge button.
        assertEquals(PrePayFailedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("25.00", PayArea.orders().get(0).get("money").getAsString());
        assertEquals("0", PayArea.orders().get(0).get("state").getAsString());
        assertEquals(View.VISIBLE, records.getAdapter().getView(0, null, records).findViewById(R.id.tv_charge).getVisibility());

        // Marking the order paid on the server is the only change before a new records page is
        // built.
        PayArea.markPaid(PayArea.orders().get(0).get("orderId").getAsString());
        ListView again = (ListView) Robolectric.buildActivity(AppointRecordActivity.class).setup().get().findViewById(R.id.listview);
        waitFor(() -> again.getCount() > 0);
        assertEquals("已付款", textInRow(again, 0, R.id.tv_status));
        // Once paid, the status reads paid and the charge button is gone.
        assertEquals(View.GONE, again.getAdapter().getView(0, null, again).findViewById(R.id.tv_charge).getVisibility());
    }

    @Test
    public void theChannelsDialAndOpenTheBookingSite() throws Exception {
        startClean();
        ListView channels = (ListView) Robolectric.buildActivity(AppointLiteActivity.class).setup().get().findViewById(R.id.listview);
        // Four channels: the first dials a number and the second opens the booking web page for
        // the current hospital.
        waitFor(() -> channels.getCount() == 4);
        channels.performItemClick(null, 0, 0);
        assertEquals("tel:0591-87550001", nextStarted().getDataString());
        channels.performItemClick(null, 1, 1);
        Intent web = nextStarted();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        // The URL ends with the hospital id as its query parameter.
        assertTrue(web.getStringExtra("url").endsWith("appoint/web.html?hospitalId=350100"));
    }

    @Test
    public void theCheckListShowsTheCardsChecksAndTheirNotes() throws Exception {
        AppointWizardTest.logIn("13800138000", "350100");
        ListView checks = (ListView) Robolectric.buildActivity(AppointCheckActivity.class).setup().get().findViewById(R.id.listview);
        // The card has two checks, and the first row is built fresh to read its title and note.
        waitFor(() -> checks.getCount() == 2);
        View row = checks.getAdapter().getView(0, null, checks);
        assertEquals("腹部彩超", ((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        // The note is prefixed with "注：", and its parts are joined by newlines.
        assertTrue(((TextView) row.findViewById(R.id.mark_txt)).getText().toString().startsWith("注：检查前空腹8小时\n请携带就诊卡"));
        tap(row.findViewById(R.id.more_txt));
        // Tapping more opens a dialog with the whole note; its second line is checked.
        assertEquals("请携带就诊卡", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mark_txt)).getText().toString().split("\n")[1]);
    }

    @Test
    public void theNoticeListShowsAndOpens() throws Exception {
        startClean();
        ListView notices = (ListView) Robolectric.buildActivity(AppointNeedKnowActivity.class).setup().get().findViewById(R.id.listview);
        // Three notices are listed, and the one at index 1 is the cancellation notice.
        waitFor(() -> notices.getCount() == 3);
        assertEquals("取消预约", textInRow(notices, 1, R.id.label_txt));

        notices.performItemClick(null, 1, 1);
        // Clicking a notice starts AnnounceDetailActivity, whose content text shows the notice's
        // body.
        AnnounceDetailActivity detail = (AnnounceDetailActivity) open(nextStarted());
        String content = ((TextView) detail.findViewById(R.id.content_txt)).getText().toString();
        assertTrue(content.startsWith("如不能按时就诊"));
    }
}
