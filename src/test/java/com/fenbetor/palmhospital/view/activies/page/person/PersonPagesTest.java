/*
 * Robolectric tests for the personal pages: settings, about, and the real-name details editor.
 * Settings opens about and the details editor, and on logout it starts a home page and clears the
 * user. About loads the hospital's information and dials its phone. The details editor first sends
 * the user to choose a social-security card under request 301, then picks an area through three
 * chained dialogs and submits. An accepted ID number is saved with sex and area, while a changed
 * one is refused with a toast and nothing saved.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonPagesTest {

    @Test
    public void settingsOpenAboutAndDetailsAndLogOutToHome() throws Exception {
        logIn("13800138000");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(page, R.id.about_layout);
        assertEquals(AboutMeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(page, R.id.person_msg_layout);
        assertEquals(EditorPersonMsgActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(page, R.id.logout_btn);
        // Only part of the class name is checked, so any activity whose name contains Home passes.
        assertTrue(nextStarted().getComponent().getClassName().contains("Home"));
        // Logout must also clear the stored user, not only leave the page.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void aboutShowsTheHospitalAndDialsItsPhone() throws Exception {
        startClean();
        AboutMeActivity page = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        TextView name = (TextView) page.findViewById(R.id.hospital_name);
        // The hospital's information loads asynchronously; the name filling in marks its arrival.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("福州市中心医院", name.getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.hospital_intro)).getText().toString().contains("三级甲等"));

        click(page, R.id.we_txt);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0591-87550001", dial.getDataString());
    }

    @Test
    public void detailsAreSubmittedAfterChoosingACard() throws Exception {
        // A second account is used here: one without real-name details, so submitting first asks
        // for a card.
        logIn("13500135000");
        EditorPersonMsgActivity page = editorWithChosenCard();
        chooseArea(page);
        click(page, R.id.submit_btn);
        waitFor(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));

        UserAuth auth = UserManager.getInstance().getUserAuth();
        // The ID number comes from the card chosen in editorWithChosenCard, and the area comes
        // from the three dialog picks in chooseArea.
        assertEquals("350102198506122019", auth.getIdCard());
        assertEquals("男", auth.getSex());
        assertEquals("福建省-福州市-鼓楼区", auth.getArea());
    }

    @Test
    public void detailsWithAWrongIdNumberAreRefused() throws Exception {
        logIn("13500135000");
        // Only the last character differs from the number accepted in the previous test, 0 in
        // place of 9, so the refusal comes from the ID check and not from other data.
        CardManager.getInstance().getSsCardList().get(0).setIdCard("350102198506122010");
        EditorPersonMsgActivity page = editorWithChosenCard();
        chooseArea(page);
        click(page, R.id.submit_btn);
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit must leave no UserAuth behind.
        assertNull(UserManager.getInstance().getUserAuth());
    }

    private static void logIn(String phone) throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc12345"));
        // Clearing the started activities drops whatever the login launched, so nextStarted in
        // each test sees only what the page under test starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** A user without real-name details: the button first asks for a social-security card (request 301). */
    private static EditorPersonMsgActivity editorWithChosenCard() throws Exception {
        EditorPersonMsgActivity page = Robolectric.buildActivity(EditorPersonMsgActivity.class).setup().get();
        // The first submit without details starts the card chooser instead of submitting.
        click(page, R.id.submit_btn);
        Intent choose = nextStarted();
        assertEquals(UserAuthChoiceSscardCardActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is started for a result under request code 301, which receiveResult below
        // answers.
        assertEquals(301, shadowOf(page).getNextStartedActivityForResult().requestCode);
        // Nothing is saved at this point; saving waits for the later submit.
        assertNull(UserManager.getInstance().getUserAuth());

        UserAuthChoiceSscardCardActivity chooser = Robolectric.buildActivity(UserAuthChoiceSscardCardActivity.class, choose).setup().get();
        ((ListView) chooser.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        return page;
    }

    private static void chooseArea(EditorPersonMsgActivity page) {
        ListView rows = (ListView) page.findViewById(R.id.listview);
        // One second of main-looper time lets the rows fill before the last row, the area row, is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0);
        // The indices 2, 0 and 0 pick the province, city and district in turn, giving the area
        // asserted in the first details test. Each pick opens the next dialog, so the looper is
        // idled before the latest dialog is read again.
        for (int item : new int[]{2, 0, 0}) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
