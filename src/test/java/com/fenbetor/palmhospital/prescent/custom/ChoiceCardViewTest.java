/*
 * Checks end to end that picking a card in the home page's card popup makes it the default card
 * and updates the header. The test starts clean, logs in, and opens the popup by clicking the card
 * area. It then clicks the second entry in the list and waits on the main looper until both
 * CardManager's default card and the shown card number have changed.
 */
package com.fenbetor.palmhospital.prescent.custom;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChoiceCardViewTest {

    @Test
    public void aCardChosenOnTheHomeBecomesTheDefault() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.card_oper_layout);

        // The popup is found as the latest PopupWindow Robolectric recorded, so the click that
        // opens it must come just before this line.
        RecyclerView cards = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.choice_card_list);
        // Index 1 is the second child in the list; it is expected to hold the card that should
        // become the default.
        cards.getChildAt(1).performClick();
        waitFor(() -> "A10000001".equals(CardManager.getInstance().getDefaultCard().getCardNo()));
        TextView cardNo = (TextView) home.findViewById(R.id.cardNo_txt);
        // The header reflects the change only after the server answers, hence the wait for the
        // suffix.
        waitFor(() -> cardNo.getText().toString().endsWith("(社)"));
    }
}
