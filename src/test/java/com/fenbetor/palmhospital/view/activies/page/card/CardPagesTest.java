/*
 * Tests the card pages after a login through AccountTestSupport.login: binding, changing the
 * default and unbinding in the card package, a bind the hospital refuses, the balances in the card
 * centre, and taking a relative's card. Each test starts from startClean. Results are checked both
 * in the page list and in CardManager's default card and health card list, so page and manager
 * must agree once each asynchronous call ends.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardPagesTest {

    @Test
    public void bindSetDefaultAndUnbindInTheCardPackage() throws Exception {
        logIn("13500135000");
        CardPackageActivity page = Robolectric.buildActivity(CardPackageActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The account starts with one card in the package.
        assertEquals(1, list.getCount());

        type(page, R.id.card_no_et, "6100350100000777");
        type(page, R.id.name_et, "李明");
        click(page, R.id.bind_btn);
        waitFor(() -> list.getCount() == 2);
        // A newly bound card becomes the default at once.
        assertEquals("6100350100000777", CardManager.getInstance().getDefaultCard().getCardNo());

        // Row 1 holds the account's original card; setting it as default moves the default back to
        // B20000003.
        clickInRow(list, 1, R.id.set_default_txt);
        waitFor(() -> "B20000003".equals(CardManager.getInstance().getDefaultCard().getCardNo()));

        // Unbinding row 0 removes the card bound above. It goes through a confirm dialog, then the
        // list shrinks to one and the health card list is expected to be empty.
        clickInRow(list, 0, R.id.unbind_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> list.getCount() == 1);
        assertTrue(CardManager.getInstance().getHealthCardList().isEmpty());
        assertEquals("1", CardManager.getInstance().getDefaultCard().getCardtype());
    }

    @Test
    public void aCardTheHospitalDoesNotKnowIsRefused() throws Exception {
        logIn("13500135000");
        CardPackageActivity page = Robolectric.buildActivity(CardPackageActivity.class).setup().get();
        type(page, R.id.card_no_et, "6100350100009999");
        type(page, R.id.name_et, "李明");
        click(page, R.id.bind_btn);
        waitFor(() -> "该卡号在本院不存在，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((ListView) page.findViewById(R.id.listview)).getCount());
        assertEquals("B20000003", CardManager.getInstance().getDefaultCard().getCardNo());
    }

    @Test
    public void cardCentreShowsTheBalances() throws Exception {
        logIn("13800138000");
        // The card centre reads the card from the "card" extra; here it is the logged-in user's
        // default card.
        Intent intent = new Intent().putExtra("card", CardManager.getInstance().getDefaultCard());
        CardCenterActivity page = Robolectric.buildActivity(CardCenterActivity.class, intent).setup().get();
        TextView prepay = (TextView) page.findViewById(R.id.prepay_txt);
        TextView balance = (TextView) page.findViewById(R.id.balance_txt);
        // Prepay and balance fill in asynchronously, so the test waits until both are non-empty
        // before comparing.
        waitFor(() -> prepay.getText().length() > 0 && balance.getText().length() > 0);
        assertEquals("500.00", prepay.getText().toString());
        assertEquals("86.50", balance.getText().toString());
        assertEquals("P350100000123", ((TextView) page.findViewById(R.id.patient_id_txt)).getText().toString());
    }

    @Test
    public void aRelativesCardBecomesTheDefault() throws Exception {
        logIn("13800138000");
        // Tapping the first relative makes that card the default and finishes the page. The health
        // card list then holds two cards.
        RelativeCardActivity page = Robolectric.buildActivity(RelativeCardActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        waitFor(page::isFinishing);
        assertEquals("6100350100000999", CardManager.getInstance().getDefaultCard().getCardNo());
        assertEquals("李桂英", CardManager.getInstance().getDefaultCard().getName());
        assertEquals(2, CardManager.getInstance().getHealthCardList().size());
    }

    private static void logIn(String phone) throws Exception {
        // Unlike the appointment tests, no hospital is set here. The support login takes the plain
        // password and returns whether it worked.
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc12345"));
    }

    private static void clickInRow(ListView list, int position, int id) {
        // Clicks inside a freshly inflated row. This works only if the adapter attaches the
        // listener in getView.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }
}
