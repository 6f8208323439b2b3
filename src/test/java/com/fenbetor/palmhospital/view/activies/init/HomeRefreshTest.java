/*
 * Tests that a home screen picks up changes made away from it. In the first test, a saved hospital
 * and account start the app on one home. A hospital picked in the header popup then leads settle
 * to a different home, whose hospital name, function count and masked card are checked. In the
 * second test, the home is stopped while a card is bound and made default in the card package.
 * Restarting the home then shows the new card's type suffix. header finds the HeaderViewBar by a
 * depth-first walk of the view tree.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.shows;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.lyhmobile.util.YHMd5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @Test
    public void aHospitalPickedInTheHeaderPopupOpensItsHome() throws Exception {
        startClean();
        Application app = RuntimeEnvironment.getApplication();
        // With a hospital id, a user name and the lower-case MD5 of the password saved, the start
        // skips the hospital choice and ends on a logged-in home.
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "350125");
        SharedPreferencesUtil.add("user_name", "13800138000");
        SharedPreferencesUtil.add("pass_word", YHMd5.MD5("abc12345").toLowerCase());
        // settle runs the launcher activity and follows each activity it starts, until none is
        // started for three seconds.
        Activity home = AppStart.settle(AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertSame(NeoHomeActivity.class, home.getClass());

        // the choice icon is left of the hospital's name
        header(home.getWindow().getDecorView()).getLeftView(1).performClick();
        // The popup is the latest one recorded by the application's shadow; the items of its
        // Gallery are Hospital beans.
        Gallery gallery = (Gallery) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.hospital_gallery);
        for (int i = 0; i < gallery.getCount(); i++) {
            // Every position whose hospital id matches is clicked, and the position also serves as
            // the id argument of performItemClick.
            if ("350100".equals(((Hospital) gallery.getItemAtPosition(i)).getHospitalId())) {
                gallery.performItemClick(null, i, i);
            }
        }
        // Picking a hospital starts a different home activity, so settle is run again from the old
        // home.
        home = AppStart.settle(home);

        assertSame(HomeActivity.class, home.getClass());
        assertTrue(shows(home.getWindow().getDecorView(), "福州市中心医院"));
        // 19 functions, the same count a new user sees for this hospital in IndexActivityTest.
        assertEquals(19, ((RecyclerView) home.findViewById(R.id.function_layout)).getAdapter().getItemCount());
        // The card number is masked down to its first four and last four digits, followed by the
        // card type in brackets.
        assertEquals("6100********0123(诊)", ((TextView) home.findViewById(R.id.cardNo_txt)).getText().toString());
    }

    @Test
    public void theHomeShowsTheDefaultCardSetInTheCardPackage() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        // The controller is kept so the same home can be paused, stopped and later restarted.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        click(home, R.id.card_oper_layout);
        // The add item of the card popup starts the card package, which is built from the next
        // started intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.choice_card_add).performClick();
        Activity cardPackage = AppStart.launch(nextStarted());
        // Pausing and stopping the home puts it in the state of a page hidden behind the card
        // package, so the restart below runs its return callbacks.
        controller.pause().stop();

        ListView list = (ListView) cardPackage.findViewById(R.id.listview);
        // The count before binding, so the wait below knows when the new card's row has arrived.
        int count = list.getCount();
        type(cardPackage, R.id.card_no_et, "6100350100000555");
        type(cardPackage, R.id.name_et, "王芳");
        click(cardPackage, R.id.bind_btn);
        waitFor(() -> list.getCount() == count + 1);
        // the social-security card is the last row
        list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.set_default_txt).performClick();
        // The new default card is not set at once, so the test waits until CardManager reports its
        // number.
        waitFor(() -> "A10000001".equals(CardManager.getInstance().getDefaultCard().getCardNo()));
        cardPackage.finish();
        // restart then resume runs onRestart, onStart and onResume on the same home instance.
        controller.restart().resume();

        // The suffix changes from the (诊) of the card shown after login to the one for the
        // social-security card.
        assertTrue(((TextView) home.findViewById(R.id.cardNo_txt)).getText().toString().endsWith("(社)"));
    }

    private static HeaderViewBar header(View view) {
        // Depth first, children in order; the first HeaderViewBar found is returned, or null when
        // the tree has none.
        if (view instanceof HeaderViewBar) {
            return (HeaderViewBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                HeaderViewBar found = header(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
