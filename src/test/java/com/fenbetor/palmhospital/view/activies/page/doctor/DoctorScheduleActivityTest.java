/*
 * Checks the doctor schedule page with no login. Four schedules load; the 筛选 control opens a
 * search dialog, where the query "cjg" matches a single doctor by pinyin initials. Choosing that
 * doctor cuts the page list to one row with the doctor's name and level. withText finds the 筛选
 * control by its visible text, searching the decor view depth first.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DoctorScheduleActivityTest {

    @Test
    public void theSchedulesAreFilteredByADoctorFoundByPinyinInitials() throws Exception {
        startClean();
        DoctorScheduleActivity page = Robolectric.buildActivity(DoctorScheduleActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        assertEquals(4, list.getCount());

        withText(page.getWindow().getDecorView(), "筛选").performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery("cjg", false);
        ListView found = (ListView) search.findViewById(R.id.listview);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);

        // No waitFor is needed here, so the page list is expected to be filtered by the time the
        // item click returns.
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("陈建国", ((TextView) row.findViewById(R.id.doctor_name_txt)).getText().toString());
        assertEquals("专家", ((TextView) row.findViewById(R.id.tv_level)).getText().toString());
    }

    /**
     * A depth-first, pre-order search returns the first TextView, Buttons included, whose text
     * matches exactly. It returns null when nothing matches, and a performClick on that result
     * then throws NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
