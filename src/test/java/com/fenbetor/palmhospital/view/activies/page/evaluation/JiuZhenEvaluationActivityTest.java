/*
 * Checks the visit rating page after a login. The page opens on the newest visit date with two
 * questions. Rating it and submitting records one rating, read back through
 * EvaluationArea.ratings(), and the page moves on to the earlier date. The second test rates the
 * newest date from another instance of the page, then picks that stale date from the first page's
 * date popup and expects it to clear its questions and hide galleyScrollView.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.tap;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.hospitalserver.EvaluationArea;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiuZhenEvaluationActivityTest {

    /** 张三 has visits to rate on 2024-05-08 (挂号, 就诊, 取药) and 2024-05-20 (检查). */
    @Test
    public void ratingTheNewestVisitMovesOnToTheNextDate() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        JiuZhenEvaluationActivity page = Robolectric.buildActivity(JiuZhenEvaluationActivity.class,
                new Intent().putExtra("receiveTitle", "就诊评价")).setup().get();
        LinearLayout questions = (LinearLayout) page.findViewById(R.id.content_layout);
        TextView time = (TextView) page.findViewById(R.id.time_label);
        // Two question views show that the newest date's data has arrived.
        waitFor(() -> questions.getChildCount() == 2);
        assertEquals("2024-05-20", time.getText().toString());
        assertEquals("放射科", ((TextView) page.findViewById(R.id.office_label)).getText().toString());

        tap(page.findViewById(R.id.good_layout));
        tap(page.findViewById(R.id.submit_btn));
        // The submitted rating's visitId names the visit the newest date belongs to.
        waitFor(() -> EvaluationArea.ratings().size() == 1);
        assertEquals("V350100004", EvaluationArea.ratings().get(0).get("visitId").getAsString());

        // After the submit, the same page moves to the earlier date without being reopened.
        waitFor(() -> "2024-05-08".equals(time.getText().toString()));
        assertEquals("呼吸内科", ((TextView) page.findViewById(R.id.office_label)).getText().toString());
    }

    /** A date rated elsewhere in the meantime comes back without types: its old tab and questions go. */
    @Test
    public void aDateWithoutTypesLeavesNoTabsOrQuestions() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        Intent intent = new Intent().putExtra("receiveTitle", "就诊评价");
        JiuZhenEvaluationActivity page = Robolectric.buildActivity(JiuZhenEvaluationActivity.class, intent).setup().get();
        LinearLayout questions = (LinearLayout) page.findViewById(R.id.content_layout);
        waitFor(() -> questions.getChildCount() == 2);
        // A second page on the same intent rates the newest date, so the data the first page
        // already holds is out of date.
        JiuZhenEvaluationActivity other = Robolectric.buildActivity(JiuZhenEvaluationActivity.class, intent).setup().get();
        waitFor(() -> ((LinearLayout) other.findViewById(R.id.content_layout)).getChildCount() == 2);
        tap(other.findViewById(R.id.good_layout));
        tap(other.findViewById(R.id.submit_btn));
        waitFor(() -> EvaluationArea.ratings().size() == 1);

        // Reaches the date control by position: the first child of head_layout, then the first
        // child of its third child. A change in the header's layout order breaks this path.
        ViewGroup header = (ViewGroup) ((ViewGroup) page.getRootView().findViewById(R.id.head_layout)).getChildAt(0);
        ((ViewGroup) header.getChildAt(2)).getChildAt(0).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, 0, 0);
        waitFor(() -> page.findViewById(R.id.galleyScrollView).getVisibility() == View.GONE);
        // No questions are left for a date that comes back without types.
        assertEquals(0, questions.getChildCount());
    }
}
